/*
 * Screen that attaches a travel note to up to three destinations, a travel month and an optional
 * order, then submits them. The presenter is built from the launch intent, which supplies the note
 * id, an edit flag, a preset month and the first destinations, and the same step fills the title,
 * tips, date and destination views. Clicks open the order picker (request 1), the destination
 * search (request 2) or the month dialog. Month and order are pushed into the presenter as soon as
 * they are picked, but destinations are read from the tag layout only on submit. The presenter
 * answers through showLoading, hideLoading, showMessage and close.
 */
package com.alsaria.travelnote.correlate.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.bean.Destination;
import com.alsaria.travelnote.bean.TravelOrder;
import com.alsaria.travelnote.correlate.contract.CorrelateContract;
import com.alsaria.travelnote.correlate.presenter.CorrelatePresenter;
import com.alsaria.travelnote.dialog.MonthSelectDialog;
import com.alsaria.travelnote.order.activity.TravelsOrderActivity;
import com.alsaria.travelnote.search.activity.DestinationSearchActivity;
import com.alsaria.travelnote.widget.DestinationLayout;
import com.alsaria.travelnote.widget.ScrollListenerScrollView;
import com.alsaria.travelnote.widget.TagView;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@Target(path = "/travelnote/TravelsCorrelateActivity")
public class TravelsCorrelateActivity extends BaseMvpActivity implements View.OnClickListener, CorrelateContract.View2 {
    private TextView tipsText;
    private TextView titleText;
    private LinearLayout orderContainer;
    /**
     * 目的地区域
     */
    private DestinationLayout destinationLayout;
    private RelativeLayout orderLayout;
    private TextView orderHintText;
    private TextView orderTitleText;
    private TextView dateText;
    /**
     * Created lazily on the first date click and reused after that.
     */
    MonthSelectDialog monthDialog;
    private ScrollListenerScrollView scrollView;
    private RelativeLayout headerLayout;
    /**
     * Tracks whether the date text has already been switched to the chosen-month color, so the
     * color is set only once.
     */
    private boolean monthSelected = false;

    @Nullable
    @Override
    public ComponentHost createPresenter() {
        // Delegates to buildPresenter, which also reads the launch intent and fills the title,
        // tips, date and destination views.
        return buildPresenter();
    }

