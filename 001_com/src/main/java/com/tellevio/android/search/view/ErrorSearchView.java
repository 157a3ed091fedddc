/*
 * Fills two optional panels, a grid of activities and a grid of businesses, from a
 * V7HomeAutoSearchModel. The constructor finds both panels and both grids inside the given root
 * view and attaches a ResultAdapter to each grid. showResults then loads the adapters and shows a
 * panel only when its list has entries. Each cell is a TextView with the entry's title; tapping it
 * resolves an ErrorSearchType for that entry and asks it to open the target with the adapter's
 * Context.
 */
package com.tellevio.android.search.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.V7HomeAutoSearchModel;
import com.tellevio.android.model.V7HomeAutoSearchModel.AutoCompeletWordBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorSearchView {

	private View rootView;
	EditText searchEditText;
	private View errorLayout1;
	private View errorLayout2;
	private ResultAdapter hotActivityAdapter;
	private ResultAdapter businessAdapter;
	
	/**
	 * rootView starts null, so the lookup block runs for any non-null view; that view must contain
	 * both error layouts and both grids.
	 */
	public ErrorSearchView(Context context, View v){
		if(rootView != v){
			rootView = v;
			errorLayout1 = rootView.findViewById(R.id.error_layout1);
			errorLayout2 = rootView.findViewById(R.id.error_layout2);
			
			GridView tabGrid1 = (GridView) rootView.findViewById(R.id.hot_activity_layout);
			GridView tabGrid2 = (GridView) rootView.findViewById(R.id.relative_business_layout);
			hotActivityAdapter = new ResultAdapter(context, true);
			tabGrid1.setAdapter(hotActivityAdapter);
			businessAdapter = new ResultAdapter(context);
			tabGrid2.setAdapter(businessAdapter);
		}
	}
	
	public void setEditText(EditText searchEditText){
		this.searchEditText = searchEditText;
	}
	
	/**
	 * A null model hides both panels. Otherwise each panel is decided on its own: two activities
	 * and an empty business list show only the first panel.
	 */
	public void showResults(final V7HomeAutoSearchModel data){
		if(data == null){
			errorLayout1.setVisibility(View.GONE);
			errorLayout2.setVisibility(View.GONE);
		}else{
			if(data.activities != null && data.activities.size() > 0){
				errorLayout1.setVisibility(View.VISIBLE);
				hotActivityAdapter.setItems(data.activities);
			}else{
				errorLayout1.setVisibility(View.GONE);
			}
			
			if(data.businesses != null && data.businesses.size() > 0){
				errorLayout2.setVisibility(View.VISIBLE);
				businessAdapter.setItems(data.businesses);
			}else{
				errorLayout2.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Backs one grid; the activity grid is built with activityMode true and the business grid with
	 * the default false.
	 */
	class ResultAdapter extends BaseAdapter{
		Context context;
		boolean activityMode; // 是活动适配器还是业务适配器
		
		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}
		
		private List<AutoCompeletWordBean> items;
		
		public ResultAdapter(Context context){
			this.context = context;
			items = new ArrayList<V7HomeAutoSearchModel.AutoCompeletWordBean>();
		}
		
		public ResultAdapter(Context context, boolean activityMode){
			this(context);
			this.activityMode = activityMode;
		}
		
		/**
		 * Copies the entries into the adapter's own list, so a null argument just empties it, then
		 * tells the grid to redraw.
		 */
		public void setItems(List<AutoCompeletWordBean> items) {
			this.items.clear();
			if(items != null){
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}
		
		public AutoCompeletWordBean getItemAt(int position){
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if(v == null){
				v = View.inflate(context, R.layout.error_search_item, null);
			}
			// The cast requires error_search_item to have a TextView as its root view.
			TextView tv = (TextView) v;
			final AutoCompeletWordBean data = getItemAt(position);
			tv.setText(data.title);
			// A new listener is bound on every call, so a recycled cell always opens the entry now
			// at its position.
			v.setOnClickListener(new ErrorItemClickListener(this, position));
			return v;
		}
	}

	/** Opens what a suggested activity or business stands for (its page, or its h5 link). */
	static class ErrorItemClickListener implements View.OnClickListener {
		private final ResultAdapter adapter;
		private final int position;

		ErrorItemClickListener(ResultAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			AutoCompeletWordBean bean = adapter.getItemAt(position);
			V7HomeAutoSearchModel.ErrorSearchType.getSearchType(bean).errorSearchIntent(adapter.context, bean);
		}
	}
}
