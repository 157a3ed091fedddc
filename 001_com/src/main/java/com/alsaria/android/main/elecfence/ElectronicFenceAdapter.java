/*
 * Builds one page per ticket model for a ViewPager and records which page is primary, so the
 * enclosing MainQRCodeViewPagerIndicator can size itself to it. setData inflates and binds every
 * page up front, so instantiateItem only reattaches a view that already exists and never inflates.
 * bindItem fills each page's fields, hides the rows whose values are empty, and wires two
 * controls: the map link and the confirm button. The confirm button closes the PopupWindow passed
 * to the constructor. setPrimaryItem keeps primaryView current for getPrimaryView, which the
 * container reads while measuring.
 */
package com.alsaria.android.main.elecfence;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.main.R;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏页签适配器
 */
public class ElectronicFenceAdapter extends PagerAdapter {

    /**
     * models and views are parallel lists: views.get(i) is the page bound to models.get(i), and
     * setData rebuilds both together.
     */
    private List<QRCodeItemModel> models;
    private List<View> views;
    private Context context;
    /**
     * Used only by each page's confirm button, to close the window that hosts the pager.
     */
    private PopupWindow popupWindow;

    public ElectronicFenceAdapter(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.models = new ArrayList<>();
        this.views = new ArrayList<>();
    }

