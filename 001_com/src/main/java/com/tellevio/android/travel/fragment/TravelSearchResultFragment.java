/*
 * Shows the results of one travel search: destination images in a list header and travel entries
 * in a pull-to-refresh list. The arguments give either a Place or a keyword, and a Place takes
 * priority in every request. onViewCreated calls initViews, which reads the arguments, builds the
 * search bar, prepares the list and sends the first combined search; responseListener hands a good
 * result to showSearchResult, which rebuilds the header and refills the adapter. Pull-down repeats
 * that search and resets paging, while pull-up fetches further travel pages by pageIndex.
 */
package com.tellevio.android.travel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.DestHomeActivity;
import com.tellevio.android.travel.activity.DestHomeResultListActivity;
import com.tellevio.android.travel.activity.TravelSearchActivity;
import com.tellevio.android.travel.adapter.MineTravelAdapter;
import com.tellevio.android.travel.adapter.TravelSearchResultAdapter;
import com.tellevio.android.travel.bean.DestinationSearchResultMode;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.other.Place;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 自由行搜索界面结果
 *
 */
public class TravelSearchResultFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    /**
     * Read from the arguments; the header's more link also passes it on to the destination list
     * screen.
     */
    private String keyword = null;
    EditText searchEdit = null;

    private View rootView = null;
    /**
     * Saved in onCreateView because setupSearchBar and buildHeaderView inflate layouts with it
     * later.
     */
    LayoutInflater inflater3 = null;
    PullToRefreshListView refreshListView = null;
    /**
     * Created in initListView but set on the list only in showSearchResult once travel entries
     * arrive; pages from requestTravels are appended to it.
     */
    MineTravelAdapter<DestinationSearchResultMode.Travel> adapter = null;
    /**
     * Kept so that a refresh can remove the previous header before adding the new one.
     */
    private View headerView = null;
    /**
     * Optional place from the arguments; when present its id and name are sent in place of
     * keyword.
     */
    Place place = null;
    /**
     * Advanced after each appended page and set back to 2 on pull-down.
     */
    int pageIndex = 2;// 翻页第二页开始


    @Override
    public void onAttach(Activity activity)
    {
        ((LvmmBaseActivity) getActivity()).getSupportActionBar().show();
        super.onAttach(activity);
    }

    /** 加载页面 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView is kept for onViewCreated, while the view from the base class is returned as
        // the fragment's root.
        rootView = inflater.inflate(R.layout.fragment_search_travel_result_layout, null);
        inflater3 = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // rootView is placed into the base layout before initViews looks up views inside it.
        addContentView(rootView);
        SortTracker.onEvent(getActivity(), "W007");
        initViews();
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews()
    {
        // Order matters: the arguments feed the search bar and the request, and the list and
        // adapter must exist before the response callback uses them.
        readArguments();
        setupSearchBar();
        initListView();
        requestSearchResults(true);
    }

    private void initListView()
    {

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.travelResultListView);
        // The callback registered here only makes the loadmore view visible when it is gone.
        refreshListView.a(new PullToRefreshBase.c()
        {
            @Override
            public void a()
            {
                if (rootView.findViewById(R.id.loadmore).getVisibility() == View.GONE)
                {
                    rootView.findViewById(R.id.loadmore).setVisibility(View.VISIBLE);
                }
            }
        });
        refreshListView.setOnRefreshListener(this);

        adapter = new TravelSearchResultAdapter(getActivity());


    }

    /** 获取参数 */
    public void readArguments()
    {
        Bundle arguments = getArguments();
        // getArguments must not be null here, but keyword and place may each be absent.
        keyword = arguments.getString("keyword");
        place = (Place) arguments.getSerializable("place");
    }

    /**
     * 创建搜索ActionBar
     */
    private void setupSearchBar()
    {
        final ActionBarView actionBarview = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        View searchBarView = inflater3.inflate(R.layout.seacher_edit_new, null);
        searchEdit = (EditText) searchBarView.findViewById(R.id.seacher_edit);
        if (!StringUtils.isEmpty(keyword))
        {
            searchEdit.setText(keyword);
        }
        // The edit text does not search in place: tapping it or the voice icon opens
        // TravelSearchActivity, and the voice icon also passes voice_request as true.
        searchBarView.findViewById(R.id.voice).setOnClickListener(voiceClickListener);
        searchEdit.setOnClickListener(searchClickListener);
        searchEdit.setHint(getResources().getString(R.string.travel_search_hint));//设置默认提示信息

        // A place name replaces any keyword text set above, matching the priority used in the
        // requests.
        if (place != null && !TextUtils.isEmpty(place.name))
        {
            searchEdit.setText(place.name);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        actionBarview.getContentLayout().addView(searchBarView, layoutParams);
        actionBarview.getBackButton().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
    }

    /** 点击“语音输入” */
    private View.OnClickListener voiceClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {

            Intent intent = new Intent(getActivity(), TravelSearchActivity.class);
            intent.putExtra("voice_request", true);
            startActivity(intent);
        }
    };

    /** 点击”搜索框“ */
    private View.OnClickListener searchClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {

            Intent intent = new Intent(getActivity(), TravelSearchActivity.class);
            startActivity(intent);
        }
    };

    /** 获取一级查询结果 */
    private void requestSearchResults(boolean isAlone)
    {
        HashMap<String, String> values = new HashMap<String, String>();
        // A place takes priority over the keyword; with neither, an empty map is tracked and sent.
        if (place != null)
        {
            values.put("destId", place.id);
            values.put("keyword", place.name);
            // destNum 3 matches the at most three header images. tripNum 6 matches pageSize 6 in
            // requestTravels. With no place, the argument keyword is sent instead.
            values.put("destNum", "3");
            values.put("tripNum", "6");
        }
        else if (!StringUtils.isEmpty(keyword))
        {
            values.put("keyword", keyword);
            values.put("destNum", "3");
            values.put("tripNum", "6");
        }
        SortTracker.onEventWithValues(getActivity(), "W007", values);

        // The first load goes through loadingLayout, whereas pull-down refresh calls HttpClient
        // directly; both share responseListener.
        if (isAlone)
        {//独立请求
            loadingLayout.get(Urls.UrlEnum.TRIP_SEARCH, new RequestParams(values), responseListener);
        }
        else
        {
            HttpClient.get(getActivity(), Urls.UrlEnum.TRIP_SEARCH, new RequestParams(values), responseListener);
        }
    }

    /** HTTP请求监听器 */
    private HttpCallback responseListener = new HttpCallback()
    {

        @Override
        public void onSuccess(String response)
        {

            DestinationSearchResultMode mode = JsonUtils.fromJson(response, DestinationSearchResultMode.class);
            // A null or unsuccessful result shows the empty message, and onRefreshComplete is
            // called on success and failure alike.
            if (mode != null && mode.isSuccess())
            {
                showSearchResult(mode);
            }
            else
            {
                loadingLayout.showEmpty("没有符合您筛选条件的数据！");
            }
            dismissLoading();
            refreshListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Throwable error)
        {
            loadingLayout.showEmpty("没有符合您筛选条件的数据！");
            dismissLoading();
            refreshListView.onRefreshComplete();
        }
    };

    private void showSearchResult(DestinationSearchResultMode mode)
    {
        // dest and trip are handled separately and either may be missing; the list is replaced
        // only when trip is present.
        if (mode.data != null)
        {
            List<DestinationSearchResultMode.Destination> destList = null;
            if (mode.data.dest != null)
            {
                destList = mode.data.dest.list;
            }
            List<DestinationSearchResultMode.Travel> travelList = null;
            String travelCount = "";
            if (mode.data.trip != null)
            {
                travelList = mode.data.trip.list;
                travelCount = mode.data.trip.total;
                // The first search returns six trips, so further pages exist only when total
                // exceeds 6. Example: total 14 enables paging, while 6, the empty string or a
                // non-number (read as 0) turns it off.
                if (parseIntSafely(travelCount) > 6)
                {
                    refreshListView.setNoMoreData(false);
                }
                else
                {
                    refreshListView.setNoMoreData(true);
                }
            }
            if (destList != null)
            {
                // The old header is removed first; otherwise each pull-down would add another
                // header above the list.
                if (headerView != null)
                {
                    ((ListView) refreshListView.getRefreshableView()).removeHeaderView(headerView);
                }
                // An empty destination list yields a null header, leaving the list without one.
                headerView = buildHeaderView(destList, mode.data.dest.total, travelCount);
                if (headerView != null)
                {
                    ((ListView) refreshListView.getRefreshableView()).addHeaderView(headerView);
                }
            }
            if (travelList != null)
            {
                // Clearing before adding makes a refresh replace the first page instead of
                // appending to pages loaded by pull-up.
                adapter.clear();
                adapter.addItems(travelList);
                refreshListView.setAdapter(adapter);
            }
            // The empty message is shown when both lists are present and empty, or when both are
            // missing.
            if (travelList != null && destList != null && travelList.size() == 0 && destList.size() == 0)
            {
                loadingLayout.showEmpty("没有符合您筛选条件的数据！");
            }
            else if (travelList == null && destList == null)
            {
                loadingLayout.showEmpty("没有符合您筛选条件的数据！");
            }
        }
    }

    /**
     * 构建头部view
     * @param dest
     * @param totalCount
     * @param travelCount
     * @return
     */
    private View buildHeaderView(final List<DestinationSearchResultMode.Destination> dest, final String totalCount, final String travelCount)
    {
        if (dest == null || dest.size() == 0)
        {
            return null;
        }
        // Three images per row share the screen width less the value dip2px gives for 10, each two
        // thirds as tall as wide. Example: width 1080 and dip2px 30 give (1080 - 30) / 3 = 350
        // wide and 233 tall.
        int number = 3;
        final int spacing = 5;
        final int imageWidth = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - DisplayUtils.dip2px(getActivity(), 10)) / number;
        View headerView = inflater3.inflate(R.layout.travel_search_result_top_layout, null);
        ((TextView) headerView.findViewById(R.id.destination_count)).setText("(" + totalCount + "个)");
        // travelCount is the empty string when trip is missing; parseIntSafely turns that into 0,
        // which hides the travel tab bar.
        if (parseIntSafely(travelCount) <= 0)
        {
            headerView.findViewById(R.id.travelTabBar).setVisibility(View.GONE);
        }
        ((TextView) headerView.findViewById(R.id.travel_count)).setText("(" + travelCount + "篇)");
        View more = headerView.findViewById(R.id.travelMore);
        // The grid shows at most three destinations, so the more link appears only when the total
        // exceeds 3; it opens the list screen with keyword.
        if (parseIntSafely(totalCount) > 3)
        {//显示更多
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), DestHomeResultListActivity.class);
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            });
        }
        else
        {
            more.setVisibility(View.GONE);
        }
        GridView gridView = (GridView) headerView.findViewById(R.id.headerContent);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(getActivity(), DestHomeActivity.class);
                // Positions come from the grid, whose count is capped at 3, so dest.get(position)
                // stays inside the list.
                intent.putExtra("destId", dest.get(position).id);
                startActivity(intent);
            }
        });
        if (dest != null)
        {
            gridView.setAdapter(new BaseAdapter()
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    ImageView view = new ImageView(getActivity());
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageWidth, imageWidth * 2 / 3);
                    view.setLayoutParams(params);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The padding of spacing pixels on each side insets the image within its
                    // imageWidth cell.
                    view.setPadding(spacing, spacing, spacing, spacing);

                    ImageLoader.getInstance().displayImage(dest.get(position).imageProduct, view);


                    return view;
                }

                // Neither item nor id is used by the grid's click handler, which reads dest by
                // position.
                @Override
                public long getItemId(int position)
                {
                    return 0;
                }

                @Override
                public Object getItem(int position)
                {
                    return null;
                }

                @Override
                public int getCount()
                {
                    // Gives the smaller of the list size and 3: two destinations give 2 cells,
                    // five give 3.
                    return dest.size() <= 3 ? dest.size() : 3;
                }
            });
        }
        return headerView;
    }

    /**
     * 上拉加载更多游记
     */
    private void requestTravels()
    {
        RequestParams values = new RequestParams();
        // Same place-over-keyword priority as requestSearchResults, plus the paging fields.
        if (place != null)
        {
            values.put("destId", place.id);
            values.put("keyword", place.name);
        }
        else if (!StringUtils.isEmpty(keyword))
        {
            values.put("keyword", keyword);
        }
        // Example: the first pull-up asks for page 2 of size 6, the trips after the first six, and
        // the next one for page 3.
        values.put("pageIndex", "" + pageIndex);
        values.put("pageSize", "6"); //因为前面一级查询已经查询6条数据
        HttpClient.get(getActivity(), Urls.UrlEnum.TRIP_SEARCH_TRAVELS, values, new HttpCallback()
        {

            @Override
            public void onSuccess(String response)
            {
                DestinationSearchResultMode mode = JsonUtils.fromJson(response, DestinationSearchResultMode.class);
                // pageIndex advances only when a page is appended, so after a failed or unusable
                // reply the next pull-up asks for the same page.
                if (mode != null && mode.isSuccess() && mode.data != null && mode.data.trip != null)
                {
                    adapter.addItems(mode.data.trip.list);
                    adapter.notifyDataSetChanged();
                    pageIndex = pageIndex + 1;
                }
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable error)
            {
                refreshListView.onRefreshComplete();
            }

        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Paging restarts and noMoreData is cleared; showSearchResult sets it again from the new
        // total.
        pageIndex = 2;
        refreshListView.setNoMoreData(false);
        requestSearchResults(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Loads the next page only; noMoreData is not changed here.
        requestTravels();
    }

    /**
     * Returns 0 after printing the stack trace for any string Integer.parseInt rejects, including
     * null and the empty string; for example 12 gives 12 and abc gives 0.
     */
    public static int parseIntSafely(String number)
    {
        int value = 0;
        try
        {
            value = Integer.parseInt(number);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return value;
    }
}
