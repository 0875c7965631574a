/*
 * Starts the game, shows a CustomNoNetPage whose listener appends every callback to one list,
 * checks the page's failure text, taps refresh on the top window, and then checks the recorded
 * sequence and that no dialog remains.
 */
package com.common.common.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.common.basealert.CustomNoNetPage;
import com.common.common.baseview.basealert.CustomAlert;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The no-network page in the game: the player taps refresh, the page reports it and closes, reporting that once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class NoNetPageTest {

    @Test
    public void refreshIsReported() throws Exception {
        GameAct game = AppRunner.startGame();
        // Click positions and -1 for a dismissal share this list, so one equals check proves which
        // callbacks fired and in what order.
        final List<Integer> taps = new ArrayList<>();
        new CustomNoNetPage(game, new CustomAlert.ItemClickListener() {
            @Override
            public boolean itemClick(int viewId, int position) {
                taps.add(position);
                return true;
            }

            @Override
            public void viewDismiss() {
                taps.add(-1);
            }
        }).show();
        // Gives the page time to appear before its texts are read.
        AppRunner.idle(200);
        assertTrue(AppRunner.texts(AppRunner.top(game)).contains("网络连接失败"));
        assertTrue(AppRunner.tap(AppRunner.top(game), "刷新"));
        // Expects exactly position 2 from the refresh tap, then one dismissal; any extra click or
        // dismissal would lengthen the list and fail.
        assertEquals(List.of(2, -1), taps);
        assertNull(AppRunner.dialog());
    }
}
