/*
 * Binds a horizontal strip of date-and-price cells for a ticket product. At most seven dates are
 * shown, and position 7 is a fixed "更多日期" (more dates) cell with no price. Each price arrives as a
 * string in hundredths and is shown in yuan with mixed text sizes.
 */
package com.alsaria.special.detail.ticket;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.special.R;
import com.alsaria.special.model.SpecialDetailModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class SpecialTicketDatePriceAdapter extends BaseRVAdapter<SpecialDetailModel.ProdGroupDateVo> {

    /**
     * Fewer than seven dates gives one cell per date; seven or more dates gives a fixed count of
     * eight cells.
     */
    private final int itemCount;

    /**
     * Pixel size of the date text, captured from the first bound view. Recycled cells that were
     * shrunk to 12 for the "more dates" cell are restored to this size.
     */
    private float defaultDateTextSize = -1;

    public SpecialTicketDatePriceAdapter(Context context, List<SpecialDetailModel.ProdGroupDateVo> datas, int layoutId) {
        super(context, datas, layoutId);
        if (datas.size() < 7) {
            itemCount = datas.size();
        } else {
            itemCount = 8;
        }

    }

    @Override
    public void bind(CommonViewHolder holder, int position, SpecialDetailModel.ProdGroupDateVo item) {
        holder.getItemView().setPadding(DisplayUtils.dp(7),DisplayUtils.dp(7),DisplayUtils.dp(7),DisplayUtils.dp(7));
        TextView tvPrice = (TextView) holder.findView(R.id.tv_price);
        TextView tvDate = (TextView) holder.findView(R.id.tv_date);
        if (defaultDateTextSize < 0) {
            defaultDateTextSize = tvDate.getTextSize();
        }
        if (position == 7) {
            tvPrice.setVisibility(View.GONE);
            TextViewUtils.setTextSize(tvDate,12);
            tvDate.setText("更多日期");
        } else {
            tvPrice.setVisibility(View.VISIBLE);
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDateTextSize);
            if (!StringUtils.isEmpty(item.getSpecDate())) {
                String time=item.getSpecDate();
                // Shows the last five characters of specDate, followed by the weekday that
                // DateUtils derives from the full string.
                tvDate.setText(item.getSpecDate().substring(item.getSpecDate().length()-5,item.getSpecDate().length())+" "+DateUtils.getWeekDay(time));
            }
            if (!StringUtils.isEmpty(item.getPrice())) {
                String price = item.getPrice();
                // Divides by 100 to two decimals, rounding up. "#.##" drops trailing zeros:
                // "12345" becomes ¥123.45起 and "12000" becomes ¥120起.
                double i = new BigDecimal(price).divide(new BigDecimal(100), 2, BigDecimal.ROUND_UP).doubleValue();
                DecimalFormat df = new DecimalFormat("#.##");
                String tx = "¥" + df.format(i) + "起";
                tvPrice.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                tvPrice.setTextSize(10);
                SpannableString string = new SpannableString(tx);
                AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(8, true);
                // The ¥ sign is drawn at 8dp and the amount at 13dp, and the final 起 character is
                // greyed.
                string.setSpan(spanSize, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanSize = new AbsoluteSizeSpan(13, true);
                string.setSpan(spanSize, 1, tx.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context,
                        R.color.color_999999));
                string.setSpan(foregroundColorSpan1, tx.length() - 1, tx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(string);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
