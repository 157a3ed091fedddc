/*
 * Fills one recycled hotel-recommendation row from a product bean. createViewHolder inflates the
 * row and caches its child views in HotelViewHolder, and bindViewHolder copies the bean into them.
 * Because rows are reused, each optional view is set to shown or hidden in both branches, the tag
 * layout is cleared before tags are added, and the price color and layout rule are reset on every
 * bind. Two private helpers build the price and location text as styled spans. A click marks the
 * product's h5Url as viewed, opens a web page or the hotel detail screen through SchemaRouter, and
 * reports a search-click event.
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
import com.alsaria.android.foundation.network.UrlHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.RecommendSearchBean;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.SearchTagHelper;
import com.alsaria.search.util.ViewedProducts;
import com.alsaria.search.view.StarBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 推荐-推荐酒店item布局的adapter
 */

public class RecommendHotelAdapter {
    /**
     * Used to inflate rows, build tag views, resolve span colors and styles, and route on click.
     * showTag applies to every row this adapter binds, whatever the product data says.
     */
    private Context context;
    private boolean showTag;


    public RecommendHotelAdapter(Context context, boolean showTag){
        this.context=context;
        this.showTag=showTag;
    }

    /**
     * attachToRoot is false so the RecyclerView can attach the row itself. The holder returned
     * here is what bindViewHolder casts back to HotelViewHolder.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_recommend_hotel_rl, parent, false);
        return new HotelViewHolder(view);
    }

    /**
     * position is captured by the click listener and reported as "sort", so it is the position at
     * bind time. A null product returns at once and leaves the row showing whatever the previous
     * bind set.
     */
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, RecommendSearchBean.RecommendProductBean product, int position){
        if (product==null){
            return;
        }
        // A holder not created by createViewHolder makes this cast throw ClassCastException.
        HotelViewHolder hotel=(HotelViewHolder)viewHolder;
        //图片
        ImageLoader.display(UrlHelper.imageUrl(product.imageUrl), hotel.hotelImage, R.drawable.comm_coverdefault_170);
        //是否展示媒资标签
        hotel.mediaIcon.setVisibility(product.mediaFlag?View.VISIBLE:View.GONE);
        //是否展示“售馨”标签
        hotel.soldOutIcon.setVisibility(product.soldOutFlag?View.VISIBLE:View.GONE);
        //是否展示“剩余房间数”的标签
        if(StringUtils.isNotEmpty(product.remainRoomDesc)) {
            // Hiding in the else branch matters because a recycled row may still show the previous
            // product's room text.
            hotel.bottomTagView.setText(product.remainRoomDesc);
            hotel.bottomTagView.setVisibility(View.VISIBLE);
        }else {
            hotel.bottomTagView.setVisibility(View.GONE);
        }
        //title
        hotel.titleView.setText(product.productName);
        hotel.businessView.setText(product.renovationDate);//装修时间
        hotel.typeView.setText(product.level);//酒店的等级（不是星级）
        if(this.showTag)
            hotel.tagView.setVisibility(View.VISIBLE);
        else
            hotel.tagView.setVisibility(View.GONE);

        //star
        if (product.starNum!=0){
            // The star bar and the level text are never shown together. starNum 3 shows a
            // three-star bar and hides the level, while 0 hides the bar and shows the level. Touch
            // is disabled so the bar only displays.
            hotel.starBar.setVisibility(View.VISIBLE);
            hotel.starBar.setTouchEnabled(false);
            hotel.starBar.setStarCount(product.starNum);
            //星级跟等级只展示一个
            hotel.typeView.setVisibility(View.GONE);
        }else {
            //没有星级就展示等级
            hotel.typeView.setVisibility(View.VISIBLE);
            hotel.starBar.setVisibility(View.GONE);
        }
        //评论数
        hotel.commentView.setText(product.commentNum);
        //评分
        if(!StringUtils.isBlank(product.commentScore))
        {
            // The score and its unit view are shown or hidden as a pair. isBlank means a
            // whitespace-only score hides both.
            hotel.gradeView.setText(product.commentScore);
            hotel.gradeUnitView.setVisibility(View.VISIBLE);
            hotel.gradeView.setVisibility(View.VISIBLE);
        }else {
            hotel.gradeView.setVisibility(View.GONE);
            hotel.gradeUnitView.setVisibility(View.GONE);
        }
        //地址
        setLocationText(product,hotel.nearbyView);
        //tag
        if (hotel.tagLayout != null){
            //这个在页面重新绑定的时候需要先清空
            hotel.tagLayout.removeAllViews();
        }
        // Tags are added in a fixed order, which is their order in the flow layout: compensation
        // type, the fixed promotion label, stock type, tagNames, hotelPromotionNames, then
        // subjectNames in the "blue" style. Null or empty lists add nothing.
        if(!StringUtils.isEmpty(product.compensationTypeName))
        {
            SearchTagHelper.addTagView(context,hotel.tagLayout,product.compensationTypeName,"compensation");
        }
        if (product.promotionFlag)
        {
            SearchTagHelper.addTagView(context,hotel.tagLayout,"促销","");
        }
        if (!StringUtils.isEmpty(product.stockTypeName))
        {
            SearchTagHelper.addTagView(context,hotel.tagLayout,product.stockTypeName,"");
        }
        //现有的标签
        if (product.tagNames != null && product.tagNames.size() > 0) {
            for (String tagName : product.tagNames) {
                SearchTagHelper.addTagView(context, hotel.tagLayout, tagName, "");
            }
        }
        //现有的优惠
        if (product.hotelPromotionNames != null && product.hotelPromotionNames.size() > 0) {
            for (String tagName : product.hotelPromotionNames) {
                SearchTagHelper.addTagView(context, hotel.tagLayout, tagName, "");
            }
        }
        //标签
        if (product.subjectNames != null && product.subjectNames.size() > 0) {
            for (String tagName : product.subjectNames) {
                SearchTagHelper.addTagView(context, hotel.tagLayout, tagName, "blue");
            }
        }

        //价格，结伴一起分开，没有划线价的话，结伴价下移
        setPriceText(product.sellPrice,hotel.newMoneyView);
        // For example, originPrice "399" becomes "¥" plus formatPrice("399"), drawn with a
        // strike-through.
        if (!TextUtils.isEmpty(product.originPrice))
        {
            hotel.underMoneyView.setVisibility(View.VISIBLE);
            String fbPrice = "¥" + StringUtils.formatPrice(product.originPrice);
            hotel.underMoneyView.setText(fbPrice);
            DisplayUtils.setStrikeThrough(hotel.underMoneyView, true);
        }
        else
        {
            hotel.underMoneyView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(product.promotionPrice))
        {
            hotel.reducedMoneyView.setVisibility(View.VISIBLE);
            // The promotion amount is shown as a fixed prefix followed by the formatted price.
            String cutPriceTip = "促销已减¥" + StringUtils.formatPrice(product.promotionPrice);
            hotel.reducedMoneyView.setText(cutPriceTip);
        }
        else
        {
            hotel.reducedMoneyView.setVisibility(View.GONE);
        }
        // This reads the visibilities set just above, so it must stay after both branches. With no
        // secondary price line, the under-line layout is hidden and the main price is pinned to
        // the parent's bottom. Otherwise the rule is removed, because the same LayoutParams object
        // is carried across recycled binds.
        if (hotel.underMoneyView.getVisibility() == View.GONE && hotel.reducedMoneyView.getVisibility() == View.GONE)
        {
            hotel.underLineLayout.setVisibility(View.GONE);
            //居下对齐
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hotel.newMoneyLayout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            hotel.newMoneyLayout.setLayoutParams(lp);

        }
        else
        {
            hotel.underLineLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hotel.newMoneyLayout.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            hotel.newMoneyLayout.setLayoutParams(lp);
        }

        //颜色
        if(ViewedProducts.isViewed(product.h5Url))
        {
            // The background follows viewed state as ViewedProducts records it per h5Url. Both
            // colors are set so that recycled rows do not inherit the previous state.
            hotel.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
        }
        else
        {
            hotel.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Each bind replaces the previous listener with one that closes over this product and
        // position.
        hotel.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The background changes at once so the row looks viewed without a rebind.
                // markViewed runs before the URL check, so it is also called when the URL is
                // empty.
                hotel.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                String url=product.h5Url;
                ViewedProducts.markViewed(url);
                if(!StringUtils.isEmpty(url))
                {
                    // A non-empty h5Url opens the web view route with a "url" extra. Otherwise
                    // hotelId and hotelName go into a Bundle under "bundle" for the hotel detail
                    // route.
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                }
                else
                {
                    //没有url跳酒店详情
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", product.hotelId);
                    bundle.putString("hotel_name", product.hotelName);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "hotel/HotelDetailActivity", intent);
                }

                //埋点
                Map<String,String> eventParams=new HashMap<>(6);
                // The reported "url" may be null or empty when the detail screen was opened
                // instead.
                eventParams.put("productId",product.productId);
                eventParams.put("url",url);
                eventParams.put("sort",position+"");
                String product_first_category = "";
                // nullToEmpty is needed because switching on a null String throws
                // NullPointerException. An unmatched productBelong leaves the category empty, and
                // ROUTE reports productType as it is.
                switch (StringUtils.nullToEmpty(product.productBelong))
                {
                    case "HOTEL":
                        product_first_category = "酒店";
                        break;
                    case "TICKET":
                        product_first_category = "门票";
                        break;
                    case "ROUTE":
                        product_first_category = product.productType;
                        break;
                    case "VISA":
                        product_first_category = "签证";
                        break;
                    case "SHIP":
                        product_first_category = "邮轮";
                        break;
                }
                eventParams.put("product_first_category",product_first_category);
                eventParams.put("product_second_category",product.catagoryName);
                eventParams.put("productName",product.productName);
                SearchSensorTracker.reportSearchClick(context, eventParams);
                // Passes the clicked view to the analytics library's auto-track helper, alongside
                // the annotation on onClick.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * When the formatted price is "0", the view gets grey 12dip placeholder text. Its original
     * ColorStateList is saved in a tag keyed by R.id.tvHotelNewMoney. The save happens only while
     * the tag is empty, so repeated "0" binds never overwrite it with the grey. A later non-zero
     * bind restores the saved colors.
     */
    private void setPriceText(String price,TextView textView)
    {
        if("0".equals(StringUtils.formatPrice(price)))
        {
            if (textView.getTag(R.id.tvHotelNewMoney) == null) {
                textView.setTag(R.id.tvHotelNewMoney, textView.getTextColors());
            }
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            textView.setText("暂无报价");
        }
        else
        {
            Object defaultColors = textView.getTag(R.id.tvHotelNewMoney);
            if (defaultColors instanceof ColorStateList) {
                textView.setTextColor((ColorStateList) defaultColors);
            }
            // If formatPrice gives "299", the text is "¥299起" with length 5. Span 0..1 makes the
            // currency sign 12dp, span 4..5 makes the suffix 12dp in the accent color, and span
            // 1..4 gives the digits the 20 price style. The spans assume the text has at least two
            // characters.
            String priceStr = "¥" + StringUtils.formatPrice(price) + "起";
            SpannableString text = new SpannableString(priceStr);
            text.setSpan(new AbsoluteSizeSpan(12, true),0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(12, true), text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff5a68)),
                    text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new TextAppearanceSpan(context, R.style.style_hotel_price_20),1, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(text);
        }
    }



    /**
     * Builds up to two lines: district, then ", " and the colored POI with a fixed suffix, then a
     * newline and the distance. The separator is added only when a POI or distance follows the
     * district. A row with no district, POI or distance gets empty text.
     */
    private void setLocationText(RecommendSearchBean.RecommendProductBean product,TextView tvLoaction) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(product.districtName)) {
            builder.append(product.districtName);

            if (!TextUtils.isEmpty(product.nearestPOI) || !TextUtils.isEmpty(product.distance)) {
                builder.append(", ");
            }
        }

        if (!TextUtils.isEmpty(product.nearestPOI)) {
            builder.append(product.nearestPOI).append("附近");
            // The 2 is the length of the two-character suffix, so the span covers only the POI
            // name. With district "A" and POI "B" the builder is "A, B附近" with length 6, giving
            // start 6-1-2=3 and end 4.
            int start = builder.length() - product.nearestPOI.length() - 2, end = builder.length() - 2;
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#BC8516")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!TextUtils.isEmpty(product.distance)) {
                builder.append("\n").append(product.distance);
            }
        } else if (!TextUtils.isEmpty(product.distance)) {
            // With no POI, the distance goes on the first line, directly after the district
            // separator.
            builder.append(product.distance);
        }
        tvLoaction.setText(builder);
    }



    /**
     * Looks up each child view once per inflated row, so binds do not repeat findViewById. The
     * itemView field holds the same view the superclass stores.
     */
    private class HotelViewHolder extends RecyclerView.ViewHolder{
        private View itemView;
        ImageView hotelImage;//酒店图标
        TextView titleView;//酒店的名字
        StarBarView starBar;//星级彩条
        TextView typeView;//酒店等级
        TextView businessView;//装修时间
        TextView gradeView;//分数
        TextView commentView;//点评人数
        TextView nearbyView;//酒店的地址
        TextView gradeUnitView;
        FlowLayout tagLayout;//标签
        TextView newMoneyView;//结伴价
        TextView tagView;
        ImageView mediaIcon;//媒资标签
        TextView bottomTagView;//底部的标签如：剩余房间数
        ImageView soldOutIcon;//售馨icon
        /**
         * The price layouts' LayoutParams are cast to RelativeLayout.LayoutParams in
         * bindViewHolder, which holds only while their parent in the layout is a RelativeLayout.
         */
        RelativeLayout newMoneyLayout;
        RelativeLayout underLineLayout;
        TextView underMoneyView;
        TextView reducedMoneyView;//促销

        public HotelViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            hotelImage=itemView.findViewById(R.id.ivHotelImage);
            titleView=itemView.findViewById(R.id.tvHotelTitle);
            starBar=itemView.findViewById(R.id.sbvHotelStar);
            typeView=itemView.findViewById(R.id.tvHotelType);
            businessView=itemView.findViewById(R.id.tvHotelBusiness);
            gradeView=itemView.findViewById(R.id.tvHotelGrade);
            commentView=itemView.findViewById(R.id.tvHotelComment);
            nearbyView=itemView.findViewById(R.id.tvHotelNearby);
            // The unit label shown beside the score; bindViewHolder toggles it together with
            // gradeView.
            gradeUnitView=itemView.findViewById(R.id.tvHotelGrade_fen);
            tagLayout=itemView.findViewById(R.id.flHotelTag);
            newMoneyView=itemView.findViewById(R.id.tvHotelNewMoney);
            tagView=itemView.findViewById(R.id.tvHotelTag);
            mediaIcon=itemView.findViewById(R.id.icon_media);
            bottomTagView=itemView.findViewById(R.id.tag_image_bottom);
            soldOutIcon=itemView.findViewById(R.id.img_sellout);
            newMoneyLayout=itemView.findViewById(R.id.layoutHotelNewMoney);
            underLineLayout=itemView.findViewById(R.id.layoutHotelUnderLine);
            underMoneyView=itemView.findViewById(R.id.tvHotelUnderMoney);
            reducedMoneyView=itemView.findViewById(R.id.tvHotelReducedMoney);

        }
    }
}
