/*
 * Owns the SQLite file statistic.db, which buffers statistics rows in table STATISTICS_BEAN. The
 * framework calls onCreate, which passes table creation to StatisticsDao, and onUpgrade, which
 * adds the UPID and VER columns. Callers then call init with an open database and the DAO. Until
 * then, insert and delete do nothing and every query returns an empty list, because each checks db
 * for null. Rows are read by status through StatisticsDao.readEntity, and written or deleted in
 * single transactions keyed through the DAO.
 */
package com.common.common.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticSQLiteHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade adds columns only for the version pairs 1→3 and 2→3.
     */
    private final static int VERSION = 3;
    private final static String DB_NAME = "statistic.db";

    /**
     * db and statisticsDao are set only by init, not by the open-helper itself. The DAO supplies
     * the column list, bound values, row reading and key lookup.
     */
    private SQLiteDatabase db;
    private StatisticsDao statisticsDao;

    public StatisticSQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DB_NAME, factory, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 lacked both UPID and VER, and version 2 lacked only VER. Existing rows get
        // NULL in each added column.
        if (oldVersion == 1 && newVersion == 3) {
            db.execSQL("alter table STATISTICS_BEAN add UPID TEXT");
            db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
        } else if (oldVersion == 2 && newVersion == 3) {
            db.execSQL("alter table STATISTICS_BEAN add VER TEXT");
        }
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        StatisticsDao.createTable(db, ifNotExists);
    }

    public void init(SQLiteDatabase db, StatisticsDao statisticsDao) {
        this.db = db;
        this.statisticsDao = statisticsDao;
    }

    public void insertOrReplaceInTx(Collection<StatisticsBean> beans) {
        if (db != null) {
            // Builds one statement for all DAO columns. For example, columns {A,B} give INSERT OR
            // REPLACE INTO "STATISTICS_BEAN" ("A","B") VALUES (?,?). A row that clashes on a
            // unique key is replaced.
            String sql = createSqlInsert("INSERT OR REPLACE INTO ", "STATISTICS_BEAN", statisticsDao.getAllColumns());
            UserAppHelper.LogD("COM-StatisticsAgent", "\u63d2\u5165\u548c\u66ff\u6362sq:" + sql);
            try {

                // All inserts commit together. An exception in any of them skips
                // setTransactionSuccessful, so endTransaction rolls back the whole batch and the
                // error is only logged.
                db.beginTransaction();
                synchronized (db) {
                    for (StatisticsBean bean : beans) {
                        db.execSQL(sql, getValues(bean));
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                UserAppHelper.LogD("COM-StatisticsAgent", "\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25insertOrReplaceInTx" + e.getMessage());
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    UserAppHelper.LogD("COM-StatisticsAgent", "\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25insertOrReplaceInTx" + e.getMessage());
                }

            }
        }
    }

    private Object[] getValues(StatisticsBean bean) {
        return statisticsDao.bindValues(bean);
    }

    public static String createSqlInsert(String prefix, String tablename, String[] columns) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append('"').append(tablename).append('"').append(" (");
        appendColumns(builder, columns);
        builder.append(") VALUES (");
        appendPlaceholders(builder, columns.length);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Quotes each name and separates the names with commas, with no trailing comma. An empty array
     * appends nothing.
     */
    public static StringBuilder appendColumns(StringBuilder builder, String[] columns) {
        int length = columns.length;
        for (int i = 0; i < length; i++) {
            builder.append('"');
            builder.append(columns[i]);
            builder.append('"');
            if(i < length -1){
                builder.append(',');
            }
        }
        return builder;
    }

    /**
     * A count of 3 gives ?,?,? and a count of 0 appends nothing.
     */
    public static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
                builder.append("?,");
            } else {
                builder.append('?');
            }

        }
        return builder;
    }

    /**
     * Returns every row with the given status that already has a UPID, with no limit.
     */
    public List<StatisticsBean> queryBuilderUpFail(int status) {
        List<StatisticsBean> list = new ArrayList<>();
        if (db != null) {
            String sql = " select * from STATISTICS_BEAN where STATUS=? and UPID is not NULL";
            Cursor cursor = db.rawQuery(sql, new String[]{status + ""});
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // runs zero times.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StatisticsBean bean = new StatisticsBean();
                // Each bean is filled from column offset 0 of the select * row.
                statisticsDao.readEntity(cursor, bean, 0);
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();

        }
        return list;
    }


    /**
     * Returns up to limit rows with the status whose VER is set and differs from ver. Rows with
     * NULL VER are excluded. All three arguments are bound as strings, so a null ver is bound as
     * the text null.
     */
    public List<StatisticsBean> queryBuilderLastVer(int status, int limit,String ver) {
        List<StatisticsBean> list = new ArrayList<>();
        if (db != null) {
            String sql = " select * from STATISTICS_BEAN where STATUS=? and VER is not NULL and VER <> ?  LIMIT ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{status + "",ver + "" ,limit + ""});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StatisticsBean bean = new StatisticsBean();
                statisticsDao.readEntity(cursor, bean, 0);
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();

        }
        return list;
    }
    /**
     * Returns up to limit rows with the given status, whatever their UPID or VER.
     */
    public List<StatisticsBean> queryBuilder(int status, int limit) {
        List<StatisticsBean> list = new ArrayList<>();
        if (db != null) {
            String sql = " select * from STATISTICS_BEAN where STATUS=? LIMIT ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{status + "", limit + ""});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StatisticsBean bean = new StatisticsBean();
                statisticsDao.readEntity(cursor, bean, 0);
                list.add(bean);
                cursor.moveToNext();
            }
            cursor.close();

        }
        return list;
    }

    /**
     * Deletes each bean by the DAO's key column and key value inside one transaction. Any failure
     * rolls back the whole batch and is only logged.
     */
    public void deleteInTx(List<StatisticsBean> beans) {
        if (db != null) {
            try {
                db.beginTransaction();
                synchronized (db) {
                    for (StatisticsBean bean : beans) {
                        db.delete("STATISTICS_BEAN", statisticsDao.getKeyCloumName() + " = ?", new String[]{statisticsDao.getKey(bean)});
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                UserAppHelper.LogD("COM-StatisticsAgent", "\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25deleteInTx" + e.getMessage());
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    UserAppHelper.LogD("COM-StatisticsAgent", "\u6570\u636e\u5e93\u64cd\u4f5c\u5931\u8d25deleteInTx" + e.getMessage());
                }
            }
        }

    }


}
