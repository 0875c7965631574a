/*
 * Response wrapper that adds a refund-product data payload to the fields inherited from
 * NetResultBean.
 */
package com.common.pay.response;

import com.common.pay.NetResultBean;

public class PayQryRefundProductOut extends NetResultBean {
	private RefundProductData data;

	public RefundProductData getData() {
		return data;
	}

	public void setData(RefundProductData data) {
		this.data = data;
	}
}
