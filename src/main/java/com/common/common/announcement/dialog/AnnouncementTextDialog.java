/*
 * Shows a text announcement: on creation it sizes the window by fixed ratios, fills the title and
 * HTML content from the response given to setDialogInfo, and swaps each link in the content for a
 * span that opens the URL in another app. The title view is hidden when the title is empty, and
 * the click view hands off to clickDismissButton. Because the response is read in onCreate,
 * setDialogInfo must be called before the dialog is first shown.
 */
package com.common.common.announcement.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.CommonUtil;

public class AnnouncementTextDialog extends AnnouncementBaseDialog {
    public AnnouncementTextDialog(Context context) {
        super(context);
    }

    public AnnouncementTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AnnouncementTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("layout_announcement_text_dialog", "layout", context.getPackageName()));
        // The dialog cannot be closed with the back key or an outside tap, only through the click
        // view.
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 获取屏幕宽高
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // 竖屏时 窗口的高宽
        int portraitHeight = CommonUtil.dip2px(context, 400);
        int portraitWidth = CommonUtil.dip2px(context, 300);

        //竖屏：宽取屏幕宽*0.83，高按3:4比例计算
        if (width <= height && width > 0) {
            portraitWidth = (int) (dm.widthPixels * 0.83);
            portraitHeight = (int) (portraitWidth / 0.75f);
        }
        //横屏：高取屏幕高*0.83，宽为高的1.27倍
        else if (height <= width && height > 0) {
            portraitHeight = (int) (dm.heightPixels * 0.83);
            portraitWidth = (int) (portraitHeight * 1.27f);
        }
        // Clamping keeps the window inside the screen; a clamped side no longer keeps the ratio.
        portraitHeight = portraitHeight > height ? height : portraitHeight;
        portraitWidth = portraitWidth > width ? width : portraitWidth;

        layoutParams.width = portraitWidth;
        layoutParams.height = portraitHeight;

        layoutParams.dimAmount = 0.8f;

        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);

        int announcement_title = context.getResources().getIdentifier("announcement_title", "id", context.getPackageName());
        int announcement_content = context.getResources().getIdentifier("announcement_content", "id", context.getPackageName());
        int announcement_click = context.getResources().getIdentifier("announcement_click", "id", context.getPackageName());
        TextView title = (TextView) findViewById(announcement_title);
        TextView content = (TextView) findViewById(announcement_content);

        AnnouncementGetInfoResponse announcementGetInfoResponse = getDialogInfo();
        // With no response both stay empty, so the content is blank and the title view is hidden.
        String defaultTitle = "";
        String defaultContent = "";
        if (announcementGetInfoResponse != null) {
            defaultTitle = getDialogInfo().getData().getAnnouncementInfoDTO().getAnnouncementTitle();
            defaultContent = getDialogInfo().getData().getAnnouncementInfoDTO().getAnnouncementContent();

        }
        // Html.fromHtml turns anchor tags into URLSpans, which textHtmlClick later replaces.
        Spanned spanned = Html.fromHtml(defaultContent);
        title.setText(defaultTitle);
        content.setText(spanned);
        // Must come after content.setText, since textHtmlClick reads the spans from the view's
        // current text.
        textHtmlClick(context, content);
        if (TextUtils.isEmpty(defaultTitle)) {
            title.setVisibility(View.GONE);
        }
        findViewById(announcement_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDismissButton();
            }
        });
    }

    /**
     *
     * @param textView 必须是有文字的TextView,才能设置点击事件
     */
    public void textHtmlClick(Context context, TextView textView) {
        // Rewrites the view's text so that each URLSpan becomes a MyURLSpan; text that is not
        // Spannable is left as it is. LinkMovementMethod is needed for clickable spans to receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //超链接标签
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);

            // The copy keeps the characters but clearSpans removes every span, so only the link
            // spans re-added below remain and other HTML styling is not shown.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.clearSpans();
            //遍历超链接标签
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL(), context);//该类继承于ClickableSpan
                // Start and end come from the original spannable; they line up with the builder
                // because it holds the same characters. EXCLUSIVE_INCLUSIVE lets text inserted at
                // a span's end join the span.
                builder.setSpan(myURLSpan, spannable.getSpanStart(urlSpan),
                        spannable.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(builder);
        }
    }

    /**
     * Clickable span that opens its URL with an ACTION_VIEW intent and draws in the link color
     * without an underline.
     */
    private static class MyURLSpan extends ClickableSpan {
        private Context mContext;
        private String mUrl;

        MyURLSpan(String url, Context context) {
            mContext = context;
            mUrl = url;

        }

        @Override
        public void onClick(View widget) {
            //用外部应用打开链接
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // When no app can handle the URI the tap does nothing, instead of startActivity
            // throwing ActivityNotFoundException.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置文字颜色
            ds.setColor(ds.linkColor);
            // 去除超链接的下划线
            ds.setUnderlineText(false);
        }
    }

}
