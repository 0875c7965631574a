/*
 * showFeedback starts the feedback activity from the game. The test starts that activity and finds
 * its WebView. Robolectric's WebView only records the URL and headers, so the test fetches the
 * page itself with the same headers and checks that it names this app's package. It then calls the
 * page's JavaScript bridge to show a toast.
 */
package com.common.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.feedback.js.FeedBackJsObject;
import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The game's showFeedback opens the feedback screen, whose WebView asks the feedback server for
 * this app's H5 page (encrypted path with its csrf-token); the page talks back through FeedBackAct.
 * (The page fetch needs the stand-in server's encrypted-path dispatch.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FeedbackTest {

    @Test
    public void showFeedbackOpensThisAppsFeedbackPage() throws Exception {
        GameAct game = AppRunner.startGame();

        GameActHelper.showFeedback();
        // showFeedback only queues the intent; the test has to start the activity itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.common.activity.FeedBackActivity", intent.getComponent().getClassName());
        Activity feedback = AppRunner.start(intent);
        AppRunner.idle(200);
        assertTrue(AppRunner.texts(feedback.getWindow().getDecorView()).contains("意见反馈"));

        ShadowWebView web = shadowOf(webView(feedback.getWindow().getDecorView()));
        HttpURLConnection page = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        // Copies the headers the WebView was given, csrf-token among them, so the server answers
        // as it would to the WebView.
        for (Map.Entry<String, String> header : web.getLastAdditionalHttpHeaders().entrySet()) {
            page.setRequestProperty(header.getKey(), header.getValue());
        }
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"pkgid\":\"com.melremex.mhncw.meta\""));

        ((FeedBackJsObject) web.getJavascriptInterface("FeedBackAct")).jsCallMobileShowToast("提交成功");
        // The toast is posted, so the looper must run before it is visible.
        AppRunner.idle(100);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pre-order depth-first search returning the first WebView found, or null if there is none.
     * For a non-ViewGroup the loop does not run.
     */
    public static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
