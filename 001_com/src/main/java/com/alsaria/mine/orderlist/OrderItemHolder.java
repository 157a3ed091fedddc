/*
 * Binds one order record from the list into an inflated row view, and sends taps on that row to
 * detail, pay, cancel, delete, e-ticket, share, bargain, bonus and credit-authorisation actions.
 * create() sets the fragment, context and action handler. createView() must then run once to
 * inflate the layout, cache every child view, register this object as their click listener and tag
 * the row with the holder. bind() stores the record in orderResponse, which every click handler
 * later reads, so bind must run before any click. bind then runs the state, price, product,
 * detail-line, button and bonus binders in turn; each sets visibility in both directions, so a
 * later bind on the same view replaces the previous record's layout. Network work goes through
 * OrderListApi, navigation through helper classes, and the fragment is called back to show a
 * progress dialog or to ask for a refresh on resume.
 */
package com.alsaria.mine.orderlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.OrderPayBonusInfo;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.mine.order.ui.view.MessageDialog;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.OrderQueryHelper;
import com.alsaria.mine.order.util.OrderSensorsTracker;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/***
 * 我的订单列表 Item ViewHolder
 */
public class OrderItemHolder implements View.OnClickListener {

	/**
	 * Owning list fragment, used for progress dialogs, delete requests, refresh-on-resume, opening
	 * the retail web view and starting the cancel activity for a result.
	 */
	private OrderListFragment fragment;
	private Context context;
	/**
	 * Receives the network actions that need a server round trip: cancel, the authorisation freeze
	 * and share content.
	 */
	private OrderListApi orderActionHandler;
	/**
	 * Record from the latest bind call; it stays null until bind runs, and onClick dereferences it
	 * on every tap.
	 */
	private RopBaseOrderResponse orderResponse;

	private View lifeSpace;
	private LinearLayout lifeLayout;
	private LinearLayout detailLayout;
	/**
	 * Both containers are hidden together at the end of bindButtons when no action view is
	 * visible, and shown together otherwise.
	 */
	private LinearLayout buttonsLayout, buttonsNewLayout;

	private ImageView typeImage;
	private TextView typeText;
	private TextView stateText;
	private TextView productNameText;
	private TextView productNameSecondText;
	private TextView trafficFlagText;// 交通产品中间的成人/儿童
	private ImageView trafficFlagImage;// 交通产品中间的箭头
	private LinearLayout priceLayout;
	private TextView priceFlagText;
	private TextView priceText;
	private TextView goNumText;// 份数
	private View goNumRightSpace;
	private TextView playDateText;// 出行时间
	private TextView backupText;// 用车详情

	private TextView cancelInsuranceText, completePlayPersonText, cancelText,
			deleteText, eTicketText, payText, complaintText, travelSurveyText;
	private TextView firstPlayText, shareText, travelSurveyLabelText;
	private ImageView shareIcon;
	private TextView bargainBubbleText;
	private Button launchBargainButton, findBargainButton;
	private Button bonusButton;
	private RelativeLayout bonusLayout;
	private TextView bonusText1, bonusText3;

	/**
	 * Static factory; the context is read from fragment.getActivity() at this moment, so the
	 * fragment should already be attached to an activity when create is called.
	 */
	public static OrderItemHolder create(OrderListFragment fragment,
			OrderListApi orderActionHandler) {
		OrderItemHolder holder = new OrderItemHolder();
		holder.context = fragment.getActivity();
		holder.fragment = fragment;
		holder.orderActionHandler = orderActionHandler;
		return holder;
	}

