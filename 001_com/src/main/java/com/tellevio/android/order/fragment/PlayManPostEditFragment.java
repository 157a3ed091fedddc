/*
 * Fragment screen that edits one travelling person on an order and posts the edited fields back to
 * the server. onCreate wires the top bar, reads the order and person from the arguments, and
 * requests the user's saved contacts. onCreateView then inflates the form and fills it from that
 * person. The shared cardType field decides which rows are visible through updateCardTypeArea. It
 * is set by the initial fill, by a saved contact picked from the list, or by the card-type popup.
 * The save button runs validateInput and then submitOrderAdd, which closes the screen when the
 * reply's "success" is true.
 */
package com.tellevio.android.order.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.order.adapter.PlayManInfoAdapter;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.SimpleTextAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.ContactModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.constant.Constants;
import com.alsaria.base.dialog.CustomDatePickerDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.IDataRespone;
import com.alsaria.base.http.RequestManager;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class PlayManPostEditFragment extends LvmmBaseFragment
{

    private View rootView;

    EditText nameEdit;

    private EditText phoneEdit;

    private EditText emailEdit;

    private TextView cardTypeText;

    private RelativeLayout familyLayout;

    private RelativeLayout givenLayout;

    TextView birthText;

    private TextView genderText;

    private ImageView contactButton;

    /**
     * Codes sent as certType, indexed by the wheel item picked in the card-type popup, so their
     * order must match the R.array.card_types labels; for example, item 1 sets cardType to
     * "HUZHAO".
     */
    String[] cardTypeCodes = { "ID_CARD", "HUZHAO", "GANGAO",
            "TAIBAO", "HUIXIANG", "TAIBAOZHENG", "CUSTOMER_SERVICE_ADVICE" };

    /**
     * Built on the first showCardTypePicker call and reused on every later call.
     */
    CommonListViewPopupWindow cardTypePopup;

    private RelativeLayout layoutFive;

    private RelativeLayout birthLayout;

    private LinearLayout contactArea;

    EditText familyEdit;

    EditText givenEdit;

    //身份证
    EditText cardEdit;

    /**
     * Current certificate code: it is sent as certType and read by updateCardTypeArea to choose
     * the rows. fillFromPersonInfo replaces this default as soon as the view is created.
     */
    String cardType = "ID_CARD";

	
    /**
     * Id of the person being edited; it is read from the "playmanmodel" argument and sent with
     * every save.
     */
    private String ordPersonId;

    /**
     * Zero means no date has been chosen on this screen yet, so showBirthDatePicker opens on
     * today; dateSetListener sets it together with savedMonth and savedDay.
     */
    int savedYear =0;

    /**
     * Month as the picker reports it, 0-based like Calendar.MONTH.
     */
    int savedMonth;

    int savedDay;

    /**
     * Set only when the gender dialog is clicked, to "MAN" or "WOMAN"; otherwise it stays null and
     * is still put into the save request.
     */
    private String receiverGender;

    /**
     * Index 0 maps to "MAN" and index 1 to "WOMAN" in GenderListener; toGenderLabel also returns
     * one of these labels.
     */
    String[] genderLabels = new String[] { "男", "女" };

    /**
     * Read from the "from" argument and only logged here.
     */
    private String fromSource;

    private String orderId;

    /**
     * Person passed in by the caller; onCreateView fills the form from it, so readArguments must
     * have run in onCreate first.
     */
    private RopOrdPersonBaseVo personInfo;

    /**
     * Starts at index 0, so the gender dialog preselects the first label until a choice is made.
     */
    GenderListener genderListener = new GenderListener(0);

    private ListView contactsListView;

    PlayManInfoAdapter contactsAdapter;

    /**
     * Taken from the passed person; submitOrderAdd defaults it to "ADULT" when it is empty.
     */
    private String peopleType;

    private RelativeLayout typeLayout;

    private RelativeLayout cardLayout;

    private View typeLine;

    private View cardLine;


    /**
     * The order matters: readArguments sets personInfo before onCreateView fills the form from it.
     * loadContacts starts the request whose reply fills contactsListView.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wires the back and save buttons of the host activity's top bar, so saving is possible
		// from this point on.
		initTitleBar();
    	readArguments();
		// Shows a loading dialog that requestFinished dismisses when the reply arrives.
		loadContacts();
	}
    

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment system adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.playpeoplepost_editinfo_layout, container, false);
		findViews();
		// Sets cardType and row visibility from the passed person, replacing the "ID_CARD"
		// default.
		fillFromPersonInfo(personInfo);
		return rootView;
	}



    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Opens the system contact picker; the chosen contact comes back in onActivityResult under
		// request code 4097.
		contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            	startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 4097);
            }
        });
		typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showCardTypePicker();
            }
        });
        birthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showBirthDatePicker();
            }
        });
        layoutFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Preselects the index the listener last stored; the listener records the new
                // choice and closes the dialog itself.
                new AlertDialog.Builder(getActivity()).setTitle("性别")
                        .setSingleChoiceItems(genderLabels, genderListener.getIndex(), genderListener)
                        .show();
            }
        });
        familyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {

            }
        });
        givenEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {

            }
        });
        // Adds the TextWatcher from DisplayUtils to the family-name and given-name fields.
        attachTextWatcher(familyEdit);
        attachTextWatcher(givenEdit);
        // Tapping a saved contact hides the whole contact area and fills the form from the
        // PersonItem stored as the row view's tag; a row with no tag leaves the form unchanged but
        // still hides the list.
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				contactArea.setVisibility(View.GONE);
				if(view != null && view.getTag() != null){
					fillFromPersonItem((PersonItem) view.getTag());
				}
			}
        });
	}

    /**
     * cardType is set first because updateCardTypeArea reads it to pick the rows. For any type
     * other than ID_CARD or CUSTOMER_SERVICE_ADVICE, it also copies family name, given name,
     * gender and birthday from the same item.
     */
    private void fillFromPersonItem(PersonItem personItem){
	    cardType = personItem.getCertType();
	    LogUtil.i("setTravelInfo cardTypeStr:" + cardType);
	    updateCardTypeArea(true, personItem, null);
	    String nameString = personItem.getReceiverName();
	    nameEdit.setText(nameString);
	    // Moves the cursor to the end of the name; this is skipped when the name is empty.
	    if (!TextUtils.isEmpty(nameString)) {
	        nameEdit.setSelection(nameString.length());
	    }
	    phoneEdit.setText(personItem.getMobileNumber());	//phone
	    emailEdit.setText(personItem.getEmail());
	    cardEdit.setText(personItem.getCertNo());
	}

    /**
     * Maps a stored gender to a label. Null or empty gives "男", a value already equal to "男" or
     * "女" is returned unchanged, "F" gives "女", and any other code, such as "M", gives "男".
     */
    private String toGenderLabel(String gender)
    {
        if (TextUtils.isEmpty(gender))
        {
            return "男";
        }
        if (!"女".equals(gender) && !"男".equals(gender))
        {
            return gender.equals("F") ? "女" : "男";
        }
        return gender;
    }

    /**
     * Attached to the top bar's right button in initTitleBar.
     */
    private View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
        	submitOrderAdd();
        }
    };

    /**
     * Acts only on request 4097 with RESULT_OK and non-null data. The contact id is the last path
     * segment of the returned URI, and DisplayUtils looks up the name and phone by that id. An
     * empty name or phone leaves its field untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    Uri uri = data.getData();
                    String idString = uri.getLastPathSegment();
                    String userName = DisplayUtils.getContactName(getActivity(), idString);
                    String phoneString = DisplayUtils.getContactPhone(getActivity(), idString);
                    if (!TextUtils.isEmpty(userName))
                    {
                        nameEdit.setText(userName);
                        nameEdit.setSelection(userName.length());
                    }
                    if (!TextUtils.isEmpty(phoneString))
                    {
                        // Spaces are removed before validateInput sees the number; for example, "1
                        // 2 3" becomes "123".
                        String phoneStr = phoneString.replace(" ", "");
                        phoneEdit.setText(phoneStr);
                        phoneEdit.setSelection(phoneStr.length());
                    }
                }
            }
        }
    }

    //set screen title bar
    private void initTitleBar()
    {
    	// Casts the host to LvmmBaseActivity, so this fragment must be hosted by one.
    	TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        helper.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            	// Back simply delegates to the activity's own back handling.
            	getActivity().onBackPressed();
            }
        });
        helper.getTitleView().setText("修改游玩人");
        helper.getRightButton().setText("保存");
        helper.getRightButton().setOnClickListener(saveListener);

    }
    /**
     * With no bundle, all argument fields stay null. When a bundle is present it must hold a
     * "playmanmodel" RopOrdPersonBaseVo, because its person id and people type are read right
     * away.
     */
    private void readArguments()
	{
    	Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            fromSource = bundle.getString("from");
    		orderId = bundle.getString("orderId");
        	personInfo = (RopOrdPersonBaseVo) bundle.getSerializable("playmanmodel");
	        ordPersonId = personInfo.getOrdPersonId();
	        peopleType = personInfo.getPeopleType();
	        LogUtil.i("initParams() from:" + fromSource + ",,orderid:" + orderId + ",,personId:" + ordPersonId + ",,peopleType:"
	                + peopleType);
        }
	}
    /**
     * Works like fillFromPersonItem, but reads from the order's RopOrdPersonBaseVo and passes it
     * as vo. updateCardTypeArea then takes names, gender and birthday from it.
     */
    private void fillFromPersonInfo(RopOrdPersonBaseVo personInfo)
	{
        cardType = personInfo.getIdType();
        LogUtil.i("setBundleInfo cardTypeStr:" + cardType);
        updateCardTypeArea(true, null, personInfo);
        String nameStr = personInfo.getFullName();
        nameEdit.setText(nameStr);
        if (!TextUtils.isEmpty(nameStr))
        {
            nameEdit.setSelection(nameStr.length());
        }
        phoneEdit.setText(personInfo.getMobile());	//phone
        emailEdit.setText(personInfo.getEmail());
        cardEdit.setText(personInfo.getIdNo());
	}


    /**
     * Must run after inflation and before any method that uses these views; the ids belong to
     * playpeoplepost_editinfo_layout.
     */
    private void findViews()
    {
        nameEdit = (EditText) rootView.findViewById(R.id.editinfo_nameedit);
        familyEdit = (EditText) rootView.findViewById(R.id.editinfo_familyedit);
        givenEdit = (EditText) rootView.findViewById(R.id.editinfo_givenedit);
        phoneEdit = (EditText) rootView.findViewById(R.id.editinfo_phoneedit);
        emailEdit = (EditText) rootView.findViewById(R.id.editinfo_emaiedit);
        cardEdit = (EditText) rootView.findViewById(R.id.editinfo_cardedit);
        cardTypeText = (TextView) rootView.findViewById(R.id.editinfo_typetvtwo);
        genderText = (TextView) rootView.findViewById(R.id.editinfo_gendertv2);
        birthText = (TextView) rootView.findViewById(R.id.editinfo_birthtv2);
        contactButton = (ImageView) rootView.findViewById(R.id.system_contact);
        cardLine = rootView.findViewById(R.id.editinfo_cardline);
        typeLine = rootView.findViewById(R.id.editinfo_typeline);
        familyLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_familyll);
        givenLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_givenll);
        layoutFive = (RelativeLayout)rootView.findViewById(R.id.playpeople_editinfo_genderll);
        birthLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_birthll);
        typeLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_typell);
        contactArea = (LinearLayout)rootView.findViewById(R.id.playpeople_common_area);
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.playpeople_editinfo_cardll);
        contactsListView = (ListView)rootView.findViewById(R.id.infolist_contacts);
    }

    /**
     * Phone and card number may each be empty; when filled, they must pass StringUtils.isMobile
     * and isCertNo. The card check is the same whatever cardType is. The first check that fails
     * shows its toast and returns false, so at most one message appears.
     */
    private boolean validateInput()
    {
        String phone = phoneEdit.getText().toString().trim();
        if (!(StringUtils.isEmpty(phone) || StringUtils.isMobile(phone)))
        {
            ToastUtil.showToast(getActivity(), "请输入正确的手机号", false);
            return false;
        }
        String card = cardEdit.getText().toString().trim();

        if (!(StringUtils.isEmpty(card) || StringUtils.isCertNo(card)))
        {
            ToastUtil.showToast(getActivity(), "请输入正确的证件号码", false);
            return false;
        }
        return true;
    }

	
	/**
	 * Builds the save request from the trimmed field texts and the ids read in readArguments. The
	 * request is not sent when validation fails.
	 */
	final void submitOrderAdd(){
		if (!validateInput())
        {
            return;
        }
		String namestring = nameEdit.getText().toString().trim();
		String mobileString = phoneEdit.getText().toString().trim();
		String identityString = cardEdit.getText().toString().trim();
		String familyString = familyEdit.getText().toString().trim();
		String givenString = givenEdit.getText().toString().trim();
		String birthString = birthText.getText().toString().trim();
		String emailString = emailEdit.getText().toString().trim();
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		requestParams.put("ordPersonId", ordPersonId);

		// The "ADULT" default is written back to the field, so later saves send it too.
		if(TextUtils.isEmpty(peopleType)){
			peopleType = "ADULT";
		}
		requestParams.put("peopleType", peopleType);
		requestParams.put("mobileNumber",mobileString);
		requestParams.put("certType",cardType);
		requestParams.put("certNo", identityString);
		// A typed full name takes priority. Otherwise family and given names are joined without a
		// space only when both are present; for example, "Li" and "Ming" give "LiMing". If one is
		// missing, no receiverName is sent.
		if(TextUtils.isEmpty(namestring)){
			if(!TextUtils.isEmpty(familyString) && !TextUtils.isEmpty(givenString)){
				requestParams.put("receiverName", familyString+givenString);
			}
		}else{
			requestParams.put("receiverName", namestring);
		}
		// Family and given names are sent even when their rows are hidden, with whatever text the
		// fields hold.
		requestParams.put("lastName", familyString);
		requestParams.put("firstName", givenString);
		requestParams.put("receiverGender", receiverGender);
		// This is the birth row's text: a yyyy-MM-dd string from the picker, or the birthday
		// copied in by updateCardTypeArea.
		requestParams.put("birthday", birthString);

		requestParams.put("email",emailString);


		// The loading dialog is closed at the start of the callback.
		showLoadingDialog();

		RequestManager.submit(getActivity(), ApiPaths.RequestType.MINE_CONTACT_ORDERADD, requestParams, new IDataRespone()
		{
			@Override
			public void onDataRespone(String response, ApiPaths.RequestType requestType, boolean isSuccess)
			{
				// The dialog is dismissed before parsing, so it closes even if the JSON is
				// malformed. A parse error or a reply with "success" false shows the failure
				// message and keeps the screen open.
				dismissLoadingDialog();
				try
				{
					// A successful call with an empty body shows no toast and leaves the screen
					// open.
					if (isSuccess)
					{
						if (!TextUtils.isEmpty(response))
						{
							JSONObject json = new JSONObject(response);
							if (json.getBoolean("success"))
							{
								ToastUtil.showToast(getActivity(), "保存成功", false);
								// Going back on success closes this screen.
								getActivity().onBackPressed();
                            } else
							{
								ToastUtil.showToast(getActivity(), "联系人信息更新失败", true);
							}
						}
					} else
					{
						ToastUtil.showToast(getActivity(), "联系人信息更新失败", true);
					}
				} catch (JSONException jsonException)
				{
					jsonException.printStackTrace();
					ToastUtil.showToast(getActivity(), "联系人信息更新失败", true);
				}
			}
		});
	}

    /**
     * Builds the popup once. On each call it highlights the row matching the shown label, then
     * toggles the popup: it closes it if it is showing and opens it at the bottom otherwise.
     */
    final void showCardTypePicker()
    {
        if (cardTypePopup == null)
        {
            cardTypePopup = new CommonListViewPopupWindow(getActivity())
            {
                @Override
                public void onWheelItemSelectedListener(int wheel, int item)
                {
                    // The label comes from the popup's own items, and the code comes from
                    // cardTypeCodes at the same item index.
                    cardTypeText.setText(cardTypePopup.getSelectedItem(wheel, item));
                    cardType = cardTypeCodes[item];
                    LogUtil.d("onWheelItemSelectedListener cardType:"+cardType);
                    cardTypePopup.dismiss();
                    // CUSTOMER_SERVICE_ADVICE hides the rows here; any other type sets them
                    // through updateCardTypeArea and shows the card-number row again.
                    if (cardType.equals("CUSTOMER_SERVICE_ADVICE"))
                    {
                    	familyLayout.setVisibility(View.GONE);
                    	givenLayout.setVisibility(View.GONE);
                    	layoutFive.setVisibility(View.GONE);
                    	birthLayout.setVisibility(View.GONE);
                    	cardLayout.setVisibility(View.GONE);
                    	typeLine.setVisibility(View.GONE);
                    	cardLine.setVisibility(View.GONE);
                    } else
                    {
                    	// isInfoList is false here, so the name, gender and birthday fields keep
                    	// their current text.
                    	updateCardTypeArea(false, null, null);
                    	cardLayout.setVisibility(View.VISIBLE);
                    	typeLine.setVisibility(View.VISIBLE);
                    }
                }
            };
            // Labels come from R.array.card_types; their positions must line up with
            // cardTypeCodes.
            cardTypePopup.setAdapter(new SimpleTextAdapter(getActivity(), getResources().getStringArray(R.array.card_types)));
            // A tap only closes the popup; the selection is handled in
            // onWheelItemSelectedListener.
            cardTypePopup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    cardTypePopup.dismiss();
                }
            });
        }

        // set/update current selected
        if (cardTypeText.getText().toString().trim().equals("身份证"))
        {
            ((SimpleTextAdapter) cardTypePopup.getAdapter()).setSelectedPosition(0);
        } else if (cardTypeText.getText().toString().trim().equals("护照"))
        {
            ((SimpleTextAdapter) cardTypePopup.getAdapter()).setSelectedPosition(1);
        } else if (cardTypeText.getText().toString().trim().equals("港澳通行证"))
        {
            ((SimpleTextAdapter) cardTypePopup.getAdapter()).setSelectedPosition(2);
        } else if (cardTypeText.getText().toString().trim().equals("台湾通行证"))
        {
            ((SimpleTextAdapter) cardTypePopup.getAdapter()).setSelectedPosition(3);
        } else if (cardTypeText.getText().toString().trim().equals("回乡证"))
        {
            ((SimpleTextAdapter) cardTypePopup.getAdapter()).setSelectedPosition(4);
        }else if(cardTypeText.getText().toString().trim().equals("台胞证"))
		{
			((SimpleTextAdapter) cardTypePopup.getAdapter()).setSelectedPosition(5);
		}

        // The popup is anchored to and shown over the fragment's root view.
        cardTypePopup.setAnchorView(rootView);

        // for toggle
        if (cardTypePopup.isShowing())
        {
            cardTypePopup.dismiss();
        } else
        {
            cardTypePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }
    /**
     * Does nothing when cardType is empty; otherwise it shows the type name from
     * Constants.QueryType.getName. ID_CARD and CUSTOMER_SERVICE_ADVICE hide the family, given,
     * gender and birthday rows, and CUSTOMER_SERVICE_ADVICE also hides the card-number row and
     * type line. Any other type shows all of them. With isInfoList true, it also fills names,
     * gender and birthday from bean, or from vo when bean is null.
     */
    final void updateCardTypeArea(boolean isInfoList,PersonItem bean, RopOrdPersonBaseVo vo){
    	LogUtil.d("showOrHideCardTypeArea isInfoList:"+isInfoList+",,person:"+bean);
    	if(!StringUtils.isEmpty(cardType)){
    		cardTypeText.setText(Constants.QueryType.getName(cardType));
    		if (cardType.equals("ID_CARD") || cardType.equals("CUSTOMER_SERVICE_ADVICE")) {
    			familyLayout.setVisibility(View.GONE);
    			givenLayout.setVisibility(View.GONE);
    			layoutFive.setVisibility(View.GONE);
    			birthLayout.setVisibility(View.GONE);
    			cardLine.setVisibility(View.GONE);
    			if(cardType.equals("CUSTOMER_SERVICE_ADVICE")){
    	    		cardLayout.setVisibility(View.GONE);
    	    		typeLine.setVisibility(View.GONE);
    	    	}else{
    	    		cardLayout.setVisibility(View.VISIBLE);
    	    		typeLine.setVisibility(View.VISIBLE);
    	    	}

    		} else{
    			familyLayout.setVisibility(View.VISIBLE);
    			givenLayout.setVisibility(View.VISIBLE);
    			layoutFive.setVisibility(View.VISIBLE);
    			birthLayout.setVisibility(View.VISIBLE);
    			cardLine.setVisibility(View.VISIBLE);
    			// The fields are filled only on the initial fill or a contact pick; a type change
    			// from the popup keeps what the user typed.
    			if(isInfoList){
    				if(bean != null){
    					familyEdit.setText(bean.getLastName());
    					givenEdit.setText(bean.getFirstName());
    	        		genderText.setText(toGenderLabel(bean.getReceiverGender()));
    	        		birthText.setText(bean.getBirthday());
    				}else if(vo != null){
    					familyEdit.setText(vo.getLastName());
    					givenEdit.setText(vo.getFirstName());
    	        		genderText.setText(toGenderLabel(vo.getGender()));
    	        		birthText.setText(vo.getBirthday());
    				}
    			}
    		}
    	}

    }
    
    /**
     * Opens on today's date the first time, and on the last chosen date after that. Both paths
     * pass the same dialog arguments except for the date.
     */
    final void showBirthDatePicker()
    {
        if (savedYear == 0) {
            // first time
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            new CustomDatePickerDialog(getActivity(), 3, dateSetListener,
                    year, month, day).show();
        } else {
            new CustomDatePickerDialog(getActivity(), 3, dateSetListener,
                    savedYear, savedMonth, savedDay).show();
        }
    }

    /**
     * Keeps the dialog's selected index so it can be reopened with that item preselected. A click
     * stores the index, shows its label and sets receiverGender, with 0 giving "MAN" and any other
     * index giving "WOMAN", then closes the dialog.
     */
    class GenderListener implements DialogInterface.OnClickListener
    {
        private int selectedIndex;

        public GenderListener(int selectedIndex)
        {
            this.selectedIndex = selectedIndex;
        }

        public void setIndex(int selectedIndex)
        {
            this.selectedIndex = selectedIndex;
        }

        public int getIndex()
        {
            return selectedIndex;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            setIndex(which);
            genderText.setText(genderLabels[selectedIndex]);
            if (selectedIndex == 0)
            {
                receiverGender = "MAN";
            } else
            {
                receiverGender = "WOMAN";
            }
            dialog.dismiss();
        }
    }

    /**
     * Formats the date as year-MM-dd with zero padding. monthOfYear is 0-based, so 1 is added; for
     * example, monthOfYear 2 and dayOfMonth 5 give "-03-05" after the year. The raw values are
     * kept so the picker can reopen on them.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            birthText.setText("" + year + "-"
                    + (monthOfYear + 1 >= 10 ? monthOfYear + 1 : "0" + (monthOfYear + 1)) + "-"
                    + (dayOfMonth >= 10 ? dayOfMonth : "0" + dayOfMonth));

            savedYear = year;
            savedMonth = monthOfYear;
            savedDay = dayOfMonth;
        }
    };
    /**
     * Each call adds one more watcher, so calling it twice on the same field attaches two.
     */
    private void attachTextWatcher(EditText editText)
    {
        editText.addTextChangedListener(DisplayUtils.getTextWatcher(editText));
    }

    /**
     * Screen height in pixels minus the top of the visible frame, minus the navigation bar height
     * when one exists; for example, 1920 - 72 - 144 = 1704.
     */
    final int getAvailableHeight()
    {
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(getActivity());
        int availableHeight = displayMetrics.heightPixels - DisplayUtils.getVisibleFrame(getActivity()).top;

        if (DisplayUtils.hasNavigationBar())
        {
            availableHeight = availableHeight - DisplayUtils.getNavigationBarHeight(getActivity());
        }
        return availableHeight;
    }
    /**
     * A null view is ignored; otherwise the soft keyboard is hidden for that view's window.
     */
    private void hideKeyboard(View v)
    {
        if (v != null)
        {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    
    /**
     * Requests saved contacts with receiversType "CONTACT". The reply is passed to requestFinished
     * under the MINE_CONTACT path whatever the value of isSuccess.
     */
    private void loadContacts(){
    	RequestParams requestParams = new RequestParams();
		requestParams.put("receiversType", "CONTACT");
		showLoadingDialog();
		RequestManager.load(getActivity(), ApiPaths.RequestType.MINE_CONTACT, requestParams, new IDataRespone()
		{
			@Override
			public void onDataRespone(String response, ApiPaths.RequestType requestType, boolean isSuccess)
			{
				requestFinished(response, ApiPaths.RequestType.MINE_CONTACT.getPath());
			}
		});
    }
    
	/**
	 * Acts only on the MINE_CONTACT path and dismisses the loading dialog there. It parses the
	 * reply with JsonUtil and shows the contact area only when the data list is non-empty; a null
	 * model or an empty list hides the area.
	 */
	public void requestFinished(String response, String requestType) {
		if (requestType.equals(ApiPaths.RequestType.MINE_CONTACT.getPath())) {
			dismissLoadingDialog();
			LogUtil.d("getPlayPeopleInfo contace requestFinished:"+response);
			ContactModel contactModel = JsonUtil.fromJson(response,ContactModel.class);
			if(contactModel != null && contactModel.getData() != null && contactModel.getData().size() > 0){
				contactArea.setVisibility(View.VISIBLE);
				// The same list is passed to both the constructor and setPersons.
				contactsAdapter = new PlayManInfoAdapter(getActivity(), contactModel.getData());
				contactsAdapter.setPersons(contactModel.getData());
				contactsListView.setAdapter(contactsAdapter);
			}else{
				contactArea.setVisibility(View.GONE);
			}
		}
		
	}
   
    
}
