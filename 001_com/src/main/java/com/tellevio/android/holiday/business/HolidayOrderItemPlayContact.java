/*
 * Builds and runs the traveller section of the holiday fill-order page. The constructor inflates
 * the section, and getContactView adds one placeholder row per required traveller. Tapping the add
 * button, a placeholder or the alert's confirm button opens a person-chooser activity picked by
 * route type. onPersonsSelected then stores the returned list in selectedPersons and redraws the
 * rows by index. checkPersons holds one rule entry per required traveller and is paired by index
 * with selectedPersons, both in the isValid validators and in the two fill methods that copy
 * travellers into parallel per-field lists on request params. delayFlag decides whether the list
 * or the delay tip is shown.
 */
package com.tellevio.android.holiday.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.HolidayChoosePlayPeopleAbroadLocalActivity;
import com.tellevio.android.holiday.activity.HolidayChoosePlayPeopleAroundActivity;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.travel.view.AlertWindow;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.account.login.LoginUtil;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.PersonItem.PersonType;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse.ClientCheckPerson;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写订单页：出游人
 *
 *
 */
public class HolidayOrderItemPlayContact {

	/**
	 * 当前所在Activity
	 */
	private Activity activity = null;

	/**
	 * 出游人的数量
	 */
	private int personCount = 0;

	/**
	 * contactsLayout
	 *
	 */
	LinearLayout contactsLayout = null;

	/**
	 * 整个View
	 */
	private View contentView = null;

	/**
	 * 当前的LinearLayout
	 */
	private LinearLayout currentItemLayout = null;

	/**
	 * 用于存从【出游人】列表选中的出游人
	 */
	private List<PersonItem> selectedPersons = null;

	/**
	 * 用于存从【出游人】校验出游人数据
	 */
	private List<ClientCheckPerson> checkPersons = null;

	/**
	 * addImage
	 */
	private ImageView addImage;

	/**
	 * Visible only while delay mode is on; clicking it flips delayFlag and redraws through
	 * updateSwitch.
	 */
	TextView switchView;

	/**
	 * Shows delayTip, and only while delay mode is on.
	 */
	TextView delayTipView;

	/**
	 * 限制的key
	 */
	private String[] travellerKeys = { "travellerNames" ,"travellerLastNames" ,"travellerFirstNames" ,"travellerEmails"  ,"travellerGenders" ,"travellerBirths" ,"travellerMobiles" ,"travellerIdTypes" ,"travellerIdNos" };

	/**
	 * Created by the first failed count check in validateAround or validateAbroad and reused
	 * afterwards, so alertListener is attached only once.
	 */
	private AlertWindow alertWindow = null;

	// 用于填写订单
	private HolidayFillOrderFragment fragment;
	/**
	 * Taken from the activity in initView; createLabelView and createPersonView depend on it, so
	 * they can only run after construction.
	 */
	private LayoutInflater inflater = null;

	// 是否是延迟填写
	private boolean delayFlag = false;
	/**
	 * Copied from the constructor argument and shown unchanged in delayTipView.
	 */
	private String delayTip = "";

	/**
	 * Gates the format checks in validateAroundDelayed and validateAbroadDelayed; updateSwitch
	 * writes false here whenever delay mode is enabled.
	 */
	boolean strictValidation;

	/**
	 * Returns the same list instance that was passed to the constructor.
	 */
	public List<ClientCheckPerson> getCheckPersons() {
		return checkPersons;
	}

