/*
 * Shows a visa search screen with three panels: a fixed grid of popular destination titles, a list
 * of stored history names while the box is empty, and a list filtered from the bundled
 * country.json asset while the user types. onViewCreated builds the lists first and the search bar
 * second. Setting the initial keyword in the bar fires the text watcher, and the watcher touches
 * the list, the empty view and the hot container. The watcher switches the bar buttons and panels,
 * then calls updateSuggestions, which either reloads history or filters the cached country map
 * into the shared suggestAdapter. Taps on grid cells and list rows are passed to
 * VisaSearchController.
 */
package com.alsaria.search.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.search.R;
import com.alsaria.search.SearchServiceImpl;
import com.alsaria.search.helper.VisaSearchController;
import com.alsaria.search.adapter.AutoAdapter;
import com.alsaria.search.adapter.holiday.HolidayNearbyCityAdapter;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.view.ActionBarViewSearch;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VisaSearchFragment extends LvmmBaseFragment implements View.OnTouchListener {

  private EditText searchEditText;
  private View noDataView;
  private View grayView;
  private TextView searchHistoryTitle;
  private ListView searchList;
  private View hotSearchContainer;
  private ActionBarViewSearch actionBar;

  /**
   * Parsed country.json mapping, cached by loadCountryMap; the typed text is matched against both
   * keys and values, but only values are listed.
   */
  private Map<String, String> countryNames;
  private AutoAdapter<String> suggestAdapter;
  private VisaSearchController searchHelper;
  /**
   * Initial text from the "keyword" argument; when it is non-empty, the hot grid starts hidden,
   * history is not loaded up front and the search bar opens with this text.
   */
  private String keyword;
  private VoiceDialog dialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no arguments the keyword stays null and the fragment opens without an initial search
    // term.
    if (getArguments() == null) {
      return;
    }
    keyword = getArguments().getString("keyword");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.visa_search_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // initViews must run before initActionBar, because putting the keyword into the edit text
    // there triggers the watcher, which uses searchList, noDataView and hotSearchContainer set up
    // in initViews.
    initViews(view);
    initActionBar(view);
  }

  private void initViews(View rootView){
    // Any drag on the scroll container hides the soft keyboard through onTouch.
    rootView.findViewById(R.id.sv_visa_search).setOnTouchListener(this);
    hotSearchContainer = rootView.findViewById(R.id.hotSearchLayout);

    GridView hotCitysNearby = (GridView) rootView.findViewById(R.id.hot_search_view);
    grayView = rootView.findViewById(R.id.grayView);

    HolidayNearbyCityAdapter adapter = new HolidayNearbyCityAdapter(activity);
    adapter.setCities(getHotCountries());
    hotCitysNearby.setAdapter(adapter);
    hotCitysNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CrumbInfoModel.Info info = (CrumbInfoModel.Info) parent.getAdapter().getItem(position);
        // Grid cells hold Info objects whose title is the search term; searchHelper is assigned
        // later in initActionBar, which runs within the same onViewCreated call.
        searchHelper.searchKeyword(info.getTitle());
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
      }
    });

    searchList = (ListView) rootView.findViewById(R.id.search_list);
    searchList.addFooterView(new View(activity));
    noDataView = rootView.findViewById(R.id.nodata_hite);
    searchHistoryTitle = (TextView) rootView.findViewById(R.id.search_history_title);

    // getSuggestAdapter creates the adapter here, so suggestAdapter is non-null for every later
    // setItems call in this class.
    searchList.setAdapter(getSuggestAdapter());

    searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        searchHelper.applySuggestion(suggestAdapter, position, searchEditText);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
      }
    });
    hotSearchContainer.setVisibility(StringUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);

    if (StringUtils.isEmpty(keyword)) {
      // History is loaded here only without an initial keyword; with one, the watcher fired by
      // setText fills the list with country matches instead.
      loadHistorySuggestions();
    }
  }

  private List<CrumbInfoModel.Info> getHotCountries(){
    List<CrumbInfoModel.Info> infoList = new ArrayList<>();
    // Fixed titles shown in the popular grid in this order; each title is exactly what a tap on
    // that cell searches for.
    String[] strings = new String[]{"泰国", "日本","韩国", "美国", "澳大利亚", "法国"};
    for (String s : strings) {
      CrumbInfoModel.Info info = new CrumbInfoModel.Info();
      info.setTitle(s);
      infoList.add(info);
    }
    return infoList;
  }

  /**
   * Creates one adapter lazily and returns the same instance afterwards; the anonymous subclass
   * uses each string as both the item name and the label.
   */
  public AutoAdapter<String> getSuggestAdapter(){
    if (suggestAdapter != null) {
      return suggestAdapter;
    }
    suggestAdapter = new AutoAdapter<String>(activity) {
      @Override
      public String getItemName(int pos) {
        return getItem(pos);
      }
      @Override
      public SpannableStringBuilder getItemLabel(int pos) {
        return new SpannableStringBuilder(getItem(pos));
      }

      @Override
      public void resetItemView(TextView tv, int pos) {
        // Resets a row to a white background with no text.
        tv.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        tv.setText("");
      }
    };
    return suggestAdapter;
  }

  private void loadHistorySuggestions(){
    SearchServiceImpl searchService = new SearchServiceImpl();
    // Reads stored entries for the "from_visa" source; only their names are passed to the list.
    List<RopRouteAutoCompleteResponse.RopAutoCompleteBean> autoCompleteBeans = searchService.getCityBeans(activity, "from_visa", true);
    List<String> localBeans = new ArrayList<>();
    if (autoCompleteBeans != null && autoCompleteBeans.size() > 0) {
      for (RopRouteAutoCompleteResponse.RopAutoCompleteBean autoCompleteBean : autoCompleteBeans) {
        String value = autoCompleteBean.getName();
        localBeans.add(value);
      }
    }
    // With nothing stored the adapter gets an empty list, and the history title and gray divider
    // are then hidden.
    suggestAdapter.setItems(localBeans);
    setSuggestVisibility(localBeans.isEmpty() ? View.GONE : View.VISIBLE);
  }

  /**
   * Shows or hides the history title and gray divider together; the list's own visibility is not
   * changed here.
   */
  public void setSuggestVisibility( int visibility) {
    searchHistoryTitle.setVisibility(visibility);
    grayView.setVisibility(visibility);
  }

  private void initActionBar(View rootView){
    // The host's own action bar is hidden because the layout carries its own search bar.
    if (activity instanceof LvmmBaseActivity) {
      ActionBar bar = ((LvmmBaseActivity) activity).getSupportActionBar();
      if (bar != null) {
        bar.hide();
      }
    }
    actionBar = rootView.findViewById(R.id.v5_search_actionbar);
    actionBar.getBarIcon().setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // The back icon finishes the host activity, then hides the keyboard.
        activity.finish();
        DisplayUtils.hideKeyboard(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    searchEditText = actionBar.getSearchEdit();
    searchEditText.clearFocus();
    // The watcher is attached before the setText below, so an initial keyword immediately runs the
    // non-empty branch and loads country matches.
    searchEditText.addTextChangedListener(createTextWatcher());
    searchEditText.setFocusable(true);
    searchEditText.setHint(activity.getString(R.string.holiday_search));

    if (!StringUtils.isEmpty(keyword)) {
      searchEditText.setText(keyword);
      searchEditText.setSelection(keyword.length());
    }

    // Assigned only here, so the grid and list item listeners from initViews and showSearchDialog
    // all depend on initActionBar having run.
    searchHelper = new VisaSearchController(this);
    searchHelper.clearText(searchEditText);
    actionBar.hideVoice(false);
    actionBar.getCancelView().setVisibility(View.GONE);
    actionBar.getDeleteView().setOnClickListener(createClearListener());
    actionBar.getVoiceView().setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        showSearchDialog(rootView);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }
  /**
   * Takes the voice dialog from searchHelper, shows it, then attaches an anonymous listener whose
   * body is empty.
   */
  public void showSearchDialog(View rootView) {
    dialog = searchHelper.getDialog();
    dialog.show();
    dialog.setListener(new VoiceDialog.VoiceDialogListener(){});
  }

  private View.OnClickListener createClearListener(){
    return new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Detaching the empty view keeps the no-data hint hidden while the box is blank; the
        // watcher attaches it again once text is typed.
        if (searchList.getEmptyView() != null) {
          searchList.getEmptyView().setVisibility(View.GONE);
          searchList.setEmptyView(null);
        }
        searchEditText.clearFocus();
        // Setting empty text also fires the watcher, which restores the hot grid and reloads
        // history.
        searchEditText.setText("");
        actionBar.setDeleteVisible(false);
        actionBar.hideVoice(true);
        actionBar.updateVisibility();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    };
  }

  private TextWatcher createTextWatcher(){
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This local keyword shadows the field and is read back trimmed, so input made only of
        // spaces takes the empty branch.
        String keyword = searchEditText.getText().toString().trim();

        if (StringUtils.isEmpty(keyword)) {
          if (searchList.getEmptyView() != null) {
            searchList.getEmptyView().setVisibility(View.GONE);
            searchList.setEmptyView(null);
          }
          actionBar.setDeleteVisible(false);
          actionBar.hideVoice(true);
          actionBar.updateVisibility();
          setSuggestVisibility(View.VISIBLE);
        } else {
          // While text is present, an empty suggestion list shows noDataView; the hot grid and the
          // history title are hidden.
          searchList.setEmptyView(noDataView);
          actionBar.setDeleteVisible(true);
          actionBar.hideVoice(false);
          actionBar.updateVisibility();
          hotSearchContainer.setVisibility(View.GONE);
          setSuggestVisibility(View.GONE);
        }
        updateSuggestions(keyword);
        // Every text change reports the "from_visa" entry source, including the changes caused by
        // an initial keyword or by clearing.
        SearchEventTracker.trackEntrySourceAlt(getContext(), "from_visa");
      }
      @Override
      public void afterTextChanged(Editable s) {
      }

    };
  }

  /**
   * Empty text restores the hot grid and the history list; any other text filters the country map.
   */
  private void updateSuggestions(String keyword) {
    if (StringUtils.isEmpty(keyword)) {
      hotSearchContainer.setVisibility(View.VISIBLE);
      loadHistorySuggestions();
    } else {
      // 根据关键字动态更新
      countryNames = loadCountryMap();
      if (countryNames == null) {
        AppToast.showLong(activity, "载入资源失败");
        return;
      }
      List<String> localBeans = new ArrayList<>();
      for (Map.Entry<String,String> entry : countryNames.entrySet()) {
        // Matches a substring on either side of each entry but lists the value; typed text found
        // in three entries gives three values, in map iteration order.
        if (entry.getKey().contains(keyword) || entry.getValue().contains(keyword)) {
          localBeans.add(entry.getValue());
        }
      }
      if(localBeans.isEmpty()){
        // When nothing matches, the typed text itself becomes the only row, so the list is never
        // empty while text is present.
        localBeans.add(keyword);
      }
      suggestAdapter.setItems(localBeans);
    }

  }

  private Map<String,String> loadCountryMap(){
    // A cached map is reused only when it is non-empty; an empty parse result is read from assets
    // again on each call.
    if (countryNames != null && !countryNames.isEmpty()) {
      return countryNames;
    }
    InputStream is = null;
    BufferedReader br = null;
    try {
      //获取AssetManager
      AssetManager am = getResources().getAssets();
      //打开输入流
      is = am.open("country.json");
      Reader reder = new InputStreamReader(is);
      br = new BufferedReader(reder);
      String line = "";
      String data = "";
      // Lines are joined without separators, which keeps the JSON valid because line breaks can
      // only fall as whitespace between tokens.
      while ((line = br.readLine()) != null) {
        data += line;
      }
      Type type = new TypeToken<Map<String, String>>() {}.getType();
      countryNames = (Map<String, String>) JsonUtils.fromJsonType(data, type);
      return countryNames;
    } catch (Exception e) {
      // Any read or parse error falls through to return null after both streams are closed in
      // finally.
      e.printStackTrace();
    } finally {
      FileUtils.closeQuietly(br);
      FileUtils.closeQuietly(is);
    }
    return null;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch(event.getAction()){
      case MotionEvent.ACTION_MOVE:
        DisplayUtils.hideKeyboard(activity);
        break;
      default:
        break;
    }

    // Returning false leaves the event unconsumed, so the scroll view still scrolls.
    return false;
  }
}
