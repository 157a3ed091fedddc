/*
 * Binds one local-play product (RopSearchShowVo) into a card. The card shows a cover image, title
 * and category label, a destination line, and a second line with either a show date or the service
 * language. It also shows a price with a styled suffix and a row of tag chips. createViewHolder
 * inflates holiday_list_local_play_item and caches its views; bindViewHolder fills them and sets a
 * click listener that routes to a web view with the product's h5Url. The kept Context is used for
 * inflation, colors, dimension conversion and the route call.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.foundation.network.ImageUrlUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.resource.holiday.RopSearchShowVo;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayListLocalPlayHolder {
    Context context;
    public HolidayListLocalPlayHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_list_local_play_item, parent, false);
        LocalPlayViewHolder holder = new LocalPlayViewHolder(view);
        return holder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, final RopSearchShowVo vo) {
        // A null vo returns before anything is set, so a recycled row keeps the previous product's
        // text, tags and click target.
        if(vo == null) {
            return;
        }
        LocalPlayViewHolder viewHolder = (LocalPlayViewHolder) holder;

        ImageLoader.displayImage(ImageUrlUtil.getImageUrl(vo.photoUrl), viewHolder.imageView, Integer.valueOf(R.drawable.coverdefault_170));
        viewHolder.titleView.setText(vo.productName);
        viewHolder.labelView.setText(vo.categoryName);

        if(!StringUtils.isEmpty(vo.destName)) {
            viewHolder.destinationView.setText("目的地：" + vo.destName);
        } else {
            // A single space replaces the previous row's text when there is no destination.
            viewHolder.destinationView.setText(" ");
        }


        // Only the exact categoryId "31" shows the show date. Any other value, including an empty
        // one, falls through to the service-language line. Either line falls back to a single
        // space when its field is empty.
        if(!StringUtils.isEmpty(vo.categoryId) && "31".equals(vo.categoryId)) {
            if(!StringUtils.isEmpty(vo.showDateStr)) {
                viewHolder.showDateView.setText("演出日期：" + vo.showDateStr);
            } else {
                viewHolder.showDateView.setText(" ");
            }
        } else {
            if(!StringUtils.isEmpty(vo.serviceLanguage)) {
                viewHolder.showDateView.setText("服务语言：" + vo.serviceLanguage);
            } else {
                viewHolder.showDateView.setText(" ");
            }
        }

        //组合价格
        String shortPrice = "¥" + vo.sellPrice + "起";
        // For sellPrice 128 the text is "¥128起", length 5, so the range 4 to 5 passed on covers
        // only the trailing 起.
        SpannableHelper.getInstance().setPriceSpan(context, viewHolder.priceView, shortPrice, shortPrice.length()-1, shortPrice.length());

        // Tags from a previous bind are removed first; the layout is only made visible here when
        // at least one tag exists.
        viewHolder.tagLayout.removeAllViews();
        // A fresh list is filled from tagName, so a null tagName simply gives no tags.
        List<String> list = new ArrayList<String>();
        list.clear();
        if (vo.tagName != null) {
            list.addAll(vo.tagName);
        }

        if (list.size() > 0) {
            viewHolder.tagLayout.setVisibility(View.VISIBLE);
            for (String tagName : list) {
                TextView textView = new TextView(context);
                textView.setText(tagName);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff740d));
                textView.setBackgroundResource(R.drawable.border_ff740d_corner);
                // 2dp of horizontal padding and, below, a 5dp right margin are converted to pixels
                // to space the chips apart.
                textView.setPadding(DisplayUtils.dip2px(context, 2.0F), 0, DisplayUtils.dip2px(context, 2.0F), 0);
                ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) lp).setMargins(0, 0, DisplayUtils.dpToPx(5), 0);
                viewHolder.tagLayout.addView(textView, lp);
            }
        }

        // A new listener is made on each bind, so a recycled row opens the product it now shows.
        viewHolder.rootView.setOnClickListener(new LocalPlayItemClickListener(this, vo));
    }

    /** A row opens its product's page. */
    private static class LocalPlayItemClickListener implements View.OnClickListener {
        /**
         * The class is static, so it keeps no hidden reference to the outer holder; the holder is
         * passed in only for its Context.
         */
        private final HolidayListLocalPlayHolder holder;
        private final RopSearchShowVo vo;

        LocalPlayItemClickListener(HolidayListLocalPlayHolder holder, RopSearchShowVo vo) {
            this.holder = holder;
            this.vo = vo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The product page URL travels under the "url" extra to the route
            // "hybrid/WebViewActivity", which is opened through SchemaRouter.
            intent.putExtra("url", vo.h5Url);
            SchemaRouter.openSchemaWithIntent(holder.context, "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * Looks up each child once per inflated row so that every bind reuses them.
     */
    private class LocalPlayViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView titleView;
        private TextView showDateView;
        private TextView destinationView;
        private TextView priceView;
        private TextView labelView;
        private ImageView imageView;
        private FlowLayout tagLayout;

        public LocalPlayViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            showDateView = (TextView) itemView.findViewById(R.id.show_date);
            destinationView = (TextView) itemView.findViewById(R.id.destination);
            priceView = (TextView) itemView.findViewById(R.id.price);
            labelView = (TextView) itemView.findViewById(R.id.label);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.tag_layout);

        }
    }
}
