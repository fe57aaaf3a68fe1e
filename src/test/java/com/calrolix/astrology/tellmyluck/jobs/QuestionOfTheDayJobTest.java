/*
 * Checks the question-of-the-day chain across services that share PreferenceStore.
 * QNAIntentService seeds each category's notification list with a copy of its simple category
 * JSON. Reading a question on PredictionDetailActivity leads FilterQuestionListService to drop
 * that question from the list and schedule job 152. CategoryQuestionNotificationJobService then
 * posts notification 237 with the category's title and its next question. Lists are stored as
 * CategoryItem JSON and parsed with Gson for comparison. The second test trims the Health list to
 * one question first, so reading it empties the list and the job moves on to Wealth.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static com.calrolix.astrology.tellmyluck.JobSteps.addProfile;
import static com.calrolix.astrology.tellmyluck.JobSteps.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.service.CategoryQuestionNotificationJobService;
import com.calrolix.astrology.tellmyluck.service.FilterQuestionListService;
import com.calrolix.astrology.tellmyluck.service.QNAIntentService;
import com.calrolix.astrology.tellmyluck.view.PredictionDetailActivity;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J27: a read question leaves its category's question-of-the-day list, and the job that reading
 * schedules notifies the next question under the category's title.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionOfTheDayJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readQuestionLeavesTheListAndTheNextOneIsNotified() {
        String user = addProfile("Asha");
        runService(QNAIntentService.class);
        // Straight after the report the Health notification list is the same JSON string as the
        // stored Health category, with nothing removed yet.
        assertEquals(PreferenceStore.getSimpleCategory("Health", user), PreferenceStore.getNotification("Health", user));
        CategoryItem health = new Gson().fromJson(PreferenceStore.getSimpleCategory("Health", user), CategoryItem.class);

        Robolectric.buildActivity(PredictionDetailActivity.class,
                PredictionDetailActivity.createIntent(app, health.questions.get(0), "Health", "MainPrediction")).setup();
        runService(FilterQuestionListService.class);

        CategoryItem left = new Gson().fromJson(PreferenceStore.getNotification("Health", user), CategoryItem.class);
        // Worked case: Health starts with two questions; reading index 0 leaves one, and it must
        // be the former index 1, compared by its Hindi text.
        assertEquals(1, left.questions.size());
        assertEquals(health.questions.get(1).questionHindi, left.questions.get(0).questionHindi);
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(152);
        assertEquals(CategoryQuestionNotificationJobService.class.getName(), job.getService().getClassName());

        // The job is started directly with null parameters instead of waiting for the scheduler to
        // fire job 152.
        Robolectric.setupService(CategoryQuestionNotificationJobService.class).onStartJob(null);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(237);
        assertEquals(app.getString(R.string.health_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(health.questions.get(1).questionHindi,
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void lastQuestionReadEndsTheCategorysList() {
        String user = addProfile("Asha");
        runService(QNAIntentService.class);
        CategoryItem health = new Gson().fromJson(PreferenceStore.getSimpleCategory("Health", user), CategoryItem.class);
        // Dropping index 1 leaves question 0 as the only entry, and saving this as the
        // notification list makes reading it the last read for Health.
        health.questions.remove(1);
        PreferenceStore.setNotification("Health", user, new Gson().toJson(health));

        // The service is started the way reading supplies it: with the question's Hindi text and
        // the category name used as its key.
        FilterQuestionListService.start(app, health.questions.get(0).questionHindi, "Health");
        runService(FilterQuestionListService.class);

        // An emptied list is removed rather than stored as an empty array, so getNotification
        // returns null.
        assertNull(PreferenceStore.getNotification("Health", user));
        // the next category with questions left takes its turn
        Robolectric.setupService(CategoryQuestionNotificationJobService.class).onStartJob(null);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(237);
        CategoryItem wealth = new Gson().fromJson(PreferenceStore.getNotification("Wealth", user), CategoryItem.class);
        assertEquals(app.getString(R.string.wealth_notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(wealth.questions.get(0).questionHindi,
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
