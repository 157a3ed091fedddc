/*
 * Turns HotelSearchBean results into item_recommend_hotel_rl cards for a RecyclerView. bindHotel
 * sets the badges, the star bar or type text, and the score. It then fills the address line
 * through bindAddress, the tag flow, and the price block through bindPrice together with the
 * original and promotion price lines. It finishes with the viewed background and the click
 * listener. On a click, the hotel detail url is preferred over h5Url. A non-empty url opens the
 * hybrid web view; otherwise the native hotel detail page is opened with productId and name. The
 * click is then reported together with the row position.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.HotelListModel;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.SearchTagHelper;
import com.alsaria.search.util.ViewedProducts;
import com.alsaria.search.view.StarBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class ListHotelHolder {

  private Context context;

  /**
   * Holds only the context, which is used for inflation, tag views, colours, span styles and
   * navigation; all row state lives in HotelViewHolder.
   */
  public ListHotelHolder(Context context) {
    this.context = context;
  }

  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    // The returned HotelViewHolder is the only holder type bindHotel accepts, because bindHotel
    // casts to it.
    View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hotel_rl, parent, false);
    return new HotelViewHolder(view);
  }

  public void bindHotel(RecyclerView.ViewHolder holder, final HotelListModel.HotelSearchBean hotel, final int position) {
    // A null bean returns at once and leaves the holder showing whatever an earlier row bound to
    // it.
    if (hotel == null) {
      return;
    }
    final HotelViewHolder viewHolder = (HotelViewHolder) holder;

    //推荐标识按showRecommendTip显示或隐藏
    viewHolder.recommendView.setVisibility(hotel.showRecommendTip ? View.VISIBLE : View.GONE);

    // Each flag drives its icon in both directions so that recycled rows are reset.
    viewHolder.mediaIcon.setVisibility(hotel.mediaFlag ? View.VISIBLE : View.GONE);
    viewHolder.soldOutIcon.setVisibility(hotel.soldOutFlag ? View.VISIBLE : View.GONE);

    // The bottom tag shows remainRoomDesc only when it is non-empty and is hidden otherwise.
    if (StringUtils.isNotEmpty(hotel.remainRoomDesc)) {
      viewHolder.bottomTag.setText(hotel.remainRoomDesc);
      viewHolder.bottomTag.setVisibility(View.VISIBLE);
    } else {
      viewHolder.bottomTag.setVisibility(View.GONE);
    }

    // The image list is reduced to one url by ImageUrlHelper, with search_hotel_coverdefault
    // passed as the default drawable.
    ImageLoader.display(ImageUrlHelper.getImageUrl(hotel.getImages()), viewHolder.hotelImage, R.drawable.search_hotel_coverdefault);
    viewHolder.title.setText(hotel.getName());
    viewHolder.type.setText(hotel.level);
    // The single tag text view is always hidden; tags are shown through tagLayout instead.
    viewHolder.tag.setVisibility(View.GONE);
    // A non-zero starNum shows a read-only star bar with that count and hides the type text; for
    // example, starNum 4 shows four stars and no level text. Zero shows the level text instead.
    if (hotel.starNum != 0) {
      viewHolder.starBar.setVisibility(View.VISIBLE);
      viewHolder.starBar.setTouchEnabled(false);
      viewHolder.starBar.setStarCount(hotel.starNum);
      viewHolder.type.setVisibility(View.GONE);//星级与酒店类型文案只显示其中之一
    } else {
      viewHolder.type.setVisibility(View.VISIBLE);
      viewHolder.starBar.setVisibility(View.GONE);
    }
    viewHolder.comment.setText(hotel.commentNum);
    // The score and its unit view are shown or hidden together, depending on whether commentScore
    // is blank.
    if (!StringUtils.isBlank(hotel.commentScore)) {
      viewHolder.grade.setVisibility(View.VISIBLE);
      viewHolder.grade.setText(hotel.commentScore);
      viewHolder.gradeUnit.setVisibility(View.VISIBLE);
    } else {
      viewHolder.grade.setVisibility(View.GONE);
      viewHolder.gradeUnit.setVisibility(View.GONE);
    }

    //地址、景点、距离设置
    bindAddress(hotel, viewHolder.nearby);

    //清空复用的旧标签
    if (viewHolder.tagLayout != null) {
      viewHolder.tagLayout.removeAllViews();
    }
    // Tags are added in a fixed order: recommend label, compensation, the fixed promotion tag
    // "促销优惠", tagNames, stock type, hotel promotions, then subjects. That is the order they appear
    // in the flow layout, and the last argument passes a style string to SearchTagHelper.
    if (!(hotel.recommendLabel == null)) {
      SearchTagHelper.addTagView(context, viewHolder.tagLayout, hotel.recommendLabel, "recommend");//推荐标签
    }
    if (!StringUtils.isEmpty(hotel.compensationTypeName)) {
      SearchTagHelper.addTagView(context, viewHolder.tagLayout, hotel.compensationTypeName, "compensation");//补偿标签
    }
    if (hotel.promotionFlag) {
      SearchTagHelper.addTagView(context, viewHolder.tagLayout, "促销优惠", "");//促销优惠标签
    }
    if (hotel.tagNames != null && hotel.tagNames.size() > 0) {
      for (String s : hotel.tagNames) {
        SearchTagHelper.addTagView(context, viewHolder.tagLayout, s, "blue");//标签
      }
    }
    if (!StringUtils.isEmpty(hotel.stockTypeName)) {
      SearchTagHelper.addTagView(context, viewHolder.tagLayout, hotel.stockTypeName, "");//库存类型标签
    }
    if (hotel.hotelPromotionNames != null && hotel.hotelPromotionNames.size() > 0) {
      for (String s : hotel.hotelPromotionNames) {
        SearchTagHelper.addTagView(context, viewHolder.tagLayout, s, "");
      }
    }
    if (hotel.subjectNames != null && hotel.subjectNames.size() > 0) {
      for (String s : hotel.subjectNames) {
        SearchTagHelper.addTagView(context, viewHolder.tagLayout, s, "blue");
      }
    }

    // The colour captured at inflation is restored first, because the no-quote branch of bindPrice
    // sets grey and a recycled view would keep it.
    viewHolder.newPrice.setTextColor(viewHolder.newPriceColors);
    bindPrice(hotel.sellPrice, viewHolder.newPrice);
    // The original price is shown as "¥" plus the formatted value with a strike-through line.
    if (!TextUtils.isEmpty(hotel.originPrice)) {
      viewHolder.underPrice.setVisibility(View.VISIBLE);
      String price = "¥" + StringUtils.formatPrice(hotel.originPrice);
      viewHolder.underPrice.setText(price);
      DisplayUtils.setStrikeThrough(viewHolder.underPrice, true);
    } else {
      viewHolder.underPrice.setVisibility(View.GONE);
    }
    // The promotion amount is shown as "促销已减¥" followed by the formatted value, and is hidden when
    // empty.
    if (!TextUtils.isEmpty(hotel.promotionPrice)) {
      viewHolder.reducedPrice.setVisibility(View.VISIBLE);
      String price = "促销已减" + "¥" + StringUtils.formatPrice(hotel.promotionPrice);
      viewHolder.reducedPrice.setText(price);
    } else {
      viewHolder.reducedPrice.setVisibility(View.GONE);
    }
    // The bottom-align rule is added or removed on every bind because layout params stay on
    // recycled views. If it were only ever added, a later row that has under-price text would stay
    // pinned to the bottom.
    if (viewHolder.underPrice.getVisibility() == View.GONE && viewHolder.reducedPrice.getVisibility() == View.GONE) {
      //价格下方没有原价和促销文案时，价格靠底部对齐
      viewHolder.underLineLayout.setVisibility(View.GONE);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.priceLayout.getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      viewHolder.priceLayout.setLayoutParams(params);
    } else {
      viewHolder.underLineLayout.setVisibility(View.VISIBLE);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.priceLayout.getLayoutParams();
      params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      viewHolder.priceLayout.setLayoutParams(params);
    }

    // The detail url is preferred, with h5Url as the fallback. When both are empty the url is
    // empty and the click opens the native detail page.
    final String url = !TextUtils.isEmpty(hotel.getHotelDetailUrl()) ? hotel.getHotelDetailUrl() : hotel.h5Url;
    if (ViewedProducts.isViewed(url)) {
      viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
    } else {
      viewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
    // The listener captures hotel, position and url as final, so a click reports the values from
    // the bind that set it.
    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        viewHolder.rootView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        ViewedProducts.markViewed(url);
        // The search tab event is sent before navigation on every click, whichever page opens.
        SearchEventTracker.trackSearchTab(context,"search_hotel");
        if (!StringUtils.isEmpty(url)) {
          Intent intent =new Intent();
          intent.putExtra("url",url);
          SchemaRouter.openSchemaWithIntent(context,"hybrid/WebViewActivity",intent);
        } else {
          // The native detail page receives productId and hotel_name inside a Bundle stored under
          // the "bundle" extra.
          Intent intent =new Intent();
          Bundle bundle=new Bundle();
          bundle.putString("productId",hotel.productId);
          bundle.putString("hotel_name",hotel.getName());
          intent.putExtra("bundle",bundle);
          SchemaRouter.openSchemaWithIntent(context,"hotel/HotelDetailActivity",intent);
        }
        // The click report carries position as a string; for example, position 3 is sent as sort
        // "3". recommendLabel may be null, which HashMap accepts.
        Map<String, String> params = new HashMap<>(5);
        params.put("productId", hotel.productId);
        params.put("url", url);
        params.put("sort", position + "");
        params.put("productName", hotel.getName());
        params.put("recommendLabel", hotel.recommendLabel);
        SearchSensorTracker.reportSearchClick(context, params);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void bindPrice(String sellPrice, TextView newTextView) {
    // For a formatted price of "0", the view shows grey 12dp "暂无报价" in place of a price.
    if ("0".equals(StringUtils.formatPrice(sellPrice))) {
      newTextView.setTextColor(Color.parseColor("#999999"));
      newTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
      newTextView.setText("暂无报价");
    } else {
      // For a formatted value of "199" the text is "¥199起", length 5. The ¥ sign at 0–1 and "起" at
      // 4–5 are set to 12dp, and "起" is also coloured. The digits at 1–4 take
      // style_hotel_price_20.
      String priceString = "¥" + StringUtils.formatPrice(sellPrice) + "起";
      SpannableString span = new SpannableString(priceString);
      span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new AbsoluteSizeSpan(12, true), span.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff5a68)), span.length() - 1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      span.setSpan(new TextAppearanceSpan(context, R.style.style_hotel_price_20), 1, span.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      newTextView.setText(span);
    }
  }

  /**
   * 处理地址、景点、距离
   */
  private void bindAddress(HotelListModel.HotelSearchBean hotel, TextView nearby) {
    // Builds "district, POI附近\ndistance", where the comma appears only when a POI or distance
    // follows the district.
    SpannableStringBuilder spannable = new SpannableStringBuilder();
    if (!TextUtils.isEmpty(hotel.districtName)) {
      spannable.append(hotel.districtName);
      if (!TextUtils.isEmpty(hotel.nearestPOI) || !TextUtils.isEmpty(hotel.distance)) {
        spannable.append(", ");
      }
    }
    if (!TextUtils.isEmpty(hotel.nearestPOI)) {
      spannable.append(hotel.nearestPOI).append("附近");
      // The span covers only the POI name and not the two-character "附近" suffix. For example, with
      // district "A" and POI "Park", the length after appending is 9, so the span runs from 3 to
      // 7.
      int startIndex = spannable.length() - hotel.nearestPOI.length() - 2;
      int endIndex = spannable.length() - 2;
      spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#BC8516")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (!TextUtils.isEmpty(hotel.distance)) {
        spannable.append("\n").append(hotel.distance);
      }
    } else if (!TextUtils.isEmpty(hotel.distance)) {
      spannable.append(hotel.distance);
    }
    nearby.setText(spannable);
  }

  /**
   * Caches the card's child views once per inflation so each bind only sets values on them.
   */
  private class HotelViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private View recommendView;
    private ImageView hotelImage;
    private TextView title;
    private TextView type;
    private StarBarView starBar;
    private TextView grade;
    private TextView gradeUnit;
    private TextView tag;
    private FlowLayout tagLayout;
    private TextView comment;
    private TextView nearby;
    private TextView underPrice;
    private TextView reducedPrice;
    private RelativeLayout underLineLayout;
    private RelativeLayout priceLayout;
    private TextView newPrice;
    private ColorStateList newPriceColors;

    private ImageView mediaIcon;
    private TextView bottomTag;
    private ImageView soldOutIcon;

    public HotelViewHolder(View itemView) {
      super(itemView);
      rootView = itemView;
      recommendView = itemView.findViewById(R.id.recommend_view);
      hotelImage = (ImageView) itemView.findViewById(R.id.ivHotelImage);
      title = (TextView) itemView.findViewById(R.id.tvHotelTitle);
      starBar = (StarBarView) itemView.findViewById(R.id.sbvHotelStar);
      type = (TextView) itemView.findViewById(R.id.tvHotelType);
      grade = (TextView) itemView.findViewById(R.id.tvHotelGrade);
      comment = (TextView) itemView.findViewById(R.id.tvHotelComment);
      nearby = (TextView) itemView.findViewById(R.id.tvHotelNearby);
      gradeUnit = (TextView) itemView.findViewById(R.id.tvHotelGrade_fen);
      tagLayout = (FlowLayout) itemView.findViewById(R.id.flHotelTag);
      newPrice = (TextView) itemView.findViewById(R.id.tvHotelNewMoney);
      // The layout's price colours are read here, before any bind changes them, so bindHotel can
      // restore them on reuse.
      newPriceColors = newPrice.getTextColors();
      tag = (TextView) itemView.findViewById(R.id.tvHotelTag);

      mediaIcon = (ImageView) itemView.findViewById(R.id.icon_media);
      bottomTag = (TextView) itemView.findViewById(R.id.tag_image_bottom);
      soldOutIcon = (ImageView) itemView.findViewById(R.id.img_sellout);
      priceLayout = (RelativeLayout) itemView.findViewById(R.id.layoutHotelNewMoney);
      underLineLayout = (RelativeLayout) itemView.findViewById(R.id.layoutHotelUnderLine);
      underPrice = (TextView) itemView.findViewById(R.id.tvHotelUnderMoney);
      reducedPrice = (TextView) itemView.findViewById(R.id.tvHotelReducedMoney);
    }
  }
}
