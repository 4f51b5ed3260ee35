package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Advert and share of the pay-success screen (online config).
 */
public class PaySuccessAdConfig {
    public String adUrl;
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String shareImgUrl;
}
