/*
 * Lists provinces narrowed by a typed search word and draws each row through VisaProvinceHoldView.
 * The full list stays in provinces, while getCount, getView and the section lookup read only
 * filteredProvinces. That list starts empty, so nothing shows until a filter result arrives.
 * ProvinceFilter finds matches in provinces. When it publishes, it swaps filteredProvinces,
 * refreshes the list and calls the OnHideNodata listener if nothing matched.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import com.tellevio.android.visa.visaView.VisaProvinceHoldView;
import com.alsaria.resource.visa.VisaProvinceModels.VisaProvinceModel;

import java.util.ArrayList;
import java.util.List;

public class SearchVisaProvinceAdapter extends BaseAdapter implements Filterable, SectionIndexer {

	private Context context;

    public SearchVisaProvinceAdapter(List<VisaProvinceModel> provinces, Context context) {
		super();
		this.context = context;
		this.filteredProvinces = new ArrayList<VisaProvinceModel>() ;
		this.provinces = provinces;
	}
	/**
	 * Callback run after a filter pass that found zero matches; it is skipped when no listener has
	 * been set.
	 */
	public interface OnHideNodata {
    	public void hideNoData();

    }
    OnHideNodata hideNoDataListener;
    public void setHideNoDataListener(OnHideNodata hideNoDataListener) {
		this.hideNoDataListener = hideNoDataListener;
	}
	/**
	 * Source list that the filter searches; this class only reads it.
	 */
	List<VisaProvinceModel> provinces;
    /**
     * What the list shows; each published filter result replaces it as a whole.
     */
    List<VisaProvinceModel> filteredProvinces ;
 
	@Override
    public int getCount() {
        return null==filteredProvinces?0:filteredProvinces.size();
    }

	@Override
    public Object getItem(int position) {
        return null==filteredProvinces?0:filteredProvinces.get(position);
    }

	@Override
    public long getItemId(int position) {
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisaProvinceHoldView hold;
		// A null convertView gets a fresh holder and row; otherwise the holder is read back from
		// the recycled view's tag.
		if(null==convertView) {
			hold = new VisaProvinceHoldView();
			convertView = hold.createView(context);
		} else {
			hold =  (VisaProvinceHoldView)convertView.getTag();
		}
		
		hold.bindProvince(filteredProvinces, position);
		return convertView;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    } 

	@Override
	public int getPositionForSection(int section) {
		// '#' maps to the top. Any other letter maps to the first shown province whose upper-cased
		// pinyin starts with it. For example, 'H' over pinyin ["anhui","hebei","henan"] returns 1,
		// and no match gives -1.
		if(section == '#') {
			return 0;
		} else {
			
			if(filteredProvinces != null) {
				for(int i = 0; i < filteredProvinces.size(); i++) {
					char region = filteredProvinces.get(i).pinyin.toUpperCase().charAt(0);
					if(region == section) {
						return i;
					}
				}
			}
			
			return -1;
		}
	}
	
	@Override
	public Filter getFilter() {
		// A new filter is built on each call, bound to this adapter.
		Filter filter = new ProvinceFilter(this);
		return filter;
	}
	@Override
	public int getSectionForPosition(int position) {
		return position;
	}

	/** Keeps the provinces whose name or pinyin holds the word typed; none left, the no-data view is asked for. */
	static class ProvinceFilter extends Filter {
		private final SearchVisaProvinceAdapter adapter;

		ProvinceFilter(SearchVisaProvinceAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		protected FilterResults performFiltering(CharSequence word) {
			List<VisaProvinceModel> found = new ArrayList<VisaProvinceModel>();
			// A null word becomes an empty key, and an empty key matches nothing, so blank input
			// empties the list.
			String key = word == null ? "" : word.toString().trim().toLowerCase();
			for (VisaProvinceModel p : adapter.provinces == null ? new ArrayList<VisaProvinceModel>() : adapter.provinces) {
				// The trimmed, lower-cased key must occur inside station_name or start the
				// lower-cased pinyin. For example, "he" keeps pinyin "hebei" but not "anhui".
				if (!key.isEmpty() && (p.station_name.contains(key) || p.pinyin.toLowerCase().startsWith(key))) {
					found.add(p);
				}
			}
			FilterResults results = new FilterResults();
			results.values = found;
			results.count = found.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence word, FilterResults results) {
			// Filter runs publishResults on the main thread, so the list swap and refresh happen
			// where the list view reads them.
			adapter.filteredProvinces = (List<VisaProvinceModel>) results.values;
			adapter.notifyDataSetChanged();
			if (results.count == 0 && adapter.hideNoDataListener != null) {
				adapter.hideNoDataListener.hideNoData();
			}
		}
	}
}
