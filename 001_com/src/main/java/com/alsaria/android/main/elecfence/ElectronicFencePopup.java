/*
 * Shows the list of electronic tickets in a full-screen PopupWindow that holds a paging container.
 * The singleton creates the window, its views, its listeners and its popQueue entry once, on the
 * first call with tickets, and reuses them afterwards. Every call with tickets builds a fresh
 * adapter, resets the dot indicator to the first page, and shows the window if HomePopupManager
 * allows it. Dismissing the window passes control to the next home popup.
 */
package com.alsaria.android.main.elecfence;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.main.R;
import com.alsaria.android.main.home.biz.HomePopupManager;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.android.ui.indicator.CirclePageIndicator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 电子入园票
 */
public class ElectronicFencePopup {

    private static ElectronicFencePopup instance;
    private PopupWindow popupWindow;
    private MainQRCodeViewPagerIndicator pagerIndicator;
    private CirclePageIndicator indicator;

    public static ElectronicFencePopup getInstance() {
        if (instance == null) {
            instance = new ElectronicFencePopup();
        }
        return instance;
    }

    public void show(Context context, View parrentView, List<QRCodeItemModel> datas) {
        // With no tickets, any open window is closed and control passes to the next popup.
        if (datas == null || datas.isEmpty()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            HomePopupManager.showNextPopup(0, 2);
            return;
        }
        if (popupWindow == null) {
            View contentView = View.inflate(context, R.layout.electronic_fence_pop, null);
            // The window fills the screen in both dimensions and is created focusable.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            pagerIndicator = (MainQRCodeViewPagerIndicator) contentView.findViewById(R.id.pager_indicator);
            pagerIndicator.setMaxHeight((int) (DisplayUtils.getScreenHeight(context) * 0.7));

            // The container's built-in indicator is hidden, and the popup layout's own
            // ele_indicator is shown in its place.
            pagerIndicator.getIndicator().setVisibility(View.GONE);
            indicator = (CirclePageIndicator) contentView.findViewById(R.id.ele_indicator);
            indicator.setVisibility(View.VISIBLE);
            indicator.setOnPageChangeListener(pagerIndicator.getIndicator().getOnPageChangeListener());
            // 设置背景图片， 不设置就没办法点击外部区域
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    HomePopupManager.showNextPopup(0, 2);
                }
            });

            // Taps on the content area that no child view handles close the window.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //将弹框保存在队列中
            HomePopupManager.popQueue.put(0, new HomePopupManager.PopupEntry(popupWindow, parrentView));
        }
        // Each call replaces the adapter, so a reused window always shows the latest tickets.
        bindAdapter(context, pagerIndicator, datas);
        indicator.setViewPager(pagerIndicator.getViewPager());
        indicator.setCurrentItem(0);// default index is 0
        // The dots are hidden when there is exactly one ticket.
        indicator.setVisibility(datas.size() == 1 ? View.GONE : View.VISIBLE);
        if (!popupWindow.isShowing() && HomePopupManager.canShow(0))
            popupWindow.showAtLocation(parrentView, Gravity.CENTER, 0, 0);
    }

    private void bindAdapter(Context context, MainQRCodeViewPagerIndicator pagerIndicator, List<QRCodeItemModel> datas){
        // The adapter receives the window so that each page's confirm button can close it. The
        // maximum height is 70% of the screen height; for example, a 2000 px screen gives 1400 px.
        ElectronicFenceAdapter adapter = new ElectronicFenceAdapter(context, popupWindow);
        adapter.setData(datas);
        pagerIndicator.setMaxHeight((int) (DisplayUtils.getScreenHeight(context) * 0.7));
        pagerIndicator.setAdapter(adapter);
    }

}
