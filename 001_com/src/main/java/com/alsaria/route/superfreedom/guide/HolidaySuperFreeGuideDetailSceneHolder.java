/*
 * Builds and binds one day card of a trip guide inside a RecyclerView. createViewHolder inflates
 * the card, and bindViewHolder sets the day header and gives the card's nested list a fresh
 * adapter built from that day's route groups. Each group row picks an icon by type and clips its
 * text to four lines, with an arrow that opens a full-text popup. It also lays out up to four
 * photos in a pattern chosen by the photo count, and each photo tap opens the image gallery at a
 * computed index. The popup is kept in a field so its close button can reach it, and the context
 * must be a LvmmBaseActivity for the popup path, because it is cast to one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidaySuperFreeGuideDetailVo;
import com.alsaria.route.bean.SftTravelRouteDetailGroupVO;
import com.alsaria.route.common.BasePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 每日行程
 */
public class HolidaySuperFreeGuideDetailSceneHolder {
    /**
     * Holds the most recently created popup. Each showPropPopup call overwrites it, and the close
     * button reads this field, so it dismisses whichever popup was created last.
     */
    private BasePopup popupWindow;

    /**
     * Used for inflation, the nested adapters and starting activities. showPropPopup casts it to
     * LvmmBaseActivity, so any other context fails there with a ClassCastException.
     */
    private Context context;

    public HolidaySuperFreeGuideDetailSceneHolder(Context context) {
        this.context = context;
    }

