/*
 * The server lists one word before the start. The test first gives the network Wi-Fi without the
 * VALIDATED capability. A check then returns "not flagged" and records no request. After VALIDATED
 * is added, checks go to the server and its verdicts come back. Results reach the game as Unity
 * messages, which verdicts() collects.
 */
package com.common.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.common.game.GameActHelper;
import com.common.standin.UiEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * The game checks chat text: on a validated network the server's verdict comes back (a word it
 * lists is flagged, other text is not); on a network that is not validated the app answers "not
 * flagged" itself and asks no server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SensitiveWordTest {

    @Test
    public void listedWordIsReportedToTheGame() throws Exception {
        UiEndpoints area = AppRunner.server().area(UiEndpoints.class).addSensitiveWords("坏词");
        GameAct game = AppRunner.startGame();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Re-applied after each change; the capabilities object alone is not seen by the app.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // Gives the app time to take in the new network state before the first check.
        AppRunner.idle(1100);

        GameActHelper.checkThirdSensitiveInfoStatic(1, "这是坏词", "chat");
        AppRunner.idle(1100);
        assertEquals(List.of(false), verdicts());
        assertTrue(area.sensitiveRequests.isEmpty());

        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        GameActHelper.checkThirdSensitiveInfoStatic(1, "这是坏词", "chat");
        AppRunner.idle(1000);
        GameActHelper.checkThirdSensitiveInfoStatic(1, "你好", "chat");
        AppRunner.idle(1000);
        // verdicts() rereads all Unity messages, so the earlier false stays at the front of the
        // list.
        assertEquals(List.of(false, true, false), verdicts());
        // Index 0 is the validated check, because the unvalidated one sent nothing.
        JSONObject sent = new JSONObject(area.sensitiveRequests.get(0));
        assertEquals("这是坏词", sent.getString("text"));
        assertEquals("chat", sent.getString("scene"));
    }

    /** levelFlag of each checkThirdSensitiveInfoCallback the game got, in order. */
    private static List<Boolean> verdicts() throws Exception {
        List<Boolean> out = new ArrayList<>();
        for (String[] m : UnityPlayer.getMessages()) {
            if (m[1].equals("checkThirdSensitiveInfoCallback")) {
                // m[1] is the callback method and m[2] its payload. "result" holds JSON as a
                // string, so it is parsed a second time.
                out.add(new JSONObject(new JSONObject(m[2]).getString("result")).getJSONObject("data").getBoolean("levelFlag"));
            }
        }
        return out;
    }
}
