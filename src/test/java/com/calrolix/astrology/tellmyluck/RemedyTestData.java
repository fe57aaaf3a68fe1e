package com.calrolix.astrology.tellmyluck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrolix.astrology.tellmyluck.model.BirthRequest;
import com.calrolix.astrology.tellmyluck.model.Calrolix;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.model.ReportRequest;
import com.calrolix.astrology.tellmyluck.model.TextHolder;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

/**
 * A stored profile, as the chart generation leaves it, and questions as the backend stand-in
 * answers them (its "Health" category, question 101, rules 1001-1003 and question 102, rules
 * 1004-1006).
 */
public final class RemedyTestData {

    public static final String USER = "1500000000000-profile";

    private RemedyTestData() {
    }

    /** The profile USER, shown now: its record, birth request and report request. */
    public static void storeProfile() {
        ArrayList<TextHolder> profiles = new ArrayList<>();
        profiles.add(new TextHolder(USER));
        PreferenceStore.setCalrolixIdList(profiles);
        PreferenceStore.setLatestUserShown(USER);
        PreferenceStore.setString(USER, new Gson().toJson(new Calrolix("", "", "Asha", "14", "3", "1990", "10", "30",
                "New Delhi [Delhi]", "India", "28.61", "77.21", "", "", "", 2)));
        PreferenceStore.setCalrolixRequestBody(USER, new Gson().toJson(
                new BirthRequest("New Delhi [Delhi]", "14", "3", "1990", "10", "30", "28.61", "77.21", "5.5")));
        ReportRequest report = new ReportRequest("New Delhi [Delhi]", "14", "3", "1990", "10", "30", "28.61", "77.21", "5.5");
        PreferenceStore.setQnaResponseBody(USER, new Gson().toJson(report));
    }

    /** Question 101 with its three rules (ratings 7, 3 and 6). */
    public static Question healthQuestion(String yogType) {
        return new Gson().fromJson("{\"question_hindi\":\"आपका स्वास्थ्य कैसा रहेगा?\",\"question_id\":101,"
                + "\"yogType\":\"" + yogType + "\",\"answers\":["
                + answer(1001, 7, 101) + "," + answer(1002, 3, 101) + "," + answer(1003, 6, 101)
                + "]}", Question.class);
    }

    /** Question 102 with its three rules (ratings 4, 2 and 8). */
    public static Question illnessQuestionAllRules(String yogType) {
        return new Gson().fromJson("{\"question_hindi\":\"क्या कोई पुरानी बीमारी परेशान करेगी?\",\"question_id\":102,"
                + "\"yogType\":\"" + yogType + "\",\"answers\":["
                + answer(1004, 4, 102) + "," + answer(1005, 2, 102) + "," + answer(1006, 8, 102) + "]}", Question.class);
    }

    /** Question 102 with one rule, 1006 (rating 8). */
    public static Question illnessQuestion(String yogType) {
        return new Gson().fromJson("{\"question_hindi\":\"क्या कोई पुरानी बीमारी परेशान करेगी?\",\"question_id\":102,"
                + "\"yogType\":\"" + yogType + "\",\"answers\":[" + answer(1006, 8, 102) + "]}", Question.class);
    }

    /**
     * Taps a view and lets the main looper run: ButterKnife's click listeners take no further
     * click, in any screen, until the main looper has run.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the error dialog shown last, or null. */
    public static String lastErrorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String answer(int ruleId, int rating, int questionId) {
        return "{\"rule_id\":\"" + ruleId + "\",\"rating\":" + rating + ",\"question_id\":" + questionId
                + ",\"answer_hindi\":\"उत्तर " + ruleId + "\",\"answer_text\":\"उत्तर " + ruleId + "\"}";
    }
}
