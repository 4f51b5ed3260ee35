package com.solnorix.phantom.plugin.consignor.freight.share;

/**
 * What is shared: a titled text with a link and a picture.
 */
public class ShareData {
    public String title;
    public String text;
    public String url;
    public String imageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