	/**
	 * Inflates with a null root, so the item layout's own root layout params are not applied; the
	 * view is sized by the container it is later added to.
	 */
	public View createView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.orderlist_holdview_item, null);

		lifeSpace = view.findViewById(R.id.v_life_space);
		lifeLayout = (LinearLayout) view.findViewById(R.id.ll_life);
		detailLayout = (LinearLayout) view.findViewById(R.id.ll_item_detail);
		buttonsLayout = (LinearLayout) view.findViewById(R.id.ll_buttons);

		typeImage = (ImageView) view.findViewById(R.id.image_type);
		typeText = (TextView) view.findViewById(R.id.tv_type);
		stateText = (TextView) view.findViewById(R.id.tv_state);
		productNameText = (TextView) view.findViewById(R.id.tv_product_name);
		productNameSecondText = (TextView) view
				.findViewById(R.id.tv_product_name_second);
		trafficFlagText = (TextView) view
				.findViewById(R.id.tv_traffic_flag_text);
		trafficFlagImage = (ImageView) view
				.findViewById(R.id.iv_traffic_flag_middle);
		priceLayout = (LinearLayout) view.findViewById(R.id.ll_price);
		priceFlagText = (TextView) view.findViewById(R.id.tv_price_flag);
		priceText = (TextView) view.findViewById(R.id.tv_price);
		goNumText = (TextView) view.findViewById(R.id.tv_go_num);
		goNumRightSpace = view.findViewById(R.id.v_go_num_right_space);
		playDateText = (TextView) view.findViewById(R.id.tv_play_date);

		cancelInsuranceText = (TextView) view
				.findViewById(R.id.tv_cancel_insurance);
		completePlayPersonText = (TextView) view
				.findViewById(R.id.tv_complete_play_person);
		cancelText = (TextView) view.findViewById(R.id.tv_cancel);
		complaintText = (TextView) view.findViewById(R.id.tv_complaint);
		deleteText = (TextView) view.findViewById(R.id.tv_delete);
		eTicketText = (TextView) view.findViewById(R.id.tv_look_e_ticket);
		payText = (TextView) view.findViewById(R.id.tv_pay);
		backupText = (TextView) view.findViewById(R.id.tv_backup_tv);
		travelSurveyLabelText = (TextView) view
				.findViewById(R.id.tv_travel_survey_label);
		travelSurveyText = (TextView) view.findViewById(R.id.tv_travel_survey);
		buttonsNewLayout = (LinearLayout) view
				.findViewById(R.id.ll_buttons_new);
		bargainBubbleText = (TextView) view
				.findViewById(R.id.bargainBubbleTips);
		launchBargainButton = (Button) view.findViewById(R.id.launchBargainBt);
		findBargainButton = (Button) view.findViewById(R.id.findBargainBt);
		bonusLayout = (RelativeLayout) view.findViewById(R.id.bonusinfo);
		bonusText1 = (TextView) view.findViewById(R.id.bonusinfo_tv1);
		bonusText3 = (TextView) view.findViewById(R.id.bonusinfo_tv3);
		bonusButton = (Button) view.findViewById(R.id.bonusinfo_btn);
		// The bonus, first-play and share views get their listener as they are looked up; the
		// other clickable views are registered in the block below.
		bonusButton.setOnClickListener(this);
		firstPlayText = (TextView) view.findViewById(R.id.tv_firstPlay);
		firstPlayText.setOnClickListener(this);
		shareText = (TextView) view.findViewById(R.id.tv_share);
		shareText.setOnClickListener(this);
		// The icon is only shown and hidden together with shareText; it is not a click target
		// itself.
		shareIcon = (ImageView) view.findViewById(R.id.tv_share_icon);

		lifeLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		cancelInsuranceText.setOnClickListener(this);
		completePlayPersonText.setOnClickListener(this);
		eTicketText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		payText.setOnClickListener(this);
		travelSurveyText.setOnClickListener(this);
		launchBargainButton.setOnClickListener(this);
		findBargainButton.setOnClickListener(this);
		complaintText.setOnClickListener(this);

		// Tagging the row with its holder lets a caller get this holder back from the view and
		// call bind again for another record.
		view.setTag(this);

		return view;
	}

	/**
	 * Entry point for each record; the branch order below decides which block of the row is
	 * visible.
	 */
	public void bind(RopBaseOrderResponse orderResponse) {
		this.orderResponse = orderResponse;

		// Retail records show only the life block and return before any other binder runs. The
		// detail views keep whatever the previous record left, which is harmless because
		// detailLayout is GONE.
		if ("retail".equals(orderResponse.type)) {

			lifeSpace.setVisibility(View.VISIBLE);
			lifeLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			return;
		}

		lifeSpace.setVisibility(View.GONE);
		lifeLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);

		// 订单状态
		String viewOrderStatus = orderResponse.getViewOrderStatus();
		// 产品类型(产品维度 目的地 门票 交通 保险等)
		String categoryCode = orderResponse.getFatherCategoryCode();
		// 产品类型
		String productType = orderResponse.getCategoryCode();
		// 担保类型
		String guarentee = orderResponse.getGuarantee();
		// 产品小类
		String subCategoryCode = "";
		// The sub-category stays empty when the record has no main client item, so the type and
		// detail logic see an empty code rather than null.
		if (orderResponse.getMainClientOrderItemBaseVo() != null) {
			subCategoryCode = orderResponse.getMainClientOrderItemBaseVo()
					.getProductType();
		}

		ListUtil.bindTypeView(typeImage, typeText, categoryCode, productType,
				orderResponse.getProductTypeForSuper(),
				subCategoryCode, orderResponse.cardKangLvFlag);

		// Label above the buttons that marks a first-play order; it is separate from the
		// first-play button handled in bindButtons.
		travelSurveyLabelText
				.setVisibility(orderResponse.firstPlayOrder ? View.VISIBLE
						: View.GONE);

		// Must run before bindDetailLines: only the drive branch hides the spacer, so every other
		// record depends on this reset to show it again.
		resetPlayDateStyle();
		bindState(orderResponse, categoryCode);
		bindPrice(orderResponse, categoryCode, guarentee);
		bindProductInfo(orderResponse, categoryCode);
		bindDetailLines(orderResponse, categoryCode, productType, subCategoryCode);
		// Must run after the binders above and before nothing that reads button visibility,
		// because it ends by reading the visibility of every action view it has just set.
		bindButtons(orderResponse, viewOrderStatus, categoryCode, productType,guarentee);
		bindBonus(orderResponse);
	}

	/**
	 * Clears any compound drawable and drawable padding on the date line and restores the spacer,
	 * so nothing carries over from the previous record.
	 */
	private void resetPlayDateStyle() {
		goNumRightSpace.setVisibility(View.VISIBLE);
		playDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		playDateText.setCompoundDrawablePadding(0);
	}

	/**
	 * International flights take their visible state text from zhOrderViewState, and all other
	 * categories from getZhViewOrderStatus.
	 */
	private void bindState(RopBaseOrderResponse orderResponse, String productCategoty) {
		String state;
		if (OrderTypeChecks.isIntlAeroplane(productCategoty)) {
			state = orderResponse.zhOrderViewState;
		} else {
			state = orderResponse.getZhViewOrderStatus();
		}
		stateText.setText(state);
		// The colour test always reads getZhViewOrderStatus, including for international flights
		// whose shown text comes from the other field. A match gives orange #FF8800, and anything
		// else gives dark grey #333333.
		boolean isPayState = "".equals(orderResponse
				.getZhViewOrderStatus());
		int textcolor = isPayState ? Color.parseColor("#FF8800") : Color
				.parseColor("#333333");
		stateText.setTextColor(textcolor);
	}

	/**
	 * Hides the whole price block for business-intention guarantees, otherwise shows it with an
	 * amount chosen by category.
	 */
	private void bindPrice(RopBaseOrderResponse orderResponse, String productCategoty, 
			String guarentee) {
		if (OrderTypeChecks.isBizIntention(guarentee)) {
			priceLayout.setVisibility(View.GONE);
			priceFlagText.setVisibility(View.GONE);
			priceText.setVisibility(View.GONE);
		} else {
			priceLayout.setVisibility(View.VISIBLE);
			priceFlagText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);

			double price;
			// International flights show totalAmount, and every other category shows
			// getOughtAmountYuan.
			if (OrderTypeChecks.isIntlAeroplane(productCategoty)) {
				price = orderResponse.totalAmount;
			} else {
				price = orderResponse.getOughtAmountYuan();
			}
			// The double is turned into text by Java string concatenation before formatting; for
			// example 128.5 becomes "128.5" and is then passed to StringUtils.formatAmount.
			priceText.setText(StringUtils.formatAmount("" + price));
		}
	}

	/**
	 * Fills the title row. Bus, domestic flight, international flight and train each have their
	 * own layout, and every branch sets the flag text, arrow image and second-name view
	 * explicitly. All remaining categories show a single product name.
	 */
	private void bindProductInfo(RopBaseOrderResponse orderResponse, String productCategory) {
		// Bus orders read departure city, arrow, arrival city, with the one-way arrow always shown
		// and no flag text.
		if (OrderTypeChecks.isBus(productCategory)) {
			trafficFlagText.setVisibility(View.GONE);
			productNameText.setText(orderResponse.departureCity);
			trafficFlagImage.setVisibility(View.VISIBLE);
			trafficFlagImage.setImageDrawable(context.getResources().getDrawable(
					R.drawable.orderlist_plane_go));
			productNameSecondText.setVisibility(View.VISIBLE);
			productNameSecondText.setText(orderResponse.arriveCity);
		} else if (OrderTypeChecks.isFlight(productCategory)) {
			// The route label above the flight arrow appears only when flightFrontRouteName has
			// content.
			if (!StringUtils.isEmpty(orderResponse.flightFrontRouteName)) {
				trafficFlagText.setVisibility(View.VISIBLE);
				trafficFlagText
						.setText(orderResponse.flightFrontRouteName);
			} else {
				trafficFlagText.setVisibility(View.GONE);
			}

			productNameText.setText(orderResponse.deptCity);
			// Without an arrival city, the arrow and second name are hidden and only the departure
			// city remains.
			if (!StringUtils.isEmpty(orderResponse.arrvCity)) {
				trafficFlagImage.setVisibility(View.VISIBLE);
				// The arrow drawable is chosen by comparing flightFrontRouteName with a literal: a
				// match gives the go-and-back drawable, anything else the one-way drawable.
				if ("".equals(orderResponse.flightFrontRouteName)) {
					trafficFlagImage.setImageDrawable(context.getResources()
							.getDrawable(
									R.drawable.orderlist_plane_go_and_back));
				} else {
					trafficFlagImage.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.orderlist_plane_go));
				}
				productNameSecondText.setVisibility(View.VISIBLE);
				productNameSecondText.setText(orderResponse.arrvCity);
			} else {
				trafficFlagImage.setVisibility(View.GONE);
				productNameSecondText.setVisibility(View.GONE);
			}
		} else if (OrderTypeChecks.isIntlAeroplane(productCategory)) {

			// International flights show the trip-type text as the flag and travelShow as the
			// single title; there is never an arrow or second name.
			if (!StringUtils.isEmpty(orderResponse.zhTripType)) {
				trafficFlagText.setVisibility(View.VISIBLE);
				trafficFlagText.setText(orderResponse.zhTripType);
			} else {
				trafficFlagText.setVisibility(View.GONE);
			}

			productNameText.setText(orderResponse.travelShow);

			trafficFlagImage.setVisibility(View.GONE);
			productNameSecondText.setVisibility(View.GONE);
		} else if (OrderTypeChecks.isTrainTraffic(productCategory)) {
			trafficFlagText.setVisibility(View.GONE);
			productNameText.setText(orderResponse.deptStation);
			// Train rows follow the same arrow-or-nothing rule as flights, keyed on the arrival
			// station.
			if (!StringUtils.isEmpty(orderResponse.arrvStation)) {
				trafficFlagImage.setVisibility(View.VISIBLE);
				trafficFlagImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.orderlist_plane_go));
				productNameSecondText.setVisibility(View.VISIBLE);
				productNameSecondText
						.setText(orderResponse.arrvStation);
			} else {
				trafficFlagImage.setVisibility(View.GONE);
				productNameSecondText.setVisibility(View.GONE);
			}
		} else {
			trafficFlagText.setVisibility(View.GONE);
			trafficFlagImage.setVisibility(View.GONE);
			productNameSecondText.setVisibility(View.GONE);
			String productName = "";
			// Finance titles join the product name and the supplier goods name with no separator,
			// each added only if non-empty; for example "Fund A" and "Plan 3" give "Fund APlan 3".
			if (OrderTypeChecks.isFinance(productCategory)) {
				if (!StringUtils.isEmpty(orderResponse.getProductName())) {
					productName = "" + orderResponse.getProductName();
				}
				if (orderResponse.mainBasicOrderItem != null) {
					if (!StringUtils.isEmpty(orderResponse.mainBasicOrderItem
							.getSuppGoodsName())) {
						productName += orderResponse.mainBasicOrderItem
								.getSuppGoodsName();
					}
				}
			} else {
				productName = orderResponse.getProductName();
			}
			productNameText.setText(productName);

			// When preSaleFlag matches the literal, the otherwise hidden flag text is reused as a
			// small tag, with fixed pixel padding, orange text and an orange border drawable.
			if ("".equals(orderResponse.preSaleFlag)) {
				trafficFlagText.setVisibility(View.VISIBLE);
				trafficFlagText.setText("");
				trafficFlagText.setPadding(3, 2, 3, 2);
				trafficFlagText.setTextColor(context.getResources().getColor(
						R.color.color_ff8800));
				trafficFlagText.setBackground(context.getResources()
						.getDrawable(R.drawable.mine_border_ff8800));
			}
		}
		
	}

	/**
	 * Fills the quantity line (goNumText), the date line (playDateText) and, for drive orders
	 * only, the extra backup line. The category branches are tested in a fixed order, and the
	 * first match wins.
	 */
	private void bindDetailLines(RopBaseOrderResponse orderResponse,
			String categoryCode, String productType,
			String subCategoryCode) {
		// Default state before the branches; the setters below may hide either line again when
		// their text is empty.
		playDateText.setVisibility(View.VISIBLE);
		backupText.setVisibility(View.GONE);
		// 用车
		if (OrderTypeChecks.isDrive(categoryCode)) {
			goNumRightSpace.setVisibility(View.GONE);

			backupText.setVisibility(View.VISIBLE);
			// Pick-up and return lines are each a time and a store name joined by a space, for
			// example "10:00" and "Airport" give "10:00 Airport"; the vehicle goes on the date
			// line.
			String takeCar = orderResponse.pickUpTime;
			takeCar += " " + orderResponse.pickUpStoreName;
			String backCar = orderResponse.returnTime;
			backCar += " " + orderResponse.returnStoreName;
			String car = orderResponse.vehicle;

			setGoNumText("", takeCar);

			setBackupText("", backCar);
			setPlayDateText("", car);
		}
		// 理财
		else if (OrderTypeChecks.isFinance(categoryCode)) {
			setGoNumText("", orderResponse.quantityForShow);
		}
		// vip
		else if (OrderTypeChecks.isVip(categoryCode)) {
			// bookingSize is turned into text by appending an empty string, so a count of 2 shows
			// as "2".
			setGoNumText("", orderResponse.bookingSize + "");
			String vipDate = "";
			vipDate = orderResponse.getVisitTime()
					+ "" + orderResponse.validDay
					+ "";
			setPlayDateText("", vipDate);
		}
		// 用车
		else if (OrderTypeChecks.isCar(categoryCode)) {
			String carInfo = "";
			// The dash keeps carInfo non-empty, so the route line is shown even when both location
			// names are empty.
			carInfo = orderResponse.depLocationName + "-"
					+ orderResponse.arrLocationName;
			setGoNumText("", carInfo);
			// Pick-for-flight car orders show a fixed text in place of a use time.
			if (orderResponse.pickForFlight) {
				setPlayDateText("", "航班到达后用车");
			} else {
				setPlayDateText("", orderResponse.useTime);
			}
		}
		// 汽车票
		else if (OrderTypeChecks.isBus(categoryCode)) {
			setGoNumText("", orderResponse.departureStation);
			String carTicketInfo = "";
			// The bus date line is the departure date and time joined by a space.
			carTicketInfo = orderResponse.departureDate + " "
					+ orderResponse.departureTime;
			setPlayDateText("", carTicketInfo);
		}
		// 酒店
		else if (OrderTypeChecks.isHotel(categoryCode)) {
			setGoNumText("", orderResponse.quantityForShow);
			// Hotels set the date text directly rather than through setPlayDateText, so the date
			// line stays visible even when the built label is empty.
			String timeInfo = OrderQueryHelper.buildDateLabel(
					orderResponse.getVisitTime(), orderResponse.getLeaveTime(), true);
			playDateText.setText(timeInfo);
		}
		// 火车票
		else if (OrderTypeChecks.isTrainTraffic(categoryCode)) {
			setGoNumText("", orderResponse.productName);
			String carTicketInfo = "";
			carTicketInfo = orderResponse.fromtime + ""
					+ orderResponse.totime;
			setPlayDateText("", carTicketInfo);
		}
		// 机票
		else if (OrderTypeChecks.isFlight(categoryCode)) {
			if ("".equals(orderResponse.flightFrontRouteName)) {
				setGoNumText("", orderResponse.flightNo);
				setPlayDateText("", orderResponse.takeOffTime);
			} else {
				setGoNumText("", orderResponse.flightNo);
				setPlayDateText("", orderResponse.takeOffTime);
			}
		}
		// 国际机票
		else if (OrderTypeChecks.isIntlAeroplane(categoryCode)) {
			// International flights never show the quantity line; only the departure time is
			// filled.
			goNumText.setVisibility(View.GONE);
			if ("".equals(orderResponse.zhTripType)) {
				setPlayDateText("", orderResponse.fromTime);
			} else {
				setPlayDateText("", orderResponse.fromTime);
			}
		}
		// wifi
		else if (OrderTypeChecks.isWifi(categoryCode)) {
			setGoNumText("", orderResponse.quantityForShow);
			setPlayDateText("", orderResponse.visitTimeForShow);
		}
		// 其他
		else {
			// Route and Ns categories always show the quantity. A preSaleFlag match overrides it,
			// and when exchangeNum is above zero the exchange count is appended, for example
			// quantity "2" and exchangeNum 1 give "2" followed by "1" with the literals between
			// them.
			if (OrderTypeChecks.isRoute(categoryCode)
					|| OrderTypeChecks.isNs(categoryCode)) {
				if ("CATEGORY_ROUTE_NEW_HOTELCOMB".equals(productType)
						|| "CATEGORY_ROUTE_HOTELCOMB".equals(productType)) {
					setGoNumText("", orderResponse.quantityForShow);
				}

				else if ("CATEGORY_WIFI".equals(productType)) {
					if (OrderTypeChecks.isTicketNotes(subCategoryCode)
							|| OrderTypeChecks.isHotelNotes(categoryCode)) {
						setGoNumText("",
								orderResponse.quantityForShow);
					} else {
						setGoNumText("",
								orderResponse.quantityForShow);
					}
				} else {
					setGoNumText("", orderResponse.quantityForShow);
				}
				// The null-safe TextUtils check comes first, because preSaleFlag.equals is called
				// on the field itself.
				if (!TextUtils.isEmpty(orderResponse.preSaleFlag)) {
					if (orderResponse.preSaleFlag.equals("")) {
						setGoNumText("", orderResponse.quantityForShow);
						if (orderResponse.exchangeNum > 0) {
							setGoNumText("",
									orderResponse.quantityForShow
											+ ""
											+ orderResponse.exchangeNum
											+ "");
						}
					}
				}
			} else {
				setGoNumText("", orderResponse.quantityForShow);
			}
			// Show tickets are tested before the plain ticket check, so a category that passes
			// both uses visitTimeStr rather than visitTimeForShow.
			if (OrderTypeChecks.isLocalPlayShowTicket(categoryCode,
					productType)) {
				setPlayDateText("", orderResponse.visitTimeStr);
			} else if (OrderTypeChecks.isLocalPlayConnects(
					categoryCode, productType)) {
				setPlayDateText("", orderResponse.getVisitTime());
			} else if (OrderTypeChecks.isTicket(categoryCode)) {// 只有这个不用 getVisitTime
				setPlayDateText("", orderResponse.visitTimeForShow);
			} else {
				setPlayDateText("", orderResponse.getVisitTime());
			}
		}
	}

	/**
	 * Hides the quantity line when text is empty according to StringUtils.isEmpty; otherwise shows
	 * it with the prefix put in front.
	 */
	private void setGoNumText(String prefix, String text) {
		if (StringUtils.isEmpty(text)) {
			goNumText.setVisibility(View.GONE);
		} else {
			goNumText.setVisibility(View.VISIBLE);
			goNumText.setText(prefix + text);
		}
	}

	/**
	 * Same hide-on-empty rule as setGoNumText, for the line used only by drive orders.
	 */
	private void setBackupText(String prefix, String text) {
		if (StringUtils.isEmpty(text)) {
			backupText.setVisibility(View.GONE);
		} else {
			backupText.setVisibility(View.VISIBLE);
			backupText.setText(prefix + text);
		}
	}

	/**
	 * Same hide-on-empty rule, for the date line; this can undo the VISIBLE default set at the
	 * start of bindDetailLines.
	 */
	private void setPlayDateText(String prefix, String text) {
		if (StringUtils.isEmpty(text)) {
			playDateText.setVisibility(View.GONE);
		} else {
			playDateText.setVisibility(View.VISIBLE);
			playDateText.setText(prefix + text);
		}
	}

	/**
	 * Sets each action view's visibility from the record's flags, then hides both button
	 * containers when every action view ended up GONE.
	 */
	private void bindButtons(RopBaseOrderResponse orderResponse, String viewOrderStatus,
			String productCategory, String productType, String guarantee) {
		// 删除按钮
		if (OrderTypeChecks.isCar(productCategory) || OrderTypeChecks.isVip(productCategory)
				|| OrderTypeChecks.isDrive(productCategory) 
				|| "".equals(orderResponse.deleteFlag) || OrderTypeChecks.isNs(productCategory)) {
			deleteText.setVisibility(View.GONE);

		} else {
			deleteText.setVisibility(View.VISIBLE);
		}
		// 取消保险按钮
		if (orderResponse.travDelayFlag
				&& orderResponse.insuranceCanceledFlag) {
			cancelInsuranceText.setVisibility(View.VISIBLE);
		} else {
			cancelInsuranceText.setVisibility(View.GONE);
		}
		// 补全出游人按钮
		if (orderResponse.travDelayFlag
				&& orderResponse.editTravFlag) {
			completePlayPersonText.setVisibility(View.VISIBLE);
		} else {
			completePlayPersonText.setVisibility(View.GONE);
		}
		// 凭证按钮
		if (OrderTypeChecks.isTicket(productCategory)
				|| OrderTypeChecks.isLocalPlayShowTicket(productCategory,
						productType)) {
			if (!TextUtils
					.isEmpty(orderResponse.getPassCodeId())) {
				eTicketText.setVisibility(View.VISIBLE);
			} else {
				eTicketText.setVisibility(View.GONE);
			}
		} else {
			eTicketText.setVisibility(View.GONE);
		}
		
		boolean hasTravelSurvey=orderResponse.hasTravelSurvey;
		// The survey button is shown when hasTravelSurvey is false and hidden when it is true.
		travelSurveyText.setVisibility(hasTravelSurvey?View.GONE:View.VISIBLE);

		// 如果状态是已取消，右边两个按钮全部隐藏
		if ("CANCEL".equals(viewOrderStatus)) {
			cancelText.setVisibility(View.GONE);
			payText.setVisibility(View.GONE);
		}
		// 订单没有被取消
		else if (orderResponse.canVipCancel
				|| orderResponse.canCarCancel
				|| orderResponse.canBusCancel
				|| orderResponse.isCanCancel()
				|| OrderTypeChecks.isBizIntention(guarantee)
				|| (OrderTypeChecks.isIntlAeroplane(productCategory) && orderResponse.canIntlLvfCancel)) {
			cancelText.setVisibility(View.VISIBLE);
			cancelText.setText("");
			bindPayButton(orderResponse, productCategory);
		} else {
			cancelText.setVisibility(View.GONE);
			bindPayButton(orderResponse, productCategory);
		}
        
		//投诉按钮
		if (orderResponse.complaintButtonShow
				&& !TextUtils.isEmpty(orderResponse.complaintButtonText)) {
			complaintText.setVisibility(View.VISIBLE);
			complaintText.setText(orderResponse.complaintButtonText);
		} else {
			complaintText.setVisibility(View.GONE);
		}
		// When starting a bargain is offered, the progress button is hidden and the bubble shows
		// only with non-empty text. Otherwise the start button and bubble are hidden, and the
		// progress button follows its own flag.
		if (orderResponse.showStartBargainBtn) {
			findBargainButton.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(orderResponse.bargainDesc)) {
				bargainBubbleText.setVisibility(View.VISIBLE);
				bargainBubbleText.setText(orderResponse.bargainDesc);
			} else {
				bargainBubbleText.setVisibility(View.GONE);
			}
			launchBargainButton.setVisibility(View.VISIBLE);
		} else {
			bargainBubbleText.setVisibility(View.GONE);
			launchBargainButton.setVisibility(View.GONE);
			if (orderResponse.showBargainProgressBtn) {
				findBargainButton.setVisibility(View.VISIBLE);
			} else {
				findBargainButton.setVisibility(View.GONE);
			}
		}
		if (orderResponse.firstPlayBtnFlag) {
			firstPlayText.setVisibility(View.VISIBLE);
		} else {
			firstPlayText.setVisibility(View.GONE);
		}

		if(orderResponse.showShareReward){
			shareText.setVisibility(View.VISIBLE);
			shareIcon.setVisibility(View.VISIBLE);
		}else{
			shareText.setVisibility(View.GONE);
			shareIcon.setVisibility(View.GONE);
		}
		// Neither the bargain bubble nor the share icon is listed: the bubble is only visible
		// together with launchBargainButton and the icon together with shareText, and both of
		// those are checked.
		boolean nothingShow =
				cancelInsuranceText.getVisibility() == View.GONE
						&& completePlayPersonText.getVisibility() == View.GONE
						&& cancelText.getVisibility() == View.GONE
						&& eTicketText.getVisibility() == View.GONE
						&& payText.getVisibility() == View.GONE
						&& deleteText.getVisibility() == View.GONE
						&& complaintText.getVisibility() == View.GONE
						&& travelSurveyText.getVisibility() == View.GONE
						&& launchBargainButton.getVisibility() == View.GONE
						&& findBargainButton.getVisibility() == View.GONE
						&& firstPlayText.getVisibility() == View.GONE
						&& shareText.getVisibility() == View.GONE;
		if(nothingShow){
			buttonsNewLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
		}else{
			buttonsNewLayout.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts hidden and turns pay on only when the category's own flag allows it. The pay()
	 * handler follows the same category order with matching flags, so change the two together.
	 */
	private void bindPayButton(RopBaseOrderResponse orderResponse, String categoryCode) {
		payText.setVisibility(View.GONE);
		// vip单独处理
		if (OrderTypeChecks.isVip(categoryCode)) {
			if (orderResponse.canVipPay) {
				payText.setVisibility(View.VISIBLE);
				payText.setText("");
			}
		} else if (OrderTypeChecks.isCar(categoryCode)) {
			if (orderResponse.canCarPay) {
				payText.setVisibility(View.VISIBLE);
				payText.setText("");
			}
		}

		else if (OrderTypeChecks.isBus(categoryCode)) {
			if (orderResponse.canBusPay) {
				payText.setVisibility(View.VISIBLE);
				payText.setText("");
			}
		} else if (OrderTypeChecks.isIntlAeroplane(categoryCode)) {
			// International flights show the button when they can pay or when they can be
			// confirmed; pay() then chooses the payment path or the confirm web page in the same
			// order.
			if (orderResponse.canIntlLvfPay) {
				payText.setVisibility(View.VISIBLE);
				payText.setText("");
			}else if (orderResponse.canConfirm) {
				payText.setVisibility(View.VISIBLE);
				payText.setText("");
			}
		} else {
			// General categories need both pay checks and a non-empty category code.
			if (orderResponse.isCanToPay() && orderResponse.isPayToAlsaria()) {
				if (!TextUtils.isEmpty(categoryCode)) {
					payText.setVisibility(View.VISIBLE);
					boolean isPayState = "".equals(orderResponse.getZhViewOrderStatus());
					if (isPayState) {
						payText.setText("");
					} else {
						payText.setText("");
					}
				}
			}
		}
	}
    
    /**
     * Shows the share-bonus block only for a live bonus. A missing bonus object, a zero status, a
     * zero remaining amount or no remaining time hides it.
     */
    private void bindBonus(RopBaseOrderResponse orderResponse){
    	OrderPayBonusInfo bonus = orderResponse.ticketOrderBounsVO;
        if(bonus != null){
            if (bonus.shareBonusStatus == 0 || bonus.remainingBonus == 0
                    || bonus.shareRemainTime <= 0) {
            	bonusLayout.setVisibility(View.GONE);
            }else {
            	bonusLayout.setVisibility(View.VISIBLE);
            	// The remaining-bonus line appears only when the total shareBonus is positive, and
            	// shows the formatted remainingBonus.
            	if (bonus.shareBonus > 0) {
            		bonusText1.setVisibility(View.VISIBLE);
            		String text1 = "" + ArithmeticUtils.formatPrice(bonus.remainingBonus) + "";
            		SpannableStringBuilder ssb1 = DisplayUtils.buildSpannable(text1, "", 7, text1.indexOf(""));
            		bonusText1.setText(ssb1);
                } else {
                	bonusText1.setVisibility(View.GONE);
                }
            	
            	// The amount already used is the total minus the remainder; for example a total of
            	// 20 and a remainder of 12.5 give 7.5, which is shown. A result of zero or less
            	// hides the line.
            	double consume = ArithmeticUtils.subtractValues(bonus.shareBonus,
                        bonus.remainingBonus);
                if (consume > 0) {
                	bonusText3.setVisibility(View.VISIBLE);
                    String textInfo = "" + ArithmeticUtils.formatPrice(consume) + "";
                    DisplayUtils.setSpannableText(bonusText3, textInfo);
                } else {
                	bonusText3.setVisibility(View.GONE);
                }
                
               // The share button needs a share URL, because the click handler passes shareUrl on
               // to OrderTypeChecks.share.
               if (!TextUtils.isEmpty(bonus.shareUrl)) {	
            	   bonusButton.setVisibility(View.VISIBLE);
               } else {
            	   bonusButton.setVisibility(View.GONE);
               }
               
               // Even a live bonus hides the block when none of its three children ended up
               // visible.
               if ((bonusText1.getVisibility() == View.GONE) 
            		 && (bonusText3.getVisibility() == View.GONE)
            		 && (bonusButton.getVisibility() == View.GONE)) {
            	   bonusLayout.setVisibility(View.GONE);
               }
            }
        }else{
        	bonusLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Dispatches by view id and reads the record set by the latest bind. Every path reaches the
	 * analytics call at the end, except the first-play early return, which makes that call itself
	 * before returning.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();

		// The product id is null when the record has no main client item; it is passed on to
		// tracking and share requests as is.
		String prodId = orderResponse.getMainClientOrderItemBaseVo() == null ? null : orderResponse.getMainClientOrderItemBaseVo().getProductId();

		if (id == R.id.ll_life) {
			fragment.openOrderWebView();
		} else if (id == R.id.ll_item_detail) {
			SensorsEventHelper.trackOrderModuleClick(0, prodId, orderResponse.productName, "", 1);
			jumpToDetail(orderResponse.getFatherCategoryCode());
		} else if (id == R.id.tv_complete_play_person) {
			// Completing traveller details has no separate screen here; it opens the same order
			// detail as tapping the row.
			jumpToDetail(orderResponse.getFatherCategoryCode());
		} else if (id == R.id.tv_cancel) {
			cancelOrder(orderResponse.getFatherCategoryCode());
		} else if (id == R.id.tv_complaint) {
			//投诉按钮逻辑
			if (!TextUtils.isEmpty(orderResponse.complaintButtonUrl)) {
				PayNavigationHelper.openWebView(context,
						orderResponse.complaintButtonUrl, true);
			} else {
				ToastUtils.showMessage(context, "哎呀，暂不能查看", false);
			}
		} else if (id == R.id.tv_delete) {
			SensorsEventHelper.trackOrderModuleClick(0, prodId, orderResponse.productName, "", 2);
			deleteOrder();
		} else if (id == R.id.tv_look_e_ticket) {
			openTicketPdf();
		} else if (id == R.id.tv_pay) {
			pay(orderResponse.getFatherCategoryCode());
		} else if (id == R.id.tv_travel_survey) {
			//问卷调查按钮
			if (!TextUtils.isEmpty(orderResponse.travelSurveyUrl)) {
				PayNavigationHelper.openWebView(context,
						orderResponse.travelSurveyUrl, true);
			} else {
				ToastUtils.showMessage(context, "哎呀，暂不能查看", false);
			}
		} else if (id == R.id.launchBargainBt
				|| id == R.id.findBargainBt) {
			// 点击微信砍价入口
			OrderTypeChecks.share(context, orderResponse.wxappKjUrl,orderResponse.miniProgramId,true);
		} else if (id == R.id.bonusinfo_btn) {
			if (orderResponse.ticketOrderBounsVO != null) {
                OrderSensorsTracker.Companion.getInstance().trackPayRebateClick("","喊好友帮助力");

				// Asks the fragment to refresh when it resumes, so the bonus figures can be
				// reloaded after the user returns from sharing.
				fragment.setRefreshOnResume(true);
				OrderTypeChecks
						.share(context, orderResponse.ticketOrderBounsVO.shareUrl,orderResponse.ticketOrderBounsVO.miniProgramId
								,false);
			}
        } else if (id == R.id.tv_firstPlay) {
        	// An order with an unfinished credit order only gets an explanatory dialog, and no
        	// request is sent.
        	if (orderResponse.firstPlayBtnFlag && orderResponse.zhimaUnfinishedOrderFlag) {
				showUnfinishedDialog();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// 触发芝麻授信权益
			fragment.dialogShow();
			HttpRequestParams params = new HttpRequestParams();
			params.addParam("orderId", orderResponse.getOrderId());
			params.addParam("contactName", orderResponse.zhimaContactName);
			params.addParam("contactMobile", orderResponse.zhimaContactMobile);
			params.addParam("", orderResponse.zhimaIdCardNo);
			orderActionHandler.requestAuthFreeze(params,orderResponse.zhimaAuthSuccessURL,orderResponse.zhimaAuthFailURL);
        } else if (id == R.id.tv_share) {
			SensorsEventHelper.trackOrderModuleClick(0, prodId, orderResponse.productName, "", 3);
        	// 分享奖励
			fragment.dialogShow();
			HttpRequestParams params = new HttpRequestParams();
			params.addParam("orderId", orderResponse.getOrderId());
			params.addParam("productId", prodId);
			String categoryCode="";
			// Derives the share category in a fixed order. A ticket father category is used as is.
			// Next come main-item checks on sub-category 181, category 15, then category 18 with
			// sub 182 or 183, and the record's own category code is the fallback. For example,
			// category "18" with sub "182" gives CATEGORY_ROUTE_FLIGHT_HOTEL, while "18" with
			// "184" falls through to getCategoryCode.
			if(OrderTypeChecks.isTicket(orderResponse.getFatherCategoryCode())){
				categoryCode=orderResponse.getFatherCategoryCode();
			}else if(orderResponse.mainBasicOrderItem!=null&&"181".equals(orderResponse.mainBasicOrderItem.subCategoryId)){
				categoryCode="CATEGORY_ROUTE_SCENE_HOTEL";
			}else if(orderResponse.mainBasicOrderItem!=null&&"15".equals(orderResponse.mainBasicOrderItem.getCategoryId())){
				categoryCode="CATEGORY_ROUTE_GROUP";
			}else if(orderResponse.mainBasicOrderItem!=null&&"18".equals(orderResponse.mainBasicOrderItem.getCategoryId())&&
					"182".equals(orderResponse.mainBasicOrderItem.subCategoryId)){
				categoryCode="CATEGORY_ROUTE_FLIGHT_HOTEL";
			}else if(orderResponse.mainBasicOrderItem!=null&&"18".equals(orderResponse.mainBasicOrderItem.getCategoryId())&&
					"183".equals(orderResponse.mainBasicOrderItem.subCategoryId)){
				categoryCode="CATEGORY_ROUTE_TRAFFIC_SERVICE";
			}else{
				categoryCode=orderResponse.getCategoryCode();
			}
			params.addParam("categoryCode",categoryCode);
			orderActionHandler.shareContent(orderResponse.getOrderId(), params,categoryCode,orderResponse.productName);
        }
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * International flights are deleted by orderNo and every other category by order id; the
	 * platform value is derived from the father category code.
	 */
	private void deleteOrder() {
		String categoryCode = orderResponse.getFatherCategoryCode();
		String bizId = OrderTypeChecks.isIntlAeroplane(categoryCode) ? orderResponse.orderNo : orderResponse.getOrderId();
		fragment.sendRequest(ListTypeEnum.getPlatform(categoryCode), bizId);
	}

	/**
	 * PDF tickets are downloaded by file id and saved as the file id plus ".pdf", for example
	 * "abc123.pdf"; all other tickets open the QR-code detail screen for the order.
	 */
	private void openTicketPdf() {
		if (orderResponse.isImangePdfFlag()) {
			// Final so the anonymous downloader subclass can capture it when building the file
			// name.
			final String fileId = orderResponse.getFileId();
			new PdfDownloader(context, fragment) {
				@Override
				public String getFileName() {
					return fileId + ".pdf";
				}

			}.download(MineUrls.MINE_QRCODE_GET_PDF, fileId);
		} else {
			OrderActions.openQrCodeDetail(context,
					orderResponse.getOrderId(), "TICKETORDER");
		}
	}

	/**
	 * Every detail jump asks the fragment to refresh on resume, so returning from the detail
	 * screen reloads the list.
	 */
	private void jumpToDetail(String categoryCode) {
		fragment.setRefreshOnResume(true);
		Analytics.logEvent(context, "");
		String url;
		// The listed categories open orderDetailUrl and all others open ticketDetailUrl, and
		// either URL is handed to openOrderDetail with the order's ids.
		if (OrderTypeChecks.isIntlAeroplane(categoryCode)
				|| OrderTypeChecks.isBus(categoryCode)
				|| OrderTypeChecks.isCar(categoryCode)
				|| OrderTypeChecks.isVip(categoryCode)
				|| OrderTypeChecks.isFinance(categoryCode)
				|| OrderTypeChecks.isDrive(categoryCode)
				|| OrderTypeChecks.isNs(categoryCode)
				|| OrderTypeChecks.isHotel(categoryCode)) {
			url = orderResponse.orderDetailUrl;
		} else {
			url = orderResponse.ticketDetailUrl;
		}

		PayNavigationHelper.openOrderDetail(
				context,
				orderResponse.getOrderId(), orderResponse.getBizType(),
				categoryCode, orderResponse.getGuarantee(), url);
	}

	/**
	 * Mirrors bindPayButton's category order. Because each flag is part of its condition, a VIP,
	 * car or bus order whose flag is false falls through to the branches below. The refresh
	 * request is made even when no action follows.
	 */
	private void pay(String categoryCode) {
		fragment.setRefreshOnResume(true);
		if (OrderTypeChecks.isVip(categoryCode)
				&& orderResponse.canVipPay) {
			OrderQueryHelper.startOrderList(context, orderResponse, categoryCode, 0);
		}
		// 用车
		else if (OrderTypeChecks.isCar(categoryCode)
				&& orderResponse.canCarPay) {
			OrderQueryHelper.startOrderList(context, orderResponse, categoryCode, 0);
		}

		else if (OrderTypeChecks.isBus(categoryCode)
				&& orderResponse.canBusPay) {
			OrderQueryHelper.startOrderList(context, orderResponse, categoryCode, 0);
		} else if (OrderTypeChecks.isIntlAeroplane(categoryCode)) {
			if (orderResponse.canIntlLvfPay) {
				OrderQueryHelper.startOrderList(context, orderResponse, categoryCode, 0);
			} else if (orderResponse.canConfirm) {
				// Confirm opens orderConfirmUrl, or shows a toast when it is empty.
				if (!TextUtils
						.isEmpty(orderResponse.orderConfirmUrl)) {
					PayNavigationHelper.openWebView(context,
							orderResponse.orderConfirmUrl, true);
				} else {
					ToastUtils.showMessage(context,"哎呀，暂不能确认", false);
				}
			}
		} else {
			// The general branch checks only isCanToPay; hotels have their own pay entry, flights
			// go to detail, and all others open the order-list payment path with 0.
			if (!orderResponse.isCanToPay())
				return;
			if (OrderTypeChecks.isHotel(categoryCode)) {
				OrderActions.startPayWithSource(context, orderResponse, false);
			} else if (OrderTypeChecks.isFlight(categoryCode)) {
				jumpToDetail(categoryCode);

			} else {//一般产品的支付
				OrderQueryHelper.startOrderList(context, orderResponse, categoryCode, 0);
			}
		}
	}

	/**
	 * Tries international, bus, car and VIP cancellation first, each gated by its own flag; a
	 * false flag falls through to the generic branch, which needs isCanCancel.
	 */
	private void cancelOrder(String categoryCode) {
		if (OrderTypeChecks.isIntlAeroplane(categoryCode)
				&& orderResponse.canIntlLvfCancel) {
			if (!TextUtils.isEmpty(orderResponse.cancelOrderUrl)) {
				PayNavigationHelper.openWebView(context,
						orderResponse.cancelOrderUrl, true);
			} else {
				ToastUtils.showMessage(context,"哎呀，暂不能取消订单", false);
			}
		}

		else if (OrderTypeChecks.isBus(categoryCode)
				&& orderResponse.canBusCancel) {
			// Bus cancellation always goes through the confirmation dialog; the split-pay check
			// decides which variant is shown.
			boolean specialCancel = OrderActions
					.canSplitToPay(orderResponse);
			showCancelDialog(orderResponse, specialCancel);

		} else if (OrderTypeChecks.isCar(categoryCode)
				&& orderResponse.canCarCancel) {
			jumpToDetail(categoryCode);
		} else if (OrderTypeChecks.isVip(categoryCode)
				&& orderResponse.canVipCancel) {
			jumpToDetail(categoryCode);
		} else {
			if (!orderResponse.isCanCancel())
				return;
			// 目的地的取消订单
			if (orderResponse.isBusinessBuOrder()
					|| OrderTypeChecks.isInsuranceOrder(categoryCode,orderResponse.getCategoryCode())) {
				Intent mIntent = new Intent(context, DestinationOrderCancelActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("order", orderResponse);
				mBundle.putString("orderId", orderResponse.getOrderId());
				mIntent.putExtra("bundle",mBundle);
				fragment.startActivityForResult(mIntent, 1);
			} else if (OrderTypeChecks.isFlight(categoryCode)) {
				jumpToDetail(categoryCode);
			} else if (OrderTypeChecks.isDrive(categoryCode)) {
				jumpToDetail(categoryCode);
			} else {
				boolean specialCancel = OrderActions
						.canSplitToPay(orderResponse);
				showCancelDialog(orderResponse, specialCancel);
			}
		}
	}

	/**
	 * Builds the cancel confirmation. For split-pay orders the message comes from a string
	 * resource, and confirming does nothing beyond tracking. Otherwise confirming shows the
	 * progress dialog and sends the cancel request.
	 */
	private void showCancelDialog(final RopBaseOrderResponse orderResponse,
			final boolean specialCancel) {
		String content = "您是否要取消该订单吗？";
		if (specialCancel) {
			content = context.getResources()
					.getString(R.string.v730cancelorder_two);
		}
		MessageDialog dialog = new MessageDialog(context, "", content,
				new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if (!specialCancel) {
							fragment.dialogShow();
							orderActionHandler.cancelOrder(orderResponse);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				}) {

			@Override
			public int getLayoutId() {
				return R.layout.orderlist_new_dialog;
			}
		};
		// the words of the dialog's buttons: a blank one is hidden (MessageDialog), so the order could not be cancelled
		String okButtonText=specialCancel ? "" : "确定";
		String cancelButtonText="";
		if (specialCancel) {
			cancelButtonText="知道了";
		} else {
			cancelButtonText="取消";
		}
		dialog.setCancelText(cancelButtonText);
		dialog.setOkText(okButtonText);
		dialog.show();
	}

	/**
	 * Informs the user that the account already has an unfinished order; its button only records
	 * the click and triggers no further action.
	 */
	private void showUnfinishedDialog() {
		MessageDialog dialog = new MessageDialog(context, "",
				"该悦游账户已有一笔未完成的先游后付订单，请更换账户",
				new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View view) {
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
					}
				}) {

			@Override
			public int getLayoutId() {
				return R.layout.orderlist_new_dialog;
			}
		};
		String okButtonText="";
		String cancelButtonText="";
		dialog.setCancelText(cancelButtonText);
		dialog.setOkText(okButtonText);
		dialog.show();
	}
}
