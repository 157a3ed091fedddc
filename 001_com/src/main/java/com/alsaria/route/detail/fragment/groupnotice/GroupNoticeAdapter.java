/*
 * Backs a RecyclerView that shows a grouped notice as title blocks, key/value rows, tappable icon
 * items and fixed-height spacers. The caller gives setItems a list of NoticeItem, and each item's
 * type becomes its view type. onCreateViewHolder inflates a layout and holder for that type, and
 * onBindViewHolder fills the holder by its class. Icon item clicks report the item's own position
 * field to the listener set through setListener.
 */
package com.alsaria.route.detail.fragment.groupnotice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * The adapter holds no copy of the list; it reads the caller's list directly on every bind and
 * count.
 */
public class GroupNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NoticeItem> items;
    private Context context;
    /**
     * These values must match NoticeItem.type, since onCreateViewHolder compares against them.
     */
    public static int viewTypeTitle = 0;
    public static int viewTypeContent = 1;
    public static int viewTypeOther = 2;
    public static int viewTypeSingle = 3;

    private OnItemClickListener listener;

    /**
     * The id passed is the clicked NoticeItem's position field, not the adapter position.
     */
    public static interface OnItemClickListener {
        public void onItemClick(int id);
    }

    public GroupNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type check is a separate if, and the holder class chosen here decides which branch
        // of onBindViewHolder runs.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewTypeTitle) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_notice_title, parent, false);
            viewHolder = new TitleHolder(view);
        }

        if (viewType == viewTypeContent) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_notice_content, parent, false);
            viewHolder = new ContentHolder(view);
        }

        if (viewType == viewTypeOther) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_notice_other, parent, false);
            viewHolder = new ItemHolder(view);
        }
        if (viewType == viewTypeSingle) {
            View view = LayoutInflater.from(context).inflate(R.layout.route_single_textview, parent, false);
            viewHolder = new SingleTextHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NoticeItem item = items.get(position);
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            // Title and subtitle are hidden when empty and set visible again otherwise, because
            // recycled holders keep their earlier visibility.
            if (TextUtils.isEmpty(item.title)) {
                titleHolder.title.setVisibility(View.GONE);
            } else {
                titleHolder.title.setVisibility(View.VISIBLE);
                titleHolder.title.setText(item.title);
            }
            if (TextUtils.isEmpty(item.content)) {
                titleHolder.subtitle.setVisibility(View.GONE);
            } else {
                titleHolder.subtitle.setVisibility(View.VISIBLE);
                titleHolder.subtitle.setText(item.content);
                // Without a title, the subtitle gets no bottom padding; with one, it gets 10dp so
                // the block is spaced from what follows.
                if (TextUtils.isEmpty(item.title))
                    titleHolder.subtitle.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
                else
                    titleHolder.subtitle.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
            }
        }
        if (holder instanceof ContentHolder) {
            ContentHolder contentholder = (ContentHolder) holder;
            contentholder.title.setText(item.key);
            contentholder.info.setText(item.value);
            // The divider shows only where a run of content rows ends; for types [0,1,1,2],
            // position 1 hides it because position 2 is content, and position 2 shows it because
            // position 3 is not.
            if (position < items.size() - 1)
                if (items.get(position + 1).type != viewTypeContent)
                    contentholder.bottomLine.setVisibility(View.VISIBLE);
                else
                    contentholder.bottomLine.setVisibility(View.GONE);
            else {
                // The last item in the list always shows its divider.
                contentholder.bottomLine.setVisibility(View.VISIBLE);
            }

        }
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.text.setText(item.label);
            // The icon sits above the label as a top compound drawable, 5dp away.
            itemHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            itemHolder.text.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
            itemHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports item.position, so the id the listener sees is whatever the
                        // caller stored in the item.
                        listener.onItemClick(item.position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (holder instanceof SingleTextHolder) {
            SingleTextHolder textHolder = (SingleTextHolder) holder;
            // Spacer rows show no text; their 10dp height is set once in the holder constructor.
            textHolder.singleText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind or view type lookup runs before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Only replaces the reference; the adapter raises no change notification here.
     */
    public void setItems(List<NoticeItem> bean) {
        this.items = bean;
    }

    public List<NoticeItem> getItems() {
        return items;
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;

        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView info;
        View bottomLine;

        public ContentHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            info = (TextView) itemView.findViewById(R.id.tv_info);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ItemHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

    class SingleTextHolder extends RecyclerView.ViewHolder {
        public TextView singleText;
        public SingleTextHolder(View itemView) {
            super(itemView);
            singleText = (TextView) itemView.findViewById(R.id.single_textview);
            // Fixing the height here gives every spacer row the same 10dp size, whatever the item
            // holds.
            singleText.setHeight(DisplayUtils.dpToPx(10));
        }
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
