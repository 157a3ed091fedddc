/*
 * Shows a list of travellers as rows inside a LinearLayout and lets the user select them and edit
 * their details in place. Each row is inflated by getView. One OnItemClickListener per row sends
 * clicks to selection, edit mode, date and gender dialogs, the certificate-type picker and the
 * city picker. TextWatcherListener copies typed text into the row's PersonItem as it changes. Save
 * validates that item and posts it to the contact-update endpoint. Rows share selectedCount,
 * capped by maxCount and reported to the fragment, and editingHolder, which keeps at most one edit
 * form open at a time.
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
import com.tellevio.android.holiday.fragment.HolidayNearbyPlayPeopleFragment;
import com.tellevio.android.holiday.view.PlayPeopleCertificateType;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.constant.ProductTypes;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.network.util.NetworkUtil;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.AddressPicker;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Deprecated
public class PlayPeopleAdapter{
	/**
	 * The model list that rows are built from. Positions stored in holders and listeners are
	 * indexes into this list, read through getPerson.
	 */
	private List<PersonItem> personItems = new ArrayList<PersonItem>();
	/**
	 * Stays unbounded until setMaxCount is called; a row can't be selected once selectedCount
	 * reaches this value.
	 */
	private int maxCount = Integer.MAX_VALUE;
	/**
	 * Recounted from the isCheck flags on every tap of a row's left area before it is adjusted, so
	 * it always starts from the real number of checked items.
	 */
	private int selectedCount = 0;
	Activity activity = null;
	private LinearLayout container = null;
	/**
	 * Receives the new selection count after each select or deselect.
	 */
	private HolidayNearbyPlayPeopleFragment fragment = null;
	/**
	 * Holder of the row whose edit form is open, or null when none is open.
	 */
	ViewHolder editingHolder = null;
	private LayoutInflater inflater = null;
	/**
	 * One certificate-type picker, built in the constructor and shared by every row.
	 */
	private PlayPeopleCertificateType certificateType = null;
	private List<RopTicketCheckOrderResponse.ClientCheckPerson> clientCheckPersons = null;
	/**
	 * This is built only when the constructor gets a non-null list. validateInput treats a null
	 * value as no required fields.
	 */
	private PublicProperties requiredFlags = null;
	/**
	 * Overwritten on each getView call, so it only holds the holder of the most recently built
	 * row.
	 */
	private ViewHolder currentHolder;
	/**
	 * Each flag starts true and initRequiredFlags clears it as soon as one check person lacks that
	 * requirement, so a field counts as required only when every check person requires it.
	 */
	public class PublicProperties
	{
		public boolean fullNameRequired = true;
		public boolean idRequired = true;
		public boolean mobileRequired = true;
	}

	@SuppressWarnings("deprecation")
	public class ViewHolder
	{
		public View leftView = null;
		public View infoView = null;
		public View editButton = null;
		public View saveButton = null;
		public View cancelButton = null;
		public View operateLayout = null;
		public TextView nameText = null;
		public TextView certificateText = null;//已有的证件类型
		public TextView labelText = null;
		public CheckBox checkBox = null;
		public View childView = null;
		public EditText nameEdit = null;
		public EditText phoneEdit = null;
		public LinearLayout certificateNoLayout = null;//输入框的layout
		public TextView certificateTypeText = null;//选择的证件类型
		public EditText certificateNoEdit = null;//证件号码
		public View genderBirthLayout = null;//性别生日的整个布局
		public LinearLayout validityLayout = null;//有效期和签发地
		public TextView validityText = null;//有效期
		public TextView issuedText = null;//签发城市
		public TextView genderText = null;//性别
		public TextView birthdayText = null;
		public View divider = null;

		/**
		 * Index into personItems fixed when the row's view was created; refreshHolder reloads the
		 * summary from this index.
		 */
		public int position = 0;
		public PersonItem person = null;
	}

	/**
	 * Only controls whether opening the edit form is tracked through PageTracker; editing itself
	 * is allowed either way.
	 */
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	private boolean canEdit = false;

	/**
	 * Built once per row in getView and attached to all of that row's clickable views; onClick
	 * picks the action by view id.
	 */
	@SuppressWarnings("deprecation")
	public class OnItemClickListener implements View.OnClickListener
	{
		ViewHolder holder = null;
		private int position = 0;
		PersonItem person = null;
		private Dialog dialog = null;
		private AlertDialog alertDialog = null;

		@SuppressWarnings("deprecation")
		public OnItemClickListener(ViewHolder holder, int position)
		{
			this.holder = holder;
			this.position = position;
			// Keeps the PersonItem that sits at this position when the listener is built, and
			// every action of this listener works on that object.
			this.person = getPerson(position);
		}

		/**
		 * Checks in order name, then certificate type, then certificate number, then mobile. The
		 * first missing required value shows a toast and makes the result false. For example, with
		 * only idRequired set and an empty certificate type, it shows the certificate-type toast
		 * and returns false.
		 */
		private boolean validateInput()
		{
			boolean ret = false;
			if (null == requiredFlags)
				return true;

			if (requiredFlags.fullNameRequired && TextUtils.isEmpty(person.getReceiverName()))
				ToastUtil.show(activity, R.drawable.face_fail, "请填写游玩人姓名！", 1);
			else
			{
				if (requiredFlags.idRequired)
				{
					if (TextUtils.isEmpty(person.getCertType()))
						ToastUtil.show(activity, R.drawable.face_fail, "请选择证件类型！", 1);
					else if (TextUtils.isEmpty(person.getCertNo()))
						ToastUtil.show(activity, R.drawable.face_fail, "请填写证件号！", 1);
					else
						ret = true;
				}
				else
					ret = true;

				// Mobile is checked only when the name and certificate checks already passed, so
				// at most one toast is shown per call.
				if (ret && requiredFlags.mobileRequired)
				{
					if (TextUtils.isEmpty(person.getMobileNumber()))
					{
						ToastUtil.show(activity, R.drawable.face_fail, "请填写手机号！", 1);
						ret = false;
					}
				}
			}
			return ret;
		}

		@Override
		public void onClick(final View view)
		{
			NBSEventTraceEngine.onClickEventEnter(view, this);
			switch (view.getId())
			{
				case R.id.left:
				{
					// Recount from the items, not from the stored value, before deciding whether
					// another selection fits under maxCount.
					selectedCount = 0;
					for (PersonItem item : personItems)
					{
						if (item.isCheck)
						{
							selectedCount += 1;
						}
					}
					boolean policy = this.holder.checkBox.isChecked();
					// Selecting needs an unchecked box, room under the cap and passing required
					// fields; validateInput shows its own toast when it refuses.
					if (!policy && selectedCount < maxCount && validateInput())
					{
						this.holder.checkBox.setChecked(true);
						this.person.isCheck = true;
						// Records when the item was selected.
						this.person.checkTime = System.currentTimeMillis();
						selectedCount += 1;
						fragment.updateSelectedCount(selectedCount);
					}
					else if (policy)
					{
						this.holder.checkBox.setChecked(false);
						this.person.isCheck = false;
						selectedCount -= 1;
						fragment.updateSelectedCount(selectedCount);
					}
					else if (selectedCount >= maxCount)
					{
						ToastUtil.show(activity, R.drawable.face_fail, "已超过预订的游玩人数", 1);
					}
					break;
				}
				case R.id.edit_play_people:
				{
					if (canEdit)
						PageTracker.track(activity, CmViews.MINECOMMONETRAVER_EDIT, "周边游");
					// Opening a hidden form first closes the previously open row: its summary is
					// reloaded from its PersonItem and it goes back to view mode, so only one form
					// is ever open.
					if (this.holder.childView.getVisibility() == View.GONE)
					{
						this.holder.childView.setVisibility(View.VISIBLE);
						if (editingHolder != null)
						{
							editingHolder.childView.setVisibility(View.GONE);
							refreshHolder(editingHolder);
							updateEditState(editingHolder, false);
						}
						editingHolder = this.holder;
					}
					// Also runs when the form was already visible, making sure the row is in edit
					// mode.
					updateEditState(this.holder, true);
					break;
				}
				case R.id.cancel_play_people:
				{
					// Closes the form and redraws the summary from the PersonItem. Text typed so
					// far has already been written there by TextWatcherListener, so the summary
					// shows those values.
					this.holder.childView.setVisibility(View.GONE);
					editingHolder = null;
					refreshHolder(this.holder);
					updateEditState(this.holder, false);
					break;
				}
				case R.id.save_play_people:
				{
					save(this.person, this.holder);
					break;
				}
				case R.id.play_people_births:
				{
					// Opens on today's date; BirthdayDateSetListener writes the chosen date into
					// the birthday text and the person's birthday.
					dialog = new BirthdayDatePickerDialog(this, activity, 3, new BirthdayDateSetListener(holder.birthdayText, position), Calendar.getInstance().get(Calendar.YEAR),
							Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					dialog.show();
					break;
				}
				case R.id.play_people_gender:
				{
					// Preselects index 0 when the stored gender is "M" and index 1 otherwise,
					// including when no gender is stored; the order matches genderOptions.
					alertDialog = new AlertDialog.Builder(activity).setTitle("性别").setSingleChoiceItems(genderOptions, ("M".equals(person.getReceiverGender())) ? 0 : 1, new GenderChoiceListener(this)).create();
					alertDialog.show();
					break;
				}
				case R.id.txt_issued_place:
				{
					// The keyboard is hidden before the city list is requested. The same TextView
					// anchors the picker and shows the picked city.
					hideKeyboard(view);
					fetchCities(holder.issuedText, holder.issuedText);
					break;
				}
				case R.id.txt_validity:
				{
					// Opens on today's date and shows the chosen date in the validity text.
					dialog = new ValidityDatePickerDialog(this, activity, 3, new BirthdayDateSetListener(holder.validityText, position), Calendar.getInstance().get(Calendar.YEAR),
							Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
					dialog.show();
					break;
				}
				case R.id.certificate_type:
				{
					// The picker is preset to the person's current type before it is shown;
					// CertTypePickCallback receives the choice.
					certificateType.setSelectedType(person.getCertType(), new CertTypePickCallback(this, view));
					certificateType.show(view);
					break;
				}
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Copies edits straight into the PersonItem, choosing the field by the EditText's id. Text in
	 * any other EditText is ignored. getView adds a new watcher to each field every time it binds
	 * a row.
	 */
	public class TextWatcherListener implements TextWatcher
	{
		private EditText editText = null;
		private int position = 0;

		private TextWatcherListener(EditText editText, int position)
		{
			this.editText = editText;
			this.position = position;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// The item is looked up again on every change, by the position given at construction.
			PersonItem person = getPerson(position);
			String text = this.editText.getText().toString();
			switch (this.editText.getId())
			{
				case R.id.play_people_name:
					person.setReceiverName(text);
					break;
				case R.id.play_people_phone:
					person.setMobileNumber(text);
					break;
				case R.id.certificate_number:
					person.setCertNo(text);
					break;
			}
		}
	}

	private class BirthdayDateSetListener implements android.app.DatePickerDialog.OnDateSetListener
	{
		private TextView textView = null;
		private PersonItem person = null;
		private BirthdayDateSetListener(TextView view, int position)
		{
			this.textView = view;
			this.person = getPerson(position);
		}
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// The date is built as year-month-day with no zero padding, with the zero-based month
			// the listener receives shifted by one. For example, year 2020, month 2 and day 5 give "2020-3-5".
			String txt = year + "-" + (month + 1) + "-" + day;
			this.textView.setText(txt);
			this.person.setBirthday(txt);
		}
	}

	/**
	 * Index 0 stands for "M", matching the preselection in the gender dialog and the labels shown
	 * in getView.
	 */
	String[] genderOptions = new String[] {"男","女"};

	/**
	 * Keeps clientCheckPersons only when it is given. The inflater comes from the activity, so
	 * rows are inflated with the activity's theme.
	 */
	public PlayPeopleAdapter(Activity activity, LinearLayout container, List<RopTicketCheckOrderResponse.ClientCheckPerson> clientCheckPersons, HolidayNearbyPlayPeopleFragment fragment)
	{
		this.activity = activity;

		if (null != clientCheckPersons)
		{
			this.clientCheckPersons = clientCheckPersons;
			this.initRequiredFlags();
		}

		this.container = container;
		this.inflater = activity.getLayoutInflater();
		certificateType = new PlayPeopleCertificateType(activity);
		this.fragment = fragment;
	}

	/**
	 * A flag stays true only if every check person requires that field. The ID flag needs at least
	 * one of the six document flags. Example: if the first person has no document flag and the
	 * second has no full-name flag, both idRequired and fullNameRequired end false. The loop stops
	 * early once all three are false; an empty list leaves all three true.
	 */
	private void initRequiredFlags()
	{
		requiredFlags = new PublicProperties();
		for (RopTicketCheckOrderResponse.ClientCheckPerson person : this.clientCheckPersons)
		{
			if (!person.isFullNameFlag() && requiredFlags.fullNameRequired)
			{
				requiredFlags.fullNameRequired = false;
			}

			if (!person.isIdFlag() && !person.isPassFlag() && !person.isPassportFlag() && !person.isTwPassFlag() && !person.isHkResidentFlag() && !person.isTwResidentFlag() && requiredFlags.idRequired)
			{
				requiredFlags.idRequired = false;
			}

			if (!person.isMobileFlag() && requiredFlags.mobileRequired)
			{
				requiredFlags.mobileRequired = false;
			}

			if (!requiredFlags.fullNameRequired && !requiredFlags.idRequired && !requiredFlags.mobileRequired)
			{
				break;
			}
		}
	}

	/**
	 * The value is stored as given; it is only compared when a row is selected.
	 */
	public void setMaxCount(int maxCount)
	{
		this.maxCount = maxCount;
	}

	/**
	 * Returns false and changes nothing for a null or empty list; otherwise the items are added to
	 * the end of the list and their rows to the end of the container.
	 */
	public boolean addPersons(List<PersonItem> list)
	{
		boolean ret = false;
		if (null != list && list.size() > 0)
		{
			personItems.addAll(list);
			appendViews(list);
			ret = true;
		}
		return ret;
	}

	/**
	 * The item goes to the end of personItems, but its row is inserted at the top of the
	 * container.
	 */
	public boolean addPerson(PersonItem item)
	{
		boolean ret = false;
		if (null != item)
		{
			personItems.add(item);
			prependView(item);
			ret = true;
		}
		return ret;
	}

	public List<PersonItem> getPersons()
	{
		return personItems;
	}

	public PersonItem getPerson(int position)
	{
		return personItems.get(position);
	}

	/**
	 * The new items must already be at the end of personItems, so they fill the last list.size()
	 * positions. For example, 5 items with 2 new gives start 3, building rows for positions 3 and
	 * 4.
	 */
	public void appendViews(List<PersonItem> list)
	{
		View view = null;
		int start = personItems.size() - list.size();
		for (int i = 0; i < list.size(); ++i)
		{
			view = this.getView(start + i, null, this.container);
			this.container.addView(view);
		}
	}

	/**
	 * The position comes from indexOf, which gives the first element equal to the item.
	 */
	public void prependView(PersonItem item)
	{
		View view = getView(personItems.indexOf(item), null, this.container);
		this.container.addView(view, 0);
	}

	/**
	 * Inflates a row when convertView is null, keeps the holder in the view's tag, fills the
	 * summary and the edit form from the PersonItem and attaches the row's listener. Callers here
	 * always pass null.
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		currentHolder = null;
		PersonItem person = null;
		if (null == convertView)
		{
			convertView = this.inflater.inflate(R.layout.play_people_group, null);
			currentHolder = new ViewHolder();
			currentHolder.leftView = convertView.findViewById(R.id.left);
			currentHolder.infoView = convertView.findViewById(R.id.play_people_infor);
			currentHolder.editButton = convertView.findViewById(R.id.edit_play_people);
			currentHolder.operateLayout = convertView.findViewById(R.id.operate_layout);
			currentHolder.saveButton = convertView.findViewById(R.id.save_play_people);
			currentHolder.cancelButton = convertView.findViewById(R.id.cancel_play_people);
			currentHolder.nameText = (TextView)convertView.findViewById(R.id.name);
			currentHolder.certificateText = (TextView)convertView.findViewById(R.id.certificate);
			currentHolder.labelText = (TextView)convertView.findViewById(R.id.label);
			currentHolder.checkBox = (CheckBox)convertView.findViewById(R.id.is_check);
			currentHolder.childView = convertView.findViewById(R.id.child);
			currentHolder.nameEdit = (EditText)convertView.findViewById(R.id.play_people_name);
			currentHolder.phoneEdit = (EditText)convertView.findViewById(R.id.play_people_phone);
			currentHolder.certificateNoLayout = (LinearLayout)convertView.findViewById(R.id.ll_certificate_NO);
			currentHolder.certificateTypeText = (TextView)convertView.findViewById(R.id.certificate_type);
			currentHolder.certificateNoEdit = (EditText)convertView.findViewById(R.id.certificate_number);
			currentHolder.validityLayout = (LinearLayout)convertView.findViewById(R.id.ll_validity_and_issue);//有效期和签发
			currentHolder.validityText = (TextView)convertView.findViewById(R.id.txt_validity);
			currentHolder.issuedText = (TextView)convertView.findViewById(R.id.txt_issued_place);
			currentHolder.birthdayText = (TextView)convertView.findViewById(R.id.play_people_births);
			currentHolder.genderText = (TextView)convertView.findViewById(R.id.play_people_gender);
			currentHolder.genderBirthLayout = convertView.findViewById(R.id.gender_birth_layout);
			currentHolder.divider = convertView.findViewById(R.id.line);
			currentHolder.position = position;
			person = getPerson(position);
			currentHolder.person = person;
			convertView.setTag(currentHolder);
		}
		else
		{
			currentHolder = (ViewHolder)convertView.getTag();
		}
		// Every bound row starts in view mode with its form collapsed.
		this.updateEditState(currentHolder, false);
		OnItemClickListener listener = new OnItemClickListener(currentHolder, position);
		currentHolder.nameText.setText(person.getReceiverName());
		// The certificate summary reads "type : number", or "type : " with no number. It is left
		// unset when the type code has no display name.
		String type = ProductTypes.CertTypeNames.getName(person.getCertType());
		String certificateNumber = person.getCertNo();
		if (!TextUtils.isEmpty(type))
		{
			if (TextUtils.isEmpty(certificateNumber))
				currentHolder.certificateText.setText(type + " : ");
			else
				currentHolder.certificateText.setText(type + " : " + certificateNumber);
		}
		currentHolder.checkBox.setFocusable(false);
		// Cleared before applying isCheck, so a holder taken from a tag shows the item's own
		// state.
		currentHolder.checkBox.setChecked(false);
		if (person.isCheck)
		{
			currentHolder.checkBox.setChecked(true);
		}
		currentHolder.leftView.setOnClickListener(listener);
		currentHolder.saveButton.setOnClickListener(listener);
		currentHolder.cancelButton.setOnClickListener(listener);
		currentHolder.editButton.setOnClickListener(listener);
		currentHolder.phoneEdit.setText(person.getMobileNumber());//手机号
		currentHolder.phoneEdit.addTextChangedListener(new TextWatcherListener(currentHolder.phoneEdit, position));
		currentHolder.certificateNoLayout.setVisibility(View.VISIBLE);//证件整体布局
		currentHolder.certificateNoEdit.setText(certificateNumber);//证件号码
		currentHolder.certificateNoEdit.addTextChangedListener(new TextWatcherListener(currentHolder.certificateNoEdit, position));
		currentHolder.certificateTypeText.setText(type);
		currentHolder.certificateTypeText.setOnClickListener(listener);
		currentHolder.nameEdit.setText(person.getReceiverName());
		currentHolder.nameEdit.addTextChangedListener(new TextWatcherListener(currentHolder.nameEdit, position));

		// Hong Kong/Macau and Taiwan travel permits show gender and birthday and leave the
		// validity layout as inflated. Any other non-empty type except ID_CARD shows gender and
		// birthday with validity hidden, and an empty type or ID_CARD hides both.
		if (!TextUtils.isEmpty(person.getCertType()) && ("HUIXIANG".equals(person.getCertType()) || "TAIBAOZHENG".equals(person.getCertType()))) {
			//回乡证、台胞证
			currentHolder.genderBirthLayout.setVisibility(View.VISIBLE);
		} else {
			currentHolder.validityLayout.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(person.getCertType()) && !"ID_CARD".equals(person.getCertType())) {
				currentHolder.genderBirthLayout.setVisibility(View.VISIBLE);
			}else{
				currentHolder.genderBirthLayout.setVisibility(View.GONE);
			}
		}
		currentHolder.validityText.setText(person.getValidatity());
		currentHolder.validityText.setOnClickListener(listener);
		currentHolder.issuedText.setText((person.getIssued()));
		currentHolder.issuedText.setOnClickListener(listener);
		currentHolder.birthdayText.setText(person.getBirthday());
		currentHolder.birthdayText.setOnClickListener(listener);
		// An empty gender shows blank, "M" shows the first option and any other value shows the
		// second.
		if (TextUtils.isEmpty(person.getReceiverGender()))
			currentHolder.genderText.setText("");
		else
			currentHolder.genderText.setText(("M".equals(person.getReceiverGender())) ? "男" : "女");
		currentHolder.genderText.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Switches the row between the summary (info view and edit button) and the form (child view,
	 * operate buttons and label), and records the state on the PersonItem through
	 * setCurrentVisible.
	 */
	private void updateEditState(ViewHolder holder, boolean isEdit)
	{
		if (isEdit)
		{
			holder.infoView.setVisibility(View.GONE);
			holder.editButton.setVisibility(View.GONE);
			holder.operateLayout.setVisibility(View.VISIBLE);
			holder.labelText.setVisibility(View.VISIBLE);
			holder.childView.setVisibility(View.VISIBLE);
			holder.person.setCurrentVisible(true);
		}
		else
		{
			holder.infoView.setVisibility(View.VISIBLE);
			holder.editButton.setVisibility(View.VISIBLE);
			holder.childView.setVisibility(View.GONE);
			holder.operateLayout.setVisibility(View.GONE);
			holder.labelText.setVisibility(View.GONE);
			holder.person.setCurrentVisible(false);
		}
	}

	/**
	 * Only the name and certificate summary are redrawn. When the type has no display name, the
	 * old certificate text stays.
	 */
	private void refreshHolder(ViewHolder holder)
	{
		PersonItem person = personItems.get(holder.position);
		holder.nameText.setText(person.getReceiverName());
		String type = ProductTypes.CertTypeNames.getName(person.getCertType());
		String certificateNumber = person.getCertNo();
		if (!TextUtils.isEmpty(type))
		{
			if (!TextUtils.isEmpty(certificateNumber))
				holder.certificateText.setText(type + " : " + certificateNumber);
			else
				holder.certificateText.setText(type + " : ");
		}
	}

	/**
	 * This is the save-time check, different from validateInput. The phone may be empty, but if
	 * present it must pass StringUtils.isMobile. The name is always needed. Type and number must be
	 * given together or not at all. An ID_CARD number must pass the ID format check, and any other
	 * type needs gender and birthday.
	 */
	private boolean validate(PersonItem person)
	{
		boolean ret = false;
		String phone = person.getMobileNumber();
		// An empty phone passes; a non-empty one must pass StringUtils.isMobile before anything
		// else is checked.
		if (!TextUtils.isEmpty(phone) && !StringUtils.isMobile(phone))
		{
			ToastUtil.show(activity, R.drawable.face_success, "请填写正确的手机号！", 1);
		}
		else
		{
			String name = person.getReceiverName();
			String type = person.getCertType();
			String certificateNumber = person.getCertNo();
			if (StringUtils.isEmpty(name))
			{
				ToastUtil.show(activity, R.drawable.face_fail, "请填写游玩人姓名！", 1);
			}
			else if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(certificateNumber))
			{
				ToastUtil.show(activity, R.drawable.face_fail, "需要填写" + name + "的证件号码！", 1);
			}
			else if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(certificateNumber))
			{
				ToastUtil.show(activity, R.drawable.face_fail, "需要填写" + name + "的证件类型！", 1);
			}
			else
			{
				// Cleared when the ID number format check fails, or when a non-ID_CARD type lacks
				// gender or birthday. For example, a number with a non-ID_CARD type, a gender set
				// and no birthday gives the birth-date toast and false.
				boolean finish = true;
				if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(certificateNumber)){
					if(type.equals("ID_CARD")){//身份证
						if(!(StringUtils.isIdCard(certificateNumber))){
							ToastUtil.show(activity, R.drawable.face_fail, "需要填写" + name + "正确的身份证号！", 1);
							finish = false;
						}
					}else{
						String birthday = person.getBirthday();
						if (TextUtils.isEmpty(person.getReceiverGender()))
						{
							ToastUtil.show(activity, R.drawable.face_fail, "需要填写" + name + "的性别！", 1);
							finish = false;
						}
						else if (TextUtils.isEmpty(birthday))
						{
							ToastUtil.show(activity, R.drawable.face_fail, "需要填写" + name + "的出生日期！", 1);
							finish = false;
						}
					}
				}
				if(finish){
					ret = true;
				}else{
					ret = false;
				}
			}
		}
		return ret;
	}

	/**
	 * If validation fails, the form stays open with validate's toast. With no network the row is
	 * just collapsed and nothing is sent. Otherwise a cancelable loading dialog is shown and
	 * ContactUpdateCallback receives the server's reply.
	 */
	public void save(PersonItem person, final ViewHolder holder)
	{
		if (validate(person)) {
			//检测网络
			if (!NetworkUtil.isConnected(this.activity)) {
				this.editingHolder = null;
				this.refreshHolder(holder);
				this.updateEditState(holder, false);
			}else{
				this.showLoading(true);
				RequestParams rp = new RequestParams();
				rp.put("receiverId", person.getReceiverId());
				rp.put("receiverName", person.getReceiverName());
				rp.put("certNo", person.getCertNo());
				rp.put("certType", person.getCertType());
				rp.put("mobileNumber", person.getMobileNumber());
				rp.put("receiverGender", person.getReceiverGender());
				// Validity and issuing place are sent only when non-empty; the other fields are
				// always put, whatever their value.
				if(!StringUtils.isEmpty(person.getValidatity())){
					rp.put("validatity", person.getValidatity());
				}
				if(!StringUtils.isEmpty(person.getIssued())){
					rp.put("issued", person.getIssued());
				}
				rp.put("birthday",person.getBirthday());  //游玩人员生日
				rp.put("email", person.getEmail());
				String peopleType = person.getPeopleType();
				// Any people type other than ADULT or CHILD, an empty one included, is sent as
				// ADULT and also written back to the item.
				if(TextUtils.isEmpty(peopleType) || (!"ADULT".equals(peopleType)&& !"CHILD".equals(peopleType))){
					peopleType = "ADULT" ;
					person.setPeopleType("ADULT");
				}
				rp.put("peopleType", peopleType);//游玩人员类别
				HttpClient.post(activity, ApiEndpoints.ApiEndpoint.MINE_CONTACT_UPDATE, rp, new ContactUpdateCallback(this, holder));
			}
		}
	}


	/**
	 * 请求全国城市列表
	 * @param contentView	  选择器依附的视图
	 * @param textView        回显
	 */
	private void fetchCities(final View contentView, final TextView textView) {
		// Only a fixed version parameter is sent. Both views are passed through
		// FetchCitiesCallback to showCities.
		RequestParams rp = new RequestParams();
		rp.put("version", "1.0.0");
		HttpClient.get(this.activity, ApiEndpoints.ApiEndpoint.HOLIDAY_ORDER_ADDRESS_CITY, rp, new FetchCitiesCallback(this, contentView, textView));
	}

	// 解析城市列表,包装成省份数组和城市二维数组后弹出地址选择器
	private void showCities(String response, View contentView, TextView textView)
	{
		ProvinceCityModel.CityItem[] province = null;
		ProvinceCityModel model = JsonUtil.fromJson(response, ProvinceCityModel.class);
		ProvinceCityModel.CityItem[][] cities = null;
		// Arrays are built only when the model and its data parse. Otherwise the server's message,
		// if any, is shown as a toast and no picker opens.
		if (null != model && null != model.getData())
		{
			List<ProvinceCityModel.CityItem> tree = model.getData().getTree();

			if (null != tree)
			{
				// province[i] and cities[i] line up by index. A null entry in the tree leaves both
				// slots null, and a null region list leaves cities[i] null.
				int size = tree.size();
				province = new ProvinceCityModel.CityItem[size];
				cities = new ProvinceCityModel.CityItem[size][];
				ProvinceCityModel.CityItem tmpCity = null;
				for (int i = 0; i < size; ++i)
				{
					tmpCity = tree.get(i);
					if (null != tmpCity)
					{
						province[i] = tmpCity;
						List<ProvinceCityModel.CityItem> regions = tmpCity.getList();
						if (null != regions)
						{
							int rSize = regions.size();
							ProvinceCityModel.CityItem[] city = new ProvinceCityModel.CityItem[rSize];
							for (int j = 0; j < rSize; ++j)
							{
								city[j] = regions.get(j);
							}
							cities[i] = city;
						}
					}
				}
			}
		}
		else
		{
			if (null != model && !StringUtils.isEmpty(model.getMessage()))
			{
				ToastUtil.show(activity, R.drawable.face_fail, model.getMessage(), 1);
			}
			province = null;
		}
		// Also true for an empty tree, since zero-length arrays are non-null. When the data has no
		// tree, both arrays stay null and nothing is shown.
		if (null != province && null != cities)
		{
			AddressPicker pickerView = new AddressPicker(activity, contentView, province, cities);
			pickerView.setOnConfirmListener(new CityPickCallback(this, pickerView, province, cities, textView));
			pickerView.show();
		}
	}

	/**
	 * Created on first use and reused for later requests.
	 */
	public MyLoadingNowPageDialog loadingDialog = null;
	/**
	 * Does nothing unless the dialog exists and is showing.
	 */
	public void dismissLoading()
	{
		if (null != loadingDialog && loadingDialog.isShowing())
		{
			loadingDialog.stopLoading();
			loadingDialog.dismiss();
		}
	}
	/**
	 * Restarts the loading animation on every call but shows the dialog only when it isn't already
	 * showing and the activity isn't finishing.
	 */
	public void showLoading(boolean cancelable)
	{
		if (loadingDialog == null)
			loadingDialog = new MyLoadingNowPageDialog(activity);
		loadingDialog.setCanceledOnTouchOutside(cancelable);
		loadingDialog.startLoading();
		if (!loadingDialog.isShowing() && activity != null && !activity.isFinishing())
			loadingDialog.show();
	}

	/**
	 * Uses the window token of the tapped view to close the soft keyboard.
	 */
	private void hideKeyboard(View view)
	{
		InputMethodManager manager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
