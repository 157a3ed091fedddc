/*
 * Shows the ticket resources as a list of rows under a titled frame, one row per ticket in the
 * list given to setTickets, which must be set before createView or refresh because rebuilding
 * reads it. Each row is bound from the ticket's first goods: a date and price picked from its
 * time-price list, and a quantity counter whose range comes from the stock and the goods' min and
 * max quantities. Counter changes, and starting counts above zero, are written into paramsMap
 * keyed by row index, and the host is told through onSelectionChanged. Tapping a row's date opens
 * a date picker activity, and its result rebinds only that row in onActivityResult.
 */
package com.alsaria.route.superfreedom.chooseresource.product;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuperFreeParams;
import com.alsaria.route.bean.SuperFreeTicketVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.alsaria.route.superfreedom.chooseresource.part.ResourcePartHost;
import com.alsaria.route.superfreedom.chooseresource.helper.DynamicViewList;
import com.alsaria.route.superfreedom.ticketchangedate.HolidaySuperFreeTicketChangeDateActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门票
 */
public class ProductTicketPanel extends DynamicViewList {

    /**
     * Host that decides whether rows are in selectable mode and is notified after each quantity
     * change.
     */
    private ResourcePartHost listener;
    /**
     * Selected quantities per row, keyed by the row index as a string; only rows with a count
     * above zero stay in it, and it is cleared on every rebuild.
     */
    private Map<String, SuperFreeParams> paramsMap = new HashMap<>();

    private View rootView;
    private ViewGroup parentView;
    private ViewGroup containerLayout;
    /**
     * Set by setTickets; when null or empty, no row is bound.
     */
    private List<SuperFreeTicketVo> tickets;

    public ProductTicketPanel(Activity activity, ViewGroup parentView, ResourcePartHost listener) {
        super(activity);
        this.listener = listener;
        this.parentView = parentView;
    }

    /**
     * Rebinds every row from the current tickets, dropping earlier selections because paramsMap is
     * cleared first.
     */
    public void refresh() {
        rebuildTickets();
    }

    public View createView() {
        rootView = buildView();
        return rootView;
    }

