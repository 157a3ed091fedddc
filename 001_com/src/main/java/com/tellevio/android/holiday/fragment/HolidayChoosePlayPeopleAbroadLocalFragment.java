/*
 * Lets the user pick travellers for a holiday order from their contacts and hands the choice back
 * to the calling activity. onCreateView first reads the limit, the preselected ids and the
 * per-traveller rules from the fragment arguments. It then builds the title bar and the adapter
 * and loads contacts: from the server when logged in, or from HoildayPageDataCache.personItemList
 * when not. The adapter holds the displayed people and their check flags, and the OK button reads
 * them back and validates them against clientChecks by position. Tapping add opens
 * CommonTraverActivity and sets awaitingReturn, so that onResume reloads and appends only contacts
 * not already shown.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.adapter.AbroadLocalPlayPeopleAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.account.login.LoginStatus;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.base.bean.HoildayPageDataCache;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse.ClientCheckPerson;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.mine.commoninfo.ui.activity.CommonTraverActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.util.MessageUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 出境当地跟团和出境跟团游的提交订单-选择游玩人界面
 */
public class HolidayChoosePlayPeopleAbroadLocalFragment extends LvmmBaseFragment implements View.OnClickListener
{
    /**
     * Root view of the screen; on the first logged-in load its requestData call also drives the
     * request and its loading state.
     */
    private LoadingLayout1 loadingLayout;
    /**
     * 游玩人列表容器
     */
    private LinearLayout playerListLayout = null;
    /**
     * 已选择的游玩人ID
     */
    private List<String> selectedIds;
    /**
     * 游玩人列表的adapter
     */
    public AbroadLocalPlayPeopleAdapter adapter;
    /**
     * 上个页面带过来的参数
     */
    private Bundle arguments;
    /**
     * 是否从新增游玩人页面返回
     */
    private boolean awaitingReturn = false;
    /**
     * 只有第一次加载界面，需要设置勾选状态
     */
    private boolean firstLoad = true;
    /**
     * 上个界面发过来的参数
     */
    private int maxCount = Integer.MAX_VALUE;
    /**
     * 选择的游玩人
     */
    List<PersonItem> checkedPeople;
    /**
     * 所有的证件以及开关及（English name）开关信息
     */
    private List<ClientCheckPerson> clientChecks;
    /**
     * 为true时不检查游玩人数量
     */
    private boolean travellerDelayFlag;
    /**
     * Kept as a field so updateCountText can rewrite the same title view after setup.
     */
    private TopBarHelper titleBar;

    public HolidayChoosePlayPeopleAbroadLocalFragment()
    {
        // 在类中引用AntilazyLoad，避免类被预校验
        if (ClassVerifier.preventVerify)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Records the page view with a single tag argument before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventTracker.trackPage(getActivity(), CmViews.MINECOMMONINFO, new Object[]
        { "出境游" });
    }

    /**
     * The order matters: readArguments must come first, because setupTitleBar uses selectedIds and
     * maxCount and setupViews hands clientChecks and maxCount to the adapter. setupViews must run
     * before loadContacts, because the logged-out path calls showPeople synchronously and
     * showPeople needs the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_nearby_play_people_layout, container, false);
        readArguments();
        setupTitleBar();
        setupViews();
        loadContacts(true);
        return loadingLayout;
    }

    /**
     * 读取上个界面的参数
     */
    private void readArguments()
    {
        arguments = getArguments();
        // getInt yields 0 when "count" is absent, and any value of zero or less becomes
        // Integer.MAX_VALUE, meaning no limit. validateSelection then skips the count check.
        // Example: count 0 leads to a title of "选择游玩人 0/2147483647".
        maxCount = arguments.getInt("count");
        if (maxCount <= 0)
        {
            maxCount = Integer.MAX_VALUE;
        }
        // Both lists come from unchecked casts and stay null when their keys are absent; later
        // uses check them for null before iterating.
        selectedIds = (List<String>) arguments.getSerializable("selectedList");
        clientChecks = (List<ClientCheckPerson>) arguments.getSerializable("clientChecks");
        travellerDelayFlag = arguments.getBoolean("travellerDelayFlag");
    }

