/*
 * Edits one travel note held in travelMode, loaded from the "travel" argument, from a per-user
 * cache entry, or created fresh. Photos from the picker or camera, and other segments, pass
 * through insertSegment, which files each one under the day that matches its date and then under a
 * POI. Each change to the content goes through onTravelChanged, which marks the note unsynced,
 * stamps updateDate, re-sorts the days and refreshes the list. Syncing posts the serialized data,
 * adopts the server's reply and then hands the note to TravelSyncManager; its listener saves
 * locally and, when finishPending is 1, goes on to the finish request. One shared AlertWindow
 * routes each confirmation by the id of the view it was shown from.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.ChangeTravelCoverActivity;
import com.alsaria.travelnote.fuck.activity.PoisSortActivity;
import com.alsaria.travelnote.fuck.activity.RelevanceTravelProductActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailActivity;
import com.alsaria.travelnote.fuck.activity.TravelNoteActivity;
import com.alsaria.travelnote.fuck.activity.TravelPicturesActivity;
import com.alsaria.travelnote.fuck.adapter.TravelDayAdapter;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.TravelDayComparator;
import com.alsaria.travelnote.fuck.bean.TravelDeleteBean;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.ICallBcak;
import com.alsaria.travelnote.fuck.utils.TravelSyncManager;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.AlertWindow;
import com.alsaria.travelnote.fuck.view.EditTravelHeaderView;
import com.alsaria.travelnote.fuck.view.EditTravelTabView;
import com.alsaria.travelnote.fuck.view.OperationMenu;
import com.tellevio.android.travel.widget.KeyboardLayout;
import com.alsaria.travelnote.fuck.widget.editTravel.DragItem;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableGridView;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Editor for a travel note draft
 */
public class EditTravelFragment extends BaseTravelFragment implements View.OnClickListener, DraggableListView.DragListener {
    /**
     * Request code for the camera intent; onActivityResult matches it to insert the photo written
     * to currentPhotoPath.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;

    /**
     * Request code for the cover picker; its result carries the chosen Image under the "image"
     * extra.
     */
    private static final int PICK_COVER = 35;

    /**
     * Set in onCreateView and cleared in releaseViews, so getInstance returns null before creation
     * and after the editor exits.
     */
    private static EditTravelFragment instance;

    /**
     * Inflated with no parent in onCreateView; onViewCreated hands this view, not its own view
     * parameter, to addContent and initViews.
     */
    private View rootView;

    public DraggableListView travelListView = null;

    /**
     * The note being edited. loadTravelData sets it, a successful sync replaces its data with the
     * server's copy, and clearLocalTravel and releaseViews set it to null.
     */
    public TravelMode travelMode = null;
    // Whether the travel is kept as a local draft
    public boolean isLocalDraft = true;

    /**
     * Root layout. It also holds the server's TravelMode as its tag while the overwrite prompt is
     * open, and the alert reads it back on confirm.
     */
    private KeyboardLayout keyboardLayout = null;

    private EditTravelTabView tabView = null;

    private TravelDayAdapter travelAdapter = null;

    /**
     * Orders tripDays. insertSegment uses it for a new day, and onTravelChanged uses it after
     * every change.
     */
    private TravelDayComparator dayComparator = null;

    private EditTravelHeaderView headerView = null;

    /**
     * Overflow menu for delete, update, sort and end. handleFinishFailure clicks its endView to
     * reopen the end prompt.
     */
    private OperationMenu morePopup = null;

    /**
     * Shared by every confirmation. The view passed to show decides which branch of the click
     * listener built in initAlertWindow runs.
     */
    private AlertWindow alertWindow = null;

    // Returns the current singleton object
    public static EditTravelFragment getInstance() {
        return instance;
    }

    private View addImageButton = null;

    private View addWordButton = null;

    private View takingPicturesButton = null;

    private View bottomBar = null;

    /**
     * One-time hint view. Clicking it hides it and stores the TRAVEL_FIRST_NOTE preference as
     * false.
     */
    private View firstNoteView = null;

    /**
     * Target file for the camera. onClick sets it before the capture starts, and onActivityResult
     * reads it when the capture returns.
     */
    private String currentPhotoPath = "";

    /**
     * Set to 1 when the image picker opens. onResume imports the picked images only while it is 1,
     * then resets it to 0.
     */
    private int pendingImagePick = 0;

    /**
     * Logged-in user id. It also prefixes the cache key, userId + "_travel_data", so each user
     * keeps a separate draft.
     */
    private String userId = null;

    /**
     * Earliest travel date shown in the header. insertSegment moves it back for earlier segments,
     * and removeSegment moves it to the new first day after the first day is removed.
     */
    private String travelStartDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated layout is not returned; the superclass's view is returned, and rootView is
        // attached later through addContent in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_edit_travel_layout, null);
        keyboardLayout = (KeyboardLayout) rootView.findViewById(R.id.layout);

