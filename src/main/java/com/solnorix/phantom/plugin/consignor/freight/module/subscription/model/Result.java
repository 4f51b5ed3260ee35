package com.solnorix.phantom.plugin.consignor.freight.module.subscription.model;

/**
 * Answer to a route deletion; the caller reads no field of it.
 */
public class Result {
}
