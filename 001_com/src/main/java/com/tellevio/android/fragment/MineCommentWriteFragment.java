/*
 * Lets a user write a review for an order or for a place, with a five-face overall rating, a
 * five-star row per rating dimension, free text and photos. Order detail or place detail, the
 * dimension list and the hint texts are requested through RecommentRequestUtil, and the answers
 * come back in onRequestSuccess and onRequestError. Upload and post results come back in
 * requestFinished and requestFailure. Drafts are stored in an ORMLite table keyed by orderId, or
 * by poiId when orderId is empty. The drafts are saved as the text grows, restored once the
 * dimensions arrive, and offered for saving on exit. Photo paths live in the static
 * CommentPhotoStore lists and CommentPhotoState flags, so resetCommentState has to clear them
 * before a draft is restored or the screen is left. Images are uploaded one by one; once
 * uploadSuccessCount reaches uploadTotal, postContent sends the comment together with the returned
 * image URLs.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.BaseBitmapProcessor;
import com.tellevio.android.Utils.CATEGORY_CODE;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.model.MineCommentUploadImgModel;
import com.tellevio.android.recomment.model.CmtPoiDetail;
import com.tellevio.android.recomment.model.RopCmtActivityResponse;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.tellevio.android.view.BaseAnimationPopupWindow;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.CmsConstants.ApiEndpointType;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.CommentPhotoState;
import com.alsaria.base.util.CommentPhotoStore;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.storage.model.CmtPictureMarkResponse;
import com.alsaria.storage.model.CmtPictureMarkVo;
import com.alsaria.storage.model.CommentDraftModel;
import com.tellevio.android.model.MineCommentDimension;
import com.tellevio.android.model.MineCommentDimension.CommentDimensionData;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.storage.model.RopOrderItemBaseVo;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 写点评Fragment
 */
public class MineCommentWriteFragment extends BaseFragment implements RequestCallback {

    /**
     * Key under which scoreMap keeps the overall rating; a dimension whose latitudeId equals it
     * stands for that overall score, so it gets no sub-star row and is skipped when a draft is
     * restored.
     */
    static String TOTAL_SCORE_LATITUDE_ID = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    static String GLOBAL_LATITUDE_ID_KEY = "GLOBAL_LATITUDE_ID";

    // 日期格式
    private SimpleDateFormat dateFormat;
    /**
     * Root view returned by onCreateView; it also anchors the exit popup and shows the error view
     * when the place-detail request fails.
     */
    private LoadingLayout1 loadingLayout;
    ScrollView scrollView;
    private RecommentRequestUtil requestUtil;
    // 图片布局
    View imageLayout;

    // 1:添加照片 2:删除照片
    int popupMode = 1;
    int photoPosition = 0;

    // 最小评论内容限制
    private final int minCommentLength = 20;
    // 最大评论内容限制
    private final int maxCommentLength = 1000;

    // 订单信息、点评维度
    RopBaseOrderResponse orderResponse;
    /**
     * Dimension list from the QUERY_COMMENT_DIMENSION request; getDimensions falls back to it only
     * when cachedDimensions is null or empty.
     */
    private MineCommentDimension dimensionResponse;
    private CmtPoiDetail poiDetail;
    /**
     * Dimension list from the order or place latitude requests; getDimensions prefers it, and
     * saveDraft writes each selected score into these same objects.
     */
    private ArrayList<MineCommentDimension.CommentDimensionData> cachedDimensions;

    // 购买金额、游玩时间、类型
    private String sumMoney, playTime, categoryType;
    //来源类型(酒店、门票)等
    String categoryCode, categoryId;
    // 产品ID等
    String productId, poiId, orderId;
    String title;
    private String bizType;
    private String productUrl;

    // 星星评价布局、评价文字内容显示
    private TextView oddNumText;
    private LinearLayout totalStarsLayout;
    /**
     * Face icons for the overall rating, index 0 being the worst and 4 the best, in the same order
     * as the children of totalStarsLayout.
     */
    private int[] starDrawables = new int[]{R.drawable.despair, R.drawable.dissatisfied, R.drawable.comment_common, R.drawable.remark_recommend, R.drawable.strong_recommend};
    /**
     * Highlighted versions at the same indexes; StarClickListener swaps in the one for the tapped
     * position.
     */
    private int[] starPressedDrawables = new int[]{R.drawable.despair_pink, R.drawable.dissatisfied_red, R.drawable.comment_common_pink, R.drawable.remark_recommend_pink, R.drawable.strong_recommend_pink};

    // 图片适配
    private BaseBitmapProcessor bitmapProcessor;
    /**
     * Scaled add-photo icon built once by initDefaultBitmap; it stays null if decoding or scaling
     * throws.
     */
    private Bitmap defaultBitmap;

    //开始写评论
    private ImageView addImageView;//上传照片按钮
    EditText opinionEdit;    //编辑框
    GridView photoGrid;
    GridAdapter photoAdapter;
    /**
     * Popup that offers to add or delete a photo; its mode is written back to popupMode.
     */
    PhotoChoicePopup photoChoicePopup;
    /**
     * Exit popup with discard and save choices, built on first use in confirmExit and then reused.
     */
    BaseAnimationPopupWindow exitPopup;
    //细分评分布局
    private LinearLayout subStarsLayout;
    boolean hasPendingChange;
    /**
     * True once the sub-star rows have been built, which happens on the first overall tap after
     * dimensions have loaded. Until then the overall faces are not highlighted.
     */
    private boolean subStarsReady = false;
    /**
     * LinkedHashMap keeps insertion order: the overall key from initViews comes first, then each
     * dimension in the order its row was built. Values are 0 for no rating or 1 to 5.
     */
    Map<String, Integer> scoreMap = new LinkedHashMap<String, Integer>();
    /**
     * Score label of each dimension row keyed by latitudeId, so SubStarClickListener can write the
     * word for the chosen score.
     */
    private Map<String, TextView> scoreTextMap = new LinkedHashMap<String, TextView>();

    private String comeFrom;
    RelativeLayout bottomLayout;
    View.OnClickListener dialogClickListener = new DialogClickListener(this);
    /**
     * Posted by onResume to run 2000 ms later on the fragment's handler.
     */
    Runnable delayedCheckTask = new DelayedCheckTask(this);
    private TextView commentTextsView;
    /**
     * Tag data per chosen picture; its size decides, together with the text length, whether a
     * draft is worth saving or deleting.
     */
    ArrayList<CmtPictureMarkVo> pictureMarks;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Starts a fresh tag list for each created fragment; restoreDraft or a tag-page result may
        // later replace or refill it.
        super.onCreate(savedInstanceState);

        //存放标签、关键字
        pictureMarks = new ArrayList<CmtPictureMarkVo>();

