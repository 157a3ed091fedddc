/*
 * Edits one text entry of a trip in one of three modes chosen by the "type" extra: adding a new
 * text segment, editing an existing one, or editing a place's description. The day, place and
 * segment positions arrive through the intent and point into the model held by the shared
 * EditTravelFragment instance, and every save writes back into that model. initViews must run
 * after initTitleBar because it writes to the title view. On save the text is checked, the shown
 * date becomes a seconds timestamp, the mode branch changes the model, and for add and edit a last
 * step links or unlinks a place at the current positions. Choosing a place opens AddPoiActivity,
 * and the result comes back to onActivityResult under request code 200.
 */
package com.tellevio.android.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.DestinationMode;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.FilterTextWatcher;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.AlertWindow;
import com.tellevio.android.travel.view.TravelDestinationTypeView;
import com.tellevio.android.travel.widget.DateSelecter;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 添加笔记界面
 * 
 *
 */
public class TravelNoteActivity extends BaseTravelActivty implements View.OnClickListener {

	View relevancePoiView = null;// 关联地点view
	private View selectDateView = null;// 选择日期view
	private View operateView;// 操作面板
	private View deleteView = null;// 删除

	TextView dateText = null;// 选择的日期
	TextView labelText = null;// 已添加的标签
	private TextView whereText = null;// 这是哪里
	private TextView relevanceText = null;// 关联或移除

	private Intent intent = null;// 上一个界面传递过来的intent
	private EditText wordEdit = null;// 游记内容
	private TopBarHelper titleBar = null;// 标题栏
	private AlertWindow alertWindow = null;// 删除前弹出框
	private DateSelecter dateSelecter = null;// 时间选择控件
	private fragment travelSegment = null;// 游记数据模型
	/**
	 * initViews replaces the "0" default with the "type" extra. That value is null when absent,
	 * and null or empty selects add mode; an explicit "0" loads the place but still saves as an
	 * add.
	 */
	private String noteType = "0";// 标记笔记作用-0表示添加新笔记，1表示编辑笔记，2表示touch描述
	
	/**
	 * All three stay -1 in add mode until setIndexes stores the positions returned by addSegment.
	 * Edit mode takes them from the intent, and a date change replaces them.
	 */
	int indexDay = -1;// day的索引，标记第几天
	int indexPoi = -1;// poi的索引,标记第几个poi
	int indexFragment = -1;// fragment的索引,标记是第几个fragment
	
