/*
 * Binds BaseSearchProductBean items into cards laid out in two columns. For each card, bind sets
 * margins by column and loads the image with Glide. It fills the category badges through
 * setTagViews and the tag chips through setTags. Then it sets the title and price, and for HOTEL
 * products a star bar or a star-level text. Several views have their visibility set on each call
 * so a recycled card does not keep values from the item it showed before.
 */
package com.alsaria.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.BaseSearchProductBean;
import com.alsaria.search.view.StarBarView;

public class NoDataSearchAdapter extends BaseRVAdapter<BaseSearchProductBean> {

    /**
     * Sizes in pixels: 10 dp at the outer edges and top, 5 dp on each side of the middle gap, so
     * two neighbouring cards end up 10 dp apart.
     */
    private int outerMargin = DisplayUtils.dpToPx(10);
    private int innerMargin = DisplayUtils.dpToPx(5);
    private Context context;

    public NoDataSearchAdapter(Context context) {
        super(context, R.layout.list_search_no_data_item);
        this.context = context;
    }

    @Override
    public void bind(CommonViewHolder holder, int position, BaseSearchProductBean bean) {
        ConstraintLayout clRoot = (ConstraintLayout) holder.findView(R.id.clRoot);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) clRoot.getLayoutParams();

        // Even positions get the wide margin on the left and odd ones on the right, matching a
        // two-column layout. For example, position 3 gets 5 dp left and 10 dp right.
        if (position % 2 == 0) {
            params.setMargins(outerMargin, outerMargin, innerMargin, 0);
        } else {
            params.setMargins(innerMargin, outerMargin, outerMargin, 0);
        }

        // Setting the params back makes the view take the changed margins on its next layout pass.
        clRoot.setLayoutParams(params);
        // Placeholder and error use the same loading image, so a failed load looks the same as one
        // still in progress.
        Glide.with(context)
                .load(bean.imageUrl)
                .placeholder(R.drawable.comm_yyp_loading)
                .error(R.drawable.comm_yyp_loading)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .into((ImageView) holder.findView(R.id.hcrivBg));

        // Badges are set before the title so the type-dependent badge layout is ready whatever the
        // product type.
        setTagViews((TextView) holder.findView(R.id.tvTagLeft), (TextView) holder.findView(R.id.tvTagRight), bean);
        TextView tvNoDataTitle = (TextView) holder.findView(R.id.tvNoDataTitle);
        tvNoDataTitle.setText(bean.productName);
        // Reset to two lines on every bind because hotel cards lower it to one below and cards are
        // recycled.
        tvNoDataTitle.setMaxLines(2);
        FlowLayout flNoDataTags = (FlowLayout) holder.findView(R.id.flNoDataTags);

        if (bean.tagNames != null && bean.tagNames.length > 0) {
            setTags(flNoDataTags, bean.tagNames);
        } else {
            flNoDataTags.setVisibility(View.GONE);
        }

        if (bean.subjectNames != null && bean.subjectNames.length > 0) {
            setTags(flNoDataTags, bean.subjectNames);
        } else {
            flNoDataTags.setVisibility(View.GONE);
        }

        // Concatenation turns sellPrice into text, which TextSpanHelper then formats into
        // tvNoDataPrice.
        String priceStr = "" + bean.sellPrice + "";
        TextSpanHelper.getInstance().setEdgeSizesAndColor(context, (TextView) holder.findView(R.id.tvNoDataPrice), priceStr);
        // The star row starts hidden on every bind and is shown again only for hotels with a star
        // count or a star-level text.
        holder.setVisible(R.id.rlStarType, false);

