/*
 * Shows the ticket items of one booking order as stacked child views built by a TicketBookAdapter.
 * Item 0 is the main ticket and is kept, while the items after it are rebuilt when the selection
 * changes. setData must run first: it builds the children and registers an observer. On each
 * notifyDataSetChanged that observer rebuilds children when needed, refreshes every item and
 * re-queries time prices once visit dates exist. Each child's tag is a TicketBookItem, and the
 * validation, price and request methods read children by adapter index, so child i must stay in
 * step with adapter position i. Selection results with code 106 arrive through onActivityResult or
 * applyAddMoreSelection and replace every item after the first.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.alsaria.ticket.ticketBookMvp.view.goods.TicketBookAdapter;
import com.alsaria.ticket.ticketBookMvp.view.goods.TicketBookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单预约：购买门票Layout，用以处理多绑定的情况
 *
 */
public class GoodsListLayout extends DividerLinearLayout {
    /**
     * Order whose entityTicketFlag, aperiodicFlag, subGoodsList and sellPrice steer the
     * entity-ticket, visit-date and cost logic; set by setData.
     */
    private TicketInputOrderVo orderVo;
    /**
     * Null until setData runs; only checkAllItems and hasEntityTicket check for null, and every
     * other method dereferences it directly.
     */
    private TicketBookAdapter goodsAdapter;
    /**
     * Nonzero only while onActivityResult dispatches notifyDataSetChanged, so the observer can
     * pass the real result code to updateGoods; it is reset to 0 afterwards, and
     * applyAddMoreSelection never sets it.
     */
    private int resultCode;
    /**
     * Forces the observer to rebuild even when the item count equals the child count, as when a
     * selection swaps one extra ticket for another; the rebuild clears it.
     */
    private boolean needRebuild;
    /**
     * Last list given to setTimePrices; for aperiodic orders getVisitDates takes its first entry's
     * date.
     */
    private List<RopTicketTimePriceResponse.ClientTimePriceVo> timePriceList;

