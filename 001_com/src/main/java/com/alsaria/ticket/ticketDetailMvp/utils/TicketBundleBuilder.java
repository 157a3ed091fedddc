/*
 * Writes what the next booking page needs into a Bundle from a selected TicketTypeVo.
 * fillSpecialSaleBundle sets routing and login flags from the sale channel and combination state,
 * and fillGoodsBundle adds product and goods IDs after recording an ID pair in DeepLinkHelper. The
 * constructor's source is that pair's target, the ID a CLEAR_TOP return switches to.
 */
package com.alsaria.ticket.ticketDetailMvp.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.ticket.bean.TicketTypeVo;

import java.util.ArrayList;
import java.util.Arrays;

public class TicketBundleBuilder {

    private String source;

    public TicketBundleBuilder(String source) {
        this.source = source;
    }

    public boolean isPackaged(ClientTicketGoodsVo ticketGoodsVo) {
        return !TextUtils.isEmpty(ticketGoodsVo.packageType);
    }

    /**
     * Special-sale channels require login and send branchType BRANCH, except a combination whose
     * ticket type is not a supplier, which sends PROD; every other channel allows booking without
     * login and sets only from.
     */
    public void fillSpecialSaleBundle(Bundle bundle, String saleChannel, TicketTypeVo ticketTypeVo, boolean isComb) {
        if (RopTicketSearchBean.TICKET_PRODUCT_TYPE.isSpecialSale(saleChannel)) {
            bundle.putBoolean("from_ticket_special_detail", true);
            bundle.putString("from", "from_group_ticket");
            bundle.putString("suppGoodsId", ticketTypeVo.getSuppGoodsId());
            bundle.putString("saleChannel", saleChannel);
            if (isComb) {
                if (ticketTypeVo.isSupplier()) {
                    bundle.putString("branchType", "BRANCH");
                    bundle.putBoolean("supplier_type", true);
                } else {
                    bundle.putString("branchType", "PROD");
                }
            } else {
                bundle.putString("branchType", "BRANCH");
            }
            bundle.putBoolean("allowUnLogin", false);
        } else {
            bundle.putString("from", "from_ticket");
            bundle.putBoolean("allowUnLogin", true);
        }

    }

    /**
     * 填充商品信息
     */
    public void fillGoodsBundle(Bundle bundle, TicketTypeVo ticketTypeVo, boolean isComb) {
        // Saved before filling, so a page later reopened with CLEAR_TOP and carrying this ticket
        // type's product ID resolves to source instead.
        DeepLinkHelper.saveProductId(source, ticketTypeVo.getProductId());
        ArrayList<String> tempList = new ArrayList<>();
        // Only a non-supplier combination uses combProductId and may carry several goods IDs;
        // every other case uses productId with one goods ID, and goodsId is always an ArrayList.
        if (isComb) {
            if (ticketTypeVo.isSupplier()) {
                bundle.putString("productId", ticketTypeVo.getProductId());
                tempList.add(ticketTypeVo.getSuppGoodsId());
                bundle.putSerializable("goodsId", tempList);
            } else {
                bundle.putString("combProductId", ticketTypeVo.getProductId());
                // 多个商品id以逗号分隔
                if (!StringUtils.isEmpty(ticketTypeVo.getSuppGoodsId()) && ticketTypeVo.getSuppGoodsId().contains(",")) {
                    // Example: "11,12" gives ["11", "12"], while an ID without a comma becomes a
                    // one-element list.
                    String[] goodsIds = ticketTypeVo.getSuppGoodsId().split(",");
                    tempList.addAll(Arrays.asList(goodsIds));
                } else {
                    tempList.add(ticketTypeVo.getSuppGoodsId());
                }
                bundle.putSerializable("goodsId", tempList);
            }
        } else {
            bundle.putString("productId", ticketTypeVo.getProductId());
            tempList.add(ticketTypeVo.getSuppGoodsId());
            bundle.putSerializable("goodsId", tempList);
        }
    }
}
