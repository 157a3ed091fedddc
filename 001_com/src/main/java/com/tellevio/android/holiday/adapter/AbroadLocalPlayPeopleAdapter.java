/*
 * Builds one editable row per traveller inside a LinearLayout, inflating rows itself rather than
 * through a list adapter, and keeps the rows in step with a shared list of PersonItem objects.
 * addPerson or addPersons appends to that list first, then getView fills a row by list index, and
 * the text watchers write typed edits back into the same PersonItem. OnItemClickListener drives
 * the rest: ticking a row against a selection limit and the required-field flags built from the
 * order's check rules, opening one row at a time for editing, and launching the certificate-type,
 * date, city and gender pickers. savePerson validates the row, then posts it to the contact-update
 * endpoint when the user is logged in, and otherwise just closes the editor.
 */
package com.tellevio.android.holiday.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChoosePlayPeopleAbroadLocalFragment;
import com.tellevio.android.holiday.view.PlayPeopleCertificateType;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.CityPickerDialog;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 游玩人信息填写adapter
 */
@SuppressWarnings("deprecation")
public class AbroadLocalPlayPeopleAdapter{
	Activity context;
	/**
	 * Backing list shared by every row; each row's ViewHolder.position and every listener's
	 * position index into it, so items must be appended before their views are built and must not
	 * be reordered afterwards.
	 */
	List<PersonItem> persons = new ArrayList<>();

	private LayoutInflater inflater;
	private PlayPeopleCertificateType certificateTypeSelector;
	
	/**
	 * Cached count of checked travellers; the selection click recounts it from persons before
	 * using it, so a stale value is harmless.
	 */
	private int selectedCount = 0;
	/**
	 * Integer.MAX_VALUE means there is no practical limit on ticked travellers until setMaxPeople
	 * lowers it.
	 */
	private int maxPeople = Integer.MAX_VALUE;	// 最大选中人数
	
	private LinearLayout container;
	String[] genderItems = {"男", "女"};// 性别
	/**
	 * Required-field switches for the tick check; each starts true and initRequiredFlags can only
	 * clear it.
	 */
	public class PublicProperties{
		public boolean fullNameRequired = true;
		public boolean idRequired = true;
		public boolean mobileRequired = true;
	}

	private List<RopTicketCheckOrderResponse.ClientCheckPerson> checkPersons;

    /**
     * Stays null when the constructor receives a null checkPersons list, because initRequiredFlags
     * runs only for a non-null list.
     */
    private PublicProperties requiredFlags;
    
    private HolidayChoosePlayPeopleAbroadLocalFragment fragment;
    
    /**
     * Created lazily by showLoading and reused on later calls.
     */
    public MyLoadingNowPageDialog loadingDialog;

	public AbroadLocalPlayPeopleAdapter(Activity context, LinearLayout container,
			List<RopTicketCheckOrderResponse.ClientCheckPerson> checkPersons,
                HolidayChoosePlayPeopleAbroadLocalFragment fragment) {
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		
		// Flags are derived only when the order supplies check rules; the list is kept for
		// initRequiredFlags to iterate.
		if (checkPersons != null) {
			this.checkPersons = checkPersons;
			this.initRequiredFlags();
		}
		
		this.container = container;
		inflater = this.context.getLayoutInflater();
		certificateTypeSelector = new PlayPeopleCertificateType(this.context);
		
		this.fragment = fragment;
	}
	
	/**
	 * Caps how many rows can be ticked; the selection click compares it with the recounted
	 * selectedCount.
	 */
	public void setMaxPeople(int maxPeople){
		this.maxPeople = maxPeople;
	}
	
	/**
	 * 设置游玩人{@link AbroadLocalPlayPeopleAdapter#addPerson(PersonItem)}
	 */
	public boolean addPersons(List<PersonItem> ps){
		boolean result = false;
		// Null or empty input changes nothing and returns false; otherwise the items are stored
		// before addPersonViews, which relies on them already sitting at the end of persons.
		if (ps != null  &&  ps.size() > 0) {
			persons.addAll(ps);
			addPersonViews(ps);
			result = true;
		}
		return result;
	}
	
	/**
	 * 设置游玩人{@link AbroadLocalPlayPeopleAdapter#addPersons(List)}
	 */
	public boolean addPerson(PersonItem p){
		boolean result = false;
		if (p != null) {
			persons.add(p);
			addPersonView(p);
			result = true;
		}
		return result;
	}
	
	/**
	 * 获取全部游玩人
	 */
	public List<PersonItem> getPersons(){
		return persons;
	}
	
