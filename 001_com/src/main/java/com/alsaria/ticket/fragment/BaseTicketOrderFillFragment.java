/*
 * Base for ticket order filling screens. initArguments copies the fragment arguments into public
 * fields and must run first, because it creates sortedMap and goodsViews and closes the activity
 * when no product or goods are given. applyInputOrder turns a TicketInputOrderVo into
 * inputOrderData, which isCombSplit, sendForwardTrack, trackOrderFill and the combo path of
 * fillGoodsParams read. fillGoodsParams collects quantities from the rows into request params and
 * sets selectedCount, which the toolbar back button uses to decide whether to confirm leaving.
 * Subclasses build the views, data, prices and the request.
 */
package com.alsaria.ticket.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.dialog.ConfirmListener;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.TrackingUtil;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.ticket.ClientTicketCombProductVo;
import com.alsaria.resource.ticket.ClientTicketGoodsDetailVo;
import com.alsaria.resource.ticket.ClientTicketGoodsVo;
import com.alsaria.resource.ticket.RopTicketInputOrderResponse;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.ticket.R;
import com.alsaria.ticket.model.TicketGoodsSection;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.view.GoodsItemView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseTicketOrderFillFragment extends LvmmBaseFragment {

    public int count = 0;
    int selectedIndex = -1;

    public String productId;
    public String combProductId;
    public ArrayList<String> goodsIds;
    public String productType;
    public String sourceTag;
    public String fromSource;
    public String ticketSource;
    public boolean isDsnTicket;
    public boolean fromTravel;
    public boolean fromTicketSpecialDetail;
    public String bizCategoryId;    // 产品小类Id
    public String clientGoodsType;
    public boolean combSplit;
    public boolean isSupplierType;
    public String branchType;
    public String suppGoodsId;
    public String saleChannel;

    public List<GoodsItemView> goodsViews;
    /**
     * Ordered by TicketGoodsSection.sort through KeyComparator, and null until initArguments runs
     * with arguments; two sections with the same sort compare as equal, so the TreeMap keeps them
     * as one key and a second put replaces the value.
     */
    public TreeMap<TicketGoodsSection, String> sortedMap;

    /**
     * Each row is expected to hold its ClientTicketGoodsVo as the view tag, plus a tv_number text
     * view with the chosen quantity as integer text, which fillGoodsParams parses.
     */
    public List<View> ticketRows = new ArrayList<View>();
    public List<View> extraRows = new ArrayList<View>();

    /**
     * Null until applyInputOrder runs; isCombSplit and sendForwardTrack check for null, while
     * fillGoodsParams on a combo and trackOrderFill with goods read it directly.
     */
    public RopTicketInputOrderResponse.RopTicketInputOrderData inputOrderData;

    /**
     * Number of goods ids with a quantity above zero, as counted by the last fillGoodsParams call;
     * zero before any call.
     */
    public int selectedCount = 0;

    /**
     * The sorted map and view list are created only when arguments exist, while the closing check
     * at the end runs either way.
     */
    protected final void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            sortedMap = new TreeMap<TicketGoodsSection, String>(new KeyComparator());
            goodsViews = new ArrayList<GoodsItemView>();
            isDsnTicket = bundle.getBoolean("dsnTicket");
            fromTravel = bundle.getBoolean(TravelConstant.loscFlagKey);
            productId = bundle.getString("productId");
            // Unchecked cast of the serialized list; a missing key leaves goodsIds null, which the
            // check below accepts only when a combo id is given.
            goodsIds = (ArrayList<String>)bundle.getSerializable("goodsId");
            combProductId = bundle.getString("combProductId");
            bizCategoryId = bundle.getString("bizCategoryId");
            fromSource = bundle.getString("from");
            fromTicketSpecialDetail = bundle.getBoolean("from_ticket_special_detail");
            clientGoodsType = bundle.getString("clientGoodsType");
            isSupplierType = bundle.getBoolean("supplier_type", false);
            branchType = bundle.getString("branchType");
            // suppGoodsId is set only when branchType is non-empty: a combo id wins, then "BRANCH"
            // takes the suppGoodsId argument, and any other branch type falls back to productId,
            // so branchType "X" with no combo and productId "100" gives "100".
            if (!StringUtils.isEmpty(branchType)) {
                if (!StringUtils.isEmpty(combProductId)) {
                    suppGoodsId = combProductId;
                } else {
                    if ("BRANCH".equals(branchType)) {
                        suppGoodsId = bundle.getString("suppGoodsId");
                    } else {
                        suppGoodsId = productId;
                    }
                }

            }

            saleChannel = bundle.getString("saleChannel");
            // The channel is lowercased before comparing, so "TuanGou" and "TUANGOU" both become
            // "groupbuy" before being saved to shared preferences.
            if (!StringUtils.isEmpty(saleChannel)) {
                saleChannel = saleChannel.toLowerCase();
                if ("tuangou".equals(saleChannel)) {
                    //兼容tuangou传入格式
                    saleChannel = "groupbuy";
                }
                SharedPrefsUtil.put(activity, "saleChannel", saleChannel);
            }
        }
        // Without a product id, or with neither goods ids nor a combo id, the activity is
        // finished; finish only schedules closing, so this method still returns normally to its
        // caller.
        if (StringUtils.isEmpty(productId) || (goodsIds == null && StringUtils.isEmpty(combProductId))) {
            activity.finish();
        }
    }

    public final void initToolBar(View view) {
        LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
		toolBar.setNavClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With both default hooks returning true, back shows the leave dialog whenever
                // selectedCount is above zero and otherwise finishes straight away.
                if (isEditable() && (isAllowed() || (goodsViews != null && goodsViews.size() > 0)) && selectedCount > 0) {
                    showLeaveDialog();
                } else {
                    activity.finish();
                }
            }
        });
        toolBar.setTitle(activity.getResources().getString(R.string.order_select_ticket));
    }

    public final void showLeaveDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "您的订单尚未完成，是否确定要离开当前页面？",
                new ConfirmListener() {

                    @Override
                    public void doConfirm(ConfirmDialog dialog, View v) {
                        // Confirming dismisses the dialog first and then finishes the activity.
                        dialog.dismiss();
                        activity.finish();
                    }
                });
        dialog.setNegativeText("取消");
        dialog.setPositiveText("离开");
        dialog.show();
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isAllowed() {
        return true;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public abstract void initViews();

    public abstract void initData();

    public abstract void setSubmitEnabled(boolean enabled);

    public abstract void onCountChanged(int position);

    public abstract void showError(String error);

    /**
     * 是否组合产品裂变
     * @return
     */
    public final boolean isCombSplit() {
        // False until applyInputOrder has run, and that method copies the flag only in its combo
        // branch, so a single goods order stays false.
        return inputOrderData != null && inputOrderData.isCombSplit;
    }

    /**
     * 埋点
     * 
     * @param orderId
     *            订单id
     */
    public void sendForwardTrack(String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pi", productId);
        // The "ci" category prefers the single goods category id, then the combo product's, then
        // "11"; with only a combo detail whose bizCategoryId is "5", ci is "5".
        if (inputOrderData == null) {
            map.put("ci", "11");
        } else {
            ClientTicketGoodsDetailVo ticketGoodsDetailVo = inputOrderData.getClientTicketGoodsDetailVo();
            ClientTicketCombProductVo combProductDetailVo = inputOrderData.getCombProductDetailVo();
            if(ticketGoodsDetailVo != null && !StringUtils.isEmpty(ticketGoodsDetailVo.bizCategoryId)) {
                map.put("ci", ticketGoodsDetailVo.bizCategoryId);
            } else if(combProductDetailVo != null && !StringUtils.isEmpty(combProductDetailVo.bizCategoryId)) {
                map.put("ci", combProductDetailVo.bizCategoryId);
            } else {
                map.put("ci", "11");
            }
        }
        if (!StringUtils.isEmpty(orderId)) {
            map.put("on", orderId);
        }

        // The group buy flag is sent as the string "true" or "false".
        map.put("ss", String.valueOf(isGroupBuyEntry()));
        DataCollector.collect(map, "forward", "3TXDD");
    }

    /**
     * 是否为团购入口
     * @return
     */
    public final boolean isGroupBuyEntry() {
        // True for "from_group_ticket", or for "from_ticket" when clientGoodsType is the TUANGOU
        // name; "from_ticket" with any other goods type gives false.
        if (StringUtils.isEmpty(fromSource)) {
            return false;
        }
        return fromSource.equals("from_group_ticket")
                || (fromSource.equals("from_ticket") && (RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(clientGoodsType)));
    }

    /**
     * 增加团购埋点
     * @param params
     */
    public final void addTrackingParams(RequestParams params) {
        // Adds nothing unless this is a group buy entry; from the special detail page it also
        // flags the request and sends an extra track with the channel and supplier goods fields.
        if (isGroupBuyEntry()) {
            if (fromTicketSpecialDetail) {
                params.put("fromTicketDetail", true);
                TrackingUtil.track(activity, saleChannel, suppGoodsId, branchType, ticketSource);
            }

            TrackingUtil.track(activity, params);
        }
    }

    /** 新订单填写参数拼装
     *
     * @param inputOrderVo
     */
    protected void applyInputOrder(TicketInputOrderVo inputOrderVo) {
        // Always builds a new inputOrderData in place of any earlier one, and also sets the
        // productType field that trackOrderFill reads for ordinary goods.
        inputOrderData = new RopTicketInputOrderResponse.RopTicketInputOrderData();
        inputOrderData.setChangLongFlag(inputOrderVo.circusActFlag);
        inputOrderData.setEntityTicketFlag(inputOrderVo.entityTicketFlag);
        inputOrderData.hasMoreFlag = inputOrderVo.hasMoreFlag;
        inputOrderData.setXieyiName(inputOrderVo.xieyiName);
        inputOrderData.setXieyiUrl(inputOrderVo.xieyiUrl);
        productType = inputOrderVo.productType;
        inputOrderData.bizCategoryName = inputOrderVo.bizCategoryName;
        inputOrderData.defaultBookerInfo = inputOrderVo.defaultBookerInfo;
        // A null or empty sub goods list means a single goods order; otherwise the order is a
        // combo whose children mirror subGoodsList one for one, so two sub goods give two child
        // entries.
        if (inputOrderVo.subGoodsList == null || inputOrderVo.subGoodsList.isEmpty()) {
            // 默认常规单品Vo赋值
            ClientTicketGoodsDetailVo goodsDetailVo = new ClientTicketGoodsDetailVo();
            goodsDetailVo.setAperiodic(inputOrderVo.aperiodicFlag);
            goodsDetailVo.setMaxQuantity(inputOrderVo.maxQuantity);
            goodsDetailVo.setMinQuantity(inputOrderVo.minQuantity);
            goodsDetailVo.setNoChange(inputOrderVo.noChangeFlag);
            goodsDetailVo.bizCategoryId = inputOrderVo.bizCategoryId;
            goodsDetailVo.productType = inputOrderVo.productType;
            goodsDetailVo.setSellPrice(inputOrderVo.sellPrice);
            goodsDetailVo.setSuppGoodsId(inputOrderVo.supGoodsId);
            goodsDetailVo.setGoodsName(inputOrderVo.supGoodsName);
            inputOrderData.setClientTicketGoodsDetailVo(goodsDetailVo);
        } else {
            // 默认组合套餐Vo赋值
            inputOrderData.isCombSplit = inputOrderVo.isCombSplit;
            inputOrderData.isSameDest = inputOrderVo.isSameDest;
            ClientTicketCombProductVo combProductDetailVo = new ClientTicketCombProductVo();
            combProductDetailVo.setProductId(inputOrderVo.productId);
            combProductDetailVo.setAperiodic(inputOrderVo.aperiodicFlag);
            combProductDetailVo.setMaxQuantity(inputOrderVo.maxQuantity);
            combProductDetailVo.setMinQuantity(inputOrderVo.minQuantity);
            combProductDetailVo.setNoChange(inputOrderVo.noChangeFlag);
            combProductDetailVo.bizCategoryId = inputOrderVo.bizCategoryId;
            combProductDetailVo.productType = inputOrderVo.productType;
            combProductDetailVo.setSellPrice(inputOrderVo.sellPrice);
            combProductDetailVo.setProductName(inputOrderVo.productName);
            // 子商品赋值
            List<ClientTicketCombProductVo> subGoodsVo = new ArrayList<ClientTicketCombProductVo>();
            for (TicketInputOrderVo.CombGoodsVo combGoodsVo : inputOrderVo.subGoodsList) {
                ClientTicketCombProductVo clientTicketCombProduct = new ClientTicketCombProductVo();
                clientTicketCombProduct.setPackageCount(combGoodsVo.packageCount);
                clientTicketCombProduct.setSellPrice(combGoodsVo.sellPrice);
                clientTicketCombProduct.setGoodsSellPrice(combGoodsVo.sellPrice);
                clientTicketCombProduct.setSuppGoodsId(combGoodsVo.subGoodsId);
                clientTicketCombProduct.setGoodsName(combGoodsVo.subGoodsName);
                subGoodsVo.add(clientTicketCombProduct);
            }
            combProductDetailVo.setClientTicketGoodsVos(subGoodsVo);
            inputOrderData.setCombProductDetailVo(combProductDetailVo);
        }
    }

    /** 新订单填写埋点
     *
     */
    protected void trackOrderFill(String priceLabelText, int goodsSize, String bizCategoryType, String subCategoryType, boolean isCombTicket, String priceText) {
        StringBuilder builder = new StringBuilder();
        builder.append("AD_景区玩乐_预订_");
        String cmViewType = "";
        // isCombTicket overrides the label; both spellings of the other-ticket label map to
        // OtherTicket but keep their own text in the name.
        if (isCombTicket) {
            cmViewType = "CombinationTicket";
            builder.append("组合套餐票");
        } else if ("其它票".equals(priceLabelText)) {
            cmViewType = "OtherTicket";
            builder.append("其它票");
        } else if ("其他票".equals(priceLabelText)) {
            cmViewType = "OtherTicket";
            builder.append("其他票");
        } else if("组合套餐票".equals(priceLabelText)){
            cmViewType = "CombinationTicket";
            builder.append("组合套餐票");
        } else {
            cmViewType = "Ticket";
            builder.append("门票");
        }

        // With goodsSize 0 the region comes from the productType field and the type is ordinary;
        // otherwise the region comes from bizCategoryType and inputOrderData.saleChannel is read,
        // so inputOrderData must be set. For example, not combo, label "A", goodsSize 0,
        // productType "INNERLINE", priceText "P" and no subcategory give "AD_景区玩乐_预订_门票_国内_常规_P".
        if (goodsSize == 0) {
            builder.append("INNERLINE".equals(productType) ? "_国内_" : "_出境_");
            builder.append("常规_");
        } else {
            builder.append("INNERLINE".equals(bizCategoryType) ? "_国内_" : "_出境_");
            builder.append("seckill".equals(inputOrderData.saleChannel) ? "秒杀_" : "团购_");
        }
        builder.append(priceText).append(TextUtils.isEmpty(subCategoryType) ? "" : subCategoryType);

        CmViewTracker.track(activity, CmViews.ORDERFILLTICKET_NEWPAV790, "","", "ProductPage", cmViewType, builder.toString());
    }

    /**
     * 添加所有商品参数
     * 
     * @param params
     * @param isSubmit
     */
    public void fillGoodsParams(RequestParams params, boolean isSubmit) {
        // These locals shadow the goodsIds field, so the goods ids given at launch are left
        // untouched.
        ArrayList<String> goodsIds = new ArrayList<String>();
        ArrayList<String> quantities = new ArrayList<String>();

        List views = new ArrayList();
        // For a combo with at least one ticket row, only the first row's number is read and
        // repeated for every child goods in inputOrderData's combo detail; "2" with three children
        // gives three ids and quantities 2, 2, 2. The other ticket rows are then not scanned,
        // while extra rows always are.
        if (!StringUtils.isEmpty(combProductId) && ticketRows.size() >= 1) {
            TextView textView = (TextView)ticketRows.get(0).findViewById(R.id.tv_number);
            if (Integer.parseInt(textView.getText().toString()) > 0) {
                List<ClientTicketGoodsVo> clientTicketGoodsVoList = inputOrderData.getCombProductDetailVo().getClientTicketGoodsVos();
                for (ClientTicketGoodsVo clientTicketGoodsVo : clientTicketGoodsVoList) {
                    goodsIds.add(clientTicketGoodsVo.getSuppGoodsId());
                    quantities.add(textView.getText().toString());
                }

            }
        } else {
            views.addAll(this.ticketRows);
        }

        views.addAll(this.extraRows);
        for (View row : (List<View>)views) {
            ClientTicketGoodsVo goodsVo = (ClientTicketGoodsVo)row.getTag();
            TextView textView = (TextView)row.findViewById(R.id.tv_number);
            // Rows showing 0 are skipped; text that is not an integer makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(textView.getText().toString()) > 0) {
                goodsIds.add(goodsVo.getSuppGoodsId());
                quantities.add(textView.getText().toString());
            }
        }

        if (goodsIds.size() > 0) {
            params.putList("goodsIds", goodsIds);
        }

        // On submit, a combo reuses the same quantities list as comQuantity and sends it even when
        // it is empty, while a plain product sends productId instead.
        if (isSubmit) {
            if (quantities.size() > 0) {
                params.putList("quantities", quantities);
            }

            // 是否是组合产品
            if (!StringUtils.isEmpty(combProductId)) {
                params.put("combProductId", combProductId);
                params.putList("comQuantity", quantities);
            } else if (!StringUtils.isEmpty(productId)) {
                params.put("productId", productId);
            }
        }
        // Updated on every call, submit or not, so the back button check follows the latest rows;
        // in the combo example above it becomes 3.
        selectedCount = goodsIds.size();
    }

    public abstract RequestParams buildRequestParams(boolean isSubmit);

    public abstract void bindGoodsPrice(TextView visitTimeText, String errorCode, boolean b);

    /**
     * 按 sort 字段升序排列
     */
    private class KeyComparator implements Comparator<TicketGoodsSection> {

        @Override
        public int compare(TicketGoodsSection left, TicketGoodsSection right) {
            // Ascending by sort, using comparisons rather than subtraction so no overflow arises;
            // equal sort values return 0.
            return left.sort > right.sort ? 1 : left.sort < right.sort ? -1 : 0;
        }

    }
}
