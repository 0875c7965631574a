package com.common.common.givengift.bean;

/**
 * 赠礼商品
 */
public class GivenGift {
    //赠礼流水号
    private String id;
    //商品Id
    private String prodId;
    //商品数量
    private int prodNum;

    public String getId() {
        return id;
    }

    public String getProdId() {
        return prodId;
    }

    public int getProdNum() {
        return prodNum;
    }
}
