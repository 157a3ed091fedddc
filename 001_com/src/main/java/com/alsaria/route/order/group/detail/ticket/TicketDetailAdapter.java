/*
 * Renders DetailItem rows as an image banner, a name line, a key/value row or a notice line,
 * choosing by the item's flags. getItemViewType maps flags to codes 0 to 3, onCreateViewHolder
 * inflates one layout per code, and onBindViewHolder fills the holder by its class. Image URLs are
 * wrapped as banner pages with autoplay switched off.
 */
package com.alsaria.route.order.group.detail.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<DetailItem> items;

	public TicketDetailAdapter(Context context, List<DetailItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Only codes 0 to 3 build a holder; these match the values getItemViewType can return.
		RecyclerView.ViewHolder viewHolder = null;

		if (viewType == 0) {
			// BannerHolder casts this layout's root to BannerView, so the layout's root must be
			// that view.
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_pic, parent, false);
			viewHolder = new BannerHolder(view);
		}
		if (viewType == 1) {
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_name, parent, false);
			viewHolder = new NameHolder(view);
		}
		if (viewType == 2) {
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_content, parent, false);
			viewHolder = new ContentHolder(view);
		}
		if (viewType == 3) {
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_title, parent, false);
			viewHolder = new TitleHolder(view);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		DetailItem item = items.get(position);
		if (holder instanceof BannerHolder) {
			// Pages are built only when there are URLs; otherwise the banner keeps whatever items
			// it already had.
			if (CollectionUtils.isNotEmpty(item.imageUrls)) {
				List<PageItem> bannerItems = new ArrayList<>();
				for (final String url : item.imageUrls) {
					// The page carries its URL only through getTitle, and selecting a page does
					// nothing.
					PageItem banner = new PageItem() {
						@Override
						public String getTitle() {
							return url;
						}

						@Override
						public void onSelected() {

						}
					};
					bannerItems.add(banner);
				}
				((BannerHolder) holder).bannerView.setItems(bannerItems);
				((BannerHolder) holder).bannerView.setAutoPlay(false);
			}
		}
		if (holder instanceof NameHolder) {
			((NameHolder) holder).nameView.setText(item.title);
		}
		if (holder instanceof ContentHolder) {
			ContentHolder contentHolder = (ContentHolder) holder;
			// The key gets a trailing colon, e.g. key "Date" shows as "Date:"; a null key shows as
			// "null:".
			contentHolder.typeView.setText(String.format("%s:",item.key));
			contentHolder.valueView.setText(item.value);
		}
		if (holder instanceof TitleHolder) {
			((TitleHolder) holder).titleView.setText(item.noticeText);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		DetailItem item = items.get(position);
		if (item.isImages) {
			return 0;
		}
		if (item.isTitle) {
			return 1;
		}
		if (item.isKeyValue) {
			return 2;
		}
		return 3;
	}

	class BannerHolder extends RecyclerView.ViewHolder {
		BannerView bannerView;

		public BannerHolder(View itemView) {
			super(itemView);
			bannerView = (BannerView) itemView;
		}
	}

	class NameHolder extends RecyclerView.ViewHolder {
		TextView nameView;

		public NameHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView;
		}
	}

	class ContentHolder extends RecyclerView.ViewHolder {
		TextView typeView;
		TextView valueView;

		public ContentHolder(View itemView) {
			super(itemView);
			typeView = (TextView) itemView.findViewById(R.id.tv_content_type);
			valueView = (TextView) itemView.findViewById(R.id.tv_content_value);
		}
	}

	class TitleHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public TitleHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView;
		}
	}
}
