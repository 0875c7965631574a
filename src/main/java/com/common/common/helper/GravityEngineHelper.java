/*
 * Lazily built singleton that forwards engine setup, ad-display, payment and custom events to a
 * GravityEngineProvider. The provider is resolved once, when getInstance first constructs the
 * helper. If that lookup returned null, every method silently does nothing.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.route.ge.GravityEngineProvider;
import com.common.route.ge.InitializeCallBack;
import com.fendarel.Router;

import java.util.Map;

public class GravityEngineHelper {
    private static volatile GravityEngineHelper mInstance;

    public static GravityEngineHelper getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a half-built
        // instance, and the second null check stops two threads from both constructing one.
        if (mInstance == null) {
            synchronized (GravityEngineHelper.class) {
                if (mInstance == null) {
                    mInstance = new GravityEngineHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Although static, this is assigned only by the private constructor, so it stays null until
     * getInstance has run once and is never looked up again after that.
     */
    private static GravityEngineProvider gravityEngineProvider;

    private GravityEngineHelper() {
        gravityEngineProvider = Router.getInstance().getSingleProvider(GravityEngineProvider.class);
    }

    public void initGe(Context context) {
        // Delegates with a null callback, so the provider gets no completion notice.
        initGe(context, null);
    }

    public void initGe(Context context, InitializeCallBack initializeCallBack) {
        if (gravityEngineProvider != null) {
            gravityEngineProvider.initGe(context, initializeCallBack);
        }
    }

    public void onAdsShowEvent(String placeId, String adResultType, String adType, int errorCode, String errorMsg, float ecpm) {
        if (gravityEngineProvider != null) {
            gravityEngineProvider.onAdsShowEvent(placeId, adResultType, adType, errorCode, errorMsg, ecpm);
        }
    }

    public void onPayEvent(int state, String orderno, String ordernoName, String skuDetail, String subFrom) {
        if (gravityEngineProvider != null) {
            gravityEngineProvider.onPayEvent(state, orderno, ordernoName, skuDetail, subFrom);
        }

    }

    public void onEvent(String onEventName, Map<String, Object> pro) {
        if (gravityEngineProvider != null) {
            gravityEngineProvider.onEvent(onEventName, pro);
        }
    }
}
