/*
 * Shows one invoice's details and the actions allowed on it. The ids from the launching intent go
 * to the detail query, and a reply with code 1 and data drives every view: a progress stepper
 * chosen from the type code, the status code and expressPending, then logistics, order ids,
 * amount, fee, type, postal or mail address, title, tax number, the button row and a tiled wave
 * strip. The same ids go into the cancel request and into the intents to FillInInvoiceActivity.
 * That screen is started with request code 22020, so a RESULT_OK return reloads the detail. A
 * successful cancel sets RESULT_OK and closes this screen.
 */
package com.alsaria.comminfo.invoice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.base.ComminfoUrls;
import com.alsaria.comminfo.bean.InvoiceSituationModel;
import com.alsaria.comminfo.bean.InvoiceTitleVo;
import com.alsaria.comminfo.bean.QueryInvoiceDetailsModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 发票详情
 */

@Target(path = "/comminfo/InvoiceDetailActivity")
public class InvoiceDetailActivity extends LvmmBaseActivity {


    /**
     * Text views written by loadDetail's helpers. None is cleared before a reload, so a helper
     * that skips its write (for example showOrderIds with no ids, or showTitle with an unknown
     * title kind) leaves the previous text in place.
     */
    private TextView projectNameText, addressNameText, addressText, typeText,
            timeText, titleText, taxIdText, addressTitleText, logisticsText, amountText, orderIdText;
    private LinearLayout invoiceBtnLayout, taxNumLayout;
    /**
     * Four stepper layouts. Every branch that sets their visibility shows one and hides the other
     * three. For a status code no branch handles, such as "2", none is touched, and they keep the
     * visibility from the layout or from the previous load.
     */
    private ConstraintLayout progressLayout, invalidProgressLayout, normalProgressLayout, normalInvalidProgressLayout;
    private LoadingLayout loadingLayout;


    /**
     * Configured per strategy by showOperatorButtons. Each strategy from "1" to "4" sets the
     * visibility of all three buttons, so a reload with another strategy does not leave an old
     * button showing. The third button's label is never set in code and comes from the layout.
     */
    private TextView firstButton, secondButton, thirdButton;

    /**
     * Read once from the launching intent and reused by every detail load, by the cancel request
     * and by the intents to FillInInvoiceActivity. invoiceStatus is sent to the detail query under
     * the key "invoiceSourceType" and to the cancel request under "invoiceType".
     */
    private String invoiceId, invoiceOrderId, invoiceCategoryId, invoiceStatus;
    private View logisticsLine;
    private ImageView waveImage;
    /**
     * Source type from the latest successful reply. It feeds expressPending and the dot_1_1 label
     * in updateNormalProgress.
     */
    private String invoiceSourceType;
    /**
     * Status code from the latest successful reply. updateNormalProgress reads it, so it must be
     * stored before any updateProgress call.
     */
    private String invoiceStatusCode;
    /**
     * Hidden in bindViews until the first successful load. After that, showFee makes it visible on
     * every load.
     */
    private LinearLayout feeLayout;
    private TextView invoiceFeeText;
    /**
     * Set when there is no express order yet and the source type is "2". Each load sets it again
     * from the latest data, so a reload after editing does not keep an earlier true. It chooses between
     * the two progress layouts and, for status "3", between step 1 and step 5.
     */
    private boolean expressPending;

