/*
 * First-launch privacy page built on the base page. It sets the title and buttons, fills the
 * content frame with link-enabled HTML and a permission list, and shows up to seven version-number
 * lines and an optional age-rating area. It can hold the agree button disabled for a three-second
 * countdown. Link taps become license or privacy actions. Refuse opens a quit confirmation, which
 * turns the choice into confirm or quit.
 */
package com.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.privacyv1.ui.CustomBPWindow;
import com.common.privacyv1.ui.privacyalert.UserPrivacyAlert;
import com.common.privacyv1.ui.privacyalert.UserPrivacyQuitAlert;
import com.common.privacyv2.R;

import java.util.List;

/**
 * 首次启动的隐私政策页：协议说明（链接到《用户协议》《隐私政策》）、权限说明、版号与适龄提示，同意/不同意。
 * 不同意时先弹退出确认框，在其中选择同意或退出。
 */
public class CustomPage1 extends CustomBasePage {
    /**
     * Action id passed to the listener when the age-rating area is tapped.
     */
    public static final int CLICK_ACTION_AGE = 999;

    /**
     * One permission line, shown as name, a full-width colon, then desc, beneath the agreement
     * text.
     */
    public static class PermissionListBean {
        private final String name;
        private final String desc;

        public PermissionListBean(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }
    }

    /**
     * @param showCountDown 为 true 时倒计时结束后才能点同意
     */
    public CustomPage1(Context context, boolean showCountDown, int ageLimit, List<String> banhaoList, List<PermissionListBean> permissionList, ItemClickListener listener) {
        // Uses the default first-launch title and HTML content; subclasses call the protected
        // constructor to supply their own.
        this(context, showCountDown, ageLimit, R.string.privacyv2_title, context.getString(R.string.privacyv2_content), banhaoList, permissionList, listener);
    }

