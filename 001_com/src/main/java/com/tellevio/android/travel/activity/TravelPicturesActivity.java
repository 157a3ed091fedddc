/*
 * Edits one existing picture segment of a trip: its memo, its date and the place it is linked to.
 * The day, place and segment positions come from the intent and point into the model held by the
 * shared EditTravelFragment instance, and the content views are bound only when all three are
 * present. Save writes the memo into the segment and moves the segment if its day changed. It then
 * links or unlinks the place and leaves through onBackPressed. Choosing a place goes through
 * AddPoiActivity with request code 200, which onActivityResult handles.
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
import android.widget.ImageView;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 添加图片界面
 * 
 *
 */
public class TravelPicturesActivity extends BaseTravelActivty implements View.OnClickListener {

	View relevancePoiView = null;// 关联地点view
	private View selectDateView = null;// 选择日期view
	private View deleteView = null;// 删除
	TextView dateText = null;// 选择的日期
	TextView labelText = null;// 已添加的标签
	private TextView whereText = null;// 这是哪里
	private TextView relevanceText = null;// 关联或移除
	private ImageView pictureView = null;// 图片
	private EditText memoEdit = null;//-备注
	private fragment travelSegment = null;// 游记数据模型
	
	/**
	 * All three must differ from -1 for initViews to run. setIndexes replaces them when a date
	 * change moves the segment.
	 */
	int indexDay = -1;// day的索引，标记第几天
	int indexPoi = -1;// poi的索引,标记第几个poi
	int indexFragment = -1;// fragment的索引,标记是第几个fragment
	
	private TopBarHelper titleBar = null;// 标题栏
	private AlertWindow alertWindow = null;// 删除前弹出框
	private DateSelecter dateSelecter = null;// 时间选择控件
	
