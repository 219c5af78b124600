// Stand-in for SciChart's StackedColumnRenderableSeries (commercial library, not served).
package com.scichart.charting.visuals.renderableSeries;

public class StackedColumnRenderableSeries extends BaseColumnRenderableSeries {
}
