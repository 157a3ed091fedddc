/*
 * Shows and edits the user's profile page: avatar, nickname, gender, birthday, location, mobile
 * number, member level, password and logout. UserSetPresenter is created in onCreate and asked to
 * load data on every onResume. It answers through the IUserSetView methods here, each of which
 * fills one view or one field. Avatar changes run from gallery or camera, through the crop screen,
 * to showCropImage2, which uploads through the presenter; request codes 3021, 3023 and 3022 link
 * each step, and 4011 brings back nickname edits. The fields mobileBound, mobileNumber and
 * pendingMobile together decide which mobile screen the mobile row opens.
 */
package com.tellevio.android.mine.userset.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageCache;
import com.ab.util.AbFileUtil;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.activity.BonusCunkuanBindingMobileActivity;
import com.tellevio.android.activity.BonusCunkuanUpdateMobileActivity;
import com.tellevio.android.activity.CropImageActivity;
import com.tellevio.android.activity.MineUserAlterNameActivity;
import com.tellevio.android.activity.MineUserAlterPassActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.mine.base.view.MineBaseFragment;
import com.tellevio.android.mine.userset.presenter.UserSetPresenter;
import com.tellevio.android.mine.userset.ui.IUserSetView;
import com.tellevio.android.mine.utils.ImgFileUtil;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.base.config.ApiEndpoints;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.AddressPicker;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader;
import com.tellevio.android.Utils.BitmapUtil;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.ToastUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 *
 */
public class MineUserSetFragment extends MineBaseFragment implements IUserSetView {
    /**
     * Built in onCreate, so it already exists when onResume calls loadUserInfo; its results come
     * back through this fragment's IUserSetView methods.
     */
    UserSetPresenter presenter;
    ProvinceCityModel.CityItem selectedProvince, selectedCity;
    String provinceName, cityName;
    /**
     * Set by onSaveResult and forced to false in onResume when a stored number is found. While
     * false, openMobileBinding opens the update screen and showNickname relabels the row; while
     * true, it opens the binding screen.
     */
    private boolean mobileBound;
    private String photoFileName;
    /**
     * Target file given to the camera in openCamera. The 3023 result branch reads it back, so it
     * must still hold the same file when that result arrives.
     */
    private File cameraPhotoFile;

    //头像
    UserIconPopup photoPopup;
    Context context;

    private RelativeLayout emailLayout;
    private RelativeLayout memberLevelLayout;
    private RelativeLayout nickNameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout avatarLayout;
    private View anonymousView;   //匿名
    private ImageView memberLevelIcon;
    private TextView updatePasswordText; //修改登录密码
    private TextView memberPrivilegeText; //会员特权
    private TextView mobileText;    //手机号码
    private TextView nickNameText;
    TextView genderText;
    TextView birthdayText;
    TextView locationText;
    /**
     * Refilled from the "alterbindmobile" preference on each resume; openMobileBinding prefers it
     * over pendingMobile when it is not empty.
     */
    String mobileNumber = "";
    /**
     * Raw number last passed to showNickname; openMobileBinding sends it only when mobileNumber is
     * empty.
     */
    private String pendingMobile = "";
    private TextView mineMobileText;
    private RelativeLayout bindMobileLayout;
    /**
     * Set by initImageDir; when false, showPhotoPopup shows a toast instead of the photo popup.
     */
    boolean storageAvailable = true;
    /**
     * Folder for camera captures; it keeps its old value, null at first, when initImageDir finds
     * no path.
     */
    private File imageDir = null;

    /**
     * Item checked when the gender dialog opens; 0 selects the first entry of genderOptions.
     */
    int selectedGenderIndex = 0;
    String[] genderOptions = {"男", "女"};
    private ImageView avatarImage;
    private RelativeLayout locationLayout;

