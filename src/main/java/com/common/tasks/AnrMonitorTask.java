/*
 * Decides at launch whether to watch the main thread for ANRs by combining local constants, device
 * memory checks and online config into one switch. When the switch is on, an ANRWatchDog is
 * started after a configurable delay. On an ANR, apps that are not of type APP skip the report
 * when offline, in the background, after an earlier exception, or when an existing main activity's
 * game activity is inactive. Otherwise the run time is stored on low-memory devices, an
 * app_exception event is sent and flushed, and the app exits 200 ms later.
 */
package com.common.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.net.NetworkManager;
import com.common.common.statistic.BuglyHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.Logger;
import com.common.common.utils.MemoryUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.newstatistic.NDStatisticsAgent;
import com.common.tasker.CurrentMainThreadTask;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import java.util.HashMap;

public class AnrMonitorTask extends CurrentMainThreadTask {

    public static final String TAG = "Launch-AnrMonitorTask";

    private final String version = "1.1.3";

    /**
     * Sent as exception_type in the app_exception event to mark the exception as an ANR.
     */
    private final int ANR_MONITOR_ANR_TYPE = 7;
    private String ANR_MONITOR_RUN_TIME = "anrRunTime";
    private String APP_EXCEPTION_EVENT = "app_exception";
    private String DEVICE_LOW_MEMORY = "device_low_memory";
    private String DEVICE_MEMORY_SIZE = "device_memory_size";
    private String DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size";
    private String APP_EXCEPTION_EVENT_TYPE = "exception_type";


    private String TIPS_TITLE = "ANR拦截";
    private String TIPS_CONTENT = "检测到了主线程发生4.5S卡顿";

    @Override
    public void run() {
        // 本地ANR监控开关，默认关闭
        boolean anrMonitorLocalSwitcher = ConstantReader.getAdsContantValueBool("enableAnrMonitor", false);
        Logger.LogD(TAG, "Current fetched Anr monitor switcher local " + anrMonitorLocalSwitcher);
        // For APP-type apps the local switch is kept as read; for other types it stays on only on
        // low-memory devices.
        if (anrMonitorLocalSwitcher && !AppType.APP.name.equals(UserAppHelper.getAppType())) {
            if (!DevicesUtils.isLowMemoryDevice(UserApp.curApp())) {
                anrMonitorLocalSwitcher = false;
                Logger.LogD(TAG, "Anr monitor switcher local close for high memory device");
            }
        }

        boolean anrMonitorLowMemorySwitcher = ConstantReader.getAdsContantValueBool("enableAnrMonitorInLowMemoryDevice", false);
        // Stays on only when both the constant is set and the device passes isOneGMemoryDevice.
        if (anrMonitorLowMemorySwitcher && DevicesUtils.isOneGMemoryDevice(UserApp.curApp())) {
            anrMonitorLowMemorySwitcher = true;
        } else {
            anrMonitorLowMemorySwitcher = false;
        }
        Logger.LogD(TAG, "Current fetched Anr monitor switcher local in low memory device " + anrMonitorLowMemorySwitcher);

        // 在线参数为0代表关闭状态，默认值取自本地开关
        int onLineSwitcher = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"), (!anrMonitorLocalSwitcher && !anrMonitorLowMemorySwitcher) ? 0 : 1);
        boolean isOnlineSwitcherOpen = onLineSwitcher == 0 ? false : true;
        if (isOnlineSwitcherOpen) {
            int memoryThreshold = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("anr_monitor_memory_threshold"), 0);
            // A threshold of 0 means no memory restriction; any other value closes monitoring
            // unless isUnderLineMemoryDevice accepts the device for that threshold.
            if (memoryThreshold != 0) {
                if (!DevicesUtils.isUnderLineMemoryDevice(UserApp.curApp(), memoryThreshold)) {
                    isOnlineSwitcherOpen = false;
                    Logger.LogD(TAG, "Anr monitor switcher close, current device memory mismatch memory threshold");
                }
            }
        }

