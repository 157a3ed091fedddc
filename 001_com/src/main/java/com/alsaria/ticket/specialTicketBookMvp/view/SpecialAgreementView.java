/*
 * A horizontal row with a checkbox and a tappable agreement title that gates booking.
 * setAgreementData must run before checkAgreement or a tap on the title, because both read the
 * name (and the tap also reads the URL) from agreementData. checkAgreement returns true only when
 * the box is ticked; otherwise it shows a failure toast naming the agreement and returns false.
 * Tapping the title logs an event and routes to a web page screen, passing that URL and title.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpecialAgreementView extends DividerLinearLayout implements View.OnClickListener {
    private CheckBox checkBox;
    private TextView agreementText;
    /**
     * Supplies the agreement name and URL. It stays null until setAgreementData is called.
     */
    private RopTicketInputOrderResponse.RopTicketInputOrderData agreementData;

    public SpecialAgreementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is inflated into this view before the lookups below, since findChildIn can
        // only find children that already exist.
        inflate(getContext(), R.layout.special_agreement_view, this);
        checkBox = (CheckBox) findChildIn(this, R.id.checked_view);
        agreementText = (TextView) findChildIn(this, R.id.tv_agreement_3);
        // Only the title is wired to this listener; the checkbox toggles by itself and is read
        // only when checkAgreement runs.
        agreementText.setOnClickListener(this);
    }

    public void setAgreementData(RopTicketInputOrderResponse.RopTicketInputOrderData agreementData) {
        this.agreementData = agreementData;
        agreementText.setText(agreementData.getXieyiName());
    }

    public boolean checkAgreement() {
        if (!checkBox.isChecked()) {
            ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "你需要同意" + agreementData.getXieyiName() + "才能预订哦", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_agreement_3) {
            // The URL and title are sent as "url" and "title" extras, which the routed screen
            // reads.
            EventTracker.trackEvent(getContext(), EventIdsVo.MP057);
            Intent intent = new Intent();
            intent.putExtra("url", agreementData.getXieyiUrl());
            intent.putExtra("title", agreementData.getXieyiName());
            SchemaRouter.openSchemaWithIntent(getContext(), "hybrid/WebViewActivity", intent);
        }
        // Runs for every click, whether or not the id matched the agreement title.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
