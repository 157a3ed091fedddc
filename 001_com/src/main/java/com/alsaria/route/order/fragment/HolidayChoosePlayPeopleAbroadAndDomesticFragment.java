/*
 * Lets the user choose or enter the travellers for a holiday route order, then creates the order
 * and opens payment. onCreateView reads the previous page's arguments and asks the server for the
 * user's saved contacts. Only when that succeeds does it build the traveller UI: a selector over
 * saved contacts if any exist, otherwise a free-entry editor, plus a local-tour picker when
 * related local products exist. On submit, the active helpers validate their input and write it
 * into the shared requestParams. The order is then posted either directly or after a seat-lock
 * dialog returns a token. Activity results and contact-permission results go to whichever helper
 * matches hasContacts.
 */
package com.alsaria.route.order.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.ClientOrderBaseVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.business.localtour.LocalTourPassengerPicker;
import com.alsaria.route.order.business.localtour.PlayPeopleEditor;
import com.alsaria.route.order.business.localtour.PlayPeopleSelector;
import com.alsaria.route.order.dialog.HolidayFlightTicketConfirmDialog;
import com.alsaria.route.order.view.ExpenseStatementPopup;
import com.alsaria.route.order.view.HolidayFrontLockWaitDialog;
import com.tellevio.android.model.OrderContactModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 出入境、国内游选择出游人Fragment
 *
 */
public class HolidayChoosePlayPeopleAbroadAndDomesticFragment extends LvmmBaseFragment implements EasyPermissions.PermissionCallbacks {

	/**
	 * 游玩人选择与联系人选择
	 */
	private LoadingLayout1 loadingLayout;
	/**
	 * Inflated layout root; every findViewById goes through it, so initViews must run after
	 * inflation.
	 */
	private View rootView;
	private LinearLayout playPeopleContainer; // 游玩人列表
	private LinearLayout localTourContainer; // 当地参团游玩人列表
	/**
	 * 产品信息
	 */
	private TextView priceView;
	/**
	 * Clickable label that toggles the price breakdown popup; it also anchors the popup, and its
	 * right-hand arrow drawable is swapped on each toggle.
	 */
	private TextView detailView;
	private TextView dateView;

	/**
	 * 游玩人列表数据
	 */
	private List<PersonItem> contactList;
	/**
	 * Travellers required by the check-order response; passed to both traveller helpers, and their
	 * count goes to the local-tour picker.
	 */
	private List<ClientCheckPerson> travellers;
	/**
	 * Pruned in place by removeInvalidPlayPeople before any helper sees it, so it keeps only
	 * people whose receiverId matches a saved contact.
	 */
	private List<PersonItem> playPeopleList; //上一页传递过来的游玩人列表
	/**
	 * Forwarded unchanged to the seat-lock dialog under the same "TAGLIST" key.
	 */
	private List<HolidayFlightModel> flightTagList;
	/**
	 * The price popup opens only when this list is non-empty.
	 */
	private List<ClientRoutePriceDetailGroupVo> priceDetailGroups;
	/**
	 * A non-empty list is the only case in which the local-tour section and localTourHelper are
	 * created.
	 */
	private List<RopTicketCheckOrderResponse.RelationLocalProductVo> relationLocalList;
	private String travellerPrompt;

	/**
	 * Created only when contacts loaded and were non-empty; otherwise it stays null.
	 */
	private PlayPeopleSelector contactHelper;
	/**
	 * Created only when the contact load succeeded with no contacts; otherwise it stays null.
	 */
	private PlayPeopleEditor guestHelper;
	/**
	 * Non-null only when relationLocalList is non-empty; validation and parameter collection skip
	 * it when null.
	 */
	private LocalTourPassengerPicker localTourHelper;
	/**
	 * Chooses which helper is built, validated, asked for parameters and given activity results;
	 * it stays false until the contact request succeeds.
	 */
	private boolean hasContacts; // 是否有常用游玩人
	/**
	 * The seat-lock path is taken only when this and lockSeatAdvance are true and specialSell is
	 * false.
	 */
	private boolean apiFlightFlag;
	private boolean lockSeatAdvance;
	/**
	 * Source of travellers, relationLocalList, travellerPrompt and needFillTraveller; it is
	 * dereferenced unconditionally in initArguments.
	 */
	private RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;

