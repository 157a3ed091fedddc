/*
 * Collects the invoice details for a holiday order and returns them to the calling screen. The
 * caller passes in the invoice type, a list of invoice items and an optional saved invoice address
 * object. The screen fills its fields from these, and the user can switch between company and
 * personal, pick an item from a bottom popup, or open the address screen for a result. Tapping the
 * toolbar's right button checks the input, writes it back into the shared invoiceAddressVo, and
 * finishes with RESULT_OK carrying that object and the needInvoiceFlag.
 */
package com.alsaria.route.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientOrderPersonInvoiceAddressVo;
import com.alsaria.route.common.SingleChoiceAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 发票信息填写
 */
public class HolidayOrderFillBillActivity extends LvmmBaseActivity {

	private CommonListViewPopupWindow itemPopup;

	private LinearLayout rootLayout;
	private CheckBox billCheckBox;// 无需发票
	private LinearLayout billLayout;// 发票布局的容器
	private TextView billTypeView;// 发票类型
	private TextView billItemView;// 发票项目
	private TextView companyView;// 单位
	private TextView personalView;// 个人
	private EditText billHeadEdit;// 发票抬头
	private LinearLayout taxNumberLayout;// 税号布局
	private EditText taxNumberEdit;// 单位税号
	private TextView addressView;// 邮寄地址
	private TextView remindView;// 提醒
	private TextView descView;// 描述

	private String invoiceType;// 发票类型
	private List<String> contentList;// 内容（发票项目）列表
	/**
	 * Defaults to company; bindViews overwrites it from the incoming object before any tap can
	 * change it.
	 */
	private String purchaseWay = "company";
	/**
	 * Cleared only by the "no invoice" checkbox; it decides whether the done button checks and
	 * copies the form at all.
	 */
	private boolean needInvoice = true;

