package com.solnorix.phantom.plugin.consignor.freight.module.account;

/**
 * The signed-in user: ids and the client id.
 */
public class SimpleProfile {
    public long id;
    public int domainId;
    public String clientId;
}
