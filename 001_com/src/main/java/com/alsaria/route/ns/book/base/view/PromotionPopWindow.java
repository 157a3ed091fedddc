/*
 * Shows a popup listing promotion discounts, each row a name and an amount, above a formatted
 * total. fillContent reads the list and the total once from the two abstract getters, restyles the
 * base popup's header, button and close views, and gives the list to a static adapter. formatPrice
 * is shared by the total and every row, so all amounts get the same prefix and font sizes.
 */
package com.alsaria.route.ns.book.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.uikit.popup.SimpleTitlePopupWindow;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ProductPreferentialDTO;

import java.util.List;

public abstract class PromotionPopWindow extends SimpleTitlePopupWindow {
    public PromotionPopWindow(Context context, String title, int drawableSource) {
        super(context, title, drawableSource);
    }

    @Override
    public void fillContent(ViewGroup contentLayout_) {
        // Read once per fill. The adapter keeps this same list reference rather than calling the
        // getter again.
        List<ProductPreferentialDTO> promotions = getPreferentials();
        String totalAmount = getTotalAmount();

        TextView okView = getView(R.id.ok_view);
        okView.setText("我知道了");

        TextView titleView = getView(R.id.simple_title_view);
        titleView.setText("促销");
        titleView.setTextColor(Color.parseColor("#222222"));

        ImageView close = getView(R.id.simple_close_view);
        close.setImageResource(R.drawable.solid_close_ic);

        // The cast assumes the close icon's parent is a FrameLayout; only the right margin is
        // changed.
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.rightMargin = DisplayUtils.dpToPx(5);
        close.setLayoutParams(closeParams);

        View rootView = LayoutInflater.from(context).inflate(R.layout.ns_hp_coupon_promotion_detail_layout, contentLayout_, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PromotionAdapter(context, promotions));

        TextView totalAmountView = rootView.findViewById(R.id.tv_total_amount);
        // A null or empty total leaves this view blank, because formatPrice then returns an empty
        // builder.
        totalAmountView.setText(formatPrice(totalAmount));

        contentLayout_.addView(rootView);
    }

    /**
     * Returns an empty builder for null or empty input. Otherwise it writes a four-character
     * prefix at 12dp, then the amount from StringUtils.formatAmount at 16dp. For example, a
     * formatted amount of five characters gets the larger size over offsets 4 to 9.
     */
    private static SpannableStringBuilder formatPrice(String originalPrice) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(originalPrice)) {
            // Reassigned so the second span below uses the length of the formatted text, not of
            // the raw input.
            originalPrice = StringUtils.formatAmount(originalPrice);
            stringBuilder.append("\uff0d \u00a5 ");
            // The end offset 4 is the length of the prefix literal above; changing the prefix
            // means changing both span offsets.
            stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(originalPrice);

            stringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 4, originalPrice.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    public abstract String getTotalAmount();

    public abstract List<ProductPreferentialDTO> getPreferentials();

    /**
     * Static, so it holds its own context and list references instead of reaching into the popup.
     */
    private static class PromotionAdapter extends RecyclerView.Adapter {

        Context context;
        List<ProductPreferentialDTO> promotions;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {
            bindHolder((SimpleHolder) holder_, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Stores the list as given; a null list yields zero rows through getItemCount.
         */
        public PromotionAdapter(Context context, List<ProductPreferentialDTO> promotions) {
            this.promotions = promotions;
            this.context = context;
        }

        @NonNull
        public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimpleHolder(context, R.layout.ns_hp_coupon_promotion_detail_item, parent);
        }

        public void bindHolder(@NonNull SimpleHolder holder, int position) {
            // Each row shows the entry's name and its price, and the price goes through the same
            // formatPrice as the total.
            ProductPreferentialDTO preferential = promotions.get(position);
            String amountStr = preferential.getPrice();
            String desc = preferential.getPreferentialName();

            TextView descView = holder.itemView.findViewById(R.id.tv_desc);
            TextView priceView = holder.itemView.findViewById(R.id.tv_amount);
            priceView.setText(formatPrice(amountStr));
            descView.setText(desc);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the adapter shows nothing instead of throwing.
            return promotions == null ? 0 : promotions.size();
        }
    }
}
