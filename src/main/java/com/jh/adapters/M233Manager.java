/*
 * Holds process-wide state that the M233 adapters share: whether the MetaAdApi SDK has finished
 * initialising, plus the timing and counter rules for banner refreshes. Adapters call init while
 * isInit is false and read isInit on later requests, and the flag changes only inside the SDK init
 * callbacks. canShowAdType asks the SDK whether a numbered ad type is supported. The banner
 * methods compare against the last close time and count timeouts and closes.
 */
package com.jh.adapters;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.jh.utils.DAULogger;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.InitCallback;

public class M233Manager {

    private static final String TAG = "M233Manager    ";
    /**
     * Static and set only by the init callbacks, so it stays false until the SDK reports success
     * and goes back to false when it reports a failure.
     */
    private static boolean isInit = false;
    private long mBannerCloseTime = 0;
    private static M233Manager instance;
    /**
     * Minimum gap in milliseconds between a banner close and the next refresh, used by
     * canShowBanner.
     */
    static long BANNER_UPDATE_TIME = 60 * 1000;
    private int closeTimes = 0;
    private int timeOutTimes = 0;

    /**
     * Creates the instance with a double check under the class lock. The constructor is also
     * public, but the counter methods always read and write this shared instance, so counts are
     * shared even when called on another object.
     */
    public static M233Manager getInstance() {
        if (instance == null) {
            synchronized (M233Manager.class) {
                if (instance == null) {
                    instance = new M233Manager();
                }
            }
        }
        return instance;
    }

    /**
     * Default for the two-argument init. The three-argument init overwrites it, so later
     * two-argument calls reuse the last value passed.
     */
    boolean personalize = true;

    public M233Manager() {
        super();
    }

    public void init(Application context, String id) {
        init(context, id, personalize);
    }

    public void init(Application context, String id, boolean personalize) {
        this.personalize = personalize;
        MetaAdApi.get().setPersonalRecommendAd(this.personalize);
        MetaAdApi.get().init(context, id, new InitCallback() {
            @Override
            public void onInitSuccess() {
                log("  初始化成功");
                isInit = true;
            }

            @Override
            public void onInitFailed(int errCode, String errMsg) {
                log("  SDK 初始化失败 code: " + errCode + " msg: " + errMsg);
                isInit = false;
            }
        });
    }

    public boolean canShowAdType(int type) {
        log("canShowAdType " + MetaAdApi.get().isInSupportVersion(type));
        return MetaAdApi.get().isInSupportVersion(type);
    }

    public boolean canShowBanner(long updateTime) {
        DAULogger.LogDByDebug("canShowBanner time : " + updateTime);
        DAULogger.LogDByDebug("canShowBanner mBannerCloseTime : " + mBannerCloseTime);
        // True only when strictly more than 60000 ms have passed: a close at 1000 allows
        // updateTime 61001 (gap 60001) but not 61000. Before any close mBannerCloseTime is 0, so
        // any current clock time passes.
        return updateTime - mBannerCloseTime > BANNER_UPDATE_TIME;
    }

    public void setBannerCloseTime() {
        mBannerCloseTime = System.currentTimeMillis();
    }

    public boolean canShowBannerForTimeOutTimes() {
        // Passes while the count is 0 to 4. After the fifth setTimeOutTimes() call it is 5, and
        // this stays false until setTimeOutTimes(int) sets a lower value.
        return getInstance().timeOutTimes <= 4;
    }

    //超时时设置不刷新次数
    public void setTimeOutTimes() {
        log(" setTimeOutTimes: " + getInstance().timeOutTimes);
        getInstance().timeOutTimes += 1;
    }

    public void setTimeOutTimes(int newTime) {
        log(" setTimeOutTimes: " + getInstance().timeOutTimes);
        getInstance().timeOutTimes = newTime;
    }

    public boolean canShowBannerForCloseTimes(Context ctx) {

        String switchControl = BaseActivityHelper.getOnlineConfigParams(ctx, "banner_close_times");//banner是否5次控制 1 为打开
        log(" banner 是否5次控制 " + switchControl);
        // The limit applies only when the online value is exactly "1"; a missing or other value
        // always allows the banner.
        if (TextUtils.isEmpty(switchControl) || !"1".equals(switchControl)) {
            return true;
        }
        // Follows the same 0-to-4 rule as the timeout count: the fifth setCloseTimes() call makes
        // this false.
        return getInstance().closeTimes <= 4;
    }

    //设置关闭 banner 次数
    public void setCloseTimes() {
        log(" setCloseTimes: " + getInstance().closeTimes);
        getInstance().closeTimes += 1;
    }

    public boolean isInit() {
        return isInit;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

}
