/*
 * Opens the privacy and terms pages from the consent dialog and from the notice shown after
 * declining it. The links are clickable spans in the consent text. assertPage clicks one, starts
 * the PrivacyActivity it launches, and checks the title, the WebView's URL and that the asset file
 * contains the title. privacyDialog is shared with EligibleAgeTest. findText and find are
 * depth-first searches that return the first matching view.
 */
package com.common.common.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.privacy.base.PrivacyActivity;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * On the privacy consent at the first start, and on the notice after declining it, the player opens
 * the privacy and terms pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PrivacyPagesTest {

    @Test
    public void linksOpenPolicyPagesFromAssets() throws Exception {
        Activity start = privacyDialog();
        assertPage(start, "《隐私政策》", "隐私政策", "file:///android_asset/privacy.html");
        assertPage(start, "《用户协议》", "用户协议", "file:///android_asset/agreement.html");

        // the notice after 不同意 links to the same pages
        assertTrue(AppRunner.tap(AppRunner.top(start), "不同意"));
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(AppRunner.top(start)).stream().anyMatch(t -> t.contains("若您仍然不同意本隐私和协议")));
        assertPage(start, "《隐私政策》", "隐私政策", "file:///android_asset/privacy.html");
        assertPage(start, "《用户协议》", "用户协议", "file:///android_asset/agreement.html");
    }

    static Activity privacyDialog() throws Exception {
        // Called only for its effect before StartAct is built; its result is unused.
        AppRunner.server();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        // Waits for up to 300 rounds of 50 ms until a 同意 button is on screen.
        for (int i = 0; i < 300 && AppRunner.find(AppRunner.top(start), "同意") == null; i++) {
            AppRunner.idle(50);
        }
        assertTrue(AppRunner.texts(AppRunner.top(start)).contains("用户协议与隐私政策"));
        return start;
    }

    /** Taps the link in the consent text and checks the page that opens. */
    private static void assertPage(Activity start, String link, String title, String url) throws Exception {
        TextView text = findText(AppRunner.top(start), link);
        Spanned spanned = (Spanned) text.getText();
        // The +1 puts the offset inside the link text, so getSpans at that single position finds
        // the span covering the link.
        int at = spanned.toString().indexOf(link) + 1;
        ClickableSpan[] spans = spanned.getSpans(at, at, ClickableSpan.class);
        spans[0].onClick(text);
        AppRunner.idle(200);
        // The span has to start PrivacyActivity, and the intent is then started by hand to inspect
        // the page.
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppRunner.start(intent);
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(page.getWindow().getDecorView()).contains(title));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertNotNull(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The asset name is the URL part after the last slash, for example privacy.html, and that
        // file must contain the page title.
        try (InputStream in = page.getAssets().open(url.substring(url.lastIndexOf('/') + 1))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(title));
        }
    }

    private static TextView findText(View v, String part) {
        // Returns the first TextView, in depth-first order, whose text contains the part, or null.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first as well; the root itself is checked first.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
