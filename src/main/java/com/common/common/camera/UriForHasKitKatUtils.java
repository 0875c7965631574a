package com.common.common.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.common.utils.FilesUtil;

/**
 * Local path of an image picked from the album.
 */
public class UriForHasKitKatUtils {

    /**
     * file/content/document uri → local path ("" when it can't be read)
     */
    public static String getPath(Context context, Uri uri) {
        return FilesUtil.getFileAbsolutePath(context, uri);
    }

    /**
     * 4.4 以下相册返回的 intent
     */
    public static String selectImage(Context context, Intent data) {
        // A null intent gives "" directly; a null getData() is passed to FilesUtil unchanged.
        return data == null ? "" : getPath(context, data.getData());
    }
}
