/*
 * Detects screenshots by watching the external images collection. Every change notification
 * triggers a query for the newest image. It counts when its name contains "screenshot", it was
 * added within the last ten seconds, and its name differs from the last one reported. A match
 * fires the "screenshot" event through BaseActivityHelper.onNewEvent. init registers a single
 * observer, and later calls return early.
 */
package com.common.game.screenshot;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.Logger;

/**
 * 监听用户截屏：观察系统相册新增图片，文件名含 screenshot 且刚刚加入时记一次截屏事件
 */
public class ScreenshotListenerManager {
    private static final String TAG = "COM-ScreenshotListener";
    // 只认最近 10 秒内加入的图片
    private static final long MAX_ADDED_SECONDS = 10;
    private static ScreenshotListenerManager instance;
    private ContentObserver mObserver;
    private String mLastName;

    public static synchronized ScreenshotListenerManager getInstance() {
        if (instance == null) {
            instance = new ScreenshotListenerManager();
        }
        return instance;
    }

    public void init(Activity act) {
        if (mObserver != null) {
            return;
        }
        // Only the application context is captured, so the observer keeps no reference to the
        // Activity.
        final Context context = act.getApplicationContext();
        // A handler on the main looper delivers onChange on the main thread, where the query then
        // runs.
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkScreenshot(context);
            }
        };
        // Passing true for descendants also reports changes to individual image URIs under the
        // collection.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    private void checkScreenshot(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String name = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is in seconds, hence the division. An image added at 1000 s still counts
            // until the clock reaches 1010 s.
            boolean isNew = System.currentTimeMillis() / 1000 - added <= MAX_ADDED_SECONDS;
            // 同一张图片可能触发多次变更通知
            if (name != null && isNew && name.toLowerCase().contains("screenshot") && !name.equals(mLastName)) {
                mLastName = name;
                Logger.LogD(TAG, "用户截屏：" + name);
                BaseActivityHelper.onNewEvent("screenshot");
            }
        } catch (Exception e) {
            // 没有读取相册的权限时无法判断
            Logger.LogD(TAG, "checkScreenshot fail: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
