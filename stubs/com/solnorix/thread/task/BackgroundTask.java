// Stand-in for the host library's com.solnorix.thread.task.BackgroundTask: work for TaskExecutor.
package com.solnorix.thread.task;

public abstract class BackgroundTask {
    public abstract void doInBackground();
}