    public MineUserSetFragment() {
        // 按 ClassVerifier 开关引用 AntilazyLoad 类
        if (ClassVerifier.ENABLED) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Static route to the private showPhotoPopup, for code that cannot call that method directly.
     */
    static void openPhotoPopup(MineUserSetFragment fragment, View view) {
        fragment.showPhotoPopup(view);
    }

    @Override
    public void onResume() {
        // Paired with the stop event in onStop under the same page id.
        EventTracker.onPageResume(getActivity(),"WD023");
        try {
            mobileNumber = SharedPrefsUtil.getString(getActivity(), "alterbindmobile");
            LogUtil.log("是更换手机：" + mobileNumber);

            // A stored number means a change of number is pending: it goes on the mobile row
            // formatted, and mobileBound is cleared so the row later opens the update screen.
            if (!StringUtils.isEmpty(mobileNumber)) {
                mobileBound = false;

                mobileText.setText(StringUtils.formatMobile(mobileNumber));
            }

            // Reloads profile data on every resume, so the page shows changes made on the screens
            // it opened.
            presenter.loadUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        EventTracker.onPageStop(getActivity(),"WD023");
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.trackPageView(getActivity(), CmViews.MINEUSERSET);
        presenter = new UserSetPresenter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before initTitleBar runs, because that method casts it to LvmmBaseActivity; the
        // host activity must be of that type.
        context = getActivity();

        View view = inflater.inflate(R.layout.mine_user_set, container, false);

        initTitleBar();
        // Decides storageAvailable and imageDir before any photo action can be started.
        initImageDir();
        bindViews(view);

        return view;
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar((LvmmBaseActivity) context, true);
        titleBar.setup();
        titleBar.getTitleView().setText("详细资料");
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    private void bindViews(View view) {
        anonymousView = view.findViewById(R.id.anonymousView);
        emailLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutModifyMail);
        avatarLayout = (RelativeLayout) view.findViewById(R.id.id_change_avatar);
        // Every row shares clickListener; it is set when the instance is built, so it is never
        // null here.
        avatarLayout.setOnClickListener(clickListener);
        avatarImage = (ImageView) view.findViewById(R.id.imgIcon);
        nickNameLayout = (RelativeLayout) view.findViewById(R.id.id_change_nick_name);
        nickNameLayout.setOnClickListener(clickListener);
        nickNameText = (TextView) view.findViewById(R.id.id_nick_name);
        genderLayout = (RelativeLayout) view.findViewById(R.id.id_change_gender);
        genderLayout.setOnClickListener(clickListener);
        genderText = (TextView) view.findViewById(R.id.id_tv_gender);
        birthdayLayout = (RelativeLayout) view.findViewById(R.id.id_change_birthday);
        birthdayLayout.setOnClickListener(clickListener);
        birthdayText = (TextView) view.findViewById(R.id.id_tv_birthday);
        locationText = (TextView) view.findViewById(R.id.id_tv_location);
        locationLayout = (RelativeLayout) view.findViewById(R.id.id_select_location);
        locationLayout.setOnClickListener(clickListener);

        memberLevelIcon = (ImageView) view.findViewById(R.id.mine_userset_MemberLevelIV);
        emailLayout.setOnClickListener(clickListener);

        view.findViewById(R.id.relativeLayoutLoginOut).setOnClickListener(clickListener);

        mobileText = (TextView) view.findViewById(R.id.id_mobile);
        mineMobileText = (TextView) view.findViewById(R.id.tv_set_mine_mobile);

        updatePasswordText = (TextView) view.findViewById(R.id.id_update_password);
        updatePasswordText.setOnClickListener(clickListener);

        bindMobileLayout = (RelativeLayout) view.findViewById(R.id.id_bind_mobile);
        bindMobileLayout.setOnClickListener(clickListener);

        memberLevelLayout = (RelativeLayout) view.findViewById(R.id.mine_userset_MemberLevel);
        memberLevelLayout.setOnClickListener(clickListener);

        memberPrivilegeText = (TextView) view.findViewById(R.id.id_member_privilege);
        memberPrivilegeText.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 图片选择回调
                case 3021: {
                    // Gallery result: the crop screen needs a file path, so the content URI is
                    // turned into one; an empty path ends with a "photo not found" toast.
                    Uri uri = data.getData();

                    String path = ImgFileUtil.getPathFromUri(getActivity(), uri);

                    if (!StringUtils.isEmpty(path)) {
                        startCrop(path);
                    } else {
                        ToastUtil.show(getActivity(), R.drawable.face_fail, "未找到照片", Toast.LENGTH_SHORT);
                    }
                }
                break;

                case 3023: {
                    // Camera result: the photo was written to cameraPhotoFile through
                    // EXTRA_OUTPUT, so the path comes from the field and not from data.
                    startCrop(cameraPhotoFile.getPath());
                }
                break;

                // 裁剪后 的 图片返回
                case 3022: {
                    if (data != null) {
                        // The crop screen returns the cropped file under "PATH", the same key
                        // startCrop uses to send the source.
                        String path = data.getStringExtra("PATH");

                        LogUtil.log("MineUserSetFragment  得到的图片的路径是 = " + path);

                        showCropImage2(path);
                    }
                }
                break;

                // 修改昵称回调
                case 4011: {
                    handleNickNameResult(data);
                }
                break;

                default:break;
            }
        }
    }

