/*
 * Builds a test-mode preview of a large native ad on top of the current Activity, and removes it
 * again. showNativeBig reads the ad's content map and adds a centered outer container to the
 * Activity's content view. Inside it sits a blue content layout with a media area, an action
 * button, an optional icon, a title and a subtitle, each filled from map values or from views the
 * ad supplies. The content layout is then handed to the ad through attachAdView. The container,
 * the content layout and the ad are kept in static fields, so hiddenFeedAds can later detach the
 * container and call onRemoveAd on that same content layout. Both methods return at once unless
 * AdsTestUtils.isOpenAdsTest is set.
 */
package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.TypeUtil;
import com.jh.adapters.DAUNativeAdsInfo;

import java.util.HashMap;

public class NativeBigUtils {

    private static final String TAG = "NativeBigUtils-";
    /**
     * Inner layout that holds every ad child view and carries the click listeners; the same object
     * goes to attachAdView, to every onClickAd call and later to onRemoveAd.
     */
    private static RelativeLayout nativeContentRl;
    /**
     * Outer container added through Activity.addContentView; hiddenFeedAds detaches it from
     * whatever parent it then has.
     */
    private static RelativeLayout nativeParentRl;
    /**
     * Ad being shown; it is assigned on every showNativeBig call, before the test flag is checked,
     * and read later by the click listeners and by hiddenFeedAds.
     */
    private static DAUNativeAdsInfo info;


