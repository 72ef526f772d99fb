/*
 * Stand-in for the image preview library's IThumbViewInfo (com.previewlibrary, not served):
 * one image of the preview.
 */
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /**
     * The library's interface also declares getBounds, absent here.
     */
    String getUrl();
}
