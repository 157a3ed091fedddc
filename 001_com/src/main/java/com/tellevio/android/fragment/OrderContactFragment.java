/*
 * Collects traveller details for an order form, one input row per traveller in the check-order
 * data, and submits them with the order request. Arguments read in onCreate drive everything else:
 * onCreateView builds one ContactRow per traveller, prefilling from the cached list that
 * saveContacts writes and choosing which fields and which card type each row shows from that
 * traveller's flags. Rows can also be filled from a frequent-contact picker or the system address
 * book in onActivityResult. submitOrder validates every row, turns the rows into parallel
 * per-field lists in requestParams and posts them to an endpoint chosen by the "from" argument.
 * Tracking events fire on entry and on commit, keyed by the same "from" value and the route type.
 */
package com.tellevio.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.base.constant.Constant;
import com.alsaria.base.http.ApiRequest;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.member.login.LoginUserStore;
import com.alsaria.base.route.RouteTypes;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.CategoryNameUtil;
import com.alsaria.base.util.ChannelHelper;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.ListCacheUtil;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.AgreementCheckClickListener;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.resource.base.RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE;
import com.alsaria.resource.order.ClientPersonTypeVo;
import com.alsaria.resource.order.RopTicketCheckOrderResponse;
import com.alsaria.resource.order.RopTicketCheckOrderResponse.ClientCheckPerson;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.other.ProvinceCityModel;
import com.alsaria.resource.ticket.RopTicketInputOrderResponse.NeedOptionType;
import com.alsaria.ship.ShipState;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 订单填写信息
 */
public class OrderContactFragment extends LvmmBaseFragment {
	/**
	 * Gender options. buildTravellerParams maps the displayed text "男", or an empty gender, to
	 * "MAN" and any other text to "FEMAN".
	 */
	String[] genders = new String[]{"男","女"};
	private String[] ageGroups = new String[]{"成人","儿童"};
	private String[] roomTypes = new String[]{"海景房","情侣房"};
	/**
	 * Fragment arguments captured in onCreate. bindViews and trackContactPage read further keys
	 * from it later, and submitOrder does nothing while it is null.
	 */
	public Bundle args;
    /**
     * Entry source key such as "from_ticket", "from_ship", "from_visa" or "train". It selects the
     * tracking branch, the row label, the ship-only fields and the order-create endpoint.
     */
    String from;
	String pendingText;
    String pendingValue;
    /**
     * 请求订单使用
     */
    private RequestParams requestParams;
    /**
     * 输入订单的Model
     */
	RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;

    /**
     * Number of travellers in checkOrderData and so the number of rows that addTravellerRows
     * builds. It stays 0 when there are no arguments or no travellers.
     */
    int travellerCount = 0;
	/**
	 * Kept from onCreateView so that addTravellerRows can inflate one row layout per traveller
	 * into travellerContainer.
	 */
	private LayoutInflater inflater;
	/**
	 * Vertical container holding the inflated traveller rows in traveller order.
	 */
	private LinearLayout travellerContainer;
	String productId;
	String unLoginSessionId;
    /**
     * 一行内，游客信息的数据、控件引用
     */
 	static class ContactRow{
 		/**
 		 * Layout fields are whole sections whose visibility shows or hides a field. The Edit and
 		 * View fields below hold the values that are read back by validation, parameter building
 		 * and saveContacts.
 		 */
 		public View fullNameLayout;
 		public View firstNameLayout;
 		public View lastNameLayout;
 		public View mobileLayout;
 		public View peopleTypeLayout;
 		public View emailLayout;
 		public View idCardLayout;
 		public View passportLayout;
 		public View passLayout;
 		public View twPassLayout;
 		public View backHomeLayout;
 		public View taiBaoLayout;
 		public View birthdayLayout;
 		public View validityLayout;
 		public View issueLayout;
 		public View genderLayout;
        public View touristRoomLayout;
        public View touristTypeLayout;

		public View addPersonTypeLayout;
        public EditText fullNameEdit;
        public EditText lastNameEdit;
        public EditText firstNameEdit;
        public EditText mobileEdit;
        public EditText emailEdit;
        public EditText idCardEdit;
        public EditText passportEdit;
        public EditText passCardEdit;
        public EditText twPassEdit;
        public EditText backHomeEdit;
        public EditText taiBaoEdit;
        public TextView peopleTypeView;
        public TextView cardNameView;
        public TextView birthdayView;
        public TextView genderView;
        public TextView touristTypeView;
        public TextView touristRoomView;
        public TextView validityView;
        public TextView issueView;
 		/**
 		 * Contact picked for this row, or one rebuilt from the cache that holds only a receiver
 		 * id. Null when the row was cleared.
 		 */
 		public PersonItem selectedPerson;
 		/**
 		 * Receiver id of the contact filled in by fillFromPerson. clearRow sets it to "", and
 		 * isReceiverSelected compares against it to skip contacts that already appear in another
 		 * row.
 		 */
 		public String receiverId;
 		/**
 		 * Certificate number of the filled contact. showCardType copies it into whichever card
 		 * edit it makes visible.
 		 */
 		public String certNo;

 		/**
 		 * Private constructor. Rows are only built inside this fragment by addTravellerRows.
 		 */
 		private ContactRow(){}
 	}

 	/**
	 * 行信息列表
	 */
 	List<ContactRow> rows = new ArrayList<ContactRow>();
	/**
	 * Display names of the six card kinds. Index i here matches index i in cardTypes and case i in
	 * showCardType, so all three must keep the same order.
	 */
	String[] cardNames = new String[]{"身份证","护照","港澳通行证","台湾通行证","回乡证","台胞证"};
	/**
	 * Card type codes parallel to cardNames. A row's card type is stored as one of these strings
	 * in cardNameView's tag, and getCardType and the parameter and validation branches compare
	 * against them by index.
	 */
	String[] cardTypes = new String[]{NeedOptionType.ID_CARD.getCardType(),NeedOptionType.HUZHAO.getCardType(),NeedOptionType.GANGAO.getCardType(),NeedOptionType.TAIBAO.getCardType(),NeedOptionType.HUIXIANG.getCardType(),NeedOptionType.TAIBAOZHENG.getCardType()};
	/**
	 * 当前游客编辑的对象
	 * 当前填写游客信息
	 */
	ContactRow currentRow;

