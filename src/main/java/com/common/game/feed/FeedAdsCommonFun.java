/*
 * Static helpers shared by the feed-ad code. feedMap2Obj turns a loosely typed parameter map into
 * a FeedAdsGameInfo. addFeedAdsGameInfo then appends that object to a list only when no equal
 * entry is already there, and stamps its display type through getAdsShowType. The other helpers
 * handle cache directories, bitmap recycling, order-preserving deduplication and a rounded button
 * background, and they keep no state between calls.
 */
package com.common.game.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ad.FeedAdsType;
import com.common.common.UserApp;
import com.common.common.utils.TypeUtil;
import com.common.route.ads.info.FeedAdsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

//! Feed功能通用函数
public class FeedAdsCommonFun {
    public static final String TAG = "ADV-FeedAdsGameUtils";
    private static Object lock = new Object();

    ///! 获取GameAdsInfo
    public static FeedAdsGameInfo feedMap2Obj(GameAdsBtnType gameAdsBtnType, HashMap<String, Object> params, int index){
        // Only keys present in params are copied, and absent keys leave the field at its default.
        // String values go through TypeUtil.ObjectToString. View entries are assigned only when
        // non-null and of the expected widget type, so an entry of the wrong type is ignored
        // rather than throwing. The "type" entry is cast directly, so it must be null or a
        // FeedAdsType.
        FeedAdsGameInfo feedAdsGameInfo = new FeedAdsGameInfo();
        feedAdsGameInfo.gameAdsBtnType = gameAdsBtnType;
        feedAdsGameInfo.index = index;

        if(params.containsKey("type")){
            feedAdsGameInfo.type = (FeedAdsType)params.get("type");
        }

        if(params.containsKey("icon_url")){
            feedAdsGameInfo.icon_url = TypeUtil.ObjectToString(params.get("icon_url"));
        }

        if(params.containsKey("img_url")){
            feedAdsGameInfo.img_url = TypeUtil.ObjectToString(params.get("img_url"));
        }

        if(params.containsKey("title")){
            feedAdsGameInfo.title = TypeUtil.ObjectToString(params.get("title"));
        }

        if(params.containsKey("sub_title")){
            feedAdsGameInfo.sub_title = TypeUtil.ObjectToString(params.get("sub_title"));
        }

        if(params.containsKey("click_button_txt")){
            feedAdsGameInfo.click_button_txt = TypeUtil.ObjectToString(params.get("click_button_txt"));
        }


        if(params.containsKey("parent_view")){
            Object object = params.get("parent_view");
            if(object != null){
                if(object instanceof ViewGroup){
                    feedAdsGameInfo.parent_view = (ViewGroup)object;
                }
            }
        }


        if(params.containsKey("active_view")){
            Object object = params.get("active_view");
            if(object != null){
                if(object instanceof Button){
                    feedAdsGameInfo.active_view = (Button)object;
                }
            }
        }


        if(params.containsKey("media_view")){
            Object object = params.get("media_view");
            if(object != null){
                if(object instanceof ViewGroup){
                    feedAdsGameInfo.media_view = (ViewGroup) object;
                }
            }
        }

        if(params.containsKey("img_view")){
            Object object = params.get("img_view");
            if(object != null){
                if(object instanceof ImageView){
                    feedAdsGameInfo.img_view = (ImageView) object;
                }
            }
        }

        if(params.containsKey("icon_view")){
            Object object = params.get("icon_view");
            if(object != null){
                if(object instanceof View){
                    feedAdsGameInfo.icon_view = (View)object;
                }
            }
        }

        if(params.containsKey("title_view")){
            Object object = params.get("title_view");
            if(object != null){
                if(object instanceof TextView){
                    feedAdsGameInfo.title_view = (TextView)object;
                }
            }
        }

        // The map key here is "subtitle_view" while the text key above is "sub_title", so callers
        // must use both spellings exactly.
        if(params.containsKey("subtitle_view")){
            Object object = params.get("subtitle_view");
            if(object != null){
                if(object instanceof TextView){
                    feedAdsGameInfo.sub_title_view = (TextView)object;
                }
            }
        }

        if(params.containsKey("text_view")){
            Object object = params.get("text_view");
            if(object != null){
                if(object instanceof TextView) {
                    feedAdsGameInfo.text_view = (TextView) object;
                }
            }
        }

        if(params.containsKey("company")){
            feedAdsGameInfo.company = TypeUtil.ObjectToString(params.get("company"));
        }

        return feedAdsGameInfo;
    }

