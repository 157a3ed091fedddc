/*
 * Lets the user pick travellers for an abroad local holiday order and returns the checked ones to
 * the calling activity. onCreateView reads the bundle arguments, builds the action bar and the
 * PlayPeopleAdapter, then loads contacts. Contacts come from the server when the user is logged
 * in, or from AppState.personItems when not, and bindContacts either fills the adapter or merges
 * new entries into it. The add button opens the common traveller screen and sets awaitingResult,
 * so the next onResume reloads and merges contacts. The OK button runs checkSelection, which
 * orders the checked persons, enforces the count and per-position ClientCheckPerson rules, and
 * only then sets result code 3 with the list.
 */
package com.alsaria.route.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.adapter.PlayPeopleAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the traveller list; also acts as the click listener for the add button and is passed to
 * the adapter.
 */
public class HolidayChoosePlayPeopleAbroadLocalFragment extends LvmmBaseFragment implements View.OnClickListener {
    public PlayPeopleAdapter peopleAdapter;
    private LoadingLayout1 loadingLayout;
    private ActionBarView actionBar;
    private Bundle arguments;
    /**
     * Integer.MAX_VALUE means no required count; initArguments maps a missing or non-positive
     * "count" to it.
     */
    private int maxCount = Integer.MAX_VALUE;
    private LinearLayout playPeoplesContainer = null;
    /**
     * Set when the add-traveller screen is opened, so onResume knows to reload contacts; a
     * successful server reload clears it.
     */
    private boolean awaitingResult = false;
    private List<ClientCheckPerson> clientChecks;
    /**
     * True until the first pass through the merge branch of bindContacts, which is the only pass
     * that applies selectedIds to the loaded list.
     */
    private boolean firstLoad = true;
    /**
     * Rebuilt by each checkSelection call and sent back as the "list" result.
     */
    private List<PersonItem> selectedPersons;
    /**
     * Preselected traveller ids from the caller; compared with receiverId when logged in, or
     * parsed to a long and compared with key when not.
     */
    private List<String> selectedIds;
    /**
     * When true, confirming does not require maxCount travellers to be checked.
     */
    private boolean travellerDelay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: arguments must be read before the action bar and adapter use
        // maxCount, selectedIds and clientChecks, and the adapter must exist before contacts are
        // bound into it.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_nearby_play_people_layout, container, false);
        initArguments();
        initActionBar();
        initViews();
        requestContacts(true);
        return loadingLayout;
    }

    private void initArguments() {
        arguments = getArguments();
        // getInt yields 0 when "count" is absent, which the next check turns into no limit.
        maxCount = arguments.getInt("count");
        if (maxCount <= 0) {
            maxCount = Integer.MAX_VALUE;
        }
        selectedIds = (List<String>) arguments.getSerializable("selectedList");
        clientChecks = (List<ClientCheckPerson>) arguments.getSerializable("clientChecks");
        travellerDelay = arguments.getBoolean("travellerDelayFlag");
    }

    /**
     * The flag picks the loading style and, through the callback, which branch of bindContacts
     * runs: true shows the full-screen loading layout and fills an empty adapter, false shows a
     * dialog and merges.
     */
    private void requestContacts(boolean isShowLoadng) {
        final ContactCallback callback = new ContactCallback(isShowLoadng);
         HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        if (UserManager.isLoggedIn(getActivity())) {
            if (isShowLoadng) {
                loadingLayout.fetchData(Urls.UrlEnum.MINE_CONTACT, params, callback);
            } else {
                dialogShow();
                ApiProvider.requestUrl(getActivity(), Urls.UrlEnum.MINE_CONTACT, params, callback);
            }
        } else {
            // Without login there is no request; the local list is always bound through the merge
            // branch, so preselection matches by numeric key.
            bindContacts(AppState.personItems, false);
        }
    }

    /**
     * Remembers the loading style of one request so success reaches the matching bindContacts
     * branch and failure only dismisses a dialog that was actually shown.
     */
    private class ContactCallback extends ApiCallback {
        private boolean showLoading = true;

        private ContactCallback(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        public void onSuccess(String rt) {
            parseContacts(rt, showLoading);
            // Cleared only after a successful parse; on failure awaitingResult stays set, so the
            // next onResume requests again.
            awaitingResult = false;
        }

        @Override
        public void onFailure(int code, Throwable error) {
            if (!showLoading) {
                // In full-screen mode the loading layout handles the failure state itself, so only
                // the dialog mode needs closing here.
                dialogDismiss();
            }
        }
    }

    private void parseContacts(String rt, boolean isShowLoadng) {
        final ContactModel model = JsonUtils.fromJson(rt, ContactModel.class);
        List<PersonItem> dataList = model.getData();
        bindContacts(dataList, isShowLoadng);
    }

    /**
     * Binds contacts in one of two modes: the initial fill, which marks preselected ids and adds
     * every row, or the merge, which adds only rows the adapter does not already hold.
     */
    private void bindContacts(List<PersonItem> dataList, boolean isShowLoadng) {
        if (dataList != null) {
            for (PersonItem item : dataList) {
                // A customer-service-advice certificate is shown as an ID card, so that value is
                // rewritten before any row is displayed.
                if ("CUSTOMER_SERVICE_ADVICE".equals(item.getCertType())) {
                    item.setCertType("ID_CARD");
                }
            }
        }
        if (isShowLoadng) {
            if (dataList != null && selectedIds != null) {
                for (String id : selectedIds) {
                    for (PersonItem pi : dataList) {
                        // Stops at the first contact whose receiverId equals the id; an empty id
                        // marks no one.
                        if (pi != null && !TextUtils.isEmpty(id) && id.equals(pi.getReceiverId())) {
                            pi.isCheck = true;
                            break;
                        }
                    }
                }
            }
            peopleAdapter.addPersons(dataList);
        } else {
            // The merge branch always comes from a dialog request or a local rebind, so the dialog
            // is closed first even when there is nothing to merge.
            dialogDismiss();
            // Only on the first merge are check marks reset and reapplied from selectedIds; later
            // merges keep whatever the user has checked.
            if (firstLoad && CollectionUtils.isNotEmpty(dataList)) {
                for (PersonItem pi : dataList) {
                    //默认没选中，在设置选中项
                    pi.isCheck = false;
                    boolean flag = false;
                    if (CollectionUtils.isNotEmpty(selectedIds)) {
                        int size = selectedIds.size();
                        for (int i = 0; i < size; i++) {
                            String id = selectedIds.get(i);
                            if (UserManager.isLoggedIn(getActivity())) {
                                if (StringUtils.nullToEmpty(pi.getReceiverId()).equals(id)) {
                                    flag = true;
                                    break;
                                }
                            } else {
                                // An id that is not a number leaves checkId at 0, so it then
                                // matches a person whose key is 0; for example "12" matches key
                                // 12.
                                long checkId = 0;
                                try {
                                    checkId = Long.valueOf(id);
                                } catch (Exception e) {
                                }
                                if (pi.key == checkId) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (flag) {
                        pi.isCheck = true;
                    }
                }
            }
            //选中现有游玩人后，现在不考虑首次加载改Id
            firstLoad = false;
            if (dataList == null) {
                return;
            }
            //假如localItems里面含有下面选择的，就不再添加下面的
            List<PersonItem> localItems = peopleAdapter.getPersons();
            for (PersonItem person : dataList) {
                boolean flag = true;
                for (int i = localItems.size() - 1; i >= 0; i--) {
                    PersonItem tmpItem = localItems.get(i);
                    AppLogger.logInfo("tmpItem is:" + tmpItem);
                    boolean checkUserLogin = UserManager.isLoggedIn(getActivity());
                    if (checkUserLogin) {
                        if (person.getReceiverId().equals(tmpItem.getReceiverId())) {
                            flag = false;
                        }
                    } else {
                        if (person.key == tmpItem.key) {
                            flag = false;
                        }
                    }
                }
                if (flag) {
                    peopleAdapter.addPerson(person);
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initActionBar() {
        actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        // Example: two preselected ids and count 3 give the title "选择游玩人 2/3".
        int count = selectedIds != null ? selectedIds.size() : 0;
        actionBar.showTitle().setText("选择游玩人 " + count + "/" + maxCount);
        actionBar.showIcon();
        TextView txtOk = actionBar.showRightButton();
        txtOk.setText(R.string.ok);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Result code 3 and the "bundle"/"list" keys are what the caller reads; nothing is
                // returned if validation fails.
                if (checkSelection()) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) selectedPersons);
                    data.putExtra("bundle", bundle);
                    getActivity().setResult(3, data);
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initViews() {
        loadingLayout.findViewById(R.id.add_play_people).setOnClickListener(this);
        playPeoplesContainer = (LinearLayout) loadingLayout.findViewById(R.id.play_peoples);
        // The adapter draws rows straight into the LinearLayout and receives the client check
        // rules and this fragment along with the container.
        peopleAdapter = new PlayPeopleAdapter(getActivity(), playPeoplesContainer, clientChecks, this);
        peopleAdapter.setMaxCount(maxCount);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after returning from the add-traveller screen; the logged-in path refetches
        // with a dialog, the other rebinds the local list.
        if (awaitingResult) {
            if (UserManager.isLoggedIn(getActivity())) {
                requestContacts(false);
            } else {
                // awaitingResult is not cleared on this path, so each later resume rebinds again,
                // with the merge skipping keys already shown.
                bindContacts(AppState.personItems, false);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.add_play_people) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("allowUnLogin", true);
            bundle.putBoolean("isEdit", false);
            bundle.putString("from", "HOLIDAY_ABROAD");
            // Only the first ClientCheckPerson is turned into the required-field rules passed to
            // the traveller editor.
            if (CollectionUtils.isNotEmpty(clientChecks)) {
                bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientChecks.get(0), ""));
            }
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(getActivity(), "comminfo/CommonTraverActivity", intent);
            // Set after opening the screen so the following onResume triggers the reload.
            awaitingResult = true;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns true only when no row is still being edited, enough travellers are checked, and each
     * checked traveller satisfies the ClientCheckPerson at the same position; on any failure it
     * shows a toast or dialog and returns false.
     */
    private boolean checkSelection() {
        List<PersonItem> checkPersons = peopleAdapter.getPersons();
        selectedPersons = new ArrayList<PersonItem>();
        for (PersonItem person : checkPersons) {
            // A row still open for editing blocks confirmation, even if it is not checked.
            if (person.isCurrentVisible()) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请先保存游玩人信息", 1);
                return false;
            }
            if (person.isCheck) {
                selectedPersons.add(person);
            }
        }
        int size = selectedPersons.size();
        // Sorts the checked persons by checkTime, ascending, so they are validated and returned in
        // the order they were checked; for example times 30, 10, 20 become 10, 30, 20 after i=0
        // and 10, 20, 30 after i=1.
        for (int i = 0; i < size; i++) {
            for (int j = i; j < size; j++) {
                PersonItem p1 = selectedPersons.get(i);
                PersonItem p2 = selectedPersons.get(j);

                if (p1.checkTime > p2.checkTime) {
                    selectedPersons.set(i, p2);
                    selectedPersons.set(j, p1);
                }
            }
        }
        // Unless travellerDelay is set, confirming needs at least maxCount checked persons. If
        // "count" was missing or non-positive, maxCount stays Integer.MAX_VALUE and there is no
        // required count, so this check is skipped.
        if (!travellerDelay && maxCount != Integer.MAX_VALUE && selectedPersons.size() < maxCount) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请选择足够的游玩人", 1);
            return false;
        }

        // Rule i applies to the i-th checked traveller; once there are fewer travellers than rules
        // the rest are skipped and the method returns true, and travellers beyond the rule count
        // are not checked.
        if (clientChecks != null && clientChecks.size() > 0) {
            int size1 = clientChecks.size();
            for (int i = 0; i < size1; i++) {
                ClientCheckPerson sp = clientChecks.get(i);
                if (i < 0 || i > selectedPersons.size() - 1) {
                    return true;
                }
                PersonItem pi = selectedPersons.get(i);
                // The number shown in the name error counts up (1, 2, 3).
                int index = i + 1;
                String name = pi.getReceiverName();
                if (sp.isFullNameFlag() && TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游玩人" + index + "需要填写姓名！", 1);
                    return false;
                }

                if (sp.isMobileFlag()) {
                    if (TextUtils.isEmpty(pi.getMobileNumber())) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游玩人" + name + "需要填写手机号！", 1);
                        return false;
                    } else if (!StringUtils.isMobileNumber(pi.getMobileNumber())) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游玩人" + name + "需要填写正确的手机号！", 1);
                        return false;
                    }
                }

                if (sp.isEmailFlag()) {
                    if (StringUtils.isEmpty(pi.getEmail())) {
                        AppToast.showLong(getActivity(), "游玩人" + name + "需要填写邮箱地址");
                        return false;
                    } else if (!StringUtils.isEmail(pi.getEmail())) {
                        AppToast.showLong(getActivity(), "游玩人" + name + "的邮箱格式有误");
                        return false;
                    }
                }

                String certType = pi.getCertType();
                String certNo = pi.getCertNo();
                List<String> allCertTypes = allowedCertTypes(sp);
                // A null or empty allowed list means this rule sets no certificate limits, so the
                // certificate and pinyin checks are skipped for this traveller.
                if (null == allCertTypes || allCertTypes.size() <= 0) {
                    continue;
                }
                //证件类型不在范围内或者为客服建议，报错
                if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) {
                    showCertError(sp, name, "游玩人");
                    return false;
                } else if (!allCertTypes.contains(certType)) {
                    showCertError(sp, name, "游玩人");
                    return false;
                } else if (allCertTypes.contains(certType) && StringUtils.isEmpty(certNo)) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游玩人" + name + "的证件号码不能为空", 1);
                    return false;
                } else if ("ID_CARD".equals(certType)) {
                    if (!StringUtils.isIdCard(certNo)){
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游玩人" + name + "的身份证号码有误", 1);
                        return false;
                    }
                }
                //不是身份证，需要判断
                else if (!"ID_CARD".equals(pi.getCertType())) {
                    if (sp.isLastNameFlag() && StringUtils.isEmpty(pi.getLastName())) {
                        AppToast.showLong(getActivity(), "游玩人" + name + "需要填写姓(拼音)");
                        return false;
                    } else if (sp.isFirstNameFlag() && StringUtils.isEmpty(pi.getFirstName())) {
                        AppToast.showLong(getActivity(), "游玩人" + name + "需要填写名(拼音)");
                        return false;
                    } else if (StringUtils.isEmpty(pi.getBirthday())) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游玩人" + name + "需要填写出生日期", 1);
                        return false;
                    } else if (StringUtils.isEmpty(pi.getReceiverGender())) {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游玩人" + name + "需要填写性别", 1);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * 可以选择的证件
     */
    private List<String> allowedCertTypes(ClientCheckPerson sp) {
        if (null == sp) {
            return null;
        }

        List<String> certTypeList =  new ArrayList<String>();
        if (sp.isIdFlag()) {
            certTypeList.add(PersonItem.PersonType.ID_CARD.name());
        }
        if (sp.isHkResidentFlag()) {
            certTypeList.add(PersonItem.PersonType.HUIXIANG.name());
        }
        if (sp.isPassFlag()) {
            certTypeList.add(PersonItem.PersonType.GANGAO.name());
        }
        if (sp.isPassportFlag()) {
            certTypeList.add(PersonItem.PersonType.HUZHAO.name());
        }
        if (sp.isTwPassFlag()) {
            certTypeList.add(PersonItem.PersonType.TAIBAO.name());
        }
        if (sp.isTwResidentFlag()) {
            certTypeList.add(PersonItem.PersonType.TAIBAOZHENG.name());
        }
        return certTypeList;
    }

    /**
     * 证件错误弹窗
     */
    private void showCertError(ClientCheckPerson sp, String name, String person) {
        if (null == sp) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder(person + name + "证件错误 可选择证件类型：");
        if (sp.isIdFlag()) {
            stringBuilder.append("身份证、");
        }
        if (sp.isHkResidentFlag()) {
            stringBuilder.append("回乡证、");
        }
        if (sp.isPassFlag()) {
            stringBuilder.append("港澳通行证、");
        }
        if (sp.isPassportFlag()) {
            stringBuilder.append("护照、");
        }
        if (sp.isTwPassFlag()) {
            stringBuilder.append("台湾通行证、");
        }
        if (sp.isTwResidentFlag()) {
            stringBuilder.append("台胞证、");
        }
        String content = stringBuilder.toString();
        // Drops the separator after the last label; for example the ID and passport flags give
        // "...可选择证件类型：身份证、护照".
        if (content.endsWith("、")) {
            content = content.substring(0, content.length() - 1);
        }

        ConfirmDialogHelper.showDialog(getActivity(), "提示", content, "确定", new ConfirmDialogHelper.ActionCallback() {
            @Override
            public void onAction() {
            }
        });
    }

    /**
     * Rewrites the title in the same "selected/max" format as initActionBar, using the size
     * supplied by the caller.
     */
    public void updateCount(int size) {
        actionBar.showTitle().setText("选择游玩人 " + size + "/" + maxCount);
    }
}
