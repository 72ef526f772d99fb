/*
 * Stand-in for the image preview library's GPreviewActivity (com.previewlibrary, not served):
 * a pager of the page fragment class, opened at the given index, with a dot or number indicator.
 */
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {

    static final String KEY_IMAGES = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_FRAGMENT = "className";

    private ArrayList<IThumbViewInfo> images;
    private TextView numberIndicator;
    private LinearLayout dotIndicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        GPreviewBuilder.IndicatorType type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra(KEY_TYPE);
        final Class<? extends BasePhotoFragment> fragmentClass =
                (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra(KEY_FRAGMENT);
        int position = getIntent().getIntExtra(KEY_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (type == GPreviewBuilder.IndicatorType.Number) {
            numberIndicator = new TextView(this);
            numberIndicator.setTextColor(Color.WHITE);
            root.addView(numberIndicator, bottom);
        } else {
            dotIndicator = new LinearLayout(this);
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < images.size(); i++) {
                LinearLayout.LayoutParams dot = new LinearLayout.LayoutParams(size, size);
                dot.setMargins(size / 2, size, size / 2, size);
                dotIndicator.addView(new View(this), dot);
            }
            root.addView(dotIndicator, bottom);
        }
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return BasePhotoFragment.getInstance(fragmentClass, images.get(i));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showIndicator(i);
            }
        });
        pager.setCurrentItem(position);
        showIndicator(pager.getCurrentItem());
        setContentView(root);
    }

    private void showIndicator(int current) {
        if (numberIndicator != null) {
            numberIndicator.setText((current + 1) + "/" + images.size());
        } else {
            for (int i = 0; i < dotIndicator.getChildCount(); i++) {
                dotIndicator.getChildAt(i).setBackgroundColor(i == current ? Color.WHITE : Color.GRAY);
            }
        }
    }

    /**
     * Finishes at once, while the library's transformOut first plays an exit animation on the
     * current image.
     */
    public void transformOut() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
    }
}
