// Stand-in for SciChart's ClipMode (commercial library, not served): how zoom/pan is clipped.
package com.scichart.charting;

public enum ClipMode { None, StretchAtExtents, ClipAtMin, ClipAtMax, ClipAtExtents }
