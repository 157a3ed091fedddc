/*
 * Lets the user attach one day's unlinked content segments to that day's pois. The day is read
 * from EditTravelFragment's shared tripDays at the indexDay extra. Its tracks are copied into
 * pois, and the segments of its first nameless track go into segments. RelevancePoiView offers
 * those segments, RelevancePoiTargetView shows one tile per poi, and the group view is linked to
 * the target view. On finish, the edited pois replace the day's tracks and leftover segments
 * return in a nameless track at position 0; AddPoiActivity can add pois through a result.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.Day;
import com.tellevio.android.travel.bean.DestinationMode;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.widget.relevancePoi.RelevancePoiGroupView;
import com.tellevio.android.travel.widget.relevancePoi.RelevancePoiTargetView;
import com.tellevio.android.travel.widget.relevancePoi.RelevancePoiView;
import com.alsaria.base.image.BundleKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关poi
 *
 */
public class RelevancePoiActivity extends BaseTravelActivty implements View.OnClickListener {

    private RelevancePoiView poiView = null;
    private RelevancePoiGroupView groupView = null;
    private RelevancePoiTargetView targetView = null;
    View finishLabel = null;
    private View addPoiView = null;
    private View undoView = null;
    TextView hintLabel = null;
    /**
     * These indices default to -1 when the Intent does not carry them.
     */
    private int indexDay = -1;
    private int indexPoi = -1;
    private int indexFragment = -1;
    private Intent intent = null;

