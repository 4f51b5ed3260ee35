package com.solnorix.phantom.plugin.consignor.freight.module.order.handler.operateHandler;

/**
 * Operations on a waybill that OperateActivity confirms; type travels as the "operate_type" extra.
 */
public enum OperateType {
    CANCEL_ORDER("cancel_order"),
    ENSURE_MODIFY("ensure_modify"),
    REFUSE_MODIFY("refuse_modify"),
    WITHDRAW_MODIFY("withdraw_modify"),
    REFUSE_CANCLE("refuse_cancel"),
    WITHDRAW_CANCEL("withdraw_cancel"),
    AGREE_CANCEL("agree_cancel");

    public final String type;

    OperateType(String type) {
        this.type = type;
    }
}
