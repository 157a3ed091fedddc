/*
 * Carries one order's reschedule details and its ticket items, and can fold the item list into one
 * merged display item. refactorCombTicketIfUnsplit reads categoryCode and combSplit through
 * isCombTicket, keeps the original items in orderDetailList, and leaves orderItemList holding a
 * single merged RescheduleItemBean. getTestDetail builds a filled sample bean.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RescheduleDetailBean {

    private static final String COMB_CATEGORY = "CATEGORY_COMB_TICKET";

    public String productId;
    public String productName;
    public String categoryCode;
    public String rescheduleDesc;
    public String totalMoney;
    public String oughtMoney;
    public String visitDate;
    public String weekDay;
    public int quantity;
    public String changeNumTips;
    public String maxChangeCount;
    public List<RescheduleItemBean> orderItemList;
    public List<RescheduleItemBean> orderDetailList;
    public boolean combSplit;

    /**
     * Puts the constant on the left of equals, so a null categoryCode gives false instead of
     * throwing.
     */
    public boolean isCombTicket() {
        return COMB_CATEGORY.equals(this.categoryCode);
    }

    /**
     * Merges unless the bean is a combo ticket that is already split, so a non-combo bean is
     * always merged. It needs a non-null, modifiable orderItemList and should run once, because a
     * second call would overwrite orderDetailList with the merged item.
     */
    public void refactorCombTicketIfUnsplit() {
        if (isCombTicket() && combSplit) {
            return;
        }

        RescheduleItemBean mergeItem = new RescheduleItemBean();
        for (int i = 0; i < orderItemList.size(); i ++) {
            RescheduleItemBean currentItem = orderItemList.get(i);
            // Relies on goodsName starting as an empty string. Items A with quantity 2 and B with
            // quantity 1 give the name A（2份）, a newline, then B（1份）, with no newline after the
            // last item.
            mergeItem.goodsName += currentItem.goodsName;
            mergeItem.goodsName += String.format("（%s份）", currentItem.quantity);
            if (i < orderItemList.size() - 1) {
                mergeItem.goodsName += "\n";
            }
        }
        // Copied before the clear below, so the saved list keeps the original items.
        orderDetailList = new ArrayList<>(orderItemList);  //保存原始ticket数据
        mergeItem.isMerge = true;  //这里的日期并没有区分，如果用orderDetailList，需要同样替换成当前选择的日期
        mergeItem.visitDate = this.visitDate;
        mergeItem.weekDay = this.weekDay;
        orderItemList.clear();
        // Replaces the contents in place, so anything holding the same list object sees the single
        // merged item.
        orderItemList.addAll(Collections.singletonList(mergeItem));
    }

    // 测试数据
    public static RescheduleDetailBean getTestDetail() {
        RescheduleDetailBean detailBean = new RescheduleDetailBean();
        detailBean.productId = "1070239";
        detailBean.productName = "上海欢乐谷+上海迪士尼";
        detailBean.categoryCode = COMB_CATEGORY;
        detailBean.rescheduleDesc = "未取票用户10月20日23:50前可改期";
        detailBean.totalMoney = "560";
        detailBean.oughtMoney = "540";
        detailBean.visitDate = "2017-04-29";
        detailBean.weekDay = "星期三";
        detailBean.combSplit = true;
        detailBean.quantity = 3;
        detailBean.changeNumTips = "* 每笔订单限改期1次，请仔细核对哦~";
        detailBean.maxChangeCount = "1";

        List<RescheduleItemBean> subOrderItems = new ArrayList<>();
        String[] goodsNames = new String[]{"上海欢乐谷", "上海迪士尼", "英语小镇"};
        String[] goodsIds = new String[] {"2777050", "3893616", "2781997"};

        String[] rescheduleDesc = new String[] {
                "预订付款后未使用，如需改期请于游玩日期3天20:00之前拨打客服电话10000000申请改期。",
                "本商品一经预订不支持改期",
                "本商品一经预订不支持改期"
        };

        // Builds three sample items that share one visit date, each with quantity 2, with weekDay
        // computed from the date by DateUtils.
        for (int i = 0; i < goodsNames.length; i ++) {
            RescheduleItemBean item = new RescheduleItemBean();
            item.goodsId = goodsIds[i];
            item.goodsName = goodsNames[i];
            item.visitDate = "2017-04-29";
            item.weekDay = DateUtils.getWeekDay(item.visitDate);
            item.quantity = "2";
            item.rescheduleDesc = rescheduleDesc[i];
            subOrderItems.add(item);
        }
        detailBean.orderItemList = subOrderItems;
        return detailBean;
    }

    public static class RescheduleItemBean {
        public String productId;
        public String goodsId;
        public String goodsName = "";
        public String orderId;
        public String orderItemId;
        public String visitDate;
        public String backupVisitDate;
        public String quantity;
        public String weekDay;
        public boolean isMerge;  //被合并的商品
        public String rescheduleDesc;
        public String price;
    }
}
