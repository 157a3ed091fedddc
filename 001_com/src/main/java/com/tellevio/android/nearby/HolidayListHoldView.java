/*
 * Holds the child views of one holiday route row and fills them from a RopRouteSearchBean.
 * createView inflates the layout, caches each child and stores the holder as the row's tag; bind
 * is then called on the same instance for each route shown. Because rows are recycled, bind first
 * hides the optional badges and tags, then shows only those the route qualifies for. After layout,
 * the second tag is hidden if its right edge reaches the labels view.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.RopRouteSearchBean;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;

public class HolidayListHoldView {

    /**
     * Root row view, assigned in createView.
     */
    private View itemView;
    //列表图
    private ImageView image;
    //商品名称
    private TextView title;
    //价格
    private TextView newMoney;
    //入住信息
    private TextView routeText;
    //赠
    private TextView zengText;
    //会
    private TextView huiText;
    //地
    private TextView diText;
    //秒
    private TextView miaoText;
    //商品标签
    private TextView tagOne, tagTwo;
    //返现易购 返现
    private LinearLayout cashbackLayout;
    private TextView backMoney;
    private View labelsView, dividerView;
    private TextView topicText, recommendGoods;
    private LinearLayout recommendLayout;

    public View createView(Context context) {
        itemView = LayoutInflater.from(context).inflate(R.layout.holiday_list_item, null);
        image = (ImageView) itemView.findViewById(R.id.holiday_list_image);
        labelsView = itemView.findViewById(R.id.labels);
        title = (TextView) itemView.findViewById(R.id.holiday_list_title);
        newMoney = (TextView) itemView.findViewById(R.id.holiday_list_newMoney);
        routeText = (TextView) itemView.findViewById(R.id.holiday_list_rout);
        tagOne = (TextView) itemView.findViewById(R.id.holiday_tag_one);
        tagTwo = (TextView) itemView.findViewById(R.id.holiday_tag_two);
        cashbackLayout = (LinearLayout) itemView.findViewById(R.id.cashback_layout);
        backMoney = (TextView) itemView.findViewById(R.id.holiday_book_backMoney);
        zengText = (TextView) itemView.findViewById(R.id.holiday_zeng);
        huiText = (TextView) itemView.findViewById(R.id.holiday_hui);
        diText = (TextView) itemView.findViewById(R.id.holiday_di);
        miaoText = (TextView) itemView.findViewById(R.id.holiday_miao);
        topicText = (TextView) itemView.findViewById(R.id.tv_item_topic);
        recommendGoods = (TextView) itemView.findViewById(R.id.tv_recommend_goods);
        recommendLayout = (LinearLayout) itemView.findViewById(R.id.recommend_goods_layout);
        // The recommend hint is hidden once here and never changed by bind.
        itemView.findViewById(R.id.recommend_goods_hint).setVisibility(View.GONE);
        dividerView = itemView.findViewById(R.id.divider_line);
        // HolidayListAdapter uses this tag to get the holder back when the row is recycled.
        itemView.setTag(this);
        return itemView;
    }

    public void bind(RopRouteSearchBean route) {
        //列表图片
        String listImg = route.getMiddleImage();
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default cover drawable is shown when no image is loaded.
        ImageLoader.displayImage(listImg, image, Integer.valueOf(R.drawable.comm_coverdefault_170));
        title.setText(route.getProductName());
        newMoney.setText(route.getSellPrice());
        topicText.setText(route.getTopic());
        // Empty check-in text collapses the view so no blank line is left in the row.
        if (TextUtils.isEmpty(route.getCheckInInfo())) {
            routeText.setVisibility(View.GONE);
        } else {
            routeText.setText(route.getCheckInInfo());
            routeText.setVisibility(View.VISIBLE);
        }
        // The badges are reset before the route's flags are applied, so a recycled row cannot keep
        // badges from the previous route.
        zengText.setVisibility(route.isHasBuyPresent() ? View.VISIBLE : View.GONE);
        huiText.setVisibility(View.GONE);
        diText.setVisibility(View.GONE);
        cashbackLayout.setVisibility(View.GONE);
        miaoText.setVisibility(View.GONE);
        // Both special sources get the same one-character label; any other source, null included,
        // leaves it hidden.
        if (TextUtils.equals(route.getRouteDataFrom(), "SECKILL")) {
            miaoText.setVisibility(View.VISIBLE);
            miaoText.setText("特");
        } else if (TextUtils.equals(route.getRouteDataFrom(), "TUANGOU")) {
            miaoText.setVisibility(View.VISIBLE);
            //是否团购或秒杀跟团游标签
            miaoText.setText("特");
        }
        // Cash back shows only for positive amounts; for example 12 becomes "¥" followed by
        // formatAmount("12").
        if (route.getCashBack() > 0) {
            //返现易购的返现
            cashbackLayout.setVisibility(View.VISIBLE);
            backMoney.setText("¥" + StringUtils.formatAmount("" + route.getCashBack()));
        }
        if (route.isPromotionFlag()) {
            huiText.setVisibility(View.VISIBLE);
        } else {
            huiText.setVisibility(View.GONE);
        }
        // 标签
        tagOne.setVisibility(View.GONE);
        tagTwo.setVisibility(View.GONE);
        // At most two tags are shown. Three names show the first two, one name shows only tagOne,
        // and a null or empty list shows none.
        if (route.getTagNames() != null && route.getTagNames().size() > 0) {
            if (route.getTagNames().size() >= 2) {
                tagOne.setText(route.getTagNames().get(0));
                tagTwo.setText(route.getTagNames().get(1));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.VISIBLE);
            } else {
                tagOne.setText(route.getTagNames().get(0));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.GONE);
            }
        }
        LogUtil.debug("HolidayListHoldView commentGood :" + route.getCommentGood());
        // A non-empty product type fills and shows the recommend row; otherwise the whole row
        // collapses.
        if (!StringUtils.isEmpty(route.getProductType())) {
            recommendGoods.setText(route.getProductType());
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        // This must run after the tags are set, because it only acts when tagTwo was made visible
        // above.
        adjustTagTwoVisibility();
    }

    private void adjustTagTwoVisibility() {
        // post delays the check until after the pending layout pass, when screen positions and
        // measured widths are available.
        if (tagTwo.getVisibility() == View.VISIBLE) {
            // 布局完成后根据tagTwo与labelsView的位置是否重叠决定是否显示tagTwo
            tagTwo.post(new Runnable() {
                @Override
                public void run() {
                    // A later bind may have hidden tagTwo; leave it hidden then.
                    if (tagTwo.getVisibility() == View.VISIBLE && isOverlapping(tagTwo, labelsView)) {
                        tagTwo.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * <pre>
     *  判断两个View是否会穿透
     * </pre>
     */
    private boolean isOverlapping(View view1, View view2) {
        // Only horizontal positions are compared: view1's right edge on screen against view2's
        // left edge. For example, view1 at x 100 with width 80 ends at 180, and view2 at x 170
        // gives 180 >= 170, so the result is true. A zero right edge or a zero left2 returns
        // false, so a view at x 0 never counts as overlapping.
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        view1.getLocationOnScreen(location1);
        view2.getLocationOnScreen(location2);
        final int right = location1[0] + view1.getMeasuredWidth();
        int left2 = location2[0];
        if (right >= left2 && right != 0 && left2 != 0) {
            return true;
        }
        return false;
    }


}
