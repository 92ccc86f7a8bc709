// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** An image to share: a URL, a drawable resource, a file or a bitmap. */
public class UMImage {

    private final Context context;
    private final Object source;

    public UMImage(Context context, String url) {
        this.context = context;
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.source = resId;
    }

    public UMImage(Context context, File file) {
        this.context = context;
        this.source = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.source = bitmap;
    }

    public Context getContext() {
        return context;
    }

    /** The URL, resource id, file or bitmap given. */
    public Object getSource() {
        return source;
    }
}
