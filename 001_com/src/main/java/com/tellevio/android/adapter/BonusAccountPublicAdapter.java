/*
 * Fills a list of bonus-account records, one row per BonusAccountPublicData, using a single row
 * layout whose heading and income-source line depend on the bonusType fixed at construction. Rows
 * are recycled through a ViewHolder stored in the view's tag, so findViewById runs only when a row
 * is first inflated. Type 0 shows the income heading and the source line, type 1 the refund
 * heading, and any other value the expense heading with the source line hidden. Amount, time,
 * order id and product name are filled the same way for every type.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.BonusAccountPublicData;

import java.util.List;

public class BonusAccountPublicAdapter extends BaseAdapter {

    private Context context;
    List<BonusAccountPublicData> dataList;
    private int bonusType;// 是对应的是明细的类型

    public BonusAccountPublicAdapter(Context context, List<BonusAccountPublicData> data, int bonusType) {
        this.context = context;
        this.dataList = data;
        this.bonusType = bonusType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; callers that need a specific
        // record should use the position or getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, and its child views are looked up once here
            // and cached in the holder for later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.bonus_account_public_jilu_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.bonus_account_title_name_sritem);
            holder.moneyText = (TextView) convertView.findViewById(R.id.bonus_account_title_money_sritem);
            holder.timeText = (TextView) convertView.findViewById(R.id.bonus_account_timename_sritem);
            holder.incomeTypeLayout = (RelativeLayout) convertView.findViewById(R.id.bonus_account_shouru_type_sritem);
            holder.incomeTypeText = (TextView) convertView.findViewById(R.id.bonus_account_shouru_typename_sritem);
            holder.orderIdText = (TextView) convertView.findViewById(R.id.paymoneyTv_jibiTV_sritem);
            holder.productNameText = (TextView) convertView.findViewById(R.id.refundmoney_Tv_name_sritem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: with bonusType 2 the else branch runs, giving the expense heading and hiding
        // the source line. The visibility is set in every branch, so a recycled row never keeps a
        // layout state from an earlier bind.
        if (bonusType == 0) {
            holder.titleText.setText("奖金收入金额");
            holder.incomeTypeLayout.setVisibility(View.VISIBLE);
            // Only income rows fill the source text; the other types hide its layout instead of
            // clearing it.
            holder.incomeTypeText.setText(dataList.get(position).getComeFrom());

        } else if (1 == this.bonusType) {
            holder.titleText.setText("奖金退款金额");
            holder.incomeTypeLayout.setVisibility(View.GONE);

        } else {
            holder.titleText.setText("奖金支出金额");
            holder.incomeTypeLayout.setVisibility(View.GONE);
        }
        holder.moneyText.setText(dataList.get(position).getBonusYuan());
        holder.timeText.setText(dataList.get(position).getCreateDate());
        // Null and empty order ids both fall back to "无", so a recycled row never keeps the
        // previous record's id.
        if (dataList.get(position).getOrderId() != null && !"".equals(dataList.get(position).getOrderId())) {
            holder.orderIdText.setText(dataList.get(position).getOrderId());
        } else {
            holder.orderIdText.setText("无");
        }

        // Product name follows the same rule: null or "" shows "无".
        if (dataList.get(position).getProductName() != null && !"".equals(dataList.get(position).getProductName())) {
            holder.productNameText.setText(dataList.get(position).getProductName());
        } else {
            holder.productNameText.setText("无");
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleText;
        TextView moneyText;
        TextView timeText;
        RelativeLayout incomeTypeLayout;
        TextView incomeTypeText;
        TextView orderIdText;
        TextView productNameText;
    }
}