    /**
     * A null list leaves the previous pages and count untouched. An empty list clears both lists,
     * so getCount returns 0. notifyDataSetChanged must run after both lists are rebuilt, because
     * getCount reads models and instantiateItem indexes views.
     */
    public void setData(List<QRCodeItemModel> list) {
        if (list != null) {
            models.clear();
            models.addAll(list);

            views.clear();
            if (models != null) {
                for (QRCodeItemModel item : models) {
                    // Inflated without a parent; the view is attached to the pager container
                    // later, in instantiateItem.
                    View detail = View.inflate(
                            context, R.layout.electronic_fence_layout, null);
                    bindItem(detail, item);
                    views.add(detail);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 当前显示的页面对象
     */
    private ViewGroup primaryView;

    /**
     * 当前显示页面的位置
     */
    private int currentPosition = -1;

    @Override
    public int getCount() {
        // The page count equals the number of models; for example, three tickets give three pages.
        return (models == null || models.size() == 0) ? 0 : models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Pages are reused across instantiations, so the view may still be attached. Removing it
        // from the container's parent and from the container first keeps addView from failing on a
        // view that already has a parent.
        ViewGroup parent = (ViewGroup) container.getParent();
        View view = views.get(position);
        if (parent != null) {
            parent.removeView(view);
        }
        container.removeView(view);
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view; it stays in views and is reattached when the pager needs
        // that position again.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // 计算当前的显示页
        if (position != this.currentPosition) {
            // primaryView is replaced only when the position changes. A null object leaves
            // currentPosition as it was, so the next call for the same position tries again. For
            // example, swiping from 0 to 1 stores page 1, and repeated calls for 1 do nothing.
            this.primaryView = (ViewGroup) object;
            if (primaryView != null)
                this.currentPosition = position;
        }
    }

    /**
     * MainQRCodeViewPagerIndicator.onMeasure measures this view to choose its height. The value is
     * null until the pager first calls setPrimaryItem.
     */
    ViewGroup getPrimaryView() {
        return primaryView;
    }

    /**
     * Each optional field follows one rule: an empty value sets its row to GONE, and otherwise the
     * row is set to VISIBLE and filled. Both branches set visibility explicitly.
     */
    private void bindItem(View itemView, QRCodeItemModel model) {
        TextView order_ID = (TextView) itemView.findViewById(R.id.qrcode_detail_orderid);
        TextView pProductName = (TextView) itemView.findViewById(R.id.qrcode_ticket_title);
        TextView cProductName = (TextView) itemView.findViewById(R.id.qrcode_ticket_title_child);
        TextView addCode = (TextView) itemView.findViewById(R.id.qrcode_detail_addcode);
        ImageView qrcode = (ImageView) itemView.findViewById(R.id.qrcode_detail_image);
        TextView enterAmount = (TextView) itemView.findViewById(R.id.enter_amount);
        TextView changeTime = (TextView) itemView.findViewById(R.id.qrcode_ticket_times);
        TextView changeAddress = (TextView) itemView.findViewById(R.id.get_ticket_address);
        View changeAddressMap = itemView.findViewById(R.id.look_ticket_address);
        TextView enterStyle = (TextView) itemView.findViewById(R.id.qrcode_detail_idcards);
        TextView validTime = (TextView) itemView.findViewById(R.id.qrcode_detail_times);
        TextView unValidTime = (TextView) itemView.findViewById(R.id.unvalid_time);

        DisplayUtils.setText(order_ID, "订单号：" + model.orderId);
        pProductName.setText(model.productName);

        if(StringUtils.isEmpty(model.goodsName)){
            cProductName.setVisibility(View.GONE);
        }else{
            cProductName.setVisibility(View.VISIBLE);
            cProductName.setText(model.goodsName);
        }
        // The reverse button is hidden on every page of this popup.
        itemView.findViewById(R.id.reverse_btn).setVisibility(View.GONE);





        if (StringUtils.isEmpty(model.addCode)) {
            addCode.setVisibility(View.GONE);
        } else {
            addCode.setVisibility(View.VISIBLE);
            // The highlight starts at 5, the length of the four-character label plus its trailing
            // space, and ends at 5 plus the code length. For example, the code "A1B2" highlights
            // characters 5 to 9, which is exactly the code.
            addCode.setText(DisplayUtils.highlightText("入园凭证 " + model.addCode,
                    "#D30775",
                    5,
                    model.addCode.length() + 5));
        }

        if (!StringUtils.isEmpty(model.codeUrl)) {
            qrcode.setVisibility(View.VISIBLE);
            // The QR image gets a background with a transparent fill and a 1-pixel stroke, which
            // frames the code.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0x00000000);
            drawable.setStroke(1, 0xFFBBBBBB);//(线的粗细, 线的颜色)
            DisplayUtils.setBackground(qrcode, drawable);
            ImageLoader.display(model.codeUrl, qrcode, R.drawable.main_v7qrcode_logo);
        } else {
            qrcode.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(model.enterAmount)) {
            enterAmount.setVisibility(View.GONE);
        } else {
            enterAmount.setVisibility(View.VISIBLE);
            enterAmount.setText(String.format("入园人数： %s", model.enterAmount));
        }

        if (StringUtils.isEmpty(model.changeTime)) {
            itemView.findViewById(R.id.times_layout).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.times_layout).setVisibility(View.VISIBLE);
            changeTime.setText(model.changeTime);
        }

        if (StringUtils.isEmpty(model.changeAddress)) {
            itemView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.VISIBLE);
            changeAddress.setText(model.changeAddress);
            // The map link shows only when mapUrl is non-empty. Its listener is attached either
            // way but cannot be tapped while the link is GONE.
            changeAddressMap.setVisibility(StringUtils.isEmpty(model.mapUrl) ? View.GONE : View.VISIBLE);
            changeAddressMap.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The map URL and the address travel in a Bundle under the "bundle" extra,
                    // using the keys "url" and "adress" exactly as spelled, and are routed by
                    // schema to the address page.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", model.mapUrl);
                    bundle.putString("adress", model.changeAddress);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "mine/QRCodeAddressActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        if (StringUtils.isEmpty(model.enterStyle)) {
            itemView.findViewById(R.id.enter_style_layout).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.enter_style_layout).setVisibility(View.VISIBLE);
            enterStyle.setText(model.enterStyle);
        }

        // The date row has a priority order. A show-category ticket with showVisitTime comes
        // first, and its title becomes the entry-time label; then periodDate; then validTime. The
        // row is hidden only when none of these apply.
        if ("CATEGORY_SHOW_TICKET".equals(model.categoryCode) && !TextUtils.isEmpty(model.showVisitTime)) {
            itemView.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            TextView tv_qrcode_detail_times_title = (TextView) itemView.findViewById(R.id.tv_qrcode_detail_times_title);
            // Only this branch changes the title. Every page is bound once from a fresh inflation,
            // so the other branches keep the layout's default title.
            tv_qrcode_detail_times_title.setText("入场时间");
            validTime.setText(model.showVisitTime);
        } else if (!StringUtils.isEmpty(model.periodDate)) {
            itemView.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            validTime.setText(model.periodDate);
        } else if (StringUtils.isEmpty(model.validTime)) {
            itemView.findViewById(R.id.play_date_layout).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            validTime.setText(model.validTime);
        }

        if (!StringUtils.isEmpty(model.unvalidDesc)) {
            itemView.findViewById(R.id.unvalid_layout).setVisibility(View.VISIBLE);
            unValidTime.setText(model.unvalidDesc);
        } else {
            itemView.findViewById(R.id.unvalid_layout).setVisibility(View.GONE);
        }

        // Every page's confirm button closes the shared window. In ElectronicFencePopup, that
        // dismissal calls HomePopupManager.showNextPopup.
        itemView.findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

}
