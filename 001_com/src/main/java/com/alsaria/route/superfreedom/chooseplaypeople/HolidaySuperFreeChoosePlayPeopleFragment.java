/*
 * Runs the order-filling screen. The host passes in the checked order, the request parameters, the
 * price, the date, the price-detail groups and any preselected people as arguments, and the screen
 * first loads the user's saved contacts. When that load succeeds, bindData builds the sections: a
 * selector over saved contacts if any exist, otherwise an editor for entering travellers, plus
 * contact details, booking notes and agreements. Activity results and contact-permission results
 * go to whichever section owns the request code. Submitting validates each section, lets the same
 * sections write into the shared request parameters, posts the create-order request and opens
 * payment with the returned order id.
 */
package com.alsaria.route.superfreedom.chooseplaypeople;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.SuperFreeCalculatePriceModel;
import com.alsaria.route.bean.SuperFreeOrderBean;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.superfreedom.chooseplaypeople.helper.AgreementView2;
import com.alsaria.route.superfreedom.chooseplaypeople.helper.ContactItemView;
import com.alsaria.route.superfreedom.chooseplaypeople.helper.ExpandDescHolder;
import com.alsaria.route.superfreedom.chooseplaypeople.helper.PlayPeopleEditor;
import com.alsaria.route.superfreedom.chooseplaypeople.helper.PlayPeopleSelector;
import com.alsaria.route.superfreedom.chooseresource.utils.FeeDetailPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 玩乐超自由-填写订单
 */
public class HolidaySuperFreeChoosePlayPeopleFragment extends LvmmBaseFragment implements ContactPermissionCallback, EasyPermissions.PermissionCallbacks {

    private LoadingLayout1 loadingLayout;

    private View rootView;
    private Context context;

    private PlayPeopleSelector passengerSection;  // 选择联系人
    private PlayPeopleEditor travellerSection;  // 编辑出行人
    private ContactItemView contactSection;
    private ExpandDescHolder bookingNotesSection;
    private AgreementView2 agreementSection;

    private FeeDetailPopup priceDetailPopup;

    private LinearLayout passengerLayout;
    private LinearLayout contactLayout;
    private LinearLayout descLayout;
    private LinearLayout agreementLayout;

    private TextView priceView;
    private TextView detailView;
    private TextView dateView;

    private Bundle arguments;
    private HttpRequestParams requestParams;
    private RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;

