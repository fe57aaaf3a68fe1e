/*
 * Steps that the Robolectric tests share for driving the app: taps and typing with the main looper
 * run after them, the launcher start, reading which activities and services the app started,
 * finding shown texts, and preparing profiles and questions. Everything runs on the test thread's
 * main looper. addProfile needs BackendServer running, as TestBackend provides, while storeProfile
 * writes through PreferenceStore directly.
 */
package com.calrolix.astrology.tellmyluck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.TextHolder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.CalrolixGenerateIntentService;
import com.calrolix.astrology.tellmyluck.view.SplashScreen;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps that the tests share: a user's tap, the launcher's start, what the app started, profiles
 * and questions as the backend stand-in answers them.
 */
public final class JobSteps {

    /** The id of the profile that storeProfile stores. */
    public static final String USER = "1500000000000-profile";

    /**
     * Every profile uses this birth place, and the same text goes into the birth request, the
     * report request and the stored record.
     */
    private static final String PLACE = "New Delhi [Delhi]";

    /**
     * Holds only static steps, so no instances are made.
     */
    private JobSteps() {
    }

    /**
     * A tap, and the main looper run after it. The app's bound click listeners take one tap per
     * pass of the main looper, through a static flag that the looper sets back; a test before this
     * one may have left it off with its last message dropped, so it starts on, as in a new process.
     */
    public static void click(View view) {
        // Idling before the tap lets work queued by earlier steps finish, so the tap meets a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // The second idle runs what the tap posted, including the message that sets the flag back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types a word into a field letter by letter after clearing it, the pause before each letter
     * growing by a quarter of a millisecond, so that letters come at different steps of the
     * search that the letter before them started.
     */
    public static void type(EditText field, String word) {
        field.setText("");
        for (int i = 0; i < word.length(); i++) {
            // The pause is i quarter-milliseconds: none before the first letter, 0.25 ms before
            // the second, and 1 ms before the fifth.
            LockSupport.parkNanos(i * 250000L);
            field.append(word.substring(i, i + 1));
            // The main-looper work for each letter runs before the next letter is appended.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the launcher activity as the launcher does and lets its video play past the three
     * seconds after which it navigates.
     */
    public static SplashScreen launchSplash() {
        SplashScreen splash = playSplash().get();
        // Four seconds of main-looper time covers the three-second wait, so the navigating step
        // has run by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        return splash;
    }

    /** Starts the launcher activity as the launcher does, with its video playing. */
    public static ActivityController<SplashScreen> playSplash() {
        // the device's media player knows the splash video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashScreen.class.getName());
        // setup runs create, start, postCreate, resume and visible, so the activity is fully up
        // before the surface is handed over.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        // the device's window hands the video view its surface
        splash.get().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        // Idling runs what the surface callback posted before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** How many receivers are registered for the action. */
    public static int receivers(String action) {
        // Counts the receivers whose filters match a bare intent with that action, so a test can
        // check that one was registered or unregistered.
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    /** The next activity the app started, checked to be of the given class. */
    public static Intent nextActivity(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent or one for another class fails with the intent in the message, so the
        // failure shows what was actually started.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** The next started service of this class, the others before it passed over (the libraries start their own). */
    public static Intent nextService(Class<?> expected) {
        // Started services are consumed as the loop reads them, so the ones passed over are gone
        // for later calls too. Intents without a component are always passed over.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(expected.getSimpleName() + " was not started");
    }

    /** Runs the next started service of this class with its intent, as the system would. */
    public static <T extends IntentService> IntentServiceController<T> runService(Class<T> service) {
        // onHandleIntent has returned by the time this does.
        return Robolectric.buildIntentService(service, nextService(service)).create().handleIntent();
    }

    /** The shown item of a list whose text (or a child's text) is the given one; null if none. */
    public static View item(ViewGroup list, String text) {
        // Idling first lets pending updates to the list land before its children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only a direct child is returned, though the matching text may lie deep inside it,
            // and the first match wins.
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Hidden groups are still searched, but isShown checks the parent chain, so a text under a
        // hidden parent never matches.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if no view has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the error dialog shown last, or null. */
    public static String lastErrorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text is read from android.R.id.message, the view AlertDialog uses for its message; a
        // dialog without that view throws.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Adds a profile born in New Delhi as the submitted birth form does (J3): the chart-generating
     * service run with the form's values against the backend stand-in. Returns its id, which
     * becomes latest_user_shown. The Q&A report service that it starts is left among the started.
     */
    public static String addProfile(String name, String day, String month, String year, String hour, String minute) {
        BirthRequest birth = new BirthRequest(PLACE, day, month, year, hour, minute, "28.61", "77.21", "5.5");
        // The birth and report requests carry the same values, and the record adds the name and
        // the user, device and phone ids from PreferenceStore.
        ReportRequest report = new ReportRequest(PLACE, day, month, year, hour, minute, "28.61", "77.21", "5.5");
        Calrolix calrolix = new Calrolix(PreferenceStore.getUserId(), "", name, day, month, year, hour, minute,
                PLACE, "India", "28.61", "77.21", PreferenceStore.getDeviceId(), PreferenceStore.getPhoneNumber(), "", 2);
        // This only records the start; runService then finds that intent and runs it.
        CalrolixGenerateIntentService.start(RuntimeEnvironment.getApplication(), birth, calrolix, report, false);
        runService(CalrolixGenerateIntentService.class);
        // Idling runs the main-looper work the service left before latest_user_shown is read.
        shadowOf(Looper.getMainLooper()).idle();
        return PreferenceStore.getLatestUserShown();
    }

    /** A profile born on a Saturday at 07:05: its ruling planets are Saturn (day) and Jupiter (hour). */
    public static String addProfile(String name) {
        return addProfile(name, "10", "3", "1990", "7", "5");
    }

    /**
     * The profile USER, shown now, stored as the chart generation leaves it (without the backend):
     * its record, birth request and report request.
     */
    public static void storeProfile() {
        // The id list is set to USER alone.
        ArrayList<TextHolder> profiles = new ArrayList<>();
        profiles.add(new TextHolder(USER));
        PreferenceStore.setCalrolixIdList(profiles);
        PreferenceStore.setLatestUserShown(USER);
        PreferenceStore.setString(USER, new Gson().toJson(new Calrolix("", "", "Asha", "14", "3", "1990", "10", "30",
                PLACE, "India", "28.61", "77.21", "", "", "", 2)));
        PreferenceStore.setCalrolixRequestBody(USER, new Gson().toJson(
                new BirthRequest(PLACE, "14", "3", "1990", "10", "30", "28.61", "77.21", "5.5")));
        ReportRequest report = new ReportRequest(PLACE, "14", "3", "1990", "10", "30", "28.61", "77.21", "5.5");
        PreferenceStore.setQnaResponseBody(USER, new Gson().toJson(report));
    }

    /** Question 101 as the backend stand-in has it ("Health"), with its three rules (ratings 7, 3 and 6). */
    public static Question healthQuestion(String yogType) {
        // The ratings 7, 3 and 6 sum to 16, and 16 / 3 is 5 in integer arithmetic, so
        // BuyRemedyFragment shows the good sign for this question.
        return new Gson().fromJson("{\"question_hindi\":\"आपका स्वास्थ्य कैसा रहेगा?\",\"question_id\":101,"
                + "\"yogType\":\"" + yogType + "\",\"answers\":["
                + answer(1001, 7, 101) + "," + answer(1002, 3, 101) + "," + answer(1003, 6, 101)
                + "]}", Question.class);
    }

    /** Question 102 with its three rules (ratings 4, 2 and 8). */
    public static Question illnessQuestionAllRules(String yogType) {
        // The ratings give 14 / 3 = 4, so the bad sign; the question id is the same 102 as in
        // illnessQuestion, but with all three rules.
        return new Gson().fromJson("{\"question_hindi\":\"क्या कोई पुरानी बीमारी परेशान करेगी?\",\"question_id\":102,"
                + "\"yogType\":\"" + yogType + "\",\"answers\":["
                + answer(1004, 4, 102) + "," + answer(1005, 2, 102) + "," + answer(1006, 8, 102) + "]}", Question.class);
    }

    /** Question 102 with one rule, 1006 (rating 8). */
    public static Question illnessQuestion(String yogType) {
        // A single answer rated 8 averages 8, so the good sign.
        return new Gson().fromJson("{\"question_hindi\":\"क्या कोई पुरानी बीमारी परेशान करेगी?\",\"question_id\":102,"
                + "\"yogType\":\"" + yogType + "\",\"answers\":[" + answer(1006, 8, 102) + "]}", Question.class);
    }

    private static String answer(int ruleId, int rating, int questionId) {
        // rule_id is written as a JSON string, while rating and question_id are numbers.
        // answer_hindi and answer_text hold the same text, which ends in the rule id.
        return "{\"rule_id\":\"" + ruleId + "\",\"rating\":" + rating + ",\"question_id\":" + questionId
                + ",\"answer_hindi\":\"उत्तर " + ruleId + "\",\"answer_text\":\"उत्तर " + ruleId + "\"}";
    }
}
