package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.game.GameActHelper;
import com.common.standin.StandInServer;
import com.common.standin.StatisticEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** An upload that fails (server unreachable) keeps its rows, and the next try sends them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UploadFailureTest {

    @Test
    public void failedUploadsKeepTheirRowsForTheNextTry() throws Exception {
        StandInServer server = AppRunner.server();
        StatisticEndpoints stat = server.area(StatisticEndpoints.class);
        Device.wifiOn();
        GameAct game = AppRunner.startGame();

        // ordered events: the server refuses the batch (code "10"); it stays in the DB, and goes out once taken
        AtomicInteger refusals = new AtomicInteger();
        server.handle("/EventStatSeqRTServ/report.do", req -> {
            refusals.incrementAndGet();
            return "{\"code\":\"10\",\"msg\":\"busy\"}";
        });
        GameActHelper.onEventOrder("guide", "refused");
        Device.home(game);
        assertTrue(Device.await(() -> refusals.get() > 0, 10000));
        AppRunner.idle(500);
        assertNotNull(query(game, "statistic2.db", "SELECT UPID FROM STATISTICS_BEAN WHERE LABEL = ?", "refused"));
        stat.register(server);
        assertTrue(Device.await(() -> stat.orderEvents().stream().anyMatch(e -> e.get("label").getAsString().equals("refused")), 10000));
        Device.back(game);

        // old counters: the upload on leaving the game fails; the batch stays under its upload id
        server.stop();
        GameActHelper.onEvent("lost_link", "old");
        Device.home(game);
        AppRunner.idle(5000);
        String upid = query(game, "statistic.db", "SELECT UPID FROM STATISTICS_BEAN WHERE EVENT = ?", "lost_link");
        assertNotNull(upid);
        server.start();
        assertTrue(Device.await(() -> stat.oldEvents().stream().anyMatch(e -> e.get("event").getAsString().equals("lost_link")), 10000));
        assertEquals(upid, stat.oldEvents().stream().filter(e -> e.get("event").getAsString().equals("lost_link"))
                .findFirst().get().getAsJsonObject("report").get("uuid").getAsString());

        // new events: the timed batch fails while the game is in the background; it is sent later
        server.stop();
        GameActHelper.onNewEvent("lost_link", "{\"try\":1}");
        AppRunner.idle(36000);
        assertNotNull(query(game, "ndstatistic.db", "SELECT _id FROM events WHERE data LIKE ?", "%lost_link%"));
        server.start();
        assertTrue(Device.await(() -> stat.ndsEvents().stream().anyMatch(e -> e.get("_event_name").getAsString().equals("lost_link")), 40000));
    }

    private static String query(GameAct game, String db, String sql, String arg) {
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(game.getDatabasePath(db).getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery(sql, new String[]{arg})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
