/*
 * Walks the photo permission, camera and album flows as the game triggers them, checking what the
 * device is asked and what the game receives. The test first denies and then grants
 * READ_MEDIA_IMAGES, reading each answer from the messages sent to UnityPlayer. It then answers
 * the camera and gallery intents with a small JPEG written by the test and reads the reported file
 * path. lastMessage is the shared reader: it keeps the payload of the newest message under a
 * method name.
 */
package com.common.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The game asks for the photo permission, is refused, asks again, gets it, then takes a photo and picks one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CameraAlbumTest {

    @Test
    public void permissionDeniedThenGrantedThenPhotoAndAlbumPathsReachTheGame() throws Exception {
        // Mounted storage lets the photo be written under CameraUtil.getExternalCacheDir further
        // down.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameAct game = AppRunner.startGame();

        GameActHelper.showPhotoCameraAuthorizationStatic(1);
        AppRunner.idle(300);
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // The app must ask with request code 9911, because the denial below is answered with that
        // same code.
        assertEquals(9911, asked.requestCode);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        game.onRequestPermissionsResult(9911, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppRunner.idle(300);
        // The denial reports result 0, and type echoes the 1 passed to
        // showPhotoCameraAuthorizationStatic.
        assertEquals("{\"result\":0,\"type\":1}", lastMessage("showPhotoCameraAuthorizationCallback"));

        // With the permission already granted, the second ask answers result 1 without a new
        // request having to be answered.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GameActHelper.showPhotoCameraAuthorizationStatic(1);
        AppRunner.idle(300);
        assertEquals("{\"result\":1,\"type\":1}", lastMessage("showPhotoCameraAuthorizationCallback"));

        GameActHelper.requsetCameraStatic();
        AppRunner.idle(300);
        ShadowActivity.IntentForResult camera = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(CameraUtil.GET_PIC_FROM_CAMERA, camera.requestCode);
        // The camera activity never runs, so the test writes a 40x30 JPEG at CameraUtil.TEMP_IMG
        // itself, which is where the app reads the photo.
        File photo = new File(CameraUtil.getExternalCacheDir(game), CameraUtil.TEMP_IMG);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the app has to find the photo by its file and not
        // from the result.
        shadowOf(game).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String path = "";
        // Polls for up to 50 rounds of 100 ms, stopping as soon as lastMessage returns a non-empty
        // payload.
        for (int i = 0; i < 50 && path.isEmpty(); i++) {
            AppRunner.idle(100);
            path = lastMessage("imagePickCallback");
        }
        String file = new org.json.JSONObject(path).getString("path");
        // The reported path is a new, non-empty .jpg file, and the path is printed if the check
        // fails.
        assertTrue(file, file.endsWith(".jpg") && new File(file).length() > 0);

        // The album: the device's gallery answers with the picture the player picked.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Gallery";
        // Registers a gallery for an image ACTION_PICK intent so that it resolves to an activity.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        GameActHelper.requsetAlbumStatic();
        AppRunner.idle(300);
        ShadowActivity.IntentForResult album = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(CameraUtil.PICK_PIC_FROM_ALBUM, album.requestCode);
        // The gallery answers with a file URI to the same photo, so the reported path must equal
        // the photo's path.
        shadowOf(game).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRunner.idle(300);
        assertEquals(photo.getPath(), new org.json.JSONObject(lastMessage("imagePickCallback")).getString("path"));
    }

    /** The payload of the newest message the game got under this tag, or "". */
    static String lastMessage(String tag) {
        // Starts as "" so callers can poll with isEmpty when no message has arrived yet.
        String found = "";
        for (String[] m : UnityPlayer.getMessages()) {
            // m[1] holds the method name and m[2] the payload; a later match overwrites an earlier
            // one, so the newest wins.
            if (tag.equals(m[1])) {
                found = m[2];
            }
        }
        return found;
    }
}
