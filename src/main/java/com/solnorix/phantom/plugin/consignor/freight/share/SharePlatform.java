package com.solnorix.phantom.plugin.consignor.freight.share;

/**
 * Where a share goes: a chat or the moments feed.
 */
public enum SharePlatform {
    Wechat, WechatMoments
}
