/*
 * Runs a first launch in a zh-CN locale with Robolectric: the start activity must show the
 * agreement text and start nothing until "同意" is tapped, then start GameAct, whose Unity frame
 * layout and content view must exist while AppRunner.exits stays empty.
 */
package com.melremex.mhncw.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A player in China starts the app: privacy consent on the welcome screen, then the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartTest {

    @Test
    public void agreeingOpensTheGame() throws Exception {
        AppRunner.server();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        AppRunner.idle(1500);
        assertTrue(AppRunner.texts(AppRunner.top(start)).contains("用户协议与隐私政策"));
        assertNull(shadowOf(start).getNextStartedActivity());

        assertTrue(AppRunner.tap(AppRunner.top(start), "同意"));
        Intent next = null;
        // Polls up to 100 rounds of AppRunner.idle(200), 20000 in all; if no intent turns up, next
        // stays null and the assertion below fails.
        for (int i = 0; i < 100 && next == null; i++) {
            AppRunner.idle(200);
            next = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(GameAct.class.getName(), next.getComponent().getClassName());
        // Robolectric's shadow only records the started intent and does not launch it, so the game
        // activity is started from it here.
        Activity game = AppRunner.start(next);
        AppRunner.idle(500);
        assertNotNull(((GameAct) game).getUnityFrameLayout());
        assertTrue(game.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        assertTrue(AppRunner.exits.isEmpty());
    }
}
