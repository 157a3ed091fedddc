/*
 * Shows the user's saved contacts as a checkable list so they can pick travellers for a booking,
 * and returns the picks to the caller. Contacts come from the server when the user is logged in,
 * and otherwise from the list held in AppState. Each pick sits in a numbered slot of
 * selectedPersons, and slot i must pass the rules in clientCheckPersons.get(i) before it is kept.
 * Opening the traveller editor sets returnFromTraveler, and onResume then reloads the list. On
 * return, applyContacts rebuilds every row's check mark from the slots.
 */
package com.alsaria.route.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The caller passes its arguments inside a Bundle under the extra "bundle" and gets the result
 * back the same way.
 */
public class HolidayChoosePlayPeopleAroundActivity extends LvmmBaseActivity {


    /**
     * Root layout. Only the first load, with showLoadingIcon true, fetches through it; later
     * reloads use a dialog instead.
     */
    private LoadingLayout1 loadingLayout;
    private TextView countView;
    private ListView playPeopleList;
    private LinearLayout emptyLayout;

    /**
     * Set whenever the traveller editor is opened. The next onResume reloads the contacts without
     * the loading layout and clears it.
     */
    private boolean returnFromTraveler;

    /**
     * Backs the adapter. Each applyContacts call replaces it with the newly applied list.
     */
    private List<PersonItem> personItems;

    private PlayPeopleAdapter adapter;

    /**
     * True until the first applyContacts ends. It decides whether the adapter is created or only
     * refreshed, whether an empty list opens the editor automatically when logged in, and whether
     * the quiet path restores the caller's picks.
     */
    private boolean firstLoad = true;
    /**
     * Lets a logged-out user with no contacts be sent to the editor only on the first resume.
     */
    private boolean firstResume = true;

    /**
     * Number of travellers to choose, read from "count". Zero or less becomes Integer.MAX_VALUE,
     * which means no limit.
     */
    private int maxCount;
    /**
     * When logged out, these ids are parsed as numbers and compared with PersonItem.key instead of
     * receiverId.
     */
    private List<String> selectedReceiverIds; // 已选receiverId

    /**
     * Parallel to selectedReceiverIds: entry i is the slot the caller had the i-th id in.
     */
    private List<Integer> selectedIndexes;//位置信息
    /**
     * Per-slot rules checked by validatePerson. The first entry is also sent to the editor when a
     * new traveller is added.
     */
    private List<ClientCheckPerson> clientCheckPersons;

    private boolean travellerDelay;

