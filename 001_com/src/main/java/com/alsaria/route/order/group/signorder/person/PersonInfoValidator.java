/*
 * Checks each traveller against the rule at the same list index, stopping at the first failure.
 * Both validatePersonInfo and getPersonErrorMessage use getAllowedCertTypes and getCertTypeHint,
 * and both run their checks in the same order: Chinese name, certificate type and number, then
 * either the ID card format or the English name, gender and birthday, then mobile, email and age.
 * validatePersonInfo shows the failure as a toast or dialog, while getPersonErrorMessage returns
 * it as text. The class also shows how many travellers are still missing, turns travellers into
 * list request parameters, and finds a traveller's index by receiverId.
 */
package com.alsaria.route.order.group.signorder.person;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.uikit.dialog.AlsariaDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.util.ExpiryChecker;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.group.signorder.mvp.BaseSignOrderView;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游玩人信息校验器基类。
 */
public abstract class PersonInfoValidator extends BaseSignOrderView {

	/**
	 * Holds the certificate-type dialog while it is on screen and is reset to null when it is
	 * dismissed, so repeated failures never stack a second dialog.
	 */
	private AlsariaDialog errorDialog;

	/**
	 * Keys for fillTravellerParams; each key gets one entry per traveller, so position i in every
	 * list describes the same traveller i.
	 */
	private String[] travellerFieldNames = { "travellerNames", "travellerLastNames", "travellerFirstNames", "travellerGenders", "travellerBirths", "travellerMobiles", "travellerEmails", "travellerIdTypes", "travellerIdNos" };

	public PersonInfoValidator(SignOrderContract presenter) {
		super(presenter);
	}

