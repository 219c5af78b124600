// Stand-in for SciChart's AutoRange (commercial library, not served).
package com.scichart.charting.visuals.axes;

public enum AutoRange { Once, Always, Never }
