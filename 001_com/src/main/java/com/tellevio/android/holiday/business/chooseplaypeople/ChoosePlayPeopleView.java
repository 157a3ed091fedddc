/*
 * Builds and runs the traveller-picking block of a holiday order form. It inflates a layout that
 * holds a grid of saved travellers (allPersons) and a list of fixed slots (selectedPersons), one
 * slot for each rule in checkPersons. It turns the chosen travellers into request parameters and
 * into validation toasts or messages. selectedPersons is the shared state: a blank PersonItem
 * marks an empty slot. Grid taps, selector-screen results and updateSelection all write into it,
 * then refresh both adapters and push the list to the fragment's local tour view. A person's check
 * flag in allPersons mirrors whether that person sits in a slot.
 */
package com.tellevio.android.holiday.business.chooseplaypeople;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChoosePlayPeopleAbroadAndDomesticFragment;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.PersonItem.PersonType;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse.ClientCheckPerson;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.helper.RouteTypeChecker;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.view.AlsariaDialog;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.util.IdCardAgeUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 出游人控件
 */
public class ChoosePlayPeopleView implements IChoosePlayPeopleView {

	/**
	 * Shows allPersons as name cells plus one trailing action cell; held in a field so
	 * refreshGridAdapter can notify it after slot changes.
	 */
	PlayPeopleGridAdapter gridAdapter;
	/**
	 * Shows one row per slot in selectedPersons, blank or filled; null until initViews creates it,
	 * which is why refreshListAdapter checks for null.
	 */
	private PlayPeopleListAdapter listAdapter;

	// 选择的出游人
	List<PersonItem> selectedPersons = new ArrayList<PersonItem>();

	/**
	 * Request keys for per-traveller lists. The fill methods create one list per key, and every
	 * slot they visit adds exactly one entry to each list, so index i of every list describes the
	 * same traveller.
	 */
	private String[] travellerKeys = new String[] { "travellerNames", "travellerLastNames", "travellerFirstNames", "travellerGenders", "travellerBirths",
		"travellerMobiles", "travellerEmails", "travellerIdTypes", "travellerIdNos" };
	// 常用出游人信息
	List<PersonItem> allPersons;

	// 出游人控件数据
	private List<RopTicketCheckOrderResponse.ClientCheckPerson> checkPersons;

	// 出游人填写规则
	String promptText;

	// 是否允许填写
	private boolean chooseEnabled;

	/**
	 * Hint text for descView; shown only when not empty and while filling is postponed or
	 * disabled.
	 */
	private String descText;

	/**
	 * Passed to RouteTypeChecker.isAgeLimited to decide whether the ID-card age check applies;
	 * stays empty until the constructor sets it.
	 */
	private String productType = "";

	// view
	Context context;
	/**
	 * Inflated in bindFragment with attachToRoot false, so the caller must add getContentView() to
	 * a parent itself.
	 */
	private View contentView;

	// UI
	AlsariaDialog dialog;
	/**
	 * Tapping it goes to SwitchClickListener; initViews sets its label from
	 * fragment.needFillTraveller.
	 */
	TextView switchView;
	TextView descView;
	// 出游人名字展示
	private LinearLayout delayLayout;
	/**
	 * Grid of saved travellers fed by gridAdapter; tap handling goes to GridItemClickListener.
	 */
	WrapHeightGridView gridView;
	WrapHeightListView listView;

	/**
	 * Footer text taken from errorFormat; hidden together with divideView whenever that text is
	 * empty.
	 */
	TextView promptView;
	View divideView;

	// 依赖的承载Fragment
	HolidayChoosePlayPeopleAbroadAndDomesticFragment fragment;

	/**
	 * Stores the rules and traveller lists, then binds the fragment and builds the views. The
	 * order matters: initViews reads contentView and fragment.needFillTraveller, so bindFragment
	 * must run first. The fragment must be a HolidayChoosePlayPeopleAbroadAndDomesticFragment and
	 * non-null, or binding or view lookup fails.
	 */
	public ChoosePlayPeopleView(LvmmBaseFragment fragment, ViewGroup rootView, List<RopTicketCheckOrderResponse.ClientCheckPerson> checkPersons, List<PersonItem> allPersons,
			List<PersonItem> selectedPersons, String errorFormat, boolean chooseEnabled, String descText, String productType) {
		this.productType = productType;
		this.checkPersons = checkPersons;
		// Runs while selectedPersons is still the field's empty default list, so it fills one
		// blank per rule. A non-empty caller list given below replaces those blanks, and nothing
		// then checks that its size matches checkPersons.
		ensureSlots();

		// 以上页面传进来的出游人
		this.allPersons = allPersons;

		// 已选择的出游人
		if (selectedPersons != null && selectedPersons.size() > 0) {
			this.selectedPersons = selectedPersons;
		}

		// 错误提示
		this.promptText = errorFormat;

		// 是否允许填写出游人
		this.chooseEnabled = chooseEnabled;

		// 填写出游人的文案
		this.descText = descText;

		// view
		this.bindFragment(fragment, rootView);

		// controls
		initViews();
	}

	/**
	 * Returns the live slot list itself, so callers see every later change made by toggling,
	 * syncing or edit results.
	 */
	public List<PersonItem> getSelectedPersons() {
		return this.selectedPersons;
	}

