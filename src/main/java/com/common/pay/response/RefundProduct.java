/*
 * Refunded product entry: the order number and product id start as empty strings, and the quantity
 * starts at 1.
 */
package com.common.pay.response;

/**
 * 退款商品
 */
public class RefundProduct {
	//订单号
	private String orderNo = "";
	//商品Id
	private String prodId = "";
	//商品数量
	private int prodNum = 1;

	public String getOrderNo() {
		return orderNo;
	}

	public String getProdId() {
		return prodId;
	}

	public int getProdNum() {
		return prodNum;
	}
}
