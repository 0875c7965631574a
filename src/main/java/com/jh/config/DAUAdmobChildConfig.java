/*
 * Public-field holder for one virtual slot's ids and settings, with no logic; every field starts
 * at Java's default of null or 0.
 */
package com.jh.config;

public class DAUAdmobChildConfig {
    public String virId;
    public String adzId;
    public int adzType;
    public int adzUnionType;
    public String timesLimit;
    public int platformId;
    public int pPlatId;
    public String adzPlat;
    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;
    public int homeinters;
}
