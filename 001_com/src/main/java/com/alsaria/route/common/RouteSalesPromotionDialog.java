/*
 * Dialog fragment listing a product's sales-promotion tags. The tags arrive as the serializable
 * argument TAGLIST. onViewCreated flattens them so each row carries at most one promotion, then
 * feeds them to a RecyclerView adapter with two row layouts. Plain tags show name, description and
 * photos, and promotion rows show title, activity time, travel time and joined details.
 * applyTagColor styles each row's label from the tag's colour string. The remaining overrides
 * forward lifecycle events to the Sensors analytics helper.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.DialogFragment;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RouteSalesPromotionDialog extends DialogFragment {

    /**
     * context is set in onViewCreated, and bind and applyTagColor read it from there.
     */
    private Context context;
    private List<ProductTagModel> tags;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style, so the look comes only from the AlsaRiaNoActionBar theme and the layout.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AlsaRiaNoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout params are not resolved
        // against the dialog container.
        return inflater.inflate(R.layout.route_dialog_sales_promotion, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This is set before the adapter is created, so every bind finds a context.
        context = getActivity();
        if (getArguments() !=null){
            tags = (List<ProductTagModel>) getArguments().getSerializable("TAGLIST");
        }
        if(CollectionUtils.isNotEmpty(tags)){
            // Each promotion of a tag becomes its own copy holding only that promotion, plus desc,
            // color, preShow, name and tagType. Tags without promotions pass through unchanged.
            // For example, A with p1 and p2 and B with none give A(p1), A(p2), B.
            List<ProductTagModel> newTags = new ArrayList<>();
            for(ProductTagModel tag : tags){
                if(CollectionUtils.isNotEmpty(tag.getPromotionVoList())){
                    for(ClientPromPromtionVo vo : tag.getPromotionVoList()){
                        ProductTagModel t = new ProductTagModel();
                        t.setPromotionVoList(null);
                        t.setDesc(tag.getDesc());
                        t.setColor(tag.getColor());
                        t.setPreShow(tag.isPreShow());
                        t.setName(tag.getName());
                        t.setTagType(tag.getTagType());
                        List<ClientPromPromtionVo> vos = new ArrayList<>();
                        vos.add(vo);
                        t.setPromotionVoList(vos);
                        newTags.add(t);
                    }
                }else{
                    newTags.add(tag);
                }
            }
            // The list read from the arguments is rewritten in place rather than replaced.
            tags.clear();
            tags.addAll(newTags);
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_item);
        /** 添加ItemDecoration */
        RecylerViewDecoration decoration = new RecylerViewDecoration();
        // Rows are spaced 10dp apart on both axes.
        decoration.setHorizontalSpace(DisplayUtils.dip2px(10));
        decoration.setVerticalSpace(DisplayUtils.dip2px(10));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // route_item_sales_promotion is the row layout for promotion rows, and getViewType
        // switches description rows to another layout.
        BaseRVAdapter<ProductTagModel> adapter = new BaseRVAdapter<ProductTagModel>(getActivity(), R.layout.route_item_sales_promotion) {
            @Override
            public int getViewType(ProductTagModel productTagModel, int position) {
                // This test matches the one in bind, so each branch only touches ids that exist in
                // the layout chosen here.
                if(CollectionUtils.isEmpty(productTagModel.getPromotionVoList())){
                    return R.layout.route_dialog_tag_desc_item;
                }
                return super.getViewType(productTagModel, position);
            }

            @Override
            public void bind(CommonViewHolder holder, int position, ProductTagModel data) {
                if(CollectionUtils.isEmpty(data.getPromotionVoList())){
                    holder.setVisible(R.id.pre_tag, false);
                    holder.setText2(R.id.ticket_tag_view, data.getName());
                    holder.setText2(R.id.tag_desc, data.getDesc());
                    TextView view = (TextView) holder.findView(R.id.ticket_tag_view);
                    applyTagColor(data.getColor(), view);
                    LinearLayoutCompat layout = (LinearLayoutCompat) holder.findView(R.id.imgs_layout);
                    List<String> imags = data.getPhotoUrls();
                    // The layout is cleared first because a recycled holder still holds the photos
                    // of its previous row.
                    layout.removeAllViews();
                    if(imags != null && !imags.isEmpty()){
                        for (int i = 0; i < imags.size(); i++) {
                            ImageView imageView = new ImageView(context);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Each photo spans the full width, keeps its own height and has a 10dp
                            // gap above it.
                            LinearLayoutCompat.LayoutParams paramsName = new LinearLayoutCompat.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsName.topMargin = DisplayUtils.dip2px(10);
                            imageView.setLayoutParams(paramsName);
                            layout.addView(imageView);
                            ImageLoader.display(imags.get(i), imageView, R.drawable.comm_coverdefault_any);
                        }
                    }
                }else{
                    // After flattening, a promotion row holds exactly one promotion, so only index
                    // 0 is read.
                    holder.setVisible(R.id.pre_label, data.getPromotionVoList().get(0).isPreShow());
                    holder.setText2(R.id.label, data.getName());
                    holder.setText2(R.id.title, data.getPromotionVoList().get(0).getTitle());
                    // An empty time string hides both the value and its caption. A present one
                    // shows both again, which undoes a hide left by a recycled holder.
                    if(StringUtils.isEmpty(data.getPromotionVoList().get(0).getActivityTimeStr())){
                        holder.setVisible(R.id.act_time_content, false).setVisible(R.id.act_time, false);
                    }else{
                        holder.setText2(R.id.act_time_content, data.getPromotionVoList().get(0).getActivityTimeStr())
                                .setVisible(R.id.act_time_content, true)
                                .setVisible(R.id.act_time, true);
                    }
                    if(StringUtils.isEmpty(data.getPromotionVoList().get(0).getTravelTimeStr())){
                        holder.setVisible(R.id.act_tour_time_content, false).setVisible(R.id.act_tour_time, false);
                    }else{
                        holder.setText2(R.id.act_tour_time_content, data.getPromotionVoList().get(0).getTravelTimeStr()).setVisible(R.id.act_tour_time_content, true)
                                .setVisible(R.id.act_tour_time, true);
                    }
                    // Details are joined with newlines and no trailing one, so [a, b] gives a\nb.
                    // An empty or missing list leaves the description section hidden.
                    String activityDetails = "";
                    List<String> details = data.getPromotionVoList().get(0).getActivityDetails();
                    if(CollectionUtils.isNotEmpty(details)){
                        for (int i = 0; i < details.size(); i++) {
                            activityDetails = activityDetails.concat(details.get(i));
                            if(i < details.size() -1){
                                activityDetails = activityDetails.concat("\n");
                            }
                        }
                    }
                    if(StringUtils.isEmpty(activityDetails)){
                        holder.setVisible(R.id.act_description_content, false).setVisible(R.id.act_description, false);
                    }else{
                        holder.setText2(R.id.act_description_content, activityDetails).setVisible(R.id.act_description_content, true)
                                .setVisible(R.id.act_description, true);
                    }
                    // The promotion label is coloured the same way as the description row's tag
                    // view.
                    TextView view = (TextView) holder.findView(R.id.label);
                    applyTagColor(data.getColor(), view);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.replaceAll2(tags);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Empty colour: default d30775 text with its drawable border. A value containing "#" is parsed
     * as a colour, and a malformed one falls back to d30775. "orange", "red" and "blue" map to
     * resources, and any other name falls back to d30775.
     */
    private void applyTagColor(String color, TextView textView) {
        if(StringUtils.isEmpty(color)){
            textView.setTextColor(context.getResources().getColor(R.color.color_d30775));
            DisplayUtils.setBackground(textView, context.getResources().getDrawable(R.drawable.route_d30775_border));
        }else{
            int tagNameColorInt = context.getResources().getColor(R.color.color_d30775);
            if(color.contains("#")){
                try {
                    tagNameColorInt = Color.parseColor(color);
                } catch (IllegalArgumentException e) {
                }
            }else{
                if("orange".equals(color)){
                    tagNameColorInt = context.getResources().getColor(R.color.color_ff8a00);
                }else if("red".equals(color)){
                    tagNameColorInt = context.getResources().getColor(R.color.color_d30775);
                }else if("blue".equals(color)){
                    tagNameColorInt = context.getResources().getColor(R.color.lightskyblue);
                }
            }
            textView.setTextColor(tagNameColorInt);
            // The border is a transparent fill with a 1-pixel stroke in the same colour as the
            // text.
            GradientDrawable tagBackground = new GradientDrawable();
            tagBackground.setColor(context.getResources().getColor(R.color.color_00000000));
            final int strokeWidthInPixels = 1; //border width
            tagBackground.setStroke(strokeWidthInPixels, tagNameColorInt);
            DisplayUtils.setBackground(textView, tagBackground);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these lifecycle overrides calls super first, then reports the event to the
        // Sensors analytics helper.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
