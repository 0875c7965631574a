/*
 * Stores each user-info record as a row in the SQLite users table, then uploads rows in _id order
 * on the shared worker. A row is deleted only after its request returns without throwing. Upload
 * permission, poster, interval and retry count come from overridable hooks. By default there is no
 * poster here, so nothing is sent until a subclass supplies one.
 */
package com.common.newstatistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.newstatistic.utils.NDConstants;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

/**
 * 用户信息队列：每条用户信息存入 SQLite 后逐条上报，成功才删除；
 * 失败时每隔 getSendInterval 毫秒重试，最多 getFailRetryCount 次，未发出的留待下次 flush。
 */
public class UserInfoDataHandle {

    private static final String TAG = "NDStatistic.UserInfoDataHandle";
    private static final int DEFAULT_FAIL_RETRY_COUNT = 3;
    private static final int DEFAULT_SEND_INTERVAL = 10 * 1000;

    private static UserInfoDataHandle sInstance;

    private final Context mContext;

    public UserInfoDataHandle(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance; contexts passed to later calls are ignored.
     */
    public static synchronized UserInfoDataHandle getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoDataHandle(context);
        }
        return sInstance;
    }

    protected int getFailRetryCount() {
        return DEFAULT_FAIL_RETRY_COUNT;
    }

    protected int getSendInterval() {
        return DEFAULT_SEND_INTERVAL;
    }

    /**
     * Not called within this class; subclasses can override it together with canUploadAccepted.
     */
    protected boolean canUploadJudgement() {
        return false;
    }

    protected void canUploadAccepted() {
    }

    /**
     * With the default null poster, sendAll returns at once and stored rows stay in the table.
     */
    protected RemoteService getPoster() {
        return null;
    }

    /**
     * @param isInsert true 只存入队列（随下次 flush 上报）；false 存入后立即上报
     */
    public void saveUserData(JSONObject data, final String token, final boolean isInsert) {
        // Serialised on the caller's thread, so later changes to data do not affect what is
        // stored.
        final String json = data.toString();
        DataHandle.sWorker.execute(() -> {
            try {
                ContentValues values = new ContentValues();
                values.put("token", token);
                values.put("data", json);
                // The insert runs on the worker thread, ahead of any send scheduled after it.
                DataHandle.getDbHelper(mContext).getWritableDatabase().insert(DataHandle.DatabaseHelper.TABLE_USERS, null, values);
            } catch (Exception e) {
                NDLog.e(TAG, "save user info failed: " + e);
                // If the insert fails, nothing is sent, even when isInsert is false.
                return;
            }
            if (!isInsert) {
                sendAll(token, 0);
            }
        });
    }

    public void flush(final String token) {
        DataHandle.sWorker.execute(() -> sendAll(token, 0));
    }

    /**
     * Loops by reading the oldest row for the token (ordered by _id, limit 1), posting it and
     * deleting it, until the query finds no rows. Any exception stops the loop and schedules
     * another pass with failCount + 1. With 3 retries the passes run with failCount 0, 1, 2 and 3,
     * and a failure at 3 schedules nothing more.
     */
    private void sendAll(final String token, final int failCount) {
        RemoteService poster = getPoster();
        if (poster == null) {
            return;
        }
        try {
            SQLiteDatabase db = DataHandle.getDbHelper(mContext).getWritableDatabase();
            while (true) {
                long id;
                String data;
                try (Cursor cursor = db.query(DataHandle.DatabaseHelper.TABLE_USERS, new String[]{"_id", "data"},
                        "token = ?", new String[]{token}, null, null, "_id", "1")) {
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    id = cursor.getLong(0);
                    data = cursor.getString(1);
                }
                poster.performRequest(NDConstants.NDS_INFO_REQUEST_PATH, data, false, null);
                // The delete runs only after performRequest returned, so a failed request leaves
                // the row in place for the retry or a later flush.
                db.delete(DataHandle.DatabaseHelper.TABLE_USERS, "_id = ?", new String[]{String.valueOf(id)});
                NDLog.d(TAG, "user info uploaded");
            }
        } catch (Exception e) {
            NDLog.e(TAG, "upload user info failed (" + failCount + "): " + e);
            if (failCount < getFailRetryCount()) {
                DataHandle.sWorker.schedule(() -> sendAll(token, failCount + 1), getSendInterval(), TimeUnit.MILLISECONDS);
            }
        }
    }
}
