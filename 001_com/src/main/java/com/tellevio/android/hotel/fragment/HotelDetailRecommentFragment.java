/*
 * Shows a hotel's comment list below a summary header that holds the comment count and good and
 * bad rate bars, paging through the comments with pull-to-refresh. onCreate reads the hotel id and
 * screen metrics, onCreateView inflates the header layout, and onActivityCreated wires a
 * separately inflated pull list and requests the first page. requestFinished parses each comment
 * response: on page one it clears the list, fills the header and attaches the list once, and on
 * every success it appends comments, advances pageIndex and records whether more pages exist. The
 * scroll listener lets the list take over pull-to-load once scrolling rests at its end.
 */
package com.tellevio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.HotelDetailRecommentAdapter;
import com.tellevio.android.hotel.model.HotelRecommentV52Response;
import com.tellevio.android.view.MyView;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 点评查看更多
 */
@SuppressLint("ValidFragment")
public class HotelDetailRecommentFragment extends BaseFragment implements
		AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView pullListView;
	/**
	 * Set by parseArguments from getArguments(), so it is null when the fragment was created
	 * without a Bundle.
	 */
	public Bundle arguments;
	private LoadingLayout1 loadingLayout;
	private LinearLayout contentLayout;
	private ListView listView;
	private HotelDetailRecommentAdapter adapter;
	/**
	 * Filled in onCreate and used both by the adapter and by setListViewHeight, so onCreate must
	 * run before onActivityCreated.
	 */
	private DisplayMetrics displayMetrics;

	private String cityId;
	private String productId;

	private TextView goodRateText;
	private TextView badRateText;
	private TextView numberText;

	private LinearLayout topLayout;
	private MyScrollView scrollView;
	private FrameLayout goodRateContainer;
	private FrameLayout badRateContainer;

	/** 当前已加载的当前页，列表上拉或者下拉一次增加一页 */
	private int pageIndex;
	/**
	 * The most recent parsed comment response; onPullUpToRefresh reads its isLastPage() to decide
	 * whether another request is worth sending.
	 */
	private HotelRecommentV52Response recommentResponse;

	/** 当前pageIndex下是否已经是最后一页数据，列表上拉或者下拉一次更新数据 */
	private boolean lastPage;

	public HotelDetailRecommentFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parseArguments();

		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
	}

	/**
	 * A missing Bundle or an empty productId finishes the host activity, because every request is
	 * keyed on productId; an empty cityId is only normalised to "".
	 */
	private void parseArguments() {
		arguments = getArguments();
		if (arguments == null) {
			getActivity().finish();
		} else {
			cityId = arguments.getString("cityId");
			productId = arguments.getString("productId");
			if (StringUtils.isEmpty(cityId)) {
				cityId = "";
			}
			if (StringUtils.isEmpty(productId)) {
				getActivity().finish();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingLayout = (LoadingLayout1) LayoutInflater.from(getActivity())
				.inflate(R.layout.hotel_detail_recomment_fragment, null);
		contentLayout = (LinearLayout) loadingLayout.findViewById(R.id.layout);
		goodRateText = (TextView) loadingLayout.findViewById(R.id.right_2);
		badRateText = (TextView) loadingLayout.findViewById(R.id.right_5);

		goodRateContainer = (FrameLayout) loadingLayout
				.findViewById(R.id.right_3);
		badRateContainer = (FrameLayout) loadingLayout
				.findViewById(R.id.right_6);

		numberText = (TextView) loadingLayout
				.findViewById(R.id.recomment_number);
		topLayout = (LinearLayout) loadingLayout
				.findViewById(R.id.recomment_top_layout);
        // The pull list is inflated without a parent and kept detached until the first page of
        // comments succeeds, so an empty result never shows an empty list.
        pullListView = (PullToRefreshListView) inflater.inflate(R.layout.pulllistview, null);
        return loadingLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        listView = pullListView.getRefreshableView();

        // The list is given the full screen height here and again after page one, so it fills the
        // screen below the header.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(1);
        setListViewHeight(listView);

        // 初始化PullToRefreshListView
        pullListView.setOnRefreshListener(this);
		adapter = new HotelDetailRecommentAdapter(getActivity(), displayMetrics);
		listView.setAdapter(adapter);
        pullListView.setOnScrollListener(this);

		// Runs only after the adapter is set, because requestFinished writes straight into
		// adapter.getRecomments().
		loadRecomments();
	}

	/*
	 * 加载最新点评列表
	 */
	private void loadRecomments() {
		RequestParams params = new RequestParams();
		pageIndex = 1;
		params.put("hotelIds", productId);
		loadingLayout.loadData(CmsConstants.ApiEndpointType.HOTEL_RECOMMENT,
				params, new RecommentResponseHandler(HotelDetailRecommentFragment.this));
	}

	/**
	 * The URL check ignores responses from other endpoints; a success needs a non-null response
	 * with code 1 and non-null data, and every path ends with onRefreshComplete so the pull
	 * indicator stops.
	 */
	public void requestFinished(String response, String url) {
		if (url.equals(CmsConstants.ApiEndpointType.HOTEL_RECOMMENT.getUrl())) {
			AppLogger.log("---ticketrecomment---requestFinished:" + response);
			recommentResponse = JsonUtil.fromJson(response, HotelRecommentV52Response.class);
            AppLogger.log("---ticketrecomment---recommentResponse:" + recommentResponse);
			if (recommentResponse != null && recommentResponse.getCode() == 1 && recommentResponse.getData() != null) {
                HotelRecommentV52Response.HotelRecommentV52Data recomentDatas = recommentResponse.getData();
				if (pageIndex == 1) {
					adapter.getRecomments().clear();
					adapter.notifyDataSetChanged();
                    // The empty message is shown only when the comment list exists and has no
                    // items; a null list falls through and the header is still filled.
                    if (recomentDatas != null && recomentDatas.getHotelComments() != null && recomentDatas.getHotelComments().size() <= 0) {
                        loadingLayout.showEmpty("暂无点评");
						pullListView.onRefreshComplete();
						return;
					}

					AppLogger.log("pageIndex == 1 ...." + pageIndex);
				}
				AppLogger.log("---ticketrecomment---getCommentStr:" + pageIndex);
                if (recomentDatas.getHotelComments() != null && recomentDatas.getHotelComments().size() > 0) {
                    AppLogger.log("---ticketrecomment---点评内容:" + recomentDatas.getHotelComments().size());
                    adapter.getRecomments().addAll(recomentDatas.getHotelComments());
                    adapter.notifyDataSetChanged();
				}

				// The header and list attachment are set up only from a first-page response, so
				// loading more pages never rebuilds them.
				if (pageIndex == 1) {
					// 以文字显示点评的数量，最多显示20条
					AppLogger.log("HotelDetailRecommentFragment requestFinished:" + numberText + "  " + recomentDatas.getTotalComment());
                    String numberStr = recomentDatas.getTotalComment();
					AppLogger.log("点评数：" + numberStr);
					if (!StringUtils.isEmpty(numberStr)) {// 若server返回总评论数为空，则暂时不显示

						try {

                            // The shown count is capped at 20: "7" gives "(7条)" and "35" gives
                            // "(20条)"; text that is not an integer makes parseInt throw, and the
                            // catch shows it as received.
                            if (Integer.parseInt(numberStr) < 20) {
                                numberText.setText("(" + numberStr + "条)");
                            } else if (Integer.parseInt(numberStr) >= 20) {
                                numberText.setText("(20条)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            numberText.setText("(" + numberStr + "条)");
                        }
					}

					String goodRateStr = recomentDatas.getGoodCommentRate();// 获取后台的好评率接口
                    String badRateStr = recomentDatas.getBadCommentRate();// 获取后台的差评率接口

					// Both rates must be present; "92%" has its percent sign removed and is
					// divided by 100 to give 0.92, the fraction passed to MyView.
					if (!StringUtils.isEmpty(goodRateStr) && !StringUtils.isEmpty(badRateStr)) {
						goodRateText.setText(goodRateStr.trim());
                        badRateText.setText(badRateStr.trim());

						AppLogger.log("strmodel.getGoodComment():"
								+ recomentDatas.getGoodCommentRate()
								+ "right_2:" + goodRateStr.trim());
						AppLogger.log("strmodel.getBadComment():"
								+ recomentDatas.getBadCommentRate()
								+ "right_5:" + badRateStr.trim());
						// 去掉末尾的百分号后换算为比例
						float goodStar = Float.parseFloat(goodRateStr.replace("%", "").trim()) / 100;
						float badStar = Float.parseFloat(badRateStr.replace("%", "").trim()) / 100;

						AppLogger.log("parse 0000:" + goodRateStr.length()
								+ ",,badstr:" + badRateStr.length());
						AppLogger.log("parse 1111:" + goodStar + ",,badstr:"
								+ badStar);

						MyView myView = new MyView(getActivity(), goodStar);
						MyView myView2 = new MyView(getActivity(), badStar);
						// The containers are emptied first so that repeating the first page swaps
						// the bars for new ones instead of stacking them; each bar fills the width
						// and is 14dp tall.
						goodRateContainer.removeAllViews();
						badRateContainer.removeAllViews();
						goodRateContainer.addView(myView, -1,
								DisplayUtils.dip2px(getActivity(), 14));
						badRateContainer.addView(myView2, -1,
								DisplayUtils.dip2px(getActivity(), 14));
					}

					listView.setAdapter(adapter);
					setListViewHeight(listView);

					// 列表只添加一次
					if (pullListView.getParent() != contentLayout) {
						contentLayout.addView(pullListView);
					}
				}

				// pageIndex counts pages received, so after the first success it is 2 and the next
				// response takes the append-only path.
				pageIndex++;

				lastPage = !recomentDatas.isHasNext();
                pullListView.setLastPage(lastPage);
				AppLogger.log("pageIndex: " + pageIndex + ",,isLastPage:"
						+ lastPage);
			}
			pullListView.onRefreshComplete();//刷新结束
		}
	}

	public void requestFailure(Throwable error) {
		pullListView.onRefreshComplete();//刷新结束
	}

	/**
	 * Needs the list to already have layout params, which it gets once it is inside its parent
	 * layout.
	 */
	public void setListViewHeight(ListView listView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = displayMetrics.heightPixels;
		listView.setLayoutParams(params);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.getScrollY(); // ListView的滚动距离
		// Index of the last visible row; with first visible position 10 and 6 children it is 15,
		// which is then compared with the adapter's item count.
		int lastVisible = view.getFirstVisiblePosition() + view.getChildCount() - 1;

		if (lastVisible >= adapter.getCount()) {
			// Once scrolling stops at the end, the outer scroll view is locked and the pull list
			// is allowed to load the next page.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (scrollView != null) {
					scrollView.setScrollEnabled(false);
				}

                pullListView.setPullLoadEnabled(true);
                pullListView.scrolledToBottom = true;

			}
		}

		// ListView显示在第一条的时候（即滑动到最顶端）,此时应该允许ScrollView响应滑动事件
		if (view.getFirstVisiblePosition() == 0
				&& scrollState == SCROLL_STATE_IDLE) {
			if (scrollView != null) {
				scrollView.setScrollEnabled(true);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex = 1;
        lastPage = false;
        RequestParams params = new RequestParams();
        params.put("hotelIds", productId);
        RequestSender.sendRequest(getActivity(),
                CmsConstants.ApiEndpointType.HOTEL_RECOMMENT, params, new RecommentRefreshHandler(this));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends a request only while the last response reports more pages; otherwise the pull ends
        // at once so the indicator does not stay spinning.
        if (recommentResponse != null && !recommentResponse.isLastPage()) {
            RequestParams params = new RequestParams();
            params.put("hotelIds", productId);
            RequestSender.sendRequest(getActivity(),
                    CmsConstants.ApiEndpointType.HOTEL_RECOMMENT, params, new RecommentLoadMoreHandler(this));
        } else {
            pullListView.onRefreshComplete();
        }
    }
}
