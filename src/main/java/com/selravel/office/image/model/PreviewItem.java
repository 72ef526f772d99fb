/*
 * Holds one image URL as the preview library's item and makes it Parcelable, so a list of items
 * can travel in an intent extra to the preview screen and be rebuilt there.
 */
package com.selravel.office.image.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class PreviewItem implements IThumbViewInfo {

    private String url;

    public PreviewItem(String url) {
        this.url = url;
    }

    /**
     * Reads back the one string that writeToParcel writes, which may be null.
     */
    protected PreviewItem(Parcel in) {
        url = in.readString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Parcelable.Creator<PreviewItem> CREATOR = new Parcelable.Creator<PreviewItem>() {
        @Override
        public PreviewItem createFromParcel(Parcel source) {
            return new PreviewItem(source);
        }

        @Override
        public PreviewItem[] newArray(int size) {
            return new PreviewItem[size];
        }
    };
}
