/*
 * Builds and fills one row of a holiday-product list. createView inflates the row layout, caches
 * its child views in fields and tags the row with this holder. bindRoute then fills the row from a
 * search result, and bindFavorite fills it from a saved favorite; one of them runs each time the
 * row is reused. Both bind methods reset the badges before showing the ones the data calls for,
 * because a reused row still shows the previous item's state.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.holiday.model.RopRouteSearchResponse;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 度假产品列表
 */
public class HolidayListHoldView
{
    /**
     * Kept only so getView can hand back the inflated row; it stays null until createView runs.
     */
    private View itemView;

    ImageView image;
    TextView title;
    TextView price;
    TextView routeLabel;//标签

    TextView tagOne, tagTwo;


    //有礼、折扣、门市定制标签
    TextView giftTag, discountTag, deductionTag, seckillTag;
    LinearLayout cashbackLayout;
    TextView backMoney;

    TextView recommendGoods; //推荐商品
    LinearLayout recommendGoodsLayout;
    private TextView topic;

    /**
     * Must run before either bind method, because those methods dereference the view fields
     * assigned here.
     */
    public View createView(final Context c)
    {
        // Inflated without a parent, so layout params declared on the root element of the XML are
        // not applied.
        itemView = LayoutInflater.from(c).inflate(R.layout.holiday_list_item, null);

        image = (ImageView) itemView.findViewById(R.id.holiday_list_image);
        title = (TextView) itemView.findViewById(R.id.holiday_list_title);
        price = (TextView) itemView.findViewById(R.id.holiday_list_newMoney);
        routeLabel = (TextView) itemView.findViewById(R.id.holiday_list_rout);


        tagOne = (TextView) itemView.findViewById(R.id.holiday_tag_one);
        tagTwo = (TextView) itemView.findViewById(R.id.holiday_tag_two);


        //返现+有礼+折扣+门市标签
        cashbackLayout = (LinearLayout) itemView.findViewById(R.id.cashback_layout);
        backMoney = (TextView) itemView.findViewById(R.id.holiday_book_backMoney);
        giftTag = (TextView) itemView.findViewById(R.id.holiday_zeng);
        discountTag = (TextView) itemView.findViewById(R.id.holiday_hui);
        deductionTag = (TextView) itemView.findViewById(R.id.holiday_di);
        seckillTag = (TextView) itemView.findViewById(R.id.holiday_miao);

        topic = (TextView) itemView.findViewById(R.id.tv_item_topic);
        recommendGoods = (TextView) itemView.findViewById(R.id.tv_recommend_goods);
        recommendGoodsLayout = (LinearLayout) itemView.findViewById(R.id.recommend_goods_layout);
        // This hint is hidden once here, and neither bind method shows it again.
        itemView.findViewById(R.id.recommend_goods_hint).setVisibility(View.GONE);

        // Tagging the row with the holder lets an adapter fetch it back from a recycled
        // convertView instead of looking up the views again.
        itemView.setTag(this);
        return itemView;
    }

