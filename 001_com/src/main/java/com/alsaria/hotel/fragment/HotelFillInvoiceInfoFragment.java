/*
 * Collects hotel invoice details on a form screen and hands them back to the calling activity as
 * its result. onCreate reads the arguments: the invoice type label, the list of content options
 * and an OrderPersonInvoiceInfoVo. onCreateView then inflates the layout, wires the toolbar and
 * views, and prefills them from that object. The company/personal choice shows or hides the
 * tax-number and reminder rows, and a bottom popup picks the invoice content. The address row
 * opens HotelPostAddressActivity, whose result replaces invoiceInfo. Tapping the toolbar's right
 * text checks the fields, copies them into invoiceInfo and finishes with RESULT_OK, passing
 * needInvoiceFlag and the object.
 */
package com.alsaria.hotel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelPostAddressActivity;
import com.alsaria.hotel.adapter.StringFilterAdapter;
import com.alsaria.hotel.bean.HOTEL_INVOICE_TYPE;
import com.alsaria.hotel.bean.OrderPersonInvoiceInfoVo;

import java.util.List;

/**
 * The view references and the invoice state below are read and written by anonymous listeners;
 * invoiceInfo is the one object that is edited here, sent to the address screen and returned to
 * the caller.
 */
public class HotelFillInvoiceInfoFragment extends LvmmBaseFragment {

    private View rootView;
    private Bundle arguments;
    /**
     * 开发票时，选择开票内容的PopupWindow
     */
    private CommonListViewPopupWindow invoiceContentPopup;
    /**
     * 发票类型
     */
    private TextView invoiceTypeText;
    /**
     * 发票购买方：公司
     */
    private TextView companyText;
    /**
     * 发票购买方：个人
     */
    private TextView personalText;
    /**
     * 开票内容
     */
    private TextView invoiceContentText;
    /**
     * 选择收件地址
     */
    private TextView addressText;
    /**
     * 是否开发票：开关
     */
    private ToggleButton invoiceToggle;
    /**
     * 开票信息模块
     */
    private LinearLayout invoiceInfoLayout;
    /**
     * 纳税人识别号
     */
    private LinearLayout taxIdLayout;
    /**
     * 底部公司发票提醒
     */
    private LinearLayout companyRemindLayout;

    /**
     * 传入的发票类型，使用时要判空
     */
    private String invoiceType;

    /**
     * 从点击获取到的开发票购买方，默认是公司
     */
    private String purchaseWay;
    /**
     * 此实体类封装了填写发票信息的数据
     */
    private OrderPersonInvoiceInfoVo invoiceInfo;