	/**
	 * The cast throws ClassCastException for any other fragment type. On a null fragment, context
	 * and contentView stay unset.
	 */
	@Override
	public void bindFragment(LvmmBaseFragment fragment, ViewGroup rootView) {
		this.fragment = (HolidayChoosePlayPeopleAbroadAndDomesticFragment) fragment;
		if (this.fragment != null) {
			this.context = this.fragment.getActivity();
			this.contentView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_choose_play_people_view_module, rootView, false);
		}
	}

	/**
	 * Looks up all child views, then sets visibility from three inputs: whether descText and
	 * promptText are empty, chooseEnabled, and fragment.needFillTraveller. After that it marks
	 * preselected travellers in the grid and attaches both adapters.
	 */
	void initViews() {
		// get controls
		// 出游人名字展示
		delayLayout = (LinearLayout) contentView.findViewById(R.id.llTravellerDelay);
		// 暂不填写
		switchView = (TextView) contentView.findViewById(R.id.tvSwitch);

		descView = (TextView) contentView.findViewById(R.id.tvTravellerDesc);
		descView.setText(descText);
		// This first pass is overridden below for every chooseEnabled case; it only decides the
		// initial state.
		if (StringUtils.isEmpty(descText)) {
			descView.setVisibility(View.GONE);
		} else {
			descView.setVisibility(View.VISIBLE);
		}

		switchView.setOnClickListener(new SwitchClickListener(this));

		gridView = (WrapHeightGridView) contentView.findViewById(R.id.gvPlayPeople);
		listView = (WrapHeightListView) contentView.findViewById(R.id.lvPlayPeople);

		// 列表底部的文字提示
		promptView = (TextView) contentView.findViewById(R.id.tvTravellerPrompt);
		divideView = contentView.findViewById(R.id.divideView);

		// An empty rule text hides the footer and its divider; the needFillTraveller branch below
		// re-shows them only when the text exists.
		if (StringUtils.isEmpty(promptText)) {

			divideView.setVisibility(View.GONE);
			promptView.setVisibility(View.GONE);
		}

		promptView.setText(promptText);

		// 收否允许填写
		if (chooseEnabled) {
			// 需要填写出游人
			if (fragment.needFillTraveller) {
				// Filling is on: grid, slot list and footer are shown, descView is hidden, and the
				// switch offers to postpone filling.
				delayLayout.setVisibility(View.VISIBLE);
				descView.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(promptText)) {
					promptView.setVisibility(View.VISIBLE);
					divideView.setVisibility(View.VISIBLE);
				}

				switchView.setText("暂不填写");
			} else {
				// Filling postponed: grid, slots and footer are hidden, only the description and
				// the switch stay, and the switch offers to start filling.
				delayLayout.setVisibility(View.VISIBLE);
				if (StringUtils.isEmpty(descText)) {
					descView.setVisibility(View.GONE);
				} else {
					descView.setVisibility(View.VISIBLE);
				}
				gridView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				if (StringUtils.isNotEmpty(promptText)) {
					promptView.setVisibility(View.GONE);
					divideView.setVisibility(View.GONE);
				}

				switchView.setText("填写游玩人");
			}
		} else {
			// Choosing is disabled: the name block and description are hidden, while grid and list
			// keep their layout visibility.
			delayLayout.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
		}

		// select the chosen
		if (selectedPersons != null && selectedPersons.size() > 0 && allPersons != null && allPersons.size() > 0) {
			// Marks each preselected traveller as checked in allPersons by receiver id. A
			// preselected id missing from allPersons is replaced by a blank, freeing that slot.
			// Example: slots [A, B] with allPersons holding only A leaves A checked and slot 1
			// blank.
			int len2 = selectedPersons.size();

			for (int i = 0; i < len2; i++) {
				PersonItem chosenPerson = selectedPersons.get(i);

				// if choosen slot valid
				if (chosenPerson.isNotEmpty()) {
					int index = indexOfReceiver(chosenPerson.getReceiverId(), allPersons);
					// if valid index
					if (index != -1) {
						allPersons.get(index).setCheck(true);
					} else {
						selectedPersons.set(i, new PersonItem());
					}
				}
			}
		}

		// apply adapter
		// adapter for show all persons
		gridView.setAdapter(gridAdapter = new PlayPeopleGridAdapter());
		// adapter for list shows
		listView.setAdapter(listAdapter = new PlayPeopleListAdapter());

		// Grid taps are handled by GridItemClickListener, which receives this view so it can reach
		// the shared lists.
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	/**
	 * Adds the person to the first blank slot, or removes them if their receiver id is already in
	 * a slot. Either way it updates the person's check flag, refreshes both adapters and pushes
	 * the slots to the local tour view.
	 */
	private void togglePerson(PersonItem person) {
		if (person != null) {
			int personIndex = indexOfReceiver(person.getReceiverId(), selectedPersons);
			if (personIndex == -1) {
				int catchedIndex = 0;

				// find empty
				int len = selectedPersons.size();
				// Scans for the first slot holding a blank PersonItem; catchedIndex records where
				// the scan stopped. Example: slots [A, blank, B] stop at index 1, so the new
				// person goes there.
				boolean noEmptyYet = true;
				for (int i = 0; i < len; i++) {
					PersonItem slotPerson = selectedPersons.get(i);
					if (slotPerson != null) {
						noEmptyYet = (noEmptyYet && slotPerson.isNotEmpty());
						catchedIndex = i;
						// if found empty
						if (!noEmptyYet) {
							break;
						}
					} else {
						noEmptyYet = false;
					}
				}

				// noEmptyYet false means a free slot was found. The person is stored as the same
				// instance, so its check flag is shared with the grid's copy.
				if (!noEmptyYet) {
					selectedPersons.set(catchedIndex, person);
					person.setCheck(true);

					refreshGridAdapter();
					refreshListAdapter();
					if (fragment.getLocalTourView() != null) {
						fragment.getLocalTourView().updatePersons(selectedPersons);
					}
				} else {
					// Every slot is filled; the toast states the limit as the slot count.
					ToastUtil.show(context, "最多添加" + selectedPersons.size() + "个游玩人");
				}
			} else {
				// Removal writes a fresh blank instead of removing the entry, so the slot count
				// and the positions of other travellers do not change.
				selectedPersons.set(personIndex, new PersonItem());
				person.setCheck(false);

				refreshGridAdapter();
				refreshListAdapter();
				if (fragment.getLocalTourView() != null) {
					fragment.getLocalTourView().updatePersons(selectedPersons);
				}
			}
		}
	}

	/**
	 * Creates one blank slot per rule, but only when the slot list is empty. A list that already
	 * has entries is left as is, whatever its size.
	 */
	void ensureSlots() {
		if (checkPersons != null && checkPersons.size() > 0) {
			if (selectedPersons != null && selectedPersons.size() <= 0) {
				// array initiating
				int len = checkPersons.size();
				for (int i = 0; i < len; i++) {
					PersonItem person = new PersonItem();
					selectedPersons.add(person);
				}
			}
		}
	}

	/**
	 * Opens the selector screen with request code 0, which onActivityResult handles as the
	 * bulk-selection result. "sum" caps how many travellers can be picked at the slot count.
	 * "selectedList" carries the checked receiver ids, or null when there are no slots.
	 */
	final void openPersonSelector() {
		fragment.trackClick(true, false);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// 限制出游人数组
		b.putInt("sum", checkPersons.size());
		// 限制需要展示详细的用户证件信息
		b.putBoolean("getTraverInfo", true);
		// 传进对应的 出游人 参数，以便勾选
		b.putSerializable("selectedList", (Serializable) getCheckedPersonIds());
		b.putString("from", fragment.getFrom());
		b.putString("routeType", fragment.getRouteType());
		intent.putExtra("bundle", b);
		// 跳转到选择出游人界面
		ActivityRouter.startForResult(fragment.getActivity(), "mine/SelectMineCommonInfoActivity", intent, 0);
	}

	/**
	 * Always sends travellerIds, then walks checkPersons and selectedPersons in step, so
	 * selectedPersons needs at least as many entries as checkPersons. Blank slots are included, so
	 * each list gets one entry per rule. A field the rule does not ask for is sent as an empty
	 * string.
	 */
	@Override
	public void fillRequestParams(RequestParams params) {
		// travellerNames
		// travellerFirstNames
		// travellerLastNames
		// travellerGenders
		// travellerBirths
		// travellerMobiles
		// travellerEmails
		// travellerIdTypes
		// travellerIdNos

		params.put("travellerIds", getCheckedPersonIds());
		// 此处暂时将所有参数都添加空串传递给后台
		if (selectedPersons != null && selectedPersons.size() > 0) {
			HashMap<String, ArrayList<String>> keyParamLists = new HashMap<String, ArrayList<String>>();

			// keys
			for (String key : travellerKeys) {
				keyParamLists.put(key, new ArrayList<String>());
			}

			// person config items
			int personConfigIndex = 0;
			RopTicketCheckOrderResponse.ClientCheckPerson personConfig;
			String genderCode;
			String gender;
			PersonItem personItem;
			String personType;

			// for every person configuration
			for (Iterator<RopTicketCheckOrderResponse.ClientCheckPerson> it = checkPersons.iterator(); it.hasNext();) {
				// personConfigIndex and the iterator advance together, so rule i is always paired
				// with slot i.
				personItem = selectedPersons.get(personConfigIndex++);
				personConfig = it.next();
				// person type
				personType = personItem.getCertType();

				// name
				if (personConfig.isFullNameFlag()) {
					keyParamLists.get("travellerNames").add(personItem.getReceiverName());
				} else {
					keyParamLists.get("travellerNames").add("");
				}

				// lastname
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isLastNameFlag()) {
					keyParamLists.get("travellerLastNames").add(personItem.getLastName());
				} else {
					keyParamLists.get("travellerLastNames").add("");
				}

				// begin first name
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isFirstNameFlag()) {
					keyParamLists.get("travellerFirstNames").add(personItem.getFirstName());
				} else {
					keyParamLists.get("travellerFirstNames").add("");
				}

				// begin gender
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isGenderFlag()) {
					// A non-empty gender is mapped so that "M" becomes "MAN" and any other value
					// becomes "FEMAN". An empty gender is sent as an empty string.
					gender = personItem.getReceiverGender();

					if (StringUtils.isNotEmpty(gender)) {
						genderCode = ("M".equals(gender) ? "MAN" : "FEMAN");
						keyParamLists.get("travellerGenders").add(genderCode);
					} else {
						keyParamLists.get("travellerGenders").add("");
					}
				} else {
					keyParamLists.get("travellerGenders").add("");
				}

				// begin birthdays
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isBirthFlag()) {
					keyParamLists.get("travellerBirths").add(StringUtils.nullToEmpty(personItem.getBirthday()));
				} else {
					keyParamLists.get("travellerBirths").add(StringUtils.nullToEmpty(personItem.getBirthday()));
				}

				if (personConfig.isMobileFlag()) {
					keyParamLists.get("travellerMobiles").add(personItem.getMobileNumber());
				} else {
					keyParamLists.get("travellerMobiles").add("");
				}

				if (personConfig.isEmailFlag()) {
					keyParamLists.get("travellerEmails").add(personItem.getEmail());
				} else {
					keyParamLists.get("travellerEmails").add("");
				}

				// id types && id numbers
				if (personConfig.isIdFlag() || personConfig.isHkResidentFlag() || personConfig.isPassFlag() || personConfig.isPassportFlag() || personConfig.isTwPassFlag()
						|| personConfig.isTwResidentFlag()) {
					// Any accepted-document flag sends the traveller's own type and number as
					// stored; whether that type is among the accepted ones is checked in
					// validatePerson, not here.
					keyParamLists.get("travellerIdTypes").add(personItem.getCertType());
					keyParamLists.get("travellerIdNos").add(personItem.getCertNo());
				} else {
					keyParamLists.get("travellerIdTypes").add("");
					keyParamLists.get("travellerIdNos").add("");
				}
			}

			// add keys and key value items
			for (Entry<String, ArrayList<String>> pairs : keyParamLists.entrySet()) {
				// Each key is put once with its whole list, so the request carries parallel arrays
				// rather than indexed fields.
				params.put(pairs.getKey(), pairs.getValue());
			}
		}
	}

	/**
	 * Same request shape as fillRequestParams, with three differences. Blank slots are skipped
	 * entirely. Mobiles and emails are sent only when their format passes. An ID_CARD number is
	 * sent only when isIdCardNo accepts it. Because blank slots are skipped, list index i follows
	 * the filled slots, not slot i.
	 */
	@Override
	public void fillValidRequestParams(RequestParams params) {
		// travellerNames
		// travellerFirstNames
		// travellerLastNames
		// travellerGenders
		// travellerBirths
		// travellerMobiles
		// travellerEmails
		// travellerIdTypes
		// travellerIdNos

		params.put("travellerIds", getCheckedPersonIds());

		// 此处暂时将所有参数都添加空串传递给后台
		if (selectedPersons != null && selectedPersons.size() > 0) {
			HashMap<String, ArrayList<String>> keyParamLists = new HashMap<String, ArrayList<String>>();

			// keys
			for (String key : travellerKeys) {

				// 参数类型，携带的参数序列
				keyParamLists.put(key, new ArrayList<String>());
			}

			// person config items
			int personIndex = 0;
			RopTicketCheckOrderResponse.ClientCheckPerson personConfig;
			String genderCode;
			String gender;
			PersonItem personItem;
			String personType;

			// for every person configuration
			for (Iterator<RopTicketCheckOrderResponse.ClientCheckPerson> it = checkPersons.iterator(); it.hasNext();) {
				personItem = selectedPersons.get(personIndex++);

				// valid person item
				if (personItem.isNotEmpty() == false) {
					// The iterator is still advanced for a skipped slot, so the next rule stays
					// aligned with personIndex.
					personConfig = it.next();
					continue;
				}

				personConfig = it.next();
				// person type
				personType = personItem.getCertType();

				// name
				if (personConfig.isFullNameFlag()) {
					keyParamLists.get("travellerNames").add(personItem.getReceiverName());
				} else {
					keyParamLists.get("travellerNames").add("");
				}

				// lastname
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isLastNameFlag()) {
					keyParamLists.get("travellerLastNames").add(personItem.getLastName());
				} else {
					keyParamLists.get("travellerLastNames").add("");
				}

				// begin first name
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isFirstNameFlag()) {
					keyParamLists.get("travellerFirstNames").add(personItem.getFirstName());
				} else {
					keyParamLists.get("travellerFirstNames").add("");
				}

				// begin gender
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isGenderFlag()) {
					gender = personItem.getReceiverGender();

					if (StringUtils.isNotEmpty(gender)) {
						genderCode = ("M".equals(gender) ? "MAN" : "FEMAN");
						keyParamLists.get("travellerGenders").add(genderCode);
					} else {
						keyParamLists.get("travellerGenders").add("");
					}
				} else {
					keyParamLists.get("travellerGenders").add("");
				}

				// begin birthdays
				if (PersonType.ID_CARD.name().equals(personType) == false && personConfig.isBirthFlag()) {
					keyParamLists.get("travellerBirths").add(StringUtils.nullToEmpty(personItem.getBirthday()));
				} else {
					keyParamLists.get("travellerBirths").add(StringUtils.nullToEmpty(personItem.getBirthday()));
				}

				// begin mobiles 手机
				if (personConfig.isMobileFlag() && StringUtils.isMobile(personItem.getMobileNumber())) {
					// A malformed mobile becomes an empty string instead of being dropped, so all
					// lists keep equal length for this traveller.
					keyParamLists.get("travellerMobiles").add(personItem.getMobileNumber());
				} else {
					keyParamLists.get("travellerMobiles").add("");
				}

				// begin email 邮箱
				if (personConfig.isEmailFlag() && StringUtils.isEmail(personItem.getEmail())) {
					keyParamLists.get("travellerEmails").add(personItem.getEmail());
				} else {
					keyParamLists.get("travellerEmails").add("");
				}

				// begin id types && id numbers
				if (personConfig.isIdFlag() || personConfig.isHkResidentFlag() || personConfig.isPassFlag() || personConfig.isPassportFlag() || personConfig.isTwPassFlag()
						|| personConfig.isTwResidentFlag()) {
					// 证件号码有效
					if (PersonType.ID_CARD.name().equals(personType) == false || StringUtils.isIdCardNo(personItem.getCertNo())) {
						// Non-ID_CARD documents pass through unchecked. An ID_CARD whose number
						// fails isIdCardNo sends both type and number as empty strings.
						keyParamLists.get("travellerIdTypes").add(personItem.getCertType());
						keyParamLists.get("travellerIdNos").add(personItem.getCertNo());
					}
					// 无效
					else {
						keyParamLists.get("travellerIdTypes").add("");
						keyParamLists.get("travellerIdNos").add("");
					}
				} else {
					keyParamLists.get("travellerIdTypes").add("");
					keyParamLists.get("travellerIdNos").add("");
				}
			}

			// add keys and key value items
			for (Entry<String, ArrayList<String>> pairs : keyParamLists.entrySet()) {
				params.put(pairs.getKey(), pairs.getValue());
			}
		}
	}

	/**
	 * Collects receiver ids of checked slots in slot order. Returns null when there are no slots,
	 * and an empty list when slots exist but none is checked.
	 */
	private List<String> getCheckedPersonIds() {
		List<String> checked = null;
		if (selectedPersons != null && selectedPersons.size() > 0) {
			checked = new ArrayList<String>();
			for (PersonItem person : selectedPersons) {
				if (person != null && person.isCheck()) {
					checked.add(person.getReceiverId());
				}
			}
		}

		return checked;
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	/**
	 * Null guard needed because the constructor's ensureSlots and any early caller can run before
	 * initViews creates the adapter.
	 */
	@Override
	public void refreshGridAdapter() {
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshListAdapter() {
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles the selector screen (code 0) and the single-traveller edit screen (code 1). data
	 * must be non-null for both codes, since its bundle is read without a check. Both paths end by
	 * refreshing the adapters and pushing selectedPersons to the local tour view.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			Bundle bundle = data.getBundleExtra("bundle");
			if (bundle != null) {
				// 以上页面传进来的游玩人
				allPersons = (List<PersonItem>) bundle.getSerializable("all_person_item_list");

				if (allPersons == null) {
					allPersons = new ArrayList<PersonItem>();
				}

				// update all via flag
				if (allPersons.size() > 0) {
					// All check flags are cleared first, so only travellers returned as selected
					// end up checked after the loop below.
					for (PersonItem person : allPersons) {
						person.setCheck(false);
					}
				}

				// 选择的出游人
				List<PersonItem> selected = (List<PersonItem>) bundle.getSerializable("list");
				if (selected == null) {
					selected = new ArrayList<PersonItem>();
				}
				int existingIndex;
				// apply selected updates
				if (selected.size() > 0) {
					// Returned travellers replace the same-id entries in allPersons, so the grid
					// shows their updated details. A returned id that is not in allPersons is not
					// added to the grid, though syncSelected may still place it in a slot.
					for (PersonItem person : selected) {
						if (person != null) {
							person.setCheck(true);
							// update person content
							existingIndex = indexOfReceiver(person.getReceiverId(), allPersons);
							if (existingIndex != -1) {
								allPersons.set(existingIndex, person);
							}
						}
					}
				}
				// sync selected references
				syncSelected(selected);

				refreshGridAdapter();
				refreshListAdapter();
				if (fragment.getLocalTourView() != null) {
					fragment.getLocalTourView().updatePersons(selectedPersons);
				}
			}
			break;

		case 1:

			// Edit result for one traveller, matched by receiver id in both lists. isDelete
			// removes the person from the grid but only blanks their slot, keeping the slot count
			// fixed; otherwise the edited copy replaces both entries.
			Bundle bundle2 = data.getBundleExtra("bundle");

			if (bundle2 != null) {
				PersonItem selectedPerson = (PersonItem) bundle2.getSerializable("personItem");
				boolean isDelete = bundle2.getBoolean("isDelete");
				if (selectedPerson != null) {
					selectedPerson.setCheck(true);
					int index1 = indexOfReceiver(selectedPerson.getReceiverId(), allPersons);
					if (index1 != -1) {
						if (isDelete) {
							allPersons.remove(index1);
						} else {
							allPersons.set(index1, selectedPerson);
						}
					}
					int index2 = indexOfReceiver(selectedPerson.getReceiverId(), selectedPersons);

					if (index2 != -1) {
						if (isDelete) {
							selectedPersons.set(index2, new PersonItem());
						} else {
							selectedPersons.set(index2, selectedPerson);
						}
					}

					refreshGridAdapter();
					refreshListAdapter();
					if (fragment.getLocalTourView() != null) {
						fragment.getLocalTourView().updatePersons(selectedPersons);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Applies an externally supplied grid list and selection the same way as the selector result.
	 * allPersons becomes the caller's list object itself, and null turns into a new empty list.
	 */
	@Override
	public void updateSelection(List<PersonItem> all, List<PersonItem> selected) {
		allPersons = all;
		if (allPersons == null) {
			allPersons = new ArrayList<PersonItem>();
		}

		// update all via flag
		if (allPersons.size() > 0) {
			for (PersonItem person : allPersons) {
				person.setCheck(false);
			}
		}
		if (selected == null) {
			selected = new ArrayList<PersonItem>();
		}

		int involvedIndex = -1;
		// apply selected updates
		if (selected.size() > 0) {
			for (PersonItem person : selected) {
				if (person != null) {
					person.setCheck(true);
					// update person content
					involvedIndex = indexOfReceiver(person.getReceiverId(), allPersons);
					if (involvedIndex != -1) {
						allPersons.set(involvedIndex, person);
					}
				}
			}
		}
		// sync selected references
		syncSelected(selected);

		refreshGridAdapter();
		refreshListAdapter();
		if (fragment.getLocalTourView() != null) {
			fragment.getLocalTourView().updatePersons(selectedPersons);
		}
	}

	// sync selected person array with updated list
	private void syncSelected(List<PersonItem> selected) {
		// Rewrites the slots to match the new selection while keeping existing travellers in
		// place. Example: slots [A, blank, B] and selected [B, C] give [blank, blank, B] after the
		// first pass, with C left over; C then fills slot 0, giving [C, blank, B]. Leftovers
		// beyond the free slots are dropped silently.
		if (selected != null && selected.size() > 0) {
			// array items
			List<PersonItem> remaining = new ArrayList<PersonItem>();
			// Working copy, so the removals below do not change the caller's list.
			for (int i = 0, len = selected.size(); i < len; i++) {
				// add instance
				remaining.add(selected.get(i));
			}

			PersonItem selectedPerson;
			int remainingIndex;
			// sync current selected
			for (int i = 0, len = selectedPersons.size(); i < len; i++) {
				selectedPerson = selectedPersons.get(i);

				if (selectedPerson == null) {
					continue;
				}

				remainingIndex = indexOfReceiver(selectedPerson.getReceiverId(), remaining);
				if (remainingIndex == -1) {
					// A blank slot also lands here, because indexOfReceiver returns -1 for an
					// empty id; it is simply replaced by a fresh blank.
					selectedPersons.set(i, new PersonItem());
				} else {
					// 只负责将 联系人信息  补充完整，因为 remaining 是从本界面之前选择中而来
					selectedPersons.set(i, remaining.get(remainingIndex));
					remaining.remove(remainingIndex);
				}
			}

			// add remaining
			int emptyIndex;
			for (int i = 0, len = remaining.size(); i < len; i++) {
				selectedPerson = remaining.get(i);

				if (selectedPerson == null) {
					continue;
				}

				// Each leftover takes the lowest blank slot; -1 means all slots are filled and the
				// traveller is skipped.
				emptyIndex = findEmptySlot();
				// if find empty slot
				if (emptyIndex != -1) {
					selectedPersons.set(emptyIndex, selectedPerson);
				}
			}
		} else {
			// An empty selection resets every slot: clearing the list lets ensureSlots rebuild one
			// blank per rule.
			selectedPersons.clear();
			ensureSlots();
		}
	}

	// find first empty slot
	private int findEmptySlot() {
		// Returns the index of the first slot whose item reports isNotEmpty false. Null entries
		// are skipped, not treated as free.
		if (selectedPersons != null && selectedPersons.size() > 0) {
			int len = selectedPersons.size();
			PersonItem targetItem;
			for (int i = 0; i < len; i++) {
				targetItem = selectedPersons.get(i);
				if (targetItem != null) {
					// if is empty
					if (targetItem.isNotEmpty() == false) {
						return i;
					}
				}
			}
		}

		return -1;
	}

	// index of the person with the given receiver id
	private int indexOfReceiver(String receiverId, List<PersonItem> list) {
		// An empty id returns -1 at once, so blank items never match each other. With duplicate
		// ids, the first match wins.
		int involvedIndex = -1;
		// if null receiver id
		if (StringUtils.isEmpty(receiverId)) {
			return involvedIndex;
		}

		// if list valid
		if (list != null && list.size() > 0) {
			int len = list.size();
			PersonItem person;
			for (int i = 0; i < len; i++) {
				person = list.get(i);
				// if person valid
				if (person != null) {
					// if identical
					if (receiverId.equals(person.getReceiverId())) {
						// return index
						return i;
					}
				}
			}
		}

		return involvedIndex;
	}

	// validation
	@Override
	public boolean validatePerson(PersonItem person, int index) {
		// if invalid person
		if (person == null) {
			// Full check of one slot against rule checkPersons[index], in the fixed order name,
			// mobile, email, document, age. It toasts the first failure with the 1-based traveller
			// number and returns false. A null person or an out-of-range index fails.
			return false;
		}

		// if invalid flags or data
		if (this.checkPersons == null || checkPersons.size() <= 0 || index < 0 || index >= checkPersons.size()) {
			return false;
		}

		// target flag
		ClientCheckPerson flag = checkPersons.get(index);

		// if invalid flag
		if (flag == null) {
			// A null rule asks for nothing, so any non-null person passes.
			return true;
		}

		// name
		if (flag.isFullNameFlag() && StringUtils.isEmpty(person.getReceiverName())) {
			ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人的姓名");
			return false;
		}

		// mobile
		if (flag.isMobileFlag()) {
			if (StringUtils.isEmpty(person.getMobileNumber())) {
				ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人的手机号码");
				return false;
			} else if (StringUtils.isMobile(person.getMobileNumber()) == false) {
				ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人正确的手机号码");
				return false;
			}
		}

		// email
		if (flag.isEmailFlag()) {
			if (StringUtils.isEmpty(person.getEmail())) {
				ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人的邮箱地址");
				return false;
			} else if (StringUtils.isEmail(person.getEmail()) == false) {
				ToastUtil.show(context, "第" + (index + 1) + "位游玩人的邮箱格式有误");
				return false;
			}
		}

		// cert type
		String targetCertType = person.getCertType();
		// The accepted document types come from the rule flags. An empty list skips the whole
		// document block, so no number or Latin-name check applies.
		List<String> alloweds = getAllowedCertTypes(flag);

		if (alloweds != null && alloweds.size() > 0) {
			// The customer-service document option is refused whenever the rule lists accepted
			// types, using the same dialog as an unlisted type.
			if ("CUSTOMER_SERVICE_ADVICE".equals(targetCertType)) {
				showCertError(flag, index, "游玩人");
				return false;
			} else if (alloweds.contains(targetCertType) == false) {
				showCertError(flag, index, "游玩人");
				return false;
			} else {
				// check cert no exist
				if (alloweds.contains(targetCertType) && StringUtils.isEmpty(person.getCertNo())) {
					ToastUtil.show(context, "第" + (index + 1) + "位游玩人的证件号码不能为空");
					return false;
				} else if ((PersonType.ID_CARD.name().equals(targetCertType)) && (StringUtils.isIdCardNo(person.getCertNo()) == false)) {
					ToastUtil.show(context, "第" + (index + 1) + "位游玩人的证件号码有误");
					return false;
				} else if (PersonType.ID_CARD.name().equals(targetCertType) == false) {
					// begin more validation for none id type
					if (flag.isLastNameFlag() && StringUtils.isEmpty(person.getLastName())) {
						ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人的姓(拼音)");
						return false;
					}

					if (flag.isFirstNameFlag() && StringUtils.isEmpty(person.getFirstName())) {
						ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人的名(拼音)");
						return false;
					}

					if (StringUtils.isEmpty(person.getReceiverGender())) {
						ToastUtil.show(context, "请选择第" + (index + 1) + "位游玩人的性别");
						return false;
					}

					if (StringUtils.isEmpty(person.getBirthday())) {
						ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人的出生日期");
						return false;
					}
				}
			}
		}

		// Only for age-limited product types, only for ID-card holders (compared
		// case-insensitively here) and only when a number is present. IdCardAgeUtil checks the
		// number against a limit of 80, and the toast states that 80 and over is refused.
		if (RouteTypeChecker.isAgeLimited(productType)) {
			// 证件类型为身份证，出游年龄限制
			if (ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
				String idNo = person.getCertNo();
				if (!TextUtils.isEmpty(idNo)) {
					IdCardAgeUtil.AgeParam paramChecker = new IdCardAgeUtil.AgeParam();
					paramChecker.setAgeLimit(80);
					paramChecker.setIdNo(idNo);
					if (!IdCardAgeUtil.isAgeAllowed(paramChecker)) {
						ToastUtil.show(context, "第" + (index + 1) + "位游玩人年龄超过80岁本产品不接受80岁以上(含)客人预订，敬请原谅。");
						return false;
					}
				}
			}
		}
		return true;
	}

	// 只校验已填写内容的格式，完整校验见 validatePerson(PersonItem person,int index);
	@Override
	public boolean validateInline(PersonItem person, int index) {
		// if invalid person
		if (person == null) {
			// All format checks below apply only while fragment.needFillTraveller is set;
			// otherwise any person that passes the bounds check returns true.
			return false;
		}

		// if invalid flags or data
		if (this.checkPersons == null || checkPersons.size() <= 0 || index < 0 || index >= checkPersons.size()) {
			return false;
		}

		// target flag
		ClientCheckPerson flag = checkPersons.get(index);

		// if invalid flag
		if (flag == null) {
			return true;
		}

		// mobile
		if (flag.isMobileFlag()) {
			// An empty mobile passes here; only a filled but malformed number fails.
			if (fragment.needFillTraveller && StringUtils.isNotEmpty(person.getMobileNumber()) && StringUtils.isMobile(person.getMobileNumber()) == false) {
				ToastUtil.show(context, "请输入第" + (index + 1) + "位游玩人正确的手机号码");
				return false;
			}
		}

		// email
		if (flag.isEmailFlag()) {
			if (fragment.needFillTraveller && StringUtils.isNotEmpty(person.getEmail()) && StringUtils.isEmail(person.getEmail()) == false) {
				ToastUtil.show(context, "第" + (index + 1) + "位游玩人的邮箱格式有误");
				return false;
			}
		}

		String targetCertType = person.getCertType();
		List<String> alloweds = getAllowedCertTypes(flag);

		if (alloweds != null && alloweds.size() > 0) {
			// The ID number is checked only when the traveller's type is ID_CARD and the rule
			// lists at least one accepted type.
			if (fragment.needFillTraveller && PersonType.ID_CARD.name().equals(targetCertType)) {
				if (StringUtils.isIdCardNo(person.getCertNo()) == false) {
					ToastUtil.show(context, "第" + (index + 1) + "位游玩人的证件号码有误");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Mirrors validatePerson's order and rules but returns the first problem as text instead of
	 * toasting. It returns null for a null person or a bad index, and "OK" when everything passes.
	 * The list adapter hides the warning line only for the exact string "OK".
	 */
	@Override
	public String getErrorMessage(PersonItem person, int index) {
		if (person == null) {
			return null;
		}

		// if invalid flags or data
		if (this.checkPersons == null || checkPersons.size() <= 0 || index < 0 || index >= checkPersons.size()) {
			return null;
		}

		// target flag
		ClientCheckPerson flag = checkPersons.get(index);

		// if invalid flag
		if (flag == null) {
			return "OK";
		}
		// name
		if (flag.isFullNameFlag() && StringUtils.isEmpty(person.getReceiverName())) {
			return "！姓名不能为空";
		}

		// mobile
		if (flag.isMobileFlag()) {
			if (StringUtils.isEmpty(person.getMobileNumber())) {
				return "!请输入" + person.getReceiverName() + "的手机号码";
			} else if (StringUtils.isMobile(person.getMobileNumber()) == false) {
				return "!手机号码格式不正确";
			}
		}

		// email
		if (flag.isEmailFlag()) {
			if (StringUtils.isEmpty(person.getEmail())) {
				return "!请输入" + person.getReceiverName() + "的邮箱地址";
			} else if (StringUtils.isEmail(person.getEmail()) == false) {
				return "!邮箱格式有误";
			}
		}

		String targetCertType = person.getCertType();
		List<String> alloweds = getAllowedCertTypes(flag);

		if (alloweds != null && alloweds.size() > 0) {
			// For a wrong document type it returns text listing the accepted types rather than
			// opening the dialog that validatePerson shows.
			if ("CUSTOMER_SERVICE_ADVICE".equals(targetCertType)) {
				// show error
				return buildCertErrorText(flag, index, "游玩人");
			} else if (alloweds.contains(targetCertType) == false) {
				// show error
				return buildCertErrorText(flag, index, "游玩人");
			} else {
				// check cert no exist
				if (alloweds.contains(targetCertType) && StringUtils.isEmpty(person.getCertNo())) {
					return "!请输入" + person.getReceiverName() + "的证件号码";
				} else if ((PersonType.ID_CARD.name().equals(targetCertType)) && (StringUtils.isIdCardNo(person.getCertNo()) == false)) {
					return "!身份证号码格式有误";
				} else if (PersonType.ID_CARD.name().equals(targetCertType) == false) {
					// begin more validation for none id type
					if (flag.isLastNameFlag() && StringUtils.isEmpty(person.getLastName())) {
						return "!请输入" + person.getReceiverName() + "的姓(拼音)";
					}

					if (flag.isFirstNameFlag() && StringUtils.isEmpty(person.getFirstName())) {
						return "!请输入" + person.getReceiverName() + "的名(拼音)";
					}

					if (StringUtils.isEmpty(person.getReceiverGender())) {
						return "!请输入" + person.getReceiverName() + "的性别";
					}

					if (StringUtils.isEmpty(person.getBirthday())) {
						return "!请输入" + person.getReceiverName() + "的出生日期";
					}
				}
			}
		}
		
		// Same age rule as validatePerson, but the message omits the traveller number because it
		// is shown on that traveller's own row.
		if (RouteTypeChecker.isAgeLimited(productType)) {
			// 证件类型为身份证，出游年龄限制
			if (ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
				String idNo = person.getCertNo();
				if (!TextUtils.isEmpty(idNo)) {
					IdCardAgeUtil.AgeParam paramChecker = new IdCardAgeUtil.AgeParam();
					paramChecker.setAgeLimit(80);
					paramChecker.setIdNo(idNo);
					if (!IdCardAgeUtil.isAgeAllowed(paramChecker)) {
						return "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
					}
				}
			}
		}
		return "OK";
	}

	/**
	 * Lenient variant shown while choosing is enabled. It flags only malformed values already
	 * entered (mobile, email, ID-card number), never missing required fields, and returns "OK"
	 * otherwise.
	 */
	@Override
	public String getWarningMessage(PersonItem person, int index) {
		if (person == null) {
			return null;
		}

		// if invalid flags or data
		if (this.checkPersons == null || checkPersons.size() <= 0 || index < 0 || index >= checkPersons.size()) {
			return null;
		}

		// target flag
		ClientCheckPerson flag = checkPersons.get(index);

		// if invalid flag
		if (flag == null) {
			return "OK";
		}

		// mobile
		if (flag.isMobileFlag() && StringUtils.isNotEmpty(person.getMobileNumber()) && StringUtils.isMobile(person.getMobileNumber()) == false) {
			return "!手机号码格式不正确";
		}

		// email
		if (flag.isEmailFlag() && StringUtils.isNotEmpty(person.getEmail()) && StringUtils.isEmail(person.getEmail()) == false) {
			return "!邮箱格式有误";
		}

		String targetCertType = person.getCertType();
		List<String> alloweds = getAllowedCertTypes(flag);

		if (alloweds != null && alloweds.size() > 0) {
			// An empty ID-card number is not reported here; only a filled, invalid one is.
			if (PersonType.ID_CARD.name().equals(targetCertType)) {
				if (StringUtils.isNotEmpty(person.getCertNo())) {
					if (StringUtils.isIdCardNo(person.getCertNo()) == false) {
						return "!身份证号码格式有误";
					}
				}
			}
		}
		return "OK";
	}

	/**
	 * Maps the rule's flags to PersonType names in a fixed order. Example: idFlag and passportFlag
	 * give [ID_CARD, HUZHAO]. A null rule gives null, and a rule with no flags gives an empty
	 * list, which callers treat as no document requirement.
	 */
	private List<String> getAllowedCertTypes(ClientCheckPerson flag) {
		if (flag == null) {
			return null;
		}

		List<String> alloweds = new ArrayList<String>();

		if (flag.isIdFlag()) {
			alloweds.add(PersonType.ID_CARD.name());
		}

		if (flag.isHkResidentFlag()) {
			alloweds.add(PersonType.HUIXIANG.name());
		}

		if (flag.isPassFlag()) {
			alloweds.add(PersonType.GANGAO.name());
		}

		if (flag.isPassportFlag()) {
			alloweds.add(PersonType.HUZHAO.name());
		}

		if (flag.isTwPassFlag()) {
			alloweds.add(PersonType.TAIBAO.name());
		}

		if (flag.isTwResidentFlag()) {
			alloweds.add(PersonType.TAIBAOZHENG.name());
		}

		return alloweds;
	}

	/**
	 * Builds a message with the 1-based traveller number and the accepted document names, then
	 * shows it in a dialog. A new dialog opens only while the dialog field is null, so repeated
	 * failures do not stack dialogs.
	 */
	private void showCertError(ClientCheckPerson flag, int index, String typesOfPerson) {
		if (flag != null) {
			StringBuilder builder = new StringBuilder("第" + (index + 1) + "位" + typesOfPerson + "证件错误 可选择证件类型：");

			if (flag.isIdFlag()) {
				builder.append("身份证、");
			}

			if (flag.isHkResidentFlag()) {
				builder.append("回乡证、");
			}

			if (flag.isPassFlag()) {
				builder.append("港澳通行证、");
			}

			if (flag.isPassportFlag()) {
				builder.append("护照、");
			}

			if (flag.isTwPassFlag()) {
				builder.append("台湾通行证、");
			}

			if (flag.isTwResidentFlag()) {
				builder.append("台胞证、");
			}

			String errorText = builder.toString();

			// Each name is appended with a trailing separator, so the last one is cut off.
			// Example: id and passport flags give "...身份证、护照" after trimming. With no flags the
			// text ends in the colon and is left untouched.
			if (errorText.endsWith("、")) {
				errorText = errorText.substring(0, errorText.length() - 1);
			}

			if (dialog == null) {
				showDialog(errorText);
			}
		}
	}

	/**
	 * Same accepted-type list as showCertError, returned as a "!"-prefixed string for the row
	 * warning instead of a dialog.
	 */
	private String buildCertErrorText(ClientCheckPerson flag, int index, String typesOfPerson) {
		if (flag == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder("!证件错误 可选择证件类型：");

		if (flag.isIdFlag()) {
			builder.append("身份证、");
		}

		if (flag.isHkResidentFlag()) {
			builder.append("回乡证、");
		}

		if (flag.isPassFlag()) {
			builder.append("港澳通行证、");
		}

		if (flag.isPassportFlag()) {
			builder.append("护照、");
		}

		if (flag.isTwPassFlag()) {
			builder.append("台湾通行证、");
		}

		if (flag.isTwResidentFlag()) {
			builder.append("台胞证、");
		}

		String errorText = builder.toString();

		if (errorText.endsWith("、")) {
			errorText = errorText.substring(0, errorText.length() - 1);
		}

		return errorText;
	}

	/**
	 * Keeps the created dialog in the dialog field, which showCertError checks before opening
	 * another. The dismiss listener is set after show, and DialogDismissListener receives this
	 * view.
	 */
	private void showDialog(String msg) {
		AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);

		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogConfirmListener(this));
		dialog = builder.create();
		Window window = this.dialog.getWindow();
		if (null != window) {
			window.setWindowAnimations(R.style.centerInCenterOutStyle);
		}
		dialog.show();
		dialog.setOnDismissListener(new DialogDismissListener(this));
	}

	/**
	 * First requires every slot to be filled: a non-empty count below the rule count toasts and
	 * fails. Then it runs validatePerson on each slot in order and stops at the first failure.
	 * Example: 3 rules with 2 filled slots fails before any field check. No rules means true.
	 */
	@Override
	public boolean validateAllPersons() {
		if (checkPersons != null && checkPersons.size() > 0) {
			int len = checkPersons.size();

			List<PersonItem> chosenArray = new ArrayList<PersonItem>();

			for (PersonItem person : selectedPersons) {
				// valid and add
				if (person.isNotEmpty()) {
					chosenArray.add(person);
				}
			}
			// 先判断下是否都 填了游玩人
			if (chosenArray.size() < len) {
				ToastUtil.show(context, "请完成游玩人填写");
				return false;
			}
			int index = -1;
			PersonItem targetItem;
			// 对已填的游玩人信息做一下有效性校验
			for (int i = 0, size = selectedPersons.size(); i < size; i++) {
				index = i;
				targetItem = selectedPersons.get(index);

				if (targetItem != null) {
					if (validatePerson(targetItem, index) == false) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Runs validateInline over every non-null slot in order and stops at the first failure; blank
	 * slots reach validateInline too. No rules means true.
	 */
	@Override
	public boolean validateAllInline() {
		if (checkPersons != null && checkPersons.size() > 0) {
			int index = -1;
			PersonItem targetItem;
			for (int i = 0, size = selectedPersons.size(); i < size; i++) {
				index = i;
				targetItem = selectedPersons.get(index);

				if (targetItem != null) {
					if (validateInline(targetItem, index) == false) {
						return false;
					}
				}
			}
		}

		return true;
	}

	// grid persons adapter
	class PlayPeopleGridAdapter extends BaseAdapter {
		/**
		 * Counts shown cells: at most five travellers plus one action cell. Examples: 3 people
		 * give 4 cells, 5 people give 6 (five names plus "add"), and 7 people give 6 (five names
		 * plus "more").
		 */
		@Override
		public int getCount() {

			if (allPersons == null) {
				return 0;
			}
			return (allPersons.size() > 5 ? 6 : allPersons.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return allPersons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;

			if (convertView == null) {
				holder = new GridItemHolder();

				// holder item
				convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_play_people_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tvPlayPeople);
				convertView.setTag(holder);
			} else {
				holder = (GridItemHolder) convertView.getTag();
			}

			// The last cell is the action cell: "more" when there are over five travellers,
			// otherwise "add traveller".
			if (position == (getCount() - 1)) {
				if (allPersons.size() > 5) {
					holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius));
					holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
					holder.textView.setText("更多");
				} else {
					holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius));
					holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
					holder.textView.setText("新增游玩人");
				}
			} else {

				PersonItem person = allPersons.get(position);

				holder.textView.setText(person.getReceiverName());

				// checked
				if (person.isCheck()) {
					// setBackgroundDrawable replaces the view's padding with the drawable's own,
					// so the padding is saved first and restored after the swap.
					int bottom = holder.textView.getPaddingBottom();
					int top = holder.textView.getPaddingTop();
					int right = holder.textView.getPaddingRight();
					int left = holder.textView.getPaddingLeft();

					holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_play_people_choosed));
					holder.textView.setPadding(left, top, right, bottom);
					holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
				} else {
					holder.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius));
					holder.textView.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			}
			return convertView;
		}

		class GridItemHolder {
			TextView textView;
		}
	}

	// chosen persons adapter
	class PlayPeopleListAdapter extends BaseAdapter {

		/**
		 * One row per slot, blank or filled, so the row count equals the number of slots.
		 */
		@Override
		public int getCount() {
			if (selectedPersons == null) {
				return 0;
			} else {
				return selectedPersons.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return selectedPersons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Two row layouts: type 0 for a blank slot and type 1 for a filled one. The ListView only
		 * hands back a recycled view of the same type, which keeps the holder casts in getView
		 * valid.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (selectedPersons.get(position).isNotEmpty()) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);

			EmptyItemHolder emptyHolder = null;
			ChosenItemHolder chosen = null;

			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_play_people_choosed_empty_item, null);

					emptyHolder = new EmptyItemHolder();
					emptyHolder.nameText = (TextView) convertView.findViewById(R.id.tvPlayPeople);

					convertView.setTag(emptyHolder);
					break;

				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_play_people_choosed_item, null);

					chosen = new ChosenItemHolder();
					chosen.indexText = (TextView) convertView.findViewById(R.id.tvPlayPeople);
					chosen.nameText = (TextView) convertView.findViewById(R.id.tvName);
					chosen.idText = (TextView) convertView.findViewById(R.id.tvId);
					chosen.editLayout = (LinearLayout) convertView.findViewById(R.id.llEdit);
					chosen.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDelete);
					chosen.warningText = (TextView) convertView.findViewById(R.id.tvWarning);

					convertView.setTag(chosen);
					break;
				}
			} else {
				switch (type) {
				case 0:
					emptyHolder = (EmptyItemHolder) convertView.getTag();
					break;

				case 1:
					chosen = (ChosenItemHolder) convertView.getTag();
					break;
				}
			}

			switch (type) {
			case 0:
				// Blank row label with the 1-based slot number; the click goes to
				// EmptySlotClickListener.
				emptyHolder.nameText.setText("出游人" + (position + 1));
				emptyHolder.nameText.setOnClickListener(new EmptySlotClickListener(this));
				break;

			case 1:
				chosen.indexText.setText("出游人" + (position + 1));
				chosen.nameText.setText(getReceiverDisplayName(position));

				// The customer-service document option shows only its name, or nothing when the
				// route hides documents. Any other type shows as "name:number", with a null number
				// shown as empty.
				String certName = QueryType.CertType.getDisplayName(selectedPersons.get(position).getCertType());
				if ("客服联系我提供".equals(certName)) {
					if (RouteTypeChecker.isCertHidden(fragment.getRouteType())) {
						chosen.idText.setText("");
					} else {
						chosen.idText.setText(certName);
					}
				} else {
					chosen.idText.setText(certName + ":" + StringUtils.nullToEmpty(selectedPersons.get(position).getCertNo()));
				}
				String warning;
				// Disabled choosing shows strict errors, including missing fields; enabled
				// choosing shows only format warnings. Either way, "OK" hides the line.
				if (!chooseEnabled) {
					warning = getErrorMessage(selectedPersons.get(position), position);
				} else {
					warning = getWarningMessage(selectedPersons.get(position), position);
				}
				if ("OK".equals(warning)) {
					chosen.warningText.setVisibility(View.GONE);
				} else {
					chosen.warningText.setVisibility(View.VISIBLE);
					chosen.warningText.setText(warning);
				}
				// Listeners get the row position so edit and delete act on that slot in
				// selectedPersons.
				chosen.editLayout.setOnClickListener(new EditClickListener(this, position));
				chosen.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
				break;
			}

			return convertView;
		}

		/**
		 * Joins the receiver name with the Latin names as "Name Last/First". Example: name N,
		 * surname L, given name F give "N L/F". Only F gives "N F", and no Latin parts give just
		 * "N".
		 */
		private String getReceiverDisplayName(int index) {
			StringBuilder builder = new StringBuilder();

			PersonItem person = selectedPersons.get(index);

			if (StringUtils.isNotEmpty(person.getReceiverName())) {
				builder.append(person.getReceiverName());
			}

			if (StringUtils.isNotEmpty(person.getFirstName()) || StringUtils.isNotEmpty(person.getLastName())) {
				builder.append(" ");
			}

			if (StringUtils.isNotEmpty(person.getLastName())) {
				builder.append(person.getLastName());
			}

			if (StringUtils.isNotEmpty(person.getFirstName()) && StringUtils.isNotEmpty(person.getLastName())) {
				builder.append("/");
			}

			if (StringUtils.isNotEmpty(person.getFirstName())) {
				builder.append(person.getFirstName());
			}

			return builder.toString();
		}

		class EmptyItemHolder {
			TextView nameText;
		}

		/**
		 * Views of a filled slot row: slot label, display name, document line, warning line, and
		 * the edit and delete targets.
		 */
		class ChosenItemHolder {
			TextView indexText;
			TextView nameText;
			TextView idText;
			TextView warningText;
			LinearLayout editLayout;
			ImageView deleteIcon;
		}
	}
}
