package com.common.ad;

/**
 * 信息流广告数据结构的类型（广告层放在 FeedAdsInfo 内容的 "type" 下）：
 * DATA 只有素材地址和文字，DATA_VIEW 带广告平台的视图，DATA_VIEW_ADMOB 带 admob 一类的原生视图
 */
public enum FeedAdsType {
    DATA,
    DATA_VIEW,
    DATA_VIEW_ADMOB
}
