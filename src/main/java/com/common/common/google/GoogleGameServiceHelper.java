/*
 * Static facade over a GoogleGameServiceProvider for sign-in, leaderboards and achievements. It
 * looks up the provider through Router on every call and keeps no state of its own. The host
 * activity supplies lifecycle events: init with the Activity, onResume from the activity's
 * onResume, and onActivityResult from its result callback. When no provider is found, actions do
 * nothing and queries return defaults: 0 for account status, an empty string for user info, and
 * false for the achievements entrance.
 */
package com.common.common.google;

import android.app.Activity;
import android.content.Intent;

import com.common.route.google.GoogleGameServiceProvider;
import com.fendarel.Router;

public class GoogleGameServiceHelper {

    /**
     *  初始化游戏服务
     * @param context 当前Activity
     */
    public static void init(Activity context){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.init(context);
        }
    }

    /**
     *  onResume调用
     */
    public static void onResume(){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.onResume();
        }
    }

    /**
     *  获取当前用户登录状态，无服务时返回0
     */
    public static int getAccountStatus(){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            return provider.getAccountStatus();
        }
        return 0;
    }

    /**
     *  获取当前登录用户信息，无服务时返回空字符串
     */
    public static String getUserInfo(){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            return provider.getUserInfo();
        }
        return "";
    }

    /**
     *  登陆
     */
    public static void signIn(){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.signIn();
        }
    }

    /**
     *  登出
     */
    public static void signOut(){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.signOut();
        }
    }

    /**
     * 更新分数
     * @param leaderboardName  排行榜名字
     * @param socre 更新的分数
     */
    public static void updateScore(String leaderboardName, int socre){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.updateScore(leaderboardName, socre);
        }
    }

    /**
     * 显示排行榜
     * @param leaderboardName  需要显示的排行榜名字
     */
    public static void showLeaderboards(String leaderboardName, int requestCode){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.showLeaderboards(leaderboardName, requestCode);
        }
    }

    /**
     * onActivityResult  请在Activiy的onActivityResult中调用
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 解锁成就
     * @param achievementId 成就ID
     */
    public static void unlockAchievements(int inciSteps, String achievementId, int increaseOrComplete){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.unlockAchievements(inciSteps, achievementId, increaseOrComplete);
        }
    }

    /**
     * 显示成就
     */
    public static void showAchievements(){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            provider.showAchievements();
        }
    }

    /**
     * 是否展示成就显示入口，无服务时返回false
     */
    public static boolean getShowAchievementsEntrance(){
        GoogleGameServiceProvider provider = Router.getInstance().getSingleProvider(GoogleGameServiceProvider.class);
        if(provider != null){
            return provider.getShowAchievementsEntrance();
        }
        return false;
    }

}
