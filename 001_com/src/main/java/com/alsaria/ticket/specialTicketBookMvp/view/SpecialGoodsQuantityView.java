/*
 * Quantity stepper made of a minus icon, a plus icon and an editable number, bound to one goods
 * detail and a BookingActions listener. The count changes in three ways: minus/plus clicks go
 * through updateQuantity, typing goes through the text watcher, which clamps the value and writes
 * it back in handleText, and losing focus on "0" restores the minimum. Each path writes
 * ticketDetail.quantity and calls listener.checkAndSubmit, with a true flag when the old or new
 * quantity is zero. The watcher's own suppressed state and the suppressWatcher field stop the
 * view's own text writes from being handled as typing.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.GuardedTextWatcher;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;

import java.util.Locale;

/**
 * 商品数量操作view
 */
public class SpecialGoodsQuantityView extends DividerLinearLayout {
    private BookingActions listener;
    /**
     * Shared with the caller; quantity is written here as a string.
     */
    private ClientTicketGoodsDetailVo ticketDetail;

    private TextView numberView;
    private GuardedTextWatcher textWatcher;
    /**
     * Last value worked out by the text watcher, already clamped; handleText displays and stores
     * it.
     */
    private int currentCount;
    /**
     * Set by a minus/plus click so the next afterTextChanged call returns before parsing or
     * changing icons.
     */
    private boolean suppressWatcher;

