/*
 * Lets a user rate an order or a place with an overall score and per-dimension sub-scores, write
 * text, attach photos, and publish the comment. onCreateView reads the arguments, builds the
 * views, starts requests through CommentRequestUtil and restores any local draft; the request
 * results come back through onRequestSuccess and onRequestFailure. Publishing validates the scores
 * and the text, then uploads each pending image with uploadImages and uploadImage.
 * onUploadResponse counts successful uploads and calls submitComment once enough have arrived, and
 * postComment sends everything in requestParams. PhotoAdapter's background thread moves picked
 * paths from CommentImageUtil.selectedPaths into pendingPaths and caches scaled bitmaps. scoreMap,
 * cmtPictures and uploadedImageUrls are the state that is shared between drafting, display and
 * publishing.
 */
package com.alsaria.comment.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import android.widget.Toast;

import com.alsaria.android.comment.pbc.bean.CommentDetailVo;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.comment.pbc.request.callback.CommentRequestCallback;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.uikit.popup.LvmmPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.CommentSelectedImageShowActivity;
import com.alsaria.comment.activity.CommentSuccessActivity;
import com.alsaria.comment.activity.MineCommentBucketActivity;
import com.alsaria.comment.bean.COMMENT_CATEGORY_CODE;
import com.alsaria.comment.bean.CmtPoiDetail;
import com.alsaria.comment.bean.CommitCommentModel;
import com.alsaria.comment.bean.MineCommentUploadImgModel;
import com.alsaria.comment.service.CommentDataManager;
import com.alsaria.comment.http.CommentUrlEnum;
import com.alsaria.comment.util.CommentImageCache;
import com.alsaria.comment.util.CommentRequestUtil;
import com.alsaria.comment.util.CommentImageUtil;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.alsaria.storage.model.CmtPictureMarkResponse;
import com.alsaria.storage.model.CmtPictureMarkVo;
import com.alsaria.storage.model.CommentDraftModel;
import com.tellevio.android.model.MineCommentDimension;
import com.tellevio.android.model.MineCommentDimension.CommentDimensionData;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Screen for writing one comment, keyed by orderId when present and otherwise by poiId. Draft
 * storage, upload and submit all use that same key. Selected images live in the shared
 * CommentImageUtil lists, whose entries must stay aligned by index.
 */
public class MineCommentWriteFragment extends LvmmBaseFragment implements CommentRequestCallback, EasyPermissions.PermissionCallbacks {
   // 总评分所对应的维度 id
   private static String overallLatitudeId = "FFFFFFFFFFFFFFFFFFFFFFFFFFFF";
   /**
    * Stands in for the overall dimension id in the latitudeId list sent on publish, so the server
    * receives this id paired with the overall score.
    */
   private static String globalLatitudeId = "GLOBAL_LATITUDE_ID";
   private String productUrl;   //评论页面一级跳转详情页 url
   private TextView titleView;
   private TextView sumMoneyView;
   private TextView playTimeView;
   private LinearLayout totalStarsLayout;
   private LinearLayout subStarsLayout;
   private RelativeLayout bottomLayout;
   /**
    * Dimension list from the order or place latitude request; getDimensionList prefers it over
    * dimensionResponse whenever it is non-empty.
    */
   private ArrayList<CommentDimensionData> dimensionList;
   /**
    * Result of the QUERY_COMMENT_DIMENSION request; its datas list is used only while
    * dimensionList is null or empty.
    */
   private MineCommentDimension dimensionResponse;
   private TextView commentTipsView;
   private EditText opinionEditText;
   private TextView wordCountView;
   private View imageLayout;
   private ImageView addImageView;
   private GridView gridView;
   private MineCommentWriteFragment.PhotoAdapter photoAdapter;
   private MineCommentWriteFragment.MineCommentPopup photoPopup;
   private CmtPoiDetail poiDetail;
   /**
    * One entry per picked image path, carrying that image's tag marks; it is saved in drafts,
    * passed to the image viewer, and turned into the cmtPictureMarkIds list on publish in the same
    * order.
    */
   private ArrayList<CmtPictureMarkVo> cmtPictures;
   private CommentRequestUtil commentRequest;
   private LvmmPopupWindow exitPopup;
   /**
    * Set when a photo popup button is pressed and consumed by postUiUpdate(1), so the draft is
    * saved only after the grid has picked up the added or removed image.
    */
   private boolean pendingDraftSave;
   private SimpleDateFormat dateFormat;
   /**
    * Counts the 100 ms waits in uploadImages for a cached copy to appear; at most five waits are
    * made before that call gives up.
    */
   private int retryCount;
   private String comeFrom;
   private View rootView;
   private LoadingLayout1 loadingLayout;
   private ScrollView scrollView;
   private String orderId;
   private String productId;
   private String goodsId;
   private String bizType;
   private String title;
   private String sumMoney;
   private String playTime;
   private String categoryId;
   private String categoryCode;
   private String categoryType;
   private String poiId;
   private CommentDetailVo orderDetail;
   private final int MINCOMMENT = 20;
   private final int MAXCOMMENT = 1000;
   /**
    * Index into the parallel CommentImageUtil lists of the next image to upload. It is not
    * reset at the start of a publish, only by resetUploadState and clearDraftState.
    */
   int uploadIndex = 0;
   /**
    * Successful uploads counted by onUploadResponse; when it reaches pendingUploadCount the
    * comment is submitted. The publish loop seeds it with the number of URLs already uploaded.
    */
   int uploadedCount = 0;
   private boolean subStarsExpanded = false;
   /**
    * Insertion order matters: initViews puts the overall id first, and StarClickListener adds
    * sub-dimensions in list order, so the latitudeId and score lists built on publish stay aligned
    * by index. A value of 0 means the dimension is still unrated.
    */
   private Map<String, Integer> scoreMap = new LinkedHashMap();
   /**
    * Score label of each sub-dimension row, keyed by dimension id; SubStarClickListener writes the
    * verbal rating into it.
    */
   private Map<String, TextView> subScoreViews = new LinkedHashMap();
   /**
    * Written by the MineCommentPopup constructor: 1 for the add-photo popup, 2 for the delete
    * popup. photoClickListener reads it to decide what the second button does.
    */
   private int popupMode = 1;
   /**
    * Grid position of the image last opened in the viewer; the delete branch removes this index
    * and then sets it to -1.
    */
   private int selectedImageIndex = 0;
   /**
    * Request body for the publish call; the toolbar listener fills it on each publish attempt and
    * submitComment adds the picture URLs.
    */
   private HttpRequestParams requestParams = new HttpRequestParams();
   /**
    * Number of images in pendingPaths at the moment of publishing; upload completion and
    * submission are both measured against it.
    */
   private int pendingUploadCount = 0;
   /**
    * Server URLs of images already uploaded, restored from a draft when present. An image is
    * treated as uploaded when one of these URLs contains its cached name.
    */
   private ArrayList<String> uploadedImageUrls = new ArrayList<>();
   /**
    * Counts upload attempts that finished, successful or not; onUploadFinished compares it with
    * pendingUploadCount to decide whether to report a failure.
    */
   private int completedUploads = 0;
   /**
    * Overall rating icons, where index i is the icon for score i + 1; pinkStarIcons holds the
    * highlighted versions at the same indexes.
    */
   private int[] normalStarIcons;
   private int[] pinkStarIcons;
   /**
    * Guards submitComment so that a second publish request is not started while one is still in
    * flight; it is cleared in both postComment callbacks.
    */
   private boolean uploading;
   private Handler handler;
   /**
    * File the camera app writes into; onActivityResult reads its path back for request code 110.
    */
   private File cameraFile;
   

