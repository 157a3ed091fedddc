package com.alsaria.base.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a search screen's history and suggestion list: its rows are the items of getData(),
 * each bound by convert() through the row's LvmmViewHolder; convert() builds the row's content
 * once through the manager, which inflates a layout into the row being bound.
 */
public abstract class AutoAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final RowInflater manager = new RowInflater();
    private final List<T> data = new ArrayList<>();

    public AutoAdapter(Context context) {
        this.context = context;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The channel a row belongs to, shown beside it; none by default. */
    public String getChannelDesc(int position) {
        return "";
    }

    public SpannableStringBuilder getChannelDescSpan(int position) {
        return new SpannableStringBuilder(getChannelDesc(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LvmmViewHolder holder;
        // a row of another kind (V7HomeAutoSearchAdapter's suggestions share the list) is not reused
        if (convertView == null || !(convertView.getTag() instanceof LvmmViewHolder)) {
            holder = new LvmmViewHolder(new FrameLayout(context));
        } else {
            holder = (LvmmViewHolder) convertView.getTag();
        }
        manager.row = (ViewGroup) holder.getItemView();
        // the row's own item: subclasses may answer getItem otherwise (V7HomeAutoSearchAdapter's is null)
        convert(position, holder, data.get(position));
        return holder.getItemView();
    }

    /** Binds a row's item; the first bind of a row builds its content through manager.inflate. */
    protected void convert(int position, LvmmViewHolder holder, T item) {
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    /** Inflates a layout into the row that convert() is binding, and returns the layout's root. */
    public class RowInflater {
        private ViewGroup row;

        public View inflate(int layoutId) {
            View view = LayoutInflater.from(context).inflate(layoutId, row, false);
            row.addView(view);
            return view;
        }
    }
}
