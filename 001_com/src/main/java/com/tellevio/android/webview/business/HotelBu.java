/*
 * Links the hotel H5 page with native hotel screens. handleDatesUri copies the URI's formatted
 * dates and goods id into the shared params map and shows the hotel toolbar dialog. showDialog
 * builds that dialog on first use and afterwards reuses it, updating its labels. openOrderFill
 * turns URI query values into a bundle and opens the order-fill screen. onActivityResult takes the
 * liveIn and liveOut dates returned by a started screen, stores them in params, updates an
 * existing dialog and passes them back to the page through setHotelDate.
 */
package com.tellevio.android.webview.business;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tellevio.android.R;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.webview.WebViewWrapper;
import com.alsaria.hotel.views.HotelToolbarDialog;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;

public class HotelBu extends BaseBu {

    private Activity activity;
    private Fragment fragment;
    private Handler handler;

    private HotelToolbarDialog hotelDialog;
    /**
     * Shared by every call; entries accumulate and nothing here removes them, so keys set from one
     * URI are still present for the next.
     */
    private HashMap<String, String> params = new HashMap<String, String>();

    private WebViewWrapper webView;

    public HotelBu(Fragment fragment, WebViewWrapper hView) {
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        this.fragment = fragment;
        this.webView = hView;
        activity = fragment.getActivity();
        // Needs a fragment already attached to its activity, since the result of getActivity is
        // dereferenced here.
        handler = new Handler(activity.getMainLooper());
    }

    public void showDialog(HashMap<String, String> param, String arrivalDate, String leaveDate) {
        // When called from handleDatesUri, param is this same map, so putAll only rewrites entries
        // that already exist.
        params.putAll(param);
        if (hotelDialog == null) {
            // Only on the first call is the dialog built from params; later calls update the
            // existing dialog's labels instead.
            hotelDialog = new HotelToolbarDialog(activity, params);
        } else {
            // For example, daysBetween returning 2 yields the label 共2晚.
            hotelDialog.getNightsView().setText("共" + DateUtils.daysBetween(arrivalDate, leaveDate) + "晚");// 入住晚数
            // Throwable is caught so a date the helpers cannot parse leaves only the date label
            // unchanged and the dialog still opens.
            try {
                hotelDialog.getDateView().setText(DateUtils.getMonthDay(arrivalDate) + "（" + DateUtils.getWeekDay(arrivalDate) + "）");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            hotelDialog.getDropDownView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);// 设置下拉的三角图片
            hotelDialog.getSearchView().setVisibility(View.GONE);// 隐藏搜索框
            hotelDialog.getResultView().setVisibility(View.VISIBLE);// 显示搜索结果
        }
        // Runs on both paths, so the new dialog and the reused one both receive the merged map
        // before show and refresh.
        hotelDialog.setParams(params);
        hotelDialog.show();
        hotelDialog.refresh();
    }

    /**
     * 更新酒店时间刷新，酒店工具条内容
     */
    private void updateDialog(HashMap<String, String> param, String arrivalDate, String leaveDate) {
        // Has no effect until showDialog has created the dialog at least once.
        if (hotelDialog != null) {
            hotelDialog.getNightsView().setText("共" + DateUtils.daysBetween(arrivalDate, leaveDate) + "晚");// 入住晚数
            try {
                hotelDialog.getDateView().setText(DateUtils.getMonthDay(arrivalDate) + "（" + DateUtils.getWeekDay(arrivalDate) + "）");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The raw dates are kept as view tags: arrival on the nights view, departure on the
            // date view.
            hotelDialog.getNightsView().setTag(arrivalDate);
            hotelDialog.getDateView().setTag(leaveDate);
            hotelDialog.setParams(param);
        }
    }

    public boolean openOrderFill(Uri uri) {
        // Absent query parameters come back as null and are passed on to formatDate as they are.
        String arrivalDate = uri.getQueryParameter("arrivalDate");
        String leaveDate = uri.getQueryParameter("departureDate");
        String room_id = uri.getQueryParameter("goodsId");
        String product_branch_id = uri.getQueryParameter("productBranchId");
        String product_id = uri.getQueryParameter("productId");
        Intent it = new Intent();
        Bundle b = new Bundle();
        // URI names map to bundle keys: productBranchId to ratePlanId, productId to hotelId,
        // goodsId to roomTypeId.
        b.putString("from", "from_h5hotel");
        b.putString("ratePlanId", product_branch_id);
        b.putString("hotelId", product_id);
        b.putString("liveIn", StringUtils.formatDate(arrivalDate));
        b.putString("liveOut", StringUtils.formatDate(leaveDate));
        b.putString("roomTypeId", room_id);
        b.putBoolean("allowUnLogin", true);
        it.putExtra("bundle", b);
        IntentNavigator.open(activity, "hotel/HotelOrderFillActivity", it);
        // Always true, reporting the URI as handled.
        return true;
    }

    public boolean handleDatesUri(Uri uri) {
        String arrivalDate = uri.getQueryParameter("arrivalDate");
        // Dates are formatted before they enter params, so the dialog and any later call see the
        // formatted form.
        arrivalDate = StringUtils.formatDate(arrivalDate);
        String leaveDate = uri.getQueryParameter("departureDate");
        leaveDate = StringUtils.formatDate(leaveDate);

        String room_id = uri.getQueryParameter("goodsId");

        params.put("arrivalDate", arrivalDate);
        params.put("departureDate", leaveDate);
        params.put("goodsId", room_id);
        params.put("from", "from_h5hotel");

        showDialog(params, arrivalDate, leaveDate);
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Both request codes store and send the returned dates the same way; only 4353 also
        // requires RESULT_OK, while 4369 accepts any result code once data is present.
        switch (requestCode) {
            case 4369:
                if (data != null) {
                    Bundle b = data.getBundleExtra("bundle");
                    if (b != null) {
                        String arrivalDate = b.getString("liveIn");
                        String leaveDate = b.getString("liveOut");
                        params.put("arrivalDate", arrivalDate);
                        params.put("departureDate", leaveDate);
                        updateDialog(params, arrivalDate, leaveDate);
                        // Sends the dates to the page's setHotelDate as two single-quoted string
                        // arguments, after the dialog has been updated.
                        webView.loadUrl("javascript:setHotelDate('" + arrivalDate + "','" + leaveDate + "')");
                    }
                }
                break;
            case 4353:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle b = data.getBundleExtra("bundle");
                    if (b != null) {
                        final String arrivalDate = b.getString("liveIn");
                        final String leaveDate = b.getString("liveOut");
                        params.put("arrivalDate", arrivalDate);
                        params.put("departureDate", leaveDate);
                        updateDialog(params, arrivalDate, leaveDate);
                        webView.loadUrl("javascript:setHotelDate('" + arrivalDate + "','" + leaveDate + "')");
                    }
                }
                break;
        }
    }

}
