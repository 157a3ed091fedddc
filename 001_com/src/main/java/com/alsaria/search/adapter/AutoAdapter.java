/*
 * Base adapter for ListView suggestion lists. It keeps its own list, which setItems refills by
 * copying and which getView reads through the abstract getItemName and getItemLabel. Subclasses
 * supply those two methods and may override bindHolder and resetItemView. getView inflates a row
 * only when the recycled view lacks a ViewHolder2 under R.id.first_tag, then styles it one of two
 * ways. The entry whose name equals the clear_holiday string gets small grey text with a delete
 * icon; every other entry gets normal-size label text.
 */
package com.alsaria.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.ui.textview.Drawable2CenterTextView;
import com.alsaria.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动完成适配器
 */
public abstract class AutoAdapter<T> extends BaseAdapter {
    /**
     * Created empty in the constructor and only cleared and refilled by setItems, so it stays
     * non-null unless a subclass assigns it.
     */
    protected List<T> items;
    protected Context context;

    public AutoAdapter(Context context) {
        super();
        this.context = context;
        this.items = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or beyond the size returns null instead of throwing.
        return items != null && position < items.size() ? items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different item after setItems
        // changes the list.
        return position;
    }

    public class ViewHolder2 {
        /* 选择列表中的地点名称 ／ 查看大家都在搜 */
        public Drawable2CenterTextView cityText;
        // 表示该结果
        public TextView countText;
    }

    /**
     * 重置 countText，避免 ListView 复用时残留上一项的内容
     *
     * @param countText
     * @param position
     */
    public void resetItemView(TextView countText, int position) {
        countText.setBackgroundColor(context.getResources().getColor(
                android.R.color.transparent));
        countText.setText("");
    }

    /**
     * 根据列表索引返回实体名称。（如地点名称） 子类需要实现此方法
     *
     * @param position
     * @return
     */
    public abstract String getItemName(int position);

    /**
     * Hook called in getView before the default styling. Anything it sets on cityText's gravity,
     * color, size, drawable or text is overwritten afterwards, and countText is reset after it
     * too.
     */
    public void bindHolder(ViewHolder2 holder, int position) {
    }

    /**
     * 根据列表索引返回实体的描述信息。（如地点、地址） 子类需要实现此方法
     *
     * @param position
     * @return
     */
    public abstract SpannableStringBuilder getItemLabel(int position);

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null || position >= items.size()) {
            return null;
        }

        View view = convertView;
        // A recycled view without the holder tag is not reused, and a fresh row is inflated in its
        // place.
        if (convertView == null || convertView.getTag(R.id.first_tag) == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.search_search_city_item, null);
            ViewHolder2 holder2 = new ViewHolder2();
            holder2.cityText = findView(view, R.id.search_city);
            // 表示多少结果
            holder2.countText = findView(view, R.id.tv_search_count);
            view.setTag(R.id.first_tag, holder2);
        }

        final String name = getItemName(position);
        ViewHolder2 holder = (ViewHolder2) view.getTag(R.id.first_tag);
        bindHolder(holder, position);
        // getItemName must not return null, since equals is called on it. The match is exact text
        // against the clear_holiday string resource.
        if (name.equals(context.getResources().getString(
                R.string.clear_holiday))) {
            // Both branches set gravity, color, text size, compound drawable and text, so a
            // recycled row never keeps the other branch's look.
            holder.cityText.setGravity(Gravity.CENTER_VERTICAL);
            holder.cityText.setTextColor(context.getResources().getColor(
                    R.color.color_999999));
            holder.cityText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            holder.cityText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.comm_delete_travel, 0, 0, 0);
            holder.cityText.setText(name);
        } else {
            holder.cityText.setGravity(Gravity.LEFT);
            holder.cityText.setTextColor(context.getResources().getColor(
                    R.color.color_333333));
            holder.cityText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.cityText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.cityText.setText(getItemLabel(position));
        }

        // ListView 复用时需要重置 countText
        resetItemView(holder.countText, position);

        return view;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Copies into the existing list instead of keeping the caller's, so later changes to the
        // caller's list do not reach the adapter. Null or empty input just leaves the list
        // cleared.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int resld) {
        return (T) parent.findViewById(resld);
    }
}
