/*
 * Drives the invoice fill-in screen. start copies the launching Intent into fields, then requests
 * the apply info and fills the address, title item and mail sections from those fields. The view
 * writes user edits back through the setters. loadDeliveryFee stores the goods and category ids
 * that a later save sends. submit checks the fields that the current invoice type code requires,
 * then closes the screen or sends a save or update request. Both requests report to the shared
 * saveCallback. Every request is built from these fields, so readIntent must run before any
 * request is sent.
 */
package com.alsaria.comminfo.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comminfo.base.ComminfoUrls;
import com.alsaria.comminfo.bean.GetInvoiceApplyInfoModel;
import com.alsaria.comminfo.bean.InvoiceFeeModel;
import com.alsaria.comminfo.bean.InvoiceSituationModel;
import com.alsaria.comminfo.bean.InvoiceTypeVo;

import java.util.List;

/**
 * Casts context to LvmmBaseActivity to show and dismiss its dialogs, so the Context passed to the
 * constructor must be such an activity.
 */
public class InvoicePresenter extends FillInInvoiceContract.FillInInvoiceBasePresenter {

    private Context context;
    private List<String> invoiceTypes;
    /**
     * 剩余的可开发票金额
     */
    private String balance;

    /**
     * 用途
     * submit.用来提交数据
     * update.用来修改开票数据
     * save.用来保存填写的开票信息
     */
    private String usedFor;

    private InvoiceAddressVo address;

    private InvoiceItem invoiceItem;

    /**
     * Type code that drives validation: "0" may have no invoice item, "1" needs an address, "2"
     * needs a mail. readIntent can replace it with null but resets it to "0" at its end.
     */
    private String invoiceType = "0";

    private String content;

    /**
     * 为 save 时，提交前先保存开票信息
     */
    private String invoice = "";


    /**
     * 从订单详情页进入填写有效发票跳转
     */
    private boolean fromOrderDetail = false;
    /**
     * 发票快递费对应的品类id
     */
    private String feeCategoryId = "";
    /**
     * 发票快递费对应的商品id
     */
    private String feeSuppGoodsId = "";


    /**
     * 传入的发票类型信息
     */
    private InvoiceTypeVo invoiceTypeVo;

    private String orderId;

    private String invoiceId;

    private String fee;

    private String categoryId;

    private String status;

    private String mail;

    /**
     * When true, the fee from the Intent is shown after loading, and submit clears the address
     * section for types other than "1".
     */
    private boolean feeSwitch = true;


    /**
     * Shared by saveInvoiceInfo and updateInvoiceInfo. When data.success is true the screen
     * finishes, after first opening the pay page or dismissing the dialog. When it is false, the
     * three sections are redrawn empty with the flag true. A null response, a code other than 1 or
     * missing data only shows a toast.
     */
    RequestCallback saveCallback = new RequestCallback(this) {
        @Override
        public void onSuccess(String result) {
            ((LvmmBaseActivity) context).dialogDismiss();
            InvoiceSituationModel jsonResponseVO = JsonUtils.fromJson(result, InvoiceSituationModel.class);
            if (jsonResponseVO != null && jsonResponseVO.getCode() == 1 && jsonResponseVO.getData() != null) {
                if (jsonResponseVO.getData().success) {
                    // Coming from order detail with type "1", the returned invoiceOrderId opens
                    // the order pay screen with query type INVOICE_FEE before this screen
                    // finishes.
                    if (fromOrderDetail && "1".equals(invoiceType)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", jsonResponseVO.getData().invoiceOrderId);
                        bundle.putString("queryType", "INVOICE_FEE");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "orderpay/BookOrderPayVSTActivity", intent);
                    } else {
                        getView().dismissDialog();
                    }
                    getView().finish();
                } else {
                    // Uses the same calls with true that submit makes for fields that fail
                    // validation.
                    getView().showInvoiceAddress(null, true);
                    getView().showInvoiceItem(null, true);
                    getView().showTip(null, true);
                }
            } else {
                AppToast.showLong(context, "保存失败");
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            ((LvmmBaseActivity) context).dialogDismiss();
            AppToast.showLong(context, "保存失败");
        }
    };

    /**
     * Hands a new InvoiceRequest to the base presenter. Its queryFee, submitInvoice and
     * submitInvoiceWithType signatures match the calls made through getModel.
     */
    InvoicePresenter(Context context) {
        super(new InvoiceRequest());
        this.context = context;
    }

    @Override
    public void start() {
        // 初始化数据
        readIntent();
        // Must follow readIntent, because the query sends orderId, categoryId and invoiceType from
        // the Intent.
        loadInvoiceApplyInfo();

        getView().showProgress();

    }

