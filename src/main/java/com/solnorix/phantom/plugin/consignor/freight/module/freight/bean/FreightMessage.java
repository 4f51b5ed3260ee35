package com.solnorix.phantom.plugin.consignor.freight.module.freight.bean;

/**
 * A message of the find-freight list; it can also be handed to the call chooser.
 */
public class FreightMessage extends Message implements MS2MessageInterface {

    @Override
    public long getUserId() {
        return userId;
    }

    @Override
    public String getAttachmentFolderUrl() {
        return attachmentFolderUrl;
    }
}
