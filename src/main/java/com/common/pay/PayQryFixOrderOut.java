/*
 * Extends NetResultBean with a list of PayQryFixOrder entries, stored as given and null until
 * setListFixOrder is called.
 */
package com.common.pay;

import java.util.ArrayList;

public class PayQryFixOrderOut extends NetResultBean{

    private ArrayList<PayQryFixOrder> listFixOrder;

    public ArrayList<PayQryFixOrder> getListFixOrder() {
        return listFixOrder;
    }

    public void setListFixOrder(ArrayList<PayQryFixOrder> listFixOrder) {
        this.listFixOrder = listFixOrder;
    }
}
