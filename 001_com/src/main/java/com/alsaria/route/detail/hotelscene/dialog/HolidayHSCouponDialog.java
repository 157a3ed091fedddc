/*
 * Shows a bottom dialog of promotion tags, built on the shared dialog shell. readArguments takes a
 * ProductTagModel list from "TAGLIST" and flattens it: a tag that carries several promotions
 * becomes one copy per promotion, while tags without promotions stay as they are. The adapter then
 * picks a layout per item: tags without promotions use a description layout with name, description
 * and photos, and the rest use the promotion layout with title, activity time, travel time and
 * details. Both layouts style their label with the same fixed orange colour and border.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientPromPromtionVo;
import com.alsaria.route.bean.ProductTagModel;
import com.alsaria.route.superfreedom.RecylerViewDecoration;

import java.util.ArrayList;
import java.util.List;

public class HolidayHSCouponDialog extends HolidayHSBaseDialog {
    /**
     * Starts as an empty list, but is replaced by the argument value whenever arguments exist.
     */
    private List<ProductTagModel> tagList = new ArrayList<>();

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            tagList = (List<ProductTagModel>) getArguments().getSerializable("TAGLIST");
        }

        // split tags with several promotions into one tag per promotion
        if (CollectionUtils.isNotEmpty(tagList)) {
            List<ProductTagModel> newTaglist = new ArrayList<>();
            for (ProductTagModel tagModel : tagList) {
                if (CollectionUtils.isNotEmpty(tagModel.getPromotionVoList())) {
                    for (ClientPromPromtionVo voList : tagModel.getPromotionVoList()) {
                        // The copy carries over the description, colour, pre-show flag, name and
                        // tag type but not the photo URLs; photos are shown only for tags without
                        // promotions, so copies do not need them.
                        ProductTagModel newTagModel = new ProductTagModel();
                        newTagModel.setPromotionVoList(null);
                        newTagModel.setDesc(tagModel.getDesc());
                        newTagModel.setColor(tagModel.getColor());
                        newTagModel.setPreShow(tagModel.isPreShow());
                        newTagModel.setName(tagModel.getName());
                        newTagModel.setTagType(tagModel.getTagType());

                        List<ClientPromPromtionVo> promotionVoList = new ArrayList<>();
                        promotionVoList.add(voList);
                        newTagModel.setPromotionVoList(promotionVoList);

                        newTaglist.add(newTagModel);
                    }

                } else {
                    newTaglist.add(tagModel);
                }
            }
            // tagList's contents are replaced in place with the flattened list rather than the
            // field being reassigned.
            tagList.clear();
            tagList.addAll(newTaglist);
        }
    }

    @Override
    public void bindContent() {
        titleView.setText("优惠信息");
        closeText.setText("确定");
        titleImage.setVisibility(View.GONE);
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.recycler_view, null);
        RecylerViewDecoration decoration = new RecylerViewDecoration();
        decoration.setSpaceTop(DisplayUtils.dpToPx(10));
        decoration.setSpaceBottom(DisplayUtils.dpToPx(10));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final BaseRVAdapter<ProductTagModel> adapter = new BaseRVAdapter<ProductTagModel>(context, R.layout.route_item_sales_promotion) {
            @Override
            public int getViewType(ProductTagModel data, int position) {
                // The layout id doubles as the view type; tags without promotions get the
                // description layout, and the rest fall back to the adapter's default, which was
                // built with the promotion layout.
                return CollectionUtils.isEmpty(data.getPromotionVoList()) ? R.layout.route_dialog_tag_desc_item : super.getViewType(data, position);
            }

            @Override
            public void bind(CommonViewHolder holder, int position, ProductTagModel data) {
                if (CollectionUtils.isEmpty(data.getPromotionVoList())) {
                    holder.setVisible(R.id.pre_tag, false);
                    holder.setText2(R.id.ticket_tag_view, data.getName());
                    holder.setText2(R.id.tag_desc, data.getDesc());
                    TextView tag_text_view = (TextView) holder.findView(R.id.ticket_tag_view);
                    applyTagStyle(data.getColor(), tag_text_view);

                    LinearLayoutCompat imgsLayout = (LinearLayoutCompat) holder.findView(R.id.imgs_layout);
                    List<String> photoUrls = data.getPhotoUrls();
                    // Images added for a previous item are removed first, so a recycled row shows
                    // only this tag's photos.
                    imgsLayout.removeAllViews();
                    if (photoUrls != null && !photoUrls.isEmpty()) {
                        for (int i = 0; i < photoUrls.size(); i++) {
                            ImageView imageView = new ImageView(context);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                                    LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                            // Each photo spans the full width and is spaced 10dp from the item
                            // above it.
                            lp.topMargin = DisplayUtils.dpToPx(10);
                            imgsLayout.addView(imageView, lp);
                            // The cover placeholder drawable is passed to ImageLoader.display
                            // together with the URL.
                            ImageLoader.display(photoUrls.get(i), imageView, Integer.valueOf(R.drawable.comm_coverdefault_any));
                        }
                    }

                } else {
                    // The pre-label is shown only when the promotion's pre-show flag is set, and
                    // it always uses the same orange background.
                    holder.setVisible(R.id.pre_label, data.getPromotionVoList().get(0).isPreShow())
                            .setBackgroundColor(R.id.pre_label, ContextCompat.getColor(context, R.color.color_ff8800));
                    holder.setText2(R.id.label, data.getName());
                    holder.setText2(R.id.title, data.getPromotionVoList().get(0).getTitle());
                    // When the time string is empty, the label and its content are hidden
                    // together, so no caption is left without a value; the travel-time block below
                    // follows the same rule.
                    if (StringUtils.isEmpty(data.getPromotionVoList().get(0).getActivityTimeStr())) {
                        holder.setVisible(R.id.act_time_content, false);
                        holder.setVisible(R.id.act_time, false);
                    } else {
                        holder.setText2(R.id.act_time_content, data.getPromotionVoList().get(0).getActivityTimeStr())
                                .setVisible(R.id.act_time_content, true)
                                .setVisible(R.id.act_time, true);
                    }
                    if (StringUtils.isEmpty(data.getPromotionVoList().get(0).getTravelTimeStr())) {
                        holder.setVisible(R.id.act_tour_time_content, false);
                        holder.setVisible(R.id.act_tour_time, false);
                    } else {
                        holder.setText2(R.id.act_tour_time_content, data.getPromotionVoList().get(0).getTravelTimeStr())
                                .setVisible(R.id.act_tour_time_content, true)
                                .setVisible(R.id.act_tour_time, true);
                    }
                    // The details are joined with newlines and no trailing newline, so ["Save 50",
                    // "Weekends only"] becomes "Save 50\nWeekends only".
                    String finalDescription = "";
                    List<String> activityDetails = data.getPromotionVoList().get(0).getActivityDetails();
                    if (CollectionUtils.isNotEmpty(activityDetails)) {
                        for (int i = 0; i < activityDetails.size(); i++) {
                            finalDescription = finalDescription.concat(activityDetails.get(i));
                            if (i < activityDetails.size() - 1) {
                                finalDescription = finalDescription.concat("\n");
                            }
                        }
                    }
                    // The description block is hidden when there are no details or when they all
                    // join to an empty string.
                    if (StringUtils.isEmpty(finalDescription)) {
                        holder.setVisible(R.id.act_description_content, false);
                        holder.setVisible(R.id.act_description, false);
                    } else {
                        holder.setText2(R.id.act_description_content, finalDescription)
                                .setVisible(R.id.act_description_content, true)
                                .setVisible(R.id.act_description, true);
                    }

                    TextView label = (TextView) holder.findView(R.id.label);
                    applyTagStyle(data.getColor(), label);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.replaceAll2(tagList);
        return recyclerView;
    }

    /**
     * Every label gets the same orange text colour and orange-bordered background.
     */
    private void applyTagStyle(String color, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.color_ff8a00));
        DisplayUtils.setBackground(textView, context.getResources().getDrawable(R.drawable.border_ff8800_corner));
    }
}
