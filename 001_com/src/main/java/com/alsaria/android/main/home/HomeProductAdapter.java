/*
 * Binds product cards for a home-page section, giving even and odd positions mirrored margins as
 * in a two-column grid. Each card shows a title, a styled price, type tags, a tag strip for place
 * items, a satisfaction line and a Glide-loaded image. Because holders are recycled, convert
 * resets every view it touches on each bind. A click opens the product through ProductRouter and
 * then tracks it through the helper set by setCmHelper, together with sectionIndex and the
 * position.
 */
package com.alsaria.android.main.home;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.ProductRouter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.RVViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.main.R;
import com.alsaria.android.main.home.biz.HomeCmHelper;

/**
 *首页产品
 */
public class HomeProductAdapter extends BaseRVAdapter<CrumbInfoModel.Info> {
    /**
     * This is the zero-based section number, set by the owner. It is used only in click tracking,
     * where 0 is sent as "001".
     */
    public int sectionIndex = 0;

    /**
     * Both margins are converted to pixels once, when the adapter is built: 10dp for outer edges
     * and 5dp for the inner side.
     */
    private int outerMargin = DisplayUtils.dpToPx(10);
    private int innerMargin = DisplayUtils.dpToPx(5);
    private HomeCmHelper cmHelper;

    public HomeProductAdapter(Context context) {
        super(context, R.layout.main_layout_home_list_item);
    }

