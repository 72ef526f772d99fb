/*
 * Stand-in for the image preview library's BasePhotoFragment (com.previewlibrary, not served):
 * one preview page, a PhotoView whose image the app's loader fills (GIFs through displayGifImage).
 */
package com.previewlibrary.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import uk.co.senab2.photoview2.PhotoView;

public class BasePhotoFragment extends Fragment {

    private static final String KEY_ITEM = "key_item";

    protected PhotoView imageView;

    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass, IThumbViewInfo item) {
        BasePhotoFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            fragment = new BasePhotoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library's page inflates a layout with a loading indicator next to the image; this
        // stub builds a bare PhotoView, so onResourceReady below has nothing to hide and does
        // nothing.
        imageView = new PhotoView(getContext());
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IThumbViewInfo item = getArguments().getParcelable(KEY_ITEM);
        MySimpleTarget target = new MySimpleTarget() {
            @Override
            public void onResourceReady() {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
        };
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (item.getUrl().toLowerCase().endsWith(".gif")) {
            loader.displayGifImage(this, item.getUrl(), imageView, target);
        } else {
            loader.displayImage(this, item.getUrl(), imageView, target);
        }
    }

    @Override
    public void onStop() {
        ZoomMediaLoader.getInstance().getLoader().onStop(this);
        super.onStop();
    }
}
