/*
 * Holds a share title, description, image and link, bound by Gson to the share_title, share_desc,
 * share_img and share_href keys.
 */
package com.pribelio.usereasyhin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 分享信息实体
 */

public class ShareInfo {

    @SerializedName("share_title")
    public String title;

    @SerializedName("share_desc")
    public String desc;

    @SerializedName("share_img")
    public String image;

    @SerializedName("share_href")
    public String url;

    @Override
    public String toString() {
        return "title:" + title + ", desc:" + desc + ", image:" + image + ", url:" + url;
    }
}
