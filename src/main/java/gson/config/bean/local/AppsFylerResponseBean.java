/*
 * Decrypted response holder: getData().getAfsource() gives the source string, and either level is
 * null when its key is missing.
 */
package gson.config.bean.local;

/**
 * 买量来源接口解密后的应答：{"data":{"afsource":"..."}}
 */
public class AppsFylerResponseBean {
    private AppsFlyerData data;

    public AppsFlyerData getData() {
        return data;
    }

    public static class AppsFlyerData {
        private String afsource;

        public String getAfsource() {
            return afsource;
        }
    }
}
