/*
 * Shows a waiting dialog with a frame animation, a 16-second countdown and a rotating list of
 * messages, and asks the server to confirm an order automatically. create() builds the views and
 * at once starts both the CountDownTimer and the animation, so the countdown runs from create(),
 * not from show(). Each tick redraws the seconds left, swaps the message on even seconds and posts
 * a confirm request at 6, 3 and 1 seconds. onFinish sets the shared cancelled flag under the lock,
 * stops the animation and fires the click listener with BUTTON_POSITIVE. Once cancelled is set, no
 * further requests are sent.
 */
package com.tellevio.android.holiday.dialog;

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

import com.tellevio.android.R;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.android.foundation.utils.CollectionUtils;

import java.util.List;

/** 自动确认的dialog. */
public class HolidayFlightTicketConfirmDialog extends Dialog {

    public HolidayFlightTicketConfirmDialog(Context context) {
        super(context);
    }

    public HolidayFlightTicketConfirmDialog(Context context, int theme) {
        super(context, theme);
    }
    
    
    public static class Builder {
        private Context context;
        OnClickListener clickListener;
        private String orderId;
        private List<String> messages;
        
        /** 倒计时秒数：. */
        private final int countSeconds = 16;
        private final int  totalMillis = countSeconds * 1000;
        
        private ImageView animImage;
        TextView infoText;
        private TextView countText;
        AnimationDrawable animationDrawable;
        Countdown countdown;
        
        HolidayFlightTicketConfirmDialog dialog;
        
        /** 下标. */
        private int messageIndex = 1;
        
        /**
         * Set to true in onFinish under lock; sendConfirmRequest returns early once it is true.
         */
        boolean cancelled = false;
        final Object lock = new Object();
        
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessages(List<String> messages) {
            this.messages = messages;
            return this;
        }

        /** 设置点击监听器. */
        public Builder setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }
        
        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }
        
        /** 创建这个dialog. */
        public HolidayFlightTicketConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HolidayFlightTicketConfirmDialog(context, R.style.alsariaDialogWithNoShadow);
            View layout = inflater.inflate(R.layout.holiday_order_flight_ticket_confirm_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            animImage = (ImageView) layout.findViewById(R.id.anim_img);
            infoText = (TextView) layout.findViewById(R.id.tvConfirmInfo);
            
            countText = (TextView) layout.findViewById(R.id.tvCountTime);
            
            // If messages is null or empty, the info text keeps its layout default and the ticks
            // never change it.
            if(CollectionUtils.isNotEmpty(messages)) {
                infoText.setText(messages.get(0));
            }
            
            //先显示倒计时秒数:
            showCountText(countSeconds);
            
            //开始倒计时;
            countdown = new Countdown(totalMillis, 1 * 1000);
            countdown.start();

            // The anim_img background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            animationDrawable = (AnimationDrawable) animImage.getBackground();//获取AnimationDrawable，这里简单说一下，也就是通过它控制帧动画播放。  
            if(!animationDrawable.isRunning()) {
                animationDrawable.start();//开始播放动画  
            }
            
            dialog.setContentView(layout);
            return dialog;
        }
        
        
        /** 显示倒计时信息. */
        private void showCountText(int count) {
            // "还有" is two characters, so the span from 2 to countStr.length() colours only the
            // digits. For 16 the text is "还有16秒", and only "16" is coloured.
            String countStr = "还有" + count;
            SpannableStringBuilder style = new SpannableStringBuilder(countStr + "秒");
            style.setSpan(new ForegroundColorSpan(0xffd30775), 2, countStr.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countText.setText(style);
        }
        
        /** 发送自动确认请求. */
        private void sendConfirmRequest() {
            if(cancelled) {
                return;
            }
            RequestParams params = new RequestParams();
            // If orderId is null or not numeric, the parse throws, the exception is ignored and
            // orderId 0 is posted.
            long orderId_long = 0;
            try {
                orderId_long = Long.valueOf(orderId);
            } catch (Exception e) {

            }
            params.put("orderId", orderId_long);
            ApiPaths.RequestType requestCode = ApiPaths.RequestType.HOLIDAY_FLIGHT_TICKET_CONFIRM;
            RequestManager.post(context, requestCode, params, new ConfirmResponseCallback(this));   
        }

        /** 倒计时的控制对象.*/
        class Countdown extends CountDownTimer {

            public Countdown(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                //1.关闭动画:
                synchronized (lock) {
                    // The check under lock makes the stop-and-notify step run at most once per
                    // Builder.
                    if (!cancelled) {
                        cancelled = true;

                        if (animationDrawable.isRunning()) {
                            animationDrawable.stop();// 停止动画
                        }
                        
                        if (clickListener != null) {
                            clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (countText != null) {
                    // The cast binds before the division, and the division truncates: 5990 ms
                    // shows as 5.
                    showCountText((int) millisUntilFinished / 1000);
                }
                int countIndex = (int) millisUntilFinished / 1000;
                //显示用户自定义的等待数据. 需要每隔2秒显示一条.
                if(infoText != null && countIndex % 2 == 0 && CollectionUtils.isNotEmpty(messages)) {
                    // Clamps to the last message, so after the list runs out the last message
                    // keeps being shown.
                    if(messageIndex >= messages.size()) {
                        messageIndex = messages.size() - 1;
                    }
                    infoText.setText(messages.get(messageIndex));
                    messageIndex ++;
                }
                
                //在 第6,3,1秒的时候自动确认一下:
                if(6 == countIndex || 3 == countIndex || 1 == countIndex) {
                    sendConfirmRequest();
                }
            }

        }
    }
}
