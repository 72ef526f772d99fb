/*
 * Stand-in for the image preview library's MySimpleTarget (com.previewlibrary, not served):
 * what an image loader reports back to the preview page.
 */
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
