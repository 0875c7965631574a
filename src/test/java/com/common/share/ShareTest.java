package com.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;

import com.common.game.GameActHelper;
import com.common.standin.GameEndpoints;
import com.common.standin.OnlineConfigEndpoints;
import com.common.standin.StatisticEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The game shares the app: the share text and link come from the share config the app fetched at
 * start (its %s filled from the game's arguments), the system share sheet opens with them, and the
 * game is told the share was handed on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShareTest {

    @Test
    public void shareAppOpensSystemShareWithConfiguredText() throws Exception {
        AppRunner.server().area(OnlineConfigEndpoints.class).putParam("ndstatistics_send_interval", "1000");
        AppRunner.server().area(GameEndpoints.class).putShare("mhncw233", null, "https://share.example/app", "一起来玩%s！", "", "");
        GameAct game = AppRunner.startGame();

        GameActHelper.shareApp(0, "标题", "内容", "", new String[]{"消消乐"});
        AppRunner.idle(200);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("一起来玩消消乐！ https://share.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(UnityPlayer.getMessages().stream().anyMatch(m -> Arrays.equals(m,
                new String[]{"GameSDKCallback", "afterShareApp", "{\"platType\":0}"})));

        // the player closed that share sheet; on the next one a target is picked, and reported once
        GameActHelper.shareApp(0, "标题", "内容", "", new String[]{"消消乐"});
        AppRunner.idle(200);
        IntentSender picked = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        picked.sendIntent(game, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "Share")), null, null);
        StatisticEndpoints stat = AppRunner.server().area(StatisticEndpoints.class);
        for (int i = 0; i < 400 && targets(stat) == 0; i++) {
            AppRunner.idle(100);
        }
        AppRunner.idle(2000);
        assertEquals(1, targets(stat));
    }

    /** The "share" events that name a picked target. */
    private static long targets(StatisticEndpoints stat) {
        return stat.ndsEvents().stream().filter(e -> e.get("_event_name").getAsString().equals("share")
                && e.getAsJsonObject("properties").has("component")).count();
    }
}
