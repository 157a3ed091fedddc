/*
 * Booking-page row for choosing a circus show session for the selected visit date. A tap first
 * checks validator.isSelectionValid. It then loads sessions for the ticket's goods id and date and
 * opens a ShowTimePicker, or reopens the cached picker if the date has not changed. The title and
 * name texts encode the state: a prompt, "session does not exist", or the chosen show name.
 * validateCircus and fillCircusParams read that state when the order is submitted, and
 * resetOnDateChange drops the cache when AppState.pageTitle moves.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.LoadingDialogHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.alsaria.ticket.view.ShowTimePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.List;

public class CircusInfoView extends DividerLinearLayout {


    private CommonDialog confirmDialog;
    /**
     * Set to false for the prompt state and true once a show name or the not-exist message is
     * displayed.
     */
    private boolean showingCircusInfo;
    private LoadingDialogHelper loadingHelper;
    private TicketBookCallback validator;
    private TicketTypeVo ticket;
    /**
     * The date the cached circusData and circusPicker were loaded for, compared against
     * AppState.pageTitle to decide whether to refetch.
     */
    private String visitDate;
    private CommonModel<ChanglongInfos> circusData;
    private TextView titleView;
    private TextView nameView;
    private ShowTimePicker circusPicker;

    public CircusInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), R.layout.ticket_book_circus_view, this);

        loadingHelper = new LoadingDialogHelper(getContext());
        titleView = findChildIn(this, R.id.circus_title_view);
        nameView = findChildIn(this, R.id.circus_name_view);

    }

    public void bindTicket(boolean isCircusVisible, TicketTypeVo aTicket, TicketBookCallback aValidator) {
        // When false, ticket and validator stay unset and the row stays GONE from initAttributes,
        // so no click listener is installed.
        if(!isCircusVisible){
            return;
        }
        ticket = aTicket;
        validator = aValidator;
        setVisibility(VISIBLE);

        bindClickListener();
        // A null argument shows the "choose a session" prompt, which validateCircus later treats
        // as no choice made.
        showCircusTip(null);
    }



    private void bindClickListener(){
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if(!validator.isSelectionValid()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                loadCircusInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void loadCircusInfo(){
        // The cached picker is reused only when it exists and visitDate equals the current date.
        // For example, after the date changes from A to B, a tap sends a new request for B.
        if (circusPicker == null || TextUtils.isEmpty(visitDate) || !visitDate.equals(AppState.pageTitle)) {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("goodsId", ticket.supGoodsId);
            // visitDate is updated before the response arrives. On failure circusPicker is not
            // rebuilt, so a null picker still forces a refetch on the next tap.
            visitDate = AppState.pageTitle;
            params.addParam("visitTime", visitDate);
            params.addParam("req_page_id", "1003");

            ApiProvider.request(getContext(), TicketUrlEnum.TICKET_CIRCUS_ACT, params, new ApiCallback() {
                @Override
                public void onStart(long totalLength) {
                    loadingHelper.show();
                }

                @Override
                public void onSuccess(String responseString) {
                    loadingHelper.dismiss();
                    if (StringUtils.isEmpty(responseString))
                        return;
                    Type stype = new TypeToken<CommonModel<ChanglongInfos>>() {
                    }.getType();
                    circusData = JsonUtils.fromJsonType(responseString, stype);
                    // A null parse, missing data or a null or empty session list all show the
                    // not-exist message. A picker is built only when there is at least one
                    // session.
                    if (circusData == null || circusData.data == null || circusData.data.getActInfoBeans() == null) {
                        showCircusTip(getResources().getString(R.string.changci_not_exist));
                    } else if (circusData.data.getActInfoBeans().isEmpty()) {
                        showCircusTip(getResources().getString(R.string.changci_not_exist));
                    } else {
                        showCircusList(circusData.data.getActInfoBeans());
                    }
                }

                @Override
                public void onFailure(int errorType, Throwable e) {
                    // Failure only hides the loading dialog. The row keeps whatever text it showed
                    // before.
                    loadingHelper.dismiss();
                }
            });
        } else {
            circusPicker.show();
        }
    }

    private void showCircusList(List<ChanglongInfos.ChanglongInfo> changciList) {
        circusPicker = new ShowTimePicker(getContext(), this, changciList);
        circusPicker.setListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                // Ignores a confirmation made without a selection, so the row keeps its previous
                // text.
                if (-1 == circusPicker.getSelectedIndex() || circusPicker.getSelectedShow() == null)
                    return;
                showCircusTip(circusPicker.getSelectedShow().getDisplayActName());
            }
        });
        // Each successful load builds a fresh picker, which discards any earlier selection.
        circusPicker.showWithTitle("");
    }

    private void showCircusTip(String str) {
        titleView.setTextColor(getResources().getColor(R.color.color_666666));
        titleView.setText(getResources().getString(R.string.changci_title));
        showingCircusInfo = false;
        // Null or empty text restores the prompt. The not-exist message greys the title and hides
        // the name. Any other text is shown as the chosen show name.
        if (StringUtils.isEmpty(str)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(getResources().getString(R.string.changci_tip));
        } else {
            if (getResources().getString(R.string.changci_not_exist).equals(str)) {
                titleView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                titleView.setText(str);
                nameView.setText(str);
                nameView.setVisibility(View.GONE);
                showingCircusInfo = true;
            } else {
                nameView.setText(str);
                nameView.setVisibility(View.VISIBLE);
                showingCircusInfo = true;
            }
        }
    }

    /**
     * Checks in order: a hidden row passes, a still-showing prompt opens a dialog and fails, and
     * missing or empty session data fails with a toast. A picker with no selection also fails.
     */
    public boolean validateCircus(){
        if (GONE == getVisibility()) {
            return true;
        }
        if (getResources().getString(R.string.changci_tip).equals(nameView.getText().toString())) {
            confirmDialog = new CommonDialog(getContext(), null, getResources().getString(R.string.changci_tip), new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    // Confirming the dialog simulates a tap on the row, which reruns the validator
                    // check and opens the session picker.
                    performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }) {
                @Override
                public int getLayoutId() {
                    return R.layout.new_version_dialog_layout;
                }
            };
            confirmDialog.show();
            return false;
        }
        if (null == circusData || circusData.data == null || circusData.data.getActInfoBeans() == null) {
            showCircusTip(getResources().getString(R.string.changci_not_exist));
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, getResources().getString(R.string.changci_not_exist), 0);
            return false;
        }
        if (circusData.data.getActInfoBeans().isEmpty()) {
            showCircusTip(getResources().getString(R.string.changci_not_exist));
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, getResources().getString(R.string.changci_not_exist), 0);
            return false;
        }
        // This is reached only when session data is non-empty, and onSuccess creates a picker in
        // exactly that case.
        if (circusPicker.getSelectedShow() == null) {
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, getResources().getString(R.string.changci_tip), 0);
            return false;
        }

        return true;
    }

    public boolean isShowingCircusInfo() {
        return showingCircusInfo;
    }

    public void fillCircusParams(HttpRequestParams params){
        // Adds the three session fields only when the row is visible and a show is selected.
        // Otherwise params is left unchanged.
        if (GONE == getVisibility()) {
            return;
        }
        if (circusPicker == null) {
            return;
        }
        if (circusPicker.getSelectedShow() == null) {
            return;
        }
        ChanglongInfos.ChanglongInfo info = circusPicker.getSelectedShow();
        params.addParam("circusActId", info.getClientCircusActId());
        params.addParam("circusActStartTime", info.getClientCircusActStartTime());
        params.addParam("circusActEndTime", info.getClientCircusActEndTime());
    }

    public void resetOnDateChange(){

        if (GONE == getVisibility()) {
            return;
        }
        // An empty date or the same date as the cached load keeps the current picker and
        // selection.
        if (TextUtils.isEmpty(AppState.pageTitle)) {
            return;
        }
        if (AppState.pageTitle.equals(visitDate)) {
            return;
        }
        // reset 马戏票
        circusPicker = null;
        // circusData is kept, but the restored prompt text makes validateCircus stop at its prompt
        // check until a new session is chosen.
        showCircusTip(null);

    }
}