    private String price;
    private String departureDate;
    private List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean> priceDetailGroups;
    private List<ClientCheckPerson> travellers;
    private String travellerPrompt;
    private boolean hasContacts;
    private List<PersonItem> contacts;
    private List<PersonItem> selectedPeople;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating the layout, for permission checks, and for casting back to the host
        // activity when a permission is permanently denied.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the layout when the keyboard opens,
        // instead of letting it cover the content.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_super_free_choose_play_people_activity, container, false);
        // Order matters. initArguments must run first, because later steps read the price groups
        // and order data it sets. initViews must run before togglePriceDetail, which uses
        // detailView, and before loadContacts, which uses loadingLayout. The sections are not
        // built here; loadContacts builds them asynchronously.
        initToolBar();
        initArguments();
        initViews();
        togglePriceDetail();
        loadContacts();
        return rootView;
    }

    private void initToolBar() {
        LvmmToolBarView toolBar = rootView.findViewById(R.id.toolBar);
        toolBar.setTitle("订单填写");
    }

    private void initArguments() {
        arguments = getArguments();

        if (arguments != null) {
            // The price is later divided by 100, and the date is shown as given.
            checkOrderData = (RopTicketCheckOrderResponse.RopTicketCheckOrderData) arguments.getSerializable("checkOrderEntity");
            requestParams = arguments.getParcelable("request_params");
            price = arguments.getString("price");
            departureDate = arguments.getString("date");
            priceDetailGroups = (List<SuperFreeCalculatePriceModel.SuperFreeCalculatePriceData.PriceDetailGroupsBean>) arguments.getSerializable("priceDetail");
            selectedPeople = (List<PersonItem>) arguments.getSerializable("playPeopleList");

            // checkOrderData is dereferenced here and again in bindData, so any caller that passes
            // arguments must include the checkOrderEntity entry.
            travellers = checkOrderData.getTravellers();
            travellerPrompt = checkOrderData.getTravellerPrompt();
        }
    }

    private void initViews() {
        loadingLayout = rootView.findViewById(R.id.root);
        ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.sclvRoot);
        // The scroll view takes focus ahead of its children, so focus lands on it rather than on
        // the first input field when the screen opens.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        passengerLayout = rootView.findViewById(R.id.llChoosePlayPeople);
        contactLayout = rootView.findViewById(R.id.llContactPeople);
        descLayout = rootView.findViewById(R.id.llDesc);
        agreementLayout = rootView.findViewById(R.id.llAgreement);
        priceView = rootView.findViewById(R.id.tvPrice);
        detailView = rootView.findViewById(R.id.tvDetail);
        dateView = rootView.findViewById(R.id.tvDate);

        TextView submitBtn = rootView.findViewById(R.id.tvSubmitOrder);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Validation and the network call both happen inside submitOrder, so the click is
                // logged even when validation fails.
                submitOrder();
                StatisticFacade.logEventWithTag(null, "click", "3tqxxiax","submit");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    void loadContacts() {
        HttpRequestParams params = new HttpRequestParams();
        // Only receivers of the contact type are requested; the loading layout performs the fetch.
        params.addParam("receiversType", "CONTACT");

        loadingLayout.fetchData(Urls.UrlEnum.MINE_CONTACT, params, new ApiCallback() {

            @Override
            public void onSuccess(String data) {
                ContactModel contactModel = JsonUtils.fromJson(data, ContactModel.class);
                // bindData runs only when the response succeeds and parses; on failure or a null
                // model no section is built, so later steps skip the sections that are null.
                if (contactModel != null) {
                    contacts = contactModel.getData();
                    if (CollectionUtils.isNotEmpty(contacts)) {
                        // hasContacts decides which traveller section is built, and later which
                        // one is validated, which fills the parameters, and which receives
                        // results.
                        hasContacts = true;
                    } else {
                        hasContacts = false;
                    }
                    bindData();
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {

            }
        });
    }

    private void bindData() {
        // 根据是否需要出行人进行初始化
        if (CollectionUtils.isNotEmpty(travellers)) {
            // 身份选择
            passengerLayout.setVisibility(View.VISIBLE);

            // Preselected people are pruned to the current contacts before the selector is built
            // with them.
            removeInvalidPeople();

            if (hasContacts) {
                passengerSection = new PlayPeopleSelector(getActivity(), passengerLayout, travellers, contacts, selectedPeople, travellerPrompt);
                passengerLayout.addView(passengerSection.getRootView());
            } else {
                // The fragment is passed twice: once as the host for starting activities, and once
                // as the ContactPermissionCallback that grants the picker.
                travellerSection = new PlayPeopleEditor(this, passengerLayout, travellers, travellerPrompt, this);
                passengerLayout.addView(travellerSection.getRootView());
            }
        } else {
            passengerLayout.setVisibility(View.GONE);
        }

        // 联系人
        contactSection = new ContactItemView(getActivity(), contactLayout, this);
        // The order data decides whether email is required, what the booking notes say, which
        // agreements are listed and whether they start checked.
        contactSection.setEmailRequired(checkOrderData.needMailFlag);
        View contactItem = contactSection.createView();
        contactLayout.addView(contactItem);

        // 预订须知
        bookingNotesSection = new ExpandDescHolder(getActivity(), descLayout);
        bookingNotesSection.setContent(checkOrderData.bookingNotes);
        View bookingItem = bookingNotesSection.createView();
        descLayout.addView(bookingItem);

        // 协议
        agreementSection = new AgreementView2(getActivity(), descLayout);
        agreementSection.setAgreements(checkOrderData.contractH5Urls);
        agreementSection.setChecked(checkOrderData.defaultCheck);
        View agreementItem = agreementSection.createView();
        agreementLayout.addView(agreementItem);

        // 总价格
        String priceStr = String.valueOf(Double.valueOf(StringUtils.toNumericString(price)) / 100D);
        priceView.setText(" ¥" + StringUtils.formatPrice(priceStr));

        // 日期
        dateView.setText("出发日期：" + departureDate);
    }

    private void removeInvalidPeople() {
        if (selectedPeople != null) {
            if (CollectionUtils.isNotEmpty(contacts)) {
                // An explicit iterator lets entries be removed during the loop; removing through
                // the list inside a for-each loop would throw ConcurrentModificationException.
                for (Iterator<PersonItem> iterator = selectedPeople.iterator(); iterator.hasNext(); ) {
                    PersonItem item = iterator.next();
                    if (!isInContacts(item)) {
                        iterator.remove();
                    }
                }
            } else {
                // With no contacts loaded, no preselected person can match, so all of them are
                // dropped.
                selectedPeople.clear();
            }
        }
    }

    private boolean isInContacts(PersonItem item) {
        if (item != null) {
            for (PersonItem contact : contacts) {
                // A person counts as a contact when the receiverId matches, not when it is the
                // same object; a null person never matches.
                if (contact != null && contact.getReceiverId().equals(item.getReceiverId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are cancelled or not OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Code 0 always goes to the selector, codes 1 and 4 go to whichever traveller section
        // hasContacts chose, and code 3 goes to the contact section.
        switch (requestCode) {
            case 0:
                if (passengerSection != null) {
                    passengerSection.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1:
            case 4:
                if (hasContacts) {
                    if (passengerSection != null) {
                        passengerSection.onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    if (travellerSection != null) {
                        travellerSection.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 2:
                if (travellerSection != null) {
                    travellerSection.onActivityResult(requestCode, resultCode, data);
                }
            case 3:
                if (contactSection != null) {
                    contactSection.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    private void submitOrder() {
        // Invalid input stops the submit here, before the loading dialog appears.
        if (!validateForm()) {
            return;
        }

        dialogShow(false);
        // requestParams is the object received in the arguments; the sections write into it in
        // place before it is posted.
        applyRequestParams();

        RouteUrls urls = RouteUrls.HOLIDAY_SUPER_FREE_CREATE_ROUTE_ORDER;
        ApiProvider.post(getActivity(), urls, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                dialogDismiss();
                SuperFreeOrderBean entity = JsonUtils.fromJson(data, SuperFreeOrderBean.class);

                // 请求成功判断
                if (entity != null && entity.getCode()==1 && entity.data != null) {
                    gotoPay(entity);
                }
            }

            @Override
            public void onFailure(int code, Throwable error) {
                error.printStackTrace();
                // Each of the three callbacks dismisses the dialog shown before the post.
                dialogDismiss();
            }

            @Override
            public void onIntercept() {
                dialogDismiss();
            }
        });
    }

    private boolean validateForm() {
        // 出行人
        if (hasContacts) {
            if (passengerSection != null && !passengerSection.validateSelection()) {
                return false;
            }
        } else {
            if (travellerSection != null && !travellerSection.validateAllPersons()) {
                return false;
            }
        }

        // 联系人
        if (contactSection != null && !contactSection.validateInput()) {
            return false;
        }

        // 协议
        if (agreementSection != null && !agreementSection.isAgreed()) {
            return false;
        }

        return true;
    }

    // 创建订单的参数
    private void applyRequestParams() {
        // 出行人
        if (hasContacts) {
            // Uses the same hasContacts branch as validateForm, so the section that was validated
            // is the one that writes the parameters.
            if (passengerSection != null) {
                passengerSection.fillRequestParams(requestParams);
            }
        } else {
            if (travellerSection != null) {
                travellerSection.fillRequestParams(requestParams);
            }
        }

        // 联系人
        if (contactSection != null) {
            contactSection.fillRequestParams(requestParams);
        }
    }

    public void gotoPay(SuperFreeOrderBean entity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The payment screen is opened by schema, with the new order id and a tag that names this
        // screen as the source.
        bundle.putString("orderId", entity.data.orderId);
        bundle.putString("from", "super_free_choose_people");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
    }


    public void togglePriceDetail() {
        // Without price groups, the detail toggle is hidden and gets no listener.
        if (CollectionUtils.isEmpty(priceDetailGroups)) {
            detailView.setVisibility(View.GONE);
            return;
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The popup height is the screen height minus 48 dp minus the top of the
                    // visible frame. For example, a 1920 px screen at 3x density with a frame top
                    // of 72 px gives 1920 − 144 − 72 = 1704 px.
                    int height = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(getActivity(), 48) - DisplayUtils.getVisibleFrame(getActivity()).top;
                    // Devices with a navigation bar subtract 96 dp instead.
                    if (DisplayUtils.hasNavigationBar())
                        height = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(getActivity(), 96) - DisplayUtils.getVisibleFrame(getActivity()).top;

                    // The toggle has three states. The first tap creates and shows the popup with
                    // the arrow down. A tap while it is showing dismisses it and flips the arrow
                    // up. A later tap refreshes the groups and shows it again.
                    if (priceDetailPopup == null) {
                        priceDetailPopup = new FeeDetailPopup(getActivity(), priceDetailGroups);
                        priceDetailPopup.setArrowView(detailView);
                        detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.comm_bottom_down_arrow), null);
                        priceDetailPopup.setHeight(height);
                        priceDetailPopup.showAsDropDown(detailView);

                    } else if (priceDetailPopup.isShowing()) {
                        priceDetailPopup.dismiss();
                        detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.comm_top_arrow), null);

                    } else {
                        priceDetailPopup.setGroups(priceDetailGroups);
                        priceDetailPopup.setArrowView(detailView);
                        priceDetailPopup.setHeight(height);
                        priceDetailPopup.showAsDropDown(detailView);
                        detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.comm_bottom_down_arrow), null);

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Null when the editor path was taken or the contacts have not loaded yet; the host activity
     * reads it when the back key is pressed.
     */
    public PlayPeopleSelector getPassengerSection() {
        return passengerSection;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached after EasyPermissions grants the permission. Code 1214 belongs to the traveller
        // editor and 1215 to the contact section, the same routing that requestContactsPermission
        // uses.
        switch (requestCode) {
            case 1214:
                if (travellerSection != null) {
                    travellerSection.pickContact();
                }
                break;
            case 1215:
                if (contactSection != null) {
                    contactSection.pickContact();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog. The casts require the host to be
        // HolidaySuperFreeChoosePlayPeopleActivity.
        if (EasyPermissions.somePermissionPermanentlyDenied((HolidaySuperFreeChoosePlayPeopleActivity) context, perms)) {
            new AppSettingsDialog.Builder((HolidaySuperFreeChoosePlayPeopleActivity) context).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void requestContactsPermission(int requestCode) {
        // Sections call this with their own request code. If READ_CONTACTS is already held, the
        // matching picker opens at once; otherwise the request's result comes back through
        // onRequestPermissionsResult with the same code.
        boolean hasPermission = EasyPermissions.hasPermissions(context, Manifest.permission.READ_CONTACTS);
        if (hasPermission) {
            switch (requestCode) {
                case 1214:
                    if (travellerSection != null) {
                        travellerSection.pickContact();
                    }
                    break;
                case 1215:
                    if (contactSection != null) {
                        contactSection.pickContact();
                    }
                    break;
                default:
                    break;
            }
        } else {
            EasyPermissions.requestPermissions(this, context.getResources().getString(R.string.rationale_contacts), requestCode, Manifest.permission.READ_CONTACTS);
        }
    }
}
