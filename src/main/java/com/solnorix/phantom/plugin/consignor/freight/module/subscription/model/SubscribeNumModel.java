package com.solnorix.phantom.plugin.consignor.freight.module.subscription.model;

import java.io.Serializable;

/**
 * A subscribed route: its name "x_fromId_toId" and the count of its unread cargo messages.
 */
public class SubscribeNumModel implements Serializable, Cloneable {
    public long id;
    public String name;
    public int subscribeMsgCount;

    @Override
    public SubscribeNumModel clone() {
        try {
            return (SubscribeNumModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
