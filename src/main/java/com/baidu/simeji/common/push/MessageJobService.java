package com.baidu.simeji.common.push;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.baidu.simeji.common.util.task.TaskExecutor;

public class MessageJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().handleMessages(MessageJobService.this);
                jobFinished(params, false);
            }
        });

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
