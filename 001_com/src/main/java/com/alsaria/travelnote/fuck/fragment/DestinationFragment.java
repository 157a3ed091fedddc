/*
 * Builds the destination home screen: a banner carousel, two fixed entry images and a grid of hot
 * destinations. onViewCreated wires the views and starts the banner request. Whether that request
 * succeeds or fails, the hot-destination request follows it, so the two calls always run in that
 * order. A successful banner response replaces any earlier ViewPagerIndicator with a new one
 * inserted at the top of the body layout. The hot-destination response is kept in hotDestJson so
 * grid clicks can map a position back to its item, and the lifecycle callbacks pause, resume and
 * stop the carousel's auto-scroll.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.indicator.ViewPagerIndicator;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.DestinationMoreActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.adapter.DestinationGridAdapter;
import com.alsaria.travelnote.fuck.adapter.DestionFirstAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DestinationFragment extends BaseTravelFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Inflated layout: onCreateView fills it before the base class builds its own view, and
	 * onViewCreated hands it to addContent.
	 */
	private View rootView = null;

	/**
	 * Current carousel, null before a banner arrives and after onDestroy; each successful banner
	 * load replaces it, so the old one has its auto-scroll stopped first.
	 */
	private ViewPagerIndicator indicator;

	/**
	 * Banner page adapter, reused across loads: its items are cleared and refilled rather than the
	 * adapter being recreated.
	 */
	private DestionFirstAdapter adapter = null;

	private LinearLayout bodyLayout;

	private LinearLayout middleLayout;

	private LoadingLayout1 loadingLayout2;

	private GridView gridView;

	/**
	 * Last hot-destination response; onItemClick indexes its data.list by grid position, so it
	 * must match the adapter currently set on the grid.
	 */
	private TravelJson hotDestJson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be inflated before super.onCreateView, since onViewCreated passes rootView to
		// addContent and initViews looks up its children.
		rootView = inflater.inflate(R.layout.destination_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Content is added and views are bound before initAdapter, because the request it starts
		// calls back into fields that initViews sets.
		addContent(rootView);
		initViews();
		initAdapter();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initAdapter() {
		adapter = new DestionFirstAdapter(getActivity());
		loadData(true);
	}

	/**
	 * isBanner picks which of the two requests is sent; both callbacks report the endpoint's
	 * method name so onDataLoaded and onBannerFailed can tell the responses apart.
	 */
	private void loadData(final boolean isBanner) {

		if (isBanner) {
			HttpRequestParams httpRequestParams = new HttpRequestParams();
			httpRequestParams.addParam("objectType", "");
			httpRequestParams.addParam("objectId", "index");
			httpRequestParams.addParam("identity", "trip_dest_focus");
			loadingLayout.fetchDataByUrl(Urls.UrlEnum.TRIP_INDEX_BANNER, httpRequestParams, new ApiCallback() {

				@Override
				public void onSuccess(String response) {
					AppLogger.logInfo("requestRemainOperateNum:" + response);
					onDataLoaded(response, Urls.UrlEnum.TRIP_INDEX_BANNER.getMethod());
				}

				@Override
				public void onFailure(int errorCode, Throwable e) {
					onBannerFailed(Urls.UrlEnum.TRIP_INDEX_BANNER.getMethod());
				}
			});
		} else {
			loadingLayout.fetchDataByUrl(Urls.UrlEnum.TRIP_HOTDEST, new HttpRequestParams(), new ApiCallback() {

				@Override
				public void onSuccess(String response) {
					AppLogger.logInfo("requestRemainOperateNum:" + response);
					onDataLoaded(response, Urls.UrlEnum.TRIP_HOTDEST.getMethod());
				}

				@Override
				public void onFailure(int errorCode, Throwable e) {
					// onBannerFailed acts only on the banner method, so a failed hot-destination
					// request ends here with no retry.
					onBannerFailed(Urls.UrlEnum.TRIP_HOTDEST.getMethod());
				}
			});
		}

	}

	/**
	 * Only a banner failure leads anywhere: it moves on to the hot-destination request so the grid
	 * still loads without a banner.
	 */
	public void onBannerFailed(String urlString) {
		if (Urls.UrlEnum.TRIP_INDEX_BANNER.getMethod().equals(urlString)) {
			loadData(false);
		}
	}

	/**
	 * Dispatches on the method name supplied by loadData's callbacks; any other name is ignored.
	 */
	public void onDataLoaded(String response, String urlString) {
		if (Urls.UrlEnum.TRIP_INDEX_BANNER.getMethod().equals(urlString)) {
			// The middle section and second loading layout are shown as soon as the banner
			// responds, even if its data turns out unusable.
			middleLayout.setVisibility(View.VISIBLE);
			loadingLayout2.setVisibility(View.VISIBLE);
			TravelJson travelJson = JsonUtils.fromJson(response, TravelJson.class);
			// A carousel is built only when code is 1 and the list is non-empty; otherwise
			// whatever carousel already exists stays.
			if (travelJson != null && travelJson.code == 1) {
				if (travelJson.data != null) {
					if (travelJson.data.list != null && travelJson.data.list.size() > 0) {
						if (indicator != null) {
							indicator.stopAutoScroll();
						}
						indicator = new ViewPagerIndicator(getActivity());
						// Height is the value getScreenWidthRatio gives for 0.5, minus 15dp in
						// pixels, so the carousel height follows the screen width.
						indicator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								(int) TravelUtils.getScreenWidthRatio(getActivity(), 0.5f) - DisplayUtils.dipToPx(15)));
						adapter.getItems().clear();
						adapter.addItems(travelJson.data.list);
						indicator.setPagerAdapter(adapter);
						indicator.styleIndicator();
						// Index 0 puts the carousel above the body layout's other children.
						bodyLayout.addView(indicator, 0);
					}
				}
			}
			// Runs after every banner response, parsed or not, so the grid request always follows
			// a successful banner call.
			loadData(false);
		} else if (Urls.UrlEnum.TRIP_HOTDEST.getMethod().equals(urlString)) {
			hotDestJson = JsonUtils.fromJson(response, TravelJson.class);
			if (hotDestJson != null && hotDestJson.code == 1) {
				if (hotDestJson.data != null) {
					if (hotDestJson.data.list != null && hotDestJson.data.list.size() > 0) {
						// A new grid adapter is built per usable response; an empty or failed
						// response leaves the previous adapter in place.
						DestinationGridAdapter adapter = new DestinationGridAdapter(getActivity(), hotDestJson.data.list);
						gridView.setAdapter(adapter);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		// indicator stays null until a banner loads, hence the null checks here and in onPause.
		if (indicator != null) {
			indicator.resumeAutoScroll();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (indicator != null) {
			indicator.pauseAutoScroll();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (indicator != null) {
			indicator.stopAutoScroll();
			// Nulling it makes any later lifecycle callback skip the carousel.
			indicator = null;
		}
		System.gc();
		super.onDestroy();
	}

	private void initViews() {
		bodyLayout = (LinearLayout) rootView.findViewById(R.id.body);
		gridView = (GridView) rootView.findViewById(R.id.gv);

		ImageView imageView = (ImageView) rootView.findViewById(R.id.destination_international);
		imageView.setDrawingCacheEnabled(true);
		// The casts expect both layout images to hold a BitmapDrawable; any other drawable type
		// throws ClassCastException here.
		resizeImage(imageView, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
		imageView.setDrawingCacheEnabled(false);

		ImageView imageView1 = (ImageView) rootView.findViewById(R.id.destination_domestic);
		imageView1.setDrawingCacheEnabled(true);
		resizeImage(imageView1, ((BitmapDrawable) imageView1.getDrawable()).getBitmap());
		imageView1.setDrawingCacheEnabled(false);

		imageView.setOnClickListener(this);
		imageView1.setOnClickListener(this);

		gridView.setOnItemClickListener(this);

		middleLayout = (LinearLayout) rootView.findViewById(R.id.middle);
		loadingLayout2 = (LoadingLayout1) rootView.findViewById(R.id.loadinghot);
	}

	/**
	 * Sizes the image to half of the screen width less 24dp while keeping the bitmap's aspect
	 * ratio: one scale, target width over bitmap width, is applied to both sides. Example: if the
	 * width value is 1080 and 24dp is 72px, the target is 504, so a 300x200 bitmap gets scale 1.68
	 * and becomes 504x336.
	 */
	public void resizeImage(ImageView imageView, Bitmap bitmap) {
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		float scale = (TravelUtils.getScreenWidthRatio(getActivity(), 1.0f) - DisplayUtils.dipToPx(24)) / 2.0f
				/ bitmap.getWidth();
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		// The int casts truncate, dropping fractional pixels.
		lp.width = (int) w;
		lp.height = (int) h;
		imageView.setLayoutParams(lp);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Both entry images open the same activity and differ only in the identity string and
		// title; DestinationMoreFragment compares that identity with "in_land_area".
		if (v.getId() == R.id.destination_international) {
			Analytics.logEvent(getActivity(), "");
			Bundle bundle = new Bundle();
			bundle.putString(TravelConstant.identityKey, "out_land_area");
			bundle.putString(TravelConstant.titleKey, "国外及港澳台目的地");
			Intent intent = new Intent(getActivity(), DestinationMoreActivity.class);
			// The extras are nested under the "bundle" key rather than set directly on the intent.
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else if (v.getId() == R.id.destination_domestic) {
			Analytics.logEvent(getActivity(), "");
			Bundle bundle = new Bundle();
			bundle.putString(TravelConstant.identityKey, "in_land_area");
			bundle.putString(TravelConstant.titleKey, "国内目的地选择");
			Intent intent = new Intent(getActivity(), DestinationMoreActivity.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
		// Runs for every click, after any navigation started above.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the hot-destination grid navigates; position indexes hotDestJson's list, which
		// backs the grid adapter.
		if (parent.getId() == R.id.gv) {
			Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
			intent.putExtra(TravelConstant.destIdKey, hotDestJson.data.list.get(position).destId);
			intent.putExtra(TravelConstant.nameKey, hotDestJson.data.list.get(position).title);
			startActivity(intent);
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
}