    /**
     * 发票抬头编辑框：发票抬头
     */
    private EditText invoiceTitleEdit;
    /**
     * 纳税人识别号编辑框：此项用于对公
     */
    private EditText taxNumberEdit;
    /**
     * 传入的开票内容列表
     */
    private List<String> invoiceContentList;
    /**
     * 开票内容类型：默认STAY
     */
    private String invoiceContentType = "STAY";
    /**
     * 开票内容就只有两项,并于PopupWindow中对应
     */
    private String[] invoiceContentTypes = {"STAY", "AGENCY"};
    /**
     * 默认选择了开发票，即默认ToggleButton是开的
     */
    private boolean needInvoice = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, because initViews and fillInvoiceInfo read the fields
        // it sets.
        initArguments();
    }

    /**
     * 1. 获取传递过来的值，并赋给相应的属性
     */
    private void initArguments() {
        arguments = getArguments();
        // Without arguments there is nothing to edit, so the host activity is closed and the
        // fields are left unset.
        if (null == arguments) {
            getActivity().finish();
            return;
        }
        invoiceType = arguments.getString("invoiceType");
        invoiceContentList = arguments.getStringArrayList("invoiceContentList");
        // The same key is used when invoiceInfo goes to the address screen, when it comes back
        // from it, and in the final result.
        invoiceInfo = (OrderPersonInvoiceInfoVo) arguments.getSerializable("order_person_invoice_info_vo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: fillInvoiceInfo writes into the views that initViews looks up,
        // while the toolbar listener only reads them later, when tapped.
        rootView = inflater.inflate(R.layout.hotel_fill_invoice, null);
        // 1. 初始化ToolBar
        initToolBar();
        // 2. 控件初始化
        initViews();
        // 3. 填写发票页面数据填充
        fillInvoiceInfo();
        return rootView;
    }

    /**
     * 2. 控件初始化
     * 3. 发票类型，根据传值而定
     */
    private void initViews() {
        invoiceTypeText = rootView.findViewById(R.id.txt_invoice_type);
        // invoiceType may be null, in which case TextView shows empty text.
        invoiceTypeText.setText(invoiceType);
        // 4. 是否开发票，默认开
        invoiceToggle = rootView.findViewById(R.id.tb_invoice);
        // The listener is registered before invoiceInfoLayout is assigned, which works because the
        // callback only fires on later user toggles. A checked switch means no invoice, and
        // needInvoice is what the done button reads to decide whether to validate and copy the
        // fields.
        invoiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    needInvoice = false;//开关打开，表示不开发票
                    invoiceInfoLayout.setVisibility(View.GONE);
                } else {
                    needInvoice = true;//开关是关闭的，表示开发票
                    invoiceInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        invoiceInfoLayout = rootView.findViewById(R.id.ll_invoice_info);
        taxIdLayout = rootView.findViewById(R.id.ll_pay_tax_id);
        companyRemindLayout = rootView.findViewById(R.id.ll_show_company_remind);
        invoiceContentText = rootView.findViewById(R.id.txt_make_invoice);
        invoiceContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any soft keyboard opened by the title or tax boxes before the popup is
                // shown from the bottom of rootView.
                hideKeyboard(v);
                showInvoiceContentPopup();
            }
        });
        companyText = rootView.findViewById(R.id.txt_invoice_company);
        companyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the strings "company" and "personal" are used. The done button saves this
                // value and stores the tax number only for "company".
                purchaseWay = "company";//用于记录下发票购买方
                selectCompany();
            }
        });
        personalText = rootView.findViewById(R.id.txt_invoice_personal);
        personalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseWay = "personal";//用于记录发票购买方的值：个人
                selectPersonal();
            }
        });
        taxNumberEdit = rootView.findViewById(R.id.edit_tax_number);
        invoiceTitleEdit = rootView.findViewById(R.id.edit_hotel_invoice_head);
        addressText = rootView.findViewById(R.id.txt_invoice_address);
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult. invoiceInfo is sent so the
                // address screen can work on the same data and return it updated.
                Intent intent = new Intent(getActivity() ,
                        HotelPostAddressActivity.class);
                //将需要快递的对象序列化传给填写领取地址的页面
                Bundle bundle = new Bundle();
                bundle.putSerializable("order_person_invoice_info_vo", invoiceInfo);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, 1);
            }
        });
        ((TextView) rootView.findViewById(R.id.txt_hotel_remind)).setText(Html.fromHtml("小驴提醒：<font color='#999999'>" +
                getString(R.string.hotel_remind) + "</font>"));
    }

    /**
     * 6. 展示底部提醒，及所有与公司相关
     */
    private void selectCompany() {
        // selectCompany and selectPersonal mirror each other. They swap which option is
        // highlighted and show or hide the tax row and reminder, but neither sets purchaseWay, so
        // callers do that.
        companyText.setBackgroundResource(R.drawable.comm_invoice_option);
        companyText.setTextColor(getResources().getColor(R.color.color_d30775));
        personalText.setBackgroundResource(R.drawable.hotel_border_aaaaaa_corner);
        personalText.setTextColor(getResources().getColor(R.color.color_666666));
        taxIdLayout.setVisibility(View.VISIBLE);// 纳税人识别号显示
        companyRemindLayout.setVisibility(View.VISIBLE);// 底部公司发票提醒显示
    }

    /**
     * 隐藏底部提醒，及所有与公司相关
     */
    private void selectPersonal() {
        companyText.setBackgroundResource(R.drawable.hotel_border_aaaaaa_corner);
        companyText.setTextColor(getResources().getColor(R.color.color_666666));
        personalText.setBackgroundResource(R.drawable.comm_invoice_option);
        personalText.setTextColor(getResources().getColor(R.color.color_d30775));
        taxIdLayout.setVisibility(View.GONE);// 纳税人识别号不显示
        companyRemindLayout.setVisibility(View.GONE);// 底部公司发票提醒不显示
    }

    /**
     * 7. 根据传值展示用户输入发票信息
     */
    private void fillInvoiceInfo() {
        // With no info passed, the views keep their layout defaults and purchaseWay stays null
        // until a buyer option is tapped.
        if (null == invoiceInfo)
            return;
        if (!StringUtils.isEmpty(invoiceInfo.getContent())) {
            invoiceContentText.setText(invoiceInfo.getContent());
        } else {
            // Falls back to the display name of invoiceContentType, which is "STAY" at this point.
            invoiceContentText.setText(HOTEL_INVOICE_TYPE.getCnName(invoiceContentType));
        }
        if (!StringUtils.isEmpty(invoiceInfo.getTitle())) {
            invoiceTitleEdit.setText(invoiceInfo.getTitle());
        }
        // 编辑框重新打开时，选中上一次所选
        purchaseWay = invoiceInfo.getPurchaseWay();
        // A missing buyer defaults to company. For example, null becomes "company" and calls
        // selectCompany, while "personal" calls selectPersonal and hides the tax row. Any other
        // non-empty value also shows the company view but keeps its own string.
        if (StringUtils.isEmpty(purchaseWay))
            purchaseWay = "company";
        if (!StringUtils.isEmpty(purchaseWay) && "personal".equals(purchaseWay)) {
            selectPersonal();
        } else {
            selectCompany();
        }

        // The saved tax number is filled in even for a personal buyer, whose tax row is hidden.
        if (!StringUtils.isEmpty(invoiceInfo.getTaxNumber()))
            taxNumberEdit.setText(invoiceInfo.getTaxNumber());


        // 显示邮寄地址
        showPostAddress();

    }

    /**
     * 9. 初始化ToolBar
     */
    private void initToolBar() {
        LvmmToolBarView toolbar = rootView.findViewById(R.id.toolBar);
        toolbar.setTitle("填写发票信息");
        toolbar.setRightText("完成");
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no invoice is wanted, validation is skipped and invoiceInfo is returned
                // unchanged with the flag false.
                if (needInvoice) {
                    String hotelInvoiceHead = invoiceTitleEdit.getText().toString();//发票抬头
                    String hotelInvoiceCont = invoiceContentText.getText().toString();//开发票内容
                    String hotelInvoiceAdd = addressText.getText().toString();//发票地址
                    String taxNumber = taxNumberEdit.getText().toString();//公司纳税识别号


                    // The title is checked first, then the address. addressText is only filled by
                    // showPostAddress, so an incomplete address leaves it empty and stops here.
                    if (StringUtils.isEmpty(hotelInvoiceHead)) {
                        ToastUtils.showToast(getActivity() , R.drawable.comm_face_fail , "请输入发票抬头" , 0);
                        return;
                    }

                    if (StringUtils.isEmpty(hotelInvoiceAdd)) {
                        ToastUtils.showToast(getActivity() , R.drawable.comm_face_fail , "请填写邮寄地址" , 0);
                        return;
                    }

                    // The tax number is written only when it is non-empty and the buyer is
                    // company. Otherwise any earlier tax number on invoiceInfo is left as it was.
                    if (!StringUtils.isEmpty(taxNumber)) {
                        if ("company".equals(purchaseWay)) {
                            invoiceInfo.setTaxNumber(taxNumber);
                        }
                    }

                    invoiceInfo.setPurchaseWay(purchaseWay);
                    invoiceInfo.setTitle(hotelInvoiceHead);
                    // Content is stored as the displayed name text, not as the STAY/AGENCY code.
                    invoiceInfo.setContent(hotelInvoiceCont);

                }


                // The result wraps a Bundle under the key "bundle", the same nesting the address
                // screen uses for its result.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("needInvoiceFlag" , needInvoice);
                bundle.putSerializable("order_person_invoice_info_vo" , invoiceInfo);
                intent.putExtra("bundle" , bundle);
                getActivity().setResult(Activity.RESULT_OK , intent);
                getActivity().finish();
            }
        });
    }

    /**
     * 10. 隐藏软键盘
     */
    private void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 1. 填写发票 开票内容选择框
     */
    private void showInvoiceContentPopup() {
        // The popup is built once, on first open, and reused, so its adapter reflects
        // invoiceContentList as it was then. A clicked position indexes invoiceContentTypes, so
        // the list must hold at most two entries, in the order STAY, AGENCY.
        if (null == invoiceContentPopup) {
            invoiceContentPopup = new CommonListViewPopupWindow(getActivity()) {
                @Override
                public int getPopupHeight() {
                    return HotelFillInvoiceInfoFragment.this.calculatePopupHeight();
                }
            };
            invoiceContentPopup.setAdapter(new StringFilterAdapter(getActivity() ,
                    invoiceContentList.toArray(new String[invoiceContentList.size()])));
            invoiceContentPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((StringFilterAdapter) invoiceContentPopup.getAdapter()).setSelectedPosition(position);
                    invoiceContentType = invoiceContentTypes[position];
                    invoiceContentText.setText(HOTEL_INVOICE_TYPE.getCnName(invoiceContentType));
                    invoiceContentPopup.dismiss();
                }
            });
        }

        // Before showing, the highlighted row is synced with the current text. The first of the
        // two literal labels selects row 0 and the second selects row 1. Any other text leaves the
        // previous selection.
        if (invoiceContentText.getText().toString().trim().equals("代订住宿费")) {
            ((StringFilterAdapter) invoiceContentPopup.getAdapter()).setSelectedPosition(0);
        } else if (invoiceContentText.getText().toString().trim().equals("住宿代理费")) {
            ((StringFilterAdapter) invoiceContentPopup.getAdapter()).setSelectedPosition(1);
        }

        invoiceContentPopup.setAnchorView(rootView);
        // A second tap while the popup is open closes it instead of showing it again.
        if (invoiceContentPopup.isShowing()) {
            invoiceContentPopup.dismiss();
        } else {
            invoiceContentPopup.showAtLocation(rootView , Gravity.BOTTOM , 0 , 0);
        }
    }

    /**
     * 计算PopupWindow的高度
     */
    private int calculatePopupHeight() {
        // 屏幕高度减去可见区域顶部的偏移
        int resultHeight = DisplayUtils.getDisplayMetrics(getActivity()).heightPixels -
                DisplayUtils.getVisibleFrame(getActivity()).top;
        // For example, a 1920 px screen with a visible frame top of 0 gives 1920; with a
        // translucent 72 px status bar it gives 1848.
        if (DisplayUtils.isStatusBarTranslucent()) {
            resultHeight -= DisplayUtils.getStatusBarHeight(getActivity());
        }
        return resultHeight;
    }

    /**
     * 地址信息完整时，显示邮寄地址
     */
    private void showPostAddress() {
        // All five parts are required. If any is empty, addressText keeps its previous text, which
        // on first open is empty.
        if (!(StringUtils.isEmpty(invoiceInfo.getContactName())
                || StringUtils.isEmpty(invoiceInfo.getMobile())
                || StringUtils.isEmpty(invoiceInfo.getProvince())
                || StringUtils.isEmpty(invoiceInfo.getCity())
                || StringUtils.isEmpty(invoiceInfo.getStreet()))) {
            // Name and mobile run together, then a line break, then province, city and street with
            // no separators. For contact "A", mobile "123", province "P", city "C" and street "S",
            // the text is "A123", a newline, then "PCS". The escaped "\\n" in the string is
            // swapped for a real newline.
            String address = (invoiceInfo.getContactName() + invoiceInfo.getMobile()
                    + "\\n" + invoiceInfo.getProvince()
                    + invoiceInfo.getCity() + invoiceInfo.getStreet()).replace("\\n" , "\n");
            addressText.setText(address);
        }
    }

    /**
     * 7. 从邮寄地址界面返回，更新邮寄地址
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode , resultCode , data);
        // Only request code 1 from the address row with RESULT_OK is handled. Other codes and
        // cancelled results keep the current invoiceInfo.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getBundleExtra("bundle");//获取bundle对象
                //获取序列化对象
                invoiceInfo = (OrderPersonInvoiceInfoVo) bundle.getSerializable("order_person_invoice_info_vo");
                showPostAddress();
            }

        }
    }


}