    /**
     * Order matters. setContentView must come before bindViews, because the views are looked up in
     * that layout. readIntentExtras and bindViews must both finish before loadDetail, which needs
     * the ids for its request and loadingLayout for its loading state.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invoice_detail);

        readIntentExtras();
        setupActionBar();

        bindViews();
        loadDetail();

    }

    /**
     * Without an intent the four id fields stay null, and a missing extra also gives null. Those
     * nulls are still passed to addParam in loadDetail and in cancelInvoice.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            invoiceId = intent.getStringExtra("invoiceId");
            invoiceOrderId = intent.getStringExtra("invoiceOrderId");
            invoiceCategoryId = intent.getStringExtra("invoiceCategoryId");
            invoiceStatus = intent.getStringExtra("invoiceStatus");
        }
    }

    private void setupActionBar() {

        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showTitle().setText("发票详情");

        actionBarView.showIcon();

    }

    /**
     * Caches every view used later; the lookups only work after setContentView. The fee row is
     * hidden here so it stays hidden while loading and after a failed first load.
     */
    private void bindViews() {

        projectNameText = findViewById(R.id.invoice_project_name);
        amountText = findViewById(R.id.invoice_amount);
        typeText = findViewById(R.id.invoice_type);
        timeText = findViewById(R.id.invoice_time);
        titleText = findViewById(R.id.invoice_title);
        taxIdText = findViewById(R.id.invoice_tax_id);
        addressNameText = findViewById(R.id.post_address_name);
        addressText = findViewById(R.id.post_address);
        addressTitleText = findViewById(R.id.post_address_title);
        logisticsText = findViewById(R.id.invoice_logistics);
        logisticsLine = findViewById(R.id.invoice_logistics_line);
        waveImage = findViewById(R.id.iv_wave);
        orderIdText = findViewById(R.id.order_id);
        progressLayout = findViewById(R.id.invoice_detail_progress);
        invalidProgressLayout = findViewById(R.id.invoice_detail_progress_invalid);
        normalProgressLayout = findViewById(R.id.normal_invoice_detail_progress);
        normalInvalidProgressLayout = findViewById(R.id.normal_invoice_detail_progress_invalid);

        firstButton = findViewById(R.id.btn_invoice_1);
        secondButton = findViewById(R.id.btn_invoice_2);
        thirdButton = findViewById(R.id.btn_invoice_3);

        feeLayout = findViewById(R.id.ll_invoice_fee);
        feeLayout.setVisibility(View.GONE);
        invoiceFeeText = findViewById(R.id.tv_invoice_fee);

        invoiceBtnLayout = findViewById(R.id.ll_invoice_btn);
        taxNumLayout = findViewById(R.id.ll_invoice_detail_tax_num);
        //loading占位图
        loadingLayout = findViewById(R.id.loading_layout);

        // Retries the detail query with the same intent ids after an error.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                loadDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows the loading state, then sends the detail query; the callback either renders the reply
     * or shows the error layout. It is called from onCreate, from the refresh button and after
     * FillInInvoiceActivity returns RESULT_OK. Each helper it calls must therefore cope with
     * running again on views that already hold data.
     */
    private void loadDetail() {
        loadingLayout.showLoading();
        ApiCallback queryInvoiceDetailsApi = new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
                QueryInvoiceDetailsModel model = JsonUtils.fromJson(response, QueryInvoiceDetailsModel.class);
                // A reply counts only when it parses, has code 1 and carries data. Any other reply
                // shows the same error layout as a network failure.
                if (null != model && 1 == model.getCode() && null != model.getData()) {

                    loadingLayout.hideLoading();

                    // A reply without a type object is treated as type "1" for the stepper. The
                    // type name and the address section further down are skipped in that case.
                    String typeCode = null == model.getData().getInvoiceTypeVo() ? "1" : model.getData().getInvoiceTypeVo().invoiceTypeCode;
                    invoiceSourceType = model.getData().invoiceSourceType;
                    invoiceStatusCode = model.getData().invoiceStatusCode;

                    // Example: a blank expressOrderId with source "2" gives true. expressOrderId
                    // "E1" with source "2", or any source "1", gives false.
                    expressPending = StringUtils.isBlank(model.getData().expressOrderId) && "2".equals(invoiceSourceType);
                    // Status "6" bypasses updateProgress and shows an invalid layout directly.
                    // Type "1" gets the normal invalid layout and type "2" the other one, each
                    // with its own step 4 label. Any other type code leaves all four layouts as
                    // they were.
                    if ("6".equals(model.getData().invoiceStatusCode)) {

                        if ("1".equals(typeCode)) {

                            progressLayout.setVisibility(View.GONE);
                            invalidProgressLayout.setVisibility(View.GONE);
                            normalProgressLayout.setVisibility(View.GONE);
                            normalInvalidProgressLayout.setVisibility(View.VISIBLE);
                            // tv_4 is looked up inside this layout because every stepper layout
                            // has a view with that id.
                            TextView tv4 = normalInvalidProgressLayout.findViewById(R.id.tv_4);
                            tv4.setText("发票已寄出");

                        } else if ("2".equals(typeCode)) {

                            normalProgressLayout.setVisibility(View.GONE);
                            normalInvalidProgressLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            invalidProgressLayout.setVisibility(View.VISIBLE);
                            TextView tv4 = invalidProgressLayout.findViewById(R.id.tv_4);
                            tv4.setText("已发送");
                        }
                    } else {

                        // For type "1", status "1" gives step 5, "3" gives step 1 with
                        // expressPending and step 5 without, and "10" gives step 1. For type "2",
                        // "10" gives step 1. For any type, "4", "5" and "7" give steps 2, 3 and 4.
                        // A status matches at most one of these separate checks, so at most one
                        // updateProgress call runs; unlisted pairs call none.
                        if ("1".equals(typeCode)) {

                            if ("1".equals(model.getData().invoiceStatusCode)) {

                                // Step 5 has a meaning only in updateNormalProgress. If
                                // expressPending routes this call to updateInvoiceProgress
                                // instead, no step is highlighted there.
                                updateProgress(5, typeCode);
                            }

                            // With expressPending, step 1 lands on progressLayout. Otherwise step
                            // 5 lands on normalProgressLayout, where it highlights the dot_1_1
                            // step.
                            if ("3".equals(model.getData().invoiceStatusCode)) {
                                if (expressPending) {
                                    updateProgress(1, typeCode);
                                } else {
                                    updateProgress(5, typeCode);
                                }
                            }

                            if ("10".equals(model.getData().invoiceStatusCode)) {
                                updateProgress(1, typeCode);
                            }

                        } else if ("2".equals(typeCode)) {

                            if ("10".equals(model.getData().invoiceStatusCode)) {
                                updateProgress(1, typeCode);
                            }
                        }

                        if ("4".equals(model.getData().invoiceStatusCode)) {
                            updateProgress(2, typeCode);
                        }

                        if ("5".equals(model.getData().invoiceStatusCode)) {
                            updateProgress(3, typeCode);
                        }

                        if ("7".equals(model.getData().invoiceStatusCode)) {
                            updateProgress(4, typeCode);
                        }
                    }

                    // These run on every successful load, whatever the status, after the stepper
                    // has been set.
                    showLogistics(model.getData().deliveryNum);

                    showOrderIds(model.getData().getOrderId());

                    setProjectName(model.getData().invoiceProject);

                    showAmount(model.getData().balance);

                    // The fee row is shown for every type and source.
                    showFee(model.getData().invoiceSourceType, model.getData().expressAmount);

                    // The type name and the address section are filled only when the type object
                    // exists. Type "1" shows the postal address if one is present and type "2" the
                    // mail address. Any other code leaves the address views untouched.
                    if (model.getData().getInvoiceTypeVo() != null) {

                        setTypeName(model.getData().getInvoiceTypeVo().invoiceTypeName);

                        if ("1".equals(model.getData().getInvoiceTypeVo().invoiceTypeCode)) {

                            if (model.getData().getInvoiceAddress() != null) {
                                showAddress(model.getData().getInvoiceAddress());
                            }
                        } else if ("2".equals(model.getData().getInvoiceTypeVo().invoiceTypeCode)) {
                            showMailAddress(model.getData().getInvoiceTypeVo().invoiceMail);
                        }
                    }

                    setCreateTime(model.getData().invoiceCreateTime);

                    if (model.getData().getInvoiceTitle() != null) {
                        showTitle(model.getData().getInvoiceTitle());
                    }
                    // The buttons are rebuilt on each load, and their listeners capture this
                    // reply's data object, so they act on the latest detail.
                    showOperatorButtons(model.getData().operatorStrategy, model.getData());

                    //绘制波浪线
                    drawWave();
                } else {
                    //显示空白图
                    loadingLayout.showNetworkError(null);
                }
            }

            // A network or request failure shows the error layout, from which the refresh button
            // can retry.
            @Override
            public void onFailure(int errorType, Throwable error) {
                //显示空白图
                loadingLayout.showNetworkError(null);
            }
        };