        // Records a page view for this screen.
        EventTracker.trackView(getActivity(), CmViews.MINECOMMENT_ORDERPAV750);
        // Passes this fragment as the callback, so every detail, dimension and activity response
        // lands in onRequestSuccess or onRequestError.
        requestUtil = new RecommentRequestUtil(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the loading layout itself, and the scroll view inside it holds the
        // form.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.mine_comment_write, container, false);
        scrollView = (ScrollView) loadingLayout.findViewById(R.id.write_comment_view);
        // Without arguments all fields stay null, so loadComments takes the place branch with a
        // null poiId.
        Bundle data = getArguments();
        if (data != null) {
            orderResponse = (RopBaseOrderResponse) data.getSerializable("commentModel");
            productUrl = data.getString("productURL");
            poiId = data.getString("poiId");
            orderId = data.getString("orderId");
            comeFrom = data.getString("comefrom");
            productId = data.getString("productId");
            bizType = data.getString("bizType");
            title = data.getString("title");
            sumMoney = data.getString("sum_money");
            playTime = data.getString("playTime");
            categoryId = data.getString("categoryId");
            categoryCode = data.getString("categoryCode");
            // categoryCode "CATEGORY_HOTEL" becomes "HOTEL" and anything else "unknown"; the
            // header compares this with the hotel key to choose a check-in label or a play-time
            // label.
            categoryType = "CATEGORY_HOTEL".equals(categoryCode) ? "HOTEL" : "unknown";
        }

        // Only sends requests here; the answers update the views from onRequestSuccess.
        loadComments();
        initTitleBar();

        // Prepares the shared photo state before initViews clears CommentPhotoState.refreshed and
        // the adapter first reads CommentPhotoStore.
        CommentPhotoState.init();//初始化

        initViews(scrollView);

        return loadingLayout;
    }