	/**
	 * Null means no place is linked, so save removes and reinserts the segment when the current
	 * place has a name.
	 */
	private Poi relevantPoi = null;// 关联的地点
	private Poi currentPoi = null;// 当前的地点
	private FilterTextWatcher textWatcher = null;// 侦听器1---监听字数小于1000字
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_pictures_layout);
        getSupportActionBar().show();
        initTitleBar();
        Intent intent = getIntent();
        indexDay = intent.getIntExtra("indexDay", indexDay);
		indexPoi = intent.getIntExtra("indexPoi", indexPoi);
		indexFragment = intent.getIntExtra("inedxFragment", indexFragment);
        // Without all three positions the content views are never bound or given listeners, so
        // only the title bar buttons respond. The save handler checks memoEdit for this case.
        if(indexDay != -1 && indexPoi != -1 && indexFragment != -1){
        	initViews();
        }
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar(){
    	titleBar = new TopBarHelper(this,true);
    	titleBar.getLeftButton().setOnClickListener(this);
    	titleBar.getRightButton().setText("保存");
    	titleBar.getRightButton().setOnClickListener(this);
    	// The title is the same in every case, so it is set together with the bar.
    	titleBar.getTitleView().setText(getResources().getString(R.string.travel_pictures));
    }
    
    /**
     * 初始化界面
     */
    private void initViews(){
    	// 关联地点
    	relevancePoiView = findViewById(R.id.relevancePoi);
    	relevancePoiView.setOnClickListener(this);
    	// 选择日期
    	selectDateView = findViewById(R.id.selectDate);
    	selectDateView.setOnClickListener(this);
    	
    	pictureView = (ImageView) findViewById(R.id.pictures);// 图片
    	dateText = (TextView) findViewById(R.id.date);// 日期
    	
    	// 描述
    	memoEdit = (EditText) findViewById(R.id.memo);
    	textWatcher = new PicturesTextWatcher(TravelPicturesActivity.this, getApplicationContext(),memoEdit);
    	textWatcher.setMaxLength(1000);
    	
    	// 标签
    	labelText = (TextView) findViewById(R.id.lable);
    	// 这是哪里
    	whereText = (TextView) findViewById(R.id.where_is_here);
    	// 点击关联
    	relevanceText = (TextView) findViewById(R.id.clickRelevance);
    	
    	// 日期选择控件
    	dateSelecter = new DateSelecter(this);
    	dateSelecter.setOnDateSelectListener(new PicturesDateListener(TravelPicturesActivity.this));
    	
    	// Reads the place from the shared model using the positions checked in onCreate.
    	currentPoi = EditTravelFragment.getInstance().travelModel.data.tripDays.get(indexDay).tracks.get(indexPoi);
        // The place counts as linked when it has a name. Its type only chooses the icon, and a
        // null drawable leaves the text without one.
        if(!TextUtils.isEmpty(currentPoi.poiName)){
        	whereText.setText(currentPoi.poiName);
        	// 根据不同的类型图标设置
        	Drawable drawable = TravelDestinationTypeView.getTypeDrawable(this,currentPoi.poiType);
        	if(drawable != null){
        		whereText.setCompoundDrawables(drawable, null, null,null);
        	}
        	relevantPoi = currentPoi;
        	updateRelevanceButton();
        }
    	// 删除
        deleteView = findViewById(R.id.delete_travel_pictures);
        deleteView.setOnClickListener(this);
        
        // The segment is the object stored in the place's list, so the writes made on save change
        // the model directly.
        travelSegment = currentPoi.segments.get(indexFragment);
        TravelUtils.displayImage(pictureView, travelSegment.image,1);
    	dateText.setText(AppInfoUtil.formatDate(travelSegment.travelDate, null));
    	// The memo is trimmed only for display; save writes back the text in the box as typed.
    	String memo = travelSegment.image.memo;
    	if(!TextUtils.isEmpty(memo)){
    		memoEdit.setText(memo.trim());
        }
    	// 确认删除弹出框
    	alertWindow = new AlertWindow(this);
    	alertWindow.setOnConfirmListener(new PicturesDeleteListener(TravelPicturesActivity.this));
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only a successful pick is applied; cancelling keeps the current link.
    	if(resultCode == Activity.RESULT_OK){
    		switch (requestCode) {
			case 200:
				DestinationMode destination = (DestinationMode) data.getSerializableExtra("data");
				// A new Poi built from the destination's id, name and type replaces any earlier
				// link.
				relevantPoi = new Poi();
				relevantPoi.poiId = destination.destId;
				relevantPoi.poiName = destination.destName;
				relevantPoi.poiType = destination.destType;
				
				whereText.setText(relevantPoi.poiName);
				// 根据不同的类型图标设置
	        	Drawable drawable = TravelDestinationTypeView.getTypeDrawable(this,relevantPoi.poiType);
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
    	// Puts the label into its remove state and sends its taps back to onClick, whose
    	// clickRelevance case clears the link.
    	relevanceText.setText("移除关联地点");
		relevanceText.setOnClickListener(this);
		relevanceText.setTextColor(Color.parseColor("#ffeb1684"));
    }
    
    @Override
    public void onClick(View v) {
    	// Every case falls through to onClickEventExit at the end, which pairs with this call,
    	// because the method has no early return.
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bar_icon:
                DisplayUtils.hideSoftInput(this);
                onBackPressed();
                break;
            case R.id.bar_btn_right:// 右侧按钮保存
            	// memoEdit is null when onCreate skipped initViews, and then save does nothing.
            	if (memoEdit == null) {
            		break;
            	}
            	DisplayUtils.hideSoftInput(this);
            	// The memo goes into the segment before any move, so a moved segment carries the
            	// new memo.
            	this.travelSegment.image.memo = memoEdit.getText().toString();
        		String currentDate = dateText.getText().toString();
            	// Turns the date label back into whole seconds as a string; for example
            	// 1,500,000,000,000 ms gives "1500000000".
            	String travelTimestamp = AppInfoUtil.parseDate(currentDate).getTime() / 1000 + "";
            	
            	// A different day moves the segment: it is removed at the old positions and
            	// reinserted, and the returned positions are adopted so the link step reaches it.
            	if(!TextUtils.isEmpty(travelTimestamp) && !TravelUtils.isSameDay(travelTimestamp, this.travelSegment.travelDate)){
        	            this.travelSegment.travelDate = travelTimestamp;
        	            EditTravelFragment.getInstance().removeSegment(indexDay, indexPoi, indexFragment);
        	            setIndexes(EditTravelFragment.getInstance().insertSegment(this.travelSegment));
        	        }
        		// With no link and a current place that has a name, the segment is removed and
        		// reinserted. Otherwise relatePoi ties the chosen place to the segment.
        		if(this.relevantPoi == null){
        			if(!TextUtils.isEmpty(currentPoi.poiName)){
        				EditTravelFragment.getInstance().removeSegment(indexDay, indexPoi, indexFragment);
        				EditTravelFragment.getInstance().insertSegment(this.travelSegment);
        			}
        		}else{
            		EditTravelFragment.getInstance().relatePoi(indexDay, indexPoi, indexFragment, this.relevantPoi);
            	}
        		// Save ends by going back, and this class leaves the default back handling in
        		// place.
        		TravelPicturesActivity.this.onBackPressed();
            	break;
            case R.id.relevancePoi:// 关联地点
            	// Request code 200 matches the case that onActivityResult reads.
            	startActivityForResult(new Intent(this,AddPoiActivity.class), 200);
            	break;
            case R.id.selectDate:// 选择日期
            	String startDay = dateText.getText().toString();
            	dateSelecter.setDate(startDay);
            	dateSelecter.show(v);
            	break;
            case R.id.delete_travel_pictures:// 删除
            	// Deleting waits for confirmation in the alert, which PicturesDeleteListener
            	// handles.
            	alertWindow.show(v);
            	break;
            case R.id.clickRelevance:// "点击关联""移除关联"
            	// Clears the link and resets both texts. Later label taps go to
            	// PicturesRelevanceListener until updateRelevanceButton points them back at this
            	// activity.
            	this.relevantPoi = null;
            	relevanceText.setText("点击关联地点");
            	relevanceText.setOnClickListener(new PicturesRelevanceListener(TravelPicturesActivity.this));
            	relevanceText.setTextColor(Color.parseColor("#999999"));
            	whereText.setText("这是哪里？");
            	whereText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.positioning, 0, 0, 0);
            	break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    private void setIndexes(int[] indexes){
        // Expects the day, place and segment positions in the first three entries, as
        // insertSegment returns them.
        indexDay = indexes[0];
        indexPoi = indexes[1];
        indexFragment = indexes[2];
    }
    
}
