/*
 * Builds the write-comment page as one RecyclerView: the first item is the header (stars, text,
 * photo buttons) and the later items are photos. The picture list is shared through
 * CommentImageUtil's static lists and mirrored in pictureMarks. Photos come from the camera
 * (request 10) or the picker (11, copied to cache), and the big-picture page (12) returns the ones
 * kept. Each new photo goes into every list and is uploaded by the presenter, which adds its URL
 * through uploadPhotos. submit sends scores, text, ids and URLs through the presenter, and
 * showCommitResult handles the answer.
 */
package com.alsaria.comment.writeComment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alsaria.android.comment.pbc.bean.CommentDetailVo;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comment.R;
import com.alsaria.comment.CommentSuccess.CommentSuccessActivity;
import com.alsaria.comment.activity.BrowseBigPictureActivity;
import com.alsaria.comment.bean.CmtPoiDetail;
import com.alsaria.comment.bean.CommitCommentModel;
import com.alsaria.comment.bean.MineCommentUploadImgModel;
import com.alsaria.comment.fragment.MineCommentWriteFragment;
import com.alsaria.comment.service.CommentDataManager;
import com.alsaria.comment.util.CommentImageUtil;
import com.alsaria.storage.model.CmtPictureMarkVo;
import com.alsaria.storage.model.CommentDraftModel;
import com.tellevio.android.model.MineCommentDimension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The newer write-comment page (this package's MineCommentWriteActivity): a header with the overall
 * stars, a row of stars for each latitude the order or place scores, the text and the photo
 * buttons, then the photos; the text and the photos post through WriteCommentPresenter.
 */
public class WriteCommentFragment extends LvmmBaseFragment implements CommentContract.View2 {
    /**
     * Supplies the shortest allowed text, the latitude id sent with the overall score, and the
     * latitude id that gets no star row.
     */
    private final WriteCommentConfig config = WriteCommentFragmentConstant.INSTANCE.invoke();
    private View headerLayout;
    private MyRecyclerView commentLayout;
    private WriteCommentPresenter presenter;
    /**
     * Kept in the same order as the rows in sub_stars, so submit pairs row i with
     * dimensions.get(i).
     */
    private final List<MineCommentDimension.CommentDimensionData> dimensions = new ArrayList<>();
    /**
     * Pictures on the page in order; picture i is at adapter position i + 1, after the header.
     */
    private final ArrayList<CmtPictureMarkVo> pictureMarks = new ArrayList<>();
    /**
     * Upload URLs in the order the answers arrived; removePicture drops the entry at the removed
     * picture's index.
     */
    private final ArrayList<String> uploadUrls = new ArrayList<>();
    /**
     * The file the camera was told to write into, read back for request 10.
     */
    private File cameraFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.write_comment_fragment, container, false);
        commentLayout = root.findViewById(R.id.comment_layout);
        // the photos' spans are their widths in pixels (PhotoAdapter): five in a row, the header across
        commentLayout.setLayoutManager(new GridLayoutManager(getContext(), DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(50)));
        headerLayout = inflater.inflate(R.layout.write_comment_header, commentLayout, false);
        commentLayout.addItemDecoration(new WriteCommentDecoration(this));
        PhotosTouchHelper touchHelper = new PhotosTouchHelper(this);
        touchHelper.attachToRecyclerView(commentLayout);
        commentLayout.setAdapter(new PhotoAdapter(headerLayout, touchHelper, v -> openPhoto(v), v -> removePhoto(v)));
        EditText opinion = headerLayout.findViewById(R.id.opinion_content);
        opinion.addTextChangedListener(new CommentTextWatcher(this));
        // The camera button goes through onPermissionsGranted with the camera code, which checks
        // the picture count and the permissions itself.
        headerLayout.findViewById(R.id.takephto_view).setOnClickListener(v -> onPermissionsGranted(10));
        headerLayout.findViewById(R.id.album_view).setOnClickListener(v -> openAlbum());
        headerLayout.findViewById(R.id.submit_comment).setOnClickListener(v -> submit());
        // Fills the text box with a saved draft under this order or place id, if there is one.
        restoreDraft(opinion);
        // pictures picked in the app's album (its grid comes back here) are on the page already
        for (String path : CommentImageUtil.pendingPaths) {
            pictureMarks.add(new CmtPictureMarkVo(path));
        }
        // Missing arguments become an empty bundle, so the presenter always gets one.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        presenter = new WriteCommentPresenter(getContext(), args);
        presenter.setLoadingLayout(new com.alsaria.android.foundation.business.transition.LoadingLayout1(getContext()));
        presenter.attachView(this);
        presenter.start();
        return root;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    public List<CmtPictureMarkVo> getPictureMarks() {
        return pictureMarks;
    }

    /**
     * True only while the fragment has a view and the presenter is attached to it.
     */
    public boolean isViewReady() {
        return getView() != null && presenter != null && presenter.isViewAttached();
    }

    private String draftId() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        // Drafts are keyed by the order id, or by the place id when no order id is set; the key is
        // null without arguments.
        return StringUtils.isEmpty(args.getString("orderId")) ? args.getString("poiId") : args.getString("orderId");
    }

    private void restoreDraft(EditText opinion) {
        for (CommentDraftModel draft : CommentDraftModel.queryForAll(getContext())) {
            // Every draft is checked, so when several share this id the last one read sets the
            // text.
            if (draft.commentId != null && draft.commentId.equals(draftId()) && draft.cmtContent != null) {
                opinion.setText(draft.cmtContent);
            }
        }
    }

    public void saveDraft() {
        CommentDraftModel draft = new CommentDraftModel();
        draft.commentId = draftId();
        // Marked as a place comment whenever a non-empty poiId argument is present.
        draft.isPoiComment = getArguments() != null && !StringUtils.isEmpty(getArguments().getString("poiId"));
        draft.cmtContent = content();
        // what the drafts page shows of it: the product, the sum paid, the visit day and when it was saved
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        draft.productName = args.getString("title");
        draft.sumMoney = args.getString("sum_money");
        draft.playTime = args.getString("playTime");
        draft.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        // the order's product and category, which the drafts page reopens the write page with (as the older page keeps them)
        draft.productDetail = new CommentDraftModel.ProductDetailModel();
        MineCommentWriteFragment.fillDraftFromOrder((CommentDetailVo) args.getSerializable("commentModel"), draft);
        draft.save(getActivity());
    }

    public void deleteDraft() {
        CommentDraftModel.delete(getContext(), draftId());
    }

    /** The submit button takes taps once the text reaches the shortest length a comment may have. */
    public void updateForegroundVisibility() {
        // Uses the trimmed length, so leading and trailing spaces do not count toward the minimum.
        headerLayout.findViewById(R.id.submit_comment).setEnabled(content().length() >= config.getMinLength());
    }

    private String content() {
        return ((EditText) headerLayout.findViewById(R.id.opinion_content)).getText().toString().trim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A draft is kept only when the trimmed text has at least 10 characters. The pictures
            // are dropped either way and the activity closes.
            if (content().length() >= 10) {
                saveDraft();
            }
            clearPictures();
            getActivity().finish();
            return true;
        }
        return false;
    }

    /** 10 camera, 20 album storage, 30 camera storage. */
    public void onPermissionsGranted(int requestCode) {
        // The album-storage code only opens the album; codes 10 and 30 go on to the camera path
        // below.
        if (requestCode == 20) {
            openAlbum();
            return;
        }
        // No camera once maxImageCount pictures are already pending.
        if (CommentImageUtil.pendingPaths.size() >= CommentImageUtil.maxImageCount) {
            return;
        }
        String[] perms = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            // Asks with code 30 and stops; a photo is taken only on a later call made with both
            // permissions held.
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.rationale_camera), 30, perms);
            return;
        }
        // Named by the current time in milliseconds; cameraFile keeps it so onActivityResult can
        // read this path for request 10.
        cameraFile = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT: the camera writes the full photo into cameraFile instead of returning a
        // thumbnail.
        camera.putExtra("output", android.net.Uri.fromFile(cameraFile));
        getActivity().startActivityForResult(camera, 10);
    }

    private void openAlbum() {
        if (CommentImageUtil.pendingPaths.size() >= CommentImageUtil.maxImageCount) {
            return;
        }
        if (!EasyPermissions.hasPermissions(getContext(), "android.permission.READ_EXTERNAL_STORAGE")) {
            // Asks with code 20; onPermissionsGranted(20) calls back into this method to open the
            // album.
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.rationale_camera), 20, "android.permission.READ_EXTERNAL_STORAGE");
            return;
        }
        // The system picker answers with request code 11 and a content Uri in the result's data.
        getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 11);
    }

    /** Copies the picked picture into the cache, so it has a file path the upload and the thumbnails can read. */
    private String copyToCache(android.net.Uri uri) {
        File file = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A provider that opens no stream gives null, and onActivityResult then adds nothing.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            // Any read or write failure gives null, so the picture is not added.
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, picker or big-picture results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == 10 && cameraFile != null) {
            path = cameraFile.getPath();
        } else if (requestCode == 11 && data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        // Request 12 is the big-picture page, and its tags_map list holds the pictures to keep.
        if (requestCode == 12 && data != null && data.getBundleExtra("bundle") != null) {
            keepPictures((List<CmtPictureMarkVo>) data.getBundleExtra("bundle").getSerializable("tags_map"));
        } else if (path != null) {
            // The path goes into all four shared lists at once, keeping selectedPaths,
            // selectedNames and cachedPaths the same length so removePicture can drop one index
            // from each. The upload starts right away.
            CommentImageUtil.pendingPaths.add(path);
            CommentImageUtil.selectedPaths.add(path);
            CommentImageUtil.selectedNames.add(new File(path).getName());
            CommentImageUtil.cachedPaths.add(path);
            pictureMarks.add(new CmtPictureMarkVo(path));
            commentLayout.getAdapter().notifyDataSetChanged();
            presenter.uploadPhoto(path);
        }
    }

    /** A photo opens the big-picture page on it (where it may be deleted); the tile after the photos adds one. */
    private void openPhoto(View v) {
        // Adapter position 0 is the header, so photo i sits at position i + 1. Any position past
        // the photos is the add tile and opens the album.
        int position = commentLayout.getChildAdapterPosition(v) - 1;
        if (position < 0 || position >= CommentImageUtil.pendingPaths.size()) {
            openAlbum();
            return;
        }
        Bundle bundle = new Bundle();
        // New lists are built here, so the big-picture page receives the current pictures and URLs
        // as they stand when it opens.
        bundle.putSerializable("tags_map", new ArrayList<>(pictureMarks));
        bundle.putSerializable("data_list", new ArrayList<>(uploadUrls));
        bundle.putInt("selected_index", position);
        getActivity().startActivityForResult(new Intent(getActivity(), BrowseBigPictureActivity.class).putExtra("bundle", bundle), 12);
    }

    /** The big-picture page hands back the pictures left: the others leave the page with their uploads. */
    private void keepPictures(List<CmtPictureMarkVo> kept) {
        // Walks backwards so that removing index i does not shift pictures still to be checked.
        // Example: marks A, B, C with kept [C] removes B at 1, then A at 0.
        for (int i = pictureMarks.size() - 1; i >= 0; i--) {
            boolean left = false;
            for (CmtPictureMarkVo mark : kept) {
                // Matched by imagePath, so any kept entry with the same path keeps the picture.
                left |= mark.imagePath.equals(pictureMarks.get(i).imagePath);
            }
            if (!left) {
                removePicture(i);
            }
        }
        commentLayout.getAdapter().notifyDataSetChanged();
    }

    private void removePhoto(View v) {
        int position = commentLayout.getChildAdapterPosition(v) - 1;
        if (position >= 0 && position < CommentImageUtil.pendingPaths.size()) {
            removePicture(position);
            commentLayout.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Empties all four shared lists, so the next write page starts with no pictures.
     */
    private static void clearPictures() {
        CommentImageUtil.pendingPaths.clear();
        CommentImageUtil.selectedPaths.clear();
        CommentImageUtil.selectedNames.clear();
        CommentImageUtil.cachedPaths.clear();
    }

    private void removePicture(int position) {
        String path = pictureMarks.remove(position).imagePath;
        // pendingPaths is matched by path. The other three lists use the path's index in
        // selectedPaths, since they are filled together.
        CommentImageUtil.pendingPaths.remove(path);
        int selected = CommentImageUtil.selectedPaths.indexOf(path);
        if (selected >= 0) {
            CommentImageUtil.selectedPaths.remove(selected);
            CommentImageUtil.selectedNames.remove(selected);
            CommentImageUtil.cachedPaths.remove(selected);
        }
        // The URL at the same index leaves with the picture once it has arrived; without an entry
        // at that index, no URL is removed.
        if (position < uploadUrls.size()) {
            uploadUrls.remove(position);
        }
    }

    private void submit() {
        // RatingBar values are cut to whole stars, and 0 means no overall score was given, which
        // blocks the submit.
        int total = (int) ((RatingBar) headerLayout.findViewById(R.id.total_stars)).getRating();
        if (total == 0) {
            AppToast.showLong(getActivity(), "请给总体打分");
            return;
        }
        ArrayList<String> latitudeIds = new ArrayList<>();
        ArrayList<String> scores = new ArrayList<>();
        // Index 0 of both lists is the overall score under the configured global id, so the two
        // lists stay paired by index.
        latitudeIds.add(config.getGlobalLatitudeIdKey());
        scores.add(String.valueOf(total));
        LinearLayout subStars = headerLayout.findViewById(R.id.sub_stars);
        for (int i = 0; i < dimensions.size(); i++) {
            // showDimensions gave each row's RatingBar the id total_stars, so it is found inside
            // row i. Unrated rows (0) are left out of both lists.
            int score = (int) ((RatingBar) subStars.getChildAt(i).findViewById(R.id.total_stars)).getRating();
            if (score > 0) {
                latitudeIds.add(dimensions.get(i).latitudeId);
                scores.add(String.valueOf(score));
            }
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addListParam("latitudeId", latitudeIds);
        params.addListParam("score", scores);
        params.addParam("orderId", getArguments().getString("orderId"));
        params.addParam("placeId", getArguments().getString("poiId"));
        params.addParam("content", content());
        // The URLs are passed in their current order, which follows the order the uploads were
        // answered.
        presenter.submitComment(params, uploadUrls);
    }

    @Override
    public void showPoiDetail(CmtPoiDetail poiDetail) {
    }

    @Override
    public void showCommitResult(CommitCommentModel response) {
        // Anything other than code "1" shows the server's message, or a fixed failure text when
        // there is no answer, and leaves the page as it is.
        if (response == null || !"1".equals(response.code)) {
            AppToast.showLong(getActivity(), response != null ? response.message : "提交点评失败！");
            return;
        }
        deleteDraft();
        // Makes the registered comment lists named unComment reload.
        CommentDataManager.getInstance().sendEvent("unComment");
        clearPictures();
        Intent intent = new Intent(getActivity(), CommentSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", getArguments().getString("orderId"));
        bundle.putString("productId", getArguments().getString("productId"));
        bundle.putString("poiId", getArguments().getString("poiId"));
        // The success page gets the overall stars as they were submitted.
        bundle.putInt("commentScore", (int) ((RatingBar) headerLayout.findViewById(R.id.total_stars)).getRating());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void uploadPhotos(MineCommentUploadImgModel uploadImgModel, boolean showUploadProgress) {
        // A URL is added only for an answer with data; the upload progress is dismissed either
        // way.
        if (uploadImgModel != null && uploadImgModel.getData() != null) {
            uploadUrls.add(uploadImgModel.getData().getImageUrl());
        }
        presenter.dismissUpload();
    }

    @Override
    public void showDimensions(List<? extends MineCommentDimension.CommentDimensionData> dimensionDatas) {
        // Rows are rebuilt from scratch, so dimensions and sub_stars stay the same length and
        // order.
        dimensions.clear();
        LinearLayout subStars = headerLayout.findViewById(R.id.sub_stars);
        subStars.removeAllViews();
        if (dimensionDatas == null) {
            return;
        }
        for (MineCommentDimension.CommentDimensionData data : dimensionDatas) {
            // Null entries and the configured unset latitude get no row.
            if (data == null || config.getUnsetId().equals(data.latitudeId)) {
                continue;
            }
            dimensions.add(data);
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            name.setText(data.name);
            row.addView(name);
            RatingBar stars = new RatingBar(getContext());
            stars.setId(R.id.total_stars);
            stars.setNumStars(5);
            // Whole stars only, out of 5; 0 means the row was not rated.
            stars.setStepSize(1);
            row.addView(stars);
            subStars.addView(row);
        }
    }

    @Override
    public void showActivities(List<? extends RopCmtActivityResponse> activities) {
    }

    @Override
    public void showCommentDetail(CommentDetailVo commentDetail) {
    }

    @Override
    public void showImageUrls(List<String> imgUrls) {
    }
}