    /**
     * containerLayout is assigned before rebuildTickets runs, since getContainer returns it.
     */
    private View buildView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.super_free_choose_res_base_framework, parentView, false);
        TextView tvTitle = findView(view, R.id.tv_title);
        containerLayout = findView(view, R.id.ll_container);
        // 生成门票
        rebuildTickets();
        setTextWithIcon(R.drawable.comm_wine_scene_ticket, "门票", tvTitle);
        return view;
    }

    private void rebuildTickets() {
        // Clearing first means only rows that are saved again during binding keep a selection.
        paramsMap.clear();
        setItemCount(tickets);
        if (CollectionUtils.isNotEmpty(tickets)) {
            int size = tickets.size();
            for (int i = 0; i < size; i++) {
                SuperFreeTicketVo superFreeTicketVo = tickets.get(i);
                // Each row is bound with its own visitDate and statusFlag false, so its counter is
                // reset to the computed minimum.
                bindTicket(superFreeTicketVo, getItem(i), i, superFreeTicketVo.visitDate, false);
            }
        }

    }


    // NOTE: 只使用goodsList中的第一个商品
    private void bindTicket(final SuperFreeTicketVo ticket, View root, final int index, final String dateStr, boolean statusFlag) {
        // statusFlag false is the first bind and resets the count to the minimum; true is a rebind
        // after a date change that keeps the user's count, caps it at the new maximum and notifies
        // the host.
        if (ticket == null) {
            return;
        }
        View divideLine = findView(root, R.id.divide_line);
        ImageView iconImg = findView(root, R.id.iv_ticket);
        final TextView tvProductName = findView(root, R.id.tv_ticket_name);
        final TextView goodsName = findView(root, R.id.tv_goods_name);
        final TextView priceText = findView(root, R.id.tv_price);
        final TextView tvVisitDate = findView(root, R.id.tv_visit_date);
        final PlusAndMinusViewNew counter = findView(root, R.id.ticket_count);

        // Stays 0 when the goods have no time-price entry, which then gives both min and max 0.
        int stock = 0;
        // The first row hides its divider so the list starts without a line above it.
        if (index == 0) {
            divideLine.setVisibility(View.GONE);
        } else {
            divideLine.setVisibility(View.VISIBLE);
        }

        tvProductName.setText(ticket.productName);

        final SuperFreeTicketVo.GoodsListBean goods = CollectionUtils.isNotEmpty(ticket.goodsList) ? ticket.goodsList.get(0) : null;
        if (goods != null) {
            // 价格
            SuperFreeTicketVo.GoodsListBean.TimePriceListBean timePrice = findPriceByIterator(dateStr, goods.timePriceList);
            // An exact date match is preferred; otherwise the first time-price entry supplies the
            // date, price and stock.
            if (timePrice != null) {
                tvVisitDate.setText(timePrice.specDate);
                priceText.setText("¥" + StringUtils.formatPrice(timePrice.priceToYuan) + "/张");
                stock = timePrice.stock;
            } else if (CollectionUtils.isNotEmpty(goods.timePriceList)) {
                tvVisitDate.setText(goods.timePriceList.get(0).specDate);
                priceText.setText("¥" + StringUtils.formatPrice(goods.timePriceList.get(0).priceToYuan) + "/张");
                stock = goods.timePriceList.get(0).stock;
            }
            // Applies the date and price again from the passed date, falling back to the first
            // entry when that date has no non-empty price.
            bindPriceText(dateStr, ticket.goodsList.get(0).timePriceList, tvVisitDate, priceText);

            // 图片
            if (CollectionUtils.isNotEmpty(ticket.images)) {
                String url = ticket.images.get(0);
                ImageLoader.displayWithCallback(url, iconImg, null, R.drawable.comm_coverdefault_any, 2, null);
            } else {
                iconImg.setImageResource(R.drawable.comm_coverdefault_any);
            }
            //数量
            goodsName.setText(goods.goodsName);
            /*
             * stock 库存: <0 不限制, =0 不可选, >0 按库存限制
             * 根据库存与商品的 minQuantity / maxQuantity 计算可选的最小值 min 和最大值 max
             */

            int min = stock, max = stock;
            // Worked cases with minQuantity 2 and maxQuantity 10: stock -1 gives 2..10, stock 20
            // gives 2..10, stock 5 gives 2..5, stock 1 gives 1..1, and stock 0 gives 0..0.
            if (stock < 0) {
                // 不限库存, 用商品的最小/最大数量
                max = goods.maxQuantity;
                min = goods.minQuantity;
            } else if (stock > 0) {
                // 如果限制库存
                if (stock >= goods.maxQuantity) {
                    max = goods.maxQuantity;
                    min = goods.minQuantity;
                } else if (stock > goods.minQuantity) {
                    min = goods.minQuantity;
                } else {
                    max = stock;
                    min = stock;
                }
            }
            // 可选模式下最小值为0
            if (listener.isSelectable()) {
                // In selectable mode the counter may drop to 0 so a ticket can be left out, while
                // its starting value is still min.
                counter.setMinValue("0");
            } else {
                counter.setMinValue("" + min);
            }
            counter.setMaxValue("" + max);

            // The first bind sets the count to min, so any row whose min is above 0 starts
            // selected.
            if (!statusFlag) {
                counter.setValue(min + "");
            } else {
                // Only a count above the new max is lowered, with a stock toast; a count below the
                // new min is left as it is.
                int value = HolidayUtils.parseIntOrZero(counter.getValue());
                if (value > max) {
                    AppToast.showShort(activity, "库存不足，您可以重新选择出游日期或另行购买");
                    counter.setValue(max + "");
                }
            }

            // Captured for the listener; the min from this bind is used until the row is bound
            // again.
            final int finalMin = min;
            final PlusAndMinusViewNew finalCounter = counter;
            counter.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
                @Override
                public void onPlusLimit() {
                }

                @Override
                public void onMinusLimit() {
                }

                @Override
                public void onMinus() {
                    // In selectable mode, pressing minus at the minimum steps straight down by
                    // min, for example from 2 to 0, instead of to one below the minimum.
                    if (listener.isSelectable()) {
                        int value = HolidayUtils.parseIntOrZero(finalCounter.getValue());
                        if (value == finalMin) {
                            // 当达到最小值, 一步直接到减
                            finalCounter.setStep(finalMin);
                        } else {
                            finalCounter.setStep(1);
                        }
                    }

                    finalCounter.decrease();
                    // Saves the new count together with the date shown in the row, then notifies
                    // the host.
                    saveParams(index, finalCounter.getValue(), tvVisitDate.getText().toString(), tickets.get(index));
                    listener.onSelectionChanged();
                }

                @Override
                public void onPlus() {
                    // In selectable mode, the first plus from 0 jumps by min, for example from 0
                    // to 2 when min is 2; later presses add 1.
                    if (listener.isSelectable()) {
                        int value = HolidayUtils.parseIntOrZero(finalCounter.getValue());
                        if (value == 0) {
                            // 当未选时, 值为0. 一步跳到默认的最小值
                            finalCounter.setStep(finalMin);
                        } else {
                            // 当已选时, 变为步长为1的逐步增长
                            finalCounter.setStep(1);
                        }
                    }

                    finalCounter.increase();

                    // Sets the step for the next press: it stays at min if the count is still 0,
                    // otherwise it becomes 1.
                    if (listener.isSelectable()) {
                        int value = HolidayUtils.parseIntOrZero(finalCounter.getValue());
                        if (value == 0) {
                            // 值为0时, 步长为默认的最小值
                            finalCounter.setStep(finalMin);
                        } else {
                            // 否则步长为1
                            finalCounter.setStep(1);
                        }
                    }
                    saveParams(index, finalCounter.getValue(), tvVisitDate.getText().toString(), tickets.get(index));
                    listener.onSelectionChanged();
                }
            });

            // Passes the goods' full time-price list, the shown date and the row index; the chosen
            // date returns to onActivityResult under request code 4.
            tvVisitDate.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HolidaySuperFreeTicketChangeDateActivity.class);
                    intent.putExtra("dates", (Serializable) goods.timePriceList);
                    intent.putExtra("selectedDate", tvVisitDate.getText().toString());
                    intent.putExtra("index", index);
                    activity.startActivityForResult(intent, 4);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Records a starting count above 0, so default selections are in paramsMap without any
            // tap.
            if (HolidayUtils.parseIntOrZero(counter.getValue()) > 0) {
                saveParams(index, counter.getValue(), tvVisitDate.getText().toString(), tickets.get(index));
            }
            // Only a rebind after a date change notifies the host here; the first bind of all rows
            // does not.
            if (statusFlag) {
                listener.onSelectionChanged();
            }

        }


    }

    /**
     * Returns the first entry whose specDate equals the date, treating a null date as empty;
     * returns null for an empty list or when nothing matches.
     */
    private SuperFreeTicketVo.GoodsListBean.TimePriceListBean findPriceByIterator(String dateStr, List<SuperFreeTicketVo.GoodsListBean.TimePriceListBean> timePriceList) {
        if (CollectionUtils.isNotEmpty(timePriceList)) {
            for (SuperFreeTicketVo.GoodsListBean.TimePriceListBean timePrice : timePriceList) {
                if (StringUtils.nullToEmpty(dateStr).equals(timePrice.specDate)) {
                    return timePrice;
                }
            }
        }
        return null;
    }

    /**
     * Same date lookup as findPriceByIterator, used by bindPriceText.
     */
    private SuperFreeTicketVo.GoodsListBean.TimePriceListBean findPriceByDate(String dateStr, List<SuperFreeTicketVo.GoodsListBean.TimePriceListBean> timePriceList) {
        if (CollectionUtils.isNotEmpty(timePriceList)) {
            for (SuperFreeTicketVo.GoodsListBean.TimePriceListBean timePrice : timePriceList) {
                if (StringUtils.nullToEmpty(dateStr).equals(timePrice.specDate)) {
                    return timePrice;
                }
            }
        }
        return null;
    }

    /**
     * Shows the passed date when its entry has a non-empty price; otherwise shows the first
     * entry's date and price, and an empty list leaves both views unchanged.
     */
    private void bindPriceText(String date, List<SuperFreeTicketVo.GoodsListBean.TimePriceListBean> timePriceList, TextView tvVisitDate, TextView priceText) {
        SuperFreeTicketVo.GoodsListBean.TimePriceListBean timePrice = findPriceByDate(date, timePriceList);
        String priceToYuan = "";
        if (timePrice != null) {
            priceToYuan = timePrice.priceToYuan;
        }

        if (!TextUtils.isEmpty(priceToYuan)) {
            tvVisitDate.setText(date);
            priceText.setText("¥" + StringUtils.formatPrice(priceToYuan) + "/张");
        } else if (CollectionUtils.isNotEmpty(timePriceList)) {
            tvVisitDate.setText(timePriceList.get(0).specDate);
            priceText.setText("¥" + StringUtils.formatPrice(timePriceList.get(0).priceToYuan) + "/张");
        }
    }

    /**
     * Reads the live counters in the container rather than paramsMap, and returns true as soon as
     * one row counts above 0.
     */
    public boolean hasSelectedTicket() {
        int childCount = getContainer().getChildCount();
        boolean selected = false;
        int count;
        for (int i = 0; i < childCount; i++) {
            View childAt = getContainer().getChildAt(i);
            PlusAndMinusViewNew counter = findView(childAt, R.id.ticket_count);
            count = HolidayUtils.parseIntOrZero(counter.getValue());
            if (count > 0) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.super_free_ticket_item;
    }

    @Override
    public ViewGroup getEmptyGroup() {
        return parentView;
    }

    @Override
    public ViewGroup getContainer() {
        return containerLayout;
    }

    /**
     * Only stores the list; refresh or createView must follow to show it.
     */
    public void setTickets(List<SuperFreeTicketVo> tickets) {
        this.tickets = tickets;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Handles only the date picker's request code; the returned index picks the row,
        // defaulting to 0, and an empty date leaves the row unchanged.
        if (requestCode == 4) {
            String date = i.getStringExtra("date");
            int index = i.getIntExtra("index", 0);
            if (!TextUtils.isEmpty(date)) {
                View item = getItem(index);
                bindTicket(tickets.get(index), item, index, date, true);
            }
        }
    }

    /**
     * The key is the row position as a string, so each row has at most one entry; tickets without
     * goods are not saved.
     */
    private void saveParams(int position, String quantity, String visitDate, SuperFreeTicketVo ticketVo) {
        if (ticketVo == null || CollectionUtils.isEmpty(ticketVo.goodsList)) {
            return;
        }
        String key = HolidayUtils.intToString(position);
        SuperFreeParams superFreeParams = paramsMap.get(key);
        if (superFreeParams == null) {
            superFreeParams = new SuperFreeParams();
            paramsMap.put(key, superFreeParams);
        }

        // A zero quantity removes the row's entry, so the map keeps only rows with a count above
        // 0.
        if (HolidayUtils.parseIntOrZero(quantity) == 0) {
            paramsMap.remove(key);
        }

        superFreeParams.quantity = quantity;
        superFreeParams.visitDate = visitDate;
        superFreeParams.categoryId = ticketVo.categoryId;
        // Only the first goods' id is stored, matching the goods the row shows.
        superFreeParams.goodsId = ticketVo.goodsList.get(0).goodsId;
    }

    @Override
    public Map<String, SuperFreeParams> getParamsMap() {
        return paramsMap;
    }
}
