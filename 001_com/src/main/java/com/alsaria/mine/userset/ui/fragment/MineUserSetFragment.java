/*
 * Runs the user profile settings screen: it shows profile data, edits single fields, and drives
 * the avatar flow. onCreateView inflates and binds the views first. onActivityCreated then creates
 * the UserSetPresenter and starts three loads, and their results come back through the UserSetView
 * callbacks. One shared click listener sends each row, by view id, to a sub-screen, a popup, a
 * date or city picker, or a dialog. Most edits send a one-entry map to presenter.submitForm. The
 * avatar path runs popup, then EasyPermissions check, then gallery pick or camera capture, then
 * CropImageActivity, then cropAvatar and upload.
 */
package com.alsaria.mine.userset.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.account.pbc.contract.LoginModule;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.CmicPreLoginHelper;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.UriUtil;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.mine.R;
import com.alsaria.mine.image.AvatarFileUtil;
import com.alsaria.mine.base.bean.Mine2CompPercentBean;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.mine.base.view.AnimatedPopupWindow;
import com.alsaria.mine.base.view.CityPicker;
import com.alsaria.mine.base.view.MineBaseFragment;
import com.alsaria.mine.order.ui.view.MessageDialog;
import com.alsaria.mine.userset.bean.UserApplyVipStateBean;
import com.alsaria.mine.userset.presenter.UserSetPresenter;
import com.alsaria.mine.userset.ui.UserSetView;
import com.alsaria.mine.userset.ui.activity.CropImageActivity;
import com.alsaria.mine.userset.ui.activity.MineUserAlterNameActivity;
import com.alsaria.mine.userset.ui.activity.MineUserAlterPassActivity;
import com.alsaria.mine.utils.ImageLoadUtils;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.alsaria.mine.utils.UserInfoUtils;
import com.alsaria.mine.wallet.view.activity.BonusCunkuanBindingMobileActivity;
import com.alsaria.mine.wallet.view.activity.SetPayPasswordVerifyCodeActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the presenter's view through UserSetView and receives runtime permission results
 * through EasyPermissions.PermissionCallbacks.
 */
public class MineUserSetFragment extends MineBaseFragment implements UserSetView, EasyPermissions.PermissionCallbacks{
    /**
     * Set from getActivity() in onCreateView and then used by dialogs, preferences, toasts and
     * explicit intents for the rest of the fragment's life.
     */
    private Context context;
    /**
     * Kept from onCreateView because popups are inflated later, including the inner UserIconPopup,
     * which has no inflater of its own.
     */
    private LayoutInflater inflater;

    //用户基本资料
    private FrameLayout completionLayout;//资料完备性布局
    private TextView completionText; //资料完备性
    private TextView nameText;//真实姓名
    private TextView marriedText;//是否结婚
    /**
     * Built lazily on the first showMarriedPopup call and reused after that, so its option views
     * and listeners are bound only once.
     */
    private AnimatedPopupWindow marriedPopup;//是否结婚弹层
    private TextView marriedYesText;
    private TextView marriedNoText;
    private TextView emailText;//邮箱
    private View anonymousView;

    private ImageView avatarImage; //头像
    /**
     * Replaced by a new instance on each showAvatarPopup call; avatarClickListener dismisses
     * whichever instance is current.
     */
    private UserIconPopup avatarPopup; //头像选择弹层
    private TextView nickNameText; //昵称
    private RadioButton boyRadio;
    private RadioButton girlRadio;
    private TextView birthdayText; //生日
    private TextView locationText;//目的地
    private RelativeLayout locationLayout;//目的地布局
    private TextView memberLevelDesc; //会员详情
    private ImageView memberLevelIcon;//会员级别图标
    private TextView mobileText;//手机号
    private TextView setMobileText;//绑定提示文本
    private LinearLayout updatePasswordLayout;//修改密码
    private TextView payPasswordText;//支付密码
    private TextView applyVipText;//申请会员
    private View applyVipLine;//会员申请分割线
    private RelativeLayout cancellationLayout;//账号注销布局

    /**
     * Written by the city picker listener in showRawInfo; selectedCity provides the cityId that is
     * submitted.
     */
    private ProvinceCityModel.CityItem selectedProvince; //选中的省
    private ProvinceCityModel.CityItem selectedCity; //选中的市

    private String provinceName; //省
    private String cityName; //市
    private String memberLevelName; //会员级别名称
    private UserSetPresenter presenter;
    /**
     * Read from shared preferences in onActivityCreated. Wherever a mobile number is passed to
     * another screen, this value wins over userMobile when it is non-empty.
     */
    private String boundMobile = "";
    /**
     * Filled by setMobileNumber only when the presenter supplies a non-empty number, so an empty
     * report keeps the last known value.
     */
    private String userMobile = "";
    /**
     * Recomputed by initCaptureDir. False blocks both the avatar popup and the camera path, which
     * show a no-storage toast instead.
     */
    private boolean storageAvailable = true; //sd卡是否可用
    /**
     * Set by setMobileChecked and cleared in onActivityCreated when a preference mobile exists. It
     * chooses the route in openBindMobile and decides whether setMobileNumber rewrites the hint
     * text.
     */
    private boolean mobileBound;
    /**
     * Updated by showPayPasswordSet and showPayPasswordUnset; onPayPasswordClick reads it to
     * choose between the add and update methods.
     */
    private boolean payPasswordSet;//是否已设置支付密码
    /**
     * Stays null when initCaptureDir finds no image directory; takePhoto places new capture files
     * inside it.
     */
    private File captureDir = null; //拍照目录
    /**
     * Assigned on each takePhoto call and read back for result code 3023, because the capture
     * result is taken from this file and not from the returned intent.
     */
    private File captureFile; // 照片文件
    /**
     * All three at 0 mean "no birthday known", and the picker then opens at today. The month uses
     * Calendar's 0-based numbering so it can seed DatePickerDialog directly.
     */
    private int birthYear = 0;
    private int birthMonth = 0;
    private int birthDay = 0;
    /**
     * Stored by showVipState and read by openVipApply to build the apply page query.
     */
    private UserApplyVipStateBean.UserApplyVipState vipApplyState;
    /**
     * Gender text that saveGender turns into a code with UserInfoUtils.textToGenderCode before it
     * is submitted.
     */
    private String gender = "";

