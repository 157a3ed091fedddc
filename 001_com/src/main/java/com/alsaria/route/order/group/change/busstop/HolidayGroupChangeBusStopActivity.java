/*
 * Lets the user pick an outbound pickup stop and then a return stop, and sends both choices back
 * as the activity result. The stop lists and current selections come from intent extras, and
 * initViews depends on those fields being filled first. Only one list is shown at a time, through
 * the shared BusStopAdapter: the outbound list when it has stops, otherwise the return list.
 * Picking an outbound stop moves on to the return list if return stops exist, and otherwise
 * finishes. Picking a return stop always finishes. While the return list is showing, tapping the
 * outbound count area switches back to the outbound list.
 */
package com.alsaria.route.order.group.change.busstop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdTrafficBusVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayGroupChangeBusStopActivity extends BaseActivity {


    private LinearLayout goSelectedLayout;
    private TextView goSelectedTitle;
    private TextView goSelectedText;
    private TextView goCountText;
    private LinearLayout goCountLayout;
    private ImageView editIcon;
    private View selectedLine;

    private LinearLayout backSelectedLayout;
    private TextView backSelectedTitle;
    private TextView backSelectedText;
    private TextView backCountText;
    private LinearLayout backCountLayout;

    private ListView busStopList;
    private BusStopAdapter stopAdapter;

    /**
     * The selected stops start as the values from the intent and are replaced by the user's taps;
     * returnResult sends both back.
     */
    private List<ClientProdTrafficBusVo> goBusStops;
    private List<ClientProdTrafficBusVo> backBusStops;
    private ClientProdTrafficBusVo goSelectedStop;
    private ClientProdTrafficBusVo backSelectedStop;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
    }


    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_bus_stop_activity;
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("更换集合地点");


        goSelectedLayout = (LinearLayout) findView(R.id.ll_go_selected);
        goSelectedTitle = (TextView) findView(R.id.tv_go_selected_title);
        goSelectedText = (TextView) findView(R.id.tv_go_selected);
        goCountText = (TextView) findView(R.id.tv_go_count);
        goCountLayout = (LinearLayout) findView(R.id.ll_go_count);
        editIcon = (ImageView) findView(R.id.iv_edit);
        selectedLine = findView(R.id.selected_line);

        backSelectedLayout = (LinearLayout) findView(R.id.ll_back_selected);
        backSelectedTitle = (TextView) findView(R.id.tv_back_selected_title);
        backSelectedText = (TextView) findView(R.id.tv_back_selected);
        backCountText = (TextView) findView(R.id.tv_back_count);
        backCountLayout = (LinearLayout) findView(R.id.ll_back_count);

        busStopList = (ListView) findView(R.id.lv_bus_stop);
        stopAdapter = new BusStopAdapter(this);
        busStopList.setAdapter(stopAdapter);
        // Inflated with no parent because addFooterView places it under the list.
        View footView = LayoutInflater.from(this).inflate(R.layout.holiday_group_foot_view, null, false);
        TextView footText = (TextView) findChildView(footView, R.id.tv_show_all);
        footText.setText("已显示所有集合地点");
        busStopList.addFooterView(footView);

        // Chooses the starting leg: outbound when its list has stops, otherwise return-only. The
        // shown leg's selected stop from the intent must be non-null, because its busId is read
        // here.
        if (CollectionUtils.isNotEmpty(goBusStops)) {
            updateGoSection(false);
            hideBackSection();
            updateStops(goBusStops, goSelectedStop.busId, false);

        } else {
            hideGoSection();
            updateBackSection(false);
            updateStops(backBusStops, backSelectedStop.busId, true);
        }

    }

    /**
     * Passing true marks the outbound choice as made: the title changes, the edit icon appears and
     * the count text is hidden. Passing false shows the count instead, for example "共3条" for three
     * stops.
     */
    private void updateGoSection(boolean selected) {
        goSelectedLayout.setVisibility(View.VISIBLE);
        goCountLayout.setVisibility(View.VISIBLE);
        String selectedTitle = null, selectedText = null;
        if (selected) {
            selectedTitle = "已选去程集合地点:  ";
            goCountLayout.setClickable(true);
            editIcon.setVisibility(View.VISIBLE);
            goCountText.setVisibility(View.GONE);
        } else {
            selectedTitle = "请选去程集合地点:  ";
            goCountLayout.setClickable(false);
            editIcon.setVisibility(View.GONE);
            goCountText.setVisibility(View.VISIBLE);
        }
        goSelectedTitle.setText(selectedTitle);
        // Built from goSelectedStop in both states, so before any tap it shows the selection
        // passed in the intent.
        selectedText = goSelectedStop.startTime + "发车" + "   " + goSelectedStop.adress;
        goSelectedText.setText(selectedText);
        DisplayUtils.setText(goCountText, "共" + goBusStops.size() + "条");
    }

    private void hideGoSection() {
        goSelectedLayout.setVisibility(View.GONE);
        goCountLayout.setVisibility(View.GONE);
    }


    /**
     * Unlike the outbound section, the flag here changes only the title; the section also shows
     * the divider line above it.
     */
    private void updateBackSection(boolean selected) {
        selectedLine.setVisibility(View.VISIBLE);
        backSelectedLayout.setVisibility(View.VISIBLE);
        backCountLayout.setVisibility(View.VISIBLE);
        String selectedTitle = null, selectedText = null;
        if (selected) {
            selectedTitle = "已选返程集合地点:  ";
        } else {
            selectedTitle = "请选返程集合地点:  ";
        }
        backSelectedTitle.setText(selectedTitle);
        selectedText = backSelectedStop.startTime + "发车" + "   " + backSelectedStop.adress;
        backSelectedText.setText(selectedText);
        DisplayUtils.setText(backCountText, "共" + backBusStops.size() + "条");
    }

    private void hideBackSection() {
        selectedLine.setVisibility(View.GONE);
        backSelectedLayout.setVisibility(View.GONE);
        backCountLayout.setVisibility(View.GONE);
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        // Unchecked casts of Serializable extras; a missing extra leaves the field null.
        goBusStops = (List<ClientProdTrafficBusVo>) intent.getSerializableExtra("go_bus_stops");
        backBusStops = (List<ClientProdTrafficBusVo>) intent.getSerializableExtra("back_bus_stops");
        goSelectedStop = (ClientProdTrafficBusVo) intent.getSerializableExtra("go_selected");
        backSelectedStop = (ClientProdTrafficBusVo) intent.getSerializableExtra("back_selected");
    }

    @Override
    public void bindListeners() {
        // The adapter's back flag decides which selection is updated.
        stopAdapter.setOnStopClickListener(new BusStopAdapter.OnStopSelectedListener() {
            @Override
            public void onClick(ClientProdTrafficBusVo stop, boolean back) {
                if (back) {
                    backSelectedStop = stop;
                    returnResult();
                } else {
                    goSelectedStop = stop;
                    // When return stops exist, the outbound section switches to its selected,
                    // editable state and the return list is shown, which needs a non-null
                    // backSelectedStop. Otherwise the result is sent at once.
                    if (CollectionUtils.isNotEmpty(backBusStops)) {
                        updateGoSection(true);
                        updateBackSection(false);
                        updateStops(backBusStops, backSelectedStop.busId, true);
                    } else {
                        returnResult();
                    }
                }
            }
        });
        goCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reopens the outbound list while keeping the current outbound choice highlighted;
                // the return section is hidden until an outbound stop is tapped again.
                updateGoSection(false);
                hideBackSection();
                updateStops(goBusStops, goSelectedStop.busId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Both steps are needed: setStops alone would not redraw the list.
     */
    private void updateStops(List<ClientProdTrafficBusVo> stops, String selectedBusId, boolean back) {
        stopAdapter.setStops(stops, selectedBusId, back);
        stopAdapter.notifyDataSetChanged();
    }


    /**
     * Both selections are returned, including the one the user did not change, which keeps its
     * intent value and may be null.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("go_selected", goSelectedStop);
        intent.putExtra("back_selected", backSelectedStop);
        setResult(RESULT_OK, intent);
        finish();

    }


}
