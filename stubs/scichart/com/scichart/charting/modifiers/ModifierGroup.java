// Stand-in for SciChart's ModifierGroup (commercial library, not served): several modifiers added as one.
package com.scichart.charting.modifiers;

import java.util.ArrayList;
import java.util.List;

public class ModifierGroup extends ChartModifierBase {
    private final List<ChartModifierBase> children = new ArrayList<>();

    public List<ChartModifierBase> getChildModifiers() { return children; }
}
