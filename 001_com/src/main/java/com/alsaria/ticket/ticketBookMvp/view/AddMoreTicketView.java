/*
 * Row on the booking page that opens the add-more-tickets screen and keeps the user's choices
 * across rebinds. bindTickets keeps only tickets that have attached items and copies earlier
 * checked state and quantities onto new items. It then normalizes each item's supGoodsName and
 * supGoodsId. A click serializes the selection to AddMoreTicketActivity, and handleResult swaps in
 * the list that comes back.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.AddMoreTicketActivity;
import com.alsaria.ticket.activity.TicketBookActivity;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AddMoreTicketView extends DividerLinearLayout {


    /**
     * Tickets that have at least one attached item. It is rebuilt by bindTickets and replaced
     * wholesale by handleResult.
     */
    private ArrayList<TicketTypeVo> selectedTickets;
    /**
     * Scratch list of the previous selection's attached items, used only while syncCheckedState
     * matches old items to new ones.
     */
    private List<TicketTypeVo> allTickets;


    public AddMoreTicketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        // Stays hidden until bindTickets receives a non-empty list.
        setVisibility(GONE);

        selectedTickets = new ArrayList<>();
        allTickets = new ArrayList<>();

        inflate(getContext(),R.layout.add_more_ticket_view,this);

    }

    public void bindTickets(List<TicketTypeVo> tickets){
        if(null==tickets||tickets.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Must run before selectedTickets is cleared, because it reads the previous selection to
        // carry over checked state and quantity.
        syncCheckedState(tickets);

        selectedTickets.clear();
        for(TicketTypeVo aTicket:tickets){
            if(null==aTicket.itemDatas||aTicket.itemDatas.isEmpty()){
                continue;
            }

            selectedTickets.add(aTicket);

            for(TicketTypeVo attachedTickets:aTicket.itemDatas){
                // An item that already has a supGoodsName counts as normalized and is left
                // untouched. Otherwise its name and resolved supplier goods id are copied in.
                if(!TextUtils.isEmpty(attachedTickets.supGoodsName)){
                    continue;
                }
                attachedTickets.supGoodsName = attachedTickets.name;
                attachedTickets.supGoodsId = getSupplierGoodsId(attachedTickets);
            }
        }
        bindOpenAction();
    }

    public ArrayList<TicketTypeVo> getSelectedTickets() {
        return selectedTickets;
    }

    private void syncCheckedState(List<TicketTypeVo> newTickets){
        allTickets.clear();
        for(TicketTypeVo aTicket: selectedTickets){
            // This assumes every previously selected ticket has non-null itemDatas, which
            // bindTickets guarantees for the entries it adds.
            allTickets.addAll(aTicket.itemDatas);
        }
        for(TicketTypeVo aNewTicket:newTickets){
            if(null==aNewTicket.itemDatas||aNewTicket.itemDatas.isEmpty()){
                continue;
            }
            for(TicketTypeVo attachedTicket:aNewTicket.itemDatas){
                // Only items not yet normalized, meaning fresh from the server, receive
                // carried-over state. For each one, the first old item with the same supplier
                // goods id wins.
                if(!TextUtils.isEmpty(attachedTicket.supGoodsName)){
                    continue;
                }
                for(TicketTypeVo itemTicket:allTickets){
                    if(getSupplierGoodsId(attachedTicket).equals(getSupplierGoodsId(itemTicket))){
                        attachedTicket.isChecked = itemTicket.isChecked;
                        attachedTicket.quantity = itemTicket.quantity;
                        break;
                    }
                }
            }
        }
    }

    private String getSupplierGoodsId(TicketTypeVo aTicketType){
        // Prefers suppGoodsId and falls back to supGoodsId when it is null or empty.
        return !TextUtils.isEmpty(aTicketType.suppGoodsId)?aTicketType.suppGoodsId: aTicketType.supGoodsId;
    }

    private void bindOpenAction(){
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                // Blocks opening the screen until a visit date is set in AppState.pageTitle, and
                // shows a toast instead.
                if (TextUtils.isEmpty(AppState.pageTitle)) {
                    ToastUtils.showToast(getContext(),R.drawable.comm_face_fail,"请选择游玩时间",0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                EventTracker.trackEvent(getContext(), EventIdsVo.MP051);
                Intent intent = new Intent(getContext(), AddMoreTicketActivity.class);
                // Raises minimum quantities before the list is serialized, so the add-more screen
                // receives the adjusted values.
                resetMinQuantities();
                Bundle data = new Bundle();
                data.putSerializable("select_list", selectedTickets);
                intent.putExtra("bundle", data);
                // Request code 106 is routed back through handleResult, which checks for 106 as
                // the result code.
                findFragmentByTag2(TicketBookActivity.class.getSimpleName()).startActivityForResult(intent, 106);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void resetMinQuantities(){
        for(TicketTypeVo aTicket:selectedTickets){
            for(TicketTypeVo aSubTicket:aTicket.itemDatas){
                // For example, a minimum of 0 becomes 1, while a minimum of 2 is left as it is.
                if(aSubTicket.getMinQuantity()>=1){
                    continue;
                }
                aSubTicket.setMinQuantity(1);
            }
        }
    }

    public void handleResult(int resultCode, Intent data) {
        if (data == null)
            return;
        switch (resultCode) {
            case 106: {
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null && bundle.getSerializable("select_list") != null) {
                    // Replaces the whole list with the deserialized copy, so later
                    // syncCheckedState calls read the returned checked state and quantities.
                    this.selectedTickets = (ArrayList<TicketTypeVo>) bundle.getSerializable("select_list");
                }
                break;
            }
            default:
                break;
        }
    }
}
