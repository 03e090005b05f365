/*
 * Binds DBManagerFragment's views: the constructor looks up each view by id in source, writes it
 * into the matching fragment field, and adds a long-click listener to the strength count value.
 * unbind() nulls those fields and removes the listener. It may be called only once.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.gsmfieldtest.R;

public class DBManagerFragment_ViewBinding implements Unbinder {

  /**
   * This is non-null from construction until unbind(); null marks the bindings as cleared.
   */
  private DBManagerFragment target;

  /**
   * The count view is kept so that unbind() can detach the long-click listener after the fragment
   * field has been nulled.
   */
  private View countValueView;

  public DBManagerFragment_ViewBinding(DBManagerFragment target, View source) {
    this.target = target;
    target.strengthMarkersCountLabel = Utils.b(source, R.id.db_manager_strength_markers_count_label, "field 'strengthMarkersCountLabel'", TextView.class);
    // A single lookup of the strength count view supplies both the field value and the view that
    // hosts the long-click listener.
    View countValueView = Utils.a(source, R.id.db_manager_strength_markers_count_value, "field 'strengthMarkersCountValue' and method 'onStrengthMarkersCountLongClick'");
    target.strengthMarkersCountValue = Utils.a(countValueView, R.id.db_manager_strength_markers_count_value, "field 'strengthMarkersCountValue'", TextView.class);
    this.countValueView = countValueView;
    countValueView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        // The anonymous listener captures the fragment and returns its result, which is always
        // true, so the long press is consumed.
        return target.onStrengthMarkersCountLongClick();
      }
    });
    target.resetStrengthMarkersButton = Utils.b(source, R.id.db_manager_reset_strength_markers_button, "field 'resetStrengthMarkersButton'", Button.class);
    target.importStrengthMarkersButton = Utils.b(source, R.id.db_manager_import_strength_markers_button, "field 'importStrengthMarkersButton'", Button.class);
    target.exportStrengthMarkersButton = Utils.b(source, R.id.db_manager_export_strength_markers_button, "field 'exportStrengthMarkersButton'", Button.class);
    target.btsMarkersCountLabel = Utils.b(source, R.id.db_manager_bts_markers_count_label, "field 'btsMarkersCountLabel'", TextView.class);
    target.btsMarkersCountValue = Utils.b(source, R.id.db_manager_bts_markers_count_value, "field 'btsMarkersCountValue'", TextView.class);
    target.resetBtsMarkersButton = Utils.b(source, R.id.db_manager_reset_bts_markers_button, "field 'resetBtsMarkersButton'", Button.class);
    target.importBtsMarkersButton = Utils.b(source, R.id.db_manager_import_bts_markers_button, "field 'importBtsMarkersButton'", Button.class);
  }

  @Override
  public void unbind() {
    DBManagerFragment target = this.target;
    // A second unbind() fails here rather than nulling fields that may already belong to a new
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.strengthMarkersCountLabel = null;
    target.strengthMarkersCountValue = null;
    target.resetStrengthMarkersButton = null;
    target.importStrengthMarkersButton = null;
    target.exportStrengthMarkersButton = null;
    target.btsMarkersCountLabel = null;
    target.btsMarkersCountValue = null;
    target.resetBtsMarkersButton = null;
    target.importBtsMarkersButton = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // fragment.
    countValueView.setOnLongClickListener(null);
    countValueView = null;
  }
}
