/*
 * Validates travellers against per-position rules from a list of ClientCheckPerson, reports the
 * first problem found, and packs traveller data into list parameters for an HTTP request.
 * checkPerson and getPersonError run the same checks in the same order and stop at the first
 * failure. The order is full name, then certificate type and number, then gender and birthday for
 * non-ID-card certificates, then English last and first names, mobile, email, and finally an age
 * limit on inbound lines. checkPerson reports through a toast or alert dialog, while
 * getPersonError returns a hint string. getAllowedCertTypes and getCertTypeHint read the same six
 * certificate flags in the same order. The dialog field is shared by showPersonAlert and
 * showAlertDialog, and the fill methods build one list per key in travellerKeys.
 */
package com.alsaria.route.order.business.localtour;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.ExpiryChecker;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 出游人验证及其他工具类 获取checkPerson里面的数据
 */
public class TravellerChecker {
    /**
     * Holds the alert currently on screen; it is non-null from creation until dismissal.
     * showPersonAlert opens nothing while it is set, and the dismiss listener in showAlertDialog
     * clears it, so at most one certificate alert is open per instance.
     */
    private AlsariaDialog dialog;

    /**
     * 旅客验证提交参数KEY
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
     * 人数未对应
     */
    protected void setCountHint(List<ClientCheckPerson> checkPersons, List<PersonItem> personItems, TextView llCountHint) {
        // A null list counts as zero, so a missing rule list or person list still yields a hint
        // rather than an exception.
        int realCount = (checkPersons == null) ? 0 : checkPersons.size();
        int presentCount = (personItems == null) ? 0 : personItems.size();

        String unMappingCountStr;
        ForegroundColorSpan foregroundColorSpan;
        // Equal counts choose the fixed reminder text; otherwise the text is the difference rules
        // minus persons. For example, 3 rules and 1 person give 2, while 2 rules and 3 persons
        // give -1.
        if (realCount == presentCount) {
            unMappingCountStr = "(请确保以下信息填写正确)";
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(""));
        } else {
            unMappingCountStr = "" + (realCount - presentCount) + "";
            foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(""));
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("" + unMappingCountStr);

        // The prefix is empty, so both spans run from 0 to the full text length and colour the
        // whole hint. The size span uses 14 with dip=true, so it scales with screen density.
        builder.setSpan(foregroundColorSpan, ("").length(),
                ("" + unMappingCountStr).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new AbsoluteSizeSpan(14, true), ("").length(),
                ("" + unMappingCountStr).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        llCountHint.setText(builder);
    }

