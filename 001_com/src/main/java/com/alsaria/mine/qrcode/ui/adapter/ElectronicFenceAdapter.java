/*
 * Pager adapter that shows one prebuilt page per QR-code ticket inside a popup window. setItems
 * copies the list, inflates and binds one page view per item up front, and notifies the pager.
 * instantiateItem then only attaches the stored view, and getItemPosition lets the pager drop
 * pages that a later setItems replaced. Each page shows order number, titles, entry code, QR
 * image, visitor count, exchange time and place, entry style, visit date and status, and hides any
 * row whose value is empty. Its OK button dismisses the shared popup.
 */
package com.alsaria.mine.qrcode.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.viewpager.widget.PagerAdapter;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.mine.qrcode.ui.activity.QRCodeAddressActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ElectronicFenceAdapter extends PagerAdapter {

    private List<QRCodeItemModel> qrCodeItems;
    /**
     * Kept parallel to qrCodeItems: the page at index i was bound from item i.
     */
    private List<View> itemViews;
    Context context;
    /**
     * Shared by every page; any page's OK button closes it.
     */
    PopupWindow popupWindow;

    public ElectronicFenceAdapter(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
        qrCodeItems = new ArrayList<>();
        itemViews = new ArrayList<>();
    }

    /**
     * A null list leaves the current pages as they are, while an empty list clears every page.
     */
    public void setItems(List<QRCodeItemModel> list) {
        if (list == null) return;
        qrCodeItems.clear();
        qrCodeItems.addAll(list);
        itemViews.clear();
        if (qrCodeItems != null) {
            for (QRCodeItemModel m : qrCodeItems) {
                // Each item gets its own freshly inflated view, so no row has to be reset from an
                // earlier binding.
                View view = View.inflate(context, R.layout.electronic_fence_layout, null);
                bindItemView(view, m);
                itemViews.add(view);
            }
        }
        // Makes the pager call getItemPosition for each attached page, and pages no longer in
        // itemViews are removed.
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return qrCodeItems == null || qrCodeItems.size() == 0 ? 0 : qrCodeItems.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, as returned by instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        ViewGroup vp = (ViewGroup) view.getParent();
        View v = itemViews.get(position);
        if (vp != null) {
            vp.removeView(v);
        }
        // Detaching first lets addView succeed when the stored view is still attached from an
        // earlier pass; removing a view that is not a child does nothing.
        view.removeView(v);
        view.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in itemViews and is reattached on the next
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A page view that setItems replaced is gone from itemViews, so the pager drops it.
        int index = itemViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * -1 until the pager first reports a primary page.
     */
    private int primaryPosition = -1;
    private ViewGroup primaryItemView;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Only a change of position updates the stored view. A null object leaves primaryPosition
        // unchanged, so the next call tries again.
        if (position != primaryPosition) {
            primaryItemView = (ViewGroup) object;
            if (primaryItemView != null) {
                primaryPosition = position;
            }
        }
    }

    /**
     * Null until setPrimaryItem has received a page.
     */
    ViewGroup getPrimaryItemView() {
        return primaryItemView;
    }

    /**
     * Fills one page from one item; each optional row is made visible only when its source value
     * is non-empty.
     */
    private void bindItemView(View view, QRCodeItemModel m) {
        TextView qrcode_detail_orderid = (TextView) view.findViewById(R.id.qrcode_detail_orderid);
        TextView qrcode_ticket_title = (TextView) view.findViewById(R.id.qrcode_ticket_title);
        TextView qrcode_ticket_title_child = (TextView) view.findViewById(R.id.qrcode_ticket_title_child);
        TextView qrcode_detail_addcode = (TextView) view.findViewById(R.id.qrcode_detail_addcode);
        ImageView qrcode_detail_image =
                (ImageView) view.findViewById(R.id.qrcode_detail_image);
        TextView enter_amount = (TextView) view.findViewById(R.id.enter_amount);
        TextView qrcode_ticket_times = (TextView) view.findViewById(R.id.qrcode_ticket_times);
        TextView get_ticket_address = (TextView) view.findViewById(R.id.get_ticket_address);
        View look_ticket_address = view.findViewById(R.id.look_ticket_address);
        TextView qrcode_detail_idcards = (TextView) view.findViewById(R.id.qrcode_detail_idcards);
        TextView qrcode_detail_times = (TextView) view.findViewById(R.id.qrcode_detail_times);
        TextView unvalid_time = (TextView) view.findViewById(R.id.unvalid_time);
        //订单号
        DisplayUtils.setText(qrcode_detail_orderid, "订单号：" + m.orderId);
        qrcode_ticket_title.setText(m.productName);
        if (StringUtils.isEmpty(m.goodsName)) {
            qrcode_ticket_title_child.setVisibility(View.GONE);
        } else {
            qrcode_ticket_title_child.setVisibility(View.VISIBLE);
            qrcode_ticket_title_child.setText(m.goodsName);
        }
        //倒转按钮
        view.findViewById(R.id.reverse_btn).setVisibility(View.GONE);
        //通关码
        if (StringUtils.isEmpty(m.addCode)) {
            qrcode_detail_addcode.setVisibility(View.GONE);
        } else {
            qrcode_detail_addcode.setVisibility(View.VISIBLE);
            String prefix = "入园凭证 ";
            String txt = prefix + m.addCode;
            // Colours only the code after the prefix. For example, the prefix is 5 characters, so
            // code "ABC" is coloured from 5 to 8.
            Spannable addcodeSpan = DisplayUtils.getColorSpan(txt, "#D30775", prefix.length(), prefix.length() + m.addCode.length());
            qrcode_detail_addcode.setText(addcodeSpan);
        }

        //二维码
        if (!StringUtils.isEmpty(m.codeUrl)) {
            qrcode_detail_image.setVisibility(View.VISIBLE);
            GradientDrawable gd=new GradientDrawable();
            gd.setColor(Color.TRANSPARENT);
            // Draws a 1-pixel light grey border with a transparent fill around the QR image.
            gd.setStroke(1, 0xffbbbbbb);
            DisplayUtils.setBackground( qrcode_detail_image, gd);
            // Shows the logo drawable until the QR image from codeUrl has loaded.
            ImageLoader.displayImage(m.codeUrl, qrcode_detail_image, R.drawable.v7qrcode_logo);
        } else {
            qrcode_detail_image.setVisibility(View.GONE);
        }

        //入园人数
        if (StringUtils.isEmpty(m.enterAmount)) {
            enter_amount.setVisibility(View.GONE);
        } else {
            enter_amount.setVisibility(View.VISIBLE);
            enter_amount.setText(String.format("入园人数： %s", m.enterAmount));
        }

        //换票时间
        if (StringUtils.isEmpty(m.changeTime)) {
            view.findViewById(R.id.times_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.times_layout).setVisibility(View.VISIBLE);
            qrcode_ticket_times.setText(m.changeTime);
        }
        //取票地点
        if (StringUtils.isEmpty(m.changeAddress)) {
            view.findViewById(R.id.get_ticket_address_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.get_ticket_address_layout).setVisibility(View.VISIBLE);
            get_ticket_address.setText(m.changeAddress);
            // The map link is hidden when mapUrl is empty, but its click listener is still set.
            look_ticket_address.setVisibility(StringUtils.isEmpty(m.mapUrl) ? View.GONE : View.VISIBLE);
            look_ticket_address.setOnClickListener(new LookAddressClickListener(this, m));
        }
        //入园形式
        if (StringUtils.isEmpty(m.enterStyle)) {
            view.findViewById(R.id.enter_style_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.enter_style_layout).setVisibility(View.VISIBLE);
            qrcode_detail_idcards.setText(m.enterStyle);
        }
        //游玩日期
        if ("CATEGORY_SHOW_TICKET".equals(m.categoryCode) && !TextUtils.isEmpty(m.showVisitTime)) { // 演出票 把 游玩日期 改为 入场时间
            view.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            TextView tv_qrcode_detail_times_title = (TextView) view.findViewById(R.id.tv_qrcode_detail_times_title);
            tv_qrcode_detail_times_title.setText("入场时间");
            qrcode_detail_times.setText(m.showVisitTime);
        } else if (!StringUtils.isEmpty(m.periodDate)) {
            view.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            qrcode_detail_times.setText(m.periodDate);
        } else if (StringUtils.isEmpty(m.validTime)) {
            view.findViewById(R.id.play_date_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            qrcode_detail_times.setText(m.validTime);
        }
        //状态
        if (!StringUtils.isEmpty(m.unvalidDesc)) {
            view.findViewById(R.id.unvalid_layout).setVisibility(View.VISIBLE);
            unvalid_time.setText(m.unvalidDesc);
        } else {
            view.findViewById(R.id.unvalid_layout).setVisibility(View.GONE);
        }
        // Every page gets its own listener bound to the same adapter, so all of them close the
        // same popup.
        view.findViewById(R.id.ok_view).setOnClickListener(new OkClickListener(this));
    }

    /** Opens the map of where the ticket is collected. */
    static class LookAddressClickListener implements View.OnClickListener {
        private final ElectronicFenceAdapter adapter;
        private final QRCodeItemModel item;

        LookAddressClickListener(ElectronicFenceAdapter adapter, QRCodeItemModel item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The receiving activity reads the bundle stored under "bundle" with the keys "url"
            // and "adress", spelled as they stand here.
            Intent intent = new Intent(adapter.context, QRCodeAddressActivity.class);
            Bundle b = new Bundle();
            b.putString("url", item.mapUrl);
            b.putString("adress", item.changeAddress);
            intent.putExtra("bundle", b);
            adapter.context.startActivity(intent);
        }
    }

    /** Closes the prompt. */
    static class OkClickListener implements View.OnClickListener {
        private final ElectronicFenceAdapter adapter;

        OkClickListener(ElectronicFenceAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Dismisses only a popup that is present and showing, so a second tap does nothing.
            if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
                adapter.popupWindow.dismiss();
            }
        }
    }
}
