package com.common.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.common.game.GameActHelper;
import com.common.standin.UiEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * A forced update while a corrupt partial APK is left from an earlier try: the download resumes
 * after it, the MD5 check rejects the result and deletes it, nothing is installed; the player can
 * only leave the game. (The APK download needs StandInServer.Req.bytes.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UpdateForceTest {

    @Test
    public void corruptDownloadIsRejectedAndForcedUpdateOnlyExits() throws Exception {
        UiEndpoints.Upgrade up = new UiEndpoints.Upgrade();
        up.version = "2.0";
        // A forced update, so the dialog offers no way to postpone.
        up.force = true;
        up.apk = "APK-2.0-BYTES".getBytes("UTF-8");
        AppRunner.server().area(UiEndpoints.class).putUpgrade("com.melremex.mhncw.meta", up);
        GameAct game = AppRunner.startGame();
        UpdateTest.addInstaller();
        // The file name must be package_version.apk in the cache dir for the download to find this
        // file and resume after it.
        File partial = new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.melremex.mhncw.meta_2.0.apk");
        // Four wrong bytes at the start mean the finished file cannot match the expected MD5.
        Files.write(partial.toPath(), "BAD!".getBytes("UTF-8"));

        GameActHelper.gameFirstSenceLoadEnd();
        // Gives the update request and dialog time to complete before the texts are read.
        AppRunner.idle(1500);
        assertTrue(AppRunner.texts(AppRunner.top(game)).containsAll(List.of("V2.0", "本次为重要更新，更新后才能继续游戏", "退出游戏")));
        assertTrue(AppRunner.tap(AppRunner.top(game), "立即更新"));
        AppRunner.idle(2000);
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The rejected file is deleted, so a later try does not resume from the corrupt bytes.
        assertFalse(partial.exists());
        // The installer must never be started for a rejected file.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        try {
            AppRunner.tap(AppRunner.top(game), "退出游戏");
        } catch (SecurityException exited) {
            // System.exit, trapped by AppRunner
        }
        // Exactly one exit, with code 0.
        assertEquals(List.of(0), AppRunner.exits);
    }
}
