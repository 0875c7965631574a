/*
 * Copies a local file into the device's public image collection and reports the outcome through a
 * callback: 2 for success, 1 for failure and 0 for a refused permission. Below API 29,
 * copy2SystemDCIM checks or requests storage permission, then copyfile copies into DCIM/Camera and
 * asks the media scanner to index the result. From API 29, it opens the source and insert2Album
 * creates a MediaStore entry under Pictures, which write2File fills. The singleton keeps the last
 * PermissionHelper so the hosting Activity can route its permission result through
 * requestPermissionsResult.
 */
package com.common.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.common.common.permission.PermissionHelper;
import com.common.common.permission.PermissionInterface;
import com.common.common.permission.PermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class CopyFileUtil {
    /**
     * getInstance uses double-checked locking, which relies on this field being volatile so other
     * threads never see a half-built instance.
     */
    private static volatile CopyFileUtil instance;
    private static String TAG = "CopyFileUtil";
    private CopyFileUtil() {
    }
    /**
     * 获取对象实例
     */
    public static CopyFileUtil getInstance(){
        if (instance == null){
            synchronized (CopyFileUtil.class){
                if (instance == null){
                    instance = new CopyFileUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Set only when a permission request starts and null until then, which is why
     * requestPermissionsResult checks it before forwarding.
     */
    private PermissionHelper permissionHelper;
    public PermissionHelper getPermissionHelper(){
        return permissionHelper;
    }
    /**
     * The hosting Activity must call this from its own permission-result callback, so the helper
     * started by copy2SystemDCIM receives the user's answer.
     */
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Logger.LogD(TAG,"requestPermissionsResult---requestCode:"+requestCode+",permissions:"+permissions+",grantResults:"+grantResults);
        if (getPermissionHelper()!=null){
            getPermissionHelper().requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 拷贝本地文件到系统公共图库
     */
    public void copy2SystemDCIM(final Context mContext, final String copyFile, final CopyFileCallback callback){
        Logger.LogD(TAG,"copy2SystemDCIM---copyFile:"+copyFile);
        // Keeps the name with its leading slash, e.g. "/storage/x/pic.png" gives "/pic.png", which
        // is appended directly to directory paths below; copyFile must contain a slash, since an
        // index of -1 makes substring throw.
        String file = copyFile.substring(copyFile.lastIndexOf("/"),copyFile.length());
        // API 29 is Android 10: older releases write straight into the public DCIM folder after a
        // permission check, newer ones go through MediaStore with no permission check here.
        if (android.os.Build.VERSION.SDK_INT<29){
            Logger.LogD(TAG,"copy2SystemDCIM---10以下");
            if (PermissionUtil.hasPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)){//已有存储权限
                Logger.LogD(TAG,"copy2SystemDCIM---hasPermission");
                File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()+"/Camera"+file);
                copyfile(mContext,new File(copyFile),mFile,false,callback);
            }else {
                // On this path the cast requires mContext to be an Activity; the helper is kept in
                // the field so requestPermissionsResult can reach it.
                permissionHelper = new PermissionHelper((Activity) mContext, new PermissionInterface() {
                    @Override
                    public String[] getPermissions() {
                        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }

                    @Override
                    public void requestPermissionsSuccess() {
                        Logger.LogD(TAG,"requestPermissionsSuccess");
                        File mFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()+"/Camera"+file);
                        copyfile(mContext,new File(copyFile),mFile,false,callback);
                    }

                    @Override
                    public void requestPermissionsFail() {
                        Logger.LogD(TAG,"requestPermissionsFail");
                        // 0 distinguishes a refused permission from a copy failure, which is
                        // reported as 1.
                        callback.onCopyFileResult(0);
                    }

                    @Override
                    public int getPermissionsRequestCode() {
                        return 2333;
                    }
                });
                permissionHelper.requestPermissions();
            }
        }else {
            Logger.LogD(TAG,"copy2SystemDCIM---10以上");
            try {
                // write2File closes the stream opened here once the copy succeeds.
                insert2Album(mContext,new FileInputStream(copyFile),file,callback);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.onCopyFileResult(1);
            }
        }
    }
    /**
     * 插入图到相册
     */
    private void insert2Album(Context context, InputStream inputStream,String file, CopyFileCallback callback) {
        if (inputStream == null) {
            callback.onCopyFileResult(1);
            return;
        }
        ContentValues contentValues = new ContentValues();
        long currentTimeMillis = System.currentTimeMillis();
        // A time plus random suffix (0 to 99) keeps repeated saves of the same name apart: for
        // "/pic.png" with time 123456 and random 7, randomStr is "1234567" and fileName becomes
        // "/pic1234567.png".
        String randomStr = currentTimeMillis+"" +new Random().nextInt(100);
        // The suffix goes before the first dot, so "/a.b.png" becomes "/a<suffix>.b.png"; with no
        // dot, the suffix is appended at the end.
        int b = file.indexOf(".");
        if (b < 0) {
            b = file.length();
        }
        String fileName = file.substring(0,b) + randomStr + file.substring(b);
        Logger.LogD(TAG,"fileName:"+fileName);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // RELATIVE_PATH places the entry under Pictures; older API levels instead give the
            // absolute file path in DATA.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            contentValues.put(MediaStore.Images.Media.DATA,
                    Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName);
        }
        // insert returns null if the provider rejects the entry, and write2File then reports
        // failure 1.
        Uri insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        write2File(context, insert, inputStream,callback);

    }
    /**
     * Streams the source into the MediaStore entry in 1 KB chunks, flushing after each one; it
     * reports 2 once all bytes are written (before the streams are closed) and 1 on any exception.
     */
    private static void write2File(Context context, Uri uri, InputStream inputStream, CopyFileCallback callback) {
        if (uri == null || inputStream == null) {
            callback.onCopyFileResult(1);
            return;
        }
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            byte[] buffer = new byte[1024];
            int len;
            do {
                len = inputStream.read(buffer);
                if (len != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
            } while (len != -1);
            callback.onCopyFileResult(2);
            inputStream.close();
            outputStream.close();
        } catch (Exception e) {
            callback.onCopyFileResult(1);
            e.printStackTrace();
        } finally {
            // Runs on every path, so the output stream is closed even when the copy throws.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 拷贝文件
     */
    public void copyfile(Context context, File fromFile, File toFile, Boolean rewrite, CopyFileCallback callback)
    {
        // Each of these checks reports failure 1 and returns before any file is opened.
        if (!fromFile.exists()){
            Logger.LogD(TAG,"copyfile---!fromFile.exists");
            callback.onCopyFileResult(1);
            return;
        }
        if (!fromFile.isFile()){
            Logger.LogD(TAG,"copyfile---!fromFile.isFile");
            callback.onCopyFileResult(1);
            return;
        }
        if (!fromFile.canRead()){
            Logger.LogD(TAG,"copyfile---!fromFile.canRead");
            callback.onCopyFileResult(1);
            return;
        }
        // Creates missing DCIM/Camera folders; toFile must have a parent directory, or
        // getParentFile returns null.
        if (!toFile.getParentFile().exists()){
            toFile.getParentFile().mkdirs();
        }
        // rewrite is a boxed Boolean, so a null value throws here when the target exists; callers
        // in this class pass false.
        if (toFile.exists() && rewrite){
            toFile.delete();
        }

        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            fosfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            byte[] bt = new byte[1024];
            int c;
            // read returns -1 at end of file, which ends the loop; the buffer is never empty, so a
            // read of 0 does not occur.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            Logger.LogD(TAG,"copy file success");
            callback.onCopyFileResult(2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onCopyFileResult(1);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onCopyFileResult(1);
        } finally {
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Asks the media scanner to index the target path so the image appears in gallery apps; no
        // MIME type or completion listener is passed.
        MediaScannerConnection.scanFile(context, new String[]{toFile.getAbsolutePath()}, null, null);
    }

    /**
     * Receives 0 when storage permission is refused, 1 when the copy fails and 2 when it succeeds.
     */
    public interface CopyFileCallback{
        void onCopyFileResult(int result_code);
    }
}
