/*
 * Job service that creates a ScreenshotWatcher on the application context when its job starts and
 * releases it when the job stops or the service is destroyed. onStartJob first releases any
 * existing watcher and returns false, which tells the job framework that no work is still running.
 */
package com.zalratec.popcollage;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.zalratec.popcollage.utils.ScreenshotWatcher;

public class ScreenshotsJobService extends JobService {

    private ScreenshotWatcher screenshotWatcher;

    @Override
    public boolean onStartJob(JobParameters params) {
        if (screenshotWatcher != null){
           screenshotWatcher.release();
           screenshotWatcher = null;
        }
        screenshotWatcher = new ScreenshotWatcher(getApplicationContext());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        screenshotWatcher.release();
        screenshotWatcher = null;
        return false;
    }

    @Override
    public void onDestroy() {
        if (screenshotWatcher != null) {
            screenshotWatcher.release();
            screenshotWatcher = null;
        }
        super.onDestroy();
    }
}
