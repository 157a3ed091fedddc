/*
 * Lets the user pick travellers for an overseas holiday order from their contacts, then checks the
 * picks against per-traveller requirements. The arguments set the limit, the already selected ids
 * and the requirement list. onCreateView builds the title bar and the adapter-backed list, then
 * loads contacts from the server when logged in, or from the cached JSON in HoildayPageDataCache
 * when logged out. Every load goes through applyPersons, which either replaces the adapter list or
 * appends only the people it lacks. Tapping add opens CommonTraverActivity and flags a reload for
 * onResume, and validateTravellers can be called from within the package to test the checked
 * people.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.DialogUtils;
import com.tellevio.android.activity.CommonTraverActivity;
import com.tellevio.android.cache.HoildayPageDataCache;
import com.tellevio.android.holiday.adapter.AbroadLocalPlayPeopleAdapter;
import com.tellevio.android.model.ContactModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.PersonItem.PersonType;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse.ClientCheckPerson;
import com.alsaria.base.http.ApiEndpoints.ApiEndpoint;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.login.util.LoginUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.util.MessageUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class HolidayAbroadLocalPlayPeopleFragment extends LvmmBaseFragment implements View.OnClickListener {

	/**
	 * Holds the person list shown in playPeoplesLayout; it is created in setupList, so it is null
	 * until onCreateView has run.
	 */
	public AbroadLocalPlayPeopleAdapter adapter;
	private LinearLayout playPeoplesLayout = null;
	/**
	 * Upper bound on selected travellers; Integer.MAX_VALUE stands for no limit and also turns off
	 * the 'not enough travellers' check in validateTravellers.
	 */
	private int maxCount = Integer.MAX_VALUE;
	/**
	 * Ids from the caller used to pre-check people. They are compared with receiver ids when
	 * logged in, and in the merge branch with mobile numbers when logged out.
	 */
	private List<String> selectedReceiverIds;
	private Bundle arguments;
	private TitleBar titleBar;

	private LoadingLayout1 loadingLayout;

	/**
	 * Per-traveller requirements; entry i is matched against the i-th checked person in check-time
	 * order.
	 */
	private List<ClientCheckPerson> clientChecks;

	/**
	 * Set when the add screen is opened and cleared only after a successful server load, so when
	 * logged out every later resume reapplies the cache.
	 */
	private boolean needReload = false;
	/**
	 * Stays true until applyPersons runs its merge branch once; only that first merge rebuilds
	 * check marks from selectedReceiverIds.
	 */
	private boolean firstLoad = true;

	public HolidayAbroadLocalPlayPeopleFragment() {
		// Touches AntilazyLoad when ClassVerifier's flag is set
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PageTracker.track(getActivity(),CmViews.MINECOMMONINFO,"出境游");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated root doubles as the loading container, so the list views are looked up
		// inside it.
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_nearby_play_people_layout, container, false);

		// Order matters: arguments must be read before the title bar uses maxCount and the adapter
		// receives clientChecks, and the adapter must exist before contacts are applied.
		readArguments();
		setupTitleBar();
		setupList();
		loadContacts(true);

		return loadingLayout;
	}


	private void readArguments() {
		arguments = getArguments();
		// A count of 0 or less, including a missing key, means unlimited.
		maxCount = arguments.getInt("count");
		if (maxCount <= 0) {
			maxCount = Integer.MAX_VALUE;
		}
		selectedReceiverIds = (List<String>) arguments.getSerializable("selectedList");
		clientChecks = (List<ClientCheckPerson>) arguments.getSerializable("clientChecks");
		travellerDelayFlag = arguments.getBoolean("travellerDelayFlag");
	}

	/**
	 * showLoading true is the first load: it uses the layout's own loading state and replaces the
	 * list. False shows a dialog and merges new people into the existing list.
	 */
	private void loadContacts(boolean showLoading) {
		PlayPeopleCallback callback = new PlayPeopleCallback(showLoading);

		RequestParams params = new RequestParams();
		params.put("receiversType", "CONTACT");

		if(LoginUtil.isLogin(getActivity())){
			//初次加载数据
			if (showLoading) {
				loadingLayout.loadData(ApiEndpoint.MINE_CONTACT, params, callback);
			} else {
				showLoadingDialog();
				HttpClient.request(getActivity(), ApiEndpoint.MINE_CONTACT, params, callback);
			}
		}else{
			// Logged-out users get the cached JSON parsed instead of a server call, and it always
			// takes the merge branch.
			applyContactJson(HoildayPageDataCache.personItems, false);
		}
	}
	/**
	 * Parses the contact JSON into ContactModel and passes its data list on; the flag only picks
	 * the branch in applyPersons.
	 */
	private void applyContactJson(String json, boolean showLoading) {

		ContactModel model = JsonUtil.fromJson(json, ContactModel.class);
		List<PersonItem> personItems = model.getData();
		applyPersons(personItems, showLoading);
	}

	private void applyPersons(List<PersonItem> listPersonItem, boolean showLoading) {
		// CUSTOMER_SERVICE_ADVICE 按身份证处理
		for(PersonItem personItem : CollectionUtils.emptyIfNull(listPersonItem))	{
			if("CUSTOMER_SERVICE_ADVICE".equals(personItem.getCertType()))
				personItem.setCertType(PersonType.ID_CARD.name());
		}

		if (showLoading) { //最初来到这个页面，将页面数据和服务器同步过来
			// Pre-checks each person whose receiver id is in selectedReceiverIds; the inner break
			// stops at the first match for each id.
			if (listPersonItem != null && selectedReceiverIds != null) {
				for (String id : selectedReceiverIds) {
					for (PersonItem item : listPersonItem) {
						if (item != null && !TextUtils.isEmpty(id) && id.equals(item.getReceiverId())) {
							item.isCheck = true;
							break;
						}
					}
				}
			}

			adapter.setPersonItems(listPersonItem);
		} else {
			dismissLoadingDialog();
			// On the first merge, check marks are rebuilt from scratch. Receiver ids are compared
			// when logged in and mobile numbers when logged out, with null values treated as empty
			// strings.
			if (firstLoad && CollectionUtils.isNotEmpty(listPersonItem)) {
				boolean check;
				for (PersonItem item : listPersonItem) { //来自联系人列表

					check = false;
					item.isCheck = false;

					if (CollectionUtils.isNotEmpty(selectedReceiverIds)) {
						int selectCount = selectedReceiverIds.size();

						for (int k = 0; k < selectCount; k++) {
							String id = selectedReceiverIds.get(k);//者是从Bundle带过来的
							if (LoginUtil.isLogin(getActivity())) { //已登录，获取id
								if (StringUtils.nullToEmpty(item.getReceiverId()).equals(id)) {
									check = true;
									break;
								}
							} else { //未登录，获取电话号码
								if (StringUtils.nullToEmpty(item.getMobileNumber()).equals(id)) {
									check = true;
									break;
								}
							}
						}
					}
					//只有当联系人列表的标识和选项卡带过来的标识相同时，才将联系人列表对应的联系人设置为勾选
					if (check) {
						item.isCheck = true;
					}
				}
			}
			firstLoad = false;
			// Merge step: a loaded person is added only if no adapter entry shares its key
			// (receiver id when logged in, mobile number otherwise). For example, if the adapter
			// holds A and B and the load returns A, B and C, only C is added, and A and B keep
			// their current check state.
			List<PersonItem> data = adapter.getPersonItems();
			for (PersonItem item : listPersonItem) {
				boolean same = true;
				for (int n = data.size() - 1; n >= 0; n--) {
					PersonItem tmpItem = data.get(n);
					LogUtil.debug("tmpItem is:"+tmpItem);
					if (LoginUtil.isLogin(getActivity())) {  //已登陆
						if (item.getReceiverId().equals(tmpItem.getReceiverId())) {
							same = false;
						}
					} else { //未登陆
						if (item.getMobileNumber().equals(tmpItem.getMobileNumber())) {
							same = false;
						}
					}
				}
				if (same) {
					// 列表中还没有的游玩人，加入列表
					adapter.addPersonItem(item);
				}
			}
		}
	}

	private void setupTitleBar() {

		titleBar = new TitleBar((LvmmBaseActivity) getActivity(), true);

		int count = (selectedReceiverIds != null) ? selectedReceiverIds.size() : 0;
		// Shows selected/limit; for example, 2 preselected ids and count 3 give 选择游玩人 2/3.
		titleBar.getTitleView().setText("选择游玩人 " + count + "/" + maxCount);
		titleBar.init();

		TextView confirmTextView = titleBar.getRightTextView();
		confirmTextView.setText(R.string.ok);
		confirmTextView.setOnClickListener(new ConfirmClickListener(this));
	}

	private void setupList() {
		loadingLayout.findViewById(R.id.add_play_people).setOnClickListener(this);
		playPeoplesLayout = (LinearLayout) loadingLayout.findViewById(R.id.play_peoples);
		adapter = new AbroadLocalPlayPeopleAdapter(getActivity(), playPeoplesLayout,clientChecks, this);
		adapter.setMaxCount(maxCount);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads after returning from the add screen. The logged-in path shows a dialog and
		// merges.
		if (needReload) {
			if (LoginUtil.isLogin(getActivity())) {
				loadContacts(false);
			}else {
				String json = HoildayPageDataCache.personItems;
				applyContactJson(json, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			// Opens the traveller editor in add mode with logged-out entry allowed, and marks the
			// list for reload on return.
			case R.id.add_play_people:
				Intent intent = new Intent(getActivity(), CommonTraverActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("allowUnLogin", true);
				bundle.putBoolean("isEdit", false);
				bundle.putString("from","HOLIDAY_ABROAD");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				needReload = true;
				break;
		}
        NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Rebuilt by each validateTravellers call with the checked people sorted by check time; it is
	 * package-visible.
	 */
	List<PersonItem> checkedPersons;
	private boolean travellerDelayFlag;

	/**
	 * Returns true only when no person is still open for editing, enough people are checked
	 * (unless travellerDelayFlag is set or there is no limit), and each of the first
	 * min(requirements, checked) people meets its matching requirement. Any failure shows a
	 * message and returns false.
	 */
	final boolean validateTravellers() {
		boolean result = false;

		List<PersonItem> personItems = adapter.getPersonItems();
		//验证游玩人信息是否保存本地
		checkedPersons = new ArrayList<>();
		// An edit form that is still visible stops validation before any other check.
		for (PersonItem personItem : personItems) {
			if (personItem.isCurrentVisible()) {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请先保存游玩人信息", 1);
				return result;
			}

			if (personItem.isCheck) {
				checkedPersons.add(personItem);
			}
		}
		// 按checkTime的首次选中时间进行排序
		int count = checkedPersons.size();
		// Exchange sort by checkTime ascending, so the first-checked person pairs with the first
		// requirement. For example, times 30,10,20 become 10,30,20 at i=0 and 10,20,30 at i=1.
		for (int i = 0; i < count; i++) {
			for (int j = i; j < count; j++) {
				PersonItem itemi = checkedPersons.get(i);
				PersonItem itemj = checkedPersons.get(j);

				if (itemi.checkTime > itemj.checkTime) {
					checkedPersons.set(i, itemj);
					checkedPersons.set(j, itemi);
				}
			}
		}

		//验证游玩人信息
		if (!travellerDelayFlag && maxCount != Integer.MAX_VALUE && checkedPersons.size() < maxCount) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择足够的游玩人", 1);
		} else {
			if (clientChecks != null && clientChecks.size() > 0) {
				String suffix = null;
				for (int i = 0; i < clientChecks.size(); i++) {
					ClientCheckPerson clientCheckPerson = clientChecks.get(i);

					// Requirements beyond the number of checked people are not checked.
					if (i < 0 || i > checkedPersons.size() - 1) {
						break;
					}
					PersonItem personItem = checkedPersons.get(i);
					// Number used in the name error. Logged in, it counts up from 1; logged out,
					// it counts down. With 3 requirements, i=0 gives 1 or 3.
					int value = LoginUtil.isLogin(getActivity()) ? i + 1 : clientChecks.size() - i;
					suffix = "" + value;

					String name = personItem.getReceiverName();
					if (clientCheckPerson.isFullNameFlag() && TextUtils.isEmpty(name)) {
						ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + suffix + "需要填写姓名！", 1);
						return result;
					}
					if (clientCheckPerson.isMobileFlag()) {
						if (TextUtils.isEmpty(personItem.getMobileNumber())) {
							ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写手机号！", 1);
							return result;
						} else {
							if (!StringUtils.isMobileNumber(personItem.getMobileNumber())) {
								ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写正确的手机号！",
										1);
								return result;
							}
						}
					}
					if (clientCheckPerson.isEmailFlag()) {
						if (StringUtils.isEmpty(personItem.getEmail())) {
							MessageUtil.showMessage(getActivity(), "游玩人" + name + "需要填写邮箱地址");
							return result;
						} else if (!StringUtils.isEmail(personItem.getEmail())) {
							MessageUtil.showMessage(getActivity(), "游玩人" + name + "的邮箱格式有误");
							return result;
						}
					}

					String perCertType = personItem.getCertType();
					String perCertNum = personItem.getCertNo();
					// An empty type list means no cert requirement, so the cert checks are skipped
					// for this person.
					List<String> certTypes = buildCertTypes(clientCheckPerson);
					if (certTypes != null && certTypes.size() > 0) {
						// The checks run in this order: unsupported type, missing number, bad ID
						// card number. For types other than ID card, pinyin last and first name
						// (when required), birthday and gender must also be present.
						if ("CUSTOMER_SERVICE_ADVICE".equals(perCertType)) {
							showCertError(clientCheckPerson, name, "游玩人");
							return result;
						} else if (!certTypes.contains(perCertType)) {
							showCertError(clientCheckPerson, name, "游玩人");
							return result;
						} else if (certTypes.contains(perCertType) && StringUtils.isEmpty(perCertNum)) {
							ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "的证件号码不能为空", 1);
							return result;
						} else if (PersonType.ID_CARD.name().equals(perCertType) && !StringUtils.isIdCardNumber(perCertNum)) {
							ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "的身份证号码有误", 1);
							return result;
						} else if (!PersonType.ID_CARD.name().equals(personItem.getCertType())) {
							if (clientCheckPerson.isLastNameFlag() && StringUtils.isEmpty(personItem.getLastName())) {
								MessageUtil.showMessage(getActivity(), "游玩人" + name + "需要填写姓(拼音)");
								return result;
							} else if (clientCheckPerson.isFirstNameFlag() && StringUtils.isEmpty(personItem.getFirstName())) {
								MessageUtil.showMessage(getActivity(), "游玩人" + name + "需要填写名(拼音)");
								return result;
							} else if (StringUtils.isEmpty(personItem.getBirthday())) {
								ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写出生日期", 1);
								return result;
							} else if (StringUtils.isEmpty(personItem.getReceiverGender())) {
								ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写性别", 1);
								return result;
							}
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Maps each set flag to a PersonType name in a fixed order. It returns null for a null flag
	 * and an empty list when no flag is set.
	 */
	private List<String> buildCertTypes(ClientCheckPerson flag) {
		if (flag == null) {
			return null;
		}
		List<String> supportCerts = new ArrayList<String>();

		if (flag.isIdFlag()) {
			supportCerts.add(PersonType.ID_CARD.name());
		}
		if (flag.isHkResidentFlag()) {
			supportCerts.add(PersonType.HUIXIANG.name());
		}
		if (flag.isPassFlag()) {
			supportCerts.add(PersonType.GANGAO.name());
		}
		if (flag.isPassportFlag()) {
			supportCerts.add(PersonType.HUZHAO.name());
		}
		if (flag.isTwPassFlag()) {
			supportCerts.add(PersonType.TAIBAO.name());
		}
		if (flag.isTwResidentFlag()) {
			supportCerts.add(PersonType.TAIBAOZHENG.name());
		}

		return supportCerts;
	}

	/***
	 * 证件类型错误弹窗
	 */
	private void showCertError(ClientCheckPerson clientCheckPerson,String personName, String prefixText) {
		// Lists the accepted types joined by 、 and drops the trailing separator; for example, the
		// id and passport flags give ...可选择证件类型：身份证、护照.
		if (clientCheckPerson != null) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append(prefixText + personName + "证件错误 可选择证件类型：");

			if (clientCheckPerson.isIdFlag()) {
				errMsg.append("身份证、");
			}
			if (clientCheckPerson.isHkResidentFlag()) {
				errMsg.append("回乡证、");
			}
			if (clientCheckPerson.isPassFlag()) {
				errMsg.append("港澳通行证、");
			}
			if (clientCheckPerson.isPassportFlag()) {
				errMsg.append("护照、");
			}
			if (clientCheckPerson.isTwPassFlag()) {
				errMsg.append("台湾通行证、");
			}
			if (clientCheckPerson.isTwResidentFlag()) {
				errMsg.append("台胞证、");
			}

			String errorMsg = errMsg.toString();
			if (errorMsg.endsWith("、")) {
				errorMsg = errorMsg.substring(0, errorMsg.length() - 1);
			}

			DialogUtils.showConfirmDialog(getActivity(), "提示", errorMsg, "确定",
					new CertErrorDialogListener(this));
		}
	}

	/**
	 * Public so the selected count in the title can be updated from outside; the limit part always
	 * shows maxCount.
	 */
	public void refreshCount(int length) {
		titleBar.getTitleView().setText("选择游玩人 " + length + "/" + maxCount);
	}

	/**
	 * 游玩人列表加载回调,请求服务器联系人的json内容
	 */
	private class PlayPeopleCallback extends HttpCallback {

		/**
		 * Picks the branch in applyPersons and decides whether a dialog must be dismissed.
		 */
		private boolean showLoading = true;

		private PlayPeopleCallback(boolean showLoading) {
			this.showLoading = showLoading;
		}

		@Override
		public void onSuccess(String content) {
			applyContactJson(content, showLoading);
			// Only success clears the reload flag, so a failed reload is tried again on the next
			// resume.
			needReload = false;
		}

		@Override
		public void onFailure(int code, Throwable error) {
			// In loadContacts, only the false path shows a dialog, so only that path dismisses
			// one.
			if (!showLoading) {
				dismissLoadingDialog();
			}
		}

	}

}
