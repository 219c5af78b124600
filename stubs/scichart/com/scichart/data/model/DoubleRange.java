// Stand-in for SciChart's DoubleRange (commercial library, not served): a min..max range.
package com.scichart.data.model;

public class DoubleRange {
    private final double min;
    private final double max;

    public DoubleRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMin() { return min; }

    public double getMax() { return max; }

    public double getDiff() { return max - min; }

    @Override
    public String toString() { return "DoubleRange{" + min + ", " + max + "}"; }
}
