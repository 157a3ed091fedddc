/*
 * Shows a full-width popup listing price groups, each with a name, an optional signed ¥ total and
 * a nested list of detail rows. The constructor inflates the popup layout, binds the views, and
 * renders the groups once. setPriceGroups swaps in a new list and rebuilds every row from scratch.
 * A tap on the llEmpty area dismisses the popup and, when setArrowView supplied a TextView, puts
 * comm_top_arrow back on that view.
 */
package com.alsaria.route.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientRoutePriceDetailVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ExpenseStatementPopup extends PopupWindow {
    private LinearLayout emptyView;
    private LinearLayout containerLayout;
    private LayoutInflater inflater;
    private View contentView;
    /**
     * Optional view whose right-hand drawable the empty-area tap resets; it stays null until
     * setArrowView runs, and the tap handler checks for that.
     */
    private TextView arrowView;

    private String statementTitle;
    /**
     * Source list for renderGroups; null or empty leaves the container with no rows at all.
     */
    private List<ClientRoutePriceDetailGroupVo> priceGroups;

    private Context context;

    public ExpenseStatementPopup(Context context, List<ClientRoutePriceDetailGroupVo> priceGroups, String statementTitle) {
        super();
        this.context = context;
        this.priceGroups = priceGroups;
        this.statementTitle = statementTitle;

        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.holiday_fill_order_expense_statement, null);
        setContentView(contentView);
        // Outside touchable is off; in this class the popup is closed from the llEmpty tap
        // handler, which calls dismiss().
        setOutsideTouchable(false);
        setAnimationStyle(R.style.AnimBottom);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // initViews must run first: renderGroups returns at once while containerLayout is still
        // null, so the reverse order would render nothing.
        initViews();
        renderGroups();
    }

    public void setTitle(String title) {
        this.statementTitle = title;
    }

    public void setPriceGroups(List<ClientRoutePriceDetailGroupVo> priceGroups) {
        // Rows from earlier calls are removed before the new list is drawn, so repeated calls
        // don't stack rows.
        this.priceGroups = priceGroups;
        renderGroups();
    }

    private void initViews() {
        emptyView = (LinearLayout) contentView.findViewById(R.id.llEmpty);
        containerLayout = (LinearLayout) contentView.findViewById(R.id.llContainer);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only a showing popup is dismissed and gets its arrow reset; a tap while it is
                // hidden changes nothing.
                if (isShowing()) {
                    dismiss();
                    if (arrowView != null) {
                        // Sets comm_top_arrow in the right slot with intrinsic bounds and clears
                        // the left, top and bottom slots.
                        arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.comm_top_arrow), null);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    private void renderGroups() {
        // Guards against a render before initViews has bound the container.
        if (containerLayout == null) {
            return;
        }

        // Clearing comes before the empty check, so passing null or an empty list also wipes rows
        // shown earlier.
        containerLayout.removeAllViews();

        if (priceGroups == null || priceGroups.size() <= 0) {
            return;
        }

        int groupCount = priceGroups.size();

        // Whether a row is last is decided by index i, not by rows actually drawn: if the final
        // entry is null, the row before it keeps its divider.
        for (int i = 0; i < groupCount; ++i) {
            ClientRoutePriceDetailGroupVo groupVo = priceGroups.get(i);

            if (groupVo == null) {
                continue;
            }

            // Inflated with the container as parent so layout params apply, but not attached;
            // addView at the end of the loop attaches it.
            View expenseItem = inflater.inflate(R.layout.holiday_fill_order_expense_item, containerLayout, false);

            if (expenseItem == null) {
                continue;
            }

            TextView tvName = (TextView) expenseItem.findViewById(R.id.tvName);
            TextView tvPrice = (TextView) expenseItem.findViewById(R.id.tvPrice);
            LinearLayout llDetail = (LinearLayout) expenseItem.findViewById(R.id.llDetail);
            View divider = expenseItem.findViewById(R.id.detailLine);
            if (i == groupCount - 1) {//最后一个不显示分割线
                divider.setVisibility(View.GONE);
            }
            tvName.setText(groupVo.name);
            // When totalAmount fails isNotEmpty, the price keeps the layout's text. For example,
            // sign "-" and totalAmount "100" give "-¥" followed by formatAmount("100").
            if (StringUtils.isNotEmpty(groupVo.totalAmount)) {
                if (StringUtils.isNotEmpty(groupVo.sign)) {
                    tvPrice.setText(groupVo.sign + "\u00a5" + StringUtils.formatAmount(groupVo.totalAmount));
                } else {
                    tvPrice.setText("\u00a5" + StringUtils.formatAmount(groupVo.totalAmount));
                }

            }

            List<ClientRoutePriceDetailVo> details = groupVo.details;

            if (details == null || details.size() <= 0) {
                // 没有明细时不可见，但保留占位
                llDetail.setVisibility(View.INVISIBLE);
            } else {
                int detailCount = details.size();

                for (int j = 0; j < detailCount; ++j) {
                    ClientRoutePriceDetailVo detailVo = details.get(j);
                    if (detailVo == null) {
                        continue;
                    }
                    View detail = inflater.inflate(R.layout.holiday_fill_order_expense_child_item, llDetail, false);

                    if (detail == null) {
                        continue;
                    }

                    TextView tvDetailName = (TextView) detail.findViewById(R.id.tvChildName);
                    TextView tvChildPrice = (TextView) detail.findViewById(R.id.tvChildPrice);
                    TextView tvChildNum = (TextView) detail.findViewById(R.id.tvChildNum);

                    tvDetailName.setText(detailVo.goodName);
                    
                    // Four cases set the texts. With a unit price and quantity 0, the detail total
                    // is shown and the count view is left as inflated. With a quantity, the unit
                    // price is shown, plus "/unit" when a unit is given, along with "×quantity".
                    // Without a unit price, quantity 0 shows the total, and any other quantity
                    // fills only "×quantity" and leaves the price text as inflated.
                    if (StringUtils.isNotEmpty(detailVo.unitPriceToYuan)) {
                        if (detailVo.goodQuantity == 0) {
                            tvChildPrice.setText(StringUtils.emptyIfNull(detailVo.sign) +
                            		"\u00a5" + StringUtils.formatAmount(detailVo.totalAmount));
                        } else {
                            if (StringUtils.isNotEmpty(detailVo.unit)) {
                                tvChildPrice.setText(StringUtils.emptyIfNull(detailVo.sign) +
                                		"\u00a5" + StringUtils.formatAmount(detailVo.unitPriceToYuan) + "/" + detailVo.unit);
                            } else {
                                tvChildPrice.setText(StringUtils.emptyIfNull(detailVo.sign) +
                                		"\u00a5" + StringUtils.formatAmount(detailVo.unitPriceToYuan));
                            }
                            // Example: goodQuantity 3 with unit "night" shows the formatted unit
                            // price followed by "/night", and "×3" in the count view.
                            tvChildNum.setText("×" + detailVo.goodQuantity);
                        }
                    } else {
                        if (detailVo.goodQuantity == 0) {
                            tvChildPrice.setText(StringUtils.emptyIfNull(detailVo.sign) + "\u00a5" + StringUtils.formatAmount(detailVo.totalAmount));
                        } else {
                            tvChildNum.setText("×" + detailVo.goodQuantity);
                        }
                    }

                    llDetail.addView(detail);
                }
            }

            // The group row is added even when none of its details produced a row, so its name and
            // total still appear.
            containerLayout.addView(expenseItem);
        }
    }

    /**
     * Stores the view whose arrow the empty-area tap resets; passing null turns that reset off.
     */
    public void setArrowView(TextView textView) {
        arrowView = textView;
    }
}
