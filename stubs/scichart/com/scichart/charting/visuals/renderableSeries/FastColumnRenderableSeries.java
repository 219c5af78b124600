// Stand-in for SciChart's FastColumnRenderableSeries (commercial library, not served).
package com.scichart.charting.visuals.renderableSeries;

public class FastColumnRenderableSeries extends BaseColumnRenderableSeries {
}
