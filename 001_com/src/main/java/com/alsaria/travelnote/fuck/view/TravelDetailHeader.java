/*
 * Builds the header shown above a travel note's details. It inflates one layout, sizes the cover
 * to half the given width, and fills the title, avatar and counts from the note data. It then
 * picks which controls show from the editBtn flag and the type string: type "1" hides the
 * related-product area, and other types show either the related product or a placeholder that
 * opens a destination list. The constructor stores the fragment, data, type and width before
 * calling bindView, which reads all four, so they must be set first.
 */
package com.alsaria.travelnote.fuck.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.EditTravelActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoFreeWalkerListSpecialActivity;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.fragment.TravelDetailFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TravelDetailHeader extends LinearLayout {
    private TravelMode.Data data;
    /**
     * Cover width in pixels. A value of 0 or less keeps the heights the layout already defines.
     */
    private int width = 0;
    /**
     * Compared against "1", "2" and "3" in bindView. Any other value takes the branches for a type
     * that matches none of them.
     */
    private String type;
    /**
     * Used to start the editor and to mark that the note must reload when the user comes back.
     */
    private TravelDetailFragment fragment;

    /**
     * Builds an empty view: no layout is inflated, bindView is not run, and every field keeps its
     * default.
     */
    public TravelDetailHeader(Context context) {
        super(context);
    }

    public TravelDetailHeader(final Context context, final TravelDetailFragment fragment, TravelMode.Data data, final boolean editBtn, String type, int width) {
        super(context);
        this.fragment = fragment;
        this.data = data;
        this.type = type;
        this.width = width;
        AppLogger.logInfo("TravelDetailHeader mType:" + this.type + ",," + "width:" + width + ",," + "editBtn:" + editBtn);
        bindView(context, editBtn);
    }

    private void bindView(final Context context, boolean editBtn) {
        // Inflating with this view as root returns this view itself, so each findViewById below
        // searches the inflated children.
        View headerView = inflate(context,R.layout.microtravel_detail_header, this);

        ImageView coverImg = (ImageView) headerView.findViewById(R.id.coverImg);
        // The cover is kept at a 2:1 ratio, with integer division, so a width of 721 gives a
        // height of 360. The same height goes to the image and its RelativeLayout container so the
        // two stay equal.
        if (width > 0) {
            int height = width / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
            params.height = height;
            coverImg.setLayoutParams(params);
            coverImg.setMaxHeight(height);
            RelativeLayout rl_header = (RelativeLayout) headerView.findViewById(R.id.rl_header);
            LayoutParams params1 = (LayoutParams) rl_header.getLayoutParams();
            params1.height = height;
            rl_header.setLayoutParams(params1);
        }
        // The cover source holds both the remote and the local path, and the loaded image is
        // cached on disk and in memory.
        TravelUtils.loadImageWithCache(coverImg, new Image(data.coverImg, data.localPath), 0, TravelConstant.CacheType.DISC_AND_MEMORY);

        TextView textView = (TextView) headerView.findViewById(R.id.travel_title);
        textView.setText(data.title);

        ImageView nikeName = (ImageView) headerView.findViewById(R.id.mine_avatar);
        // The processor puts a round crop on the view. If the bitmap is null it changes nothing,
        // so the default avatar drawable stays.
        ImageLoader.displayLocalFile(TravelUtils.toFullUrl(data.userImg), nikeName, new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap, ImageView imageView) {
                if (bitmap != null) {
                    imageView.setImageBitmap(BitmapUtils.toCircle(bitmap));
                }
                // Returns the uncropped bitmap, because the circle is already set on the view.
                return bitmap;
            }
        }, R.drawable.comm_mine_avatar_default);

        // Read-only branch, for a viewer without edit rights and a type other than "1". It shows
        // the counts row with its first two children hidden, and it hides the edit button.
        if (!editBtn && !"1".equals(type)) {
            LinearLayout ll_normal = (LinearLayout) headerView.findViewById(R.id.normal);
            ll_normal.setVisibility(VISIBLE);
            ll_normal.getChildAt(0).setVisibility(GONE);
            ll_normal.getChildAt(1).setVisibility(GONE);

            TextView editBt = (TextView) headerView.findViewById(R.id.edit_bt);
            editBt.setVisibility(GONE);//非用户查看自己的游记详情，编辑按钮隐藏.
            TextView daycount = (TextView) headerView.findViewById(R.id.daycount);
            // getTripDayCount takes a TravelMode, so the bare data is wrapped in a new one.
            TravelMode travel = new TravelMode();
            travel.data = data;
            daycount.setText(String.valueOf(TravelUtils.getTripDayCount(travel)));

            TextView imgcount = (TextView) headerView.findViewById(R.id.imgcount);
            // Appending "" turns the count into a string for setText.
            imgcount.setText(data.imgCount + "");

            TextView favoritecount = (TextView) headerView.findViewById(R.id.favoritecount);
            favoritecount.setText(data.favoriteCount + "");

            TextView commentcount = (TextView) headerView.findViewById(R.id.commentcount);
            commentcount.setText(data.commentCount + "");
        } else {
            LinearLayout llNormal = (LinearLayout) headerView.findViewById(R.id.normal);
            // Hides every child of the row from index 7 onward. This depends on the order of
            // children in the layout.
            for (int i = 7; i < llNormal.getChildCount(); i++) {
                llNormal.getChildAt(i).setVisibility(GONE);
            }

            // Child 2 is cast to TextView and given a left margin of 8dp, converted to pixels for
            // the screen density. The cast relies on the layout's child order.
            TextView textView1 = (TextView) llNormal.getChildAt(2);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) textView1.getLayoutParams();
            params2.leftMargin = DisplayUtils.toPixels(context, 8);
            textView1.setLayoutParams(params2);

            TextView daycount = (TextView) headerView.findViewById(R.id.daycount);
            TravelMode travel = new TravelMode();
            travel.data = data;
            daycount.setText(String.valueOf(TravelUtils.getTripDayCount(travel)));

            TextView imgcount = (TextView) headerView.findViewById(R.id.imgcount);
            imgcount.setText(data.imgCount + "");

            final TextView date = (TextView) headerView.findViewById(R.id.date);
            String dateDisplay;
            // The date comes from the first trip day when there is one. Otherwise
            // TravelUtils.getStartDate works it out from the whole note, which is wrapped in a
            // TravelMode for that call.
            if (data != null && data.tripDays != null && data.tripDays.size() > 0)
                dateDisplay = TravelUtils.formatDate(data.tripDays.get(0).date, null);
            else {
                TravelMode data = new TravelMode();
                data.data = this.data;
                dateDisplay = TravelUtils.formatDate(TravelUtils.getStartDate(data), null);
            }
            date.setText(dateDisplay);
            // Only types "2" and "3" make the edit button visible and clickable. Other types leave
            // its visibility as it is.
            if ("2".equals(type) || "3".equals(type)) {
                TextView edit = (TextView) headerView.findViewById(R.id.edit_bt);
                edit.setVisibility(VISIBLE);

                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EditTravelActivity.class);
                        // Only type "3" passes the current note, serialized with Gson as a
                        // TravelMode under "travel" inside a "bundle" extra. Type "2" opens the
                        // editor with no data.
                        if ("3".equals(type)) {
                            Bundle bundle = new Bundle();
                            TravelMode data = new TravelMode();
                            data.data = TravelDetailHeader.this.data;
                            bundle.putString("travel", new Gson().toJson(data));
                            intent.putExtra("bundle", bundle);
                        }
                        // Set before the editor starts, so the fragment reloads the note when it
                        // resumes after editing.
                        fragment.shouldReloadOnResume = true;
                        fragment.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        LinearLayout productLl = (LinearLayout) headerView.findViewById(R.id.product_ll);
        RelativeLayout noRelatedProduct = (RelativeLayout) headerView.findViewById(R.id.no_relatedproduct);
        // Type "1" hides both product views and returns early, so no product click listener is
        // attached.
        if ("1".equals(type)) {
            productLl.setVisibility(GONE);
            noRelatedProduct.setVisibility(GONE);
            return;
        }
        // A missing product, or one with an empty name, shows the placeholder instead of the
        // product row.
        if (data.relatedProduct == null || (data.relatedProduct != null && TextUtils.isEmpty(data.relatedProduct.productName))) {
            productLl.setVisibility(GONE);
            noRelatedProduct.setVisibility(VISIBLE);

            noRelatedProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Analytics.logEvent(context, "");
                    Intent intent = new Intent(context, TravelDetailiInfoFreeWalkerListSpecialActivity.class);
                    Bundle bundle = new Bundle();
                    // The destination list is opened for the note's first destination name, passed
                    // under TravelConstant.destNameKey.
                    bundle.putString(TravelConstant.destNameKey, data.firstDestName);
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        } else {
            productLl.setVisibility(VISIBLE);
            noRelatedProduct.setVisibility(GONE);
            ImageView product_img = (ImageView) headerView.findViewById(R.id.product_img);
            final TextView productname = (TextView) headerView.findViewById(R.id.productname);
            ImageView avatar_turnright = (ImageView) headerView.findViewById(R.id.avatar_turnright);
            TextView more = (TextView) headerView.findViewById(R.id.more);

            productname.setText(data.relatedProduct.productName + "");
            ImageLoader.display(TravelUtils.toFullUrl(data.relatedProduct.imageThumb), product_img, R.drawable.comm_coverdefault);
            // The category is trimmed before matching, so " 11 " matches "11" here and in
            // RelatedProductClickListener.
            String productCategoryId = data.relatedProduct.categoryId.trim();
            // only these product categories have a detail page to open
            if ("1".equals(productCategoryId) || "11".equals(productCategoryId) || "12".equals(productCategoryId) || "13".equals(productCategoryId) || "14".equals(productCategoryId) || "15".equals(productCategoryId) || "16".equals(productCategoryId) || "17".equals(productCategoryId) || "18".equals(productCategoryId) || "8".equals(productCategoryId)) {
                more.setVisibility(VISIBLE);
                avatar_turnright.setVisibility(VISIBLE);
                productLl.setOnClickListener(new RelatedProductClickListener(productCategoryId, context));
            } else {
                // For categories with no detail page, the name may wrap to two lines, the arrow
                // and the "more" label are hidden, and any earlier click listener is removed.
                productname.setMaxLines(2);
                productname.setSingleLine(false);
                more.setVisibility(GONE);
                avatar_turnright.setVisibility(GONE);
                productLl.setOnClickListener(null);
            }

        }
    }

    /**
     * This is an inner class, so onClick reads the header's data when the click happens, not when
     * the listener is created.
     */
    private class RelatedProductClickListener implements OnClickListener {
        private String categoryId;
        private Context context;

        public RelatedProductClickListener(String categoryId, Context context) {
            this.categoryId = categoryId;
            this.context = context;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The bundle carries the product id, the product destination id and the is_losc flag.
            // Category "8" does not attach it.
            Bundle bundle = new Bundle();
            bundle.putString("productId", data.relatedProduct.productId);
            bundle.putString("productDestId", data.relatedProduct.productDestId);
            bundle.putBoolean("is_losc", true);
            Intent intent = null;
            String hashCode = null;
            // Hotel category "1" only sets the route here and goes on to the shared code below,
            // which also logs an analytics event. Every other matched category opens its route and
            // returns straight away.
            if ("1".equals(categoryId)) {
                hashCode = "hotel/HotelDetailActivity";
                intent = new Intent();
            } else if ("11".equals(categoryId) || "12".equals(categoryId) || "13".equals(categoryId)) {
                hashCode = "ticket/TicketDetailActivity";
                intent = new Intent();
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, hashCode, intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if ("14".equals(categoryId) || "15".equals(categoryId) || "16".equals(categoryId) || "17".equals(categoryId) || "18".equals(categoryId)) {
                hashCode = "route/HolidayDetailActivity";
                intent = new Intent();
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, hashCode, intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if ("8".equals(categoryId)) {
                hashCode = "hybrid/WebViewActivity";
                intent = new Intent();
                // Cruise products open a web page whose address ends with the product id, with the
                // action bar hidden.
                intent.putExtra("url", "http://m.travel.example/youlun/cruise-" + data.relatedProduct.productId);
                intent.putExtra("isShowActionBar", false);
                SchemaRouter.openSchemaWithIntent(context, hashCode, intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // intent stays null when the category matches no branch. Then nothing opens, but the
            // click is still tracked.
            if (intent != null) {
                Analytics.logEvent(context, "");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, hashCode, intent);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
