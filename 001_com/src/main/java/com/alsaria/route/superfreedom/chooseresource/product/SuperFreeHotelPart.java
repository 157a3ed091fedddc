/*
 * Renders the hotel section as one row per hotel, each with a room counter whose limits come from
 * stock, product quantity limits and the adult count. bindHotels clears roomParams and binds every
 * row again, and each row bind records its room count in roomParams, keyed by the row index;
 * getParamsMap exposes that map. Counter taps, row deletion and web-view results (code 2 replaces
 * a row, code 3 adds one) update the hotel list or the map, then call the host's
 * onSelectionChanged. setHotels and setSearchParams must be called before updateVisibility,
 * because binding reads both.
 */
package com.alsaria.route.superfreedom.chooseresource.product;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuperFreeHotelModel;
import com.alsaria.route.bean.SuperFreeParams;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.view.PlusAndMinusViewNew;
import com.alsaria.route.superfreedom.chooseresource.part.ResourcePartHost;
import com.alsaria.route.superfreedom.chooseresource.helper.DynamicViewList;
import com.alsaria.route.superfreedom.chooseresource.helper.ResourceUrlBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超级自由行-酒店
 */
public class SuperFreeHotelPart extends DynamicViewList {

	private ViewGroup parentView;
	private ViewGroup containerView;
	private TextView titleView;
	private ResourcePartHost listener;
	private List<SuperFreeHotelModel> hotels;
	/**
	 * The key is the row index as a string. A row whose count is zero has no entry, so only rooms
	 * with a positive count appear in the map.
	 */
	private Map<String, SuperFreeParams> roomParams = new HashMap<>();
	private HotelSearchParams searchParams;

	public SuperFreeHotelPart(Activity activity, ViewGroup parentView, ResourcePartHost listener) {
		super(activity);
		this.parentView = parentView;
		this.listener = listener;
	}

