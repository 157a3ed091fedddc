/*
 * Shows the bus meeting points for the outbound and return legs, with one row per selected stop,
 * and lets the user swap them on a separate screen. getRootView sets each selection to the first
 * stop in its list and builds the rows. The change link appears only when some leg offers more
 * than one stop. The change screen receives both lists and the current selections under request
 * code 51, and onActivityResult stores the returned selections and rebinds the rows.
 * prepareRequest sends the selected bus ids with the order request.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdTrafficBusVo;
import com.alsaria.route.order.group.change.busstop.HolidayGroupChangeBusStopActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 巴士集合地点
 */

public class BusStopItem extends BaseChooseResPresenter implements View.OnClickListener {

    private List<ClientProdTrafficBusVo> goBusStops, backBusStops;
    private LinearLayout container;

    /**
     * Current selections; a selection stays null when its list is empty.
     */
    private ClientProdTrafficBusVo goSelected, backSelected;

    public BusStopItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public View getRootView() {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_container_with_change,
                host.getContainerView(), false);
        TextView tv_name = (TextView) findChildView(view, R.id.tv_name);
        container = (LinearLayout) findChildView(view, R.id.container);
        LinearLayout ll_change = (LinearLayout) findChildView(view, R.id.ll_change);
        TextView tv_change = (TextView) findChildView(view, R.id.tv_change);

        // Each call resets the selections to the first stops, discarding any earlier choice.
        if (CollectionUtils.isNotEmpty(goBusStops)) goSelected = goBusStops.get(0);
        if (CollectionUtils.isNotEmpty(backBusStops)) backSelected = backBusStops.get(0);

        tv_name.setText("");

        addBusStopViews();
        // && binds tighter than ||, so the link shows when either leg alone has more than one
        // stop.
        if (CollectionUtils.isNotEmpty(goBusStops) && goBusStops.size() > 1 ||
                CollectionUtils.isNotEmpty(backBusStops) && backBusStops.size() > 1) {
            tv_change.setText("更换集合地点");
            tv_change.setOnClickListener(this);
        } else {
            ll_change.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Rows are built in go-then-back order, skipping a leg with no selection, so a row's index
     * depends on which selections exist.
     */
    private void addBusStopViews() {
        List<ClientProdTrafficBusVo> list = new ArrayList<>();
        if (goSelected != null) list.add(goSelected);
        if (backSelected != null) list.add(backSelected);

        int size = list.size();
        for (int i = 0; i < size; i++) {
            ClientProdTrafficBusVo item = list.get(i);
            View view = inflateItemView();
            bindBusStop(i, item, view);
            container.addView(view);
        }
    }

    @Override
    public void initViews() {
        // Rebinds the existing rows by position instead of inflating new ones. It therefore
        // expects the same non-null selections, in the same go-then-back order, as when the rows
        // were built.
        List<ClientProdTrafficBusVo> list = new ArrayList<>();
        if (goSelected != null) list.add(goSelected);
        if (backSelected != null) list.add(backSelected);

        int size = list.size();
        for (int i = 0; i < size; i++) {
            ClientProdTrafficBusVo item = list.get(i);
            View view = getItemView(i);
            bindBusStop(i, item, view);
        }
    }

    private void bindBusStop(int position, ClientProdTrafficBusVo item, View view) {
        View divide_line = findChildView(view, R.id.divide_line);
        TextView tv_flight_type = (TextView) findChildView(view, R.id.tv_flight_type);
        TextView tv_bus_time = (TextView) findChildView(view, R.id.tv_bus_time);
        TextView tv_bus_address = (TextView) findChildView(view, R.id.tv_bus_address);
        TextView tv_desc = (TextView) findChildView(view, R.id.tv_desc);

        if (position == 0) divide_line.setVisibility(View.GONE);
        tv_flight_type.setText(item.typeStr);
        // Only the typeStr "去" gets the outbound colours; every other value is styled as the
        // return leg.
        if ("去".equals(item.typeStr)) {
            tv_flight_type.setTextColor(context.getResources().getColor(R.color.color_5ca2f8));
            tv_flight_type.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_go));
        } else {
            tv_flight_type.setTextColor(context.getResources().getColor(R.color.holiday_from_color));
            tv_flight_type.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_back));
        }
        tv_bus_time.setText(item.startTime + "");
        tv_bus_address.setText(item.adress);
        // The memo line is shown only when a memo exists and is hidden otherwise, so a rebound row
        // does not keep an old memo.
        if (!TextUtils.isEmpty(item.memo)) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText("" + item.memo);
        } else {
            tv_desc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes both full lists and the current selections so the change screen can mark what is
        // chosen.
        Intent intent = new Intent(context, HolidayGroupChangeBusStopActivity.class);
        intent.putExtra("go_bus_stops", (Serializable) goBusStops);
        intent.putExtra("back_bus_stops", (Serializable) backBusStops);
        intent.putExtra("go_selected", goSelected);
        intent.putExtra("back_selected", backSelected);
        // Request code 51 must match the check in onActivityResult.
        startActivityForResult2(intent, 51);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_bus_stop;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void prepareRequest(HttpRequestParams params, ParamOptions options) {
        // Nothing is added unless params exist and the options ask for action-name fields. Each
        // leg's bus id is sent only when that leg has a selection.
        if (params == null || !options.includeActionName)
            return;

        if (goSelected != null) {
            params.addParam("frontBusId", goSelected.busId);
        }
        if (backSelected != null) {
            params.addParam("backBusId", backSelected.busId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, another request code or missing data leaves the current selections
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 51 && data != null) {
                goSelected = (ClientProdTrafficBusVo) data.getSerializableExtra("go_selected");
                backSelected = (ClientProdTrafficBusVo) data.getSerializableExtra("back_selected");
                initViews();
            }
        }
    }

    /**
     * Collects both stop lists and hands them to a new BusStopItem when the base host asks for a
     * presenter. The selections are not set here; getRootView fills them in.
     */
    public static class BusStopBuilder extends PresenterHost {

        private List<ClientProdTrafficBusVo> goBusStops, backBusStops;

        public BusStopBuilder(ChooseResHostView chooseView) {
            this.chooseView = chooseView;
        }

        public BusStopBuilder setGoBusStops(List<ClientProdTrafficBusVo> goBusStops) {
            this.goBusStops = goBusStops;
            return this;
        }

        public BusStopBuilder setBackBusStops(List<ClientProdTrafficBusVo> backBusStops) {
            this.backBusStops = backBusStops;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        protected BusStopItem bindPresenter() {
            BusStopItem item = new BusStopItem(chooseView);
            item.goBusStops = goBusStops;
            item.backBusStops = backBusStops;
            return item;
        }
    }
}
