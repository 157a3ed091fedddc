/*
 * Shows a paged, pull-to-refresh list of ticket places that match a search keyword, with three
 * drop-down filter tabs above it for area, subject and sort. The keyword comes from the fragment
 * arguments. onCreate builds the custom action bar and the three filter panels, and
 * onActivityCreated wires up the list and sends the first search through the LoadingLayout. Later
 * requests go through requestTickets to the same placeSearch endpoint. requestFinished appends the
 * results, advances page and, while needRefresh is set, rebuilds the filter lists from the cities,
 * subjects and sort types in the response. A new search made in VSTSearchActivity comes back
 * through onActivityResult and is acted on in onResume.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.Utils.EventTracker;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.activity.VSTSearchActivity;
import com.tellevio.android.adapter.TextAdapter;
import com.tellevio.android.adapter.TicketListAfterAdapter;
import com.tellevio.android.model.TicketCityItem;
import com.tellevio.android.model.TicketResPonse;
import com.tellevio.android.model.TicketSortItem;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.ExpandTabView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.ViewLeft;
import com.tellevio.android.view.ViewMiddle;
import com.tellevio.android.view.ViewRight;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TicketFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	public ExpandTabView expandTabView;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * The next page number to request. resetFilters, filter picks and pull-down set it to 1, and
	 * each successful response increments it.
	 */
	int page;
	/**
	 * Copied from the response's isLastPage. While it is true, a pull-up only ends the refresh
	 * animation.
	 */
	private boolean lastPage = false;
	TicketListAfterAdapter adapter;
	ArrayList<View> tabViews;
	ViewLeft leftView;
	ViewMiddle middleView;
	ViewRight rightView;
	TextAdapter subAreaAdapter;
	private TextAdapter areaAdapter, subjectAdapter, sortAdapter;
	/**
	 * Backing list of areaAdapter. Index 0 is the "all areas" row, and the rest follow the order
	 * of cities, so list position p maps to city p-1.
	 */
	ArrayList<String> areaNames;
	ArrayList<String> subAreaNames;
	public ArrayList<String> subjectNames;
	public ArrayList<String> sortNames;
	/**
	 * Search term sent with every request. Area and sub-area picks overwrite it with the chosen
	 * name, and the "all" rows set it to an empty string.
	 */
	String keyword;
	/**
	 * An empty value sends no subject filter.
	 */
	String subject = "";
	/**
	 * Sort type sent to the server. resetFilters restores the "seq" default.
	 */
	String sort = "seq";
	EditText searchEdit;
	/**
	 * Selected row in the area list, or -1 when nothing is selected.
	 */
	int areaIndex = 0;
	int subAreaIndex = 0;
	ArrayList<TicketCityItem> cities = new ArrayList<TicketCityItem>();
	private ArrayList<String> subjects = new ArrayList<String>();
	ArrayList<TicketSortItem> sortTypes = new ArrayList<TicketSortItem>();
	/**
	 * While true, the next successful response also rebuilds the filter data. requestTickets
	 * clears it before posting, so only a response to loadFirstPage can refill the filter tabs.
	 */
	boolean needRefresh = true;
	/**
	 * Set by onActivityResult. onResume acts only when it is non-empty and then resets it, so each
	 * search result is handled once.
	 */
	private String lastKeyword = "";
	private LoadingLayout loadingLayout;
	private DisplayMetrics dm;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments() must carry a bundle. An empty keyword finishes the activity, but the rest
		// of onCreate still runs.
		keyword = bundle.getString("keyword");

		if (StringUtils.equalsNullOrEmpty(keyword)) {
			getActivity().finish();
		}


		View actionBarView = getActivity().getLayoutInflater().inflate(R.layout.ticket_actionbar_custom_search, null);
		searchEdit = (EditText) actionBarView.findViewById(R.id.searchbox);


		if (!StringUtils.equalsNullOrEmpty(keyword))
			searchEdit.setText(keyword);
		actionBarView.findViewById(R.id.searchbutton).setOnClickListener(searchButtonClickListener);
		searchEdit.setOnClickListener(searchBoxClickListener);

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		ActionBarView ticketActionBarView = new ActionBarView((BaseFragMentActivity) getActivity(), false);
		ticketActionBarView.getContentLayout().addView(actionBarView, lp);
		ticketActionBarView.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);

		((BaseFragMentActivity) getActivity()).getSupportActionBar().setCustomView(ticketActionBarView, lp1);

		leftView = new ViewLeft(getActivity());
		middleView = new ViewMiddle(getActivity());
		rightView = new ViewRight(getActivity());

		// Must run before the next two lines: this call creates areaAdapter and subAreaAdapter on
		// its first invocation. On first creation cities is still empty, so the area list holds
		// only the "all areas" row.
		restoreCitySelection();
		areaAdapter.setOnItemClickListener(areaSelectListener);
		subAreaAdapter.setOnItemClickListener(subAreaSelectListener);

		if (subjectNames == null) {
			subjectNames = new ArrayList<String>();
		}
		// Cleared in place rather than replaced, because subjectAdapter keeps this same list and
		// updateFilterData refills it later.
		subjectNames.clear();
		if (subjects != null && subjects.size() > 0) {
			subjectNames.add("全部主题");
			subjectNames.addAll(subjects);

		}
		subjectAdapter = new TextAdapter(getActivity(), subjectNames,
				2131230924, 2131230923, true);
		subjectAdapter.setSelectedPositionNoNotify(0);
		middleView.getListView().setAdapter(subjectAdapter);
		subjectAdapter.setOnItemClickListener(subjectSelectListener);

		setupSortTab();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Puts page, sort and subject at their defaults before the first request uses them.
		resetFilters();

		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		adapter = new TicketListAfterAdapter(getActivity());

		listView.setAdapter(adapter);

		tabViews = new ArrayList<View>();

		tabViews.add(leftView);

		tabViews.add(middleView);

		tabViews.add(rightView);

		ArrayList<String> mTextArrays = new ArrayList<String>();

		mTextArrays.add("全部地区");

		mTextArrays.add("全部主题");

		mTextArrays.add("悠游排序");

		// The order of the titles matches tabViews (left, middle, right). onFilterSelected finds a
		// tab's title index by looking up the view's position in tabViews.
		expandTabView.setTabs(mTextArrays, tabViews);

		expandTabView.setCurrentText("");

		loadFirstPage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in searchButtonClickListener. A
		// non-empty returned keyword becomes the new search and sets needRefresh, so onResume
		// reloads everything. An empty one leaves lastKeyword empty, and onResume then does
		// nothing.
		if (requestCode == 1 && data != null) {
			Bundle bundle = data.getBundleExtra("bundle");
			lastKeyword = bundle.getString("keyword");
			if (!StringUtils.equalsNullOrEmpty(lastKeyword)) {
				needRefresh = true;
				keyword = lastKeyword;
			} else {
				lastKeyword = "";
				needRefresh = false;
			}
		}

		LogUtil.print("TicketFragment onActivityResult:" + needRefresh + "  "
				+ lastKeyword + "  " + keyword);
	}

	// 选中筛选项后更新对应标签的标题，并从第一页重新请求
	private void onFilterSelected(View view, String showText) {
		expandTabView.closePopup();
		// The tab is found by reference, not equality. If the view is not in tabViews, position
		// stays -1 and no title changes, but the request is still sent.
		int position = -1;
		for (int i = 0; i < tabViews.size(); i++) {
			if (tabViews.get(i) == view) {
				position = i;
				break;
			}
		}
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// Restarting at page 1 makes requestFinished replace the list instead of appending.
		// requestTickets clears needRefresh, so the filter lists survive this request.
		page = 1;
		dialogShow();
		LogUtil.print("request pull showText is:" + showText);
		requestTickets();
	}


	private void resetFilters() {
		page = 1;
		lastPage = false;
		sort = "seq";
		subject = "";
	}

	private void loadFirstPage() {
		LogUtil.print("ticketFragment request sort:" + sort + ",keyword:" + keyword
				+ ",subject:" + subject);
		// Only the keyword is URL-encoded. For page 1, sort "seq", keyword "A B" and no subject,
		// the query becomes "&page=1&stage=2&sort=seq&keyword=A%20B&subject=". Unlike
		// requestTickets, this path leaves needRefresh unchanged, so its response can rebuild the
		// filters.
		loadingLayout.requestPost("api.com.search.placeSearch",
				String.format("&page=%s&stage=2&sort=%s&keyword=%s&subject=%s",
						page, sort, Uri.encode(keyword), subject), this);
	}


	final void requestTickets() {
		// Cleared before posting, so the response to a refresh, page load or filter change never
		// resets the filter tabs.
		needRefresh = false;

		HttpUtils.getInstance().doPost(null, "api.com.search.placeSearch",
				0, String.format("&page=%s&stage=2&sort=%s&keyword=%s&subject=%s",
						page, sort, Uri.encode(keyword), subject), this);
	}


	/**
	 * Refills the area, subject and sort name lists in place from the collections that
	 * requestFinished just loaded. All three tabs go back to their "all" or default labels. With
	 * cities present, the area list becomes "all areas" plus each city name, and the sub-area list
	 * holds only "all areas" with no selection. With no cities, both lists stay empty and both
	 * indexes stay -1.
	 */
	private void updateFilterData() {
		if (areaNames == null) {
			areaNames = new ArrayList<String>();
		}

		if (subAreaNames == null)
			subAreaNames = new ArrayList<String>();

		areaNames.clear();
		subAreaNames.clear();
		areaIndex = -1;
		subAreaIndex = -1;
		areaAdapter.setSelectedValue("");

		if (cities != null && cities.size() > 0) {
			areaNames.add("全部地区");
			areaIndex = 0;
			subAreaNames.add("全部地区");
			Iterator<TicketCityItem> itr = cities.iterator();
			while (itr.hasNext()) {
				TicketCityItem item = itr.next();
				areaNames.add(item.getValue());
			}
			leftView.setShowText("全部地区");
			areaAdapter.setSelectedValue("全部地区");
			subAreaAdapter.setSelectedValue("");
			areaAdapter.setSelectedPosition(areaIndex);
			subAreaAdapter.setSelectedPosition(subAreaIndex);
		} else {
			leftView.setShowText("全部地区");
			areaAdapter.setSelectedPosition(areaIndex);
			subAreaAdapter.setSelectedPosition(subAreaIndex);
		}
		areaAdapter.notifyDataSetChanged();
		subAreaAdapter.notifyDataSetChanged();

		if (subjectNames == null) {
			subjectNames = new ArrayList<String>();
		} else {
			subjectNames.clear();
		}

		if (subjects != null && subjects.size() > 0) {
			subjectNames.add("全部主题");
			subjectNames.addAll(subjects);
			middleView.setShowText("全部主题");
			subjectAdapter.setSelectedValue("全部主题");
			subjectAdapter.setSelectedPosition(0);
		} else {
			middleView.setShowText("全部主题");
			subjectAdapter.setSelectedPosition(-1);
		}
		subjectAdapter.notifyDataSetChanged();
		updateSortTab();
	}


	/**
	 * Empties the filter source lists before a response's values are added, or leaves them empty
	 * when the response has none. The list objects themselves are kept.
	 */
	private void clearFilterData() {
		if (cities == null)
			cities = new ArrayList<TicketCityItem>();
		if (cities == null)
			subjects = new ArrayList<String>();
		if (cities == null)
			sortTypes = new ArrayList<TicketSortItem>();
		cities.clear();
		subjects.clear();
		sortTypes.clear();
	}


	/**
	 * Tries to preselect the current keyword in the area panel. It matches the keyword against
	 * each city name and each sub-area name. A sub-area match sets both indexes and shows the
	 * sub-area list. It then rebuilds areaNames as "all areas" followed by the city names.
	 */
	private void restoreCitySelection() {
		if (areaNames == null)
			areaNames = new ArrayList<String>();
		if (subAreaNames == null)
			subAreaNames = new ArrayList<String>();
		areaNames.clear();
		subAreaNames.clear();
		areaIndex = -1;
		subAreaIndex = -1;

		if (cities != null && cities.size() > 0) {
			int i = 0;
			for (TicketCityItem city : cities) {
				String areaName = city.getValue();
				if (keyword.equals(areaName)) {
					areaIndex = i;
				}
				List<TicketCityItem> subAreas = city.getList();
				if (subAreas != null) {
					int j = 0;
					for (TicketCityItem cItem : city.getList()) {
						String subAreaName = cItem.getValue();
						if (keyword.equals(subAreaName)) {
							areaIndex = i;
							subAreaIndex = j;
							leftView.getSubAreaListView().setVisibility(View.VISIBLE);
						}
						j++;
					}
					i++;
				}
			}
		}


		Iterator<TicketCityItem> itr = cities.iterator();

		areaNames.clear();
		areaNames.add("全部地区");
		while (itr.hasNext()) {
			TicketCityItem item = itr.next();
			areaNames.add(item.getValue());
		}

		subAreaNames.clear();
		// Index 0 is the "all areas" row, so its sub-area list only repeats that row.
		if (areaIndex == 0) {
			subAreaNames.add("全部地区");
		} else if (areaIndex > 0 && cities.size() > areaIndex
				&& cities.get(areaIndex).getList() != null)
			for (TicketCityItem cItem : cities.get(areaIndex).getList()) {
				subAreaNames.add(cItem.getValue());
				leftView.getSubAreaListView().setVisibility(View.VISIBLE);
			}
		// The adapters are created only on the first call and keep referencing areaNames and
		// subAreaNames. Later calls change the contents but never replace the adapters.
		if (areaAdapter == null) {
			areaAdapter = new TextAdapter(getActivity(), areaNames,
					2131230923, 2131230763, false);
			leftView.getAreaListView().setAdapter(areaAdapter);
		}

		if (areaIndex >= 0) {
			areaAdapter.setSelectedPositionAndNotify(areaIndex);
		}

		if (subAreaAdapter == null) {
			subAreaAdapter = new TextAdapter(getActivity(), subAreaNames,
					2131230924, 2131230923, true);
			leftView.getSubAreaListView().setAdapter(subAreaAdapter);
		}

		if (subAreaIndex >= 0) {
			subAreaAdapter.setSelectedPositionAndNotify(subAreaIndex);
		}

	}

	/**
	 * Builds the sort panel from the sort type titles. Unlike the area and subject lists, it has
	 * no leading "all" row, so row p corresponds to sortTypes.get(p). Row 0 is preselected without
	 * a redraw.
	 */
	private void setupSortTab() {
		if (sortNames == null) {
			sortNames = new ArrayList<String>();
		}

		sortNames.clear();
		if (sortTypes != null && sortTypes.size() > 0) {
			Iterator<TicketSortItem> itor = sortTypes.iterator();
			while (itor.hasNext()) {
				TicketSortItem item = itor.next();
				sortNames.add(item.getTitle());
			}
		}

		sortAdapter = new TextAdapter(getActivity(), sortNames,
				2131230924, 2131230923, true);
		sortAdapter.setSelectedPositionNoNotify(0);
		rightView.getListView().setAdapter(sortAdapter);
		sortAdapter.setOnItemClickListener(sortSelectListener);
	}

	/**
	 * Refills sortNames in place for the existing sortAdapter. The tab label is reset either way,
	 * and the selection is -1 when there are no sort types.
	 */
	private void updateSortTab() {

		if (sortNames == null) {
			sortNames = new ArrayList<String>();
		} else
			sortNames.clear();
		if (sortTypes != null && sortTypes.size() > 0) {
			Iterator<TicketSortItem> itor = sortTypes.iterator();
			while (itor.hasNext()) {
				TicketSortItem item = itor.next();
				sortNames.add(item.getTitle());
			}
			rightView.setShowText("悠游推荐");
			sortAdapter.setSelectedValue("悠游推荐");
			sortAdapter.setSelectedPosition(0);
		} else {
			rightView.setShowText("悠游推荐");
			sortAdapter.setSelectedPosition(-1);
		}
		sortAdapter.notifyDataSetChanged();
	}

	public final boolean isFilterShowing() {
		// Returns closePopup's result, so a call also closes any open filter popup. It returns
		// false before the view exists.
		return expandTabView != null ? expandTabView.closePopup() : false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.listviewex_refresh_expand_tab, container, false);

		loadingLayout = (LoadingLayout) v.findViewById(R.id.reset_request);
		expandTabView = (ExpandTabView) v.findViewById(R.id.expandtab_view);

		expandTabView.init();

		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_detail);

		// The inner ListView of the pull-to-refresh widget. onActivityCreated attaches the adapter
		// and click listener to it, so onCreateView must have run first.
		listView = pullToRefreshListView.getRefreshableView();

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Called only for its side effect of closing an open popup before the tab view is
		// released.
		isFilterShowing();

		this.expandTabView.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions are one ahead of the adapter's ticket indices: position 3 opens ticket
		// 2. Positions outside the list and tickets without an id are ignored.
		int i = position - 1;
		// 点击统计
		if (i >= 0 && i < adapter.getTickets().size()
				&& !StringUtils.equalsNullOrEmpty(adapter.getTickets().get(i).getId())) {
			HashMap<String, String> hmap = new HashMap<String, String>();
			hmap.put("from", "ticket");
			hmap.put("placeId", adapter.getTickets().get(i).getId());
			// Logs the click as event B008 with the source and place id, records the ticket in
			// view history, then opens the detail screen with the id under "productId".
			EventTracker.onEvent(getActivity(), "B008", hmap);

			Utils.putViewHistoryTicket(adapter.getTicket(i));
			Intent intent = new Intent(getActivity(), TicketDetailActivity.class);
			Bundle bundle = new Bundle();
			LogUtil.print("ticet placeid:" + adapter.getTickets().get(i).getId());
			bundle.putString("productId", adapter.getTickets().get(i).getId());
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-down restarts from page 1 with the current filters and replaces the list when the
		// response arrives.
		page = 1;
		lastPage = false;
		requestTickets();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if (!lastPage) {
			// page already points at the next page, because requestFinished increments it after
			// each success.
			requestTickets();
		} else {
			pullToRefreshListView.onRefreshComplete();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only once a search result has set lastKeyword. With needRefresh set, it clears the
		// tab text, shows the new keyword, resets the filters and reloads through loadFirstPage,
		// so the response rebuilds the filter tabs.
		if (!StringUtils.equalsNullOrEmpty(lastKeyword)) {
			if (needRefresh) {
				expandTabView.setCurrentText("");
				searchEdit.setText(keyword);
				resetFilters();
				loadFirstPage();
			} else {
				dialogShow();
				requestTickets();
			}
			lastKeyword = "";
		}
	}

	private View.OnClickListener searchButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String searchKey = searchEdit.getText().toString();
			// Empty input shows a "please enter a keyword" toast and does not open the search
			// screen.
			if (StringUtils.equalsNullOrEmpty(searchKey)) {
				Toast.makeText(getActivity(), "请输入关键字",
						Toast.LENGTH_SHORT).show();
				return;
			}

			Intent in = new Intent(getActivity(),
					VSTSearchActivity.class);
			in.putExtra("keyword", searchKey);
			in.putExtra("type", "piao");
			in.putExtra("from", "piaoList");
			startActivityForResult(in, 1);
			getActivity().overridePendingTransition(
					R.anim.activity_enter, R.anim.activity_exit);
		}
	};

	private AdapterView.OnItemClickListener areaSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String area = areaAdapter.getItem(position);

			// Row 0 ("all areas") clears the keyword. Row p otherwise searches by the name of city
			// p-1, so row 2 uses cities.get(1). Rows beyond the city list are ignored.
			if (position == 0) {
				keyword = "";
			} else if (position < cities.size() + 1
					&& cities.get(position - 1) != null) {
				keyword = cities.get(position - 1).getValue();
			} else {
				return;
			}

			leftView.setShowText(area);

			areaIndex = position;
			areaAdapter.setSelectedPositionAndNotify(position);

			onFilterSelected(leftView, area);
		}

	};

	private AdapterView.OnItemClickListener subAreaSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			String sub = subAreaAdapter.getItem(position);
			if (StringUtils.equalsNullOrEmpty(sub)) {
				expandTabView.setCurrentText("");
				return;
			}

			// Sub-area rows are read from the city under areaIndex-1, shifted by one row. For
			// example, with areaIndex 3 and row 1, the keyword becomes
			// cities.get(2).getList().get(0). Row 0 clears the keyword, and anything out of range
			// returns without a request.
			if (position == 0) {
				keyword = "";
			} else if (cities != null
					&& areaIndex > 0
					&& areaIndex - 1 < cities.size()
					&& cities.get(areaIndex - 1) != null
					&& cities.get(areaIndex - 1).getList() != null
					&& position < cities.get(areaIndex - 1).getList().size() + 1) {
				keyword = cities.get(areaIndex - 1).getList().get(position - 1).getValue();
			} else
				return;

			leftView.setShowText(sub);

			subAreaAdapter.setSelectedPositionAndNotify(position);
			subAreaIndex = position;

			onFilterSelected(leftView, sub);
		}

	};

	private AdapterView.OnItemClickListener subjectSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String subj = subjectAdapter.getItem(position);
			if (StringUtils.equalsNullOrEmpty(subj)) {
				expandTabView.setCurrentText("");
				return;
			}

			// subjectNames is "all subjects" followed by subjects, so row 0 clears the filter and
			// row p uses subjects.get(p-1).
			if (position == 0) {
				subject = "";
			} else if (position > 0 && subjects != null
					&& subjects.size() + 1 > position) {
				subject = subjects.get(position - 1);
			} else
				return;

			middleView.setShowText(subj);

			subjectAdapter.setSelectedValue(subj);
			onFilterSelected(middleView, subj);
		}

	};

	private AdapterView.OnItemClickListener sortSelectListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String sortName = sortAdapter.getItem(position);
			if (StringUtils.equalsNullOrEmpty(sortName)) {
				expandTabView.setCurrentText("");
				return;
			}

			// Sort rows map straight to sortTypes indices, because sortNames has no leading "all"
			// row.
			if (position >= 0 && position < sortTypes.size()) {
				sort = sortTypes.get(position).getType();
			} else
				return;

			rightView.setShowText(sortName);
			sortAdapter.setSelectedValue(sortName);
			onFilterSelected(rightView, sortName);
		}

	};

	private View.OnClickListener searchBoxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Makes the box take touch focus when tapped.
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			searchEdit.requestFocusFromTouch();
		}

	};

	public void requestFailure(Throwable error, String url) {
		dialogDismiss();
		// Only placeSearch failures are handled here. The refresh animation is stopped and a
		// network warning toast is shown, but the list is left unchanged.
		if (url.equals("api.com.search.placeSearch")) {
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onRefreshComplete();
			}

			NetworkUtils.isNetworkAvailable(getActivity());

			Utils.showToast(getActivity(), R.drawable.icon_warning,
					"哎呀，网络不给力\n请稍后再试试吧", 0);
		}
	}

	public void requestFinished(String response, String url) {
		if (url.equals("api.com.search.placeSearch")) {
			LogUtil.print("TicketFragment ticketRespon:" + response);

			// A first page whose text contains an empty datas array shows a "no matching
			// attractions" message. If this is the first load of a search, it also empties the
			// filter tabs. It then returns before any parsing.
			if (page == 1 && response != null && response.contains("\"datas\":[]")) {
				loadingLayout.showMessage("没有找到合适的景点");
				pullToRefreshListView.onRefreshComplete();
				if (needRefresh) {
					needRefresh = false;
					clearFilterData();
					updateFilterData();
				}

				dialogDismiss();
				return;
			} else
				loadingLayout.hideLoading();

			try {
				TicketResPonse ticketResPonse = (TicketResPonse) JsonUtil
						.parseJson(response, TicketResPonse.class);
				// A code of 1 means success. Page 1 clears the existing tickets so the new results
				// replace them.
				if (ticketResPonse.getCode() == 1) {
					if (page == 1 && adapter != null
							&& adapter.getTickets() != null)
						adapter.getTickets().clear();

					// Happens once per new search: the filter tabs are rebuilt from this
					// response's cities, subjects and sort types.
					if (needRefresh) {
						needRefresh = false;
						clearFilterData();
						cities.addAll(ticketResPonse.getCities());
						subjects.addAll(ticketResPonse.getSubjects());
						sortTypes.addAll(ticketResPonse.getSortTypes());
						updateFilterData();
					}

					adapter.getTickets().addAll(ticketResPonse.getDatas());
					adapter.notifyDataSetChanged();
					// After page 1 succeeds, page becomes 2, which is what the next pull-up
					// requests.
					page++;
					lastPage = ticketResPonse.isLastPage();
				} else {
					// A non-success code on a first load still clears the filter tabs, so the
					// previous search's filters are not left showing.
					if (needRefresh) {
						needRefresh = false;
						clearFilterData();
						updateFilterData();
					}
				}
			} catch (Exception e) {
				// Parse errors are only printed. The refresh still ends below, and the list keeps
				// its previous contents.
				e.printStackTrace();
			}
			pullToRefreshListView.onRefreshComplete();
			pullToRefreshListView.setLastPage(lastPage);

		}
		
		// Runs for every URL, including ones not handled above.
		dialogDismiss();

	}

}
