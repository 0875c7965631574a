/*
 * Declares a per-pack download that reports through a GoogleAssetDownloadCallBack, plus queries
 * for a pack's path, its total size and its downloaded size, with both sizes as long.
 */
package com.common.route.google;

import com.fendarel.service.IProvider;

public interface GoogleAssetDeliveryProvider extends IProvider {

    String TAG = "COM-GoogleAssetDeliveryProvider";

    void downloadGoogleAsset(String packName,GoogleAssetDownloadCallBack callBack);
    String getGoogleAssetPath(String packName);
    long getGoogleAssetTotalSize(String packName);
    long getGoogleAssetDownloadSize(String packName);

}
