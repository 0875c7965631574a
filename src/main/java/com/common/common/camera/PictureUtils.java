/*
 * Makes a working copy of an image referenced by a file Uri, always in the same temp file
 * "temp_for_result.jpg", so each call overwrites the previous result. getFilePathAfterScale picks
 * the route. Files above the 300 KB threshold go through scaleImage, which reads only the bounds
 * to choose a sample size and passes the decoded bitmap to compressImage to lower JPEG quality
 * until it fits. Smaller files are copied byte for byte. createImageFile supplies the destination,
 * and getBitmapSize reports a bitmap's memory use.
 */
package com.common.common.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PictureUtils {

    /**
     * Threshold in whole kilobytes, used both to choose scaling over copying and as the target
     * size in compressImage's quality loop.
     */
    private static final int MAXSIZE = 300;   //kb

    /**
     * Limits for the longer edge when computing the decode sample size in scaleImage.
     */
    private static final int MAXW = 720;
    private static final int MAXH = 720;

    /**
     * Starting JPEG quality for compressImage.
     */
    private static final int QUANTITY = 100;

    /**
     * Only uri.getPath() is read, so the Uri must point at a local file path; an empty path yields
     * "". Size is compared in whole KB after integer division: 307,200 bytes gives 300 and is
     * copied, while 308,224 bytes gives 301 and is scaled.
     */
    public static String getFilePathAfterScale(Uri uri, Context context) throws Exception {
        String original = uri.getPath();
        if (TextUtils.isEmpty(original)) return "";
        File originalFile = new File(original);

        long originBytes = originalFile.length();
        long originSize = originBytes / 1024;
        File file;
        if (originSize > MAXSIZE) {
            file = new File(createImageFile(context).getPath());
            scaleImage(original, file);
        }else {
            file = new File(createImageFile(context).getPath());
            copyFileUsingFileChannels(originalFile,file);
            // The copy only prints its IOException, so this length check is what detects a failed
            // copy.
            if (!originalFile.isFile() || file.length() != originBytes) {
                throw new IOException("Copy failed: " + original);
            }
        }

        return file.getPath();
    }

    /**
     * The first loop pass re-encodes at 100 before stepping down. With 500 KB at 100, 350 KB at 90
     * and 250 KB at 80, the loop stops after the quality-80 encoding with options at 70. The
     * quality-80 bytes are then decoded and written to the file at quality 70. If nothing fits,
     * options ends at 0.
     */
    private static Bitmap compressImage(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = QUANTITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > MAXSIZE && options > 0) {
            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap resultBitmap = BitmapFactory.decodeStream(isBm, null, null);

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);

            resultBitmap.compress(Bitmap.CompressFormat.JPEG, options, fos);

            fos.flush();
            fos.close();
        } catch (IOException e) {
            // A write failure is only printed; the decoded bitmap is still returned.
            e.printStackTrace();
        }

        return resultBitmap;
    }

    /**
     * The bounds-only decode fills outWidth and outHeight without allocating pixels. The longer
     * edge divided by 720 becomes the sample size: 4000x3000 gives 4000/720 = 5, and images under
     * 720 on both edges keep 1. A square image takes the width branch.
     */
    private static void scaleImage(String path, File targetFile) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 carries no alpha and uses two bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int inSimpleSize = 1;
        int wScale = 1;
        int hScale = 1;
        if (w >= h && w >= MAXW) {
            wScale = (int) (options.outWidth / MAXW);
        } else if (w <= h && h >= MAXH) {
            hScale = (int) (options.outHeight / MAXH);
        }
        if (wScale > hScale) {
            inSimpleSize = wScale;
        } else if (wScale < hScale) {
            inSimpleSize = hScale;
        }
        if (inSimpleSize <= 0) {
            inSimpleSize = 1;
        }
        options.inSampleSize = inSimpleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Bitmap resultBitmap = compressImage(bitmap,targetFile);
        // The JPEG is already on disk at this point, so both bitmaps can be released.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (!resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
    }


    /**
     * If the external cache dir is null, dir.exists() throws and the catch switches to a Pictures
     * folder beside the app's files dir. An existing temp file is deleted and recreated empty. A
     * missing one is left for the later FileOutputStream to create.
     */
    public static Uri createImageFile(Context context) {
        File file;
        File dir = context.getExternalCacheDir();
        try {

            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, "temp_for_result.jpg");

            if (file.exists()) {
                file.delete();

                file.createNewFile();
            }
        } catch (Exception e) {
            dir = new File(context.getFilesDir().getParent() + "/" + Environment.DIRECTORY_PICTURES);
            // 如果文件夹不存在，创建文件夹
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, "temp_for_result.jpg");

            if (file.exists()) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * IOExceptions are printed, not thrown, so callers must check the result themselves. Both
     * channels are closed in the finally block.
     */
    public static void copyFileUsingFileChannels(File source, File dest) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * From API 19 the allocation size is used, which can exceed the pixel data when a buffer is
     * reused. Before that it is rowBytes times height: 720x540 in RGB_565 gives 1440 × 540 =
     * 777,600 bytes.
     */
    public static long getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API 19
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
