/*
 * Adds sharing through the UMeng share SDK on top of MyActivity: web pages go to the WeChat
 * moments platform and mini-programs to the WeChat chat platform. Each share builds its media from
 * a model object and returns quietly when the model yields none. Only success reaches the caller's
 * ShareCallback; errors and cancellations are reported with showMessage instead. onActivityResult
 * forwards results to UMShareAPI so the SDK can finish its flow after control returns from the
 * other app.
 */
package com.elrelia.yuzhengtong.common;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import com.elrelia.yuzhengtong.other.share.ShareContentWechatMiniProgramEntity;

import app.share.model.ShareCallback;
import app.share.model.ShareMiniProgram;
import app.share.model.ShareWebPage;

public abstract class MyShareActivity extends MyActivity {


    /**
     * Shares the default content of a freshly built ShareWebPage.
     */
    public void shareWeb(ShareCallback callback) {
        shareWebPage(null, callback);
    }


    /**
     * Empty hook that subclasses may override.
     */
    public void onShareReady() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void shareWebPage(ShareWebPage shareWebPage, ShareCallback callback) {
        ShareAction mShareAction = new ShareAction(this);
        UMWeb umWeb = null;
        // A null model is replaced by a default ShareWebPage, so shareWeb and shareWebPage with
        // null behave the same.
        if (shareWebPage == null) {
            shareWebPage = new ShareWebPage();
        }

        umWeb = shareWebPage.buildWebMedia(this);
        // No media means no share and no callback at all.
        if (null == umWeb) {
            return;
        }

        mShareAction
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // The callback is optional; with null the result is ignored.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // On error or cancel the callback is not called, so callers only ever hear
                        // about success.
                        showMessage("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        showMessage("分享取消");
                    }
                })
                .share();
    }

    /**
     * Mini-program share of the older screens, from their share entity.
     */
    public void share(ShareContentWechatMiniProgramEntity content, ShareCallback callback) {
        // A null entity does nothing; its image URL, title, description and path are passed in
        // that order to ShareMiniProgram.
        if (content != null) {
            shareMiniProgram(new ShareMiniProgram(content.shareImageUrl, content.shareTitle,
                    content.shareDescription, content.sharePath), callback);
        }
    }

    public void shareMiniProgram(ShareMiniProgram shareMiniProgram, ShareCallback callback) {
        if (shareMiniProgram == null) {
            return;
        }
        UMMin umMin = null;
        umMin = shareMiniProgram.buildMiniProgram(this);
        // Same quiet return as the web share when no media can be built.
        if (umMin == null) {
            return;
        }
        new ShareAction(this)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        showMessage("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        showMessage("分享取消");
                    }
                }).share();

    }
}
