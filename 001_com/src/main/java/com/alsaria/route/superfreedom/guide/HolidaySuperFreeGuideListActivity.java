/*
 * Shows a list of recommended trip guides for a destination and lets the user narrow it by trip
 * length and by theme. onCreate builds the action bar and views, then calls loadData, which posts
 * the intent's arrivalCityCode plus the current routeDays and tagNames to the recommendations
 * endpoint. On success, the guides go to the hosted list fragment, and the response's conditions
 * are split into the days and theme lists. Each filter button opens a SearchFilterCommonView in a
 * popup. When that popup is dismissed, the selection is written back into routeDays or tagNames
 * and loadData runs again. The top-right menu offers a hotline dialog or a jump to the main
 * screen, and every tap is also sent as an analytics event.
 */
package com.alsaria.route.superfreedom.guide;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.route.R;
import com.alsaria.route.bean.TravelRecommendMode;
import com.alsaria.route.common.BasePopup;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.common.point.PointEvent.PointEventBuilder;
import com.alsaria.route.http.RouteUrls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超自由行行程向导列表页
 */
@Target(path = "/route/HolidaySuperFreeGuideListActivity")
public class HolidaySuperFreeGuideListActivity extends LvmmBaseActivity
{
    
    
    private ActionBarView actionBar;
    /**
     * Created on first use in showHotlinePopup and reused for the rest of the activity's life.
     */
    private BasePopup hotlinePopup;
    /**
     * Either the instance the fragment manager restored, or a new one added in initViews. loadData
     * passes every successful result to it.
     */
    private HolidaySuperFreeGuideListFragment guideListFragment;
    
    private TextView daysFilterBtn;
    private TextView themeFilterBtn;
    
    private LoadingLayout loadingLayout;
    private TextView noDataText;
    
    /**
     * Anchor for the filter popups. It is visible only while a filter is open, and
     * resetFilterStyles hides it again.
     */
    private View popLine;
    
    /**
     * Cached by showFilterPopup only after the days list had items when the filter was first
     * opened. Until then a new view is built on each tap.
     */
    private SearchFilterCommonView daysFilterView;
    private SearchFilterCommonView themeFilterView;
    
    /**
     * Stored together with daysFilterView and under the same non-empty-list rule, so each cached
     * view keeps its own popup.
     */
    private PopupWindow daysPopup;
    private PopupWindow themePopup;
    
    /**
     * One ArrayList instance, created in initViews and then cleared and refilled by each
     * successful loadData. The click handlers cast it to ArrayList, which holds because the
     * instance is never replaced.
     */
    private List<RopGroupbuyQueryConditions> daysConditions;
    private List<RopGroupbuyQueryConditions> themeConditions;
    
    /**
     * The full condition list from the last successful response. Only its days and theme entries
     * are copied into the two lists above.
     */
    private List<RopGroupbuyQueryConditions> conditions;
    
    private String arrivalCityCode;
    /**
     * Value sent as the routeDays array parameter. "-1" marks no day choice: it is left out of the
     * analytics params but, being non-empty, is still sent to the server.
     */
    private String routeDays;
    /**
     * Comma-separated theme value taken from a selected code such as "tagNames=x". An empty string
     * drops it from both the request and the analytics.
     */
    private String tagNames;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The order below matters: loadData uses loadingLayout, noDataText and guideListFragment,
        // and all three are only set by initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_super_free_guide_list);
        
