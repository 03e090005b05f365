package com.beltarex.gsmfieldtestlib.marker;

import android.view.View;

/**
 * When an {@link com.beltarex.gsmfieldtestlib.marker.InfoBubble} is tapped, it closes
 * itself.
 */
class BubbleCloseListener implements View.OnClickListener {
    /**
     * Tapping the bubble hides it and clears this overlay's selection.
     */
    final InfoMarkerOverlay overlay;

    BubbleCloseListener(InfoMarkerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        overlay.hideBubble();
    }
}
