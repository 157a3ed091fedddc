/*
 * Builds the traveller section of a holiday order form and keeps it in step with the traveller
 * picker. The section is a column of numbered slots, one for each entry in the check-person list.
 * A slot is filled by opening a person-picker activity and passing the picker's result back in.
 * Child i of contactsContainer always stands for slot i, and its tag holds the chosen PersonItem,
 * or null while the slot still shows its number label. Callers construct the view, which inflates
 * the layout, then call createContactsView to add the slots, onPersonsSelected after each picker
 * result, and validateForm and a fill*Params method before submitting. When the delay flag is on,
 * the list can be collapsed and validation only checks the format of values already entered.
 */
package com.alsaria.route.order.business;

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
import android.widget.Toast;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.ROUTE_TYPE;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.tellevio.android.holiday.activity.HolidayChoosePlayPeopleAbroadLocalActivity;
import com.alsaria.route.order.activity.HolidayChoosePlayPeopleAroundActivity;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayContactsView {
    /**
     * The host fragment supplies the route-type queries, the order-contact setter and the activity
     * used for inflating, dialogs and starting the picker.
     */
    private HolidayFillOrderFragment fragment;
    private Activity activity;
    private LayoutInflater inflater;

    private View rootView;
    private LinearLayout contactsContainer;
    private ImageView addButton;

    /**
     * Set only by onPersonsSelected, so it stays null until the picker first returns a non-empty
     * list; entry i is matched with checkPersons entry i by index.
     */
    private List<PersonItem> selectedPersons;
    /**
     * Per-traveller rules from the server: which fields and which certificate types each traveller
     * must provide. Its size sets personCount.
     */
    private List<ClientCheckPerson> checkPersons;

    private TextView switchView;
    private TextView delayTipView;

    /**
     * Number of slots to show and travellers required; it stays 0 when checkPersons is null.
     */
    private int personCount = 0;
    /**
     * Whether the collapsible list is open in delay mode; validateOptionalFields only checks
     * formats while this is true.
     */
    private boolean expanded;
    private boolean delayFlag;
    private String delayTip;

    /**
     * Click handler bound to one slot index at creation time. It is attached both to the number
     * label and to the delete button of a filled slot, and it tells them apart by the clicked
     * view's id.
     */
    private class ContactItemClickListener implements View.OnClickListener {
        private int position = 0;

        public ContactItemClickListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The child at the fixed position is the slot container itself; a filled slot's detail
            // view sits inside it, so it can be emptied and refilled in place.
            LinearLayout item = (LinearLayout) contactsContainer.getChildAt(position);
            if (view.getId() == R.id.delete) {
                // Deleting puts the numbered label back in the same container, removes the slot's
                // person from selectedPersons by object match, and clears the tag so the slot
                // counts as empty for the picker's index list.
                item.removeAllViews();
                item.addView(createLabelItem(position));
                selectedPersons.remove(item.getTag());
                item.setTag(null);
            } else {
                openPersonSelector();
            }
            // Reports the click to the Sensors Data SDK after the app's own handling has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Requires a fragment that is already attached, because the activity is taken from it here.
     * initView runs at once, so every view field is set before createContactsView or
     * applyDelayState can be called.
     */
    public PlayContactsView(HolidayFillOrderFragment fragment, List<ClientCheckPerson> checkPersons, boolean delayFlag, String delayTip) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        if (checkPersons != null) {
            this.personCount = checkPersons.size();
        }
        this.checkPersons = checkPersons;
        this.delayFlag = delayFlag;
        this.delayTip = delayTip;
        initView();
    }

    public List<ClientCheckPerson> getCheckPersons() {
        return checkPersons;
    }

    private void initView() {
        inflater = activity.getLayoutInflater();
        rootView = inflater.inflate(R.layout.holiday_fill_order_contact_item, null);
        TextView titleView = (TextView) rootView.findViewById(R.id.contact_label);
        switchView = (TextView) rootView.findViewById(R.id.tvSwitch);
        delayTipView = (TextView) rootView.findViewById(R.id.tvTravellerDelayTip);
        addButton = (ImageView) rootView.findViewById(R.id.ivAddPlayPeople);
        View topDivideLine = rootView.findViewById(R.id.topDivideLine);
        View bottomDivideLine = rootView.findViewById(R.id.bottomDivideLine);

        // On inbound and outbound lines, and on non-special-sell hotel or wine routes, the top
        // divider is hidden; in every other case the bottom one is hidden, so exactly one divider
        // is shown.
        if (fragment.isInboundLine() || fragment.isOutboundLine() || (fragment.isRouteHotelOrWine() && !fragment.isSpecialSell())) {
            topDivideLine.setVisibility(View.GONE);
        }else {
            bottomDivideLine.setVisibility(View.GONE);
        }

        contactsContainer = (LinearLayout) rootView.findViewById(R.id.contacts);

        // The title shows the required traveller count, with the number coloured through an HTML
        // font tag.
        titleView.setText(Html.fromHtml("添加出游人(" + "需填写" + "<font color='#eb1684'>" + personCount + "</font>"
                + "人)"));

        // Runs only after all four views above have been looked up, since applyDelayState changes
        // the visibility of the switch, the add button, the tip and the container.
        applyDelayState(delayFlag);
        delayTipView.setText(delayTip);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                openPersonSelector();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Each tap flips the state. Opening shows the slot list and hides the delay tip;
                // closing does the reverse.
                expanded = !expanded;
                if (expanded) {
                    switchView.setText("");
                    contactsContainer.setVisibility(View.VISIBLE);
                    delayTipView.setVisibility(View.GONE);
                } else {
                    switchView.setText("");
                    contactsContainer.setVisibility(View.GONE);
                    delayTipView.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * In delay mode it shows the switch, hides the add button, resets expanded to false and shows
     * the tip in place of the list. Otherwise the list and add button are shown and the switch and
     * tip are hidden. It reads only its argument, not the delayFlag field.
     */
    public void applyDelayState(boolean delayFlag) {
        if (delayFlag) {
            // show switcher
            switchView.setVisibility(View.VISIBLE);
            // hide add button
            addButton.setVisibility(View.GONE);
            expanded = false;
            if (expanded) {
                switchView.setText("");
                delayTipView.setVisibility(View.GONE);
                contactsContainer.setVisibility(View.VISIBLE);
            } else {
                switchView.setText("");
                delayTipView.setVisibility(View.VISIBLE);
                contactsContainer.setVisibility(View.GONE);
            }
        } else {
            // hide switcher
            switchView.setVisibility(View.GONE);
            // show add button
            addButton.setVisibility(View.VISIBLE);
            delayTipView.setVisibility(View.GONE);
            contactsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates only the field that validateForm and openPersonSelector read; the views are left as
     * they are until applyDelayState is called.
     */
    public void setDelayFlag(boolean delayFlag) {
        this.delayFlag = delayFlag;
    }

    /**
     * Meant to be called once: each call appends another personCount labels. With personCount 3 it
     * adds labels "1", "2" and "3" and returns the root view for the fragment to place.
     */
    public View createContactsView() {
        for (int i = 0; i < personCount; i++) {
            contactsContainer.addView(createLabelItem(i));
        }
        return rootView;
    }

    /**
     * Slot labels are 1-based. The divider under the last slot is made invisible rather than gone,
     * so the row keeps its height.
     */
    private View createLabelItem(int position) {
        View view = inflater.inflate(R.layout.holiday_order_play_contact_label_item, null);
        TextView labelView = (TextView) view.findViewById(R.id.label);
        labelView.setText((position + 1) + "");
        // last item?
        View line = view.findViewById(R.id.line);
        if (position + 1 == personCount) {
            line.setVisibility(View.INVISIBLE);
        }
        view.setOnClickListener(new ContactItemClickListener(position));
        return view;
    }

    /**
     * Chooses the abroad picker for outbound routes and the around picker for all others. It
     * passes the required count, the ids of travellers already chosen, the check rules, the delay
     * flag and the indices of filled slots, and the activity later receives the result under
     * request code 0x111.
     */
    private void openPersonSelector() {
        Analytics.logEvent(activity, "");
        Intent intent = new Intent();
        if (isOutboundRoute()) {
            intent.setClass(activity, HolidayChoosePlayPeopleAbroadLocalActivity.class);
        } else {
            intent.setClass(activity, HolidayChoosePlayPeopleAroundActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("count", personCount);
        if (selectedPersons != null) {
            List<String> selectedIds = new ArrayList<>();
            for (int i = 0; i < selectedPersons.size(); i++) {
                PersonItem item = selectedPersons.get(i);
                // Logged-in users' travellers are identified by receiver id; otherwise the item's
                // key is turned into a string. The login state is re-read for each item.
                if (UserManager.isLoggedIn(activity)) {
                    selectedIds.add(item.getReceiverId());
                } else {
                    selectedIds.add(item.key + "");
                }
            }
            bundle.putSerializable("selectedList", (Serializable) selectedIds);
        }
        bundle.putSerializable("clientChecks", (Serializable) checkPersons);
        bundle.putBoolean("travellerDelayFlag", delayFlag);
        // index list
        List<Integer> indexList = new ArrayList<>();
        // Collects the indices of slots whose tag is set. For example, if slots 0 and 2 hold
        // travellers and slot 1 was deleted, the list is [0, 2].
        int count = contactsContainer.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = contactsContainer.getChildAt(i);
                if (view.getTag() != null) {
                    indexList.add(i);
                }
            }
        }
        bundle.putSerializable("indexList", (Serializable) indexList);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, 0x111);
    }

    /**
     * Every request gets a list under each of these keys, even an empty one, because both fill
     * methods create the lists before adding values.
     */
    private String[] paramKeys = {"travellerNames", "travellerLastNames", "travellerFirstNames", "travellerEmails",
            "travellerGenders", "travellerBirths", "travellerMobiles", "travellerIdTypes", "travellerIdNos",
            "travellerIds"};

    /**
     * Walks the check rules by index and takes the selected traveller at the same index, so the
     * values are ordered by slot. Every value is added without a format check, and travellerIds
     * gets an entry only when the receiver id is non-empty.
     */
    public void fillCheckParams(HttpRequestParams requestParams) {
        Map<String, ArrayList<String>> params = new HashMap<String, ArrayList<String>>();
        for (String key : paramKeys) {
            params.put(key, new ArrayList<String>());
        }
        if (checkPersons != null && selectedPersons != null) {
            for (int i = 0; i < checkPersons.size(); i++) {
                if (i < 0 || i > selectedPersons.size() - 1) {
                    return;
                }
                PersonItem item = selectedPersons.get(i);
                params.get("travellerNames").add(item.getReceiverName());
                params.get("travellerMobiles").add(item.getMobileNumber());
                params.get("travellerLastNames").add(item.getLastName());
                params.get("travellerFirstNames").add(item.getFirstName());
                params.get("travellerEmails").add(item.getEmail());
                params.get("travellerIdTypes").add(item.getCertType());
                params.get("travellerIdNos").add(item.getCertNo());
                String receiverGender = item.getReceiverGender();
                if (!StringUtils.isEmpty(receiverGender)) {
                    String genderId = "";
                    if (receiverGender.equals("")) {
                        genderId = "";
                    } else {
                        genderId = "FEMAN";
                    }
                    params.get("travellerGenders").add(genderId);
                } else {
                    params.get("travellerGenders").add("");
                }
                params.get("travellerBirths").add(item.getBirthday());
                if (StringUtils.isNotEmpty(item.getReceiverId())) {
                    params.get("travellerIds").add(item.getReceiverId());
                }
            }
        }

        // do params
        for (Map.Entry<String, ArrayList<String>> entry : params.entrySet()) {
            // Keys are sent in HashMap iteration order, not in paramKeys order. Null values are
            // replaced through HolidayOrderUtils before each list is added.
            requestParams.addListParam(entry.getKey(), HolidayOrderUtils.replaceNullWithEmpty(entry.getValue()));
        }

    }

    /**
     * Goes through every selected traveller whose isNotEmpty check passes and does not use the
     * check rules. Values that fail a format check are sent as empty strings so the lists stay
     * aligned, and travellerIds is never filled here, so it goes out as an empty list.
     */
    public void fillSelectedParams(HttpRequestParams requestParams) {
        Map<String, ArrayList<String>> params = new HashMap<String, ArrayList<String>>();
        for (String key : paramKeys) {
            params.put(key, new ArrayList<String>());
        }
        if (selectedPersons != null && selectedPersons.size() > 0) {
            for (int i = 0; i < selectedPersons.size(); i++) {
                PersonItem item = selectedPersons.get(i);
                if (item.isNotEmpty()) {
                    params.get("travellerNames").add(item.getReceiverName());
                    if (StringUtils.isMobile(item.getMobileNumber())) {
                        params.get("travellerMobiles").add(item.getMobileNumber());
                    } else {
                        params.get("travellerMobiles").add("");
                    }
                    params.get("travellerLastNames").add(item.getLastName());
                    params.get("travellerFirstNames").add(item.getFirstName());
                    if (StringUtils.isEmail(item.getEmail())) {
                        params.get("travellerEmails").add(item.getEmail());
                    } else {
                        params.get("travellerEmails").add("");
                    }
                    // Only ID_CARD numbers are checked for format. An invalid one blanks both the
                    // type and the number; other certificate types are passed through unchecked.
                    if ("ID_CARD".equals(item.getCertType())) {
                        if (StringUtils.isIdCard(item.getCertNo())) {
                            params.get("travellerIdTypes").add(item.getCertType());
                            params.get("travellerIdNos").add(item.getCertNo());
                        }else {
                            params.get("travellerIdTypes").add("");
                            params.get("travellerIdNos").add("");
                        }
                    }else {
                        params.get("travellerIdTypes").add(item.getCertType());
                        params.get("travellerIdNos").add(item.getCertNo());
                    }
                    String receiverGender = item.getReceiverGender();
                    if (!StringUtils.isEmpty(receiverGender)) {
                        String genderId = "";
                        if (receiverGender.equals("")) {
                            genderId = "";
                        } else {
                            genderId = "FEMAN";
                        }
                        params.get("travellerGenders").add(genderId);
                    } else {
                        params.get("travellerGenders").add("");
                    }
                    params.get("travellerBirths").add(item.getBirthday());
                }
            }
        }

        // do params
        for (Map.Entry<String, ArrayList<String>> entry : params.entrySet()) {
            requestParams.addListParam(entry.getKey(), HolidayOrderUtils.replaceNullWithEmpty(entry.getValue()));
        }

    }

    /**
     * Delay mode only checks the format of optional values; otherwise the full set of
     * required-field checks runs.
     */
    public boolean validateForm() {
        // check whether the traveller delay flag is on
        if (delayFlag) {
            return validateOptionalFields();
        } else {
            return validateBasicInfo();
        }
    }

    /**
     * Stops at the first failure and shows one dialog or toast that names the traveller by slot
     * number or by name. The count check comes first, so the indexed loop below is reached only
     * when at least personCount travellers are selected.
     */
    public boolean validateBasicInfo() {
        if (personCount != 0) {
            if (selectedPersons == null || selectedPersons.size() < personCount) {
                // The dialog's action callback reopens the picker, letting the user add the
                // missing travellers straight away.
                ConfirmDialogHelper.showDialog(activity, "", "抱歉，您需要选择" + personCount + "", "", null, "",
                        new ConfirmDialogHelper.ActionCallback() {

                            @Override
                            public void onAction() {
                                openPersonSelector();

                            }

                        });
                return false;
            }
        }
        // Rule i is checked against traveller i. The name and mobile checks apply whenever their
        // flags are set, whatever certificate rules the traveller has.
        for(int i=0; i<checkPersons.size(); i++){
            ClientCheckPerson cp = checkPersons.get(i);
            PersonItem item = selectedPersons.get(i);
            if (cp.isFullNameFlag()&&TextUtils.isEmpty(item.getReceiverName())) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (i + 1) + "需要填写姓名！", Toast.LENGTH_LONG);
                return false;
            }
            if (cp.isMobileFlag()) {
                if (TextUtils.isEmpty(item.getMobileNumber())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (i + 1) + "需要填写手机号！", Toast.LENGTH_LONG);
                    return false;
                } else if (!StringUtils.isMobile(item.getMobileNumber())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (i + 1) + "需要填写正确的手机号！", Toast.LENGTH_LONG);
                    return false;
                }
            }

            String type = item.getCertType();
            String no = item.getCertNo();
            String common_name = item.getReceiverName();
            List<String> cts = getRequiredCertTypes(cp);
            // Runs only if at least one certificate type is required. For example, with rules
            // [ID_CARD, HUZHAO], a GANGAO certificate opens the required-types dialog, an ID_CARD
            // with an empty number gives the empty-number toast, and a HUZHAO certificate goes on
            // to the name, birth and gender checks.
            if (cts != null &&cts.size() >0) {//有一种证件被勾选则证件常用人信息必须填
                if("CUSTOMER_SERVICE_ADVICE".equals(type)){//其他证件类型验证
                    showCertRequiredDialog(cp, common_name,"");
                    return false;
                }else if (!cts.contains(type)) {
                    showCertRequiredDialog(cp, common_name,"");
                    return false;
                }else if(cts.contains(type)&&StringUtils.isEmpty(no)){
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (common_name) + "的证件号码不能为空", Toast.LENGTH_LONG);
                    return false;
                }else if ("ID_CARD".equals(type)&&!StringUtils.isIdCard(no)) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (common_name) + "的身份证号码有误", Toast.LENGTH_LONG);
                    return false;
                }else if(!"ID_CARD".equals(item.getCertType())) {
                    if (cp.isFirstNameFlag() && StringUtils.isEmpty(item.getFirstName())){
                        AppToast.showLong(activity,"" + (common_name)+"");
                        return false;
                    }else if (cp.isLastNameFlag() && StringUtils.isEmpty(item.getLastName())){
                        AppToast.showLong(activity,"" + (common_name)+"");
                        return false;
                    }else if(cp.isBirthFlag() && StringUtils.isEmpty(item.getBirthday())){
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (common_name) + "需要填写出生日期", Toast.LENGTH_LONG);
                        return false;
                    }else if (cp.isGenderFlag() && StringUtils.isEmpty(item.getReceiverGender())){
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (common_name) + "需要填写性别", Toast.LENGTH_LONG);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Checks only values already entered, only for travellers that exist at each index, and only
     * while the list is expanded, so a collapsed list always passes.
     */
    public boolean validateOptionalFields() {
        if (checkPersons != null && checkPersons.size() > 0) {
            if (selectedPersons != null && selectedPersons.size() > 0) {
                // 已填写的手机号、身份证号格式校验
                for (int i = 0; i < checkPersons.size(); i++) {
                    ClientCheckPerson cp = checkPersons.get(i);
                    // Fewer selected travellers than rules is allowed in delay mode; the loop
                    // simply stops at the last selected one.
                    if (i >= selectedPersons.size()) {
                        break;
                    }
                    PersonItem item = selectedPersons.get(i);
                    if (cp.isMobileFlag()) {
                        if (expanded && StringUtils.isNotEmpty(item.getMobileNumber())) {
                            if (!StringUtils.isMobile(item.getMobileNumber())) {
                                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + (i+1) + "需要填写正确的手机号！", Toast.LENGTH_LONG);
                                return false;
                            }
                        }
                    }

                    String type = item.getCertType();
                    String no = item.getCertNo();
                    String name = item.getReceiverName();
                    List<String> cts = getRequiredCertTypes(cp);
                    if (cts != null &&cts.size() >0) {//有一种证件被勾选则证件常用人信息必须填
                        if ("ID_CARD".equals(type) && expanded && StringUtils.isNotEmpty(no)) {
                            if (!StringUtils.isIdCard(no)) {
                                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "" + name + "的身份证号码有误", Toast.LENGTH_LONG);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns null only for a null rule; otherwise it returns a list, which may be empty, of the
     * PersonType names whose flags are set, in a fixed order.
     */
    private List<String> getRequiredCertTypes(ClientCheckPerson person) {
        if (person == null) {
            return null;
        }
        List<String> certtypes = new ArrayList<String>();
        if(person.isIdFlag()) certtypes.add(PersonItem.PersonType.ID_CARD.name());  //身份证
        if(person.isHkResidentFlag()) certtypes.add(PersonItem.PersonType.HUIXIANG.name());  //回乡证
        if(person.isPassFlag()) certtypes.add(PersonItem.PersonType.GANGAO.name()); //港澳通行证
        if(person.isPassportFlag()) certtypes.add(PersonItem.PersonType.HUZHAO.name());  //护照
        if(person.isTwPassFlag()) certtypes.add(PersonItem.PersonType.TAIBAO.name()); //台湾通行证
        if(person.isTwResidentFlag()) certtypes.add(PersonItem.PersonType.TAIBAOZHENG.name()); //台胞证
        return certtypes;
    }

    /**
     * Builds the message from the detail text, the traveller's name and one fragment for each
     * certificate flag that is set, then shows it in a confirm dialog whose action does nothing.
     */
    private void showCertRequiredDialog(ClientCheckPerson person, String name,String detail) {
        if (person == null) {
            return;
        }
        String msg = detail + name + "";
        StringBuilder builder = new StringBuilder(msg);
        if (person.isIdFlag()) {
            builder.append("");
        }
        if (person.isHkResidentFlag()) {
            builder.append("");
        }
        if (person.isPassFlag()) {
            builder.append("港澳通行证、");
        }
        if (person.isPassportFlag()) {
            builder.append("");
        }
        if (person.isTwPassFlag()) {
            builder.append("台湾通行证、");
        }
        if (person.isTwResidentFlag()) {
            builder.append("");
        }
        msg = builder.toString();
        if (msg.endsWith("")) {
            msg = msg.substring(0, builder.length() - 1);
        }
        ConfirmDialogHelper.showDialog(activity, "", msg, "", new ConfirmDialogHelper.ActionCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    /**
     * Reads the picker's list from the "bundle" extra and returns early if either is missing or
     * the list is empty. The first traveller in the list is also set as the order contact on the
     * fragment.
     */
    public void onPersonsSelected(int requestCode, int resultCode, Intent data) {
        Bundle bundle = data.getBundleExtra("bundle");
        if (bundle == null) {
            return;
        }
        List<PersonItem> newItems = (List<PersonItem>) bundle.getSerializable("list");
        if (newItems == null || newItems.size() <= 0) {
            return;
        }
        // select first one as contact
        PersonItem first = newItems.get(0);
        if (first != null) {
            fragment.setContact(first.getReceiverName(), first.getMobileNumber(), first.getEmail());
        }
        // The returned list replaces the previous selection completely, so the slots are redrawn
        // to match it.
        selectedPersons = newItems;
        for (int i = 0; i < selectedPersons.size(); i++) {
            PersonItem item = selectedPersons.get(i);
            refreshContactItem(item, i);
        }
        // Resets slots beyond the new list that still hold a traveller. For example, with 3 slots
        // all filled and 2 travellers returned, slot index 2 goes back to its "3" label.
        for (int i = selectedPersons.size(); i < contactsContainer.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) contactsContainer.getChildAt(i);
            if (item.getTag() != null) {
                item.removeAllViews();
                item.addView(createLabelItem(i));
                item.setTag(null);
            }
        }
    }

    /**
     * If the picker returns more travellers than there are slots, the extra ones have no container
     * and are not drawn.
     */
    private void refreshContactItem(PersonItem person, int index) {
        LinearLayout container = (LinearLayout) contactsContainer.getChildAt(index);
        if (container != null) {
            View view = buildContactItemView(person, index);
            container.removeAllViews();
            container.setTag(person);
            container.addView(view);
        }
    }


    /**
     * Each of the name, certificate and phone rows is hidden when its value is empty. The delete
     * button is bound to the same slot index, so deleting resets this slot.
     */
    private View buildContactItemView(PersonItem person, int position) {
        View view = inflater.inflate(R.layout.holiday_order_play_contact_item, null);
        view.findViewById(R.id.delete).setOnClickListener(new ContactItemClickListener(position));
        LinearLayout nameContainer = (LinearLayout) view.findViewById(R.id.name_container);
        TextView nameTitleView = (TextView) view.findViewById(R.id.name_title);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        LinearLayout cardContainer = (LinearLayout) view.findViewById(R.id.card_container);
        TextView cardTitleView = (TextView) view.findViewById(R.id.card_title);
        TextView cardView = (TextView) view.findViewById(R.id.card);
        LinearLayout phoneContainer = (LinearLayout) view.findViewById(R.id.phone_container);
        TextView mobileTitleView = (TextView) view.findViewById(R.id.phone_title);
        TextView mobileView = (TextView) view.findViewById(R.id.phone);
        if (StringUtils.isEmpty(person.getReceiverName())) {
            nameContainer.setVisibility(View.GONE);
        } else {
            nameTitleView.setText("");
            nameView.setText(person.getReceiverName());
        }
        if(TextUtils.isEmpty(person.getCertNo())){
            cardContainer.setVisibility(View.GONE);
        }else{
            String certName = CERT_TYPE.getCnName(person.getCertType());
            // Only for around-line, non-special-sell hotel or wine routes is the certificate shown
            // just when its type is one that this slot's rule accepts; on all other routes any
            // certificate with a number is shown.
            boolean isRequiredCheck = fragment.isRouteHotelOrWine()&&fragment.isAroundLine() &&(!fragment.isSpecialSell());     //需要显示证件信息
            if((isCertTypeMatched(position, person.getCertType())&&isRequiredCheck)||!isRequiredCheck) {
                cardTitleView.setText((TextUtils.isEmpty(certName) ? "" :certName) + ":");
                cardView.setText(person.getCertNo());
            }else{
                cardContainer.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(person.getMobileNumber())) {
            phoneContainer.setVisibility(View.GONE);
        } else {
            mobileTitleView.setText("");
            mobileView.setText(person.getMobileNumber());
        }

        // last item?
        if (position + 1 == personCount) {
            view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Returns false when the position has no rule, the type is empty, or the rule is null. Type
     * names are compared ignoring case, so "id_card" matches when the ID flag is set.
     */
    private boolean isCertTypeMatched(int position, String certType){
        if(CollectionUtils.isNotEmpty(checkPersons)&&position>-1&&position<checkPersons.size() &&StringUtils.isNotEmpty(certType)){
            ClientCheckPerson checkPerson = checkPersons.get(position);
            if(checkPerson != null){
                if("ID_CARD".equalsIgnoreCase(certType) && checkPerson.isIdFlag()){
                    return true;
                }
                if("HUIXIANG".equalsIgnoreCase(certType) && checkPerson.isHkResidentFlag()){
                    return true;
                }
                if("GANGAO".equalsIgnoreCase(certType) && checkPerson.isPassFlag()){
                    return true;
                }
                if("".equalsIgnoreCase(certType) && checkPerson.isPassportFlag()){
                    return true;
                }
                if("TAIBAO".equalsIgnoreCase(certType) && checkPerson.isTwPassFlag()){
                    return true;
                }
                if("TAIBAOZHENG".equalsIgnoreCase(certType) && checkPerson.isTwResidentFlag()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * is outbound route
     * return true if so
     */
    private boolean isOutboundRoute() {
        // A null fragment or any other route code counts as not outbound, which sends the user to
        // the around-line picker.
        if (fragment != null) {
            String routeType = fragment.getRealRouteType();
            if (ROUTE_TYPE.OUTBOUNDLINE.getCode().equals(routeType)) {
                return true;
            }
        }
        return false;
    }
}
