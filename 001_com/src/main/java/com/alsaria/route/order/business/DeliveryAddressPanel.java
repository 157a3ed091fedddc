/*
 * Builds and runs the delivery address form for a physical-ticket order inside
 * HolidayFillOrderFragment, with fields for recipient name, phone, province/city, street address
 * and postal code. The form is filled by hand, by picking a province and city in a two-level
 * picker, or by importing an address-book entry whose result arrives through onActivityResult.
 * Picking a region or importing an address shows the express section and calls
 * fragment.requestPrice(). The price info the fragment later passes to setPriceInfo supplies the
 * express tips and goods. While the panel is disabled, getAddressParams and getExpressGoods return
 * null, validate passes and setPriceInfo does nothing.
 */
package com.alsaria.route.order.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.route.R;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.base.bean.ProvinceCityModel.CityItem;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.bean.RopTicketCountPriceResponse.ExpressGoodsWithKey;
import com.alsaria.route.common.CityPickerPopup;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryAddressPanel {
	
	private Context context;
	private HolidayFillOrderFragment fragment;
	private EditText recipientNameEdit;
	private EditText phoneEdit;
	private EditText addressEdit;
	private TextView cityText;
	private EditText zipCodeEdit;
	private String province;
	private String city;
	private View rootView;
	/**
	 * Number of the last imported address-book entry, sent back as the preselected entry when the
	 * address book is reopened.
	 */
	private String addressNo = null;
	/**
	 * True only while the form still holds an imported address with no text edits since;
	 * AddressChangeWatcher resets it on any edit.
	 */
	private boolean fromAddressBook = false;
	
	/**
	 * Raw province/city JSON; when non-empty the picker is built from it without a network
	 * request.
	 */
	private String cachedCityData;
	private LinearLayout expressLayout;
	private ProvinceCityModel.CityItem selectedProvince;
	private ProvinceCityModel.CityItem selectedCity ;
	
	/**
	 * Region keys sent with the address; each is added to the params only when non-empty.
	 */
	private String provinceId;
	private String cityId;
	
	/**
	 * Starts false, so until setEnabled(true) is called the panel adds nothing to the order and
	 * validate always passes.
	 */
	private boolean enabled;
	
	private RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;

	public DeliveryAddressPanel(HolidayFillOrderFragment fragment) {
		this.fragment = fragment;
		// The context is the fragment's activity, and the address-book click casts it to Activity,
		// so the fragment must be attached when the panel is built.
		this.context = fragment.getActivity();
	}

	/**
	 * Inflates and binds once; later calls return the same view, so listeners are never added
	 * twice. setPriceInfo, onActivityResult and getAddressParams use the views bound here, so
	 * getView must run first.
	 */
	public View getView(){
		if(rootView == null){
			rootView = LayoutInflater.from(context).inflate(R.layout.holiday_abroad_order_delivery_address_item, null);
			bindViews(rootView);
		}
		
		return rootView;
	}

	private void bindViews(View view) {
		if (view == null) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		View entityCityLayout = view.findViewById(R.id.entity_city_layout);
		recipientNameEdit = (EditText) view.findViewById(R.id.edit_entity);
		recipientNameEdit.addTextChangedListener(new AddressChangeWatcher());
		phoneEdit = (EditText) view.findViewById(R.id.edit_entity_phone);
		phoneEdit.addTextChangedListener(new AddressChangeWatcher());
		// cityText has no watcher because only code sets it, so choosing a region does not clear
		// fromAddressBook.
		cityText = (TextView) view.findViewById(R.id.edit_entity_city_content);
		addressEdit = (EditText) view.findViewById(R.id.edit_entity_address);
		addressEdit.addTextChangedListener(new AddressChangeWatcher());
		zipCodeEdit = (EditText) view.findViewById(R.id.edit_zip_code);
		zipCodeEdit.addTextChangedListener(new AddressChangeWatcher());
		// Looked up on rootView, which is the same view because bindViews is only called with
		// rootView; kept hidden until a region or address is chosen.
		expressLayout = (LinearLayout) rootView.findViewById(R.id.express_layout);
		expressLayout.setVisibility(View.GONE);
		TextView addressBook = (TextView) view.findViewById(R.id.img_entity_address_book);
		
		addressBook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Activity activity = (Activity)context;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("sum", 1);
				bundle.putBoolean("getAddressInfo", true);
				// The entry is preselected only while the imported address is untouched. After any
				// edit, the address book opens with nothing selected.
				if (fromAddressBook && !TextUtils.isEmpty(addressNo)) {
					List<String> selectedList = new ArrayList<>();
					selectedList.add(addressNo);
					bundle.putSerializable("selectedList",
							(Serializable) selectedList);
				}
				intent.putExtra("bundle", bundle);
				// Uses request code 1846; the chosen address comes back through the host to
				// onActivityResult below.
				SchemaRouter.openActivityForResult(activity, "comminfo/SelectMineCommonInfoActivity", intent,
						1846);
	
			}
		});
		
		entityCityLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(cachedCityData)){
					showCityPicker(cachedCityData);
				} else {
					// Shows a loading dialog, which each of the three callbacks dismisses. Success
					// with null data dismisses it without opening the picker.
					fragment.dialogShow();
					ApiProvider.requestWithCache(context,Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, null, new ApiCallback() {
						@Override
						public void onSuccess(String data) {
							fragment.dialogDismiss();
							if(data != null) {
								showCityPicker(data);
							}
						}
						@Override
						public void onFailure(int statusCode, Throwable error) {
							error.printStackTrace();
							fragment.dialogDismiss();
						}
						@Override
						public void onIntercept() {
							fragment.dialogDismiss();
						}
					});
				}
			}
		});
		
	}

	/**
	 * Flattens the tree into parallel arrays: items[i] is a province and subItems[i] its cities.
	 * For example, provinces A(cities X, Y) and B(null list) give items {A, B} and subItems {{X,
	 * Y}, null}. An empty tree gives zero-length arrays, which still pass the null check and open
	 * an empty picker.
	 */
	private void showCityPicker(String data) {
		ProvinceCityModel model = JsonUtils.fromJson(data, ProvinceCityModel.class);
		CityItem[] items = null;
		CityItem[][] subItems = null;
		if (model != null && model.getData() != null) {
			List<CityItem> tree = model.getData().getTree();
			if (tree != null) {
				items = new CityItem[tree.size()];
				subItems = new CityItem[tree.size()][];
				for (int i = 0, ilen = tree.size(); i < ilen; i++) {
					CityItem provinces = tree.get(i);
					if (provinces != null) {
						items[i] = provinces;
						List<CityItem> cities = provinces.getList();
						if (cities != null) {
							subItems[i] = new CityItem[cities.size()];
							for (int j = 0, jlen = cities.size(); j < jlen; j++) {
								subItems[i][j] = cities.get(j);
							}
						}
					}
				}
			}
		} else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
			ToastUtils.showToast(context, R.drawable.comm_face_fail, model.getMessage(),
					Toast.LENGTH_LONG);
		}
		if(items == null || subItems == null) {
			return;
		}

		final CityPickerPopup picker = new CityPickerPopup(context, rootView,items,subItems);
		// Final copies so the anonymous callback can index the arrays the picker was built from.
		final CityItem[] temp1= items;
		final CityItem[][] temp2 = subItems;
		picker.setCallback(new DateSelectListener() {
			
			@Override
			public void onDateSelected() {
				int cityIndex = picker.getSelectedProvinceIndex();
				int districtIndex = picker.getSelectedCityIndex();
				// A value of -1 means no selection; the callback then returns and keeps the
				// previous province, city and ids.
				if (cityIndex == -1 || districtIndex == -1) {
					return;
				}
				province = picker.getSelectedCity();
				city = picker.getSelectedDistrict();
				
				if (expressLayout.getVisibility() == View.GONE) {
					expressLayout.setVisibility(View.VISIBLE);
				}
				
				String provinceAndCity;
				if(!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)){
					// Names are joined with no separator, e.g. "A" + "X" gives "AX"; if either is
					// empty the label is cleared.
					provinceAndCity = province+city;
				}else{
					provinceAndCity = "";
				}
				cityText.setText(provinceAndCity);
				if(-1 != cityIndex){
					// Ids are read from the same arrays at the picker's indexes. A null entry
					// leaves the previous id in place.
					selectedProvince = temp1[picker.getSelectedProvinceIndex()];
					if (selectedProvince != null) {
						provinceId = selectedProvince.getKey();
					}
					if(-1 != districtIndex){
						selectedCity = temp2[picker.getSelectedProvinceIndex()][picker.getSelectedCityIndex()];
						if (selectedCity != null) {
							cityId = selectedCity.getKey();
						}
					}
				}
				// Each region pick triggers a new price request, which may lead to setPriceInfo.
				fragment.requestPrice();
			}
		});
		picker.show();
	}

	/**
	 * Reads the address as JSON from the "bundle" extra and parses it with Gson. If the bundle is
	 * null nothing changes. A blank or unparsable-to-null value clears the form.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Bundle bundle = data.getBundleExtra("bundle");
		if(bundle != null){
			AddressItem item = null;
			String addressString = bundle.getString("transfre_address_item_2", "");
				
			if(!StringUtils.isBlank(addressString)){
				Gson gson = new Gson();
				item = gson.fromJson(addressString, AddressItem.class);
			}
			
			if(item != null){
				addressNo = item.getAddressNo();
				province = item.getProvince();
				city = item.getCity();
				recipientNameEdit.setText(item.getRecipientName());
				phoneEdit.setText(item.getMobileNumber());
				addressEdit.setText(item.getAddress());
				cityText.setText(StringUtils.nullToEmpty(province) + StringUtils.nullToEmpty(city));
				zipCodeEdit.setText(item.getPostCode());
				// Set only after the setText calls above, because each of them fires
				// AddressChangeWatcher, which clears this flag.
				fromAddressBook = true;
				// The imported ids replace any ids chosen earlier in the picker.
				cityId = item.getCityId();
				provinceId = item.getProvinceId();
				expressLayout.setVisibility(View.VISIBLE);
				fragment.requestPrice();
				
			}else{
				// The clear branch leaves provinceId, cityId and the express section as they were
				// and does not request a new price.
				addressNo = "";
				province = "";
				city = "";
				recipientNameEdit.setText("");
				phoneEdit.setText("");
				addressEdit.setText("");
				cityText.setText("");
				zipCodeEdit.setText("");
				fromAddressBook = false;
			}
		}
	}
	
	// Any manual edit detaches the form from the selected address-book entry.
	private class AddressChangeWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			fromAddressBook = false;
		}
	}
	
	/**
	 * Returns the current field values. The phone has its spaces removed, so "138 0000 0000"
	 * becomes "13800000000". Province and city are put even when null.
	 */
	public Map<String, String> getAddressParams(){
		if (!enabled) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		String addressName = recipientNameEdit.getText().toString();
		String addressMobile = phoneEdit.getText().toString();
		String addressAddress = addressEdit.getText().toString();
		String postCode = zipCodeEdit.getText().toString();
		
		params.put("addressName", addressName);
		params.put("addressMobile", addressMobile.replaceAll(" ", ""));			
		params.put("addressProvince", province);
		params.put("addressCity", city);
		params.put("addressAddress", addressAddress);
		params.put("postCode", postCode);
		if(StringUtils.isNotEmpty(provinceId)){
			params.put("provinceId", provinceId);
		}
		if(StringUtils.isNotEmpty(cityId)){
			params.put("cityId", cityId);
		}

		return params;
	}
	
	public List<ExpressGoodsWithKey> getExpressGoods(){
		if (!enabled) {
			return null;
		}
		// Null until setPriceInfo has stored a price while the panel was enabled.
		if(priceInfo == null){
			return null;
		}
		return priceInfo.getExpressGoodsMaps();
	}
	
	/**
	 * Checks the fields in this order: name, phone, province, city, address. It stops at the first
	 * empty one with a toast and returns false; the postal code is not checked. A phone made only
	 * of spaces counts as empty because the check uses the stripped value.
	 */
	public boolean validate(){
		if (!enabled) {
			return true;
		}
		Map<String, String> params = getAddressParams();
		if(params == null){
			return true;
		}
		
		if (StringUtils.isEmpty(params.get("addressName"))) {
			ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入实体票收件人姓名", Toast.LENGTH_SHORT);
			return false;
		}
		 
		if (StringUtils.isEmpty(params.get("addressMobile"))) {
			ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入实体票收件人手机号码", Toast.LENGTH_SHORT);
			return false;
		}
		
		if (StringUtils.isEmpty(params.get("addressProvince"))) {
			ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择实体票收件人的省份/城市", Toast.LENGTH_SHORT);
			return false;
		}
		
		if(StringUtils.isEmpty(params.get("addressCity"))){
			ToastUtils.showToast(context, R.drawable.comm_face_fail, "请选择实体票收件人的省份/城市", Toast.LENGTH_SHORT);
			return false;
		}
		if (StringUtils.isEmpty(params.get("addressAddress"))) {
			ToastUtils.showToast(context, R.drawable.comm_face_fail, "请输入实体票收件人详细地址", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Stores the price and rebuilds the express section as at most one tip view. It leaves the
	 * section's visibility unchanged.
	 */
	public void setPriceInfo(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo){
		if (!enabled) {
			return;
		}
		this.priceInfo = priceInfo;
		expressLayout.removeAllViews();
		if (priceInfo != null && !StringUtils.isEmpty(priceInfo.getExpressTips())) {	
			View view = View.inflate(context, R.layout.holiday_express_item, null);
			((TextView) view.findViewById(R.id.express_view)).setText(priceInfo.getExpressTips());
			expressLayout.addView(view);
		}
	
	}
}
