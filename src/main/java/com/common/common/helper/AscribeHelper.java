/*
 * A lazily built singleton forwards initAscribe and typed onEvent calls to the routed
 * AscribeProvider. The provider is resolved once in the constructor and cached in a static field.
 * If there is no provider, both calls return silently.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;

import com.common.route.ascribe.AscribeProvider;
import com.fendarel.Router;

import java.util.HashMap;

public class AscribeHelper {

    private static AscribeProvider ascribeProvider;
    private static volatile AscribeHelper mInstance;

    /**
     * Same double-checked locking as the other singleton helpers: a volatile publish plus a
     * recheck under the class lock.
     */
    public static AscribeHelper getInstance() {
        if (mInstance == null) {
            synchronized (AscribeHelper.class) {
                if (mInstance == null) {
                    mInstance = new AscribeHelper();
                }
            }
        }

        return mInstance;
    }

    private AscribeHelper() {
        ascribeProvider = Router.getInstance().getSingleProvider(AscribeProvider.class);
    }

    public void initAscribe(Application application, boolean isFirstStart) {
        if (ascribeProvider != null) {
            // The isFirstStart flag is passed through untouched; this class does not compute it,
            // so the caller decides what counts as a first start.
            ascribeProvider.initAscribe(application, isFirstStart);
        }
    }

    public void onEvent(Context context, int type, HashMap<String, Object> params) {
        if (ascribeProvider != null) {
            ascribeProvider.onEvent(context, type, params);
        }
    }
}
