/*
 * Shows and checks one entry row per cruise traveller before a new order is placed, or edits the
 * travellers of an existing order. onCreate reads the arguments into checkOrderData, and its
 * travellers decide how many rows buildTravellerViews inflates and which fields each row shows.
 * Each row's views live in a ContactHolder kept in holders, in traveller order. Rows are filled
 * from the entry last saved with CacheUtil, from the order's own people, from the user's common
 * travellers or from the phone's contacts. On submit the rows are cached and validated, then
 * turned into parallel per-traveller lists in requestParams before the order is posted; in the
 * edit mode the save button posts a separate set of lists instead.
 */
package com.alsaria.ship.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.archmage.ServiceRegistry;
import com.alsaria.base.constant.Constant;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.ApiEndpoint;
import com.alsaria.base.http.Urls;
import com.alsaria.base.member.account.LoginUtil;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.util.CacheUtil;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.GroupShipUtils;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.hotel.views.CityPickerPopup;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.resource.order.RopTicketCheckOrderResponse;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ship.bean.NeedOptionType;
import com.alsaria.ship.R;
import com.alsaria.ship.ShipState;
import com.alsaria.ship.bean.ShipBarnSelectCostsDetail;
import com.alsaria.ship.bean.ShipOrderFillCountPriceCustomModel;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ShipOrderContactFragment extends LvmmBaseFragment{
	/**
	 * The row most recently built by buildTravellerViews, which after it finishes is the last row.
	 * applyNeedOptionType, applyOrderIdType, parseCityData and CityPickedCallback work on this
	 * field rather than on a parameter.
	 */
	ContactHolder holder;
	/**
	 * Choices for the gender dialog. fillRequestParams and buildContactParams compare the row's
	 * text with the first entry, 男.
	 */
	String[] genderLabels = new String[]{"男", "女"};
	/**
	 * Choices for the travel type dialog. countRoomPeople and countRoomPeopleFromViews count these
	 * same two strings, so they must match the travel types found in checkOrderData.
	 */
	String[] ageLabels = new String[]{"成人", "儿童"};
	private String[] cabinTypes = new String[]{"海景房", "情侣房"};
	/**
	 * Display names of the six document types, index-aligned with idTypeTags, so label i pairs
	 * with tag i. applyIdType, the type dialog and getCardTag's text lookup all rely on this
	 * order, and the if-chains elsewhere test the tags by position 0 to 5.
	 */
	String[] idTypeLabels = new String[]{"身份证", "护照", "港澳通行证", "台湾通行证", "回乡证", "台胞证"};
	/**
	 * Type tags kept as each row's cardNameText tag and cached with the contacts. fillFromContact
	 * restores a saved tag only if it is one of these.
	 */
	String[] idTypeTags = new String[]{NeedOptionType.ID_CARD.getCardType(),
			NeedOptionType.HUZHAO.getCardType(),
			NeedOptionType.GANGAO.getCardType(),
			NeedOptionType.TAIBAO.getCardType(),
			NeedOptionType.HUIXIANG.getCardType(),
			NeedOptionType.TAIBAOZHENG.getCardType()};
	
	/**
	 * Read from checkOrderData in onCreate. When true, the emergency contact name and phone are
	 * validated and sent.
	 */
	private boolean ecFlag;
	
	private LinearLayout contactLayout;
	private String routeType;
	/**
	 * Its travellers list drives the row count, the fields each row shows and, by position, every
	 * request list. onCreate builds it from the check entity or, in the edit mode, from the
	 * order's people.
	 */
	RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
	String productId;
	/**
	 * Set only by CityPickedCallback when a province and a city are picked for a place of issue.
	 */
	ProvinceCityModel.CityItem selectedProvince;
	ProvinceCityModel.CityItem selectedCity;
	String provinceName;
	String provinceCode;
	String cityName;
	String cityCode;

	/**
	 * Taken from the arguments and extended in place by fillRequestParams before the order is
	 * posted.
	 */
	private RequestParams requestParams;
	
	/**
	 * 通过那个页面跳转过来
	 */
	String from;
	
	String personLabel; // 游玩人还是乘客
	public Bundle arguments;

	private EditText urgentTelInput;
	private EditText urgentPeopleInput;
	/**
	 * Stays 0 when there are no travellers. buildTravellerViews makes exactly this many rows, and
	 * the common-traveller picker is asked for this many people.
	 */
	int travellerCount = 0;

	/**
	 * Set only outside the edit mode and shown by CostsDetailClickListener.
	 */
	LinkedHashSet<ShipBarnSelectCostsDetail> costsDetail;
	List<ShipOrderFillCountPriceCustomModel> sightseeingList;
	List<ShipOrderFillCountPriceCustomModel> additionList;
	List<ShipOrderFillCountPriceCustomModel> visaList;
	List<ShipOrderFillCountPriceCustomModel> insuranceList;

	String discount;

    /**
     * Kept from onCreateView so buildTravellerViews can inflate rows.
     */
    private LayoutInflater inflater;
    String unLoginSessionId;

    /**
     * One holder per traveller, added in traveller order, so holders.get(i) matches
     * checkOrderData.getTravellers().get(i) in every loop that walks both.
     */
    List<ContactHolder> holders = new ArrayList<ContactHolder>();
	/**
	 * Read from the arguments in the edit mode and sent by buildContactParams.
	 */
	private String orderId;
	/**
	 * True when from is playmanordership. The page then edits the people of an existing order
	 * instead of filling a new one.
	 */
	private boolean isPlaymanOrder = false;
	ImageView costsDetailIcon;
	View bottomLayout;

	@TargetApi(12)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		if (arguments != null) {
			from = arguments.getString("from");
			LogUtil.info("ShipOrderContact from:" + from);

			// The edit mode is known only from the from argument. The rest of onCreate and
			// initViews branches on isPlaymanOrder.
			if (TextUtils.equals(from, "playmanordership")) {
				isPlaymanOrder = true;
			}
			if (isPlaymanOrder) {
				// The edit mode has no check entity, so one is built here. Its travellers are the
				// order's people, converted and sorted so that each room's people sit next to each
				// other.
				checkOrderData = new RopTicketCheckOrderResponse.RopTicketCheckOrderData();
				List<RopOrdPersonBaseVo> listData = (List<RopOrdPersonBaseVo>) arguments.getSerializable("playmanmodel");
				List<RopTicketCheckOrderResponse.ClientCheckPerson> data = convertPersons(listData);
				checkOrderData.setTravellers(data);
				orderId = arguments.getString("orderId");
			} else {
				checkOrderData = (RopTicketCheckOrderResponse.RopTicketCheckOrderData) arguments.getSerializable("checkOrderEntity");
				// These cost and option lists are read only outside the edit mode. costsDetail
				// feeds the costs dialog.
				costsDetail = (LinkedHashSet<ShipBarnSelectCostsDetail>) arguments.getSerializable("ship_costs_detail");
				sightseeingList = (List<ShipOrderFillCountPriceCustomModel>) arguments.getSerializable("ship_sightseeing_list");
				additionList = (List<ShipOrderFillCountPriceCustomModel>) arguments.getSerializable("ship_addition_list");
				visaList = (List<ShipOrderFillCountPriceCustomModel>) arguments.getSerializable("ship_visa_list");
				insuranceList = (List<ShipOrderFillCountPriceCustomModel>) arguments.getSerializable("ship_insurance_list");
				discount = arguments.getString("ship_discount", "");
			}
			requestParams = (RequestParams) arguments.getParcelable("request_params");
			// travellerCount stays 0 when there are no travellers. That later hides the count line
			// and builds no rows.
			if (checkOrderData != null && checkOrderData.getTravellers() != null && checkOrderData.getTravellers().size() > 0) {
				travellerCount = checkOrderData.getTravellers().size();
			}
			productId = arguments.getString("productId");
			unLoginSessionId = arguments.getString("unLoginSessionId");
			// ecFlag is read after the branch, so it comes from whichever checkOrderData was just
			// set.
			ecFlag = checkOrderData.isEcFlag();
			routeType = arguments.getString("routeType");
		}
		// personLabel appears in hints, toasts and row titles. Only a from of train gives 乘客;
		// every other value gives 游玩人.
		personLabel = "train".equals(from) ? "乘客" : "游玩人";
		LogUtil.debug("OrderContactFragment from is:" + from + ",,routeTypestr:" + routeType);
		// Sends the page load event for the source.
		trackEvents(true, false, false);
	}

	/**
	 * True only when from equals from_group_ship. Group ship skips the room count checks in
	 * submitOrder and submitAddContact.
	 */
	private boolean isGroupShip() {
		return !StringUtils.isEmpty(from) && from.equals("from_group_ship");
	}

	/**
	 * Sends at most one tracking event for the page's source. The flags are tested in the order
	 * load, submit, book, so only the first true flag counts. onCreate passes load,
	 * SubmitClickListener passes submit and submitOrder passes book. Nothing is sent when from is
	 * empty or matches no branch.
	 */
	private void trackEvents(boolean loadFlag, boolean submitFlag, boolean bookFlag) {
		if(!StringUtils.isEmpty(from)){
			LogUtil.log("OrderContactFragment","cmPublic from:"+from);
			if(TextUtils.equals(from, "from_group_ticket") || TextUtils.equals(from, "from_ticket")){
				if(loadFlag){
					TrackUtil.track(getActivity(), EventIdsVo.MP059);
					TrackUtil.trackPageView(getActivity(), CmViews.ORDERCONTACT_TICKET);
				}else if(submitFlag){
					TrackUtil.track(getActivity(), EventIdsVo.MP061);
				}else if(bookFlag){
					SortTracker.onEvent(getActivity(), EventIdsVo.MP060.name());
				}
			} else if (TextUtils.equals(from, "from_group_holiday") || TextUtils.equals(from, "from_holiday")) {
				// Around-line holiday routes send nothing.
				if (RouteTypeChecker.isAroundLine(this.routeType)) {
				} else if (RouteTypeChecker.isInboundLine(this.routeType)) {
					if(loadFlag){
						TrackUtil.trackPageView(getActivity(), CmViews.ORDERCONTACT_INBOUND);
					}else if(submitFlag){
						SortTracker.onEvent(getActivity(), "GN280");
					}else if(bookFlag){
						SortTracker.onEvent(getActivity(), "GN283");
					}
				} else if (RouteTypeChecker.isOutboundLine(this.routeType)) {
					if(loadFlag){
						TrackUtil.trackPageView(getActivity(), CmViews.ORDERCONTACT_OUTBOUND);
					}else if(submitFlag){
						SortTracker.onEvent(getActivity(), "CJY380");
					}else if(bookFlag){
						SortTracker.onEvent(getActivity(), "CJY383");
					}
				}
			} else if (TextUtils.equals(from, "from_visa")) {
				if(loadFlag){
					TrackUtil.trackPageView(getActivity(), CmViews.ORDERCONTACT_VISA);
				}
			} else if (TextUtils.equals(from, "from_group_ship") || TextUtils.equals(from, "from_ship") || TextUtils.equals(from, "playmanordership")) {
				if (loadFlag) {
					SortTracker.onEvent(getActivity(), "YL059");
					// Builds the property prefix: for group ship it is 出境_ plus the source tag
					// plus _, otherwise 出境_常规_. The product id is then appended.
					String extraTxt = "from_group_ship".equals(from) ? "出境" + "_" + GroupShipUtils.getSourceTag(getActivity()) + "_" : "出境_常规_";
					Object[] prop = new Object[]{extraTxt + productId};
					TrackUtil.trackPageViewWithProps(getActivity(), CmViews.ORDERCONTACT_SHIP792, null, null, "ProductPage", "Cruise", prop);
				} else if (submitFlag) {
					SortTracker.onEvent(getActivity(), "YL060");
				} else if (bookFlag) {
					SortTracker.onEvent(getActivity(), "YL061");
				}
			}else if (TextUtils.equals(from, "train")) {
				if(submitFlag){
					SortTracker.onEvent(getActivity(), "L025");
				}
			}
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored for buildTravellerViews, which initViews calls.
		this.inflater=inflater;
		View root = inflater.inflate(R.layout.fragment_ship_order_contact, null);
		// The action bar is set up before initViews. Both read isPlaymanOrder, which onCreate has
		// already set.
		setupActionBar();
		initViews(root);
		return root;
	}
	
	/**
	 * Back finishes the activity, and the title depends on the edit mode. The right button is made
	 * invisible, so it still takes its space in the bar.
	 */
	private void setupActionBar() {
	    ActionBarView actionBar =	new ActionBarView((LvmmBaseActivity)getActivity(), true);
		actionBar.getLeftButton().setOnClickListener(new ToolbarBackClickListener(this));
		if(!isPlaymanOrder){
			actionBar.getTitleView().setText("填写出游人");
		}else{
			actionBar.getTitleView().setText("编辑游玩人");
		}
		actionBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the row's document tag. A tag set on cardNameText wins. Otherwise, and only while
     * the type row is visible, the label text is looked up in idTypeLabels and the tag at the same
     * index is returned, so the text 护照 gives idTypeTags[1]. When neither applies, or the text
     * matches no label, an empty string is returned, and every caller treats that as no document.
     */
    private String getCardTag(ContactHolder holder) {
        String tag = "";
        if (holder.cardNameText.getTag() != null) {
            tag = holder.cardNameText.getTag().toString();
        } else if (holder.idTypeLayout.getVisibility() == View.VISIBLE) {
            int i = 0;
            for (String idType : idTypeLabels) {
                if (idType.equals(holder.cardNameText.getText().toString())) {
                    tag = idTypeTags[i];
                    break;
                }
                i++;
            }
        }
        return tag;
    }

	/**
	 * Caches every row, in row order, as an OrderContactModel so that fillFromContact can restore
	 * row i from entry i on the next visit. All six number fields are stored, not only the chosen
	 * type's, together with the tag from getCardTag.
	 */
	public void saveContacts() {
		List<OrderContactModel> data = new ArrayList<OrderContactModel>();
		for (ContactHolder h : holders) {
			OrderContactModel item = new OrderContactModel();
			// Only a row linked to a saved person keeps its receiverId, and fillFromContact
			// rebuilds the link from it.
			if(h.personItem != null && !StringUtils.isEmpty(h.personItem.getReceiverId())){
				item.setReceiverId(h.personItem.getReceiverId());
			}

			item.setFirstName(h.firstNameInput.getText().toString());
			item.setLastName(h.lastNameInput.getText().toString());
			item.setFullName(h.fullNameInput.getText().toString());
			item.setMobile(h.mobileInput.getText().toString());
			item.setEmail(h.emailInput.getText().toString());

			item.setCardTag(getCardTag(h));

			item.setIdCard(h.idCardInput.getText().toString());
			
			item.setPassportCard(h.passportInput.getText().toString());
			
			item.setPassCard(h.passInput.getText().toString());
			
			item.setTwPassCard(h.twPassInput.getText().toString());
			
			item.setHk_Resident_Card(h.hkResidentInput.getText().toString());
			
			item.setTw_Resident_Card(h.twResidentInput.getText().toString());

			item.setValidity(h.validityText.getText().toString());
			
			item.setIssue(h.issueText.getText().toString());
			
			item.setGender(h.genderText.getText().toString());
			
			item.setBirth(h.birthdayText.getText().toString());
			
			data.add(item);
		}
		CacheUtil.save(getActivity(), data);
	}
	
	/**
	 * Finds the page's fixed views, wires their listeners and then builds the traveller rows. In
	 * the edit mode the bottom bar is then swapped for the save button.
	 */
	private void initViews(View root) {
		Button submit = (Button) root.findViewById(R.id.orderbook_bottom_button);
		TextView price = (TextView) root.findViewById(R.id.orderbook_bottom_money);
        ImageView systemContact = (ImageView) root.findViewById(R.id.system_contact_2);
        LinearLayout urgentContact = (LinearLayout) root.findViewById(R.id.urgent_contact);
        // onActivityResult treats request code 4354 as the emergency contact pick. The empty event
        // id means no tracking event is sent.
        systemContact.setOnClickListener(createPickListener("", 4354));
		submit.setOnClickListener(new SubmitClickListener(this));
		urgentTelInput = (EditText) root.findViewById(R.id.edit_urgent_tel);
		urgentPeopleInput = (EditText) root.findViewById(R.id.edit_urgent_people);
		TextView allPeople = (TextView) root.findViewById(R.id.all_people);
		contactLayout = (LinearLayout) root.findViewById(R.id.contact_linear);


		if (arguments != null) {
			String priceStr = arguments.getString("price");
			if (!StringUtils.isEmpty(priceStr))
			    price.setText("¥" + priceStr);
				
			// With no travellers the whole count line is hidden.
			if (travellerCount != 0) {
				allPeople.setText(travellerCount + "个" + personLabel);
			} else {
				root.findViewById(R.id.play).setVisibility(View.GONE);
			}
		}
        TextView allPeople_tv = (TextView) root.findViewById(R.id.all_people_tv);
        // Common travellers can be opened only when logged in; otherwise the label and the add
        // icon get no listener.
        if (LoginUtil.isLoggedIn(getActivity())) {
            allPeople_tv.setText("常用" + personLabel);
            allPeople_tv.setOnClickListener(createCommonClickListener());
        }
		ImageView add_iv = (ImageView) root.findViewById(R.id.add_iv);
        if (LoginUtil.isLoggedIn(getActivity())) {
            add_iv.setOnClickListener(createCommonClickListener());
        }
		if (travellerCount > 0) {
			TextView txt_total_travellers = (TextView) root.findViewById(R.id.total_travellers_txt);
			txt_total_travellers.setText("(共" + travellerCount + "人)");
		}
        // Rows are built only after contactLayout and the emergency inputs are found, because
        // buildTravellerViews adds its rows to contactLayout.
        buildTravellerViews();
		
		// Cleared here and in onResume. AddContactCallback sets it when the edit is saved.
		ShipState.needRefresh = false;
		bottomLayout = root.findViewById(R.id.orderbook_bottom_layout);
		if (isPlaymanOrder) {
			bottomLayout.setVisibility(View.GONE);
			root.findViewById(R.id.save_btn).setVisibility(View.VISIBLE);
			// The scroll view is placed above the save button so the last row is not hidden behind
			// it.
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) root.findViewById(R.id.scroll_v)
					.getLayoutParams();
			params1.addRule(RelativeLayout.ABOVE, R.id.save_btn);
			root.findViewById(R.id.scroll_v).setLayoutParams(params1);
			root.findViewById(R.id.save_btn).setOnClickListener(new SaveClickListener(this));
		}
		costsDetailIcon = (ImageView) root.findViewById(R.id.iv_costs_detail);
		// The icon and the label both open the costs dialog.
		costsDetailIcon.setOnClickListener(costsDetailListener);
		root.findViewById(R.id.tv_costs_detail).setOnClickListener(costsDetailListener);
	}

	/**
	 * Opens the common-traveller page for a result. sum tells it how many people to pick, and
	 * selectedList carries the receiver ids of rows already linked; the list is left out when no
	 * row is linked. The result comes back through onActivityResult, with resultCode used as the
	 * request code.
	 */
	private void startSelectContact(int sum, List<PersonItem> ids, int resultCode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("sum", sum);
		bundle.putBoolean("getTraverInfo", true);
		if (ids != null && ids.size() > 0) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < ids.size(); i++) {
				list.add(((PersonItem) ids.get(i)).getReceiverId());
			}
			bundle.putSerializable("selectedList", (Serializable) list);
		}
		bundle.putString("from", from);
		intent.putExtra("bundle", bundle);
		ActivityRouter.startForResult(this, "comminfo/SelectMineCommonInfoActivity", intent, resultCode);
	}

	private View.OnClickListener createCommonClickListener() {
		return new CommonClickListener(this);
	}
	
	/**
	 * Adds to requestParams one list per name in travellerFieldNames. Each list holds exactly one
	 * entry per traveller, in traveller order, so entry i of every list belongs to traveller i. A
	 * field hidden by the traveller's flags still gets an empty string to keep the lists aligned.
	 * For example, with two travellers where only the first has a mobile field, travellerMobiles
	 * holds the first number and then an empty string. Holders are read by the same index as
	 * travellers, so the two must be the same length.
	 */
	private void fillRequestParams() {
		Map<String, ArrayList<String>> items = new HashMap<String, ArrayList<String>>();
		for (String fieldName : travellerFieldNames) {
			items.put(fieldName, new ArrayList<String>());
		}
		int j = 0;
		if (checkOrderData.getTravellers() != null)
		for (RopTicketCheckOrderResponse.ClientCheckPerson p : checkOrderData.getTravellers()) {
			ContactHolder h = holders.get(j++);
			if (p.isFullNameFlag()) {
				items.get("travellerNames").add(h.fullNameInput.getText().toString().trim());
			} else {
				items.get("travellerNames").add("");
			}
			if (p.isLastNameFlag()) {
				items.get("travellerLastNames").add(h.lastNameInput.getText().toString().trim());
			} else {
				items.get("travellerLastNames").add("");
			}
			if (p.isFirstNameFlag()) {
				items.get("travellerFirstNames").add(h.firstNameInput.getText().toString().trim());
			} else {
				items.get("travellerFirstNames").add("");
			}
			// Gender and birthday are sent only when their row is shown. A shown but empty gender,
			// or 男, is sent as MAN; anything else is sent as FEMAN.
			if (h.genderLayout.getVisibility() == View.VISIBLE) {
				String gender = h.genderText.getText().toString().trim();
				if (TextUtils.isEmpty(gender) || gender.equals("男")) {
					items.get("travellerGenders").add("MAN");
				} else {
					items.get("travellerGenders").add("FEMAN");
				}
			} else {
				items.get("travellerGenders").add("");

			}
						
			if (h.birthdayLayout.getVisibility() == View.VISIBLE) {
				items.get("travellerBirths").add(h.birthdayText.getText().toString().trim());
			} else {
				items.get("travellerBirths").add("");
			}
			if (p.isMobileFlag()) {
				// Spaces are removed, so a number typed in groups is sent as one run of digits.
				items.get("travellerMobiles").add(h.mobileInput.getText().toString().trim().replaceAll(" ", ""));
            } else {
                items.get("travellerMobiles").add("");
            }
			if (p.isEmailFlag()) {
				items.get("travellerEmails").add(h.emailInput.getText().toString().trim());
			} else {
				items.get("travellerEmails").add("");
			}
			// The id type list and the id number list always get one entry each. That is the code
			// of the chosen type with that type's input text, or two empty strings when the row
			// has no tag.
			String type = getCardTag(h);
			if (idTypeTags[0].equals(type)) {
				items.get("travellerIdTypes").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.getCode());
				items.get("travellerIdNos").add(h.idCardInput.getText().toString().trim());
			} else if (idTypeTags[1].equals(type)) {
				items.get("travellerIdTypes").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUZHAO.getCode());
				items.get("travellerIdNos").add(h.passportInput.getText().toString().trim());
			} else if (idTypeTags[2].equals(type)) {
				items.get("travellerIdTypes").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.GANGAO.getCode());
				items.get("travellerIdNos").add(h.passInput.getText().toString().trim());
			} else if (idTypeTags[3].equals(type)) {
				items.get("travellerIdTypes").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAO.getCode());
				items.get("travellerIdNos").add(h.twPassInput.getText().toString().trim());
			} else if (idTypeTags[4].equals(type)) {
				items.get("travellerIdTypes").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUIXIANG.getCode());
				items.get("travellerIdNos").add(h.hkResidentInput.getText().toString().trim());
			} else if (idTypeTags[5].equals(type)) {
				items.get("travellerIdTypes").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAOZHENG.getCode());
				items.get("travellerIdNos").add(h.twResidentInput.getText().toString().trim());
			} else {
				items.get("travellerIdTypes").add("");
				items.get("travellerIdNos").add("");
			}
			// The travel type is sent as the row's text as shown, for example 成人.
			items.get("itemPersonTypes").add(h.travelTypeText.getText().toString().trim());
		}
		// The lists are put in HashMap order, each under its own key.
		for (Map.Entry<String, ArrayList<String>> entry : items.entrySet()) {
			requestParams.putList(entry.getKey(), entry.getValue());
		}
		// The emergency contact is sent only when ecFlag is set, and its phone loses spaces like
		// the traveller mobiles.
		if (ecFlag && urgentPeopleInput != null && urgentTelInput != null) {
			String urgentName = urgentPeopleInput.getText().toString();
			String urgentTel = urgentTelInput.getText().toString().replaceAll(" ", "");
			requestParams.put("emergencyName", urgentName);
			requestParams.put("emergencyMobile", urgentTel);
		}
		// The distributor code is added to every order request.
		requestParams.put("distributorCode", AppInfo.getDistributorCode(getContext()));

	}

	/**
	 * 提交订单
	 */
	final void submitOrder() {
		// The checks run left to right and stop at the first failure, each showing its own toast.
		// Room counts are not checked for group ship. Only when all checks pass is the book event
		// sent, the loading dialog shown and the lists built.
		if (arguments != null && validateContacts() && (isGroupShip() || validateRoomCounts(checkOrderData.getTravellers(), true))) {
			trackEvents(false, false, true);
			showLoadingDialog();
			fillRequestParams();

			// The ticket order endpoint from the registry is the default. Visa, ship and group
			// ship use their own URLs, and group ticket uses another registry entry.
			ApiEndpoint url = (ApiEndpoint) ServiceRegistry.get("ticket/url", "TICKET_ORDER_CREATE");
			if (TextUtils.equals("from_visa", from)) {
				url = Urls.UrlEnum.VISA_CREATE_ORDER;
			} else if (TextUtils.equals("from_ship", from)) {
				url = Urls.UrlEnum.SHIP_ORDER_COMMIT;
			} else if (TextUtils.equals("from_group_ship", from)) {
				url = Urls.UrlEnum.SPECIAL_SHIP_ORDER_COMMIT;
			} else if (!StringUtils.isEmpty(from) && from.equals("from_group_ticket")) {
				url = (ApiEndpoint) ServiceRegistry.get("ticket/url", "TICKET_GROUPBUY_ORDER_CREATE");
			}
			// SubmitOrderCallback dismisses the loading dialog on every outcome.
			HttpClient.post(getActivity(), url, requestParams, new SubmitOrderCallback(this));
		}
	}

	/**
	 * Fills the holder from the locally saved contact at the given position.
	 * 
	 * @param h
	 *            contact holder
	 */
	private boolean fillFromContact(ContactHolder h, int position, RopTicketCheckOrderResponse.ClientCheckPerson p) {
		List<OrderContactModel> data = CacheUtil.load(getActivity(), OrderContactModel.class);
		// Nothing cached, or fewer cached entries than this row's position, returns false so the
		// caller picks a default document type.
		if (data == null || data.size() <= 0 || data.size() <= position) {
			return false;
		}

		OrderContactModel item = data.get(position);
		// A cached receiverId re-links the row to a saved person, which CommonClickListener then
		// reports as selected.
		if(!StringUtils.isEmpty(item.getReceiverId())){
			PersonItem model = new PersonItem();
			model.setReceiverId(item.getReceiverId());
			h.personItem = model;
		}
		h.fullNameInput.setText(item.getFullName());
		h.firstNameInput.setText(item.getFirstName());
		h.lastNameInput.setText(item.getLastName());
		h.mobileInput.setText(item.getMobile());
		h.emailInput.setText(item.getEmail());

		h.idCardInput.setText(item.getIdCard());

		h.passportInput.setText(item.getPassportCard());

		h.passInput.setText(item.getPassCard());

		h.twPassInput.setText(item.getTwPassCard());

		h.hkResidentInput.setText(item.getHk_Resident_Card());

		h.twResidentInput.setText(item.getTw_Resident_Card());

		h.validityText.setText(item.getValidity());

		h.issueText.setText(item.getIssue());

		h.genderText.setText(item.getGender());
		
		h.birthdayText.setText(item.getBirth());

		// The text fields above are filled even when the method returns false below. Only the
		// document type choice depends on the result.
		String savedType = item.getCardTag();
		if (StringUtils.isEmpty(savedType))
			return false;
		// A saved tag not in idTypeTags returns false. A known tag goes through
		// applyNeedOptionType, which also returns false when this traveller's flags do not allow
		// that type. That method works on the field holder, which buildTravellerViews has set to
		// this same row before calling.
		for (int i = 0; i < idTypeTags.length; i++) {
			if (idTypeTags[i].equals(savedType)) {
				return applyNeedOptionType(NeedOptionType.getOptionTypeByCardType(savedType), p);
			}
		}
		return false;
	}

	/**
	 * 根据存储的证件类型应用并显示证件号码
	 */
	private boolean applyOrderIdType(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE savedIdType, RopTicketCheckOrderResponse.ClientCheckPerson p) {
		// Shows the saved type only when the traveller's flag for it is set, setting the label,
		// the tag and the number row. Otherwise nothing changes and false is returned. Only the
		// ID_CARD case hides gender and birthday.
		boolean matched = true;
		if (savedIdType == RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD && p.isIdFlag()) {
			holder.cardNameText.setText(idTypeLabels[0]);
			holder.cardNameText.setTag(idTypeTags[0]);
			holder.idCardLayout.setVisibility(View.VISIBLE);

			holder.genderLayout.setVisibility(View.GONE);
			holder.birthdayLayout.setVisibility(View.GONE);
		} else if (savedIdType == RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUZHAO && p.isPassportFlag()) {
			holder.cardNameText.setText(idTypeLabels[1]);
			holder.cardNameText.setTag(idTypeTags[1]);
			holder.passportLayout.setVisibility(View.VISIBLE);

		} else if (savedIdType == RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.GANGAO && p.isPassFlag()) {
			holder.cardNameText.setText(idTypeLabels[2]);
			holder.cardNameText.setTag(idTypeTags[2]);
			holder.passLayout.setVisibility(View.VISIBLE);
		} else if (savedIdType == RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAO && p.isTwPassFlag()) {
			holder.cardNameText.setText(idTypeLabels[3]);
			holder.cardNameText.setTag(idTypeTags[3]);
			holder.twPassLayout.setVisibility(View.VISIBLE);
		} else if (savedIdType == RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUIXIANG && p.isHkResidentFlag()) {
			holder.cardNameText.setText(idTypeLabels[4]);
			holder.cardNameText.setTag(idTypeTags[4]);
			holder.hkResidentLayout.setVisibility(View.VISIBLE);
		} else if (savedIdType == RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAOZHENG && p.isTwResidentFlag()) {
			holder.cardNameText.setText(idTypeLabels[5]);
			holder.cardNameText.setTag(idTypeTags[5]);
			holder.twResidentLayout.setVisibility(View.VISIBLE);
		} else {
			matched = false;
		}

		return matched;
	}

	/**
	 * Makes the same choice as applyOrderIdType but is keyed by NeedOptionType, for cached
	 * contacts. A type is shown only if the traveller allows it; otherwise the row is untouched
	 * and false is returned. It works on the field holder.
	 */
	private boolean applyNeedOptionType(NeedOptionType savedIdType, RopTicketCheckOrderResponse.ClientCheckPerson p) {
		boolean matched = true;
		if (savedIdType == NeedOptionType.ID_CARD && p.isIdFlag()) {
			holder.cardNameText.setText(idTypeLabels[0]);
			holder.cardNameText.setTag(idTypeTags[0]);
			holder.idCardLayout.setVisibility(View.VISIBLE);
            holder.genderLayout.setVisibility(View.GONE);
            holder.birthdayLayout.setVisibility(View.GONE);
		} else if (savedIdType == NeedOptionType.HUZHAO && p.isPassportFlag()) {
			holder.cardNameText.setText(idTypeLabels[1]);
			holder.cardNameText.setTag(idTypeTags[1]);
			holder.passportLayout.setVisibility(View.VISIBLE);

		} else if (savedIdType == NeedOptionType.GANGAO && p.isPassFlag()) {
			holder.cardNameText.setText(idTypeLabels[2]);
			holder.cardNameText.setTag(idTypeTags[2]);
			holder.passLayout.setVisibility(View.VISIBLE);
		} else if (savedIdType == NeedOptionType.TAIBAO && p.isTwPassFlag()) {
			holder.cardNameText.setText(idTypeLabels[3]);
			holder.cardNameText.setTag(idTypeTags[3]);
			holder.twPassLayout.setVisibility(View.VISIBLE);
		} else if (savedIdType == NeedOptionType.HUIXIANG && p.isHkResidentFlag()) {
			holder.cardNameText.setText(idTypeLabels[4]);
			holder.cardNameText.setTag(idTypeTags[4]);
			holder.hkResidentLayout.setVisibility(View.VISIBLE);
		} else if (savedIdType == NeedOptionType.TAIBAOZHENG && p.isTwResidentFlag()) {
			holder.cardNameText.setText(idTypeLabels[5]);
			holder.cardNameText.setTag(idTypeTags[5]);
			holder.twResidentLayout.setVisibility(View.VISIBLE);
		} else {
			matched = false;
		}

		return matched;
	}

	/**
	 * Shared by the document-type, gender and travel-type pickers. A selectedIndex of -1 leaves no
	 * item checked.
	 */
	final void showSingleChoiceDialog(CharSequence title, CharSequence[] items, int selectedIndex, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getActivity()).setTitle(title).setSingleChoiceItems(items, selectedIndex, listener).create().show();
	}

	/**
	 * 给EditText插入Listener
	 */
	private void addTextWatcher(EditText editText) {
		// Applied to the last-name and first-name inputs of every row.
		editText.addTextChangedListener(DisplayUtils.createTextWatcher(editText));
	}
	
	/**
	 * Builds one row per traveller, adds it to contactLayout in traveller order and appends its
	 * holder to holders. Each row is first filled, from the cache or, in the edit mode, from the
	 * order's person. Its field rows are then shown by the traveller's flags, a default document
	 * type is picked if the fill applied none, and last the listeners are attached. Does nothing
	 * when travellerCount is 0.
	 */
	private void buildTravellerViews() {
		if (travellerCount <= 0) 
			return;
		for (int i = 0; i < travellerCount; i++) {
			View item = inflater.inflate(R.layout.ship_contacts_list_item, null);
			
			// The field holder is set to each new row so that the fill helpers called below, which
			// use the field, work on this row.
			holder = new ContactHolder();
			holder.fullNameInput = (EditText) item.findViewById(R.id.edit_address_people);
			holder.fullNameInput.setHint(personLabel + "姓名");
			holder.lastNameInput = (EditText) item.findViewById(R.id.edit_last_name);
			holder.firstNameInput = (EditText) item.findViewById(R.id.edit_first_name);
			holder.mobileInput = (EditText) item.findViewById(R.id.edit_mobile);
			holder.mobileInput.setHint(personLabel + "手机");
			holder.emailInput = (EditText) item.findViewById(R.id.edit_email);
			holder.emailInput.setHint(personLabel + "邮箱");
			holder.idTypeLayout = item.findViewById(R.id.rl_add_person_type);
			holder.cardNameText = (TextView) item.findViewById(R.id.card_name);
			holder.idCardInput = (EditText) item.findViewById(R.id.id_card_num);
			holder.idCardInput.setHint(personLabel + "证件号码");
			holder.passportInput = (EditText) item.findViewById(R.id.passport_num);
			holder.passportInput.setHint(personLabel + "证件号码");
			holder.passInput = (EditText) item.findViewById(R.id.pass_num);
			holder.passInput.setHint(personLabel + "证件号码");
			holder.twPassInput = (EditText) item.findViewById(R.id.tw_pass_num);
			holder.twPassInput.setHint(personLabel + "证件号码");
			holder.hkResidentInput = (EditText) item.findViewById(R.id.edit_back_home);
			holder.hkResidentInput.setHint(personLabel + "证件号码");
			holder.twResidentInput = (EditText) item.findViewById(R.id.edit_taiBao);
			holder.twResidentInput.setHint(personLabel + "证件号码");
			holder.validityText = (TextView) item.findViewById(R.id.txt_validity);
			holder.validityText.setHint(personLabel + "证件有效期");
			holder.issueText = (TextView) item.findViewById(R.id.txt_issue);
			holder.issueText.setHint(personLabel + "证件签发地");
			holder.birthdayText = (TextView) item.findViewById(R.id.txt_birthday);
			holder.birthdayText.setHint(personLabel + "生日");
			holder.genderText = (TextView) item.findViewById(R.id.txt_gender);
			holder.genderText.setHint(personLabel + "性别");
			holder.fullNameLayout = item.findViewById(R.id.ll_full_name);
			holder.firstNameLayout = item.findViewById(R.id.first_name_linear);
			holder.lastNameLayout = item.findViewById(R.id.last_name_linear);
			holder.mobileLayout = item.findViewById(R.id.mobile_linear);
			holder.emailLayout = item.findViewById(R.id.email_linear);
			holder.idCardLayout = item.findViewById(R.id.id_card_linear);
			holder.idCardView = item.findViewById(R.id.view_id_card);
			holder.passportLayout = item.findViewById(R.id.passport_linear);
			holder.passLayout = item.findViewById(R.id.pass_linear);
			holder.twPassLayout = item.findViewById(R.id.tw_pass_linear);
			holder.hkResidentLayout = item.findViewById(R.id.ll_back_home);
			holder.twResidentLayout = item.findViewById(R.id.ll_taiBao);
			holder.validityLayout = item.findViewById(R.id.ll_validity);
			holder.issueLayout = item.findViewById(R.id.ll_issue);
			holder.birthdayLayout = item.findViewById(R.id.rl_birthday);
			holder.genderLayout = item.findViewById(R.id.ll_gender);
			holder.travelTypeText = (TextView) item.findViewById(R.id.tourist_type_tv);
			holder.roomText = (TextView) item.findViewById(R.id.tourist_room_tv);
			holder.travelTypeLayout = item.findViewById(R.id.tourist_type_layout);
			holder.roomLayout = item.findViewById(R.id.tourist_room_layout);
			holder.cabinTypeText = (TextView) item.findViewById(R.id.cabin_type_txt);
			holder.cabinTypeLine = item.findViewById(R.id.cabin_typeline);
			
			addTextWatcher(holder.lastNameInput);
			addTextWatcher(holder.firstNameInput);
			ImageView systemContact = (ImageView) item.findViewById(R.id.system_contact);
			TextView orderTopAddressPeople = (TextView) item.findViewById(R.id.order_top_address_people);
			RopTicketCheckOrderResponse.ClientCheckPerson p = checkOrderData.getTravellers().get(i);
			// clearSelf is true when the fill applied no document type, which lets the default
			// choice below run.
			boolean clearSelf = true;
			if (!isPlaymanOrder) {
				clearSelf = !fillFromContact(holder, i, p);
			}else {
				clearSelf = !fillFromCheckPerson(holder, i, p);
			}

            holder.fullNameLayout.setVisibility(p.isFullNameFlag() ? View.VISIBLE : View.GONE);
            holder.lastNameLayout.setVisibility(p.isLastNameFlag() ? View.VISIBLE : View.GONE);
			holder.firstNameLayout.setVisibility(p.isFirstNameFlag() ? View.VISIBLE : View.GONE);
			holder.mobileLayout.setVisibility(p.isMobileFlag() ? View.VISIBLE : View.GONE);
			holder.emailLayout.setVisibility(p.isEmailFlag() ? View.VISIBLE : View.GONE);
			// Ship and edit rows show the travel type and the cabin name taken from the traveller.
			if(from.equalsIgnoreCase("from_ship") || TextUtils.equals(from, "playmanordership")) {

				holder.travelTypeLayout.setVisibility((from.equalsIgnoreCase("from_ship") || "playmanordership".equalsIgnoreCase(from)) ? View.VISIBLE : View.GONE);
				if (checkOrderData.getTravellers() != null && checkOrderData.getTravellers().get(i) != null) {
					//给默认值
					holder.travelTypeText.setText(checkOrderData.getTravellers().get(i).getTravelType());
					// The travel type is fixed for the first person of each room and for anyone
					// whose cabin type holds only adults. For example, in a room of one adult then
					// one child, only the second row can be switched. A fixed row loses its arrow
					// drawable and gets no listener.
					if (isNewRoomStart(checkOrderData.getTravellers(),i) || isAllAdultsInBranch(checkOrderData.getTravellers(),i)) {
						//设成为 不能选择 不能点击 模块
						holder.travelTypeText.setCompoundDrawables(null,null,null,null);
					} else {
						holder.travelTypeLayout.setOnClickListener(createTravelTypeListener(holder));
					}
					holder.roomText.setText(checkOrderData.getTravellers().get(i).getBranchName());


				}
			}

			if (TextUtils.equals(from, "from_group_ship") || TextUtils.equals(from, "from_ship") || TextUtils.equals(from, "playmanordership")){
				// The header, with the cabin name and room number such as name(第2间), is shown only
				// on the first row of each room. Every row, shown or not, still gets the cabin
				// name as tag, because countRoomPeopleFromViews groups by it.
				RopTicketCheckOrderResponse.ClientCheckPerson person = checkOrderData.getTravellers().get(i);
				//设置舱房类型与舱房间数
				if(isNewRoomStart(checkOrderData.getTravellers(),i)){
					holder.cabinTypeText.setVisibility(View.VISIBLE);
					holder.cabinTypeLine.setVisibility(View.VISIBLE);
					holder.cabinTypeText.setText(person.getBranchName() + "(第" + person.getRoomNo() +"间" + ")");
					holder.cabinTypeText.setTag(person.getBranchName());
				}else {
					holder.cabinTypeText.setTag(person.getBranchName());
					holder.cabinTypeText.setVisibility(View.GONE);
					holder.cabinTypeLine.setVisibility(View.GONE);
				}
			}

			// The validity and issue rows start hidden on every row.
			holder.validityLayout.setVisibility(View.GONE);
			holder.issueLayout.setVisibility(View.GONE);
			if (clearSelf) {
				// Picks the default document type in priority order. On outbound routes the
				// passport comes first when allowed, with birthday and gender shown. Otherwise the
				// first type the flags allow is taken from id card, passport, pass, twPass,
				// hkResident and twResident. When none is allowed, no tag is set.
				if (RouteTypeChecker.isOutboundLine(routeType) && p.isPassportFlag()) {
					holder.cardNameText.setText(idTypeLabels[1]);
					holder.cardNameText.setTag(idTypeTags[1]);
					holder.birthdayLayout.setVisibility(View.VISIBLE);
					holder.genderLayout.setVisibility(View.VISIBLE);
					holder.passportLayout.setVisibility(View.VISIBLE);
				} else if (p.isIdFlag()) {
					holder.cardNameText.setText(idTypeLabels[0]);
					holder.cardNameText.setTag(idTypeTags[0]);
					holder.idCardLayout.setVisibility(View.VISIBLE);

					holder.genderLayout.setVisibility(View.GONE);
					holder.birthdayLayout.setVisibility(View.GONE);
				} else if (p.isPassportFlag()) {
					holder.cardNameText.setText(idTypeLabels[1]);
					holder.cardNameText.setTag(idTypeTags[1]);
					holder.passportLayout.setVisibility(View.VISIBLE);

				} else if (p.isPassFlag()) {
					holder.cardNameText.setText(idTypeLabels[2]);
					holder.cardNameText.setTag(idTypeTags[2]);
					holder.passLayout.setVisibility(View.VISIBLE);
				} else if (p.isTwPassFlag()) {
					holder.cardNameText.setText(idTypeLabels[3]);
					holder.cardNameText.setTag(idTypeTags[3]);
					holder.twPassLayout.setVisibility(View.VISIBLE);
				} else if (p.isHkResidentFlag()) {
					holder.cardNameText.setText(idTypeLabels[4]);
					holder.cardNameText.setTag(idTypeTags[4]);
					holder.hkResidentLayout.setVisibility(View.VISIBLE);
				} else if (p.isTwResidentFlag()) {
					holder.cardNameText.setText(idTypeLabels[5]);
					holder.cardNameText.setTag(idTypeTags[5]);
					holder.twResidentLayout.setVisibility(View.VISIBLE);
				} else {
					holder.validityLayout.setVisibility(View.GONE);
					holder.issueLayout.setVisibility(View.GONE);
					holder.genderLayout.setVisibility(View.GONE);
                    holder.birthdayLayout.setVisibility(View.GONE);
                }
			}
			View typeView = item.findViewById(R.id.rl_add_person_type);
			// A row without a tag hides its type picker, and getCardTag then returns an empty
			// string for it.
			typeView.setVisibility(holder.cardNameText.getTag() == null ? View.GONE : View.VISIBLE);
			
			// Without a mobile field the contact picker icon is hidden, and the right margins kept
			// for it are removed from the name block and its line.
			if (!p.isMobileFlag()) {
				systemContact.setVisibility(View.GONE);

				// 移除手机联系人标签后调整布局的边距
				LinearLayout ll = (LinearLayout) holder.fullNameInput.getParent();
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll
						.getLayoutParams();
				lp.rightMargin = 0;
				ll.setLayoutParams(lp);

				// 调整姓名下面的灰色line的边距
				View view = item.findViewById(R.id.full_name_line);
				lp = (LinearLayout.LayoutParams) view.getLayoutParams();
				lp.rightMargin = 0;
				view.setLayoutParams(lp);
			}

			// The line under the name is hidden when the traveller needs none of these fields.
			if (!p.isLastNameFlag() && !p.isFirstNameFlag() && !p.isMobileFlag()
					&& !p.isEmailFlag() && !p.isIdFlag() && !p.isPassportFlag()
					&& !p.isPassFlag() && !p.isTwPassFlag()) {
				item.findViewById(R.id.full_name_line).setVisibility(View.GONE);
			}

			holders.add(holder);
			orderTopAddressPeople.setText(personLabel + (i + 1));
			
			// A 10dp grey spacer goes between rows but not before the first.
			if (contactLayout.getChildCount() > 0) {
				View v = new View(getActivity());
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getActivity(), 10)));
				v.setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
				contactLayout.addView(v);
			}
			contactLayout.addView(item);

			// The row's pick request code is its index i, which onActivityResult uses to find the
			// row. The type dialog numbers people from 1.
			systemContact.setOnClickListener(createPickListener(EventIdsVo.MP062.name(), i));
			typeView.setOnClickListener(createIdTypeListener(holder, i + 1));
			holder.validityLayout.setOnClickListener(createDatePickerListener(holder.validityText));
			holder.issueLayout.setOnClickListener(createCityPickerListener());
			holder.birthdayLayout.setOnClickListener(createDatePickerListener(holder.birthdayText));
            holder.genderLayout.setOnClickListener(createGenderListener(holder));
		}

	}

	/**
	 * True when the traveller at index starts a room: index 0, or a cabin name or room number that
	 * differs from the person before. For cabin A rooms 1, 1, 2 this gives true, false, true.
	 * Rooms are found correctly only when each room's people are adjacent, which convertPersons
	 * ensures in the edit mode.
	 */
	private boolean isNewRoomStart(List<RopTicketCheckOrderResponse.ClientCheckPerson> list,int index){
		if(index == 0)
			return true;
		RopTicketCheckOrderResponse.ClientCheckPerson pre = list.get(index - 1);
		RopTicketCheckOrderResponse.ClientCheckPerson cur = list.get(index);
		return !(TextUtils.equals(pre.getBranchName(),cur.getBranchName()) && pre.getRoomNo() == cur.getRoomNo());
	}

	/**
	 * Adult and child counts for one cabin name. equals compares both counts, and
	 * validateRoomCounts relies on that.
	 */
	class RoomPeopleCount {
		int adultCount;
		int childCount;


		@Override
		public boolean equals(Object o) {
			if (o instanceof RoomPeopleCount) {
				RoomPeopleCount r = (RoomPeopleCount) o;
				return adultCount == r.adultCount &&
						childCount == r.childCount;
			} else {

				return false;
			}
		}
	}
    /**
     * 从通讯录或常用联系人选择
     */
    private View.OnClickListener createPickListener(String eventId, int resultCode) {
    	return new PickClickListener(this, eventId, resultCode);
    }
    
    private View.OnClickListener createIdTypeListener(ContactHolder h, int peopleNum) {
    	return new IdTypeClickListener(this, peopleNum, h);
    }

    private View.OnClickListener createCityPickerListener() {
    	return new CityPickerClickListener(this);
    }
    
    private View.OnClickListener createDatePickerListener(TextView tv) {
    	return new DatePickerClickListener(this, tv);
    }
    
    private View.OnClickListener createGenderListener(ContactHolder holder) {
    	return new GenderClickListener(this, holder);
    }

    private View.OnClickListener createTravelTypeListener(ContactHolder holder) {
    	return new TravelTypeClickListener(this, holder);
    }

	/**
	 * idTypeCode must be 0 to 5, or idTypeLabels[idTypeCode] throws. Birthday and gender are shown
	 * and all number rows hidden first, then only the chosen one is shown and, when certNo is set,
	 * filled with it.
	 * The tag is set last.
	 */
	private void applyIdType(ContactHolder holder, int idTypeCode) {
        // Called by the type dialog with the chosen index and by fillFromPerson. The validity and
        // issue rows are left as they are.
        holder.birthdayLayout.setVisibility(View.VISIBLE);
        holder.genderLayout.setVisibility(View.VISIBLE);
		holder.cardNameText.setText(idTypeLabels[idTypeCode]);
		holder.idCardLayout.setVisibility(View.GONE);
		holder.passLayout.setVisibility(View.GONE);
		holder.passportLayout.setVisibility(View.GONE);
		holder.twPassLayout.setVisibility(View.GONE);
		holder.hkResidentLayout.setVisibility(View.GONE);
		holder.twResidentLayout.setVisibility(View.GONE);
        switch (idTypeCode) {
        case 0:
            holder.idCardLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(holder.certNo)) holder.idCardInput.setText(holder.certNo);
            break;
        case 1:
            holder.passportLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(holder.certNo)) holder.passportInput.setText(holder.certNo);
            break;
        case 2:
            holder.passLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(holder.certNo)) holder.passInput.setText(holder.certNo);
            break;
        case 3:
            holder.twPassLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(holder.certNo)) holder.twPassInput.setText(holder.certNo);
            break;
        case 4:
            holder.hkResidentLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(holder.certNo)) holder.hkResidentInput.setText(holder.certNo);
            break;
        case 5:
            holder.twResidentLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(holder.certNo)) holder.twResidentInput.setText(holder.certNo);
            break;
        default:
            break;
        }
        holder.cardNameText.setTag(idTypeTags[idTypeCode]);
    }

	/**
	 * Fills row h from a common traveller chosen for position i and links the row through
	 * personItem, receiverId and certNo. The number row is chosen from the person's certType, but
	 * only when traveller i's flags allow that type, and applyIdType then writes certNo into that
	 * row's input. An empty certType stops the method after the text fields, leaving the row's
	 * earlier type in place.
	 */
	private void fillFromPerson(PersonItem model, ContactHolder h, int i) {
		h.personItem = model;
		
		h.fullNameInput.setText(model.getReceiverName());
		h.firstNameInput.setText(model.getFirstName());
		h.lastNameInput.setText(model.getLastName());
		h.mobileInput.setText(model.getMobileNumber());
		h.emailInput.setText(model.getEmail());
		
		h.validityText.setText(model.getValidatity());
		h.issueText.setText(model.getIssued());
		
		h.receiverId = model.getReceiverId();
		h.certNo = model.getCertNo();

		String type = model.getCertType();
		if (StringUtils.isEmpty(type))
			return;
		RopTicketCheckOrderResponse.ClientCheckPerson p = checkOrderData.getTravellers().get(i);
		if ((PersonItem.PersonType.ID_CARD.name().equals(type)
				|| PersonItem.PersonType.CUSTOMER_SERVICE_ADVICE.name().equals(
						type)) && p.isIdFlag()) {
			// applyIdType shows gender and birthday, so they are hidden again right after for an
			// id card.
			applyIdType(h, 0);
            h.birthdayLayout.setVisibility(View.GONE);
            h.genderLayout.setVisibility(View.GONE);

            h.validityLayout.setVisibility(View.GONE);
            h.issueLayout.setVisibility(View.GONE);

		} else if (p.isPassFlag() || p.isPassportFlag()
            || p.isTwPassFlag() || p.isHkResidentFlag() || p.isTwResidentFlag()) {
            // When any non-id document is allowed, gender and birthday are filled as text while
            // their rows are hidden. A matching type then shows them again through applyIdType;
            // with no match they stay hidden and the type does not change.
            h.birthdayLayout.setVisibility(View.GONE);
            h.genderLayout.setVisibility(View.GONE);
            h.validityLayout.setVisibility(View.GONE);
            h.issueLayout.setVisibility(View.GONE);

            h.birthdayText.setText(model.getBirthday());
			h.genderText.setText(Constant.GENDER.getCnName(model.getReceiverGender()));

			if (PersonItem.PersonType.HUZHAO.name().equals(type)
					&& p.isPassportFlag()) {
				applyIdType(h, 1);
			} else if (PersonItem.PersonType.GANGAO.name().equals(type)
					&& p.isPassFlag()) {
				applyIdType(h, 2);
			} else if (PersonItem.PersonType.TAIBAO.name().equals(type)
					&& p.isTwPassFlag()) {
				applyIdType(h, 3);
			} else if (PersonItem.PersonType.HUIXIANG.name().equals(type)
					&& p.isHkResidentFlag()) {
				h.validityText.setText(model.getValidatity());
				h.issueText.setText(model.getIssued());
				applyIdType(h, 4);
			} else if (PersonItem.PersonType.TAIBAOZHENG.name()
					.equals(type) && p.isTwResidentFlag()) {
				h.validityText.setText(model.getValidatity());
				h.issueText.setText(model.getIssued());
				applyIdType(h, 5);
			}
		} else {
			h.birthdayLayout.setVisibility(View.GONE);
			h.genderLayout.setVisibility(View.GONE);
			h.validityLayout.setVisibility(View.GONE);
			h.issueLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Empties every text of the row and unlinks it from any saved person, hiding the validity,
	 * issue, birthday and gender rows. The type label, its tag, the visible number row and certNo
	 * are not reset, so the chosen type survives a clear.
	 */
	private void clearHolder(ContactHolder h) {
		h.personItem = null;
		
		h.fullNameInput.setText("");
		h.lastNameInput.setText("");
		h.firstNameInput.setText("");
		h.mobileInput.setText("");
		h.emailInput.setText("");
		h.receiverId = "";

		h.idCardInput.setText("");
		h.passportInput.setText("");
		h.passInput.setText("");
		h.twPassInput.setText("");
		h.hkResidentInput.setText("");
		h.twResidentInput.setText("");
		
		h.validityText.setText("");
		h.validityLayout.setVisibility(View.GONE);

		h.issueText.setText("");
		h.issueLayout.setVisibility(View.GONE);

		h.birthdayText.setText("");
		h.birthdayLayout.setVisibility(View.GONE);

		h.genderText.setText("");
		h.genderLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reset each time the page shows again.
		ShipState.needRefresh = false;
		LogUtil.debug("orderContactFragment  is refresh:" + false);
	}
	
	/**
	 * Checks the rows in order and stops at the first problem, returning false with a toast that
	 * names the row as i + 1. In the edit mode only the full name is checked. Otherwise the names,
	 * mobile, email, the chosen document number and any shown gender or birthday are checked,
	 * followed by the emergency contact when ecFlag is set.
	 */
	private boolean validateContacts() {
		int i = 0;
		for (int size = holders.size(); i < size; i++) {
			ContactHolder h = holders.get(i);

			if (checkOrderData == null || checkOrderData.getTravellers() == null || checkOrderData.getTravellers().size() <= 0) {
				// Without travellers, no row is checked.
				continue;
			}
			// Row i is checked against traveller i's flags.
			RopTicketCheckOrderResponse.ClientCheckPerson p = checkOrderData.getTravellers().get(i);
			if (p.isFullNameFlag() && StringUtils.isEmpty(h.fullNameInput.getText().toString())) {
				if (!isPlaymanOrder) {
					ToastUtil.show(getActivity(),
							R.drawable.face_fail,
							"请输入第" + (i + 1) + "位" + personLabel + "姓名", 0);
					return false;
				} else {
					// In the edit mode an empty full name is rebuilt from last name then first
					// name, so ZHANG and SAN give ZHANGSAN. It fails only if that result is empty
					// too.
					h.fullNameInput.setText(h.lastNameInput.getText().toString() + h.firstNameInput.getText().toString());
					if (StringUtils.isEmpty(h.fullNameInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "姓名", 0);
						return false;
					}
				}
			}
			if (!isPlaymanOrder) {
				if (p.isLastNameFlag() && StringUtils.isEmpty(h.lastNameInput.getText().toString())) {
					ToastUtil.show(getActivity(),
							R.drawable.face_fail,
							"请输入第" + (i + 1) + "位" + personLabel + "姓(拼音)", 0);
					return false;
				}
				if (p.isFirstNameFlag() && StringUtils.isEmpty(h.firstNameInput.getText().toString())) {
					ToastUtil.show(getActivity(),
							R.drawable.face_fail,
							"请输入第" + (i + 1) + "位" + personLabel + "名(拼音)", 0);
					return false;
				}
				if (p.isMobileFlag()) {
					if (StringUtils.isEmpty(h.mobileInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的手机号码",
								0);
						return false;
					} else if (!StringUtils.isMobile(h.mobileInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "正确的手机号码",
								0);
						return false;
					}
				}
				if (p.isEmailFlag()) {
					if (StringUtils.isEmpty(h.emailInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的EMAIL", 0);
						return false;
					} else if (!StringUtils.isEmail(h.emailInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"第" + (i + 1) + "位" + personLabel + "的邮箱格式有误", 0);
						return false;
					}
				}
				String type = getCardTag(h);

				// Only the id card number is format-checked; the other types need just a non-empty
				// number. A row without a tag skips the number check.
				if (idTypeTags[0].equals(type)) {
					if (StringUtils.isEmpty(h.idCardInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的证件号码",
								0);
						return false;
					} else if (!StringUtils.isIdCard(h.idCardInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"第" + (i + 1) + "位" + personLabel + "的证件号码有误",
								0);
						return false;
					}
				} else if (idTypeTags[1].equals(type)) {
					if (StringUtils.isEmpty(h.passportInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的证件号码",
								0);
						return false;
					}
				} else if (idTypeTags[2].equals(type)) {
					if (StringUtils.isEmpty(h.passInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的证件号码",
								0);
						return false;
					}
				} else if (idTypeTags[3].equals(type)) {
					if (StringUtils.isEmpty(h.twPassInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的证件号码",
								0);
						return false;
					}
				} else if (idTypeTags[4].equals(type)) {
					if (StringUtils.isEmpty(h.hkResidentInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的证件号码",
								0);
						return false;
					}
				} else if (idTypeTags[5].equals(type)) {
					if (StringUtils.isEmpty(h.twResidentInput.getText().toString())) {
						ToastUtil.show(getActivity(),
								R.drawable.face_fail,
								"请输入第" + (i + 1) + "位" + personLabel + "的证件号码",
								0);
						return false;
					}
				}
				
				// Gender and birthday are required only while their rows are shown.
				if(h.genderLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(h.genderText.getText().toString())){
					ToastUtil.show(getActivity(), R.drawable.face_fail, "请选择第" + (i + 1) + "位" + personLabel +"性别", 0);
					return false;
				}
				
				if(h.birthdayLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(h.birthdayText.getText().toString())){
					ToastUtil.show(getActivity(), R.drawable.face_fail, "请选择第"+ (i + 1) + "位"+ personLabel +"的出生日期", 0);
					return false;
				}
			}
		}
		// The emergency contact is checked only outside the edit mode and only when ecFlag is set.
		// Its trimmed phone must be non-empty and pass isMobile.
		if (!isPlaymanOrder && checkOrderData != null && ecFlag) {
			if (StringUtils.isEmpty(urgentPeopleInput.getText().toString())) {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入紧急联系人姓名", 0);
				return false;
			}
			String emergency_contact = urgentTelInput.getText().toString().trim();
			if (StringUtils.isEmpty(emergency_contact)) {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入紧急联系人电话", 0);
				return false;
			} else if (!StringUtils.isMobile(emergency_contact)) {
				ToastUtil.show(getActivity(), R.drawable.face_fail, "请正确输入紧急联系人电话", 0);
				return false;
			}
			// 紧急联系人手机号不能跟游玩人手机号一样
			if (checkOrderData.getTravellers() != null) {// 游玩人
				// Compares the trimmed emergency phone with each traveller's mobile text as typed,
				// but only for travellers who have a mobile field.
				for (i = 0; i < checkOrderData.getTravellers().size(); i++) {
					ContactHolder h = holders.get(i);
					RopTicketCheckOrderResponse.ClientCheckPerson p = checkOrderData.getTravellers().get(i);
					String mobile = p.isMobileFlag()?h.mobileInput.getText().toString():"";
					if (emergency_contact.equals(mobile) && p.isMobileFlag()) {
						ToastUtil.show(getActivity(), R.drawable.face_fail,
								"联系人电话跟紧急联系人电话不能相同", 0);
						return false;
					}
				}
			}
		}
		return true;
	}

	//只验证身份证号码
	private boolean validateIdNumbers() {
		// Used by the edit-mode save. An empty number passes, and only a non-empty id card number
		// that fails isIdCard stops it with a toast.
		for (int i = 0, size = holders.size(); i < size; i++) {
			ContactHolder h = holders.get(i);

			if (checkOrderData == null || checkOrderData.getTravellers() == null || checkOrderData.getTravellers().size() <= 0) {
				continue;
			}

			String type = getCardTag(h);
			if (idTypeTags[0].equals(type)) {
				if (!StringUtils.isEmpty(h.idCardInput.getText().toString()) && !StringUtils.isIdCard(h.idCardInput.getText().toString())){
					ToastUtil.show(getActivity(), R.drawable.face_fail,
							"第" + (i + 1) + "位" + personLabel + "的证件号码有误", 0);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Routes picker results by request code. 4354 fills the emergency contact from a phone
	 * contact, and 4097 with a bundle applies the chosen common travellers. Any other code is read
	 * as a phone contact for the row whose index equals the code. Nothing happens when data is
	 * null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (requestCode == 4354
					&& resultCode == Activity.RESULT_OK) {
				// fill the contacts fields
				String lastPath = data.getData().getLastPathSegment();
				String name = DisplayUtils.getContactName(getActivity(), lastPath);
				String mobile = DisplayUtils.getContactPhone(getActivity(), lastPath);
				
				urgentPeopleInput.setText(name);
				urgentTelInput.setText(mobile);
			} else {
				Bundle bundle = data.getBundleExtra("bundle");
				if (bundle != null && requestCode == 4097) {
					@SuppressWarnings("unchecked")
					List<PersonItem> ids = (List<PersonItem>) bundle.getSerializable("list");
					// All rows are cleared first, then person i goes into row i. People beyond the
					// row count are dropped, and rows past the end of the list stay empty. For
					// example, two people and three rows fill rows 0 and 1 and leave row 2
					// cleared.
					for (ContactHolder h : holders) {
						clearHolder(h);
					}
					if (ids != null) {
						for (int i = 0; i < ids.size(); i++) {
							LogUtil.debug("view item list is:" + holders.size() + "   i is:" + i);
							if (i >= holders.size())
								break;
							ContactHolder h = holders.get(i);
							PersonItem model = ids.get(i);
							if(h != null && model != null) {
								// A person whose receiverId already sits in a row is skipped, and
								// that row stays empty. Since all rows were just cleared, this
								// only catches the same person listed twice.
								if(isReceiverSelected(model.getReceiverId())) {
									continue;
								}
								fillFromPerson(model, h, i);
							}
						}
					}
				} else {
					// get the information from the system contact part
					String lastPath = data.getData().getLastPathSegment();
					String name = DisplayUtils.getContactName(getActivity(), lastPath);
					String mobile = DisplayUtils.getContactPhone(getActivity(), lastPath);
					
					// Request codes outside the rows are ignored.
					if (requestCode >= 0 && requestCode < holders.size()) {
						ContactHolder h = holders.get(requestCode);
						String oldMobile = h.mobileInput.getText().toString();
						
						// If the row held a different, non-empty mobile, the whole row is cleared
						// first so that the old person's details do not mix with the new contact's
						// name and phone.
						if (!StringUtils.isEmpty(oldMobile) && !oldMobile.equals(mobile)) {
							clearHolder(h);
						}
						
						h.fullNameInput.setText(name);
						h.mobileInput.setText(mobile);
					}
				}
			}
		}
	}
	
	/**
	 * True when any row's receiverId equals receiverId, found by a linear scan of holders.
	 */
	private boolean isReceiverSelected(String receiverId) {
		if(holders != null) {
			for(int i = 0; i < holders.size(); i++) {
				if(receiverId.equals(holders.get(i).receiverId))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Keys of the per-traveller lists built by fillRequestParams. Every key its loop adds to must
	 * be listed here, because items.get returns null for a missing key.
	 */
	private final String[] travellerFieldNames = new String[] {
		"travellerNames", "travellerLastNames", "travellerFirstNames",
		"travellerGenders", "travellerBirths", "travellerMobiles",
		"travellerEmails", "travellerIdTypes", "travellerIdNos",
			"itemPersonTypes"
	};
	


    /**
     * The views and links of one traveller row. receiverId and certNo come from a chosen common
     * traveller, and a non-null personItem marks the row as linked, which CommonClickListener and
     * saveContacts read. The private constructor means only this fragment creates holders.
     */
    static class ContactHolder {
        public View fullNameLayout;

        public View firstNameLayout;

		public View lastNameLayout;

		public View mobileLayout;

        public View emailLayout;

        /**
         * Shows the chosen type's label. Its tag holds the type tag from idTypeTags and is null
         * until a type is applied.
         */
        public TextView cardNameText;

        public View idCardLayout;

        public EditText idCardInput;

        public View idCardView;

        public View passportLayout;

        public EditText passportInput;

        public View passLayout;

        public EditText passInput;

        public View twPassLayout;

        public EditText twPassInput;

        public View hkResidentLayout;

        public EditText hkResidentInput;

        public View twResidentLayout;

        public EditText twResidentInput;

        public View validityLayout;

        public View birthdayLayout;
        
    	public View genderLayout, roomLayout, travelTypeLayout, cabinTypeLine;
    	
    	/**
    	 * The cabin header. Its tag is the cabin name on every ship row and is read by
    	 * countRoomPeopleFromViews.
    	 */
    	TextView cabinTypeText;

    	
    	public EditText fullNameInput;
    	
    	public EditText lastNameInput;
    	
    	public EditText firstNameInput;
    	
    	public EditText mobileInput;
    	
    	public EditText emailInput;

    	public View idTypeLayout;

        public TextView validityText;

        public TextView birthdayText;

        public TextView genderText, travelTypeText, roomText;

        public View issueLayout;

        public TextView issueText;

        public String receiverId;

        /**
         * The chosen common traveller's document number, which applyIdType writes into the chosen
         * type's input.
         */
        public String certNo;

    	public PersonItem personItem;

    	private ContactHolder() {
    	}

    }

	/**
	 * 地址信息
	 */
	final void requestCityData() {
		// CityRequestCallback dismisses this dialog and then builds the picker through
		// parseCityData.
		showLoadingDialog();
		HttpClient.get(getActivity(), Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, null, new CityRequestCallback(this));
	}

	/**
	 * Turns the response into a province array and a parallel array of city arrays, so cArray[i]
	 * holds the cities of pArray[i]. A null province leaves null entries, and a province without a
	 * list leaves cArray[i] null. With no data but a message, the message is shown. The picker
	 * opens only when both arrays were built, anchored at the issue row of the field holder.
	 */
	private void parseCityData(String json) {
		ProvinceCityModel.CityItem[] pArray = null;
		ProvinceCityModel.CityItem[][] cArray = null;

		ProvinceCityModel model = JsonUtil.fromJson(json, ProvinceCityModel.class);
		if (model != null && model.getData() != null) {
			List<ProvinceCityModel.CityItem> data = model.getData().getTree();
			if (data != null) {
				int count1 = data.size();
				pArray = new ProvinceCityModel.CityItem[count1];
				cArray = new ProvinceCityModel.CityItem[count1][];

				for (int i = 0; i < count1; i++) {
					ProvinceCityModel.CityItem item = data.get(i);
					if (item == null)
						continue;

					pArray[i] = item;
					List<ProvinceCityModel.CityItem> list = item.getList();
					if (list != null) {
						int count2 = list.size();
						ProvinceCityModel.CityItem[] cl = new ProvinceCityModel.CityItem[count2];
						for (int j = 0; j < count2; j++) {
							cl[j] = list.get(j);
						}

						cArray[i] = cl;
					}
				}
			}
		} else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, model.getMessage(), 1);
		}

		if (pArray != null && cArray != null) {
			// CityPickedCallback gets the same arrays so it can map the picked names back to
			// items.
			CityPickerPopup picker = new CityPickerPopup(getActivity(), holder.issueLayout, pArray, cArray);
			picker.setCallback(new CityPickedCallback(this, picker, pArray, cArray));
			picker.show();
		}
	}
	
	/**
	 * Hides the soft keyboard for v's window before a picker opens.
	 */
	private void hideKeyboard(View v) {
		((InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Groups people by product name in first-seen order, then sorts each group by numeric
	 * roomId and then ordPersonId. This keeps one room's people together for isNewRoomStart. It returns null for
	 * null or empty input, and travellerCount then stays 0. A non-numeric id throws
	 * NumberFormatException.
	 */
	private List<RopTicketCheckOrderResponse.ClientCheckPerson> convertPersons(List<RopOrdPersonBaseVo> origins) {
		if (origins == null || origins.isEmpty()) {
			return null;
		}
		// LinkedHashMap keeps the cabins in the order they are first met.
		Map<String, List<RopOrdPersonBaseVo>> maps = new LinkedHashMap<String, List<RopOrdPersonBaseVo>>();
		for (RopOrdPersonBaseVo vo : origins) {
			String branchName = vo.getProductName();
			if (maps.containsKey(branchName)) {
				maps.get(branchName).add(vo);
			} else {
				List<RopOrdPersonBaseVo> value = new ArrayList<RopOrdPersonBaseVo>();
				value.add(vo);
				maps.put(branchName, value);
			}
		}
		List<RopTicketCheckOrderResponse.ClientCheckPerson> r = new ArrayList<RopTicketCheckOrderResponse.ClientCheckPerson>();
		for (Map.Entry<String, List<RopOrdPersonBaseVo>> entry : maps.entrySet()) {
			List<RopOrdPersonBaseVo> vos = entry.getValue();

			// Example: room ids 2, 1, 1 with person ids 7, 9, 5 sort to (1, 5), (1, 9), (2, 7).
			Collections.sort(vos, new Comparator<RopOrdPersonBaseVo>() {
				@Override
				public int compare(RopOrdPersonBaseVo lhs, RopOrdPersonBaseVo rhs) {
					int byRoom = Integer.parseInt(lhs.getRoomId()) - Integer.parseInt(rhs.getRoomId());
					if (byRoom != 0) {
						return byRoom;
					}
					return Integer.parseInt(lhs.getOrdPersonId()) - Integer.parseInt(rhs.getOrdPersonId());
				}
			});
			for (RopOrdPersonBaseVo vo : vos) {
				r.add(toCheckPerson(vo));
			}
		}
		return r;
	}

	/**
	 * Makes an edit-mode check person with fixed field flags. Full, first and last name, id,
	 * passport, pass and twPass are on; mobile, email, gender, hkResident and twResident are off.
	 * Edit rows therefore never show mobile or email, and their document can only be one of those
	 * four types. Room and person ids are parsed as ints, and the person's details are copied for
	 * fillFromCheckPerson.
	 */
	private RopTicketCheckOrderResponse.ClientCheckPerson toCheckPerson(RopOrdPersonBaseVo vo) {
		RopTicketCheckOrderResponse.ClientCheckPerson p = new RopTicketCheckOrderResponse.ClientCheckPerson();
		p.setBirthFlag(true);
		p.setBranchName(vo.getProductName());
		p.setEmailFlag(false);
		p.setFaxFlag(false);
		p.setFirstNameFlag(true);
		p.setFullNameFlag(true);
		p.setGenderFlag(false);
		p.setHkResidentFlag(false);
		p.setIdFlag(true);
		p.setLastNameFlag(true);
		p.setMobileFlag(false);
		p.setNationalityFlag(false);
		p.setPassFlag(true);
		p.setPassportFlag(true);
		p.setPhoneFlag(false);
		p.setTravelType(vo.getPeopleType());
		p.setTwPassFlag(true);
		p.setTwResidentFlag(false);
		p.setRoomNo(Integer.parseInt(vo.getRoomId()));
		p.setOrdPersonId(Integer.parseInt(vo.getOrdPersonId()));
		p.setReceiverName(vo.getFullName());
		p.setFirstName(vo.getFirstName());
		p.setLastName(vo.getLastName());
		p.setPeopleType(vo.getPeopleType());
		p.setCertNo(vo.getIdNo());
		p.setCertType(vo.getIdType());
		p.setMobileNumber(vo.getMobile());
		p.setReceiverGender(vo.getGender());
		p.setBirthday(vo.getBirthday());
		p.setEmail(vo.getEmail());
		return p;
	}

	/**
	 * 判断当前舱房类型下是否全为成人
	 * @param ps
	 * @return
	 */
	private boolean isAllAdultsInBranch(List<RopTicketCheckOrderResponse.ClientCheckPerson> ps,int index){
		// Groups all people by cabin name on each call, then checks only the group of the
		// traveller at index. Cabin A with two 成人 gives true; adding one 儿童 gives false.
		Map<String,List<RopTicketCheckOrderResponse.ClientCheckPerson>> maps = new LinkedHashMap<String,List<RopTicketCheckOrderResponse.ClientCheckPerson>>();

		for (RopTicketCheckOrderResponse.ClientCheckPerson p : ps){
			String branchName = p.getBranchName();
			if (maps.containsKey(branchName)){
				maps.get(branchName).add(p);
			}else {
				List<RopTicketCheckOrderResponse.ClientCheckPerson> value = new ArrayList<RopTicketCheckOrderResponse.ClientCheckPerson>();
				value.add(p);
				maps.put(branchName,value);
			}
		}
		String currentBranchName = ps.get(index).getBranchName();
		List<RopTicketCheckOrderResponse.ClientCheckPerson> pas = maps.get(currentBranchName);
		for (RopTicketCheckOrderResponse.ClientCheckPerson p : pas){
			if (!"成人".equalsIgnoreCase(p.getTravelType())){
				return false;
			}
		}
		return true;
	}


	/**
	 * Compares, cabin by cabin, the adult and child counts in the rows with those in ps, and fails
	 * at the first cabin that differs. For example, if ps has cabin A with 2 adults and 1 child
	 * but the rows show 3 adults, it returns false and, with showMsg set, a toast says 应选成人2、儿童1.
	 * Only cabins found in the rows are checked.
	 */
	private boolean validateRoomCounts (List<RopTicketCheckOrderResponse.ClientCheckPerson> ps,boolean showMsg){
		HashMap<String,RoomPeopleCount> viewCount = countRoomPeopleFromViews();
		HashMap<String,RoomPeopleCount> psCount = countRoomPeople(ps);
		for (Map.Entry<String,RoomPeopleCount> entry : viewCount.entrySet()){
			String branchName = entry.getKey();
			RoomPeopleCount count = entry.getValue();
			if (psCount.get(branchName).equals(count)){
				continue;
			}else {
				if (showMsg){
					ToastUtil.show(getActivity(), R.drawable.face_fail,
							branchName + "舱房人数有误，应选成人" + psCount.get(branchName).adultCount + "、儿童"+psCount.get(branchName).childCount, 1);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts adults and children per cabin name. Other travel types count as neither but still
	 * create the cabin's entry. A null list gives an empty map.
	 */
	private HashMap<String,RoomPeopleCount> countRoomPeople(List<RopTicketCheckOrderResponse.ClientCheckPerson> ps){
		HashMap<String,RoomPeopleCount> maps = new HashMap<String,RoomPeopleCount>();
		if (ps != null)
		for (RopTicketCheckOrderResponse.ClientCheckPerson p : ps){
			String branchName = p.getBranchName();
			String travelType = p.getTravelType();
			if (maps.containsKey(branchName)){
				RoomPeopleCount count = maps.get(branchName);
				if ("成人".equalsIgnoreCase(travelType)){
					count.adultCount++;
				}else if ("儿童".equalsIgnoreCase(travelType)){
					count.childCount++;
				}
			}else {
				RoomPeopleCount count = new RoomPeopleCount();
				if ("成人".equalsIgnoreCase(travelType)){
					count.adultCount++;
				}else if ("儿童".equalsIgnoreCase(travelType)){
					count.childCount++;
				}
				maps.put(branchName,count);
			}
		}
		return maps;
	}

	/**
	 * Counts the same way as countRoomPeople but from the rows: the cabin is the header's tag and
	 * the type is the travel type text, so the user's changes are included.
	 */
	private HashMap<String,RoomPeopleCount> countRoomPeopleFromViews(){
		HashMap<String,RoomPeopleCount> maps = new HashMap<String,RoomPeopleCount>();
		for (ContactHolder h : holders){
			String branchName = (String) h.cabinTypeText.getTag();
			String travelType = h.travelTypeText.getText().toString().trim();
			if (maps.containsKey(branchName)){
				RoomPeopleCount count = maps.get(branchName);
				if ("成人".equalsIgnoreCase(travelType)){
					count.adultCount++;
				}else if ("儿童".equalsIgnoreCase(travelType)){
					count.childCount++;
				}
			}else {
				RoomPeopleCount count = new RoomPeopleCount();
				if ("成人".equalsIgnoreCase(travelType)){
					count.adultCount++;
				}else if ("儿童".equalsIgnoreCase(travelType)){
					count.childCount++;
				}
				maps.put(branchName,count);
			}
		}
		return maps;
	}
	

	/**
	 * 添加下单联系人协议提交接口
	 */
	final void submitAddContact() {
		// The edit-mode save checks only id card formats and, outside group ship, the room counts,
		// each with its own toast.
		if (!validateIdNumbers() || (!isGroupShip() && !validateRoomCounts(checkOrderData.getTravellers(),true))){
			return;
		}
		showLoadingDialog();
		RequestParams params = buildContactParams();
		// On success, AddContactCallback marks the order pages for refresh and closes this one.
		HttpClient.post(getActivity(), Urls.UrlEnum.SHIP_ADD_ORDER_CONTACT, params, new AddContactCallback(this));
	}
	
	/**
	 * Keys of the edit-mode lists. They are sent in this order because buildContactParams uses a
	 * LinkedHashMap.
	 */
	private static final String[] holderFieldNames = new String[] {
		"ordPersonId", "productName", "receiverName", "firstName", "lastName",
		"peopleType", "certNo", "certType","mobileNumber", "receiverGender", "birthday"
	};
	/**
	 * Builds the edit-mode request from the order id plus one list per key in holderFieldNames.
	 * Each list has one entry per traveller in order, so entry i of every list is traveller i.
	 * ordPersonId and productName come from the traveller; the rest come from row i.
	 */
	private RequestParams buildContactParams() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		
		Map<String, ArrayList<String>> items = new LinkedHashMap<String, ArrayList<String>>();
		for (String fieldName : holderFieldNames) {
			items.put(fieldName, new ArrayList<String>());
		}
		int j = 0;
		for (RopTicketCheckOrderResponse.ClientCheckPerson p : checkOrderData.getTravellers()) {
			ContactHolder h = holders.get(j++);
			items.get("ordPersonId").add(String.valueOf(p.getOrdPersonId()));
			items.get("productName").add(p.getBranchName());
			items.get("receiverName").add(h.fullNameInput.getText().toString().trim());
			items.get("firstName").add(h.firstNameInput.getText().toString().trim());
			items.get("lastName").add(h.lastNameInput.getText().toString().trim());
			// Only 儿童 gives CHILD; any other text, including empty, gives ADULT.
			if ("儿童".equalsIgnoreCase(h.travelTypeText.getText().toString().trim())){
				items.get("peopleType").add("CHILD");
			} else {
				items.get("peopleType").add("ADULT");
			}

            // certType and certNo always get one entry each, with empty strings when the row has
            // no tag.
            String type = getCardTag(h);
            if (idTypeTags[0].equals(type)) {
                items.get("certType").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.getCode());
                items.get("certNo").add(h.idCardInput.getText().toString().trim());
            } else if (idTypeTags[1].equals(type)) {
                items.get("certType").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUZHAO.getCode());
                items.get("certNo").add(h.passportInput.getText().toString().trim());
            } else if (idTypeTags[2].equals(type)) {
                items.get("certType").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.GANGAO.getCode());
                items.get("certNo").add(h.passInput.getText().toString().trim());
            } else if (idTypeTags[3].equals(type)) {
                items.get("certType").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAO.getCode());
                items.get("certNo").add(h.twPassInput.getText().toString().trim());
            } else if (idTypeTags[4].equals(type)) {
                items.get("certType").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUIXIANG.getCode());
                items.get("certNo").add(h.hkResidentInput.getText().toString().trim());
            } else if (idTypeTags[5].equals(type)) {
                items.get("certType").add(RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAOZHENG.getCode());
                items.get("certNo").add(h.twResidentInput.getText().toString().trim());
            } else {
                items.get("certType").add("");
				items.get("certNo").add("");
			}
			items.get("mobileNumber").add(h.mobileInput.getText().toString().trim().replaceAll(" ", ""));
			String gender = h.genderText.getText().toString().trim();
			// An empty gender or 男 is sent as MAN and anything else as WOMAN. The gender is sent
			// even when its row is hidden.
			if (TextUtils.isEmpty(gender) || gender.equals("男")) {
				items.get("receiverGender").add("MAN");
			} else {
				items.get("receiverGender").add("WOMAN");
			}
			items.get("birthday").add(h.birthdayText.getText().toString().trim());
		}
		for (Map.Entry<String, ArrayList<String>> entry : items.entrySet()) {
			params.putList(entry.getKey(), entry.getValue());
		}
		
		
		return params;
	}

	/**
	 * Fills an edit-mode row from the order's person and links it through a PersonItem whose
	 * receiverId is the ordPersonId. The document number goes into all six number inputs, so it is
	 * present whichever type is shown. certType is matched to a type name ignoring case, with
	 * ID_CARD when nothing matches. Returns the result of applyOrderIdType, which is false when
	 * the person's flags do not allow that type.
	 */
	private boolean fillFromCheckPerson(ContactHolder h, int position, RopTicketCheckOrderResponse.ClientCheckPerson person) {
		PersonItem model = new PersonItem();
		model.setReceiverId(person.getOrdPersonId() + "");
		h.personItem = model;

		h.fullNameInput.setText(person.getReceiverName());
		h.firstNameInput.setText(person.getFirstName());
		h.lastNameInput.setText(person.getLastName());
		h.mobileInput.setText(person.getMobileNumber());
		h.emailInput.setText(person.getEmail());
		h.idCardInput.setText(person.getCertNo());
		h.passportInput.setText(person.getCertNo());
		h.passInput.setText(person.getCertNo());
		h.twPassInput.setText(person.getCertNo());
		h.hkResidentInput.setText(person.getCertNo());
		h.twResidentInput.setText(person.getCertNo());
		h.genderText.setText(Constant.GENDER.getCnName(person.getReceiverGender()));
		h.birthdayText.setText(person.getBirthday());

		RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE item = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD;
		if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
			item = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD;
		} else if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUZHAO.name().equalsIgnoreCase(person.getCertType())) {
			item = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUZHAO;
		} else if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.GANGAO.name().equalsIgnoreCase(person.getCertType())) {
			item = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.GANGAO;
		} else if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAO.name().equalsIgnoreCase(person.getCertType())) {
			item = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAO;
		} else if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUIXIANG.name().equalsIgnoreCase(person.getCertType())) {
			item = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.HUIXIANG;
		} else if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAOZHENG.name().equalsIgnoreCase(person.getCertType())) {
			item = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.TAIBAOZHENG;
		}
		return applyOrderIdType(item, person);
	}

	/**
	 * Created with the fragment, before onCreate runs, and attached in initViews.
	 */
	private View.OnClickListener costsDetailListener = new CostsDetailClickListener(this);


	/** The title bar's back: the page is left. */
	static class ToolbarBackClickListener implements View.OnClickListener {
		private final ShipOrderContactFragment fragment;

		ToolbarBackClickListener(ShipOrderContactFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Subclasses each override onClick, so this finish runs only for the back button itself.
		 */
		@Override
		public void onClick(View v) {
			fragment.getActivity().finish();
		}
	}

	/** Submit: the travellers entered are kept for the next order, then the order is placed. */
	static class SubmitClickListener extends ToolbarBackClickListener {
		private final ShipOrderContactFragment fragment;

		SubmitClickListener(ShipOrderContactFragment fragment) {
			super(fragment);
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The rows are cached before submitOrder validates them, so even a rejected entry is
			// kept.
			fragment.trackEvents(false, true, false);
			fragment.saveContacts();
			fragment.submitOrder();
		}
	}

	/** Save (an order's travellers edited): sent to the order. */
	static class SaveClickListener extends ToolbarBackClickListener {
		private final ShipOrderContactFragment fragment;

		SaveClickListener(ShipOrderContactFragment fragment) {
			super(fragment);
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// submitAddContact validates and posts; nothing is cached on this path.
			fragment.submitAddContact();
		}
	}

	/** The user's common travellers, one for each row; those already in a row are marked. */
	static class CommonClickListener extends ToolbarBackClickListener {
		private final ShipOrderContactFragment fragment;

		CommonClickListener(ShipOrderContactFragment fragment) {
			super(fragment);
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Collects the linked persons of the rows and asks for travellerCount people with
			// request code 4097, which onActivityResult handles.
			List<PersonItem> chosen = new ArrayList<PersonItem>();
			for (ContactHolder h : fragment.holders) {
				if (h.personItem != null) {
					chosen.add(h.personItem);
				}
			}
			fragment.startSelectContact(fragment.travellerCount, chosen, 4097);
		}
	}

	/** A person from the phone's contacts, for the row (or the emergency contact) the code names. */
	static class PickClickListener implements View.OnClickListener {
		private final ShipOrderContactFragment fragment;
		private final String eventId;
		private final int requestCode;

		PickClickListener(ShipOrderContactFragment fragment, String eventId, int requestCode) {
			this.fragment = fragment;
			this.eventId = eventId;
			this.requestCode = requestCode;
		}

		@Override
		public void onClick(View v) {
			// The emergency icon passes an empty event id, so only the row icons send a tracking
			// event.
			if (!StringUtils.isEmpty(eventId)) {
				SortTracker.onEvent(fragment.getActivity(), eventId);
			}
			// The request code is the row index, or 4354 for the emergency contact, and
			// onActivityResult tells them apart.
			fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI), requestCode);
		}
	}

	/** The traveller's document type, chosen from the types; its number row is shown. */
	static class IdTypeClickListener implements View.OnClickListener {
		private final ShipOrderContactFragment fragment;
		private final int peopleNum;
		private final ContactHolder holder;

		IdTypeClickListener(ShipOrderContactFragment fragment, int peopleNum, ContactHolder holder) {
			this.fragment = fragment;
			this.peopleNum = peopleNum;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The current label's index marks the checked item; with no label it is -1 and nothing
			// is checked. The dialog lists idTypeLabels, so which is always a valid index for
			// applyIdType.
			int checked = java.util.Arrays.asList(fragment.idTypeLabels).indexOf(holder.cardNameText.getText().toString());
			fragment.showSingleChoiceDialog(fragment.personLabel + peopleNum + "证件类型", fragment.idTypeLabels, checked,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fragment.applyIdType(holder, which);
							dialog.dismiss();
						}
					});
		}
	}

	/** The document's place of issue: the server's provinces and cities in a picker. */
	static class CityPickerClickListener extends ToolbarBackClickListener {
		private final ShipOrderContactFragment fragment;

		CityPickerClickListener(ShipOrderContactFragment fragment) {
			super(fragment);
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Each tap fetches the city list again before the picker opens.
			fragment.hideKeyboard(v);
			fragment.requestCityData();
		}
	}

	/** A date (validity, birthday) picked into its text, as yyyy-MM-dd. */
	static class DatePickerClickListener implements View.OnClickListener {
		private final ShipOrderContactFragment fragment;
		private final TextView dateText;

		DatePickerClickListener(ShipOrderContactFragment fragment, TextView dateText) {
			this.fragment = fragment;
			this.dateText = dateText;
		}

		@Override
		public void onClick(View v) {
			fragment.hideKeyboard(v);
			// The picker opens on today's date, not on the text's current value.
			java.util.Calendar now = java.util.Calendar.getInstance();
			new android.app.DatePickerDialog(fragment.getActivity(), new android.app.DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
					// DatePicker months start at 0, so month + 1 is written, zero-padded: month 0
					// and day 5 give -01-05.
					dateText.setText(String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day));
				}
			}, now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH), now.get(java.util.Calendar.DAY_OF_MONTH)).show();
		}
	}

	/** The traveller's gender, chosen from 男/女. */
	static class GenderClickListener implements View.OnClickListener {
		private final ShipOrderContactFragment fragment;
		private final ContactHolder holder;

		GenderClickListener(ShipOrderContactFragment fragment, ContactHolder holder) {
			this.fragment = fragment;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			choose(fragment, "性别", fragment.genderLabels, holder.genderText);
		}

		/**
		 * Opens a single-choice dialog over labels with the current trimmed text checked, or
		 * nothing checked if the text is not a label, and writes the chosen label into target.
		 * Shared with TravelTypeClickListener.
		 */
		static void choose(ShipOrderContactFragment fragment, String title, final String[] labels, final TextView target) {
			int checked = java.util.Arrays.asList(labels).indexOf(target.getText().toString().trim());
			fragment.showSingleChoiceDialog(title, labels, checked, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					target.setText(labels[which]);
					dialog.dismiss();
				}
			});
		}
	}

	/** The traveller's kind in the cabin, chosen from 成人/儿童. */
	static class TravelTypeClickListener extends GenderClickListener {
		private final ShipOrderContactFragment fragment;
		private final ContactHolder holder;

		TravelTypeClickListener(ShipOrderContactFragment fragment, ContactHolder holder) {
			super(fragment, holder);
			this.fragment = fragment;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// A changed type counts at once in validateRoomCounts, which reads this text.
			choose(fragment, "出游人类型", fragment.ageLabels, holder.travelTypeText);
		}
	}

	/** The order placed: the cashier for its id; a refusal is told (the reply's message). */
	static class SubmitOrderCallback extends com.alsaria.base.http.HttpCallback {
		private final ShipOrderContactFragment fragment;

		SubmitOrderCallback(ShipOrderContactFragment fragment) {
			super(fragment.getActivity());
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			fragment.dismissLoadingDialog();
			// Reads data.orderId from the reply. Without it the method returns after dismissing
			// the dialog, and the page stays open.
			com.google.gson.JsonObject data = JsonUtil.fromJson(response, com.google.gson.JsonObject.class).getAsJsonObject("data");
			if (data == null || !data.has("orderId")) {
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("orderId", data.get("orderId").getAsString());
			bundle.putString("from", fragment.from);
			intent.putExtra("bundle", bundle);
			// The pay page receives the order id and the source, and then this page closes.
			com.alsaria.android.foundation.business.navigation.SchemaRouter.openSchemaWithIntent(fragment.getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
			fragment.getActivity().finish();
		}

		@Override
		public void onIntercept() {
			fragment.dismissLoadingDialog();
		}

		/**
		 * A failure only dismisses the loading dialog.
		 */
		@Override
		public void onFailure(int statusCode, Throwable error) {
			fragment.dismissLoadingDialog();
		}
	}

	/** The provinces and cities for the place of issue, then the picker. */
	static class CityRequestCallback extends SubmitOrderCallback {
		private final ShipOrderContactFragment fragment;

		CityRequestCallback(ShipOrderContactFragment fragment) {
			super(fragment);
			this.fragment = fragment;
		}

		/**
		 * Keeps the dismissal on intercept and failure from SubmitOrderCallback; on success the
		 * body goes to parseCityData.
		 */
		@Override
		public void onSuccess(String response) {
			fragment.dismissLoadingDialog();
			fragment.parseCityData(response);
		}
	}

	/** The province and city picked: the row's place of issue, and their names and codes kept. */
	static class CityPickedCallback implements com.alsaria.android.ui.DateSelectListener {
		private final ShipOrderContactFragment fragment;
		private final CityPickerPopup picker;
		private final ProvinceCityModel.CityItem[] provinces;
		private final ProvinceCityModel.CityItem[][] cities;

		CityPickedCallback(ShipOrderContactFragment fragment, CityPickerPopup picker, ProvinceCityModel.CityItem[] provinces,
						   ProvinceCityModel.CityItem[][] cities) {
			this.fragment = fragment;
			this.picker = picker;
			this.provinces = provinces;
			this.cities = cities;
		}

		@Override
		public void onDateSelected() {
			// Nothing happens unless both a province and a city are selected.
			if (picker.getSelectedProvince() == null || picker.getSelectedCity() == null) {
				return;
			}
			// Matches the picked names back to items to get their keys, and the first province and
			// city with equal names win. The issue text of the field holder gets the province name
			// followed by the city name.
			for (int i = 0; i < provinces.length; i++) {
				if (provinces[i] != null && picker.getSelectedProvince().equals(provinces[i].getName()) && cities[i] != null) {
					for (ProvinceCityModel.CityItem city : cities[i]) {
						if (city != null && picker.getSelectedCity().equals(city.getName())) {
							fragment.selectedProvince = provinces[i];
							fragment.selectedCity = city;
							fragment.provinceName = provinces[i].getName();
							fragment.provinceCode = provinces[i].getKey();
							fragment.cityName = city.getName();
							fragment.cityCode = city.getKey();
							fragment.holder.issueText.setText(fragment.provinceName + fragment.cityName);
							return;
						}
					}
				}
			}
		}
	}

	/** An order's travellers saved: the order's pages reload, and this one closes. */
	static class AddContactCallback extends SubmitOrderCallback {
		private final ShipOrderContactFragment fragment;

		AddContactCallback(ShipOrderContactFragment fragment) {
			super(fragment);
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(String response) {
			fragment.dismissLoadingDialog();
			// The flag tells other pages to reload; this fragment's own onResume clears it.
			ShipState.needRefresh = true;
			fragment.getActivity().finish();
		}
	}

	/** The costs of the cabins chosen, in a dialog. */
	static class CostsDetailClickListener extends ToolbarBackClickListener {
		private final ShipOrderContactFragment fragment;

		CostsDetailClickListener(ShipOrderContactFragment fragment) {
			super(fragment);
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Shows the cost set taken from the arguments outside the edit mode.
			new com.alsaria.ship.view.ShipDetailCostsDialog(fragment.getActivity(), fragment.costsDetail).show();
		}
	}
}
