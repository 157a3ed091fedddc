/*
 * Renders flash-sale rows in a list. updateData swaps in the sale list along with a source tag, a
 * login callback and hint text. For each entry, getView binds a SaleItemView holder and attaches a
 * newly inflated countdown layout. renderSeckillState chooses the button text, colours, caption
 * and clock value from the entry's reminder fields first, and from its seckillStatus otherwise. A
 * first-order flag can then override the button, and reminder states also get a click listener.
 * The widget fields and currentSaleInfo are overwritten on every getView call, so they always
 * describe the row rendered last.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.special.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.view.CountDownClock;
import com.alsaria.special.view.SaleItemView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialSecKillAdapter extends BaseAdapter {


    private List<SpecialSaleInfo> saleInfoList = new ArrayList<SpecialSaleInfo>();
    /**
     * Reassigned in each getView call, so these point only at the widgets of the most recently
     * rendered row.
     */
    private CountDownClock countDownClock = null;
    private TextView statusText = null;
    private TextView preText = null;
    /**
     * The entry of the last row rendered. setSeckillStatus writes to this object, which is the
     * same entry getView passes to renderSeckillState.
     */
    private SpecialSaleInfo currentSaleInfo;
    String sourceTag;
    LoginCallback loginCallback;
    String hintText = " ";
    Context context;

    public SpecialSecKillAdapter(Context context) {
        super();
        this.context = context;

    }

    public void updateData(List<SpecialSaleInfo> saleInfoList, String sourceTag, LoginCallback loginCallback, String hintText) {

        this.saleInfoList = saleInfoList;
        this.sourceTag = sourceTag;
        this.loginCallback = loginCallback;
        this.hintText = hintText;
    }

    public List<SpecialSaleInfo> getSaleInfoList() {
        return this.saleInfoList;
    }

    @Override
    public int getCount() {
        // A null list passed to updateData counts as empty.
        return saleInfoList == null ? 0 : saleInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return saleInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        currentSaleInfo = (SpecialSaleInfo) getItem(i);
        SaleItemView saleItemView = null;
        if (view == null) {
            saleItemView = new SaleItemView();
            view = saleItemView.createView(context);
            view.setTag(saleItemView);
        }else{
            saleItemView = (SaleItemView)view.getTag();
            // A recycled row drops the clock layout added on its previous binding, because a new
            // one is inflated and added below on every call.
            saleItemView.container.removeAllViews();
        }
        if(currentSaleInfo != null){
            saleItemView.bindSeckillInfo(currentSaleInfo);
            // Inflated without a parent and added to the container only after rendering. Because
            // it is new each time, the visibility changes made for ended or offline states never
            // carry over to a reused row.
            LinearLayout clockLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.count_down_layout, null);
            statusText = (TextView) clockLayout.findViewById(R.id.situation);
            preText = (TextView) clockLayout.findViewById(R.id.pre_word);
            countDownClock = (CountDownClock) clockLayout.findViewById(R.id.clock);
            // Runs only when an entry exists; a null entry skips it and leaves the row's
            // placeholder and container visibility as they already were.
            saleItemView.placeholder.setVisibility(View.GONE);
            saleItemView.container.setVisibility(View.VISIBLE);
            renderSeckillState(currentSaleInfo, statusText, preText, countDownClock);
            saleItemView.container.addView(clockLayout);
        }

        return view;
    }

    private void setSeckillStatus(String status) {
        // Changes only the status string; the row shows the new state the next time getView
        // renders it.
        currentSaleInfo.seckillStatus = status;
    }

    private void renderSeckillState(SpecialSaleInfo specialSaleInfo, TextView statusText, TextView preText, CountDownClock countDownClock) {
        // Reminder states take priority while reminSeconds parses to more than 1. For example,
        // reminSeconds "30" with remindStatus "5" shows the cancel-reminder button and counts down
        // to the start, while reminSeconds "1" or an empty value falls through to the
        // seckillStatus checks. A non-numeric value makes parseInt throw NumberFormatException. If
        // reminSeconds is above 1 and remindStatus is anything else, neither inner branch runs and
        // the button keeps its inflated look.
        if (!StringUtils.isEmpty(specialSaleInfo.reminSeconds) && Integer.parseInt(specialSaleInfo.reminSeconds) > 1) {
            // "5" gives a cancel-reminder button with green text and "1" a set-reminder button
            // with white text; both count down to the sale start.
            if ("5".equals(specialSaleInfo.remindStatus)) {
                statusText.setText("取消提醒");
                statusText.setTextColor(context.getResources().getColor(R.color.color_7bc730));
                statusText.setBackgroundResource(R.drawable.btn_green_cover);
                statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                        DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7));
                preText.setText("距离秒杀开始");
                countDownClock.setMillis(specialSaleInfo.getSeckillMillis());
            } else if ("1".equals(specialSaleInfo.remindStatus)) {
                statusText.setText("开抢提醒");
                statusText.setBackgroundResource(R.drawable.btn_green);
                statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                        DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7));
                statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                preText.setText("距离秒杀开始");
                countDownClock.setMillis(specialSaleInfo.getSeckillMillis());
            }
        } else if ("SECKILL_BEFORE".equals(specialSaleInfo.seckillStatus)) {
            statusText.setText("即将开始");
            statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            statusText.setBackgroundResource(R.drawable.v7_order_arosered_pressed);
            statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                    DisplayUtils.dp2px(context,10), DisplayUtils.dp2px(context, 7));
            preText.setText("距离秒杀开始");
            countDownClock.setMillis(specialSaleInfo.getSeckillMillis());
            if (specialSaleInfo.getSeckillMillis() < 1) {
                setSeckillStatus("SECKILL_BEING");
            }
        } else if ("SECKILL_BEING".equals(specialSaleInfo.seckillStatus)) {
            statusText.setText("立即抢");
            statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            statusText.setBackgroundResource(R.drawable.v7_order_arosered_pressed);
            statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                    DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7));
            preText.setText("距离秒杀结束");
            countDownClock.setMillis(specialSaleInfo.getSecKillEndSeconds());
            if (specialSaleInfo.getSecKillEndSeconds() < 1) {
                setSeckillStatus("SECKILL_AFTER");
            }
        } else if ("SECKILL_AFTER".equals(specialSaleInfo.seckillStatus)) {
            statusText.setText("已结束");
            statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            statusText.setBackgroundResource(R.drawable.v7_order_anoclick);
            statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                    DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7));
            preText.setVisibility(View.GONE);
            countDownClock.setVisibility(View.GONE);
        } else if ("SECKILL_OFFLINE".equals(specialSaleInfo.seckillStatus)) {
            statusText.setText("已下线");
            statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            statusText.setBackgroundResource(R.drawable.v7_order_anoclick);
            statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                    DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7));
            preText.setVisibility(View.GONE);
            countDownClock.setVisibility(View.GONE);
        } else {
            statusText.setText("已售罄");
            statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            statusText.setBackgroundResource(R.drawable.v7_order_anoclick);
            statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                    DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7));
            preText.setText("距离秒杀结束");
            countDownClock.setMillis(specialSaleInfo.getSecKillEndSeconds());
        }

        // Applied after the state branches, so the first-order-only label replaces whatever button
        // text and background they chose, while the caption and clock stay as they were set.
        if (specialSaleInfo.displayFirstBuyFlg) {
            statusText.setText("首单专享");
            statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            statusText.setBackgroundResource(R.drawable.for_order_first_bg);
            statusText.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7),
                    DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 7));
        }

        // This check does not depend on reminSeconds, so a row with remindStatus 1 or 5 is
        // clickable even when a seckillStatus branch rendered it. Since each getView inflates a
        // new status view, no listener lingers from a reused row.
        if ("5".equals(specialSaleInfo.remindStatus)
                || "1".equals(specialSaleInfo.remindStatus)) {
            statusText.setOnClickListener(new SeckillRemindClickListener(SpecialSecKillAdapter.this, specialSaleInfo, statusText));
        }
    }
}
