package com.calrolix.astrology.tellmyluck.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.CalrolixGenerateIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Profiles made as the birth form makes them (J3): the form's three request objects handed to
 * CalrolixGenerateIntentService, which asks the backend for the chart and stores the profile.
 */
final class AccountFixtures {

    static final String PLACE = "New Delhi [Delhi]";

    private AccountFixtures() {
    }

    /**
     * Adds a new profile born in New Delhi and returns its id (it becomes latest_user_shown).
     */
    static String addProfile(String name, String day, String month, String year, String hour, String minute) {
        BirthRequest birthRequest = new BirthRequest(PLACE, day, month, year, hour, minute, "28.61", "77.21", "5.5");
        ReportRequest reportRequest = new ReportRequest(PLACE, day, month, year, hour, minute, "28.61", "77.21", "5.5");
        Calrolix calrolix = new Calrolix(PreferenceStore.getUserId(), "", name, day, month, year, hour, minute,
                PLACE, "India", "28.61", "77.21", PreferenceStore.getDeviceId(), PreferenceStore.getPhoneNumber(), "", 1);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CalrolixGenerateIntentService.class);
        start.putExtra("CalrolixRequestBody", birthRequest);
        start.putExtra("UserModel", calrolix);
        start.putExtra("QnaRequestBody", reportRequest);
        start.putExtra("isUserPresent", false);
        Robolectric.buildIntentService(CalrolixGenerateIntentService.class, start).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // what the service started besides is not part of these jobs
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return PreferenceStore.getLatestUserShown();
    }

    static String addProfile(String name) {
        return addProfile(name, "14", "3", "1990", "10", "30");
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks the view and lets the main looper run: ButterKnife's click debouncing enables clicks
     * again (for every view, in a static flag) only from a message it posts.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first shown view under root whose text is the given one, or null. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
