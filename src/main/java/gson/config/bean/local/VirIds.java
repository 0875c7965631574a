/*
 * Pairs a virId with a platform id and name; Adzs and IdsInfo both hold lists of these.
 */
package gson.config.bean.local;

public class VirIds {
    private String virId;
    private int platformId;
    private String adzPlat;

    public String getVirId() {
        return virId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getAdzPlat() {
        return adzPlat;
    }
}