   /**
    * Sets the star icon tables, the upload flags and the two listeners here; refreshRunnable and
    * photoClickListener are declared at the end of the class.
    */
   public MineCommentWriteFragment() {
      this.normalStarIcons = new int[]{R.drawable.despair, R.drawable.dissatisfied, R.drawable.comment_common, R.drawable.remark_recommend, R.drawable.strong_recommend};
      this.pinkStarIcons = new int[]{R.drawable.despair_pink, R.drawable.dissatisfied_red, R.drawable.comment_common_pink, R.drawable.remark_recommend_pink, R.drawable.strong_recommend_pink};
      this.uploading = false;
      this.handler = new Handler();
      this.cameraFile = null;
      this.initialized = false;
      // Handles both buttons of the photo popup: the album button, and the second button that
      // either takes a photo or deletes an image depending on popupMode. The popup is dismissed
      // and a draft save is scheduled before either action.
      this.photoClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            MineCommentWriteFragment.this.photoPopup.dismiss();
            MineCommentWriteFragment.this.pendingDraftSave = true;
            // Opens the album picker. On return, onResume reruns refreshAdapter, which takes any
            // new entries of selectedPaths into the grid.
            if(view.getId() == R.id.usericon_btn_photo) {
               MineCommentWriteFragment.this.startActivity(new Intent(MineCommentWriteFragment.this.getActivity(), MineCommentBucketActivity.class));
            } else if(view.getId() == R.id.usericon_btn_takephoto) {
               try {
                  if(MineCommentWriteFragment.this.popupMode == 1) {
                     MineCommentWriteFragment.this.openCamera();
                  } else if(MineCommentWriteFragment.this.popupMode == 2 && CommentImageUtil.pendingPaths.size() > 0 && MineCommentWriteFragment.this.selectedImageIndex >= 0 && MineCommentWriteFragment.this.selectedImageIndex <= CommentImageUtil.selectedNames.size() - 1) {
                     boolean iscontains = false;
                     // An image whose cached name appears inside an already uploaded URL is kept,
                     // and the user is told to pick another one to delete.
                     if(MineCommentWriteFragment.this.uploadedImageUrls != null && MineCommentWriteFragment.this.uploadedImageUrls.size() > 0) {
                        for (String buf : MineCommentWriteFragment.this.uploadedImageUrls) {
                           if(buf.contains((CharSequence)CommentImageUtil.selectedNames.get(MineCommentWriteFragment.this.selectedImageIndex))) {
                              ToastUtils.showToast(MineCommentWriteFragment.this.getActivity(), R.drawable.comm_face_success, "恭喜，此张图片提交成功\n请选择其他图片删除哦", 0);
                              iscontains = true;
                           }
                        }
                     }

                     if(!iscontains) {
                        // The same index is removed from all four shared lists so they stay
                        // aligned. The name is read for deleteCacheFile before it is removed from
                        // selectedNames.
                        CommentImageUtil.selectedPaths.remove(MineCommentWriteFragment.this.selectedImageIndex);
                        CommentImageCache.deleteCacheFile((String)CommentImageUtil.selectedNames.get(MineCommentWriteFragment.this.selectedImageIndex));
                        CommentImageUtil.selectedNames.remove(MineCommentWriteFragment.this.selectedImageIndex);
                        CommentImageUtil.pendingPaths.remove(MineCommentWriteFragment.this.selectedImageIndex);
                        CommentImageUtil.cachedPaths.remove(MineCommentWriteFragment.this.selectedImageIndex);
                        // selectionMode counts how many selectedPaths entries the background
                        // loader has handled. Lowering it keeps that count equal to the list size:
                        // with 3 images and selectionMode 3, deleting one leaves size 2 and
                        // selectionMode 2, so nothing is reloaded.
                        CommentImageUtil.selectionMode = CommentImageUtil.selectionMode - 1;
                        MineCommentWriteFragment.this.photoAdapter.postUiUpdate(1);
                     }

                     MineCommentWriteFragment.this.selectedImageIndex = -1;
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            NBSActionInstrumentation.onClickEventExit();
         }
      };
      // Posted from onResume with a two-second delay to rewire the add button or grid click
      // handling after images may have loaded.
      this.refreshRunnable = new Runnable() {
         @Override
         public void run() {
            MineCommentWriteFragment.this.refreshPhotoGrid();
         }
      };
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.cmtPictures = new ArrayList<>();
      this.commentRequest = new CommentRequestUtil(this.getActivity());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Arguments are read before initViews because the header's visibility depends on title,
      // sumMoney and playTime. restoreDraft runs after initViews because it needs the text field
      // and the adapter.
      this.rootView = inflater.inflate(R.layout.mine_comment_write, container, false);
      this.loadingLayout = (LoadingLayout1)this.rootView.findViewById(R.id.load_view);
      this.scrollView = (ScrollView)this.rootView.findViewById(R.id.write_comment_view);
      Bundle bundle = this.getArguments();
      if(bundle != null) {
         this.orderDetail = (CommentDetailVo)bundle.getSerializable("commentModel");
         this.productUrl = bundle.getString("productURL");
         this.poiId = bundle.getString("poiId");
         this.orderId = bundle.getString("orderId");
         this.comeFrom = bundle.getString("comefrom");
         this.productId = bundle.getString("productId");
         this.goodsId = bundle.getString("goodsId");
         this.bizType = bundle.getString("bizType");
         this.title = bundle.getString("title");
         this.sumMoney = bundle.getString("sum_money");
         this.playTime = bundle.getString("playTime");
         this.categoryId = bundle.getString("categoryId");
         this.categoryCode = bundle.getString("categoryCode");
         // categoryType is "HOTEL" only for the hotel category code and "unknown" for every other
         // code; showPlayTime uses it to pick the date label.
         this.categoryType = "CATEGORY_HOTEL".equals(this.categoryCode)?"HOTEL":"unknown";
         String tailCodeStr = bundle.getString("tailCode");
         String codeStr = "";
         // A tail code such as "x" makes the tracked page path "PagePath_x"; with no tail code it
         // stays "PagePath".
         if(!TextUtils.isEmpty(tailCodeStr)) {
            codeStr = "_" + tailCodeStr;
         }

         TrackUtil.trackPageView(this.getActivity(), CmViews.MINECOMMENT_ORDERPAV750, null, null, "PagePath" + codeStr);
      }

      this.initToolBar();
      // The cache directory is set up before initViews, which resets cacheWritable and loads any
      // images already selected.
      CommentImageCache.initCacheDir();
      this.initViews(this.scrollView);
      this.initialized = true;
      // loadData only starts requests. Star scores are restored later by restoreStars, once the
      // dimensions have arrived or failed to load.
      this.loadData();
      this.restoreDraft();
      return this.rootView;
   }

    /**
     * Opens a database helper for each lookup and closes it in finally. Returns null when no draft
     * exists for the key or when the query throws.
     */
    private CommentDraftModel loadDraft(String dbKey) {
        DatabaseHelperOrmlite dbHelper = new DatabaseHelperOrmlite(this.getContext().getApplicationContext());

        CommentDraftModel data;
        try {
            data = (CommentDraftModel)dbHelper.getStringIdDao(CommentDraftModel.class).queryForId(dbKey);
        } catch (SQLException e) {
            data = null;
            e.printStackTrace();
        } finally {
            dbHelper.close();
        }

        return data;
    }

    /**
     * Uses the same key as saveDraft: orderId when set, otherwise poiId. The shared image state is
     * cleared first so the draft's pictures are not added on top of leftovers from another screen.
     */
    private void restoreDraft() {
        String draftid = !StringUtils.isEmpty(this.orderId)?this.orderId:this.poiId;
        CommentDraftModel draftModel = this.loadDraft(draftid);
        if(draftModel != null) {
            this.clearDraftState();
            if(!StringUtils.isEmpty(draftModel.cmtContent)) {
                this.opinionEditText.setText(draftModel.cmtContent);
                // Places the cursor after the restored text.
                this.opinionEditText.setSelection(draftModel.cmtContent.length());
            }

            // Restored URLs let publishing skip images the draft had already uploaded.
            this.uploadedImageUrls.clear();
            if(draftModel.uploadedImageUrls != null && !draftModel.uploadedImageUrls.isEmpty()) {
                this.uploadedImageUrls.addAll(draftModel.uploadedImageUrls);
            }

            if(draftModel.cmtPictures != null && draftModel.cmtPictures.size() > 0) {
                // The draft's list replaces cmtPictures, so the loader's path check finds these
                // entries and keeps their tags instead of adding fresh ones.
                this.cmtPictures = draftModel.cmtPictures;
                for (CmtPictureMarkVo cpmv : draftModel.cmtPictures){
                    CommentImageUtil.selectedPaths.add(cpmv.imagePath);
                }

                // Each restored path was appended to selectedPaths above; refreshAdapter then
                // moves them into pendingPaths and the grid.
                this.photoAdapter.refreshAdapter();
            }

        }
    }
    
   /**
    * Replays the draft's scores by clicking the stars, so the normal listeners update scoreMap and
    * the views. The overall click comes first because it builds the sub-dimension rows; the
    * sub-score clicks then override the defaults it seeds.
    */
   private void restoreStars() {
      CommentDraftModel draftModel = this.loadDraft(!StringUtils.isEmpty(this.orderId)?this.orderId:this.poiId);
      if(draftModel != null) {
         // A total score of 1 to 5 selects the child at score - 1; for example, 4 clicks the
         // fourth icon. Zero, or a score beyond the number of icons, is skipped.
         if(draftModel.totalScore != 0 && draftModel.totalScore <= this.totalStarsLayout.getChildCount()) {
            this.totalStarsLayout.getChildAt(draftModel.totalScore - 1).performClick();
         }

         if(draftModel.cmtDimensionDatas != null && draftModel.cmtDimensionDatas.size() > 0) {
            if(this.getDimensionList() != null) {
               ArrayList<CommentDimensionData> getCommentDimensionList = new ArrayList();
                getCommentDimensionList.addAll(this.getDimensionList());
               CommentDimensionData mainDimension = null;

                for (CommentDimensionData cdd : getCommentDimensionList){
                    if(overallLatitudeId.equals(cdd.latitudeId)) {
                        mainDimension = cdd;
                        break;
                    }
                }

               if(mainDimension != null) {
                  getCommentDimensionList.remove(mainDimension);
               }

               for(int i = 0; i < draftModel.cmtDimensionDatas.size(); ++i) {
                  CommentDimensionData dbData = (CommentDimensionData)draftModel.cmtDimensionDatas.get(i);

                  // Each saved dimension is matched by id against the rows that exist; only the
                  // first match is clicked.
                  for(int j = 0; j < getCommentDimensionList.size() && j < this.subStarsLayout.getChildCount(); ++j) {
                     if(dbData.latitudeId.equals((getCommentDimensionList.get(j)).latitudeId)) {
                        // selectIndex 2 to 5 maps to the matching star id; any other value,
                        // including 1, clicks the first star.
                        int selectIndex = dbData.selectIndex;
                        int starId = R.id.star1;
                        if(2 == selectIndex) {
                           starId = R.id.star2;
                        } else if(3 == selectIndex) {
                           starId = R.id.star3;
                        } else if(4 == selectIndex) {
                           starId = R.id.star4;
                        } else if(5 == selectIndex) {
                           starId = R.id.star5;
                        }

                        this.subStarsLayout.getChildAt(j).findViewById(starId).performClick();
                        break;
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Copies order-level fields into the draft. Returns false when either argument is null or the
    * draft has no productDetail, and true otherwise. Fields of the main order item are copied only
    * when that item exists.
    */
   public static boolean fillDraftFromOrder(CommentDetailVo orderModel, CommentDraftModel draftModel) {
      if(orderModel != null && draftModel != null) {
         draftModel.categoryType = orderModel.fatherCategoryCode;
         draftModel.productType = orderModel.getMainClientOrderItemBaseVo() != null?orderModel.getMainClientOrderItemBaseVo().productType:"";
         if(draftModel.productDetail == null) {
            return false;
         } else {
             CommentDraftModel.ProductDetailModel detailModel = draftModel.productDetail;
             // A place comment stores the order's place URL here; an order comment stores the
             // hotel detail URL.
             detailModel.hotelDetailUrl = draftModel.isPoiComment?orderModel.getPoiUrl():orderModel.hotelDetailUrl;
             detailModel.cmtType = orderModel.cmtType;
             detailModel.placeType = orderModel.placeType;
             detailModel.saleChannel = orderModel.saleChannel;
             detailModel.productDestId = orderModel.productDestId;
             if(orderModel.getMainClientOrderItemBaseVo() != null) {
                CommentDetailVo.MainProductVo roibv = orderModel.getMainClientOrderItemBaseVo();
                detailModel.productId = roibv.productId;
                detailModel.mainProductId = roibv.mainProductId;
                detailModel.categoryId = roibv.categoryId;
                detailModel.suppGoodsId = roibv.suppGoodsId;
                detailModel.branchType = roibv.branchType;
                // Stored as 1 for an aperiodic ticket and 0 otherwise.
                draftModel.isAperiodic = roibv.hasTicketAperiodic?1:0;
             }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Saves nothing while the loading layout is showing, or when the trimmed text is under 10
    * characters and no picture is attached. isPoiComment is true whenever poiId is set, even when
    * an orderId is also present.
    */
   private void saveDraft() {
      if(!this.loadingLayout.isShowing() && (this.opinionEditText.getText().toString().trim().length() >= 10 || this.cmtPictures.size() != 0)) {
          CommentDraftModel commentModel = new CommentDraftModel();
         commentModel.commentId = !StringUtils.isEmpty(this.orderId)?this.orderId:this.poiId;
         commentModel.isPoiComment = !StringUtils.isEmpty(this.poiId);
         commentModel.productName = this.title;
         commentModel.sumMoney = this.sumMoney;
         commentModel.playTime = this.playTime;
         commentModel.createTime = this.dateFormat.format(new Date());
         commentModel.productDetail = new CommentDraftModel.ProductDetailModel();
         // placeType comes from the loaded place detail when there is one, otherwise from the
         // category code passed in.
         if(this.poiDetail != null) {
            commentModel.productDetail.placeType = this.poiDetail.poiType;
         } else if(this.categoryCode != null) {
            commentModel.productDetail.placeType = this.categoryCode;
         }

         // When no order detail could be copied and this is a place comment, the comment type
         // defaults to "NORMAL".
         if(!fillDraftFromOrder(this.orderDetail, commentModel) && commentModel.isPoiComment) {
            commentModel.productDetail.cmtType = "NORMAL";
         }

         commentModel.poiDetailUrl = this.productUrl;
         commentModel.uploadedImageUrls = this.uploadedImageUrls;
          // The list returned here is the stored dimension list itself, so writing selectIndex
          // below changes those same objects.
          ArrayList<CommentDimensionData> dimensionDatas = this.getDimensionList();

          for (Map.Entry<String, Integer> entry : this.scoreMap.entrySet()){
              // Skips only the case where nothing has been rated, meaning scoreMap holds just the
              // overall entry at 0. Otherwise {overall: 4, A: 3} stores totalScore 4 and sets
              // selectIndex 3 on dimension A.
              if(this.scoreMap.size() != 1 || !overallLatitudeId.equals(entry.getKey()) || entry.getValue() != 0) {
                  if(overallLatitudeId.equals(entry.getKey())) {
                      commentModel.totalScore = entry.getValue();
                  } else {
                      Iterator<CommentDimensionData> dimensionIterator = dimensionDatas.iterator();

                      while(dimensionIterator.hasNext()) {
                          CommentDimensionData cdd = dimensionIterator.next();
                          if(cdd.latitudeId.equals(entry.getKey())) {
                              cdd.selectIndex = entry.getValue();
                              break;
                          }
                      }
                  }
              }
          }

         commentModel.cmtDimensionDatas = dimensionDatas;
         commentModel.cmtContent = this.opinionEditText.getText().toString().trim();
         commentModel.cmtPictures = this.cmtPictures;
         commentModel.save(this.getActivity());
      }
   }

   /**
    * Uses the same key rule as saveDraft, with the condition written the other way round.
    */
   private void deleteDraft() {
      CommentDraftModel.delete(this.getContext(), StringUtils.isEmpty(this.orderId)?this.poiId:this.orderId);
   }

   /**
    * Starts the data requests. For a push entry the order detail is fetched first. comeFrom is
    * cleared so that onRequestSuccess, which calls loadData again, takes the orderId branch and
    * then loads the dimensions.
    */
   private void loadData() {
      if("from_push".equals(this.comeFrom)) {
         this.showLoading(false);
         this.comeFrom = null;
         String fatherCode = null;
         if(this.orderDetail != null) {
            fatherCode = this.orderDetail.fatherCategoryCode;
         }

         // An order opened from a push is queried as "BIZ_VST"; onRequestSuccess sets bizType to
         // the same value.
         this.commentRequest.queryOrderDetail("BIZ_VST", this.orderId, fatherCode, this);
      } else {
         // An order comment needs only the order's dimensions; a place comment needs both the
         // place header and the place dimensions.
         if(!StringUtils.isEmpty(this.orderId)) {
            this.showLoading(false);
            this.commentRequest.queryOrderDimensions(this.bizType, this.orderId, this);
         } else {
            this.commentRequest.queryPoiDetail(this.loadingLayout, this.poiId, this);
            this.commentRequest.queryPoiDimensions(this.poiId, this);
         }

         // Activity prompts are requested as "COM" for place comments and "EXP" for order
         // comments.
         this.commentRequest.loadCommentActivities(StringUtils.isEmpty(this.orderId)?"COM":"EXP", this);
      }

   }

   private void initViews(View scrV) {
      // Formats the createTime stored with each draft.
      this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
      this.titleView = (TextView)scrV.findViewById(R.id.title_view);
      this.sumMoneyView = (TextView)scrV.findViewById(R.id.sum_money);
      this.playTimeView = (TextView)scrV.findViewById(R.id.play_time);
      // With no title, amount or play time, the header is hidden.
      if(StringUtils.isEmpty(this.title) && StringUtils.isEmpty(this.sumMoney) && StringUtils.isEmpty(this.playTime)) {
         scrV.findViewById(R.id.top_layout).setVisibility(View.GONE);
      } else {
         if(!StringUtils.isEmpty(this.title)) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.title);
         }

         if(!StringUtils.isEmpty(this.sumMoney)) {
            this.sumMoneyView.setVisibility(View.VISIBLE);
            DisplayUtils.setText(this.sumMoneyView, "下单金额：¥" + this.sumMoney);
         }

         this.showPlayTime(this.playTime);
      }

      // Receives the picture-prompt text from an act_pic activity.
      this.commentTipsView = (TextView)scrV.findViewById(R.id.comment_texts);
      this.opinionEditText = (EditText)scrV.findViewById(R.id.opinion_content);
      this.opinionEditText.setCursorVisible(true);
      // Tracks the word count, saves drafts as the text grows or shrinks, and rejects emoji.
      this.opinionEditText.addTextChangedListener(new MineCommentWriteFragment.CommentTextWatcher());
      this.opinionEditText.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            // It hides the word-count bar and returns
            // false, so the newline is still inserted.
            if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && MineCommentWriteFragment.this.bottomLayout.getVisibility() == View.VISIBLE) {
               MineCommentWriteFragment.this.bottomLayout.setVisibility(View.GONE);
               MineCommentWriteFragment.this.opinionEditText.requestLayout();
            }

            return false;
         }
      });
      // The word-count bar. It is hidden on Enter, on star clicks, on publish and on add-image
      // taps.
      this.bottomLayout = (RelativeLayout)this.rootView.findViewById(R.id.bottom_layout);
      this.rootView.findViewById(R.id.bottom_button).setOnClickListener(new MineCommentWriteFragment.BottomButtonListener());
      this.wordCountView = (TextView)this.rootView.findViewById(R.id.odd_num);
      this.totalStarsLayout = (LinearLayout)scrV.findViewById(R.id.total_stars);
      this.subStarsLayout = (LinearLayout)scrV.findViewById(R.id.sub_stars);
      this.subStarsLayout.setVisibility(View.GONE);
      this.subStarsExpanded = false;

      // Five overall icons are inflated, where child i stands for score i + 1; the last one has no
      // right divider.
      for(int i = 0; i < 5; ++i) {
         View.inflate(this.getActivity(), R.layout.comment_star_item, this.totalStarsLayout);
         View itemLayout = this.totalStarsLayout.getChildAt(i);
         ImageView commentView = (ImageView)itemLayout.findViewById(R.id.comment_view);
         commentView.setImageResource(this.normalStarIcons[i]);
         // The same position is handled both on the icon and on the whole item, and restoreStars
         // clicks the item layout.
         commentView.setOnClickListener(new MineCommentWriteFragment.StarClickListener(this.totalStarsLayout, i));
         if(i == 4) {
            itemLayout.findViewById(R.id.right_view).setVisibility(View.GONE);
         }

         itemLayout.setOnClickListener(new MineCommentWriteFragment.StarClickListener(this.totalStarsLayout, i));
      }

      // Seeds the overall score at 0 so that it leads scoreMap's order and publishing is refused
      // until it is rated.
      this.scoreMap.put(overallLatitudeId, 0);
      this.imageLayout = scrV.findViewById(R.id.comment_image_layout);
      this.addImageView = (ImageView)scrV.findViewById(R.id.comment_addimage);
      this.gridView = (GridView)scrV.findViewById(R.id.comment_write_gv);
      this.photoAdapter = new MineCommentWriteFragment.PhotoAdapter(this.getActivity());
      this.photoAdapter.refreshAdapter();
      this.gridView.setAdapter(this.photoAdapter);
      // Reset so that onResume refreshes the adapter; only a successful camera capture sets it
      // back to true.
      CommentImageCache.cacheWritable = false;
      this.refreshPhotoGrid();
   }

   /**
    * The back arrow goes through the exit dialog, the same path as the hardware back key.
    */
   private void initToolBar() {
      LvmmToolBarView actionBarView = (LvmmToolBarView)this.rootView.findViewById(R.id.toolBar);
      actionBarView.setBackClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            MineCommentWriteFragment.this.exitEditing();
            NBSActionInstrumentation.onClickEventExit();
         }
      });
      actionBarView.setTitle("写点评");
      actionBarView.setRightText("发布");
      // Publishes the comment: it checks that every score is set, builds the request lists, checks
      // the text length, saves a draft, and then either submits directly or uploads the images
      // first.
      actionBarView.setRightClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            TrackUtil.track(MineCommentWriteFragment.this.getActivity(), "WD081");
            MineCommentWriteFragment.this.hideBottomLayout();
            ArrayList<String> latitudeList = new ArrayList<>();
            ArrayList<String> scoreList = new ArrayList<>();
            boolean containsflag = false;
             // The first unrated entry stops publishing. For the overall entry a "rate the total"
             // toast is shown. For a sub-dimension the matching name is looked up and shown, and
             // with no match nothing is shown. An empty dimension list gives a generic toast, and
             // a null list returns without one.
             for (Map.Entry<String, Integer> entry : MineCommentWriteFragment.this.scoreMap.entrySet()){
                 if(entry.getValue() <= 0) {
                     List<CommentDimensionData> cddList = MineCommentWriteFragment.this.getDimensionList();
                     if(cddList != null) {
                         if(cddList.size() != 0) {
                             Iterator<CommentDimensionData> dimensionIterator = cddList.iterator();

                             CommentDimensionData dimension;
                             do {
                                 if(!dimensionIterator.hasNext()) {
                                     NBSActionInstrumentation.onClickEventExit();
                                     return;
                                 }

                                 dimension = dimensionIterator.next();
                                 if(MineCommentWriteFragment.overallLatitudeId.equals(entry.getKey())) {
                                     Toast.makeText(MineCommentWriteFragment.this.getActivity(), "请给总评写评分", Toast.LENGTH_SHORT).show();
                                     NBSActionInstrumentation.onClickEventExit();
                                     return;
                                 }
                             } while(!dimension.latitudeId.equals(entry.getKey()));

                             Toast.makeText(MineCommentWriteFragment.this.getActivity(), "请给" + dimension.name + "写评分", Toast.LENGTH_SHORT).show();
                         } else {
                             Toast.makeText(MineCommentWriteFragment.this.getActivity(), "您还未给产品打分", Toast.LENGTH_SHORT).show();
                         }
                     }
                     NBSActionInstrumentation.onClickEventExit();
                     return;
                 }

                 if(MineCommentWriteFragment.overallLatitudeId.equals(entry.getKey())) {
                     // Each id is added in the same pass as its score, so the latitudeId and score
                     // lists pair up by index.
                     latitudeList.add(MineCommentWriteFragment.globalLatitudeId);
                 } else {
                     latitudeList.add(entry.getKey());
                 }

                 scoreList.add("" + String.valueOf(entry.getValue()));
             }
            MineCommentWriteFragment.this.requestParams.addListParam("latitudeId", latitudeList);
            MineCommentWriteFragment.this.requestParams.addListParam("score", scoreList);
            MineCommentWriteFragment.this.requestParams.addParam("orderId", MineCommentWriteFragment.this.orderId);
            MineCommentWriteFragment.this.requestParams.addParam("placeId", MineCommentWriteFragment.this.poiId);
            // Builds one string per picture from its non-empty mark ids joined by commas; for
            // example, marks "a", "" and "b" give "a,b", and a picture without marks gives "".
            ArrayList<String> tagsList = new ArrayList();
             for (CmtPictureMarkVo cpmv : MineCommentWriteFragment.this.cmtPictures){
                StringBuilder sb = new StringBuilder("");
                 Iterator<CmtPictureMarkResponse> tagIter = cpmv.markList.iterator();

                 while(tagIter.hasNext()) {
                     String cmtPictureMarkId = tagIter.next().cmtPictureMarkId;
                     if(!StringUtils.isEmpty(cmtPictureMarkId)) {
                         if(sb.length() > 0) {
                             sb.append(",");
                         }
                         sb.append(cmtPictureMarkId);
                     }
                 }

                tagsList.add(sb.toString());
            }

            MineCommentWriteFragment.this.requestParams.addListParam("cmtPictureMarkIds", tagsList);
            validateAndSubmit: {
               // Trimmed text must be 20 to 1000 characters; these checks run after the score and
               // tag lists have been added.
               if(MineCommentWriteFragment.this.opinionEditText.getEditableText().toString().trim().length() < 20) {
                  ToastUtils.showMessage(MineCommentWriteFragment.this.getActivity(), "点评内容不能少于20字！", false);
                  break validateAndSubmit;
               }

               if(MineCommentWriteFragment.this.opinionEditText.getEditableText().toString().trim().length() > 1000) {
                  ToastUtils.showMessage(MineCommentWriteFragment.this.getActivity(), "点评内容不能多于1000字！", false);
                  break validateAndSubmit;
               }

               // The draft is saved before any upload, so a failed publish can still be restored
               // later.
               MineCommentWriteFragment.this.saveDraft();
               MineCommentWriteFragment.this.requestParams.addParam("content", MineCommentWriteFragment.this.opinionEditText.getEditableText().toString().trim());
               DisplayUtils.hideSoftInput(MineCommentWriteFragment.this.getActivity());
               // With no pending images the comment is posted straight away.
               MineCommentWriteFragment.this.pendingUploadCount = CommentImageUtil.pendingPaths.size();
               if(MineCommentWriteFragment.this.pendingUploadCount <= 0) {
                  MineCommentWriteFragment.this.submitComment();
                  break validateAndSubmit;
               }

               try {
                  // When the restored URLs already cover every pending image, no upload is needed;
                  // for example, 3 pending images and 3 URLs submit at once.
                  if(MineCommentWriteFragment.this.uploadedImageUrls != null && MineCommentWriteFragment.this.uploadedImageUrls.size() > 0 && MineCommentWriteFragment.this.pendingUploadCount <= MineCommentWriteFragment.this.uploadedImageUrls.size()) {
                     MineCommentWriteFragment.this.submitComment();
                     break validateAndSubmit;
                  }

                  // Walks from uploadIndex to the pending count. Images whose name already appears
                  // in a URL are skipped, and new uploads stop once the URLs plus this round's
                  // uploads reach 5. uploadImages reads uploadIndex, so it runs before the
                  // increment.
                  MineCommentWriteFragment.this.completedUploads = 0;
                  int nowUploadCount = 0;
                  while(MineCommentWriteFragment.this.uploadIndex < MineCommentWriteFragment.this.pendingUploadCount) {
                      containsflag = false;
                     if(MineCommentWriteFragment.this.uploadedImageUrls != null && MineCommentWriteFragment.this.uploadedImageUrls.size() > 0) {
                        for (String buf : MineCommentWriteFragment.this.uploadedImageUrls) {
                           if(buf.contains((CharSequence)CommentImageUtil.selectedNames.get(MineCommentWriteFragment.this.uploadIndex))) {
                              containsflag = true;
                           }
                        }

                        // Both counters start from the number of URLs already held. For example,
                        // with 3 pending and 1 URL, two uploads run, and submission fires when
                        // uploadedCount reaches 3.
                        MineCommentWriteFragment.this.completedUploads = MineCommentWriteFragment.this.uploadedImageUrls.size();
                        MineCommentWriteFragment.this.uploadedCount = MineCommentWriteFragment.this.completedUploads;
                     }

                     if(MineCommentWriteFragment.this.uploadedImageUrls != null && !containsflag && MineCommentWriteFragment.this.uploadedImageUrls.size() + nowUploadCount < 5) {
                        ++nowUploadCount;
                        MineCommentWriteFragment.this.uploadImages();
                     }

                     MineCommentWriteFragment.this.uploadIndex++;
                  }
               } catch (Exception e) {
                  // A failure while starting uploads resets the counters so the next publish
                  // starts from the first image.
                  MineCommentWriteFragment.this.resetUploadState();
                  e.printStackTrace();
               }
            }
            NBSActionInstrumentation.onClickEventExit();
         }
      });
   }

   /**
    * Shows the loading layout, and then lets only one post run at a time by using the uploading
    * flag. Picture URLs are attached only when there are some.
    */
   private void submitComment() {
      this.showLoading(false);
      if(!this.uploading) {
         this.uploading = true;

         try {
            int addsize = this.uploadedImageUrls.size();
            if(addsize > 0) {
               this.requestParams.addListParam("pictures", this.uploadedImageUrls);
            }

            this.postComment(CommentUrlEnum.MINE_WRITE_COMMENT);
         } catch (Exception e) {
            this.uploading = false;
            e.printStackTrace();
            this.dismissLoading();
         }

      }
   }

   /**
    * Reports the product id and the overall score after a successful publish.
    */
   private void trackSubmitSuccess() {
      HashMap map = new HashMap();
      map.put("pi", productId);
      map.put("sc", String.valueOf(this.scoreMap.get(overallLatitudeId)));
      TrackUtil.track(this.getActivity(), "3ppko", map);
   }

   /**
    * Posts requestParams to the comment endpoint. Response code "1" counts as success: the draft
    * is deleted, the success screen is opened with the comment's ids and overall score, the shared
    * image state is cleared, and the activity finishes. Any other code shows the server message or
    * a generic failure and resets the upload counters.
    */
   private void postComment(ApiEndpoint urlEnum) {
      ApiProvider.post(this.getActivity(), urlEnum, this.requestParams, new ApiCallback(false) {
         @Override
         public void onSuccess(String content) {
            try {
               CommitCommentModel commitCommentModel = CommitCommentModel.parseFromJson(content);
               if(commitCommentModel != null && commitCommentModel.code != null && commitCommentModel.code.equals("1")) {
                  MineCommentWriteFragment.this.deleteDraft();
                  MineCommentWriteFragment.this.trackSubmitSuccess();
                  CommentDataManager.getInstance().sendEvent("unComment");
                  Intent intent = new Intent(MineCommentWriteFragment.this.getActivity(), CommentSuccessActivity.class);
                  Bundle bundle = new Bundle();
                  bundle.putString("orderId", MineCommentWriteFragment.this.orderId);
                  bundle.putString("productId", MineCommentWriteFragment.this.productId);
                  bundle.putString("goodsId", MineCommentWriteFragment.this.goodsId);
                  bundle.putString("poiId", MineCommentWriteFragment.this.poiId);
                  bundle.putString("ProductName", MineCommentWriteFragment.this.title);
                  bundle.putString("categoryId", MineCommentWriteFragment.this.categoryId);
                  bundle.putInt("commentScore", ((Integer) MineCommentWriteFragment.this.scoreMap.get(MineCommentWriteFragment.overallLatitudeId)).intValue());
                  // When there is no product id, the category passed on is the order's placeType,
                  // not categoryId.
                  if(StringUtils.isEmpty(MineCommentWriteFragment.this.productId) && MineCommentWriteFragment.this.orderDetail != null) {
                     bundle.putString("categoryId", MineCommentWriteFragment.this.orderDetail.placeType);
                  }

                  intent.putExtra("bundle", bundle);
                  MineCommentWriteFragment.this.startActivity(intent);
                  MineCommentWriteFragment.this.clearDraftState();
                  MineCommentWriteFragment.this.getActivity().finish();
               } else {
                  if(commitCommentModel != null) {
                     ToastUtils.showToast(MineCommentWriteFragment.this.getActivity(), R.drawable.comm_face_fail, commitCommentModel.message, 0);
                  } else {
                     ToastUtils.showToast(MineCommentWriteFragment.this.getActivity(), R.drawable.comm_face_fail, "提交点评内容失败", 0);
                  }

                  MineCommentWriteFragment.this.resetUploadState();
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

            // Reached after success, after a rejected response and after a parse error, so another
            // publish is allowed in each case.
            MineCommentWriteFragment.this.uploading = false;
            MineCommentWriteFragment.this.dismissLoading();
         }

         @Override
         public void onFailure(int code, Throwable error) {
            MineCommentWriteFragment.this.uploading = false;
            MineCommentWriteFragment.this.dismissLoading();
            ToastUtils.showToast(MineCommentWriteFragment.this.getActivity(), R.drawable.comm_face_fail, "提交点评失败！", 0);
         }
      });
   }

   /**
    * cachedPaths must already hold an entry at uploadIndex. If it does not, the method sleeps 100
    * ms and retries itself, at most five times. The counter is reset only when the path is found.
    */
   private void uploadImages() {
      if(CommentImageUtil.cachedPaths.size() > uploadIndex) {
         retryCount = 0;
         this.uploadImage((CommentImageUtil.cachedPaths.get(uploadIndex)));
      } else if(this.retryCount++ < 5) {
         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
         }

         this.uploadImages();
      }

   }

   /**
    * Uploads one image file as multipart data, with a sign that is the MD5 of the session id
    * joined to a fixed key. The response goes to onUploadResponse, and failures go to
    * onUploadError.
    */
   private void uploadImage(String filepath) {
      try {
         this.showLoading(false);
         String key = "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
         String lvsessionId = UserManager.getSessionId(this.getActivity());
         String toMD5Data = lvsessionId + key;
         String sign = "";

         try {
            sign = Md5Utils.md5(toMD5Data);
         } catch (RuntimeException e) {
             e.printStackTrace();
         }

         File file = new File(filepath);
         HttpRequestParams rp = new HttpRequestParams();
         rp.addParam("sign", sign);
         // fileName is the last path segment of the file being sent.
         rp.addParam("fileName", file.getName());
         rp.addFileParam("file", file);
         ApiProvider.post(this.getActivity(), CommentUrlEnum.MINE_COMMENT_UPLOADIMG, rp, new ApiCallback(false) {
            @Override
            public void onSuccess(String response) {
               MineCommentWriteFragment.this.onUploadResponse(response, CommentUrlEnum.MINE_COMMENT_UPLOADIMG.getMethod());
            }

            @Override
            public void onFailure(int status, Throwable error) {
               MineCommentWriteFragment.this.uploadIndex--;
               MineCommentWriteFragment.this.onUploadError(error, CommentUrlEnum.MINE_COMMENT_UPLOADIMG.getMethod());
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Leaves at once, clearing the shared image state, while data is still loading or when the text
    * is under 10 characters with no pictures. Otherwise it toggles a bottom popup with discard,
    * save and cancel choices; the popup is built once and reused.
    */
   public void showExitDialog() {
      if(this.loadingLayout.isShowing()) {
         this.clearDraftState();
         this.getActivity().finish();
      } else if(this.opinionEditText != null && this.opinionEditText.getText() != null && this.opinionEditText.getText().toString().length() < 10 && this.cmtPictures.size() == 0) {
         this.clearDraftState();
         this.getActivity().finish();
      } else {
         if(this.exitPopup == null) {
            View popView = View.inflate(this.getActivity(), R.layout.common_click_pop_layout, (ViewGroup)null);
            TextView abandonView = (TextView)popView.findViewById(R.id.content_view);
            TextViewUtils.applyTextSize(abandonView, 20.0F);
            abandonView.setText("舍弃草稿");
            ((TextView)popView.findViewById(R.id.click_view)).setText("保存草稿");
            DisplayUtils.setBackground(popView.findViewById(R.id.content_layout), DisplayUtils.createRoundDrawable(-2500135, -1, -1, 5.0F));
            DisplayUtils.setBackground(popView.findViewById(R.id.cancel_view), DisplayUtils.createRoundDrawable(-2500135, -1, -1, 5.0F));
            // Setting a click listener, even a null one, makes the content layout clickable, so
            // taps inside it are consumed and do not reach popView's dismissing listener.
            popView.findViewById(R.id.content_layout).setOnClickListener( null);
            // Discard deletes the stored draft, while the save option writes it. Both then send
            // the "unComment" event and leave through the same closing listener.
            abandonView.setOnClickListener(new android.view.View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  NBSActionInstrumentation.onClickEventEnter(view, this);
                  MineCommentWriteFragment.this.deleteDraft();
                  CommentDataManager.getInstance().sendEvent("unComment");
                  MineCommentWriteFragment.this.createDiscardListener().onClick(view);
                  NBSActionInstrumentation.onClickEventExit();
               }
            });
            popView.findViewById(R.id.click_view).setOnClickListener(new android.view.View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  NBSActionInstrumentation.onClickEventEnter(view, this);
                  MineCommentWriteFragment.this.saveDraft();
                  CommentDataManager.getInstance().sendEvent("unComment");
                  MineCommentWriteFragment.this.createDiscardListener().onClick(view);
                  NBSActionInstrumentation.onClickEventExit();
               }
            });
            popView.findViewById(R.id.cancel_view).setOnClickListener(new android.view.View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  NBSActionInstrumentation.onClickEventEnter(view, this);
                  MineCommentWriteFragment.this.exitPopup.dismiss();
                  NBSActionInstrumentation.onClickEventExit();
               }
            });
            // Tapping the dimmed area outside the content closes the popup without leaving the
            // screen.
            popView.setOnClickListener(new android.view.View.OnClickListener() {
               @Override
               public void onClick(View view) {
                  NBSActionInstrumentation.onClickEventEnter(view, this);
                  MineCommentWriteFragment.this.exitPopup.dismiss();
                  NBSActionInstrumentation.onClickEventExit();
               }
            });
            this.exitPopup = new LvmmPopupWindow(this.getActivity(), popView);
         }

         if(this.exitPopup.isShowing()) {
            this.exitPopup.dismiss();
         } else if(!this.getActivity().isFinishing()) {
            // The popup is not shown once the activity
            // is finishing.
            this.exitPopup.showAtLocation(this.rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
         }

      }
   }

   /**
    * Builds a fresh listener for each call, and the caller invokes it directly. It closes the
    * popup, clears the shared image state and finishes the activity.
    */
   private android.view.View.OnClickListener createDiscardListener() {
      return new android.view.View.OnClickListener() {
         @Override
         public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            MineCommentWriteFragment.this.exitPopup.close();
            MineCommentWriteFragment.this.clearDraftState();
            MineCommentWriteFragment.this.getActivity().finish();
            NBSActionInstrumentation.onClickEventExit();
         }
      };
   }

    /**
     * Handles only the upload endpoint. Code 1 with data appends the URL and submits once
     * uploadedCount reaches pendingUploadCount, while any other code resets the counters. The
     * finally block records a finished attempt on every path, so a mixed round can still end with
     * a partial-failure toast.
     */
    public void onUploadResponse(String response, String method) {
      if(CommentUrlEnum.MINE_COMMENT_UPLOADIMG.getMethod().equals(method)) {
          try {
            MineCommentUploadImgModel imgmodel = JsonUtil.parse(response, MineCommentUploadImgModel.class);
            if(imgmodel != null && imgmodel.getCode() == 1) {
               if(imgmodel.getData() != null) {
                  this.uploadedImageUrls.add(imgmodel.getData().getImageUrl());
                  this.uploadedCount++;
                  if(this.uploadedCount >= this.pendingUploadCount) {
                     this.submitComment();
                  }
               }
            } else {
               this.resetUploadState();
            }
         } catch (Exception e) {
            this.resetUploadState();
            e.printStackTrace();
         } finally {
            this.onUploadFinished(true);
         }

      }
   }

   /**
    * Dimension query failures show a network toast. Upload failures reset the counters and record
    * a failed attempt.
    */
   public void onUploadError(Throwable t, String method) {
      t.printStackTrace();
      if(Urls.UrlEnum.MINE_ORDER_COMMENT_LATITUDES.getMethod().equals(method) || Urls.UrlEnum.QUERY_COMMENT_DIMENSION.getMethod().equals(method)) {
         this.dismissLoading();
         ToastUtils.showToast(this.getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
      } else if(CommentUrlEnum.MINE_COMMENT_UPLOADIMG.getMethod().equals(method)) {
         this.resetUploadState();
         this.onUploadFinished(false);
      }

   }

   private void resetUploadState() {
      this.uploadedCount = 0;
      this.uploadIndex = 0;
   }

   /**
    * Acts once every pending upload has finished. If the URLs now cover all pending images it
    * returns, leaving the loading layout to submitComment. Otherwise it hides the loading layout
    * and chooses the message by whether the last attempt got a response. For example, with 2
    * pending and 1 URL, the second finish shows the toast.
    */
   private void onUploadFinished(boolean isSuccess) {
      this.completedUploads++;
      if(this.completedUploads >= this.pendingUploadCount) {
         if(this.uploadedImageUrls.size() >= this.pendingUploadCount) {
            return;
         }

         this.dismissLoading();
         if(isSuccess) {
            ToastUtils.showToast(this.getActivity(), R.drawable.comm_face_fail, "哎呀，提交部分图片失败啦\n请重新提交吧", 0);
         } else {
            ToastUtils.showToast(this.getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
         }
      }

   }

   @Override
   public void onResume() {
      // After a camera capture, onActivityResult has already refreshed the adapter and set
      // cacheWritable, so a second refresh is skipped.
      if(!CommentImageCache.cacheWritable) {
         this.photoAdapter.refreshAdapter();
      }

      // Schedules a rewiring of the grid click handling after the background loader has had time
      // to run.
      this.handler.postDelayed(this.refreshRunnable, 2000L);
      super.onResume();
   }

   /**
    * Returns dimensionList when it is non-empty, otherwise dimensionResponse.datas, otherwise
    * null. The stored list itself is returned, not a copy.
    */
   private ArrayList<CommentDimensionData> getDimensionList() {
      Object commentDimensionList = null;
      if(this.dimensionList != null && this.dimensionList.size() > 0) {
         commentDimensionList = this.dimensionList;
      } else if(this.dimensionResponse != null) {
         commentDimensionList = (ArrayList) this.dimensionResponse.datas;
      }

      return (ArrayList<CommentDimensionData>)commentDimensionList;
   }

   /**
    * Wires the tap handling for the current image state. With no selected paths, the add button
    * opens the add popup, which is created once. Otherwise, grid taps either open the add popup or
    * open the viewer for one image.
    */
   @TargetApi(16)
   private void refreshPhotoGrid() {
      if(CommentImageUtil.selectedPaths.size() == 0 && this.imageLayout.getVisibility() == View.VISIBLE) {
         this.imageLayout.setVisibility(View.VISIBLE);
         this.gridView.setVisibility(View.GONE);
         this.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               NBSActionInstrumentation.onClickEventEnter(view, this);
               MineCommentWriteFragment.this.hideBottomLayout();
               if(CommentImageCache.cacheAvailable) {
                  if(MineCommentWriteFragment.this.photoPopup == null) {
                     MineCommentWriteFragment.this.photoPopup = new MineCommentWriteFragment.MineCommentPopup(MineCommentWriteFragment.this.getActivity(), MineCommentWriteFragment.this.photoClickListener, 1);
                  }

                  // 81 is Gravity.BOTTOM combined with Gravity.CENTER_HORIZONTAL.
                  MineCommentWriteFragment.this.photoPopup.showAtLocation(MineCommentWriteFragment.this.scrollView, 81, 0, 0);
               } else {
                  ToastUtils.showToast(MineCommentWriteFragment.this.getActivity(), R.drawable.comm_face_fail, "没有可用的存储卡", 0);
               }
               NBSActionInstrumentation.onClickEventExit();
            }
         });
      } else {
         this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
               NBSActionInstrumentation.onItemClickEnter(view, i, this);
               // The cell after the last pending image is the add cell.
               if(i == CommentImageUtil.pendingPaths.size()) {
                  if(CommentImageCache.cacheAvailable) {
                     MineCommentWriteFragment.this.photoPopup = new MineCommentWriteFragment.MineCommentPopup(MineCommentWriteFragment.this.getActivity(), MineCommentWriteFragment.this.photoClickListener, 1);
                     MineCommentWriteFragment.this.photoPopup.showAtLocation(MineCommentWriteFragment.this.scrollView, 81, 0, 0);
                  } else {
                     ToastUtils.showToast(MineCommentWriteFragment.this.getActivity(), R.drawable.comm_face_fail, "没有可用的存储卡", 0);
                  }
               } else {
                  // Opens the viewer at the tapped image with the uploaded URLs and the tag list.
                  // Its result, request code 120, brings the edited tags back, and the index is
                  // kept for a later delete.
                  Intent intent = new Intent(MineCommentWriteFragment.this.getActivity(), CommentSelectedImageShowActivity.class);
                  Bundle bundle = new Bundle();
                  bundle.putInt("selected_index", i);
                  bundle.putString("orderId", MineCommentWriteFragment.this.orderId);
                  bundle.putString("categoryCode", MineCommentWriteFragment.this.categoryCode);
                  bundle.putSerializable("data_list", MineCommentWriteFragment.this.uploadedImageUrls);
                  bundle.putSerializable("tags_map", MineCommentWriteFragment.this.cmtPictures);
                  intent.putExtra("bundle", bundle);
                  MineCommentWriteFragment.this.startActivityForResult(intent, 120);
                  MineCommentWriteFragment.this.selectedImageIndex = i;
               }
               NBSActionInstrumentation.onItemClickExit();
            }
         });
      }

   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       switch(keyCode) {
           case KeyEvent.KEYCODE_BACK:
               this.exitEditing();
               break;
       }

      return super.onKeyDown(keyCode, event);
   }

   /**
    * Shows the exit dialog. The shared image state is cleared only when the screen finishes.
    * cmtPictures and uploadedImageUrls are kept, so the draft can still be saved.
    */
   private void exitEditing() {
      this.showExitDialog();
   }

   /**
    * CommentImageUtil is shared beyond this screen, so it is emptied when editing ends. Upload
    * counters are reset with it.
    */
   private void clearDraftState() {
      CommentImageUtil.selectionMode = 0;
      CommentImageUtil.selectedPaths.clear();
      CommentImageUtil.pendingPaths.clear();
      CommentImageUtil.selectedNames.clear();
      CommentImageUtil.cachedPaths.clear();
      this.uploadIndex = 0;
      this.uploadedCount = 0;
      CommentImageCache.clearCache();
   }

   /**
    * Hides the word-count bar and the soft keyboard, but only when the bar is showing and the
    * fragment is attached.
    */
   private void hideBottomLayout() {
      if(this.bottomLayout.getVisibility() == View.VISIBLE && this.getActivity() != null) {
         this.bottomLayout.setVisibility(View.GONE);
         DisplayUtils.hideSoftInput(this.getActivity());
      }

   }

   /**
    * With camera permission, creates a timestamp-named file in the cache directory and asks the
    * camera app to write into it. From Android N a FileProvider content URI with read permission
    * is passed; earlier versions use a plain file URI. Without permission it requests it with code
    * 10.
    */
   private void openCamera() {
      if(EasyPermissions.hasPermissions(this.getContext(), "android.permission.CAMERA")) {
         try {
            CommentImageCache.ensureDirectory(CommentImageCache.cacheDir);
             cameraFile = new File(CommentImageCache.cacheDir, System.currentTimeMillis() + ".jpg");
            Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE", null);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               Uri contentUri = FileProvider.getUriForFile(this.getContext(), "com.tellevio.android.fileProvider", cameraFile);
               openCameraIntent.putExtra("output", contentUri);
            } else {
               openCameraIntent.putExtra("output", Uri.fromFile(cameraFile));
            }

            this.startActivityForResult(openCameraIntent, 110);
         } catch (Exception e) {
             e.printStackTrace();
         }
      } else {
         EasyPermissions.requestPermissions(this, this.getString(R.string.rationale_camera), 10, new String[]{"android.permission.CAMERA"});
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Hands the result to EasyPermissions, which calls onPermissionsGranted or
      // onPermissionsDenied.
      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
   }

   @Override
   public void onPermissionsGranted(int requestCode, List<String> perms) {
      // A grant runs openCamera again, which now finds the permission.
      this.openCamera();
   }

   @Override
   public void onPermissionsDenied(int requestCode, List<String> perms) {
      // Only a permanently denied permission leads to the system settings dialog; an ordinary
      // denial does nothing.
      if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
         (new AppSettingsDialog.Builder(this)).build().show();
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Cancelled results are ignored for both request codes.
      if(resultCode == Activity.RESULT_OK) {
          switch(requestCode) {
              case 110:
                  // A captured photo is added only while the selection is below maxImageCount;
                  // otherwise cacheWritable is cleared so onResume refreshes instead.
                  if(this.cameraFile != null && CommentImageUtil.selectedPaths.size() < CommentImageUtil.maxImageCount) {
                      CommentImageUtil.selectedPaths.add(this.cameraFile.getPath());
                      CommentImageCache.cacheWritable = true;
                      this.photoAdapter.refreshAdapter();
                  } else {
                      CommentImageCache.cacheWritable = false;
                  }
                  break;
              case 120:
                  Bundle bundle = data.getBundleExtra("bundle");
                  if(bundle != null && bundle.getSerializable("tags_map") != null) {
                      // The list is cleared and refilled rather than replaced, so the adapter and
                      // later drafts keep using the same list.
                      this.cmtPictures.clear();
                      this.cmtPictures.addAll((Collection) bundle.getSerializable("tags_map"));
                  }

                  this.photoAdapter.notifyDataSetChanged();
                  break;
          }
      }
   }

   /**
    * Hidden for aperiodic tickets. Otherwise hotels get a check-in date label and everything else
    * gets a play-time label.
    */
   private void showPlayTime(String playTime) {
      if(this.orderDetail != null && this.orderDetail.getMainClientOrderItemBaseVo() != null && this.orderDetail.getMainClientOrderItemBaseVo().hasTicketAperiodic) {
         this.playTimeView.setVisibility(View.GONE);
      } else if(!StringUtils.isEmpty(playTime)) {
         this.playTimeView.setVisibility(View.VISIBLE);
         if(COMMENT_CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(this.categoryType)) {
            DisplayUtils.setText(this.playTimeView, "入住日期：" + playTime);
         } else {
            DisplayUtils.setText(this.playTimeView, "游玩时间：" + playTime);
         }
      }

   }

   /**
    * Routes each request result by its endpoint. The two latitude endpoints fall through to the
    * final else branch.
    */
   @Override
   public void onRequestSuccess(ApiEndpoint urlEnum, Object result) {
      // Fills the header fields from the fetched order, then calls loadData again, which now takes
      // the orderId branch to fetch the dimensions and activity prompts.
      if(Urls.UrlEnum.MINE_ORDER_DETAIL == urlEnum) {
         this.orderDetail = (CommentDetailVo)result;
         this.bizType = "BIZ_VST";
          if(this.orderDetail != null) {
              title = orderDetail.productName;
              // The amount is shown as its plain string form after the currency label.
              sumMoney = String.valueOf(orderDetail.oughtAmountYuan);
              playTime = orderDetail.visitTime;
              categoryCode = orderDetail.categoryCode;
              categoryType = "CATEGORY_HOTEL".equals(categoryCode) ? "HOTEL" : "unknown";
              com.alsaria.android.comment.pbc.bean.CommentDetailVo.MainProductVo mainOrderVo = orderDetail.getMainClientOrderItemBaseVo();
              if (mainOrderVo != null) {
                  productId = mainOrderVo.productId;
                  categoryId = mainOrderVo.categoryId;
              }

              scrollView.findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
              titleView.setVisibility(View.VISIBLE);
              titleView.setText(title);
              sumMoneyView.setVisibility(View.VISIBLE);
              DisplayUtils.setText(sumMoneyView, "下单金额：¥" + sumMoney);
              showPlayTime(playTime);
              loadData();
          }
      } else if(Urls.UrlEnum.COMMENT_POI_DETAIL == urlEnum) {
         // For a place, the category comes from poiType, and the address is shown in the amount
         // line.
         CommonModel poiModel = (CommonModel)result;
         if(poiModel != null && (CmtPoiDetail)poiModel.data != null) {
            this.poiDetail = (CmtPoiDetail)poiModel.data;
            this.categoryId = this.poiDetail.poiType;
            this.title = this.poiDetail.poiName;
            this.scrollView.findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.poiDetail.poiName);
            if(this.poiDetail.poiAddress != null) {
               this.sumMoneyView.setVisibility(View.VISIBLE);
               this.sumMoneyView.setText(this.poiDetail.poiAddress.address);
            }
         }

         this.dismissLoading();
      } else if(Urls.UrlEnum.QUERY_COMMENT_DIMENSION == urlEnum) {
         // Only stored here; the star restore runs only when a latitude list arrives or fails.
         this.dimensionResponse = (MineCommentDimension)result;
         this.dismissLoading();
      } else if(Urls.UrlEnum.MINE_ORDER_COMMENT_LATITUDES != urlEnum && Urls.UrlEnum.COMMENT_POI_LATITUDES != urlEnum) {
         if(CommentUrlEnum.COMMENT_ACTIVITY == urlEnum) {
            List<RopCmtActivityResponse> activityList = (List)result;
            if(activityList != null && !activityList.isEmpty()) {
               Iterator<RopCmtActivityResponse> activityIterator = activityList.iterator();

                while(activityIterator.hasNext()) {
                  RopCmtActivityResponse rcar = activityIterator.next();
                  // act_writer prompts become the text hint, and act_pic prompts become the photo
                  // tip.
                  if(RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_writer.name().equals(rcar.type)) {
                     this.opinionEditText.setHint(rcar.content);
                  } else if(RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_pic.name().equals(rcar.type)) {
                     this.commentTipsView.setText(rcar.content);
                  }
               }
            }
         }
      } else {
         // Once the dimensions are known, the draft's scores can be replayed.
         this.dimensionList = (ArrayList)result;
         this.dismissLoading();
         this.restoreStars();
      }

   }

   @Override
   public void onRequestFailure(ApiEndpoint urlEnum) {
      // Dimension and latitude failures only hide the loading layout. A place-detail failure shows
      // a message inside it, and an order-detail failure hides it.
      if(Urls.UrlEnum.MINE_ORDER_COMMENT_LATITUDES != urlEnum && Urls.UrlEnum.COMMENT_POI_LATITUDES != urlEnum && Urls.UrlEnum.QUERY_COMMENT_DIMENSION != urlEnum) {
         if(Urls.UrlEnum.COMMENT_POI_DETAIL == urlEnum) {
            this.loadingLayout.showMessage("哎呀，网络不给力\n请稍后再试试吧");
         } else if(Urls.UrlEnum.MINE_ORDER_DETAIL == urlEnum) {
            this.dismissLoading();
         }
      } else {
         this.dismissLoading();
      }

      // Even without dimensions, the draft's overall score is restored.
      if(Urls.UrlEnum.MINE_ORDER_COMMENT_LATITUDES == urlEnum || Urls.UrlEnum.COMMENT_POI_LATITUDES == urlEnum) {
         this.restoreStars();
      }

   }

   /**
    * Grid of selected images plus a trailing add cell. It reads the shared CommentImageUtil
    * lists directly.
    */
   public class PhotoAdapter extends BaseAdapter {
      /**
       * Created while the adapter is built in initViews, so runnables posted from the loader
       * thread run on the UI thread.
       */
      private Handler handler = new Handler();
      private LayoutInflater inflater;

      public PhotoAdapter(Context context) {
         this.inflater = LayoutInflater.from(context);
      }

      public void refreshAdapter() {
         this.loadPhotosInBackground();
      }

      /**
       * Code 1 refreshes the grid and saves a draft if one is pending. Code 2 swaps the empty add
       * layout for the grid and refreshes it.
       */
      public void postUiUpdate(final int index) {
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               if(index == 1) {
                  MineCommentWriteFragment.this.photoAdapter.notifyDataSetChanged();
                  if(MineCommentWriteFragment.this.pendingDraftSave) {
                     MineCommentWriteFragment.this.pendingDraftSave = false;
                     MineCommentWriteFragment.this.saveDraft();
                  }
               } else if(index == 2) {
                  MineCommentWriteFragment.this.imageLayout.setVisibility(View.GONE);
                  MineCommentWriteFragment.this.gridView.setVisibility(View.VISIBLE);
                  MineCommentWriteFragment.this.photoAdapter.notifyDataSetChanged();
               }
            }
         });
      }

      @Override
      public int getCount() {
         // No pending images gives a single add cell, 1 to 4 images give one extra add cell, and 5
         // or more give exactly 5 cells. For example, 3 images give 4 cells.
         return CommentImageUtil.pendingPaths.size() > 0 && CommentImageUtil.pendingPaths.size() < 5?CommentImageUtil.pendingPaths.size() + 1:(CommentImageUtil.pendingPaths.size() >= 5?5:1);
      }

      @Override
      public Object getItem(int position) {
         return null;
      }

      @Override
      public long getItemId(int position) {
         return (long)position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
          int i = 0;
          PhotoViewHolder holder;
          if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.mine_comment_write_item, parent, false);
            holder = new PhotoViewHolder();
            holder.selectedImage = (ImageView)convertView.findViewById(R.id.selected_view);
            holder.tagView = (TextView)convertView.findViewById(R.id.tag_view);
            FrameLayout.LayoutParams imageParam = (FrameLayout.LayoutParams) holder.selectedImage.getLayoutParams();
            // Three cells fit in a row: (screen width - 40dp) / 3. For example, at 1080 px with
            // 40dp = 120 px, each cell is 320 px.
            imageParam.width = imageParam.height = (DisplayUtils.getScreenWidth((Context) MineCommentWriteFragment.this.getActivity()) - DisplayUtils.dpToPx(40)) / 3;
            FrameLayout.LayoutParams tagParam = (FrameLayout.LayoutParams) holder.tagView.getLayoutParams();
            tagParam.width = imageParam.width;
            convertView.setTag(holder);
         } else {
            holder = (PhotoViewHolder) convertView.getTag();
         }

         try {
            int size = CommentImageUtil.pendingPaths.size();
            if(position != size) {
               String path = (String)CommentImageUtil.pendingPaths.get(position);
               // The tag label appears only for order comments (0 is VISIBLE, 8 is GONE).
               holder.tagView.setVisibility(!StringUtils.isEmpty(orderId) ? 0 : 8);

               // Finds this path's entry in cmtPictures and shows one of its marks, chosen at
               // random. Non-matching entries set the placeholder text, so it remains when no
               // entry with marks matches.
               for(; i < MineCommentWriteFragment.this.cmtPictures.size() && !StringUtils.isEmpty(orderId); ++i) {
                  CmtPictureMarkVo cpmv = (CmtPictureMarkVo)MineCommentWriteFragment.this.cmtPictures.get(i);
                  if(!StringUtils.isEmpty(path) && path.equals(cpmv.imagePath) && cpmv.markList.size() > 0) {
                     ArrayList<CmtPictureMarkResponse> mList = cpmv.markList;
                     holder.tagView.setText((mList.get((new Random()).nextInt(mList.size()))).cmtPictureMarkName);
                     break;
                  }

                  holder.tagView.setText("添加标签");
               }

               if(!StringUtils.isEmpty(path) && !path.startsWith("file://")) {
                  path = "file://" + path;
               }

               holder.selectedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
               ImageLoader2.display(path, holder.selectedImage, Integer.valueOf(R.drawable.comm_coverdefault_any));
               return convertView;
            }

            // The add cell uses the add-picture drawable and has no tag label.
            holder.selectedImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.display(null, holder.selectedImage, Integer.valueOf(R.drawable.comment_addpic));
            if(position == CommentImageUtil.maxImageCount) {
               holder.selectedImage.setVisibility(View.GONE);
            }

            holder.tagView.setVisibility(View.GONE);
         } catch (Exception e) {
            e.printStackTrace();
         }

         return convertView;
      }

      /**
       * Runs on a new thread and locks on CommentImageUtil.class, so concurrent refreshes do not
       * handle the same entry twice. Each unhandled selectedPaths entry is appended to
       * pendingPaths, cached as a scaled bitmap and given a CmtPictureMarkVo if it has none. A
       * final UI update follows.
       */
      public void loadPhotosInBackground() {
         try {
            (new Thread(new Runnable() {
               @Override
               public void run() {
                  synchronized(CommentImageUtil.class) {
                  while(CommentImageUtil.selectionMode != CommentImageUtil.selectedPaths.size()) {
                     try {
                        String path = (String)CommentImageUtil.selectedPaths.get(CommentImageUtil.selectionMode);
                        CommentImageUtil.pendingPaths.add(path);
                        CommentImageUtil.selectionMode++;
                        MineCommentWriteFragment.PhotoAdapter.this.postUiUpdate(2);
                        // The cache name is the part between the last '/' and the last '.'; for
                        // example, "/a/IMG_01.jpg" gives "IMG_01". A path with no dot makes
                        // substring throw, which lands in the catch below.
                        String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                        CommentImageCache.saveBitmap(CommentImageUtil.decodeSampledBitmap(path), newStr);

                        boolean hasPath = false;

                        for (CmtPictureMarkVo cpmv : MineCommentWriteFragment.this.cmtPictures){
                            if(path.equals(cpmv.imagePath)) {
                                hasPath = true;
                                break;
                            }
                        }

                        if(!hasPath) {
                            MineCommentWriteFragment.this.cmtPictures.add(new CmtPictureMarkVo(path));
                        }
                     } catch (Exception e) {
                        // Any failure resets the processed count to 0 and still refreshes the grid
                        // before the thread stops.
                        CommentImageUtil.selectionMode = 0;
                        MineCommentWriteFragment.PhotoAdapter.this.postUiUpdate(1);
                        e.printStackTrace();
                        return;
                     }
                  }

                  MineCommentWriteFragment.PhotoAdapter.this.postUiUpdate(1);
                  }
               }
            })).start();
         } catch (Exception e) {
             e.printStackTrace();
         }

      }

      public class PhotoViewHolder {
         public ImageView selectedImage;
         public TextView tagView;
      }
   }

   /**
    * Full-screen popup with a title, an album button and a second button. Mode 1 offers album or
    * camera, mode 2 hides the album button and turns the second button into delete. It records the
    * mode in popupMode, and both buttons forward to the shared listener, which checks the view id.
    */
   private class MineCommentPopup extends PopupWindow {
      private View contentView;
      private TextView titleView;
      private Button photoButton;
      private Button takePhotoButton;

      MineCommentPopup(Activity context, final View.OnClickListener itemsOnClick, int addordel) {
         super(context);
         contentView = View.inflate(context, R.layout.alert_usericon_dialog, (ViewGroup)null);
         titleView = (TextView)contentView.findViewById(R.id.usericon_title);
         photoButton = (Button)contentView.findViewById(R.id.usericon_btn_photo);
         takePhotoButton = (Button)contentView.findViewById(R.id.usericon_btn_takephoto);
         if(addordel == 1) {
            popupMode = 1;
            titleView.setText("添加照片");
            photoButton.setVisibility(View.VISIBLE);
            takePhotoButton.setText("拍照");
         } else if(addordel == 2) {
            popupMode = 2;
            titleView.setText("删除照片");
            photoButton.setVisibility(View.GONE);
            takePhotoButton.setText("删除照片");
         }

         contentView.findViewById(R.id.usericon_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               NBSActionInstrumentation.onClickEventEnter(v, this);
               dismiss();
               NBSActionInstrumentation.onClickEventExit();
            }
         });
         photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               NBSActionInstrumentation.onClickEventEnter(v, this);
               itemsOnClick.onClick(v);
               NBSActionInstrumentation.onClickEventExit();
            }
         });
         takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               NBSActionInstrumentation.onClickEventEnter(v, this);
               itemsOnClick.onClick(v);
               NBSActionInstrumentation.onClickEventExit();
            }
         });
         setContentView(contentView);
         setFocusable(true);
         setTouchable(true);
         setBackgroundDrawable(new ColorDrawable(-1342177280));
         setOutsideTouchable(true);
         setAnimationStyle(R.style.AnimBottom);
         // Covers the whole screen so that the touch handler below can close it when the dimmed
         // area is tapped.
         setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
         setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
         setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
         contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // A release above the top of the button panel dismisses the popup. Returning true
               // consumes every touch on the content view.
               int height = contentView.findViewById(R.id.usericon_pop_layout).getTop();
               int y = (int)event.getY();
               if(event.getAction() == MotionEvent.ACTION_UP && y < height) {
                  dismiss();
               }

               return true;
            }
         });
      }
   }

   @NBSInstrumented
   public class SubStarClickListener implements View.OnClickListener {
      private String latitudeId;
      private ImageView[] starViews;
      private int position;

      public SubStarClickListener(String latitudeId, ImageView[] btns, int pos) {
         this.latitudeId = latitudeId;
         this.starViews = btns;
         this.position = pos;
      }

      @Override
      public void onClick(View view) {
         NBSActionInstrumentation.onClickEventEnter(view, this);
         MineCommentWriteFragment.this.hideBottomLayout();

         for(int i = 0; i < 5; ++i) {
            if(i <= this.position) {
               this.starViews[i].setBackgroundResource(R.drawable.comment_star_pressed);
            } else {
               this.starViews[i].setBackgroundResource(R.drawable.comment_star_normal);
            }
         }

         MineCommentWriteFragment.this.scoreMap.put(this.latitudeId, this.position + 1);
         TextView scoreView = (TextView)MineCommentWriteFragment.this.subScoreViews.get(this.latitudeId);
         if(scoreView != null) {
            String result = "";
            if(MineCommentWriteFragment.this.scoreMap.get(this.latitudeId) == 1) {
               result = "极差";
            } else if(MineCommentWriteFragment.this.scoreMap.get(this.latitudeId) == 2) {
               result = "不满";
            } else if(MineCommentWriteFragment.this.scoreMap.get(this.latitudeId) == 3) {
               result = "一般";
            } else if(MineCommentWriteFragment.this.scoreMap.get(this.latitudeId) == 4) {
               result = "不错";
            } else if(MineCommentWriteFragment.this.scoreMap.get(this.latitudeId) == 5) {
               result = "满意";
            }

            scoreView.setText(result);
            scoreView.setTextColor( MineCommentWriteFragment.this.getActivity().getResources().getColor(R.color.text_color_default));
         }
         NBSActionInstrumentation.onClickEventExit();
      }
   }

    @NBSInstrumented
    public class StarClickListener implements View.OnClickListener {
      private int position;
      private LinearLayout starLayout;

      public StarClickListener(LinearLayout starLayout, int pos) {
          this.position = pos;
         this.starLayout = starLayout;
      }

      @Override
      public void onClick(View view) {
         NBSActionInstrumentation.onClickEventEnter(view,this);
          MineCommentWriteFragment.this.hideBottomLayout();
         Context context = MineCommentWriteFragment.this.getActivity();
         if(MineCommentWriteFragment.this.subStarsLayout.getVisibility() != View.VISIBLE) {
          List<CommentDimensionData> commentDimensionList = MineCommentWriteFragment.this.getDimensionList();
            if(commentDimensionList != null && commentDimensionList.size() > 0) {
               MineCommentWriteFragment.this.subStarsLayout.setVisibility(View.VISIBLE);
               if(!MineCommentWriteFragment.this.subStarsExpanded) {
                  MineCommentWriteFragment.this.subStarsLayout.removeAllViews();

                  for(int i = 0; i < commentDimensionList.size(); ++i) {
                      CommentDimensionData dimension = commentDimensionList.get(i);
                     // Same value as overallLatitudeId, so the overall dimension gets no row.
                     if(!"FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(dimension.latitudeId)) {
                        View.inflate(context, R.layout.comment_substar_item, MineCommentWriteFragment.this.subStarsLayout);
                        View itemLayout = MineCommentWriteFragment.this.subStarsLayout.getChildAt(MineCommentWriteFragment.this.subStarsLayout.getChildCount() - 1);
                        ((TextView)itemLayout.findViewById(R.id.tag_view)).setText(dimension.name);
                         MineCommentWriteFragment.this.subScoreViews.put(dimension.latitudeId, (TextView)itemLayout.findViewById(R.id.score_view));
                         ImageView[] subStarViews = new ImageView[]{(ImageView)itemLayout.findViewById(R.id.star1), (ImageView)itemLayout.findViewById(R.id.star2), (ImageView)itemLayout.findViewById(R.id.star3), (ImageView)itemLayout.findViewById(R.id.star4), (ImageView)itemLayout.findViewById(R.id.star5)};

                        for(int j = 0; j < subStarViews.length; ++j) {
                           ImageView subView = subStarViews[j];
                            subView.setOnClickListener(new SubStarClickListener(dimension.latitudeId, subStarViews, j));
                        }

                        // Only the last list entry gets the extra bottom margin, and only when
                        // that entry is not the overall dimension.
                        if(i == commentDimensionList.size() - 1) {
                           ((ViewGroup.MarginLayoutParams) itemLayout.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(20);
                        }

                         // Seeding 0 first means a row that is not pre-clicked still blocks
                         // publishing until it is rated.
                         MineCommentWriteFragment.this.scoreMap.put(dimension.latitudeId, Integer.valueOf(0));
                        if(!MineCommentWriteFragment.this.subStarsExpanded) {
                           // Clicks stars 0 through position in turn; the last click decides the
                           // result, so overall position 3 gives every dimension a score of 4.
                           for(int j = 0; j < this.position + 1; ++j) {
                              subStarViews[j].performClick();
                           }
                        }
                     }
                  }

                  MineCommentWriteFragment.this.subStarsExpanded = true;
               }
            }
         }

         MineCommentWriteFragment.this.scoreMap.put( MineCommentWriteFragment.overallLatitudeId, Integer.valueOf(this.position + 1));

          // Highlights the chosen total icon and resets the others.
          for(int i = 0; i < 5; ++i) {
            // The chosen icon turns pink and loses its underline; the other icons go back to
            // normal.
            if(i == this.position) {
               ((ImageView)this.starLayout.getChildAt(i).findViewById(R.id.comment_view)).setImageResource( MineCommentWriteFragment.this.pinkStarIcons[i]);
               MineCommentWriteFragment.this.totalStarsLayout.getChildAt(i).findViewById(R.id.bottom_line).setVisibility(View.GONE);
            } else {
               ((ImageView)this.starLayout.getChildAt(i).findViewById(R.id.comment_view)).setImageResource( MineCommentWriteFragment.this.normalStarIcons[i]);
               MineCommentWriteFragment.this.totalStarsLayout.getChildAt(i).findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            }
         }
         NBSActionInstrumentation.onClickEventExit();
      }
   }

    @NBSInstrumented
    public class BottomButtonListener implements View.OnClickListener {
      @Override
      public void onClick(View view) {
          NBSActionInstrumentation.onClickEventEnter(view,this);
          MineCommentWriteFragment.this.hideBottomLayout();
          NBSActionInstrumentation.onClickEventExit();

      }
   }

   public class CommentTextWatcher implements TextWatcher {
      /**
       * Trimmed length at the last draft save or delete; drafts react only to changes of 10 or
       * more characters from it.
       */
      private int lastCount;
      private boolean suppressChange;
      private int charCount = 0;
      private String previousText;

      @Override
      public void afterTextChanged(Editable s) {
         this.charCount = MineCommentWriteFragment.this.opinionEditText.getText().toString().trim().length();
         // For example, going from lastCount 0 to 10 characters saves a draft and sets lastCount
         // to 10. Deleting back to 0 is a change of 10, and with no pictures the draft is deleted.
         if(Math.abs((long)(this.charCount - this.lastCount)) >= 10L) {
            this.lastCount = this.charCount;
            if(this.charCount >= 10) {
               MineCommentWriteFragment.this.saveDraft();
            } else if(MineCommentWriteFragment.this.cmtPictures.size() == 0) {
               MineCommentWriteFragment.this.deleteDraft();
            }
         }

         // Under 20 characters the bar shows how many more are needed, for example 7 typed means
         // 13 more. From 20 to 1000 it shows how many remain, above 1000 how many are over, and at
         // 0 it is hidden.
         if(this.charCount > 0 && this.charCount < 20) {
            MineCommentWriteFragment.this.bottomLayout.setVisibility(View.VISIBLE);
            DisplayUtils.setText(MineCommentWriteFragment.this.wordCountView, "您还需要输入" + (20 - this.charCount) + "个字");
         } else if(this.charCount >= 20 && this.charCount <= 1000) {
            MineCommentWriteFragment.this.bottomLayout.setVisibility(View.VISIBLE);
            DisplayUtils.setText(MineCommentWriteFragment.this.wordCountView, "您还可以输入" + (1000 - this.charCount) + "个字");
         } else if(this.charCount > 1000) {
            MineCommentWriteFragment.this.bottomLayout.setVisibility(View.VISIBLE);
            DisplayUtils.setText(MineCommentWriteFragment.this.wordCountView, "您已超出" + (this.charCount - 1000) + "个字");
         } else if(this.charCount == 0) {
            MineCommentWriteFragment.this.bottomLayout.setVisibility(View.GONE);
         }

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         // Snapshot of the text before each change, used to roll back an emoji insertion; it is
         // skipped during that rollback.
         if(!this.suppressChange) {
            this.previousText = s.toString();
         }

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Only insertions of two or more characters are checked. On an emoji, the previous text
         // is restored and the cursor is put at the insert point, clamped to the text length.
         if(!this.suppressChange) {
            if(count >= 2) {
               CharSequence input = s.subSequence(start, start + count);
               if(StringUtils.containsEmoji((String)input.toString())) {
                  this.suppressChange = true;
                  ToastUtils.showMessage(MineCommentWriteFragment.this.getActivity(), "暂不支持输入表情符号", false);
                  MineCommentWriteFragment.this.opinionEditText.setText(this.previousText);
                  Spannable text = MineCommentWriteFragment.this.opinionEditText.getText();
                  Selection.setSelection(text, start < text.length()?start:text.length());
               }
            }
         } else {
            // The rollback's setText calls this watcher again, and this branch absorbs that call
            // and clears the flag.
            this.suppressChange = false;
         }

      }
   }

    Runnable refreshRunnable;

    /**
     * Set to true in onCreateView once the views exist.
     */
    public boolean initialized;

    private View.OnClickListener photoClickListener;
}
