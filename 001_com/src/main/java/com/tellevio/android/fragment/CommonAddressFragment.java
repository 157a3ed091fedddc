/*
 * Form for adding or editing a saved address: recipient, phone, area, detailed address and
 * optional postcode. The arguments decide the mode, the noun used in labels, and the page-tracking
 * label. In edit mode the form is prefilled from a serialized AddressItem. validateInput copies
 * the form into fields, and buildParams turns those fields into addressParams. In buildParams, the
 * override fields win over the province and city loaded from the edited item. requestAreaData
 * fetches the province and city tree, and showCityPicker turns that kind of JSON into a picker.
 * onSaveResponse and requestFailure handle the save result.
 */
package com.tellevio.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.base.bean.ProvinceCityModel.CityItem;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.http.HttpUtil;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.AddressPicker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 地址页
 */
public class CommonAddressFragment extends LvmmBaseFragment {

	private View rootView;
	/* 收货地址的编辑状态还是新增页面 */
	boolean isEdit = false;
	private String nameType;
	private Bundle arguments;
	private TextView deleteText;
	private RelativeLayout areaLayout;
	String addressNo;
	private AddressItem addressItem;
	private String city;
	private String cityId;
	private String province;
	private String provinceId;
	private LinearLayout familyNameLayout;
	private RelativeLayout deletePersonLayout;
	private TextView cardNameText;
	private String from;
	Context context;
	private ImageView contactImage;
	private String recipientName;
	private String mobile;
	private String area;
	private String address;
	private String postCode;
	private EditText postcodeEdit;
	private EditText detailEdit;
	TextView areaText;
	private EditText phoneEdit;
	private EditText recipientEdit;
	/**
	 * A new map is made on each buildParams call, and it holds only the non-empty values.
	 */
	HashMap<String, String> addressParams;
	/**
	 * These four override fields take precedence over province, provinceId, city and cityId when
	 * buildParams runs.
	 */
	String provinceOverride;
	String provinceIdOverride;
	String cityOverride;
	String cityIdOverride;
	LoadingLayout1 loadingLayout;
	/**
	 * Cleared as soon as a save response arrives.
	 */
	boolean requesting;
	ProvinceCityModel.CityItem provinceItem;
	String district;
	ProvinceCityModel.CityItem cityItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		arguments = getArguments();
		// 编辑 或者 新增
		if (arguments != null) {
			nameType = arguments.getString("nameType");
			isEdit = arguments.getBoolean("isEdit", false);
			from = arguments.getString("from");
		}
		// A missing or empty nameType falls back to "地址". That word then appears in the toolbar
		// title, the save label and the failure toast.
		if (StringUtils.isEmpty(nameType))
			nameType = "地址";
		LogUtil.log("CommonAddress...name:" + nameType + ",," + "isEdit:" + isEdit + ",," + "from:" + from);
		// The mode picks the tracked view (edit or add), and from picks the label. For example,
		// isEdit=false with from="from_visa" tracks MINECOMMONADDRESS_ADD with "签证". A non-empty
		// from that matches no branch tracks nothing. An empty or null from tracks "我的".
		if (isEdit) {
			if (!StringUtils.isEmpty(from)) {
				if (from.equals("from_ticket") || from.equals("from_ticket_input_order")) {
					trackPage("门票", true);
				} else if (from.equals("from_group_ticket")) {
					trackPage("特卖会门票", true);
				} else if (from.equals("from_ship")) {
					trackPage("邮轮", true);
				} else if (from.equals("from_group_ship")) {
					trackPage("特卖会邮轮", true);
				} else if (from.equals("from_holiday") || from.equals("from_holiday_input_order")) {
					trackPage("度假", true);
				} else if (from.equals("from_group_holiday")) {
					trackPage("特卖会线路", true);
				} else if (from.equals("from_visa")) {
					trackPage("签证", true);
				} else if (from.equals("HOTEL")) {
					trackPage("酒店", true);
				}
			} else {
				trackPage("我的", true);
			}
		} else {
			if (!StringUtils.isEmpty(from)) {
				if (from.equals("from_ticket") || from.equals("from_ticket_input_order")) {
					trackPage("门票", false);
				} else if (from.equals("from_group_ticket")) {
					trackPage("特卖会门票", false);
				} else if (from.equals("from_ship")) {
					trackPage("邮轮", false);
				} else if (from.equals("from_group_ship")) {
					trackPage("特卖会邮轮", false);
				} else if (from.equals("from_holiday") || from.equals("from_holiday_input_order")) {
					trackPage("度假", false);
				} else if (from.equals("from_group_holiday")) {
					trackPage("特卖会线路", false);
				} else if (from.equals("from_visa")) {
					trackPage("签证", false);
				} else if (from.equals("HOTEL")) {
					trackPage("酒店", false);
				}
			} else {
				trackPage("我的", false);
			}
		}
	}

	private void trackPage(String type, boolean isedit) {
		if (isedit) {
			PageTracker.track(getActivity(), CmViews.MINECOMMONADDRESS_EDIT, type);
		} else {
			PageTracker.track(getActivity(), CmViews.MINECOMMONADDRESS_ADD, type);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.common_address_fragment, null);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
		initViews(rootView);
		setupToolBar(rootView);
		return rootView;
	}

	private void setupToolBar(View rootView) {
		final LvmmToolBarView toolBar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
		// Only edit mode gets the right-hand "删除" action.
		if (isEdit) {
			toolBar.setTitle("编辑常用" + nameType);
			toolBar.setRightText("删除");
			toolBar.setRightClickListener(new DeleteAddressListener(this));
		} else {
			toolBar.setTitle("新增常用" + nameType);
		}
	}

	private void initViews(View rooView) {
		recipientEdit = (EditText) rooView.findViewById(R.id.editAddressTravelName);
		contactImage = (ImageView) rooView.findViewById(R.id.imgSystemContact);
		contactImage.setOnClickListener(new PickContactListener(this));
		phoneEdit = (EditText) rooView.findViewById(R.id.editAddressPhone);
		deletePersonLayout = (RelativeLayout) rooView.findViewById(R.id.rlEditOrDeletePerson);
		detailEdit = (EditText) rooView.findViewById(R.id.editDetailAddress);
		postcodeEdit = (EditText) rooView.findViewById(R.id.editPostcode);
		cardNameText = (TextView) rooView.findViewById(R.id.card_name);
		familyNameLayout = (LinearLayout) rooView.findViewById(R.id.lvFamilyName);
		areaLayout = (RelativeLayout) rooView.findViewById(R.id.rl_area);
		areaText = (TextView) rooView.findViewById(R.id.txt_area_info);
		deleteText = (TextView) rooView.findViewById(R.id.txtDeletePerson);
		// With the default nameType this label reads "保存地址".
		deleteText.setText("保存" + nameType);

		// Any exception during prefill is caught and printed. Values assigned before it stay set;
		// for example, a missing "address" argument makes addressItem null, and the form stays
		// empty.
		if (arguments != null && isEdit) {
			try {
				addressItem = (AddressItem) arguments.getSerializable("address");
				addressNo = addressItem.getAddressNo();
				province = addressItem.getProvince();
				provinceId = addressItem.getProvinceId();
				city = addressItem.getCity();
				cityId = addressItem.getCityId();
				recipientEdit.setText(addressItem.getRecipientName());
				phoneEdit.setText(addressItem.getMobileNumber());
				// The area text is filled only when both provinceId and cityId are non-empty and
				// not "0". Otherwise the area text keeps whatever the layout gives it.
				if (!StringUtils.isEmpty(provinceId) && !String.valueOf(provinceId).equals("0")) {
					if (!StringUtils.isEmpty(cityId) && !String.valueOf(cityId).equals("0")) {
						areaText.setText(addressItem.getProvince() + addressItem.getCity());
					}
				}
				detailEdit.setText(addressItem.getAddress());
				postcodeEdit.setText(addressItem.getPostCode());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		deletePersonLayout.setOnClickListener(new SaveAddressListener(this));

		areaLayout.setOnClickListener(new AreaClickListener(this));

	}

	/**
	 * 构建保存地址的请求参数
	 */
	final void buildParams() {
		// addressNo comes only from the edited item, so a new address is sent without it. Example:
		// when editing with provinceOverride set and cityOverride empty, province is taken from
		// the override and city from the loaded item.
		addressParams = new HashMap<String, String>();
		if (!StringUtils.isEmpty(addressNo))
			addressParams.put("addressNo", addressNo);
		if (!StringUtils.isEmpty(address))
			addressParams.put("address", address);
		if (!StringUtils.isEmpty(postCode))
			addressParams.put("postCode", postCode);
		if (!StringUtils.isEmpty(mobile))
			addressParams.put("mobileNumber", mobile);
		if (!StringUtils.isEmpty(recipientName))
			addressParams.put("recipientName", recipientName);

		if (!StringUtils.isEmpty(provinceOverride))
			addressParams.put("province", provinceOverride);
		else if (!StringUtils.isEmpty(province))
			addressParams.put("province", province);

		if (!StringUtils.isEmpty(provinceIdOverride))
			addressParams.put("provinceId", provinceIdOverride);
		else if (!StringUtils.isEmpty(provinceId))
			addressParams.put("provinceId", provinceId);

		if (!StringUtils.isEmpty(cityOverride))
			addressParams.put("city", cityOverride);
		else if (!StringUtils.isEmpty(city))
			addressParams.put("city", city);

		if (!StringUtils.isEmpty(cityIdOverride))
			addressParams.put("cityId", cityIdOverride);
		else if (!StringUtils.isEmpty(cityId))
			addressParams.put("cityId", cityId);
	}

	/**
	 * 对输入进行有效性检验 包含对空值的校验、表单数据格式的合法性校验 检验通过返回 true, 否则 返回 false
	 */
	final boolean validateInput() {
		// Form values are copied into fields here. buildParams reads those fields, so it relies on
		// this having run first. Only the postcode is trimmed.
		boolean result = false;
		mobile = phoneEdit.getText().toString();
		recipientName = recipientEdit.getText().toString();
		address = detailEdit.getText().toString();
		area = areaText.getText().toString();
		postCode = postcodeEdit.getText().toString().trim();

		// The && chain stops at the first empty required field, so at most one "不能为空" toast is
		// shown per attempt.
		boolean rst = true;
		rst = rst && checkNotEmpty(recipientName, "收货人");
		rst = rst && checkNotEmpty(mobile, "手机号");
		rst = rst && checkNotEmpty(area, "所在地区");
		rst = rst && checkNotEmpty(address, "详细地址");
		if (rst) {
			// The phone must pass isMobileNumber. The postcode is optional, but if it is present
			// it must pass isPostCode. Each failure shows its own toast and leaves result false.
			if (StringUtils.isEmpty(mobile) || StringUtils.isMobileNumber(mobile)) {
				if (StringUtils.isEmpty(postCode) || StringUtils.isPostCode(postCode)) {
					result = true;
				} else {
					ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的邮政编码", 1);
				}
			} else {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的手机号码", 1);
			}
		}
		return result;
	}

	/**
	 * 验证数据是否为空
	 */
	private boolean checkNotEmpty(String destStr, String field) {
		boolean notEmpty = true;
		// A whitespace-only value counts as empty.
		if (destStr == null || destStr.trim().equals("")) {
			notEmpty = false;
			String errorMsg = field + "不能为空";
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, errorMsg, 1);
		}
		return notEmpty;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 常用内容保存 请求响应
	 */
	public void onSaveResponse(String content) {
		// Code 1 sets the shared "refresh" cache flag, hides the keyboard and finishes. A failure
		// that carries an error message shows it and keeps the page open. A failure without a
		// message, a null model or a parse exception still finishes the activity.
		requesting = false;
		try {
			BaseModel baseModel = JsonUtil.fromJson(content, BaseModel.class);

			if (baseModel != null && baseModel.getCode() == 1) {
				LvmmApplication.getInstance().appCache.getCacheMap().put("refresh", true);
				DisplayUtils.hideKeyboard(getActivity());
			} else if (baseModel != null) {
				if (!StringUtils.isEmpty(baseModel.getErrorMessage())) {
					ToastUtil.showToast(getActivity(), R.drawable.face_fail, baseModel.getErrorMessage(), 1);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getActivity().finish();
	}

	/**
	 * 常用内容保存出错 请求失败的回调
	 */
	public void requestFailure(Throwable error) {
		// The failure toast uses nameType, for example "保存地址失败", and the activity closes either
		// way.
		error.printStackTrace();
		ToastUtil.showToast(getActivity(), R.drawable.face_fail, "保存" + nameType + "失败", 0);
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the "cardType" entry from the application-wide cache map when this fragment is
		// destroyed.
		LvmmApplication.getInstance().appCache.getCacheMap().remove("cardType");
	}

	/**
	 * 获得联系人返回的姓名和手机号
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with request code 0x1001 and RESULT_OK are handled. The contact id is the
		// last path segment of the returned URI.
		if (requestCode == 0x1001 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String id = uri.getLastPathSegment();
				String name = DisplayUtils.getContactName(getActivity(), id);
				String phoneNumber = DisplayUtils.getContactPhone(getActivity(), id);
				if (name != null)
					recipientEdit.setText(name);
				if (phoneNumber != null)
					phoneEdit.setText(phoneNumber.replace(" ", ""));
			}
		}
	}

	/**
	 * 请求省市数据
	 */
	final void requestAreaData() {
		// The loading view is shown before the request, and CityRequestCallback receives the
		// result.
		showLoading();
		RequestParams requestParams = new RequestParams();
		requestParams.put("version", "1.0.0");
		HttpUtil.request(getActivity(), Urls.ApiEndpoint.HOLIDAY_ORDER_ADDRESS_CITY, requestParams, new CityRequestCallback(this));

	}

	/**
	 * Builds parallel arrays: cityItemsArray[k] holds the cities of provinceItemsArray[k]. A null
	 * province or a null city list leaves null in that slot. An empty tree still yields
	 * zero-length arrays.
	 */
	private void showCityPicker(String data) {
		CityItem[] provinceItemsArray = null;
		CityItem[][] cityItemsArray = null;

		ProvinceCityModel provinceCityModel = JsonUtil.fromJson(data, ProvinceCityModel.class);
		if (provinceCityModel != null && provinceCityModel.getData() != null) {
			List<CityItem> provinceList = provinceCityModel.getData().getTree();
			if (provinceList != null) {
				int pl = provinceList.size();
				provinceItemsArray = new CityItem[pl];
				cityItemsArray = new CityItem[pl][];
				for (int k = 0; k < pl; k++) {
					CityItem provinceItemTemp = provinceList.get(k);
					if (provinceItemTemp != null) {
						provinceItemsArray[k] = provinceItemTemp;
						List<CityItem> cityList = provinceItemTemp.getList();
						if (cityList != null) {
							int cl = cityList.size();
							CityItem[] cityItems = new CityItem[cl];
							for (int j = 0; j < cl; j++) {
								CityItem cityItemTemp = cityList.get(j);
								cityItems[j] = cityItemTemp;
							}
							cityItemsArray[k] = cityItems;
						}
					}
				}
			}
		} else if (provinceCityModel != null) {
			if (!StringUtils.isEmpty(provinceCityModel.getMessage())) {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, provinceCityModel.getMessage(), 1);
			}
		}

		// The picker opens only when the tree list was present. AreaSelectedListener gets the same
		// arrays so it can index back into them.
		if (provinceItemsArray != null && cityItemsArray != null) {
			final AddressPicker addressPicker = new AddressPicker(getActivity(), areaLayout, provinceItemsArray, cityItemsArray);
			addressPicker.setOnSelectedListener(new AreaSelectedListener(this, addressPicker, provinceItemsArray, cityItemsArray));
			addressPicker.show();
		}

	}

}