	/**
	 * Inflates the frame and binds the rows; refresh repeats only the binding.
	 */
	public View updateVisibility() {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.super_free_choose_res_base_framework, parentView, false);
		titleView = (TextView) findView(contentView, R.id.tv_title);
		containerView = (ViewGroup) findView(contentView, R.id.ll_container);
		this.bindHotels();
		setTextWithIcon(R.drawable.comm_wine_scene_hotel, "", titleView);
		return contentView;
	}

	public void refresh() {
		this.bindHotels();
	}

	private void bindHotels() {
		// Clearing here keeps the map keys matched to row positions after a delete shifts the
		// indices.
		roomParams.clear();
		setItemCount((Collection) hotels);
		if (!CollectionUtils.isNotEmpty(hotels)) {
			return;
		}
		for (int i = 0, size = hotels.size(); i < size; i++) {
			final SuperFreeHotelModel hotel = hotels.get(i);
			View itemView = getItem(i);
			bindHotelItem(hotel, itemView, i);
		}

	}

	private void bindHotelItem(final SuperFreeHotelModel hotel, View itemView, final int index) {
		View dividerLine = findView(itemView, R.id.divide_line);
		TextView dateTv = (TextView) findView(itemView, R.id.tv_check_date);
		ImageView hotelImageView = (ImageView) findView(itemView, R.id.iv_hotel);
		TextView hotelNameView = (TextView) findView(itemView, R.id.tv_hotel_name);
		TextView hotelLevelTv = (TextView) findView(itemView, R.id.tv_hotel_star);
		TextView priceTv = (TextView) findView(itemView, R.id.tv_price);
		TextView hotelTypeView = (TextView) findView(itemView, R.id.tv_hotel_type);
		TextView roomTypeView = (TextView) findView(itemView, R.id.tv_room_type);
		final PlusAndMinusViewNew counter = (PlusAndMinusViewNew) findView(itemView, R.id.hotel_count);
		if(index==0){
			dividerLine.setVisibility(View.GONE);
		}else{
			dividerLine.setVisibility(View.VISIBLE);
		}
		// Only the first branch and its first goods entry are shown and priced.
		SuperFreeHotelModel.BranchVOsBean branchVOsBean = null;
		if(CollectionUtils.isNotEmpty(hotel.branchVOs)){
			branchVOsBean = hotel.branchVOs.get(0);
		}
		SuperFreeHotelModel.BranchVOsBean.GoodsVOsBean goodsVOsBean = null;
		if(branchVOsBean != null && CollectionUtils.isNotEmpty(branchVOsBean.goodsVOs)){
			goodsVOsBean = branchVOsBean.goodsVOs.get(0);
		}

		// Without both of them, the row keeps its unbound views and no room params are saved for
		// its index.
		if (branchVOsBean == null || goodsVOsBean == null) {
			return;
		}

		dateTv.setText(hotel.visitDate + "" + hotel.leaveDate);
		if(CollectionUtils.isNotEmpty(hotel.images)){
			ImageLoader.displayWithCallback(hotel.images.get(0), hotelImageView, null, R.drawable.comm_coverdefault_any, 2, null);
		}else{
			hotelImageView.setImageResource(R.drawable.comm_coverdefault_any);
		}

		hotelNameView.setText(hotel.productName);
		hotelLevelTv.setText(hotel.hotelStar);
		final SuperFreeHotelModel.BranchVOsBean.GoodsVOsBean finalGoodsVOsBean = goodsVOsBean;
		priceTv.setText("" + StringUtils.formatPrice(finalGoodsVOsBean.sellPriceYuan) + "");
		hotelTypeView.setText(branchVOsBean.branchName);
		roomTypeView.setText((StringUtils.nullToEmpty(branchVOsBean.bedType) + " " + StringUtils.nullToEmpty(finalGoodsVOsBean.breakFastDesc)).trim());

		final SuperFreeHotelModel.BranchVOsBean finalBranchVOsBean = branchVOsBean;
		final int finalMin;
		final int finalMax;
		// A -1 (no usable stock) keeps the goods' own min and max, and 0 stock locks the counter
		// at 0. Positive stock caps max; for example, stock 3 with min 1 and max 5 gives min 1 and
		// max 3.
		int leastValue = countMinStock(goodsVOsBean.timePriceList);
		if(leastValue < 0){
			finalMax = goodsVOsBean.maxQuantity;
			finalMin = goodsVOsBean.minQuantity;
		}else if(leastValue <= 0){
			finalMax = 0;
			finalMin = 0;
		}else{
			finalMax = leastValue >= finalGoodsVOsBean.maxQuantity ? finalGoodsVOsBean.maxQuantity:leastValue;
			// Stock at or below minQuantity, while still under maxQuantity, lowers the minimum to
			// the stock. For example, stock 1 with min 2 and max 5 gives min 1 and max 1.
			finalMin = leastValue < finalGoodsVOsBean.maxQuantity && leastValue <= finalGoodsVOsBean.minQuantity ? leastValue:finalGoodsVOsBean.minQuantity;

		}
		//判断库存足够的 情况下 超去房量每个房型的入住人数
		int maxVisitor = HolidayUtils.parseIntOrZero(finalBranchVOsBean.maxVisitor);
		// totalVisitor is the adult count only, read through HolidayUtils.parseIntOrZero.
		int totalVisitor = HolidayUtils.parseIntOrZero(searchParams.adultNum);
		int finalTotalMin = finalMin;
		int finalTotalMax = finalMax;
		if (maxVisitor > 0){
			// This is the number of rooms needed, rounded up. For example, 5 adults with 2 per
			// room gives 5/2 = 2, plus 1 for the remainder, so 3 rooms; with a stock range of 1 to
			// 4 the counter becomes 3 to 4.
			finalTotalMin = totalVisitor % maxVisitor == 0 ? totalVisitor / maxVisitor:totalVisitor / maxVisitor + 1;
			finalTotalMin = Math.max(finalMin, finalTotalMin);
			// The upper bound is also capped at one room per adult.
			finalTotalMax = Math.min(finalMax, totalVisitor);
		}
		int value;
		// A count carried on the model is used once and then reset to 0, so later binds fall back
		// to the counter's current value.
		if (hotel.count > 0) {
			value = hotel.count;
			hotel.count = 0;
		} else {
			if (HolidayUtils.parseIntOrZero(counter.getValue()) > 0) {// 代表是手动改变过的
				value = HolidayUtils.parseIntOrZero(counter.getValue());
			} else {
				value = finalTotalMin;
			}
		}
		// An out-of-range value, for example one kept from before the limits changed, snaps to the
		// minimum.
		if (value > finalTotalMax || value < finalTotalMin){
			value = finalTotalMin;
		}
		counter.setMinValue(HolidayUtils.intToString(finalTotalMin));
		counter.setMaxValue(HolidayUtils.intToString(finalTotalMax));
		counter.setValue(HolidayUtils.intToString(value));
		counter.setListener(new PlusAndMinusViewNew.OnPlusMinusLimitListener() {
			@Override
			public void onMinusLimit() {
			}

			@Override
			public void onPlusLimit() {
			}

			@Override
			public void onMinus() {
				// The counter is stepped first, so saveRoomParams stores the new value before the
				// host recomputes.
				counter.decrease();
				saveRoomParams(index, counter.getValue(), hotel.visitDate, hotel.leaveDate, hotel.categoryId, finalGoodsVOsBean.goodsId);
				listener.onSelectionChanged();
				StatisticFacade.logEventWithTag(null, "click", "", "roomNum");
			}

			@Override
			public void onPlus() {
				counter.increase();
				saveRoomParams(index, counter.getValue(), hotel.visitDate, hotel.leaveDate, hotel.categoryId, finalGoodsVOsBean.goodsId);
				listener.onSelectionChanged();
				StatisticFacade.logEventWithTag(null, "click", "", "roomNum");
			}
		});

		findView(itemView, R.id.tv_change_room_type).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Request code 2 and superFreeIndex let onActivityResult replace this same row
				// with the hotel that comes back.
				i.putExtra("url", ResourceUrlBuilder.buildCommentHotelUrl(searchParams, hotel, counter.getValue(), listener.isSelectable(), totalVisitor));
				i.putExtra("isZoom", true);
				i.putExtra("superFreeIndex", index);
				SchemaRouter.openActivityForResult(activity, "hybrid/WebViewActivity", i, 2);
				StatisticFacade.logEventWithTag(null, "click", "", "changeRoom");
			}
		});
		findView(itemView, R.id.tv_change_hotel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("url", ResourceUrlBuilder.buildHotelUrl(searchParams, hotel, counter.getValue(), listener.isSelectable(), totalVisitor));
				i.putExtra("isZoom", true);
				i.putExtra("superFreeIndex", index);
				SchemaRouter.openActivityForResult(activity, "hybrid/WebViewActivity",i, 2);
				StatisticFacade.logEventWithTag(null, "click", "", "changeHotel");
			}
		});
		if (listener.isSelectable()){
			findView(itemView, R.id.iv_delete).setVisibility(View.GONE);
		}else{
			findView(itemView, R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDialogHelper.showDialog(activity, "", "", "",
							new ConfirmDialogHelper.ActionCallback() {
								@Override
								public void onAction() {
								}
							}, "", new ConfirmDialogHelper.ActionCallback() {
								@Override
								public void onAction() {
									// Removes the hotel at this row and binds all rows again,
									// which renumbers the room params.
									isValidIndex(index);
									listener.onSelectionChanged();
									StatisticFacade.logEventWithTag(null, "click", "", "deleteHotel");
								}
							});
				}
			});
		}

		// 设置一下当前对应的index、date、categoryId、count、goodsId
		saveRoomParams(index, counter.getValue(), hotel.visitDate, hotel.leaveDate, hotel.categoryId, finalGoodsVOsBean.goodsId);
	}

	/**
	 * Returns the smallest non-negative stock across the dates. For example, stocks 4, 2 and 6
	 * give 2; a null or empty list, or all negative stocks, gives -1.
	 */
	private int countMinStock(List<SuperFreeHotelModel.BranchVOsBean.GoodsVOsBean.TimePriceBean> timePriceBeans) {
		int count = -1;
		if (CollectionUtils.isNotEmpty(timePriceBeans)){
			for (int j = 0; j < timePriceBeans.size(); j++) {
				SuperFreeHotelModel.BranchVOsBean.GoodsVOsBean.TimePriceBean timeStock = timePriceBeans.get(j);
				int stock = HolidayUtils.parseIntOrZero(timeStock.stock);
				if (stock < 0){
					continue;
				}
				if (count == -1){
					count = HolidayUtils.parseIntOrZero(timeStock.stock);
				} else {
					count = Math.min(HolidayUtils.parseIntOrZero(timeStock.stock), count);
				}
			}
		}
		return count;
	}

	/**
	 * Removes the hotel at this position and binds every row again, so indices and roomParams keys
	 * close the gap.
	 */
	private void isValidIndex(int index){
		hotels.remove(index);
		bindHotels();
	}

	/**
	 * Appends the hotel, grows the item views, then binds only the new last row, leaving the
	 * existing rows and their params as they are.
	 */
	private void addHotel(SuperFreeHotelModel hotel){
		hotels.add(hotel);
		setItemCount((Collection) hotels);
		bindHotelItem(hotel, getItem(hotels.size() - 1), hotels.size()-1);
	}

	/**
	 * Swaps the hotel at this index and binds only that row; the old row's roomParams entry is
	 * overwritten by the new bind.
	 */
	private void replaceHotel(SuperFreeHotelModel hotel, int index){
		hotels.set(index, hotel);
		bindHotelItem(hotel, getItem(index), index);
	}

	/**
	 * A null list becomes an empty one, so later add and remove calls have a list to work on.
	 */
	public void setHotels(List<SuperFreeHotelModel> hotels) {
		this.hotels = hotels;
		if (this.hotels == null){
			this.hotels = new ArrayList<>();
		}
	}

	public boolean hasSelectedRooms(){
		// Reads the counters shown in the container rather than roomParams; any counter above 0
		// counts as a selection.
		for(int i=0,size = getContainer().getChildCount();i < size; i++){
			View view = getContainer().getChildAt(i);
			if(HolidayUtils.parseIntOrZero(((PlusAndMinusViewNew)findView(view,R.id.hotel_count)).getValue())>0){
				return true;
			}
		}
		return false;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.super_free_hotel_item;
	}

	@Override
	public ViewGroup getEmptyGroup() {
		return parentView;
	}

	@Override
	public ViewGroup getContainer() {
		return containerView;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled web view can return no data, and nothing changes in that case.
		if (data == null){return;}
		if (requestCode == 2){ //更换酒店
			String model = data.getStringExtra("hotelModel");
			if (TextUtils.isEmpty(model)) {
				return;
			}
			SuperFreeHotelModel hotelModel = JsonUtils.fromJson(model, SuperFreeHotelModel.class);
			if (hotelModel!= null){
				// superFreeIndex defaults to 0 when the extra is missing.
				replaceHotel(hotelModel, data.getIntExtra("superFreeIndex", 0));
			}
			listener.onSelectionChanged();
		}else if(requestCode == 3){ // 增加了选择了一个酒店
			String model = data.getStringExtra("hotelModel");
			if (TextUtils.isEmpty(model)) {
				return;
			}
			SuperFreeHotelModel hotelModel = JsonUtils.fromJson(model, SuperFreeHotelModel.class);
			if (hotelModel != null){
				addHotel(hotelModel);
			}
			listener.onSelectionChanged();
		}
	}

	/**
	 * 按下标保存房间参数，数量为0时从参数表中移除
	 */
	private void saveRoomParams(int index, String count, String date, String leaveDate, String categoryId, String groupId){

		// Creates the entry for this index if it is missing, and a zero count then removes it, so
		// the fields below stay in the map only for a positive count. Every call overwrites all
		// the fields, so the latest tap decides what is stored.
		String indexKey = HolidayUtils.intToString(index);
		SuperFreeParams params = roomParams.get(indexKey);
		if (params == null){
			params = new SuperFreeParams();
			roomParams.put(indexKey, params);
		}
		if (HolidayUtils.parseIntOrZero(count) == 0){
			roomParams.remove(indexKey);
		}

		params.quantity = count;
		params.visitDate = date;
		params.leaveDate = leaveDate;
		params.categoryId = categoryId;
		params.goodsId = groupId;

	}

	/**
	 * 以下标index作为key的房间参数
	 */
	@Override
	public Map<String, SuperFreeParams> getParamsMap() {
		// Returns the live map, not a copy, so later binds and taps change what the caller holds.
		return roomParams;
	}

	/**
	 * Search inputs: the whole object is passed to ResourceUrlBuilder, and adultNum also sets the
	 * room bounds.
	 */
	public static class HotelSearchParams {
		public String productId;
		public String shoppingUuid;
		public String districtId;
		public String returnCity;
		public String visitDate;
		public String leaveDate;
		public String adultNum;
		public String roomCount; //  房间数量
		public String addHotelUrl;
		public String changeHotelUrl;
		public String hotelCalendarUrl;
		public String hotelDetailUrl;
	}

	public void setSearchParams(HotelSearchParams searchParams) {
		this.searchParams = searchParams;
	}
}
