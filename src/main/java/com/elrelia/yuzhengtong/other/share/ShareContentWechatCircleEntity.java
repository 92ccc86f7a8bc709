package com.elrelia.yuzhengtong.other.share;

import android.content.Context;
import android.text.TextUtils;

import com.elrelia.yuzhengtong.R;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareContentWechatCircleEntity {

    /**
     * 分享的跳转地址
     */
    public String shareUrl;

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


    public ShareContentWechatCircleEntity() {
    }

    /**
     * The parameters come in the order url, title, image, description, which differs from the
     * field order, so callers must pass the image before the description.
     */
    public ShareContentWechatCircleEntity(String shareUrl, String shareTitle, String shareImageUrl, String shareDescription) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareImageUrl = shareImageUrl;
        this.shareDescription = shareDescription;

    }

    public UMWeb getUMWeb(Context context) {
        // A null or empty link is replaced with the fixed download page and stored back, so a
        // second call sees the default.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "https://downloads.example/appDownload.html";
        }

        // 仅支持 http/https 地址，否则不分享
        UMWeb web = null;
        if (shareUrl.startsWith("http://") || shareUrl.startsWith("https://")) {
            web = new UMWeb(shareUrl);
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = "吃喝玩乐行，尽在豫正通";
            }
            web.setTitle(shareTitle);
            // With no image URL, the launcher icon from resources becomes the thumbnail.
            if (TextUtils.isEmpty(shareImageUrl)) {
                web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
            } else {
                web.setThumb(new UMImage(context, shareImageUrl));
            }
            if (TextUtils.isEmpty(shareDescription)) {
                shareDescription = "";
            }
            web.setDescription(shareDescription);
        }
        return web;
    }
}