    void readIntent() {
        Intent intent = getView().getIntent();
        // With no Intent, every field keeps its default, such as invoiceType "0" and feeSwitch
        // true.
        if (intent == null) return;
        invoiceItem = (InvoiceItem) intent.getSerializableExtra("invoiceItem");
        address = (InvoiceAddressVo) intent.getSerializableExtra("invoiceAddress");
        // Returns null when the extra is absent. The null check at the end of readIntent turns
        // that into "0".
        invoiceType = intent.getStringExtra("invoiceType");
        invoiceTypeVo = (InvoiceTypeVo) intent.getSerializableExtra("invoiceTypeVo");
        orderId = intent.getStringExtra("invoiceOrderId");
        invoiceId = intent.getStringExtra("invoiceId");
        fee = intent.getStringExtra("invoiceFee");
        categoryId = intent.getStringExtra("invoiceCategoryId");
        usedFor = intent.getStringExtra("invoiceUsedFor");
        status = intent.getStringExtra("invoiceStatus");
        mail = intent.getStringExtra("invoiceMail");
        content = intent.getStringExtra("invoiceContent");
        invoice = intent.getStringExtra("invoice");
        // Defaults to true when the extra is missing.
        feeSwitch = intent.getBooleanExtra("invoice_fee_switch", true);
        // Entry from order detail forces feeSwitch back to true, whatever the extra said.
        if ("order_detail".equals(intent.getStringExtra("from"))) {
            fromOrderDetail = true;
            feeSwitch = true;
        }
        getView().initParams(intent);

        // A passed InvoiceTypeVo overrides the separate invoiceType and invoiceMail extras.
        if (invoiceTypeVo != null) {
            invoiceType = invoiceTypeVo.invoiceTypeCode;
            mail = invoiceTypeVo.invoiceMail;
        }
        // Example: no invoiceType extra and no InvoiceTypeVo leaves null here, so the type becomes
        // "0". An InvoiceTypeVo with a null code gives the same result.
        if (invoiceType == null) {
            invoiceType = "0";
        }
    }

