/*
 * Lets the user pick a file and passes its absolute path to
 * UserGameHelper.serverFileSelectorCallBack when the path ends with one of the allowed suffixes.
 * The suffixes arrive as one comma-separated string. The picker is an ACTION_GET_CONTENT intent
 * launched through ProxyActivityResult from inside the permission helper's
 * deniedPermissionsCallback. The result comes back asynchronously, and nothing is reported when it
 * is null, has no URI, resolves to an empty path, or matches no suffix.
 */
package com.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.permission.CommonPermissionInterface;
import com.common.common.permission.PermissionRequestHelper;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;
import com.common.game.actresult.ProxyActivityResult;

public class FileSelectorHelper {

    public static void fileSelector(String fileFormatStr) {
        Context activityContext = UserAppHelper.getInstance().getMainAct();
        // Both a suffix list and the main activity are needed, because the activity launches the
        // picker and resolves the URI to a path.
        if (TextUtils.isEmpty(fileFormatStr) || null == activityContext) {
            return;
        }
        // The split does not trim, so "pdf, doc" yields " doc" with a leading space.
        String[] fileFormats = fileFormatStr.split(",");
        PermissionRequestHelper.requestPermission(new CommonPermissionInterface() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public String[] getPermissionsTitleAndDesc() {
                return null;
            }

            @Override
            public void deniedPermissionsCallback(String[] deniedPermissions) {
                Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                mIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is allowed here, so filtering by extension happens only after the
                // user has picked a file.
                mIntent.setType("*/*");//设置类型，任意类型，任意后缀的可以这样写。
                new ProxyActivityResult(activityContext).startForResult(mIntent, resultIntent -> {
                    if (null != resultIntent) {
                        Uri uri = resultIntent.getData();
                        if (null != uri) {
                            // FilesUtil converts the content URI into a file-system path so that
                            // the suffix test can be applied.
                            String path = FilesUtil.getFileAbsolutePath(activityContext, uri);
                            Logger.LogD("FileSelector", path);
                            if (!TextUtils.isEmpty(path)) {
                                for (String fileFormat : fileFormats) {
                                    // This is a plain suffix test with no dot required: with
                                    // "pdf,doc", the path "/a/b.doc" matches the second entry, and
                                    // the return exits the lambda after one callback.
                                    if (path.endsWith(fileFormat)) {
                                        UserGameHelper.serverFileSelectorCallBack(path);
                                        return;
                                    }
                                }
                                // This line is reached only when no suffix matched, and the
                                // selection is dropped without a callback.
                                Logger.LogD("FileSelector", "文件格式不正确");
                            }
                        }
                    }
                });
            }
        });
    }
}
