/*
 * Builds and fills one list row for a holiday route result. createView inflates the row layout,
 * stores its child views in fields and tags the root view with this holder so the same row can be
 * reused. bind, which needs createView to have run first, copies one RopRouteSearchBean into those
 * views. It resets every optional label and block on each call, so a reused row never keeps the
 * previous item's state. As its last step it posts a check that hides the second tag when it runs
 * into the labels view.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.nearby.beans.RopRouteSearchBean;

public class HolidayListHolder {

    private TextView title;
    private TextView recommendGoods;
    private TextView routeText;
    private TextView newMoney;
    private TextView backMoney;
    private TextView tagOne;
    private TextView tagTwo;
    private LinearLayout cashbackLayout;
    private LinearLayout recommendLayout;
    private TextView miaoLabel;
    private TextView zengLabel;
    private TextView diLabel;
    private TextView huiLabel;
    private TextView topic;
    private ImageView image;
    private View itemView;
    private View dividerLine;
    /**
     * Container of the small badge labels; its left edge is the limit that tagTwo must stay clear
     * of.
     */
    private View labels;

    public View createView(Context context) {
        // A null parent means the row root gets no layout params from a parent at inflate time;
        // the list assigns them when it adds the row.
        itemView = LayoutInflater.from(context).inflate(R.layout.holiday_list_item, null);
        image = (ImageView) itemView.findViewById(R.id.holiday_list_image);
        labels = itemView.findViewById(R.id.labels);
        title = (TextView) itemView.findViewById(R.id.holiday_list_title);
        newMoney = (TextView) itemView.findViewById(R.id.holiday_list_newMoney);

        routeText = (TextView) itemView.findViewById(R.id.holiday_list_rout);
        tagOne = (TextView) itemView.findViewById(R.id.holiday_tag_one);
        tagTwo = (TextView) itemView.findViewById(R.id.holiday_tag_two);
        cashbackLayout = (LinearLayout) itemView.findViewById(R.id.cashback_layout);
        backMoney = (TextView) itemView.findViewById(R.id.holiday_book_backMoney);
        zengLabel = (TextView) itemView.findViewById(R.id.holiday_zeng);
        huiLabel = (TextView) itemView.findViewById(R.id.holiday_hui);
        diLabel = (TextView) itemView.findViewById(R.id.holiday_di);
        miaoLabel = (TextView) itemView.findViewById(R.id.holiday_miao);
        topic = (TextView) itemView.findViewById(R.id.tv_item_topic);
        recommendGoods = (TextView) itemView.findViewById(R.id.tv_recommend_goods);
        recommendLayout = (LinearLayout) itemView.findViewById(R.id.recommend_goods_layout);
        View recommendGoodsHint = itemView.findViewById(R.id.recommend_goods_hint);
        // The hint is hidden once here, and bind never shows it again.
        recommendGoodsHint.setVisibility(View.GONE);
        dividerLine = itemView.findViewById(R.id.divider_line);
        // Tagging the root with the holder lets an adapter get the holder back from a recycled
        // view through getTag instead of calling findViewById again.
        itemView.setTag(this);
        return itemView;
    }

    /**
     * Needs createView first, since every view field is null before then.
     */
    public void bind(final RopRouteSearchBean bean) {

        String picAddress = bean.getMiddleImage();
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.display(picAddress, image, R.drawable.comm_coverdefault_170);

        title.setText(bean.getProductName());
        newMoney.setText(bean.getSellPrice());
        topic.setText(bean.getTopic());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the route line rather
        // than showing a blank row.
        if (!TextUtils.isEmpty(bean.getCheckInInfo())) {
            routeText.setText(bean.getCheckInInfo());
            routeText.setVisibility(View.VISIBLE);
        } else {
            routeText.setVisibility(View.GONE);
        }
        zengLabel.setVisibility(bean.isHasBuyPresent() ?View.VISIBLE:View.GONE);
        // These labels are reset to GONE first; the checks below then turn on only the ones this
        // bean needs.
        huiLabel.setVisibility(View.GONE);
        diLabel.setVisibility(View.GONE);
        cashbackLayout.setVisibility(View.GONE);
        miaoLabel.setVisibility(View.GONE);
        // SECKILL and TUANGOU both show the same label text; any other source, null included,
        // leaves the label hidden.
        if (TextUtils.equals(bean.getRouteDataFrom(), "SECKILL")) {
            miaoLabel.setVisibility(View.VISIBLE);
            miaoLabel.setText("特");
        } else if (TextUtils.equals(bean.getRouteDataFrom(), "TUANGOU")) {
            miaoLabel.setVisibility(View.VISIBLE);
            miaoLabel.setText("特");
        }

        // Zero or a negative cash back keeps the block hidden. With 15, the string "15" goes
        // through StringUtils.formatPrice and gets the ¥ prefix.
        if (bean.getCashBack() > 0) {
            cashbackLayout.setVisibility(View.VISIBLE);
            backMoney.setText("¥" + StringUtils.formatPrice(bean.getCashBack() + ""));
        }
        if (bean.isPromotionFlag()) {
            huiLabel.setVisibility(View.VISIBLE);
        } else {
            huiLabel.setVisibility(View.GONE);
        }

        // Both tags are cleared before the branch, so a null or empty tag list leaves neither tag
        // visible.
        tagOne.setVisibility(View.GONE);
        tagTwo.setVisibility(View.GONE);
        if (bean.getTagNames() != null && bean.getTagNames().size() > 0) {
            // With two or more names only the first two are shown and the rest are dropped; with
            // one name only tagOne is shown.
            if (bean.getTagNames().size() >= 2) {
                tagOne.setText(bean.getTagNames().get(0));
                tagTwo.setText(bean.getTagNames().get(1));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.VISIBLE);
            } else {
                tagOne.setText(bean.getTagNames().get(0));
                tagOne.setVisibility(View.VISIBLE);
                tagTwo.setVisibility(View.GONE);
            }
        }

        // commentGood is only logged; the row never displays it.
        AppLogger.logInfo("HolidayListHoldView commentGood :" + bean.getCommentGood());

        // A null or empty product type hides the whole recommend block.
        if (!StringUtils.isEmpty(bean.getProductType())) {
            recommendGoods.setText(bean.getProductType());
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        // This runs last so the overlap check sees tagTwo's final visibility for this bean.
        hideOverlappingTag();
    }

    // 标签重叠时隐藏第二个标签
    private void hideOverlappingTag() {
        // post defers the check to a later pass of the UI thread's queue, after the pending
        // layout, when screen positions and measured widths exist.
        if (tagTwo.getVisibility() == View.VISIBLE) {
            tagTwo.post(new Runnable() {

                @Override
                public void run() {
                    // tagTwo is hidden when its right edge reaches the labels' left edge. A later
                    // bind may have hidden it already; it stays hidden then.
                    if (tagTwo.getVisibility() == View.VISIBLE && isOverlapping(tagTwo, labels)) {
                        tagTwo.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    // 判断两个view是否有重叠
    private boolean isOverlapping(View view1, View view2) {

        int[] local1 = new int[2];
        int[] local2 = new int[2];

        view1.getLocationOnScreen(local1);
        view2.getLocationOnScreen(local2);

        // Only view1's right edge and view2's left edge are compared, so the test assumes view1
        // sits to the left. At x=300 with width 80 the right edge is 380; against labels at x=370
        // the result is true.
        int rightX1 = local1[0] + view1.getMeasuredWidth();
        int rightX2 = local2[0];

        // A zero on either edge, as for an unmeasured or off-screen view, gives false, so tagTwo
        // stays visible.
        return rightX1 >= rightX2 && rightX1 != 0 && rightX2 != 0;
    }

}