        if (isOnlineSwitcherOpen) {
            Logger.LogD(TAG, "Current fetched Anr monitor switcher online " + isOnlineSwitcherOpen);
            // 本地参数配置开关
            int localDelaySec = ConstantReader.getAdsContantValueInt("anrMonitorDelaySec", anrMonitorLowMemorySwitcher ? 0 : 25);
            Logger.LogD(TAG, "Current fetched local delay time " + localDelaySec + "(s)");
            // 根据线上参数调整，时间单位为s
            int onlineDelaySec = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"), localDelaySec);
            Logger.LogD(TAG, "Current fetched online delay time " + onlineDelaySec + "(s)");
            // 延时开启
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAnrMonitor();
                }
            }, onlineDelaySec * 1000L);
        } else {
            Logger.LogD(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
            Logger.LogD(TAG, "当前ANR监控开关关闭，开启ANR监控失败");
        }
    }

    /**
     * 开启ANR异常监控
     */
    private void initAnrMonitor() {
        Logger.LogD(TAG, "本地ANR监控开关生效，即将开启ANR监控...");
        boolean ignoreBuglyReportDefaultSwitch = ConstantReader.getAdsContantValueBool("ignoreBuglyReport", true);
        // 判断是否忽略bugly崩溃信息上报，默认为忽略
        boolean ignoreBuglyReport = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report"), ignoreBuglyReportDefaultSwitch ? 1 : 0) == 0 ? false : true;
        Logger.LogD(TAG, "在线参数ANR监控开关生效，即将开启ANR监控...");
        int precision = 1 * 1000;
        int threshold = 4 * 1000;
        // 忽略bugly上报时延时为0，否则为200ms
        int delayReportTime = ignoreBuglyReport == true ? 0 : 200;
        String monitorSetting = TypeUtil.ObjectToString(BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting"));
        if (!TextUtils.isEmpty(monitorSetting)) {
            // Expected format is "<precision>_<threshold>" in milliseconds, e.g. "500_4500"; any
            // other number of parts keeps the defaults, and if only the second number fails to
            // parse, the new precision stays with the default threshold.
            String[] params = monitorSetting.split("_");//数组数据分别为精度（第1个）、卡顿阈值（第2个）
            if (params.length == 2) {
                try {
                    precision = Integer.parseInt(params[0]);
                    threshold = Integer.parseInt(params[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // 根据精度、阈值、延时上报时间与5S之差计算理论过滤率
        double anrMonitorFilterRate = 1 - Math.min((Math.max(precision + threshold + delayReportTime, 5 * 1000) - 5 * 1000) * 1.0 / precision, 1);
        Logger.LogD(TAG, "开启ANR监控，监控数据配置参数分别为：precision:" + precision + "(ms)" + " threshold:" + threshold + "（ms） reportToBugly:" + !ignoreBuglyReport + " delayReportTime:" + delayReportTime + "ms");
        Logger.LogD(TAG, "ANR监控理论过滤率：" + (int) Math.ceil(anrMonitorFilterRate * 100) + "%");

        // The listener is invoked on the watchdog's own thread, not on the main thread;
        // setIgnoreDebugger(true) keeps ANRs reported even while a debugger is attached.
        new ANRWatchDog(threshold).setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                Logger.LogD(TAG, "监控到了主线程ANR卡顿");
                doReleaseANRIntercept();
            }
        }).setIgnoreDebugger(true).start();
    }

    /**
     * 弹窗进行提示
     */
    private void doDebugANRIntercept() {
        // Posts to the main Looper because the dialog must be built there; when no live activity
        // is found it falls back to a toast.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = null;
                if (ActManager.getInstance().getGameTemplate() != null) {
                    activity = ActManager.getInstance().getGameTemplate().getAct();
                } else if (ActManager.getInstance().getStartTemplate() != null) {
                    activity = ActManager.getInstance().getStartTemplate().getAct();
                }
                if (activity == null || activity.isFinishing()) {
                    ToastUtils.getInstances().showToast(TIPS_CONTENT);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(TIPS_TITLE)
                            .setMessage(TIPS_CONTENT)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * 上报ANR异常后退出应用
     */
    private void doReleaseANRIntercept() {
        // These filters apply only to apps whose type is not APP; APP-type apps always go on to
        // report and exit.
        if (!AppType.APP.name.equals(UserAppHelper.getAppType())) {
            // 断网跳过异常上报
            if (!NetworkManager.getInstance().isConnect(UserAppHelper.curApp())) {
                Logger.LogD(TAG, "当前处于断网状态，不进行ANR异常捕获");
                return;
            }

            // 非前台状态跳过异常上报
            if (ActivityLifecycleCallbackUtils.getInstance(UserApp.curApp()).isBackground()) {
                Logger.LogD(TAG, "当前进程处于后台，不进行ANR异常捕获");
                return;
            }

            // 若之前已经发生过异常，跳过异常上报
            if (BuglyHelper.isHappenException()) {
                Logger.LogD(TAG, "已发生异常，不进行ANR异常捕获");
                return;
            }

            // 若GameAct不处于前台，跳过异常上报
            if (UserAppHelper.getInstance().getMainAct() != null) {
                if (!UserAppHelper.getInstance().isGameActivityActive()) {
                    Logger.LogD(TAG, "GameAct不再前台，不进行ANR异常捕获");
                    return;
                }
            }
        }

        checkNextLaunchDelayAds();

        // 新事件上报
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);

        // 使用handler延时退出应用
        Looper.prepare();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserAppHelper.getInstance().doAppExit();
            }
        }, 200);
        Looper.loop();
    }

    /**
     * 若设备内存小于3G，存入当前应用运行时间
     */
    private void checkNextLaunchDelayAds() {
        // Stores the time since UserApp.APP_LAUNCH in whole seconds, e.g. 90500 ms is saved as 90,
        // and nothing is stored when that event has no recorded time.
        if (DevicesUtils.isLowMemoryDevice(UserApp.curApp())) {
            Long runTime = EventTimeTracker.getInstance().getNowTimeDiffFromEvent(UserApp.APP_LAUNCH);
            if (runTime != null) {
                Logger.LogD(TAG, "当前设备内存小于3G, 存入当前应用运行时间 : " + runTime);
                SharedPreferencesUtil.getInstance().setLong(ANR_MONITOR_RUN_TIME, runTime / 1000);
            }
        }
    }

    /**
     * 新异常系统使用
     */
    private void reportNewEventCrash(int appExceptionType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(APP_EXCEPTION_EVENT_TYPE, appExceptionType);
        map.put(DEVICE_LOW_MEMORY, MemoryUtil.sysLowMemory(UserAppHelper.curApp()));
        map.put(DEVICE_MEMORY_SIZE, (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));// M为单位
        map.put(DEVICE_AVAIL_MEMORY_SIZE, (int) (DevicesUtils.getAvailMemory(UserAppHelper.curApp()) / (1024 * 1024)));// M为单位
        StatisticUtils.onNewEvent(APP_EXCEPTION_EVENT, map);
        // Flushes straight after queuing the event because the app exits shortly afterwards.
        NDStatisticsAgent.getInstance().flush();
    }
}
