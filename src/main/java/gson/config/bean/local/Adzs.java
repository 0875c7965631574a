/*
 * One ad zone from AdzConfig.adzs. It holds identifying keys, display and timing settings, the
 * zone's set, flow-group and rotation ids with their reserved strings, an optional UserValueGroup
 * and the per-platform entries in idsInfo. The class only holds values: every field is private
 * with a getter and no setter. A missing JSON key leaves 0 for numbers and null for strings, lists
 * and the nested group.
 */
package gson.config.bean.local;

import java.util.List;

public class Adzs {
    private int zoneType;
    private String zkey;
    private int closeBtn;
    /**
     * The timing fields are doubles, so a JSON value with a fraction, such as 2.5, is kept whole
     * instead of failing an int parse; the class fixes no unit.
     */
    private double banRefreshTime;
    private double banCloseTime;
    private double interOtherItst;
    private double countDown;
    private double reqInterTime;
    private int splaClickSkip;
    private double splaMaxShowTm;
    private String adzId;
    private int jhType;
    private String jhId;
    private String adzVer;
    private String zoneSize;
    private int acceptType;
    private double rotaTimeout;
    private double reqTimeout;
    private double spaceTime;
    private double delayTime;
    private double dayDelayTime;
    /**
     * Null when the JSON has no virIds key, so check before iterating; each entry pairs a virId
     * with a platform id and name.
     */
    private List<VirIds> virIds;
    private int priority;
    /**
     * This timesLimit is a String, unlike the int of the same name in UserValueGroup; the two
     * fields are separate and are parsed differently.
     */
    private String timesLimit;
    private int setId;
    private int flowGroupId;
    private int rotaId;
    private String adzReserved;
    private String setReserved;
    private String flowGroupReserved;
    private String rotaReserved;
    private UserValueGroup userValueGroup;
    /**
     * The per-platform entries of this zone are kept in JSON order; as with virIds, this list is
     * null when the key is absent.
     */
    private List<IdsInfo> idsInfo;

    public int getZoneType() {
        return zoneType;
    }

    public String getZkey() {
        return zkey;
    }

    public int getCloseBtn() {
        return closeBtn;
    }

    public double getBanRefreshTime() {
        return banRefreshTime;
    }

    public double getBanCloseTime() {
        return banCloseTime;
    }

    public double getInterOtherItst() {
        return interOtherItst;
    }

    public double getCountDown() {
        return countDown;
    }

    public double getReqInterTime() {
        return reqInterTime;
    }

    public int getSplaClickSkip() {
        return splaClickSkip;
    }

    public double getSplaMaxShowTm() {
        return splaMaxShowTm;
    }

    public String getAdzId() {
        return adzId;
    }

    public int getJhType() {
        return jhType;
    }

    public String getJhId() {
        return jhId;
    }

    public String getAdzVer() {
        return adzVer;
    }

    public String getZoneSize() {
        return zoneSize;
    }

    public int getAcceptType() {
        return acceptType;
    }

    public double getRotaTimeout() {
        return rotaTimeout;
    }

    public double getReqTimeout() {
        return reqTimeout;
    }

    public double getSpaceTime() {
        return spaceTime;
    }

    public double getDelayTime() {
        return delayTime;
    }

    public double getDayDelayTime() {
        return dayDelayTime;
    }

    public List<VirIds> getVirIds() {
        return virIds;
    }

    public int getPriority() {
        return priority;
    }

    public String getTimesLimit() {
        return timesLimit;
    }

    public int getSetId() {
        return setId;
    }

    public int getFlowGroupId() {
        return flowGroupId;
    }

    public int getRotaId() {
        return rotaId;
    }

    public String getAdzReserved() {
        return adzReserved;
    }

    public String getSetReserved() {
        return setReserved;
    }

    public String getFlowGroupReserved() {
        return flowGroupReserved;
    }

    public String getRotaReserved() {
        return rotaReserved;
    }

    public UserValueGroup getUserValueGroup() {
        return userValueGroup;
    }

    public List<IdsInfo> getIdsInfo() {
        return idsInfo;
    }

    /**
     * Nested group read from the userValueGroup key; its timesLimit is numeric and each ecpmLevels
     * entry stays a string.
     */
    public static class UserValueGroup {
        private double timeLimit;
        private int timesLimit;
        private int resetPeriod;
        private List<String> ecpmLevels;

        public double getTimeLimit() {
            return timeLimit;
        }

        public int getTimesLimit() {
            return timesLimit;
        }

        public int getResetPeriod() {
            return resetPeriod;
        }

        public List<String> getEcpmLevels() {
            return ecpmLevels;
        }
    }
}
