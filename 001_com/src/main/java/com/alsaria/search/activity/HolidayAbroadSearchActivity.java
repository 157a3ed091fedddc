/*
 * Drives the outbound-holiday search screen: an action-bar search box, a search history block, and
 * a two-level hot-search panel loaded from CMS for the selected departure city. Typing non-empty
 * text swaps the scroll view for a SearchAssociateFragment fed with the keyword, and clearing the
 * text swaps back and redraws the history. Hot categories live in the parallel lists titles and
 * infoMaps; clicking a row fills hotSearchItems with that category's comma-separated keywords.
 * onResume rebuilds the action bar and, when the saved departure city differs, relocates and
 * reloads CMS data. Keyword chips and history entries open HolidayAbroadListActivity, and finish()
 * always returns the shown city name as result 19.
 */
package com.alsaria.search.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.holiday.RopRouteAutoCompleteResponse;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.fragment.SearchAssociateFragment;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.alsaria.search.util.SearchEventTracker;
import com.alsaria.search.util.SearchHistoryStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Target(path = "/search/HolidayAbroadSearchActivity")
public class HolidayAbroadSearchActivity extends LvmmBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Created in initActionBar, not initViews, so it is replaced on every onResume along with
     * clearIcon and stationNameView.
     */
    private EditText searchEdit;
    private RelativeLayout historyLayout;
    private TextView historyTitle;
    private TextView historyClearView;
    private FlowLayout historyItems;
    private ListView hotSearchList;
    private FlowLayout hotSearchItems;
    private TextView stationNameView;
    private ScrollView scrollView;
    private FrameLayout associateContainer;
    private ImageView clearIcon;
    private LayoutInflater inflater;

    /**
     * Receives associate queries from the text watcher; it is created in onCreate before the first
     * onResume attaches the watcher.
     */
    private SearchAssociateFragment associateFragment;

    private String keyword;
    private String lego;
    private String subChannel;
    private CitySelectedModel selectedCity;
    /**
     * Parallel to titles: entry i is a one-key map from titles[i] to its Info, so lookups are by
     * position and duplicate titles do not collide.
     */
    private List<Map<String, CrumbInfoModel.Info>> infoMaps;
    private List<String> titles;
    /**
     * Position of the highlighted hot-search category; the adapter paints this row white and the
     * others light grey.
     */
    private int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_abroad_search);
        // Must run before initViews and loadCmsInfo because it creates titles, infoMaps and
        // selectedCity, which they use.
        initParams();
        // 初始化各个控件
        initViews();

        // Called after initViews, which supplies the inflater and list views that later callbacks
        // use; the search box itself only exists after onResume.
        addAssociateFragment();

        loadCmsInfo();
        // 加载搜索历史
        refreshHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();

        // Compares the stored departure city with the loaded selection; on a mismatch the station
        // is queried again, which in turn reloads the CMS categories.
        String outsetCity = SharedPrefsUtil.getStringValue(this, "outsetCityCjy");
        if (!StringUtils.isEmpty(outsetCity) && !outsetCity.equals(selectedCity.getName())) {
            locateCity(outsetCity, true);
            // Set after initActionBar, which has just written the old selectedCity name into this
            // view.
            stationNameView.setText(outsetCity);
        }
    }

    private void initParams() {
        // All launch options arrive inside a nested Bundle under the extra "bundle"; without it
        // keyword, lego and subChannel stay null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            keyword = bundle.getString("keyword");
            lego = bundle.getString("lego");
            subChannel = bundle.getString("subChannel");
            boolean fromYuyin = bundle.getBoolean("from_yuyin");
            if (fromYuyin) {
                showVoiceDialog();
            }
        }

        infoMaps = new ArrayList<>();
        titles = new ArrayList<>();

        // "CJY" selects which stored city choice to read; the same type is passed to the city
        // picker and the station query.
        selectedCity = LocationStore.loadCitySelection(this, "CJY");
    }

    private void showVoiceDialog() {
        String topText = getResources().getString(R.string.voice_holiday_abroad_top);
        String bottomText = getResources().getString(R.string.voice_holiday_abroad_bottom);
        com.alsaria.android.foundation.uikit.dialog.VoiceDialog dialog = new com.alsaria.android.foundation.uikit.dialog.VoiceDialog(this, R.style.voiceDialogTheme, topText, bottomText);
        dialog.show();

        // The listener overrides nothing, so voice results are handled entirely by VoiceDialog's
        // own defaults.
        dialog.setListener(new com.alsaria.android.foundation.uikit.dialog.VoiceDialog.VoiceDialogListener() {
        });
    }

    /**
     * Places the caret after the prefilled text and requests focus even when there is no keyword,
     * so the box is ready for typing.
     */
    private void fillSearchText(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
        }
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);

