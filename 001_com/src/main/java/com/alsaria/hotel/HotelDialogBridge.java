/*
 * Runs string commands from other modules against hotel features: looking up a URL enum constant,
 * showing or refreshing one cached detail pop-up dialog, dropping that cache, and routing to the
 * card pay or card chooser page. invoke branches on the command name and reads its arguments by
 * position from the varargs array, so callers must pass them in the exact order and types cast
 * here. The dialog lives in cardDialog across calls. "showDialog" creates it on first use and
 * resets it on later calls, "setDialogData" only updates an existing one, and "cleanDialog" drops
 * it so the next "showDialog" builds a new one. Every command except "url" returns null.
 */
package com.alsaria.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.hotel.activity.HotelCardPayActivity;
import com.alsaria.hotel.activity.HotelChooseCardActivity;
import com.alsaria.hotel.bean.HotelCardInfoModel;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.hotel.views.dialogue.HotelDetailPopDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 酒店模块对外桥接：URL 枚举、详情弹窗及支付卡页面跳转
 */
public class HotelDialogBridge extends ArchmageService {

    /**
     * Shared between showDialog and setDialogData; null before the first showDialog and after
     * cleanDialog.
     */
    private HotelDetailPopDialog cardDialog;


    @Override
    public Object invoke(@NonNull String s, @Nullable Object... objects) {
        if ("url".equals(s)) {
            // objects[0] must be the exact name of an enum constant, otherwise valueOf throws
            // IllegalArgumentException.
            return HotelUrlEnum.valueOf((String) objects[0]);
        } else if ("showDialog".equals(s)) {
            if (objects == null)
                return null;
            // Expected arguments, in order: the parameter map, the check-in date, the check-out
            // date and the host activity.
            HashMap<String, String> mapUrl = (HashMap<String, String>) objects[0];
            String strSelDay = (String) objects[1];
            String strSelEndDay = (String) objects[2];
            Activity mActivity = (Activity) objects[3];
            // The dialog is tied to the activity passed on the first call. Later calls reuse it
            // even when they pass a different activity, until cleanDialog clears it.
            if (cardDialog == null) {
                cardDialog = new HotelDetailPopDialog(mActivity, mapUrl);
            } else {
                // On reuse, the night count and check-in label are rebuilt from the new dates, and
                // the bed section is collapsed back to its short form with a down arrow.
                cardDialog.getSumNightText().setText("共"+ DateUtils.getNightCount(strSelDay,strSelEndDay) + "晚");
                cardDialog.getLiveInText().setText(DateUtils.formatDate(strSelDay) + "（" + DateUtils.getWeekDay(strSelDay) +
                        "）");
                cardDialog.getBedExpandText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                cardDialog.getBedInfoExpandLayout().setVisibility(View.GONE);
                cardDialog.getBedInfoShortLayout().setVisibility(View.VISIBLE);
            }
            // Both new and reused dialogs load the map, then are shown, and the width is set only
            // after show.
            cardDialog.loadWithParams(mapUrl);
            cardDialog.show();
            cardDialog.setDialogWidth();
        } else if ("setDialogData".equals(s)) {
            if (objects == null)
                return null;
            HashMap<String, String> mapUrl2 = (HashMap<String, String>) objects[0];
            String strSelDate = (String) objects[1];
            String strSelEndDate = (String) objects[2];
            // Does nothing before the first showDialog or after cleanDialog.
            if (cardDialog != null) {
                cardDialog.getSumNightText().setText("共"+DateUtils.getNightCount(strSelDate,strSelEndDate) + "晚");
                cardDialog.getLiveInText().setText(DateUtils.formatDate(strSelDate) + "（" + DateUtils.getWeekDay(strSelDate) +
                        "）");
                // The raw check-in date is kept as the tag of the night-count text and the
                // check-out date as the tag of the check-in text, next to their formatted labels.
                cardDialog.getSumNightText().setTag(strSelDate);
                cardDialog.getLiveInText().setTag(strSelEndDate);
                cardDialog.loadWithParams(mapUrl2);
            }
        } else if ("cleanDialog".equals(s)) {
            cardDialog = null;
        } else if ("go2HotelCardPayActivity".equals(s)) {
            if (objects == null)
                return null;
            Intent intent1 = new Intent();
            // Arguments, in order: the card info JSON (may be empty), the bundle forwarded to the
            // next page, and the launching activity.
            String cardJson = (String) objects[0];
            Bundle intentBundle = (Bundle) objects[1];
            Activity mActivity = (Activity) objects[2];
            if (!TextUtils.isEmpty(cardJson)) {
                HotelCardInfoModel cardInfoModel = JsonUtils.fromJson(cardJson, HotelCardInfoModel.class);
                // A null parse result, or a missing or empty card list, sends the user to the
                // plain card pay page instead of the chooser.
                if (cardInfoModel == null || cardInfoModel.getData() == null || cardInfoModel.getData().getData() == null || cardInfoModel.getData().getData().size() <= 0) {
                    //无支付卡优惠信息
                    intent1.setClass(mActivity, HotelCardPayActivity.class);
                    intent1.putExtra("bundle", intentBundle);
                    mActivity.startActivity(intent1);
                } else {
                    List<HotelCardInfoModel.CardInfo> mCardList = cardInfoModel.getData().getData();
                    //跳转到选卡页面
                    intent1.setClass(mActivity, HotelChooseCardActivity.class);
                    // The list is added to the caller's own bundle under "list". The cast needs
                    // the parsed list to be Serializable.
                    intentBundle.putSerializable("list", (Serializable) mCardList);
                    intent1.putExtra("bundle", intentBundle);
                    mActivity.startActivity(intent1);
                }
            } else {
                //跳转到支付卡页面
                intent1.setClass(mActivity, HotelCardPayActivity.class);
                intent1.putExtra("bundle", intentBundle);
                mActivity.startActivity(intent1);
            }
        }
        return null;
    }

}
