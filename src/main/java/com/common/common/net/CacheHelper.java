/*
 * Thin facade that passes every cache call to one CacheUtil, created on first use and kept by this
 * helper object. The common-cache methods fix the table name to "ct_common_cache".
 */
package com.common.common.net;

import java.util.Map;

public class CacheHelper {

    CacheUtil cacheUtil = null;
    /**
     * The first call creates the CacheUtil, and later calls on the same helper reuse it.
     */
    public CacheUtil getCacheUtil(){
        if(null == cacheUtil){
            cacheUtil = new CacheUtil();
        }
        return cacheUtil;
    }

    /**
     * 执行URL
     * @param url 缓存的url
     * @param params 参数
     * @return 返回执行结果
     */
    public Object executeCacheUrl(String url,Map<String,Object> params){return getCacheUtil().executeCacheUrl(url, params);}
    public Object executeCacheUrl(String url){
        return getCacheUtil().executeCacheUrl(url);
    }

    public boolean isCacheTableInited(String tableName){
        return getCacheUtil().isTableInited(tableName);
    }

    /**
     * 保存键值对缓存
     */
    public void putToCache(String tableName,String group,String key,Object value,long cacheTime) {
        getCacheUtil().putToCache(tableName,group,key,value,cacheTime);
    }

    /**
     * 从指定的表中读取键值对数据
     * @param tableName 表名
     * @param key 键
     * @return value
     */
    public Object getFromCache(String tableName,String key){
        return getCacheUtil().getFromCache(tableName,key);
    }

    /**
     * 从指定的表中删除指定键值
     * @param table 表名
     * @param group 分组名，可以不传
     * @param key 键值
     */
    public void removeFromCache(String table,String group,String key){
        getCacheUtil().removeFromCache(table,group,key);
    }

    /**
     * 使用全局缓存表存储运行时的各类信息
     */
    public Object getCommonCache(String key) {
        // Reads the same table that putCommonCache writes, so a key stored there can be read back
        // here.
        return getFromCache("ct_common_cache", key);
    }
    public void putCommonCache(String key, Object value) {
        // Passes no group and a cacheTime of 0L, so CacheUtil decides what these values mean.
        putToCache("ct_common_cache", null, key, value, 0l);
    }
}
