/*
 * Stand-in for the photo view library's PhotoViewAttacher (uk.co.senab2.photoview2, not served):
 * only its tap listener interfaces are used here.
 */
package uk.co.senab2.photoview2;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
