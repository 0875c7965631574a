/*
 * Runs the task synchronously on whatever thread starts it, so the next task follows on that same
 * thread.
 */
package com.common.tasker;

/**
 * 在调用者（任务链当前所在）的线程上直接执行
 */
public abstract class CurrentThreadTask extends Task {

    @Override
    protected void execute(Runnable runnable) {
        runnable.run();
    }
}
