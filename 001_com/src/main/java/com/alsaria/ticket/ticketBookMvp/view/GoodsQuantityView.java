/*
 * A minus, number and plus stepper for one ticket type's quantity, inflated from
 * goods_quantity_view; the number field is an EditText, so the user can also type. setData must be
 * called before use: refreshView wires the buttons, a text watcher and a focus listener and shows
 * the starting number. Button clicks go through applyQuantity, and typed text goes through the
 * watcher's afterTextChanged and then handleText. Both paths clamp against the ticket's min and
 * max, write the result into the shared ticketType.quantity and ask the controller for a price
 * query. Text set from code is bracketed by the watcher's suppression flag, and suppressWatch
 * makes the watcher skip one change after a click.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.GuardedTextWatcher;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import java.util.Locale;

/*
 * 门票购买数量
 *
 */
public class GoodsQuantityView extends DividerLinearLayout {
    private TicketTypeVo ticketType;
    private TicketBookCallback controller;
    private TextView quantityText;
    /**
     * Clamped value computed in afterTextChanged and read by handleText.
     */
    private int currentQuantity;
    /**
     * Kept so refreshView can remove the previous watcher before adding a new one; otherwise
     * repeated setData calls would stack watchers on the same field.
     */
    private GuardedTextWatcher quantityWatcher;
    /**
     * A fixed-quantity item starts at its minimum and cannot be lowered below it with the minus
     * button; 0 is reachable only by typing.
     */
    private boolean isFixedQuantity;
    /**
     * One-shot flag set by both click listeners: the next afterTextChanged clears it and returns
     * without clamping or icon changes, since applyQuantity handles those itself.
     */
    private boolean suppressWatch;