        initActionBar();
        initViews();
        loadData();
        
    }
    
    /**
     * 设置头部工具栏
     */
    private void initActionBar()
    {
        actionBar = new ActionBarView(this, true);
       
       actionBar.showTitle().setText("行程向导");
       actionBar.showIcon().setOnClickListener(new View.OnClickListener()
       {
           
           @Override
           public void onClick(View v)
           {
               // Analytics for the back icon uses button index 1. The menu icon uses 2, and the
               // menu rows use 3 and 4.
               new PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName()).setCurrentPage(RouteCollecter.PageName.SuperFreeGuidePage.getName())
               .setButtonName("返回").setButtonIndex(Integer.toString(1)).setModuleName("顶部导航").build().send();
               
               HolidaySuperFreeGuideListActivity.this.onBackPressed();
           }
       });
       
       actionBar.showMenuOne().setBackgroundResource(R.drawable.comm_more);
       actionBar.showMenuOne().setOnClickListener(new View.OnClickListener()
       {
           
           @Override
           public void onClick(View v)
           {
               showMoreMenu();
               new PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName()).setCurrentPage(RouteCollecter.PageName.SuperFreeGuidePage.getName())
               .setButtonName("导航菜单").setButtonIndex(Integer.toString(2)).setModuleName("顶部导航").build().send();
           }
       });
    }
    
    /**
     * Builds a new drop-down popup on every tap, 160dp wide and 2dp below the menu icon. Its rows
     * come from getMenuItems, and a row's position chooses the action.
     */
    public void showMoreMenu()
    {
        final PopupWindow popup = new PopupWindow(this);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(DisplayUtils.dpToPx(160));
        View contentView = LayoutInflater.from(this).inflate(R.layout.route_popup_window, null);
        ListView ls = (ListView) contentView.findViewById(R.id.popup_list);
        ls.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Positions follow the order in getMenuItems: 0 is the hotline entry and 1 returns
                // to the main activity. Any other position only logs and dismisses.
                switch (position)
                {
                    case 0:
                        showHotlinePopup();
                        break;
                    case 1:
                          HolidayUtils.launchMainActivity(HolidaySuperFreeGuideListActivity.this, new Intent(),0);
                        break;
                    default:
                        break;
                }
                
                // The button index is position + 3, so the hotline row logs 3 and the home row
                // logs 4. Any position other than 0 is labelled as the home button.
                new PointEventBuilder().setEventName(RouteCollecter.Event.ModuleClick.getName()).setCurrentPage(RouteCollecter.PageName.SuperFreeGuidePage.getName())
                .setButtonName(position==0?"联系客服":"回到首页").setButtonIndex(Integer.toString(position+3)).setModuleName("顶部导航").build().send();
                
                popup.dismiss();
            }
        });
        
        // The adapter calls getMenuItems again for every count, item and view request. Each call
        // builds a fresh two-entry list, so nothing is cached between calls.
        ls.setAdapter(new BaseAdapter()
        {
            
            @Override
            public View getView(int position, View view, ViewGroup parent)
            {
                if (view == null)
                {
                    view = LayoutInflater.from(HolidaySuperFreeGuideListActivity.this).inflate(R.layout.route_popup_item, null);
                }
                ImageView iv = (ImageView) view.findViewById(R.id.popup_img);
                TextView tv = (TextView) view.findViewById(R.id.popup_txt);
                // The "img" value is a drawable resource id boxed as Integer, which is why the
                // cast is needed.
                iv.setBackgroundResource((Integer) getMenuItems().get(position).get("img"));
                tv.setText(getMenuItems().get(position).get("title").toString());
                return view;
            }
            
            @Override
            public long getItemId(int position)
            {
                return position;
            }
            
            @Override
            public Object getItem(int position)
            {
                return getMenuItems().get(position);
            }
            
            @Override
            public int getCount()
            {
                return getMenuItems().size();
            }
        });
        
        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup, or the back key, dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setContentView(contentView);
        popup.showAsDropDown(actionBar.showMenuOne(), 0, DisplayUtils.dpToPx(2));
       
    }
    
    /**
     * 显示拨打电话
     */
    public void showHotlinePopup()
    {
        if (hotlinePopup == null)
        {
            // An anonymous BasePopup whose createView inflates the phone-order layout, hides the
            // product id and tip views, and wires up the two buttons.
            hotlinePopup = new BasePopup(this)
            {
                @SuppressWarnings("unused")
                private TextView productIdView = null;
                private TextView confirmView = null;
                private TextView cancelView = null;
                private TextView tipView = null;
                
                @Override
                public View createView()
                {
                    View view = inflater.inflate(R.layout.holiday_submint_phone_order_popupwindow_layout, null);
                    productIdView = (TextView) view.findViewById(R.id.product_id);
                    productIdView.setVisibility(TextView.GONE);
                    tipView = (TextView) view.findViewById(R.id.product_tip);
                    tipView.setVisibility(TextView.GONE);
                    
                    
                    confirmView = (TextView) view.findViewById(R.id.confirm);
                    confirmView.setText("拨打 12345678 (免长话费)");
                    confirmView.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            // Hands the number to DisplayUtils.callPhone, then closes the dialog.
                            // The same number is also shown in the confirm label.
                            DisplayUtils.callPhone(HolidaySuperFreeGuideListActivity.this, "12345678");
                            
                            hotlinePopup.dismiss();
                          
                        }
                    });
                    
                    cancelView = (TextView) view.findViewById(R.id.cancel);
                    cancelView.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            
                            hotlinePopup.dismiss();
                           
                        }
                    });
                    return view;
                }
            };
        }
        
            // Runs on every call, so a reused dialog is shown again from the bottom of the
            // window's decor view.
            hotlinePopup.showAtBottom(getWindow().getDecorView());
        
    }
    
    /**
     * 顶部菜单数据源获取
     */
    protected List<Map<String, Object>> getMenuItems()
    {
        List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();
        Map<String, Object> helpMap = new HashMap<String, Object>();
        helpMap.put("title", "联系客服");
        helpMap.put("img", R.drawable.comm_pop_telephone);
        menuItems.add(helpMap);
        
        Map<String, Object> touristGuideMap = new HashMap<String, Object>();
        touristGuideMap.put("title", "回到首页");
        touristGuideMap.put("img", R.drawable.comm_pop_back_main);
        menuItems.add(touristGuideMap);
        return menuItems;
    }
    
    /**
     * 初始化界面
     */
    private void initViews()
    {
        // Looks up an existing fragment first so that an activity recreated by the system does not
        // add a second list fragment into the same container.
        guideListFragment = (HolidaySuperFreeGuideListFragment) getSupportFragmentManager().findFragmentById(R.id.guide_list);
        if (guideListFragment == null)
        {
            guideListFragment = new HolidaySuperFreeGuideListFragment();
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of losing this transaction on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.guide_list, guideListFragment).commitAllowingStateLoss();
        }
        
        daysFilterBtn = (TextView)findViewById(R.id.choice_btn1);
        themeFilterBtn = (TextView)findViewById(R.id.choice_btn2);
        
        daysFilterBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Highlights the tapped button and resets the other one. resetFilterStyles later
                // greys both out when the popup closes.
                daysFilterBtn.setTextColor(ContextCompat.getColor(HolidaySuperFreeGuideListActivity.this, R.color.color_d30775));
                daysFilterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_select_city_arrow, 0);
                
                themeFilterBtn.setTextColor(ContextCompat.getColor(HolidaySuperFreeGuideListActivity.this, R.color.color_666666));
                themeFilterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                // Tab 1 uses the short SearchFilterCommonView constructor. The passed view and
                // popup are null until they have been cached.
                showFilterPopup(daysFilterView, daysPopup, (java.util.ArrayList<RopGroupbuyQueryConditions>) daysConditions,1,false,1);
                
            }
        });
        
        
        themeFilterBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                themeFilterBtn.setTextColor(ContextCompat.getColor(HolidaySuperFreeGuideListActivity.this, R.color.color_d30775));
                themeFilterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_select_city_arrow, 0);
                
                daysFilterBtn.setTextColor(ContextCompat.getColor(HolidaySuperFreeGuideListActivity.this, R.color.color_666666));
                daysFilterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                // Tab 2 passes isAll false and filter tag 3 to the long constructor. The tab
                // number also decides which field its popup result updates.
                showFilterPopup(themeFilterView, themePopup, (java.util.ArrayList<RopGroupbuyQueryConditions>) themeConditions,2,false,3);
                
            }
        });
        
        
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               // Retries with the current routeDays and tagNames, so a failed filtered request is
               // repeated with the same filters.
               loadData();
            }
        });
        
        noDataText = (TextView) findViewById(R.id.no_data_txt);
        
        popLine = findViewById(R.id.pop_line);
        popLine.setVisibility(View.INVISIBLE);
        
        // Both lists start empty. Before the first successful load, opening a filter shows no
        // options and caches nothing.
        daysConditions = new ArrayList<RopGroupbuyQueryConditions>();
        themeConditions = new ArrayList<RopGroupbuyQueryConditions>();
        
    }
    
    /**
     * filterView and popup are local copies of the caller's fields. New instances are written back
     * only when list is non-empty, and the tab number picks the field pair. A second call on a
     * shown popup dismisses it, so each button acts as a toggle.
     */
    private void showFilterPopup(SearchFilterCommonView filterView, PopupWindow popup, ArrayList<RopGroupbuyQueryConditions> list,final int tabPosition, boolean isAll, int filterTag)
    {
        
        popLine.setVisibility(View.VISIBLE);
        
        if (filterView == null)
        {
            // Both branches anchor the filter on daysFilterBtn. Only tab 1 uses the constructor
            // without isAll and filterTag.
            if (tabPosition != 1)
            {
            
                filterView = new SearchFilterCommonView(this, daysFilterBtn, isAll, filterTag)
                {
                    
                    @Override
                    public void onFilterClosed()
                    {
                        resetFilterStyles();
                    }
                    
                };
            }
            else
            {
                filterView = new SearchFilterCommonView(this, daysFilterBtn)
                {
                    
                    @Override
                    public void onFilterClosed()
                    {
                        resetFilterStyles();
                    }
                    
                };
            }
            
            // The filter view gets the live condition list and an empty starting selection.
            filterView.setConditions(list, new RopGroupbuyQueryConditionsProd[0]);
            
            // A final copy is needed because the parameter is reassigned above and the anonymous
            // listener below can only capture final locals.
            final SearchFilterCommonView captured = filterView;
            
            
            // Runs on each dismiss, whether by outside tap, back key or toggle. It turns the
            // selection into routeDays or tagNames, logs the filter, reloads, and restores the
            // button styles.
            filterView.setDismissListener(new PopupWindow.OnDismissListener()
            {
                
                @Override
                public void onDismiss()
                {
                    
                    captured.getSelectedProds();
                    
                    if (tabPosition==1&&CollectionUtils.isEmpty((Collection) captured.getSelectedProds())){
                        routeDays="-1";
                    }
                    
                    Map<String,Object> params = new HashMap<String,Object>();
                      if (CollectionUtils.isNotEmpty(captured.getSelectedProds()))
                      {
                          for (RopGroupbuyQueryConditionsProd prod : captured.getSelectedProds())
                          {
                              // Codes have the form "key=value", as loadData rewrites them. For
                              // example, "routeDays=3" splits into ["routeDays","3"] and sets
                              // routeDays to "3". A code with no value after "=" splits into fewer
                              // than two parts and is skipped.
                              if (prod.getCode().contains("tagNames")&&prod.getCode().split("=").length>=2){
                                  tagNames=prod.getCode().split("=")[1];
                              }else if (prod.getCode().contains("routeDays")&&prod.getCode().split("=").length>=2){
                                   routeDays=prod.getCode().split("=")[1];
                              }else if (tabPosition==1&&StringUtils.isEmpty(prod.getCode())){
                                   routeDays="-1";
                              }
                          }
                      }else{
                          if (tabPosition==1){
                              routeDays="-1";
                          }else if (tabPosition==2){
                              tagNames="";
                          }
                      }
                    
                    // The analytics params hold only active filters. With routeDays "-1" and
                    // tagNames "", the event is sent with an empty map.
                    if (StringUtils.isNotEmpty(tagNames)){
                        params.put("theme", tagNames);
                    }
                    if (StringUtils.isNotEmpty(routeDays)&&!routeDays.equals("-1")){
                        params.put("days",routeDays);
                    }
                    
                    StatisticFacade.logEventWithParams(null, "click", "3tqxxsh3", "filter", params);
                    
                    
                    // The filters apply as soon as the popup closes, with no separate confirm step
                    // in this class.
                    loadData();
                    resetFilterStyles();
                    
                }
            });
            
        }
        
        filterView.updateCountView(-1);
        
        // Full-screen, focusable and outside-touchable, so a tap outside the filter content closes
        // it and fires the dismiss listener above.
        if (popup == null)
        {
            popup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setAnimationStyle(R.style.AnimBottom);
            // The resize input mode makes the popup shrink, rather than be covered, when the soft
            // keyboard opens inside the filter.
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            filterView.setPopupWindow(popup);
        }
        
        // Caching waits until options exist. A view built from an empty list is dropped, so a
        // later tap can build one with the loaded conditions.
        if (list != null && list.size() > 0)
        {
            
            switch (tabPosition)
            {
                
                case 1:
                    daysFilterView = filterView;
                    daysPopup = popup;
                    break;
                case 2:
                    themeFilterView = filterView;
                    themePopup = popup;
                    break;
                
                default:
                break;
            }
        }
        
        if (popup.isShowing())
        {
            popup.dismiss();
        }
        else
        {
            // Opens below popLine, which was made visible at the top of this method.
            filterView.showPopup(popLine);
        }
        
        
    }
    
    
    /**
     * 加载数据
     */
    private void loadData() {
        // Hides the empty-result text and shows the spinner on every call, including retries and
        // filter changes.
        noDataText.setVisibility(View.GONE);
        loadingLayout.showLoading();
        ApiCallback callback = new ApiCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                TravelRecommendMode mode = JsonUtils.fromJson(response, TravelRecommendMode.class);
                // A parse that yields null, or a response without data, counts as a network error
                // rather than an empty result.
                if (mode != null && mode.getData()!=null)
                {
                   
                        // The conditions are refreshed only when at least one recommendation came
                        // back. An empty result keeps the previous filter options.
                        if (mode.getData()!=null && mode.getData().getTravelRecommends() != null && mode.getData().getTravelRecommends().size() > 0)
                        {
                            
                            guideListFragment.loadGuideList(mode.getData().getTravelRecommends(), "3tqxxsh3");
                            
                            loadingLayout.hideLoading();
                            
                            // Clears the shared lists in place so that cached filter views and the
                            // click handlers keep pointing at the same instances.
                            daysConditions.clear();
                            themeConditions.clear();
                     
                            conditions = mode.getData().getConditions();
                            for (RopGroupbuyQueryConditions condition:conditions){
                                if ("出行天数".equals(condition.getConditionsType())){
                                   
                                        if (CollectionUtils.isNotEmpty(condition.getConditionsList())){
                                            for (RopGroupbuyQueryConditionsProd p:condition.getConditionsList()){
                                                // The "-1" days code becomes an empty code. It then
                                                // matches neither key, and selected it sets routeDays to "-1".
                                                if ("-1".equals(p.getCode())){
                                                    p.setCode("");
                                                }else if (!p.getCode().contains("=")){
                                                    p.setCode("routeDays="+p.getCode());
                                                }
                                            }
                                        }
                                        daysConditions.add(condition);
                                        
                                }else if ("行程主题".equals(condition.getConditionsType())){
                                    if (CollectionUtils.isNotEmpty(condition.getConditionsList())){
                                        for (RopGroupbuyQueryConditionsProd p:condition.getConditionsList()){
                                            // Theme codes get the tagNames prefix, so the dismiss
                                            // listener can tell them apart from day codes by their
                                            // content.
                                            if (!p.getCode().contains("=")){
                                                p.setCode("tagNames="+p.getCode());
                                            }
                                        }
                                    }
                                    themeConditions.add(condition);
                                }
                                
                            }
                            
                        
                        }
                        else
                        {
                            loadingLayout.hideLoading();
                            noDataText.setVisibility(View.VISIBLE);
                            // Shown when the call succeeds but returns no recommendations, for
                            // example after a narrow filter. The guide list keeps its previous
                            // content.
                            noDataText.setText("没有查到合适的玩法推荐，请重新选择");
                        }
                    }
                    
                    
                
                else
                {
                    loadingLayout.showNetworkError((Throwable) null);
                }
            }
            
            @Override
            public void onIntercept()
            {
                // An intercepted response only stops the spinner. No error or empty message is
                // shown.
                loadingLayout.hideLoading();
            }
            
            @Override
            public void onFailure(int errorCode, Throwable error)
            {
                loadingLayout.showNetworkError((Throwable) null);
            }
        };
        
        
        // The city is read from the launching intent on every call. Without it, the request
        // carries only the filter parameters.
        arrivalCityCode = getIntent().getStringExtra("arrivalCityCode");
        
        HttpRequestParams httpParams = new HttpRequestParams();
        if (!StringUtils.isEmpty(arrivalCityCode)){
            httpParams.addParam("arrivalCityCode", arrivalCityCode);
        }
      
        if (!StringUtils.isEmpty(tagNames))
        {
            // Sent as an array parameter: a value such as "a,b" becomes two tagNames entries. A
            // single value gives a one-item array.
            httpParams.addArrayParam("tagNames", tagNames.split(","));
        }
        if (!StringUtils.isEmpty(routeDays))
        {
            // A routeDays of "-1" is non-empty, so it is sent as ["-1"], while the analytics code
            // leaves it out.
            httpParams.addArrayParam("routeDays", routeDays.split(","));
        }
  
        ApiProvider.request(this, RouteUrls.HOLIDAY_SUPER_FREE_GET_TRAVEL_RECOMMENDS_LIST, httpParams, callback);
    
        
    }

    /**
     * 恢复filter样式
     */
    private void resetFilterStyles() {
        // Returns both buttons to the grey, down-arrow style and hides the anchor line. It runs
        // when the filter reports it has closed and after each dismiss.
        daysFilterBtn.setTextColor(ContextCompat.getColor(HolidaySuperFreeGuideListActivity.this, R.color.color_666666));
        daysFilterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
        themeFilterBtn.setTextColor(ContextCompat.getColor(HolidaySuperFreeGuideListActivity.this, R.color.color_666666));
        themeFilterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
        popLine.setVisibility(View.INVISIBLE);
    }
 @Override
 public void onResume()
 {
     super.onResume();
     // Logs a page-view event each time the activity comes back to the foreground, not only when
     // it is first created.
     StatisticFacade.logEvent(null, "forward", "3tqxxsh3");
 }

}
