// Stand-in for the Ogury SDK's background job task, which the app's OJService runs. The SDK's
// ad and data work can't be had here: a run is only counted, so a run of the job can be seen.
package com.xlab.ogury.job;

import android.app.Application;
import android.util.Log;

public class JobTask {
    private static int sRuns;

    public static int getRuns() {
        return sRuns;
    }

    public void run(Application application) {
        sRuns++;
        Log.i("JobTask", "job run for " + application.getPackageName());
    }
}
