/*
 * Binds a visa product (VisaData) into a list card. The card shows the title, how many days ahead
 * documents are needed, the success rate, a line joining region and visa type, a starting price
 * and promotion chips. Optional lines are hidden with GONE when their field is empty, and chips
 * are rebuilt on each bind. createViewHolder inflates holiday_list_visa_item and caches its views.
 * bindViewHolder needs a holder made there and a vo whose map is non-null, since map fields are
 * read without a check.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class HolidayListVisaHolder {
    Context context;
    public HolidayListVisaHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_list_visa_item, parent, false);
        VisaViewHolder holder = new VisaViewHolder(view);
        return holder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final VisaDetail.VisaData vo) {
        // A null vo returns early and leaves the recycled row's previous content in place.
        if(vo == null) {
            return;
        }
        VisaViewHolder viewHolder = (VisaViewHolder) holder;

        viewHolder.titleView.setText(vo.productName);
        if(!StringUtils.isEmpty(vo.map.visa_ahead_days)) {
            viewHolder.promptView.setVisibility(View.VISIBLE);
            viewHolder.promptView.setText("需提前"+vo.map.visa_ahead_days+"天提交资料");
        } else {
            viewHolder.promptView.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(vo.succeedProbabilityStr)) {
            viewHolder.checkOutRateView.setVisibility(View.VISIBLE);
            viewHolder.checkOutRateView.setText("出签率"+vo.succeedProbabilityStr);
        } else {
            viewHolder.checkOutRateView.setVisibility(View.GONE);
        }

        // For range R and type T the line reads "R | T". When only one is set it shows that one
        // alone, and when neither is set the line is hidden.
        String s = "";
        //组合地区及签证类别
        if(!StringUtils.isEmpty(vo.map.visa_range)) {
            s = vo.map.visa_range;
        }

        if(!StringUtils.isEmpty(vo.visaType)) {
            // The separator is added only when s already holds a range, so no leading " | "
            // appears.
            if(!StringUtils.isEmpty(s)) {
                s += " | ";
            }
            s += vo.visaType;
        }

        if(!StringUtils.isEmpty(s)) {
            viewHolder.belongView.setText(s);
            viewHolder.belongView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.belongView.setVisibility(View.GONE);
        }

        if(!StringUtils.isEmpty(vo.dailyLowestPrice)) {
            // For dailyLowestPrice "299" the text is "¥299起", length 5, so the range 4 to 5 styles
            // only the final 起.
            String shortPrice = "¥" + vo.dailyLowestPrice + "起";
            SpannableHelper.getInstance().setPriceSpan(context, viewHolder.priceView, shortPrice, shortPrice.length()-1, shortPrice.length());
            viewHolder.priceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceView.setVisibility(View.GONE);
        }

        // Old chips are removed so that a recycled row shows only this vo's tags.
        viewHolder.promotionLayout.removeAllViews();
        List<String> tags = vo.getTagNames();
        if(tags != null && tags.size() > 0) {
            for(int i = 0; i < tags.size(); i++) {
                addTagView(viewHolder.promotionLayout, tags.get(i), "tag");
            }
        }

        // A new listener, built with this holder and the current vo, replaces the previous one on
        // every bind.
        viewHolder.rootView.setOnClickListener(new VisaItemClickListener(this, vo));
    }

    private class VisaViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView promptView;
        private TextView belongView;
        private TextView priceView;
        private TextView checkOutRateView;
        private FlowLayout promotionLayout;

        public VisaViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            promptView = (TextView) itemView.findViewById(R.id.prompt);
            belongView = (TextView) itemView.findViewById(R.id.belong);
            priceView = (TextView) itemView.findViewById(R.id.price);
            checkOutRateView = (TextView) itemView.findViewById(R.id.check_out_rate);
            promotionLayout  = (FlowLayout) itemView.findViewById(R.id.promotion_layout);
        }
    }

    /**
     * Any non-null tagtype gives the color_ff740d chip, and null gives color_d30775.
     * bindViewHolder always passes "tag", so its chips take the first style.
     */
    private void addTagView(FlowLayout parent,String tag, String tagtype) {
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.single_textview_wrap, parent, false);
        tagView.setText(tag);
        TextViewUtils.setTextSize(tagView, 10f);
        tagView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
        tagView.setGravity(Gravity.CENTER);

        if (tagtype != null) {
            tagView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
            tagView.setBackgroundResource(R.drawable.border_ff740d_corner);
        } else {
            tagView.setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
            tagView.setBackgroundResource(R.drawable.search_border_d30775_corner);
        }
        parent.addView(tagView);
    }
}