    /**
     * 根据checkPerson的规则检查联系人信息，
     *
     * @param index 游玩人在列表中的位置
     */
    public boolean checkPerson(Context ctx, PersonItem person, int index, List<ClientCheckPerson> checkPerson, String productLineName) {
        // A null person, a null or empty rule list, or an index outside the rule list fails. A
        // null rule at a valid index passes, meaning that position has no requirements.
        if (person == null)
            return false;

        // 检查空
        if (null == checkPerson || checkPerson.size() <= 0 || index < 0 || index >= checkPerson.size())
            return false;

        ClientCheckPerson cPerson = checkPerson.get(index);
        if (cPerson == null)
            return true;

        if (cPerson.isFullNameFlag() && StringUtils.isBlank(person.getReceiverName())) {
            AppToast.showLong(ctx, "" + (index + 1) + "位游玩人中文姓名待完善,请补充");
            return false;
        }

        String certType = person.getCertType();

        // getAllowedCertTypes returns null only for a null rule, which is already excluded above,
        // so this branch runs only when at least one certificate flag is set. Each call builds a
        // new list.
        if (getAllowedCertTypes(cPerson) != null && getAllowedCertTypes(cPerson).size() > 0) {
            // 验证传递过来的证件类型
            if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) { // 通知客服处理
                AppToast.showLong(ctx, "" + (index + 1) + "");
                // The CUSTOMER_SERVICE_ADVICE marker is tested before the allowed list, so it
                // fails with a toast even if it were among the allowed types.
                return false;
            } else if (!getAllowedCertTypes(cPerson).contains(certType)) {
                // 证件类型不同时提示
                showPersonAlert(ctx, cPerson, index, "");
                // A null or unlisted certificate type fails here via the alert dialog, not a
                // toast. This happens before the number is looked at.
                return false;
            } else if (getAllowedCertTypes(cPerson).contains(certType) && StringUtils.isBlank(person.getCertNo())) {
                // 验证这张证件是否完善
                AppToast.showLong(ctx, "" + (index + 1) + "");
                // From here on the type is known to be allowed, so only the number's presence, ID
                // card validity, or, for other types, gender and birthday remain to be checked.
                return false;
            } else if (PersonItem.PersonType.ID_CARD.name().equals(certType)
                    && !StringUtils.isValidIdCard(person.getCertNo())) {
                // 验证身份证是否正确
                AppToast.showLong(ctx, "" + (index + 1) + "");
                // Only ID_CARD numbers are format-checked. Other certificate numbers just need to
                // be non-blank.
                return false;
            } else if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                // 验证其他证件(不是身份证的时候)
                if (StringUtils.isBlank(person.getReceiverGender())) {
                    AppToast.showLong(ctx, "" + (index + 1) + "");
                    return false;
                } else if (StringUtils.isBlank(person.getBirthday())) {
                    AppToast.showLong(ctx, "" + (index + 1) + "位游玩人出生日期待完善,请补充");
                    // Non-ID certificates need gender and birthday filled in because these are not
                    // taken from an ID card number. This matches fillTravellerParams, which sends
                    // gender and birth only for non-ID types.
                    return false;
                }

            }
        }

        // 验证英文姓
        if (cPerson.isLastNameFlag() && StringUtils.isBlank(person.getLastName())) {
            // English name, mobile and email checks run after the certificate block, so a
            // certificate problem is reported first even if these fields are also missing.
            AppToast.showLong(ctx, "" + (index + 1) + "位游玩人英文姓待完善,请补充");
            return false;
        }

        // 验证英文名
        if (cPerson.isFirstNameFlag() && StringUtils.isBlank(person.getFirstName())) {
            AppToast.showLong(ctx, "" + (index + 1) + "位游玩人英文名待完善,请补充");
            return false;
        }

        // 验证手机号
        if (cPerson.isMobileFlag()) {
            if (StringUtils.isBlank(person.getMobileNumber())) {
                AppToast.showLong(ctx, "" + (index + 1) + "位游玩人手机号待完善,请补充");
                return false;
            } else if (!StringUtils.isValidMobile(person.getMobileNumber())) {
                AppToast.showLong(ctx, "" + (index + 1) + "位游玩人手机号错误,请修改");
                return false;
            }
        }

        // 验证邮箱
        if (cPerson.isEmailFlag()) {
            if (StringUtils.isBlank(person.getEmail())) {
                AppToast.showLong(ctx, "" + (index + 1) + "");
                return false;
            } else if (!StringUtils.isValidEmail(person.getEmail())) {
                AppToast.showLong(ctx, "" + (index + 1) + "");
                return false;
            }
        }
        // The age limit applies only to inbound product lines and to an ID_CARD type, matched
        // case-insensitively. An empty number skips it. ExpiryChecker receives 80 years and the
        // certificate number as its date input, and an invalid result rejects the traveller.
        if (HolidayUtils.isInboundLine(productLineName) && RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
            String certNo = person.getCertNo();
            if (!TextUtils.isEmpty(certNo)) {
                ExpiryChecker.ExpiryInfo info = new ExpiryChecker.ExpiryInfo();
                info.setYears(80);
                info.setDate(certNo);
                if (!ExpiryChecker.isValid(info)) {
                    AppToast.showLong(ctx, "" + (index + 1) + "位游玩人年龄超过80岁本产品不接受80岁以上(含)客人预订，敬请原谅。");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据checkPerson的规则检查联系人信息，返回错误提示
     */
    public String getPersonError(PersonItem person, int index, List<ClientCheckPerson> checkPerson, String productLineName) {
        // Mirrors checkPerson without any UI, returning the hint for the first failing check. An
        // empty string comes from the pass path at the end and also from several failing branches,
        // so the string alone does not separate them. A null rule returns empty here, as in the
        // pass case.
        if (person == null)
            return "";

        // 检查空
        if (null == checkPerson || checkPerson.size() <= 0 || index < 0 || index >= checkPerson.size())
            return "";

        ClientCheckPerson cPerson = checkPerson.get(index);
        if (cPerson == null)
            return "";

        if (cPerson.isFullNameFlag() && StringUtils.isBlank(person.getReceiverName())) {
            return "中文姓名待完善，请点击补充";
        }

        String certType = person.getCertType();

        // Same branch order as checkPerson. An unlisted type returns getCertTypeHint, the list of
        // accepted certificate names, instead of opening the dialog.
        if (getAllowedCertTypes(cPerson) != null && getAllowedCertTypes(cPerson).size() > 0) {
            // 验证传递过来的证件类型
            if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) { // 通知客服处理
                return "";
            } else if (!getAllowedCertTypes(cPerson).contains(certType)) {
                // 证件类型不同时提示
                return getCertTypeHint(cPerson);
            } else if (getAllowedCertTypes(cPerson).contains(certType) && StringUtils.isBlank(person.getCertNo())) {
                // 验证这张证件是否完善
                return "";
            } else if (PersonItem.PersonType.ID_CARD.name().equals(certType)
                    && !StringUtils.isValidIdCard(person.getCertNo())) {
                // 验证身份证是否正确
                return "";
            } else if (!PersonItem.PersonType.ID_CARD.name().equals(certType)) {
                // 验证其他证件(不是身份证的时候)
                if (StringUtils.isBlank(person.getReceiverGender())) {
                    return "";
                } else if (StringUtils.isBlank(person.getBirthday())) {
                    return "出生日期待完善，请点击补充";
                }

            }
        }

        // 验证英文姓
        if (cPerson.isLastNameFlag() && StringUtils.isBlank(person.getLastName())) {
            return "";
        }

        // 验证英文名
        if (cPerson.isFirstNameFlag() && StringUtils.isBlank(person.getFirstName())) {
            return "";
        }

        // 验证手机号
        if (cPerson.isMobileFlag()) {
            if (StringUtils.isBlank(person.getMobileNumber())) {
                return "";
            } else if (!StringUtils.isValidMobile(person.getMobileNumber())) {
                return "请输入正确的手机号";
            }
        }

        // 验证邮箱
        if (cPerson.isEmailFlag()) {
            if (StringUtils.isBlank(person.getEmail())) {
                return "";
            } else if (!StringUtils.isValidEmail(person.getEmail())) {
                return "请输入正确的邮箱";
            }
        }
        if (HolidayUtils.isInboundLine(productLineName) && RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.ID_CARD.name().equalsIgnoreCase(person.getCertType())) {
            String certNo = person.getCertNo();
            if (!TextUtils.isEmpty(certNo)) {
                ExpiryChecker.ExpiryInfo info = new ExpiryChecker.ExpiryInfo();
                // maxAge feeds both the limit passed to ExpiryChecker and the message, so the two
                // stay in step. With 80 the message reads "本产品不接受80岁以上(含)客人预订…".
                int maxAge = 80;
                info.setYears(maxAge);
                info.setDate(certNo);
                if (!ExpiryChecker.isValid(info)) {
                    return "本产品不接受" + maxAge + "岁以上(含)客人预订，敬请原谅。";
                }
            }
        }
        return "";
    }

    /**
     * 允许的证件类型，返回null时表示不检验不提示
     */
    protected List<String> getAllowedCertTypes(ClientCheckPerson cPerson) {
        // An empty list means no certificate flag is set, and callers then skip all certificate
        // checks.
        if (cPerson == null)
            return null;

        // Flags are added in a fixed order: ID_CARD, HUIXIANG, GANGAO, HUZHAO, TAIBAO,
        // TAIBAOZHENG. A type string matches only if it equals one of these enum names exactly.
        List<String> allowedTypes = new ArrayList<String>();
        if (cPerson.isIdFlag()) {
            allowedTypes.add(PersonItem.PersonType.ID_CARD.name());
        }

        if (cPerson.isHkResidentFlag()) {
            allowedTypes.add(PersonItem.PersonType.HUIXIANG.name());
        }

        if (cPerson.isPassFlag()) {
            allowedTypes.add(PersonItem.PersonType.GANGAO.name());
        }

        if (cPerson.isPassportFlag()) {
            allowedTypes.add(PersonItem.PersonType.HUZHAO.name());
        }

        if (cPerson.isTwPassFlag()) {
            allowedTypes.add(PersonItem.PersonType.TAIBAO.name());
        }

        if (cPerson.isTwResidentFlag()) {
            allowedTypes.add(PersonItem.PersonType.TAIBAOZHENG.name());
        }

        return allowedTypes;
    }

    /**
     * 根据游玩人的验证规则，获取证件类型提示，一般用于证件类型不匹配时弹出
     */
    protected String getCertTypeHint(ClientCheckPerson cPerson) {
        if (cPerson == null)
            return null;

        // Labels are appended in the same flag order as getAllowedCertTypes, so the hint lists the
        // accepted certificates in that order.
        StringBuilder type = new StringBuilder("");
        if (cPerson.isIdFlag()) {
            type.append("");
        }

        if (cPerson.isHkResidentFlag()) {
            type.append("");
        }

        if (cPerson.isPassFlag()) {
            type.append("港澳通行证、");
        }

        if (cPerson.isPassportFlag()) {
            type.append("");
        }

        if (cPerson.isTwPassFlag()) {
            type.append("台湾通行证、");
        }

        if (cPerson.isTwResidentFlag()) {
            type.append("");
        }
        String typeStr = type.toString();
        // endsWith("") is true for every string, so this removes the final character. For example,
        // "港澳通行证、台湾通行证、" becomes "港澳通行证、台湾通行证".
        if (typeStr.endsWith("")) {
            typeStr = typeStr.substring(0, typeStr.length() - 1);
        }
        return typeStr;
    }

    /**
     * 展示游玩人规则提示
     */
    private void showPersonAlert(Context mContext, ClientCheckPerson cPerson, int index, String username) {
        if (cPerson == null)
            return;
        // The message is built from the 1-based traveller position, the given name and the
        // accepted certificate list.
        String message = "" + (index + 1) + "" + username + getCertTypeHint(cPerson);
        // Skipping while a dialog exists stops repeated failed checks from stacking alerts on top
        // of each other.
        if (dialog == null) {
            showAlertDialog(mContext, message);
        }
    }

    /**
     * The dialog is stored in the field before show, so showPersonAlert sees it as open straight
     * away.
     */
    private void showAlertDialog(Context mContext, String message) {
        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The parameter named dialog shadows the field. Dismissing it triggers the dismiss
                // listener below, which clears the field.
                dialog.dismiss();
                // Reports the button click to the Sensors Data analytics SDK after dismissing.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = builder.create();
        Window window = dialog.getWindow();
        // getWindow can be null before the dialog is attached, so the centre-in/centre-out
        // animation is applied only when a window exists.
        if (null != window) {
            window.setWindowAnimations(R.style.centerInCenterOutStyle);
        }
        dialog.show();
        // The listener is attached after show and resets the field on any dismissal, whether by
        // button or otherwise, so the next failed check can alert again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
    }

    /**
     * 填充参与人信息
     */
    protected void fillTravellerParams(HttpRequestParams params, List<ClientCheckPerson> checkPerson, List<PersonItem> realPersons) {
        // Every key in travellerKeys is created up front, so the get calls below never return null
        // for these keys.
        Map<String, List<String>> fillTravellerParams = new HashMap<String, List<String>>();
        for (String key : travellerKeys) {
            fillTravellerParams.put(key, new ArrayList<String>());
        }
        // i pairs rule k with person k. When there are fewer persons than rules, the extra rules
        // are skipped without advancing i, and persons beyond the rule count are ignored. For
        // example, 3 rules and 2 persons give 2 entries per list.
        int i = 0;
        for (ClientCheckPerson cPerson : checkPerson) {
            if (i >= realPersons.size())
                continue;

            PersonItem person = realPersons.get(i++);
            String personCertType = person.getCertType();

            //中文姓名
            if (cPerson.isFullNameFlag()) {
                // Each branch in this loop adds exactly one entry to each of the nine lists, so
                // position k in every list belongs to the same traveller. Unrequested fields are
                // sent as empty strings.
                fillTravellerParams.get("travellerNames").add(person.getReceiverName());
            } else {
                fillTravellerParams.get("travellerNames").add("");
            }

            //英文姓
            if (cPerson.isLastNameFlag()) {
                fillTravellerParams.get("travellerLastNames").add(person.getLastName());
            } else {
                fillTravellerParams.get("travellerLastNames").add("");
            }

            //英文名
            if (cPerson.isFirstNameFlag()) {
                fillTravellerParams.get("travellerFirstNames").add(person.getFirstName());
            } else {
                fillTravellerParams.get("travellerFirstNames").add("");
            }


            //性别
            if (!PersonItem.PersonType.ID_CARD.name().equals(personCertType) && cPerson.isGenderFlag()) {
                String gender = person.getReceiverGender();
                if (StringUtils.isValidGender(gender)) {
                    gender = "".equals(gender) ? "" : "FEMAN";
                    fillTravellerParams.get("travellerGenders").add(gender);
                } else {
                    fillTravellerParams.get("travellerGenders").add("");
                }
            } else {
                fillTravellerParams.get("travellerGenders").add("");
            }

            // 出生日期
            if ((!PersonItem.PersonType.ID_CARD.name().equals(personCertType)) && cPerson.isBirthFlag()) {
                fillTravellerParams.get("travellerBirths").add(StringUtils.formatBirthday(person.getBirthday()));
            } else {
                fillTravellerParams.get("travellerBirths").add("");
            }

            // 手机号码
            if (cPerson.isMobileFlag()) {
                fillTravellerParams.get("travellerMobiles").add(person.getMobileNumber());
            } else {
                fillTravellerParams.get("travellerMobiles").add("");
            }

            // EMAIL
            if (cPerson.isEmailFlag()) {
                fillTravellerParams.get("travellerEmails").add(person.getEmail());
            } else {
                fillTravellerParams.get("travellerEmails").add("");
            }

            // Certificate type and number are sent together if the rule allows any of the six
            // certificate kinds. The two id lists therefore stay aligned.
            if (cPerson.isIdFlag() || cPerson.isHkResidentFlag()
                    || cPerson.isPassFlag() || cPerson.isPassportFlag()
                    || cPerson.isTwPassFlag() || cPerson.isTwResidentFlag()) {
                fillTravellerParams.get("travellerIdTypes").add(person.getCertType());
                fillTravellerParams.get("travellerIdNos").add(person.getCertNo());
            } else {
                fillTravellerParams.get("travellerIdTypes").add("");
                fillTravellerParams.get("travellerIdNos").add("");
            }
        }

        // 压到网络请求参数中
        for (Map.Entry<String, List<String>> entry : fillTravellerParams.entrySet()) {
            // HashMap iteration order is unspecified, so the nine keys reach params in no fixed
            // order. Each list is run through replaceNullWithEmpty before being added.
            params.addListParam(entry.getKey(), HolidayOrderUtils.replaceNullWithEmpty(entry.getValue()));
        }

    }

    // 填充
    protected void fillTravellerParamsAll(HttpRequestParams params, List<PersonItem> realPersons) {
        // Unlike fillTravellerParams, rules are ignored and every field of every person is sent,
        // giving one entry per person in each list.
        Map<String, List<String>> fillTravellerParams = new HashMap<String, List<String>>();
        for (String key : travellerKeys) {
            fillTravellerParams.put(key, new ArrayList<String>());
        }
        for (PersonItem person : realPersons) {
            String personCertType = person.getCertType();

            //中文姓名/英文姓/英文名
            fillTravellerParams.get("travellerNames").add(person.getReceiverName());
            fillTravellerParams.get("travellerLastNames").add(person.getLastName());
            fillTravellerParams.get("travellerFirstNames").add(person.getFirstName());

            //性别
            String gender = person.getReceiverGender();
            // The same gender mapping as fillTravellerParams is used, but here it applies
            // regardless of certificate type.
            if (StringUtils.isValidGender(gender)) {
                gender = "".equals(gender) ? "" : "FEMAN";
                fillTravellerParams.get("travellerGenders").add(gender);
            } else {
                fillTravellerParams.get("travellerGenders").add("");
            }

            // 出生日期
            fillTravellerParams.get("travellerBirths").add(StringUtils.formatBirthday(person.getBirthday()));

            // 手机号码
            fillTravellerParams.get("travellerMobiles").add(person.getMobileNumber());

            // EMAIL
            fillTravellerParams.get("travellerEmails").add(person.getEmail());

            // An ID_CARD type is sent only when its number passes isValidIdCard; otherwise both
            // type and number go out empty. Other certificate types are sent as given without
            // validation.
            if (PersonItem.PersonType.ID_CARD.name().equals(personCertType)) {
                if (StringUtils.isValidIdCard(person.getCertNo())) {
                    fillTravellerParams.get("travellerIdTypes").add(person.getCertType());
                    fillTravellerParams.get("travellerIdNos").add(person.getCertNo());
                } else {
                    fillTravellerParams.get("travellerIdTypes").add("");
                    fillTravellerParams.get("travellerIdNos").add("");
                }

            } else {
                fillTravellerParams.get("travellerIdTypes").add(person.getCertType());
                fillTravellerParams.get("travellerIdNos").add(person.getCertNo());
            }
        }

        // 压到网络请求参数中
        for (Map.Entry<String, List<String>> entry : fillTravellerParams.entrySet()) {
            params.addListParam(entry.getKey(), HolidayOrderUtils.replaceNullWithEmpty(entry.getValue()));
        }

    }

    /**
     * 以接收人ID作为键在人列表中查询联系人
     */
    protected int findPersonIndex(String personId, List<PersonItem> personItems) {
        // Linear search by receiver ID that returns the first match, so with duplicate IDs the
        // earliest position wins. A blank ID, a null or empty list, or no match gives -1, and null
        // entries are skipped.
        if (StringUtils.isBlank(personId))
            return -1;

        if (personItems == null || personItems.size() <= 0)
            return -1;

        for (int i = 0, size = personItems.size(); i < size; i++) {
            PersonItem p = personItems.get(i);
            if (p != null && personId.equals(p.getReceiverId()))
                return i;

        }
        return -1;
    }
}
