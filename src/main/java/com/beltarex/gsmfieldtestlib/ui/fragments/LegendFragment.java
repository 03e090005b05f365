/*
 * Shows a colour legend bar with min and max labels and a pointer placed on that scale by the
 * current cell's signal. P() sets the view's visibility and bar drawable from settings, then
 * registers for service-state and cell-state callbacks, which O() removes. On a cell change,
 * CellStateMonitor.selectSnapshot picks one of three snapshots. The network type of that snapshot
 * chooses the min label text and the LegendMath scale for the pointer. The pointer gets position
 * -1 when there is no usable cell or the service is not on.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.CCMApplication;
import com.beltarex.gsmfieldtestlib.c.CellDescriptor;
import com.beltarex.gsmfieldtestlib.c.CellIdentity;
import com.beltarex.gsmfieldtestlib.c.CellValues;
import com.beltarex.gsmfieldtestlib.settings.ColorTransition;
import com.beltarex.gsmfieldtestlib.e.CellSnapshot;
import com.beltarex.gsmfieldtestlib.e.CellStateMonitor;
import com.beltarex.gsmfieldtestlib.f.FontUtils;
import com.beltarex.gsmfieldtestlib.f.LegendMath;
import com.beltarex.gsmfieldtestlib.service.CCMService;
import com.beltarex.gsmfieldtestlib.ui.views.PointerView;

public class LegendFragment extends Fragment implements CCMApplication.ServiceStateListener, CellStateMonitor.CellStateListener {

  /**
   * The text of maxValue is never set in this class; only its typeface is changed.
   */
  TextView maxValue;

  TextView minValue;

  ImageView legendBar;

  PointerView pointerView;

  private Unbinder unbinder;

  @Override
  public void M() {
    super.M();
    unbinder.unbind();
  }

  @Override
  public void O() {
    CCMApplication.getCellStateMonitor().removeListener(this);
    CCMApplication.getInstance().removeServiceStateListener(this);
    super.O();
  }

  @Override
  public void P() {
    super.P();

    View view = z();
    // z() may return null. In that case visibility and the bar drawable are left as they are, but
    // both listeners are still registered below.
    if (view != null) {
      view.setVisibility(CCMApplication.getSettings().isLegendVisible() ? View.VISIBLE : View.GONE);
      // Only FROM_BLUE_TO_GREEN selects the alternative bar drawable; every other transition uses
      // the common one.
      boolean useAlternativeScheme = CCMApplication.getSettings().getColorTransition() == ColorTransition.FROM_BLUE_TO_GREEN;
      int bgResId = useAlternativeScheme ? R.drawable.bg_legend_alternative : R.drawable.bg_legend_common;
      legendBar.setImageResource(bgResId);
    }

    CCMApplication.getInstance().addServiceStateListener(this);
    CCMApplication.getCellStateMonitor().addListener(this);
  }

  @Override
  public void onServiceStateChanged(CCMService.ServiceState newState) {
    // This reads the current state from the application instead of newState. Any state other than
    // ServiceOn resets the pointer to -1. ServiceOn changes nothing, and the pointer moves on the
    // next marker change.
    if (CCMApplication.getInstance().getServiceState() != CCMService.ServiceState.ServiceOn) {
      pointerView.setPosition(-1f);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_legend, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Typeface typeface = FontUtils.getTypeface();
    minValue.setTypeface(typeface);
    maxValue.setTypeface(typeface);
  }

  @Override
  public void onMarkersChanged(CellSnapshot master, CellSnapshot pciCell, CellSnapshot spectrumCell) {
    CellSnapshot cellSnapshot = CellStateMonitor.selectSnapshot(master, pciCell, spectrumCell);
    // selectSnapshot may return null. Then only the pointer is reset, and the min label keeps its
    // last text.
    if (cellSnapshot != null) {
      updateMinValue(cellSnapshot.getCellIdentity());
      updatePointerPosition(cellSnapshot.getCellIdentity());
    } else {
      updatePointerPosition(null);
    }
  }

  /**
   * A null identity or descriptor leaves the label unchanged. For example, networkType 4 sets
   * legend_min_value_lte, and networkType 2 sets legend_min_value_common.
   */
  private void updateMinValue(CellIdentity cellIdentity) {
    if (cellIdentity != null) {
      CellDescriptor cellDescriptor = cellIdentity.getDescriptor();
      if (cellDescriptor != null) {
        if (cellDescriptor.networkType != 4) {
          minValue.setText(R.string.legend_min_value_common);
        } else {
          minValue.setText(R.string.legend_min_value_lte);
        }
      }
    }
  }

  private void updatePointerPosition(CellIdentity cellIdentity) {
    // The position stays -1 when the identity, descriptor or values are null, or the type is not 1
    // to 4. Types 1 and 2 share one scale, and type 4 reads lteSignal instead of signal.
    float position = -1f;
    if (cellIdentity != null) {
      CellDescriptor cellDescriptor = cellIdentity.getDescriptor();
      CellValues cellValues = cellIdentity.getValues();

      if (cellDescriptor != null && cellValues != null) {
        // Each network type has its own scale; unknown types leave the pointer hidden
        switch (cellDescriptor.networkType) {
          case 1:
          case 2:
            position = LegendMath.toPosition(cellValues.signal);
            break;

          case 3:
            position = LegendMath.toPositionType3(cellValues.signal);
            break;

          case 4:
            position = LegendMath.toPositionLte(cellValues.lteSignal);
            break;
        }
      }
    }

    // This is always called, so a previous position is replaced even when the result is -1.
    pointerView.setPosition(position);
  }
}
