package com.common.pay;

/**
 * 网络请求回调接口
 */
public interface NetCallback<T> {
    /**
     * 请求成功
     *
     * @param data 返回的数据
     */
    public void onSuccess(T data);

    /**
     * 请求失败
     *
     * @param code      错误码
     * @param errorInfo 可能为空
     */
    public void onFailed(String code, String errorInfo);
}
