/*
 * Builds one large banner card type for the search list. bindHotel, bindRecommend and bindTicket
 * each copy their bean's fields into a new RouteSearchBean and hand it to bindRoute, which is the
 * only place that fills the views. The card shows an optional brand header, an image sized from
 * the screen width and a ratio, and opens the bean's h5Url in the web view screen when tapped.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.search.R;
import com.alsaria.search.bean.HotelListModel;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.bean.TicketSearchBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 品牌推荐大图卡片
 */
public class HengDianHolder {

    private Context context;

    public HengDianHolder(Context cxt) {
        this.context = cxt;
    }

    /**
     * 创建ViewHolder
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.brand_recommend_ticket, parent, false);

        return new HengDianViewHolder(view);
    }

    /**
     * 绑定酒店数据
     */
    public void bindHotel(RecyclerView.ViewHolder holder, HotelListModel.HotelSearchBean hotel) {
        // No brand name is copied for hotels, so bindRoute hides the header and slogan of hotel
        // cards.
        RouteSearchBean bean = new RouteSearchBean();
        bean.imageUrl = hotel.getImages();
        bean.h5Url = hotel.h5Url;
        bean.sort = hotel.sort;
        bean.ratio = hotel.ratio;
        bindRoute(holder, bean);
    }

    /**
     * 绑定推荐数据
     */
    public void bindRecommend(RecyclerView.ViewHolder holder,
                              RecommendSearchBean.RecommendProductBean bean) {
        // Unlike bindHotel, this and bindTicket copy header fields but not sort or ratio.
        RouteSearchBean routeBean = new RouteSearchBean();
        routeBean.brandTicketName = bean.brandTicketName;
        routeBean.label = bean.label;
        routeBean.slogan = bean.slogan;
        routeBean.imageUrl = bean.imageUrl;
        routeBean.h5Url = bean.h5Url;
        bindRoute(holder, routeBean);
    }

    /**
     * 绑定门票数据
     */
    public void bindTicket(RecyclerView.ViewHolder holder, TicketSearchBean bean) {
        RouteSearchBean routeBean = new RouteSearchBean();
        routeBean.brandTicketName = bean.brandTicketName;
        routeBean.label = bean.label;
        routeBean.slogan = bean.slogan;
        routeBean.imageUrl = bean.imageUrl;
        routeBean.h5Url = bean.h5Url;
        bindRoute(holder, routeBean);
    }

    /**
     * 绑定线路数据
     */
    public void bindRoute(RecyclerView.ViewHolder holder, final RouteSearchBean bean) {
        HengDianViewHolder vh = (HengDianViewHolder) holder;
        // With an empty brand name the header row and slogan are hidden, and label and title keep
        // whatever text the recycled view held.
        if (StringUtils.isEmpty(bean.brandTicketName)) {
            vh.topLayout.setVisibility(View.GONE);
            vh.presentation.setVisibility(View.GONE);
        } else {
            vh.topLayout.setVisibility(View.VISIBLE);
            vh.presentation.setVisibility(View.VISIBLE);
            vh.title.setText(bean.brandTicketName);
            vh.label.setText(bean.label);
            vh.presentation.setText(bean.slogan);
        }

        // The image height is the screen width divided by ratio. A ratio of 0 falls back to 5.0,
        // so a 1080 px wide screen gives 216 px; ratio 2.0 gives 540 px.
        double ratio = ArithmeticUtils.parseDouble(bean.ratio);
        if (ratio == 0) {
            ratio = 5.0;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        vh.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (width / ratio)));

        ImageLoader.display(bean.imageUrl, vh.image, R.drawable.comm_coverdefault_170);

        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target page receives the card's h5Url under the "url" extra.
                intent.putExtra("url", bean.h5Url);
                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private class HengDianViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView label;
        private TextView presentation;
        private ImageView image;
        private LinearLayout container;
        private RelativeLayout topLayout;

        public HengDianViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.brand_title);
            label = (TextView) itemView.findViewById(R.id.brand_label);
            presentation = (TextView) itemView.findViewById(R.id.brand_presentation);
            image = (ImageView) itemView.findViewById(R.id.brand_image);
            container = (LinearLayout) itemView.findViewById(R.id.recomment_hengdian_lyout);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.brand_toplayout);
        }
    }

}
