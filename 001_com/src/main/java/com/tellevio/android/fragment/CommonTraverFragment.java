/*
 * A form for adding or editing one traveller contact, held in a fragment whose host activity
 * receives the result. onCreate reads the launch arguments and records a page-tracking event
 * chosen by the "from" source and edit mode. onCreateView builds the form; when editing, it fills
 * the form from the passed PersonItem. updateCardVisibility shows or hides the name, gender,
 * birthday and certificate rows according to certType. A save click snapshots the widgets into
 * fields, validateInput checks them, and collectPersonData packs them into a parameter map and a
 * new PersonItem; onAddContactResult parses the server's JSON reply and, on success, hands that
 * PersonItem back through setResult before finishing the activity.
 */
package com.tellevio.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.dialog.MyDatePickerDialog;
import com.tellevio.android.model.ContactAddModel;
import com.loopj.android.http.TextHttpResponseHandler;
import com.alsaria.base.adapter.SingleChoiceListAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.constant.ProductTypes;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.AddressPicker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

/**
 * Most widget values pass through plain String fields before use: click handlers, pickers and
 * validateInput write them, and collectPersonData reads only those fields, never the views.
 */
public class CommonTraverFragment extends LvmmBaseFragment {
   
	
  
    private ImageView systemContactButton;
    private TextView deleteText;


    /**
     * nameEdit holds the full name that is validated and saved; familyNameEdit and givenNameEdit
     * are letter-only parts whose focus listeners rewrite nameEdit as "family given".
     */
    EditText nameEdit,familyNameEdit, givenNameEdit, emailEdit;
    private EditText telEdit;
    EditText cardNumEdit;
    private TextView cardTypeText;
	private TextView genderText;

	TextView birthdayText, validityText, issuePlaceText ;
	
	//定义证件
	
	String certType = "CUSTOMER_SERVICE_ADVICE";
	String[] certTypes = {"ID_CARD", "HUZHAO", "GANGAO", "TAIBAO", "HUIXIANG", "TAIBAOZHENG", "CUSTOMER_SERVICE_ADVICE"};

    /**
     * The index in this array decides the stored code: GenderDialogListener maps index 0 to "M"
     * and any other index to "F".
     */
    String[] genderLabels = {"男", "女"};
	/**
	 * One shared listener, so the gender dialog reopens with the last chosen row checked.
	 */
	GenderDialogListener genderListener = new GenderDialogListener(0);

	/**
	 * Built lazily on the first showCardTypePicker call and reused afterwards, so its item
	 * listener and adapter are created once.
	 */
	CommonListViewPopupWindow cardTypePopup;

	/**
	 * Only set in edit mode, from the "contact" argument; its receiverId identifies the contact
	 * being edited.
	 */
	PersonItem personItem;

    // 提交
    boolean submitting;

    /**
     * Replaced with a new map on each collectPersonData call; keys are added only for non-empty
     * values.
     */
    HashMap<String, String> personParams;

    /**
     * lastName, firstName, email and certNumber are copied from their edit boxes by the save
     * click, before validateInput reads them.
     */
    String lastName;
    String firstName;
    String email ;
    /**
     * Only set when editing; an added contact leaves it unset, so no "receiverId" key is sent.
     */
    String receiverId ;
    /**
     * receiverName and mobileNumber are written by validateInput itself, not by the save click.
     */
    private String receiverName ;
    private String mobileNumber ;
    String certNumber ;
    private String receiverGender ;
    /**
     * birthday and validity hold "year-month-day" strings from the date picker, or the contact's
     * stored values when editing.
     */
    String birthday ;
    String validity;
    /**
     * Issue place in the form "province_city", set by the address picker or the edited contact.
     */
    String issued;
	

    // 日期选择是否用于出生日期
	boolean dateFromPicker;
    /**
     * Zero means no birthday has been picked yet, so showDatePicker opens on today; only a
     * birthday pick stores year, month and day here, so picking a validity date never changes
     * where the next picker opens.
     */
    int dateYear = 0;
    int dateMonth, dateDay;

	/**
	 * Created by collectPersonData and returned to the caller in the result Intent; it stays null
	 * if collectPersonData never ran.
	 */
	PersonItem newPerson;


	/**
	 * The divider above the certificate type row; hidden together with cardLayout for the default
	 * certificate type.
	 */
	View cardShowView;

	/**
	 * Word inserted into the toolbar title, hints, save button text and failure toasts; defaults
	 * to "游客" when the "nameType" argument is missing or empty.
	 */
	private String personLabel;
    /**
     * From "isHideDelete"; when true, the edit toolbar gets no delete button.
     */
    private boolean hideDelete;


    private View cardNumLine;
    private LinearLayout familyNameLayout, givenNameLayout;

    /**
     * Kept from onCreate because initViews later reads the "contact" entry from it.
     */
    private Bundle arguments;

    private RelativeLayout personTypeLayout, deleteLayout, cardLayout, genderLayout, birthdayLayout,validityLayout, issuePlaceLayout;

    private View rootView;

