/*
 * Backs a list widget of codes, one row per QRCodeItemModel held in an internal list. Rows are
 * recycled through a ViewHolder stored as the view tag. Because of this, getView resets every
 * optional part of the row on each call and does not rely on a recycled row's old state.
 */
package com.tellevio.android.mine.wealth.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.mine.wealth.bean.QRCodeItemModel;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子码列表适配器
 */
public class QRCodeListAdapter extends BaseAdapter {

    /**
     * Starts empty and is never replaced, so getItems always returns this same list; changes made
     * through it show up only after notifyDataSetChanged.
     */
    private List<QRCodeItemModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public QRCodeListAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public List<QRCodeItemModel> getItems() {
        return items;
    }

    public int getCount() {
        return items == null ? 0:items.size();
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public QRCodeItemModel getItemAt(int position){
       // Both branches yield items.get(position); a position out of range throws.
       return  items.get(position) == null ? null:items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    public View getView(int posotion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the parent does not apply the row's XML layout params.
            convertView = inflater.inflate(R.layout.v7qrcode_list_itemview, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.qrcode_item_title);
            holder.validDateView = (TextView)convertView.findViewById(R.id.valid_date);
            holder.enterCodeView = (TextView)convertView.findViewById(R.id.enter_code);
            holder.enterStyleView = (TextView)convertView.findViewById(R.id.enter_style);
            holder.imageView = (ImageView)convertView.findViewById(R.id.qrcode_item_image);
            holder.dividerView = convertView.findViewById(R.id.bottom_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        QRCodeItemModel item = items.get(posotion);
        if(StringUtils.isEmpty(item.codeUrl)){
            holder.imageView.setVisibility(View.GONE);
        }else{
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(item.codeUrl, holder.imageView, R.drawable.v7qrcode_logo);
        }
        // Product name and goods name are joined with a single space to form the title.
        holder.titleView.setText(String.format("%s %s",item.productName,item.goodsName));
        holder.validDateView.setText("游玩日期：" + item.validTime);
        if(!StringUtils.isEmpty(item.addCode)){
            holder.enterCodeView.setVisibility(View.VISIBLE);
            // "入园码：" is four characters, so the colored span from 4 to 4 + length covers only the
            // code; for "A12" it runs from 4 to 7.
            holder.enterCodeView.setText(Utils.colorSpan("入园码：" + item.addCode, "#D30775", 4, 4 + item.addCode.length()));

        }else{
            // INVISIBLE keeps the view's space in the row when there is no code, unlike the GONE
            // used for the other optional parts.
            holder.enterCodeView.setVisibility(View.INVISIBLE);
        }

        if(StringUtils.isEmpty(item.enterStyle)){
            holder.enterStyleView.setVisibility(View.GONE);
        }else{
            holder.enterStyleView.setVisibility(View.VISIBLE);
            holder.enterStyleView.setText(item.enterStyle);
        }

        //最后一项显示分隔线
        if(posotion == getCount()-1){
            holder.dividerView.setVisibility(View.VISIBLE);
        }else{
            holder.dividerView.setVisibility(View.GONE);
        }
        return convertView;
    }


    private class ViewHolder{
        TextView titleView;
        TextView validDateView;
        TextView enterCodeView;
        TextView enterStyleView;
        ImageView imageView;
        View dividerView;
    }

}
