package com.solnorix.phantom.plugin.consignor.freight.module.account;

/**
 * The signed-in user's full profile: the ids and the user's city.
 */
public class UserProfile {
    public long id;
    public int domainId;
    public long cityId;
}
