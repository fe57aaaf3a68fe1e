/*
 * Shows a rating prompt as a dialog fragment with three choices: decline, remind later, or rate.
 * Creating the view marks the dialog as showing and clears the delayed-show flag in
 * PreferenceStore, and dismissal clears the showing flag again. Each choice logs an analytics
 * event, updates stored preferences where it needs to, and dismisses the dialog. ButterKnife
 * attaches the views and click handlers in onCreateView and releases them in onDestroyView. Every
 * callback catches and prints its own exceptions, so a failure never leaves these methods.
 */
package com.calrolix.astrology.tellmyluck.view.widgets.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;

public class RatingDialogFragment extends DialogFragment {
    public static final String TAG = RatingDialogFragment.class.getSimpleName();
    View rootView;
    @BindView(R.id.no_thanks_btn)
    Button mNotThanksButton;
    @BindView(R.id.remind_me_later_btn)
    Button mRemindMeLaterButton;
    @BindView(R.id.yes_rate_tv)
    TextView mRateTextView;
    Unbinder unbinder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // These flags are set before inflating, so they stay set even if a later step throws.
            PreferenceStore.setShowingRatingDialog(true);
            PreferenceStore.setShowRatingAfterDelay(false);
            rootView = inflater.inflate(R.layout.rating_layout, container);

            unbinder = ButterKnife.bind(this, rootView);

            // requestFeature has to run before the dialog's content is set, which is why it runs
            // here during view creation. The transparent background leaves only the layout's own
            // drawing visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // unbind clears the bound fields and click listeners. If binding never ran, unbinder
            // is null, and the resulting exception is caught below.
            super.onDestroyView();
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            super.onDismiss(dialog);
            PreferenceStore.setShowingRatingDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.no_thanks_btn)
    public void onNoThanksBtnClick() {
        try {
            PreferenceStore.setDontShowAgain(true);
            // Don't-show-again is stored first, so the choice is kept even if logging or
            // getActivity fails and dismiss is skipped.
            AnalyticsLogger.logEvent(R.string.rating_no, getActivity().getApplicationContext());

            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.remind_me_later_btn)
    public void onRemindMeLaterBtnClick() {
        try {
            // The later count is kept per phone number, which is read from preferences.
            String phoneNumber = PreferenceStore.getPhoneNumber();
            // Adds 2 to the later count stored for the phone number. For example, 1 becomes 3, and a
            // missing value counts as 1.
            PreferenceStore.setRatingLaterCount(phoneNumber, PreferenceStore.getRatingLaterCount(phoneNumber) + 2);
            AnalyticsLogger.logEvent(R.string.rating_later, getActivity().getApplicationContext());

            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.yes_rate_tv)
    public void onRateTextViewClick() {
        try {
            // The event is logged before the launch, so it is recorded even when no app handles
            // the market URI. In that case startActivity throws, the exception is caught, and
            // dismiss is skipped.
            AnalyticsLogger.logEvent(R.string.rating_yes, getActivity().getApplicationContext());

            getContext().startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.calrolix.astrology.tellmyluck")));
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // This runs on every resume, so the screen is logged again each time the dialog
            // returns to the foreground.
            AnalyticsLogger.logScreen(getActivity().getApplicationContext().getString(R.string.rating_screen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
