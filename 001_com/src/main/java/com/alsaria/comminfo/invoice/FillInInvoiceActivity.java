/*
 * Runs the screen where the user picks an invoice option: none (type "0"), a normal invoice mailed
 * to an address (type "1"), or an email invoice (type "2"). It then fills in the project name,
 * title, address or email, and a possible fee. The activity acts as the view for an
 * InvoicePresenter, which holds the shared state: invoice type, project content, mail, title item,
 * address and balance. Tab clicks and returns from the title and address pickers push values into
 * the presenter, and submit hands the current email to the presenter before calling submit.
 * dismissDialog packs the presenter's state and the fee fields into the result intent. It also
 * caches the fee ID in shared preferences so a later normal-tab tap can read it back.
 */
package com.alsaria.comminfo.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comminfo.R;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.comminfo.bean.InvoiceFeeModel;
import com.alsaria.comminfo.ui.activity.CommonAddressActivity;
import com.alsaria.comminfo.ui.activity.CommonInvoiceActivity;
import com.alsaria.comminfo.ui.activity.SelectMineCommonInfoActivity;
import com.alsaria.comminfo.widget.BasePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 填写发票
 */
@Target(path = "/comminfo/FillInInvoiceActivity")
public class FillInInvoiceActivity extends BaseMvpActivity implements FillInInvoiceContract.FillInInvoiceView {

    //不需要发票
    private TextView noInvoiceTab;
    //邮件发票
    private TextView mailInvoiceTab;
    //普通发票
    private TextView normalInvoiceTab;
    //项目名称
    private TextView projectNameText;
    //项目金额
    private TextView amountText;
    //发票抬头布局
    private ConstraintLayout titleLayout;
    //寄送地址布局
    private ConstraintLayout addressLayout;
    //邮件地址布局
    private LinearLayout mailLayout;
    //发票费用布局
    private LinearLayout invoiceFeeLayout;
    //发票信息布局
    private LinearLayout detailLayout;
    //发票费用
    private TextView invoiceFeeText;
    /**
     * Category of the invoice-fee goods. It starts from the launching intent, is replaced by
     * showInvoiceFee, and is returned by dismissDialog only when the fee is enabled.
     */
    private String invoiceFeeCategoryId = "";
    //发票费用ID
    private String invoiceFeeId = "";
    //发票费用
    private String invoiceFee = "10";
    //发票费用是否开启
    private boolean invoiceFeeEnabled = true;
    //是否从订单详情页进入
    private boolean fromOrderDetail = false;
    //是否收取发票费用
    private boolean chargeInvoiceFee = false;
    //提交
    private TextView submitButton;
    /**
     * Loading and retry container. hideProgress hides it, and its refresh button reloads the apply
     * info through the presenter.
     */
    private LoadingLayout loadingLayout;
    //项目名称选择弹窗
    private BasePopup projectPopup;
    //邮箱地址
    private EditText mailEdit;
    //免费标识
    private ImageView mailInvoiceFreeIcon;
    //发票费用分割线
    private View invoiceFeeLine;
    //缓存发票费用ID的键
    private String invoiceFeeIdKey = "INVOICE_FEE_ID";

    /**
     * Delegates to createPresenter, so the presenter type is fixed in one place. Every cast to
     * InvoicePresenter in this class relies on that.
     */
    @Nullable
    @Override
    public ComponentHost initPresenter() {
        return createPresenter();
    }

    /**
     * Layout that supplies every view ID looked up in initView and showTip.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_in_invoice;
    }

    /**
     * Reads the fee fields from the activity's own intent. Intent.getStringExtra returns null for
     * a missing key, so absent extras replace the "" and "10" defaults with null.
     * invoiceFeeEnabled ends up true only when chargeInvoiceFee is set. Otherwise it is forced to
     * false, whatever the intent says.
     */
    @Override
    public void initParams(Intent intent) {
        Intent intent1 = getIntent();
        invoiceFeeCategoryId = intent1.getStringExtra("invoiceFeeCategoryId");
        invoiceFeeId = intent1.getStringExtra("invoiceFeeId");
        invoiceFee = intent1.getStringExtra("invoiceFee");
        // With fee charging on, the "invoice_fee_switch" extra (default true) decides. Coming
        // "from" "order_detail" overrides it to true and also marks fromOrderDetail, which changes
        // the submit label.
        if(chargeInvoiceFee){
            invoiceFeeEnabled = intent1.getBooleanExtra("invoice_fee_switch", true);
            if("order_detail".equals(intent1.getStringExtra("from"))){
                fromOrderDetail = true;
                invoiceFeeEnabled = true;
            }
        }else{
            invoiceFeeEnabled = false;
        }
    }

