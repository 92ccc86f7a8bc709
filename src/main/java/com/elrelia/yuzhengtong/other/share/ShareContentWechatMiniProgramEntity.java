/*
 * Builds a WeChat mini-program share for the Umeng SDK. getUMMin returns null unless both an image
 * URL and a page path are set. When both are set, it stores a default title and description into
 * the fields where these are empty. It then builds a UMMin on a fixed web URL, with the thumbnail,
 * path and the mini-program user name taken from AppConstants.
 */
package com.elrelia.yuzhengtong.other.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.main.AppConstants;

public class ShareContentWechatMiniProgramEntity {



    /**
     * 分享的标题
     */
    public String shareTitle;

    /**
     * 分享的描述
     */
    public String shareDescription;

    /**
     * 分享的配图
     */
    public String shareImageUrl;
    /**
     * 分享的小程序路径
     */
    public String sharePath;



    /**
     * The parameters come in the order image, title, description, path, which callers must follow.
     */
    public ShareContentWechatMiniProgramEntity( String shareImageUrl, String shareTitle,String shareDescription,String sharePath) {
        this.shareImageUrl = shareImageUrl;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.sharePath = sharePath;
    }

    public UMMin getUMMin(Context context) {
        // Both null checks run before any default is written, so a null return leaves every field
        // unchanged.
        if (TextUtils.isEmpty(shareImageUrl)) {
            return null;
        }

        if (TextUtils.isEmpty(sharePath)){
            return null;
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "吃喝玩乐行，尽在豫正通";
        }

        if (TextUtils.isEmpty(shareDescription)) {
            shareDescription = "";
        }
        UMMin umMin = new UMMin("https://downloads.example/appDownload.html");
        umMin.setThumb(new UMImage(context, shareImageUrl));
        umMin.setTitle(shareTitle);
        umMin.setDescription(shareDescription);
        umMin.setPath(sharePath);
        umMin.setUserName(AppConstants.MINI_PROGRAM_USER_NAME);

        return umMin;
    }
}
