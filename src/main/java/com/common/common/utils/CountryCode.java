/*
 * Plain holder for a country's names, ISO code, MCC and area code; the constructor fills only the
 * Chinese name, ISO code and MCC.
 */
package com.common.common.utils;

@Deprecated
public class CountryCode {
    public String zh_name;//中文名
    public String en_name;//英文名
    public String iso;//iso国家编码
    public int mcc;//mcc国家编码
    public int area_code;//国家地域编码

    public CountryCode(String zh_name, String iso, int mcc) {
        this.zh_name = zh_name;
        this.mcc = mcc;
        this.iso = iso;
    }
}
