/*
 * Shows one banner image inside the base fragment's layout. The content view is inflated first and
 * handed to addContent once the base view exists, and only then is the image view looked up. The
 * image is loaded again on every resume. Click handling is attached only if a callback is already
 * present when the view is created.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 轮播图
 */

public class TravelBannerFragment extends BaseTravelFragment {
    private View contentView;
    private String imageUrl;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is inflated without a parent and kept in a field. The base class builds the
        // view that is returned, and the content is attached to it in onViewCreated.
        contentView = inflater.inflate(R.layout.travelnote_detail_viewpage_conten_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(contentView);
        // bindListeners also assigns imageView, which loadImage uses. onViewCreated runs before
        // onResume, so the field is set before the first load.
        bindListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    private BannerClickCallback clickCallback;
    private void bindListeners() {
        imageView = (ImageView) contentView.findViewById(R.id.ticket_detail_viewpage_img);
        // Listeners are attached only if clickCallback is already set at this point. A callback
        // assigned later gets no click listener on the image.
        if (clickCallback != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    clickCallback.onImageClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppLogger.logInfoWithTag("test", "image click");
                    // Returning false leaves the touch unconsumed, so the click listener above
                    // still receives the tap.
                    return false;
                }
            });
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        loadImage();
    }

    public void loadImage() {
        // A null or empty URL skips loading entirely and leaves the image view as it is.
        if (StringUtils.isEmpty(imageUrl)) return;
        AppLogger.logInfo("TicketDeatilViewPageContentFragment initContent imageUrl:" + imageUrl);
        // The stored URL is expanded with getFullUrl, and comm_coverdefault is passed as the
        // default drawable.
        ImageLoader
                .display(ImageUrlHelper.getFullUrl(imageUrl), imageView, R.drawable.comm_coverdefault);
    }

    /**
     * Implemented by the host to react to taps on the banner image.
     */
    public interface BannerClickCallback {
        void onImageClick();
    }

}
