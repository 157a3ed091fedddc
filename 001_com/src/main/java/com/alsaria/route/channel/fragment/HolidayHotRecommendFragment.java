/*
 * Shows two tabbed sets of popular recommendations, destinations and hotels, in a paged carousel
 * with a row of dot indicators. onViewCreated wires the views and tab listeners, then calls
 * loadData, which asks the CMS_INFO endpoint for both tag groups of the selected city. The first
 * returned group fills destinationPages and the second fills hotelPages, each cut into pages of
 * six by groupIntoPages. A tab click or a finished load puts a new
 * HolidayHotRecommendViewpagerAdapter on the pager and rebuilds the dots through updateIndicator.
 * The page listener then keeps the highlighted dot in step with the visible page.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.route.R;
import com.alsaria.route.channel.adapter.HolidayHotRecommendViewpagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门推荐：目的地与酒店分页展示
 *
 */
public class HolidayHotRecommendFragment extends LvmmBaseFragment{
	private CustomPager viewPager;
	private TextView destinationTab;
	private TextView hotelTab;
	private View destinationLine;
	private View hotelLine;
	private View divider;
	private LinearLayout hotLayout;
	private LinearLayout indicatorLayout;

	private CitySelectedModel selectedCity;
	/**
	 * Each inner list is one carousel page of up to six CrumbInfoModel.Info items. loadData clears
	 * this list or replaces it with a new one on each successful response.
	 */
	private List<List> destinationPages = new ArrayList<List>();
	private List<List> hotelPages = new ArrayList<List>();
	/**
	 * Set while the pager animates to a page after a fling and cleared when a new drag starts. It
	 * tells the idle handler whether the pager just settled or was simply released.
	 */
	private boolean isSettling = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.holiday_hot_recommend_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Starting city, read from LocationStore under the channel key. setSelectedCity later
		// replaces it. Its station code goes into each request, and its name goes to each adapter.
		selectedCity = LocationStore.loadCitySelection(getActivity(), "ZBY");