	/**
	 * The list size sets personCount, which is both the number of rows and the count the
	 * non-delayed validators demand. A null list leaves personCount at 0 and checkPersons null, so
	 * the count check passes and the per-person rules are skipped. initView runs last because it
	 * reads personCount, delayFlag and delayTip.
	 */
	public HolidayOrderItemPlayContact(HolidayFillOrderFragment fragment, List<ClientCheckPerson> list, boolean delayFlag, String delayTip) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		if(list != null){
			this.personCount = list.size();
		}
		this.checkPersons = list;
		this.delayFlag = delayFlag;
		this.delayTip = delayTip;
		initView();
	}

	private void initView() {
		inflater = activity.getLayoutInflater();
		// Inflated without a parent; the caller attaches the view returned by getContactView.
		contentView = inflater.inflate(R.layout.holiday_fill_order_contact_item, null);
		// 出游人
		TextView label = (TextView) contentView.findViewById(R.id.contact_label);
        switchView = (TextView) contentView.findViewById(R.id.tvSwitch);
        delayTipView = (TextView) contentView.findViewById(R.id.tvTravellerDelayTip);
		addImage = (ImageView) contentView.findViewById(R.id.ivAddPlayPeople);
		View topDivideLine = contentView.findViewById(R.id.topDivideLine);
		View bottomDivideLine = contentView.findViewById(R.id.bottomDivideLine);
        // Inbound, outbound and non-group wine-scene routes hide the top divider, and every other
        // route hides the bottom one, so exactly one divider stays visible.
        if (fragment.isInboundLine() || fragment.isOutboundLine() || (fragment.isWineSceneRoute() && !fragment.isFromGroupHoliday())) {
			topDivideLine.setVisibility(View.GONE);
		} else {
			bottomDivideLine.setVisibility(View.GONE);
		}

		contactsLayout = (LinearLayout) contentView.findViewById(R.id.contacts);
		// fromHtml lets the count be coloured inside the label; for example, personCount 2 renders
		// "添加出游人(需填写2人)" with the 2 in colour.
		label.setText(Html.fromHtml("添加出游人(需填写<font color='#eb1684'>" + personCount + "</font>人)"));

        // Sets the initial mode before the click listeners exist.
        updateSwitch(delayFlag);

		delayTipView.setText(delayTip);
		addImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPersonSelector();
			}
		});

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is visible only while delayFlag is true, so a click always turns
                // delay mode off and hides the switch itself.
                delayFlag = !delayFlag;
                updateSwitch(delayFlag);
            }
        });
	}

    /**
     * Redraws the section for a mode but does not write delayFlag, so callers must keep the two in
     * step. With the mode on, the add button is hidden; with it off, the switch and tip are hidden
     * and the add button and list are shown.
     */
    public void updateSwitch(boolean enabled) {
        if (enabled) {
            switchView.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);
            // Enabling delay mode clears strict checking, so the branch below takes its else arm:
            // the switch reads "填写游玩人", the tip shows and the list hides.
            strictValidation = false;
            if (strictValidation) {
                switchView.setText("暂不填写");
                delayTipView.setVisibility(View.GONE);
                contactsLayout.setVisibility(View.VISIBLE);
            } else {
                switchView.setText("填写游玩人");
                delayTipView.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.GONE);
            }
        } else {
            switchView.setVisibility(View.GONE);
            addImage.setVisibility(View.VISIBLE);
            delayTipView.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the flag without redrawing; updateSwitch must be called to make the view match.
     */
    public void setDelayFlag(boolean delayFlag) {
        this.delayFlag = delayFlag;
    }

	/**
	 * Each call appends personCount placeholder rows, and child i of contactsLayout is then the
	 * row for rule i and selected person i.
	 */
	public View getContactView() {
		for (int i = 0; i < personCount; i++) {
			contactsLayout.addView(createLabelView(i));
		}
		return contentView;
	}

	/**
	 * 选择出游人
	 */
	final void openPersonSelector() {
		StatisticsUtil.onEvent(activity, "ZBY168");
		Intent intent = new Intent();
		// 根据线路类型选择不同的选择出游人页面
		if (isOutboundLine()) {
			intent.setClass(activity, HolidayChoosePlayPeopleAbroadLocalActivity.class); // 出境跟当地参团
		} else {
			intent.setClass(activity, HolidayChoosePlayPeopleAroundActivity.class);
		}

		Bundle bundle = new Bundle();
		// 需要填写出游人的数量
		bundle.putInt("count", personCount);

		// Before the first selection no preselected list is sent.
		if (selectedPersons != null) {
			// 已经选中的出游人
			List<String> playPeopleList = new ArrayList<String>();
			for (int i = 0; i < selectedPersons.size(); i++) {
				PersonItem person = selectedPersons.get(i);
				// 添加选中的出游人ID
				if (LoginUtil.isLogin(activity)) {
					playPeopleList.add(person.getReceiverId());
				} else {
					playPeopleList.add(person.key + "");
				}
			}
			bundle.putSerializable("selectedList", (Serializable) playPeopleList);
		}
		// 限制
		bundle.putSerializable("clientChecks", (Serializable) checkPersons); // 限制的证件类型
		// 是否是延迟填写
		bundle.putBoolean("travellerDelayFlag", delayFlag);

		intent.putExtra("bundle", bundle);
		// Started from the activity rather than the fragment, so the activity's onActivityResult
		// receives the result under request code 273.
		activity.startActivityForResult(intent, 273);
	}

	/**
	 * Each travellerKeys entry starts with an empty list, so every key is put on params even when
	 * no traveller is selected. For each rule index, the matching selected person's fields are
	 * appended with no format checks, unlike in fillFilteredTravellerParams.
	 */
	public void fillTravellerParams(RequestParams params) {
		Map<String, List<String>> contactParams = new HashMap<String, List<String>>();

		for (String key : travellerKeys) {
			contactParams.put(key, new ArrayList<String>());
		}

		if (checkPersons != null && selectedPersons != null) {
			for (int i = 0; i < checkPersons.size(); i++) {
				if (i < 0 || i > selectedPersons.size() - 1) {
					return;
				}

				PersonItem person = selectedPersons.get(i);
				contactParams.get("travellerNames").add(person.getReceiverName());
				contactParams.get("travellerMobiles").add(person.getMobileNumber());

				contactParams.get("travellerLastNames").add(person.getLastName());
				contactParams.get("travellerFirstNames").add(person.getFirstName());
				contactParams.get("travellerEmails").add(person.getEmail());
				contactParams.get("travellerIdTypes").add(person.getCertType());
				contactParams.get("travellerIdNos").add(person.getCertNo());

				String gender = person.getReceiverGender();
				// "M" maps to "MAN" and any other non-empty value to "FEMAN". An empty gender
				// appends nothing, so travellerGenders can end up shorter than the other lists.
				if(!StringUtils.isEmpty(gender)) {
					gender = gender.equals("M") ? "MAN" : "FEMAN";
					contactParams.get("travellerGenders").add(gender);
				}

				contactParams.get("travellerBirths").add(person.getBirthday());
			}
		}

        // Each key is sent as a list in selection order; two travellers, for example, give
        // travellerNames two entries.
        for (Map.Entry<String, List<String>> entry : contactParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
	}

	/**
	 * Walks every selected person rather than every rule and skips persons whose isNotEmpty is
	 * false. A mobile number, email or ID-card number that fails its format check is sent as "",
	 * so the lists keep one entry per person.
	 */
	public void fillFilteredTravellerParams(RequestParams params) {
		Map<String, List<String>> contactParams = new HashMap<String, List<String>>();

		for (String key : travellerKeys) {
			contactParams.put(key, new ArrayList<String>());
		}

		if (selectedPersons != null && selectedPersons.size() > 0) {
			for (int i = 0; i < selectedPersons.size(); i++) {

				PersonItem person = selectedPersons.get(i);
				if (!person.isNotEmpty()) {
					continue;
				}

				contactParams.get("travellerNames").add(person.getReceiverName());
				if (StringUtils.isValidMobile(person.getMobileNumber())) {
					contactParams.get("travellerMobiles").add(person.getMobileNumber());
				} else {
					contactParams.get("travellerMobiles").add("");
				}
				contactParams.get("travellerLastNames").add(person.getLastName());
				contactParams.get("travellerFirstNames").add(person.getFirstName());
				if (StringUtils.isValidEmail(person.getEmail())) {
					contactParams.get("travellerEmails").add(person.getEmail());
				} else {
					contactParams.get("travellerEmails").add("");
				}
				contactParams.get("travellerIdTypes").add(person.getCertType());

				// 身份证号格式不正确时传空
				if (PersonItem.PersonType.ID_CARD.name().equals(person.getCertType())) {
					if (StringUtils.isValidIdCard(person.getCertNo())) {
						contactParams.get("travellerIdNos").add(person.getCertNo());
					} else {
						contactParams.get("travellerIdNos").add("");
					}
				} else {
					contactParams.get("travellerIdNos").add(person.getCertNo());
				}

				String gender = person.getReceiverGender();
				if(!StringUtils.isEmpty(gender)) {
					gender = gender.equals("M") ? "MAN" : "FEMAN";
					contactParams.get("travellerGenders").add(gender);
				}

				contactParams.get("travellerBirths").add(person.getBirthday());
			}
		}

        for (Map.Entry<String, List<String>> entry : contactParams.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
	}

	/**
	 * 判断填写的出游人信息是否合法
	 * @return
	 */
	public boolean isValid() {
		// The route type picks the abroad or domestic rules. delayFlag picks the delayed variant,
		// which only checks the format of fields that were filled.
		if (isOutboundLine()) {
            return delayFlag ? validateAbroadDelayed() : validateAbroad();
        } else {
            return delayFlag ? validateAroundDelayed() : validateAround();
        }
	}

	/**
	 * 国内线路出游人数据校验
	 * @return
	 */
	public boolean validateAround() {
		// 出游人数量限制
		if (personCount == 0 || (selectedPersons != null && selectedPersons.size() >= personCount)) {

			// Rule i applies to selected person i. The first failed check shows a toast with the
			// 1-based index and returns false, so later travellers are not checked.
			for (int i = 0; checkPersons != null && i < checkPersons.size(); i++) {
				ClientCheckPerson clientCheck = checkPersons.get(i);
				PersonItem person = selectedPersons.get(i);
				int index = i + 1;

				if (clientCheck.isFullNameFlag() && TextUtils.isEmpty(person.getReceiverName())) {
					ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写姓名！", 1);
					return false;
				}

				if (clientCheck.isMobileFlag()) {
					if (TextUtils.isEmpty(person.getMobileNumber())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写手机号！", 1);
						return false;
					} else if (!StringUtils.isValidMobile(person.getMobileNumber())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写正确的手机号！", 1);
						return false;
					}
				}

				// Any certificate flag requires both a certificate type and a certificate number.
				if (clientCheck.isPassportFlag() || clientCheck.isIdFlag() || clientCheck.isPassFlag() || clientCheck.isTwPassFlag() || clientCheck.isHkResidentFlag() || clientCheck.isTwResidentFlag()) {
					if (TextUtils.isEmpty(person.getCertType())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写证件类型！", 1);
						return false;
					}

					if (TextUtils.isEmpty(person.getCertNo())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写证件号！", 1);
						return false;
					}

					// An ID-card number is format-checked only when the rule allows ID cards and
					// the person's type is ID_CARD.
					if (clientCheck.isIdFlag() && person.getCertType().equals(PersonItem.PersonType.ID_CARD.name()) && !StringUtils.isValidIdCard(person.getCertNo())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写正确的身份证号！", 1);
						return false;
					}

					// 证件类型不是身份证时，需要填写出生日期与性别
					if ((clientCheck.isPassportFlag() || clientCheck.isPassFlag() || clientCheck.isTwPassFlag() || clientCheck.isHkResidentFlag() || clientCheck.isTwResidentFlag())
							&& !person.getCertType().equals(PersonItem.PersonType.ID_CARD.name())) {
						if (TextUtils.isEmpty(person.getBirthday())) {
							ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写出生日期！", 1);
							return false;
						}

						// 性别
						if (TextUtils.isEmpty(person.getReceiverGender())) {
							ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写性别！", 1);
							return false;
						}
					}
				}
			}

		} else {
			// The confirm button, through alertListener, reopens the chooser.
			if (alertWindow == null) {
				alertWindow = new AlertWindow(activity);
				alertWindow.setOnClickButtonListener(alertListener);
			}
			alertWindow.setMessage("抱歉，您需要选择" + personCount + "位出游人");
			alertWindow.setConfirmText("选择出游人");
			alertWindow.show(contentView);
			return false;
		}
		return true;
	}

	public boolean validateAroundDelayed() {
		// Missing travellers are allowed in delay mode: only indexes covered by both lists are
		// checked, and the loop stops at the shorter list.
		if (checkPersons != null && checkPersons.size() > 0 && selectedPersons != null && selectedPersons.size() > 0) {
			for (int i = 0; i < checkPersons.size(); i++) {
				ClientCheckPerson clientCheck = checkPersons.get(i);
				if (i >= selectedPersons.size()) {
					break;
				}

				PersonItem person = selectedPersons.get(i);
				int index = i + 1;

				// Every check here also needs strictValidation, and a value is checked only when
				// it is non-empty.
				if (clientCheck.isMobileFlag() && strictValidation && StringUtils.isNotEmpty(person.getMobileNumber()) && !StringUtils.isValidMobile(person.getMobileNumber())) {
					ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写正确的手机号！", 1);
					return false;
				}

				// The long disjunction already holds whenever isIdFlag does, so the test reduces
				// to: ID allowed, strict mode, type ID_CARD, and a non-empty number that fails
				// validation.
				if ((clientCheck.isPassportFlag() || clientCheck.isIdFlag() || clientCheck.isPassFlag() || clientCheck.isTwPassFlag() || clientCheck.isHkResidentFlag()
						|| clientCheck.isTwResidentFlag())
						&& clientCheck.isIdFlag() && strictValidation && PersonItem.PersonType.ID_CARD.name().equals(person.getCertType()) && StringUtils.isNotEmpty(person.getCertNo())
						&& !StringUtils.isValidIdCard(person.getCertNo())) {
					ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写正确的身份证号！", 1);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 出境跟当地参团出游人数据校验
	 * @return
	 */
	public boolean validateAbroad() {
		// 出游人数量限制
		if (personCount == 0 || (selectedPersons != null && selectedPersons.size() >= personCount)) {
			for (int i = 0; checkPersons != null && i < checkPersons.size(); i++) {
				ClientCheckPerson clientCheck = checkPersons.get(i);
				PersonItem person = selectedPersons.get(i);
				int index = i + 1;

				if (clientCheck.isFullNameFlag() && TextUtils.isEmpty(person.getReceiverName())) {
					ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写姓名！", 1);
					return false;
				}

				if (clientCheck.isMobileFlag()) {
					if (TextUtils.isEmpty(person.getMobileNumber())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写手机号！", 1);
						return false;
					} else if (!StringUtils.isValidMobile(person.getMobileNumber())) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写正确的手机号！", 1);
						return false;
					}
				}

				String certType = person.getCertType();
				String certName = person.getCertNo();
				String name = person.getReceiverName();
				// getCertTypes lists the allowed types. A rule with no certificate flags skips
				// every certificate, birthday and gender check below.
				List<String> certTypes = getCertTypes(clientCheck);
				if (certTypes != null && certTypes.size() > 0) {
					// The type CUSTOMER_SERVICE_ADVICE is always rejected with the dialog that
					// lists the allowed types.
					if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) {
						showCertError(clientCheck, name, "游玩人");
						return false;
					}
					
					// 不存在限制的类型
					if (!certTypes.contains(certType)) {
						showCertError(clientCheck, name, "游玩人");
						return false;
					}
					
					// 存在限制之内的类型
					if (certTypes.contains(certType) && StringUtils.isEmpty(certName)) {
						// Messages from here on name the traveller instead of giving an index.
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + name + "的证件号码不能为空", 1);
						return false;
					}

					// 证件类型是身份证的验证证件号格式
					if (PersonItem.PersonType.ID_CARD.name().equals(certType) && !StringUtils.isValidIdCard(certName)) {
						ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + name + "的身份证号码有误", 1);
						return false;
					}

					// 证件类型不是身份证时，按限制校验出生日期与性别
					if (!PersonItem.PersonType.ID_CARD.name().equals(person.getCertType())) {

						// 出生日期
						if (clientCheck.isBirthFlag() && StringUtils.isEmpty(person.getBirthday())) {
							ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + name + "需要填写出生日期", 1);
							return false;
						}

						// 性别
						if (clientCheck.isGenderFlag() && StringUtils.isEmpty(person.getReceiverGender())) {
							ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + name + "需要填写性别", 1);
							return false;
						}
					}
				}

			}
		} else {
			if (alertWindow == null) {
				alertWindow = new AlertWindow(activity);
				alertWindow.setOnClickButtonListener(alertListener);
			}
			alertWindow.setMessage("抱歉，您需要选择" + personCount + "位出游人");
			alertWindow.setConfirmText("选择出游人");
			alertWindow.show(contentView);
			return false;
		}
		return true;
	}

	public boolean validateAbroadDelayed() {
		// Walks the two lists in step, as in validateAroundDelayed.
		if (checkPersons != null && checkPersons.size() > 0 && selectedPersons != null && selectedPersons.size() > 0) {
			for (int i = 0; i < checkPersons.size(); i++) {
				ClientCheckPerson clientCheck = checkPersons.get(i);
				if (i >= selectedPersons.size()) {
					break;
				}

				PersonItem person = selectedPersons.get(i);
				int index = i + 1;

				if (clientCheck.isMobileFlag() && strictValidation && StringUtils.isNotEmpty(person.getMobileNumber()) && !StringUtils.isValidMobile(person.getMobileNumber())) {
					ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + index + "需要填写正确的手机号！", 1);
					return false;
				}

				String certType = person.getCertType();
				String certName = person.getCertNo();
				String name = person.getReceiverName();
				List<String> certTypes = getCertTypes(clientCheck);
				// The ID format check needs a non-empty allowed-type list but does not require
				// ID_CARD to be among the allowed types.
				if (certTypes != null && certTypes.size() > 0 && PersonItem.PersonType.ID_CARD.name().equals(certType) && strictValidation && StringUtils.isNotEmpty(certName) && !StringUtils.isValidIdCard(certName)) {
					ToastUtil.showToast(activity, R.drawable.face_fail, "游玩人" + name + "的身份证号码有误", 1);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Maps each set flag to a PersonType name, in the same order that showCertError lists them. It
	 * returns an empty list when no flag is set, and null only for a null rule.
	 */
	private List<String> getCertTypes(ClientCheckPerson clientCheck) {
		if (clientCheck == null) {
			return null;
		}
		
		List<String> certTypes = new ArrayList<String>();
		if (clientCheck.isIdFlag()) {
			certTypes.add(PersonType.ID_CARD.name());
		}
		if (clientCheck.isHkResidentFlag()) {
			certTypes.add(PersonType.HUIXIANG.name());
		}
		if (clientCheck.isPassFlag()) {
			certTypes.add(PersonType.GANGAO.name());
		}
		if (clientCheck.isPassportFlag()) {
			certTypes.add(PersonType.HUZHAO.name());
		}
		if (clientCheck.isTwPassFlag()) {
			certTypes.add(PersonType.TAIBAO.name());
		}
		if (clientCheck.isTwResidentFlag()) {
			certTypes.add(PersonType.TAIBAOZHENG.name());
		}

		return certTypes;
	}

	/**
	 * 显示证件有误的提示框
	 */
	private void showCertError(ClientCheckPerson clientCheck, String name, String remindPrefix) {
		if (clientCheck == null) {
			return ;
		}
		
		// Plain string concatenation is used, so a null name appears as "null" in the message.
		StringBuilder builder = new StringBuilder(remindPrefix + name + "证件错误 可选择证件类型：");
		if (clientCheck.isIdFlag()) {
			builder = builder.append("身份证").append("、");
		}
		if (clientCheck.isHkResidentFlag()) {
			builder = builder.append("回乡证").append("、");
		}
		if (clientCheck.isPassFlag()) {
			builder = builder.append("港澳通行证").append("、");
		}
		if (clientCheck.isPassportFlag()) {
			builder = builder.append("护照").append("、");
		}
		if (clientCheck.isTwPassFlag()) {
			builder = builder.append("台湾通行证").append("、");
		}
		if (clientCheck.isTwResidentFlag()) {
			builder = builder.append("台胞证").append("、");
		}
		
		String context = builder.toString();
		// Removes the trailing separator; with no flags set, the message ends at the colon.
		if(context.endsWith("、")) {
			context = context.substring(0, context.length() - 1);
		}
		
		// The button listener adds no behaviour of its own.
		DialogUtil.showDialog(activity, "提示", context, "确定", new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 添加出游人
	 */
	private View createLabelView(int index) {
		// A placeholder row reading "出游人N" with N counted from 1. It has no delete id, so
		// PersonClickListener opens the chooser for it.
		View view = inflater.inflate(R.layout.holiday_order_play_contact_label_item, null);
		((TextView) view.findViewById(R.id.label)).setText("出游人" + (index + 1));
		View line = view.findViewById(R.id.line);
		// The last row hides its divider line.
		if ((index + 1) == personCount) {
			line.setVisibility(View.INVISIBLE);
		}
		view.setOnClickListener(new PersonClickListener(index));
		return view;
	}

	/**
	 * The right button dismisses the alert and reopens the chooser; the left button only dismisses
	 * it.
	 */
	private AlertWindow.OnClickButtonListener alertListener = new AlertWindow.OnClickButtonListener() {

		@Override
		public void onClickLeftButton() {
			alertWindow.dismiss();
		}

		@Override
		public void onClickRightButton() {
			alertWindow.dismiss();
			openPersonSelector();
		}
	};

	/**
	 * 出游人条目点击：删除或选择出游人
	 *
	 */
	private class PersonClickListener implements View.OnClickListener {

		/**
		 * The row position in contactsLayout, fixed when the listener is created.
		 */
		private int index = 0;

		public PersonClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			// currentItemLayout is shared with fillContactItem and is overwritten on every click.
			currentItemLayout = (LinearLayout) contactsLayout.getChildAt(index);
			// 删除
			if (view.getId() == R.id.delete) {
				currentItemLayout.removeAllViews();
				// Puts the placeholder back inside the row container.
				currentItemLayout.addView(createLabelView(index));

				// The tag is the PersonItem that fillContactItem stored; List.remove drops the
				// first element equal to it.
				PersonItem person = (PersonItem) currentItemLayout.getTag();
				selectedPersons.remove(person);
			} else {
				openPersonSelector();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 选中出游人后的回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onPersonsSelected(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are not read. Nothing changes unless the bundle carries a
		// non-empty list.
		Bundle bundle = data.getBundleExtra("bundle");
		if (bundle != null) {
			List<PersonItem> list = (List<PersonItem>) bundle.getSerializable("list");
			if (list != null && list.size() > 0) {
				// The first selected traveller also fills the order's contact name, mobile number
				// and email on the fragment.
				PersonItem contact = list.get(0);
                if (contact != null) {
                    fragment.updateContactInfo(contact.getReceiverName(), contact.getMobileNumber(), contact.getEmail());
                }
				// Replaces the previous selection rather than merging with it.
				selectedPersons = list;
				for (int i = 0; i < selectedPersons.size(); i++) {
					PersonItem person = selectedPersons.get(i);
					fillContactItem(person, i);
				}
				// Rows beyond the new selection that still hold a person are reset to
				// placeholders. For example, with three rows and three people chosen earlier,
				// choosing two now resets the third row.
				for (int i = selectedPersons.size(); i < contactsLayout.getChildCount(); i++) {
					LinearLayout itemLayout = (LinearLayout) contactsLayout.getChildAt(i);
					if (itemLayout.getTag() != null) {
						itemLayout.removeAllViews();
						itemLayout.addView(createLabelView(i));
						itemLayout.setTag(null);
					}
				}
			}
		}
	}

	/**
	 * 更新出游人
	 */
	private void fillContactItem(PersonItem person, int index) {
		// ViewGroup.getChildAt returns null for an out-of-range index, so persons beyond the row
		// count are not drawn.
		currentItemLayout = (LinearLayout) contactsLayout.getChildAt(index);
		if (currentItemLayout != null) {
			View view = createPersonView(person, index);
			currentItemLayout.removeAllViews();
			// The delete handler and the reset loop in onPersonsSelected read this tag.
			currentItemLayout.setTag(person);
			currentItemLayout.addView(view);
		}
	}

	/**
	 * 添加出游人的Item
	 */
	private View createPersonView(PersonItem person, int index) {

		View itemView = inflater.inflate(R.layout.holiday_order_play_contact_item, null);
		// The delete button carries the row index, so it can reset this exact row.
		itemView.findViewById(R.id.delete).setOnClickListener(new PersonClickListener(index));

		TextView textName = (TextView) itemView.findViewById(R.id.name);
		TextView textCard = (TextView) itemView.findViewById(R.id.card);
		TextView textPhone = (TextView) itemView.findViewById(R.id.phone);

		textName.setText("姓名　：" + person.getReceiverName());

		if (TextUtils.isEmpty(person.getCertNo())) {
			textCard.setVisibility(View.GONE);
		} else {
			String cardType = QueryType.CertType.getLabel(person.getCertType());
			if (TextUtils.isEmpty(cardType)) {
				cardType = "证件号";
			} else if (cardType.length() == 2) {
				cardType += "　";
			}
			textCard.setText(cardType + "：" + person.getCertNo());
		}

		if (TextUtils.isEmpty(person.getMobileNumber())) {
			textPhone.setVisibility(View.GONE);
		} else {
			textPhone.setText("手机号：" + person.getMobileNumber());
		}

		// 如果是最后一个
		if ((index + 1) == personCount) {
			itemView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
		}
		return itemView;
	}

	/**
	 * 判断是否是国内线路 返回false:国内线路,否则为国外线路
	 *
	 * @return
	 */
	private boolean isOutboundLine() {
		// Returns true only when the fragment's real route type equals the OUTBOUNDLINE code; a
		// null fragment or any other code counts as not outbound.
		boolean isOutbound = false;
		if (fragment != null) {
			String routeType = fragment.getRealRouteType();
			if (QueryType.RouteType.OUTBOUNDLINE.getCode().equals(routeType)) {
				isOutbound = true;
			}
		}
		return isOutbound;
	}
}