    @Override
    protected void initView() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        tipsText = (TextView) findViewById(R.id.tv_tips);
        titleText = (TextView) findViewById(R.id.tv_title);
        orderContainer = (LinearLayout) findViewById(R.id.order_layout);
        destinationLayout = (DestinationLayout) findViewById(R.id.destinationLayout);
        orderLayout = (RelativeLayout) findViewById(R.id.layout_order);
        orderHintText = (TextView) findViewById(R.id.tv_order_hint);
        orderTitleText = (TextView) findViewById(R.id.tv_order_title);
        dateText = (TextView) findViewById(R.id.tv_date);
        scrollView = (ScrollListenerScrollView) findViewById(R.id.scrollView);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        // Marks the month as chosen straight away and shows month 1, which matches the presenter's
        // default month of 1.
        if (!monthSelected) {
            monthSelected = true;
            dateText.setTextColor(0xFF333333);
        }
        dateText.setText(1 + "月");
    }

    @Override
    public void dialogDismiss() {
        super.dialogDismiss();
    }

    @Nullable
    public CorrelateContract.Presenter buildPresenter() {
        CorrelatePresenter presenter = new CorrelatePresenter();
        Intent intent = getIntent();
        // Falls back to -1 when no id was passed, and the presenter sends that value as the note
        // id.
        long travelId = intent.getLongExtra("travelId", -1);
        boolean isEditorTravel = intent.getBooleanExtra("isEditorTravel", false);
        // Edit mode hides the order picker and preloads the stored month. For example, a month
        // extra of 5 shows "5月" and sets the presenter's month to 5.
        if (isEditorTravel) {
            orderContainer.setVisibility(View.GONE);
            int month = intent.getIntExtra("month", 1);
            presenter.setMonth(month);
            String date = month + "月";
            dateText.setText(date);
            monthSelected = true;
            dateText.setTextColor(0xFF333333);
            titleText.setText("编辑游记");
            tipsText.setText("还差一步就编辑成功啦");
        } else {
            titleText.setText("发表游记");
            tipsText.setText("还差一步就发表成功啦");
        }
        // May be null or empty, and addDestinations then adds nothing.
        List<Destination> destinations = intent.getParcelableArrayListExtra("destination");
        addDestinations(destinations);
        presenter.setTravelId(travelId);
        return presenter;
    }

    private void addDestinations(List<Destination> destinations) {
        if (destinations == null || destinations.size() == 0) {
            return;
        }
        // Only the first three are offered, which matches the layout's limit of three tags. Five
        // incoming destinations become the first three.
        List<Destination> subList = destinations.size() > 3 ? destinations.subList(0, 3) : destinations;
        for (Destination destination : subList) {
            addDestination(destination);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travels_correlate;
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_select_order).setOnClickListener(this);
        findViewById(R.id.tv_add_destination).setOnClickListener(this);
        findViewById(R.id.tv_show_rule).setOnClickListener(this);
        findViewById(R.id.layout_select_date).setOnClickListener(this);
        findViewById(R.id.iv_delete_order).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        scrollView.setListener(new ScrollListenerScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged3(int x, int y, int oldX, int oldY) {
                // Uses the view's current scroll offset rather than the callback arguments.
                float scrollY = scrollView.getScrollY();
                float headerHeight = DisplayUtils.dpToPx(180);
                float top = DisplayUtils.dpToPx(45);
                // The fade spans the header height minus the top bar: 180dp - 45dp = 135dp in
                // pixels.
                float alpha = headerHeight - top;
                // header fades in as the page scrolls up
                float v = 1 - Math.max((headerHeight - top - scrollY) / alpha, 0);
                // Worked example: at scrollY 0 the ratio is 1 and v is 0, so the header is
                // transparent. At half of 135dp, v is 0.5 and alpha is 127. At 135dp or more the
                // ratio is clamped to 0, v is 1 and alpha is 255.
                int color = Color.argb((int) (255 * v), 254, 60, 113);
                headerLayout.setBackgroundColor(color);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_order) {
            Intent orderIntent = new Intent(this, TravelsOrderActivity.class);
            // Request code 1 pairs with result code 8 in onActivityResult.
            startActivityForResult(orderIntent, 1);
        } else if (id == R.id.tv_show_rule) {
            // 跳转旅游宝
            Intent topTravels = new Intent();
            topTravels.putExtra("url", "https://m.travel.example/webapp/my/lybao/");
            topTravels.putExtra("isShowActionBar", false);
            SchemaRouter.openSchemaWithIntent(this, "hybrid/WebViewActivity", topTravels);
        } else if (id == R.id.tv_add_destination) {
            Intent intent = new Intent(this, DestinationSearchActivity.class);
            // Request code 2 pairs with result code 4 in onActivityResult.
            startActivityForResult(intent, 2);
        } else if (id == R.id.layout_select_date) {
            //选择目的地日期
            showMonthDialog();
        } else if (id == R.id.iv_delete_order) {
            deleteOrder();
        } else if (id == R.id.tv_ensure) {
            submit();
        } else if (id == R.id.iv_back) {
            finish();
        }
        // Click tracking runs after every branch, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submit() {
        // Destinations are taken from the tags at submit time, so the presenter gets whatever the
        // layout holds at that moment.
        List<Destination> items = destinationLayout.getItems();
        ((CorrelateContract.Presenter) getPresenter()).setDestinations(items);
        ((CorrelateContract.Presenter) getPresenter()).submit();
    }

    private void deleteOrder() {
        // Restores the empty-order hint and clears the presenter's order, so submit sends orderId
        // and productId as -1.
        orderHintText.setVisibility(View.VISIBLE);
        orderLayout.setVisibility(View.GONE);
        ((CorrelateContract.Presenter) getPresenter()).setOrder(null);
    }

    private void showMonthDialog() {
        if (monthDialog == null) {
            monthDialog = new MonthSelectDialog(this);
        }
        // A second click while the dialog is open is ignored.
        if (monthDialog.isShowing()) {
            return;
        }
        // The listener is replaced on every show. onConfirm passes both the display text and the
        // index, and the index becomes the month the presenter sends as start_time.
        monthDialog.setListener(new MonthSelectDialog.MonthSelectListener() {
            @Override
            public void onConfirm(String month, int index) {
                if (!monthSelected) {
                    monthSelected = true;
                    dateText.setTextColor(0xFF333333);
                }
                dateText.setText(month);
                ((CorrelateContract.Presenter) getPresenter()).setMonth(index);
            }

            @Override
            public void onCancel() {

            }
        });
        monthDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data skips both result branches.
        if (data == null) {
            return;
        }
        if (requestCode == 2 && resultCode == 4) {
            // 选择目的地返回
            Destination destination = data.getParcelableExtra("destination");
            addDestination(destination);
        }
        if (requestCode == 1 && resultCode == 8) {
            // 选择订单返回
            TravelOrder travelOrder = data.getParcelableExtra("travelOrder");
            setOrder(travelOrder);
        }
    }

    private void setOrder(TravelOrder travelOrder) {
        // Swaps the hint for the order row, shows the product name and stores the order for
        // submit.
        orderHintText.setVisibility(View.GONE);
        orderLayout.setVisibility(View.VISIBLE);
        orderTitleText.setText(travelOrder.getProductName());
        ((CorrelateContract.Presenter) getPresenter()).setOrder(travelOrder);
    }

    private void addDestination(Destination destination) {
        List<Destination> destinations = destinationLayout.getItems();
        // A destination already among the tags is dropped silently; the check uses contains, so it
        // relies on Destination's equality.
        if (destinations.contains(destination)) {
            return;
        }
        // At most three tags are allowed. A fourth pick only shows a toast.
        if (destinationLayout.getTagCount() < 3) {
            // Each tag shows getDestName as its label and carries the Destination object itself as
            // its value.
            destinationLayout.addTag(new DestinationLayout.TagItemFactory() {
                @Override
                public DestinationLayout.TagItem createItem(TagView tagView) {
                    return new DestinationLayout.TagItem() {
                        @Override
                        public String getLabel() {
                            return destination.getDestName();
                        }

                        @Override
                        public Object getValue() {
                            return destination;
                        }
                    };
                }
            });
        } else {
            showMessage("最多关联3个目的地哟");
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.createToast(getContext())
                .setText3(msg)
                .show();
    }

    @Override
    public void showLoading() {
        // Loading is mapped onto the base activity's dialog, and hideLoading dismisses the same
        // dialog.
        dialogShow(false);
    }

    @Override
    public void hideLoading() {
        dialogDismiss();
    }

    @Override
    public void close() {
        finish();
    }
}
