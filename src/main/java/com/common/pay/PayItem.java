/*
 * One product entry; sku starts as an empty string until it is populated.
 */
package com.common.pay;

/**
 * payConfig.json 中的一个商品配置
 */
public class PayItem {

    //商品Id
    private String sku = "";

    public String getSku() {
        return sku;
    }
}
