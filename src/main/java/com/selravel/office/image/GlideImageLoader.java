/*
 * Adapts the preview library's IZoomMediaLoader to Glide. Images and GIFs load by uri, with
 * requests tied to the given Fragment's lifecycle, and MySimpleTarget is told when each load ends
 * so the preview can update. Memory clearing and stop are forwarded to Glide unchanged.
 */
package com.selravel.office.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.selravel.office.R;

public class GlideImageLoader implements IZoomMediaLoader {
    @Override
    public void clearMemory(@NonNull Context c) {
        Glide.get(c).clearMemory();
    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String uri, ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        // The listener only reports; returning false lets Glide still place the GIF or the failure
        // result into imageView itself.
        Glide.with(context)
                .asGif()
                .load(uri)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // No placeholder drawable exists at this point, so null is reported.
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String uri, final ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        // A CustomTarget is used so the bitmap is set by hand after the callback is notified. On
        // failure, onLoadFailed receives the ic_default_image error drawable.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .error(R.drawable.ic_default_image)
                .fitCenter()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        simpleTarget.onResourceReady();
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        simpleTarget.onLoadFailed(placeholder);
                        super.onLoadFailed(placeholder);
                    }

                    // Required by CustomTarget; the bitmap already on imageView is left in place
                    // when the request is cleared.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void onStop(@NonNull Fragment c) {
        Glide.with(c).onStop();
    }
}
