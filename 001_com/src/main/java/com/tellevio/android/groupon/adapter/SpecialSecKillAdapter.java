/*
 * Lists flash-sale items, each shown as a SpecialProductView row bound with group-buy data plus a
 * countdown layout appended into the row's addLayout. updateStatusViews sets the action label, its
 * style, the prompt text and the clock time. It chooses these from the item's remaining seconds,
 * remind status and seckill status. It attaches a ReminderClickListener when the remind status is
 * "5" or "1". The list, source id, login callback and placeholder are set together by
 * setSaleListWithCallback. getView stores each item in currentItem first, and setSeckillStatus
 * writes to that field, so a status change lands on the item being drawn.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.view.CountDownClock;
import com.tellevio.android.groupon.view.SpecialProductView;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀列表的适配器
 *
 */
public class SpecialSecKillAdapter extends BaseAdapter
{
    Context context;

    private List<SpecialSaleInfo> saleList = new ArrayList<SpecialSaleInfo>();

    LoginCallback loginCallback;

    /**
     * Defaults to a single space until setSaleListWithCallback replaces it.
     */
    String placeholder = " ";

    String sourceId;

    /**
     * Overwritten at the start of each getView. setSeckillStatus changes this object, which is the
     * same item updateStatusViews receives.
     */
    private SpecialSaleInfo currentItem;

    /**
     * These three fields refer only to the countdown views of the most recently bound row and are
     * replaced on each bind.
     */
    private CountDownClock countDownClock = null;

    private TextView situationView = null,
            preWordView = null;

    /**
     * 构造函数
     * @param context
     */
    public SpecialSecKillAdapter(Context context)
    {
        this.context = context;
    }

    public void setSaleListWithCallback(List<SpecialSaleInfo> saleList, String sourceId, LoginCallback loginCallback, String placeholder)
    {
        this.saleList = saleList;
        this.sourceId = sourceId;
        this.loginCallback = loginCallback;
        this.placeholder = placeholder;
    }

    public List<SpecialSaleInfo> getSaleList()
    {
        return saleList;
    }

