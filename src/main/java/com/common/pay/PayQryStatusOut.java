/*
 * Extends NetResultBean with a result list of PayQryStatus entries, which stays null until
 * setResult is called.
 */
package com.common.pay;

import java.util.ArrayList;

public class PayQryStatusOut extends NetResultBean{

    private ArrayList<PayQryStatus> result;

    public ArrayList<PayQryStatus> getResult() {
        return result;
    }

    public void setResult(ArrayList<PayQryStatus> result) {
        this.result = result;
    }
}