    //编辑的poi
    private List<Poi> pois = new ArrayList<Poi>();
    //关联的子项
    List<fragment> segments = new ArrayList<fragment>();
    private Day day = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevance_travel_destination_layout);
        initViews();
    }

    /**
     * 初始化数据和视图
     */
    private void initViews() {
        intent = getIntent();
        indexDay = intent.getIntExtra("indexDay", indexDay);
        indexPoi = intent.getIntExtra("indexPoi", indexPoi);
        indexFragment = intent.getIntExtra("inedxFragment", indexFragment);
        // indexDay must be a valid position in tripDays; with the -1 default, get throws
        // IndexOutOfBoundsException.
        day = EditTravelFragment.getInstance().travelMode.data.tripDays.get(indexDay);
        if (day != null) {
            // pois is a separate list, so edits do not touch day.tracks until finish assigns it.
            pois.addAll(day.tracks);
            for (Poi poi : pois) {
                if (TextUtils.isEmpty(poi.poiName)) {
                    segments.addAll(poi.segments);
                    // Removing from the list being iterated only works because the break leaves
                    // the for-each at once; only the first nameless track is taken.
                    pois.remove(poi);
                    break;
                }
            }
        }
        finishLabel = this.findViewById(R.id.finishLable);
        hintLabel = (TextView) this.findViewById(R.id.lable);
        // The hint starts with the count of unlinked segments, for example 3 when the nameless
        // track held three segments.
        hintLabel.setText(segments.size() + "项未关联内容（可多选）");

        addPoiView = this.findViewById(R.id.addPoi);
        addPoiView.setOnClickListener(this);
        undoView = this.findViewById(R.id.undo);
        undoView.setOnClickListener(this);

        groupView = (RelevancePoiGroupView) this.findViewById(R.id.relevancePoiGroupView);
        // initRelevanceView hands groupView to poiView, so groupView must be found first.
        // setTargetView comes last because targetView is only assigned inside initTargetView.
        initRelevanceView();
        initTargetView();

        groupView.setTargetView(targetView);
    }

    /**
     * 待选择view列表
     */
    private void initRelevanceView() {
        poiView = (RelevancePoiView) this.findViewById(R.id.relevancePoiView);

        // One selectable child view is added per segment, in list order, and the same list is then
        // handed to the view through setSegments.
        for (fragment segment : segments) {
            View child = poiView.createItemView(segment);
            poiView.addView(child);
        }
        poiView.setGroupView(groupView);
        poiView.setSelectListener(new RelevancePoiSelectListener(this));
        poiView.setSegments(segments);
    }

    /**
     * 选择目标view列表
     */
    private void initTargetView() {
        targetView = (RelevancePoiTargetView) this.findViewById(R.id.relevancePoiTargetView);
        targetView.setPois(pois);
        for (Poi poi : pois) {
            // A poi's tile shows its first segment, or an empty fragment when it has none.
            fragment fragment = null;
            if (poi.segments.size() == 0) {
                fragment = new fragment();
            } else {
                fragment = poi.segments.get(0);
            }
            View poilayout = getLayoutInflater().inflate(R.layout.destination_layout, null);
            TextView poiName = (TextView) poilayout.findViewById(R.id.poiName);
            poiName.setText(poi.poiName);
            ImageView poiPicture = (ImageView) poilayout.findViewById(R.id.poiPictures);

            // A text segment shows its text in an itemSize square and hides the picture. Otherwise
            // the picture is sized to itemSize square and shows the segment image, or the poiType
            // default image when the image URL is empty.
            if (fragment.type.equals("text")) {
                TextView word = (TextView) poilayout.findViewById(R.id.word);
                word.setLayoutParams(new LinearLayout.LayoutParams(RelevancePoiTargetView.itemSize, RelevancePoiTargetView.itemSize));
                word.setVisibility(View.VISIBLE);
                word.setText(fragment.text);
                poiPicture.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = poiPicture.getLayoutParams();
                layoutParams.height = RelevancePoiTargetView.itemSize;
                layoutParams.width = RelevancePoiTargetView.itemSize;
                poiPicture.setLayoutParams(layoutParams);
                String imgUrl = fragment.image.imgUrl;
                int defultImg = RelevancePoiTargetView.getDefaultImageRes(poi.poiType);
                if (TextUtils.isEmpty(imgUrl)) {
                    poiPicture.setBackgroundResource(defultImg);
                } else {
                    // The default image is also passed to loadImage, with memory cache mode.
                    TravelUtils.loadImage(poiPicture, fragment.image, defultImg, BundleKeys.CacheMode.MEMORY);
                }
            }
            targetView.addView(poilayout);
        }

        targetView.setTargetListener(new RelevancePoiTargetListener(this));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //更多目的地
                case 200:
                    DestinationMode destinationMode = (DestinationMode) data.getSerializableExtra("data");
                    // The new poi takes id, name and type from the destination, and its tile shows
                    // the poiType default image directly, with no image loading.
                    Poi poi = new Poi();
                    poi.poiId = destinationMode.destId;
                    poi.poiName = destinationMode.destName;
                    poi.poiType = destinationMode.destType;
                    pois.add(poi);
                    targetView.setPois(pois);
                    View child = getLayoutInflater().inflate(R.layout.destination_layout, null);
                    ImageView poiPicture = (ImageView) child.findViewById(R.id.poiPictures);
                    poiPicture.setLayoutParams(new LinearLayout.LayoutParams(RelevancePoiTargetView.itemSize,
                            RelevancePoiTargetView.itemSize));
                    poiPicture.setBackgroundResource(RelevancePoiTargetView.getDefaultImageRes(poi.poiType));
                    TextView poiName = (TextView) child.findViewById(R.id.poiName);
                    poiName.setText(poi.poiName);
                    targetView.addView(child);
                    break;
            }
        }
        // super is called for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.undo:
                // Undo is handled entirely by the target view.
                targetView.undo();
                break;
            case R.id.relevance_finish:
                // day.tracks now refers to pois, which no longer holds the nameless track taken
                // out in initViews.
                day.tracks = pois;
                Poi poi = new Poi();
                poi.poiId = "0";
                // Leftover segments are wrapped in a new Poi with id "0" and no poiName set. It
                // goes to position 0, where initViews and PoisSortActivity look for the nameless
                // track; if nothing is left, no such track is added.
                List<fragment> fragments = poiView.getRemainingSegments();
                if (fragments != null && fragments.size() != 0) {
                    poi.segments = fragments;
                    day.tracks.add(0, poi);
                }
                // Days are recalculated on the shared EditTravelFragment before this activity
                // finishes.
                EditTravelFragment.getInstance().recalculateDays();
                finish();
                break;
            case R.id.addPoi:
                Intent intent = new Intent(this, AddPoiActivity.class);
                startActivityForResult(intent, 200);
                break;
        }
    }

}
