/*
 * Shows a privacy policy or terms page in the inherited web view, with an offline page as
 * fallback. getIntentData reads the offline URL and the two mode flags. initData then picks the
 * URL and either loads it or, in always-online mode, waits for the online config fetch. While that
 * fetch is pending, a Timer polls every 200 ms for about 1.6 seconds; once the config is there,
 * reloadUrl takes the page URL from it and loads it on the UI thread. The refresh and error hooks
 * reuse these paths, and onDestroy stops the timer.
 */
package com.common.privacy.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.webview.BaseWebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PrivacyActivity  extends BaseWebViewActivity {
    private String offlineUrl;
    private static final String TAG = "PrivacyActivity";
    public static final String OFFLINE_URL_KEY = "offlineUrl";
    public static final String IS_PRIVACY_PAGE_KEY = "isPrivacyPage";
    public static final String ALWAYS_ONLINE_MODE_KEY = "alwaysOnlineMode";
    public static final String PRIVACY_POLICY_URL_KEY = "PrivacyPolicyUrl";
    public static final String TERMS_SERVICE_URL_KEY = "TermsServiceUrl";
    /**
     * False until reloadUrl has loaded once; later reloads go straight to the web view instead of
     * through loadUrl.
     */
    private boolean alreadyLoaded = false;
    private boolean isPrivacyPage = false;
    private boolean isAlwaysOnlineMode = false; // 判断是否在线模式
    /**
     * Set while the polling timer runs so that refresh does not start a second one; stopTimer
     * clears it.
     */
    boolean isTimerFiring = false;// 判断定时器是否已经启动
    private int allowQuitNoNetTimerCount = 1; // 允许退出无网络界面的定时器运行次数
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        offlineUrl = getIntent().getStringExtra(OFFLINE_URL_KEY);
        isPrivacyPage = getIntent().getBooleanExtra(IS_PRIVACY_PAGE_KEY, false);
        isAlwaysOnlineMode = getIntent().getBooleanExtra(ALWAYS_ONLINE_MODE_KEY, false);
        Logger.LogD(TAG,"offlineUrl : "+offlineUrl + "isPrivacyPage : "+ isPrivacyPage+"alwaysOnlineMode : "+isAlwaysOnlineMode);
    }


    @Override
    protected void initData() {

    // The offline page replaces the given URL when there is no URL or no network, but only if an
    // offline URL was passed in.
    if(!TextUtils.isEmpty(offlineUrl) && (TextUtils.isEmpty(mUrl) || !NetUtil.isConnect(this))){
        mUrl = offlineUrl;
    }

    // In always-online mode the passed URL is not loaded; the page comes from the online config,
    // or an error view shows while the timer waits for it.
    if(isAlwaysOnlineMode){
        if(OnlineConfigAgent.instance().getHasFetchedNewConfigAtLaunch()){
            reloadUrl();
        }else{
            showError();
            startNoNetCheckTimer();
        }
    } else{
        loadUrl();
    }
    }


    private void reloadUrl() {
        // isPrivacyPage chooses between the PrivacyPolicyUrl and TermsServiceUrl config entries.
        mUrl = BaseActivityHelper.getOnlineConfigParams(isPrivacyPage ? PRIVACY_POLICY_URL_KEY:TERMS_SERVICE_URL_KEY);
        // The timer calls this from its own thread, so the view work is posted to the UI thread.
        PrivacyActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(alreadyLoaded){
                    if(mWebView!=null){
                        // Later loads reuse the web view with the headers; without a web view, one
                        // is shown only when connected and the URL is not empty.
                        mWebView.loadUrl(mUrl,headers);
                    }else{
                        if(NetUtil.isConnect(getApplicationContext()) && !TextUtils.isEmpty(mUrl)){
                            showWebView(mUrl);
                        }
                    }
                }else{
                    loadUrl();
                    alreadyLoaded = true;
                }
            }
        });
    }

    @Override
    protected void refresh() {
        Logger.LogD(TAG,"点击刷新....>");
        isRetry = true;
        isError = false;
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }


        if(isAlwaysOnlineMode){
            if(isTimerFiring){
                Logger.LogD(TAG,"定时器已经启动，请勿重复点击");
            }else{
                // A new config fetch is requested only when none has succeeded; the timer starts
                // either way and reloads on its first tick if the config is already there.
                if(!OnlineConfigAgent.instance().getHasFetchedNewConfigAtLaunch()){
                    if(OnlineConfigAgent.instance().restartNewOnlineConfigImmediately()){
                        Logger.LogD(TAG,"重启在线参数请求成功");
                    }else{
                        Logger.LogD(TAG,"重启在线参数请求失败，请求中");
                    }
                }
                startNoNetCheckTimer();
            }
        }else{
            if(mWebView!=null){
                mWebView.reload();
            }else{
                if(NetUtil.isConnect(this) && !TextUtils.isEmpty(mUrl)){
                    showWebView(mUrl);
                }
            }
        }
    }



    @Override
    public void loadWebViewError() {
        if (mWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        // Falls back to the offline page once; after the switch mUrl equals offlineUrl, so a
        // second failure goes to the parent handling instead of looping.
        if (!TextUtils.isEmpty(offlineUrl) && !TextUtils.equals(mUrl, offlineUrl)) {
            mUrl = offlineUrl;
            mWebView.loadUrl(mUrl);
            return;
        }

        super.loadWebViewError(); //调用父类的loadWebViewError方法
    }

    //检测在线参数是否已获取的定时器
    private void startNoNetCheckTimer(){
        isTimerFiring = true;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.LogD(TAG,"定时器load....params...>"+allowQuitNoNetTimerCount);
                // The count starts at 1 and grows by one per failed check, so the ticks at 0 to
                // 1400 ms check eight times, and the tick at 1600 ms, with the count at 9, stops
                // the timer.
                if (allowQuitNoNetTimerCount < 9) {
                    if (OnlineConfigAgent.instance().getHasFetchedNewConfigAtLaunch()) {
                        Logger.LogD(TAG,"定时器检测到参数已经获取到");
                        // The timer is stopped before reloading so that a later tick cannot reload
                        // again.
                        stopTimer();
                        reloadUrl();
                    } else {
                        allowQuitNoNetTimerCount++;
                    }
                } else {
                    Logger.LogD(TAG,"超时，定时器终止检测网络获取状态");
                    stopTimer();
                }
            }
        };

        Logger.LogD(TAG,"start  timer");
        mTimer.schedule(mTimerTask,0,200);
    }

    private void stopTimer(){
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Resetting the count and the flag lets refresh start a fresh round of eight checks.
        allowQuitNoNetTimerCount = 1;
        isTimerFiring = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer from calling reloadUrl after the activity is destroyed.
        stopTimer();
    }
}
