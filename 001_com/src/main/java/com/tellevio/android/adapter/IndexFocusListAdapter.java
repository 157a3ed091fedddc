/*
 * Feeds the home focus list. Position 0 is a header view supplied by the caller, and each later
 * position shows one focus entry with image, title and content. Positions are shifted by one:
 * getCount adds a row for the header and getFocusInfo maps position n to entry n-1. Two view types
 * keep header and entry rows apart when recycling. Every entry row gets a fresh ItemClickListener
 * with this adapter and its position.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.fragment.IndexFragment.ItemClickListener;
import com.tellevio.android.model.FocusPageInfo;

import java.util.ArrayList;
import java.util.List;

public class IndexFocusListAdapter extends BaseAdapter {

	/**
	 * Returned as the row for position 0 whatever convertView is, so it must be set before the
	 * list draws.
	 */
	private View headerView;
	private List<FocusPageInfo.FocusInfo> focusInfos = new ArrayList<FocusPageInfo.FocusInfo>();
	private Context context;

	private LayoutInflater inflater;

	public IndexFocusListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final FocusPageInfo.FocusInfo getFocusInfo(int position) {
		// Position 0 is the header and has no entry, so it returns null; position 3 returns
		// focusInfos index 2.
		return position == 0 ? null : focusInfos.get(position - 1);
	}

	public final List<FocusPageInfo.FocusInfo> getFocusInfos() {
		return focusInfos;
	}

	public final void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public final void setFocusInfos(List<FocusPageInfo.FocusInfo> focusInfos) {
		this.focusInfos = focusInfos;
	}

	@Override
	public int getCount() {
		// One extra row for the header, so 5 entries give a count of 6.
		return focusInfos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getFocusInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the header and type 1 an entry row, so recycled views come back only for the
		// same kind.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexFocusViewHolder holder = null;

		int viewType = getItemViewType(position);
		FocusPageInfo.FocusInfo focusInfo = getFocusInfo(position);

		if (convertView == null) {
			// header
			if (viewType == 0) {
				convertView = headerView;
			} else if (viewType == 1) {
				convertView = inflater.inflate(
						R.layout.client_index_focus_list_item, null);
				holder = new IndexFocusViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_Thumbnail);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.title);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder);
				View.OnClickListener listener = new ItemClickListener(
						context, this, position);
				convertView.setOnClickListener(listener);
			}
		} else {
			if (viewType == 0) {
				// The header is always the one stored view, never a recycled one.
				convertView = headerView;
			} else if (viewType == 1) {
				// A recycled entry view without a holder tag is replaced by a newly inflated row.
				if (convertView.getTag() != null) {
					holder = (IndexFocusViewHolder) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.client_index_focus_list_item, null);
					holder = new IndexFocusViewHolder();
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.iv_Thumbnail);
					holder.titleText = (TextView) convertView
							.findViewById(R.id.title);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.content);
					convertView.setTag(holder);
				}

				// Re-registered on each bind so the listener carries the current position.
				View.OnClickListener listener = new ItemClickListener(
						context, this, position);
				convertView.setOnClickListener(listener);
			}
		}

		// The header has no focusInfo, so binding runs only for entry rows, where holder has been
		// set.
		if (focusInfo != null) {
			holder.titleText.setText(focusInfo.recommendTitle);
			holder.contentText.setText(focusInfo.recommendContent);
			// The image address joins a fixed host with recommendImageUrl, and "index" is passed
			// as the first argument.
			ImageCache.display("index", "http://pic.tourapp.example" + focusInfo.recommendImageUrl,
					holder.imageView, R.drawable.default_bg);
		}

		return convertView;
	}

	static class IndexFocusViewHolder {
		ImageView imageView;
		TextView titleText;
		TextView contentText;
	}
}
