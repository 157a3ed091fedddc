/*
 * Fills the item_recommend_life_service card for recommended products and life service beans in a
 * RecyclerView. It takes the category from subCategoryName and the use-area line from
 * placeOfUseName. The url comes from productURL and drives both the viewed grey background and the
 * click, which opens the hybrid web view through SchemaRouter. For a normal price, bindPrice
 * restores the text colour and size captured when the holder was built.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.LifeServiceBean;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.util.SearchTagHelper;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ListLifeServiceHolder {

    private Context context;

    public ListLifeServiceHolder(Context context) {
        // Only the context is kept; every per-row value lives in LifeServiceViewHolder.
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The returned LifeServiceViewHolder is the only holder type the bind methods accept,
        // since both of them cast to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_life_service, parent, false);
        return new LifeServiceViewHolder(view);
    }

    public void bindRecommendProduct(RecyclerView.ViewHolder holder, RecommendSearchBean.RecommendProductBean recommendProduct, int position) {
        final LifeServiceViewHolder viewHolder = (LifeServiceViewHolder) holder;
        ImageLoader.display(recommendProduct.middleImage, viewHolder.coverImage, R.drawable.comm_coverdefault_170);
        viewHolder.title.setText(recommendProduct.productName);
        bindPrice(recommendProduct.sellPrice, viewHolder);
        // Tags left from the previous item on a recycled row are removed before this item's tags
        // are added.
        viewHolder.promotionLayout.removeAllViews();
        if (recommendProduct.tagNames != null && recommendProduct.tagNames.size() > 0) {
            for (String s : recommendProduct.tagNames) {
                SearchTagHelper.addTagView(context, viewHolder.promotionLayout, s, "blue");
            }
        }
        // Both branches set visibility so that a recycled row cannot keep the previous row's
        // category state.
        if (StringUtils.isBlank(recommendProduct.subCategoryName)) {
            viewHolder.category.setVisibility(View.GONE);
        } else {
            viewHolder.category.setVisibility(View.VISIBLE);
            viewHolder.category.setText(recommendProduct.subCategoryName);
        }
        // The use-area text is set even when empty, and its visibility is left as the layout
        // declares it.
        viewHolder.useArea.setText(recommendProduct.placeOfUseName);
        // Background #F7F7F7 marks a url already in ViewedProducts and #FFFFFF resets it; both are
        // set because rows are recycled.
        if (ViewedProducts.isViewed(recommendProduct.productURL)) {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        bindClick(viewHolder, recommendProduct.productURL);
    }

    /**
     * Repeats the steps of bindRecommendProduct with values read from a LifeServiceBean, filling
     * the same views.
     */
    public void bindLifeService(RecyclerView.ViewHolder holder, LifeServiceBean lifeServiceBean, int position) {
        final LifeServiceViewHolder viewHolder = (LifeServiceViewHolder) holder;
        ImageLoader.display(lifeServiceBean.middleImage, viewHolder.coverImage, R.drawable.comm_coverdefault_170);
        viewHolder.title.setText(lifeServiceBean.productName);
        bindPrice(lifeServiceBean.sellPrice, viewHolder);
        viewHolder.promotionLayout.removeAllViews();
        if (lifeServiceBean.tagNames != null && lifeServiceBean.tagNames.size() > 0) {
            for (String s : lifeServiceBean.tagNames) {
                SearchTagHelper.addTagView(context, viewHolder.promotionLayout, s, "blue");
            }
        }
        if (StringUtils.isBlank(lifeServiceBean.subCategoryName)) {
            viewHolder.category.setVisibility(View.GONE);
        } else {
            viewHolder.category.setVisibility(View.VISIBLE);
            viewHolder.category.setText(lifeServiceBean.subCategoryName);
        }
        viewHolder.useArea.setText(lifeServiceBean.placeOfUseName);
        if (ViewedProducts.isViewed(lifeServiceBean.productURL)) {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        bindClick(viewHolder, lifeServiceBean.productURL);
    }


    private void bindClick(final LifeServiceViewHolder viewHolder, final String url) {
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The row is greyed and its url recorded on every click, but the web view opens
                // only for a non-blank url.
                viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ViewedProducts.markViewed(url);
                if (!StringUtils.isBlank(url)) {
                  Intent intent =new Intent();
                  intent.putExtra("url" ,url);
                  SchemaRouter.openSchemaWithIntent(context,"hybrid/WebViewActivity",intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindPrice(String sellPrice, LifeServiceViewHolder viewHolder) {
        // A formatted price of "0" shows grey 12dp "暂无报价" and hides the prefix and suffix views.
        if ("0".equals(StringUtils.formatPrice(sellPrice))) {
            viewHolder.price.setTextColor(Color.parseColor("#999999"));
            viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            viewHolder.price.setText("暂无报价");
            viewHolder.pricePrefix.setVisibility(View.GONE);
            viewHolder.priceSuffix.setVisibility(View.GONE);
        } else {
            viewHolder.price.setTextColor(viewHolder.defaultPriceColors);
            // getTextSize returns pixels, so the stored size is restored in COMPLEX_UNIT_PX;
            // passing it as DIP would scale it a second time.
            viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultPriceSize);
            viewHolder.price.setText(StringUtils.formatPrice(sellPrice));
            viewHolder.pricePrefix.setVisibility(View.VISIBLE);
            viewHolder.priceSuffix.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the card's child views together with the price view's original colour and size.
     */
    private class LifeServiceViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView coverImage;
        private TextView title;
        private TextView useArea;
        private TextView category;
        private TextView price;
        private TextView pricePrefix;
        private TextView priceSuffix;
        private ColorStateList defaultPriceColors;
        private float defaultPriceSize;
        private FlowLayout promotionLayout;

        public LifeServiceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = itemView.findViewById(R.id.life_service_image);
            title = (TextView) itemView.findViewById(R.id.holiday_list_title);
            useArea = (TextView) itemView.findViewById(R.id.tv_use_area);
            price = (TextView) itemView.findViewById(R.id.tvMoney);
            // Read right after lookup, before any bind changes them, so these are the layout's own
            // values that bindPrice restores.
            defaultPriceColors = price.getTextColors();
            defaultPriceSize = price.getTextSize();
            pricePrefix = (TextView) itemView.findViewById(R.id.tvMoneyPre);
            priceSuffix = (TextView) itemView.findViewById(R.id.tvMoneyPost);
            promotionLayout = (FlowLayout) itemView.findViewById(R.id.promotion_layout);
            category = (TextView) itemView.findViewById(R.id.tv_recommend_goods);
        }
    }

}
