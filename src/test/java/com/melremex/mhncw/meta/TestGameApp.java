package com.melremex.mhncw.meta;

/**
 * The manifest's GameApp for test runs (robolectric.properties). Android never calls onTerminate
 * on a device, but Robolectric calls it after each test, where UserApp's would System.exit the
 * test JVM; here it is left out, as on a device.
 */
public class TestGameApp extends GameApp {
    @Override
    public void onTerminate() {
    }
}
