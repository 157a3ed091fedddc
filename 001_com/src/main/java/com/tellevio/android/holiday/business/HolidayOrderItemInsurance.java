/*
 * Builds and drives the fill-order row for one insurance-type add-on: getView2 inflates a module
 * layout, binds only the first supplier sale entry of the relation, and wires plus/minus buttons
 * that change the ordered count. Each count change goes through updateParams, which rebuilds
 * paramsMap (at most one Params, keyed by the supplier goods id) that getParamsMap hands to the
 * fragment, and then the fragment is asked to recompute the price. currentCount, selectedVo,
 * additionalItemView and the fixed-quantity override are shared by the bound row, the click
 * listeners, applyFixedQuantity and onActivityResult. applyFixedQuantity and refreshAdditionalItem
 * only touch the row once getView2 has created it. When another insurance option comes back
 * through onActivityResult, the same row is rebound to it and keeps the current count.
 */
package com.tellevio.android.holiday.business;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 保险业务类
 */
public class HolidayOrderItemInsurance implements HolidayOrderItem {

	/**
	 * Source of the module title, the category id and the list of sale entries this row can show.
	 */
	RelationSaleVo relationSaleVo;// 商品包销售关系数据
	HolidayFillOrderFragment fillOrderFragment;
	Activity activity;
	/**
	 * Together with titleByIndex this picks the date used for prices and Params; getSelectedDate
	 * falls back to visitDate when no title is stored for the index.
	 */
	private int selectedIndex;// 用户选择日期的索引
	Map<Integer, String> titleByIndex = new HashMap<Integer, String>();// 里程标题
	String productBranchId = null;
	int adultQuantity;// 成人数
	int childQuantity;// 儿童数
	private long categoryId;// 品类
	private String visitDate;// 出游日期
	/**
	 * Last quantity shown in the row, written by updateQuantityViews, every click and
	 * applyFixedQuantity; onActivityResult reuses it as the count for a newly returned insurance.
	 */
	private int currentCount = 0;

	/**
	 * 所需的参数集合
	 */
	private HashMap<String, Params> paramsMap = new HashMap<String, Params>();
	private List<SuppGoodsSaleReVo> suppGoodsSaleList;// 供应商销售关系数据
	private View additionalItemView = null;
	com.alsaria.base.view.CustomDialog dialog = null;

	/**
	 * Once applyFixedQuantity has run, each later click overwrites the entry's maxQuantity with
	 * this value, so the plus button stops at the fixed count.
	 */
	private long fixedQuantity; // 固定份数
	private boolean countOverridden; // 份数忽略静态标记
	TextView insuranceDescView;
	ImageView expandIconView;
	/**
	 * After a selection comes back, updateQuantityViews keeps the number already on screen instead
	 * of choosing a default count again.
	 */
	private boolean hasReturnedInsurance = false;
	/**
	 * Created once per instance; it is attached to the insurance entry only when the fragment has
	 * an extra tag to show.
	 */
	private View.OnClickListener insuranceClickListener = new InsuranceExpandClickListener(this);
	SuppGoodsSaleReVo selectedVo;
	/**
	 * Limits the long-line and foreign-line rule in updateQuantityViews to the first call, so only
	 * the initial count defaults to the maximum.
	 */
	private int visitCounter = 0;

	boolean initialized = false;
	
