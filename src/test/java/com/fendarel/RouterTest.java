/*
 * Starts the game and calls GameActHelper methods that reach their modules through the Router.
 * Feedback and privacy are present and resolve to providers. Account login and QR code are absent
 * and give fixed answers: zero, an empty string, and a callback to the game.
 */
package com.fendarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.common.activity.FeedBackActivity;
import com.common.game.GameActHelper;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.privacy.PrivacyBaseProvider;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The SDK's helpers find their modules through the Router. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RouterTest {

    @Test
    public void helpersFindTheirModuleOrGiveTheNoModuleAnswer() throws Exception {
        GameAct game = AppRunner.startGame();
        // Feedback and privacy have no null checks: their providers must be there, one each.
        assertTrue(GameActHelper.isShowFeedback());
        GameActHelper.showFeedback();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The result is not checked; the call only has to return without throwing, which shows a
        // privacy provider is found.
        GameActHelper.isShowPolicy();
        // Two lookups give the same object, so getSingleProvider hands back one instance rather
        // than a new one per call.
        assertSame(Router.getInstance().getSingleProvider(FeedBackProvider.class), Router.getInstance().getSingleProvider(FeedBackProvider.class));
        assertSame(Router.getInstance().getSingleProvider(PrivacyBaseProvider.class), Router.getInstance().getSingleProvider(PrivacyBaseProvider.class));

        // No account-login or QR-code module in this app.
        assertEquals(0, GameActHelper.serverLoginStateStatic());
        assertEquals("", GameActHelper.createQRcodeSyncStatic("https://example.com", 200, 0));
        GameActHelper.serverLoginAppStatic();
        List<String[]> told = UnityPlayer.getMessages();
        // The newest message is read, since the game keeps every message sent to it in order.
        assertArrayEquals(new String[]{"GameSDKCallback", "serverLoginResultCallBack", "{\"type\":2}"}, told.get(told.size() - 1));
    }
}
