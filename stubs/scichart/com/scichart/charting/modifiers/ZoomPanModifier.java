// Stand-in for SciChart's ZoomPanModifier (commercial library, not served): pan/zoom direction and clipping.
package com.scichart.charting.modifiers;

import com.scichart.charting.ClipMode;
import com.scichart.charting.Direction2D;

public class ZoomPanModifier extends ChartModifierBase {
    private Direction2D direction = Direction2D.XyDirection;
    private boolean zoomExtentsY = true;
    private ClipMode clipModeX = ClipMode.None;

    public Direction2D getXyDirection() { return direction; }
    public void setXyDirection(Direction2D direction) { this.direction = direction; }
    public boolean getZoomExtentsY() { return zoomExtentsY; }
    public void setZoomExtentsY(boolean value) { zoomExtentsY = value; }
    public ClipMode getClipModeX() { return clipModeX; }
    public void setClipModeX(ClipMode mode) { clipModeX = mode; }
}
