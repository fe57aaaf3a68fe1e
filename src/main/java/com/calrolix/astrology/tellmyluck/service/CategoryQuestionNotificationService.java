/*
 * Shows one category question notification for the most recently shown user each time the service
 * is started, for example by the daily alarm that FilterQuestionListService sets on older devices.
 * onHandleIntent reads that user's saved category labels and finds the first one with a stored
 * notification item. It passes that item's category name and first question to
 * showCategoryNotification. That method picks a localized title by category name and posts a
 * notification that opens the category screen. The context field is assigned at the start of
 * onHandleIntent and is what showCategoryNotification uses for resources and the builder.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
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

public class CategoryQuestionNotificationService extends IntentService {


    /**
     * Holds this service once onHandleIntent starts and is null before that, so
     * showCategoryNotification must only run from onHandleIntent.
     */
    Context context;
    static final String TAG = CategoryQuestionNotificationService.class.getSimpleName();

    /**
     * Passes the class's simple name to IntentService, which uses it to name its worker thread.
     */
    public CategoryQuestionNotificationService() {
        super(CategoryQuestionNotificationService.class.getSimpleName());
    }

    /**
     * The name is lower-cased first, so "Health" and "HEALTH" both match "health". A name outside
     * the listed cases, such as "career", leaves the title empty, and nothing is posted or logged.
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
            // This event differs from the job variant's, so the two paths are counted separately.
            AnalyticsLogger.logEvent(R.string.question_alarm_notification, getApplicationContext());
            Intent intent = MainPredictionCategoryActivity.createCategoryNameIntent(this, categoryName, "CategoryQuestion");
            // NEW_TASK is required to start an activity from a service context. CLEAR_TASK
            // discards any existing task, so the category screen becomes the root of the task.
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
            // Id 236 is fixed, so a later question replaces this service's earlier notification
            // instead of adding another.
            manager.notify(236, builder.build());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            context = this;
            String user = PreferenceStore.getLatestUserShown();
            // The anonymous TypeToken subclass keeps List<Label> at runtime so that Gson
            // deserializes Label objects.
            Type listType = new TypeToken<List<Label>>() {
            }.getType();
            ArrayList<Label> subCategories = new Gson().fromJson(
                    PreferenceStore.getSimpleCategoryName(user), listType);

            // Labels are checked in stored order. The key lookup swaps spaces for underscores, so
            // "Love Life" reads the "Love_Life" entry, and only the first label with a stored item
            // is used.
            for (Label label : subCategories) {
                String itemString = PreferenceStore.getNotification(label.text.replace(" ", "_"), user);
                if (itemString != null) {
                    CategoryItem categoryItem = new Gson().fromJson(itemString, CategoryItem.class);
                    // Only the Hindi text of the first question is shown. An empty questions list
                    // or a null name throws and is printed by the catch, so that run ends without
                    // a notification.
                    String question = categoryItem.questions.get(0).questionHindi;
                    showCategoryNotification(categoryItem.categoryName, question);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
