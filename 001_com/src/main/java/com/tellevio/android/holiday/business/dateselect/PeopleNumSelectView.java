/*
 * Builds and drives a traveller-count picker for a holiday date selection screen. It inflates its
 * layout once in the constructor from a non-null Activity. It then runs in one of two modes chosen
 * by the "category_route_hotelcomb" argument: a package mode with one copy counter, where adults
 * and children are derived per copy, or a separate adult and child counter mode. The host calls
 * bindItem with each chosen date item. That call refreshes the date, route, stock and price rows,
 * then reports a price text and total through OnProductNumberChangedListener. checkStock and the
 * count getters read the counters back before an order is placed.
 */
package com.tellevio.android.holiday.business.dateselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.WebViewWithBottomCloseActivity;
import com.tellevio.android.holiday.model.RopHolidayTimePriceResponse;
import com.tellevio.android.view.PlusAndMinusView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DialogUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.Map;

public class PeopleNumSelectView {

	/**路线推荐*/
	private LinearLayout routeLayout;
	private TextView remainView;
	/**
	 * Stays null until bindItem receives a non-null item, and openRoute and checkStock both refuse
	 * to proceed while it is null.
	 */
	RopHolidayTimePriceResponse.RopHolidayTimePriceItem selectedItem;

	/**套餐数量*/
	private LinearLayout numberLayout;
	PlusAndMinusView numberSelector;
	private TextView productDetailView;
	private TextView numberPriceView;
	/**成人 儿童数量*/
	private RelativeLayout adultChildLayout;
	private LinearLayout adultLayout;
	private LinearLayout childLayout;
	PlusAndMinusView adultSelector;
	PlusAndMinusView childSelector;
	private TextView adultPriceView;
	private TextView childPriceView;
	private TextView childExplainView;

	/**底部信息栏*/
	private RelativeLayout bottomInfoLayout;
	private TextView dateView;
	private TextView tripTypeView;
	private TextView detailView;
	private TextView priceExplanationView;

	/**
	 * Only read in bindItem, so it must be set before the item is bound to affect the bottom bar.
	 */
	private String saleType;

	private Bundle arguments;

	/**
	 * Called at the end of every bindItem with a non-null item, and it is never null-checked
	 * there, so a listener is required.
	 */
	OnProductNumberChangedListener numberChangedListener;
	/**
	 * Maps a lineRouteId to whether its route detail may be opened; a null or empty map hides the
	 * detail link for every item.
	 */
	private Map<String, Boolean> routeSelectableMap;
	private String productId, productCategory;
	private boolean lineFlag, hotelCombFlag;
	private String routeUrl;
	Activity activity;
	private View rootView;
	private ClientQuantity clientQuantity;
	private int defaultAdultNum;
	private int defaultChildNum;
	private boolean childDisabled;
	/**
	 * People contained in one package copy, used in package mode to turn a copy count into adult
	 * and child counts.
	 */
	int baseAdultNum;
	int baseChildNum;
	private String childExplainText;
	private String priceExplanationText;