    /**
     * robean is dereferenced at once, so it must not be null. bindFavorite, by contrast, returns
     * early on null.
     */
    public void bindRoute(final RopRouteSearchResponse.RopRouteSearchBean robean) {
        String imageUrl = robean.getMiddleImage();
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.displayImage(imageUrl, image, R.drawable.coverdefault_170);

        title.setText(robean.getProductName());
        price.setText(robean.getSellPrice());

        topic.setText(robean.getTopic());

        if(TextUtils.isEmpty(robean.getCheckInInfo())){
            routeLabel.setVisibility(View.GONE);
        }else{
            routeLabel.setVisibility(View.VISIBLE);
            routeLabel.setText(robean.getCheckInInfo());
        }

        // Each badge is first set to its default so nothing carries over from the previous item;
        // only the gift badge is decided right away.
        giftTag.setVisibility(robean.isHasBuyPresent() ? View.VISIBLE : View.GONE);// 有礼
        discountTag.setVisibility(View.GONE);// 折扣
        deductionTag.setVisibility(View.GONE);// 门市礼金
        cashbackLayout.setVisibility(View.GONE);// 返现
        seckillTag.setVisibility(View.GONE);//'秒'标签

        // The data source picks the badge text. "SECKILL" shows "秒" and "TUANGOU" shows "团"; any
        // other value, null included, leaves the badge hidden by the reset above.
        if (TextUtils.equals(robean.getRouteDataFrom(), "SECKILL")) {
            seckillTag.setVisibility(View.VISIBLE);
            seckillTag.setText("秒");
        }else if(TextUtils.equals(robean.getRouteDataFrom(), "TUANGOU")){
            seckillTag.setVisibility(View.VISIBLE);
            seckillTag.setText("团");
        }
        // The cash-back number is turned into a string with "" + and formatted, then the ¥ sign is
        // prepended. Zero or less keeps the layout hidden.
        if (robean.getCashBack() > 0) {
            cashbackLayout.setVisibility(View.VISIBLE);
            backMoney.setText("¥" + StringUtils.formatPrice("" + robean.getCashBack()));
        }

        if(robean.isPromotionFlag()){
            discountTag.setVisibility(View.VISIBLE);
        }else{
            discountTag.setVisibility(View.GONE);
        }

        // Shows at most the first two tag names. ["a","b","c"] fills both tags with a and b, ["a"]
        // fills only tagOne, and a null or empty list leaves both hidden.
        tagOne.setVisibility(View.GONE);
        tagTwo.setVisibility(View.GONE);
        if (robean.getTagNames() != null && robean.getTagNames().size() > 0) {
            if (robean.getTagNames().size() >= 2) {
                tagOne.setText(robean.getTagNames().get(0));
                tagTwo.setText(robean.getTagNames().get(1));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.VISIBLE);
            } else {
                tagOne.setText(robean.getTagNames().get(0));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.GONE);
            }
        }

        AppLogger.log("HolidayListHoldView commentGood :"+robean.getCommentGood());

        // When present, the product type text labels the recommended-goods strip; an empty value
        // hides the whole strip.
        if(!StringUtils.isEmpty(robean.getProductType())){
            recommendGoods.setText(robean.getProductType());
            recommendGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            recommendGoodsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 收藏列表
     */
    public void bindFavorite(final MineFavoritePageInfo.FavoriteData favor) {
        // A null favorite leaves the row untouched, so it keeps whatever the previous bind put
        // there.
        if (null == favor)
            return;

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Favorite image paths go through Utils.toAbsoluteUrl first, whereas bindRoute passes the
        // search result's URL unchanged.
        ImageLoader2.displayImage(Utils.toAbsoluteUrl(favor.objectImageUrl), image, R.drawable.coverdefault_170);

        title.setText((StringUtils.isEmpty(favor.objectName))?"":favor.objectName);

        price.setText(favor.sellPriceYuan);

        if (TextUtils.isEmpty(favor.checkInInfo)) {
            routeLabel.setVisibility(View.GONE);
        } else {
            routeLabel.setVisibility(View.VISIBLE);
            routeLabel.setText(favor.checkInInfo);
        }

        // Here the gift, discount and deduction badges are all driven by the favorite, while
        // bindRoute keeps the deduction badge hidden.
        giftTag.setVisibility(favor.hasBuyPresent ? View.VISIBLE : View.GONE);// 有礼
        discountTag.setVisibility(favor.isPromotionFlag() ? View.VISIBLE : View.GONE);// 折扣
        deductionTag.setVisibility(favor.canDeduction ? View.VISIBLE : View.GONE);// 门市礼金
        seckillTag.setVisibility(View.GONE);//'秒'标签

        if (TextUtils.equals(favor.routeDataFrom, "SECKILL")) {
            seckillTag.setVisibility(View.VISIBLE);
            seckillTag.setText("秒");
        } else if (TextUtils.equals(favor.getRouteDataFrom(), "TUANGOU")) {
            seckillTag.setVisibility(View.VISIBLE);
            seckillTag.setText("团");
        }

        // Both branches set the cash-back layout, so this block does not depend on an earlier
        // reset.
        if (favor.getCashBack() > 0) {
            cashbackLayout.setVisibility(View.VISIBLE);
            backMoney.setText("¥" + StringUtils.formatPrice("" + favor.cashBack));
        } else {
            cashbackLayout.setVisibility(View.GONE);
        }

        tagOne.setVisibility(View.GONE);
        tagTwo.setVisibility(View.GONE);
        if (favor.getTagNames() != null && favor.getTagNames().size() > 0) {
            if (favor.getTagNames().size() >= 2) {
                tagOne.setText(favor.getTagNames().get(0));
                tagTwo.setText(favor.getTagNames().get(1));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.VISIBLE);
            } else {
                tagOne.setText(favor.getTagNames().get(0));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.GONE);
            }
        }

        // For favorites, the route type, not a product type, fills the recommended-goods label.
        if(!StringUtils.isEmpty(favor.getRouteType())){
            recommendGoods.setText(favor.getRouteType());
            recommendGoodsLayout.setVisibility(View.VISIBLE);
        } else {
            recommendGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the row created by createView, or null if createView has not run.
     */
    public View getView()
    {
        return itemView;
    }
}
