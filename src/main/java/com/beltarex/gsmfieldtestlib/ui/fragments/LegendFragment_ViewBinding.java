/*
 * Assigns the four legend views, found by id in source, to LegendFragment's fields; unbind()
 * clears them and is allowed only once.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.ui.views.PointerView;

public class LegendFragment_ViewBinding implements Unbinder {

  /**
   * This is null after unbind(), which makes a second call throw.
   */
  private LegendFragment target;

  public LegendFragment_ViewBinding(LegendFragment target, View source) {
    this.target = target;
    target.maxValue = Utils.b(source, R.id.max_value, "field 'maxValue'", TextView.class);
    target.minValue = Utils.b(source, R.id.min_value, "field 'minValue'", TextView.class);
    target.legendBar = Utils.b(source, R.id.legend_bar, "field 'legendBar'", ImageView.class);
    target.pointerView = Utils.b(source, R.id.pointer, "field 'pointerView'", PointerView.class);
  }

  @Override
  public void unbind() {
    LegendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.maxValue = null;
    target.minValue = null;
    target.legendBar = null;
    target.pointerView = null;
  }
}
