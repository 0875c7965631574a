/*
 * Holds the list of RefundProduct entries carried by a refund-product query response; the list
 * stays null until it is set.
 */
package com.common.pay.response;

import java.util.ArrayList;

public class RefundProductData {
	private ArrayList<RefundProduct> refundOrderList;

	public ArrayList<RefundProduct> getRefundOrderList() {
		return refundOrderList;
	}

	public void setRefundOrderList(ArrayList<RefundProduct> refundOrderList) {
		this.refundOrderList = refundOrderList;
	}

}
