/*
 * Runs as a scheduled job that shows one category question notification for the most recently
 * shown user. onStartJob loads that user's saved list of category labels, walks them in order and
 * takes the first label that has a stored notification item. The first question of that item
 * becomes the notification text. showCategoryNotification maps the category name to a localized
 * title and posts the notification only when it finds a title. All work happens synchronously
 * inside onStartJob.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Label;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.view.MainPredictionCategoryActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CategoryQuestionNotificationJobService extends JobService {

    /**
     * Set to this service in onStartJob. showCategoryNotification reads resources and builds the
     * notification through it, so it is null until a job starts.
     */
    Context context;
    static final String TAG = CategoryQuestionNotificationJobService.class.getSimpleName();

    /**
     * Matches the lower-cased category name against a fixed set of known names; for example, "Love
     * Life" becomes "love life" and selects love_life_notification_title. Any other name leaves
     * title empty, and the method then returns without logging or notifying.
     */
    private void showCategoryNotification(String categoryName, String question) {

        String title = "";
        switch (categoryName.toLowerCase()) {
            case "health":
                title = context.getResources().getString(R.string.health_notification_title);
                break;
            case "family":
                title = context.getResources().getString(R.string.family_notification_title);
                break;
            case "relatives":
                title = context.getResources().getString(R.string.relative_notification_title);
                break;
            case "parents":
                title = context.getResources().getString(R.string.parents_notification_title);
                break;
            case "occupation":
                title = context.getResources().getString(R.string.occupation_notification_title);
                break;
            case "sister":
                title = context.getResources().getString(R.string.sister_notification_title);
                break;
            case "others":
                title = context.getResources().getString(R.string.others_notification_title);
                break;
            case "love life":
                title = context.getResources().getString(R.string.love_life_notification_title);
                break;
            case "marriage":
                title = context.getResources().getString(R.string.marriage_notification_title);
                break;
            case "brother":
                title = context.getResources().getString(R.string.brother_notification_title);
                break;
            case "education":
                title = context.getResources().getString(R.string.education_notification_title);
                break;
            case "son":
                title = context.getResources().getString(R.string.son_notification_title);
                break;
            case "grandparents":
                title = context.getResources().getString(R.string.grandparent_notification_title);
                break;
            case "nature":
                title = context.getResources().getString(R.string.nature_notification_title);
                break;
            case "inlaws":
                title = context.getResources().getString(R.string.inlaws_notification_title);
                break;
            case "wealth":
                title = context.getResources().getString(R.string.wealth_notification_title);
                break;
            case "friend":
                title = context.getResources().getString(R.string.friend_notification_title);
                break;
            case "taste":
                title = context.getResources().getString(R.string.taste_notification_title);
                break;
            case "daughter":
                title = context.getResources().getString(R.string.daughter_notification_title);
                break;
            case "precaution":
                title = context.getResources().getString(R.string.precaution_notification_title);
                break;
        }

        if (!title.isEmpty()) {
            AnalyticsLogger.logEvent(R.string.question_alarm_job_notification, getApplicationContext());
            Intent intent = MainPredictionCategoryActivity.createCategoryNameIntent(this, categoryName, "CategoryQuestion");
            // NEW_TASK with CLEAR_TASK opens the category screen in a fresh task, clearing any
            // existing one. The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so an
            // earlier one is updated with this category.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(title)
                    .setContentText(question)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent);

            // build notification
            NotificationManager manager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 237 makes each new question replace the previous job notification
            // rather than stack. The intent service variant uses 236, so both can show at once.
            manager.notify(237, builder.build());
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            context = this;

            String user = PreferenceStore.getLatestUserShown();
            // The TypeToken keeps the generic List<Label> type so that Gson builds Label objects
            // rather than raw maps.
            Type listType = new TypeToken<List<Label>>() {
            }.getType();
            // If no category names are stored, Gson yields null and the loop throws; the catch
            // absorbs this and no notification is shown.
            ArrayList<Label> subCategories = new Gson().fromJson(
                    PreferenceStore.getSimpleCategoryName(user), listType);

            for (Label label : subCategories) {
                // Keys use the label text with spaces replaced by underscores, so "Love Life"
                // looks up "Love_Life". The break limits each run to at most one notification.
                String itemString = PreferenceStore.getNotification(label.text.replace(" ", "_"), user);
                if (itemString != null) {
                    CategoryItem categoryItem = new Gson().fromJson(itemString, CategoryItem.class);
                    // An item whose question list is empty throws here and is caught, so that run
                    // shows nothing.
                    String question = categoryItem.questions.get(0).questionHindi;
                    showCategoryNotification(categoryItem.categoryName, question);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the scheduler the job finished within this call, so no jobFinished
        // call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job if it is stopped while running.
        return true;
    }
}