        // Hotel titles are cut to one line to leave room for the star row. Other products keep the
        // two lines set above.
        if ("HOTEL".equals(bean.productType)) {
            tvNoDataTitle.setMaxLines(1);
            StarBarView sbvStar = (StarBarView) holder.findView(R.id.sbvStar);

            // A nonzero starNum wins over starLevel: the bar shows that many stars, touch is off
            // so it cannot be changed, and the text label is hidden.
            if (bean.starNum != 0) {
                holder.setVisible(R.id.rlStarType, true);
                sbvStar.setVisibility(View.VISIBLE);
                sbvStar.setTouchEnabled(false);
                sbvStar.setStarCount(bean.starNum);
                holder.setVisible(R.id.tvHotelType, false);
            } else {
                // Without a star count, the label shows starLevel only when it is non-empty.
                // Otherwise the whole star row stays hidden.
                if (!TextUtils.isEmpty(bean.starLevel)) {
                    holder.setVisible(R.id.rlStarType, true);
                    holder.setText(R.id.tvHotelType, bean.starLevel);
                    holder.setVisible(R.id.tvHotelType, true);
                }
                sbvStar.setVisibility(View.GONE);
            }
        } else {
            // Non-hotel cards hide both star widgets directly, since a recycled hotel card may
            // have made them visible.
            holder.setVisible(R.id.tvHotelType, false);
            holder.setVisible(R.id.sbvStar, false);
        }
    }

    /**
     * The left badge always shows categoryName. Its background, and whether the right badge shows,
     * depend on productType: TICKET splits on todayOrderableFlag, HOTEL uses a single badge, and
     * ROUTE branches on categoryName. Other product types leave both backgrounds and the right
     * badge's visibility as the view last had them.
     */
    private void setTagViews(TextView leftTag, TextView rightTag, BaseSearchProductBean bean) {
        leftTag.setVisibility(View.VISIBLE);
        String bigType = bean.productType;
        String smallType = bean.categoryName;
        leftTag.setText(smallType);

        if ("TICKET".equals(bigType)) {

            // Orderable-today tickets get their own left background plus a visible right badge.
            // Other tickets hide the right badge.
            if (bean.todayOrderableFlag)// 当日可订
            {
                leftTag.setBackgroundResource(R.drawable.no_data_tag_ticket_today_able_ic);
                rightTag.setVisibility(View.VISIBLE);
                rightTag.setBackgroundResource(R.drawable.no_data_tag_right_ic);
                rightTag.setText("");
            } else {
                leftTag.setBackgroundResource(R.drawable.no_data_tag_ticket_ic);
                rightTag.setVisibility(View.GONE);
            }
        } else if ("HOTEL".equals(bigType)) {
            leftTag.setBackgroundResource(R.drawable.no_data_tag_nearby_single_ic);
            rightTag.setVisibility(View.GONE);
        } else if ("ROUTE".equals(bigType)) {

            // categoryName is compared against fixed strings in order and the first match wins.
            // The match decides the left background and whether the right badge shows
            // firstDistrictName.
            if ("".equals(smallType))
            {

                leftTag.setBackgroundResource(R.drawable.no_data_tag_group_tour_ic);
                rightTag.setVisibility(View.VISIBLE);
                rightTag.setText(bean.firstDistrictName + "");
                rightTag.setBackgroundResource(R.drawable.no_data_tag_right_ic);
            } else if ("".equals(smallType))
            {
                leftTag.setBackgroundResource(R.drawable.no_data_tag_right_cornerleft_ic);
                rightTag.setVisibility(View.GONE);
            } else if ("".equals(smallType) ||
                    "".equals(smallType)) {

                leftTag.setText("");
                leftTag.setBackgroundResource(R.drawable.no_data_tag_free_tour_ic);
                rightTag.setVisibility(View.VISIBLE);
                rightTag.setText(bean.firstDistrictName + "");
                rightTag.setBackgroundResource(R.drawable.no_data_tag_right_ic);
            } else
            {
                // The last branch changes the badges only when categoryName contains the given
                // text. Otherwise it leaves them unchanged.
                if (smallType.contains("")) {
                    leftTag.setBackgroundResource(R.drawable.no_data_tag_nearby_single_ic);
                    rightTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the layout, then inflates one chip per string. View.inflate with a root attaches the
     * chip and returns the root, so the new chip is read back as the last child.
     */
    private void setTags(FlowLayout flTags, String[] strings) {
        flTags.setVisibility(View.VISIBLE);
        flTags.removeAllViews();

        for (String tag : strings) {
            View.inflate(context, R.layout.no_data_product_tag, flTags);
            TextView tvTag = (TextView) flTags.getChildAt(flTags.getChildCount() - 1);
            tvTag.setText(tag);
        }
    }
}
