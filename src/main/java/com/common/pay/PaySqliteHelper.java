/*
 * Keeps a local SQLite record of payment orders, one row per order number, so that interrupted
 * purchases can be found and finished later. A single shared helper (created through getInstance)
 * owns the database, and most reads and writes go through that shared instance. New orders are
 * inserted or refreshed on a background pool, modifyPayStatus then moves an order through its
 * status and server-status codes, and the query methods pick out orders by those codes for retry
 * or restore. Each read runs inside its own transaction and maps every row into a PayData. The
 * database file can also be copied to the app's external downloads folder for inspection.
 */
package com.common.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaySqliteHelper extends SQLiteOpenHelper {
    /**
     * Log tag shared by every message this helper writes.
     */
    public static final String TAG = "PayModule-PaySqlite";
    // 数据库名字
    private static final String DB_NAME = "DobestPay.db";
    // 表名
    private static final String TABLE_NAME = "PayInfo";
    // 表字段
    private static final String PAY_TABLE_FIELD[] = {"orderNum", "pltOrderNum", "productId", "productPrice", "productDesc", "status", "serverStatus",
            "createTime", "statusMsg", "quantity", "orderSign", "receiptId"};
    /**
     * Shared instance set by getInstance; resetPayStatus, modifyPayStatus, deleteDataByOrderId and
     * both queryAll overloads read and write through it rather than through this, so getInstance
     * must have run before any of them is called.
     */
    private static PaySqliteHelper instence = null;
    // 数据库版本号
    private static final int DB_VERSION = 11;
    /**
     * Columns are named through PAY_TABLE_FIELD indexes, so the array's order must stay fixed; the
     * table's column order differs from the array (quantity follows productId), which does not
     * matter because every read looks columns up by name with getColumnIndex. orderNum is the
     * primary key, so one order number maps to at most one row.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "(" + PAY_TABLE_FIELD[0] + " VARCHAR(128) PRIMARY KEY not null," +
            PAY_TABLE_FIELD[1] + " VARCHAR(128) not null, " + PAY_TABLE_FIELD[2] + " VARCHAR(128) not null, " + PAY_TABLE_FIELD[9] + " INTEGER default 1, " + PAY_TABLE_FIELD[3] + " REAL, " +
            PAY_TABLE_FIELD[4] + " VARCHAR(256) not null, " + PAY_TABLE_FIELD[5] + " INTEGER default 0, " + PAY_TABLE_FIELD[10] + " VARCHAR(256) not null, " + PAY_TABLE_FIELD[6] + " INTEGER " +
            "default 0, " + PAY_TABLE_FIELD[7] + " TEXT not null, " + PAY_TABLE_FIELD[8] + " VARCHAR(256) ," + PAY_TABLE_FIELD[11] + " TEXT);";

    /**
     * Lazily builds the one shared helper; a null context falls back to the current application,
     * and the context is used only on the first call, so later calls ignore the one they pass.
     */
    public static synchronized PaySqliteHelper getInstance(Context context) {
        if (context == null) {
            context = UserAppHelper.curApp();
        }
        if (instence == null) {
            instence = new PaySqliteHelper(context);
        }
        return instence;
    }

    /**
     * Opens the fixed database name at DB_VERSION; the constructor is public, but the methods that
     * use instence still act on the shared helper, not on an instance built here.
     */
    public PaySqliteHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Plain pass-through to SQLiteOpenHelper, which calls onCreate or onUpgrade when the database
     * is first opened.
     */
    public PaySqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when no database file exists yet; the full current schema is created here,
        // so onUpgrade never runs for a fresh install.
        PayLogUtil.LogD(TAG, "创建数据库");
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds, per starting version, the columns that version lacked; there is no default branch,
        // so other old versions change nothing.
        PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "数据库老版本:%d,新版本:%d", oldVersion, newVersion));
        String sqlStatusMsg = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", TABLE_NAME, PAY_TABLE_FIELD[8]);
        String sqlQuantity = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' INTEGER default 1", TABLE_NAME, PAY_TABLE_FIELD[9]);
        String sqlOrderSign = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", TABLE_NAME, PAY_TABLE_FIELD[10]);
        String sqlReceiptId = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' TEXT", TABLE_NAME, PAY_TABLE_FIELD[11]);
        // Each case lists the columns missing since that version, for example an old version of 3
        // gets orderSign and receiptId, and an old version of 7 gets only receiptId.
        switch (oldVersion) {
            case 1:
                db.execSQL(sqlStatusMsg);
                db.execSQL(sqlQuantity);
                db.execSQL(sqlOrderSign);
                db.execSQL(sqlReceiptId);
                break;
            case 2:
            case 4:
                db.execSQL(sqlQuantity);
                db.execSQL(sqlOrderSign);
                db.execSQL(sqlReceiptId);
                break;
            case 3:
            case 5:
                db.execSQL(sqlOrderSign);
                db.execSQL(sqlReceiptId);
                break;
            case 6:
            case 7:
            case 8:
                db.execSQL(sqlReceiptId);
                break;
            case 9:
            case 10:
                // For old versions 9 and 10 a failing ALTER is caught and printed, so the upgrade
                // still completes and the version number is still raised.
                try {
                    db.execSQL(sqlReceiptId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    //插入交易订单数据
    public void insertOrderSign(PayData payData) {
        // Builds one row from every PayData field and inserts it; SQLiteDatabase.insert returns -1
        // instead of throwing when it fails, so a duplicate orderNum or a null in a not-null
        // column leaves the table unchanged without any error reaching the caller.
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(PAY_TABLE_FIELD[0], payData.orderNum);
        values.put(PAY_TABLE_FIELD[1], payData.pltOrderNum);
        values.put(PAY_TABLE_FIELD[2], payData.productId);
        values.put(PAY_TABLE_FIELD[3], payData.productPrice);
        values.put(PAY_TABLE_FIELD[4], payData.productDesc);
        values.put(PAY_TABLE_FIELD[5], payData.status);
        values.put(PAY_TABLE_FIELD[6], payData.serverStatus);
        // createTime is stamped with the local time at insert, not taken from payData.
        values.put(PAY_TABLE_FIELD[7], getNowDate().toString());
        values.put(PAY_TABLE_FIELD[8], payData.statusMsg);
        values.put(PAY_TABLE_FIELD[9], payData.quantity);
        PayLogUtil.LogD(TAG, "=====newOrderInfo---orderSign222222222 ==:" + payData.orderSign);
        values.put(PAY_TABLE_FIELD[10], payData.orderSign);
        values.put(PAY_TABLE_FIELD[11], payData.receiptId);

        db.insert(TABLE_NAME, null, values);
    }

    //向数据库添加订单
    public void insertPayData(final PayData payData) {
        // Queued on the pay_sqlite pool, so the caller does not wait and the row may not exist yet
        // when this method returns.
        runOnOtherThread(new Runnable() {
            @Override
            public void run() {

                // An unfiltered query is used only for its column names, which are logged and then
                // checked for orderSign below.
                SQLiteDatabase database = getReadableDatabase();
                Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
                String[] cols = cursor.getColumnNames();
                int L = cols.length;
                for (int i = 0; i < L; i++) {
                    PayLogUtil.LogD(TAG, "name:" + cols[i]);
                }

                // An existing row for this order number is updated in place; otherwise
                // insertOrderSign adds a new one.
                List<PayData> payDataList = queryAll(payData.orderNum);
                if (payDataList.size() > 0) {
                    PayLogUtil.LogD(TAG, "=====newOrderInfo---orderSign444444444 ==:");

                    // The update leaves orderNum unchanged and writes orderSign only when the
                    // column names read above do not include it, so the stored orderSign is
                    // normally kept; createTime is restamped with the current time.
                    SQLiteDatabase db = getReadableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(PAY_TABLE_FIELD[1], payData.pltOrderNum);
                    values.put(PAY_TABLE_FIELD[2], payData.productId);
                    values.put(PAY_TABLE_FIELD[3], payData.productPrice);
                    values.put(PAY_TABLE_FIELD[4], payData.productDesc);
                    values.put(PAY_TABLE_FIELD[5], payData.status);
                    values.put(PAY_TABLE_FIELD[6], payData.serverStatus);
                    values.put(PAY_TABLE_FIELD[7], getNowDate().toString());
                    values.put(PAY_TABLE_FIELD[8], payData.statusMsg);
                    values.put(PAY_TABLE_FIELD[9], payData.quantity);
                    values.put(PAY_TABLE_FIELD[11], payData.receiptId);

                    if (!Arrays.asList(cols).contains(PAY_TABLE_FIELD[10])) {
                        values.put(PAY_TABLE_FIELD[10], "");
                    }


                    db.update(TABLE_NAME, values, PAY_TABLE_FIELD[0] + "=?", new String[]{payData.orderNum});
                } else {
                    insertOrderSign(payData);
                }
            }
        });
    }

    //重置验证中的订单状态
    public void resetVerifyStatus() {
        // serverStatus 3 is the value modifyPayStatus sets for VERIFY, so this finds orders left
        // in the verifying state and sets each one's serverStatus back to 0.
        List<PayData> verifyList = queryPayStatus(3);
        // Nothing to reset when no order is verifying.
        if (verifyList.size() == 0) {
            return;
        }
        for (int i = 0; i < verifyList.size(); i++) {
            PayData payData = verifyList.get(i);
            resetPayStatus(payData.orderNum);
        }
    }

    //重置
    public void resetPayStatus(String orderNum) {
        // Only serverStatus is set to 0; status is left as stored, so an order with status 0 then
        // matches queryFailureAllOrderUseToRestoreServer.
        SQLiteDatabase db = instence.getWritableDatabase();
        String sql = "update " + TABLE_NAME + " set " + PAY_TABLE_FIELD[6] + " = ? where " + PAY_TABLE_FIELD[0] +
                " = ?";
        Object[] args = {0, String.valueOf(orderNum)};
        PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "数据库重置支付状态状态:%s", sql + " " + Arrays.toString(args)));
        db.execSQL(sql, args);
    }

    //支付状态枚举类
    public enum PayStatus {
        /**
         * PAYSTART has no branch in modifyPayStatus, so passing it leaves status and serverStatus
         * as stored and only applies the other arguments.
         */
        PAYSTART,//开始支付
        PAYFAIL,//支付失败
        PAYSUCCESS,//服务器验证成功
        PAYOVER,//游戏回调获取道具成功，支付过程结束
        VERIFY,//正在验证

    }

    //修改订单支付状态，供其他地方调用
    public boolean modifyPayStatus(String orderNum, PayStatus status) {
        // Empty message, empty platform order number and quantity 0 all mean "keep the stored
        // value" in the full overload.
        return modifyPayStatus(orderNum, status, "", "", 0);
    }

    //修改订单支付状态,供其他地方调用
    public boolean modifyPayStatus(String orderNum, PayStatus status, String msg) {
        return modifyPayStatus(orderNum, status, msg, "", 0);
    }

    //修改订单支付状态,供其他地方调用
    public boolean modifyPayStatus(String orderNum, PayStatus status, String msg, String pltOrderNum, int quantity) {
        // An empty receiptId likewise keeps the stored receipt id.
        return modifyPayStatus(orderNum, status, msg, pltOrderNum, quantity, "");
    }

    //修改订单支付状态,供其他地方调用
    public synchronized boolean modifyPayStatus(String orderNum, PayStatus status, String msg, String pltOrderNum, int quantity, String receiptId) {

        // Synchronized so two status changes for the shared helper cannot interleave their read
        // and write; returns false without writing when the order number has no row.
        List<PayData> list = queryAll(orderNum);
        if (list.size() == 0) {
            PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "查询订单号%s为空", orderNum));
            return false;
        }
        PayData info = list.get(0);
        // Status mapping: PAYFAIL gives status 2 and serverStatus 2, PAYSUCCESS gives 0 and 1,
        // PAYOVER gives 1 and 1. For example, modifyPayStatus(id, PAYSUCCESS) leaves the row with
        // status 0 and serverStatus 1, which queryFailureAllOrder then reports until PAYOVER sets
        // status to 1.
        if (status.ordinal() == PayStatus.PAYFAIL.ordinal()) {
            info.status = 2;
            info.serverStatus = 2;
            PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "支付失败"));
        } else if (status.ordinal() == PayStatus.PAYSUCCESS.ordinal()) {
            info.status = 0;
            info.serverStatus = 1;
            PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "服务器返回成功"));
        } else if (status.ordinal() == PayStatus.PAYOVER.ordinal()) {
            info.status = 1;
            info.serverStatus = 1;
            PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "游戏回调获取道具成功，支付过程结束"));
        } else if (status.ordinal() == PayStatus.VERIFY.ordinal()) {
            // A serverStatus of 1 is kept, so a later VERIFY never moves an order the server
            // already accepted back to verifying (3).
            if (info.serverStatus != 1) {
                info.serverStatus = 3;
            }
            PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "验单中"));
        }

        // Null or empty values keep the stored platform order number and message.
        if (pltOrderNum != null && pltOrderNum.length() > 0) {

            info.pltOrderNum = pltOrderNum;
        }

        if (msg != null && msg.length() > 0) {
            info.statusMsg = msg;
        }

        // Only a quantity above 1 replaces the stored one, so passing 0 or 1 keeps it; a stored
        // quantity of 3 survives a call with 1.
        if (quantity > 1) {
            info.quantity = quantity;
        }

        // receiptId must not be null here; an empty string keeps the stored receipt id.
        if (!receiptId.isEmpty()) {
            info.receiptId = receiptId;
        }


        // All six columns are written from info, which already holds the stored value for every
        // field not changed above, so unchanged columns are rewritten with what they held.
        SQLiteDatabase db = instence.getWritableDatabase();
        String sql = "update " + TABLE_NAME + " set " + PAY_TABLE_FIELD[1] + " = ?, " + PAY_TABLE_FIELD[9] + " = ?, " + PAY_TABLE_FIELD[5] + " = " +
                "?, " + PAY_TABLE_FIELD[6] + " = ?, " + PAY_TABLE_FIELD[8] + " = ? ," + PAY_TABLE_FIELD[11] + " = ?" +
                " where " + PAY_TABLE_FIELD[0] + " = ?";
        Object[] args = {String.valueOf(info.pltOrderNum), info.quantity, info.status, info.serverStatus,
                info.statusMsg, info.receiptId, String.valueOf(info.orderNum)};
        PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "数据库修改本地状态:%s", sql + " " + Arrays.toString(args)));
        db.execSQL(sql, args);
        return true;
    }

    //根据订单号删除订单
    public void deleteDataByOrderId(final String orderNum) {
        // Deletion runs on the pay_sqlite pool inside a transaction; raw is the number of rows
        // removed, 0 or 1 because orderNum is the primary key, and a failure is printed and rolled
        // back by ending the transaction unmarked.
        runOnOtherThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = instence.getReadableDatabase();
                db.beginTransaction();
                try {
                    int raw = db.delete(TABLE_NAME, "orderNum = ?", new String[]{orderNum});
                    db.setTransactionSuccessful();
                    Logger.LogD(TAG, "delete order " + orderNum + " success , raw = " + raw);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    //根据订单号查单
    public List<PayData> queryAll(String orderNum) {
        // Synchronous lookup by primary key, so the list holds at most one PayData and is empty
        // when no row matches; String.valueOf turns a null order number into the text "null",
        // which is then searched for.
        SQLiteDatabase db = instence.getReadableDatabase();
        db.beginTransaction();
        String sql = "select * from " + TABLE_NAME + " where " + PAY_TABLE_FIELD[0] + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderNum)});
        List<PayData> list = new ArrayList<>();
        try {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(PAY_TABLE_FIELD[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[8]));
                info.quantity = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[11]));
                PayLogUtil.LogD(TAG, "=====newOrderInfo---orderSign333333 ==:" + cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[10])));
                list.add(info);
                cursor.moveToNext();
            }
            // Marked successful only if every row was read; on an exception the rows read so far
            // are still returned and the read-only transaction just ends.
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return list;
    }

    //查询指定状态码的订单
    public List<PayData> queryPayStatus(int status) {
        // Matches on serverStatus, not status; the value is put in quotes, and the column's
        // INTEGER affinity turns the quoted '3' back into 3, so rows holding 3 still match.
        SQLiteDatabase db = instence.getReadableDatabase();
        db.beginTransaction();
        String sql = "select * from " + TABLE_NAME + " where " + PAY_TABLE_FIELD[6] + " = " + "'" + status + "'";
        Cursor cursor = db.rawQuery(sql, null);
        List<PayData> list = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(PAY_TABLE_FIELD[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[8]));
                info.quantity = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[11]));
                list.add(info);
                cursor.moveToNext();
            }
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return list;
    }

    /**
     * Receives the rows found by the asynchronous queryAll; it is called on the pool thread, also
     * when the list is empty.
     */
    public interface PayQueryCallback {
        public void onQuerySuccess(List<PayData> list);
    }

    //查询订单，带回调func（function调用）
    public void queryAll(final String orderNum, final PayQueryCallback callback) {
        // Same lookup as the synchronous queryAll but on the pay_sqlite pool; callback must not be
        // null.
        runOnOtherThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = instence.getReadableDatabase();
                db.beginTransaction();
                String sql = "select * from " + TABLE_NAME + " where " + PAY_TABLE_FIELD[0] + " = ?";
                Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderNum)});
                List<PayData> list = new ArrayList<>();
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        PayData info = new PayData();
                        info.orderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[0]));
                        info.pltOrderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[1]));
                        info.productId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[2]));
                        info.productPrice = cursor.getFloat(cursor.getColumnIndex(PAY_TABLE_FIELD[3]));
                        info.productDesc = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[4]));
                        info.status = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[5]));
                        info.serverStatus = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[6]));
                        info.createTime = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[7]));
                        info.statusMsg = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[8]));
                        info.quantity = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[9]));
                        info.orderSign = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[10]));
                        info.receiptId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[11]));
                        list.add(info);
                        cursor.moveToNext();
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                // Called after the cursor is closed and the transaction has ended, so the callback
                // can start its own database calls.
                callback.onQuerySuccess(list);
            }
        });
    }

    //查询客户端未完成的订单
    public synchronized List<PayData> queryFailureOrder(String signText) {
        // signText is matched against the productId column, and only rows with status 0 are
        // returned, whatever their serverStatus.
        PayLogUtil.LogD(TAG, "开始查询\"客户端未完成\"订单.");
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        String sql = "select * from " + TABLE_NAME + " where " + PAY_TABLE_FIELD[2] + " = ?" +
                " and " + PAY_TABLE_FIELD[5] + " = 0";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(signText)});
        List<PayData> list = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(PAY_TABLE_FIELD[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[8]));
                info.quantity = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[11]));
                list.add(info);
                PayLogUtil.LogD(TAG, "客户端未完成订单:" + info.toString());
                cursor.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return list;
    }

    //查询平台已完成，客户端未完成的订单
    public synchronized List<PayData> queryFailureAllOrder() {
        // status 0 with serverStatus 1 selects orders the server accepted (PAYSUCCESS) whose item
        // delivery has not been confirmed by PAYOVER.
        PayLogUtil.LogD(TAG, "开始查询\"平台已完成，客户端未完成\"订单.");
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        String sql = "select * from " + TABLE_NAME + " where " + PAY_TABLE_FIELD[5] + " = 0" +
                " and " + PAY_TABLE_FIELD[6] + " = 1";
        Cursor cursor = db.rawQuery(sql, null);
        List<PayData> list = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(PAY_TABLE_FIELD[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[8]));
                info.quantity = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[11]));
                list.add(info);
                PayLogUtil.LogD(TAG, String.format(Locale.ENGLISH, "平台已完成，客户端未完成订单:%s", info.toString()));
                cursor.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return list;
    }


    //查询平台未完成的订单
    public synchronized List<PayData> queryFailureAllOrderUseToRestoreServer() {
        // status 0 with serverStatus 0 selects orders the server has not confirmed, including
        // verifying orders that resetPayStatus has set back to 0.
        PayLogUtil.LogD(TAG, "开始查询\"平台未完成\"订单.");
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        String sql = "select * from " + TABLE_NAME + " where " + PAY_TABLE_FIELD[5] + " = 0" +
                " and " + PAY_TABLE_FIELD[6] + " = 0";
        Cursor cursor = db.rawQuery(sql, null);
        List<PayData> list = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(PAY_TABLE_FIELD[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[8]));
                info.quantity = cursor.getInt(cursor.getColumnIndex(PAY_TABLE_FIELD[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(PAY_TABLE_FIELD[11]));
                list.add(info);
                PayLogUtil.LogD(TAG, "平台未完成订单：" + info.toString());
                cursor.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return list;
    }

    //获取现在时间
    public static String getNowDate() {
        // A new SimpleDateFormat is made on each call, so calls from different threads share no
        // formatter; the result uses the default time zone and is always 19 characters in the form
        // year-month-day hour:minute:second.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    private void runOnOtherThread(final Runnable runnable) {
        // Every background task of this helper goes to the same named pool from ThreadUtils.
        ThreadUtils.getInstance("pay_sqlite").getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * 复制数据库到应用外部下载目录
     */
    public static void exportDB(Context context) {
        // Returns quietly when the context is null or the database file does not exist yet.
        if (context == null) return;
        //应用包下面数据库路径
        File dataDirectory = context.getDatabasePath(DB_NAME);
        if (!dataDirectory.exists()) return;

        // The target folder comes from UserAppHelper.curApp(), not from the passed context, and
        // the copy keeps the database file name.
        File exportDirectory = new File(UserAppHelper.curApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", DB_NAME);
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            // createNewFile does nothing if the file is already there; the output stream then
            // truncates it, so each export replaces the previous copy.
            exportDirectory.createNewFile();
            inputChannel = new FileInputStream(dataDirectory).getChannel();
            outputChannel = new FileOutputStream(exportDirectory).getChannel();
            // Copies the whole file in one transferTo call starting at offset 0; any failure is
            // printed, and both channels are still closed in the finally block.
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