	/**
	 * Null means no place is linked, so save takes the remove-and-reinsert path instead of calling
	 * relatePoi.
	 */
	private Poi relevantPoi = null;// 关联的地点
	private Poi currentPoi = null;// 当前的地点
	private FilterTextWatcher textWatcher = null;// 侦听器1---监听游记字数小于1000字
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_travel_note_layout);
        initTitleBar();
        initViews();
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar(){
    	titleBar = new TopBarHelper(this,true);
    	titleBar.getLeftButton().setOnClickListener(this);
    	titleBar.getRightButton().setText("保存");
    	titleBar.getRightButton().setOnClickListener(this);
    }
    
    /**
     * 初始化界面
     */
    private void initViews(){
    	//游记内容框
    	wordEdit = (EditText) findViewById(R.id.word);
    	textWatcher = new NoteTextWatcher(TravelNoteActivity.this, getApplicationContext(),wordEdit);
    	textWatcher.setMaxLength(1000);
    	
    	// 标签
    	labelText = (TextView) findViewById(R.id.lable);
    	
    	// 关联地点
    	relevancePoiView = findViewById(R.id.relevancePoi);
    	relevancePoiView.setOnClickListener(this);
    	
    	// 选择日期
    	selectDateView = findViewById(R.id.selectDate);
    	selectDateView.setOnClickListener(this);
    	
    	// 操作
    	operateView = findViewById(R.id.operate);
    	// 删除
    	deleteView = findViewById(R.id.delete_travel_note);
    	// 这是哪里
    	whereText = (TextView) findViewById(R.id.where_is_here);
    	// 点击关联
    	relevanceText = (TextView) findViewById(R.id.clickRelevance);
    	// 日期
    	dateText = (TextView) findViewById(R.id.date);
    	// 日期选择控件
    	dateSelecter = new DateSelecter(this);
    	dateSelecter.setOnDateSelectListener(new NoteDateListener(TravelNoteActivity.this));
    	// 含有的数据
    	intent = getIntent();
    	// getStringExtra returns null when no "type" extra was sent, which leads to the add branch
    	// below.
    	noteType = intent.getStringExtra("type");
    	if(!TextUtils.isEmpty(noteType)){
    		indexDay = intent.getIntExtra("indexDay", indexDay);
        	indexPoi = intent.getIntExtra("indexPoi", indexPoi);
        	indexFragment = intent.getIntExtra("inedxFragment", indexFragment);
        	// Reads the place from the shared model by position. The caller must send a valid
        	// indexDay and indexPoi, because the -1 defaults are not valid list positions.
        	currentPoi = EditTravelFragment.getInstance().travelModel.data.tripDays.get(indexDay).tracks.get(indexPoi);
    		if(noteType.equals("1")){// 点击游记编辑段落进来
    			titleBar.getTitleView().setText(getResources().getString(R.string.travel_note));
    			// travelSegment is the same object that is stored in the place's segment list, so
    			// changes made on save alter the model directly.
    			travelSegment = currentPoi.segments.get(indexFragment);
    			// Only edit mode gets a delete handler; the add and touch branches both hide this
    			// view.
    			deleteView.setOnClickListener(this);
	        	wordEdit.setText(travelSegment.text);
	        	dateText.setText(AppInfoUtil.formatDate(travelSegment.travelDate, null));
	        	
	        	// The place counts as linked only when it has a type. Without one, relevantPoi
	        	// stays null and the label keeps its unlinked state.
	        	if(!TextUtils.isEmpty(currentPoi.poiType)){
	            	whereText.setText(currentPoi.poiName);
	    			Drawable drawable = TravelDestinationTypeView.getTypeDrawable(this,currentPoi.poiType);
	    			if(drawable != null){
	    				whereText.setCompoundDrawables(drawable, null, null,null);
	    			}
	    			relevantPoi = currentPoi;
	    			updateRelevanceButton();
	            }
	    	}else if(noteType.equals("2")){// 点击touch进来
	    		deleteView.setVisibility(View.GONE);
	    		operateView.setVisibility(View.GONE);
	    		titleBar.getTitleView().setTextAppearance(getApplicationContext(), R.style.textViewMarqueeStyle);
				// Appending "" turns a null name into the text "null" rather than passing null to
				// setText.
				titleBar.getTitleView().setText(currentPoi.poiName+"");
	        	wordEdit.setText(currentPoi.poiDesc);
	        	wordEdit.setHint("点击添加描述");
	    	}
    	}else{
    		titleBar.getTitleView().setText(getResources().getString(R.string.travel_note));
    		deleteView.setVisibility(View.GONE);
			// Add mode starts with the current time, turned into seconds as a string and formatted
			// the same way as stored segment dates.
			dateText.setText(AppInfoUtil.formatDate(System.currentTimeMillis()/1000+"", null));
    	}
    	
    	// 确认删除弹出框
    	alertWindow = new AlertWindow(this);
    	alertWindow.setOnConfirmListener(new NoteDeleteListener(TravelNoteActivity.this));
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only successful results are handled, so a cancelled pick leaves the current link as it
    	// was.
    	if(resultCode == Activity.RESULT_OK){
    		switch (requestCode) {
			case 200:
				// Builds a new Poi from the picked destination's id, name and type, replacing any
				// earlier link. A RESULT_OK reply must carry a DestinationMode under "data".
				DestinationMode destination = (DestinationMode) data.getSerializableExtra("data");
				relevantPoi = new Poi();
				relevantPoi.poiId = destination.destId;
				relevantPoi.poiName = destination.destName;
				relevantPoi.poiType = destination.destType;
				whereText.setText(relevantPoi.poiName);
				// 根据不同的类型图标设置
    			Drawable drawable = TravelDestinationTypeView.getTypeDrawable(this, relevantPoi.poiType);
    			if(drawable != null){
    				whereText.setCompoundDrawables(drawable, null, null,null);
    			}
    			updateRelevanceButton();
				break;
			default:
				break;
			}
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 更新关联按钮
     */
    private void updateRelevanceButton(){
    	// Puts the label into its remove state and sends its taps back to onClick, where the
    	// clickRelevance case clears the link.
    	relevanceText.setText("移除关联地点");
		relevanceText.setOnClickListener(this);
		relevanceText.setTextColor(Color.parseColor("#ffeb1684"));
    }
    
    @Override
    public void onClick(View v) {
    	// Every path has to reach onClickEventExit to pair with this enter call.
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bar_icon:
                DisplayUtils.hideSoftInput(this);
                onBackPressed();
                break;
            case R.id.bar_btn_right:// 右侧按钮保存
            	DisplayUtils.hideSoftInput(this);
            	// 内容
            	String currentText = wordEdit.getText().toString();
            	if (TextUtils.isEmpty(currentText)) {
                    ToastUtil.showToast(getApplicationContext(), R.drawable.face_fail, "请输入文字片段！", 0);
                    // Called here because the return skips the exit call at the end of the method.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
            	// 日期
            	String currentDate = dateText.getText().toString();
            	// Parses the date label back into a Date and converts it to whole seconds as a
            	// string, the same form stored in travelDate; for example 1,500,000,000,000 ms
            	// becomes "1500000000".
            	String travelTimestamp = AppInfoUtil.parseDate(currentDate).getTime() / 1000 + "";
            	
            	if(!TextUtils.isEmpty(noteType) && noteType.equals("1")){// 编辑
            		this.travelSegment.text = currentText;
            		// The segment moves only when the chosen date falls on another day. It is
            		// removed at its old position and reinserted through insertSegment, and the
            		// returned positions become the new indexes so that the link step below
            		// targets it.
            		if(!TextUtils.isEmpty(travelTimestamp) && !TravelUtils.isSameDay(travelTimestamp, this.travelSegment.travelDate)){
        	            this.travelSegment.travelDate = travelTimestamp;
        	            EditTravelFragment.getInstance().removeSegment(indexDay, indexPoi, indexFragment);
        	            setIndexes(EditTravelFragment.getInstance().insertSegment(this.travelSegment));
        	        }
            		// onBackPressed finishes with RESULT_CANCELED, and then the fragment is told
            		// the data changed. The link step below still runs, because finishing does not
            		// stop this method.
            		TravelNoteActivity.this.onBackPressed();
            		EditTravelFragment.getInstance().notifyDataChanged();
            	}else if(!TextUtils.isEmpty(noteType) && noteType.equals("2")){// touch描述
            		// Touch mode stores the text as the place description and leaves through
            		// break, which skips the link step.
            		EditTravelFragment.getInstance().setPoiDesc(indexDay, indexPoi, currentText);
            		finish();
            		break;
            	}else{// 添加
            		// A new text segment gets the typed text and date. addSegment returns its day,
            		// place and segment positions, and setIndexes keeps them for the link step.
            		this.travelSegment = new fragment();
            		this.travelSegment.type = "text";
        	        this.travelSegment.text = currentText;
        	        this.travelSegment.travelDate = travelTimestamp;
        	        setIndexes(EditTravelFragment.getInstance().addSegment(this.travelSegment));
        	        finish();
            	}
            	// 关联的地点
        		if(relevantPoi == null){
        			if(currentPoi != null && !TextUtils.isEmpty(currentPoi.poiName)){
        				EditTravelFragment.getInstance().removeSegment(indexDay, indexPoi, indexFragment);
        				EditTravelFragment.getInstance().insertSegment(this.travelSegment);
        			}
        		}else{
        			// With a link, relatePoi attaches the chosen place to the segment at the
        			// current indexes.
        			EditTravelFragment.getInstance().relatePoi(indexDay, indexPoi, indexFragment, relevantPoi);
            	}
            	break;
            case R.id.relevancePoi:// 关联地点
            	// Request code 200 is the value onActivityResult matches when it reads the picked
            	// destination.
            	startActivityForResult(new Intent(this,AddPoiActivity.class), 200);
            	break;
            case R.id.selectDate:// 选择日期
            	String startDay = dateText.getText().toString();
            	// The picker opens on the date currently shown, anchored to the tapped view.
            	dateSelecter.setDate(startDay);
            	dateSelecter.show(v);
            	break;
            case R.id.delete_travel_note:// 删除
            	// The segment is deleted only after the alert is confirmed, through
            	// NoteDeleteListener.
            	alertWindow.show(v);
            	break;
            case R.id.clickRelevance:// "点击关联""移除关联"
            	// Clears the link and resets the label and the place text. Later taps on the label
            	// go to NoteRelevanceListener instead of onClick, until updateRelevanceButton sets
            	// this activity again.
            	relevantPoi = null;
            	relevanceText.setText("点击关联地点");
            	relevanceText.setOnClickListener(new NoteRelevanceListener(TravelNoteActivity.this));
            	relevanceText.setTextColor(Color.parseColor("#999999"));
            	whereText.setText("这是哪里？");
            	whereText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.positioning, 0, 0, 0);
            	break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED with the launching intent on every exit through here, including
        // the save in edit mode.
        setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
    }
    
    /**
     * 更新当前编辑笔记的索引信息
     * @param indexes
     */
    private void setIndexes(int[] indexes){
        // Expects at least three entries in day, place, segment order, as returned by addSegment
        // and insertSegment.
        indexDay = indexes[0];
        indexPoi = indexes[1];
        indexFragment = indexes[2];
    }
    
}