	/**
	 * Reads the order data and request parameters from the arguments, derives travellerCount and
	 * the row label, then fires the first-entry tracking event. This runs before onCreateView,
	 * which depends on travellerLabel and travellerCount.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		if (args != null) {
			// Serializable check-order response. Its travellers list defines the rows, and each
			// entry's flags decide which fields a row needs.
			checkOrderData = (RopTicketCheckOrderResponse.RopTicketCheckOrderData) args.getSerializable("checkOrderEntity");
			requestParams = (RequestParams)args.getParcelable("request_params");
			// Only a non-empty travellers list sets the count. Otherwise it stays 0, no rows are
			// built and the "play" section is hidden.
			if (checkOrderData != null && checkOrderData.getTravellers()  != null && checkOrderData.getTravellers().size() >0) {
				travellerCount = checkOrderData.getTravellers().size();
			}
	    	from = args.getString("from");
	    	productId = args.getString("productId");
	    	unLoginSessionId = args.getString("unLoginSessionId");
	    	routeType = args.getString("routeType");
		}
    	// Row label: "乘客" for the train flow and "游玩人" for every other flow. It is reused in
    	// hints, titles and toast messages.
    	travellerLabel = "train".equals(from) ? "乘客": "游玩人";
    	LogUtil.log("OrderContactFragment from is:"+from+",,routeTypestr:"+routeType);
    	// first=true, so only the entry-view event of the matching branch fires.
    	trackContactPage(true,false,false);
	}
	
	/**
	 * 填写信息界面，打点
	 * @param first 首次进入界面
	 * @param isFirstCommit 首次提交
	 * @param isSecondCommit 再次提交
	 */
	private void trackContactPage(boolean first,boolean isFirstCommit,boolean isSecondCommit){
		// With no "from" value nothing is tracked. In each branch the flags are tested in order
		// first, isFirstCommit, isSecondCommit, so only the first true flag fires an event.
		if(!StringUtils.isEmpty(from)){
			LogUtil.logWithTag("OrderContactFragment", "cmPublic from:"+from);
			// Ticket flows. Entry records both an event and a page view, while the commit flags
			// each record one event.
			if(TextUtils.equals(from, "from_group_ticket")||TextUtils.equals(from, "from_ticket")){//国内门票
				if(first){
					CmViewTracker.trackEvent(context, EventIdsVo.MP059);
					CmViewTracker.trackView(context, CmViews.ORDERCONTACT_TICKET);
				}else if(isFirstCommit){
					CmViewTracker.trackEvent(context, EventIdsVo.MP061);
				}else if(isSecondCommit){
					SortTracker.onEvent(context, EventIdsVo.MP060.name());
				}
			}else if(TextUtils.equals(from, "from_group_holiday")||TextUtils.equals(from, "from_holiday")){//国内跟团游、国内自由行
				// Holiday flows with a local route type record nothing. Inbound and outbound
				// routes use separate event names, and other route types fall through silently.
				if(!RouteTypes.isLocalRoute(routeType)){
					if(RouteTypes.isInboundRoute(routeType)){
						if(first){
							CmViewTracker.trackView(context, CmViews.ORDERCONTACT_INBOUND);
						}else if(isFirstCommit){
							SortTracker.onEvent(context, "GN280");
						}else if(isSecondCommit){
							SortTracker.onEvent(context, "GN283");
						}
					}else if(RouteTypes.isOutboundRoute(routeType)){
						if(first){
							// Category label built from the bizCategoryId and subCategoryId
							// arguments. Bundle.getInt returns 0 for a missing key.
							String cl = CategoryNameUtil.getCategoryName(args.getInt("bizCategoryId"), args.getInt("subCategoryId"));
							CmViewTracker.trackViewWithArgs(context, CmViews.ORDERCONTACT_OUTBOUND, cl);
						}else if(isFirstCommit){
							SortTracker.onEvent(context, "CJY380");
						}else if(isSecondCommit){
							SortTracker.onEvent(context, "CJY383");
						}
					}
				}
			}else if(TextUtils.equals(from, "from_visa")){//签证
				if(first){
					CmViewTracker.trackView(context, CmViews.ORDERCONTACT_VISA);
				}
			}else if(TextUtils.equals(from, "from_group_ship")||TextUtils.equals(from, "from_ship")){//邮轮
				if(first){
					SortTracker.onEvent(context, "YL059");
					// For the group-ship flow the action prefix includes the channel from
					// ChannelHelper; otherwise it uses a fixed prefix. The productId is appended
					// in both cases.
					String fromAction = "from_group_ship".equals(from) ?"出境_"+ChannelHelper.getChannel(getActivity())+"_":"出境_常规_";
					CmViewTracker.trackViewDetail(getActivity(), CmViews.ORDERCONTACT_SHIP792, null, null,"ProductPage", "Cruise", new Object[]{fromAction + productId});
				}else if(isFirstCommit){
					SortTracker.onEvent(context, "YL060");
				}else if(isSecondCommit){
					SortTracker.onEvent(context, "YL061");
				}
			}else if(TextUtils.equals(from, "train")){
				if(isFirstCommit){
					SortTracker.onEvent(context, "L025");
				}
			}
		}
	}
	/**
	 * 路线类型（国内、出境目的地类型）
	 */
	private String routeType;
	/**
	 * Label for one traveller, set in onCreate from "from". It is needed before setupActionBar and
	 * addTravellerRows run.
	 */
	String travellerLabel;
	/**
	 * Inflates the page, sets up the action bar and binds the rows. The inflater is stored first
	 * because bindViews, through addTravellerRows, inflates more rows with it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated without a parent. The fragment framework attaches the returned view.
		View contentView = inflater.inflate(R.layout.order_contact, null);
		// Must follow onCreate, because the title uses travellerLabel and the ship check uses
		// from.
		setupActionBar();
		bindViews(contentView);
		return contentView;
	}
	
	/**
	 * 设置ActionBar
	 */
	private void setupActionBar(){
		// The action bar is built on the hosting activity, so context must be a LvmmBaseActivity.
		// The back view gets this fragment's back listener.
		ActionBarView headView = new ActionBarView((LvmmBaseActivity) context, true);
		headView.getBackView().setOnClickListener(new ContactBackClickListener(this));
		// The ship flow gets a fixed title. Every other flow shows the traveller label followed by
		// "信息", for example "乘客信息" for train.
		if("from_ship".equalsIgnoreCase(from)){
		    headView.getTitleView().setText("出游人和紧急联系人");
		} else {
		    headView.getTitleView().setText(travellerLabel+"信息");
		}
		headView.getRightView().setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Wires the bottom confirm button, price and traveller count, shows the frequent-contact entry
	 * only to logged-in users, then builds the rows.
	 */
	private void bindViews(View contentView){
		Button confirmBtn = (Button) contentView.findViewById(R.id.orderbook_bottom_button);
		TextView price = (TextView)contentView.findViewById(R.id.orderbook_bottom_money);
		confirmBtn.setOnClickListener(new ContactNextClickListener(this));
		TextView  allPeople = (TextView)contentView.findViewById(R.id.all_people);
		travellerContainer = (LinearLayout) contentView.findViewById(R.id.contact_linear);
		if (args != null) {
	        String priceStr = args.getString("price");
	        if(!StringUtils.isEmpty(priceStr)){
	        	price.setText("¥"+priceStr);
	        }
	        // The count label joins the number, "个" and the label, for example 3 travellers
	        // outside the train flow give "3个游玩人". With no travellers the whole "play" section is
	        // hidden.
	        if (travellerCount != 0) {
			String unit = "个";
				allPeople.setText(travellerCount+unit+travellerLabel);
			}else{
				contentView.findViewById(R.id.play).setVisibility(View.GONE);
			}
		}
        
        TextView allPeopleTv = (TextView) contentView.findViewById(R.id.all_people_tv);
        // Only logged-in users see the frequent-contact entry, labelled "常用" plus the traveller
        // label. For guests the view is hidden and has no click listener.
        if(LoginUserStore.isLogin(context)){
        	String typeText = "常用"+travellerLabel;
        	allPeopleTv.setText(typeText);
			allPeopleTv.setOnClickListener(frequentClickListener());
        }else{
        	allPeopleTv.setVisibility(View.GONE);
        }
        // Rows are built last, after travellerContainer is found and travellerLabel is set.
        addTravellerRows();
        // Resets the shared ShipState flag whenever the view is bound. onResume only logs its
        // value.
        ShipState.refreshed = false;
	}
	/**
	 * 
	 * @param repeatCount 所需要选择的数量
	 */
	private void openContactSelector(int repeatCount ,List<PersonItem> selectedPersionList,int requestCode){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// "sum" is how many contacts the selector should return, and "getTraverInfo" is always
		// true here.
		bundle.putInt("sum", repeatCount);
		bundle.putBoolean("getTraverInfo", true);
		// The receiver ids of the contacts already chosen go under "selectedList". For an empty or
		// null list the key is left out.
		if(selectedPersionList != null&&selectedPersionList.size()>0){
			List<String> receiverIdList = new ArrayList<String>();
			for (int j = 0; j < selectedPersionList.size(); j++) {
				receiverIdList.add(selectedPersionList.get(j).getReceiverId());
			}
			bundle.putSerializable("selectedList",(Serializable)receiverIdList);
		}
		bundle.putString("from", from);
		intent.putExtra("bundle", bundle);
        IntentNavigator.navigateForResult(this, "comminfo/SelectMineCommonInfoActivity", intent, requestCode);
	}

    /**
     * Each call returns a new listener holding a reference to this fragment.
     */
    private View.OnClickListener frequentClickListener() {
return 	new FrequentContactClickListener(this);
    }
	/**
	 * The ten parameter names. buildTravellerParams makes one list per key, and entry j of a list
	 * belongs to traveller j.
	 */
	private String[] paramKeys = {"travellerNames", "travellerLastNames", "travellerFirstNames", "travellerGenders",
				"travellerBirths", "travellerMobiles", "travellerEmails", "travellerIdTypes", "travellerIdNos", "peopleTypes"};

    /**
     * 构建游客信息的参数
     */
    private void buildTravellerParams(){

    	// Walks the travellers in order and fills rows by the same index, so rows must have at
    	// least as many entries as there are travellers. addTravellerRows guarantees this by
    	// building one row per traveller.
    	Map<String,List<String>> paramsMap = new HashMap<String,List<String>>();
    	for(String key:paramKeys){
    		paramsMap.put(key, new ArrayList<String>());
    	}
        int i = 0;
        // With no check data or no travellers every list stays empty, and the loop below still
        // puts ten empty lists into requestParams.
        if (checkOrderData != null && checkOrderData.getTravellers() != null)
        for(ClientCheckPerson person: checkOrderData.getTravellers()){
        	// Post-increment: traveller 0 uses rows.get(0), traveller 1 uses rows.get(1), and so
        	// on.
        	ContactRow row = rows.get(i++);
        	if(person.isFullNameFlag()){
                paramsMap.get("travellerNames").add(row.fullNameEdit.getText().toString().trim());
        	}else{
                paramsMap.get("travellerNames").add("");
        	}
        	if(person.isLastNameFlag()){
                paramsMap.get("travellerLastNames").add(row.lastNameEdit.getText().toString().trim());
    		}else{
                paramsMap.get("travellerLastNames").add("");
    		}
    		if(person.isFirstNameFlag()){
                paramsMap.get("travellerFirstNames").add(row.firstNameEdit.getText().toString().trim());
    		}else{
                paramsMap.get("travellerFirstNames").add("");
    		}
 		    // peopleTypes gets an entry only when the row's people-type section is visible, so its
 		    // list can hold fewer items than the others. A visible row whose displayed name
 		    // matches no option adds "".
 		    if (row.peopleTypeLayout.getVisibility() == View.VISIBLE){
 		    	String peopleType = row.peopleTypeView.getText().toString();
 		    	boolean isValue = false;
 		    	for(int j=0; j< person.getPeopType().size(); j++){
 		    		ClientPersonTypeVo vo = (ClientPersonTypeVo)person.getPeopType().get(j);
 		    		if(vo.name.equals(peopleType)){
 		    			paramsMap.get("peopleTypes").add(vo.value);
 		    			isValue=true;
 		    			break;
 		    		}
 		    	}
 		    	// Reached when no option name equals the displayed text, for example when the text
 		    	// is empty.
 		    	if(!isValue){
 		    		paramsMap.get("peopleTypes").add("");
 		    	}
 			}
    		if(row.genderLayout.getVisibility() == View.VISIBLE ){
                final String gender = row.genderView.getText().toString().trim();
                // A hidden gender section sends "". A visible one with text "男" or no text sends
                // "MAN", and any other text sends "FEMAN".
                paramsMap.get("travellerGenders").add((TextUtils.isEmpty(gender) || gender.equals("男")) ? "MAN" : "FEMAN");
    		}else{
        		paramsMap.get("travellerGenders").add("");
    		}
            if (row.birthdayLayout.getVisibility() == View.VISIBLE) {
                paramsMap.get("travellerBirths").add(row.birthdayView.getText().toString().trim());
            } else {
                paramsMap.get("travellerBirths").add("");
            }
    		
    		if(person.isMobileFlag()){
                // Besides trimming, every space is removed, so a mobile entered as "1 2 3" is sent
                // as "123".
                paramsMap.get("travellerMobiles").add(row.mobileEdit.getText().toString().trim().replaceAll(" ", ""));
    		}else{
                paramsMap.get("travellerMobiles").add("");
    		}
            
    		if(person.isEmailFlag()){
                paramsMap.get("travellerEmails").add(row.emailEdit.getText().toString().trim());
    		}else{
                paramsMap.get("travellerEmails").add("");
    		}
    		
    		// The card type picks the id-type code and which of the six card edits supplies the
    		// number. An unknown or empty type sends "" for both lists, so those two lists stay
    		// aligned.
    		String cardType = getCardType(row);
    		if(cardTypes[0].equals(cardType)){
                paramsMap.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.ID_CARD.getCode());
                paramsMap.get("travellerIdNos").add(row.idCardEdit.getText().toString().trim());
            }else if(cardTypes[1].equals(cardType)){
                paramsMap.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.HUZHAO.getCode());
                paramsMap.get("travellerIdNos").add(row.passportEdit.getText().toString().trim());
            }else if(cardTypes[2].equals(cardType)){
                paramsMap.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.GANGAO.getCode());
                paramsMap.get("travellerIdNos").add(row.passCardEdit.getText().toString().trim());
            }else if(cardTypes[3].equals(cardType)){
                paramsMap.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.TAIBAO.getCode());
                paramsMap.get("travellerIdNos").add(row.twPassEdit.getText().toString().trim());
            }else if(cardTypes[4].equals(cardType)){
                paramsMap.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.HUIXIANG.getCode());
                paramsMap.get("travellerIdNos").add(row.backHomeEdit.getText().toString().trim());
            }else if(cardTypes[5].equals(cardType)){
                paramsMap.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.TAIBAOZHENG.getCode());
                paramsMap.get("travellerIdNos").add(row.taiBaoEdit.getText().toString().trim());
            }else{
                paramsMap.get("travellerIdTypes").add("");
                paramsMap.get("travellerIdNos").add("");
            }
        }
        // Each list is written under its key. Iteration order follows the HashMap and does not
        // matter, because the keys are distinct.
        for(Entry<String,List<String>> entry: paramsMap.entrySet()){
        	requestParams.putList(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Runs validation first and returns at the first failure, leaving requestParams untouched.
     * After that it records the commit event, shows loading, writes the traveller lists and posts
     * the order.
     */
    final void submitOrder() {
    	// Without arguments nothing is sent, even if validation would pass.
    	if (args == null || !validateInput()) {
            return;
        }
        // Fires only the isSecondCommit branch of the tracking.
        trackContactPage(false,false, true);
        showLoading();
        buildTravellerParams();

        // The default endpoint is looked up through the router under "ticket/url". The visa, ship
        // and group-ship flows replace it with fixed URLs, and the group-ticket flow looks up the
        // group-buy endpoint.
        ApiRequest request = (ApiRequest) ArchmageRouter.lookup("ticket/url", "TICKET_ORDER_CREATE");
        if (TextUtils.equals("from_visa", from)) {
            request = Urls.UrlEnum.VISA_CREATE_ORDER;
         }else if (TextUtils.equals("from_ship", from)) {
             request = Urls.UrlEnum.SHIP_ORDER_COMMIT;
         }else if (TextUtils.equals("from_group_ship", from)) {
             request = Urls.UrlEnum.SPECIAL_SHIP_ORDER_COMMIT;
		}else if(!StringUtils.isEmpty(from) && from.equals("from_group_ticket")){
			  request = (ApiRequest) ArchmageRouter.lookup("ticket/url", "TICKET_GROUPBUY_ORDER_CREATE");
		}

        // The callback keeps a reference to this fragment to handle the create-order response.
        HttpClient.post(context, request, requestParams, new CreateOrderCallback(this));
    }

    /**
     * 获取证件类型
     */
    private String getCardType(ContactRow row) {
        // Resolves a row's card type code. The tag set by showCardType, applyCardType or the
        // default choice wins. Otherwise, if the card section is visible, the displayed card name
        // is matched to its cardTypes entry. Failing both it returns "".
        String cardType = "";
        // The tag holds a cardTypes string, so toString returns that code unchanged.
        if (row.cardNameView.getTag() != null){
            cardType = row.cardNameView.getTag().toString();
        }else{
            // Example of the fallback: with the section visible and the text equal to
            // cardNames[1], cardTypes[1] is returned. A hidden section always gives "".
            if(row.addPersonTypeLayout.getVisibility() == View.VISIBLE){
		    for(int j=0; j<cardNames.length;j++){

			    String cardname = cardNames[j];
			    if(cardname.equals(row.cardNameView.getText().toString())){
					return cardTypes[j];
				}
			}
            }
        }
        return cardType;
    }
	/**
	 * 保存已填写的游客信息，供下次使用
	 */
	public void saveContacts(){
		// Caches every row's current text in row order. fillFromSavedContact later reads entry i
		// back into row i, so the order matters.
		List<OrderContactModel> dataList = new ArrayList<OrderContactModel>();
		for(ContactRow row: rows){
			OrderContactModel  contact = new OrderContactModel();
			if(row.selectedPerson != null && !StringUtils.isEmpty(row.selectedPerson.getReceiverId())){
				contact.setReceiverId(row.selectedPerson.getReceiverId());
			}
			contact.setFirstName(row.firstNameEdit.getText().toString());
	       	contact.setLastName(row.lastNameEdit.getText().toString());
	       	contact.setFullName(row.fullNameEdit.getText().toString());
	       	contact.setPeopleType(row.peopleTypeView.getText().toString());
	       	contact.setMobile(row.mobileEdit.getText().toString());
	       	contact.setEmail(row.emailEdit.getText().toString());
	       	// The cached tag is the resolved code from getCardType, which may be "". Reload only
	       	// applies it when it equals one of cardTypes.
	       	contact.setCardTag(getCardType(row));
	       	contact.setIdCard(row.idCardEdit.getText().toString());
	       	contact.setPassportCard(row.passportEdit.getText().toString());
	       	contact.setPassCard(row.passCardEdit.getText().toString());
	       	contact.setTwPassCard(row.twPassEdit.getText().toString());
	       	contact.setHk_Resident_Card(row.backHomeEdit.getText().toString());
	       	contact.setTw_Resident_Card(row.taiBaoEdit.getText().toString());
	       	contact.setValidity(row.validityView.getText().toString());
	       	contact.setIssue(row.issueView.getText().toString());
	       	contact.setGender(row.genderView.getText().toString());
	       	contact.setBirth(row.birthdayView.getText().toString());
	       	dataList.add(contact);
		}
		ListCacheUtil.saveList(context, dataList);
	}

	/**
	 * 校验输入数据
	 * @return true:通过，false:不通过
	 */
	private boolean validateInput() {
		// Checks rows in order and returns false at the first problem, after a toast that names
		// the 1-based traveller position. For example, an empty mobile on the second row gives
		// "请输入第2位…的手机号码".
		int normalSize = rows.size();
		for (int i = 0; i < normalSize; ++i) {
			int displayIndex = i+1;
			ContactRow row = rows.get(i);
			// With no traveller data there is nothing to check against, so validation passes at
			// once.
			if (checkOrderData == null || checkOrderData.getTravellers() == null || checkOrderData.getTravellers().size() <= 0) {
				return true;
			}
        	ClientCheckPerson person = (ClientCheckPerson) checkOrderData.getTravellers().get(i);
        	if(person.isFullNameFlag()){
	            if (StringUtils.isEmpty(row.fullNameEdit.getText().toString())) {
	                ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel+ "姓名", 0);
	                return false;
	            }
        	}
        	if(person.isLastNameFlag()){
	            if (StringUtils.isEmpty(row.lastNameEdit.getText().toString())) {
	                ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel+ "姓(拼音)", 0);
	                return false;
	            }
        	}
        	if(person.isFirstNameFlag()){
	            if (StringUtils.isEmpty(row.firstNameEdit.getText().toString())) {
	                ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel+"名(拼音)" , 0);
	                return false;
	            }
        	}
        	if(person.isMobileFlag()){
	            if (StringUtils.isEmpty(row.mobileEdit.getText().toString())) {
	                ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel+ "的手机号码", 0);
	                return false;
	            }
	            // A mobile is checked first for presence and then for format. Email follows the
	            // same two steps.
	            if (!StringUtils.isMobile(row.mobileEdit.getText().toString())) {//校验手机号
	                ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel+  "正确的手机号码", 0);
	                return false;
	            }
        	}
        	if(person.isEmailFlag()){
        		if (StringUtils.isEmpty(row.emailEdit.getText().toString())) {
	                ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel+"的EMAIL", 0);
                	return false;
	            }
	            if (!StringUtils.isEmail(row.emailEdit.getText().toString())) {
	                ToastUtil.show(context, R.drawable.face_fail, "第" +displayIndex+"位"+travellerLabel+  "的邮箱格式有误", 0);
					return false;
	            }
        	}
            // Only the ID card number is checked for format as well as presence. The other five
            // card kinds only need a non-empty number, and an unknown type skips card checks.
            String cardType = getCardType(row);
			if(cardTypes[0].equals(cardType)){
            	 // 验证身份证号码
		        if (StringUtils.isEmpty(row.idCardEdit.getText().toString())) {
	                ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel+"的证件号码", 0);
		            return false;
		        }
		        // Format rules come from StringUtils.isIdCard.
		        if (!StringUtils.isIdCard(row.idCardEdit.getText().toString())) {
                    ToastUtil.show(context, R.drawable.face_fail, "第" +displayIndex+"位"+travellerLabel+ "的证件号码有误", 0);
		            return false;
		        }
            }else if(cardTypes[1].equals(cardType)){

		        // 验证护照是否为空
				if (StringUtils.isEmpty(row.passportEdit.getText().toString())) {
					ToastUtil.show(context, R.drawable.face_fail, "请输入第" + displayIndex + "位"+travellerLabel+"的证件号码", 0);
					return false;
            	}
            }else if(cardTypes[2].equals(cardType)){

		        // 验证通行证是否为空
				if (StringUtils.isEmpty(row.passCardEdit.getText().toString())) {
					ToastUtil.show(context, R.drawable.face_fail, "请输入第" + displayIndex + "位"+travellerLabel+"的证件号码", 0);
					return false;
            	}
            }else if(cardTypes[3].equals(cardType)){

		        if (StringUtils.isEmpty(row.twPassEdit.getText().toString())) {
            		ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel + "的证件号码", 0);
            		return false;
            	}
            }else if(cardTypes[4].equals(cardType)){
		        if (StringUtils.isEmpty(row.backHomeEdit.getText().toString())) {
            		ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel + "的证件号码", 0);
            		return false;
            	}
		    }else if(cardTypes[5].equals(cardType)){

		        if (StringUtils.isEmpty(row.taiBaoEdit.getText().toString())) {
            		ToastUtil.show(context, R.drawable.face_fail, "请输入第" +displayIndex+"位"+travellerLabel + "的证件号码", 0);
            		return false;
            	}
            }

            // Gender and birthday are required only while their sections are visible, which
            // depends on the card type chosen.
            if (row.genderLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(row.genderView.getText().toString())) {
                ToastUtil.show(context, R.drawable.face_fail, "请选择第" +displayIndex+"位"+travellerLabel+ "性别", 0);
                return false;
            }
            if (row.birthdayLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(row.birthdayView.getText().toString())) {
                ToastUtil.show(context, R.drawable.face_fail,  "请选择第" +displayIndex+"位"+travellerLabel+"的出生日期", 0);
                return false;
            }
		}
		return true;
	}

	/**
	 * Only logs the ShipState refresh flag that bindViews reset.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    LogUtil.log("orderContactFragment  is refresh:"+ShipState.refreshed);
	}
	
	/**
	 * Handles two results. Request code 4097 with a bundle brings a list of frequent contacts for
	 * all rows. Any other result is treated as a system address-book pick whose request code is
	 * the target row index.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick usually returns no data, and then nothing changes.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra("bundle");
        // The frequent-contact path needs both the bundle and code 4097. A 4097 result without a
        // bundle falls through to the address-book branch.
        if (bundle != null && requestCode == 4097) {
            PersonItem person;
            @SuppressWarnings("unchecked")
			List<PersonItem> personList = (List<PersonItem>) bundle.getSerializable("list");
 			// Every row is cleared before refilling, so rows the returned list does not reach end
 			// up empty.
 			for(ContactRow row: rows){
 				clearRow(row);
 			}
            if (personList != null) {
            	for(int i=0; i< personList.size(); i++){
                	LogUtil.log("view item list is:"+rows.size()+"   i is:"+i);
                	// Contacts beyond the row count are ignored. With 3 rows and 5 contacts only
                	// the first 3 are used.
                	if(i >= rows.size()){
                		return;
                	}
                	ContactRow row = rows.get(i);
                	person= personList.get(i);
                	if (row == null || person == null){
                		continue;
                	}
                	// Rows are cleared above, so this only matches rows already filled earlier in
                	// this loop. A duplicate contact is skipped and its row stays empty. A contact
                	// with an empty receiver id equals every cleared row's "" and is also skipped.
                	if(isReceiverSelected(person.getReceiverId())){
                		continue;
                	}else{
                		fillFromPerson(person, row, i);
                	}
                }
            }
        }else {
			//从联系人列表中获取通讯录。
			Uri result = data.getData();
			// The last path segment of the returned contact URI is the address-book contact id
			// used to look up name and phone.
			String contactpeopleId = result.getLastPathSegment();
			String name = DisplayUtils.getContactName(context, contactpeopleId);
			String mobile = DisplayUtils.getContactPhone(context, contactpeopleId);
			// The request code doubles as the row index. Example: code 2 fills the third row,
			// while codes outside 0..rows.size()-1 are ignored.
			if(requestCode < 0 || requestCode>= rows.size()){
				return;
			}
			ContactRow row = rows.get(requestCode);
			String existMobile = row.mobileEdit.getText().toString();
			// Picking a contact whose phone differs from a non-empty existing mobile clears the
			// whole row first. Otherwise only the name and mobile are overwritten.
			if(!StringUtils.isEmpty(existMobile) && !existMobile.equals(mobile)){
				clearRow(row);
			}
			row.fullNameEdit.setText(name);
			row.mobileEdit.setText(mobile);
        }
       
    }
	
	/**
	 * 是否已经填写过
	 */
	private boolean isReceiverSelected(String receiverId){
		// Linear scan over all rows comparing receiver ids. It uses equals on the argument, so
		// receiverId must not be null.
		if(rows != null){
			for(int i=0; i< rows.size(); i++){
                 if(receiverId.equals(rows.get(i).receiverId)){
                	 return true;
                 }
			}
		}
		return false;
	}

	/**
	 * 隐藏键盘
	 * @param view
	 */
	private void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 证件类型点击监听
	 * @param index 游客序号（从1开始）
	 * @param row 游客行对象
	 * @return View.OnClickListener
	 */
	private View.OnClickListener addPersonTypeListener(final ContactRow row, int index){
		// index is the 1-based traveller number (pid), unlike the 0-based index given to
		// eventClickListener.
		return new CardTypeClickListener(this,index,row);
	}

	private View.OnClickListener peopleTypeListener(final ContactRow row){
		return new PeopleTypeClickListener(this,row);
	}

	private View.OnClickListener genderClickListener(final ContactRow row){

		return new GenderClickListener(this,row);
	}

	private View.OnClickListener dateTextListener(final TextView destView) {

		// The same listener type serves both the validity and the birthday fields. The target
		// TextView decides which one is written.
		return new DateClickListener(this,destView);
	}

	/**
	 * 设置证件类型显示
	 */
	private void showCardType(ContactRow row,int cardtype){
		// Shows card kind cardtype (0..5) with birthday and gender visible. It hides all six card
		// sections, shows the chosen one filled with certNo, then stores the code in the tag. An
		// index outside 0..5 throws at the cardNames lookup before the switch runs.
		row.birthdayLayout.setVisibility(View.VISIBLE);
		row.genderLayout.setVisibility(View.VISIBLE);
		row.cardNameView.setText(cardNames[cardtype]);
		row.idCardLayout.setVisibility(View.GONE);
		row.passLayout.setVisibility(View.GONE);
		row.passportLayout.setVisibility(View.GONE);
		row.twPassLayout.setVisibility(View.GONE);
		row.backHomeLayout.setVisibility(View.GONE);
		row.taiBaoLayout.setVisibility(View.GONE);
		switch(cardtype){
			case 0:
				row.idCardLayout.setVisibility(View.VISIBLE);
				row.idCardEdit.setText(row.certNo);
				break;
			case 1:
				row.passportLayout.setVisibility(View.VISIBLE);
				row.passportEdit.setText(row.certNo);
				break;
			case 2:
				row.passLayout.setVisibility(View.VISIBLE);
				row.passCardEdit.setText(row.certNo);
				break;
			case 3:
				row.twPassLayout.setVisibility(View.VISIBLE);
				row.twPassEdit.setText(row.certNo);
				break;
			case 4:
				row.backHomeLayout.setVisibility(View.VISIBLE);
				row.backHomeEdit.setText(row.certNo);
				break;
			case 5:
				row.taiBaoLayout.setVisibility(View.VISIBLE);
				row.taiBaoEdit.setText(row.certNo);
				break;
			default:
				break;
		}
		// Set last. From now on getCardType reads this code from the tag instead of matching the
		// displayed name.
		row.cardNameView.setTag(cardTypes[cardtype]);
	}

	/**
	 * 更新联系人（从联系人列表、历史游客选择）
	 * @param person 联系人Model
	 * @param row 要更新的行view
	 * @param i 序号
     */
	private void fillFromPerson(PersonItem person, ContactRow row, int i){
		// Copies a contact into row i and picks the card section from the contact's certificate
		// type, if traveller i accepts it. A contact with no certificate type changes no
		// visibility.
		row.selectedPerson = person;
		row.fullNameEdit.setText(person.getReceiverName());
		row.firstNameEdit.setText(person.getFirstName());
		row.lastNameEdit.setText(person.getLastName());
		row.mobileEdit.setText(person.getMobileNumber());
		row.emailEdit.setText(person.getEmail());
		row.validityView.setText(person.getValidatity());
		row.issueView.setText(person.getIssued());
		row.receiverId = person.getReceiverId();
		row.certNo = person.getCertNo();
		String cardType = person.getCertType();
		if(!StringUtils.isEmpty(cardType)){
			// Traveller i's flags decide which card kinds are allowed, so i must be a valid index
			// into the travellers list.
			ClientCheckPerson clientCheckPerson = (ClientCheckPerson)checkOrderData.getTravellers().get(i);
			// ID cards, and the customer-service-advice type, use card kind 0 when traveller i
			// accepts ID cards. Birthday, gender, validity and issue are hidden after
			// showCardType, because showCardType made birthday and gender visible.
			if((PersonItem.PersonType.ID_CARD.name().equals(cardType) || PersonItem.PersonType.CUSTOMER_SERVICE_ADVICE.name().equals(cardType )) && clientCheckPerson.isIdFlag()){
				//身份证证件
				showCardType(row, 0);
				row.birthdayLayout.setVisibility(View.GONE);
				row.genderLayout.setVisibility(View.GONE);
				row.validityLayout.setVisibility(View.GONE);
				row.issueLayout.setVisibility(View.GONE);
			}else if(clientCheckPerson.isPassFlag() || clientCheckPerson.isPassportFlag() || clientCheckPerson.isTwPassFlag() || clientCheckPerson.isHkResidentFlag() || clientCheckPerson.isTwResidentFlag()){
				row.birthdayLayout.setVisibility(View.GONE);
				row.genderLayout.setVisibility(View.GONE);
				row.validityLayout.setVisibility(View.GONE);
				row.issueLayout.setVisibility(View.GONE);
				row.birthdayView.setText(person.getBirthday());
				row.genderView.setText(Constant.GENDER.getCnName(person.getReceiverGender()));

				// Each branch needs both the contact's certificate type and the traveller's
				// matching flag. Example: a passport contact for a traveller with isPassportFlag
				// true ends on card kind 1 with gender and birthday visible.
				if(PersonItem.PersonType.HUZHAO.name().equals(cardType) && clientCheckPerson.isPassportFlag()){
					//护照证件
					showCardType(row,1);
				}else if(PersonItem.PersonType.GANGAO.name().equals(cardType) && clientCheckPerson.isPassFlag()){
					//港澳通行证
					showCardType(row,2);
				}else if(PersonItem.PersonType.TAIBAO.name().equals(cardType) && clientCheckPerson.isTwPassFlag()){
					//台湾通行证
					showCardType(row,3);
				}else if(PersonItem.PersonType.HUIXIANG.name().equals(cardType) && clientCheckPerson.isHkResidentFlag()){
					//回乡证
					row.validityView.setText(person.getValidatity());
					row.issueView.setText(person.getIssued());
					showCardType(row,4);
				}else if(PersonItem.PersonType.TAIBAOZHENG.name().equals(cardType) && clientCheckPerson.isTwResidentFlag()){
					//台胞证
					row.validityView.setText(person.getValidatity());
					row.issueView.setText(person.getIssued());
					showCardType(row,5);
				}
			}else{
				// The traveller accepts none of the card kinds, so the optional sections are
				// hidden and no card is selected.
				row.birthdayLayout.setVisibility(View.GONE);
				row.genderLayout.setVisibility(View.GONE);
				row.validityLayout.setVisibility(View.GONE);
				row.issueLayout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 清空游客信息
	 * @param row 待清空的行view
     */
	private void clearRow(ContactRow row){
		  // Resets the contact link, every text field and the optional sections. The chosen card
		  // (tag, text and visible card section) and certNo are left as they are.
		  row.selectedPerson = null;
		  row.fullNameEdit.setText("");
	      row.lastNameEdit.setText("");
		  row.firstNameEdit.setText("");
	      row.mobileEdit.setText("");
	      row.emailEdit.setText("");
	      // Set to "" rather than null, so isReceiverSelected compares safely against cleared
	      // rows.
	      row.receiverId="";
	      row.idCardEdit.setText("");
		  row.passportEdit.setText("");
		  row.passCardEdit.setText("");
		  row.twPassEdit.setText("");
		  row.backHomeEdit.setText("");
		  row.taiBaoEdit.setText("");
		  row.validityView.setText("");
		  row.validityLayout.setVisibility(View.GONE);
		  row.issueView.setText("");
		  row.issueLayout.setVisibility(View.GONE);
		  row.birthdayView.setText("");
		  row.birthdayLayout.setVisibility(View.GONE);
		  row.genderView.setText("");
		  row.genderLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示单选对话框
	 */
	final void showSingleChoiceDialog(CharSequence title,CharSequence[] options, int checked, DialogInterface.OnClickListener handler){
		// The checked index is preselected in the single-choice list, and -1 preselects nothing.
		// The handler gets the clicked position.
		new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(options, checked,handler).create().show();
	}

	/**
	 * 添加输入监听
	 * @param mEditText EditText
	 */
	private void attachInputWatcher(EditText mEditText){
		// The watcher comes from DisplayUtils and is bound to the same EditText it watches. Only
		// the last-name and first-name edits get one.
		mEditText.addTextChangedListener(DisplayUtils.createTextWatcher(mEditText));
	}

	/**
	 * 添加游客所有信息控件(包含已选的已登录用户第一个游客信息)
	 */
	private void addTravellerRows() {
		// Builds one row per traveller in order: inflate, bind the views, set visibility from that
		// traveller's flags, prefill from the cache or choose a default card type, then attach
		// listeners. currentRow points at the row being built throughout, because
		// fillFromSavedContact and applyCardType write through it.
		if(travellerCount > 0){
			for (int i = 0; i < travellerCount; i++) {
				int pid = i+1;
				// Once the container has a child, the first row's spacer is hidden. It runs on
				// every later pass, but the first child stays the same.
				if (travellerContainer.getChildCount() > 0) {
					travellerContainer.getChildAt(0).findViewById(R.id.item_space).setVisibility(View.GONE);
				}
		        // Inflating with the container as root attaches the row and returns the container,
		        // so the new row is fetched as the last child below.
		        inflater.inflate(R.layout.order_contacts_item, travellerContainer);
		        View view = travellerContainer.getChildAt(travellerContainer.getChildCount() - 1);
		        currentRow = new ContactRow();
		        currentRow.fullNameEdit = (EditText) view.findViewById(R.id.edit_address_people);
				currentRow.fullNameEdit.setHint(travellerLabel+"姓名");
				currentRow.lastNameEdit = (EditText) view.findViewById(R.id.edit_last_name);
		        currentRow.firstNameEdit = (EditText) view.findViewById(R.id.edit_first_name);
		        currentRow.mobileEdit = (EditText) view.findViewById(R.id.edit_mobile);
				currentRow.mobileEdit.setHint(travellerLabel+"手机");
		        currentRow.emailEdit = (EditText) view.findViewById(R.id.edit_email);
				currentRow.emailEdit.setHint(travellerLabel+"邮箱");

				currentRow.addPersonTypeLayout = view.findViewById(R.id.rl_add_person_type);

			 	currentRow.peopleTypeView = (TextView) view.findViewById(R.id.edit_people);
				currentRow.peopleTypeView.setHint("请选择人群");
				currentRow.cardNameView = (TextView) view.findViewById(R.id.card_name);
				currentRow.idCardEdit = (EditText) view.findViewById(R.id.id_card_num);
				currentRow.idCardEdit.setHint(travellerLabel+"证件号码");
				currentRow.passportEdit = (EditText) view.findViewById(R.id.passport_num);
				currentRow.passportEdit.setHint(travellerLabel+"证件号码");
				currentRow.passCardEdit = (EditText) view.findViewById(R.id.pass_num);
				currentRow.passCardEdit.setHint(travellerLabel+"证件号码");
				currentRow.twPassEdit = (EditText) view.findViewById(R.id.tw_pass_num);
				currentRow.twPassEdit.setHint(travellerLabel+"证件号码");
				currentRow.backHomeEdit = (EditText)view.findViewById(R.id.edit_back_home);
				currentRow.backHomeEdit.setHint(travellerLabel+"证件号码");
				currentRow.taiBaoEdit = (EditText)view.findViewById(R.id.edit_taiBao);
				currentRow.taiBaoEdit.setHint(travellerLabel+"证件号码");
				currentRow.validityView = (TextView) view.findViewById(R.id.txt_validity);
				currentRow.validityView.setHint(travellerLabel+"证件有效期");
				currentRow.issueView = (TextView) view.findViewById(R.id.txt_issue);
				currentRow.issueView.setHint(travellerLabel+"证件签发地");
				currentRow.birthdayView = (TextView) view.findViewById(R.id.txt_birthday);
				currentRow.birthdayView.setHint(travellerLabel+"生日");
				currentRow.genderView = (TextView) view.findViewById(R.id.txt_gender);
				currentRow.genderView.setHint(travellerLabel+"性别");

                currentRow.fullNameLayout = view.findViewById(R.id.ll_full_name);

		        currentRow.firstNameLayout = view.findViewById(R.id.first_name_linear);
		        currentRow.lastNameLayout = view.findViewById(R.id.last_name_linear);
		        currentRow.mobileLayout = view.findViewById(R.id.mobile_linear);
				currentRow.peopleTypeLayout = view.findViewById(R.id.people_type_linear);
		        currentRow.emailLayout = view.findViewById(R.id.email_linear);
		        currentRow.idCardLayout = view.findViewById(R.id.id_card_linear);
		        currentRow.passportLayout = view.findViewById(R.id.passport_linear);
		        currentRow.passLayout = view.findViewById(R.id.pass_linear);
		        currentRow.twPassLayout = view.findViewById(R.id.tw_pass_linear);
		        currentRow.backHomeLayout = view.findViewById(R.id.ll_back_home);
		        currentRow.taiBaoLayout = view.findViewById(R.id.ll_taiBao);
		        currentRow.validityLayout = view.findViewById(R.id.ll_validity);
		        currentRow.issueLayout = view.findViewById(R.id.ll_issue);
		        currentRow.birthdayLayout = view.findViewById(R.id.rl_birthday);
		        currentRow.genderLayout = view.findViewById(R.id.ll_gender);
                currentRow.touristTypeView = (TextView) view.findViewById(R.id.tourist_type_tv);
                currentRow.touristRoomView = (TextView) view.findViewById(R.id.tourist_room_tv);
				currentRow.touristTypeLayout = view.findViewById(R.id.tourist_type_layout);
                currentRow.touristRoomLayout = view.findViewById(R.id.tourist_room_layout);

				attachInputWatcher(currentRow.lastNameEdit);
				attachInputWatcher(currentRow.firstNameEdit);
		        /**自动填充游客，系统自带的联系人 */
		        ImageView systemContact = (ImageView) view.findViewById(R.id.system_contact);
		        TextView editPeople = (TextView) view.findViewById(R.id.order_top_address_people);

		        // Traveller i supplies the flags for this row. travellerCount came from the same
		        // list, so the index is in range.
		        ClientCheckPerson clientCheckPerson = (ClientCheckPerson) checkOrderData.getTravellers().get(i);
				if(clientCheckPerson.isOccupType() && clientCheckPerson.getPeopType() !=null
						&& clientCheckPerson.getPeopType().size()>0){
					currentRow.peopleTypeLayout.setVisibility(View.VISIBLE);
				}else{
					currentRow.peopleTypeLayout.setVisibility(View.GONE);
				}
				currentRow.peopleTypeView.setTag(clientCheckPerson);
				// From the second traveller on, the people type defaults to the first option's
				// name. The first row starts without a default, and a cached value set just below
				// overwrites either case.
				if(i > 0 && clientCheckPerson.getPeopType()!=null && !clientCheckPerson.getPeopType().isEmpty()) {
					currentRow.peopleTypeView.setText(((ClientPersonTypeVo) (clientCheckPerson.getPeopType().get(0))).name);
				}
				// Runs before the flag-based visibility below. It returns true only when a cached
				// card type was accepted for this traveller.
				boolean isAutoFill = fillFromSavedContact(currentRow, i, clientCheckPerson);
				// Name, mobile and email sections follow the traveller's flags. Their hidden state
				// is what buildTravellerParams and validateInput rely on.
				currentRow.fullNameLayout.setVisibility(clientCheckPerson.isFullNameFlag() ? View.VISIBLE : View.GONE);

				currentRow.lastNameLayout.setVisibility(clientCheckPerson.isLastNameFlag() ? View.VISIBLE : View.GONE);
				currentRow.firstNameLayout.setVisibility(clientCheckPerson.isFirstNameFlag() ? View.VISIBLE : View.GONE);
				currentRow.mobileLayout.setVisibility(clientCheckPerson.isMobileFlag() ? View.VISIBLE : View.GONE);
				currentRow.emailLayout.setVisibility(clientCheckPerson.isEmailFlag() ? View.VISIBLE : View.GONE);
				/**船票 */
				if ("from_ship".equalsIgnoreCase(from)) {
					// Ship flow only: the traveller type and room sections are shown with the
					// traveller's travel type and branch name.
					currentRow.touristTypeLayout.setVisibility(from.equalsIgnoreCase("from_ship")?View.VISIBLE:View.GONE);
                    currentRow.touristRoomLayout.setVisibility(from.equalsIgnoreCase("from_ship")?View.VISIBLE:View.GONE);

					if (checkOrderData.getTravellers() != null && checkOrderData.getTravellers().get(i) != null) {
						currentRow.touristTypeView.setText(((ClientCheckPerson) checkOrderData.getTravellers().get(i)).getTravelType());
						currentRow.touristRoomView.setText(((ClientCheckPerson) checkOrderData.getTravellers().get(i)).getBranchName());
					}
				}
				// Validity and issue start hidden for every row, including rows prefilled from the
				// cache.
				currentRow.validityLayout.setVisibility(View.GONE);
				currentRow.issueLayout.setVisibility(View.GONE);
				// Without an accepted cached card, an outbound route whose traveller accepts
				// passports defaults to passport with gender and birthday shown. Otherwise the
				// first accepted card kind is chosen, in the order ID card, passport, then the
				// other four.
				if (!isAutoFill) {
					//未自动填充且需护照时默认选护照，并且显示性别、生日
                   	if (RouteTypes.isOutboundRoute(routeType) && clientCheckPerson.isPassportFlag()) {
						// The tag is set together with the text, so getCardType resolves the code
						// without matching names.
						currentRow.cardNameView.setText(cardNames[1]);
						currentRow.cardNameView.setTag(cardTypes[1]);
						currentRow.birthdayLayout.setVisibility(View.VISIBLE);
						currentRow.genderLayout.setVisibility(View.VISIBLE);
						currentRow.passportLayout.setVisibility(View.VISIBLE);
					} else {
						// The ID card default hides gender and birthday, so validateInput skips
						// those two checks for this row.
						if (clientCheckPerson.isIdFlag()) {
							currentRow.cardNameView.setText(cardNames[0]);
							currentRow.cardNameView.setTag(cardTypes[0]);
							currentRow.idCardLayout.setVisibility(View.VISIBLE);
							currentRow.genderLayout.setVisibility(View.GONE);
							currentRow.birthdayLayout.setVisibility(View.GONE);
						} else if (clientCheckPerson.isPassportFlag()) {
							currentRow.cardNameView.setText(cardNames[1]);
							currentRow.cardNameView.setTag(cardTypes[1]);
							currentRow.passportLayout.setVisibility(View.VISIBLE);
						} else if (clientCheckPerson.isPassFlag()) {
							currentRow.cardNameView.setText(cardNames[2]);
							currentRow.cardNameView.setTag(cardTypes[2]);
							currentRow.passLayout.setVisibility(View.VISIBLE);
						} else if (clientCheckPerson.isTwPassFlag()) {
							currentRow.cardNameView.setText(cardNames[3]);
							currentRow.cardNameView.setTag(cardTypes[3]);
							currentRow.twPassLayout.setVisibility(View.VISIBLE);
						} else if (clientCheckPerson.isHkResidentFlag()) {
							currentRow.cardNameView.setText(cardNames[4]);
							currentRow.cardNameView.setTag(cardTypes[4]);
							currentRow.backHomeLayout.setVisibility(View.VISIBLE);
						} else if (clientCheckPerson.isTwResidentFlag()) {
							currentRow.cardNameView.setText(cardNames[5]);
							currentRow.cardNameView.setTag(cardTypes[5]);
							currentRow.taiBaoLayout.setVisibility(View.VISIBLE);
						}else{
							// No card kind is allowed, so no tag is set and the card selector is
							// hidden below.
							currentRow.validityLayout.setVisibility(View.GONE);
							currentRow.issueLayout.setVisibility(View.GONE);
							currentRow.genderLayout.setVisibility(View.GONE);
							currentRow.birthdayLayout.setVisibility(View.GONE);
						}
					}
				}
				View lineCarddm = view.findViewById(R.id.rl_add_person_type);
				// The card type selector is visible only when some card type was set as the tag,
				// by cache or by default.
				lineCarddm.setVisibility(currentRow.cardNameView.getTag() == null ? View.GONE : View.VISIBLE);

		        // 不需要手机号时隐藏通讯录图标
		        if (!clientCheckPerson.isMobileFlag()) {
		            // Without a mobile requirement the address-book icon is hidden, and the name
		            // field's right margin is set to 0 so it spans the freed space.
		            systemContact.setVisibility(View.GONE);
		            LinearLayout name = (LinearLayout)currentRow.fullNameEdit.getParent();//名字输入框延伸到右侧
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name.getLayoutParams();
					params.rightMargin = 0;
					name.setLayoutParams(params);
		        }
				/*是否显示游客信息填写框*/
				if (!clientCheckPerson.isLastNameFlag() && !clientCheckPerson.isFirstNameFlag() && !clientCheckPerson.isMobileFlag()
						&& !clientCheckPerson.isEmailFlag() && !clientCheckPerson.isIdFlag() && !clientCheckPerson.isPassportFlag()
						&& !clientCheckPerson.isPassFlag()&& !clientCheckPerson.isTwPassFlag()&& !clientCheckPerson.isOccupType()) {
					// The line under the name is hidden only when the traveller needs none of the
					// fields listed in the condition.
					view.findViewById(R.id.full_name_line).setVisibility(View.GONE);
				}
		        // Rows are added in traveller order, which keeps rows index-aligned with the
		        // travellers list.
		        rows.add(currentRow);
		        // Row heading, label plus 1-based number, for example "乘客1".
		        editPeople.setText(travellerLabel+pid);
		        //填写游客信息时，点击通讯录图标，
		        systemContact.setOnClickListener(eventClickListener(EventIdsVo.MP062.name(), i));

				//证件类型点击事件
				View cardName = view.findViewById(R.id.rl_add_person_type);
				// Every listener receives this row, so a click edits the row it belongs to and not
				// whatever currentRow points at later.
				cardName.setOnClickListener(addPersonTypeListener(currentRow, pid));
                currentRow.peopleTypeView.setOnClickListener(peopleTypeListener(currentRow));
                currentRow.validityLayout.setOnClickListener(dateTextListener(currentRow.validityView));
                currentRow.issueLayout.setOnClickListener(issueClickListener());
                currentRow.birthdayLayout.setOnClickListener(dateTextListener(currentRow.birthdayView));
                currentRow.genderLayout.setOnClickListener(genderClickListener(currentRow));

			}
		}
	}

	/**
	 * index is the 0-based row position, and eventName is the tracking event name passed through
	 * to the listener.
	 */
	private View.OnClickListener eventClickListener(final String eventName, final int index) {

		return new SystemContactClickListener(this,eventName,index);
	}

	/**
	 * @return 签发地点击事件
	 */
	private View.OnClickListener issueClickListener() {

		// One listener type for every row's issue section. It holds only the fragment, not the
		// row.
		return new IssuePlaceClickListener(this);
	}

	/**
	 * 用上次保存的游客信息填充
	 * @return 返回是否自动填充成功
	 */
	private boolean fillFromSavedContact(ContactRow row, int i, ClientCheckPerson clientCheckPerson) {
		// The cache is loaded again for each row. Entry i fills row i only when the cache has more
		// than i entries, otherwise nothing changes and false is returned.
		boolean isAutoFill =false;
		List<OrderContactModel> contactList = ListCacheUtil.loadList(context, OrderContactModel.class);
		if(contactList != null && contactList.size() > 0 && contactList.size() > i) {
				OrderContactModel saveContact = contactList.get(i);
				// Only the receiver id is restored into a new PersonItem as selectedPerson.
				// row.receiverId stays unset, so isReceiverSelected does not see cached rows.
				if(!StringUtils.isEmpty(saveContact.getReceiverId() )){
					PersonItem perssionItem = new PersonItem();
					perssionItem.setReceiverId(saveContact.getReceiverId());
					row.selectedPerson = perssionItem;
				}
				row.fullNameEdit.setText(saveContact.getFullName());
				row.firstNameEdit.setText(saveContact.getFirstName());
				row.lastNameEdit.setText(saveContact.getLastName());
				row.peopleTypeView.setText(saveContact.getPeopleType());
				row.mobileEdit.setText(saveContact.getMobile());
				row.emailEdit.setText(saveContact.getEmail());
				row.idCardEdit.setText(saveContact.getIdCard());
				row.passportEdit.setText(saveContact.getPassportCard());
				row.passCardEdit.setText(saveContact.getPassCard());
				row.twPassEdit.setText(saveContact.getTwPassCard());
				row.backHomeEdit.setText(saveContact.getHk_Resident_Card());
				row.taiBaoEdit.setText(saveContact.getTw_Resident_Card());
				row.validityView.setText(saveContact.getValidity());
				row.issueView.setText(saveContact.getIssue());
				row.genderView.setText(saveContact.getGender());
				row.birthdayView.setText(saveContact.getBirth());
				 // 自动填充对应的证件类型
				if(!StringUtils.isEmpty(saveContact.getCardTag())) {
					// The cached tag must equal one of the six codes. applyCardType then decides
					// whether this traveller accepts that card type, and its answer becomes the
					// return value.
					for(String str : cardTypes) {
						if(str.equals(saveContact.getCardTag())) {
							return applyCardType(NeedOptionType
									.getOptionTypeByCardType(saveContact
											.getCardTag()), clientCheckPerson);
						}
					}
				}
		}
		return isAutoFill;
	}

	/**
	 * Applies a card type to currentRow, not to a row passed in, so currentRow must be the row
	 * being built. Returns false when the traveller's flags reject the type, and the caller then
	 * picks a default card.
	 */
	private boolean applyCardType(NeedOptionType option, ClientCheckPerson clientCheckPerson) {
		// True unless the final else runs. An accepted type sets text, tag and the matching card
		// section.
		boolean isAutoFill =true;
		if(option == NeedOptionType.ID_CARD && clientCheckPerson.isIdFlag()){
			//身份证证件
			currentRow.cardNameView.setText(cardNames[0]);
			currentRow.cardNameView.setTag(cardTypes[0]);
			currentRow.idCardLayout.setVisibility(View.VISIBLE);
			currentRow.genderLayout.setVisibility(View.GONE);
			currentRow.birthdayLayout.setVisibility(View.GONE);

		}else if(option == NeedOptionType.HUZHAO && clientCheckPerson.isPassportFlag()){
            //护照证件
			currentRow.cardNameView.setText(cardNames[1]);
			currentRow.cardNameView.setTag(cardTypes[1]);
			currentRow.passportLayout.setVisibility(View.VISIBLE);
		}else if(option == NeedOptionType.GANGAO && clientCheckPerson.isPassFlag()){
            //港澳通行证
			currentRow.cardNameView.setText(cardNames[2]);
			currentRow.cardNameView.setTag(cardTypes[2]);
			currentRow.passLayout.setVisibility(View.VISIBLE);
		}else if(option == NeedOptionType.TAIBAO && clientCheckPerson.isTwPassFlag()){
            //台湾通行证
			currentRow.cardNameView.setText(cardNames[3]);
			currentRow.cardNameView.setTag(cardTypes[3]);
			currentRow.twPassLayout.setVisibility(View.VISIBLE);
		}else if(option == NeedOptionType.HUIXIANG && clientCheckPerson.isHkResidentFlag()){
            //回乡证
			currentRow.cardNameView.setText(cardNames[4]);
			currentRow.cardNameView.setTag(cardTypes[4]);
			currentRow.backHomeLayout.setVisibility(View.VISIBLE);
		}else if(option == NeedOptionType.TAIBAOZHENG && clientCheckPerson.isTwResidentFlag()){
		    //台胞证
			currentRow.cardNameView.setText(cardNames[5]);
			currentRow.cardNameView.setTag(cardTypes[5]);
			currentRow.taiBaoLayout.setVisibility(View.VISIBLE);
		}else{
			// Example: a cached passport tag for a traveller with isPassportFlag false ends here,
			// and addTravellerRows then chooses the first card kind this traveller accepts.
			isAutoFill =false;
		}
		return isAutoFill;
	}

	/**
	 * 点击“签发地”后触发的事件
	 */
	final void issueClickListenerTrigger() {

		// Loading is shown before the city-tree request. The callback holds a reference to this
		// fragment for the response.
		showLoading();
		// GET with no parameters. The response is later parsed by loadCityData.
		HttpClient.get(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, null, new CityLoadCallback(this));
	}

	/**
	 * 加载城市 地址
	 * @param value 返回的数据数据
	 */
	private void loadCityData(String value) {
		// Turns the JSON city tree into a province array and a parallel array of city arrays, then
		// opens the area picker on currentRow's issue section. currentRow must point at the
		// intended row before this runs.
		ProvinceCityModel.CityItem [] provinces_arr  = null;
		// If parsing yields null, neither array is built and no picker is shown.
		ProvinceCityModel responseData  = JsonUtils.fromJson(value, ProvinceCityModel.class);
		ProvinceCityModel.CityItem[][] citys_arr = null;
		if(responseData != null && responseData.getData()!=null){
			List<ProvinceCityModel.CityItem> provinces = responseData.getData().getTree();
			if(provinces != null){
				// Both arrays have the province count. A null province leaves a null slot, and a
				// province without a city list leaves a null city array at its index.
				provinces_arr = new ProvinceCityModel.CityItem[provinces.size()];
				citys_arr = new ProvinceCityModel.CityItem[provinces.size()][];
				for(int i =0 ;i < provinces.size() ;i++){
					ProvinceCityModel.CityItem itemProvince = provinces.get(i);
					if(itemProvince != null){
						provinces_arr[i] = itemProvince;
						List<ProvinceCityModel.CityItem> citys = itemProvince.getList();
						if(citys != null){
							ProvinceCityModel.CityItem[] citys_arry = new ProvinceCityModel.CityItem[citys.size()];
							for(int j =0 ;j < citys.size() ;j++){
								citys_arry[j] = citys.get(j);
							}
							citys_arr[i] = citys_arry;
						}
					}
				}
			}
		}else {
			// When there is no data, the server message, if present, is shown as a toast, and no
			// picker is opened.
			if (responseData != null && !StringUtils.isEmpty(responseData.getMessage())) {
				ToastUtil.show(context, R.drawable.face_fail, responseData.getMessage(), 1);
			}
		}
		if(provinces_arr != null && citys_arr != null){
			// The picker is anchored to currentRow's issue section. Its selection listener holds
			// both this fragment and the picker itself.
			AgreementCheckClickListener areaListener = new AgreementCheckClickListener(context,currentRow.issueLayout,provinces_arr,citys_arr);
			areaListener.setOnSelectListener(new CitySelectedListener(this,areaListener));
			areaListener.show();
		}
	}
}