    @Override
    public int getCount()
    {
        // A null list from setSaleListWithCallback counts as zero rows.
        return saleList == null ? 0 : saleList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return saleList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        currentItem = (SpecialSaleInfo)getItem(position);
        SpecialProductView view = null;
        if (convertView == null)
        {
            view = new SpecialProductView();
            convertView = view.createView(context);
            convertView.setTag(view);
        }
        else
        {
            view = (SpecialProductView)convertView.getTag();
            // A recycled row drops the countdown layout added on its last bind, so each row holds
            // only one.
            view.addLayout.removeAllViews();
        }

        if (currentItem != null)
        {
            view.bindGroupbuyInfo(currentItem);
            // A fresh countdown layout is inflated for every bind. Its views are set before it is
            // added, so visibility changes made for one row never carry over to another.
            LinearLayout addView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.count_down_layout, null);
            situationView = (TextView)addView.findViewById(R.id.situation);
            preWordView = (TextView)addView.findViewById(R.id.pre_word);
            countDownClock = (CountDownClock)addView.findViewById(R.id.clock);
            // Hides the row's centre line and shows addLayout, which holds the countdown.
            view.centerLine.setVisibility(View.GONE);
            view.addLayout.setVisibility(View.VISIBLE);
            updateStatusViews(currentItem, situationView, preWordView, countDownClock);
            view.addLayout.addView(addView);
        }
        return convertView;
    }

    /**
     * Changes only the model, and the new state is drawn the next time the row is bound.
     */
    private void setSeckillStatus(String status)
    {
        currentItem.seckillStatus = status;
    }

    private void updateStatusViews(final SpecialSaleInfo saleInfo, TextView situationView, TextView preWordView, CountDownClock clock)
    {
        // reminSeconds is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException. Above 1, the reminder branch applies: remind status "5" shows the
        // cancel-reminder label and "1" shows the set-reminder label. Both count toward the sale
        // start; any other value leaves the label untouched. Example: reminSeconds "30" with
        // remindStatus "1" gives the green set-reminder button.
        if (!StringUtils.isEmpty(saleInfo.reminSeconds) && Integer.parseInt(saleInfo.reminSeconds) > 1)
        {
            if ("5".equals(saleInfo.remindStatus))
            {
                situationView.setText("取消提醒");
                situationView.setTextColor(context.getResources().getColor(R.color.color_7bc730));
                situationView.setBackgroundResource(R.drawable.btn_green_cover);
                situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
                preWordView.setText("距离秒杀开始");
                clock.setTime(saleInfo.getSeckillMillis());
            }
            else if ("1".equals(saleInfo.remindStatus))
            {
                situationView.setText("开抢提醒");
                situationView.setBackgroundResource(R.drawable.btn_green);
                situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
                situationView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                preWordView.setText("距离秒杀开始");
                clock.setTime(saleInfo.getSeckillMillis());
            }
        }
        else
        {
            // Otherwise seckillStatus decides: BEFORE counts toward the start, BEING counts toward
            // the end, AFTER and OFFLINE hide the prompt and clock, and any other value, null
            // included, shows the sold-out label with the end clock.
            if ("SECKILL_BEFORE".equals(saleInfo.seckillStatus))
            {
                situationView.setText("即将开始");
                situationView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                situationView.setBackgroundResource(R.drawable.v7_order_arosered_pressed);
                situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
                preWordView.setText("距离秒杀开始");
                clock.setTime(saleInfo.getSeckillMillis());
                // Example: if getSeckillMillis returns 0, the status becomes SECKILL_BEING, but
                // this bind still shows the before-start look; the next getView shows the buy-now
                // state.
                if (saleInfo.getSeckillMillis() < 1)
                {
                    setSeckillStatus("SECKILL_BEING");
                }
            }
            else if ("SECKILL_BEING".equals(saleInfo.seckillStatus))
            {
                situationView.setText("立即抢");
                situationView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                situationView.setBackgroundResource(R.drawable.v7_order_arosered_pressed);
                situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
                preWordView.setText("距离秒杀结束");
                clock.setTime(saleInfo.getSecKillEndSeconds());
                // Likewise, an end time under 1 moves the model to SECKILL_AFTER, and the ended
                // look appears on the next bind.
                if (saleInfo.getSecKillEndSeconds() < 1)
                {
                    setSeckillStatus("SECKILL_AFTER");
                }
            }
            else if ("SECKILL_AFTER".equals(saleInfo.seckillStatus))
            {
                situationView.setText("已结束");
                situationView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                situationView.setBackgroundResource(R.drawable.v7_order_anoclick);
                situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
                preWordView.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
            }
            else if ("SECKILL_OFFLINE".equals(saleInfo.seckillStatus))
            {
                situationView.setText("已下线");
                situationView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                situationView.setBackgroundResource(R.drawable.v7_order_anoclick);
                situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
                preWordView.setVisibility(View.GONE);
                clock.setVisibility(View.GONE);
            }
            else
            {
                situationView.setText("已售罄");
                situationView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                situationView.setBackgroundResource(R.drawable.v7_order_anoclick);
                situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
                preWordView.setText("距离秒杀结束");
                clock.setTime(saleInfo.getSecKillEndSeconds());
            }
        }
        // The first-order flag overrides the label and background chosen above but keeps the
        // prompt and clock as they were set.
        if (saleInfo.displayFirstBuyFlg)
        {
            situationView.setText("首单专享");
            situationView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            situationView.setBackgroundResource(R.drawable.for_order_first_bg);
            situationView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
        }
        // The listener depends only on the remind status and not on which branch ran above. It
        // receives this adapter, the item and the label view.
        if ("5".equals(saleInfo.remindStatus) || "1".equals(saleInfo.remindStatus))
        {
            situationView.setOnClickListener(new ReminderClickListener(this, saleInfo, situationView));
        }
    }

}
