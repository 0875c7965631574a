/*
 * Sends app-share requests to a router-supplied provider, resolving it on each call and dropping
 * the request silently when none exists.
 */
package com.common.common.helper;

import com.common.route.share.ShareProvider;
import com.fendarel.Router;

public class ShareHelper {

    /**
     * Private constructor keeps this static-only class from being instantiated.
     */
    private ShareHelper(){}

    public static void init(){
        ShareProvider shareProvider =  Router.getInstance().getSingleProvider(ShareProvider.class);
        if (shareProvider!=null){
            shareProvider.init();
        }
    }

    /**
     * The two shareApp overloads differ only in the trailing shareType; both pass the string array
     * through unchanged.
     */
    public static void shareApp(int platformType,String title,String desc,String url,String[] imageArray, int shareType){
        ShareProvider shareProvider =  Router.getInstance().getSingleProvider(ShareProvider.class);
        if (shareProvider!=null){
            shareProvider.shareApp(platformType,title,desc,url,imageArray,shareType);
        }
    }

    public static void shareApp(int platformType,String title,String desc,String url,String[] imageinfos){
        ShareProvider shareProvider =  Router.getInstance().getSingleProvider(ShareProvider.class);
        if (shareProvider!=null){
            shareProvider.shareApp(platformType,title,desc,url,imageinfos);
        }
    }


}
