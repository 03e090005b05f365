/*
 * Shows a feedback dialog that first asks the user for a star rating and then offers either to
 * write an email or to open the app's store page. The current step is a RatingState kept under the
 * "state" key of the bundle returned by i(), and updateSuggestionVisibility turns that value into
 * which one of three containers is visible. The static shouldShow decides from stored preferences
 * whether the dialog may appear. The static show records the display time, seeds the bundle with
 * RATE_APP_SUGGESTION and adds the dialog in a transaction. A star click turns off future
 * showings, logs the rating, fills the stars and then moves the state to the store step for five
 * stars or to the email step otherwise.
 */
package com.beltarex.gsmfieldtestlib.ui.fragments.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beltarex.gsmfieldtest.R;
import com.beltarex.gsmfieldtestlib.CCMApplication;
import com.beltarex.gsmfieldtestlib.PlayStoreConstants;
import com.beltarex.gsmfieldtestlib.util.Analytics;
import com.beltarex.gsmfieldtestlib.util.Handlers;
import com.beltarex.gsmfieldtestlib.util.StoreUrls;

/**
 * Dialog fragment allowing to receive feedback from the user. Also if the feedback is positive provides user with an
 * option to rate the app in the store.
 */
public class AppRatingDialogFragment extends BaseDialogFragment {

    Unbinder unbinder;

    /**
     * Only one of the three containers is VISIBLE at a time; the others are set to INVISIBLE, so
     * they keep their layout space.
     */
    View rateAppSuggestionContainer;

    View writeEmailSuggestionContainer;

    View goToStoreSuggestionContainer;

    ImageView rating1;

    ImageView rating2;

    ImageView rating3;

    ImageView rating4;

