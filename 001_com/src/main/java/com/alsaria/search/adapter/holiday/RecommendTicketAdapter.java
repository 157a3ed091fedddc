/*
 * Binds one recommended-ticket card per TicketSearchBean: image, today and discount tags, title, a
 * price label and a click that opens the ticket detail page. A new click listener is set on each
 * bind, so a recycled view always opens the ticket it currently shows.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.search.R;
import com.alsaria.search.bean.TicketSearchBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 门票推荐
 */
public class RecommendTicketAdapter extends BaseRVAdapter<TicketSearchBean> {
    @Override
    public void bind(CommonViewHolder holder, int position, final TicketSearchBean ticket) {
        //图片
        ImageLoader.display(ticket.getImageUrl(),(ImageView)holder.findView(R.id.ivPicture),Integer.valueOf(R.drawable.comm_coverdefault_170));
        //标签
        holder.setVisible(R.id.tvTodayTab,ticket.isTodayOrderableFlag());
        //标题
        holder.setText2(R.id.tvTicketTitle,ticket.getProductName());
        //优惠
        holder.setVisible(R.id.tvDiscountsTab,ticket.isPreferentialFlag());
        // The price reads ¥, then the amount, then a trailing 起, and the span covers only that
        // last character. For example, sellPrice "88" gives "¥88起", length 4, span 3 to 4.
        String moneyStr;
        if(StringUtils.isNotEmpty(ticket.getSellPrice())){
            moneyStr = "\u00A5" + ticket.getSellPrice() + "起";
            TextSpanHelper.getInstance().setEdgeCharSpans(context,(TextView) holder.findView(R.id.tvMoney),moneyStr,moneyStr.length() - 1,moneyStr.length());
        }
        else{
            // When sellPrice is empty, the price field is used instead, with the same format and
            // the same span.
            moneyStr = "\u00A5" + ticket.price + "起";
            TextSpanHelper.getInstance().setEdgeCharSpans(context,(TextView) holder.findView(R.id.tvMoney),moneyStr,moneyStr.length() - 1,moneyStr.length());
        }
        holder.findView(R.id.llRecommendTicketView).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tracks the click with the product name before navigating. The detail page
                // receives the product id as a string inside a "bundle" extra.
                EventTracker.trackFormattedEvent(context, EventIdsVo.MP019,ticket.getProductName());
                Bundle bundle = new Bundle();
                bundle.putString("productId", ticket.getProductId()+"");
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "ticket/TicketDetailActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    protected RecommendTicketAdapter() {
        super(null, 0);
    }
}
