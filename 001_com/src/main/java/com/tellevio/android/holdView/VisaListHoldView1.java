/*
 * Builds and fills one row of a visa product list from either a VisaDetail.VisaData item or a
 * FavoriteData entry. inflate5 stores the context, caches the row's views and tags the root with
 * this holder. bindVisa or bindFavorite must come after it, because both use the cached views and
 * the stored context for the currency string. Both binders first hide the rebate label and amount,
 * then show them again only for a positive mobileRebate. bindVisa leaves a field unchanged when
 * its value is empty, while bindFavorite blanks or hides it.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.bean.visa.VisaDetail;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 签证管理器
 * */
public class VisaListHoldView1 {
    private Context context;
    private ImageView image;

    private TextView title;
    private TextView address;
    private TextView time;
    private TextView deposit;

    private TextView cashback;
    private TextView refund;

    private TextView newMoney;
    private TextView visaReturnMoney;

    public VisaListHoldView1() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public View inflate5(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.visa_list_item, null);
        image = (ImageView) view.findViewById(R.id.visa_list_item_image);
        title = (TextView) view.findViewById(R.id.visa_list_item_title);
        address = (TextView) view.findViewById(R.id.visa_list_item_address);
        time = (TextView) view.findViewById(R.id.visa_list_item_time);
        deposit = (TextView) view.findViewById(R.id.visa_list_item_di);
        cashback = (TextView) view.findViewById(R.id.visa_list_item_hui);
        refund = (TextView) view.findViewById(R.id.visa_list_item_fan);
        newMoney = (TextView) view.findViewById(R.id.visa_list_newMoney);
        visaReturnMoney=(TextView) view.findViewById(R.id.visa_return_money);
        view.setTag(this);
        return view;
    }

    /**
     * item and item.map must be non-null. myOrFavorite chooses the price: "history" shows price,
     * and any other value, including null, shows dailyLowestPrice.
     */
    public void bindVisa(VisaDetail.VisaData item,String myOrFavorite) {
        title.setText(item.productName);
        refund.setVisibility(View.GONE);
        visaReturnMoney.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(item.map.visa_range)) {
            address.setText(item.map.visa_range);
        }

        if (!StringUtils.isEmpty(item.map.visa_ahead_days)) {
            time.setText("需要提前" + item.map.visa_ahead_days + "天预订");
        }

        // A null imageUrl skips loading, so a reused row keeps its previous image.
        if (item.imageUrl != null) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.displayImage(item.imageUrl, image, R.drawable.coverdefault_any);
        }

        if (myOrFavorite!=null&&"history".equals(myOrFavorite)) {
            if (!StringUtils.isEmpty(item.price)) {
                newMoney.setText(item.price);
            }
        } else {
            if (!StringUtils.isEmpty(item.dailyLowestPrice)) {
                newMoney.setText(item.dailyLowestPrice);
            }
        }

        // Integer.parseInt throws NumberFormatException for a non-integer rebate such as "5.5",
        // and a value of 0 or less keeps the rebate hidden. For "20", the amount shows the rmb
        // string resource followed by 20.
        if (!StringUtils.isEmpty(item.mobileRebate) && Integer.parseInt(item.mobileRebate) > 0) {
            refund.setVisibility(View.VISIBLE);
            visaReturnMoney.setVisibility(View.VISIBLE);
            visaReturnMoney.setText(context.getString(R.string.rmb) + item.mobileRebate);
        }
    }

    /**
     * A null item only hides the rebate views and leaves every other field as it was.
     */
    public void bindFavorite(FavoriteData item) {
        LogUtil.log("VisaListHoldView1 fillFavoriteVisa item:" + item);
        visaReturnMoney.setVisibility(View.GONE);
        refund.setVisibility(View.GONE);
        if (item != null) {
            String url = null;
            if (!StringUtils.isEmpty(item.objectImageUrl)) {
                url = item.objectImageUrl;
            }
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Called even when url is null, with coverdefault_170 as the placeholder. bindVisa
            // instead skips a null imageUrl and uses coverdefault_any.
            ImageLoader.displayImage(url, image, R.drawable.coverdefault_170);

            if (!StringUtils.isEmpty(item.objectName)) {
                title.setText(item.objectName);
            } else {
                title.setText("");
            }

            if (!StringUtils.isEmpty(item.visaRange)) {
                address.setText(item.visaRange);
                address.setVisibility(View.VISIBLE);
            } else {
                // Here an empty value hides address or time instead of blanking it.
                address.setVisibility(View.GONE);
            }

            // For example, visaAheadDays 7 shows (需提前7天预订).
            if (!StringUtils.isEmpty(item.visaAheadDays)) {
                time.setText("(需提前" + item.visaAheadDays + "天预订)");
                time.setVisibility(View.VISIBLE);
            } else {
                time.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(item.sellPriceYuan)) {
                newMoney.setText(item.sellPriceYuan);
            } else {
                newMoney.setText("");
            }
            // Same rebate rule as bindVisa, except the value is parsed with
            // ArithmeticUtils.parseInt.
            if (!StringUtils.isEmpty(item.mobileRebate) && ArithmeticUtils.parseInt(item.mobileRebate) > 0) {
                refund.setVisibility(View.VISIBLE);
                visaReturnMoney.setVisibility(View.VISIBLE);
                visaReturnMoney.setText(context.getString(R.string.rmb) + item.mobileRebate);
            }

        }
    }

}
