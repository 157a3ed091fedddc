/*
 * Builds the hotel-guide section of a guide detail list: an outer row with a heading and a nested
 * list holding one card per hotel. createViewHolder inflates the outer row, and bindViewHolder
 * gives its nested RecyclerView a fresh adapter over the detail object's hotel list on every bind.
 * Each hotel card shows a POI block whose picture is the hotel's first image, taken out once and
 * kept in the shared poiImages map. It also shows a description cut to four lines, with a popup
 * for the full text, and a grid of up to four further images. Tapping a grid image opens the
 * gallery activity at the matching index of the shortened image list.
 */
package com.alsaria.route.superfreedom.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidaySuperFreeGuideDetailVo;
import com.alsaria.route.bean.SftHotelProductVO;
import com.alsaria.route.common.BasePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;
import java.util.WeakHashMap;

public class HolidaySuperFreeGuideDetailHotelHolder {

    /**
     * Used to inflate layouts and start the gallery activity. The description popup also casts it
     * to LvmmBaseActivity, so the holder must be built with such an activity.
     */
    private Context context;
    /**
     * Holds the most recently opened description popup so that its close button can dismiss it;
     * each call to showDescriptionPopup replaces it with a new one.
     */
    private BasePopup popup;
    // POI picture taken out of each hotel's image list, so it is taken only once per hotel. Shared
    // by all holders, since a new city makes a new adapter and holder over the same hotels.
    private static final Map<SftHotelProductVO, String> poiImages = new WeakHashMap<>();


    public HolidaySuperFreeGuideDetailHotelHolder(Context context) {
        this.context = context;
    }


