/*
 * Local failure codes, each pairing a negative code string with a short English message, kept
 * apart from server result codes.
 */
package com.common.pay;

/**
 * 本地网络错误码，与服务器返回码（"0"、"0000"、"-1"）区分
 */
public enum ErrorCode {
    //网络请求失败
    NET_ERR("-100", "request net fail"),
    //服务器返回数据无法解析
    SERVER_ERR("-200", "server response error");

    public final String code;
    public final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
