// Stand-in for SciChart's UpdateSuspender (commercial library, not served): runs a block with redraws suspended, redraws once after.
package com.scichart.core.framework;

public final class UpdateSuspender {
    private UpdateSuspender() {
    }

    public static void using(ISuspendable suspendable, Runnable block) {
        suspendable.suspendUpdates();
        try {
            block.run();
        } finally {
            suspendable.resumeUpdates();
        }
    }
}