    /**
     * Written only by showUserInfo. The marriage popup reads it to pick the highlighted option and
     * to skip resubmitting an unchanged value.
     */
    private int maritalStatus = -1;//结婚状态：1是，0否，-1未填

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        this.inflater = inflater;
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = this.inflater.inflate(R.layout.mine_user_set, container, false);
        initActionBar();
        // Runs before bindViews so storageAvailable and captureDir are settled before any avatar
        // click can reach showAvatarPopup or takePhoto.
        initCaptureDir();
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only from this point on. Views are already bound by onCreateView,
        // so the callbacks started below can write into them.
        presenter = new UserSetPresenter(getActivity(), this);
        //首选绑定手机号
        boundMobile = SharedPrefsUtil.getStringValue(getActivity(), "alterbindmobile");
        // A non-empty stored number is shown formatted at once and mobileBound is cleared. A later
        // setMobileNumber call replaces the text only with a non-empty server value.
        if (!StringUtils.isEmpty(boundMobile)) {
            mobileBound = false;
            mobileText.setText(StringUtils.formatMobile(boundMobile));
        }

        // These three requests answer through callbacks such as showCompPercent, showUserInfo,
        // setMobileNumber and showPayPasswordSet or showPayPasswordUnset.
        presenter.loadCompPercent(); //查询用户资料完备信息
        presenter.loadUserInfo(true);
        presenter.checkPayPassword(getActivity()); //判断支付密码是否设置
    }


    private void initActionBar() {
        // The cast requires the host activity to be an LvmmBaseActivity; any other host throws
        // ClassCastException here, during onCreateView.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) context, true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    /**
     * Finds every row view, attaches userSetClickListener to the clickable ones, and keeps the
     * views that callbacks update later.
     */
    private void bindViews(View view) {

        // These three basic-info rows have no field of their own; their clicks are told apart only
        // by view id in userSetClickListener.
        view.findViewById(R.id.rl_name).setOnClickListener(this.userSetClickListener);
        view.findViewById(R.id.rl_married).setOnClickListener(this.userSetClickListener);
        view.findViewById(R.id.rl_email).setOnClickListener(userSetClickListener);

        //用户基本资料
        completionLayout = (FrameLayout) view.findViewById(R.id.fl_comp);
        completionText = (TextView) view.findViewById(R.id.tv_comp);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        marriedText = (TextView) view.findViewById(R.id.tv_married);
        emailText = (TextView) view.findViewById(R.id.tv_email);
        anonymousView = view.findViewById(R.id.anonymousView);

        //头像
        RelativeLayout avatarFrame = (RelativeLayout) view.findViewById(R.id.id_change_avatar);
        avatarFrame.setOnClickListener(userSetClickListener);
        avatarImage = (ImageView) view.findViewById(R.id.imgIcon);
        // 修改昵称
        RelativeLayout nickNameFrame = (RelativeLayout) view.findViewById(R.id.id_change_nick_name);
        nickNameFrame.setOnClickListener(userSetClickListener);
        nickNameText = (TextView) view.findViewById(R.id.id_nick_name);
        RelativeLayout genderFrame = (RelativeLayout) view.findViewById(R.id.id_change_gender);
        genderFrame.setOnClickListener(userSetClickListener);
        boyRadio = (RadioButton) view.findViewById(R.id.rb_boy);
        girlRadio = (RadioButton) view.findViewById(R.id.rb_girl);
        //修改生日
        RelativeLayout birthdayFrame = (RelativeLayout) view.findViewById(R.id.id_change_birthday);
        birthdayFrame.setOnClickListener(userSetClickListener);
        birthdayText = (TextView) view.findViewById(R.id.id_tv_birthday);


        //修改目的地
        locationText = (TextView) view.findViewById(R.id.id_tv_location);
        locationLayout = (RelativeLayout) view.findViewById(R.id.id_select_location);
        locationLayout.setOnClickListener(userSetClickListener);
        //常用信息
        RelativeLayout commonInfoFrame = (RelativeLayout) view.findViewById(R.id.id_common_info);
        commonInfoFrame.setOnClickListener(userSetClickListener);
        //会员详情
        memberLevelIcon = (ImageView) view.findViewById(R.id.mine_userset_MemberLevelIV);
        memberLevelDesc = (TextView) view.findViewById(R.id.mine_level_des);
        //退出登陆按钮
        View logoutBtn = view.findViewById(R.id.relativeLayoutLoginOut);
        logoutBtn.setOnClickListener(userSetClickListener);
        //手机号码
        mobileText = (TextView) view.findViewById(R.id.id_mobile);
        setMobileText = (TextView) view.findViewById(R.id.tv_set_mine_mobile);

        // 修改密码
        updatePasswordLayout = (LinearLayout) view.findViewById(R.id.id_update_password);
        cancellationLayout = (RelativeLayout) view.findViewById(R.id.rl_cancellation);
        cancellationLayout.setOnClickListener(userSetClickListener);
        // 设置支付密码
        LinearLayout setPayPasswordLayout = (LinearLayout) view.findViewById(R.id.id_setting_goldpass);//密码
        payPasswordText = (TextView) view.findViewById(R.id.mine_set_pay_tv);
        updatePasswordLayout.setOnClickListener(userSetClickListener);
        setPayPasswordLayout.setOnClickListener(userSetClickListener);
        //绑定手机
        RelativeLayout bindMobileFrame = (RelativeLayout) view.findViewById(R.id.id_bind_mobile);
        bindMobileFrame.setOnClickListener(userSetClickListener);
        //查看会员详情
        RelativeLayout memberLevelFrame = (RelativeLayout) view.findViewById(R.id.mine_userset_MemberLevel);
        memberLevelFrame.setOnClickListener(userSetClickListener);
        TextView memberPrivilege = (TextView) view.findViewById(R.id.id_member_privilege);
        memberPrivilege.setOnClickListener(userSetClickListener);

        applyVipText = (TextView) view.findViewById(R.id.tv_apply_vip);
        applyVipLine = view.findViewById(R.id.line_apply_vip);
        applyVipText.setOnClickListener(userSetClickListener);

        // Only boyRadio gets a listener, so every change in its checked state, whether from a tap
        // or from setGender, sets gender and calls saveGender, which submits to the server.
        boyRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gender = "";
                    logEvent("用户基本资料","");
                } else {
                    gender = "";
                    logEvent("用户基本资料","");
                }
                saveGender();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Opens the account cancellation screen through SchemaRouter and passes the stored bound
     * mobile if there is one, else the number from the presenter.
     */
    private void openCancellation() {
        Intent intent2 = new Intent();
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(boundMobile)) {
            bundle.putString("USER_MOBILE", boundMobile);
        }else{
            bundle.putString("USER_MOBILE", userMobile);
        }
        intent2.putExtras(bundle);
        SchemaRouter.openSchemaWithIntent(getActivity(), "account/CancellationActivity", intent2);
    }

    /**
     * Shows the married or unmarried choice as a full-screen popup anchored at the bottom centre
     * of marriedText.
     */
    private void showMarriedPopup() {
        if (marriedPopup == null) {
            View chooseMarriedView = inflater.inflate(R.layout.pp_choose_married, null);
            marriedPopup = new AnimatedPopupWindow(chooseMarriedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // ARGB 0xB0000000 is black at alpha 176 of 255, a dimmed backdrop behind the two
            // options.
            marriedPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));
            marriedPopup.setOutsideTouchable(true);
            marriedPopup.setFocusable(true);
            marriedPopup.setTouchable(true);
            // A tap on the popup root, outside the option views that have their own listeners,
            // just dismisses.
            chooseMarriedView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    marriedPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Runs only on first creation, so later shows keep whatever highlight the last option
            // click left.
            bindMarriedOptions(chooseMarriedView);
        }
        marriedPopup.showAtLocation(marriedText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Highlights the current marital choice and wires both options; both colours are set together
     * so exactly one option carries the accent.
     */
    private void bindMarriedOptions(View parent) {
        marriedYesText = (TextView) parent.findViewById(R.id.tv_has_married);
        marriedNoText = (TextView) parent.findViewById(R.id.tv_not_married);
        // Status -1 (not filled) is highlighted the same as 0, so "not married" is pre-selected
        // when nothing is known.
        if (maritalStatus == 0 || maritalStatus == -1) { //1已婚 0未婚
            marriedYesText.setTextColor(Color.parseColor("#333333"));
            marriedNoText.setTextColor(Color.parseColor("#d30775"));
        } else if (maritalStatus == 1) {
            marriedYesText.setTextColor(Color.parseColor("#d30775"));
            marriedNoText.setTextColor(Color.parseColor("#333333"));
        }

        marriedYesText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Choosing the value already held only closes the popup and sends no request. Any
                // other state submits married=1 and recolours at once, while maritalStatus itself
                // changes only when showUserInfo runs again.
                if (maritalStatus != 1) {
                    marriedYesText.setTextColor(Color.parseColor("#d30775"));
                    marriedNoText.setTextColor(Color.parseColor("#333333"));

                    Map<String, String> postValues = new HashMap<String, String>();
                    postValues.put("married", "1");
                    presenter.submitForm(postValues);

                    marriedPopup.dismiss();
                } else {
                    marriedPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        marriedNoText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Mirror of the yes branch: submits married=0 unless the held status is already 0.
                if (maritalStatus != 0) {
                    marriedYesText.setTextColor(Color.parseColor("#333333"));
                    marriedNoText.setTextColor(Color.parseColor("#d30775"));
                    Map<String, String> postValues = new HashMap<String, String>();
                    postValues.put("married", "0");
                    presenter.submitForm(postValues);
                    marriedPopup.dismiss();
                } else {
                    marriedPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Records that no pay password exists, so the next pay-password click uses the
     * add_pay_password method.
     */
    @Override
    public void showPayPasswordUnset() {
        payPasswordSet = false;
        payPasswordText.setText("");
    }

    /**
     * Records that a pay password exists, so the next pay-password click uses update_pay_password.
     */
    @Override
    public void showPayPasswordSet() {
        payPasswordSet = true;
        payPasswordText.setText("");
    }

    /**
     * Routes the pay-password row: with mobileCanChecked true it opens mobile binding; otherwise
     * it opens verification with add or update chosen by payPasswordSet.
     */
    private void onPayPasswordClick() {
        // With no login data loaded yet the click does nothing.
        if(presenter.getLoginData() == null){
            return;
        }
        if (!presenter.getLoginData().mobileCanChecked) {
            if (!payPasswordSet) {
                gotoPayPasswordVerify("add_pay_password", "");
            } else {
                gotoPayPasswordVerify("update_pay_password", "");
            }
        } else {
            gotoBonusBinding();
        }
    }

    /**
     * Opens SetPayPasswordVerifyCodeActivity, with the mobile, source, method and title packed
     * into a Bundle under the extra key "bundle".
     */
    private void gotoPayPasswordVerify(String method, String title) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), SetPayPasswordVerifyCodeActivity.class);
        // The intent is built first, but nothing starts when the user is not logged in.
        if (!UserManager.isLoggedIn(activity)) {
            return;
        }
        // Same preference order as elsewhere: the stored bound number, otherwise userMobile. The
        // empty-string concatenation turns a null into the text "null" and does not fail.
        if (!TextUtils.isEmpty(boundMobile)) {
            bundle.putString("mobile_no", "" + boundMobile);
        } else {
            bundle.putString("mobile_no", "" + userMobile);
        }
        bundle.putString("from", "from_mineset");
        bundle.putString("method", method);
        bundle.putString("title", title);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Opens the mobile binding screen with a fixed add_pay_password method. It is launched without
     * a request code, so no result returns to onActivityResult.
     */
    private void gotoBonusBinding() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("CunKuan_Btn", "set_pay_password");
        bundle.putString("from", "from_account");
        bundle.putString("method", "add_pay_password");
        bundle.putString("title", "");
        intent.putExtra("bundle", bundle);
        intent.setClass(getActivity(), BonusCunkuanBindingMobileActivity.class);
        getActivity().startActivity(intent);
        Analytics.logEvent(getActivity(), "");
    }

    /**
     * Builds the VIP apply web page from three fields of vipApplyState. It depends on showVipState
     * having run first, or the field access throws NullPointerException.
     */
    private void openVipApply() {
        Intent it = new Intent();
        it.putExtra("url", "http://m.travel-app.example/user/pages/vipApply.html?memberStatus=" + vipApplyState.memberStatus
            + "&lastApplyTime=" + vipApplyState.lastApplyTime
            + "&isAllowAgainApply=" + vipApplyState.isAllowAgainApply);
        it.putExtra("title", "");
        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", it);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, so a cancelled camera
        // capture leaves captureFile set but never used.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String errorMessage;
        switch (requestCode) {
            // Gallery result: the content URI is turned into a file path with UriUtil. An empty
            // path shows a failure toast instead of opening the cropper.
            case 3021: //选择照片
                Uri imageUri = data.getData();
                String imagePath = UriUtil.getPath(getActivity(), imageUri);
                if (!StringUtils.isEmpty(imagePath)) {
                    cropImage(imagePath);
                } else {
                    errorMessage = "";
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, errorMessage, Toast.LENGTH_SHORT);
                }
                break;
            // Camera result: the image was written to captureFile through EXTRA_OUTPUT, so its
            // path goes straight to the cropper.
            case 3023: //拍照
                cropImage(captureFile.getPath());
                break;
            // Crop result: CropImageActivity returns the cropped file path in the "PATH" extra,
            // which cropAvatar decodes and uploads.
            case 3022:  //裁剪图片回调
                if (data != null) {
                    String pathStr = data.getStringExtra("PATH");
                    cropAvatar(pathStr);
                }
                break;
            // Codes 4011, 4012 and 4013 match the nickname, real name and email edits started in
            // userSetClickListener.
            case 4011:
                handleNicknameResult(data);
                break;
            case 4012:
                handleRealNameResult(data);
                break;
            case 4013:
                handleEmailResult(data);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the real name, marital and email rows. Blank values get the grey #999999 placeholder
     * style and filled values the dark #333333 style.
     */
    @Override
    public void showUserInfo(UserInfo.LoginResultData loginData) {
        if (StringUtils.isBlank(loginData.realName)) {
            nameText.setTextColor(Color.parseColor("#999999"));
            nameText.setText("");
        } else {
            nameText.setTextColor(Color.parseColor("#333333"));
            nameText.setText(loginData.realName);
        }
        // Only the exact strings "0" and "1" map to 0 and 1. Any other value, null included,
        // becomes -1 and leaves marriedText at its current colour.
        if ("0".equals(loginData.married)) { //结婚状态：1是，0:否,-1:未填
            maritalStatus = 0;
            marriedText.setTextColor(Color.parseColor("#333333"));
            marriedText.setText("");
        } else if ("1".equals(loginData.married)) {
            maritalStatus = 1;
            marriedText.setTextColor(Color.parseColor("#333333"));
            marriedText.setText("");
        } else {
            maritalStatus = -1;
            marriedText.setText("");
        }
        if (StringUtils.isBlank(loginData.email)) {
            emailText.setTextColor(Color.parseColor("#999999"));
            emailText.setText("");
        } else {
            emailText.setTextColor(Color.parseColor("#333333"));
            emailText.setText(loginData.email);
        }
    }

    /**
     * Shows the profile completion banner, or hides it and offers the bonus dialog when the
     * profile is complete.
     */
    @Override
    public void showCompPercent(Mine2CompPercentBean compPercentObj) {
        if (compPercentObj == null || compPercentObj.data == null) {
            return;
        }
        String bonus = compPercentObj.data.bonusPoint;
        String comp = compPercentObj.data.completion;
        boolean send = compPercentObj.data.send;

        // If either the bonus or the completion string is blank, the banner is left exactly as it
        // was.
        if (StringUtils.isBlank(bonus)
            || StringUtils.isBlank(comp)) {
            return;
        }
        // The check is an exact string match, so a value such as "100.0%" still takes the banner
        // branch below.
        if ("100%".equals(comp)) {
            completionLayout.setVisibility(View.GONE);
            // send false means the bonus has not been granted yet, so the dialog appears every
            // time this callback reports 100% until the flag turns true.
            if (!send) {
                showBonusDialog(bonus);
            }
        }
        else {
            completionLayout.setVisibility(View.VISIBLE);
            String complete = "" + comp + "，资料完善可以获得" + bonus + "";
            int indexBonus = complete.indexOf("");
            SpannableString spannableString = new SpannableString(complete);
            // Colours bonus.length()+2 characters starting two past indexBonus; for bonus "50"
            // that is a 4-character span. SPAN_EXCLUSIVE_INCLUSIVE also colours text later
            // inserted at the span's end.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")),
                indexBonus + 2, indexBonus + 2 + bonus.length() + 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            completionText.setText(spannableString);
        }
    }


    /**
     * Shows the completion bonus message in a MessageDialog subclass that only swaps the layout to
     * userset_dlg; the button click does nothing beyond tracking.
     */
    private void showBonusDialog(String bonusPoint) {
        final String strContent = "" + bonusPoint + "";
        MessageDialog percentCompDialog = new MessageDialog(context, "",
                strContent, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.userset_dlg;
            }
        };
        percentCompDialog.show();
    }

    @Override
    public void setMobileNumber(String mobileNo) {
        // The cancellation row is visible only while the presenter reports a non-empty mobile
        // number.
        cancellationLayout.setVisibility(TextUtils.isEmpty(mobileNo)?View.GONE:View.VISIBLE);
        // An empty number keeps whatever mobileText already shows, such as the stored bound mobile
        // from onActivityCreated.
        if (!StringUtils.isEmpty(mobileNo)) {
            mobileText.setText(StringUtils.formatMobile(mobileNo));
            userMobile = mobileNo;
        }
        // The hint text is rewritten only while mobileBound is false, so call order against
        // setMobileChecked changes what is shown.
        if (!mobileBound) {
            setMobileText.setText("");
        }
    }

    @Override
    public void showMobileVerified() {
        // The change-password row is offered only after the mobile is verified.
        updatePasswordLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMobileUnverified() {
        // An unverified mobile hides both the password row and anonymousView.
        updatePasswordLayout.setVisibility(View.GONE);
        anonymousView.setVisibility(View.GONE);
    }

    /**
     * The default avatar resource must decode to a BitmapDrawable, otherwise the cast throws
     * ClassCastException.
     */
    @Override
    public void showDefaultAvatar() {
        avatarImage.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
        // The 3dp padding keeps a ring of the circle-frame background visible around the image.
        avatarImage.setPadding(DisplayUtils.dp2px(3),DisplayUtils.dp2px(3),DisplayUtils.dp2px(3),DisplayUtils.dp2px(3));
        Drawable erroeDrawable = ComponentManager2.getInstance().getContext().getResources().getDrawable(R.drawable.comm_mine_avatar_default);
        Bitmap bitmapDrawable = ((BitmapDrawable) erroeDrawable).getBitmap();
        avatarImage.setImageBitmap(bitmapDrawable);
    }

    @Override
    public void showAvatar(String imagePath) {
        // A null or whitespace-only path leaves the current avatar untouched; a path not starting
        // with "http:" is passed through the prefixing step first.
        if(imagePath != null && imagePath.trim().length() >0){
            String path = imagePath;
            if(!imagePath.startsWith("http:")){
                path = "" + imagePath;
            }
            avatarImage.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
            avatarImage.setPadding(DisplayUtils.dp2px(3),DisplayUtils.dp2px(3),DisplayUtils.dp2px(3),DisplayUtils.dp2px(3));
            ImageLoadUtils.loadImage(avatarImage, path, R.drawable.comm_avatar_default);
        }
    }

    @Override
    public void showMemberIcon(int memberLevelImageId, String memberLevelNameStr) {
        // The name is kept so that clicks on the member level row can log it.
        memberLevelName = memberLevelNameStr;
        memberLevelIcon.setImageDrawable(ComponentManager2.getInstance().getContext().getResources().getDrawable(memberLevelImageId));
        memberLevelDesc.setText(memberLevelNameStr);
    }

    @Override
    public void setMobileChecked(boolean mobileChecked) {
        // Only stores the flag; its effect appears in later setMobileNumber and openBindMobile
        // calls.
        mobileBound = mobileChecked;
    }

    @Override
    public void setDisplayName(String displayName) {
        nickNameText.setText(displayName);
    }

    @Override
    public void setGender(String gender) {
        // When boyRadio changes from unchecked to checked, its listener fires and saveGender
        // submits, so this display call can also send a request.
        if ("".equals(gender)) {
            boyRadio.setChecked(true);
        } else {
            girlRadio.setChecked(true);
        }
    }

    @Override
    public void setBirthday(String birthday) {
        // Parses the pattern "yyyy-MM-dd HH:mm:ss". For "1990-05-07 00:00:00" the fields become
        // 1990, 4 and 7, with the month 0-based.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(DateUtils.parseDate(birthday, "yyyy-MM-dd HH:mm:ss"));
        } catch (Throwable ignored) {
            birthday = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
        }
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        birthdayText.setText(UserInfoUtils.toDateOnly(birthday));
    }

    @Override
    public void setAddress(String address) {
        locationText.setText(address);

    }

    @Override
    public void showSaveSuccess() {
        // A successful save refreshes the same way as a local edit: it caches the nickname and
        // reloads completion and user info.
        saveNickname();
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils.showToast(context, R.drawable.comm_face_fail, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Builds parallel province and city arrays from the city JSON and opens a CityPicker; row i of
     * citiesArray holds the cities of provincesArray[i].
     */
    @Override
    public void showRawInfo(String cityJson) {
        ProvinceCityModel provinceCityModel = JsonUtils.fromJson(cityJson, ProvinceCityModel.class);
        ProvinceCityModel.CityItem[] provincesArray = null;
        ProvinceCityModel.CityItem[][] citiesArray = null;
        // With data missing, the server message, if any, is shown as a long toast and no picker
        // opens.
        if (provinceCityModel != null && provinceCityModel.getData() != null) {
            List<ProvinceCityModel.CityItem> provinceList = provinceCityModel.getData().getTree();
            if (provinceList != null) {
                int provinceNum = provinceList.size();
                provincesArray = new ProvinceCityModel.CityItem[provinceNum];
                // The rows are jagged and filled per province. A null province, or a province with
                // no city list, leaves its entries null in these arrays.
                citiesArray = new ProvinceCityModel.CityItem[provinceNum][];
                for (int i = 0; i < provinceNum; i++) {
                    ProvinceCityModel.CityItem province = provinceList.get(i);
                    if (province != null) {
                        provincesArray[i] = province;
                        List<ProvinceCityModel.CityItem> cityList = province.getList();
                        if (cityList != null) {
                            int cityNum = cityList.size();
                            ProvinceCityModel.CityItem[] cityItem = new ProvinceCityModel.CityItem[cityNum];
                            for (int j = 0; j < cityNum; j++) {
                                cityItem[j] = cityList.get(j);
                            }
                            citiesArray[i] = cityItem;
                        }
                    }
                }
            }
        } else if (provinceCityModel != null && !StringUtils.isEmpty(provinceCityModel.getMessage())) {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, provinceCityModel.getMessage(), Toast.LENGTH_LONG);
        }

        // A parsed but empty tree still gives zero-length arrays, so the picker opens with nothing
        // to choose.
        if (provincesArray != null && citiesArray != null) {
            final CityPicker picker = new CityPicker(getActivity(), locationLayout, provincesArray, citiesArray);
            final ProvinceCityModel.CityItem[] provinces = provincesArray;
            final ProvinceCityModel.CityItem[][] cities = citiesArray;
            picker.setListener(new DateSelectListener() {

                @Override
                public void onDateSelected() {
                    int provinceIndex = picker.getProvinceIndex();
                    int cityIndex = picker.getCityIndex();
                    // An index of -1 means nothing was picked, and the whole selection is then
                    // ignored.
                    if (-1 != provinceIndex) { //判断是否选中
                        selectedProvince = provinces[picker.getProvinceIndex()];
                        // A city index of -1 keeps the previously selected city, so the submitted
                        // cityId can come from an earlier pick.
                        if (-1 != cityIndex) {
                            selectedCity = cities[picker.getProvinceIndex()][picker.getCityIndex()];
                        }
                        provinceName = picker.getSelectedProvince();
                        cityName = picker.getSelectedCity();
                        // The shown text is the province and city names joined without a
                        // separator, and stays empty unless both are non-empty.
                        String cityString = "";
                        if (!StringUtils.isEmpty(provinceName) && !StringUtils.isEmpty(cityName)) {
                            cityString = provinceName + cityName;
                        }
                        String cityId = selectedCity.getKey();
                        locationText.setHint("");
                        locationText.setText(cityString);
                        // Only cityId is submitted; the province travels implicitly through the
                        // city key.
                        Map<String, String> postValues = new HashMap<String, String>();
                        postValues.put("cityId", cityId);
                        presenter.submitForm(postValues);
                    }
                }
            });
            picker.showPicker();
        }
    }

    @Override
    public void showVipState(UserApplyVipStateBean.UserApplyVipState data) {
        // The apply entry and its divider are shown together, and the state is stored for
        // openVipApply.
        applyVipText.setVisibility(View.VISIBLE);
        applyVipLine.setVisibility(View.VISIBLE);
        vipApplyState = data;
    }

    @Override
    public void showVipUnavailable() {
        // Hides the apply entry and its divider together, so neither shows without the other.
        applyVipText.setVisibility(View.GONE);
        applyVipLine.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation before logging out. On OK it logs analytics, runs the pre-login
     * helper, re-initialises the LoginModule from the ServiceLocator and finishes the host
     * activity.
     */
    public void showLogoutDialog() {
        MessageDialog logoutDialog = new MessageDialog(context, "", "您确认要退出登录吗?", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Analytics.logEvent(context, "");
                trackLogout();
                ServiceLocator.get(LoginModule.class).init(context);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        logoutDialog.setCancelText("");
        logoutDialog.setOkText("");
        logoutDialog.show();

    }

    /**
     * Runs the pre-login phone helper with this fragment's tag before the login module is
     * re-initialised.
     */
    private void trackLogout() {
        CmicPreLoginHelper.handlePreGetPhone2("MineUserSetFragment");
    }

    /**
     * 裁剪头像
     */
    private void cropAvatar(String pathStr) {
        // An empty path, or a file that does not decode, leaves the avatar unchanged and uploads
        // nothing.
        if (!StringUtils.isEmpty(pathStr)) {
            // Decodes a small preview bitmap from the cropped file with the size arguments shown.
            Bitmap bitmap = AvatarFileUtil.decodeBitmap(new File(pathStr), 1, 86, 86);

            if (bitmap != null) {
                // The circular bitmap is only for display; the upload sends the original cropped
                // file path.
                Bitmap croppedImage = BitmapUtils.toCircle(bitmap);

                avatarImage.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
                avatarImage.setPadding(DisplayUtils.dp2px(3),DisplayUtils.dp2px(3),DisplayUtils.dp2px(3),DisplayUtils.dp2px(3));
                avatarImage.setImageBitmap(croppedImage);
                presenter.uploadAvatar(pathStr);
            }
        }
    }

    /**
     * Applies a nickname from the editor's "bundle" extra. The hint is cleared even when the
     * returned name turns out to be empty.
     */
    private void handleNicknameResult(Intent data) {
        if (data == null) {
            return;
        }
        Bundle nicknameBundle = data.getBundleExtra("bundle");
        if (nicknameBundle == null) {
            return;
        }
        nickNameText.setHint("");
        String nickName = nicknameBundle.getString("nickName");
        if (TextUtils.isEmpty(nickName)) {
            return;
        }
        // The trimmed name is shown and then cached by saveNickname, which reads the trimmed text
        // back from the view.
        nickName = nickName.trim();
        nickNameText.setText(nickName);
        saveNickname();
    }

    /**
     * Caches the shown nickname under "nickname" in shared preferences, then reloads completion
     * and user info, passing false where onActivityCreated passes true.
     */
    private void saveNickname() {
        SharedPrefsUtil.putStringValue(context, "nickname", nickNameText.getText().toString().trim());
        presenter.loadCompPercent();
        presenter.loadUserInfo(false);
    }

    /**
     * Same pattern as the nickname result but for the "email" key; it ends in saveNickname to get
     * the shared refresh.
     */
    private void handleEmailResult(Intent data) {
        if (data == null) {
            return;
        }
        Bundle emailBundle = data.getBundleExtra("bundle");
        if (emailBundle == null) {
            return;
        }
        String email = emailBundle.getString("email");
        if (TextUtils.isEmpty(email)) {
            return;
        }
        email = email.trim();
        emailText.setText(email);
        saveNickname();
    }

    /**
     * Same pattern for the "realName" key; an empty or missing value leaves the row as it was.
     */
    private void handleRealNameResult(Intent data) {
        if (data == null) {
            return;
        }
        Bundle realNameBundle = data.getBundleExtra("bundle");
        if (realNameBundle == null) {
            return;
        }
        String realName = realNameBundle.getString("realName");
        if (TextUtils.isEmpty(realName)) {
            return;
        }
        realName = realName.trim();
        nameText.setText(realName);
        saveNickname();
    }


    /**
     * Full-screen bottom sheet offering gallery, camera and cancel; gallery and camera taps are
     * passed to the listener given to the constructor.
     */
    private class UserIconPopup extends PopupWindow {
        private View popupView;

        private Button photoButton;
        private Button takePhotoButton;
        private Button cancelButton;

        UserIconPopup(Activity context, View.OnClickListener itemsOnClick) {
            super(context);
            // Uses the fragment's inflater field, so the popup can only be built after
            // onCreateView.
            popupView = inflater.inflate(R.layout.mine_alert_usericon_dialog, null);
            photoButton = (Button) popupView.findViewById(R.id.usericon_btn_photo);
            takePhotoButton = (Button) popupView.findViewById(R.id.usericon_btn_takephoto);
            cancelButton = (Button) popupView.findViewById(R.id.usericon_btn_cancel);
            // 取消按钮
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            photoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Both choice buttons forward the same view, and avatarClickListener tells
                    // them apart by id.
                    itemsOnClick.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    itemsOnClick.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // 设置弹出窗体的View
            this.setContentView(popupView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            this.setTouchable(true);
            // With outside touches enabled and a non-null background, a touch outside the window
            // dismisses the popup.
            this.setOutsideTouchable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.AnimBottom);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            this.setBackgroundDrawable(new ColorDrawable(0xB0000000));

            // 点击弹层上方空白区域关闭
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_UP, a touch above the top of the inner button layout dismisses.
                    // With the layout top at 600px, a release at y=400 closes and one at y=700
                    // does not; returning true consumes every touch on the root.
                    View layout = popupView.findViewById(R.id.usericon_pop_layout);
                    int height = layout.getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Central handler for every settings row. It logs analytics and then opens a sub-screen, popup
     * or dialog; results of the name editors return through onActivityResult.
     */
    private View.OnClickListener userSetClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Intent intent = null;
            int viewId = v.getId();
            if (viewId == R.id.id_change_avatar) { // 修改头像
                Analytics.logEvent(getActivity(), "");
                logEvent("",null);
                showAvatarPopup(v);
            } else if (viewId == R.id.id_change_nick_name) {  //修改昵称
                Analytics.logEvent(getActivity(), "");
                logEvent("用户基本资料","");
                intent = new Intent(getActivity(), MineUserAlterNameActivity.class);
                intent.putExtra("ALTER_NAME_KEY", "nick");
                // Request code 4011 ties the result to handleNicknameResult; 4012 and 4013 below
                // do the same for real name and email.
                startActivityForResult(intent, 4011);
            } else if (viewId == R.id.id_change_birthday) {
                Analytics.logEvent(getActivity(), "");
                logEvent("用户基本资料","");
                showBirthdayPicker();
            } else if (viewId == R.id.id_select_location) {
                Analytics.logEvent(getActivity(), "");
                logEvent("用户基本资料","");
                showLocationPicker();
            } else if (viewId == R.id.id_common_info) {
                logEvent("用户基本资料","");
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("getTraverInfo", false);
                bundle2.putBoolean("getAddressInfo", false);
                intent2.putExtra("bundle", bundle2);
                SchemaRouter.openSchemaWithIntent(getActivity(), "comminfo/MineCommonInfoActivity", intent2);
            } else if (viewId == R.id.id_update_password) {
                logEvent("","");
                openChangePassword();
            } else if (viewId == R.id.relativeLayoutLoginOut) {
                logEvent("",null);
                showLogoutDialog();
            } else if (viewId == R.id.id_bind_mobile) {
                logEvent("","");
                openBindMobile();
            } else if (viewId == R.id.id_setting_goldpass) {
                logEvent("","");
                onPayPasswordClick();
            } else if (viewId == R.id.mine_userset_MemberLevel) {
                // memberLevelName is null until showMemberIcon runs; string concatenation then
                // logs the text "null".
                openMemberClub();
                logEvent("",""+memberLevelName);
            } else if (viewId == R.id.id_member_privilege) { //会员特权
                openMemberPrivilege();
                logEvent("", "");
            } else if (viewId == R.id.rl_name) {
                logEvent("用户基本资料","");
                intent = new Intent(getActivity(), MineUserAlterNameActivity.class);
                intent.putExtra("ALTER_NAME_KEY", "real");
                startActivityForResult(intent, 4012);
            } else if (viewId == R.id.rl_married) {
                logEvent("用户基本资料","");
                showMarriedPopup();
            } else if (viewId == R.id.rl_email) {
                logEvent("","");
                intent = new Intent(getActivity(), MineUserAlterNameActivity.class);
                intent.putExtra("ALTER_NAME_KEY", "email");
                startActivityForResult(intent, 4013);
            } else if (viewId == R.id.tv_apply_vip) {
                openVipApply();
            } else if (viewId == R.id.rl_cancellation) {
                logEvent("","");
                openCancellation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Handles the avatar popup choices after dismissing it. Gallery needs storage permission;
     * camera also requires a usable image directory.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            avatarPopup.dismiss();
            int viewId = v.getId();
            if (viewId == R.id.usericon_btn_photo) {
                // Gallery path: storage permission (code 257) leads to pickPhoto.
                requestStoragePermission();
            } else if (viewId == R.id.usericon_btn_takephoto) {
                if (storageAvailable) {
                    // Camera path: camera permission (code 256), then storage permission (code
                    // 258), then takePhoto.
                    requestCameraPermission();
                } else {
                    ToastUtils.showToast(getActivity(),R.drawable.comm_face_fail,
                            "没有可用的存储卡", Toast.LENGTH_SHORT);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void onStop() {
        // The event is recorded before super.onStop so it still runs with the activity attached.
        Analytics.recordEvent(getActivity(), "");
        super.onStop();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a "don't ask again" denial the system dialog no longer appears, so the user is
        // sent to the app settings screen instead.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here lets EasyPermissions call the callbacks above and re-run the annotated
        // request methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(256)
    private void requestCameraPermission() {
        // First link of the camera chain; onCameraGranted goes on to ask for storage access, which
        // the capture file needs.
        if(EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)){
            onCameraGranted();
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 256, Manifest.permission.CAMERA);
        }
    }

    @AfterPermissionGranted(257)
    private void requestStoragePermission() {
        // The same storage pair is checked as in requestCapturePermission, but with a different
        // code, so the re-run after granting picks the gallery and not the camera.
        if(EasyPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE})){
            pickPhoto();
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.boot_permission_storage_title), 257, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @AfterPermissionGranted(258)
    private void requestCapturePermission() {
        // Last check before takePhoto; code 258 makes the post-grant re-run come back here.
        if(EasyPermissions.hasPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})){
            takePhoto();
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.boot_permission_storage_title), 258, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    private void showAvatarPopup(View targetView) {
        // A new popup is created for each click, anchored to the clicked row at the bottom centre.
        if (storageAvailable) {
            avatarPopup = new UserIconPopup(getActivity(), avatarClickListener);
            avatarPopup.showAtLocation(targetView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                     "没有可用的存储卡", Toast.LENGTH_SHORT);
        }
    }

    private void initCaptureDir() {
        // An empty directory string marks storage unavailable and leaves captureDir null.
        String sdCardDir = AvatarFileUtil.getImageDir();
        if (StringUtils.isEmpty(sdCardDir)) {
            storageAvailable = false;
        } else {
            storageAvailable = true;
            captureDir = new File(sdCardDir);
        }
    }



    private void pickPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getActivity(),R.drawable.comm_face_fail, "没有可用的存储卡", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 准许后跳转系统相机
     */
    protected void onCameraGranted() {
        // Camera permission alone does not finish the chain; storage permission is requested next.
        requestCapturePermission();
    }

    private void takePhoto() {

        try {

            // The name is the current millisecond count plus ".jpg", so each capture gets a new
            // file.
            String name = System.currentTimeMillis() + ".jpg";

            captureFile = new File(captureDir, name);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加访问权限
                Uri imgUri = FileProvider.getUriForFile(getActivity(), "com.tellevio.android.fileProvider", captureFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            }


            // The result arrives as code 3023, and onActivityResult reads the image from
            // captureFile.
            startActivityForResult(intent, 3023);
        } catch (Exception e) {
            // Any failure while preparing the capture, such as the FileProvider rejecting the
            // path, only shows a toast.
            ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                    "", Toast.LENGTH_SHORT);
        }
    }

    private void cropImage(String imgPath) {
        // The cropper receives the source path in "PATH" and returns the cropped path in the same
        // key under code 3022.
        Intent it = new Intent(context, CropImageActivity.class);
        it.putExtra("PATH", imgPath);
        startActivityForResult(it, 3022);
    }

    private void saveGender() {
        // Sends only the userGender field, encoded from the current gender text.
        Analytics.logEvent(getActivity(), "");
        Map<String, String> postValues = new HashMap<String, String>();
        postValues.put("userGender", UserInfoUtils.textToGenderCode(gender));
        presenter.submitForm(postValues);
    }

    /**
     * 选择生日
     */
    public void showBirthdayPicker() {
        // Hides the keyboard first so it does not cover the picker dialog.
        DisplayUtils.hideSoftInput(getActivity());
        int year;
        int month;
        int day;
        // All-zero fields mean no birthday is known, so the picker opens at today's date.
        if (birthYear == 0 && birthMonth == 0 && birthDay == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = Calendar.getInstance().get(Calendar.MONTH);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            year = birthYear;
            month = birthMonth;
            day = birthDay;
        }

        // From API 11 the dialog is created with no date listener, and a custom positive button
        // reads the DatePicker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT, null, year, month, day) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // Keeps the soft keyboard hidden when the dialog window is created.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            };
            pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(11)
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            DatePicker datePicker = pickerDialog.getDatePicker();
                            // DatePicker months are 0-based and the digits are not padded, so year
                            // 1990, month 4, day 7 gives "1990-5-7".
                            String birthdayStr = (datePicker.getYear() + "-"
                                    + (datePicker.getMonth() + 1) + "-" + datePicker
                                    .getDayOfMonth())
                                    .trim();
                            // The chosen date is shown at once and submitted as the birthday
                            // field; birthYear, birthMonth and birthDay change only through
                            // setBirthday.
                            birthdayText.setHint("");
                            birthdayText.setText(birthdayStr);
                            Map<String, String> postValues = new HashMap<String, String>();
                            postValues.put("birthday", birthdayStr);
                            presenter.submitForm(postValues);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
            pickerDialog.show();
        } else {
            // Older devices get the standard listener form, which builds and submits the same
            // unpadded string.
            DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String birthdayStr = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
                            .trim();
                    birthdayText.setHint("");
                    birthdayText.setText(birthdayStr);
                    Map<String, String> postValues = new HashMap<String, String>();
                    postValues.put("birthday", birthdayStr);
                    presenter.submitForm(postValues);
                }
            }, year, month, day) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            };
            pickerDialog.show();
        }

    }


    /**
     * 选择目的地
     */
    public void showLocationPicker() {
        // Only asks the presenter to load settings; the city picker itself is built in showRawInfo
        // from the JSON handed to this view.
        presenter.loadSettings();
    }

    private void openChangePassword() {
        Analytics.logEvent(context, "");
        // Opened without a request code, so nothing comes back to onActivityResult.
        Intent intent = new Intent(context, MineUserAlterPassActivity.class);
        startActivity(intent);
    }

    private void openBindMobile() {
        Analytics.logEvent(context, "");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // With mobileBound false it opens the update-mobile screen with the known number;
        // otherwise it opens the binding screen marked as coming from user settings.
        if (!mobileBound) {
            bundle.putBoolean("CunKuan_Check", mobileBound);
            if (!StringUtils.isEmpty(boundMobile)) {
                bundle.putString("CunKuan_Mobile", boundMobile);
            }else{
                bundle.putString("CunKuan_Mobile", userMobile);
            }
            bundle.putString("BACK", "BackUser");
            // Like the other screens opened from here, these extras are nested under the intent
            // key "bundle".
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "mine/BonusCunkuanUpdateMobileActivity", intent);
        } else {
            bundle.putString("CunKuan_Btn", "");
            bundle.putString("MineUserSet", "USERSET");
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "mine/BonusCunkuanBindingMobileActivity", intent);
        }
    }

    private void openMemberClub() {
        // Tracks event WD174 and then opens the member club web page in the hybrid
        // WebViewActivity.
        EventTracker.trackEvent(context, EventIdsVo.WD174);
        Intent intent = new Intent();
        intent.putExtra("url", "http://m.travel-app.example//webapp/my/newMemberClub/club");
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);

    }

    private void openMemberPrivilege() { //我的会员/会员特权
        // Tracks event WD172 and opens the same club page as openMemberClub, with an extra title.
        EventTracker.trackEvent(context, EventIdsVo.WD172);
        Intent intent = new Intent();
        intent.putExtra("url", "http://m.travel-app.example//webapp/my/newMemberClub/club");
        intent.putExtra("title", "");
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    private void logEvent(String eventLabel, String eventValue) {
        // Every module click in this screen goes through here with the same fixed first argument
        // and the given label and value.
        SensorsEventHelper.trackModuleClick("",eventLabel,eventValue);
    }
}
