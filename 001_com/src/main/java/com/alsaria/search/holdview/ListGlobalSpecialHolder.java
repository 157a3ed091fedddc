/*
 * Fills a search result card for either a recommended product or a life service bean; both kinds
 * share the item_recommend_life_service layout. createViewHolder inflates the card and wraps it in
 * GlobalSpecialViewHolder, and both bind methods cast back to that type. Binding fills the cover,
 * title, price, tags, category and origin line. It then greys the background if ViewedProducts
 * already holds the bean's h5Url. On a click, the card is marked viewed and, if the url is not
 * blank, that url opens in the hybrid web view through SchemaRouter.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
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

/**
 * Keeps only the context; every per-row value lives in GlobalSpecialViewHolder, so one instance
 * can bind many rows.
 */
public class ListGlobalSpecialHolder {

  private Context context;

  public ListGlobalSpecialHolder(Context context) {
    this.context = context;
  }

  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    // attachToRoot is false so that RecyclerView adds the view itself; the parent is passed only
    // so the layout's params are resolved.
    View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_life_service, parent, false);
    return new GlobalSpecialViewHolder(view);
  }

  public void bindRecommendProduct(RecyclerView.ViewHolder holder, RecommendSearchBean.RecommendProductBean recommendProduct, int position) {
    // The holder must come from createViewHolder of this class, otherwise this cast throws
    // ClassCastException.
    final GlobalSpecialViewHolder viewHolder = (GlobalSpecialViewHolder) holder;
    ImageLoader.display(recommendProduct.middleImage, viewHolder.coverImage, R.drawable.comm_coverdefault_170);
    viewHolder.title.setText(recommendProduct.productName);
    bindPrice(recommendProduct.sellPrice, viewHolder);
    // Rows are recycled, so the previous item's tag views are removed first; without this, tags
    // from earlier rows would pile up.
    viewHolder.promotionLayout.removeAllViews();
    if (recommendProduct.tagNames != null && recommendProduct.tagNames.size() > 0) {
      for (String s : recommendProduct.tagNames) {
        SearchTagHelper.addTagView(context, viewHolder.promotionLayout, s, "blue");
      }
    }
    // Each branch sets visibility explicitly because a recycled view may still hold the previous
    // row's hidden or shown state.
    if (StringUtils.isBlank(recommendProduct.categoryName)) {
      viewHolder.category.setVisibility(View.GONE);
    } else {
      viewHolder.category.setVisibility(View.VISIBLE);
      viewHolder.category.setText(recommendProduct.categoryName);
    }
    if (!StringUtils.isBlank(recommendProduct.placeOfOriginName)) {
      viewHolder.useArea.setVisibility(View.VISIBLE);
      // The place of origin is shown after the fixed "产地 " label; a blank value hides the line.
      viewHolder.useArea.setText("产地 " + recommendProduct.placeOfOriginName);
    } else {
      viewHolder.useArea.setVisibility(View.GONE);
    }

    // The background is set in both cases, #F7F7F7 for a viewed url and #FFFFFF otherwise, so a
    // recycled row never keeps a stale grey.
    if (ViewedProducts.isViewed(recommendProduct.h5Url)) {
      viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
    } else {
      viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
    // The same h5Url is used for the viewed check above and for the click, so marking and checking
    // agree.
    bindClick(viewHolder, recommendProduct.h5Url);
  }

  /**
   * Repeats the steps of bindRecommendProduct with values read from a LifeServiceBean; the two
   * must change together because they fill the same views.
   */
  public void bindLifeService(RecyclerView.ViewHolder holder, LifeServiceBean lifeServiceBean, int position) {
    final GlobalSpecialViewHolder viewHolder = (GlobalSpecialViewHolder) holder;
    ImageLoader.display(lifeServiceBean.middleImage, viewHolder.coverImage, R.drawable.comm_coverdefault_170);
    viewHolder.title.setText(lifeServiceBean.productName);
    bindPrice(lifeServiceBean.sellPrice, viewHolder);
    viewHolder.promotionLayout.removeAllViews();
    if (lifeServiceBean.tagNames != null && lifeServiceBean.tagNames.size() > 0) {
      for (String s : lifeServiceBean.tagNames) {
        SearchTagHelper.addTagView(context, viewHolder.promotionLayout, s, "blue");
      }
    }
    if (StringUtils.isBlank(lifeServiceBean.categoryName)) {
      viewHolder.category.setVisibility(View.GONE);
    } else {
      viewHolder.category.setVisibility(View.VISIBLE);
      viewHolder.category.setText(lifeServiceBean.categoryName);
    }
    if (!StringUtils.isBlank(lifeServiceBean.placeOfOriginName)) {
      viewHolder.useArea.setVisibility(View.VISIBLE);
      viewHolder.useArea.setText("产地 " + lifeServiceBean.placeOfOriginName);
    } else {
      viewHolder.useArea.setVisibility(View.GONE);
    }

    if (ViewedProducts.isViewed(lifeServiceBean.h5Url)) {
      viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
    } else {
      viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
    bindClick(viewHolder, lifeServiceBean.h5Url);
  }


  private void bindClick(final GlobalSpecialViewHolder viewHolder, final String url) {
    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // The row is greyed and the url recorded before navigating, so later binds of the same url
        // show it as viewed.
        viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        ViewedProducts.markViewed(url);
        // A blank url still marks the row viewed but opens nothing.
        if (!StringUtils.isBlank(url)) {
          Intent intent =new Intent();
          intent.putExtra("url" ,url);
          SchemaRouter.openSchemaWithIntent(context,"hybrid/WebViewActivity",intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void bindPrice(String sellPrice, GlobalSpecialViewHolder viewHolder) {
    // When the formatted price is "0", the card shows grey 12dp "暂无报价" (no quote) and hides the
    // prefix and suffix views. Any other value shows red 20dp text with both views visible. Each
    // branch sets colour, size and visibility, so a recycled row never keeps the other branch's
    // style.
    if ("0".equals(StringUtils.formatPrice(sellPrice))) {
      viewHolder.price.setTextColor(Color.parseColor("#999999"));
      viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
      viewHolder.price.setText("暂无报价");
      viewHolder.pricePrefix.setVisibility(View.GONE);
      viewHolder.priceSuffix.setVisibility(View.GONE);
    } else {
      viewHolder.price.setText(StringUtils.formatPrice(sellPrice));
      viewHolder.pricePrefix.setVisibility(View.VISIBLE);
      viewHolder.priceSuffix.setVisibility(View.VISIBLE);
      viewHolder.price.setTextColor(Color.parseColor("#FF5A68"));
      viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
    }
  }

  /**
   * Looks each child view up once per inflation so binding needs no findViewById calls.
   */
  private class GlobalSpecialViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private ImageView coverImage;
    private TextView title;
    private TextView category;
    private TextView price;
    private TextView pricePrefix;
    private TextView priceSuffix;
    private TextView useArea;
    private FlowLayout promotionLayout;

    public GlobalSpecialViewHolder(View itemView) {
      super(itemView);
      rootView = itemView;
      coverImage = itemView.findViewById(R.id.life_service_image);
      title = (TextView) itemView.findViewById(R.id.holiday_list_title);
      useArea = (TextView) itemView.findViewById(R.id.tv_use_area);
      price = (TextView) itemView.findViewById(R.id.tvMoney);
      pricePrefix = (TextView) itemView.findViewById(R.id.tvMoneyPre);
      priceSuffix = (TextView) itemView.findViewById(R.id.tvMoneyPost);
      promotionLayout = (FlowLayout) itemView.findViewById(R.id.promotion_layout);
      category = (TextView) itemView.findViewById(R.id.tv_recommend_goods);

    }
  }

}
