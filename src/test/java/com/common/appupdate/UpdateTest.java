/*
 * Runs the normal update path end to end. The server gets version 1.02 with release notes and APK
 * bytes, the game starts, and an installer activity is registered. The test then ends the first
 * scene, checks the dialog texts, taps 立即更新, and inspects the install intent and the file it
 * points to. addInstaller is package-visible so the forced-update test can register the same
 * installer.
 */
package com.common.appupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.game.GameActHelper;
import com.common.standin.UiEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * A newer version on the server: the game's first scene shows the update dialog, the player taps
 * 立即更新, the APK downloads and the system installer is asked to install it.
 * (The APK download needs the stand-in server's binary answers, StandInServer.Req.bytes.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UpdateTest {
    static final String APK = "application/vnd.android.package-archive";

    /** The device's package installer, which takes ACTION_VIEW of an APK. */
    static void addInstaller() throws Exception {
        // The component and its ACTION_VIEW filter with the APK MIME type are both registered, so
        // an install intent typed as an APK resolves to this activity.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType(APK);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        UiEndpoints.Upgrade up = new UiEndpoints.Upgrade();
        up.version = "1.02";
        up.info = "修复问题\n新关卡";
        up.apk = "APK-1.02-BYTES".getBytes("UTF-8");
        AppRunner.server().area(UiEndpoints.class).putUpgrade("com.melremex.mhncw.meta", up);
        GameAct game = AppRunner.startGame();
        // The installer is added before the first scene ends, because that step starts the update
        // check.
        addInstaller();

        GameActHelper.gameFirstSenceLoadEnd();
        AppRunner.idle(1500);
        List<String> texts = AppRunner.texts(AppRunner.top(game));
        // The newline in info must yield two separate texts, 修复问题 and 新关卡, for containsAll to
        // pass; the whole list is the failure message so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("发现新版本", "V1.02", "修复问题", "新关卡", "下次再说")));

        assertTrue(AppRunner.tap(AppRunner.top(game), "立即更新"));
        AppRunner.idle(2000);
        // After the download the dialog must switch to 下载完成 with an 安装更新 button, and this happens
        // before the install intent is checked.
        assertTrue(AppRunner.texts(AppRunner.top(game)).containsAll(List.of("下载完成", "安装更新")));
        Application app = RuntimeEnvironment.getApplication();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The type must be exactly the APK MIME type, the one addInstaller's filter accepts.
        assertEquals(APK, install.getType());
        // file_paths.xml: "cache" is the app's cache dir
        assertEquals("cache", install.getData().getPathSegments().get(0));
        // The file name is the last path segment under the cache dir; comparing the file with
        // up.apk byte for byte proves the served bytes were saved unchanged.
        File apk = new File(app.getCacheDir(), install.getData().getLastPathSegment());
        assertArrayEquals(up.apk, Files.readAllBytes(apk.toPath()));
    }
}
