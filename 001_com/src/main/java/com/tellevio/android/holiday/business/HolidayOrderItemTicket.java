/*
 * Builds and manages the ticket section of a holiday order-filling screen, and keeps the order
 * parameters for each ticket choice. getView2 inflates a row for each package group, defaults each
 * group to its first detail and records that detail's base price. initView fills a row: it picks a
 * travel date, works out a default quantity, wires the date, change and plus/minus listeners, and
 * stores Params in paramsMap under "groupIndex_suppGoodsId" keys. CountClickListener changes a
 * quantity within the goods' min/max, rewrites the Params and asks the fragment to recompute the
 * price. onActivityResult with request 1449 swaps the detail of the group at groupIndex, drops the
 * old detail's Params and rebuilds the row. getParamsMap, getMaxTicketCount and hasExpressDisplay
 * hand the gathered state to the fragment.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.view.HolidayDateSelector;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 商品详情框服务数据处理（门票类）
 *
 */
public class HolidayOrderItemTicket implements HolidayOrderItem
{
	/**
	 * initView writes this text into the price field after updatePriceAndCount has set it;
	 * onActivityResult replaces it with the "defaultPrice" extra before rebuilding the row.
	 */
	private String defaultPrice = "+￥0";	//保存默认显示的出行日期对应的差价，相对当前套餐价格的。
	/**
	 * Per group index, whether any recommended goods of the shown detail has goodsType
	 * EXPRESSTYPE_DISPLAY; hasExpressDisplay ORs all the values.
	 */
	private Map<Integer, Boolean> expressMap = new HashMap<Integer, Boolean>();
	PackageData packageData;
	View moduleView;
	Context context;
	int adultCount;
	int childCount;
	/**
	 * Group index that getTravelDate and onActivityResult work on; it is 0 until assigned.
	 */
	int groupIndex;	// 保存当前点击的服务索引
	String groupType;
	HolidayDateSelector dateSelector = null;
	/**
	 * Keys are "groupIndex_suppGoodsId"; each holder keeps one Params per position in the detail's
	 * recommended goods list.
	 */
	Map<String, PackageParamsHolder> paramsMap = new HashMap<String, PackageParamsHolder>();
	/**
	 * Baseline price per group index, taken from the default detail at its minimum quantity;
	 * updatePriceText measures every later difference against it.
	 */
	private Map<Integer, Double> priceMap = new HashMap<Integer, Double>();
	/**
	 * Detail whose Params are currently stored; onActivityResult removes those Params before it
	 * switches to another detail.
	 */
	ProdPackageDetailVo selectedDetail; // 保存选中的product
	String cancelStrategyContent = "";	//取消策略内容
	/**
	 * Chosen travel date per group index, filled by initView and by onActivityResult.
	 */
	Map<Integer, String> dateMap = new HashMap<Integer, String>();
	/**
	 * Product number read from the fragment; getCountFor uses it for hotel combinations, and
	 * inside initView it is shadowed by that method's parameter of the same name.
	 */
	int fixedCount;
	/**
	 * Fallback visit date for a group's start day and for getTravelDate.
	 */
	String defaultDate;
	HolidayFillOrderFragment fragment;