    /**
     * Opens a helper for one lookup by primary key and closes it in finally. Returns null when no
     * row matches or the query throws SQLException.
     */
    private CommentDraftModel loadDraft(String commentId) {
        CommentDraftModel draftModel = null;
        DatabaseHelperOrmlite db = new DatabaseHelperOrmlite(getContext());
        try {
            draftModel = (CommentDraftModel) db.getModelDao(CommentDraftModel.class).queryForId(commentId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return draftModel;
    }

    private void restoreDraft() {
        // Same key rule as saveDraft and deleteDraft: orderId when it is set, otherwise poiId.
        CommentDraftModel draftModel = loadDraft(StringUtils.isEmpty(this.orderId) ? this.poiId : this.orderId);
        if (draftModel == null) {
            return;
        }

        //清空内容
        resetCommentState();

        //恢复总评分
        if (draftModel.totalScore != 0 && draftModel.totalScore <= totalStarsLayout.getChildCount()) {
            totalStarsLayout.getChildAt(draftModel.totalScore - 1).performClick();
        }

        //恢复细分评分
        if (draftModel.cmtDimensionDatas != null && draftModel.cmtDimensionDatas.size() > 0 && getDimensions() != null) {
            // Works on a copy so that removing the overall entry leaves cachedDimensions intact.
            // After the removal, index i lines up with child i of subStarsLayout, because the row
            // builder skipped the same entry.
            List<CommentDimensionData> copyDimensionDatas = new ArrayList<MineCommentDimension.CommentDimensionData>();
            copyDimensionDatas.addAll(getDimensions());
            //去除带有综合评分
            CommentDimensionData totalDimensionData = null;
            for (CommentDimensionData dimensionData : copyDimensionDatas) {
                if (TOTAL_SCORE_LATITUDE_ID.equals(dimensionData.latitudeId)) {
                    totalDimensionData = dimensionData;
                    break;
                }
            }
            if (totalDimensionData != null) {
                copyDimensionDatas.remove(totalDimensionData);
            }

            for (CommentDimensionData cacheDD : draftModel.cmtDimensionDatas) {
                // Also bounded by the child count, so nothing is clicked if the rows were not
                // built (for instance when totalScore was 0).
                for (int i = 0; i < copyDimensionDatas.size() && i < subStarsLayout.getChildCount(); i++) {

                    if (cacheDD.latitudeId.equals(copyDimensionDatas.get(i).latitudeId)) {
                        // Maps selectIndex 2 to 5 onto the matching star view, and any other value
                        // to star1. For example, selectIndex 4 clicks star4, which
                        // SubStarClickListener stores as score 4.
                        int imgIndex = R.id.star1;
                        int index = cacheDD.selectIndex;
                        if (2 == index) {
                            imgIndex = R.id.star2;
                        } else if (3 == index) {
                            imgIndex = R.id.star3;
                        } else if (4 == index) {
                            imgIndex = R.id.star4;
                        } else if (5 == index) {
                            imgIndex = R.id.star5;
                        }

                        subStarsLayout.getChildAt(i).findViewById(imgIndex).performClick();
                        break;
                    }
                }
            }
        }

        //恢复评论文字
        if (!StringUtils.isEmpty(draftModel.cmtContent)) {
            // Setting the text fires EditTextWatcher, which updates the counter and may save the
            // draft again.
            opinionEdit.setText(draftModel.cmtContent);
        }

        //恢复上传的图片链接
        uploadedImageUrls.clear();
        if (draftModel.uploadedImageUrls != null && !draftModel.uploadedImageUrls.isEmpty()) {
            uploadedImageUrls.addAll(draftModel.uploadedImageUrls);
        }

        //恢复待上传图片
        if (draftModel.cmtPictures != null && draftModel.cmtPictures.size() > 0) {
            // Replaces the tag list with the draft's list and re-selects each picture path, then
            // starts the adapter's background refresh.
            pictureMarks = draftModel.cmtPictures;
            for (CmtPictureMarkVo e : draftModel.cmtPictures) {
                CommentPhotoStore.selectedPaths.add(e.imagePath);
            }
            photoAdapter.refresh();
        }
    }

    /**
     * Writes the current form as a draft under the orderId or poiId key. Nothing is saved while
     * the untrimmed text is under 10 characters and no picture has tag data.
     */
    final void saveDraft() {

        if (opinionEdit.getText().toString().length() < 10 && pictureMarks.size() == 0) {
            return;
        }

        CommentDraftModel draftModel = new CommentDraftModel();
        draftModel.commentId = StringUtils.isEmpty(this.orderId) ? this.poiId : this.orderId;
        // Marks a place comment whenever poiId is non-empty, even if orderId is also set.
        draftModel.isPoiComment = !StringUtils.isEmpty(this.poiId);
        draftModel.productName = this.title;
        draftModel.sumMoney = this.sumMoney;
        draftModel.playTime = this.playTime;
        // Uses the formatter created in initViews, so this must not run before the views are set
        // up.
        draftModel.createTime = this.dateFormat.format(new Date());

        draftModel.productDetail = new CommentDraftModel.ProductDetailModel();
        if (poiDetail != null) {
            // The place type comes from the loaded place detail when there is one, and otherwise
            // from the category code passed in or taken from the order.
            draftModel.productDetail.placeType = poiDetail.poiType;
        } else {
            draftModel.productDetail.placeType = categoryCode;
        }

        // When the order cannot be converted into detail fields and this is a place comment, the
        // comment type is set to "NORMAL".
        if (!CommentDraftModel.convert2DetailModel(orderResponse, draftModel) && draftModel.isPoiComment) {
            draftModel.productDetail.cmtType = "NORMAL";
        }
        draftModel.poiDetailUrl = productUrl;

        // Stores the live list reference rather than a copy.
        draftModel.uploadedImageUrls = uploadedImageUrls;

        //总评分和细分评分
        ArrayList<CommentDimensionData> dimensionDatas = getDimensions();

        // The overall entry goes to totalScore. Every other entry is written into the dimension
        // whose latitudeId matches; a dimension with no entry keeps whatever selectIndex it
        // already had.
        for (Map.Entry<String, Integer> entry : scoreMap.entrySet()) {

            if (TOTAL_SCORE_LATITUDE_ID.equals(entry.getKey())) {
                draftModel.totalScore = entry.getValue();
                continue;
            }

            for (CommentDimensionData data : dimensionDatas) {
                if (data.latitudeId.equals(entry.getKey())) {
                    data.selectIndex = entry.getValue();
                    break;
                }
            }
        }

        draftModel.cmtDimensionDatas = dimensionDatas;

        //评论内容
        draftModel.cmtContent = opinionEdit.getText().toString();

        //图片和标签
        draftModel.cmtPictures = pictureMarks;

        // Saved through the model's own save with the activity context.
        draftModel.save(getActivity());
    }

    final void deleteDraft() {
        // Removes the draft stored under the same key that saveDraft and restoreDraft use.
        CommentDraftModel.delete(getContext(), StringUtils.isEmpty(this.orderId) ? this.poiId : this.orderId);
    }

    private void loadComments() {

        // Shows the loading dialog; each response handler below dismisses it.
        showLoadingDialog(false);

        // When opened from a push, only the order detail is fetched, and comeFrom is cleared so
        // the second loadComments call made after that response takes the other branch.
        if ("from_push".equals(comeFrom)) {//请求订单详情
            comeFrom = null;
            requestUtil.requestOrderDetail("BIZ_VST", this.orderId);
        } else { //查看细分点评维度

            // Order reviews fetch the order's dimensions; place reviews fetch the place detail and
            // the place's dimensions.
            if (!StringUtils.isEmpty(orderId)) {
                requestUtil.requestOrderDimensions(bizType, this.orderId);
            } else {
                requestUtil.requestPoiDetail(loadingLayout, poiId);
                requestUtil.requestPoiDimensions(poiId);
            }

            // Fetches promotional texts that become the input hint and the photo caption.
            requestUtil.requestCommentActivity();
        }
    }

    private void initViews(View view) {
        // Format for a draft's createTime, e.g. "2016-05-01 09:30" in the device locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        //标题、购买/游玩时间与金额
        titleView = (TextView) view.findViewById(R.id.title_view);
        sumMoneyView = (TextView) view.findViewById(R.id.sum_money);
        playTimeView = (TextView) view.findViewById(R.id.play_time);

        // The header is hidden when title, amount and time are all empty; otherwise only the
        // non-empty ones are shown.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(sumMoney) && StringUtils.isEmpty(playTime)) {
            view.findViewById(R.id.top_layout).setVisibility(View.GONE);
        } else {

            if (!StringUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            if (!StringUtils.isEmpty(sumMoney)) {
                sumMoneyView.setVisibility(View.VISIBLE);
                sumMoneyView.setText("下单金额：￥" + sumMoney);
            }

            if (!StringUtils.isEmpty(playTime)) {
                playTimeView.setVisibility(View.VISIBLE);
                if (CATEGORY_CODE.CATEGORY_HOTEL.getKey().equals(categoryType)) {
                    playTimeView.setText("入住日期：" + playTime);
                } else {
                    playTimeView.setText("游玩时间：" + playTime);
                }
            }
        }

        //评论框文字提示
        commentTextsView = (TextView) view.findViewById(R.id.comment_texts);

        //评论框
        opinionEdit = (EditText) view.findViewById(R.id.opinion_content);
        // Keeps the caret visible while typing.
        opinionEdit.setCursorVisible(true);//开启光标
        // Counts characters, drives the counter bar and autosaves drafts.
        opinionEdit.addTextChangedListener(new EditTextWatcher());
        // Key handling for the text box is delegated to OpinionKeyListener.
        opinionEdit.setOnKeyListener(new OpinionKeyListener(this));

        bottomLayout = (RelativeLayout) loadingLayout.findViewById(R.id.bottom_layout);

        //监听完成按钮
        View finishBut = loadingLayout.findViewById(R.id.bottom_button);
        // The finish button only hides the counter bar and clears focus.
        finishBut.setOnClickListener(new Finish());

        oddNumText = (TextView) loadingLayout.findViewById(R.id.odd_num);

        //初始化评论总星星
        totalStarsLayout = (LinearLayout) view.findViewById(R.id.total_stars);
        subStarsLayout = (LinearLayout) view.findViewById(R.id.sub_stars);
        // Hidden until the first overall tap builds and shows the dimension rows.
        subStarsLayout.setVisibility(View.GONE);

        subStarsReady = false;

        // Inflating with the layout as root appends each item, so child i is the one just added.
        // Both the face icon and its whole item handle taps, and the last item hides its right
        // divider.
        for (int i = 0; i < 5; i++) {
            View.inflate(getActivity(), R.layout.comment_star_item, totalStarsLayout);
            View child = totalStarsLayout.getChildAt(i);
            ImageView iv = (ImageView) child.findViewById(R.id.comment_view);
            iv.setImageResource(starDrawables[i]);
            iv.setOnClickListener(new StarClickListener(totalStarsLayout, i));

            if (4 == i) {
                child.findViewById(R.id.right_view).setVisibility(View.GONE);
            }
            child.setOnClickListener(new StarClickListener(totalStarsLayout, i));
        }
        // 0 means no overall rating has been chosen yet.
        scoreMap.put(TOTAL_SCORE_LATITUDE_ID, 0);
        //添加图片
        //定义图片布局
        imageLayout = view.findViewById(R.id.comment_image_layout);
        //获取默认的图片
        initDefaultBitmap();
        //添加图片
        addImageView = (ImageView) view.findViewById(R.id.comment_addimage);
        addImageView.setImageBitmap(defaultBitmap);
        AppLogger.log("MineWrite..........defaultBm: " +defaultBitmap.getWidth() +",,,Height: "+defaultBitmap.getHeight());
        //布局GridView
        photoGrid = (GridView) view.findViewById(R.id.comment_write_gv);
        //设置适配器
        photoAdapter = new GridAdapter(getActivity());
        photoAdapter.refresh();
        photoGrid.setAdapter(photoAdapter);

        // With the flag false, onResume refreshes the grid as well.
        CommentPhotoState.refreshed = false;
    }

    /**
     * Builds the add-photo icon only once, decoding the drawable and scaling it through
     * BaseBitmapProcessor to a size from Utils.getScaledSize. Any exception is printed and the
     * bitmap stays as it was.
     */
    private void initDefaultBitmap() {
        try {
            if (bitmapProcessor == null) {
                float size = Utils.getScaledSize(getActivity(), 32.0F, 5);

                bitmapProcessor = new BaseBitmapProcessor(size, size);

                Bitmap defaultSrc = NBSBitmapFactoryInstrumentation.decodeResource(getActivity().getResources(),
                        R.drawable.comment_addpic);

                defaultBitmap = bitmapProcessor.process(defaultSrc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * titleBar默认显示
     *
     */
    private void initTitleBar() {
        // Back runs TitleBackClickListener, and the right button, labelled "发布", runs
        // PublishClickListener.
        TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
        titleBar.getBackView().setOnClickListener(new TitleBackClickListener(this));
        titleBar.getTitleView().setText("写点评");
        titleBar.getRightView().setText("发布");
        titleBar.getRightView().setOnClickListener(new PublishClickListener(this));
    }

    //保存上传的服务器链接
    ArrayList<String> uploadedImageUrls = new ArrayList<String>();
    private TextView titleView;
    private TextView sumMoneyView;
    private TextView playTimeView;

    /**
     * 上传评论或点评表单内容
     *
     */
    final void postContent() {

        // The loading dialog is shown before the check, and a second call while uploading returns
        // without posting.
        showLoadingDialog(false);
        if (uploading) {
            return;
        }
        // Raised before sending, and cleared in this method only when building or sending the
        // request throws.
        uploading = true;
        try {
            int size = uploadedImageUrls.size();
            AppLogger.log("doPostContent()....adduploadurl : " + size);
            // The pictures field is added only when at least one image URL is known; otherwise the
            // comment goes out without it.
            if (size > 0) {
                //传给服务器图片链接
                requestParams.put("pictures", uploadedImageUrls);
                AppLogger.log("doPostContent()....imageUrls : " + uploadedImageUrls);
            }
            sendRequest(CmsConstants.ApiEndpointType.MINE_WRITE_COMMENT);
        } catch (Exception e) {
            uploading = false;
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    private void sendRequest(CmsConstants.ApiEndpointType endPointType) {
        // Posts the shared requestParams, and PostCommentCallback receives the result.
        RequestSender.post(getActivity(), endPointType, requestParams, new PostCommentCallback(this, false));
    }

    //识别当前上传的第几个图片
    int uploadIndex = 0;
    /**
     * Uploads that returned a URL, compared with uploadTotal in requestFinished to decide when to
     * post.
     */
    int uploadSuccessCount = 0;
    /**
     * Number of images expected for this submission; both the success count and finishedCount are
     * measured against it.
     */
    int uploadTotal = 0;
    /**
     * Set in postContent so that only one post goes out at a time.
     */
    boolean uploading = false;
    /**
     * Handler bound to the thread that creates the fragment, used for the delayed check in
     * onResume.
     */
    private Handler handler = new Handler();

    /**
     * 等待当前序号的图片就绪后再上传
     *
     */
    final void waitAndUpload() {
        // Uploads the path at uploadIndex once CommentPhotoStore.uploadPaths holds it. Otherwise
        // it sleeps 100 ms and calls itself again, blocking the calling thread until that path
        // appears.
        if (CommentPhotoStore.uploadPaths.size() > uploadIndex) {
            uploadImage(CommentPhotoStore.uploadPaths.get(uploadIndex));
        } else {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            waitAndUpload();
        }
    }

    /**
     * Form fields for the comment post, filled elsewhere; postContent adds the pictures field just
     * before sending.
     */
    RequestParams requestParams = new RequestParams();

    /**
     * Counts upload completions, successful or not, so onAllUploadsFinished knows when every image
     * has answered.
     */
    int finishedCount = 0;//已完成的个数

    /**
     * 图片上传
     *
     * @param path
     */
    private void uploadImage(String path) {

        try {
            AppLogger.log("CommentWrite。。。start。。。");
            showLoadingDialog(false);

            // The stored session id is the variable part of the signed content.
            String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
            final String signContent = sessionId + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
            String token = "";
            try {
                // The sign is the MD5 digest of the session id followed by a fixed string; if MD5
                // is unavailable the token stays empty and the upload is still sent.
                token = Md5Utils.digest(signContent);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
            //图片路径转化为File类型
            File file = new File(path);
            RequestParams params = new RequestParams();
            params.put("sign", token);
            params.put("fileName", file.getName());
            params.put("file", file);
            // Any exception while building or sending is only printed, so a failed call here
            // neither counts as finished nor resets the counters.
            RequestSender.post(getActivity(), CmsConstants.ApiEndpointType.MINE_COMMENT_UPLOADIMG, params, new UploadImageCallback(this, false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.log("CommentWrite。。。stop。。。");

    }

    /**
     * 点击返回，保存草稿
     *
     */
    public void confirmExit() {
        //保存草稿判断
        if (opinionEdit != null && opinionEdit.getText() != null && opinionEdit.getText().toString().length() < 10 && pictureMarks.size() == 0) {
            getActivity().finish();
            return;
        }

        // The popup is built once and reused on later back presses.
        if (exitPopup == null) {
            @SuppressLint("InflateParams")
            View exitConent = View.inflate(getActivity(), R.layout.common_click_pop_layout, null);

            TextView nickNameText = (TextView) exitConent.findViewById(R.id.content_view);
            nickNameText.setTextSize(20);
            nickNameText.setText("舍弃草稿");

            TextView againText = (TextView) exitConent.findViewById(R.id.click_view);
            againText.setText("保存草稿");

            View layout1 = exitConent.findViewById(R.id.content_layout);
            // Both blocks get the same rounded shape: grey border, white fill, 5-pixel corner
            // radius.
            DisplayUtils.setBackground(layout1, Utils.createShapeDrawable(0xffd9d9d9, 0xffffffff, 0xffffffff, 5f));

            View layout2 = exitConent.findViewById(R.id.cancel_view);
            DisplayUtils.setBackground(layout2, Utils.createShapeDrawable(0xffd9d9d9, 0xffffffff, 0xffffffff, 5f));

            // Even a null listener makes the content block clickable, so taps on it are consumed
            // and do not reach the background listener below.
            exitConent.findViewById(R.id.content_layout).setOnClickListener(null);

            // The top text acts as discard and the second as save; their listeners handle the
            // draft.
            nickNameText.setOnClickListener(new DiscardDraftClickListener(this));

            againText.setOnClickListener(new SaveDraftClickListener(this));
            exitConent.findViewById(R.id.cancel_view).setOnClickListener(new ExitPopupCancelListener(this));

            // Taps on the dimmed area outside the buttons go to ExitPopupBackgroundListener.
            exitConent.setOnClickListener(new ExitPopupBackgroundListener(this));
            exitPopup = new BaseAnimationPopupWindow(getActivity(), exitConent);
        }

        // A second back press while the popup is open closes it instead of showing it again.
        if (exitPopup.isShowing()) {
            exitPopup.dismiss();
        } else {
            // Showing a window on a finishing activity can fail, so the popup is skipped then.
            if (!getActivity().isFinishing()) {
                exitPopup.showAtLocation(loadingLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * 照片弹框按钮的点击监听
     *
     * @return
     */
    final View.OnClickListener createConfirmListener() {
        // Listener that the photo popup passes its button clicks to.
        return new PhotoChoiceClickListener(this);
    }

    /**
     * Handles only upload responses. A response with code 1 and data adds the URL and counts a
     * success, and when successes reach uploadTotal the comment is posted. For example, with
     * uploadTotal 3 the third success calls postContent. Any other code, or a parse error, resets
     * the counters.
     */
    public void requestFinished(String response, String requestType) {

        //图片上传
        if (CmsConstants.ApiEndpointType.MINE_COMMENT_UPLOADIMG.getMethod().equals(requestType)) {

            try {
                AppLogger.log("response:" + response);

                MineCommentUploadImgModel model = JsonUtil
                        .fromJson(response,
                                MineCommentUploadImgModel.class);
                if (model != null && model.getCode() == 1) {

                    if (model.getData() != null) {
                        AppLogger.log("URL: " + model.getData().getImageUrl());

                        uploadedImageUrls.add(model.getData().getImageUrl());

                        uploadSuccessCount++;

                        if (uploadSuccessCount >= uploadTotal) {
                            AppLogger.log("uoloadimg .... response:" + uploadSuccessCount);
                            postContent();
                        }
                    }

                } else {
                    resetUploadCounters();
                }
            } catch (Exception e) {
                //发送请求异常
                resetUploadCounters();
                e.printStackTrace();
            } finally {
                // Runs for every upload response, including failed ones, so each upload counts
                // once toward finishedCount.
                onAllUploadsFinished(true);
            }
        }
    }

    /**
     * Only dimension failures and upload failures are handled; other request types just have their
     * stack trace printed.
     */
    public void requestFailure(Throwable error, String requestType) {
        error.printStackTrace();
        if (CmsConstants.ApiEndpointType.MINE_ORDER_COMMENT_LATITUDES.getMethod().equals(requestType)
                || CmsConstants.ApiEndpointType.QUERY_COMMENT_DIMENSION.getMethod().equals(requestType)) {
            // 查看细分点评维度失败
            dismissLoadingDialog();
            ToastUtil.showToast(getActivity(), R.drawable.face_fail,
                    "哎呀，网络不给力\n请稍后再试试吧", 0);
        } else if (CmsConstants.ApiEndpointType.MINE_COMMENT_UPLOADIMG.getMethod().equals(requestType)) {
            // A failed upload restarts the counters and is reported as finished with isSuccess
            // false.
            resetUploadCounters();
            onAllUploadsFinished(false);
        }
    }

    /**
     * 重置上传计数
     */
    final void resetUploadCounters() {
        uploadSuccessCount = 0;
        uploadIndex = 0;
        AppLogger.log("setNullNum()...");
    }

    /**
     * 上传结束
     *
     * @param isSuccess true表示获取URL返回成功
     */
    private void onAllUploadsFinished(boolean isSuccess) {
        AppLogger.log("ALLFinish().....isSuccess: " + isSuccess);
        finishedCount++;
        AppLogger.log("ALLFinish().....finishedCount: " + finishedCount);
        if (finishedCount < uploadTotal) {

            AppLogger.log("ALLFinish().....finishedCount<sizes: " + finishedCount
                    + ",,,sizes: " + uploadTotal + ",,,adduploadurl.size: " + uploadedImageUrls.size());

        } else {
            if (uploadedImageUrls.size() >= uploadTotal) {
                AppLogger.log("ALLFinish().....adduploadurl.size()==sizes: " + uploadTotal + ",,adduploadurl: " + uploadedImageUrls.size());
            } else {
                dismissLoadingDialog();
                if (isSuccess) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail,
                            "哎呀，提交部分图片失败啦\n请重新提交吧", 0);
                    AppLogger.log("ALLFinish().....44.." + isSuccess);
                } else {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail,
                            "哎呀，网络不给力\n请稍后再试试吧", 0);
                    AppLogger.log("ALLFinish().....55.." + isSuccess);
                }
            }
        }
    }

    /**
     * Grid of the chosen photos from CommentPhotoStore.displayPaths plus one trailing add cell.
     * Each photo cell shows one of its tags on order reviews.
     */
    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Every refresh goes through the background thread in refreshAsync.
         */
        public void refresh() {
            refreshAsync();
        }

        @Override
        public int getCount() {
            // No photos gives 1 cell (the add cell); 1 to 4 photos give that many plus the add
            // cell, e.g. 3 gives 4; 5 or more give exactly 5 cells, with no add cell.
            return CommentPhotoStore.displayPaths.size() > 0 && CommentPhotoStore.displayPaths.size() < 5
                    ? CommentPhotoStore.displayPaths.size() + 1
                    : CommentPhotoStore.displayPaths.size() < 5 ? 1 : 5;
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed; getView reads CommentPhotoStore directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            ViewHolder holder = null;
            // Standard view-holder reuse: the layout is inflated and sized only for new views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mine_comment_write_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.selected_view);
                holder.tagView = (TextView) convertView.findViewById(R.id.tag_view);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

                // Square cells, three across, with 40 dp of total margin. For example, a 1080 px
                // wide screen at density 3 gives (1080 - 120) / 3 = 320 px, and the tag strip gets
                // the same width.
                lp.width = lp.height = (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dpToPx(getActivity(), 40)) / 3;
                ((FrameLayout.LayoutParams) holder.tagView.getLayoutParams()).width = lp.width;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // 判断是否是"添加"
                if (position == CommentPhotoStore.displayPaths.size()) {
                    // 显示为默认添加图片
                    holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader2.displayImage(null, holder.imageView, R.drawable.comment_addpic);
                    AppLogger.log("MineWrite..........holder.image : " + holder.imageView.getWidth() +",,,Height: "+holder.imageView.getHeight());
                    // 达到数量上限时隐藏
                    if (position == CommentPhotoStore.maxCount) {
                        holder.imageView.setVisibility(View.GONE);
                    }
                    holder.tagView.setVisibility(View.GONE);

                    return convertView;
                }

                String imageUrl = CommentPhotoStore.displayPaths.get(position);
                // Tags apply only to order reviews, so place reviews hide the strip.
                holder.tagView.setVisibility(StringUtils.isEmpty(orderId) ? View.GONE : View.VISIBLE);

                // Looks for the tag entry whose imagePath matches this photo and shows one of its
                // tag names picked at random. Entries that do not match set the "添加标签" prompt
                // along the way.
                for (int i = 0; i < pictureMarks.size(); i++) {
                    if (StringUtils.isEmpty(orderId)) {
                        break;
                    }

                    CmtPictureMarkVo markVo = pictureMarks.get(i);

                    if (!StringUtils.isEmpty(imageUrl) && imageUrl.equals(markVo.imagePath) && markVo.markList.size() > 0) {
                        ArrayList<CmtPictureMarkResponse> markList = markVo.markList;
                        holder.tagView.setText(markList.get(new Random().nextInt(markList.size())).cmtPictureMarkName);
                        break;
                    } else {
                        holder.tagView.setText("添加标签");
                    }
                }

                if (!StringUtils.isEmpty(imageUrl) && !imageUrl.startsWith("file://")) {
                    imageUrl = "file://" + imageUrl;
                }
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.displayImage(imageUrl, holder.imageView, R.drawable.coverdefault_any);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        public void refreshAsync() {
            try {
                // GridRefreshRunnable runs on a new thread each time refresh is called.
                new Thread(new GridRefreshRunnable(this)).start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public class ViewHolder {

            public ImageView imageView;
            public TextView tagView;
        }

        Handler handler = new GridRefreshHandler(this);
    }

    /**
     * 获取图片弹框
     * 
     */
    @SuppressLint("InflateParams")
    class PhotoChoicePopup extends PopupWindow {

        View contentView;

        private TextView titleView;

        private Button photoButton, takePhotoButton;

        /**
         * Mode 1 shows the add-photo title with both the gallery and camera buttons. Mode 2 shows
         * the delete title with a single delete button. The chosen mode is copied into the
         * fragment's popupMode, and any other mode leaves popupMode and the layout texts
         * unchanged.
         */
        public PhotoChoicePopup(final Activity context, final View.OnClickListener listener, int mode) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.alert_usericon_dialog, null);
            titleView = (TextView) contentView.findViewById(R.id.usericon_title);
            photoButton = (Button) contentView.findViewById(R.id.usericon_btn_photo);
            takePhotoButton = (Button) contentView.findViewById(R.id.usericon_btn_takephoto);

            // 设置按钮文字
            if (mode == 1) {
                popupMode = 1;
                titleView.setText("添加照片");
                photoButton.setVisibility(View.VISIBLE);
                takePhotoButton.setText("拍照");
            } else if (mode == 2) {
                popupMode = 2;
                titleView.setText("删除照片");
                photoButton.setVisibility(View.GONE);
                takePhotoButton.setText("删除照片");
            }

            // Each button listener gets this popup and the fragment; the two photo buttons also
            // get the caller's listener.
            contentView.findViewById(R.id.usericon_btn_cancel).setOnClickListener(new PopupCancelClickListener(this, MineCommentWriteFragment.this));

            photoButton.setOnClickListener(new PopupPhotoClickListener(this, MineCommentWriteFragment.this, listener));

            takePhotoButton.setOnClickListener(new PopupTakePhotoClickListener(this, MineCommentWriteFragment.this, listener));

            // Full width and content height; being focusable lets it take key events and outside
            // touches.
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);

            setAnimationStyle(R.style.AnimBottom);

            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // A translucent dark background dims the screen behind the sheet.
            setBackgroundDrawable(new ColorDrawable(0xb0000000));
            // Touches on the content view go to PopupTouchListener.
            contentView.setOnTouchListener(new PopupTouchListener(this, MineCommentWriteFragment.this));
        }
    }

    /**
     * 监听输入字数，更新提示并保存草稿
     * 
     */
    public class EditTextWatcher implements TextWatcher {
        /**
         * Trimmed length of the text after the latest change.
         */
        int lastLength = 0;

        public EditTextWatcher() {

        }

        @Override
        public void afterTextChanged(Editable s) {

            lastLength = opinionEdit.getText().toString().trim().length();
            // Autosaves each time the trimmed length lands on a multiple of 10 from 10 upward,
            // e.g. at 10, 20 and 30 while typing. At 0, with no tagged pictures, the draft is
            // deleted.
            if ((lastLength % 10)==0){
                if (lastLength >= 10){
                    saveDraft();
                }else if (pictureMarks.size() == 0){
                    deleteDraft();
                }
            }
            // Under 20 characters the bar shows how many are still needed (e.g. 7 typed shows 13).
            // From 20 to 1000 it shows how many remain (e.g. 250 shows 750). Above 1000 it shows
            // the excess, and when empty the bar is hidden.
            if (lastLength > 0 && lastLength < minCommentLength) {
                bottomLayout.setVisibility(View.VISIBLE);
                oddNumText.setText("您还需要输入" + Integer.toString(minCommentLength - lastLength) + "个字");
            }else if (lastLength >= minCommentLength && lastLength <= maxCommentLength){
                bottomLayout.setVisibility(View.VISIBLE);
                oddNumText.setText("您还可以输入" + Integer.toString(maxCommentLength - lastLength) + "个字");
            } else if (lastLength > maxCommentLength) {
                bottomLayout.setVisibility(View.VISIBLE);
                oddNumText.setText("您已超出" + Integer.toString(lastLength - maxCommentLength) + "个字");
            } else if (lastLength == 0) {
                bottomLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }

    /**
     * 点击主要星星角标
     * 
     */
    public class StarClickListener implements View.OnClickListener {

        private LinearLayout starLayout;

        private int position;

        public StarClickListener(LinearLayout layout, int pos) {
            this.position = pos;
            this.starLayout = layout;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            //隐藏底部
            hideBottomBar();
            FragmentActivity activity = getActivity();

            //细分评论布局
            if (subStarsLayout.getVisibility() != View.VISIBLE) {
                List<CommentDimensionData> dimensionDatas = getDimensions();
                if (dimensionDatas != null && dimensionDatas.size() > 0) {
                    subStarsLayout.setVisibility(View.VISIBLE);

                    //生成细分评论
                    if (!subStarsReady) {
                        subStarsLayout.removeAllViews();

                        for (int i = 0; i < dimensionDatas.size(); i++) {
                            CommentDimensionData data = dimensionDatas.get(i);
                            // Same value as TOTAL_SCORE_LATITUDE_ID: the overall entry gets no
                            // row.
                            if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(data.latitudeId)) {
                                continue;
                            }

                            View.inflate(activity, R.layout.comment_substar_item, subStarsLayout);

                            // inflate appended the row, so the last child is the one just added.
                            View child = subStarsLayout.getChildAt(subStarsLayout.getChildCount() - 1);

                            TextView tagView = (TextView) child.findViewById(R.id.tag_view);
                            tagView.setText(data.name);

                            scoreTextMap.put(data.latitudeId, (TextView) child.findViewById(R.id.score_view));

                            ImageView[] imgs = new ImageView[]{
                                    (ImageView) child.findViewById(R.id.star1),
                                    (ImageView) child.findViewById(R.id.star2),
                                    (ImageView) child.findViewById(R.id.star3),
                                    (ImageView) child.findViewById(R.id.star4),
                                    (ImageView) child.findViewById(R.id.star5)
                            };
                            for (int j = 0; j < imgs.length; j++) {
                                // Each star holds the whole row's star array so a tap can repaint
                                // every star in the row.
                                imgs[j].setOnClickListener(new SubStarClickListener(data.latitudeId, imgs, j));
                            }

                            // The last dimension in the list gets the bottom divider and loses its
                            // padding.
                            if (i == dimensionDatas.size() - 1) {
                                child.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                                child.findViewById(R.id.tag_view).setPadding(0, 0, 0, 0);
                                child.findViewById(R.id.score_view).setPadding(0, 0, 0, 0);
                            }

                            // Registered as 0 first; the simulated clicks below then replace it.
                            scoreMap.put(data.latitudeId, 0);

                            //模拟点击
                            if (!subStarsReady) {
                                // Clicks stars 0 to position in turn, and the last click decides
                                // the score. For example, the third face (position 2) leaves every
                                // dimension at 3, shown as "一般".
                                for (int j = 0; j < position + 1; j++) {
                                    imgs[j].performClick();
                                }
                            }
                        }

                        subStarsReady = true;
                    }
                }
            }

            //总评分
            scoreMap.put(TOTAL_SCORE_LATITUDE_ID, position + 1);

            for (int i = 0; i < 5; i++) {
                if (!subStarsReady) {
                    break;
                }

                // The chosen face gets its highlighted icon and loses its bottom line; the others
                // return to their normal icon and line.
                if (i == position) {
                    ((ImageView) starLayout.getChildAt(i).findViewById(R.id.comment_view)).setImageResource(starPressedDrawables[i]);
                    totalStarsLayout.getChildAt(i).findViewById(R.id.bottom_line).setVisibility(View.GONE);
                } else {
                    ((ImageView) starLayout.getChildAt(i).findViewById(R.id.comment_view)).setImageResource(starDrawables[i]);
                    totalStarsLayout.getChildAt(i).findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 隐藏底部布局
     *
     */
    public class Finish implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            hideBottomBar();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 隐藏底部布局、清除焦点
     *
     */
    final void hideBottomBar(){
        if (bottomLayout.getVisibility() == View.VISIBLE && getActivity() != null) {
            bottomLayout.setVisibility(View.GONE);
            clearInputFocus();
        }
    }

    /**
     * 点击子星星角标
     * 
     */
    public class SubStarClickListener implements View.OnClickListener {

        private ImageView[] starViews;

        private String latitudeId;

        private int position;

        public SubStarClickListener(String langtitudeId, ImageView[] stars, int pos) {
            this.latitudeId = langtitudeId;
            this.starViews = stars;
            this.position = pos;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            //隐藏底部
            hideBottomBar();
            // Stars up to and including the tapped index are pressed. For example, tapping index 2
            // presses stars 0 to 2 and resets stars 3 and 4.
            for (int i = 0; i < 5; i++) {
                if (i <= position) {
                    starViews[i].setBackgroundResource(R.drawable.comment_star_pressed);
                } else {
                    starViews[i].setBackgroundResource(R.drawable.comment_star_normal);
                }
            }

            // Scores run from 1 to 5, one more than the star index.
            scoreMap.put(latitudeId, position + 1);

            AppLogger.log("scores...sub...: " + latitudeId
                    + ",,,,,pos: " + (position + 1));

            TextView scoreView = scoreTextMap.get(latitudeId);
            if (scoreView != null) {
                // Scores 1 to 5 map to the words "极差", "不满", "一般", "不错" and "满意"; there is no
                // label when the row's score view was not registered.
                scoreView.setText(scoreMap.get(latitudeId) == 1 ? "极差"
                        : scoreMap.get(latitudeId) == 2 ? "不满"
                        : scoreMap.get(latitudeId) == 3 ? "一般"
                        : scoreMap.get(latitudeId) == 4 ? "不错"
                        : scoreMap.get(latitudeId) == 5 ? "满意" : "");
                scoreView.setTextColor(getActivity().getResources().getColor(R.color.text_color_default));
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Remembered because the camera writes straight to this file and returns no path;
     * onActivityResult reads it for request 110.
     */
    private File captureFile = null;

    /**
     * 打开相机
     *
     */
    final void openCamera() {

        // 开启相机并设定文件路径
        try {
            // Creates the photo folder, names the file after the current time in milliseconds and
            // asks the camera to save there. Request code 110 is matched in onActivityResult.
            CommentPhotoState.createDir(CommentPhotoState.photoDir);
            captureFile = new File(CommentPhotoState.photoDir, System.currentTimeMillis() + ".JPEG");
            AppLogger.log("...doTakePhoto()...000" + captureFile.getPath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            startActivityForResult(intent, 110);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听手机的回退键
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the reset-and-exit flow, and the superclass's result is returned in every
        // case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //处理点击返回事件
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared photo state is cleared before the exit popup appears. pictureMarks is untouched, so
     * the save choice still sees the tagged pictures.
     */
    final void handleBack(){
        resetCommentState();
        confirmExit();
    }

    /**
     * Empties every static photo list and the upload counters, and resets CommentPhotoState.
     * pictureMarks, uploadedImageUrls, finishedCount and uploadTotal are not changed.
     */
    final void resetCommentState(){
        AppLogger.log("onKeyDown()...111,,,, backInit()...00");
        CommentPhotoStore.count = 0;
        CommentPhotoStore.selectedPaths.clear();
        CommentPhotoStore.displayPaths.clear();
        CommentPhotoStore.cache.clear();
        CommentPhotoStore.uploadPaths.clear();
        uploadIndex = 0;
        uploadSuccessCount = 0;
        CommentPhotoState.reset();//返回时清空
        AppLogger.log("onKeyDown()...111,,,, backInit()...11");
    }

    /**
     * 处理拍照和标签页的返回结果
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 直接用相机拍摄
                case 110:
                    // The captured path is added only while under the photo limit. Setting
                    // refreshed tells onResume the grid has already been refreshed, and clearing
                    // it makes onResume refresh instead.
                    if (captureFile != null && CommentPhotoStore.selectedPaths.size() < CommentPhotoStore.maxCount) {
                        CommentPhotoStore.selectedPaths.add(captureFile.getPath());
                        AppLogger.log("...onActivityResult()...000: " + captureFile.getPath());
                        AppLogger.log("...onActivityResult()...111: " + CommentPhotoStore.selectedPaths.size());
                        //起到一个开关的作用
                        CommentPhotoState.refreshed = true;
                        photoAdapter.refresh();
                    } else {
                        CommentPhotoState.refreshed = false;
                    }
                    break;

                case 120:
                    // Result from the tag page: when it carries tags_map, the tag list is replaced
                    // by it, and the grid is redrawn so the tag labels follow.
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null && bundle.getSerializable("tags_map") != null) {
                        pictureMarks.clear();
                        pictureMarks.addAll((Collection<CmtPictureMarkVo>) bundle.getSerializable("tags_map"));
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestSuccess(ApiEndpointType type, Object object) {
        // Order detail fills the header fields and category data, forces the header visible, then
        // calls loadComments again; since comeFrom is now null, that call requests the dimensions
        // and activity texts.
        if (ApiEndpointType.MINE_ORDER_DETAIL == type) {
            orderResponse = (RopBaseOrderResponse) object;
            this.bizType = "BIZ_VST";
            if (this.orderResponse != null) {
                this.title = orderResponse.getProductName();
                // The amount is stored as the text form of the yuan value, e.g. 128.0 becomes
                // "128.0".
                this.sumMoney = String.valueOf(orderResponse.getOughtAmountYuan());
                this.playTime = orderResponse.getVisitTime();

                this.categoryCode = orderResponse.getCategoryCode();
                // Same rule as in onCreateView, so the play-time label follows the order's
                // category.
                this.categoryType = "CATEGORY_HOTEL".equals(categoryCode) ? "HOTEL" : "unknown";

                RopOrderItemBaseVo mclientOrderItemBaseVo = orderResponse.getMainClientOrderItemBaseVo();
                if (mclientOrderItemBaseVo != null) {
                    this.productId = mclientOrderItemBaseVo.getProductId();
                    this.categoryId = mclientOrderItemBaseVo.getCategoryId();
                }

                this.scrollView.findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(this.title);
                this.sumMoneyView.setVisibility(View.VISIBLE);
                this.sumMoneyView.setText("下单金额：￥" + this.sumMoney);
                if (!StringUtils.isEmpty(playTime)) {
                    this.playTimeView.setVisibility(View.VISIBLE);
                    if (CATEGORY_CODE.CATEGORY_HOTEL.getKey().equals(categoryType)) {
                        playTimeView.setText("入住日期：" + playTime);
                    } else {
                        playTimeView.setText("游玩时间：" + playTime);
                    }
                }

                this.loadComments();
            }
        } else if (ApiEndpointType.COMMENT_POI_DETAIL == type) {

            // Place detail: the category becomes the place type, the title becomes the place name,
            // and the amount line shows the first address when one exists.
            CommonModel cmtPoiDetailCommonModel = (CommonModel) object;
            if (cmtPoiDetailCommonModel != null && cmtPoiDetailCommonModel.data != null) {
                poiDetail = (CmtPoiDetail) cmtPoiDetailCommonModel.data;
                this.categoryCode = poiDetail.poiType;
                this.title = poiDetail.poiName;

                this.scrollView.findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(poiDetail.poiName);

                if (poiDetail.poiAddress != null && !poiDetail.poiAddress.isEmpty()) {
                    sumMoneyView.setVisibility(View.VISIBLE);
                    sumMoneyView.setText(poiDetail.poiAddress.get(0).address);
                }
            }
            dismissLoadingDialog();
        } else if (ApiEndpointType.QUERY_COMMENT_DIMENSION == type) {
            // Stored as the fallback for getDimensions; unlike the latitude responses, it does not
            // restore a draft.
            dimensionResponse = (MineCommentDimension) object;
            dismissLoadingDialog();
        } else if (ApiEndpointType.MINE_ORDER_COMMENT_LATITUDES == type
                || ApiEndpointType.COMMENT_POI_LATITUDES == type) {
            // The draft is restored only here, after dimensions exist, so its per-dimension scores
            // can find their rows.
            cachedDimensions = (ArrayList<CommentDimensionData>) object;

            dismissLoadingDialog();
            restoreDraft();
        } else if (ApiEndpointType.COMMENT_ACTIVITY == type) {
            // act_writer entries become the text box hint and act_pic entries become the caption
            // above the photos.
            List<RopCmtActivityResponse> list = (List<RopCmtActivityResponse>) object;
            if (list != null && !list.isEmpty()) {
                for (RopCmtActivityResponse e : list) {

                    if (RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_writer.name().equals(e.type)) {
                        this.opinionEdit.setHint(e.content);//文字提示
                    } else if (RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_pic.name().equals(e.type)) {
                        this.commentTextsView.setText(e.content);
                    }
                }
            }
        }
    }

    /**
     * Returns cachedDimensions when non-empty, otherwise the datas of dimensionResponse, otherwise
     * null; callers must handle null.
     */
    final ArrayList<CommentDimensionData> getDimensions(){
        return cachedDimensions != null && cachedDimensions.size() > 0 ? cachedDimensions : dimensionResponse != null ? (ArrayList<CommentDimensionData>) dimensionResponse.datas : null;
    }

    @Override
    public void onRequestError(ApiEndpointType type) {
        // Dimension failures close the dialog and show the network toast; a failed place detail
        // replaces the form with the loading layout's error view.
        if (ApiEndpointType.MINE_ORDER_COMMENT_LATITUDES == type
                || ApiEndpointType.COMMENT_POI_LATITUDES == type
                || ApiEndpointType.QUERY_COMMENT_DIMENSION == type) {
            dismissLoadingDialog();
            ToastUtil.showToast(getActivity(), R.drawable.face_fail,
                    "哎呀，网络不给力\n请稍后再试试吧", 0);
        } else if (ApiEndpointType.COMMENT_POI_DETAIL == type) {
            loadingLayout.showErrorView("哎呀，网络不给力\n请稍后再试试吧");
        }
    }

    /**
     * 根据图片数量设置添加图片和点击图片的监听
     *
     */
    final void updatePhotoView() {
        if (CommentPhotoStore.selectedPaths.size() == 0 && imageLayout.getVisibility() == View.VISIBLE) {
            AppLogger.log("....onResume()....0000000: " + CommentPhotoStore.selectedPaths.size());
            imageLayout.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);

            addImageView.setOnClickListener(new AddImageClickListener(this));
        } else {
            AppLogger.log("....onResume()....1111111: " + CommentPhotoStore.selectedPaths.size());
            photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        }
    }

    @Override
    public void onResume() {
        //两秒后再检查状态
        AppLogger.log("....onResume()....");
        // Refreshes the grid unless a camera result has just done it.
        if (!CommentPhotoState.refreshed) {
            AppLogger.log("....onResume()...." + (!CommentPhotoState.refreshed));
            photoAdapter.refresh();
        }
        // Every resume posts another check, 2000 ms later, on the fragment's handler.
        handler.postDelayed(delayedCheckTask, 2000);
        super.onResume();
    }
}
