/*
 * Section titled "热门景点" that lists tab products as ticket rows. Its header links to a nearby map
 * and its look-more link to ticket search. setProducts clears and rebuilds the rows and shows the
 * look-more link when the data reports another page. Each row gets a ProductClickListener holding
 * its index, product and batch id. A render records one module impression, and each row, header or
 * look-more click records its own event after navigating.
 */
package com.alsaria.ticket.ticketChannelMvp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.bean.TabWithProducts;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketSearchListActivity;
import com.alsaria.ticket.holdView.TicketListItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class EditorRecommendLayout extends LinearLayout implements View.OnClickListener {
    private TextView lookMoreView;
    private LinearLayout listLayout;
    /**
     * The city last rendered; setProducts returns early when the same non-empty city arrives
     * again, even if the products differ.
     */
    private String city;

    public EditorRecommendLayout(Context context) {
        super(context);
        init(context);
    }

    public EditorRecommendLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        inflate(context, R.layout.editor_recommend_layout, this);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = (TextView) findViewById(R.id.title_name_view);
        titleView.setText("热门景点");
        TextView searchView = (TextView) findViewById(R.id.title_more_view);
        searchView.setText("附近景点");
        // The header row and the look-more link share this class's onClick, which tells them apart
        // by view id.
        findViewById(R.id.title_layout).setOnClickListener(this);
        lookMoreView = (TextView) findViewById(R.id.look_more_view);
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
        lookMoreView.setOnClickListener(this);
    }

    public void setProducts(String city, TabWithProducts tabProducts) {
        if (!TextUtils.isEmpty(city)) {
            // An empty or null city always re-renders. tabProducts must be non-null, because
            // getHasNext is called on it directly.
            if (city.equals(this.city)) return;
        }
        this.city = city;
        listLayout.removeAllViews();
        lookMoreView.setVisibility(tabProducts.getHasNext() ? View.VISIBLE : View.GONE);
        addProductViews(tabProducts);
    }

    private void addProductViews(TabWithProducts tabWithProducts) {
        if (CollectionUtils.isEmpty(tabWithProducts.getProductList()))
            return;
        // The impression is recorded once per render, before the rows are added, and only when
        // there is at least one product.
        trackModuleImpression(tabWithProducts);
        for (int i = 0; i < tabWithProducts.getProductList().size(); i++) {
            ProductOfTab product = tabWithProducts.getProductList().get(i);
            TicketListItemView listItemView = new TicketListItemView();
            View view = listItemView.createView(getContext(), false);
            listItemView.bindTab(product);

            view.setBackgroundColor(Color.TRANSPARENT);
            view.setOnClickListener(new ProductClickListener(i, product, tabWithProducts.getRecBatchId()));
            listLayout.addView(view);
            // The first row gets a top margin of 0 and each later row 8, with side margins of 10
            // and a bottom margin of 6, so there is no gap above the first row.
            DisplayUtils.applyMargins(view, 10, i == 0 ? 0 : 8, 10, 6, true);
        }
    }

    /**
     * Holds one row's index, product and batch id so a click reports the row that was tapped.
     */
    private class ProductClickListener implements OnClickListener {
        private int position;
        private ProductOfTab product;
        private String batchId;

        ProductClickListener(int position, ProductOfTab product, String batchId) {
            this.position = position;
            this.product = product;
            this.batchId = batchId;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            CrumbInfoModel.Info info = product.covert2InfoModel();
            HybridNavigator.startActivityWithInfo(getContext(), info, EventIdsVo.MP007.name(), "");
            // 神策事件
            Map<String, Object> propertyValues = new HashMap<>();
            propertyValues.put("current_page", "门票频道页");
            propertyValues.put("module_name", "热门景点");
            propertyValues.put("product_id", info.getProductId());
            // The 1-based row position is stored under "product_name"; the first row sends "1".
            propertyValues.put("product_name", Integer.toString(position + 1));
            propertyValues.put("product_price", info.getPrice());
            propertyValues.put("product_tab", "热门景点");
            propertyValues.put("recBatchId", batchId);
            SensorsFacade.track("ProductClick",propertyValues);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private void trackModuleImpression(TabWithProducts tabWithProducts) {
        Map<String, Object> propertyValues = new HashMap<>();
        propertyValues.put("current_page", "门票频道页");
        propertyValues.put("module_name", "热门景点");
        // tab_index is always 1 and recBanner always 0 for this module.
        propertyValues.put("tab_index", 1);
        propertyValues.put("recBanner", 0);// 无推广位置
        propertyValues.put("recBatchId", tabWithProducts.getRecBatchId());
        SensorsFacade.track(SensorsEventName.ModuleImpression.getEventName(), propertyValues);
    }

    public void setLookMoreText(String title) {
        // A title "X" gives "更多X景点". The adapter calls this only when the title is non-empty.
        lookMoreView.setText(String.format("更多%s景点", title));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // buttonName stays empty for any other id, but only the header and look-more views are
        // given this listener.
        String buttonName = "";
        if (view.getId() == R.id.title_layout) {
            buttonName = "附近景点";
            Intent intent = new Intent();
            intent.putExtra("title", getResources().getString(R.string.around));
            SchemaRouter.openSchemaWithIntent(getContext(), "ticket/TicketNearByMapActivity", intent);
        } else if (view.getId() == R.id.look_more_view) {
            buttonName = "更多景点";
            // The search keyword is the saved "TICKET" station name, not the city passed to
            // setProducts.
            CitySelectedModel model = LocationStore.loadCitySelection(getContext(), "TICKET");
            Bundle bundle = new Bundle();
            bundle.putString("keyword", model.getStationName());
            EventTracker.trackEvent(getContext(), EventIdsVo.MP003);
            Intent intent = new Intent(getContext(), TicketSearchListActivity.class);
            intent.putExtra("bundle", bundle);
            getContext().startActivity(intent);
        }
        // 神策事件
        Map<String, Object> propertyValues = new HashMap<>();
        propertyValues.put("current_page", "门票频道页");
        propertyValues.put("module_name", "热门景点");
        propertyValues.put("button_name", buttonName);
        SensorsFacade.track("ModuleClick", propertyValues);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