    @Override
    public void showNickname(String userNo) {
        // Puts userNo, formatted as a mobile number, on the mobile row and keeps the raw value in
        // pendingMobile; an empty value leaves both unchanged.
        if (!StringUtils.isEmpty(userNo)) {
            mobileText.setText(StringUtils.formatMobile(userNo));
            pendingMobile = userNo;
        }

        // The label changes only while mobileBound is false; nothing here sets it back when
        // binding later succeeds.
        if (!mobileBound) {
            mineMobileText.setText("修改手机号");
        }
    }

    @Override
    public void showUserInfo() {
        // Counterpart of showProvinceList, which hides this same password entry.
        updatePasswordText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProvinceList() {
        // Hides the password entry and the anonymous view together.
        updatePasswordText.setVisibility(View.GONE);
        anonymousView.setVisibility(View.GONE);
    }

    @Override
    public void clearCityList() {
        // Resets the avatar to the default bitmap inside the circular frame with 3dp padding, the
        // same look showGender uses while loading.
        avatarImage.setBackgroundResource(R.drawable.mine_avatar_circle_frame);
        int padding = DisplayUtils.dip2px(context, 3);
        avatarImage.setPadding(padding, padding, padding, padding);
        // The cast assumes this drawable resource is a BitmapDrawable.
        Bitmap defaultPhoto = ((BitmapDrawable) LvmmApplication.getInstance().getResources().getDrawable(
                R.drawable.mine_avatar_default)).getBitmap();
        avatarImage.setImageBitmap(defaultPhoto);
    }

    /**
     * Empty or blank values leave the current avatar untouched. Values not starting with "http:"
     * or "https:" get AVATAR_URL_PREFIX put in front.
     */
    @Override
    public void showGender(String avatarURL) {
        if (avatarURL != null && avatarURL.trim().length() > 0) {
            if (!avatarURL.startsWith("http:") && !avatarURL.startsWith("https:")) {
                avatarURL = ApiEndpoints.AVATAR_URL_PREFIX + avatarURL;
            }

            LogUtil.log("头像URL: " + avatarURL);

            // The default avatar is shown first, so the old picture is not left on screen while
            // the new one loads.
            avatarImage.setBackgroundResource(R.drawable.mine_avatar_circle_frame);

            int padding = DisplayUtils.dip2px(context, 3);
            avatarImage.setPadding(padding, padding, padding, padding);
            //默认显示图片
            Bitmap defaultPhoto = ((BitmapDrawable) LvmmApplication.getInstance().getResources().getDrawable(
                    R.drawable.mine_avatar_default)).getBitmap();
            avatarImage.setImageBitmap(defaultPhoto);

            // AvatarLoadListener receives the loader's callbacks with a reference to this
            // fragment.
            ImageLoader2.displayImage(avatarURL, avatarImage, new AvatarLoadListener(this), null);
        }
    }

    @Override
    public void showAddress(int resId) {
        // resId must name a drawable resource; it sets the member-level badge.
        memberLevelIcon.setImageDrawable(LvmmApplication.getInstance().getResources().getDrawable(resId));
    }

    @Override
    public void onSaveResult(boolean result) {
        // Result reported by the presenter becomes the bound flag used by openMobileBinding.
        mobileBound = result;
    }

    @Override
    public void showPhone(String nickName) {
        nickNameText.setText(nickName);
    }

    @Override
    public void showEmail(String gender) {
        genderText.setText(gender);
    }

    @Override
    public void showRealName(String birthday) {
        birthdayText.setText(birthday);
    }

    @Override
    public void hideAvatarProgress(String realName) {
        // Fills the location row with the given text.
        locationText.setText(realName);
    }

    @Override
    public void showIdCard() {
        // Saves the nickname on screen, trimmed, under the "nickname" preference.
        SharedPrefsUtil.putString(context, "nickname", nickNameText.getText().toString().trim());
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(context, R.drawable.face_fail, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showSignature(String emsg) {
        // Turns the JSON in emsg into two parallel arrays for AddressPicker: provinceList[p] is a
        // province and cityList[p] holds its cities. For example, a tree of two provinces with
        // three and two cities gives lengths 2, then 3 and 2.
        ProvinceCityModel mCityModel = JsonUtil.fromJson(emsg, ProvinceCityModel.class);

        ProvinceCityModel.CityItem[] provinceList = null;
        ProvinceCityModel.CityItem[][] cityList = null;

        if (mCityModel != null && mCityModel.getData() != null) {

            List<ProvinceCityModel.CityItem> totalProvinceList = mCityModel.getData().getTree();

            if (totalProvinceList != null) {

                // 省列表
                int provinceCount = totalProvinceList.size();
                provinceList = new ProvinceCityModel.CityItem[provinceCount];

                // 市列表（两级）的数组
                cityList = new ProvinceCityModel.CityItem[provinceCount][];
                for (int p = 0; p < provinceCount; p++) {

                    ProvinceCityModel.CityItem rootItem = totalProvinceList.get(p);
                    // A null province leaves slot p null in both arrays, and the loop goes on, so
                    // later provinces keep their positions: a tree of [A, null, B] gives [A, null,
                    // B].
                    if (rootItem != null) {
                        provinceList[p] = rootItem;
                    } else {
                        continue;
                    }

                    // 一级市 列表

                    List<ProvinceCityModel.CityItem> secondCityList = rootItem.getList();
                    // A null city list leaves cityList[p] null; an empty list gives a zero-length
                    // array.
                    if (secondCityList != null) {
                        int secondCityLength = secondCityList.size();

                        ProvinceCityModel.CityItem[] cityItems = new ProvinceCityModel.CityItem[secondCityLength];
                        for (int i = 0; i < secondCityLength; i++) {
                            cityItems[i] = secondCityList.get(i);
                        }
                        cityList[p] = cityItems;
                    }

                }
            }
        } else if (mCityModel != null && !StringUtils.isEmpty(mCityModel.getMessage())) {
            ToastUtil.show(getActivity(), R.drawable.face_fail, mCityModel.getMessage(), Toast.LENGTH_LONG);
        }

        // The picker opens only after a tree was read; an empty tree still gives zero-length
        // arrays and opens it.
        if (provinceList == null || cityList == null) {
            return;
        }

        final AddressPicker picker = new AddressPicker(getActivity(), locationLayout, provinceList, cityList);
        // The listener gets the picker and both arrays so it can map a chosen position back to its
        // items.
        picker.setOnSelectListener(new ProvinceSelectListener(this, picker, provinceList, cityList));
        picker.show();
    }

    /**
     * 退出登录
     */
    public void showLogoutDialog() {
        // LogoutConfirmListener receives this fragment; the following lines set the Chinese title
        // and button labels.
        ConfirmDialog mDialog = new ConfirmDialog(context,
                "您确定要退出登录吗？", new LogoutConfirmListener(this));
        mDialog.getTitleView().setText("退出");
        mDialog.getCancelButton().setText("取消");
        mDialog.getConfirmButton().setText("确定");
        mDialog.show();
    }

    /**
     * 裁剪后返回图片处理
     *
     * @param mImagePath 裁剪成功信息返回
     */
    private void showCropImage2(String mImagePath) {
        try {
            if (!StringUtils.isEmpty(mImagePath)) {
                //从缓存或SD卡中载入
                Bitmap bitmap = AbImageCache.getBitmapFromCache(mImagePath);
                if (bitmap == null) {
                    LogUtil.log("....showCropImage()....bitmap == null");

                    // Cache miss: the file is decoded within 86 by 86, rounded and framed; if
                    // decoding returns null, nothing changes.
                    bitmap = AbFileUtil.getBitmapFromSD(new File(mImagePath), 1, 86, 86);

                    if (bitmap != null) {
                        //圆角显示
                        Bitmap rbitmap = BitmapUtil.toRoundBitmap(bitmap);

                        avatarImage.setBackgroundResource(R.drawable.mine_avatar_circle_frame);
                        int padding = DisplayUtils.dip2px(getActivity(), 3);
                        avatarImage.setPadding(padding, padding, padding, padding);
                        avatarImage.setImageBitmap(rbitmap);

                        // Upload starts only after the new preview is on screen, and it sends the
                        // cropped file's path.
                        presenter.uploadAvatar(mImagePath);
                    }
                } else {
                    LogUtil.log("....showCropImage()....bitmap != null");
                    avatarImage.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            // Any failure leaves the current avatar in place and is only logged.
            e.printStackTrace();
        }
    }


    /**
     * 修改昵称返回
     *
     * @param data
     */
    private void handleNickNameResult(Intent data) {
        if (data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle != null) {
                // Clears the hint so only the returned name is shown.
                nickNameText.setHint("");
                // Trimmed before it is shown and sent: " Tom " becomes "Tom".
                String nickName = bundle.getString("nickName").trim();
                nickNameText.setText(nickName);

                // Only the changed field goes to the presenter, as a one-entry map.
                Map<String, String> param = new HashMap<String, String>();
                param.put("nickName", nickName);
                presenter.updateUserInfo(param);
            }
        }
    }

    /**
     * Set when the instance is built, before bindViews can attach it to the rows.
     */
    private View.OnClickListener clickListener = new ProfileClickListener(this);

    private void showPhotoPopup(View parent) {
        if (storageAvailable) {
            photoPopup = new UserIconPopup(getActivity(), popupListener);
            // The popup sits at the bottom, centred horizontally, over the given parent view.
            photoPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ToastUtil.show(getActivity(), R.drawable.face_fail, "没有可用的存储卡", Toast.LENGTH_SHORT);
        }
    }

    //拍照或者相册选取
    class UserIconPopup extends PopupWindow {
        View popupView;
        private Button photoButton, takePhotoButton, cancelButton;

        /**
         * Builds a bottom sheet with gallery, camera and cancel buttons. The gallery and camera
         * listeners also get the outer clickListener, which is popupListener; the cancel and touch
         * listeners get the popup and the fragment.
         */
        public UserIconPopup(Activity context, View.OnClickListener clickListener) {
            super(context);

            LayoutInflater phInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popupView = phInflater.inflate(R.layout.alert_usericon_dialog, null);

            photoButton = (Button) popupView.findViewById(R.id.usericon_btn_photo);
            takePhotoButton = (Button) popupView.findViewById(R.id.usericon_btn_takephoto);
            cancelButton = (Button) popupView.findViewById(R.id.usericon_btn_cancel);
            cancelButton.setOnClickListener(new PopupCancelListener(this, MineUserSetFragment.this));
            photoButton.setOnClickListener(new PickPhotoListener(this, MineUserSetFragment.this, clickListener));
            takePhotoButton.setOnClickListener(new TakePhotoListener(this, MineUserSetFragment.this, clickListener));

            setContentView(popupView);
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, so the popup takes key and touch input while it is shown.
            setFocusable(true);
            setAnimationStyle(R.style.AnimBottom);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Semi-transparent black backdrop, alpha 0xb0, behind the popup content.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            setBackgroundDrawable(dw);
            popupView.setOnTouchListener(new PopupTouchListener(this, MineUserSetFragment.this));
        }
    }

    /**
     * 校验SD卡
     */
    private void initImageDir() {
        // An empty path means no usable storage, which blocks the photo popup through
        // storageAvailable.
        String defaultPath = AbFileUtil.getFullImageDownPathDir();

        if (StringUtils.isEmpty(defaultPath)) {
            storageAvailable = false;
        } else {
            storageAvailable = true;
            imageDir = new File(defaultPath);
        }
    }

    /**
     * 打开相册，选择照片
     */
    final void openGallery() {
        try {
            // Picks from external images; the result comes back to the 3021 branch.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, 3021);
        } catch (ActivityNotFoundException t) {
            t.printStackTrace();
            ToastUtil.show(getActivity(), R.drawable.face_fail, "没有可用的存储卡", Toast.LENGTH_SHORT);
        }
    }


    /**
     * 打开照相机，拍照取得图片
     */
    protected void openCamera() {
        try {
            // A name taken from the current time in milliseconds gives each capture a new file in
            // imageDir.
            photoFileName = System.currentTimeMillis() + ".jpg";
            cameraPhotoFile = new File(imageDir, photoFileName);
            LogUtil.log("mCurrentPhotoFile: " + cameraPhotoFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            // EXTRA_OUTPUT makes the camera write the full image into cameraPhotoFile, which the
            // 3023 branch then crops.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
            startActivityForResult(intent, 3023);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start the camera shows a "no camera app found" toast.
            ToastUtil.show(getActivity(), R.drawable.face_fail, "未找到系统相机程序", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 性别选择
     */
    final void showGenderDialog() {
        // The dialog opens with selectedGenderIndex checked; each of its three listeners receives
        // this fragment so it can act on the choice.
        new AlertDialog.Builder(getActivity()).setTitle("性别选择")
                .setNegativeButton("取消", new GenderCancelListener(this))
                .setPositiveButton("完成", new GenderConfirmListener(this))
                .setSingleChoiceItems(genderOptions, selectedGenderIndex,
                        new GenderSelectListener(this)).create().show();
    }

    /**
     * 日期选择
     */
    public void showBirthdayDialog() {
        // Hides the soft keyboard so it does not cover the date picker.
        DisplayUtils.hideSoftInput(getActivity());

        DatePickerDialog datePickerDialog;
        // On Honeycomb and later, a holo-light dialog is built with a null callback, and its "完成"
        // button gets BirthdayConfirmListener, which is handed the dialog to read the date. Older
        // versions use DatePickerCallback instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePickerDialog = new BirthdayDatePickerDialog(this,
                    getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT, null,
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                    new BirthdayConfirmListener(this, datePickerDialog));
        } else {
            DatePickerCallback datePickerCallback = new DatePickerCallback(this);
            datePickerDialog = new LegacyDatePickerDialog(this,
                    getActivity(),
                    datePickerCallback,
                    Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH),
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }

        datePickerDialog.show();
    }

    public void refreshUserInfo() {
        // Asks the presenter to reload; what it reloads is up to the presenter.
        presenter.refresh();
    }

    final void openAlterName() {
        EventTracker.onEvent(getActivity(),"WD029");
        Intent intent = new Intent(getActivity(), MineUserAlterNameActivity.class);
        // The result comes back under 4011 and is handled by handleNickNameResult.
        startActivityForResult(intent, 4011);
    }

    final void openAlterPassword() {
        EventTracker.onEvent(context,"WD033");
        Intent intent = new Intent(context, MineUserAlterPassActivity.class);

        // Started without a request code, so no result comes back here.
        startActivity(intent);
    }

    final void openMobileBinding() {
        EventTracker.onEvent(context,"WD034");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Not bound: opens the update screen with CunKuan_Check false, the stored pending number
        // (or, when that is empty, the presenter's number) and a BACK marker. Bound: opens the
        // binding screen instead.
        if (!mobileBound) {
            LogUtil.log("....修改手机号。。。。。。。");
            bundle.putBoolean("CunKuan_Check", mobileBound);

            if (!StringUtils.isEmpty(mobileNumber)) {
                bundle.putString("CunKuan_Mobile", mobileNumber);
            } else {
                bundle.putString("CunKuan_Mobile", pendingMobile);
            }
            bundle.putString("BACK", "BackUser");
            intent.putExtra("bundle", bundle);
            intent.setClass(context, BonusCunkuanUpdateMobileActivity.class);
            // Started through context, so no result returns to this fragment; the page refreshes
            // on its next onResume.
            context.startActivity(intent);
        } else {
            LogUtil.log("....绑定手机号。。。。。。。");
            bundle.putString("CunKuan_Btn", "Ok");
            bundle.putString("MineUserSet", "USERSET");
            intent.putExtra("bundle", bundle);
            intent.setClass(context, BonusCunkuanBindingMobileActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 会员等级
     */
    final void openMemberLevelPage() {
        PageTracker.trackEvent(getActivity(), EventIdsVo.WD174);
        Intent intent = new Intent(getActivity(), WebViewIndexActivity.class);
        // Opens the web view at the fixed member-level URL from ApiEndpoints.
        intent.putExtra("url", ApiEndpoints.MEMBER_LEVEL_URL);
        startActivity(intent);
    }


    /**
     * 会员特权
     */
    final void openMemberPrivilegePage() {
        PageTracker.trackEvent(getActivity(), EventIdsVo.WD172);
        Intent intent = new Intent(getActivity(), WebViewIndexActivity.class);
        // Same web view, opened at the member-privilege URL instead.
        intent.putExtra("url", ApiEndpoints.MEMBER_PRIVILEGE_URL);
        startActivity(intent);
    }

    /**
     * 跳转至裁剪页
     *
     * @param path
     */
    private void startCrop(String path) {
        // Sends the source path under "PATH"; the cropped result comes back under 3022 and goes to
        // showCropImage2.
        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("PATH", path);

        startActivityForResult(intent, 3022);
    }

    /**
     * Passed into each UserIconPopup, which gives it to the gallery and camera button listeners.
     */
    private View.OnClickListener popupListener = new PhotoSourceListener(this);
}
