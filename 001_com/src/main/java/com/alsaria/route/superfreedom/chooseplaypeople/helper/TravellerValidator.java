/*
 * Checks travellers against per-slot requirements and packs them into order request parameters.
 * The traveller at index i is matched with the ClientCheckPerson at the same index. That entry's
 * flags decide which names, document types, mobile number and email are required. validatePerson
 * and getValidationError walk the same checks in the same order: the first reports failures
 * through a toast or dialog and returns a boolean, while the second returns a short message or the
 * string OK. The dialog field is the only shared state and keeps at most one document-type dialog
 * open. fillRequestParams turns a traveller list into parallel lists keyed by travellerKeys.
 */
package com.alsaria.route.superfreedom.chooseplaypeople.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.uikit.dialog.AlsariaDialog;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.util.ExpiryChecker;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class TravellerValidator {

    /**
     * Set while a document-type dialog is showing and cleared by that dialog's dismiss listener.
     * While it is non-null, showPersonError does not open another dialog.
     */
    private AlsariaDialog dialog;

    /**
     * Request parameter names. fillRequestParams creates one list per key and appends exactly one
     * value per traveller to each, so entry i of every list belongs to traveller i.
     */
    private String[] travellerKeys = {
            "travellerNames",
            "travellerLastNames",
            "travellerFirstNames",
            "travellerGenders",
            "travellerBirths",
            "travellerMobiles",
            "travellerEmails",
            "travellerIdTypes",
            "travellerIdNos"
    };

    /**
     * Writes the heading 游玩人 followed by a hint. The hint is grey when the counts match and orange
     * otherwise. For example, needing 3 travellers with 1 cached gives (还需添加2位游玩人). A null list
     * counts as 0, and more cached than needed yields a negative number in the hint.
     */
    protected void updateCountText(List<ClientCheckPerson> clientCheckPersonList, List<PersonItem> cachedPersons, TextView text) {
        int needCount = clientCheckPersonList == null ? 0 : clientCheckPersonList.size();
        int currentCount = cachedPersons == null ? 0 : cachedPersons.size();

        String needHint = "";
        ForegroundColorSpan colorSpan;
        if (needCount == currentCount) {
            needHint = "(请确保以下信息填写正确)";
            colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        } else {
            needHint = "(还需添加" + (needCount - currentCount) + "位游玩人)";
            colorSpan = new ForegroundColorSpan(Color.parseColor("#ff740d"));
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder("游玩人 " + needHint);
        // Both spans start after the four-character prefix 游玩人 plus its space, so only the hint is
        // coloured and sized to 14dp.
        spannable.setSpan(colorSpan, "游玩人 ".length(), ("游玩人 " + needHint).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(14, true), "游玩人 ".length(), ("游玩人 " + needHint).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannable);
    }

    /**
     * Returns false for a null person or an index outside checkPersons, and true when that slot's
     * requirement entry is null. The remaining checks stop at the first failure, which shows a
     * message and returns false. Messages number travellers from 1, so index 0 reads 第1位.
     */
    public boolean validatePerson(Context context, PersonItem person, int index, List<ClientCheckPerson> checkPersons) {
        if (person == null) {
            return false;
        }
        if (checkPersons == null || checkPersons.size() <= 0 || index < 0 || index >= checkPersons.size()) {
            return false;
        }
        ClientCheckPerson clientCheckPerson = checkPersons.get(index);
        if (clientCheckPerson == null) {
            return true;
        }

        // A Chinese name is required only when the slot's fullNameFlag is set.
        if (clientCheckPerson.isFullNameFlag() && StringUtils.isEmpty(person.getReceiverName())) {
            AppToast.showLong(context, "第" + (index + 1) + "位游玩人中文姓名待完善,请补充");
            return false;
        }

        String certType = person.getCertType();
        List<String> certTypeList = getRequiredCertTypes(clientCheckPerson);
        // An empty list, meaning no document flag is set, skips every document, English-name,
        // gender and birthday check.
        if (certTypeList != null && certTypeList.size() > 0) {
            // The advice type is tested before list membership, so it gets the incomplete-document
            // toast rather than the allowed-types dialog.
            if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人证件待完善,请补充");
                return false;
            } else if (!certTypeList.contains(certType)) {
                showPersonError(context, clientCheckPerson, index, "游玩人");
                return false;
            } else if (certTypeList.contains(certType) && StringUtils.isEmpty(person.getCertNo())) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人证件待完善,请补充");
                return false;
            } else if (PersonItem.PersonType.ID_CARD.name().equals(certType) && !StringUtils.isValidIdCard(person.getCertNo())) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人身份证号错误,请修改");
                return false;
            } else if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                if (clientCheckPerson.isLastNameFlag() && StringUtils.isEmpty(person.getLastName())) {
                    AppToast.showLong(context, "第" + (index + 1) + "位游玩人英文姓待完善,请补充");
                    return false;
                } else if (clientCheckPerson.isFirstNameFlag() && StringUtils.isEmpty(person.getFirstName())) {
                    AppToast.showLong(context, "第" + (index + 1) + "位游玩人英文名待完善,请补充");
                    return false;
                } else if (StringUtils.isEmpty(person.getReceiverGender())) {
                    AppToast.showLong(context, "第" + (index + 1) + "位游玩人性别待完善,请补充");
                    return false;
                } else if (StringUtils.isEmpty(person.getBirthday())) {
                    AppToast.showLong(context, "第" + (index + 1) + "位游玩人出生日期待完善,请补充");
                    return false;
                }
            }
        }

        // The mobile number is checked for presence first, then for format, so an empty number
        // gets the missing message rather than the invalid one.
        if (clientCheckPerson.isMobileFlag()) {
            if (StringUtils.isEmpty(person.getMobileNumber())) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人手机号待完善,请补充");
                return false;
            } else if (!StringUtils.isValidMobile(person.getMobileNumber())) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人手机号错误,请修改");
                return false;
            }
        }

        if (clientCheckPerson.isEmailFlag()) {
            if (StringUtils.isEmpty(person.getEmail())) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人邮箱待完善,请补充");
                return false;
            } else if (!StringUtils.isValidEmail(person.getEmail())) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人邮箱错误,请修改");
                return false;
            }
        }

        // This age check runs for any ID-card traveller even when no document is required. It
        // matches the type case-insensitively, and an empty number skips it. A failed
        // ExpiryChecker.isValid with 80 years rejects the traveller.
        if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
            String idNumber = person.getCertNo();
            if (TextUtils.isEmpty(idNumber)) {
                return true;
            }

            // The ID number itself is passed as the date, with 80 as the year limit.
            ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
            expiryInfo.setYears(80);
            expiryInfo.setDate(idNumber);

            if (!ExpiryChecker.isValid(expiryInfo)) {
                AppToast.showLong(context, "第" + (index + 1) + "位游玩人年龄超过80岁本产品不接受80岁以上(含)客人预订，敬请原谅。");
                return false;
            }

        }

        return true;
    }

    /**
     * Runs the same checks as validatePerson, but shows nothing and returns the first failing
     * message without the traveller's number. A null person, an out-of-range index or a null slot
     * returns OK here, whereas validatePerson returns false for the first two. A document-type
     * mismatch returns the allowed-types hint rather than opening a dialog.
     */
    public String getValidationError(PersonItem person, int index, List<ClientCheckPerson> checkPersons) {
        if (person == null) {
            return "OK";
        }
        if (checkPersons == null || checkPersons.size() <= 0 || index < 0 || index >= checkPersons.size()) {
            return "OK";
        }

        ClientCheckPerson clientCheckPerson = checkPersons.get(index);
        if (clientCheckPerson == null) {
            return "OK";
        }

        if (clientCheckPerson.isFullNameFlag() && StringUtils.isEmpty(person.getReceiverName())) {
            return "中文姓名待完善，请点击补充";
        }

        String certType = person.getCertType();
        List<String> certTypeList = getRequiredCertTypes(clientCheckPerson);
        if (certTypeList != null && certTypeList.size() > 0) {
            if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) {
                return "证件待完善，请点击补充";
            } else if (certTypeList != null && !certTypeList.contains(certType)) {
                // Returns the same text that validatePerson puts in its dialog, without the
                // traveller prefix.
                return getCertTypeHint(clientCheckPerson);
            } else if (certTypeList.contains(certType) && StringUtils.isEmpty(person.getCertNo())) {
                return "证件待完善，请点击补充";
            } else if (PersonItem.PersonType.ID_CARD.name().equals(certType) && !StringUtils.isValidIdCard(person.getCertNo())) {
                return "请输入正确的身份证号";
            } else if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                if (clientCheckPerson.isLastNameFlag() && StringUtils.isEmpty(person.getLastName())) {
                    return "英文姓待完善，请点击补充";
                } else if (clientCheckPerson.isFirstNameFlag() && StringUtils.isEmpty(person.getFirstName())) {
                    return "英文名待完善，请点击补充";
                } else if (StringUtils.isEmpty(person.getReceiverGender())) {
                    return "性别待完善，请点击补充";
                } else if (StringUtils.isEmpty(person.getBirthday())) {
                    return "出生日期待完善，请点击补充";
                }
            }
        }

        if (clientCheckPerson.isMobileFlag()) {
            if (StringUtils.isEmpty(person.getMobileNumber())) {
                return "手机号待完善，请点击补充";
            } else if (!StringUtils.isValidMobile(person.getMobileNumber())) {
                return "请输入正确的手机号";
            }
        }

        if (clientCheckPerson.isEmailFlag()) {
            if (StringUtils.isEmpty(person.getEmail())) {
                return "邮箱待完善，请点击补充";
            } else if (!StringUtils.isValidEmail(person.getEmail())) {
                return "请输入正确的邮箱";
            }
        }

        if (RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
            String idNumber = person.getCertNo();
            if (TextUtils.isEmpty(idNumber)) {
                return "OK";
            }

            ExpiryChecker.ExpiryInfo expiryInfo = new ExpiryChecker.ExpiryInfo();
            expiryInfo.setYears(80);
            expiryInfo.setDate(idNumber);

            if (!ExpiryChecker.isValid(expiryInfo)) {
                // The age in the message is written as 80, the same figure passed to setYears.
                return "本产品不接受" + 80 + "岁以上(含)客人预订，敬请原谅。";
            }
        }
        return "OK";
    }

    /**
     * Maps each set flag to a PersonType name in a fixed order: ID card, HUIXIANG, GANGAO, HUZHAO,
     * TAIBAO, TAIBAOZHENG. Returns null only for a null entry and an empty list when no flag is
     * set; the validators use the empty list to skip document checks.
     */
    protected List<String> getRequiredCertTypes(ClientCheckPerson clientCheckPerson) {
        if (clientCheckPerson == null) {
            return null;
        }
        List<String> certTypes = new ArrayList<>();
        if (clientCheckPerson.isIdFlag()) {
            certTypes.add(PersonItem.PersonType.ID_CARD.name());
        }
        if (clientCheckPerson.isHkResidentFlag()) {
            certTypes.add(PersonItem.PersonType.HUIXIANG.name());
        }
        if (clientCheckPerson.isPassFlag()) {
            certTypes.add(PersonItem.PersonType.GANGAO.name());
        }
        if (clientCheckPerson.isPassportFlag()) {
            certTypes.add(PersonItem.PersonType.HUZHAO.name());
        }
        if (clientCheckPerson.isTwPassFlag()) {
            certTypes.add(PersonItem.PersonType.TAIBAO.name());
        }
        if (clientCheckPerson.isTwResidentFlag()) {
            certTypes.add(PersonItem.PersonType.TAIBAOZHENG.name());
        }
        return certTypes;
    }

    /**
     * Lists the allowed document names in the same order as getRequiredCertTypes. For example,
     * idFlag and passportFlag give 证件错误 可选择证件类型：身份证、护照.
     */
    protected String getCertTypeHint(ClientCheckPerson clientCheckPerson) {
        if (clientCheckPerson == null) {
            return null;
        }
        String hint = "证件错误 可选择证件类型：";
        StringBuilder builder = new StringBuilder(hint);
        if (clientCheckPerson.isIdFlag()) {
            builder.append("身份证、");
        }
        if (clientCheckPerson.isHkResidentFlag()) {
            builder.append("回乡证、");
        }
        if (clientCheckPerson.isPassFlag()) {
            builder.append("港澳通行证、");
        }
        if (clientCheckPerson.isPassportFlag()) {
            builder.append("护照、");
        }
        if (clientCheckPerson.isTwPassFlag()) {
            builder.append("台湾通行证、");
        }
        if (clientCheckPerson.isTwResidentFlag()) {
            builder.append("台胞证、");
        }
        String string = builder.toString();
        // Each name is appended with a trailing 、, so the last one is trimmed. With no flags set,
        // the text ends at the colon and is returned whole.
        return string.endsWith("、") ? string.substring(0, string.length() - 1) : string;
    }

    /**
     * Builds, for example with index 1, 第2位游玩人证件错误 可选择证件类型：… The message is dropped rather than
     * queued while a dialog is already showing.
     */
    private void showPersonError(Context context, ClientCheckPerson clientCheckPerson, int index, String userType) {
        if (clientCheckPerson == null) {
            return;
        }
        String message = "第" + (index + 1) + "位" + userType + getCertTypeHint(clientCheckPerson);
        if (dialog == null)
            showDialog(context, message);
    }

    private void showDialog(Context context, String message) {
        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        // The field is assigned before show, so a second error arriving while this dialog is open
        // is skipped by showPersonError.
        dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setWindowAnimations(R.style.centerInCenterOutStyle);
        }
        dialog.show();
        // Clearing the field on dismiss lets the next document-type error open a new dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TravellerValidator.this.dialog = null;
            }
        });
    }

    /**
     * cachedPersons must be non-null and hold no null entries, because size and each person's
     * getters are called on them directly. Every branch below appends to each list exactly once
     * per person, which keeps the lists index-aligned.
     */
    protected void fillRequestParams(HttpRequestParams params, List<PersonItem> cachedPersons) {

        HashMap<String, ArrayList<String>> personMap = new HashMap<>();

        for (String key : travellerKeys) {
            personMap.put(key, new ArrayList<String>());
        }
        int count = cachedPersons.size();
        for (int i = 0; i < count; i++) {
            PersonItem person = cachedPersons.get(i);
            String certType = person.getCertType();
            personMap.get("travellerNames").add(person.getReceiverName());
            personMap.get("travellerLastNames").add(person.getLastName());
            personMap.get("travellerFirstNames").add(person.getFirstName());

            String gender = person.getReceiverGender();
            if (StringUtils.isNotEmpty(gender)) {
                // M becomes MAN and any other non-empty value becomes FEMAN. An empty gender still
                // appends an empty string so the lists stay aligned.
                gender = "M".equals(gender) ? "MAN" : "FEMAN";
                personMap.get("travellerGenders").add(gender);
            } else {
                personMap.get("travellerGenders").add("");
            }

            personMap.get("travellerBirths").add(StringUtils.safeString(person.getBirthday()));
            personMap.get("travellerMobiles").add(person.getMobileNumber());
            personMap.get("travellerEmails").add(person.getEmail());
            // An ID card with an invalid number sends both type and number as empty strings. Other
            // document types are sent as stored, without any format check.
            if (PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                if (StringUtils.isValidIdCard(person.getCertNo())) {
                    personMap.get("travellerIdTypes").add(person.getCertType());
                    personMap.get("travellerIdNos").add(person.getCertNo());
                } else {
                    personMap.get("travellerIdTypes").add("");
                    personMap.get("travellerIdNos").add("");
                }
            } else {
                personMap.get("travellerIdTypes").add(person.getCertType());
                personMap.get("travellerIdNos").add(person.getCertNo());
            }

        }

        // HashMap iteration means the parameters are added in no fixed key order. Each list goes
        // through HolidayOrderUtils.replaceNullWithEmpty before it is added.
        for (Map.Entry<String, ArrayList<String>> entry : personMap.entrySet()) {
            params.addListParam(entry.getKey(), HolidayOrderUtils.replaceNullWithEmpty(entry.getValue()));
        }
    }


    /**
     * Returns the index of the first person whose receiverId equals id, skipping null entries.
     * Returns -1 for an empty id, a null or empty list, or no match.
     */
    protected int findPersonIndex(String id, List<PersonItem> list) {
        if (StringUtils.isEmpty(id)) {
            return -1;
        }
        if (list != null && list.size() > 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                PersonItem person = list.get(i);
                if (person != null && id.equals(person.getReceiverId())) {
                    return i;
                }
            }
        }
        return -1;
    }


}
