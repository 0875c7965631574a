/*
 * Checks that a once-only announcement shows at the first scene and stays hidden on a later ask,
 * and that a daily one shows once and stays hidden the same day. The test turns announcements on
 * through an online param and registers an announcement with the server. It then drives the game
 * through GameActHelper and reads the dialog texts, the saved announcement cache and the server's
 * request log. Both announcements are registered on the same server area, so its request count
 * grows by one for each ask the game makes.
 */
package com.common.common.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.standin.OnlineConfigEndpoints;
import com.common.standin.UiEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A text announcement meant to show once: it shows when the game's first scene has loaded, closes
 * on 我知道了 and does not show again when the game asks once more (its H5 start). A daily one
 * then shows and is not shown again the same day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AnnouncementTest {

    @Test
    public void onceAndDailyAnnouncementsShowOnce() throws Exception {
        // Without this online param the later assertions expect no dialog at all to be fetched or
        // shown.
        AppRunner.server().area(OnlineConfigEndpoints.class).putParam("enable_announcement", "1");
        UiEndpoints.Announcement a = new UiEndpoints.Announcement();
        a.id = 7;
        // The announcement with frequency 2 is the one the later asks expect never to show again.
        a.frequency = 2;
        a.title = "停服公告";
        a.content = "今晚<b>维护</b>两小时";
        UiEndpoints area = AppRunner.server().area(UiEndpoints.class).putAnnouncement(null, a);
        GameAct game = AppRunner.startGame();

        GameActHelper.gameFirstSenceLoadEnd();
        AppRunner.idle(1500);
        // The content's bold tags do not appear in the read texts, so the dialog renders the
        // markup rather than showing it.
        assertEquals(List.of("停服公告", "今晚维护两小时", "我知道了"), AppRunner.texts(AppRunner.top(game)));
        assertTrue(AppRunner.tap(AppRunner.top(game), "我知道了"));
        assertNull(AppRunner.dialog());
        assertFalse(game.isFinishing());
        // The shown id is saved, quoted, in the "announcement_cache" preference, and the later
        // asks read that record.
        assertTrue(SharedPreferencesUtil.getInstance().getString("announcement_cache", "").contains("\"7\""));

        GameActHelper.startGameForH5Static();
        AppRunner.idle(1500);
        // The second ask still reaches the server, so the count is 2 and hiding is decided on the
        // device from the saved cache.
        assertEquals(2, area.announcementRequests.size());
        assertNull(AppRunner.dialog());

        a = new UiEndpoints.Announcement();
        a.id = 8;
        a.frequency = 3;
        a.title = "每日公告";
        a.content = "今日活动";
        // A new id gets no cache entry, so the next ask shows it even though the first one stays
        // hidden.
        area.putAnnouncement(null, a);
        GameActHelper.startGameForH5Static();
        AppRunner.idle(1500);
        assertEquals(List.of("每日公告", "今日活动", "我知道了"), AppRunner.texts(AppRunner.top(game)));
        assertTrue(AppRunner.tap(AppRunner.top(game), "我知道了"));
        GameActHelper.startGameForH5Static();
        AppRunner.idle(1500);
        // The count is 4: two earlier asks plus the two after the daily announcement was added,
        // the last of which shows no dialog.
        assertEquals(4, area.announcementRequests.size());
        assertNull(AppRunner.dialog());
    }
}