	/**
	 * Visit date, category and head counts are copied here once; the fields keep these values,
	 * while bindItemView and updateQuantityViews still read counts and limits from the fragment at
	 * run time.
	 */
	public HolidayOrderItemInsurance(HolidayFillOrderFragment fillOrderFragment, RelationSaleVo relationSaleVo) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fillOrderFragment = fillOrderFragment;
		this.activity = fillOrderFragment.getActivity();
		this.relationSaleVo = relationSaleVo;
		this.visitDate = fillOrderFragment.getVisitDate();
		this.categoryId = relationSaleVo.categoryId;
		this.adultQuantity = fillOrderFragment.getAdultCount();
		this.childQuantity = fillOrderFragment.getChildCount();
	}

	@Override
	public View getView2() {
		// 获取布局文件
		final View view = LayoutInflater.from(activity).inflate(R.layout.holiday_fill_order_module_layout, null);
		// 模块layout
		LinearLayout moduleUpdateLayout = (LinearLayout) view.findViewById(R.id.module_update_layout);
		// 模块名称
		TextView moduleName = (TextView) view.findViewById(R.id.module_update_module_name);
		moduleName.setText(relationSaleVo.type);
		// 数据获取
		suppGoodsSaleList = relationSaleVo.suppGoodsSaleReVos;

		// 添加第1条数据
		if (suppGoodsSaleList != null && suppGoodsSaleList.size() > 0) {
			additionalItemView = LayoutInflater.from(activity).inflate(R.layout.holiday_fill_order_module_additional_item, null);
			SuppGoodsSaleReVo saleVo = suppGoodsSaleList.get(0);
			bindItemView(additionalItemView, saleVo, suppGoodsSaleList.size());
			moduleUpdateLayout.addView(additionalItemView);
		}
		return view;
	}

	/**
	 * Fills the row's texts, adjusts the quantity limits of the entry's first goods item in place,
	 * sets the starting count and installs the listeners; the limit changes stay on the shared
	 * saleVo object.
	 */
	private View bindItemView(View itemView, final SuppGoodsSaleReVo saleVo, int totalCount) {
		// Tracks which branch is currently bound; refreshAdditionalItem overwrites it when a new
		// insurance is chosen.
		this.productBranchId = saleVo.reProductBranchBaseVo.productBranchId;
		saleVo.categoryId = relationSaleVo.categoryId;
		TextView produceNumber = (TextView) itemView.findViewById(R.id.produce_number);
		ProductBranchBaseVo branchVo = saleVo.reProductBranchBaseVo;
		TextView productName = (TextView) itemView.findViewById(R.id.product_name);
		TextView productDetail = (TextView) itemView.findViewById(R.id.product_detail);
		productDetail.setVisibility(View.VISIBLE);
		TextView branchName = (TextView) itemView.findViewById(R.id.branch_name);
		TextView layoutPrice = (TextView) itemView.findViewById(R.id.layout_price);
		productName.setText(saleVo.reProduct.productName);

		View line = itemView.findViewById(R.id.line);
		View insuranceEntry = itemView.findViewById(R.id.insurance_layout);
		insuranceDescView = (TextView) itemView.findViewById(R.id.insurance_desc);
		expandIconView = (ImageView) itemView.findViewById(R.id.expand_icon);
		String message = fillOrderFragment.getExtraTag();
		// The prefix "小驴提醒：" is five characters long, so the span from 0 to 5 colours exactly the
		// prefix and leaves the message itself uncoloured.
		if (!StringUtils.isEmpty(message)) {
			message = "小驴提醒：" + message;
			SpannableStringBuilder spb = new SpannableStringBuilder(message);
			ForegroundColorSpan fcs = new ForegroundColorSpan(0xffd30775);
			spb.setSpan(fcs, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			insuranceDescView.setText(spb);
			insuranceEntry.setVisibility(View.VISIBLE);
			insuranceEntry.setOnClickListener(insuranceClickListener);
		}
		line.setVisibility(View.GONE);

		// The unit price is the first time-price entry of the first goods item, or 0 when any of
		// those lists is null or empty.
		double price = calcUnitPrice(getSelectedDate(), saleVo);
		branchName.setText(StringUtils.nullToEmpty(branchVo.branchName) + "　￥" + StringUtils.formatPrice(price + "") + "/份");
		// The tag stores the unit price while the text shows the subtotal, which starts at one
		// unit.
		layoutPrice.setTag(price);// 单价
		layoutPrice.setText("+￥" + StringUtils.formatPrice(price + ""));// 小计

		ImageView produceNumberMinus = (ImageView) itemView.findViewById(R.id.produce_number_minus);
		ImageView produceNumberPlus = (ImageView) itemView.findViewById(R.id.produce_number_plus);

		// The relation type is read into a local before the quantity limits are changed below; it
		// decides the AMOUNT rule further down.
		String type = saleVo.reType;// 会改变产品的类型切记 备份
		// 最大订购数量为成人数加儿童数
		if (saleVo.goodsVOList != null && saleVo.goodsVOList.size() > 0) {
			// The maximum becomes the total head count, e.g. 2 adults and 1 child give maxQuantity
			// 3.
			int count = fillOrderFragment.getAdultCount() + fillOrderFragment.getChildCount();
			saleVo.goodsVOList.get(0).maxQuantity = count;
		}

		View text3 = itemView.findViewById(R.id.text3);
		text3.setVisibility(View.GONE);

		TextView change = (TextView) itemView.findViewById(R.id.tv_change);
		// The change link appears only when more than one entry exists, and around-line routes
		// relabel it; the click listener is set in every case.
		if(totalCount>1){
			change.setVisibility(View.VISIBLE);
			if (fillOrderFragment.isAroundLine()) {
				change.setText("更换险种");
			}
		}
		change.setOnClickListener(new ChangeInsuranceClickListener(this));
		
		// For these four categories both minimums drop to 0, so the user can reduce the count to
		// nothing.
		if (categoryId == EnumCategoryCodeType.category_insurance.getKey().longValue()
				|| categoryId == EnumCategoryCodeType.category_single_ticket.getKey().longValue()
				|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey().longValue()
				|| categoryId == EnumCategoryCodeType.category_visa.getKey().longValue()) {
			saleVo.goodsVOList.get(0).minReal = 0;
			saleVo.goodsVOList.get(0).minQuantity = 0;
		}
		
		// 附加关系类型
		if (!StringUtils.isEmpty(type)
				&& !type.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())
				&& !type.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())
				&& !type.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())
				&& type.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())) {
			// 小于minquantity必须订购minquantity数目
			if (saleVo.goodsVOList != null && saleVo.goodsVOList.size() > 0) {
				// The type check above only passes for AMOUNT; then the minimum equals the head
				// count, so with 3 travellers min and max are both 3 and the count is fixed.
				int count = fillOrderFragment.getAdultCount() + fillOrderFragment.getChildCount();
				saleVo.goodsVOList.get(0).minQuantity = count;
			}
		}

		// The visit date is passed as both start and end date for the initial Params.
		updateQuantityViews(visitDate, visitDate, layoutPrice, produceNumber, saleVo, produceNumberPlus, produceNumberMinus);

		// Direction 0 is plus; each listener receives the opposite button so it can refresh both
		// images after a click, and both capture the selected date as it is now.
		QuantityClickListener plusListener = new QuantityClickListener(produceNumberMinus, produceNumber, layoutPrice, 0, getSelectedDate(), visitDate, saleVo);
		produceNumberPlus.setOnClickListener(plusListener);

		QuantityClickListener minusListener = new QuantityClickListener(produceNumberPlus, produceNumber, layoutPrice, 1, getSelectedDate(), visitDate, saleVo);
		produceNumberMinus.setOnClickListener(minusListener);

		// Remembered so applyFixedQuantity can price the row without the view.
		this.selectedVo = saleVo;
		productDetail.setOnClickListener(new ProductDetailClickListener(this));
		return itemView;
	}

	private String getSelectedDate() {
		String result = titleByIndex.get(selectedIndex);
		return StringUtils.isEmpty(result) ? visitDate : result;
	}

	/**
	 * Only the first time-price entry is read; startDate does not change the result.
	 */
	private double calcUnitPrice(String startDate, SuppGoodsSaleReVo saleVo) {
		double unitPrice = 0;
		if (saleVo != null && saleVo.goodsVOList != null && saleVo.goodsVOList.size() > 0
				&& saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
				&& saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
			unitPrice = saleVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
		}
		return unitPrice;
	}

	/**
	 * Chooses the starting count: the minimum by default, the maximum (head count) for insurance
	 * on short-line products, and on long or foreign lines only the first time; after a returned
	 * selection the displayed number wins, and a parse failure keeps the earlier choice.
	 */
	private void updateQuantityViews(String startDate, String endDate, TextView priceView, TextView quantityView, SuppGoodsSaleReVo saleVo, ImageView plusView, ImageView minusView) {
		int config = saleVo.goodsVOList.get(0).minQuantity;
		String productType = fillOrderFragment.getProductType();
		if (!StringUtils.isEmpty(productType) && (productType.equals("INNERLONGLINE") || productType.equals("FOREIGNLINE"))) {
			if (visitCounter == 0 && categoryId == EnumCategoryCodeType.category_insurance.getKey().longValue()) {
				config = saleVo.goodsVOList.get(0).maxQuantity;
				visitCounter++;
			}
		} else if ("INNERSHORTLINE".equals(productType)) {
			if (categoryId == EnumCategoryCodeType.category_insurance.getKey().longValue()) {
				config = saleVo.goodsVOList.get(0).maxQuantity;
			}
		}
		if (hasReturnedInsurance) {
			try {
				config = Integer.parseInt(quantityView.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The fragment turns the entry's maximum into the ceiling used to grey out the plus
		// button.
		int maxTicketQuantity = fillOrderFragment.getMaxTicketCount(saleVo.goodsVOList.get(0).maxQuantity);
		int quantity = saleVo.goodsVOList.get(0).minQuantity;
		// At or above the ceiling the plus button shows its normal image and stops taking clicks;
		// above the minimum the minus button shows its pressed image.
		if (config >= maxTicketQuantity) {
			plusView.setImageResource(R.drawable.jiahao_normal);
			plusView.setClickable(false);
		}
		if (config > quantity) {
			minusView.setImageResource(R.drawable.jianhao_pressed);
		}
		quantityView.setText("" + config);

		// A count of 0 skips updateParams, so paramsMap keeps whatever it held before.
		if (config > 0) {
			updateParams(config, startDate, endDate, saleVo);
		}
		showSubtotal(startDate, config, priceView, saleVo);

		currentCount = config;
	}

	/**
	 * 显示并更新小计信息
	 */
	private void showSubtotal(String startDate, int count, TextView priceView, SuppGoodsSaleReVo saleVo) {
		// A null price view is ignored; a count of 0 prints a zero subtotal without pricing.
		if (priceView != null) {
			if (count == 0) {
				priceView.setText("+￥0");
			} else {
				try {
					double subTotal = count * calcUnitPrice(startDate, saleVo);
					// A negative subtotal prints a minus sign before the absolute amount, a
					// non-negative one a plus sign.
					String sign = subTotal < 0 ? "-" : "+";
					priceView.setText(sign + "￥" + StringUtils.formatPrice("" + Math.abs(subTotal)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public Map<String, Params> getParamsMap() {
		return paramsMap;
	}

	/**
	 * 更改＋、－按钮背景图
	 */
	private void updatePlusMinusImages(ImageView plusButton, ImageView minusButton, int quantity, SuppGoodsSaleReVo saleVo) {
		// Minus shows the normal image at or below the minimum and pressed above it; plus shows
		// normal at or above the maximum, e.g. min 0, max 3, quantity 3 gives pressed minus and
		// normal plus.
		long selectedQuantity = quantity;// 已选数量
		long minQuantity = saleVo.goodsVOList.get(0).minQuantity;// 最小预定数量
		long maxQuantity = saleVo.goodsVOList.get(0).maxQuantity;// 最大预定数量
		if (selectedQuantity <= minQuantity) {
			minusButton.setImageResource(R.drawable.jianhao_normal);

		} else {
			minusButton.setImageResource(R.drawable.jianhao_pressed);
		}

		if (selectedQuantity >= maxQuantity) {
			plusButton.setImageResource(R.drawable.jiahao_normal);
		} else {
			plusButton.setImageResource(R.drawable.jiahao_pressed);
		}
	}

	/**
	 * 设定指定份数
	 */
	public void applyFixedQuantity(int quantity) {
		// The override flags are always recorded, but the row and Params change only when a
		// positive count is shown and the row exists.
		countOverridden = true;
		fixedQuantity = quantity;

		if (currentCount > 0 && paramsMap != null && additionalItemView != null) {
			// E.g. with count 2 and a fixed quantity of 1, the row shows 1, the subtotal becomes
			// one unit price, and every Params count becomes 1.
			currentCount = quantity;

			TextView produceNumber = (TextView) additionalItemView.findViewById(R.id.produce_number);
			produceNumber.setText("" + quantity);

			TextView priceView = (TextView) additionalItemView.findViewById(R.id.layout_price);
			double price = calcUnitPrice(getSelectedDate(), selectedVo);
			priceView.setTag(price);
			priceView.setText("+￥" + StringUtils.formatPrice("" + price * quantity));

			Set<String> keys = paramsMap.keySet();
			for (String key : keys) {
				Params params = paramsMap.get(key);
				params.setCount(quantity);
			}
		}
	}

	/**
	 * 更新params
	 */
	private void updateParams(int count, String startDate, String endDate, SuppGoodsSaleReVo saleVo) {
		// The map is cleared first, so the lookup always misses and a fresh Params is built; a
		// count of 0 returns with the map left empty, which drops the item from the order.
		if (saleVo != null) {
			String key = saleVo.goodsVOList.get(0).suppGoodsId;
			paramsMap.clear();// 每次全部清空
			Params params = paramsMap.get(key);
			if (params == null) {
				if (count == 0) {
					return;
				}
				params = new Params(count, saleVo);
				paramsMap.put(key, params);
			}
			params.setVisitDate(getSelectedDate());

			boolean isCombHotel = fillOrderFragment.isCombHotel();
			// 若为默认附加产品，默认赠送的数量为1
			if (categoryId == EnumCategoryCodeType.ADDITION.getKey().longValue()) {
				if (isCombHotel) {
					if (count != -1) {
						params.setCount(count);
					}
					params.setAdultQuantitie(adultQuantity);
					params.setChildQuantitie(childQuantity);
				} else {
					// 时间沾改变数量不赋值
					if (count != -1) {
						params.setCount(1);
					}

					params.setAdultQuantitie(count);
					params.setChildQuantitie(0);
				}
			} else {
				if (count != -1) {
					params.setCount(count);
				}

				params.setAdultQuantitie(adultQuantity);
				params.setChildQuantitie(childQuantity);
			}
			// On inbound lines the adult amount is parsed from the price map entry for the
			// selected date; if parsing fails the earlier adult amount stays, and the child amount
			// is set to 0.
			if (fillOrderFragment.isInboundLine()) {
				if (CollectionUtils.isNotEmpty(saleVo.goodsVOList)) {
					Map<String, String> selectPriceMap = saleVo.goodsVOList.get(0).selectPriceMap;
					if (selectPriceMap != null && selectPriceMap.size() > 0) {
						try {
							params.adultAmt = Long.valueOf(selectPriceMap.get(getSelectedDate()));
						} catch (Exception e) {
						}
						params.childAmt = 0l;
					}
				}
			}

			// The end date is the one passed in; callers here pass the visit date.
			params.setEndDate(endDate);
		}
	}

	/**
	 * Click handler for one of the row's plus or minus buttons; each instance holds the count and
	 * price views, the bound sale entry and the dates it was created with.
	 */
	class QuantityClickListener implements View.OnClickListener {

		private int direction;// 0代表＋，1代表－
		private TextView countView;// 份数
		private TextView priceView;// 总价
		private SuppGoodsSaleReVo saleVo;
		private ImageView plusButton;
		private ImageView minusButton;
		private String selectedDate;
		private String endDate;

		/**
		 * Only the opposite button is known at construction; the clicked button itself is filled
		 * in on the first click from the view passed to onClick.
		 */
		public QuantityClickListener(ImageView positiveOrNegativeButton, TextView quantityView, TextView priceView, int direction, String startDate, String endDate, SuppGoodsSaleReVo saleVo) {
			this.countView = quantityView;
			this.direction = direction;
			this.saleVo = saleVo;
			this.priceView = priceView;
			this.selectedDate = startDate;
			this.endDate = endDate;
			if (direction == 0) {
				this.minusButton = positiveOrNegativeButton;
			} else {
				this.plusButton = positiveOrNegativeButton;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			LogUtil.debug("className is:" + this);
			if (countView == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			ImageView clickView = (ImageView) v;
			if (direction == 0) {
				plusButton = clickView;
			} else {
				minusButton = clickView;
			}
			// 遵循固定份数
			if (countOverridden) {
				saleVo.goodsVOList.get(0).maxQuantity = (int) fixedQuantity;
			}

			long maxQuantity = saleVo.goodsVOList.get(0).maxQuantity;
			long minQuantity = saleVo.goodsVOList.get(0).minQuantity;
			int minReal = saleVo.goodsVOList.get(0).minReal;
			int quantity = Integer.parseInt(countView.getText().toString());
			// Presses past the maximum or below the minimum show a toast and leave the count,
			// Params and price unchanged.
			if (quantity >= maxQuantity && direction == 0) {
				ToastUtil.showToast(activity, R.drawable.face_fail, "已到最大预订数量", 0);
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (quantity <= minQuantity && direction == 1) {
				ToastUtil.showToast(activity, R.drawable.face_fail, "已到最小预订数量", 0);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// OPTION entries jump between the two limits, e.g. min 0 and max 3 toggle 0 and 3;
			// optional ticket or visa entries jump up to minReal from below, and a minus at
			// minReal drops straight to 0, e.g. minReal 2 gives 0, 2, 0.
			int step = 1;// 单击变化数量
			String reType = saleVo.reType;
			if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {// 二选一
				step = (int) maxQuantity - (int) minQuantity;

			} else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) {//非默认附加
				if (categoryId == EnumCategoryCodeType.category_single_ticket.getKey().longValue()
						|| categoryId == EnumCategoryCodeType.category_other_ticket.getKey().longValue()
						|| categoryId == EnumCategoryCodeType.category_visa.getKey().longValue()) {
					if (quantity < saleVo.goodsVOList.get(0).minReal) {
						step = saleVo.goodsVOList.get(0).minReal - quantity;
					} else if (direction == 1 && quantity == minReal) {
						step = quantity;
					}
				}
			}
			if (direction == 0) {
				trackAroundInsuranceAdd();
				quantity += step;
			} else {
				quantity -= step;
			}
			// Large steps can go below zero, so the result is clamped at 0.
			if (quantity < 0) {
				quantity = 0;
			}

			currentCount = quantity;

			// The subtotal uses the date captured when the listener was created.
			double subTotal = calcUnitPrice(selectedDate, saleVo) * quantity;
			priceView.setText("+￥" + StringUtils.formatPrice("" + subTotal));
			countView.setText("" + quantity);
			updatePlusMinusImages(plusButton, minusButton, quantity, saleVo);
			// Params are rebuilt before computePrice so the fragment totals the new count.
			updateParams(quantity, selectedDate, endDate, saleVo);
			fillOrderFragment.computePrice();
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	/**
	 * Sends an analytics event keyed by route type; a route type outside the three listed sends
	 * nothing.
	 */
	final void trackInsuranceAdd() {
		String lineType = fillOrderFragment.getRouteType();
		if (!TextUtils.isEmpty(lineType)) {
			String umengkey = "";
			if (lineType.equals("INBOUNDLINE")) {// 国内
				umengkey = "GN267";
			} else if (lineType.equals("OUTBOUNDLINE")) {// 出境
				umengkey = "CJY367";
			} else if (lineType.equals("AROUNDLINE")) {
				umengkey = "ZBY167";
			}
			if (!TextUtils.isEmpty(umengkey)) {// 订单填写页国内，出境，周边跟团游保险加份数
				StatisticsUtil.onEvent(activity, umengkey);
			}
		}
	}

	/**
	 * Fires only for around-line routes and is called on each plus click before the count rises.
	 */
	private void trackAroundInsuranceAdd() {
		String lineType = fillOrderFragment.getRouteType();
		if (!TextUtils.isEmpty(lineType) && lineType.equals("AROUNDLINE")) {// 周边游保险加份数
			StatisticsUtil.onEvent(activity, "ZBY165");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 保险详情页返回
		if (requestCode == 1048) {
			// Only insurance rows react; the new entry arrives as the serializable extra named
			// "data".
			if (categoryId == EnumCategoryCodeType.category_insurance.getKey().longValue()) {
				if (data != null) {
					SuppGoodsSaleReVo saleVo = (SuppGoodsSaleReVo) data.getSerializableExtra("data");
					if (saleVo != null) {
						saleVo.categoryId = relationSaleVo.categoryId;
						// The flag makes later updateQuantityViews calls keep the shown count; the
						// row is redrawn first, then Params are rebuilt with the current count,
						// then the fragment reprices.
						hasReturnedInsurance = true;
						selectedVo = saleVo;
						refreshAdditionalItem(saleVo, currentCount);
						updateParams(currentCount, visitDate, visitDate, saleVo);
						fillOrderFragment.computePrice();
					}
				}
			}
		}
	}
	
	/**
	 * Rebinds the existing row to the returned entry with new listeners that capture it; button
	 * images use that entry's own min and max, and nothing happens to the views if getView2 never
	 * created the row.
	 */
	private void refreshAdditionalItem(SuppGoodsSaleReVo saleVo, int count) {
		this.productBranchId = saleVo.reProductBranchBaseVo.productBranchId;
		if (additionalItemView != null) {
			TextView produceNumber = (TextView) additionalItemView.findViewById(R.id.produce_number);
			TextView productName = (TextView) additionalItemView.findViewById(R.id.product_name);
			TextView branchName = (TextView) additionalItemView.findViewById(R.id.branch_name);
			TextView layoutPrice = (TextView) additionalItemView.findViewById(R.id.layout_price);
			ImageView produceNumberPlus = (ImageView) additionalItemView.findViewById(R.id.produce_number_plus);
			ImageView produceNumberMinus = (ImageView) additionalItemView.findViewById(R.id.produce_number_minus);
			productName.setText(saleVo.reProduct.productName);
			produceNumber.setText("" + count);
			double price = calcUnitPrice(getSelectedDate(), saleVo);
			branchName.setText(saleVo.reProductBranchBaseVo.branchName + "　￥" + StringUtils.formatPrice(price + "") + "/份");
			layoutPrice.setTag(price);// 单价
			layoutPrice.setText("+￥" + StringUtils.formatPrice("" + price * count));

			updatePlusMinusImages(produceNumberPlus, produceNumberMinus, count, saleVo);
			QuantityClickListener plusListener = new QuantityClickListener(produceNumberMinus, produceNumber, layoutPrice, 0, getSelectedDate(), visitDate, saleVo);
			produceNumberPlus.setOnClickListener(plusListener);

			QuantityClickListener minusListener = new QuantityClickListener(produceNumberPlus, produceNumber, layoutPrice, 1, getSelectedDate(), visitDate, saleVo);
			produceNumberMinus.setOnClickListener(minusListener);
		}
	}
}
