/*
 * Turns files and content uris into forms other code can use: it checks assets, builds a shareable
 * uri for a File, and resolves a uri back to a readable local path. getFileUri depends on
 * getFileProviderAuthorities to find the authority declared in the manifest, and InstallUtils uses
 * getFileUri when launching the installer. getFileAbsolutePath prefers a real path reported by the
 * provider and otherwise copies the content into the cache directory.
 */
package com.common.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：assets 检查、FileProvider uri、content uri 转本地路径。
 */
public class FilesUtil {
    private static final String TAG = "COM-FilesUtil";

    public static boolean assetFileExists(Context context, String fileName) {
        try {
            // Opening the asset is the existence test; the stream is closed at once, and any
            // failure counts as absent.
            InputStream in = context.getAssets().open(fileName);
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Android 7.0 起用 FileProvider 的 content uri，之前用 file uri。
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException when the file lies outside the
            // provider's configured paths.
            return FileProvider.getUriForFile(context, getFileProviderAuthorities(context), file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 清单里声明的 FileProvider 的 authority，没找到时为 "&lt;包名&gt;.fileProvider"。
     */
    public static String getFileProviderAuthorities(Context context) {
        try {
            // GET_PROVIDERS lists this package's own providers; the first whose class name ends in
            // "FileProvider" wins, including subclasses named that way.
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo info : providers) {
                    if (info.name != null && info.name.endsWith("FileProvider")) {
                        return info.authority;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used when the lookup fails or no matching provider is declared.
        return context.getPackageName() + ".fileProvider";
    }

    /**
     * uri 对应的本地文件路径；content uri 取不到路径时把内容复制到缓存目录再返回该文件的路径，失败返回 ""。
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file uri returns its path directly, without checking that the file exists.
            return uri.getPath();
        }
        // Timestamp-based name for the copy, used when the provider gives no display name.
        String name = "file_" + System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA column is used only if it is present, non-null and readable by this
                // process; otherwise the content is copied.
                if (dataIndex >= 0 && cursor.getString(dataIndex) != null && new File(cursor.getString(dataIndex)).canRead()) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    // The copy takes the display name, so "photo.jpg" becomes cacheDir/photo.jpg,
                    // and an existing file of that name is overwritten.
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            Logger.LogE(TAG, "query uri fail:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // getName drops any directory part of the display name, so "a/../b.txt" becomes "b.txt"
        // directly inside the cache directory.
        File out = new File(context.getCacheDir(), new File(name).getName());
        // Both streams close automatically; if openInputStream returns null, the read throws and
        // the catch returns "".
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Logger.LogE(TAG, "copy uri fail:" + e.getMessage());
            return "";
        }
    }
}
