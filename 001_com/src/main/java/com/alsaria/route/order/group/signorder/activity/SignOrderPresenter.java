/*
 * Drives an order-signing screen as an MVP presenter: it reads order data from the launching
 * Intent, fetches the user's saved contacts, pushes traveller, price, invoice and related-product
 * details to the view, and submits the order. onStart picks a path by login state: logged-out
 * users get the page drawn from Intent data alone, logged-in users trigger the contact request in
 * loadPrice. Anonymous ordering runs as a chain: initData obtains a session id, createOrder learns
 * whether an image code is needed, submitSmsCode posts an SMS code, and checkAuthCode posts the
 * order with that session id. Both order paths share orderCallback, which stores login data for
 * logged-out users and then opens a confirm dialog or the payment page. The fields carry state
 * between these asynchronous callbacks.
 */
package com.alsaria.route.order.group.signorder.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.ClientOrderBaseVo;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.mine.base.bean.ContactModel;
import com.alsaria.route.bean.HolidayPlayPeopleModel;
import com.alsaria.route.bean.HolidaySmsCodeModel;
import com.alsaria.route.bean.HolidaySynchronizeBean;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.route.bean.ReceiverBean;
import com.alsaria.route.bean.RegisterGetSessionInfo;
import com.alsaria.route.bean.RegisterVerificationModel;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.order.dialog.HolidayFlightTicketConfirmDialog;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.holiday.HolidayUrlResolver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 下单页控制层
 */

public class SignOrderPresenter extends SignOrderContract.Presenter {
    /**
     * Used as the product type code source for actionName, for the inbound-line check after
     * ordering, as the URL key of the SMS request and for LOSC product matching.
     */
    private String routeType;
    private String productId;

    /**
     * Related local products; passed to the view only when non-empty.
     */
    private List<RopTicketCheckOrderResponse.RelationLocalProductVo> relationLocalList;

    /**
     * Replaced by each contact response that parses; if parsing yields null the previous list is
     * kept.
     */
    private List<PersonItem> contacts;
    /**
     * Receiver ids returned by a batch add; consumed by the next contact response and then set
     * back to null.
     */
    private List<String> pendingPersonIds;
    /**
     * When true, the next contact response shows checked persons instead of running the first-load
     * setup; it is reset to false after that response.
     */
    private boolean pendingReload = false;

    private ClientOrderPersonInvoiceAddressVo invoiceAddress;
    private String bizCategoryId;
    private boolean needMailFlag;
    private String contactName;
    private String mobile;
    private String email;
    private String travelDate;

    private boolean hasEntityTicket;
    private boolean showInvoice;

    /**
     * Both parameter sets come from the Intent; calculatePriceParams feeds the price computation
     * in loadContacts and submitOrderParams feeds both order submissions, with checkAuthCode
     * adding lvsessionid to that same object.
     */
    private HttpRequestParams calculatePriceParams;
    private HttpRequestParams submitOrderParams;

    private List<ClientRoutePriceDetailGroupVo> priceDetailGroups;
    private boolean showPriceDetail;
    private String oughtPay;

    /**
     * Its size is passed to the related-products view as a count, with 0 when the list is null.
     */
    private List<ClientCheckPerson> travellers;
    private String travellerPrompt;
    private List<PersonItem> playPeople;
    /**
     * Cached province/city response; loadCityData requests it only while this is null.
     */
    private ProvinceCityModel cityModel;

    /**
     * Token of the most recent price request; responses carrying an older token are dropped.
     */
    private String requestToken;

    /**
     * False until loadAddressCities runs; isPersonsValid simply reports it.
     */
    private boolean dataLoaded;

    /**
     * 是否来自losc
     */
    private boolean isLosc;

    private String from;

    /**
     * Set by initData; createOrder, submitSmsCode, checkAuthCode and withVerifyParams all read it,
     * and the latter three start initData instead of proceeding when it is empty.
     */
    private String lvsessionid;

    /**
     * 是否开启了图形验证码
     */
    private boolean imageAuthRequired;

    /**
     * 是否开启图形验证码后，加载图形验证码的URL地址
     */
    private String verifyUrl;

    /**
     * Kept until onStart reads its extras; the constructor does not read them.
     */
    private Intent intent;

