// Stand-in for SciChart's AxisAlignment (commercial library, not served).
package com.scichart.charting.visuals.axes;

public enum AxisAlignment { Auto, Left, Right, Top, Bottom }
