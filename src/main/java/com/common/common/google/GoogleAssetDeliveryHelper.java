/*
 * Forwards Google asset pack downloads and status queries to a GoogleAssetDeliveryProvider, looked
 * up through Router on each call. When no provider is found, each method falls back to a fixed
 * result instead of failing. A download reports failure at once, the path comes back as an empty
 * string, and both sizes come back as 0.
 */
package com.common.common.google;

import com.common.route.google.GoogleAssetDeliveryProvider;
import com.common.route.google.GoogleAssetDownloadCallBack;
import com.fendarel.Router;

public class GoogleAssetDeliveryHelper {

    /**
     * 下载google asset
     */
    public static void downloadGoogleAsset(String assetPackName, GoogleAssetDownloadCallBack callBack){
        GoogleAssetDeliveryProvider provider = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (provider != null){
            provider.downloadGoogleAsset(assetPackName, callBack);
        }else{
            if (callBack != null) {
                callBack.downloadFailCallBack(assetPackName, -100);
            }
        }
    }

    /**
     * 获取google asset asset路径
     */
    public static String getGoogleAssetPath(String assetPackName) {
        GoogleAssetDeliveryProvider provider = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (provider != null){
            return provider.getGoogleAssetPath(assetPackName);
        }
        return "";
    }

    /**
     * 获取google asset 当前下载大小
     */
    public static long getGoogleAssetDownloadSize(String assetPackName){
        GoogleAssetDeliveryProvider provider = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (provider != null){
            return provider.getGoogleAssetDownloadSize(assetPackName);
        }
        // A 0 here looks the same as a provider reporting that nothing has been downloaded yet.
        return 0;
    }

    /**
     * 获取google asset 总大小
     */
    public static long getGoogleAssetTotalSize(String assetPackName){
        GoogleAssetDeliveryProvider provider = Router.getInstance().getSingleProvider(GoogleAssetDeliveryProvider.class);
        if (provider != null){
            return provider.getGoogleAssetTotalSize(assetPackName);
        }
        return 0;
    }

}