    public SignOrderPresenter(SignOrderContract.SignOrderModel model, Intent intent) {
        super(model);
        this.intent = intent;
    }

    @Override
    public void onStart() {
        // Extras are read again on every onStart, so Intent values overwrite fields changed since,
        // such as playPeople rebuilt by filterSelectedPersons.
        readIntentExtras();
        // The logged-out branch makes no network request: passenger info is shown with the flag
        // false and prices and discount come from the Intent values.
        if (!UserManager.isLoggedIn(getView().getContext())) {
            showPassengerInfo(false);
            getView().refreshData();
            showPriceDetailGroups(showPriceDetail, priceDetailGroups);
            showTotalDiscount(oughtPay, priceDetailGroups);
        } else {
            loadPrice();
        }
    }

    private void readIntentExtras() {
        if (this.intent != null) {
            routeType = intent.getStringExtra("routeType");
            productId = intent.getStringExtra("productId");
            travelDate = intent.getStringExtra("date");
            contactName = intent.getStringExtra("name");
            mobile = intent.getStringExtra("mobile");
            email = intent.getStringExtra("email");
            needMailFlag = intent.getBooleanExtra("needMailFlag", false);
            invoiceAddress = (ClientOrderPersonInvoiceAddressVo) intent.getSerializableExtra("invoiceAddressVo");
            bizCategoryId = intent.getStringExtra("bizCategoryId");
            showInvoice = intent.getBooleanExtra("showInvoice", false);
            calculatePriceParams = intent.getParcelableExtra("calculate_price_params");
            submitOrderParams = intent.getParcelableExtra("submit_order_params");
            hasEntityTicket = intent.getBooleanExtra("isHasEntityTicket", false);
            priceDetailGroups = (List<ClientRoutePriceDetailGroupVo>) intent.getSerializableExtra("priceDetail");
            showPriceDetail = intent.getBooleanExtra("showPriceDetail", false);
            oughtPay = intent.getStringExtra("oughtPay");

            travellers = (List<ClientCheckPerson>) intent.getSerializableExtra("travellers");
            relationLocalList = (List<RopTicketCheckOrderResponse.RelationLocalProductVo>) intent.getSerializableExtra("relationLocalList");
            travellerPrompt = intent.getStringExtra("travellerPrompt");
            playPeople = (List<PersonItem>) intent.getSerializableExtra("playPeopleList");
            isLosc = intent.getBooleanExtra("isLosc", false);
            from = intent.getStringExtra("from");
        }
    }

    @Override
    void loadPrice() {
        getView().finishPage();
        RequestCallback contactCallback = new RequestCallback(this, false) {
            @Override
            public void onSuccess(String responseString) {
                getView().refreshData();

                ContactModel contactModel = JsonUtils.fromJson(responseString, ContactModel.class);
                // A null parse result keeps whatever contacts list was already held.
                if (contactModel != null) {
                    contacts = contactModel.getData();
                }
                // First load: passenger info is shown only when travellers exist, with the flag
                // saying whether any contacts came back; price detail and discount use the Intent
                // values.
                if (!pendingReload) {
                    if (CollectionUtils.isNotEmpty(travellers)) {
                        showPassengerInfo(CollectionUtils.isNotEmpty(contacts));
                    }
                    showPriceDetailGroups(showPriceDetail, priceDetailGroups);
                    showTotalDiscount(oughtPay, priceDetailGroups);
                } else {
                    // Reload: playPeople becomes the contacts matching the pending ids, and
                    // clearing the flag and ids afterwards sends the next response back through
                    // the first-load branch.
                    filterSelectedPersons(pendingPersonIds, contacts);
                    ((SignOrderContract.SignOrderView) getView()).showCheckedPersons(
                            travellers,
                            travellerPrompt,
                            contacts,
                            playPeople);
                    pendingReload = false;
                    pendingPersonIds = null;
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                getView().showError(throwable);
            }
        };
        HttpRequestParams contactParams = buildContactParams();
        getModel().requestContacts(getView().getContext(), contactParams, contactCallback);
    }

    /**
     * Runs only when both lists are non-empty, otherwise playPeople is left as it was.
     * Observable.from over a list without a scheduler emits synchronously, so playPeople is
     * complete when this returns. Matches keep contact order: ids [b] with contacts [a, b, c] give
     * playPeople [b].
     */
    private void filterSelectedPersons(final List<String> pendingIds, List<PersonItem> contacts) {
        if (CollectionUtils.isNotEmpty(pendingIds) && CollectionUtils.isNotEmpty(contacts)) {
            playPeople = new ArrayList<>();
            Observable.from(contacts).filter(new Func1<PersonItem, Boolean>() {
                @Override
                public Boolean call(PersonItem p) {
                    return pendingIds.contains(p.getReceiverId());
                }
            }).subscribe(new Action1<PersonItem>() {
                @Override
                public void call(PersonItem persons) {
                    playPeople.add(persons);
                }
            });
        }
    }

    private HttpRequestParams buildContactParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        return params;
    }

