package com.common.common.statistic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.test.platform.app.InstrumentationRegistry;

import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.melremex.mhncw.meta.AppRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the statistics tests do to the device: Wi-Fi on, home button, back to the game, wait. */
public final class Device {
    private Device() {
    }

    /** Robolectric's default network has no transport, which the SDK reads as offline. */
    static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network keeps these capabilities until a test sets others.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The player leaves the game (home button): the finished StartAct is gone, the game stops. */
    public static void home(Activity game) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Copied because stopping and destroying activities can take them out of the list while it
        // is walked.
        for (Activity a : new ArrayList<>(ActivityLifecycleCallbackUtils.getInstance(game).getActivitiesList())) {
            // Only other activities that are already finishing; the game itself goes through pause
            // and stop below.
            if (a != game && a.isFinishing()) {
                in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            }
        }
        // Pause before stop, the order the system uses.
        in.callActivityOnPause(game);
        in.callActivityOnStop(game);
        AppRunner.idle(300);
    }

    /** The player comes back to the game. */
    public static void back(Activity game) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Restart, start, resume: the order for an activity coming back from stopped.
        in.callActivityOnRestart(game);
        in.callActivityOnStart(game);
        in.callActivityOnResume(game);
        AppRunner.idle(300);
    }

    /** Runs the app until the condition holds or the time is up; gives the condition's last value. */
    static boolean await(BooleanSupplier condition, long millis) {
        // A condition that is already true returns true at once, even with millis 0.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Time is checked only after the condition failed, so the result is the condition's
            // last value.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            AppRunner.idle(250);
        }
        return true;
    }
}
