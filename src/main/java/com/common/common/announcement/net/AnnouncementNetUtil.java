/*
 * Fetches announcement data from the announcement host and caches announcement images from the CDN
 * host in the app's external files directory. getInfo fills an AnnouncementGetInfoRequest from a
 * build flag, channel, current time, app id, locale and version name, then hands it to
 * NetUtil.postEcode, whose listeners later deliver the parsed response or a failure to the
 * NetCallback. downloadImage derives a local file name through getImgName, answers at once if that
 * PNG is already on disk, and otherwise downloads it on a new thread. Image callbacks run on the
 * UI thread of the Activity passed in and report the bare file name, not a path.
 */
package com.common.common.announcement.net;

import android.app.Activity;
import android.content.Context;

import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AnnouncementNetUtil {
    /**
     * Used by log() both as the Logger tag and as the message prefix.
     */
    private static String TAG = "AnnouncementNetUtil";

    /**
     * Returns immediately; the response or error reaches callback later through the listeners
     * NetUtil attaches to the queued request.
     */
    public static void getInfo(Context ctx, NetCallback<AnnouncementGetInfoResponse> callback) {
        AnnouncementGetInfoRequest req = new AnnouncementGetInfoRequest();
        // State 1 is sent when the IsBuildTest flag is set and 2 otherwise; the flag defaults to
        // false, so a missing value gives 2.
        if (ConstantReader.getAdsContantValueBool("IsBuildTest", false)) {
            req.setAnnouncementState(1);
        } else {
            req.setAnnouncementState(2);
        }

        req.setChannelCode(ChannelUtil.instance().getCachedCHNL_FLAG());
        req.setCtime(System.currentTimeMillis());
        // SDK-type apps put the UnionIdUtils id in the dbtId field, and every other app type puts
        // the Umeng app key in that same field.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            req.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            req.setDbtId(UserAppHelper.getUmengAppKey());
        }
        req.setLanguageCode(LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        req.setVersionNo(VersionUtils.getInstance().getVersionName(ctx));

        // The empty header value and key select the postEcode overload that sends the request as
        // plain JSON with no extra field, so the body is only the ENCODE_DATA field.
        NetUtil.postEcode(req, getBaseUrl(), "/AnnouncementServ/announcement/getInfo", new TypeToken<AnnouncementGetInfoResponse>() {
        }.getType(), "", "", callback);
    }

    /**
     * ctx must be an Activity, because every callback path casts it to post onto the UI thread.
     * The image is stored as imgName + ".png" under getExternalFilesDir(null), and onSuccess
     * receives imgName without the extension, so callers rebuild the path the same way.
     */
    public static void downloadImage(Context ctx, String imgUrlPart, String id, NetCallback<String> callback) {
        final String finalImgPath = getImgBaseUrl() + imgUrlPart;
        final String imgId = id;
        final long start = System.currentTimeMillis();
        final String imgName = getImgName(finalImgPath, imgId);
        //判断是否存在图片
        File path = ctx.getExternalFilesDir(null);
        File file = new File(path, imgName + ".png");
        // An existing file counts as cached and skips the network entirely; its contents are not
        // checked here.
        if (file.exists()) {
            Logger.LogD("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - start));
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(imgName);
                    }
                }
            });
            return;
        }

        // The network read and file write run off the calling thread; only the callbacks are
        // posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                    URL url = new URL(finalImgPath);
                    //下载图片并保存
                    httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setConnectTimeout(5000);
                    httpConn.setRequestMethod("GET");
                    inputStream = httpConn.getInputStream();
                    File path = ctx.getExternalFilesDir(null);
                    File file = new File(path, imgName + ".png");
                    fileOutput = new FileOutputStream(file);

                    // Success is reported only for status 200, after the body has been copied to
                    // the file in 1024-byte chunks.
                    if (httpConn.getResponseCode() == 200) {
                        byte[] data = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(data)) != -1) {
                            fileOutput.write(data, 0, len);
                        }
                        Logger.LogD("COM-AnnouncementProvider", "gap:" + (System.currentTimeMillis() - start));
                        ((Activity) ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(imgName);
                                }
                            }
                        });

                    }

                } catch (IOException e) {
                    // The partly written file is deleted so that the exists() check on a later
                    // call does not treat it as cached; the failure code is "-1" and the message
                    // carries the id.
                    e.printStackTrace();
                    new File(ctx.getExternalFilesDir(null), imgName + ".png").delete();
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed("-1", "id:" + id);
                            }
                        }
                    });
                } finally {
                    // Each stream is closed in its own try, so an error closing the file still
                    // lets the input stream close.
                    if (fileOutput != null) {
                        try {
                            fileOutput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Takes the last '/'-separated segment of url and strips its extension. id is used only when
     * url has no '/' or the split leaves no segments (url "/" splits to an empty array). Example:
     * ".../img/banner.jpg" gives "banner", "a/pic.webp" gives "pic", and "a/.cfg" stays ".cfg"
     * because a dot at index 0 is kept.
     */
    public static String getImgName(String url, String id) {

        log("getImgName---path:" + url);
        String imgName = id;
        if (url.contains("/")) {
            String[] array = url.split("/");
            if (array != null) {
                if (array.length > 0) {
                    imgName = array[array.length - 1];

                    // ".jpg" and ".png" are removed wherever they occur, so "a.png.jpg" becomes
                    // "a"; any other extension is cut at the first dot.
                    if (imgName.contains(".jpg") || imgName.contains(".png")) {
                        imgName = imgName.replace(".jpg", "").replace(".png", "");
                    } else {
                        if (imgName.contains(".")) {
                            int idx = imgName.indexOf(".");
                            if (idx > 0) {
                                imgName = imgName.substring(0, idx);
                            }
                        }
                    }
                }
            }
        }
        log("getImgName---result:" + imgName);
        return imgName;
    }

    /**
     * The relative image path is appended to this host with no separator added, so the '/' between
     * them must come from one of the two parts.
     */
    private static String getImgBaseUrl() {
        String host = NetHost.getInstance().getBizHost("cdn");
        log("getImgBaseUrl:" + host);
        return host;
    }

    private static void log(String msg) {
        Logger.LogD(TAG, TAG + "---" + msg);
    }

    /**
     * NetUtil.getFullUrl appends the request path to this host by plain concatenation.
     */
    private static String getBaseUrl() {
        String host = NetHost.getInstance().getBizHost("announcement");
        log("getBaseUrl:" + host);
        return host;
    }
}
