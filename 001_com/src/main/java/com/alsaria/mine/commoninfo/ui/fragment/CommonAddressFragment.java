/*
 * Shows a form for adding or editing a saved postal address (recipient, mobile number, area,
 * street address, postcode), fills it from a serialized AddressItem in edit mode, and records a
 * page-view event chosen by the "from" argument. The fragment passes itself to each listener and
 * callback it creates, and gives validateInput, collectParams, requestCityList and the response
 * handlers non-private access. validateInput copies the form text into fields that collectParams
 * then turns into paramMap, so validation must run before parameters are built. Area selection
 * goes through requestCityList, whose reply is turned into arrays for an AreaPicker. A newly
 * picked province and city are preferred over the edited address's own values when parameters are
 * built.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.AreaPicker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.mine.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class CommonAddressFragment extends LvmmBaseFragment
{
    /**
     * Read from the "isEdit" argument in onCreate. It switches the toolbar title, the tracking
     * event, the delete action and the form prefill.
     */
    boolean isEdit = false;
    /**
     * Cleared at the start of handleSaveResponse, before the reply is parsed and whatever its
     * outcome.
     */
    boolean requesting;
    /**
     * Rebuilt from scratch on every collectParams call, so keys from an earlier attempt never
     * linger.
     */
    HashMap<String, String> paramMap;
    private Bundle arguments;
    private String typeName;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText postcodeEdit;
    LoadingLayout1 loadingLayout;
    Context context;
    private RelativeLayout deleteLayout;
    private TextView saveView;
    private String fromSource;
    private ImageView contactImage;
    private View rootView;
    private RelativeLayout areaLayout;
    TextView areaInfoView;
    private AddressItem addressItem;
    /**
     * Number of the address being edited, set only in the edit branch of initViews; it stays null
     * when adding, so collectParams sends addressNo only in edit mode.
     */
    String addressNo;
    /**
     * provinceIdInput, cityIdInput, province and city hold a newly picked area; collectParams uses
     * each of them in preference to the matching value from the edited address.
     */
    String provinceIdInput;
    String areaNameInput;
    String cityIdInput;
    String province;
    String city;
    private TextView cardNameView;
    ProvinceCityModel.CityItem selectedProvince;
    ProvinceCityModel.CityItem selectedCity;

    public CommonAddressFragment()
    {
        super();
        if (ClassVerifier.needVerify)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Context and arguments are captured once here; arguments is read again in initViews for
        // the serialized address.
        context = this.getActivity();
        arguments = getArguments();
        if (arguments != null)
        {
            typeName = arguments.getString("nameType");
            // isEdit defaults to false when the key is absent; with no arguments at all, typeName,
            // isEdit and fromSource keep their null and false defaults.
            isEdit = arguments.getBoolean("isEdit", false);
            fromSource = arguments.getString("from");

        }
        // A missing or empty "nameType" falls back to "地址", which then appears in the toolbar
        // title, the save button text and the failure toasts.
        if (StringUtils.isEmpty(typeName))
            typeName = "地址";
        LogUtil.debug("CommonAddress..." + "name:" + typeName + ",," +
                "isEdit:" + isEdit + ",," +
                "from:" + fromSource);

        // Both branches map the same "from" values to the same labels and differ only in the edit
        // flag. A non-empty value that matches none of them records no event, while an empty one
        // records "我的". For example, from="from_holiday_input_order" with isEdit true tracks the
        // edit view with "度假".
        if (isEdit)
        {
            if (!StringUtils.isEmpty(fromSource))
            {
                if (fromSource.equals("from_ticket")
                        || fromSource.equals("from_ticket_input_order"))
                {
                    openAddressPage("门票", true);
                }
                else if (fromSource.equals("from_group_ticket"))
                {
                    openAddressPage("特卖会门票", true);
                }
                else if (fromSource.equals("from_ship"))
                {
                    openAddressPage("邮轮", true);
                }
                else if (fromSource.equals("from_group_ship"))
                {
                    openAddressPage("特卖会邮轮", true);
                }
                else if (fromSource.equals("from_holiday")
                        || fromSource.equals("from_holiday_input_order"))
                {
                    openAddressPage("度假", true);
                }
                else if (fromSource.equals("from_group_holiday"))
                {
                    openAddressPage("特卖会线路", true);
                }
                else if (fromSource.equals("from_visa"))
                {
                    openAddressPage("签证", true);
                }
                else if (fromSource.equals("HOTEL"))
                {
                    openAddressPage("酒店", true);
                }

            }
            else
            {
                openAddressPage("我的", true);
            }
        }
        else
        {
            if (!StringUtils.isEmpty(fromSource))
            {
                if (fromSource.equals("from_ticket")
                        || fromSource.equals("from_ticket_input_order"))
                {
                    openAddressPage("门票", false);
                }
                else if (fromSource.equals("from_group_ticket"))
                {
                    openAddressPage("特卖会门票", false);
                }
                else if (fromSource.equals("from_ship"))
                {
                    openAddressPage("邮轮", false);
                }
                else if (fromSource.equals("from_group_ship"))
                {
                    openAddressPage("特卖会邮轮", false);
                }
                else if (fromSource.equals("from_holiday")
                        || fromSource.equals("from_holiday_input_order"))
                {
                    openAddressPage("度假", false);
                }
                else if (fromSource.equals("from_group_holiday"))
                {
                    openAddressPage("特卖会线路", false);
                }
                else if (fromSource.equals("from_visa"))
                {
                    openAddressPage("签证", false);
                }
                else if (fromSource.equals("HOTEL"))
                {
                    openAddressPage("酒店", false);
                }

            }
            else
            {
                openAddressPage("我的", false);
            }
        }
    }

    /**
     * 记录常用地址页面的浏览统计
     *
     * @param param1 来源名称
     * @param param2 是否编辑页，否则是新增页
     */
    private void openAddressPage(String param1, boolean param2)
    {
        // Picks the edit or add view constant by param2 and passes param1 as the single extra
        // value of the event.
        if (param2)
            EventTracker.trackView(getActivity(), CmViews.MINECOMMONADDRESS_EDIT, new Object[]
            {param1});
        else
            EventTracker.trackView(getActivity(), CmViews.MINECOMMONADDRESS_ADD, new Object[]
            {param1});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are looked up and listeners attached before the toolbar is set up; both steps read
        // typeName and isEdit, which onCreate has already filled in.
        rootView = inflater.inflate(R.layout.common_address_fragment, null);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        initViews(rootView);
        initToolBar(rootView);
        return rootView;
    }

    private void initToolBar(View view)
    {
        LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);

        // The delete action exists only in edit mode; in add mode the toolbar gets just the title.
        if (isEdit)
        {
            toolBar.setTitle("编辑常用" + typeName);
            toolBar.setRightText("删除");
            toolBar.setOnRightClickListener(new DeleteListener(this));
        }
        else
            toolBar.setTitle("新增常用" + typeName);
    }


    private void initViews(View view)
    {
        nameEdit = ((EditText) view.findViewById(R.id.editAddressTravelName));


        //联系人列表view
        contactImage = ((ImageView) view.findViewById(R.id.imgSystemContact));
        contactImage.setOnClickListener(new ContactClickListener(this));

        //手机号
        phoneEdit = ((EditText) view.findViewById(R.id.editAddressPhone));

        deleteLayout = ((RelativeLayout) view.findViewById(R.id.rlEditOrDeletePerson));

        addressEdit = ((EditText) view.findViewById(R.id.editDetailAddress));

        postcodeEdit = ((EditText) view.findViewById(R.id.editPostcode));

        cardNameView = ((TextView) view.findViewById(R.id.card_name));

        areaLayout = ((RelativeLayout) view.findViewById(R.id.rl_area));
        areaInfoView = ((TextView) view.findViewById(R.id.txt_area_info));

		//保存view
        saveView = ((TextView) view.findViewById(R.id.txtDeletePerson));
        // The button label follows typeName, e.g. "保存地址" when no nameType was given.
        saveView.setText("保存" + typeName);

        //编辑的时候将信息填充display
        if ((this.arguments != null) && (this.isEdit))
        {
            // Any failure here, such as a null "address" extra, is caught and printed, leaving the
            // form partly or wholly empty; fields assigned before the failure keep their values.
            try
            {
                addressItem = ((AddressItem) this.arguments.getSerializable("address"));
                addressNo = addressItem.getAddressNo();
                // The original province and city are kept so collectParams can fall back to them
                // when the user picks no new area.
                provinceName = addressItem.getProvince();
                provinceId = addressItem.getProvinceId();
                cityName = addressItem.getCity();
                cityId = addressItem.getCityId();
                nameEdit.setText(addressItem.getRecipientName());
                phoneEdit.setText(addressItem.getMobileNumber());
                //省份和城市编号都有效时才显示所在地区
                if (!StringUtils.isEmpty(provinceId) && !String.valueOf(provinceId).equals("0")
                        && !StringUtils.isEmpty(cityId) && !String.valueOf(cityId).equals("0"))
                    areaInfoView.setText(addressItem.getProvince() + addressItem.getCity());

                addressEdit.setText(addressItem.getAddress());

                postcodeEdit.setText(addressItem.getPostCode());

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        deleteLayout.setOnClickListener(new DeletePersonClickListener(this));

        //打开城市列表
        areaLayout.setOnClickListener(new AreaClickListener(this));
    }


    /**
     * Values of the address being edited; they stay null in add mode.
     */
    private String provinceId, provinceName;
    private String cityId, cityName;
    /**
     * recipientName, address, areaText, phone and postCode are snapshots of the form taken by
     * validateInput and read by collectParams.
     */
    private String recipientName;
    private String address;
    private String areaText;
    private String phone;
    private String postCode;

    /**
     * 收集保存地址的请求参数
     */

    final void collectParams()
    {
        // Each value is sent only when non-empty, so a cleared optional field such as the postcode
        // is left out of the map rather than sent blank. The form values are the snapshots taken
        // by validateInput, so that method must have run first.
        paramMap = new HashMap<>();
        if (!StringUtils.isEmpty(this.addressNo))
            paramMap.put("addressNo", addressNo);

        if (!StringUtils.isEmpty(this.address))
            paramMap.put("address", this.address);

        if (!StringUtils.isEmpty(this.postCode))
            paramMap.put("postCode", this.postCode);

        if (!StringUtils.isEmpty(this.phone))
            paramMap.put("mobileNumber", this.phone);

        if (!StringUtils.isEmpty(this.recipientName))
            paramMap.put("recipientName", this.recipientName);

        //优先使用新选择的省份，否则使用原地址的省份
        if (!StringUtils.isEmpty(this.province))
            paramMap.put("province", this.province);
        else if (!StringUtils.isEmpty(this.provinceName))
            paramMap.put("province", this.provinceName);
        //省份编号
        if (!StringUtils.isEmpty(this.provinceIdInput))
            paramMap.put("provinceId", this.provinceIdInput);
        else if (!StringUtils.isEmpty(this.provinceId))
            paramMap.put("provinceId", this.provinceId);

        //城市同理，优先使用新选择的值
        if (!StringUtils.isEmpty(this.city))
            paramMap.put("city", this.city);
        else if (!StringUtils.isEmpty(this.cityName))
            paramMap.put("city", this.cityName);

        if (!StringUtils.isEmpty(this.cityIdInput))
            paramMap.put("cityId", this.cityIdInput);
        else if (!StringUtils.isEmpty(this.cityId))
            paramMap.put("cityId", this.cityId);

    }


    /**
     * 检查收货人、手机号、地区、详细地址不能为空，手机号和邮政编码符合规定格式
     */
    final boolean validateInput()
    {

        // Phone, name and address are stored untrimmed; only postCode is trimmed, while
        // checkNotEmpty trims just for its own test.
        phone = phoneEdit.getText().toString();
        recipientName = nameEdit.getText().toString();
        address = addressEdit.getText().toString();
        areaText = areaInfoView.getText().toString();


        postCode = postcodeEdit.getText().toString().trim();
        boolean ret = false;
        // The && chain stops at the first empty field, so only one "不能为空" toast appears. For
        // example, a filled name with an empty phone shows "手机号不能为空", and the area and address are
        // never checked. The format checks run only after all four fields are present, and an
        // empty postcode skips its check.
        if (checkNotEmpty(recipientName, "收货人") && checkNotEmpty(phone, "手机号")
                && checkNotEmpty(areaText, "所在地区") && checkNotEmpty(address, "详细地址"))
        {
            if (!StringUtils.isEmpty(phone) && (!StringUtils.isMobileNumber(phone)))
            {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的手机号码", 1);
            }
            else if (!StringUtils.isEmpty(postCode) && (!StringUtils.isPostCode(postCode)))
            {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的邮政编码", 1);
            }
            else
            {
                ret = true;
            }
        }
        return ret;
    }

    private boolean checkNotEmpty(String str, String key)
    {
        boolean ret = true;
        // Null or whitespace-only input counts as empty; the toast text is the key followed by
        // "不能为空".
        if ((str == null) || (str.trim().equals("")))
        {
            String tip = key + "不能为空";
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, tip, 1);
            ret = false;
        }
        return ret;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * A save succeeds only when the parsed model's code equals 1. In that case a "refresh" flag
     * goes into the application cache, the save is announced, and the activity finishes with
     * RESULT_OK. Any other code, a null model or a parse exception shows a toast and returns,
     * leaving the page open for another try.
     */
    public void handleSaveResponse(String str)
    {
        requesting = false;
        try
        {
            BaseModel model = ((BaseModel) JsonUtil.fromJson(str, BaseModel.class));
            if ((model != null) && (model.getCode() == 1))
            {
                LvmmBaseApplication.getInstance().appCache.getCacheMap().put("refresh", Boolean.valueOf(true));
                DisplayUtils.notifySaved(getActivity());
            } else
            {
                // The server's error message is preferred; otherwise the toast reads "保存" +
                // typeName + "失败".
                String msg = (model != null && !StringUtils.isEmpty(model.getErrorMessage()))
                        ? model.getErrorMessage() : "保存" + typeName + "失败";
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, msg, 1);
                return;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "保存" + typeName + "失败", 1);
            return;
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    //保存失败
    public void onSaveError(Throwable e)
    {
        // Unlike a rejected save in handleSaveResponse, this path closes the activity, and it sets
        // no result.
        e.printStackTrace();
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "保存" + typeName + "失败", 0);
        getActivity().finish();
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the "cardType" entry from the shared application cache when this fragment is
        // destroyed.
        LvmmBaseApplication.getInstance().appCache.getCacheMap().remove("cardType");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 4097 with RESULT_OK and a non-null intent are
        // handled. The last path segment of the returned URI is the id used for both the name and
        // phone lookups.
        if ((requestCode == 4097) && (resultCode == Activity.RESULT_OK) && (data != null))
        {
            // getData() is used without a null check, so the result intent must carry a URI.
            String str2 = data.getData().getLastPathSegment();

            String contactName = DisplayUtils.getContactName(getActivity(), str2);
            str2 = DisplayUtils.getContactPhone(getActivity(), str2);
            if (contactName != null)
                nameEdit.setText(contactName);

            if (str2 != null)
                phoneEdit.setText(str2.replace(" ", ""));
        }
    }

    final void requestCityList()
    {
        // The loading view is shown before the request; CityListCallback receives this fragment to
        // handle the reply.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("version", "1.0.0");
        RequestManager.sendRequest(getActivity(), ApiPaths.RequestType.HOLIDAY_ORDER_ADDRESS_CITY, params, new CityListCallback(this));
    }

    private void showCityPicker(String response)
    {
        // The response's province tree is flattened into parallel arrays: provinceList[i] is a
        // province and cityList[i] holds its cities. A null province entry leaves both slots at
        // index i null, and a province with a null city list leaves cityList[i] null. For example,
        // a tree of 3 provinces with 2, 0 and 5 cities gives provinceList length 3 and rows of
        // length 2, 0 and 5.
        ProvinceCityModel.CityItem[] provinceList = null;
        ProvinceCityModel.CityItem[][] cityList = null;
        ProvinceCityModel model = JsonUtil.fromJson(response, ProvinceCityModel.class);

        if ((model != null) && (((ProvinceCityModel) model).getData() != null))
        {
            List<ProvinceCityModel.CityItem> treeList = (((ProvinceCityModel) model).getData()).getTree();

            if (treeList != null)
            {
                int provinceLength = treeList.size();
                provinceList = new ProvinceCityModel.CityItem[provinceLength];
                cityList = new ProvinceCityModel.CityItem[provinceLength][];
                for (int i = 0; i < provinceLength; i++)
                {
                    ProvinceCityModel.CityItem provinceItem = treeList.get(i);

                    if (provinceItem != null)
                    {
                        provinceList[i] = provinceItem;
                        //当前省下的城市列表
                        List<ProvinceCityModel.CityItem> curCityList = provinceItem.getList();
                        if (curCityList != null)
                        {
                            int citySize = curCityList.size();
                            ProvinceCityModel.CityItem[] cities = new ProvinceCityModel.CityItem[citySize];
                            for (int j = 0; j < citySize; j++)
                            {
                                cities[j] = curCityList.get(j);
                            }
                            cityList[i] = cities;
                        }
                    }
                }
            }
        }
        else if ((model != null) && (!StringUtils.isEmpty(((ProvinceCityModel) model).getMessage())))
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, ((ProvinceCityModel) model).getMessage(), 1);


        // Both arrays are created together, so the picker appears exactly when a non-null tree was
        // parsed, even if that tree is empty.
        if (provinceList != null && cityList != null)
        {
            AreaPicker picker = new AreaPicker(getActivity(), areaLayout, provinceList, cityList);

            // The listener gets the same arrays the picker shows, so indices from a pick line up
            // with them.
            picker.setOnPickListener(new CityPickedListener(this, picker, provinceList, cityList));
            picker.show();
            return;
        }
    }
}
