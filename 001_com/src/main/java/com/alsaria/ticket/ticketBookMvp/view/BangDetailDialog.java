/*
 * Builds the body of a titled popup that lists lines of explanatory text, taking the lines and a
 * link target from two abstract getters that a subclass supplies. fillContent restyles the shared
 * title, OK and close views, inflates a layout that holds a RecyclerView, and feeds that view an
 * inline adapter over the fetched list. The final row gets extra styled text that opens the link
 * target through the hybrid navigator when tapped. Both getters therefore run before any row is
 * bound.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.alsaria.android.foundation.utils.CenteredImageSpan;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.view.TitledAnimPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BangDetailDialog extends TitledAnimPopup {
    /**
     * Set in fillContent. The adapter reads it when rows are counted and bound.
     */
    private List<String> detailItems;
    /**
     * Read by the last row's click handler at tap time, not at bind time.
     */
    private String pageUrl;

    public abstract List<String> getDetailItems();
    public abstract String getPageUrl();

    protected BangDetailDialog(Context context,String title,int visibility) {
        super(context, title,visibility);
    }

    @Override
    public void fillContent(ViewGroup content) {
        // The getters are called on every fillContent, so a subclass may return different data
        // each time the popup is filled.
        pageUrl= getPageUrl();
        detailItems= getDetailItems();
        ((TextView)getView(R.id.ok_view)).setText("我知道了");
        TextView titleView=(TextView)getView(R.id.ticket_title_view);
        titleView.setText("驴镑抵现说明");
        titleView.setTextColor(Color.parseColor("#222222"));
        ImageView closeView =(ImageView)getView(R.id.ticket_close_view);
        closeView.setImageResource(R.drawable.solid_close_ic);
        // The cast assumes the close icon's parent is a FrameLayout. Any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)closeView.getLayoutParams();
        layoutParams.rightMargin=DisplayUtils.dpToPx(5);
        closeView.setLayoutParams(layoutParams);
        // Inflated with attachToRoot false so the content's layout params are used, then attached
        // explicitly at the end of fillContent.
        View contentView= LayoutInflater.from(context).inflate(R.layout.ticket_lv_bang_detail_layout,content,false);
        RecyclerView recyclerView=contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter(){
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                bindHolder((SimpleHolder) holder, position);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createHolder(parent,viewType);
            }

            @NonNull
            public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
                return new SimpleHolder(parent.getContext(),R.layout.ticket_lv_bang_detail_layout_item,parent);
            }

            // Row text is set first. For the last row only, it is then rebuilt as spannable text,
            // and earlier rows keep plain text.
            public void bindHolder(@NonNull SimpleHolder holder, int position) {
                TextView textView=holder.itemView.findViewById(R.id.tvItem);
                textView.setText(detailItems.get(position));
                // the last item gets a clickable "view more" link with an arrow icon
                if(position==detailItems.size()-1){
                    SpannableStringBuilder spannable=new SpannableStringBuilder();
                    String str=textView.getText().toString().trim();
                    spannable.append(str);
                    spannable.append("查看");
                    // Worked indices: for trimmed text of length 10, the two appended characters
                    // occupy 10 to 12 and get the blue colour.
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#5CA2F8")),str.length(),str.length()+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.append("    ");
                    // The four spaces occupy 12 to 16. The image replaces the last three (13 to
                    // 16), leaving the space at 12 as a gap between the word and the arrow.
                    spannable.setSpan(new CenteredImageSpan(context,R.drawable.ticket_blue_arrow_right,DisplayUtils.dpToPx(5)),str.length()+3,str.length()+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The click span covers 10 to 16, both the word and the arrow, so tapping
                    // either one opens pageUrl.
                    spannable.setSpan(new ClickableSpan(){
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(@NonNull View widget) {
                            HybridNavigator.startActivityWithUrl(context,pageUrl,"",false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Not calling super drops the default link underline and link colour,
                            // so the text keeps the same blue as the colour span.
                            ds.setColor(Color.parseColor("#5CA2F8"));
                        }
                    },str.length(),str.length()+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView would not dispatch taps to the
                    // ClickableSpan.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(spannable);
                }
            }

            @Override
            public int getItemCount() {
                // A null list from getDetailItems gives zero rows, so bindHolder is never reached
                // with a null list.
                return detailItems ==null ?0: detailItems.size();
            }
        });
        content.addView(contentView);
    }
}
