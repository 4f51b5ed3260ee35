package com.solnorix.phantom.plugin.consignor.freight.module.order.bean;

import java.io.Serializable;

/**
 * A company the consignor may bill through; id "0" is personal.
 */
public class BindCompanyInfo implements Serializable {
    public String companyId;
    public String companyName;
}
