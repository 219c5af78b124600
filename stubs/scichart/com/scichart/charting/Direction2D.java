// Stand-in for SciChart's Direction2D (commercial library, not served).
package com.scichart.charting;

public enum Direction2D { XDirection, YDirection, XyDirection }