    /**
     * 获取联系人
     * 
     * @param loadingMode
     *            是否加载框
     */
    private void loadContacts(boolean loadingMode)
    {
        // loadingMode true is the first load, shown through loadingLayout. false is a reload after
        // the add page, shown with a dialog. The callback keeps the mode so the result reaches the
        // matching branch of showPeople.
        ContactCallback callback = new ContactCallback(loadingMode);
        RequestParams params = new RequestParams();
        params.put("receiversType", "CONTACT");

        // When logged out, the cached list is shown at once with loadingMode false, so it always
        // goes through the merge branch and matches people by key instead of receiverId.
        if (LoginStatus.isLoggedIn(getActivity()))
        {
            if (loadingMode)
            {
                loadingLayout.requestData(ApiPaths.RequestType.MINE_CONTACT, params, callback);
            }
            else
            {
                showLoadingDialog();
                RequestManager.sendRequest(getActivity(), ApiPaths.RequestType.MINE_CONTACT, params, callback);
            }
        }
        else
        {
            // 未登录时读取本地保存的数据
            showPeople(HoildayPageDataCache.personItemList, false);
        }
    }

    /**
     * 解析联系人数据
     */
    private void parseContacts(String jsonText, boolean loadingMode)
    {
        // The whole contact list is taken from the response's data field and passed on unchanged,
        // apart from showPeople's own normalisation.
        ContactModel treasures = JsonUtil.fromJson(jsonText, ContactModel.class);
        List<PersonItem> responseContacts = treasures.getData();

        showPeople(responseContacts, loadingMode);
    }

