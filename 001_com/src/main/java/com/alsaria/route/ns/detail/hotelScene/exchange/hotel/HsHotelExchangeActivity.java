/*
 * Shows the hotels and room types the user may switch to for one time segment and returns the
 * chosen hotel to the caller. The launching intent supplies the current segment group, the product
 * and the traveller counts. loadData builds the SelectionState and the presenter and starts the
 * request, and showSegmentGroup fills the list when the reply arrives. A check box toggles
 * multiple-room mode, where a confirm button checks that the chosen rooms hold at least adultNum
 * people before returning the hotel and mode flags through setResult.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.ns.bean.HotelResourceDTO;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;

import java.util.List;

/**
 * 类描述:酒店:换酒店or房型
 */
public class HsHotelExchangeActivity extends BaseActivity implements HotelExchangeContract.View2{
	private LoadingLayout1 loadingLayout;
	private ResourceTimeSegmentGroupDTO segmentGroup;
	private RecyclerView recyclerView;
	private HsHotelExChangeAdapter adapter;
	/**
	 * Multiple-room mode, first read from the intent and then flipped by the check box.
	 */
	private boolean multipleRoom;
	private SelectionState selectionState;
	private String productId;
	private TextView selectedRoomCountView;
	/**
	 * Number of time segment groups; above 1 the title names the nights.
	 */
	private int timeSegmentGroupSize;
	private int adultNum;
	private int childNum;
	private List<ResourcePositionDTO> positionList;

