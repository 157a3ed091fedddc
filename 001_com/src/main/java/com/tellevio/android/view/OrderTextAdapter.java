/*
 * A list adapter that shows one label per string, highlights the selected row with another text
 * color and a visible icon, and reports row taps. Selection is tracked by text:
 * setSelectedPosition stores the chosen string and refreshes the list, and getView highlights
 * every row whose text equals it. A single OrderTextRowClickListener, created in the constructor,
 * is set on each row. It reads the row position back from the row's tags, selects that row and
 * calls the registered OnItemClickListener.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderTextAdapter extends ArrayAdapter<String> {

	private List<String> texts;
	private ArrayList<Integer> iconResIds;
	private boolean showIcon = true;
	private int textColor;
	private int padding;
	private Context context;
	/**
	 * -1 means nothing is selected; it changes only through setSelectedPosition.
	 */
	int selectedPosition = -1;
	private String[] items;

	OnItemClickListener itemClickListener;

	public OrderTextAdapter(Context context, ArrayList<String> texts,
			ArrayList<Integer> iconResIds, int textColor, int padding,boolean showIcon,boolean commented) {
		super(context, R.layout.order_category_choose_item, texts);

		this.context = context;
		this.texts = texts;
		this.iconResIds = iconResIds;
		this.textColor = context.getResources().getColor(textColor);
		this.padding = padding;
		this.showIcon = showIcon;
		this.showCommentedIcon = commented;
		
		initClickListener();
	}

	private String selectedText = "";

	/**
	 * A position outside both texts and items is ignored and the old selection kept. With three
	 * texts, position 3 applies only if items has at least four entries.
	 */
	public void setSelectedPosition(int pos) {
		LogUtil.debug("OrderTextAdapter  setSelectedPosition pos:"+pos);
		if (pos >= 0 && texts != null && pos < texts.size()) {
			this.selectedPosition = pos;
			selectedText = texts.get(pos);
			notifyDataSetChanged();
		}else if( pos >= 0 && items != null && pos < items.length){
			this.selectedPosition = pos;
			selectedText = items[pos];
			notifyDataSetChanged();
		}
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.order_category_choose_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.label = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so the icon is hidden first and shown again below only for the
		// selected text.
		holder.icon.setVisibility(View.GONE);
		// The position goes on the row id and on both child tags; the click listener reads it from
		// the icon tag.
		convertView.setId(position);
		holder.label.setTag(position);
		holder.icon.setTag(position);

		String text = "";
		if (texts != null) {
			if (position < texts.size())
				text = texts.get(position);
		} else {
			if (items != null && position < items.length)
				text = items[position];
		}
		holder.label.setText(text);

		// A non-empty iconResIds is indexed by position, so it needs an entry for every row.
		if (iconResIds != null && iconResIds.size() > 0){
			holder.label.setCompoundDrawablesWithIntrinsicBounds(iconResIds.get(position), 0, 0, 0);
		}

		// Rows are compared by text, so duplicate strings are all highlighted.
		if (selectedText != null && selectedText.equals(text)) {
			holder.label.setPressed(true);
			holder.label.setTextColor(context.getResources().getColor(R.color.color_de1482));
			holder.icon.setVisibility(View.VISIBLE);
			if(showCommentedIcon){
				DisplayUtils.setDrawable(holder.icon, context.getResources().getDrawable(R.drawable.mine_commented_icon));
			}else{
				DisplayUtils.setDrawable(holder.icon, context.getResources().getDrawable(R.drawable.turn_right));
			}
		}else{
			holder.label.setTextColor(context.getResources().getColor(R.color.color_333333));
			holder.label.setPressed(false);
			holder.icon.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(this.rowClickListener);
		return convertView;
	}
	

	private View.OnClickListener rowClickListener ;
	
	private void initClickListener()
	{
		rowClickListener = new OrderTextRowClickListener(this);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.itemClickListener = l;
	}

	private class ViewHolder {
		TextView label;
		ImageView icon;
	}

	private boolean showCommentedIcon;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/** 点一行：选中这一行并通知 setOnItemClickListener 设的回调 */
	static class OrderTextRowClickListener implements View.OnClickListener {
		private final OrderTextAdapter adapter;

		OrderTextRowClickListener(OrderTextAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// The row's tag is the ViewHolder set in getView.
			ViewHolder holder = (ViewHolder) v.getTag();
			int position = (Integer) holder.icon.getTag();
			// The selection is updated and the list refreshed before the callback runs.
			adapter.setSelectedPosition(position);
			if (adapter.itemClickListener != null) {
				adapter.itemClickListener.onItemClick(v, position);
			}
		}
	}
}
