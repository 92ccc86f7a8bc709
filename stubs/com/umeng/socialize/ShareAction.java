// Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served). The share goes
// nowhere: share() logs what would be shared, then reports onStart and onResult, as the platform
// does when the user completes a share.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

/** One share: what, to which platform, with which listener. */
public class ShareAction {

    private final Activity mActivity;
    private Object mMedia;
    private String mText;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share to " + mPlatform + ": " + (mMedia instanceof BaseMediaObject
                ? ((BaseMediaObject) mMedia).getTitle() + " " + ((BaseMediaObject) mMedia).toUrl() : mText));
        if (mListener == null) {
            return;
        }
        UMShareListener listener = mListener;
        SHARE_MEDIA platform = mPlatform;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onResult(platform);
        });
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Object getMedia() {
        return mMedia;
    }

    public String getText() {
        return mText;
    }
}
