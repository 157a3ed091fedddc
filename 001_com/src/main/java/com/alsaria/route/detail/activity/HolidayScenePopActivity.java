/*
 * Shows details of a scenic spot in a popup-style screen: an image gallery, the name in the action
 * bar, star rating, opening times, address and an introduction. onCreate sets up the action bar
 * and views, then reads the JSON from the intent bundle and binds it. Each section is filled only
 * when its field is non-empty. Both the close icon and the back key finish the screen with the
 * same slide-down exit animation.
 */
package com.alsaria.route.detail.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayScenePopModel;
import com.alsaria.route.detail.adapter.RouteImageGalleryPageAdapter;
import com.alsaria.route.detail.view.RouteDetailTopView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Target(path = "/route/HolidayScenePopActivity")
public class HolidayScenePopActivity extends LvmmBaseActivity {

    /**
     * JSON text from the intent bundle, parsed once in bindData.
     */
    private String detailModel;

    private RouteDetailTopView topView;
    private TextView starView;
    private TextView timeView;
    private LinearLayout timeLayout;
    private TextView addressView;
    private LinearLayout addressLayout;
    private TextView contentView;
    private ImageView closeView;

    private RouteImageGalleryPageAdapter galleryAdapter;

    private ActionBarView actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_pop_layout);

        initActionBar();
        initViews();
        // finish() does not stop onCreate, so bindData still runs after a missing bundle, with
        // detailModel left null.
        initIntentData();
        // Depends on initViews having found every view and on initIntentData having set
        // detailModel.
        bindData();
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        detailModel = bundle.getString("hotel_detail_model");
    }

    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        // The title starts blank and is set only if the model has a destination name.
        actionBar.showTitle().setText("");
    }


    private void initViews() {
        topView = (RouteDetailTopView) findViewById(R.id.route_detail_top);
        starView = (TextView) findViewById(R.id.star);
        timeView = (TextView) findViewById(R.id.time);
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        addressView = (TextView) findViewById(R.id.address);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        contentView = (TextView) findViewById(R.id.content);
        closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // No enter animation is used, and the closing screen plays the push_bottom_out
                // animation.
                overridePendingTransition(0, R.anim.push_bottom_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindData() {
        // Nothing is bound unless the JSON parses and has structured data.
        HolidayScenePopModel scenePopModel = JsonUtils.fromJson(detailModel, HolidayScenePopModel.class);
        if (scenePopModel != null && scenePopModel.getStructuredData() != null) {
            // The gallery is shown and set up only when there is at least one focus image, and
            // setup runs after the adapter is attached.
            if (scenePopModel.getStructuredData().getFocus() != null && scenePopModel.getStructuredData().getFocus().size() > 0) {
                topView.setVisibility(View.VISIBLE);
                galleryAdapter = new RouteImageGalleryPageAdapter();
                galleryAdapter.setImages(this, scenePopModel.getStructuredData().getFocus());
                topView.setAdapter(galleryAdapter);
                topView.setup();
            }
            if (!StringUtils.isEmpty(scenePopModel.getStructuredData().dest_name)) {
                actionBar.showTitle().setText(scenePopModel.getStructuredData().dest_name);
            }
            // The star, time and address rows each become visible only when their field is
            // non-empty.
            if (!StringUtils.isEmpty(scenePopModel.getStructuredData().star)) {
                starView.setVisibility(View.VISIBLE);
                starView.setText(scenePopModel.getStructuredData().star);
            }
            if (!StringUtils.isEmpty(scenePopModel.getStructuredData().memo)) {
                timeLayout.setVisibility(View.VISIBLE);
                timeView.setText(scenePopModel.getStructuredData().memo);
            }
            if (!StringUtils.isEmpty(scenePopModel.getStructuredData().address)) {
                addressLayout.setVisibility(View.VISIBLE);
                addressView.setText(scenePopModel.getStructuredData().address);
            }
            // The intro sets text only and leaves the view's visibility as the layout defines it.
            if (!StringUtils.isEmpty(scenePopModel.getStructuredData().intro)) {
                contentView.setText(scenePopModel.getStructuredData().intro);
            }
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back like the close icon and returns true, so the default back handling is
        // skipped.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
