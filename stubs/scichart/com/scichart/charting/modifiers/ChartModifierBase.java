// Stand-in for SciChart's chart modifier base (commercial library, not served): a gesture behaviour attached to the surface.
package com.scichart.charting.modifiers;

public abstract class ChartModifierBase {
    private boolean receiveHandledEvents;

    public boolean getReceiveHandledEvents() { return receiveHandledEvents; }
    public void setReceiveHandledEvents(boolean value) { receiveHandledEvents = value; }
}
