/*
 * Builds the map info bubble: a frame with side and bottom padding that holds a width-capped
 * layout, into which the marker-info layout is inflated once. The constructor must run
 * inflateViews before any binding, because that step finds the title and snippet text views.
 * setData then refills those views for each tapped item.
 */
package com.beltarex.gsmfieldtestlib.marker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarex.gsmfieldtestlib.IdResources;
import com.beltarex.gsmfieldtestlib.LayoutIds;

import org.osmdroid.views.overlay.OverlayItem;

public class InfoBubble extends FrameLayout {

    /*
     * Views
     */
    private final LinearLayout container;
    private TextView titleView;
    private TextView snippetView;

    public InfoBubble(Context context, int vOffset) {
        super(context);

        // Padding is 10 px on each side and vOffset px at the bottom, which lifts the content
        // above the anchor point.
        setPadding(10, 0, 10, vOffset);

        container = new BubbleLayout(this, context);
        container.setVisibility(VISIBLE);

        inflateViews(context, container);

        LayoutParams containerLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.gravity = Gravity.NO_GRAVITY;

        addView(container, containerLayoutParams);
    }

    protected void inflateViews(Context context, ViewGroup container) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, the inflated layout is attached to container and container is
        // returned, so the lookups below search inside it.
        View baseLayout = inflater.inflate(LayoutIds.marker_info, container);
        titleView = (TextView) baseLayout.findViewById(IdResources.marker_info_title);
        snippetView = (TextView) baseLayout.findViewById(IdResources.marker_info_snippet);
    }

    public void setData(OverlayItem item) {
        container.setVisibility(VISIBLE);
        bindItem(item, container);
    }

    protected void bindItem(OverlayItem item, ViewGroup container) {
        if (item.getTitle() != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }

        if (item.getSnippet() != null) {
            snippetView.setVisibility(View.VISIBLE);
            snippetView.setText(item.getSnippet());
        } else {
            snippetView.setText("");
            snippetView.setVisibility(View.GONE);
        }
    }
}