	private HotelExchangeDataPresenter presenter;
	private String travelDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ns_hs_goods_item_exchange;
    }

	@Override
	public void readIntent() {
		Bundle bundleExtra = getIntent().getExtras();

		// Keys must match the launcher's extras; an absent int reads as 0 and an absent boolean as
		// false.
		positionList = (List<ResourcePositionDTO>) bundleExtra.getSerializable("resourcePositionDTOList");
		segmentGroup= (ResourceTimeSegmentGroupDTO) bundleExtra.getSerializable("HsHotelExchangeActivityParams");
		productId= bundleExtra.getString("productId");
		timeSegmentGroupSize= bundleExtra.getInt("timeSegmentGroupSize");
		travelDate = bundleExtra.getString("travelDate");
		multipleRoom=bundleExtra.getBoolean("isMultipleRoom");
		adultNum =bundleExtra.getInt("adultNum");
		childNum = bundleExtra.getInt("childNum");
	}
	@Override
    protected void initViews() {
        initActionBar();
		loadingLayout = findViewById(R.id.loadingLayout);
		recyclerView = findViewById(R.id.hs_exchange_recycler);
		multipleLayout = findViewById(R.id.item_exchange_hotel_multiple);
		CheckBox  checkBox = findViewById(R.id.item_exchange_hotel_multiple_check);
		// The initial state is set before the listener is attached further down, so it fires no
		// callback.
		checkBox.setChecked(multipleRoom);
		multipleOneLayout = findViewById(R.id.item_exchange_hotel_multiple_one);
		determineLayout = findViewById(R.id.hs_exchange_determine_layout);
		determineLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 校验：已选房间的可住人数需不少于成人数
				if (!isRoomCountEnough()) {
					return;
				}
				// Syncing first makes each returned room's isChecked agree with its
				// checkRoomCount.
				selectionState.syncCheckedWithCount();
				HotelResourceDTO selectedHotel = selectionState.getSelectedHotel();
				returnResult(selectedHotel);
			}
		});
		// The confirm button is shown only in multiple-room mode; updateMultipleRoomView hides it
		// again when the mode is turned off.
		if (multipleRoom){
			determineLayout.setVisibility(View.VISIBLE);
		}
		selectedRoomCountView = findViewById(R.id.hs_exchange_selected_hotel_room_num);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Every item gets toPx(5) on the left, top and right. Items after the first get
				// toPx(1) on top, and the last gets toPx(10) below, so with three items only item
				// 0 keeps the wider top and item 2 gets the bottom gap.
				int left = DisplayUtils.toPx(5);
				int top = DisplayUtils.toPx(5);
				int right = DisplayUtils.toPx(5);
				int bottom = 0;
				outRect.set(left,top,right,bottom);
				int position = parent.getChildViewHolder(view).getAdapterPosition();
				int itemCount = parent.getAdapter() != null? parent.getAdapter().getItemCount():0;
				if (position > 0 && position < itemCount ){
					outRect.top= DisplayUtils.toPx(1);
				}
				if (position == itemCount-1){
					outRect.bottom =DisplayUtils.toPx(10);
				}
			}
		});
		// selectionState is created only in loadData, so this listener and the confirm click rely
		// on loadData having run.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				multipleRoom = b;
				updateMultipleRoomView();
				selectionState.setMultipleRooms(multipleRoom);
				adapter.notifyDataSetChanged();
			}
		});
    }

    private View determineLayout;
	private void updateMultipleRoomView() {
		// Entering the mode recounts rooms and capacity from the current counts, so the label and
		// the later capacity check are current.
		if (multipleRoom){
			determineLayout.setVisibility(View.VISIBLE);
			selectionState.refreshSelectedCount();
		}else{
			determineLayout.setVisibility(View.GONE);
		}
	}

	private void returnResult(HotelResourceDTO resourceDTO) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("HotelResourceDTO",resourceDTO);
		bundle.putBoolean("isMultipleRoom",multipleRoom);
		// hasChangeHotel carries the multiple-hotel flag, which is set when the reply listed more
		// than one hotel.
		bundle.putBoolean("hasChangeHotel",selectionState.hasMultipleHotels());
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

	private void initActionBar() {
		ActionBarView actionBar = new ActionBarView(this, true);

		// With both dates present and more than one segment group, the title names the nights.
		// startDay 3 and endDay 3 give the single night 3, while startDay 2 and endDay 4 give the
		// range 2-4. endDay is one less than the day count to the end date.
		if (!TextUtils.isEmpty(segmentGroup.getUsingStartDate()) && !TextUtils.isEmpty(segmentGroup.getUsingEndDate())) {
			int startDay = HolidayOrderUtils.daysBetween(travelDate,segmentGroup.getUsingStartDate());
			int endDay = HolidayOrderUtils.daysBetween(travelDate,segmentGroup.getUsingEndDate()) - 1;
			String dayRange = startDay + "-" + endDay;
			String title =  "更换" + (startDay == endDay ? "第" + startDay : dayRange) + "晚酒店或房型";
			if (timeSegmentGroupSize > 1) {
				actionBar.showBoldTitle().setText(title);
			} else {
				actionBar.showBoldTitle().setText("更换酒店或房型");
			}
			actionBar.showBackIcon();
		} else {
			actionBar.showBoldTitle().setText("更换酒店或房型");
			actionBar.showBackIcon();
		}
	}
	
	@Override
	public void onPageDetached() {
	}

	private View multipleLayout;
	private View multipleOneLayout;
    public void loadData() {
		String startDate =segmentGroup.getUsingStartDate();
		String endDate = segmentGroup.getUsingEndDate();
		String productSegmentTimeId = segmentGroup.getProductSegmentTimeId();
		// One SelectionState is shared by the presenter, the adapter and the click handlers, and
		// it gets the label view and both mode flags before any reply arrives.
		selectionState = new SelectionState();
		selectionState.setCountView(selectedRoomCountView);
		selectionState.setMultipleRooms(multipleRoom);
		selectionState.setMultipleRoomMode(multipleRoom);
		presenter = new HotelExchangeDataPresenter(this,this, segmentGroup, selectionState);
		// The hotel product id is passed as an empty string.
		presenter.loadHotelList(loadingLayout,productId,"",startDate,endDate,productSegmentTimeId, adultNum, childNum);
    }

	@Override
	public void showSegmentGroup(ResourceTimeSegmentGroupDTO segmentGroupDTO){
		// hasMultipleRooms was set by applyCheckedRooms just before this call, so the
		// multiple-room switch shows only when some hotel offers more than one room type.
		if (presenter.hasMultipleRooms()){
			multipleLayout.setVisibility(View.VISIBLE);
		}else{
			multipleLayout.setVisibility(View.GONE);
		}
		if (segmentGroupDTO.getHotelInfoDTOs()!=null && segmentGroupDTO.getHotelInfoDTOs().size()>1){
			multipleOneLayout.setVisibility(View.VISIBLE);
		}else{
			multipleOneLayout.setVisibility(View.GONE);
		}
		// The adapter is built on the first reply; later replies only refill and redraw it.
		if (adapter == null){
			adapter = new HsHotelExChangeAdapter(HsHotelExchangeActivity.this,multipleRoom,selectionState);
			adapter.setResources(segmentGroupDTO.getHotelInfoDTOs(),positionList);
			recyclerView.setAdapter(adapter);
		}else{
			adapter.setResources(segmentGroupDTO.getHotelInfoDTOs(),positionList);
			adapter.notifyDataSetChanged();
		}
    }

	/**
	 * 已选房间的可住人数 vs 成人数(adultNum) 校验
	 * 返回 true 表示可住人数足够，可继续；false 表示需提示并拦截。
	 */
	private boolean isRoomCountEnough() {
		// Only adults are compared with capacity. For example, 4 adults pass with two rooms of
		// maxPerson 2, but one such room shows the dialog.
		if (selectionState.getPersonCount() < adultNum) {
			showRoomNotEnoughDialog();
			return false;
		}
		return true;
	}

	private CommonDialog roomNotEnoughDialog;

	private void showRoomNotEnoughDialog() {
		// The dialog is built once and reused on later failures.
		if (roomNotEnoughDialog != null) {
			roomNotEnoughDialog.show();
			return;
		}
		roomNotEnoughDialog = new CommonDialog(this, null,
				"当前选择的房间总数无法满足您已选出游人数的入住。请留意房间的可住人数。",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						roomNotEnoughDialog.dismiss();
					}
				});
		roomNotEnoughDialog.setCancelText((String) null);
		roomNotEnoughDialog.setOkText("我知道了");
		roomNotEnoughDialog.getMessageView().setTextColor(Color.parseColor("#222222"));
		roomNotEnoughDialog.getOkButton().setTextColor(Color.parseColor("#FF8800"));
		roomNotEnoughDialog.show();
	}

	@Override
	public Context getContext() {
		return this;
	}
}
