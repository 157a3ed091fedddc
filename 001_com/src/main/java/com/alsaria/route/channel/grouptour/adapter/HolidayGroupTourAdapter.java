/*
 * Binds ProductOfTab items to RecyclerView rows through BaseRVAdapter. Each row shows an image, a
 * title and a price whose last character gets a separate span. Departure, tag and subtitle views
 * are hidden when their data is empty. When listType is 3, position 0 uses a different layout with
 * a clickable block that opens a fixed web page in the hybrid web view activity.
 */
package com.alsaria.route.channel.grouptour.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HolidayGroupTourAdapter extends BaseRVAdapter<ProductOfTab> {

    /**
     * Selects the layout variant; only the value 3 has special meaning in this class.
     */
    private int listType = 0;

    public HolidayGroupTourAdapter(Context context) {
        super(context, R.layout.layout_grouptour_list);
    }

    /**
     * getItemViewType and getViewType apply the same rule, so whichever one the base adapter
     * consults yields the same layout for position 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (listType == 3 && position == 0)
            type = R.layout.layout_grouptour_list_happylv;
        return type;
    }

    @Override
    public int getViewType(ProductOfTab model, int position) {
        if (listType == 3 && position == 0)
            return R.layout.layout_grouptour_list_happylv;
        return super.getViewType(model, position);
    }

    @Override
    public void bind(CommonViewHolder holder, int position, final ProductOfTab model) {
        // The special row then falls through to the normal product binding below, which looks up
        // the same view ids in its layout.
        if (listType == 3 && position == 0) {
            holder.findView(R.id.rl_happylv).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("url", "https://m.travel.example/h5/html/abroad/happyTravel.html");
                    intent.putExtra("title", "开心驴行");
                    intent.putExtra("isShowCloseView", true);

                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                    // The click is reported to Sensors auto-tracking after the navigation call.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        ImageView img = (ImageView) holder.findView(R.id.img);
        ImageLoader.display(model.getImageUrl(), img, R.drawable.comm_coverdefault_170);
        holder.setText2(R.id.tv_title, model.getProductName());

        TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
        // A sell price of 1999 gives a string six characters long, and the span range 5 to 6
        // covers only the final character.
        String price = "¥" + model.getSellPrice() + "起";
        TextSpanHelper.getInstance().setEdgeCharSpans(
                tvPrice.getContext(), tvPrice,
                price, price.length() - 1, price.length());
        // The departure line is the district name plus a suffix, and it is hidden when the name is
        // empty.
        if (StringUtils.isEmpty(model.getFirstDistrictName())) {
            holder.setVisible(R.id.tv_departure, false);
        } else {
            holder.setVisible(R.id.tv_departure, true);
            holder.setText2(R.id.tv_departure, model.getFirstDistrictName() + "出发");
        }

        if (CollectionUtils.isEmpty(model.getTagNames())) {
            holder.setVisible(R.id.sale_tag, false);
        } else {
            holder.setVisible(R.id.sale_tag, true);
            // Only the first tag is shown; the cast is needed because the tag list's elements are
            // not typed as String.
            holder.setText2(R.id.sale_tag, (String) model.getTagNames().get(0));
        }
        if (StringUtils.isEmpty(model.getSubTitle())) {
            holder.setVisible(R.id.sub_title, false);
        } else {
            holder.setVisible(R.id.sub_title, true);
            holder.setText2(R.id.sub_title, model.getSubTitle());
        }
    }
}