    /**
     * Returns a DayViewHolder, which bindViewHolder casts back to, so only holders made here may
     * be passed to bindViewHolder.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_super_free_guide_detail_item, parent, false);
        return new HolidaySuperFreeGuideDetailSceneHolder.DayViewHolder(rootView);
    }

    /**
     * Fills a day card from one detail object. The nested rows are built lazily by the anonymous
     * BaseRVAdapter whose bind method runs per route group as the child list scrolls.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, final HolidaySuperFreeGuideDetailVo detailVo) {
        final HolidaySuperFreeGuideDetailSceneHolder.DayViewHolder itemHolder = (HolidaySuperFreeGuideDetailSceneHolder.DayViewHolder) holder;

        // With no route detail the header text is not touched, so a recycled card keeps whatever
        // day text it showed before.
        if (detailVo.sftTravelRecommendRouteDetailVO != null) {
            // For example, nDay 2 renders as "— DAY 2 —".
            itemHolder.dayText.setText("— DAY " + detailVo.sftTravelRecommendRouteDetailVO.nDay + " —");
        }

        // A new vertical LinearLayoutManager is attached on every bind, replacing the one from any
        // earlier bind of this holder.
        itemHolder.childRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // When the detail or its group list is null, no adapter is set, and the child list keeps
        // whatever adapter it already had.
        if (detailVo.sftTravelRecommendRouteDetailVO != null && detailVo.sftTravelRecommendRouteDetailVO.routeDetailGroupList != null) {
            itemHolder.childRecyclerView.setAdapter(
                    new BaseRVAdapter<SftTravelRouteDetailGroupVO>(context, detailVo.sftTravelRecommendRouteDetailVO.routeDetailGroupList, R.layout.holiday_super_free_guide_child_item) {
                        @Override
                        public void bind(CommonViewHolder holder, int position, final SftTravelRouteDetailGroupVO vo) {
                            // A null group leaves every view in the row as it was from its
                            // previous bind.
                            if (vo != null) {
                                ImageView icon = (ImageView) holder.findView(R.id.icon);
                                TextView title = (TextView) holder.findView(R.id.title);
                                final TextView content = (TextView) holder.findView(R.id.content);
                                RelativeLayout contentLayout = (RelativeLayout) holder.findView(R.id.content_layout);
                                final ConstraintLayout imgLayout = (ConstraintLayout) holder.findView(R.id.img_layout);
                                final RatioImageView imgBig = (RatioImageView) holder.findView(R.id.img_big);
                                final RatioImageView img1 = (RatioImageView) holder.findView(R.id.img1);
                                final RatioImageView img2 = (RatioImageView) holder.findView(R.id.img2);
                                final RatioImageView img3 = (RatioImageView) holder.findView(R.id.img3);
                                final RatioImageView img4 = (RatioImageView) holder.findView(R.id.img4);
                                final View img5 = holder.findView(R.id.img5);
                                final TextView txt4 = (TextView) holder.findView(R.id.txt4);

                                final RelativeLayout arrowLayout = (RelativeLayout) holder.findView(R.id.arrow_layout);

                                // Maps the group type to an icon; "VEHICLE" uses the plane
                                // drawable. A null or unrecognised type leaves the icon background
                                // unchanged from an earlier bind.
                                if ("VEHICLE".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_plane);
                                } else if ("HOTEL".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_hotel);
                                } else if ("SCENE".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_scene);
                                } else if ("MEAL".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_meal);
                                } else if ("SHOPPING".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_shopping);
                                } else if ("ACTIVITY".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_free_act);
                                } else if ("RECOMMEND".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_recommend_act);
                                } else if ("OTHER".equals(vo.propType)) {
                                    icon.setBackgroundResource(R.drawable.super_free_other_act);
                                }

                                title.setText(vo.propName);

                                // Rows with empty text hide the whole content block, including the
                                // expand arrow.
                                if (!StringUtils.isEmpty(vo.propValue)) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    // Removes any four-line cap left from an earlier bind of this
                                    // recycled row, so the line count measured below reflects the
                                    // full text.
                                    content.setMaxLines(Integer.MAX_VALUE);
                                    content.setText(vo.propValue.trim());

                                    content.setText(vo.propValue.trim());

                                    // 针对五行以上，显示“展开”按钮
                                    content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            content.getViewTreeObserver().removeOnPreDrawListener(this);
                                            // For example, text that wraps to 6 lines shows the
                                            // arrow and is cut to 4 lines. Text of exactly 4 lines
                                            // hides the arrow and stays whole.
                                            if (content.getLineCount() > 4) {
                                                arrowLayout.setVisibility(View.VISIBLE);
                                                content.setMaxLines(4);
                                            } else {
                                                arrowLayout.setVisibility(View.GONE);
                                            }
                                            return true;
                                        }
                                    });

                                    // The popup gets the untrimmed propValue, while the row itself
                                    // shows the trimmed text.
                                    arrowLayout.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            showPropPopup(vo.propName, vo.propValue);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                } else {
                                    contentLayout.setVisibility(View.GONE);
                                }

                                // Every photo view is hidden first so a recycled row shows only
                                // the views the switch below turns back on.
                                imgLayout.setVisibility(View.GONE);
                                imgBig.setVisibility(View.GONE);
                                img1.setVisibility(View.GONE);
                                img2.setVisibility(View.GONE);
                                img3.setVisibility(View.GONE);
                                img4.setVisibility(View.GONE);
                                img5.setVisibility(View.GONE);
                                txt4.setVisibility(View.GONE);

                                // A null or empty photo list leaves imgLayout hidden and attaches
                                // no photo click listeners.
                                if (CollectionUtils.isNotEmpty(vo.photoUrlList)) {
                                    imgLayout.setVisibility(View.VISIBLE);

                                    // More than four photos also reveals img5 and txt4; txt4's
                                    // text is not set here.
                                    if (vo.photoUrlList.size() > 4) {
                                        img5.setVisibility(View.VISIBLE);
                                        txt4.setVisibility(View.VISIBLE);
                                    }

                                    // 三张图时大图显示第一张，小图依次后移
                                    img1.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            // With three photos, img1 holds the second photo
                                            // (index 1), because the big image takes the first.
                                            // Otherwise img1 holds index 0.
                                            openImageGallery(vo, vo.photoUrlList.size() == 3 ? 1 : 0);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    img2.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            // With three photos, img2 holds index 2, and otherwise
                                            // index 1, matching where the switch below loads each
                                            // URL.
                                            openImageGallery(vo, vo.photoUrlList.size() == 3 ? 2 : 1);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    img3.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            // img3 and img4 are only shown in the four-photo
                                            // layout, where they hold indexes 2 and 3.
                                            openImageGallery(vo, 2);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    img4.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            openImageGallery(vo, 3);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    img5.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            // img5 is only visible when there are more than four
                                            // photos, and it opens the gallery from the first
                                            // photo.
                                            openImageGallery(vo, 0);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    imgBig.setOnClickListener(new View.OnClickListener() {
                                        @SensorsDataInstrumented
                                        @Override
                                        public void onClick(View v) {
                                            openImageGallery(vo, 0);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });

                                    // Caps the layout case at four. For example, 7 photos use case
                                    // 4: img1 to img4 show photos 0 to 3, img5 and txt4 stay
                                    // visible, and the gallery still receives all 7.
                                    int sizeImg = vo.photoUrlList.size() <= 4 ? vo.photoUrlList.size() : 4;

                                    // 1 photo uses the big image. 2 use img1 and img2. 3 use the
                                    // big image plus img1 and img2. 4 use img1 to img4. Any other
                                    // value shows nothing.
                                    switch (sizeImg) {
                                        case 1:
                                            imgBig.setVisibility(View.VISIBLE);
                                            // The default cover drawable is passed to ImageLoader
                                            // as the fallback image for this view.
                                            ImageLoader.display(vo.photoUrlList.get(0), imgBig, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            break;

                                        case 2:
                                            img1.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(0), img1, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            img2.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(1), img2, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            break;

                                        case 3:
                                            imgBig.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(0), imgBig, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            img1.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(1), img1, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            img2.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(2), img2, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            break;

                                        case 4:
                                            img1.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(0), img1, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            img2.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(1), img2, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            img3.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(2), img3, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            img4.setVisibility(View.VISIBLE);
                                            ImageLoader.display(vo.photoUrlList.get(3), img4, Integer.valueOf(R.drawable.comm_coverdefault_180));
                                            break;
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Caches the day header text and the nested list so bindViewHolder does no view lookups.
     */
    private class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;

