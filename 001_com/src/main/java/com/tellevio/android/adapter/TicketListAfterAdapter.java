/*
 * Binds ticket items into a richer row than the plain ticket list. Besides image, badge, name,
 * address, price, struck-through market price, score and distance, it shows a business coupon
 * icon, a cash refund block and a subject line. Items live in the adapter's own list, read through
 * getTicket and getTickets, and data is changed by editing that list and notifying. getView
 * recycles rows through a holder kept in the view tag and rewrites each field on every bind.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.model.TicketItem;

import java.util.ArrayList;

/**
 * 门票列表数据绑定类
 */
public class TicketListAfterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TicketItem> tickets = new ArrayList<TicketItem>();

    public TicketListAfterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list, as ArrayList.get does.
     * getItem also goes through this method.
     */
    public final TicketItem getTicket(int pos) {
        return this.tickets.get(pos);
    }

    /**
     * Returns the live list. Callers add or clear items here and then call notifyDataSetChanged.
     */
    public final ArrayList<TicketItem> getTickets() {
        return this.tickets;
    }

    @Override
    public int getCount() {
        return this.tickets.size();
    }

    @Override
    public Object getItem(int pos) {
        return getTicket(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TicketAfterViewHolder holder = null;
        // Thirteen child views are cached once per inflated row. In this layout, available_label
        // is cast to a TextView.
        if (convertView == null) {
            holder = new TicketAfterViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_list_ticket_item_after_v2, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.search_list_item_imageView);
            holder.availableView = (TextView) convertView.findViewById(R.id.available_label);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_list_item_title_textView);
            holder.priceView = (TextView) convertView.findViewById(R.id.search_list_item_price_des_textView);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.search_list_item_price_textView);
            holder.scoreView = (TextView) convertView.findViewById(R.id.search_list_item_score_textView);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
            holder.refundIconView = (ImageView) convertView.findViewById(R.id.refund_icon);
            holder.couponView = (ImageView) convertView.findViewById(R.id.coupon_icon);
            holder.subjectView = (TextView) convertView.findViewById(R.id.subject);
            holder.refundView = (TextView) convertView.findViewById(R.id.refund_text);
            holder.refundLabelView = (TextView) convertView.findViewById(R.id.refund_unit_label);
            convertView.setTag(holder);
        } else {
            holder = (TicketAfterViewHolder) convertView.getTag();
        }
        TicketItem item = this.tickets.get(pos);
        // A null item leaves the recycled row showing the previous item's values.
        if (item != null) {
            String url = "http://pic.travel.example/" + item.getMiddleImage();
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageCache.display(url, holder.imageView, R.drawable.pic_normal_64);
            if (item.isCanOrderToday()) {
                holder.availableView.setVisibility(View.VISIBLE);
            } else {
                holder.availableView.setVisibility(View.GONE);
            }
            holder.nameView.setText(item.getName());
            holder.addressView.setText(item.getAddress());
            holder.priceView.setText("" + item.getFormatPrice());

            // Unlike the plain ticket list, the score is shown without a unit suffix. An empty
            // score clears the text.
            if (!StringUtils.equalsNullOrEmpty(item.getCmtStarts())) {
                holder.scoreView.setText("" + item.getCmtStarts());
            } else {
                holder.scoreView.setText("");
            }
            // INVISIBLE keeps the icon's space, so the row layout does not shift between tickets
            // with and without a coupon.
            if (item.isHasBusinessCoupon()) {
                holder.couponView.setVisibility(View.VISIBLE);
            } else {
                holder.couponView.setVisibility(View.INVISIBLE);
            }
            //现金返利
            if (item.isCashRefund()) {
                holder.refundIconView.setVisibility(View.VISIBLE);
                holder.refundView.setText(StringUtils.subZeroAndDot("" + item.getCashRefundY()));
                holder.refundView.setVisibility(View.VISIBLE);
                holder.refundLabelView.setVisibility(View.VISIBLE);
            } else {
                holder.refundIconView.setVisibility(View.INVISIBLE);
                holder.refundView.setVisibility(View.INVISIBLE);
                holder.refundLabelView.setVisibility(View.INVISIBLE);
            }
            // Adds strike-through to the existing paint flags, so repeating this on a recycled row
            // changes nothing further.
            holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPriceView.setText("¥" + item.getFormatMarketPrice());
            // Zero or negative juli hides the distance. Values under 1000 are shown with m, for
            // example 850m. From 1000 up, the value goes through StringUtils.div by 1000.0 and
            // StringUtils.round with scale 1 before km is added.
            if (item.getJuli() <= 0) {
                holder.distanceView.setVisibility(View.GONE);
            } else if (item.getJuli() < 1000) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(item.getJuli() + "m");
            } else {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(StringUtils.round(StringUtils.div(item.getJuli(), 1000.0, 1), 1) + "km");
            }

            // Written for every non-null item, after all other fields.
            holder.subjectView.setText(item.getSubject());
        }
        return convertView;
    }

	static class TicketAfterViewHolder {
		ImageView imageView;
		TextView availableView;
		TextView nameView;
		TextView priceView;
		TextView marketPriceView;
		TextView scoreView;
		TextView addressView;
		TextView distanceView;
		ImageView refundIconView;
		ImageView couponView;
		TextView subjectView;
		TextView refundView;
		TextView refundLabelView;
	}
}