    public SpecialGoodsQuantityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        inflate(getContext(), R.layout.goods_quantity_view, this);
    }

    /**
     * Must run before any click, focus or getQuantity call, since setupView finds the views and
     * reads min/max from ticketDetail.
     */
    public void bind(ClientTicketGoodsDetailVo ticketDetail, BookingActions listener) {
        this.ticketDetail = ticketDetail;
        this.listener = listener;
        setupView();
    }

    private void setupView() {
        numberView = (TextView) findChildIn(this, R.id.tv_number);
        ImageView minusView = findChildIn(this, R.id.img_number_minus);
        ImageView plusView = findChildIn(this, R.id.img_number_plus);

        minusView.setOnClickListener(createMinusListener(numberView, minusView, plusView));
        plusView.setOnClickListener(createPlusListener(numberView, minusView, plusView));

        updateMaxCountHint();

        int min = ticketDetail.minQuantity;
        int max = ticketDetail.maxQuantity;
        if (max > min){
            // Minus always starts gray because the number starts at the minimum; plus is active
            // only when there is room above it.
            minusView.setImageResource(R.drawable.minus_gray_icon);
            plusView.setImageResource(R.drawable.plus_icon);
        }else {
            minusView.setImageResource(R.drawable.minus_gray_icon);
            plusView.setImageResource(R.drawable.plus_gray_icon);
        }

        textWatcher = createTextWatcher(numberView, minusView, plusView);
        numberView.addTextChangedListener(textWatcher);
        //处理EditText为0，失焦时，如果为0，则更新为最小值
        numberView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only an exact "0" is replaced; the watcher turns empty input into "0" for its
                // own parsing.
                if (!hasFocus && "0".equals(numberView.getText().toString())) {
                    textWatcher.setSuppressed(true);
                    DisplayUtils.setText(numberView, ticketDetail.minQuantity);
                    textWatcher.setSuppressed(false);
                    currentCount = ticketDetail.minQuantity;
                    ticketDetail.quantity = String.valueOf(ticketDetail.minQuantity);
                    // false is passed since the restored minimum is not treated as a change to or
                    // from zero.
                    listener.checkAndSubmit(false);
                }
            }
        });

        // 初始显示最小购买数
        textWatcher.setSuppressed(true);
        // Written with the watcher suppressed so the first display does not trigger a submit;
        // cursor is then moved to the end.
        numberView.setText(String.valueOf(ticketDetail.minQuantity));
        ((EditText) numberView).setSelection(numberView.getText().length());
        textWatcher.setSuppressed(false);
    }

    /**
     * Picks the limit hint from min/max. Examples: min 3 max 3 gives the fixed-count text with 3;
     * min 1 max 6 gives the at-most text with 6; min 2 max 5 gives the 2-5 range text; min 2 max
     * 20 gives the at-least text with 2. Other pairs, such as min 1 with max 15, leave the hint
     * INVISIBLE, so it still takes its space.
     */
    private void updateMaxCountHint() {
        TextView textView = findChildIn(this, R.id.max_count_view);

        int minQuantity = ticketDetail.minQuantity;
        int maxQuantity = ticketDetail.maxQuantity;
        textView.setVisibility(VISIBLE);

        if (minQuantity == maxQuantity) {
            textView.setText(String.format(Locale.US, "每单限定购买%d张", minQuantity));
        } else if (minQuantity == 1 && maxQuantity >= 2 && maxQuantity <= 10) {
            textView.setText(String.format(Locale.US, "每单最多预订%d张", maxQuantity));
        } else if (minQuantity >= 2) {
            if (maxQuantity <= 10) {
                textView.setText(String.format(Locale.US, "每单可预订%d-%d张", minQuantity, maxQuantity));
            } else if (maxQuantity >= 11) {
                textView.setText(String.format(Locale.US, "每单最少预订%d张", minQuantity));
            } else {
                textView.setVisibility(INVISIBLE);
            }
        } else {
            textView.setVisibility(INVISIBLE);
        }
    }

    private OnClickListener createMinusListener(final TextView numberView, final ImageView minusView, final ImageView plusView) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否有选中日期信息
                if (!listener.hasSelectedGoods()) {
                    return;
                }
                int number = Integer.parseInt(numberView.getText().toString());
                // Never goes below the minimum; at the minimum the click is ignored.
                if(number > ticketDetail.minQuantity) {
                    number--;
                } else {
                    return;
                }
                suppressWatcher = true;
                updateQuantity(numberView, minusView, plusView, number);
            }
        };
    }

    private OnClickListener createPlusListener(final TextView numberView, final ImageView minusView, final ImageView plusView) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                //先判断是否有选中日期信息
                if (!listener.hasSelectedGoods()) {
                    return;
                }

                EventTracker.trackEvent(getContext(), EventIdsVo.MP049);

                int count = Integer.parseInt(numberView.getText().toString());
                int max = ticketDetail.maxQuantity;
                int min = ticketDetail.minQuantity;
                // At or above the max the click is ignored; below the min it jumps straight to the
                // min, e.g. min 2 and shown 0 gives 2, not 1.
                if (count >= max) {
                    return;
                } else if (count >= min) {
                    count = count + 1;
                } else {
                    count = min;
                }
                suppressWatcher = true;
                updateQuantity(numberView, minusView, plusView, count);
            }
        };
    }

    private GuardedTextWatcher createTextWatcher(final TextView numberView, final ImageView minusView, final ImageView plusView) {
        return new GuardedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (suppressWatcher) {
                    // 由加减操作触发
                    suppressWatcher = false;
                    return;
                }
                // Empty input counts as 0, so clearing the field moves toward the zero handling
                // below.
                String s = (editable == null || editable.length() == 0) ? "0" : editable.toString();

                currentCount = Integer.parseInt(s);
                // Values above the max are cut to the max with a long toast, e.g. max 5 and typed
                // 8 gives a toast and count 5; reaching the max grays the plus icon.
                if(currentCount >= ticketDetail.maxQuantity) {
                    plusView.setImageResource(R.drawable.plus_gray_icon);
                    if (currentCount > ticketDetail.maxQuantity) {
                        AppToast.showLong(getContext(), String.format("每次最多可购买%s张", ticketDetail.maxQuantity));
                    }
                    currentCount = ticketDetail.maxQuantity;
                } else{
                    plusView.setImageResource(R.drawable.plus_icon);
                }

                if(currentCount <= ticketDetail.minQuantity) {
                    if (currentCount < ticketDetail.minQuantity) {
                        // Below the minimum the count becomes 0, not the minimum; the focus
                        // listener later restores the minimum when "0" is left in place.
                        currentCount = 0;
                    }
                    minusView.setImageResource(R.drawable.minus_gray_icon);
                } else{
                    minusView.setImageResource(R.drawable.minus_icon);
                }

                // Hands off to the base watcher once currentCount and the icons are settled.
                super.afterTextChanged(editable);
            }

            @Override
            public void handleText(Editable s) {
                // Set while this method rewrites the number, so its own text change is not handled
                // again.
                suppressed = true;
                //此处使用order对象进行判断数量减或为0的情况
                int totalCount = TextUtils.isEmpty(ticketDetail.quantity) ? 0 : Integer.parseInt(ticketDetail.quantity);
                ticketDetail.quantity = String.valueOf(currentCount);

                DisplayUtils.setText(numberView, currentCount);
                ((EditText) numberView).setSelection(numberView.getText().length());

                //设置状态，防止死循环
                suppressed = false;
                //(当先选中产品信息时，调用此方法才有意义)!
                if(listener.hasSelectedGoods())
                    //有一个为0 即可提交以及价格清空
                    listener.checkAndSubmit(totalCount == 0 || currentCount == 0);
            }
        };
    }

    /**
     * The final text is set by the max check: max when count reaches it, otherwise count. Example:
     * min 1, max 5, count 5 shows "5" with minus active and plus gray; the minimum is floored at 0
     * when negative.
     */
    private void updateQuantity(TextView number, ImageView minusView, ImageView plusView, int count) {
        int minQuantity = ticketDetail.minQuantity;
        int maxQuantity = ticketDetail.maxQuantity;
        if (minQuantity < 0) {
            minQuantity = 0;
        }
        // Suppresses the watcher while the number is rewritten.
        textWatcher.setSuppressed(true);
        if (count == minQuantity) {
            DisplayUtils.setText(number, minQuantity);
            minusView.setImageResource(R.drawable.minus_gray_icon);
        } else if (count > minQuantity){
            DisplayUtils.setText(number, count);
            minusView.setImageResource(R.drawable.minus_icon);
        }else {
            DisplayUtils.setText(number, minQuantity);
            minusView.setImageResource(R.drawable.minus_gray_icon);
        }

        if (count >= maxQuantity){
            DisplayUtils.setText(number, maxQuantity);
            plusView.setImageResource(R.drawable.plus_gray_icon);
        }else {
            DisplayUtils.setText(number, count);
            plusView.setImageResource(R.drawable.plus_icon);
        }
        ((EditText) number).setSelection(number.getText().length());
        textWatcher.setSuppressed(false);

        //数量修改后，同步商品数量
        int curTotalCount = TextUtils.isEmpty(ticketDetail.quantity) ? 0 : Integer.parseInt(ticketDetail.quantity);
        ticketDetail.quantity = number.getText().toString();
        // The contact view is refreshed before the submit check.
        listener.refreshLinkManView();
        // true when the old or new quantity is zero, e.g. "0" going to "1".
        listener.checkAndSubmit(curTotalCount == 0 || Integer.parseInt(ticketDetail.quantity) == 0);
    }

    /**
     * Shows a failure toast and returns false when the shown count is zero or less.
     */
    public boolean isQuantityValid() {
        if (getQuantity() > 0) {
            return true;
        } else {
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "订购数量总数必须大于0", Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Parses the text shown, so it reflects clamping done by the watcher or updateQuantity.
     */
    public int getQuantity() {
        return Integer.valueOf(numberView.getText().toString());
    }
}
