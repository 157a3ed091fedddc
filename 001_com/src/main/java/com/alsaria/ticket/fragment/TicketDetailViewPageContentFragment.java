/*
 * Shows one image as a page of the ticket detail pager. The image is loaded again on every
 * onResume. A path starting with "http", which includes https, is used as is. Any other non-empty
 * path is prefixed with Urls.picsHost; both fromCdn branches build the same URL and differ only in
 * their log line. An empty path goes straight to the loader with the cover placeholder. A tap is
 * forwarded to clickListener, but only if one was set before onCreateView ran.
 */
package com.alsaria.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.Urls;
import com.alsaria.ticket.R;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 门票详情-ViewPage Content
 */
public class TicketDetailViewPageContentFragment extends LvmmBaseFragment {
    private boolean fromCdn = false;
    private String imagePath;
    private ImageView imageView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug("ViewPageContentFragment onCreateView savedInstanceState:" + savedInstanceState);
        // Inflated without a parent, so the root's own layout parameters come from the container
        // the pager adds it to.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.ticket_detail_viewpage_conten_fragment, null);
        imageView = (ImageView) relativeLayout.findViewById(R.id.ticket_detail_viewpage_img);
        // The listener is checked once, when the view is built. A clickListener set later has no
        // effect until the view is created again.
        if(clickListener != null){
            imageView.setOnClickListener(new ContentImageClickListener(this));
        }
        return relativeLayout;
    }



    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("ViewPageContentFragment onResume");
        // Reloading on each resume shows the current imagePath, even if it changed while the page
        // was off screen.
        loadImage();
    }

    public void loadImage() {
        LogUtil.debug("initContent()...path:" + imagePath);

        if (StringUtils.isEmpty(imagePath)) {
            ImageLoader.displayImage(imagePath,imageView,Integer.valueOf(R.drawable.coverdefault));
        } else {
            String imageUrl = null;
            if (imagePath.startsWith("http")) {
                imageUrl = imagePath;
                LogUtil.debug("initContent()...path: " + imagePath);
            } else if (fromCdn) {
                imageUrl = Urls.picsHost + imagePath;
                LogUtil.debug("initContent()...flag = true imageUrl: " + imageUrl);
            } else {
                imageUrl = Urls.picsHost + imagePath;
                LogUtil.debug("initContent()...flag = false imageUrl: " + imageUrl);
            }

            LogUtil.debug("TicketDeatilViewPageContentFragment initContent imageUrl:" + imageUrl);
            ImageLoader.displayImage(imageUrl,imageView,Integer.valueOf(R.drawable.coverdefault));
        }

    }

    /**
     * Callback for taps on the picture. It must be assigned before onCreateView for the tap to be
     * wired.
     */
    ImageClickListener clickListener;
    public interface ImageClickListener{
        void onImageClick();
    }

    /** A tap on the picture goes to the page's image listener. */
    static class ContentImageClickListener implements View.OnClickListener {
        private final TicketDetailViewPageContentFragment fragment;

        ContentImageClickListener(TicketDetailViewPageContentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Reads the field at tap time, so it calls whichever listener the fragment holds then.
            fragment.clickListener.onImageClick();
        }
    }
}
