/*
 * Shows a price calendar for one visa goods id and a plus/minus stepper for the number of copies,
 * then opens the order form once a date is chosen and the user is logged in. onCreate reads
 * goodsId and the detail title from the arguments, onCreateView binds the views and builds the
 * calendar, and onActivityCreated requests the date prices. The price reply fills the calendar and
 * sets the starting count. Small listener classes hold a reference back to the fragment and write
 * its fields: picking a day sets visaDate and the shared selection holder, the stepper keeps the
 * count inside the reply's limits, and submit checks the date and the login before calling
 * goToOrder.
 */
package com.tellevio.android.visa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.visa.activity.VisaDateSelectActivity;
import com.tellevio.android.visa.activity.VisaOrderFilledActivity;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.util.ToastUtil;
import com.tellevio.android.visa.model.VisaTimePrice;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.AppFlags;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.Urls;
import com.alsaria.base.login.user.LoginUserStore;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SelectionListener;
import com.alsaria.base.view.dataselect.CalendarView;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;

/**
 * Selects a visa date and the number of copies.
 */
public class VisaDateSelectFragment extends LvmmBaseFragment {
    private CalendarView calendarView;
    private FrameLayout calendarContainer;
    private TextView countView; //产品份数
    private LoadingLayout1 loadingLayout;

    TextView productNumberView;
    ImageView minusView;
    ImageView plusView;

    /**
     * Maps each spec date to its sell price from the reply; entries are only added or overwritten,
     * never removed.
     */
    private HashMap<String, String> priceMap = new HashMap<String, String>();
    /**
     * Request code for the login screen; onActivityResult matches on it to resume the order.
     */
    private int loginRequestCode = 8738;

    private String goodsId;
    private String detailTitle;

