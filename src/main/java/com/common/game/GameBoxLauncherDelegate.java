package com.common.game;

/**
 * <p>
 * 游戏盒子中点击启动游戏的逻辑
 */
public interface GameBoxLauncherDelegate {

    /**
     * 启动游戏
     */
    void onLaunched();

    /**
     * 下载完成
     *
     * @param fileName 本地插件文件名
     */
    void onDownloaded(String fileName);


    /**
     * 启动游戏错误
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    void onError(int errCode, String msg);

}