    /**
     * The parameter shadows the dataLoaded field and is only forwarded to the view as its flag;
     * the field is not changed here.
     */
    private void showPassengerInfo(boolean dataLoaded) {
        if (!UserManager.isLoggedIn(getView().getContext())) {
            getView().showLoading();
        }
        ((SignOrderContract.SignOrderView) getView()).showCheckedPersonsFlag(
                travellers,
                travellerPrompt,
                contacts,
                playPeople,
                dataLoaded);

        // The traveller count falls back to 0 when travellers is null.
        if (CollectionUtils.isNotEmpty(relationLocalList)) {
            ((SignOrderContract.SignOrderView) getView()).showRelatedProducts(relationLocalList,
                    playPeople,
                    travellers == null ? 0 : travellers.size());
        }

        getView().showTravelerInfo(contactName, mobile, email, needMailFlag);

        // The travel date is shown only for orders with an entity ticket, and the invoice address
        // only when showInvoice was passed in.
        if (hasEntityTicket) {
            getView().showMessage(travelDate);
        }

        if (showInvoice) {
            getView().showInvoiceAddress(invoiceAddress, bizCategoryId);
        }
        getView().showEmptyView();
    }

    /**
     * Sends one person to the add-contact request; on success the server's receiverId is copied
     * into that same item before it is added to the view. If the response has no data, the person
     * is added with its old id; on failure nothing happens.
     */
    public void syncPersonReceiverId(PersonItem item) {
        final PersonItem person = item;
        List<PersonItem> personList = new ArrayList<>();
        personList.add(person);

        RequestCallback syncCallback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                HolidayPlayPeopleModel newPersonModel = JsonUtils.fromJson(response, HolidayPlayPeopleModel.class);
                if (newPersonModel != null && newPersonModel.data != null) {
                    person.setReceiverId(newPersonModel.data.receiverId);
                }
                getView().addPerson(person);
            }

