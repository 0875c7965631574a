/*
 * Opens statistic2.db and runs insert, query and delete batches against its STATISTICS_BEAN table.
 * StatisticsDao2 supplies table creation, column names, value binding and row reading, while this
 * class builds the SQL and drives the transactions. init must be called with an open database and
 * the DAO before any batch method; until then db is null, and every batch method either does
 * nothing or returns an empty list. Each batch write runs in one transaction and is rolled back as
 * a whole if any statement throws.
 */
package com.common.common.statistic2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StatisticSQLiteHelper2 extends SQLiteOpenHelper{
	
	private static final int VERSION = 1;
	
	private static final String DB_NAME = "statistic2.db";
	
	/**
	 * Set only by init; the constructor does not assign it.
	 */
	private SQLiteDatabase db ;
	
	public StatisticSQLiteHelper2( Context context , SQLiteDatabase.CursorFactory factory) {
		super(context, DB_NAME, factory, VERSION);
	}

	
	/**
	 * 创建数据库表
	 * @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, true);
	}
	
	/**
	 * 创建表
	 * @param db
	 * @param ifNotExists
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		StatisticsDao2.createTable(db, ifNotExists);
	}
	
	private StatisticsDao2 statisticsDao;
	public void init(SQLiteDatabase db , StatisticsDao2 statisticsDao){
		this.db = db;
		this.statisticsDao = statisticsDao;
	}
	
	

	/**
	 * No migration steps are defined, so raising VERSION would call this and leave the schema
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {}
	
	

	/**
	 * 插入或者替换领域 的对象集合,如果id存在会替换
	 * @param entities
	 */
	public void insertOrReplaceInTx(final Collection<StatisticsBean2> entities){
		 // The statement is built once, then executed for each entity with that entity's bound
		 // values; an empty collection commits an empty transaction.
		 if(db != null){
		    final String sql = createSqlInsert("INSERT OR REPLACE INTO ", "STATISTICS_BEAN", statisticsDao.getAllColumns());
			UserAppHelper.LogD("COM-Statistics2", "插入和替换sq:"+sql);
		    try{
		    	db.beginTransaction();
		    	  synchronized (db) {
		      	    for(StatisticsBean2 entity:entities){
		  	    		db.execSQL(sql, getValues(entity));
		  	    	}
		    	  }
		    	 // Reached only when every row was written; otherwise endTransaction rolls all of
		    	 // them back, and the error is only logged.
		    	 db.setTransactionSuccessful();
		    }catch(Exception  e){
		    	UserAppHelper.LogD("COM-Statistics2", "数据库操作失败insertOrReplaceInTx"+e.getMessage());
		    }finally {
		    	try {
		    		db.endTransaction();
		    	}catch (Exception  e){
		    		UserAppHelper.LogD("COM-Statistics2", "数据库操作失败insertOrReplaceInTx"+e.getMessage());
		    	}
		    }
		 }
		 
	}
	
	private Object[] getValues(StatisticsBean2 entity) {
		return statisticsDao.bindValues(entity);
	}


	/**
	 * Example: verb INSERT OR REPLACE INTO, table STATISTICS_BEAN and columns UUID and EVENT give
	 * INSERT OR REPLACE INTO "STATISTICS_BEAN" ("UUID","EVENT") VALUES (?,?).
	 */
	public static String createSqlInsert(String verb,String tableName, String[] columns) {
		final StringBuilder builder = new StringBuilder(verb);
	    builder.append('"');
	    builder.append(tableName);
	    builder.append('"');
	    builder.append(" (");
	    
        appendColumns(builder, columns);
        builder.append(") VALUES (");
        appendPlaceholders(builder, columns.length);
        builder.append(')');
	    return builder.toString();
	 }
	
	
	
	/** Appends column names with double quotes and separated by "," to the given StringBuilder. */
    public static StringBuilder appendColumns(StringBuilder builder, String[] columns) {
        int length = columns.length;
        for (int i = 0; i < length; i++) {
            builder.append('"').append(columns[i]).append('"');
            if (i < length - 1) {
            	builder.append(',');
            }
        }
        return builder;
    }
    
    /**
     * A count of 3 appends ?,?,? and a count of 0 appends nothing.
     */
    public static StringBuilder appendPlaceholders(final StringBuilder stringBuilder, final int count) {
        for (int i = 0; i < count; i++) {
            if (i < count - 1) {
            	stringBuilder.append("?,");
            } else {
            	stringBuilder.append('?');
            }
        }
        return stringBuilder;
    }

	/**
	 * select * returns columns in table order and readEntity reads them from offset 0, so the
	 * table's column order must match what StatisticsDao2 expects. i is the STATUS value to match.
	 */
	public List<StatisticsBean2>  queryBuilderUpFail(int i) {
		List<StatisticsBean2> entities = new ArrayList<StatisticsBean2>();
		if(db != null){
			Cursor cursor = db.rawQuery(" select * from STATISTICS_BEAN where STATUS=? and UPID is not NULL" , new String[]{""+i});
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				StatisticsBean2 entity = new StatisticsBean2();
				statisticsDao.readEntity(cursor, entity, 0);
				entities.add(entity);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return entities;
	}
	/**
	 * Selects up to m rows with STATUS i whose VER is set and differs from versionName; all three
	 * values are bound as strings.
	 */
	public List<StatisticsBean2>  queryBuilderLastVer(int i , int m, String versionName) {
		List<StatisticsBean2> entities = new ArrayList<StatisticsBean2>();
		if(db != null){
			Cursor cursor = db.rawQuery(" select * from STATISTICS_BEAN where STATUS=? and VER is not NULL and VER <> ?  LIMIT ? " , new String[]{""+i,""+versionName,""+m});
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				StatisticsBean2 entity = new StatisticsBean2();
				statisticsDao.readEntity(cursor, entity, 0);
				entities.add(entity);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return entities;
	}
	/**
	 * Same read loop as the queries above, limited to m rows with STATUS i and with no condition
	 * on VER.
	 */
	public List<StatisticsBean2>  queryBuilder(int i , int m) {
		List<StatisticsBean2> entities = new ArrayList<StatisticsBean2>();
		if(db != null){
			Cursor cursor = db.rawQuery(" select * from STATISTICS_BEAN where STATUS=? LIMIT ? " , new String[]{""+i,""+m});
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				StatisticsBean2 entity = new StatisticsBean2();
				statisticsDao.readEntity(cursor, entity, 0);
				entities.add(entity);
				cursor.moveToNext();
			}
			cursor.close();
			
		}
		return entities;
	}

	
	
	/**
	 * Deletes each record by its key column; the whole batch is rolled back if any delete throws.
	 */
	public void deleteInTx(List<StatisticsBean2> statistics) {
		if(db != null){
			try{
				db.beginTransaction();
				synchronized (db) {
					 for(StatisticsBean2  st : statistics) {
						 db.delete("STATISTICS_BEAN", statisticsDao.getKeyCloumName()+" = ?", new String[]{statisticsDao.getKey(st)});
					 }
				}
				db.setTransactionSuccessful();
			}catch(Exception  e){
				UserAppHelper.LogD("COM-Statistics2", "数据库操作失败deleteInTx"+e.getMessage());
			}finally {
				try {
					db.endTransaction();
				} catch (Exception  e){
					UserAppHelper.LogD("COM-Statistics2", "数据库操作失败deleteInTx"+e.getMessage());
				}
			}
		}
	}

}
