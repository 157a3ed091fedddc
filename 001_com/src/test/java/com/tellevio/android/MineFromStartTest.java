package com.tellevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.LvmmApi;
import com.alsaria.orderpay.ServerSession;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.tellevio.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The user centre's and the account's jobs the way the program reaches them: the launcher, the
 * privacy terms, MainActivityV2, its Mine tab, then the routes the tab's entries take (the
 * account, mine and comminfo modules' activators, loaded by the application), against the
 * replacement server as lina (data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MineFromStartTest {
    private static final String LINA_MOBILE = "13800000001";

    private StubServer server;
    private Application app;
    private ActivityController<? extends Activity> mainController;
    private Activity main;
    private Activity commonInfo;
    private ShadowActivity.IntentForResult commonInfoAdd;

    @Before
    public void startTheAppOnItsMineTab() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + server.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", 0).getAbsolutePath();
        pointLvmmApiAt(app);
        // the user's setting for system toasts
        app.getSharedPreferences("active_info", Context.MODE_PRIVATE).edit()
                .putBoolean("is_notification_enable", true).commit();

        Activity welcome = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        welcome.findViewById(R.id.ok_view).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            idle();
        }
        mainController = start(shadowOf(welcome).getNextStartedActivity());
        main = mainController.get();
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        tabBar.getChildAt(4).performClick();
        idle();
    }

    @After
    public void stopServer() {
        System.clearProperty("app.baseUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void loginByPasswordFromTheMineTab() throws Exception {
        login();
        waitFor(() -> "丽娜".equals(text(main, com.alsaria.mine.R.id.tv_bottom_nick)));
        assertEquals(View.GONE, main.findViewById(com.alsaria.mine.R.id.ll_un_login_views).getVisibility());
    }

    @Test
    public void aScreenOpenedLoggedOutShowsTheLoginFirstThenItsContent() throws Exception {
        Activity info = start(openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.COMMON_INFO)).get();
        // the travellers' screen, a login gate: logged out, the login page stands in its place
        passwordLogin(info, "lina", "lina1234");
        // logged in, the same screen lists lina's travellers
        waitFor(() -> find(info, "张强") != null);
        assertTrue(UserManager.isLoggedIn(app));
        assertFalse(info.isFinishing());
    }

    @Test
    public void loginBySmsCodeFromTheMineTab() throws Exception {
        Activity login = openLoginPage();
        smsCodeSubmitted(login, com.alsaria.account.R.id.mobileEt, LINA_MOBILE, com.alsaria.account.R.id.can_send_certBtn,
                com.alsaria.account.R.id.mobilecodeEt, com.alsaria.account.R.id.loginBtn);
        mainController.pause().resume();
        waitFor(() -> "丽娜".equals(text(main, com.alsaria.mine.R.id.tv_bottom_nick)));
    }

    @Test
    public void anEntryOpenedLoggedOutOpensItsPageOnceLoggedIn() throws Exception {
        // the policies entry, for members only: the login page first
        Intent loginIntent = openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.GUARANTEE_SLIP);
        Activity login = start(loginIntent).get();
        assertEquals("com.alsaria.account.login.LoginActivity", login.getClass().getName());
        passwordLogin(login, "lina", "lina1234");
        waitFor(login::isFinishing);
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // back on the tab, the entry goes on to her policies
        Intent page = nextScreen(main);
        assertEquals("com.alsaria.android.hybrid.activity.WebViewActivity", page.getComponent().getClassName());
        assertEquals(com.alsaria.mine.base.MineUrls.GUARANTEE_SLIP_URL, page.getStringExtra("url"));
    }

    @Test
    public void aPendingPageOpensOnceLoggedIn() throws Exception {
        com.alsaria.account.AccountBusiness.pageClass = main.getClass();
        Activity login = openLoginPage();
        passwordLogin(login, "lina", "lina1234");
        assertEquals(main.getClass().getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void statementEntriesOpenTheServersPages() throws Exception {
        // the 声明与协议 grid: each entry opens the web page of its title, which the server serves at the app's own host
        android.widget.GridView grid = main.findViewById(com.alsaria.mine.R.id.gv_statement_agreement);
        assertEquals(5, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
            Intent page = next(main);
            assertEquals("com.alsaria.android.hybrid.activity.WebViewActivity", page.getComponent().getClassName());
            java.net.URL url = new java.net.URL(page.getStringExtra("url"));
            String title = ((com.alsaria.mine.homepage2.MineUtil.StatementEnum) grid.getAdapter().getItem(i)).getDes();
            try (java.io.InputStream in = new java.net.URL("http", url.getHost(), url.getFile()).openStream()) {
                String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                assertTrue(html, html.contains("<h1>" + title + "</h1>"));
            }
        }
        ServerSession.assertNoNameWords(main.getWindow().getDecorView());
    }

    @Test
    public void oneKeyLoginUnavailableLeavesTheLoginPagesOtherModes() throws Exception {
        // the carrier SDK (no SIM here) refuses as the page opens: the SMS mode stays, the password mode a tap away
        Activity login = openLoginPage();
        assertTrue(login.findViewById(com.alsaria.account.R.id.mobileEt).isShown());
        login.findViewById(com.alsaria.account.R.id.login_twotv).performClick();
        idle();
        assertTrue(login.findViewById(com.alsaria.account.R.id.usernameEt).isShown());
        assertStillLoggedOutOn(login);
    }

    @Test
    public void thirdPartyLoginsEndWithoutALogin() throws Exception {
        Activity login = openLoginPage();
        login.findViewById(com.alsaria.account.R.id.weixin).performClick();
        idle();
        assertTrue(toastShown("您还未安装微信客户端"));
        // QQ's and Weibo's stand-ins answer "cancelled", which the page tells of for Weibo
        login.findViewById(com.alsaria.account.R.id.qq).performClick();
        login.findViewById(com.alsaria.account.R.id.sina).performClick();
        idle();
        assertTrue(toastShown("取消授权"));
        // the server makes no signed Alipay request
        login.findViewById(com.alsaria.account.R.id.zhifubao).performClick();
        waitFor(() -> toastShown("支付宝登录不可用"));
        assertStillLoggedOutOn(login);
    }

    @Test
    public void accountWithoutAMobileBindsOneAtItsLogin() throws Exception {
        // zhaolei (data.json) has no mobile: the server holds his password login until one is bound
        Activity login = openLoginPage();
        passwordLogin(login, "zhaolei", "zhao2468");
        Intent bindIntent = nextScreen(login);
        assertEquals("com.alsaria.account.binding.view.AccountBoundActivity", bindIntent.getComponent().getClassName());
        assertFalse(UserManager.isLoggedIn(app));
        Activity bind = start(bindIntent).get();
        String mobile = "13700000007";
        smsCodeSubmitted(bind, com.alsaria.account.R.id.mobileEditText, mobile, com.alsaria.account.R.id.sendMsgButton,
                com.alsaria.account.R.id.msgCodeEditTextView, com.alsaria.account.R.id.loginButton);
        // logged in with the mobile bound, which the server keeps; the login page closes too
        assertEquals(mobile, UserManager.getCurrentUser(app).loginData.mobileNumber);
        assertEquals(1, loginCode(mobile, "zhao2468"));
        shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeredInThreeStepsFromTheLoginPage() throws Exception {
        Activity login = openLoginPage();
        login.findViewById(com.alsaria.account.R.id.register_area).performClick();
        Activity page = start(next(login)).get();
        // a mobile that has an account already is refused
        type(page, com.alsaria.account.R.id.registerMobileEt, LINA_MOBILE);
        ((CheckBox) page.findViewById(com.alsaria.account.R.id.agreementCheck)).setChecked(true);
        page.findViewById(com.alsaria.account.R.id.registerNextButton).performClick();
        waitFor(() -> toastShown("该手机号已注册"));

        String mobile = "13700000003";
        type(page, com.alsaria.account.R.id.registerMobileEt, mobile);
        // the server asks for no picture code, so the mobile and the terms are enough
        assertTrue(page.findViewById(com.alsaria.account.R.id.registerNextButton).isEnabled());
        page.findViewById(com.alsaria.account.R.id.registerNextButton).performClick();
        waitFor(() -> page.findViewById(com.alsaria.account.R.id.registerMobileCodeEt) != null);
        type(page, com.alsaria.account.R.id.registerMobileCodeEt, server.smsCode(mobile));
        page.findViewById(com.alsaria.account.R.id.registerNextButton).performClick();
        waitFor(() -> page.findViewById(com.alsaria.account.R.id.registerPswEdit) != null);
        // letters alone are no password
        type(page, com.alsaria.account.R.id.registerPswEdit, "abcdefgh");
        page.findViewById(com.alsaria.account.R.id.registerConfirmBtn).performClick();
        assertEquals("请输入8-16位，数字字母组合密码", text(page, com.alsaria.account.R.id.psw_error_hint));
        type(page, com.alsaria.account.R.id.registerPswEdit, "abcd1234");
        page.findViewById(com.alsaria.account.R.id.registerConfirmBtn).performClick();
        waitFor(() -> UserManager.isLoggedIn(app));
        assertEquals(mobile, UserManager.getCurrentUser(app).loginData.mobileNumber);
    }

    @Test
    public void passwordRetrievedBySmsCodeFromTheLoginPage() throws Exception {
        Activity login = openLoginPage();
        login.findViewById(com.alsaria.account.R.id.forget_pwd).performClick();
        Activity page = start(next(login)).get();
        type(page, com.alsaria.account.R.id.mobileEt, LINA_MOBILE);
        page.findViewById(com.alsaria.account.R.id.nextstepBtn).performClick();
        waitFor(() -> page.findViewById(com.alsaria.account.R.id.codeEt) != null);
        type(page, com.alsaria.account.R.id.codeEt, server.smsCode(LINA_MOBILE));
        type(page, com.alsaria.account.R.id.passwordEt, "lina5678");
        type(page, com.alsaria.account.R.id.repeatpasswordEt, "lina5679");
        page.findViewById(com.alsaria.account.R.id.setPasswordBtn).performClick();
        assertEquals("两次密码输入不一致！", text(page, com.alsaria.account.R.id.errorTv));
        type(page, com.alsaria.account.R.id.repeatpasswordEt, "lina5678");
        page.findViewById(com.alsaria.account.R.id.setPasswordBtn).performClick();
        waitFor(page::isFinishing);
        assertTrue(toastShown("密码修改成功，请重新登录"));
        assertEquals(1, loginCode("lina", "lina5678"));
    }

    @Test
    public void accountCancelledFromTheProfile() throws Exception {
        login();
        Activity profile = openProfile();
        // her mobile, as the server gives it, which the cancellation checks
        waitFor(() -> "138****0001".equals(text(profile, com.alsaria.mine.R.id.id_mobile)));
        profile.findViewById(com.alsaria.mine.R.id.rl_cancellation).performClick();
        Activity page = start(next(profile)).get();
        assertEquals("com.alsaria.account.cancellation.CancellationActivity", page.getClass().getName());
        // the notice, then the SMS check of her mobile, then a reason
        page.findViewById(com.alsaria.account.R.id.tv_next_step).performClick();
        idle();
        type(page, com.alsaria.account.R.id.et_pic_code, "ab12");
        page.findViewById(com.alsaria.account.R.id.tv_send_code).performClick();
        waitFor(() -> server.smsCode(LINA_MOBILE) != null);
        type(page, com.alsaria.account.R.id.et_msg_code, server.smsCode(LINA_MOBILE));
        page.findViewById(com.alsaria.account.R.id.btn_verify).performClick();
        waitFor(() -> page.findViewById(com.alsaria.account.R.id.rb_reason_b) != null);
        page.findViewById(com.alsaria.account.R.id.rb_reason_b).performClick();
        page.findViewById(com.alsaria.account.R.id.tv_ensure).performClick();
        waitFor(page::isFinishing);
        // the account is gone on the server
        assertEquals(-1, loginCode("lina", "lina1234"));
    }

    @Test
    public void mobileNumberChangedFromTheProfile() throws Exception {
        login();
        Activity profile = openProfile();
        // her mobile, as the server gives it, checked first by a code sent to it
        waitFor(() -> "138****0001".equals(text(profile, com.alsaria.mine.R.id.id_mobile)));
        profile.findViewById(com.alsaria.mine.R.id.id_bind_mobile).performClick();
        Activity check = start(next(profile)).get();
        check.findViewById(com.alsaria.mine.R.id.bonus_cunkuan_checkmobile_layout_getcodeBtn).performClick();
        waitFor(() -> server.smsCode(LINA_MOBILE) != null);
        type(check, com.alsaria.mine.R.id.bonus_cunkuan_checkmobile_layout_two_message, server.smsCode(LINA_MOBILE));
        check.findViewById(com.alsaria.mine.R.id.bonus_cunkuan_checkmobile_layout_nextBtn).performClick();
        // the new mobile, with the code sent to it
        Activity alter = start(nextScreen(check)).get();
        String mobile = "13700000005";
        type(alter, com.alsaria.mine.R.id.mine_alter_mobile_edit, mobile);
        alter.findViewById(com.alsaria.mine.R.id.mine_alter_mobile_getmess).performClick();
        waitFor(() -> server.smsCode(mobile) != null);
        type(alter, com.alsaria.mine.R.id.mine_alter_mobile_edit_message, server.smsCode(mobile));
        alter.findViewById(com.alsaria.mine.R.id.mine_alter_mobile_edit_save).performClick();
        waitFor(alter::isFinishing);
        assertEquals(1, loginCode(mobile, "lina1234"));
    }

    @Test
    public void logoutFromSettings() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.iv_setting).performClick();
        Activity settings = start(next(main)).get();
        settings.findViewById(com.alsaria.mine.R.id.txtSetLoginOut).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(com.alsaria.mine.R.id.ok).performClick();
        idle();
        assertFalse(UserManager.isLoggedIn(app));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void nicknameEditedOnTheProfileIsSavedOnTheServer() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.tv_bottom_nick).performClick();
        Activity profile = start(next(main)).get();
        profile.findViewById(com.alsaria.mine.R.id.id_change_nick_name).performClick();
        Activity alterName = start(next(profile)).get();
        ((EditText) alterName.findViewById(com.alsaria.mine.R.id.login_names)).setText("丽娜去旅行");
        alterName.findViewById(com.alsaria.mine.R.id.login_names_saveBtn).performClick();
        waitFor(alterName::isFinishing);
        // back on the Mine tab, the header asks the server for the member again
        mainController.pause().resume();
        waitFor(() -> "丽娜去旅行".equals(text(main, com.alsaria.mine.R.id.tv_bottom_nick)));
    }

    @Test
    public void birthdayPickedOnTheProfileIsSavedOnTheServer() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.tv_bottom_nick).performClick();
        Activity profile = start(next(main)).get();
        // lina's birthday as the server keeps it
        waitFor(() -> "1990-01-01".equals(text(profile, com.alsaria.mine.R.id.id_tv_birthday)));
        profile.findViewById(com.alsaria.mine.R.id.id_change_birthday).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(1991, 5, 15);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.app.Dialog saving = ShadowDialog.getLatestDialog();
        waitFor(() -> !saving.isShowing());

        main.findViewById(com.alsaria.mine.R.id.tv_bottom_nick).performClick();
        Activity reopened = start(next(main)).get();
        waitFor(() -> "1991-06-15".equals(text(reopened, com.alsaria.mine.R.id.id_tv_birthday)));
    }

    @Test
    public void avatarPickedAndCroppedOnTheProfileIsUploaded() throws Exception {
        login();
        // a phone with its storage card in, which the app may use
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(com.alsaria.mine.R.id.tv_bottom_nick).performClick();
        Activity profile = start(next(main)).get();
        profile.findViewById(com.alsaria.mine.R.id.id_change_avatar).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.alsaria.mine.R.id.usericon_btn_photo).performClick();

        // the album, where a picture is chosen
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        java.io.File picture = new java.io.File(app.getCacheDir(), "lina.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));

        // the crop page, confirmed; its cropped picture goes up to the server
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        Activity cropPage = start(crop.intent).get();
        cropPage.findViewById(com.alsaria.mine.R.id.okBtn).performClick();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        // the address the server gave the member's new picture, kept for the avatar shown
        waitFor(() -> String.valueOf(com.alsaria.android.foundation.utils.SharedPrefsUtil.getStringValue(app, "avgurl"))
                .startsWith("http://pics.travel.example/img/u1001_"));
    }

    @Test
    public void feedbackSentFromSettingsAbout() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.iv_setting).performClick();
        Activity settings = start(next(main)).get();
        settings.findViewById(com.alsaria.mine.R.id.set_aboutlvmm).performClick();
        Activity about = start(next(settings)).get();
        about.findViewById(com.alsaria.mine.R.id.txtOpinionFeedback).performClick();
        Activity feedback = start(next(about)).get();
        ((EditText) feedback.findViewById(com.alsaria.mine.R.id.et_suggestion)).setText("订单页的出游日期看不清楚");
        ((EditText) feedback.findViewById(com.alsaria.mine.R.id.et_number)).setText("13800138000");
        feedback.findViewById(com.alsaria.mine.R.id.btn_commit).performClick();
        waitFor(feedback::isFinishing);
    }

    @Test
    public void favouritesListedAndRemovedFromTheMineTab() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.ll_mine_collection).performClick();
        Activity favourites = start(next(main)).get();
        // lina keeps one favourite (T100); the list shows it at its price, then it is checked and removed
        waitFor(() -> favourites.findViewById(com.alsaria.mine.R.id.fl_check) != null);
        assertNotNull(find(favourites, "199"));
        // labelled as a ticket, with the place's address
        assertNotNull(ServerSession.find(favourites.findViewById(com.alsaria.mine.R.id.tv_small_text), "门票"));
        assertNotNull(find(favourites, "上海市浦东新区世纪大道1号"));
        favourites.findViewById(com.alsaria.mine.R.id.tv_edit).performClick();
        favourites.findViewById(com.alsaria.mine.R.id.fl_check).performClick();
        idle();
        favourites.findViewById(com.alsaria.mine.R.id.tv_cancel_fav).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(com.alsaria.mine.R.id.ok).performClick();
        waitFor(() -> favourites.findViewById(com.alsaria.mine.R.id.fl_check) == null);
    }

    @Test
    public void favouriteAddedOnAProductsPageIsListedOnTheMineTab() throws Exception {
        login();
        Intent intent = new Intent();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("productId", "S100");
        intent.putExtra("bundle", bundle);
        com.alsaria.android.foundation.business.navigation.SchemaRouter.openSchemaWithIntent(main, "ship/ShipDetailsFragmentActivity", intent);
        Activity detail = start(next(main)).get();
        waitFor(() -> find(detail, "日韩邮轮5晚6天") != null);
        detail.findViewById(com.alsaria.ship.R.id.favorites).performClick();
        android.widget.ImageView icon = detail.findViewById(com.alsaria.ship.R.id.favorites_img);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == com.alsaria.ship.R.drawable.comm_detail_bottom_collect_select);

        main.findViewById(com.alsaria.mine.R.id.ll_mine_collection).performClick();
        Activity favourites = start(next(main)).get();
        // the cruise beside lina's earlier favourite (T100), the list scrolled down to it
        android.widget.ListView list = ((com.alsaria.android.ui.ptr.PullToRefreshListView) favourites.findViewById(com.alsaria.mine.R.id.ptr_listview)).getRefreshableView();
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return find(favourites, "日韩邮轮5晚6天") != null;
        });
    }

    /** The favourites page turned round (recreated): a kind's tab still lists that kind only, the cruises none of lina's. */
    @Test
    public void favouritesTurnedRoundKeepEachTabsKind() throws Exception {
        login();
        main.findViewById(com.alsaria.mine.R.id.ll_mine_collection).performClick();
        ActivityController<? extends Activity> controller = start(next(main)).recreate();
        idle();
        Activity favourites = controller.get();
        ((androidx.viewpager.widget.ViewPager) favourites.findViewById(com.alsaria.mine.R.id.my_vp))
                .setCurrentItem(com.alsaria.mine.favorite2.Favutil.FavEnum.SHIP.ordinal());
        waitFor(() -> find(favourites, "亲，你还没有关注任何产品哦~") != null);
    }

    @Test
    public void aTripViewedIsListedInTheMineTabsHistory() throws Exception {
        login();
        // a holiday's detail key: its page, once the server gave the product, keeps it in the history
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("productId", "81001");
        com.alsaria.android.foundation.business.navigation.SchemaRouter.openSchemaWithIntent(main, "route/HolidayDetailActivity",
                new Intent().putExtra("bundle", bundle));
        start(next(main));
        // the history is written on its own thread
        waitFor(() -> com.alsaria.android.foundation.business.HistoryManager.getHistory().stream()
                .anyMatch(viewed -> "81001".equals(viewed.getProductId())));
        // back on the tab, the count of what was viewed
        mainController.pause().resume();
        assertEquals("1", text(main, com.alsaria.mine.R.id.tv_mine_history_NO));

        main.findViewById(com.alsaria.mine.R.id.ll_mine_history).performClick();
        Activity history = start(next(main)).get();
        assertEquals("com.alsaria.mine.history.activity.MineHistoryActivity", history.getClass().getName());
        waitFor(() -> find(history, "三亚5日4晚自由行") != null);
    }

    @Test
    public void theServersUserCentreEntriesShowTheirCountsAndOpenTheirScreens() throws Exception {
        login();
        android.widget.GridView grid = main.findViewById(com.alsaria.mine.R.id.gv_com_fuc);
        // the counts the server sends the tab, each entry with the address of its page: lina's two coupons
        waitFor(() -> gridEntry(grid, "优惠券 2") >= 0);
        grid.performItemClick(null, gridEntry(grid, "优惠券 2"), 0);
        assertEquals("com.alsaria.coupon.mine_coupon_v2.acvitivy.MineCouponV2Activity", next(main).getComponent().getClassName());
        grid.performItemClick(null, gridEntry(grid, "待付款"), 0);
        assertEquals("com.alsaria.mine.orderlist.OrderListActivity", next(main).getComponent().getClassName());
        // her wallet's money: ¥800 deposit and ¥60 bonus
        assertTrue(gridEntry(grid, "我的钱包 860") >= 0);
    }

    /** The position of the Mine tab's grid entry shown with this text, or -1. */
    private static int gridEntry(android.widget.GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (ServerSession.find(grid.getAdapter().getView(i, null, grid), text) != null) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void travellersListedFromTheMineTabsCommonInfo() throws Exception {
        login();
        Activity info = start(openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.COMMON_INFO)).get();
        assertEquals("com.alsaria.comminfo.ui.activity.MineCommonInfoActivity", info.getClass().getName());
        // lina's two travellers, kept on the server
        waitFor(() -> find(info, "张强") != null);
    }

    @Test
    public void travellerAddedFromTheMineTabsCommonInfo() throws Exception {
        Activity form = commonInfoForm(com.alsaria.comminfo.R.id.rl_tab_traver, com.alsaria.comminfo.ui.fragment.MineCommonTraverInfoFragment.class);
        type(form, com.alsaria.comminfo.R.id.ed_traver_name, "王芳");
        type(form, com.alsaria.comminfo.R.id.edit_address_tel, "13900000002");
        // an ID card number whose check digit is wrong is refused
        type(form, com.alsaria.comminfo.R.id.card_num, "310101199202020023");
        form.findViewById(com.alsaria.comminfo.R.id.btn_save).performClick();
        idle();
        assertFalse(form.isFinishing());
        type(form, com.alsaria.comminfo.R.id.card_num, "310101199202020022");
        // kept on the server, the page lists her
        savedOnCommonInfo(form, com.alsaria.comminfo.R.id.btn_save, "王芳");
    }

    @Test
    public void travellerOnAFormThatAsksNoFullNameIsSavedBySurnameAndGivenName() throws Exception {
        // an order's traveller form asking for the surname, the given name and a mobile, not the full name
        com.alsaria.route.bean.ClientCheckPerson asked = new com.alsaria.route.bean.ClientCheckPerson();
        asked.setLastNameFlag(true);
        asked.setFirstNameFlag(true);
        asked.setMobileFlag(true);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("TraverRequired", com.alsaria.route.common.HolidayUtils.buildTraverRequired(asked, ""));
        com.alsaria.android.foundation.business.navigation.SchemaRouter.openSchemaWithIntent(main, "comminfo/CommonTraverActivity",
                new Intent().putExtra("bundle", bundle));
        Activity form = start(next(main)).get();
        type(form, com.alsaria.comminfo.R.id.editFamilyName, "WANG");
        type(form, com.alsaria.comminfo.R.id.editGivenName, "FANG");
        type(form, com.alsaria.comminfo.R.id.edit_address_tel, "13900000002");
        form.findViewById(com.alsaria.comminfo.R.id.btn_save).performClick();
        waitFor(form::isFinishing);
        com.alsaria.android.foundation.bean.PersonItem saved = (com.alsaria.android.foundation.bean.PersonItem)
                shadowOf(form).getResultIntent().getBundleExtra("bundle").getSerializable("personItem");
        assertEquals("WANGFANG", saved.getReceiverName());
    }

    @Test
    public void travellerEditedInItsMobileAloneKeepsItsCard() throws Exception {
        login();
        commonInfo = start(openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.COMMON_INFO)).get();
        waitFor(() -> find(commonInfo, "张强") != null);
        rowOf(find(commonInfo, "张强")).performClick();
        commonInfoAdd = shadowOf(commonInfo).getNextStartedActivityForResult();
        Activity form = start(commonInfoAdd.intent).get();
        // the form shows his mobile and card masked; only the mobile is typed anew
        type(form, com.alsaria.comminfo.R.id.edit_address_tel, "13900000003");
        savedOnCommonInfo(form, com.alsaria.comminfo.R.id.btn_save, "139****0003");
        assertNotNull(find(commonInfo, "310***********0015"));
    }

    @Test
    public void addressAddedFromTheMineTabsCommonInfo() throws Exception {
        Activity form = commonInfoForm(com.alsaria.comminfo.R.id.rl_tab_address, com.alsaria.comminfo.ui.fragment.MineCommonAddressInfoFragment.class);
        type(form, com.alsaria.comminfo.R.id.editAddressTravelName, "王芳");
        type(form, com.alsaria.comminfo.R.id.editAddressPhone, "13900000002");
        form.findViewById(com.alsaria.comminfo.R.id.rl_area).performClick();
        // the server's provinces and their cities: the province wheel turned to the second (北京), its city picked
        // (the home's popups, which come as their replies do, may show over it)
        waitFor(() -> shownWindowWith(com.alsaria.comminfo.R.id.hour) != null);
        View wheels = shownWindowWith(com.alsaria.comminfo.R.id.hour);
        ((com.alsaria.android.ui.wheel.WheelView) wheels.findViewById(com.alsaria.comminfo.R.id.hour)).setCurrentItem(1);
        wheels.findViewById(com.alsaria.comminfo.R.id.ok).performClick();
        assertEquals("北京北京", text(form, com.alsaria.comminfo.R.id.txt_area_info));
        type(form, com.alsaria.comminfo.R.id.editDetailAddress, "南京西路100号");
        type(form, com.alsaria.comminfo.R.id.editPostcode, "200040");
        // kept on the server, the page lists it with its province and city (the street masked)
        savedOnCommonInfo(form, com.alsaria.comminfo.R.id.txtDeletePerson, "北京北京南京西路10****");
    }

    @Test
    public void invoiceTitleAddedFromTheMineTabsCommonInfo() throws Exception {
        Activity form = commonInfoForm(com.alsaria.comminfo.R.id.rl_tab_invoice, com.alsaria.comminfo.ui.fragment.MineCommonInvoiceInfoFragment.class);
        // a company's title, with its tax number: one of a length no tax number has is refused
        type(form, com.alsaria.comminfo.R.id.invoice_title_name_company, "上海丽途网络科技有限公司");
        type(form, com.alsaria.comminfo.R.id.invoice_duty_paragraph, "9131000012345");
        form.findViewById(com.alsaria.comminfo.R.id.invoice_info_save).performClick();
        idle();
        assertNotNull(ServerSession.shown(form, "请输入正确的纳税人识别号"));
        type(form, com.alsaria.comminfo.R.id.invoice_duty_paragraph, "91310000MA1FL12345");
        // kept on the server, the page lists it
        savedOnCommonInfo(form, com.alsaria.comminfo.R.id.invoice_info_save, "上海丽途网络科技有限公司");
        // lina's own title opens for editing as the company's it is (the server's type code)
        rowOf(find(commonInfo, "上海丽行旅游咨询有限公司")).performClick();
        Activity edit = start(shadowOf(commonInfo).getNextStartedActivityForResult().intent).get();
        assertEquals("公司", ((android.widget.TextView) edit.findViewById(com.alsaria.comminfo.R.id.invoice_title_type)).getText().toString());
        assertEquals("上海丽行旅游咨询有限公司", ((EditText) edit.findViewById(com.alsaria.comminfo.R.id.invoice_title_name_company)).getText().toString());
    }

    @Test
    public void invoiceApplicationCancelledFromItsDetail() throws Exception {
        Activity invoices = openInvoices();
        // lina's application on her hotel order, not yet issued: its detail offers to cancel it
        rowOf(find(invoices, "李娜")).performClick();
        Activity detail = start(next(invoices)).get();
        waitFor(() -> "取消申请".equals(text(detail, com.alsaria.comminfo.R.id.btn_invoice_2)));
        detail.findViewById(com.alsaria.comminfo.R.id.btn_invoice_2).performClick();
        // the confirmation the tap shows, before the other screens' replies may show popups of their own
        android.widget.PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        idle();
        confirm.getContentView().findViewById(com.alsaria.comminfo.R.id.invoice_cancel).performClick();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void invoiceApplicationChangedThroughTheFillInPage() throws Exception {
        Activity invoices = openInvoices();
        View row = rowOf(find(invoices, "李娜"));
        ServerSession.find(row, "修改发票").performClick();
        Activity fillIn = start(next(invoices)).get();
        assertEquals("com.alsaria.comminfo.invoice.FillInInvoiceActivity", fillIn.getClass().getName());
        // the application's title, as the server keeps it, filled in before the page is sent
        waitFor(() -> find(fillIn, "李娜") != null && fillIn.findViewById(com.alsaria.comminfo.R.id.submit).isShown());
        fillIn.findViewById(com.alsaria.comminfo.R.id.submit).performClick();
        waitFor(fillIn::isFinishing);
        // sent with the project the page showed, not the first of the server's projects
        Activity again = start(openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.BILL)).get();
        assertNotNull(ServerSession.shown(again, "开票项目：代订住宿费"));
    }

    /** Keeps the consultation the app asks the chat SDK to open (its stand-in opens no chat). */
    @Implements(Unicorn.class)
    public static class ShadowUnicorn {
        static ConsultSource opened;

        @Implementation
        protected static void openServiceActivity(Context context, String title, ConsultSource source) {
            opened = source;
        }
    }

    @Test
    @Config(shadows = ShadowUnicorn.class)
    public void serviceTabListsTheServersFaqGroupsAndConsultsOnceLoggedIn() throws Exception {
        ViewGroup tabBar = main.findViewById(R.id.bottom_tab_layout);
        tabBar.getChildAt(3).performClick();
        idle();
        // the robot's FAQ groups (data.json), under the page's one section
        waitFor(() -> find(main, "常见问题") != null && find(main, "退改问题") != null);
        assertNotNull(find(main, "预订问题"));
        assertNotNull(find(main, "支付问题"));
        // a group opens its consultation only for a logged-in user: the login page comes first
        rowOf(find(main, "退改问题")).performClick();
        Intent loginIntent = next(main);
        assertEquals("com.alsaria.account.login.LoginActivity", loginIntent.getComponent().getClassName());
        Activity login = start(loginIntent).get();
        passwordLogin(login, "lina", "lina1234");
        waitFor(login::isFinishing);
        // logged in, the group's consultation opens in the chat SDK for the group's service group and staff (data.json)
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(302, ShadowUnicorn.opened.groupId);
        assertEquals(402, ShadowUnicorn.opened.staffId);
    }

    /** Logged in, the service tab's 订单服务 lists her orders from the server, each in a row of its own; its phone button offers the service lines. */
    @Test
    public void serviceTabListsTheOrdersAndOffersTheServicePhones() throws Exception {
        String session = ServerSession.call(server, null, "api.com.user.login.getSessionId", "").getAsJsonObject("data").get("lvsessionid").getAsString();
        ServerSession.call(server, session, "api.com.user.sso.login", "username=lina&password=lina1234");
        ServerSession.call(server, session, "api.com.csa.ticket.order.createOrder", "productId=T100&goodsIds=G1002&quantities=1");
        login();
        ((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(3).performClick();
        idle();
        View service = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.alsaria.mine.customer_service.ui.fragment.CustomerMainFragment).findFirst().get().getView();
        service.findViewById(com.alsaria.mine.R.id.rl_tab_order).performClick();
        View row = ServerSession.shown(main, "东方明珠广播电视塔");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        // each order is a row of its own, not one a screen tall
        assertTrue(row.getHeight() > 0 && row.getHeight() < ((View) row.getParent()).getHeight() / 2);
        service.findViewById(com.alsaria.mine.R.id.toolBarRight).performClick();
        View phones = shadowOf(app).getLatestPopupWindow().getContentView();
        assertNotNull(ServerSession.find(phones, "国内客服电话"));
        assertNotNull(ServerSession.find(phones, "境外客服电话"));
    }

    /** The service centre from the Mine tab, turned round (recreated), shows its page once. */
    @Test
    public void serviceCentreTurnedRoundShowsItsPageOnce() throws Exception {
        ActivityController<? extends Activity> controller = start(openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.CUSTOMER_SERVICE));
        ServerSession.shown(controller.get(), "预订问题");
        controller.recreate();
        idle();
        assertEquals(1, ((androidx.fragment.app.FragmentActivity) controller.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.alsaria.mine.customer_service.ui.fragment.CustomerMainFragment).count());
    }

    /** Logged in, the Mine tab's common info on this tab: the form that its page's add button opens. */
    private Activity commonInfoForm(int tab, Class<?> page) throws Exception {
        login();
        commonInfo = start(openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.COMMON_INFO)).get();
        commonInfo.findViewById(tab).performClick();
        idle();
        for (androidx.fragment.app.Fragment tabs : ((androidx.fragment.app.FragmentActivity) commonInfo).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f)) {
                    f.getView().findViewById(com.alsaria.comminfo.R.id.tv_add_common_info).performClick();
                }
            }
        }
        commonInfoAdd = shadowOf(commonInfo).getNextStartedActivityForResult();
        return start(commonInfoAdd.intent).get();
    }

    /** The form's save tapped: once saved, it hands its result back to the common-info page, which then shows the text. */
    private void savedOnCommonInfo(Activity form, int save, String shown) throws InterruptedException {
        form.findViewById(save).performClick();
        waitFor(form::isFinishing);
        shadowOf(commonInfo).receiveResult(commonInfoAdd.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertNotNull(ServerSession.shown(commonInfo, shown));
    }

    private Activity openInvoices() throws Exception {
        login();
        Activity invoices = start(openFunction(com.alsaria.mine.homepage2.MineUtil.ComFucEnum.BILL)).get();
        assertEquals("com.alsaria.comminfo.invoice.MyInvoiceListActivity", invoices.getClass().getName());
        // lina's invoice issued under her company's title, and her application under her name
        waitFor(() -> find(invoices, "上海丽行旅游咨询有限公司") != null && find(invoices, "李娜") != null);
        return invoices;
    }

    /** The shown window (screen, dialog or popup) that holds a view of this id, the latest first. */
    @SuppressWarnings("unchecked")
    private static View shownWindowWith(int id) {
        try {
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            java.util.List<View> roots = new java.util.ArrayList<>((java.util.List<View>) views.get(windows));
            java.util.Collections.reverse(roots);
            for (View root : roots) {
                if (root.findViewById(id) != null) {
                    return root;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(Activity activity, String text) {
        return ServerSession.find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the Mine tab's common-function entry and gives the screen it opens. */
    private Intent openFunction(Object entry) {
        android.widget.GridView grid = main.findViewById(com.alsaria.mine.R.id.gv_com_fuc);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (entry.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
                return next(main);
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** Mine tab → login page (the account module's route) → lina's password → back on the tab. */
    private void login() throws Exception {
        Activity login = openLoginPage();
        passwordLogin(login, "lina", "lina1234");
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLoggedIn(app));
        mainController.pause().resume();
        idle();
    }

    /** The login page stays, with nobody logged in. */
    private void assertStillLoggedOutOn(Activity login) {
        assertFalse(UserManager.isLoggedIn(app));
        assertFalse(login.isFinishing());
    }

    /** The mobile typed, the code the server sent it typed, the terms agreed and the page's button tapped, until the page closes. */
    private void smsCodeSubmitted(Activity page, int mobileField, String mobile, int send, int codeField, int submit)
            throws InterruptedException {
        type(page, mobileField, mobile);
        page.findViewById(send).performClick();
        waitFor(() -> server.smsCode(mobile) != null);
        type(page, codeField, server.smsCode(mobile));
        ((CheckBox) page.findViewById(com.alsaria.account.R.id.agreementCheck)).setChecked(true);
        page.findViewById(submit).performClick();
        waitFor(page::isFinishing);
    }

    /** The login page's password mode: the account and password typed, then login tapped. */
    private static void passwordLogin(Activity page, String user, String password) {
        page.findViewById(com.alsaria.account.R.id.login_twotv).performClick();
        type(page, com.alsaria.account.R.id.usernameEt, user);
        type(page, com.alsaria.account.R.id.passwordEt, password);
        page.findViewById(com.alsaria.account.R.id.loginBtn).performClick();
    }

    private Activity openProfile() throws Exception {
        main.findViewById(com.alsaria.mine.R.id.tv_bottom_nick).performClick();
        return start(next(main)).get();
    }

    /** The server's answer code to a password login. */
    private int loginCode(String username, String password) throws Exception {
        return ServerSession.call(server, null, "api.com.user.sso.login", "username=" + username + "&password=" + password)
                .get("code").getAsInt();
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Whether a toast of the app's layout has shown this text. */
    private boolean toastShown(String message) {
        for (android.widget.Toast toast : shadowOf(app).getShownToasts()) {
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(com.alsaria.account.R.id.toast_tv);
            if (text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private Activity openLoginPage() throws Exception {
        main.findViewById(com.alsaria.mine.R.id.tv_un_login_btn).performClick();
        Intent intent = next(main);
        assertEquals("com.alsaria.account.login.LoginActivity", intent.getComponent().getClassName());
        return start(intent).get();
    }

    /** LvmmApi keeps the application it was first made with: an earlier test's, as it outlives it. */
    static void pointLvmmApiAt(Application app) throws ReflectiveOperationException {
        java.lang.reflect.Field context = LvmmApi.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(LvmmApi.getInstance(), app);
    }

    /** The next screen opened, once one is (the permission prompts on the way aside). */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            while (next[0] == null || next[0].getComponent() == null) {
                next[0] = shadowOf(activity).getNextStartedActivity();
                if (next[0] == null) {
                    return false;
                }
            }
            return true;
        });
        return next[0];
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getLocalClassName() + " opened no screen", intent);
        return intent;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the frames (RecyclerView's updates on animation) come as the looper's clock moves
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
