/*
 * A destination city picker. It places a search bar in the host activity's action bar, shows
 * domestic and overseas tabs, and requests the first city list on creation. onCreateView saves the
 * previous custom action bar view and its show-custom flag, and onDetach puts both back.
 * searchCity filters the city list that belongs to the selected tab, while addLocationCity and
 * addHotCities prepend extra entries marked through their pinyin field, a mark that searchCity
 * uses to skip the location entry. A result for request code 3 is passed back to the activity with
 * result code 1, and the activity then finishes.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alsaria.util.LogUtil;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.HolidayOutsetCityAdapter;
import com.tellevio.android.adapter.HolidaySearchCityAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.model.HolidayCityItem;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.SideBar;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class HolidayDestinationFragment extends BaseFragment
{
  Bundle arguments;
  ListView cityListView;
  Context context;
  private boolean displayCustomFlag;
  Button domesticTabButton;
  LinkedList<HolidayCityItem> domesticCities;
  private ListView hotCityListView;
  String locationCityName;
  LoadingLayout1 loadingLayout;
  HolidayOutsetCityAdapter outsetCityAdapter;
  LinkedList<HolidayCityItem> overseasCities;
  Button overseasTabButton;
  private View rootView;
  EditText searchEditText;
  LinearLayout searchLayout;
  ListView searchResultListView;
  private SideBar sideBar;
  /**
   * Set to true when the overseas list is requested.
   */
  boolean showingOverseas;
  /**
   * The active tab button; searchCity compares it by identity with overseasTabButton to choose
   * which list to search.
   */
  View selectedTab;
  private View actionBarCustomView;
  View.OnClickListener tabClickListener = new TabButtonClickListener(this);
  TextWatcher searchTextWatcher = new SearchTextWatcher(this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    LogUtil.print("destination requestCode is:" + requestCode + " resultCode is:" + resultCode);
    // Only request code 3 is handled, forwarding its data with result code 1 and finishing the
    // activity; every other code does nothing.
    switch (requestCode)
    {
    default:
      break;
    case 3:
      getActivity().setResult(1, data);
      getActivity().finish();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.context = getActivity();
    // Null when the last location has no city; addLocationCity then adds no location entry.
    this.locationCityName = LvmmBusiness.getLastLocationInfo(getActivity()).getCity();

    this.arguments = getArguments();
    View searchBarView = inflater.inflate(2130903266, null, false);
    ActionBarView actionBarView = new ActionBarView((BaseFragMentActivity)getActivity(), false);
    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -1);
    actionBarView.getContentLayout().addView(searchBarView, contentParams);
    actionBarView.setup();

    this.searchEditText = ((EditText)searchBarView.findViewById(2131100861));
    this.searchEditText.setHint(2131427599);
    // The field does not take focus, so a tap goes to SearchClickListener instead of starting text
    // entry.
    this.searchEditText.setFocusable(false);
    this.searchEditText.setOnClickListener(new SearchClickListener(this));
    searchBarView.findViewById(2131100862).setOnClickListener(new CancelSearchClickListener(this));
    ActionBar.LayoutParams customViewParams = new ActionBar.LayoutParams(-1, -1);
    ActionBar actionBar = ((BaseFragMentActivity)getActivity()).getSupportActionBar();
    // The previous custom view and the DISPLAY_SHOW_CUSTOM state are saved here so that onDetach
    // can restore them.
    this.actionBarCustomView = actionBar.getCustomView();
    this.displayCustomFlag = (actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
    ((BaseFragMentActivity)getActivity()).getSupportActionBar().setCustomView(actionBarView, customViewParams);

    this.rootView = inflater.inflate(2130903132, container, false);

    this.domesticTabButton = ((Button)this.rootView.findViewById(2131100121));
    this.overseasTabButton = ((Button)this.rootView.findViewById(2131100122));
    this.domesticTabButton.setOnClickListener(this.tabClickListener);
    this.overseasTabButton.setOnClickListener(this.tabClickListener);
    // The domestic tab starts selected.
    this.selectedTab = this.domesticTabButton;
    updateTabButtons((Button) this.selectedTab);

    this.cityListView = ((ListView)this.rootView.findViewById(2131100124));
    this.hotCityListView = ((ListView)this.rootView.findViewById(2131100125));
    this.searchResultListView = ((ListView)this.rootView.findViewById(2131100127));
    this.sideBar = ((SideBar)this.rootView.findViewById(2131100128));
    this.searchLayout = ((LinearLayout)this.rootView.findViewById(2131100126));
    TextView locationTextView = (TextView)this.rootView.findViewById(2131100123);
    this.loadingLayout = ((LoadingLayout1)this.rootView.findViewById(2131099723));
    if (this.locationCityName != null)
    {
      // The location label is hidden whenever a location city is known.
      locationTextView.setVisibility(View.GONE);
    }

    this.cityListView.setOnItemClickListener(new DomesticCityItemClickListener(this));
    this.searchResultListView.setOnItemClickListener(new SearchResultItemClickListener(this));
    this.sideBar.setListView(this.cityListView);

    // First city-list request; its response is handled by InternalCitiesCallback, and
    // requestOverseasCities uses OverseasCitiesCallback.
    this.loadingLayout.requestWithUrl("http://api3g.travelapp.example/clutter/router/rest.do?method=api.com.recommend.getInternalDestRecommendCities", null, new InternalCitiesCallback(this));

    return this.rootView;
  }

  @Override
  public void onDetach()
  {
    SherlockFragmentActivity activity = (SherlockFragmentActivity)getActivity();
    activity.getSupportActionBar().setCustomView(this.actionBarCustomView);
    activity.getSupportActionBar().setDisplayShowCustomEnabled(this.displayCustomFlag);

    super.onDetach();
  }

  /**
   * Each button gets one color pair when it is the given button and the swapped pair otherwise, so
   * exactly one tab is highlighted when the argument is one of the two buttons.
   */
  final void updateTabButtons(Button button)
  {
    if (button.getId() == 2131100121) {
      this.domesticTabButton.setBackgroundColor(getResources().getColor(2131230972));
      this.domesticTabButton.setTextColor(getResources().getColor(2131230763));
    } else {
      this.domesticTabButton.setBackgroundColor(getResources().getColor(2131230763));
      this.domesticTabButton.setTextColor(getResources().getColor(2131230972));
    }
    if (button.getId() == 2131100122) {
      this.overseasTabButton.setBackgroundColor(getResources().getColor(2131230972));
      this.overseasTabButton.setTextColor(getResources().getColor(2131230763));
    } else {
      this.overseasTabButton.setBackgroundColor(getResources().getColor(2131230763));
      this.overseasTabButton.setTextColor(getResources().getColor(2131230972));
    }

    this.selectedTab = button;
  }

  // 在当前选中的国内或境外城市中按名称或拼音搜索
  void searchCity(String keyword)
  {
    // Uses the domestic list unless the overseas tab is selected; if the chosen list is null, the
    // previous search results stay in place.
    List<HolidayCityItem> cities = this.domesticCities;
    if (this.selectedTab == this.overseasTabButton) {
      cities = this.overseasCities;
    }
    if (cities != null)
    {
      List<HolidayCityItem> result = new ArrayList<HolidayCityItem>();
      for (int i = 0; i < cities.size(); i++)
      {
        HolidayCityItem item = cities.get(i);
        if (item != null)
        {
          String name = item.getName();
          String pinyin = item.getPinyin();
          // The keyword is checked against the name, or against the pinyin in all upper or all
          // lower case. Example: "sh" matches pinyin Shanghai through the lower-case form, but
          // "Sh" matches neither form. Items whose pinyin is 当前定位城市 are excluded.
          if (name != null && pinyin != null
              && (name.contains(keyword) || pinyin.toUpperCase(Locale.US).contains(keyword)
                  || pinyin.toLowerCase(Locale.US).contains(keyword))
              && !pinyin.equals("当前定位城市"))
          {
            // 去掉同名城市
            boolean duplicate = false;
            // A linear check by name keeps the first item with each name, so a hot-city copy at
            // the top and its original appear only once.
            for (int j = 0; j < result.size(); j++)
            {
              if (name.equals(result.get(j).getName()))
              {
                duplicate = true;
                break;
              }
            }
            if (!duplicate) {
              result.add(item);
            }
          }
        }
      }
      this.searchResultListView.setAdapter(new HolidaySearchCityAdapter(this.context, result));
    }
  }

  // 在列表最前面加入当前定位城市
  void addLocationCity(List<HolidayCityItem> list)
  {
    // The location entry takes the id of the first list city whose name contains, or is contained
    // in, the location name; with no match no id is set. Example: location 上海市 and list city 上海
    // give the id of 上海.
    if (list != null && this.locationCityName != null)
    {
      HolidayCityItem locationItem = new HolidayCityItem();
      locationItem.setName(this.locationCityName);
      locationItem.setPinyin("当前定位城市");
      for (int i = 0; i < list.size(); i++)
      {
        HolidayCityItem cityItem = list.get(i);
        String name = cityItem.getName();
        if (this.locationCityName != null && name != null
            && (this.locationCityName.contains(name) || name.contains(this.locationCityName)))
        {
          locationItem.setId(cityItem.getId());
          break;
        }
      }
      // Inserted at index 0, ahead of every entry, including any hot-city copies added before.
      list.add(0, locationItem);
    }
  }

  // 把热门城市复制一份放到列表最前面
  static void addHotCities(List<HolidayCityItem> list)
  {
    // Hot items are copied rather than moved, so each hot city appears twice: once at the top as a
    // copy with pinyin 热门出发城市, and once in its original place.
    List<HolidayCityItem> hotCities = new ArrayList<HolidayCityItem>();
    if (list != null && list.size() > 0)
    {
      for (int i = 0; i < list.size(); i++)
      {
        HolidayCityItem item = list.get(i);
        HolidayCityItem copy = new HolidayCityItem();
        copy.setId(item.getId());
        copy.setHot(item.isHot());
        copy.setName(item.getName());
        copy.setPinyin(item.getPinyin());
        copy.setSubName(item.getSubName());
        if (copy.isHot())
        {
          copy.setPinyin("热门出发城市");
          hotCities.add(copy);
        }
      }
      // The copies keep their original order and go in before every existing entry.
      list.addAll(0, hotCities);
    }
  }

  void updateCityList(LinkedList<HolidayCityItem> list)
  {
    // The adapter is created once; later calls hand it the new list, so both tabs show their
    // cities through the same adapter.
    if (this.outsetCityAdapter == null)
    {
      this.outsetCityAdapter = new HolidayOutsetCityAdapter(this.context, list);
      this.cityListView.setAdapter(this.outsetCityAdapter);
    }
    else
    {
      this.outsetCityAdapter.setCityList(list);
      this.outsetCityAdapter.notifyDataSetChanged();
    }
  }

  void requestOverseasCities()
  {
    this.showingOverseas = true;
    this.loadingLayout.requestWithUrl("http://api3g.travelapp.example/clutter/router/rest.do?method=api.com.recommend.getOverseasDestRecommendCities", null, new OverseasCitiesCallback(this));
  }
}
