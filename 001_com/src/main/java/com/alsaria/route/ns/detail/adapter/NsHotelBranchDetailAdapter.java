/*
 * Adapts a flat list of hotel branch detail beans into a mixed RecyclerView, where each bean's
 * boolean flags decide whether it shows as a divider, a picture banner, a bold name, a room line
 * with an icon, or a refund block. getItemViewType maps the flags to a type number,
 * onCreateViewHolder inflates the layout for that number, and onBindViewHolder fills the holder by
 * checking its class. The list and context come from the constructor and are only read.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HotelBranchDetailBean;
import com.alsaria.route.ns.view.NsHolidayDetailBanner;

import java.util.List;

/**
 * View types: 1 divider, 2 name, 3 room content, 4 pictures, 5 refund block; these numbers must
 * match between getItemViewType and onCreateViewHolder.
 */
public class NsHotelBranchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HotelBranchDetailBean> items;
    private Context context;

    public NsHotelBranchDetailAdapter(Context context, List<HotelBranchDetailBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each branch is tested separately, and at most one can match a given type; a type with no
        // branch leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.ns_hotel_room_line, viewGroup, false);
            holder = new LineViewHolder(view);
        }
        if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.ns_holiday_group_detail_pic, viewGroup, false);
            holder = new PicViewHolder(view);
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_name, viewGroup, false);
            holder = new NameViewHolder(view);
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.ns_hotel_room_content, viewGroup, false);
            holder = new RoomContentViewHolder(view);
        }
        if (viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.ns_hotel_refund_item, viewGroup, false);
            holder = new RefundViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        final HotelBranchDetailBean item = items.get(position);
        // Dispatch is by holder class rather than by view type, so every branch below depends on
        // onCreateViewHolder having built the matching holder.
        if (holder instanceof LineViewHolder) {
            ((LineViewHolder) holder).lineView.setVisibility(View.VISIBLE);
        }
        if (holder instanceof PicViewHolder) {
            // The banner is hidden when the bean has no pictures, because a recycled holder may
            // still hold the previous bean's images.
            if(CollectionUtils.isNotEmpty(item.pics)) {
                ((PicViewHolder) holder).picBanner.setVisibility(View.VISIBLE);
                ((PicViewHolder) holder).picBanner.setImages(item.pics);
            }else {
                ((PicViewHolder) holder).picBanner.setVisibility(View.GONE);
            }

        }
        if (holder instanceof NameViewHolder) {
            NameViewHolder nameViewHolder = (NameViewHolder) holder;
            nameViewHolder.nameText.setText(item.name);
            nameViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            nameViewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            nameViewHolder.nameText.getPaint().setFakeBoldText(true);
        }

        // roomIcon is passed as a left drawable resource id, so a value of 0 shows no icon.
        if (holder instanceof RoomContentViewHolder) {
            ((RoomContentViewHolder) holder).contentText.setText(item.contentValue);
            ((RoomContentViewHolder) holder).contentText.setCompoundDrawablesWithIntrinsicBounds(item.roomIcon, 0,0, 0);
        }
        if (holder instanceof RefundViewHolder) {
            ((RefundViewHolder) holder).titleText.setText(item.name);
            // The subtitle and content lines are each hidden when their text is empty, which also
            // clears values left over from a recycled holder.
            if (!TextUtils.isEmpty(item.contentType)) {
                ((RefundViewHolder) holder).subTitleText.setVisibility(View.VISIBLE);
                ((RefundViewHolder) holder).subTitleText.setText(item.contentType);
            } else {
                ((RefundViewHolder) holder).subTitleText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.contentValue)) {
                ((RefundViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                ((RefundViewHolder) holder).contentText.setText(item.contentValue);
            } else {
                ((RefundViewHolder) holder).contentText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are checked in a fixed order and the first true one wins; a bean with both
        // isPic2 and isName set is shown as pictures (type 4), and a bean with no flag set gets
        // type 0.
        HotelBranchDetailBean t = items.get(position);
        if (t.isLine) {
            return 1;
        }
        if (t.isPic2) {
            return 4;
        }
        if (t.isName) {
            return 2;
        }
        if (t.isContent) {
            return 3;
        }
        if (t.isContent2) {
            return 5;
        }
        return 0;
    }

    class LineViewHolder extends RecyclerView.ViewHolder {
        View lineView;

        public LineViewHolder(@NonNull View v) {
            super(v);
            // The inflated root itself is the divider, so the layout's root view is what gets
            // shown.
            lineView = v;
        }
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        NsHolidayDetailBanner picBanner;

        public PicViewHolder(@NonNull View v) {
            super(v);
            // The layout's root must be an NsHolidayDetailBanner, because the root view is cast to
            // it directly.
            picBanner = (NsHolidayDetailBanner) v;
        }
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public NameViewHolder(@NonNull View v) {
            super(v);
            nameText = (TextView) v;
        }
    }

    class RoomContentViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public RoomContentViewHolder(@NonNull View v) {
            super(v);
            // Looked up by id, unlike the name holder, whose root view itself is the TextView.
            contentText = v.findViewById(R.id.tv_ns_hotel_room_content);
        }
    }

    class RefundViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subTitleText;
        TextView contentTitleText;
        TextView contentText;

        public RefundViewHolder(@NonNull View v) {
            super(v);
            // Padding of 10dp on the sides, 5dp on top and 10dp at the bottom is set in code,
            // overriding whatever padding the item layout's root declares.
            v.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
            titleText = v.findViewById(R.id.title);
            subTitleText = v.findViewById(R.id.sub_title);
            contentTitleText = v.findViewById(R.id.content_title);
            contentText = v.findViewById(R.id.content);
            // The content title is always hidden; only the title, subtitle and content are bound.
            contentTitleText.setVisibility(View.GONE);
        }
    }
}
