/*
 * Queues analytics events in a SQLite table keyed by token and data-source kind, and uploads them
 * in batches of up to 50. saveClickData inserts a row and then either uploads at once when the
 * bulk size is reached or schedules one delayed sendAll. sendAll reads the oldest rows, passes
 * them to send, and deletes them once send returns. postClickData skips the table and sends one
 * event. The poster comes from getPoster, which is null in the base class, so sendAll uploads
 * nothing until an override supplies one.
 */
package com.common.newstatistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.newstatistic.utils.NDConstants;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 事件队列：事件存入 SQLite，每隔 getFlushInterval 毫秒（或条数达到 getFlushBulkSize 时）
 * 合并全局属性后批量交给 getPoster() 上报，上报成功才删除。
 * 所有数据库与网络操作都在一个后台线程上顺序执行。
 */
public class DataHandle {

    private static final String TAG = "NDStatistic.DataHandle";
    private static final int DEFAULT_FLUSH_INTERVAL = 15 * 1000;
    private static final int DEFAULT_FLUSH_BULK_SIZE = 20;
    /**
     * 单次请求最多携带的事件条数
     */
    private static final int MAX_EVENTS_PER_REQUEST = 50;

    /**
     * The worker is a daemon thread, so it doesn't keep the process alive. Being static, this one
     * thread serves every DataHandle, which keeps database access and mScheduledFlush on a single
     * thread.
     */
    static final ScheduledExecutorService sWorker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "NDStatisticsThread");
        thread.setDaemon(true);
        return thread;
    });

    private static DataHandle sInstance;
    /**
     * One helper is shared across instances and is rebuilt only when a different Context object
     * arrives; the comparison is by identity.
     */
    private static DatabaseHelper sDbHelper;
    private static Context sDbContext;

    private final Context mContext;
    private final String mDataSource;
    private ScheduledFuture<?> mScheduledFlush;

    public DataHandle(Context context) {
        this(context, NDConstants.KEY_DATA_SOURCE_EVENT);
    }

    public DataHandle(Context context, String kind) {
        // Using the application context gives every instance the same Context object, so
        // getDbHelper keeps reusing one helper.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mDataSource = kind;
    }

    public static synchronized DataHandle getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataHandle(context);
        }
        return sInstance;
    }

    static synchronized DatabaseHelper getDbHelper(Context context) {
        if (sDbHelper == null || sDbContext != context) {
            sDbHelper = new DatabaseHelper(context);
            sDbContext = context;
        }
        return sDbHelper;
    }

    /**
     * The base returns null, so sendAll returns early and queued rows stay in the table.
     */
    protected RemoteService getPoster() {
        return null;
    }

    protected int getFlushInterval(String token) {
        return DEFAULT_FLUSH_INTERVAL;
    }

    protected int getFlushBulkSize(String token) {
        return DEFAULT_FLUSH_BULK_SIZE;
    }

    /**
     * 存入队列，条数达到阈值立即上报，否则等待定时上报
     */
    public void saveClickData(final JSONObject data, final String token) {
        // The JSON text and app version are captured on the caller's thread, so later changes to
        // data don't alter the stored row.
        final String json = data.toString();
        final String appVersion = SystemInformation.getInstance(mContext).getAppVersionName();
        sWorker.execute(() -> {
            try {
                ContentValues values = new ContentValues();
                values.put("token", token);
                values.put("kind", mDataSource);
                values.put("app_ver", appVersion == null ? "" : appVersion);
                values.put("data", json);
                SQLiteDatabase db = getDbHelper(mContext).getWritableDatabase();
                db.insert(DatabaseHelper.TABLE_EVENTS, null, values);
                // Only rows of this token and kind are counted. With the default bulk size, the
                // 20th stored event triggers sendAll right away, while earlier ones only make sure
                // a delayed flush exists.
                long count = DatabaseUtils.queryNumEntries(db, DatabaseHelper.TABLE_EVENTS,
                        "token = ? AND kind = ?", new String[]{token, mDataSource});
                if (count >= getFlushBulkSize(token)) {
                    sendAll(token);
                } else {
                    scheduleFlush(token);
                }
            } catch (Exception e) {
                NDLog.e(TAG, "save event failed: " + e);
            }
        });
    }

    /**
     * 不缓存，直接上报这一条
     */
    public void postClickData(final JSONObject data, final String token) {
        sWorker.execute(() -> {
            JSONArray events = new JSONArray();
            events.put(data);
            try {
                send(events, null);
            } catch (Exception e) {
                NDLog.e(TAG, "post event failed: " + e);
            }
        });
    }

    public void postToDebug(JSONObject data, String token) {
        postClickData(data, token);
    }

    /**
     * 立即上报队列中的全部事件
     */
    public void flush(final String token) {
        sWorker.execute(() -> sendAll(token));
    }

    /**
     * 等待后台线程处理完已提交的任务，最多 timeoutMs 毫秒
     */
    static void waitForWorker(long timeoutMs) {
        // The empty task completes only after every task submitted for immediate execution before
        // it, so get returns once those have run. A timeout or interruption is only logged.
        try {
            sWorker.submit(() -> {
            }).get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            NDLog.i(TAG, "wait for worker: " + e);
        }
    }

    private void scheduleFlush(final String token) {
        // At most one delayed flush is pending per instance. An event saved at 0 s schedules a
        // flush at 15 s, and one saved at 5 s rides along with it instead of pushing it back.
        if (mScheduledFlush == null || mScheduledFlush.isDone()) {
            mScheduledFlush = sWorker.schedule(() -> sendAll(token), getFlushInterval(token), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 在后台线程上运行：一批一批上报，失败时保留数据并等待下次定时上报
     */
    private void sendAll(String token) {
        if (getPoster() == null) {
            return;
        }
        try {
            SQLiteDatabase db = getDbHelper(mContext).getWritableDatabase();
            while (true) {
                String appVersion = null;
                String selection = "token = ? AND kind = ?";
                String[] args = new String[]{token, mDataSource};
                // With the filter on, each batch holds a single app version, so send can stamp
                // that version on the request. Rows from an older version go first because they
                // have the lowest _id.
                if (NDConfig.getInstance(mContext).isEventAppVersionFilter()) {
                    // 只取与最早一条事件同一应用版本的事件
                    try (Cursor first = db.query(DatabaseHelper.TABLE_EVENTS, new String[]{"app_ver"}, selection, args,
                            null, null, "_id", "1")) {
                        if (first.moveToFirst()) {
                            appVersion = first.getString(0);
                            selection = "token = ? AND kind = ? AND app_ver = ?";
                            args = new String[]{token, mDataSource, appVersion};
                        }
                    }
                }
                List<Long> ids = new ArrayList<>();
                JSONArray events = new JSONArray();
                try (Cursor cursor = db.query(DatabaseHelper.TABLE_EVENTS, new String[]{"_id", "data"}, selection, args,
                        null, null, "_id", String.valueOf(MAX_EVENTS_PER_REQUEST))) {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(0));
                        events.put(new JSONObject(cursor.getString(1)));
                    }
                }
                if (ids.isEmpty()) {
                    return;
                }
                // If send throws, the deletes below are skipped and the batch stays queued for the
                // next attempt.
                send(events, appVersion);
                // The deletes run in one transaction, so the sent batch is removed as a whole or
                // not at all.
                db.beginTransaction();
                try {
                    for (Long id : ids) {
                        db.delete(DatabaseHelper.TABLE_EVENTS, "_id = ?", new String[]{String.valueOf(id)});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                NDLog.d(TAG, "uploaded " + ids.size() + " " + mDataSource + " events");
            }
        } catch (Exception e) {
            NDLog.e(TAG, "upload failed, retry later: " + e);
            // 正在运行的定时任务尚未结束，scheduleFlush 会跳过，这里直接安排下一次
            mScheduledFlush = sWorker.schedule(() -> sendAll(token), getFlushInterval(token), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 组装请求：全局属性放在顶层，事件放在 data 数组中；失败时抛出异常
     */
    private void send(JSONArray events, String appVersion) throws Exception {
        JSONObject request = new JSONObject();
        JSONObject globalEvent = NDStatisticsAgent.getInstance().getCustomGlobalEvent();
        if (globalEvent != null) {
            // kind and data are put after the merge, so they overwrite any global keys with the
            // same names.
            NDUtils.mergeJSONObject(globalEvent, request);
        }
        // The batch's version replaces the global one only when a version was picked and the
        // globals already carry the key. For example, if the globals say 2.0 and the rows were
        // saved under 1.9, the request says 1.9.
        if (appVersion != null && !appVersion.isEmpty() && request.has(NDConstants.KEY_APP_VERSION)) {
            request.put(NDConstants.KEY_APP_VERSION, appVersion);
        }
        request.put(NDConstants.KEY_DATA_SOURCE, mDataSource);
        request.put("data", events);
        getPoster().performRequest(NDConstants.NDS_EVENT_REQUEST_PATH, request.toString(), true, null);
    }

    /**
     * 事件与用户信息队列的数据库
     */
    static class DatabaseHelper extends SQLiteOpenHelper {
        static final String TABLE_EVENTS = "events";
        static final String TABLE_USERS = "users";

        DatabaseHelper(Context context) {
            super(context, "ndstatistic.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The autoincrement _id gives each row its place in the queue, and sendAll orders by
            // it.
            db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT, kind TEXT, app_ver TEXT, data TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_USERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
