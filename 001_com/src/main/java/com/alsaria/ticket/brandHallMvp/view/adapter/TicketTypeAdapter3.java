/*
 * Shows one ticket type as a single list row: a tappable name header above a GradientLayout that
 * holds goods rows built by a RecommendGoodsAdapter. In expandable mode the constructor first
 * writes the lowest child sell price into the vo, the header shows an arrow, and each tap opens or
 * closes the goods area. In non-expandable mode the first tap fills the goods area and later taps
 * leave it unchanged. getView inflates the row directly into the parent and records it in
 * itemViews so refreshAll can rebind it, while bindName lays out the title. The shared vo's
 * isExpand field holds the open state across these calls.
 */
package com.alsaria.ticket.brandHallMvp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.CenteredImageSpan;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketNameType;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.view.GradientLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 票类型item
 */
public class TicketTypeAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * The single ticket type this adapter shows; the adapter writes its minSellPrice and isExpand
     * fields.
     */
    private TicketTypeVo ticketVo;
    /**
     * True makes the header toggle open and closed with an arrow icon; false fills the goods list
     * once and leaves it.
     */
    private boolean expandable;
    /**
     * True builds the goods rows as soon as the row view is created, not on the first tap.
     */
    private boolean autoExpand;
    /**
     * Created lazily by ensurePaint, at 16dp for name text and 14dp for date text, and used only
     * to measure text while ellipsizing.
     */
    private Paint textPaint, datePaint;
    private RecommendGoodsAdapter specAdapter;
    /**
     * Every row view created by getView, kept so refreshAll can rebind them.
     */
    private List<View> itemViews;

    public TicketTypeAdapter3(Context context, TicketTypeVo ticketVo, boolean expandable, boolean autoExpand,
                              View.OnClickListener listener, View.OnClickListener mListener) {
        this.context = context;
        this.ticketVo = ticketVo;
        this.expandable = expandable;
        this.autoExpand = autoExpand;
        itemViews = new ArrayList<>();
        // Runs before the goods adapter is created, so minSellPrice is already set on the vo
        // passed to it.
        computeMinSellPrice(ticketVo);
        specAdapter = new RecommendGoodsAdapter(context, !expandable, ticketVo, listener, mListener);
    }

    /**
     * Only runs in expandable mode with a non-empty itemDatas; a blank sell price counts as 0, so
     * sell prices "12.5", "" and "8" give a minimum of 0, while "12.5" and "8" give 8.0, which
     * goes to formatPrice as "8.0"; a non-numeric price throws NumberFormatException.
     */
    private void computeMinSellPrice(TicketTypeVo ticketVo) {
        if (!expandable)
            return;
        if (ticketVo.itemDatas == null || ticketVo.itemDatas.isEmpty()) {
            return;
        }
        double minPrice = Double.MAX_VALUE;
        for (TicketTypeVo vo : ticketVo.itemDatas) {
            double price = TextUtils.isEmpty(vo.getSellPrice()) ? 0 : Double.parseDouble(vo.getSellPrice());
            if (minPrice > price) {
                minPrice = price;
            }
        }
        ticketVo.minSellPrice = StringUtils.formatPrice("" + minPrice);
    }

    /**
     * The position is ignored because the adapter only ever holds one item.
     */
    public TicketTypeVo getTicketTypeAt(int position) {
        return ticketVo;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return getTicketTypeAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder2 holder;
        if (convertView == null) {
            // inflate attaches the new layout to parent, so the row is read back as parent's last
            // child; this branch needs a non-null parent.
            View.inflate(context, R.layout.ticket_type_item, parent);
            view = parent.getChildAt(parent.getChildCount() - 1);
            DividerLinearLayout layout = (DividerLinearLayout) view;
            holder = new ViewHolder2(view);
            // Expandable rows turn off the outer divider and give the goods area a 20dp gradient
            // and a bottom edge; other rows keep the divider and use a plain white goods area with
            // no gradient.
            if (expandable) {
                layout.setDrawDivider(false);
                holder.goodsLayout.setBackgroundColor(0xFFFCFCFE);
                holder.goodsLayout.shouldDrawDividerAfter(0xFFEEEEF5);
                holder.goodsLayout.findNextVisibleChild(0x00FFFFFF);
                holder.goodsLayout.setGradientHeight(DisplayUtils.dpToPx(20));
                holder.goodsLayout.setDrawBottom(true);
            } else {
                layout.setDrawDivider(true);
                holder.goodsLayout.setBackgroundColor(Color.WHITE);
                holder.goodsLayout.setGradientHeight(0);
                holder.goodsLayout.setDrawBottom(false);
            }
            // Under autoExpand this already builds the goods rows.
            setupListeners(holder);
            itemViews.add(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder2) view.getTag();
        }
        // The name is rebound for both new and recycled views.
        bindName(holder);
        return view;
    }

    private void bindName(final ViewHolder2 holder) {
        // Promotion types get an inline icon span and a date suffix; every other type gets a bold
        // name and a left compound icon.
        TicketNameType type = TicketNameType.getTicketNameType(ticketVo);
        if (type != TicketNameType.PROMOTEACTIVITY) {
            holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.nameView.setText(ticketVo.itemName);
            setNameIcon(holder, type);
        } else {
            // The leading "." is a placeholder that the image span covers; for name "AB" and date
            // "D", times is "    (D)" with 7 chars and the builder ".AB    (D)" has 10, so the
            // bold style covers 0..3 and the 14dp size covers 3..10.
            CenteredImageSpan span = new CenteredImageSpan(context, type.getDrawId(), 7);
            final String times = String.format("%s%s%s", "    (", ticketVo.itemDate, ")");
            final SpannableStringBuilder builder = new SpannableStringBuilder(".").append(ticketVo.itemName).append(times);
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TextAppearanceSpan(context, R.style.style_16_333333_bold), 0, builder.length() - times
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(14, true), builder.length() - times.length(),
                    builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(builder);
            // Posted so that getLayout reflects the measured text by the time ellipsizeName reads
            // it.
            holder.nameView.post(new Runnable() {
                @Override
                public void run() {
                    ellipsizeName(holder, builder);
                }
            });
        }
    }

    private void setNameIcon(ViewHolder2 holder, TicketNameType type) {
        // The current right drawable, which is the arrow, is kept while the left icon is replaced.
        Drawable[] ds = holder.nameView.getCompoundDrawables();
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, type.getDrawId
                ()), null, ds[2], null);
    }

    // 最后一行被省略时，截短名称并加"..."，保证日期完整显示
    private void ellipsizeName(ViewHolder2 holder, SpannableStringBuilder builder) {
        Layout layout = holder.nameView.getLayout();
        // No layout yet means nothing is measured and the text stays as set.
        if (layout == null)
            return;
        int lineCount = layout.getLineCount();
        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
        if (ellipsisCount > 0) {
            textPaint = ensurePaint(textPaint, 16);
            datePaint = ensurePaint(datePaint, 14);
            final String times = String.format("%s%s%s", "    (", ticketVo.itemDate, ")");
            // Starts one character before the date suffix, so the first trial already drops the
            // last name character; for ".AB    (D)", endIndex is 10 - 7 - 1 = 2.
            int endIndex = builder.length() - times.length() - 1;
            String subText = builder.subSequence(layout.getLineStart(lineCount - 1), endIndex).toString() + "...";
            float datePadding = datePaint.measureText(times);
            int padding = holder.nameView.getWidth() - holder.nameView.getPaddingLeft() - holder.nameView
                    .getPaddingRight();
            // Shortens the last line until its name part plus "..." plus the date fits the content
            // width, measured with this adapter's own 16dp and 14dp paints rather than the
            // TextView's paint.
            while (textPaint.measureText(subText) + datePadding > padding) {
                endIndex -= 1;
                subText = builder.subSequence(layout.getLineStart(lineCount - 1), endIndex).toString() + "...";
            }
            int index = endIndex;
            // Only name characters between endIndex and the start of the date are removed, so the
            // date suffix stays whole; the same builder that was passed to setText earlier is
            // changed in place and set again.
            builder.delete(index, builder.length() - times.length());
            builder.insert(index, "...");
            holder.nameView.setText(builder);
        }
    }

    /**
     * Returns the given Paint when it exists, so callers must store the result to keep the new
     * one.
     */
    private Paint ensurePaint(Paint paint, int textSize) {
        if (paint != null)
            return paint;
        paint = new Paint();
        paint.setTextSize(DisplayUtils.dpToPx(textSize));
        return paint;
    }

    private void setupListeners(final ViewHolder2 holder) {
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Read before toggleExpand because toggleExpand fills goodsLayout on its first
                // call.
                boolean wasEmpty = holder.goodsLayout.getChildCount() == 0;
                toggleExpand(holder);
                // Without expandable, only the first tap, the one that filled the list, animates.
                if (!expandable) {
                    if (wasEmpty)
                        holder.goodsLayout.animateExpand(ticketVo.isExpand);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                holder.goodsLayout.animateExpand(ticketVo.isExpand);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With autoExpand the rows are built at once and the height is left alone; otherwise the
        // height is forced to 0 so the area starts closed until animateExpand runs.
        if (autoExpand)
            toggleExpand(holder);
        else {
            ViewGroup.LayoutParams params = holder.goodsLayout.getLayoutParams();
            params.height = 0;
            holder.goodsLayout.setLayoutParams(params);
        }
    }

    /**
     * The first call, with goodsLayout empty, builds every goods row with goodsLayout as parent,
     * sets isExpand to true and shows spec_folded. Later expandable calls choose the icon from
     * isExpand before flipping it, so an open row gets spec_unfolded and isExpand becomes false.
     * Non-expandable calls after the first fill return at once.
     */
    private void toggleExpand(ViewHolder2 holder) {
        if (!expandable && holder.goodsLayout.getChildCount() != 0) {
            return;
        }
        Drawable[] ds = holder.nameView.getCompoundDrawables();
        if (holder.goodsLayout.getChildCount() == 0) {
            ticketVo.isExpand = true;
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(ds[0], null,
                    expandable ? ContextCompat.getDrawable(context, R.drawable.spec_folded)
                            : null, null);
            for (int i = 0; i < specAdapter.getCount(); i++) {
                specAdapter.getView(i, null, holder.goodsLayout);
            }
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(ds[0], null,
                    expandable ? ContextCompat.getDrawable(context,
                            ticketVo.isExpand ? R.drawable.spec_unfolded : R.drawable.spec_folded)
                            : null, null);
            ticketVo.isExpand = !ticketVo.isExpand;
        }
    }

    /**
     * Each saved view is passed back as convertView, so getView takes the recycled branch and only
     * rebinds the name; that branch never reads the null parent.
     */
    public void refreshAll() {
        for (int i = 0; i < itemViews.size(); i++) {
            getView(i, itemViews.get(i), null);
            specAdapter.refreshViews();
        }
    }

    /**
     * Hides left_view and sets the initial right arrow spec_unfolded only when expandable; the
     * left icon is set later by setNameIcon.
     */
    private class ViewHolder2 {

        private TextView nameView;
        private GradientLayout goodsLayout;

        public ViewHolder2(View view) {
            nameView = (TextView) view.findViewById(R.id.type_name);
            goodsLayout = (GradientLayout) view.findViewById(R.id.goods_layout);
            View leftView = view.findViewById(R.id.left_view);
            leftView.setVisibility(View.GONE);
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, expandable ? R.drawable
                    .spec_unfolded : 0, 0);
        }
    }

}
