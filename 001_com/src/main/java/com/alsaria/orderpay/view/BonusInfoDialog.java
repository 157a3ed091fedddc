/*
 * Shows a red-packet bonus popup sized to three quarters of the screen width. The layout is
 * switched between two styles by a type code. The amount and the auto-credit day are filled in,
 * and two click handlers are wired. The receive button tracks the click, closes the popup and then
 * calls the confirm callback. The close icon only dismisses, so onConfirm is reached only through
 * the receive button.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 红包信息界面
 */

public class BonusInfoDialog extends BaseDialog {

    /**
     * Amount shown in the bonus amount view after price formatting.
     */
    private double amount;
    /**
     * Day text that gets a suffix appended; null or empty hides the line.
     */
    private String bonusTime;
    /**
     * Called after the receive button dismisses the dialog; may be null.
     */
    private BonusDismissListener listener;
    /**
     * Only 1 and 2 change the texts and image; any other value keeps the layout's defaults.
     */
    private int type;

    public interface BonusDismissListener {
        void onConfirm();
    }

    /**
     * @param amount 红包金额
     * @param bonusTime 自动到账的日期
     * @param type 弹窗样式，1 或 2
     */
    public BonusInfoDialog(Context context, double amount, String bonusTime, int type, BonusDismissListener listener) {
        super(context, R.style.dialogTransparent);
        this.amount = amount;
        this.bonusTime = bonusTime;
        this.listener = listener;
        this.type = type;
        setupDialog();
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        // Example: on a screen 1080 px wide, the dialog width is (int)(1080 * 0.75) = 810 px, with
        // the height wrapping the content.
        int width = DisplayUtils.getScreenWidth(context);
        setSize((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onBackPressed() {
        // The back key does not close this dialog; only an outside touch or the buttons do.
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_bonus_info_dialog, null);
        final Button receiveBtn = (Button) contentView.findViewById(R.id.pay_bonus_receive_btn);
        TextView bonusTitleTv = (TextView) contentView.findViewById(R.id.pay_bonus_title);
        TextView bonusTipsTv = (TextView) contentView.findViewById(R.id.pay_bonus_tips);
        ImageView topIv = (ImageView) contentView.findViewById(R.id.pay_bonus_top_iv);

        // Type 1 sets the title, tips, button text and top image. Type 2 sets only the tips,
        // button text and image, so the title keeps its layout text.
        if (type == 1) {
            bonusTitleTv.setText("领取成功～");
            bonusTipsTv.setText("好友助力可获分享奖金");
            receiveBtn.setText("喊好友帮助力");
            DisplayUtils.setImageResource(topIv, R.drawable.pay_bonus_choice);
        } else if (type == 2) {
            bonusTipsTv.setText("助力可领分享奖金");
            receiveBtn.setText("喊好友帮助力");
            DisplayUtils.setImageResource(topIv, R.drawable.pay_bonus_money);
        }
        receiveBtn.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Reports the button's current text, which is the text chosen by the type branch
                // above.
                OrderPayUtils.trackPaymentInfo("支付完成页", receiveBtn.getText().toString());
                // Dismiss runs before the callback, so the listener sees a closed dialog and can
                // open other UI.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        TextView bonusAmountTv = (TextView) contentView.findViewById(R.id.pay_bonus_amount);
        bonusAmountTv.setText(ArithmeticUtils.formatPrice(amount));
        TextView bonusTimeTime = (TextView) contentView.findViewById(R.id.pay_bonus_time);
        // 设置"xx号自动到账"
        if (!TextUtils.isEmpty(bonusTime)) {
            // Example: bonusTime "15" is displayed as "15号自动到账".
            DisplayUtils.setText(bonusTimeTime, bonusTime + "号自动到账");
        } else {
            // INVISIBLE, rather than GONE, keeps the line's space so the layout does not shift.
            bonusTimeTime.setVisibility(View.INVISIBLE);
        }
        ImageView bonusCloseIv = (ImageView) contentView.findViewById(R.id.pay_bonus_close);
        // Closing here does not call the listener.
        bonusCloseIv.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        return contentView;
    }
}
