/*
 * Maps StatisticsBean2 objects to and from the SQLite table STATISTICS_BEAN. The constructor
 * builds ten column descriptors whose order fixes the column layout: UUID as primary key at index
 * 0, then event, label, times, du, date, tstamp, status, upid and ver. bindValues flattens a bean
 * into an array in that order, and both readEntity methods read cursor columns from an offset in
 * the same order. The CREATE TABLE text, the descriptor list and these methods therefore have to
 * change together.
 */
package com.common.common.statistic2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StatisticsDao2 {

  public static final String TABLENAME = "STATISTICS_BEAN";

  /**
   * Each descriptor's first argument equals its position in the list, and getAllColumns reads
   * columnName by that position.
   */
  private ArrayList<StatisticProperty2> propertis = new ArrayList();
  /**
   * One shared buffer, sized after the list is filled (10 slots); bindValues overwrites and
   * returns it on every call, so callers must use the returned values before binding the next
   * entity.
   */
  private Object[] beanValues;

  public StatisticsDao2() {
    propertis.add(new StatisticProperty2(0, String.class, "uuid", true, "UUID"));
    propertis.add(new StatisticProperty2(1, String.class, "event", false, "EVENT"));
    propertis.add(new StatisticProperty2(2, String.class, "label", false, "LABEL"));
    propertis.add(new StatisticProperty2(3, Integer.class, "times", false, "TIMES"));
    propertis.add(new StatisticProperty2(4, Long.class, "du", false, "DU"));
    propertis.add(new StatisticProperty2(5, String.class, "date", false, "DATE"));
    propertis.add(new StatisticProperty2(6, Long.class, "tstamp", false, "TSTAMP"));
    propertis.add(new StatisticProperty2(7,  Integer.class, "status", false, "STATUS"));
    propertis.add(new StatisticProperty2(8, String.class, "upid", false, "UPID"));
    propertis.add(new StatisticProperty2(9,String.class, "ver", false, "VER"));

    beanValues = new Object[propertis.size()];
  }

  /**
   * With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call on an
   * existing table does nothing instead of making execSQL throw. String fields map to TEXT,
   * Integer and Long fields to INTEGER.
   */
  public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" ("
        + "\"UUID\" TEXT PRIMARY KEY NOT NULL ," // 0: uuid
        + "\"EVENT\" TEXT," // 1: event
        + "\"LABEL\" TEXT," // 2: label
        + "\"TIMES\" INTEGER," // 3: times
        + "\"DU\" INTEGER," // 4: du
        + "\"DATE\" TEXT," // 5: date
        + "\"TSTAMP\" INTEGER," // 6: tstamp
        + "\"STATUS\" INTEGER," // 7: status
        + "\"UPID\" TEXT," // 8: upid
        + "\"VER\" TEXT);"); // 9: ver
  }

  /**
   * With ifExists a missing table is not an error; without it execSQL throws when the table is
   * absent.
   */
  public static void dropTable(SQLiteDatabase db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
    db.execSQL(sql);
  }

  /**
   * Each getter result goes to the slot of its column index; null fields are stored as null, not
   * skipped.
   */
  protected Object[] bindValues(StatisticsBean2 entity) {
    Object[] values = beanValues;
    String uuid = entity.getUuid();
    values[0] = uuid;

    String event = entity.getEvent();
    values[1] = event;

    String label = entity.getLabel();
    values[2] = label;

    Integer times = entity.getTimes();
    values[3] = times;

    Long du = entity.getDu();
    values[4] = du;

    String date = entity.getDate();
    values[5] = date;

    Long tstamp = entity.getTstamp();
    values[6] = tstamp;


    Integer status = entity.getStatus();
    values[7] = status;

    String upid = entity.getUpid();
    values[8] = upid;

    String ver = entity.getVer();
    values[9] = ver;

    return values;
  }

  /**
   * offset is the cursor index of the first bean column, e.g. 0 when the query selects
   * getAllColumns() with nothing before them.
   */
  public String readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
  }

  /**
   * The isNull checks keep SQL NULL as a null field instead of reading it through getInt, getLong
   * or getString.
   */
  public StatisticsBean2 readEntity(Cursor cursor, int offset) {
    StatisticsBean2 entity = new StatisticsBean2(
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
   * Overwrites every field of the given bean, uuid included, so one object can be reused across
   * rows.
   */
  public void readEntity(Cursor cursor, StatisticsBean2 entity, int offset) {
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
   * The key is the uuid the caller already set, so rowId is ignored and nothing on the bean
   * changes.
   */
  protected final String updateKeyAfterInsert(StatisticsBean2 entity, long rowId) {
    return entity.getUuid();
  }

  /**
   * A null entity gives a null key instead of an exception.
   */
  public String getKey(StatisticsBean2 entity) {
    if (entity != null) {
      return entity.getUuid();
    } else {
      return null;
    }
  }

  /**
   * Unlike getKey, entity must not be null here.
   */
  public boolean hasKey(StatisticsBean2 entity) {
    return entity.getUuid() != null;
  }

  protected final boolean isEntityUpdateable() {
    return true;
  }

  /**
   * Builds a fresh array in descriptor order, the order readEntity expects when the cursor starts
   * at offset 0.
   */
  public String[] getAllColumns(){
    String all[] = new String[propertis.size()];
    for (int i=0;i<propertis.size();i++){
      all[i] = propertis.get(i).columnName;
    }
    return all;
  }

  /**
   * Returns the live list, so changes to it also change getAllColumns.
   */
  public ArrayList<StatisticProperty2> getPropertis(){
    return propertis;
  }

  /**
   * Must match the PRIMARY KEY column in createTable.
   */
  public String getKeyCloumName(){
    return "UUID";
  }

}
