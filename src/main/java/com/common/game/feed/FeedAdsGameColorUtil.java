/*
 * Carries color values from the game to the feed show controllers, keyed by string. getAdsViewRect
 * returns the stored int for an exact key match, or -1 when the key is missing.
 */
package com.common.game.feed;

import java.util.HashMap;
import java.util.Map;

/*! 为了传递feed的颜色*/
public class FeedAdsGameColorUtil {

    HashMap<String, Integer> hashMap = new HashMap<>();

    public FeedAdsGameColorUtil(){
    }

    public void addColor(String type, int colorId) {
        // Adding the same key again replaces the earlier color.
        hashMap.put(type, new Integer(colorId));
    }

    public int getAdsViewRect(String type) {
        for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
            if (entry.getKey().equals(type)) {
                Integer colorId= entry.getValue();

                if (null != colorId) {
                    return colorId.intValue();
                }

                return -1;
            }
        }
        return -1;
    }
}
