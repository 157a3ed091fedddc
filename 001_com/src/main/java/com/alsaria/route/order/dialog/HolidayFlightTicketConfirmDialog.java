/*
 * Builds a dialog that waits up to 16 seconds for the flight tickets to be confirmed. Meanwhile it
 * plays an animation, shows the seconds left and rotates through tip texts. A CountDownTimer
 * drives the countdown and polls the server at 6, 3 and 1 seconds left. Whichever happens first, a
 * positive server answer or the timer running out, sets the shared confirmed flag under a lock and
 * calls the confirm listener with BUTTON_POSITIVE, so within this code the listener fires at most
 * once. The setters must be called before build(), which starts both the timer and the animation.
 */
package com.alsaria.route.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayFlightTicketConfirmModel;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.util.List;

/**
 * <p>
 * 机票信息确认提示窗
 * </p>
 *
 */
public class HolidayFlightTicketConfirmDialog extends Dialog {

    public HolidayFlightTicketConfirmDialog(Context context) {
        super(context);
    }

    public HolidayFlightTicketConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds both the settings and the live state of the built dialog. Each build() call replaces
     * the dialog, views, timer and animation stored in these fields, and the callbacks act on
     * whatever is stored at that moment.
     */
    public static class Builder {


        private Context context;

        private DialogInterface.OnClickListener onConfirmListener;

        private HolidayFlightTicketConfirmDialog dialog;

        private ImageView animImage;

        private TextView confirmInfoView;

        private TextView countTimeView;

        private AnimationDrawable animDrawable;

        private List<String> tips;

        //当前的tip
        private int tipIndex = 1;

        //是否已经确认
        private boolean confirmed = false;

        /**
         * Guards confirmed between onFinish on the timer and onSuccess from the network, so only
         * one of them reports confirmation.
         */
        private final Object lock = new Object();

        private ConfirmCountDownTimer countDownTimer;

        private String orderId;

        class ConfirmCountDownTimer extends CountDownTimer {

            public ConfirmCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // When time runs out without a positive answer, the listener still gets
                // BUTTON_POSITIVE, so its arguments alone don't tell a timeout from a server
                // confirmation.
                synchronized (lock) {
                    if (confirmed) {
                        return;
                    }
                    confirmed = true;
                    if (animDrawable.isRunning()) {
                        animDrawable.stop();
                    }
                    if (onConfirmListener != null) {
                        onConfirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds shown come from integer division and are truncated, so 14999 ms
                // displays as 14.
                if (countTimeView != null) {
                    showCountDown((int) (millisUntilFinished / 1000));
                }
                int second = (int) (millisUntilFinished / 1000);
                //每隔两秒切换文案，下标不超过最后一条
                if (confirmInfoView != null && second % 2 == 0 && CollectionUtils.isNotEmpty(tips)) {
                    // The clamp keeps the last tip on screen once every tip has been used. For
                    // example, with three tips the even-second ticks show tips 1, 2, 2, 2 and so
                    // on.
                    if (tipIndex >= tips.size()) {
                        tipIndex = tips.size() - 1;
                    }
                    confirmInfoView.setText(tips.get(tipIndex));
                    tipIndex++;
                }

                //在第6，3，1秒时查询确认状态
                if (6 == second || 3 == second || 1 == second) {
                    queryConfirmStatus();
                }
            }
        }


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTips(List<String> tips) {
            this.tips = tips;
            return this;
        }


        public Builder setOnConfirmListener(DialogInterface.OnClickListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * The three views must be looked up before showCountDown, which writes to countTimeView.
         * The anim_img background must be an AnimationDrawable or the cast throws.
         */
        public HolidayFlightTicketConfirmDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new HolidayFlightTicketConfirmDialog(context, R.style.alsariaDialogWithNoShadow);
            View layout = inflater.inflate(R.layout.holiday_order_flight_ticket_confirm_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            animImage = (ImageView)layout.findViewById(R.id.anim_img);
            confirmInfoView = (TextView)layout.findViewById(R.id.tvConfirmInfo);
            countTimeView = (TextView)layout.findViewById(R.id.tvCountTime);

            if (CollectionUtils.isNotEmpty(this.tips)) {
                confirmInfoView.setText(this.tips.get(0));
            }

            // Fills in the count before the timer's first tick; 16 matches the 16000 ms timer
            // length.
            showCountDown(16);
            countDownTimer = new ConfirmCountDownTimer(16000L, 1000L);
            countDownTimer.start();

            //播放动画
            animDrawable  = (AnimationDrawable)animImage.getBackground();
            if (!animDrawable.isRunning()) {
                animDrawable.start();
            }

            dialog.setContentView(layout);
            return dialog;
        }


        //显示倒数时间
        private void showCountDown(int second) {
            String sequenceStr = second + "";
            SpannableStringBuilder builder = new SpannableStringBuilder(sequenceStr + "");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffd30775);
            // The span covers the whole number, from index 0 to its length, so every digit is
            // drawn in the set colour.
            builder.setSpan(redSpan, 0, sequenceStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countTimeView.setText(builder);
        }

        //查询预订状态
        private void queryConfirmStatus() {
            // Once confirmed, no more requests are sent by the polls still scheduled on the timer.
            if (confirmed) {
                return;
            }

            HttpRequestParams params = new HttpRequestParams();
            long id=0;
            // An orderId that is null or not a number leaves id at 0, and that 0 is sent as the
            // orderId parameter.
            try {
                id = Long.valueOf(orderId);
            }catch (Exception e){}
            params.addLongParam("orderId", id);
            // The page id is read from a static field shared with the fill-order fragment and is
            // added only when it is non-empty.
            if (StringUtils.isNotEmpty(HolidayFillOrderFragment.chooseFlightPageId)) {
                params.addParam("req_page_id", HolidayFillOrderFragment.chooseFlightPageId);
            }

            RouteUrls routeUrls = RouteUrls.HOLIDAY_FLIGHT_TICKET_CONFIRM;
            ApiProvider.request(context, routeUrls, params, new ApiCallback() {
                @Override
                public void onSuccess(String content) {
                    HolidayFlightTicketConfirmModel response = JsonUtils.fromJsonType(content,
                            new TypeToken<HolidayFlightTicketConfirmModel>(){}.getType());
                    // Only code "1" is accepted. Content that can't be parsed, or any other code,
                    // leaves the countdown running for the next poll or the timeout.
                    if (response == null || !"1".equals(response.code)) {
                        return;
                    }
                    synchronized (lock) {
                        if (confirmed) {
                            return;
                        }

                        // A false data value changes nothing, so a later poll or onFinish decides
                        // the outcome.
                        if (response.data) {
                            confirmed = true;
                            if (countDownTimer != null) {
                                // Cancelling stops onFinish from running later. The confirmed flag
                                // would block a second listener call anyway.
                                countDownTimer.cancel();
                            }
                            if (animDrawable.isRunning()) {
                                animDrawable.stop();
                            }
                            confirmInfoView.setText("机票信息确认成功");
                            if (onConfirmListener != null) {
                                onConfirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {

                }

            });
        }
    }

}
