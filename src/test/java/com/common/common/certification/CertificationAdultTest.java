/*
 * Drives an adult player through real-name certification at the first scene, from an invalid ID to
 * a valid one. Before certifying, the check reports 0 and pay is limited. After a valid ID, the
 * certification info is 2, pay is open and the check reports 1. firstScene, submit and lastMessage
 * are shared with CertificationMinorTest, which calls them in the same order.
 */
package com.common.common.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.common.common.BaseActivityHelper;
import com.common.common.helper.PayManagerHelper;
import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** An adult player is asked for real-name certification at the game's first scene. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CertificationAdultTest {

    @Test
    public void adultIsCertifiedAtFirstScene() throws Exception {
        GameAct game = AppRunner.startGame();
        GameActHelper.checkCertificationed();
        AppRunner.idle(200);
        // Before any certification the check reports result 0.
        assertEquals("{\"result\":0}", lastMessage("checkCertificationedCallback"));

        firstScene(game);
        View form = AppRunner.top(game);
        assertTrue(AppRunner.texts(form).contains("实名认证"));
        // Pay stays limited until the player certifies.
        assertTrue(PayManagerHelper.getInstance().isLimitPay());

        // This ID differs from the accepted one only in its last digit, and the form stays open
        // with an error.
        submit(form, "张三", "110101199003070012");
        assertTrue(AppRunner.texts(AppRunner.top(game)).contains("身份证号码有误，请重新输入"));

        submit(form, "张三", "110101199003070011");
        AppRunner.idle(1000);
        assertTrue(AppRunner.texts(AppRunner.top(game)).contains("实名认证成功"));
        // The adult outcome is recorded as 2, while the minor path in CertificationMinorTest gets
        // 1.
        assertEquals(2, BaseActivityHelper.getCertificationInfo());
        assertFalse(PayManagerHelper.getInstance().isLimitPay());
        GameActHelper.checkCertificationed();
        AppRunner.idle(200);
        assertEquals("{\"result\":1}", lastMessage("checkCertificationedCallback"));
    }

    /** The game shows its first scene; the player answers the startup permission request. */
    static void firstScene(Activity game) {
        GameActHelper.gameFirstSenceLoadEnd();
        ShadowActivity.PermissionsRequest request = null;
        // Polls for up to 300 rounds of 50 ms until the startup permission request appears.
        for (int i = 0; i < 300 && (request = shadowOf(game).getLastRequestedPermission()) == null; i++) {
            AppRunner.idle(50);
        }
        // Denies every requested permission and answers with the request's own code, so the app
        // continues to certification.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppRunner.idle(500);
    }

    /**
     * Fills both fields of the form found by id, taps 提交认证 and idles 300 ms so the answer can
     * show.
     */
    static void submit(View form, String name, String id) {
        ((EditText) form.findViewById(R.id.nameEditText)).setText(name);
        ((EditText) form.findViewById(R.id.identificationEditText)).setText(id);
        assertTrue(AppRunner.tap(form, "提交认证"));
        AppRunner.idle(300);
    }

    static String lastMessage(String method) {
        // Returns null when nothing arrived, unlike CameraAlbumTest.lastMessage, which returns "".
        String last = null;
        for (String[] m : UnityPlayer.getMessages()) {
            if (method.equals(m[1])) {
                last = m[2];
            }
        }
        return last;
    }
}
