package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * After its first scene the game opens the file picker for a suffix: the file the player picks
 * reaches the game as its path, a file with another suffix is not reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameFileSelectorTest {

    /** The player picks this file (or, with none, backs out) in the picker the game screen opened last. */
    private static void pick(GameAct game, File file) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(game).getNextStartedActivityForResult()) != null
                && !Intent.ACTION_GET_CONTENT.equals(request.intent.getAction())) {
        }
        if (file == null) {
            shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        AppRunner.idle(200);
    }

    @Test
    public void pickedFileReachesTheGame() throws Exception {
        GameAct game = AppRunner.startGame();
        GameActHelper.gameFirstSenceLoadEnd();
        AppRunner.idle(1500);
        File save = new File(game.getCacheDir(), "save.json");
        File photo = new File(game.getCacheDir(), "photo.png");
        Files.write(save.toPath(), new byte[]{'{', '}'});
        Files.write(photo.toPath(), new byte[]{1});

        int mark = UnityPlayer.getMessages().size();
        GameActHelper.fileSelectorStatic(".json");
        AppRunner.idle(300);
        pick(game, save);
        GameActHelper.fileSelectorStatic(".json");
        AppRunner.idle(300);
        pick(game, photo);
        // backing out of the picker many times leaves it working
        for (int i = 0; i < 256; i++) {
            GameActHelper.fileSelectorStatic(".json");
            AppRunner.idle(20);
            pick(game, null);
        }
        GameActHelper.fileSelectorStatic(".json");
        AppRunner.idle(300);
        pick(game, save);

        List<String> paths = new ArrayList<>();
        for (String[] m : UnityPlayer.getMessages().subList(mark, UnityPlayer.getMessages().size())) {
            if (m[1].equals("serverFileSelectorCallBack")) {
                assertEquals(UnityActivity.CALLBACK_OBJECT, m[0]);
                paths.add(new JSONObject(m[2]).getString("path"));
            }
        }
        assertEquals(Arrays.asList(save.getPath(), save.getPath()), paths);
    }
}
