// Stand-in for SciChart's NumericAxis (commercial library, not served): keeps the axis settings and computes its tick labels.
package com.scichart.charting.visuals.axes;

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider;
import com.scichart.data.model.DoubleRange;
import com.scichart.drawing.common.FontStyle;

import java.util.ArrayList;
import java.util.List;

public class NumericAxis {
    /** Axes built without an id share this one. */
    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";

    private String axisId = DEFAULT_AXIS_ID;
    private AutoRange autoRange = AutoRange.Once;
    private AxisAlignment axisAlignment = AxisAlignment.Auto;
    private String axisTitle = "";
    private int[] axisTitleMargin = new int[4];
    private FontStyle axisTitleStyle;
    private FontStyle tickLabelStyle;
    private DoubleRange visibleRange;
    private DoubleRange visibleRangeLimit;
    private NumericLabelProvider labelProvider = new NumericLabelProvider();
    private boolean drawMajorGridLines = true;
    private boolean drawMajorTicks = true;
    private boolean drawMinorTicks = true;
    private boolean drawMajorBands;
    private boolean autoTicks = true;
    private double majorDelta = 1.0;
    private double minorDelta = 0.2;
    private double growByMin;
    private double growByMax;

    public String getAxisId() { return axisId; }
    public void setAxisId(String axisId) { this.axisId = axisId; }
    public AutoRange getAutoRange() { return autoRange; }
    public void setAutoRange(AutoRange autoRange) { this.autoRange = autoRange; }
    public AxisAlignment getAxisAlignment() { return axisAlignment; }
    public void setAxisAlignment(AxisAlignment axisAlignment) { this.axisAlignment = axisAlignment; }
    public String getAxisTitle() { return axisTitle; }
    public void setAxisTitle(String axisTitle) { this.axisTitle = axisTitle; }
    public int[] getAxisTitleMargin() { return axisTitleMargin; }
    public void setAxisTitleMargin(int left, int top, int right, int bottom) { axisTitleMargin = new int[]{left, top, right, bottom}; }
    public FontStyle getAxisTitleStyle() { return axisTitleStyle; }
    public void setAxisTitleStyle(FontStyle style) { axisTitleStyle = style; }
    public FontStyle getTickLabelStyle() { return tickLabelStyle; }
    public void setTickLabelStyle(FontStyle style) { tickLabelStyle = style; }
    public DoubleRange getVisibleRangeLimit() { return visibleRangeLimit; }
    public void setVisibleRangeLimit(DoubleRange range) { visibleRangeLimit = range; }
    public NumericLabelProvider getLabelProvider() { return labelProvider; }
    public void setLabelProvider(NumericLabelProvider provider) { labelProvider = provider; }
    public boolean getDrawMajorGridLines() { return drawMajorGridLines; }
    public void setDrawMajorGridLines(boolean value) { drawMajorGridLines = value; }
    public boolean getDrawMajorTicks() { return drawMajorTicks; }
    public void setDrawMajorTicks(boolean value) { drawMajorTicks = value; }
    public boolean getDrawMinorTicks() { return drawMinorTicks; }
    public void setDrawMinorTicks(boolean value) { drawMinorTicks = value; }
    public boolean getDrawMajorBands() { return drawMajorBands; }
    public void setDrawMajorBands(boolean value) { drawMajorBands = value; }
    public boolean getAutoTicks() { return autoTicks; }
    public void setAutoTicks(boolean value) { autoTicks = value; }
    public double getMajorDelta() { return majorDelta; }
    public void setMajorDelta(double value) { majorDelta = value; }
    public double getMinorDelta() { return minorDelta; }
    public void setMinorDelta(double value) { minorDelta = value; }
    public void setGrowBy(double min, double max) { growByMin = min; growByMax = max; }
    public double getGrowByMin() { return growByMin; }
    public double getGrowByMax() { return growByMax; }
    public void setVisibleRange(DoubleRange range) { visibleRange = range; }

    /** The set visible range, else the range limit, else 0..10. */
    public DoubleRange getVisibleRange() {
        // autoRange and the growBy margins are stored but never read, so the range is not fitted
        // to the data as SciChart does for AutoRange.Once and Always.
        if (visibleRange != null) return visibleRange;
        if (visibleRangeLimit != null) return visibleRangeLimit;
        return new DoubleRange(0.0, 10.0);
    }

    /** Tick values at every major delta inside the visible range. */
    public List<Double> getMajorTickValues() {
        DoubleRange range = getVisibleRange();
        // majorDelta is used even while autoTicks is true, whereas SciChart works out the tick
        // deltas itself in that case.
        double delta = majorDelta > 0 ? majorDelta : 1.0;
        List<Double> ticks = new ArrayList<>();
        for (double v = Math.ceil(range.getMin() / delta) * delta; v <= range.getMax() + 1e-9; v += delta) {
            ticks.add(v);
        }
        return ticks;
    }

    /** The label provider's text for each major tick, given as java.lang.Double. */
    public List<CharSequence> getTickLabels() {
        List<CharSequence> labels = new ArrayList<>();
        for (Double tick : getMajorTickValues()) {
            labels.add(labelProvider.formatLabel(tick));
        }
        return labels;
    }
}
