/*
 * Removes a given question from the stored notification item of a category, then reschedules the
 * next category question notification. start passes the question text and category name as extras.
 * onHandleIntent loads the latest shown user's item for that category and deletes every question
 * whose Hindi text matches. It then saves the shorter list, or removes the preference when no
 * questions remain. scheduleFilterCleanup sets the daily trigger: a JobScheduler job for
 * CategoryQuestionNotificationJobService on Lollipop and later, or an alarm for
 * CategoryQuestionNotificationService before that.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.calrolix.astrology.tellmyluck.R;
import com.calrolix.astrology.tellmyluck.model.CategoryItem;
import com.calrolix.astrology.tellmyluck.model.Question;
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore;
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger;
import com.calrolix.astrology.tellmyluck.common.DateUtils;

import java.util.ArrayList;
import java.util.ListIterator;

public class FilterQuestionListService extends IntentService {


    Context context;

    public FilterQuestionListService() {
        super("FilterQuestionListService");
    }

    public static void scheduleFilterCleanup(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob(context);
        } else {
            scheduleAlarm(context);
        }
    }

    private static boolean scheduleAlarm(Context context) {
        try {
            Intent notifyIntent = new Intent(context, CategoryQuestionNotificationService.class);
            // Request code 153 with FLAG_UPDATE_CURRENT means repeated scheduling updates one
            // PendingIntent, so the alarm is replaced rather than duplicated.
            PendingIntent notifyPendingIntent = PendingIntent.getService(context,
                    153, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    DateUtils.getAlarmStartMillis(),
                    AlarmManager.INTERVAL_DAY,
                    notifyPendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void start(Context context, String question, String categoryName) {
        Intent intent = new Intent(context, FilterQuestionListService.class);
        intent.putExtra("question", question);
        intent.putExtra("categoryName", categoryName);
        context.startService(intent);
    }


    private static boolean scheduleJob(Context context) {
        try {
            ComponentName serviceComponent = new ComponentName(context.getPackageName(), CategoryQuestionNotificationJobService.class.getName());
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Job id 152 is fixed, so each call replaces the pending job; unlike the update-check
            // job, this one sets no network requirement.
            JobInfo.Builder builder = new JobInfo.Builder(152, serviceComponent);
            builder.setPersisted(true);
            builder.setMinimumLatency(DateUtils.getMinimumLatency());
            builder.setOverrideDeadline(DateUtils.getOverrideDeadline());
            jobScheduler.schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            context = this;
            if (intent != null) {
                String currentQuestion = intent.getStringExtra("question");
                String categoryName = intent.getStringExtra("categoryName");
                String user = PreferenceStore.getLatestUserShown();
                // The category name is turned into the stored key form by changing spaces to
                // underscores, so "Love Life" reads "Love_Life". A missing entry gives a null
                // item, and the next line then throws into the catch.
                String itemString = PreferenceStore.getNotification(categoryName.replace(" ", "_"), user);
                CategoryItem categoryItem = new Gson().fromJson(itemString, CategoryItem.class);
                ArrayList<Question> questions = categoryItem.questions;
                if (questions != null && !questions.isEmpty()) {
                    ListIterator<Question> listIterator = questions.listIterator();
                    // Every match is removed, not just the first, and removing through the
                    // ListIterator avoids the ConcurrentModificationException that a for-each
                    // removal would raise. For example, a list of three holding two copies of the
                    // question is left with one question.
                    while (listIterator.hasNext()) {
                        Question question = listIterator.next();
                        String existingQuestion = question.questionHindi;
                        if (existingQuestion.equals(currentQuestion)) {
                            listIterator.remove();
                        }
                    }
                    // With no questions left, the preference key is deleted outright rather than
                    // saving an item with an empty list.
                    if (questions.isEmpty()) {
                        String key = PreferenceStore.notificationKey(categoryName.replace(" ", "_"), user);
                        PreferenceStore.removeValue(key);
                    } else {
                        categoryItem.questions = questions;
                        PreferenceStore.setNotification(categoryName.replace(" ", "_"), user, new Gson().toJson(categoryItem));
                    }
                    // Rescheduling happens only when the item had questions, and only after the
                    // store is updated.
                    FilterQuestionListService.scheduleFilterCleanup(getApplicationContext());
                }
            }
            // The event is logged on every run that reaches here, including one with a null
            // intent, but is skipped when an exception was thrown.
            AnalyticsLogger.logEvent(R.string.filter_question_list_service, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
