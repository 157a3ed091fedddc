/*
 * Shows a three-tab description panel for reminders, costs and refund terms. Each text collapses
 * to two lines and can be expanded by tapping. Empty descriptions are replaced by a placeholder in
 * the constructor. Each getView2 call inflates a fresh view and resets the expanded flags. A tab
 * click swaps the text and the selected index, then a posted refreshExpandState restores that
 * tab's expanded or collapsed state once the new text has been laid out. The description area and
 * the text itself share one click listener, which toggles the flag of the selected tab.
 */
package com.alsaria.route.order.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.Params;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class TopDescModule implements OrderItem {

    private HolidayFillOrderFragment fragment;
    private Context context;
    private View rootView;
    private TextView descText;
    private ImageView expandIcon;
    private ImageView expandIconUp;
    /**
     * Per-tab expanded flags. Key 0 is the state before any tab is clicked; keys 1 to 3 are the
     * remind, cost and refund tabs.
     */
    private Map<Integer, Boolean> expandedStates = new HashMap<>();
    /**
     * Starts at 0 even though remindDesc is shown, so toggling the reminder text before the first
     * tab tap uses key 0, not key 1.
     */
    private int selectedIndex = 0;
    private ImageView arrowUpLeft;
    private ImageView arrowUpMid;
    private ImageView arrowUpRight;
    private TextView remindTab;
    private TextView costTab;
    private TextView refundTab;
    private String refundDesc;
    private String remindDesc;
    private String costDesc;

    public TopDescModule(HolidayFillOrderFragment fragment, String refundDesc1, String remindDesc, String costDesc) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.refundDesc = refundDesc1;
        this.remindDesc = remindDesc;
        this.costDesc = costDesc;
        // An empty description is replaced by a placeholder, so every tab shows some text.
        if (StringUtils.isEmpty(refundDesc)) {
            refundDesc = "暂无";
        }
        if (StringUtils.isEmpty(this.remindDesc)) {
            this.remindDesc = "暂无";
        }
        if (StringUtils.isEmpty(this.costDesc)) {
            this.costDesc = "暂无";
        }
    }


    @Override
    public View getView2() {
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_order_top_desc, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        // The flags are reset here, so rebuilding the view through getView2 collapses every tab
        // again.
        expandedStates.put(0, false);
        expandedStates.put(1, false);
        expandedStates.put(2, false);
        expandedStates.put(3, false);

        descText = (TextView) rootView.findViewById(R.id.order_desc_content);
        arrowUpLeft = (ImageView) rootView.findViewById(R.id.arrow_up_left);
        arrowUpMid = (ImageView) rootView.findViewById(R.id.arrow_up_mid);
        arrowUpRight = (ImageView) rootView.findViewById(R.id.arrow_up_right);
        remindTab = (TextView) rootView.findViewById(R.id.desc_remind);
        costTab = (TextView) rootView.findViewById(R.id.desc_cost);
        refundTab = (TextView) rootView.findViewById(R.id.desc_refund);
        expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
        expandIconUp = (ImageView) rootView.findViewById(R.id.expand_icon_up);

        rootView.findViewById(R.id.order_top_desc_layout).setOnClickListener(descClickListener);
        remindTab.setOnClickListener(tabClickListener);
        costTab.setOnClickListener(tabClickListener);
        refundTab.setOnClickListener(tabClickListener);
        descText.setOnClickListener(descClickListener);

        // 设置初始内容
        descText.setText(remindDesc);

        // 监听文字行数，超过两行时显示展开图标
        descText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int lineCount = descText.getLineCount();
                if (lineCount > 2) {
                    expandIcon.setVisibility(View.VISIBLE);
                }
                descText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private View.OnClickListener descClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Text of two lines or fewer has nothing to expand, so the tap does nothing beyond
            // tracking.
            int lineCount = descText.getLineCount();
            if (lineCount <= 2) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Unboxes the current tab's flag. initViews fills all four keys, so the lookup always
            // finds a value.
            boolean isExpanded = expandedStates.get(selectedIndex);

            if (!isExpanded) {
                // 展开
                descText.setMaxLines(lineCount); // 显示全部
                expandIcon.setVisibility(View.GONE);
                expandIconUp.setVisibility(View.VISIBLE);
                expandedStates.put(selectedIndex, true);
            } else {
                // 收起
                descText.setMaxLines(2); // 只显示两行
                expandIcon.setVisibility(View.VISIBLE);
                expandIconUp.setVisibility(View.GONE);
                expandedStates.put(selectedIndex, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int id = view.getId();

            // Tabs are told apart by view id; each click sets the tab's index, text and
            // highlighted arrow.
            if (id == R.id.desc_remind) {
                selectedIndex = 1;
                descText.setText(remindDesc);
                selectTab(arrowUpLeft, remindTab);
            } else if (id == R.id.desc_cost) {
                selectedIndex = 2;
                descText.setText(costDesc);
                selectTab(arrowUpMid, costTab);
            } else if (id == R.id.desc_refund) {
                selectedIndex = 3;
                descText.setText(refundDesc);
                selectTab(arrowUpRight, refundTab);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Hides all three arrows and greys all tab labels before highlighting the chosen one, so one
     * arrow and one dark label remain.
     */
    private void selectTab(ImageView arrow, TextView tab) {
        arrowUpLeft.setVisibility(View.INVISIBLE);
        arrowUpMid.setVisibility(View.INVISIBLE);
        arrowUpRight.setVisibility(View.INVISIBLE);

        remindTab.setTextColor(context.getResources().getColor(R.color.color_666666));
        costTab.setTextColor(context.getResources().getColor(R.color.color_666666));
        refundTab.setTextColor(context.getResources().getColor(R.color.color_666666));

        arrow.setVisibility(View.VISIBLE);
        tab.setTextColor(context.getResources().getColor(R.color.color_333333));

        refreshExpandState();
    }

    private void refreshExpandState() {
        // Posted so it runs after the new text has been laid out, when getLineCount reflects the
        // new text.
        descText.post(new Runnable() {
            @Override
            public void run() {
                boolean expanded = expandedStates.get(selectedIndex);
                int totalLines = descText.getLineCount();
                if (expanded) {
                    descText.setMaxLines(totalLines);
                    expandIcon.setVisibility(View.GONE);
                    expandIconUp.setVisibility(View.VISIBLE);
                } else {
                    descText.setMaxLines(2);
                    // A collapsed tab shows the expand icon only when its text is longer than two
                    // lines, and shows neither icon otherwise.
                    if (totalLines > 2) {
                        expandIcon.setVisibility(View.VISIBLE);
                        expandIconUp.setVisibility(View.GONE);
                    } else {
                        expandIcon.setVisibility(View.GONE);
                        expandIconUp.setVisibility(View.GONE);
                    }
                }
            }
        });
    }




    /**
     * Adds no request parameters and returns null rather than an empty map.
     */
    @Override
    public Map<String, Params> getParams() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
