/*
 * Job that only launches the update check and reports itself finished at once; onStopJob returning
 * false tells the scheduler not to retry this run if it is stopped.
 */
package com.calrolix.astrology.tellmyluck.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * JobScheduler counterpart of the daily alarm in CheckAppVersionService: it hands the version
 * check to AppUpdateIntentService.
 */
public class AppUpdateJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        AppUpdateIntentService.start(getApplicationContext());
        // The work runs in the started service, so the job itself is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
