/*
 * Clears InfoMarkerOverlay's shared tap-suppression flag when the delayed post runs.
 */
package com.beltarex.gsmfieldtestlib.marker;

final class ResetTapRunnable implements Runnable {
    @Override
    public void run() {
        InfoMarkerOverlay.suppressTap = false;
    }
}