        instance = this;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // addContent receives rootView before initViews looks up and wires its children;
        // super.onViewCreated runs last.
        addContent(rootView);
        initViews(rootView);
        super.onViewCreated(view, savedInstanceState);
    }

    // Initiate View and data loading
    private void initViews(View view) {
        // Built before anything else because TripDetailCallback, started from loadTravelData, may
        // show this alert.
        initAlertWindow();

        userId = UserManager.getUserId(getActivity());
        // Without a user id there is no cache key, so the activity closes and no other view or
        // data is set up.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请先去登录", 0);
            getActivity().finish();
            return;
        }

        // Must run after userId is known, since the cache key needs it, and before the header
        // setup below, which reads travelMode.data.
        loadTravelData();

        tabView = (EditTravelTabView) view.findViewById(R.id.tab);
        tabView.setBackListener(this);
        tabView.setBrowseListener(this);
        tabView.setMoreListener(this);

        bottomBar = view.findViewById(R.id.bottom_bar);

        dayComparator = new TravelDayComparator();

        travelListView = (DraggableListView) view.findViewById(R.id.editTravelListView);

        headerView = new EditTravelHeaderView(getActivity());

        // The header receives keyboard show and hide events from the root layout.
        keyboardLayout.setOnKeyBoardListener(headerView);

        headerView.setOnClickListener(this);    
        headerView.setTitle(travelMode.data.title);
        headerView.loadHeader(travelMode.data.userImg);
        headerView.showCover(new Image(travelMode.data.coverImg, travelMode.data.localPath));
        // The start date is derived from the loaded note and kept in travelStartDate for later
        // comparisons in insertSegment and removeSegment.
        travelStartDate = TravelUtils.getStartDate(travelMode);
        headerView.setDate(TravelUtils.formatDate(travelStartDate, null));
        if (travelMode.data.relatedProduct != null) {
            headerView.setProductLabel(travelMode.data.relatedProduct.productName);
        }
        // The change-cover option is shown only when the note already has at least one image;
        // insertSegment shows it later when the first image arrives.
        if (travelMode.data.imgCount != 0) {
            headerView.setChangeCoverVisibility(View.VISIBLE);
        }
        // Added as a list header, so list position 1 is day 0; the drag handlers subtract 1 for
        // this reason.
        travelListView.addHeaderView(headerView);

        travelAdapter = new TravelDayAdapter(getActivity(), travelListView, travelMode);
        travelListView.setAdapter(travelAdapter);
        travelListView.setListener(this);

        // Hides the keyboard on any touch and returns false so that scrolling and dragging still
        // receive the event.
        travelListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtils.hideSoftInput(getActivity());
                return false;
            }
        });
        // Bottom padding equal to the bar height keeps the last item clear of the bottom bar.
        // onDragStart may remove it and onDragEnd restores it.
        travelListView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.top_bar_height));

        addImageButton = view.findViewById(R.id.addImage);
        addImageButton.setOnClickListener(this);

        addWordButton = view.findViewById(R.id.addWord);
        addWordButton.setOnClickListener(this);

        takingPicturesButton = view.findViewById(R.id.takingPictures);
        takingPicturesButton.setOnClickListener(this);

        firstNoteView = view.findViewById(R.id.first_note);
        firstNoteView.setOnClickListener(this);

        morePopup = new OperationMenu(getActivity());
        morePopup.setClickListener(this);

        // Shared sync manager; syncTravel and deleteTravel refuse to start while it reports
        // isRunning.
        syncManager = TravelSyncManager.getInstance();
    }

    private void initAlertWindow() {
        alertWindow = new AlertWindow(getActivity());
        alertWindow.setClickListener(new AlertWindow.OnAlertClickListener() {
            @Override
            public void onClick(View view, AlertWindow.ClickType type) {
                int id = view.getId();
                // On confirm, finishing and updating run only when the network is up. Delete,
                // server overwrite and back are handled below regardless of the connection.
                if (type == AlertWindow.ClickType.CONFIRM) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        if (id == R.id.travelEnd) {
                            if (travelMode == null || travelMode.data == null) {
                                clearLocalTravel();
                                exitEditor();
                            } else {
                                String isSync = travelMode.data.isSync;
                                String tripId = travelMode.data.id;
                                String state = travelMode.data.state;
                                // Finishing needs an up-to-date server copy. If the note is
                                // unsynced (isSync "N"), has no server id, or has state "N", it is
                                // synced first with finishPending set to 1, and syncListener calls
                                // completeTravel once every upload succeeds. Example: a new draft
                                // with no id goes sync, then finish.
                                if ((!TextUtils.isEmpty(isSync) && isSync.equals("N"))
                                        || TextUtils.isEmpty(tripId)
                                        || (!TextUtils.isEmpty(state) && state.equals("N"))) {
                                    finishPending = 1;
                                    syncTravel();
                                } else {
                                    completeTravel();
                                }
                            }
                        } else if (id == R.id.travelUpdate) {
                            syncTravel();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "您的网络没连接上！", Toast.LENGTH_SHORT);
                    }

                    if(id == R.id.travelDelete){
                        deleteTravel();
                    } else if (id == R.id.layout) {
                        TravelMode mode = (TravelMode) view.getTag();
                        if (mode != null && mode.data != null) {
                            travelMode.data = mode.data;
                            onTravelChanged();
                        }
                    } else if (id == R.id.back) {
                        getActivity().finish();
                    }
                } else {
                    // Cancel on the back prompt carries the "sync" label set in exitEditor, so it
                    // syncs when a network is available.
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        if (id == R.id.back) {
                            syncTravel();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates and initializes travelMode 
     */
    private void createNewTravel() {
        // createDate is epoch seconds as a string; for example, 12345678 ms becomes "12345".
        travelMode = new TravelMode();
        travelMode.data.createDate = "" + System.currentTimeMillis() / 1000 ;
        UserInfo.LoginResultData data = UserManager.getLoginData(getActivity());
        travelMode.data.userImg = data.imageUrl;
        travelMode.data.userId = userId;
        // The nickname is preferred; the account user name is used when the nickname is empty.
        if (TextUtils.isEmpty(data.nickName)) {
            travelMode.data.userName = data.userName;
        } else {
            travelMode.data.userName = data.nickName;
        }

        // Hint to new user
        TravelUtils.showFirstNoteHint(getActivity(), keyboardLayout);
    }

    /**
     * Loads the travel to edit:
     * 1. Without a passed-in travel the local draft is used; if it has an id, the server copy
     *    is checked for a newer version. Without a local draft a new travel is created.
     * 2. With a passed-in travel, the local draft replaces it when both have the same id
     *    and the draft is not older.
     */
    private void loadTravelData() {
        // Stays empty when there are no arguments or no "travel" key, which selects the
        // local-draft branch below.
        String travelJson = "";
        Bundle b = getArguments();
        if (b != null) {
            travelJson = b.getString("travel");
        }

        // local draft
        String localTravelJson = CacheManager.getInstance().getCache(userId + "_travel_data");
        // The parse may yield null or a TravelMode with null data; both cases are checked in the
        // branches below.
        TravelMode localTravelMode = JsonUtils.fromJson(localTravelJson, TravelMode.class);

        if (TextUtils.isEmpty(travelJson)) {
            // 1. No pass-in travelJson
            isLocalDraft = true;
            // The local draft becomes the working note, possibly null, in which case
            // createNewTravel replaces it.
            travelMode = localTravelMode;
            if (travelMode == null || travelMode.data == null) {
                // 1.1. No local drafts
                // newly created travel
                createNewTravel();
            } else {
                // 1.2. Already has a travel
                String tripId = travelMode.data.id;
                // Only a draft that already has a server id is compared with the server.
                // TripDetailCallback asks whether to overwrite when the server copy is newer.
                if (!TextUtils.isEmpty(tripId)) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        String originLastUpdateDate = travelMode.data.updateDate;
                        HttpRequestParams params = new HttpRequestParams();
                        params.addParam("tripId", tripId);
                        // The draft's updateDate is captured at request time and compared with the
                        // server's updateDate when the response arrives.
                        ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_NOTE_DETAILS, params, new TripDetailCallback(originLastUpdateDate));
                    } else {
                        Toast.makeText(getActivity(), "您的网络未连接哦！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // 2. Have incoming travelJson
            isLocalDraft = false;
            // travelMode is set only when the incoming JSON parses with data. It is then marked
            // synced ("Y") because it came from the server.
            TravelMode travelMode1 = JsonUtils.fromJson(travelJson, TravelMode.class);
            String id = "";
            if (travelMode1 != null && travelMode1.data != null) {
                travelMode = travelMode1;
                travelMode.data.isSync = "Y";
                id = travelMode1.data.id;
            }
            if (localTravelMode == null || localTravelMode.data == null) {
                // 2.1 No local Draft
                if (travelMode1 != null && travelMode1.data != null && !("Y".equals("" + travelMode1.data.state))) {
                    isLocalDraft = true;
                }
            } else {
                // 2.2 There is a local Draft
                String localId = localTravelMode.data.id;
                // The cached draft counts only when both ids are non-empty and equal. It then
                // becomes the working copy if its updateDate is the same as or later than the
                // incoming one.
                if (!TextUtils.isEmpty(localId)
                        && !TextUtils.isEmpty(id) && localId.equals(id)) {
                    isLocalDraft = true;
                    Date localUpdateDate = TravelUtils.parseDate(localTravelMode.data.updateDate);
                    Date updateDate = TravelUtils.parseDate(travelMode1.data.updateDate);
                    if (localTravelMode != null && travelMode1 != null
                            && localUpdateDate != null && updateDate != null
                            && (localUpdateDate.after(updateDate)
                                || localUpdateDate.compareTo(updateDate) == 0)) {
                        travelMode = localTravelMode;
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        try {
            // Runs only on the return from the picker opened by the addImage click, and only if
            // the comment image service holds picked paths.
            if (pendingImagePick == 1
                    && ServiceLocator.getService(CommentView2.class).getImageUrls().size() != 0) {
                // Starts at Integer.MAX_VALUE and keeps an index only when both its day and its
                // segment position are smaller. Example: [2,0,5] then [1,0,3] replaces it, but
                // [1,0,7] after [2,0,5] does not, because 7 > 5.
                int[] indexFragment = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
                for (String path : ServiceLocator.getService(CommentView2.class).getImageUrls()) {
                    int[] index = addImageSegment(path);
                    if (index != null && index[0] < indexFragment[0] && index[2] < indexFragment[2]) {
                        indexFragment = index;
                    }
                }
                // The cover is auto-set only when none exists and imgCount equals the number just
                // picked, meaning every image in the note came from this pick.
                if (TextUtils.isEmpty(travelMode.data.coverImg)) {
                    if (indexFragment != null && travelMode.data.imgCount == ServiceLocator.getService(CommentView2.class).getImageUrls().size()) {
                        Image image = travelMode.data.tripDays.get(indexFragment[0]).tracks
                                .get(indexFragment[1]).segments.get(indexFragment[2]).image;
                        headerView.showCover(image);
                    }
                }
                onTravelChanged();
                // Clearing the service cache and the flag stops the same images from being added
                // again on the next resume.
                TravelUtils.clearCommentCache();
                pendingImagePick = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TravelUtils.clearCommentCache();
            pendingImagePick = 0;
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled capture leaves currentPhotoPath unused.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // Inserts the captured file, then opens the picture screen at its day, POI and
                    // segment positions under the extra keys "indexDay", "indexPoi" and
                    // "inedxFragment".
                    int[] index = addImageSegment(currentPhotoPath);
                    if (index != null && index.length == 3) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TravelPicturesActivity.class);
                        intent.putExtra("indexDay", index[0]);
                        intent.putExtra("indexPoi", index[1]);
                        intent.putExtra("inedxFragment", index[2]);
                        startActivity(intent);

                        if (TextUtils.isEmpty(travelMode.data.coverImg)) {
                            // An imgCount of 1 means this photo is the note's only image, so it
                            // becomes the displayed cover.
                            if (index != null && travelMode.data.imgCount == 1) {
                                headerView.showCover(new Image(currentPhotoPath, currentPhotoPath));
                            }
                        }
                    }
                    break;

                case PICK_COVER:
                    // The cover change marks the note unsynced and stamps updateDate directly
                    // instead of calling onTravelChanged, so the list is neither refreshed nor
                    // re-sorted here.
                    Image image = (Image) data.getSerializableExtra("image");
                    if (image != null) {
                        headerView.showCover(image);
                        travelMode.data.isSync = "N";
                        travelMode.data.updateDate = "" + System.currentTimeMillis() / 1000;
                    }
                    break;
            }
        }
    }

    /**
     * A null segment shows an error and returns null. A missing travelDate defaults to the current
     * epoch seconds before the segment is inserted.
     */
    public int[] addSegment(fragment segment) {
        if (segment == null) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "读取文字信息出错哦", Toast.LENGTH_SHORT);
            return null;
        }
        if (TextUtils.isEmpty(segment.travelDate)) {
            segment.travelDate = "" + System.currentTimeMillis() / 1000 ;
        }
        return insertSegment(segment);
    }

    /**
     * Inserts a photo by its local path
     */
    public int[] addImageSegment(String path) {
        ExifInterface ei;
        try {
            // ExifInterface reads the file's metadata; if construction fails, an error is shown
            // and null is returned instead of an index.
            ei = new ExifInterface(path);
        } catch (Exception e) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "读取图片信息出错哦", Toast.LENGTH_SHORT);
            return null;
        }
        // The GPS values are the raw EXIF attribute strings and are null when the photo has no
        // location.
        String lat = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        String lon = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        String travelDate = "";
        // The file's last-modified time in seconds is the segment date; File.lastModified returns
        // 0 for a missing file, giving "0".
        travelDate = "" + new File(path).lastModified() / 1000 ;
        if (TextUtils.isEmpty(travelDate)) {
            travelDate = "" + System.currentTimeMillis() / 1000 ;
        }
        fragment segment = new fragment();
        segment.type = "image";
        segment.travelDate = travelDate;
        segment.image.localPath = path;
        segment.image.imgUrl = path;
        segment.image.latitude = lat;
        segment.image.longitude = lon;

        return insertSegment(segment);
    }

    /**
     * Adds the segment to the day of its date and returns its day, POI and segment index
     */
    public int[] insertSegment(fragment segment) {
        // Result layout: [day index, POI index, segment index] of the inserted segment.
        int[] index = new int[3];
        Date date = TravelUtils.parseDate(travelStartDate);
        Date date2 = TravelUtils.parseDate(segment.travelDate);
        // A segment dated before the current start moves the start back, and the header is given
        // the segment's travelDate.
        if (date != null && date2 != null && date.after(date2)) {
            travelStartDate = segment.travelDate;
            headerView.setDate(segment.travelDate);
        }

        boolean hasNewDay = true;

        // For a day on the same date, the segment is appended to the first POI without a name, and
        // index[2] is that POI's previous size. Example: an unnamed POI with 3 segments yields [d,
        // p, 3].
        for (Day day: travelMode.data.tripDays) {
            if (!TextUtils.isEmpty(day.date) && TravelUtils.isSameDate(day.date, segment.travelDate)) {            
                index[0] = travelMode.data.tripDays.indexOf(day);
                hasNewDay = false;
                boolean hasNewPoi = true;
                for (Poi poi : day.tracks) {
                    if (TextUtils.isEmpty(poi.poiName)) {
                        index[1] = day.tracks.indexOf(poi);
                        index[2] = poi.segments.size();
                        poi.segments.add(segment);
                        hasNewPoi = false;
                        break;
                    }
                }
                // If the matching day has no unnamed POI, a new POI with id "0" is inserted at the
                // front, so the index is [d, 0, 0].
                if (hasNewPoi) {
                    index[1] = 0;
                    index[2] = 0;
                    Poi poi = new Poi();
                    poi.poiId = "0";
                    poi.segments.add(segment);
                    day.tracks.add(0, poi);
                    break;
                }
            }
        }

        // If no day matches the date, a new day with one POI is appended and the list is sorted;
        // index[0] is read after the sort. Example: existing days d1 and d3 plus a new d2 give
        // index[0] = 1.
        if (hasNewDay) {
            Day day = new Day();
            day.date = segment.travelDate;
            Poi poi = new Poi();
            poi.segments.add(segment);
            poi.poiId = "0";
            index[1] = 0;
            index[2] = 0;
            day.tracks.add(poi);
            travelMode.data.tripDays.add(day);
            Collections.sort(travelMode.data.tripDays, dayComparator);
            index[0] = travelMode.data.tripDays.indexOf(day);
        }

        // Each image raises imgCount and makes the change-cover option visible.
        if (segment.type.equals("image")) {
            travelMode.data.imgCount ++;
            if (travelMode.data.imgCount != 0) {
                headerView.setChangeCoverVisibility(View.VISIBLE);
            }
        }

        onTravelChanged();

        return index;
    }

    /**
     * Removes a segment; with segementIndex -1 only an empty unnamed POI is dropped
     */
    public void removeSegment(int dayIndex, int poiIndex, int segementIndex) {
        // Indices are not range-checked, so out-of-range values throw from List.get.
        List<Day> days = travelMode.data.tripDays;
        Day day = days.get(dayIndex);
        Poi poi = day.tracks.get(poiIndex);
        List<fragment> segments = poi.segments;
        // A segment index of -1 skips removal and only tidies an empty unnamed POI; moveSegment
        // and onDragEnd use it this way.
        if (segementIndex != -1) {
            fragment segment = segments.get(segementIndex);
            segments.remove(segment);
            if (segment != null && segment.type.equals("image")) {
                travelMode.data.imgCount --;
                if (segment != null) {
                    Image image = segment.image;
                    // When the removed image was the cover, the header shows the note's first
                    // remaining image, or an empty Image if none is left.
                    if (image != null && image.imgUrl.equals(travelMode.data.coverImg)) {
                        Image image2 = TravelUtils.getFirstImage(travelMode);
                        if (image2 == null) {
                            image2 = new Image();
                        }
                        headerView.showCover(image2);
                    }
                }
            }
        }
        // Only an empty POI without a name is dropped; named POIs stay even when empty. A day left
        // with no POIs is removed, and the start date follows the new first day when they differ.
        if (segments.size() == 0 && TextUtils.isEmpty(poi.poiName)) {
            day.tracks.remove(poiIndex);
            if (day.tracks.size() == 0) {
                // Day has no more locations
                days.remove(day);
                if (days.size() != 0 && !travelStartDate.equals(days.get(0).date)) {
                    travelStartDate = days.get(0).date;
                    headerView.setDate(travelStartDate);
                }
            }
        }

        onTravelChanged();
    }

    public void updatePoiDesc(int dayIndex, int poiIndex, String desc) {
        // Any -1 index or an empty description makes the call do nothing, so a description cannot
        // be cleared through it.
        if (dayIndex == -1 || poiIndex == -1 || TextUtils.isEmpty(desc)) {
            return;
        }
        Day day = travelMode.data.tripDays.get(dayIndex);
        if (day != null) {
            Poi poi = day.tracks.get(poiIndex);
            if (poi != null) {
                poi.poiDesc = desc;
            }
        }
        onTravelChanged();
    }

    /**
     * Move segment to another Poi
     */
    public void moveSegment(int dayIndex, int poiIndex, int segementIndex, Poi poi) {
        // Any -1 index leaves the note unchanged.
        if (dayIndex == -1 || poiIndex == -1 || segementIndex == -1) {
            return;
        }
        List<Day> days = travelMode.data.tripDays;
        List<Poi> pois = days.get(dayIndex).tracks;
        Poi poiCurrent = pois.get(poiIndex);
        // Moving a segment to the POI it is already in does nothing.
        if (TravelUtils.isSamePoi(poiCurrent, poi)) {
            return;
        }
        fragment segment = poiCurrent.segments.get(segementIndex);
        boolean hasNewPoi = true;
        // Only the POIs of the same day are searched. The segment is added to the target and taken
        // out of the source, so the image count stays; removeSegment only drops an empty source.
        for (Poi poi2 : pois) {
            if (TravelUtils.isSamePoi(poi2, poi)) {
                poi2.segments.add(segment);
                poiCurrent.segments.remove(segementIndex);
                removeSegment(dayIndex, poiIndex, -1);
                hasNewPoi = false;
                break;
            }
        }
        // When the day has no matching POI, a copy of the target's fields is appended to the end
        // of the day's list with the segment, and the source may then be dropped by removeSegment.
        if (hasNewPoi) {
            Poi poi2 = new Poi();
            poi2.poiDesc = poi.poiDesc;
            poi2.poiId = poi.poiId;
            poi2.poiName = poi.poiName;
            poi2.poiType = poi.poiType;
            poi2.traceId = poi.traceId;
            poi2.segments.add(segment);
            pois.add(poi2);
            poiCurrent.segments.remove(segementIndex);
            removeSegment(dayIndex, poiIndex, -1);
        }

        onTravelChanged();
    }

    /**
     * Shows the given text as the header's product label and marks the note changed.
     */
    public void setTitle(String title) {
        headerView.setProductLabel(title);
        onTravelChanged();
    }

    /**
     * Updates only the header and travelStartDate; it does not mark the note changed.
     */
    public void setStartDate(String travelDate) {
        headerView.setDate(TravelUtils.formatDate(travelDate, null));
        travelStartDate = travelDate;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click hides the keyboard first. One Intent is shared by the branches that start an
        // activity.
        DisplayUtils.hideSoftInput(getActivity());
        Intent intent = new Intent();
        if (v.getId() == R.id.back) {
            exitEditor();
        } else if (v.getId() == R.id.travel_browse) {
            // The draft is saved before preview, and the preview receives the note data with type
            // "1".
            saveTravelLocally();
            intent.setClass(getActivity(), TravelDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "1");  
            bundle.putSerializable("data", travelMode.data);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.travel_more) {
            // The popup is placed below the tab bar using the visible frame's top offset. Example:
            // a tab bottom of 120 and rect.top of 60 give y = 180.
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int y = tabView.getBottom() + rect.top;
            morePopup.show(v, Gravity.TOP | Gravity.RIGHT, 0, y);
        } else if (v.getId() == R.id.addImage) {
        	// Opens the image picker by schema. pendingImagePick tells onResume to import the
        	// selection afterwards.
        	intent.putExtra("type", "travel");
            SchemaRouter.openSchemaWithIntent(getActivity(), "comment/MineCommentBucketActivity", intent);
            pendingImagePick = 1;
        } else if (v.getId() == R.id.addWord) {
            intent.setClass(getActivity(), TravelNoteActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.takingPictures) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // currentPhotoPath first holds the temp cache directory, which is created if
                // missing, and then gets a millisecond timestamp and ".jpg" appended.
                File files = new File(currentPhotoPath = TravelUtils.getOfflineCacheDir(".temp"));
                if (!files.exists()) {
                    files.mkdirs();
                }
                currentPhotoPath = currentPhotoPath + String.valueOf(System.currentTimeMillis()) + ".jpg";

                // From Android 7.0 on, the camera gets a FileProvider URI
                Uri imageUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = FileProvider.getUriForFile(getContext(), "com.tellevio.android.fileProvider", new File(currentPhotoPath));
                } else {
                    imageUri = Uri.fromFile(new File(currentPhotoPath));
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            } else {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请插入sd卡!", Toast.LENGTH_SHORT);
            }
        } else if (v.getId() == R.id.changeCover) {
            intent.setClass(getActivity(), ChangeTravelCoverActivity.class);
            startActivityForResult(intent, PICK_COVER);
        } else if (v.getId() == R.id.releanceProduct) {
            intent.setClass(getActivity(), RelevanceTravelProductActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.destinatioSort) {
        	intent.setClass(getActivity(), PoisSortActivity.class);
        	startActivity(intent);
        } else if (v.getId() == R.id.travelDelete) {
        	// Delete, update and end each open the shared alert anchored on the clicked view,
        	// whose id then selects the confirm action in initAlertWindow.
        	alertWindow.setMessage("是否确认删除该游记？");
    		alertWindow.setConfirmText("删除");
    		alertWindow.show(v);
        } else if (v.getId() == R.id.travelUpdate) {
            // On Wi-Fi the sync starts at once; on any other connection the user confirms first.
            if (NetworkUtils.isWifiConnected(getActivity())) {
                syncTravel();
            } else {
                alertWindow.setMessage("您当前的网络为运营商网络，需要同步游记吗?");
                alertWindow.setConfirmText("同步");
                alertWindow.show(v);
            }
        } else if (v.getId() == R.id.travelEnd) {
            alertWindow.setMessage("是否确认结束该游记？");
            alertWindow.setConfirmText("结束");
            alertWindow.show(v);
        } else if (v.getId() == R.id.first_note) {
            // Dismissing the hint stores the preference so it is not shown again.
            v.setVisibility(View.GONE);
            SharedPrefsUtil.putBoolean(getActivity(), "TRAVEL_FIRST_NOTE", false);
        }

        // Reports the click to the analytics helper after handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Finished travel
     */
    private void completeTravel() {
        // Shows the progress dialog and sends TRIP_COMPLETE for the note's server id;
        // FinishTravelCallback dismisses the dialog.
        if (travelMode != null && travelMode.data != null) {
            dialogShow();
            String id = travelMode.data.id;
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("tripId", id);
            ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_COMPLETE, params, new FinishTravelCallback(id));
        }
    }

    /**
     * Delete travels
     */
    private void deleteTravel() {
        // Deletion is refused while uploads are running.
        if (syncManager.isRunning()) {
            Toast.makeText(getActivity(), "有未同步完的游记，请稍后再删除游记！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (travelMode != null && travelMode.data != null) {
            String id = travelMode.data.id;
            // A note with no server id exists only locally, so it is deleted without a request.
            // After clearLocalTravel sets travelMode to null, exitEditor neither saves nor
            // prompts.
            if (TextUtils.isEmpty(id)) {
                TravelUtils.dispatchCallback(getActivity(), ICallBcak.CallType.DELETE, travelMode);
                clearLocalTravel();
                exitEditor();
            } else {
                // A note with a server id is removed by TRIP_REMOVE using its trip id and owner
                // id; DeleteTravelCallback finishes the local cleanup.
                HttpRequestParams params = new HttpRequestParams();
                dialogShow();
                params.addParam("tripId", id);
                params.addParam("userId", travelMode.data.userId);
                ApiProvider.request(getActivity(), Urls.UrlEnum.TRIP_REMOVE, params, new DeleteTravelCallback());
            }
        }
    }

    public void syncTravel() {
        // A sync in progress blocks a new one, which keeps a running upload from being overtaken
        // by fresh data.
        if (syncManager.isRunning()) {
            Toast.makeText(getActivity(), "游记未同步完，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // dayCount is recomputed before the title check and serialization so the posted JSON
        // carries the current count.
        travelMode.data.dayCount = TravelUtils.getTripDayCount(travelMode);
        if (TextUtils.isEmpty(travelMode.data.title)) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "请先设置标题哦", Toast.LENGTH_SHORT);
            return;
        }
        HttpRequestParams params = new HttpRequestParams();
        String jsonStr = new Gson().toJson(travelMode.data);
        // Gson serializes null data as the string "null", which is treated as a failure here.
        if (TextUtils.isEmpty(jsonStr) || (!TextUtils.isEmpty(jsonStr) && jsonStr.equals("null"))) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游记同步出错！", 0);
            return;
        }

        dialogShow();
        params.addParam("tripData", jsonStr);
        ApiProvider.post(getActivity(), Urls.UrlEnum.TRIP_SYNCRONIZE, params, new ApiCallback() {
            @Override
            public void onSuccess(String t) {
                dialogDismiss();
                TravelMode mode = JsonUtils.fromJson(t, TravelMode.class);
                // On code "1", local paths are copied from the current note into the server reply
                // before its data replaces the local data, and then the uploads start. Any other
                // reply goes to onFailure.
                if (mode != null && !TextUtils.isEmpty(mode.code) && mode.code.equals("1")) {
                    TravelUtils.copyLocalPaths(travelMode, mode);
                    travelMode.data = mode.data;
                    travelAdapter.notifyDataSetChanged();
                    startSync();
                } else {
                    onFailure(0, new Throwable("fail"));
                }
            }

            @Override
            public void onFailure(int errorNo, Throwable strMsg) {
                dialogDismiss();
                // A failed sync that was the first step of finishing reopens the end prompt
                // instead of showing the generic error.
                if (handleFinishFailure()) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "同步失败，请重新结束", 0);
                    return;
                }
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "出现异常，请重新同步！", 0);
            }
        });
    }

    private TravelSyncManager syncManager = null;
    private TravelSyncManager.SyncListener syncListener = new TravelSyncManager.SyncListener() {
        @Override
        public void onProgress(int total, int successNum, int failNum) {
            // Acts only when every item has reported. Example: total 5, 3 succeeded and 2 failed
            // shows the counts; 5 of 5 marks the note synced, saves it, and continues into
            // completeTravel if a finish is pending.
            if (total == successNum + failNum) {
                if (total == successNum) {
                    travelMode.data.isSync = "Y";
                    saveTravelLocally();
                    if (finishPending == 1) {
                        finishPending = 0;
                        completeTravel();
                    } else {
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "游记同步成功！", 0);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "游记同步结束,成功同步了" + successNum + "张，失败" + failNum + "张！", 0);
                }
            }
        }
    };

    private void startSync() {
        // The listener is attached before start so that no progress report is missed.
        syncManager.setListener(syncListener);
        syncManager.start(getActivity(), travelMode);
    }

    /**
     * If it is "Finish Travel", return true
     */
    private boolean handleFinishFailure() {
        // Clears the pending flag, clicks the menu's end entry so the end prompt opens again, and
        // then replaces its message with the retry text.
        if (finishPending == 1) {
            finishPending = 0;
            morePopup.endView.performClick();
            alertWindow.setMessage("结束游记失败，是否重新结束游记？");
            return true;
        }

        return false;
    }   

    /**
     * Holds the source day, POI and segment positions, the source list and the removed segment
     * from onDragStart until onDragEnd.
     */
    private SearchResultState dragState = null;

    /**
     * Animation errors are ignored; the view is hidden either way.
     */
    private static void hideWithAnimation(Context context, View view) {
        try {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_out));
        } catch (Exception e) {

        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void onDragStart(DragItem dragItem) {
        hideWithAnimation(getActivity(), bottomBar);
        // Bottom padding is removed unless the last visible position equals the adapter count.
        if (travelListView.getLastVisiblePosition() != travelAdapter.getCount()) {
            travelListView.setPadding(0, 0, 0, 0);
        }
        dragState = new SearchResultState();
        // The list position minus 1 for the header gives the day. The POI row is the origin grid's
        // grandparent, and its index in the POI LinearLayout gives lastIndex; the view's index in
        // the grid gives the segment.
        dragState.selectedIndex = travelListView.getPositionForView((View) dragItem.view) - 1;
        LinearLayout layout = (LinearLayout) ((View) dragItem.origin).getParent().getParent().getParent();
        dragState.lastIndex = layout.indexOfChild((View) ((View) dragItem.origin).getParent().getParent());
        dragState.count = ((DraggableGridView) dragItem.origin).indexOfChild((View) dragItem.view);
        if(dragState != null && dragState.selectedIndex != -1 
                && dragState.lastIndex != -1 && dragState.count != -1) {
            // Gets the day corresponding to the dragged item
            Day day = travelMode.data.tripDays.get(dragState.selectedIndex);
            if (day != null && day.tracks.size() > 0) {
                // Gets the listing corresponding to the dragged item
                Poi poi = day.tracks.get(dragState.lastIndex);
                if (poi != null && poi.segments.size() > 0) {
                    // Gets the entity corresponding to the dragged item
                    dragState.items = poi.segments;
                    // The dragged segment is taken out of its list at the start; items keeps that
                    // list so an invalid drop can put it back.
                    dragState.current = poi.segments.get(dragState.count);
                    poi.segments.remove(dragState.current);
                }
            }
        }
    }

    public static void showWithAnimation(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        try {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        } catch (Exception e) {

        }
    }

    @Override
    public void onDragMove(DragItem dragItem) {
    }

    @Override
    public void onDragEnd(DragItem dragItem) {
        travelListView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.top_bar_height));
        showWithAnimation(getActivity(), bottomBar);
        int dayIndex = -1;
        try {
            // The drop position minus 1 for the header gives the target day; an invalid position
            // leaves dayIndex at -1.
            int dropPosition = travelListView.getPositionForView((View) dragItem.view);
            if (dropPosition != AdapterView.INVALID_POSITION) {
                dayIndex = dropPosition - 1;
            }
        } catch (Exception e) {

        }
        // The target POI and slot are found from the target grid the same way as the source in
        // onDragStart.
        LinearLayout layout = (LinearLayout) ((View) dragItem.target).getParent().getParent().getParent();
        int position = layout.indexOfChild((View) ((View) dragItem.target).getParent().getParent());
        int count = ((DraggableGridView) dragItem.target).indexOfChild((View) dragItem.view);
        if(dragState != null && dragState.selectedIndex != -1 
                && dragState.lastIndex != -1 && dragState.count != -1) {
            if (dayIndex != -1 && position != -1) {
                // Guards against the segment being listed twice before it is added to the target.
                if (dragState.items.contains(dragState.current)) {
                    // Delete from the original data set
                    dragState.items.remove(dragState.current);
                }
                // Gets the day corresponding to the target item
                Day day = travelMode.data.tripDays.get(dayIndex);
                if (day != null && day.tracks.size() > 0) {
                    // Gets the listing corresponding to the target item
                    Poi poi = day.tracks.get(position);
                    if (poi != null && dragState.current != null) {// Add data
                        // A count of -1 means the view is not in the target grid, so the segment
                        // is appended.
                        if (count == -1) {
                            poi.segments.add(dragState.current);
                        } else {
                            poi.segments.add(count, dragState.current);
                        }
                        // The moved segment takes the target day's date.
                        dragState.current.travelDate = day.date;
                    }
                }
                // Drop the source POI if it is left empty
                removeSegment(dragState.selectedIndex, dragState.lastIndex, -1);
            } else {
                // An invalid drop puts the segment back at its original position if it is not
                // already there.
                if(!dragState.items.contains(dragState.current)) {
                    // Add to the original data set
                    dragState.items.add(dragState.count, dragState.current);
                }
            }
        }

        // Cleared so that a later drag starts without stale state.
        dragState  = null;
    }

    /**
     * The common step after each change to the content: it marks the note unsynced, recomputes
     * dayCount, stamps updateDate in epoch seconds, sorts when there are two or more days, and
     * refreshes the list.
     */
    public void onTravelChanged() {
        travelMode.data.isSync = "N";
        travelMode.data.dayCount = TravelUtils.getTripDayCount(travelMode);
        travelMode.data.updateDate = "" + System.currentTimeMillis()/1000 ;
        if (travelMode.data.tripDays != null && travelMode.data.tripDays.size() > 1) {
            Collections.sort(travelMode.data.tripDays, dayComparator);
        }
        travelAdapter.notifyDataSetChanged();
    }

    // Save the travel information to the local cache
    private void saveTravelLocally() {
        // Writes the whole TravelMode as JSON under the user's key, but only for local drafts.
        if (travelMode != null && travelMode.data != null && isLocalDraft) {
            String jsonStr = new Gson().toJson(travelMode);
            CacheManager.getInstance().putString(userId + "_travel_data", jsonStr);
        }
    }   

    // Removes the cached local draft and drops the current travel
    private void clearLocalTravel() {
        // The cache entry is deleted only for local drafts, while travelMode is set to null in
        // every case.
        if (isLocalDraft && travelMode != null && travelMode.data != null) {
            CacheManager.getInstance().deleteCache(userId + "_travel_data");
        }
        travelMode = null;
    }

    private void exitEditor() {
        // A local draft is saved and closed silently. An unsynced server note instead shows a
        // prompt anchored on the tab's back view, and the method returns without closing.
        if (isLocalDraft) {
            saveTravelLocally();
        } else {
            if (travelMode != null 
                    && !TextUtils.isEmpty(travelMode.data.isSync) && travelMode.data.isSync.equals("N")) {
                alertWindow.setMessage("您尚未同步数据，离开后会丢失数据，是否继续离开？");
                alertWindow.setConfirmText("继续离开");
                alertWindow.setCancelText("同步游记");
                alertWindow.show(tabView.getBackView());
                return;                 
            }
        }

        // Closes the activity, then drops view and data references and clears the static instance.
        getActivity().finish();
        releaseViews();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same save or prompt logic as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEditor();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        // Saves the draft when the system reports low memory.
        saveTravelLocally();
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Detaching the listener stops sync progress from calling into this fragment after it is
        // destroyed.
        if (syncManager != null) {
            syncManager.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * After this call, getInstance returns null and the view, adapter and note fields are null.
     */
    protected void releaseViews() {
        keyboardLayout  = null;
        tabView = null;
        travelListView = null;
        travelAdapter = null;
        dayComparator = null;
        headerView = null;
        morePopup  = null;
        syncListener = null;
        alertWindow = null;
        travelMode = null;
        instance  = null;
    }

    private class DeleteTravelCallback extends ApiCallback {

        @Override
        public void onSuccess(String t) {
            dialogDismiss();
            TravelDeleteBean response = JsonUtils.fromJson(t, TravelDeleteBean.class);
            // Code 1 means the server removed the note; local cleanup and exit then follow the
            // same path as a note that was never uploaded.
            if (response != null && response.getCode() == 1 ) {
                // The DELETE callback is dispatched before clearLocalTravel sets travelMode to null.
                TravelUtils.dispatchCallback(getActivity(), ICallBcak.CallType.DELETE,travelMode);
                clearLocalTravel();
                exitEditor();
            } else {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游记删除失败！", 0);
            }
        }

        @Override
        public void onFailure(int errorNo, Throwable strMsg) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "游记删除失败！", 0);
            dialogDismiss();
        }
    }

    /**
     * 1 while a finish is waiting for a sync to complete. syncListener and handleFinishFailure
     * reset it to 0.
     */
    private int finishPending = 0; 

    private class FinishTravelCallback extends ApiCallback {
        private String tripId = "";

        public FinishTravelCallback(String tripId) {
            this.tripId = tripId;
        }

        @Override
        public void onSuccess(String t) {
            dialogDismiss();
            TravelDeleteBean response = JsonUtils.fromJson(t, TravelDeleteBean.class);
            if (response != null && response.getCode() == 1 ) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, "结束游记成功！", 0);
                // The FINISH callback receives the note before clearLocalTravel sets it to null.
                TravelUtils.dispatchCallback(getActivity(), ICallBcak.CallType.FINISH,travelMode);
                clearLocalTravel();
                exitEditor();
            } else {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "结束游记失败！", 0);
            }
        }

        @Override
        public void onFailure(int errorNo, Throwable strMsg) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "结束游记失败！", 0);
            dialogDismiss();
        }
    }   

    private class TripDetailCallback extends ApiCallback {
        private String lastUpdateDate = "";

        public TripDetailCallback (String lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }

        @Override
        public void onSuccess(String t) {
            TravelMode responseMode = JsonUtils.fromJson(t, TravelMode.class);
            // A response with code "1" and data is compared by updateDate. Only a strictly newer
            // server copy triggers the overwrite prompt, and the copy is stored on
            // keyboardLayout's tag for the alert's confirm branch.
            if (responseMode != null && responseMode.data != null && responseMode.code.equals("1")) {
                Date updateDate = TravelUtils.parseDate(lastUpdateDate);
                Date newDate = TravelUtils.parseDate(responseMode.data.updateDate);
                if (updateDate != null && newDate != null && newDate.after(updateDate)) {
                    alertWindow.setMessage("服务端已有最新游记，是否覆盖本地游记？");
                    alertWindow.show(keyboardLayout);
                    keyboardLayout.setTag(responseMode);
                }
            }
        }

        /**
         * A failed detail request is ignored, so the local draft stays as loaded.
         */
        @Override
        public void onFailure(int errorNo, Throwable strMsg) {}
    }
}
