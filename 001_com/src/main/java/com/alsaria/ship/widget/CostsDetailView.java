package com.alsaria.ship.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ship.bean.ShipBarnSelectCostsDetail;

import java.util.Collection;

/**
 * The costs of the cabins chosen, shown above the booking bar: per cabin its guests at the first
 * and second adult price, the children and the single supplements (prices in fen, shown in yuan),
 * then the message and its two links, the booking terms and the costs list.
 */
public class CostsDetailView {
    private final PopupWindow popup;
    private CostsDetailListener costsListener;

    public interface CostsDetailListener {
        /** isBookingProcess: the booking terms' link, else the costs list's. */
        void onKeywordClick(boolean isBookingProcess);
    }

    public CostsDetailView(Context context, Collection<ShipBarnSelectCostsDetail> details, String message) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xffffffff);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        if (details != null) {
            for (ShipBarnSelectCostsDetail detail : details) {
                content.addView(text(context, detail.spec, 0xff333333));
                row(context, content, "成人(第1、2人)", detail.fstAdultDetail);
                row(context, content, "成人(第3、4人)", detail.secAdultDetail);
                row(context, content, "儿童(第3、4人)", detail.childDetail);
                row(context, content, "单房差", detail.gapDetail);
            }
        }
        content.addView(text(context, Html.fromHtml(message), 0xff999999));
        TextView terms = text(context, "优惠政策", 0xff00aa6c);
        terms.setOnClickListener(v -> click(true));
        content.addView(terms);
        TextView list = text(context, "费用明细", 0xff00aa6c);
        list.setOnClickListener(v -> click(false));
        content.addView(list);
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);
    }

    private static TextView text(Context context, CharSequence text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(14);
        return view;
    }

    /** A cost line: its price in yuan times its count, when it has any. */
    private static void row(Context context, LinearLayout content, String name, ShipBarnSelectCostsDetail.DetailItem item) {
        if (item == null || StringUtils.isEmpty(item.num) || "0".equals(item.num)) {
            return;
        }
        double yuan = StringUtils.isEmpty(item.price) ? 0 : Double.parseDouble(item.price) / 100;
        content.addView(text(context, name + "  ¥" + StringUtils.formatPrice(String.valueOf(yuan)) + " × " + item.num, 0xff666666));
    }

    private void click(boolean isBookingProcess) {
        popup.dismiss();
        if (costsListener != null) {
            costsListener.onKeywordClick(isBookingProcess);
        }
    }

    /** The costs' view, for a host that shows them itself. */
    public View getContentView() {
        return popup.getContentView();
    }

    public void setCostsListener(CostsDetailListener costsListener) {
        this.costsListener = costsListener;
    }

    /** Shown above the anchor (the booking bar). */
    public void show(View anchor) {
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, anchor.getHeight());
    }

    public void release() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
