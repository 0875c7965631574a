/*
 * Main-thread launch task that renders the welcome screen on the start template's activity. It
 * sets the act_welcome layout and picks a welcome drawable by orientation and by whether the
 * channel is foreign. In pure mode it can swap the drawable's bg layer for a solid colour. It then
 * sets a channel logo and shows or hides the tx_beian text near the bottom. It ends by requesting
 * notch information, which is only logged, and is skipped with a log when there is no start
 * template.
 */
package com.common.tasks;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.ct.CtUrlHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.NotchInfoListener;
import com.common.common.utils.PreVersionHelper;
import com.common.pay.R;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : 欢迎页展示渲染内容
 * </pre>
 */
public class StartLayoutTask extends CurrentMainThreadTask {

    private String TAG = "Launch-StartLayoutTask";

    @Override
    public void run() {
        boolean isApplyCommonPage = PreVersionHelper.getUseAppCommonInfoPage();
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null){
            welcomeAct.getAct().setContentView(R.layout.act_welcome);
            int height = BaseActivityHelper.getScreenHeight(welcomeAct.getAct());
            boolean isPort = BaseActivityHelper.isPortrait(welcomeAct.getAct());

            // This lookup must come after setContentView, because the welcome view only exists
            // once act_welcome is inflated.
            RelativeLayout mWelcomeRoot = (RelativeLayout) welcomeAct.getAct().findViewById(R.id.welcome);

            String channel = UserApp.curApp().getAppChannel();
            boolean isFormain = false;
            // Any channel name containing google or foreign selects the centred drawables. For
            // example, a channel such as google_play picks drawable_welcome_center in portrait and
            // drawable_welcome_center2 in landscape.
            if (channel.contains("google") || channel.contains("foreign")) {
                isFormain = true;
            }
            int resID;
            if (isPort) {
                resID = isFormain ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome;
            } else {
                resID = isFormain ? R.drawable.drawable_welcome_center2 : R.drawable.drawable_welcome2;
            }
            Drawable mWelcomeBg = welcomeAct.getAct().getResources().getDrawable(resID);

            if (isApplyCommonPage){
                boolean pureMode = ConstantReader.getAdsContantValueBool("PureMode", false);
                int channelId = ChannelUtil.instance().getAppChannelId();
                Logger.LogD(TAG,"pureMode:" + pureMode + ",channelId:" + channelId);
                if (pureMode){
                    // Negative channel IDs fall back to index 0.
                    int index2 = channelId >= 0 ? channelId : 0;
                    String bgColor = ConstantReader.getAdsContantValueString("PureBgColor", "");
                    Logger.LogD(TAG,"bgColor:" + bgColor);
                    // PureBgColor holds colours separated by colons and indexed by channel ID. For
                    // example, with two entries and channel ID 5, index 5 is past the end, so the
                    // first entry is used.
                    String[] bgColorSplits = bgColor.split(":");
                    String resultColor = index2 < bgColorSplits.length ? bgColorSplits[index2] : bgColorSplits[0];
                    Logger.LogD("resultColor:" + resultColor);
                    // A second getDrawable call fetches the same resource as a LayerDrawable so
                    // its bg layer can be replaced. resID must point to a layer-list resource for
                    // this cast to hold.
                    LayerDrawable layerDrawable = (LayerDrawable) welcomeAct.getAct().getResources().getDrawable(resID);
                    int colorByRGBA = Color.parseColor(resultColor);
                    Drawable colorDrawable = new ColorDrawable(colorByRGBA);
                    // The layer ID is resolved by name at runtime, so the drawable must define a
                    // layer whose id is bg.
                    layerDrawable.setDrawableByLayerId(CtUrlHelper.getIdByName("id", "bg"), colorDrawable);//layerid为你资源中定义的layerid
                    mWelcomeBg = layerDrawable;
                }
            }
            // setBackground exists from API 16; older versions use setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= 16) {
                mWelcomeRoot.setBackground(mWelcomeBg);
            } else {
                mWelcomeRoot.setBackgroundDrawable(mWelcomeBg);
            }
            //加载渠道图片
            int channel_icon = CtUrlHelper.getAndroidResourceIdOfURL(
                    "res://drawable/cl_" + UserApp.curApp().getUmengChannel().toLowerCase());

            ImageView imgChannel = (ImageView) welcomeAct.getAct().findViewById(R.id.img_channel);
            // The logo resource is looked up as cl_ plus the lowercased Umeng channel. A result of
            // 0 or less means no such drawable was found, so the image view is hidden.
            if (channel_icon > 0) {
                imgChannel.setImageResource(channel_icon);
                imgChannel.setVisibility(View.VISIBLE);
            } else {
                imgChannel.setVisibility(View.GONE);
            }

            TextView mDnaTextView = (TextView) welcomeAct.getAct().findViewById(R.id.tx_beian);
            int appLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0);
            // The text is hidden when AppLocation is non-zero, when the common info page is in
            // use, or when HiddenYouxiBeian is true.
            boolean hiddenYouXiBeian = (appLocation != 0) || isApplyCommonPage || ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false);
            if (!hiddenYouXiBeian) {
                mDnaTextView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams dnaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                dnaParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                dnaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                // The bottom margin is a share of screen height: 20% in portrait and 18% in
                // landscape. For example, a 1920 px screen in portrait gives 384 px.
                if (isPort) {
                    dnaParams.bottomMargin = (int) (height * 0.2f);
                } else {
                    dnaParams.bottomMargin = (int) (height * 0.18f);
                }
                mDnaTextView.setLayoutParams(dnaParams);
                // The text size is 10 dp converted to pixels and then to sp for setTextSize.
                mDnaTextView.setTextSize(CommonUtil.px2sp(welcomeAct.getAct(), CommonUtil.dip2px(welcomeAct.getAct(), 10)));
                mDnaTextView.setText(welcomeAct.getResources().getString(R.string.fangchengmi));
                // The BanhaoHelper tag and the age-rating hint are each appended on a new line,
                // but only when they are non-empty.
                String gameTag = BanhaoHelper.getBanhaoInGame(welcomeAct.getAct());
                if (!TextUtils.isEmpty(gameTag)) {
                    mDnaTextView.setText(mDnaTextView.getText().toString() + "\n" + gameTag);
                }
                String orGetShiLingTiShi = getShiLingTiShi(isPort);
                if (!TextUtils.isEmpty(orGetShiLingTiShi)) {
                    mDnaTextView.setText(mDnaTextView.getText().toString() + "\n" + orGetShiLingTiShi);
                }
            } else {
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                mDnaTextView.setVisibility(View.INVISIBLE);
            }
            // The notch height result is only logged here; nothing in this task uses it.
            NotchInScreen.getInstance(welcomeAct.getAct()).getNotchInfo(welcomeAct.getAct(), new NotchInfoListener() {
                @Override
                public void onComplete(int result) {
                    UserApp.LogD(TAG,"WelcomeAct获取刘海屏高度：" + result);
                }
            });
        }
    }

    @Override
    protected boolean getCanRunCondition() {

        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }

    /**
     * 获取适龄提示，当前固定返回空
     */
    private String getShiLingTiShi(boolean isPort) {
        // This returns an empty string in both orientations, so run never appends an age-rating
        // line.
        return "";
    }
}
