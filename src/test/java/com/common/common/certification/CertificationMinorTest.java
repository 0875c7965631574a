/*
 * Certifies a minor under strict mode and follows the play-time rules as the server time moves.
 * The server time is injected by reflection into the online config singleton before the first
 * scene, so the rules read a Friday at 20:30. The test certifies through CertificationAdultTest's
 * helpers, checks the minor screens and limited pay, then moves the server time to 21:00 and lets
 * the main looper run. screen joins the top view's texts so that substring checks can span a whole
 * dialog.
 */
package com.common.common.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.BaseActivityHelper;
import com.common.common.helper.PayManagerHelper;
import com.common.game.GameActHelper;
import com.common.standin.OnlineConfigEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

/**
 * A minor certifies at the first scene on a Friday evening (strict mode: the rules read the
 * server's time): play is allowed in 20:00-21:00, pay is limited, and at 21:00 play ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CertificationMinorTest {

    @Test
    public void minorPlaysOnlyInAllowedHours() throws Exception {
        // StrictMode 1 makes the rules use the server time set below, not the device clock.
        AppRunner.server().area(OnlineConfigEndpoints.class).putParam("CertificationLimitation", "{\"StrictMode\":1}");
        GameAct game = AppRunner.startGame();
        // Set before firstScene so the certification result is judged against this time.
        setServerTime(2025, Calendar.MAY, 9, 20, 30);
        CertificationAdultTest.firstScene(game);
        CertificationAdultTest.submit(AppRunner.top(game), "李四", "110101201503070026");
        AppRunner.idle(1000);
        assertTrue(screen(game).contains("当前为未成年人账号"));
        // The minor outcome is recorded as 1, where the adult test expects 2.
        assertEquals(1, BaseActivityHelper.getCertificationInfo());
        assertTrue(AppRunner.tap(AppRunner.top(game), "进入游戏"));
        AppRunner.idle(700);

        // Certifying as a minor keeps pay limited, and the limit notice follows.
        assertTrue(PayManagerHelper.getInstance().isLimitPay());
        AppRunner.idle(300);
        assertTrue(screen(game).contains("未成年人游戏充值受到限制"));
        assertTrue(AppRunner.tap(AppRunner.top(game), "我知道了"));
        AppRunner.idle(700);
        GameActHelper.showCertification();
        AppRunner.idle(200);
        // The player counts as certified (result 1) even though play is restricted.
        assertEquals("{\"result\":1}", CertificationAdultTest.lastMessage("certificationCallback"));

        setServerTime(2025, Calendar.MAY, 9, 21, 0);
        // The server time jumps to 21:00, and 61 seconds of main-looper time pass so the app's
        // timed play check can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen(game).contains("当前不在可游戏时段"));
        // The out-of-hours notice does not close the game by itself; only tapping 退出游戏 finishes
        // it.
        assertFalse(game.isFinishing());
        assertTrue(AppRunner.tap(AppRunner.top(game), "退出游戏"));
        AppRunner.idle(700);
        assertTrue(game.isFinishing());
    }

    /** The server's time as the online config last told the app (local time zone). */
    static void setServerTime(int year, int month, int day, int hour, int minute) throws Exception {
        Calendar time = Calendar.getInstance();
        // clear() zeroes the seconds and millis, so the time is exactly on the minute; month uses
        // Calendar's zero-based constants.
        time.clear();
        time.set(year, month, day, hour, minute);
        // setDynamicTime is private, so it is reached by reflection on the instance returned by
        // the static instance().
        Class<?> config = Class.forName("com.common.common.onlineconfig.OnlineConfigNew");
        Method set = config.getDeclaredMethod("setDynamicTime", long.class);
        set.setAccessible(true);
        Method instance = config.getMethod("instance");
        instance.setAccessible(true);
        set.invoke(instance.invoke(null), time.getTimeInMillis());
    }

    static String screen(GameAct game) {
        // Joining with newlines lets contains match a phrase inside any one of the dialog's texts.
        return String.join("\n", AppRunner.texts(AppRunner.top(game)));
    }
}
