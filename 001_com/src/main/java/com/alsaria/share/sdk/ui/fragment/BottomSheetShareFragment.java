/*
 * Shows the share sheet as a bottom dialog, with a four-column grid of share targets from the
 * "share_items" argument and a reward status header above it driven by the "shareStatus" argument.
 * onCreateView reads both arguments and local preferences. initViews then chooses between the
 * status header and a default title and wires up the grid. Tapping a target runs its ShareAction,
 * records the share with CMShare and dismisses the sheet. The header button either opens login or
 * requests a coupon. Both paths end in dismissAndRefresh, which asks a host activity that
 * implements ShareStateRequester to reload the share state.
 */
package com.alsaria.share.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.ShareDetailVo;
import com.alsaria.android.foundation.bean.ShareStatusModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareDismissListener;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.android.share.pbc.service.ShareStateRequester;
import com.alsaria.share.R;
import com.alsaria.share.sdk.action.ShareData;
import com.alsaria.share.sdk.action.ShareAction;
import com.alsaria.share.sdk.cm.CMShare;
import com.alsaria.share.sdk.ui.adapter.ShareGridAdapter;
import com.alsaria.share.sdk.ui.adapter.ShareItem;
import com.alsaria.share.sdk.ui.widget.BottomSheetShareDialog;
import com.alsaria.share.sdk.ui.widget.DrawableTextView;
import com.alsaria.share.sdk.ui.widget.GridSpacingItemDecoration;
import com.alsaria.share.sdk.ui.widget.ShareRuleDialog;
import com.alsaria.share.util.ShareStateUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Bottom sheet dialogFragment show share ui.
 */
public class BottomSheetShareFragment extends DialogFragment implements View.OnClickListener {
  public boolean blackUser;
  /**
   * Starts empty, so if no status is applied refreshStatusUi takes its default branch and hides
   * the header.
   */
  public String statusCode = "";
  public String coupon = "";
  public String shareUrl = "";
  public String invitationCode = "";//邀请码
  public String showMessage = "";//消息内容
  private ShareDetailVo shareDetail;
  private String from;
  private ShareStatusModel shareStatus;
  private String userKey;
  private TextView defaultTitleView;
  /**
   * True only when a share flag is stored for this user and activity but no claim has been
   * recorded yet; it gates the "点击领取" button.
   */
  private boolean rewardPending = false;
  private TextView refreshStatusView;
  private View cutOffLineView;
  private DrawableTextView titleView;
  private ImageView redPackageView;
  private Button cancelButton;
  private View rootView;
  private String productType = "";
  private String categoryId = "";

  private ArrayList<ShareItem> shareItems;
  private ShareGridAdapter shareAdapter;
  /**
   * Empty unless a status with data arrives; it keys both the share flag and the claim record in
   * the "DO_SHARE" preferences.
   */
  private String preferenceKey = "";

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    Bundle args = getArguments();
    shareItems = (ArrayList<ShareItem>) args.getSerializable("share_items");
    if (shareItems != null && shareItems.size() > 0) {
      // The first item's share data decides from, productType and categoryId for the whole sheet,
      // so that item must carry ShareData.
      shareDetail = shareItems.get(0).getShareData().getShareDetailVo();
      if (shareDetail != null) {
        from = shareDetail.getFrom();
        productType = shareDetail.getProductType();
        categoryId = shareDetail.getCategoryId();
      }
    }

    userKey = UserManager.getUserId(getActivity());

    shareStatus = (ShareStatusModel) args.getSerializable("shareStatus");
    if (shareStatus != null && shareStatus.data != null) {
      // Adding "" turns parentId into text; for example parentId 12 and user id "u9" give the key
      // "12u9".
      preferenceKey = shareStatus.data.parentId + "";
      preferenceKey = preferenceKey + UserManager.getUserId(getActivity());
    }
    SharedPreferences flagPreferencs =
        getActivity().getSharedPreferences("DO_SHARE", Context.MODE_PRIVATE);

    // With the example key, rewardPending is set when "u9PREFRENCES_SHARE12u9" is true and no
    // "12u9" entry exists; a recorded claim clears it on the next open.
    if (flagPreferencs.getBoolean(userKey + "PREFRENCES_SHARE" + preferenceKey, false)
        && !flagPreferencs.contains(preferenceKey)) {
      rewardPending = true;
    }

