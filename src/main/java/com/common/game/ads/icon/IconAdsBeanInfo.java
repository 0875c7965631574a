/*
 * Holds one icon ad's content and limits, and keeps its per-user show counts in shared
 * preferences. The count keys combine the placement key and the title, so entries that share both
 * also share counts. canShowAds checks, in order, the daily limit, the lifetime limit and whether
 * the needed image file is in the placement's directory, where files are named by the MD5 of the
 * image URL. IconAdsBean drives it, resetting, reading and raising the counts.
 */
package com.common.game.ads.icon;

import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.utils.EncryptUtil;
import com.common.game.GameActHelper;

import java.io.File;
import java.util.List;

public class IconAdsBeanInfo {
    private String title;
    private String code;
    private String icon;
    private String pic;
    private List<String> dpUrl;
    private String actUrl;
    private String adsKey;
    private int day_count; // 每天最大展示次数
    private int total;     // 总共展示次数
    
    public int getDay_count() {
        return day_count;
    }

    public void setDay_count(int day_count) {
        this.day_count = day_count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTitle(String _title) {
        title = _title;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String _code) {
        code = _code;
    }

    public String getCode() {
        return code;
    }

    public void setIcon(String _icon) {
        icon = _icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setPic(String _pic) {
        pic = _pic;
    }

    public String getPic() {
        return pic;
    }

    public void setDpUrl(List<String> _dpUrl) {
        dpUrl = _dpUrl;
    }

    public List<String> getDpUrl() {
        return dpUrl;
    }

    public void setActUrl(String _actUrl) {
        actUrl = _actUrl;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getAdsKey() {
        return adsKey;
    }

    public void setAdsKey(String adsKey) {
        this.adsKey = adsKey;
    }

    /**
     * Both adsKey and title are part of every count key, so changing either one starts that ad's
     * counts again from 0.
     */
    private String getSPPerfix(){
        return "adv_icon_ads_" + adsKey + "_" + title;
    }

    public void resetUserDayCount(){
        UserApp.curApp().setSharePrefParamIntValue(getSPPerfix() + "_" + "day_count", 0);
    }

    public void addUserDayCount(){
        int dayCount = getUserDayCount();
        UserApp.curApp().setSharePrefParamIntValue(getSPPerfix() + "_" + "day_count", ++dayCount);
    }

    public int getUserDayCount(){
        int dayCount = UserApp.curApp().getSharePrefParamIntValue(getSPPerfix() + "_" + "day_count", 0);
        return dayCount;
    }

    public boolean canShowAds(int showMode) {
        int dayCount = getUserDayCount();
        log("每天次数限制，每天总次数:"+day_count+"，当前次数:"+dayCount);
        // Stored counts start at 0, so a day_count of 0 or less blocks the ad outright.
        if(dayCount >= day_count){
            return false;
        }
        if(moreThenMaxShowCount())
            return false;
        // The directory is the external cache path, then the placement key, then a separator.
        String adsDir = GameActHelper.getExternalCacheDirPathStatic() + adsKey + File.separator;
        if(!adsFileExits(adsDir, showMode)){
            return false;
        }
        return true;
    }

    private boolean moreThenMaxShowCount() {
        int userTotal = getUserTotal();
        log("总次数限制，总次数:"+total+"，当前次数:"+userTotal);
        // A total of 0 or less turns this limit off; otherwise the check fails only when the
        // recorded count is above total.
        if(total > 0 && userTotal > total){
            return true;
        }
        return false;
    }

    public int getUserTotal(){
        int total = UserApp.curApp().getSharePrefParamIntValue(getSPPerfix() + "_" + "total", 0);
        return total;
    }

    public void addUserTotal(){
        int total = getUserTotal();
        UserApp.curApp().setSharePrefParamIntValue(getSPPerfix() + "_" + "total", ++total);
    }

    public boolean adsFileExits(String adsDir,int showMode) {
        boolean hasIcon,hasPic;
        hasIcon = fileExist(adsDir, icon);
        hasPic = fileExist(adsDir, pic);
        log("检查"+showMode+"类型广告素材，icon是否存在:"+hasIcon+",大图是否存在:"+hasPic);
        // Mode 1 needs the large picture and mode 0 needs the icon; any other mode passes without
        // either.
        if(showMode == 1){
            if(!hasPic)
                return false;
        }else if(showMode == 0){
            if(!hasIcon)
                return false;
        }
        return true;
    }

    public String getDownloadFileName(String adsDir, String url){
        try{
            // The name is the MD5 of the URL plus ".png", so a file saved under that name can be
            // found again from its URL.
            return adsDir + EncryptUtil.getMD5String(url) + ".png";
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean fileExist(String adsDir, String url){
        // A null or empty URL counts as missing, without checking the file system.
        if(TextUtils.isEmpty(url)){
            return false;
        }
        boolean exist = false;
        try{
            String name = getDownloadFileName(adsDir, url);
            // If the name is null, the File constructor throws NullPointerException, which the
            // catch turns into false.
            File file = new File(name);
            if(file.exists()){
                exist = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return exist;
    }

    @Override
    public String toString() {
        return  title + "广告";
    }

    private final void log(String text){
        UserApp.LogD("ADV-IconAdsView", adsKey+"位置, "+title+"广告, "+text);
    }
}
