/*
 * Builds the add-on purchase section of the holiday order form. It makes one row per related sale
 * item, and each row has a date grid and adult, child and room-gap quantity pickers. getView2
 * inflates the section and calls bindItem for each row with date index 0. bindItem sorts that
 * row's time-price entries, sets up the pickers from the chosen entry, records the chosen date in
 * selectedDates and stores the quantities through updateParams. paramsMap is keyed by supplier
 * goods id and holds only items with a nonzero quantity; getParamsMap reads it back in sorted
 * order. Pickers, date cells and the "more" row are wired to listener classes that receive this
 * object.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.DateVo;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.PlusAndMinusViewNew;
import com.tellevio.android.view.HolidayDateSelector;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemLocalNew implements HolidayOrderItem {
	Context context;
	HolidayFillOrderFragment fragment;
	private RelationSaleVo relationSale;
	List<SuppGoodsSaleReVo> saleVos;
	private int travelerLimit;
	private int stockLimit;
	/**
	 * Holds the state that the next toggleExpand call should apply. toggleExpand stores the
	 * inverse of its argument here, so the field starts false and becomes true after the first
	 * build.
	 */
	boolean expanded;
	HolidayDateSelector dateSelector;
	/**
	 * Holds one Params per supplier goods id, taken from the first goods of a sale item. An entry
	 * exists only while at least one of its quantities is nonzero.
	 */
	Map<String, Params> paramsMap = new HashMap<String, Params>();
	private Map<String, String> specDateMap = new HashMap<String, String>();
	/**
	 * Row views in saleVos order. Index 0 stays visible when the section collapses.
	 */
	List<View> itemViews = new ArrayList<View>();

	/** 选中的时间 <产品index,指定考察日期> **/
	Map<Integer, String> selectedDates = new HashMap<Integer, String>();
	private String orderKey;

	private long categoryId;

	private TextView titleView;

	public HolidayOrderItemLocalNew(HolidayFillOrderFragment fragment, RelationSaleVo relationSale) {
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.relationSale = relationSale;
		// The visit date and the adult and child counts are copied from the fragment once, here,
		// so later changes in the fragment do not reach these fields.
		this.orderKey = fragment.getVisitDate();
		this.categoryId = relationSale.categoryId;
		this.travelerLimit = fragment.getAdultCount();
		this.stockLimit = fragment.getChildCount();
	}

	@Override
	public View getView2() {
		View v = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
		titleView = (TextView) v.findViewById(R.id.tvTitle);
		TextView tvChange = (TextView) v.findViewById(R.id.tvChange);
		ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);

		titleView.setText("附加选购");
		tvChange.setVisibility(View.GONE);
		ivIcon.setImageResource(R.drawable.holiday_wine_scene_choose);

		LinearLayout llContainer = (LinearLayout) v.findViewById(R.id.llContainer);
		saleVos = relationSale.suppGoodsSaleReVos;
		if (saleVos != null && saleVos.size() > 0) {
			for (int i = 0, size = saleVos.size(); i < size; i++) {
				SuppGoodsSaleReVo item = saleVos.get(i);
				View relationLocalItemView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_relation_local_item, null);
				itemViews.add(relationLocalItemView);
				// Every row starts on the first entry of its sorted date list.
				bindItem(item, relationLocalItemView, i, 0);
				llContainer.addView(relationLocalItemView);
			}

			// 有多个项目时需要显示查看更多
			if (saleVos.size() > 1) {
				View checkMore = LayoutInflater.from(context).inflate(R.layout.view_local_trip_check_more, null);
				TextView tvMore = (TextView) checkMore.findViewById(R.id.tvMore);
				llContainer.addView(checkMore);
				// On the first build expanded is false, so rows after the first start hidden and
				// the label reads 查看更多. The call then flips the field to true for the next toggle.
				toggleExpand(expanded, tvMore);
				checkMore.setOnClickListener(new MoreClickListener(this, tvMore));
			}
		} else {
			// When the related sale has no items, null is returned instead of the section, so the
			// caller must handle a missing view.
			v = null;
		}
		return v;
	}

	/**
	 * 切换展开
	 * 
	 * @param checkMore
	 */
	final void toggleExpand(boolean expanded, TextView checkMore) {
		// Only rows after index 0 change visibility, and with a single row nothing changes on
		// screen. The flip of the field at the end still runs in every case.
		if (expanded) {
			if (itemViews != null && itemViews.size() > 1) {
				int s = itemViews.size();
				for (int i = 1; i < s; ++i) {
					View itemView = itemViews.get(i);
					itemView.setVisibility(View.VISIBLE);
				}
				checkMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
				checkMore.setText("收起");
			}
		} else {
			if (itemViews != null && itemViews.size() > 1) {
				int s = itemViews.size();
				for (int i = 1; i < s; ++i) {
					View itemView = itemViews.get(i);
					itemView.setVisibility(View.GONE);
				}
				checkMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
				checkMore.setText("查看更多");
			}
		}
		// Stores the opposite of the state just applied. For example, after collapsing with false
		// the field becomes true, so the next call expands.
		this.expanded = !expanded;
	}

	/** @param position 所在列表中第几行 **/
	final void bindItem(final SuppGoodsSaleReVo item, View v, final int position, int selectedDateIndex) {
		if (item == null) {
			return;
		}
		// Stamps the section's category id onto the sale item object itself.
		item.categoryId = categoryId;
		TextView tvName = (TextView) v.findViewById(R.id.tvName);// 产品名称
		WrapHeightGridView dateSelect = (WrapHeightGridView) v.findViewById(R.id.dateSelect);// 日期选择器
		final LinearLayout llAdultNum = (LinearLayout) v.findViewById(R.id.llAdultNum);
		TextView tvAdultPrice = (TextView) v.findViewById(R.id.tvAdultPrice);
		final PlusAndMinusViewNew adultNumChoose = (PlusAndMinusViewNew) v.findViewById(R.id.adultNumChoose);
		LinearLayout llChildNum = (LinearLayout) v.findViewById(R.id.llChildNum);
		TextView tvChildPrice = (TextView) v.findViewById(R.id.tvChildPrice);

		ImageView ivQuestion = (ImageView) v.findViewById(R.id.ivQuestion);

		final PlusAndMinusViewNew childNumChoose = (PlusAndMinusViewNew) v.findViewById(R.id.childNumChoose);
		LinearLayout llFangChaNum = (LinearLayout) v.findViewById(R.id.llFangChaNum);
		TextView tvFangChaPrice = (TextView) v.findViewById(R.id.tvFangChaPrice);
		final PlusAndMinusViewNew fangChaNumChoose = (PlusAndMinusViewNew) v.findViewById(R.id.fangChaNumChoose);

		String reType = item.reType;
		ProductVo productVo = item.reProduct;
		if (productVo != null) {
			tvName.setText(productVo.productName);
		}

		GoodsBaseVo goodsVo = null;
		SuppGoodsBaseTimePriceVo timePriceVo = null;

		List<GoodsBaseVo> goodsVOList = item.goodsVOList;
		if (goodsVOList != null && goodsVOList.size() > 0) {
			// Only the first goods entry is used; any later entries in goodsVOList are ignored.
			goodsVo = goodsVOList.get(0);
			if (goodsVo != null) {
				List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = goodsVo.suppGoodsBaseTimePriceVoList;
				// Sorts the goods' own list in place. selectedDateIndex therefore counts positions
				// in the sorted order, and the new order is seen by anything else holding that
				// list.
				sortByDate(suppGoodsBaseTimePriceVoList); // 按日期排序

				if (suppGoodsBaseTimePriceVoList != null && suppGoodsBaseTimePriceVoList.size() > 0) {
					// An out-of-range index leaves timePriceVo null. In that case all picker and
					// date setup below is skipped and only the product name is bound.
					if (selectedDateIndex >= 0 && selectedDateIndex <= suppGoodsBaseTimePriceVoList.size() - 1) {
						timePriceVo = suppGoodsBaseTimePriceVoList.get(selectedDateIndex);
					}
				}
			}

		}

		if (goodsVo != null && timePriceVo != null) { // 保证数据不为空
			tvAdultPrice.setText("￥" + StringUtils.formatPrice("" + timePriceVo.auditPriceYuan) + "/人");
			tvChildPrice.setText("￥" + StringUtils.formatPrice("" + timePriceVo.childPriceYuan) + "/人");
			tvFangChaPrice.setText("￥" + StringUtils.formatPrice("" + timePriceVo.gapPriceYuan) + "/人");

			// 当地参游人数
			final int maxLocalAdultQuantity = timePriceVo.maxLocalAdultQuantity;
			int minLocalAdultQuantity = timePriceVo.minLocalAdultQuantity;

			// 当地参游人数
			final int maxLocalChildQuantity = timePriceVo.maxLocalChildQuantity;
			int minLocalChildQuantity = timePriceVo.minLocalChildQuantity;

			// 房差人数
			final int maxLocalGapQuantity = timePriceVo.maxLocalGapQuantity;
			int minLocalGapQuantity = timePriceVo.minLocalGapQuantity;

			// ****初始化成人选择器****//
			if (maxLocalAdultQuantity != 0) {
				llAdultNum.setVisibility(View.VISIBLE);

				adultNumChoose.setMaxValue("" + maxLocalAdultQuantity);
				adultNumChoose.setMinValue("" + minLocalAdultQuantity);
				// reType picks the picker behaviour. OPTIONAL steps by 1. OPTION steps by max
				// minus min, so min 0 and max 4 give step 4 and the value jumps between the two
				// ends. AMOUNT fixes the value at the maximum.
				if ("OPTIONAL".equals(reType)) {
					adultNumChoose.setStep(1);
				} else if ("OPTION".equals(reType)) {
					adultNumChoose.setStep(StringUtils.parseInt(adultNumChoose.getMaxValue()) - StringUtils.parseInt(adultNumChoose.getMinValue()));
				} else if ("AMOUNT".equals(reType)) {
					adultNumChoose.setValue("" + maxLocalAdultQuantity);
					adultNumChoose.setMinusImage(1);// 不可点减
					adultNumChoose.setPlusImage(1);// 不可点加
				}

				// Clamps the current value into the range from min to max; for example, a value of
				// 5 with max 3 becomes 3.
				int adultNum = StringUtils.parseInt(adultNumChoose.getValue());
				if (adultNum > StringUtils.parseInt(adultNumChoose.getMaxValue())) {
					adultNumChoose.setValue(adultNumChoose.getMaxValue());
				} else if (adultNum < StringUtils.parseInt(adultNumChoose.getMinValue())) {
					adultNumChoose.setValue(adultNumChoose.getMinValue());
				}

				// 添加增减监听
				adultNumChoose.setNumberChangeListener(new AdultNumChangeListener(this, adultNumChoose, childNumChoose, reType, maxLocalChildQuantity, maxLocalGapQuantity, fangChaNumChoose, position, item));
			} else {
				llAdultNum.setVisibility(View.GONE);
				adultNumChoose.setValue("0");
			}

			// ****初始化儿童选择器****//
			if (maxLocalChildQuantity != 0) {
				llChildNum.setVisibility(View.VISIBLE);
				childNumChoose.setMaxValue("" + maxLocalChildQuantity);
				childNumChoose.setMinValue("" + minLocalChildQuantity);

				if ("OPTIONAL".equals(reType)) {
					childNumChoose.setStep(1);
				} else if ("OPTION".equals(reType)) {
					childNumChoose.setStep(StringUtils.parseInt(childNumChoose.getMaxValue()) - StringUtils.parseInt(childNumChoose.getMinValue()));
				} else if ("AMOUNT".equals(reType)) {
					childNumChoose.setValue("" + maxLocalChildQuantity);
					childNumChoose.setMinusImage(1);// 不可点减
					childNumChoose.setPlusImage(1);// 不可点加
				}

				// The child maximum depends on the adult value just settled. With 0 adults it
				// drops to 0; otherwise it returns to the entry's maximum. The OPTION step is
				// recomputed for the new bound. For example, 0 adults with child min 0 and max 2
				// gives max 0 and step 0, and the value is clamped to 0.
				if (StringUtils.parseInt(adultNumChoose.getValue()) == 0) { // 成人为0时,儿童的最大值不能超过成人值
					childNumChoose.setMaxValue(adultNumChoose.getValue());
					if ("OPTION".equals(reType)) {
						childNumChoose.setStep(StringUtils.parseInt(childNumChoose.getMaxValue()) - StringUtils.parseInt(childNumChoose.getMinValue()));
					}
				} else {
					childNumChoose.setMaxValue("" + maxLocalChildQuantity);
					if ("OPTION".equals(reType)) {
						childNumChoose.setStep(StringUtils.parseInt(childNumChoose.getMaxValue()) - StringUtils.parseInt(childNumChoose.getMinValue()));
					}
				}

				int childNum = StringUtils.parseInt(childNumChoose.getValue());
				if (childNum > StringUtils.parseInt(childNumChoose.getMaxValue())) {
					childNumChoose.setValue(childNumChoose.getMaxValue());
				} else if (childNum < StringUtils.parseInt(childNumChoose.getMinValue())) {
					childNumChoose.setValue(childNumChoose.getMinValue());
				}

				// 添加增减监听
				childNumChoose.setNumberChangeListener(new ChildNumChangeListener(this, childNumChoose, position, adultNumChoose, fangChaNumChoose, item));

				// 儿童提示按钮监听
				ivQuestion.setOnClickListener(new QuestionClickListener(this, productVo));
			} else {
				llChildNum.setVisibility(View.GONE);
				childNumChoose.setValue("0");
			}

			// ****初始化房差选择器****//
			if (maxLocalGapQuantity != 0) {
				llFangChaNum.setVisibility(View.VISIBLE);
				fangChaNumChoose.setMaxValue("" + maxLocalGapQuantity);
				fangChaNumChoose.setMinValue("" + minLocalGapQuantity);
				fangChaNumChoose.setStep(1);

				// The gap maximum is the smaller of the adult count and the entry's maximum. For
				// example, 2 adults with maxLocalGapQuantity 3 give max 2, while 5 adults give 3.
				if (StringUtils.parseInt(adultNumChoose.getValue()) < maxLocalGapQuantity) {
					fangChaNumChoose.setMaxValue(adultNumChoose.getValue());
				} else {
					fangChaNumChoose.setMaxValue("" + maxLocalGapQuantity);
				}

				int fangChaNum = StringUtils.parseInt(fangChaNumChoose.getValue());
				if (fangChaNum > StringUtils.parseInt(fangChaNumChoose.getMaxValue())) {
					fangChaNumChoose.setValue(fangChaNumChoose.getMaxValue());
				} else if (fangChaNum < StringUtils.parseInt(fangChaNumChoose.getMinValue())) {
					fangChaNumChoose.setValue(fangChaNumChoose.getMinValue());
				}

				// 添加增减监听
				fangChaNumChoose.setNumberChangeListener(new GapNumChangeListener(this, fangChaNumChoose, position, adultNumChoose, childNumChoose, item));
			} else {
				llFangChaNum.setVisibility(View.GONE);
				fangChaNumChoose.setValue("0");
			}

			tvName.setOnClickListener(new PriceClickListener(this, timePriceVo));

			// Records the row's chosen date under its row position. The date adapter reads this
			// map to mark and label the selected cell.
			selectedDates.put(position, timePriceVo.specDateStr);
			List<String> goodsSpecDates = Utils.getGoodsSpecDates(item);

			// Each date string becomes a DateVo, checked only when it equals the recorded date. If
			// the list is empty, no adapter is set on the grid.
			if (CollectionUtils.isNotEmpty(goodsSpecDates)) {
				List<DateVo> dates = new ArrayList<DateVo>();
				for (String date : goodsSpecDates) {
					DateVo dateVo = new DateVo();
					dateVo.date = (date);
					if (date.equals(selectedDates.get(position))) {
						dateVo.isCheck = (true);
					} else {
						dateVo.isCheck = (false);
					}
					dates.add(dateVo);
				}

				dateSelect.setAdapter(new DateAdapter(dates, item, position));
			}

			// The same date is passed as both visit date and end date. Picker values are read
			// after clamping, so Params matches what the pickers show.
			updateParams(position, selectedDates.get(position), selectedDates.get(position), StringUtils.parseInt(adultNumChoose.getValue()), StringUtils.parseInt(childNumChoose.getValue()),
					StringUtils.parseInt(fangChaNumChoose.getValue()), item);
		}

	}

	/**
	 * 时间按日期排序
	 * 
	 * @param suppGoodsBaseTimePriceVoList
	 */
	private void sortByDate(List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList) {
		// Exchange sort over every pair (i, j) with i < j, using n(n-1)/2 comparisons. It swaps
		// whenever DateUtils.compareDate returns -1, so the final direction follows that method's
		// sign convention. Null or empty lists are left untouched.
		if (suppGoodsBaseTimePriceVoList != null && suppGoodsBaseTimePriceVoList.size() > 0) {
			for (int i = 0; i < suppGoodsBaseTimePriceVoList.size(); i++) {
				for (int j = i + 1; j < suppGoodsBaseTimePriceVoList.size(); j++) {
					if (DateUtils.compareDate(suppGoodsBaseTimePriceVoList.get(i).specDateStr, suppGoodsBaseTimePriceVoList.get(j).specDateStr) == -1) {
						SuppGoodsBaseTimePriceVo tmpVo = suppGoodsBaseTimePriceVoList.get(i);
						suppGoodsBaseTimePriceVoList.set(i, suppGoodsBaseTimePriceVoList.get(j));
						suppGoodsBaseTimePriceVoList.set(j, tmpVo);
					}
				}
			}
		}

	}

	/**
	 * Grid adapter for one row's dates. Its position field is the row index into selectedDates,
	 * which differs from the cell position that getView receives.
	 */
	class DateAdapter extends BaseAdapter {
		public List<DateVo> dates;
		public SuppGoodsSaleReVo saleVo;
		int position;

		public DateAdapter(List<DateVo> dates, SuppGoodsSaleReVo item, int position) {
			this.dates = dates;
			this.saleVo = item;
			this.position = position;
		}

		@Override
		public int getCount() {
			// Shows at most 8 cells. For example, 12 dates give 8 cells, and the last one becomes
			// the "more dates" cell.
			return dates == null ? 0 : (dates.size() <= 8 ? dates.size() : 8);
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DateViewHolder vh;
			if (convertView == null) {
				vh = new DateViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_date_item, null);
				vh.dateText = (TextView) convertView.findViewById(R.id.tvDate);
				vh.smallDateText = (TextView) convertView.findViewById(R.id.tvDateSmaller);
				convertView.setTag(vh);
			} else {
				vh = (DateViewHolder) convertView.getTag();
			}
			// 日期以字符串形式显示
			final DateVo dateVo = dates.get(position);
			// The eighth cell (index 7) is replaced only when there are more than 8 dates; with
			// exactly 8 it stays an ordinary date.
			if (position == 7 && dates.size() > 8) { // 大于8个日期, 就显示"更多日期"
				// "更多日期" / 选择的日期
				String selectedDate = selectedDates.get(this.position);
				if (StringUtils.isNotEmpty(selectedDate)) { // 已经选择了日期
					boolean isInOtherDays = false;
					// Only the 7 ordinary cells are searched. A selected date beyond them is shown
					// on the "more" cell itself, in the chosen style.
					for (int i = 0; i < 7; i++) {
						DateVo dateVoTmp = dates.get(i);
						if (dateVoTmp.date.equals(selectedDate)) {
							isInOtherDays = true;
							break;
						}
					}
					if (isInOtherDays) { // 所选择的时间在前7天中
						vh.dateText.setVisibility(View.INVISIBLE);
						vh.smallDateText.setVisibility(View.VISIBLE);
						vh.smallDateText.setText("更多日期");
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
						vh.smallDateText.setTextColor(context.getResources().getColor(R.color.color_666666));
					} else {
						vh.dateText.setVisibility(View.INVISIBLE);
						vh.smallDateText.setVisibility(View.VISIBLE);
						if (selectedDate.length() > 6) {
							// Drops the first five characters; a string of six characters or fewer
							// is shown whole.
							vh.smallDateText.setText(selectedDate.substring(5) + " >"); // 去掉前面的年份
						} else {
							vh.smallDateText.setText(selectedDate + " >");
						}
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
						vh.smallDateText.setTextColor(context.getResources().getColor(R.color.theme_color));
					}
				} else {
					vh.dateText.setVisibility(View.INVISIBLE);
					vh.smallDateText.setVisibility(View.VISIBLE);
					vh.smallDateText.setText("更多日期");
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					vh.smallDateText.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			} else {
				vh.dateText.setVisibility(View.VISIBLE);
				vh.smallDateText.setVisibility(View.INVISIBLE);
				// A date of six characters or fewer gets no text set in this branch.
				if (dateVo.date.length() > 6) {
					vh.dateText.setText(dateVo.date.substring(5)); // 去掉前面的年份
				}

				if (dateVo.isCheck) { // 选中
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
					vh.dateText.setTextColor(context.getResources().getColor(R.color.theme_color));
				} else {
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					vh.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			}
			// Every cell, including the "more" cell, gets a new listener carrying the adapter, the
			// cell index and that cell's DateVo.
			convertView.setOnClickListener(new DateItemClickListener(this, position, dateVo));
			return convertView;
		}

		class DateViewHolder {
			TextView dateText;
			TextView smallDateText;
		}

	}

	/**
	 * 更新参数
	 * 
	 * @param itemIndex 在当前商品列表中的index
	 * @param visitDate 入住日期
	 * @param endDate 离店日期
	 * @param adult 成人数量
	 * @param child 儿童数量
	 * @param fangCha 房差数量
	 * @param item
	 */
	final void updateParams(int itemIndex, String visitDate, String endDate, int adult, int child, int fangCha, SuppGoodsSaleReVo item) {
		if (item == null) {
			return;
		}
		// Requires a non-empty goodsVOList. The key is the first goods' supplier id, which matches
		// the single goods that bindItem displays.
		String suppGoodsId = item.goodsVOList.get(0).suppGoodsId;
		Params params = paramsMap.get(suppGoodsId);
		// A new entry is created only for a nonzero quantity, so a row whose quantities are all
		// zero never enters the map.
		if (null == params) {
			if (adult == 0 && child == 0 && fangCha == 0) { // 如果没有参数且数量都为0，则不能放入集合中
				return;
			}
			params = new Params(0, item);
			paramsMap.put(suppGoodsId, params);
		}
		// When every quantity drops to 0 the entry is removed. The setters below then update only
		// the detached object.
		if (adult == 0 && child == 0 && fangCha == 0) { // 数量都变为0的时候要删除掉参数
			paramsMap.remove(suppGoodsId);
		}
		// 设置在商品列表中的index
		params.setIndex(itemIndex);
		params.setVisitDate(visitDate); // 入住时间
		params.setAdultQuantitie(adult); // 成人数
		params.setChildQuantitie(child); // 儿童数
		params.setGapQuantitie(fangCha); // 房差数
		params.setVisitDate(visitDate); // 入住时间
		params.setEndDate(endDate); // 离店时间
		// Count is adults plus children and leaves out the room-gap quantity; for example, 2
		// adults, 1 child and 1 gap give 3.
		params.setCount(adult + child); // 总人数
	}

	@Override
	public Map<String, Params> getParamsMap() {
		// Builds a new LinkedHashMap on each call, ordered by ParamsComparator. Its values are the
		// same Params objects held in paramsMap.
		Map<String, Params> paramsLinkedMap = new LinkedHashMap<String, Params>();
		List<Map.Entry<String, Params>> paramsList = new ArrayList<Map.Entry<String, Params>>(paramsMap.entrySet());
		Collections.sort(paramsList, new ParamsComparator(this));
		for (Map.Entry<String, Params> oneEntry : paramsList) {
			paramsLinkedMap.put(oneEntry.getKey(), oneEntry.getValue());
		}
		return paramsLinkedMap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