    //! 删除一个目录下所有的文件
    public static void deleteDirWihtFile(File dir) {
        // A null or missing directory is a no-op. Files are deleted and subdirectories are emptied
        // recursively before the directory itself is removed, because File.delete fails on a
        // non-empty directory.
        if (dir == null || !dir.exists())
            return;

        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                UserApp.LogD(TAG, "初始化之前删除图片:" + file.getName());
                file.delete();
            } else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }

    //! Recycle bitmap
    public static void recycleBitmap(Bitmap b){
        // Checking isRecycled makes a second call on the same bitmap harmless, and null is
        // ignored.
        if(b != null && !b.isRecycled()){
            b.recycle();
        }
    }

    //! 判断feedInfo共同展示的方式
    private static int getAdsShowType(FeedAdsGameInfo feedInfo){
        // Returns 1, 2 or 3, or 0 when the type matches none of the three branches. DATA without a
        // picture gives 3. In every other case, having an icon or title view gives 2 and having
        // neither gives 1. Example: a DATA_VIEW entry with only title_view set yields 2.
        // feedInfo.type must be non-null, since equals is called on it.
        int showType = 0;

        if(feedInfo.type.equals(FeedAdsType.DATA)){
            if(!feedInfo.hasPicture){
                showType = 3;
            }else{
                if (feedInfo.icon_view != null || feedInfo.title_view != null) {
                    showType = 2;
                }else{
                    showType = 1;
                }
            }
        }else if(feedInfo.type.equals(FeedAdsType.DATA_VIEW)){
            if(feedInfo.parent_view != null){
                if(feedInfo.parent_view.getVisibility() == View.GONE) {
                }
            }

            if (feedInfo.icon_view != null || feedInfo.title_view != null) {
                showType = 2;
            }else{
                showType = 1;
            }

        }else if(feedInfo.type.equals(FeedAdsType.DATA_VIEW_ADMOB)){
            if(feedInfo.parent_view != null){
                if (feedInfo.parent_view.getVisibility() != View.GONE) {
                    if (feedInfo.media_view != null) {
                        if (feedInfo.media_view.getVisibility() == View.VISIBLE)
                            ;
                    }
                }
            }

            if (feedInfo.icon_view != null || feedInfo.title_view != null) {
                showType = 2;
            }else{
                showType = 1;
            }
        }

        UserApp.LogD("Feed", "设置广告展示类型为:" + showType);
        return showType;
    }

    //! 列表中没有相等的广告时才加入
    public static void addFeedAdsGameInfo(List<FeedAdsGameInfo> feedAdsList, FeedAdsGameInfo feedInfo){
        // The equality scan runs over a snapshot of the list. Collections.copy needs the
        // destination to already hold as many elements as the source, hence the null-filled array
        // of the same size.
        List<FeedAdsGameInfo> copy = new ArrayList(Arrays.asList(new FeedAdsGameInfo[feedAdsList.size()]));
        Collections.copy(copy, feedAdsList);

        boolean bHave = false;
        for (FeedAdsGameInfo item : copy) {
            // Duplicates are decided by FeedAdsGameInfo.equals. When one is found, the new entry
            // is dropped and only logged.
            if (feedInfo.equals(item)) {
                bHave = true;
                UserApp.LogD(TAG, String.format("两个相等的广告:\n(1).%s\n(2).%s", feedInfo.toString(), item.toString() ));
                break;
            }
        }
        if (!bHave) {
            // The display type is set just before insertion, so entries added through this method
            // carry it when FeedAdsGame.canLoadAds reads showType.
            feedInfo.showType = getAdsShowType(feedInfo);
            feedAdsList.add(feedInfo);
        }
    }

    /**
     * Uses the app's external cache directory when external storage is mounted or not removable.
     * It falls back to the internal cache directory if that lookup throws, for example when
     * getExternalCacheDir returns null. The named subdirectory is created with mkdir, which makes
     * only one level, and the File is returned whether or not creation succeeded.
     */
    public static File  getDiskCacheDir(Context context, String dirName){
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())||!Environment.isExternalStorageRemovable()){
            try {
                cachePath = context.getExternalCacheDir().getPath();
            }catch (Exception e){
                cachePath = context.getCacheDir().getPath();
            }
        }else{
            cachePath = context.getCacheDir().getPath();
        }

        File fileDir = new File(cachePath + File.separator + dirName);
        if (!fileDir.exists())
            fileDir.mkdir();

        return fileDir;
    }

    //! 去重并保持顺序
    public static List<FeedAdsInfo> removeDuplicateWithOrder(List<FeedAdsInfo> list) {
        // Relies on FeedAdsInfo equals and hashCode. The first occurrence of each element keeps
        // its position and later equal ones are dropped, so [A, B, A, C] becomes [A, B, C]. A new
        // list is returned and the input is not modified.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    //! 生成一个Gradient渲染
    public static GradientDrawable getActionBackground(int color){
        // The fill and the 1-pixel border share the given color, with a 5-pixel corner radius, so
        // the shape shows as one rounded block.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(5);
        background.setStroke(1, color);
        background.setColor(color);
        return background;
    }

}
