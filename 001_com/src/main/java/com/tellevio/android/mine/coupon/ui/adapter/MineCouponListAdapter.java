/*
 * Renders one coupon row per MineCouponBean for a list whose status code is fixed at construction.
 * The status decides which of two layout sections a row shows and which text view the holder
 * keeps: the coupon code for NOT_USED, or a translated status label otherwise. That choice is made
 * once, when a row is inflated. Rows are recycled through a tag holder. setBeans only swaps the
 * list reference, so rows change once the list is redrawn.
 */
package com.tellevio.android.mine.coupon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.util.SpanText;
import com.tellevio.android.mine.base.util.TextUtil;
import com.tellevio.android.mine.coupon.bean.MineCouponInfo;

import java.util.ArrayList;
import java.util.List;

public class MineCouponListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 before setBeans is called. setBeans stores the caller's
     * list reference itself, so later changes to that list show up here.
     */
    List<MineCouponInfo.MineCouponBean> beans=new ArrayList<MineCouponInfo.MineCouponBean>();
    private String status;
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

    public MineCouponListAdapter(Context context,String status){
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.status=status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MineCouponInfo.MineCouponBean bean=getBean(position);

        MineCouponItemHolder holder;

        // Section visibility and the holder's codeView or statusView are set only on inflation.
        // This still holds for recycled rows because status never changes after construction, so
        // every row of one adapter takes the same branch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_coupon_list_item, null);
            holder = new MineCouponItemHolder();
            holder.nameView=(TextView)convertView.findViewById(R.id.tv_coupon_name);
            holder.expiredDateView=(TextView)convertView.findViewById(R.id.tv_coupon_expired_date);
            holder.priceView=(TextView)convertView.findViewById(R.id.tv_coupon_price);
            holder.typeView=(TextView)convertView.findViewById(R.id.tv_coupon_type);

            if("NOT_USED".equals(status)){
                LinearLayout layout= (LinearLayout) convertView.findViewById(R.id.ll_used);
                layout.setVisibility(View.GONE);
                layout=(LinearLayout)convertView.findViewById(R.id.ll_not_used);
                layout.setVisibility(View.VISIBLE);
                holder.codeView=(TextView)convertView.findViewById(R.id.tv_coupon_code);
            }else{
                LinearLayout layout= (LinearLayout) convertView.findViewById(R.id.ll_not_used);
                layout.setVisibility(View.GONE);
                layout=(LinearLayout)convertView.findViewById(R.id.ll_used);
                layout.setVisibility(View.VISIBLE);
                holder.statusView=(TextView)convertView.findViewById(R.id.tv_coupon_status);
            }

            convertView.setTag(holder);
        } else {
            holder = (MineCouponItemHolder) convertView.getTag();
        }
        if(bean!=null){
            holder.nameView.setText(TextUtil.formatText(bean.name));
            holder.expiredDateView.setText(bean.expiredDate);
            // A price beginning with "￥" goes through SpanText.setFirstCharSmall. Any other value,
            // including null or empty, is set as plain text.
            if(!TextUtils.isEmpty(bean.price)&&bean.price.startsWith("￥")){
                SpanText.getInstance().setFirstCharSmall(holder.priceView,bean.price);
            }else{
                holder.priceView.setText(bean.price);
            }

            holder.typeView.setText(bean.couponType);
            // Reads whichever of codeView or statusView was set up on inflation. The other field
            // is null in that row, so this check must match the one used there.
            if("NOT_USED".equals(status)){
                holder.codeView.setText(bean.code);
            }else{
                holder.statusView.setText(translateStatus(status));
            }
        }
        return convertView;
    }

    static class MineCouponItemHolder{
        TextView nameView,expiredDateView,priceView,typeView,codeView,statusView;
    }

    public void setBeans(List<MineCouponInfo.MineCouponBean> beans) {
        this.beans = beans;
    }

    public List<MineCouponInfo.MineCouponBean> getBeans() {
        return beans;
    }

    /**
     * Maps the three known status codes to display labels and returns any other value unchanged.
     * status must not be null, since a switch on a null String throws NullPointerException.
     */
    String translateStatus(String status){
        switch (status){
            case "NOT_USED":
                status="可使用";
                break;
            case "USED":
                status="已使用";
                break;
            case "HAS_EXPIRED":
                status="已过期";
                break;

        }
        return status;
    }

}
