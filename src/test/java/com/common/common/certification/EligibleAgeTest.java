/*
 * Shows the eligible-age notice twice: from the age icon on the privacy consent and then at the
 * game's request. The test opens the consent through PrivacyPagesTest.privacyDialog, opens and
 * closes the notice, agrees, and starts the activity the consent launches. assertNotice checks the
 * notice's title and age line on whichever activity holds it.
 */
package com.common.common.certification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The eligible-age notice, from the privacy consent's age icon and then from the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class EligibleAgeTest {

    @Test
    public void ageIconAndGameShowTheNotice() throws Exception {
        Activity start = PrivacyPagesTest.privacyDialog();
        View consent = AppRunner.top(start);
        // shilingArea is the consent's age icon; clicking it opens the notice over the consent.
        consent.findViewById(com.common.privacyv2.R.id.shilingArea).performClick();
        AppRunner.idle(300);
        assertNotice(start);
        AppRunner.top(start).findViewById(com.common.common.R.id.eligible_close_iv).performClick();
        AppRunner.idle(300);
        // After the notice closes no dialog is left, and the consent view is still there to tap
        // 同意.
        assertTrue(AppRunner.dialog() == null && AppRunner.tap(consent, "同意"));
        Intent next = null;
        // Polls for up to 300 rounds of 50 ms for the activity the consent starts after agreeing.
        for (int i = 0; i < 300 && (next = shadowOf(start).getNextStartedActivity()) == null; i++) {
            AppRunner.idle(50);
        }
        Activity game = AppRunner.start(next);
        AppRunner.idle(500);
        GameActHelper.showEligibleAgeAlertStatic();
        AppRunner.idle(300);
        assertNotice(game);
    }

    private static void assertNotice(Activity activity) {
        View notice = AppRunner.top(activity);
        assertTrue(AppRunner.texts(notice).contains("适龄提示"));
        // The age line is matched inside the joined text, since it may be part of a longer text
        // view.
        assertTrue(String.join("\n", AppRunner.texts(notice)).contains("本游戏适合8周岁以上的用户使用"));
    }
}
