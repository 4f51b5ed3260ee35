package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

import java.io.Serializable;

/**
 * A cargo message as the call chooser and the detail pages see it: its id, its owner and how the
 * owner is shown.
 */
public interface MS2MessageInterface extends Serializable {
    long getId();

    long getUserId();

    int getDomainId();

    String getUserDisplayName();

    String getAttachmentFolderUrl();
}
