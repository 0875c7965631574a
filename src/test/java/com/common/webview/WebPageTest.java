/*
 * Each step calls GameActHelper on the running game, builds the activity it started with
 * AppRunner.start, and reads what that page's WebView last loaded through its Robolectric shadow.
 * The steps share one game and one ConnectivityManager, so their order matters: the network is
 * emptied for the offline step and must be restored before the reload tap, and the browser step
 * comes last.
 */
package com.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;

import com.common.feedback.FeedbackTest;
import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * In-app web pages the game opens: a URL (openUrl inside the app), the licence page (showGameBanHao,
 * built from banhao.txt); offline the page offers 重新加载, which loads it once the network is back;
 * a URL for the browser on a device without one gives a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WebPageTest {

    @Test
    public void gameOpensWebPages() throws Exception {
        GameAct game = AppRunner.startGame();

        GameActHelper.openUrl("https://example.com/news", false);
        AppRunner.idle(100);
        // Robolectric only records the started intent, so AppRunner.start has to build that
        // activity before its WebView exists.
        assertEquals("https://example.com/news", loadedUrl(AppRunner.start(shadowOf(game).getNextStartedActivity())));

        GameActHelper.showGameBanHao();
        AppRunner.idle(100);
        Activity banhao = AppRunner.start(shadowOf(game).getNextStartedActivity());
        assertTrue(AppRunner.texts(banhao.getWindow().getDecorView()).contains("版号信息"));
        String url = loadedUrl(banhao);
        // The text after the first comma of the loaded URL is Base64, decoded as UTF-8 to give the
        // licence page's HTML.
        String html = new String(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT), StandardCharsets.UTF_8);
        // The HTML is the failure message, so a mismatch shows the whole page.
        assertTrue(html, html.contains("<p>出版物号：ISBN 978-7-0000-0000-0</p>") && html.contains("<p>APP备案号：ICP备00000000号-0A</p>"));

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real capabilities are kept here so they can be put back after the offline step.
        NetworkCapabilities online = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // An empty NetworkCapabilities stands for no network on the active connection.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        GameActHelper.openUrl("https://example.com/news", false);
        AppRunner.idle(100);
        Activity offline = AppRunner.start(shadowOf(game).getNextStartedActivity());
        // While offline, the page has no WebView, so the lookup gives null.
        assertNull(FeedbackTest.webView(offline.getWindow().getDecorView()));
        // The network comes back before the tap; otherwise the reload would find it still offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        assertTrue(AppRunner.tap(offline.getWindow().getDecorView(), "重新加载"));
        // The reload loads the URL into the same activity rather than starting a new one.
        assertEquals("https://example.com/news", loadedUrl(offline));

        GameActHelper.openUrl("https://example.com/news", true);
        AppRunner.idle(100);
        // With true, the URL is meant for a browser; since nothing here can open it, the game
        // shows this toast instead.
        assertEquals("当前设备无法打开链接地址", ShadowToast.getTextOfLatestToast());
    }

    private static String loadedUrl(Activity page) {
        return shadowOf(FeedbackTest.webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }
}
