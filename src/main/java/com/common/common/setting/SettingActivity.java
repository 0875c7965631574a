/*
 * Builds a settings screen with a title taken from the launching intent, a personalized-ads
 * switch, a feedback entry and an optional app-filing row. onCreate binds the views first, because
 * the steps after it use the bound fields. initDataOnline decides whether the ads item is shown
 * and how the switch starts, using an online config value and the choice stored under
 * SHOW_PERSONALIZEDAD. The switch listener writes that same key, so the next visit reads it back.
 * Links in the HTML descriptions are rewritten by getClickableHtml so that a tap opens either a
 * lazily built explanation dialog or the privacy policy.
 */
package com.common.common.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.common.common.R;
import com.common.common.UserAppHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.helper.FeedbackHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.policy.PrivacyHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * Opened through the static start method, which launches it from the main activity.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Intent extra key shared by start, which writes the title, and getIntentData, which reads it.
     */
    public final static String SETTING_TITLE = "setting_title";

    /**
     * Preference key holding "1" or "0" as last set by the user; an empty value means the switch
     * was never touched.
     */
    private static final String SHOW_PERSONALIZEDAD = "show_personalizedad";
    /**
     * Online config key whose value "0", "1", "2" or anything else picks one of four branches in
     * initDataOnline.
     */
    private static final String SHOW_PERSONALIZEDAD_LIST = "show_personalizedad_list";

    private ImageView mIvBack;
    private TextView mSettingTitle;
    private ViewGroup mConsPersonalAds;
    private SwitchCompat mSwitchCompat;
    private TextView mPersonalAdsDec;
    private TextView mFeedback;
    private String TAG = "SettingActivity";
    /**
     * Created on the first showDialog call and reused on every later call.
     */
    private Dialog mPersonalAdsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before getIntentData and initDataOnline, because both call methods on
        // view fields that are null until they are bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_com_setting);
        log("打开平台设置页面");
        initView();
        getIntentData();
        transparentStatusBar();
        initDataOnline();
        initAppFilings();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra yields null here, so the title then carries no text from the intent.
        String title = intent.getStringExtra(SETTING_TITLE);
        log("标题：" + title);
        mSettingTitle.setText(title);
    }

    private void initDataOnline() {
        // For a foreign local config the method returns at once, so neither the item's visibility
        // nor the switch state is set here.
        boolean isForeign = LocationUtils.isLocalConfigInForeign();
        if (isForeign) {
            log("国外不显示个性化开关");
            return;
        }
        String show_personalizedad = SharedPreferencesUtil.getInstance().getString(SHOW_PERSONALIZEDAD, "");
        log(SHOW_PERSONALIZEDAD + ": " + show_personalizedad);
        String str1 = TextUtils.isEmpty(show_personalizedad) ? "用户没有设置过" : "用户曾经设置为" + (TextUtils.equals("1", show_personalizedad) ? "开启" : "关闭");
        log(str1);
        String personalizedadList = OnlineConfigAgent.getConfigParams(SHOW_PERSONALIZEDAD_LIST);
        log("在线参数personalizedadList：" + personalizedadList);
        // Config "0" hides the whole item, and the switch state is left untouched.
        if (TextUtils.equals("0", personalizedadList)) {
            mConsPersonalAds.setVisibility(View.GONE);
            log("personalizedadList配置为0，不显示个性化广告item");
        } else if (TextUtils.equals("1", personalizedadList)) {//显示个性化item
            mConsPersonalAds.setVisibility(View.VISIBLE);
            // Mode "1" defaults to on: the switch is checked for a stored value of "" or "1" and
            // unchecked only for "0".
            mSwitchCompat.setChecked(TextUtils.isEmpty(show_personalizedad) || TextUtils.equals("1", show_personalizedad));
            log("personalizedadList配置为1，显示个性化广告item");
        } else if (TextUtils.equals("2", personalizedadList)) {//显示个性化item
            mConsPersonalAds.setVisibility(View.VISIBLE);
            // Mode "2" defaults to off: a stored "" gives unchecked, "1" gives checked and "0"
            // gives unchecked.
            mSwitchCompat.setChecked(!TextUtils.isEmpty(show_personalizedad) && !TextUtils.equals("0", show_personalizedad));
            log("personalizedadList配置为2，显示个性化广告item");
        } else {//默认显示个性化item
            // Null, empty or any other config value falls back to the mode "1" rule; the ad
            // channel id only changes the log text.
            mConsPersonalAds.setVisibility(View.VISIBLE);
            int adChannelId = ChannelUtil.instance().getAdChannelId();
            log("personalizedadList未配置或配置异常，默认显示个性化广告item，当前是" + ((adChannelId == 0) ? "a" : "z") + "包");
            mSwitchCompat.setChecked(TextUtils.isEmpty(show_personalizedad) || TextUtils.equals("1", show_personalizedad));
        }
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(v -> finish());
        mConsPersonalAds = findViewById(R.id.cons_personal_ads);
        mSettingTitle = findViewById(R.id.tv_setting_title);
        mSwitchCompat = findViewById(R.id.sw_personal_ads);
        mFeedback = findViewById(R.id.tv_feedback);
        mFeedback.setOnClickListener(v -> {
            log("用户点击已经反馈，进入反馈页面");
            FeedbackHelper.showFeedback(this);
        });
        mPersonalAdsDec = findViewById(R.id.tv_personal_ads_desc);
        // The description is HTML whose links are rewritten into ClickableSpans;
        // LinkMovementMethod is what lets those spans receive taps.
        mPersonalAdsDec.setText(getClickableHtml(getString(R.string.personal_ads_desc)));
        mPersonalAdsDec.setMovementMethod(LinkMovementMethod.getInstance());
        mSwitchCompat.setOnCheckedChangeListener((compoundButton, b) -> {
            // setChecked in initDataOnline also fires this listener, so this guard keeps the
            // initial state from being saved or reported as a user choice.
            if (!compoundButton.isPressed()) {
                return;
            }
            // The stored value is read back by initDataOnline the next time the screen opens.
            SharedPreferencesUtil.getInstance().setString(SHOW_PERSONALIZEDAD, b ? "1" : "0");
            log("用户" + (b ? "开启" : "关闭") + "了个性化广告");
            HashMap<String, Object> param = new HashMap<>();
            param.put("switch_personalizedad", b ? 1 : 0);
            upEvent(param);
        });
    }

    private void initAppFilings() {
        // An empty result leaves the filing group as the layout declares it and attaches no click
        // handler.
        String appFilings = BanhaoHelper.getAppFilingsString();
        if (!TextUtils.isEmpty(appFilings)) {
            View app_filing_group = findViewById(R.id.app_filing_group);
            app_filing_group.setVisibility(View.VISIBLE);
            app_filing_group.setOnClickListener(v -> {
                PrivacyHelper.gotoAppFilingGovWebStatic();
            });
            TextView app_filing_num = findViewById(R.id.app_filing_num);
            // The number is the text after the first ASCII colon, up to any second colon; for
            // example "A:B" shows "B".
            String[] split = appFilings.split(":");
            if (split.length > 1) {
                app_filing_num.setText(split[1]);
            } else {
                // If there is no ASCII colon, the full-width colon is tried in the same way.
                split = appFilings.split("：");
                if (split.length > 1) {
                    app_filing_num.setText(split[1]);
                } else {
                    // With no separator at all, the title view is hidden and the whole string is
                    // shown as the number.
                    findViewById(R.id.app_filing_title).setVisibility(View.GONE);
                    app_filing_num.setText(appFilings);
                }
            }
        }
    }

    /**
     * Parses the HTML string and swaps each link's default behaviour for the handling in
     * setLinkClickable. The original URLSpan is removed and replaced by the new span.
     */
    private CharSequence getClickableHtml(String personalAdsDesc) {
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and above use the flag-taking overload; older levels use the single-argument
            // form.
            spanned = Html.fromHtml(personalAdsDesc, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = (Spanned) Html.fromHtml(personalAdsDesc);
        }

        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spanned);
        // All URLSpans are collected first and then replaced one by one.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spanned.length(), URLSpan.class);
        //循环遍历并使其可点击
        for (URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(SpannableStringBuilder clickableHtmlBuilder, URLSpan urlSpan) {
        // Start, end and flags are read before removeSpan, so the new span can take the exact
        // range and flags of the old one.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // A URL containing "privacy" opens the privacy policy; any other link opens the
                // explanation dialog and reports a click event.
                if (!urlSpan.getURL().contains("privacy")) {
                    log("用户点击了解更多");
                    //弹窗
                    showDialog();
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("type", "click_type");
                    param.put("click_type", "click_more_personalizedad");
                    upEvent(param);
                } else {
                    // The policy is opened from the main activity held by UserAppHelper, not from
                    // this screen.
                    PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
                }
            }
        };
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private void showDialog() {
        if (mPersonalAdsDialog == null) {
            // The dialog is built once; later calls skip straight to show.
            mPersonalAdsDialog = new Dialog(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View personalAdsLayout = layoutInflater.inflate(R.layout.layout_personal_ads_dialog, null);
            ImageView iv_close = (ImageView) personalAdsLayout.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(v -> {
                if (mPersonalAdsDialog != null) {
                    mPersonalAdsDialog.dismiss();
                }
            });
            TextView protectInfo = (TextView) personalAdsLayout.findViewById(R.id.tv_personal_ads_protect_info);
            // The dialog texts pass through getClickableHtml too, so their links follow the same
            // rule as the screen's description.
            protectInfo.setText(getClickableHtml(getString(R.string.personal_ads_protect_info)));
            protectInfo.setMovementMethod(LinkMovementMethod.getInstance());
            TextView closeInfo = (TextView) personalAdsLayout.findViewById(R.id.tv_personal_ads_close_info);
            closeInfo.setText(getClickableHtml(getString(R.string.personal_ads_close_info)));
            closeInfo.setMovementMethod(LinkMovementMethod.getInstance());
            Window dialogWindow = mPersonalAdsDialog.getWindow();
            // With zero decor padding and a transparent background, only the inflated layout is
            // visible.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth = CommonUtil.getScreenWidth(this);
            // The width is 80% of the screen; for example, 1080 pixels gives 864.
            lp.width = (int) (screenWidth * 0.8);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            dialogWindow.setAttributes(lp);
            mPersonalAdsDialog.setContentView(personalAdsLayout);
        }
        mPersonalAdsDialog.show();
    }

    private void upEvent(HashMap<String, Object> param) {
        // Every event from this screen is sent under the one event name, and the entries in the
        // param map tell them apart.
        StatisticHelper.onNewEvent("personalized_settings", param, new int[]{1});
    }

    private void transparentStatusBar() {
        // On API 21 and above, the translucent flags are cleared so the window paints a white
        // status bar and a light grey navigation bar itself.
        if (Build.VERSION.SDK_INT >= 21) {
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(0xffffffff);//设置状态栏白色
            win.setNavigationBarColor(Color.rgb(245, 245, 245));//设置导航栏颜色
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, the light-status-bar flag makes the status bar icons dark
            // against the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private void log(String s) {
        Logger.LogD(TAG, s);
    }

    public static void start(String title) {
        // This does nothing when there is no main activity or it is finishing.
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct == null || mainAct.isFinishing()) {
            return;
        }
        Intent intent = new Intent(mainAct, SettingActivity.class);
        intent.putExtra(SETTING_TITLE, title);
        // Posting to the UI thread lets callers invoke start from any thread.
        mainAct.runOnUiThread(() -> mainAct.startActivity(intent));
    }
}
