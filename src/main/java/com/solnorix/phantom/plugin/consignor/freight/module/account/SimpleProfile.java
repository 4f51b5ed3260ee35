package com.solnorix.phantom.plugin.consignor.freight.module.account;

/**
 * The signed-in user: ids, the client id, and the user's city.
 */
public class SimpleProfile {
    public long id;
    public int domainId;
    public String clientId;
    public long cityId;
}