	/**
	 * 根据已填游玩人与应填人数差，显示还需添加X位游玩人
	 *
	 * @param limitPersonInfos 限制人数集合 判断是否填写完整
	 * @param personItems      游玩人列表
	 * @param tvPersonHint     显示控件
	 */
	protected void showMissingPersonHint(List<ClientCheckPerson> limitPersonInfos, List<PersonItem> personItems, TextView tvPersonHint) {
		// A null list counts as zero, so two null lists are treated as equal and show the reminder
		// text.
		int limitSize = limitPersonInfos == null ? 0 : limitPersonInfos.size();
		int addedSize = personItems == null ? 0 : personItems.size();

		// Equal counts show a single gray reminder; otherwise the gap is limit minus added, e.g. 3
		// rules and 1 traveller shows "还需添加 2 位游玩人".
		if (limitSize == addedSize) {
			ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#999999"));
			SpannableStringBuilder ssb = new SpannableStringBuilder("请确保以下信息填写正确");
			ssb.setSpan(color, 0, "请确保以下信息填写正确".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvPersonHint.setText(ssb);
		} else {
			String diff = String.valueOf(limitSize - addedSize);
			SpannableStringBuilder ssb = new SpannableStringBuilder("还需添加 " + diff + " 位游玩人");
			// 前后字体浅色
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, "还需添加 ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), "还需添加 ".length(), ("还需添加 " + diff).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), ("还需添加 " + diff).length(), ("还需添加 " + diff + " 位游玩人").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvPersonHint.setText(ssb);
		}
	}

	/**
	 * 逐个校验游玩人信息<br/>
	 * 可覆盖该方法以实现个性化处理
	 */
	public boolean validatePersonInfo(Context ctx, PersonItem person, int personIndex, List<ClientCheckPerson> limitPersonInfos) {
		// A null traveller fails here, whereas getPersonErrorMessage returns "OK" for one.
		if (person == null) {
			return false;
		}

		// An empty limit list or an index outside it has no rule to check, so the traveller
		// passes, as getPersonErrorMessage returns "OK" for the same input.
		if (limitPersonInfos != null && limitPersonInfos.size() > 0 && personIndex >= 0 && personIndex < limitPersonInfos.size()) {
			// The rule is chosen by the traveller's position, so personIndex must match the order
			// of limitPersonInfos; a null rule means nothing to check.
			ClientCheckPerson limitPersonInfo = limitPersonInfos.get(personIndex);

			if (limitPersonInfo == null) {
				return true;
			}

			// 中文姓名
			if (limitPersonInfo.isFullNameFlag()) {
				if (StringUtils.isEmpty(person.getReceiverName())) {
					ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人中文姓名待完善,请补充", false);
					return false;
				}
			}

			String certType = person.getCertType();
			// An empty list here skips the whole certificate block, including the English name,
			// gender and birthday checks, which only run inside it.
			List<String> allowedCertTypes = getAllowedCertTypes(limitPersonInfo);

			// 证件类型
			if (allowedCertTypes != null && allowedCertTypes.size() > 0) {
				// 需客服建议的证件类型提示补充
				if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) {
					ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人证件待完善,请补充", false);
					return false;
				} else if (!allowedCertTypes.contains(certType)) {
					// An unlisted type is reported through a dialog that names every allowed type,
					// not through a toast.
					showPersonErrorDialog(ctx, limitPersonInfo, personIndex, "游玩人");
					return false;
				}

				// 证件类型允许时应存在证件号
				if (allowedCertTypes.contains(certType) && StringUtils.isEmpty(person.getCertNo())) {
					ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人证件待完善,请补充", false);
					return false;
				}

				// 身份证格式特殊校验
				if (PersonItem.PersonType.ID_CARD.name().equals(certType)) {
					if (!StringUtils.isIdCard(person.getCertNo())) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人身份证号错误,请修改", false);
						return false;
					}
				} else {
					// 证件类型为非身份证 必填
					if (limitPersonInfo.isLastNameFlag() && StringUtils.isEmpty(person.getLastName())) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人英文姓待完善,请补充", false);
						return false;
					} else if (limitPersonInfo.isFirstNameFlag() && StringUtils.isEmpty(person.getFirstName())) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人英文名待完善,请补充", false);
						return false;
					} else if (StringUtils.isEmpty(person.getReceiverGender())) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人性别待完善,请补充", false);
						return false;
					} else if (StringUtils.isEmpty(person.getBirthday())) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人出生日期待完善,请补充", false);
						return false;
					}
				}
			}

			// The mobile is checked only when the rule asks for it; an empty value is reported as
			// incomplete, a bad format as wrong.
			if (limitPersonInfo.isMobileFlag()) {
				if (StringUtils.isEmpty(person.getMobileNumber())) {
					ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人手机号待完善,请补充", false);
					return false;
				} else {
					if (!StringUtils.isMobile(person.getMobileNumber())) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人手机号错误,请修改", false);
						return false;
					}
				}
			}

			if (limitPersonInfo.isEmailFlag()) {
				if (StringUtils.isEmpty(person.getEmail())) {
					ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人邮箱待完善,请补充", false);
					return false;
				} else {
					if (!StringUtils.isEmail(person.getEmail())) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人邮箱错误,请修改", false);
						return false;
					}
				}
			}


			// 校验年龄
			if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
				String idCard = person.getCertNo();
				if (!TextUtils.isEmpty(idCard)) {
					ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
					expiryInfo.setYears(80);
					expiryInfo.setDate(idCard);
					if (!ExpiryChecker.isValid(expiryInfo)) {
						ToastUtils.showMessage(ctx, "第" + (personIndex + 1) + "位游玩人年龄超过80岁本产品不接受80岁以上(含)客人预订，敬请原谅。", false);
						return false;
					}
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * 根据填写的person信息提示。
	 */
	public String getPersonErrorMessage(PersonItem person, int personIndex, List<ClientCheckPerson> limitPersonInfos) {
		// Follows validatePersonInfo step for step but returns the first message instead of
		// showing it, and uses the literal "OK" as the pass value, so callers must compare against
		// "OK".
		if (person == null) {
			return "OK";
		}
		if (limitPersonInfos != null && limitPersonInfos.size() > 0 && personIndex >= 0 && personIndex < limitPersonInfos.size()) {

			ClientCheckPerson limitPersonInfo = limitPersonInfos.get(personIndex);

			if (limitPersonInfo == null) {
				return "OK";
			}

			// 中文姓名
			if (limitPersonInfo.isFullNameFlag()) {
				if (StringUtils.isEmpty(person.getReceiverName())) {
					return "中文姓名待完善，请点击补充";
				}
			}

			String certType = person.getCertType();
			List<String> allowedCertTypes = getAllowedCertTypes(limitPersonInfo);

			// 证件类型
			if (allowedCertTypes != null && allowedCertTypes.size() > 0) {
				// 需客服建议的证件类型提示补充
				if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) {
					return "证件待完善，请点击补充";
				} else if (!allowedCertTypes.contains(certType)) {
					// Lists the allowed types, e.g. "证件错误 可选择证件类型：身份证、护照".
					return getCertTypeHint(limitPersonInfo);
				}

				// 证件类型允许时应存在证件号
				if (allowedCertTypes.contains(certType) && StringUtils.isEmpty(person.getCertNo())) {
					return "证件待完善，请点击补充";
				}

				// 身份证格式特殊校验
				if (PersonItem.PersonType.ID_CARD.name().equals(certType)) {
					if (!StringUtils.isIdCard(person.getCertNo())) {
						return "请输入正确的身份证号";
					}
				} else {
					// 证件类型为非身份证 必填
					if (limitPersonInfo.isLastNameFlag() && StringUtils.isEmpty(person.getLastName())) {
						return "英文姓待完善，请点击补充";
					} else if (limitPersonInfo.isFirstNameFlag() && StringUtils.isEmpty(person.getFirstName())) {
						return "英文名待完善，请点击补充";
					} else if (StringUtils.isEmpty(person.getReceiverGender())) {
						return "性别待完善，请点击补充";
					} else if (StringUtils.isEmpty(person.getBirthday())) {
						return "出生日期待完善，请点击补充";
					}
				}
			}

			if (limitPersonInfo.isMobileFlag()) {
				if (StringUtils.isEmpty(person.getMobileNumber())) {
					return "手机号待完善，请点击补充";
				} else {
					if (!StringUtils.isMobile(person.getMobileNumber())) {
						return "请输入正确的手机号";
					}
				}
			}

			if (limitPersonInfo.isEmailFlag()) {
				if (StringUtils.isEmpty(person.getEmail())) {
					return "邮箱待完善，请点击补充";
				} else {
					if (!StringUtils.isEmail(person.getEmail())) {
						return "请输入正确的邮箱";
					}
				}
			}


			// 校验年龄
			if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
				String idCard = person.getCertNo();
				if (!TextUtils.isEmpty(idCard)) {
					ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
					expiryInfo.setYears(80);
					expiryInfo.setDate(idCard);
					if (!ExpiryChecker.isValid(expiryInfo)) {
						return "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
					}
				}
			}
		}
		return "OK";
	}

	/**
	 * 根据校验规则获取所有允许的证件类型
	 */
	protected List<String> getAllowedCertTypes(ClientCheckPerson limitPersonInfo) {
		// A null rule gives null, which callers treat as having no certificate restriction.
		if (limitPersonInfo == null) {
			return null;
		}

		// Each flag adds one PersonType name, matched exactly (case-sensitively) against
		// PersonItem.getCertType; the order is the same as in getCertTypeHint.
		List<String> allowedCertTypes = new ArrayList<String>();
		if (limitPersonInfo.isIdFlag()) {
			allowedCertTypes.add(PersonItem.PersonType.ID_CARD.name());
		}
		if (limitPersonInfo.isHkResidentFlag()) {
			allowedCertTypes.add(PersonItem.PersonType.HUIXIANG.name());
		}
		if (limitPersonInfo.isPassFlag()) {
			allowedCertTypes.add(PersonItem.PersonType.GANGAO.name());
		}
		if (limitPersonInfo.isPassportFlag()) {
			allowedCertTypes.add(PersonItem.PersonType.HUZHAO.name());
		}
		if (limitPersonInfo.isTwPassFlag()) {
			allowedCertTypes.add(PersonItem.PersonType.TAIBAO.name());
		}
		if (limitPersonInfo.isTwResidentFlag()) {
			allowedCertTypes.add(PersonItem.PersonType.TAIBAOZHENG.name());
		}

		return allowedCertTypes;
	}

	/**
	 * 获取证件相关提示
	 */
	protected String getCertTypeHint(ClientCheckPerson limitPersonInfo) {
		if (limitPersonInfo == null) {
			return null;
		}

		// Each set flag adds a name followed by the separator "、".
		StringBuilder sb = new StringBuilder("证件错误 可选择证件类型：");
		if (limitPersonInfo.isIdFlag()) {
			sb.append("身份证、");
		}
		if (limitPersonInfo.isHkResidentFlag()) {
			sb.append("回乡证、");
		}
		if (limitPersonInfo.isPassFlag()) {
			sb.append("港澳通行证、");
		}
		if (limitPersonInfo.isPassportFlag()) {
			sb.append("护照、");
		}
		if (limitPersonInfo.isTwPassFlag()) {
			sb.append("台湾通行证、");
		}
		if (limitPersonInfo.isTwResidentFlag()) {
			sb.append("台胞证、");
		}

		String hint = sb.toString();
		// Removes the trailing separator; sb.length() equals hint.length() here. If no flag is
		// set, only the prefix text is returned.
		if (hint.endsWith("、")) {
			hint = hint.substring(0, sb.length() - 1);
		}
		return hint;
	}

	private void showPersonErrorDialog(Context ctx, ClientCheckPerson limitPersonInfo, int personIndex, String personTitle) {
		if (limitPersonInfo == null) {
			return;
		}

		// For index 1 this gives "第2位游玩人证件错误 可选择证件类型：…".
		String msg = "第" + (personIndex + 1) + "位" + personTitle + getCertTypeHint(limitPersonInfo);
		// Skipped while a dialog is already showing, so only the first failure is displayed until
		// the user dismisses it.
		if (errorDialog == null) {
			showDialog(ctx, msg);
		}
	}

	private void showDialog(Context ctx, String msg) {
		AlsariaDialog.Builder builder = new AlsariaDialog.Builder(ctx);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The field is set before show so the guard in showPersonErrorDialog applies at once.
		errorDialog = builder.create();
		Window dialogWindow = errorDialog.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setWindowAnimations(R.style.centerInCenterOutStyle);
		}
		errorDialog.show();
		// The reset on dismiss lets the next validation failure open a new dialog.
		errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				errorDialog = null;
			}
		});
	}

	/**
	 * 将游玩人信息添加到请求参数中
	 */
	protected void fillTravellerParams(HttpRequestParams params, List<PersonItem> personItems) {
		// Each key gets an empty list first, so every get below returns a list.
		Map<String, ArrayList<String>> travellerFieldMap = new HashMap<String, ArrayList<String>>();
		for (String fieldName : travellerFieldNames) {
			travellerFieldMap.put(fieldName, new ArrayList<String>());
		}

		// personItems must not be null, because its size is read directly.
		for (int i = 0, size = personItems.size(); i < size; i++) {
			PersonItem personItem = personItems.get(i);
			String personIdType = personItem.getCertType();

			travellerFieldMap.get("travellerNames").add(personItem.getReceiverName());
			travellerFieldMap.get("travellerLastNames").add(personItem.getLastName());
			travellerFieldMap.get("travellerFirstNames").add(personItem.getFirstName());

			String gender = personItem.getReceiverGender();
			if (StringUtils.isNotEmpty(gender)) {
				// Any non-empty gender other than "M" maps to "FEMAN"; an empty gender adds "" so
				// the lists stay the same length.
				String genderValue = "M".equals(gender) ? "MAN" : "FEMAN";
				travellerFieldMap.get("travellerGenders").add(genderValue);
			} else {
				travellerFieldMap.get("travellerGenders").add("");
			}

			String birthday = personItem.getBirthday();
			travellerFieldMap.get("travellerBirths").add(StringUtils.formatDate(birthday));

			travellerFieldMap.get("travellerMobiles").add(personItem.getMobileNumber());
			travellerFieldMap.get("travellerEmails").add(personItem.getEmail());

			// 证件信息
			if (PersonItem.PersonType.ID_CARD.name().equals(personIdType)) {
				String certNumber = personItem.getCertNo();
				if (StringUtils.isIdCard(certNumber)) {
					travellerFieldMap.get("travellerIdTypes").add(personItem.getCertType());
					travellerFieldMap.get("travellerIdNos").add(personItem.getCertNo());
				} else {
					travellerFieldMap.get("travellerIdTypes").add("");
					travellerFieldMap.get("travellerIdNos").add("");
				}
			} else {
				travellerFieldMap.get("travellerIdTypes").add(personItem.getCertType());
				travellerFieldMap.get("travellerIdNos").add(personItem.getCertNo());
			}
		}

		// Null entries are replaced with empty strings before each list is added; HashMap
		// iteration gives no fixed order for the parameters.
		for (Map.Entry<String, ArrayList<String>> entry : travellerFieldMap.entrySet()) {
			params.addListParam(entry.getKey(), HolidayOrderUtils.replaceNullWithEmpty(entry.getValue()));
		}
	}

	/**
	 * 根据receiverId查找游玩人的索引
	 *
	 * @param receiverId  游玩人id
	 * @param personItems 游玩人集合
	 * @return 索引值
	 */
	protected int findPersonIndex(String receiverId, List<PersonItem> personItems) {
		// An empty id gives -1; otherwise the first matching non-null traveller wins, and -1 means
		// no match.
		if(StringUtils.isEmpty(receiverId)){
			return -1;
		}
		
		if (personItems != null && personItems.size() > 0) {
			for (int i = 0, size = personItems.size(); i < size; i++) {
				PersonItem person = personItems.get(i);
				if (person != null && receiverId.equals(person.getReceiverId())) {
					return i;
				}
			}
		}
		return -1;
	}


}