    /**
     * Each tab click stores its type code in the presenter: "0" for no invoice, "2" for mail, "1"
     * for normal. It also toggles the sections that type needs. Clicks then go to the analytics
     * helper.
     */
    @Override
    public void bindListeners() {
        //无需发票
        noInvoiceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // No invoice needs no detail or fee section. The soft keyboard is closed because
                // the mail field may still have focus.
                detailLayout.setVisibility(View.GONE);
                selectTab(noInvoiceTab);
                ((InvoicePresenter)presenter).setInvoiceType("0");
                invoiceFeeLayout.setVisibility(View.GONE);
                submitButton.setText("提交");
                DisplayUtils.hideSoftInput(mailEdit, FillInInvoiceActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //邮件发票
        mailInvoiceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Email invoices need the mail field but no postal address or fee, so the fee
                // divider is hidden too.
                detailLayout.setVisibility(View.VISIBLE);
                mailLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
                invoiceFeeLayout.setVisibility(View.GONE);
                invoiceFeeLine.setVisibility(View.GONE);
                submitButton.setText("提交");
                selectTab(mailInvoiceTab);
                ((InvoicePresenter)presenter).setInvoiceType("2");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //普通发票
        normalInvoiceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Reloads the fee ID that dismissDialog last saved under invoiceFeeIdKey. This
                // replaces any ID taken from the intent before the user confirms a normal invoice.
                invoiceFeeId = SharedPrefsUtil.getString(getContext(), invoiceFeeIdKey);
                detailLayout.setVisibility(View.VISIBLE);
                // The fee row and its divider appear together, and only when the fee is enabled.
                if(invoiceFeeEnabled){
                    invoiceFeeLayout.setVisibility(View.VISIBLE);
                    invoiceFeeLine.setVisibility(View.VISIBLE);
                }else{
                    invoiceFeeLayout.setVisibility(View.GONE);
                    invoiceFeeLine.setVisibility(View.GONE);
                }
                mailLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.VISIBLE);
                submitButton.setText("提交");
                // When opened from an order detail, the submit label also mentions payment. Every
                // other path resets it to the plain label.
                if(fromOrderDetail){
                    submitButton.setText("提交并支付");
                }
                selectTab(normalInvoiceTab);
                ((InvoicePresenter)presenter).setInvoiceType("1");
                DisplayUtils.hideSoftInput(mailEdit, FillInInvoiceActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //重试按钮
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((InvoicePresenter)presenter).loadInvoiceApplyInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //设置邮箱地址
                ((InvoicePresenter)presenter).setMail(mailEdit.getText().toString());
                ((InvoicePresenter)presenter).submit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Builds the presenter with this activity as its view, so presenter callbacks land in the show
     * methods below.
     */
    @Nullable
    public InvoicePresenter createPresenter() {
        return new InvoicePresenter(this);
    }

    /**
     * Looks up every view field. bindListeners and the show methods dereference these fields, so
     * this must run before them. The detail section starts hidden until a tab or showProgress
     * opens it.
     */
    @Override
    protected void initView() {
        initActionBar();
        noInvoiceTab = (TextView) findView(R.id.no_need_invoice);
        mailInvoiceTab = (TextView) findView(R.id.mail_invoice);
        normalInvoiceTab = (TextView) findView(R.id.normal_invoice);
        detailLayout = (LinearLayout) findView(R.id.invoice_detail_layout);
        detailLayout.setVisibility(View.GONE);
        projectNameText = (TextView) findView(R.id.invoice_project_name);
        amountText = (TextView) findView(R.id.invoice_amount);
        titleLayout = (ConstraintLayout) findView(R.id.invoice_title_layout);
        addressLayout = (ConstraintLayout) findView(R.id.invoice_address_layout);
        mailLayout = (LinearLayout) findView(R.id.invoice_mail_layout);
        mailEdit = (EditText) findView(R.id.invoice_mail);
        submitButton = (TextView) findView(R.id.submit);
        loadingLayout = (LoadingLayout) findView(R.id.loading_layout);
        invoiceFeeText = (TextView) findView(R.id.tv_invoice_fee);
        invoiceFeeLayout = (LinearLayout) findView(R.id.ll_invoice_fee);
        invoiceFeeLine = findView(R.id.line_invoice_fee);
        // The fee divider starts hidden. Only the normal-tab click shows it, and only when the fee
        // is enabled.
        invoiceFeeLine.setVisibility(View.GONE);
        mailInvoiceFreeIcon = (ImageView) findView(R.id.iv_mail_invoice_free);
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.getTitleView().setText("填写发票");
        actionBarView.setup();
    }

    /**
     * Lays out the tabs from the presenter's current invoice type and usage. The normal tab
     * appears only when fees are charged and enabled. Its label holds a fixed estimate until
     * showInvoiceFee or showMessage replaces it.
     */
    @Override
    public void showProgress() {
        String invoiceType = ((InvoicePresenter)presenter).getInvoiceType();
        if(chargeInvoiceFee && invoiceFeeEnabled){
            normalInvoiceTab.setVisibility(View.VISIBLE);
            normalInvoiceTab.setText("普通发票（运费预计¥10）");
        }else{
            normalInvoiceTab.setVisibility(View.GONE);
        }
        // The free badge on the mail tab follows the fee switch, not the invoice type.
        if(invoiceFeeEnabled){
            mailInvoiceFreeIcon.setVisibility(View.VISIBLE);
        }else{
            mailInvoiceFreeIcon.setVisibility(View.GONE);
        }
        // The detail section is hidden first, so only a stored type of "1" or "2" reopens it. Any
        // other value leaves it closed.
        detailLayout.setVisibility(View.GONE);
        if("1".equals(invoiceType)){
            detailLayout.setVisibility(View.VISIBLE);
            mailLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            submitButton.setText("提交");
            if(fromOrderDetail){
                submitButton.setText("提交并支付");
            }
            selectTab(normalInvoiceTab);
        }else if("2".equals(invoiceType)){
            detailLayout.setVisibility(View.VISIBLE);
            mailLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            invoiceFeeLayout.setVisibility(View.GONE);
            submitButton.setText("提交");
            selectTab(mailInvoiceTab);
        }
        // For usedFor "update" or "save" the no-invoice tab is removed. A stored type "0" then
        // selects no tab at all. Otherwise type "0" selects the no-invoice tab and closes the
        // detail and fee sections.
        if("update".equals(((InvoicePresenter) presenter).getUsedFor()) || "save".equals(((InvoicePresenter) presenter).getUsedFor())){
            noInvoiceTab.setVisibility(View.GONE);
        }else{
            noInvoiceTab.setVisibility(View.VISIBLE);
            if("0".equals(invoiceType)){
                detailLayout.setVisibility(View.GONE);
                invoiceFeeLayout.setVisibility(View.GONE);
                submitButton.setText("提交");
                selectTab(noInvoiceTab);
            }
        }

    }

    /**
     * Resets all three tabs to the grey style, then highlights the given one in orange. Each call
     * leaves exactly one tab highlighted.
     */
    private void selectTab(TextView textView){
        noInvoiceTab.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        normalInvoiceTab.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        mailInvoiceTab.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        noInvoiceTab.setBackgroundResource(R.drawable.comminfo_f5f5f5_bg_circle);
        normalInvoiceTab.setBackgroundResource(R.drawable.comminfo_f5f5f5_bg_circle);
        mailInvoiceTab.setBackgroundResource(R.drawable.comminfo_f5f5f5_bg_circle);
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_ff8800));
        textView.setBackgroundResource(R.drawable.comminfo_border_ff8800_circle);
    }

