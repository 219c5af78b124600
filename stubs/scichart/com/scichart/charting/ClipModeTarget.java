// Stand-in for SciChart's ClipModeTarget (commercial library, not served): what an axis drag is clipped to.
package com.scichart.charting;

public enum ClipModeTarget { None, MaximumRange, VisibleRangeLimit, DataRange }