    /**
     * Set by requestFinished and null until the reply arrives; the stepper does nothing while it
     * or its data is null.
     */
    VisaTimePrice timePrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Without arguments there is no goods id, so the host activity is finished.
        if(arguments == null){ 
            getActivity().finish();
            return;
        } 
        goodsId = arguments.getString("goodsId");
        detailTitle = arguments.getString("detailtitle");
        // A missing id or title asks the activity to finish but does not return, so the tracking
        // call below still runs.
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(detailTitle))
            getActivity().finish();
        String productId = SharedPrefsUtil.getString(getActivity(), "productId");
        // The tracked label ends with the stored productId, or with goodsId when none is stored.
        CmViewTracker.trackViewDetail(getActivity(), CmViews.ADABROAD_CALENDAR_NEWPAV790, null, null, "ProductPage", "Visa", "签证_出境_常规_" + (TextUtils.isEmpty(productId) ? goodsId : productId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.visa_date_select_layout, null);
        bindViews(layout);
        setupCalendar();
        return layout;
    }

    private void setupCalendar() {
        // Runs after bindViews, which sets the loadingLayout and calendarContainer used here.
        loadingLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.color_f8f8f8));
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The calendar is sized to the full screen width read from the display metrics.
        calendarView = new CalendarView(getActivity(), metric.widthPixels, "from_visa");
        calendarView.setSelectionListener(calendarListener);
        calendarContainer.addView(calendarView);
        calendarView.setOnDateClickListener(new PickDateListener(this));
    }

    private void bindViews(View layout) {
        loadingLayout = (LoadingLayout1) layout.findViewById(R.id.loading_layout);
        calendarContainer = (FrameLayout) layout.findViewById(R.id.visa_dateView_layout);
        productNumberView = (TextView) layout.findViewById(R.id.visa_product_number);
        minusView = (ImageView) layout.findViewById(R.id.visa_img_minus);
        plusView = (ImageView) layout.findViewById(R.id.visa_img_plus);
        countView = (TextView) layout.findViewById(R.id.visa_count_tv);
        dateView = (TextView) layout.findViewById(R.id.visa_choose_layout_date);
        Button submit = (Button) layout.findViewById(R.id.visa_submit_order);
        minusView.setOnClickListener(stepClickListener);
        plusView.setOnClickListener(stepClickListener);
        submit.setOnClickListener(submitClickListener);
    }

    /**
     * The calendar listens to this
     */
    SelectionListener calendarListener =  new DateSelectListener(this);

    TextView dateView;
    /**
     * Empty means no day is chosen, and SubmitClickListener refuses to continue until one is set.
     */
    String visaDate = "";
    /**
     * Set from the shown count only on submit, just before goToOrder reads it.
     */
    int personNum = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested here rather than in onCreateView; by now the calendar exists, so
        // requestFinished can fill it.
        loadPrices();
    }

    /**
     * 从网络获取可选日期及价格
     */
    private void loadPrices() {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        loadingLayout.get(Urls.UrlEnum.VISA_DATEPRICE, params, new PriceRequestCallback(this));
    }

    public void requestFinished(String response, String method) {
        LogUtil.debug("VisaDateSelectFragment response:" + response);
        // Only the date-price method is handled, and any other method name is ignored.
        if (method.equals(Urls.UrlEnum.VISA_DATEPRICE.getMethod())) {
            timePrice = JsonUtils.fromJson(response, VisaTimePrice.class);
            // Each list entry's spec date keys its sell price, so a repeated date keeps the last
            // price.
            for (VisaTimePrice.TimePriceData  priceInfo : timePrice.data.list) {
                priceMap.put(priceInfo.specDate, priceInfo.sellPrice);
            }

            calendarView.setPriceMap(priceMap);
            calendarView.refresh();

            // When minQuantity is given, both the count label and the stepper number start from
            // it; otherwise both keep their layout text.
            if (!StringUtils.isEmpty(timePrice.data.minQuantity)) {
                countView.setText("份数:" + timePrice.data.minQuantity);
            }

            if (!StringUtils.isEmpty(timePrice.data.minQuantity)) {
                productNumberView.setText(timePrice.data.minQuantity);
            }
        }
    }

    public void requestFailure(Throwable error) {
        error.printStackTrace();
    }


    private View.OnClickListener stepClickListener = new StepClickListener(this);

    /**
     * The count is passed as a string, and visaDate is added only while the calendar exists.
     */
    final void goToOrder() {
        SortTracker.onEvent(getActivity(), "VISA051");
        Intent intent = new Intent(getActivity(), VisaOrderFilledActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("choosePersonNum", String.valueOf(personNum));
        bundle.putString("detailtitle", detailTitle);
        bundle.putString("goodsId", goodsId);
        if (calendarView != null) {
            bundle.putString("visaDate", visaDate);
        }
        intent.putExtra("bundle", bundle);
        LogUtil.debug("VisaDateSelectFragment resume data checkIndate:" + visaDate);
        startActivity(intent);
    }


    /**
     * Returns true when the user is not logged in and the login screen has been started, telling
     * the caller to wait; false means the order can open now.
     */
    final boolean checkLogin() {
        if (!LoginUserStore.isLoggedIn(getActivity())) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), loginRequestCode);
            return true;
        } 
        return false; 
    }

    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the order only for this request code and only if the login left the user logged
        // in, so a cancelled login does nothing.
        if (requestCode == loginRequestCode && LoginUserStore.isLoggedIn(getActivity())) {
            goToOrder();
        }
    }

    private View.OnClickListener submitClickListener = new SubmitClickListener(this);

    /**
     * Steps up by one, capped at value (the maximum), and sets the icons for the new count; the
     * shown text must parse as an int. With a maximum of 5, a count of 3 gives 4 with both icons
     * pressed, 4 gives 5 with plus set to jiahao_normal, and 7 gives 5.
     */
    final int updatePlusIcons(
            TextView productNumberView, ImageView plusView, ImageView minusView, int value) {
		int num = Integer.parseInt((String) productNumberView
				.getText().toString());
		if (num >= value) {
			plusView.setImageResource(R.drawable.jiahao_normal);
		} else {
			++num;
			if (num >= value) {
				plusView.setImageResource(R.drawable.jiahao_normal);
				minusView.setImageResource(R.drawable.jianhao_pressed);
			} else {
				plusView.setImageResource(R.drawable.jiahao_pressed);
				minusView.setImageResource(R.drawable.jianhao_pressed);
				value = num;
			}
		}
        return value;
	}

	/**
	 * Mirror of updatePlusIcons with value as the minimum. With a minimum of 1, a count of 3 gives
	 * 2, 2 gives 1 with minus set to jianhao_normal, and 1 stays 1.
	 */
	final int updateMinusIcons(TextView productNumberView,
			ImageView minusView, ImageView plusView, int value) {
		int num = Integer.parseInt(productNumberView.getText()
				.toString());
		if (num <= value) {
			minusView.setImageResource(R.drawable.jianhao_normal);
		} else {
			--num;
			if (num <= value) {
				minusView.setImageResource(R.drawable.jianhao_normal);
				plusView.setImageResource(R.drawable.jiahao_pressed);
			} else {
				minusView.setImageResource(R.drawable.jianhao_pressed);
				plusView.setImageResource(R.drawable.jiahao_pressed);
				value = num;
			}
		}
        return value;
	}

	/**
	 * Keeps the 份数 label matching the stepper number after each step.
	 */
	final void updateCountText() {
		countView.setText("份数:"
				+ productNumberView.getText().toString());
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static calendar data when this fragment is destroyed.
        AppFlags.calendarData = null;
    }

    /** The calendar's selection: cleared, the day is gone from the page; complete, the day is shown. */
    static class DateSelectListener implements SelectionListener {
        private final VisaDateSelectFragment fragment;

        DateSelectListener(VisaDateSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSelectionCleared() {
            // Clearing resets the fragment's date, the shared holder's check-in date and the shown
            // text together.
            fragment.visaDate = "";
            VisaDateSelectActivity.VisaSelectionHolder.selection.setCheckIndate(null);
            fragment.dateView.setText("");
        }

        @Override
        public void onComplete() {
            // Shows whatever visaDate holds, which PickDateListener sets on each day click.
            fragment.dateView.setText(fragment.visaDate);
        }
    }

    /** A day picked on the calendar: the visa's date, kept as the page's check-in date. */
    static class PickDateListener implements CalendarView.OnDateClickListener {
        private final VisaDateSelectFragment fragment;

        PickDateListener(VisaDateSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDateClick(String date) {
            fragment.visaDate = date;
            // The shared selection holder is updated too, so state outside the fragment holds the
            // same day.
            VisaDateSelectActivity.VisaSelectionHolder.selection.setCheckIndate(date);
        }
    }

    /** The dates and prices, handed to requestFinished under their method. */
    static class PriceRequestCallback extends HttpCallback {
        private final VisaDateSelectFragment fragment;

        PriceRequestCallback(VisaDateSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            // A reply that arrives after the fragment is detached is dropped, so no views are
            // touched.
            if (fragment.getActivity() != null) {
                fragment.requestFinished(response, Urls.UrlEnum.VISA_DATEPRICE.getMethod());
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Failures are only printed, and the calendar stays without prices.
            fragment.requestFailure(error);
        }
    }

    /** The copies' minus and plus, kept between the reply's least and most. */
    static class StepClickListener implements View.OnClickListener {
        private final VisaDateSelectFragment fragment;

        StepClickListener(VisaDateSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Does nothing until the price reply has been parsed, since the limits come from it.
            if (fragment.timePrice == null || fragment.timePrice.data == null) {
                return;
            }
            int count;
            if (v == fragment.plusView) {
                // The maximum must parse as an int.
                count = fragment.updatePlusIcons(fragment.productNumberView, fragment.plusView, fragment.minusView,
                        Integer.parseInt(fragment.timePrice.data.maxQuantity));
            } else {
                // An empty minQuantity means a minimum of 1.
                count = fragment.updateMinusIcons(fragment.productNumberView, fragment.minusView, fragment.plusView,
                        StringUtils.isEmpty(fragment.timePrice.data.minQuantity) ? 1 : Integer.parseInt(fragment.timePrice.data.minQuantity));
            }
            // The returned count is written back, then the label is updated from it.
            fragment.productNumberView.setText(String.valueOf(count));
            fragment.updateCountText();
        }
    }

    /** 下一步: with a day picked, the order form for it and the copies (after a login where none is). */
    static class SubmitClickListener implements View.OnClickListener {
        private final VisaDateSelectFragment fragment;

        SubmitClickListener(VisaDateSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // With no date picked, a failure toast is shown and the page does not move on.
            if (StringUtils.isEmpty(fragment.visaDate)) {
                ToastUtil.showToast(fragment.getActivity(), R.drawable.face_fail, "请选择出行日期", 0);
                return;
            }
            // The current stepper text must parse as an int, and it becomes the count sent to the
            // order form.
            fragment.personNum = Integer.parseInt(fragment.productNumberView.getText().toString());
            // If a login had to start, onActivityResult continues to goToOrder later.
            if (!fragment.checkLogin()) {
                fragment.goToOrder();
            }
        }
    }
}
