package com.common.pay;

/**
 * 服务器返回结果基类，code 为 "0" 或 "0000" 表示成功
 */
public class NetResultBean {

    //结果码
    private String code;
    //结果描述
    private String msg;

    /**
     * There is no default here, so this is null when the response carries no code.
     */
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
