// Stand-in for SciChart's NumericLabelProvider (commercial library, not served): turns axis values (java.lang.Double) into label text.
package com.scichart.charting.numerics.labelProviders;

import java.text.DecimalFormat;

public class NumericLabelProvider {
    private final DecimalFormat format = new DecimalFormat("0.##");

    public CharSequence formatLabel(Comparable<?> dataValue) {
        return format.format(((Number) dataValue).doubleValue());
    }

    public CharSequence formatCursorLabel(Comparable<?> dataValue) {
        return formatLabel(dataValue);
    }
}
