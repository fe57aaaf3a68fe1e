/*
 * Follows the version check from launch to notification. SplashScreen leads to
 * CheckAppVersionService, which schedules persisted job 155 for AppUpdateJobService. Starting that
 * job leads to AppUpdateIntentService, which compares the backend's Android version with the app's
 * own and posts notification 238 opening the store listing. Each test sets the backend's version
 * first: 28 must notify, 27 must not, and 31 must not either when there is no active network. The
 * later tests start AppUpdateIntentService directly, skipping the splash screen and the job.
 */
package com.calrolix.astrology.tellmyluck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calrolix.astrology.tellmyluck.JobSteps;
import com.calrolix.astrology.tellmyluck.TestBackend;
import com.calrolix.astrology.tellmyluck.service.AppUpdateIntentService;
import com.calrolix.astrology.tellmyluck.service.AppUpdateJobService;
import com.calrolix.astrology.tellmyluck.service.CheckAppVersionService;
import com.calrolix.astrology.tellmyluck.view.SplashScreen;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24: the launcher schedules the version check, which nags when the backend has a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    @ClassRule
    public static TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Test
    public void aNewerVersionOnTheBackendPostsTheUpdateNotification() {
        // The version must be set on the backend before anything runs, since the intent service
        // reads it during runService below.
        backend.server.setAndroidVersion(28);
        Robolectric.buildActivity(SplashScreen.class).setup();
        JobSteps.runService(CheckAppVersionService.class);

        JobInfo job = shadowOf(context.getSystemService(JobScheduler.class)).getPendingJob(155);
        assertEquals(AppUpdateJobService.class.getName(), job.getService().getClassName());
        // A persisted job is kept by the scheduler across device reboots.
        assertTrue(job.isPersisted());
        // Calling onStartJob by hand stands in for the scheduler firing job 155; it is expected to
        // start AppUpdateIntentService, which the next line runs.
        Robolectric.buildService(AppUpdateJobService.class).create().get().onStartJob(null);
        JobSteps.runService(AppUpdateIntentService.class);

        Notification notification = shadowOf(notifications).getNotification(238);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("market://details?id=com.calrolix.astrology.tellmyluck", tap.getDataString());
    }

    @Test
    public void theSameOrAnOlderVersionPostsNothing() {
        backend.server.setAndroidVersion(27);
        AppUpdateIntentService.start(context);
        JobSteps.runService(AppUpdateIntentService.class);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void withoutANetworkNothingIsAsked() {
        backend.server.setAndroidVersion(31);
        // With no active network info the service sees no connection, so even version 31, which
        // would otherwise notify, must post nothing.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppUpdateIntentService.start(context);
        JobSteps.runService(AppUpdateIntentService.class);
        assertEquals(0, shadowOf(notifications).size());
    }
}