//        用来触摸隐藏键盘
        scrollView = (ScrollView) findViewById(R.id.sv_abroad_search);
        // The touch listener only hides the keyboard on drag and never consumes the event, so
        // scrolling still works.
        scrollView.setOnTouchListener(this);

        historyTitle = (TextView) findViewById(R.id.history_record_title);
        historyClearView = (TextView) findViewById(R.id.history_clear);
        historyItems = (FlowLayout) findViewById(R.id.history_item);
        hotSearchItems = (FlowLayout) findViewById(R.id.hot_search_item);
        hotSearchList = (ListView) findViewById(R.id.hot_search_list);
        associateContainer = (FrameLayout) findViewById(R.id.search_associate);
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);

//        触摸隐藏键盘
        hotSearchItems.setOnTouchListener(this);
        hotSearchList.setOnTouchListener(this);

        // Dividers are 1 px in #dddddd; with footer dividers enabled a line also appears under the
        // last category.
        hotSearchList.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        hotSearchList.setDividerHeight(1);
        hotSearchList.setOnItemClickListener(itemClickListener);
        hotSearchList.setFooterDividersEnabled(true);
    }

    private void initActionBar() {
        // A new ActionBarView is built on each onResume, so the listeners below are attached to
        // fresh views each time.
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon();
        View view = inflater.inflate(R.layout.search_edit_new, actionBarView.getCustomView(), false);
        searchEdit = (EditText) view.findViewById(R.id.seacher_edit);
        clearIcon = (ImageView) view.findViewById(R.id.img_hotel_search);

        clearIcon.setOnClickListener(this);
        searchEdit.setHint("输入关键词");
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(editorActionListener);
        // Setting the text here fires the watcher, so a non-empty launch keyword opens the
        // associate panel at once.
        fillSearchText(keyword);

        stationNameView = (TextView) view.findViewById(R.id.search_stationName);
        stationNameView.setVisibility(View.VISIBLE);
        stationNameView.setText(selectedCity.getName());
        stationNameView.setOnClickListener(this);
        view.findViewById(R.id.search_stationName_line).setVisibility(View.VISIBLE);
        view.findViewById(R.id.voice).setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        actionBarView.getCustomView().addView(view, params);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Opens the departure-city picker with type "CJY"; the choice comes back through the
        // stored value that onResume reads.
        if (v.getId() == R.id.search_stationName) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("type", "CJY");
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(this,"route/HolidayOutsetCityActivity",intent);
        } else if (v.getId() == R.id.voice) {
            showVoiceDialog();
        } else if (v.getId() == R.id.img_hotel_search) {
            // Clearing the text triggers the watcher's empty branch, which restores the scroll
            // view and reloads history.
            searchEdit.clearFocus();
            searchEdit.setText("");
            DisplayUtils.hideSoftInput(searchEdit, this);
        } else if (v.getId() == R.id.history_clear) {
            SearchHistoryStore.clearAutoCompleteList(this, "abroad_search_history");
            refreshHistory();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Re-reads the trimmed box text instead of the callback arguments, so text made only
            // of spaces counts as empty.
            String keyword = searchEdit.getText().toString().trim();
            if (!StringUtils.isEmpty(keyword)) {
                scrollView.setVisibility(View.GONE);
                clearIcon.setVisibility(View.VISIBLE);
                associateContainer.setVisibility(View.VISIBLE);
                // Each keystroke with non-blank text triggers a new associate lookup.
                associateFragment.loadAssociateData(keyword);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                clearIcon.setVisibility(View.GONE);
                associateContainer.setVisibility(View.GONE);
                SearchEventTracker.trackEntrySourceAlt(HolidayAbroadSearchActivity.this, "abroad");
                refreshHistory();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            DisplayUtils.hideKeyboard(HolidayAbroadSearchActivity.this);
            // The keyboard is hidden for any action; only the field's own IME action, as a
            // key-down or with no key event, starts a search and is consumed.
            if ((actionId == v.getImeActionId()) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                final String keyword = v.getText().toString().trim();
                if (!StringUtils.isEmpty(keyword)) {
                    IndexSearchRequestUtil indexSearchRequestUtil = new IndexSearchRequestUtil(HolidayAbroadSearchActivity.this);
                    // The search request runs before the keyword is saved to history, and blank
                    // input runs neither step but is still consumed.
                    indexSearchRequestUtil.search(keyword, "abroad", subChannel, true);

                    RopRouteAutoCompleteResponse.RopAutoCompleteBean bean = new RopRouteAutoCompleteResponse.RopAutoCompleteBean();
                    bean.setName(keyword);
                    SearchHistoryStore.saveAutoCompleteBean(HolidayAbroadSearchActivity.this, "abroad_search_history", bean);
                }
                return true;
            }
            return false;
        }
    };

    private void addAssociateFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("subChannel", subChannel);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        associateFragment = new SearchAssociateFragment(this);
        associateFragment.setArguments(bundle);
        // Replaces any fragment already in the container, and commitAllowingStateLoss lets the
        // commit proceed even after state has been saved.
        transaction.replace(R.id.search_associate, associateFragment);
        transaction.commitAllowingStateLoss();
    }

    private void loadCmsInfo() {
        // Re-reads the stored selection so a city changed through locateCity is used for the
        // station code.
        selectedCity = LocationStore.loadCitySelection(this, "CJY");
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "CJYSSY");
        params.addParam("tagCodes", "SSY");
        params.addParam("stationCode", selectedCity.getStationCode());
        ApiProvider.requestWithCache(this, Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                // The response is dropped while the inherited isStop flag is set, so the views are
                // not rebuilt then.
                if(isStop) return;
                // Both lists are cleared together before parsing, keeping their indexes aligned.
                titles.clear();
                infoMaps.clear();
                parseCrumbInfo(json);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                // On failure the previous categories and keywords stay on screen unchanged.
                error.printStackTrace();
            }
        });
    }

    private void parseCrumbInfo(String json) {
        CrumbInfoModel crumbInfoModel = com.alsaria.android.foundation.utils.JsonUtils.fromJson(json, CrumbInfoModel.class);
        if (crumbInfoModel != null && crumbInfoModel.getDatas() != null && crumbInfoModel.getDatas().size() > 0) {
            // Only the first data block is read; extra blocks are ignored.
            List<CrumbInfoModel.Info> infos = crumbInfoModel.getDatas().get(0).getInfos();
            if (infos != null && infos.size() > 0) {
                for (CrumbInfoModel.Info info : infos) {
                    titles.add(info.getTitle());
                    Map<String, CrumbInfoModel.Info> map = new HashMap<>();
                    map.put(info.getTitle(), info);
                    infoMaps.add(map);
                }

                // Simulates a click on row 0 to fill the keyword chips for the first category; on
                // the first load no adapter is set yet, so selectedIndex keeps its value.
                hotSearchList.performItemClick(null, 0, 0);
            }
        }
        // The adapter is set even when nothing was parsed, which leaves an empty category list.
        hotSearchList.setAdapter(createHotAdapter());

    }

    @NonNull
    private BaseListAdapter<String> createHotAdapter() {
        return new BaseListAdapter<String>(this, titles, R.layout.search_single_textview) {
            @Override
            public void bind(CommonViewHolder holder, final int position, String title) {
                // Rows with an empty title are bound without styling or text, so a reused view may
                // keep its previous content.
                if (!StringUtils.isEmpty(title)) {
                    TextView textView = (TextView) holder.findView(R.id.single_textview);
                    TextViewUtils.setTextSize(textView, 14);
                    textView.setTextColor(ContextCompat.getColor(HolidayAbroadSearchActivity.this, R.color.color_333333));
                    int padding = DisplayUtils.dpToPx(10);
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(title);
                    if (selectedIndex == position) {
                        textView.setBackgroundColor(ContextCompat.getColor(HolidayAbroadSearchActivity.this, R.color.color_ffffff));
                    } else {
                        textView.setBackgroundColor(ContextCompat.getColor(HolidayAbroadSearchActivity.this, R.color.color_efeff7));
                    }
                }
            }
        };
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Old keyword chips are removed before the new category's chips are added.
            hotSearchItems.removeAllViews();
            BaseListAdapter adapter = (BaseListAdapter) hotSearchList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // The adapter is refreshed before selectedIndex changes, so the new highlight
                // appears on the list's next redraw.
                selectedIndex = position;
            }
            // Looks up the Info by position through the parallel lists; a keyword of "A,B" then
            // yields two chips, "A" and "B".
            CrumbInfoModel.Info info = infoMaps.get(position).get(titles.get(position));
            if (info != null && !StringUtils.isEmpty(info.getKeyword())) {
                String keyword = info.getKeyword();
                String[] keywords = keyword.split(",");
                for (final String value : keywords) {
                    TextView textView = (TextView) inflater.inflate(R.layout.single_textview_wrap, hotSearchItems, false);
                    textView.setText(value);
                    TextViewUtils.setTextSize(textView, 14);
                    textView.setTextColor(ContextCompat.getColor(HolidayAbroadSearchActivity.this, R.color.color_666666));
                    textView.setMinWidth(DisplayUtils.dpToPx(76));
                    textView.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5));
                    textView.setGravity(Gravity.CENTER);
                    // Chips share the activity's touch listener so dragging over them also hides
                    // the keyboard.
                    textView.setOnTouchListener(HolidayAbroadSearchActivity.this);
                    textView.setBackgroundResource(R.drawable.search_border_aaaaaa_corner);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Hot keywords open the list as non-city with an empty dest_id, so
                            // openListPage adds dest_id "" but no pinYin.
                            openListPage(value, false, "", "");

                            RopRouteAutoCompleteResponse.RopAutoCompleteBean bean = new RopRouteAutoCompleteResponse.RopAutoCompleteBean();
                            bean.setName(value);
                            SearchHistoryStore.saveAutoCompleteBean(HolidayAbroadSearchActivity.this, "abroad_search_history", bean);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    hotSearchItems.addView(textView);
                }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    private void refreshHistory() {
        // Hidden first so that empty or unreadable history leaves the section invisible.
        historyLayout.setVisibility(View.GONE);
        historyTitle.setVisibility(View.GONE);
        historyItems.removeAllViews();

        String cacheStr = SharedPrefsUtil.getStringValue(HolidayAbroadSearchActivity.this, "abroad_search_history");
        // History is stored as JSON shaped like an autocomplete response; each saved bean becomes
        // one clickable chip.
        RopRouteAutoCompleteResponse response = com.alsaria.android.foundation.utils.JsonUtils.fromJson(cacheStr, RopRouteAutoCompleteResponse.class);
        if (response != null && response.getData() != null && response.getData().getAutoCompleteList() != null && response.getData().getAutoCompleteList().size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyTitle.setVisibility(View.VISIBLE);
            historyClearView.setOnClickListener(HolidayAbroadSearchActivity.this);
            for (final RopRouteAutoCompleteResponse.RopAutoCompleteBean item : response.getData().getAutoCompleteList()) {
                TextView textView = (TextView) inflater.inflate(R.layout.single_textview_wrap, historyItems, false);
                textView.setText(item.getName());
                TextViewUtils.setTextSize(textView, 14);
                textView.setTextColor(ContextCompat.getColor(HolidayAbroadSearchActivity.this, R.color.color_666666));
                int padding = DisplayUtils.dpToPx(5);
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.shape_aaaaaa_border);
                textView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // History entries carry their own city flag, id and state, so they can
                        // open a destination-specific list.
                        openListPage(item.getName(), item.city, item.getId(), item.getState());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                historyItems.addView(textView);
            }
        }
    }

    private void openListPage(String keyword, boolean isCity, String dest_id, String pinYin) {
        Intent intent = new Intent(HolidayAbroadSearchActivity.this, HolidayAbroadListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("lego", lego);
        bundle.putBoolean("isCity", isCity);
        // The id "0" is left out of the bundle; any other id is passed as dest_id.
        if (!"0".equals(dest_id)) {
            bundle.putString("dest_id", dest_id);
        }
        // pinYin is only passed with a non-empty dest_id; for example, id "0" with a pinYin sends
        // pinYin but no dest_id.
        if (!StringUtils.isEmpty(dest_id)) {
            bundle.putString("pinYin", pinYin);
        }

        bundle.putString("from", "from_abroad");
        bundle.putString("comefrom", subChannel);

        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void locateCity(String cityName, boolean isAutoChange) {
        // The progress dialog is dismissed in both callbacks, so it cannot stay up after the query
        // ends.
        dialogShow(true);
        LocationStore.queryStations(this, cityName, "CJY", isAutoChange, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                dialogDismiss();
                // Reloads categories for the new station, then clears the box, which returns the
                // screen to the history view.
                loadCmsInfo();

                searchEdit.clearFocus();
                searchEdit.setText("");
                DisplayUtils.hideSoftInput(searchEdit, HolidayAbroadSearchActivity.this);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                dialogDismiss();
            }
        });
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives the city currently shown in
        // the action bar.
        returnChooseCityResult();
        super.finish();
    }

    private void returnChooseCityResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Reads the label text rather than selectedCity, so it reflects the value onResume last
        // wrote.
        bundle.putString("chooseCityResult", stationNameView.getText().toString());
        intent.putExtra("bundle", bundle);
        setResult(19, intent);
    }

    // 滑动时收起键盘
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                DisplayUtils.hideKeyboard(HolidayAbroadSearchActivity.this);
            }
            break;
            default:
                break;
        }
        // Returns false so the touched view still handles the event normally.
        return false;
    }
}