    protected CustomPage1(Context context, boolean showCountDown, int ageLimit, int titleId, String contentHtml, List<String> banhaoList, List<PermissionListBean> permissionList, ItemClickListener listener) {
        super(context, listener);
        titleTV.setText(titleId);
        confirmBtn.setText(R.string.privacyv2_agree);
        cancelBtn.setText(R.string.privacyv2_refuse);
        setContent(contentHtml, permissionList);

        // Only the first seven entries are shown, and null or empty entries hide their slot. For
        // example, ["A", "", "C"] shows slots 1 and 3 and hides 2 and 4 to 7. A null list hides
        // all seven.
        TextView[] banhaoItems = {banhao_desc_item1, banhao_desc_item2, banhao_desc_item3, banhao_desc_item4, banhao_desc_item5, banhao_desc_item6, banhao_desc_item7};
        for (int i = 0; i < banhaoItems.length; i++) {
            boolean has = banhaoList != null && i < banhaoList.size() && !TextUtils.isEmpty(banhaoList.get(i));
            banhaoItems[i].setText(has ? banhaoList.get(i) : "");
            banhaoItems[i].setVisibility(has ? View.VISIBLE : View.GONE);
        }
        // 适龄提示，点击后由回调展示详情
        if (ageLimit > 0) {
            // When ageLimit is 0 or less, the area's visibility is left as it is and it gets no
            // click handler.
            shiLingArea.setVisibility(View.VISIBLE);
            shiLingArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through this class's override, which passes any action other than
                    // refuse to the base handler.
                    bindingClickWithView(v, CLICK_ACTION_AGE);
                }
            });
        }
        // Disables the button and restyles it; countDown(3) undoes both after about three seconds.
        if (showCountDown) {
            confirmBtn.setEnabled(false);
            disableConfirmBtn();
            countDownTv.setVisibility(View.VISIBLE);
            countDown(3);
        }
    }

    /**
     * Stacks the clickable agreement text and one line per permission in a vertical list. The list
     * is wrapped in a ScrollView so long text scrolls, then added to the content frame. A null
     * permission list adds only the agreement text.
     */
    private void setContent(String contentHtml, List<PermissionListBean> permissionList) {
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView contentTV = newTextView(context);
        contentTV.setText(getClickableHtml(contentHtml));
        // Color.parseColor throws IllegalArgumentException if the theme color string is not a
        // valid color.
        contentTV.setLinkTextColor(Color.parseColor(currentThemeColor));
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        list.addView(contentTV);
        if (permissionList != null) {
            for (PermissionListBean bean : permissionList) {
                TextView permissionTV = newTextView(context);
                permissionTV.setText(bean.name + "：" + bean.desc);
                list.addView(permissionTV);
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        contentFrameView.addView(scrollView);
    }

    /**
     * Shared style for content lines: dark grey 14sp text with 8dp of bottom padding separating
     * the lines.
     */
    private TextView newTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, 0, 0, dip2px(context, 8));
        return textView;
    }

    /**
     * 链接 http://privacy.html、http://xieyi.html 分别转为查看隐私政策、用户协议
     */
    private CharSequence getClickableHtml(String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(html));
        // Each URLSpan from Html.fromHtml is replaced by a ClickableSpan over the same range and
        // flags, so a tap calls onLinkClick instead of opening the URL. The start and end are read
        // while setting the new span, before the old one is removed.
        for (final URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onLinkClick(widget, span.getURL());
                }
            }, builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span));
            builder.removeSpan(span);
        }
        return builder;
    }

    private void onLinkClick(View view, String url) {
        // Matches by substring and checks xieyi first; a URL containing neither word does nothing.
        // The super calls skip this class's refuse handling.
        if (url.contains("xieyi")) {
            super.bindingClickWithView(view, CLICK_ACTION_LICENSE);
        } else if (url.contains("privacy")) {
            super.bindingClickWithView(view, CLICK_ACTION_PRIVACY);
        }
    }

    /**
     * Counts down by posting itself on the main looper one second later with seconds - 1. At 0 or
     * below it hides the label and re-enables confirm. For example, countDown(3) shows 3, 2 and 1,
     * then enables the button after about three seconds.
     */
    private void countDown(final int seconds) {
        if (seconds <= 0) {
            countDownTv.setVisibility(View.GONE);
            confirmBtn.setEnabled(true);
            enableConfirmBtn();
            return;
        }
        countDownTv.setText(getContext().getString(R.string.privacyv2_count_down, seconds));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown(seconds - 1);
            }
        }, 1000);
    }

    @Override
    void bindingClickWithView(View v, int action) {
        // Refuse does not reach the listener directly; it opens the quit confirmation instead.
        // Every other action goes to the base handler.
        if (action == CLICK_ACTION_REFUSE) {
            showQuitAlert();
        } else {
            super.bindingClickWithView(v, action);
        }
    }

    /**
     * 退出确认：同意并继续 = 同意，不同意并退出 = 退出
     */
    private void showQuitAlert() {
        new UserPrivacyQuitAlert(getContext(), new CustomBPWindow.ItemClickListener() {
            @Override
            public boolean itemClick(int viewId, int position) {
                // Position 0 counts as agree and sends confirm with confirmBtn; any other position
                // sends quit with cancelBtn. Returning true closes the quit alert.
                if (position == 0) {
                    // CustomPage1.super reaches the base handler from inside the anonymous class,
                    // bypassing the refuse override.
                    CustomPage1.super.bindingClickWithView(confirmBtn, CLICK_ACTION_CONFIRM);
                } else {
                    CustomPage1.super.bindingClickWithView(cancelBtn, CLICK_ACTION_QUIT);
                }
                return true;
            }

            @Override
            public void viewDismiss() {
            }
        }, new UserPrivacyAlert.AnchorTagClickListener() {
            @Override
            public void tagClick(String url) {
                // Links tapped in the quit alert get the same xieyi/privacy mapping, with the
                // content frame as the reported view.
                onLinkClick(contentFrameView, url);
            }
        }, null).showPopupWindow();
    }
}
