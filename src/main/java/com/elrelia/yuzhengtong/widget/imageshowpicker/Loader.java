package com.elrelia.yuzhengtong.widget.imageshowpicker;

import android.content.Context;
import android.widget.ImageView;

import app.main.ImageLoader;

/**
 * Loads the picker's thumbnails (local paths or URLs) with Glide, centre-cropped.
 */
public class Loader {

    public void displayImage(Context context, String path, ImageView imageView) {
        ImageLoader.with(context).load(path).centerCrop().into(imageView);
    }
}
