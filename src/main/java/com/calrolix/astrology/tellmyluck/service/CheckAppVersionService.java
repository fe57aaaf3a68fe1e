/*
 * Schedules a recurring app-update check each time the service handles an intent. On Lollipop and
 * later it registers a persisted JobScheduler job for AppUpdateJobService that needs any network.
 * On older versions it sets a daily wake-up alarm that starts AppUpdateIntentService. DateUtils
 * supplies the timing for both.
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

import com.calrolix.astrology.tellmyluck.common.DateUtils;

public class CheckAppVersionService extends IntentService {

    public CheckAppVersionService() {
        super("CheckAppVersionService");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckAppVersionService.class);
        context.startService(intent);
    }

    /**
     * Chooses JobScheduler on API 21 and above because that API does not exist earlier; the alarm
     * path covers older devices.
     */
    public static void scheduleUpdateCheck(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob(context);
        } else {
            scheduleAlarm(context);
        }
    }

    private static boolean scheduleAlarm(Context context) {
        try {
            Intent notifyIntent = new Intent(context, AppUpdateIntentService.class);
            // Request code 154 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so
            // setRepeating replaces the earlier alarm instead of adding a second one.
            PendingIntent notifyPendingIntent = PendingIntent.getService(context,
                    154, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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

    private static boolean scheduleJob(Context context) {
        try {
            ComponentName serviceComponent = new ComponentName(context.getPackageName(), AppUpdateJobService.class.getName());
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Job id 155 is fixed, so scheduling again replaces any pending job with that id, and
            // persistence keeps the job across reboots.
            JobInfo.Builder builder = new JobInfo.Builder(155, serviceComponent);
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            // The minimum latency and the override deadline bound when the job may run; the
            // deadline lets it run even if the network constraint is unmet.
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
            scheduleUpdateCheck(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
