/*
 * Edits or adds one traveller record. It reads the display rules and the entry context from the
 * fragment arguments, then builds the form. When editing, it prefills the form from the passed
 * contact. It shows or hides sections according to the rules and to the selected certificate type.
 * On save, collectInput copies the widgets into string fields, validateAll checks those fields,
 * and buildPersonItem turns them into a PersonItem plus a key/value map. The record is then either
 * written into AppState.personItems for a logged-out user, or handed to MineInfoPresenter to
 * create, update or delete on the server. The presenter reports back through the ProgressView
 * callbacks, and most of those end the hosting activity, some with a result bundle. Because the
 * validators and the builder read only the string fields, collectInput must run before either of
 * them.
 */
package com.alsaria.comminfo.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.event.SubscriberRegistry;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.dialog.ShoeSizeDialog;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconBankCardWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearTouchListener;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconSpacedPhoneWatcher;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.PinyinUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.comminfo.PeopleTypeConstants;
import com.alsaria.comminfo.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.comminfo.base.CertUtils;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.comminfo.presenter.MineInfoPresenter;
import com.alsaria.comminfo.ui.CityWheelPopup;
import com.alsaria.comminfo.ui.adapter.TraverCardFilterAdapter;
import com.alsaria.comminfo.ui.view.CommonNalPopupWindow;
import com.alsaria.comminfo.ui.view.ProgressView;
import com.alsaria.comminfo.widget.MessageDialog;
import com.alsaria.comminfo.widget.MyDatePickerDialog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observer;

/**
 * The fragment is also the presenter's view: server outcomes arrive through the ProgressView
 * methods further down. It receives permission results from EasyPermissions for the contact
 * picker.
 */
public class CommonTraverFragment extends LvmmBaseFragment implements ProgressView, EasyPermissions.PermissionCallbacks {

	Activity activity;
	private String nameType;
	/**
	 * Taken from the "isEdit" argument. When true, fillContact prefills the form, the toolbar may
	 * offer delete, and save takes the update path instead of the create path.
	 */
	private boolean editMode = false;
	/**
	 * The record being edited, read from the "contact" argument. Its unmasked mobile and
	 * certificate number stand in for the masked text on screen, and its key is used to find the
	 * matching entry in AppState.personItems.
	 */
	private PersonItem contact;
	/**
	 * The code of the selected certificate type. isIdCard, refreshCardTypeUi, personMap and
	 * several validators all branch on it, so it must be set before the form is refreshed.
	 */
	private String certType;

	EditText nameEdit, telEdit, cardEdit, familyNameEdit, givenNameEdit, emailEdit, abroadTelEdit, heightEdit, weightEdit, bustEdit;
	private TextView cardNameText, birthdayText, validityText, issuePlaceText, abroadTelError, heightError, weightError, bustError, shoeSizeError, abroadAddressText, shoeSizeText;
	private RelativeLayout cardTypeLayout,genderLayout, birthdayLayout, validityLayout, issuePlaceLayout;
	private View mobileLayout, nameLayout, lastNameLayout, firstNameLayout, cardLayout, emailLayout, abroadPhoneLayout, heightLayout, weightLayout, bustLayout, shoeSizeLayout, equipTipsView;
	private View weightLine,  bustLine, shoeSizeLine, abroadContactButton ;
	private TextView nameError, familyNameError, givenNameError, cardNumError, cardTypeError, telError, emailError, birthdayError, genderError;
	/**
	 * Becomes true only through dataWatcher. That watcher is attached only in fillContact, so an
	 * unsaved-changes prompt can appear only in edit mode.
	 */
	boolean dataChanged = false;
	
	/**
	 * Seed date for the date picker. The month is a 0-based DatePicker index, so the defaults open
	 * on 1 January 1987. dateSetListener, parseBirthday and showBirthdayPicker all overwrite these
	 * three fields.
	 */
	private int birthYear = 1987;
	private int birthMonth = 0;
	private int birthDay = 1;
	/**
	 * Chooses which text view receives the picked date: validityText when true, birthdayText when
	 * false. showBirthdayPicker sets it just before opening the dialog.
	 */
	private boolean pickingValidity;
	private String from ;
	
	private CommonListViewPopupWindow cardTypePopup;
	private CommonNalPopupWindow helpPopup;
	private View rootView;
	/**
	 * Result of buildPersonItem. It is returned in the result bundle, stored in
	 * AppState.personItems when the user is logged out, and receives the server id in showMessage.
	 */
	private PersonItem builtPerson;
	private View peopleTypeLayout;
	/**
	 * Form fields sent to the presenter for create and update. certType and certNo are only put in
	 * when both are non-empty.
	 */
	private HashMap<String, String> personMap;
	
	/**
	 * Display rules for the form. checkRequired replaces a missing value with a non-custom
	 * default; when isCustom is false, most of the field-specific flags are ignored.
	 */
	private TraverRequired traverRequired;
	private boolean transferShowEngName;
	/**
	 * Snapshot of the form written by collectInput. The validators and buildPersonItem read these
	 * fields, never the widgets.
	 */
	private String lastName;
	private String firstName;
	private String email;
	private String abroadRegion;
	private String abroadPhone;
	private String receiverName;
	private String mobileNumber;
	private String certNo;
	private String validity;
	private String issued;
	private String receiverId;
	private String shoeSize;
	private String bust;
	private String weight;
	private String height;
	private String gender;
	private String birthday;
	private String issueProvince;
	private String issueCity;

	private boolean hideDelete;
	private Bundle arguments;
	private RadioButton rbAdult, rbChild, rbOldPeople, rbBaby;
	private MineInfoPresenter presenter;

	/**
	 * refreshCardTypeUi chooses which of these two watchers is attached to cardEdit, depending on
	 * the selected certificate type.
	 */
	private ClearIconBankCardWatcher plainCardWatcher;
	private ClearIconWatcher maskedCardWatcher;

	/**
	 * Stores the picked date back into the seed fields, then writes it as year-MM-dd into the
	 * target text view. The branches add a leading zero to a month index below 9 or a day below
	 * 10. For example, year 2020, monthOfYear 2, day 5 takes the first branch and gives
	 * "2020-03-05".
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// These are updated even when the validity date is being picked.
			birthYear = year;
			birthMonth = monthOfYear;
			birthDay = dayOfMonth;
			
			if (monthOfYear<9 && dayOfMonth<10) {
				if (pickingValidity) {
					validityText.setText(year +"-0"+ (monthOfYear+1) +"-0"+ dayOfMonth);
				} else {
					birthdayText.setText(year +"-0"+ (monthOfYear+1) +"-0"+ dayOfMonth);
				}
			} else if (monthOfYear<9 && dayOfMonth>=10) {
				if (pickingValidity) {
					validityText.setText(year +"-0"+ (monthOfYear+1) +"-"+ dayOfMonth);
				} else {
					birthdayText.setText(year +"-0"+ (monthOfYear+1) +"-"+ dayOfMonth);
				}
			} else if (monthOfYear>=9 && dayOfMonth<10) {
				if (pickingValidity) {
					validityText.setText(year +"-"+ (monthOfYear+1) +"-0"+ dayOfMonth);
				} else {
					birthdayText.setText(year +"-"+ (monthOfYear+1) +"-0"+ dayOfMonth);
				}
			} else {
				if (pickingValidity) {
					validityText.setText(year +"-"+ (monthOfYear+1) +"-"+ dayOfMonth);
				} else {
					birthdayText.setText(year +"-"+ (monthOfYear+1) +"-"+ dayOfMonth);
				}
			}
		}
	};

	/**
	 * The arguments must be read and the rules normalised here, before onCreateView, because every
	 * view-setup step reads traverRequired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		readArguments();
		presenter = new MineInfoPresenter(this);
	}

	/**
	 * Unpacks the fragment arguments into fields. The rules are normalised only when arguments
	 * exist. nameType is normalised to empty so that the toolbar title and the error toast never
	 * show "null".
	 */
	private void readArguments() {

		arguments = getArguments();
		if (arguments != null) {
			nameType = arguments.getString("nameType");
			editMode = arguments.getBoolean("isEdit", false);
			from = arguments.getString("from");
			transferShowEngName = arguments.getBoolean("transfer_chose_to_show_eng_name", false);
			hideDelete = arguments.getBoolean("isHideDelete");
			traverRequired = arguments.getParcelable("TraverRequired");
			checkRequired();
		}
		if (StringUtils.isEmpty(nameType)) {
			nameType = "";
		}
		AppLogger.logInfo("CommonTraver..." + "mName:" + nameType + ",,isEdit:" + editMode + ",,from:" + from);
	}

	/**
	 * Gives the form a usable rule set. A missing one becomes a non-custom default. A custom set
	 * that shows neither the card nor the mobile is changed to show the mobile and the name. A
	 * missing list of card types is filled by initCardType.
	 */
	private void checkRequired() {
		if (traverRequired == null) {
			traverRequired = new TraverRequired();
			traverRequired.isCustom = false;
		}
		if (traverRequired.isCustom && !traverRequired.isShowCard && !traverRequired.isShowMobile) {
			traverRequired.isShowMobile = true;
			traverRequired.isShowName = true;
		}
		if (null == traverRequired.cardTypes) {
			traverRequired.initCardType();
		}
	}

	/**
	 * The order matters. The views are bound first. A default card type is then chosen,
	 * fillContact may replace it with the contact's own type, and refreshCardTypeUi draws the
	 * sections for that final type. updateFieldVisibility runs last, so for a custom rule set its
	 * visibility choices override the name-part visibility set by refreshCardTypeUi.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.common_traver_fragment, null);
		initViews(rootView);
		initDefaultCardType();
		fillContact();
		refreshCardTypeUi();
		initToolBar(rootView);

		updateFieldVisibility();
		return rootView;
	}

	/**
	 * Chooses the first listed card type as the default, but only when card types are in play.
	 * That is the case for a non-custom form, or a custom one with isShowCard. For example, with
	 * cardTypes [ID_CARD, PASSPORT], certType becomes ID_CARD.
	 */
	private void initDefaultCardType() {
		if ((traverRequired.isShowCard || !traverRequired.isCustom) && traverRequired.cardTypes != null && traverRequired.cardTypes.size() > 0) {
			certType = traverRequired.cardTypes.get(0).cardType;
		}
	}

