/*
 * Shows a two-pane hotel keyword picker: a left list of condition types and a right list of the
 * keywords under the selected type. onCreateView wires the views, then fetches the condition list
 * for the city; showConditions turns the response into left-hand groups plus conditionMap, and
 * GroupAdapter.expandGroup swaps the right-hand keywords whenever a group is selected. Picking a
 * keyword finishes the host activity with result code 4 and the keyword value. Tapping the search
 * bar opens HotelKeywordSearchActivity, whose result is passed straight on to the host with result
 * code 41.
 */
package com.alsaria.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelKeywordSearchActivity;
import com.alsaria.hotel.adapter.HotelBasicAdapter;
import com.alsaria.hotel.adapter.HotelKeyWordListAdapter;
import com.alsaria.hotel.bean.ExpandableGroupEntity;
import com.alsaria.hotel.bean.HotelConditionKeyWordInfo;
import com.alsaria.hotel.bean.HotelKeyWordConditionModel;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能：酒店关键字筛选
 */
public class HotelKeywordFragment extends LvmmBaseFragment {
    private LinearLayout headerLayout;
    private Context context;
    private String cityId;
    private String cityName;
    private String history;
    private RadioGroup radioGroup;
    private LoadingLayout1 loadingLayout;
    private ListView leftListView;
    private ListView rightListView;
    private HotelKeyWordListAdapter keywordAdapter;
    private GroupAdapter groupAdapter;
    LinearLayout rootLayout;
    /**
     * Maps each condition type name to its keyword list; LinkedHashMap keeps the server's order,
     * and GroupAdapter looks entries up by group title.
     */
    private Map<String, ArrayList<HotelConditionKeyWordInfo>> conditionMap;
    private DisplayMetrics displayMetrics;
    private ActionBarView actionBarView;
    private EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent(getActivity(),"");
    }

    /**
     * Order matters: initParams must fill history before initSearchBar shows it, and initViews
     * must assign loadingLayout before requestConditions uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        radioGroup = new RadioGroup(context);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.hotel_keyword, container, false);
        conditionMap = new LinkedHashMap<String, ArrayList<HotelConditionKeyWordInfo>>();
        initParams();
        initSearchBar(inflater);
        initViews(rootLayout);
        requestConditions();
        return rootLayout;
    }

    private void initParams() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // With no arguments, cityId, cityName and history stay null; requestConditions then sends
        // a null cityName.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cityId = bundle.getString("cityId");
            cityName = bundle.getString("cityName");
            history = bundle.getString("history");
        }
        AppLogger.logInfo("HotelKeywordFragment initParams cityName:" + cityName + ",history:" + history);
    }

    /**
     * Builds the action bar and puts an inflated search field into its custom view, filled with
     * the history keyword when one was passed in.
     */
    private void initSearchBar(LayoutInflater inflater) {
        actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.showIcon();
        View searchLayout = inflater.inflate(R.layout.seacher_edit_new, null);
        searchEdit = (EditText) searchLayout.findViewById(R.id.seacher_edit);
        // Not focusable, so a tap never opens the keyboard here and only triggers the click
        // handler that starts the search screen.
        searchEdit.setFocusable(false);
        if (!StringUtils.isEmpty(history)) {
            searchEdit.setText(history);
        }
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Analytics.logEvent(getActivity(),"");
                Intent intent = new Intent(getActivity(), HotelKeywordSearchActivity.class);
                Bundle bundle = new Bundle();
                // The current text is trimmed and passed back as history, together with the city,
                // so the search screen starts from the same context.
                bundle.putString("history", searchEdit.getText().toString().trim());
                bundle.putString("hint_info", "");
                bundle.putString("cityName", cityName);
                bundle.putString("cityId", cityId);
                intent.putExtras(bundle);
                // Request code 41 is the only one onActivityResult acts on.
                startActivityForResult(intent, 41);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        searchEdit.setHint("");

        searchLayout.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The voice button opens the same search screen with the same request code, but
                // forwards no history or city.
                Intent intent = new Intent(getActivity(), HotelKeywordSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 41);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        actionBarView.getCustomView().addView(searchLayout, params);
    }

    /**
     * 请求关键字条件列表
     */
    private void requestConditions() {
        HttpRequestParams params = new HttpRequestParams();
        // cityCode wins when cityId is set; the name is sent only as a fallback, so exactly one of
        // the two parameters goes out.
        if (!StringUtils.isEmpty(cityId)) {
            params.addParam("cityCode", cityId);
        } else {
            params.addParam("cityName", cityName);
        }
        loadingLayout.fetchData(HotelUrlEnum.HOTEL_PLACE_KEYWORDS_CONDITION_LIST, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String content) {
                        // isStop is checked first so a response that arrives after the fragment
                        // has stopped does not touch its views.
                        if(isStop){
                            return;
                        }
                        AppLogger.logInfo("HotelKeywordFragment prepareDate onSuccess:" + content);
                        HotelKeyWordConditionModel model = JsonUtils.fromJson(content, HotelKeyWordConditionModel.class);
                        if (model != null) {
                            // Only code 1 is treated as success; any other code shows the server's
                            // message in a toast and leaves both lists empty.
                            if (model.getCode() == 1) {
                                showConditions(model);
                            } else {
                                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, model.getMessage(), 1);
                            }
                        } else {
                            // A null model, for example when the body cannot be parsed, shows the
                            // empty-result message in the loading view.
                            loadingLayout.showMessage("没有合适的关键字选项");
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        // Failures are only logged here, and no message is shown from this
                        // callback.
                        error.printStackTrace();
                    }
                });

    }

    /**
     * 初始化控件
     */
    private void initViews(LinearLayout layout) {
        // Runs before requestConditions, which relies on this loadingLayout for the network call
        // and its messages.
        loadingLayout = (LoadingLayout1) layout.findViewById(R.id.load_view);
        leftListView = (ListView) layout.findViewById(R.id.ll_keyword_left);
        leftListView.setDivider(null);
        rightListView = (ListView) layout.findViewById(R.id.ll_keyword_right);
        // The adapters are created only once, so if the view is rebuilt, the same instances and
        // their items are reused.
        if (keywordAdapter == null) {
            keywordAdapter = new HotelKeyWordListAdapter(getActivity());
        }
        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter(getActivity());
        }
        leftListView.setAdapter(groupAdapter);
        rightListView.setAdapter(keywordAdapter);

        rightListView.setOnItemClickListener(new KeywordItemClickListener());

        // Looked up through the rootLayout field rather than the parameter; both refer to the same
        // inflated layout when called from onCreateView.
        headerLayout = (LinearLayout) rootLayout.findViewById(R.id.hotel_header);

        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpandableGroupEntity group = (ExpandableGroupEntity) groupAdapter.getItem(position);
                // Selecting the group that is already expanded does nothing, so the right list is
                // not reset or redrawn.
                if (!group.isExpanded) {
                    groupAdapter.expandGroup(position);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }


    /**
     * Fills the left list and conditionMap from the response, then selects the first group so the
     * right list starts with content.
     */
    private void showConditions(HotelKeyWordConditionModel keywordConditionModel) {
        try {
            if (keywordConditionModel.getData() == null || keywordConditionModel.getData() == null
                    || keywordConditionModel.getData().size() <= 0) {
                loadingLayout.showMessage("没有合适的关键字选项");
                return;
            }

            // Types with a null or empty keyword list are skipped. For example, with types A, B
            // (empty) and C, the left list holds A and C, and position 1 maps to C.
            for (int i = 0; i < keywordConditionModel.getData().size(); i++) {
                if (keywordConditionModel.getData().get(i).getConditionsList() != null
                        && keywordConditionModel.getData().get(i).getConditionsList().size() > 0) {
                    String conditionTypeName = keywordConditionModel.getData().get(i).getConditionsType();
                    ExpandableGroupEntity groupEntity = new ExpandableGroupEntity();
                    groupEntity.title = conditionTypeName;
                    groupAdapter.getItems().add(groupEntity);

                    // If two types share a name, the later list replaces the earlier one here, so
                    // both groups with that title show the later keywords.
                    conditionMap.put(conditionTypeName, keywordConditionModel.getData().get(i).getConditionsList());
                }
            }
            if (groupAdapter.getItems().size() > 0) {
                // Expanding index 0 highlights the first group and loads its keywords; if every
                // type was skipped, the empty message is shown instead.
                groupAdapter.expandGroup(0);
            } else {
                loadingLayout.showMessage("没有合适的关键字选项");
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.showMessage("没有合适的关键字选项");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logInfo("HotelKeywordFragment  onActivityResult requestCode is:" + requestCode + " resultCode is:" + resultCode);
        // Without data, for example when the search screen is backed out of, the fragment stays
        // open and nothing is returned.
        if (requestCode == 41 && null != data) {
            String keyWord = data.getStringExtra("keyWordSearch");
            Intent intent = new Intent();
            intent.putExtra("keyWordSearch", keyWord);
            // The searched keyword is passed on under the same extra key with result code 41, and
            // the host closes at once.
            getActivity().setResult(41, intent);
            getActivity().finish();
        }
    }

    /**
     * Left-hand adapter; at most one group has isExpanded set, and that flag drives both its
     * highlight and the right list's content.
     */
    private class GroupAdapter extends HotelBasicAdapter<ExpandableGroupEntity> {

        public GroupAdapter(Context context) {
            super(context);
            // Marks the first item expanded only if the base adapter already holds items at
            // construction.
            if (super.getItems().size() > 0)
                super.getItems().get(0).isExpanded = true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A plain TextView is created and styled only when no recycled view is given; recycled
            // views keep that styling.
            if (convertView == null) {
                TextView textView = new TextView(rootLayout.getContext());

                convertView = textView;

                textView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                TextViewUtils.setTextSize(textView, 16.0F);
                // setPadding takes pixels, so the 25 above and below does not scale with screen
                // density.
                textView.setPadding(0, 25, 0, 25);
            }

            TextView itemTextView = (TextView) convertView;
            ExpandableGroupEntity group = (ExpandableGroupEntity) getItem(position);
            itemTextView.setText(group.title);
            // The colours are set on every bind because a recycled view may still carry the
            // selected or unselected colours of another row.
            if (group.isExpanded) {
                itemTextView.setBackgroundColor(rootLayout.getResources().getColor(R.color.color_ffffff));
                itemTextView.setTextColor(rootLayout.getResources().getColor(R.color.color_d30775));
            } else {
                itemTextView.setBackgroundColor(rootLayout.getResources().getColor(R.color.color_f8));
                itemTextView.setTextColor(rootLayout.getResources().getColor(R.color.color_535353));
            }
            return convertView;
        }

        /**
         * Makes groupPosition the only expanded group, redraws the left list, and loads that
         * group's keywords into the right list.
         */
        public void expandGroup(int groupPosition) {
            // Out-of-range positions are ignored, leaving the current selection and keywords as
            // they were.
            if (groupPosition < 0 || groupPosition >= getCount())
                return;

            for (ExpandableGroupEntity expandableGroup : super.getItems()) {
                expandableGroup.isExpanded = false;
            }

            super.getItems().get(groupPosition).isExpanded = true;
            notifyDataSetChanged();

            // The title is the key into conditionMap, so the right list shows exactly the keywords
            // stored for that condition type.
            keywordAdapter.setKeywords(conditionMap.get(super.getItems().get(groupPosition).title));
        }
    }


    /**
     * Handles taps on the right list by returning the chosen keyword's value to the host activity
     * and then closing it.
     */
    public class KeywordItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HotelKeyWordListAdapter adapter = (HotelKeyWordListAdapter) parent.getAdapter();
            HotelConditionKeyWordInfo keyword = adapter.getKeyword(position);
            // instanceof is false when getKeyword returns null, so no result is set in that case.
            if (keyword instanceof HotelConditionKeyWordInfo) {
                Intent intent = new Intent();
                intent.putExtra("hotel_keyword", ((HotelConditionKeyWordInfo) keyword).getValue());
                getActivity().setResult(4, intent);
            }
            // Finishing happens whether or not a keyword was found, so a tap always closes the
            // screen.
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }
}
