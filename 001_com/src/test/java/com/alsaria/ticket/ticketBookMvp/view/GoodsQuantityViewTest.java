package com.alsaria.ticket.ticketBookMvp.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The booking screen's quantity rule: a typed quantity is held between the goods' minimum and
 * maximum (0 stays 0, meaning the goods is dropped), written back to the goods, and the price is
 * asked again, with a full query only when the goods joins or leaves the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoodsQuantityViewTest {

    /** The price queries the view asks for: the full-query flag of each. */
    private final List<Boolean> queries = new ArrayList<>();

    @After
    public void clearVisitDate() {
        AppState.pageTitle = null;
    }

    @Test
    public void typedQuantityIsClampedAndRecountsThePrice() {
        AppState.pageTitle = "2026-12-20";
        TicketTypeVo adult = new TicketTypeVo();
        adult.minQuantity = 2;
        adult.maxQuantity = 10;
        GoodsQuantityView view = new GoodsQuantityView(RuntimeEnvironment.getApplication(), null);
        view.setData(adult, false, new RecordingCallback());
        EditText quantity = view.findViewById(R.id.tv_number);
        assertEquals("2", quantity.getText().toString());

        quantity.setText("15");
        assertEquals("10", quantity.getText().toString());
        assertEquals("10", adult.quantity);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.alsaria.android.foundation.R.id.toast_tv);
        assertEquals("每次最多可购买10张", toast.getText().toString());

        quantity.setText("1");
        assertEquals("2", quantity.getText().toString());

        quantity.setText("0");
        assertEquals("0", adult.quantity);
        // the shown starting quantity is not the goods' yet, so the first edit joins it to the order
        // and 0 takes it out: both need the full query; 10 -> 2 only recounts
        assertEquals(List.of(true, false, true), queries);
    }

    @Test
    public void leavingAFixedQuantityAtZeroTakesTheMinimumBack() {
        AppState.pageTitle = "2026-12-20";
        TicketTypeVo adult = new TicketTypeVo();
        adult.minQuantity = 2;
        adult.maxQuantity = 10;
        GoodsQuantityView view = new GoodsQuantityView(RuntimeEnvironment.getApplication(), null);
        view.setData(adult, true, new RecordingCallback());
        EditText quantity = view.findViewById(R.id.tv_number);

        quantity.setText("0");
        quantity.getOnFocusChangeListener().onFocusChange(quantity, false);
        assertEquals("2", quantity.getText().toString());
        // the minimum is the goods' quantity again, and it rejoins the order with a full query
        assertEquals("2", adult.quantity);
        assertEquals(List.of(true), queries);
    }

    @Test
    public void noPriceQueryBeforeAVisitDateIsPicked() {
        TicketTypeVo adult = new TicketTypeVo();
        adult.minQuantity = 1;
        adult.maxQuantity = 5;
        GoodsQuantityView view = new GoodsQuantityView(RuntimeEnvironment.getApplication(), null);
        view.setData(adult, false, new RecordingCallback());
        EditText quantity = view.findViewById(R.id.tv_number);

        quantity.setText("3");
        assertEquals("3", adult.quantity);
        assertEquals(0, queries.size());
    }

    private class RecordingCallback implements TicketBookCallback {
        @Override
        public void queryTimePrice(boolean showCouponDialog) {
            queries.add(showCouponDialog);
        }

        @Override
        public void requestPrice(boolean showCouponDialog) {
        }

        @Override
        public void submitOrder() {
        }

        @Override
        public void checkInsurance(boolean showInsurance) {
        }

        @Override
        public void reloadPrice() {
        }

        @Override
        public void handleActivityResult(int requestCode) {
        }

        @Override
        public HttpRequestParams buildOrderParams() {
            return new HttpRequestParams();
        }

        @Override
        public void selectTicketType(TicketTypeVo vo) {
        }

        @Override
        public void setNotice(String notice) {
        }

        @Override
        public boolean isSelectionValid() {
            return true;
        }

        @Override
        public void refreshTravellers() {
        }

        @Override
        public List<CostDetailVo> getCostDetails() {
            return new ArrayList<>();
        }
    }
}
