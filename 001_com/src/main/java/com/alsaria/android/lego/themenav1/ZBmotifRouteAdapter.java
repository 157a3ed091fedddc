/*
 * Splits a flat element list into pages of eight and shows each page as a four-column grid inside
 * a ViewPager. The constructor paginates once into a SparseArray keyed by page index.
 * instantiateItem builds a grid for one page, adds it to the container and returns the grid itself
 * as the page key. A grid click looks the element up in that page's sublist, forwards it with its
 * in-page position to the ItemClickListener, then reports the click to Sensors Data.
 */
package com.alsaria.android.lego.themenav1;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.base.view.WrapHeightGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ZBmotifRouteAdapter extends PagerAdapter {

	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Stays null when the constructor gets a null or empty list, which getCount turns into zero
	 * pages.
	 */
	private SparseArray<List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>> pages;
	private ItemClickListener listener;

	public ZBmotifRouteAdapter(Context context, List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datas) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		paginate(datas);
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	// 每页 8 个元素
	private void paginate(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> datas) {
		if (datas == null || datas.isEmpty()) {
			return;
		}
		pages = new SparseArray<>();
		Integer integer;
		List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list;
		for (int i = 0, size = datas.size(); i < size; i++) {
			// i / 8 is the page key, and elements are appended in list order, so index 9 lands on
			// page 1 as that page's second entry.
			integer = Integer.valueOf(i / 8);
			if (pages.get(integer.intValue()) == null) {
				list = new ArrayList<>();
				pages.put(integer.intValue(), list);
			} else {
				list = pages.get(integer.intValue());
			}
			list.add(datas.get(i));
		}
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		WrapHeightGridView itemView = new WrapHeightGridView(context);
		// Four columns make a full page of eight elements two rows high.
		itemView.setNumColumns(4);
		itemView.setVerticalSpacing(DisplayUtils.dpToPx(12));
		itemView.setPadding(itemView.getPaddingLeft(), DisplayUtils.dpToPx(12), itemView.getPaddingRight(), DisplayUtils.dpToPx(12));

		final List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> page = pages == null ? null : pages.get(position);
		itemView.setAdapter(new ItemAdapter(page));
		// Adding the view here and returning it as the key is what isViewFromObject and
		// destroyItem rely on: they compare by identity and remove that same view.
		container.addView(itemView);
		itemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position is the clicked cell within this page's grid. It indexes the page
				// sublist and is the value handed to the listener.
				if (listener != null && page != null) {
					listener.onClick(page.get(position), position);
				}
				// Runs for every click, even when no listener is set.
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private class ItemAdapter extends BaseAdapter {

		ItemAdapter(List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items) {
			this.items = items;
		}

		private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			// The grid recycles cells. A recycled cell already carries its ItemHolder tag, so only
			// binding is repeated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.lego_theme_item, null);
				holder = new ItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			bindView(holder, position);
			return convertView;
		}

		private void bindView(ItemHolder holder, int position) {
			if (items == null || holder == null) {
				return;
			}
			TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = items.get(position);
			holder.title.setText(data.title);
			// Passes the default cover drawable to the loader; both callback methods are empty.
			ImageLoader.displayWithCallback(data.image, holder.picture, null, R.drawable.comm_coverdefault_92, 2, new ImageLoader.LoadCallback() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailure() {
				}
			});

			// 打标标签，为空时隐藏
			if (!StringUtils.isEmpty(data.label)) {
				// Both branches set visibility, so a recycled cell never keeps a label shown for
				// an earlier element.
				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText(data.label);
			} else {

				holder.label.setVisibility(View.GONE);
			}

		}

		private class ItemHolder {
			ImageView picture;
			TextView title;
			TextView label;

			ItemHolder(View view) {
				picture = (ImageView) view.findViewById(R.id.pic);
				title = (TextView) view.findViewById(R.id.txt);
				label = (TextView) view.findViewById(R.id.nvem1_logo);
			}
		}
	}

	/**
	 * Receives the clicked element and its position within its page, not within the whole list.
	 */
	public interface ItemClickListener {
		void onClick(TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data, int position);
	}
}
