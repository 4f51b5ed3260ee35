package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

/**
 * Texts of the info-fee refund confirmation, for a refund or a cancelled deal.
 */
public enum ReturnFeeType {
    REFUND("Refund", "Cancel", "The info fee goes back to your wallet."),
    CANCEL("Cancel deal", "Keep", "The deal is cancelled and the info fee goes back to your wallet.");

    public final String leftBtnStr;
    public final String rightBtnStr;
    public final String desc;

    ReturnFeeType(String leftBtnStr, String rightBtnStr, String desc) {
        this.leftBtnStr = leftBtnStr;
        this.rightBtnStr = rightBtnStr;
        this.desc = desc;
    }
}
