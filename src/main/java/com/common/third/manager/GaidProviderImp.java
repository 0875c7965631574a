/*
 * Fetches the Google advertising ID by binding to the Play services identifier service and
 * exchanging raw Parcels over its binder, then caches and persists the result. initGaid first
 * loads the last stored value into mGaid so getGAID can answer at once, then runs
 * getAdvertisingIdInfo on an SDK pool thread. That method checks for the Play Store package,
 * binds, waits on AdvertisingConnection for the IBinder, and reads the ID and limit-tracking flag
 * through AdvertisingInterface. A changed ID is saved under IDS_INFO_FETCHED_gaid, the key
 * getStoredGaid reads, and initGAID makes later calls return the cached AdInfo.
 */
package com.common.third.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.policy.PrivacyHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ThreadUtils;
import com.common.route.gaid.GaidProvider;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class GaidProviderImp implements GaidProvider {

    /**
     * Last known GAID, first loaded from storage and replaced only when a fetched ID differs from
     * the stored one.
     */
    private String mGaid;
    /**
     * Set once a fetch has finished either way, including when the Play Store package is missing;
     * from then on getAdvertisingIdInfo returns adInfo without binding again.
     */
    private boolean initGAID = false;
    private AdInfo adInfo = null;

    @Override
    public void initGaid() {
        // Loaded before the async fetch so getGAID returns the previously saved ID while the new
        // one is still pending.
        mGaid = getStoredGaid("gaid");
        // The fetch blocks and must not run on the main thread, so it goes to the pool; its
        // exceptions are only printed.
        ThreadUtils.getInstance(AppType.SDK.name).getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getAdvertisingIdInfo(UserAppHelper.curApp());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @throws IllegalStateException if this is called on the main thread.
     */
    public AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // A repeat call returns the cached result, which stays null if the first attempt stopped
        // at the package check.
        if (initGAID) {
            return this.adInfo;
        }
        // getBinder below blocks until onServiceConnected, and Android delivers that callback on
        // the main thread, so waiting there would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            UserAppHelper.LogD("IProvider","Cannot be called from the main thread");
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        try {
            // getPackageInfo throws when the Play Store package is absent; that outcome is final
            // and the exception is rethrown.
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            initGAID = true;
            UserAppHelper.LogD("IProvider","未找到:com.android.vending");
            throw e;
        }
        UserAppHelper.LogD("IProvider","开始获取GAID");
        long startTime = System.currentTimeMillis();

        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false result means no binding was made, so there is nothing to unbind and the method
        // fails with IOException.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            AdvertisingInterface adInterface = new AdvertisingInterface(connection.getBinder());
            adInfo = new AdInfo(adInterface.getId(), adInterface.isLimitAdTrackingEnabled(true));
            initGAID = true;
            String gaid = adInfo.getId();
            // Saves the ID and updates mGaid only when it differs from the stored value, then
            // passes it to the statistics helper.
            notifyIdFetchedAndStoredIfNecessary("gaid", gaid);
            NDStatisticHelper.notifyIdFetchedAndUploadIfNecessary("gaid", gaid);
            UserAppHelper.LogD("IProvider" ,"获取GAID完成，GAID:" + adInfo.getId() + ", limitAdTrackingEnabled:" + adInfo.isLimitAdTrackingEnabled() + ",耗时:" + (System.currentTimeMillis() - startTime));
            return adInfo;
        } catch (Exception exception) {
            throw exception;
        } finally {
            // Runs on success and failure alike so the binding is always released after the reads.
            context.unbindService(connection);
        }
    }

    /**
     * 获取Gaid信息
     */
    @Override
    public String getGAID() {
        if(PrivacyHelper.isAllowCollectUserInfoNorLogError()) {
            return mGaid;
        }
        return null;
    }

    /**
     * Example: stored "abc" and fetched "abc" leave mGaid and storage untouched, since initGaid
     * already loaded "abc"; fetched "xyz" sets mGaid and overwrites the key. A null id or empty
     * idType is ignored.
     */
    public void notifyIdFetchedAndStoredIfNecessary(String idType, String id) {
        if (id == null || TextUtils.isEmpty(idType)) {
            return;
        }

        final String keyFetched = "IDS_INFO_FETCHED_" + idType;
        String lastId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), keyFetched, null);
        if (TextUtils.isEmpty(lastId) || !lastId.equals(id)) {
            Logger.LogD("满足" + idType + "存储条件");
            mGaid = id;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), keyFetched, id);
        }
    }

    /**
     * Returns null for an empty idType or when nothing has been saved under the key.
     */
    public static String getStoredGaid(String idType) {
        if (!TextUtils.isEmpty(idType)) {
            final String key = "IDS_INFO_FETCHED_" + idType;
            return SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), key, null);
        }
        return null;
    }


    public static final class AdInfo {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    /**
     * Hands the IBinder from the connection callback to the waiting fetch thread through a queue
     * of capacity one.
     */
    private static final class AdvertisingConnection implements ServiceConnection {
        boolean retrieved = false;
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If interrupted, the interrupt flag is restored so the calling thread can still
                // see it.
                this.queue.put(service);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Callable once per connection; a repeat throws IllegalStateException, and take() waits
         * with no time limit.
         */
        public IBinder getBinder() throws InterruptedException {
            if (this.retrieved) {
                throw new IllegalStateException();
            }
            this.retrieved = true;
            return this.queue.take();
        }
    }

    /**
     * Minimal client for the identifier service that issues its transactions by hand instead of
     * through a generated stub.
     */
    private static final class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        public IBinder asBinder() {
            return binder;
        }

        /**
         * @throws RemoteException in case of Play Service failure
         */
        public String getId() throws RemoteException {
            // Both parcels are taken from the pool and recycled in finally even if transact or
            // readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // readException rethrows any error the service wrote into the reply before the
                // payload is read.
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        /**
         * @return is ad tracking limited
         * @throws RemoteException in case of Play Service failure
         */
        public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument travels as an int, 1 or 0; the reply int is read back as
                // true whenever it is non-zero.
                data.writeInt(flag ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }
}
