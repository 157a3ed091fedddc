/*
 * Agreement checkbox row on the booking page. bindOrder supplies the TicketInputOrderVo, whose
 * agreement name labels the link, fills the refusal toast and titles the web page. The agreement
 * URL is opened through SchemaRouter when the link is tapped. checkAgreed is the gate that booking
 * code queries before submitting.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AgreementView extends DividerLinearLayout implements View.OnClickListener {

    private CheckBox checkBox;
    private TicketInputOrderVo orderVo;
    private TextView agreementLink;

    public AgreementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        inflate(getContext(), R.layout.ticket_book_agreement_view, this);

        // Only the link text gets a click listener, so tapping elsewhere in the row does nothing
        // here.
        checkBox =findChildIn(this, R.id.checked_view);
        agreementLink =findChildIn(this, R.id.tv_agreement_3);
        agreementLink.setOnClickListener(this);

    }

    /**
     * Must be called before checkAgreed or a link tap, because both dereference orderVo.
     */
    public void bindOrder(TicketInputOrderVo aOrderVo){
        orderVo = aOrderVo;
        agreementLink.setText(orderVo.xieyiName);

    }

    /**
     * Returns false and shows a toast naming the agreement when the box is unchecked. Otherwise it
     * returns true with no side effects.
     */
    public boolean checkAgreed(){
        if(!checkBox.isChecked()){
            ToastUtils.showToast(getContext(),R.drawable.comm_face_fail,"你需要同意"+orderVo.xieyiName+"才能预订哦",0);
            return false;
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the agreement link opens the hybrid web view, passing the agreement URL and its
        // name as the page title.
        if(v.getId()==R.id.tv_agreement_3){
            EventTracker.trackEvent(getContext(), EventIdsVo.MP057);
            Intent intent = new Intent();
            intent.putExtra("url", orderVo.xieyiUrl);
            intent.putExtra("title", orderVo.xieyiName);
            SchemaRouter.openSchemaWithIntent(getContext(),"hybrid/WebViewActivity",intent);
        }
        // Click tracking runs for every view delivered here, whether or not it matched the link
        // id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
