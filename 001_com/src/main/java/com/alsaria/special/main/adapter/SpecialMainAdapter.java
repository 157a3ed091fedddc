/*
 * Feeds a RecyclerView with a mixed list of SpecialMainItem rows and decides the layout and
 * content of each row from its item type. getViewType maps types 1, 2 and 4 to their own layouts
 * and leaves the rest, including type 0, to the base class. bind fills channel product cards (0),
 * flight deals (1) and the hot-destination strip (2). It also tracks whether the list holds any
 * hot-destination row, rescanning after each addAll or replaceAll, and hands its stored
 * destination click listener to the strip on every bind.
 */
package com.alsaria.special.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.special.R;
import com.alsaria.special.main.bean.SpecialChannelInfo;
import com.alsaria.special.main.bean.SpecialFlightInfo;
import com.alsaria.special.main.bean.SpecialMainItem;
import com.alsaria.special.main.view.HotDestView;
import com.alsaria.special.util.PriceTextStyler;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpecialMainAdapter extends BaseRVAdapter<SpecialMainItem> {
    /**
     * Null until setOnItemClickListener is called; passed to every HotDestView as it is bound.
     */
    private HotDestView.OnDestClickListener hotDestListener;
    /**
     * True when the current items contain at least one type 2 row; kept up to date only by
     * updateHasHotDest.
     */
    private boolean hasHotDest;

    public SpecialMainAdapter(Context context, int itemLayoutRid) {
        super(context, itemLayoutRid);
    }

    @Override
    public void bind(CommonViewHolder holder, int position, SpecialMainItem item) {
        // Type 0 has no layout of its own in getViewType, so it uses the base layout given to the
        // constructor.
        if(item.getItemType()== 0){ // channel item
            SpecialChannelInfo channelInfo = item.specialChannelInfo;
            holder.loadImageWithPlaceholder(R.id.iv, R.drawable.comm_yyp_loading,channelInfo.image);
            holder.setText(R.id.tv_name, channelInfo.productName);
            TextView tv_price = (TextView) holder.findView(R.id.tv_price);
            // Example: sellPrice "1299.50" becomes "1299.5" in formatPrice, giving "¥1299.5起".
            String price = "\u00a5" + formatPrice(channelInfo.sellPrice) + "起";
            PriceTextStyler.applyEdgeSizeAndColor(context, tv_price, price, R.color.color_666666);
            holder.setVisible(R.id.tv_type, !TextUtils.isEmpty(channelInfo.productType));
            // A productType containing 邮轮组合 is shown as the shorter 邮轮, and any other non-empty
            // type is shown unchanged.
            if(!TextUtils.isEmpty(channelInfo.productType) && channelInfo.productType.contains("邮轮组合")){
                holder.setText(R.id.tv_type, "邮轮");
            }else{
                holder.setText(R.id.tv_type, channelInfo.productType);
            }
            holder.setVisible(R.id.tv_tag, !TextUtils.isEmpty(channelInfo.channelTag));
            holder.setText(R.id.tv_tag, channelInfo.channelTag);
            // NORMAL items are never masked. Otherwise the checks run in order: an ongoing or
            // upcoming seckill or groupbuy hides the mask; an ended status or an offline seckill
            // shows icon_after; an offline groupbuy shows icon_offline. Every other combination,
            // including null statuses, shows the sold-out icon.
            if("NORMAL".equals(channelInfo.type)){
                holder.setVisible(R.id.iv_mask, false);
            }else {
                if("SECKILL_BEING".equals(channelInfo.seckillStatus)||"GROUPBUY_BEING".equals(channelInfo.groupbuyStatus)
                        ||"SECKILL_BEFORE".equals(channelInfo.seckillStatus)||"GROUPBUY_BEFORE".equals(channelInfo.groupbuyStatus)){
                    holder.setVisible(R.id.iv_mask, false);
                }else if("SECKILL_AFTER".equals(channelInfo.seckillStatus)||"SECKILL_OFFLINE".equals(channelInfo.seckillStatus)||"GROUPBUY_AFTER".equals(channelInfo.groupbuyStatus)){
                    holder.setVisible(R.id.iv_mask, true);
                    holder.setImageResource(R.id.iv_mask, R.drawable.icon_after);
                }else if("GROUPBUY_OFFLINE".equals(channelInfo.groupbuyStatus)){
                    holder.setVisible(R.id.iv_mask, true);
                    holder.setImageResource(R.id.iv_mask, R.drawable.icon_offline);
                }else {
                    holder.setVisible(R.id.iv_mask, true);
                    holder.setImageResource(R.id.iv_mask, R.drawable.icon_sell_out);
                }
            }

        }else if(item.getItemType()== 1){ // flight item
            SpecialFlightInfo flightInfo = item.specialFlightInfo;
            holder.setText(R.id.tv_from,flightInfo.deptCityName);
            holder.setText(R.id.tv_to,flightInfo.arrCityName);
            String date = "";
            // For a value shaped yyyy-MM-dd..., substring(5,10) keeps the MM-dd part, and the
            // weekday name from the parsed date is appended. Shorter or empty values leave the
            // date text blank.
            if(!TextUtils.isEmpty(flightInfo.deptDate) && flightInfo.deptDate.length()>=10){
                date = flightInfo.deptDate.substring(5,10);
                Date d = DateUtils.parseDate(flightInfo.deptDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(d);
                date = date + " " + DateUtils.getWeekName(calendar.get(Calendar.DAY_OF_WEEK));
            }
            holder.setText(R.id.tv_date,date);

            TextView tv_price = (TextView) holder.findView(R.id.tv_price);
            // parPrice is shown as it arrives, without formatPrice, and styled through
            // TextSpanHelper instead of PriceTextStyler.
            String price = "\u00a5" + flightInfo.parPrice + "起";
            TextSpanHelper.getInstance().setEdgeCharsSize(tv_price, price);
        }else if(item.getItemType()== 2){ // hot destinations
            HotDestView hotDestView = (HotDestView) holder.findView(R.id.hdv);
            hotDestView.setDests(item.hotDestVoList);
            // Set on every bind so a recycled view always receives the current listener.
            hotDestView.setDestClickListener(hotDestListener);
        }
    }

    /**
     * Null or empty gives "0". When a dot appears after the first character, trailing zeros and
     * then a trailing dot are removed: "120.00" becomes "120." and then "120", and "99.90" becomes
     * "99.9". "100" has no dot and keeps its zeros, and ".50" is left unchanged because its dot is
     * at index 0.
     */
    private String formatPrice(String sellPrice) {
        if(TextUtils.isEmpty(sellPrice))
            return "0";
        else if(sellPrice.indexOf(".")>0){ //是否有小数位
            sellPrice=sellPrice.replaceAll("0+?$", "");//去掉多余的0
            sellPrice=sellPrice.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return sellPrice;
    }

    @Override
    public void addAll(List<SpecialMainItem> list) {
        super.addAll(list);
        // Rescans only while no hot row has been found; once hasHotDest is true, appending items
        // cannot remove that row, so the scan is skipped.
        updateHasHotDest(!hasHotDest);
    }

    @Override
    public void replaceAll(List<SpecialMainItem> list) {
        super.replaceAll(list);
        // Always rescans, because the whole list has changed.
        updateHasHotDest(true);
    }

    /**
     * A false argument leaves hasHotDest untouched. A true argument resets it, skips null items
     * and stops at the first type 2 row.
     */
    private void updateHasHotDest(boolean isHasHotDest) {
        if(isHasHotDest){
            this.hasHotDest = false;
            for(SpecialMainItem m : items){
                if(m!=null&&m.getItemType()==2){
                    this.hasHotDest = true;
                    break;
                }
            }
        }
    }

    /**
     * Stores the hot-destination click listener; it reaches the view on the next bind of a type 2
     * row.
     */
    public void setOnItemClickListener(HotDestView.OnDestClickListener onItemClickListener) {
        this.hotDestListener = onItemClickListener;
    }

    /**
     * View types are layout resource ids. Type 4 gets an empty layout that bind does not fill.
     */
    @Override
    public int getViewType(SpecialMainItem item, int position) {
        if(item.getItemType()==1){
            return R.layout.item_special_main_flight;
        }else if(item.getItemType()==4){
            return R.layout.item_special_main_empty;
        }else if(item.getItemType()==2){
            return R.layout.item_special_main_hot;
        }
        return super.getViewType(item, position);
    }
}
