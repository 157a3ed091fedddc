/*
 * Shows the sections of a travel note in a swipe-menu list for reordering. Each row shows either
 * the section's text or its image, plus a label naming its kind. SwipeMenuAdapter obtains the row
 * view from createItemView and its holder from createViewHolder, and onBindViewHolder hands each
 * holder to bindItem. WriteTravelBean.type sets the kind: 1 is a chapter title, 2 is body text and
 * 3 is a photo. A photo's content is appended to TravelDialogUtils.IMAGE_URL_PREFIX to form the
 * image URL.
 */
package com.alsaria.travelnote.travel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.travel.text.TravelDialogUtils;
import com.alsaria.travelnote.travel.view.swipeview.SwipeMenuAdapter;

import java.util.List;

public class TravelSortAdapter extends SwipeMenuAdapter {

	private List<WriteTravelBean> items;

	private Context context;

	public TravelSortAdapter(List<WriteTravelBean> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * viewType is ignored, and every row uses the same holder.
	 */
	public DefaultViewHolder newViewHolder(View itemView, int viewType) {
		return new DefaultViewHolder(itemView);
	}

	@Override
	public View createItemView(ViewGroup parent, int viewType) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_sort_item, parent, false);
	}

	/**
	 * 游记排序列表条目
	 */
	public class DefaultViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Shown only on chapter-title rows.
		 */
		TextView dotView;
		TextView titleView;
		TextView typeView;
		ImageView imageView;
		public LinearLayout itemLayout;
		public LinearLayout hiddenLayout;

		public DefaultViewHolder(View itemView) {
			super(itemView);
			dotView = (TextView) itemView.findViewById(R.id.txt_travel_dot);
			titleView = (TextView) itemView.findViewById(R.id.tv_travel_title);
			typeView = (TextView) itemView.findViewById(R.id.tv_travel_type);
			imageView = (ImageView) itemView.findViewById(R.id.img_travel_main);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
			hiddenLayout = (LinearLayout) itemView.findViewById(R.id.ll_hidden);
		}
	}

	public void bindItem(DefaultViewHolder viewHolder, int position) {
		WriteTravelBean bean = items.get(position);
		// Text rows are those with content and a type other than 3. A photo, or any row with empty
		// content, takes the image branch. For example, type 2 with empty content loads the bare
		// prefix, although the row is hidden further down.
		if (!StringUtils.isEmpty(bean.content)&&bean.type!=3) {
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.titleView.setText(bean.content);
			viewHolder.dotView.setVisibility(View.GONE);
			// The dot is shown only for chapter titles.
			if (bean.type == 1) {
				viewHolder.dotView.setVisibility(View.VISIBLE);
				viewHolder.titleView.setText(bean.content);
			}else {
				viewHolder.dotView.setVisibility(View.GONE);
			}
		}else {
			viewHolder.titleView.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
			// The RESULT disk cache stores the transformed image. The placeholder shows until the
			// load finishes, and the loaded image then fades in.
			Glide.with(context).load(TravelDialogUtils.IMAGE_URL_PREFIX+bean.content).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.comm_coverdefault_any).crossFade().into(viewHolder.imageView);
		}
		// The typeface is set only for types 1 and 2. Photo rows always take the image branch
		// above, so their title view is hidden.
		if (bean.type == 1) {
			viewHolder.typeView.setText("章节标题");
			viewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
		}else if(bean.type == 2){
			viewHolder.typeView.setText("正文");
			viewHolder.titleView.setTypeface(Typeface.DEFAULT);
		}else if(bean.type == 3){
			viewHolder.typeView.setText("照片");
		}
		// A row with empty content hides its inner layout but still takes a position in the list.
		if (!StringUtils.isEmpty(bean.content)) {
			viewHolder.itemLayout.setVisibility(View.VISIBLE);
		}else {
			viewHolder.itemLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createViewHolder only ever builds a DefaultViewHolder.
		bindItem((DefaultViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
		return newViewHolder(itemView, viewType);
	}
}