    /**
     * 展示游玩人列表
     */
    private void showPeople(List<PersonItem> responseContacts, boolean loadingMode)
    {
        // Every contact with cert type CUSTOMER_SERVICE_ADVICE is shown as ID_CARD, so
        // validateSelection later checks it as an ID card.
        for (PersonItem person : CollectionUtils.emptyIfNull(responseContacts))
        {
            if ("CUSTOMER_SERVICE_ADVICE".equals(person.getCertType()))
            {
                person.setCertType("ID_CARD");
            }
        }

        // First-load branch: each id in selectedIds checks the first contact whose receiverId
        // equals it, then the whole list goes to the adapter. Empty ids never match, and the break
        // means a duplicated receiverId checks only its first contact.
        if (loadingMode)
        {
            if (responseContacts != null && selectedIds != null)
            {
                for (String item : selectedIds)
                {
                    for (PersonItem contract : responseContacts)
                    {
                        if (contract != null)
                        {
                            if (!TextUtils.isEmpty(item) && item.equals(contract.getReceiverId()))
                            {
                                contract.isCheck = true;
                                break;
                            }
                        }
                    }
                }
            }
            adapter.addPersons(responseContacts);
        }
        else
        {
            dismissLoadingDialog();
            // Reload and offline branch. Check flags on the incoming contacts are reset and
            // re-derived from selectedIds only while firstLoad is true. Logged in, matching is by
            // receiverId. Logged out, each id is parsed as a long and compared with key, and an
            // unparsable id becomes 0. Example: offline with selectedIds ["17"], the contact whose
            // key is 17 gets checked.
            if (firstLoad && CollectionUtils.isNotEmpty(responseContacts))
            {
                for (PersonItem contractItem : responseContacts)
                {
                    contractItem.isCheck = false;
                    boolean matched = false;

                    if (CollectionUtils.isNotEmpty(selectedIds))
                    {
                        for (int i = 0, len = selectedIds.size(); i < len; i++)
                        {
                            String selectId = selectedIds.get(i);
                            if (LoginStatus.isLoggedIn(getActivity()))
                            {
                                if (StringUtils.emptyIfNull(contractItem.getReceiverId()).equals(selectId))
                                {
                                    matched = true;
                                    break;
                                }
                            }
                            else
                            {
                                long tmpKey;
                                try
                                {
                                    tmpKey = Long.valueOf(selectId);
                                }
                                catch (Exception e)
                                {
                                    tmpKey = 0;
                                }
                                if (contractItem.key == tmpKey)
                                {
                                    matched = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (matched)
                    {
                        contractItem.isCheck = true;
                    }
                }
            }
            // Cleared here, so later reloads leave the check flags of incoming contacts as they
            // arrived.
            firstLoad = false;

            // A contact is appended only when no adapter item has the same receiverId (logged in)
            // or the same key (logged out). Items already shown, and the choices made on them,
            // stay untouched. Example: the adapter shows A and B, the response has A, B and C, so
            // only C is added.
            List<PersonItem> items = adapter.getPersons();
            for (PersonItem contractItem : responseContacts)
            {
                boolean find = true;
                for (int i = items.size() - 1; i >= 0; i--)
                {
                    PersonItem tmpItem = items.get(i);
                    LogUtil.debug("tmpItem is:" + tmpItem);
                    if (LoginStatus.isLoggedIn(getActivity()))
                    {
                        if (contractItem.getReceiverId().equals(tmpItem.getReceiverId()))
                        {
                            find = false;
                        }
                    }
                    else
                    {
                        if (contractItem.key == tmpItem.key)
                        {
                            find = false;
                        }
                    }
                }
                if (find)
                {
                    adapter.addPerson(contractItem);
                }
            }
        }

    }

    /**
     * 初始化头部信息
     */
    private void setupTitleBar()
    {
        // The initial count is the size of selectedIds, even if some ids match no contact;
        // updateCountText rewrites the same text later.
        titleBar = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        int selectedCount = selectedIds == null ? 0 : selectedIds.size();
        titleBar.getTitleView().setText("选择游玩人 " + selectedCount + "/" + maxCount);
        titleBar.init();

	    TextView sureView = titleBar.getRightButton();
        sureView.setText(R.string.ok);
        sureView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // validateSelection fills checkedPeople in check order. The result carries them as
                // "users", the unchanged clientChecks and "complete" true, then the host activity
                // finishes. The cast holds because validateSelection always builds an ArrayList.
                if (validateSelection()) {
                    Intent msg = new Intent();
                    Bundle bundle = new Bundle();
                    ArrayList<PersonItem> tmpItems = (ArrayList<PersonItem>) checkedPeople;
                    bundle.putSerializable("users", tmpItems);
                    bundle.putSerializable("clientChecks", (Serializable) clientChecks);
                    bundle.putBoolean("complete", true);
                    msg.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, msg);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 联系人列表，增加联系人
     */
    private void setupViews()
    {
        // The adapter receives this fragment and the same limit as the title, so both work with
        // one maxCount.
        loadingLayout.findViewById(R.id.add_play_people).setOnClickListener(this);
        playerListLayout = (LinearLayout) loadingLayout.findViewById(R.id.play_peoples);
        adapter = new AbroadLocalPlayPeopleAdapter(getActivity(), playerListLayout, clientChecks, this);
        adapter.setMaxPeople(maxCount);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads only after the add page was opened. ContactCallback.onSuccess clears
        // awaitingReturn, so a failed reload is retried on the next resume. The offline path never
        // clears it, so every later resume merges the cache again, and the dedup in showPeople
        // keeps it from adding duplicates.
        if (awaitingReturn)
        {
            if (LoginStatus.isLoggedIn(getActivity()))
            {
                loadContacts(false);
            }
            else
            {
                showPeople(HoildayPageDataCache.personItemList, false);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
        // Opens the traveller page in add mode and allows it while logged out; awaitingReturn is
        // read only in the following onResume.
        case R.id.add_play_people:
            Intent intent = new Intent(getActivity(), CommonTraverActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("allowUnLogin", true);
            bundle.putBoolean("isEdit", false); // 默认为编辑则传true，新增传false
            bundle.putString("from", "HOLIDAY_ABROAD");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            awaitingReturn = true;
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Builds checkedPeople from the adapter and checks it. No open editors are allowed, and the
     * count must be enough unless travellerDelayFlag is set or there is no limit. Each person must then satisfy the
     * clientChecks entry at the same index. Returns false after showing the first problem found.
     */
    final boolean validateSelection()
    {
        // Returns false as soon as any shown person has an editor open, even one that is not
        // checked. Checked people are collected in adapter order.
        List<PersonItem> items = adapter.getPersons();
        checkedPeople = new ArrayList<PersonItem>();
        for (PersonItem person : items)
        {
            if (person.isCurrentVisible())
            {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请先保存游玩人信息", 1);
                return false;
            }
            if (person.isCheck)
            {
                checkedPeople.add(person);
            }
        }

        // 将选择的游玩人按选择的顺序排序
        int size = checkedPeople.size();
        // Orders by checkTime ascending: for each i, any later entry with a smaller checkTime is
        // swapped into place, so position i ends with the minimum of the rest. Example: [30,10,20]
        // becomes [10,30,20] at i=0 and [10,20,30] at i=1.
        for (int i = 0; i < size; i++)
        {
            for (int j = i; j < size; j++)
            {
                PersonItem item1 = checkedPeople.get(i);
                PersonItem item2 = checkedPeople.get(j);
                if (item1.checkTime > item2.checkTime)
                {
                    checkedPeople.set(i, item2);
                    checkedPeople.set(j, item1);
                }
            }
        }

        // 联系人是否选择了足够的数量
        if (travellerDelayFlag || maxCount == Integer.MAX_VALUE || checkedPeople.size() >= maxCount)
        {
            if (clientChecks != null && clientChecks.size() > 0)
            {
                // Rule i applies to the i-th checked person in check order. The loop stops when
                // the people run out, so extra rules are ignored and people beyond the last rule
                // are not checked.
                for (int i = 0, size2 = clientChecks.size(); i < size2; i++)
                {
                    ClientCheckPerson _person = clientChecks.get(i);
                    if (i < 0 || i > checkedPeople.size() - 1)
                    {
                        break;
                    }
                    PersonItem tmpPerson = checkedPeople.get(i);

                    // The number shown in the missing-name message counts up from 1. The other
                    // messages use the name instead.
                    int count = i + 1;
                    String name = tmpPerson.getReceiverName();
                    // 检查姓名
                    if (_person.isFullNameFlag() && TextUtils.isEmpty(name))
                    {
                        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + count + "需要填写姓名！", 1);
                        return false;
                    }
                    // 检查mobile
                    if (_person.isMobileFlag())
                    {
                        if (TextUtils.isEmpty(tmpPerson.getMobileNumber()))
                        {
                            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写手机号！", 1);
                            return false;
                        }
                        else if (!StringUtils.isValidMobile(tmpPerson.getMobileNumber()))
                        {
                            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写正确的手机号！", 1);
                            return false;
                        }

                    }
                    // 检查email
                    if (_person.isEmailFlag())
                    {
                        if (StringUtils.isEmpty(tmpPerson.getEmail()))
                        {
                            MessageUtil.show(getActivity(), "游玩人" + name + "需要填写邮箱地址");
                            return false;
                        }
                        else if (!StringUtils.isValidEmail(tmpPerson.getEmail()))
                        {
                            MessageUtil.show(getActivity(), "游玩人" + name + "的邮箱格式有误");
                            return false;
                        }

                    }
                    String certType = tmpPerson.getCertType();
                    String certNo = tmpPerson.getCertNo();

                    // 证件类型检查
                    List<String> allowTypes = this.getAllowedCertTypes(_person);
                    // Certificate checks run only when the rule allows at least one type; an empty
                    // list means no constraint. They run in this order: CUSTOMER_SERVICE_ADVICE is
                    // refused, then a type outside the list, then an empty number, then an invalid
                    // ID card number.
                    if (allowTypes != null && allowTypes.size() > 0)
                    {
                        if ("CUSTOMER_SERVICE_ADVICE".equals(certType))
                        {
                            showCertTypeError(_person, name, "游玩人");
                            return false;
                        }
                        // 检查证件类型
                        if (!allowTypes.contains(certType))
                        {
                            showCertTypeError(_person, name, "游玩人");
                            return false;
                        }

                        // 检查证件号码
                        else if (allowTypes.contains(certType) && StringUtils.isEmpty(certNo))
                        {
                            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "的证件号码不能为空", 1);
                            return false;
                        }
                        else if ("ID_CARD".equals(certType) && !StringUtils.isValidIdCard(certNo))
                        {
                            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "的身份证号码有误", 1);
                            return false;
                        }

                        // 非身份证需检查拼音姓名、出生日期和性别
                        if (!"ID_CARD".equals(tmpPerson.getCertType()))
                        {
                            if (_person.isLastNameFlag() && StringUtils.isEmpty(tmpPerson.getLastName()))
                            {
                                MessageUtil.show(getActivity(), "游玩人" + name + "需要填写姓(拼音)");
                                return false;
                            }
                            else if (_person.isFirstNameFlag() && StringUtils.isEmpty(tmpPerson.getFirstName()))
                            {
                                MessageUtil.show(getActivity(), "游玩人" + name + "需要填写名(拼音)");
                                return false;
                            }
                            else if (StringUtils.isEmpty(tmpPerson.getBirthday()))
                            {
                                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写出生日期", 1);
                                return false;
                            }
                            else if (StringUtils.isEmpty(tmpPerson.getReceiverGender()))
                            {
                                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "游玩人" + name + "需要填写性别", 1);
                                return false;
                            }
                        }
                    }
                }

            }
        }
        else
        {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择足够的游玩人", 1);
            return false;

        }

        return true;
    }

    /**
     * 获取当前 证件开关状态的所有证件类型
     */
    private List<String> getAllowedCertTypes(ClientCheckPerson check)
    {
        // Builds the enum names in a fixed flag order. It returns null only for a null rule, and
        // an empty list when no flag is set.
        if (null == check)
        {
            return null;
        }
        List<String> list = new ArrayList<String>();
        if (check.isIdFlag())
        {
            list.add(PersonItem.PersonType.ID_CARD.name());
        }

        if (check.isHkResidentFlag())
        {
            list.add(PersonItem.PersonType.HUIXIANG.name());
        }

        if (check.isPassFlag())
        {
            list.add(PersonItem.PersonType.GANGAO.name());
        }

        if (check.isPassportFlag())
        {
            list.add(PersonItem.PersonType.HUZHAO.name());
        }

        if (check.isTwPassFlag()) // 台湾通行证
        {
            list.add(PersonItem.PersonType.TAIBAO.name());
        }

        if (check.isTwResidentFlag()) // 台湾居民证
        {
            list.add(PersonItem.PersonType.TAIBAOZHENG.name());
        }
        return list;
    }

    /**
     * 证件类型错误，弹出添加错误信息
     */
    private void showCertTypeError(ClientCheckPerson clientCheck, String name, String type)
    {
        if (null == clientCheck)
        {
            return;
        }
        // Lists the allowed labels in the same flag order as getAllowedCertTypes and trims the
        // trailing separator. With no flags set, the text ends at the colon.
        StringBuilder stringBuilder = new StringBuilder(type + name + "证件错误 可选择证件类型：");
        if (clientCheck.isIdFlag())
        {
            stringBuilder.append("身份证、");
        }
        if (clientCheck.isHkResidentFlag())
        {
            stringBuilder.append("回乡证、");
        }
        if (clientCheck.isPassFlag())
        {
            stringBuilder.append("港澳通行证、");
        }
        if (clientCheck.isPassportFlag())
        {
            stringBuilder.append("护照、");
        }
        if (clientCheck.isTwPassFlag())
        {
            stringBuilder.append("台湾通行证、");
        }
        if (clientCheck.isTwResidentFlag())
        {
            stringBuilder.append("台胞证、");
        }
        String showContent = stringBuilder.toString();
        if (showContent.endsWith("、"))
        {
            showContent = showContent.substring(0, showContent.length() - 1);
        }
        // The button's listener does nothing, so the dialog only informs the user.
        DialogUtil.showDialog(getActivity(), "提示", showContent, "确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
    }

    /**
     * maxCount is shown as set, so no limit appears as 2147483647.
     */
    public void updateCountText(int count)
    {
        titleBar.getTitleView().setText("选择游玩人 " + count + "/" + maxCount);
    }

    /**
     * Inner class, so it reaches the fragment's parseContacts, awaitingReturn and dialog methods
     * directly.
     */
    private class ContactCallback extends ResponseListener
    {
        private boolean loadingMode = true;

        private ContactCallback(boolean loadingMode)
        {
            this.loadingMode = loadingMode;
        }

        @Override
        public void onSuccess(String jsonText)
        {
            parseContacts(jsonText, loadingMode);
            awaitingReturn = false;
        }

        @Override
        public void onFailure(int errorType, Throwable throwable)
        {
            // Only the dialog path dismisses here, because only loadContacts(false) showed the
            // dialog.
            if (!loadingMode)
            {
                dismissLoadingDialog();
            }
        }
    }
}
