/*
 * Renders the traveller section of a booking form and collects the travellers it needs, one per
 * entry in clientChecks. Travellers can be chosen from a grid of recent contacts, from a full
 * picker screen, from the phone's contacts, or typed as a single name and phone inline.
 * setClientChecks stores the requirements and requests a rebind. createViewHolder wires the views
 * and listeners and starts the presenter, which answers through showContacts and
 * showRecentContacts. Every picker screen reports back through onPickResult. Selection lives in
 * selectedMap, keyed by receiver id, and is mirrored into selectedPersons, the list passed to both
 * adapters and returned by validateVisitors.
 */
package com.alsaria.route.ns.book.base.holderLike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.business.adapterChain.ValueResolver;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.base.view.editwidget.DeleteIconEditText;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.listenLifecycle.LifeListenerAdapter;
import com.alsaria.android.foundation.utils.listenLifecycle.LifecycleFragment;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.ns.base.RouteSensorsTracker;
import com.alsaria.route.ns.book.adapter.TitleAdapter;
import com.alsaria.route.ns.book.adapter.TravellerAdapter;
import com.alsaria.route.ns.book.base.BookContactContract;
import com.alsaria.route.ns.book.base.BookLoadingView;
import com.alsaria.route.ns.book.base.ContactPresenter;
import com.alsaria.route.order.activity.HolidayChoosePlayPeopleAroundActivity;
import com.tellevio.android.model.Contacer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TravellerInfoItem extends AdapterChainNode implements BookContactContract.View2 {

    /**
     * Set from outside; isReady and validateVisitors call setCurrentStep(itemType) on it when this
     * section is not ready or not valid, and skip that call when it is null.
     */
    public BookLoadingView callback;
    /**
     * 用于展示已选游玩人的RecyclerView
     */
    private RecyclerView travellersRecycler;
    /**
     * 联系人
     */
    private TravellerAdapter travellerAdapter;
    /**
     * The layout resource id given to the constructor, registered as this node's view type and
     * also reported to callback as the step id.
     */
    public int itemType;
    /**
     * 要去填写的联系人
     */
    private List<ClientCheckPerson> clientChecks = new ArrayList<>();
    /**
     * Assigned only through setPresenter; initPresenter uses it right after constructing
     * ContactPresenter, so the presenter must register itself during construction.
     */
    private BookContactContract.Presenter presenter;
    /**
     * 可选最近联系人的联系人
     */
    private RecyclerView titlesRecycler;
    /**
     * 需填写人数提示
     */
    private TextView titleText;
    private TitleAdapter titleAdapter;
    private LinearLayout singleLayout;
    /**
     * True when the first requirement asks only for full name and mobile, with every listed
     * document and email flag off; see refreshView.
     */
    private boolean singleMode;
    private ImageView addMoreIcon;
    /**
     * Cached login state, so that onResume can detect a login that happened while another screen
     * was in front.
     */
    private boolean loggedIn;
    private DeleteIconEditText nameEdit, phoneEdit;


    /**
     * Keyed by receiver id. Insertion order is kept, so rebuilding selectedPersons from it keeps
     * the order of selection; putting an id already present replaces the value without moving it.
     */
    private LinkedHashMap<String, PersonItem> selectedMap = new LinkedHashMap<>();


    /**
     * The chosen travellers in slot order. In inline mode slot 0 is the person that nameEdit and
     * phoneEdit write into.
     */
    private List<PersonItem> selectedPersons = new ArrayList<>();


    /**
     * Contacts shown in the titles grid; isCheck marks the ones currently selected.
     */
    private List<PersonItem> availablePersons = new ArrayList<>();
    private TextView nameError;
    private TextView phoneError;
    /**
     * Request code of the traveller edit screen. onPickResult accepts a returned "personItem" only
     * under this code, which matches the literal 4 used by onEdit and onItemInvalid.
     */
    private int travellerRequestCode = 4;
    /**
     * 是否使用 nameEdit, phoneEdit 直接填写
     */
    boolean inlineEditMode = false;
    /**
     * Only chooses the tracking value passed to trackDetailModuleClick: 2 when true, 3 otherwise.
     */
    boolean isOrdererMode;

    /**
     * Receives resolve(5, firstPerson) from notifySelected once the selection is complete.
     */
    private ValueResolver changeListener;

    public void setChangeListener(ValueResolver changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 编辑游玩人位置
     */
    private int editingPosition;

    /**
     * Registers the layout resource as the single view type this node produces.
     */
    public TravellerInfoItem(int resource, boolean isOrdererMode) {
        this.isOrdererMode = isOrdererMode;
        this.itemType = resource;
        getTypes().add(resource);
    }

    @Override
    public void getItemOffsets2(@NotNull Rect outRect, int parent, int state) {
        outRect.left = DisplayUtils.dp2px(4);
        outRect.right = DisplayUtils.dp2px(4);
    }



    @Override
    public int resolveItemType(int thisType, int increment) {
        if (clientChecks != null && clientChecks.size() > 0) {
            adapter.getItemTypes().put(thisType, increment);
            thisType++;
        }
        return thisType;
    }

    @Nullable
    @Override
    public SimpleHolder createViewHolder(@NotNull Context context, @NotNull ViewGroup parent, int viewType) {
        // Registers a lifecycle listener on the hosting activity each time a holder is created.
        registerLifecycle();
        SimpleHolder holder = new SimpleHolder(context, R.layout.ns_hp_order_visitors, parent);
        travellersRecycler = holder.itemView.findViewById(R.id.ns_hp_travellers);
        titleText = holder.itemView.findViewById(R.id.cv_vistitor_title);
        singleLayout = holder.itemView.findViewById(R.id.only1);
        nameEdit = holder.itemView.findViewById(R.id.edit_name);
        phoneEdit = holder.itemView.findViewById(R.id.edit_phone);
        nameError = holder.itemView.findViewById(R.id.tv_y1_error);
        phoneError = holder.itemView.findViewById(R.id.tv_y2_error);
        // When the name field's clear callback fires, the trimmed text is copied into slot 0,
        // creating a blank person first if the list is empty. The error line is shown while the
        // name is empty.
        nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(this.nameEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                if (selectedPersons == null || selectedPersons.size() == 0) {
                    selectedPersons = new ArrayList<>();
                    selectedPersons.add(new PersonItem());
                }
                selectedPersons.get(0).setReceiverName(nameEdit.getText().toString().trim());
                if (StringUtils.isEmpty(selectedPersons.get(0).getReceiverName())) {
                    nameError.setVisibility(View.VISIBLE);
                } else {
                    nameError.setVisibility(View.GONE);
                }
            }
        }));
        // A phone is accepted only at exactly 11 characters, so a 10-character entry shows the
        // error. When the phone is valid and a name is already present, notifySelected reports the
        // completed single entry.
        phoneEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(this.phoneEdit, new ClearIconCallbackHelper.ClearCallback() {
            @Override
            public void onClear() {
                if (selectedPersons == null || selectedPersons.size() == 0) {
                    selectedPersons = new ArrayList<>();
                    selectedPersons.add(new PersonItem());
                }
                selectedPersons.get(0).setMobileNumber(phoneEdit.getText().toString().trim());
                if (StringUtils.isEmpty(selectedPersons.get(0).getMobileNumber()) || selectedPersons.get(0).getMobileNumber().length() != 11) {
                    phoneError.setVisibility(View.VISIBLE);
                } else {
                    if (!StringUtils.isEmpty(selectedPersons.get(0).getReceiverName())) {
                        notifySelected();
                    }
                    phoneError.setVisibility(View.GONE);
                }
            }
        }));
        // Debug builds only: the button resets to a single name-and-phone requirement, reloads
        // contacts and collapses and redraws the traveller list.
        if (FrameworkConfig.DebugConfig.DEBUG) {
            holder.itemView.findViewById(R.id.debug_check).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.debug_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetClientCheck();
                    presenter.reloadContacts();
                    travellerAdapter.closeAll();
                    travellerAdapter.notifyDataSetChanged();
                }
            });
        }

        titlesRecycler = holder.itemView.findViewById(R.id.ns_hp_titles);
        titlesRecycler.setVisibility(View.VISIBLE);
        // Recent contacts are laid out four per row, with 12 pixels on every side of each cell.
        titlesRecycler.setLayoutManager(new GridLayoutManager(adapter.getContext(), 4));
        titlesRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(12, 12, 12, 12);
            }
        });
        addMoreIcon = holder.itemView.findViewById(R.id.add_more);
        addMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(isOrdererMode ? 2 : 3, "游玩人信息", "查看游玩人");
                if (UserManager.isLoggedIn(context)) {
                    openTravellerPicker(context);
                } else {
                    pickContact(context);
                }
            }
        });
        // When logged in, the icon shows contacts and opens the traveller picker. When logged out
        // with exactly one requirement, it shows the orderer icon and opens the phone's contact
        // picker. Otherwise it is hidden; showContacts sets its visibility again later.
        if (UserManager.isLoggedIn(context)) {
            addMoreIcon.setVisibility(View.VISIBLE);
            addMoreIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ns_icon_contacts));
        } else if (!UserManager.isLoggedIn(context) && clientChecks.size() == 1) {
            addMoreIcon.setVisibility(View.VISIBLE);
            addMoreIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ns_icon_orderer));
        } else {
            addMoreIcon.setVisibility(View.GONE);
        }
        // The traveller list gets the requirement list and the selection list it draws from.
        travellerAdapter = new TravellerAdapter(context, clientChecks, selectedPersons);
        travellersRecycler.setLayoutManager(new LinearLayoutManager(context));
        travellersRecycler.setAdapter(travellerAdapter);
        travellerAdapter.setListener(new TravellerAdapter.TravellerListener() {
            @Override
            public void onDelete(int position, PersonItem personItem) {
                // When logged in, the person is removed by receiver id and selectedPersons is
                // rebuilt from the map in selection order. Any grid contact with that id is
                // unchecked, and the grid is shown again because a slot is now free. When logged
                // out, the person is removed by list position only.
                if (UserManager.isLoggedIn(context)) {
                    selectedMap.remove(personItem.getReceiverId());
                    selectedPersons.clear();
                    Iterator<Map.Entry<String, PersonItem>> iterator = selectedMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, PersonItem> next = iterator.next();
                        selectedPersons.add(next.getValue());
                    }
                    travellerAdapter.notifyDataSetChanged();
                    for (int i = 0; i < availablePersons.size(); i++) {
                        if (availablePersons.get(i).getReceiverId().equals(personItem.getReceiverId())) {
                            availablePersons.get(i).isCheck = false;
                            titleAdapter.notifyItemChanged(i);
                        }
                    }
                    titlesRecycler.setVisibility(View.VISIBLE);
                } else {
                    selectedPersons.remove(position);
                    travellerAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onAddTraveller(int position, ClientCheckPerson clientCheckPerson) {
                Intent data = new Intent();
                Bundle traveller = new Bundle();
                traveller.putBoolean("isEdit", false);
                traveller.putString("from", "nstraveller");
                editingPosition = position;
                traveller.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientCheckPerson, ""));
                traveller.putBoolean("transfer_chose_to_show_eng_name", false);
                data.putExtra("bundle", traveller);
                new ActivityResultRequester((FragmentActivity) context).startForResultBySchema(data, "comminfo/CommonTraverActivity", travellerRequestCode, new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                        onPickResult(requestCode, resultCode, data);
                    }
                });
            }

            @Override
            public void onAddVisible(Boolean isAdd) {
                // Gives the list a 15dp bottom margin while the add control is visible, and none
                // when it is hidden; the 10dp top margin stays in both cases.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) travellersRecycler.getLayoutParams();
                if (isAdd) {
                    layoutParams.setMargins(0, DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(15));
                } else {
                    layoutParams.setMargins(0, DisplayUtils.dp2px(10), 0, 0);
                }
            }

            @Override
            public void onEdit(int position, PersonItem receiver) {
                Intent data = new Intent();
                Bundle traveller = new Bundle();
                traveller.putBoolean("isEdit", true);
                traveller.putString("from", "nstraveller");
                traveller.putSerializable("contact", receiver);
                editingPosition = position;
                traveller.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientChecks.get(position), ""));
                data.putExtra("bundle", traveller);
                new ActivityResultRequester((FragmentActivity) context).startForResultBySchema(data, "comminfo/CommonTraverActivity", 4, new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                        onPickResult(requestCode, resultCode, data);
                    }
                });
            }
        });
        initPresenter();
        return holder;
    }

    /**
     * Listens through a lifecycle fragment attached to the activity's fragment manager under the
     * tag "VisitorTag". onCreate records the login state. onResume loads contacts only when the
     * state went from logged out to logged in, so the grid fills after a login made elsewhere.
     */
    private void registerLifecycle() {
        FragmentManager fm = ((FragmentActivity) adapter.getContext()).getSupportFragmentManager();
        LifeListenerAdapter lifeListener = new LifeListenerAdapter() {
            @Override
            public void onCreate(@Nullable Bundle savedInstanceState) {
                loggedIn = UserManager.isLoggedIn(adapter.getContext());
            }

            @Override
            public void onResume() {
                AppLogger.logWarnWithTag("TypeOfVisitors", "onResume");
                if (!loggedIn) {
                    loggedIn = UserManager.isLoggedIn(adapter.getContext());
                    if (loggedIn) {
                        presenter.loadContacts();
                    }
                }
            }

            @NotNull
            @Override
            public String getTag() {
                return "VisitorTag";
            }
        };
        LifecycleFragment.Companion.addListener(fm, lifeListener);
    }

    /**
     * Opens the system contact picker with request code 11. The returned URI's last path segment
     * is handed to readContact in onPickResult.
     */
    private void pickContact(Context context) {
        final Intent intentContacts = new Intent();
        intentContacts.setAction(Intent.ACTION_PICK);
        intentContacts.setData(ContactsContract.Contacts.CONTENT_URI);
        new ActivityResultRequester((FragmentActivity) context).startForResult(intentContacts, 11, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                onPickResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Opens the multi-traveller picker with request code 10. It passes the required count, the ids
     * of already selected people (receiver ids when logged in, otherwise each person's key as
     * text), the requirements and an index list. The picker answers with a "list" bundle entry
     * handled in onPickResult.
     */
    private void openTravellerPicker(Context context) {
        Intent i = new Intent();
        i.setClass(context, HolidayChoosePlayPeopleAroundActivity.class);
        Bundle b = new Bundle();
        b.putInt("count", clientChecks.size());
        if (CollectionUtils.isNotEmpty(selectedPersons)) {
            List<String> ids = new ArrayList<>();
            for (int i1 = 0; i1 < selectedPersons.size(); i1++) {
                PersonItem personItem = selectedPersons.get(i1);
                if (UserManager.isLoggedIn(context)) {
                    ids.add(personItem.getReceiverId());
                } else {
                    ids.add(personItem.key + "");
                }
            }
            b.putSerializable("selectedList", (Serializable) ids);
        }
        b.putSerializable("clientChecks", (Serializable) clientChecks);
        List<Integer> indexList = new ArrayList<>();
        // The index list is always 0 through 7, whatever the required count is.
        for (int i1 = 0; i1 < 8; i1++) {
            indexList.add(i1);
        }
        b.putSerializable("indexList", (Serializable) indexList);
        i.putExtra("bundle", b);
        new ActivityResultRequester((FragmentActivity) context).startForResult(i, 10, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                onPickResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void bindViewHolder(@NotNull Context context, @NotNull SimpleHolder holder, int viewType) {
        if (getNotifyEnabled()) {
            refreshView();
            setNotifyEnabled(false);
            presenter.reloadContacts();
            travellerAdapter.closeAll();
            travellerAdapter.setCheckPersons(clientChecks);
            travellerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles three result shapes, and only on RESULT_OK: a contact URI from the phone picker, a
     * "list" from the multi-picker, and a "personItem" from the traveller screen. The contact path
     * returns before the bundle paths when no bundle is present.
     */
    private void onPickResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The bundle is read before the URI branch, so one result can carry both a contact URI
            // and bundle data.
            Bundle traveller = data != null ? data.getBundleExtra("bundle") : null;
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String lastPath = uri.getLastPathSegment();
                    if (!StringUtils.isEmpty(lastPath)) {
                        Contacer contacer = HolidayOrderUtils.readContact(adapter.getContext(), lastPath);
                        if (contacer != null) {
                            PersonItem personItem = new PersonItem();
                            personItem.setReceiverName(contacer.name);
                            personItem.setMobileNumber(contacer.number);
                            // In inline mode, the contact fills the name and phone fields, and the
                            // person replaces slot 0, which those fields edit.
                            if (inlineEditMode) {
                                selectedPersons.clear();
                                selectedPersons.add(personItem);
                                nameEdit.setText(contacer.name);
                                phoneEdit.setText(contacer.number);
                            } else {
                                personItem.titlePosition = editingPosition;
                                if (editingPosition >= 0) {
                                    if (editingPosition >= selectedPersons.size()) {
                                        selectedPersons.add(personItem);
                                        selectedPersons.get(selectedPersons.size() - 1).isCheck = true;
                                        selectedMap.put(personItem.getReceiverId(), personItem);
                                    }
                                } else {
                                    selectedPersons.add(personItem);
                                    selectedPersons.get(selectedPersons.size() - 1).isCheck = true;
                                    selectedMap.put(personItem.getReceiverId(), personItem);
                                }
                                travellerAdapter.notifyDataSetChanged();
                            }
                            notifySelected();
                        }
                    }
                }
            }
            if (traveller == null) return;
            // A returned list replaces the whole selection. Grid contacts with matching ids are
            // marked checked and lend their titlePosition to the returned persons. The map is then
            // rebuilt from the list in returned order.
            List<PersonItem> personItems = (List<PersonItem>) traveller.getSerializable("list");
            if (personItems != null) {
                for (PersonItem newP : personItems) {
                    for (PersonItem oldP : availablePersons) {
                        if (oldP.getReceiverId().equals(newP.getReceiverId())) {
                            oldP.isCheck = true;
                            newP.titlePosition = oldP.titlePosition;
                        }
                    }
                }
                selectedMap.clear();
                for (PersonItem newP : personItems) {
                    selectedMap.put(newP.getReceiverId(), newP);
                }
                if (UserManager.isLoggedIn(adapter.getContext()))
                    titleAdapter.notifyDataSetChanged();
                selectedPersons.clear();
                selectedPersons.addAll(personItems);
                travellerAdapter.notifyDataSetChanged();
            }
            PersonItem addPersonItem = (PersonItem) traveller.getSerializable("personItem");
            // Example: with three selected, editingPosition 1 replaces slot 1, while
            // editingPosition 3 or -1 appends a fourth. The map entry for the person's id is
            // written in each case.
            if (addPersonItem != null && requestCode == travellerRequestCode) {
                addPersonItem.isCheck = true;
                if (editingPosition >= 0) {
                    if (editingPosition >= selectedPersons.size()) {
                        selectedPersons.add(addPersonItem);
                        selectedPersons.get(selectedPersons.size() - 1).isCheck = true;
                        selectedMap.put(addPersonItem.getReceiverId(), addPersonItem);
                    } else {
                        selectedPersons.remove(editingPosition);
                        selectedPersons.add(editingPosition, addPersonItem);
                        selectedMap.put(addPersonItem.getReceiverId(), addPersonItem);
                    }
                } else {
                    selectedPersons.add(addPersonItem);
                    selectedPersons.get(selectedPersons.size() - 1).isCheck = true;
                    selectedMap.put(addPersonItem.getReceiverId(), addPersonItem);
                }
                travellerAdapter.notifyDataSetChanged();
                // Finds the last grid contact with the same id. When logged in, that grid entry is
                // swapped for the returned person so the grid shows the edited details.
                int isExistIndex = -1;
                for (int i = 0; i < availablePersons.size(); i++) {
                    if (availablePersons.get(i).getReceiverId().equals(addPersonItem.getReceiverId())) {
                        isExistIndex = i;
                    }
                }
                if (isExistIndex > -1) {
                    if (UserManager.isLoggedIn(adapter.getContext())) {
                        availablePersons.remove(isExistIndex);
                        availablePersons.add(isExistIndex, addPersonItem);
                        titleAdapter.notifyDataSetChanged();
                        selectedMap.put(addPersonItem.getReceiverId(), addPersonItem);
                    }
                }
            }
            // After a bundle result the contacts are reloaded and the listener is told whether the
            // selection is now complete.
            presenter.reloadContacts();
            notifySelected();
        }
    }

    @Override
    public void showRecentContacts(List<PersonItem> contacts) {
        availablePersons.clear();
        availablePersons.addAll(contacts);
        for (PersonItem newP : selectedPersons) {
            for (PersonItem oldP : availablePersons) {
                if (oldP.getReceiverId().equals(newP.getReceiverId())) {
                    oldP.isCheck = true;
                }
            }
        }
        if (titleAdapter != null)
            titleAdapter.notifyDataSetChanged();
        if (selectedPersons != null && clientChecks.size() == selectedPersons.size()) {
            titlesRecycler.setVisibility(View.GONE);
        } else {
            titlesRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置为只需姓名和手机号的单人填写
     */
    private void resetClientCheck() {
        // Clears and refills the existing list object rather than assigning a new one. Only the
        // four flags set here are changed on the new requirement.
        clientChecks.clear();
        clientChecks.add(new ClientCheckPerson());
        clientChecks.get(0).emailFlag = false;
        clientChecks.get(0).setIdFlag(false);
        clientChecks.get(0).setFullNameFlag(true);
        clientChecks.get(0).setMobileFlag(true);
    }

    /**
     * Loads contacts as soon as the presenter exists; the results arrive through showContacts or
     * showRecentContacts.
     */
    private void initPresenter() {
        new ContactPresenter(adapter.getContext(), this);
        presenter.loadContacts();
    }


    @Override
    public void setPresenter(BookContactContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing when there are no requirements. The count is coloured orange one character
     * after the prefix: index 4 after the four-character single-traveller prefix, index 3 after
     * the three-character plural prefix.
     */
    public void refreshView() {
        if (clientChecks == null || clientChecks.size() == 0) return;
        if (clientChecks.size() == 1) {
            SpannableString s = new SpannableString("只需写 " + clientChecks.size() + " 位，需与出游证件一致");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF8800"));
            s.setSpan(span, 4, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            titleText.setText(s);
        } else {
            SpannableString s = new SpannableString("需写 " + clientChecks.size() + " 位，需与出游证件一致");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF8800"));
            s.setSpan(span, 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            titleText.setText(s);
        }
        singleMode = clientChecks.get(0).fullNameFlag && clientChecks.get(0).mobileFlag
                && !clientChecks.get(0).emailFlag
                && !clientChecks.get(0).isIdFlag()
                && !clientChecks.get(0).isPassportFlag()
                && !clientChecks.get(0).isPassFlag()
                && !clientChecks.get(0).isTwResidentFlag()
                && !clientChecks.get(0).isPassFlag()
                && !clientChecks.get(0).isTwPassFlag()
                && !clientChecks.get(0).isHkResidentFlag();
        // Inline mode is used only for one name-and-phone requirement while logged out. It seeds
        // slot 0 with a blank person for the fields to fill, and hides both recycler views in
        // favour of the single-entry layout.
        if (singleMode && clientChecks.size() == 1 && !UserManager.isLoggedIn(adapter.getContext())) {
            selectedPersons.clear();
            selectedPersons.add(new PersonItem());
            singleLayout.setVisibility(View.VISIBLE);
            travellersRecycler.setVisibility(View.GONE);
            titlesRecycler.setVisibility(View.GONE);
            inlineEditMode = true;
        } else {
            inlineEditMode = false;
            singleLayout.setVisibility(View.GONE);
            travellersRecycler.setVisibility(View.VISIBLE);
            // Outside inline mode the grid is hidden only when exactly one traveller is needed and
            // one is already chosen.
            if (selectedPersons != null && selectedPersons.size() == 1 && clientChecks.size() == 1) {
                titlesRecycler.setVisibility(View.GONE);
            } else {
                titlesRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showContacts(List<PersonItem> availablePersons) {
        if (UserManager.isLoggedIn(adapter.getContext())) {
            addMoreIcon.setVisibility(View.VISIBLE);
        } else {
            addMoreIcon.setVisibility(View.GONE);
        }
        this.availablePersons.clear();
        this.availablePersons.addAll(availablePersons);
        titleAdapter = new TitleAdapter(adapter.getContext(), this.availablePersons, clientChecks, selectedPersons);
        titlesRecycler.setAdapter(titleAdapter);
        titleAdapter.notifyDataSetChanged();
        titleAdapter.setListener(new TitleAdapter.TitleListener() {
            @Override
            public void onItemChecked(int position, PersonItem personItem) {
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(isOrdererMode ? 2 : 3, "游玩人信息", "选中游玩人");
                selectedMap.put(personItem.getReceiverId(), personItem);
                selectedPersons.clear();
                Iterator<Map.Entry<String, PersonItem>> iterator = selectedMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, PersonItem> next = iterator.next();
                    selectedPersons.add(next.getValue());
                }
                travellerAdapter.notifyDataSetChanged();
                if (selectedPersons.size() == clientChecks.size()) {
                    titlesRecycler.setVisibility(View.GONE);
                }
                titleAdapter.notifyDataSetChanged();
                notifySelected();
            }

            @Override
            public void onItemUnchecked(int position, PersonItem personItem) {
                selectedMap.remove(personItem.getReceiverId());
                selectedPersons.clear();
                Iterator<Map.Entry<String, PersonItem>> iterator = selectedMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, PersonItem> next = iterator.next();
                    selectedPersons.add(next.getValue());
                }
                travellerAdapter.notifyDataSetChanged();
                titleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemInvalid(int position, PersonItem personItem) {
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putBoolean("isEdit", true);
                b.putSerializable("contact", personItem);
                b.putString("from", "nstraveller");
                if (personItem.isCheck()) {
                    editingPosition = position;
                } else {
                    editingPosition = -1;
                }
                // The requirement passed is that of the next unfilled slot, indexed by the current
                // number of selected persons, or that of the last slot when all are filled.
                b.putParcelable("TraverRequired", HolidayUtils.buildTraverRequired(clientChecks.get(Math.min(selectedPersons.size(), clientChecks.size() - 1)), ""));
                i.putExtra("bundle", b);
                new ActivityResultRequester((FragmentActivity) adapter.getContext()).startForResultBySchema(i, "comminfo/CommonTraverActivity", 4, new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
                        onPickResult(requestCode, resultCode, data);
                    }
                });
            }

            @Override
            public void onMoreClick() {
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(isOrdererMode ? 2 : 3, "游玩人信息", "查看游玩人");
                openTravellerPicker(adapter.getContext());
            }
        });
    }

    /**
     * 已选人数与需填人数一致时通知回调
     */
    private void notifySelected() {
        if (selectedPersons != null && clientChecks.size() == selectedPersons.size()) {
            PersonItem personItem = selectedPersons.get(0);
            if (changeListener != null) {
                changeListener.resolve(5, personItem);
            }
        }
    }

    /**
     * Stores the list even when it is null or empty, but requests a rebind only when it has
     * entries. The rebind sets the notify flag that bindViewHolder consumes.
     */
    public void setClientChecks(List<ClientCheckPerson> clientChecks, String uniqueDepartDate) {
        this.clientChecks = clientChecks;
        if (clientChecks == null || clientChecks.size() <= 0) return;
        setNotifyEnabled(true);
        notifyDataChange(clientChecks, 0);
    }

    /**
     * Not ready means no holder has been created yet, since travellerAdapter is set only in
     * createViewHolder. When no callback is set, this returns true even before that.
     */
    public boolean isReady() {
        if (travellerAdapter == null && callback != null) {
            callback.setCurrentStep(this.itemType);
            return false;
        }
        return true;
    }

    /**
     * Returns the live selectedPersons list when every slot is filled and each person has
     * checkfullTag set, and null otherwise. For example, 3 required and 2 selected shows errors in
     * the list, moves the callback to this step and returns null.
     */
    public List<PersonItem> validateVisitors() {
        // For a single slot, the name and the 11-character phone are checked here and checkfullTag
        // is set from the result. In this case the loop below depends only on these checks.
        if (selectedPersons != null && selectedPersons.size() == 1 && clientChecks.size() == 1) {
            nameEdit.clearFocus();
            phoneEdit.clearFocus();
            if (StringUtils.isEmpty(selectedPersons.get(0).getReceiverName())) {
                nameError.setVisibility(View.VISIBLE);
            } else {
                nameError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(selectedPersons.get(0).getMobileNumber()) || selectedPersons.get(0).getMobileNumber().length() != 11) {
                phoneError.setVisibility(View.VISIBLE);
            } else {
                phoneError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(selectedPersons.get(0).getReceiverName())
                    || StringUtils.isEmpty(selectedPersons.get(0).getMobileNumber())
                    || selectedPersons.get(0).getMobileNumber().length() != 11) {
                selectedPersons.get(0).checkfullTag = false;
            } else {
                selectedPersons.get(0).checkfullTag = true;
            }
        }
        if (selectedPersons == null || selectedPersons.size() < this.clientChecks.size()) {
            travellerAdapter.setShowErrors(true);
            travellerAdapter.notifyDataSetChanged();
            if (callback != null) {
                callback.setCurrentStep(this.itemType);
            }
            return null;
        } else {
            // Any person not marked complete blocks the whole list, and the callback is moved to
            // this step.
            for (PersonItem policy : selectedPersons) {
                if (!policy.checkfullTag) {
                    if (callback != null) {
                        callback.setCurrentStep(this.itemType);
                    }
                    return null;
                }
            }
            return selectedPersons;
        }
    }


}
