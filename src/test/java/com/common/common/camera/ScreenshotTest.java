/*
 * Checks that an image added to the media store while the game runs is counted as a "screenshot"
 * statistics event. A content provider registered under the media store's authority answers every
 * query with one static cursor. The test adds a row to that cursor and signals a change on the
 * external images URI. It then flushes the statistics agent and polls the server for the event.
 */
package com.common.common.camera;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.common.newstatistic.NDStatisticsAgent;
import com.common.standin.StatisticEndpoints;
import com.google.gson.JsonObject;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screenshot the player takes while the game runs is noticed and counted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ScreenshotTest {

    /** The device's media store, as far as the screenshot check reads it: the newest images. */
    public static class MediaStoreOnDevice extends ContentProvider {
        /**
         * Static, so a row added by the test is seen by every query, and the rows stay for as long
         * as the class is loaded.
         */
        static final MatrixCursor IMAGES = new MatrixCursor(new String[] {
                MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection, selection and sort order and returns the same cursor each
            // time.
            return IMAGES;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aNewScreenshotIsCounted() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreOnDevice.class, MediaStore.AUTHORITY);
        GameAct game = AppRunner.startGame();

        // DATE_ADDED is in seconds, so the current millis are divided by 1000 to mark the image as
        // just added.
        MediaStoreOnDevice.IMAGES.addRow(new Object[] {"Screenshot_20261213.png", System.currentTimeMillis() / 1000});
        // A change on the external images URI is what reaches the app's content observers.
        game.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        AppRunner.idle(300);
        // Flushing sends the queued statistics events so that they can show up in ndsEvents.
        NDStatisticsAgent.getInstance().flush();
        boolean counted = false;
        // Re-reads the server's events for up to 50 rounds of 100 ms until one is named
        // "screenshot".
        for (int i = 0; i < 50 && !counted; i++) {
            AppRunner.idle(100);
            for (JsonObject e : AppRunner.server().area(StatisticEndpoints.class).ndsEvents()) {
                counted |= "screenshot".equals(e.get("_event_name").getAsString());
            }
        }
        assertTrue(counted);
    }
}
