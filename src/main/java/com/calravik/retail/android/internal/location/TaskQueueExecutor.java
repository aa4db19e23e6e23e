/*
 * Adapts the runner's task queue to java.util.concurrent.Executor, so APIs that take an Executor
 * run their callbacks as named jobs on that queue.
 */
package com.calravik.retail.android.internal.location;

import com.calravik.retail.android.internal.reporting.NamedReportHandler;

import java.util.concurrent.Executor;

final class TaskQueueExecutor implements Executor {
    final GoogleTaskRunner runner;

    TaskQueueExecutor(GoogleTaskRunner runner) {
        this.runner = runner;
    }

    @Override
    public void execute(final Runnable task) {
        this.runner.taskQueue.execute(new NamedReportHandler() {
            @Override
            public String getName() {
                // Named after the wrapped runnable's class so the queued job can be identified.
                return "Executor:" + task.getClass().getName();
            }

            @Override
            public void run() {
                task.run();
            }
        });
    }
}