    /**
     * 获取开票信息申请需要展示的信息
     */
    void loadInvoiceApplyInfo() {
        getView().getLoadingLayout().showLoading();
        RequestCallback requestCallback = new RequestCallback(this) {
            @Override
            public void onSuccess(String result) {
                GetInvoiceApplyInfoModel jsonResponseVO = JsonUtils.fromJson(result, GetInvoiceApplyInfoModel.class);
                if (jsonResponseVO != null && jsonResponseVO.getCode() == 1 && jsonResponseVO.getData() != null) {
                    getView().getLoadingLayout().hideLoading();
                    // invoiceTypes and balance stay null until this succeeds. balance is later
                    // sent with every save and update.
                    invoiceTypes = jsonResponseVO.getData().getInvoiceTypeList();
                    balance = jsonResponseVO.getData().balance;
                    getView().hideProgress();
                    getView().showContent();

                    // A user who is not logged in and came without an invoice item gets empty
                    // sections. Otherwise the Intent values are shown.
                    if (!UserManager.isLoggedIn(context) && invoiceItem == null) {
                        getView().showInvoiceAddress(null, false);
                        getView().showInvoiceItem(null, false);
                        getView().showTip(null, false);
                    } else {
                        getView().showInvoiceAddress(address, false);
                        getView().showInvoiceItem(invoiceItem, false);
                        getView().showTip(mail, false);
                        if (feeSwitch)
                            getView().showMessage(fee);
                    }
                } else {
                    // A reply with a code other than 1 or no data shows the same network error as
                    // a failed request.
                    getView().getLoadingLayout().showNetworkError(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                getView().getLoadingLayout().showNetworkError(null);
            }

            @Override
            public void onIntercept() {
                getView().getLoadingLayout().showNetworkError(null);
            }
        };

        getModel().queryFee(context, this.orderId, this.categoryId, this.invoiceType, requestCallback);
    }

    /**
     * 修改开票信息
     */
    void updateInvoiceInfo() {
        ((LvmmBaseActivity) context).dialogShow(true);
        // invoiceItem may be null for invoiceType "0".
        getModel().submitInvoiceWithType(context, address, invoiceItem,invoiceId, orderId, content, invoiceType, balance, invoiceItem == null ? null : invoiceItem.getTitleType(), invoiceItem == null ? null : invoiceItem.getTitle(), "", status, mail, saveCallback);
    }

    /**
     * Sends feeSuppGoodsId and feeCategoryId, which stay empty until loadDeliveryFee succeeds.
     * With no invoice item, titleType and title are null, so no title fields are sent.
     */
    void saveInvoiceInfo() {
        ((LvmmBaseActivity) context).dialogShow(true);
        getModel().submitInvoice(context, address, invoiceItem, orderId, content, invoiceType, balance, invoiceItem == null ? null : invoiceItem.getTitleType(), invoiceItem == null ? null : invoiceItem.getTitle(), mail, feeSuppGoodsId, feeCategoryId, saveCallback);
    }

    /**
     * address must not be null because its ids are read at once. The request uses the context
     * argument, while dialogs and toasts use the presenter's own context.
     */
    void loadDeliveryFee(Context context, final InvoiceAddressVo address) {
        ((LvmmBaseActivity) this.context).dialogShow(true);
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("provinceId", address.provinceId);
        params.addParam("cityId", address.cityId);
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                ((LvmmBaseActivity) InvoicePresenter.this.context).dialogDismiss();
                // The chosen address is shown before the reply is parsed, so it appears even when
                // fee parsing fails. It is not shown when the request itself fails.
                getView().showInvoiceAddress(address, false);
                InvoiceFeeModel invoiceFeeVo = JsonUtils.fromJson(response, InvoiceFeeModel.class);
                if (invoiceFeeVo != null && invoiceFeeVo.getCode() == 1 && invoiceFeeVo.getData() != null) {
                    // Kept for the next saveInvoiceInfo call, which sends them as goodsId and
                    // categoryId.
                    feeSuppGoodsId = invoiceFeeVo.getData().getSuppGoodsId();
                    feeCategoryId = invoiceFeeVo.getData().getCategoryId();
                    getView().showInvoiceFee(invoiceFeeVo.getData());
                } else {
                    Toast.makeText(InvoicePresenter.this.context, "获取发票快递费失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable e) {
                ((LvmmBaseActivity) InvoicePresenter.this.context).dialogDismiss();
                ToastUtils.showNetworkError(InvoicePresenter.this.context);
            }
        };
        ApiProvider.requestUrl(context, ComminfoUrls.GET_INVOICE_FREE, params, callback);
    }


    public void submit() {
        // Every check runs before the single return, so all missing sections are flagged in one
        // pass instead of stopping at the first.
        boolean validated = true;
        if (invoiceItem == null && !"0".equals(invoiceType)) {
            getView().showInvoiceItem(null, true);
            validated = false;
        }

        // A non-null address still counts as missing for type "1" when all seven fields are null.
        if (address == null && "1".equals(invoiceType)) {
            getView().showInvoiceAddress(null, true);
            validated = false;
        } else if (address != null && "1".equals(invoiceType)) {
            if (address.province == null &&
                    address.city == null &&
                    address.district == null &&
                    address.street == null &&
                    address.postCode == null &&
                    address.receiverName == null &&
                    address.receiverPhone == null) {
                getView().showInvoiceAddress(null, true);
                validated = false;
            }
        }

        // 先恢复快递费
        if (feeSwitch && !"1".equals(invoiceType)) {
            // Only resets the address section and calls showError. It does not change validated.
            getView().showInvoiceAddress(null, false);
            getView().showError();
        }

        //检查mail输入
        if (StringUtils.isEmpty(mail) && "2".equals(invoiceType)) {
            getView().showTip(null, true);
            validated = false;
        }

        if (!validated) return;

        // For "submit", a request is sent only when invoice is "save" and the type is not "0".
        // Otherwise the screen closes with no network call. Any usedFor other than the three
        // values does nothing after validation.
        if ("submit".equals(usedFor)) {
            if ("save".equals(invoice) && !"0".equals(invoiceType)) {
                saveInvoiceInfo();
            } else {
                getView().dismissDialog();
                getView().finish();
            }
        } else if ("save".equals(usedFor)) {
            saveInvoiceInfo();
        } else if ("update".equals(usedFor)) {
            updateInvoiceInfo();
        }
    }

    /**
     * Null until loadInvoiceApplyInfo succeeds.
     */
    public List<String> getInvoiceTypes() {
        return invoiceTypes;
    }

    /**
     * Null until the apply info loads, and sent as null by saves made before then.
     */
    public String getBalance() {
        return balance;
    }

    public String getUsedFor() {
        return usedFor;
    }

    public InvoiceAddressVo getAddress() {
        return address;
    }

    public void setAddress(InvoiceAddressVo addressVo) {
        this.address = addressVo;
    }

    public InvoiceItem getInvoiceItem() {
        return invoiceItem;
    }

    public void setInvoiceItem(InvoiceItem invoiceItem) {
        this.invoiceItem = invoiceItem;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }


    public void setMail(String mail) {
        this.mail = mail;
    }

}