	private ClientOrderPersonInvoiceAddressVo invoiceAddressVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.holiday_order_bill_activity);
		this.getWindow().setBackgroundDrawable(null);

		// Intent data must load before bindViews, which reads invoiceAddressVo fields and
		// contentList.
		loadIntentData();
		initToolBar();
		initViews();
		bindViews();

	}

	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			invoiceType = intent.getStringExtra("invoiceType");
			contentList = (List<String>) intent.getSerializableExtra("contentList");
			invoiceAddressVo = (ClientOrderPersonInvoiceAddressVo) intent.getSerializableExtra("invoiceAddressVo");
			// A missing extra is replaced by an empty object, so bindViews can read its fields and
			// the done handler has somewhere to write.
			if (invoiceAddressVo == null) {
				invoiceAddressVo = new ClientOrderPersonInvoiceAddressVo();
			}
		}
	}

	// 初始化toolbar
	private void initToolBar() {
		LvmmToolBarView toolBar = (LvmmToolBarView) findViewById(R.id.toolBar);
		toolBar.setTitle("填写发票信息");
		toolBar.setRightText("完成");
		toolBar.setRightClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// When no invoice is needed, nothing is checked or copied, and the object goes
				// back as it arrived, with the flag false.
				if (needInvoice) {
					// 校验是否输入了发票抬头
					String bh = billHeadEdit.getText().toString();
					String ba = addressView.getText().toString();
					String taxNumber = taxNumberEdit.getText().toString();
					if (StringUtils.isEmpty(bh)) {
						AppToast.showLong(HolidayOrderFillBillActivity.this, "请输入发票抬头");
						// The tracking call is repeated before each early return so every exit
						// from the click is recorded.
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					// The address is checked by the text refreshAddress built, so an object with
					// all contact and address fields empty gives an empty string and fails here.
					if (StringUtils.isEmpty(ba)) {
						AppToast.showLong(HolidayOrderFillBillActivity.this, "请填写邮寄地址");
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
						return;
					}
					if (invoiceAddressVo != null) {
						invoiceAddressVo.title = bh;
						if ("company".equals(purchaseWay)) {
							// A blank tax number leaves any earlier taxNumber on the object in
							// place, and for personal purchases the field is not read at all.
							if (StringUtils.isNotEmpty(taxNumber)) {
								invoiceAddressVo.taxNumber = taxNumber;
							}
						}
						invoiceAddressVo.content = billItemView.getText().toString();// 总是返回选中的内容
						invoiceAddressVo.purchaseWay = purchaseWay;
					}
				}
				Intent intentResult = new Intent();
				intentResult.putExtra("needInvoiceFlag", needInvoice);
				// The same object that came in, or the one returned by the address screen, goes
				// back to the caller.
				intentResult.putExtra("invoiceAddressVo", invoiceAddressVo);
				HolidayOrderFillBillActivity.this.setResult(RESULT_OK, intentResult);
				HolidayOrderFillBillActivity.this.finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}

	// 初始化控件
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		billCheckBox = (CheckBox) findViewById(R.id.cb_bill);
		billLayout = (LinearLayout) findViewById(R.id.ll_bill_layout);
		billTypeView = (TextView) findViewById(R.id.tv_bill_type);
		billItemView = (TextView) findViewById(R.id.tv_bill_item);
		companyView = (TextView) findViewById(R.id.tv_bill_company);
		personalView = (TextView) findViewById(R.id.tv_bill_personal);
		billHeadEdit = (EditText) findViewById(R.id.edt_bill_head);
		taxNumberLayout = (LinearLayout) findViewById(R.id.ll_tax_number_layout);
		taxNumberEdit = (EditText) findViewById(R.id.edt_tax_number);
		addressView = (TextView) findViewById(R.id.tv_bill_address);
		remindView = (TextView) findViewById(R.id.tv_bill_remind);
		descView = (TextView) findViewById(R.id.tv_bill_desc);
	}

	// 绑定控件数据、事件
	private void bindViews() {
		billTypeView.setText(invoiceType);
		// A saved item wins over the list; with neither, the item view keeps its layout text.
		if (StringUtils.isNotEmpty(invoiceAddressVo.content)) {
			billItemView.setText(invoiceAddressVo.content);
		} else if (CollectionUtils.isNotEmpty(contentList)) {
			billItemView.setText(contentList.get(0));
		}
		// The cursor-to-end focus listener is added only when a saved title pre-fills the field.
		if (StringUtils.isNotEmpty(invoiceAddressVo.title)) {
			billHeadEdit.setText(invoiceAddressVo.title);
			//光标定位在最右边
			billHeadEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						Editable edit = billHeadEdit.getText();
						if (edit != null && !TextUtils.isEmpty(edit.toString())) {
							String editString = edit.toString();
							billHeadEdit.setSelection(editString.length());
						}
					}
				}

			});
		}

		// Any value other than "personal", including null, selects the company tab.
		if ("personal".equals(invoiceAddressVo.purchaseWay)) {
			purchaseWay = "personal";
			showPersonalTab();
		} else {
			purchaseWay = "company";
			showCompanyTab();
		}
		if (StringUtils.isNotEmpty(invoiceAddressVo.taxNumber)) {
			taxNumberEdit.setText(invoiceAddressVo.taxNumber);
		}
		refreshAddress();
		// 事件
		billCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SensorsDataInstrumented
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box hides the whole invoice form and sets needInvoice to false;
				// unchecking shows it again and sets it back to true.
				if (isChecked) {
					needInvoice = false;
					billLayout.setVisibility(View.GONE);
				} else {
					needInvoice = true;
					billLayout.setVisibility(View.VISIBLE);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
		billItemView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				DisplayUtils.hideSoftInput(HolidayOrderFillBillActivity.this);
				showItemPopup();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		companyView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				purchaseWay = "company";
				showCompanyTab();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		personalView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				purchaseWay = "personal";
				showPersonalTab();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		addressView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HolidayOrderFillBillActivity.this, HolidayOrderBillAddressActivity.class);
				intent.putExtra("invoiceAddressVo", invoiceAddressVo);
				// Request code 1 is the one onActivityResult matches to take the edited address
				// back.
				startActivityForResult(intent, 1);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		remindView.setText(Html.fromHtml(new StringBuilder().append("温馨提醒：<font color='#999999'>").append("发票将在出游后5-7个工作日左右送达给您,发票金额为您的实付金额（不包含保险金额，保险发票申请请致电400-000-0000联系客服）。").append("</font>").toString()));
	}

	/**
	 * Builds up to two lines: name and mobile, then province, city and street. For example,
	 * contactName "A", mobile null, province "P", city null and street "S" give "A \nP  S". The
	 * newline is added only when the first line was written.
	 */
	private void refreshAddress() {
		// A null object leaves the address view with its old text.
		if (invoiceAddressVo == null)
			return;

		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotEmpty(invoiceAddressVo.contactName) || StringUtils.isNotEmpty(invoiceAddressVo.mobile)) {
			// nullToEmpty lets one missing half still print, giving for example "A " when only the
			// name is set.
			sb.append(StringUtils.nullToEmpty(invoiceAddressVo.contactName) + " ");
			sb.append(StringUtils.nullToEmpty(invoiceAddressVo.mobile));
		}
		if (StringUtils.isNotEmpty(invoiceAddressVo.province) || StringUtils.isNotEmpty(invoiceAddressVo.city) || StringUtils.isNotEmpty(invoiceAddressVo.street)) {
			if (StringUtils.isNotEmpty(invoiceAddressVo.contactName) || StringUtils.isNotEmpty(invoiceAddressVo.mobile)) {
				sb.append("\n");
			}
			sb.append(StringUtils.nullToEmpty(invoiceAddressVo.province) + " ");
			sb.append(StringUtils.nullToEmpty(invoiceAddressVo.city) + " ");
			sb.append(StringUtils.nullToEmpty(invoiceAddressVo.street));
		}
		addressView.setText(sb.toString());
	}

	/**
	 * The two tab methods are mirror images. The selected tab gets the option drawable and accent
	 * color, and the tax number row and description are shown only for company.
	 */
	private void showCompanyTab() {
		companyView.setBackgroundResource(R.drawable.comm_invoice_option);
		companyView.setTextColor(getResources().getColor(R.color.color_d30775));

		personalView.setBackgroundResource(R.drawable.route_border_aaaaaa_corner);
		personalView.setTextColor(getResources().getColor(R.color.color_666666));

		taxNumberLayout.setVisibility(View.VISIBLE);
		descView.setVisibility(View.VISIBLE);
	}

	private void showPersonalTab() {
		companyView.setBackgroundResource(R.drawable.route_border_aaaaaa_corner);
		companyView.setTextColor(getResources().getColor(R.color.color_666666));

		personalView.setBackgroundResource(R.drawable.comm_invoice_option);
		personalView.setTextColor(getResources().getColor(R.color.color_d30775));

		taxNumberLayout.setVisibility(View.GONE);
		descView.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when there are no items.
	 */
	private void showItemPopup() {
		if (CollectionUtils.isNotEmpty(contentList)) {
			// The popup and its adapter are created once and reused. The adapter holds an array
			// copied from contentList at that moment.
			if (itemPopup == null) {
				itemPopup = new CommonListViewPopupWindow(HolidayOrderFillBillActivity.this) {
					@Override
					public int getPopupHeight() {
						// Delegates to the activity's own getPopupHeight, which is private and so
						// cannot be overridden by this anonymous subclass.
						return HolidayOrderFillBillActivity.this.getPopupHeight();
					}
				};
				itemPopup.setAdapter(new SingleChoiceAdapter(HolidayOrderFillBillActivity.this, contentList.toArray(new String[contentList.size()])));
				itemPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
					@SensorsDataInstrumented
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						SingleChoiceAdapter adapter = (SingleChoiceAdapter) itemPopup.getAdapter();
						// The selection is stored in the adapter and also written to the item
						// view, which is what the done button reads back.
						adapter.setSelectedIndex(position);

						billItemView.setText(contentList.get(position));

						itemPopup.dismiss();
						SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
					}
				});
			}
			String itemString = billItemView.getText().toString();
			// The highlight is synced from the current item text. If that text is not in the list
			// (indexOf gives -1), the adapter keeps its previous selection.
			int selectedIndex = contentList.indexOf(itemString);
			if (selectedIndex > -1) {
				SingleChoiceAdapter adapter = (SingleChoiceAdapter) itemPopup.getAdapter();
				adapter.setSelectedIndex(selectedIndex);
			}

			itemPopup.setAnchorView(rootLayout);
			// The same tap toggles the popup: it closes an open popup, or else shows it at the
			// bottom of the root layout.
			if (itemPopup.isShowing()) {
				itemPopup.dismiss();
			} else {
				itemPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}
		}
	}
	/**
	 * 获取下拉框的高度
	 */
	private int getPopupHeight() {
		// Screen height in pixels, minus the visible frame's top offset, minus the navigation bar
		// height when one exists. For example, 1920 - 72 - 144 = 1704.
		int totalHeight = DisplayUtils.getDisplayMetrics(this).heightPixels;
		totalHeight = totalHeight - DisplayUtils.getVisibleDisplayFrame(this).top;// 减去标题栏的高度
		if (DisplayUtils.hasNavigationBar()) {
			totalHeight = totalHeight - DisplayUtils.getNavigationBarHeight(this);// 减去底部状态栏的高度
		}

		return totalHeight;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a cancelled result, leaves the current object untouched.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			// The returned object replaces the current one, so the done button sends this instance
			// back. If the extra is absent, this becomes null; refreshAddress then leaves the old
			// text, and the done button skips copying the form fields.
			invoiceAddressVo = (ClientOrderPersonInvoiceAddressVo) data.getSerializableExtra("invoiceAddressVo");
			refreshAddress();
		}

	}

}
