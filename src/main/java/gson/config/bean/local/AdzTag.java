/*
 * Rotation tag listed in AdzConfig.adzTag: a rotation id with two test strings, read-only; absent
 * keys give 0 or null.
 */
package gson.config.bean.local;

public class AdzTag {
    private int rotaId;
    private String rotaTest;
    private String groupTest;

    public int getRotaId() {
        return rotaId;
    }

    public String getRotaTest() {
        return rotaTest;
    }

    public String getGroupTest() {
        return groupTest;
    }
}
