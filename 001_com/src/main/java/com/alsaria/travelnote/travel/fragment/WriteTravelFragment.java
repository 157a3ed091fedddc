/*
 * Runs the editor for a travel note: a fixed header with the cover image, the title and the cover
 * text, then a recycler of beans kept in travelBeans (type 1 chapter headings, type 2 text, type 3
 * images). Content comes either from per-user JSON caches matched by draftId, or from the server
 * through presenter.loadTravel, whose onTravelLoaded callback merges the server copy with the
 * cached draft. The camera, album, chapter, sort, destination and crop screens report back through
 * onActivityResult, which uses splitAtCursor to cut the focused text at the caret and inserts new
 * beans after cursorIndex. Edits are stored by saveDraftLocally into the draft cache and sent by
 * submitTravel to the presenter when online, and neither stores anything until the note has a
 * title and a cover.
 */
package com.alsaria.travelnote.travel.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.bean.Destination;
import com.alsaria.travelnote.dialog.BackConfirmDialog;
import com.alsaria.travelnote.dialog.FinishConfirmDialog;
import com.alsaria.travelnote.dialog.PublishConfirmDialog;
import com.alsaria.travelnote.dialog.TravelLoadingDialogHelper;
import com.alsaria.travelnote.draft.event.DraftChangedEvent;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.search.activity.DestinationSearchActivity;
import com.alsaria.travelnote.storage.EditTripModel;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.storage.WriteTravelModel;
import com.alsaria.travelnote.travel.activity.ChapterActivity;
import com.alsaria.travelnote.travel.activity.TravelBucketActivity;
import com.alsaria.travelnote.travel.activity.TravelClipImageActivity;
import com.alsaria.travelnote.travel.activity.TravelSortActivity;
import com.alsaria.travelnote.travel.adapter.DrawerAdapter;
import com.alsaria.travelnote.travel.adapter.DrawerHeaderItem;
import com.alsaria.travelnote.travel.adapter.WriteTravelAdapter;
import com.alsaria.travelnote.travel.bean.DrawerItem;
import com.alsaria.travelnote.travel.bean.DrawerItemNormal;
import com.alsaria.travelnote.travel.callback.TravelEditCallback;
import com.alsaria.travelnote.travel.presenter.WriteTravelPresenter;
import com.alsaria.travelnote.travel.text.MaxLengthInputFilter;
import com.alsaria.travelnote.travel.text.TravelBitmapUtils;
import com.alsaria.travelnote.travel.text.TravelDialogUtils;
import com.alsaria.travelnote.travel.text.TravelImageFiles;
import com.alsaria.travelnote.travel.view.TravelEditView;
import com.alsaria.travelnote.travel.view.WriteTravelFooter;
import com.alsaria.travelnote.window.TravelPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view (TravelEditView) and the adapter's callback (TravelEditCallback),
 * so presenter results and row events both land here and change the same travelBeans list.
 */
public class WriteTravelFragment extends LvmmBaseFragment implements View.OnClickListener, TravelEditCallback, TravelEditView, EasyPermissions.PermissionCallbacks {
    /**
     * Ordered note body. Bean 0 is the cover text bean (type 2, isCoverContent) shown in the
     * header's contentEdit. onTravelLoaded normalizes the list so a type 2 text bean follows every
     * heading or image and also ends the list.
     */
    private ArrayList<WriteTravelBean> travelBeans;
    private WriteTravelAdapter travelAdapter;
    private LoadMoreRecyclerView contentRecycler;
    private DrawerLayout drawerLayout;
    private RecyclerView drawerRecycler;
    private LinearLayoutManager drawerLayoutManager;
    private DrawerAdapter drawerAdapter;
    private TextView indexText, sortText, saveText, publishText;
    private ImageView backButton, coverImage;
    private ArrayList<DrawerItem> drawerItems;
    /**
     * The editor whose caret splitAtCursor reads. It is set when contentEdit gains focus and when
     * a body editor is clicked in onViewClicked.
     */
    private EditText focusedEditText, titleEdit, contentEdit;  // 正在编辑的文本框
    private TextView keyboardImageText, chapterText, coverHintText;
    private View rootView;
    // 记录抽屉item是否已被选中
    private boolean hasDrawerSelection;
    // 记录被选中item的位置
    private int drawerSelectedIndex;
    /**
     * Set by the global layout listener. onKeyboardHidden only acts while this is true, so each
     * close of the keyboard saves once.
     */
    private boolean isKeyboardShown;
    // 封面图片
    private String coverUrl;
    // 记录焦点位置
    private int cursorIndex;
    // 记录光标位置是否在中间
    private boolean cursorInMiddle;
    // 保存光标点前后的内容
    private String textBeforeCursor, textAfterCursor;
    private WriteTravelPresenter presenter;
    /**
     * A non-empty tripId means a server copy exists and is loaded. draftId keys the local cache
     * entry; when neither id arrives, a random UUID is made for draftId.
     */
    private String tripId, draftId; // 记录该游记的id，若有则为编辑草稿
    /**
     * travelBeans index of the chapter picked in the drawer. The CHAPTER remove branch compares it
     * with the removed position to drop the drawer highlight.
     */
    private int selectedChapterIndex;
    // 记录标签后面紧跟的文本框是否有焦点
    private boolean contentFocused;
    /**
     * Image paths to insert into the note, taken from the arguments on an H5 entry or from the
     * album result. insertUploadedImages reads them.
     */
    private ArrayList<String> uploadPaths;

    private BackConfirmDialog exitDialog;
    // 是否从H5进入
    private String fromSource;
    /**
     * Passed unchanged to presenter.saveTravel.
     */
    private boolean isEditorTravel;
    // 标题的封面编辑
    private boolean isCoverEdit;
    // 控制键盘的开关
    private boolean keyboardEnabled = true;
    private TravelPopupWindow popupWindow;
    /**
     * Target file of the last camera launch. It is read again when the camera result arrives and
     * in onImageUploaded.
     */
    private File cameraFile;
    /**
     * Request codes matched in onActivityResult. The permission requests use the separate codes 8
     * and 9.
     */
    private final static int CAMERA_PIC_PATH = 1;
    private final static int PIC_BUCKET = 2;
    private final static int CHAPTER = 3;
    private final static int SORT = 4;
    private final static int DESTINATION_SEARCH = 5;
    private final static int CLIP_COVER = 6;
    private final static int COMPRESSED_PIC = 7;

    // 存草稿弹提示框
    private FinishConfirmDialog discardDialog;
    // 是否检测到SD卡
    private boolean hasStorageCard;
    /**
     * Directory for camera output. It stays null when TravelImageFiles returns no path;
     * hasStorageCard is then false and the camera option only shows a toast.
     */
    private File photoDir = null;
    private PublishConfirmDialog publishDialog;
    private TravelLoadingDialogHelper loadingDialog;
    /**
     * Entries of the per-user travel_info_list cache, read once in loadDrafts.
     */
    private List<WriteTravelModel> savedTravels;

    /**
     * The model that saves and publishing are built from. loadDrafts may replace it with a cached
     * entry, and saveDraftLocally replaces it with the result of presenter.fillTravelModel.
     */
    private WriteTravelModel travelModel;
    /**
     * Cached draft-list entry with the current draftId. savedModel below is the matching
     * saved-list entry, and mergeDraftContent reconciles both with the server content.
     */
    private WriteTravelModel draftModel;
    private WriteTravelModel savedModel;
    /**
     * In-memory copy of the draft-list cache. saveDraftLocally changes it and writes the whole
     * list back.
     */
    private List<WriteTravelModel> draftTravels = new ArrayList<>();
    /**
     * Trimmed title as it was at the previous focus change of the title, used to detect a title
     * edit.
     */
    private String lastTitle;
    /**
     * Start time from the server copy, passed back on every server save.
     */
    private int startTime;

