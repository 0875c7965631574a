/*
 * Runs the startup tasks for one app-lifecycle phase, each execute method building that phase's
 * fixed task list. execute drops null entries and tasks whose process mode does not fit the
 * current process, gives each remaining task its array index as priority, sorts the list with
 * TaskerUtils.sort, and starts the first one. executeFrom then starts each task with a
 * continuation that starts the next, so the tasks of a phase never overlap. The phase ends only
 * when the last task calls its continuation. Other processes may register their own Application
 * here so their tasks have a Context.
 */
package com.common.common.utils;

import android.app.Application;
import android.content.Context;

import com.common.tasker.Task;
import com.common.tasker.TaskerUtils;
import com.common.tasks.AdsAgreeGpTask;
import com.common.tasks.AdsAgreeOverseaTask;
import com.common.tasks.AdsAgreeTask;
import com.common.tasks.AdsInitTask;
import com.common.tasks.AgeShowTask;
import com.common.tasks.AnrMonitorTask;
import com.common.tasks.AppLaunchTask;
import com.common.tasks.AppStartTask;
import com.common.tasks.BuglySDKTask;
import com.common.tasks.DevicePerformanceTask;
import com.common.tasks.DoConfigTask;
import com.common.tasks.EnterConfirmPageTask;
import com.common.tasks.EnterGameTask;
import com.common.tasks.FirebaseInitTask;
import com.common.tasks.GDPRInitTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.GaidInitTask;
import com.common.tasks.GameFirstSceneTask;
import com.common.tasks.JniLoadTask;
import com.common.tasks.LoginInitTask;
import com.common.tasks.MiitInitTask;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.PayInitTask;
import com.common.tasks.PrivacyTask;
import com.common.tasks.ProxyHandlerTask;
import com.common.tasks.ProxyIAMTask;
import com.common.tasks.StartLayoutTask;
import com.common.tasks.StatisticInitTask;
import com.common.tasks.WelcomeHelperTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动任务调度：UserApp 的各阶段（launch、start、agree、resume、game）各有一组任务，
 * 按优先级依次执行，每个任务在其基类指定的线程上运行；等待型任务在 notifyWaitFinish 之后才继续下一个。
 */
public class TaskDispatcher {
    private static final String TAG = "TaskerDispatcher";

    /**
     * Set only by registerApplicationForOtherProcess and never cleared here.
     */
    private static Application sOtherProcessApp;

    /**
     * 非主进程注册 Application，供该进程的任务使用
     */
    public static void registerApplicationForOtherProcess(Application app) {
        sOtherProcessApp = app;
    }

    /**
     * 主进程中为 null
     */
    public static Context getApplicationForOtherProcess() {
        return sOtherProcessApp;
    }

    /**
     * Application 创建（及退出后重新初始化）
     */
    public static void executeLaunch(Application app) {
        // A null entry marks Firebase as skipped; execute drops it, and the tasks after it keep
        // their original indexes as priorities.
        Task firebase = LocationUtils.isLocalConfigInForeign() ? new FirebaseInitTask() : null;
        execute(app, "launch", new AppLaunchTask(), new ProxyHandlerTask(), new ProxyIAMTask(), new AppStartTask(),
                new PayInitTask(), new LoginInitTask(), new GDPRInitTask(), firebase,
                new AdsInitTask().setProcessMode(3), new JniLoadTask().setProcessMode(2), new AnrMonitorTask());
    }

    /**
     * 启动页：布局 → 隐私 → GDPR → 年龄 → 确认页 → 更新配置 → 开屏 → 进入游戏
     */
    public static void executeStart(Application app) {
        execute(app, "start", new StartLayoutTask(), new PrivacyTask(), new GDPRTask(), new AgeShowTask(),
                new EnterConfirmPageTask(), new DoConfigTask(), new WelcomeHelperTask(), new EnterGameTask());
    }

    /**
     * 用户同意隐私政策后
     */
    public static void executeAgree(Application app) {
        Task ads;
        // Region is checked before channel, so a China config picks AdsAgreeTask even for a
        // channel containing "google"; otherwise a "google" channel picks AdsAgreeGpTask and every
        // other channel picks AdsAgreeOverseaTask.
        if (LocationUtils.isLocalConfigInChina()) {
            ads = new AdsAgreeTask();
        } else if (ChannelUtil.instance().getAppChannel().contains("google")) {
            ads = new AdsAgreeGpTask();
        } else {
            ads = new AdsAgreeOverseaTask();
        }
        execute(app, "agree", ads, new MiitInitTask(), new GaidInitTask(), new OnlineConfigTask(), new BuglySDKTask(),
                new StatisticInitTask());
    }

    /**
     * 启动页第一次获得焦点
     */
    public static void executeResume(Application app) {
        execute(app, "resume", new DevicePerformanceTask());
    }

    /**
     * 游戏第一个场景加载完成
     */
    public static void executeGame(Application app) {
        execute(app, "game", new GameFirstSceneTask());
    }

    private static void execute(Context context, String phase, Task... tasks) {
        List<Task> list = new ArrayList<>();
        for (int i = 0; i < tasks.length; i++) {
            // 优先级即列表中的顺序，只保留与当前进程匹配的任务
            if (tasks[i] != null && TaskerUtils.isMatchMode(context, tasks[i].getProcessMode())) {
                // The priority is the index in the full array, not in the filtered list. If
                // firebase is null at index 7, AdsInitTask still gets priority 8, so gaps can
                // appear.
                list.add(tasks[i].setExecutePriority(i));
            }
        }
        TaskerUtils.sort(list);
        Logger.LogD(TAG, "execute " + phase + " tasks: " + list.size());
        // If no task survives the filter, executeFrom logs that the phase is finished and returns
        // at once.
        executeFrom(phase, list, 0);
    }

    private static void executeFrom(final String phase, final List<Task> list, final int index) {
        if (index >= list.size()) {
            Logger.LogD(TAG, phase + " tasks finish");
            return;
        }
        Task task = list.get(index);
        Logger.LogD(TAG, phase + " task start【" + task.getName() + "】");
        // The next task starts only when this task runs the Runnable. A task that never runs it
        // stops the rest of the phase, and the next task runs on whatever thread the Runnable was
        // called from.
        task.start(new Runnable() {
            @Override
            public void run() {
                executeFrom(phase, list, index + 1);
            }
        });
    }
}
