/*
 * Pages through codes on a detail screen, with one flippable TwoSideView per item. setItems builds
 * and fills every page up front, so instantiateItem only attaches a cached view and destroyItem
 * only detaches it. setPrimaryItem records the shown item for getCurrentItem and hands that page's
 * view to the hosting CustomPager. bindView fills both sides of a card from one QRCodeItemModel
 * and hides each row whose field is empty.
 */
package com.tellevio.android.mine.wealth.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.holiday.abroad.view.CustomPager;
import com.tellevio.android.mine.wealth.bean.QRCodeItemModel;
import com.tellevio.android.view.TwoSideView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * com.tellevio.android.mine.wealth.ui.adapter 二维码详情页代码翻转至码适配器
 */
public class QRCodeDetailCodeAdapter extends PagerAdapter {

    /**
     * -1 matches no position, so the first setPrimaryItem call always records its item.
     */
    private int currentPosition = -1;
    private List<QRCodeItemModel> items;
    /**
     * Built in step with items: views.get(i) shows items.get(i).
     */
    private List<TwoSideView> views;
    private Activity activity;
    private QRCodeItemModel currentItem;

    public QRCodeDetailCodeAdapter(Activity activity){
        this.activity = activity;
    }

    /**
     * A null list is ignored and keeps the previous pages; a non-null list replaces both items and
     * views before the pager is notified.
     */
    public void setItems(List<QRCodeItemModel> items){
        if(items != null){
            this.items = items;
            views = new ArrayList<>();
            //create view
            if(this.items != null){
                TwoSideView reverseView;
                for(QRCodeItemModel model:this.items){
                    reverseView = new TwoSideView(activity,1000);
                    // Both layouts are inflated into the same view before initSides, and bindView
                    // runs after, because it looks up ids from both layouts.
                    View.inflate(activity, R.layout.qrcode_foreground_layout,reverseView);
                    View.inflate(activity,R.layout.qrcode_background_layout,reverseView);
                    reverseView.initSides();
                    bindView(reverseView, model);
                    views.add(reverseView);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Stays zero until setItems runs, so the pager never asks instantiateItem for a page while
        // views is still null.
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so the cached view is first detached from wherever it
        // sits and then added at index 0.
        ViewGroup parent = (ViewGroup)container.getParent();
        View view = views.get(position);
        if(parent != null) {
            parent.removeView(view);
        }
        container.removeView(view);
        container.addView(view, 0);
        // The view itself serves as the page key, which is what isViewFromObject compares by
        // identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in views and instantiateItem attaches it again.
        container.removeView((View) object);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if(position != currentPosition){
            // This is updated before the null check, so getCurrentItem follows position even if
            // the object is null.
            currentItem = items.get(position);
            TwoSideView rView = (TwoSideView) object;
            // Assumes the adapter is set on a CustomPager; any other container fails this cast.
            CustomPager vp = (CustomPager) container;
            if(rView != null){
                currentPosition = position;
                vp.setPrimaryView(rView);
            }
        }
    }

    public QRCodeItemModel getCurrentItem(){
        return this.currentItem;
    }

    /**
     * Every id is looked up on reverseView as a whole, since it holds both inflated layouts.
     */
    private void bindView(TwoSideView reverseView, QRCodeItemModel item){
        TextView orderNo = (TextView) reverseView.findViewById(R.id.qrcode_detail_orderid);
        TextView title =  (TextView) reverseView.findViewById(R.id.qrcode_ticket_title);
        TextView subTitle = (TextView) reverseView.findViewById(R.id.qrcode_ticket_title_child);
        TextView code = (TextView) reverseView.findViewById(R.id.qrcode_detail_addcode);
        ImageView codeImage =  (ImageView) reverseView.findViewById(R.id.qrcode_detail_image);
        TextView enterAmount =  (TextView) reverseView.findViewById(R.id.enter_amount);
        TextView times =  (TextView) reverseView.findViewById(R.id.qrcode_ticket_times);
        TextView address =  (TextView) reverseView.findViewById(R.id.get_ticket_address);
        TextView enterStyle =  (TextView) reverseView.findViewById(R.id.qrcode_detail_idcards);
        TextView date =  (TextView) reverseView.findViewById(R.id.qrcode_detail_times);

        orderNo.setText("订单号：" + item.orderId);
        title.setText(item.productName);
        if(StringUtils.isEmpty(item.goodsName)){
            subTitle.setVisibility(View.GONE);
        }else{
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(item.goodsName);
        }

        View reverseBtn = reverseView.findViewById(R.id.reverse_btn);
        // Each set of views gets its own flip trigger: reverse_btn here and reverse_btn2 further
        // down.
        reverseView.addFlipTrigger(reverseBtn);

        //入园码不为空
        if(StringUtils.isEmpty(item.addCode)){
            code.setVisibility(View.GONE);
        }else{
            code.setVisibility(View.VISIBLE);
            // The prefix "入园凭证 " is five characters (four plus a space), so the span from 5 to 5 +
            // length colors exactly the code; for addCode "A12" it runs from 5 to 8.
            code.setText(Utils.colorSpan("入园凭证 " + item.addCode, "#D30775", 5, 5 + item.addCode.length()));
        }

        //二维码
        if(!StringUtils.isEmpty(item.codeUrl) ){
            codeImage.setVisibility(View.VISIBLE);
            GradientDrawable drawable  = new GradientDrawable();
            // A transparent fill with a 1px gray stroke draws a thin frame around the loaded
            // image.
            drawable.setColor(0x00000000);
            drawable.setStroke(1, 0xffbbbbbb);
            DisplayUtils.setBackground(codeImage, drawable);
            ImageLoader2.displayImage(item.codeUrl, codeImage, R.drawable.v7qrcode_logo);
        }else{
            codeImage.setVisibility(View.GONE);
        }

        //入园人数
        if(StringUtils.isEmpty(item.enterAmount)){
            enterAmount.setVisibility(View.GONE);
        }else{
            enterAmount.setVisibility(View.VISIBLE);
            enterAmount.setText(String.format("入园人数： %s", item.enterAmount));
        }

        // For this row and the three rows below it, the enclosing layout is hidden rather than the
        // text view alone.
        if(StringUtils.isEmpty(item.changeTime)){
            reverseView.findViewById(R.id.times_layout).setVisibility(View.GONE);
        }else{
            reverseView.findViewById(R.id.times_layout).setVisibility(View.VISIBLE);
            times.setText(item.changeTime);
        }

        if(StringUtils.isEmpty(item.changeAddress)){
            reverseView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.GONE);
        }else{
            reverseView.findViewById(R.id.get_ticket_address_layout).setVisibility(View.VISIBLE);
            address.setText(item.changeAddress);
        }

        if(StringUtils.isEmpty(item.enterStyle)){
            reverseView.findViewById(R.id.enter_style_layout).setVisibility(View.GONE);
        }else{
            reverseView.findViewById(R.id.enter_style_layout).setVisibility(View.VISIBLE);
            enterStyle.setText(item.enterStyle);
        }

        if(StringUtils.isEmpty(item.validTime)){
            reverseView.findViewById(R.id.play_date_layout).setVisibility(View.GONE);
        }else{
            reverseView.findViewById(R.id.play_date_layout).setVisibility(View.VISIBLE);
            date.setText(item.validTime);
        }

        // Title and subtitle are filled again on the second set of ids, with the same rule for an
        // empty goodsName.
        TextView title2 = (TextView)reverseView.findViewById(R.id.qrcode_ticket_title2);
        TextView subTitle2 = (TextView) reverseView.findViewById(R.id.qrcode_ticket_title_child2);
        title2.setText(item.productName);
        if(StringUtils.isEmpty(item.goodsName)){
            subTitle2.setVisibility(View.GONE);
        }else{
            subTitle2.setVisibility(View.VISIBLE);
            subTitle2.setText(item.goodsName);
        }

        View reverseButton2 = reverseView.findViewById(R.id.reverse_btn2);
        reverseView.addFlipTrigger(reverseButton2);

        View priceIncludesTitle =  reverseView.findViewById(R.id.price_include_title);
        TextView priceIncludesView = (TextView) reverseView.findViewById(R.id.price_include_view);
        View beforeTraveTitle = reverseView.findViewById(R.id.before_travel_notice_title);
        TextView beforeTraveView = (TextView) reverseView.findViewById(R.id.before_travel_notice_view);
        // Each section heading is hidden together with its text, so no empty heading is left
        // behind.
        if(StringUtils.isEmpty(item.priceIncludes)){
            priceIncludesTitle.setVisibility(View.GONE);
            priceIncludesView.setVisibility(View.GONE);
        }else{
            priceIncludesTitle.setVisibility(View.VISIBLE);
            priceIncludesView.setVisibility(View.VISIBLE);
            priceIncludesView.setText(item.priceIncludes);
        }
        if(StringUtils.isEmpty(item.beforeTralNotice)){
            beforeTraveTitle.setVisibility(View.GONE);
            beforeTraveView.setVisibility(View.GONE);
        }else{
            beforeTraveTitle.setVisibility(View.VISIBLE);
            beforeTraveView.setVisibility(View.VISIBLE);
            beforeTraveView.setText(item.beforeTralNotice);
        }
    }
}