	/**
	 * Applies the custom rule set one section at a time. For a non-custom form it only clears the
	 * email hint, because validateEmail treats email as optional there.
	 */
	private void updateFieldVisibility() {
		if (traverRequired != null && traverRequired.isCustom) {

			//姓名是否显示
			if (traverRequired.isShowName) {
				nameLayout.setVisibility(View.VISIBLE);
			} else {
				nameLayout.setVisibility(View.GONE);
			}

			//姓 和 名 是否要显示
			if (transferShowEngName) {
				if (traverRequired.isShowLastName) {
					lastNameLayout.setVisibility(View.VISIBLE);
				} else {
					lastNameLayout.setVisibility(View.GONE);
				}

				if (traverRequired.isShowFirstName) {
					firstNameLayout.setVisibility(View.VISIBLE);
				} else {
					firstNameLayout.setVisibility(View.GONE);
				}
			} else {
				// 非身份证或门票流程时才显示姓和名
				if (traverRequired.isShowLastName && (!isIdCard() || isTicketFlow())) {
					lastNameLayout.setVisibility(View.VISIBLE);
				} else {
					lastNameLayout.setVisibility(View.GONE);
				}

				if (traverRequired.isShowFirstName && (!isIdCard() || isTicketFlow())) {
					firstNameLayout.setVisibility(View.VISIBLE);
				} else {
					firstNameLayout.setVisibility(View.GONE);
				}
			}

			//证件类型和证件号是否显示
			if (traverRequired.isShowCard) {
				cardTypeLayout.setVisibility(View.VISIBLE);
				cardLayout.setVisibility(View.VISIBLE);
			} else {
				cardTypeLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.GONE);
			}

			//手机号是否显示
			if (traverRequired.isShowMobile) {
				mobileLayout.setVisibility(View.VISIBLE);
			} else {
				mobileLayout.setVisibility(View.GONE);
			}

			//邮箱是否显示
			if (traverRequired.isShowEmail) {
				emailLayout.setVisibility(View.VISIBLE);

			} else {
				emailLayout.setVisibility(View.GONE);
			}

			//游客类型是否显示
			if (traverRequired.isShowPeopleType){
				peopleTypeLayout.setVisibility(View.VISIBLE);
			} else {
				peopleTypeLayout.setVisibility(View.GONE);
			}

			if (traverRequired.outboundPhoneFlag) {
				abroadPhoneLayout.setVisibility(View.VISIBLE);

			} else {
				abroadPhoneLayout.setVisibility(View.GONE);
			}

			//是否显示 身体相关信息
			boolean equipVisible = false;
			if (traverRequired.heightFlag) {
				equipVisible = true;
				heightLayout.setVisibility(View.VISIBLE);
			} else {
				heightLayout.setVisibility(View.GONE);
			}

			// Each body field's divider line is shown only when some body field above it is
			// visible. For example, with heightFlag false, bustFlag false and weightFlag true,
			// weightPre is false, so the weight divider is hidden and the weight row sits at the
			// top of the block.
			boolean bustPre =  traverRequired.heightFlag ;
			if (traverRequired.bustFlag) {
				equipVisible = true;
				bustLayout.setVisibility(View.VISIBLE);
				if (bustPre) {
					bustLine.setVisibility(View.VISIBLE);
				} else {
					bustLine.setVisibility(View.GONE);
				}
			} else {
				bustLayout.setVisibility(View.GONE);
			}

			boolean weightPre = bustPre || traverRequired.bustFlag;
			if (traverRequired.weightFlag) {
				equipVisible = true;
				weightLayout.setVisibility(View.VISIBLE);
				if(weightPre){
					weightLine.setVisibility(View.VISIBLE);
				}else{
					weightLine.setVisibility(View.GONE);
				}
			} else {
				weightLayout.setVisibility(View.GONE);
			}

			boolean shoeSizePre = weightPre || traverRequired.weightFlag;
			if (traverRequired.shoeSizeFlag) {
				equipVisible = true;
				shoeSizeLayout.setVisibility(View.VISIBLE);
				if (shoeSizePre) {
					shoeSizeLine.setVisibility(View.VISIBLE);
				} else {
					shoeSizeLine.setVisibility(View.GONE);
				}
			} else {
				shoeSizeLayout.setVisibility(View.GONE);
			}

			if(equipVisible){
				equipTipsView.setVisibility(View.VISIBLE);
			} else {
				equipTipsView.setVisibility(View.GONE);
			}

			//分割线
			updateLineVisibility();

		} else {
			//非定制化的
			emailEdit.setHint("");
		}

	}

	/**
	 * Adjusts two divider lines, only for custom forms. birthday_line is changed only when the
	 * mobile is hidden and the card is shown, and in any other case it keeps its layout state.
	 * people_type_line stays visible unless every field that could sit above it is hidden and the
	 * people type itself is shown.
	 */
	private void updateLineVisibility() {
		if (!traverRequired.isCustom) {
			return;
		}
		//birthday之前edittext 分割线
		if (!traverRequired.isShowMobile && traverRequired.isShowCard && !isIdCard()) {
			rootView.findViewById(R.id.birthday_line).setVisibility(View.GONE);
		} else if (!traverRequired.isShowMobile && traverRequired.isShowCard && isIdCard()) {
			rootView.findViewById(R.id.birthday_line).setVisibility(View.VISIBLE);
		}
		//游客类型分割线
		if ((traverRequired.isShowMobile) || (traverRequired.isShowCard && !isIdCard()) || (traverRequired.isShowEmail) || !traverRequired.isShowPeopleType) {
			rootView.findViewById(R.id.people_type_line).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.people_type_line).setVisibility(View.GONE);
		}
	}


	/**
	 * Sets the title from nameType. In edit mode, unless isHideDelete was passed, it adds a
	 * right-hand delete action. The back button asks for confirmation only after dataWatcher has
	 * marked an edit.
	 */
	private void initToolBar(View rootView) {
		LvmmToolBarView topToolbarBar = rootView.findViewById(R.id.toolBar);
		if (editMode) {
			topToolbarBar.setTitle("" + nameType);
			topToolbarBar.setTitleSize(18);
			if (!hideDelete) {
				topToolbarBar.setRightText("");
				topToolbarBar.getRightView().setTextColor(getResources().getColor(R.color.color_666666));
				topToolbarBar.getRightView().setTextSize(14);
				topToolbarBar.getRightView().setLeft(DisplayUtils.dpToPx(-10));
				topToolbarBar.setRightClickListener(new DeleteClickListener());
			}
		} else {
			topToolbarBar.setTitle("" + nameType);
			topToolbarBar.setTitleSize(18);
		}
		topToolbarBar.setBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dataChanged) {
					MessageDialog dialog = new MessageDialog(activity, "", "确认不保存当前修改?", new OnClickListener() {

						@Override
						public void onClick(View v) {
							getActivity().finish();
						}
					});
					dialog.setCancelText("");
					dialog.setOkText("");
					dialog.show();
				} else {
					getActivity().finish();
				}
			}
		});

	}

	/**
	 * Binds every widget and listener. Each text field gets a ClearIconCallbackHelper whose
	 * InputSyncCallback refreshes the snapshot first, so the field-specific validation that
	 * follows sees the current text. That validation runs only when the field is non-blank.
	 */
	private void initViews(View rootView) {

		//姓名1
		nameEdit = rootView.findViewById(R.id.ed_traver_name);
		nameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(nameEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
					validateName();
				}
			}
		}));

		//姓名2
		familyNameEdit = rootView.findViewById(R.id.editFamilyName);
		familyNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(familyNameEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(familyNameEdit.getText().toString().trim())) {
					validateFamilyName();
				}
			}
		}) {
			@Override
			public void onFocused() {
				// Focusing the family or given name field first offers to fill both from the full
				// name as pinyin.
				splitNameAcrossFields();
				super.onFocused();
			}
		});
		givenNameEdit = rootView.findViewById(R.id.editGivenName);
		givenNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(givenNameEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(givenNameEdit.getText().toString().trim())) {
					validateGivenName();
				}
			}
		}) {
			@Override
			public void onFocused() {
				splitNameAcrossFields();
				super.onFocused();
			}
		});
		hideSoftInput(familyNameEdit);
		hideSoftInput(givenNameEdit);

		emailEdit = rootView.findViewById(R.id.editTextEmail);
		emailEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(emailEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
					validateEmail();
				}
			}
		}));

		ImageView nameSegment = rootView.findViewById(R.id.system_contact);
		nameSegment.setOnClickListener(new ActionClickListener());

		telEdit = rootView.findViewById(R.id.edit_address_tel);
		// The phone-formatting watcher is attached in a posted runnable, which runs after
		// onCreateView has returned. fillContact's masked setText therefore happens before the
		// watcher is attached, so the prefilled value is not passed through the watcher.
		telEdit.post(new Runnable() {
			@Override
			public void run() {
				telEdit.addTextChangedListener(new ClearIconSpacedPhoneWatcher(activity, telEdit));
				telEdit.setOnTouchListener(new ClearTouchListener(telEdit));
			}
		});
		telEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(telEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(telEdit.getText().toString().trim())) {
					validateMobile();
				}
			}
		}));


		cardEdit = rootView.findViewById(R.id.card_num);
		// Both card watchers are built once here, so that refreshCardTypeUi can swap the same
		// instances in and out of cardEdit.
		plainCardWatcher = new ClearIconBankCardWatcher(activity, cardEdit);
		maskedCardWatcher = new ClearIconWatcher(activity, cardEdit);
		cardEdit.post(new Runnable() {
			@Override
			public void run() {
				cardEdit.setOnTouchListener(new ClearTouchListener(cardEdit));
			}
		});
		cardEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(cardEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(cardEdit.getText().toString().trim())) {
					validateCardNumber();
					validateCardFormat();
				}
			}
		}));
		
		cardNameText = rootView.findViewById(R.id.card_name);
		cardTypeLayout = rootView.findViewById(R.id.rl_card_type);

		genderLayout = rootView.findViewById(R.id.rl_gender);
		RadioGroup radioGroup = rootView.findViewById(R.id.rg_gender);
		radioGroup.setOnCheckedChangeListener(new GenderCheckListener());

		birthdayLayout = rootView.findViewById(R.id.rl_birthday);

		validityLayout = rootView.findViewById(R.id.rl_validity);

		issuePlaceLayout = rootView.findViewById(R.id.rl_issue_place);
		issuePlaceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				hideView(view);
				openIssuePicker();
			}
		});
		issuePlaceText = rootView.findViewById(R.id.tv_issue_place);
		
		validityText = rootView.findViewById(R.id.txt_validity_period);
		validityText.setInputType(InputType.TYPE_NULL);
		birthdayText = rootView.findViewById(R.id.txt_birthday);
		validityLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideView(v);
				showBirthdayPicker(true);
			}
		});
		birthdayLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideView(v);
				showBirthdayPicker(false);
			}
		});
		
		TextView saveBtn = rootView.findViewById(R.id.btn_save);
		saveBtn.setOnClickListener(new ActionClickListener());
		cardTypeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				hideView(view);
				showCardTypePopup();
			}

		});

		//海外手机信息 身体信息相关控件
		abroadTelEdit = rootView.findViewById(R.id.edit_address_abroad_tel);
		heightEdit = rootView.findViewById(R.id.height_layout_text);
		weightEdit = rootView.findViewById(R.id.weight_layout_text);
		bustEdit = rootView.findViewById(R.id.bust_layout_text);

		shoeSizeText = rootView.findViewById(R.id.shoesize_layout_text);
		abroadContactButton = rootView.findViewById(R.id.system_abroad_contact);
		abroadContactButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Picks a contact with request code 5 and writes the contact's display name, as
				// returned by DisplayUtils.getContactName, into the overseas phone field.
				new ActivityResultRequester((FragmentActivity) (getContext())).startForResult(intent, 5, new ActivityResultRequester.ResultCallback() {
					@Override
					public void onResult(int resultCode, int requestCode, Intent data) {
						String id = data.getData().getLastPathSegment();
						String contackName = DisplayUtils.getContactName(getContext(),id);
						abroadTelEdit.setText(contackName);
					}
				});
			}
		});

		//提交页展示错误信息的文本控件
		nameError = rootView.findViewById(R.id.tv_traver_name_error);
		familyNameError = rootView.findViewById(R.id.tv_family_name_num_error);
		givenNameError = rootView.findViewById(R.id.tv_given_name_num_error);
		cardNumError = rootView.findViewById(R.id.tv_card_num_error);
		telError = rootView.findViewById(R.id.tv_tel_error);
		emailError = rootView.findViewById(R.id.tv_email_error);
		cardTypeError = rootView.findViewById(R.id.tv_card_type_error);
		birthdayError = rootView.findViewById(R.id.tv_birthday_error);
		genderError = rootView.findViewById(R.id.tv_gender_error);
		abroadTelError = rootView.findViewById(R.id.tv_abroad_tel_error);
		heightError = rootView.findViewById(R.id.height_layout_err);
		weightError = rootView.findViewById(R.id.weight_layout_err);
		bustError = rootView.findViewById(R.id.bust_layout_err);
		shoeSizeError = rootView.findViewById(R.id.shoesize_layout_err);

		weightLine = rootView.findViewById(R.id.weight_line);
		bustLine = rootView.findViewById(R.id.bust_line);
		shoeSizeLine = rootView.findViewById(R.id.shoesize_line);

		//提交页的分区视图
		nameLayout = rootView.findViewById(R.id.name_linear);
		lastNameLayout = rootView.findViewById(R.id.lvFamilyName);
		firstNameLayout = rootView.findViewById(R.id.lvGivenName);
		cardLayout = rootView.findViewById(R.id.rl_person_card);
		mobileLayout = rootView.findViewById(R.id.order_top_contact_layout);
		emailLayout = rootView.findViewById(R.id.email_lv);
		abroadPhoneLayout = rootView.findViewById(R.id.order_top_abroad_contact_layout);
		heightLayout = rootView.findViewById(R.id.height_layout);
		weightLayout = rootView.findViewById(R.id.weight_layout);
		bustLayout = rootView.findViewById(R.id.bust_layout);
		shoeSizeLayout = rootView.findViewById(R.id.shoesize_layout);
		equipTipsView = rootView.findViewById(R.id.equip_tips);
		peopleTypeLayout = rootView.findViewById(R.id.rl_people_type);

		abroadAddressText = rootView.findViewById(R.id.order_top_abroad_address_text);
		abroadAddressText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens a web page that lists area codes. The chosen region comes back as a
				// "hybrid_set_region" event, not as an activity result.
				Intent intent = new Intent();
				intent.putExtra("url", "https://m.travel.example/webapp/areaCodeList/?hideAppHeader=1");

				Observer subscriber = new Observer() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Object o) {
						applyRegion((String) o);
					}

					// A null or empty region is stored as empty. A non-empty one also hides the
					// overseas-phone error, because a missing region is one of the errors
					// validateAbroadPhone reports.
					public void applyRegion(String region) {
						if (StringUtils.isNullOrEmpty(region)) {
							region = "";
						}else{
							abroadTelError.setVisibility(View.GONE);
						}
						abroadRegion = region;
						abroadAddressText.setText(region);
					}
				};
				// The subscriber is registered before the page opens, so that a region sent back
				// is received.
				SubscriberRegistry.getInstance().subscribe("hybrid_set_region", subscriber);
				SchemaRouter.openSchemaWithIntent(getContext(), "hybrid/WebViewActivity", intent);
			}
		});

		View help = rootView.findViewById(R.id.iv_help);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpPopup();
			}
		});

		rbAdult = rootView.findViewById(R.id.rb_adult);
		rbChild = rootView.findViewById(R.id.rb_child);
		rbOldPeople = rootView.findViewById(R.id.rb_old_people);
		rbBaby = rootView.findViewById(R.id.rb_baby);

		bindFocusListeners();
		bindShoeSizeClick();
	}

	/**
	 * Adds the same clear-and-validate callbacks to the overseas phone and body fields. The
	 * overseas phone also gets the spaced-phone watcher, attached in a posted runnable just like
	 * telEdit's.
	 */
	private void bindFocusListeners() {

		abroadTelEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(abroadTelEdit,new InputSyncCallback() {
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(abroadTelEdit.getText().toString().trim())) {
					validateAbroadPhone();
				}
			}
		}));

		abroadTelEdit.post(new Runnable() {
			@Override
			public void run() {
				abroadTelEdit.addTextChangedListener(new ClearIconSpacedPhoneWatcher(activity, abroadTelEdit));
			}
		});


		heightEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(heightEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(heightEdit.getText().toString().trim())) {
					validateHeight();
				}
			}
		}));
		weightEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(weightEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(weightEdit.getText().toString().trim())) {
					validateWeight();
				}
			}
		}));
		bustEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(bustEdit, new InputSyncCallback(){
			@Override
			public void onClear() {
				super.onClear();
				if (!TextUtils.isEmpty(bustEdit.getText().toString().trim())) {
					validateBust();
				}
			}
		}));
	}

	/**
	 * Offers to split the full name into the two name parts, and only does so while both parts are
	 * still empty. The first character becomes the family name; when the name is longer than one
	 * character, the rest becomes the given name. For a three-character name, that is
	 * substring(0,1) and substring(1), which holds two characters. Spaces are removed from all
	 * three fields before the checks.
	 */
	private void splitNameAcrossFields() {
		final String name = nameEdit.getText().toString().replaceAll(" ","");
		final String familyName = familyNameEdit.getText().toString().replaceAll(" ","");
		final String givenName = givenNameEdit.getText().toString().replaceAll(" ","");

		if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(familyName) && TextUtils.isEmpty(givenName)) {
			hideView(familyNameEdit);
			fillWithChoice(name.substring(0,1),familyNameEdit,new FillCallback() {
				@Override
				public void onFilled() {

					if (!TextUtils.isEmpty(name) && name.length() > 1 && TextUtils.isEmpty(givenName)) {

						hideView(givenNameEdit);
						// The given name is filled only after the family name has been filled,
						// because this call sits inside the first fillWithChoice callback.
						fillWithChoice(name.substring(1),givenNameEdit,new FillCallback() {
							@Override
							public void onFilled() {
								givenNameEdit.postDelayed(new Runnable() {
									@Override
									public void run() {
										// Focus is moved through the fields 100 ms later, so that
										// it ends up back on the full-name field once the
										// dialog-driven fills are done.
										familyNameEdit.requestFocus();
										givenNameEdit.requestFocus();
										nameEdit.requestFocus();
									}
								},100);
							}
						});

						familyNameEdit.postDelayed(new Runnable() {
							@Override
							public void run() {
								familyNameEdit.setCompoundDrawables(null,null,null,null);
								familyNameEdit.clearFocus();
							}
						},100);
					}
				}
			});
		}
	}

	//初始化 填充相关的contact信息
	private void fillContact() {
		if (arguments != null && editMode) {
			contact = (PersonItem) arguments.getSerializable("contact");
			if (contact == null) {
				return;
			}
			receiverId = contact.getReceiverId();
			// The name is set in a posted runnable, and dataWatcher is attached only after that
			// setText, so prefilling does not count as a user change.
			nameEdit.post(new Runnable() {
				@Override
				public void run() {
					nameEdit.setText(contact.getReceiverName());
					nameEdit.setSelection(contact.getReceiverName().length());
					nameEdit.addTextChangedListener(dataWatcher);
				}
			});
			telEdit.setText(CertUtils.maskMobile(contact.getMobileNumber()));
			emailEdit.setText(contact.getEmail());

			cardEdit.setText(CertUtils.maskCertNo(contact.getCertNo()));
			certType = contact.getCertType();
			// A contact saved with this certificate type gets the default first card type instead,
			// so the selector shows a listed type.
			if ("CUSTOMER_SERVICE_ADVICE".equals(certType)) {
				initDefaultCardType();
			}
			birthdayText.setText(contact.getBirthday());
			parseBirthday(contact.getBirthday());
			validityText.setText(contact.getValidatity());
			issuePlaceText.setText(contact.getIssued());

			familyNameEdit.setText(contact.getLastName());
			givenNameEdit.setText(contact.getFirstName());

			gender = contact.getReceiverGender();
			setPeopleTypeChecked(contact.getPeopleType());

			setGenderChecked(gender);
			
			// Posted after the name-filling runnable above, so the first full validation sees the
			// prefilled name and marks any field that is already invalid.
			nameEdit.post(new Runnable() {
				@Override
				public void run() {
					collectInput();
					validateAll();
				}
			});
			
			// These watchers are attached after the setText calls above, on the same thread, so
			// prefilled text does not mark dataChanged.
			telEdit.addTextChangedListener(dataWatcher);
			cardEdit.addTextChangedListener(dataWatcher);
			familyNameEdit.addTextChangedListener(dataWatcher);
			givenNameEdit.addTextChangedListener(dataWatcher);
			emailEdit.addTextChangedListener(dataWatcher);

			//填充列表传入的参数
			abroadPhone = contact.outboundPhoneText;
			abroadRegion = contact.abroadRegion;
			height = contact.heightText;
			weight = contact.weightText;
			bust = contact.bustText;
			shoeSize = contact.shoeSizeText;

			if (!StringUtils.isNullOrEmpty(abroadRegion)) {
				abroadAddressText.setText(abroadRegion);
			}

			if (!StringUtils.isNullOrEmpty(abroadPhone)) {
				abroadTelEdit.setText(abroadPhone);
			}
			if (!StringUtils.isNullOrEmpty(height)) {
				heightEdit.setText(height);
			}

			if (!StringUtils.isNullOrEmpty(bust)) {
				bustEdit.setText(bust);
			}

			if (!StringUtils.isNullOrEmpty(weight)) {
				weightEdit.setText(weight);
			}

			if (!StringUtils.isNullOrEmpty(shoeSize)) {
				shoeSizeText.setText(shoeSize);
			}
		}
	}

	/**
	 * Accepts either form of each people-type constant, the type or its value. An unrecognised
	 * value, or null, leaves the radio buttons as they are.
	 */
	private void setPeopleTypeChecked(String peopleType) {
		if (PeopleTypeConstants.PEOPLE_TYPE_ADULT.equals(peopleType) || PeopleTypeConstants.PEOPLE_TYPE_ADULT_VALUE.equals(peopleType)) {
			rbAdult.setChecked(true);
			rbChild.setChecked(false);
			rbOldPeople.setChecked(false);
			rbBaby.setChecked(false);
		} else if (PeopleTypeConstants.PEOPLE_TYPE_CHILD.equals(peopleType) || PeopleTypeConstants.PEOPLE_TYPE_CHILD_VALUE.equals(peopleType)) {
			rbAdult.setChecked(false);
			rbChild.setChecked(true);
			rbOldPeople.setChecked(false);
			rbBaby.setChecked(false);
		} else if (PeopleTypeConstants.PEOPLE_TYPE_OLD_MAN.equals(peopleType) || PeopleTypeConstants.PEOPLE_TYPE_OLD_MAN_VALUE.equals(peopleType)) {
			rbAdult.setChecked(false);
			rbChild.setChecked(false);
			rbOldPeople.setChecked(true);
			rbBaby.setChecked(false);
		} else if (PeopleTypeConstants.PEOPLE_TYPE_BABY.equals(peopleType) || PeopleTypeConstants.PEOPLE_TYPE_BABY_VALUE.equals(peopleType)) {
			rbAdult.setChecked(false);
			rbChild.setChecked(false);
			rbOldPeople.setChecked(false);
			rbBaby.setChecked(true);
		}
	}

	// 证件类型是否在可选列表中
	private boolean hasCardType(String card) {
		boolean fail = false;
		if (TextUtils.isEmpty(card) || traverRequired == null || traverRequired.cardTypes == null || traverRequired.cardTypes.size() < 1) {
			fail = true;
		} else {
			fail = true;
			for (TraverRequired.Card cardItem : traverRequired.cardTypes) {
				if (TextUtils.equals(cardItem.cardType, card)) {
					fail = false;
					break;
				}
			}
		}
		return !fail;
	}

	private void setGenderChecked(String gender) {
		if ("".equals(gender)) {
			RadioButton rb = rootView.findViewById(R.id.rb_male);
			rb.setChecked(true);
		} else if ("".equals(gender)) {
			RadioButton rb = rootView.findViewById(R.id.rb_female);
			rb.setChecked(true);
		}
	}

	/**
	 * Splits a year-month-day string into the seed fields. For example, "1990-05-20" gives 1990, 5
	 * and 20. The month is stored as written, 1-based, with no shift. Text without a dash is
	 * ignored, and a non-numeric part makes Integer.parseInt throw NumberFormatException.
	 */
	private void parseBirthday(String date) {
		if (TextUtils.isEmpty(date) || !date.contains("-")) {
			return;
		}
		String[] dateArray = date.split("-");
		if (dateArray.length >= 3) {
			birthYear = Integer.parseInt(dateArray[0]);
			birthMonth = Integer.parseInt(dateArray[1]);
			birthDay = Integer.parseInt(dateArray[2]);
		}
	}
	
	private void hideSoftInput(EditText view) {
		DisplayUtils.hideSoftInput(view);
	}

	/**
	 * Opens the shoe-size dialog. The layout takes focus first, so that no text field keeps the
	 * cursor behind the dialog.
	 */
	private void bindShoeSizeClick() {
		shoeSizeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				shoeSizeLayout.setFocusable(true);
				shoeSizeLayout.setFocusableInTouchMode(true);
				shoeSizeLayout.requestFocus();

				String shoeSize = shoeSizeText.getText().toString();
				//取前两位作为已选尺码
				if (!StringUtils.isNullOrEmpty(shoeSize) && shoeSize.length() > 1) {
					shoeSize = shoeSize.substring(0,2);
				}
				ShoeSizeDialog shoeSizeDialog = new ShoeSizeDialog(getContext());
				shoeSizeDialog.setSelectedSize(shoeSize);
				shoeSizeDialog.setSizeListener(new ShoeSizeDialog.SizeSelectListener() {
					@Override
					public void onSizeSelected(String msize, String sizeLetter) {

						SpannableStringBuilder builder = null;
						builder = new SpannableStringBuilder(msize + "");
						// The span offsets depend on the text's layout. Character 4 of msize is
						// coloured, so msize must be at least five characters long. The grey span
						// starts at 8, which is exactly where sizeLetter begins when msize is five
						// characters followed by three spaces.
						builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						//如果没有sizeLetter ,就不要加后缀
						if (!StringUtils.isNullOrEmpty(sizeLetter)) {
							builder.append("   " + sizeLetter);
							builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 8, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						shoeSizeText.setText(builder);
						shoeSizeError.setVisibility(View.GONE);
					}
				});

				shoeSizeDialog.show();
			}
		});
	}

	/**
	 * Opens the same date dialog for the birthday and for the validity date. When the birthday
	 * text is non-empty, the dialog is always seeded from it; otherwise it uses the stored seed.
	 * Today's date is used instead when the seed year is 0.
	 */
	@SuppressWarnings("deprecation")
	private void showBirthdayPicker(boolean validity) {
		if (!TextUtils.isEmpty(birthdayText.getText().toString())) {
			String date = birthdayText.getText().toString();
			birthYear = CertUtils.parseYear(date);
			birthMonth = CertUtils.parseMonth(date) - 1; // The parsed month is 1 - 12, and it needs to be 0 - 11 to set to the DatePicker
			birthDay = CertUtils.parseDay(date);
		}
		this.pickingValidity = validity;
		if (0 == birthYear) {
			Time t = new Time();
			t.setToNow();
			int dYear = t.year;
			int dMoth = t.month;
			int dDay = t.monthDay;
			DatePickerDialog dpDialog = new MyDatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, dYear, dMoth, dDay);
			dpDialog.show();
		} else {
			DatePickerDialog dpDialog = new MyDatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, birthYear, birthMonth, birthDay);
			dpDialog.show();
		}
	}

	/**
	 * 游客类型
	 */
	private String getPeopleType() {
		if (rbAdult.isChecked()) {
			return PeopleTypeConstants.PEOPLE_TYPE_ADULT_VALUE;
		} else if (rbChild.isChecked()) {
			return PeopleTypeConstants.PEOPLE_TYPE_CHILD_VALUE;
		} else if (rbOldPeople.isChecked()) {
			return PeopleTypeConstants.PEOPLE_TYPE_OLD_MAN_VALUE;
		} else if (rbBaby.isChecked()) {
			return PeopleTypeConstants.PEOPLE_TYPE_BABY_VALUE;
		}
		return null;
	}

	/**
	 * Copies the snapshot into a fresh PersonItem and personMap. Body and overseas fields go only
	 * into the PersonItem, not into the map.
	 */
	private void buildPersonItem() {
		builtPerson = new PersonItem();
		personMap = new HashMap<String, String>();

		String peopleType = getPeopleType();
		personMap.put("peopleType", peopleType);//游客类型
		builtPerson.setPeopleType(peopleType);


		personMap.put("lastName", lastName);//姓名的姓部分
		builtPerson.setLastName(lastName);

		personMap.put("firstName", firstName);//姓名的名部分
		builtPerson.setFirstName(firstName);

		personMap.put("email", email);
		builtPerson.setEmail(email);

		personMap.put("receiverId", receiverId);
		builtPerson.setReceiverId(receiverId);

		personMap.put("receiverName", receiverName);
		builtPerson.setReceiverName(receiverName);
		//不显示姓名、只显示姓和名时，用姓和名拼接成姓名
		if (!traverRequired.isShowName && traverRequired.isShowFirstName && traverRequired.isShowLastName &&  TextUtils.isEmpty(receiverName)) {
			builtPerson.setReceiverName(lastName + firstName);
		}


		personMap.put("mobileNumber", mobileNumber);
		builtPerson.setMobileNumber(mobileNumber);

		if (!TextUtils.isEmpty(certType) && !TextUtils.isEmpty(certNo)) {
			personMap.put("certType", certType);
			personMap.put("certNo", certNo);
		}
		builtPerson.setCertNo(certNo);
		builtPerson.setCertType(certType);
		
		personMap.put("receiverGender", gender);
		builtPerson.setReceiverGender(gender);

		personMap.put("birthday", birthday);
		builtPerson.setBirthday(birthday);
		
		personMap.put("validatity", validity);
		builtPerson.setValidatity(validity);
		
		personMap.put("issued", issued);
		builtPerson.setIssued(issued);
		
		builtPerson.abroadRegion = abroadRegion;
		builtPerson.outboundPhoneText = abroadPhone;
		builtPerson.heightText = height;
		builtPerson.weightText = weight;
		builtPerson.bustText = bust;
		builtPerson.shoeSizeText = shoeSize;
		// The original key is carried over, so later lookups in AppState.personItems by key find
		// this record.
		if (contact != null) {
          builtPerson.key = contact.key;
		}
	}
	
	/**
	 * Every validator runs, even after a failure, so every error label on the form is updated in
	 * one pass. Only the first failing field that supports it gets focus: later failures skip
	 * scrollToError because ok is already false. The birthday, gender, card type and shoe size
	 * checks never move focus.
	 */
	private boolean validateAll() {
		boolean ok = true;
		// a custom form that hides the name field asks for no name
		if ((!traverRequired.isCustom || traverRequired.isShowName) && !validateName()) {
			ok = false;
			scrollToError(nameLayout, nameEdit);
		} else {
			clearSectionError(nameLayout);
		}

		// For the plain ID_CARD type, the name-part checks are skipped and their sections are
		// treated as passing.
		if (!"ID_CARD".equals(certType) &&!validateFamilyName()) {
			ok = false;
		}else{
			clearSectionError(lastNameLayout);
		}
		if (!"ID_CARD".equals(certType) &&!validateGivenName()) {
			ok = false;
		}else{
			clearSectionError(firstNameLayout);
		}
		//证件类型比较特殊状态
		if (!validateCardType()) {
			ok = false;
			showError(cardTypeError, "");
		}else{
			hideError(cardTypeError);
		}
		//只定位到第一个出错的输入框
		if (!validateCardNumber() || !validateCardFormat()) {
			if (ok) {
				scrollToError(cardLayout, cardEdit);
			}
			ok = false;
		}else{
			clearSectionError(cardLayout);
		}
		if (!validateMobile()) {
			if (ok) {
				scrollToError(mobileLayout, telEdit);
			}
			ok = false;
		}else{
			clearSectionError(mobileLayout);
		}

		if (!validateAbroadPhone()) {
			if (ok) {
				scrollToError(abroadPhoneLayout, abroadTelEdit);
			}
			ok  = false;
		} else {
			clearSectionError(abroadPhoneLayout);
		}

		if (!validateBirthday()) {
			ok = false;
		}

		if (!validateGender()) {
			ok = false;
		}

		if (!validateEmail()) {
			if (ok) {
				scrollToError(emailLayout, emailEdit);
			}
			ok = false;
		}else{
			clearSectionError(emailLayout);
		}
		if(!validateHeight()){
			if (ok) {
				scrollToError(heightLayout, heightEdit);
			}
			ok = false;
		}else{
			clearSectionError(heightLayout);
		}

		if(!validateBust()){
			if (ok) {
				scrollToError(bustLayout, bustEdit);
			}
			ok = false;
		}else{
			clearSectionError(bustLayout);
		}

		if(!validateWeight()){
			if (ok) {
				scrollToError(weightLayout, weightEdit);
			}
			ok = false;
		}else{
			clearSectionError(weightLayout);
		}

		if(!validateShoeSize()){
			ok = false;
		}else{
			clearSectionError(shoeSizeLayout);
		}

		return ok;
	}
	
	/**
	 * Gender is required only for a custom form that shows the card with a non-ID type. Every
	 * other case passes and hides the error.
	 */
	private boolean validateGender(){
		if (traverRequired.isCustom && traverRequired.isShowCard && !isIdCard() && TextUtils.isEmpty(gender)) {
			showError(genderError, "");
			return false;
		} else {
			hideError(genderError);
			return true;
		}
	}

	/**
	 * The birthday follows the same rule as gender: it is required only on a custom form showing a
	 * non-ID card type.
	 */
	private boolean validateBirthday(){
		if (traverRequired.isCustom && traverRequired.isShowCard && !isIdCard() && TextUtils.isEmpty(birthday)) {
			showError(birthdayError, "请选择出生日期");
			return false;
		} else {
			hideError(birthdayError);
			return true;
		}
	}
	/**
	 * Trace of the three cases. A custom form that shows the card requires certType to be in the
	 * list. A custom form with the card hidden always passes. A non-custom form requires certType
	 * to be in the list.
	 */
	private boolean validateCardType(){
		return !(traverRequired.isCustom && traverRequired.isShowCard && !hasCardType(certType)) && (traverRequired.isCustom || hasCardType(certType));
	}

	/**
	 * Focuses the failing field and hides the keyboard, so its error label is not covered.
	 */
	private void scrollToError(View errorView, EditText edit) {
		if (edit != null) {
			edit.requestFocus();
		}
		DisplayUtils.hideKeyboard(activity);
	}
	
	/**
	 * Checks the number itself only for the ID types; an empty number passes here. Success hides
	 * the number error, which validateCardFormat may then show again when both are called in turn.
	 */
	final boolean validateCardNumber() {

		//要求证书号是身份证,并且证书号有填写 并且未验证成功,显示证书号错误。
		if (isIdCard() && !StringUtils.isEmpty(certNo) && !StringUtils.isValidCertNo(certNo)) {
			showError(cardNumError, "");
			return false;
		} else {
			hideError(cardNumError);
			return true;
		}
	}
	/**
	 * Fails in these cases: an empty number when the form is non-custom or shows the card; a green
	 * card, GANGAORESIDENCE or TAIBAORESIDENCE number that CertUtils rejects. It never hides the
	 * error itself, and relies on validateCardNumber having done that first.
	 */
	final boolean validateCardFormat() {
			
		if ((!traverRequired.isCustom && StringUtils.isEmpty(certNo)) //验证是否为空
				//判断是否显示证书号
				|| (traverRequired.isShowCard && StringUtils.isEmpty(certNo)) || (TextUtils.equals(certType, "GREEN_CARD") && !CertUtils.isGreenCardValid(certNo)) //验证绿卡
				|| (TextUtils.equals(certType, "GANGAORESIDENCE") && !CertUtils.isGangaoValid(certNo)) //港澳证件校验
				|| (TextUtils.equals(certType, "TAIBAORESIDENCE") && !CertUtils.isTaibaoValid(certNo))) //台湾证件校验
				{
			// The message names the certificate type in readable form, except for
			// CUSTOMER_SERVICE_ADVICE or an empty type, where no name is given.
			String certNameStr = !TextUtils.equals(certType, CERT_TYPE.CUSTOMER_SERVICE_ADVICE.name()) && !StringUtils.isNullOrEmpty(certType) ? CERT_TYPE.getCnName(certType) :  "";
			showError(cardNumError, "请输入正确的"+ certNameStr + "");
			return false;
		} else {
			return true;
		}
	}
	
	final boolean validateEmail() {
		// On a non-custom form, email is optional but must be valid when given. On a custom form
		// with isShowEmail, it is required and must be valid.
		if ((!traverRequired.isCustom && !StringUtils.isEmpty(email) && (!StringUtils.isValidEmail(email))) || (traverRequired.isShowEmail && (StringUtils.isEmpty(email) || !StringUtils.isValidEmail(email)))) {
			showError(emailError, "请输入正确的邮箱地址");
			return false;
		} else {
			hideError(emailError);
			return true;
		}
	}
	
	/**
	 * The mobile is required and must be valid on any non-custom form, and on a custom form that
	 * shows it. In every other case it is not checked.
	 */
	final boolean validateMobile() {
		//不是定制化需要 ， 但是手机号未填写或校验不通过
		if ((!traverRequired.isCustom && (StringUtils.isEmpty(mobileNumber) || !StringUtils.isValidMobile(mobileNumber)))
				//明确要求手机号要显示检验，但是 未填写或则校验错误
				|| (traverRequired.isShowMobile && (StringUtils.isEmpty(mobileNumber) || !StringUtils.isValidMobile(mobileNumber)))) {
			showError(telError, "请输入正确的手机号");
			return false;
		} else {
			hideError(telError);
			return true;
		}
	}

	/**
	 * Checked only when outboundPhoneFlag is set. The region is checked first, then the phone, and
	 * the phone is validated as region plus number, together with the region. For example, region
	 * "+44" and phone "7700900123" are checked as "+447700900123".
	 */
	final boolean validateAbroadPhone(){

		if (traverRequired != null && traverRequired.outboundPhoneFlag) {

			if (!hasAbroadRegion()) {
				showError(abroadTelError, "");
				return false;
			}
			String abroadNumber = abroadRegion + abroadPhone;
			if (StringUtils.isNullOrEmpty(abroadPhone) || !StringUtils.isValidAbroadPhone(getContext(), abroadNumber, abroadRegion)) {
				showError(abroadTelError, "请输入正确的境外手机号");
				return false;
			}else{
				hideError(abroadTelError);
				return true;
			}
		}
		return true;
	}

	private boolean hasAbroadRegion() {
		return !StringUtils.isNullOrEmpty(abroadRegion) && !abroadRegion.equals("");
	}

	final boolean validateHeight(){

		// Java binds && tighter than ||, so this reads as two alternatives. Either a non-custom
		// form has a non-empty, invalid height, or heightFlag is set and the height is empty or
		// invalid. The bust and weight checks below follow the same pattern.
		if ((!traverRequired.isCustom && !StringUtils.isEmpty(height) && !StringUtils.isValidHeight(height) || (traverRequired.heightFlag && (
				StringUtils.isEmpty(height) || !StringUtils.isValidHeight(height))))) {
			showError(heightError, "");
			return false;
		} else {
			hideError(heightError);
			return true;
		}
	}

	final boolean validateBust(){

		if ((!traverRequired.isCustom && !StringUtils.isEmpty(bust) && !StringUtils.isValidBust(bust) || (traverRequired.bustFlag && (
				StringUtils.isEmpty(bust) || !StringUtils.isValidBust(bust))))) {
			showError(bustError, "");
			return false;
		} else {
			hideError(bustError);
			return true;
		}
	}

	final boolean validateWeight(){

		if ((!traverRequired.isCustom && !StringUtils.isEmpty(weight) && !StringUtils.isValidWeight(weight) || (traverRequired.weightFlag && (
				StringUtils.isEmpty(weight) || !StringUtils.isValidWeight(weight))))) {
			showError(weightError, "");
			return false;
		} else {
			hideError(weightError);
			return true;
		}
	}

	private boolean validateShoeSize() {

		// When shoeSizeFlag is set, the check fails if no size has been chosen. The size is not
		// checked for format, because it only comes from the dialog.
		if ((!traverRequired.isCustom && !StringUtils.isEmpty(shoeSize)) || (traverRequired.shoeSizeFlag && StringUtils.isEmpty(shoeSize))) {
			showError(shoeSizeError, "");
			return false;
		} else {
			hideError(shoeSizeError);
			return true;
		}
	}

	/**
	 * On non-custom forms with a non-ID type, a non-empty given name must be English letters. On
	 * any form that shows the given name, it must be non-empty. The family-name check below
	 * mirrors this.
	 */
	final boolean validateGivenName() {
		//验证姓名
		if ((!traverRequired.isCustom && !isIdCard() && !StringUtils.isEmpty(firstName) && !StringUtils.isEnglishLetters(firstName)) || (
				                                                                                                                                  traverRequired != null   && traverRequired.isShowFirstName
				                                                                                                                                  && (StringUtils.isEmpty(firstName))
		)) {
			showError(givenNameError, "英文的名只能包含字母");
			return false;
		} else {
			hideError(givenNameError);
			return true;
		}
	}

	final boolean validateFamilyName() {
		if ((!traverRequired.isCustom && !isIdCard() && !StringUtils.isEmpty(lastName) && !StringUtils.isEnglishLetters(lastName)) || (
																																			traverRequired  != null  && traverRequired.isShowLastName
															                                                                                                   && ( StringUtils.isEmpty(lastName))
		)) {
			showError(familyNameError, "英文的姓只能包含字母");
			return false;
		} else {
			hideError(familyNameError);
			return true;
		}
	}

	/**
	 * Fails on an empty name, a name whose encoded byte length is over 30, or a name containing
	 * characters that StringUtils rejects. If the encoding throws, the exception is printed and
	 * the method returns true.
	 */
	final boolean validateName() {
		try {
			//验证姓名
			if (TextUtils.isEmpty(receiverName) || receiverName.getBytes("").length > 30 || StringUtils.hasUnsupportedChars(receiverName)) {
						showError(nameError, "需包含汉字，生僻字可用拼音代替");
				return false;
			} else {
				hideError(nameError);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return true;
	}


	
	/**
	 * The error labels are null-guarded, so a validator called for a section that has no label
	 * does not crash.
	 */
	private void showError(TextView errorTextView, String errorStr) {
		if (errorTextView == null) {
			return;
		}

		errorTextView.setText(errorStr);
		errorTextView.setVisibility(View.VISIBLE);
	}
	
	private void hideError(TextView errorTextView) {	
		if (errorTextView == null) {
			return;
		}

		errorTextView.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Uses the same unsaved-changes prompt as the toolbar back button, then still returns the base
	 * class's result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dataChanged) {
				MessageDialog dialog = new MessageDialog(activity, "", "确认不保存当前修改?", new OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
				dialog.setCancelText("");
				dialog.setOkText("");
				dialog.show();
			} else {
				getActivity().finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * showLoading finishes with isDelete true and hideLoading with isDelete false. Each one
	 * immediately closes the screen with a result.
	 */
	@Override
	public void showLoading() {
		finishWithResult(true);
	}

	/**
	 * Every failure callback logs the throwable, shows a toast ending in nameType, and finishes
	 * without setting a result.
	 */
	@Override
	public void showError(Throwable t) {
		if (t != null) {
			t.printStackTrace();
		}
		showErrorAndFinish("");
	}

	@Override
	public void hideLoading() {
		finishWithResult(false);
	}

	@Override
	public void showRetryError(Throwable t) {
		if (t != null) {
			t.printStackTrace();
		}
		showErrorAndFinish("");
	}

	/**
	 * The string passed back is taken as the server-assigned receiver id and stored in the record
	 * before it is returned.
	 */
	@Override
	public void showMessage(String data) {
		builtPerson.setReceiverId(data);
		finishWithResult(false);
	}

	@Override
	public void showFailure(Throwable t) {
		if (t != null) {
			t.printStackTrace();
		}
		showErrorAndFinish("");
	}

	@Override
	public void showProgressMessage(String s) {
		if (!TextUtils.isEmpty(s)) {
			ToastUtils.showToast(activity, R.drawable.comm_face_fail, s, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Receives the JSON of the province and city list requested by openIssuePicker, and opens the
	 * picker when the JSON is non-null.
	 */
	@Override
	public void showToast(String json) {
		dialogDismiss();
		if (json != null) {
			showProvinceDialog(json);
		}
	}

	@Override
	public void dismissDialog() {
		dialogDismiss();
	}

	/**
	 * The caller reads the outcome from the "bundle" extra: the record under "personItem" and the
	 * deletion flag under "isDelete".
	 */
	private void finishWithResult(boolean isDelete) {
		dialogDismiss();
		DisplayUtils.closeKeyboard(getActivity());
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("personItem", builtPerson);
		data.putBoolean("isDelete" , isDelete);
		intent.putExtra("bundle", data);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
	
	private void showErrorAndFinish(String prefix) {
		dialogDismiss();
		ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, prefix + nameType + "", Toast.LENGTH_SHORT);
		getActivity().finish();
	}


	/**
	 * Lets fillWithChoice chain the given-name fill after the family-name fill completes.
	 */
	interface FillCallback{
		void onFilled();
	}

	/**
	 * Brings the snapshot up to date before a subclass's own validation runs, which is why every
	 * override calls super.onClear first.
	 */
	class InputSyncCallback implements ClearIconCallbackHelper.ClearCallback{

		@Override
		public void onClear() {
			collectInput();
		}
	}

	private class ActionClickListener implements OnClickListener {
		@Override
		public void onClick(final View view) {
			int i = view.getId();
			// Save is disabled for 1000 ms after a tap, so a quick double tap cannot submit the
			// form twice.
			if (i == R.id.btn_save) {
				save();
				//防止多次点击
				view.setClickable(false);
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.setClickable(true);
					}
				}, 1000);
			} else if (i == R.id.system_contact) {
				pickContact();
			}
		}
	}

	/**
	 * Writes the selected gender into the gender field, which validateGender and buildPersonItem
	 * read.
	 */
	private class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
			if (checkedId == R.id.rb_male) {
				gender = "";
			} else {
				gender = "";
			}
		}
	}

	/**
	 * After confirmation, the current record is built first. A logged-in user's contact is deleted
	 * on the server by receiverId. Otherwise the first local entry with the same key is removed,
	 * and the screen finishes with isDelete true.
	 */
	private class DeleteClickListener implements OnClickListener {
		@Override
		public void onClick(final View view) {
			MessageDialog dialog = new MessageDialog(activity, "", "确定要删除游客吗?", new OnClickListener() {
				@Override
				public void onClick(View v) {
					collectInput();
					buildPersonItem();
					if (UserManager.isLoggedIn(getActivity())) {
						Analytics.logEvent(getActivity(), "");
						dialogShow();
						presenter.deleteContact(getActivity(), receiverId, "CONTACT");
					} else {
						if (CollectionUtils.isNotEmpty(AppState.personItems)) {
							//先查出要删除记录的位置，然后再移除
							int index = -1;
							int size= AppState.personItems.size();
							for (int i = 0 ; i < size ; i++) {
								if (AppState.personItems.get(i).key == builtPerson.key) {
									index = i ;
									break ;
								}

							}
							if (index >= 0 ) {
								AppState.personItems.remove(index);
							}
						}
						finishWithResult(true);
					}
				}
			});
			dialog.setCancelText("");
			dialog.setOkText("");
			dialog.show();
		}
	}

	//兜底逻辑， 表单内容有变化时， 提示当前修改还没保存
		private TextWatcher dataWatcher = new TextWatcher() {
			// Holds the text from before the change, so that a change which leaves the text the
			// same, such as setting an equal value, does not mark the form as modified.
			String old = "";
			String edt = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
	
			}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				old = s.toString();
			}
	
			@Override
			public void afterTextChanged(Editable s) {
				edt = s.toString();
				if (!edt.equals(old)) {
					dataChanged = true;
				}
			}
		};

	
	/**
	 * Builds the province array and, in parallel, one city array per province. A province with no
	 * city list keeps a null row. When the response has no data, its message is shown as a toast,
	 * and the picker opens only when the province array was built.
	 */
	private void showProvinceDialog(String json) {
		ProvinceCityModel provinceModel = JsonUtils.fromJson(json, ProvinceCityModel.class);
		ProvinceCityModel.CityItem[] options1Items = null;

		ProvinceCityModel.CityItem[][] options2Items = null;

		if (provinceModel != null && provinceModel.getData() != null) {
			List<ProvinceCityModel.CityItem> dataList = provinceModel.getData().getTree();
			if (dataList != null) {

				int size = dataList.size();

				options1Items = new ProvinceCityModel.CityItem[size];
				options2Items = new ProvinceCityModel.CityItem[size][];

				for (int i = 0; i < size; i++) {
					ProvinceCityModel.CityItem cityItem = dataList.get(i);
					if (cityItem != null) {
						options1Items[i] = cityItem;

						List<ProvinceCityModel.CityItem> cityList = cityItem.getList();
						if (cityList != null) {
							int citySize = cityList.size();
							ProvinceCityModel.CityItem[] cityArray = new ProvinceCityModel.CityItem[citySize];
							for (int j = 0; j < citySize; j++) {
								cityArray[j] = cityList.get(j);
							}
							options2Items[i] = cityArray;
						}
					}
				}
			}
		} else if (provinceModel != null && !StringUtils.isEmpty(provinceModel.getMessage())) {
			ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, provinceModel.getMessage(), Toast.LENGTH_LONG);
		}

		if (options1Items != null) {

			final CityWheelPopup popup = new CityWheelPopup(getActivity(), issuePlaceLayout, options1Items, options2Items);
			popup.setListener(new DateSelectListener() {

				@Override
				public void onDateSelected() {
					int provinceIndex = popup.getProvinceIndex();
					popup.getCityIndex();

					// An index of -1 means no province was picked, so the current text is kept.
					if (-1 == provinceIndex) {
						return;
					}
					issueProvince = popup.getSelectedProvince();
					issueCity = popup.getSelectedCity();
					String issuedContent = "";
					// The place is written as province followed by city only when both are
					// non-empty; otherwise the field is cleared.
					if (!StringUtils.isEmpty(issueProvince) && !StringUtils.isEmpty(issueCity)) {
						issuedContent = issueProvince + issueCity;
					}
					issuePlaceText.setText(issuedContent);
				}
			});
			popup.show();
		}
	}

	/**
	 * Shows the loading dialog and asks the presenter for the city tree. The answer arrives in
	 * showToast, which dismisses the dialog.
	 */
	private void openIssuePicker(){
		dialogShow();
		presenter.loadAddressCities(activity);
	}
	
	private void hideView(View view) {
		if (view == null) {
			return;
		}
		DisplayUtils.hideKeyboardFor(view, activity);
	}

	// 校验通过的区块暂无额外处理
	private void clearSectionError(View view) {
	}
	
	/**
	 * Turns a label into pinyin. Each Chinese character that has more than one reading is recorded
	 * in multiChoice under its position. For example, a two-character label whose second character
	 * has two readings gives a single entry at index 1. With no ambiguous character, the label is
	 * converted directly and the callback runs. Otherwise a dialog lets the user choose.
	 */
	private void fillWithChoice(String label, final EditText editText, final FillCallback callback) {
		if (label == null || editText == null) {
			return;
		}
		char[] chars = label.toCharArray();
		String charItem;
		SparseArray<String[]> multiChoice = new SparseArray<String[]>();
		int index = 0;
		for (char item : chars) {
			charItem = String.valueOf(item);
			if (StringUtils.containsChinese(charItem)) {
				// 判定中英文
				String[] choice = PinyinUtils.toPinyinArray(charItem);
				if (choice != null && choice.length > 1) {
					multiChoice.put(index, choice);
				}
			}
			index++;
		}
		if (multiChoice.size() == 0) {
			editText.setText(PinyinUtils.toPinyin(label));
			if (callback != null) {
				callback.onFilled();
			}
		} else {
			ConfirmDialogHelper.showPinyinDialog(activity, "", label, "",
					new ConfirmDialogHelper.ActionCallback() {
						@Override
						public void onAction() {
							// This action only sets the field's text, and does not call the
							// callback, so the chained given-name fill does not run.
							editText.setText("");
						}
					}, "", new ConfirmDialogHelper.ResultCallback() {
						@Override
						public void onResult(String result) {
							editText.setText(result);
							if (callback != null) {
								callback.onFilled();
							}
						}
					});
		}
	}
	

	/**
	 * Opens the phone picker at once if contact access is already granted. Otherwise it requests
	 * the permission with code 291, and the annotation makes EasyPermissions call this method
	 * again once the permission is granted.
	 */
	@AfterPermissionGranted(291)
	public void pickContact() {
		if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_CONTACTS)) {
			// Permission has already been granted
			startContactPick();
		} else {
			// Request one permission
			EasyPermissions.requestPermissions(this,
					getString(R.string.rationale_contacts),
					291, Manifest.permission.READ_CONTACTS);
		}
	}
	
	/**
	 * Picks a phone entry, not a whole contact. The result comes back in onActivityResult under
	 * code 4097.
	 */
	private void startContactPick() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("vnd.android.cursor.dir/phone_v2");
		startActivityForResult(intent, 4097);
	}

	/**
	 * Reads every field into the snapshot. The mobile and certificate number have all spaces
	 * removed, because their watchers may insert spaces as the user types. The full name is not
	 * trimmed, unlike the other fields.
	 */
	private void collectInput() {
		receiverName = nameEdit.getText().toString();
		mobileNumber = telEdit.getText().toString().replace(" ", "").trim();
		lastName = familyNameEdit.getText().toString().trim();
		firstName = givenNameEdit.getText().toString().trim();

		email = emailEdit.getText().toString().trim();
		certNo = cardEdit.getText().toString().replace(" ", "").trim();
		// fillContact shows the contact's mobile and card masked: left as shown, they stand for the contact's own
		if (contact != null && !mobileNumber.isEmpty() && mobileNumber.equals(CertUtils.maskMobile(contact.getMobileNumber()))) {
			mobileNumber = contact.getMobileNumber();
		}
		if (contact != null && !certNo.isEmpty() && certNo.equals(CertUtils.maskCertNo(contact.getCertNo()))) {
			certNo = contact.getCertNo();
		}
		birthday = birthdayText.getText().toString().trim();
		validity = validityText.getText().toString().trim();
		issued = issuePlaceText.getText().toString().trim();
		//境外手机号信息
		abroadPhone = abroadTelEdit.getText().toString().trim();
		abroadRegion = abroadAddressText.getText().toString().trim();

		//身体信息
		height = heightEdit.getText().toString().trim();
		weight = weightEdit.getText().toString().trim();
		bust = bustEdit.getText().toString().trim();
		shoeSize = shoeSizeText.getText().toString().trim();
	}

	/**
	 * CUSTOMER_SERVICE_ADVICE is handled as an ID card everywhere, so it gets the same layout and
	 * the same number check.
	 */
	private boolean isIdCard() {
		return TextUtils.equals(certType, "ID_CARD") || TextUtils.equals(certType, CERT_TYPE.CUSTOMER_SERVICE_ADVICE.name());
	}

	private boolean isTicketFlow() {
		return PRODUCTYPE.TICKET.name().equals(from) || "from_group_ticket".equals(from);
	}

	/**
	 * Redraws the sections that depend on the certificate type, then shows or hides the card-type
	 * error. ID types hide gender, birthday, validity and issue place. The first branch also
	 * covers a custom form with the card hidden. Other types show gender and birthday and fill
	 * them from the number through CertUtils. Validity and issue place stay hidden for every type.
	 */
	private void refreshCardTypeUi() {
		if (TextUtils.isEmpty(certType)) {
			return;
		}
		cardNameText.setText(CERT_TYPE.getCnName(certType));
		if (isIdCard() || (traverRequired != null && traverRequired.isCustom && !traverRequired.isShowCard)) {
			// 普通身份证
			if (traverRequired != null && traverRequired.isCustom && traverRequired.isShowLastName && isTicketFlow() && !isIdCard()) {
				lastNameLayout.setVisibility(View.VISIBLE);
			} else if (transferShowEngName && traverRequired != null && traverRequired.isShowLastName && !isIdCard()) {
				lastNameLayout.setVisibility(View.VISIBLE);
			} else {
				lastNameLayout.setVisibility(View.GONE);
			}
			if (traverRequired != null && traverRequired.isCustom && traverRequired.isShowFirstName && isTicketFlow() && !isIdCard()) {
				firstNameLayout.setVisibility(View.VISIBLE);
			} else if (transferShowEngName && traverRequired != null && traverRequired.isShowFirstName && !isIdCard()) {
				firstNameLayout.setVisibility(View.VISIBLE);
			} else {
				firstNameLayout.setVisibility(View.GONE);
			}
			genderLayout.setVisibility(View.GONE);
			birthdayLayout.setVisibility(View.GONE);
			validityLayout.setVisibility(View.GONE);
			issuePlaceLayout.setVisibility(View.GONE);

			cardEdit.removeTextChangedListener(maskedCardWatcher);
			cardEdit.addTextChangedListener(plainCardWatcher);
		} else {
			setGenderChecked(CertUtils.parseGender(certNo));
			if (!TextUtils.isEmpty(certNo)) {
				birthdayText.setText(CertUtils.parseBirthday(certNo));
			}
			if (traverRequired != null && traverRequired.isCustom && !traverRequired.isShowFirstName) {
				firstNameLayout.setVisibility(View.GONE);
			} else {
				firstNameLayout.setVisibility(View.VISIBLE);
			}
			if (traverRequired != null && traverRequired.isCustom && !traverRequired.isShowLastName) {
				lastNameLayout.setVisibility(View.GONE);
			} else {
				lastNameLayout.setVisibility(View.VISIBLE);
			}
			genderLayout.setVisibility(View.VISIBLE);
			birthdayLayout.setVisibility(View.VISIBLE);
			validityLayout.setVisibility(View.GONE);
			issuePlaceLayout.setVisibility(View.GONE);

			// These two residence permits use the plain card watcher, like the ID types. Every
			// other type uses the masked one.
			if (TextUtils.equals(certType, "GANGAORESIDENCE") || TextUtils.equals(certType, "TAIBAORESIDENCE")) {
				cardEdit.removeTextChangedListener(maskedCardWatcher);
				cardEdit.addTextChangedListener(plainCardWatcher);
			} else {
				cardEdit.removeTextChangedListener(plainCardWatcher);
				cardEdit.addTextChangedListener(maskedCardWatcher);
			}
		}
		updateLineVisibility();

		if (!validateCardType()) {
			showError(cardTypeError, "");
		}else{
			hideError(cardTypeError);
		}
	}


	/**
	 * Saves only after collectInput and validateAll pass. A new record is stored locally with a
	 * timestamp key when the user is logged out, and otherwise created on the server. An edited
	 * record goes to updateContact when the user is logged in and it has a receiverId. Otherwise
	 * the local list is updated, and the "CHANG_LONG_HOTEL" and "nstraveller" entry points get
	 * their own handling.
	 */
	private void save() {
		collectInput();
		if (!validateAll()) {
			return;
		}
		hideView(getActivity().getCurrentFocus());
		buildPersonItem();

		if (editMode) {
			if (!UserManager.isLoggedIn(getActivity()) || TextUtils.isEmpty(builtPerson.getReceiverId())) {
				boolean hasPersons = CollectionUtils.isNotEmpty(AppState.personItems);
				// Reached when the local list is empty, or when the screen was opened from
				// "CHANG_LONG_HOTEL". A logged-out hotel edit replaces or appends the local entry
				// and returns it as the result; a logged-in hotel edit is created on the server.
				// Outside the hotel flow, the record is simply appended. The screen finishes right
				// after.
				if (!hasPersons || "CHANG_LONG_HOTEL".equals(from)) {
					if ("CHANG_LONG_HOTEL".equals(from)) {

						if (!UserManager.isLoggedIn(getActivity())) {
							//游客列表中定位联系人
							int index = -1;
							int size = AppState.personItems.size();
							for (int i = 0 ; i < size ; i++) {
								PersonItem item = AppState.personItems.get(i);
								if (contact != null && item.key == contact.key) {
									index = i ;
									break ;
								}

							}
							if (index >= 0) {
								builtPerson.key = AppState.personItems.get(index).key;
								AppState.personItems.set(index, builtPerson);
							} else {
								//变更后的游客信息在列表中找不到，则新增这条数据
								AppState.personItems.add(builtPerson);
							}

							Intent intent = new Intent();
							Bundle data = new Bundle();
							data.putSerializable("personItem", builtPerson);
							intent.putExtra("bundle", data);
							getActivity().setResult(Activity.RESULT_OK, intent);
						} else {
							// 服务端新增联系人
							presenter.createContact(activity, personMap);
						}

					} else {
						AppState.personItems.add(builtPerson);
					}
					getActivity().finish();
					return;
				}

				//更新游客信息集合
				int index = -1 ;
				int size= AppState.personItems.size();
				for (int i = 0 ; i < size ; i++) {
					PersonItem item = AppState.personItems.get(i);
					if (contact != null && item.key == contact.key) {
						index = i ;
						break ;
					}

				}
				if (index >= 0) {
					builtPerson.key = AppState.personItems.get(index).key;
					AppState.personItems.set(index , builtPerson);
				}else {
					AppState.personItems.add(builtPerson);
				}

				if ("nstraveller".equals(from)) {
					if (!UserManager.isLoggedIn(getActivity())) {
						Intent intent = new Intent();
						Bundle data = new Bundle();
						data.putSerializable("personItem", builtPerson);
						intent.putExtra("bundle", data);
						getActivity().setResult(Activity.RESULT_OK, intent);
						dialogDismiss();
						getActivity().finish();
						return;
					}
					dialogDismiss();
					presenter.createContact(activity, personMap);
					return;
				}
				// A record with no server id is finished here with no result. A logged-out user's
				// record that does have an id falls through to the server update below.
				if (StringUtils.isNullOrEmpty(builtPerson.getReceiverId())) {
					getActivity().finish();
					return;
				}
			}
			// 服务端更新联系人
			presenter.updateContact(activity, personMap);
		} else {
			Analytics.logEvent(getActivity(), "");
			if (!UserManager.isLoggedIn(getActivity())) {
				// The current time in milliseconds becomes the local key, which the delete and
				// update paths match on later.
				builtPerson.key = System.currentTimeMillis();
				AppState.personItems.add(builtPerson);
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putSerializable("personItem", builtPerson);
				intent.putExtra("bundle", data);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				presenter.createContact(activity, personMap);
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial leads to the system settings dialog; an ordinary denial does
		// nothing.
		if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)) {
			new AppSettingsDialog.Builder(this).build().show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the phone picker started by startContactPick. A canceled pick or missing
		// data leaves the field unchanged, and a picked number replaces the text with the caret
		// placed at the end.
		if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {

			if (data == null) return;
			String tel = DisplayUtils.getPickedPhone(getActivity(), data);
			if (tel != null) {
				telEdit.setText("");
				telEdit.setText(tel);
				telEdit.requestFocus();
				telEdit.setSelection(telEdit.getText().toString().length());
			}
		}
	}

	/**
	 * Creates the help popup once and reuses it. Each call toggles it, dismissing it when it is
	 * showing and otherwise opening it at the bottom of the screen.
	 */
	private void showHelpPopup() {
		if (null == helpPopup) {
			helpPopup = new CommonNalPopupWindow(activity, true) {
				@Override
				public int getWindowHeight() {
					return CommonTraverFragment.this.getPopupHeight();
				}

				@Override
				public int getLayoutId() {
					return R.layout.papershelp_pop_layout;
				}

			};

			helpPopup.setTitle("");
			helpPopup.setRightClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					helpPopup.dismiss();
				}
			});
		}
		helpPopup.setHeaderView(rootView);
		if (helpPopup.isShowing()) {
			helpPopup.dismiss();
		} else {
			helpPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Creates the card-type popup once and reuses it. On every open, the adapter's selection is
	 * synced to the current certType before the popup is toggled.
	 */
	private void showCardTypePopup() {
		if (null == cardTypePopup) {
			cardTypePopup = new CommonListViewPopupWindow(activity, true) {
				@Override
				public int getPopupHeight() {
					return CommonTraverFragment.this.getPopupHeight();
				}

				@Override
				public int getLayoutId() {
					return R.layout.comminfo_listview_pop_layout;
				}
			};

			cardTypePopup.setTitleVisible(false);

			cardTypePopup.setAdapter(new TraverCardFilterAdapter(activity, traverRequired.cardTypes));
			cardTypePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					((TraverCardFilterAdapter) cardTypePopup.getAdapter()).setSelectedIndex(position);
					// The typed number is read before the field may be cleared. The field is
					// cleared when the user switches to a different type, and kept when they pick
					// the same type again.
					certNo = cardEdit.getText().toString().replace(" ", "").trim();

					if (TextUtils.equals(certType, traverRequired.cardTypes.get(position).cardType) ) {
						//只有证件类型相同时,才不用清空
					}else {
						cardEdit.setText("");
					}
					certType = traverRequired.cardTypes.get(position).cardType;
					EventTracker.trackFormattedEvent(activity, EventIdsVo.WD160, CERT_TYPE.getCnName(certType));

					refreshCardTypeUi();
					//切换证件类型之前的选项 证件类型和编辑内容一样时， 填充
					if (contact != null && contact.getCertType() != null && traverRequired.cardTypes.get(position).cardType.equals(contact.getCertType())) {
						cardEdit.setText(contact.getCertNo());
						cardEdit.requestFocus();
						cardEdit.setSelection(cardEdit.getText().toString().length());
					}
					cardTypePopup.dismiss();
					// The number is checked again only when its error is already showing, so that
					// switching types does not raise a new error on a field the user has not yet
					// filled.
					if (cardNumError != null && cardNumError.getVisibility() == View.VISIBLE) {
						validateCardNumber();
						validateCardFormat();
					}
				}
			});
		}

		for (TraverRequired.Card card : traverRequired.cardTypes) {
			if (TextUtils.equals(card.cardType, certType)) {
				((TraverCardFilterAdapter) cardTypePopup.getAdapter()).setSelectedIndex(traverRequired.cardTypes.indexOf(card));
			}
		}

		cardTypePopup.setAnchorView(rootView);
		if (cardTypePopup.isShowing()) {
			cardTypePopup.dismiss();
		} else {
			cardTypePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 弹窗高度：屏幕高度减去窗口可见区域顶部，有导航栏时再减去导航栏高度
	 */
	private int getPopupHeight() {
		// For example, a 2340 px screen with the visible window starting at 80 px gives 2260. With
		// a 130 px navigation bar, the height becomes 2130.
		int point = DisplayUtils.getDisplayMetrics(activity).heightPixels - DisplayUtils.getWindowRect(activity).top;
		return DisplayUtils.hasNavigationBar()? (point - DisplayUtils.getNavigationBarHeight(activity)) : point;
	}

}
