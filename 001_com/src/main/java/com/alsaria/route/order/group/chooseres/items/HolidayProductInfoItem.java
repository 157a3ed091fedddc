/*
 * Builds the product header of the resource chooser from one ProductInfoData: the product name,
 * the travel date with its weekday and departure text, and the adult and child counts. The leading
 * part of each line is drawn darker and larger. ProductInfoBuilder hands the data to a new item,
 * and getRootView inflates the layout and fills it in a single pass.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;

/**
 * Product header: product name, travel date and participants.
 */
public class HolidayProductInfoItem extends BaseChooseResPresenter {

    public static class ProductInfoData {
        public String productName;
        public String date;
        public String departureInfo;
        public int adultCount;
        public int childCount;
    }

    /**
     * Set only by ProductInfoBuilder. When it is null, the header views keep their inflated
     * content.
     */
    private ProductInfoData info;

    private TextView productNameText;
    private TextView dateText;
    private TextView adultText;
    private TextView childText;

    public HolidayProductInfoItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_product_info;
    }

    @Override
    public View getRootView() {
        View root = inflateItemView();
        bindViews(root);
        return root;
    }

    @Override
    public void initViews() {
    }

    @Override
    public ViewGroup getContainer() {
        // The header goes straight into the host's container and has no inner container of its
        // own.
        return host.getContainerView();
    }

    private void bindViews(View root) {
        productNameText = (TextView) findChildView(root, R.id.tv_product_name);
        dateText = (TextView) findChildView(root, R.id.tv_date);
        adultText = (TextView) findChildView(root, R.id.tv_adult);
        childText = (TextView) findChildView(root, R.id.tv_child);

        // The views are looked up first, so the fields are assigned even when there is no data to
        // show.
        if (info == null) {
            return;
        }

        productNameText.setText(info.productName);

        // The same two span objects are reused for the date, adult and child texts.
        ForegroundColorSpan darkTextSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.color_333333));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);

        // Date + departure row
        String dateString = String.format("%s 星期%s %s",
                info.date, HolidayOrderUtils.getWeekdayName(info.date), info.departureInfo);
        SpannableStringBuilder dateBuilder = new SpannableStringBuilder(dateString);
        // The first 10 characters are styled, which fits a ten-character date such as yyyy-MM-dd.
        // The whole string must be at least 10 characters long, or setSpan throws.
        dateBuilder.setSpan(darkTextSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateBuilder.setSpan(sizeSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateText.setText(dateBuilder);

        // Adult count
        String adultString = String.format("%s 成人", info.adultCount);
        SpannableStringBuilder adultBuilder = new SpannableStringBuilder(adultString);
        // Only the digits are styled, e.g. a count of 12 gives the spans 0 to 2, covering just the
        // number.
        adultBuilder.setSpan(darkTextSpan, 0, String.valueOf(info.adultCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adultBuilder.setSpan(sizeSpan, 0, String.valueOf(info.adultCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adultText.setText(adultBuilder);

        // A child count of zero or less hides the child line instead of showing 0.
        if (info.childCount > 0) {
            String childString = String.format("%s 儿童", info.childCount);
            SpannableStringBuilder childBuilder = new SpannableStringBuilder(childString);
            childBuilder.setSpan(darkTextSpan, 0, String.valueOf(info.childCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            childBuilder.setSpan(sizeSpan, 0, String.valueOf(info.childCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            childText.setText(childBuilder);
        } else {
            childText.setVisibility(View.GONE);
        }
    }

    /** Fluent builder for this item. */
    public static class ProductInfoBuilder extends PresenterHost {

        private ProductInfoData data;

        public ProductInfoBuilder(ChooseResHostView host) {
            this.chooseView = host;
        }

        public ProductInfoBuilder setData(ProductInfoData data) {
            this.data = data;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        protected HolidayProductInfoItem bindPresenter() {
            HolidayProductInfoItem presenter = new HolidayProductInfoItem(chooseView);
            // The data object is passed by reference, so later changes to it by the caller are
            // seen by the item when it binds.
            presenter.info = data;
            return presenter;
        }
    }
}
