/*
 * Shows a paged, filterable list of visa products for a searched country. The arguments set the
 * keyword and the entry source, and onCreateView builds the list and the filter bar before
 * requesting the first page through the loading layout. Later pages, pull-up and keyword changes
 * go straight through HttpClient. handleVisaList replaces the list on page 1, appends on later
 * pages, moves pageIndex forward unless the last page came back, and sends tracking. The fields
 * visaType, order and rangeId go out with every request, and each filter tab opens a popup that is
 * built on first use and then kept.
 */
package com.alsaria.search.fragment.holiday;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.VisaListModel;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.FilterPopup;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.HolidayVisaAdapter;
import com.alsaria.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayListVisaFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
   Context context;
   private String from;//要知道周边，国内，出境的标示
   private String keyword;//国家搜索条件
   /**
    * Starts at 1. It is reset to 1 for a new keyword or a pull-down, and handleVisaList moves it
    * forward only when a page is not the last.
    */
   int pageIndex;//分页参数
   String order;//排序条件
   String visaType;//签证类型
   /**
    * Taken only from a page-1 response that has products, and only while still null, so later
    * responses never replace it.
    */
   private String[] visaTypes;//签证列表类型
   /**
    * Filled the same way as visaTypes. A null value here also hides the range tab until the range
    * popup exists.
    */
   private RopGroupbuyQueryConditionsProd[] rangeTypes;//领取范围筛选列表
   /**
    * Snapshot of rangeTypes taken when the range popup is built. The popup rows come from this
    * array in the same index order.
    */
   RopGroupbuyQueryConditionsProd[] lastRangeTypes;//领取范围弹出层使用的筛选列表
   String rangeId;//领取范围筛选id
   private boolean homeSearch;//标志是否是首页的搜索
   List<VisaDetail.VisaData> products;//签证产品数据
   private String tabNames = null;//统计用的标签名

   HolidayVisaAdapter adapter;
   PullToRefreshListView listView;
   LinearLayout bottomFilterLayout;
   private View tabRangeLayout;
   private LoadingLayout1 loadingLayout;
   /**
    * Set to "1" whenever a filter popup opens and put back to "0" after each filter event is sent,
    * so only the next tracked load carries the marker.
    */
   private String actCode = "0";

   public FilterPopup visaFilterPopup;//排序弹出层
   public FilterPopup visaTypePopup;//签证列表弹出层
   private FilterPopup rangePopup;//领取范围筛选弹出层
   TextView[] filterTabs;
   View[] dots;
   ImageButton topButton;
   private View rootView;

   /**
    * The listener fields are built in their initialisers with this fragment, so they exist before
    * onCreate runs.
    */
   private AdapterView.OnItemClickListener itemClickListener = new VisaItemClickListener(this);

   /**
    * Receives the response from both request paths in loadProducts.
    */
   HttpCallback responseListener = new ContactPickClickListener(this);

   private View.OnClickListener filterClickListener = new AreaClickListener(this);
   String[] filterNames;
   int selectedTab;
   int selectedDot;

   /**
    * A public no-argument constructor lets the system re-create the fragment; all state comes from
    * the arguments instead.
    */
   public HolidayListVisaFragment() {
      if(ClassVerifier.ENABLED) {
         ;
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.context = this.getActivity();
      // Without arguments nothing is set: keyword and from stay null, and pageIndex keeps its
      // default 0, not 1.
      this.loadArguments();
   }

   private void loadArguments() {
      Bundle args = this.getArguments();
      if(args != null) {
         this.keyword = args.getString("keyword");
         this.from = args.getString("from");
         this.homeSearch = args.getBoolean("homeSearch");
         this.tabNames = args.getString("TABNAMES");
         LogUtil.log("HolidayListVisaFragment comFrom:" + this.from + ",,homeSearch:" + this.homeSearch);
         this.pageIndex = 1;
         this.filterNames = this.getResources().getStringArray(R.array.visa_filterStr);
      }
   }

   /**
    * Needs onCreateView to have run, because filterTabs and dots are null before that. Only the
    * captions, dots and pageIndex are reset here; visaType, order and rangeId keep their values and go out
    * with the next request.
    */
   public void updateKeyword(String keyword) {
      this.keyword = keyword;
      this.pageIndex = 1;
      //重置筛选文案
      this.filterTabs[0].setText("乐途推荐");
      this.filterTabs[1].setText("全部类型");
      this.filterTabs[2].setText("不限领取");
      for(View d : this.dots) {
         d.setVisibility(View.GONE);
      }

      // Uses the direct request path, so no loading screen appears. Because pageIndex is 1, the
      // result replaces the current list.
      this.loadProducts(true);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view itself.
      this.rootView = inflater.inflate(R.layout.holiday_list_visa_fragment, container, false);
      this.initViews();
      // The first page goes through the loading layout, so the user sees its loading or empty
      // state.
      this.loadProducts(false);
      return this.rootView;
   }

   private void initViews() {
      this.tabRangeLayout = this.rootView.findViewById(R.id.tab_range_layout);

      // Order matters: index 0 is sort, 1 is visa type and 2 is collection range, the same order
      // used for the captions reset in updateKeyword.
      this.filterTabs = new TextView[]{(TextView)this.rootView.findViewById(R.id.visa_filter_condition), (TextView)this.rootView.findViewById(R.id.visa_type), (TextView)this.rootView.findViewById(R.id.range_type)};
      this.dots = new View[]{this.rootView.findViewById(R.id.dot1), this.rootView.findViewById(R.id.dot2), this.rootView.findViewById(R.id.dot3)};
      this.loadingLayout = (LoadingLayout1)this.rootView.findViewById(R.id.loading_layout);
      this.bottomFilterLayout = (LinearLayout)this.rootView.findViewById(R.id.visa_bottom_filter_layout);
      this.topButton = (ImageButton)this.rootView.findViewById(R.id.top_btn);
      this.topButton.setOnClickListener(new AgreementLinkClickListener(this));
      ((ImageButton)this.rootView.findViewById(R.id.history_btn)).setOnClickListener(new HistoryClickListener(this));
      this.listView = (PullToRefreshListView)this.rootView.findViewById(R.id.visa_pull_listview);
      ListView lv = (ListView)this.listView.getRefreshableView();
      lv.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
      lv.setDividerHeight(1);
      lv.setOnTouchListener(new AgreementCheckClickListener(this));
      lv.setOnScrollListener(new PriceInfoCallback(this));
      // The fragment itself handles both pull directions.
      this.listView.setOnRefreshListener(this);
      this.listView.setOnItemClickListener(this.itemClickListener);
      for(TextView tab : this.filterTabs) {
         tab.setOnClickListener(this.filterClickListener);
      }

   }

   /**
    * When moreFlag is true, the request goes straight through HttpClient with no loading view;
    * when false, it goes through loadingLayout. Each request carries the keyword, the current
    * filters, the selected departure city, pageIndex and a fixed page size of 20.
    */
   private void loadProducts(boolean moreFlag) {
      RequestParams params = new RequestParams();
      params.put("countryName", this.keyword);
      params.put("visaType", this.visaType);
      params.put("searchFlag", "FROMSEARCH");
      CitySelectedModel cityModel = LocationHelper.getSelectedCity(this.getActivity());
      params.put("fromDest", cityModel.getName());
      params.put("fromDestId", cityModel.getFromDestId());
      params.put("order", this.order);
      params.put("rangeId", this.rangeId);
      params.put("pageIndex", String.valueOf(this.pageIndex));
      params.put("pageSize", "20");
      if(moreFlag) {
         HttpClient.request(this.getActivity(), Urls.UrlEnum.VISA_LIST, params, this.responseListener);
      } else {
         this.loadingLayout.get(Urls.UrlEnum.VISA_LIST, params, this.responseListener);
      }

   }

   /**
    * Sends the current filters as request params, with keyword (sk), label, page and actCode as
    * event fields. It then clears actCode so the popup marker is counted once.
    */
   private void sendFilterTrack(String lab) {
      RequestParams pr = new RequestParams();
      pr.put("visaType", this.visaType);
      pr.put("order", this.order);
      pr.put("rangeId", this.rangeId);
      Map mp = new HashMap();
      mp.put("sk", this.keyword);
      mp.put("lab", lab);
      mp.put("pag", this.pageIndex + "");
      mp.put("act", this.actCode);
      DataCollector.collect(mp, "click", "3SouSmda", "filter", pr);
      this.actCode = "0";
   }

   /**
    * A null model or null data hides the filter bar but keeps its space. Example with pages of 20,
    * 20 and 7 where only the third has lastPage set: pageIndex goes 1 to 2 to 3 and stays at 3,
    * and the list ends with 47 rows.
    */
   private synchronized void handleVisaList(VisaListModel model) {
      if(model != null && model.data != null) {
         // Tracked for every response that has data, including empty ones.
         this.sendFilterTrack("VISA");
         if(model.data.products != null && model.data.products.size() > 0) {
            if(this.pageIndex == 1) {
               if(this.visaTypes == null) {
                  this.visaTypes = model.data.visaTypes;
               }

               if(this.rangeTypes == null) {
                  this.rangeTypes = model.data.rangeTypes;
               }
               this.products = model.data.products;
               //没有领取范围且领取范围弹出层未创建时，隐藏领取范围筛选
               if(this.rangePopup == null && (rangeTypes == null || rangeTypes.length == 0)) {
                  this.tabRangeLayout.setVisibility(View.GONE);
               } else {
                  this.tabRangeLayout.setVisibility(View.VISIBLE);
               }

               this.refreshAdapter();
            } else {
               // A later page appends to the same list the adapter was given, so the rows already
               // shown are kept.
               this.products.addAll(model.data.products);
               this.refreshAdapter();
            }

            // Tells the list whether pull-up loading should stop.
            this.listView.setNoMoreData(model.data.lastPage);
            if(!model.data.lastPage) {
               ++this.pageIndex;
            }

            // Tracking is sent only when resolveCmViews finds a source. The path label joins
            // station name, tab name and keyword with underscores, so station A, tab B and keyword
            // C give "A_B_C".
            CmViews cmViews = this.resolveCmViews();
            if(cmViews != null) {
               String LocationName = LocationHelper.getSelectedCity(this.getActivity()).getStationName() + "_";
               String tabF = this.tabNames + "_";
               String keyWordF = this.keyword;
               CmViewTracker.trackSearchView(this.getActivity(), cmViews, null, null, "PagePath", this.keyword, String.valueOf(model.data.products.size()), "Visa", new Object[]{LocationName + tabF + keyWordF});
            }
         } else {
            // On an empty result pageIndex is not advanced, and the tracked count is "0" with the
            // no-result suffix added to the label.
            this.loadingLayout.showEmpty("没有找到相关产品\n");
            CmViews cmViews = this.resolveCmViews();
            if(cmViews != null) {
               String LocationName = LocationHelper.getSelectedCity(this.getActivity()).getStationName() + "_";
               String tabF = this.tabNames + "_";
               String keyWordF = this.keyword;
               CmViewTracker.trackSearchView(this.getActivity(), cmViews, null, null, "PagePath", this.keyword, "0", "Visa", new Object[]{LocationName + tabF + keyWordF + "_无结果"});
            }
         }

         // The bar is shown for any response with data, whether or not it has products.
         this.bottomFilterLayout.setVisibility(View.VISIBLE);
      } else {
         this.bottomFilterLayout.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * The adapter is created once with the first list and then reused. setData runs every time,
    * including right after creation.
    */
   private void refreshAdapter() {
      if(this.adapter == null) {
         this.adapter = new HolidayVisaAdapter(this.getActivity(), this.products);
         this.listView.setAdapter(this.adapter);
      }

      adapter.setData(products);
      this.bottomFilterLayout.setVisibility(View.VISIBLE);
   }

   /**
    * index is 1-based: 1 is sort, 2 is visa type and 3 is range. Any other value only dismisses
    * open popups and sets actCode. Popups are dismissed first so at most one is showing. Only the
    * x position of the bar is used, and y is always 0.
    */
   protected void showFilterPopup(int index) {
      this.actCode = "1";
      int[] location = new int[2];
      this.bottomFilterLayout.getLocationInWindow(location);
      this.dismissPopups();
      switch(index) {
      case 1://排序

         if(this.visaFilterPopup == null) {
            // Sort options come from a fixed resource array, not from the server.
            this.visaFilterPopup = this.createFilterPopup(this.getResources().getStringArray(R.array.visa_filter), 1);
         }

         LogUtil.log("PopHeight1:" + this.getPopupHeight());
         this.visaFilterPopup.showAtLocation(this.bottomFilterLayout, 0, location[0], 0);
         break;
      case 2://签证列表

         // Nothing opens until a response has supplied visa types. The popup rows are fixed when
         // it is first built.
         if(this.visaTypes != null && this.visaTypes.length != 0) {
            if(this.visaTypePopup == null) {
               this.visaTypePopup = this.createFilterPopup(this.visaTypes, 2);
            }

            LogUtil.log("PopHeight2:" + this.getPopupHeight());
            this.visaTypePopup.showAtLocation(this.bottomFilterLayout, 0, location[0], 0);
         }
         break;
      case 3://领取范围

         if(this.rangeTypes != null && this.rangeTypes.length != 0) {
            if(this.rangePopup == null) {
               this.lastRangeTypes = this.rangeTypes;
               String[] range = new String[this.rangeTypes.length];

               for(int i = 0; i < this.rangeTypes.length; ++i) {
                  range[i] = this.rangeTypes[i].value;
               }

               this.rangePopup = this.createFilterPopup(range, 3);
            }

            this.rangePopup.showAtLocation(this.bottomFilterLayout, 0, location[0], 0);
         }
         break;
      default:
         break;
      }

   }

   /**
    * Always -1; in this class it appears only in log lines.
    */
   final int getPopupHeight() {
      return -1;
   }

   /**
    * A null or empty list falls back to the single entry "全部类型", so a popup never has zero rows.
    * The first row starts selected. position is handed to the item listener together with this
    * fragment.
    */
   private synchronized FilterPopup createFilterPopup(String[] filters, int position) {
      if(filters == null || filters.length == 0) {
         filters = new String[]{"全部类型"};
      }

      FilterPopup popup = new SubmitClickListener(this, this.getActivity(), filters);
      popup.getAdapter().setSelectedIndex(0);
      popup.setItemClickListener(new FilterItemClickListener(this, position));
      return popup;
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      // A pull-down restarts at page 1 through the loading layout and shows both filter bars.
      this.pageIndex = 1;
      this.loadProducts(false);
      this.bottomFilterLayout.setVisibility(View.VISIBLE);
      if(this.getActivity() instanceof HolidayAbroadListActivity) {
         ((HolidayAbroadListActivity)this.getActivity()).setFilterBarVisible(true);
      }

   }

   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      // Requests the pageIndex that handleVisaList already advanced, and hides the filter bars
      // while paging.
      this.loadProducts(true);
      this.bottomFilterLayout.setVisibility(View.GONE);
      if(this.getActivity() instanceof HolidayAbroadListActivity) {
         ((HolidayAbroadListActivity)this.getActivity()).setFilterBarVisible(false);
      }

   }

   private void dismissPopups() {
      if(this.visaFilterPopup != null && this.visaFilterPopup.isShowing()) {
         this.visaFilterPopup.dismiss();
      }

      if(this.visaTypePopup != null && this.visaTypePopup.isShowing()) {
         this.visaTypePopup.dismiss();
      }

      if(this.rangePopup != null && this.rangePopup.isShowing()) {
         this.rangePopup.dismiss();
      }

   }

   @Override
   public void onDestroy() {
      // Closes any popup still open before the fragment goes away.
      this.dismissPopups();
      super.onDestroy();
   }

   /**
    * homeSearch sets a home prefix, but a recognised from value overrides it. For example,
    * homeSearch true with from "abroad" gives "搜索-出境游-签证-" plus str. Not home and an unknown from
    * give "搜索-" plus str.
    */
   final void trackSearchClick(String str) {
      String homeHeard = "";
      if(this.homeSearch) {
         homeHeard = "首页-签证-";
      }

      if(!"abroad".equals(this.from) && !"from_abroad".equals(this.from)) {
         if(!"domestic".equals(this.from) && !"from_domestic".equals(this.from)) {
            if("nearby".equals(this.from) || "from_nearby".equals(this.from)) {
               homeHeard = "周边游-签证-";
            }
         } else {
            homeHeard = "国内游-签证-";
         }
      } else {
         homeHeard = "出境游-签证-";
      }

      CmViewTracker.trackEvent(this.getActivity(), CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + homeHeard + str);
   }

   /**
    * Unlike trackSearchClick, homeSearch wins over from here. It returns null when neither
    * homeSearch nor a known from value applies, and the callers then skip tracking.
    */
   private CmViews resolveCmViews() {
      CmViews tempCmViews = null;
      if(this.homeSearch) {
         tempCmViews = CmViews.ADINDEX_SEARCH_NEWPAV790;
      } else if(!"abroad".equals(this.from) && !"from_abroad".equals(this.from)) {
         if(!"domestic".equals(this.from) && !"from_domestic".equals(this.from)) {
            if("nearby".equals(this.from) || "from_nearby".equals(this.from)) {
               tempCmViews = CmViews.ADAROUND_SEARCH_NEWPAV790;
            }
         } else {
            tempCmViews = CmViews.ADINBOUND_SEARCH_NEWPAV790;
         }
      } else {
         tempCmViews = CmViews.ADABROAD_SEARCH_NEWPAV790;
      }

      LogUtil.log("HolidayListVisaFragment...returnTypeCm()...tempCmViews: " + tempCmViews);
      return tempCmViews;
   }
}
