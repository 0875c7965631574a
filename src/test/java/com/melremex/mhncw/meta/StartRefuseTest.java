/*
 * Declines the privacy consent twice and checks that the app exits without opening another screen.
 * AppRunner traps System.exit calls made from com.common code by recording the status and throwing
 * SecurityException.
 */
package com.melremex.mhncw.meta;

import static org.junit.Assert.assertEquals;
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

/** A player in China refuses the privacy consent: asked once more, then the app leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartRefuseTest {

    @Test
    public void refusingAsksAgainThenLeaves() throws Exception {
        AppRunner.server();
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        AppRunner.idle(1500);
        assertTrue(AppRunner.tap(AppRunner.top(start), "不同意"));
        assertTrue(AppRunner.texts(AppRunner.top(start)).contains("不同意并退出"));
        // The trapped exit throws out of tap, so the tap sits in this try.
        try {
            AppRunner.tap(AppRunner.top(start), "不同意并退出");
        } catch (SecurityException left) {
            // System.exit, trapped
        }
        assertEquals(1, AppRunner.exits.size());
        assertTrue(start.isFinishing());
        // No next activity was started, so the game screen never opened.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