    /**
     * The "from" argument; it only selects which page name is sent to tracking.
     */
    private String fromSource;

    boolean isEdit = false;

    private String originalCertNumber;

    private boolean unusedFlag = false;

	/**
	 * Set when the user picks a province in the address picker; a city pick is ignored until this
	 * is non-null.
	 */
	ProvinceCityModel.CityItem selectedProvince;
	ProvinceCityModel.CityItem selectedCity;

	/**
	 * The host activity, captured in onCreate and used for dialogs, resources and the popup.
	 */
	Context context;

	/**
	 * Shown as loading as soon as the view is inflated.
	 */
	LoadingLayout1 loadingLayout;
	
    String spareTextOne,spareTextTwo,spareTextThree,spareTextFour;
    
    /**
	 * 性别选择对话框监听
	 */
	class GenderDialogListener implements DialogInterface.OnClickListener {

		/**
		 * Row index last tapped in the gender dialog; starts at 0, which is also the checked row
		 * the first time the dialog opens.
		 */
		private int selectedIndex;

		/**
		 * The starting index is both the first checked row and the index used for the label lookup
		 * until the first tap.
		 */
		public GenderDialogListener(int selected) {
			selectedIndex = selected;
		}

		public void setSelectedIndex(int selected) {
			selectedIndex = selected;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		/**
		 * which is the tapped row index, so it must stay within genderLabels; for example tapping
		 * the second row gives index 1, the label "女" and the code "F". The dialog is dismissed
		 * right after a single tap, with no confirm button.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			setSelectedIndex(which);
			genderText.setText(genderLabels[selectedIndex]);
			if (selectedIndex == 0) {
				receiverGender = "M";
			} else {
				receiverGender = "F";
			}

			dialog.dismiss();
		}
	}

    /**
     * Must run before onCreateView, since personLabel, isEdit and hideDelete are read while the
     * views and toolbar are built.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		context = getActivity();

		arguments = getArguments();
		// Without arguments the fragment stays in add mode with no source and the default label.
		if (arguments != null)
        {
			personLabel = arguments.getString("nameType");
            isEdit = arguments.getBoolean("isEdit", false);
            this.fromSource = arguments.getString("from");
            hideDelete = arguments.getBoolean("isHideDelete");
		}

        // Covers both a missing and an empty "nameType".
        if (StringUtils.isEmpty(personLabel)) {
            personLabel = "游客";
        }

        LogUtil.log("CommonTraver...name:"+personLabel +",,isEdit:" +isEdit+",,from:" + fromSource);

        // Each matched source maps to one page name sent with the edit or add event; a non-empty
        // source that matches nothing records no event, and in edit mode "HOLIDAY_ABROAD" and
        // "HOLIDAY_NEARBY" are among the unmatched ones.
        if (isEdit) {
            if (!StringUtils.isEmpty(fromSource)) {
                if (fromSource.equals("from_ticket") || fromSource.equals("from_ticket_input_order")) {
                    this.trackTraverEvent("门票", true);
                } else if (fromSource.equals("from_group_ticket")) {
                    this.trackTraverEvent("特卖会门票", true);
                } else if (fromSource.equals("from_ship")) {
                    this.trackTraverEvent("邮轮", true);
                } else if (fromSource.equals("from_group_ship")) {
                    this.trackTraverEvent("特卖会邮轮", true);
                } else if (fromSource.equals("from_holiday") || fromSource.equals("from_holiday_input_order")) {
                    this.trackTraverEvent("度假", true);
                } else if (fromSource.equals("from_group_holiday")) {
                    this.trackTraverEvent("特卖会线路", true);
                } else if (fromSource.equals("from_visa")) {
                    this.trackTraverEvent("签证", true);
                } else if (fromSource.equals("HOTEL")) {
                    this.trackTraverEvent("酒店", true);
                }
            } else {
                // An empty or missing source is tracked under the page name "我的".
                this.trackTraverEvent("我的", true);
            }
        } else {
            // The add-mode chain matches the same sources as the edit chain plus "HOLIDAY_ABROAD"
            // and "HOLIDAY_NEARBY".
            if (!StringUtils.isEmpty(fromSource)) {
                if (fromSource.equals("from_ticket") || fromSource.equals("from_ticket_input_order")) {
                    this.trackTraverEvent("门票", false);
                } else if (fromSource.equals("from_group_ticket")) {
                    this.trackTraverEvent("特卖会门票", false);
                } else if (fromSource.equals("from_ship")) {
                    this.trackTraverEvent("邮轮", false);
                } else if (fromSource.equals("from_group_ship")) {
                    this.trackTraverEvent("特卖会邮轮", false);
                } else if (fromSource.equals("from_holiday") || fromSource.equals("from_holiday_input_order")) {
                    this.trackTraverEvent("度假", false);
                } else if (fromSource.equals("from_group_holiday")) {
                    this.trackTraverEvent("特卖会线路", false);
                } else if (fromSource.equals("from_visa")) {
                    this.trackTraverEvent("签证", false);
                } else if (fromSource.equals("HOTEL")) {
                    this.trackTraverEvent("酒店", false);
                } else if(fromSource.equals("HOLIDAY_ABROAD")){
                    this.trackTraverEvent("出境游", false);
                	}else if(fromSource.equals("HOLIDAY_NEARBY")){
                    this.trackTraverEvent("周边游", false);
                	}
            } else {
                this.trackTraverEvent("我的", false);
            }
        }

	}

    /**
     * 添加常用联系人和编辑的页面统计
     */
    private void trackTraverEvent(String page, boolean isEdit) {
        // The same page name goes to one of two view constants, so edit and add screens are
        // counted separately.
        if (isEdit) {
            PageTracker.trackPage(getActivity(), CmViews.MINECOMMONETRAVER_EDIT,
                    page);
        } else {
            PageTracker.trackPage(getActivity(), CmViews.MINECOMMONETRAVER_ADD,
                    page);
        }
    }

	/**
	 * The order matters: initViews fills the fields and may call updateCardVisibility, and only
	 * then is the toolbar set up from isEdit and personLabel.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // against the container.
        rootView = inflater.inflate(R.layout.common_traver_fragment, null);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
		loadingLayout.setLoadingVisible(true);
		initViews(rootView);
        initToolBar(rootView);
		return rootView;
	}

    /**
     * Add mode gets only a title; edit mode also gets a right-hand delete action unless hideDelete
     * is set.
     */
    private void initToolBar(View rootView) {
        LvmmToolBarView toolBar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        if (isEdit) {
            toolBar.setTitle("编辑" + personLabel);
            if (!hideDelete) {

                toolBar.setRightText("删除");
                toolBar.setRightButtonListener(new LvmmToolBarView.ToolbarRightButtonListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirmation dialog stands between the tap and collectPersonData;
                        // choosing "否" just closes it.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("确认").setMessage("确认删除该联系人").setNegativeButton("否", null)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On this path the save click has not necessarily run, so
                                        // lastName, firstName, email and certNumber may still be
                                        // unset, and only values already held, such as receiverId
                                        // and the prefilled birthday, validity, issued, gender and
                                        // certType, are packed.
                                        collectPersonData();
                                    }
                                }).show();
                    }
                });
            }
        } else {

            toolBar.setTitle("新增" + personLabel);
        }
    }

    /**
     * Binds every widget, wires the pickers and the save click, and, in edit mode, copies the
     * passed contact into the form and the state fields.
     */
    private void initViews(View rootView) {

        // 姓名
        nameEdit = (EditText) rootView.findViewById(R.id.edit_address_people);


        /*中英文姓氏*/
        familyNameEdit = (EditText) rootView.findViewById(R.id.editFamilyName);
        this.givenNameEdit = (EditText) rootView.findViewById(R.id.editGivenName);
        // The listener runs on both focus gain and focus loss because hasFocus is not checked; it
        // does nothing while the family name is empty.
        familyNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(familyNameEdit != null &&!StringUtils.isEmpty(familyNameEdit.getText().toString()) ){

                    // Spaces are removed inside each part, then one space joins them: family
                    // "ZHANG" and given "SAN FENG" give "ZHANG SANFENG".
                    String familyNameEditText = familyNameEdit.getText().toString().replace(" ","");

                    String givenNameEditText = null;
                    if(givenNameEdit != null){
                        givenNameEditText = givenNameEdit.getText().toString().replace(" ", "");
                    }

                    StringBuilder stringBuilder = new StringBuilder("");

                    // With no given name the full name is the family name alone.
                    if(!StringUtils.isEmpty(givenNameEditText)){
                        stringBuilder.append(familyNameEditText + " " + givenNameEditText);
                    }else{
                        stringBuilder.append(familyNameEditText);
                    }
                    nameEdit.setText(stringBuilder.toString());
                    // Moves the cursor to the end of the rewritten name.
                    nameEdit.setSelection(stringBuilder.length());

                }
            }
        });
        // Mirrors the family-name listener from the other side, so whichever part loses or gains
        // focus last rebuilds the same "family given" string.
        this.givenNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(givenNameEdit != null && !StringUtils.isEmpty(givenNameEdit.getText().toString())){
                    String givenNameEditText = givenNameEdit.getText().toString().replace(" ", "");

                    String familyNameEditText = null;
                    if(familyNameEdit != null){
                        familyNameEditText = familyNameEdit.getText().toString().replace(" ", "");
                    }

                    StringBuilder stringBuilder = new StringBuilder("");

                    if(!StringUtils.isEmpty(familyNameEditText)){
                        stringBuilder.append(familyNameEditText + " " + givenNameEditText);
                    }else{
                        stringBuilder.append(givenNameEditText);
                    }

                    nameEdit.setText(stringBuilder.toString());
                    nameEdit.setSelection(stringBuilder.length());

                }
            }
        });
        // Both Latin name boxes get the same watcher from DisplayUtils.
        this.bindTextWatcher(familyNameEdit);
        this.bindTextWatcher(givenNameEdit);

        //添加邮箱
        this.emailEdit = (EditText) rootView.findViewById(R.id.editTextEmail);

        // Hints carry personLabel, so the prompt matches the kind of person being edited.
        nameEdit.setHint(personLabel+"姓名");
        // 获取系统联系人
        systemContactButton = (ImageView) rootView.findViewById(R.id.system_contact);
        // Opens the system phone-number picker; the result comes back to onActivityResult under
        // request code 0x1001.
        systemContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 0x1001);
            }
        });


        // 电话
        telEdit = (EditText) rootView.findViewById(R.id.edit_address_tel);
        telEdit.setHint(personLabel + "手机号");

        // 保存
        deleteLayout = (RelativeLayout) rootView.findViewById(R.id.delete_person);

        // 证件号码
        cardNumEdit = (EditText) rootView.findViewById(R.id.card_num);
        cardNumEdit.setHint(personLabel + "证件号码");

        // 证件类型
        cardTypeText = (TextView) rootView.findViewById(R.id.card_name);
        
        // 证件部分中横线
        cardShowView = rootView.findViewById(R.id.view_show_card);

        cardNumLine = rootView.findViewById(R.id.card_num_line);

        personTypeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_person_type);

        /*姓*/
        this.familyNameLayout = (LinearLayout) this.rootView.findViewById(R.id.lvFamilyName);
        /*名*/
        this.givenNameLayout = (LinearLayout) this.rootView.findViewById(R.id.lvGivenName);
        /*证件类型*/
        this.cardLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_person_card);

        /*性别*/
        this.genderLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_gender);

        /*生日*/
        this.birthdayLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_birthday);

        /*有效期*/
        this.validityLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_validity);

        /*签发地*/
        this.issuePlaceLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_issue_place);
        // Each tap fetches the province and city tree again before the picker opens.
        this.issuePlaceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestCityList();
            }
        });

        this.issuePlaceText = (TextView) rootView.findViewById(R.id.tv_issue_place);
        this.genderText = (TextView) rootView.findViewById(R.id.txt_gender);
        this.genderText.setHint("请选择");
        this.validityText = (TextView) rootView.findViewById(R.id.txt_validity_period);
        // With no input type the validity field takes no typing; its value comes only from the
        // date picker.
        this.validityText.setInputType(InputType.TYPE_NULL);
        this.birthdayText = (TextView) rootView.findViewById(R.id.txt_birthday);
        this.birthdayText.setHint("请选择");

        this.deleteText = (TextView) rootView.findViewById(R.id.delete_person_tv);
        this.deleteText.setText("保存" + personLabel);
        //设置事件
        this.validityLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(false);
            }
        });
        this.birthdayLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(true);

            }
        });
        this.genderLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is built fresh on each tap, with the shared listener's index as the
                // checked row.
                new AlertDialog.Builder(getActivity())
                        .setTitle("请选择性别")
                        .setSingleChoiceItems(genderLabels, genderListener.getSelectedIndex(), genderListener)
                        .show();

            }
        });
        // The four snapshot fields must be read here before validateInput, because it checks
        // lastName, firstName, email and certNumber but reads only the name and phone itself.
        this.deleteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lastName = familyNameEdit.getText().toString();
                firstName = givenNameEdit.getText().toString();
                email = emailEdit.getText().toString();
                certNumber = cardNumEdit.getText().toString();
                if (validateInput()) {
                    collectPersonData();
                }
            }
        });
        // The certificate type row opens the bottom popup.
        this.personTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardTypePicker();
            }
        });


        // Edit-mode prefill; any exception, such as a missing "contact" entry, is printed and
        // leaves the form only partly filled.
        if (arguments != null && isEdit) {
            try {
                personItem = (PersonItem) arguments.getSerializable("contact");
                receiverId = personItem.getReceiverId();
                nameEdit.setText(personItem.getReceiverName());
                telEdit.setText(personItem.getMobileNumber());
                this.emailEdit.setText(personItem.getEmail());
                cardNumEdit.setText(personItem.getCertNo());
                // Keeps the certificate number as it was before editing.
                originalCertNumber = personItem.getCertNo();
                // Overrides the default certType, so updateCardVisibility below shows the rows for
                // the contact's certificate type.
                certType = personItem.getCertType();

                this.birthdayText.setText(personItem.getBirthday());//生日
                birthday = personItem.getBirthday();
                validityText.setText(personItem.getValidatity());//有效期
                validity = personItem.getValidatity();
                issuePlaceText.setText(personItem.getIssued());//签发地
                issued = personItem.getIssued();
                familyNameEdit.setText(personItem.getLastName());//姓
                givenNameEdit.setText(personItem.getFirstName());//名
                // The stored gender code is turned back into a display name for the text view.
                this.genderText.setText(ProductTypes.GenderNames.getName(personItem.getReceiverGender()));//性别
                this.receiverGender = personItem.getReceiverGender();
                // Must come after certType is set, since it reads certType to choose visible rows
                // and the type label.
                this.updateCardVisibility();

            } catch (Exception  ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Attaches the watcher that DisplayUtils builds for the given box.
     */
    private void bindTextWatcher(EditText familyNameEdit2) {
        familyNameEdit2.addTextChangedListener(DisplayUtils.createTextWatcher(familyNameEdit2));
    }



    /**
     * 显示日期
     */
    private void showDatePicker(boolean isBirthday) {
        // Remembered so that the shared dateSetListener knows which field the picked date belongs
        // to.
        this.dateFromPicker = isBirthday;
        // Before any birthday is picked the dialog opens on the current date; afterwards it
        // reopens on the last picked birthday.
        if (dateYear == 0) {
            // Time months are 0-based like DatePicker's, so they are passed through unchanged.
            Time time = new Time();
            time.setToNow();
            int year = time.year;
            int month = time.month;
            int monthDay = time.monthDay;
            MyDatePickerDialog pickerDialog = new MyDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
                    dateSetListener, year, month, monthDay);
            pickerDialog.show();
        } else {
            MyDatePickerDialog pickerDialog = new MyDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
                    dateSetListener, dateYear, dateMonth, dateDay);
            pickerDialog.show();
        }
    }

    /**
     * Built once with the fragment; showDatePicker picks its target by setting dateFromPicker
     * before each dialog.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // monthOfYear is 0-based, hence the +1, and nothing is zero-padded: month index 4 with
            // day 7 gives a date ending "-5-7".
            if (dateFromPicker) {
                dateYear = year;
                dateMonth = monthOfYear;
                dateDay = dayOfMonth;
                /*生日*/
                birthdayText.setText(dateYear + "-" + (dateMonth + 1) + "-" + dateDay);
                birthday = dateYear + "-" + (dateMonth + 1) + "-" + dateDay;
            } else {
                /*有效期*/
                validityText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                validity = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            }
        }
    };


    /**
     * Every call creates a fresh map and PersonItem; peopleType is always "ADULT", and each other
     * value is stored under its key only when non-empty.
     */
    final void collectPersonData() {

        newPerson = new PersonItem();
        personParams = new HashMap<String, String>();

        personParams.put("peopleType", "ADULT");
        newPerson.setPeopleType("ADULT");

        if (!StringUtils.isEmpty(lastName)) {
            personParams.put("lastName", lastName);
            newPerson.setLastName(lastName);
        }

        if (!StringUtils.isEmpty(firstName)) {
            personParams.put("firstName", firstName);
            newPerson.setFirstName(firstName);
        }

        if (!StringUtils.isEmpty(email)) {
            personParams.put("email", email);
            newPerson.setEmail(email);
        }

        if (!StringUtils.isEmpty(receiverId)) {
            personParams.put("receiverId", receiverId);
            newPerson.setReceiverId(receiverId);
        }

        if (!StringUtils.isEmpty(receiverName)) {
            personParams.put("receiverName", receiverName);
            newPerson.setReceiverName(receiverName);
        }

        if (!StringUtils.isEmpty(mobileNumber)) {
            personParams.put("mobileNumber", mobileNumber);
            newPerson.setMobileNumber(mobileNumber);
        }

        if (!StringUtils.isEmpty(certNumber)) {
            personParams.put("certNo", certNumber);
            newPerson.setCertNo(certNumber);
        }

        // certType is always set at this point unless a prefilled contact had an empty one, and
        // the default "CUSTOMER_SERVICE_ADVICE" is sent like any other type.
        if (!StringUtils.isEmpty(certType)) {
            personParams.put("certType", certType);
            newPerson.setCertType(certType);
        }

        if (!StringUtils.isEmpty(receiverGender)) {
            personParams.put("receiverGender", receiverGender);
            newPerson.setReceiverGender(receiverGender);
        }

        if (!StringUtils.isEmpty(birthday)) {
            personParams.put("birthday", birthday);
            newPerson.setBirthday(birthday);
        }

        if (!StringUtils.isEmpty(validity)) {
            // The map key is "validatity", matching the PersonItem setter name.
            personParams.put("validatity", validity);
            newPerson.setValidatity(validity);
        }

        if (!StringUtils.isEmpty(issued)) {
            personParams.put("issued", issued);
            newPerson.setIssued(issued);
        }
    }

    /**
     * 检查输入值
     *
     */
    final boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, which shows one toast and
        // returns false; only when all pass is true returned.
        boolean validates = false;

        // The name and phone are snapshotted here, so collectPersonData sees the values that were
        // just validated.
        receiverName = nameEdit.getText().toString();
        mobileNumber = telEdit.getText().toString();
        // The && stops after the first empty field, so an empty name shows only the name toast,
        // not both.
        boolean notEmpty = checkNotEmpty(receiverName, "姓名") && checkNotEmpty(mobileNumber, "手机号");
        if (!notEmpty){
            //名字和手机号都不能为空
            return validates;
        }
        try {
            // Length is counted in GBK bytes, where a Chinese character takes two: 15 Chinese
            // characters give 30 bytes and pass, 16 give 32 and fail, while 30 Latin letters pass.
            if (receiverName.getBytes("GBK").length > 30) {
                ToastUtil.show(getActivity(), R.drawable.face_fail,
                        "姓名超出长度限制，请输入1-30个字符", Toast.LENGTH_SHORT);
                return validates;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 名字，手机号不为空
        if (!StringUtils.isEmpty(lastName) && !StringUtils.isLetters(lastName)) {
            // 联系人姓名不为空时需为英文字母
            ToastUtil.show(getActivity(), R.drawable.face_fail,
                            "请正确输入英文姓氏", Toast.LENGTH_LONG);
        } else if (!StringUtils.isEmpty(firstName) && !StringUtils.isLetters(firstName)) {
            // 联系人姓名不为空时需为英文字母
            ToastUtil.show(getActivity(), R.drawable.face_fail,
                            "请正确输入英文名字", Toast.LENGTH_LONG);
        } else if (!StringUtils.isEmpty(mobileNumber) && !StringUtils.isMobileNumber(mobileNumber)) {
            // 联系人手机号不为空时需为正确的手机号
            ToastUtil.show(getActivity(), R.drawable.face_fail,
                    "请正确输入手机号码", Toast.LENGTH_LONG);
        } else if (!StringUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            // 联系人Email不为空时需为正确的Email格式
            ToastUtil.show(getActivity(), R.drawable.face_fail,
                    "请正确输入电子邮箱", Toast.LENGTH_LONG);
        } else if ("ID_CARD".equals(certType) && !StringUtils.isEmpty(certNumber)
                && !StringUtils.isIdCardNumber(certNumber)) {
            // 本地身份证号做简单的验证
            ToastUtil.show(getActivity(), R.drawable.face_fail,
                    "请正确输入身份证号码", Toast.LENGTH_LONG);
        } else {
            // Reached when each optional field is empty or well-formed; the ID number format is
            // checked only for certType "ID_CARD".
            validates = true;
        }

        return validates;
    }



    /**
     * 验证指定内容，提示内容不为空
     */
    private boolean checkNotEmpty(String content, String fieldName) {
        // A value of only spaces counts as empty, as does null; the toast text is the field name
        // plus "不能为空".
        boolean notEmpty = true;
        if (content == null || content.trim().equals("")) {
            String message = fieldName + "不能为空";
            ToastUtil.show(
                    getActivity(),
                    R.drawable.face_fail,
                    message, Toast.LENGTH_LONG);
            notEmpty = false;
        }
        return notEmpty;
    }


    @Override
	public void onResume() {
		super.onResume();
	}



    /**
     * 添加常用联系人的结果处理
     *
     * @param json
     */
    public void onAddContactResult(String json, boolean delete) {
        // A reply with code 1 counts as success; anything else shows a toast and returns without
        // finishing the activity.
        LogUtil.log("add contact is:" + json);

        // Cleared first, so it is reset whatever the outcome of parsing.
        submitting = false;

        try {

            ContactAddModel responseModel = JsonUtil.fromJson(json, ContactAddModel.class);

            if (responseModel != null && responseModel.getCode() == 1) {

                LogUtil.log("add contact is code 1");
                // Sets a "refresh" flag in the application-wide cache map on success.
                LvmmApplication.getInstance().globalData.getCacheMap().put("refresh", true);

                DisplayUtils.hideSoftInput(getActivity());
            }else if(responseModel!=null&&!StringUtils.isEmpty(responseModel.getErrorMessage())){
                ToastUtil.show(getActivity(), R.drawable.face_fail,
                        responseModel.getErrorMessage(), Toast.LENGTH_LONG);
                return;

            }else{
                ToastUtil.show(getActivity(), R.drawable.face_fail,
                        "保存"+personLabel+"失败", Toast.LENGTH_SHORT);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getActivity(), R.drawable.face_fail,
                    "保存"+personLabel+"失败", Toast.LENGTH_SHORT);
            return;
        }

        // The caller reads the Bundle stored under "bundle", with the PersonItem under
        // "personItem" and the delete flag under "isDelete"; newPerson must already be built by
        // collectPersonData.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("personItem", newPerson);
        bundle.putBoolean("isDelete", delete);
        intent.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Unlike a failed reply, a request failure finishes the activity after the toast, without
     * setting a result.
     */
    public void requestFailure(Throwable exp) {
        exp.printStackTrace();
        ToastUtil.show(getActivity(), R.drawable.face_fail,
                "保存"+personLabel+"失败", Toast.LENGTH_SHORT);
        getActivity().finish();

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the "cardType" entry from the shared cache when the fragment is destroyed.
		LvmmApplication.getInstance().globalData.getCacheMap().remove("cardType");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the contact pick started under 0x1001 is handled, and only with RESULT_OK and
		// non-null data.
		if (requestCode == 0x1001 && resultCode == Activity.RESULT_OK
				&& data != null) {

			Uri contactData = data.getData();
			// The last path segment of the returned URI is the key passed to DisplayUtils for the
			// name and number lookups.
			String lastPathSegment = contactData.getLastPathSegment();

			String contactName = DisplayUtils.getContactName(getActivity(),
					lastPathSegment);
			String telNumber = DisplayUtils.getContactNumber(getActivity(),
					lastPathSegment);


			// Each value is applied only if found, so a contact without a name still fills in the
			// phone.
			if (contactName != null) {

				nameEdit.setText(contactName);
			}
			if (telNumber != null) {
                //去除空格
                telNumber = telNumber.replace(" ", "");
				telEdit.setText(telNumber);
			}

		}
	}

    
    /**
   	 * 显示证件类型对话框
   	 */
   	final void showCardTypePicker() {
   		// On each call the popup's checked row is reset from the label shown in cardTypeText,
   		// assuming the array order from "身份证" at 0 to "台胞证" at 5; other labels keep the previous
   		// checked row.
   		if (cardTypePopup == null) {
   			cardTypePopup = new CommonListViewPopupWindow(context) {

   				// Lets the popup grow to the full usable screen height from getContentHeight.
   				@Override
   				protected int getMaxHeight() {
   					return getContentHeight();
   				}
   			};

   			// The certificate type is chosen by matching the label text; a label outside the six
   			// handled ones is displayed but leaves certType unchanged.
   			final String[] labels = context.getResources()
   					.getStringArray(R.array.card_types);
   			cardTypePopup.setAdapter(new SingleChoiceListAdapter(context, labels));

   			cardTypePopup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   				@Override
   				public void onItemSelected(AdapterView<?> parent, View view,
   						int position, long id) {
   					if(labels[position].equals("身份证")){
   						certType = "ID_CARD";
   					}else if(labels[position].equals("护照")){
   						certType = "HUZHAO";	
   					}else if(labels[position].equals("港澳通行证")){
   						certType = "GANGAO";	
   					}else if(labels[position].equals("台湾通行证")){
   						certType = "TAIBAO";	
   					}else if(labels[position].equals("回乡证")){
   						certType = "HUIXIANG";	
   					}else if(labels[position].equals("台胞证")){
   						certType = "TAIBAOZHENG";	
   					}
   					 
   					
   					cardTypeText.setText(labels[position]);
   					// Re-runs the row visibility for the new type, which also rewrites
   					// cardTypeText from certType.
   					updateCardVisibility();

   					cardTypePopup.dismiss();
   				}

   				@Override
   				public void onNothingSelected(AdapterView<?> parent) {
   				}
   			});
   		}

   		//给定默认值
   		if(cardTypeText.getText().toString().trim().equals("身份证")){
   			((SingleChoiceListAdapter) cardTypePopup.getAdapter()).setSelectedPosition(0);
   		}else if(cardTypeText.getText().toString().trim().equals("护照")){
   			((SingleChoiceListAdapter) cardTypePopup.getAdapter()).setSelectedPosition(1);
   		}else if(cardTypeText.getText().toString().trim().equals("港澳通行证")){
   			((SingleChoiceListAdapter) cardTypePopup.getAdapter()).setSelectedPosition(2);
   		}else if(cardTypeText.getText().toString().trim().equals("台湾通行证")){
   			((SingleChoiceListAdapter) cardTypePopup.getAdapter()).setSelectedPosition(3);
   		}else if(cardTypeText.getText().toString().trim().equals("回乡证")){
   			((SingleChoiceListAdapter) cardTypePopup.getAdapter()).setSelectedPosition(4);
   		}else if(cardTypeText.getText().toString().trim().equals("台胞证")){
   			((SingleChoiceListAdapter) cardTypePopup.getAdapter()).setSelectedPosition(5);
   		}

   		cardTypePopup.setAnchorView(rootView);
   		// A tap while the popup is open closes it, so the row acts as a toggle.
   		if (cardTypePopup.isShowing()) {
   			cardTypePopup.dismiss();
   		} else {
   			cardTypePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
   		}
   	}
   	

    /**
     * 控制certType可见性
     */
    final void updateCardVisibility() {
        // An empty certType changes nothing; otherwise the certificate rows are shown and the type
        // label is refreshed before the per-type rules below.
        if (!StringUtils.isEmpty(certType)) {

            this.cardShowView.setVisibility(View.VISIBLE);
            this.cardLayout.setVisibility(View.VISIBLE);
            this.cardTypeText.setText(ProductTypes.CertTypeNames.getName(certType));


            // For "ID_CARD" and the default "CUSTOMER_SERVICE_ADVICE" the Latin name, gender,
            // birthday, number divider, validity and issue place rows are all hidden.
            if (certType.equals("ID_CARD") || certType.equals("CUSTOMER_SERVICE_ADVICE")) {
                /*身份证 默认 CUSTOMER_SERVICE_ADVICE*/
                this.familyNameLayout.setVisibility(View.GONE);
                this.givenNameLayout.setVisibility(View.GONE);
                this.genderLayout.setVisibility(View.GONE);
                this.birthdayLayout.setVisibility(View.GONE);

                this.cardNumLine.setVisibility(View.GONE);
                this.validityLayout.setVisibility(View.GONE);
                this.issuePlaceLayout.setVisibility(View.GONE);


                // 证件类型为客服建议时隐藏证件部分
                if (certType.equals("CUSTOMER_SERVICE_ADVICE")) {

                    // The default type also hides the certificate type row and its divider,
                    // leaving only the name and phone fields visible.
                    this.cardShowView.setVisibility(View.GONE);
                    this.cardLayout.setVisibility(View.GONE);

                }


            } else {
                /*所有*/
                this.familyNameLayout.setVisibility(View.VISIBLE);
                // Every other type shows the Latin name, gender, birthday and number divider,
                // while validity and issue place stay hidden.
                this.givenNameLayout.setVisibility(View.VISIBLE);
                this.genderLayout.setVisibility(View.VISIBLE);
                this.birthdayLayout.setVisibility(View.VISIBLE);

                this.cardNumLine.setVisibility(View.VISIBLE);
                this.validityLayout.setVisibility(View.GONE);
                this.issuePlaceLayout.setVisibility(View.GONE);
                if (!certType.equals("HUIXIANG") && certType.equals("TAIBAOZHENG")) {
                }
            }

        }
    }

    /**
     * 屏幕内容高度
     */
    final int getContentHeight() {
        // Usable height is the screen height minus the top of the visible frame, minus the
        // navigation bar if present: 1920 pixels with a 60-pixel top and a 126-pixel bar give
        // 1734.
        int height = DisplayUtils.getDisplayMetrics(context).heightPixels
                - DisplayUtils.getVisibleFrame(context).top;
        if (DisplayUtils.hasNavigationBar()) {
            height -= DisplayUtils.getNavigationBarHeight(context);
        }

        return height;
    }

    final void requestCityList() {
        // The loading dialog is dismissed by both the success and failure callbacks.
        showLoadingDialog();
        RequestParams requestParams = new RequestParams();
        // The request always carries "version" set to "1.0.0".
        requestParams.put("version", "1.0.0");

        RequestSender.request(getActivity(), ApiEndpoints.ApiEndpoint.HOLIDAY_ORDER_ADDRESS_CITY,
               requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        dismissLoadingDialog();
                        parseCityData(responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        dismissLoadingDialog();
                        ToastUtil.show(getActivity(),R.drawable.face_fail, "网络请求错误",0);
                    }
                });
    }


    /**
     * Turns the reply into two parallel arrays: tvalues[i] is the i-th province and tagencies[i]
     * holds its cities; null provinces or city lists leave those slots null.
     */
    private void parseCityData(String json) {
        ProvinceCityModel.CityItem[] tvalues = null;
        ProvinceCityModel.CityItem[][] tagencies = null;

        ProvinceCityModel model = JsonUtil.fromJson(json, ProvinceCityModel.class);
        if (model != null && model.getData() != null) {
            List<ProvinceCityModel.CityItem> items = model.getData().getTree();
            if (items != null) {
                int size = items.size();
                tvalues = new ProvinceCityModel.CityItem[size];
                tagencies = new ProvinceCityModel.CityItem[size][];

                for (int i = 0; i < size; ++i) {
                    ProvinceCityModel.CityItem item = items.get(i);
                    if (item != null) {
                        tvalues[i] = item;
                        List<ProvinceCityModel.CityItem> subitems = item.getList();
                        if (subitems != null) {
                            int subsize = subitems.size();
                            ProvinceCityModel.CityItem[] items1 = new ProvinceCityModel.CityItem[subsize];

                            for (int j = 0; j < subsize; ++j) {
                                ProvinceCityModel.CityItem item2 = subitems.get(j);
                                items1[j] = item2;
                            }
                            tagencies[i] = items1;
                        }
                    }
                }
            }
        }else if( model != null && !StringUtils.isEmpty(model.getMessage())){
            ToastUtil.show(getActivity(), R.drawable.face_fail,
                    model.getMessage(), Toast.LENGTH_LONG);
        }

        // The picker opens only if the tree list was present, even if some of its slots are null.
        if (tvalues != null && tagencies != null) {
            // A final copy so the listener can swap city lists by province index.
            final ProvinceCityModel.CityItem[][] cityGroups = tagencies;
            final AddressPicker picker = new AddressPicker(getActivity(), issuePlaceLayout,tvalues,tagencies);
            picker.setOnSelectedListener(new AddressPicker.SelectedListener() {
                @Override
                public void selectComplete(boolean select) {
                    // true means a city was confirmed; it is stored only if a province was picked
                    // earlier, as "province_city".
                    if (select) {
                        ProvinceCityModel.CityItem cityItem = picker.getSelectedCity();
                        if (cityItem != null && selectedProvince != null) {
                            selectedCity = cityItem;
                            issued = selectedProvince.getName() + "_" + cityItem.getName();//签发地
                            issuePlaceText.setText(issued);
                        }
                    } else {// 选择省份后显示对应城市
                        // false means the province changed; the city list is replaced by the group
                        // at the picker's province index.
                        selectedProvince = picker.getSelectedProvince();
                        if (selectedProvince != null) {
                            picker.setCities(cityGroups[picker.getProvinceIndex()]);
                        }
                    }
                }
            });

            picker.show();
        }
    }
	
	final void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			@SuppressWarnings("unused")
			boolean isOpen = imm.isActive();
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


}
