/*
 * Shows the itinerary of one order, whose id comes from the launching intent, in a vertical list
 * beside a column of numbered tabs. TravelAssistantPresenter loads the order and calls back
 * setTopItems to prepend header items, whose count is kept in headerCount, and appendItems to add
 * the items that follow and build the tabs. Tab i stands for adapter position headerCount + i + 1.
 * The scroll listener and the tab listener update each other through checkedIndex,
 * ignoreCheckChange, pendingScroll and scrollTargetIndex. The tab column's ScrollView is slid
 * vertically by changing its topMargin.
 */
package com.alsaria.android.main.message.travelassistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.adapter.TravelMainAdapter;
import com.alsaria.android.main.message.travelassistant.bean.ItemMain;
import com.alsaria.android.main.message.travelassistant.presenter.TravelAssistantPresenter;
import com.alsaria.android.main.message.view.DateRadioButton;
import com.alsaria.android.main.message.view.MessageLoadingLayout;
import com.alsaria.android.ui.log.IdGenerator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Target(path = "/main/TravelAssistantDetailActivity")
public class TravelAssistantDetailActivity extends LvmmBaseActivity implements
		View.OnClickListener, TravelAssistantDetailView {

	private MessageLoadingLayout loadingLayout;


	private TravelAssistantPresenter presenter;
	private String orderId;

	private RecyclerView recyclerView;
	private TravelMainAdapter adapter;
	private RadioGroup radioGroup;
	private ScrollView scrollView;
	private RelativeLayout.LayoutParams scrollParams;
	/**
	 * Height of the window content area, measured on first focus; the upper bound for the tab
	 * column's topMargin.
	 */
	private Size contentSize=new Size();
	private boolean firstLayout=true;
	/**
	 * Number of header items; adapter positions 0 to headerCount - 1 are headers.
	 */
	private int headerCount=0;
	private LinearLayoutManager layoutManager;
	/**
	 * View ids of the tabs in tab order, so index i here is tab i.
	 */
	private List<Integer> tabIds=new ArrayList<>();
	private int checkedIndex;
	/**
	 * Set just before checking a tab from code, so the check listener skips scrolling the list for
	 * that one change.
	 */
	private boolean ignoreCheckChange;
	/**
	 * Set when the target row was off screen; the next onScrolled call then lines its top up with
	 * the list top.
	 */
	private boolean pendingScroll;
	private int scrollTargetIndex;
	private boolean userChecked;
	private View divider;

	private String fromPage = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_detail);
		parseIntent();
		// parseIntent has already called finish() here, so no views are set up and no load starts.
		if(TextUtils.isEmpty(orderId)) {
			return;
		}
		initViews();
	}

	private void initViews() {
		LvmmToolBarView toolBarView = (LvmmToolBarView) findViewById(R.id.toolBar);
		toolBarView.setTitle("行程详情");
		recyclerView = (RecyclerView) findViewById(R.id.rv_main);
		radioGroup= (RadioGroup) findViewById(R.id.rg);
		scrollView= (ScrollView) findViewById(R.id.sv);
		divider=findViewById(R.id.line);
		loadingLayout = (MessageLoadingLayout) findViewById(R.id.loading_layout);
		loadingLayout.getToOtherView().setText("先随便逛逛吧   >>");
		loadingLayout.getToOtherView().setOnClickListener(this);
		loadingLayout.getRefreshButton().setOnClickListener(this);
		scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		adapter=new TravelMainAdapter(this);
		recyclerView.setAdapter(adapter);
		layoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
		recyclerView.setLayoutManager(layoutManager);
		presenter = new TravelAssistantPresenter(this,this);
		presenter.loadRouteOrder(orderId);
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// Arguments come in a Bundle under the "bundle" extra, the same shape
		// TravelAssistantFragment.onItemClick builds.
		Bundle bundle = intent.getBundleExtra("bundle");
		if(bundle == null) {
			finish();
			return;
		}
		orderId = bundle.getString("orderId");
		if(TextUtils.isEmpty(orderId)) {
			finish();
			return;
		}
		fromPage = bundle.getString("from");
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, after the window has focus and its size is known: the tab column starts
		// pushed down by the full content height.
		if(hasFocus&&firstLayout){
			contentSize=measureContent(this);
			scrollParams.topMargin=contentSize.height;
			scrollView.requestLayout();
			firstLayout=false;
		}
	}

	@Override
	public void showEmpty() {
		loadingLayout.showEmpty("没找到相关行程");
	}

	@Override
	public void showLoading() {
		loadingLayout.showLoading();
	}

	@Override
	public void hideLoading() {
		loadingLayout.hide();
	}

	@Override
	public void showError() {
		loadingLayout.showError(null);
	}

	@Override
	public void setTopItems(List<ItemMain> data) {
		adapter.prependItems(data);
		// Tab-to-position mapping depends on this count, so it must be set before appendItems
		// builds the tabs.
		headerCount=data.size();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void appendItems(List<ItemMain> items) {
		adapter.appendItems(items);
		adapter.notifyDataSetChanged();
		divider.setVisibility(View.VISIBLE);
		// Makes one tab fewer than the appended items, and no tabs at all for a single item; for 4
		// items, tabs 1 to 3 are added.
		if(items.size()-1>0){
			setupTabs(items.size()-1);
		}
	}

	public void setupTabs(int data){
		addTabs(data);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int lastPosition=layoutManager.findLastVisibleItemPosition();
				int firstPosition=layoutManager.findFirstVisibleItemPosition();
				// Second step of scrollToPosition: the target is on screen now, so scroll by its
				// top offset to put it at the list top, and skip tab syncing for this callback.
				if(pendingScroll){
					pendingScroll=false;
					int target=scrollTargetIndex;
					int i = target - firstPosition;
					if(i<0||i>=recyclerView.getChildCount()){
						//没有处于可见状态则不处理
					}else{
						int top = recyclerView.getChildAt(i).getTop();
						recyclerView.scrollBy(0,top);
						return;
					}
				}
				// At the list bottom the last tabs' rows may never become the first visible one,
				// so the last tab is checked directly.
				if(!recyclerView.canScrollVertically(1)){
					if(tabIds.size()>0){
						checkedIndex=tabIds.size()-1;
						RadioButton lastTab=(RadioButton)radioGroup.findViewById(tabIds.get(checkedIndex));
						if(!lastTab.isChecked()){
							ignoreCheckChange=true;
							lastTab.setChecked(true);
						}
					}
				}else{
					// Tab index is firstPosition - headerCount - 1: with 2 headers and first
					// visible position 5, tab 2 is checked.
					if(firstPosition>headerCount){
						if(firstPosition-headerCount-1>=0){
							if(checkedIndex!=firstPosition-headerCount-1){
								checkedIndex=firstPosition-headerCount-1;
								if(tabIds.size()>checkedIndex){
									ignoreCheckChange=true;
									((RadioButton)radioGroup.findViewById(tabIds.get(checkedIndex))).setChecked(true);
								}
							}
						}
					}
					// While a header or the first appended item is still first visible, tab 0 is
					// checked.
					if(firstPosition<=headerCount){
						if(tabIds.size()>0){
							if(checkedIndex!=0){
								checkedIndex=0;
								// When first visible equals headerCount the flag stays false, so
								// the check listener treats it as a tab pick and scrolls to tab
								// 0's position.
								ignoreCheckChange=firstPosition!=headerCount;
								((RadioButton)radioGroup.findViewById(tabIds.get(0))).setChecked(true);
							}
						}
					}
					// Past the headers the tab column sits at the top; while the header boundary
					// is on screen it moves with the list by -dy, kept within 0 and the content
					// height (margin 300, dy 40 gives 260); with only headers visible it is pushed
					// down the full height.
					if(firstPosition>headerCount){
						scrollParams.topMargin=0;
						scrollView.requestLayout();
					}else if(lastPosition>headerCount){
						scrollParams.topMargin-=dy;
						if(scrollParams.topMargin<0){
							scrollParams.topMargin=0;
						}else if(scrollParams.topMargin>contentSize.height){
							scrollParams.topMargin=contentSize.height;
						}
						scrollView.requestLayout();
					}else if(lastPosition<=headerCount){
						scrollParams.topMargin=contentSize.height;
						scrollView.requestLayout();
					}
				}
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A change made by the scroll listener only clears the flag; a real tap finds the
				// tab's index and scrolls the list to its row.
				if(ignoreCheckChange){
					ignoreCheckChange=false;
				}else{
					for(int i=0;i<tabIds.size();i++){
						if(tabIds.get(i)==checkedId){
							checkedIndex=i;
							// With 2 headers, tab 0 targets adapter position 3.
							scrollTargetIndex=headerCount+i+1;
							userChecked=true;
							scrollToPosition(scrollTargetIndex);
							scrollParams.topMargin=0;
							scrollView.requestLayout();
							break;
						}
					}
				}
				SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
			}
		});
	}



	@Override
	public List<ItemMain> getItems() {
		return adapter.getItems();
	}

	@Override
	public void setFooterVisible(boolean flightVisible) {
		adapter.setShowFlightIcon(flightVisible);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		int viewId = view.getId();
		if(viewId ==R.id.tv_to_other) {
			HybridNavigator.startActivityWithUrl(this, "https://m.travel.example/company/mainPage", "定制游", false);
			finish();
		} else if(viewId ==R.id.btn_fresh) {
			presenter.loadRouteOrder(orderId);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	/**
	 * Reads the drawing rect of the window's content view, so the height excludes the status bar
	 * and anything else outside that view.
	 */
	private Size measureContent(Activity context) {
		Size size=new Size();
		Rect rect = new Rect();
		Window window = context.getWindow();
		View decorView = window.findViewById(Window.ID_ANDROID_CONTENT);
		decorView.getDrawingRect(rect);
		size.width=rect.width();
		size.height=rect.height();
		return size;
	}
	private static class Size{
		int width;
		int height;
	}
	/**
	 * Picks a scroll method by where the target is: above or at the first visible row,
	 * scrollToPosition brings it to the top; on screen, scrolling by its child's top offset aligns
	 * it; below the screen, scrollToPosition brings it into view and onScrolled finishes the
	 * alignment.
	 */
	private void scrollToPosition(int target){
		int firstPosition=layoutManager.findFirstVisibleItemPosition();
		int lastPosition=layoutManager.findLastVisibleItemPosition();
		if(target<=firstPosition){
			recyclerView.scrollToPosition(target);
		}else if(target<=lastPosition){
			int i = target - firstPosition;
			int top = recyclerView.getChildAt(i).getTop();
			recyclerView.scrollBy(0,Math.abs(top));
		}else{
			recyclerView.scrollToPosition(target);
			pendingScroll=true;
		}
	}


	/**
	 * Labels tabs 1 to count, keeps their generated ids in tabIds, and checks the first one.
	 */
	private void addTabs(int count) {
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DisplayUtils.dp2px(20);
		for (int i = 0; i < count; i++) {
			DateRadioButton dateRadioButton = new DateRadioButton(this, (i + 1) + "", DisplayUtils
					.dp2px(4), DisplayUtils.dp2px(this,2.5f), false);
			int id = IdGenerator.nextId();
			dateRadioButton.setId(id);
			tabIds.add(id);
			radioGroup.addView(dateRadioButton, lp);
		}
		// The check listener is attached only afterwards in setupTabs, so this initial check does
		// not scroll the list.
		if (count > 0) ((DateRadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// Once the first appended item is laid out, places the tab column 15dp below its bottom,
		// capped at the content height, and removes itself so this runs only once.
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if(layoutManager.findLastVisibleItemPosition()>headerCount){
					if(recyclerView.getChildCount()>headerCount){
						int bottom = recyclerView.getChildAt(headerCount).getBottom();
						scrollParams.topMargin= Math.min(bottom+ DisplayUtils.dp2px(15),contentSize.height);
						scrollView.requestLayout();
						recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			}
		});
	}
}
