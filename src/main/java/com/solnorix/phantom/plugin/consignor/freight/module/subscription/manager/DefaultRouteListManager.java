/*
 * Concrete route list manager that adds nothing to the behavior inherited from RouteListManager.
 */
package com.solnorix.phantom.plugin.consignor.freight.module.subscription.manager;

public class DefaultRouteListManager extends RouteListManager {
}
