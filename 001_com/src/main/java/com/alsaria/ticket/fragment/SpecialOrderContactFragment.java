/*
 * A booking screen that collects details for each traveller on an order, prefills them from
 * several sources, and submits the order. onCreate reads the checked order and the request
 * parameters from the arguments. addContactRows then inflates one ContactRow per traveller and
 * shows only the fields that traveller's flags require. Rows can be filled from contacts stored by
 * a previous visit, from the common-traveller picker (request code 4097), or from the system
 * address book (request code equal to the row index). submitOrder validates the rows and flattens
 * them into list parameters on requestParams. It then posts the order and opens the payment screen
 * on success. Index i in rows always pairs with index i in checkOrderData's traveller list, and
 * most methods rely on that alignment.
 */
package com.alsaria.ticket.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.TableUtils;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.PartWrapper;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.SpecialOrderContactCostDetailAdapter;
import com.alsaria.ticket.bean.ClientCheckPerson;
import com.alsaria.ticket.bean.ClientOrderBaseVo;
import com.alsaria.ticket.bean.ClientPersonTypeVo;
import com.alsaria.ticket.bean.GENDER;
import com.alsaria.ticket.bean.NeedOptionType1;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.TicketBookGoodsVo;
import com.alsaria.ticket.utils.HolidayUtils;
import com.alsaria.ticket.utils.TravelerRequiredUtils;
import com.alsaria.ticket.view.CityPicker;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SpecialOrderContactFragment extends LvmmBaseFragment  implements EasyPermissions.PermissionCallbacks{
    /**
     * Kept after onCreate so that initViews and submitOrder can read more keys later, such as the
     * price text, the "is_losc" flag, and the null check that stops submitOrder early.
     */
    public Bundle arguments;
    /**
     * Source of the per-traveller requirement flags (name, mobile, email, allowed certificate
     * types, people types). Its traveller list fixes how many rows are built and is indexed in
     * step with rows.
     */
    private RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
    /**
     * Parcelable request parameters received from the previous screen. collectTravellerFields
     * appends the traveller list parameters to this object, and the same object is then posted and
     * mined for sensor properties.
     */
    private HttpRequestParams requestParams;
    private String from;
    private String productId;
    private boolean fromTicketSpecialDetail;
    private CommonListViewPopupWindow costPopup;

    private String unLoginSessionId;
    private String routeType;
    private LayoutInflater inflater;
    /**
     * Cost lines shown in the cost-detail popup. When this list is null or empty, the cost layout
     * gets no click listener and no arrow drawable.
     */
    private List<TicketBookGoodsVo> ticketCosts;
    private String savedMoney;
    /**
     * Number of travellers taken from checkOrderData. It stays 0 when there is no traveller list,
     * and then addContactRows builds no rows and the count label is hidden.
     */
    private int travellerCount = 0;
    /**
     * Index 0 is 男 and index 1 is 女. The gender dialog relies on this order for its preselected
     * item, and collectTravellerFields maps any non-empty text other than 男 to the female code.
     */
    private String[] genderNames = {"男", "女"};
    private String[] peopleTypeNames = {"成人", "儿童"};
    private String[] roomTypes = {"海景房", "情侣房"};
    /**
     * Display names for certificate types, parallel to idTypeCodes. Index k here and index k there
     * describe the same certificate. Every card-type branch in this class picks a pair by the same
     * index, so the two arrays must keep the same order and length.
     */
    private String[] idTypeNames = {"身份证", "护照", "港澳通行证", "台湾通行证", "回乡证", "台胞证"};
    /**
     * Certificate codes stored as the tag of a row's cardTypeText. getCardTag, validateContacts
     * and collectTravellerFields compare against these entries by index to decide which number
     * field is read.
     */
    private String[] idTypeCodes = {NeedOptionType1.ID_CARD.getCardType(),
            NeedOptionType1.HUZHAO.getCardType(),
            NeedOptionType1.GANGAO.getCardType(),
            NeedOptionType1.TAIBAO.getCardType(),
            NeedOptionType1.HUIXIANG.getCardType(),
            NeedOptionType1.TAIBAOZHENG.getCardType()};

    private LinearLayout contactContainer;
    private TextView moneyText;
    /**
     * Row most recently created by addContactRows. applyCardTypeByOption and the city picker write
     * into this row rather than into a passed-in row, so they act on whichever row was built last.
     */
    private ContactRow currentRow;
    private String province;
    private String city;
    /**
     * Label inserted into hints, titles and toasts: 乘客 when from is "train", otherwise 游玩人.
     */
    private String personLabel;
    /**
     * One entry per traveller, in traveller order. The contact-pick request code and the card-type
     * listener's position are both derived from the index into this list.
     */
    private List<ContactRow> rows = new ArrayList<>();
    /**
     * Analytics properties passed in by the caller. buildSensorParams copies them all, and
     * trackOrderResult reads the product name and second category from them.
     */
    private HashMap<String, Object> sensorMap = new HashMap<>();
    /**
     * Screen coordinates of the cost layout. They are filled by a posted Runnable once layout has
     * run and are then handed to the cost popup as its anchor location.
     */
    private int[] location = new int[2];

    /**
     * Reads every input from the argument bundle before the view is created, so initViews and
     * addContactRows can rely on travellerCount, checkOrderData and personLabel being set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments != null) {
            // Replaces the empty default map with whatever the bundle holds under "sensorMap".
            sensorMap = (HashMap<String, Object>) arguments.getSerializable("sensorMap");

            checkOrderData = (RopTicketCheckOrderResponse.RopTicketCheckOrderData) arguments
                    .getSerializable("checkOrderEntity");
            requestParams = arguments.getParcelable("request_params");
            // travellerCount is set only when checkOrderData is present and has at least one
            // traveller. Otherwise it keeps its initial 0.
            if (checkOrderData != null
                    && checkOrderData.getTravellers() != null
                    && checkOrderData.getTravellers().size() > 0) {
                travellerCount = checkOrderData.getTravellers().size();
            }

            from = arguments.getString("from");
            productId = arguments.getString("productId");
            fromTicketSpecialDetail = arguments.getBoolean("from_ticket_special_detail");
            unLoginSessionId = arguments.getString("unLoginSessionId");
            routeType = arguments.getString("routeType");
            ticketCosts = (List<TicketBookGoodsVo>) arguments.getSerializable("ticketCost");
            savedMoney = arguments.getString("savedMoney");
        }

        // The label depends only on from: for example, from = "train" gives "乘客信息" as the action
        // bar title, and any other value gives "游玩人信息".
        if ("train".equals(from)) {
            personLabel = "乘客";
        } else {
            personLabel = "游玩人";
        }
        AppLogger.logInfo("OrderContactFragment from is:" + from + ",,routeTypestr:" + routeType);
        // Passing true for the first flag fires the entry-screen event for the current source.
        trackContactEvent(true, false, false);
    }

    /**
     * Sends one analytics event chosen by the source in from and by the first of the three flags
     * that is true, checked in order first, second, third. For example, from = "from_ticket" with
     * second = true logs MP061. Holiday sources also branch on whether routeType is an inbound or
     * outbound line, and have no event for first. The train source reacts only to second. An empty
     * from sends nothing.
     */
    private void trackContactEvent(boolean first, boolean second, boolean third) {
        if (StringUtils.isEmpty(from)) {
            return;
        }
        AppLogger.logWarnWithTag("OrderContactFragment", "cmPublic from:" + from);
        // The group and non-group ticket sources share the same event ids. Only the third case
        // goes through Analytics rather than EventTracker.
        if (TextUtils.equals(from, "from_group_ticket")
                || TextUtils.equals(from, "from_ticket")) {//门票
            if (first) {
                EventTracker.trackEvent(activity, EventIdsVo.MP059);
            } else if (second) {
                EventTracker.trackEvent(activity, EventIdsVo.MP061);
            } else if (third) {
                Analytics.logEvent(activity, EventIdsVo.MP060.name());
            }
        } else if (TextUtils.equals(from, "from_group_holiday")
                || TextUtils.equals(from, "from_holiday")) {//出游可是自由行和跟团游
            // A holiday route that is neither inbound nor outbound logs nothing.
            if (HolidayUtils.isInboundLine(routeType)) {
                if (second) {
                    Analytics.logEvent(activity, "GN280");
                } else if (third) {
                    Analytics.logEvent(activity, "GN283");
                }
            } else if (HolidayUtils.isOutboundLine(routeType)) {
                if (second) {
                    Analytics.logEvent(activity, "CJY380");
                } else if (third) {
                    Analytics.logEvent(activity, "CJY383");
                }
            }
        } else if (TextUtils.equals(from, "from_group_ship")
                || TextUtils.equals(from, "from_ship")) {//邮轮
            if (first) {
                Analytics.logEvent(activity, "YL059");
            } else if (second) {
                Analytics.logEvent(activity, "YL060");
            } else if (third) {
                Analytics.logEvent(activity, "YL061");
            }
        } else if (TextUtils.equals(from, "train") && second) {
            Analytics.logEvent(activity, "L025");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // The layout is inflated without a parent. The action bar is set up before the views, and
        // initViews ends by building the traveller rows.
        View v = inflater.inflate(R.layout.order_contact, null);
        initActionBar();
        initViews(v);
        return v;
    }

    /**
     * Sets up a back icon that saves the rows before leaving, and sets a title that depends on the
     * source. The menu slot is made invisible so that it still takes up space.
     */
    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) activity, true);
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens before the back press, so whatever was typed is written to the
                // local contact table and prefills the rows on the next visit.
                saveContacts();
                DisplayUtils.hideKeyboard(activity);
                activity.onBackPressed();
            }
        });
        // The ship source gets a fixed title that also mentions the emergency contact. Every other
        // source uses personLabel + "信息".
        if ("from_ship".equalsIgnoreCase(from)) {
            actionBarView.showTitle().setText("出游人和紧急联系人");
        } else {
            actionBarView.showTitle().setText(personLabel + "信息");
        }
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }
    /**
     * Returns the certificate code for a row. The tag on cardTypeText wins when it is set.
     * Otherwise, when the row's type line is visible, the displayed certificate name is looked up
     * in idTypeNames and the code at the same index is returned. In all other cases the result is
     * an empty string, which matches none of idTypeCodes.
     */
    private String getCardTag(ContactRow row) {
        String cardTag = "";
        // Every branch that chooses a card type also sets this tag, so the text lookup below
        // matters only for rows whose tag was never set.
        if (row.cardTypeText.getTag() != null) {
            cardTag = row.cardTypeText.getTag().toString();
        } else if (row.personTypeRow.getVisibility() == View.VISIBLE) {
            for (int i = 0, size=idTypeNames.length; i < size; i++) {
                if (idTypeNames[i].equals(row.cardTypeText.getText().toString())) {
                    cardTag = idTypeCodes[i];
                    break;
                }
            }
        }
        return cardTag;
    }
    /**
     * Takes a snapshot of every row into OrderContactModel objects and replaces the stored table
     * with them. The list order matches the row order, which lets fillFromSavedContact give stored
     * record i back to row i.
     */
    public void saveContacts() {
        List<OrderContactModel> list = new ArrayList<>();
        OrderContactModel orderContact;
        for (ContactRow row : rows) {
            orderContact = new OrderContactModel();
            // The receiver id is kept only when a person was chosen for the row and that person
            // has a non-empty id. fillFromSavedContact uses it to rebuild selectedPerson.
            if (row.selectedPerson != null && !StringUtils.isEmpty(row.selectedPerson.getReceiverId())) {
                orderContact.setReceiverId(row.selectedPerson.getReceiverId());
            }
            orderContact.setFirstName(row.firstNameEdit.getText().toString());
            orderContact.setLastName(row.lastNameEdit.getText().toString());
            orderContact.setFullName(row.fullNameEdit.getText().toString());
            orderContact.setPeopleType(row.peopleTypeText.getText().toString());
            orderContact.setMobile(row.mobileEdit.getText().toString());
            orderContact.setEmail(row.emailEdit.getText().toString());
            // The resolved code is stored, rather than the label, so that on restore it can be
            // matched against idTypeCodes.
            String cardTag = getCardTag(row);
            orderContact.setCardTag(cardTag);
            orderContact.setIdCard(row.idCardEdit.getText().toString());
            orderContact.setPassportCard(row.passportEdit.getText().toString());
            orderContact.setPassCard(row.passEdit.getText().toString());
            orderContact.setTwPassCard(row.twPassEdit.getText().toString());
            orderContact.setHk_Resident_Card(row.homeReturnEdit.getText().toString());
            orderContact.setTw_Resident_Card(row.taiBaoEdit.getText().toString());
            orderContact.setValidity(row.validityText.getText().toString());
            orderContact.setIssue(row.issueText.getText().toString());
            orderContact.setGender(row.genderText.getText().toString());
            orderContact.setBirth(row.birthdayText.getText().toString());
            list.add(orderContact);
        }

        // The fragment's activity is passed as the context, and saveContactsToDb uses only its
        // application context.
        saveContactsToDb(activity, list);
    }

    /**
     * 保存常用联系人
     */
    public static void saveContactsToDb(Context context, final List<OrderContactModel> contacts) {
        // A new helper is created for this call and closed in the finally block, so no database
        // connection outlives the method.
        final DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            // Emptying the table first means the stored rows are exactly the contacts passed in,
            // with no leftovers from a longer earlier list.
            TableUtils.clearTable(helper.getConnectionSource(), OrderContactModel.class);

            // All inserts run inside one ormlite transaction. createOrUpdate is used so that a
            // model that already carries an id updates its record instead of failing.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (OrderContactModel contact : contacts) {
                        helper.getIntegerIdDao(OrderContactModel.class).createOrUpdate(contact);
                    }
                    return null;
                }
            });

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // A SQLException is only printed and then falls through to this close, so callers
            // never see a failure.
            if (helper.isOpen()) {
                helper.close();
            }
        }
    }

    /**
     * Wires the bottom submit button, the price and savings labels, the optional cost popup and
     * the common-traveller link, then builds the traveller rows last, because they are appended to
     * contactContainer, which is looked up here.
     */
    private void initViews(View v) {
        Button btnBottom = (Button) v.findViewById(R.id.orderbook_bottom_button);
        moneyText = (TextView) v.findViewById(R.id.orderbook_bottom_money);
        TextView savedText = (TextView) v.findViewById(R.id.saved_view);
        btnBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        TextView peopleText = (TextView) v.findViewById(R.id.all_people);
        contactContainer = (LinearLayout) v.findViewById(R.id.contact_linear);

        // For example, travellerCount = 2 with the 游玩人 label shows "2个游玩人". With no travellers,
        // the whole play section is hidden instead.
        if (arguments != null) {
            String price = arguments.getString("price");
            if (!StringUtils.isEmpty(price)) {
                moneyText.setText(price);
            }
            if (travellerCount != 0) {
                peopleText.setText(travellerCount + "个" + personLabel);
            } else {
                v.findViewById(R.id.play).setVisibility(View.GONE);
            }
        }


        // The arrow drawable marks the price as tappable. It is swapped between the up and down
        // arrows when the popup opens and closes.
        if (ticketCosts != null && !ticketCosts.isEmpty()) {
            moneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);

            final View costLayout = v.findViewById(R.id.cost_layout);
            // Posting defers the measurement until after layout, when getLocationOnScreen returns
            // real coordinates rather than zeros.
            costLayout.post(new Runnable() {
                @Override
                public void run() {
                    costLayout.getLocationOnScreen(location);
                }
            });
            // The anchor view is captured by the listener so that the popup can be built lazily on
            // the first tap.
            costLayout.setOnClickListener(createCostDetailListener(costLayout));
        }

        if (!StringUtils.isEmpty(savedMoney)) {
            savedText.setVisibility(View.VISIBLE);
            savedText.setText("已省¥" + savedMoney);
        }

        TextView textPeople = (TextView) v.findViewById(R.id.all_people_tv);
        // Only a logged-in user has stored common travellers, so the link is shown and wired only
        // in that case and is hidden otherwise.
        if (UserManager.isLoggedIn(activity)) {
            textPeople.setText("常用" + personLabel);
            textPeople.setOnClickListener(createCommonContactListener());
        } else {
            textPeople.setVisibility(View.GONE);
        }

        addContactRows();
    }

    /**
     * Builds the popup once, on the first tap, and reuses it afterwards. The popup fills the
     * screen height minus the status bar offset and 43dp, and shows the ticket cost lines above
     * the anchor. The price arrow points down while the popup is showing and is reset to the up
     * arrow by the dismiss listener.
     */
    private View.OnClickListener createCostDetailListener(final View anchor) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (costPopup == null) {
                    costPopup = new CommonListViewPopupWindow(getContext()) {
                        @Override
                        public int getPopupHeight() {
                            // Height equals the screen height in pixels, minus the status bar
                            // rectangle's top, minus 43dp converted to pixels.
                            return DisplayUtils.getScreenMetrics(SpecialOrderContactFragment.this.getContext()).heightPixels
                                    - DisplayUtils.getStatusBarRect(SpecialOrderContactFragment.this.getContext()).top
                                    - DisplayUtils.dpToPx(43);
                        }
                    };
                    costPopup.setTitle(getResources().getString(R.string.cost_detail));
                    costPopup.getRightView().setVisibility(View.GONE);
                    final SpecialOrderContactCostDetailAdapter adapter = new SpecialOrderContactCostDetailAdapter(getContext());
                    costPopup.setAdapter(adapter);
                    costPopup.setAnchorView(anchor);
                    // Passes the shared array by reference, so values written by the posted
                    // measurement before the first tap are what the popup sees.
                    costPopup.setAnchorLocation(location);
                    costPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            moneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                        }
                    });
                    // Items are loaded once, when the popup is created. Later changes to
                    // ticketCosts would not reach an existing popup.
                    adapter.replaceItems(ticketCosts);

                }
                costPopup.showInDirection(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
                // The showing state is checked right after the show call to pick the arrow. If the
                // popup failed to appear, the up arrow stays.
                if (costPopup != null && costPopup.isShowing()) {
                    moneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                } else {
                    moneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                }
            }
        };
    }

    /**
     * Opens the common-traveller picker for a result. The maximum selection count, the receiver
     * ids already chosen and a requirement list built from the checked travellers are passed in a
     * nested bundle under "bundle". The result comes back to onActivityResult with the given
     * request code.
     */
    private void openSelectTraveller(int sum, List<PersonItem> selectedList, int controlCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("sum", sum);
        bundle.putBoolean("getTraverInfo", true);

        // Only receiver ids are sent, so the picker can mark people already placed in rows.
        if (selectedList != null && selectedList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                list.add(selectedList.get(i).getReceiverId());
            }
            bundle.putSerializable("selectedList", (Serializable) list);
        }
        //将门票类别需求条件传给.
        bundle.putParcelableArrayList("TraverRequiredS",
                TravelerRequiredUtils.buildTravelerRequiredList(checkOrderData.getTravellers(), ""));
        // The same "from" key is written again two lines below, so the picker receives
        // "from_group_ticket".
        bundle.putString("from", from);
        bundle.putString("TRAVER_NAME", "游玩人");
        bundle.putString("from", "from_group_ticket");
        intent.putExtra("bundle", bundle);
        // The result is routed back to this fragment rather than to the activity, so
        // onActivityResult here receives it.
        SchemaRouter.openFragmentForResult(this, "comminfo/SelectMineCommonInfoActivity", intent, controlCode);
    }

    /**
     * Tapping the common-traveller link logs the second-stage event, gathers the persons already
     * attached to rows, and opens the picker with request code 4097. onActivityResult checks for
     * that same code.
     */
    private View.OnClickListener createCommonContactListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackContactEvent(false, true, false);
                // Rows without a selected person, such as typed or address-book rows, are left out
                // of the preselection.
                List<PersonItem> items = new ArrayList<>();
                for (ContactRow row : rows) {
                    if (row.selectedPerson != null) {
                        items.add(row.selectedPerson);
                    }
                }
                openSelectTraveller(travellerCount, items, 4097);
            }
        };
    }

    /**
     * Turns the rows into ten parallel list parameters, such as travellerNames and travellerIdNos,
     * and adds them to requestParams. Each traveller adds one element to most lists, and that
     * element is an empty string when the field is not required. Must run after validateContacts
     * and before the post, because the request body is read from requestParams.
     */
    private void collectTravellerFields() {
        Map<String, ArrayList> map = new HashMap<>();
        // These keys are the parameter names the order endpoint receives, each carrying a list
        // with one value per traveller.
        String[] paramsName = {
                "travellerNames",
                "travellerLastNames",
                "travellerFirstNames",
                "travellerGenders",
                "travellerBirths",
                "travellerMobiles",
                "travellerEmails",
                "travellerIdTypes",
                "travellerIdNos",
                "peopleTypes"
        };

        // Every key starts with an empty list, so a key with no values is still sent.
        for (int i = 0, size = paramsName.length; i < size; i++) {
            map.put(paramsName[i], new ArrayList<>());
        }

        int viewIndex=0;
        if (checkOrderData != null && checkOrderData.getTravellers() != null)
        for (ClientCheckPerson person : checkOrderData.getTravellers()) {
            // Rows were built one per traveller in the same order, so the running index picks the
            // matching row.
            ContactRow row = rows.get(viewIndex++);
            //游玩人姓名
            if (person.isFullNameFlag()) {
                map.get("travellerNames").add(
                        row.fullNameEdit.getText().toString().trim());
            } else {
                map.get("travellerNames").add("");
            }
            //游玩人的姓(拼音)
            if (person.isLastNameFlag()) {
                map.get("travellerLastNames")
                        .add(row.lastNameEdit.getText().toString().trim());
            } else {
                map.get("travellerLastNames").add("");
            }
            //游玩人的名(拼音)
            if (person.isFirstNameFlag()) {
                map.get("travellerFirstNames")
                        .add(row.firstNameEdit.getText().toString().trim());
            } else {
                map.get("travellerFirstNames").add("");
            }
            //游玩人提交的类型
            if (row.peopleTypeLayout.getVisibility() == View.VISIBLE) {
                //当前所选的人群
                String currentRowPeopleType = row.peopleTypeText.getText().toString();
                // The displayed people-type name is mapped back to its value from the traveller's
                // own options. When no option's name equals the text, an empty string is added
                // instead. Rows whose people-type layout is hidden add nothing to peopleTypes.
                boolean peopleTypeFound=false;
                for(int index=0,peopTypeSize=person.getPeopType().size(); index<peopTypeSize
                        ;index++){
                    ClientPersonTypeVo peopleTypeVo=person.getPeopType().get(index);
                    if(peopleTypeVo.name.equals(currentRowPeopleType)){
                        map.get("peopleTypes").add(peopleTypeVo.value);
                        peopleTypeFound=true;
                        break;
                    }
                }
                if(!peopleTypeFound){
                    map.get("peopleTypes").add("");
                }
            }

            // 添加性别
            if (row.genderLayout.getVisibility() == View.VISIBLE) {
                // Only a visible gender field contributes a code. Empty text or 男 gives "MAN", any
                // other non-empty text gives "FEMAN", and a hidden field gives an empty string.
                String currentRowGenderText = row.genderText.getText().toString().trim();
                if (!TextUtils.isEmpty(currentRowGenderText)
                        && !currentRowGenderText.equals("男")) {
                    map.get("travellerGenders").add("FEMAN");
                } else {
                    map.get("travellerGenders").add("MAN");
                }
            } else {
                map.get("travellerGenders").add("");
            }

            // 添加生日
            if (row.birthdayLayout.getVisibility() == View.VISIBLE) {
                // The birthday is sent as the text shown, in the year-month-day form written by
                // the date picker, with no zero padding.
                String currentRowBirthdayText = row.birthdayText.getText().toString().trim();
                map.get("travellerBirths").add(currentRowBirthdayText);
            } else {
                map.get("travellerBirths").add("");
            }


            // 游玩人手机
            if (person.isMobileFlag()) {
                // Spaces are stripped from the mobile number as well as the outer whitespace being
                // trimmed, so spaced input is sent as digits only.
                map.get("travellerMobiles").add(
                        row.mobileEdit.getText().toString().trim().replaceAll(" ", ""));
            } else {
                map.get("travellerMobiles").add("");
            }

            // 游玩人邮箱
            if (person.isEmailFlag()) {
                map.get("travellerEmails").add(
                        row.emailEdit.getText().toString().trim());
            } else {
                map.get("travellerEmails").add("");
            }

            // The certificate code chooses both the type code sent and the edit field whose number
            // is read. For example, a tag equal to idTypeCodes[1] sends HUZHAO and the passport
            // field's text.
            String cardTag = getCardTag(row);

            // 游玩人证件类型,证件号码

            if (idTypeCodes[0].equals(cardTag)) {
                map.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.ID_CARD.getCode());
                map.get("travellerIdNos").add(
                        row.idCardEdit.getText().toString().trim());
            } else if (idTypeCodes[1].equals(cardTag)) {
                map.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.HUZHAO.getCode());
                map.get("travellerIdNos").add(
                        row.passportEdit.getText().toString().trim());
            } else if (idTypeCodes[2].equals(cardTag)) {
                map.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.GANGAO.getCode());
                map.get("travellerIdNos").add(
                        row.passEdit.getText().toString().trim());
            } else if (idTypeCodes[3].equals(cardTag)) {
                map.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.TAIBAO.getCode());
                map.get("travellerIdNos").add(
                        row.twPassEdit.getText().toString().trim());
            } else if (idTypeCodes[4].equals(cardTag)) {
                map.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.HUIXIANG.getCode());
                map.get("travellerIdNos").add(
                        row.homeReturnEdit.getText().toString().trim());
            } else if (idTypeCodes[5].equals(cardTag)) {
                map.get("travellerIdTypes").add(ORDER_PERSON_ID_TYPE.TAIBAOZHENG.getCode());
                map.get("travellerIdNos").add(
                        row.taiBaoEdit.getText().toString().trim());
            } else {
                // A row without a recognised certificate code still adds one empty type and one
                // empty number, so the two certificate lists stay the same length as the name
                // list.
                map.get("travellerIdTypes").add("");
                map.get("travellerIdNos").add("");
            }


        }
        // Each map entry becomes one list parameter. The order of the keys depends on HashMap
        // iteration, not on the order of paramsName.
        for (Map.Entry<String, ArrayList> entry : map.entrySet()) {
            requestParams.addListParam(entry.getKey(),entry.getValue());
        }
    }

    /**
     * Runs the order flow in a fixed order: validation, the submit event, the progress dialog,
     * building parameters, choosing the endpoint, the sensor event, then the post. An early return
     * leaves no dialog open, because the dialog is shown only after validation passes.
     */
    private void submitOrder() {
        if (arguments == null) {
            return;
        }
        // validateContacts shows its own toast for the first problem it finds, so no message is
        // needed here.
        if (!validateContacts()) {
            return;
        }

        trackContactEvent(false, false, true);

        dialogShow();

        // Must come before both the sensor tracking and the post, because both read requestParams.
        collectTravellerFields();

        // The default endpoint is the regular ticket order. The group-ticket source switches to
        // the group-buy endpoint when the user is logged in, and to the anonymous order endpoint
        // when not.
        ApiEndpoint apiEndpoint = (ApiEndpoint) ArchmageRouter.getEndpoint("ticket/url", "TICKET_ORDER_CREATE");
        //团购门票走单独的下单接口
        if(!StringUtils.isEmpty(from)&&from.equals("from_group_ticket")){
            if(UserManager.isLoggedIn(getContext())){
                apiEndpoint= (ApiEndpoint) ArchmageRouter.getEndpoint("ticket/url", "TICKET_GROUPBUY_ORDER_CREATE");
            }else{
                //未登录时匿名下单
                apiEndpoint= (ApiEndpoint) ArchmageRouter.getEndpoint("ticket/url", "SPECIAL_TICKET_CREATE_ORDER_BY_ANONY");
            }
        }

        // buildSensorParams copies sensorMap, then adds the product id and, when there is no
        // combProductId, the visit date taken from the request parts.
        SensorsFacade.track("TicketSubmitOrderAction", buildSensorParams(requestParams, null));

        ApiProvider.post(activity,
                apiEndpoint,
                requestParams, new ApiCallback() {
                    @Override
                    public void onSuccess(String content) {
                        AppLogger.logInfo("TicketOrderFillFragment createOrderReq on Success content:" + content);
                        dialogDismiss();
                        // The dialog is dismissed first, so that it closes even when the fragment
                        // has stopped and the response is otherwise ignored.
                        if (isStop) {
                            return;
                        }

                        // The response is parsed as a generic CommonModel wrapping
                        // ClientOrderBaseVo. A code of 1 with non-null data is treated as success.
                        CommonModel<ClientOrderBaseVo> resp = (CommonModel<ClientOrderBaseVo>) JsonUtils.fromJsonType(content,
                                new TypeToken<CommonModel<ClientOrderBaseVo>>() {
                                }.getType());

                        if (resp != null && resp.getCode() == 1 && resp.data != null) { // success

                            trackOrderResult(resp.data.getOrderId(), null, requestParams);

                            // Contacts stored for prefill are cleared once an order is created, so
                            // the next booking starts empty.
                            DatabaseUtils.clearTable(activity, OrderContactModel.class);
                            ClientOrderBaseVo orderVo = resp.data;

                            // An anonymous order returns registration data, which is saved as the
                            // login, and the session id received in the arguments becomes the
                            // active session.
                            if (!UserManager.isLoggedIn(activity)) {
                                UserManager.saveLoginData(activity, orderVo.getUserRegisterResponse());
                                UserManager.setSessionId(activity, unLoginSessionId);
                            }

                            // Attribution upload happens only when the caller set "is_losc". The
                            // home-tab attribution happens only when a product id matches and the
                            // order id is non-empty.
                            if (arguments.getBoolean("is_losc", false)) {
                                LoscUploader.uploadLosc(activity, orderVo.getOrderId());
                            }

                            String homeTabProductId = LoscManager.matchHomeTabProductId2(activity, productId, "TICKET");
                            if (!TextUtils.isEmpty(homeTabProductId) && !TextUtils.isEmpty(orderVo.getOrderId())) {
                                LoscManager.reportOrderLosc(activity, orderVo.getOrderId(), homeTabProductId);
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The payment screen receives the caller's from only when the flow
                            // came from the special ticket detail page. Otherwise it receives the
                            // fixed "FROM_SPECIAL_TICKET".
                            if (fromTicketSpecialDetail) {
                                bundle.putString("from", from);
                            } else {
                                bundle.putString("from", "FROM_SPECIAL_TICKET");
                            }
                            bundle.putString("orderId", orderVo.getOrderId());
                            bundle.putString("productId", productId);
                            intent.putExtra("bundle", bundle);
                            // This activity finishes right after the payment screen opens, so back
                            // does not return to a submitted form.
                            SchemaRouter.openSchemaWithIntent(activity, "orderpay/BookOrderPayVSTActivity", intent);
                            activity.finish();

                        } else { // fail

                            // A null parse result falls back to the fixed failure text. A parsed
                            // error keeps the server message, which is both tracked and toasted.
                            String message = resp != null ?
                                    resp.getMessage() : "下单失败";
                            trackOrderResult(null, message, requestParams);
                            ToastUtils.showToast(activity, R.drawable.comm_face_fail, message, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        // A network failure is tracked with the error message, or with the error's
                        // toString when there is no message. Nothing is shown to the user beyond
                        // the dialog closing.
                        trackOrderResult(null, error.getMessage() != null ? error.getMessage() : error.toString(), requestParams);
                        error.printStackTrace();
                        dialogDismiss();
                    }

                });
    }

    /**
     * Reports one SubmitOrderResult event. Success is inferred from failReason alone: a non-blank
     * reason means failure, and blank or null means success. The product id comes from the request
     * parts, the names and categories come from sensorMap, and the first category is fixed to 门票.
     * The queue is flushed right away so the event is not lost when the activity finishes.
     */
    private void trackOrderResult(String orderId, String failReason, HttpRequestParams requestParams) {
        Map<String, Object> map = new HashMap<>();
        if (!StringUtils.isBlank(orderId)) {
            map.put("order_id", orderId);
        }

        // For example, failReason "下单失败" gives is_submit_order_success = false plus that text as
        // failure_reason. A null reason gives true and no failure_reason key.
        if (!StringUtils.isBlank(failReason)) {
            map.put("is_submit_order_success", false);
        } else {
            map.put("is_submit_order_success", true);
        }

        if (!StringUtils.isBlank(failReason)) {
            map.put("failure_reason", failReason);
        }

        // When several parts are named productId, the last one wins, because each match overwrites
        // the map entry.
        if (requestParams != null) {
            for (PartWrapper partWrapper : requestParams.getParts()) {
                if ("productId".equals(partWrapper.getName())) {
                    map.put("product_id", partWrapper.getValue());
                }
            }
        }

        //--------sensors begin

        map.put("product_name", sensorMap.get("product_name"));
        Object second = sensorMap.get("product_second_category");
        Object first = "门票";
        map.put("product_first_category", first);
        map.put("product_second_category", second);
        SensorsFacade.track("SubmitOrderResult", map);
        // Flushing right after tracking matters on success, because the activity finishes
        // immediately afterwards.
        SensorsManager.getInstance().flush2();
        //----------sensors end
    }

    // sensors
    private Map<String, Object> buildSensorParams(HttpRequestParams requestParams, String orderId) {
        // Starts from every caller-supplied property, then adds fields taken from the request.
        Map<String, Object> map = new HashMap<>();
        map.putAll(sensorMap);

        // The visit date is reported only for non-combination orders, which are those without a
        // combProductId parameter.
        for (PartWrapper partWrapper : requestParams.getParts()) {
            if ("productId".equals(partWrapper.getName())) {
                map.put("product_id", partWrapper.getValue());
            } else if ("visitDates".equals(partWrapper.getName())
                    && !requestParams.hasParam("combProductId")) {
                map.put("order_travel_date", partWrapper.getValue());
            }
        }

        return map;
    }

    /**
     * 比较预填联系人和实人制的要求，实人制优先
     */
    private boolean fillFromSavedContact(ContactRow row, int i, ClientCheckPerson person) {
        // Fills a new row from stored contact i and reports whether the stored certificate type
        // was applied. The whole table is read again for every row. A row index beyond the stored
        // count leaves the row untouched and returns false.
        List<OrderContactModel> orderContacts = DatabaseUtils.queryAll(activity, OrderContactModel.class);
        if (orderContacts != null && orderContacts.size() > 0) {
            // Records are matched by position only. For example, with two stored contacts, rows 0
            // and 1 are filled and row 2 is left empty.
            if (orderContacts.size() > i) {
                OrderContactModel orderContact = orderContacts.get(i);
                // Only the receiver id is restored into a fresh PersonItem, which is enough for
                // the picker preselection and for saving again.
                if (!StringUtils.isEmpty(orderContact.getReceiverId())) {
                    PersonItem personItem = new PersonItem();
                    personItem.setReceiverId(orderContact.getReceiverId());
                    row.selectedPerson = personItem;
                }
                row.fullNameEdit.setText(orderContact.getFullName());
                row.firstNameEdit.setText(orderContact.getFirstName());
                row.lastNameEdit.setText(orderContact.getLastName());
                row.peopleTypeText.setText(orderContact.getPeopleType());
                row.mobileEdit.setText(orderContact.getMobile());
                row.emailEdit.setText(orderContact.getEmail());
                row.idCardEdit.setText(orderContact.getIdCard());
                row.passportEdit.setText(orderContact.getPassportCard());
                row.passEdit.setText(orderContact.getPassCard());
                row.twPassEdit.setText(orderContact.getTwPassCard());
                row.homeReturnEdit.setText(orderContact.getHk_Resident_Card());
                row.taiBaoEdit.setText(orderContact.getTw_Resident_Card());
                row.validityText.setText(orderContact.getValidity());
                row.issueText.setText(orderContact.getIssue());
                row.genderText.setText(orderContact.getGender());
                row.birthdayText.setText(orderContact.getBirth());
                // Text fields are always restored first. The card type is applied only when the
                // stored code matches an entry of idTypeCodes and the traveller allows that type.
                // Otherwise addContactRows falls back to its default card choice.
                if (!StringUtils.isEmpty(orderContact.getCardTag())) {
                    for (String cardTag : idTypeCodes) {
                        if (cardTag.equals(orderContact.getCardTag())) {
                            NeedOptionType1 cardType =
                                    TravelerRequiredUtils.parseCertTypeByCardType(
                                            orderContact.getCardTag());
                            // The first match returns at once. When the traveller does not allow
                            // the stored type, the result is false, and the restored numbers stay
                            // in hidden fields.
                            return applyCardTypeByOption(cardType, person);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies a restored certificate type to currentRow when the traveller's matching flag is set:
     * it sets the label, sets the tag code and shows that certificate's number layout. It returns
     * false when the type is not permitted. Only the ID card branch also hides gender and
     * birthday. Callers must have set currentRow to the row being restored, as addContactRows
     * does.
     */
    private boolean applyCardTypeByOption(NeedOptionType1 cardType, ClientCheckPerson person) {
        if (cardType == NeedOptionType1.ID_CARD
                && person.isIdFlag()) {
            currentRow.cardTypeText.setText(idTypeNames[0]);
            currentRow.cardTypeText.setTag(idTypeCodes[0]);

            currentRow.idCardLayout.setVisibility(View.VISIBLE);
            currentRow.genderLayout.setVisibility(View.GONE);
            currentRow.birthdayLayout.setVisibility(View.GONE);
            return true;
        } else if (cardType == NeedOptionType1.HUZHAO
                && person.isPassportFlag()) {
            currentRow.cardTypeText.setText(idTypeNames[1]);
            currentRow.cardTypeText.setTag(idTypeCodes[1]);
            currentRow.passportLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (cardType == NeedOptionType1.GANGAO
                && person.isPassFlag()) {
            currentRow.cardTypeText.setText(idTypeNames[2]);
            currentRow.cardTypeText.setTag(idTypeCodes[2]);
            currentRow.passLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (cardType == NeedOptionType1.TAIBAO
                && person.isTwPassFlag()) {
            currentRow.cardTypeText.setText(idTypeNames[3]);
            currentRow.cardTypeText.setTag(idTypeCodes[3]);
            currentRow.twPassLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (cardType == NeedOptionType1.HUIXIANG
                && person.isHkResidentFlag()) {
            currentRow.cardTypeText.setText(idTypeNames[4]);
            currentRow.cardTypeText.setTag(idTypeCodes[4]);
            currentRow.homeReturnLayout.setVisibility(View.VISIBLE);
            return true;
        } else if (cardType == NeedOptionType1.TAIBAOZHENG
                && person.isTwResidentFlag()) {
            currentRow.cardTypeText.setText(idTypeNames[5]);
            currentRow.cardTypeText.setTag(idTypeCodes[5]);
            currentRow.taiBaoLayout.setVisibility(View.VISIBLE);
            return true;
        }
        // A false result sends addContactRows into its default card selection, which can overwrite
        // the label and tag.
        return false;
    }

    /**
     * Shows a titled single-choice list. A checkedItem of -1 means no item starts checked. The
     * listener receives the index of the tapped item and is expected to dismiss the dialog itself.
     */
    private void showSingleChoiceDialog(CharSequence title, CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, listener)
                .create()
                .show();
    }

    /**
     * Applies the shared no-keyboard setup from DisplayUtils to the given field. It is used for
     * the last name, first name and email fields of each row.
     */
    private void setupEditText(EditText editor) {
        DisplayUtils.setupNoKeyboard(editor);
    }

    /**
     * Creates one row per traveller, in order, and appends each to rows. Each row gets its field
     * views, hints, visibility from the traveller's flags, prefill from stored contacts, a default
     * card type and click listeners. currentRow points at each new row in turn. Does nothing when
     * there are no travellers. checkOrderData must hold at least travellerCount travellers,
     * because they are read by index.
     */
    private void addContactRows() {
        if(travellerCount <=0){
            return;
        }
        for (int i = 0; i < travellerCount; i++) {
            //行隐藏
            if (contactContainer.getChildCount() > 0) {

                // Once a row exists, the spacer view of the first child is hidden before the next
                // row is added.
                contactContainer.getChildAt(0)
                        .findViewById(R.id.item_space)
                        .setVisibility(View.GONE);
            }
            // Inflating with a parent attaches the item and returns the parent, so the new row is
            // fetched as the last child.
            inflater.inflate(R.layout.order_contacts_item, contactContainer);
            View item = contactContainer.getChildAt(contactContainer.getChildCount() - 1);
            currentRow = new ContactRow();
            currentRow.fullNameEdit = (EditText) item.findViewById(R.id.edit_address_people);
            currentRow.fullNameEdit.setHint(personLabel + "姓名");

            currentRow.lastNameEdit = (EditText) item.findViewById(R.id.edit_last_name);
            currentRow.firstNameEdit = (EditText) item.findViewById(R.id.edit_first_name);

            currentRow.mobileEdit = (EditText) item.findViewById(R.id.edit_mobile);
            currentRow.mobileEdit.setHint(personLabel + "手机");

            currentRow.emailEdit = (EditText) item.findViewById(R.id.edit_email);
            currentRow.emailEdit.setHint(personLabel + "邮箱");


            //人群行.
            currentRow.personTypeRow=item.findViewById(R.id.rl_add_person_type);
            // The people-type text carries the traveller object as its tag, so
            // createPeopleTypeListener can read the allowed options later without an index.
            currentRow.peopleTypeText = (TextView) item.findViewById(R.id.edit_people);
            currentRow.peopleTypeText.setHint("请选择人群");
            //证件类型
            currentRow.cardTypeText = (TextView) item.findViewById(R.id.card_name);


            // Each certificate type has its own number field, and only the one matching the chosen
            // type is shown. The hidden fields keep any text they hold.
            currentRow.idCardEdit = (EditText) item.findViewById(R.id.id_card_num);
            currentRow.idCardEdit.setHint(personLabel + "证件号码");

            currentRow.passportEdit = (EditText) item.findViewById(R.id.passport_num);
            currentRow.passportEdit.setHint(personLabel + "证件号码");

            currentRow.passEdit = (EditText) item.findViewById(R.id.pass_num);
            currentRow.passEdit.setHint(personLabel + "证件号码");

            currentRow.twPassEdit = (EditText) item.findViewById(R.id.tw_pass_num);
            currentRow.twPassEdit.setHint(personLabel + "证件号码");

            currentRow.homeReturnEdit = (EditText) item.findViewById(R.id.edit_back_home);
            currentRow.homeReturnEdit.setHint(personLabel + "证件号码");

            currentRow.taiBaoEdit = (EditText) item.findViewById(R.id.edit_taiBao);
            currentRow.taiBaoEdit.setHint(personLabel + "证件号码");

            currentRow.validityText = (TextView) item.findViewById(R.id.txt_validity);
            currentRow.validityText.setHint(personLabel + "证件有效期");

            currentRow.issueText = (TextView) item.findViewById(R.id.txt_issue);
            currentRow.issueText.setHint(personLabel + "证件签发地");

            currentRow.birthdayText=(TextView)item.findViewById(R.id.txt_birthday);
            currentRow.birthdayText.setHint(personLabel+"生日");


            currentRow.genderText =(TextView)item.findViewById(R.id.txt_gender);
            currentRow.genderText.setHint(personLabel+"性别");


            currentRow.fullNameLayout = item.findViewById(R.id.ll_full_name);
            currentRow.firstNameLayout = item.findViewById(R.id.first_name_linear);
            currentRow.lastNameLayout = item.findViewById(R.id.last_name_linear);
            currentRow.mobileLayout = item.findViewById(R.id.mobile_linear);
            currentRow.peopleTypeLayout = item.findViewById(R.id.people_type_linear);
            currentRow.emailLayout = item.findViewById(R.id.email_linear);
            currentRow.idCardLayout = item.findViewById(R.id.id_card_linear);
            currentRow.passportLayout = item.findViewById(R.id.passport_linear);
            currentRow.passLayout = item.findViewById(R.id.pass_linear);
            currentRow.twPassLayout = item.findViewById(R.id.tw_pass_linear);
            currentRow.homeReturnLayout = item.findViewById(R.id.ll_back_home);
            currentRow.taiBaoLayout = item.findViewById(R.id.ll_taiBao);
            currentRow.validityLayout = item.findViewById(R.id.ll_validity);
            currentRow.issueLayout = item.findViewById(R.id.ll_issue);
            currentRow.birthdayLayout=item.findViewById(R.id.rl_birthday);
            currentRow.genderLayout=item.findViewById(R.id.ll_gender);
            currentRow.touristTypeText = (TextView) item.findViewById(R.id.tourist_type_tv);
            currentRow.roomText = (TextView) item.findViewById(R.id.tourist_room_tv);
            currentRow.touristTypeLayout = item.findViewById(R.id.tourist_type_layout);
            currentRow.roomLayout = item.findViewById(R.id.tourist_room_layout);

            // Only the two pinyin name fields and the email field get the no-keyboard setup.
            setupEditText(currentRow.lastNameEdit);
            setupEditText(currentRow.firstNameEdit);
            setupEditText(currentRow.emailEdit);


            ImageView systemContactView = (ImageView) item.findViewById(R.id.system_contact);

            TextView orderTopAddressView = (TextView) item.findViewById(R.id.order_top_address_people);


            // Requirement flags come from the traveller at the same index, so row i follows
            // traveller i.
            ClientCheckPerson person= checkOrderData.getTravellers().get(i);
            // The people-type line is shown only when the traveller's occupType flag is set and
            // the traveller has at least one option.
            if(person.isOccupType()&&person.getPeopType()!=null
                    &&!person.getPeopType().isEmpty()){
                //具有人群信息、且有可选的项目时，显示该选项。
                currentRow.peopleTypeLayout.setVisibility(View.VISIBLE);
            }else{
                currentRow.peopleTypeLayout.setVisibility(View.GONE);
            }
            //在人群控件中放入游玩人信息
            currentRow.peopleTypeText.setTag(person);
            // Rows after the first start with the first people-type option preselected, while the
            // first row starts empty. A stored contact restored on the next line can overwrite
            // either.
            if(i>0&&person.getPeopType()!=null&&!person.getPeopType().isEmpty()) {
                currentRow.peopleTypeText.setText(person.getPeopType().get(0).name);
            }
            // Prefill runs before the visibility flags, so it fills text only. The field
            // visibility is then decided by the traveller's flags, whatever was stored.
            boolean restored = fillFromSavedContact(currentRow, i, person);

            // Each field layout is shown exactly when its requirement flag is set.
            // validateContacts and collectTravellerFields use the same flags.
            currentRow.fullNameLayout.setVisibility(!person.isFullNameFlag() ? View.GONE : View.VISIBLE);
            currentRow.lastNameLayout.setVisibility(!person.isLastNameFlag() ? View.GONE : View.VISIBLE);
            currentRow.firstNameLayout.setVisibility(!person.isFirstNameFlag() ? View.GONE : View.VISIBLE);


            currentRow.mobileLayout.setVisibility(!person.isMobileFlag() ? View.GONE : View.VISIBLE);
            currentRow.emailLayout.setVisibility(!person.isEmailFlag() ? View.GONE : View.VISIBLE);
            // The ship source also shows the tourist type and room lines, filled from the
            // traveller's travel type and branch name.
            if ("from_ship".equalsIgnoreCase(from)) {
                currentRow.touristTypeLayout.setVisibility(from.equalsIgnoreCase("from_ship") ? View.VISIBLE : View.GONE);
                currentRow.roomLayout.setVisibility(from.equalsIgnoreCase("from_ship") ? View.VISIBLE : View.GONE);
                if (checkOrderData.getTravellers() != null && checkOrderData.getTravellers().get(i) != null) {
                    currentRow.touristTypeText.setText(checkOrderData.getTravellers().get(i).getTravelType());
                    currentRow.roomText.setText(checkOrderData.getTravellers().get(i).getBranchName());
                }
            }

            // 隐藏有效日期和签发地
            currentRow.validityLayout.setVisibility(View.GONE);
            // Validity and issuing place start hidden. The card-type paths in this class keep them
            // hidden, and they only become visible through listeners attached to those layouts.
            currentRow.issueLayout.setVisibility(View.GONE);

            // 根据证件set默认值，出境就选中护照；如果备份数据涵盖实人制就不进入
            if (!restored) {
                // Default card choice when nothing was restored. An outbound route whose traveller
                // allows passports starts on passport with birthday and gender shown. Otherwise
                // the first permitted type is taken, in the order ID card, passport, HK pass, TW
                // pass, home return permit, Taiwan compatriot permit. For example, a traveller
                // allowing only the HK pass and the home return permit gets the HK pass.
                if (HolidayUtils.isOutboundLine(routeType) && person.isPassportFlag()) {

                    currentRow.cardTypeText.setText(idTypeNames[1]);
                    currentRow.cardTypeText.setTag(idTypeCodes[1]);
                    currentRow.birthdayLayout.setVisibility(View.VISIBLE);
                    currentRow.genderLayout.setVisibility(View.VISIBLE);
                    currentRow.passportLayout.setVisibility(View.VISIBLE);
                }else if (person.isIdFlag()) {
                    //如果可以下身份证

                    currentRow.cardTypeText.setText(idTypeNames[0]);
                    currentRow.cardTypeText.setTag(idTypeCodes[0]);
                    currentRow.idCardLayout.setVisibility(View.VISIBLE);
                    currentRow.genderLayout.setVisibility(View.GONE);
                    currentRow.birthdayLayout.setVisibility(View.GONE);
                } else if (person.isPassportFlag()) {

                    currentRow.cardTypeText.setText(idTypeNames[1]);
                    currentRow.cardTypeText.setTag(idTypeCodes[1]);
                    currentRow.passportLayout.setVisibility(View.VISIBLE);
                } else if (person.isPassFlag()) {

                    currentRow.cardTypeText.setText(idTypeNames[2]);
                    currentRow.cardTypeText.setTag(idTypeCodes[2]);
                    currentRow.passLayout.setVisibility(View.VISIBLE);
                } else if (person.isTwPassFlag()) {

                    currentRow.cardTypeText.setText(idTypeNames[3]);
                    currentRow.cardTypeText.setTag(idTypeCodes[3]);
                    currentRow.twPassLayout.setVisibility(View.VISIBLE);
                } else if (person.isHkResidentFlag()) {

                    currentRow.cardTypeText.setText(idTypeNames[4]);
                    currentRow.cardTypeText.setTag(idTypeCodes[4]);
                    currentRow.homeReturnLayout.setVisibility(View.VISIBLE);
                } else if (person.isTwResidentFlag()) {

                    currentRow.cardTypeText.setText(idTypeNames[5]);
                    currentRow.cardTypeText.setTag(idTypeCodes[5]);
                    currentRow.taiBaoLayout.setVisibility(View.VISIBLE);
                }else{
                    // A traveller with no permitted certificate gets no tag, which hides the
                    // card-type line below and makes getCardTag fall through to its text lookup.
                    currentRow.validityLayout.setVisibility(View.GONE);
                    currentRow.issueLayout.setVisibility(View.GONE);
                    currentRow.genderLayout.setVisibility(View.GONE);
                    currentRow.birthdayLayout.setVisibility(View.GONE);
                }
            }
            //有证件类型时才显示证件类型行
            item.findViewById(R.id.rl_add_person_type)
                    .setVisibility(currentRow.cardTypeText.getTag()==null?View.GONE: View.VISIBLE);

            // Without a mobile requirement there is nothing to fill from the address book, so the
            // contact icon is hidden and the name field's container drops its right margin to take
            // the freed space.
            if (!person.isMobileFlag()) {//设置系统通讯录按钮
                systemContactView.setVisibility(View.GONE);
                LinearLayout layout = (LinearLayout) currentRow.fullNameEdit.getParent();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.rightMargin = 0;
                layout.setLayoutParams(layoutParams);
            }

            // Added before the listeners are wired, so that index i of rows is this row when a
            // pick result arrives.
            rows.add(currentRow);


            // Rows are numbered from 1 in the header: for example, the third row reads 游玩人3.
            orderTopAddressView.setText(personLabel + (i + 1));   //设置前端显示游玩人编号
            // The row index is used as the address-book request code, and onActivityResult uses it
            // to find the row.
            systemContactView.setOnClickListener(createContactPickListener(EventIdsVo.MP062.name(), i));
            // The position is one-based, and the listener subtracts 1 to look up the traveller.
            item.findViewById(R.id.rl_add_person_type).setOnClickListener(createCardTypeListener(currentRow, i+1));//证件类型点击事件
            currentRow.peopleTypeText.setOnClickListener(createPeopleTypeListener(currentRow));
            // The validity field reuses the birthday date picker, writing the chosen date into
            // validityText.
            currentRow.validityLayout.setOnClickListener(createBirthdayListener(currentRow.validityText));
            currentRow.issueLayout.setOnClickListener(createAddressListener());
            currentRow.birthdayLayout.setOnClickListener(createBirthdayListener(currentRow.birthdayText));//出生日期
            currentRow.genderLayout.setOnClickListener(createGenderListener(currentRow));//性别
        }
    }

    /**
     * Logs the given event, then opens the system contact picker for a result when READ_CONTACTS
     * is already granted, using the row index as the request code. Otherwise it asks for the
     * permission with request code 10. Granting does not open the picker, so the user taps again
     * afterwards.
     */
    private View.OnClickListener createContactPickListener(final String eventId, final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(eventId)) {
                    Analytics.logEvent(activity, eventId);
                }
                //判断是否对读取联系人授权
                if(EasyPermissions.hasPermissions(getContext(),"android.permission.READ_CONTACTS")){
                    // ACTION_PICK on the contacts URI returns the chosen contact's URI, whose last
                    // path segment onActivityResult uses as the contact id.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, i);
                }else{
                    //获取联系人授权
                    EasyPermissions.requestPermissions(SpecialOrderContactFragment.this,
                            getString(R.string.rationale_contacts),
                            10,
                            "android.permission.READ_CONTACTS");
                }

            }
        };
    }

    /**
     * 获取权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Empty on purpose in the sense that the pick flow restarts only from the next tap on the
     * contact icon.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A plain denial does nothing. Only a permanent denial opens the dialog that sends the user to
     * the app settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    /**
     * Lets the user change a row's certificate type among the types the traveller allows. Choosing
     * a type hides every number layout plus validity and issue, then shows the one for the chosen
     * type. ID card hides birthday and gender, and every other type shows them, because the other
     * types require those fields.
     */
    private View.OnClickListener createCardTypeListener(final ContactRow row, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-based position from addContactRows is turned back into the traveller
                // index.
                ClientCheckPerson person=
                        checkOrderData.getTravellers().get(position-1);
                // Options keep the fixed idTypeNames order, filtered by the traveller's flags. For
                // example, a traveller allowing ID card and passport gets [身份证, 护照].
                final List<String> options=new ArrayList<>();
                if (person.isIdFlag()) {
                    options.add(idTypeNames[0]);
                }
                if (person.isPassportFlag()) {
                    options.add(idTypeNames[1]);
                }
                if (person.isPassFlag()) {
                    options.add(idTypeNames[2]);
                }
                if (person.isTwPassFlag()) {
                    options.add(idTypeNames[3]);
                }
                if (person.isHkResidentFlag()) {
                    options.add(idTypeNames[4]);
                }
                if (person.isTwResidentFlag()) {
                    options.add(idTypeNames[5]);
                }
                // The current label's index in the filtered list is preselected. A label not among
                // the options gives -1, which leaves nothing checked.
                int checkedItem=options.indexOf(row.cardTypeText.getText().toString());
                showSingleChoiceDialog("证件类型", options.toArray(new String[]{}), checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label is mapped back to its code through idTypeNames. For
                        // example, picking 护照 sets the tag to idTypeCodes[1] and shows the
                        // passport field.
                        final String text = options.get(which);
                        row.cardTypeText.setText(text);
                        // Every number layout is hidden first, so exactly one is visible after the
                        // choice.
                        row.idCardLayout.setVisibility(View.GONE);
                        row.passportLayout.setVisibility(View.GONE);
                        row.passLayout.setVisibility(View.GONE);
                        row.twPassLayout.setVisibility(View.GONE);
                        row.homeReturnLayout.setVisibility(View.GONE);
                        row.taiBaoLayout.setVisibility(View.GONE);

                        row.validityLayout.setVisibility(View.GONE);
                        row.issueLayout.setVisibility(View.GONE);

                        if (idTypeNames[0].equals(text)) {
                            row.cardTypeText.setTag(idTypeCodes[0]);
                            row.idCardLayout.setVisibility(View.VISIBLE);
                            row.birthdayLayout.setVisibility(View.GONE);
                            row.genderLayout.setVisibility(View.GONE);
                        } else {
                            // For every type other than ID card, gender and birthday are shown,
                            // and validateContacts then requires both.
                            row.birthdayLayout.setVisibility(View.VISIBLE);
                            row.genderLayout.setVisibility(View.VISIBLE);
                            if (idTypeNames[1].equals(text)) {
                                row.cardTypeText.setTag(idTypeCodes[1]);
                                row.passportLayout.setVisibility(View.VISIBLE);
                            } else if (idTypeNames[2].equals(text)) {
                                row.cardTypeText.setTag(idTypeCodes[2]);
                                row.passLayout.setVisibility(View.VISIBLE);
                            } else if (idTypeNames[3].equals(text)) {
                                row.cardTypeText.setTag(idTypeCodes[3]);
                                row.twPassLayout.setVisibility(View.VISIBLE);
                            } else if (idTypeNames[4].equals(text)) {
                                row.cardTypeText.setTag(idTypeCodes[4]);
                                row.homeReturnLayout.setVisibility(View.VISIBLE);
                            } else if (idTypeNames[5].equals(text)) {
                                row.cardTypeText.setTag(idTypeCodes[5]);
                                row.taiBaoLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        dialog.dismiss();
                    }
                });
            }
        };
    }

    private View.OnClickListener createAddressListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollIntoView(v);
                loadCityData();
            }
        };
    }

    /**
     * Opens a single-choice list of the traveller's people-type names, read from the traveller
     * object stored in the text's tag, and writes the chosen name back as the text.
     * collectTravellerFields later maps that name to its value.
     */
    private View.OnClickListener createPeopleTypeListener(final ContactRow row) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = row.peopleTypeText.getText().toString();
                // The tag was set to the traveller in addContactRows. Only rows whose people-type
                // line is visible are reachable here, and those have a non-empty option list.
                ClientCheckPerson person =
                        (ClientCheckPerson)row.peopleTypeText.getTag();
                final String[] names=new String[person.getPeopType().size()];
                // The item whose name equals the current text is preselected. Empty text matches
                // none and leaves -1.
                int checkedItem = -1;

                for(int i=0,size= person.getPeopType().size(); i<size; i++){
                    ClientPersonTypeVo peopleType=person.getPeopType().get(i);
                    names[i]=peopleType.name;
                    if(peopleType.name.equals(text)){
                        checkedItem=i;
                    }
                }

                showSingleChoiceDialog("人群",
                        names, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the display name is stored. The value is resolved again
                                // from the options at submit time.
                                row.peopleTypeText.setText(names[which]);
                                dialog.dismiss();
                            }
                        });
            }
        };
    }

    /**
     * Returns a listener that opens a date picker starting at today's date and writes the chosen
     * date into the given text view. It is used for both birthday and validity.
     */
    private View.OnClickListener createBirthdayListener(final TextView birthdayText) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the + 1. For example, month
                        // index 2 and day 5 produce year-3-5, with no zero padding.
                        birthdayText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                };

                // The holo light theme is passed explicitly. Calendar.getInstance is called three
                // times, once for each starting field.
                DatePickerDialog dialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, listener,
                        Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {

                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        // Keeps the soft keyboard hidden while the picker dialog is open.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }

                };

                dialog.show();

            }
        };
    }

    /**
     * Opens a two-item gender list and writes the chosen name into the row's gender text.
     */
    private View.OnClickListener createGenderListener(final ContactRow row) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = row.genderText.getText().toString();
                // The text is compared against the hint string, but getText returns only typed
                // text, so an empty field gives 0 and preselects 男. 女 gives 1, and any other text
                // gives 0.
                int checkedItem = text.equals(personLabel + "性别") ? -1 : text.equals("女") ? 1 : 0;
                showSingleChoiceDialog("性别", genderNames, checkedItem, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        row.genderText.setText(genderNames[which]);
                        dialog.dismiss();
                    }
                });
            }
        };
    }

    /**
     * Shows the certificate at index type (0 to 5, the same indices as idTypeNames) and fills its
     * number field from row.certNo. Birthday and gender are made visible, so callers that want
     * them hidden must hide them after this call, as the ID card path of fillFromPerson does. Any
     * other index is out of range for idTypeNames.
     */
    private void applyCardType(ContactRow row, int type) {
        row.birthdayLayout.setVisibility(View.VISIBLE);
        row.genderLayout.setVisibility(View.VISIBLE);
        row.cardTypeText.setText(idTypeNames[type]);
        row.idCardLayout.setVisibility(View.GONE);
        row.passLayout.setVisibility(View.GONE);
        row.passportLayout.setVisibility(View.GONE);
        row.twPassLayout.setVisibility(View.GONE);
        row.homeReturnLayout.setVisibility(View.GONE);
        row.taiBaoLayout.setVisibility(View.GONE);
        // All number layouts were hidden just above, so exactly one is visible after the switch.
        switch (type) {
            case 0:
                row.idCardLayout.setVisibility(View.VISIBLE);
                row.idCardEdit.setText(row.certNo);
                break;
            case 1:
                row.passportLayout.setVisibility(View.VISIBLE);
                row.passportEdit.setText(row.certNo);
                break;
            case 2:
                row.passLayout.setVisibility(View.VISIBLE);
                row.passEdit.setText(row.certNo);
                break;
            case 3:
                row.twPassLayout.setVisibility(View.VISIBLE);
                row.twPassEdit.setText(row.certNo);
                break;
            case 4:
                row.homeReturnLayout.setVisibility(View.VISIBLE);
                row.homeReturnEdit.setText(row.certNo);
                break;
            case 5:
                row.taiBaoLayout.setVisibility(View.VISIBLE);
                row.taiBaoEdit.setText(row.certNo);
                break;
        }
        // The tag is set last, after the number field is filled. getCardTag and validation read
        // this tag.
        row.cardTypeText.setTag(idTypeCodes[type]);
    }

    /**
     * Fills a row from a person returned by the common-traveller picker, recording the person,
     * receiver id and certificate number on the row. The person's certificate type is applied only
     * when the traveller at personIndex allows it. When it is not allowed, the number is kept in
     * certNo but not shown, and the card label keeps its earlier value.
     */
    private void fillFromPerson(PersonItem personItem, ContactRow row, int personIndex) {
        row.selectedPerson = personItem;

        row.fullNameEdit.setText(personItem.getReceiverName());
        row.firstNameEdit.setText(personItem.getFirstName());
        row.lastNameEdit.setText(personItem.getLastName());
        row.mobileEdit.setText(personItem.getMobileNumber());
        row.emailEdit.setText(personItem.getEmail());
        row.validityText.setText(personItem.getValidatity());
        row.issueText.setText(personItem.getIssued());
        row.receiverId = personItem.getReceiverId();
        row.certNo = personItem.getCertNo();

        // An empty certificate type skips all card handling, so the row keeps its existing card
        // layout.
        String certType = personItem.getCertType();
        if (!StringUtils.isEmpty(certType)) {
            ClientCheckPerson person = checkOrderData.getTravellers().get(personIndex);
            // An ID-card person, or a person of the CUSTOMER_SERVICE_ADVICE type, is shown as ID
            // card when the traveller allows ID cards. Birthday, gender, validity and issue are
            // then hidden, since applyCardType had just shown birthday and gender.
            if ((PersonItem.PersonType.ID_CARD.name().equals(certType)
                    || PersonItem.PersonType.CUSTOMER_SERVICE_ADVICE.name().equals(certType))
                        && person.isIdFlag()) {
                applyCardType(row, 0);
                row.birthdayLayout.setVisibility(View.GONE);
                row.genderLayout.setVisibility(View.GONE);
                row.validityLayout.setVisibility(View.GONE);
                row.issueLayout.setVisibility(View.GONE);
            } else if (person.isPassFlag()
                    || person.isPassportFlag()
                    || person.isTwPassFlag()
                    || person.isHkResidentFlag()
                    || person.isTwResidentFlag()){
                // Extra fields are hidden and filled first. A matching applyCardType call below
                // shows birthday and gender again. When nothing matches, they stay hidden but keep
                // the person's values.
                row.birthdayLayout.setVisibility(View.GONE);
                row.genderLayout.setVisibility(View.GONE);
                row.validityLayout.setVisibility(View.GONE);
                row.issueLayout.setVisibility(View.GONE);

                // The person's gender code is turned into its Chinese name by GENDER, so the
                // gender dialog and collectTravellerFields can compare it with 男.
                row.birthdayText.setText(personItem.getBirthday());
                row.genderText.setText(GENDER.getCnName(personItem.getReceiverGender()));

                // Each non-ID type applies only when the person's type and the traveller's
                // matching flag agree. For example, a HUZHAO person for a passport-allowed
                // traveller gets index 1 with the passport field holding certNo.
                if (PersonItem.PersonType.HUZHAO.name().equals(certType) && person.isPassportFlag()) {
                    applyCardType(row, 1);
                } else if (PersonItem.PersonType.GANGAO.name().equals(certType) && person.isPassFlag()) {
                    applyCardType(row, 2);
                } else if (PersonItem.PersonType.TAIBAO.name().equals(certType) && person.isTwPassFlag()) {
                    applyCardType(row, 3);
                } else if (PersonItem.PersonType.HUIXIANG.name().equals(certType) && person.isHkResidentFlag()) {
                    // Validity and issue are written again for these two types, but their layouts
                    // stay hidden because applyCardType does not touch them.
                    row.validityText.setText(personItem.getValidatity());
                    row.issueText.setText(personItem.getIssued());
                    applyCardType(row, 4);
                } else if (PersonItem.PersonType.TAIBAOZHENG.name().equals(certType) && person.isTwResidentFlag()) {
                    row.validityText.setText(personItem.getValidatity());
                    row.issueText.setText(personItem.getIssued());
                    applyCardType(row, 5);
                }
            } else {
                // A traveller allowing no certificates at all has its extra fields hidden.
                row.birthdayLayout.setVisibility(View.GONE);
                row.genderLayout.setVisibility(View.GONE);
                row.validityLayout.setVisibility(View.GONE);
                row.issueLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empties every typed value on a row and hides validity, issue, birthday and gender, and
     * detaches the selected person. The card label, the tag, the people type and certNo are left
     * as they were, so getCardTag still sees the earlier certificate type.
     */
    private void clearRow(ContactRow row) {
        row.selectedPerson = null;
        row.fullNameEdit.setText("");
        row.lastNameEdit.setText("");
        row.firstNameEdit.setText("");
        row.mobileEdit.setText("");
        row.emailEdit.setText("");
        row.receiverId = "";
        row.idCardEdit.setText("");
        row.passportEdit.setText("");
        row.passEdit.setText("");
        row.twPassEdit.setText("");
        row.homeReturnEdit.setText("");
        row.taiBaoEdit.setText("");
        row.validityText.setText("");
        row.validityLayout.setVisibility(View.GONE);
        row.issueText.setText("");
        row.issueLayout.setVisibility(View.GONE);
        row.birthdayText.setText("");
        row.birthdayLayout.setVisibility(View.GONE);
        row.genderText.setText("");
        row.genderLayout.setVisibility(View.GONE);
    }

    /**
     * Checks the rows in order and stops at the first problem with a toast naming the row from 1,
     * for example 请输入第2位游玩人姓名. Required name, mobile and email fields are checked first, then the
     * number for the chosen certificate type, then gender and birthday when their fields are
     * shown. Returns true only when every row passes.
     */
    private boolean validateContacts() {

        for (int i = 0, size = rows.size(); i < size; i++) {
            ContactRow row = rows.get(i);
            // Without a traveller list there are no flags to check against, so every row is
            // skipped and validation passes.
            if (checkOrderData == null
                    || checkOrderData.getTravellers() == null
                    || checkOrderData.getTravellers().size() <= 0) {
                continue;
            }
            // Rows and travellers share indices, so row i is checked against traveller i's flags.
            ClientCheckPerson person=checkOrderData.getTravellers().get(i);

            if (person.isFullNameFlag()&&StringUtils.isEmpty(row.fullNameEdit.getText().toString())) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "姓名", Toast.LENGTH_SHORT);
                return false;
            }
            if (person.isLastNameFlag()&&StringUtils.isEmpty(row.lastNameEdit.getText().toString())) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "姓(拼音)", Toast.LENGTH_SHORT);
                return false;
            }
            if (person.isFirstNameFlag()&&StringUtils.isEmpty(row.firstNameEdit.getText().toString())) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "名(拼音)", Toast.LENGTH_SHORT);
                return false;
            }
            // A required mobile must be non-empty and also pass StringUtils.isValidMobile. Email
            // follows the same two-step check with isValidEmail.
            if (person.isMobileFlag()) {
                if (StringUtils.isEmpty(row.mobileEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的手机号码", Toast.LENGTH_SHORT);
                    return false;
                }
                if (!StringUtils.isValidMobile(row.mobileEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "正确的手机号码", Toast.LENGTH_SHORT);
                    return false;
                }
            }
            if (person.isEmailFlag()) {
                if (StringUtils.isEmpty(row.emailEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的EMAIL", Toast.LENGTH_SHORT);
                    return false;
                }
                if (!StringUtils.isValidEmail(row.emailEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "第" + (i + 1) + "位" + personLabel + "的邮箱格式有误", Toast.LENGTH_SHORT);
                    return false;
                }
            }

            // Only the number field of the chosen type is checked. Only the ID card number also
            // gets a format check, through isValidIdCard. A row with no recognised code skips the
            // certificate checks.
            String cardTag = getCardTag(row);
            if (idTypeCodes[0].equals(cardTag)) {
                if (StringUtils.isEmpty(row.idCardEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的证件号码", Toast.LENGTH_SHORT);
                    return false;
                } else if (!StringUtils.isValidIdCard(row.idCardEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "第" + (i + 1) + "位" + personLabel + "的证件号码有误", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (idTypeCodes[1].equals(cardTag)) {
                if (StringUtils.isEmpty(row.passportEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的证件号码", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (idTypeCodes[2].equals(cardTag)) {
                if (StringUtils.isEmpty(row.passEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的证件号码", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (idTypeCodes[3].equals(cardTag)) {
                if (StringUtils.isEmpty(row.twPassEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的证件号码", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (idTypeCodes[4].equals(cardTag)) {
                if (StringUtils.isEmpty(row.homeReturnEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的证件号码", Toast.LENGTH_SHORT);
                    return false;
                }
            } else if (idTypeCodes[5].equals(cardTag)) {
                if (StringUtils.isEmpty(row.taiBaoEdit.getText().toString())) {
                    ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请输入第" + (i + 1) + "位" + personLabel + "的证件号码", Toast.LENGTH_SHORT);
                    return false;
                }
            }

            // Visibility decides whether gender and birthday are required, so any code that shows
            // or hides these layouts changes what is validated.
            if (row.genderLayout.getVisibility() == View.VISIBLE
                    && StringUtils.isEmpty(row.genderText.getText().toString())) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请选择第" + (i + 1) + "位" + personLabel + "性别", Toast.LENGTH_SHORT);
                return false;
            }

            if (row.birthdayLayout.getVisibility() == View.VISIBLE
                    && StringUtils.isEmpty(row.birthdayText.getText().toString())) {
                ToastUtils.showToast(activity, R.drawable.comm_face_fail, "请选择第" + (i + 1) + "位" + personLabel + "的出生日期", Toast.LENGTH_SHORT);
                return false;
            }

        }

        return true;
    }

    /**
     * Handles two kinds of result. Request code 4097 carries a list of persons from the
     * common-traveller picker, which refills all rows in order. Any other code carries an
     * address-book contact URI and the index of the row it is meant for.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and is ignored.
        if (data == null) {
            return;
        }

        Bundle bundle = data.getBundleExtra("bundle");
        // Every row is cleared before the picked list is applied, so rows beyond the list's length
        // end up empty.
        if (bundle != null && requestCode == 4097) {

                List<PersonItem> list = (List<PersonItem>) bundle.getSerializable("list");

                //先清空所有行
                for (ContactRow contactRow : rows) {
                    clearRow(contactRow);
                }

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        AppLogger.logInfo("view item list is:" + rows.size() + "   i is:" + i);
                        // Extra persons beyond the number of rows are dropped.
                        if (i >= rows.size()) {
                            break;
                        }

                        ContactRow row = rows.get(i);
                        PersonItem personItem = list.get(i);
                        // Rows are cleared above, so containsReceiver only sees ids set earlier in
                        // this same loop. This skips a person who has already been placed in an
                        // earlier row.
                        if (row != null && personItem != null
                                && !containsReceiver(personItem.getReceiverId())) {

                            fillFromPerson(personItem, row, i);

                        }
                    }
                }
        } else {
            // The contact URI's last segment is taken as the contact id, and the name and phone
            // are looked up by that id before the row index is checked.
            Uri uri = data.getData();
            String contactId = uri.getLastPathSegment();

            String name = DisplayUtils.getContactName(activity, contactId);
            String mobile = DisplayUtils.getContactPhone(activity, contactId);
            // Request codes outside the row range, such as the permission code 10 when there are
            // fewer rows, are ignored.
            if (requestCode < 0 || requestCode >= rows.size()) {
                return;
            }

            ContactRow row = rows.get(requestCode);
            String rawMobile = row.mobileEdit.getText().toString();
            //如果不相等就清除行。
            if (!StringUtils.isEmpty(rawMobile) && !rawMobile.equals(mobile)) {
                // When the row already holds a different mobile number, the whole row is cleared
                // first, so details from one person are not mixed with another person's name and
                // number.
                clearRow(row);
            }
            row.fullNameEdit.setText(name);
            row.mobileEdit.setText(mobile);
        }
    }

    /**
     * Reports whether any row already holds this receiver id. clearRow resets ids to an empty
     * string.
     */
    private boolean containsReceiver(String receiverId) {
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // The call is made on the argument, so receiverId must not be null. Rows with a
                // null id simply compare unequal.
                if (receiverId.equals(rows.get(i).receiverId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the progress dialog and fetches the province and city tree through the cached request.
     * Parsing and the picker happen in the callback, and the dialog is dismissed whether the
     * request succeeds or fails.
     */
    private void loadCityData() {
        dialogShow();
        // No parameters are sent. requestWithCache can serve the address tree from cache.
        ApiProvider.requestWithCache(activity, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, null, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                dialogDismiss();
                // A null body is ignored, leaving no picker shown.
                if (content == null) {
                    return;
                }

                parseCityData(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                error.printStackTrace();
                dialogDismiss();
            }

        });
    }

    /**
     * Turns the response into a province array and a parallel jagged city array, then opens a
     * CityPicker anchored on the current row's issue layout. A null province entry leaves a null
     * slot, and a province without a city list leaves its city row null. When the data is missing,
     * the server message, if any, is toasted and no picker opens.
     */
    private void parseCityData(String data) {
        ProvinceCityModel model = JsonUtils.fromJson(data, ProvinceCityModel.class);
        ProvinceCityModel.CityItem proItems[] = null;
        ProvinceCityModel.CityItem cityItems[][] = null;

        if (model != null && model.getData() != null) {
            List<ProvinceCityModel.CityItem> pros = model.getData().getTree();
            if (pros != null) {
                int proSize = pros.size();
                proItems = new ProvinceCityModel.CityItem[proSize];
                // Only the outer dimension is allocated here. Each province's city array is sized
                // from its own list below.
                cityItems = new ProvinceCityModel.CityItem[proSize][];
                for (int i = 0; i < proSize; i++) {
                    ProvinceCityModel.CityItem proItem = pros.get(i);
                    if (proItem == null) {
                        continue;
                    }
                    proItems[i] = proItem;
                    List<ProvinceCityModel.CityItem> cities = proItem.getList();
                    if (cities != null) {
                        int citySize = cities.size();
                        ProvinceCityModel.CityItem[] cityArray = new ProvinceCityModel.CityItem[citySize];
                        for (int j = 0; j < citySize; j++) {
                            cityArray[j] = cities.get(j);
                        }
                        cityItems[i] = cityArray;
                    }

                }
            }
        } else if (model!= null
                && !StringUtils.isEmpty(model.getMessage())) {
            // The data-missing case shows the server's own message. Without a message, nothing is
            // shown.
            ToastUtils.showToast(activity, R.drawable.comm_face_fail, model.getMessage(), Toast.LENGTH_LONG);
        }

        // Both arrays exist whenever the tree list was present, even when it is empty.
        if (proItems != null && cityItems != null) {
            // The picker is anchored on currentRow, the last row built, and its result is written
            // into that row's issue text.
            final CityPicker cityPicker = new CityPicker(activity, currentRow.issueLayout, proItems, cityItems);
            cityPicker.setListener(new DateSelectListener() {

                @Override
                public void onDateSelected() {
                    // An index of -1 means no province is selected, and the text is left
                    // unchanged.
                    int proIndex = cityPicker.getProvinceIndex();
                    if (-1 == proIndex) {
                        return;
                    }
                    province = cityPicker.getProvince();
                    city = cityPicker.getCity();
                    String value = "";
                    // Province and city are joined with no separator, and both must be non-empty.
                    // Otherwise the issue text is set to an empty string.
                    if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
                        value = province + city;
                    }
                    currentRow.issueText.setText(value);
                }
            });
            cityPicker.show();
        }
    }

    /**
     * Scrolls the page so that the tapped issue-place line is in view before the picker opens.
     */
    private void scrollIntoView(View v) {
        DisplayUtils.scrollViewTo(v, activity);
    }

    /**
     * Certificate codes sent to the order endpoint. The code is the constant's own name, and the
     * Chinese label is kept for display. collectTravellerFields sends only the six types that have
     * matching idTypeCodes entries.
     */
    private enum ORDER_PERSON_ID_TYPE {
        CUSTOMER_SERVICE_ADVICE("客服联系我提供"), ERTONG("儿童无证件"), GANGAO("港澳通行证"),
        HUIXIANG("回乡证"), HUZHAO("护照"), ID_CARD("身份证"),
        JUNGUAN("军官证"), OTHER("其他"), TAIBAO("台湾通行证"),
        TAIBAOZHENG("台胞证");

        private String cnName;

        private ORDER_PERSON_ID_TYPE(String name) {
            cnName = name;
        }

        /**
         * The code is the enum constant name, for example HUZHAO for 护照.
         */
        public String getCode() {
            return name();
        }

        public String getCnName() {
            return cnName;
        }

        /**
         * Looks up a label by code and returns the code itself when no constant matches.
         */
        public static String getCnName(String code) {
            for (ORDER_PERSON_ID_TYPE type : values()) {
                if (type.getCode().equals(code)) {
                    return type.getCnName();
                }
            }
            return code;
        }
    }

    /**
     * Holds the views and picker state of one traveller row, created by addContactRows and read by
     * validation, saving, submission and the result handlers.
     */
    private static class ContactRow {
        public EditText fullNameEdit;
        public EditText lastNameEdit;
        public EditText firstNameEdit;
        public EditText mobileEdit;
        public EditText emailEdit;

        public EditText idCardEdit;
        public EditText passportEdit;
        public EditText passEdit;
        public EditText twPassEdit;
        public EditText homeReturnEdit;
        public EditText taiBaoEdit;

        public TextView peopleTypeText;
        public TextView cardTypeText;

        public TextView birthdayText;
        public TextView genderText;


        public TextView touristTypeText;
        public TextView roomText;

        public TextView validityText;

        public TextView issueText;


        public View fullNameLayout;
        public View firstNameLayout;
        public View lastNameLayout;
        public View mobileLayout;
        public View peopleTypeLayout;
        public View emailLayout;

        /**
         * 行的人群显示
         */
        public View personTypeRow;


        public View idCardLayout;
        public View passportLayout;
        public View passLayout;
        public View twPassLayout;
        public View homeReturnLayout;
        public View taiBaoLayout;

        public View birthdayLayout;
        public View validityLayout;
        public View issueLayout;
        public View genderLayout;
        public View roomLayout;
        public View touristTypeLayout;

        /**
         * Receiver id of the person filled from the common-traveller picker. containsReceiver
         * compares against it, and clearRow resets it to an empty string.
         */
        public String receiverId;
        /**
         * Certificate number of the picked person. applyCardType copies it into whichever number
         * field it shows.
         */
        public String certNo;

        /**
         * Person attached to the row, either restored from a stored contact or chosen in the
         * picker. It feeds the picker's preselection and the saved receiver id, and clearRow sets
         * it to null.
         */
        public PersonItem selectedPerson;

    }
}
