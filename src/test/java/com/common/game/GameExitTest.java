package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The game asks for the exit dialog: cancel keeps playing, exit closes the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameExitTest {

    @Test
    public void exitDialogCancelThenExit() throws Exception {
        GameAct game = AppRunner.startGame();
        GameActHelper.showExitDialog();
        AppRunner.idle(200);
        assertEquals(Arrays.asList("退出游戏", "确定要退出游戏吗？", "取消", "退出"), AppRunner.texts(AppRunner.top(game)));

        assertTrue(AppRunner.tap(AppRunner.top(game), "取消"));
        assertNull(AppRunner.dialog());
        assertFalse(game.isFinishing());

        GameActHelper.showExitDialog();
        AppRunner.idle(200);
        assertTrue(AppRunner.tap(AppRunner.top(game), "退出"));
        assertNull(AppRunner.dialog());
        assertTrue(game.isFinishing());
    }
}
