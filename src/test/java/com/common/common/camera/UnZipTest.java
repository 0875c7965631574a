package com.common.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game unpacks a downloaded zip of pictures; a missing zip gives it the failure. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UnZipTest {

    @Test
    public void unpacksAZipAndTellsTheGame() throws Exception {
        GameAct game = AppRunner.startGame();
        File zip = new File(game.getFilesDir(), "pics.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("a/b.txt"));
            out.write("picture".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File outDir = new File(game.getFilesDir(), "out");
        outDir.mkdirs();

        GameActHelper.unZipPathToPath(zip.getPath(), outDir.getPath());
        JSONObject done = waitFor();
        assertEquals(1, done.getInt("code"));
        File unpacked = findFile(outDir, "b.txt");
        assertTrue(unpacked != null && "picture".equals(new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8)));

        GameActHelper.unZipPathToPath(new File(game.getFilesDir(), "none.zip").getPath(), outDir.getPath());
        assertEquals(0, waitFor().getInt("code"));
    }

    /** The next unZipPathToPathCallback the game gets. */
    private static JSONObject waitFor() throws Exception {
        int seen = count();
        for (int i = 0; i < 50 && count() == seen; i++) {
            AppRunner.idle(100);
        }
        return new JSONObject(CameraAlbumTest.lastMessage("unZipPathToPathCallback"));
    }

    private static int count() {
        int n = 0;
        for (String[] m : UnityPlayer.getMessages()) {
            n += "unZipPathToPathCallback".equals(m[1]) ? 1 : 0;
        }
        return n;
    }

    private static File findFile(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            File found = f.isDirectory() ? findFile(f, name) : name.equals(f.getName()) ? f : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
