/*
 * Renders a scrollable list of DetailItem rows in five kinds: an image banner, a name line, a
 * key/value row, a notice line, and a row with a label followed by a wrapping set of tagged
 * service names. getItemViewType turns each item's flags into a code from 0 to 4,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder picks what to fill by
 * the holder's class. The adapter keeps the list it was given and reads it on every call.
 */
package com.alsaria.route.order.group.detail.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.detail.view.HolidayDetailBanner;

import java.util.List;

public class HolidayHSTicketdialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	/**
	 * May be null, in which case getItemCount reports zero rows.
	 */
	private List<DetailItem> items;

	public HolidayHSTicketdialogAdapter(Context context, List<DetailItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Each code must match one returned by getItemViewType, since only codes 0 to 4 build a
		// holder here.
		RecyclerView.ViewHolder viewHolder = null;

		if (viewType == 0) {
			// The root of this layout is cast straight to HolidayDetailBanner by BannerHolder, so
			// it must be that view.
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_pic_2, parent, false);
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
		if (viewType == 4) {
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_flow, parent, false);
			viewHolder = new FlowHolder(view);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// Binding goes by holder class rather than view type, so each holder reads only the fields
		// its row kind shows.
		DetailItem item = items.get(position);
		if (holder instanceof BannerHolder) {
			// With a null or empty image list setImages is not called, so a recycled banner keeps
			// the images it last showed.
			if (CollectionUtils.isNotEmpty(item.imageUrls)) {
				((BannerHolder) holder).banner.setImages(item.imageUrls);
			}
		}
		if (holder instanceof NameHolder) {
			((NameHolder) holder).nameView.setText(item.title);
		}
		if (holder instanceof ContentHolder) {
			ContentHolder contentHolder = (ContentHolder) holder;
			contentHolder.typeView.setText(item.key);
			contentHolder.valueView.setText(item.value);
		}
		if (holder instanceof TitleHolder) {
			((TitleHolder) holder).titleView.setText(item.noticeText);
		}
		if (holder instanceof FlowHolder) {
			FlowHolder flowHolder = (FlowHolder) holder;
			// Formatting with %s turns a null key into the text "null" instead of passing null to
			// setText.
			flowHolder.typeView.setText(String.format("%s",item.key));
			// Holders are reused, so the old tags are cleared first; otherwise each rebind would
			// append another full set of tags.
			flowHolder.contentLayout.removeAllViews();
			if (CollectionUtils.isNotEmpty(item.serviceTypes)) {
				//添加流式布局数据
				for (String flowItem : item.serviceTypes) {
					// Each service name becomes its own 12-unit grey TextView with a mark drawable
					// on its left, 2dp from the text, and the FlowLayout wraps them.
					TextView text = new TextView(context);
					text.setText(flowItem);
					text.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
					text.setTextSize(12);
					text.setCompoundDrawablePadding(DisplayUtils.dpToPx(2));
					text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xiaoyao_mark, 0, 0, 0);
					flowHolder.contentLayout.addView(text);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Flags are checked in a fixed order: images, name, content, then flow, and the first true
		// one wins. An item with both isKeyValue and isServiceTypes shows as a content row, and an item
		// with no flag becomes a title row.
		DetailItem item = items.get(position);
		if (item.isImages) {
			return 0;
		}
		// isTitle selects the name row (code 1, showing item.title), not the notice row; code 3 is
		// the notice row and shows noticeText.
		if (item.isTitle) {
			return 1;
		}
		if (item.isKeyValue) {
			return 2;
		}
		if (item.isServiceTypes) {
			return 4;
		}
		return 3;
	}

	/**
	 * The inflated root is the banner itself, so no child lookup is needed.
	 */
	class BannerHolder extends RecyclerView.ViewHolder {
		HolidayDetailBanner banner;

		public BannerHolder(View itemView) {
			super(itemView);
			banner = (HolidayDetailBanner) itemView;
		}
	}

	class NameHolder extends RecyclerView.ViewHolder {
		TextView nameView;

		public NameHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView;
		}
	}

	/**
	 * Finds the key and value TextViews by id inside the inflated content layout.
	 */
	class ContentHolder extends RecyclerView.ViewHolder {
		TextView typeView;
		TextView valueView;

		public ContentHolder(View itemView) {
			super(itemView);
			typeView = (TextView) itemView.findViewById(R.id. tv_content_type);
			valueView = (TextView) itemView.findViewById(R.id. tv_content_value);
		}
	}

	class TitleHolder extends RecyclerView.ViewHolder {
		TextView titleView;

		public TitleHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView;
		}
	}

    /**
     * Holds the label TextView and the FlowLayout that onBindViewHolder fills with one tag view
     * per service type.
     */
    class FlowHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        FlowLayout contentLayout;

        public FlowHolder(View itemView) {
            super(itemView);
	        typeView = (TextView) itemView.findViewById(R.id.tv_content_type);
	        contentLayout = (FlowLayout) itemView.findViewById(R.id.fl_content);
        }
    }
}
