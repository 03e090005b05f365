/*
 * Measures a linear layout whose width is capped at 290 dp while keeping the measure mode the
 * parent passed in.
 */
package com.beltarex.gsmfieldtestlib.marker;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Linear layout whose width is limited to 290 dp.
 */
class BubbleLayout extends LinearLayout {
    final InfoBubble owner;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    final float density = getContext().getResources().getDisplayMetrics().density;

    public BubbleLayout(InfoBubble owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // At density 2.0 the cap is (int)(580.5) = 580 px; adding 0.5 rounds to the nearest pixel.
        int maxWidth = (int) (290 * density + 0.5f);

        int finalWidth = Math.min(width, maxWidth);
        int measureSpec = MeasureSpec.getMode(widthMeasureSpec);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, measureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
