/*
 * Given-gift query response: the inherited code and msg plus a GivenGiftData payload.
 */
package com.common.common.givengift.bean;

public class PayQryGivenGiftOut extends ComResponseBean {

    private GivenGiftData data;

    public GivenGiftData getData() {
        return data;
    }

    public void setData(GivenGiftData data) {
        this.data = data;
    }
}
