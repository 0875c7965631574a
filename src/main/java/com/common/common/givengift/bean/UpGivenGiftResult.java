package com.common.common.givengift.bean;

/**
 * 赠礼发放结果上报项
 */
public class UpGivenGiftResult {
    //赠礼流水号
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
