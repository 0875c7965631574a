package com.melremex.mhncw.meta;

import android.os.SystemClock;

/**
 * The manifest's GameApp for test runs (robolectric.properties), so for AppRunner and StartApp
 * alike. Android never calls onTerminate on a device, but Robolectric calls it after each test,
 * where UserApp's would System.exit the test JVM; here it is left out, as on a device.
 */
public class TestGameApp extends GameApp {
    @Override
    public void onCreate() {
        // Robolectric's clock starts near 1970, while the app's own System.currentTimeMillis() is
        // the real time; on a phone both agree, so the framework's date checks (DateUtils.isToday)
        // see today's date. Set before the app starts; the looper's clock moves with it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        super.onCreate();
    }

    /**
     * Super is not called, so none of the parent classes' onTerminate runs when Robolectric ends
     * each test.
     */
    @Override
    public void onTerminate() {
    }
}
