/*
 * Drives the get-an-image flow across an Activity's callbacks: it checks and requests permissions,
 * launches the camera, an album picker or a crop screen, and turns the returned result into a file
 * path. The host activity must forward onRequestPermissionsResult to onRequestCameraAlbumResult
 * and onActivityResult to onActivityResult, passing the same crop flag and size each time. Results
 * are matched by the request codes declared here. Camera and crop output go to fixed temp files in
 * the cache directory, and the result handler re-derives those paths. The static topDesc banner is
 * added while a permission request is pending and hidden when a _JUST permission result is
 * handled. Paths reach the caller through ComImagePickBack, as an empty string when cancelled or
 * when nothing was obtained.
 */
package com.common.common.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.crop.CropImgActivity;
import com.common.common.ct.CtUrlHelper;
import com.common.common.interior.R;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MessageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CameraUtil {
    public static final String TAG = "COM-CameraUtil";

    /**
     * Fixed file names in the cache directory, so each capture or crop overwrites the previous
     * file of the same name; onActivityResult rebuilds these paths rather than reading them from
     * the result Intent.
     */
    public static final String TEMP_IMG = "temp_img.jpg";
    public static final String TEMP_IMG_AFTER_CROP = "temp_img_after_crop.jpg";

    /**
     * Both crop launchers start with 9701, so a crop of an album image also comes back under this
     * code.
     */
    public static final int CROP_TYPE_PIC_FROM_CAMERA = 9701;     //相机拍照获取的图片，需要裁剪
    public static final int CROP_TYPE_PIC_FROM_ALBUM = 9702;      //相册获取的图片，需要裁剪

    public static final int GET_PIC_FROM_CAMERA = 9801;    //相机拍照获取的图片
    public static final int GET_PIC_FROM_ALBUM = 9802;     //相册获取的图片

    public static final int PICK_PIC_FROM_ALBUM = 9803;   //从相册选择一张图片

    /**
     * Request codes for onRequestCameraAlbumResult: the first two go straight on to the camera or
     * album launch when granted, while the _JUST pair only report the outcome through
     * ComCheckPermission.
     */
    public static final int PREMISSION_REQUEST_CODE_CAMERA = 9901;
    public static final int PREMISSION_REQUEST_CODE_ALBUM = 9902;

    public static final int PREMISSION_REQUEST_CODE_CAMERA_JUST = 9911;
    public static final int PREMISSION_REQUEST_CODE_ALBUM_JUST = 9912;

    /**
     * Banner shown at the top of the activity while a permission request is pending. It is shared
     * across calls so that initTopDescView skips re-adding a visible one and hideTips can hide it;
     * being static, it keeps a reference to the view of the activity that created it.
     */
    private static View topDesc;

    /**
     * Dispatches on the literal type string, and anything other than "camera" or "album"
     * (including null) throws RuntimeException. No permission check is made here.
     */
    public static void requsetCameraAlbum(final Activity context, String type) {
        Logger.LogD(TAG, "requsetCameraAlbum---type:" + type);
        if ("camera".equals(type)) {
            CameraUtil.getPicFromCamera(context);
        } else
            if ("album".equals(type)) {
                CameraUtil.getPicFromAlbum(context);
            } else {
                throw new RuntimeException("启动的入参不对 没有对应的type ");
            }
    }

    /**
     * 从相册选取图片
     *
     * @param fragment
     */
    public static void pickPicFromAlbum(Activity fragment, ComImagePickBack pickBack) {
        // When no app handles ACTION_PICK for images, the callback gets an empty path at once
        // instead of waiting for onActivityResult; otherwise the result arrives under
        // PICK_PIC_FROM_ALBUM.
        Logger.LogD(TAG, "pickPicFromAlbum");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");

        if (fragment.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            fragment.startActivityForResult(intent, PICK_PIC_FROM_ALBUM);
        } else if (pickBack != null)
            pickBack.onImagePickSuccess("");
    }


    /**
     * Routes permission results by request code. The combined camera code needs at least two
     * results, both granted, before launching the camera, and the album code needs the first
     * result granted. On denial, both show a dialog whose button opens this app's system settings
     * page. Unknown codes are ignored.
     */
    public static void onRequestCameraAlbumResult(final Activity context, int requestCode, String[] permissions, int[] grantResults, final ComCheckPermission permissionBack) {
        switch (requestCode) {
            case PREMISSION_REQUEST_CODE_CAMERA:
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //权限请求成功
                    getPicFromCamera(context);
                } else
                    UserApp.showMessage2(context, UserApp.curApp().getString(R.string.apply_permission), UserApp.curApp().getString(R.string.setting_camera_permission), UserApp.curApp().getString(R.string.to_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    }, null);
                break;
            case PREMISSION_REQUEST_CODE_ALBUM:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限请求成功
                    getPicFromAlbum(context);
                } else
                    UserApp.showMessage2(context, UserApp.curApp().getString(R.string.apply_permission), UserApp.curApp().getString(R.string.setting_album_permission), UserApp.curApp().getString(R.string.to_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    }, null);
                break;

            /**
             * 单独申请相机权限
             */
            case PREMISSION_REQUEST_CODE_CAMERA_JUST:
                // The _JUST codes only report the outcome; the string passed is the dialog message
                // shown when the user has to go to settings.
                String settingCamera = UserApp.curApp().getString(R.string.setting_camera_permission);
                checkCameraAlbumPermissionResult(context, permissions, grantResults, permissionBack, settingCamera);
                break;
            /**
             * 单独申请相册权限
             */
            case PREMISSION_REQUEST_CODE_ALBUM_JUST:
                String settingAlbum = UserApp.curApp().getString(R.string.setting_album_permission);
                checkCameraAlbumPermissionResult(context, permissions, grantResults, permissionBack, settingAlbum);
                break;
            default:
                break;
        }
    }

    /**
     * Decides between outcomes for the first permission. With a null callback it only hides the
     * banner. If granted, it hides the banner and reports true. If denied while
     * shouldShowRequestPermissionRationale is still true, it reports false with no dialog. If
     * denied with rationale false, which after a denial typically means the system will not prompt
     * again, it shows a settings dialog and reports false at once.
     */
    private static void checkCameraAlbumPermissionResult(Activity context, String[] permissions, int[] grantResults, final ComCheckPermission permissionBack, String premission) {

        // Final copy so the anonymous listeners below can capture the activity.
        final Activity context2 = context;
        if (permissionBack == null) {
            hideTips();
            Logger.LogD(TAG, "checkCameraAlbumPermissionResult permissionBack is null");
            return;
        }
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hideTips();
            permissionBack.onPermissionResult(true);
        } else {
            if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(context, permissions[0])) {
                //此处仅仅是单纯的拒绝了
                hideTips();
                permissionBack.onPermissionResult(false);
                return;
            }
            // Both dialog buttons hide the banner; the positive one also opens this app's page in
            // system settings.
            MessageUtils.getInstance().showMessageUiThread(context, UserApp.curApp().getString(R.string.apply_permission),
                    premission,
                    UserApp.curApp().getString(R.string.to_setting),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideTips();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context2.getPackageName(), null));
                            context2.startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            hideTips();
                        }
                    });


            // Reported false immediately, and if the user later grants the permission in settings,
            // nothing here calls back again.
            permissionBack.onPermissionResult(false);
        }
    }

    /**
     * needCaptureImg, w and h must match the values the flow was started with, because the album
     * and camera cases decide here whether to crop. Codes other than the four listed are ignored,
     * so the host can forward every result. A result code other than RESULT_OK delivers an empty
     * path.
     */
    public static void onActivityResult(boolean needCaptureImg, int w, int h, ComImagePickBack pickBack, Activity context, int requestCode,
                                        int resultCode, Intent data) {
        Logger.LogD(TAG, "onActivityResult---requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);
        if (requestCode == GET_PIC_FROM_CAMERA
                || requestCode == GET_PIC_FROM_ALBUM
                || requestCode == CROP_TYPE_PIC_FROM_CAMERA
                || requestCode == PICK_PIC_FROM_ALBUM) {
            String path = "";
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    case PICK_PIC_FROM_ALBUM:
                        // path stays empty when the pick returns no Intent, so the callback then
                        // receives an empty path.
                        if (data != null) {
                            Uri uri = data.getData();
                            path = FilesUtil.getFileAbsolutePath(context, uri);

                        }
                        Logger.LogD(TAG, "PICK_PIC_FROM_ALBUM---path:" + path);
                        if (pickBack != null)
                            pickBack.onImagePickSuccess(path);

                        break;
                    // The cropped image is read from the fixed TEMP_IMG_AFTER_CROP file, not from
                    // the result Intent, and is then scaled before delivery.
                    case CROP_TYPE_PIC_FROM_CAMERA:
                        File outputFile = new File(getExternalCacheDir(context), TEMP_IMG_AFTER_CROP);
                        scaleImg(context, Uri.fromFile(outputFile), pickBack);
                        break;

                    case GET_PIC_FROM_ALBUM:
                        //相册选取，需要裁剪则进行裁剪，否则直接缩放
                        if (needCaptureImg) {
                            // From API 19 the returned Uri is resolved to a file path with
                            // getPath, while older versions use selectImage on the whole result
                            // Intent. The cropped result comes back as CROP_TYPE_PIC_FROM_CAMERA.
                            cropRawPhoto(context, w, h, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new File(UriForHasKitKatUtils.getPath(context, data.getData())) : new File(UriForHasKitKatUtils.selectImage(context, data))); // 裁剪图片
                        } else {
                            // Without cropping, the resolved path string is parsed as a Uri and
                            // scaled on a background thread.
                            scaleImg(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? Uri.parse(UriForHasKitKatUtils.getPath(context, data.getData())) : Uri.parse(UriForHasKitKatUtils.selectImage(context, data)), pickBack);
                        }
                        break;

                    case GET_PIC_FROM_CAMERA:
                        //相机拍照，需要裁剪则进行裁剪，否则直接缩放
                        Logger.LogD(TAG, "case GET_PIC_FROM_CAMERA---isNeedCrop:" + needCaptureImg);
                        // The camera wrote its photo to the TEMP_IMG file that getPicFromCamera
                        // set as EXTRA_OUTPUT, so the path is rebuilt here rather than read from
                        // data.
                        File tempPhoto = new File(getExternalCacheDir(context), TEMP_IMG);
                        if (needCaptureImg) {
                            cropRawPhoto(context, w, h, tempPhoto); // 裁剪图片
                        } else {
                            scaleImg(context, Uri.fromFile(tempPhoto), pickBack);
                        }
                        break;

                }

            } else {
                UserApp.LogD("zhuge", "取消：" + requestCode);
                if (pickBack != null)
                    pickBack.onImagePickSuccess("");
            }
        }
    }


    /**
     * 检查相机权限
     *
     * @param activity
     * @param flag
     * @return true 有相机权限；false 没有相机权限
     */
    public static boolean checkPermissionToCamera(Activity activity, int flag) {
        // The permission checked is READ_MEDIA_IMAGES when both the device and the target SDK are
        // 33 or above, and WRITE_EXTERNAL_STORAGE otherwise.
        boolean authorized = true;

        try {
            // The target SDK comes from this app's own package info, and a lookup failure lands in
            // the catch, so the method returns false.
            int sdkVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
            String permission = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && sdkVersion >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // Apps targeting 23 or above use the runtime permission check; older targets go
            // through PermissionChecker, which also consults app-ops.
            if (sdkVersion >= 23) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    authorized = false;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    authorized = false;
                }
            }

            return authorized;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }


    /**
     * True when the getprop output for this property is non-empty, with a null from getProp
     * counting as empty.
     */
    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
    }

    /**
     * Runs the shell getprop command and returns only its first output line. An IOException gives
     * null, and readLine also yields null when the command prints nothing.
     */
    public static String getProp(String property) {
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime()
                    .exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 动态请求相机权限
     */
    public static void requestPermissionsToCamera(Activity context, int flag) {
        // Requests only when the check fails, asking for the same permission that
        // checkPermissionToCamera tests. The result arrives in the activity under flag, which must
        // be one of the codes onRequestCameraAlbumResult handles. The banner is shown while the
        // system dialog is up.
        if (!checkPermissionToCamera(context, flag)) {
            ActivityCompat.requestPermissions(context,
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU ?
                            new String[] {Manifest.permission.READ_MEDIA_IMAGES} :
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    flag);  //申请权限
            initTopDescView(context);
        }
    }

    /**
     * 检查相册权限
     *
     * @param activity
     * @param flag
     * @return true 有相册权限，false 没有相册权限
     */
    public static boolean checkPermissionToAlbum(Activity activity, int flag) {
        // Same logic as checkPermissionToCamera, including the SDK-based choice of permission; it
        // returns true only when the permission is granted and the package lookup succeeds.
        boolean authorized = true;
        try {
            int sdkVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
            String permission = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && sdkVersion >= Build.VERSION_CODES.TIRAMISU ?
                    Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (sdkVersion >= 23) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    authorized = false;
                }
            } else {
                if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    authorized = false;
                }
            }
            return authorized;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * 动态请求相册权限
     */
    public static void requestPermissionsToAlbum(Activity context, int flag) {
        // Same as requestPermissionsToCamera: it requests only when the permission is missing, the
        // result comes back under flag, and the banner is shown.
        if (!checkPermissionToAlbum(context, flag)) {
            ActivityCompat.requestPermissions(context,
                    android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU ?
                            new String[] {Manifest.permission.READ_MEDIA_IMAGES} :
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    flag);  //申请权限
            initTopDescView(context);
        }
    }

    /**
     * Shows no banner when the local configuration is foreign, and at most one visible banner at a
     * time. A GONE banner from an earlier request stays in its activity, and a fresh one is
     * inflated and added over the content at full width and wrapped height.
     */
    private static void initTopDescView(Activity context) {
        if(LocationUtils.isLocalConfigInForeign()){
            Logger.LogD(TAG,"in Foreign not init top view");
            return ;
        }
        if (topDesc != null && topDesc.getVisibility() == View.VISIBLE) {
            return;
        }
        // Layout and view IDs are resolved by name through CtUrlHelper rather than through R
        // constants.
        topDesc = View.inflate(context, CtUrlHelper.getIdByName("layout", "top_permission_desc"), null);
        int nameID = CtUrlHelper.getIdByName("id", "permission_name_tv");
        int contentID = CtUrlHelper.getIdByName("id", "permission_content_tv");
        TextView nameTV = topDesc.findViewById(nameID);
        nameTV.setText(UserApp.curApp().getString(R.string.storage_permissions_title));

        TextView contentTV = topDesc.findViewById(contentID);
        contentTV.setText(UserApp.curApp().getString(R.string.storage_permissions_desc));
        topDesc.setVisibility(View.VISIBLE);
        context.addContentView(topDesc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Logger.LogD(TAG, "addContentView.....");
    }

    /**
     * Only hides the banner; the view stays attached, and a later initTopDescView inflates a new
     * one.
     */
    private static void hideTips() {
        if (topDesc != null) {
            Logger.LogD(TAG, "....hideTips");
            Logger.LogD(TAG, "onResume....topDesc GONE");
            topDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 调用相机
     */
    public static void getPicFromCamera(final Activity fragment) {
        // Needs mounted external storage. It reuses the TEMP_IMG file, so each capture overwrites
        // the last one, and onActivityResult reads the file back under GET_PIC_FROM_CAMERA.
        Logger.LogD(TAG, "getPicFromCamera");
        if (!hasSdcard()) {
            UserApp.showToast(fragment, UserApp.curApp().getString(R.string.SD_not_exist));
            return;
        }
        UserApp.setAllowShowInter(false);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        File photoFile = getTempFile(fragment, TEMP_IMG);

        CameraUtil.putOutputUriIntoIntent(fragment, photoFile, intent);
        // return-data false asks the camera to write only to EXTRA_OUTPUT instead of returning a
        // bitmap in the Intent.
        intent.putExtra("return-data", false);
        fragment.startActivityForResult(intent, GET_PIC_FROM_CAMERA);

    }

    public static boolean hasSdcard() {
        // Reports whether external storage is mounted; both launchers stop with a toast when it is
        // not.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从相册获取
     */
    public static void getPicFromAlbum(final Activity fragment) {
        // 如果没有SD卡
        if (!hasSdcard()) {
            UserApp.showToast(fragment, UserApp.curApp().getString(R.string.SD_not_exist));
            return;
        }
        UserApp.setAllowShowInter(false);
        // CATEGORY_OPENABLE limits the choice to images that can be opened as a stream, and the
        // chosen Uri comes back in data under GET_PIC_FROM_ALBUM.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        fragment.startActivityForResult(intent, GET_PIC_FROM_ALBUM);
    }

    public static File getTempFile(Activity fragment, String targetFileName) {
        // Creates the file if it is missing so the camera or crop screen has a target; an
        // IOException is only logged and the File is still returned.
        File file = new File(CameraUtil.getExternalCacheDir(fragment), targetFileName);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 获取缓存目录
     *
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        // Falls back to the internal cache when external storage is unavailable, so callers still
        // get a directory.
        File imgCacheDir = context.getExternalCacheDir();
        return imgCacheDir == null ? context.getCacheDir() : imgCacheDir;
    }

    /**
     * 把指定出处文件put到intent中
     *
     * @param activity
     * @param targetFile
     * @param intentWithoutOutputPutExtra
     */
    public static void putOutputUriIntoIntent(final Activity activity, final File targetFile, Intent intentWithoutOutputPutExtra) {
        // The Uri comes from BaseActivityHelper.getFileUri and is set as EXTRA_OUTPUT on every
        // path. When no activity resolves the intent on 7.0 and above, a no-camera toast is shown
        // and no grants are made.
        Uri outputUrl = BaseActivityHelper.getFileUri(activity, targetFile);

        if (hasNougat()) {
            // Android 7.0+ 上需要给处理该intent的应用授予输出Uri的读写权限
            List<ResolveInfo> resInfoList =
                    activity.getPackageManager().queryIntentActivities(intentWithoutOutputPutExtra, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList.size() == 0) {
                UserApp.showToast(activity, UserApp.curApp().getString(R.string.no_camera_exist));
                intentWithoutOutputPutExtra.putExtra(MediaStore.EXTRA_OUTPUT, outputUrl);// 图片在SD卡上创建临时文件
                return;
            }
            // Each resolving package gets both grants explicitly, in addition to the intent flags
            // set below.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, outputUrl, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.grantUriPermission(packageName, outputUrl, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intentWithoutOutputPutExtra.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 添加读写权限
            intentWithoutOutputPutExtra.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 添加读写权限
        }
        intentWithoutOutputPutExtra.putExtra(MediaStore.EXTRA_OUTPUT, outputUrl);
    }

    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 裁剪原始的图片
     *
     * @param act    Activity
     * @param h
     */
    public static void cropRawPhoto(final Activity act, int w, int h, Uri uri) {
        // 使用系统方式进行截取的实现
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Launches the system crop action for the Uri and writes the JPEG result to
        // TEMP_IMG_AFTER_CROP. When w or h is zero, no aspect extras are sent. The result returns
        // under CROP_TYPE_PIC_FROM_CAMERA.
        intent.setDataAndType(uri, "image/*");
        putOutputUriIntoIntent(act, getTempFile(act, TEMP_IMG_AFTER_CROP), intent);
        intent.putExtra("crop", "true");
        // 注意：宽高不能为0
        if (w != 0 && h != 0) {
            intent.putExtra("aspectX", w); // 裁剪框比例
            intent.putExtra("aspectY", h);
        }
        intent.putExtra("return-data", false);//此时data返回为空
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        act.startActivityForResult(intent, CROP_TYPE_PIC_FROM_CAMERA);
    }

    /**
     * Opens CropImgActivity on the file, writing to TEMP_IMG_AFTER_CROP and returning under
     * CROP_TYPE_PIC_FROM_CAMERA. A width or height of 1 is replaced by 700 x 700, so w=1, h=3
     * crops at 700 x 700, while w=4, h=3 is passed through as is.
     */
    public static void cropRawPhoto(final Activity act, int w, int h, File tempPhoto) {
        Logger.LogD(TAG, "cropRawPhoto");

        String imgPathBeforeCrop = tempPhoto.getAbsolutePath();
        File afterCropImg = getTempFile(act, TEMP_IMG_AFTER_CROP);
        String imgPathAfterCrop = afterCropImg.getAbsolutePath();

        if (w == 1 || h == 1) {
            CropImgActivity.startForFile(act, imgPathBeforeCrop, 700, 700, imgPathAfterCrop, CROP_TYPE_PIC_FROM_CAMERA);
        } else {
            CropImgActivity.startForFile(act, imgPathBeforeCrop, w, h, imgPathAfterCrop, CROP_TYPE_PIC_FROM_CAMERA);
        }
    }

    /**
     * Scales on a new thread named scaleImgThread, so the callback runs on that thread, not the UI
     * thread. A scaling exception is logged and the callback gets an empty path.
     */
    public static void scaleImg(final Activity context, final Uri imgToScaleUri, final ComImagePickBack pickBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imgPathAfterScale = "";
                try {
                    imgPathAfterScale = PictureUtils.getFilePathAfterScale(imgToScaleUri, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pickBack != null)
                    pickBack.onImagePickSuccess(imgPathAfterScale);
            }
        }, "scaleImgThread").start();
    }

}
