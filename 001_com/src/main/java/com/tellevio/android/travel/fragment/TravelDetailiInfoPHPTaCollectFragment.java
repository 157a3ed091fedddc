/*
 * Shows a paged list of trips a user has collected, inside a personal home page parent fragment
 * whose scrollView, viewPager, viewPagerHeight, collectHeight, hasMoreCollects and userId it reads
 * and writes. Whenever it resumes or becomes visible it calls loadTrips, which rebinds trips
 * already received or requests a page of favorites. requestFinished appends the page, advances
 * pageIndex, and stretches the parent's viewPager to fit the list. It also sets the scroll view's
 * load-more state from the response. An empty or failed first page sets noData, after which
 * loadTrips makes no more requests.
 */
package com.tellevio.android.travel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.TravelPersonalHomePageAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;

/**
 * Personal home page -- collect
 *
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoPHPTaCollectFragment extends
		BaseTravelFragment {

	private View rootView;
	private TravelDetailiInfoPersonalHomePageFragment parentFragment;
	private ListView listView;
	private TravelPersonalHomePageAdapter adapter;
	/**
	 * Last parsed response, null when parsing gave nothing. While it is non-null and loading is
	 * false, loadTrips rebinds tripList instead of sending a request.
	 */
	public TravelJson tripJson;

	/**
	 * Trip list
	 */
	public ArrayList<TravelList> tripList = new ArrayList<TravelList>();

	/**
	 * pageIndex
	 */
	public int pageIndex = 1;

	/**
	 * pageSize
	 */
	private int pageSize = 6;

	/**
	 * loading flag
	 */
	public boolean loading = false;

	/**
	 * set once the first page came back empty
	 */
	private boolean noData = false;

	public TravelDetailiInfoPHPTaCollectFragment() {
		super();
	}

	/**
	 * The parent may be passed here; otherwise onResume finds it through getParentFragment.
	 */
	public TravelDetailiInfoPHPTaCollectFragment(
			TravelDetailiInfoPersonalHomePageFragment parentActivity) {
		super();
		this.parentFragment = parentActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.microtravel_detail_personhomepage_ta_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		addContentView(rootView);
		initListView();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (parentFragment == null && getParentFragment() instanceof TravelDetailiInfoPersonalHomePageFragment) {
			parentFragment = (TravelDetailiInfoPersonalHomePageFragment) getParentFragment();
		}
		// Only the visible tab loads. hasMoreCollects is true when the last response had no next
		// page, and it is passed directly as the disabled flag.
		if (getUserVisibleHint() && parentFragment != null) {
			parentFragment.scrollView.setLoadMoreDisabled(parentFragment.hasMoreCollects);
			loadTrips(true);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Runs only once loadingLayout is non-null.
		if (isVisibleToUser && loadingLayout != null) {
			parentFragment.scrollView.setLoadMoreDisabled(parentFragment.hasMoreCollects);
			loadTrips(true);
		}
	}

	/**
	 * load trips
	 */
	public void loadTrips(boolean load) {
		// Stops once noData is set and just ends the parent's refresh. With a cached response, it
		// only creates or refreshes the adapter, and only when tripList is not empty.
		if (!noData) {
			if (tripJson != null && !loading) {
				if (tripList.size() > 0) {
					if (adapter == null) {
						adapter = new TravelPersonalHomePageAdapter(
								getActivity(), tripList, true, getSpacing());
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// loading trips
				RequestParams params = new RequestParams();
				params.put("userID", parentFragment.userId);
				params.put("objectType", "trip");
				params.put("pageIndex", pageIndex);
				params.put("pageSize", pageSize);
				CollectListCallback listener = new CollectListCallback(this);
				// A load of true goes through loadingLayout.load; false sends the request directly
				// with HttpClient.
				if (load) {
					loadingLayout.load(Urls.UrlEnum.TRIP_FAVORITE_LIST,
							params, listener);
				} else {
					HttpClient.request(getActivity(),
							Urls.UrlEnum.TRIP_FAVORITE_LIST,
							params, listener);
				}

			}
		} else {
			loading = false;
			parentFragment.scrollView.onRefreshComplete();
		}
	}

	/**
	 * setting item's space
	 */
	public int getSpacing() {
		return (int) TravelUtils.dip2px(getActivity(), 1F);
	}

	public void requestFinished(String content) {
		tripJson = new Gson().fromJson(content, TravelJson.class);
		if (tripJson != null && tripJson.code == 1 && tripJson.data != null) {
			// Showing data
			if (tripJson.data.list != null && tripJson.data.list.size() > 0) {
				// pageIndex advances after any successful response except an empty first page,
				// which returns early.
				if (pageIndex == 1) {
					tripList.clear();
				}
				tripList.addAll(tripJson.data.list);
			} else {
				if (pageIndex == 1) {
					showEmpty();
					loading = false;
					parentFragment.scrollView.onRefreshComplete();
					return;
				}
			}

			pageIndex++;

			if (adapter == null) {
				adapter = new TravelPersonalHomePageAdapter(getActivity(),
						tripList, true, getSpacing());
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// The pager is sized to the larger of the list height and viewPagerHeight, unless
			// viewPagerHeight is 0. For example, a list of 1200 with a pager of 900 gives 1200,
			// and a list of 600 gives 900.
			int height = TravelUtils.getListViewHeight(listView);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentFragment.viewPager
					.getLayoutParams();
			if (parentFragment.viewPagerHeight != 0) {
				params.height = (height > parentFragment.viewPagerHeight) ? height
						: parentFragment.viewPagerHeight;
			} else {
				params.height = height;
			}
			parentFragment.viewPager.setLayoutParams(params);
			parentFragment.collectHeight = (height > parentFragment.viewPagerHeight) ? height
					: parentFragment.viewPagerHeight;
			// Only hasNext equal to "true" enables load-more.
			if (!TextUtils.isEmpty(tripJson.data.hasNext)
					&& "true".equals(tripJson.data.hasNext)) {
				parentFragment.scrollView.setLoadMoreDisabled(false);
				parentFragment.hasMoreCollects = false;
			} else {
				parentFragment.scrollView.setLoadMoreDisabled(true);
				parentFragment.hasMoreCollects = true;
			}
		} else {
			// A failed parse or a non-1 code on the first page shows the empty state and stops
			// later loads.
			if (pageIndex == 1) {
				showEmpty();
			}
		}
		loading = false;
		parentFragment.scrollView.onRefreshComplete();
	}

	private void showEmpty() {
		// noData blocks every later loadTrips request, and the pager falls back to
		// viewPagerHeight.
		noData = true;
		loadingLayout.showEmptyText("暂无游记，去别处看看");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parentFragment.viewPager
				.getLayoutParams();
		params.height = parentFragment.viewPagerHeight;
		parentFragment.viewPager.setLayoutParams(params);
	}

	/**
	 * Ends the refresh if a scroll view exists and shows a network toast; loading and pageIndex
	 * are left unchanged.
	 */
	public void requestFailure(Throwable e) {
		if (parentFragment.scrollView != null) {
			parentFragment.scrollView.onRefreshComplete();
		}
		ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧",
				0);
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.body);
		// If the view is rebuilt while the fragment keeps its adapter, the existing adapter is
		// attached to the new ListView.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new CollectItemClickListener(this));
	}

}