		hotLayout = (LinearLayout) view.findViewById(R.id.hot_layout);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_viewpager);

		viewPager = (CustomPager) view.findViewById(R.id.top_viewpager);
		// groupIntoPages never builds more than four pages, so a limit of 4 keeps every page of a
		// tab in memory at once.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setVisibility(View.VISIBLE);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// On reaching idle without having settled, the pager wraps around. Resting on the
				// last page jumps to page 0, and resting on page 0 jumps to the last page. With a
				// single page, count − 1 is 0, so the first test matches and the pager stays on
				// page 0.
				switch (arg0) {
				case ViewPager.SCROLL_STATE_IDLE:
					if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
							&& !isSettling) {
						viewPager.setCurrentItem(0);
					} else if (viewPager.getCurrentItem() == 0 && !isSettling) {
						viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
					}
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					isSettling = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:
					isSettling = true;
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// The dots are built only when there are at least two pages, so with zero or one
				// child there is nothing to highlight. Otherwise the dot whose index equals the
				// selected page gets the accent drawable and every other dot gets the grey one.
				int size = indicatorLayout.getChildCount();
				if (size <= 1) {
					return;
				}
				for (int i = 0; i < size; i++) {
					if (i == arg0) {
						DisplayUtils.setBackgroundResource(indicatorLayout.getChildAt(i), R.drawable.route_dot_d30775_7dp);
					} else {
						DisplayUtils.setBackgroundResource(indicatorLayout.getChildAt(i), R.drawable.route_dot_e9e9e9_7dp);
					}
				}
			}
		});

		destinationTab = (TextView) view.findViewById(R.id.destinate);
		destinationTab.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				destinationTab.setTextColor(getResources().getColor(R.color.color_d30775));
				hotelTab.setTextColor(getResources().getColor(R.color.color_666666));
				destinationLine.setVisibility(View.VISIBLE);
				hotelLine.setVisibility(View.GONE);
				// The tab styling always changes, but the adapter and dots are swapped only when
				// this tab has pages. An empty tab therefore leaves the other tab's pages on
				// screen.
				if (destinationPages != null && destinationPages.size() > 0) {

					viewPager.setAdapter(new HolidayHotRecommendViewpagerAdapter(
							getActivity(), destinationPages, "TOPDESTINATE", selectedCity.getName()));

					updateIndicator(destinationPages);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		hotelTab = (TextView) view.findViewById(R.id.hotel);
		hotelTab.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				hotelTab.setTextColor(getResources().getColor(R.color.color_d30775));
				destinationTab.setTextColor(getResources().getColor(R.color.color_666666));
				destinationLine.setVisibility(View.GONE);
				hotelLine.setVisibility(View.VISIBLE);
				if (hotelPages != null && hotelPages.size() > 0) {

					viewPager.setAdapter(new HolidayHotRecommendViewpagerAdapter(
							getActivity(), hotelPages, "TOPHOTEL", selectedCity.getName()));

					updateIndicator(hotelPages);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// These lines set the initial look with destinations active. The line views are looked up
		// here, after the listeners that use them are attached, which works because the listeners
		// run only on a later click.
		destinationTab.setTextColor(getResources().getColor(R.color.color_d30775));

		destinationLine = view.findViewById(R.id.destinate_line);
		destinationLine.setVisibility(View.VISIBLE);

		hotelLine = view.findViewById(R.id.hotel_line);
		hotelLine.setVisibility(View.GONE);

		divider = view.findViewById(R.id.line);
		// loadData is called last because its callback touches every view found above.
		loadData();
	}

	/**
	 * Reloads the carousel for a new city. loadData uses viewPager and hotLayout directly, so call
	 * this only after onViewCreated has run.
	 */
	public void setSelectedCity(CitySelectedModel selectCity) {
		selectedCity = selectCity;
		loadData();
	}

	public void loadData() {
		// Returns to page 0 and hides the whole block until the response shows there is something
		// to display. After a failed request the block stays hidden.
		viewPager.setCurrentItem(0);
		hotLayout.setVisibility(View.GONE);
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("channelCode", "ZBY");
		params.addParam("tagCodes", "TOP_DEST,TOP_BRANDED_HOTEL");
		params.addParam("stationCode", selectedCity.getStationCode());
		ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO,
				params, new ApiCallback() {

					public void onSuccess(String result) {
						// Drops the response once isStop is set, so no views are updated after the
						// fragment has stopped.
						if (isStop) return;
						destinationPages.clear();
						hotelPages.clear();
						// datas[0] is the destination group and datas[1] is the hotel group. A
						// null model or an empty datas list hides the block (see the else branch
						// at the end).
						CrumbInfoModel cim = (CrumbInfoModel) JsonUtils.fromJson(result, CrumbInfoModel.class);
						if (cim != null && cim.getDatas() != null && cim.getDatas().size() > 0) {
							if (cim.getDatas().get(0) != null) {
								if (!StringUtils.isEmpty(cim.getDatas().get(0)
										.getTag_name()))
									destinationTab.setText(cim.getDatas().get(0).getTag_name());

								AppLogger.logInfo("cim.getDatas().get(0).getInfos() " + (cim.getDatas().get(0).getInfos() == null ? 0 : cim.getDatas().get(0).getInfos().size()));
								if (cim.getDatas().get(0).getInfos() != null
										&& cim.getDatas().get(0).getInfos()
												.size() > 0) {
									hotLayout.setVisibility(View.VISIBLE);
									// groupIntoPages returns a new list, so this replaces the list
									// that was just cleared rather than filling it.
									destinationPages = groupIntoPages(cim.getDatas().get(0)
											.getInfos());
									destinationTab.setVisibility(View.VISIBLE);
									destinationTab.setTextColor(getResources().getColor(
											R.color.color_d30775));
									destinationLine.setVisibility(View.VISIBLE);
								} else {
									destinationTab.setVisibility(View.GONE);
									destinationLine.setVisibility(View.GONE);
								}
							}
							// A hotel group exists only when at least two groups came back.
							if ( cim.getDatas().size() > 1 ) {
								if (cim.getDatas().get(1) != null) {
									if (!StringUtils.isEmpty(cim.getDatas()
											.get(1).getTag_name()))
										hotelTab.setText(cim.getDatas().get(1)
												.getTag_name());

									AppLogger.logInfo("cim.getDatas().get(1).getInfos() " + (cim.getDatas().get(1).getInfos() == null ? 0 : cim.getDatas().get(1).getInfos().size()));
									if (cim.getDatas().get(1).getInfos() != null
											&& cim.getDatas().get(1).getInfos()
													.size() > 0) {
										hotLayout.setVisibility(View.VISIBLE);
										hotelPages = groupIntoPages(cim.getDatas()
												.get(1).getInfos());
										hotelTab.setVisibility(View.VISIBLE);
										// If destinations also have items, the hotel tab starts
										// out inactive (grey, no underline) and the divider
										// between the tabs shows. If not, hotels is the only tab,
										// so it is drawn active without a divider.
										if (cim.getDatas().get(0) != null
												&& cim.getDatas().get(0).getInfos() != null
												&& cim.getDatas().get(0).getInfos()
														.size() > 0) {
											hotelTab.setTextColor(getResources().getColor(
													R.color.color_666666));
											hotelLine.setVisibility(View.GONE);
											divider.setVisibility(View.VISIBLE);
										} else {
											hotelTab.setTextColor(getResources().getColor(
													R.color.color_d30775));
											hotelLine.setVisibility(View.VISIBLE);
											divider.setVisibility(View.GONE);
										}
									} else {
										hotelTab.setVisibility(View.GONE);
										hotelLine.setVisibility(View.GONE);
										divider.setVisibility(View.GONE);
									}
								}
							}
							// Destinations take priority for the first adapter. Hotels are shown
							// only when the destination group produced no pages.
							if (destinationPages != null && destinationPages.size() > 0) {

								viewPager.setAdapter(new HolidayHotRecommendViewpagerAdapter(
										getActivity(), destinationPages, "TOPDESTINATE", selectedCity
												.getName()));

								updateIndicator(destinationPages);
							} else if (hotelPages != null && hotelPages.size() > 0) {

								viewPager.setAdapter(new HolidayHotRecommendViewpagerAdapter(
										getActivity(), hotelPages, "TOPHOTEL", selectedCity
												.getName()));

								updateIndicator(hotelPages);
							}
						} else {
							hotLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error) {
						// A failed request only prints the error. hotLayout stays hidden from the
						// start of loadData.
						error.printStackTrace();
					}
				});
	}

	private void updateIndicator(List<List> infos) {
		indicatorLayout.removeAllViews();
		// No dots are added for a single page, so with one page the indicator row stays empty. The
		// first dot starts highlighted because loadData and tab switches show page 0 of the new
		// adapter.
		int pageTotal = infos.size();
		if (pageTotal > 1) {
			for (int i = 0; i < pageTotal; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == 0) {
					DisplayUtils.setBackgroundResource(iv, R.drawable.route_dot_d30775_7dp);
				} else {
					DisplayUtils.setBackgroundResource(iv, R.drawable.route_dot_e9e9e9_7dp);
				}
				indicatorLayout.addView(iv, createDotParams());

			}
		}
	}
	
	private LinearLayout.LayoutParams createDotParams() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// LayoutParams margins are in raw pixels, not dp, so the gap around each dot changes size
		// with screen density.
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		return params;
	}

	/**
	 * Splits the items into pages of six, in order. Page k takes indices 6k to 6k+5. For example,
	 * 14 items give pages of 6, 6 and 2. Only indices below 24 are placed, so at most four pages
	 * come back. Page one is always added, so an empty input gives one empty page.
	 */
	private List<List> groupIntoPages(List<CrumbInfoModel.Info> infos) {
		List<CrumbInfoModel.Info> pageOne = new ArrayList<CrumbInfoModel.Info>();
		List<CrumbInfoModel.Info> pageTwo = new ArrayList<CrumbInfoModel.Info>();
		List<CrumbInfoModel.Info> pageThree = new ArrayList<CrumbInfoModel.Info>();
		List<CrumbInfoModel.Info> pageFour = new ArrayList<CrumbInfoModel.Info>();

		for (int i = 0; i < infos.size(); i++) {
			switch (i / 6) {
			case 0:
				pageOne.add(infos.get(i));
				break;
			case 1:
				pageTwo.add(infos.get(i));
				break;
			case 2:
				pageThree.add(infos.get(i));
				break;
			case 3:
				pageFour.add(infos.get(i));
				break;
			default:
				break;
			}
		}
		List<List> pages = new ArrayList<List>();
		pages.add(pageOne);
		// A page is added only when the item count goes past the previous page's limit. This keeps
		// empty trailing pages out: exactly 12 items give two pages, not three.
		if (infos.size() > 6) {
			pages.add(pageTwo);
		}
		if (infos.size() > 12) {
			pages.add(pageThree);
		}
		if (infos.size() > 18) {
			pages.add(pageFour);
		}
		return pages;
	}


}
