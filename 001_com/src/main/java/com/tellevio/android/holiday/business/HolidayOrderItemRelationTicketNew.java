/*
 * Builds an order-form section listing the related sale items of one RelationSaleVo, one inflated
 * row per item, with name, branch, cancel-policy label, an optional date grid, plus/minus quantity
 * buttons and a running price. Each row's state is keyed by the suppGoodsId of its first goods
 * entry: the count lives in quantityMap, the chosen date in selectedDateMap, and the order
 * parameters in paramsMap, which getParamsMap hands to the fragment. Ticket goods whose goods list
 * includes an express-display type are also tracked in flagBeanMap, which backs hasSelectedTicket.
 * getView2 must run before validateSelectedDates, because it is what fills saleVos.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.DateVo;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.view.HolidayDateSelector;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HolidayOrderItemRelationTicketNew implements HolidayOrderItem {
	/**
	 * Copied from the RelationSaleVo and used to choose the ticket, insurance, visa or addition
	 * behaviour throughout.
	 */
	private final long categoryId;
	/**
	 * Taken from the fragment once, at construction. bindTicketView instead reads the fragment's
	 * current counts each time it runs.
	 */
	private int adultCount, childCount;
	/**
	 * Holds the state the next toggleTicketList call applies, not the state now shown, because
	 * toggleTicketList stores the inverse of its argument.
	 */
	boolean expanded;
	/**
	 * Only holds goods with a nonzero quantity, because updateParams skips creation and removes
	 * the entry when the quantity is 0.
	 */
	Map<String, Params> paramsMap = new HashMap<String, Params>();
	/**
	 * Keyed by suppGoodsId. DateAdapter and the quantity listener read it, and a quantity change
	 * only reaches paramsMap once an entry exists here.
	 */
	Map<String, String> selectedDateMap = new HashMap<String, String>();
	/**
	 * Stays null until putFlagBean meets a ticket whose goods list includes an express-display
	 * type, so every reader checks it for null first.
	 */
	private Map<String, FlagBean> flagBeanMap = null;

	HolidayFillOrderFragment fragment;
	HolidayDateSelector dateSelector;
	Context context;
	String travelDate;
	private boolean isEditing;

	private RelationSaleVo relationSaleVo;
	private List<SuppGoodsSaleReVo> saleVos;
	/**
	 * Rows in the same order as saleVos. Row 0 always stays visible and rows from index 1 on are
	 * folded by toggleTicketList.
	 */
	private List<View> ticketViews = new ArrayList<View>();
	private Map<String, Integer> quantityMap = new HashMap<String, Integer>();
	/**
	 * A one-shot guard: only the first insurance row set up for a long-line product starts at its
	 * maximum quantity.
	 */
	int insuranceAdjustCount = 0;

	public HolidayOrderItemRelationTicketNew(HolidayFillOrderFragment fragment, RelationSaleVo relationSaleVo) {
		if (ClassVerifier.verifyEnabled) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.relationSaleVo = relationSaleVo;
		// Used later as the end date that the quantity listener passes to updateParams.
		this.travelDate = fragment.getVisitDate();
		this.categoryId = relationSaleVo.categoryId;
		this.adultCount = fragment.getAdultCount();
		this.childCount = fragment.getChildCount();
	}

	@Override
	public View getView2() {
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_title_layout, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		TextView tvChange = (TextView) view.findViewById(R.id.tvChange);
		LinearLayout ticketLayout = (LinearLayout) view.findViewById(R.id.llContainer);
		ivIcon.setImageResource(R.drawable.holiday_wine_scene_choose);
		tvTitle.setText("附加选购");
		tvChange.setVisibility(View.GONE);
		// Returns null, with no section shown, when there are no related sale items. Otherwise it
		// adds a row per item, plus a see-more footer when there is more than one.
		saleVos = relationSaleVo.suppGoodsSaleReVos;
		if (saleVos != null && saleVos.size() > 0) {
			for (int i = 0; i < saleVos.size(); i++) {
				View ticketview = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_relation_ticket, null);
				if (ticketview != null) {
					ticketViews.add(ticketview);
				}
				bindTicketView(ticketview, saleVos.get(i), i);
				ticketLayout.addView(ticketview);
			}

			// The footer exists only with two or more rows. The initial toggle, with expanded
			// false, hides rows 1 and up and shows the see-more label.
			if (saleVos.size() > 1) {
				View more = LayoutInflater.from(context).inflate(R.layout.relation_sale_see_more, null);
				TextView tvMore = (TextView) more.findViewById(R.id.tvMore);
				ticketLayout.addView(more);
				toggleTicketList(expanded, tvMore);
				more.setOnClickListener(new SeeMoreClickListener(this, tvMore));
			}
		} else {
			view = null;
		}
		return view;
	}

	/**
	 * With expanded true it shows rows 1 and up with the collapse label and up arrow; with false
	 * it hides them with the see-more label and down arrow. Lists of zero or one row leave the
	 * view and label alone, but the field still flips.
	 */
	private void toggleTicketList(boolean expanded, TextView tvMore) {
		if (expanded) {
			if (ticketViews != null && ticketViews.size() > 1) {
				int length = ticketViews.size();
				for (int i = 1; i < length; i++) {
					ticketViews.get(i).setVisibility(View.VISIBLE);
				}
				tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
				tvMore.setText("收起");
			}
		} else {
			if (ticketViews != null && ticketViews.size() > 1) {
				int length = ticketViews.size();
				for (int i = 1; i < length; i++) {
					ticketViews.get(i).setVisibility(View.GONE);
				}
				tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
				tvMore.setText("查看更多");
			}
		}
		this.expanded = !expanded;
	}

	private View bindTicketView(View view, SuppGoodsSaleReVo suppGoodsSaleReVo, int position) {
		// Mutates the shared sale object so its categoryId matches the parent relation's category.
		suppGoodsSaleReVo.categoryId = this.relationSaleVo.categoryId;
        final LinearLayout priceLayout=(LinearLayout)view.findViewById(R.id.llDetail);
		final TextView tvTicketName = (TextView) view.findViewById(R.id.tvTicketName);
		final TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
		final TextView tvBranchName = (TextView) view.findViewById(R.id.tvBranchName);
		final TextView tvCancelStrategy = (TextView) view.findViewById(R.id.tvCancelStrategy);
		final LinearLayout llDateSelectLayout = (LinearLayout) view.findViewById(R.id.llDateSelectLayout);
		final WrapHeightGridView gvDateSelect = (WrapHeightGridView) view.findViewById(R.id.dateSelect);
		final TextView produceNumView = (TextView) view.findViewById(R.id.produce_number);
		final ImageView plusImageView = (ImageView) view.findViewById(R.id.produce_number_plus);
		final ImageView minusImageView = (ImageView) view.findViewById(R.id.produce_number_minus);
		// 加载基本信息
		tvTicketName.setText(suppGoodsSaleReVo.reProduct.productName);
		tvBranchName.setText(suppGoodsSaleReVo.reProductBranchBaseVo.branchName);

		String reType = suppGoodsSaleReVo.reType;
		// 设置限购
		if (suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0) {
			// The cap applies unless the product is a hotel combination or a freedom-route
			// wine-scenery product and the item is a ticket. Example: 2 adults and 1 child give
			// maxQuantity 3 on the first goods entry.
			boolean isComb = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(fragment.routeCategoryId);
			boolean isWinescene = EnumCategoryCodeType.category_route_freedom.getKey().equals(fragment.routeCategoryId) &&
					EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(fragment.wineSceneryCategoryId);
			boolean isTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ?
					true : EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId);
			if ((!isComb && !isWinescene) || !isTicket) {
				// 限购数量为成人数加儿童数
				suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity = fragment.getAdultCount() + fragment.getChildCount();
			}
		}

		// Stays empty except for around non-group products, where the popups below receive the
		// goods' cancelStrategyContent.
		String cancelStrategyType = "";
		if (suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0) {
			if (fragment.isAroundNonGroup()) {
				cancelStrategyType = suppGoodsSaleReVo.goodsVOList.get(0).cancelStrategyContent;
			}
		}

		// 门票显示取消策略
		if (suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0) {
			// Ticket rows show the cancelStrategyType text as the label, hide it when empty, and
			// open popup type 3 for single tickets or 4 for other tickets. Non-ticket rows keep
			// the label as laid out.
			if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
				if (fragment.isAroundNonGroup()) {
					String content = suppGoodsSaleReVo.goodsVOList.get(0).cancelStrategyType;
					if (StringUtils.isEmpty(content)) {
						tvCancelStrategy.setVisibility(View.INVISIBLE);
					} else {
						tvCancelStrategy.setText(content);
					}

					if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {
						OnClickPopWindowListener listener = new OnClickPopWindowListener(3, suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategyType, fragment.getActivity());
						listener.setEnabled(true);
						tvCancelStrategy.setOnClickListener(listener);
					} else {
						OnClickPopWindowListener listener = new OnClickPopWindowListener(4, suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategyType, fragment.getActivity());
						listener.setEnabled(true);
						tvCancelStrategy.setOnClickListener(listener);
					}
				} else {
					tvCancelStrategy.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		// Tapping the price area of a ticket row opens the same kind of popup as the label, 3 or
		// 4, with the same content.
		if ((categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey())
				&& suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0) {
			if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey()) {
				priceLayout.setOnClickListener(new OnClickPopWindowListener(3, suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategyType, fragment.getActivity()));
			} else {
				priceLayout.setOnClickListener(new OnClickPopWindowListener(4, suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId, null, cancelStrategyType, fragment.getActivity()));
			}
		}

		// 显示日期选择
		if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) {
			// Only ticket rows get a date grid. Every date starts unchecked, and with no dates the
			// grid stays empty but still visible.
			List<String> dateStrs = Utils.getGoodsSpecDates(suppGoodsSaleReVo);
			if (CollectionUtils.isNotEmpty(dateStrs)) {
				List<DateVo> dateVos = new ArrayList<DateVo>();
				for (String dateStr : dateStrs) {
					DateVo dateVo = new DateVo();
					dateVo.date = dateStr;
					dateVo.isCheck = false;
					dateVos.add(dateVo);
				}
				// Adds vertical spacing once there are more than four dates, since the adapter can
				// show up to eight cells.
				if (dateVos.size() > 4) {
					gvDateSelect.setVerticalSpacing(DisplayUtils.dpToPx(10));
				} else {
					gvDateSelect.setVerticalSpacing(0);
				}

				DateAdapter dateAdapter = new DateAdapter(dateVos, suppGoodsSaleReVo, produceNumView);
				gvDateSelect.setAdapter(dateAdapter);
			}
		} else {
			llDateSelectLayout.setVisibility(View.GONE);
		}

		if (CollectionUtils.isEmpty(suppGoodsSaleReVo.goodsVOList)) {
			return view;
		}
		// 把minQuantity的值赋给minReal，把0赋给minQuantity
		if (categoryId == EnumCategoryCodeType.category_insurance.getKey() 
				|| categoryId == EnumCategoryCodeType.category_single_ticket.getKey()
				|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey()
				|| categoryId == EnumCategoryCodeType.category_visa.getKey()) {
			suppGoodsSaleReVo.goodsVOList.get(0).minReal = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
			suppGoodsSaleReVo.goodsVOList.get(0).minQuantity = 0;
		}

		// 按数量关联时，份数固定为成人数加儿童数
		if(!StringUtils.isEmpty(reType) && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey()) && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey()) && !reType
				.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey()) && reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())
				&& suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0){
			suppGoodsSaleReVo.goodsVOList.get(0).minQuantity = fragment.getAdultCount()+fragment.getChildCount();
			suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity = fragment.getAdultCount()+fragment.getChildCount();
		}
		
		// 初始化购买数量
		initQuantityView("", "", tvPrice, produceNumView, suppGoodsSaleReVo, plusImageView, minusImageView);

		// 设置 "+" 监听
		plusImageView.setOnClickListener(new QuantityClickListener(minusImageView, produceNumView, tvPrice, 0, suppGoodsSaleReVo));

		// 设置 "-" 监听
		minusImageView.setOnClickListener(new QuantityClickListener(plusImageView, produceNumView, tvPrice, 1, suppGoodsSaleReVo));

		return view;
	}

	/**
	 * 依据传入目标日期获取当前销售品的价格
	 */
	private double getTicketPrice(String targetDate, SuppGoodsSaleReVo suppGoodsSaleReVo) {
		double price = 0.0;
		if (suppGoodsSaleReVo != null && suppGoodsSaleReVo.goodsVOList != null && suppGoodsSaleReVo.goodsVOList.size() > 0
				&& suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
				&& suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
			List<SuppGoodsBaseTimePriceVo> timePriceVos = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
			price = timePriceVos.get(0).priceYuan;
			if (!StringUtils.isEmpty(targetDate)) {
				for (int i = 0; i < timePriceVos.size(); i++) {
					SuppGoodsBaseTimePriceVo timePriceVo = timePriceVos.get(i);
					if (timePriceVo != null) {
						String specDateStr = timePriceVo.specDateStr;
						if (targetDate.contains(specDateStr) || specDateStr.contains(targetDate)) {
							price = timePriceVo.priceYuan;
							break;
						}
					}
				}
			}
		}
		return price;
	}

	private void initQuantityView(String calendarDate, String calendarEndDate, TextView textView, TextView produceNumberView, SuppGoodsSaleReVo suppGoodsSaleReVo,
			ImageView plusImageView, ImageView minusImageView) {
		// 购买数量
		int quantity = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
		String lineType = fragment.getProductType();
		// For the two long-line product types the first insurance row starts at maxQuantity. The
		// counter then blocks later rows from doing so.
		if (!StringUtils.isEmpty(lineType) && (lineType.equals("INNERLONGLINE") || lineType.equals("FOREIGNLINE"))) {
			if(insuranceAdjustCount == 0){
				if (categoryId == EnumCategoryCodeType.category_insurance.getKey()) {
					quantity = suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;// 出境和国内长线：保险份数取最大值
					insuranceAdjustCount += 1;
				}
			}
		}

		// 编辑
		if (isEditing) {
			try {
				quantity = Integer.parseInt(produceNumberView.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int maxQuantity = suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;
		int minQuantity = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
		// 设置加减按钮的状态
		if (quantity >= maxQuantity) {
			plusImageView.setImageResource(R.drawable.icon_plus_normal);
			plusImageView.setClickable(false);
		}
		if (quantity > minQuantity) {
			minusImageView.setImageResource(R.drawable.icon_minus_press);
		}
		produceNumberView.setText(quantity + "");

		String suppGoodsId = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;
		quantityMap.put(suppGoodsId, quantity);
		putFlagBean(suppGoodsSaleReVo, quantity);

		// A zero starting quantity adds nothing to paramsMap. The quantity and flag are recorded
		// either way.
		if (quantity > 0) {
			updateParams(quantity, calendarDate, calendarEndDate, suppGoodsSaleReVo);
		}
		updatePriceText(calendarDate, quantity, textView, suppGoodsSaleReVo);
	}

	private void updatePriceText(String targetDate, int quantity, TextView textView, SuppGoodsSaleReVo suppGoodsSaleReVo) {
		if (textView != null) {
			// A zero quantity shows a zero amount without a price lookup. Otherwise it shows
			// quantity times unit price with a sign and the absolute amount, for example 2 × 35.5
			// giving "+￥" and the formatted 71.0.
			if (quantity == 0) {
				textView.setText("+￥0");
			} else {
				try {
					double price = quantity * getTicketPrice(targetDate, suppGoodsSaleReVo);
					String prefix = price < 0 ? "-" : "+";
					textView.setText(prefix + "￥" + StringUtils.formatAmount(Math.abs(price) + ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public Map<String, Params> getParamsMap() {
		// The live map, with no copy made. It only holds goods whose quantity is above zero.
		return paramsMap;
	}

	/**
	 * 更新门票标记的数量
	 * @param count
	 * @param suppGoodsId
	 * @return void
	 */
	private void updateFlagCount(int count, String suppGoodsId) {
		// Only ticket categories and only goods already flagged by putFlagBean are updated. Each
		// update asks the fragment to refresh its address section.
		if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) {
			if (flagBeanMap != null) {
				FlagBean mFlag = flagBeanMap.get(suppGoodsId);
				if (mFlag != null) {
					mFlag.count = count;
					fragment.refreshAddress();
				}
			}
		}
	}

	/**
	 * <p>
	 * 是否存在数量大于0且已标记的门票
	 * </p>
	 * @return boolean
	 */
	public boolean hasSelectedTicket() {
		// putFlagBean only stores beans with selected set to true, so in practice this reports
		// whether any flagged ticket has a count above zero.
		boolean hasSuccess = false;
		if (flagBeanMap != null && (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() 
				|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey())) {
			Iterator<FlagBean> it = flagBeanMap.values().iterator();
			while (it.hasNext() && !hasSuccess) {
				FlagBean flag = it.next();
				if (flag != null) {
					hasSuccess = (flag.count > 0) ? (flag.selected ? true : false) : false;
					if (hasSuccess){
						break;
					}
				}
			}
		}
		return hasSuccess;
	}

	/**
	 * 主要是放入一个标记
	 * flagBeanMap
	 * @param suppGoodsSaleReVo
	 * @param quantity
	 */
	private void putFlagBean(SuppGoodsSaleReVo suppGoodsSaleReVo, int quantity) {
		// Scans the whole goods list for an express-display goodsType, ignoring case, but keys the
		// flag by the first entry's suppGoodsId. Later calls overwrite that bean with the new
		// quantity.
		if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) {
			List<GoodsBaseVo> goodsVOList = suppGoodsSaleReVo.goodsVOList;
			if (goodsVOList != null) {
				boolean mSelected = false;
				for (int j = 0; j < goodsVOList.size(); j++) {
					GoodsBaseVo goodsBaseVo = goodsVOList.get(j);
					if (goodsBaseVo != null && !TextUtils.isEmpty(goodsBaseVo.goodsType)) {
						if (!mSelected) {
							mSelected = goodsBaseVo.goodsType.equalsIgnoreCase("EXPRESSTYPE_DISPLAY");
							if (mSelected) {
								break;
							}
						}
					}
				}
				String suppGoodsId = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;
				if (flagBeanMap == null && mSelected) {
					flagBeanMap = new HashMap<String, FlagBean>();
				}
				if (mSelected) {
					flagBeanMap.put(suppGoodsId, new FlagBean(mSelected, quantity));
				}
			}
		}
	}

	public class FlagBean {
		public boolean selected = false;
		public int count = 0;
		public FlagBean(boolean selected, int count) {
			this.selected = selected;
			this.count = count;
		}
	}

	/**
	 * 根据数量控制按钮状态
	 * @param plusImageView
	 * @param minusImageView
	 * @param quantity
	 * @param suppGoodsSaleReVo
	 * @return void
	 */
	private void updateQuantityButtons(ImageView plusImageView, ImageView minusImageView, int quantity, SuppGoodsSaleReVo suppGoodsSaleReVo) {
		// Changes images only. Example: min 0, max 3, quantity 3 gives an inactive plus and an
		// active minus, and clickability is left as it is.
		long minQuantity = suppGoodsSaleReVo.goodsVOList.get(0).minQuantity;
		long maxQuantity = suppGoodsSaleReVo.goodsVOList.get(0).maxQuantity;
		if (quantity <= minQuantity) {
			minusImageView.setImageResource(R.drawable.icon_minus_normal);
		} else {
			minusImageView.setImageResource(R.drawable.icon_minus_press);
		}
		if (quantity >= maxQuantity) {
			plusImageView.setImageResource(R.drawable.icon_plus_normal);
		} else {
			plusImageView.setImageResource(R.drawable.icon_plus_press);
		}
	}

	/**
	 * 更新门票对应信息
	 * @param quantity
	 * @param date
	 * @param endDate
	 * @param suppGoodsSaleReVo
	 * @return void
	 */
	private void updateParams(int quantity, String date, String endDate, SuppGoodsSaleReVo suppGoodsSaleReVo) {
		// A Params is created only for a nonzero quantity. A zero quantity removes the entry, so
		// getParamsMap drops unselected goods.
		if (suppGoodsSaleReVo != null) {
			String suppGoodsId = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsId;
			Params params = paramsMap.get(suppGoodsId);
			if (params == null) {
				if (quantity == 0) {
					return;
				}
				params = new Params(quantity, suppGoodsSaleReVo);
				paramsMap.put(suppGoodsId, params);
			}
			if (quantity == 0) {
				paramsMap.remove(suppGoodsId);
			}

			List<GoodsBaseVo> goodsBaseVoList = suppGoodsSaleReVo.goodsVOList;
			// For inbound other-ticket goods the adult amount comes from selectPriceMap for the
			// chosen date. A missing or unparsable value leaves adultAmt as it was, and the child
			// amount is always zeroed.
			if (fragment.isInboundLine() && EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId) && CollectionUtils.isNotEmpty(goodsBaseVoList)) {
				Map<String, String> selectPriceMap = goodsBaseVoList.get(0).selectPriceMap;
				if (selectPriceMap != null && selectPriceMap.size() > 0) {
					try {
						params.adultAmt = Long.valueOf(selectPriceMap.get(date));
					} catch (Exception e) {
					}
					params.childAmt = 0L;
				}
			}

			params.setVisitDate(date);
			boolean isComb = fragment.isCombHotel();
			// Addition goods on a non-combination product record one unit with the quantity as the
			// adult count. Everything else records the quantity with the adult and child counts
			// captured at construction. A quantity of -1 leaves the count untouched.
			if(categoryId == EnumCategoryCodeType.ADDITION.getKey()){
				if (isComb) {
					if(quantity != -1){
						params.setCount(quantity);
					}
					params.setAdultQuantitie(adultCount);
					params.setChildQuantitie(childCount);
				} else {
					if(quantity != -1){
						params.setCount(1);
					}
					params.setAdultQuantitie(quantity);
					params.setChildQuantitie(0);
				}
			}else{
				if(quantity != -1){
					params.setCount(quantity);
				}
				params.setAdultQuantitie(adultCount);
				params.setChildQuantitie(childCount);
			}
			params.setEndDate(endDate);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1048) {
			if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) {
				if (data != null) {
				}
			}
		}
	}

	/**
	 * Backs one row's date grid. It shows at most eight cells, and the eighth becomes a more-dates
	 * cell when there are more than eight dates.
	 */
	class DateAdapter extends BaseAdapter {
		public List<DateVo> dates;
		public SuppGoodsSaleReVo saleVo;
		TextView moreView;
		public DateAdapter(List<DateVo> dates, SuppGoodsSaleReVo saleVo, TextView moreView) {
			this.dates = dates;
			this.saleVo = saleVo;
			this.moreView = moreView;
		}

		@Override
		public int getCount() {
			// Capped at 8, so positions 8 and up are never requested.
			return dates == null ? 0 : (dates.size() > 8 ? 8 : dates.size());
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
		public View getView(int position, View convertView, ViewGroup parent) {
			DateViewHolder dateViewHolder;
			if (convertView == null) {
				dateViewHolder = new DateViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_wine_scene_ticket_date_item, null);
				dateViewHolder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
				dateViewHolder.smallerDateText = (TextView) convertView.findViewById(R.id.tvDateSmaller);
				convertView.setTag(dateViewHolder);
			} else {
				dateViewHolder = (DateViewHolder) convertView.getTag();
			}
			DateVo dateVo = dates.get(position);
			// When the row's selected date is among the first seven cells, or none is chosen, the
			// eighth cell reads as a plain more-dates cell. A date chosen beyond them is shown
			// there, highlighted.
			if (position == 7 && dates.size() > 8) {
				boolean isExist = false;
				String mDate = selectedDateMap.get(saleVo.goodsVOList.get(0).suppGoodsId);
				if (StringUtils.isNotEmpty(mDate)) {
					for (int i = 0; i < 7; i++) {
						if (dates.get(i).date.equals(mDate)) {
							isExist = true;
							break;
						}
					}
					if (isExist) {
						dateViewHolder.dateText.setVisibility(View.INVISIBLE);
						dateViewHolder.smallerDateText.setVisibility(View.VISIBLE);
						dateViewHolder.smallerDateText.setText("更多日期");
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
						dateViewHolder.smallerDateText.setTextColor(context.getResources().getColor(R.color.color_666666));
					} else {
						dateViewHolder.dateText.setVisibility(View.INVISIBLE);
						dateViewHolder.smallerDateText.setVisibility(View.VISIBLE);
						// Strings longer than six characters lose their first five characters
						// before display, for both the selected date here and the ordinary cells
						// below.
						if (mDate.length() > 6) {
							dateViewHolder.smallerDateText.setText(mDate.substring(5) + " >");
						} else {
							dateViewHolder.smallerDateText.setText(mDate + " >");
						}
						convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
						dateViewHolder.smallerDateText.setTextColor(context.getResources().getColor(R.color.theme_color));
					}
				} else {
					dateViewHolder.dateText.setVisibility(View.INVISIBLE);
					dateViewHolder.smallerDateText.setVisibility(View.VISIBLE);
					dateViewHolder.smallerDateText.setText("更多日期");
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					dateViewHolder.smallerDateText.setTextColor(context.getResources().getColor(R.color.color_666666));
				}

			} else {
				dateViewHolder.dateText.setVisibility(View.VISIBLE);
				dateViewHolder.smallerDateText.setVisibility(View.INVISIBLE);
				if (dateVo.date.length() > 6) {
					dateViewHolder.dateText.setText(dateVo.date.substring(5));
				} else {
					dateViewHolder.dateText.setText(dateVo.date);
				}
				if (dateVo.isCheck) {
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_choosed));
					dateViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.theme_color));
				} else {
					convertView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_order_wine_choose_date_normal));
					dateViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			}

			// Rebuilt on every bind, because a recycled cell can move to another position and
			// date.
			convertView.setOnClickListener(new DateItemClickListener(this,position,dateVo));
			return convertView;
		}

		class DateViewHolder {
			TextView dateText;

			TextView smallerDateText;
		}
	}

	class QuantityClickListener implements View.OnClickListener {
		private TextView quantityView;
		private TextView priceView;
		/** 0: plus; 1: minus */
		private int mode = 0;
		private ImageView plusView;
		private ImageView minusView;
		private SuppGoodsSaleReVo saleVo;
		private String selectedDate;

		public QuantityClickListener(ImageView oppositeButton, TextView quantityView, TextView priceView, int mode, SuppGoodsSaleReVo saleVo) {
			this.quantityView = quantityView;
			this.mode = mode;
			this.saleVo = saleVo;
			this.priceView = priceView;
			if (mode == 0) {
				this.minusView = oppositeButton;
			} else {
				// Only the opposite button is known at construction. onClick fills in the tapped
				// one, so updateQuantityButtons has both.
				this.plusView = oppositeButton;
			}
		}

		@Override
		public void onClick(View v) {
			// Every return path below calls the matching exit, so each enter is closed.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			LogUtil.log("className is:" + this);
			if (quantityView == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			String suppGoodsId = saleVo.goodsVOList.get(0).suppGoodsId;
			ImageView currentButton = (ImageView) v;
			if (mode == 0) {
				plusView = currentButton;
			} else {
				minusView = currentButton;
			}
			long maxQuantity = saleVo.goodsVOList.get(0).maxQuantity;
			long minQuantity = saleVo.goodsVOList.get(0).minQuantity;
			int minReal = saleVo.goodsVOList.get(0).minReal;

			// The quantity is read back from the row's text rather than from quantityMap, so the
			// view text is the source of truth.
			int quantity = Integer.parseInt(quantityView.getText().toString());
			// 超出预订数量限制
			if (quantity >= maxQuantity && mode == 0) {
				ToastUtil.show(context, R.drawable.face_fail, "已到最大预订数量", 0);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (quantity <= minQuantity && mode == 1) {
				// 低于预订数量限制
				ToastUtil.show(context, R.drawable.face_fail, "已到最小预订数量", 0);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			int count = 1;

			String reType = saleVo.reType;
			// OPTION steps by max minus min, so it toggles between the two bounds. Example: min 0,
			// max 3 jumps 0 to 3 and back.
			if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {
				// 增加数量=最大预订数-起订数
				count = (int) maxQuantity - (int) minQuantity;
			} else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) {
				// 双选一,第一次增量为起订数
				if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId == EnumCategoryCodeType.category_other_ticket.getKey()
						|| categoryId == EnumCategoryCodeType.category_visa.getKey()) {
					// OPTIONAL ticket or visa rows first jump up to minReal, and drop from minReal
					// straight to 0 on minus. Example: minReal 2 goes 0 to 2, 2 to 3, and 2 back
					// to 0. Other categories step by 1.
					if (quantity < saleVo.goodsVOList.get(0).minReal) {
						count = saleVo.goodsVOList.get(0).minReal - quantity;
					} else if (mode == 1 && quantity == minReal) {
						count = quantity;
					} else {
						count = 1;
					}
				}
			}

			// "+"
			if (mode == 0) {
				quantity += count;
			} else {
				quantity -= count;
			}
			// Clamps the result, since a minus step larger than the quantity can overshoot.
			// Example: quantity 1, minReal 3 and minus give -1, stored as 0.
			if (quantity < 0) {
				quantity = 0;
			}

			quantityMap.put(suppGoodsId, quantity);

			updateFlagCount(quantity, suppGoodsId);
			// The price uses the row's chosen date, or the first time-price when none is chosen.
			selectedDate = selectedDateMap.get(suppGoodsId);
			double price = getTicketPrice(selectedDate, saleVo) * quantity;
			priceView.setText((price < 0 ? "-" : "+") + "￥" + StringUtils.formatAmount(Math.abs(price) + ""));
			quantityView.setText(quantity + "");
			updateQuantityButtons(plusView, minusView, quantity, saleVo);
			// Without a chosen date the new quantity stays out of paramsMap. validateSelectedDates
			// later rejects that state.
			if (StringUtils.isEmpty(selectedDate)) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// travelDate becomes the Params end date. The fragment is then asked to re-evaluate
			// ticket selection.
			updateParams(quantity, selectedDate, travelDate, saleVo);
			fragment.hasSelectedTicket();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Fails on the first goods with a positive quantity and no chosen date, and shows a toast
	 * naming that product. Rows without goods are skipped.
	 */
	public boolean validateSelectedDates() {
		boolean validate = true;
		if (CollectionUtils.isNotEmpty(saleVos)) {
			for (int i = 0, length = saleVos.size(); i < length; i++) {
				SuppGoodsSaleReVo vo = saleVos.get(i);
				if (CollectionUtils.isEmpty(vo.goodsVOList)) continue;
				String selectedDate = selectedDateMap.get(vo.goodsVOList.get(0).suppGoodsId);
				if (quantityMap.get(vo.goodsVOList.get(0).suppGoodsId) > 0 && StringUtils.isEmpty(selectedDate)) {
					ToastUtil.show(context, "请选择" + vo.reProduct.productName + "选购票的使用日期");
					validate = false;
					break;
				}
			}
		}

		return validate;
	}
}
