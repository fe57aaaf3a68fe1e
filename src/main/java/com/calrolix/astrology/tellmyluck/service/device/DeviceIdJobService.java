/*
 * Job that only starts the device id sync and reports itself finished straight away; returning
 * false from onStopJob asks the scheduler not to retry a stopped run.
 */
package com.calrolix.astrology.tellmyluck.service.device;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * JobScheduler counterpart of the weekly alarm in DeviceIdScheduler: it hands the device id sync
 * to DeviceIdService.
 */
public class DeviceIdJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        DeviceIdService.start(getApplicationContext());
        // The work runs in the started service, so the job itself is done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
