/*
 * Obtains the device OAID and keeps it in the oaid field for getOAID. initIds first loads the
 * value saved under IDS_INFO_FETCHED_oaid, then callFromReflect passes an IIdentifierListener
 * whose OnSupport callback replaces the field, uploads the ID through the statistics helper and
 * saves it. On devices whose build fingerprint contains "honor", initHonorOaid then asks the Honor
 * identifier client and, if that gives nothing, the Huawei one, overwriting the field with any
 * non-empty result. getOaid turns an empty or all-zero value into an empty string.
 */
package com.common.third.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.common.common.UserAppHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.route.miit.MiitProvider;
import com.netease.nis.sdkwrapper.Utils;

public class MiitProviderImp implements MiitProvider {
    public static final String TAG = "MiitProvider";
    private AppIdsUpdater _listener;
    /**
     * Written by the stored-value load, the listener callback and the Honor or Huawei lookup;
     * whichever write comes last is what getOAID returns.
     */
    private String oaid;

    @Override
    public void initIds(Context mContext) {
        Log.d(TAG, "MiitProvider install");
        // The saved value answers getOAID until a fresh ID arrives.
        this.oaid = getStoredOaid("oaid");
        //接口调用入口
        initIds(mContext, null);
    }

    public void initIds(Context mContext, AppIdsUpdater _listener) {
        // Kept so OnSupport can report to it later; the one-argument initIds passes null.
        this._listener = _listener;

        int nres = callFromReflect(mContext);
        // Two specific result codes are reported to a listener as unsupported with no OAID; any
        // other code is only logged.
        if (nres == 1008612) {
            if (_listener != null) {
                _listener.OnIdsAvalid(false, null);
            }
        } else if (nres == 1008611) {
            if (_listener != null) {
                _listener.OnIdsAvalid(false, null);
            }
        }
        initHonorOaid();
        Log.d(TAG, "MiitProvider initIds nres:" + nres + " oaid:" + oaid);
    }

    private void initHonorOaid(){
            // The lower-cased fingerprint is matched against "honor"; other devices keep the
            // existing value.
            String fp = Build.FINGERPRINT.toLowerCase();
            Logger.LogD(TAG,"getOaid fingerprint: " + fp);
            if(!TextUtils.isEmpty(fp)){
                if(fp.contains("honor") && UserAppHelper.curApp() != null){
                    Logger.LogD(TAG,"getOaid fingerprint: " + fp);
                    String honorOaid = getHonorOaid(UserAppHelper.curApp());
                    if (!TextUtils.isEmpty(honorOaid)) {
                        oaid = honorOaid;
                        Logger.LogD(TAG,"getOaid fingerprint honorOaid: " + oaid);
                    }else {
                        // This local variable shadows the field; only a non-empty Huawei result is
                        // copied into this.oaid.
                        String oaid = getHuaweiOaid(UserAppHelper.curApp());
                        if (!TextUtils.isEmpty(oaid)) {
                            this.oaid = oaid;
                        }
                        Logger.LogD(TAG,"getOaid fingerprint huaweiOaid: " + this.oaid);
                    }
                }
            }
    }
    /**
     * 获取oaid
     */
    @Override
    public String getOAID(){
        return getOaid();
    }

    /**
     * 获取oaid
     */
    public String getOaid() {
        // Example: null, "" or the all-zero id all give ""; any other value is returned unchanged.
        if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid)) {
            return "";
        }
        return oaid;
    }

    /**
     * Any exception from the Honor client is logged and turned into "", as is a null Info, so the
     * caller treats both as no result.
     */
    private String getHonorOaid(Context context) {
        com.hihonor.ads.identifier.AdvertisingIdClient.Info info = null;
        try {
            info = com.hihonor.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (null != info) {
                Logger.LogD(TAG,"honor getAdvertisingIdInfo id=" + info.id + ", honor isLimitAdTrackingEnabled="
                        + info.isLimit);
                return info.id;
            }
        } catch (Exception e) {
            Logger.LogD(TAG,"honor getAdvertisingIdInfo Exception: " + e.toString());
        }
        return "";
    }
    /**
     * Same contract as getHonorOaid, using the Huawei identifier client.
     */
    private String getHuaweiOaid(Context context) {
        com.huawei.hms.ads.identifier.AdvertisingIdClient.Info info = null;
        try {
            info = com.huawei.hms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (null != info) {
                Logger.LogD(TAG,"huawei getAdvertisingIdInfo id=" + info.getId() + ", huawei isLimitAdTrackingEnabled="
                        + info.isLimitAdTrackingEnabled());
                return info.getId();
            }
        } catch (Exception e) {
            Logger.LogD(TAG,"huawei getAdvertisingIdInfo Exception: " + e.toString());
        }
        return "";
    }


    /**
     * Writes only when the id differs from the saved one; a null id or empty idType is ignored.
     */
    public static void notifyIdFetchedAndStoredIfNecessary(String idType, String id) {
        if (id == null || TextUtils.isEmpty(idType)) {
            return;
        }

        final String keyFetched = "IDS_INFO_FETCHED_" + idType;
        String lastId = SharedPreferencesUtil.getInstance().getString(keyFetched, null);
        if (lastId == null || !lastId.equals(id)) {
            Logger.LogD("满足" + idType + "存储条件");
            SharedPreferencesUtil.getInstance().setString(keyFetched, id);
        }
    }

    /**
     * Returns null for an empty idType or when nothing has been saved under the key.
     */
    public static String getStoredOaid(String idType) {
        if (!TextUtils.isEmpty(idType)) {
            final String key = "IDS_INFO_FETCHED_" + idType;
            return SharedPreferencesUtil.getInstance().getString(key, null);
        }
        return null;
    }

    /**
     * initIds calls this with isSupport false and a null oaid for the two failure codes.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean isSupport, String oaid);
    }

    private int callFromReflect(Context ctx) {
        //经由包装工具调用MSA SDK初始化，返回结果码
        int result = TypeUtil.ObjectToInt(Utils.rL(new Object[]{null, ctx, true, new IIdentifierListener() {


            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // A null supplier leaves the field and storage unchanged and no listener is told.
                if (_supplier == null) {
                    return;
                }
                // The field is updated before the upload and save; a null OAID is skipped by the
                // save step.
                oaid = _supplier.getOAID();

                NDStatisticHelper.notifyIdFetchedAndUploadIfNecessary("oaid", oaid);
                notifyIdFetchedAndStoredIfNecessary("oaid", oaid);
                Log.d(TAG, "OnSupport isSupport:" + isSupport + " oaid:" + _supplier.getOAID());
                if (_listener != null) {
                    // The listener gets the raw OAID, which may still be empty or all zeros,
                    // because getOaid's filtering is not applied here.
                    _listener.OnIdsAvalid(isSupport, oaid);
                }
            }
        }, 28, 1606976968500L}));

        return result;
    }
}
