/*
 * Binds the horizontal product cards of the recommendation block from CrumbInfoModel.Info items.
 * Each card gets a computed width, an image, a title, a price, a location line and a score.
 * Clicking the image logs the product against the component data and opens the item in the hybrid
 * container. ProRcmd7Component fills the list through replaceAll and sets the component data, so
 * clicks are tracked against the right block.
 */
package com.alsaria.android.lego.prodrcmd7;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProRcmd7RouteAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {

    /**
     * Kept for the width calculation, the location lookup and navigation inside bind.
     */
    private Context context2;
    /**
     * Top tab index pushed from the component's tab listener.
     */
    private int selectedTab;

    private TemplateBean.TemplateDataBean.ComponentData componentData;

    public ProRcmd7RouteAdapter(Context context) {
        super(context, R.layout.lego_pro_item);
        this.context2 = context;
    }


    @Override
    public void bind(CommonViewHolder holder, int position, CrumbInfoModel.Info item) {
        final CrumbInfoModel.Info info = item;
        View view = holder.getItemView();

        // Card width is two fifths of the screen plus 16dp, e.g. on a 1080px screen at 3x density
        // 432 + 48 = 480px.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(context2) * 2 / 5 + DisplayUtils.dpToPx(16), ViewGroup.LayoutParams.WRAP_CONTENT));

        holder.loadImageWithPlaceholder(R.id.iv_img, R.drawable.comm_yyp_loading, info.getLarge_image());
        // Title and price are hidden rather than left blank when empty; the price goes through
        // formatPrice first.
        holder.setText(R.id.tv_title,info.getTitle()).setVisible(R.id.tv_title,!TextUtils.isEmpty(info.getTitle()));
        holder.setText(R.id.tv_price, StringUtils.formatPrice(info.getPrice())).setVisible(R.id.tv_price, !TextUtils.isEmpty(info.getPrice()));

        //添加地址
        if (StringUtils.isNotEmpty(info.categoryName)) {
            holder.findView(R.id.tr_loction_tv).setVisibility(View.VISIBLE);
            switch (info.getType()) {
                case "place":
                    if (info.orderTodayAble) {//是否支持当日预定
                        ((TextView) holder.findView(R.id.tr_loction_tv)).setText("");
                    } else {
                        ((TextView) holder.findView(R.id.tr_loction_tv)).setText("");
                    }
                    break;
                default:
                    if (StringUtils.isNotEmpty(info.getCityName()) && !"".equals(info.getCityName())) {
                        String br = info.categoryName;
                        int type;
                        if (br.contains("") && !br.contains("")) {
                            type = 1;
                        } else {
                            type = 0;
                        }
                        switch (type) {
                            case 0:
                                ((TextView) holder.findView(R.id.tr_loction_tv)).setText(info.categoryName + "." + info.getCityName() + "");
                                break;
                            case 1:
                                ((TextView) holder.findView(R.id.tr_loction_tv)).setText(info.categoryName);
                                break;
                        }

                    } else {
                        ((TextView) holder.findView(R.id.tr_loction_tv)).setText(info.categoryName);
                    }
                    break;
            }

        } else {
            // INVISIBLE rather than GONE keeps the line's space in the card layout.
            holder.findView(R.id.tr_loction_tv).setVisibility(View.INVISIBLE);
        }

        // Strips the percent sign from commentGood on the item itself, so the stripped value stays
        // on the item for later binds.
        if (StringUtils.isNotEmpty(info.commentGood) && info.commentGood.contains("%")) {
            info.commentGood = info.commentGood.replace("%", "");
        }

        // Shows commentScore and hides the view when the score is empty.
        holder.setText(R.id.tv_type, info.commentScore + "").setVisible(R.id.tv_type, !TextUtils.isEmpty(info.commentScore));

        //点击进行打点
        holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // itemIndex is set to -1 before tracking. The event uses the location read at
                // click time and the component data last set on this adapter, and navigation is
                // opened with the nearby argument.
                info.itemIndex = -1;
                LegoTracker.trackProductClick(componentData, info, LocationStore.loadLocation(context2));
                HybridNavigator.startActivityWithInfo(context2, info, "", "nearby");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setComponentData(TemplateBean.TemplateDataBean.ComponentData componentData) {
        this.componentData = componentData;
    }

    public void setSelectedTab(int position) {
        selectedTab = position;
    }

}