    // 目的地id
    private List<Destination> destinations;
    private Destination destination;

    // 标记是否已警告提示
    private boolean isTitleSymbolWarned, isContentSymbolWarned;

    // 保存标题文字
    private String lastTitleText;

    // 保存内容文字
    private String lastContentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first because initModels, loadDrafts and onCreateView depend on
        // tripId, draftId, fromSource and uploadPaths.
        readArguments();
        initModels();
        initStoragePath();
        // Created here so that image uploads and saves can be handed the same loading dialog.
        loadingDialog = new TravelLoadingDialogHelper(activity);
        // Prepares the TravelBitmapUtils image cache directory before the camera result path calls
        // saveBitmap.
        TravelBitmapUtils.initCacheDir();
        TravelBitmapUtils.ensureDir(TravelBitmapUtils.imageCacheDir);
    }

    /**
     * Starts with an empty model so that saves have a target even when no draft or trip loads. The
     * presenter gets this fragment as its view.
     */
    private void initModels() {
        travelModel = new WriteTravelModel();
        presenter = new WriteTravelPresenter(activity, this, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.drawer_layout, null);
        // Order matters: initEditors creates travelBeans and contentEdit, and loadDrafts writes
        // into both, so binding and editor setup must come before loading.
        bindViews(rootView);
        initEditors();
        bindKeyboardViews(rootView);
        listenKeyboardLayout();
        loadDrafts();
        // An H5 entry arrives with uploadList paths. The cover text bean is added first, so images
        // inserted with cursorIndex 0 land after it, at index 1 and onward.
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("fromH5")) {
            if (travelBeans.isEmpty()) {
                insertCoverBean();
            }
            insertUploadedImages();
        }
        return rootView;
    }

    /**
     * Restores a draft only when a draftId was passed. It scans the saved-list and draft-list
     * caches, both keyed by the user id, for entries with that draftId.
     */
    private void loadDrafts() {
        if (!StringUtils.isEmpty(draftId)) {
            String cache = CacheManager.getInstance().getCache(UserManager.getLoginData(activity).userId + "_travel_info_list");
            String draftCache = CacheManager.getInstance().getCache(UserManager.getLoginData(activity).userId + "_draft_travel_info_list");
            if (!StringUtils.isEmpty(cache) && !cache.equals("null")) {
                Gson gson1 = new Gson();
                try {
                    savedTravels = gson1.fromJson(cache, new TypeToken<List<WriteTravelModel>>() {
                    }.getType());
                    draftTravels = gson1.fromJson(draftCache, new TypeToken<List<WriteTravelModel>>() {
                    }.getType());
                    if (savedTravels != null && !savedTravels.isEmpty()) {
                        for (WriteTravelModel model : savedTravels) {
                            if (!StringUtils.isEmpty(model.draftId) && model.draftId.equals(draftId)) {
                                // A cached saved entry becomes the working model only for a purely
                                // local draft. When a tripId exists, the server copy loaded later
                                // is the base instead.
                                if (StringUtils.isEmpty(tripId)) {
                                    travelModel = model;
                                    if (model.content != null) {
                                        travelBeans = model.content;
                                    }
                                }
                                // A leading text bean is the cover text, so its content goes into
                                // the header editor.
                                if (travelBeans != null && !travelBeans.isEmpty() && travelBeans.get(0).type == 2) {
                                    contentEdit.setText(travelBeans.get(0).content);
                                }
                                // Kept so that mergeDraftContent can tell which saved beans the
                                // draft dropped.
                                savedModel = new WriteTravelModel();
                                savedModel = model;
                            }
                        }
                    }
                    if (draftTravels != null && !draftTravels.isEmpty()) {
                        for (WriteTravelModel model : draftTravels) {
                            if (!StringUtils.isEmpty(model.draftId) && model.draftId.equals(draftId)) {
                                draftModel = new WriteTravelModel();
                                draftModel = model;
                            }
                        }
                        // Saved-list heading and image beans that have content but are not
                        // contained in the draft (by WriteTravelBean equality) are flagged
                        // canDelete. Text beans (type 2) are never flagged. mergeDraftContent
                        // later removes flagged beans from the server content.
                        if (savedModel != null && savedModel.content != null && !savedModel.content.isEmpty() && draftModel != null && draftModel.content != null && !draftModel.content.isEmpty()) {
                            for (WriteTravelBean bean : savedModel.content) {
                                if (!StringUtils.isEmpty(bean.content) && !draftModel.content.contains(bean) && bean.type != 2) {
                                    bean.canDelete = true;  // 将在新创建的草稿中不含有的游记模块标记为可删除的
                                }
                            }
                        }
                    }
                    // Pushes the restored title, cover and content into the views.
                    fillFromModel();
                } catch (Exception e) {

                }
            }
        }
        // An existing trip is fetched from the server, and onTravelLoaded merges it with the
        // draft found above.
        if (!StringUtils.isEmpty(tripId)) {
            presenter.loadTravel(tripId);
        } else if (StringUtils.isEmpty(draftId)) {
            // A brand-new note gets a fresh UUID so that its first local save creates its own
            // cache entry.
            draftId = UUID.randomUUID().toString();
        }
    }

    /**
     * Infers the soft keyboard from layout. The root view height minus the bottom of the visible
     * frame is the covered height. Example: root 2000 px with the visible bottom at 1150 gives
     * 850, which is above 200, so the keyboard counts as shown and the index button is hidden. A
     * bottom of 1950 gives 50, which counts as hidden.
     */
    private void listenKeyboardLayout() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - rect.bottom;
                if (keypadHeight > 200) {
                    indexText.setVisibility(View.GONE);
                    onKeyboardShown();
                } else {
                    indexText.setVisibility(View.VISIBLE);
                    // Global layout fires on many passes, so only a change from shown to hidden
                    // calls onKeyboardHidden.
                    if (isKeyboardShown) {
                        onKeyboardHidden();
                    }
                }
            }
        });
    }

    private void onKeyboardShown() {
        if (!isKeyboardShown) {
            isKeyboardShown = true;
        }
    }

    /**
     * Clears focus when the keyboard closes, which fires the editors' focus listeners and their
     * isSynchronize checks. It then saves locally and, when online, to the server.
     */
    private void onKeyboardHidden() {
        if (isKeyboardShown) {
            View view = activity.getWindow().getDecorView().findFocus();
            if (view != null) {
                view.clearFocus();
            }
            isKeyboardShown = false;
            saveAndRefresh();
        }
    }

    /**
     * Missing arguments leave every field null or false, and loadDrafts treats that as a new note.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isEditorTravel = arguments.getBoolean("isEditorTravel");
            tripId = arguments.getString("tripId");
            draftId = arguments.getString("draftId");   // 要恢复的草稿id
            fromSource = arguments.getString("from");
            uploadPaths = arguments.getStringArrayList("uploadList");
        }
    }

    /**
     * An empty image directory path means no storage. The camera entry checks hasStorageCard
     * before opening.
     */
    private void initStoragePath() {
        String photoDirPath = TravelImageFiles.getTravelImageDir();
        if (StringUtils.isEmpty(photoDirPath)) {
            hasStorageCard = false;
        } else {
            hasStorageCard = true;
            photoDir = new File(photoDirPath);
        }
    }

    private void bindViews(View rootView) {
        contentRecycler = rootView.findViewById(R.id.rv_travel_content);
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isKeyboardShown) {
                    // A drag while typing clears focus
                    // from every editor and makes the decor view focusable before the keyboard is
                    // hidden.
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        if (contentEdit != null) {
                            contentEdit.clearFocus();
                        }
                        if (titleEdit != null) {
                            titleEdit.clearFocus();
                        }
                        View view = activity.getWindow().getDecorView();
                        View focusedView = view.findFocus();
                        if (focusedView != null) {
                            focusedView.clearFocus();
                        }
                        // The decor view is made focusable in touch mode so it can hold focus once
                        // the editors give it up.
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        DisplayUtils.hideSoftInput(activity);
                    }
                }
            }
        });
        indexText = rootView.findViewById(R.id.txt_travel_index);
        backButton = rootView.findViewById(R.id.img_travel_back);
        sortText = rootView.findViewById(R.id.tv_travel_sort);
        saveText = rootView.findViewById(R.id.tv_travel_save);
        publishText = rootView.findViewById(R.id.txt_publish);
        drawerLayout = rootView.findViewById(R.id.drawer_layout);
        drawerRecycler = rootView.findViewById(R.id.rv_drawer);
        // Locked closed, so the drawer cannot be opened by an edge swipe. It only opens through
        // openDrawer in the index button handler below.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Rebuilds the drawer on each open: a header item at position 0, then one entry per
        // non-empty chapter heading (type 1) carrying its travelBeans index. Example: beans [text,
        // heading Day1, text, image, text, heading Day2, text] give drawer rows 1 and 2, mapped to
        // indexes 1 and 5.
        indexText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 打开抽屉
                drawerItems = new ArrayList<>();
                drawerItems.add(new DrawerHeaderItem());
                if (travelBeans != null && !travelBeans.isEmpty()) {
                    for (int i = 0; i < travelBeans.size(); i++) {
                        if (travelBeans.get(i).type == 1 && !StringUtils.isEmpty(travelBeans.get(i).content)) {
                            drawerItems.add(new DrawerItemNormal(travelBeans.get(i).content, i, false));
                        }
                    }
                }
                drawerAdapter = new DrawerAdapter(activity, drawerItems);
                drawerAdapter.setListener(new DrawerItemSelectListener());
                drawerLayoutManager = new LinearLayoutManager(activity);
                drawerRecycler.setLayoutManager(drawerLayoutManager);
                drawerRecycler.setAdapter(drawerAdapter);

                // After the first layout of the new list, the stored selected drawer position is
                // restyled dark and bold. The listener then removes itself, so it runs once per
                // open.
                drawerRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (hasDrawerSelection && drawerLayoutManager.findViewByPosition(drawerSelectedIndex) != null) {
                            TextView textView = drawerLayoutManager.findViewByPosition(drawerSelectedIndex).findViewById(R.id.navigation_textView);
                            textView.setTextColor(getResources().getColor(R.color.color_333333));
                            ((TextView) drawerLayoutManager.findViewByPosition(drawerSelectedIndex).findViewById(R.id.navigation_textView)).getPaint().setFakeBoldText(true);
                        }
                        drawerRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                drawerLayout.openDrawer(drawerRecycler);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds the fixed header (cover image, title, cover text) as a recycler header view and
     * resets travelBeans to an empty list. Anything that fills travelBeans must run after this.
     */
    private void initEditors() {
        sortText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        publishText.setOnClickListener(this);
        // A single-column vertical grid, so the rows stack like a list.
        contentRecycler.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false));
        contentRecycler.setHasFixedSize(true);
        travelBeans = new ArrayList<>();
        travelAdapter = new WriteTravelAdapter(activity);
        contentRecycler.setAdapter(travelAdapter);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_write_travel, contentRecycler, false);
        coverImage = headerView.findViewById(R.id.img_travel_title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        titleEdit = headerView.findViewById(R.id.et_travel_title);
        // Title input passes through MaxLengthInputFilter with a limit of 40.
        titleEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(activity, 40)});
        // 标题获得或失去焦点时，会更换工具栏按钮图标
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A change of the trimmed title since the last focus event marks the whole model
                // unsynchronized. Blank titles, or a blank lastTitle as on first focus, never do.
                if (!StringUtils.isBlank(titleEdit.getText().toString().trim()) && !StringUtils.isBlank(lastTitle) && !lastTitle.equals(titleEdit.getText().toString().trim())) {
                    // 说明文字改动，置为false
                    travelModel.isSynchronize = false;
                }
                // Any title focus change disables the image and chapter tool buttons. Focus on
                // contentEdit or a click on a body editor enables them again.
                keyboardEnabled = false;
                updateToolbarIcons();
                lastTitle = titleEdit.getText().toString().trim();
            }
        });
        // 拦截表情符号输入
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastTitleText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks only at the character just before the caret, and only when that position
                // is above 0.
                int index = titleEdit.getSelectionStart() - 1;
                // After a rejection the flag is set, so the watcher pass caused by
                // setText(lastTitleText) only clears the flag. The restored text is therefore not
                // inspected again.
                if (!isTitleSymbolWarned) {
                    if (index > 0) {
                        char c = s.charAt(index);
                        if (!TravelUtils.isValidXmlChar(c)) {
                            isTitleSymbolWarned = true;
                            ToastUtils.showToast(activity, R.drawable.comm_failure, "当前不支持输入表情符号", Toast.LENGTH_SHORT);
                            // Restores the text from before the change and moves the caret to its
                            // end.
                            titleEdit.setText(lastTitleText);
                            CharSequence text = titleEdit.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                            return;
                        }
                    }
                } else {
                    isTitleSymbolWarned = false;
                }
            }
        });
        contentEdit = headerView.findViewById(R.id.et_travel_content);
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // contentEdit edits travelBeans[0], the cover text bean, so its index is 0 and
                // inserts go right after it. A new note's empty list gets that bean here.
                cursorIndex = 0;
                keyboardEnabled = true;
                contentFocused = true;
                focusedEditText = (EditText) v;
                if (travelBeans.isEmpty()) {
                    insertCoverBean();
                }
                // Compares the trimmed editor text with bean 0. Any difference clears that bean's
                // isSynchronize, so the next save sends the cover text as changed.
                if (!focusedEditText.getText().toString().trim().equals(travelBeans.get(0).content)) {
                    // 说明文字改动，置为false
                    travelBeans.get(0).isSynchronize = false;
                }
                updateToolbarIcons();
            }
        });
        // 拦截表情符号输入
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastContentText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same single-character check and one-pass restore as the title watcher,
                // applied to the cover text.
                int index = contentEdit.getSelectionStart() - 1;
                if (!isContentSymbolWarned) {
                    if (index > 0) {
                        char c = s.charAt(index);
                        if (!TravelUtils.isValidXmlChar(c)) {
                            isContentSymbolWarned = true;
                            ToastUtils.showToast(activity, R.drawable.comm_failure, "当前不支持输入表情符号", Toast.LENGTH_SHORT);
                            contentEdit.setText(lastContentText);
                            CharSequence text = contentEdit.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                            return;
                        }
                    }
                } else {
                    isContentSymbolWarned = false;
                }
            }
        });
        coverHintText = headerView.findViewById(R.id.txt_title_cover);
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // isCoverEdit sends the next camera, album or upload result to the cover instead
                // of the body.
                isCoverEdit = true;
                showBottomPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleEdit.setVisibility(View.VISIBLE);
        contentEdit.setVisibility(View.VISIBLE);
        coverHintText.setVisibility(View.GONE);
        // Loads an empty path so that only the add-picture placeholder shows until a cover is
        // known.
        Glide.with(getActivity()).load("").diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.travel_edit_add_pic).crossFade().into(coverImage);
        coverHintText.setText("更换封面");

        // The header shifts adapter positions; DrawerItemSelectListener adds getHeaderCount when
        // it scrolls to a bean.
        contentRecycler.addHeaderView(headerView);
        contentRecycler.setFooterView(new WriteTravelFooter(activity));
        travelAdapter.setCallback(this);
    }

    /**
     * Copies title, cover and content from travelModel into the views and leaves a view unchanged
     * when its field is empty. The thumb is shown with TravelDialogUtils.IMAGE_BASE_URL prefixed,
     * while coverUrl keeps the bare path used by saves.
     */
    private void fillFromModel() {
        if (!StringUtils.isEmpty(travelModel.title)) {
            titleEdit.setText(travelModel.title);
        }
        if (!StringUtils.isEmpty(travelModel.thumb)) {
            Glide.with(getActivity()).load(TravelDialogUtils.IMAGE_BASE_URL + travelModel.thumb).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.travel_edit_add_pic).crossFade().into(coverImage);
            coverHintText.setVisibility(View.VISIBLE);
            coverUrl = travelModel.thumb;
        }
        if (travelModel.content != null && !travelModel.content.isEmpty()) {
            travelAdapter.updateItems(travelModel.content);
        }
    }

    @Override
    public void onTravelSaved(String mTripId, ArrayList<WriteTravelBean> beans) {
        tripId = mTripId;
        travelModel.isSynchronize = true;
        travelBeans = beans;
    }

    @Override
    public void onTravelLoaded(EditTripModel.EditTripInfo editTripInfo) {
        if (travelModel == null) {
            travelModel = new WriteTravelModel();
        }
        travelModel.id = editTripInfo.id;
        travelModel.title = editTripInfo.title;
        travelModel.thumb = editTripInfo.thumb;
        if (editTripInfo.content != null && !editTripInfo.content.isEmpty()) {
            for (WriteTravelBean bean : editTripInfo.content) {
                bean.isSynchronize = true;
            }
            if (editTripInfo.content.get(0).type == 2) {
                editTripInfo.content.get(0).isCoverContent = true;
            }
            travelModel.content = editTripInfo.content;
        }
        travelModel.lastModifyTime = DateUtils.currentTime();
        coverUrl = editTripInfo.thumb;
        destinations = editTripInfo.dest_ids;
        startTime = editTripInfo.start_time;
        if (editTripInfo.content != null && !editTripInfo.content.isEmpty() && editTripInfo.content.get(0).type == 2) {
            contentEdit.setText(editTripInfo.content.get(0).content);
        }
        // The merge runs only for an existing trip reopened with a draft id. Afterwards the model
        // flag is set to synchronized, while merged beans keep their own flags.
        if (!StringUtils.isEmpty(tripId) && !StringUtils.isEmpty(draftId)) {
            mergeDraftContent();
            travelModel.isSynchronize = true;
        }
        // 新建游记的id
        if (StringUtils.isEmpty(draftId)) {
            draftId = UUID.randomUUID().toString();
        }
        // travelBeans now refers to the same list as travelModel.content, so later edits change
        // the model's content as well.
        travelBeans = travelModel.content;
        if (travelBeans != null && !travelBeans.isEmpty()) {
            if (travelBeans.get(0).type != 2) {
                insertCoverBean();
            }
            // Inserts an empty text bean between any two adjacent non-text beans. Example: [text,
            // image, image, heading] becomes [text, image, text, image, text, heading] as the loop
            // walks over the beans it inserts, and the next step appends a final text bean.
            for (int i = 0; i < travelBeans.size(); i++) {
                if (i < travelBeans.size() - 1 && travelBeans.get(i).type != 2 && travelBeans.get(i + 1).type != 2) {
                    WriteTravelBean bean = new WriteTravelBean();
                    bean.type = 2;
                    travelBeans.add(i + 1, bean);
                }
            }
            if (!travelBeans.isEmpty() && travelBeans.get(travelBeans.size() - 1).type != 2) {
                WriteTravelBean bean = new WriteTravelBean();
                bean.type = 2;
                travelBeans.add(travelBeans.size(), bean);
            }
        }
        fillFromModel();
    }

    @Override
    public void onImageUploaded(String path) {
        WriteTravelBean image = new WriteTravelBean();
        image.content = path;
        image.type = 3;
        if (focusedEditText != null) {
            splitAtCursor();
        }
        coverUrl = path;
        WriteTravelBean content = new WriteTravelBean();
        content.type = 2;
        // With the caret mid-text, the new text bean carries the text after the caret, which
        // splitAtCursor has already cut out of the bean at cursorIndex.
        if (cursorInMiddle) {
            // 若光标点在文本中间，则为光标点后一段新建一个文本框
            content.content = textAfterCursor;
        }
        if (contentFocused && !isCoverEdit) {   // 第一个文本框获得焦点且不是编辑封面图片
            // Example: with the cover text focused cursorIndex is 0, so the image lands at 1 and
            // the text at 2, and older beans move down by two.
            travelBeans.add(cursorIndex + 1, image);
            travelBeans.add(cursorIndex + 2, content);
        } else if (isCoverEdit) {
            Glide.with(getActivity()).load(TravelDialogUtils.IMAGE_BASE_URL + path).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.travel_edit_add_pic).crossFade().into(coverImage);
            travelModel.thumb = path;
        } else {
            travelBeans.add(cursorIndex + 1, image);
            travelBeans.add(cursorIndex + 2, content);
            if (TravelBitmapUtils.selectedPaths.size() < TravelBitmapUtils.maxImageCount) {
                TravelBitmapUtils.selectedPaths.add(cameraFile.getPath());
            }
        }
        travelAdapter.updateItems(travelBeans);
        // 更新草稿
        submitTravel(0, false);
    }

    /**
     * Reconciles the server content in travelModel with the cached saved entry and draft entry. It
     * runs only when both cached entries have content.
     */
    private void mergeDraftContent() {
        if (savedModel != null && savedModel.content != null && !savedModel.content.isEmpty() && draftModel != null && draftModel.content != null && !draftModel.content.isEmpty()) {
            // Draft header fields replace the server ones only when the draft has the same trip id
            // and is not synchronized.
            if (travelModel.id.equals(draftModel.id) && !draftModel.isSynchronize) {
                travelModel.title = draftModel.title;
                travelModel.thumb = draftModel.thumb;
                travelModel.platform = draftModel.platform;
                travelModel.lastModifyTime = draftModel.lastModifyTime;
            }
            // Removes from the server content every bean that loadDrafts flagged canDelete,
            // matched by WriteTravelBean equality.
            for (WriteTravelBean bean : savedModel.content) {
                if (travelModel.content != null && !StringUtils.isEmpty(bean.content) && travelModel.content.contains(bean) && bean.canDelete) {
                    travelModel.content.remove(bean);
                }
            }
            for (WriteTravelBean bean : draftModel.content) {
                if (bean.isCoverContent && !bean.isSynchronize) {   // 重写草稿没有同步后台而要重写草稿的内容，则用文字内容覆盖第一个输入框
                    contentEdit.setText(bean.content);
                }    // 草稿比重写草稿多的内容条目
                if (draftModel.content != null && !draftModel.content.isEmpty()) {
                    // 判断草稿新建的游记，没有同步后台，无ID无来源
                    if (StringUtils.isEmpty(bean.id) && !StringUtils.isEmpty(bean.content) && !bean.isSynchronize) {
                        if (bean.type != 2) {   // 若新草稿无后台来源，且不是文本框模块，直接添加到重写草稿的最后一块中
                            travelModel.content.add(bean);
                        } else {
                            // A new text bean goes after whichever bean precedes it in the draft.
                            // Example: draft [cover, image X, newText] puts newText at draft index
                            // 2; image X is found in the server list at, say, index 4, so newText
                            // is inserted at 5.
                            int index = draftModel.content.indexOf(bean);
                            if (bean.isCoverContent) {  // 新草稿的内容模块
                                contentEdit.setText(bean.content);
                            } else {
                                index = travelModel.content.indexOf(draftModel.content.get(index - 1));
                                travelModel.content.add(index + 1, bean);
                            }
                        }
                    }
                }
                // 新草稿没有新增条目，但是内容同步后台前进行了修改，判断是否已存在travelModel中，如果不存在，则增加
                if (!StringUtils.isEmpty(bean.id) && !bean.isSynchronize && !travelModel.content.contains(bean) && bean.type != 2) {
                    travelModel.content.add(bean);
                }
                // 新草稿没有新增条目，但是内容同步后台前进行了修改，判断是否已存在travelModel中，如果存在，则更新
                if (!StringUtils.isEmpty(bean.id) && !bean.isSynchronize && travelModel.content.indexOf(bean) != -1) {
                    travelModel.content.get(travelModel.content.indexOf(bean)).content = bean.content;
                }
                if (!StringUtils.isEmpty(bean.id) && !bean.isSynchronize) {
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_travel_sort) {
            Intent intent = new Intent(activity, TravelSortActivity.class);
            Bundle bundle = new Bundle();
            // The sort screen receives only beans with content and never the cover bean, so empty
            // text slots are left out. The SORT result puts the cover bean back.
            List<WriteTravelBean> sortTravelBeans = new ArrayList<>();
            for (WriteTravelBean bean : travelBeans) {
                if (!StringUtils.isEmpty(bean.content) && !bean.isCoverContent) {
                    sortTravelBeans.add(bean);
                }
            }
            bundle.putSerializable("travelList", (Serializable) sortTravelBeans);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, SORT);
        } else if (i == R.id.img_travel_back) {
            handleBackPress();
        } else if (i == R.id.tv_travel_save) {
            // isFastClick debounces repeated taps.
            if (DateUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // validateBeforePublish returns true when a check failed and its toast was shown, so
            // true means stop here.
            if (validateBeforePublish()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Saves locally first. Offline, only the local draft exists and the toast says so;
            // online, the note is also submitted with the loading HUD shown.
            saveDraftLocally();
            if (!NetworkUtils.isNetworkConnected(activity)) {
                ToastUtils.showToast(activity, R.drawable.comm_failure, "游记已成功保存至本地草稿\n（本地草稿只能在本设备上查看哟）", Toast.LENGTH_SHORT);
            } else {
                submitTravel(0, true);
            }
        } else if (i == R.id.img_travel_back) {
            activity.finish();
        } else if (i == R.id.txt_publish) {
            if (DateUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Publishing is refused outright for an untouched note: no thumb, no title, and a
            // single blank cover bean.
            if (StringUtils.isEmpty(travelModel.thumb) && StringUtils.isEmpty(titleEdit.getText().toString()) && travelBeans != null && !travelBeans.isEmpty() && travelBeans.size() == 1 && StringUtils.isBlank(travelBeans.get(0).content)) {
                ToastUtils.showToast(activity, R.drawable.comm_failure, "请输入游记内容", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (validateBeforePublish()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!NetworkUtils.isNetworkConnected(activity)) {
                ToastUtils.showToast(activity, R.drawable.comm_failure, "游记已成功保存至本地草稿\n（本地草稿只能在本设备上查看哟）", Toast.LENGTH_SHORT);
            } else {
                // Online publishing goes through the confirmation dialog, whose confirm button
                // submits with status 1.
                showPublishDialog();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 在点击保存和发布前，检验信息的有效性
    private boolean validateBeforePublish() {
        if (StringUtils.isEmpty(travelModel.thumb)) {
            ToastUtils.showToast(activity, R.drawable.comm_failure, "请添加封面图片", Toast.LENGTH_SHORT);
            return true;
        }
        if (StringUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtils.showToast(activity, R.drawable.comm_failure, "请输入标题", Toast.LENGTH_SHORT);
            return true;
        } else {
            List<String> imagePaths = new ArrayList<>();
            if (travelBeans != null) {
                for (WriteTravelBean tb : travelBeans) {
                    if (tb.type == 3) {
                        imagePaths.add(tb.content);
                    }
                }
            }
            if (imagePaths.size() > 500) {
                ToastUtils.showToast(activity, R.drawable.comm_failure, "抱歉，单篇游记最多只允许上传500张照片哟", Toast.LENGTH_SHORT);
                return true;
            }
        }
        return false;
    }

    /**
     * Shown when leaving online without a title or a cover, the state in which neither save method
     * stores anything. Confirming finishes the activity. The dialog is built once and then reused.
     */
    private void showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = new BackConfirmDialog(activity, "请填写游记标题并添加封面，否则游记无法保存为草稿", false) {
                @Override
                protected void onConfirm() {
                    activity.finish();
                }
            };
        }
        // Dims the background to 0.7 behind the dialog.
        TravelDialogUtils.showDimDialog(exitDialog, 0.7, activity);
        exitDialog.show();
    }

    /**
     * Bottom popup offering camera, album or cancel. A new popup is built on each call, and the
     * caller sets isCoverEdit first to choose where results go.
     */
    private void showBottomPopup() {
        // 获得屏幕高度，用于设置PopupWindow的高度
        popupWindow = new TravelPopupWindow(activity) {
            @Override
            public int getContentHeight() {
                // The popup fills the screen below the status bar, as computed in getPopupHeight.
                return getPopupHeight();
            }
        };
        popupWindow.showAtLocation((View) activity.findViewById(R.id.rv_travel_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.getTakePhotoText().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                if (hasStorageCard) {
                    openCameraWithPermission();
                } else {
                    ToastUtils.showToast(activity, R.drawable.comm_failure, "没有可用的存储卡", Toast.LENGTH_SHORT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupWindow.getAlbumText().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(activity, TravelBucketActivity.class);
                // The from extra tells the album screen whether it is choosing a cover or body
                // images.
                if (isCoverEdit) {
                    intent.putExtra("from", "fromCover");
                } else {
                    intent.putExtra("from", "fromWriteTravel");
                }
                startActivityForResult(intent, PIC_BUCKET);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupWindow.getCancelText().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @AfterPermissionGranted(8)
    public void openCameraWithPermission() {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            checkCameraPermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 8, Manifest.permission.CAMERA);
        }
    }

    private void checkCameraPermission() {
        takePhotoWithStoragePermission();
    }

    @AfterPermissionGranted(9)
    private void takePhotoWithStoragePermission() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.boot_permission_storage_title), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Names each photo by the current milliseconds so that every capture gets a new file in
     * photoDir. cameraFile is kept for the result.
     */
    protected void openCamera() {
        try {
            String cameraPicName = System.currentTimeMillis() + ".jpg";
            cameraFile = new File(photoDir, cameraPicName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // 7.0及以上通过FileProvider提供Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, "com.tellevio.android.fileProvider", cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            startActivityForResult(intent, CAMERA_PIC_PATH);
        } catch (Exception e) {
            // Any exception while starting the capture, including a missing camera app, ends in
            // this toast.
            ToastUtils.showToast(activity, R.drawable.comm_failure, "未找到系统相机程序", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onViewClicked(View view, final int index, boolean isClickEdit) {
        focusedEditText = (EditText) view;
        cursorIndex = index;
        contentFocused = false;
        // Only editors with the id et_travel_content enable the image and chapter tools again.
        if (view.getId() == R.id.et_travel_content) {
            keyboardEnabled = true;
            updateToolbarIcons();
        }
    }

    @Override
    public void onImageAdded(String path, int index) {
        if (travelBeans.get(index).content != null && path != null) {
            if (!travelBeans.get(index).content.equals(path)) {
                travelBeans.get(index).isSynchronize = false; // 游记的文字内容改动了
            }
        }
        travelBeans.get(index).content = path;
    }

    @Override
    public void onImageRemoved(String path) {
        coverUrl = path;
        coverHintText.setVisibility(View.VISIBLE);
        TravelClipImageActivity.newBuilder().setAspectX(3).setAspectY(2).setInputPath(path).setFromWhere("isCrop").start(activity, CLIP_COVER);
    }

    @Override
    public void onImagesSubmitted(ArrayList<WriteTravelBean> list) {  // 重新排序
        travelBeans.clear();// 重新排序后，将旧内容清空
        for (WriteTravelBean bean : list) {
            travelBeans.add(bean);
        }
        travelModel.isSynchronize = false; // 重新排序后，排序前后的文字位置发生了变化
        submitTravel(0, false);
    }

    // 选择目的地
    @Override
    public void onPositionChanged(int index) {
        Intent intent = new Intent(activity, DestinationSearchActivity.class);
        intent.putExtra("searchType", "all");
        activity.startActivityForResult(intent, DESTINATION_SEARCH);
        cursorIndex = index;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_PIC_PATH:   // 调用相机返回
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                String picturePath = cameraFile.getPath();
                // A cover photo from the camera goes to the 3:2 crop screen with request code
                // COMPRESSED_PIC instead of being uploaded here.
                if (isCoverEdit) {
                    coverHintText.setVisibility(View.VISIBLE);
                    TravelClipImageActivity.newBuilder().setAspectX(3).setAspectY(2).setInputPath(picturePath).setFromWhere("isCrop").start(activity, COMPRESSED_PIC);
                } else {
                    loadingDialog.show(false);
                    // savedPaths is cleared so the loop below only uploads what saveBitmap adds
                    // for this photo. The base name is taken between the last '/' and the last
                    // '.', so /dir/123.jpg gives 123.
                    TravelBitmapUtils.savedPaths.clear();
                    String imageName = picturePath.substring(picturePath.lastIndexOf("/") + 1, picturePath.lastIndexOf("."));
                    Bitmap bitmap = TravelBitmapUtils.decodeScaledBitmap(picturePath);
                    TravelBitmapUtils.saveBitmap(bitmap, imageName);
                    for (String path : TravelBitmapUtils.savedPaths) {
                        // Each upload is passed the total count savedPaths.size() and the source
                        // tag takePhoto.
                        presenter.uploadImages(activity, "takePhoto", TravelBitmapUtils.savedPaths.size(), uploadPaths, path, loadingDialog, 1);
                    }
                }
                break;
            case PIC_BUCKET:    // 从相册选择返回
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data != null && data.getBundleExtra("bundle") != null) {
                    // Without a bundle in the result, the previous uploadPaths are inserted again.
                    uploadPaths = data.getBundleExtra("bundle").getStringArrayList("uploadList");
                }
                insertUploadedImages();
                submitTravel(0, false);
                break;
            case CHAPTER:   // 从章节点击进入返回
                if (data == null) {
                    return;
                }
                Bundle basicData = data.getExtras();
                // 如果编辑则更新，否则创建一个新的条目并把光标点后的文本补上
                String travelText = basicData.getString("chapter_info");
                int pos = basicData.getInt("chapterPosition");
                String flag = basicData.getString("editFlag");
                // editFlag selects the action: remain updates the heading text at pos, remove
                // deletes the heading and the text bean after it, and add inserts a new heading at
                // the caret.
                if (flag.equals("remain")) {
                    // 说明文字改动，置为false
                    if (!travelBeans.get(pos).content.equals(travelText)) {
                        travelBeans.get(pos).isSynchronize = false;
                    }
                    travelBeans.get(pos).content = travelText;
                } else if (flag.equals("remove")) {
                    // 删除该文字及后面的文本框
                    travelModel.isSynchronize = false; // 删除了游记条目
                    if (selectedChapterIndex == pos) {
                        hasDrawerSelection = false;
                    }
                    // Two removals at the same index drop the heading and then the text bean that
                    // moved up into its place, which keeps headings and text beans alternating.
                    travelBeans.remove(pos);
                    travelBeans.remove(pos);
                } else if (flag.equals("add")) {
                    splitAtCursor();
                    WriteTravelBean header = new WriteTravelBean();
                    header.type = 1;
                    header.content = travelText;
                    WriteTravelBean content = new WriteTravelBean();
                    content.type = 2;
                    // With the cover text focused, the heading goes right after bean 0. The empty
                    // text bean after it is only added when the caret was at the end, because a
                    // mid-text caret supplies the tail text as that bean instead.
                    if (contentFocused) {
                        travelBeans.add(1, header);
                        if (!cursorInMiddle) {
                            travelBeans.add(2, content);
                        }
                    } else {
                        travelBeans.add(cursorIndex + 1, header);
                        if (!cursorInMiddle) {
                            travelBeans.add(cursorIndex + 2, content);
                        }
                    }
                    // Example: body bean 3 holding abcdef with the caret after abc becomes abc at
                    // 3, the heading at 4 and def at 5.
                    if (cursorInMiddle) {
                        content = new WriteTravelBean();
                        content.type = 2;
                        content.content = textAfterCursor;
                        travelBeans.add(cursorIndex + 2, content);
                    }
                }
                travelAdapter.updateItems(travelBeans);
                // 更新草稿
                submitTravel(0, false);
                break;
            case SORT:  // 从排序页面返回
                if (data == null) {
                    return;
                }
                Bundle sortBundle = data.getExtras();
                List<WriteTravelBean> sortBeans = (List<WriteTravelBean>) sortBundle.getSerializable("travelList");
                // The sort list has no cover bean, so its size is compared with one less than the
                // current list; any other difference marks the model unsynchronized.
                if (travelBeans.size() != sortBeans.size() + 1) {
                    travelModel.isSynchronize = false; // 排列后，条目的增减发生了变化
                }
                // 要加上第一个封面的文本
                travelBeans = (ArrayList<WriteTravelBean>) sortBundle.getSerializable("travelList");
                // Puts back the cover bean at index 0 with the current header text.
                insertCoverBean();
                travelAdapter.updateItems(travelBeans);
                submitTravel(0, false);
                break;
            case DESTINATION_SEARCH:
                if (data == null) {
                    return;
                }
                Bundle destinationBundle = data.getExtras();
                destination = destinationBundle.getParcelable("destination");
                // The destination fields go onto the bean recorded in onPositionChanged.
                travelBeans.get(cursorIndex).dest_id = destination.getDestId();
                travelBeans.get(cursorIndex).dest_type = destination.getDestType();
                travelBeans.get(cursorIndex).dest_name = destination.getDestName();
                travelAdapter.updateItems(travelBeans);
                submitTravel(0, false);
                break;
            case CLIP_COVER:
            case COMPRESSED_PIC:
                // Both crop paths return a PATH extra; a non-empty path becomes thumb and coverUrl
                // and triggers a save.
                if (data != null && !StringUtils.isEmpty(data.getExtras().getString("PATH"))) {
                    String coverPath = data.getExtras().getString("PATH");
                    Glide.with(getActivity()).load(TravelDialogUtils.IMAGE_BASE_URL + coverPath).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.travel_edit_add_pic).crossFade().into(coverImage);
                    travelModel.thumb = coverPath;
                    coverUrl = coverPath;
                    submitTravel(0, false);
                }
                break;
        }
    }

    /**
     * Adds a cover text bean holding the current trimmed header text at index 0 unless bean 0
     * already is one, so repeated calls add at most one.
     */
    private void insertCoverBean() {
        WriteTravelBean header = new WriteTravelBean();
        header.type = 2;
        header.isCoverContent = true;
        header.content = contentEdit.getText().toString().trim();
        if (travelBeans.isEmpty() || !travelBeans.get(0).isCoverContent) {
            travelBeans.add(0, header);
        }
    }

    // 将相册，H5上传的图片进行处理
    private void insertUploadedImages() {
        // In cover mode only the first path is used, as the cover. Otherwise each path becomes an
        // image bean followed by a text bean, and selectedPaths is cleared afterwards.
        if (isCoverEdit && !uploadPaths.isEmpty()) {
            coverUrl = uploadPaths.get(0);
            Glide.with(getActivity()).load(TravelDialogUtils.IMAGE_BASE_URL + coverUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(R.drawable.travel_edit_add_pic).crossFade().into(coverImage);
            coverHintText.setVisibility(View.VISIBLE);
            travelModel.thumb = coverUrl;
            TravelBitmapUtils.selectedPaths.clear();
        } else {
            if (focusedEditText != null) {
                splitAtCursor();
            }
            for (int i = 0; i < uploadPaths.size(); i++) {
                WriteTravelBean image = new WriteTravelBean();
                image.content = uploadPaths.get(i);
                image.type = 3;
                WriteTravelBean content = new WriteTravelBean();
                content.type = 2;
                // With the cover text focused, positions count from 0: path i goes to 2i+1 and its
                // text to 2i+2. Example: three paths with the caret at the end give [cover, img0,
                // text, img1, text, img2, text]. With a mid-text caret the last image gets no
                // empty text bean, and the tail text fills that slot below.
                if (contentFocused) {
                    travelBeans.add(2 * i + 1, image);
                    if (i != uploadPaths.size() - 1 || !cursorInMiddle) {
                        travelBeans.add(2 * i + 2, content);
                    }
                } else {
                    // Otherwise, with the caret at the end, each path is inserted at
                    // cursorIndex+1: anchor 3 with paths A and B gives B, text, A, text at 4 to 7.
                    // With a mid-text caret the last image goes to cursorIndex+2n-1: A, text, B,
                    // then the tail at 4 to 7.
                    if (i == uploadPaths.size() - 1 && cursorInMiddle) {
                        travelBeans.add(cursorIndex + 2 * uploadPaths.size() - 1, image);
                    } else {
                        travelBeans.add(cursorIndex + 1, image);
                        travelBeans.add(cursorIndex + 2, content);
                    }
                }
            }
            if (cursorInMiddle) {
                WriteTravelBean textAfter = new WriteTravelBean();
                textAfter.type = 2;
                textAfter.content = textAfterCursor;
                travelBeans.add(cursorIndex + 2 * uploadPaths.size(), textAfter);
            }
            TravelBitmapUtils.selectedPaths.clear();
            travelAdapter.updateItems(travelBeans);
        }
    }

    // 将光标点后的文字拆分出来
    private void splitAtCursor() {
        if (focusedEditText == null) {
            return;
        }
        String totalText = focusedEditText.getText().toString();
        int cursor = focusedEditText.getSelectionStart();
        if (cursor == totalText.length()) {
            cursorInMiddle = false;
        } else {
            cursorInMiddle = true;
        }
        textBeforeCursor = totalText.substring(0, cursor);
        textAfterCursor = totalText.substring(cursor, totalText.length());
        if (cursorInMiddle) {
            if (contentFocused) {
                // Only the header editor's text is cut here; body editors are redrawn from the
                // beans when callers run updateItems.
                focusedEditText.setText(textBeforeCursor);
            }
            WriteTravelBean removed = travelBeans.remove(cursorIndex);
            WriteTravelBean text = new WriteTravelBean();
            text.type = 2;
            text.isCoverContent = removed.isCoverContent;
            text.content = textBeforeCursor;
            travelBeans.add(cursorIndex, text);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled entirely by handleBackPress and reported as consumed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Offline, any content (a non-empty list, a title or cover text) opens the save-draft dialog,
     * and otherwise the activity finishes. Online, a missing title or cover opens the exit
     * confirmation, and otherwise the note is saved locally, submitted and the activity finishes.
     */
    private void handleBackPress() {
        // DraftChangedEvent is posted on every back press, before any save.
        org.greenrobot.eventbus.EventBus.getDefault().post(new DraftChangedEvent());
        if (!NetworkUtils.isNetworkConnected(activity)) {
            // 有内容则弹出保存草稿对话框，否则直接关闭Activity
            if (travelBeans != null && !travelBeans.isEmpty() || titleEdit != null && titleEdit.getText().toString().trim().length() > 0 || contentEdit != null && contentEdit.getText().toString().trim().length() > 0) {
                showSaveDraftDialog();
            } else if (activity != null) {
                activity.finish();
            }
        } else {
            if (StringUtils.isBlank(titleEdit.getText().toString()) || StringUtils.isBlank(coverUrl)) {
                showExitConfirm();
            } else {
                saveDraftLocally();
                submitTravel(0, false);   // 保存后返回
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    // 获取整个屏幕高度减去状态栏高度作为PopupWindow的高度
    private int getPopupHeight() {
        // Example: a 2340 px display with the visible frame starting at 80 and a 130 px navigation
        // bar gives 2130.
        int screenHeight = DisplayUtils.getDisplayMetrics(activity).heightPixels - DisplayUtils.getWindowVisibleFrame(activity).top;
        if (DisplayUtils.hasNavigationBar()) {
            screenHeight -= DisplayUtils.getNavigationBarHeight(activity);
        }
        return screenHeight;
    }

    /**
     * The reference is cleared on dismiss, so each back press builds a fresh dialog. Its confirm
     * button saves locally through SaveDraftClickListener.
     */
    private void showSaveDraftDialog() {
        if (discardDialog == null) {
            discardDialog = new FinishConfirmDialog(activity, "你的游记内容已保存至本地草稿，\n 确定要离开编辑页面吗?", new SaveDraftClickListener());
        }
        discardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                discardDialog = null;
            }
        });
        TravelDialogUtils.showDimDialog(discardDialog, 0.7, activity);
        discardDialog.show();
    }

    /**
     * The dialog gets a model filled from the current editors with status 0. Its confirm button
     * runs ReloadClickListener, which submits with status 1.
     */
    private void showPublishDialog() {
        if (publishDialog == null) {
            publishDialog = new PublishConfirmDialog(activity,
                    presenter.fillTravelModel(travelModel, tripId, draftId, titleEdit.getText().toString(), contentEdit.getText().toString(),
                            coverUrl, 2, travelBeans, 0), new ReloadClickListener());
        }
        // Touching outside does not close the publish dialog.
        publishDialog.setCanceledOnTouchOutside(false);
        publishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                publishDialog = null;
            }
        });
        TravelDialogUtils.showDimDialog(publishDialog, 0.7, activity);
        publishDialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Once a permission is permanently denied, only the app settings screen can grant it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so that the callbacks and the annotated methods
        // run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Publish confirmation: shows the loading dialog and submits with savedStatus 1, without the
     * HUD flag.
     */
    private class ReloadClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            loadingDialog.show(false);
            submitTravel(1, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class SaveDraftClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            saveDraftLocally();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Binds the tool bar above the keyboard and applies updateToolbarIcons right away;
     * keyboardEnabled starts true, so the tools start active.
     */
    private void bindKeyboardViews(View parentView) {
        keyboardImageText = parentView.findViewById(R.id.txt_keyboard_img);
        chapterText = parentView.findViewById(R.id.txt_chapter);

        updateToolbarIcons();
        final ImageView dismissKeyboard = parentView.findViewById(R.id.img_down);
        dismissKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hiding the keyboard lets the layout listener run onKeyboardHidden, which clears
                // focus and saves.
                DisplayUtils.hideSoftInput(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Local save always runs first. The server save follows only when the network is connected.
     */
    private void saveAndRefresh() {
        // 更新本地草稿
        saveDraftLocally();
        // 判断是否联网，是则更新后台草稿
        if (NetworkUtils.isNetworkConnected(activity)) {
            submitTravel(0, false);
        }
    }

    // 进行游记编辑后，保存更新后的内容
    private void submitTravel(int savedStatus, boolean isShowHUDDialog) {
        if (StringUtils.isBlank(titleEdit.getText().toString()) || StringUtils.isBlank(coverUrl)) {
            // 保存的时候，无标题或者无封面图片时，不保存
            return;
        }
        if (NetworkUtils.isNetworkConnected(activity)) {
            presenter.saveTravel(travelModel, tripId, draftId, titleEdit.getText().toString(), contentEdit.getText().toString().trim(),
                    coverUrl, 2, travelBeans, savedStatus, isEditorTravel, destinations, startTime, isShowHUDDialog, loadingDialog);
        }
    }

    // 进行游记编辑后，在本地保存
    private void saveDraftLocally() {
        if (StringUtils.isBlank(titleEdit.getText().toString()) || StringUtils.isBlank(coverUrl)) {
            // 保存的时候，无标题或者无封面图片时，不保存
            return;
        }
        travelModel = presenter.fillTravelModel(travelModel, tripId, draftId, titleEdit.getText().toString(), contentEdit.getText().toString(),
                coverUrl, 2, travelBeans, 0);
        String cache = CacheManager.getInstance().getCache(UserManager.getLoginData(activity).userId + "_draft_travel_info_list");
        // An empty, null or [] cache counts as no stored drafts, so the model is added to the
        // in-memory list as is.
        if (StringUtils.isEmpty(cache) || cache.equals("null") || cache.equals("[]")) {
            draftTravels.add(travelModel);
        } else {
            Gson gson2 = new Gson();
            try {
                draftTravels = gson2.fromJson(cache, new TypeToken<List<WriteTravelModel>>() {
                }.getType());
                if (draftTravels != null && !draftTravels.isEmpty()) {
                    boolean matched = false;
                    for (WriteTravelModel model : draftTravels) {
                        if ((!StringUtils.isEmpty(model.id) && model.id.equals(tripId)) || (!StringUtils.isEmpty(model.draftId) && model.draftId.equals(draftId))) {
                            model.id = travelModel.id;
                            model.title = travelModel.title;
                            model.thumb = travelModel.thumb;
                            model.content = travelModel.content;
                            model.isSynchronize = travelModel.isSynchronize; // 同步标记需要保存
                            if (StringUtils.isEmpty(model.draftId)) {
                                model.draftId = draftId;
                            }
                            matched = true;
                        }
                    }
                    // 遍历结束后再添加，避免遍历时修改列表
                    if (!matched && !draftTravels.contains(travelModel)) {
                        draftTravels.add(travelModel);
                    }
                } else {
                    draftTravels.add(travelModel);
                }
            } catch (Exception e) {
            }
        }
        CacheManager.getInstance().putString(UserManager.getLoginData(activity).userId + "_draft_travel_info_list", JsonUtils.toJson(draftTravels));
    }

    /**
     * Selects only the tapped row; row 0 is the header and is skipped. It stores both the drawer
     * position and the bean index, scrolls the editor there and closes the drawer. Example: drawer
     * row 2 mapped to bean 5 with one header view scrolls to adapter position 6.
     */
    public class DrawerItemSelectListener implements DrawerAdapter.OnDrawerItemClickListener {
        @Override
        public void onItemClick(DrawerItemNormal item, int position) {
            for (int i = 1; i < drawerItems.size(); i++) {
                if (i == position) {
                    ((DrawerItemNormal) drawerItems.get(i)).hasSelected = true;
                } else {
                    ((DrawerItemNormal) drawerItems.get(i)).hasSelected = false;
                }
            }
            hasDrawerSelection = true;
            drawerSelectedIndex = position;
            selectedChapterIndex = ((DrawerItemNormal) drawerItems.get(position)).travelPosition;
            contentRecycler.smoothScrollToPosition(((DrawerItemNormal) drawerItems.get(position)).travelPosition + contentRecycler.getHeaderCount());
            drawerAdapter.notifyDataSetChanged();
            drawerLayout.closeDrawer(drawerRecycler);
        }
    }

    /**
     * Switches the image and chapter buttons between an active dark state with click handlers and
     * a grey state with handlers removed. Does nothing before bindKeyboardViews has found the
     * views.
     */
    private void updateToolbarIcons() {
        if (keyboardImageText != null) {
            if (keyboardEnabled) {
                // 符合条件时，启用键盘相关的图标和事件
                keyboardImageText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                keyboardImageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_keyboard_on, 0, 0, 0);
                keyboardImageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The image tool always inserts into the body, so the cover mode is
                        // switched off before the popup opens.
                        isCoverEdit = false;
                        showBottomPopup();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                chapterText.setTextColor(activity.getResources().getColor(R.color.color_333333));
                chapterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_chapter_on, 0, 0, 0);
                chapterText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ChapterActivity.class);
                        activity.startActivityForResult(intent, CHAPTER);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                keyboardImageText.setTextColor(activity.getResources().getColor(R.color.color_cccccc));
                keyboardImageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_keyboard_off, 0, 0, 0);
                keyboardImageText.setOnClickListener(null);
                chapterText.setTextColor(activity.getResources().getColor(R.color.color_cccccc));
                chapterText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_chapter_off, 0, 0, 0);
                chapterText.setOnClickListener(null);
            }
        }
    }
}
