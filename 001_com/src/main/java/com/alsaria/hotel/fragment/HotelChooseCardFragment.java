/*
 * Lets the user pay for a hotel booking with one of the saved cards passed in its arguments, or
 * move to the new-card payment screen. onCreate copies the arguments into fields and builds the
 * card-pay model shown in the header. onActivityCreated then lists the saved cards with their
 * numbers masked. Tapping a card swaps the list for a form prefilled from that card and enables
 * submit. Submit validates the form, collects its values, posts an order-creation request and, on
 * a good response, opens order payment. The add-card row either starts the new-card activity,
 * passing on the same booking fields, or goes back from the form to the list, depending on which
 * of its two labels is visible.
 */
package com.alsaria.hotel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.wheel.WheelPopup;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelCardPayActivity;
import com.alsaria.hotel.bean.HotelCardInfoModel;
import com.alsaria.hotel.bean.HotelCardPayCustomModel;
import com.alsaria.hotel.bean.HotelPayModel;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.hotel.map.HotelUtil;
import com.alsaria.hotel.views.HotelCardTopView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HotelChooseCardFragment extends LvmmBaseFragment{


    /**
     * Shows the id-type name on the current form; bindCardForm rebinds it each time a form is
     * built, and collectValues reads its text.
     */
    private TextView cardTypeView;
    /**
     * Inputs of the card form now on screen, reassigned by bindCardForm so they always point into
     * the latest form; they stay null until a card has been tapped, and validateInputs and
     * collectValues read them.
     */
    private EditText cardLastNoEt,cardCvv2Et,cardHolderEt,idNumberEt;


    private TextView expiryDateView;

    private View rootView;

    /**
     * Values sent with the order; collectValues fills most of them just before the request, while
     * expirationMonth and expirationYear are set only by the date picker.
     */
    private String cardNumber,cvv2,holderName,cardType,idNumber,expirationMonth,expirationYear;
    // card number as delivered by the server, without the last four digits
    private String cardNumberPrefix;
    // id number as delivered by the server; the form shows it masked
    private String storedIdNumber;

    /**
     * Booking values copied from the arguments in initParams, sent unchanged in the order request
     * and forwarded to the new-card screen by putFields.
     */
    private String visitTime,leaveTime,arrivalTime,extraParam,goodsId,quantity,numberOfRooms,numberOfCustomers,
            contactName,contactMobile,needGuarantee,price;
    private String from;


    /**
     * Picker options built on the first tap of the expiry row and reused for later taps.
     */
    private String[] years,months;

    /**
     * Saved cards from the "list" argument; row views store indices into this list as tags.
     */
    private List<HotelCardInfoModel.CardInfo> cardList = null;
    private ArrayList<String> customerNames;

    private String productId,hotelName,hotelGoodsName,hotelBranchName,showArriveWeek,hotelCardGuarantee;
    private long hotelLiveSum;

    private TextView submitView,moneyView,titleView;


    private TextView addCardPayView,upCardPayView;
    private LinearLayout topLayout,cardInfoNumLayout,cardInfoNumAdd,cardInfoLayout;
    private LayoutInflater layoutInflater;

    /**
     * Booking summary handed to HotelCardTopView for the header.
     */
    private HotelCardPayCustomModel cardPayCustomModel;

    /**
     * Labels offered in the id-type dialog, indexed by selectedCardType.
     */
    private String[] cardTypeNames = {"","",""};
    /**
     * Starts at 0 and only the dialog changes it; buildRequestParams derives the idType parameter
     * from this index, not from the displayed text.
     */
    private int selectedCardType;









    /**
     * initParams must run before fillCardModel, because the model copies the fields that
     * initParams sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initActionBar();
        fillCardModel();

        EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD179);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so showCardList and showSingleCardPay can inflate rows and forms later.
        layoutInflater = inflater;
        rootView = layoutInflater.inflate(R.layout.hotel_card_choose,null);
        initViews();
        return rootView;
    }

    /**
     * Runs once the views from onCreateView exist and cardPayCustomModel is filled; the header
     * view is cleared before adding so a repeated call does not stack two copies.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HotelCardTopView cardTopView = new HotelCardTopView(getActivity(),cardPayCustomModel,true,"CHOOSECARD");
        topLayout.removeAllViews();
        topLayout.addView(cardTopView);

        titleView.setText(getActivity().getResources().getString(R.string.v740order_cardpay_title));
        String price_str = ""+StringUtils.formatPrice(price);
        moneyView.setText(price_str);
        submitView.setText("");
        // Called last so the screen starts in list mode with submit disabled.
        showCardList();
    }

    /**
     * Finishes the host activity and returns when there are no arguments, leaving every field
     * null; the keys read here match those written by putFields, plus "list" and "price".
     */
    private void initParams(){
        Bundle paramsBundle = getArguments();
        if (paramsBundle == null) {
            getActivity().finish();
            return;
        }

        // Unchecked cast: the caller must have stored a Serializable List of CardInfo under
        // "list".
        cardList = (List<HotelCardInfoModel.CardInfo>)paramsBundle.getSerializable("list");
        price = paramsBundle.getString("price");
        visitTime = paramsBundle.getString("visitTime");
        leaveTime = paramsBundle.getString("leaveTime");
        arrivalTime = paramsBundle.getString("arrivalTime");
        extraParam = paramsBundle.getString("");
        goodsId = paramsBundle.getString("goodsId");
        quantity = paramsBundle.getString("quantity");
        numberOfRooms = paramsBundle.getString("numberOfRooms");
        numberOfCustomers = paramsBundle.getString("numberOfCustomers");
        contactName = paramsBundle.getString("contactName");
        contactMobile = paramsBundle.getString("contactMobile");
        needGuarantee = paramsBundle.getString("needGuarantee");
        customerNames = paramsBundle.getStringArrayList("customerNames");

        from = paramsBundle.getString("from");
        productId = paramsBundle.getString("productId");
        hotelName = paramsBundle.getString("hotelName");
        hotelGoodsName = paramsBundle.getString("hotelGoodsName");
        hotelBranchName = paramsBundle.getString("hotelBranchName");
        // Bundle.getLong gives 0 when the key is absent.
        hotelLiveSum = paramsBundle.getLong("hotelLiveSum");
        showArriveWeek = paramsBundle.getString("showArriveWeek");
        hotelCardGuarantee = paramsBundle.getString("hotelcardguarantee");


        AppLogger.logInfo("HotelChooseCardFragment initParams price:" + price + ",visitTime:" + visitTime + ",leaveTime:" + leaveTime );
        AppLogger.logInfo("HotelChooseCardFragment initParams arrivalTime:" + arrivalTime + ""
                +extraParam+",goodsId:"+goodsId);
        AppLogger.logInfo("HotelChooseCardFragment initParams quantity:" + quantity +",numberOfRooms:" + numberOfRooms);
        AppLogger.logInfo("HotelChooseCardFragment initParams numberOfCustomers:" + numberOfCustomers +",contactName:" + contactName);
        AppLogger.logInfo("HotelChooseCardFragment initParams contactMobile:" + contactMobile +
                ",needGuarantee:" + needGuarantee);
        AppLogger.logInfo("HotelChooseCardFragment initParams customerNames.size():" + customerNames.size() + ",,from:" + from);

    }


    /**
     * Copies booking fields into the header model; the night count becomes text, so a hotelLiveSum
     * of 3 is stored as "3".
     */
    private void fillCardModel(){
        cardPayCustomModel = new HotelCardPayCustomModel();
        cardPayCustomModel.cardHotelOrderPrice = price;
        cardPayCustomModel.cardHotelProductName = hotelName;
        cardPayCustomModel.cardHotelGoodsName = hotelGoodsName;
        cardPayCustomModel.cardHotelBranchName = hotelBranchName;
        cardPayCustomModel.cardHotelRoomQuantity = numberOfRooms;
        cardPayCustomModel.cardHotelVisttime = visitTime;
        cardPayCustomModel.cardHotelStayNights = ""+hotelLiveSum;
        cardPayCustomModel.cardHotelVistWeek = showArriveWeek;
        cardPayCustomModel.cardHotelProductID = productId;
        cardPayCustomModel.cardHotelGoodsID = goodsId;

        cardPayCustomModel.cardHotelLeaveDate = leaveTime;
        cardPayCustomModel.cardHotelArrivalTime = arrivalTime;
        cardPayCustomModel.cardHotelGuaranteePrice = hotelCardGuarantee;

    }




    private void initActionBar(){
        ActionBarView actionBarView = new ActionBarView( (LvmmBaseActivity)getActivity(),true);
        actionBarView.setup();
        actionBarView.getTitleView().setText("");
        // The right button is hidden but kept in the layout, so the title keeps its position.
        actionBarView.getRightButton().setVisibility(View.INVISIBLE);
    }




    /**
     * Looks up the views. submitView is found after the add-card listener is registered, which
     * works because the listener only uses it on click, after this method has finished.
     */
    private void initViews(){
        topLayout = (LinearLayout)rootView.findViewById(R.id.top_layout);
        cardInfoNumLayout = (LinearLayout)rootView.findViewById(R.id.card_info_numlayout);
        cardInfoNumAdd = (LinearLayout)rootView.findViewById(R.id.card_info_numadd);
        addCardPayView = (TextView)rootView.findViewById(R.id.hotel_addcard_pay);

        cardInfoLayout = (LinearLayout)rootView.findViewById(R.id.card_info_layout);
        upCardPayView = (TextView)rootView.findViewById(R.id.hotel_upcard_pay);

        // One row with two labels. showCardList, showSingleCardPay and this listener keep exactly
        // one of addCardPayView and upCardPayView visible, and the visible one decides what a tap
        // does.
        rootView.findViewById(R.id.add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // In list mode the tap leaves for the new-card screen.
                if(addCardPayView.getVisibility() == View.VISIBLE){
                    EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD181);
                    openCardPayActivity();
                }else if(upCardPayView.getVisibility() == View.VISIBLE){
                    EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD177);
                    cardInfoLayout.setVisibility(View.GONE);
                    cardInfoNumLayout.setVisibility(View.VISIBLE);
                    addCardPayView.setVisibility(View.VISIBLE);
                    upCardPayView.setVisibility(View.GONE);
                    submitView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
                    submitView.setOnClickListener(null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        titleView = (TextView)rootView.findViewById(R.id.v7public_tvtitle);
        moneyView = (TextView)rootView.findViewById(R.id.v740public_money);
        ((TextView)rootView.findViewById(R.id.v7public_tvamount)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        ((TextView)rootView.findViewById(R.id.v740hotel_moneyshow)).setVisibility(View.GONE);


        submitView = (TextView)rootView.findViewById(R.id.v7public_tvsummit);
    }




    /**
     * Rebuilds one row per saved card; clearing cardInfoNumAdd first keeps rows from piling up on
     * repeat calls. A null or empty list hides the list section. Every call ends in list mode with
     * submit disabled.
     */
    private void showCardList(){
        if(cardList != null && cardList.size() > 0){
            cardInfoNumLayout.setVisibility(View.VISIBLE);
            cardInfoNumAdd.removeAllViews();
            int cardListLength = cardList.size();
            for(int k=0;k<cardListLength;k++){
                View v=layoutInflater.inflate(R.layout.hotel_cardpay_cardnum_item, null);
                bindCardItem(v,k,cardListLength);
                cardInfoNumAdd.addView(v);
            }
        }else{
            cardInfoNumLayout.setVisibility(View.GONE);
        }
        addCardPayView.setVisibility(View.VISIBLE);
        upCardPayView.setVisibility(View.GONE);
        submitView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
        submitView.setOnClickListener(null);
    }



    /**
     * The size decides the index label and the divider. A single card gets no number, while three
     * cards are labelled 1, 2 and 3, with dividers under the first two only.
     */
    private void bindCardItem(View view,int position,int size){
        RelativeLayout itemLayout = (RelativeLayout)view.findViewById(R.id.cardnum_itemlayout);
        TextView indexTv = (TextView)view.findViewById(R.id.cardnum_itemtv);
        TextView numTv = (TextView)view.findViewById(R.id.cardnum_itemnotv);
        View lineView = view.findViewById(R.id.cardnum_itemline);
        if(size == 1){
            indexTv.setText("");
        }else{
            indexTv.setText(""+(position+1));
        }
        // Shows the number with its last four characters starred, for example "6222001234" becomes
        // "622200****".
        numTv.setText(maskCardNo(cardList.get(position).getCardNo()));
        if(position < size - 1){
            lineView.setVisibility(View.VISIBLE);
        }else{
            lineView.setVisibility(View.GONE);
        }
        // The position is stored as the tag, and CardItemClickListener reads it back.
        itemLayout.setTag(position);
        itemLayout.setOnClickListener(new CardItemClickListener(position));
    }

    /**
     * Holds the position it was built with, but onClick uses the view tag instead; bindCardItem
     * sets both from the same value.
     */
    private class CardItemClickListener implements View.OnClickListener {

        int position = 0;

        public CardItemClickListener(int position){
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int currentPosition = (Integer)view.getTag();
            // A null entry in the list makes the tap do nothing except the auto-track call.
            if(cardList.get(currentPosition) != null){
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD180);
                AppLogger.logInfo("list click position:" + currentPosition );
                showSingleCardPay(currentPosition);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }




    /**
     * Switches to form mode: hides the list, shows the back label and the form, and enables submit
     * with the highlight colour and a listener. The form container is cleared first so only one
     * form exists, and the edit fields point into it.
     */
    private void showSingleCardPay(int position){
        cardInfoNumLayout.setVisibility(View.GONE);
        addCardPayView.setVisibility(View.GONE);
        upCardPayView.setVisibility(View.VISIBLE);
        cardInfoLayout.setVisibility(View.VISIBLE);

        submitView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_d30775));
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD178);
                submitOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cardInfoLayout.removeAllViews();
        View v=layoutInflater.inflate(R.layout.hotel_card_item, null);
        bindCardForm(v,position);
        cardInfoLayout.addView(v);
    }



    /**
     * Prefills the form from the chosen card. cardNumber and cardNumberPrefix start as the
     * server's number, and collectValues later appends the four digits the user types. The id
     * number is shown masked, and the original is kept in storedIdNumber so an unedited field can
     * be restored.
     */
    private void bindCardForm(View v,int position){
        TextView cardNoNumTv = (TextView)v.findViewById(R.id.card_no_tv);
        cardLastNoEt = (EditText)v.findViewById(R.id.card_last_no);
        cardCvv2Et = (EditText)v.findViewById(R.id.card_cvv2_et);
        View dateView = v.findViewById(R.id.expiry_date_view);
        expiryDateView = (TextView)v.findViewById(R.id.expiry_datesEv);
        cardHolderEt = (EditText)v.findViewById(R.id.cardholderEv);
        RelativeLayout typeView = (RelativeLayout)v.findViewById(R.id.card_typeView);
        cardTypeView = (TextView)v.findViewById(R.id.card_typeEv);
        idNumberEt = (EditText)v.findViewById(R.id.ID_numbersEv);

        cardNumber = cardList.get(position).getCardNo();
        cardNumberPrefix = cardNumber;
        cardNoNumTv.setText(formatCardNum(cardNumber));

        cardHolderEt.setText(cardList.get(position).getHolderName());
        // The type text comes from the card's idType through cardTypeName; selectedCardType is not
        // changed here.
        cardTypeView.setText(cardTypeName(cardList.get(position).getIdType()));
        storedIdNumber = cardList.get(position).getIdNo();
        String number = maskCardNo(storedIdNumber);

        idNumberEt.setText(number);

        dateView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD172);
                // Builds the year and month options only on the first tap.
                if (years == null) {
                    initDateOptions();
                }
                showDatePicker(expiryDateView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });




        typeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD174);
                // Single-choice dialog preselecting selectedCardType; the negative button only
                // closes it.
                new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setNegativeButton("", new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setSingleChoiceItems(cardTypeNames, selectedCardType, new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing the item already selected only closes the dialog.
                                if (which != selectedCardType) {
                                    selectedCardType = which;
                                    cardTypeView.setText(cardTypeNames[which]);
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .create().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    /**
     * Compares the code against three literals in order and returns the label of the first match;
     * an unmatched code keeps the initial value. Calling equals on the literal means a null code
     * does not throw.
     */
    private String cardTypeName(String cardType){
        String typeName = "";
        if("ID_CARD".equals(cardType)){
            typeName = "";
        }else if("".equals(cardType)){
            typeName = "";
        }else if("OTHER".equals(cardType)){
            typeName = "";
        }
        return typeName;
    }


    /**
     * Must run after validateInputs has passed. It joins the prefix and the typed last four, so
     * "622200123456" and "7890" give "6222001234567890". If the id field still holds exactly the
     * masked stored number, the real stored number is sent; any edit sends the edited text.
     */
    private void collectValues(){
        String lastNo = cardLastNoEt.getText().toString().trim();
        cardNumber = cardNumberPrefix + lastNo;
        cvv2 = cardCvv2Et.getText().toString().trim();
        holderName = cardHolderEt.getText().toString().trim();
        cardType = cardTypeView.getText().toString().trim();
        idNumber = idNumberEt.getText().toString().trim();
        if (idNumber.equals(maskCardNo(storedIdNumber))) {
            idNumber = storedIdNumber;
        }
        AppLogger.logInfo("getValues() type:" + cardType);
    }




    /**
     * Checks in order and stops at the first failure with a toast: the last four must be non-empty
     * and exactly 4 characters, the CVV non-empty and exactly 3 characters, and an expiry must be
     * chosen. Only lengths are checked, not whether the characters are digits; holder and id
     * fields are not checked.
     */
    private boolean validateInputs(){
        String lastNnString = cardLastNoEt.getText().toString().trim();
        if(StringUtils.isEmpty(lastNnString)){
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "\u8bf7\u8f93\u5165\u5361\u53f7\u540e\u56db\u4f4d", 0);
            return false;
        }

        if(lastNnString.length() != 4){
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "\u5361\u53f7\u53ea\u80fd\u8f93\u5165\u672b4\u4f4d", 0);
            return false;
        }

        String cvv2_str = cardCvv2Et.getText().toString().trim();
        if(StringUtils.isEmpty(cvv2_str)){
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "", 0);
            return false;
        }

        if(cvv2_str.length() != 3){
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "CVV\u53ea\u80fd\u8f93\u51653\u4f4d\u6570\u5b57", 0);
            return false;
        }

        String str_data = expiryDateView.getText().toString().trim();
        if(StringUtils.isEmpty(str_data)){
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "\u8bf7\u9009\u62e9\u6709\u6548\u671f", 0);
            return false;
        }

        return true;
    }

    /**
     * The progress dialog is shown before the post and dismissed in both callbacks, by
     * handleOrderResponse and onOrderError.
     */
    private void submitOrder(){
        if(validateInputs()){
            collectValues();
            dialogShow();
            // An empty validation code makes buildRequestParams leave out the validateCode
            // parameter.
            ApiProvider.post(getActivity(),HotelUrlEnum.HOTEL_CREATE_ORDER,buildRequestParams(""),new ApiCallback() {
                @Override
                public void onSuccess(String response) {
                    handleOrderResponse(response);
                }

                @Override
                public void onFailure(int errorNo, Throwable strMsg) {
                    onOrderError(strMsg);
                }
            });
        }
    }


    /**
     * Builds the order-creation parameters from the booking fields and the values gathered by
     * collectValues and the date picker. arrivalTime is added only when it is non-empty.
     */
    private HttpRequestParams buildRequestParams(String validateCode){
        HttpRequestParams rp = new HttpRequestParams();
        rp.addParam("arrivalDate",visitTime);
        rp.addParam("departureDate",leaveTime);
        if(!StringUtils.isEmpty(arrivalTime)){
            rp.addParam("arrivalTime",arrivalTime);
        }
        rp.addParam("",extraParam);
        rp.addParam("goodsId",goodsId);
        rp.addParam("quantity",quantity);
        rp.addParam("numberOfRooms",numberOfRooms);
        rp.addParam("numberOfCustomers",numberOfCustomers);
        rp.addParam("contactName",contactName);
        rp.addParam("contactMobile",contactMobile);
        rp.addParam("needGuarantee",needGuarantee);

        rp.addParam("cardNo",cardNumber);
        rp.addParam("",cvv2);
        rp.addParam("expirationYear",expirationYear);
        rp.addParam("expirationMonth",expirationMonth);
        rp.addParam("holderName",holderName);

        // Maps the dialog index 0, 1 or 2 to an id-type code; any other index keeps the initial
        // value.
        String idType = "";
        if(selectedCardType == 0){
            idType = "";
        }else if(selectedCardType == 1){
            idType = "";
        }else if(selectedCardType == 2){
            idType = "";
        }
        rp.addParam("idType",idType);
        rp.addParam("",idNumber);

        // The guest names go as a list parameter rather than as one joined string.
        rp.addListParam("customerNames", customerNames);


        if(!StringUtils.isEmpty(validateCode)){
            rp.addParam("validateCode",validateCode);
        }


        AppLogger.logInfo("getRquestMapStringValueParams");
        return rp;
    }



    /**
     * Treats the order as created only when the JSON parses to a non-null model with code 1,
     * non-null data and a non-empty order id, then opens order payment with the original "from"
     * value. Otherwise it shows errorMessage, falling back to message; if parsing gave null, the
     * toast gets the initial text.
     */
    private void handleOrderResponse(String response){
        AppLogger.logInfo("HotelChooseCardFragment responseOrder result:" + response);
        dialogDismiss();
        HotelPayModel responseModel = JsonUtils.fromJson(response, HotelPayModel.class);
        if (responseModel != null && responseModel.getCode() == 1 &&
                responseModel.getData()!=null && !StringUtils.isEmpty(responseModel.getData().getOrderId())) {
            String orderId = responseModel.getData().getOrderId();
            HotelUtil.openBookOrderPay(getActivity(), orderId,from);
        }else{
            String errorStr = "";
            if(responseModel != null){
                errorStr = responseModel.getErrorMessage();
                if(StringUtils.isEmpty(errorStr)){
                    errorStr= responseModel.getMessage();
                }
            }

            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, errorStr, 0);
        }
    }

    /**
     * Network-failure path from submitOrder: dismisses the progress dialog, prints the stack trace
     * and shows the generic network error toast.
     */
    public void onOrderError(Throwable strMsg) {
        dialogDismiss();
        strMsg.printStackTrace();
        ToastUtils.showNetworkError(getActivity());
    }


    /**
     * The arguments are nested under the "bundle" extra. Finishing this activity means the back
     * button does not return to the saved-card list; card fields are passed even when no form was
     * ever submitted, so they may be null.
     */
    private void openCardPayActivity(){
        Intent intent = new Intent(getActivity(), HotelCardPayActivity.class);
        Bundle bundle = new Bundle();
        putFields(bundle);
        bundle.putString("price",price);
        bundle.putString("from", from);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * A null bundle is ignored; the keys mirror those read in initParams so the next screen can
     * read them.
     */
    private void putFields(Bundle bundle) {
        if (bundle != null) {
            bundle.putString("visitTime", visitTime);
            bundle.putString("leaveTime", leaveTime);
            bundle.putString("arrivalTime", arrivalTime);
            bundle.putString("", extraParam);
            bundle.putString("goodsId", goodsId);
            bundle.putString("quantity", quantity);
            bundle.putString("numberOfRooms", numberOfRooms);
            bundle.putString("numberOfCustomers", numberOfCustomers);

            bundle.putString("contactName", contactName);
            bundle.putString("contactMobile", contactMobile);
            bundle.putString("needGuarantee", needGuarantee);
            bundle.putStringArrayList("customerNames", customerNames);

            bundle.putString("", cardNumber);
            bundle.putString("", cvv2);
            bundle.putString("ccExpirationYear", expirationYear);
            bundle.putString("ccExpirationMonth", expirationMonth);

            bundle.putString("ccHolderName", holderName);
            bundle.putString("", cardType);
            bundle.putString("", idNumber);
            bundle.putString("productId", productId);
            bundle.putString("hotelName", hotelName);
            bundle.putString("hotelGoodsName", hotelGoodsName);
            bundle.putString("hotelBranchName", hotelBranchName);
            bundle.putLong("hotelLiveSum", hotelLiveSum);
            bundle.putString("showArriveWeek", showArriveWeek);

            bundle.putString("hotelcardguarantee", hotelCardGuarantee);
        }
    }

    /**
     * Splits the number into three parts of length/3, the last taking any remainder, with a dash
     * after each part. A 13-character number gives lastLength 4 and parts of 4, 4 and 5
     * characters, ending with a dash before the last-four input. Strings of 4 or fewer characters
     * are only trimmed.
     */
    private String formatCardNum(String str){
        if(!StringUtils.isEmpty(str) && str.length() > 4){
            int length = str.length();
            int lastLength = length/3;
            String num = str.substring(0,lastLength) + "-" + str.substring(lastLength,lastLength*2) + "-"
                    +str.substring(lastLength*2,length)+"-";
            return num;
        }
        return str.trim();
    }


    /**
     * init year options for 100 years and month options for the rest of the current year
     */
    private void initDateOptions() {

        years = new String[100];
        // YEAR and MONTH are read from two separate Calendar instances.
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        final int month = Calendar.getInstance().get(Calendar.MONTH);// zero-based current month
        // If MONTH returns 8, monthLen is 4 and the months are "9", "10", "11" and "12"; years run
        // from the current year to 99 years later.
        final int monthLen = 12 - month;
        months = new String[monthLen];
        years[0] = "" + year;
        for (int i = 1; i < 100; i++) {
            years[i] = "" + (year + i);
        }
        for (int i = 0; i < monthLen; i++) {
            months[i] = "" + (month + i + 1);
        }
    }



    /**
     * Shows the date picker
     *
     * @param tv The view that contain date value
     */
    private void showDatePicker(final TextView tv) {
        // The years are passed as the popup's first column and the months as its second; the
        // selection reads them back through the hour and minute getters.
        final WheelPopup popup = new WheelPopup(getActivity(), rootView, years, months);
        popup.setSelectionListener(new DateSelectListener() {

            @Override
            public void onDateSelected() {
                String year = popup.getSelectedHour();
                String month = popup.getSelectedMinute();
                // A selection with an empty year is ignored, leaving the text and both expiration
                // fields unchanged.
                if (!StringUtils.isEmpty(year)) {
                    // The text shows the month before the year; validateInputs only checks that
                    // this text is non-empty, while the request uses the two stored fields.
                    String str_data = month + "" + year + "";
                    tv.setText(str_data);
                    expirationYear = year;
                    expirationMonth = month;
                }
            }
        });
        popup.showPopup();
    }


    /**
     * masks the last four characters
     * */
    private static String maskCardNo(String cardNo) {
        // Empty strings and strings shorter than 4 characters are returned unchanged. Longer ones
        // always get exactly four stars in place of the last four characters, so "1234567" becomes
        // "123****". collectValues compares the id field against this same output.
        if(!StringUtils.isEmpty(cardNo) && cardNo.length() >= 4){
            int length = cardNo.length();
            int position = length - 4;
            String firtPart = cardNo.substring(0, position);
            String lastPart = cardNo.substring(position,length);
            String strs = "";
            for(int k=0;k<lastPart.length();k++){
                strs += "*";
            }
            cardNo = firtPart + strs;
        }
        return cardNo;
    }


}