    ImageView rating5;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_rating, container, false);
        unbinder = ButterKnife.a(this, view);

        // Applies the state that show put into the bundle before the dialog was added; without a
        // "state" entry this call throws.
        updateSuggestionVisibility();

        return view;
    }

    public void setState(RatingState ratingState) {
        Bundle bundle = i();

        // With no bundle the state is neither stored nor applied, so the call has no effect.
        if (bundle != null) {
            bundle.putSerializable("state", ratingState);
            updateSuggestionVisibility();
        }
    }

    private void updateSuggestionVisibility() {
        Bundle bundle = i();

        // A missing bundle or a missing key throws, while a key mapped to null leaves visibility
        // as it is.
        if (bundle != null && bundle.containsKey("state")) {
            Object stateObject = bundle.get("state");
            if (stateObject != null) {
                RatingState ratingState = (RatingState) stateObject;

                rateAppSuggestionContainer.setVisibility(
                        ratingState == RatingState.RATE_APP_SUGGESTION ?
                                View.VISIBLE : View.INVISIBLE);

                writeEmailSuggestionContainer.setVisibility(
                        ratingState == RatingState.WRITE_EMAIL_SUGGESTION ?
                                View.VISIBLE : View.INVISIBLE);

                goToStoreSuggestionContainer.setVisibility(
                        ratingState == RatingState.GO_TO_STORE_SUGGESTION ?
                                View.VISIBLE : View.INVISIBLE);
            }
        } else {
            throw new RuntimeException("Unknown state");
        }
    }

    public void onWriteEmailSuggestionAccepted(View v) {
        Analytics.trackEvent("Dialogs", "AppRatingDialogResult", "WriteEmailAccepted");

        b(v);

        String url = "mailto:contact@vendor.example?subject="
                + a(R.string.app_name);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        a(i);
    }

    public void onWriteEmailSuggestionDeclined(View v) {
        Analytics.trackEvent("Dialogs", "AppRatingDialogResult", "WriteEmailDeclined");

        b(v);
    }

    public void onGoToStoreSuggestionAccepted(View v) {
        Analytics.trackEvent("Dialogs", "AppRatingDialogResult", "GoToStoreAccepted");

        b(v);

        String url = StoreUrls.build(PlayStoreConstants.STORE_URL, CCMApplication.getInstance().getPackageName());
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        a(intent);
    }

    public void onGoToStoreSuggestionDeclined(View v) {
        Analytics.trackEvent("Dialogs", "AppRatingDialogResult", "GoToStoreDeclined");

        b(v);
    }

    private void logRating(View v) {
        String rating = null;

        // An id other than the five star ids leaves rating null, and null is what gets tracked.
        switch (v.getId()) {
            case R.id.rating_1:
                rating = "1";
                break;
            case R.id.rating_2:
                rating = "2";
                break;
            case R.id.rating_3:
                rating = "3";
                break;
            case R.id.rating_4:
                rating = "4";
                break;
            case R.id.rating_5:
                rating = "5";
                break;
        }

        Analytics.trackEvent("Dialogs", "AppRated", rating);
    }

    public void onStarClicked(View v) {
        // Turned off before anything else, so shouldShow returns false from now on, whichever star
        // was picked.
        CCMApplication.getPreferences().setAppRatingDialogEnabled(false);

        logRating(v);
        showStars(v);

        // Example: tapping rating_3 logs "3", fills stars 1 to 3 and leads to the email step; only
        // rating_5 leads to the store step.
        if (v.getId() == R.id.rating_5) {
            // Posted 100 ms later on the main handler, so the state change runs after the current
            // click handling has returned.
            Handlers.MAIN.postDelayed(this::showGoToStoreSuggestion, 100L);
        } else {
            Handlers.MAIN.postDelayed(this::showWriteEmailSuggestion, 100L);
        }
    }

    private void showGoToStoreSuggestion() {
        setState(RatingState.GO_TO_STORE_SUGGESTION);
    }

    private void showWriteEmailSuggestion() {
        setState(RatingState.WRITE_EMAIL_SUGGESTION);
    }

    private void showStars(View v) {
        // Falls through so that all stars up to the clicked one get filled
        switch (v.getId()) {
            case R.id.rating_5:
                rating5.setImageResource(R.drawable.ic_star);
            case R.id.rating_4:
                rating4.setImageResource(R.drawable.ic_star);
            case R.id.rating_3:
                rating3.setImageResource(R.drawable.ic_star);
            case R.id.rating_2:
                rating2.setImageResource(R.drawable.ic_star);
            case R.id.rating_1:
                rating1.setImageResource(R.drawable.ic_star);
                break;
        }
    }

    @Override
    public void M() {
        super.M();
        unbinder.a();
    }

    /**
     * All four checks must pass: the enabled flag is set, at least 23 hours have passed since the
     * last showing, the launch count is 2 or more, and the blocker count is zero or below. For
     * example, a last showing 22 hours ago gives false even when the other three checks pass.
     */
    public static boolean shouldShow() {
        if (!CCMApplication.getPreferences().isAppRatingDialogEnabled()) {
            return false;
        }

        long lastShownTimestamp = CCMApplication.getPreferences().getAppRatingDialogShownTime();
        if (System.currentTimeMillis() - lastShownTimestamp < DateUtils.HOUR_IN_MILLIS * 23) {
            return false;
        }

        if (CCMApplication.getPreferences().getLaunchCount() < 2) {
            return false;
        }

        return CCMApplication.getPreferences().getAppRatingBlockerCount() <= 0;
    }

    public static void show(android.support.v4.app.r fragmentManager) {
        Analytics.trackEvent("Events", "DialogDisplayed", "AppRatingDialogDisplayed");

        // The time is stored before the transaction, so a commit that throws still starts a new
        // 23-hour wait in shouldShow.
        CCMApplication.getPreferences().setAppRatingDialogShownTime(System.currentTimeMillis());

        BaseDialogFragment dialog = new AppRatingDialogFragment();

        Bundle bundle = new Bundle();
        // The dialog starts on the rating step; updateSuggestionVisibility needs this key once the
        // view is built.
        bundle.putSerializable("state", RatingState.RATE_APP_SUGGESTION);
        dialog.m(bundle);

        try {
            android.support.v4.app.E ft = fragmentManager.a();
            ft.a(dialog, "AppRatingDialogFragment");
            ft.a();
        } catch (IllegalStateException e) {
            // The dialog is not shown if the transaction can't be committed
        }
    }

    enum RatingState {
        RATE_APP_SUGGESTION,
        WRITE_EMAIL_SUGGESTION,
        GO_TO_STORE_SUGGESTION
    }
}
