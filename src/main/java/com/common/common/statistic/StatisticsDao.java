/*
 * Maps a statistics record onto a ten-column SQLite table, STATISTICS_BEAN, whose primary key is
 * the text UUID column. The constructor fixes a column list ordered 0 to 9, and createTable,
 * bindValues, both readEntity methods and getAllColumns all follow that same order, so adding or
 * moving a column means changing every one of them together. Writing goes from an entity through
 * bindValues into a positional value array. Reading goes from a cursor row through readEntity,
 * which turns each SQL NULL into a Java null.
 */
package com.common.common.statistic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StatisticsDao
{

    /**
     * Properties of entity StatisticsBean, used for referencing column names.
     */
	
    private ArrayList<StatisticProperty> propertis = new ArrayList<StatisticProperty>();
    /**
     * A single array reused by every bindValues call, sized once in the constructor to the ten
     * columns.
     */
    private Object[] beanValues = null;
    public static final String TABLENAME = "STATISTICS_BEAN";

    /**
     * Each entry's first argument equals its position in the list, which must match both the
     * column order in createTable and the offsets used when reading.
     */
    public StatisticsDao() {
    	propertis.add(new StatisticProperty(0, String.class, "uuid", true, "UUID"));
    	propertis.add(new StatisticProperty(1, String.class, "event", false, "EVENT"));
    	propertis.add(new StatisticProperty(2, String.class, "label", false, "LABEL"));
    	propertis.add(new StatisticProperty(3, Integer.class, "times", false, "TIMES"));
    	propertis.add(new StatisticProperty(4, Long.class, "du", false, "DU"));
    	propertis.add(new StatisticProperty(5, String.class, "date", false, "DATE"));
    	propertis.add(new StatisticProperty(6,  Long.class, "tstamp", false, "TSTAMP"));
    	propertis.add(new StatisticProperty(7, Integer.class, "status", false, "STATUS"));
    	propertis.add(new StatisticProperty(8, String.class, "upid", false, "UPID"));
    	propertis.add(new StatisticProperty(9, String.class, "ver", false, "VER"));
    	beanValues = new Object[propertis.size()];
    	
    }


    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"EVENT\" TEXT," + // 1: event
                "\"LABEL\" TEXT," + // 2: label
                "\"TIMES\" INTEGER," + // 3: times
                "\"DU\" INTEGER," + // 4: du
                "\"DATE\" TEXT," + // 5: date
                "\"TSTAMP\" INTEGER," + // 6: tstamp
                "\"STATUS\" INTEGER," + // 7: status
                "\"UPID\" TEXT," + // 8: upid
                "\"VER\" TEXT);"); // 9: ver
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
        db.execSQL(sql);
    }

  

  
    /**
     * Copies the ten fields into the shared array in column order and returns that same array. A
     * second call therefore overwrites the first call's values, so callers must use the result
     * before binding the next entity. Null fields stay null.
     */
    protected Object[] bindValues(StatisticsBean entity) {
    	String uuid = entity.getUuid();
    	beanValues[0] = uuid;
    	String event = entity.getEvent();
    	beanValues[1] = event;
    	String label = entity.getLabel();
    	beanValues[2] = label;
    	Integer times = entity.getTimes();
    	beanValues[3] = times;
    	Long du = entity.getDu();
    	beanValues[4] = du;
    	String date = entity.getDate();
    	beanValues[5] = date;
    	Long tstamp = entity.getTstamp();
    	beanValues[6] = tstamp;
    	Integer status = entity.getStatus();
    	beanValues[7] = status;
    	String upid = entity.getUpid();
    	beanValues[8] = upid;
    	String ver = entity.getVer();
    	beanValues[9] = ver;
    	return beanValues;
    }

  
    /**
     * Reads the key column at the given offset; with offset 0 that is column 0, UUID.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /**
     * The offset lets these ten columns start later in a row: with offset 3, uuid comes from
     * column 3 and ver from column 12. Each NULL column becomes null rather than 0 or an empty
     * string.
     */
    public StatisticsBean readEntity(Cursor cursor, int offset) 
    {
        StatisticsBean entity = new StatisticsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // times
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // du
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // tstamp
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // upid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ver
        );
        return entity;
    }
     
    /**
     * Same mapping as the other readEntity, but it fills an existing entity in place and
     * overwrites all ten fields.
     */
    public void readEntity(Cursor cursor, StatisticsBean entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDu(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTstamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * The key is the uuid text, so the SQLite row id is ignored and the entity's own uuid is
     * returned.
     */
    protected final String updateKeyAfterInsert(StatisticsBean entity, long rowId) {
        return entity.getUuid();
    }
    
    public String getKey(StatisticsBean entity) {
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }


 

    protected final boolean isEntityUpdateable() {
        return true;
    }


    /**
     * Unlike getKey, this calls getUuid directly, so entity must not be null.
     */
    public boolean hasKey(StatisticsBean entity) {
        return entity.getUuid() != null;
    }


	/**
	 * Builds the name array in list order; for example index 0 is UUID and index 9 is VER.
	 */
	public String[] getAllColumns() {
		 String[] columns = new String[propertis.size()];
		 for(int i = 0 ; i < propertis.size(); i ++){
			 columns[i] = propertis.get(i).columnName;
		 }
		 return columns;
	}

	public ArrayList<StatisticProperty> getPropertis() {
		return propertis;
	}

	/**
	 * Returned as a literal, so it must stay equal to the column name of property 0.
	 */
	public String getKeyCloumName() {
		return "UUID";
	}

}
