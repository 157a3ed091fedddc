/*
 * Lets the user pick travellers for a holiday order from a contact list, then checks the picks
 * against per-traveller rules. Setup reads the limit, the pre-selected ids, the rule list and the
 * delay flag from the intent's bundle. It then loads contacts: from the CONTACT request when
 * logged in, or from HoildayPageDataCache.personItemList otherwise. Every load ends in
 * refreshPersonList, which sets each row's check state and rebuilds checkedPersons, the shared
 * selection that togglePersonChecked edits and validatePlayPeople inspects. PersonAdapter renders
 * personItems and attaches listeners to each row's check area and edit icon. Logged-in matching
 * uses receiver ids, and logged-out matching uses the numeric key.
 */
package com.tellevio.android.holiday.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.base.bean.HoildayPageDataCache;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.user.util.UserUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HolidayChoosePlayPeopleAroundActivity extends LvmmBaseActivity {
    private LoadingLayout1 loadingLayout;
    TextView playPeopleNumText;
    private TextView addPlayPeopleButton;
    private ListView playPeopleList;
    private TextView confirmButton;

    private PersonAdapter adapter;
    private List<PersonItem> personItems;
    /**
     * Required number of travellers, taken from the bundle's count. Zero or less becomes
     * Integer.MAX_VALUE, meaning no limit, and that also turns off the count check in
     * validatePlayPeople.
     */
    int maxCount;
    /**
     * When true, the next onResume reloads contacts through the progress-dialog path and then
     * clears it.
     */
    boolean reloadPending;
    /**
     * Ids chosen before this screen opened. Logged in, they are compared with receiver ids; logged
     * out, they are parsed as the numeric key.
     */
    private List<String> selectedIds;
    /**
     * Per-traveller rules, paired with checkedPersons by position in validatePlayPeople.
     */
    private List<RopTicketCheckOrderResponse.ClientCheckPerson> clientChecks;
    private boolean travellerDelay;// 出行人延迟提交标识
    private boolean firstLoad = true;// 首次加载出游人列表的标识
    List<PersonItem> checkedPersons = new ArrayList<>();// 选中的游玩人列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_order_choose_play_people_activity);
        initTitleBar();
        // Extras must be read before initViews, because the header text prints selectedIds and
        // maxCount.
        readIntentExtras();
        initViews();
        // The first load passes true, so a logged-in user gets the loading layout; logged out, the
        // cached list is used at once with showLoading false.
        loadContacts(true);
    }


    private void initTitleBar() {
        TopBarHelper helper = new TopBarHelper(this, true);
        helper.getTitleView().setText("选择出游人");
        helper.initialize();
        helper.getRightButton().setVisibility(View.INVISIBLE);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if ( intent != null ) {
            Bundle bundle = intent.getBundleExtra("bundle");
            maxCount = bundle.getInt("count");
            if ( maxCount <= 0 ) {
                maxCount = Integer.MAX_VALUE;
            }
            selectedIds = (List<String>) bundle.getSerializable("selectedList");

            // 获取国内跟境外的出游人规则选中的list 列表
            clientChecks = (List<RopTicketCheckOrderResponse.ClientCheckPerson>)bundle.getSerializable("clientChecks");

            // 获取出游人延迟标识传递过来的值
            travellerDelay = bundle.getBoolean("travellerDelayFlag");
        }
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.root);

        playPeopleNumText = (TextView) findViewById(R.id.tvPlayPeopleNum);
        addPlayPeopleButton = (TextView) findViewById(R.id.tvAddPlayPeople);
        playPeopleList = (ListView) findViewById(R.id.lvPlayPeople);
        confirmButton = (TextView) findViewById(R.id.tvConfirm);


        // The span starts at index 3, just past the three-character prefix, and runs to the end of
        // the count. With two ids and a limit of 4, text is 已选择2, the span covers 3 to 4, and the
        // line reads 已选择2/4游客; with no limit it ends in 2147483647游客.
        String text = "已选择" + (selectedIds != null ? selectedIds.size() : 0);
        SpannableStringBuilder style = new SpannableStringBuilder(text + "/" + maxCount + "游客");
        style.setSpan(new ForegroundColorSpan(0xFFD30775),
                3, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        playPeopleNumText.setText(style);

        addPlayPeopleButton.setOnClickListener(new AddPlayPeopleClickListener(this));

        confirmButton.setOnClickListener(new ConfirmPlayPeopleClickListener(this));
    }

    /**
     * Remembers which loading path started the request, so success passes it on to
     * refreshPersonList and failure knows whether a progress dialog was opened.
     */
    private class ContactCallback extends ResponseListener {
        private boolean showLoading = true;

        private ContactCallback(boolean show) {
            this.showLoading = show;
        }

        @Override
        public void onSuccess(String content) {
            parseContacts(content, showLoading);
        }

        @Override
        public void onFailure(int requestId, Throwable tErrorMsg) {
            // Only the false path in loadContacts showed a progress dialog, so only that path
            // dismisses one.
            if ( !showLoading ) {
                dismissProgressDialog();
            }
        }
    }

    /**
     * When logged in, this requests CONTACT receivers, either through the loading layout (true) or
     * with a progress dialog (false). When logged out, it skips the network and refreshes from the
     * page cache, always with showLoading false.
     */
    private void loadContacts(boolean showLoading) {
        ContactCallback callback = new ContactCallback(showLoading);
        RequestParams params = new RequestParams();
        params.put("receiversType", "CONTACT");
        if ( UserUtil.isLogin(this) ) {
            if ( showLoading ) {
                loadingLayout.requestData(ApiPaths.RequestType.MINE_CONTACT, params, callback);
            } else {
                showProgressDialog(false);
                RequestManager.request(this, ApiPaths.RequestType.MINE_CONTACT, params, callback);
            }
        } else {
            refreshPersonList(HoildayPageDataCache.personItemList, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Passes false, which takes the progress-dialog path; since firstLoad is false by then,
        // the existing adapter is reused.
        if ( reloadPending ) {
            loadContacts(false);
            reloadPending = false;
        }
    }

    private void parseContacts(String content, boolean showLoading) {
        ContactModel contactModel = JsonUtil.fromJson(content, ContactModel.class);
        refreshPersonList(contactModel.getData(), showLoading);
    }

    /**
     * Merges a freshly loaded list with the selection in three steps. First it seeds
     * checkedPersons from selectedIds, on the loading-layout path or on the first load of the
     * other path. Then it sets every row's check state from checkedPersons, and finally it shows
     * the list. Example: logged out with selectedIds ["7"], the item with key 7 is added to
     * checkedPersons on the first call and shown checked.
     */
    private void refreshPersonList(List<PersonItem> personList, boolean showLoading) {
        if ( personItems == null ) {
            personItems = new ArrayList<>();
        }

        // 根据证件类型显示名称进行更改
        for ( PersonItem personItem : personList ) {
            if ( "CUSTOMER_SERVICE_ADVICE".equals(personItem.getCertType()) ) {
                personItem.setCertType("ID_CARD");
            }
        }

        // Only onCreate calls loadContacts with true, so this branch seeds checkedPersons by
        // receiver id without consulting firstLoad.
        if ( showLoading ) {
            if ( CollectionUtils.isNotEmpty(personList) && CollectionUtils.isNotEmpty(selectedIds) ) {
                for ( String id : selectedIds ) {
                    for ( PersonItem personItem : personList ) {
                        if ( personItem != null && !TextUtils.isEmpty(id) && id.equals(personItem.getReceiverId()) ) {
                            personItem.isCheck = true;
                            checkedPersons.add(personItem);
                            // Stop at the first match so each id adds at most one person.
                            break;
                        }
                    }
                }
            }
        } else {
            dismissProgressDialog();
            // Covers the logged-out first load among others. Later calls skip this so the original
            // ids are not added to checkedPersons a second time.
            if ( firstLoad && CollectionUtils.isNotEmpty(personList) ) {
                // 首次加载出游人列表
                for ( PersonItem personItem : personList ) {
                    personItem.isCheck = false;
                    boolean isCheck = false;

                        // 返回回来的选中的出游人跟默认的出游人列表中的key进行比对
                        if ( CollectionUtils.isNotEmpty(selectedIds) ) {
                            for ( String id : selectedIds ) {
                                if ( UserUtil.isLogin(this) ) {
                                    if ( StringUtils.nullToEmpty(personItem.getReceiverId()).equals(id) ) {
                                        isCheck = true;
                                        // 初始化选中的出游人列表
                                        checkedPersons.add(personItem);
                                        break;
                                    }
                                } else {
                                    // An id that is not a number leaves key at 0, so it can only
                                    // match an item whose key is 0.
                                    long key = 0l;
                                    try {
                                        key = Long.valueOf(id);
                                    } catch ( Exception e ) {
                                    }
                                    if ( personItem.key == key ) {
                                        isCheck = true;
                                        // 初始化选中的出游人列表
                                        checkedPersons.add(personItem);
                                        break;
                                    }
                                }
                            }
                        }

                        // 游玩人列表默认选中
                        if ( isCheck ) {
                            personItem.isCheck = true;
                        }
                    }
            }
        }


        if ( CollectionUtils.isNotEmpty(personList) ) {
            for ( PersonItem personItem : personList ) {
                // 回来的出游人列表默认没有选中
                personItem.setCheck(false);
                // This pass, not the seeding above, decides the state shown on screen: a row is
                // checked only if checkedPersons holds a match.
                if ( CollectionUtils.isNotEmpty(checkedPersons) ) {
                    for ( int i = 0, size = checkedPersons.size(); i < size; i++ ) {
                        PersonItem checkedPerson = checkedPersons.get(i);
                        if ( UserUtil.isLogin(this) ) { // 登录后
                            // 选中的出游人跟回来的数据中的出游人一样的状态选中
                            if ( checkedPerson.getReceiverId().equals(personItem.getReceiverId()) ) {
                                personItem.setCheck(true);
                                // Swapping in the new object keeps checkedPersons pointing at
                                // refreshed data, so validatePlayPeople checks current names and
                                // certificates.
                                checkedPersons.set(i, personItem);
                                break;
                            }
                        } else { // 没登录
                            if ( checkedPerson.key == personItem.key ) {
                                personItem.setCheck(true);
                                checkedPersons.set(i, personItem);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The adapter reads personItems directly, so the field must change before the notify or
        // rebuild below.
        personItems = personList;
        // The first call builds and attaches the adapter; later calls only notify it.
        if ( !firstLoad && adapter != null ) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PersonAdapter(this);
            playPeopleList.setAdapter(adapter);
        }

        firstLoad = false;
    }



    /**
     * Returns true when the selection may be submitted. The count check is skipped when
     * travellerDelay is set or there is no limit; otherwise fewer than maxCount picks shows a
     * toast and returns false. Each rule is then paired with the checked person at the same index,
     * and the first failed field shows a toast and returns false.
     */
    final boolean validatePlayPeople() {
        boolean validatePlayPeople = false;

        if ( checkedPersons == null ) {
            checkedPersons = new ArrayList<>();
        }

        if ( !travellerDelay && maxCount != Integer.MAX_VALUE && checkedPersons.size() < maxCount ) {
            ToastUtil.show(this, "请选择足够的游玩人");
        } else {
            if ( clientChecks != null && clientChecks.size() > 0 ) {
                for ( int i = 0; i < clientChecks.size(); i++ ) {
                    RopTicketCheckOrderResponse.ClientCheckPerson clientCheckPerson = clientChecks.get(i);
                    // Rules beyond the number of checked people are not checked.
                    if ( i < 0 || i > checkedPersons.size() - 1 ) {
                        break;
                    }
                    PersonItem checkedPerson = checkedPersons.get(i);
                    // Number used in the missing-name message. Logged in, it counts up from 1;
                    // logged out, it counts down, so with three rules the first person is 3 and
                    // the last is 1.
                    int n = UserUtil.isLogin(this) ? i + 1 : clientChecks.size() - i;

                    String username = checkedPerson.getReceiverName();
                    if ( clientCheckPerson.isFullNameFlag() && TextUtils.isEmpty(username) ) {
                        ToastUtil.show(this, "游玩人" + n + "需要填写姓名！");
                        return false;
                    }
                    if ( clientCheckPerson.isMobileFlag() ) {
                        if ( TextUtils.isEmpty(checkedPerson.getMobileNumber()) ) {
                            ToastUtil.show(this, "游玩人" + username + "需要填写手机号！");
                            return false;
                        } else if ( !StringUtils.isMobileNumber(checkedPerson.getMobileNumber()) ) {
                            ToastUtil.show(this, "游玩人" + username + "需要填写正确的手机号！");
                            return false;
                        }
                    }
                    // Any certificate flag needs a type and a number. An ID_CARD number must also
                    // pass the ID format check, while any other type needs gender and birthday
                    // instead.
                    if ( clientCheckPerson.isPassportFlag() || clientCheckPerson.isIdFlag() || clientCheckPerson.isPassFlag() || clientCheckPerson.isTwPassFlag() ||
                            clientCheckPerson.isHkResidentFlag() || clientCheckPerson.isTwResidentFlag() ) {
                        String certType = checkedPerson.getCertType();
                        String certNo = checkedPerson.getCertNo();;
                        if ( TextUtils.isEmpty(certType) ) {
                            ToastUtil.show(this, "游玩人" + username + "需要填写证件类型！");
                            return false;
                        } else if ( TextUtils.isEmpty(certNo) ) {
                            ToastUtil.show(this, "游玩人" + username + "需要填写证件号！");
                            return false;
                        } else if ( certType.equals("ID_CARD") && !StringUtils.isIdCardNumber(certNo) ) {
                            ToastUtil.show(this, "游玩人" + username + "需要填写正确的身份证号！");
                            return false;
                        } else if ( !certType.equals("ID_CARD") ) {
                            if ( TextUtils.isEmpty(checkedPerson.getReceiverGender()) ) {
                                ToastUtil.show(this, "游玩人" + username + "需要填写性别！");
                                return false;
                            }
                            if ( TextUtils.isEmpty(checkedPerson.getBirthday()) ) {
                                ToastUtil.show(this, "游玩人" + username + "需要填写出生日期！");
                                return false;
                            }
                        }
                    }
                }
            }
            validatePlayPeople = true;
        }

        return validatePlayPeople;
    }


    /**
     * Flips an item's membership in checkedPersons. It removes the first entry with the same
     * receiver id (logged in) or key (logged out), or appends the item when none matches. Null is
     * ignored, and the item's isCheck flag is not touched.
     */
    public void togglePersonChecked(PersonItem item) {
        if (item != null) {
            if (this.checkedPersons == null) {
                this.checkedPersons = new ArrayList();
            }
            Iterator it = this.checkedPersons.iterator();
            Object flag = null;
            while (it.hasNext()) {
                PersonItem person = (PersonItem) it.next();
                if (UserUtil.isLogin(this)) {
                    if (person.getReceiverId().equals(item.getReceiverId())) {
                        // Breaking right after remove means the iterator is never advanced after
                        // the list has changed.
                        this.checkedPersons.remove(person);
                        flag = 1;
                        break;
                    }
                } else if (person.key == item.key) {
                    this.checkedPersons.remove(person);
                    flag = 1;
                    break;
                }
            }
            if (flag == null) {
                this.checkedPersons.add(item);
            }
        }
    }

    /**
     * Binds rows straight from the activity's personItems, so the row count follows whatever list
     * that field holds at notify time.
     */
    class PersonAdapter extends BaseAdapter {
        Context context;

        class ViewHolder {
            ImageView editIcon;
            TextView nameText;
            TextView certificateText;
            TextView phoneText;
            CheckBox checkBox;
            LinearLayout checkLayout;
            View divider;
        }

        public PersonAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return HolidayChoosePlayPeopleAroundActivity.this.personItems == null ? 0 : HolidayChoosePlayPeopleAroundActivity.this.personItems.size();
        }

        @Override
        public Object getItem(int position) {
            return HolidayChoosePlayPeopleAroundActivity.this.personItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Views are looked up once per inflated row and cached in its tag for reuse.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(this.context).inflate(R.layout.holiday_order_choose_play_people_item, null);
                vh.editIcon = (ImageView) convertView.findViewById(R.id.ivEdit);
                vh.nameText = (TextView) convertView.findViewById(R.id.tvName);
                vh.certificateText = (TextView) convertView.findViewById(R.id.tvCertificate);
                vh.phoneText = (TextView) convertView.findViewById(R.id.tvPhone);
                vh.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheck);
                vh.checkLayout = (LinearLayout) convertView.findViewById(R.id.llCheck);
                vh.divider = convertView.findViewById(R.id.line);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final PersonItem person = (PersonItem) HolidayChoosePlayPeopleAroundActivity.this.personItems.get(position);
            if (StringUtils.isNotEmpty(person.getReceiverName())) {
                vh.nameText.setVisibility(View.VISIBLE);
                vh.nameText.setText(person.getReceiverName());
            } else {
                vh.nameText.setVisibility(View.GONE);
            }

            // With a number, the line shows the type's display name, a colon and the number. An
            // ID_CARD with no number still shows its label with an empty value. Any other type
            // without a number hides the line.
            if (StringUtils.isNotEmpty(person.getCertNo())) {
                vh.certificateText.setVisibility(View.VISIBLE);
                vh.certificateText.setText(QueryType.CertType.getDisplayName(person.getCertType()) + ":" + person.getCertNo());
            } else if (QueryType.CertType.ID_CARD.getCode().equals(person.getCertType())) {
                vh.certificateText.setVisibility(View.VISIBLE);
                vh.certificateText.setText(QueryType.CertType.getDisplayName(person.getCertType()) + ":");
            } else {
                vh.certificateText.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(person.getMobileNumber())) {
                vh.phoneText.setVisibility(View.VISIBLE);
                vh.phoneText.setText("手机号:" + person.getMobileNumber());
            } else {
                vh.phoneText.setVisibility(View.GONE);
            }
            // Both branches are needed because a recycled row keeps the previous row's check
            // state.
            if (person.isCheck) {
                vh.checkBox.setChecked(true);
            } else {
                vh.checkBox.setChecked(false);
            }
            // The last row hides its divider.
            if (position == personItems.size() - 1) {
                vh.divider.setVisibility(View.GONE);
            } else {
                vh.divider.setVisibility(View.VISIBLE);
            }

            // Listeners are rebuilt on every bind so each holds the person now shown in this row.
            vh.checkLayout.setOnClickListener(new PlayPeopleCheckClickListener(this, person));

            vh.editIcon.setOnClickListener(new PlayPeopleEditClickListener(this, person));

            return convertView;
        }
    }

}
