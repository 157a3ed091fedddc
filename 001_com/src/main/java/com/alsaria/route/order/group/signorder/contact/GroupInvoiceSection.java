/*
 * Builds and manages the invoice row of a group sign-order form. getExtraView inflates the row and
 * shows it in its "no invoice" state, then adds a click listener that packs the current invoice
 * state into an Intent and opens the invoice-fill screen for a result. onActivityResult reads the
 * returned type, fee ids and address and item objects back into the fields, redraws the row and
 * asks the presenter to refresh. addRequestParams later copies the same fields into the submit
 * request. The row and the request therefore both read fields that only the constructors and
 * onActivityResult write.
 */
package com.alsaria.route.order.group.signorder.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.signorder.mvp.BaseSignOrderView;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 发票信息内容填充
 */
public class GroupInvoiceSection extends BaseSignOrderView {

    /**
     * Only the four-argument constructor sets this. When it is null, the fee-switch extra sent on
     * click is false.
     */
    private String feeSwitchType;
    private View billTypeView;//发票View
    private TextView billTypeText;//发票类型 展示
    private TextView nameText;//收件人个人信息
    private TextView addressText;//收件人地址信息
    private View billLineView;//发票View的分割线 默认不显示

    /**
     * Starts as "0". After a result it holds whatever the fill screen returned, which is null if
     * that extra was absent.
     */
    private String invoiceType;//发票type.0：无发票 ；1：普通发票；2：电子发票
    /**
     * May be null from the constructor. It is shared by the outgoing Intent, the displayed text
     * and the request params, and onActivityResult mutates it in place.
     */
    private ClientOrderPersonInvoiceAddressVo invoiceAddressVo;//收件人地址信息
    /**
     * The three fee fields below stay null until the first successful result, so the first click
     * sends null fee extras.
     */
    private String invoiceFeeId;//发票费用id
    private String invoiceFeeCategoryId;//发票费用分类id
    private String invoiceFee;//发票金额
    private String invoiceCategoryId;//发票分类id

    public GroupInvoiceSection(SignOrderContract signOrder, ClientOrderPersonInvoiceAddressVo invoiceAddressVo, String invoiceCategoryId) {
        super(signOrder);
        this.invoiceAddressVo = invoiceAddressVo;
        this.invoiceCategoryId = invoiceCategoryId;
        this.invoiceType = "0";
    }

    /**
     * 带发票费用开关类型
     */
    public GroupInvoiceSection(SignOrderContract signOrder, ClientOrderPersonInvoiceAddressVo invoiceAddressVo, String invoiceCategoryId, String feeSwitchType) {
        super(signOrder);
        this.invoiceAddressVo = invoiceAddressVo;
        this.invoiceCategoryId = invoiceCategoryId;
        this.invoiceType = "0";
        this.feeSwitchType = feeSwitchType;
    }

    @Override
    public View getExtraView() {
        // The order matters: bindViews and bindClickListener both act on billTypeView, so the row
        // must be inflated first.
        billTypeView = inflateView();
        bindViews();
        bindClickListener();
        return billTypeView;
    }

    @Override
    public int getLayoutId() {
        return  R.layout.holiday_group_bill;
    }

    /**
     * 初始化View状态
     */
    private void bindViews() {
        billTypeText = (TextView) findView(billTypeView, R.id.tv_bill_type);
        nameText = (TextView) findView(billTypeView, R.id.tv_name);
        addressText = (TextView) findView(billTypeView, R.id.tv_address);
        billLineView = findView(billTypeView, R.id.view_bill_line);
        // This default matches invoiceType "0". onActivityResult restores the same hidden state
        // before it decides what to show.
        billLineView.setVisibility(View.GONE);
        billTypeText.setText("不需要");
        nameText.setVisibility(View.GONE);
        addressText.setVisibility(View.GONE);
    }

