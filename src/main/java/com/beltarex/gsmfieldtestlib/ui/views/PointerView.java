/*
 * Draws a pointer arrow along a vertical legend bar, using a LinearLayout that holds one
 * ImageView. The bar height, pointer width and bar padding are read in pixels once, when the class
 * is loaded, and the padding gets an extra 12 pixels. Outside edit mode, each constructor adds the
 * arrow image in a hidden state. setPosition then shows it at a height derived from a fraction in
 * [0, 1], with 1 at the top of the padded range and 0 at the bottom, and hides it for any other
 * value.
 */
package com.beltarex.gsmfieldtestlib.ui.views;

import a.b.c.a.k;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.CCMApplication;

/**
 * A pointer view shown next to the legend bar. Uses an image view to show the pointer.
 * The setPosition method places the pointer along the bar; positions outside [0, 1] hide it.
 */
public class PointerView extends LinearLayout {

    private static final int legendBarHeight;

    private static final int pointerWidth;

    private static final int pointerBarPadding;

    private ImageView pointerImage;

    static {
        // These values are static, so every instance shares them, and they are read through the
        // application instance rather than the view's context.
        legendBarHeight = CCMApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.legend_bar_height);
        pointerWidth = CCMApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.legend_pointer_width);
        pointerBarPadding = CCMApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.legend_bar_padding)
                + 12;
    }

    public PointerView(Context context) {
        super(context);
        // In the layout editor no arrow is created, so pointerImage stays null there.
        if (!isInEditMode()) {
            setupPointer();
        }
    }

    public PointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setupPointer();
        }
    }

    public PointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setupPointer();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PointerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            setupPointer();
        }
    }

    private void setupPointer() {
        pointerImage = new ImageView(getContext());

        Drawable drawable = k.a(getResources(), R.drawable.ic_arrow,
                getContext().getTheme());
        pointerImage.setImageDrawable(drawable);

        // The arrow stays GONE until setPosition receives a value in [0, 1].
        pointerImage.setVisibility(View.GONE);

        addView(pointerImage);
    }

    public void setPosition(float position) {
        if (position < 0 || position > 1) {
            pointerImage.setVisibility(View.GONE);
        } else {
            pointerImage.setVisibility(View.VISIBLE);

            // Example: a bar height of 200 and a padding of 32 leave 136 pixels of travel;
            // position 0.25 gives 32 + 0.75 × 136 = 134, and a pointer width of 21 then subtracts
            // 10 (integer division) to centre the arrow, so y = 124.
            float y = pointerBarPadding + (1 - position) * (legendBarHeight - pointerBarPadding * 2);
            y -= pointerWidth / 2;

            pointerImage.setY(y);
        }
    }
}
