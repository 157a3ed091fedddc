/*
 * Builds and fills one list row for a favorites list. create ties the holder to a fragment and
 * that fragment's activity. inflateView inflates the row layout, caches its child views and tags
 * the root with the holder. bind then fills those views from one FavoriteData item, chosen by its
 * object type. The holder is its own click listener: a row tap opens a detail page or toggles
 * selection while editing, the check box toggles selection, and the price-alert views open a web
 * page. Calls must go create, inflateView, bind, since both bind and onClick read fields those
 * steps set.
 */
package com.alsaria.mine.favorite2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * All view fields stay null until inflateView assigns them, so bind or onClick on a holder that
 * skipped inflateView throws NullPointerException.
 */
public class FavItemViewHolder implements View.OnClickListener {

    /**
     * Captured once in create and used for inflating, colors, toasts and every navigation call.
     */
    private FragmentActivity activity;
    /**
     * The item from the latest bind; onClick and toggleChecked read and change this same object,
     * so selection state lives on the item rather than on the view.
     */
    private FavoriteData data;
    /**
     * Told to refresh its cancel button after each selection toggle.
     */
    private Fav2Fragment fragment;

    /**
     * Visible only on the first real row, where it takes the place of the divider line.
     */
    private View firstPosGap;

    private FrameLayout checkLayout;
    private ImageView checkIcon;
    private LinearLayout detailContent;

    private ImageView bigBg;
    private TextView smallText;
    private TextView title;
    private TextView desc1;
    private TextView desc2;
    private FrameLayout priceLayout;
    private TextView priceFlag;
    private TextView price;
    private TextView priceQi;
    private LinearLayout tagsLayout;

    private View topLine;
    private View lastSpace;
    private TextView priceReduceButton;
    private ImageView pullOffIcon;

    /**
     * Shown only when a price reminder is already set; its click leads to the same page as the
     * price-reduce button.
     */
    private RelativeLayout predictLayout;
    private TextView predictPrice;
    private TextView predictTip;
    private TextView predictTime;

    /**
     * The activity is read from the fragment here, not at click time, so the holder keeps whatever
     * getActivity returned at creation.
     */
    public static FavItemViewHolder create(Fav2Fragment fragment){
        FavItemViewHolder holder = new FavItemViewHolder();
        holder.activity = fragment.getActivity();
        holder.fragment = fragment;
        return holder;
    }

    public View inflateView(){
        // Inflated without a parent, so the XML root's layout_ attributes are not applied until
        // the list attaches the view.
        View convertView = LayoutInflater.from(activity).inflate(R.layout.favlist_holdview_item, null);

        firstPosGap = convertView.findViewById(R.id.v_first_pos_gap);

        checkLayout = (FrameLayout)convertView.findViewById(R.id.fl_check);
        // All four click targets registered in this method share onClick, which tells them apart
        // by view id.
        checkLayout.setOnClickListener(this);
        checkIcon = (ImageView)convertView.findViewById(R.id.tv_check);

        detailContent = (LinearLayout)convertView.findViewById(R.id.ll_detail_content);
        detailContent.setOnClickListener(this);

        bigBg = (ImageView)convertView.findViewById(R.id.iv_big_bg);
        smallText = (TextView)convertView.findViewById(R.id.tv_small_text);

        title = (TextView)convertView.findViewById(R.id.tv_title);
        desc1 = (TextView)convertView.findViewById(R.id.tv_des_1);
        desc2 = (TextView)convertView.findViewById(R.id.tv_des_2);

        priceLayout = (FrameLayout)convertView.findViewById(R.id.fl_price);
        priceFlag = (TextView)convertView.findViewById(R.id.tv_price_flag);
        price = (TextView)convertView.findViewById(R.id.tv_price);
        priceQi = (TextView)convertView.findViewById(R.id.tv_price_qi);

        tagsLayout = (LinearLayout)convertView.findViewById(R.id.ll_tags);

        topLine = convertView.findViewById(R.id.v_top_line);
        lastSpace = convertView.findViewById(R.id.space_last);

        priceReduceButton = (TextView) convertView.findViewById(R.id.price_reduce_btn);
        priceReduceButton.setOnClickListener(this);

        pullOffIcon = (ImageView) convertView.findViewById(R.id.shelves_pull_off_icon);
        predictLayout = (RelativeLayout) convertView.findViewById(R.id.predict_layout);
        predictLayout.setOnClickListener(this);
        predictPrice = (TextView) convertView.findViewById(R.id.predict_price);
        predictTip = (TextView) convertView.findViewById(R.id.predict_tip);
        predictTime = (TextView) convertView.findViewById(R.id.predict_time);

        // Stores the holder on the root so code that reuses the view can get it back with getTag.
        convertView.setTag(this);

        return convertView;
    }

