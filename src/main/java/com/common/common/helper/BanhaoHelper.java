/*
 * Static accessors over the routed BanhaoProvider show its screen and fetch its code, display
 * strings and filing text. Every method looks the provider up anew, so this class holds no state.
 * If the lookup returns null, the screen call does nothing, the string getters return "" and the
 * list getter returns a new empty ArrayList.
 */
package com.common.common.helper;

import android.app.Activity;
import android.content.Context;

import com.common.route.banhao.BanhaoProvider;
import com.fendarel.Router;

import java.util.ArrayList;
import java.util.List;

public class BanhaoHelper {

    public static void showBanhaoActivity(Context context) {
        BanhaoProvider banhaoProvider = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (banhaoProvider != null) {
            banhaoProvider.showBanhao(context);
        }
    }

    /**
     * An empty result can mean either that there is no provider or that the provider returned an
     * empty value; the two cannot be told apart here.
     */
    public static String getBanhaoCode() {
        BanhaoProvider banhaoProvider = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (banhaoProvider != null) {
            return banhaoProvider.getBanhaoCode();
        }

        return "";
    }

    public static String getBanhaoString() {
        BanhaoProvider banhaoProvider = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (banhaoProvider != null) {
            return banhaoProvider.getBanhaoString();
        }

        return "";
    }

    public static String getBanhaoInGame(Activity activity) {
        BanhaoProvider banhaoProvider = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (banhaoProvider != null) {
            return banhaoProvider.getBanhaoInGame(activity);
        }

        return "";
    }

    public static List<String> getBanhaoByPrivacy(Activity activity) {
        BanhaoProvider banhaoProvider = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (banhaoProvider != null) {
            return banhaoProvider.getBanhaoByPrivacy(activity);
        }

        // A fresh list is built on each call, so a caller that adds to it does not affect later
        // calls.
        return new ArrayList<String>();
    }

    public static String getAppFilingsString() {
        BanhaoProvider banhaoProvider = Router.getInstance().getSingleProvider(BanhaoProvider.class);
        if (banhaoProvider != null) {
            return banhaoProvider.getAppFilingsString();
        }

        return "";
    }


}
