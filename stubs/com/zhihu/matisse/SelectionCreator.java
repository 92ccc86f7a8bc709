// Stand-in for com.zhihu.matisse.SelectionCreator (Matisse media picker; see Matisse.java).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/** Picker options; {@link #forResult(int)} "opens" the picker. */
public final class SelectionCreator {

    private static final String TAG = "Matisse";

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    /**
     * The argument is ignored here, as it is by countable, restrictOrientation, thumbnailScale,
     * theme, imageEngine and spanCount below; Matisse keeps each in its selection settings.
     */
    public SelectionCreator showSingleMediaType(boolean single) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        mCaptureStrategy = strategy;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * The value is stored but never read or checked here. Matisse throws for a value below one,
     * while forResult here always picks exactly one image.
     */
    public SelectionCreator maxSelectable(int max) {
        mMaxSelectable = max;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator theme(int themeId) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        return this;
    }

    public SelectionCreator spanCount(int count) {
        return this;
    }

    /**
     * Stands for the user picking one image: writes a small PNG to the cache dir and, on the next
     * main-loop turn, hands RESULT_OK with its path and URI to the caller's onActivityResult.
     */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        Fragment fragment = mMatisse.getFragment();
        Intent data = new Intent();
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        try {
            File file = writePickedImage(activity);
            uris.add(Uri.fromFile(file));
            paths.add(file.getAbsolutePath());
        } catch (IOException e) {
            Log.w(TAG, "cannot write the picked image", e);
            return;
        }
        data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
        data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        // Matisse starts its picker activity for a result. This stub posts the result itself, so
        // the caller's onActivityResult runs after forResult has returned, and a failed write
        // delivers nothing at all.
        new Handler(Looper.getMainLooper()).post(() -> deliver(activity, fragment, requestCode, data));
    }

    private static void deliver(Activity activity, Fragment fragment, int requestCode, Intent data) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (fragment != null) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
            }
            return;
        }
        try {
            // Activity#onActivityResult is protected; called like the system would.
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the picker result", e);
        }
    }

    /** A 256x256 PNG (a two-colour test picture) in cacheDir/matisse. */
    private static File writePickedImage(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "matisse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(46, 133, 223));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(128, 128, 80, paint);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