    /**
     * Returned to the caller as "list" inside the "bundle" extra. With no limit, removed picks
     * stay in it as null slots.
     */
    private List<PersonItem> selectedPersons = new ArrayList<PersonItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_order_choose_play_people_activity);

        getWindow().setBackgroundDrawable(null);
        initActionBar();
        // Reads the arguments before the views are built, because the count label needs maxCount
        // and the preselected ids.
        readIntentArgs();
        initViews();
        // Passing true shows the loading layout. It also sends applyContacts down the branch that
        // matches the caller's receiverIds.
        loadContacts(true);
    }

    private void initActionBar() {
        ActionBarView actionBarView=new ActionBarView(this,true);
        actionBarView.showTitle().setText("选择游玩人");
        actionBarView.showIcon();
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
        actionBarView.showRightButton().setText("完成");
        actionBarView.showRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a limit, every slot must be filled before finishing. For example, with
                // maxCount 3 and two non-null slots, the toast is shown and the screen stays open.
                if (maxCount != Integer.MAX_VALUE && countSelected() < maxCount) {
                    AppToast.showLong(HolidayChoosePlayPeopleAroundActivity.this, "请选择足够的游玩人");
                    return;
                }

                Intent i = new Intent();
                Bundle bundleInfo=new Bundle();
                // The cast works because ArrayList is Serializable, and the whole slot list is
                // sent, nulls included.
                bundleInfo.putSerializable("list",(Serializable)selectedPersons);


                i.putExtra("bundle",bundleInfo);
                HolidayChoosePlayPeopleAroundActivity.this.setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    private void readIntentArgs() {
        Intent intent = getIntent();
        if (intent != null) {

            // The code expects the "bundle" extra to be present. A missing "count" reads as 0,
            // which means no limit.
            Bundle bundleInfo=intent.getBundleExtra("bundle");
            maxCount = bundleInfo.getInt("count", 0);
            if (maxCount <= 0) {
                maxCount = Integer.MAX_VALUE;
            }

            // These unchecked casts just take whatever lists the caller stored. Any of them may be
            // null if the key was not set.
            selectedReceiverIds = (List<String>) bundleInfo.getSerializable("selectedList");
            clientCheckPersons = (List<ClientCheckPerson>) bundleInfo.getSerializable("clientChecks");
            travellerDelay = bundleInfo.getBoolean("travellerDelayFlag");
            selectedIndexes=(List<Integer>)bundleInfo.getSerializable("indexList");
        }
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.root);

        countView = (TextView) findViewById(R.id.tvPlayPeopleNum);
        playPeopleList = (ListView) findViewById(R.id.lvPlayPeople);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);

        View headView = LayoutInflater.from(this).inflate(R.layout.holiday_play_people_add_head_view, null);
        TextView tvAddPlayPeople = (TextView) headView.findViewById(R.id.tvAddPlayPeople);
        // The header row holds the add-traveller button and is added before setAdapter is called.
        playPeopleList.addHeaderView(headView);

        // Before any slot is filled, the starting count is the number of preselected ids the
        // caller passed.
        String countStr = "已选择" + (selectedReceiverIds != null ? selectedReceiverIds.size() : 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(countStr + "/" + maxCount + "游玩人");
        // The span starts after the three-character prefix and colours only the number. For
        // example, with the text for 2, countStr has length 4, so the span covers index 3 to 4.
        builder.setSpan(new ForegroundColorSpan(0xFFD30775), 3, countStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        countView.setText(builder);

        tvAddPlayPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTraveler(false);
            }
        });

    }

    /**
     * Opens the shared traveller editor to add a new person. When clientCheckPersons is not empty,
     * its first entry goes along as the requirements.
     */
    private void openTraveler(boolean delay) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("allowUnLogin", true);
        bundle.putBoolean("isEdit", false);
        bundle.putString("from", "HOLIDAY_NEARBY");

        if(CollectionUtils.isNotEmpty(clientCheckPersons)){
            bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientCheckPersons.get(0), ""));
        }
        intent.putExtra("bundle", bundle);

        // The automatic opens from onResume and applyContacts pass true. The editor then starts
        // 200 ms later through a Handler on the calling thread's looper.
        if (delay) {
            new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SchemaRouter.openSchemaWithIntent(HolidayChoosePlayPeopleAroundActivity.this,
                                    "comminfo/CommonTraverActivity",
                                    intent);
                            // The flag is set after the editor starts, so this activity's next
                            // onResume reloads the contacts.
                            returnFromTraveler = true;
                        }
                    }, 200);
        } else {
            SchemaRouter.openSchemaWithIntent(this, "comminfo/CommonTraverActivity", intent);
            returnFromTraveler = true;
        }
    }

    /**
     * The request asks only for receivers of type CONTACT. Its callback passes showLoadingIcon on
     * to applyContacts.
     */
    private void loadContacts(boolean showLoadingIcon) {
        ContactCallback callback = new ContactCallback(showLoadingIcon);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");

        if (UserManager.isLoggedIn(this)) {
            if (showLoadingIcon) {
                loadingLayout.fetchData(Urls.UrlEnum.MINE_CONTACT, params, callback);
            } else {
                // The quiet path shows a dialog, which the callback or applyContacts closes.
                dialogShow(false);
                ApiProvider.request(this, Urls.UrlEnum.MINE_CONTACT, params, callback);
            }
        } else {
            // Logged-out users get the contacts kept in AppState right away. With false, the quiet
            // branch handles them, and on first load it matches ids against numeric keys.
            applyContacts(AppState.personItems, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after coming back from the editor, so contacts that were added or edited show
        // up. Their picks are then checked again.
        if (returnFromTraveler) {
            loadContacts(false);
            returnFromTraveler = false;
        }

        if (!UserManager.isLoggedIn(this)) {
            // Only logged-out users are handled here. On the first resume, the AppState list has
            // already been applied in onCreate, so an empty personItems means there is nobody to
            // pick.
            if (CollectionUtils.isEmpty(personItems)
                    && firstResume) {
                openTraveler(true);
            }
            firstResume = false;
        }
    }

    private void parseContacts(String json, boolean showLoadingIcon) {
        // Turns the response into a ContactModel and hands its data list on. A null list is
        // treated as empty further on.
        List<PersonItem> personItems = JsonUtils.fromJson(json, ContactModel.class).getData();
        applyContacts(personItems, showLoadingIcon);
    }

    /**
     * Applies a loaded contact list. It shows the empty view, restores the caller's picks into
     * slots, checks each slotted person against that slot's rules, and then binds or refreshes the
     * list.
     */
    private void applyContacts(List<PersonItem> personItems, boolean showLoadingIcon) {
        if (personItems == null) {
            personItems = new ArrayList<>();
        }
        if (CollectionUtils.isEmpty(personItems)) {
            emptyLayout.setVisibility(View.VISIBLE);

            // A logged-in user whose first load is empty is sent straight to the editor.
            if (UserManager.isLoggedIn(this) && firstLoad) {
                openTraveler(true);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        if (this.personItems == null) {
            this.personItems = new ArrayList<>();
        }

        for (PersonItem item : personItems) {
            // Contacts with this cert type are changed in place to ID_CARD, so the list and the
            // validation treat them as ID cards.
            if (TextUtils.equals(item.getCertType(), "CUSTOMER_SERVICE_ADVICE")) {
                item.setCertType("ID_CARD");
            }
        }

        // selectedPersons is a list of slots, one per traveller, filled with null on first use;
        // with no upper limit, slots are added as people are chosen. Slot i pairs with
        // clientCheckPersons.get(i), and a person counts as selected only while it sits in a
        // slot. Later calls keep the existing slots.
        if(selectedPersons.size()==0 && maxCount!=Integer.MAX_VALUE){
            // For example, maxCount 2 gives [null, null]. The slots exist up front, so positions
            // from selectedIndexes can be set directly.
            for(int i=0;i<maxCount;i++){
                selectedPersons.add(null);
            }
        }

        // The first server load restores picks by receiverId. Each id i that matches a contact
        // puts that contact into slot selectedIndexes.get(i), but only when both i and that
        // position are in range. For example, ids [a, b] with indexes [1, 0] put a in slot 1 and b
        // in slot 0.
        if (showLoadingIcon) {
            if (CollectionUtils.isNotEmpty(personItems) && CollectionUtils.isNotEmpty(selectedReceiverIds)) {
                int size=selectedReceiverIds.size();
                for(int i=0;i<size;i++){
                    String receiverId=selectedReceiverIds.get(i);

                    for (PersonItem item : personItems) {
                        if (item != null && !TextUtils.isEmpty(receiverId) && receiverId.equals(item.getReceiverId())) {
                            item.isCheck =true;
                            if(i<selectedIndexes.size()){
                                int position=selectedIndexes.get(i);
                                if(position>-1&&position<selectedPersons.size()){
                                    selectedPersons.set(position, item);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // Closes the dialog opened by the quiet path. The logged-out path also comes here,
            // with no dialog shown.
            dialogDismiss();

            // Only the first load restores from the caller's ids here. Later reloads depend on the
            // slots already holding people.
            if (firstLoad && CollectionUtils.isNotEmpty(personItems)) {

                for (PersonItem item : personItems) {// 恢复 选择状态
                    boolean exist = false;
                    item.isCheck = false;

                    if (CollectionUtils.isNotEmpty(selectedReceiverIds)) {
                        int size=selectedReceiverIds.size();
                        for(int i=0;i<size;i++){
                            String receiverId=selectedReceiverIds.get(i);

                            if(UserManager.isLoggedIn(this)){
                                if (!StringUtils.nullToEmpty(item.getReceiverId()).equals(receiverId)) {
                                    continue;
                                }
                            }else{
                            	// A receiverId that cannot be parsed leaves key at 0. For example,
                            	// "12" matches a contact whose key is 12.
                            	long key = 0;
                            	try{
                            		key = Long.valueOf(receiverId);
                            	}catch(Exception e){
                            	}
                                if(item.key!=key){
                                    continue;
                                }
                            }
                            if(i<selectedIndexes.size()){
                                int position=selectedIndexes.get(i);
                                if(position>-1&&position<selectedPersons.size()){
                                    selectedPersons.set(position, item);
                                }
                            }

                            exist = true;
                            break;
                        }
                    }

                    if (exist) {
                        item.isCheck =  true;
                    }

                }
            }
        }


        // Rebuilds every check mark from the slots. A contact that matches a slot (by receiverId
        // when logged in, by key otherwise) is checked against that slot's rules. If it passes,
        // the slot takes this newly loaded object, so edits made in the editor reach the result.
        // If it fails, the slot is emptied and validatePerson shows the reason.
        if (CollectionUtils.isNotEmpty(personItems)) {
            for (PersonItem personItem : personItems) {
                personItem.setCheck(false);
                if(CollectionUtils.isNotEmpty(selectedPersons)){
                    int size=selectedPersons.size();
                    for(int i=0;i<size;i++){
                        PersonItem selectedPerson=selectedPersons.get(i);
                        if(selectedPerson==null){
                            continue;
                        }

                        if(UserManager.isLoggedIn(this) ? selectedPerson.getReceiverId().equals(personItem.getReceiverId()) :
                                (selectedPerson.key == personItem.key)){
                            if(i<clientCheckPersons.size()){
                                boolean flag=validatePerson(clientCheckPersons.get(i),personItem);
                                if(flag){
                                    personItem.setCheck(true);
                                    selectedPersons.set(i,personItem);
                                }else{
                                    personItem.setCheck(false);
                                    selectedPersons.set(i,null);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        this.personItems = personItems;
        // The first load creates and sets the adapter. Later loads only refresh it, because the
        // adapter reads personItems from the activity.
        if (!firstLoad && adapter!=null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PlayPeopleAdapter(this);
            playPeopleList.setAdapter(adapter);
        }

        firstLoad = false;
    }

    /**
     * A null rule or a null person counts as valid. The checks run in a fixed order: name, mobile,
     * allowed cert type, cert number, ID-card format, then the extra fields for other cert types,
     * then email. The first failure shows one toast and returns false.
     */
    private boolean validatePerson(ClientCheckPerson clientCheckPerson,PersonItem person){
        if(clientCheckPerson==null || person==null){
            return true;
        }
        String fullName = person.getReceiverName();
        // 判断姓名
        if (clientCheckPerson.isFullNameFlag() && TextUtils.isEmpty(fullName)) {
            AppToast.showLong(this, "请输入姓名");
            return false;
        }

        // 判断手机
        if (clientCheckPerson.isMobileFlag()) {
            if (TextUtils.isEmpty(person.getMobileNumber())) {
                AppToast.showLong(this, "请输入" + fullName + "的手机号码");
                return false;
            }
            if (!StringUtils.isValidMobile(person.getMobileNumber())) {
                AppToast.showLong(this, fullName + "的手机号号码格式有误");
                return false;
            }
        }

        // 判断证件
        List<String> allowCertTypes = getAllowedCertTypes(clientCheckPerson);
        // The cert checks run only when the rule allows at least one cert type. An empty list
        // skips them completely.
        if (CollectionUtils.isNotEmpty(allowCertTypes)) {
            String ctfType = person.getCertType();
            String ctfNo = person.getCertNo();
            if (!allowCertTypes.contains(ctfType)) {
                AppToast.showLong(this, buildCertErrorMessage(clientCheckPerson));
                return false;
            }
            if (TextUtils.isEmpty(ctfType)) {
                AppToast.showLong(this, "请选择" + fullName + "的证件类型");
                return false;
            }
            if (TextUtils.isEmpty(ctfNo)) {
                AppToast.showLong(this, "请输入" + fullName + "的证件号码！");
                return false;
            }

            if ("ID_CARD".equals(ctfType)) {// 身份证
                if (!StringUtils.isValidIdCard(ctfNo)) {
                    AppToast.showLong(this, fullName + "的证件号码有误");
                    return false;
                }
            }

            // Any cert type other than an ID card also needs the English names the rule asks for,
            // plus gender and birthday.
            if (!"ID_CARD".equals(ctfType)) {
                if (clientCheckPerson.isFirstNameFlag()
                        && StringUtils.isEmpty(person.getFirstName())) {
                    AppToast.showLong(this, "请输入" + fullName + "的英文名");
                    return false;
                }

                if (clientCheckPerson.isLastNameFlag()
                        && StringUtils.isEmpty(person.getLastName())) {
                    AppToast.showLong(this, "请输入" + fullName + "的英文姓");
                    return false;
                }
                //性别
                if (TextUtils.isEmpty(person.getReceiverGender())) {
                    AppToast.showLong(this, "请输入" + fullName + "的性别");
                    return false;
                }
                //生日
                if (TextUtils.isEmpty(person.getBirthday())) {
                    AppToast.showLong(this, "请输入" + fullName + "的生日");
                    return false;
                }
            }
        }

        //邮箱
        if (clientCheckPerson.isEmailFlag()) {
            if (StringUtils.isEmpty(person.getEmail())) {
                AppToast.showLong(this, "请输入" + fullName + "的邮箱");
                return false;
            }
            if (!StringUtils.isValidEmail(person.getEmail())) {
                AppToast.showLong(this, fullName + "的邮箱格式有误");
                return false;
            }

        }

        return true;
    }

    /**
     * Maps each cert flag that is set to the matching PersonType enum name, which is compared with
     * PersonItem.getCertType. A null rule gives null, and no flags gives an empty list.
     */
    protected List<String> getAllowedCertTypes(ClientCheckPerson checkPerson) {
        if (checkPerson == null) {
            return null;
        }
        List<String> ctfTypes = new ArrayList<>();
        if (checkPerson.isIdFlag()) {
            ctfTypes.add(PersonItem.PersonType.ID_CARD.name());
        }
        if (checkPerson.isHkResidentFlag()) {
            ctfTypes.add(PersonItem.PersonType.HUIXIANG.name());
        }
        if (checkPerson.isPassFlag()) {// 通行证（港澳居民）
            ctfTypes.add(PersonItem.PersonType.GANGAO.name());
        }
        if (checkPerson.isPassportFlag()) {// 护照
            ctfTypes.add(PersonItem.PersonType.HUZHAO.name());
        }
        if (checkPerson.isTwPassFlag()) {// 台湾通行证
            ctfTypes.add(PersonItem.PersonType.TAIBAO.name());
        }
        if (checkPerson.isTwResidentFlag()) {// 台湾居民证（台胞证）
            ctfTypes.add(PersonItem.PersonType.TAIBAOZHENG.name());
        }

        return ctfTypes;
    }

    /**
     * Lists the cert types the rule allows, using the same flags and order as getAllowedCertTypes.
     * For example, with the ID and passport flags set, it ends with those two names joined by one
     * separator and no trailing one.
     */
    private String buildCertErrorMessage(ClientCheckPerson checkPerson) {
        if (checkPerson == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("证件错误 可选择证件类型：");

        if (checkPerson.isIdFlag()) {
            builder.append("身份证、");
        }
        if (checkPerson.isHkResidentFlag()) {
            builder.append("回乡证、");
        }
        if (checkPerson.isPassFlag()) {// 通行证（港澳居民）
            builder.append("港澳通行证、");
        }
        if (checkPerson.isPassportFlag()) {// 护照
            builder.append("护照、");
        }
        if (checkPerson.isTwPassFlag()) {// 台湾通行证
            builder.append("台湾通行证、");
        }
        if (checkPerson.isTwResidentFlag()) {// 台湾居民证（台胞证）
            builder.append("台胞证、");
        }

        String result = builder.toString();
        if (result.endsWith("、")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }


    /**
     * Counts the non-null slots. It is used for the done check, the count label and the limit on
     * row clicks.
     */
    private int countSelected() {
        int count = 0;
        if(CollectionUtils.isNotEmpty(selectedPersons)){
            for(PersonItem selectedPerson:selectedPersons){
                if(selectedPerson!=null){
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Toggles on slot membership, not on isCheck. A person already in a slot is removed. Otherwise
     * the person goes into an empty slot; with none empty, a slot is added while there are fewer
     * than maxCount, and otherwise nothing changes.
     */
    public void toggleSelection(PersonItem personItem){
        if(personItem==null){
            return;
        }

        if(selectedPersons==null){
            selectedPersons=new ArrayList<>();
        }

        boolean found=false;
        int size=selectedPersons.size();
        for(int i=0;i<size;i++){
            PersonItem selectedPerson=selectedPersons.get(i);
            if(selectedPerson==null){
                continue;
            }

            // A person is identified by receiverId when logged in and by key otherwise. This is
            // the same rule applyContacts uses.
            if(UserManager.isLoggedIn(this) ? selectedPerson.getReceiverId().equals(personItem.getReceiverId()) :
                                             (selectedPerson.key == personItem.key)){
                selectedPersons.set(i,null);
                found=true;
                break;
            }
        }

        if(!found){
            int position=findEmptySlot();
            // With a limit, the slots are filled in up front, so the size already equals maxCount
            // and nothing is added. With no limit, one null slot is added at the end.
            if(position<0&&selectedPersons.size()<maxCount){
                selectedPersons.add(null);
                position=findEmptySlot();
            }
            if(position>-1&&position<selectedPersons.size()){
                // This writes to the last empty slot, which is the same index as position. For
                // example, [A, null, null] puts the person at index 2.
                int emptySlot=findEmptySlot();
                selectedPersons.set(emptySlot,personItem);
            }
        }
    }

    // Returns the index of the last empty slot, or -1 if none
    private int findEmptySlot(){
            int empty=-1;
        if(CollectionUtils.isNotEmpty(selectedPersons)){
            int size=selectedPersons.size();
            // The scan does not stop at the first null, so the highest null index is the one kept.
            // For example, [null, A, null] returns 2.
            for(int i=0;i<size;i++){
                PersonItem personItem=selectedPersons.get(i);

                if(personItem==null){
                    empty=i;
                }
            }
        }
        return empty;
    }

    /**
     * Sends a successful response through parseContacts with the same flag the load used.
     */
    private class ContactCallback extends ApiCallback {
        private boolean showLoadingIcon = true;

        private ContactCallback(boolean showLoadingIcon) {
            this.showLoadingIcon = showLoadingIcon;
        }

        @Override
        public void onSuccess(String content) {
            parseContacts(content, showLoadingIcon);
        }

        @Override
        public void onFailure(int errorCode, Throwable e) {
            // On failure, only the quiet path closes its dialog. The current list is left as it
            // is.
            if (!showLoadingIcon) {
                dialogDismiss();
            }
        }
    }

     /**
      * Binds the activity's personItems directly. A click changes the shared slots and the count
      * label, then refreshes the list.
      */
     class PlayPeopleAdapter extends BaseAdapter{

        private Context context;

        public PlayPeopleAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            return personItems == null ? 0 : personItems.size();
        }

        @Override
        public Object getItem(int position) {
            return personItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position,View convertView, ViewGroup parent){
            final ViewHolder2 viewHolder;
            PersonItem item;

            if (convertView == null) {
                viewHolder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_choose_play_people_item, null);

                viewHolder.editIcon = (ImageView) convertView.findViewById(R.id.ivEdit);
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.certText = (TextView) convertView.findViewById(R.id.tvCertificate);
                viewHolder.phoneText = (TextView) convertView.findViewById(R.id.tvPhone);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbCheck);
                viewHolder.divider = convertView.findViewById(R.id.line);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }

            // The position is an adapter position, so the header row does not shift it.
            item = personItems.get(position);

            if (StringUtils.isNotEmpty(item.getReceiverName())) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(item.getReceiverName());
            } else {
                viewHolder.nameText.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(item.getCertNo())) {
                viewHolder.certText.setVisibility(View.VISIBLE);
                // Shows the cert type's display name from CERT_TYPE followed by the formatted cert
                // number.
                viewHolder.certText.setText(CERT_TYPE.getCnName(item.getCertType()) + ":" + HolidayOrderUtils.formatIdCard(StringUtils.nullToEmpty(item.getCertNo())));

            } else {
                viewHolder.certText.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(item.getMobileNumber())) {
                viewHolder.phoneText.setVisibility(View.VISIBLE);
                viewHolder.phoneText.setText("手机号:" + HolidayOrderUtils.formatPhone(StringUtils.nullToEmpty(item.getMobileNumber())));
            } else {
                viewHolder.phoneText.setVisibility(View.GONE);
            }

            if (item.isCheck) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // The last row hides its divider.
            if (position == personItems.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Before checking a row, the code refuses it if the count is already reached.
                    // It then validates the person against the rule for the slot toggleSelection
                    // will use: the last empty slot, or the next index to be added when there is
                    // none. For example, with slots [A, null, null] the rule at index 2 is used.
                    // Unchecking skips both steps.
                    if(!item.isCheck){
                        if(countSelected() >= maxCount){
                            AppToast.showLong(context, "已超过预订的游玩人数");
                            return;
                        }
                        int slot=HolidayChoosePlayPeopleAroundActivity.this.findEmptySlot();
                        if(slot<0){
                            slot=selectedPersons.size();
                        }
                        boolean flag=validatePerson(clientCheckPersons!=null&&slot<clientCheckPersons.size()?clientCheckPersons.get(slot):null, item);
                        if(!flag){
                            return;
                        }
                    }

                    // The row's mark is flipped first and then toggleSelection updates the slots.
                    // After that, the label is rebuilt from countSelected and the list is redrawn.
                    item.isCheck =  !item.isCheck;
                    toggleSelection(item);
                    if (selectedPersons != null) {
                        String countStr = "已选择" + countSelected();
                        SpannableStringBuilder  builder = new SpannableStringBuilder(countStr + "/" + maxCount + "游玩人");
                        builder.setSpan(new ForegroundColorSpan(0xFFD30775), 3, countStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        countView.setText(builder);
                    }
                    notifyDataSetChanged();

                }
            });

            // Opens the editor on this contact, with its delete option hidden. A checked contact
            // is sent with the rules of the slot it sits in. An unchecked one is sent with the
            // first rule. On return, returnFromTraveler triggers a reload.
            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开编辑view
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("allowUnLogin", true);
                    bundle.putBoolean("isEdit", true);
                    bundle.putSerializable("contact", item);
                    bundle.putString("from", "HOLIDAY_NEARBY");
                    bundle.putBoolean("isHideDelete",true);

                    if (CollectionUtils.isNotEmpty(clientCheckPersons)) {
                        if(item.isCheck){
                            // applyContacts puts this list's own objects back into the slots, so
                            // the lookup can find the slot that holds this row's item.
                            int index=selectedPersons.indexOf(item);
                            if(index>-1&&index<clientCheckPersons.size()){
                                bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientCheckPersons.get(index), ""));
                            }
                        }else{
                            bundle.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientCheckPersons.get(0), ""));
                        }

                    }

                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "comminfo/CommonTraverActivity", intent);
                    returnFromTraveler = true;

                }
            });

            return convertView;
        }

         /**
          * Keeps the row's views found once per inflated row. It is stored as the row's tag and
          * reused when the row view is recycled.
          */
         class ViewHolder2 {
            LinearLayout container;
            ImageView editIcon;
            TextView nameText;
            TextView certText;
            TextView phoneText;
            CheckBox checkBox;
            View divider;
        }
    }

}
