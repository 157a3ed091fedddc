/*
 * Lets the user pick travellers ("游玩人") from contacts and checks the picked ones against
 * per-person order rules. Arguments give the maximum count, preselected ids, per-position rules
 * and a flag that lifts the minimum count; from these the title bar (selected/max plus an OK
 * button) and a PlayPeopleAdapter that fills a LinearLayout are built. Contacts come from the
 * MINE_CONTACT request when logged in, or from cached JSON otherwise, and flow through
 * parseContacts into applyContacts. Tapping add opens CommonTraverActivity and sets needRefresh,
 * so the next onResume reloads contacts and appends only new ones. checkPlayPeople validates the
 * selection and leaves it in personItemSelect, ordered by check time.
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
import com.tellevio.android.activity.CommonTraverActivity;
import com.tellevio.android.cache.HoildayPageDataCache;
import com.tellevio.android.holiday.adapter.PlayPeopleAdapter;
import com.tellevio.android.model.ContactModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse.ClientCheckPerson;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.RequestCallback;
import com.alsaria.base.user.util.UserUtil;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HolidayNearbyPlayPeopleFragment extends LvmmBaseFragment
        implements View.OnClickListener
{
    private LoadingLayout1 loadingLayout = null;
    private TitleBar titleBar = null;
    private int maxCount;
    private Bundle arguments = null;
    private List<String> selectedList = null;
    private LinearLayout playPeoplesLayout = null;
    public PlayPeopleAdapter adapter = null;
    private boolean needRefresh = false;
    private List<ClientCheckPerson> clientChecks = null;
    //此标记为true 则不限制所选游玩人数
    private boolean travellerDelayFlag;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        PageTracker.trackPageView(getActivity(), CmViews.MINECOMMONINFO,
                new Object[]
                        { "周边游" });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_nearby_play_people_layout,
                container, false);
        initView();
        return loadingLayout;
    }

    private void initView()
    {
        readArguments();
        setupTitleBar();
        setupPlayPeopleList();
        loadContacts(true);
    }

    private void readArguments()
    {
        // The fragment must be created with arguments, since every read below uses them.
        arguments = getArguments();
        maxCount = arguments.getInt("count");
        // A missing or non-positive count means no limit, e.g. count 0 gives Integer.MAX_VALUE,
        // and the title then reads "0/2147483647".
        if (maxCount <= 0)
            maxCount = Integer.MAX_VALUE;
        if (arguments.containsKey("selectedList")
                && arguments.getSerializable("selectedList") != null)
            selectedList = ((List) arguments.getSerializable("selectedList"));
        // May be null; checkPlayPeople then skips every per-person rule.
        clientChecks = (List) arguments.getSerializable("clientChecks");
        travellerDelayFlag = arguments.getBoolean("travellerDelayFlag");
    }

    private void loadContacts(boolean isFirst)
    {
        // isFirst travels with the callback so a success knows whether to fill the list or merge
        // into it.
        ContactCallback cb = new ContactCallback(isFirst);
        RequestParams params = new RequestParams();
        params.put("receiversType", "CONTACT");
        if (UserUtil.isLogin(getActivity()))
        {
            // The first load shows the loading layout's own UI, while a refresh uses the dialog
            // that the merge branch or the failure handler dismisses.
            if (isFirst)
                loadingLayout.showLoadingRequest(ApiEndpoints.Api.MINE_CONTACT, params, cb);
            else
            {
                showLoadingDialog();
                HttpClient.request(getActivity(), ApiEndpoints.Api.MINE_CONTACT, params, cb);
            }
        }
        else
            parseContacts(HoildayPageDataCache.personItems, false);
    }

    private void parseContacts(String json, boolean isFirst)
    {
        ContactModel model = JsonUtil.fromJson(json,
                ContactModel.class);
        applyContacts(model.getData(), isFirst);
    }

    private void applyContacts(List<PersonItem> contacts , boolean isFirst) {
        // A null list becomes empty, so the loops below run zero times.
        contacts = CollectionUtils.emptyIfNull(contacts);
        for (PersonItem person : contacts) {	//证件类型为CUSTOMER_SERVICE_ADVICE时,显示为身份证
            // Relabelling to ID_CARD also makes checkPlayPeople validate the number with isIdCard
            // and skip the gender and birthday checks.
            if ("CUSTOMER_SERVICE_ADVICE".equals(person.getCertType())) {
                person.setCertType("ID_CARD");
            }
        }

        // Initial fill: each preselected receiver id checks the first contact with that id, then
        // every contact is handed to the adapter.
        if (isFirst) {
            if ((contacts != null) && (selectedList != null)) {
                for (String buyerNo : selectedList) {
                    for (PersonItem item : contacts) {
                        if ((item != null) && (!TextUtils.isEmpty(buyerNo)) && (buyerNo.equals(item.getReceiverId()))) {
                            item.isCheck = true;
                            break;
                        }
                    }
                }
            }
            adapter.addPersons(contacts);
        } else {
            dismissLoadingDialog();
            boolean isSelect = false;

            // Only on the first merge are check marks rebuilt from selectedList, matched by
            // receiver id when logged in and by mobile number otherwise; e.g. selectedList ["A"]
            // checks the contact whose id is "A" and clears all others.
            if (firstLoad && CollectionUtils.isNotEmpty(contacts)) {
                for (PersonItem tmpItem : contacts) {
                    isSelect = false;
                    tmpItem.isCheck = false;
                    if (CollectionUtils.isNotEmpty(selectedList)) {
                        int listSize = selectedList.size();
                        for (int i = 0; i < listSize; i++) {
                            String buyerNo = selectedList.get(i);

                            if (UserUtil.isLogin(getActivity())) {
                                if (StringUtils.nullToEmpty(tmpItem.getReceiverId()).equals(buyerNo)) {
                                    isSelect = true;
                                    break;
                                }
                            }
                            else if (StringUtils.nullToEmpty(tmpItem.getMobileNumber()).equals(buyerNo)) {
                                isSelect = true;
                                break;
                            }
                        }
                    }

                    if (isSelect) {
                        tmpItem.isCheck = true;
                    }
                }
            }

            // Later merges leave check marks as they arrive and do not consult selectedList again.
            firstLoad = false;

            // Each incoming contact is compared with every person already shown, by receiver id
            // when logged in and by mobile number otherwise; only contacts with no match are
            // appended, so existing rows and their check state stay as they are.
            List<PersonItem> beforeContacts = adapter.getPersons();
            for (PersonItem afterItem : contacts) {
                boolean canAdd = true;
                int i = beforeContacts.size() - 1;
                for (; i >= 0; i--) {
                    PersonItem beforeItem = beforeContacts.get(i);
                    LogUtil.debug("tmpItem is:" + beforeItem);

                    if (UserUtil.isLogin(getActivity())) {
                        if (afterItem.getReceiverId().equals(beforeItem.getReceiverId())) {
                            canAdd = false;
                        }
                    }
                    else if (TextUtils.equals(afterItem.getMobileNumber(), beforeItem.getMobileNumber())) {
                        canAdd = false;
                    }
                }
                if (canAdd)
                    adapter.addPerson(afterItem);
            }
        }
    }

    private void setupTitleBar()
    {
        // The host activity must be an LvmmBaseActivity for this cast.
        titleBar = new TitleBar(((LvmmBaseActivity) getActivity()), true);
        // The initial count comes from the preselected ids, not from the loaded contacts.
        int count = selectedList != null ? selectedList.size() : 0;
        titleBar.getTitleTextView().setText("选择游玩人 " + count + "/" + maxCount);
        titleBar.showRightButton();

        TextView okTitleBtn = titleBar.getRightButton();
        okTitleBtn.setText(R.string.ok);
        okTitleBtn.setOnClickListener(new TitleBarOkListener(this));
    }

    private void setupPlayPeopleList()
    {
        loadingLayout.findViewById(R.id.add_play_people).setOnClickListener(this);
        playPeoplesLayout = (LinearLayout) loadingLayout.findViewById(R.id.play_peoples);
        // The adapter renders into the plain LinearLayout and receives the rules and this
        // fragment; its cap is maxCount, so with no limit it gets Integer.MAX_VALUE.
        adapter = new PlayPeopleAdapter(getActivity(), playPeoplesLayout, clientChecks, this);
        adapter.setMaxCount(maxCount);
        adapter.setCanEdit(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // needRefresh is cleared only by a successful request; on the logged-out path it stays
        // true, so every later resume re-merges the cache, and the duplicate check keeps repeats
        // out.
        if (needRefresh)
        {
            if (UserUtil.isLogin(getActivity()))
                loadContacts(false);
            else
                parseContacts(HoildayPageDataCache.personItems, false);
        }
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.add_play_people)
        {
            Intent traverlerIntent = new Intent(getActivity(),
                    CommonTraverActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("allowUnLogin", true);
            bundle.putBoolean("isEdit", false);
            bundle.putString("from", "HOLIDAY_NEARBY");
            traverlerIntent.putExtra("bundle", bundle);
            startActivity(traverlerIntent);
            // Set after launching, so returning to this fragment triggers the reload in onResume.
            needRefresh = true;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Only the count changes; the maximum shown is the value read from the arguments.
     */
    public void updateSelectedCount(int count)
    {
        titleBar.getTitleTextView().setText("选择游玩人 " + count + "/" + maxCount);
    }

    /**
     * Rebuilt on each checkPlayPeople call; after a call that gets past the edit check it holds
     * the checked persons, earliest checked first.
     */
    List<PersonItem> personItemSelect = null;
    private boolean firstLoad = true;

    /**
     * Returns true only if every check passes; each failure shows one toast and returns false at
     * once. Order: rows still being edited, collect and sort checked persons, minimum count, then
     * the rules by position.
     */
    final boolean checkPlayPeople() {
        boolean result = false;

        List<PersonItem> persons = adapter.getPersons();
        personItemSelect = new ArrayList<>();

        for (PersonItem person : persons) {
            // A row still in edit mode blocks the whole check, even if that row is not checked.
            if (person.isCurrentVisible()) {
                ToastUtil.show(
                        getActivity(),
                        R.drawable.face_fail,
                        "请先保存游玩人信息", 1);
                return result;
            }

            if (person.isCheck)
                personItemSelect.add(person);
        }

        int size = personItemSelect.size();
        // Pairwise swaps sort by ascending checkTime; e.g. [30,10,20] becomes [10,30,20] for i=0,
        // then [10,20,30] for i=1.
        for (int i = 0; i < size; i++) {
            for (int j = i; j < size; j++) {
                PersonItem tempItem1 = personItemSelect
                        .get(i);
                PersonItem tempItem2 = personItemSelect
                        .get(j);
                if (tempItem1.checkTime > tempItem2.checkTime) {
                    personItemSelect
                            .set(i, tempItem2);
                    personItemSelect
                            .set(j, tempItem1);
                }
            }
        }
        //未设置travellerDelayFlag且所选游玩人数不足
        if( !travellerDelayFlag && maxCount != Integer.MAX_VALUE && personItemSelect.size() < maxCount ) {
            ToastUtil.show(
                    getActivity(),
                    R.drawable.face_fail,
                    "请选择足够的游玩人",
                    1);
            return result;
        }

        // Rule i applies to the i-th selected person; the loop stops when there are fewer selected
        // persons than rules.
        if (clientChecks != null && clientChecks.size() > 0) {
            for (int i = 0; i < clientChecks.size(); i++) {
                ClientCheckPerson clientCheckPerson = clientChecks.get(i);
                if ((i < 0) || (i > personItemSelect.size() - 1)){
                    break;
                }
                PersonItem tempItem = personItemSelect.get(i);
                // The number shown differs by login state: with 3 rules, i=0 reads "游玩人1" when
                // logged in and "游玩人3" when logged out. Only the name message uses it; the others
                // use the name.
                int tempCount = UserUtil.isLogin(getActivity()) ? i + 1 : clientChecks.size() - i;
                String name = tempItem.getReceiverName();

                if (clientCheckPerson.isFullNameFlag()
                        && TextUtils.isEmpty(name)) {
                    ToastUtil.show(
                            getActivity(),
                            R.drawable.face_fail,
                            "游玩人" + tempCount + "需要填写姓名！", 1);
                    return result;
                }

                // A required mobile must be present and also pass StringUtils.isMobile.
                if (clientCheckPerson.isMobileFlag()) {
                    if (TextUtils
                            .isEmpty(tempItem
                                    .getMobileNumber())) {
                        ToastUtil
                                .show(
                                        getActivity(),
                                        R.drawable.face_fail,
                                        "游玩人" + name
                                                + "需要填写手机号！",
                                        1);
                        return result;
                    }
                    if (!StringUtils.isMobile(tempItem
                            .getMobileNumber())) {
                        ToastUtil
                                .show(
                                        getActivity(),
                                        R.drawable.face_fail,
                                        "游玩人" + name
                                                + "需要填写正确的手机号！",
                                        1);
                        return result;
                    }
                }

                // Any certificate rule requires both a type and a number; ID_CARD numbers must
                // pass isIdCard, while every other type also needs gender and birthday.
                if (clientCheckPerson.isPassportFlag()
                        || clientCheckPerson.isIdFlag()
                        || clientCheckPerson.isPassFlag()
                        || clientCheckPerson.isTwPassFlag()
                        || clientCheckPerson.isHkResidentFlag()
                        || clientCheckPerson.isTwResidentFlag()) {

                    String certType = tempItem.getCertType();
                    String certNo = tempItem.getCertNo();

                    if (TextUtils.isEmpty(certType)) {
                        ToastUtil.show(
                                getActivity(),
                                R.drawable.face_fail,
                                "游玩人" + name + "需要填写证件类型！",
                                1);
                        return result;
                    }

                    if (TextUtils.isEmpty(certNo)) {
                        ToastUtil.show(
                                getActivity(),
                                R.drawable.face_fail,
                                "游玩人" + name + "需要填写证件号！",
                                1);
                        return result;
                    }

                    // certType is known to be non-empty here, so calling equals on it cannot fail.
                    if ((certType.equals("ID_CARD"))
                            && (!StringUtils.isIdCard(certNo))) {
                        ToastUtil.show(getActivity(),
                                R.drawable.face_fail,
                                "游玩人" + name
                                        + "需要填写正确的身份证号！", 1);
                        return result;
                    }

                    if (!certType.equals("ID_CARD")) {
                        if (TextUtils.isEmpty(tempItem
                                .getReceiverGender())) {
                            ToastUtil
                                    .show(
                                            getActivity(),
                                            R.drawable.face_fail,
                                            "游玩人" + name
                                                    + "需要填写性别！",
                                            1);
                            return result;
                        }

                        if (TextUtils.isEmpty(tempItem.getBirthday())) {
                            ToastUtil
                                    .show(
                                            getActivity(),
                                            R.drawable.face_fail,
                                            "游玩人" + name
                                                    + "需要填写出生日期！",
                                            1);
                            return result;
                        }
                    }

                }
            }
        }
        // Reached only when every selected person has passed every rule that applies.
        result = true;
        return result;
    }

    private class ContactCallback extends RequestCallback
    {
        private boolean isFirst = true;

        private ContactCallback(boolean isFisrt )
        {this.isFirst = isFisrt;
        }

        @Override
        public void onSuccess(String content)
        {
            HolidayNearbyPlayPeopleFragment.this.parseContacts(content, this.isFirst);
            // Cleared only on success, so a failed reload leaves needRefresh set and the next
            // resume tries again.
            needRefresh = false;
        }

        @Override
        public void onFailure(int errorCode, Throwable error)
        {
            // The dialog is shown only for refreshes, so only they need it dismissed on failure.
            if (!this.isFirst)
                HolidayNearbyPlayPeopleFragment.this.dismissLoadingDialog();
        }
    }
}
