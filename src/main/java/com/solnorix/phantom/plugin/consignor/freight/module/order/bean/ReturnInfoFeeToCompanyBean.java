package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * A refund of an info fee; type 0/1 opens the refund screen, -1 is done.
 */
public class ReturnInfoFeeToCompanyBean implements Serializable {
    public String oldDealId;
    public String dealId;
    public String source;
    public double amount;
    public int type;
}
