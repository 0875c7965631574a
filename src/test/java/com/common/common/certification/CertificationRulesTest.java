/*
 * Checks the certification rules directly on CertificationManager, without the game UI. ID numbers
 * go through CheckIdCardUtils. Play-time cases restart underage control with an online config
 * string and a time, then read TimeLimitUtils. Every case resets the singleton in setUp, so rules
 * loaded by one case do not leak into the next. Online config strings add to or replace parts of
 * the rules the app ships with.
 */
package com.common.common.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.common.certification.tools.CheckIdCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The rules behind certification: ID numbers, and minors' play days, hours and duration (shipped CertificationLimitation.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificationRulesTest {
    /**
     * The smallest online config: strict mode only, so the shipped days and hours apply.
     */
    private static final String STRICT = "{\"StrictMode\":1}";
    private CertificationManager manager;

    @Before
    public void setUp() {
        // Clears the singleton so each case builds a new manager with freshly loaded rules.
        CertificationManager.instance = null;
        manager = CertificationManager.getInstance().registerContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void idNumbers() {
        // Both 18-digit and 15-digit IDs pass, and a trailing check character X is accepted in
        // either case.
        assertTrue(CheckIdCardUtils.validateCardOnly15And18("110101199003070011"));
        assertTrue(CheckIdCardUtils.validateCardOnly15And18("11010519851212105X"));
        assertTrue(CheckIdCardUtils.validateCardOnly15And18("11010519851212105x"));
        assertTrue(CheckIdCardUtils.validateCardOnly15And18("110101900307001"));
        assertFalse(CheckIdCardUtils.validateCardOnly15And18("110101199003070012"));   // check digit
        assertFalse(CheckIdCardUtils.validateCardOnly15And18("110101199002300014"));   // 30 Feb
        assertFalse(CheckIdCardUtils.validateCardOnly15And18("990101199003070015"));   // no such province
        assertFalse(CheckIdCardUtils.validateCardOnly15And18("110101209903070013"));   // born in the future
        assertFalse(CheckIdCardUtils.validateCardOnly15And18("11010119900307001"));
        // A 15-digit ID yields an eight-digit birth date, with the century written out.
        assertEquals("19900307", CheckIdCardUtils.getBirthByIdCard("110101900307001"));
    }

    @Test
    public void playDaysAndHours() {
        assertFalse(allowed(STRICT, 2025, Calendar.MAY, 7, 20, 30));      // Wednesday
        // On a day with no play the current limit is 0 seconds.
        assertEquals(0, manager.timeLimitUtils.getCurrentLimitTime());
        assertTrue(allowed(STRICT, 2025, Calendar.MAY, 9, 20, 0));        // Friday, from 20:00
        // Inside the allowed evening hour the limit is 3600 seconds, one hour.
        assertEquals(3600, manager.timeLimitUtils.getCurrentLimitTime());
        assertTrue(allowed(STRICT, 2025, Calendar.MAY, 9, 20, 59));
        // The end of the window is exclusive: 20:59 is in and 21:00 is out.
        assertFalse(allowed(STRICT, 2025, Calendar.MAY, 9, 21, 0));       // until 21:00
        assertFalse(allowed(STRICT, 2025, Calendar.MAY, 11, 19, 59));     // Sunday
        assertTrue(allowed(STRICT, 2025, Calendar.OCTOBER, 2, 20, 30));   // National Day, a Thursday
        // a date of its own comes before the weekend rule
        String otherDate = "{\"StrictMode\":1,\"TimeControl\":{\"OtherDate\":{\"Data\":[\"2025-5-9\"],"
                + "\"PeriodControl\":{\"PlayArea\":[\"10:00_11:00\"],\"PlayDuration\":30}}}}";
        // Only the OtherDate window 10:00_11:00 applies on that day, so 20:30 is out and 10:30 is
        // in.
        assertFalse(allowed(otherDate, 2025, Calendar.MAY, 9, 20, 30));
        assertTrue(allowed(otherDate, 2025, Calendar.MAY, 9, 10, 30));
        // PlayDuration is given in minutes, so 30 becomes 1800 seconds.
        assertEquals(1800, manager.timeLimitUtils.getCurrentLimitTime());
        // online weekend days replace the shipped ones; no holiday list means no holidays
        assertFalse(allowed("{\"StrictMode\":1,\"TimeControl\":{\"Weekend\":{\"Data\":[6,7]}}}", 2025, Calendar.MAY, 9, 20, 30));
        // An empty holiday list leaves the shipped weekend rule in place, so the Friday evening is
        // still allowed.
        assertTrue(allowed("{\"StrictMode\":1,\"TimeControl\":{\"Holiday\":{\"Data\":\"\"}}}", 2025, Calendar.MAY, 9, 20, 30));
    }

    @Test
    public void strictModeFollowsServerTime() {
        // startUnderageControl takes milliseconds while checkPlayState takes seconds, hence the
        // division and the * 1000.
        long start = at(2025, Calendar.MAY, 9, 20, 58) / 1000;
        manager.startUnderageControl(STRICT, start * 1000);
        assertTrue(manager.checkPlayState(CertificationManager.CERTIFICATION_CHECK_TYPE_UNDERAGE, start, true));
        // 120 seconds after 20:58 is 21:00, the end of the window, so play is refused and the time
        // is no longer in the play area.
        assertFalse(manager.checkPlayState(CertificationManager.CERTIFICATION_CHECK_TYPE_UNDERAGE, start + 120, true));
        assertFalse(manager.isInPlayTimeArea());
        // without a server time strict mode is off and the device clock counts
        manager.startUnderageControl(STRICT, 0);
        assertFalse(manager.timeLimitUtils.isStrictModeValid());
    }

    @Test
    public void playDurationPerDay() {
        String allDay = "{\"StrictMode\":1,\"TimeControl\":{\"OtherDate\":{\"Data\":[\"2025-5-9\"],"
                + "\"PeriodControl\":{\"PlayArea\":[\"08:00_23:00\"],\"PlayDuration\":60}}}}";
        long start = at(2025, Calendar.MAY, 9, 9, 0) / 1000;
        manager.startUnderageControl(allDay, start * 1000);
        assertTrue(manager.checkPlayState(CertificationManager.CERTIFICATION_CHECK_TYPE_UNDERAGE, start, true));
        // With a 60-minute duration, 3599 seconds of play are allowed and 3600 are not, even
        // though the time is still inside 08:00_23:00.
        assertTrue(manager.checkPlayState(CertificationManager.CERTIFICATION_CHECK_TYPE_UNDERAGE, start + 3599, true));
        assertFalse(manager.checkPlayState(CertificationManager.CERTIFICATION_CHECK_TYPE_UNDERAGE, start + 3600, true));
        assertTrue(manager.isInPlayTimeArea());
    }

    private boolean allowed(String online, int year, int month, int day, int hour, int minute) {
        // The time is passed in milliseconds, and the result is only whether that moment falls in
        // a play window.
        manager.startUnderageControl(online, at(year, month, day, hour, minute));
        return manager.timeLimitUtils.isInTimeArea();
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        // Local time zone; clear() zeroes the seconds and millis, and the result is epoch
        // milliseconds.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(year, month, day, hour, minute);
        return time.getTimeInMillis();
    }
}
