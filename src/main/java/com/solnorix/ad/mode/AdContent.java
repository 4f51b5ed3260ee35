/*
 * Serializable ad record parsed from JSON, with the url, link and name keys mapped to picUrl,
 * linkUrl and adName. Two records are equal when id, picUrl, linkUrl and content all match, with
 * null matching only null. hashCode joins the same four fields into one string, so equal records
 * hash alike.
 */
package com.solnorix.ad.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告内容
 */
public class AdContent implements Serializable {

  @SerializedName("url")
  public String picUrl; // 图片链接地址

  @SerializedName("link")
  public String linkUrl; // 链接地址

  /**
   * 广告ID
   */
  public long id;

  @SerializedName("name")
  public String adName; // 广告名称

  public int length; // 广告长度
  public String content; // 广告内容
  public int width; // 图片宽度
  public int height; // 图片高度

  public int regionId; // 区域ID

  public String advTypeId; // 广告位类型

  public String startTime; // 投放开始时间

  public String expireTime; // 投放结束时间

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof AdContent) {
      AdContent item = (AdContent) obj;
      String itemPicUrl = item.picUrl;
      String itemLinkUrl = item.linkUrl;
      String itemContent = item.content;
      boolean picUrlEquals = itemPicUrl != null ? itemPicUrl.equals(picUrl) : picUrl == null;
      boolean linkUrlEquals = itemLinkUrl != null ? itemLinkUrl.equals(linkUrl) : linkUrl == null;
      boolean xContentEquals =
          itemContent != null ? itemContent.equals(content) : content == null;
      return item.id == id && picUrlEquals && linkUrlEquals && xContentEquals;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null field contributes the text "null" to the joined string.
    return (id + "" + linkUrl + "" + content + "" + picUrl).hashCode();
  }
}
