package com.jh.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.adv.core.AdsManager;
import com.common.common.BaseActivityHelper;
import com.common.common.Constant;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.game.GameActHelper;
import com.jh.view.ProcessView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton: every instance field below is shared by all callers that go through
 * getInstance.
 */
public class AdsTestUtils {
    private static final String TAG = "AdsTestUtils";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-constructed object.
     */
    private static volatile AdsTestUtils adsTestUtils;
    /**
     * Written only by setLogView; the closeRun methods and the lifecycle callbacks do nothing
     * while it is false. A later setLogView call can set it back to false.
     */
    public static boolean isOpenAdsTest = false;

    /**
     * Highest total PSS in MB seen by setMemoryMonitor so far; it only ever grows.
     */
    private long pssPeakValue = 0;
    /**
     * Millisecond timestamp of the last close accepted by allowClose. Starting at 0 makes the
     * first call pass, since the current time minus 0 is far above 1000.
     */
    private long closeTime = 0;

    /**
     * True once the floating close button has been attached for the current show cycle.
     * showCloseButton and hiddenCloseButton reset it to false.
     */
    private volatile boolean showButton = false;

    /**
     * Each flag becomes true once an automatic close of that ad kind has run. The matching
     * closeRun method resets it, and the matching runnable checks and sets it so that it forces at
     * most one close per reset.
     */
    private volatile boolean hasInterClose = false;
    private volatile boolean hasHomeInterClose = false;
    private volatile boolean hasVideoClose = false;

    /**
     * Bound to the main looper so that view work started from other threads (hiddenCloseButton,
     * setLogView) runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static so that the static nested DragRelativeView can read the progress view bounds for hit
     * testing. Both views are assigned by setMemoryLayOut and updated by setMemoryMonitor.
     */
    private static ProcessView myCircularProgressBar;
    private static TextView tvLesMsg;
    /**
     * Used as both the initial delay and the period, in seconds, of the memory refresh task.
     */
    private static final int MEMORY_TIME = 1;//s

    /**
     * Holds only the callback from the most recent closeRun call, so a later call replaces an
     * earlier one. The forceExit methods invoke it after a successful close.
     */
    private CloseAdsCallback closeAdsCallback;
    /**
     * Click action of the floating close button. It is set by showCloseButton or built once on
     * demand in onActivityStarted.
     */
    private View.OnClickListener onClickListener;

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static AdsTestUtils getInstance() {
        if (adsTestUtils == null) {
            synchronized (AdsTestUtils.class) {
                if (adsTestUtils == null) {
                    adsTestUtils = new AdsTestUtils();
                }
            }
        }
        return adsTestUtils;
    }

    /**
     * Must be called for onActivityStarted and onActivityDestroyed to run; a null application is
     * ignored.
     */
    public void registerActivityLifecycleCallbacks(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Clears the interstitial flag and stores the callback before acting, so a later
     * runnableCloseInter run is not skipped. Only when test mode is on does it force a close,
     * choosing the path by the AppLocation config value: 0 uses forceExitInter, any other value
     * uses forceExitInterGoogle.
     */
    public void closeRunInter(Context context, CloseAdsCallback closeAdsCallback) {
        Logger.LogD(TAG, "closeRunInter");
        hasInterClose = false;
        this.closeAdsCallback = closeAdsCallback;
        if(isOpenAdsTest){
            if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
                forceExitInter();
            } else {
                forceExitInterGoogle();
            }
        }
    }

