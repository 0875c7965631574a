/*
 * A RelativeLayout that hosts one feed ad for the game layer. It keeps the rectangles and colors
 * the game supplies and passes them to FeedAdsGameUtils when loadAds runs. Rects are collected
 * with addGameRect, and the root rect also positions the view itself; removeAdsData later uses the
 * scene and id saved by loadAds.
 */
package com.common.game.feed;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;
import com.common.game.component.FeedNativeProviderImp;

public class Cocos2dxAdsView extends RelativeLayout {
    private Context ctx;
    private int viewTage;
    private FeedAdsGameRectUtils gameRectUtils;
    private FeedAdsGameColorUtil gameColorUtil;
    private int id = -1;
    private int scene = -1;
    public Cocos2dxAdsView(Context context, int viewTage) {
        super(context);
        this.ctx = context;
        this.viewTage = viewTage;
        gameRectUtils = new FeedAdsGameRectUtils();
        gameColorUtil = new FeedAdsGameColorUtil();
    }
    /**
     * An id of 99 is stored and used as 98. scene and id stay -1 until this runs, and
     * removeAdsData passes whatever values are stored.
     */
    public void loadAds(int scene, int id) {
        if(id == 99) {
            id = 98;
        }
        this.id = id;
        this.scene = scene;
        try {
            FeedAdsGameUtils.getInstance().addAdsView(UserAppHelper.getInstance().getMainAct(), scene, id,this, gameRectUtils, gameColorUtil);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Margins place the view at left/top inside its parent, with an exact width and height.
     */
    public void setAdsViewRect(int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        setLayoutParams(lp);
    }

    public void removeAdsData() {
        FeedAdsGameHelper.removeAdsStatic(scene, id, this);
    }

    public void addGameRect(FeedAdsGameRect gameRect) {
        gameRectUtils.addRect(gameRect);
        // Only the rect named VNRoot moves and sizes this view; every rect is still stored for the
        // ad layout.
        if(FeedNativeProviderImp.VNRoot.equals(gameRect.name)) {
            setAdsViewRect(gameRect.left, gameRect.top, gameRect.width, gameRect.height);
        }
    }

    public void addBigAdsViewColor(String key, int color) {
        gameColorUtil.addColor(key, color);
    }

    /**
     * Returns true for the back key, reporting it as handled, and false for all other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackKey = KeyEvent.KEYCODE_BACK == keyCode;
        return isBackKey;
    }
}