    @Override
    public void convert(final RVViewHolder viewHolder, final int position, final CrumbInfoModel.Info item) {
        ConstraintLayout clRoot = (ConstraintLayout) viewHolder.getView(R.id.cl_root);
        // The cast requires cl_root's parent in the item layout to be a FrameLayout; any other
        // parent type makes the cast fail.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clRoot.getLayoutParams();
        // Even positions get 10dp on the left and 5dp on the right, and odd positions get the
        // mirror. Two neighbours therefore share a 10dp gap, matching the outer edges. The top
        // margin is 10dp and the bottom margin is 0.
        if (position % 2 == 0) {
            lp.setMargins(outerMargin, outerMargin, innerMargin, 0);
        } else {
            lp.setMargins(innerMargin, outerMargin, outerMargin, 0);
        }
        clRoot.setLayoutParams(lp);
        View convertView = viewHolder.getConvertView();
        // The background must be cleared for all later positions. Otherwise a view recycled from
        // the first two positions would keep the gradient.
        if (position == 0 || position == 1) {
            convertView.setBackgroundResource(R.drawable.main_home_product_item_gradient_bg);
        } else {
            convertView.setBackground(null);
        }
        viewHolder.setText(R.id.tv_title, item.getTitle());

        String price = item.getPrice();
        TextView tvPrice = (TextView) viewHolder.getView(R.id.tv_price);
        // A price of "399" becomes "¥399起" before styling. An empty price hides the view as
        // INVISIBLE, which keeps its space in the layout.
        if (!StringUtils.isEmpty(price)) {
            tvPrice.setVisibility(View.VISIBLE);
            price = "¥" + price + "起";
            setPriceText(context, tvPrice, price);
        } else {
            tvPrice.setVisibility(View.INVISIBLE);
        }
        bindTagViews((TextView) viewHolder.getView(R.id.tv_tag_left), (TextView) viewHolder.getView(R.id.tv_tag_right), item);
        // Place items get a one-line title plus the tag strip; all other items hide the strip and
        // use two lines. Both branches set the line count because holders are reused.
        if ("place".equals(item.getType())) {
            ((TextView) viewHolder.getView(R.id.tv_title)).setLines(1);
            bindTags((LinearLayout) viewHolder.getView(R.id.ll_tags), item.tagNames);
        } else {
            viewHolder.getView(R.id.ll_tags).setVisibility(View.GONE);
            ((TextView) viewHolder.getView(R.id.tv_title)).setLines(2);
        }
        // The text is set even when back_word2 is empty, but the view is visible only when it is
        // non-empty.
        viewHolder.setText(R.id.tv_comment, item.getBack_word2() + "满意")
                .setVisible(R.id.tv_comment, !StringUtils.isEmpty(item.getBack_word2()));
        ImageView iv = (ImageView) viewHolder.getView(R.id.iv_icon);
        // The same drawable serves as placeholder and error image. RESULT caches the transformed
        // bitmap on disk rather than the source.
        Glide.with(context).load(item.getLarge_image())
                .asBitmap()
                .placeholder(R.drawable.comm_yyp_loading)
                .error(R.drawable.comm_yyp_loading)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(iv));
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductRouter.open(context, item);
                // The position is sent 1-based. For example, the third card in section 0 sends
                // "001" and "3".
                cmHelper.trackClick("M区", String.format("%03d", sectionIndex + 1), "" + (position + 1), "" + item.getObject_id());
            }
        });
    }

    /**
     * The product type string is checked before the place type, so a place item whose type string
     * is a group or free tour gets that tag instead. Every branch sets visibility on both views
     * because holders are reused. The hotel branch matches any type string containing "酒" and
     * shows the whole string as the tag.
     */
    private void bindTagViews(TextView tvLeft, TextView tvRight, CrumbInfoModel.Info item) {
        tvLeft.setVisibility(View.VISIBLE);
        String productTypeStr = item.getProductTypeStr();
        if ("跟团游".equals(productTypeStr)) {
            tvLeft.setText("跟团游");
            tvLeft.setBackgroundResource(R.drawable.main_home_tag_group_tour);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(item.getCityName() + "出发");
            tvRight.setBackgroundResource(R.drawable.main_icon_home_tag_right);
        } else if ("自由行".equals(productTypeStr)) {
            tvLeft.setText("自由行");
            tvLeft.setBackgroundResource(R.drawable.main_home_tag_free_tour);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(item.getCityName() + "出发");
            tvRight.setBackgroundResource(R.drawable.main_icon_home_tag_right);
        } else if ("place".equals(item.getType())) {
            if (item.orderTodayAble) {
                tvLeft.setText("今日订");
                tvLeft.setBackgroundResource(R.drawable.main_icon_home_tag_right_cornerleft);
                tvLeft.setVisibility(View.VISIBLE);
            } else {
                tvLeft.setVisibility(View.INVISIBLE);
            }
            tvRight.setVisibility(View.INVISIBLE);
        } else if (!TextUtils.isEmpty(productTypeStr) && productTypeStr.contains("酒")) {
            tvLeft.setText(productTypeStr);
            tvLeft.setBackgroundResource(R.drawable.main_home_tag_nearby_single);
            tvRight.setText(null);
            tvRight.setVisibility(View.INVISIBLE);
        } else {
            tvLeft.setVisibility(View.INVISIBLE);
            tvRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Old tag views are removed before new ones are added, because the container is reused. A null
     * or empty array leaves the container visible but empty. Each tag is inflated with the
     * container as parent but unattached, then added.
     */
    private void bindTags(LinearLayout tagContainer, String[] tags) {
        tagContainer.setVisibility(View.VISIBLE);
        tagContainer.removeAllViews();
        if (tags != null && tags.length > 0) {
            for (String tag : tags) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.main_layout_home_product_tag, tagContainer, false);
                tv.setText(tag);
                tagContainer.addView(tv);
            }
        }
    }

    /**
     * 设置价格字体格式
     */
    private void setPriceText(Context context, TextView tvPrice, String st) {
        // For "¥399起" (length 5), index 0 and index 4 get 12dip, indices 1 to 3 get 16dip, and
        // index 4 is also grayed. This needs at least two characters, which convert guarantees by
        // adding ¥ and 起.
        SpannableString msp = SpannableString.valueOf(st);
        msp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//第一个符号起到后面字体格式缩小处理
        msp.setSpan(new AbsoluteSizeSpan(12, true), st.length() - 1, st.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//最后一个中文：起
        msp.setSpan(new AbsoluteSizeSpan(16, true), 1, st.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_999999)), st.length() - 1, st.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (tvPrice != null) {
            tvPrice.setText(msp);
        }
    }

    /**
     * This must be called before any card is clicked, because onClick calls cmHelper directly.
     */
    public void setCmHelper(HomeCmHelper cmHelper) {
        this.cmHelper = cmHelper;
    }
}
