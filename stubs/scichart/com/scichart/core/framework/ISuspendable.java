// Stand-in for SciChart's ISuspendable (commercial library, not served).
package com.scichart.core.framework;

public interface ISuspendable {
    void suspendUpdates();

    void resumeUpdates();

    boolean isSuspended();
}