    private void bindClickListener() {
        billTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 跳转发票填写界面, 带上之前的发票信息.
                Intent intent = new Intent();
                // When there is no address object, only the fee and type extras are sent, so the
                // fill screen opens without prefilled address or title data.
                if (invoiceAddressVo != null) {
                    InvoiceAddressVo address = new InvoiceAddressVo();
                    address.province = invoiceAddressVo.province;
                    address.city = invoiceAddressVo.city;
                    address.district = invoiceAddressVo.district;
                    address.street = invoiceAddressVo.street;
                    // The field names differ between the two beans: postalCode maps to postCode,
                    // contactName to receiverName and mobile to receiverPhone. onActivityResult
                    // maps them back the same way.
                    address.postCode = invoiceAddressVo.postalCode;
                    address.receiverName = invoiceAddressVo.contactName;
                    address.receiverPhone = invoiceAddressVo.mobile;

                    InvoiceItem invoiceItem = new InvoiceItem();
                    invoiceItem.setRegisterAddress(invoiceAddressVo.buyerAddress);
                    invoiceItem.setRegisterPhone(invoiceAddressVo.buyerTelephone);
                    invoiceItem.setBank(invoiceAddressVo.bankAccount);
                    invoiceItem.setAccount(invoiceAddressVo.accountBankAccount);
                    invoiceItem.setTaxNumber(invoiceAddressVo.taxNumber);
                    invoiceItem.setTitle(invoiceAddressVo.title);
                    invoiceItem.setTitleType("personal".equals(invoiceAddressVo.purchaseWay) ? "1" : "2");
                    intent.putExtra("invoiceAddress", address);
                    intent.putExtra("invoiceItem", invoiceItem);
                    intent.putExtra("invoiceMail", invoiceAddressVo.receiverEmail);
                }
                // This is true only for the exact value "HOLIDAY_HS". A null feeSwitchType gives
                // false.
                intent.putExtra("invoice_fee_switch", "HOLIDAY_HS".equals(feeSwitchType));
                intent.putExtra("invoiceFeeId", invoiceFeeId);
                intent.putExtra("invoiceFee",invoiceFee);
                intent.putExtra("invoiceFeeCategoryId",invoiceFeeCategoryId);
                intent.putExtra("invoiceType", invoiceType);
                intent.putExtra("invoiceCategoryId", invoiceCategoryId);
                intent.putExtra("invoiceUsedFor", "submit");
                // Request code 25 must match the case in onActivityResult, otherwise the returned
                // invoice data is ignored.
                SchemaRouter.openSchemaForResult(presenter.getContext2(), "comminfo/FillInInvoiceActivity", intent, 25);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 拼接提交所需参数
     */
    @Override
    public void addRequestParams(HttpRequestParams params, ParamOptions options) {
        // This branch is checked first, so when both options are set, includeTickets has no
        // effect.
        if (options.includeActionName) {
            // The full invoice block is sent only when the type is non-null and not "0" and an
            // address object exists. Otherwise only invoiceType is sent, which may be "0" or null.
            if (params != null && invoiceType != null && !invoiceType.equals("0") && invoiceAddressVo != null) {
                params.addParam("invoiceType", invoiceType);
                params.addParam("title",invoiceAddressVo.title);
                params.addParam("content",invoiceAddressVo.content);
                params.addParam("purchaseWay",invoiceAddressVo.purchaseWay);
                params.addParam("taxNumber",invoiceAddressVo.taxNumber);
                params.addParam("fullName",invoiceAddressVo.contactName);
                params.addParam("mobile",invoiceAddressVo.mobile);
                params.addParam("postalCode",invoiceAddressVo.postalCode);
                params.addParam("province",invoiceAddressVo.province);
                params.addParam("city",invoiceAddressVo.city);
                params.addParam("street",invoiceAddressVo.street);
                params.addParam("district",invoiceAddressVo.district);
                params.addParam("buyerAddress", invoiceAddressVo.buyerAddress);
                params.addParam("buyerTelephone",invoiceAddressVo.buyerTelephone);
                params.addParam("bankAccount",invoiceAddressVo.bankAccount);
                params.addParam("accountBankAccount",invoiceAddressVo.accountBankAccount);
                params.addParam("receiverEmail", invoiceAddressVo.receiverEmail);
                params.addParam("invoiceFeeId",invoiceFeeId);
                params.addParam("invoiceFeeCategoryId", invoiceFeeCategoryId);
            } else {
                params.addParam("invoiceType", invoiceType);
            }
        } else if (options.includeTickets) {
            // The tickets variant carries only the fee id, which is null until a result has set
            // it.
            params.addParam("invoiceFeeId", invoiceFeeId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code falls through without touching state.
        switch (requestCode) {
            case 25:
                // A cancelled result or a missing Intent leaves every field and view as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // These four fields are overwritten even when an extra is absent, so a missing
                    // extra clears the earlier value to null.
                    invoiceType = data.getStringExtra("invoiceType");
                    invoiceFeeId = data.getStringExtra("invoiceFeeId");
                    invoiceFee = data.getStringExtra("invoiceFee");
                    invoiceFeeCategoryId = data.getStringExtra("invoiceFeeCategoryId");
                    // An empty holder is created so that a chosen invoice has somewhere to store
                    // its details. For type "0" an existing holder is still updated below, but no
                    // new one is created.
                    if (!"0".equals(invoiceType) && invoiceAddressVo == null) {
                        invoiceAddressVo = new ClientOrderPersonInvoiceAddressVo();
                    }

                    if (invoiceAddressVo != null) {
                        invoiceAddressVo.content = data.getStringExtra("invoiceProjectName");
                        // The address and the item are each optional. An absent one leaves the
                        // matching fields with their previous values, while content and email are
                        // always overwritten.
                        InvoiceAddressVo address = (InvoiceAddressVo) data.getSerializableExtra("invoiceAddress");
                        if(address != null){
                            invoiceAddressVo.province = address.province;
                            invoiceAddressVo.city = address.city;
                            invoiceAddressVo.district = address.district;
                            invoiceAddressVo.street = address.street;
                            invoiceAddressVo.postalCode = address.postCode;
                            invoiceAddressVo.contactName = address.receiverName;
                            invoiceAddressVo.mobile = address.receiverPhone;
                        }

                        InvoiceItem invoiceItem = (InvoiceItem) data.getSerializableExtra("invoiceItem");
                        if(invoiceItem != null){
                            invoiceAddressVo.buyerAddress = invoiceItem.getRegisterAddress();
                            invoiceAddressVo.buyerTelephone = invoiceItem.getRegisterPhone();
                            invoiceAddressVo.bankAccount = invoiceItem.getBank();
                            invoiceAddressVo.accountBankAccount = invoiceItem.getAccount();
                            invoiceAddressVo.taxNumber = invoiceItem.getTaxNumber();
                            invoiceAddressVo.title = invoiceItem.getTitle();
                            invoiceAddressVo.purchaseWay = "1".equals(invoiceItem.getTitleType()) ? "personal" : "company";
                        }

                        // This is set unconditionally, so it becomes null when the fill screen
                        // returns no mail extra.
                        invoiceAddressVo.receiverEmail = data.getStringExtra("invoiceMail");
                    }
                    // The detail rows are hidden first so that refreshDisplay re-shows only what
                    // the new result supplies. Without this, the name or address from an earlier
                    // choice could stay visible.
                    nameText.setVisibility(View.GONE);
                    addressText.setVisibility(View.GONE);
                    billLineView.setVisibility(View.GONE);
                    // This covers every type except "1" and "2", including "0" and null, and sets
                    // the label back to the text bindViews uses.
                    if (!"1".equals(invoiceType) && !"2".equals(invoiceType)) {
                        billTypeText.setText("不需要");
                    } else {
                        refreshDisplay();
                    }
                    billTypeText.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
                    // The presenter is refreshed only after the fields are updated, so anything it
                    // reads from this section sees the new invoice state.
                    presenter.refresh();
                }
                break;
        }
    }

    /**
     * 刷新相关显示内容
     */
    private void refreshDisplay() {
        // This guard means a type "1" or "2" result with no holder would leave the label
        // unchanged. It cannot happen after the creation step in onActivityResult.
        if (invoiceAddressVo == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        // The separator is shown for both invoice types. onActivityResult hides it again when the
        // type changes away from them.
        billLineView.setVisibility(View.VISIBLE);
        if ("1".equals(invoiceType)) {
            billTypeText.setText("普通发票");
            // The name row appears when either the name or the mobile is non-empty. Each part is
            // passed through safeText and joined with a space.
            if (StringUtils.isNotEmpty(invoiceAddressVo.contactName) || StringUtils.isNotEmpty(invoiceAddressVo.mobile)) {
                // The single builder is reused for both rows, so it is cleared before each text is
                // built.
                sb.delete(0, sb.length());
                sb.append(StringUtils.safeText(invoiceAddressVo.contactName)).append(" ")
                        .append(StringUtils.safeText(invoiceAddressVo.mobile));
                nameText.setText(sb.toString());
                nameText.setVisibility(View.VISIBLE);
            }

            // The displayed address joins province, city and street only. The district is sent in
            // the request params but never shown here.
            if (StringUtils.isNotEmpty(invoiceAddressVo.province)
                    || StringUtils.isNotEmpty(invoiceAddressVo.city)
                    || StringUtils.isNotEmpty(invoiceAddressVo.street)) {
                sb.delete(0, sb.length());
                sb.append(StringUtils.safeText(invoiceAddressVo.province)).append(" ")
                        .append(StringUtils.safeText(invoiceAddressVo.city)).append(" ")
                        .append(StringUtils.safeText(invoiceAddressVo.street));
                addressText.setText(sb.toString());
                addressText.setVisibility(View.VISIBLE);
            }

        } else if ("2".equals(invoiceType)) {
            billTypeText.setText("电子发票");
            // An electronic invoice shows only the receiver email, in the address row. The name
            // row stays hidden from the reset in onActivityResult.
            addressText.setText(invoiceAddressVo.receiverEmail);
            addressText.setVisibility(View.VISIBLE);
        }
        if (invoiceAddressVo == null) {
            return ;
        }
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }
}
