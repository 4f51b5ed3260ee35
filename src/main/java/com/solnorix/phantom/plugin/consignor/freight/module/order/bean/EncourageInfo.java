package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * Reward for sharing an order.
 */
public class EncourageInfo implements Serializable {
    public double amount;
}
