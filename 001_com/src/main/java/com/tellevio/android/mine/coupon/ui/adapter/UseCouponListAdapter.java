/*
 * Renders coupon rows for choosing one coupon to apply, marking the row whose code equals
 * selectedCode as checked. Each row's check icon gets a listener built as an inner class of the
 * owning UseCouponFragment. The selected row gets a cancel listener; every other row gets a use
 * listener carrying that row's code. setBeans and setSelectedCode only swap state, so rows reflect
 * it after the list is bound again.
 */
package com.tellevio.android.mine.coupon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.util.SpanText;
import com.tellevio.android.mine.coupon.bean.MineCouponInfo;
import com.tellevio.android.mine.coupon.ui.fragment.UseCouponFragment;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UseCouponListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Empty until setBeans, which stores the caller's list reference.
     */
    List<MineCouponInfo.MineCouponBean> beans= new ArrayList<MineCouponInfo.MineCouponBean>();
    private String selectedCode;
    private Context context;
    UseCouponFragment fragment;
    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public MineCouponInfo.MineCouponBean getBean(int index){
        return beans.get(index);
    }

    public UseCouponListAdapter(Context context, String selectedCode,UseCouponFragment fragment){
        this.context=context;
        this.selectedCode=selectedCode;
        this.fragment=fragment;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MineCouponInfo.MineCouponBean bean=getBean(position);

        UseCouponItemHolder holder;

        // All child views are looked up once per inflated row and cached in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.use_coupon_item, null);
            holder = new UseCouponItemHolder();
            holder.nameView=(TextView)convertView.findViewById(R.id.tv_coupon_name);
            holder.expiredDateView=(TextView)convertView.findViewById(R.id.tv_coupon_expired_date);
            holder.priceView=(TextView)convertView.findViewById(R.id.tv_coupon_price);
            holder.typeView=(TextView)convertView.findViewById(R.id.tv_coupon_type);
            holder.codeView=(TextView)convertView.findViewById(R.id.tv_coupon_code);
            holder.checkView=(ImageView)convertView.findViewById(R.id.iv_use_coupon);
            holder.discountView=(TextView)convertView.findViewById(R.id.tv_discount_amount);
            convertView.setTag(holder);
        } else {
            holder = (UseCouponItemHolder) convertView.getTag();
        }
        if(bean!=null){

            holder.nameView.setText(bean.name);
            holder.expiredDateView.setText(bean.expiredDate);
            String price=bean.price;
            // Example: "￥20.0" ends with ".0", so substring(0, 3) keeps "￥20" before it reaches
            // setFirstCharSmall. "￥20.5" is passed on unchanged.
            if(!TextUtils.isEmpty(price)&&price.startsWith("￥")){

                // drop a trailing ".0" from the price
                if(price.endsWith(".0")){
                    if(price.length()>2)
                        SpanText.getInstance().setFirstCharSmall(holder.priceView,price.substring(0 ,price.length()-2));
                    else
                        SpanText.getInstance().setFirstCharSmall(holder.priceView,price);
                }else{
                    SpanText.getInstance().setFirstCharSmall(holder.priceView,price);
                }

            }else{
                holder.priceView.setText(price);
            }

            holder.typeView.setText(bean.couponType);
            holder.codeView.setText(bean.code);

            // Image and listener are reassigned on every bind, not only on inflation, because a
            // recycled row may move between the selected and unselected state. A null or empty
            // selectedCode leaves every row unchecked.
            if(!TextUtils.isEmpty(selectedCode)&&selectedCode.equals(bean.code)){
                holder.checkView.setImageResource(R.drawable.pay_choose_ischeck);
                holder.checkView.setOnClickListener(fragment.new CancelUseCouponClickListener(fragment));
            }else{
                holder.checkView.setImageResource(R.drawable.pay_choose_nocheck);
                holder.checkView.setOnClickListener(fragment.new UseCoupon(context,bean.code,"100003",fragment));

            }

            // discountAmount is formatted by StringUtils.formatPrice and shown with a yuan suffix.
            holder.discountView.setText(StringUtils.formatPrice(bean.discountAmount)+"元");

        }
        return convertView;
    }

    public void setBeans(List<MineCouponInfo.MineCouponBean> beans) {
        this.beans = beans;
    }

    static class UseCouponItemHolder{
        TextView nameView,expiredDateView,priceView,typeView,codeView,discountView;
        ImageView checkView;
    }

    /**
     * Does not redraw rows itself; the new selection shows only when rows are bound again.
     */
    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
    }
}
