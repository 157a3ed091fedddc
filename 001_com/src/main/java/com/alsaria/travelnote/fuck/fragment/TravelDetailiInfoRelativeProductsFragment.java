/*
 * Shows the tourism products for one destination as a list inside this LinearLayout, which holds
 * the layout it inflates in its constructor. The constructor finds the list and loading views,
 * then requests the destination endpoint with destId. The callback parses the response with Gson
 * into the products list, and the inner adapter reads that list for every row. Tapping a row
 * passes that product's two ids in a bundle to the holiday detail route. The views must be found
 * before loadProducts runs, because both the request path and the result handling use
 * loadingLayout and listView.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Products;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.ViewHolder;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class TravelDetailiInfoRelativeProductsFragment extends LinearLayout implements AdapterView.OnItemClickListener{
	private ListView listView;
	private LoadingLayout1 loadingLayout;
	/**
	 * Backing list shared with ProductAdapter. It is refilled in place rather than replaced, so
	 * the adapter always reads the same instance.
	 */
	private ArrayList<Products> products = new ArrayList<Products>();
	private ProductAdapter adapter;
	private String destId;
	private Context context;
	
	public TravelDetailiInfoRelativeProductsFragment(Context context,String destId) {
		super(context);
		this.context = context;
		this.destId = destId;
		// Attaches the layout to this view itself, which is what lets initViews find its children
		// with findViewById.
		inflate(context, R.layout.microtravel_detaili_info_relativeproducts_fragment, this);
		initViews();
		loadProducts(true);
	}

	/**
	 * With flag true the request goes through the loading layout's fetchData; with false it calls
	 * ApiProvider directly. Both use the same endpoint, parameters and callback.
	 */
	private void loadProducts(boolean flag) {
		String.format("&destId=%s", destId);
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("destId", destId);
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				showProducts(response);
			}
			
			@Override
			public void onFailure(int errorType, Throwable error) {
				TravelDetailiInfoRelativeProductsFragment.this.onError(error);
			}
		};
		if(flag){
			loadingLayout.fetchData(Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
		}else{
			ApiProvider.request(getContext(), Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
		}
	}

	public void showProducts(String response){
		TravelJson json = new Gson().fromJson(response, TravelJson.class);
		// A response counts only if it parses, has code 1 and contains at least one product.
		// Anything else, including an empty product list, shows the no-products message and leaves
		// the current list as it was.
		if(json != null && json.code == 1 && json.data != null && json.data.products != null && json.data.products.size() > 0){
			// Clearing before adding makes a later successful response replace the rows instead of
			// appending to them.
			products.clear();
			products.addAll(json.data.products);
			// The adapter is created on the first non-empty result and set once; later results
			// only notify it.
			if(adapter == null){
				adapter = new ProductAdapter();
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}else{
			loadingLayout.showMessage("该目的地暂无旅游产品");
		}
	}
	
	public void onError(Throwable error){
		
	}
	
	private void initViews(){
		listView = (ListView) findViewById(R.id.listview);
		loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
		listView.setOnItemClickListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes products directly, so tapping row 0 opens products[0].
		Bundle bundle = new Bundle();
		bundle.putString("productId", products.get(position).productId);
		bundle.putString("productDestId",products.get(position).productDestId);
		Intent intent = new Intent();
		intent.putExtra("bundle", bundle);
		// The route string selects the holiday detail screen; the ids travel inside a Bundle
		// stored as the extra named "bundle".
		SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);

		//神策数据统计
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
	
	/**
	 * Adapter over the outer products list. It holds no data of its own, so notifyDataSetChanged
	 * is enough after products changes.
	 */
	private class ProductAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated, and its child views are cached in a
			// ViewHolder tag, only when convertView is null; a reused row gets its holder back
			// from the tag.
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.microtravel_detaili_info_freewalker_item, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.ticket_list_title);
				viewHolder.price = (TextView) convertView.findViewById(R.id.ticket_list_newMoney);
				viewHolder.type = (TextView) convertView.findViewById(R.id.ticket_list_rout);
				viewHolder.list_image = (ImageView) convertView.findViewById(R.id.ticket_list_image);
				viewHolder.left_tag1 = (TextView) convertView.findViewById(R.id.holiday_tag_one);
				viewHolder.left_tag2 = (TextView) convertView.findViewById(R.id.holiday_tag_two);
				viewHolder.tv_recommend_goods = (TextView) convertView.findViewById(R.id.tv_recommend_goods);
				viewHolder.fan_price = (TextView) convertView.findViewById(R.id.ticket_book_backMoney);
				viewHolder.ticket_hui = (TextView) convertView.findViewById(R.id.ticket_hui);
				viewHolder.ticket_di = (TextView) convertView.findViewById(R.id.ticket_di);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Both tags are hidden first, because a recycled row may still show the tags of the
			// product it displayed before.
			viewHolder.left_tag1.setVisibility(View.GONE);
			viewHolder.left_tag2.setVisibility(View.GONE);
			// At most two tag names are shown. For example, three tags give tag = 2 and one tag
			// gives tag = 1, so the loop never indexes past the list.
			int tag ;
			if(products.get(position).tagNames.size()<2){
				 tag = products.get(position).tagNames.size();
			}else{
				 tag = 2;
				
			}
			
			// Each of the first two tag slots becomes visible only when its tag text is non-empty;
			// otherwise it stays hidden.
			for(int i =0;i<tag;i++){
					if(i==0){
						if(!TextUtils.isEmpty(products.get(position).tagNames.get(0))){
							viewHolder.left_tag1.setVisibility(View.VISIBLE);
							viewHolder.left_tag1.setText(products.get(position).tagNames.get(0));
						}else{
							viewHolder.left_tag1.setVisibility(View.GONE);
						}
						
					}
					if(i==1){
						if(!TextUtils.isEmpty(products.get(position).tagNames.get(1))){
							viewHolder.left_tag2.setVisibility(View.VISIBLE);
							viewHolder.left_tag2.setText(products.get(position).tagNames.get(1));
						}else{
							viewHolder.left_tag2.setVisibility(View.GONE);
						}
					}
			}
			
			
			// The rebate label appears only when the amount is non-empty and not the string "0";
			// it is shown after a currency prefix.
			if(!TextUtils.isEmpty(products.get(position).maxRebateAmountMobile) && !"0".equals(products.get(position).maxRebateAmountMobile)){
				viewHolder.fan_price.setVisibility(View.VISIBLE);
				viewHolder.fan_price.setText("返  ¥"+products.get(position).maxRebateAmountMobile);
			}else{
				viewHolder.fan_price.setVisibility(View.GONE);
			}
			// This marker is always hidden in this list. The promotion marker is shown only when
			// promotionFlag is exactly "true".
			viewHolder.ticket_di.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(products.get(position).promotionFlag) && "true".equals(products.get(position).promotionFlag)){
				viewHolder.ticket_hui.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ticket_hui.setVisibility(View.GONE);
			}
			
			viewHolder.title.setText(products.get(position).productName);
			viewHolder.price.setText(products.get(position).sellPrice);
			// The route line joins the category name, the visit days and the day suffix. For
			// example, categoryName "Tour" and visitDays "3" give "Tour3天".
			viewHolder.type.setText(products.get(position).categoryName+products.get(position).visitDays+"天");
			
			viewHolder.tv_recommend_goods.setText(products.get(position).commentAvg);
			// The size is set on every bind, in dp, so recycled rows keep the same 12dp text.
			viewHolder.tv_recommend_goods.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			// The thumbnail path is turned into a full URL by TravelUtils.toFullUrl before
			// loading, and a default drawable resource is passed along with it.
			ImageLoader.displayLocalFile(TravelUtils.toFullUrl(products.get(position).imageThumb),
					viewHolder.list_image, null, R.drawable.comm_coverdefault_comment_2);
			return convertView;
		}
		
	}
	
	
}
