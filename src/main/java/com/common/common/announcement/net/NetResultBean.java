package com.common.common.announcement.net;

/**
 * 公告接口返回结果基类（code、msg），与支付的 NetResultBean 相同
 */
public class NetResultBean extends com.common.pay.NetResultBean {
}