    public GoodsQuantityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(this.getContext()).inflate(R.layout.goods_quantity_view, this);
    }

    public void setData(TicketTypeVo ticketType, boolean isFixedType, TicketBookCallback controller) {
        this.ticketType = ticketType;
        this.isFixedQuantity = isFixedType;
        this.controller = controller;
        refreshView();
    }

    private void refreshView() {
        quantityText = (TextView) findChildIn(this, R.id.tv_number);
        ImageView minusText = (ImageView) findChildIn(this, R.id.img_number_minus);
        ImageView plusText = (ImageView) findChildIn(this, R.id.img_number_plus);
        //减按钮
        minusText.setOnClickListener(createMinusListener(quantityText, minusText, plusText));// 减小
        //加按钮
        plusText.setOnClickListener(createPlusListener(quantityText, minusText, plusText));// 增加

        updateMaxCountHint();
        // 购买按钮资源变更
        int minQuantity = ticketType.minQuantity;
        // Minus always starts gray; plus starts active only when max exceeds min, leaving room to
        // grow.
        if (ticketType.maxQuantity > minQuantity) {
            minusText.setImageResource(R.drawable.minus_gray_icon);
            plusText.setImageResource(R.drawable.plus_icon);
        } else {
            minusText.setImageResource(R.drawable.minus_gray_icon);
            plusText.setImageResource(R.drawable.plus_gray_icon);
        }

        if (quantityWatcher != null) {
            quantityText.removeTextChangedListener(quantityWatcher);
        }
        quantityWatcher = createQuantityWatcher(quantityText, minusText, plusText, ticketType);
        quantityText.addTextChangedListener(quantityWatcher);

        quantityText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only for a fixed-quantity item: leaving the field at 0 restores the minimum
                // and stores it before the full re-query.
                if (!hasFocus && isFixedQuantity && "0".equals(quantityText.getText().toString())) { // 当这个控件开启选择开关时，数量如果为0，自动改为最小值
                    quantityWatcher.setSuppressed(true);
                    DisplayUtils.setText(quantityText, ticketType.minQuantity);
                    quantityWatcher.setSuppressed(false);
                    ticketType.quantity = String.valueOf(ticketType.minQuantity);
                    controller.queryTimePrice(true);
                }
            }
        });
        // 增加加减数量展示
        quantityWatcher.setSuppressed(true);
        // Starting value: a fixed item shows its minimum without writing ticketType.quantity;
        // otherwise a stored quantity is shown, with minus active above 0; otherwise 1 when min is
        // below 1, else the minimum.
        if (isFixedQuantity) {
            quantityText.setText(String.valueOf(ticketType.minQuantity));
        } else if (!StringUtils.isEmpty(ticketType.quantity)) {
            quantityText.setText(ticketType.quantity);
            if (Integer.parseInt(ticketType.quantity) > 0) {
                minusText.setImageResource(R.drawable.minus_icon);
            }
        } else if (ticketType.minQuantity < 1) {
            quantityText.setText("1");
            minusText.setImageResource(R.drawable.minus_icon);
        } else {
            quantityText.setText(String.valueOf(ticketType.minQuantity));
            minusText.setImageResource(R.drawable.minus_icon);
        }
        ((EditText) quantityText).setSelection(quantityText.getText().length());
        quantityWatcher.setSuppressed(false);
    }

    private void updateMaxCountHint() {
        TextView maxCountHint = (TextView) findChildIn(this, R.id.max_count_view);
        // An order with sub goods hides the hint; INVISIBLE keeps its space in the row.
        if (ticketType instanceof TicketInputOrderVo) {
            if (CollectionUtils.isNotEmpty(((TicketInputOrderVo) ticketType).subGoodsList)) {
                maxCountHint.setVisibility(View.INVISIBLE);
                return;
            }
        }
        int min = ticketType.minQuantity;
        int max = ticketType.maxQuantity;
        maxCountHint.setVisibility(View.VISIBLE);
        // min equal to max is checked first. Examples: min 2, max 2 gives the fixed-count text;
        // min 1, max 8 gives "at most 8"; min 3, max 5 gives "3-5"; min 3, max 20 gives "at least
        // 3"; min 1, max 20 or any min of 0 hides the hint.
        if (min == max) {
            maxCountHint.setText(String.format(Locale.US, "每单限定购买%d张", min));
        } else if ((min == 1) && (max >= 2 && max <= 10)) {
            maxCountHint.setText(String.format(Locale.US, "每单最多预订%d张", max));
        } else {
            if (min >= 2) {
                if (max <= 10) {
                    maxCountHint.setText(String.format(Locale.US, "每单可预订%d-%d张", min, max));
                } else {
                    maxCountHint.setText(String.format(Locale.US, "每单最少预订%d张", min));
                }
            } else {
                maxCountHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    private OnClickListener createMinusListener(final TextView quantityText, final ImageView minusText, final ImageView plusText) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until the controller reports a valid selection.
                if (!controller.isSelectionValid()) {
                    return;
                }
                // The field must hold an integer; Integer.parseInt throws on empty text.
                int number = Integer.parseInt(quantityText.getText().toString());
                int minAmount = ticketType.minQuantity;

                // At or below the minimum, a non-fixed item drops straight to 0 instead of
                // stepping: with min 3, a value of 3 becomes 0, while 5 becomes 4; a fixed item
                // stays put.
                if (number <= minAmount) {
                    if (isFixedQuantity) {
                        return;
                    }
                    if (number == 0) return; // 已为0时不处理
                    number = 0;
                } else {
                    number -= 1;
                }
                suppressWatch = true;
                applyQuantity(quantityText, minusText, plusText, number);
            }
        };
    }

    private OnClickListener createPlusListener(final TextView quantityText, final ImageView minusText, final ImageView plusText) {
        return new OnClickListener() {
            public void onClick(View v) {
                if (!controller.isSelectionValid()) {
                    return;
                }
                // The event is tracked before the max check, so it is recorded even when the click
                // changes nothing.
                EventTracker.trackEvent(getContext(), EventIdsVo.MP049);
                int num = Integer.parseInt(quantityText.getText().toString());
                int maxAmount = ticketType.maxQuantity;
                int minAmount = ticketType.minQuantity;
                // 当前数量大于指定最大的数不能再加
                if (num >= maxAmount) {
                    return;
                }

                if (num < minAmount) {
                    num = minAmount;
                } else {
                    num += 1;
                }
                suppressWatch = true;
                applyQuantity(quantityText, minusText, plusText, num);
            }
        };
    }

    private GuardedTextWatcher createQuantityWatcher(final TextView quantityText,
                                                     final ImageView minusText,
                                                     final ImageView plusText,
                                                     final TicketTypeVo ticketType) {
        return new GuardedTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (suppressWatch) { // 抑制第一次调用
                    suppressWatch = false;
                    return;
                }
                // Empty text counts as 0.
                String text = editable == null || editable.length() == 0 ? "0" : editable.toString();
                currentQuantity = Integer.parseInt(text);
                // Reaching max only grays plus; going over max also shows a toast and cuts the
                // value to max, e.g. typing 8 with max 5 gives 5.
                if (currentQuantity >= ticketType.maxQuantity) {
                    plusText.setImageResource(R.drawable.plus_gray_icon);
                    if (currentQuantity > ticketType.maxQuantity) {
                        AppToast.showLong(getContext(), String.format("每次最多可购买%s张", ticketType.maxQuantity));
                    }
                    currentQuantity = ticketType.maxQuantity;
                } else {
                    plusText.setImageResource(R.drawable.plus_icon);
                }
                // A nonzero value below min is raised to min, e.g. typing 1 with min 2 gives 2,
                // while 0 stays as "none"; exactly at min, minus stays active only for a non-fixed
                // item.
                if (currentQuantity <= ticketType.minQuantity) {
                    if (currentQuantity < ticketType.minQuantity) {
                        if (currentQuantity != 0) {
                            currentQuantity = ticketType.minQuantity;
                        }
                        minusText.setImageResource(R.drawable.minus_gray_icon);
                    } else {
                        minusText.setImageResource(isFixedQuantity ? R.drawable.minus_gray_icon : R.drawable.minus_icon);
                    }
                } else {
                    minusText.setImageResource(R.drawable.minus_icon);
                }
                super.afterTextChanged(editable);
            }

            @Override
            public void handleText(Editable editable) {
                // suppressed is raised while the display is rewritten with the clamped value, the
                // same bracketing that setSuppressed gives elsewhere in this class.
                suppressed = true;
                // The old quantity is read before it is overwritten so the query flag below can
                // compare the two.
                int oldQuantity = TextUtils.isEmpty(ticketType.quantity) ? 0 : Integer.parseInt(ticketType.quantity);
                ticketType.quantity = String.valueOf(currentQuantity);
                DisplayUtils.setText(quantityText, currentQuantity);
                ((EditText) quantityText).setSelection(quantityText.getText().length());
                suppressed = false;
                // No query is sent while AppState.pageTitle is empty, and a fixed item at 0 only
                // sets the notice. Otherwise the flag is true when the quantity moves to or from
                // 0: 0 to 2 gives true, 2 to 3 gives false.
                if (!TextUtils.isEmpty(AppState.pageTitle)) {
                    if (isFixedQuantity && currentQuantity == 0) {
                        controller.setNotice("0");
                    } else {
                        controller.queryTimePrice(oldQuantity == 0 || currentQuantity == 0);
                    }
                }
            }
        };
    }

    /**
     * 修改当前数量
     */
    private void applyQuantity(TextView quantityText, ImageView minusText, ImageView plusText, int value) {
        int minAmount = ticketType.minQuantity;
        int maxAmount = ticketType.maxQuantity;
        // A negative minimum is treated as 0.
        if (minAmount < 0) {
            minAmount = 0;
        }
        quantityWatcher.setSuppressed(true);
        // This first step sets the text and minus icon relative to the minimum.
        if (value == minAmount) {
            DisplayUtils.setText(quantityText, minAmount);
            if (isFixedQuantity) {
                minusText.setImageResource(R.drawable.minus_gray_icon);
            } else {
                minusText.setImageResource(minAmount > 0 ? R.drawable.minus_icon : R.drawable.minus_gray_icon);
            }
        } else if (value > minAmount) {
            DisplayUtils.setText(quantityText, value);
            minusText.setImageResource(R.drawable.minus_icon);
        } else {
            DisplayUtils.setText(quantityText, minAmount);
            minusText.setImageResource(R.drawable.minus_gray_icon);
        }

        // This second step writes the text again, so it decides what stays: with min 3 and max 10,
        // a value of 0 ends as "0" with minus gray, and a value of 12 ends as "10".
        if (value >= maxAmount) {
            DisplayUtils.setText(quantityText, maxAmount);
            plusText.setImageResource(R.drawable.plus_gray_icon);
        } else {
            DisplayUtils.setText(quantityText, value);
            plusText.setImageResource(R.drawable.plus_icon);
        }
        ((EditText) quantityText).setSelection(quantityText.getText().length());
        quantityWatcher.setSuppressed(false);
        // The old quantity is read before the final text replaces it; travellers are refreshed
        // before the price query, whose flag follows the same to-or-from-zero rule as handleText,
        // e.g. "0" to 1 gives true.
        int oldQuantity = TextUtils.isEmpty(ticketType.quantity) ? 0 : Integer.parseInt(ticketType.quantity);
        ticketType.quantity = quantityText.getText().toString();
        controller.refreshTravellers();
        controller.queryTimePrice(oldQuantity == 0 || Integer.parseInt(ticketType.quantity) == 0);
    }

    /**
     * 验证数量，固定数量类型时必须大于0
     */
    public boolean isValidQuantity() {
        // Only a fixed item must be above 0, and it shows a toast when it is not; every other item
        // passes.
        if (isFixedQuantity) {
            if (getQuantity() > 0) {
                return true;
            }
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "订购数量总数必须大于0", Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    public int getQuantity() {
        // Parses the displayed text, so empty text throws NumberFormatException.
        return Integer.valueOf(quantityText.getText().toString());
    }
}
