// Stand-in for SciChart's AxisDragModifierBase (commercial library, not served): dragging an axis pans or scales it.
package com.scichart.charting.modifiers;

import com.scichart.charting.ClipModeTarget;

public abstract class AxisDragModifierBase extends ChartModifierBase {
    public enum AxisDragMode { Scale, Pan }

    private AxisDragMode dragMode = AxisDragMode.Scale;
    private ClipModeTarget clipModeTarget = ClipModeTarget.None;

    public AxisDragMode getDragMode() { return dragMode; }
    public void setDragMode(AxisDragMode mode) { dragMode = mode; }
    public ClipModeTarget getClipModeTarget() { return clipModeTarget; }
    public void setClipModeTarget(ClipModeTarget target) { clipModeTarget = target; }
}
