/*
 * Wraps Glide so callers configure image loads through two small types. Requests holds a
 * RequestManager from Glide.with for a view, context or fragment, so loads follow that owner's
 * lifecycle; Request holds a RequestBuilder that each option method replaces with the builder
 * Glide returns, before into(view) starts the load. The getRequestManager overloads do the same as
 * the matching with overloads, and getRequestManager() and getBuilder() hand out the underlying
 * Glide objects for options not wrapped here.
 */
package app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Entry to Glide for the app's images. {@code with(...)} / {@code getRequestManager(...)} give a
 * {@link Requests} bound to the view's or context's lifecycle; {@code load(url)} then gives a
 * {@link Request} to configure and {@code into(imageView)}.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static Requests with(@NonNull View view) {
        return new Requests(Glide.with(view));
    }

    public static Requests with(@NonNull Context context) {
        return new Requests(Glide.with(context));
    }

    public static Requests with(@NonNull Fragment fragment) {
        return new Requests(Glide.with(fragment));
    }

    public static Requests getRequestManager(@NonNull View view) {
        return with(view);
    }

    public static Requests getRequestManager(@NonNull Context context) {
        return with(context);
    }

    public static Requests getRequestManager(@NonNull Fragment fragment) {
        return with(fragment);
    }

    /** A Glide RequestManager: starts loads. */
    public static final class Requests {

        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        public RequestManager getRequestManager() {
            return manager;
        }

        /** Loads a URL, file path, Uri, File or drawable resource. */
        public Request load(@Nullable Object model) {
            return new Request(manager.load(model));
        }
    }

    /** A Glide RequestBuilder for one image. */
    public static final class Request {

        /**
         * Not final: every option method reassigns it with the builder Glide returns, so the chain
         * works whether Glide changes the builder in place or returns a new one.
         */
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        public RequestBuilder<Drawable> getBuilder() {
            return builder;
        }

        public Request placeholder(@DrawableRes int resId) {
            builder = builder.placeholder(resId);
            return this;
        }

        public Request error(@DrawableRes int resId) {
            builder = builder.error(resId);
            return this;
        }

        public Request centerCrop() {
            builder = builder.centerCrop();
            return this;
        }

        public Request circleCrop() {
            builder = builder.circleCrop();
            return this;
        }

        public Request transform(@NonNull Transformation<Bitmap> transformation) {
            builder = builder.transform(transformation);
            return this;
        }

        @SafeVarargs
        public final Request transform(@NonNull Transformation<Bitmap>... transformations) {
            builder = builder.transform(transformations);
            return this;
        }

        /** A light grey placeholder and error image with centre crop. */
        public Request applyDefaultOptions() {
            // One grey drawable serves as both the placeholder and the error image; the leading FF
            // makes the colour fully opaque.
            Drawable grey = new ColorDrawable(0xFFEEEEEE);
            builder = builder.placeholder(grey).error(grey).centerCrop();
            return this;
        }

        /** Same as {@link #applyDefaultOptions()}. */
        public Request defaultOptions() {
            return applyDefaultOptions();
        }

        public ViewTarget<ImageView, Drawable> into(@NonNull ImageView view) {
            // Starts the load; Glide clears any earlier request on the same ImageView, and the
            // returned target can be used to clear this one.
            return builder.into(view);
        }
    }
}