    /**
     * Same steps as closeRunInter but resets the home-interstitial flag. The close itself takes
     * the same forceExitInter or forceExitInterGoogle path.
     */
    public void closeRunHomeInter(CloseAdsCallback closeAdsCallback) {
        Logger.LogD(TAG, "closeRunHomeInter");
        hasHomeInterClose = false;
        this.closeAdsCallback = closeAdsCallback;
        if(isOpenAdsTest) {
            if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
                forceExitInter();
            } else {
                forceExitInterGoogle();
            }
        }
    }

    /**
     * Video counterpart of closeRunInter: it resets hasVideoClose and, in test mode, chooses
     * between forceExitVideo and forceExitVideoGoogle by AppLocation.
     */
    public void closeRunVideo(Context context, CloseAdsCallback closeAdsCallback) {
        Logger.LogD(TAG, "closeRunVideo");
        hasVideoClose = false;
        this.closeAdsCallback = closeAdsCallback;
        if(isOpenAdsTest) {
            if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
                forceExitVideo();
            } else {
                forceExitVideoGoogle();
            }
        }
    }

    /**
     * Meant to be posted with a delay by ad code. If the interstitial was already closed it
     * returns. Otherwise it sets the flag first, so that a second run is skipped, and forces the
     * close. Unlike closeRunInter, it does not check isOpenAdsTest.
     */
    public Runnable runnableCloseInter = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("AdsTestUtils RunnableCloseInt ");
            if (hasInterClose) {
                DAULogger.LogDByDebug("AdsTestUtils 插屏广告自动关闭了，不需要定时关闭 ");
                return;
            }
            hasInterClose = true;
            if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
                forceExitInter();
            } else {
                forceExitInterGoogle();
            }
        }
    };

    /**
     * Home-interstitial twin of runnableCloseInter, guarded by hasHomeInterClose, using the same
     * interstitial close paths.
     */
    public Runnable runnableCloseHomeInter = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("AdsTestUtils RunnableCloseInt2 ");
            if (hasHomeInterClose) {
                DAULogger.LogDByDebug("AdsTestUtils Home插屏广告自动关闭了，不需要定时关闭 ");
                return;
            }
            hasHomeInterClose = true;
            if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
                forceExitInter();
            } else {
                forceExitInterGoogle();
            }
        }
    };

    /**
     * Video twin of runnableCloseInter, guarded by hasVideoClose, choosing between forceExitVideo
     * and forceExitVideoGoogle.
     */
    public Runnable runnableCloseVideo = new Runnable() {
        @Override
        public void run() {
            DAULogger.LogDByDebug("AdsTestUtils RunnableCloseVideo ");
            if (hasVideoClose) {
                DAULogger.LogDByDebug("AdsTestUtils 视频广告自动关闭了，不需要定时关闭 ");
                return;
            }
            hasVideoClose = true;
            if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0) {
                forceExitVideo();
            } else {
                forceExitVideoGoogle();
            }
        }
    };

    /**
     * Only the started and destroyed hooks do any work: they attach the floating close button to
     * ad-hosting activities and detach it when its activity goes away.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (!isOpenAdsTest) {
                return;
            }
            DAULogger.LogD("AdsTestUtils onActivityStarted :" + activity.getClass().getSimpleName());
            // Activities whose simple name contains StartAct, and the main activity, never get the
            // button, so it lands only on other activities such as full-screen ad screens.
            if (activity.getClass().getSimpleName().contains("StartAct")) {
                DAULogger.LogD("AdsTestUtils onActivityStarted StartAct");
                return;
            }

            if (activity == UserAppHelper.getInstance().getMainAct()) {
                DAULogger.LogD("AdsTestUtils onActivityStarted MainAct");
                return;
            }

            // Attaches when no button is up in this cycle. Activities with Unity in their simple
            // name re-attach on every start, even when showButton is already true.
            if (!showButton || activity.getClass().getSimpleName().contains("Unity")) {
                showButton = true;

                // The listener is built once and reused. A click hides the button and goes through
                // closeRunVideo with an empty callback, so the video close path is used whatever
                // the ad kind, and closeAdsCallback becomes that empty callback.
                if (onClickListener == null) {

                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FloatCloseButton.getInstance().hiddenCloseButton();
                            DAULogger.LogD("AdsCloseButtonUtil onClick");
                            closeRunVideo(UserAppHelper.getInstance().getMainAct(), new AdsTestUtils.CloseAdsCallback() {
                                @Override
                                public void onAdsClose() {

                                }
                            });
                        }
                    };
                }
                // Attach comes before setting the listener, so the listener is given to the button
                // on its new activity.
                FloatCloseButton.getInstance().attach(activity);
                FloatCloseButton.getInstance().setOnClickListener(onClickListener);

            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!isOpenAdsTest) {
                return;
            }
            // Detaches only when the destroyed activity is the one hosting the button, so the
            // button is not left tied to a finished activity.
            if (activity == FloatCloseButton.getInstance().getActivity()) {
                hiddenCloseButton();
            }
        }
    };

    /**
     * These accessors let ad code mark a kind as already closed, so that a pending close runnable
     * returns early, or clear the mark.
     */
    public boolean isHasInterClose() {
        return hasInterClose;
    }

    public void setHasInterClose(boolean hasInterClose) {
        this.hasInterClose = hasInterClose;
    }

    public boolean isHasHomeInterClose() {
        return hasHomeInterClose;
    }

    public void setHasHomeInterClose(boolean hasHomeInterClose) {
        this.hasHomeInterClose = hasHomeInterClose;
    }

    public boolean isHasVideoClose() {
        return hasVideoClose;
    }

    public void setHasVideoClose(boolean hasVideoClose) {
        this.hasVideoClose = hasVideoClose;
    }

    /**
     * The three branches are tried in this order. If the top activity is live and is not the main
     * activity, it is finished. If the top is the main activity, the code removes an extra root
     * window through reflection; failing that, it either starts GameAct or drops the last content
     * child. If the top is null or finishing, it only logs.
     */
    private void forceExitInter() {
        DAULogger.LogDByDebug("AdsTestUtils forceExitInter ");
        // The top activity comes from the shared lifecycle tracker, and the main activity from
        // UserAppHelper. Comparing the two tells an ad activity apart from the game's own screen.
        Activity topAct = ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct();
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (topAct != null && !topAct.isFinishing() && !(topAct == activity)) {
            topAct.finish();
            if (closeAdsCallback != null) {
                closeAdsCallback.onAdsClose();
            }
        } else if (topAct != null && !topAct.isFinishing()) {
            // Reflection on the framework's hidden global window manager. Any lookup or invoke
            // failure is logged and falls through to the task-based handling below.
            try {
                Class<?> wmgClass = Class.forName("android.view.WindowManagerGlobal");
                Field mWMG = wmgClass.getDeclaredField("sDefaultWindowManager");
                mWMG.setAccessible(true);
                Object wmg = mWMG.get(wmgClass);
                Field mViewsFiled = wmg.getClass().getDeclaredField("mViews");
                mViewsFiled.setAccessible(true);
                Method removeViewMethod = wmgClass.getMethod("removeView", View.class, boolean.class);
                ArrayList<View> mViews = (ArrayList<View>) mViewsFiled.get(wmg);
                // Index 0 of the root view list is left alone, so removal needs at least two
                // roots. With only one root, nothing is removed here and control falls through.
                if (mViews != null && mViews.size() > 1) {
                    DAULogger.LogDByDebug("views " + mViews + " size " + mViews.size());
                    DAULogger.LogDByDebug("移除广告Window，退出插屏，forceExit");
                    // Removes the first root after index 0 whose toString does not contain the
                    // excluded floater class name, then stops, so at most one window goes per
                    // call. The callback and the return follow once more than one root exists.
                    for (int i = 1; i < mViews.size(); i++) {
                        if (mViews.get(i).toString().contains("cn.uc.gamesdk.lib.ui.view.floater.FloatWindowView")) {
                            continue;
                        }
                        removeViewMethod.invoke(wmg, mViews.get(i), true);
                        break;
                    }

                    if (closeAdsCallback != null) {
                        closeAdsCallback.onAdsClose();
                    }
                    return;
                }
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | NoSuchMethodException e) {
                DAULogger.LogDByDebug("移除广告Window失败" + e.getMessage());
            } catch (InvocationTargetException e) {
                DAULogger.LogDByDebug("移除广告Window失败" + e.getMessage());
            }
            // Asks the system for the running task's top activity by short class name, which
            // decides between relaunching GameAct and trimming the content view.
            ActivityManager activityManager = (ActivityManager) topAct.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName cn = runningTaskInfo.topActivity;
            String shortClassName = cn.getShortClassName();
            DAULogger.LogDByDebug("shortClassName " + shortClassName);
            // When the task's top is not GameAct, the code resolves <package>.GameAct by name and
            // starts it to cover the ad. If that class is missing, only a stack trace is printed
            // and no callback fires.
            if (!shortClassName.contains("GameAct")) {
                Class<?> aClass = null;
                try {
                    aClass = Class.forName(topAct.getPackageName() + ".GameAct");
                    topAct.startActivity(new Intent(topAct, aClass));
                    DAULogger.LogDByDebug("移除广告activity，退出插屏，forceExit");
                    if (closeAdsCallback != null) {
                        closeAdsCallback.onAdsClose();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                DAULogger.LogDByDebug("移除广告View，退出插屏，forceExit");
                // When GameAct is on top, the ad is taken as the last child added to
                // android.R.id.content. With children [gameView, adView] it removes adView. With
                // one child nothing is removed and no callback fires.
                ViewGroup contentView = topAct.getWindow().getDecorView().findViewById(android.R.id.content);
                if (contentView != null && contentView.getChildCount() > 1) {
                    contentView.removeViewAt(contentView.getChildCount() - 1);
                    if (closeAdsCallback != null) {
                        closeAdsCallback.onAdsClose();
                    }
                }

            }
        } else {
            DAULogger.LogDByDebug("其他原因，不能强制退出广告页");
        }
    }

    /**
     * Same first branch as forceExitInter. When the main activity is on top, it skips reflection
     * and task lookup and only removes the last content child, when there is more than one.
     */
    private void forceExitInterGoogle() {
        DAULogger.LogDByDebug("AdsTestUtils forceExitInterGoogle ");
        Activity topAct = ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct();
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (topAct != null && !topAct.isFinishing() && !(topAct == activity)) {
            topAct.finish();
            if (closeAdsCallback != null) {
                closeAdsCallback.onAdsClose();
            }

        } else if (topAct != null && !topAct.isFinishing()) {
            DAULogger.LogDByDebug("admob自定义信息流拼插屏，forceExit");
            ViewGroup contentView = topAct.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null && contentView.getChildCount() > 1) {
                contentView.removeViewAt(contentView.getChildCount() - 1);
                if (closeAdsCallback != null) {
                    closeAdsCallback.onAdsClose();
                }
            }
        } else {
            DAULogger.LogDByDebug("其他原因，不能强制退出广告页");
        }
    }

    /**
     * The second branch here does not require the top activity to be unfinished. It only
     * relaunches GameAct when the task's top is something else; if GameAct is already on top,
     * nothing is closed and no callback fires.
     */
    private void forceExitVideo() {
        DAULogger.LogDByDebug("AdsTestUtils forceExitVideo ");
        Activity topAct = ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct();
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        DAULogger.LogDByDebug("AdsTestUtils topActivity " + topAct);
        if (topAct != null && !topAct.isFinishing() && !(topAct == activity)) {
            topAct.finish();
            if (closeAdsCallback != null) {
                closeAdsCallback.onAdsClose();
            }
        } else if (topAct != null) {
            ActivityManager activityManager = (ActivityManager) topAct.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName cn = runningTaskInfo.topActivity;
            String shortClassName = cn.getShortClassName();
            DAULogger.LogDByDebug("shortClassName " + shortClassName);
            if (!shortClassName.contains("GameAct")) {
                Class<?> aClass = null;
                try {
                    aClass = Class.forName(topAct.getPackageName() + ".GameAct");
                    topAct.startActivity(new Intent(topAct, aClass));
                    DAULogger.LogDByDebug("移除广告activity，退出激励视频，forceExit");
                    if (closeAdsCallback != null) {
                        closeAdsCallback.onAdsClose();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            DAULogger.LogDByDebug("其他原因，不能强制退出广告页");
        }
    }

    /**
     * The only close here is finishing a live, non-main top activity. For the main activity it
     * only logs.
     */
    private void forceExitVideoGoogle() {
        DAULogger.LogDByDebug("AdsTestUtils forceExitVideoGoogle ");
        Activity topAct = ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct();
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (topAct != null && !topAct.isFinishing() && !(topAct == activity)) {
            topAct.finish();
            if (closeAdsCallback != null) {
                closeAdsCallback.onAdsClose();
            }
        } else {
            DAULogger.LogDByDebug("其他原因，不能强制退出广告页");
        }
    }


    /**
     * Resets showButton, stores the listener and waits 500 ms before attaching. If the lifecycle
     * callback attached a button in the meantime, showButton is already true and this does
     * nothing. The no-argument Handler needs a Looper on the calling thread.
     */
    public void showCloseButton(View.OnClickListener onClickListener) {
        showButton = false;
        DAULogger.LogD("AdsTestUtils showCloseButton  AppLocation " + ConstantReader.getAdsContantValueInt("AppLocation", 0));
        this.onClickListener = onClickListener;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set to true before the Unity check, so for a Unity activity no
                // button is attached here. onActivityStarted still attaches for Unity names
                // because it bypasses showButton.
                if (!showButton) {
                    showButton = true;
                    Activity topAct = ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct();
                    if (topAct != null && topAct.getClass().getSimpleName().contains("Unity")) {
                        return;
                    }
                    FloatCloseButton.getInstance().attach(topAct);
                    FloatCloseButton.getInstance().setOnClickListener(onClickListener);
                }
            }
        }, 500);
    }

    /**
     * Clears showButton so that the next showCloseButton or activity start can attach again.
     * Detach runs at once on the main thread, or is posted there from any other thread.
     */
    public void hiddenCloseButton() {
        showButton = false;
        DAULogger.LogD("AdsTestUtils hiddenCloseButton");
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FloatCloseButton.getInstance().detach();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    FloatCloseButton.getInstance().detach();

                }
            });
        }
    }

    /**
     * Debounce: returns true at most once per second. With closeTime at 10000, a call at 10500
     * gives 500, not above 1000, so it returns false. A call at 11001 returns true and stores
     * 11001.
     */
    public boolean allowClose() {
        if (System.currentTimeMillis() - closeTime > 1000) {
            setCloseTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Maps the ids given to the test buttons in setLogView onto AdsManager calls. 100003 and
     * 100005 differ only in the placement string, auto or home, and 100004 and 100006 only in the
     * number passed to showVideo. Unknown ids are ignored.
     */
    private final View.OnClickListener adsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DAULogger.LogD("....." + v.getId());
            switch (v.getId()) {
                case 100001:
                    DAULogger.LogD(".....100001");
                    AdsManager.getInstance().showBanner(0, false);
                    break;
                case 100002:
                    AdsManager.getInstance().hiddenBanner();
                    break;
                case 100003:
                    AdsManager.getInstance().showInterstitalView(UserAppHelper.curApp(), "auto", "", "0");
                    break;
                case 100004:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 0);
                    break;
                case 100005:
                    AdsManager.getInstance().showInterstitalView(UserAppHelper.curApp(), "home", "", "0");
                    break;
                case 100006:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 100);
                    break;
                case 100010:
                    AdsManager.getInstance().showFeedAds();
                    break;
                case 100011:
                    AdsManager.getInstance().hiddenFeedAds();
                    break;
            }
        }
    };

    /**
     * 1.确定是debug包或勾选了“开启测试模式”
     * 2.在sdcard的APP_TOOLS文件夹中找标记文件
     * 3.部分渠道不开启
     */
    public void setLogView(Context context) {

        // Prefers the tracked top activity and falls back to the main activity. The result must be
        // an Activity because both panels are added with addContentView.
        Context topAct = ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct();
        if (topAct == null) topAct = UserAppHelper.getInstance().getMainAct();
        if (topAct == null) {
            DAULogger.LogD("AdsTestUtils" + "context is null");
            return;
        }
        if (!(topAct instanceof Activity)) {
            DAULogger.LogD("AdsTestUtils" + "!context instanceof activity");
            return;
        }
        // The memory panel needs a debug build or show-log flag plus the _MemTest marker file. It
        // does not depend on the ad-test switch or the channel checks below.
        if (UserAppHelper.isDebugVersion()
                || UserAppHelper.isShowLog()) {
            if(getMemTestSwitch(topAct)) {
                // Copied to a final local for the anonymous runnables. The panel is built on the
                // main thread, while a single-thread scheduler calls setMemoryMonitor on its own
                // thread every MEMORY_TIME second, starting after one interval.
                final Context activityContext = topAct;
//            展示内存检测工具
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setMemoryLayOut(activityContext);
                    }
                });