	/**
	 * 产品
	 */
	private String productId;
	private String productName;
	private String price;
	private String date;
	private Bundle arguments;// 上一页传递过来的所有信息
	/**
	 * Shared mutable order parameters: helpers append traveller data, the lock dialog receives it,
	 * and lock tokens are added just before posting.
	 */
	private HttpRequestParams requestParams;// 创建订单的参数
	private String fromPage;// A点
	/**
	 * Drives the analytics branches, the inbound confirmation dialog and the line type reported in
	 * goToPayment.
	 */
	private String routeType;// 类型
	/**
	 * Becomes the session id after an order is created for a user who was not logged in.
	 */
	private String unLoginSessionId;

	/**
	 * Selects the special-sell create URL and bypasses both the seat-lock path and the inbound
	 * confirmation dialog.
	 */
	public boolean specialSell;

	/** 自动打包交通 */
	public boolean autoPackTransport;
	/** 自动打包交通控价价格条形式 */
	public boolean lineStructure;


	/**
	 * Created lazily on the first click and reused afterwards, so later clicks only show or
	 * dismiss it.
	 */
	private ExpenseStatementPopup priceDetailPopup;
	/**
	 * When false, detailView is hidden and no click handler is attached.
	 */
	private boolean showPriceDetail;
	/**
	 * 商品控价id
	 */
	public String shoppingUuid;
	/**
	 * 业务品类
	 */
	public int bizCategoryId;
	/**
	 * 业务子品类
	 */
	public int subCategoryId;
	/** The order check asked for the travellers' details (needTravellerFlag). */
	public boolean needFillTraveller;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Order matters: initViews must precede loadContacts (which needs loadingLayout) and
	 * bindPriceDetailClick (which needs detailView), and initArguments must precede
	 * bindPriceDetailClick because it sets showPriceDetail.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.holiday_abroad_choose_play_people_fragment, container, false);
		initActionBar();
		initArguments();
		initViews();
		// The request is asynchronous, so no traveller helper exists until its success callback
		// runs.
		loadContacts();
		bindPriceDetailClick();
		return rootView;
	}

    /**
     * Builds the action bar with an empty title; INVISIBLE keeps the first menu's layout space
     * while hiding it.
     */
    private void initActionBar() {
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)getActivity(), true);
		actionBarView.showTitle().setText("");
		actionBarView.showIcon();
		actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
	}

	/**
	 * With no arguments it returns early and leaves every field at its default.
	 */
	private void initArguments() {
		arguments = getArguments();
		if (arguments == null) {
			return;
		}

		flightTagList = (List<HolidayFlightModel>) arguments.getSerializable("TAGLIST");
		apiFlightFlag = arguments.getBoolean("apiFlightFlag");// 是否有API订单，如果存在按照现在逻辑处理，否则走直接提交逻辑
		lockSeatAdvance = arguments.getBoolean("lockSeatAdvance");// 锁机票按钮后，判断是否需要提交预占位成功后才能创建订单

		fromPage = arguments.getString("from");
		routeType = arguments.getString("routeType");
		unLoginSessionId = arguments.getString("unLoginSessionId");

		// 需要上一页传递过来的选择选择游玩人列表的数据
		checkOrderData = (RopTicketCheckOrderResponse.RopTicketCheckOrderData) arguments.getSerializable("checkOrderEntity");
		// Callers must supply this; collectRequestParams and createOrder write into it without a
		// null check.
		requestParams = (HttpRequestParams) arguments.getParcelable("request_params");
		productId = arguments.getString("productId");
		price = arguments.getString("price");
		date = arguments.getString("date");
		priceDetailGroups = (List<ClientRoutePriceDetailGroupVo>) arguments.getSerializable("priceDetail");
		showPriceDetail = arguments.getBoolean("showPriceDetail");

		playPeopleList = (List<PersonItem>) arguments.getSerializable("playPeopleList");
		specialSell = arguments.getBoolean("isSpecialSell");
		autoPackTransport = arguments.getBoolean("autoPackTransport");
		lineStructure = arguments.getBoolean("lineStructure");
		shoppingUuid = arguments.getString("shoppingUuid");
		productName = arguments.getString("productName");
		// These reads assume the previous page put a non-null "checkOrderEntity" in the arguments.
		travellers = checkOrderData.getTravellers();
		relationLocalList = checkOrderData.getRelationLocalList();
		travellerPrompt = checkOrderData.getTravellerPrompt();
		needFillTraveller = checkOrderData.isNeedTravellerFlag();

		bizCategoryId = arguments.getInt("bizCategoryId");
		subCategoryId = arguments.getInt("subCategoryId");
	}

	private void initViews() {
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.root);


		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.sclvRoot);
		// The scroll view takes focus ahead of its children, so an input field inside does not
		// grab focus when the page is first laid out.
		scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);

		playPeopleContainer = (LinearLayout) rootView.findViewById(R.id.llChoosePlayPeople);
		localTourContainer = (LinearLayout) rootView.findViewById(R.id.llLocalTourChoosePlayPeople);

		priceView = (TextView) rootView.findViewById(R.id.tvPrice);
		detailView = (TextView) rootView.findViewById(R.id.tvDetail);
		dateView = (TextView) rootView.findViewById(R.id.tvDate);

		TextView submitView = (TextView) rootView.findViewById(R.id.tvSubmitOrder);
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Delegates to onSubmitClick; the following call records the click for Sensors
				// auto-tracking.
				HolidayChoosePlayPeopleAbroadAndDomesticFragment.this.onSubmitClick();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Fetches saved contacts of type CONTACT through loadingLayout and, on a parsable response,
	 * builds the traveller views.
	 */
	void loadContacts() {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("receiversType", "CONTACT");
		// The page id is sent only when the static value set on HolidayFillOrderFragment is
		// non-empty.
		if (StringUtils.isNotEmpty(HolidayFillOrderFragment.choosePlayPeoplePageId)) {
			params.addParam("req_page_id", HolidayFillOrderFragment.choosePlayPeoplePageId);
		}
		loadingLayout.fetchData(Urls.UrlEnum.MINE_CONTACT, params, new ApiCallback() {

			@Override
			public void onSuccess(String content) {

				ContactModel contactModel = JsonUtils.fromJson(content, ContactModel.class);
				// An unparsable response yields null, and then nothing is built.
				if (contactModel != null) {
					contactList = contactModel.getData();
					if (CollectionUtils.isNotEmpty(contactList)) {
						hasContacts = true;
					} else {
						hasContacts = false;
					}
					showPlayPeopleViews();
				}
			}

			// A failed request leaves hasContacts false and builds no helper.
			@Override
			public void onFailure(int statusCode, Throwable error) {

			}
		});
	}

	private void showPlayPeopleViews() {
		// Must run before the selector is built, so the selector receives only previous choices
		// that are still saved contacts.
		removeInvalidPlayPeople();
		if (hasContacts) {
			contactHelper = new PlayPeopleSelector(this, playPeopleContainer, travellers, contactList, playPeopleList, travellerPrompt, routeType);
			playPeopleContainer.addView(contactHelper.getRootView());
		} else {
			guestHelper = new PlayPeopleEditor(this, playPeopleContainer, travellers, travellerPrompt, routeType);
			playPeopleContainer.addView(guestHelper.getRootView());
		}
		if (relationLocalList != null && relationLocalList.size() > 0) {
			localTourHelper = new LocalTourPassengerPicker(this, localTourContainer, relationLocalList);
			localTourContainer.addView(localTourHelper.getRootView());
			// Gives the picker the previously chosen people and the traveller count, using 0 when
			// travellers is null.
			localTourHelper.bindPersons(playPeopleList, travellers != null ? travellers.size() : 0);
		}
		// String concatenation turns a null price or date into the text "null".
		priceView.setText("" + price);
		dateView.setText("" + date);
	}

	/**
	 * Example: previous receiverIds [A, B] with contacts [A, C] leave [A]; an empty or null
	 * contact list clears the list, and a null list is left as is.
	 */
	private void removeInvalidPlayPeople() {
		if (playPeopleList != null) {
			if (CollectionUtils.isNotEmpty(contactList)) {
				Iterator<PersonItem> iterator = playPeopleList.iterator();
				while (iterator.hasNext()) {
					PersonItem item = iterator.next();
					if (!isContactPerson(item)) {
						iterator.remove();
					}
				}
			} else {
				playPeopleList.clear();
			}
		}

	}

	/**
	 * 验证当前游玩人是不是联系人
	 */
	private boolean isContactPerson(PersonItem target) {
		// A null target returns false; otherwise it scans contacts linearly and compares
		// receiverIds with equals, so each non-null contact needs a non-null receiverId.
		if (target != null) {
			for (PersonItem contact : contactList) {
				if (contact != null) {
					if (contact.getReceiverId().equals(target.getReceiverId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are forwarded; code 0 goes only to the selector, 2 only to the
		// editor, 1 and 3 to the helper that hasContacts selects, and any other code is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (contactHelper != null) {
					contactHelper.onActivityResult(requestCode, resultCode, data);
				}
				break;
			case 1:
			case 3:
				if (hasContacts) {
					if (contactHelper != null) {
						contactHelper.onActivityResult(requestCode, resultCode, data);
					}
				} else {
					if (guestHelper != null) {
						guestHelper.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
			case 2:
				if (guestHelper != null) {
					guestHelper.onActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				break;
			}
		}
	}

	// 收集创建订单的请求参数
	private void collectRequestParams() {
		// The active helper writes the traveller data into the shared requestParams.
		if (hasContacts) {
			if (contactHelper != null) {
				contactHelper.fillRequestParams(requestParams);
			}
		} else {
			if (guestHelper != null) {
				guestHelper.fillTravellerParams(requestParams);
			}
		}

		// Local-tour goods and traveller ids are added only as non-empty lists, so the request
		// omits both keys when the picker is absent or nothing was chosen.
		List<String> localGoodIds = null;
		List<String> localTravellerIds = null;
		if (localTourHelper != null) {
			localGoodIds = localTourHelper.getGoodsIds();
			localTravellerIds = localTourHelper.getSelectedReceiverIds();
		}
		if (localGoodIds != null && localGoodIds.size() > 0) {
			requestParams.addListParam("localGoodIds", localGoodIds);
		}
		if (localTravellerIds != null && localTravellerIds.size() > 0) {
			requestParams.addListParam("localTravellerIds", localTravellerIds);
		}

		if (StringUtils.isNotEmpty(HolidayFillOrderFragment.choosePlayPeoplePageId)) {
			requestParams.addParam("req_page_id", HolidayFillOrderFragment.choosePlayPeoplePageId);
		}

	}

	/**
	 * 提交游玩人列表，并创建订单
	 */
	private void onSubmitClick() {
		// 选择的是常用游玩人
		if (hasContacts) {
			// Validation runs only on a helper that exists; a null helper does not block
			// submission.
			if (contactHelper != null && !contactHelper.validateChosen()) {
				return;
			}
		} else {
			if (guestHelper != null && !guestHelper.validatePersons()) {
				return;
			}
		}

		if (localTourHelper != null && !localTourHelper.validateSelection()) {
			return;
		}

		// Records a plain submit event (lockWait false); events exist only for inbound and
		// outbound route types.
		trackSubmitClick(false, true);

		// Parameters are collected before branching, so the lock dialog receives the fully
		// populated requestParams.
		collectRequestParams();

		if (apiFlightFlag && lockSeatAdvance && !specialSell) {// 锁机票

			HolidayFrontLockWaitDialog dialog = new HolidayFrontLockWaitDialog();
			Bundle bundle = new Bundle();
			bundle.putSerializable("TAGLIST", (Serializable) flightTagList);
			bundle.putParcelable("PARAM", requestParams);// 初始化请求参数
			dialog.setArguments(bundle);

			// Uses the view's context as an LvmmBaseActivity, so the fragment's view must be
			// attached at this point.
			dialog.show(((LvmmBaseActivity) getView().getContext()).getSupportFragmentManager(), "FRONTLOCK");

			dialog.setResultListener(new HolidayFrontLockWaitDialog.ResultListener() {

				@Override
				public void onLockResult(String orderId, String token, String info) {

					// A blank token means the lock failed: a dialog shows the returned info (or an
					// empty message), and its action finishes the host activity.
					if (StringUtils.isBlank(token)) {
						// 锁失败，关闭当前页面
						RouteDialogs.showDialog(HolidayChoosePlayPeopleAbroadAndDomesticFragment.this.getActivity(),
								"",
								!StringUtils.isNotEmpty(info) ? "" : info,
								"", new RouteDialogs.DialogAction() {

									@Override
									public void execute() {
										HolidayChoosePlayPeopleAbroadAndDomesticFragment.this.getActivity().finish();
									}
								});

					} else {// 锁成功后直接下单支付

						// On a successful lock the order is created with the lock order id and
						// token.
						createOrder(orderId, token);
					}
				}
			});
		} else {// 直接下单

			createOrderWithoutLock();
		}
	}

	/**
	 * 不需要提前订座或没有联运产品直接提交
	 */
	private void createOrderWithoutLock() {


		// Passing a null token means no lock parameters are added to the request.
		createOrder(null, null);
	}

	/**
	 * 创建订单
	 */

	private void createOrder(String lockSeatOrderId, String lockSeatToken) {
		// A progress dialog is shown here and dismissed on both success and failure.
		dialogShow(false);
		RouteUrls url = RouteUrls.HOLIDAY_ORDER_CREATE;
		if (specialSell) {
			url = RouteUrls.HOLIDAY_SPECIAL_SELL_CREATE_ORDER;
		}

		// Special sell wins over auto-pack: with both flags true the URL stays the special-sell
		// one because this check requires !specialSell.
		if (!specialSell && autoPackTransport) {
			url = RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_CREATE_ORDER;
		}
		// Lock fields are added only for a non-empty token, which happens only on the seat-lock
		// path.
		if (StringUtils.isNotEmpty(lockSeatToken)) {
			requestParams.addParam("lockSeatOrderId", lockSeatOrderId);
			requestParams.addParam("lockSeatToken", lockSeatToken);
		}
		ApiProvider.post(getActivity(), url, requestParams, new ApiCallback() {

			@Override
			public void onSuccess(String content) {
				dialogDismiss();
				// Relies on the base class's isStop flag to skip UI work once the host has
				// stopped.
				if (isStop) {// 如果Activity 已经销毁，不在更新UI
					return;
				}
				// A TypeToken keeps the generic CommonModel<ClientOrderBaseVo> type so Gson can
				// parse the nested data.
				Type type = new TypeToken<CommonModel<ClientOrderBaseVo>>() {
                }.getType();
				CommonModel<ClientOrderBaseVo> object = null;
                object = (CommonModel<ClientOrderBaseVo>) JsonUtils.fromJsonType(content, type);
				// Success requires code 1 and non-null data; after that the locally stored order
				// contacts table is cleared.
				if (object != null && object.getCode() == 1 && object.data != null) {
					DatabaseUtils.clearTable(getActivity(), OrderContactModel.class);

					final ClientOrderBaseVo orderVo = object.data;
					// Inbound, non-special-sell orders whose resourceAduitFlag is false get a
					// confirmation dialog, and only its confirm button continues to payment.
					if (HolidayUtils.isInboundLine(routeType) && !specialSell && !orderVo.resourceAduitFlag) {
						HolidayFlightTicketConfirmDialog.Builder builder = new HolidayFlightTicketConfirmDialog.Builder(getActivity());
						builder.setOnConfirmListener(new DialogInterface.OnClickListener() {

							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								goToPayment(orderVo);

								SensorsDataAutoTrackHelper.trackDialog(dialog, which);

							}
						});

						builder.setOrderId(orderVo.getOrderId());
						builder.setTips(orderVo.resourcedesc);
						HolidayFlightTicketConfirmDialog dialog = builder.build();
						// Touching outside does not close the dialog, so confirm is the only way
						// on to payment from it.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();// 显示资源审核提示

					} else {

						goToPayment(orderVo);
					}
					// Tracked as a success as soon as the order exists, whether or not the user
					// then confirms the dialog.
					trackOrderResult(orderVo.getOrderId(), null);
				} else if (object != null) {
					AppToast.showLong(getActivity(), object.getMessage());
					trackOrderResult(null, object.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				// The failure is tracked with the throwable's message, which makes the result a
				// failure only when that message is non-empty.
				error.printStackTrace();
				trackOrderResult(null, error.getMessage());
				dialogDismiss();
			}
		});
	}

	/**
	 * 支付
	 */
	public void goToPayment(ClientOrderBaseVo orderVo) {
		// 如果订单创建成功，则判断当前用户是否登录
		if (!UserManager.isLoggedIn(getActivity())) {
			// 保存用户登录信息
			UserManager.saveLoginData(getActivity(), orderVo.getUserRegisterResponse());
			// For a guest, the login data returned with the order is saved and the session id
			// switches to the one passed in from the previous page.
			UserManager.setSessionId(getActivity(), unLoginSessionId);
		}

		// 如果是落地页过来 上报化
		boolean is_losc = arguments.getBoolean("is_losc",false);
		// The flag defaults to false when the argument is absent.
		if(is_losc){
			LoscUploader.uploadLosc(getActivity(), orderVo.getOrderId());
		}

		// Maps routeType to a line type: around, inbound, outbound, or "SCENICTOUR" to "FREETOUR";
		// anything else stays empty.
		String lineType = "";
		// 判断类型
		if (HolidayUtils.isAroundLine(routeType)) {
			lineType = "AROUNDLINE";
		} else if (HolidayUtils.isInboundLine(routeType)) {
			lineType = "INBOUNDLINE";
		} else if (HolidayUtils.isOutboundLine(routeType)) {
			lineType = "OUTBOUNDLINE";
		} else if ("SCENICTOUR".equals(routeType)) {
			lineType = "FREETOUR";
		}

		// The order is reported only when both the matched product id and the order id are
		// non-empty.
		String productId2 = LoscManager.matchHomeTabProductId2(getContext(), productId, lineType);
		if (!TextUtils.isEmpty(productId2) && !TextUtils.isEmpty(orderVo.getOrderId())) {
			LoscManager.reportOrderLosc(getContext(), orderVo.getOrderId(), productId2);
		}

		// The payment page receives its values inside a nested Bundle stored under the "bundle"
		// extra.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("from", fromPage);
		bundle.putString("orderId", orderVo.getOrderId());
		bundle.putString("productId", productId);
		intent.putExtra("bundle", bundle);
		// 跳转到支付页面
		SchemaRouter.openSchemaWithIntent((getActivity() == null) ? ComponentManager2.getInstance().getTopActivity() : getActivity(),
				"orderpay/BookOrderPayVSTActivity",
				intent);

	}

	/**
	 * Binds the toggle only when showPriceDetail is true; otherwise the detail label is hidden.
	 */
	private void bindPriceDetailClick() {
		if (showPriceDetail) {
			detailView.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// With no price groups a click does nothing except tracking.
					if (priceDetailGroups != null && priceDetailGroups.size() > 0) {
						// Height is the screen height minus 48dp minus the visible frame's top;
						// with a navigation bar it subtracts 96dp instead. Example: 1920px screen
						// at density 3 with top 72 gives 1920−144−72=1704, or 1560 with a
						// navigation bar.
						int popHeight = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(getActivity(),
								48) - DisplayUtils.getVisibleDisplayFrame(getActivity()).top;
						if (DisplayUtils.hasNavigationBar()) {
							popHeight = DisplayUtils.getScreenHeight(getActivity()) -
									DisplayUtils.dpToPx(getActivity(), 96) - DisplayUtils.getVisibleDisplayFrame(getActivity()).top;
						}
						// First click creates and shows the popup; after that a click dismisses it
						// if showing, or shows it again with the height recomputed.
						if (priceDetailPopup == null) {
							priceDetailPopup = new ExpenseStatementPopup(getActivity(), priceDetailGroups, price);
							priceDetailPopup.setArrowView(detailView);
							detailView.setCompoundDrawablesWithIntrinsicBounds(null, null,
									getActivity().getResources().getDrawable(R.drawable.comm_bottom_down_arrow),
									null);// 把剪头向下
							priceDetailPopup.setHeight(popHeight);
							priceDetailPopup.showAsDropDown(detailView);
						} else if (priceDetailPopup.isShowing()) {
							priceDetailPopup.dismiss();
							detailView.setCompoundDrawablesWithIntrinsicBounds(null, null,
									getActivity().getResources().getDrawable(R.drawable.comm_top_arrow), null);// 把剪头向上
						} else {
							priceDetailPopup.setArrowView(detailView);
							priceDetailPopup.setHeight(popHeight);
							priceDetailPopup.showAsDropDown(detailView);
							detailView.setCompoundDrawablesWithIntrinsicBounds(null, null,
									getActivity().getResources().getDrawable(R.drawable.comm_bottom_down_arrow),
									null);// 把剪头向下
						}
						// Tracks the click and returns, so each click is tracked exactly once
						// across both paths.
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			if (detailView != null) {
				detailView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 提交埋点
	 */
	public void trackSubmitClick(boolean lockWait, boolean isSubmit) {
		// Only inbound and outbound route types log events, and lockWait takes precedence over
		// isSubmit.
		if (HolidayUtils.isInboundLine(routeType)) {
			if (lockWait) {

				Analytics.logEvent(getActivity(), "");
			} else if (isSubmit) {
				Analytics.logEvent(getActivity(), "");
			}
		} else if (HolidayUtils.isOutboundLine(routeType)) {

			if (lockWait) {
				Analytics.logEvent(getActivity(), "");
			} else if (isSubmit) {
				Analytics.logEvent(getActivity(), "");
			}
		}
	}

	/**
	 * Null until contacts load successfully and the list is non-empty.
	 */
	public PlayPeopleSelector getContactHelper() {
		return contactHelper;
	}

	/**
	 * Null unless relationLocalList was non-empty when the views were built.
	 */
	public LocalTourPassengerPicker getLocalTourHelper() {
		return localTourHelper;
	}

	public String getRouteType() {
		return routeType;
	}

	public String getFromPage() {
		return fromPage;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// 1215 is the request code used by requestContactPermission; a grant opens the contact
		// picker only when the editor exists.
		if (requestCode == 1215 && guestHelper != null) {
			guestHelper.pickContact();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial opens the app settings dialog; an ordinary denial does nothing
		// here.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			// This will display a dialog directing them to enable the
			// permission in app settings.
			new AppSettingsDialog.Builder(this).build().show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * If READ_CONTACTS is already granted the editor opens the picker at once; otherwise
	 * permission is requested with the rationale text and result code 1215.
	 */
	public void requestContactPermission() {
		if (EasyPermissions.hasPermissions(getActivity(), android.Manifest.permission.READ_CONTACTS)) {
			if (guestHelper != null) {
				guestHelper.pickContact();
			}
		} else {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(this, getActivity().getResources().getString(R.string.rationale_contacts),
					1215, android.Manifest.permission.READ_CONTACTS);
		}
	}

	/** 下单结果埋点 */
	private void trackOrderResult(String orderId, String errorMsg) {
		// Example: trackOrderResult(null, "x") sends is_submit_order_success false, failure_reason
		// "x" and no order_id; an empty or null message counts as success.
		HashMap<String, Object> properties = new HashMap<>();
		if(!StringUtils.isEmpty(orderId)){
			properties.put("order_id",orderId);
		}
		if(!StringUtils.isEmpty(errorMsg)){
			properties.put("is_submit_order_success",false);
		}else{
			properties.put("is_submit_order_success",true);
		}
		if(!StringUtils.isEmpty(errorMsg)){
			properties.put("failure_reason",errorMsg);
		}
		properties.put("product_id",productId);
		properties.put("product_name",productName);
		properties.put("product_first_category","");
		// The second category carries bizCategoryId as a string.
		properties.put("product_second_category",""+bizCategoryId);
		SensorsFacade.track("", properties);
		// Flushes right after tracking so the order result is sent immediately.
		SensorsManager.getInstance().flush2();
	}
}
