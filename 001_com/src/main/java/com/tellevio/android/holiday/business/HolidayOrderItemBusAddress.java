/*
 * Builds the meeting-point section with one checkable row per outbound and return bus stop, all
 * taken from a ProdTrafficModel. While the rows are built, the first stop of each shown direction
 * is checked and its busId stored, so addBusParams sends those defaults unless the row listeners
 * change them. The listeners receive this instance along with the row's checkbox, remark, arrow or
 * stop. Each getView call inflates a fresh section, appends to the checkbox lists and resets the
 * ids to the first stops, so it is meant to be called once.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.ProdTrafficModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.ClientProdTrafficBusVo;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 集合地点选项单元
 */
public class HolidayOrderItemBusAddress {

    private HolidayFillOrderFragment fragment;
    Context context;

    /**
     * Null until getView preselects a first stop. It stays null when its direction is hidden or
     * has no stops, so addBusParams omits it.
     */
    String frontBusId;
    String backBusId;

    /**
     * Checkboxes in stop order for each direction.
     */
    List<CheckBox> frontCheckBoxes = new ArrayList<CheckBox>();
    List<CheckBox> backCheckBoxes = new ArrayList<CheckBox>();
    private ProdTrafficModel trafficModel;

    public HolidayOrderItemBusAddress(HolidayFillOrderFragment fragment, ProdTrafficModel trafficModel) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.trafficModel = trafficModel;
    }

    /** 获取View */
    public View getView(){
        View view = null;
        // Returns null when there is no model, both show flags are false, or both stop lists are
        // null or empty. If showFrontBus is true with no front stops, showBackBus is false and
        // there are two back stops, the section is still built, but fillBusStops hides both
        // blocks.
        if (null != trafficModel && (trafficModel.showFrontBus || trafficModel.showBackBus)) {
            List<ClientProdTrafficBusVo> frontBusStops = trafficModel.frontBusStops;
            List<ClientProdTrafficBusVo> backBusStops = trafficModel.backBusStops;
            if ((null != frontBusStops && frontBusStops.size() != 0)
                    || (null != backBusStops && backBusStops.size() != 0)) {
                LinearLayout moduleUpdateLayout;
                TextView nameTextView;
                // Inbound or outbound lines use the titled layout with an icon; other lines use
                // the module layout with its padding cleared.
                if (fragment.isInboundLine() || fragment.isOutboundLine()) {
                    view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);

                    moduleUpdateLayout = (LinearLayout) view.findViewById(R.id.llContainer);
                    nameTextView = (TextView) view.findViewById(R.id.tvTitle);
                    ImageView iconIv = (ImageView) view.findViewById(R.id.ivIcon);
                    iconIv.setImageResource(R.drawable.icon_holiday_choose_station);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);

                    moduleUpdateLayout = (LinearLayout) view.findViewById(R.id.module_update_layout);
                    nameTextView = (TextView) view.findViewById(R.id.module_update_module_name);
                    moduleUpdateLayout.setPadding(0, 0, 0, 0);

                }
                nameTextView.setText("选择集合地点");

                // Fills the container found in whichever layout was inflated above.
                fillBusStops(moduleUpdateLayout);
            }
        }

        return view;
    }

    private void fillBusStops(LinearLayout layout) {

        // With a non-null root, the stop view is attached to layout and the call returns layout
        // itself, so the lookups below search inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_stop_view, layout);

        final LinearLayout llFromBus = (LinearLayout) view.findViewById(R.id.llFromBus);
        final LinearLayout llBackBus = (LinearLayout) view.findViewById(R.id.llBackBus);
        // 去程车
        if (!trafficModel.showFrontBus) {
            llFromBus.setVisibility(View.GONE);
        } else {
            List<ClientProdTrafficBusVo> frontBusStops = trafficModel.frontBusStops;
            if (null != frontBusStops && frontBusStops.size() > 0) {
                int len = frontBusStops.size();
                for (int j = 0; j < len; j++) {
                    final ClientProdTrafficBusVo item = frontBusStops.get(j);
                    // Passing the parent without attaching gives the row its layout params; it is
                    // added explicitly at the end of the loop.
                    View busView = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_item, llFromBus, false);
                    final CheckBox cbChoose = (CheckBox) busView.findViewById(R.id.cbChoose);
                    final TextView tvAddress = (TextView) busView.findViewById(R.id.tvAddress);
                    final TextView tvTime = (TextView) busView.findViewById(R.id.tvTime);
                    final TextView tvRemark = (TextView) busView.findViewById(R.id.tvRemark);
                    final ImageView ivArrow = (ImageView) busView.findViewById(R.id.ivArrow);
                    View lineView = busView.findViewById(R.id.lineView);

                    // Only the first row has its divider hidden.
                    if (j == 0) {
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    // Numbering starts at 1: the third stop shows "3." followed by its address, or
                    // just "3." when the address is null.
                    tvAddress.setText((j + 1) + "." + StringUtils.nullToEmpty(item.adress));
                    tvTime.setText("发车时间：" + StringUtils.nullToEmpty(item.startTime));
                    if (StringUtils.isEmpty(item.memo)) {
                        tvRemark.setVisibility(View.GONE);
                    } else {
                        String memo = "备注：" + StringUtils.nullToEmpty(item.memo);
                        SpannableStringBuilder builder = new SpannableStringBuilder(memo);
                        // Greys the first three characters, which are the remark label.
                        builder.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        tvRemark.setText(builder);
                    }

                    // Registered for every row, including rows whose remark is hidden.
                    tvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new FrontRemarkLayoutListener(this, tvRemark, ivArrow));

                    // Preselects the first stop and records its id as the default.
                    if (j == 0) {
                        cbChoose.setChecked(true);
                        frontBusId = item.busId;
                    } else {
                        cbChoose.setChecked(false);
                    }
                    frontCheckBoxes.add(cbChoose);

                    // The tag starts as Boolean false; the arrow listener gets the same arrow and
                    // remark views.
                    ivArrow.setTag(false);
                    ivArrow.setOnClickListener(new FrontStopArrowListener(this, tvRemark, ivArrow));

                    // Tapping anywhere on the row hands its checkbox and stop to the listener.
                    busView.setOnClickListener(new FrontStopItemClickListener(this, cbChoose, item));
                    llFromBus.addView(busView);
                }
            } else {
                llFromBus.setVisibility(View.GONE);
            }
        }
        // 回程车
        if (!trafficModel.showBackBus) {
            llBackBus.setVisibility(View.GONE);
        } else {
            List<ClientProdTrafficBusVo> backBusStops = trafficModel.backBusStops;
            if (null != backBusStops && backBusStops.size() > 0) {
                int len = backBusStops.size();
                for (int j = 0; j < len; j++) {
                    final ClientProdTrafficBusVo item = backBusStops.get(j);
                    View busView = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_bus_item, llBackBus, false);
                    final CheckBox cbChoose = (CheckBox) busView.findViewById(R.id.cbChoose);
                    final TextView tvAddress = (TextView) busView.findViewById(R.id.tvAddress);
                    final TextView tvTime = (TextView) busView.findViewById(R.id.tvTime);
                    final TextView tvRemark = (TextView) busView.findViewById(R.id.tvRemark);
                    final ImageView ivArrow = (ImageView) busView.findViewById(R.id.ivArrow);
                    View lineView = busView.findViewById(R.id.lineView);

                    if (j == 0) {
                        lineView.setVisibility(View.GONE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    tvAddress.setText((j + 1) + "." + StringUtils.nullToEmpty(item.adress));
                    tvTime.setText("发车时间：" + StringUtils.nullToEmpty(item.startTime));
                    if (StringUtils.isEmpty(item.memo)) {
                        tvRemark.setVisibility(View.GONE);
                    } else {
                        String memo = "备注：" + StringUtils.nullToEmpty(item.memo);
                        SpannableStringBuilder builder = new SpannableStringBuilder(memo);
                        builder.setSpan(new ForegroundColorSpan(0xFFAAAAAA), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        tvRemark.setText(builder);
                    }
                    tvRemark.getViewTreeObserver().addOnGlobalLayoutListener(new BackRemarkLayoutListener(this, tvRemark, ivArrow));


                    if (j == 0) {
                        cbChoose.setChecked(true);
                        backBusId = item.busId;
                    } else {
                        cbChoose.setChecked(false);
                    }
                    backCheckBoxes.add(cbChoose);

                    ivArrow.setTag(false);
                    ivArrow.setOnClickListener(new BackStopArrowListener(this, tvRemark, ivArrow));
                    busView.setOnClickListener(new BackStopItemClickListener(this, cbChoose, item));
                    llBackBus.addView(busView);
                }
            } else {
                llBackBus.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 添加集合地点参数
     */
    public void addBusParams(RequestParams params) {
        // A null params object is ignored, and each id is only added when it is non-empty.
        if (params != null) {
            if (StringUtils.isNotEmpty(frontBusId)) {
                params.put("frontBusId", frontBusId);
            }
            if (StringUtils.isNotEmpty(backBusId)) {
                params.put("backBusId", backBusId);
            }
        }
    }
}
