/*
 * A booking row that lets the user pick a performance session and then feeds the choice into the
 * booking request. setCircusListener turns the row on, and taps only work once the listener
 * reports selected goods. The first tap records AppState.pageTitle in selectedCircusName and calls
 * refreshPrice. setCircusInfos then builds a picker from the supplied list and shows it at once,
 * and later taps reopen that cached picker while the page title is unchanged. onCircusChanged
 * drops the picker when the title moves on. The text in nameView doubles as state: validateCircus
 * treats the prompt string as meaning that nothing has been chosen.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;
import com.alsaria.ticket.view.ShowTimePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collection;
import java.util.List;

public class SpecialCircusInfoView extends DividerLinearLayout {

    /**
     * nameView shows the chosen session, the prompt, or is hidden in the "not exist" state.
     * validateCircus compares its text with the prompt string.
     */
    private TextView nameView, titleView;
    private CommonDialog tipDialog;
    /**
     * Stays null until setCircusInfos gets a non-empty list, and onCircusChanged sets it back to
     * null.
     */
    private ShowTimePicker circusPicker;
    private ChanglongInfos circusInfos;

    /**
     * Holds the AppState.pageTitle value from the last refresh; the picker is reused only while
     * the title still matches it.
     */
    private String selectedCircusName;
    private BookingActions circusListener;

    public SpecialCircusInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        inflate(getContext(), R.layout.specialticket_book_circus_view, this);

        titleView = (TextView) findChildIn(this, R.id.circus_title_view);
        nameView = (TextView) findChildIn(this, R.id.circus_name_view);
    }

    public void setCircusListener(boolean show, BookingActions circusListener) {
        // When show is false, no listener is stored and no click handler is bound. The row then
        // keeps the visibility its layout gave it.
        if (!show) return;

        this.circusListener = circusListener;
        setVisibility(VISIBLE);

        bindClickListener();

        // Passing null puts the row into its prompt state.
        updateCircusText(null);
    }

    private void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Taps are ignored until goods are selected. The tracking call is repeated on both
                // paths so that every click is recorded.
                if (!circusListener.hasSelectedGoods()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                selectCircus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Example: on the first tap the picker is null, so the title is stored and a price refresh is
     * asked for. A later tap with the same title just shows the cached picker. A tap after the
     * title has changed refreshes again.
     */
    private void selectCircus() {
        // reuse the existing picker only while the page state it was built for is unchanged
        if (circusPicker != null
                && !TextUtils.isEmpty(selectedCircusName)
                && selectedCircusName.equals(AppState.pageTitle)) {
            circusPicker.show();
        } else {
            selectedCircusName = AppState.pageTitle;
            circusListener.refreshPrice();
        }
    }

    public void setCircusInfos(ChanglongInfos circusInfos) {
        this.circusInfos = circusInfos;
        // The cast lets CollectionUtils.isEmpty handle the list. A null or empty list leads to the
        // "not exist" text instead of a picker.
        if (circusInfos != null && !CollectionUtils.isEmpty((Collection<?>) circusInfos.getActInfoBeans())) {
            createPicker(circusInfos.getActInfoBeans());
        } else {
            String circusNotExist = getResources().getString(R.string.changci_not_exist);
            updateCircusText(circusNotExist);
        }
    }

    private void createPicker(List<ChanglongInfos.ChanglongInfo> circusInfoBeans) {
        circusPicker = new ShowTimePicker(getContext(), this, circusInfoBeans);
        circusPicker.setListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                // An index of -1 or a null show means nothing was chosen, so the displayed text
                // stays as it was.
                if (-1 == circusPicker.getSelectedIndex()) {
                    return;
                }
                if (circusPicker.getSelectedShow() == null) {
                    return;
                }
                updateCircusText(circusPicker.getSelectedShow().getDisplayActName());
            }
        });
        // The picker is shown as soon as it is built, with an empty title.
        circusPicker.showWithTitle("");
    }

    /**
     * There are three states. Empty input shows the prompt in nameView. The "not exist" string
     * greys out the title, shows that string there and hides nameView. Any other text is shown as
     * the chosen session name.
     */
    private void updateCircusText(String circus) {
        titleView.setTextColor(getResources().getColor(R.color.color_666666));
        titleView.setText(getResources().getString(R.string.changci_title));
        if (StringUtils.isEmpty(circus)) {
            nameView.setVisibility(VISIBLE);
            nameView.setText(getResources().getString(R.string.changci_tip));
        } else if (getResources().getString(R.string.changci_not_exist).equals(circus)) {
            titleView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            titleView.setText(circus);
            nameView.setText(circus);
            nameView.setVisibility(GONE);
        } else {
            nameView.setText(circus);
            nameView.setVisibility(VISIBLE);
        }
    }

    /**
     * The checks run in order. A hidden row passes. If the prompt is still shown, a dialog opens
     * whose button dismisses it and calls performClick to start a selection. A missing or empty
     * session list gives a toast and the "not exist" state. A picker with no selection gives a
     * toast.
     */
    public boolean validateCircus() {
        if (getVisibility() == GONE) return true;
        String changci = getResources().getString(R.string.changci_tip);
        if (changci.equals(nameView.getText().toString())) {
            tipDialog = new CommonDialog(getContext(), null, getResources().getString(R.string.changci_tip), new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    tipDialog.dismiss();
                    performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tipDialog.show();
            return false;
        } else if ((circusInfos == null || circusInfos.getActInfoBeans() == null) || circusInfos.getActInfoBeans().isEmpty()) {
            String circusNotExist = getResources().getString(R.string.changci_not_exist);
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, circusNotExist, Toast.LENGTH_SHORT);
            updateCircusText(circusNotExist);
            return false;
        } else if (circusPicker.getSelectedShow() == null) {
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, getResources().getString(R.string.changci_tip), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * The three session params are added only when the row is not GONE and a session is selected;
     * otherwise the request is left unchanged.
     */
    public void fillRequestParams(HttpRequestParams requestParams) {
        if (getVisibility() == GONE) return;
        if (circusPicker == null) return;
        if (circusPicker.getSelectedShow() == null) return;
        ChanglongInfos.ChanglongInfo changci = circusPicker.getSelectedShow();
        requestParams.addParam("circusActId", changci.getClientCircusActId());
        requestParams.addParam("circusActStartTime", changci.getClientCircusActStartTime());
        requestParams.addParam("circusActEndTime", changci.getClientCircusActEndTime());
    }

    public void onCircusChanged() {
        if (getVisibility() == GONE) return;
        if (TextUtils.isEmpty(AppState.pageTitle)) return;
        // Nothing happens while the title is empty or still matches the recorded one. Otherwise
        // the picker is discarded and the prompt is restored, so the next tap refreshes again.
        if (AppState.pageTitle.equals(selectedCircusName)) return;

        circusPicker = null;
        updateCircusText(null);
    }
}
