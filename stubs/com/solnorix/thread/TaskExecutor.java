// Stand-in for the host library's com.solnorix.thread.TaskExecutor: runs tasks on a background thread.
package com.solnorix.thread;

import com.solnorix.thread.task.BackgroundTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final BackgroundTask task) {
        executor.execute(task::doInBackground);
    }
}
