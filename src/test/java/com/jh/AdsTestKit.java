package com.jh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.standin.AdsEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;

/** What the ad tests share: the player's ad config, what the game was told, the ads on screen. */
final class AdsTestKit {
    private AdsTestKit() {
    }

    /** An ad zone of the config with one 233 platform (750 video/banner, 762 interstitial) and its pid. */
    static String zone(int zoneType, String zkey, int platformId, String pid) {
        // The pid goes after the app key in idVals: zone(1, "INTERSTITAL", 750, "1003") gives
        // "idVals":"MHNCW233,1003".
        return "{\"zoneType\":" + zoneType + ",\"zkey\":\"" + zkey + "\",\"adzId\":\"9\",\"jhType\":0,\"reqTimeout\":9,\"timesLimit\":\"0,0,0,0\","
                + "\"idsInfo\":[{\"platformId\":" + platformId + ",\"idVals\":\"MHNCW233," + pid + "\",\"priority\":1,\"percent\":1,"
                + "\"ensure\":0,\"rotaTimeout\":3,\"showTimeOut\":2,\"timesLimit\":\"0,0,0,0\",\"rate\":1}]}";
    }

    /**
     * The ad server hands out this config, and the app has it saved from an earlier run, so it is
     * in force from the start (the splash comes before a new config can arrive).
     */
    static void config(String... zones) throws Exception {
        String json = "{\"code\":\"0\",\"appId\":\"mhncw233\",\"cfgVer\":\"2\",\"country\":\"CN\",\"adzs\":[" + String.join(",", zones) + "]}";
        AppRunner.server().area(AdsEndpoints.class).setConfig(json);
        // The saved copy under the app's config key makes the config apply at start, before the
        // server's answer can arrive.
        SharedPreferencesUtil.getInstance().setString("key_dau_net_ads_config", json);
    }

    /** The last message the game got for this method, or null. */
    static String told(String method) {
        List<String[]> messages = UnityPlayer.getMessages();
        // Walks back from the newest message, so an older call with the same method is never
        // returned.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (method.equals(messages.get(i)[1])) {
                // Index 1 of a message is the method name, index 2 its body.
                return messages.get(i)[2];
            }
        }
        return null;
    }

    /** Whether an ad placeholder whose label starts so is on the screen. */
    static boolean onScreen(Activity activity, String label) {
        // startsWith, so "233" matches any 233 placeholder and "233 激励视频" matches it with any pid.
        return AppRunner.texts(AppRunner.top(activity)).stream().anyMatch(t -> t.startsWith(label));
    }

    /** Lets the main looper's clock run on at once (the ads' own timers run there). */
    static void later(int seconds) {
        // Unlike AppRunner.idle, this waits no real time, so background threads get no extra time
        // to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
