/*
 * Feeds a list of category strings into list rows and marks one of them as chosen, with a
 * highlighted label and a tick or arrow icon. A row click stores that row's position through
 * setSelectedPosition, which also redraws the list, and then passes the view and position to an
 * optional ItemClickListener. getView decides whether a row is chosen by comparing its text with
 * the stored selected text, not its position, so rows with equal text are highlighted together.
 * Row text comes from items when that list is set, otherwise from textItems.
 */
package com.alsaria.mine.favorite.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.widget.ViewMiddle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CategoryChooseAdapter extends ArrayAdapter<String> implements
        ViewMiddle.SelectionProvider {
    /**
     * Caches a row's child views on the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder2 {
        TextView label;
        ImageView icon;
        View divider;
    }

    private Context context;
    private List<String> items;

    private int textColor;
    /**
     * -1 means nothing is chosen yet, and getSelectedPosition returns it until a valid position
     * has been set.
     */
    private int selectedPosition = -1;
    /**
     * Compared with each row's text in getView to pick the rows drawn as chosen.
     */
    private String selectedText = "";
    private String[] textItems;

    private View.OnClickListener itemClickListener;
    private ItemClickListener itemClickCallback;
    private ArrayList<Integer> icons;

    private int extraColor;
    private boolean selectable = true;
    private boolean redTick;

    /**
     * 初始数据
     */
    public CategoryChooseAdapter(Context context, ArrayList<String> items, ArrayList<Integer> icons,
                                 int textColorId, int extraColor, boolean selectable, boolean redTick) {
        super(context, R.layout.favorite_category_choose_item, items);
        this.context = context;
        this.items = items;
        this.icons = icons;
        // textColorId is a colour resource id, turned into a colour value once here.
        textColor = this.context.getResources().getColor(textColorId);
        this.extraColor = extraColor;
        this.selectable = selectable;
        this.redTick = redTick;
        // The shared click listener must exist before any getView call attaches it to rows.
        initClickListener();
    }

    /**
     * 增加点击事件
     */
    private void initClickListener() {
        itemClickListener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // getView sets each row's view id to its position, so the clicked view's id is the
                // row index.
                selectedPosition = v.getId();
                // Going through setSelectedPosition applies the bounds check, the selected text
                // and the redraw before the callback sees the position.
                setSelectedPosition(selectedPosition);
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(v, selectedPosition);
                }
                // Reports the click to the analytics helper after the adapter's own handling.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * 设置选中项
     */
    public void setSelectedPosition(int pos) {
        AppLogger
                .logInfo("OrderTextAdapter  setSelectedPosition pos:" + pos);
        // Positions outside the list, including negatives, are ignored and leave the previous
        // selection as it was; e.g. with 3 items and textItems null, pos 3 fails both branches.
        if (pos >= 0 && items != null && pos < items.size()) {
            selectedPosition = pos;
            selectedText = items.get(pos);
            notifyDataSetChanged();
        } else if (pos >= 0 && textItems != null && pos < textItems.length) {
            selectedPosition = pos;
            selectedText = textItems[pos];
            notifyDataSetChanged();
        }
    }

    /**
     * 获得选中位置
     */
    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView,
                        @NonNull ViewGroup parent) {
        ViewHolder2 holder2;
        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.favorite_category_choose_item, null);
            holder2.icon = (ImageView) convertView.findViewById(R.id.image);
            holder2.label = (TextView) convertView.findViewById(R.id.tv);
            holder2.divider = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        holder2.icon.setVisibility(View.GONE);
        // The view id carries the row position for the click listener, and it is rewritten on
        // every bind because a recycled row can move to another position.
        convertView.setId(position);
        holder2.label.setTag(position);
        holder2.icon.setTag(position);

        // The label falls back to empty text when the position is past the end of the source in
        // use.
        String textString = "";
        if (items != null) {
            if (position < items.size()) {
                textString = items.get(position);
            }
        } else if (textItems != null) {
            if (position < textItems.length) {
                textString = textItems[position];
            }
        }

        holder2.label.setText(textString);
        // A non-empty icon list is indexed by the same position, so it must be at least as long as
        // the text source or get throws.
        if (icons != null && icons.size() > 0) {
            holder2.label.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
        }
        // A row shows as chosen whenever its text equals selectedText, whatever its position.
        if (selectedText != null && selectedText.equals(textString)) {
            holder2.label.setPressed(true);
            holder2.label.setTextColor(context.getResources().getColor(R.color.color_de1482));
            holder2.icon.setVisibility(View.VISIBLE);
            // redTick picks the red tick drawable; otherwise the right-arrow drawable marks the
            // chosen row.
            if (redTick) {
                DisplayUtils.setBackground(holder2.icon, ContextCompat.getDrawable(context, R.drawable.comm_red_tick_ic));
            } else {
                DisplayUtils.setBackground(holder2.icon, ContextCompat.getDrawable(context, R.drawable.comm_turn_right_ic));
            }
        } else {
            // Every property set in the chosen branch is reset here, because a recycled row may
            // still carry the chosen styling.
            holder2.label.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder2.label.setPressed(false);
            holder2.icon.setVisibility(View.GONE);
        }
        // Hides the divider under the last row only; e.g. with 4 entries, position 3 has no
        // divider.
        if (textItems != null) {
            holder2.divider.setVisibility(position != textItems.length - 1 ? View.VISIBLE : View.GONE);
        } else if (items != null) {
            holder2.divider.setVisibility(position != items.size() - 1 ? View.VISIBLE : View.GONE);
        }
        convertView.setOnClickListener(itemClickListener);

        return convertView;
    }

    /**
     * 设置点击回调接口
     */
    public void setItemClickCallback(ItemClickListener callback) {
        itemClickCallback = callback;
    }

    /**
     * 当点击某项后，返回回调接口
     */
    public interface ItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
