/*
 * Shows a popup whose rows are text lines supplied by a subclass, with a tappable link at the end
 * of the last row. fillContent first copies the link key and the lines from the two abstract
 * getters into fields. It then restyles the base popup's header, button and close views and
 * inflates a list. The list's anonymous adapter reads those fields on every bind, and tapping the
 * link passes the stored key to HybridNavigator as a URL.
 */
package com.alsaria.route.ns.book.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.popup.SimpleTitlePopupWindow;
import com.alsaria.android.foundation.utils.CenteredImageSpan;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class DetailListPopWindow extends SimpleTitlePopupWindow {

    /**
     * One entry per row. A null list gives zero rows, because getItemCount checks for null.
     */
    private List<String> detailItems;
    /**
     * Read when the link is tapped, not when the row is bound, and handed to HybridNavigator as
     * the URL to open.
     */
    private String detailKey;

    protected DetailListPopWindow(Context context, String title, int drawableSource) {
        super(context, title, drawableSource);
    }

    @Override
    public void fillContent(ViewGroup contentLayout_) {
        // Both fields are set before the adapter is attached, so every bind and every click sees
        // the subclass values.
        detailKey = getDetailKey();
        detailItems = getDetailItems();

        TextView okView = getView(R.id.ok_view);
        okView.setText("我知道了");

        TextView titleView = getView(R.id.simple_title_view);
        // The header text and colour are set here, on the title view that the base popup provides.
        titleView.setText("驴镑抵现说明");
        titleView.setTextColor(Color.parseColor("#222222"));

        ImageView close = getView(R.id.simple_close_view);
        close.setImageResource(R.drawable.solid_close_ic);

        // The cast assumes the close icon sits directly inside a FrameLayout. Only the right
        // margin is changed.
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) close.getLayoutParams();
        closeParams.rightMargin = DisplayUtils.dpToPx(5);
        close.setLayoutParams(closeParams);


        View rootView = LayoutInflater.from(context).inflate(R.layout.ns_lv_bang_detail_layout, contentLayout_, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {
                bindHolder((SimpleHolder) holder_, position);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            @NonNull
            public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
                return new SimpleHolder(parent.getContext(), R.layout.ns_lv_bang_detail_layout_item, parent);
            }

            public void bindHolder(@NonNull SimpleHolder holder, final int position) {
                TextView content = holder.itemView.findViewById(R.id.tvItem);

                content.setText(detailItems.get(position));
                // 最后一个
                if (position == detailItems.size() - 1) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                    String str = content.getText().toString().trim();
                    stringBuilder.append(str);
                    stringBuilder.append("查看");
                    // Colours just the label; the item text before it keeps the view's own colour.
                    stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5CA2F8")), str.length(), str.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The icon span from str.length()+3 to str.length()+6 replaces the last three
                    // of these four spaces, so one plain space stays between label and arrow. In
                    // the 10-character example the icon covers 13–16.
                    stringBuilder.append("    ");// 空开
                    // icon
                    stringBuilder.setSpan(
                            new CenteredImageSpan(context, R.drawable.ns_blue_arrow_right, DisplayUtils.dpToPx(5)),
                            str.length() + 3,
                            str.length() + 6,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 点击 text
                    stringBuilder.setSpan(new ClickableSpan() {
                        // This span runs from str.length() to str.length()+6, so both the label
                        // and the arrow icon respond to taps.
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(@NonNull View widget) {
                            // Reads the detailKey field at tap time and opens it as a URL.
                            HybridNavigator.startActivityWithUrl(context, detailKey, "", false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Overriding updateDrawState without calling super keeps the link blue
                            // and drops the default underline.
                            ds.setColor(Color.parseColor("#5CA2F8"));
                        }
                    }, str.length(), str.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Without LinkMovementMethod, touches on the TextView would not reach the
                    // ClickableSpan.
                    content.setMovementMethod(LinkMovementMethod.getInstance());

                    // Replaces the plain text set earlier in this bind with the styled builder.
                    content.setText(stringBuilder);
                }
            }

            @Override
            public int getItemCount() {
                return detailItems == null ? 0 : detailItems.size();
            }
        });
        contentLayout_.addView(rootView);
    }

    /**
     * The URL that the link on the last row opens.
     */
    public abstract String getDetailKey();

    /**
     * The lines shown as rows; the last one gets the link appended.
     */
    public abstract List<String> getDetailItems();
}