    /**
     * Rows are reused, so every branch below sets the visibility of each view it depends on, or a
     * previous item's state would show through.
     */
    public void bind(FavoriteData data, int position) {
        this.data = data;

        // A last-favorite entry is a spacer row: content is hidden and the method returns before
        // reading any other field of data, although this.data is still replaced.
        if(data.isLastFav){
            firstPosGap.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
            detailContent.setVisibility(View.GONE);
            lastSpace.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.INVISIBLE);
            return;
        } else {
            // Row 0 shows the top gap and hides the divider; every other row does the reverse.
            if(position == 0) {
                firstPosGap.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.INVISIBLE);
            } else {
                firstPosGap.setVisibility(View.GONE);
                topLine.setVisibility(View.VISIBLE);
            }

            checkLayout.setVisibility(View.VISIBLE);
            detailContent.setVisibility(View.VISIBLE);
            lastSpace.setVisibility(View.GONE);
        }

        // Editing keeps left padding only and shows the check column, whose icon mirrors
        // isShowChecked; otherwise both sides get 10dp and the column is removed.
        if(data.isEditing) {
            detailContent.setPadding(DisplayUtils.dp2px(10), 0, 0, 0);
            checkLayout.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.VISIBLE);

            if(data.isShowChecked) {
                checkIcon.setImageResource(R.drawable.comm_selected_icon);
            } else {
                checkIcon.setImageResource(R.drawable.mine2_fav_not_checked);
            }
        } else {
            detailContent.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
            checkLayout.setVisibility(View.GONE);
        }

        bindImageAndTitle(data);

        // Tags are cleared first because a reused row still holds the previous item's tags. For
        // visa, a mobileRebate of "5" adds the tag, while "0" or an empty value adds none.
        tagsLayout.removeAllViews();
        if(Favutil.FavEnum.TICKET.getObjectType().equals(data.objectType)) {
            addTicketTags(data);
        } else if(Favutil.FavEnum.HOLIDAY.getObjectType().equals(data.objectType)) {
            addRouteTags(data);
        } else if(Favutil.FavEnum.HOTEL.getObjectType().equals(data.objectType)) {
            addSupplierTags(data);
        } else if(Favutil.FavEnum.VISA.getObjectType().equals(data.objectType)) {
            if(!StringUtils.isEmpty(data.mobileRebate) && ArithmeticUtils.parseInt(data.mobileRebate) > 0) {
                addTag("返");
            }
        }

        // If no branch added a tag, for example a hotel that is neither self-run nor promoted, the
        // container is hidden so it takes no space.
        tagsLayout.setVisibility(tagsLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        bindSubtitle(data);

        // The price string is shown as given; an empty value hides the whole price block,
        // including the flag and suffix.
        if(!StringUtils.isEmpty(data.sellPriceYuan)) {
            priceLayout.setVisibility(View.VISIBLE);
            priceFlag.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);
            priceQi.setVisibility(View.VISIBLE);
            price.setText(data.sellPriceYuan);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

        // Sold-out state "2" shows the pull-off icon; the same check later greys the title and
        // predict texts.
        if ("2".equals(data.isSoldOut)) {
            pullOffIcon.setVisibility(View.VISIBLE);
        } else {
            pullOffIcon.setVisibility(View.GONE);
        }
        // The reduce button needs an unset reminder ("N") and a target URL; a set reminder ("Y")
        // shows the predict block instead; any other value hides both.
        if ("N".equals(data.isSetPriceRemind) && StringUtils.isNotEmpty(data.shaveUrl)) {
            priceReduceButton.setVisibility(View.VISIBLE);
        } else {
            priceReduceButton.setVisibility(View.GONE);
        }
        if ("Y".equals(data.isSetPriceRemind)) {
            predictLayout.setVisibility(View.VISIBLE);
        } else {
            predictLayout.setVisibility(View.GONE);
        }
        // Predict texts are filled even when their block is hidden. Dates in yyyy-MM-dd form
        // become yyyy.MM.dd; with both dates the text reads "start-end 出发", with only a start it
        // reads "start 出发", and with neither it is empty and gets no suffix.
        predictPrice.setText("期望价 ¥" + data.expectPrice);
        String time = formatDate(data.startDate) + (StringUtils.isNotEmpty(formatDate(data.endDate)) ? ("-" + formatDate(data.endDate)) : "");
        predictTime.setText(time + (StringUtils.isNotEmpty(time) ? " 出发" : ""));
        // Expiry is judged on the end date alone, so an item with no end date never shows the tip.
        predictTip.setVisibility(isExpired(formatDate(data.endDate)) ? View.VISIBLE : View.GONE);
        predictTip.setText("(已过期)");
        if ("2".equals(data.isSoldOut)) {
            // Text colors are set in both branches because a reused row may carry the grey of a
            // sold-out item.
            predictPrice.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
            predictTime.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
            predictTip.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
            title.setTextColor(ContextCompat.getColor(activity, R.color.color_999999));
        } else {
            predictPrice.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
            predictTime.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
            predictTip.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
            title.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
        }
    }

    /**
     * Keeps the first ten characters and swaps "-" for "."; a non-empty input must hold at least
     * ten characters, and null or empty gives "".
     */
    private String formatDate(String date) {
        if (StringUtils.isNotEmpty(date)) {
            return date.substring(0, 10).replace("-", ".");
        }
        return "";
    }

    /**
     * The string is parsed as yyyy.MM.dd at the start of that day, so a date counts as expired
     * from the first moment of that day onward. Unparseable input counts as not expired.
     */
    private boolean isExpired(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            Date d = format.parse(date);
            if (d.getTime() < System.currentTimeMillis()) {
                return true;
            }
        } catch (ParseException | NullPointerException e) {
        }
        return false;
    }

    private void bindImageAndTitle(FavoriteData data) {
        bigBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Hotel and seckill images go through ImageUrlHelper.getFullImageUrl; other types pass the
        // stored URL straight to the loader. Each shows the default cover drawable as placeholder.
        if(Favutil.FavEnum.HOTEL.getObjectType().equals(data.objectType) || Favutil.FavEnum.SECKILL.getObjectType().equals(data.objectType)) {
            ImageLoader.display(ImageUrlHelper.getFullImageUrl(data.objectImageUrl), bigBg ,
                    Integer.valueOf(R.drawable.comm_coverdefault_170));
        } else {
            ImageLoader.display(data.objectImageUrl, bigBg,
                    Integer.valueOf(R.drawable.comm_coverdefault_170));
        }

        // Hidden first and shown only when a branch has text: holiday rows use their route type,
        // TUANGOU gets a fixed label, and other types use the enum lookup, where null means no
        // badge.
        smallText.setVisibility(View.GONE);
        if(Favutil.FavEnum.HOLIDAY.getObjectType().equals(data.objectType)) {
            if(!StringUtils.isEmpty(data.getRouteType())) {
                smallText.setVisibility(View.VISIBLE);
                smallText.setText(data.getRouteType());
            }
        } else if("TUANGOU".equals(data.objectType)) {
            smallText.setVisibility(View.VISIBLE);
            smallText.setText("团购");
        } else {
            String smallTextStr = Favutil.FavEnum.getChiName4SmallText(data.objectType);
            if(smallTextStr != null) {
                smallText.setVisibility(View.VISIBLE);
                smallText.setText(smallTextStr);
            }
        }

        // An empty name clears the title so a reused row does not keep the previous item's text.
        if(!StringUtils.isEmpty(data.objectName)) {
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(data.objectName);
        } else {
            title.setText("");
        }
    }

    /**
     * desc1 depends on type: ship shows departure plus visit days, ticket shows address and/or
     * star level, hotel shows address, visa shows range. Other types leave it hidden.
     */
    private void bindSubtitle(FavoriteData data) {
        desc1.setVisibility(View.GONE);
        if(Favutil.FavEnum.SHIP.getObjectType().equals(data.objectType)) {
            if(!StringUtils.isEmpty(data.departure)) {
                String text1 = data.departure + "出发";
                if(!StringUtils.isEmpty(data.visitDay)){
                    text1 += ("  " + data.visitDay);
                }
                desc1.setVisibility(View.VISIBLE);
                desc1.setText(text1);
            }
        } else if(Favutil.FavEnum.TICKET.getObjectType().equals(data.objectType)) {
            if(!StringUtils.isEmpty(data.address)) {
                desc1.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(data.placeStar)) {
                    desc1.setText(data.address + " " + data.placeStar);
                } else {
                    desc1.setText(data.address);
                }
            } else if(!StringUtils.isNullOrBlank(data.placeStar)) {
                desc1.setVisibility(View.VISIBLE);
                desc1.setText(data.placeStar);
            }
        } else if(Favutil.FavEnum.HOTEL.getObjectType().equals(data.objectType)) {
            if(!StringUtils.isEmpty(data.address)) {
                desc1.setVisibility(View.VISIBLE);
                desc1.setText(data.address);
            }
        } else if(Favutil.FavEnum.VISA.getObjectType().equals(data.objectType)) {
            if(!StringUtils.isEmpty(data.visaRange)) {
                desc1.setVisibility(View.VISIBLE);
                desc1.setText(data.visaRange);
            }
        }

        desc2.setVisibility(View.GONE);
        if(Favutil.FavEnum.HOTEL.getObjectType().equals(data.objectType)) {
            // A rate of "0%" is suppressed; "95%" becomes "95%满意".
            if(!StringUtils.isEmpty(data.commentGood) && !"0%".equals(data.commentGood)) {
                desc2.setVisibility(View.VISIBLE);
                desc2.setText(data.commentGood + "满意");
            }
        } else if(Favutil.FavEnum.VISA.getObjectType().equals(data.objectType)) {
            if(!StringUtils.isEmpty(data.visaAheadDays)) {
                desc2.setVisibility(View.VISIBLE);
                desc2.setText("(需提前" + data.visaAheadDays + "天预订)");
            }
        }
    }

    /**
     * Used for hotel rows: a self-run tag when supplierType is exactly "ALSARIA", then a promotion
     * tag.
     */
    private void addSupplierTags(FavoriteData data) {
        if(!StringUtils.isEmpty(data.supplierType) && data.supplierType.equals("ALSARIA")){
            addTag("自营");
        }
        if(data.promotionFlag){
            addTag("促销");
        }
    }

    /**
     * Adds at most two tagNames, then at most one of the seckill or group-buy tags, with SECKILL
     * checked first, then one tag per true flag.
     */
    private void addRouteTags(FavoriteData data) {
        if(data.tagNames != null){
            // Both conditions bound the loop, so a list of one tag adds one tag, and a list of
            // five adds two.
            for(int i = 0; i < data.tagNames.size() && i < 2; i++){ // 只显示前两个tag
                String tag = data.tagNames.get(i);
                addTag(tag);
            }
        }
        if(TextUtils.equals(data.routeDataFrom, "SECKILL")) {
            addTag("秒");
        } else if(TextUtils.equals(data.getRouteDataFrom(), "TUANGOU")) {
            addTag("团");
        }
        if(data.canDeduction) {
            addTag("抵");
        }
        if(data.hasBuyPresent) {
            addTag("赠");
        }
        if(data.promotionFlag) {
            addTag("惠");
        }
        if(data.cashBack > 0) {
            addTag("返");
        }
    }

    /**
     * The grey "today" tag is added first, so when present it sits at index 0 and the orange tags
     * after it get the spacing margin.
     */
    private void addTicketTags(FavoriteData data) {
        if(data.todayOrderAble){
            addGrayTag("今日订");
        }
        if(data.tagNames != null){
            for(int i = 0; i < data.tagNames.size() && i < 2; i++){ // 只显示前两个tag
                String tag = data.tagNames.get(i);
                addTag(tag);
            }
        }
        // Promotion and gift both map to the same single tag, so having both still adds it once.
        if(data.promotionFlag || data.hasBuyPresent){
            addTag("惠");
        }
        if(data.cashRefund && !StringUtils.isEmpty(data.cashRefundY)){
            addTag("返");
        }
    }

    /**
     * Only the first child gets no left margin; three tags end up at 0dp, 5dp and 5dp from their
     * left neighbours.
     */
    private void addTag(String tag) {
        TextView tv = new TextView(activity);
        tv.setText(tag);
        tv.setTextColor(Color.parseColor("#FF8800"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setPadding(DisplayUtils.dp2px(2), DisplayUtils.dp2px(1), DisplayUtils.dp2px(2), DisplayUtils.dp2px(1));
        tv.setBackgroundResource(R.drawable.mine2_fav_tags_yellow);

        if(tagsLayout.getChildCount() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagsLayout.addView(tv, params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtils.dp2px(5),0,0,0);
            tagsLayout.addView(tv, params);
        }
    }

    /**
     * Adds no margin; its only caller runs it before any other tag, when the layout is still
     * empty.
     */
    private void addGrayTag(String tag) {
        TextView tv = new TextView(activity);
        tv.setText(tag);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tv.setPadding(DisplayUtils.dp2px(2), DisplayUtils.dp2px(1), DisplayUtils.dp2px(2), DisplayUtils.dp2px(1));
        tv.setBackgroundResource(R.drawable.mine2_fav_tags_grey);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tagsLayout.addView(tv, params);
    }

    /**
     * The early return in the web-URL path calls trackViewOnClick itself, so each click reaches
     * that tracking call once on every path.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_detail_content) {
            // The product-click event is logged before the editing check, so it fires for
            // selection taps too.
            SensorsEventHelper.trackFavoriteProductClick("关注产品列表", data);
            if(!data.isEditing) {
                // A web URL, when present, wins over every object-type route below.
                if(!StringUtils.isEmpty(data.h5Url)) {
                    PayNavigationHelper.openWebView(activity, data.h5Url, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(Favutil.FavEnum.TICKET.getObjectType().equals(data.objectType)) {
                    // Ticket, visa, ship, seckill/group-buy and holiday rows open only for "VST"
                    // data; any other source shows the order-not-exist toast. Hotel rows do not
                    // check the source.
                    if("VST".equals(data.dataFrom)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", data.objectId);
                        Intent intent = new Intent();
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketDetailActivity", intent);
                    } else {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, activity.getString(R.string.order_not_exist),
                                Toast.LENGTH_LONG);
                    }
                } else if(Favutil.FavEnum.VISA.getObjectType().equals(data.objectType)) {
                    if("VST".equals(data.dataFrom)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("goodsId", data.objectId);
                        OrderTypeChecks.openVisaDetail(activity, bundle);
                    } else {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, activity.getString(R.string.order_not_exist),
                                Toast.LENGTH_LONG);
                    }
                } else if(Favutil.FavEnum.SHIP.getObjectType().equals(data.objectType)) {
                    if("VST".equals(data.dataFrom)) {
                        PayNavigationHelper.openWebView(activity, "http://m.travel.example/youlun/cruise-"+data.objectId, false);
                    } else {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, activity.getString(R.string.order_not_exist),
                                Toast.LENGTH_LONG);
                    }
                } else if(Favutil.FavEnum.SECKILL.getObjectType().equals(data.objectType)
                        || "TUANGOU".equals(data.objectType)) {
                    if("VST".equals(data.dataFrom)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", data.objectId);
                        // Seckill and group-buy share one special-detail page, which also gets the
                        // supplier goods id and branch type.
                        bundle.putString("suppGoodsId", data.suppGoodsId); // 特殊商品
                        bundle.putString("branchType", data.branchType); // 特殊商品
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(activity, "special/SpecialDetailActivity", intent);
                    } else {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, activity.getString(R.string.order_not_exist),
                                Toast.LENGTH_LONG);
                    }
                } else if(Favutil.FavEnum.HOTEL.getObjectType().equals(data.objectType)) {
                    // A non-blank hotel URL opens as a web page; otherwise the native hotel page
                    // gets the id and the name.
                    if(!StringUtils.isNullOrBlank(data.getHotelDetailUrl())) {
                        PayNavigationHelper.openWebView(activity, data.getHotelDetailUrl(), false);
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("productId", data.objectId);
                        bundle.putString("hotel_name", data.objectName);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(activity, "hotel/HotelDetailActivity", intent);
                    }
                } else if(Favutil.FavEnum.HOLIDAY.getObjectType().equals(data.objectType)) {

                    if("VST".equals(data.dataFrom)) {
                        // The id is parsed as a long: "123456789" is at least 100000000 and opens
                        // the NS page, "12345" opens the regular page, and a non-numeric id
                        // throws, is caught, and also opens the regular page.
                        boolean isNS = false;
                        try{
                            long l = Long.parseLong(data.objectId);
                            if(l >= 100000000){
                                isNS = true;
                            }
                        }catch(Exception e){

                        }
                        if(isNS) {// ns 大于一个亿
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", data.objectId);
                            intent.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(activity, "route/HolidayNsDetailActivity", intent);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", data.objectId);
                            bundle.putString("productDestId", data.productDestId);
                            bundle.putString("shareImage_url", data.objectImageUrl);
                            Intent intent = new Intent();
                            intent.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(activity, "route/HolidayDetailActivity", intent);
                        }
                    } else {
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, activity.getString(R.string.order_not_exist),
                                Toast.LENGTH_LONG);
                    }
                }
            } else {
                // While editing, tapping the content toggles selection exactly like the check box.
                toggleChecked();
            }
        } else if(v.getId() == R.id.fl_check) {
            toggleChecked();
        } else if (v.getId() == R.id.price_reduce_btn || v.getId() == R.id.predict_layout) {
            // Both alert views open the same web page with shaveUrl and a fixed title; the
            // transition is overridden after the start call so the page slides in from the bottom.
            Intent intent = new Intent();
            intent.putExtra("url", data.shaveUrl);
            intent.putExtra("isShowActionBar", true);
            intent.putExtra("isShowCloseView", false);
            intent.putExtra("title", "降价提醒");
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Flips the flag on the shared item and notifies the fragment. The check icon is not redrawn
     * here; it changes only when bind runs again.
     */
    private void toggleChecked() {
        if(!data.isShowChecked) {
            data.isShowChecked = true;
        } else {
            data.isShowChecked = false;
        }

        fragment.updateCancelButton();
    }

}
