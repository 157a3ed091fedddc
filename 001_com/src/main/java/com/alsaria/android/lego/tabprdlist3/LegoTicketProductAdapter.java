/*
 * Fills one product row of a ticket list from a CrumbInfoModel.Info: title, price, distance,
 * score, comment count, image, star level, tag chips and activity text. Each field is shown or
 * hidden depending on whether it has content. A click on the row records a tracking event and then
 * navigates. It uses the component data and tab position that the owning content pushes in through
 * setComponentData and setPosition, so both must be set before any row is clicked. Hidden fields
 * mostly use INVISIBLE, which keeps their space in the row layout.
 */
package com.alsaria.android.lego.tabprdlist3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.common.TagViews;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.LabelView;

public class LegoTicketProductAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {

    private Context context;

    /**
     * Index of the selected tab, not of the row. The tab switch handler in the content updates it
     * on every tab change.
     */
    private int position;

    /**
     * Source of the tab list used when tracking clicks; it must be set before any row is clicked.
     */
    private TemplateBean.TemplateDataBean.ComponentData componentData;

    public LegoTicketProductAdapter(Context context) {

        super(context, R.layout.lego_ticket_item);
        this.context = context;

    }

    @Override
    public void bind(CommonViewHolder holder, int index, final CrumbInfoModel.Info info) {

        LinearLayout mProductRootLayout = (LinearLayout) holder.findView(R.id.lego_ticket_root);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mProductRootLayout.getLayoutParams();
        mProductRootLayout.setLayoutParams(params);

        holder.setText(R.id.lego_ticket_title, info.getTitle());

        // The price label is made visible with the formatted price when a price is present.
        if (StringUtils.isNotEmpty(info.getPrice())) {
            LabelView priceView = (LabelView) holder.findView(R.id.lego_ticket_price);
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(StringUtils.formatPrice(info.getPrice()));
        }

        //今日可定
        TextView todayOrderAbleView = (TextView) holder.findView(R.id.lego_ticket_img_tag1);
        if (info.orderTodayAble) {
            todayOrderAbleView.setVisibility(View.VISIBLE);
        } else {
            todayOrderAbleView.setVisibility(View.INVISIBLE);
        }

        //距离
        TextView distance = (TextView) holder.findView(R.id.lego_ticket_img_tag2);
        distance.setVisibility(View.VISIBLE);
        // Joins whichever of district and distance are present. District "A" with distance "3km"
        // gives "A, 3km"; if only one is present, that one is shown alone.
        if (StringUtils.isNotEmpty(info.districtName) && StringUtils.isNotEmpty(info.distance)) {
            distance.setText(info.districtName + ", " + info.distance);
        } else if (StringUtils.isNotEmpty(info.districtName) && StringUtils.isEmpty(info.distance)) {
            distance.setText(info.districtName);
        } else if (StringUtils.isEmpty(info.districtName) && StringUtils.isNotEmpty(info.distance)) {
            distance.setText(info.distance);
        }

        // With neither value, the label keeps its place but is invisible.
        if (StringUtils.isEmpty(info.districtName) && StringUtils.isEmpty(info.distance)) {
            distance.setVisibility(View.INVISIBLE);
        }

        //分数
        TextView score = (TextView) holder.findView(R.id.lego_ticket_good);
        if (StringUtils.isNotEmpty(info.commentScore)) {
            score.setVisibility(View.VISIBLE);
            score.setText(info.commentScore + "");
        } else {
            score.setVisibility(View.INVISIBLE);
        }

        //点评数
        TextView commentNum = (TextView) holder.findView(R.id.lego_ticket_trenum);
        if (StringUtils.isNotEmpty(info.commentNum)) {
            commentNum.setVisibility(View.VISIBLE);
            commentNum.setText(info.commentNum + "");
        } else {
            commentNum.setVisibility(View.INVISIBLE);
        }

        //Image
        ImageView mProductImg = (ImageView) holder.findView(R.id.lego_ticket_img);
        // The same loading drawable serves as placeholder and error image. Glide caches the
        // transformed result on disk and cross-fades it in.
        Glide.with(context).load(info.getLarge_image())
                .placeholder(R.drawable.comm_yyp_loading).error(R.drawable.comm_yyp_loading)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(mProductImg);

        //监听点击事件
        mProductRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the selected tab index and that tab's name on the item before tracking.
                // The name is looked up in cSubTips, so position must be a valid index into that
                // list.
                info.itemIndex = position;
                info.tabName = componentData.cSubTips.get(position).tabName;//添加点击产品所在tab页的名称（用于统计）
                LegoTracker.trackProductClick(componentData, info, LocationStore.loadLocation(context));

                // Hotel items open their hotelDetailUrl with the item title. Every other type goes
                // through the channel launcher with the whole item.
                if ("hotel".equals(info.getType())) {
                    HybridNavigator.startActivityWithUrl(LegoTicketProductAdapter.this.context, info.hotelDetailUrl, info.getTitle(), false);
                } else {
                    HybridNavigator.launchChannelActivity(LegoTicketProductAdapter.this.context, info);
                }
            }
        });

        //级别，其它类型1
        TextView typeView1 = (TextView) holder.findView(R.id.lego_ticket_type1);
        if (info.star != null){
            if (!info.star.equals("") && !info.star.equals("")) {
                typeView1.setVisibility(View.INVISIBLE);
            } else {
                typeView1.setVisibility(View.VISIBLE);
                typeView1.setText(String.format("", info.star));
            }
        } else {
            typeView1.setVisibility(View.INVISIBLE);
        }

        //tag1-tag3
        FlowLayout flowLayout = (FlowLayout) holder.findView(R.id.lego_ticket_flow);
        // Rows are reused, so earlier tags are removed and the layout is hidden first. Each source
        // below that has a value adds one tag and shows the layout.
        flowLayout.removeAllViews();
        flowLayout.setVisibility(View.GONE);
        //subjectName
        if (info.subjectName != null) {
            flowLayout.setVisibility(View.VISIBLE);
            // Only the first subject name is used, and below only the first tag name.
            TagViews.addTag(context, flowLayout, info.subjectName[0], "lego");
        }
        //tagNames
        if (info.tagNames != null) {
            flowLayout.setVisibility(View.VISIBLE);
            TagViews.addTag(context, flowLayout, info.tagNames.get(0), "lego");
        }
        //满减
        if (StringUtils.isNotEmpty(info.reduction)) {
            flowLayout.setVisibility(View.VISIBLE);
            TagViews.addTag(context, flowLayout, info.reduction, "lego");
        }

        //活动
        TextView activeTypeView = (TextView) holder.findView(R.id.lego_ticket_active_type2);
        // An activity text shows both the separator line and the activity label. Without it, the
        // label is removed from the layout with GONE.
        if (StringUtils.isNotEmpty(info.activity)) {
            holder.findView(R.id.lego_ticket_line).setVisibility(View.VISIBLE);
            activeTypeView.setVisibility(View.VISIBLE);
            activeTypeView.setText(info.activity);
        } else {
            activeTypeView.setVisibility(View.GONE);
        }

    }

    public void setComponentData(TemplateBean.TemplateDataBean.ComponentData componentData) {
        this.componentData = componentData;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
