/*
 * A lazily created singleton passes app-log setup, payment and behavior events, the user id and
 * online-time reports to the routed ApplogProvider. The provider is resolved once, when the single
 * instance is built, and kept in a static field that every method reads. When that field is
 * non-null, each method forwards its arguments unchanged. When it is null, the call returns at
 * once, so events are dropped, not queued.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.route.applog.ApplogProvider;
import com.fendarel.Router;

import java.util.Map;

public class ApplogHelper {

    private static ApplogProvider applogProvider;
    private static volatile ApplogHelper mInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the recheck under the lock stops two racing threads from each building one.
     */
    public static ApplogHelper getInstance() {
        if (mInstance == null) {
            synchronized (ApplogHelper.class) {
                if (mInstance == null) {
                    mInstance = new ApplogHelper();
                }
            }
        }

        return mInstance;
    }

    private ApplogHelper() {
        // This runs only once, so whatever this single lookup returns, null included, is used by
        // every later call.
        applogProvider = Router.getInstance().getSingleProvider(ApplogProvider.class);
    }

    public void initApplog(Context context) {
        if (applogProvider != null) {
            applogProvider.initApplog(context);
        }
    }

    public void registerPay(String code) {
        if (applogProvider != null) {
            applogProvider.registerPay(code);
        }
    }

    public void eventPayPurchase(String productName, String productCode, String productAmount, int productId, String currencyAmount, boolean debug, float productPrice) {
        if (applogProvider != null) {
            applogProvider.eventPayPurchase(productName, productCode, productAmount, productId, currencyAmount, debug, productPrice);
        }
    }

    public void keyBehaviors(String behavior) {
        if (applogProvider != null) {
            applogProvider.keyBehaviors(behavior);
        }
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        if (applogProvider != null) {
            applogProvider.onEvent(eventName, params);
        }
    }

    public void setUserId(String userId) {
        if (applogProvider != null) {
            applogProvider.setUserId(userId);
        }
    }

    public void onEventOnLineTimeNum(int minute) {
        if (applogProvider != null) {
            applogProvider.onEventOnLineTimeNum(minute);
        }
    }

    public void onEventNextDayStart(Context context) {
        if (applogProvider != null) {
            applogProvider.onEventNextDayStart(context);
        }
    }

    public void testEvents() {
        if (applogProvider != null) {
            applogProvider.testEvents();
        }
    }
}
