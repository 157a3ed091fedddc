/*
 * Shows cruise search results for a keyword taken from the fragment arguments, one page of ten at
 * a time, in a pull-to-refresh list with a sort and filter bar above it. onCreateView binds the
 * views, sets page 1 and sends the first request. The raw response goes to onRequestFinished,
 * which parses it and passes it to initResult2; that method fills the adapter and moves pageNum
 * and lastPage forward. Pull-down, a sort click and closing the filter popup all reset paging and
 * ask for page 1 again. Pull-up asks for the next page. Every request reads the keyword, month,
 * sort code and the sortView's selected filter.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevio.android.R;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.holiday.activity.HolidayAbroadListActivity;
import com.tellevio.android.holiday.adapter.HolidayListShipAdapter;
import com.tellevio.android.holiday.view.HolidayListOtherSortView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.ship.ShipList;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.SearchKeywordRecorder;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.ship.activity.ShipDetailsFragmentActivity;
import com.alsaria.ship.bean.RopShipSearchResponse;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 邮轮列表
 * 
 */
public class HolidayListShipFragment extends LvmmBaseFragment implements AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener, BaseTabSortView.OnSortClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	
	
	
	PullToRefreshListView shipListView;
	HolidayListShipAdapter adapter;
	
	ImageButton topButton;
	private ImageButton historyButton;
	HolidayListOtherSortView sortView;
	
    private LoadingLayout1 loadingLayout;
	
	/**
	 * Required: when it is missing or empty, readArguments finishes the host activity and the
	 * other argument fields keep their defaults.
	 */
	private String keyword = "";
	

	/**
	 * The 1-based page the next request asks for. initResult2 adds one after each accepted
	 * response, so once page 1 has loaded it holds 2.
	 */
	private int pageNum = 1;
	/**
	 * Copied from the server's last response; once it is true, pull-up stops asking for pages.
	 */
	private boolean lastPage = false;

	/**
	 * Stays true until the first page-1 response with a non-empty conditionsList. Those conditions
	 * are copied once, and later responses do not replace them.
	 */
	private boolean chooseFilter = true;
	private ArrayList<RopGroupbuyQueryConditions> conditionsList = new ArrayList<RopGroupbuyQueryConditions>();
	

	/**
	 * Set by onSortClick; it is sent only when it is not empty.
	 */
	private String sort = "";
	
	/**
	 * Picks the empty-state message. onDismiss clears it after a filter change, and onItemClick
	 * sets it again.
	 */
	private boolean keywordSearch = true;
	/**
	 * Gates onSortClick. showEmptyState clears it; a response with data sets it again.
	 */
	private boolean sortEnabled = true;
	
	private boolean hiddenTop;
	
	/**
	 * Always sent as a parameter; it stays empty because no shown code assigns it.
	 */
	private String month = "";
	int firstVisibleItem;
	int visibleItemCount;
	private String fromSource;
	private boolean homeSearch; //是否首页搜索
	
	/**
	 * 埋点用的业务前缀
	 */
	private String businessName = "";

	public HolidayListShipFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}
	
	/**
	 * Reads the search setup once in onCreate. A null bundle or an empty keyword finishes the host
	 * activity and returns early.
	 */
	public void readArguments() {
		Bundle args = getArguments();
		if (args == null) {
			getActivity().finish();
			return;
		} 
		
		keyword = args.getString("keyword");
		if (StringUtils.isEmpty(keyword)) {
			getActivity().finish();
			return;
		}
		
		hiddenTop = args.getBoolean("hiddenTop");
		fromSource = args.getString("from");
		homeSearch = args.getBoolean("homeSearch");
		LogUtil.log("HolidayListShipFragment comFrom:" + fromSource + ",,homeSearch:" + homeSearch);
		LogUtil.log("HolidayListShipFragment keyword:" + keyword + ",,,isHiddenTop: " + hiddenTop);
		
		// Runs last because the prefix depends on both fromSource and homeSearch being read.
		resolveBusinessPrefix();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.holiday_list_ship_fragment,null);
		bindViews(v);
		// The sort view must be set up before the first request, because requestShipList reads its
		// selected filter.
		setupSortView();
		resetPaging();
		requestShipList(true);
		return v;
	}
	
	
    private void bindViews(View v) {
        this.loadingLayout = (LoadingLayout1) v.findViewById(R.id.loading_layout);
        shipListView = (PullToRefreshListView) v.findViewById(R.id.ship_pull_listview);
        // The divider, item-click, touch and scroll settings go on the inner ListView, not on the
        // pull-to-refresh wrapper.
        ListView list = shipListView.getRefreshableView(); 
        list.setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.color_dddddd)));
        list.setDividerHeight(1);
        list.setFooterDividersEnabled(false);
        
        topButton = (ImageButton) v.findViewById(R.id.top_btn);
        topButton.setOnClickListener(new TopButtonClickListener(this));
        
        historyButton = (ImageButton) v.findViewById(R.id.history_btn);
        historyButton.setOnClickListener(new HistoryButtonClickListener(this));
        
        shipListView.setOnRefreshListener(this);
        list.setOnItemClickListener(this);
        
        adapter=new HolidayListShipAdapter(getActivity());
       
        list.setAdapter(adapter);
        
        list.setOnTouchListener(new ListTouchListener(this));
        list.setOnScrollListener(new ListScrollListener(this));
        
        sortView = (HolidayListOtherSortView) v.findViewById(R.id.tabview);
    }  
    
    
    

    private void setupSortView() {
        if (hiddenTop) {
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
            sortView.setOnSortClickListener(this);
            sortView.setOnDismissListener(this);
        }
    }
	

	
	/**
	 * 请求邮轮列表
	 */
	private void requestShipList(boolean showProgress) {
		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		// The page size is fixed at 10, so pageNum counts pages of ten.
		params.put("pageSize", 10);
		params.put("keyword", keyword);
		params.put("month", month);
		
        // Reads sortView, so bindViews must have run before any request.
        sortView.putFilterParams(params, sortView.getSelectedFilter());
		
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", sort);
		}
		
		ShipListResponseListener listener = new ShipListResponseListener(this);
		
		// The first load and a filter change show the loading layout. Refresh and paging go
		// straight through RequestManager and show only the pull indicator.
		if (showProgress) {
			loadingLayout.requestWithLoading(ApiPaths.Endpoint.SHIP_LIST, params, listener);
		} else {
			RequestManager.request(getActivity(), ApiPaths.Endpoint.SHIP_LIST, params, listener);
		}
	}
	
	/**
	 * A null response is handled like a failed one. The progress dialog is dismissed in both
	 * cases.
	 */
	public void onRequestFinished(String responseContent) {
		LogUtil.log("ShipListFragment response:" + responseContent);
		
		if (responseContent != null) {
			CommonModel<RopShipSearchResponse> responseObject = (CommonModel<RopShipSearchResponse>) JsonUtil.fromJson(responseContent,new ShipListTypeToken(this).getType());
			LogUtil.log("ShipListFragment requestFinished() responseObject: " + responseObject);
			initResult2(responseObject);
		} else {
			initResult2(null);
		}
		dismissProgressDialog();
	}

	/**
	 * pageNum and lastPage are left unchanged, so the next pull-up asks for the same page again.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		dismissProgressDialog();
        if (shipListView != null) {
            shipListView.onRefreshComplete();
        }
        ToastUtil.show(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
	}


	private void initResult2(CommonModel<RopShipSearchResponse> commonModel) {
		LogUtil.log("ShipListFragment initResult() " + commonModel);

		try {
			// A missing body or a code other than 1 shows the empty state only on page 1. On later
			// pages the list is kept and pageNum does not move.
			if (commonModel == null || commonModel.data == null || commonModel.getCode() !=1) {
				if (pageNum == 1) {
					showEmptyState();
				}
			} else {
				LogUtil.log("ShipListFragment page:" + pageNum + ",,,isChooseFillter: " + chooseFilter);

				// Page 1 means a fresh query from reload, a filter change or the first load, so
				// old rows are dropped first.
				if (pageNum == 1) {
					if (adapter != null && adapter.getList() != null
							&& adapter.getList().size() > 0) {
						adapter.getList().clear();
					}
					if (chooseFilter && null != commonModel.data.conditionsList && commonModel.data.conditionsList.size() > 0) {
						LogUtil.log("ShipListFragment initResult() isChooseFillter: " + chooseFilter);
						this.chooseFilter = false;
						
						conditionsList.clear();
						conditionsList.addAll(commonModel.data.conditionsList);
						
						LogUtil.log("ShipListFragment 筛选条件  AA: " + conditionsList.size());
						
						sortEnabled = true;
					}
				}

				// When a later page comes back empty, nothing is added, but the page counter still
				// moves on further down.
				if (commonModel.data.shipList != null && commonModel.data.shipList.size() > 0) {

					if (pageNum == 1) {
						// When the first page has 1 to 4 ships, one extra ShipList with showTour
						// set is added at the end. For example, 3 ships give 4 rows; 5 or more
						// ships add nothing.
						if (null != commonModel && null != commonModel.data && null != commonModel.data.shipList 
							&& commonModel.data.shipList.size() > 0 && commonModel.data.shipList.size() < 5) {
							ShipList shipListTour = new ShipList();
							shipListTour.showTour = true;
							
							commonModel.data.shipList.add(shipListTour);
						}
					}							
					// 添加数据
					adapter.getList().addAll(commonModel.data.shipList);
					
					LogUtil.log("ShipListFragment 列表数据  CC: " + adapter.getList().size());
					
					sortEnabled = true;
					
					// The event records the keyword, the number of ships on this page and a
					// keyword_page tag, for example "rome_2". The event name depends on whether
					// the search came from the home page.
					if(homeSearch) {
						EventTracker.trackPageView(getActivity(), CmViews.INDEXSEARCH_PAGENUM_PAV741, 
								null, null, "PagePath", keyword, String.valueOf(commonModel.data.shipList.size()), 
								new Object[]{keyword + "_" + pageNum});
					} else {
						EventTracker.trackPageView(getActivity(), CmViews.SHIPLISTFRAGMENT_SEARCH, 
								null, null, "PagePath", keyword, String.valueOf(commonModel.data.shipList.size()), 
								new Object[]{ keyword + "_" +pageNum});
					}
					
					// The false flag marks a search that found results; showEmptyState saves the
					// keyword with true.
					SearchKeywordRecorder.save(getActivity(), keyword, false);
				} else {
					if (pageNum == 1) {
						showEmptyState();
					}
				}

				

				adapter.notifyDataSetChanged();
				
				// The counter is moved only after the rows are added, so it always names the next
				// page to fetch.
				pageNum++;
				lastPage = commonModel.data.lastPage;
				// Passes the server's flag to the list so it can show that no more data follows.
				shipListView.setNoMoreData(lastPage);

			}

			// Ends the pull indicator on both paths, including a failure code.
			if (shipListView != null) {
				shipListView.onRefreshComplete();
			}
			
			// 设置sortView
			sortView.setBusinessName(businessName);
			// The sort view gets the current conditions after every response, even a failed one.
			sortView.setConditionsList(conditionsList);
		} catch (Exception e) {
			// A parse or binding error is only printed, so the list keeps what it already had.
			e.printStackTrace();
		}
	}

	
	/**
	 * Disables sorting and picks a message from hiddenTop and keywordSearch. Both callers run it
	 * only on page 1, so the tracked page number is 1.
	 */
	private void showEmptyState() {
		if (loadingLayout != null) {
			sortEnabled = false;
            if (hiddenTop) {
                loadingLayout.showNoData("没有找到合适的邮轮线路");
            } else {
                if (keywordSearch) {
                    loadingLayout.showNoData("没有找到符合条件的邮轮产品\n请试试其他搜索关键词");
                } else {
                    loadingLayout.showNoData("没有找到符合条件的邮轮产品\n请更换筛选条件试试");
                }
            }
            
		}
		
		if(homeSearch) {
			EventTracker.trackPageView(getActivity(), CmViews.INDEXSEARCH_PAGENUM_NORESULT_PAV741, 
					null, null, "PagePath", keyword, String.valueOf(pageNum), 
					new Object[]{keyword + "_" + pageNum});
		} else {
			EventTracker.trackPageView(getActivity(), CmViews.SHIPLISTFRAGMENT_SEARCHRESULT, 
					null, null, "PagePath", keyword, String.valueOf(pageNum), 
					new Object[]{keyword + "_" + pageNum});
		}
		
		SearchKeywordRecorder.save(getActivity(), keyword, true);

	}
	
	
	
    //***********************************************************************************
    // OnRefreshListener
    //***********************************************************************************
	
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	// Reloads page 1 without a dialog and shows the sort bar and the host's top bar again,
    	// which a pull-up at the last page hides.
    	reload(false);
    	if (!hiddenTop) {
    		sortView.setVisibility(View.VISIBLE);
    	}
    	if (getActivity() instanceof HolidayAbroadListActivity) {
    		((HolidayAbroadListActivity)getActivity()).setTopBarVisible(true);
    	}
    	
    }
    
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    	
    	// Past the last page nothing is requested. The bars are hidden and the pull indicator is
    	// closed at once so it does not stay open.
    	if(!lastPage){
    		requestShipList(false);
    	}else{
    		sortView.setVisibility(View.GONE);
    		if (getActivity() instanceof HolidayAbroadListActivity) {
    			((HolidayAbroadListActivity)getActivity()).setTopBarVisible(false);
        	}
    		shipListView.onRefreshComplete();
    	}
    }

	public void resetPaging() {
		pageNum = 1;
		lastPage = false;
	}
	
	/**
	 * Always uses the no-progress request path. showProgressBar only adds the separate progress
	 * dialog, which onRequestFinished or requestFailure dismisses.
	 */
	private void reload(boolean showProgressBar) {
		resetPaging();
		if (showProgressBar) {
			showProgressDialog();
		}
		requestShipList(false);
	}


	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		
		keywordSearch = true;
		
		// Clicked positions are one ahead of adapter indices, so position 1 maps to list entry 0.
		position = position - 1;
		
		// Ignores clicks past the last entry. For example, with 3 entries, a clicked position of 4
		// becomes 3 and returns.
		if((null != adapter.getList() && adapter.getList().size() < position) || 
				(null != adapter.getList()  && adapter.getList().size() -1 < position)
				){
			  NBSEventTraceEngine.onItemClickExit();
			  return;
		}
		// Only entries with a productId open a detail screen.
		if(null != adapter.getList()  && null != adapter.getList().get(position) 
				&& !StringUtils.isEmpty(adapter.getList().get(position).productId)){
			ShipList list = adapter.getList().get(position);
			String shipPrdType = adapter.getList().get(position).shipPrdType;
			if (!StringUtils.isEmpty(shipPrdType)) {
				// Group-buy and flash-sale types open the special detail screen with branch type
				// PROD and an empty goods id. Any other type, or no type, opens the cruise detail
				// screen with the adapter's history data.
				if (shipPrdType.equals("TUANGOU") || shipPrdType.equals("SECKILL")) {
					Intent intent = new Intent(getActivity(), SpecialDetailBaseActivity.class);
					Bundle b = new Bundle();
					b.putString("productId", "" + list.productId);
					b.putString("branchType", "PROD");
					b.putString("suppGoodsId", "");
					intent.putExtra("bundle", b);
					getActivity().startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), ShipDetailsFragmentActivity.class);
					Bundle b = new Bundle();
					b.putString("productId", adapter.getList().get(position).productId);
					b.putSerializable("historydata", adapter.getHistoryData(position));
					intent.putExtra("bundle", b);
					getActivity().startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), ShipDetailsFragmentActivity.class);
				Bundle b = new Bundle();
				b.putString("productId", adapter.getList().get(position).productId);
				b.putSerializable("historydata", adapter.getHistoryData(position));
				intent.putExtra("bundle", b);
				getActivity().startActivity(intent);
			}
		}
		 // Closes the trace for clicks that were not rejected by the bounds check.
		 NBSEventTraceEngine.onItemClickExit();

	}
	
	
	/**
	 * Closing the filter popup copies the sortView's conditions back and requests page 1 with the
	 * loading layout. It also marks the search as filter-driven for the empty-state text.
	 */
	@Override
	public void onDismiss() {
		keywordSearch = false;
		
		conditionsList.clear();
		conditionsList.addAll(sortView.getConditionsList());
		LogUtil.log("...onDismiss()...conditionsList.size(): " + conditionsList.size());
		resetPaging();
		requestShipList(true);
	}
	
	
    @Override
    public void onSortClick(String sort, String sortName) {
        // Clicks are ignored after an empty result until a response with data sets sortEnabled
        // again.
        if (this.sortEnabled) {
            this.sort = sort;
            LogUtil.log("...onSortClick()...sort: " + sort);
            reload(true);

            // Codes 20, 21, 18, 19 and 42 map to tracking labels. Any other code, including an
            // empty one, is tracked with the default recommended label.
            if ("20".equals(sort)) {
                trackSearch("游玩天数从低到高");
            } else if ("21".equals(sort)) {
                trackSearch("游玩天数从高到低");
            } else if ("18".equals(sort)) {
                trackSearch("价格从低到高");
            } else if ("19".equals(sort)) {
                trackSearch("价格从高到低");
            } else if ("42".equals(sort)) {
                trackSearch("开航日期由近到远");
            } else {
                trackSearch("示例网推荐");
            }
        }
    }
    
    private void trackSearch(String sortMode) {
        // The label joins the search prefix, the business prefix and the sort mode, for example
        // 搜索-出境游-邮轮-价格从低到高.
        EventTracker.trackClick(getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + businessName + sortMode);
    }
    
	/**
	 * homeSearch sets the home prefix first, but a recognized fromSource overrides it. For
	 * example, homeSearch true with from "domestic" gives 国内游-邮轮-. With no match and no homeSearch
	 * the prefix stays empty.
	 */
	private String resolveBusinessPrefix() {
		if(homeSearch) {
			businessName = "首页-邮轮-";
		}
		
		if("abroad".equals(fromSource) || "from_abroad".equals(fromSource)) {
			businessName = "出境游-邮轮-";
		} else if("domestic".equals(fromSource) || "from_domestic".equals(fromSource)) {
			businessName = "国内游-邮轮-";
		} else if("nearby".equals(fromSource) || "from_nearby".equals(fromSource)) {
			businessName = "周边游-邮轮-";
		}
		
		LogUtil.log("...returnTypeStr()...business: " + businessName);
		return businessName;
	}

}
