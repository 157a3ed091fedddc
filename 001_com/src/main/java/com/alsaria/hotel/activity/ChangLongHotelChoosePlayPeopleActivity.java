/*
 * Lets the user pick exactly a booked number of travellers from a contact list and returns them in
 * the activity result. Contacts come from the MINE_CONTACT request when the user is logged in, or
 * from AppState.personItems otherwise, and bindPersons turns each response into list rows. Choices
 * are kept in selectedPersons, a list of maxCount slots where null means empty. The contact in
 * slot i is checked by validatePerson against travellerFlags entry i before it is accepted. Adding
 * or editing a contact opens CommonTraverActivity and sets awaitingTraveller, so onResume reloads
 * the contacts and bindPersons checks every filled slot again.
 */
package com.alsaria.hotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.R;
import com.alsaria.hotel.base.CERT_TYPE;
import com.alsaria.hotel.bean.ContactModel;
import com.alsaria.hotel.bean.HotelClientCheckPersonFlagModel;
import com.alsaria.hotel.map.HotelUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选择游玩人
 */
public class ChangLongHotelChoosePlayPeopleActivity extends LvmmBaseActivity {

    private ListView personList;

    private PersonAdapter adapter;
    /**
     * Ids chosen earlier, passed in by the caller. They are compared with receiverId when logged
     * in, or parsed to long and compared with key when logged out.
     */
    private List<String> selectedReceiverIds;//已经选择的联系人
    /**
     * Also the number of slots in selectedPersons, so a count that reaches this value means every
     * slot is filled.
     */
    private int maxCount;//最多选择的联系人数量
    private List<PersonItem> persons; // 所有联系人列表
    private LoadingLayout1 loadingLayout;
    private TextView countText;
    /**
     * True only until the first bindPersons call finishes. It is separate from the parameter of
     * the same name that bindPersons and ContactCallback take.
     */
    private boolean firstLoad = true;//首次加载

    /**
     * Per-slot requirements: entry i applies to slot i of selectedPersons, and entry 0 is used for
     * contacts that hold no slot yet.
     */
    private List<HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers> travellerFlags;
    private boolean travellerDelayFlag;
    /**
     * Parallel to selectedReceiverIds: entry i is the slot index where the i-th preselected id
     * goes.
     */
    private List<Integer> indexList; //返回需要选中的索引集合
    /**
     * Fixed-size slot list; a null element is an empty slot and position matters, because it picks
     * the requirement in travellerFlags.
     */
    private List<PersonItem> selectedPersons = new ArrayList<>();//已经选择的入住人
    private LinearLayout emptyView;//没有数据内容的布局
    /**
     * Makes the logged-out automatic opening of the add page happen at most on the first onResume.
     */
    private boolean initialResume = true;

