/*
 * Full-screen image gallery screen. It reads an image URL array and a start index from the
 * "bundle" extra of its launching intent and passes them to an ImageGalleryViewPager sized to the
 * screen height. It then moves the pager to the start index. The layout's own navigation icon
 * finishes the activity, and onDestroy releases the pager so its auto-play timer and image views
 * are torn down.
 */
package com.alsaria.android.foundation.business.imagegallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Arrays;

/**
 * Activity
 * 图片画廊
 */
public class ImageGalleryActivity extends LvmmBaseActivity {

    private ImageGalleryViewPager galleryViewPager;
    private String[] imageUrls;
    /**
     * Start index read from the extra; it stays 0 when the intent or bundle is missing, because
     * getInt defaults to 0.
     */
    private int position; //定位到那一张图

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        new ActionBarView(this, true).hideActionBar();
        findViewById(R.id.navigationIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                imageUrls = bundle.getStringArray("images");
                position = bundle.getInt("position");
                AppLogger.logInfo("images size is:" + (imageUrls == null ? 0 : imageUrls.length) + "  position is:" + position);
            }
        }
        setupViewPager();
    }

    private void setupViewPager() {
        galleryViewPager = (ImageGalleryViewPager) findViewById(R.id.image_gallery_top);
        galleryViewPager.setPagerHeight(DisplayUtils.getScreenHeight(this));
        // Auto-play is off, and scale type 1 wraps each image at its natural size instead of
        // cropping it; a null array makes the pager show its default picture.
        galleryViewPager.setImages(imageUrls == null ? null : Arrays.asList(imageUrls), false, 1);
        // Index 0 is already current after setImages, so only a later start index needs a jump.
        if (galleryViewPager.getViewPager() != null && position > 0) {
            galleryViewPager.getViewPager().setCurrentItem(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(galleryViewPager != null) {
            galleryViewPager.release();
            galleryViewPager = null;
        }
    }
}
