/*
 * Schedules the device-id work. schedule uses an AlarmManager repeating alarm that starts
 * DeviceIdService below Lollipop, and otherwise a JobScheduler job that runs DeviceIdJobService.
 * Both helpers catch and print any exception and return true in every case, and schedule ignores
 * that result.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calrolix.astrology.tellmyluck.common.DateUtils;
import com.calrolix.astrology.tellmyluck.service.device.DeviceIdJobService;
import com.calrolix.astrology.tellmyluck.service.device.DeviceIdService;

import java.util.Calendar;
import java.util.Date;

public class DeviceIdScheduler {

    public static void schedule(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            scheduleAlarm(context);
        } else {
            scheduleJob(context);
        }
    }

    /**
     * The first trigger is Sunday 08:00:00 in the calendar's current week. Milliseconds keep their
     * current value. If that Sunday has already passed, the trigger lies in the past, and
     * AlarmManager treats that as due at once.
     */
    private static boolean scheduleAlarm(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            //The alarm repeats every week
            Intent alarm = new Intent(context, DeviceIdService.class);
            // The fixed request code 238 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
            // every call, so scheduling again replaces the earlier alarm instead of adding
            // another.
            PendingIntent deviceService = PendingIntent.getService(context, 238, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, deviceService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean scheduleJob(Context context) {
        try {
            JobScheduler jobScheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            // The fixed job id 239 makes a later schedule call replace the pending job rather than
            // add a second one. The job runs once, is delayed by delayUnits of the current date
            // times DELAY_UNIT_MS, needs any network and is persisted across reboots.
            JobInfo.Builder builder = new JobInfo.Builder(239,
                    new ComponentName(context.getPackageName(), DeviceIdJobService.class.getName()));
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setMinimumLatency(DateUtils.delayUnits(new Date()) * DateUtils.DELAY_UNIT_MS);

            jobScheduler.schedule(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
