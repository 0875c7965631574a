/*
 * Enables announcements through the online parameter and registers announcement 9 as type 2 with
 * click behaviour 1 and a portrait PNG. The test then starts the game, ends the first scene and
 * idles. It checks the size of the shown bitmap, clicks the announcement's click view, and asserts
 * that the dialog is gone and the activity is finishing.
 */
package com.common.common.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.common.game.GameActHelper;
import com.common.standin.OnlineConfigEndpoints;
import com.common.standin.UiEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/**
 * A picture announcement whose click closes the game: the portrait picture comes from the CDN and
 * shows; tapping it closes the dialog and the game. (The picture needs StandInServer.Req.bytes.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AnnouncementImageTest {

    @Test
    public void pictureShowsAndItsClickClosesTheGame() throws Exception {
        AppRunner.server().area(OnlineConfigEndpoints.class).putParam("enable_announcement", "1");
        UiEndpoints.Announcement a = new UiEndpoints.Announcement();
        a.id = 9;
        a.type = 2;
        a.clickBehavior = 1;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Width and height differ (40 by 60), so the size checks also catch a picture that was
        // swapped or rotated on decoding.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        a.verticalPicture = png.toByteArray();
        AppRunner.server().area(UiEndpoints.class).putAnnouncement(null, a);
        GameAct game = AppRunner.startGame();

        GameActHelper.gameFirstSenceLoadEnd();
        AppRunner.idle(2000);
        View root = AppRunner.top(game);
        ImageView image = root.findViewById(id(game, "announcement_image"));
        // The image view must hold a BitmapDrawable; any other drawable type makes this cast fail
        // the test.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(60, shown.getHeight());

        // The click goes to the view named announcement_click, not to the image itself.
        root.findViewById(id(game, "announcement_click")).performClick();
        AppRunner.idle(200);
        assertNull(AppRunner.dialog());
        assertTrue(game.isFinishing());
    }

    /**
     * Looks up a view id by name through the game's resources at run time, so the test needs no
     * reference to the app's R class.
     */
    private static int id(GameAct game, String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }
}
