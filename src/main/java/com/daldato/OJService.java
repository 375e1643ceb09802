/*
 * Job-scheduler entry point that runs a JobTask synchronously with the application object, reports
 * the job finished, and asks for a reschedule if stopped.
 */
package com.daldato;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.xlab.ogury.job.JobTask;

public class OJService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        new JobTask().run(getApplication());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
