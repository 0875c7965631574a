// Stand-in for the 233 ad SDK (com.meta.android.mpg.cm.MetaAdApi). The real SDK serves ads through the
// 233 app; this one keeps the init state, shows a plain placeholder view in the top activity for a
// banner, an interstitial or a video, and calls the callbacks on the main thread as the SDK does.
package com.meta.android.mpg.cm;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

import java.lang.ref.WeakReference;

public class MetaAdApi {
    private static final String TAG = "MetaAdApi";
    /** ad types this stand-in can show: 1 video, 3 interstitial */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_INTERSTITIAL = 3;
    /** length of the placeholder video */
    public static final long VIDEO_TIME = 15000;
    private static final MetaAdApi INSTANCE = new MetaAdApi();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> topAct = new WeakReference<>(null);
    private boolean tracking;
    private String appKey;
    private boolean personalRecommend = true;
    private View bannerView;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void setPersonalRecommendAd(boolean personalRecommend) {
        this.personalRecommend = personalRecommend;
    }

    public void init(Application application, final String key, final InitCallback callback) {
        if (!tracking) {
            tracking = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { topAct = new WeakReference<>(a); }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { topAct = new WeakReference<>(a); }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { if (topAct.get() == a) topAct = new WeakReference<>(null); }
            });
        }
        handler.post(() -> {
            if (TextUtils.isEmpty(key)) {
                callback.onInitFailed(1001, "appKey is empty");
            } else {
                appKey = key;
                Log.d(TAG, "init appKey " + key + " personalRecommend " + personalRecommend);
                callback.onInitSuccess();
            }
        });
    }

    public boolean isInSupportVersion(int type) {
        return type == TYPE_VIDEO || type == TYPE_INTERSTITIAL;
    }

    public void showBannerAd(final int pid, final IAdCallback callback) {
        final Activity act = checkShow(pid, callback);
        if (act == null) {
            return;
        }
        removeView(bannerView);
        LinearLayout banner = box(act, Color.rgb(0, 121, 107), "233 Banner " + pid, "×", callback);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(act, 50), Gravity.BOTTOM);
        bannerView = banner;
        shown(act, banner, lp, callback);
    }

    public void showInterstitialAd(final int pid, final IAdCallback callback) {
        Activity act = checkShow(pid, callback);
        if (act != null) {
            shown(act, box(act, Color.rgb(57, 73, 171), "233 插屏广告 " + pid, "关闭", callback), full(), callback);
        }
    }

    public void showVideoAd(final int pid, final IAdCallback.IVideoIAdCallback callback) {
        Activity act = checkShow(pid, callback);
        if (act == null) {
            return;
        }
        final LinearLayout video = box(act, Color.rgb(33, 33, 33), "233 激励视频 " + pid, "跳过", callback);
        final boolean[] done = {false};
        final Runnable end = () -> {
            if (video.getParent() != null) {
                done[0] = true;
                callback.onAdReward();
                removeView(video);
                callback.onAdClose(Boolean.TRUE);
                callback.onAdClose();
            }
        };
        // the skip button ends the video early without the reward
        video.getChildAt(1).setOnClickListener(v -> {
            handler.removeCallbacks(end);
            if (!done[0] && video.getParent() != null) {
                callback.onAdClickSkip();
                removeView(video);
                callback.onAdClose(Boolean.FALSE);
                callback.onAdClose();
            }
        });
        shown(act, video, full(), callback);
        handler.postDelayed(end, VIDEO_TIME);
    }

    private Activity checkShow(int pid, IAdCallback callback) {
        Activity act = topAct.get();
        String error = appKey == null ? "sdk not init" : pid <= 0 ? "pid error" : act == null || act.isFinishing() ? "no activity" : null;
        if (error != null) {
            handler.post(() -> callback.onAdShowFailed(1002, error));
            return null;
        }
        return act;
    }

    /** a solid block with a label and a button; a tap on the block is an ad click */
    private LinearLayout box(Activity act, int color, String label, String button, final IAdCallback callback) {
        final LinearLayout box = new LinearLayout(act);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(color);
        box.setClickable(true);
        box.setOnClickListener(v -> callback.onAdClick());
        TextView text = new TextView(act);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        box.addView(text);
        Button close = new Button(act);
        close.setText(button);
        close.setOnClickListener(v -> {
            if (box.getParent() != null) {
                removeView(box);
                callback.onAdClose();
            }
        });
        box.addView(close);
        return box;
    }

    private void shown(Activity act, View view, FrameLayout.LayoutParams lp, IAdCallback callback) {
        ((ViewGroup) act.findViewById(android.R.id.content)).addView(view, lp);
        handler.post(callback::onAdShow);
    }

    private static FrameLayout.LayoutParams full() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static void removeView(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static int dp(Activity act, int dp) {
        return (int) (dp * act.getResources().getDisplayMetrics().density + 0.5f);
    }
}
