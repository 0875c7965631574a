package com.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.common.game.GameActHelper;
import com.common.standin.GameEndpoints;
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
        // The share config is put on the server before the app starts, because the app fetches it
        // at start; its %s is filled from the game's string arguments.
        AppRunner.server().area(GameEndpoints.class).putShare("mhncw233", null, "https://share.example/app", "一起来玩%s！", "", "");
        GameAct game = AppRunner.startGame();

        GameActHelper.shareApp(0, "标题", "内容", "", new String[]{"消消乐"});
        AppRunner.idle(200);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Worked example: "一起来玩%s！" with "消消乐" gives "一起来玩消消乐！", then one space, then the
        // configured link.
        assertEquals("一起来玩消消乐！ https://share.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
        // The platType in the callback matches the 0 passed to shareApp.
        assertTrue(UnityPlayer.getMessages().stream().anyMatch(m -> Arrays.equals(m,
                new String[]{"GameSDKCallback", "afterShareApp", "{\"platType\":0}"})));
    }
}
