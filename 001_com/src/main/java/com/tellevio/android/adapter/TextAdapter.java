/*
 * Binds a list of strings into single-line rows and keeps one selected value, and every row whose
 * text equals that value is drawn highlighted. getView stores each row's position as the row's
 * view id. The shared TextAdapterClickListener reads that id back, updates the selection through
 * setSelectedPositionAndNotify, and then calls the OnItemClickListener registered with
 * setOnItemClickListener. Selection state is the pair selectedPosition and selectedValue, and only
 * selectedValue decides which rows are highlighted.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;

import java.util.ArrayList;
import java.util.List;

public class TextAdapter extends ArrayAdapter<String> {

	private static final int RESOURCE = R.layout.save_body_registration_dialog_child_item;

	/**
	 * Called after the selection has already been updated and the list refreshed, with the clicked
	 * row view and its position.
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}	int selectedPosition = -1;	// 选中的位置
	OnItemClickListener itemClickListener;
	private Context context;
	private List<String> items;
	/**
	 * Consulted only when items is null.
	 */
	private String[] stringItems;
	private String selectedValue = "";// 当前选中的item选中的值
	/**
	 * Holds a resolved color value. normalColor, by contrast, holds a color resource id that
	 * getView resolves on every bind.
	 */
	private int selectedColor;	// 选中的颜色
	private int normalColor;
	private boolean showImageIndicator = true;
	/**
	 * 点击view事件
	 */
	private View.OnClickListener itemClickHandler;		// 代理变量，监听item的点击事件

	public TextAdapter(Context context, ArrayList<String> items,
			int selectedColor, int normalColor, boolean showImageIndicator) {
		super(context, 2131427372, items);
		this.context = context;
		this.items = items;
		// Resolved once here so that getView can compare it with the resolved bg_gary to choose
		// black or white text.
		this.selectedColor = this.context.getResources().getColor(selectedColor);
		this.normalColor = normalColor;
		this.showImageIndicator = showImageIndicator;
		// One listener instance serves every row and tells rows apart by their view id.
		itemClickHandler = new TextAdapterClickListener(this);// 设置监听函数
	}

    public final int getSelectedPosition()
    {
        return selectedPosition;
    }

    public final void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        itemClickListener = onItemClickListener;
    }

    public final void setSelectedValue(String selectedValue)
    {
        this.selectedValue = selectedValue;
    }

	/**
	 * Ignores negative or out-of-range positions. items is checked first, and stringItems is tried
	 * only when the position doesn't fit items; for example, items of size 3 with position 5 falls
	 * through to the stringItems branch.
	 */
	public final void setSelectedPositionAndNotify(int position)
    {
        if (position >= 0 && items != null && position < items.size())
        {
            selectedPosition = position;
            selectedValue = items.get(position);
            notifyDataSetChanged();
        } else if (position >= 0 && stringItems != null && position < stringItems.length) {
            selectedPosition = position;
            selectedValue = stringItems[position];
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the selection without refreshing, so rows already on screen keep their old highlight
     * until the caller triggers a redraw. selectedPosition is set even when no value is found for
     * it, and in that case selectedValue keeps its previous text.
     */
    public final void setSelectedPositionNoNotify(int position)
    {
        S.p("textAdapter  setSelectedPositionNoNotify pos:" + position);
        selectedPosition = position;
        if (items != null && position < items.size())
            selectedValue = items.get(position);
        else if (stringItems != null && position < stringItems.length)
            selectedValue = stringItems[position];
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		S.p("TextAdapter getView :" + position);
		String text;
		TextAdapterViewHolder holder ;
		// Inflates the row and caches its two child views only for a new row. Recycled rows reuse
		// the holder stored in their tag.
		if (convertView == null) {
			holder = new TextAdapterViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(RESOURCE, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (TextAdapterViewHolder) convertView.getTag();
		}

		// The indicator image is hidden for position 0 and for every row while showImageIndicator
		// is true. It is shown only for later rows when the flag is false.
		if(showImageIndicator  || position == 0){
			holder.imageView.setVisibility(View.GONE);
		}else{
			holder.imageView.setVisibility(View.VISIBLE);
		}
		
		// The click listener reads this id, so it must be rewritten on every bind of a recycled
		// row.
		convertView.setId(position); 
		holder.textView.setTag(position); 
		text = "";
		// When items is non-null, an out-of-range position yields empty text, and stringItems is
		// not tried.
		if (items != null)
		{
			if (position < items.size())
			{
				text = items.get(position);
			}
		} 
		else if (stringItems != null && position < stringItems.length)
		{
			text = stringItems[position];
		}
		holder.textView.setText(text);
		// Matching is by text, so with duplicate strings every copy of the selected value is
		// highlighted, not just the row at selectedPosition.
		if (selectedValue != null
				&& selectedValue.equals(text))
		{
			convertView.setBackgroundColor( selectedColor);
			// Black text is used on the gray selection color and white on any other selected
			// color. Unselected rows get white text.
			if( selectedColor == context.getResources().getColor(R.color.bg_gary)){
				holder.textView.setTextColor(context.getResources().getColor(R.color.black_normal));
			}else{
				holder.textView.setTextColor(context.getResources().getColor(R.color.white));
			}
		} 
		else
		{
			convertView.setBackgroundColor(context.getResources().getColor(normalColor));
			holder.textView.setTextColor(context.getResources().getColor(R.color.white));
		}
		convertView.setOnClickListener(itemClickHandler); 
		return convertView;
	}

	static class TextAdapterViewHolder {
		ImageView imageView;
		TextView textView;
	}

	/** 点一行：选中这一行（getView 把位置记在行的 id 上）并通知 setOnItemClickListener 设的回调 */
	static class TextAdapterClickListener implements View.OnClickListener {
		private final TextAdapter adapter;

		TextAdapterClickListener(TextAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			int position = v.getId();
			adapter.setSelectedPositionAndNotify(position);
			if (adapter.itemClickListener != null) {
				adapter.itemClickListener.onItemClick(v, position);
			}
		}
	}
}
