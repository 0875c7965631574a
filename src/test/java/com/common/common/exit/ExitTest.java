/*
 * Checks that the back key alone does not close the game and that the exit dialog the game asks
 * for keeps or ends play. The back key goes through dispatchKeyEvent, and the game must still be
 * running afterwards. The dialog is then requested through GameActHelper.showExitDialog twice,
 * once answered with 取消 and once with 退出.
 */
package com.common.common.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The back key goes to the game (it manages the key), which asks for the exit dialog: 取消 keeps
 * playing, 退出 leaves the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ExitTest {

    @Test
    public void exitDialogCancelKeepsAndConfirmLeavesTheGame() throws Exception {
        GameAct game = AppRunner.startGame();
        // A full back press, down then up, leaves the activity running because the game handles
        // the key.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.idle(100);
        assertFalse(game.isFinishing());

        GameActHelper.showExitDialog();
        AppRunner.idle(100);
        // The dialog's texts must appear exactly in this order: title, question, then both
        // buttons.
        assertEquals(List.of("退出游戏", "确定要退出游戏吗？", "取消", "退出"), AppRunner.texts(AppRunner.top(game)));
        assertTrue(AppRunner.tap(AppRunner.top(game), "取消"));
        assertNull(AppRunner.dialog());
        assertFalse(game.isFinishing());

        GameActHelper.showExitDialog();
        AppRunner.idle(100);
        // 退出 both closes the dialog and finishes the activity.
        assertTrue(AppRunner.tap(AppRunner.top(game), "退出"));
        assertNull(AppRunner.dialog());
        assertTrue(game.isFinishing());
    }
}
