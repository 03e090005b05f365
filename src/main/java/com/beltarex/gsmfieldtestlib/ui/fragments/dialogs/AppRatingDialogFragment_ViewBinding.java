/*
 * Connects AppRatingDialogFragment to its inflated layout. The constructor looks up each view by
 * id in source, stores the three containers and five star images in the fragment's fields, and
 * sets a click listener on each of the nine clickable views. Those clickable views are also kept
 * in this object's own fields, so that a() can detach their listeners later. a() undoes the whole
 * binding in one pass, clearing the fragment's fields and the listeners, and it can run only once
 * per instance.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.beltarex.gsmfieldtest.R;

public class AppRatingDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until a() runs; a() relies on this null to detect a second call.
   */
  private AppRatingDialogFragment target;

  private View rating1View;

  private View rating2View;

  private View rating3View;

  private View rating4View;

  private View rating5View;

  private View writeEmailDeclinedView;

  private View writeEmailAcceptedView;

  private View goToStoreDeclinedView;

  private View goToStoreAcceptedView;

  public AppRatingDialogFragment_ViewBinding(final AppRatingDialogFragment target, View source) {
    this.target = target;

    View view;
    // The text passed with each id names the field or handler the view is looked up for.
    target.rateAppSuggestionContainer = c_2.a(source, R.id.rate_app_suggestion_container, "field 'rateAppSuggestionContainer'");
    target.writeEmailSuggestionContainer = c_2.a(source, R.id.write_email_suggestion_container, "field 'writeEmailSuggestionContainer'");
    target.goToStoreSuggestionContainer = c_2.a(source, R.id.go_to_store_suggestion_container, "field 'goToStoreSuggestionContainer'");
    // Each star view is looked up once and then passed again with ImageView.class for the typed
    // fragment field, while the untyped view is kept in rating1View for the later listener
    // cleanup.
    view = c_2.a(source, R.id.rating_1, "field 'rating1' and method 'onStarClicked'");
    target.rating1 = c_2.a(view, R.id.rating_1, "field 'rating1'", ImageView.class);
    rating1View = view;
    // Each listener is built with this binding and the fragment; the lookup text above names
    // onStarClicked as the handler for all five stars.
    view.setOnClickListener(new Rating1ClickListener(this, target));
    view = c_2.a(source, R.id.rating_2, "field 'rating2' and method 'onStarClicked'");
    target.rating2 = c_2.a(view, R.id.rating_2, "field 'rating2'", ImageView.class);
    rating2View = view;
    view.setOnClickListener(new Rating2ClickListener(this, target));
    view = c_2.a(source, R.id.rating_3, "field 'rating3' and method 'onStarClicked'");
    target.rating3 = c_2.a(view, R.id.rating_3, "field 'rating3'", ImageView.class);
    rating3View = view;
    view.setOnClickListener(new Rating3ClickListener(this, target));
    view = c_2.a(source, R.id.rating_4, "field 'rating4' and method 'onStarClicked'");
    target.rating4 = c_2.a(view, R.id.rating_4, "field 'rating4'", ImageView.class);
    rating4View = view;
    view.setOnClickListener(new Rating4ClickListener(this, target));
    view = c_2.a(source, R.id.rating_5, "field 'rating5' and method 'onStarClicked'");
    target.rating5 = c_2.a(view, R.id.rating_5, "field 'rating5'", ImageView.class);
    rating5View = view;
    view.setOnClickListener(new Rating5ClickListener(this, target));
    // The four email and store buttons have no fields in the fragment; they are held only here, so
    // their listeners can be removed.
    view = c_2.a(source, R.id.write_email_suggestion_declined, "method 'onWriteEmailSuggestionDeclined'");
    writeEmailDeclinedView = view;
    view.setOnClickListener(new WriteEmailDeclinedClickListener(this, target));
    view = c_2.a(source, R.id.write_email_suggestion_accepted, "method 'onWriteEmailSuggestionAccepted'");
    writeEmailAcceptedView = view;
    view.setOnClickListener(new WriteEmailAcceptedClickListener(this, target));
    view = c_2.a(source, R.id.go_to_store_suggestion_declined, "method 'onGoToStoreSuggestionDeclined'");
    goToStoreDeclinedView = view;
    view.setOnClickListener(new GoToStoreDeclinedClickListener(this, target));
    view = c_2.a(source, R.id.go_to_store_suggestion_accepted, "method 'onGoToStoreSuggestionAccepted'");
    goToStoreAcceptedView = view;
    view.setOnClickListener(new GoToStoreAcceptedClickListener(this, target));
  }

  @Override
  public void a() {
    AppRatingDialogFragment target = this.target;
    // Because target is set to null just below, a second call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateAppSuggestionContainer = null;
    target.writeEmailSuggestionContainer = null;
    target.goToStoreSuggestionContainer = null;
    target.rating1 = null;
    target.rating2 = null;
    target.rating3 = null;
    target.rating4 = null;
    target.rating5 = null;

    // Each view's listener is set to null before this object's reference to the view is dropped;
    // the fragment's fields were already cleared above.
    rating1View.setOnClickListener(null);
    rating1View = null;
    rating2View.setOnClickListener(null);
    rating2View = null;
    rating3View.setOnClickListener(null);
    rating3View = null;
    rating4View.setOnClickListener(null);
    rating4View = null;
    rating5View.setOnClickListener(null);
    rating5View = null;
    writeEmailDeclinedView.setOnClickListener(null);
    writeEmailDeclinedView = null;
    writeEmailAcceptedView.setOnClickListener(null);
    writeEmailAcceptedView = null;
    goToStoreDeclinedView.setOnClickListener(null);
    goToStoreDeclinedView = null;
    goToStoreAcceptedView.setOnClickListener(null);
    goToStoreAcceptedView = null;
  }
}
