/*
 * Handles the network work of the travel-note editor: it loads a travel, saves it to the server
 * and mirrors the saved copy into two per-user JSON caches, uploads images one file per request,
 * and refreshes the draft list. Callers pick the constructor that matches the view they hold, and
 * callbacks report only to a TravelEditView or TravelBucketView that was supplied. Image batches
 * share static counters on TravelBitmapUtils: uploadedCount falls as requests answer and
 * currentCount rises on successes. Whichever answer brings uploadedCount to zero ends the batch
 * through finishBatch or finishUpload.
 */
package com.alsaria.travelnote.travel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.storage.CacheManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.base.TravelNoteUrls;
import com.alsaria.travelnote.bean.BaseResponse;
import com.alsaria.travelnote.bean.Destination;
import com.alsaria.travelnote.bean.TravelsDraftPageBean;
import com.alsaria.travelnote.correlate.activity.TravelsCorrelateActivity;
import com.alsaria.travelnote.dialog.BackConfirmDialog;
import com.alsaria.travelnote.dialog.TravelLoadingDialogHelper;
import com.alsaria.travelnote.draft.event.DraftChangedEvent;
import com.alsaria.travelnote.storage.EditTripModel;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.storage.WriteTravelModel;
import com.alsaria.travelnote.travel.activity.TravelGridActivity;
import com.alsaria.travelnote.travel.activity.WriteTravelActivity;
import com.alsaria.travelnote.travel.api.TravelApi;
import com.alsaria.travelnote.travel.bean.SaveDraftResponse;
import com.alsaria.travelnote.travel.bean.TravelImageSortModel;
import com.alsaria.travelnote.travel.bean.TravelUploadImageModel;
import com.alsaria.travelnote.travel.text.TravelBitmapUtils;
import com.alsaria.travelnote.travel.text.TravelDialogUtils;
import com.alsaria.travelnote.travel.view.TravelBucketView;
import com.alsaria.travelnote.travel.view.TravelEditView;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 写游记Presenter
 */

public class WriteTravelPresenter {

    /**
     * Used for requests, toasts and cache keys; saveTravel casts it to Activity on the publish
     * path, so there it must be an Activity.
     */
    private Context context;
    private TravelEditView editView;
    /**
     * Once true, later successful saves on this presenter skip the draft-list reload, so
     * loadDraftList runs at most once per presenter from saveTravel.
     */
    boolean draftSaved;
    private TravelBucketView loadMoreView;
    /**
     * Holds the most recent upload-result dialog built by showUploadResultDialog.
     */
    BackConfirmDialog progressDialog;
    /**
     * Collects every successfully uploaded URL with its original position and is re-sorted after
     * each add; it lives as long as the presenter.
     */
    private List<TravelImageSortModel> imageSortList = new ArrayList<>();

    /**
     * Used where only loading or the draft list is needed; editView and loadMoreView stay null, so
     * the view callbacks are skipped.
     */
    public WriteTravelPresenter(Context context) {
        this.context = context;
    }

    /**
     * draftSaved seeds the guard that decides whether the first successful save reloads the draft
     * list.
     */
    public WriteTravelPresenter(Context context, TravelEditView editView, boolean draftSaved) {
        this.context = context;
        this.editView = editView;
        this.draftSaved = draftSaved;
    }

    /**
     * Gives upload rejections and failures, and a full draft page with loadMore set, a view to
     * notify through onResult(true).
     */
    public WriteTravelPresenter(Context context, TravelBucketView loadMoreView) {
        this.context = context;
        this.loadMoreView = loadMoreView;
    }

    /**
     * Fetches the travel and hands its block list to editView; parse errors and network failures
     * are both dropped without notice.
     */
    public void loadTravel(String aid) {
        ApiCallback getTravelCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String result) {
                try {
                    // If the response has no data, reading editTrip.data.list throws, and the
                    // empty catch drops it, so the view is not called.
                    EditTripModel editTrip = JsonUtils.fromJson(result, EditTripModel.class);
                    if (editView != null) {
                        editView.onTravelLoaded(editTrip.data.list);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
            }
        };

        TravelApi.getTravel(context, aid, getTravelCallback);
    }

