/*
 * Rewrites ad-related statistics events and carries their properties from one call to the next
 * through three static caches. onNewEventFilter stores the properties of video-complete and
 * video_play events. convertEvent later turns a video-type dbt_ad_show into video_play, merged
 * with the stored play properties, and fills a video_success event from the stored complete or
 * show properties. The caches are static and are cleared once used, so the results depend on the
 * order in which events arrive. When the SDK_PROJECT constant is true, neither method changes
 * anything.
 */
package com.common.common.statistic.filter;

import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class AdShowEventFilter {

    private static String TAG = "AdShowEventFilter";
    private static String API_AD_EVENT = "api_ad";
    private static String COMMON_AD_SHOW_EVENT = "dbt_ad_show";
    private static String COMMON_AD_VIDEOCOMPLETE_EVENT = "dbt_ad_videoComplete";
    private static String VIDEO_PLAY_EVENT = "video_play";
    private static String VIDEO_SUCCESS_EVENT = "video_success";
    private static int ADZ_TYPE_VIDEO = 4;
    
    /**
     * Each cache holds a copy of one event's properties until a later event consumes and clears
     * it.
     */
    private static HashMap<String,Object> cacheVideoPlayProperties = new HashMap<String,Object>();
    private static HashMap<String,Object> cacheCommonAdShowProperties = new HashMap<String,Object>();
    private static HashMap<String,Object> cacheVideoCompleteProperties = new HashMap<String,Object>();
    
    /**
     * Read once when the class loads, so later changes to the constant are not seen.
     */
    private static boolean isSdkProject = ConstantReader.getAdsContantValueBool("SDK_PROJECT", false);
    
    /**
     * Returns true only for api_ad, dbt_ad_videoComplete and video_play; the last two also replace
     * their cache with the given properties.
     */
    public static boolean onNewEventFilter(String event_id,
            HashMap<String,Object> properties) {
        boolean is_result= false;
        if(isSdkProject){
        	Logger.LogD(TAG, "curr project is sdk ");
        	return is_result;
        }else{
        	if(TextUtils.equals(API_AD_EVENT, event_id)){
                is_result = true;
            }else if(TextUtils.equals(COMMON_AD_VIDEOCOMPLETE_EVENT, event_id)){
                cacheVideoCompleteData(properties);
                is_result = true;
            }else if(TextUtils.equals(VIDEO_PLAY_EVENT, event_id)){
                cacheVideoPlayData(properties);
                is_result = true;
            }
        }
        return is_result;
    }
    
    /**
     * Changes properties in place and returns the event id, which may be renamed. Example: after a
     * video_play event with {a:1}, a dbt_ad_show with {adz_type:4, jhsdk:x, b:2} returns
     * video_play with {b:2, a:1}, leaves {b:2} in the show cache and empties the play cache.
     */
    public static String convertEvent(String event_id,
            HashMap<String,Object> properties){
        	
        if(isSdkProject){
        	Logger.LogD(TAG, "curr project is sdk ");
    	}else{
    		if(TextUtils.equals(COMMON_AD_SHOW_EVENT, event_id)){
    			 if(properties != null){
    				 // adz_type must be an Integer here; any other type throws ClassCastException.
    				 Integer jhsdk_adz_type = (Integer) properties.get("adz_type");
    		         if(jhsdk_adz_type != null && jhsdk_adz_type == ADZ_TYPE_VIDEO){
    		             if(properties.containsKey("jhsdk")){
    		            	 properties.remove("jhsdk");
    		             }
    		             if(properties.containsKey("adz_type")){
    		            	 properties.remove("adz_type");
    		             }
    		             // Caching before the merge keeps the play properties out of the show
    		             // cache; putAll copies the entries, so later changes to properties do not
    		             // reach the cache.
    		             cacheCommonAdShow(properties);
    		             properties.putAll(cacheVideoPlayProperties);
    		             cacheVideoPlayProperties.clear();
    		             event_id = VIDEO_PLAY_EVENT;
    		             Logger.LogD(TAG, "convert event_id form " + COMMON_AD_SHOW_EVENT + " to " + VIDEO_PLAY_EVENT);
    		         }
    		     }
    	    }else if(TextUtils.equals(VIDEO_SUCCESS_EVENT, event_id)){
    		     
               if(properties != null){
            	   if(cacheVideoCompleteProperties.containsKey("jhsdk")){
            		   cacheVideoCompleteProperties.remove("jhsdk");
                   }
                   // When no complete data is cached, the show cache is used instead, so in the
                   // example above {b:2} would be added.
                   if(cacheVideoCompleteProperties.isEmpty()){
                	   properties.putAll(cacheCommonAdShowProperties);
                       cacheCommonAdShowProperties.clear();
                   }else{
                	   properties.putAll(cacheVideoCompleteProperties);
                       cacheVideoCompleteProperties.clear();
                   }
               }
            
    		   // A non-empty play cache means a video_play was stored and no video-type
    		   // dbt_ad_show has consumed it since, so a new dbt_ad_show with adz_type 4 is
    		   // reported with an upload flag of 1.
    		   if(!cacheVideoPlayProperties.isEmpty()){
                   HashMap<String, Object> video_complete_properties = new HashMap<String, Object>();
                   video_complete_properties.put("adz_type", ADZ_TYPE_VIDEO);
                   int[] is_upload = new int[]{1};
                   StatisticUtils.onNewEvent(COMMON_AD_SHOW_EVENT, video_complete_properties, is_upload);
               }
    		   
    	    }
    	}
        return event_id;
    }
    
    /**
     * A null properties map leaves the existing cache untouched.
     */
    private static void cacheVideoCompleteData(
            HashMap<String,Object> properties) {
            if(properties != null){
                cacheVideoCompleteProperties.clear();
                cacheVideoCompleteProperties.putAll(properties);
            }
        
    }
    
    private static void cacheVideoPlayData(
            HashMap<String,Object> properties) {
            if(properties != null){
                cacheVideoPlayProperties.clear();
                cacheVideoPlayProperties.putAll(properties);
            }
    }
    
    private static void cacheCommonAdShow(
            HashMap<String,Object> properties) {
        if(properties != null){
            cacheCommonAdShowProperties.clear();
            cacheCommonAdShowProperties.putAll(properties);
        }
   }
    
    
}