        private RecyclerView childRecyclerView;

        public DayViewHolder(View itemView) {
            super(itemView);

            dayText = (TextView) itemView.findViewById(R.id.day);
            childRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Packs the whole photo list as a String array under "images" and the start index under
     * "position" into a Bundle sent as the "bundle" extra. The gallery therefore gets every URL,
     * not only the shown thumbnails.
     */
    private void openImageGallery(SftTravelRouteDetailGroupVO vo, int currentPostion) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("images",
                vo.photoUrlList.toArray(new String[vo.photoUrlList.size()])
        );
        bundle.putInt("position", currentPostion);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Builds a new full-screen popup with the group name as its title and its full text in the
     * body, then stores it in popupWindow before showing it.
     */
    private void showPropPopup(final String propName, final String propValue) {
        popupWindow = new BasePopup((LvmmBaseActivity) context) {
            private TextView firstText, titleText;
            private ImageView closeView = null;

            @Override
            public View createView() {
                // Inflated with a null parent because the view becomes the popup's content rather
                // than part of a hierarchy.
                View convertView = inflater.inflate(R.layout.super_free_text_pop_view, null);

                firstText = (TextView) convertView.findViewById(R.id.first_txt);
                firstText.setVisibility(View.VISIBLE);
                firstText.setText(propValue);

                titleText = (TextView) convertView.findViewById(R.id.title);
                titleText.setText(propName);

                closeView = (ImageView) convertView.findViewById(R.id.close_view);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Dismisses through the field, which at that moment refers to the latest
                        // popup created by this holder.
                        popupWindow.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return convertView;
            }
        };

        // -1 is the value of Android's MATCH_PARENT layout constant, so both sizes ask for the
        // full available space.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        // Anchored to the activity window's decor view and centred on it.
        popupWindow.showInCenter(((LvmmBaseActivity) context).getWindow().getDecorView());
    }
}
