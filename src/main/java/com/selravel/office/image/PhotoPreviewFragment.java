/*
 * Shows a single image page on top of BasePhotoFragment and adds a save-to-gallery action and
 * tap-to-close behaviour. A long press on the inherited imageView opens a bottom popup, and its
 * save button writes the displayed drawable as a JPEG into MediaStore. Taps play the
 * GPreviewActivity exit transition, either on the whole view or only on the photo, depending on
 * the isSingleFling argument.
 */
package com.selravel.office.image;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.view.BasePhotoFragment;
import com.selravel.office.R;
import com.ycbjie.webviewlib.utils.ToastUtils;

import java.io.IOException;
import java.io.OutputStream;

import uk.co.senab2.photoview2.PhotoViewAttacher;

public class PhotoPreviewFragment extends BasePhotoFragment {

    private void showSavePopup(View view) {
        View viewPop = View.inflate(getContext(), R.layout.popwindow, null);
        // Full width and sized to its content. Passing focusable true lets the popup take focus,
        // so the back key dismisses it.
        final PopupWindow popupWindow = new PopupWindow(
                viewPop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 在底部弹出
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        Button save_photo = viewPop.findViewById(R.id.popwin_save_img);
        Button cancel_photo = viewPop.findViewById(R.id.popwin_cancel_img);
        save_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean result is ignored because saveImageToGallery shows its own toast.
                saveImageToGallery(imageView);
                popupWindow.dismiss();
            }
        });
        cancel_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Inserts an empty JPEG row into MediaStore, then streams the bitmap into it. It returns false
     * without a toast when nothing is displayed or the insert fails.
     */
    public static boolean saveImageToGallery(ImageView view) {
        Uri fileUri = null;
        try {
            Drawable image = view.getDrawable();
            if (image == null) {
                return false;
            }

            ContentValues values = new ContentValues();
            // Only the MIME type is set; the other columns are left to MediaStore.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            fileUri = view.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (fileUri == null) {
                Log.e("SealSaveImg", "fileUri == null");
                return false;
            }

            OutputStream os = view.getContext().getContentResolver().openOutputStream(fileUri);
            try {
                // A GIF contributes only its first frame, since JPEG holds a single image; every
                // other drawable is read as a BitmapDrawable.
                Bitmap bitmap = image instanceof GifDrawable ? ((GifDrawable) image).getFirstFrame() : ((BitmapDrawable) image).getBitmap();
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            } finally {
                // The stream is closed even if compress throws, before any broadcast goes out.
                os.close();
            }

            // The broadcast lets gallery apps notice the new picture.
            view.getContext().sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", fileUri));
            ToastUtils.showToast("保存成功");
            return true;
        } catch (IOException e) {
            // Deletes the row inserted above so no blank entry remains after a failed write.
            if (fileUri != null) {
                view.getContext().getContentResolver().delete(fileUri, null, null);
            }
            ToastUtils.showToast("保存失败");
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up ToastUtils before saveImageToGallery can show a toast.
        ToastUtils.init(getActivity().getApplication());
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSavePopup(v);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });

        // Needs the fragment arguments to be present.
        boolean isSingleFling = getArguments().getBoolean("isSingleFling");
        if (isSingleFling) {
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {

                }
            });
            // A tap anywhere on the view closes the preview with the exit animation.
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    ((GPreviewActivity) getActivity()).transformOut();
                }
            });
        } else {
            // Here only taps on the photo close the preview; taps outside it do nothing.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    ((GPreviewActivity) getActivity()).transformOut();
                }

                @Override
                public void onOutsidePhotoTap() {

                }
            });
        }

    }


}
