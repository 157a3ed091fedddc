/*
 * Shows a brand's banner image followed by every album image in a ViewPager, with a
 * "current/total" counter capped at 10. bindBanner flattens the albums' image URLs and fillPager
 * prepends the banner URL, builds up to 10 image pages and adds one trailing "next" page. Swiping
 * onto that trailing page snaps back one page and opens the album screen with the stored albums.
 * The field images is shared by the page listener, createPageView and the click listener, and
 * stays null until a non-empty list is bound.
 */
package com.alsaria.ticket.brandHallMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.uikit.adapter.SimplePagerAdapter;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientImageBaseVo;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.bean.brandHall.BrandTicketInfoVo;
import com.alsaria.ticket.view.VideoImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BrandBannerView extends FrameLayout {

    private ViewPager pager;

    private TextView pageCounter;

    /**
     * Full URL list including the banner at index 0 when present, not capped at 10; createPageView
     * indexes into it by page position.
     */
    private List<String> images;

    /**
     * Kept only to be handed to the album screen on click.
     */
    private ArrayList<BrandTicketInfoVo> albums;

    public BrandBannerView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.brand_detail_banner_layout, this);
        pager = findViewTyped(R.id.banner_pager);
        pageCounter = findViewTyped(R.id.pages_view);

        // With 3 images, pages 0 to 2 are images and page 3 is the next view; selecting 3 equals
        // images.size(), so the pager returns to 2 and the album opens. With 15 images the next
        // view sits at position 10, caught by the position > 9 test.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
                if (position == images.size() || position > 9) {
                    pager.setCurrentItem(position - 1);
                    createAlbumClickListener().onClick(null);
                }
            }

            /**
             * 页面指示器
             */
            private void updatePageIndicator(int position) {
                // E.g. 15 images on position 10: shown is 10, current is min(11, 10) = 10, giving
                // "10/10" on the trailing page.
                int shown = Math.min(images.size(), 10);
                int current = Math.min(position + 1, shown);
                String indicator = current + "/" + shown;
                pageCounter.setText(indicator);
            }
        });
    }

    /**
     * Image URLs are collected in album order using each image's compressed URL; videos are passed
     * as null, so page 0 is always a plain clickable ImageView here.
     */
    public void bindBanner(String bannerImageUrl,
                           ArrayList<BrandTicketInfoVo> albums) {
        this.albums = albums;
        List<String> images = new ArrayList<>();
        if (!CollectionUtils.isEmpty(albums)) {
            for (BrandTicketInfoVo album : albums) {
                if (CollectionUtils.isEmpty(album.imageList)) {
                    continue;
                }
                for (ClientImageBaseVo imageVO : album.imageList) {
                    images.add(imageVO.getCompressPicUrl());
                }
            }
        }
        fillPager(bannerImageUrl, images, null);
    }

    /**
     * Adds the banner URL into the caller's list at index 0, so the list is changed in place.
     */
    private void fillPager(String bannerUrl, List<String> imageUrls,
                           List<ClientTicketProductVo.ClientVideoVo> videoUrls) {
        if (imageUrls == null) {
            return;
        }
        if (!TextUtils.isEmpty(bannerUrl)) {
            imageUrls.add(0, bannerUrl);
        }
        // No images at all gives one default-image page and hides the counter; images is left
        // unchanged, and no trailing page is added.
        if (imageUrls.isEmpty()) {
            pager.setAdapter(new SimplePagerAdapter(createPageView(0, videoUrls)));
            pageCounter.setVisibility(GONE);
            return;
        } else {
            this.images = imageUrls;
        }
        List<View> pageViews = new ArrayList<>();
        // At most 10 image pages are built, whatever the list size.
        for (int i = 0; i < imageUrls.size() && i < 10; i++) {
            pageViews.add(createPageView(i, videoUrls));
        }

        // The count leaves out the banner and is not capped: banner plus 12 album images gives a
        // list of 13 and the text shows 12.
        View nextView = View.inflate(getContext(), R.layout.next_view, null);
        ((TextView) nextView.findViewById(R.id.next_view))
                .setText(String.format("释放查看%s张图片",
                        TextUtils.isEmpty(bannerUrl) ? imageUrls.size() : imageUrls.size() - 1));

        pageViews.add(nextView);

        pager.setAdapter(new SimplePagerAdapter(pageViews));
        int imageSize = imageUrls.size();
        // Starts at the first page, e.g. 4 images gives "1/4" and 15 gives "1/10".
        String indicator =
                "1/" + (imageSize > 10 ? 10 : imageSize);
        pageCounter.setText(indicator);
    }

    /**
     * Page 0 becomes a VideoImageView when a video is given and gets no album click; every other
     * page opens the album. The image comes from images at the same position.
     */
    private ImageView createPageView(int position,
                                     List<ClientTicketProductVo.ClientVideoVo> videoUrls) {
        ImageView imageView;
        if (position == 0 && CommonModel.isDataExist(videoUrls)) {
            imageView = new VideoImageView(getContext(), videoUrls.get(0), -DisplayUtils.dp2px(12));
        } else {
            imageView = new ImageView(getContext());
            imageView.setOnClickListener(createAlbumClickListener());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (CommonModel.isDataExist(images)) {
            ImageLoader
                    .display(images.get(position), imageView, R.drawable.comm_coverdefault);
        } else {
            imageView.setImageResource(R.drawable.comm_coverdefault);
        }
        return imageView;
    }

    /**
     * 点击banner的事件
     */
    private View.OnClickListener createAlbumClickListener() {

        // When images is empty or null, only the click is tracked. Otherwise albums go under
        // "albums" inside a Bundle stored as the "bundle" extra. The page listener calls this with
        // a null view.
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!CommonModel.isDataExist(images)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(getContext(), BrandAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("albums", albums);
                intent.putExtra("bundle", bundle);
                getContext().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * Unchecked cast: a layout id whose view is not of the caller's type fails with
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findViewTyped(int id) {
        return (T) findViewById(id);
    }
}