//            定时更新内存检测工具数据
                ScheduledExecutorService scheduleWithFixedDelay = Executors.newScheduledThreadPool(1);
//            1秒更新一次
                scheduleWithFixedDelay.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        setMemoryMonitor(activityContext);
                    }
                }, MEMORY_TIME, MEMORY_TIME, TimeUnit.SECONDS);

            }
        }
        DAULogger.LogD("AdsTestUtils" + " 检测测试工具apk勾选情况 " + " 是否是debug包：" + UserAppHelper.isDebugVersion()
                + " 是否勾选了开启测试模式：" + UserAppHelper.isShowLog()
                + " 是否开启游戏测试模式：" + BaseActivityHelper.getAppDebugStatic()
                + " 是否开启广告测试模式：" + getAdTestSwitch(topAct));
        // Test mode needs a debug build or show-log flag, the _AdTest marker file and an allowed
        // channel. If any of these is missing the flag is cleared, so repeated calls track the
        // current state.
        if ((!UserAppHelper.isDebugVersion() &&
                !UserAppHelper.isShowLog()) ||
                !getAdTestSwitch(topAct) ||
                !allowMarket(topAct)) {
            isOpenAdsTest = false;
        } else {
            isOpenAdsTest = true;
            DAULogger.LogD("AdsTestUtils setLogView");
            final Context activityContext = topAct;
//            展示广告检测工具
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The panel is 300 px high, anchored to the bottom above a 55 dp margin, on a
                    // translucent black background. It holds a horizontal row with a hide toggle
                    // followed by a horizontal scroller of ad test buttons.
                    final RelativeLayout layout = new RelativeLayout(activityContext);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, 300);
                    fl.gravity = Gravity.BOTTOM;
                    fl.setMargins(0, 0, 0, CommonUtil.dip2px(UserAppHelper.curApp(), 55));
                    layout.setBackgroundColor(Color.argb(0x55, 0x00, 0x00, 00));
                    ((Activity) activityContext).addContentView(layout, fl);
                    LinearLayout horizontalLinear = new LinearLayout(activityContext);
                    horizontalLinear.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    parms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(activityContext);
                    RelativeLayout.LayoutParams horizontalScrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    horizontalScrollParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    horizontalScrollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    final LinearLayout childView = new LinearLayout(activityContext);
                    RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    childParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    Button btn = new Button(activityContext);
                    btn.setText("hide");

                    btn.setAllCaps(false);
                    // Toggles only the scroller's button row between GONE and VISIBLE; the hide
                    // button itself stays on screen.
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View p1) {

                            if (childView.getVisibility() == View.GONE) {
                                childView.setVisibility(View.VISIBLE);
                            } else childView.setVisibility(View.GONE);

                        }
                    });

                    layout.addView(horizontalLinear, horizontalScrollParams);
                    horizontalLinear.addView(btn);
                    horizontalLinear.addView(horizontalScrollView, horizontalScrollParams);
                    horizontalScrollView.addView(childView, childParams);
                    // In Poco test mode the ad buttons start hidden, but the hide toggle can still
                    // show them.
                    if (GameActHelper.IsPocoTestStatic()) {
                        //隐藏广告测试按钮
                        childView.setVisibility(View.GONE);
                    }
                    // Each test button's id must match a case in adsOnClickListener, since that
                    // shared listener dispatches on the view id.
                    Button buttonBanner = new Button(activityContext);
                    buttonBanner.setId(100001);
                    createButton(buttonBanner, "showbanner");
                    childView.addView(buttonBanner);
                    buttonBanner = new Button(activityContext);
                    buttonBanner.setId(100002);
                    createButton(buttonBanner, "hidebanner");
                    childView.addView(buttonBanner);
                    // The interstitial button is left out when allowInters rejects the channel.
                    // The other buttons are always added.
                    if (allowInters(activityContext)) {
                        buttonBanner = new Button(activityContext);
                        buttonBanner.setId(100003);
                        createButton(buttonBanner, "inters");
                        childView.addView(buttonBanner);
                    }
                    buttonBanner = new Button(activityContext);
                    buttonBanner.setId(100004);
                    createButton(buttonBanner, "video");
                    childView.addView(buttonBanner);
                    buttonBanner = new Button(activityContext);
                    buttonBanner.setId(100010);
                    createButton(buttonBanner, "shownativebig");
                    childView.addView(buttonBanner);
                    buttonBanner = new Button(activityContext);
                    buttonBanner.setId(100011);
                    createButton(buttonBanner, "hiddennativebig");
                    childView.addView(buttonBanner);
                    buttonBanner = new Button(activityContext);
                    buttonBanner.setId(100005);
                    createButton(buttonBanner, "home");
                    childView.addView(buttonBanner);
                    buttonBanner = new Button(activityContext);
                    buttonBanner.setId(100006);
                    createButton(buttonBanner, "insertvideo");
                    childView.addView(buttonBanner);
                }
            });

        }
    }

    /**
     * Must run on the main thread. It assigns the static progress view and text view that
     * setMemoryMonitor and DragRelativeView read, and nests them in a DragRelativeView placed at
     * margins (20, 100).
     */
    private void setMemoryLayOut(Context context) {
        final RelativeLayout layout = new RelativeLayout(context);
        ((Activity) context).addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        myCircularProgressBar = new ProcessView(context);
        // Generated ids let the RelativeLayout BELOW rule position the text under the progress
        // view.
        myCircularProgressBar.setId(View.generateViewId());

        tvLesMsg = new TextView(context);
        tvLesMsg.setId(View.generateViewId());
        tvLesMsg.setTextColor(Color.WHITE);
        tvLesMsg.setBackgroundColor(Color.argb(0x55, 0x00, 0x00, 00));
        tvLesMsg.setPadding(20, 0, 20, 0);
        tvLesMsg.setTextSize(8);

        DragRelativeView dragRelativeView = new DragRelativeView(context);
        RelativeLayout.LayoutParams dParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dragRelativeView.setId(View.generateViewId());
        dParams.setMargins(20, 100, 0, 0);
        dragRelativeView.setBackgroundColor(Color.TRANSPARENT);

        layout.addView(dragRelativeView, dParams);

        RelativeLayout.LayoutParams lParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dragRelativeView.addView(myCircularProgressBar, lParams1);
        RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A -10 top margin pulls the text slightly up under the progress circle.
        lParams2.setMargins(0, -10, 0, 0);
        lParams2.addRule(RelativeLayout.BELOW, myCircularProgressBar.getId());

        dragRelativeView.addView(tvLesMsg, lParams2);
    }

    /**
     * Runs on the scheduler thread. It gathers system, Java heap and PSS figures, logs them,
     * builds a colored multi-line message, and passes only the final view update to the UI thread.
     */
    private void setMemoryMonitor(Context context) {
//        系统可用内存
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo openrationMemoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(openrationMemoryInfo);
        long totalMemorySize = openrationMemoryInfo.totalMem;
        long lowMemory = openrationMemoryInfo.threshold;
        // Available share beyond the low-memory threshold: with 8000 MB total, 3000 MB available
        // and a 500 MB threshold, (3000 - 500) / 8000 = 0.3125, shown as 31.25 %. Clamped to 0
        // when available memory is below the threshold.
        double avaTmp = (double) (openrationMemoryInfo.availMem - lowMemory) / totalMemorySize;
        if (avaTmp < 0) {
            avaTmp = 0;
        }
        String sLow = "当前系统是否低内存：" + openrationMemoryInfo.lowMemory + "\n";
        String sSys = "系统内存：" + String.format(Locale.US, "%.2f", avaTmp * 100) + " %\n";
        String sDev = "设备总内存：" + AppUtil.getDevMemory() + " MB\n";
        sDev += "设备性能等级：" + DeviceScoreUtil.loadDeviceScore(context) + " 级\n";
//        java内存
        long Max = Runtime.getRuntime().maxMemory();
        // Java heap in use is total minus free, compared against the heap limit. With 128 MB used
        // of 512 MB maximum the ratio is 0.25, shown as 25.00 %.
        long Used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        double ratio = TypeUtil.ObjectToDouble(Used) / TypeUtil.ObjectToDouble(Max);
        final double Pre = ratio <= 0 ? 0 : ratio;

        String jMem = "Java内存占比：" + String.format(Locale.US, "%.2f", Pre * 100) + " %\n";
        // Integer division truncates to whole MB, so 1.9 MB shows as 1.
        jMem += "Java已占用：" + Used / 1024 / 1024 + " MB\n";
        jMem += "Java最高分配：" + Max / 1024 / 1024 + " MB\n";
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Native heap figures are only logged, never shown in the panel.
        long nativeHeapSize = Debug.getNativeHeapSize() / 1024 / 1024;
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1024 / 1024;
        DAULogger.LogDByMemory("(进程native层申请堆内存) nativeHeapSize：" + nativeHeapSize);
        DAULogger.LogDByMemory("(进程native层已使用堆内存) nativeHeapAllocatedSize：" + nativeHeapAllocatedSize);
        DAULogger.LogDByMemory("(进程native层剩余的堆内存) nativeHeapFreeSize：" + nativeHeapFreeSize);

        // Summary stats come back as strings and are parsed with a default of 0, then divided by
        // 1024 like the PSS figures below.
        String javaHeap = memoryInfo.getMemoryStat("summary.java-heap");
        String nativeHeap = memoryInfo.getMemoryStat("summary.native-heap");
        String code = memoryInfo.getMemoryStat("summary.code");
        String stack = memoryInfo.getMemoryStat("summary.stack");
        String graphics = memoryInfo.getMemoryStat("summary.graphics");
        String privateOther = memoryInfo.getMemoryStat("summary.private-other");
        String system = memoryInfo.getMemoryStat("summary.system");
        String swap = memoryInfo.getMemoryStat("summary.total-swap");
        // getTotalPss reports kilobytes, so dividing by 1024 gives whole MB for the peak tracking
        // and thresholds.
        int pMem = memoryInfo.getTotalPss() / 1024;// MB
        long peakMid = (long) pMem;
        if (peakMid > pssPeakValue) {
            pssPeakValue = peakMid;
        }
        String pssMem = "PSS内存：" + pMem + "MB \n";
        pssMem += "PSS运行峰值：" + pssPeakValue + " MB";

        DAULogger.LogDByMemory("javaHeap: " + TypeUtil.ObjectToLongDef(javaHeap, 0) / 1024);
        DAULogger.LogDByMemory("nativeHeap: " + TypeUtil.ObjectToLongDef(nativeHeap, 0) / 1024);
        DAULogger.LogDByMemory("code: " + TypeUtil.ObjectToLongDef(code, 0) / 1024);
        DAULogger.LogDByMemory("stack: " + TypeUtil.ObjectToLongDef(stack, 0) / 1024);
        DAULogger.LogDByMemory("graphics: " + TypeUtil.ObjectToLongDef(graphics, 0) / 1024);
        DAULogger.LogDByMemory("privateOther: " + TypeUtil.ObjectToLongDef(privateOther, 0) / 1024);
        DAULogger.LogDByMemory("system: " + TypeUtil.ObjectToLongDef(system, 0) / 1024);
        DAULogger.LogDByMemory("swap: " + TypeUtil.ObjectToLongDef(swap, 0) / 1024);
        DAULogger.LogDByMemory("nativePss: " + memoryInfo.nativePss / 1024);
        DAULogger.LogDByMemory("dalvikPss: " + memoryInfo.dalvikPss / 1024);
        DAULogger.LogDByMemory("otherPss: " + memoryInfo.otherPss / 1024);
        DAULogger.LogDByMemory("getTotalSwappablePss: " + memoryInfo.getTotalSwappablePss() / 1024);

        DAULogger.LogDByMemory("pssMemory: " + pMem + "MB");
        DAULogger.LogDByMemory(sLow);
        DAULogger.LogDByMemory(sSys);
        DAULogger.LogDByMemory(sDev);
        DAULogger.LogDByMemory(jMem);
        DAULogger.LogDByMemory(pssMem);
        // The sections are joined in a fixed order: low flag, system, device, Java, PSS. The span
        // offsets below are computed from these lengths, so reordering the sections breaks the
        // coloring.
        String msg = sLow + sSys + sDev + jMem + pssMem;
        Spannable spannable = new SpannableString(msg);

//      判断PSS内存占用是否报警
        boolean isTLight = false;
        // PSS of 300 MB or more turns the PSS line and the progress color alarm on.
        if (pMem >= 300) {
            isTLight = true;
        }
        // The red alpha grows with PSS: below 400 MB it is 153 (255 x 0.6), from 400 to 499 MB it
        // is 204, and from 500 MB up it is 255. At 450 MB the red has alpha 204.
        int argb = 255;
        if (pMem < 400) {
            argb = (int) (255 * 0.6f);
        } else if (pMem < 500) {
            argb = (int) (255 * 0.8f);
        }
        int argbColor = ColorUtils.setAlphaComponent(Color.RED, argb);

        myCircularProgressBar.setColorRed(argbColor);

        // The first two lines are always white. The device lines get no span and keep the
        // TextView's white text color.
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sLow.length() + sSys.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
//      判断Java内存占用是否报警
        boolean isLight = false;
        // The Java line turns red when no more than 20 % of the heap limit is free, that is when
        // Pre is at least 0.8. For example, 420 MB used of 512 MB gives 0.82, which is red.
        if ((1 - Pre) <= 0.2f) {
            isLight = true;
        }
        int javaStart = sLow.length() + sSys.length() + sDev.length();
        spannable.setSpan(isLight ? new ForegroundColorSpan(argbColor)
                : new ForegroundColorSpan(Color.WHITE)
                , javaStart, javaStart + jMem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(isTLight ? new ForegroundColorSpan(argbColor)
                : new ForegroundColorSpan(Color.WHITE)
                , javaStart + jMem.length(), javaStart + jMem.length() + pssMem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The progress view is flagged red if either the Java or the PSS alarm is on.
        boolean argbIsRed = isLight || isTLight;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers ticks that run before setMemoryLayOut has created the text
                // view.
                if (tvLesMsg != null) {
                    upDateMsg(argbIsRed, spannable, Pre * 100);
                }
            }
        });
    }

    /**
     * Must run on the UI thread. It shows the message and hands the Java heap percentage and alarm
     * flag to the progress view.
     */
    private void upDateMsg(boolean isRed, Spannable msg, double pre) {
        tvLesMsg.setText(msg);
        if (isRed) myCircularProgressBar.setProgress(pre, isRed);
        else myCircularProgressBar.setProgress(pre, isRed);
    }

    /**
     * Container that the user drags by pressing inside the progress circle. The new position is
     * clamped to the screen and applied on release.
     */
    public static class DragRelativeView extends RelativeLayout {
        private int width = 0, height = 0, screenWidth = 0, screenHeight = 0;
        private float downX = 0, downY = 0;
        private int left = 0, top = 0, right = 0, bottom = 0;//拖动下的四个边距
        private boolean isDrag = false;

        public DragRelativeView(Context context) {
            super(context);
        }

        /**
         * Caches its own measured size and the screen size on every measure, for clamping during
         * the drag.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            screenHeight = CommonUtil.getScreenHeight(getContext());
            screenWidth = CommonUtil.getScreenWidth(getContext());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
//        注意返回值
            boolean isTargetTouch = false;
            // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here,
            // so touches outside the circle pass through.
            if (isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        isDrag = false;
                        downX = event.getX();
                        downY = event.getY();
                        if (myCircularProgressBar != null) {
                            // getX and getY are relative to this view, and the progress view's
                            // bounds are relative to its parent, which is this view, so both are
                            // in the same coordinates.
                            if (downX >= myCircularProgressBar.getLeft() && downX <= myCircularProgressBar.getRight() && downY >= myCircularProgressBar.getTop() && downY <= myCircularProgressBar.getBottom()) {
                                isTargetTouch = true;
                            }
                        }
                        // 按下时只在进度圈范围内才接管事件
                        return isTargetTouch;
                    case MotionEvent.ACTION_MOVE:
                        isDrag = true;
                        // The view is not moved until ACTION_UP, so the offset is measured from
                        // the original down point. With getLeft 20, down at x 30 and a move to x
                        // 80, moveX is 50 and left becomes 70.
                        float moveX = event.getX() - downX;
                        float moveY = event.getY() - downY;
                        left = (int) (getLeft() + moveX);
                        right = left + width;
                        top = (int) (getTop() + moveY);
                        bottom = top + height;
//                    左右判断
                        if (left < 0) {
                            left = 0;
                            right = left + width;
                        } else if (right > screenWidth) {
                            right = screenWidth;
                            left = right - width;
                        }
//                    上下判断
                        if (top < 0) {
                            top = 0;
                            bottom = top + height;
                        } else if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - height;
                        }
                        break;
                    // After a drag the view is laid out at the clamped bounds. The position is
                    // then stored as left and top margins so that the next layout pass keeps it
                    // instead of snapping back.
                    case MotionEvent.ACTION_UP:
                        if (isDrag) {
                            layout(left, top, right, bottom);
                        }
                        LayoutParams paramsDrag = (LayoutParams) getLayoutParams();
                        paramsDrag.setMargins(getLeft(), getTop(), 0, 0);
                        setLayoutParams(paramsDrag);
                        break;
                }
                // Every other action on an enabled view is consumed.
                isTargetTouch = true;
            }
            return isTargetTouch;
        }
    }

    /**
     * Rejects one listed channel value. Any other channel, and a null context, allow the
     * interstitial button.
     */
    private boolean allowInters(Context context) {
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            if ("samsung".equals(channel)) {
                DAULogger.LogD("AdsTestUtils allowInters 自动关闭不支持三星插屏");
                return false;
            }
        } else {
            DAULogger.LogD("AdsTestUtils allowInters context为空");
            return true;
        }
        return true;
    }

    //获取Mainfest中的meta-data
    private String getMetaData(Context context, String key) {
        String value = "";
        ApplicationInfo appInfo;
        if (context != null) {
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    value = String.valueOf(appInfo.metaData.get(key));
                } else {
                    DAULogger.LogD("AdsTestUtils getMetaData info.metaData为空");
                }
                return value;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        DAULogger.LogD("AdsTestUtils getMetaData context为空");
        return "";
    }

    /**
     * Implemented by callers of the closeRun methods. onAdsClose is called by the forceExit
     * methods only after they finished an activity, removed a view or window, or started GameAct.
     */
    public interface CloseAdsCallback {
        void onAdsClose();
    }

    /**
     * 判断广告测试模式是否开启
     *
     * @return true = 开启
     */
    public boolean getAdTestSwitch(Context context) {
        // The marker is a file named from the app key plus _AdTest under APP_TOOLS at the external
        // storage root. The file's existence alone counts as on, and its contents are never read.
        String localFileName = "";

        //拼标记文件名
        localFileName = CommonUtil.getAppKey(Constant.sAppType.name, context) + "_AdTest";

        String file = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator + "APP_TOOLS" + File.separator + localFileName;
        File testFile = new File(file);
        return testFile.exists();
    }

    /**
     * 判断内存检测模式是否开启
     *
     * @return true = 开启
     */
    public boolean getMemTestSwitch(Context context) {
        // Same rule as getAdTestSwitch, but for a file whose name ends in _MemTest.
        String localFileName = "";

        //拼标记文件名
        localFileName = CommonUtil.getAppKey(Constant.sAppType.name, context) + "_MemTest";

        String file = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator + "APP_TOOLS" + File.separator + localFileName;
        File testFile = new File(file);
        return testFile.exists();
    }

    /**
     * 是否允许市场。 true 允许
     */
    private boolean allowMarket(Context context) {
        // Five listed channel values turn ad test mode off. Any other channel, including an empty
        // one, and a null context are allowed.
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            DAULogger.LogD("AdsTestUtils allowMarket 当前渠道 " + channel);

            if ("233tg".equals(channel) || "yxhz".equals(channel)) {
                DAULogger.LogD("AdsTestUtils allowMarket 自动关闭不支持233市场");
                return false;
            }
            if ("360ly".equals(channel) || "360".equals(channel) || "360_pay".equals(channel)) {
                DAULogger.LogD("AdsTestUtils allowMarket 自动关闭不支持360市场");
                return false;
            }
        } else {
            DAULogger.LogD("AdsTestUtils allowInters context为空");
            return true;
        }
        return true;
    }

    /**
     * 是否允许关闭, true 允许关闭
     */
    public boolean autoCallbackClose(Context context) {
        // Passing -1 as netType means only the channel rule that ignores netType can block.
        return autoCallbackClose(context, -1);
    }

    /**
     * A channel containing the substring in the first check blocks only when netType is 1. One
     * containing the substring in the second check blocks for any netType. An empty or missing
     * channel, or a null context, leaves the result true.
     */
    public boolean autoCallbackClose(Context context, int netType){
        boolean autoClose = true;
        if(context != null){
            String channel = getMetaData(context, "UMENG_CHANNEL");
            if(netType == 1 && !TextUtils.isEmpty(channel) && channel.contains("vivo")){
                autoClose = false;
            }
            if(!TextUtils.isEmpty(channel) && channel.contains("oppo")){
                autoClose = false;
            }
        }
        return autoClose;
    }

    /**
     * 是否需要华为初始化后再加载广告
     */
    public boolean needReqInit(Context context){
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            DAULogger.LogD("AdsTestUtils needReqInit 当前渠道 " + channel);
            if ("hwt".equals(channel)
                    || "huawei".equals(channel)
                    || "hwpps".equals(channel)
                    || "huawei_foreign".equals(channel)) {
                DAULogger.LogD("AdsTestUtils needReqInit 华为初始化自动化关闭状态");
                return true;
            }
        }else {
            DAULogger.LogD("AdsTestUtils needReqInit context为空");
        }
        return false;
    }

    /**
     * All test buttons share adsOnClickListener, which tells them apart by id. Caps are disabled
     * so the labels show as written.
     */
    private void createButton(Button button, String Content) {
        button.setText(Content);
        button.setOnClickListener(adsOnClickListener);
        button.setAllCaps(false);

    }

    /**
     * Matches a type either in lowercase or with a capital first letter: type banner matches
     * showBanner. The type close matches any content, and an unrecognized type never matches.
     */
    private boolean containType(String content, String type) {
        boolean flag = false;
        if (type.equals("banner")) {
            flag = content.contains(type) || content.contains("Banner");
        } else if (type.equals("inters")) {
            flag = content.contains(type) || content.contains("Inters");
        } else if (type.equals("video")) {
            flag = content.contains(type) || content.contains("Video");
        } else if (type.equals("close")) {
            flag = true;
        } else if (type.equals("splash")) {
            flag = content.contains(type) || content.contains("Splash");

        } else if (type.equals("native")) {
            flag = content.contains(type) || content.contains("Native");

        }
        return flag;
    }
}
