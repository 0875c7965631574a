/*
 * Gives each startup task its thread choice, a run condition and an optional wait, and links it to
 * the next task through one Runnable. start wraps runTask in the subclass's execute, then either
 * calls next at once or parks it in mNext. notifyWaitFinish and the parked next meet under the
 * task's own lock, so whichever of the two arrives second runs next, and it runs only once.
 * mWaitFinished is never reset, so a task object serves one start.
 */
package com.common.tasker;

/**
 * 启动任务基类。子类在 run() 中做事；由 TaskDispatcher 按优先级串起来，
 * 通过 start(next) 在基类指定的线程上执行，完成后调用 next 继续任务链。
 * 需要等待的任务（waitForNotifyFinish 返回 true）要等 notifyWaitFinish() 之后才继续，
 * 该通知可以在 run() 之内同步到达，也可以之后在任意线程到达；任务链从不阻塞线程等待。
 */
public abstract class Task implements Runnable {

    protected String mName = getClass().getSimpleName();

    // 数值小的先执行（TaskerUtils.sort 升序）
    private int mExecutePriority;
    // 进程模式：1 主进程，2 其他进程，3 所有进程（TaskerUtils.isMatchMode）
    private int mProcessMode = 1;

    /**
     * Set by the first notifyWaitFinish; tells start whether the notice came before it.
     */
    private boolean mWaitFinished;
    /**
     * Next step parked while waiting; cleared when handed over so it cannot run twice.
     */
    private Runnable mNext;

    public abstract void run();

    /**
     * 在 run() 之后检查，返回 true 时任务链暂停到 notifyWaitFinish()
     */
    protected boolean waitForNotifyFinish() {
        return false;
    }

    /**
     * Returning false skips run() and the wait; the chain moves straight on after
     * notifyNotRunConditionMakeEffect.
     */
    protected boolean getCanRunCondition() {
        return true;
    }

    /**
     * Called instead of run() when the condition fails; empty by default.
     */
    protected void notifyNotRunConditionMakeEffect() {
    }

    /**
     * 等待型任务完成，继续任务链；只生效一次
     */
    protected void notifyWaitFinish() {
        Runnable next;
        // Flag and parked next are read and cleared under the lock, but next runs outside it so
        // the rest of the chain does not hold this task's monitor.
        synchronized (this) {
            if (mWaitFinished) {
                return;
            }
            mWaitFinished = true;
            next = mNext;
            mNext = null;
        }
        // Null when start has not parked anything yet; start will then see the flag and continue
        // by itself.
        if (next != null) {
            next.run();
        }
    }

    /**
     * 在本任务的线程上执行，完成后调用 next（等待型任务在通知之后）
     */
    public void start(final Runnable next) {
        execute(new Runnable() {
            @Override
            public void run() {
                // runTask comes first, so a notify sent synchronously inside run() has already set
                // mWaitFinished before this check.
                if (runTask() && waitForNotifyFinish()) {
                    synchronized (Task.this) {
                        // If the notice already arrived, fall through and run next here; otherwise
                        // park it for notifyWaitFinish.
                        if (!mWaitFinished) {
                            mNext = next;
                            return;
                        }
                    }
                }
                // Reached when run() was skipped, no wait is needed, or the notice already came.
                next.run();
            }
        });
    }

    /**
     * 条件不满足时跳过，返回是否执行了 run()
     */
    protected boolean runTask() {
        if (!getCanRunCondition()) {
            notifyNotRunConditionMakeEffect();
            return false;
        }
        run();
        return true;
    }

    /**
     * 由子类决定在哪个线程执行
     */
    protected abstract void execute(Runnable runnable);

    public String getName() {
        return mName;
    }

    public int getExecutePriority() {
        return mExecutePriority;
    }

    /**
     * Returns this so setters can be chained.
     */
    public Task setExecutePriority(int executePriority) {
        mExecutePriority = executePriority;
        return this;
    }

    public int getProcessMode() {
        return mProcessMode;
    }

    public Task setProcessMode(int processMode) {
        mProcessMode = processMode;
        return this;
    }
}