    /**
     * Inflates with the parent but without attaching (false), so the row gets the parent's layout
     * params and RecyclerView does the attaching itself.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_super_free_guide_detail_item, parent, false);
        return new HotelViewHolder(view);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, HolidaySuperFreeGuideDetailVo vo) {
        // The cast only holds for holders made by createViewHolder above.
        HotelViewHolder hotelViewHolder = (HotelViewHolder) holder;
        hotelViewHolder.dayText.setText("— 酒店攻略 —");

        // A new layout manager and adapter are set on every bind, so a recycled outer row always
        // shows the hotels of the vo it is bound to.
        hotelViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        hotelViewHolder.recyclerView.setAdapter(new BaseRVAdapter<SftHotelProductVO>(context, vo.sftHotelProductVOList, R.layout.holiday_super_free_guide_child_item) {

            @Override
            public void bind(CommonViewHolder holder, final int position, final SftHotelProductVO item) {

                // A null hotel returns before any view is touched, so its card keeps whatever a
                // recycled view last showed.
                if (item == null) {
                    return;
                }

                final ImageView icon = (ImageView) holder.findView(R.id.icon);
                TextView title = (TextView) holder.findView(R.id.title);

                final TextView content = (TextView) holder.findView(R.id.content);
                final RelativeLayout contentLayout = (RelativeLayout) holder.findView(R.id.content_layout);

                final ConstraintLayout imgLayout = (ConstraintLayout) holder.findView(R.id.img_layout);

                final RatioImageView imgBig = (RatioImageView) holder.findView(R.id.img_big);
                final RatioImageView img1 = (RatioImageView) holder.findView(R.id.img1);
                final RatioImageView img2 = (RatioImageView) holder.findView(R.id.img2);
                final RatioImageView img3 = (RatioImageView) holder.findView(R.id.img3);
                final RatioImageView img4 = (RatioImageView) holder.findView(R.id.img4);
                View img5 = (View) holder.findView(R.id.img5);
                TextView txt4 = (TextView) holder.findView(R.id.txt4);
                final RelativeLayout arrowLayout = (RelativeLayout) holder.findView(R.id.arrow_layout);

                LinearLayout poiLayout = (LinearLayout) holder.findView(R.id.poi_layout);
                RatioImageView poiImg = (RatioImageView) holder.findView(R.id.poi_img);
                TextView poiName = (TextView) holder.findView(R.id.poi_name);
                TextView poiStar = (TextView) holder.findView(R.id.poi_star);
                TextView poiAddress = (TextView) holder.findView(R.id.poi_address);

                // Tapping the POI block only logs a statistics event; it opens nothing.
                poiLayout.setVisibility(View.VISIBLE);
                poiLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        StatisticFacade.logEventWithTag(null, "click", "3tqxx4ot", "hotelDetail");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                // The hotel icon and heading appear only on the first card, so the list reads as
                // one section under a single heading.
                if (position == 0) {
                    icon.setBackgroundResource(R.drawable.super_free_hotel);
                    title.setText("酒店");
                    icon.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                }

                if (CollectionUtils.isNotEmpty(item.images) && !poiImages.containsKey(item)) {
                    // Removing the first image changes the item's own list, so it is done only on
                    // the first bind of the item and the image is kept in poiImages. From here on,
                    // item.images holds only the images after the one shown as the POI picture, so
                    // the grid and the gallery below index into that shorter list.
                    poiImages.put(item, item.images.remove(0));
                }
                // 取一张图当POI图片; a hotel without images shows the placeholder.
                ImageLoader.display(poiImages.get(item), poiImg, R.drawable.comm_coverdefault_180);

                poiName.setText(item.productName);
                poiStar.setText(item.hotelStar);
                poiAddress.setText(item.productAddress);

                // With no description, the whole text block and its arrow are hidden.
                if (!StringUtils.isEmpty(item.description)) {
                    contentLayout.setVisibility(View.VISIBLE);
                    // Max lines are reset before measuring, so a view recycled from a long
                    // description is not still clamped to four lines when the line count is taken.
                    content.setMaxLines(Integer.MAX_VALUE);
                    content.setText(item.description);

                    // The line count is only known after layout, so it is read in a pre-draw
                    // callback rather than right after setText.
                    content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first so that it runs once per bind and
                            // does not pile up on a recycled view.
                            content.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lines = content.getLineCount();
                            // For example, a description that lays out in 6 lines shows the arrow
                            // and is clamped to 4, while one of 3 lines hides the arrow and shows
                            // in full.
                            if (lines > 4) {
                                arrowLayout.setVisibility(View.VISIBLE);
                                content.setMaxLines(4);
                            } else {
                                arrowLayout.setVisibility(View.GONE);
                            }
                            // Returning true lets the current frame draw, now with the clamped
                            // height.
                            return true;
                        }
                    });
                    // The arrow opens the full name and description in a popup, since the card
                    // shows at most four lines.
                    arrowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            showDescriptionPopup(item.productName, item.description);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {
                    contentLayout.setVisibility(View.GONE);
                }

                // Every grid view is hidden first because the card may be recycled from a hotel
                // with a different number of images; the switch below then turns on only the views
                // it fills.
                imgLayout.setVisibility(View.GONE);
                imgBig.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                img5.setVisibility(View.GONE);
                txt4.setVisibility(View.GONE);


                // This list no longer holds the POI picture, so a hotel with a single image has no
                // grid at all.
                if (CollectionUtils.isNotEmpty(item.images)) {
                    imgLayout.setVisibility(View.VISIBLE);
                    // With more than four images, img5 and txt4 are shown on top of the grid as an
                    // extra way into the gallery.
                    if (item.images.size() > 4) {
                        img5.setVisibility(View.VISIBLE);
                        txt4.setVisibility(View.VISIBLE);
                    }

                    // The listeners read item.images.size() at tap time and map each view to the
                    // list index it shows in the switch below.
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // With exactly 3 images img1 shows index 1, since imgBig holds index
                            // 0; with 2 or 4 and more it shows index 0. For example, with [a, b,
                            // c] tapping img1 opens the gallery at b.
                            openImageGallery(item, item.images.size() == 3 ? 1 : 0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // Same rule one step on: img2 shows index 2 when there are 3 images,
                            // otherwise index 1.
                            openImageGallery(item, item.images.size() == 3 ? 2 : 1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // img3 and img4 are only shown when there are at least four images, so
                            // their fixed indices 2 and 3 always match.
                            openImageGallery(item, 2);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            openImageGallery(item, 3);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // The extra overlay opens the gallery from the first image, where the user can
                    // page on to the ones beyond the fourth.
                    img5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            openImageGallery(item, 0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    imgBig.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            openImageGallery(item, 0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    // Caps the grid at four views; for example, 7 images give a count of 4, and
                    // images 5 to 7 can only be reached in the gallery.
                    int count = item.images.size() <= 4 ? item.images.size() : 4;
                    // Layouts by count: 1 is one big image; 2 is two side by side; 3 is a big
                    // image plus two small ones; 4 is a row of four small images.
                    switch (count) {
                        case 1:
                            imgBig.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(0), imgBig, R.drawable.comm_coverdefault_180);
                            break;
                        case 2:
                            img1.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(0), img1, R.drawable.comm_coverdefault_180);
                            img2.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(1), img2, R.drawable.comm_coverdefault_180);
                            break;
                        // In this case imgBig, img1 and img2 hold indices 0, 1 and 2, which is why
                        // the img1 and img2 listeners switch on size 3.
                        case 3:
                            imgBig.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(0), imgBig, R.drawable.comm_coverdefault_180);
                            img1.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(1), img1, R.drawable.comm_coverdefault_180);
                            img2.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(2), img2, R.drawable.comm_coverdefault_180);
                            break;
                        case 4:
                            img1.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(0), img1, R.drawable.comm_coverdefault_180);
                            img2.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(1), img2, R.drawable.comm_coverdefault_180);
                            img3.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(2), img3, R.drawable.comm_coverdefault_180);
                            img4.setVisibility(View.VISIBLE);
                            ImageLoader.display(item.images.get(3), img4, R.drawable.comm_coverdefault_180);
                            break;
                    }
                }


            }
        });

    }

    /*打开图片浏览器*/
    private void openImageGallery(final SftHotelProductVO item, final int start) {
        // The gallery receives one bundle extra named bundle, which holds the image array and the
        // start index.
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        Bundle bundle = new Bundle();
        // The array is copied from the list as it stands at tap time, after the POI picture was
        // taken out, so the start index lines up with what the grid shows.
        bundle.putStringArray("images", item.images.toArray(new String[item.images.size()]));
        bundle.putInt("position", start);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    //显示描述
    private void showDescriptionPopup(final String title, final String description) {
        // The cast fails with a ClassCastException unless the context passed to the constructor is
        // an LvmmBaseActivity.
        popup = new BasePopup((LvmmBaseActivity) context) {
            private TextView firstText;
            private TextView titleText;
            private ImageView closeView = null;

            @Override
            public View createView() {
                // inflater is inherited from BasePopup; the view is inflated without a parent, and
                // the popup's own size is set below.
                View contentView = inflater.inflate(R.layout.super_free_text_pop_view, null);

                firstText = (TextView) contentView.findViewById(R.id.first_txt);
                firstText.setVisibility(View.VISIBLE);
                // The full description is shown here, not clamped to four lines as it is on the
                // card.
                firstText.setText(description);

                titleText = (TextView) contentView.findViewById(R.id.title);
                titleText.setText(title);

                closeView = (ImageView) contentView.findViewById(R.id.close_view);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Goes through the outer field, which still points at this popup unless
                        // another one was opened after it.
                        popup.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                return contentView;
            }
        };
        // The popup fills the window and is centered on the activity's decor view, covering the
        // whole screen.
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.showInCenter(((LvmmBaseActivity) context).getWindow().getDecorView());
    }


    /**
     * Holds the two views of the outer row: the section heading and the nested list that
     * bindViewHolder fills with hotel cards.
     */
    private class HotelViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private RecyclerView recyclerView;

        public HotelViewHolder(View view) {
            super(view);

            dayText = view.findViewById(R.id.day);
            recyclerView = view.findViewById(R.id.recycler_view);
        }
    }


}
