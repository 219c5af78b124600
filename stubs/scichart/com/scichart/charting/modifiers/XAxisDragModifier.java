// Stand-in for SciChart's XAxisDragModifier (commercial library, not served).
package com.scichart.charting.modifiers;

public class XAxisDragModifier extends AxisDragModifierBase {
}
