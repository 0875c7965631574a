/*
 * Captures a view, or takes a given bitmap, and adds a white footer with a QR code, the app icon,
 * the app name and a hint line. The result is scaled to at most 720 px wide and written as a
 * timestamped PNG, and the saved path is reported. The shotWithTimestamp overloads fill in
 * defaults (scroll target, external cache path, NAME prefix) and lead to either the ten-argument
 * view version or the bitmap version. Each version waits 500 ms and then runs an AsyncTask. For
 * views, the base bitmap is drawn on the UI thread in onPreExecute, while mixing and writing run
 * in doInBackground. onPostExecute then calls shareData and, when given, the ScreeshotResult
 * callback.
 */
package com.common.common.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.helper.QRCodeHelper;
import com.common.common.interior.R;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenshotUtil {

    /**
     * File name prefix; addTimestamp appends a 14-digit time and PIC_FORMAT to it.
     */
    public static String NAME = "Screenshot";//文件名称
    public static String PIC_FORMAT = ".png";//图片格式
    /**
     * Pixel config for the bitmaps this class allocates itself: the base view bitmap, the footer
     * canvas and the same-size copy in the bitmap path.
     */
    public static Bitmap.Config BP_CONFIG = Bitmap.Config.ARGB_8888;//图片配置
    /**
     * Log tag used for each save and share step.
     */
    public static String SCREENSHOT_BUG = "screenshotBug";

    /**
     * 保存View截图
     *
     * @param mContext 上下文
     * @param shotView 需要截图的view
     */
    public static void shotWithTimestamp(Activity mContext,
                                         View shotView,
                                         int appIcon, int appNameId) {
        // Resolves to the six-argument overload with a null status view, so no status bar height
        // is added to the capture.
        shotWithTimestamp(mContext, shotView, null, NAME, appIcon, appNameId);
    }

    public static void shotWithTimestamp(Activity mContext,
                                         View shotView, View statusView, ScreeshotResult result,
                                         int appIcon, int appNameId) {
        // No scroll target and no child search, so the view is captured as it currently stands.
        shotWithTimestamp(mContext, shotView, null, false, statusView, getImageCacheSDPath(mContext), NAME, result, appIcon, appNameId);
    }

    /**
     * 保存View截图
     *
     * @param mContext 上下文
     * @param shotView 需要截图的view
     */
    public static void shotWithTimestamp(Activity mContext,
                                         View shotView, View statusView, String akpsName, int appIcon, int appNameId) {
        shotWithTimestamp(mContext, shotView, null, false, statusView, getImageCacheSDPath(mContext), akpsName, null, appIcon, appNameId);
    }

    public static void shotWithTimestamp(Activity mContext,
                                         View shotView, boolean isRecycler, View statusView, String akpsName, int appIcon, int appNameId) {
        // With isRecycler true, the main overload searches shotView's direct children for a
        // RecyclerView or ScrollView to scroll to the top.
        shotWithTimestamp(mContext, shotView, null, isRecycler, statusView, getImageCacheSDPath(mContext), akpsName, null, appIcon, appNameId);
    }

    /**
     * 保存View截图
     *
     * @param mContext   上下文
     * @param shotView   需要截图的view
     * @param scrollTo   需要滚动到顶部的view
     * @param statusView 状态栏
     *                   （提供时，不提供的话，通过view获取状态栏高度）
     * @param path       保存路径
     * @param akpsName   保存在路径中的名称（结尾没有.png）
     */
    public static void shotWithTimestamp(Activity mContext,
                                         View shotView,
                                         View scrollTo,
                                         View statusView, String path, String akpsName, int appIcon, int appNameId) {
        // Passing true only matters when scrollTo is null; a non-null scrollTo is used directly.
        shotWithTimestamp(mContext, shotView, scrollTo, true, statusView, path, akpsName, null, appIcon, appNameId);
    }

    /**
     * 保存View截图
     *
     * @param mContext   上下文
     * @param shotView   需要截图的view
     * @param statusView 状态栏
     *                   （提供时，不提供的话，通过view获取状态栏高度）
     * @param path       保存路径
     * @param akpsName   保存在路径中的名称（结尾没有.png）
     */
    public static void shotWithTimestamp(final Activity mContext,
                                         final View shotView,
                                         final View scrollTo,
                                         final boolean isRecyclerView,
                                         final View statusView,
                                         final String path,
                                         final String akpsName,
                                         final ScreeshotResult result,
                                         final int appIcon,
                                         final int appNameId) {
        // An explicit scrollTo wins; otherwise a child is searched only when isRecyclerView is
        // set; otherwise nothing scrolls.
        View toScrolled;
        if (scrollTo == null && isRecyclerView) {
            toScrolled = findScrollView(shotView);
        } else if (scrollTo != null) {
            toScrolled = scrollTo;
        } else {
            toScrolled = null;
        }
        if (toScrolled != null) {
            if (toScrolled instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) toScrolled;
                // canScrollVertically(-1) is true only when the list is not already at its top.
                boolean b = recyclerView.canScrollVertically(-1);
                if (b) {
                    // The smooth scroll is animated, which is why the capture below is delayed
                    // rather than run immediately.
                    recyclerView.smoothScrollToPosition(0);
                }
            } else if (toScrolled instanceof ScrollView) {
                ScrollView scrollView = (ScrollView) toScrolled;
                boolean b = scrollView.canScrollVertically(-1);
                if (b) {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        }
        // new Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread such as the main thread. The 500 ms delay gives the scroll time to settle, and
        // the timestamp is taken when the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shot(mContext, shotView, statusView, path, addTimestamp(akpsName), result, appIcon, appNameId);
            }
        }, 500);
    }

    /**
     * view截图
     *
     * @param mContext
     * @param shotView
     */
    public static void shot(final Activity mContext,
                            final View shotView,
                            final View statusView,
                            final String path,
                            final String akpsName,
                            final ScreeshotResult result,
                            final int appIcon,
                            final int appNameId) {
        // execute() must be called on the UI thread; onPreExecute then runs there, which is where
        // the view may safely be drawn.
        new AsyncTask<String, Integer, String>() {

            // Holds the bitmap drawn on the UI thread so that doInBackground can mix it;
            // mixAllBitmap recycles it afterwards.
            private Bitmap bp;

            @Override
            protected void onPreExecute() {
                //生成Bitmap
                bp = createBaseBitmap(mContext, shotView, statusView);
                //合成图片
                Canvas canvas = new Canvas(bp);
                // The view draws its current state into the bitmap starting at the top-left
                // corner.
                shotView.draw(canvas);
            }

            @Override
            protected String doInBackground(String... params) {
                //合成+写存储卡
                return doMixAndWrite(mContext, path, akpsName, bp, appIcon, appNameId);
            }

            // A null or empty path means the write failed. On success the image is both shared and
            // reported to the callback.
            protected void onPostExecute(String result_) {
                super.onPostExecute(result_);
                UserApp.LogD(SCREENSHOT_BUG,"开始分享,路径：" + result_);
                if (!TextUtils.isEmpty(result_)) {
                    shareData(mContext, result_);
                    if (result != null) {
                        result.success(result_);
                    }
                } else {
                    if (result != null) {
                        result.failed();
                    }
                }
            }
        }.execute();
    }

    /**
     * 保存图片
     *
     * @param mContext
     * @param bitmap
     */
    public static void shotWithTimestamp(final Activity mContext,
                                         final Bitmap bitmap,
                                         final int appIcon,
                                         final int appNameId) {
        // Uses the default cache directory and the NAME prefix.
        shotWithTimestamp(mContext, bitmap, getImageCacheSDPath(mContext), NAME, appIcon, appNameId);
    }

    /**
     * 保存图片
     *
     * @param mContext
     * @param bitmap
     * @param path
     * @param akpsName
     */
    public static void shotWithTimestamp(final Activity mContext,
                                         final Bitmap bitmap,
                                         final String path,
                                         final String akpsName,
                                         final int appIcon,
                                         final int appNameId) {
        // Same 500 ms delay as the view path, even though nothing scrolls here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shot(mContext, bitmap, path, addTimestamp(akpsName), appIcon, appNameId);
            }
        }, 500);
    }

    /**
     * 保存图片
     *
     * @param mContext
     * @param bitmap
     * @param path
     * @param akpsName
     */
    public static void shot(final Activity mContext,
                            final Bitmap bitmap,
                            final String path,
                            final String akpsName,
                            final int appIcon,
                            final int appNameId) {
        // Unlike the view path, all work including scaling runs in the background, and no result
        // callback is made.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {
                //转化图片大小
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                // Keeps the aspect ratio at screen width. For example, a 540x960 bitmap on a 1080
                // px wide screen gives 1080*960/540 = 1920.
                int newHeight = width * bitmap.getHeight() / bitmap.getWidth();
                Bitmap scayBitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, false);
                // createScaledBitmap may return the same instance when the size is unchanged.
                // Since mixAllBitmap recycles its input, the copy keeps the caller's bitmap
                // usable.
                if (scayBitmap == bitmap) {
                    scayBitmap = bitmap.copy(BP_CONFIG, false);
                }
                //合成+写存储卡
                return doMixAndWrite(mContext, path, akpsName, scayBitmap, appIcon, appNameId);
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                UserApp.LogD(SCREENSHOT_BUG,"开始分享,路径：" + result);
                if (!TextUtils.isEmpty(result)) {
                    shareData(mContext, result);
                }
            }
        }.execute();
    }

    /**
     * 跟水印融合，并写入本地
     *
     * @param mContext
     * @param path
     * @param akpsName
     * @return
     */
    private static String doMixAndWrite(final Activity mContext,
                                        final String path,
                                        final String akpsName,
                                        final Bitmap bitmap,
                                        final int appIcon,
                                        final int appNameId) {
        //缓存
        Bitmap berforMix = bitmap;
        //生成水印
        Bitmap markBitmap = BitmapFactory.decodeResource(mContext.getResources(), appIcon);
        //混合（水印，状态栏，导航栏，背景）
        Bitmap mixBitmap = mixAllBitmap(berforMix, markBitmap, mContext, true, appNameId);
        //bitmap最长不能大于 720,超过会闪退
        Bitmap newBitmap = createScaledBitmap(mixBitmap);
        //回收水印图
        if (!markBitmap.isRecycled()) {
            // mixAllBitmap has already recycled markBitmap, so this check prevents a second
            // recycle.
            markBitmap.recycle();
        }
        if (!mixBitmap.isRecycled()) {
            mixBitmap.recycle();
        }
        //存储卡写入
        try {
            UserApp.LogD(SCREENSHOT_BUG,"合成图片成功开始写存储卡");
            // Writes to path + "/" + akpsName, the same string that is returned on success.
            writeBitmapToPath(newBitmap, path, akpsName);
            UserApp.LogD(SCREENSHOT_BUG,"写存储卡成功");
        } catch (IOException e) {
            e.printStackTrace();
            UserApp.LogD(SCREENSHOT_BUG,"写存储卡失败");
            e.printStackTrace();
            // A null return tells onPostExecute that nothing was saved.
            return null;
        } finally {
            //回收混合图
            if (!newBitmap.isRecycled()) {
                // Runs on both success and failure, so the scaled bitmap is released either way.
                newBitmap.recycle();
            }
        }
        return appendPathAndName(path, akpsName);
    }

    /**
     * 创建要输出的bitmap
     * <p>
     * 宽：view的实际宽
     * <p>
     * 高：view高 + 状态栏高度
     *
     * @param mContext
     * @param shotView
     * @param statusView
     * @return
     */
    private static Bitmap createBaseBitmap(Activity mContext,
                                           View shotView,
                                           View statusView) {
        //view宽高
        int viewWidth = shotView.getWidth();
        // These are the sizes from the last layout. An unmeasured view gives 0, and
        // Bitmap.createBitmap throws for a zero width or height.
        int viewHeight = shotView.getHeight();
        //状态栏高度
        int statusHeight = 0;
        // Without a status view, statusHeight stays 0 and the bitmap is exactly the view's size.
        if (statusView != null) {
            int[] statusCoord = new int[2];
            //获取控件在屏幕绘制时的绝对左上角坐标，没考虑getScroll和translate
            statusView.getLocationOnScreen(statusCoord);
            // statusHeight is relative to the visible window top, so it can be 0. A 0 adds
            // nothing to the view height below.
            statusHeight = mathTopHeight(mContext, statusCoord[1]);
        }
        //要输出的bitmap宽高（解决状态栏被隐藏后截图没有状态栏）
        int allWidth = viewWidth;
        // statusHeight is added to the view height.
        int allHeight = viewHeight + statusHeight;
        // For example, a 1080x1800 view with a 63 px status height gives a 1080x1863 bitmap.
        return Bitmap.createBitmap(allWidth, allHeight, BP_CONFIG);
    }

    /**
     * With a translucent status bar the window extends under it, so the status view's screen top
     * is returned unchanged. Otherwise the visible frame's top is subtracted; for example, a view
     * at y 63 with a frame top of 63 gives 0.
     */
    private static int mathTopHeight(Activity mContext, int statusTop) {
        //状态栏是否透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = mContext.getWindow().getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) == bits) {
                return statusTop;
            }
        }
        //获取系统状态栏高度
        Rect outRect = new Rect();
        // The visible display frame starts below system decorations such as the status bar, so its
        // top marks where app content begins on screen.
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        return statusTop - outRect.top;
    }

    /**
     * 找到滚动操作的view（recyclerview）
     *
     * @param mView
     * @return
     */
    private static View findScrollView(View mView) {
        // Only direct children are checked, and the first RecyclerView or ScrollView in child
        // order is returned. Nested lists and non-ViewGroup views give null.
        if (mView instanceof ViewGroup) {
            //viewGroup,向下查找
            ViewGroup mViewGroup = (ViewGroup) mView;
            for (int i = 0, size = mViewGroup.getChildCount(); i < size; i++) {
                View mChild = mViewGroup.getChildAt(i);
                if (mChild instanceof RecyclerView) {
                    return mChild;
                }
                if (mChild instanceof ScrollView) {
                    return mChild;
                }
            }
        }
        return null;
    }

    private static void writeBitmapToPath(Bitmap bitmap, String path, String akpsName) throws IOException {
        //创建Android目录
        File dir = new File(path);
        if (!dir.exists()) {
            // Creates any missing parent directories before the stream is opened.
            dir.mkdirs();
        }

        String fileFullPath = appendPathAndName(path, akpsName);
        // An existing file with the same name is overwritten.
        FileOutputStream fos = new FileOutputStream(fileFullPath);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
    }

    /**
     * Stacks the input on top of a footer that is 180 dp high. For a 1080x1920 input at density 3:
     * endHeight is 540, the result is 1080x2460, and the footer centre is y 2190. The QR code is
     * 450 px wide from x 45 to 495, and the divider sits at x 540 from y 1970 to 2410. The icon
     * spans x 600 to 750 and y 2115 to 2265, the name starts at x 780 with baseline 2208, and the
     * hint is drawn at x 600, y 2325.
     */
    private static Bitmap mixAllBitmap(Bitmap bigBitmap,
                                       Bitmap markBitmap,
                                       Context context,
                                       boolean isAutoRecycle,
                                       int appNameId) {
        int margin = 50;
        int markMargin = CommonUtil.dip2px(context, 20);

        int bigBitmapWidth = bigBitmap.getWidth();
        int bigBitmapHeight = bigBitmap.getHeight();
        // Kept at 0, so the height is just the input plus the footer.
        int statusBarHeight = 0;

        /*
         * 加水印后图片的高=原图高+导航栏高+状态栏高(空白区域)
         */
        int endHeight = CommonUtil.dip2px(context, 180);
        int finallBitmapWidth = bigBitmapWidth;
        int finallBitmapHeight = bigBitmapHeight + statusBarHeight + endHeight;

        Bitmap finallBitmap = Bitmap.createBitmap(finallBitmapWidth, finallBitmapHeight, BP_CONFIG);
        Canvas canvas = new Canvas(finallBitmap);

        // 画原图
        canvas.drawBitmap(bigBitmap, 0, 0, null);

        //底部白色区域
        Bitmap endBg = Bitmap.createBitmap(finallBitmapWidth, endHeight, BP_CONFIG);
        Canvas endBgCanvas = new Canvas(endBg);
        endBgCanvas.drawColor(Color.WHITE);
        canvas.drawBitmap(endBg, 0, bigBitmapHeight, null);

        // If decoding fails, the base stays empty and the URL becomes just the package name.
        String shareurl_base = "";
        try {
            shareurl_base = new String(AESCrypt.base64Decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
            Logger.LogD("ScreenshotUtil", "shareurl_base is " + shareurl_base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = shareurl_base + UserApp.getAppPkgName(context);
        // A non-empty online ShareUrl value replaces the built URL entirely.
        String onlineURL = BaseActivityHelper.getOnlineConfigParams("ShareUrl");
        if (!(null == onlineURL || onlineURL.isEmpty())) {
            url = onlineURL;
        }
        // Despite the name, this is the vertical centre of the footer; both the QR code and the
        // icon are centred on it.
        int qrCodeBottom = bigBitmapHeight + endHeight / 2;
        int qrImgX = bigBitmapWidth / 2;
        int qrImgSize = CommonUtil.dip2px(context, 150);
        Bitmap qrImage_tmp = null;
        qrImage_tmp = QRCodeHelper.Create2DCode(url, qrImgSize, "#000000", "#eeeeee", null);
        // If the QR code cannot be generated, that area stays white and the rest of the footer is
        // still drawn.
        if (null != qrImage_tmp) {
            // The left edge is (width/2 - size)/2, which centres the code within the left half,
            // e.g. (540-450)/2 = 45.
            RectF srcRect = new RectF((qrImgX - qrImgSize) / 2.0f, qrCodeBottom - qrImgSize / 2.0f, (qrImgX - qrImgSize) / 2.0f + qrImgSize, qrCodeBottom + qrImgSize / 2.0f);
            canvas.drawBitmap(qrImage_tmp, null, srcRect, null);
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(1.0f);
        paint.setColor(Color.parseColor("#dedede"));
        canvas.drawLine(bigBitmapWidth / 2, bigBitmapHeight + margin, bigBitmapWidth / 2, finallBitmapHeight - margin, paint);

        int markLen = CommonUtil.dip2px(context, 50);
        int markTop = qrCodeBottom - markLen / 2;
        int markBottom = markTop + markLen;
        float appNameLeft = bigBitmapWidth / 2 + markMargin + markLen + markMargin / 2.0f;
        RectF srcRect2 = new RectF(bigBitmapWidth / 2 + markMargin, markTop, bigBitmapWidth / 2 + markMargin + CommonUtil.dip2px(context, 50), markBottom);
        canvas.drawBitmap(markBitmap, null, srcRect2, null);
        TextPaint fontParint = new TextPaint();
        fontParint.setAntiAlias(true);
        fontParint.setColor(Color.parseColor("#333333"));
        fontParint.setTextSize(40);
        Resources resources = context.getResources();
        // Places the name's baseline 18 px below the icon's vertical centre.
        float y = markTop + markLen / 2.0f + 18;
        canvas.drawText(resources.getString(appNameId), appNameLeft, y, fontParint);
        fontParint.setTextSize(32);
        fontParint.setColor(Color.parseColor("#7a7a7a"));
        canvas.drawText(UserApp.curApp().getString(R.string.screenshot_hint), bigBitmapWidth / 2 + markMargin, markBottom + markMargin, fontParint);
        canvas.save();
        canvas.restore();

        // doMixAndWrite passes true, so the captured bitmap is released here and must not be used
        // after this call.
        if (isAutoRecycle) {
            bigBitmap.recycle();
        }
        // The icon is always recycled here, whatever isAutoRecycle is.
        markBitmap.recycle();
        if (qrImage_tmp != null) {
            qrImage_tmp.recycle();
        }
        return finallBitmap;
    }

    private static Bitmap createScaledBitmap(Bitmap bitmap) {
        int scaledWidth = bitmap.getWidth();
        int scaledHeight = bitmap.getHeight();
        // Only wider images shrink. For example, 1080x2460 becomes 720 x (int)(2460*0.6667) =
        // 1640, while narrower images keep their size.
        if (scaledWidth > 720) {
            scaledWidth = 720;
            scaledHeight = (int) (bitmap.getHeight() * (scaledWidth / (bitmap.getWidth() * 1.0f)));
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
    }

    /**
     * 附加时间戳
     */
    private static String addTimestamp(String keyname) {
        long time = System.currentTimeMillis();
        // Resolution is one second, so two saves with the same prefix within one second produce
        // the same file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String s = format.format(new Date(time));
        StringBuffer sb = new StringBuffer();
        sb.append(keyname)
                .append(s)
                .append(PIC_FORMAT);
        return sb.toString();
    }

    /**
     * 附加名称
     */
    private static String appendPathAndName(String path, String akpsName) {
        StringBuffer sb = new StringBuffer();
        // The separator is added unconditionally, so path should not end with a slash.
        sb.append(path)
                .append("/")
                .append(akpsName);
        return sb.toString();
    }

    /**
     * 获取SD可用路径
     *
     * @param context
     * @return
     */
    public static String getImageCacheSDPath(Context context) {
        String cachePath;
        // Uses the external cache when storage is mounted or built in; otherwise it falls back to
        // a Pictures folder next to the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getFilesDir().getParent() + "/" + Environment.DIRECTORY_PICTURES;
        }
        return cachePath;
    }

    /**
     * 分享监听
     *
     * @param context
     * @param imagePath
     */
    public static void shareData(Context context, String imagePath) {
    }

}
