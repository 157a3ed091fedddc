/*
 * Fetches ticket detail for one goods id and passes it to HolidayHSTicketGoodDialog as a list of
 * titled sections. loadFromGoods keeps the isSpecialTicket flag and the cancel-policy text, which
 * come from GoodsBaseVo rather than from the detail response. loadTicketInfo then requests the
 * detail with this object as the receiver of the result. onPopInfoLoaded parses the JSON, builds
 * the sections with buildGoodVos and shows the dialog. isSpecialTicket decides the form of the
 * title and which sections appear.
 */
package com.alsaria.route.order.group.detail.ticket;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayHSTicketGoodVo;
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.detail.hotelscene.dialog.HolidayHSTicketGoodDialog;
import com.alsaria.route.order.group.detail.base.BaseDetail;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolidayHSTicketGoodStation extends BaseDetail {

    private String suppGoodsId;
    private String cancelStrategyType;
    private String cancelStrategyContent;
    /**
     * Set on each load by loadFromGoods. When true it shortens the title, drops the pickup
     * entries, adds the important-notes section and switches the refund section to plain text.
     */
    private boolean isSpecialTicket;

    public HolidayHSTicketGoodStation(@NonNull Context context) {
        super(context);
    }

    public void loadFromGoods(GoodsBaseVo vo, boolean isSpecialTicket) {
        // A null vo is ignored, leaving every value cached by an earlier load in place.
        if (vo != null) {
            this.isSpecialTicket = isSpecialTicket;
            cancelStrategyType = vo.cancelStrategyType;
            cancelStrategyContent = vo.cancelStrategyContent;
            suppGoodsId = vo.suppGoodsId;
            loadTicketInfo();
        }
    }

    public void loadTicketInfo() {
        if (TextUtils.isEmpty(suppGoodsId)) {
            return;
        }
        // An empty id sends nothing. Otherwise the request uses type "ticket" with this object as
        // the receiver of the result.
        PopDetailRequester.getInstance().requestPopInfo(context, suppGoodsId, "ticket", this);
    }

    @Override
    public void onPopInfoLoaded(String json) {
        // Only a null parse stops here. The dialog still opens when buildGoodVos returns an empty
        // list.
        PopDetailModel.PopTicketInfoVo popTicketInfoVo = getPopTicketInfoVo(json);
        if (popTicketInfoVo == null) {
            return;
        }
        List<HolidayHSTicketGoodVo> holidayHSTicketGoodVos = buildGoodVos(popTicketInfoVo);
        HolidayHSTicketGoodDialog ticketGoodDialog = new HolidayHSTicketGoodDialog();
        Bundle bundle = new Bundle();
        // Special tickets show only goodsName. Other tickets append "-" and goodsSpec, so name A
        // with spec B gives "A-B".
        bundle.putSerializable("TITLE",
                popTicketInfoVo.goodsName + (isSpecialTicket ? "" : "-" + popTicketInfoVo.goodsSpec));
        // The cast holds because buildGoodVos always returns an ArrayList, which is Serializable.
        bundle.putSerializable("TicketGoodVo", (Serializable) holidayHSTicketGoodVos);
        ticketGoodDialog.setArguments(bundle);

        ticketGoodDialog.show(fragmentManager, "ticket");
    }

    /**
     * Sections are appended in a fixed order: price, entry notes, important notes for special
     * tickets, then refund rules. List sections use type "2", and each of their entries is a
     * label, "&", then the value. The non-special refund section uses type "3", and the other
     * sections leave type unset.
     */
    private List<HolidayHSTicketGoodVo> buildGoodVos(PopDetailModel.PopTicketInfoVo vo) {
        List<HolidayHSTicketGoodVo> holidayHSTicketGoodVos = new ArrayList<>();
        // A single section carries both the included and the excluded price text. It appears when
        // either one is non-empty, so one of its two contents may be empty.
        if (StringUtils.isNotEmpty(vo.priceIncludes) || StringUtils.isNotEmpty(vo.priceExincludes)) {
            HolidayHSTicketGoodVo tempGood = new HolidayHSTicketGoodVo();
            tempGood.title = "费用包含";
            tempGood.content = vo.priceIncludes;
            tempGood.title2 = "费用不包含";
            tempGood.content2 = vo.priceExincludes;
            holidayHSTicketGoodVos.add(tempGood);
        }

        List<String> entryContent = new ArrayList<>();
        // Pickup time and place are listed only for non-special tickets. Entry style, validity and
        // limitTime are listed for both kinds.
        if (!isSpecialTicket) {
            if (StringUtils.isNotEmpty(vo.changeTime))
                entryContent.add("取票时间：&" + vo.changeTime);
            if (StringUtils.isNotEmpty(vo.changeAddress))
                entryContent.add("取票地点：&" + vo.changeAddress);
        }
        if (StringUtils.isNotEmpty(vo.enterStyle))
            entryContent.add("入园方式：&" + vo.enterStyle);
        if (StringUtils.isNotEmpty(vo.validity))
            entryContent.add("有效期限：&" + vo.validity);
        if (StringUtils.isNotEmpty(vo.limitTime))
            entryContent.add("入园时间：&" + vo.limitTime);

        if (CollectionUtils.isNotEmpty(entryContent)) {
            HolidayHSTicketGoodVo tempGood = new HolidayHSTicketGoodVo();
            tempGood.title = "入园须知";
            tempGood.contentList = entryContent;
            tempGood.type = "2";
            holidayHSTicketGoodVos.add(tempGood);
        }

        // The important-notes section exists only for special tickets and is added only when at
        // least one of its eight fields is non-empty.
        if (isSpecialTicket) {
            List<String> importantContent = new ArrayList<>();
            if (StringUtils.isNotEmpty(vo.height))
                importantContent.add("身高：&" + vo.height);
            if (StringUtils.isNotEmpty(vo.age))
                importantContent.add("年龄：&" + vo.age);
            if (StringUtils.isNotEmpty(vo.region))
                importantContent.add("地域：&" + vo.region);
            if (StringUtils.isNotEmpty(vo.maxQuantity))
                importantContent.add("最大限购：&" + vo.maxQuantity);

            if (StringUtils.isNotEmpty(vo.express))
                importantContent.add("快递：&" + vo.express);
            if (StringUtils.isNotEmpty(vo.entityTicket))
                importantContent.add("实体票：&" + vo.entityTicket);

            if (StringUtils.isNotEmpty(vo.others))
                importantContent.add("其他：&" + vo.others);
            if (StringUtils.isNotEmpty(vo.goodsDescription))
                importantContent.add("描述：&" + vo.goodsDescription);

            if (CollectionUtils.isNotEmpty(importantContent)) {
                HolidayHSTicketGoodVo tempGood = new HolidayHSTicketGoodVo();
                tempGood.title = "重要提示";
                tempGood.contentList = importantContent;
                tempGood.type = "2";
                holidayHSTicketGoodVos.add(tempGood);
            }
        }

        // Special tickets get a plain section holding only cancelStrategyContent. Other tickets
        // get a type "3" section with the strategy type in content and the text in content2, added
        // when either is non-empty.
        if (isSpecialTicket) {
            if (StringUtils.isNotEmpty(cancelStrategyContent)) {
                HolidayHSTicketGoodVo tempGood = new HolidayHSTicketGoodVo();
                tempGood.title = "退票说明";
                tempGood.content = cancelStrategyContent;
                holidayHSTicketGoodVos.add(tempGood);
            }
        } else {
            if (StringUtils.isNotEmpty(cancelStrategyType) || StringUtils.isNotEmpty(cancelStrategyContent)) {
                HolidayHSTicketGoodVo tempGood = new HolidayHSTicketGoodVo();
                tempGood.title = "退改规则";
                tempGood.content = cancelStrategyType;
                tempGood.content2 = cancelStrategyContent;
                tempGood.type = "3";
                holidayHSTicketGoodVos.add(tempGood);
            }
        }


        return holidayHSTicketGoodVos;
    }

}