    // The adapter is built before the views so that initRecyclerView can attach it.
    shareAdapter = new ShareGridAdapter(shareItems);
    rootView =
        inflater.inflate(R.layout.fragment_bottom_sheet_share, container, false);
    // initViews looks up views in rootView, so rootView must be inflated first.
    initViews();
    return rootView;
  }

  private void initViews() {
    titleView = rootView.findViewById(R.id.tv_share_title);
    redPackageView = rootView.findViewById(R.id.iv_share_red_package);
    refreshStatusView = rootView.findViewById(R.id.tv_share_refresh_status);
    cutOffLineView = rootView.findViewById(R.id.share_cut_off_line_1);
    cancelButton = rootView.findViewById(R.id.shareButtonCancel);
    defaultTitleView = rootView.findViewById(R.id.tv_share_default_title);

    rootView.findViewById(R.id.shareButtonCancel).setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // The header button is handled by this fragment's own onClick, which branches on status code.
    refreshStatusView.setOnClickListener(this);

    // The status header appears only when there is share detail and from is present and not
    // "special"; every other case shows the plain default title.
    if (shareDetail != null && null != from && !from.equals("special")) {
      if (shareDetail != null) {
        showShareDetail();
      }
    } else {
      showDefaultTitle();
    }
    // The grid is wired up on both branches.
    initRecyclerView();
  }

  private void showShareDetail() {

    defaultTitleView.setVisibility(View.GONE);
    // Without a status model, the header views keep their layout defaults and only the rule click
    // gets bound.
    if (shareStatus != null)
      applyShareStatus(shareStatus);
    bindRuleClick();
  }

  private void showDefaultTitle() {

    defaultTitleView.setVisibility(View.VISIBLE);
    redPackageView.setVisibility(View.GONE);
    titleView.setVisibility(View.GONE);
    refreshStatusView.setVisibility(View.GONE);
    cutOffLineView.setVisibility(View.VISIBLE);

  }

  //绑定分享按钮列表 adapter
  private void initRecyclerView() {
    RecyclerView recyclerView = rootView.findViewById(R.id.bottomSheetShareRecyclerView);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    int spacing = getResources().getDimensionPixelSize(R.dimen.space_20);
    // The decoration's four columns match the GridLayoutManager span of 4 below; changing one
    // without the other misaligns the spacing.
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));

    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    recyclerView.setAdapter(shareAdapter);

    shareAdapter.setItemClickListener(new ShareGridAdapter.ItemClickListener() {

      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        // Layout position equals list index because the adapter shows shareItems in order; for
        // example the sixth cell, in row two and column two, maps to index 5.
        int position = recyclerView.getChildLayoutPosition(view);
        ShareItem shareItem = shareItems.get(position);
        ShareAction shareAction = shareItem.getAction();
        // An item without an action does nothing on tap, though the click is still tracked.
        if (shareAction == null) {
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
        }

        ShareStateListener shareListener = shareItem.getShareListener();
        if (shareListener != null) {
          // onShow runs before the share starts, so the listener sees the events in order.
          shareListener.onShow();
        }
        ShareData shareData = shareItem.getShareData();
        shareAction.share(shareItem.getType(), shareData, shareListener);
        CMShare cmShare = new CMShare(getActivity());
        // Records the chosen share type with the product type of that item's data; the sheet
        // closes only after the share has been started.
        cmShare.shareTo(shareItem.getType(), shareData.getProductType());
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  private void bindRuleClick() {
    // Only a tap on the title's right drawable opens the rule dialog.
    titleView.setOnDrawableClickListener(DrawableTextView.ClickWhich.RIGHT, new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {

        showRuleDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  private void showRuleDialog() {
    ShareRuleDialog dialog = new ShareRuleDialog(getActivity(), "活动规则",
            "1、登录驴妈妈账号，转发至微信好友或朋友圈；"
            ,new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    // Shows a single acknowledge button; its handler only records the click.
    dialog.setCancelVisible(false);
    dialog.setOkText("我知道了");
    dialog.show();
  }


  @NonNull @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetShareDialog dialog = new BottomSheetShareDialog(getActivity(), R.style.ShareFragment);
    dialog.setBehaviorState(3);
    return dialog;
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    if (view.getId() == R.id.tv_share_refresh_status) {
      // Status "405" marks a user who is not logged in; any other code shown on the button leads
      // to a coupon request.
      if (statusCode.equals("405")) {
        goToLogin();
      } else {
        requestShareState2();
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  private void dismissAndRefresh() {

    // The dialog is dismissed before the host activity is asked to refresh; hosts that do not
    // implement ShareStateRequester get no refresh.
    dismiss();
    if (getActivity() instanceof ShareStateRequester) {
      ShareStateRequester shareStateRequester = (ShareStateRequester) getActivity();
      shareStateRequester.requestShareState();
    }
  }

  private void requestShareState2() {
    ShareStateUtil shareStateUtil = new ShareStateUtil(getActivity());
    HttpRequestParams requestParams = new HttpRequestParams();
    requestParams.addParam("categoryId", categoryId);
    requestParams.addParam("productType", productType);
    // The request sends the category and product type taken from the first item's share detail.
    shareStateUtil.requestSendCoupon(requestParams, new ShareDismissListener() {
      @Override
      public void onDismiss() {
        SharedPreferences.Editor editor =
                getActivity().getSharedPreferences("DO_SHARE", Context.MODE_PRIVATE)
                        .edit();
        editor.putBoolean("PREFRENCES_SHARE", true);
        // Storing an entry under preferenceKey makes the contains check true next time, so
        // rewardPending stays false and the claim button is not shown again.
        editor.putString(preferenceKey, preferenceKey);
        editor.apply();
        dismissAndRefresh();
      }
    });
  }

  private void goToLogin() {
    Intent intent = new Intent();
    // Request code 1 here must match the check in onActivityResult.
    SchemaRouter.openSchemaForResult(BottomSheetShareFragment.this, "account/LoginActivity",
        intent, 1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result code is ignored; only a logged-in user coming back from request 1 triggers
    // dismissAndRefresh.
    if (UserManager.isLoggedIn(rootView.getContext()) && requestCode == 1) {
      dismissAndRefresh();
    }
  }

  private void applyShareStatus(ShareStatusModel statusModel) {
    defaultTitleView.setVisibility(View.GONE);
    if (statusModel != null) {
      if (statusModel.data != null) {
        // The fields change only when the status carries a code; otherwise they keep their earlier
        // values, and the UI refresh still runs.
        if (null != statusModel.data.code) {
          showMessage = statusModel.data.showMessage;
          statusCode = statusModel.data.code;
          coupon = statusModel.data.coupon;
          shareUrl = statusModel.data.shareUrl;
          blackUser = statusModel.data.blackUser;
          invitationCode = statusModel.data.invitationCode;
        }
      }
    }
    refreshStatusUi();
  }

  private void refreshStatusUi() {
    // For example, code "0" with coupon "1" and rewardPending true shows the claim button, while
    // coupon "0", a null coupon or no pending reward shows the title only. Status "406" also shows
    // the title only, and any other code, including the empty default, hides the header.
    switch (statusCode) {
      case "405": //未登录
        showStatusAction("立即登录");
        break;
      case "0":
        if (coupon != null && coupon.equals("0")) {
          showTitleOnly();
        } else if (coupon != null && coupon.equals("1") && rewardPending) {
          showStatusAction("点击领取");
        } else {
          showTitleOnly();
        }
        break;
      case "406":
        showTitleOnly();
        break;
      default:
        hideAllViews();
        break;
    }
  }

  private void showStatusAction(String buttonLabel) {
    redPackageView.setVisibility(View.VISIBLE);
    titleView.setVisibility(View.VISIBLE);
    refreshStatusView.setVisibility(View.VISIBLE);
    cutOffLineView.setVisibility(View.VISIBLE);
    // The same button shows either the login label or the claim label; onClick tells them apart by
    // statusCode, not by this text.
    refreshStatusView.setText(buttonLabel);
    titleView.setText(showMessage);
  }

  private void showTitleOnly() {
    redPackageView.setVisibility(View.VISIBLE);
    titleView.setVisibility(View.VISIBLE);
    // Only the button is hidden; the icon, title and divider stay visible.
    refreshStatusView.setVisibility(View.GONE);
    cutOffLineView.setVisibility(View.VISIBLE);
    titleView.setText(showMessage);
  }

  private void hideAllViews() {
    redPackageView.setVisibility(View.GONE);
    titleView.setVisibility(View.GONE);
    refreshStatusView.setVisibility(View.GONE);
    cutOffLineView.setVisibility(View.GONE);
  }

  /**
   * This override and the three lifecycle overrides after it call the superclass first and then
   * report the event to the analytics helper.
   */
  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }

}
