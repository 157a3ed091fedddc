/*
 * Turns a NoticeItem list into plain TextView rows built in code, with each row's type choosing
 * its look. Titles use 16sp in the darker color and content uses 12sp in the lighter one, both
 * with 10dp padding. A content row that carries an alert shows its text followed by the alert
 * label as a clickable span. A tap on that span opens the alert url through the hybrid web view
 * route of SchemaRouter.
 */
package com.alsaria.route.detail.fragment.groupnotice.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.view.TagClickListener;

import java.util.List;

/**
 * 详情页的显示
 */
public class NoticeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are not final, and getItemViewType returns each item's type unchanged, so items must
     * use exactly these values. Any other value leaves onCreateViewHolder returning null.
     */
    public static int TYPE_TITLE = 0;
    public static int TYPE_CONTENT = 1;

    private Context context;
    private List<NoticeItem> items;

    public NoticeDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TITLE) {
            TextView textView = new TextView(context);
            textView.setTextSize(16);
            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
            int padding = DisplayUtils.dpToPx(10);
            textView.setPadding(padding, padding, padding, padding);
            holder = new TextViewHolder(textView);
        }
        if (viewType == TYPE_CONTENT) {
            TextView textView = new TextView(context);
            textView.setTextSize(12);
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            int padding = DisplayUtils.dpToPx(10);
            textView.setPadding(padding, padding, padding, padding);
            holder = new LinkViewHolder(textView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            textViewHolder.textView.setText(items.get(position).text);
        }
        if (holder instanceof LinkViewHolder) {
            if (items.get(position).alert != null){
                // Only the appended alert label is clickable, because the span runs from the
                // trimmed text's length to the end. For example, content trimmed to 8 characters
                // plus a 6-character label gives a 14-character string with the link covering 8 to
                // 14.
                String text = items.get(position).text.trim().concat(items.get(position).alert.CONTEXT);
                HolidayOrderUtils.setClickableText(((LinkViewHolder)holder).textView,text,items.get(position).text.trim().length(),text.length(),ContextCompat.getColor(context,R.color.color_5ca2f8),
                        new TagClickListener() {
                            @Override
                            public void onTagClicked() {
                                Intent intent = new Intent();
                                // The opened page gets the alert url, and the alert label becomes
                                // its title.
                                intent.putExtra("url", items.get(position).alert.URL);
                                intent.putExtra("isShowActionBar", true);
                                intent.putExtra("isShowCloseView", false);
                                intent.putExtra("title", items.get(position).alert.CONTEXT);

                                // The cast right after this call requires the adapter to be built
                                // with a LvmmBaseActivity context, since the transition animation
                                // is set on it.
                                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                                ((LvmmBaseActivity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            }
                        });
            }else {
                ((LinkViewHolder) holder).textView.setText(items.get(position).text);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and getItemViewType is never called.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public void setItems(List<NoticeItem> items) {
        this.items = items;
    }

    /**
     * Title and content rows use separate holder classes so onBindViewHolder can tell them apart
     * with instanceof. Both holders wrap the TextView that is the row itself.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }

    class LinkViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public LinkViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }
    }
}
