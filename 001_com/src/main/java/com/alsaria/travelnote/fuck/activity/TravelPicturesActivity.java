/*
 * Edits one photo segment of the trip held by EditTravelFragment: its memo, its date and the stop
 * it is linked to. The position comes from day, stop and segment index extras. Only when all three
 * are present does initViews load the stop, photo and fields; otherwise only the action bar is set
 * up. Place picks come back in onActivityResult. Saving writes the memo, re-files the segment if
 * its date changed, then re-links it to the chosen or current stop before closing.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.DestinationMode;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.MaxLengthTextWatcher;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.AlertWindow;
import com.alsaria.travelnote.fuck.view.TravelDestinationTypeView;
import com.alsaria.travelnote.fuck.widget.DateSelectorPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 添加图片
 *
 */
public class TravelPicturesActivity extends BaseTravelActivty implements
        View.OnClickListener {

    private View relevancePoiView = null;
    private View selectDateView = null;
    private View deleteView = null;
    private TextView dateText = null;
    private TextView labelText = null;
    private TextView whereIsHereText = null;
    private TextView clickRelevanceText = null;
    private ImageView pictureView = null;
    private EditText memoEdit = null;

    /**
     * The photo segment at segmentIndex under currentPoi, loaded in initViews.
     */
    private fragment segment = null;
    /**
     * The segment's position in the trip. These fields stay -1 when the extras are absent and are
     * refreshed by setIndices after a reinsert.
     */
    private int dayIndex = -1;
    private int poiIndex = -1;
    private int segmentIndex = -1;
    private ActionBarView actionBar = null;
    private AlertWindow alertWindow = null;
    private DateSelectorPopup datePicker = null;

    /**
     * The linked stop, where null means unlinked. It starts as currentPoi when that stop has a
     * name, is replaced by a picker result, and is cleared by the remove-link label.
     */
    private Poi selectedPoi = null;
    private Poi currentPoi = null;
    private MaxLengthTextWatcher memoCounter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_pictures_layout);
        getSupportActionBar().show();
        initActionBar();

        Intent intent = getIntent();
        //获取要编辑的照片所在位置

        dayIndex = intent.getIntExtra("indexDay", dayIndex);
        poiIndex = intent.getIntExtra("indexPoi", poiIndex);
        segmentIndex = intent.getIntExtra("inedxFragment",
                segmentIndex);

        // All three indices must be supplied; with any of them at -1 the views stay unbound and no
        // segment is loaded.
        if (dayIndex != -1 && poiIndex != -1 && segmentIndex != -1) {
            initViews();
        }
    }

    private void initActionBar() {
        actionBar=new ActionBarView(this,true);
        actionBar.showIcon().setOnClickListener(this);
        actionBar.showRightButton().setText("保存");
        actionBar.showRightButton().setOnClickListener(this);
        actionBar.showTitle().setText(
                getResources().getString(R.string.travel_pictures));
    }

    private void initViews() {
        relevancePoiView =  findViewById(R.id.relevancePoi);
        relevancePoiView.setOnClickListener(this);
        selectDateView =  findViewById(R.id.selectDate);
        selectDateView.setOnClickListener(this);

        pictureView =  findViewById(R.id.pictures);
        dateText =  findViewById(R.id.date);
        memoEdit =  findViewById(R.id.memo);
        // After each edit this shows the watcher's currentLength against the 1000 limit, e.g.
        // "30/1000". labelText is looked up a few lines below, before this method sets any memo
        // text.
        memoCounter = new MaxLengthTextWatcher(
                getApplicationContext(), memoEdit) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                labelText.setText(currentLength + "/" + 1000);
            }

        };

        memoCounter.setMaxLength(1000);

        labelText =  findViewById(R.id.lable);
        whereIsHereText =  findViewById(R.id.where_is_here);
        clickRelevanceText =  findViewById(R.id.clickRelevance);

        datePicker = new DateSelectorPopup(this);
        // The chosen date is written as year.month.day, and save turns it back into a timestamp
        // with TravelUtils.parseDate.
        datePicker
                .setOnDateSelectedListener(new DateSelectorPopup.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(String year, String month,
                                               String day) {
                        dateText.setText(year + "." + month + "." + day);
                    }
                });

        // Reads the stop at dayIndex/poiIndex straight from the shared trip, so what is edited
        // here is that trip's own segment object.
        currentPoi = EditTravelFragment.getInstance()
                .travelMode.data.tripDays.get(dayIndex).tracks
                .get(poiIndex);

        // Only a named stop is shown as the linked place and preselected. Saving without changes
        // then calls moveSegment with the same stop.
        if (!TextUtils.isEmpty(currentPoi.poiName)) {
            whereIsHereText.setText(currentPoi.poiName);
            Drawable icon = TravelDestinationTypeView.getTypeIcon(
                    this, currentPoi.poiType);

            if (icon != null) {
                whereIsHereText.setCompoundDrawables(icon, null, null, null);
            }

            selectedPoi = currentPoi;
            updateRelevanceButton();
        }

        deleteView =  findViewById(R.id.delete_travel_pictures);
        deleteView.setOnClickListener(this);

        segment = currentPoi.segments
                .get(segmentIndex);
        // Shows the segment's image; the segment's date and memo fill the fields below.
        TravelUtils.loadImage(pictureView,
                segment.image, 1);

        dateText.setText(TravelUtils.formatDate(segment.travelDate,
                null));
        String strMemo = segment.image.memo;
        // An empty or null memo leaves the field blank. Otherwise the memo is trimmed before
        // display, so saving writes the trimmed text back.
        if (!TextUtils.isEmpty(strMemo)) {
            strMemo = strMemo.trim();
            memoEdit.setText(strMemo);
        }

        alertWindow = new AlertWindow(this);
        // On confirm, the screen closes and the segment at the current indices is removed from the
        // trip.
        alertWindow
                .setClickListener(new AlertWindow.OnAlertClickListener() {
                    @Override
                    public void onClick(View view,
                                        AlertWindow.ClickType type) {
                        if (type == AlertWindow.ClickType.CONFIRM) {
                            onBackPressed();
                            EditTravelFragment.getInstance().removeSegment(
                                    dayIndex, poiIndex, segmentIndex);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 matches the AddPoiActivity launch in onClick. The new Poi carries only
        // the destination's name, id and type.
        if (resultCode == RESULT_OK && requestCode == 200) {
            DestinationMode selectedDest = (DestinationMode) data.getSerializableExtra("data");
            selectedPoi = new Poi();
            selectedPoi.poiName = selectedDest.destName;
            selectedPoi.poiId = selectedDest.destId;
            selectedPoi.poiType = selectedDest.destType;

            whereIsHereText.setText(selectedPoi.poiName);
            Drawable icon = TravelDestinationTypeView.getTypeIcon(
                    this, selectedPoi.poiType);

            if (icon != null) {
                whereIsHereText.setCompoundDrawables(icon, null, null, null);
            }

            updateRelevanceButton();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts the label into remove mode. Its next click goes to onClick's clickRelevance branch,
     * which clears the link and rewires the label to open the picker.
     */
    private void updateRelevanceButton() {
        clickRelevanceText.setText("移除关联地点");
        clickRelevanceText.setOnClickListener(this);
        clickRelevanceText.setTextColor(Color.parseColor("#ffeb1684"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.relevancePoi) {
            startActivityForResult(new Intent(this, AddPoiActivity.class), 200);
        } else if (v.getId() == R.id.selectDate) {
            String strDate = dateText.getText().toString();
            datePicker.setDate(strDate);
            datePicker.show(v);
        } else if (v.getId() == R.id.bar_icon) {
            DisplayUtils.hideKeyboard(this);
            onBackPressed();
        } else if (v.getId() == R.id.delete_travel_pictures) {
            alertWindow.show(v);
        } else if (v.getId() == R.id.bar_btn_right && memoEdit != null) {
            DisplayUtils.hideKeyboard(this);
            String strMemo = memoEdit.getText().toString();

            // The memo is written straight into the shared segment, so it changes even when the
            // date and link stay the same.
            segment.image.memo = strMemo;

            // The shown date becomes epoch seconds as text; for example, getTime() of
            // 1500000000000 gives "1500000000". When isSameDate reports a different date, the
            // segment is reinserted and its new indices are adopted, so the link step below works
            // on its new position.
            String strDate = "" + TravelUtils
                    .parseDate(dateText.getText().toString()).getTime() / 1000;
            if (!TextUtils.isEmpty(strDate)
                    && !TravelUtils.isSameDate(strDate,
                    segment.travelDate)) {
                segment.travelDate = strDate;
                EditTravelFragment.getInstance().removeSegment(
                        dayIndex, poiIndex, segmentIndex);
                setIndices(EditTravelFragment.getInstance()
                        .insertSegment(segment));
            }

            // With the link cleared, a segment under a named stop is removed and handed back to
            // insertSegment. Otherwise moveSegment files it under selectedPoi at the current
            // indices.
            if (selectedPoi == null) {
                if (!TextUtils.isEmpty(currentPoi.poiName)) {
                    EditTravelFragment.getInstance().removeSegment(
                            dayIndex, poiIndex, segmentIndex);
                    EditTravelFragment.getInstance().insertSegment(segment);
                }
            } else {
                EditTravelFragment.getInstance().moveSegment(dayIndex,
                        poiIndex, segmentIndex, selectedPoi);
            }

            // Closes through onBackPressed after the trip has been updated.
            onBackPressed();
        } else if (v.getId() == R.id.clickRelevance) {
            // Clears the link and restores the placeholder and pin icon. The label now forwards
            // clicks to relevancePoiView, which opens the picker.
            selectedPoi = null;
            clickRelevanceText.setText("点击关联地点");
            clickRelevanceText.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View arg0) {
                    relevancePoiView.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                }
            });
            clickRelevanceText.setTextColor(Color.parseColor("#999999"));
            whereIsHereText.setText("这是哪里？");
            whereIsHereText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_positioning, 0, 0, 0);

        }
        // Records the click for every branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Expects at least three entries in the order day, stop, segment, as returned by
     * insertSegment.
     */
    private void setIndices(int[] indices) {
        dayIndex = indices[0];
        poiIndex = indices[1];
        segmentIndex = indices[2];
    }
}
