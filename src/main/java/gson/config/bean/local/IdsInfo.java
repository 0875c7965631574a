/*
 * One platform entry inside a zone's idsInfo list. It holds the platform id and name, the id
 * values, priority, percent and group, the timing, display and close-button settings, the price
 * fields and optional VirIds. Like the other config beans it is read-only and filled from JSON by
 * field name, so missing keys give 0 or null.
 */
package gson.config.bean.local;

import java.util.List;

public class IdsInfo {
    private int platformId;
    private String adzPlat;
    private String idVals;
    private String adsStyleCode;
    private int priority;
    private double percent;
    private int groupId;
    private double reqInter;
    private double banShowTime;
    private double vSplaShowTm;
    private String timesLimit;
    private int clickAreaLegal;
    private int doublePop;
    private int clsBtnPosition;
    private int clsBtnSize;
    private int ensure;
    /**
     * Numeric types differ between similar fields: maxReqFailTimes is a double and retryTimes an
     * int.
     */
    private double maxReqFailTimes;
    private int retryTimes;
    private List<VirIds> virIds;
    private double price;
    private double rate;
    private String currency;
    /**
     * rotaTimeout is an int here but a double in Adzs, so a fractional value such as 1.5 parses
     * there but fails here.
     */
    private int rotaTimeout;
    private int showTimeOut;

    public int getPlatformId() {
        return platformId;
    }

    public String getAdzPlat() {
        return adzPlat;
    }

    public String getIdVals() {
        return idVals;
    }

    public String getAdsStyleCode() {
        return adsStyleCode;
    }

    public int getPriority() {
        return priority;
    }

    public double getPercent() {
        return percent;
    }

    public int getGroupId() {
        return groupId;
    }

    public double getReqInter() {
        return reqInter;
    }

    public double getBanShowTime() {
        return banShowTime;
    }

    /**
     * The getter keeps a lower-case v after get, which is the JavaBeans form for a property whose
     * second letter is upper case, so bean tools read the property as vSplaShowTm.
     */
    public double getvSplaShowTm() {
        return vSplaShowTm;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getClickAreaLegal() {
        return clickAreaLegal;
    }

    public int getDoublePop() {
        return doublePop;
    }

    public int getClsBtnPosition() {
        return clsBtnPosition;
    }

    public int getClsBtnSize() {
        return clsBtnSize;
    }

    public int getEnsure() {
        return ensure;
    }

    public double getMaxReqFailTimes() {
        return maxReqFailTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public double getPrice() {
        return price;
    }

    public double getRate() {
        return rate;
    }

    public String getCurrency() {
        return currency;
    }

    public int getRotaTimeout() {
        return rotaTimeout;
    }

    public int getShowTimeOut() {
        return showTimeOut;
    }
}