    public void saveTravel(final WriteTravelModel writeTravelModel, final String id, final String draftId, final String title, final String firstContent, final String thumb, final int platform, final ArrayList<WriteTravelBean> content,
                              final int mainStatus, final boolean isEditorTravel, final List<Destination> destination, final int month, final boolean showResult, final TravelLoadingDialogHelper loadingDialog) {
        // fillTravelModel mutates and returns the same object, so the caller's model already
        // carries the new id, title, content and timestamp before the request is sent.
        final WriteTravelModel travel = fillTravelModel(writeTravelModel, id, draftId, title, firstContent, thumb, platform, content, mainStatus);

        ApiCallback saveTravelCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String result) {
                // A response that fails to parse or has no data falls through to the error branch
                // below.
                SaveDraftResponse saveDraftResponse = JsonUtils.fromJson(result, SaveDraftResponse.class);
                if (saveDraftResponse != null && saveDraftResponse.data != null) {
                    // This runs only once the response body confirms the save.
                    TravelBitmapUtils.selectedPaths.clear();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DraftChangedEvent());
                    // The guard flips before loading, so only the first confirmed save of a
                    // presenter created with draftSaved false refreshes the draft list.
                    if (!draftSaved) {
                        draftSaved = true;
                        loadDraftList(false);
                    }
                    // The server-assigned id replaces the local one; it is sent to the view and
                    // stored in the cache in string form.
                    long id = saveDraftResponse.data.travel_id;
                    if (showResult) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, "保存成功", 0);
                    }
                    // Each block is flagged as synchronized before the list is handed to the view
                    // and written to both caches.
                    Iterator<WriteTravelBean> iterator = travel.content.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isSynchronize = true;
                    }
                    if (editView != null) {
                        editView.onTravelSaved(id + "", travel.content);
                    }
                    travel.id = id + "";
                    travel.isSynchronize = true;
                    List<WriteTravelModel> writeTravelInfos = new ArrayList<>();
                    List<WriteTravelModel> writeDraftInfos = new ArrayList<>();
                    // The cache key is the user id followed by "_travel_info_list"; an empty
                    // value, the literal "null" or "[]" all count as no list, so a new list
                    // holding only this travel is written.
                    String travel_info_list = CacheManager.getInstance().get(UserManager.getLoginData(context).userId + "_travel_info_list");
                    Gson gson = new Gson();
                    if (StringUtils.isEmpty(travel_info_list) || travel_info_list.equals("null") || travel_info_list.equals("[]")) {
                        writeTravelInfos.add(travel);
                    } else {
                        // an unparsable cache is overwritten with an empty list
                        try {
                            // If parsing throws, the assignment never happens and writeTravelInfos
                            // stays the empty list created above, which is then written back as
                            // "[]".
                            writeTravelInfos = gson.fromJson(travel_info_list, new TypeToken<List<WriteTravelModel>>() {
                            }.getType());
                            try {
                                if (writeTravelInfos != null && !writeTravelInfos.isEmpty()) {
                                    // update the cached entry of this travel, or append it if none matches
                                    boolean found = false;
                                    for (WriteTravelModel writeTravelModel : writeTravelInfos) {
                                        // Because && binds tighter than ||, an entry matches on an
                                        // equal non-empty id or an equal non-empty draftId. For
                                        // example, an entry with an empty id and draftId "d7"
                                        // matches a travel whose draftId is "d7". Every matching
                                        // entry is overwritten, not just the first.
                                        if (!StringUtils.isEmpty(writeTravelModel.id) && writeTravelModel.id.equals(travel.id) || !StringUtils.isEmpty(writeTravelModel.draftId) && writeTravelModel.draftId.equals(travel.draftId)) {
                                            writeTravelModel.id = travel.id;
                                            writeTravelModel.draftId = travel.draftId;
                                            writeTravelModel.title = travel.title;
                                            writeTravelModel.thumb = travel.thumb;
                                            writeTravelModel.content = travel.content;
                                            writeTravelModel.isSynchronize = travel.isSynchronize;
                                            writeTravelModel.lastModifyTime = travel.lastModifyTime;
                                            found = true;
                                        }
                                    }
                                    // The contains check compares with WriteTravelModel's equals
                                    // as a second guard before appending.
                                    if (!found && !writeTravelInfos.contains(travel)) {
                                        writeTravelInfos.add(travel);
                                    }
                                } else {
                                    writeTravelInfos.add(travel);
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The merged list is written back on every confirmed save, even when the
                    // earlier read could not be parsed.
                    CacheManager.getInstance().putString(UserManager.getLoginData(context).userId + "_travel_info_list", JsonUtils.toJson(writeTravelInfos));
                    // The draft cache uses its own key, and the merge runs the same way as for the
                    // travel list above.
                    String draft_travel_info_list = CacheManager.getInstance().get(UserManager.getLoginData(context).userId + "_draft_travel_info_list");
                    if (StringUtils.isEmpty(draft_travel_info_list) || draft_travel_info_list.equals("null") || draft_travel_info_list.equals("[]")) {
                        writeDraftInfos.add(travel);
                    } else {
                        // an unparsable cache is overwritten with an empty list
                        try {
                            writeDraftInfos = gson.fromJson(draft_travel_info_list, new TypeToken<List<WriteTravelModel>>() {
                            }.getType());
                            try {
                                if (writeDraftInfos != null && !writeDraftInfos.isEmpty()) {
                                    // update the cached entry of this travel, or append it if none matches
                                    boolean found = false;
                                    for (WriteTravelModel writeTravelModel : writeDraftInfos) {
                                        if (!StringUtils.isEmpty(writeTravelModel.id) && writeTravelModel.id.equals(travel.id) || !StringUtils.isEmpty(writeTravelModel.draftId) && writeTravelModel.draftId.equals(travel.draftId)) {
                                            writeTravelModel.id = travel.id;
                                            writeTravelModel.draftId = travel.draftId;
                                            writeTravelModel.title = travel.title;
                                            writeTravelModel.thumb = travel.thumb;
                                            writeTravelModel.content = travel.content;
                                            writeTravelModel.isSynchronize = travel.isSynchronize;
                                            writeTravelModel.lastModifyTime = travel.lastModifyTime;
                                            found = true;
                                        }
                                    }
                                    if (!found && !writeDraftInfos.contains(travel)) {
                                        writeDraftInfos.add(travel);
                                    }
                                } else {
                                    writeDraftInfos.add(travel);
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                    }
                    CacheManager.getInstance().putString(UserManager.getLoginData(context).userId + "_draft_travel_info_list", JsonUtils.toJson(writeDraftInfos));
                    // mainStatus 1 is the path that leaves the editor. It closes the loading
                    // dialog, finishes this activity and opens TravelsCorrelateActivity with the
                    // new id, the editor flag, month and any destinations. loadingDialog must be
                    // non-null here.
                    if (mainStatus == 1) {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(context, TravelsCorrelateActivity.class);
                        intent.putExtra("travelId", id);
                        intent.putExtra("isEditorTravel", isEditorTravel);
                        intent.putExtra("month", month);
                        // The raw cast requires the destination list to be an ArrayList at
                        // runtime.
                        if (destination != null) intent.putParcelableArrayListExtra("destination", (ArrayList) destination);
                        ((Activity) context).finish();
                        context.startActivity(intent);
                    }
                } else {
                    // With mainStatus 1, the error toast shows even without showResult, and its
                    // message is empty when the response did not parse.
                    if ((saveDraftResponse != null && showResult) || mainStatus == 1) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, saveDraftResponse != null ? saveDraftResponse.getMessage() : "", 0);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                // On a transport failure nothing is cached or changed; a toast appears only when
                // showResult is set.
                if (showResult) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "游记同步失败", 0);
                }
            }
        };

        TravelApi.saveTravel(context, travel, firstContent, saveTravelCallback);
    }

    //上传图片
    public void uploadImages(final FragmentActivity activity, final String from, final int size, final List<String> uploadList, String pathName, final TravelLoadingDialogHelper loadingDialog, final int sortIndex) {
        // Uploads one file. Batch completion works only if TravelBitmapUtils.uploadedCount holds
        // the number of calls still pending and currentCount the successes so far; this method
        // only moves them down and up. The "takePhoto" and "isCrop" flows finish on their own
        // answer; every other value of from takes the batch path.
        try {
            // Without a network the call returns before any counter is touched.
            if (!NetworkUtils.isNetworkConnected(activity)) {
                ToastUtils.showToast(activity, R.drawable.comm_failure, "无网络，请开启网络", 0);
                loadingDialog.dismiss();
                return;
            }
            // The sign parameter is the lowercase MD5 hex of the session id joined to a fixed
            // constant; if MD5 is unavailable, sign is sent as an empty string.
            String sign = "";
            String session = UserManager.getSessionId(context);
            String signStr = session + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
            try {
                sign = Md5Utils.md5Lower(signStr);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }

            // The server receives the file's last path segment as fileName along with the file
            // itself.
            File file = new File(pathName);
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("sign", sign);
            params.addParam("fileName", file.getName());
            params.addFileParam("file", file);
            ApiProvider.postUrl(context, TravelNoteUrls.TRAVEL_UPLOAD_IMG, params, new ApiCallback(false) {
                @Override
                public void onSuccess(String result) {
                    CommonModel<TravelUploadImageModel> model = (CommonModel<TravelUploadImageModel>) JsonUtils.fromJsonType(result, new TypeToken<CommonModel<TravelUploadImageModel>>() {
                    }.getType());
                    // Every server answer, success or rejection, counts down the pending total
                    // before branching.
                    TravelBitmapUtils.uploadedCount--;
                    if (model != null && model.isDataExist() && !TextUtils.isEmpty(model.data.imageUrl)) {
                        if ("takePhoto".equals(from)) {
                            loadingDialog.dismiss();
                            if (editView != null) {
                                editView.onImageUploaded(model.data.imageUrl);
                            }
                            return;
                        } else if ("isCrop".equals(from)) {
                            loadingDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("PATH", model.data.imageUrl);
                            activity.setResult(activity.RESULT_OK, intent);
                            activity.finish();
                            return;
                        } else {
                            TravelBitmapUtils.currentCount++;
                            uploadList.add(model.data.imageUrl);
                            // For example, with size 3 and currentCount 2 the percent is 0.6667,
                            // formatted with one decimal as "66.7", so the toast shows 66.7%.
                            float percent = (float) TravelBitmapUtils.currentCount / size;
                            float progress = Float.parseFloat(new DecimalFormat("0.0").format(percent * 100f));
                            // Cover uploads skip the progress toast.
                            if (!"fromCover".equals(from)) {
                                ToastUtils.showToast(context, R.drawable.comm_face_fail, "上传图片中，已完成" + progress + "%", 0);
                            }

                            // sortIndex records the image's position in the selection, so the
                            // sorted list can restore that order whatever order the responses
                            // arrive in.
                            TravelImageSortModel imageSort = new TravelImageSortModel();
                            imageSort.i = sortIndex;
                            imageSort.imageUrl = model.data.imageUrl;
                            imageSortList.add(imageSort);
                            Collections.sort(imageSortList);
                            // The batch is complete only when the last pending upload answers.
                            // A batch whose last response is a server rejection is finished in
                            // the rejection branch below.
                            if (TravelBitmapUtils.uploadedCount == 0) {
                                finishBatch(activity, from, size, uploadList, loadingDialog, true);
                            }
                        }
                    } else {
                        // A server message is preferred; otherwise a generic partial-failure toast
                        // is shown.
                        if (model != null && !StringUtils.isEmpty(model.getMessage())) {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, model.getMessage(), 0);
                        } else {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，提交部分图片失败啦\n请重新提交吧", 0);
                        }

                        // loadMoreView.onResult(true) is sent on every rejection.
                        if (loadMoreView != null) loadMoreView.onResult(true);
                        // The loading dialog closes at once if no image in the batch has succeeded
                        // yet. Otherwise the batch is finished when this was the last pending upload.
                        if (TravelBitmapUtils.currentCount == 0) loadingDialog.dismiss();
                        else if (TravelBitmapUtils.uploadedCount == 0) finishBatch(activity, from, size, uploadList, loadingDialog, false);
                    }
                }

                @Override
                public void onFailure(int i, Throwable throwable) {
                    // Unlike a server rejection, the takePhoto, isCrop and fromCover failures
                    // return without lowering uploadedCount.
                    if (loadMoreView != null) loadMoreView.onResult(true);
                    if ("takePhoto".equals(from)) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, "相机拍摄照片上传失败", 0);
                        loadingDialog.dismiss();
                        return;
                    } else if ("isCrop".equals(from)) {
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, "头像裁剪失败", 0);
                        loadingDialog.dismiss();
                        return;
                    } else {
                        if ("fromCover".equals(from)) {
                            ToastUtils.showToast(context, R.drawable.comm_face_fail, "选择封面图片失败", 0);
                            loadingDialog.dismiss();
                            return;
                        }
                        // A failed batch image counts as answered and is removed from
                        // selectedPaths.
                        TravelBitmapUtils.uploadedCount--;
                        ToastUtils.showToast(context, R.drawable.comm_face_fail, "哎呀，提交部分图片失败啦\n请重新提交吧", 0);
                        TravelBitmapUtils.selectedPaths.remove(pathName);
                        // When the last pending upload fails, uploadList goes out as it was
                        // filled, in arrival order, not rebuilt from imageSortList.
                        if (TravelBitmapUtils.uploadedCount == 0) {
                            loadingDialog.dismiss();
                            if ("fromH5".equals(from)) {
                                showUploadResultDialog(activity, from, uploadList, "本次选择" + size + "张照片，成功上传" + TravelBitmapUtils.currentCount + "张");
                            } else {
                                finishUpload(activity, from, uploadList);
                            }
                        }
                    }
                }
            });
        } catch (Exception fe) {
            // Any exception while building the request closes the dialog and counts this upload as
            // answered.
            loadingDialog.dismiss();
            TravelBitmapUtils.uploadedCount--;
            int remainingCount = TravelBitmapUtils.uploadedCount;
            fe.printStackTrace();
        }
    }

    // Finishes a batch whose last pending upload has answered, with uploadList rebuilt in order.
    private void finishBatch(final FragmentActivity activity, final String from, final int size, final List<String> uploadList, TravelLoadingDialogHelper loadingDialog, boolean delayResult) {
        // Called only when uploadedCount has reached zero; delayResult is true when the last
        // answer was a success.
        loadingDialog.dismiss();
        // The list is refilled from the sorted imageSortList, so URLs follow sortIndex. For
        // example, answers for indexes 2, 0, 1 end up ordered 0, 1, 2.
        uploadList.clear();
        for (TravelImageSortModel imageSort2 : imageSortList) {
            uploadList.add(imageSort2.imageUrl);
        }
        // Outside the H5 flow the result returns at once with no summary dialog.
        if (!"fromH5".equals(from)) {
            finishUpload(activity, from, uploadList);
        } else if (delayResult) {
            // After a successful last upload the result dialog opens 1800 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUploadResultDialog(activity, from, uploadList, "本次选择" + size + "张照片，成功上传" + TravelBitmapUtils.currentCount + "张");
                }
            }, 1800);
        } else {
            // After a rejected last upload, the summary dialog opens immediately.
            showUploadResultDialog(activity, from, uploadList, "本次选择" + size + "张照片，成功上传" + TravelBitmapUtils.currentCount + "张");
        }
    }

    //上传结果确认弹窗
    private void showUploadResultDialog(final FragmentActivity activity, final String from, final List<String> uploadList, String dialogText) {
        // The dialog is built in any case, but shown only while the activity is alive; confirming
        // it runs finishUpload.
        progressDialog = new BackConfirmDialog(activity, dialogText, true) {
            @Override
            protected void onConfirm() {
                finishUpload(activity, from, uploadList);
            }
        };
        // Sets the dialog width through TravelDialogUtils with a ratio of 0.7 against the
        // activity.
        TravelDialogUtils.setDialogWidth(progressDialog, 0.7, activity);

        if (activity != null && !activity.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Packs from and the URL list into a bundle under "bundle"; the cast requires the list to be
     * an ArrayList.
     */
    private void finishUpload(FragmentActivity activity, String from, List<String> list) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putStringArrayList("uploadList", (ArrayList<String>) list);
        intent.putExtra("bundle", bundle);
        // In the H5 flow it starts WriteTravelActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
        // the activities above an existing instance in the task, and finishes the grid activity
        // held in the static TravelGridActivity.current.
        if ("fromH5".equals(from)) {
            intent.setClass(activity, WriteTravelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            if (TravelGridActivity.current != null) {
                TravelGridActivity.current.finish();
            }
        } else {
            // In other flows the bundle goes back as an OK result to whichever activity started
            // this one.
            activity.setResult(activity.RESULT_OK, intent);
        }
        // The calling activity closes in both branches.
        activity.finish();
    }

    /**
     * Writes the arguments into the given model and returns that same object; content must be
     * non-null.
     */
    public WriteTravelModel fillTravelModel(WriteTravelModel writeTravelModel, String id, String draftId, String title, String firstContent, String thumb, int platform, ArrayList<WriteTravelBean> content, int mainStatus) {
        WriteTravelModel travel = writeTravelModel;

        travel.id = id;
        travel.draftId = draftId;
        travel.title = title;
        // An empty thumb keeps the model's existing thumbnail instead of clearing it.
        if (!StringUtils.isEmpty(thumb))
            travel.thumb = thumb;
        travel.platform = platform;

        // Each fill stamps the current time, and the cache merge in saveTravel copies this stamp
        // into matching entries.
        travel.lastModifyTime = DateUtils.getCurrentTime();
        travel.content = content;
        // The first block receives firstContent and is flagged as the cover block; an empty
        // content list skips this step.
        if (!travel.content.isEmpty()) {
            travel.content.get(0).content = firstContent;
            travel.content.get(0).isCoverContent = true;
        }
        travel.main_status = mainStatus;

        return travel;
    }

    /**
     * Requests only the first page of drafts, 10 per page, and caches how many came back; failures
     * are ignored.
     */
    public void loadDraftList(final boolean loadMore) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("isDrafts", 1);
        params.addIntParam("page", 1);
        params.addIntParam("pageSize", 10);
        ApiProvider.requestUrl(context, TravelNoteUrls.TRAVELS_GET_TRAVELS_LIST, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String result) {
                BaseModel base = JsonUtils.fromJson(result, BaseModel.class);
                if (base != null && base.getCode() == 1) {
                    BaseResponse<TravelsDraftPageBean> response = (BaseResponse<TravelsDraftPageBean>) JsonUtils.fromJsonType(result, new TypeToken<BaseResponse<TravelsDraftPageBean>>(){}.getType());
                    if (response != null && response.getData() != null) {
                        TravelsDraftPageBean data = response.getData();
                        if (data.getList() != null) {
                            // The key is the user id followed directly by "travel_info_size", with
                            // no underscore, and the stored count is at most 10 because only page
                            // one is read.
                            CacheManager.getInstance().putString(UserManager.getLoginData(context).userId + "travel_info_size", "" + data.getList().size());
                            // A full page during load-more calls loadMoreView, which must then be
                            // non-null; shorter pages send no signal.
                            if (data.getList().size() >= 10 && loadMore) {
                                loadMoreView.onResult(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {

            }
        });
    }
}