        // All four params come from the intent fields; the detail endpoint gets invoiceStatus
        // under the key "invoiceSourceType".
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("invoiceId", invoiceId);
        httpRequestParams.addParam("orderId", invoiceOrderId);
        httpRequestParams.addParam("categoryId", invoiceCategoryId);
        httpRequestParams.addParam("invoiceSourceType", invoiceStatus);
        ApiProvider.requestUrl(this, ComminfoUrls.QUERY_INVOICE_DETAILS, httpRequestParams, queryInvoiceDetailsApi);
    }

    /**
     * The fee text is shown as given with a "¥" prefix, so "12" gives "¥12", with no division by
     * 100 as in showAmount. A blank fee shows the fixed text "预计¥10" instead.
     */
    private void showFee(String type, String fee) {

        feeLayout.setVisibility(View.VISIBLE);

        if (!StringUtils.isBlank(fee)) {
            invoiceFeeText.setText("¥" + fee);
        } else {
            invoiceFeeText.setText("预计¥10");
        }

    }

    /**
     * The number and its divider line are shown or hidden together, so a reload without a number
     * hides both again.
     */
    private void showLogistics(String no) {

        if (!StringUtils.isEmpty(no)) {
            logisticsText.setText("快递单号：" + no);
            logisticsText.setVisibility(View.VISIBLE);
            logisticsLine.setVisibility(View.VISIBLE);
        } else {
            logisticsText.setVisibility(View.GONE);
            logisticsLine.setVisibility(View.GONE);
        }

    }

    /**
     * Joins the ids with "、" and deletes the last character, which is the trailing separator:
     * ["A","B"] builds "A、B、" and shows "A、B". An empty list leaves the text as it was.
     */
    private void showOrderIds(List<String> orderIds) {
        if (CollectionUtils.isNotEmpty(orderIds)) {
            StringBuilder orderIdBuilder = new StringBuilder();
            for (String orderId : orderIds) {
                orderIdBuilder.append(orderId).append("、");
            }
            orderIdBuilder.delete(orderIdBuilder.length() - 1, orderIdBuilder.length());
            orderIdText.setText(orderIdBuilder.toString());
        }
    }

    private void setProjectName(String projectName) {
        projectNameText.setText(projectName);
    }

    /**
     * The amount is read as an integer count of cents, and integer division drops the rest:
     * "12345" becomes 12345 / 100 = 123 and shows "¥123". A value Integer.parseInt cannot read,
     * such as "12.5", throws NumberFormatException. An empty value shows the fallback text in
     * color_666666 instead of color_ff8800.
     */
    private void showAmount(String amount) {

        if (!StringUtils.isEmpty(amount)) {
            int money = Integer.parseInt(amount) / 100;
            amountText.setText("¥" + money);
            amountText.setTextColor(ContextCompat.getColor(this, R.color.color_ff8800));
        } else {
            amountText.setText("以您实付金额为准");
            amountText.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        }
    }

    private void setTypeName(String type) {
        typeText.setText(type);
    }

    private void setCreateTime(String time) {
        timeText.setText(time);
    }

    /**
     * titleNum "2" shows the company name with the company icon, and "1" the person name with the
     * person icon. Other values leave the text and icon as they were. The tax number row is shown
     * only when taxNum is not blank, and hidden otherwise on every call.
     */
    private void showTitle(InvoiceTitleVo titleVo) {
        if ("2".equals(titleVo.titleNum)) {
            titleText.setText(titleVo.companyName);
            titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_company, 0, 0, 0);
        } else if ("1".equals(titleVo.titleNum)) {

            titleText.setText(titleVo.personName);
            titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_person, 0, 0, 0);
        }

        if (!StringUtils.isBlank(titleVo.taxNum)) {
            taxNumLayout.setVisibility(View.VISIBLE);
            taxIdText.setText(titleVo.taxNum);
        } else {
            taxNumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first line is the receiver name, two spaces, then the phone: "N" and "P" give "N  P",
     * and an empty name drops the spaces too. The second line joins province, city, district and
     * street with no separator and is hidden when all four are empty. The heading is set on every
     * call because showMailAddress changes it.
     */
    private void showAddress(InvoiceAddressVo addressVo) {
        addressTitleText.setText("寄送地址");

        StringBuilder stringBuilder = new StringBuilder()
                .append(StringUtils.isEmpty(addressVo.receiverName) ? "" : addressVo.receiverName + "  ")
                .append(StringUtils.nullToEmpty(addressVo.receiverPhone));
        addressNameText.setText(StringUtils.nullToEmpty(stringBuilder.toString()));
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(StringUtils.nullToEmpty(addressVo.province))
                .append(StringUtils.nullToEmpty(addressVo.city))
                .append(StringUtils.nullToEmpty(addressVo.district))
                .append(StringUtils.nullToEmpty(addressVo.street));

        addressText.setText(StringUtils.nullToEmpty(stringBuilder2.toString()));
        addressText.setVisibility(StringUtils.isEmpty(stringBuilder2.toString()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reuses the name line for the mail address and hides the address line. showAddress makes that
     * line visible again if a later load is type "1" with a non-empty address.
     */
    private void showMailAddress(String mailAddress) {
        addressTitleText.setText("接收邮箱");
        addressNameText.setText(StringUtils.nullToEmpty(mailAddress));
        addressText.setVisibility(View.GONE);
    }

    /**
     * Strategy "0" hides the row, "1" shows edit and cancel, "2" reapply, "3" the electronic
     * invoice view, and "4" freight payment on the third button only. Any other value leaves the
     * row and buttons as the previous load left them.
     */
    private void showOperatorButtons(String strategy, final QueryInvoiceDetailsModel.Data data) {

        if ("0".equals(strategy)) {//无按钮
            invoiceBtnLayout.setVisibility(View.GONE);
        } else if ("1".equals(strategy)) {//修改发票+取消申请
            invoiceBtnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            thirdButton.setVisibility(View.GONE);
            firstButton.setText("修改发票");
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // A fresh address object copies seven fields from the reply. When the reply
                    // has no address, an empty object is still sent, so the extra is always
                    // present.
                    InvoiceAddressVo addressVo = new InvoiceAddressVo();

                    if (null != data.getInvoiceAddress()) {
                        addressVo.province = data.getInvoiceAddress().province;
                        addressVo.city = data.getInvoiceAddress().city;
                        addressVo.district = data.getInvoiceAddress().district;
                        addressVo.street = data.getInvoiceAddress().street;
                        addressVo.postCode = data.getInvoiceAddress().postCode;
                        addressVo.receiverName = data.getInvoiceAddress().receiverName;
                        addressVo.receiverPhone = data.getInvoiceAddress().receiverPhone;
                    }

                    // Bank fields and title are copied only when their objects exist. The title
                    // text is the person or company name chosen by titleNum; any other titleNum
                    // sets no title but still sets the title type.
                    InvoiceItem invoiceItem = new InvoiceItem();
                    if (null != data.getBankAccountVo()) {
                        invoiceItem.setRegisterAddress(data.getBankAccountVo().registryAddress);
                        invoiceItem.setRegisterPhone(data.getBankAccountVo().registryPhone);
                        invoiceItem.setBank(data.getBankAccountVo().bankAccount);
                        invoiceItem.setAccount(data.getBankAccountVo().accountBankAccount);
                    }
                    if (null != data.getInvoiceTitle()) {
                        invoiceItem.setTaxNumber(data.getInvoiceTitle().taxNum);
                        if ("1".equals(data.getInvoiceTitle().titleNum)) {
                            invoiceItem.setTitle(data.getInvoiceTitle().personName);
                        } else if ("2".equals(data.getInvoiceTitle().titleNum)) {
                            invoiceItem.setTitle(data.getInvoiceTitle().companyName);
                        }
                        invoiceItem.setTitleType(data.getInvoiceTitle().titleNum);
                    }

                    // Opens the form in "update" mode with the current address, item and content.
                    // Request code 22020 is the one onActivityResult checks, so a RESULT_OK return
                    // reloads this screen.
                    Intent intent = new Intent(InvoiceDetailActivity.this, FillInInvoiceActivity.class);
                    intent.putExtra("invoiceId", invoiceId);
                    intent.putExtra("invoiceAddress", addressVo);
                    intent.putExtra("invoiceItem", invoiceItem);
                    if (null != data.getInvoiceTypeVo()) {
                        intent.putExtra("invoiceTypeVo", data.getInvoiceTypeVo());
                    }
                    intent.putExtra("invoiceStatus", invoiceStatus);
                    intent.putExtra("invoiceOrderId", invoiceOrderId);
                    intent.putExtra("invoiceCategoryId", invoiceCategoryId);
                    intent.putExtra("invoiceUsedFor", "update");
                    intent.putExtra("invoiceContent", data.invoiceProject);
                    startActivityForResult(intent, 22020);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            secondButton.setText("取消申请");
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    showCancelPopup(invoiceId, invoiceOrderId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("2".equals(strategy)) {//重新申请
            invoiceBtnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.GONE);
            firstButton.setText("重新申请");
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Unlike the edit button, this sends no address or item and uses "save" mode.
                    // It shares request code 22020, so a RESULT_OK return also reloads.
                    Intent intent = new Intent(InvoiceDetailActivity.this, FillInInvoiceActivity.class);
                    if (null != data.getInvoiceTypeVo()) {
                        intent.putExtra("invoiceTypeVo", data.getInvoiceTypeVo());
                    }
                    intent.putExtra("invoiceId", invoiceId);
                    intent.putExtra("invoiceOrderId", invoiceOrderId);
                    intent.putExtra("invoiceCategoryId", invoiceCategoryId);
                    intent.putExtra("invoiceStatus", invoiceStatus);
                    intent.putExtra("invoiceUsedFor", "save");
                    intent.putExtra("invoiceContent", data.invoiceProject);
                    startActivityForResult(intent, 22020);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("3".equals(strategy)) {//查看电子发票
            invoiceBtnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.GONE);
            firstButton.setText("查看电子发票");
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Opens the hybrid web view route with the reply's elecInvoiceUrl and two
                    // display flags. It is started without a result, so coming back does not
                    // reload.
                    Intent intent = new Intent();
                    intent.putExtra("url", data.elecInvoiceUrl);
                    intent.putExtra("isShowActionBar", false);
                    intent.putExtra("isShowCloseView", true);
                    SchemaRouter.openSchemaWithIntent(InvoiceDetailActivity.this, "hybrid/WebViewActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if ("4".equals(strategy)) {//运费支付
            invoiceBtnLayout.setVisibility(View.VISIBLE);
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Opens the order payment route with a bundle holding the reply's
                    // expressOrderId and the query type "INVOICE_FEE". It is started without a
                    // result, so the detail is not reloaded when payment returns.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", data.expressOrderId);
                    bundle.putString("queryType", "INVOICE_FEE");
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(InvoiceDetailActivity.this, "orderpay/BookOrderPayVSTActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Decodes the wave tile again on each successful load and fits it to the screen width.
     */
    private void drawWave() {
        //获取原始图片
        Bitmap originalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.comminfo_wave_line);

        //获取屏宽
        int screenWidth = DisplayUtils.getScreenWidth(this);
        Bitmap longWaveBitmap = createWaveBitmap(screenWidth, originalBmp);
        waveImage.setImageBitmap(longWaveBitmap);
    }

    /**
     * Fits whole tiles across the width and splits the leftover into two blank margins. Width 1080
     * with a tile of 100 gives 10 tiles and remainder 80: a 40-wide blank at x 0, tiles from 40 to
     * 1040, and a second blank at 40 + 100 × 10 = 1040. A tile wider than the screen gives 0 tiles
     * and only blanks.
     */
    private Bitmap createWaveBitmap(int screenWidth, Bitmap originalBmp) {
        //计算波浪图重复次数与剩余宽度，剩余宽度均分到两端
        int repeatCount = screenWidth / originalBmp.getWidth();
        int remainder = screenWidth % originalBmp.getWidth();

        // On an exact fit one tile is dropped so the strip still gets margins. Width 1000 with
        // tile 100 becomes 9 tiles and remainder 100, with blanks of 50 at x 0 and x 950.
        if (remainder == 0) {
            repeatCount--;
            remainder = originalBmp.getWidth();
        }

        //创建画布
        Bitmap longWaveBitmap = Bitmap.createBitmap(screenWidth, originalBmp.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(longWaveBitmap);
        //画布前塞入一段空白
        Bitmap blankBitmap = Bitmap.createBitmap(Math.max(1, remainder / 2), originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
        blankBitmap.eraseColor(ContextCompat.getColor(this, R.color.color_ffffff));
        canvas.drawBitmap(blankBitmap, 0, 0, null);

        //画布后塞入一段空白
        canvas.drawBitmap(blankBitmap, remainder / 2 + originalBmp.getWidth() * repeatCount, 0, null);

        //将原始图片复制到新图片
        for (int i = 0; i < repeatCount; i++) {
            canvas.drawBitmap(originalBmp, remainder / 2 + originalBmp.getWidth() * i, 0, null);
        }
        return longWaveBitmap;
    }

    /**
     * The second parameter receives the type code from loadDetail, not the invoiceSourceType field
     * it shadows. Type "1" with expressPending, and every other type, use the four-step
     * progressLayout; type "1" without it uses the five-step normalProgressLayout. Each branch
     * also hides both invalid layouts, so a reload after status "6" clears them.
     */
    private void updateProgress(int current, String invoiceSourceType) {


        if ("1".equals(invoiceSourceType)) {
            if (expressPending) {

                progressLayout.setVisibility(View.VISIBLE);
                invalidProgressLayout.setVisibility(View.GONE);
                normalProgressLayout.setVisibility(View.GONE);
                normalInvalidProgressLayout.setVisibility(View.GONE);
                updateInvoiceProgress(current, invoiceSourceType);

            } else {

                progressLayout.setVisibility(View.GONE);
                invalidProgressLayout.setVisibility(View.GONE);
                normalProgressLayout.setVisibility(View.VISIBLE);
                normalInvalidProgressLayout.setVisibility(View.GONE);
                updateNormalProgress(current);

            }
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            invalidProgressLayout.setVisibility(View.GONE);
            normalProgressLayout.setVisibility(View.GONE);
            normalInvalidProgressLayout.setVisibility(View.GONE);
            updateInvoiceProgress(current, invoiceSourceType);

        }

    }

    /**
     * Resets all four steps to the grey, unmarked state, then highlights only current. Values
     * outside 1 to 4, such as 5, leave every step grey. Type "2" relabels step 4 "发送至邮箱"; for
     * other types its text is left as it was.
     */
    private void updateInvoiceProgress(int current, String invoiceSourceType) {


        ImageView dot1 = (ImageView) progressLayout.findViewById(R.id.dot_1);
        ImageView dot2 = (ImageView) progressLayout.findViewById(R.id.dot_2);
        ImageView dot3 = (ImageView) progressLayout.findViewById(R.id.dot_3);
        ImageView dot4 = (ImageView) progressLayout.findViewById(R.id.dot_4);

        ImageView iv1 = (ImageView) progressLayout.findViewById(R.id.iv_1);
        ImageView iv2 = (ImageView) progressLayout.findViewById(R.id.iv_2);
        ImageView iv3 = (ImageView) progressLayout.findViewById(R.id.iv_3);
        ImageView iv4 = (ImageView) progressLayout.findViewById(R.id.iv_4);

        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv4.setVisibility(View.GONE);


        TextView tv1 = (TextView) progressLayout.findViewById(R.id.tv_1);
        TextView tv2 = (TextView) progressLayout.findViewById(R.id.tv_2);
        TextView tv3 = (TextView) progressLayout.findViewById(R.id.tv_3);
        TextView tv4 = (TextView) progressLayout.findViewById(R.id.tv_4);

        dot1.setImageResource(R.drawable.comminfo_progress_dot);
        dot2.setImageResource(R.drawable.comminfo_progress_dot);
        dot3.setImageResource(R.drawable.comminfo_progress_dot);
        dot4.setImageResource(R.drawable.comminfo_progress_dot);

        tv1.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv1.setBackgroundResource(0);
        tv2.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv2.setBackgroundResource(0);
        tv3.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv3.setBackgroundResource(0);
        tv4.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv4.setBackgroundResource(0);

        if ("2".equals(invoiceSourceType)) {
            tv4.setText("发送至邮箱");
        }

        switch (current) {

            case 1:
                dot1.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv1.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv1.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv1.setVisibility(View.VISIBLE);
                break;
            case 2:
                dot2.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv2.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv2.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv2.setVisibility(View.VISIBLE);
                break;
            case 3:
                dot3.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv3.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv3.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv3.setVisibility(View.VISIBLE);

                break;
            case 4:
                dot4.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv4.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv4.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv4.setVisibility(View.VISIBLE);

                if ("2".equals(invoiceSourceType)) {
                    tv4.setText("发送至邮箱");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Uses the same reset-then-highlight scheme over five steps, where current 5 selects the
     * dot_1_1 step. The step 4 text is reset to "寄出发票" on each call and becomes "发票已寄出" only at
     * step 4. The dot_1_1 label reads the invoiceSourceType and invoiceStatusCode fields, so
     * loadDetail must store them first. That label changes only for source "2" with status "1" or
     * "10" and is not reset otherwise.
     */
    private void updateNormalProgress(int current) {

        ImageView dot1 = normalProgressLayout.findViewById(R.id.dot_1);

        ImageView dot1_1 = normalProgressLayout.findViewById(R.id.dot_1_1);
        ImageView dot2 = normalProgressLayout.findViewById(R.id.dot_2);
        ImageView dot3 = normalProgressLayout.findViewById(R.id.dot_3);
        ImageView dot4 = normalProgressLayout.findViewById(R.id.dot_4);

        ImageView iv1 = normalProgressLayout.findViewById(R.id.iv_1);
        ImageView iv1_1 = normalProgressLayout.findViewById(R.id.iv_1_1);
        ImageView iv2 = normalProgressLayout.findViewById(R.id.iv_2);
        ImageView iv3 = normalProgressLayout.findViewById(R.id.iv_3);
        ImageView iv4 = normalProgressLayout.findViewById(R.id.iv_4);

        iv1.setVisibility(View.GONE);
        iv1_1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        iv4.setVisibility(View.GONE);


        TextView tv1 = normalProgressLayout.findViewById(R.id.tv_1);
        TextView tv1_1 = normalProgressLayout.findViewById(R.id.tv_1_1);
        TextView tv2 = normalProgressLayout.findViewById(R.id.tv_2);
        TextView tv3 = normalProgressLayout.findViewById(R.id.tv_3);
        TextView tv4 = normalProgressLayout.findViewById(R.id.tv_4);

        dot1.setImageResource(R.drawable.comminfo_progress_dot);
        dot1_1.setImageResource(R.drawable.comminfo_progress_dot);
        dot2.setImageResource(R.drawable.comminfo_progress_dot);
        dot3.setImageResource(R.drawable.comminfo_progress_dot);
        dot4.setImageResource(R.drawable.comminfo_progress_dot);

        tv1.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv1.setBackgroundResource(0);
        tv1_1.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv1_1.setBackgroundResource(0);
        tv2.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv2.setBackgroundResource(0);
        tv3.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv3.setBackgroundResource(0);
        tv4.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        tv4.setBackgroundResource(0);

        tv4.setText("寄出发票");

        if ("2".equals(invoiceSourceType) && ("1".equals(invoiceStatusCode) || "10".equals(invoiceStatusCode))) {
            tv1_1.setText("待支付运费");
        }


        switch (current) {

            case 1:
                dot1.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv1.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv1.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv1.setVisibility(View.VISIBLE);

                break;
            case 2:
                dot2.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv2.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv2.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv2.setVisibility(View.VISIBLE);

                break;
            case 3:
                dot3.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv3.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv3.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv3.setVisibility(View.VISIBLE);

                break;
            case 4:
                dot4.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv4.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv4.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv4.setVisibility(View.VISIBLE);
                tv4.setText("发票已寄出");

                break;
            case 5:
                dot1_1.setImageResource(R.drawable.comminfo_progress_dot_red);
                tv1_1.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tv1_1.setBackgroundResource(R.drawable.comminfo_progress_bg);
                iv1_1.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

    }

    /**
     * Shows a full-screen popup, centered on the window, over a half-transparent black backdrop
     * (ARGB 0x80000000). Tapping the root layout dismisses it, and the confirm view sends the
     * cancel request and then dismisses. Because the popup is focusable, the back key also closes
     * it. The parameters carry the same field values the call site passes.
     */
    private void showCancelPopup(final String invoiceId, final String invoiceOrderId) {
        final PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View parent = LayoutInflater.from(this).inflate(R.layout.comminfo_invoice_cancel_pop, null);

        RelativeLayout popView = (RelativeLayout) parent.findViewById(R.id.invoice_pop_layout);

        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        View cancelView = parent.findViewById(R.id.invoice_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //调用取消申请
                cancelInvoice(invoiceId, invoiceOrderId);

                // The popup closes at once; the outcome arrives later in cancelInvoice's callback.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(parent);
        popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the cancel request with the intent ids, with invoiceStatus under "invoiceType". A
     * reply with code 1 and data shows a toast either way: on success it also sets RESULT_OK for
     * the launching screen and finishes, otherwise it shows the failure toast. A reply that fails
     * those checks only closes the dialog, with no message.
     */
    private void cancelInvoice(String invoiceId, String invoiceOrderId) {
        // The progress dialog is dismissed in onSuccess and in onFailure.
        dialogShow(true);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {

                dialogDismiss();
                InvoiceSituationModel model = JsonUtils.fromJson(response, InvoiceSituationModel.class);
                if (null != model && null != model.getData() && 1 == model.getCode()) {
                    if (model.getData().success) {
                        AppToast.showShort(InvoiceDetailActivity.this, "取消成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AppToast.showLong(InvoiceDetailActivity.this, "取消失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorType, Throwable error) {
                dialogDismiss();
                AppToast.showLong(InvoiceDetailActivity.this, "取消失败");
            }
        };

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("invoiceId", invoiceId);
        httpRequestParams.addParam("orderId", invoiceOrderId);
        httpRequestParams.addParam("invoiceType", invoiceStatus);
        ApiProvider.requestUrl(this, ComminfoUrls.CANCEL_INVOICE, httpRequestParams, apiCallback);

    }


    /**
     * Both FillInInvoiceActivity launches use 22020, so an edit or reapply that returns RESULT_OK
     * reloads the detail and recomputes expressPending. Any other result leaves the screen as it
     * was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (22020 == requestCode) {
                loadDetail();
            }
        }
    }
}