            @Override
            public void onFailure(int i, Throwable throwable) {

            }
        };

        HttpRequestParams params = new HttpRequestParams();
        putPersonParams(personList, params);
        getModel().requestAddContact(getView().getContext(), params, syncCallback);
    }

    @Override
    void setPersons(List<PersonItem> persons) {
        if (CollectionUtils.isNotEmpty(persons)) {
            showLoading();
            RequestCallback batchAddContactCallback = new RequestCallback(this) {
                @Override
                public void onSuccess(String responseString) {
                    hideLoading();
                    HolidaySynchronizeBean syncModel = JsonUtils.fromJson(responseString, HolidaySynchronizeBean.class);
                    final List<String> pendingIds = new ArrayList<>();
                    if (syncModel != null && syncModel.data != null) {
                        // Each returned ReceiverBean contributes its receiverId in response order.
                        Observable.from(nonNullCollection(syncModel.data)).subscribe(new Action1<ReceiverBean>() {
                            @Override
                            public void call(ReceiverBean receiverBean) {
                                pendingIds.add(receiverBean.receiverId);
                            }
                        });
                    }
                    setPendingPersonIds(pendingIds);
                    loadPrice();
                }

                @Override
                public void onFailure(int i, Throwable throwable) {
                    hideLoading();
                    setPendingPersonIds(null);
                    loadPrice();
                }

                @Override
                public void onIntercept() {
                    hideLoading();
                    setPendingPersonIds(null);
                    loadPrice();
                }
            };

            HttpRequestParams personListParams = new HttpRequestParams();
            putPersonParams(persons, personListParams);
            getModel().requestBatchAddContacts(getView().getContext(), personListParams, batchAddContactCallback);
        } else {
            setPendingPersonIds(null);
            loadPrice();
        }
    }

    private void setPendingPersonIds(List<String> pendingPersonIds) {
        // The flag is set even when the ids are null, which still routes the next contact response
        // to the reload branch.
        this.pendingReload = true;
        this.pendingPersonIds = pendingPersonIds;
    }

    /**
     * Builds parallel lists where index i of every list belongs to persons.get(i), for example two
     * persons give two entries under each key. peopleType is always ADULT, and each list passes
     * through HolidayOrderUtils.replaceNullWithEmpty. Nothing is added when persons is empty or
     * params is null.
     */
    private void putPersonParams(List<PersonItem> persons, HttpRequestParams params) {
        if (CollectionUtils.isNotEmpty(persons)) {
            List<String> peopleTypeList = new ArrayList<>();
            List<String> receiverNameList = new ArrayList<>();
            List<String> certNoList = new ArrayList<>();
            List<String> certTypeList = new ArrayList<>();
            List<String> mobileNumberList = new ArrayList<>();
            List<String> lastNameList = new ArrayList<>();
            List<String> firstNameList = new ArrayList<>();
            List<String> receiverGenderList = new ArrayList<>();
            List<String> birthdayList = new ArrayList<>();
            List<String> emailList = new ArrayList<>();
            int size = persons.size();
            for (int i = 0; i < size; i++) {
                PersonItem item = persons.get(i);
                peopleTypeList.add("ADULT");
                receiverNameList.add(item.getReceiverName());
                certNoList.add(item.getCertNo());
                certTypeList.add(item.getCertType());
                mobileNumberList.add(item.getMobileNumber());
                lastNameList.add(item.getLastName());
                firstNameList.add(item.getFirstName());
                receiverGenderList.add(item.getReceiverGender());
                birthdayList.add(item.getBirthday());
                emailList.add(item.getEmail());
            }
            if (params != null) {
                params.addListParam("peopleType", HolidayOrderUtils.replaceNullWithEmpty(peopleTypeList));
                params.addListParam("receiverName", HolidayOrderUtils.replaceNullWithEmpty(receiverNameList));
                params.addListParam("certNo", HolidayOrderUtils.replaceNullWithEmpty(certNoList));
                params.addListParam("certType", HolidayOrderUtils.replaceNullWithEmpty(certTypeList));
                params.addListParam("mobileNumber", HolidayOrderUtils.replaceNullWithEmpty(mobileNumberList));
                params.addListParam("lastName", HolidayOrderUtils.replaceNullWithEmpty(lastNameList));
                params.addListParam("firstName", HolidayOrderUtils.replaceNullWithEmpty(firstNameList));
                params.addListParam("receiverGender", HolidayOrderUtils.replaceNullWithEmpty(receiverGenderList));
                params.addListParam("birthday", HolidayOrderUtils.replaceNullWithEmpty(birthdayList));
                params.addListParam("email", HolidayOrderUtils.replaceNullWithEmpty(emailList));
            }
        }
    }

    /**
     * Restarts the whole anonymous chain from the session request.
     */
    public void retryRegisterSession() {
        initData();
    }

    @Override
    void initData() {
        RequestCallback loginCallback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                RegisterGetSessionInfo info = JsonUtils.fromJson(response, RegisterGetSessionInfo.class);
                if (info != null && info.registerSessionData != null) {
                    lvsessionid = info.registerSessionData.lvsessionid;
                    createOrder();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
            }
        };

        HttpRequestParams params = new HttpRequestParams();
        getModel().requestLoginSession(getView().getContext(), params, loginCallback);
    }

    @Override
    void createOrder() {
        RequestCallback createOrderCallback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                RegisterVerificationModel model = JsonUtils.fromJson(response, RegisterVerificationModel.class);
                if (model != null && model.data != null) {
                    imageAuthRequired = model.data.needImageAuthCode;
                    verifyUrl = withVerifyParams(model.data.url);

                    getView().showToggle(imageAuthRequired, verifyUrl);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
            }
        };

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("lvsessionid", lvsessionid);
        params.addParam("actionName", HolidayUrlResolver.getProductTypeCode(routeType));
        getModel().requestAuthCode(getView().getContext(), params, createOrderCallback);
    }

    public void submitSmsCode(String mobile, String verifyCode) {
        // Without a session this starts initData and drops the current submission, so the user has
        // to submit again once the session exists.
        if (StringUtils.isEmpty(lvsessionid)) {
            initData();
            return;
        }

        // The view validates the form, given whether an image code is required; on failure no
        // request is sent.
        if (!getView().validatePersons(imageAuthRequired)) {
            return;
        }
        showLoading();
        RequestCallback smsCallback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                CommonModel smsModel = JsonUtils.fromJsonType(response,
                        new TypeToken<CommonModel<HolidaySmsCodeModel>>() {
                        }.getType());
                // Code 2 carries a fresh image-code requirement and URL, which are stored and
                // shown again; code 1 dismisses the view's loading. Any other code only hides the
                // dialog.
                if (smsModel != null && smsModel.getCode() == 2) {
                    imageAuthRequired = ((HolidaySmsCodeModel) smsModel.data).needImageAuthCode;
                    verifyUrl = withVerifyParams(((HolidaySmsCodeModel) smsModel.data).url);
                    getView().showToggle(imageAuthRequired, verifyUrl);
                } else if (smsModel != null && smsModel.getCode() == 1) {
                    getView().dismissLoading();
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                hideLoading();
            }

            @Override
            public void onIntercept() {
                hideLoading();
            }


        };

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", mobile);
        params.addParam("validateCode", verifyCode);
        params.addParam("lvsessionid", lvsessionid);
        params.addParam("actionName", HolidayUrlResolver.getProductTypeCode(routeType));
        // The template id matches the validateTemplateId appended in withVerifyParams.
        params.addParam("validateTemplateId", "6");
        getModel().requestByUrlKey(getView().getContext(), params, smsCallback, routeType);
    }

    @Override
    void loadContacts() {
        getView().jumpToOrder();
        // The chained assignment stores the new token in the field and in the local the callback
        // captures.
        final String token = requestToken = UUID.randomUUID().toString();

        RequestCallback callback = new RequestCallback(this) {
            @Override
            public void onSuccess(String response) {
                // After calls A then B, A's late response sees the field holding B's token and
                // returns, so only the newest result is drawn. A null field compares as an empty
                // string.
                if (!StringUtils.nullToEmpty(requestToken).equals(token))
                    return;
                RopTicketCountPriceResponse res = JsonUtils.fromJson(response, RopTicketCountPriceResponse.class);
                if (res != null && res.getData() != null) {
                    RopTicketCountPriceResponse.ClientPriceInfoVo data = res.getData();
                    SignOrderPresenter.this.showPriceDetailGroups(data.showPriceDetail, data.priceDetailGroups);
                    SignOrderPresenter.this.showTotalDiscount(data.getOughtPay(), data.priceDetailGroups);
                    // A non-empty express tip selects the view method that shows it alongside the
                    // goods.
                    if (StringUtils.isNotEmpty(data.getExpressTips())) {
                        ((SignOrderContract.SignOrderView) getView()).showExpressGoodsWithTip(data.getExpressGoodsMaps(), data.getExpressTips());
                    } else {
                        ((SignOrderContract.SignOrderView) getView()).showExpressGoods(data.getExpressGoodsMaps());
                    }
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                getView().hideEmptyView();
            }

        };
        ParamOptions po = new ParamOptions();
        // The params and options are handed to the view before the same params object is sent.
        po.includeTickets = true;
        getView().showRequestParams(calculatePriceParams, po);
        getModel().requestComputePrice(getView().getContext(), calculatePriceParams, callback);
    }

    private void showPriceDetailGroups(boolean isShow, List<ClientRoutePriceDetailGroupVo> vos) {
        // Details are shown only when the flag is true and the list is non-empty; in every other
        // case the view's jumpToLogin is called.
        if (isShow && CollectionUtils.isNotEmpty(vos)) {
            ((SignOrderContract.SignOrderView) getView()).showPriceDetails(vos);
        } else {
            getView().jumpToLogin();
        }
    }

    /**
     * Picks groups whose name equals the literal 优惠 and formats their totalAmount. With groups [A,
     * 优惠 with 50], showPair gets the formatted oughtPay and 50. With no match, defaultIfEmpty
     * emits an empty string, so showPair still runs once; several matches call it once each.
     */
    private void showTotalDiscount(final String oughtPay, List<ClientRoutePriceDetailGroupVo> vos) {
        Observable.from(nonNullCollection(vos)).filter(new Func1<ClientRoutePriceDetailGroupVo, Boolean>() {
            @Override
            public Boolean call(ClientRoutePriceDetailGroupVo v) {
                return "优惠".equals(v.name);
            }
        }).map(new Func1<ClientRoutePriceDetailGroupVo, String>() {
            @Override
            public String call(ClientRoutePriceDetailGroupVo v) {
                return StringUtils.formatAmount(v.totalAmount);
            }
        }).defaultIfEmpty("").subscribe(new Action1<String>() {
            @Override
            public void call(String totalDiscount) {
                getView().showPair(StringUtils.formatAmount(oughtPay), totalDiscount);
            }
        });
    }

    public void loadCityData() {
        // A failed request leaves cityModel null, so the next call requests again.
        if (cityModel != null) {
            buildCityTree();
        } else {
            final RequestCallback callback = new RequestCallback(this) {
                @Override
                public void onSuccess(String responseString) {
                    cityModel = JsonUtils.fromJson(responseString, ProvinceCityModel.class);
                    buildCityTree();
                }

                @Override
                public void onFailure(int code, Throwable throwable) {
                }
            };
            getModel().requestAddressCities(getView().getContext(), null, callback);
        }
    }

    /**
     * Turns the tree into a parent array and a jagged children array by index. Two provinces with
     * 3 and 0 cities give parent length 2 and children lengths 3 and 0. Null tree entries leave
     * null slots, a null sub-list leaves children[i] null, and the view is called only when a tree
     * was present.
     */
    private void buildCityTree() {
        ProvinceCityModel.CityItem[] parent = null;
        ProvinceCityModel.CityItem[][] children = null;
        if (cityModel != null) {
            if (cityModel.getData() != null) {
                List<ProvinceCityModel.CityItem> tree = cityModel.getData().getTree();
                if (tree != null) {
                    int size = tree.size();
                    parent = new ProvinceCityModel.CityItem[size];
                    children = new ProvinceCityModel.CityItem[size][];
                    for (int i = 0; i < size; i++) {
                        ProvinceCityModel.CityItem city = tree.get(i);
                        if (city != null) {
                            parent[i] = city;
                            List<ProvinceCityModel.CityItem> list = city.getList();
                            if (list != null) {
                                int subSize = list.size();
                                ProvinceCityModel.CityItem[] subCities = new ProvinceCityModel.CityItem[subSize];
                                for (int j = 0; j < subSize; j++) {
                                    subCities[j] = list.get(j);
                                }
                                children[i] = subCities;
                            }
                        }
                    }
                }
            }
        }
        if (parent != null) {
            getView().showCities(parent, children);
        }
    }

    @Override
    void loadAddressCities() {
        // Only sets the flag; no request is made here.
        dataLoaded = true;
    }

    @Override
    boolean isPersonsValid() {
        return dataLoaded;
    }

    @Override
    void checkAuthCode() {
        if (StringUtils.isEmpty(lvsessionid)) {
            initData();
            return;
        }

        if (!getView().isLoggedIn()) {
            return;
        }

        showLoading();
        ParamOptions po = new ParamOptions();
        po.includeActionName = true;
        getView().showRequestParams(submitOrderParams, po);
        submitOrderParams.addParam("lvsessionid", lvsessionid);
        getModel().requestCreateAnonymousOrder(getView().getContext(), submitOrderParams, orderCallback);
    }

    @Override
    void submitOrder() {
        if (!getView().isLoggedIn()) {
            return;
        }

        showLoading();
        ParamOptions po = new ParamOptions();
        po.includeActionName = true;
        getView().showRequestParams(submitOrderParams, po);
        getModel().requestCreateOrder(getView().getContext(), submitOrderParams, orderCallback);
    }

    /**
     * Null or empty URLs come back unchanged. Otherwise the parameters are joined with an
     * ampersand, so url must already carry a query string: u?a=1 with session S becomes
     * u?a=1&version=1.0.0&lvsessionid=S&validateTemplateId=6.
     */
    private String withVerifyParams(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        return url + "&version=1.0.0"
                + "&lvsessionid=" + lvsessionid
                + "&validateTemplateId=6";
    }

    /**
     * Shared by checkAuthCode and submitOrder; every outcome hides the loading dialog they opened.
     */
    private RequestCallback orderCallback = new RequestCallback(this) {
        @Override
        public void onSuccess(String response) {
            hideLoading();
            CommonModel<ClientOrderBaseVo> orderModel = JsonUtils.fromJsonType(response,
                    new TypeToken<CommonModel<ClientOrderBaseVo>>() {
                    }.getType());
            // An unparseable response or one without data ends here with the dialog hidden and no
            // navigation.
            if (orderModel == null || orderModel.data == null) {
                return;
            }

            // A logged-out user is logged in from the order response, using the stored session id
            // and the returned registration data.
            if (!UserManager.isLoggedIn(getView().getContext())) {
                UserManager.setSessionId(getView().getContext(), lvsessionid);
                UserManager.saveLoginData(getView().getContext(), orderModel.data.getUserRegisterResponse());
            }

            // Inbound-line orders whose resourceAduitFlag is false must pass the confirm dialog
            // first; all others go straight to payment.
            if (HolidayUtils.isInboundLine(routeType) && !orderModel.data.resourceAduitFlag) {
                showOrderConfirmDialog(orderModel.data);

            } else {
                gotoPayPage(orderModel.data.getOrderId());
            }
        }

        @Override
        public void onFailure(int code, Throwable throwable) {
            hideLoading();
        }

        @Override
        public void onIntercept() {
            hideLoading();
        }
    };

    /**
     * Only the confirm action leads to payment; touching outside does not close the dialog.
     * Tracking runs after navigation has started.
     */
    private void showOrderConfirmDialog(final ClientOrderBaseVo orderModel) {
        HolidayFlightTicketConfirmDialog.Builder builder = new HolidayFlightTicketConfirmDialog.Builder(getView().getContext());
        builder.setOnConfirmListener(new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                gotoPayPage(orderModel.getOrderId());
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setOrderId(orderModel.getOrderId());
        builder.setTips(orderModel.resourcedesc);

        HolidayFlightTicketConfirmDialog transportDialog = builder.build();
        transportDialog.setCanceledOnTouchOutside(false);
        transportDialog.show();
    }

    /**
     * LOSC upload happens only for LOSC entries, and the order report only when both a matched
     * product id and the order id are non-empty. The pay screen receives from, orderId and
     * productId inside a bundle under the key bundle.
     */
    public void gotoPayPage(String orderId) {
        if (isLosc) {
            LoscUploader.uploadLosc(getView().getContext(), orderId);
        }

        String productID = LoscManager.matchHomeTabProductId2(getView().getContext(), productId, routeType);
        if (!TextUtils.isEmpty(productID) && !TextUtils.isEmpty(orderId)) {
            LoscManager.reportOrderLosc(getView().getContext(), orderId, productID);
        }

        Intent intentPay = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("orderId", orderId);
        bundle.putString("productId", productId);
        intentPay.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(getView().getContext(), "orderpay/BookOrderPayVSTActivity", intentPay);
    }

    @SuppressWarnings("unchecked")
    private static <T> Collection<T> nonNullCollection(Collection<T> c) {
        return c == null ? Collections.EMPTY_LIST : c;
    }

    /**
     * The view's context must be an LvmmBaseActivity, otherwise this cast and the one in
     * hideLoading throw.
     */
    private void showLoading() {
        ((LvmmBaseActivity) (getView().getContext())).dialogShow(false);
    }

    private void hideLoading() {
        ((LvmmBaseActivity) getView().getContext()).dialogDismiss();
    }
}
