/*
 * Pages through QR code tickets in a pager, one flippable card per item with a front and a back
 * face. setItems builds and binds every card up front, so instantiateItem only attaches a prebuilt
 * view and destroyItem only detaches it. setPrimaryItem tracks the page on screen and hands its
 * card to the CustomPager, and getCurrentItem exposes that page's model. bindItem fills both faces
 * from one QRCodeItemModel and hides each row whose source field is empty.
 */
package com.tellevio.android.mine.qrcode.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.mine.qrcode.bean.QRCodeItemModel;
import com.tellevio.android.view.TwoSideView;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class QRCodeDetailCodeAdapter extends PagerAdapter {

    /**
     * Cards held at the same indexes as items; the whole list is rebuilt on each setItems call.
     */
    private List<TwoSideView> views;
    private List<QRCodeItemModel> items;
    /**
     * -1 means no page has been made primary yet, so the first setPrimaryItem call always binds.
     */
    private int currentPosition = -1;
    Activity activity;
    private QRCodeItemModel currentItem;

    public QRCodeDetailCodeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list is ignored and leaves the previous items and cards in place; an empty list
     * clears both, and getCount then returns 0.
     */
    public void setItems(List<QRCodeItemModel> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        views = new ArrayList<TwoSideView>();
        if (this.items != null) {
            for (QRCodeItemModel model : this.items) {
                TwoSideView twoSideView = new TwoSideView(activity, 1000);
                // Both faces are inflated into the same TwoSideView, foreground first and then
                // background, so bindItem can find the widgets of either face by id on that one
                // view.
                View.inflate(activity, R.layout.qrcode_foreground_layout, twoSideView);
                View.inflate(activity, R.layout.qrcode_background_layout, twoSideView);
                twoSideView.startAnimations();
                bindItem(twoSideView, model);
                views.add(twoSideView);
            }
        }
        // Makes the pager recount and re-instantiate its pages after the lists are swapped.
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        // The page key is the card view itself, because instantiateItem returns the view.
        return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // A prebuilt card can still be attached from an earlier instantiation. Removing it from
        // the container's parent and from the container first avoids adding a view that already
        // has a parent, which Android rejects with IllegalStateException.
        ViewGroup vp = (ViewGroup) container.getParent();
        TwoSideView view = views.get(position);
        if (vp != null) {
            vp.removeView(view);
        }
        container.removeView(view);

        container.addView(view, 0);

        return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the card; it stays in views and is reattached if the page comes back.
        container.removeView((View) object);
    }

    @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs only on a page change, so repeated calls for the same page do not rebind the pager.
        if (position != currentPosition) {
            // currentItem is updated before the null check, so it can point at the new page while
            // currentPosition still holds the old one.
            currentItem = items.get(position);
            TwoSideView fragment = (TwoSideView) object;
            // The cast ties this adapter to a CustomPager; any other container throws
            // ClassCastException here.
            CustomPager pager = (CustomPager) container;
            if (fragment != null) {
                currentPosition = position;
                pager.bindView(fragment);
            }
        }
    }

    public QRCodeItemModel getCurrentItem() {
        return currentItem;
    }

    /**
     * Fills both faces of one card. Every optional field has a branch that sets visibility both
     * ways: hidden when StringUtils reports the field empty, shown and filled otherwise.
     */
    private void bindItem(TwoSideView twoSideView, QRCodeItemModel item) {
        TextView qrcode_detail_orderid = (TextView) twoSideView.findViewById(R.id.qrcode_detail_orderid);
        // front
        TextView qrcode_ticket_title = (TextView) twoSideView.findViewById(R.id.qrcode_ticket_title);
        TextView qrcode_ticket_title_child = (TextView) twoSideView.findViewById(R.id.qrcode_ticket_title_child);
        TextView qrcode_detail_addcode = (TextView) twoSideView.findViewById(R.id.qrcode_detail_addcode);
        ImageView qrcode_detail_image = (ImageView) twoSideView.findViewById(R.id.qrcode_detail_image);
        TextView enter_amount = (TextView) twoSideView.findViewById(R.id.enter_amount);

        TextView qrcode_ticket_times = (TextView) twoSideView.findViewById(R.id.qrcode_ticket_times);
        TextView get_ticket_address = (TextView) twoSideView.findViewById(R.id.get_ticket_address);
        View look_ticket_address = (View) twoSideView.findViewById(R.id.look_ticket_address);

        TextView qrcode_detail_idcards = (TextView) twoSideView.findViewById(R.id.qrcode_detail_idcards);
        TextView qrcode_detail_times = (TextView) twoSideView.findViewById(R.id.qrcode_detail_times);
        TextView unvalid_time = (TextView) twoSideView.findViewById(R.id.unvalid_time);
        DisplayUtils.setText(qrcode_detail_orderid, "订单号：" + item.orderId);

        qrcode_ticket_title.setText(item.productName);
        if (StringUtils.isEmpty(item.goodsName)) {
            qrcode_ticket_title_child.setVisibility(View.GONE);
        } else {
            qrcode_ticket_title_child.setVisibility(View.VISIBLE);
            qrcode_ticket_title_child.setText(item.goodsName);
        }
        // Front flip button; the back face registers reverse_btn2 the same way further down.
        twoSideView.bindClickListener(twoSideView.findViewById(R.id.reverse_btn));

        if (StringUtils.isEmpty(item.addCode)) {
            qrcode_detail_addcode.setVisibility(View.GONE);
        } else {
            qrcode_detail_addcode.setVisibility(View.VISIBLE);
            // The highlight starts at 5 because the prefix "入园凭证 " is four characters plus a
            // space. For addCode "A123" the text is 9 characters long, and indices 5 to 9 cover
            // exactly the code.
            CharSequence text = DisplayUtils.highlight("入园凭证 " + item.addCode,
                    "#D30775",
                    5, 5 + item.addCode.length());
            qrcode_detail_addcode.setText(text);
        }

        if (StringUtils.isEmpty(item.codeUrl)) {
            qrcode_detail_image.setVisibility(View.GONE);
        } else {
            qrcode_detail_image.setVisibility(View.VISIBLE);
            //设置图片边框
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.TRANSPARENT);            //设置背景颜色
            gd.setStroke(1, 0xFFBBBBBB);
            DisplayUtils.setBackground(qrcode_detail_image, gd);

            ImageLoader2.display(item.codeUrl, qrcode_detail_image, R.drawable.v7qrcode_logo);
        }

        if (StringUtils.isEmpty(item.enterAmount)) {
            enter_amount.setVisibility(View.GONE);
        } else {
            enter_amount.setVisibility(View.VISIBLE);
            enter_amount.setText(String.format("入园人数： %s", item.enterAmount));
        }

        // These rows toggle their whole container rather than the text view, so the label hides
        // together with the value.
        if (StringUtils.isEmpty(item.changeTime)) {
            twoSideView.findViewById(R.id.times_layout).setVisibility(View.GONE);
        } else {
            twoSideView.findViewById(R.id.times_layout).setVisibility(View.VISIBLE);
            qrcode_ticket_times.setText(item.changeTime);
        }

        if (StringUtils.isEmpty(item.changeAddress)) {
            twoSideView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.GONE);
        } else {
            twoSideView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.VISIBLE);
            get_ticket_address.setText(item.changeAddress);
            // The map link shows only when mapUrl is present, but the click listener is attached
            // either way.
            look_ticket_address.setVisibility(StringUtils.isEmpty(item.mapUrl) ? View.GONE : View.VISIBLE);
            look_ticket_address.setOnClickListener(new RemarkLayoutListener(this, item));
        }

        if (StringUtils.isEmpty(item.enterStyle)) {
            twoSideView.findViewById(R.id.enter_style_layout).setVisibility(View.GONE);
        } else {
            twoSideView.findViewById(R.id.enter_style_layout).setVisibility(View.VISIBLE);
            qrcode_detail_idcards.setText(item.enterStyle);
        }

        // 戏剧 游玩日期需要变一下，用入场时间来填充
        if (QRCodeItemModel.CATEGORY_LOCAL_PLAY.equals(item.categoryCode) && !TextUtils.isEmpty(item
                .showVisitTime)) {
            // Date row precedence: a show ticket with showVisitTime comes first, then periodDate,
            // then validTime, and with none of these the row hides. Example: a non-show item with
            // an empty periodDate and a set validTime shows validTime.
            twoSideView.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            ((TextView) twoSideView.findViewById(R.id.tv_qrcode_detail_times_title)).setText("入场时间");
            qrcode_detail_times.setText(item.showVisitTime);
        } else if (!StringUtils.isEmpty(item.periodDate)) {
            twoSideView.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            qrcode_detail_times.setText(item.periodDate);
        } else if (StringUtils.isEmpty(item.validTime)) {
            twoSideView.findViewById(R.id.play_date_layout).setVisibility(View.GONE);
        } else {
            twoSideView.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            qrcode_detail_times.setText(item.validTime);
        }

        // unvalidDesc fills this front-face row and, further down, the back face's unvalid row as
        // well.
        if (!StringUtils.isEmpty(item.unvalidDesc)) {
            twoSideView.findViewById(R.id.unvalid_layout).setVisibility(View.VISIBLE);
            unvalid_time.setText(item.unvalidDesc);
        } else {
            twoSideView.findViewById(R.id.unvalid_layout).setVisibility(View.GONE);
        }

        // back
        TextView qrcode_ticket_item_title = (TextView) twoSideView.findViewById(R.id.qrcode_ticket_title2);
        TextView qrcode_ticket_item_title_child = (TextView) twoSideView.findViewById(R.id.qrcode_ticket_title_child2);
        // The back face repeats the product and goods titles, with the same empty-goodsName rule
        // as the front.
        qrcode_ticket_item_title.setText(item.productName);
        if (StringUtils.isEmpty(item.goodsName)) {
            qrcode_ticket_item_title_child.setVisibility(View.GONE);
        } else {
            qrcode_ticket_item_title_child.setVisibility(View.VISIBLE);
            qrcode_ticket_item_title_child.setText(item.goodsName);
        }
        twoSideView.bindClickListener(twoSideView.findViewById(R.id.reverse_btn2));

        View price_include_title = (View) twoSideView.findViewById(R.id.price_include_title);
        TextView price_include_view = (TextView) twoSideView.findViewById(R.id.price_include_view);
        View before_travel_notice_title = (View) twoSideView.findViewById(R.id.before_travel_notice_title);
        TextView before_travel_notice_view = (TextView) twoSideView.findViewById(R.id.before_travel_notice_view);

        View unvalid_time_layout = (View) twoSideView.findViewById(R.id.unvalid_time_layout);
        TextView unvalid_time_txt = (TextView) twoSideView.findViewById(R.id.background_unvalid_time);

        // Each back-face section shows or hides its title and body together.
        if (!StringUtils.isEmpty(item.priceIncludes)) {
            price_include_title.setVisibility(View.VISIBLE);
            price_include_view.setVisibility(View.VISIBLE);
            price_include_view.setText(item.priceIncludes);
        } else {
            price_include_title.setVisibility(View.GONE);
            price_include_view.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.beforeTralNotice)) {
            before_travel_notice_title.setVisibility(View.VISIBLE);
            before_travel_notice_view.setVisibility(View.VISIBLE);
            before_travel_notice_view.setText(item.beforeTralNotice);
        } else {
            before_travel_notice_title.setVisibility(View.GONE);
            before_travel_notice_view.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.unvalidDesc)) {
            // This block runs after the notice block, so a non-empty unvalidDesc shows the
            // travel-notice title again even when an empty beforeTralNotice had hidden it.
            before_travel_notice_title.setVisibility(View.VISIBLE);
            unvalid_time_layout.setVisibility(View.VISIBLE);
            DisplayUtils.setText(unvalid_time_txt, item.unvalidDesc);
        } else {
            unvalid_time_layout.setVisibility(View.GONE);
        }
    }

}