    public GoodsListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
    }

    public void setData(TicketInputOrderVo orderVo, final TicketBookCallback controller) {
        this.orderVo = orderVo;
        goodsAdapter = new TicketBookAdapter(getContext(), orderVo, controller);
        // The returned view is not kept; later code reads item i as getChildAt(i), so getView is
        // relied on to attach each view to this layout in adapter order.
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            goodsAdapter.getView(i, null, this);
        }
        goodsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // 如果有删除项，重新构建item
                if (goodsAdapter.getCount() != getChildCount() || needRebuild) {
                    needRebuild = false;
                    // Child 0, the main ticket, is kept so its state survives; only the extra
                    // tickets are dropped and then recreated from adapter position 1 onward.
                    while (1 < getChildCount()) {
                        removeViewAt(1);
                    }
                    for (int i = 1; i < goodsAdapter.getCount(); i++) {
                        goodsAdapter.getView(i, null, GoodsListLayout.this);
                    }
                    // 重新调整第一项的border
                    View firstChild = getChildAt(0);
                    // A lone child gets the full border, while with several children the first
                    // gets only a top border.
                    firstChild.setBackgroundResource(getChildCount() == 1 ? R.drawable.layout_border : R.drawable.top_border);
                }
                // Every item is refreshed, including ones just rebuilt.
                for (int i = 0; i < goodsAdapter.getCount(); i++) {
                    goodsAdapter.updateGoods(getChildAt(i), goodsAdapter.getTicketType(i), resultCode);
                }
                // Null and empty both mean no dates yet, either an aperiodic order without time
                // prices or an item without dates, so no price query is sent.
                if (getVisitDates() == null || getVisitDates().isEmpty()) {
                    return;
                }
                controller.queryTimePrice(true);
            }
        });
    }

    public boolean isFirstItemValid() {
        // Only the main ticket's date selection decides validity.
        TicketBookItem item = (TicketBookItem) getChildAt(0).getTag();
        return item.hasSelectedDate();
    }

    /**
     * 移除无效门票
     */
    public void selectTicketType(TicketTypeVo ticketType) {
        goodsAdapter.removeItem(ticketType, true);
    }

    public List<TicketTypeVo> getSelectedTypes() {
        return goodsAdapter.getItems();
    }

    public boolean checkAllItems(boolean autoShowDialog) {
        if (goodsAdapter == null) {
            return false;
        }
        // Stops at the first item whose checkDates fails, and with autoShowDialog true that item
        // may prompt the user; because of the early return, the result is never a combination of
        // several failures. Returns false when setData has not run.
        boolean result = true;
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            View item = getChildAt(i);
            TicketBookItem bindInfo = (TicketBookItem) item.getTag();
            result &= bindInfo.checkDates(autoShowDialog);
            if (!result) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否存在实体票
     *
     * @return true-存在实体票，false-不存在
     */
    public boolean hasEntityTicket() {
        // The order-level flag decides first; otherwise any ticket type with a positive quantity
        // and the entity flag counts.
        if (orderVo.entityTicketFlag) {
            return true;
        }
        if (goodsAdapter == null) {
            return false;
        }
        boolean flag = false;
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            View item = getChildAt(i);
            TicketBookItem bindInfo = (TicketBookItem) item.getTag();
            for (TicketTypeVo vo : bindInfo.getTicketTypes()) {
                // quantity must be an integer string, because Integer.parseInt throws on null or
                // empty text; a flagged type with quantity "0" does not count.
                flag = Integer.parseInt(vo.quantity) > 0 && vo.entityTicketFlag;
                if (flag) {
                    return true;
                }
            }
        }
        return flag;
    }

    /**
     * 校验所有bindItems
     */
    public boolean checkAllItemsValid() {
        return checkAllItems(true);
    }

    /**
     * 验证商品信息是否完整
     */
    public boolean isAllItemsComplete() {
        // Same early exit as checkAllItems, but it uses isValid and shows nothing; setData must
        // have run.
        boolean result = true;
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            View item = getChildAt(i);
            TicketBookItem bindInfo = (TicketBookItem) item.getTag();
            result &= bindInfo.isValid();
            if (!result) {
                return false;
            }
        }
        return true;
    }

    public boolean checkChildLimit() {
        List<TicketTypeVo> list = goodsAdapter.getItems();
        boolean result = true;
        // Order matters: the first non-child ticket returns true at once. childLimitFlag counts
        // only when every ticket in the list is a child ticket, and then any limited one makes the
        // result false and shows the dialog, e.g. [limited child, unlimited child] gives false. An
        // empty list returns true with no dialog.
        for (TicketTypeVo ticketTypeVo : list) {
            if (!ticketTypeVo.childTicketFlag) { // 不是儿童票时，校验通过
                return true;
            }
            result &= !ticketTypeVo.childLimitFlag;
        }
        if (!result) {
            CommonDialog dialog = new CommonDialog(getContext(), "", "抱歉，受限于景区要求，儿童需同行成人陪伴，无法单独预订儿童票！", (Intent) null) {
                @Override
                public int getLayoutId() {
                    return R.layout.new_version_dialog_layout;
                }
            };
            dialog.show();
        }
        return result;
    }

    public void setTimePrices(List<RopTicketTimePriceResponse.ClientTimePriceVo> timePriceList) {
        // Stored for getVisitDates; every child is given the same list.
        this.timePriceList  = timePriceList;
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            goodsAdapter.bindTimePrices(timePriceList, getChildAt(i));
        }
    }

    public void setPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        // Walks all children by child count instead of by adapter count.
        for (int i = 0; i < getChildCount(); i++) {
            TicketBookItem item = (TicketBookItem) getChildAt(i).getTag();
            item.bindPriceInfo(priceInfo);
        }
    }

    public void fillRequestParams(HttpRequestParams requestParams) {
        // The three lists are built in the same child order, so their entries line up item by
        // item; quantities are built first because the condition below reuses them.
        List<String> quantities = getQuantities();
        requestParams.addListParam("visitDates", getVisitDates());
        requestParams.addListParam("goodsIds", getGoodsIds());
        requestParams.addListParam("quantities", quantities);
        // comQuantity is sent only for a combined product with at least one quantity, and it is
        // the main ticket's quantity.
        if (!TextUtils.isEmpty(TicketBookParams.getInstance().combProductId) && !quantities.isEmpty()) {
            requestParams.addIntParam("comQuantity", ((TicketBookItem) getChildAt(0).getTag()).getQuantity());
        }
        // Each item then adds its own fields on top of the shared lists.
        fillItemParams(requestParams);
    }

    public List<String> getVisitDates() {
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            // Aperiodic orders have no per-item dates, so the first time-price date is repeated:
            // with 2 items and 3 sub goods it appears 6 times, and with no sub goods it appears 2
            // times. The result is null while no time prices are loaded.
            if (orderVo.aperiodicFlag) {
                if ((timePriceList == null || timePriceList.isEmpty())) {
                    return null;
                }
                if (orderVo.subGoodsList != null && !orderVo.subGoodsList.isEmpty()) {
                    for (int j = 0; j < orderVo.subGoodsList.size(); j++) {
                        dates.add(timePriceList.get(0).getSpecDate());
                    }
                } else {
                    dates.add(timePriceList.get(0).getSpecDate());
                }
            } else {
                TicketBookItem bindInfo = (TicketBookItem) getChildAt(i).getTag();
                // Any item without dates makes the whole result null rather than a partial list.
                if (bindInfo.getDates() == null) {
                    return null;
                }
                dates.addAll(bindInfo.getDates());
            }
        }
        return dates;
    }

    public List<String> getGoodsIds() {
        // Concatenates each item's goods IDs in child order, matching getQuantities.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            TicketBookItem bindInfo = (TicketBookItem) getChildAt(i).getTag();
            ids.addAll(bindInfo.getGoodsIds());
        }
        return ids;
    }

    public List<String> getQuantities() {
        List<String> quantities = new ArrayList<>();
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            TicketBookItem bindInfo = (TicketBookItem) getChildAt(i).getTag();
            quantities.addAll(bindInfo.getQuantities());
        }
        return quantities;
    }

    private void fillItemParams(HttpRequestParams requestParams) {
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            TicketBookItem bindInfo = (TicketBookItem) getChildAt(i).getTag();
            bindInfo.bindRequest(requestParams);
        }
    }

    /**
     * 获取总的金额显示
     */
    public double getTotalPrice() {
        // Plain sum of each item's own total, with no formatting or rounding.
        double price = 0.0d;
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            TicketBookItem bindInfo = (TicketBookItem) getChildAt(i).getTag();
            price += bindInfo.getTotalPrice();
        }
        return price;
    }

    /**
     * 构造费用明细
     */
    public CostDetailVo buildCostDetail() {
        CostDetailVo costDetailVo = new CostDetailVo();
        List<TicketTypeVo> goodsList = new ArrayList<>();
        double total = 0.0d;
        for (int i = 0; i < goodsAdapter.getCount(); i++) {
            final List<TicketTypeVo> ticketTypes = ((TicketBookItem) getChildAt(i).getTag()).getTicketTypes();
            for (TicketTypeVo ticket : ticketTypes) {
                // With sub goods the ticket prices are skipped but the ticket is still listed;
                // otherwise sellPrice and quantity must parse as numbers.
                if (!hasSubGoods()) { // 非动态打包时才进行计算
                    double sellPrice = Double.parseDouble(ticket.sellPrice);
                    int quantity = Integer.parseInt(ticket.quantity);
                    // E.g. "50.0" x "2" plus "30" x "1" gives 130.0, which is passed to
                    // formatPrice as "130.0".
                    total += sellPrice * quantity;
                }
                goodsList.add(ticket);
            }
        }
        if (!hasSubGoods()) {
            costDetailVo.totalPrice = StringUtils.formatPrice(total + "");
        } else { // 动态打包显示总费用为主商品费用
            // Dynamic package total is the order's sellPrice times the main item's quantity, e.g.
            // "99" x 3 = 297.0, whatever the sub tickets cost.
            TicketBookItem item = (TicketBookItem) getChildAt(0).getTag();
            costDetailVo.totalPrice = StringUtils.formatPrice(Double.parseDouble(orderVo.sellPrice) * item.getQuantity() + "");
        }
        costDetailVo.categoryName = "门票";
        costDetailVo.goodsList = goodsList;
        return costDetailVo;
    }

    private boolean hasSubGoods() {
        return (orderVo.subGoodsList != null && !orderVo.subGoodsList.isEmpty());
    }

    public void onActivityResult(int resultCode, Intent data) {
        // resultCode is set before the notify so the observer sees it, the selection is applied
        // before the notify so the rebuild sees the new items, and the reset makes later
        // notifications pass 0.
        this.resultCode = resultCode;
        handleSelectResult(resultCode, data);
        goodsAdapter.notifyDataSetChanged();
        this.resultCode = 0;
    }

    public void applyAddMoreSelection(AddMoreTicketView view) {
        // An absent or hidden picker adds nothing.
        if (view == null || view.getVisibility() == GONE) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same bundle shape as an activity result with code 106, so both paths share
        // handleSelectResult; the selected tickets must be Serializable.
        intent.putExtra("bundle", bundle);
        bundle.putSerializable("select_list", view.getSelectedTickets());
        handleSelectResult(106, intent);
        goodsAdapter.notifyDataSetChanged();
    }

    private void handleSelectResult(int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 106:
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle == null || bundle.getSerializable("select_list") == null) {
                    return;
                }
                // Set before the list changes so the next notify rebuilds children even if the
                // count stays the same.
                needRebuild = true;
                List<TicketTypeVo> goods = (List<TicketTypeVo>) bundle.getSerializable("select_list");
                List<TicketTypeVo> items = goodsAdapter.getItems();
                // Removes from the end down to index 1, which keeps the main ticket at index 0 and
                // stops indices from shifting under the loop; the list from getItems is edited in
                // place.
                for (int i = items.size() - 1; i >= 1; i--) {
                    items.remove(i);
                }
                for (TicketTypeVo ticketBean : goods) {
                    // Only checked entries of each group's itemDatas are appended, in group order;
                    // unchecked entries are skipped.
                    for (TicketTypeVo ticketTypeVo : ticketBean.itemDatas) {
                        if (!ticketTypeVo.isChecked()) {
                            continue;
                        }
                        items.add(ticketTypeVo);
                    }
                }
                break;
        }
    }
}