    /**
     * Ends the loading state, then sets up the project name only when the presenter has a
     * non-empty list of invoice types. With a null or empty list, the label and its click handler
     * stay as they were.
     */
    @Override
    public void hideProgress() {
        loadingLayout.hideLoading();
        if(((InvoicePresenter) presenter).getInvoiceTypes() != null && ((InvoicePresenter) presenter).getInvoiceTypes().size() > 0){
            // Shows the presenter's content when set, else the first entry. The presenter's
            // content is then set to the shown entry.
            projectNameText.setText(((InvoicePresenter) presenter).getContent() == null ?((InvoicePresenter) presenter).getInvoiceTypes().get(0) : ((InvoicePresenter) presenter).getContent());
            ((InvoicePresenter) presenter).setContent(projectNameText.getText().toString());
            projectNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The popup is built once, on the first tap, and reused after that. Its
                    // adapter reads the presenter's list on every call, so it always shows the
                    // current entries.
                    if(projectPopup == null){
                        projectPopup = new BasePopup(FillInInvoiceActivity.this) {
                            @Override
                            public View createContentView() {
                                View view = LayoutInflater.from(FillInInvoiceActivity.this).inflate(R.layout.comminfo_invoice_popup_window,null);
                                ListView lv = (ListView) view.findViewById(R.id.popup_list);
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Label and presenter content are set to the same entry,
                                        // so the shown name and the submitted name stay equal.
                                        projectNameText.setText(((InvoicePresenter) presenter).getInvoiceTypes().get(i));
                                        ((InvoicePresenter) presenter).setContent((((InvoicePresenter) presenter).getInvoiceTypes().get(i)));
                                        projectPopup.getPopupWindow().dismiss();
                                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                                    }
                                });
                                // Positions map straight onto the presenter's list. The item ID is
                                // simply the position.
                                lv.setAdapter(new BaseAdapter() {
                                    @Override
                                    public int getCount() {
                                        return ((InvoicePresenter) presenter).getInvoiceTypes().size();
                                    }

                                    @Override
                                    public Object getItem(int i) {
                                        return ((InvoicePresenter) presenter).getInvoiceTypes().get(i);
                                    }

                                    @Override
                                    public long getItemId(int i) {
                                        return i;
                                    }

                                    @Override
                                    public View getView(int i, View view, ViewGroup viewGroup) {
                                        // Each row is inflated fresh as a centred 14sp text with
                                        // 10dp vertical padding. The entry equal to the current
                                        // label is drawn in orange, the rest in grey.
                                        TextView tv = (TextView) LayoutInflater.from(FillInInvoiceActivity.this).inflate(R.layout.comminfo_single_text,null);
                                        tv.setPadding(0, DisplayUtils.dp2px(10),0, DisplayUtils.dp2px(10));
                                        tv.setGravity(Gravity.CENTER);
                                        tv.setTextSize(14);
                                        if(((InvoicePresenter) presenter).getInvoiceTypes().get(i).equals(projectNameText.getText().toString())) {
                                            tv.setTextColor(ContextCompat.getColor(FillInInvoiceActivity.this, R.color.color_ff8800));
                                        }else {
                                            tv.setTextColor(ContextCompat.getColor(FillInInvoiceActivity.this, R.color.color_333333));
                                        }

                                        tv.setText(((InvoicePresenter) presenter).getInvoiceTypes().get(i));
                                        return tv;
                                    }
                                });
                                return view;
                            }
                        };
                    }
                    projectPopup.show(getWindow().getDecorView());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Shows the invoice amount from the presenter's balance string. Empty or "0" shows the "actual
     * payment" wording in grey. Any other value must be an integer string, because
     * Integer.parseInt throws otherwise. That value is divided by 100 with integer division, so
     * "12345" becomes 123 and shows as "¥123", with the remainder dropped.
     */
    @Override
    public void showContent() {
        if(StringUtils.isEmpty(((InvoicePresenter) presenter).getBalance()) || "0".equals(((InvoicePresenter) presenter).getBalance())){
            amountText.setText("以您实付金额为准");
            amountText.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        }else{
            int balance = Integer.parseInt(((InvoicePresenter) presenter).getBalance());
            balance = balance/100;
            amountText.setText("¥" + balance);
            amountText.setTextColor(ContextCompat.getColor(this, R.color.color_ff8800));
        }
    }

    /**
     * Stores the title item in the presenter, then rebuilds the title row from a cleared state.
     * With isShowWrongTip, only the error texts show and the content stays hidden. A null item
     * shows a grey placeholder. Otherwise the row shows the title, an icon for titleType "2"
     * (company) or "1" (person), and the tax number only when it is non-empty.
     */
    @Override
    public void showInvoiceItem(InvoiceItem invoiceItem, boolean isShowWrongTip) {
        ((InvoicePresenter) presenter).setInvoiceItem(invoiceItem);
        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        TextView content = (TextView) titleLayout.findViewById(R.id.content);
        TextView invoice_tax_number = (TextView) titleLayout.findViewById(R.id.invoice_tax_number);
        TextView wrong_tip_content = (TextView) titleLayout.findViewById(R.id.wrong_tip_content);
        TextView wrong_tip_hint = (TextView) titleLayout.findViewById(R.id.wrong_tip_hint);
        title.setText("发票抬头");
        content.setVisibility(View.GONE);
        invoice_tax_number.setVisibility(View.GONE);
        wrong_tip_content.setVisibility(View.GONE);
        wrong_tip_hint.setVisibility(View.GONE);
        if(isShowWrongTip){
            wrong_tip_content.setVisibility(View.VISIBLE);
            wrong_tip_hint.setVisibility(View.VISIBLE);
        }else{
            if(invoiceItem == null){
                content.setVisibility(View.VISIBLE);
                content.setText("请选择发票抬头");
                content.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            }else{
                content.setVisibility(View.VISIBLE);
                content.setText(invoiceItem.getTitle());
                content.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                // A titleType other than "1" or "2" sets no drawable, so the row keeps whatever
                // icon it already had.
                if("2".equals(invoiceItem.getTitleType())){
                    content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_company,0,0,0);
                }else if("1".equals(invoiceItem.getTitleType())){
                    content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_person,0,0,0);
                }
                if(!StringUtils.isEmpty(invoiceItem.getTaxNumber())){
                    invoice_tax_number.setVisibility(View.VISIBLE);
                    invoice_tax_number.setText(invoiceItem.getTaxNumber());
                }else{
                    invoice_tax_number.setVisibility(View.GONE);
                }
            }
        }
        // The click handler is set again on every call. Logged-in users go to the shared picker
        // with invoice flags, and others go to the plain invoice list. Both use request code
        // 22017, which onActivityResult handles.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("allowUnLogin", true);
                if (UserManager.isLoggedIn(FillInInvoiceActivity.this)) {
                    intent.setClass(FillInInvoiceActivity.this, SelectMineCommonInfoActivity.class);
                    bundle.putBoolean("getInvoiceInfo", true);
                    bundle.putString("type", "invoice");
                } else {
                    intent.setClass(FillInInvoiceActivity.this, CommonInvoiceActivity.class);
                }
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 22017);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Stores the address in the presenter, then rebuilds the address row, which reuses the same
     * sub-view IDs as the title row. The error texts are set to the address wording before any
     * visibility is decided. A null address shows a grey placeholder.
     */
    @Override
    public void showInvoiceAddress(InvoiceAddressVo invoiceAddressVo, boolean isShowWrongTip) {
        ((InvoicePresenter) presenter).setAddress(invoiceAddressVo);
        TextView title = (TextView) addressLayout.findViewById(R.id.title);
        TextView content = (TextView) addressLayout.findViewById(R.id.content);
        TextView invoice_tax_number = (TextView) addressLayout.findViewById(R.id.invoice_tax_number);
        TextView wrong_tip_content = (TextView) addressLayout.findViewById(R.id.wrong_tip_content);
        TextView wrong_tip_hint = (TextView) addressLayout.findViewById(R.id.wrong_tip_hint);
        title.setText("寄送地址");
        wrong_tip_content.setText("请选择发票寄送地址，必选");
        wrong_tip_hint.setText("请选择寄送地址");
        content.setVisibility(View.GONE);
        invoice_tax_number.setVisibility(View.GONE);
        wrong_tip_content.setVisibility(View.GONE);
        wrong_tip_hint.setVisibility(View.GONE);
        if(isShowWrongTip){
            wrong_tip_content.setVisibility(View.VISIBLE);
            wrong_tip_hint.setVisibility(View.VISIBLE);
        }else{
            if(invoiceAddressVo == null){
                content.setVisibility(View.VISIBLE);
                content.setText("请选择寄送地址");
                content.setTextColor(ContextCompat.getColor(this, R.color.color_bbbbbb));
            }else{
                content.setVisibility(View.VISIBLE);
                // The first line joins name and phone with two spaces: name "A" and phone "B" give
                // "A  B". An empty name leaves only the phone.
                content.setText(StringUtils.nullToEmpty((StringUtils.isEmpty(invoiceAddressVo.receiverName)?  "" : (invoiceAddressVo.receiverName + "  ")) + StringUtils.nullToEmpty(invoiceAddressVo.receiverPhone)));
                content.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                invoice_tax_number.setVisibility(View.VISIBLE);
                // The second line joins province, city, district and street with no separator. It
                // is hidden when all four are empty.
                String address = StringUtils.nullToEmpty(invoiceAddressVo.province) + StringUtils.nullToEmpty(invoiceAddressVo.city) + StringUtils.nullToEmpty(invoiceAddressVo.district) + StringUtils.nullToEmpty(invoiceAddressVo.street);
                invoice_tax_number.setText(StringUtils.nullToEmpty(address));
                invoice_tax_number.setVisibility(StringUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            }
        }
        // Same routing as the title row, but with the address flag. Guests go to the address list,
        // and request code 22018 routes the result back.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("allowUnLogin", true);
                if (UserManager.isLoggedIn(FillInInvoiceActivity.this)) {
                    intent.setClass(FillInInvoiceActivity.this, SelectMineCommonInfoActivity.class);
                    bundle.putBoolean("getAddressInfo", true);
                    bundle.putString("type", "invoice");
                } else {
                    intent.setClass(FillInInvoiceActivity.this, CommonAddressActivity.class);
                }
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 22018);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Sends the picked address to the presenter's delivery-fee loading instead of showing it
     * directly. onActivityResult uses this path when the fee is enabled.
     */
    private void saveInvoiceAddress(InvoiceAddressVo invoiceAddressVo) {
        ((InvoicePresenter) presenter).loadDeliveryFee(getContext(), invoiceAddressVo);
    }

    /**
     * Clearing the fee ID means dismissDialog returns an empty ID and skips caching it.
     */
    @Override
    public void showError() {
        invoiceFeeId = "";
    }

    /**
     * Applies fee data from the presenter. The price replaces the tab and fee-row text only when a
     * non-blank yuan price is present. The goods ID and category are replaced every time, even
     * without a price. data itself must not be null.
     */
    @Override
    public void showInvoiceFee(InvoiceFeeModel.Data data) {
        if(data.getSuppGoodsNotimeTimePriceVo() != null && !StringUtils.isBlank(data.getSuppGoodsNotimeTimePriceVo().getPriceYuan())){
            invoiceFee = data.getSuppGoodsNotimeTimePriceVo().getPriceYuan();
            String summary = "普通发票（¥" + invoiceFee + "）";
            normalInvoiceTab.setText(summary);
            String price = "¥" + invoiceFee;
            invoiceFeeText.setText(price);
        }
        invoiceFeeId = data.getSuppGoodsId();
        invoiceFeeCategoryId = data.getCategoryId();
    }

    /**
     * A blank price leaves the previous fee text as it was. Otherwise the fee tab and fee row both
     * show "¥" plus the price.
     */
    @Override
    public void showMessage(final String price) {
        if(!StringUtils.isBlank(price)) {
            invoiceFee = price;
            String summary = "普通发票（¥" + invoiceFee + "）";
            normalInvoiceTab.setText(summary);
            String price1 = "¥" + invoiceFee;
            invoiceFeeText.setText(price1);
        }
    }

    /**
     * Hides both mail error texts on each call, and any tap on the mail field hides them again.
     * With isShowWrongTip, the field text and hint are cleared so the error shows alone. Otherwise
     * non-empty content fills the field and is copied into the presenter as the mail.
     */
    @Override
    public void showTip(String content, boolean isShowWrongTip) {
        final TextView wrong_mail_tip_content = (TextView) findViewById(R.id.wrong_mail_tip_content);
        final TextView wrong_mail_tip_hint = (TextView) findViewById(R.id.wrong_mail_tip_hint);
        wrong_mail_tip_content.setVisibility(View.GONE);
        wrong_mail_tip_hint.setVisibility(View.GONE);
        mailEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                wrong_mail_tip_content.setVisibility(View.GONE);
                wrong_mail_tip_hint.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        if(isShowWrongTip){
            mailEdit.setText("");
            mailEdit.setHint("");
            wrong_mail_tip_content.setVisibility(View.VISIBLE);
            wrong_mail_tip_hint.setVisibility(View.VISIBLE);
        }else{
            if(!StringUtils.isEmpty(content)) {
                mailEdit.setText(content);
                ((InvoicePresenter) presenter).setMail(content);
            }
        }

    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Handles only successful results that carry data. The result bundle and its JSON string must
     * be present, and the parsed item must have a non-null title type, or the getBundleExtra or
     * equals calls fail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择的是否为正确的结果
        if (RESULT_OK == resultCode && data != null) {
            if (22017 == requestCode) {
                Bundle bundle = data.getBundleExtra("bundle");
                InvoiceItem invoiceItem = JsonUtils.fromJson(bundle.getString("tansfre_invoice_item"), InvoiceItem.class);
                if (invoiceItem != null) {
                    // Title types are remapped from the picker's coding to the one showInvoiceItem
                    // uses. The order matters: "2" becomes "1" first, then "0" becomes "2". If the
                    // checks were reversed, a "0" would become "2" and then "1".
                    if(invoiceItem.getTitleType().equals("2")){
                        invoiceItem.setTitleType("1");
                    }
                    if(invoiceItem.getTitleType().equals("0")){
                        invoiceItem.setTitleType("2");
                    }
                    showInvoiceItem(invoiceItem, false);
                }
            } else if (22018 == requestCode) {
                Bundle bundle = data.getBundleExtra("bundle");
                AddressItem addressItem = JsonUtils.fromJson(bundle.getString("transfre_address_item_2"), AddressItem.class);
                if (addressItem != null) {
                    InvoiceAddressVo invoiceAddressVo = new InvoiceAddressVo();
                    invoiceAddressVo.receiverPhone = addressItem.getMobileNumber();
                    invoiceAddressVo.receiverName = addressItem.getRecipientName();
                    invoiceAddressVo.province = addressItem.getProvince();
                    invoiceAddressVo.city = addressItem.getCity();
                    invoiceAddressVo.street = addressItem.getAddress();
                    invoiceAddressVo.postCode = addressItem.getPostCode();
                    invoiceAddressVo.provinceId = addressItem.getProvinceId();
                    invoiceAddressVo.cityId = addressItem.getCityId();
                    if(!invoiceFeeEnabled){
                        showInvoiceAddress(invoiceAddressVo, false);
                    }else{
                        saveInvoiceAddress(invoiceAddressVo);
                    }
                }
            }
        }
    }

    /**
     * Builds the result intent from the presenter's address, title item and type, plus the current
     * mail text and project label. The fee ID, category and amount are added only when the fee is
     * enabled. A non-empty fee ID is also cached for the next normal-tab tap. It only sets the
     * result, and closing the screen happens elsewhere.
     */
    @Override
    public void dismissDialog() {
        Intent intent = new Intent();
        intent.putExtra("invoiceAddress", ((InvoicePresenter)presenter).getAddress());
        intent.putExtra("invoiceItem", ((InvoicePresenter)presenter).getInvoiceItem());
        intent.putExtra("invoiceType", ((InvoicePresenter)presenter).getInvoiceType());
        intent.putExtra("invoiceMail", mailEdit.getText().toString());
        intent.putExtra("invoiceProjectName", projectNameText.getText().toString());
        if(invoiceFeeEnabled){
            intent.putExtra("invoiceFeeId", invoiceFeeId);
            if (!TextUtils.isEmpty(invoiceFeeId)) {
                SharedPrefsUtil.putString(getContext(), invoiceFeeIdKey, invoiceFeeId);
            }
            intent.putExtra("invoiceFeeCategoryId", invoiceFeeCategoryId);
            intent.putExtra("invoiceFee", invoiceFee);
        }
        setResult(RESULT_OK, intent);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
