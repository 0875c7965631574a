/*
 * Holds the app-level ad settings together with the zone list and the rotation tags. All fields
 * are private with getters only and no setters, so values come from JSON by field name. Absent
 * keys leave strings and lists null and checkMedia 0, so callers must check before iterating.
 */
package gson.config.bean.local;

import java.util.List;

/**
 * 广告配置（本地 asset 与 getAdzCfg.do 返回的 JSON），字段名即 JSON 键
 */
public class AdzConfig {
    private String code;
    private String appId;
    private String cfgVer;
    private String adsUpMoreDtl;
    private String storeUrl;
    private String category;
    private String country;
    private int checkMedia;
    private List<AdzTag> adzTag;
    private List<Adzs> adzs;

    public String getCode() {
        return code;
    }

    public String getAppId() {
        return appId;
    }

    public String getCfgVer() {
        return cfgVer;
    }

    public String getAdsUpMoreDtl() {
        return adsUpMoreDtl;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getCountry() {
        return country;
    }

    public int getCheckMedia() {
        return checkMedia;
    }

    public List<AdzTag> getAdzTag() {
        return adzTag;
    }

    public List<Adzs> getAdzs() {
        return adzs;
    }
}