	/**
	 * Steps run in a fixed order: initArguments first, because initViews reads lineFlag and
	 * initQuantities reads clientQuantity and the base counts. With a null activity nothing is
	 * inflated or initialised, and every later method that touches a view relies on that setup.
	 */
	public PeopleNumSelectView(Activity activity, Bundle arguments, Map<String, Boolean> routeSelectableMap, String productCategory, OnProductNumberChangedListener listener) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.arguments = arguments;
		this.routeSelectableMap = routeSelectableMap;
		this.productCategory = productCategory;
		this.numberChangedListener = listener;
		this.activity = activity;
		if (this.activity != null) {
			rootView = LayoutInflater.from(this.activity).inflate(R.layout.holiday_abroad_perple_number_select_view_module, null, false);
			initArguments();
			initViews();
			initQuantities();
		}
	}

	/**
	 * 设置售卖类型，是否显示价格说明栏
	 * */
	public void setSaleType(String saleType) {
		this.saleType = saleType;
	}

	/**
	 * A null value hides the explanation link; otherwise the click handler reads
	 * priceExplanationText when clicked, so a later call changes the page it opens. The link only
	 * becomes visible in bindItem, when the sale type shows the bottom bar and the text is
	 * non-empty.
	 */
	public void setPriceExplanation(String priceExplanation) {
		this.priceExplanationText = priceExplanation;
		if (priceExplanation == null) {
			priceExplanationView.setVisibility(View.GONE);
		} else {
			priceExplanationView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, WebViewWithBottomCloseActivity.class);
					intent.putExtra("url", priceExplanationText);
					intent.putExtra("isShowActionBar", false);
					intent.putExtra("isShowCloseView", true);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
				}
			});
		}
	}


	public View getRootView() {
		return this.rootView;
	}

	private void initArguments() {
		this.clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
		this.baseAdultNum = arguments.getInt("baseAdultQuantity");
		this.baseChildNum = arguments.getInt("baseChildQuantity");
		// Default counts arrive as longs and are narrowed to int; they only replace the minimum
		// when they fit under the maximum (see initQuantities).
		this.defaultAdultNum = (int) arguments.getLong("from_holiday_default_adult");
		this.defaultChildNum = (int) arguments.getLong("from_holiday_default_child");
		this.lineFlag = arguments.getBoolean("lineFlag");
		this.productId = arguments.getString("productId");
		this.hotelCombFlag = arguments.getBoolean("category_route_hotelcomb");
	}

	protected void initViews() {
		numberLayout = (LinearLayout) rootView.findViewById(R.id.llNumber);
		numberSelector = (PlusAndMinusView) rootView.findViewById(R.id.number);
		productDetailView = (TextView) rootView.findViewById(R.id.tvProductDetail);
		numberPriceView = (TextView) rootView.findViewById(R.id.tvNumberPrice);

		/** 成人 儿童数量select */
		adultChildLayout = (RelativeLayout) rootView.findViewById(R.id.rlAdultAndChild);
		adultLayout = (LinearLayout) rootView.findViewById(R.id.llAdultNum);
		adultPriceView = (TextView) rootView.findViewById(R.id.tvAdultPrice);
		childLayout = (LinearLayout) rootView.findViewById(R.id.llChildNum);
		childExplainView = (TextView) rootView.findViewById(R.id.tvChildExplain);
		childPriceView = (TextView) rootView.findViewById(R.id.tvChildrenPrice);
		adultSelector = (PlusAndMinusView) rootView.findViewById(R.id.adaultNumSelect);
		childSelector = (PlusAndMinusView) rootView.findViewById(R.id.childNumSelect);

		/** 底部信息 */
		bottomInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rlBottomInfo);
		dateView = (TextView) rootView.findViewById(R.id.tvDateSelect);
		routeLayout = (LinearLayout) rootView.findViewById(R.id.llRoute);
		remainView = (TextView) rootView.findViewById(R.id.tvRemain);
		tripTypeView = (TextView) rootView.findViewById(R.id.tvTripType);
		detailView = (TextView) rootView.findViewById(R.id.tvDetail);
		priceExplanationView = (TextView) rootView.findViewById(R.id.priceExplanation);

		/**初始化控件状态*/
		if (this.lineFlag == true) {
			routeLayout.setVisibility(View.VISIBLE);
		} else {
			routeLayout.setVisibility(View.GONE);
		}

		// Price rows, the bottom bar and the explanation link start hidden and are revealed by
		// bindItem once a date item exists.
		numberPriceView.setVisibility(View.GONE);
		adultPriceView.setVisibility(View.GONE);
		childPriceView.setVisibility(View.GONE);
		bottomInfoLayout.setVisibility(View.GONE);
		priceExplanationView.setVisibility(View.GONE);

		/** 控件事件绑定 */
		routeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openRoute();
			}
		});
	}

	/**
	 * The item's lineRouteId is appended directly to routeUrl, so routeUrl must end where the id
	 * belongs; an empty routeUrl makes the click do nothing.
	 */
	public void openRoute() {
		if (selectedItem == null) {
			ToastUtil.showToast(activity, "请选择游玩日期");
		} else {
			if (!StringUtils.isEmpty(routeUrl)) {
				Intent intent = new Intent();
				intent.setClass(activity, WebViewWithBottomCloseActivity.class);
				intent.putExtra("url", routeUrl + selectedItem.lineRouteId);
				intent.putExtra("isShowActionBar", false);
				intent.putExtra("isShowCloseView", true);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
			}
		}
	}

	/**
	 * Sets counter bounds and starting values for the active mode, then overrides them with counts
	 * passed back in the arguments when a date and both counts are present.
	 */
	private void initQuantities() {
		/**套餐线路*/
		if (hotelCombFlag) {
			adultChildLayout.setVisibility(View.GONE);
			numberLayout.setVisibility(View.VISIBLE);
			// Package mode starts at the minimum copy count and derives people from it. For
			// example, a minimum of 2 copies with base 2 adults and 1 child sets adults to 4 and
			// children to 2, and shows "每份含:成人4 儿童2".
			numberSelector.setMaxValue(clientQuantity.getMaxQuantity() + "");
			numberSelector.setMinValue(clientQuantity.getMinQuantity() + "");
			numberSelector.setValue(clientQuantity.getMinQuantity() + "");

			String adultNum = "" + baseAdultNum * clientQuantity.getMinQuantity();
			String childNum = "" + baseChildNum * clientQuantity.getMinQuantity();
			adultSelector.setValue(adultNum);
			childSelector.setValue(childNum);

			// 每份包含：成人 XX 儿童XX
			StringBuilder sb = new StringBuilder();
			if (StringUtils.isNotEmpty(adultNum)) {
				sb.append("每份含:成人" + adultNum);
			}
			if (StringUtils.isNotEmpty(childNum)) {
				sb.append(" 儿童" + childNum);
			}
			productDetailView.setText(sb.toString());
			numberSelector.setListener(new NumberSelectorListener(this));
		} else {
			numberLayout.setVisibility(View.GONE);
			// Resets the hidden copy counter to 0 so that package-mode reads of it stay neutral in
			// person mode.
			numberSelector.setValue("0");
			adultChildLayout.setVisibility(View.VISIBLE);
			if (childDisabled) {
				childLayout.setVisibility(View.GONE);
			}

			adultSelector.setMaxValue(clientQuantity.getMaxAdultQuantity() + "");
			adultSelector.setMinValue(clientQuantity.getMinAdultQuantity() + "");
			// Starts at the minimum and uses the passed default only if it is larger and still
			// within the maximum. With min 1 and max 9, a default of 2 gives 2, while a default of
			// 12 keeps 1.
			int defaultAdult = clientQuantity.getMinAdultQuantity();
			if (defaultAdult < defaultAdultNum && clientQuantity.getMaxAdultQuantity() >= defaultAdultNum) {
				defaultAdult = defaultAdultNum;
			}
			adultSelector.setValue(defaultAdult + "");

			childSelector.setMaxValue(clientQuantity.getMaxChildQuantity() + "");
			childSelector.setMinValue(clientQuantity.getMinChildQuantity() + "");
			int defaultChild = clientQuantity.getMinChildQuantity();
			if (defaultChild < defaultChildNum && clientQuantity.getMaxChildQuantity() >= defaultChildNum) {
				defaultChild = defaultChildNum;
			}
			childSelector.setValue(defaultChild + "");

			adultSelector.setListener(new AdultNumberListener(this));
			childSelector.setListener(new ChildNumberListener(this));
		}

		String adultNum = arguments.getString("adultNum");
		String childNum = arguments.getString("childNum");
		String productNum = arguments.getString("productNum");
		String date = arguments.getString("date");
		// Restoring needs all three of date, adult and child text; productNum is written to the
		// copy counter without its own check.
		if (StringUtils.isNotEmpty(date) && StringUtils.isNotEmpty(adultNum) && StringUtils.isNotEmpty(childNum)) {
			dateView.setText(date);
			numberSelector.setValue(productNum);
			int adultQuantity;
			int childQuantity;
			try {
				adultQuantity = Integer.parseInt(adultNum);
				childQuantity = Integer.parseInt(childNum);
			} catch (NumberFormatException o_O) {
				adultQuantity = clientQuantity.getMinAdultQuantity();
				if (adultQuantity < defaultAdultNum && clientQuantity.getMaxAdultQuantity() >= defaultAdultNum) {
					adultQuantity = defaultAdultNum;
				}

				childQuantity = clientQuantity.getMinChildQuantity();
				if (childQuantity < defaultChildNum && clientQuantity.getMaxChildQuantity() >= defaultChildNum) {
					childQuantity = defaultChildNum;
				}
			}
			adultSelector.setValue(adultQuantity + "");
			childSelector.setValue(childQuantity + "");
		}
	}

	/**
	 * Binding null only clears the selection; no view is refreshed and no callback fires. If
	 * RouteTypeChecker neither shows nor hides the bottom bar for saleType, its visibility is left
	 * unchanged.
	 */
	public void bindItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem item) {
		this.selectedItem = item;
		if (item != null) {
			if (com.alsaria.base.helper.RouteTypeChecker.showsBottomInfo(saleType)) {
				bottomInfoLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(priceExplanationText)) {
					priceExplanationView.setVisibility(View.VISIBLE);
				}
			} else if (com.alsaria.base.helper.RouteTypeChecker.hidesBottomInfo(saleType)) {
				bottomInfoLayout.setVisibility(View.GONE);
				priceExplanationView.setVisibility(View.GONE);
			}

			if (StringUtils.isNotEmpty(item.getSpecDate())) {
				String date = StringUtils.formatDate(item.getSpecDate());
				dateView.setText("已选: " + date);
			}

			if (StringUtils.isNotEmpty(item.routeName)) {
				tripTypeView.setText("适用" + item.routeName);
			}

			// 详情
			if (routeSelectableMap != null && routeSelectableMap.size() > 0) {
				// The map value is checked for null before unboxing it. The detail link also stays
				// hidden for product category "181", even when the route is selectable.
				if (routeSelectableMap.get(item.lineRouteId) != null && routeSelectableMap.get(item.lineRouteId) && !"181".equals(productCategory)) {
					detailView.setVisibility(View.VISIBLE);
					routeLayout.setClickable(true);
				} else {
					detailView.setVisibility(View.GONE);
					routeLayout.setClickable(false);
				}
			} else {
				detailView.setVisibility(View.GONE);
				routeLayout.setClickable(false);
			}

			// 剩余
			if (StringUtils.toInt(item.getStock()) <= 10 && StringUtils.toInt(item.getStock()) > 0) {
				String remain = "当日仅剩" + item.getStock() + "席";
				SpannableStringBuilder builder = new SpannableStringBuilder(remain);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFD30775);
				builder.setSpan(redSpan, 4, 4 + item.getStock().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				remainView.setText(builder);
			} else {
				remainView.setText("");
			}

			if (hotelCombFlag) {
				numberPriceView.setVisibility(View.VISIBLE);
				numberPriceView.setText("￥" + StringUtils.formatPrice(item.getSellPrice()) + "起/份");
			} else {
				adultPriceView.setVisibility(View.VISIBLE);
				childPriceView.setVisibility(View.VISIBLE);
				adultPriceView.setText("￥" + StringUtils.formatPrice(item.getSellPrice()) + "起/人");

				// The child price is parsed from its formatted form; a parse failure leaves it at
				// 0, which blanks the child price row.
				double childPrice = 0;
				try {
					childPrice = Double.parseDouble(StringUtils.formatPrice(item.getChildSellPrice()));
				} catch (Exception o_O) {

				}
				if (childPrice > 0) {
					childPriceView.setText("￥" + StringUtils.formatPrice(item.getChildSellPrice()) + "起/人");
				} else {
					childPriceView.setText("");
				}

				// The warning fires when the child sale flag is set or children are disabled while
				// a child count above 0 is selected; the mode check repeats the enclosing
				// else-branch condition.
				if ((item.isChildOnSaleFlag() || childDisabled) && StringUtils.toInt(childSelector.getValue()) > 0 && !hotelCombFlag) {
					DialogUtils.showMessageDialog(activity, "", "抱歉" + item.getSpecDate() + "儿童不可售!");
				}

				// When children can be sold, bound checks are enabled and a zero count is raised
				// to the minimum child quantity; otherwise checks are turned off and the count is
				// forced to 0.
				if (!item.isChildOnSaleFlag() && !childDisabled) {
					childSelector.setCheckMax(true);
					childSelector.setCheckMin(true);

					try {
						int childQuantity = Integer.parseInt(childSelector.getValue());
						if (childQuantity == 0) {
							childSelector.setValue("" + clientQuantity.getMinChildQuantity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					childSelector.setCheckMax(false);
					childSelector.setCheckMin(false);
					childSelector.setValue("0");
				}
			}
			
			/**触发回调接口*/
			numberChangedListener.onNumberChanged(buildPriceText(), computeTotalPrice());
		}
	}

	/**
	 * When the stock does not convert to a positive number, no limit is applied and true is
	 * returned. Otherwise copies are compared in package mode, and adults plus children in person
	 * mode; with stock 5, three adults and three children fail.
	 */
	public boolean checkStock() {
		if (selectedItem == null) {
			ToastUtil.showToast(activity, "请选择游玩日期");
			return false;
		}
		if (StringUtils.toInt(selectedItem.getStock()) > 0)
			if (hotelCombFlag) {
				if (StringUtils.toInt(numberSelector.getValue()) > StringUtils.toInt(selectedItem.getStock())) {
					DialogUtils.showMessageDialog(activity, "库存不足", "对不起，当前出发日期最多可选" + selectedItem.getStock() + "份");
					return false;
				}
			} else {
				if (StringUtils.toInt(adultSelector.getValue()) + StringUtils.toInt(childSelector.getValue()) > StringUtils.toInt(selectedItem.getStock())) {
					DialogUtils.showMessageDialog(activity, "库存不足", "对不起，当前出发日期最多可选" + selectedItem.getStock() + "人");
					return false;
				}
			}
		return true;
	}

	/**
	 * Returns "" with no date and a formatted total in package mode. In person mode it returns a
	 * total only when a child price above 0 exists, and otherwise the notice that all prices shown
	 * are starting prices.
	 */
	final String buildPriceText() {
		if (selectedItem == null)
			return "";
		double price = 0;
		try {
			price = Double.parseDouble(selectedItem.getSellPrice());
		} catch (Exception e) {
		}
		if (hotelCombFlag) {
			return StringUtils.formatPrice(price * StringUtils.toInt(numberSelector.getValue()) + "");
		} else {
			double childPrice = 0;
			try {
				childPrice = Double.parseDouble(selectedItem.getChildSellPrice());
			} catch (Exception e) {
			}

			int adultNum = StringUtils.toInt(adultSelector.getValue());
			int childNum = StringUtils.toInt(childSelector.getValue());
			if (childPrice > 0) {
				return StringUtils.formatPrice((price * adultNum + childPrice * childNum) + "");
			} else {
				return "以上价格均为起价";
			}
		}
	}

	/**
	 * 计算已选商品总价格
	 * */
	final double computeTotalPrice() {
		double price = 0;
		if (selectedItem != null) {
			double adultPrice = 0;
			double childPrice = 0;
			try {
				adultPrice = Double.parseDouble(selectedItem.getSellPrice());
			} catch (Exception e2) {
			}

			if (hotelCombFlag) {
				price = adultPrice * StringUtils.toInt(numberSelector.getValue());
				return price;
			}

			try {
				childPrice = Double.parseDouble(selectedItem.getChildSellPrice());
			} catch (Exception e3) {
			}

			price = adultPrice * StringUtils.toInt(adultSelector.getValue()) + childPrice * StringUtils.toInt(childSelector.getValue());
		}
		return price;
	}

	/**
	 * An empty text removes the row's compound drawables and adds no click handler; otherwise a
	 * click opens the text as a page URL under the title "儿童说明".
	 */
	public void setChildExplain(String explainText) {
		this.childExplainText = explainText;
		if (StringUtils.isEmpty(explainText)) {
			childExplainView.setCompoundDrawables(null, null, null, null);
		} else {
			childExplainView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(activity, WebViewWithBottomCloseActivity.class);
					it.putExtra("title", "儿童说明");
					it.putExtra("url", childExplainText);
					activity.startActivity(it);
					activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
				}
			});
		}
	}

	/**
	 * Only hides the child rows; passing false does not show them again. bindItem also reads the
	 * flag to block child sales.
	 */
	public void setChildDisabled(boolean childDisabled) {
		this.childDisabled = childDisabled;
		if (childDisabled) {
			childLayout.setVisibility(View.GONE);
			childPriceView.setVisibility(View.GONE);
		}
	}

	public void setRouteUrl(String routeUrl) {
		this.routeUrl = routeUrl;
	}

	/**
	 * Returns the copy counter's value in both modes, not the adult counter.
	 */
	public String getAdultCount() {
		return this.numberSelector.getValue();
	}

	/**
	 * In package mode adults are derived as copies times baseAdultNum, e.g. 3 copies with base 2
	 * gives "6"; otherwise the adult counter's text is returned.
	 */
	public String getAdultCountText() {
		if (hotelCombFlag) {
			return StringUtils.toInt(numberSelector.getValue()) * baseAdultNum + "";
		}
		return adultSelector.getValue();
	}

	public String getChildCountText() {
		if (hotelCombFlag) {
			return StringUtils.toInt(numberSelector.getValue()) * baseChildNum + "";
		}
		return childSelector.getValue();
	}

	public RopHolidayTimePriceResponse.RopHolidayTimePriceItem getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Receives the text from buildPriceText and the number from computeTotalPrice after each
	 * non-null bind.
	 */
	public interface OnProductNumberChangedListener {
		public void onNumberChanged(String priceInfoText, double totalPrice);
	}
}
