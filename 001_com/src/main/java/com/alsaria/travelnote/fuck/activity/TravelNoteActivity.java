/*
 * Lets the user write a new text note in the trip being edited, edit an existing one, or edit a
 * stop's description, and writes the result back into the EditTravelFragment singleton. The
 * intent's "type" extra picks the mode: empty means a new segment, "1" edits the segment at the
 * given day, stop and segment indices, and "2" edits the stop's description only. initViews fills
 * the screen from the shared trip data. The place picker reports back through onActivityResult.
 * Saving updates the trip and then files the segment under the chosen or current stop.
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
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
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
 * 增加旅游游记
 *
 */
public class TravelNoteActivity extends BaseTravelActivty implements
        View.OnClickListener {

    private EditText contentEdit = null;
    private TextView labelText = null;
    private View relevancePoiView = null;
    private View selectDateView = null;
    private View operateView;
    private View deleteView = null;
    private TextView dateText = null;
    private TextView whereIsHereText = null;
    private TextView clickRelevanceText = null;

    private Intent intent = null;
    private ActionBarView actionBar = null;
    private AlertWindow alertWindow = null;
    private DateSelectorPopup datePicker = null;

    /**
     * The text segment being edited. It stays null in mode "2", and in new mode it is created only
     * on save.
     */
    private fragment segment = null;
    /**
     * Mode taken from the "type" extra: "1" edits an existing segment, "2" edits a stop
     * description, and empty or null means a new note.
     */
    private String type = "0";
    /**
     * These three fields give the segment's position in the trip as day, stop and segment indices.
     * They stay -1 until read from the intent or returned by the fragment after an insert or add.
     */
    private int dayIndex = -1;
    private int poiIndex = -1;
    private int segmentIndex = -1;

    /**
     * The stop the note is linked to, where null means unlinked. It starts as currentPoi when that
     * stop has a type, is replaced by the picker result, and is cleared by the remove-link label.
     */
    private Poi selectedPoi = null;
    /**
     * The stop at dayIndex/poiIndex in the shared trip. It is set only when a mode is given.
     */
    private Poi currentPoi = null;
    private MaxLengthTextWatcher wordCounter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_travel_note_layout);

        initActionBar();
        initViews();
    }

    private void initActionBar() {
        actionBar=new ActionBarView(this,true);
        // The back icon and the right-hand save button both route to onClick, which tells them
        // apart by the bar_icon and bar_btn_right ids.
        actionBar.showIcon().setOnClickListener(this);
        actionBar.showRightButton().setText("保存");
        actionBar.showRightButton().setOnClickListener(this);
    }

    private void initViews() {
        contentEdit =  findViewById(R.id.word);
        // After each edit this shows the watcher's currentLength against the 1000 limit, e.g.
        // "12/1000". labelText is looked up a few lines below, before any setText in this method
        // changes the text.
        wordCounter = new MaxLengthTextWatcher(
                getApplicationContext(), contentEdit) {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                labelText.setText(currentLength + "/" + 1000);
            }

        };
        wordCounter.setMaxLength(1000);

        labelText =  findViewById(R.id.lable);
        relevancePoiView =  findViewById(R.id.relevancePoi);
        relevancePoiView.setOnClickListener(this);
        selectDateView =  findViewById(R.id.selectDate);
        selectDateView.setOnClickListener(this);
        operateView =  findViewById(R.id.operate);

        deleteView =  findViewById(R.id.delete_travel_note);
        whereIsHereText =  findViewById(R.id.where_is_here);
        clickRelevanceText =  findViewById(R.id.clickRelevance);
        dateText =  findViewById(R.id.date);
        datePicker = new DateSelectorPopup(this);
        // The chosen date is written as year.month.day, and the save path turns this text back
        // into a timestamp with TravelUtils.parseDate.
        datePicker
                .setOnDateSelectedListener(new DateSelectorPopup.OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(String year, String month,
                                               String day) {
                        dateText.setText(year + "." + month + "." + day);
                    }
                });

        intent = getIntent();

        type = intent.getStringExtra("type");

        // Modes "1" and "2" both need the position extras and the stop they point to. Any extra
        // that is absent keeps its -1 default.
        if (!TextUtils.isEmpty(type)) {

            dayIndex = intent.getIntExtra("indexDay", dayIndex);
            poiIndex = intent.getIntExtra("indexPoi", poiIndex);
            segmentIndex = intent.getIntExtra("inedxFragment",
                    segmentIndex);
            currentPoi = EditTravelFragment.getInstance()
                    .travelMode.data.tripDays.get(dayIndex).tracks
                    .get(poiIndex);

            if (type.equals("1")) {

                actionBar.showTitle().setText(getResources()
                        .getString(R.string.travel_note));
                // Only mode "1" loads an existing segment, fills its text and date, and wires the
                // delete button.
                segment = currentPoi.segments.get(segmentIndex);
                deleteView.setOnClickListener(this);
                contentEdit.setText(segment.text);
                dateText.setText(TravelUtils.formatDate(
                        segment.travelDate, null));

                // A linked place is shown only when the stop has a type. selectedPoi then starts
                // as the current stop, so saving without changes re-links the segment to the same
                // stop through moveSegment.
                if (!TextUtils.isEmpty(currentPoi.poiType)) {
                    whereIsHereText.setText(currentPoi.poiName);
                    Drawable icon = TravelDestinationTypeView.getTypeIcon(
                            this, currentPoi.poiType);
                    if (icon != null) {
                        whereIsHereText.setCompoundDrawables(icon, null,
                                null, null);
                    }

                    selectedPoi = currentPoi;

                    updateRelevanceButton();
                }
            } else if (type.equals("2")) {
                // Mode "2" hides the delete and operate rows, so neither a date nor a place can be
                // chosen. The title shows the stop name, and the editor holds its description.
                deleteView.setVisibility(View.GONE);
                operateView.setVisibility(View.GONE);
                actionBar.showTitle().setTextAppearance(getApplicationContext(), R.style.textViewMarqueeStyle);
                actionBar.showTitle().setText(currentPoi.poiName+"");
                contentEdit.setText(currentPoi.poiDesc);
                contentEdit.setHint("点击添加描述");
            }

        } else {
            // For a new note the date defaults to now, passed as seconds since the epoch in text.
            // For example, 1500000000123 ms / 1000 gives "1500000000", the same unit the save path
            // stores.
            actionBar.showTitle().setText(
                    getResources().getString(R.string.travel_note));
            deleteView.setVisibility(View.GONE);

            dateText.setText(TravelUtils.formatDate(
                    ""+System.currentTimeMillis()/1000, null));
        }

        alertWindow = new AlertWindow(this);
        // On confirm, the screen closes and the segment at the current indices is removed from the
        // shared trip.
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
        // 200 is the request code used when opening AddPoiActivity, so a cancelled pick leaves the
        // link unchanged. The new Poi carries only the destination's id, name and type.
        if (resultCode == RESULT_OK && requestCode == 200) {
            DestinationMode selectedDest = (DestinationMode) data.getSerializableExtra("data");
            selectedPoi = new Poi();
            selectedPoi.poiId = selectedDest.destId;
            selectedPoi.poiName = selectedDest.destName;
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
     * Switches the label into remove mode. Its next click reaches onClick's clickRelevance branch,
     * which clears the link and rewires the label to open the picker, so the label toggles between
     * the two actions.
     */
    private void updateRelevanceButton() {
        clickRelevanceText.setText("移除关联地点");
        clickRelevanceText.setOnClickListener(this);
        clickRelevanceText.setTextColor(Color.parseColor("#ffeb1684"));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.bar_icon) {
            DisplayUtils.hideKeyboard(this);
            onBackPressed();
        } else if (v.getId() == R.id.bar_btn_right) {
            DisplayUtils.hideKeyboard(this);
            String strWord = contentEdit.getText().toString();

            // Empty text is rejected with a toast. The tracking call is made here because the
            // return skips the one at the end of onClick.
            if (TextUtils.isEmpty(strWord)) {
                ToastUtils.showToast(getApplicationContext(),
                        R.drawable.comm_face_fail, "请输入文字片段！", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Converts the shown date to epoch seconds as text; for example, getTime() of
            // 1500000000000 gives "1500000000".
            String strDate = "" + TravelUtils
                    .parseDate(dateText.getText().toString()).getTime() / 1000;
            // Mode "1" stores the new text. When isSameDate reports a different date, the segment
            // is removed and reinserted, and the returned indices are adopted so the linking step
            // below addresses its new position.
            if (!TextUtils.isEmpty(type) && type.equals("1")) {
                segment.text = strWord;
                if (!TextUtils.isEmpty(strDate)
                        && !TravelUtils.isSameDate(strDate,
                        segment.travelDate)) {
                    segment.travelDate = strDate;
                    EditTravelFragment.getInstance().removeSegment(
                            dayIndex, poiIndex, segmentIndex);
                    setIndices(EditTravelFragment.getInstance()
                            .insertSegment(segment));
                }
                onBackPressed();
                EditTravelFragment.getInstance().onTravelChanged();
            } else if (!TextUtils.isEmpty(type) && type.equals("2")) {

                // Mode "2" changes only the stop's description, so segment stays null here.
                EditTravelFragment.getInstance().updatePoiDesc(dayIndex,
                        poiIndex, strWord);
                finish();
            } else {
                // New mode builds a text segment. addSegment returns its {day, stop, segment}
                // position, which the linking step below needs.
                segment = new fragment();
                segment.type = "text";
                segment.text = strWord;
                segment.travelDate = strDate;

                setIndices(EditTravelFragment.getInstance().addSegment(
                        segment));
                finish();
            }

            // This still runs after finish or onBackPressed, because those calls do not stop this
            // method. With no link, a segment under a named stop is removed and handed back to
            // insertSegment; otherwise moveSegment files it under selectedPoi.
            if (selectedPoi == null) {
                if (segment != null && currentPoi != null
                        && !TextUtils.isEmpty(currentPoi.poiName)) {
                    EditTravelFragment.getInstance().removeSegment(
                            dayIndex, poiIndex, segmentIndex);
                    EditTravelFragment.getInstance().insertSegment(segment);
                }
            } else {
                EditTravelFragment.getInstance().moveSegment(dayIndex,
                        poiIndex, segmentIndex, selectedPoi);
            }
        } else if (v.getId() == R.id.relevancePoi) {
            // The result arrives in onActivityResult under request code 200.
            startActivityForResult(new Intent(this, AddPoiActivity.class), 200);
        } else if (v.getId() == R.id.delete_travel_note) {
            alertWindow.show(v);
        } else if (v.getId() == R.id.selectDate) {
            // The picker opens on the date currently shown.
            String strDate = dateText.getText().toString();
            datePicker.setDate(strDate);
            datePicker.show(v);
        } else if (v.getId() == R.id.clickRelevance) {
            // Clears the link and restores the placeholder text and pin icon. From now on, a click
            // on the label is forwarded to relevancePoiView, which opens the picker.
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

        // Records the click for every branch except the empty-text return, which records it before
        // leaving.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Every exit through back, including a save in mode "1", reports RESULT_CANCELED along
        // with the launching intent.
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * Expects at least three entries in the order day, stop, segment, as returned by insertSegment
     * and addSegment.
     */
    private void setIndices(int[] indices) {
        dayIndex = indices[0];
        poiIndex = indices[1];
        segmentIndex = indices[2];
    }
}