    /**
     * Set whenever the traveller page is launched; the next onResume reloads the contacts and
     * clears it.
     */
    private boolean awaitingTraveller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chang_long_hotel_choose_play_people_activity);
        getWindow().setBackgroundDrawable(null);

        // readIntentExtras must run before initViews, because the counter text built there uses
        // maxCount and selectedReceiverIds.
        initActionBar();
        readIntentExtras();
        initViews();
        loadContacts(true);
    }

    private void initActionBar() {
        ActionBarView bar = new ActionBarView(this, true);
        bar.showTitle().setText("选择游玩人");
        bar.showIcon();
        bar.showMenuOne().setVisibility(View.INVISIBLE);
        bar.showRightButton().setText("完成");
        bar.showRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Slots number maxCount, so a count below maxCount means at least one slot is
                // still empty and the result is withheld.
                if (getSelectedCount() < maxCount) {
                    ToastUtils.showToast(ChangLongHotelChoosePlayPeopleActivity.this, R.drawable.comm_failure, "请选择足够的游玩人", 0);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The whole slot list is returned in slot order, so the receiver can pair each
                    // person with its requirement by position.
                    bundle.putSerializable("list", (Serializable) selectedPersons);
                    intent.putExtra("bundle", bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                // Placed after the if/else so the click is tracked on both branches.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            maxCount = bundle.getInt("count");
            // A missing or non-positive count falls back to 200 slots, for example count 0 gives
            // 200 empty slots.
            if (maxCount <= 0) maxCount = 200;
            selectedReceiverIds = (List<String>) bundle.getSerializable("selectedList");
            travellerFlags = (List<HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers>) bundle.getSerializable("clientChecks");
            travellerDelayFlag = bundle.getBoolean("travellerDelayFlag");
            indexList = (List<Integer>) bundle.getSerializable("indexList");
        }
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.root);
        countText = (TextView) findViewById(R.id.tvPlayPeopleNum);
        personList = (ListView) findViewById(R.id.lvPlayPeople);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        View headerView = LayoutInflater.from(this).inflate(R.layout.hotel_play_people_add_head_view, null);
        final TextView addPlayPeopleText = (TextView) headerView.findViewById(R.id.tvAddPlayPeople);
        personList.addHeaderView(headerView);
        // Before any contacts load, the counter shows the number of ids passed in, not the filled
        // slots.
        String text = "已选择" + (selectedReceiverIds != null ? selectedReceiverIds.size() : 0);
        SpannableStringBuilder style = new SpannableStringBuilder(text + "/" + maxCount + "游玩人");
        // Start index 3 skips the three-character prefix, so only the number is coloured; with 2
        // ids and maxCount 3 the text is "已选择2/3游玩人" and span 3..4 covers the "2".
        style.setSpan(new ForegroundColorSpan(0xffd30775), 3, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        countText.setText(style);
        addPlayPeopleText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openTravellerPage(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * The parameter shadows the field of the same name. When it is true, the launch waits 200 ms
     * on a Handler bound to the calling thread's looper, which is the main thread for every call
     * here.
     */
    private void openTravellerPage(boolean travellerDelayFlag){
        final Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("allowUnLogin", true);
        bundle.putBoolean("isEdit", false);
        bundle.putString("from", "CHANG_LONG_HOTEL");
        if (CollectionUtils.isNotEmpty(travellerFlags)) {
            // A new contact has no slot yet, so the requirement of slot 0 drives the form's
            // required fields.
            bundle.putParcelable("TraverRequired", HotelUtil.buildTravellerRequired(travellerFlags.get(0), ""));
        }
        intent.putExtra("bundle", bundle);
        if (travellerDelayFlag) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Request code 1 is the one onActivityResult accepts. The flag is set only
                    // once the launch has actually happened.
                    SchemaRouter.openActivityForResult(ChangLongHotelChoosePlayPeopleActivity.this, "comminfo/CommonTraverActivity", intent, 1);
                    awaitingTraveller = true;
                }
            }, 200);
        } else {
            SchemaRouter.openActivityForResult(ChangLongHotelChoosePlayPeopleActivity.this, "comminfo/CommonTraverActivity", intent, 1);
            awaitingTraveller = true;
        }
    }


    /**
     * The first load lets loadingLayout show its own loading state. Later loads show a dialog,
     * which the callback or bindPersons dismisses. Logged-out users skip the network and bind
     * AppState.personItems at once.
     */
    private void loadContacts(boolean firstLoad) {
        ContactCallback callback = new ContactCallback(firstLoad);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        if (UserManager.isLoggedIn(this)) {
            if (firstLoad) {
                loadingLayout.fetchData(Urls.UrlEnum.MINE_CONTACT, params, callback);
            } else {
                dialogShow(false);
                ApiProvider.request(ChangLongHotelChoosePlayPeopleActivity.this, Urls.UrlEnum.MINE_CONTACT, params, callback);
            }
        } else {
            // Passing false sends the local list through the non-first-load branch, which still
            // restores preselection while the field firstLoad is true.
            bindPersons(AppState.personItems, false);
        }
    }

    /**
     * Carries the first-load flag so that success and failure both tear down the right loading UI.
     */
    private class ContactCallback extends ApiCallback {
        private boolean firstLoad = true;

        private ContactCallback(boolean firstLoad) {
            this.firstLoad = firstLoad;
        }

        @Override
        public void onSuccess(String s) {
            handleContactsResponse(s, firstLoad);
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable) {
            // Only non-first loads opened the dialog, so only they dismiss it here; the first
            // load's failure is left to loadingLayout.
            if (!firstLoad) {
                dialogDismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so a contact just returned is already
        // in a slot when this reload re-checks the slots.
        if(awaitingTraveller){
            loadContacts(false);
            awaitingTraveller = false;
        }
        // In the logged-out case onCreate has already bound the local list at once, so persons is
        // set by the first onResume; an empty list opens the add page after the delay.
        if (!UserManager.isLoggedIn(this)) {
            if (CollectionUtils.isEmpty((Collection) persons) && initialResume) {
                openTravellerPage(true);
            }
            initialResume = false;
        }
    }

    private void handleContactsResponse(String data, boolean firstLoad) {
        ContactModel contacts = JsonUtils.fromJson(data, ContactModel.class);
        // The non-first-load branch of bindPersons dismisses the dialog opened for reloads.
        bindPersons(contacts.getData(), firstLoad);
    }


    /**
     * The parameter is true only for the logged-in initial server load. The field firstLoad is
     * true for whichever bind comes first.
     */
    private void bindPersons(List<PersonItem> persons, boolean firstLoad) {
        if (CollectionUtils.isEmpty((Collection) persons)) {
            emptyView.setVisibility(View.VISIBLE);
            // Logged-out users with no contacts get the same automatic opening from onResume
            // instead, so the two never both fire.
            if (UserManager.isLoggedIn(this) && this.firstLoad) {
                openTravellerPage(true);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if (this.persons == null) this.persons = new ArrayList<>();
        // A null list becomes empty, so every loop below runs zero times and the adapter still
        // gets a list.
        if (persons == null) persons = new ArrayList<>();
        for (PersonItem item : persons) {
            // Contacts with this type are treated as ID cards from here on, so they pass through
            // the ID-card checks in validatePerson.
            if (TextUtils.equals(item.getCertType(), "CUSTOMER_SERVICE_ADVICE")) {
                item.setCertType("ID_CARD");
            }
        }

        // Slots are created once with maxCount nulls, for example maxCount 3 gives [null, null,
        // null]. Later binds keep the existing choices.
        if (selectedPersons.size() == 0) {
            for (int i = 0; i < maxCount; i++) {
                selectedPersons.add(null);
            }
        }
        // Logged-in first load: for the i-th preselected id, the first contact with that
        // receiverId is checked and put into slot indexList.get(i). Indexes outside the slot list
        // are ignored.
        if (firstLoad) {
            if (CollectionUtils.isNotEmpty(persons) && CollectionUtils.isNotEmpty(selectedReceiverIds)) {
                int size = selectedReceiverIds.size();
                for (int i = 0; i < size; i++) {
                    String receiverId = selectedReceiverIds.get(i);
                    for (PersonItem item : persons) {
                        if (item != null && !TextUtils.isEmpty(receiverId) && receiverId.equals(item.getReceiverId())) {
                            item.isCheck = true;
                            if (i < indexList.size()) {
                                int index = indexList.get(i);
                                if (index > -1 && index < selectedPersons.size()) {
                                    selectedPersons.set(index, item);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // Every reload and every logged-out bind comes through here, so the dialog is
            // dismissed even when none was shown.
            dialogDismiss();
            // On the first logged-out bind, preselection is restored like the branch above.
            // Logged-in users match receiverId, and logged-out users match key against the id
            // parsed as long.
            if (this.firstLoad && CollectionUtils.isNotEmpty(persons)) {
                for (PersonItem item : persons) {
                    item.isCheck = false;
                    boolean isSelected = false;
                    if (CollectionUtils.isNotEmpty(selectedReceiverIds)) {
                        int size = selectedReceiverIds.size();
                        for (int i = 0; i < size; i++) {
                            String receiverId = selectedReceiverIds.get(i);
                            if (UserManager.isLoggedIn(this)) {
                                if (StringUtils.nullToEmpty(item.getReceiverId()).equals(receiverId)) {
                                    if (i < indexList.size()) {
                                        int index = indexList.get(i);
                                        if (index > -1 && index < selectedPersons.size()) {
                                            selectedPersons.set(index, item);
                                        }
                                    }
                                    isSelected = true;
                                    break;
                                }
                            } else {
                                // An id that fails to parse stays 0, so it is compared with key 0;
                                // for example "15" matches the contact whose key is 15.
                                long receiverIdLong = 0;
                                try {
                                    receiverIdLong = Long.valueOf(receiverId);
                                } catch (Exception e) {
                                }
                                if (item.key == receiverIdLong) {
                                    if (i < indexList.size()) {
                                        int index = indexList.get(i);
                                        if (index > -1 && index < selectedPersons.size()) {
                                            selectedPersons.set(index, item);
                                        }
                                    }
                                    isSelected = true;
                                    break;
                                }
                            }

                        }

                    }
                    if (isSelected) item.isCheck = true;
                }
            }
        }

        // Re-sync pass: every contact is unchecked, then matched against the filled slots. A match
        // that passes its slot's requirement is checked and replaces the slot's older copy; a
        // match that fails clears the slot. When no requirement exists for that slot index, the
        // slot is left unchanged.
        if (CollectionUtils.isNotEmpty(persons)) {
            for (PersonItem item : persons) {
                item.setCheck(false);
                if (CollectionUtils.isNotEmpty(selectedPersons)) {
                    int size = selectedPersons.size();
                    for (int i = 0; i < size; i++) {
                        PersonItem receiver = selectedPersons.get(i);
                        if (receiver != null) {
                            if (UserManager.isLoggedIn(this)) {
                                if (receiver.getReceiverId().equals(item.getReceiverId())) {
                                    if (travellerFlags != null && i < travellerFlags.size()) {
                                        if (validatePerson(travellerFlags.get(i), item)) {
                                            item.setCheck(true);
                                            selectedPersons.set(i, item);
                                            break;
                                        } else {
                                            item.setCheck(false);
                                            selectedPersons.set(i, null);
                                        }
                                    }
                                    // A contact occupies at most one slot, so the scan stops at
                                    // its first matching slot.
                                    break;
                                }
                            } else {
                                if (receiver.key == item.key) {
                                    if (travellerFlags != null && i < travellerFlags.size()) {
                                        if (validatePerson(travellerFlags.get(i), item)) {
                                            item.setCheck(true);
                                            selectedPersons.set(i, item);
                                            break;
                                        } else {
                                            item.setCheck(false);
                                            selectedPersons.set(i, null);
                                        }
                                    }
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }


        // The adapter reads this field directly, so replacing it and notifying is enough to
        // redraw.
        this.persons = persons;
        // The adapter is created on the first bind and reused afterwards.
        if (!this.firstLoad && adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PersonAdapter(this);
            personList.setAdapter(adapter);
        }
        // From here on, the automatic opening on an empty list and the preselection restore no
        // longer run.
        this.firstLoad = false;
        String text = "已选择" + getSelectedCount();
        SpannableStringBuilder style = new SpannableStringBuilder(text + "/" + maxCount + "游玩人");
        style.setSpan(new ForegroundColorSpan(0xffd30775), 3, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        countText.setText(style);
    }

    /**
     * An inner class, so it reads persons, selectedPersons and maxCount straight from the
     * activity.
     */
    class PersonAdapter extends BaseAdapter {
        private Context context;

        public PersonAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            if (persons == null) {
                return 0;
            }
            return persons.size();
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // Reuses row views through the ViewHolder2 tag so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.hotel_order_choose_play_people_item, null);
                holder.editIcon = (ImageView) convertView.findViewById(R.id.ivEdit);
                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
                holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
                holder.certText = (TextView) convertView.findViewById(R.id.tvCertificate);
                holder.phoneText = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheck);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            final PersonItem person = persons.get(position);
            if (StringUtils.isNotEmpty(person.getReceiverName())) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(person.getReceiverName());
            } else {
                holder.nameText.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(person.getCertNo())) {
                holder.certText.setVisibility(View.VISIBLE);
                // The row shows the cert type's display name from CERT_TYPE followed by the
                // formatted number.
                holder.certText.setText(CERT_TYPE.getCnName(person.getCertType()) + ":"
                        + HotelUtil.formatIdCardNumber(StringUtils.nullToEmpty(person.getCertNo())));
            } else {
                holder.certText.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(person.getMobileNumber())) {
                holder.phoneText.setVisibility(View.VISIBLE);
                holder.phoneText.setText("手机号:" + HotelUtil.formatMobileNumber(StringUtils.nullToEmpty(person.getMobileNumber())));
            } else {
                holder.phoneText.setVisibility(View.GONE);
            }
            if (person.isCheck) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Hides the divider under the last row only.
            if (position == persons.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // The listener is rebuilt on every getView, so it always captures the person now shown
            // in the recycled row.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Only selecting is gated. It is refused when all slots are full. Otherwise
                    // the contact is validated against the requirement of the slot it will fill,
                    // and a missing requirement passes. Example: slots [A, null, null] give
                    // emptyIndex 2, so travellerFlags entry 2 applies.
                    if (!person.isCheck) {
                        if (getSelectedCount() >= maxCount) {
                            ToastUtils.showToast(ChangLongHotelChoosePlayPeopleActivity.this, R.drawable.comm_failure, "已超过预订的游玩人数", 0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        int emptyIndex = findEmptySlot();
                        HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers travellers = (travellerFlags != null && emptyIndex < travellerFlags.size()) ? travellerFlags.get(emptyIndex) : null;
                        if (!validatePerson(travellers, person)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    // Deselecting skips validation. toggleSelection fills the same last empty slot
                    // found above, so the slot checked is the slot used.
                    person.isCheck = !person.isCheck;
                    toggleSelection(person);
                    if (selectedPersons != null) {
                        //修改已选择个数
                        String text = "已选择" + getSelectedCount();
                        SpannableStringBuilder style = new SpannableStringBuilder(text + "/" + maxCount + "游玩人");
                        style.setSpan(new ForegroundColorSpan(0xffd30775), 3, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                        countText.setText(style);
                    }
                    // Redraws every row so checkbox states follow the flag that was just flipped.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("allowUnLogin", true);
                    bundle.putBoolean("isEdit", true);
                    bundle.putSerializable("contact", person);
                    bundle.putBoolean("isHideDelete", true);
                    if (CollectionUtils.isNotEmpty(travellerFlags)) {
                        // A checked contact is edited against the requirement of the slot it
                        // holds, found with indexOf; an unchecked one uses slot 0.
                        if (person.isCheck) {
                            int index = selectedPersons.indexOf(person);
                            if (index > -1 && index < travellerFlags.size()) {
                                bundle.putParcelable("TraverRequired", HotelUtil.buildTravellerRequired(travellerFlags.get(index), ""));
                            }
                        } else {
                            bundle.putParcelable("TraverRequired", HotelUtil.buildTravellerRequired(travellerFlags.get(0), ""));
                        }

                    }

                    intent.putExtra("bundle", bundle);
                    // Opened without a request code, so nothing comes back through
                    // onActivityResult. The flag below makes onResume reload, and the re-sync pass
                    // then checks the edited data again.
                    SchemaRouter.openSchemaWithIntent(context, "comminfo/CommonTraverActivity", intent);
                    awaitingTraveller = true;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            return convertView;
        }

        class ViewHolder2 {
            ImageView editIcon;
            TextView nameText;
            TextView certText;
            TextView phoneText;
            CheckBox checkBox;
            LinearLayout container;
            View divider;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the add page launched with request code 1 are handled. A contact that is
        // already selected gets deselected, and a new one fills the last empty slot.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle == null) return;
            PersonItem contact = (PersonItem) bundle.getSerializable("personItem");
            // No validation happens here. The reload that follows in onResume re-checks the new
            // slot and clears it if the contact fails that slot's requirement.
            toggleSelection(contact);
            //修改选中个数
            if (selectedPersons != null) {
                String text = "已选择" + getSelectedCount();
                SpannableStringBuilder style = new SpannableStringBuilder(text + "/" + maxCount + "游玩人");
                style.setSpan(new ForegroundColorSpan(0xffd30775), 3, text.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                countText.setText(style);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and returns
     * false. A null requirement or person passes. The order is name, mobile, cert type, cert
     * number, ID-card format, the non-ID fields, then email.
     */
    private boolean validatePerson(HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers require, PersonItem person) {
        if (require != null && person != null) {
            String receiverName = person.getReceiverName();
            if (require.isFullNameFlag()) {
                if ((TextUtils.isEmpty(receiverName))) {
                    AppToast.showLong(this, "请输入姓名");
                    return false;
                }
            }
            if (require.isMobileFlag()) {
                if (TextUtils.isEmpty(person.getMobileNumber())) {
                    AppToast.showLong(this, "请输入" + receiverName + "的手机号码");
                    return false;
                } else if (!StringUtils.isMobile(person.getMobileNumber())) {
                    AppToast.showLong(this, receiverName + "的手机号号码格式有误");
                    return false;
                }
            }
            // An empty list means no cert type is required, and then every cert check is skipped,
            // including English name, gender and birthday.
            List<String> listCardType = getRequiredCertTypes(require);
            if (CollectionUtils.isNotEmpty(listCardType)) {
                String certType = person.getCertType();
                String certCode = person.getCertNo();

                if (TextUtils.isEmpty(certType)) {
                    AppToast.showLong(this, "请选择" + receiverName + "的证件类型");
                    return false;
                } else if (!listCardType.contains(certType)) {
                    AppToast.showLong(this, buildCertErrorMessage(require));
                    return false;
                } else if (TextUtils.isEmpty(certCode)) {
                    AppToast.showLong(this, "请输入" + receiverName + "的证件号码！");
                    return false;
                }

                // Only ID cards get a number format check.
                if ("ID_CARD".equals(certType)) {
                    boolean cardNoFlag = StringUtils.isIdCard(certCode);
                    if (!cardNoFlag) {
                        AppToast.showLong(this, receiverName + "的证件号码有误");
                        return false;
                    }
                }
                // Non-ID certs also need the English first and last name when flagged, and always
                // gender and birthday.
                if (!"ID_CARD".equals(certType)) {
                    if (require.isFirstNameFlag()) {
                        if (StringUtils.isEmpty(person.getFirstName())) {
                            AppToast.showLong(this, "请输入" + receiverName + "的英文名");
                            return false;
                        }
                    }
                    if (require.isLastNameFlag()) {
                        if (StringUtils.isEmpty(person.getLastName())) {
                            AppToast.showLong(this, "请输入" + receiverName + "的英文姓");
                            return false;
                        }
                    }
                    if (TextUtils.isEmpty(person.getReceiverGender())) {
                        AppToast.showLong(this, "请输入" + receiverName + "的性别");
                        return false;
                    }
                    if (TextUtils.isEmpty(person.getBirthday())) {
                        AppToast.showLong(this, "请输入" + receiverName + "的生日");
                        return false;
                    }
                }
            }
            if (require.isEmailFlag()) {
                if (StringUtils.isEmpty(person.getEmail())) {
                    AppToast.showLong(this, "请输入" + receiverName + "的邮箱");
                    return false;
                } else if (!StringUtils.isEmail(person.getEmail())) {
                    AppToast.showLong(this, receiverName + "的邮箱格式有误");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps requirement flags to PersonType names so they compare with a person's certType string;
     * for example the id and passport flags give ["ID_CARD", "HUZHAO"]. A null requirement returns
     * null, which the caller's isNotEmpty check treats as nothing required.
     */
    protected List<String> getRequiredCertTypes(HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers require) {
        if (require == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        if (require.isIdFlag()) {
            list.add(PersonItem.PersonType.ID_CARD.name());
        }
        if (require.isPassFlag()) {
            list.add(PersonItem.PersonType.GANGAO.name());
        }
        if (require.isPassportFlag()) {
            list.add(PersonItem.PersonType.HUZHAO.name());
        }
        if (require.isTwPassFlag()) {
            list.add(PersonItem.PersonType.TAIBAO.name());
        }
        return list;

    }

    /**
     * Lists the accepted cert types in flag order, joined with "、". For example the id and
     * passport flags give "证件错误 可选择证件类型：身份证、护照".
     */
    private String buildCertErrorMessage(HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers travellerReq) {
        if (travellerReq == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("证件错误 可选择证件类型：");
        if (travellerReq.isIdFlag()) {
            sb.append("身份证、");
        }
        if (travellerReq.isPassFlag()) {
            sb.append("港澳通行证、");
        }
        if (travellerReq.isPassportFlag()) {
            sb.append("护照、");
        }
        if (travellerReq.isTwPassFlag()) {
            sb.append("台湾通行证、");
        }
        String result = sb.toString();
        // Strips only the trailing separator. When no flag is set, nothing was appended, and the
        // text ends at the colon.
        if (result.endsWith("、")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Counts filled slots; after the first bind this ranges from 0 to maxCount.
     */
    private int getSelectedCount() {
        int count = 0;
        if (CollectionUtils.isNotEmpty(selectedPersons)) {
            for (PersonItem item : selectedPersons) {
                if (item != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The first slot holding the same contact is cleared, matched by receiverId when logged in and
     * by key otherwise. If none holds it, the contact goes into the last empty slot. With no empty
     * slot nothing changes. Example: [A, null, B, null] plus C gives [A, null, B, C], and then A
     * gives [null, null, B, C].
     */
    public void toggleSelection(PersonItem selectedItem) {
        if (selectedItem == null) {
            return;
        }
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<>();
        }
        int size = selectedPersons.size();

        boolean isCancel = false;
        for (int i = 0; i < size; i++) {
            PersonItem receiver = selectedPersons.get(i);
            if (receiver != null) {
                if (UserManager.isLoggedIn(this)) {
                    if (receiver.getReceiverId().equals(selectedItem.getReceiverId())) {
                        selectedPersons.set(i, null);
                        isCancel = true;
                        break;
                    }
                } else {
                    if (receiver.key == selectedItem.key) {
                        selectedPersons.set(i, null);
                        isCancel = true;
                        break;
                    }
                }

            }
        }
        if (!isCancel) {
            int index = findEmptySlot();
            if (index > -1 && index < selectedPersons.size()) {
                // findEmptySlot is called again here, but nothing changed between the two calls,
                // so both return the same index.
                selectedPersons.set(findEmptySlot(), selectedItem);
            }
        }


    }

    // 返回最后一个空位的索引，没有空位时返回 -1
    private int findEmptySlot() {
        int index = -1;
        if (CollectionUtils.isNotEmpty(selectedPersons)) {
            int length = selectedPersons.size();
            // The scan keeps overwriting index, so the result is the highest empty slot; starting
            // from [null, null, null], the first pick fills slot 2 and the next slot 1.
            for (int i = 0; i < length; i++) {
                PersonItem item = selectedPersons.get(i);
                if (item == null) {
                    index = i;
                }
            }
        }
        return index;
    }

}
