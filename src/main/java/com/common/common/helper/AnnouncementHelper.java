/*
 * Forwards the end of the game's first scene load to the routed AnnouncementProvider, which is
 * looked up on every call; if the lookup returns null, the call does nothing.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.route.announcement.AnnouncementProvider;
import com.fendarel.Router;

public class AnnouncementHelper {

    public static void initInGameFirstSceneLoadEnd(Context context) {
        AnnouncementProvider provider = Router.getInstance().getSingleProvider(AnnouncementProvider.class);
        if (provider != null) {
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }
}