    /**
     * Returns without building anything when the test flag is off, the ad is null or its content
     * map is null. Views are built only for an Activity context, since attaching uses
     * Activity.addContentView. Each call replaces the static layout fields, so hiddenFeedAds only
     * reaches the container from the latest call.
     */
    public static void showNativeBig(Context context, DAUNativeAdsInfo nativeAdsInfo) {
        info = nativeAdsInfo;
        if (!AdsTestUtils.isOpenAdsTest) {
            return;
        }
        if(info == null){
            return;
        }
        HashMap<String, Object> hashMap = info.getContent();
        if(hashMap == null){
            return ;
        }

        // The media width is the screen width divided by 1.4 and rounded down, and its height is
        // that width divided by 1.5; for example, a 1080 px screen gives 771 px wide and about 514
        // px high.
        float baseWidth = (float) Math.floor(CommonUtil.getScreenWidth(UserAppHelper.curApp()) / 1.4);
        int height = TypeUtil.ObjectToInt(baseWidth / 1.5);
        if (context != null && context instanceof Activity) {
            // The outer container is 7 percent wider than the media area, which leaves room for
            // the media margins: 771 px gives 824 px, and the left margin (1080 - 824) / 2 = 128
            // px. Its height is the screen height divided by 2.2.
            int parentWidth = (int) ((baseWidth) * 1.07);
            // center the container horizontally
            int leftMargin = (CommonUtil.getScreenWidth(UserAppHelper.curApp()) - parentWidth) / 2;
            RelativeLayout.LayoutParams nativeParentRlLP = new RelativeLayout.LayoutParams(
                    parentWidth,
                    (int) (CommonUtil.getScreenHeight(UserAppHelper.curApp()) / 2.2)
            );
            nativeParentRlLP.setMargins(leftMargin, 0, 0, 0);
            ((Activity) context).addContentView(nativeParentRl = new RelativeLayout(context), nativeParentRlLP);
            nativeContentRl = new RelativeLayout(context);
            nativeContentRl.setBackgroundColor(Color.BLUE);
            RelativeLayout.LayoutParams nativeContentRlLP =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            // The content layout wraps its children and is centered in the outer container; a
            // click on any part of it reports to the ad with the content layout as the clicked
            // view.
            nativeContentRlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            nativeParentRl.addView(nativeContentRl, nativeContentRlLP);
            nativeContentRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.onClickAd(nativeContentRl);
                }
            });
            // An 8 dp margin, converted to pixels, goes on every side of the media area.
            int margin = CommonUtil.dip2px(context, 8);

            RelativeLayout infoMediaLayout = new RelativeLayout(context);
            infoMediaLayout.setBackgroundColor(Color.WHITE);
            // Fixed ids let the RelativeLayout rules below place the button, icon, title and
            // subtitle against the media area and each other, so they must stay distinct within
            // the content layout.
            infoMediaLayout.setId(10003);
            RelativeLayout.LayoutParams infoMediaLayoutLP =
                    new RelativeLayout.LayoutParams((int)baseWidth, height);
            infoMediaLayoutLP.setMargins(margin, margin, margin, margin);
            nativeContentRl.addView(infoMediaLayout, infoMediaLayoutLP);
            // The ad's own media view is moved in here. It is first taken out of any current
            // parent, since a View can have only one parent and addView throws otherwise.
            if(hashMap.containsKey("parent_view")){
                Object parentO = hashMap.get("parent_view");
                if (parentO != null && parentO instanceof View) {
                    View view = (View) parentO;
                    ViewGroup currentP = (ViewGroup) view.getParent();
                    if(currentP != null){
                        currentP.removeView(view);
                    }
                    infoMediaLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            // The button starts invisible and is shown only when text arrives. Plain
            // click_button_txt text is applied first; a non-empty active_view TextView is applied
            // second, so it overrides that text, and the original view is then hidden.
            Button button = new Button(context);
            button.setId(10004);
            button.setBackgroundColor(Color.BLACK);
            button.setTextColor(Color.WHITE);
            button.setTextSize(10);
            button.setGravity(Gravity.CENTER);
            button.setVisibility(View.INVISIBLE);
            if (hashMap.containsKey("click_button_txt")) {
                Object clickTxtO = hashMap.get("click_button_txt");
                // A value of any other type is ignored, and the button stays hidden unless
                // active_view supplies text.
                if (clickTxtO != null && clickTxtO instanceof String){
                    String clickTxt = (String) clickTxtO;
                    button.setText(clickTxt);
                    button.setVisibility(View.VISIBLE);
                }
            }
            if(hashMap.containsKey("active_view")){
                Object activeViewO = hashMap.get("active_view");
                if (activeViewO != null && activeViewO instanceof TextView){
                    TextView activeView = (TextView) activeViewO;
                    if(!TextUtils.isEmpty(activeView.getText())){
                        button.setText(activeView.getText());
                        button.setVisibility(View.VISIBLE);
                        activeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The button, the title and the subtitle each forward clicks to onClickAd with the
            // content layout, the same as a click on the layout itself.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.onClickAd(nativeContentRl);
                }
            });
            RelativeLayout.LayoutParams buttonLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // The button sits below the media area, aligned to its right edge. The title and
            // subtitle are laid out LEFT_OF the button, so their text stops at its left edge.
            buttonLP.addRule(RelativeLayout.BELOW, infoMediaLayout.getId());
            buttonLP.addRule(RelativeLayout.ALIGN_RIGHT, infoMediaLayout.getId());
            nativeContentRl.addView(button, buttonLP);

            // The icon is optional. Without it, the title and subtitle align to the media area's
            // left edge instead of sitting to the right of the icon.
            View iconView = null;
            if (hashMap.containsKey("icon_view")) {
                Object iconO = hashMap.get("icon_view");
                if (iconO != null && iconO instanceof View) {
                    iconView = (View) iconO;
                    // Id 20001 replaces any id the ad's icon view had, so the RIGHT_OF rules below
                    // can refer to it.
                    iconView.setId(20001);
                    ViewGroup currentP = (ViewGroup) iconView.getParent();
                    if(currentP != null){
                        currentP.removeView(iconView);
                    }
                    // The icon is a 30 dp square, placed below the media area and aligned to its
                    // left edge.
                    RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(
                            CommonUtil.dip2px(context, 30),
                            CommonUtil.dip2px(context, 30)
                    );
                    iconLP.addRule(RelativeLayout.BELOW, infoMediaLayout.getId());
                    iconLP.addRule(RelativeLayout.ALIGN_LEFT, infoMediaLayout.getId());
                    nativeContentRl.addView(iconView, iconLP);
                }
            }

            // The title is one 14 sp line, cut off with an ellipsis at the end. As with the
            // button, a plain title string is applied first, then a non-empty title_view overrides
            // it, and that view is hidden.
            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setId(10005);
            titleView.setSingleLine();
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setMaxEms(30);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);
            titleView.setVisibility(View.INVISIBLE);
            if (hashMap.containsKey("title")) {
                Object titleO = hashMap.get("title");
                if (titleO != null && titleO instanceof String) {
                    String title = (String) titleO;
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                }
            }
            if(hashMap.containsKey("title_view")){
                Object titleViewO = hashMap.get("title_view");
                if (titleViewO != null && titleViewO instanceof TextView){
                    TextView activeView = (TextView) titleViewO;
                    if(!TextUtils.isEmpty(activeView.getText())){
                        titleView.setText(activeView.getText());
                        titleView.setVisibility(View.VISIBLE);
                        activeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.onClickAd(nativeContentRl);
                }
            });
            RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            titleLP.addRule(RelativeLayout.BELOW, infoMediaLayout.getId());
            if(iconView != null){
                titleLP.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            }else {
                titleLP.addRule(RelativeLayout.ALIGN_LEFT, infoMediaLayout.getId());
            }
            titleLP.addRule(RelativeLayout.LEFT_OF, button.getId());
            nativeContentRl.addView(titleView, titleLP);


            // The subtitle follows the same pattern with 10 sp text. Its fixed default text stays
            // invisible unless sub_title or a non-empty subtitle_view supplies text.
            TextView subtitleView = new TextView(context);
            subtitleView.setTextColor(Color.WHITE);
            subtitleView.setSingleLine();
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            subtitleView.setMaxEms(30);
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            subtitleView.setMaxLines(1);
            subtitleView.setText("描述");
            subtitleView.setVisibility(View.INVISIBLE);
            if (hashMap.containsKey("sub_title")) {
                Object subTitleO = hashMap.get("sub_title");
                if (subTitleO != null && subTitleO instanceof String) {
                    String subTitle = (String) subTitleO;
                    subtitleView.setText(subTitle);
                    subtitleView.setVisibility(View.VISIBLE);
                }
            }
            if(hashMap.containsKey("subtitle_view")){
                Object subtitleViewO = hashMap.get("subtitle_view");
                if (subtitleViewO != null && subtitleViewO instanceof TextView){
                    TextView activeView = (TextView) subtitleViewO;
                    if(!TextUtils.isEmpty(activeView.getText())){
                        subtitleView.setText(activeView.getText());
                        subtitleView.setVisibility(View.VISIBLE);
                        activeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            subtitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.onClickAd(nativeContentRl);
                }
            });
            int margin2 = CommonUtil.dip2px(context, 4);
            RelativeLayout.LayoutParams subtitleViewLP = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // The subtitle goes below the title, with a 4 dp margin on every side, between the
            // icon (or the media area's left edge) and the button.
            subtitleViewLP.addRule(RelativeLayout.BELOW, titleView.getId());
            if(iconView != null){
                subtitleViewLP.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            }else {
                subtitleViewLP.addRule(RelativeLayout.ALIGN_LEFT, infoMediaLayout.getId());
            }
            subtitleViewLP.addRule(RelativeLayout.LEFT_OF, button.getId());
            subtitleViewLP.setMargins(margin2, margin2, margin2, margin2);
            nativeContentRl.addView(subtitleView, subtitleViewLP);

            // The ad is attached only after every child is in place, so it receives the finished
            // content layout.
            info.attachAdView(nativeContentRl);
        }
    }
    /**
     * Also gated by the test flag. Detaching the outer container removes the whole preview from
     * the screen, and onRemoveAd then gets the content layout that attachAdView was given. The
     * static fields are not cleared, so a second call repeats onRemoveAd on the same layout.
     */
    public static void hiddenFeedAds() {
        if (!AdsTestUtils.isOpenAdsTest) {
            return;
        }
        if (nativeParentRl != null) {
            if(nativeParentRl.getParent() != null){
                ((ViewGroup)nativeParentRl.getParent()).removeView(nativeParentRl);
            }
        }
        if (info != null && nativeContentRl != null) {
            info.onRemoveAd(nativeContentRl);
        }
    }
}
