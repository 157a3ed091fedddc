/*
 * Shows a city's hotel keyword options as a two-pane list, with groups on the left and the
 * keywords of the selected group on the right, and returns the user's choice to the calling
 * activity. onCreateView reads the arguments, builds the search bar, wires both lists and then
 * requests the option list from the server; bindConditions fills conditionsMap and the left
 * adapter, and selectGroup pushes one group's keywords into the right adapter. Tapping a keyword
 * finishes the host activity with result code 4 and the extra "hotel_keyword". Tapping the search
 * box or the voice icon opens HotelKeywordSearchActivity for request code 41, and onActivityResult
 * passes its "keyWordSearch" answer back to the caller under the same code.
 */
package com.tellevio.android.hotel.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.adapter.HotelKeyWordListAdapter;
import com.tellevio.android.hotel.model.HotelConditionKeyWordInfo;
import com.tellevio.android.hotel.model.HotelConditionModel;
import com.tellevio.android.hotel.model.HotelKeyWordConditionModel;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.ExpandableGroupEntity;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RopHttpResponseHandler;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.statistics.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HotelKeywordFragment extends BaseFragment {
    private Context context;
    private LoadingLayout1 loadingLayout;
    private TitleBar titleBar;
    private HotelKeyWordListAdapter rightAdapter;
    private ListView leftListView;
    private ListView rightListView;
    LinearLayout rootView;
    private RadioGroup tabGroup;
    private LinearLayout headerLayout;

    String cityId;
    String cityName;
    private String history;
    /**
     * Maps each group title (getConditionsType) to its keyword list; insertion order follows the
     * server's order. Two groups with the same title share one key, so the later list replaces the
     * earlier one while the left list still shows both rows.
     */
    private Map<String, ArrayList<HotelConditionKeyWordInfo>> conditionsMap;

    private DisplayMetrics dm;

    /**从搜索框跳转界面*/
    EditText searchEdit;
    
    /**关键字分类*/
    ConditionGroupAdapter leftAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Analytics fire once per fragment creation, not on each view rebuild.
        StatisticsUtil.onEvent(getActivity(), "HT300");
        EventTracker.trackPageView(getActivity(), CmViews.HOTELKEYWORDFRAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        tabGroup = new RadioGroup(context);
        rootView = (LinearLayout)inflater.inflate(R.layout.hotel_keyword, container,false);
        // A fresh map is made on every view creation, so keywords from a previous view are dropped
        // before the new request fills it.
        conditionsMap = new LinkedHashMap<String, ArrayList<HotelConditionKeyWordInfo>>();
        // Order matters: initParams sets history and cityId, which initSearchView and the request
        // read, and initListViews assigns loadingLayout, which loadKeywordConditions uses to send
        // the request.
        initParams();
        initSearchView(inflater);
        initListViews(rootView);
        loadKeywordConditions();
        

        return rootView;
    }

    /**
     * 获取参数
     */
    private void initParams() {
    	dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        Bundle arguments = getArguments();
        // With no arguments, cityId, cityName and history stay null and the search box starts
        // empty.
        if (arguments != null) {
        	cityId = arguments.getString("cityId");
        	cityName = arguments.getString("cityName");
        	history = arguments.getString("history");
        }
		AppLogger.log("HotelKeywordFragment initParams cityName:" + cityName + ",history:" + history);
    }
    
    /**
     * 搜索视图初始化
     */
    private void initSearchView(LayoutInflater inflater) {
		titleBar = new TitleBar((BaseActivity)this.getActivity(), true);
		titleBar.getBackButton();
        
        View serachView = inflater.inflate(R.layout.seacher_edit_new, null);
        searchEdit = (EditText) serachView.findViewById(R.id.seacher_edit);
        // The box is made unfocusable so it never takes typing here; a tap opens the separate
        // search screen instead.
        searchEdit.setFocusable(false);
        if(!StringUtils.isEmpty(history)){
        	searchEdit.setText(history);
        }        
        // Passes the current text as "history" so the search screen opens prefilled; "from_yuyin"
        // false marks a typed rather than spoken search.
        searchEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(getActivity(), "com.tellevio.android.hotel.ui.HotelKeywordSearchActivity");
				intent.putExtra("history", searchEdit.getText().toString().trim());
				intent.putExtra("cityName", cityName);
				intent.putExtra("cityId", cityId);
				intent.putExtra("hint_info", "关键字/酒店名/位置/品牌");
				intent.putExtra("from_yuyin", false);
				intent.putExtra("iscloseFullScreen", false);
				intent.putExtra("hotelSearchFragmentTag", "HotelSearchFragment");
				intent.putExtra("isFromHotelCitySelect", false);
				// Request code 41 is the one case onActivityResult handles.
				startActivityForResult(intent, 41);	
			}
		});
        searchEdit.setHint("关键字/酒店名/位置/品牌");
        
        ImageView voiceImg = (ImageView) serachView.findViewById(R.id.voice);
        // Same launch as a tap on the box, except "from_yuyin" is true; HotelKeywordSearchFragment
        // reads that key to open its voice dialog straight away.
        voiceImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	Intent intent = new Intent();
            	intent.setClassName(getActivity(), "com.tellevio.android.hotel.ui.HotelKeywordSearchActivity");
            	intent.putExtra("history", searchEdit.getText().toString().trim());
            	intent.putExtra("cityName", cityName);
            	intent.putExtra("cityId", cityId);
            	intent.putExtra("hint_info", "关键字/酒店名/位置/品牌");
            	intent.putExtra("from_yuyin", true);
            	intent.putExtra("iscloseFullScreen", false);
            	intent.putExtra("hotelSearchFragmentTag", "HotelSearchFragment");
            	intent.putExtra("isFromHotelCitySelect", false);
            	startActivityForResult(intent, 41);	                
            }
        });
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    	titleBar.getCenterLayout().addView(serachView, params);
    }
    
    
    /**
     * 加载关键字
     */
    private void loadKeywordConditions() {

        RequestParams httpParams = new RequestParams();
        // A city code, when present, is sent instead of the city name; the server gets only one of
        // the two.
        if (!StringUtils.isEmpty(cityId)) {
        	httpParams.put("cityCode", cityId);
        } else {
        	httpParams.put("cityName", cityName);
        }
        
    	// The request goes through the loading layout, so loadingLayout must already be assigned
    	// by initListViews.
    	loadingLayout.request(CmsConstants.ApiEndpointType.HOTEL_PLACE_KEYWORDS_CONDITION_LIST, httpParams, new RopHttpResponseHandler() {
            @Override
            public void onSuccess(int code, String content) {
                super.onSuccess(code, content);
                // A parse failure is printed and the empty message is shown.
                try {
                    HotelKeyWordConditionModel model = JsonUtil.fromJson(content, HotelKeyWordConditionModel.class);
                    if(model.getData() != null && model.getData() != null && model.getData().size() > 0) {                        
                        bindConditions(model);                        
                    } else {
                    	loadingLayout.showEmpty("没有合适的关键字选项");
                    }
                } catch(Exception e) {
                	e.printStackTrace();
                	loadingLayout.showEmpty("没有合适的关键字选项");
                }
            }
        });
    }

	/**
	 * Adapters are created only when null, so a rebuilt view keeps the existing adapters and
	 * whatever items they already hold.
	 */
	private void initListViews(LinearLayout rootView) {
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
		

        leftListView = (ListView) rootView.findViewById(R.id.ll_keyword_left);
        leftListView.setDivider(null);
        rightListView = (ListView) rootView.findViewById(R.id.ll_keyword_right);
		if (rightAdapter == null) {
			rightAdapter = new HotelKeyWordListAdapter(getActivity());
			
		}
		
		if (leftAdapter == null) {
			leftAdapter = new ConditionGroupAdapter(getActivity());
		}
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		// The right list opens with no rows; bindConditions fills it by selecting the first group.
		rightListView.setOnItemClickListener(new ListItemClickListener());

        LinearLayout home_header = (LinearLayout) rootView.findViewById(R.id.hotel_header);
        headerLayout = home_header;
        
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // A tap on a group only moves the selection; the right pane is refilled inside
                // selectGroup.
                leftAdapter.selectGroup(position);
                
            }
        });
	}
    
    /**
     * 加载酒店关键字选项
     */
    private void bindConditions(HotelKeyWordConditionModel model) {
    	try {
            if(model.getData() != null && model.getData() != null && model.getData().size() > 0) {
            	for (int j = 0 ; j < model.getData().size(); j ++){
            		if(((HotelConditionModel) model.getData().get(j)).getConditionsList() != null && ((HotelConditionModel) model.getData().get(j)).getConditionsList().size() > 0){
            			String groupTitle = ((HotelConditionModel) model.getData().get(j)).getConditionsType();
            			ExpandableGroupEntity entity = new ExpandableGroupEntity();
            			entity.title = groupTitle;
            			leftAdapter.getItems().add(entity);
            			conditionsMap.put(groupTitle, ((HotelConditionModel) model.getData().get(j)).getConditionsList());
            		}
            	}
            	// Selecting index 0 is what fills the right pane on load; if every entry was
            	// skipped, the empty message shows instead.
            	if(leftAdapter.getItems().size() > 0) {
            	    leftAdapter.selectGroup(0);
            	} else {
            	    loadingLayout.showEmpty("没有合适的关键字选项");
            	}

            } else {
                loadingLayout.showEmpty("没有合适的关键字选项");
            }
        } catch(Exception e) {
        	// An exception here is only printed, so the screen can be left partly filled without
        	// an empty message.
        	e.printStackTrace();
        }
    }
    
    /**
     * Uses each entity's isExpanded flag as a "selected" marker; after selectGroup exactly one
     * item has it set.
     */
    class ConditionGroupAdapter extends BasicAdapter<ExpandableGroupEntity> {
        
        public ConditionGroupAdapter(Context context) {
            super(context);
            // Marks the first item selected only if the base class already holds items when the
            // adapter is built.
            if(super.getItems().size() > 0) {
            	super.getItems().get(0).isExpanded = true;
            }
        }

        @Override
        public View getView(int position, View contentView, ViewGroup viewgroup) {
            TextView view = null;
            // A new TextView is styled only when no recycled view is given. The padding is 25
            // pixels top and bottom, and setTextSize(16) is in sp.
            if (contentView == null) {
                view = new TextView(context);
                view.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                view.setGravity(Gravity.CENTER);
                view.setTextColor(getResources().getColor(R.color.color_666666));
                view.setTextSize(16);
                view.setPadding(0, 25, 0, 25);
            } else {
                view = (TextView) contentView;

            }
            ExpandableGroupEntity entity = (ExpandableGroupEntity) this.getItem(position);
            view.setText(entity.title);
            // Colors are reapplied on every bind, because a recycled view may still carry the
            // colors of another row's state.
            if (entity.isExpanded) {
                view.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                view.setTextColor(context.getResources().getColor(R.color.color_d30775));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
                view.setTextColor(context.getResources().getColor(R.color.color_535353));
            }

            return view;
        }
        
        /**
         * Out-of-range indexes are ignored. Otherwise all flags are cleared, one is set, and the
         * right adapter gets the list stored under that group's title. For example, selectGroup(1)
         * with groups ["A","B"] flags B and loads conditionsMap.get("B").
         */
        public void selectGroup(int index) {
            if(index < 0 || index >= this.getCount())
                return;
            for(ExpandableGroupEntity en : this.getItems()) {
                en.isExpanded = false;
            }
            this.getItems().get(index).isExpanded = true;
            
            this.notifyDataSetChanged();
            rightAdapter.updateKeywords(conditionsMap.get(this.getItems().get(index).title));
            
        }
        
    }
	
	/**条目点击事件**/
    public class ListItemClickListener implements AdapterView.OnItemClickListener {
    	
    	@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	NBSEventTraceEngine.onItemClickEnter(view, position, this);
        	// The position is used directly as an index into the right adapter's keywords.
        	HotelConditionKeyWordInfo keywordInfo = ((HotelKeyWordListAdapter)parent.getAdapter()).getKeyword(position);
        	/**关键字搜索条件*/
    		if(keywordInfo instanceof HotelConditionKeyWordInfo) {
    			Intent intent = new Intent();
				intent.putExtra("hotel_keyword",((HotelConditionKeyWordInfo)keywordInfo).getValue());
				// Result code 4 carries the chosen keyword's value under "hotel_keyword".
				getActivity().setResult(4, intent);
    		}
        	getActivity().finish();
        	NBSEventTraceEngine.onItemClickExit();
        }
        
    }
    
    /**
     * For the checked button, finds the map entry whose key matches the button's text, marks that
     * button selected and shows its keywords in the right adapter. It reads the map and adapter
     * through the fragment field, which must be assigned before the listener runs.
     */
    public class TabCheckedChangedListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    	HotelKeywordFragment fragment;
        
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
        	
            for(int i = 0 ; i < group.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton)group.getChildAt(i);
                // Every button is deselected first, so only the matching one ends up selected.
                radioButton.setSelected(false);
                if(radioButton.getId() == checkedId) {
                	for (Map.Entry<String, ArrayList<HotelConditionKeyWordInfo>>  entry : fragment.conditionsMap.entrySet()) {
                		if(entry.getKey().equals(radioButton.getText())) {
                			radioButton.setSelected(true);
                			ArrayList<HotelConditionKeyWordInfo> list = new ArrayList<HotelConditionKeyWordInfo>();
                			list = fragment.conditionsMap.get(entry.getKey());                			
                			fragment.rightAdapter.setKeywords(list);                			
                			fragment.rightAdapter.notifyDataSetChanged();
                		}   
                	}                	                	
                }
            }            
        } 
        
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.log("HotelKeywordFragment  onActivityResult requestCode is:" + requestCode + " resultCode is:" + resultCode);
		// Only request code 41 is handled. A null data intent, for example when the user backs out
		// of the search screen, leaves this screen open.
		switch (requestCode) {
		case 41:
			if (data != null) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("keyWordSearch",data.getStringExtra("keyWordSearch"));
				// Relays the search screen's keyword under the same code 41 and closes this screen
				// too, so the caller gets the answer in one step.
				getActivity().setResult(41,resultIntent);
				getActivity().finish();
			}
			break;

		default:
			break;
		}
	}
 
}
