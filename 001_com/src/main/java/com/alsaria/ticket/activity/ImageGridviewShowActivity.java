/*
 * Shows the image URLs passed in the intent bundle as a three-column grid of thumbnails. Tapping a
 * thumbnail logs an analytics event and opens ImageGalleryActivity at that image. readBundle must
 * run before setupGridView, because the adapter takes imageUrls and commonObject when it is
 * constructed. setupGridView also computes columnWidth, which the inner adapter reads as the
 * height of every cell. The grid built in code becomes the whole content view before the action
 * bar is set up.
 */
package com.alsaria.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImageGridviewShowActivity extends LvmmBaseActivity {

    private GridView gridView;
    private String title;
    private String[] imageUrls;
    /**
     * Holds either a String or a Serializable from the bundle; the adapter picks the analytics
     * call based on its runtime type.
     */
    private Object commonObject;
    private boolean showCommentPic;
    /**
     * Set in setupGridView and used by the adapter as the cell height, so cells come out about as
     * tall as they are wide.
     */
    private int columnWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readBundle();

        setupGridView();

        // The grid is created in code and used as the whole content view, so it must exist before
        // this call.
        setContentView(gridView);

        setupActionBar();
    }

    private void setupActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showTitle().setText(title);
        actionBarView.showIcon();
        actionBarView.showRightButton();
        if (imageUrls != null && imageUrls.length > 0) {
            // The button shows the image count followed by a fixed suffix character; with no
            // images it is shown without this text.
            actionBarView.showRightButton().setText(imageUrls.length + "\u5f20");
        }
    }

    private void setupGridView() {
        gridView = new GridView(this);
        gridView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gridView.setBackgroundColor(getResources().getColor(R.color.color_eeeef5));
        // A cache color hint of 0 and a transparent selector remove the scroll tint and the
        // pressed highlight.
        gridView.setCacheColorHint(0);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(3);

        int padding = DisplayUtils.dp(10);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setHorizontalSpacing(padding / 2);
        gridView.setVerticalSpacing(padding / 2);

        // Side padding (2 × padding) plus two gaps of padding/2 add up to 3 × padding. For
        // example, a 1080px screen with dp(10)=30px gives (1080-90)/3 = 330px per column.
        columnWidth = (DisplayUtils.screenWidth(this) - padding * 3) / 3;

        ImageUrlAdapter adapter = new ImageUrlAdapter(this, imageUrls, commonObject);
        gridView.setAdapter(adapter);
    }

    private void readBundle() {
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null) {
            title = bundle.getString("title");
            imageUrls = bundle.getStringArray("images");
            showCommentPic = bundle.getBoolean("showCommentPic");
            // getString returns null when the stored value is not a String, so the Serializable
            // lookup covers other types such as EventIdsVo.
            commonObject = bundle.getString("commonObject");
            if (commonObject == null) {
                commonObject = bundle.getSerializable("commonObject");
            }
        }
    }

    /**
     * Adapter for the grid; it holds its own reference to the URL array and to the object used for
     * analytics.
     */
    private class ImageUrlAdapter extends BaseAdapter {

        private Context context;
        private String[] imageUrls;
        private Object statisticTarget;

        @Override
        public Object getItem(int position) {
            return getUrl(position);
        }

        ImageUrlAdapter(Context context, String[] imageUrls, Object statisticTarget) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.statisticTarget = statisticTarget;
        }

        @Override
        public int getCount() {
            // A null or empty array gives an empty grid.
            if (imageUrls != null && imageUrls.length > 0) {
                return imageUrls.length;
            } else {
                return 0;
            }
        }

        public String getUrl(int position) {
            if (imageUrls != null && imageUrls.length > 0) {
                // The index is not checked here; callers rely on position being below getCount().
                return imageUrls[position];
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The click listener is attached only when a new view is created. It reads the view's
            // tag at click time, because a recycled view may show a different position later.
            if (convertView == null) {
                convertView = new ImageView(context);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, columnWidth));
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {

                        // An EventIdsVo goes to EventTracker and a String goes to Analytics; any
                        // other type logs nothing.
                        if (statisticTarget != null) {
                            if (statisticTarget instanceof EventIdsVo) {
                                EventTracker.trackEvent(context, (EventIdsVo) statisticTarget);
                            } else if (statisticTarget instanceof String) {
                                Analytics.logEvent(context, (String) statisticTarget);
                            }
                        }

                        if (imageUrls != null && imageUrls.length > 0) {
                            Intent intent = new Intent(context, ImageGalleryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("images", imageUrls);
                            // The tag holds the position most recently bound to this view in
                            // getView.
                            bundle.putInt("position", (Integer) view.getTag());
                            intent.putExtra("bundle", bundle);
                            context.startActivity(intent);
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            ImageView imageView = (ImageView) convertView;
            // Setting the tag on every bind keeps the shared listener pointing at the image the
            // view currently shows.
            imageView.setTag(position);
            loadImage(imageView, imageUrls != null && imageUrls.length > 0 ? getUrl(position) : null, R.drawable.comm_coverdefault_any);
            return convertView;
        }

        private void loadImage(ImageView v, String path, int errorResId) {
            AppLogger.logInfo("initContent()...path:" + path);
            // Empty paths go to the loader unchanged and skip the prefix step.
            if (StringUtils.isEmpty(path)) {
                ImageLoader.display(path, v, errorResId);
            } else {
                // 相对路径补全为完整图片地址
                if (!path.startsWith("http")) {
                    // Any path not starting with "http" (so "https" is also left alone) is treated
                    // as relative: for example, "a/b.jpg" becomes the fixed base plus "a/b.jpg".
                    path = "http://pics.example/pics/" + path;
                }
                ImageLoader.display(path, v, errorResId);
            }
        }
    }
}
