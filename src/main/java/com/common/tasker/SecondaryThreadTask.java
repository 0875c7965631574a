/*
 * Overrides start so the chain never waits on this task: waitForNotifyFinish is not consulted, and
 * next runs on the starting thread.
 */
package com.common.tasker;

import com.common.common.UserAppHelper;

/**
 * 提交到子线程池执行，不阻塞任务链：提交后任务链立即继续
 */
public abstract class SecondaryThreadTask extends Task {

    @Override
    public void start(Runnable next) {
        execute(new Runnable() {
            @Override
            public void run() {
                runTask();
            }
        });
        // May run before the pooled task does, so a later task must not rely on this one's result.
        next.run();
    }

    @Override
    protected void execute(Runnable runnable) {
        UserAppHelper.getThreadPool().execute(runnable);
    }
}
