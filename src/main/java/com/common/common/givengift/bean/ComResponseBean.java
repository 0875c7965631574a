package com.common.common.givengift.bean;

import com.common.pay.NetResultBean;

/**
 * 赠礼接口返回结果基类，与支付的 NetResultBean 相同（code、msg）
 */
public class ComResponseBean extends NetResultBean {
}