	/**
	 * 获取指定索引游玩人
	 */
	public PersonItem getPerson(int index){
		return persons.get(index);
	}
	
	/**
	 * 添加游玩人View
	 */
	public void addPersonViews(List<PersonItem> p){
		View  v;
		// Works out the list index of the first new item from the sizes; for example, 3 stored
		// travellers plus 2 new gives a list of 5, so start is 3 and rows are built for indices 3
		// and 4.
		int start = persons.size() - p.size();
		for (int i = 0; i < p.size(); i++) {
			v = getView(start + i, null, container, false);
			container.addView(v);
		}
	}
	
	/**
	 * 添加游玩人View
	 */
	public void addPersonView(PersonItem p){
		// indexOf returns the first equal item, so the row is bound to that index; addPerson has
		// just appended p, so it is normally found.
		int index = persons.indexOf(p);
		View v = getView(index, null, container, false);
		// Inserted at the top of the container, so child order can differ from list order;
		// refreshPersonView therefore finds rows by holder position, not by child index.
		container.addView(v, 0);
	}
	
	/**
	 * 刷新游玩人View
	 */
	final void refreshPersonView(PersonItem p){
		// Builds a fresh row in edit mode, then swaps it in place of the existing row for the same
		// list index, keeping its place in the container.
		int pos = persons.indexOf(p);
		View v = getView(pos, null, container, true);
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			// Rows whose tag is not a ViewHolder are skipped; the loop stops after the first
			// match, so at most one row is replaced.
			if (child.getTag() instanceof ViewHolder && ((ViewHolder) child.getTag()).position == pos) {
				container.removeView(child);
				container.addView(v, i);
				break;
			}
		}
		
	}

	/**
	 * Reassigned by every getView call, so it refers to whichever row was built last.
	 */
	ViewHolder holder;
	/**
	 * The row whose editor is currently expanded; the edit click collapses it before expanding
	 * another, and save or cancel clears it.
	 */
	ViewHolder editingHolder;
	
	/**
	 * With a null convertView it inflates the row layout, looks up all child views into a new
	 * ViewHolder, binds it to persons at position and stores it as the view tag; editFlag then
	 * picks the expanded editor or the compact summary.
	 */
	public View getView(int position, View convertView, ViewGroup parent, boolean editFlag) {
		holder = null;
		PersonItem p = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.abroad_local_play_people_group, null);
			holder = new ViewHolder();
			holder.leftButton = convertView.findViewById(R.id.left);
			holder.playPeopleInfo = convertView.findViewById(R.id.play_people_infor);
			holder.editButton = convertView.findViewById(R.id.edit_play_people);
			holder.operateLayout = convertView.findViewById(R.id.operate_layout);
			holder.saveButton = convertView.findViewById(R.id.save_play_people);
			holder.cancelButton = convertView.findViewById(R.id.cancel_play_people);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.certificateView = (TextView) convertView.findViewById(R.id.certificate);
			holder.labelView = (TextView) convertView.findViewById(R.id.label);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.is_check); // 选择
			holder.childView = convertView.findViewById(R.id.child);
			holder.receiverNameInput = (EditText) convertView.findViewById(R.id.play_people_name);  // 游玩人姓名
			holder.lastNameLayout = (LinearLayout) convertView.findViewById(R.id.llLastName);
			holder.lastNameInput=(EditText) convertView.findViewById(R.id.edtLastName);
			holder.lastNameInput.setOnFocusChangeListener(new LastNameFocusListener(this, position));
			holder.firstNameLayout = (LinearLayout) convertView.findViewById(R.id.llFirstName);
			holder.firstNameInput=(EditText) convertView.findViewById(R.id.edtFirstName);
			holder.firstNameInput.setOnFocusChangeListener(new FirstNameFocusListener(this, position));
			holder.emailInput=(EditText) convertView.findViewById(R.id.edtEmail);
			holder.mobileInput = (EditText) convertView.findViewById(R.id.play_people_phone);  // 游玩人电话
			holder.certificateNoLayout= (LinearLayout) convertView.findViewById(R.id.ll_certificate_NO);// 证件号码所在View Layout
			holder.certificateTypeView = (TextView) convertView.findViewById(R.id.certificate_type);  // 证件类型
			holder.certificateNumberInput = (EditText) convertView.findViewById(R.id.certificate_number);  // 证件号码
			holder.validityLayout =  (LinearLayout) convertView.findViewById(R.id.ll_validity_and_issue);// 有效期，签发地点View
			holder.validityView = ((TextView) convertView.findViewById(R.id.txt_validity));
			holder.issuedPlaceView = (TextView) convertView.findViewById(R.id.txt_issued_place);
			holder.birthView = (TextView) convertView.findViewById(R.id.play_people_births);  // 游玩人生日
			holder.genderView = (TextView) convertView.findViewById(R.id.play_people_gender);  // 游玩人性别
			holder.genderBirthLayout = convertView.findViewById(R.id.gender_birth_layout);
			holder.dividerLine = convertView.findViewById(R.id.line);
			holder.position = position;
			
			// The holder keeps the PersonItem itself, so setEditMode can flag it visible or hidden
			// without another lookup.
			p = getPerson(position);
			holder.person = p;
			convertView.setTag(holder);
		} else {
			holder = ((ViewHolder) convertView.getTag());
		}

		// 设置编辑与非编辑显示状态
		setEditMode(holder, editFlag);
        // One listener instance serves every clickable child of this row and resolves the action
        // from the clicked view's id.
        OnItemClickListener listener = new OnItemClickListener(holder, position);

		// 初始化界面数据
		holder.nameView.setText(p.getReceiverName());

		String certType = p.getCertType();
		// The code is turned into a display name; an empty name leaves the summary text as the
		// layout set it.
		String certName = QueryType.CertificateType.lookup(p.getCertType());// 证件类型名称
		String certNo = p.getCertNo();// 证件号码
		// Summary reads as name, then " : ", then the number, with nothing after the colon when
		// there is no number.
		if (!TextUtils.isEmpty(certName)) {
			if (TextUtils.isEmpty(certNo)) {
				holder.certificateView.setText(certName + " : ");
			} else {
				holder.certificateView.setText(certName + " : " + certNo);
			}
		}

		// Not focusable, so taps land on leftButton, whose click handler toggles the box and the
		// selection state.
		holder.checkBox.setFocusable(false);

		// Reset before applying isCheck so the box mirrors the model rather than any earlier
		// state.
		holder.checkBox.setChecked(false);
		if (p.isCheck) {
			holder.checkBox.setChecked(true);
		}

		holder.leftButton.setOnClickListener(listener);
		holder.saveButton.setOnClickListener(listener);
		holder.cancelButton.setOnClickListener(listener);
		holder.editButton.setOnClickListener(listener);

		// Each input is filled from the model before its watcher is attached, so the initial
		// setText is not written back through the watcher.
		holder.mobileInput.setText(p.getMobileNumber());
		holder.mobileInput.addTextChangedListener(new TextWatcherListener(holder.mobileInput, position));
		
		holder.firstNameInput.setText(p.getFirstName());
		holder.firstNameInput.addTextChangedListener(new TextWatcherListener(holder.firstNameInput, position));
		
		holder.lastNameInput.setText(p.getLastName());
		holder.lastNameInput.addTextChangedListener(new TextWatcherListener(holder.lastNameInput, position));
		
		holder.emailInput.setText(p.getEmail());
		holder.emailInput.addTextChangedListener(new TextWatcherListener(holder.emailInput, position));
		
		holder.certificateNoLayout.setVisibility(View.VISIBLE);
		holder.certificateNumberInput.setText(certNo);
		holder.certificateNumberInput.addTextChangedListener(new TextWatcherListener(holder.certificateNumberInput, position));

		
		holder.certificateTypeView.setText(certName);
		holder.certificateTypeView.setOnClickListener(listener);

		holder.receiverNameInput.setText(p.getReceiverName());
		holder.receiverNameInput.addTextChangedListener(new TextWatcherListener(holder.receiverNameInput, position));
		// HUIXIANG and TAIBAOZHENG show gender and birthday and leave the validity row as the
		// layout set it; other non-empty types except ID_CARD show gender and birthday but hide
		// validity; ID_CARD or no type hides both.
		if (!TextUtils.isEmpty(certType)
				&& ("HUIXIANG".equals(certType) || "TAIBAOZHENG".equals(certType))){// 回乡证/台胞证显示性别、生日
			holder.genderBirthLayout.setVisibility(View.VISIBLE);
		} else {
			holder.validityLayout.setVisibility(View.GONE);//非回乡证/台胞证不要填有效期、签发地点
			if(!TextUtils.isEmpty(certType) && !"ID_CARD".equals(certType))//非身份证需要填性别、生日
			{
				holder.genderBirthLayout.setVisibility(View.VISIBLE);
			}else
			{
				holder.genderBirthLayout.setVisibility(View.GONE);
			}
		}
		//身份证不填姓，名
		if("ID_CARD".equals(certType)){
            // Surname and given-name fields are shown for every type except ID_CARD, including
            // when no type is set.
            holder.firstNameLayout.setVisibility(View.GONE );
            holder.lastNameLayout.setVisibility(View.GONE );
		}else {
            holder.firstNameLayout.setVisibility(View.VISIBLE );
            holder.lastNameLayout.setVisibility(View.VISIBLE );
		}
		holder.validityView.setText(p.getValidatity());
		holder.validityView.setOnClickListener(listener);

		holder.issuedPlaceView.setText(p.getIssued());
		holder.issuedPlaceView.setOnClickListener(listener);

		holder.birthView.setText(p.getBirthday());
		holder.birthView.setOnClickListener(listener);

		// 性别非空时, 显示"男"或"女", 为空则都不显示
		if (TextUtils.isEmpty(p.getReceiverGender())) {
			holder.genderView.setText("");
		} else {
			// Only "M" maps to 男; any other non-empty code is shown as 女.
			holder.genderView.setText("M".equals(p.getReceiverGender()) ? "男" : "女");
		}
		holder.genderView.setOnClickListener(listener);

		return convertView;
	}

	/**
	 * 设置View为编辑/显示模式
	 * @param holder
	 * @param editFlag		true: 编辑模式; false: 显示模式
	 */
	private void setEditMode(ViewHolder holder, boolean editFlag) {
		// Swaps the compact summary and edit button for the expanded editor, label and save/cancel
		// bar, and records the same state on the holder's PersonItem through setCurrentVisible.
		if(editFlag){
			holder.playPeopleInfo.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			holder.operateLayout.setVisibility(View.VISIBLE);
			holder.labelView.setVisibility(View.VISIBLE);
			holder.childView.setVisibility(View.VISIBLE);
			holder.person.setCurrentVisible(true);
		}else{
			holder.playPeopleInfo.setVisibility(View.VISIBLE);
			holder.editButton.setVisibility(View.VISIBLE);
			holder.childView.setVisibility(View.GONE);
			holder.operateLayout.setVisibility(View.GONE);
			holder.labelView.setVisibility(View.GONE);
			holder.person.setCurrentVisible(false);
		}
	}

	/**
	 * 刷新Header上的游玩人信息
	 * @param holder
	 */
	private void bindHeader(ViewHolder holder){
		// Refreshes only the name and certificate summary from the model, used when an editor
		// closes so typed changes appear in the compact row.
		PersonItem p = persons.get(holder.position);

		holder.nameView.setText(p.getReceiverName());

		String certName = QueryType.CertificateType.lookup(p.getCertType());// 证件类型名称
		String certNo = p.getCertNo(); // 证件号码
		if (!TextUtils.isEmpty(certName)) {
			if (!TextUtils.isEmpty(certNo)) {
				holder.certificateView.setText(certName + " : " + certNo);
			} else {
				holder.certificateView.setText(certName + " : ");
			}
		}
	}
	
	/**
	 * 验证游玩人
	 * @param item
	 */
	private boolean validatePerson(PersonItem item){
		// Checks run in a fixed order and stop at the first failure with a toast: mobile format
		// (only when a mobile is entered), non-empty name, type and number given together, then
		// either a valid ID-card number or, for other types, gender and birthday.
		boolean validity = false;
		String mobile = item.getMobileNumber();
		// 手机号是不是合法数字
		if(!TextUtils.isEmpty(mobile) && !StringUtils.isMobileNumber(mobile)){
			ToastUtil.showToast(context, R.drawable.face_success, "请填写正确的手机号！", 1);
			return validity;
		}
		String receiverName = item.getReceiverName();
		// For example, a certificate type with no number fails with the prompt for the number, and
		// a number with no type fails with the prompt for the type.
		String certType = item.getCertType();
		String certNo = item.getCertNo();
		// 游玩人姓名不能为空
		if(StringUtils.isEmpty(receiverName)){
			ToastUtil.showToast(context, R.drawable.face_fail, "请填写游玩人姓名！", 1);
			return validity;
		}
		// 证件类型与证件号码必需同时填写 
		if(!TextUtils.isEmpty(certType) && TextUtils.isEmpty(certNo)){
			ToastUtil.showToast(context, R.drawable.face_fail, "需要填写" + receiverName + "的证件号码！", 1);
			return validity;
		}else if(TextUtils.isEmpty(certType) && !TextUtils.isEmpty(certNo)){
			ToastUtil.showToast(context, R.drawable.face_fail, "需要填写" + receiverName + "的证件类型！", 1);
			return validity;
		}
		// 如果已填写, 证件类型为身份证时, 判断证件号码是否正确, 其他证件时判断性别与生日是否为空
		if(!TextUtils.isEmpty(certType) && !TextUtils.isEmpty(certNo)){
			// Number format is checked only for ID_CARD; every other type instead needs gender and
			// then birthday.
			if(certType.equals("ID_CARD") && !StringUtils.isIdCardNumber(certNo)){
				ToastUtil.showToast(context, R.drawable.face_fail, "需要填写" + receiverName + "正确的身份证号！", 1);
				return validity;
			}else if(!certType.equals("ID_CARD")){
				String birthday = item.getBirthday();
				String gender = item.getReceiverGender();
				// 生日, 性别, 非身份证时必填
				if(TextUtils.isEmpty(gender)){
					ToastUtil.showToast(context, R.drawable.face_fail, "需要填写" + receiverName + "的性别！", 1);
					return validity;
				}
				if(TextUtils.isEmpty(birthday)){
					ToastUtil.showToast(context, R.drawable.face_fail, "需要填写" + receiverName + "的出生日期！", 1);
					return validity;
				}
			}
		}
		
		// Reached when every check passed, including when neither certificate type nor number was
		// given.
		return true;
	}

	/**
	 * 保存修改的游玩人信息
	 * @param p
	 * @param holder
	 */
	public void savePerson(final PersonItem p, final ViewHolder holder){
		// A failed validation leaves the row in edit mode with its toast showing.
		if(!validatePerson(p))return;
		//新增或修改
		//是否已登录
		
		if(com.alsaria.base.account.login.LoginHelper.isLoggedIn(context)){
			//已登录 提交游玩人信息
			showLoading(true);
			// Every field is sent as it stands, except that validity and issuing place are added
			// only when non-empty.
			final RequestParams params = new RequestParams();
			params.put("receiverId", p.getReceiverId());
			params.put("receiverName", p.getReceiverName());
			params.put("lastName", p.getLastName());
			params.put("firstName", p.getFirstName());
			params.put("certNo", p.getCertNo());
			params.put("certType", p.getCertType());
			params.put("mobileNumber", p.getMobileNumber());
			params.put("receiverGender", p.getReceiverGender());
			if(!StringUtils.isEmpty(p.getValidatity()))
				params.put("validatity", p.getValidatity());
			if(!StringUtils.isEmpty(p.getIssued()))
				params.put("issued", p.getIssued());

			params.put("birthday", p.getBirthday());
            params.put("email", p.getEmail());

            // Anything other than ADULT or CHILD, including empty, is sent as ADULT and also
            // written back into the PersonItem.
            String peopleType = p.getPeopleType();
            if(TextUtils.isEmpty(peopleType)
                    || (!"ADULT".equals(peopleType) && !"CHILD".equals(peopleType))){
                peopleType = "ADULT";
                p.setPeopleType("ADULT");
            }
            params.put("peopleType", peopleType);
			// The request result goes to ContactUpdateCallback, which receives this adapter and
			// the row holder.
			RequestManager.post(context, ApiPaths.RequestType.MINE_CONTACT_UPDATE, params, new ContactUpdateCallback(this, holder));
		}else{
			// Without login, edits stay only in the local PersonItem, and the row simply collapses
			// to its refreshed summary.
			editingHolder = null;
			bindHeader(holder);
			setEditMode(holder, false);
			//客户端处理完成
		}
	}

	/**
	 * 城市列表查询
	 * @param dateView 城市选择框依附的View
	 * @param cityView 城市选择控件View
	 */
	private void loadCityList(View dateView, TextView cityView){

		// 查询省市列表
		RequestParams params = new RequestParams();
		String ver = "1.0.0";
		params.put("version", ver);
		// The response goes to CityListRequestCallback, which is given this adapter plus the
		// anchor and target views.
		RequestManager.get(context, ApiPaths.RequestType.HOLIDAY_ORDER_ADDRESS_CITY, params,
                new CityListRequestCallback(this,dateView,cityView));
	}

	/**
	 * 解析城市列表并显示城市选择框
	 * @param response
	 * @param dateView
	 * @param cityView
	 */
	final void showCityPicker(String response, View dateView, TextView cityView){
		// Turns the province tree into parallel arrays: provinces[i] is a province and cities[i]
		// its city list, as the city picker expects.
		ProvinceCityModel list = JsonUtil.fromJson(response, ProvinceCityModel.class);
		ProvinceCityModel.CityItem[] provinces = null;// 省
		ProvinceCityModel.CityItem[][] cities = null;// 市
		// A missing tree leaves both arrays null so no picker opens; a null province or null city
		// list leaves a null slot at that index.
		if (list != null  &&  list.getData() != null) {
			List<ProvinceCityModel.CityItem> tree = list.getData().getTree();
			if(tree != null){
				// Sized from the tree, so an empty tree still yields non-null, empty arrays and
				// the picker is still opened.
				provinces = new ProvinceCityModel.CityItem[tree.size()];
				cities = new ProvinceCityModel.CityItem[tree.size()][];
				
				for (int i = 0; i < tree.size(); i++) {
					ProvinceCityModel.CityItem province = tree.get(i);
					if (province != null) {
						provinces[i] = province;	// 省
						
						List<ProvinceCityModel.CityItem> temp = province.getList();
						if(temp != null){
							ProvinceCityModel.CityItem[] t = new ProvinceCityModel.CityItem[temp.size()];
							for (int j = 0; j < temp.size(); j++) {
								t[j] = temp.get(j);
							}
							cities[i] = t;	// 市
						}
					}
				}
			}
		} else if (list != null  &&  !StringUtils.isEmpty(list.getMessage())) {
			// A response without data but with a message shows that message and opens nothing;
			// without a message it fails silently.
			ToastUtil.showToast(context, R.drawable.face_fail, list.getMessage(), 1);
			return;
		}

		// CityPickCallback gets the dialog, both arrays and the target view for the chosen city.
		if (provinces != null  &&  cities != null) {
			CityPickerDialog dialog = new CityPickerDialog(context, dateView, provinces, cities);
			dialog.setCityPickCallback(new CityPickCallback(this, dialog, provinces, cities, cityView));
			dialog.showPicker();
		}
	}

	/**
	 * Turns a picked date into text on the given view and stores the same text as the PersonItem
	 * birthday.
	 */
	private class BirthdayDateListener implements DatePickerDialog.OnDateSetListener{
		private TextView textView = null;
		private PersonItem person = null;

		/**
		 * The PersonItem is resolved once when the listener is built, from the position given.
		 */
		private BirthdayDateListener(TextView textView, int position) {
			this.textView = textView;
			this.person = getPerson(position);
		}
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// monthOfYear从0开始
			String dateStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			// Month is shifted from zero-based and nothing is zero-padded, so monthOfYear 0 and
			// dayOfMonth 5 end in "-1-5".
			textView.setText(dateStr);
			person.setBirthday(dateStr);
		}
	}

    /**
     * Per-row click handler; holds the row's holder, its list position and the matching PersonItem
     * resolved at construction.
     */
    public class OnItemClickListener implements View.OnClickListener {
		ViewHolder holder = null;
		private int position = 0;
		PersonItem person = null;
		private Dialog dialog = null;
		private AlertDialog alertDialog = null;

		public OnItemClickListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
			this.person = getPerson(position);
		}

		/**
		 * Applies only the required-field flags: a name if required, then certificate type and
		 * number if required, then mobile if required; the first gap shows a toast and returns
		 * false.
		 */
		private boolean validateBeforeCheck() {
			boolean validate = false;
			if(requiredFlags.fullNameRequired && TextUtils.isEmpty(person.getReceiverName())){
				ToastUtil.showToast(context, R.drawable.face_fail, "请填写游玩人姓名！", 1);
			} else {
				// Type is checked before number, so a row with neither asks for the type first.
				if (requiredFlags.idRequired) {
					if (TextUtils.isEmpty(person.getCertType())) {
						ToastUtil.showToast(context, R.drawable.face_fail, "请选择证件类型！", 1);
						return validate;
					} else if (TextUtils.isEmpty(person.getCertNo())) {
						ToastUtil.showToast(context, R.drawable.face_fail, "请填写证件号！", 1);
						return validate;
					}
				}
				
				if(requiredFlags.mobileRequired && TextUtils.isEmpty(person.getMobileNumber())){
					ToastUtil.showToast(context, R.drawable.face_fail, "请填写手机号！", 1);
				} else {
					validate = true;
				}
			}
			
			return validate;
		}

		@Override
		public void onClick(View v) {
			// Each return path pairs onClickEventEnter with exactly one onClickEventExit, either
			// in a branch before returning or at the end of the method.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (v.getId()) {
			case R.id.left:	// 选择框的点击
				boolean isCheck = false;
				// Recounted from the model on each tap, so the limit check uses the current number
				// of ticked travellers.
				selectedCount = 0;
				Iterator<PersonItem> ite = persons.iterator();
				PersonItem p;
				while (ite.hasNext()) {
					p= ite.next();
					if (p.isCheck) {
						selectedCount++;
					}
				}

				// The box state decides the action: an unticked box is ticked, a ticked one is
				// unticked.
				isCheck = holder.checkBox.isChecked(); // 是已选中, 则取消选中, 否则选中
				// Validation runs only while under the limit, so at the cap the user sees the
				// limit toast instead of a missing-field prompt. For example, with maxPeople 2 and
				// two rows ticked, tapping a third row shows the limit message.
				if (!isCheck  &&  selectedCount < maxPeople
						&& validateBeforeCheck()) {
					holder.checkBox.setChecked(true);
					person.isCheck = true;
					// The tick time is stored on the item along with the flag.
					person.checkTime=System.currentTimeMillis();
					++selectedCount;

					fragment.updateCountText(selectedCount);
					NBSEventTraceEngine.onClickEventExit();
					return;
				} else if (isCheck) {
					// Unticking needs no validation and always updates the count shown by the
					// fragment.
					holder.checkBox.setChecked(false);
					person.isCheck = false;
					--selectedCount;

					fragment.updateCountText(selectedCount);

					NBSEventTraceEngine.onClickEventExit();
					return;
				} else if (selectedCount >= maxPeople) {
					// A failed validation while under the limit falls through here with no extra
					// message, since validateBeforeCheck already showed one.
					ToastUtil.showToast(context, R.drawable.face_fail, "已超过预订的游玩人数", 1);
				}
				break;
			case R.id.save_play_people: // 完成(保存)
				// Validation, saving and closing of the editor are all handled inside savePerson.
				savePerson(person, holder);
				break;
			case R.id.cancel_play_people: // 取消
				// Cancel keeps whatever the watchers already wrote into the PersonItem and only
				// refreshes the summary and collapses the row.
				holder.childView.setVisibility(View.GONE);
				editingHolder = null;
				bindHeader(holder);
				setEditMode(holder, false);
				
				break;
			case R.id.edit_play_people:// 编辑
				// Only one editor stays open: expanding this row collapses the previous editing
				// row and refreshes its summary first.
				if (holder.childView.getVisibility() == View.GONE) {
					holder.childView.setVisibility(View.VISIBLE);
					if(editingHolder != null){
						editingHolder.childView.setVisibility(View.GONE);
						//刷新header
						bindHeader(editingHolder);
						setEditMode(editingHolder, false);
					}

					editingHolder = holder;
				}
				// Applied even when the editor is already visible, which re-asserts edit mode.
				setEditMode(holder, true);
				break;
			case R.id.certificate_type:
				// The selector is primed with the current type and a callback holding this
				// listener and the clicked view, then anchored to that view.
				certificateTypeSelector.setSelectedType(person.getCertType(),
						new CertificateTypePickCallback(this, v));
				certificateTypeSelector.selectView(v);

				break;
			case R.id.txt_validity:
				// The date dialog opens on today's year, month and day.
				dialog = new ValidityDateListener(this, context,
						AlertDialog.THEME_HOLO_LIGHT, new BirthdayDateListener(holder.validityView, position),
						Calendar.getInstance().get(Calendar.YEAR),
						Calendar.getInstance().get(Calendar.MONTH),
						Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			case R.id.txt_issued_place:	// 证件签发地点
				// The soft keyboard is closed before the city list is fetched, and the
				// issuing-place view serves as both the picker's anchor and the text it fills.
				hideKeyboard(v); // 隐藏键盘
				loadCityList(holder.issuedPlaceView, holder.issuedPlaceView);
				break;
			case R.id.play_people_gender:	// 获取性别
				// Preselects 男 (index 0) only when the stored gender is "M"; any other value,
				// including empty, preselects 女.
				alertDialog = new AlertDialog.Builder(context).setTitle("性别")
						.setSingleChoiceItems(genderItems, "M".equals(person.getReceiverGender()) ? 0 : 1, new GenderChoiceListener(this))
						.create();
				alertDialog.show();
				break;
			case R.id.play_people_births: // 游玩人生日
				// The birthday dialog also opens on today's date, and its listener writes to
				// birthView and the PersonItem.
				dialog = new BirthDateListener(this, context,
						AlertDialog.THEME_HOLO_LIGHT, new BirthdayDateListener(holder.birthView, position),
						Calendar.getInstance().get(Calendar.YEAR),
						Calendar.getInstance().get(Calendar.MONTH),
						Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			}

			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Caches a row's child views together with its list position and PersonItem; stored as the row
	 * view's tag so rows can be matched by position.
	 */
	public class ViewHolder {
		public View leftButton = null;
		public View playPeopleInfo = null;
		public View editButton = null;
		public View saveButton = null;
		public View cancelButton = null;
		public View operateLayout = null;
		public TextView nameView = null;
		public TextView certificateView = null;
		public TextView labelView = null;
		public CheckBox checkBox = null;
		public View childView = null;
		public EditText receiverNameInput = null;// 游玩人姓名
		public LinearLayout lastNameLayout;
		public EditText lastNameInput;
		public LinearLayout firstNameLayout;
		public EditText firstNameInput;
		public EditText emailInput;
		public EditText mobileInput = null;// 游玩人电话号码
		public LinearLayout certificateNoLayout= null;
		public TextView certificateTypeView = null;// 证件类型
		public EditText certificateNumberInput = null;// 证件号码
		public View genderBirthLayout = null;/* 性别、生日Layout */
		
		public LinearLayout validityLayout = null;
		public TextView validityView = null;/*有效期*/
		public TextView issuedPlaceView = null;/*签发地点 */
		public TextView genderView = null;// 游玩人性别的View对象
		public TextView birthView = null;// 游玩人生日
		public View dividerLine = null;	// 界面中线条
		/**
		 * Index into persons, not the row's place among the container's children.
		 */
		public int position = 0;
		public PersonItem person = null;
	}

	/**
	 * Copies an EditText's full text into the PersonItem field chosen by that EditText's id after
	 * every change.
	 */
	public class TextWatcherListener implements TextWatcher {
		private EditText editText = null;
		private int position = 0;

		/**
		 * Holds the list position rather than the item, so the item is looked up again at each
		 * edit.
		 */
		private TextWatcherListener(EditText editText, int position) {
			this.editText = editText;
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			PersonItem person = getPerson(position);

			// The whole current text is copied, not just the changed span; ids outside the listed
			// fields are ignored.
			String content = editText.getText().toString();
			switch (editText.getId()){
				case R.id.play_people_name:
					person.setReceiverName(content);
					break;
				case R.id.edtLastName:
					person.setLastName(content);
					break;
				case R.id.edtFirstName:
					person.setFirstName(content);
					break;
				case R.id.play_people_phone:
					person.setMobileNumber(content);
					break;
				case R.id.edtEmail:
					person.setEmail(content);
					break;
				case R.id.certificate_number:
					person.setCertNo(content);
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Does nothing unless a dialog exists and is showing; otherwise it stops the animation and
	 * then dismisses it.
	 */
	public void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.stopLoading();
			loadingDialog.dismiss();
		}
	}

	/**
	 * isCancelable controls only whether a touch outside closes the dialog; the animation starts
	 * even when the dialog is not shown.
	 */
	public void showLoading(boolean isCancelable){
        if(loadingDialog == null)
			loadingDialog = new MyLoadingNowPageDialog(context);

		loadingDialog.setCanceledOnTouchOutside(isCancelable);
		loadingDialog.startLoading();

        // The dialog is not shown again if already visible, and never for a finishing Activity,
        // which avoids showing a window over a closing screen.
        if(!loadingDialog.isShowing()) {
			if(context!=null&&!context.isFinishing())
			{
				loadingDialog.show();
			}
		}
	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard(View v){
		// Uses the window token of the given view, so the view must be attached for the keyboard
		// to close.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}

	/**
	 * 验证前获取必填项
	 */
	private void initRequiredFlags(){
		// A flag stays true only if every check rule sets it; the first rule lacking it clears it.
		// An empty rule list leaves all three true.
		requiredFlags = new PublicProperties();
		for (RopTicketCheckOrderResponse.ClientCheckPerson checkPerson : checkPersons) {

				if(!checkPerson.isFullNameFlag() && requiredFlags.fullNameRequired){
					requiredFlags.fullNameRequired = false;
				}
				// Any certificate flag counts; the ID requirement is cleared only for a rule that
				// sets none of the six.
				if(!checkPerson.isIdFlag()
						&& !checkPerson.isPassFlag()
						&& !checkPerson.isPassportFlag()
						&& !checkPerson.isTwPassFlag()
						&&!checkPerson.isHkResidentFlag()
						&&!checkPerson.isTwResidentFlag()
						&& requiredFlags.idRequired){
					requiredFlags.idRequired = false;
				}
				if(!checkPerson.isMobileFlag() && requiredFlags.mobileRequired){
					requiredFlags.mobileRequired = false;
				}

				// Stops early once every flag is false, since no later rule can set one back.
				if(!requiredFlags.fullNameRequired && !requiredFlags.idRequired
						&& !requiredFlags.mobileRequired){
					break;
				}
		}
	}

}