	/***
	 * 构造函数
	 * @param fragment 对应操作界面
	 * @param data 商品套餐数据
	 */
	public HolidayOrderItemTicket(final HolidayFillOrderFragment fragment, PackageData data)
	{
		if (ClassVerifier.enabled)
		{
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		// The activity serves as the context for inflating views, toasts and statistics events.
		this.context = fragment.getActivity();
		this.packageData = data;
		groupType = data.groupType;
		// Counts and dates are copied once here, so later changes made in the fragment are not
		// seen by this object.
		adultCount =fragment.getAdultCount();
		childCount = fragment.getChildCount();
		fixedCount = fragment.getProductNum();
		defaultDate = fragment.getVisitDate();
	}

	/***
	 * 设定数据,创建界面和响应事件
	 */
	@Override
	public View getView2()
	{
		// Outer module view; the rows for each group are appended to module_update_layout below.
		View viewTop = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
		LinearLayout moduleLayout = (LinearLayout) viewTop.findViewById(R.id.module_update_layout);

		TextView moduleName = (TextView) viewTop.findViewById(R.id.module_update_module_name);
		moduleName.setText(packageData.groupName);

		List<ProdPackageGroupVo> list = packageData.packageDataList;
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				ProdPackageGroupVo childPackage = list.get(i);
				View view = null;
				if (childPackage == null)
				{
					// A null group ends the build, and the method returns null instead of the rows
					// already added.
					return null;
				}

				view = LayoutInflater.from(this.context).inflate(R.layout.holiday_fill_order_module_item_choose, null);
				List<ProdPackageDetailVo> prodPackageDetails = childPackage.prodPackageDetails;
				if (prodPackageDetails != null && prodPackageDetails.size() > 0)
				{
					// 服务详情初始化,默认选择
					ProdPackageDetailVo detail = prodPackageDetails.get(0);
					selectedDetail = detail;
					// Base price is the price for the first branch's first recommended goods
					// minQuantity, or for quantity 0 if none exists; e.g. minQuantity 2 with
					// selectPriceMap "2" -> "15000" stores 150.0.
					double price = getPrice(detail, detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0 ? detail.productBranchList
							.get(0).recommendBaseVoList.get(0).minQuantity : 0);			//默认计算的是最小起购量对应的价格
					priceMap.put(i, price);
					// fixedCount 0 means the quantity is derived from the traveller counts, not
					// from a fixed number.
					this.initView(view, childPackage, detail, i, 0);
				}

				// The last row hides its divider line.
				if(i == list.size() - 1){
					view.findViewById(R.id.line).setVisibility(View.GONE);
				}

				moduleLayout.addView(view);
			}
		}
		return viewTop;
	}

	/**
	 * 初始化界面
	 * @param view
	 * @param childPackage
	 * @param detail
	 * @param index
	 * @param fixedCount  门票类产品数量固定函数
	 */
	private void initView(final View view, final ProdPackageGroupVo childPackage, final ProdPackageDetailVo detail, final int index, int fixedCount)
	{
		LogUtil.log("initView position is:" + index);
		final TextView tv1 = (TextView) view.findViewById(R.id.module_layout_name);
		final TextView tv2 = (TextView) view.findViewById(R.id.module_layout_tv1);
		view.findViewById(R.id.date_selector).setVisibility(View.VISIBLE);
		final TextView tv3 = (TextView) view.findViewById(R.id.module_layout_tv2);
		final TextView tv4 = (TextView) view.findViewById(R.id.module_layout_tv3);
		final TextView tv5 = (TextView) view.findViewById(R.id.module_layout_tv_price);
		TextView detailTv = (TextView) view.findViewById(R.id.product_detail);

		TextView changeText = (TextView) view.findViewById(R.id.change_text);
		if(fragment.isAroundLine()){
			changeText.setText("更换门票");
		}

		// The cancel text is only refreshed in the around-non-group case; otherwise the field
		// keeps whatever an earlier initView call left in it.
		if (fragment.isAroundNonGroup() && (detail.productBranchList != null && detail.productBranchList.size() > 0 && detail.productBranchList.get(0) != null && detail.productBranchList.get(0).goodsBaseVoList != null && detail.productBranchList.get(0).goodsBaseVoList.size() > 0))
		{
			this.cancelStrategyContent = detail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent;
		}

		detailTv.setVisibility(View.VISIBLE);
		// The detail popup uses type 3 for the single-ticket category and 4 for any other
		// category.
		if (EnumCategoryCodeType.category_single_ticket.getKey().equals(childPackage.categoryId))
		{
			detailTv.setOnClickListener(new OnClickPopWindowListener(3, detail.getSuppGoodsId(), null, this.cancelStrategyContent, fragment.getActivity()));
		}
		else
		{
			detailTv.setOnClickListener(new OnClickPopWindowListener(4, detail.getSuppGoodsId(), null, this.cancelStrategyContent, fragment.getActivity()));
		}

		final TextView productCount = (TextView) view.findViewById(R.id.product_count);
		// Adults plus children are shown by default; combined goods overwrite this with finalCount
		// further down.
		int ticketCount = adultCount + childCount;
		productCount.setText("x" + ticketCount);

		View outLineLayout = view.findViewById(R.id.produce_layout);
		final ImageView minusBtn = (ImageView) view.findViewById(R.id.produce_number_minus);
		final ImageView plusBtn = (ImageView) view.findViewById(R.id.produce_number_plus);
		final TextView number = (TextView) view.findViewById(R.id.produce_number);

		TextView cancelStrategyTextView = (TextView) view.findViewById(R.id.tvCancelStrategy);

		String froms = fragment.getFrom();
		// The quantity stepper is shown only for around-line orders whose "from" value is
		// non-empty and not "from_group_holiday".
		if(fragment.isAroundLine() && !StringUtils.isEmpty(froms) && !froms.equals("from_group_holiday")){
			outLineLayout.setVisibility(View.VISIBLE);
		}

		String selectedDate = dateMap.get(index);
		final List<String> dates = Utils.getSelectPriceDates(detail);
		// A date already saved for this index wins. Otherwise the group's start day is used, and
		// the first selectable price date replaces it if there is one; e.g. dates ["d1","d2"]
		// gives "d1".
		if (StringUtils.isEmpty(selectedDate))
		{
			selectedDate = childPackage.getStartDay(this.defaultDate);
			if (dates != null && dates.size() > 0)
			{
				selectedDate = dates.get(0);
			}

			dateMap.put(index, selectedDate);
		}
		tv3.setText(selectedDate); // 默认显示当前保存的日期
		tv3.setOnClickListener(new DateClickListener2(this, dates, index, detail));

		dateMap.put(index, selectedDate);
		List<ProductBranchBaseVo> productBranchList = detail.productBranchList;

		// Without branches the row stops here, so names, counts and stepper listeners stay unset.
		if (productBranchList == null || productBranchList.size() < 1)
		{
			return;
		}

		if (fragment.isAroundNonGroup())
		{
			ProductBranchBaseVo branchVo = productBranchList.get(0);
			if (branchVo.goodsBaseVoList != null && branchVo.goodsBaseVoList.size() > 0)
			{
				cancelStrategyTextView.setText(branchVo.goodsBaseVoList.get(0).cancelStrategyType);
			}
		}
		detail.categoryId = childPackage.categoryId;
		//选择实体
		LinearLayout linearLayoutChoose = (LinearLayout) view.findViewById(R.id.module_layout_change);
		// The change entry is hidden when the group has at most one detail, though its listener is
		// still attached.
		if (childPackage == null || childPackage.prodPackageDetails == null || childPackage.prodPackageDetails.size() <= 1)
		{
			linearLayoutChoose.setVisibility(View.GONE);
		}
		linearLayoutChoose.setOnClickListener(new ChangeClickListener(this, view, index, detail, childPackage, number));

		List<ProdPackageDetailVo> prodPackageDetails = childPackage.prodPackageDetails;
		if (prodPackageDetails != null && prodPackageDetails.size() > 0)
		{
			tv1.setText(detail.productBranchList.get(0).productName);
			tv2.setText(detail.productBranchList.get(0).branchName);

			// Validity days default to "1"; an empty value or "0" from the first recommended goods
			// also becomes "1".
			String languages = "1";
			if (detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
			{
				languages = detail.productBranchList.get(0).recommendBaseVoList.get(0).certValidDay;
				if (StringUtils.isEmpty(languages) || languages.equals("0"))
				{
					languages = "1";
				}

				boolean hasExperss = false;		//是否支持纸质类型的门票

				// Stops at the first recommended goods whose type marks express delivery.
				for (int k = 0; k < detail.productBranchList.get(0).recommendBaseVoList.size(); k++)
				{
					String goodsType = detail.productBranchList.get(0).recommendBaseVoList.get(k).goodsType;
					if (!StringUtils.isEmpty(goodsType) && goodsType.equals("EXPRESSTYPE_DISPLAY"))
					{
						hasExperss = true;
						break;
					}
				}
				GoodsBaseVo goodsBaseVo = detail.productBranchList.get(0).recommendBaseVoList.get(0);
				// The detail takes the first recommended goods' id; saveParams uses it in the key
				// and onActivityResult matches against it.
				detail.suppGoodsId = goodsBaseVo.suppGoodsId;
				String endDate = childPackage.getEndDay();
				// Without a group end day, the end date falls back to getTravelDate.
				if (StringUtils.isEmpty(endDate))
					endDate = getTravelDate();
				int customCount = 0;     //根据选购人数默认计算的采购数量
				// Travellers per unit: adults divided by adult slots when the goods has any, else
				// children by child slots; e.g. adult=2 with 5 adults gives 2 by integer division.
				if (goodsBaseVo.adult > 0)
				{
					customCount = adultCount / goodsBaseVo.adult;
				}
				else
				{
					customCount = childCount / goodsBaseVo.child;
				}
				// Around-line orders use customCount, other orders use getCountFor; a positive
				// fixedCount argument from onActivityResult overrides both.
				int factTickets = fragment.isAroundLine() ? customCount : getCountFor(goodsBaseVo);
				int finalCount = fixedCount > 0 ? fixedCount : factTickets;

				// Only combined goods (adult+child above 1) show the computed unit count instead
				// of the head count.
				if (goodsBaseVo.adult + goodsBaseVo.child > 1)
				{
					productCount.setText("x" + finalCount);
				}

				updatePriceAndCount(index, finalCount, number, tv5, detail);
				// Direction 0 adds and 1 subtracts; each listener gets the opposite button so it
				// can refresh both images.
				plusBtn.setOnClickListener(new CountClickListener(tv5, minusBtn, number, 0, selectedDate, endDate, detail, index));
				minusBtn.setOnClickListener(new CountClickListener(tv5, plusBtn, number, 1, selectedDate, endDate, detail, index));

				updateButtons(plusBtn, minusBtn, finalCount, detail);

				// Each recommended goods stores its own traveller-based count instead of
				// finalCount; e.g. an adult=1 goods with 3 adults stores 3, and a child-only goods
				// with no children stores nothing.
				for (int j = 0; j < detail.productBranchList.get(0).recommendBaseVoList.size(); j++)
				{
					GoodsBaseVo gbvo = detail.productBranchList.get(0).recommendBaseVoList.get(j);
					int defaultCount = 0;
					if (gbvo.adult > 0)
					{
						defaultCount = adultCount / gbvo.adult;
					}
					else
					{
						defaultCount = childCount / gbvo.child;
					}

					if (defaultCount > 0)
						saveParams(index, j, selectedDate, endDate, detail, defaultCount, gbvo);

				}

				expressMap.put(index, hasExperss);
			}
			// This replaces the difference text set by updatePriceAndCount; around-line orders
			// replace it again with grey validity text.
			String str = defaultPrice;
			tv5.setText(str);
			if (fragment.isAroundLine())
			{
				if(!StringUtils.isEmpty(froms) && !froms.equals("from_group_holiday")){
					productCount.setVisibility(View.GONE);
				}
				tv4.setVisibility(View.GONE);
				tv5.setText(languages + "天内有效");
				tv5.setTextColor(fragment.getResources().getColor(R.color.color_999999));
			}

			tv4.setText(languages + "天内有效");
		}

	}

	/**
	 * 更新价格,数量
	 * @param index  索引
	 * @param finalCount 数量
	 * @param number 数量文本框
	 * @param priceT 价格文本框
	 * @param detail 产品包
	 */
	private void updatePriceAndCount(int index, final int finalCount, TextView number, TextView priceT, final ProdPackageDetailVo detail)
	{
		updatePriceText(finalCount, detail, priceT, index);			//计算价格差额
		LogUtil.log("fill order count is:" + finalCount);
		number.setText("" + finalCount);
	}

	/**
	 * 计算差价
	 * @param number
	 * @param detailNew
	 * @param textView
	 * @param index
	 */
	private void updatePriceText(int number, ProdPackageDetailVo detailNew, TextView textView, int index)
	{
		if (!fragment.isAroundLine())
		{
			// The baseline never changes after getView2, so the difference is always measured
			// against the group's initial price.
			double basePrice = priceMap.get(index).doubleValue();			//不论是否变化，每次价格差额的计算都是以套餐的当前时间价格为准的
			double price = getPrice(detailNew, number);
			textView.setText(formatPriceDiff(price, basePrice));
		}
	}

	/**
	 * 格式化差价文本
	 * @param price
	 * @param basePrice
	 * @return  差价文本
	 */
	private String formatPriceDiff(double price, double basePrice)
	{
		// E.g. price 120 and base 150 give diff -30, shown as "-￥" plus the formatted 30.0; a zero
		// diff gets "+".
		double diff = price - basePrice;
		String prefix = (diff < 0 ? "-" : "+");
		return prefix + "￥" + StringUtils.formatPrice("" + Math.abs(diff));
	}

	/**
	 * 获取最终价格
	 * @param detail
	 * @param number 选择数量
	 * @return 价格
	 */
	private double getPrice(ProdPackageDetailVo detail, int number)
	{
		double price = 0;
		if (detail.productBranchList != null && detail.productBranchList.size() > 0)
		{
			Map<String, String> selectPriceMap = detail.productBranchList.get(0).selectPriceMap;
			try
			{
				// Prices are keyed by the quantity as a string; a missing or empty entry gives 0,
				// and a parse failure is printed and also leaves 0. The value is divided by 100,
				// so "25000" returns 250.0.
				String priceStr = selectPriceMap.get("" + number);
				price = StringUtils.isEmpty(priceStr) ? 0 : Double.parseDouble(priceStr);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return price / 100;
	}

	/**
	 * 获取出行日期
	 */
	final String getTravelDate()
	{
		// Uses the date saved for groupIndex, else the default visit date.
		String selectedDate = dateMap.get(groupIndex);
		if (StringUtils.isEmpty(selectedDate))
			selectedDate = defaultDate;		//如果未保存出行日期则采用默认出行日期
		return selectedDate;
	}

	/**
	 * 计算默认购买数量
	 * @param goodsBaseVo
	 * @return 购买数量
	 */
	private int getCountFor(GoodsBaseVo goodsBaseVo)
	{
		int f = 0;

		// Around-line orders get 1. Combined goods use fixedCount for hotel combinations,
		// otherwise adults per adult slot or children per child slot, and stay 0 when neither
		// applies. Single goods take the child count for child goods and the adult count
		// otherwise; e.g. adult=2, child=1 with 4 adults gives 2.
		if (fragment.isAroundLine())
		{
			f = 1;
		}
		else
		{
			if ((goodsBaseVo.adult + goodsBaseVo.child) > 1) // 产品必购单品时
			{
				if (fragment.isCombHotel())
				{
					f = fixedCount;
				}
				else
					if (goodsBaseVo.adult > 0 && adultCount > 0)
					{
						f = adultCount / goodsBaseVo.adult;
					}
					else
						if (goodsBaseVo.child > 0 && childCount > 0)
						{
							f = childCount / goodsBaseVo.child;
						}
			}
			else
			{
				if (goodsBaseVo.child > 0)
				{
					f = childCount;
				}
				else
				{
					f = adultCount;
				}
			}

		}

		return f;
	}

	/***
	 * 保存参数信息到参数列表中
	 * @param index 下标
	 * @param l
	 * @param selectedDate
	 * @param endDate
	 * @param prodPackage
	 * @param count
	 * @param goodsBaseVo
	 */
	private void saveParams(int index, int l, String selectedDate, String endDate, ProdPackageDetailVo prodPackage, int count, GoodsBaseVo goodsBaseVo)
	{
		LogUtil.log("sestParamap position is:" + index + "  index is:" + l + " date is:" + selectedDate + " count is:" + count);
		// Without a supplier goods id no key can be built, so nothing is stored.
		if (prodPackage == null || prodPackage.getSuppGoodsId() == null)
		{
			return;
		}

		String key = index + "_" + prodPackage.getSuppGoodsId();
		prodPackage.itemRelationvo = "PACK";
		PackageParamsHolder holder = paramsMap.get(key);
		if (holder == null)
		{
			// A new holder takes the first count it sees; later counts reach each Params through
			// setCount below.
			holder = new PackageParamsHolder(count, prodPackage);
			paramsMap.put(key, holder);
		}
		// Returns the stored Params at position l, or appends a new one when l is past the end of
		// the list.
		Params params = holder.getParams(l);

		// Only single child goods set the child quantity; every other goods, combined ones
		// included, sets the adult quantity.
		if (goodsBaseVo.child > 0 && (goodsBaseVo.adult + goodsBaseVo.child <= 1))
		{
			params.setChildQuantitie(count);
			LogUtil.log("ticket count child is:" + count);
		}
		else
		{
			params.setAdultQuantitie(count);
			LogUtil.log("ticket count adult is:" + count);
		}


		// Combined goods are flagged "Y" as combined tickets.
		if ((goodsBaseVo.adult + goodsBaseVo.child) > 1)
		{
			params.setComTicket("Y");
		}

		params.setGoodsBaseVo(goodsBaseVo);
		params.setVisitDate(selectedDate);
		params.setEndDate(endDate);
		params.setGroupType(groupType);
		params.setCount(count);
	}

	/***
	 * 获取所有参数
	 */
	@Override
	public Map<String, Params> getParamsMap()
	{
		// All holders are flattened into one map keyed by each Params' hashCode as a string.
		Map<String, Params> maps = new HashMap<String, Params>();
		Iterator<PackageParamsHolder> iterator = paramsMap.values().iterator();
		while (iterator.hasNext())
		{
			PackageParamsHolder holder = iterator.next();
			for (Params p : holder.params)
			{
				maps.put(p.hashCode() + "", p);
			}
		}
		return maps;
	}

	/**
	 * 获取票数
	 */
	public int getMaxTicketCount()
	{
		// Returns the largest ticket count over all stored Params, or 0 when none are stored.
		int max = 0;
		if (paramsMap == null || paramsMap.keySet() == null)
		{
			return 0;
		}

		Iterator<PackageParamsHolder> iterator = paramsMap.values().iterator();
		while (iterator.hasNext())
		{
			PackageParamsHolder holder = iterator.next();
			for (Params p : holder.params)
			{
				int count = p.getCount();
				GoodsBaseVo goodsBaseVo = p.getGoodsBaseVo();
				if (goodsBaseVo != null && goodsBaseVo.adult + goodsBaseVo.child > 1)
				{
					// Combined goods count per person; e.g. count 2 with adult 2 and child 1 gives
					// 6.
					count = (goodsBaseVo.adult + goodsBaseVo.child) * count; // 成人数与儿童数相加
				}
				if (count > max)// 取最大值
				{
					max = count;
				}
			}
		}

		return max;
	}

	/**
	 * 更新按钮对应背景
	 * @param plus
	 * @param minusBtn
	 * @param number
	 */
	private void updateButtons(ImageView plus, ImageView minusBtn, int number, ProdPackageDetailVo detail)
	{
		// Bounds come from the first recommended goods and stay 0 when there is none; only the
		// images change here, and the limits are enforced in CountClickListener.
		long max = 0, min = 0;
		if (detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
		{
			max = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
			min = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
		}

		LogUtil.log("max is:" + max + "  count is:" + number);
		// CHANGE and UPDATE group types may go down to 0; other group types stop at the minimum
		// quantity.
		long limit = groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode()) ? 0 : min;
		if (number <= limit)
		{
			minusBtn.setImageResource(R.drawable.jianhao_normal);
		}
		else
		{
			minusBtn.setImageResource(R.drawable.jianhao_pressed);
		}

		if (number >= max)
		{
			plus.setImageResource(R.drawable.jiahao_normal);
		}
		else
		{
			plus.setImageResource(R.drawable.jiahao_pressed);
		}
	}


	/**
	 * 返回1449的处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1449 is handled here; any other result is ignored.
		if (requestCode != 1449)
		{
			return;
		}

		if (this.moduleView == null || data == null || packageData == null)
			return;
		List<ProdPackageGroupVo> list = packageData.packageDataList;
		if (list == null || list.size() <= this.groupIndex)
			return;

		ProdPackageGroupVo childPackage = list.get(this.groupIndex);

		List<ProdPackageDetailVo> prodPackageDetails = childPackage.prodPackageDetails;
		if (prodPackageDetails == null)
			return;

		// The returned supplier goods id selects the new detail and is compared against each
		// detail's id as a string.
		long suppId = data.getLongExtra("suppId", 0);
		defaultPrice = data.getStringExtra("defaultPrice");
		//更改出行时间
		String currentDate = data.getStringExtra("currentDate");
		boolean changed = false;
		// A returned date replaces the saved date for the group and marks the result as changed,
		// so the price is recomputed later.
		if (!StringUtils.isEmpty(currentDate))
		{
			changed = true;
			dateMap.put(groupIndex, currentDate);
		}

		ProdPackageDetailVo detail = null;
		for (int j = 0; j < prodPackageDetails.size(); j++)
		{
			ProdPackageDetailVo d = prodPackageDetails.get(j);
			if (!StringUtils.isEmpty(d.getSuppGoodsId()) && (suppId + "").equals(d.getSuppGoodsId()))
			{
				detail = d;
				break;
			}
		}

		if (detail != null)
		{
			// 切换之前的数据清除
			if (selectedDetail != null)
			{
				// Params of the previous detail are removed under each of its recommended goods
				// ids, and initView keyed them by the first of those ids.
				for (int j = 0; j < selectedDetail.productBranchList.get(0).recommendBaseVoList.size(); j++)
				{
					String suppGoodsId = selectedDetail.productBranchList.get(0).recommendBaseVoList.get(j).suppGoodsId;
					paramsMap.remove(groupIndex + "_" + suppGoodsId);
				}
			}

			// A missing or unparsable count is printed and leaves 0, so initView falls back to the
			// computed count.
			String ticketCountStr = data.getStringExtra("count");
			int fixedCount = 0;
			try
			{
				fixedCount = Integer.parseInt(ticketCountStr);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// The row is rebuilt with the new detail and, when positive, the returned fixed count.
			initView(moduleView, childPackage, detail, this.groupIndex, fixedCount);
			fragment.refreshAddress();
			if (selectedDetail != null)
			{
				try
				{
					// The total is recomputed when the chosen id differs or the date changed, and
					// also when the old id cannot be parsed; with no previous detail nothing is
					// recomputed.
					if (suppId != Long.parseLong(selectedDetail.getSuppGoodsId()) || changed)
					{
						//重新计算总价
						fragment.computePrice();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					fragment.computePrice();
				}
			}
			selectedDetail = detail;
		}
	}

	/**
	 * 判断是否有速递字段
	 */
	public boolean hasExpressDisplay()
	{
		boolean hasExpress = false;
		// Returns true if any group's shown detail supports express delivery; an empty map gives
		// false.
		Iterator<Boolean> iterator = expressMap.values().iterator();
		while (iterator.hasNext())
		{
			hasExpress |= iterator.next();
		}
		return hasExpress;
	}

	/**
	 * 页面统计
	 *
	 */
	final void trackSingleTicket()
	{
		String value = fragment.getRouteType();
		// Route types map to page ids; any other route type records no event.
		if (packageData.categoryId == EnumCategoryCodeType.category_single_ticket.getKey() && !TextUtils.isEmpty(value))
		{
			String pageId = "";
			if (value.equals("INBOUNDLINE"))
			{
				pageId = "GN264";
			}
			else
				if (value.equals("OUTBOUNDLINE"))
				{
					pageId = "CJY364";
				}
				else if (value.equals("AROUNDLINE")) {
					pageId = "ZBY164";
				}

			if (!TextUtils.isEmpty(pageId))
			{
				StatisticsUtil.trackEvent(context, pageId);
			}
		}
	}

	/**
	 * 页面统计
	 *
	 */
	final void trackOtherTicket()
	{
		String value = fragment.getRouteType();
		if (packageData.categoryId == EnumCategoryCodeType.category_other_ticket.getKey() && !TextUtils.isEmpty(value))
		{
			String pageId = "";
			if (value.equals("INBOUNDLINE"))
			{
				pageId = "GN272";
			}
			else if (value.equals("OUTBOUNDLINE"))
			{
				pageId = "CJY372";
			}

			if (!TextUtils.isEmpty(pageId))
			{
				StatisticsUtil.trackEvent(context, pageId);
			}
		}
	}

	/**
	 * 页面统计
	 *
	 */
	private void trackAroundLine()
	{
		String value = fragment.getRouteType();
		// Runs on every stepper click; it records an event only for around-line routes on either
		// ticket category.
		if ((packageData.categoryId == EnumCategoryCodeType.category_single_ticket.getKey() || packageData.categoryId == EnumCategoryCodeType.category_other_ticket.getKey()) && !TextUtils.isEmpty(value))
		{
			String pageId = "";
			if (value.equals("AROUNDLINE"))
			{
				pageId = "ZBY095";
			}

			if (!TextUtils.isEmpty(pageId))
			{
				StatisticsUtil.trackEvent(context, pageId);
			}
		}
	}

	/***
	 * 选择数量响应函数
	 *
	 */
	class CountClickListener implements View.OnClickListener
	{
		/**
		 * The listener keeps the row's detail, the date range and the group index so that it can
		 * rewrite the Params after each change.
		 */
		private ProdPackageDetailVo detail;
		private TextView tv5;
		private ImageView plusBtn;      //产品数量加减按钮
		private ImageView minusBtn;
		private TextView number;
		private int direction;
		private String date;
		private String endDate;
		private int index;

		public CountClickListener(TextView tv5, ImageView anotherBtn, TextView number, int direction, String date, String endDate, ProdPackageDetailVo detail, int index)
		{
			this.number = number;
			this.tv5 = tv5;
			this.direction = direction;
			this.detail = detail;
			this.date = date;
			this.endDate = endDate;
			this.index = index;
			// The constructor stores only the opposite button; onClick fills in the clicked one
			// from the view it receives.
			if (direction == 0)
			{
				this.minusBtn = anotherBtn;
			}
			else
			{
				this.plusBtn = anotherBtn;
			}
		}

		/***
		 * 点击响应响应函数
		 * @param view 对应加减按钮view
		 */
		@Override
		public void onClick(View view)
		{
			// Every return path calls onClickEventExit so that it pairs with this enter call.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			LogUtil.log("className is:" + this);

			if (number == null)
			{
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			ImageView currentTv = (ImageView) view;
			if (direction == 0)
			{
				plusBtn = currentTv;
			}
			else
			{
				minusBtn = currentTv;
			}

			if (detail == null || detail.productBranchList == null || detail.productBranchList.size() < 1)
			{
				NBSEventTraceEngine.onClickEventExit();
				return;
			}


			trackAroundLine();

			long max = 0, min = 0;
			if (detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0)
			{
				max = detail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;
				min = detail.productBranchList.get(0).recommendBaseVoList.get(0).minQuantity;
			}
			// The current quantity is read back from the number text that updatePriceAndCount and
			// earlier clicks wrote.
			int count = Integer.parseInt(number.getText().toString());
			int offset = 1;
			long limit = 0;
			// For CHANGE/UPDATE a minus press at min steps straight to 0 (min 2, count 2 gives 0)
			// and the lower limit is 0; otherwise the step is 1 and the limit is min.
			if (groupType.equals(EnumCategoryCodeType.CHANGE.getCode()) || groupType.equals(EnumCategoryCodeType.UPDATE.getCode()))
			{
				if (direction == 1 && count == min)
				{
					offset = (int) min;
				}
				else
					if (direction == 0 && count == min)
					{
						offset = 1;
					}
			}
			else
			{
				limit = min;
			}

			// At or above max a plus press only shows a toast, and at or below the limit a minus
			// press does the same; in both cases the count is unchanged.
			if (count >= max && direction == 0)
			{
				ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", 0);
			}
			else
				if (count <= limit && direction == 1)
				{
					ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", 0);
				}
				else
				{
					int newCount = 0;
					if (direction == 0)
					{
						newCount = count + offset;
					}
					else
					{
						newCount = count - offset;
					}

					number.setText("" + newCount);
					updateButtons(plusBtn, minusBtn, newCount, detail);

					// Unlike initView, every recommended goods gets the same new count.
					for (int k = 0; k < detail.productBranchList.get(0).recommendBaseVoList.size(); k++)
					{
						saveParams(index, k, date, endDate, detail, newCount, detail.productBranchList.get(0).recommendBaseVoList.get(k));
					}
					// Insurance counts are refreshed before the fragment recomputes the total
					// price.
					fragment.updateInsuranceCounts();
					fragment.computePrice();
				}

			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/***
	 * 票对应的参数保存结构，用于界面
	 *
	 */
	class PackageParamsHolder
	{
		/**
		 * count and detail are the values used to create each new Params that getParams appends.
		 */
		public PackageParamsHolder(int count, ProdPackageDetailVo detail)
		{
			params = new ArrayList<Params>();
			this.count = count;
			this.detail = detail;
		}

		public List<Params> params = null;
		private int count = 0;
		private ProdPackageDetailVo detail = null;

		public Params getParams(int index)
		{
			Params p = null;
			// A negative index or one past the end appends a new Params instead of replacing one.
			if (index < params.size() && index >= 0)
			{
				p = params.get(index);
			}
			else
			{
				p = new Params(count, detail);
				params.add(p);
			}
			return p;
		}
	}

}
