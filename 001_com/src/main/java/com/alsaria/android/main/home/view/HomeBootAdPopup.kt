/*
 * Shows a home-screen popup built from the first entry of a boot-ad model, as either an image ad
 * dialog or a phone sign-up dialog. showPopup queues the sign-up dialog with HomePopupManager
 * under key 3 and shows it only when the manager allows. showRegisterDialog shows the image ad
 * dialog straight away. Inside the sign-up dialog, each network step first goes through
 * ensureSession, which fetches and stores a session id when none is saved. The flow then loads a
 * picture code, requests an SMS code, and submits mobile plus SMS code to log in.
 */
package com.alsaria.android.main.home.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.alsaria.account.base.AccountUrls
import com.alsaria.account.login.model.LoginGetSessionInfo
import com.alsaria.android.foundation.bean.UserInfo
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.business.navigation.SchemaRouter
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.CommonRequestParams
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.uikit.dialog.BaseDialog
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.AutoScrollController
import com.alsaria.android.foundation.uikit.view.GenericCountDownView
import com.alsaria.android.foundation.uikit.view.ShapedTextView
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.BitmapProcessor
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.android.main.MainUrls
import com.alsaria.android.main.R
import com.alsaria.android.main.home.biz.HomePopupManager
import com.alsaria.android.main.model.BootAdModel
import com.alsaria.android.main.newHome.util.NewHomeTracker

/**
 * The popup keeps the activity for dialogs, toasts and user storage, and reads only index 0 of the
 * model's data, so an empty datas list throws here at construction.
 */
class HomeBootAdPopup(mContext: Activity, bootAdModel: BootAdModel) {

    /**
     * Set from outside this class; a successful login hides it, and the safe call makes that step
     * a no-op while it is null.
     */
    var popupView: View? = null

    private val activity: Activity = mContext
    private val bootAd = bootAdModel.datas[0]

    /**
     * createDialog(true) returns the sign-up dialog. The dialog is always put in the queue, but
     * show() runs only if canShow(3) is true; its dismiss listener then asks the manager for the
     * next popup.
     */
    fun showPopup() {
        val dialog = createDialog(true)
        HomePopupManager.popQueue.put(3,
                HomePopupManager.PopupEntry(dialog))
        if (HomePopupManager.canShow(3)) {
            dialog.show()
        }
    }

    /**
     * createDialog(false) returns the image ad dialog, which is shown at once without the queue or
     * a dismiss listener.
     */
    fun showRegisterDialog() {
        val dialog = createDialog(false)
        dialog.show()
    }

    /**
     * True selects the sign-up dialog and false selects the image ad dialog.
     */
    private fun createDialog(isBoot: Boolean): Dialog {
        return if (isBoot) {
            createRegisterDialog()
        } else {
            createBootAdDialog()
        }
    }

    /**
     * The views are looked up in onCreate, which runs only when the dialog is first shown.
     * setContentView below has already attached the layout by then, so the non-null assertions
     * hold.
     */
    private fun createBootAdDialog(): Dialog {
        val dialog = object : Dialog(activity, R.style.alsariaDialog) {
            override fun onCreate(savedInstanceState: Bundle?) {
                val ad = findViewById<ImageView>(R.id.boot_view)!!
                val closeView = findViewById<View>(R.id.close_view)!!

                val adParams = ad.layoutParams as RelativeLayout.LayoutParams
                // Width is 77% of the screen and height keeps a 240:315 ratio. On a 1080px-wide
                // screen, width is 1080*.77 = 831.6, which becomes 831, and height is
                // 831*315/240.0 = 1090.69, which becomes 1090.
                adParams.width = (DisplayUtils.getDisplayMetrics(activity).widthPixels * .77).toInt()
                adParams.height = (adParams.width * 315 / 240.0).toInt()
                ad.layoutParams = adParams

                var imageUrl = bootAd.success_img
                // A relative image name gets the fixed host prefix. An empty value is passed to
                // the loader unchanged, and the default cover drawable is given as the fallback
                // image.
                if (!StringUtils.isEmpty(imageUrl)) {
                    if (!imageUrl.startsWith("http")) {
                        imageUrl = "http://images.example/pics/" + imageUrl
                    }
                }
                ImageLoader.display(imageUrl, ad, R.drawable.comm_coverdefault_any)

                closeView.setOnClickListener {
                    dismiss()
                }

                ad.setOnClickListener {
                    // The dialog is dismissed before navigating. Without a target URL the click
                    // opens the coupon screen by schema; otherwise the URL opens in the hybrid web
                    // page.
                    dismiss()
                    if (StringUtils.isEmpty(bootAd.success_url)) {
                        val intent = Intent()
                        SchemaRouter.openSchemaWithIntent(activity,
                                "coupon/MineCouponV2Activity", intent)
                    } else {
                        HybridNavigator.startActivityWithUrl(activity, bootAd.success_url, "", false)
                    }
                }
            }
        }
        dialog.setContentView(R.layout.boot_ad_layout)
        return dialog
    }

    private fun createRegisterDialog(): Dialog {
        val dialog = RegisterDialog(activity, R.style.alsariaDialog)
        // Width is 77% of the screen width, and height wraps the form content.
        dialog.setSize((DisplayUtils.getScreenWidth(activity) * .77).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setOnDismissListener(PopupDismissListener)
        return dialog
    }

    /**
     * The listener is a single shared object that holds no state, so every sign-up dialog can
     * reuse it to move the popup queue on.
     */
    object PopupDismissListener : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface) {
            HomePopupManager.showNextPopup(3)
        }

    }

    /**
     * An inner class, so its click handlers can call the outer popup's session, code and login
     * helpers, and use its activity.
     */
    inner class RegisterDialog(context: Context, theme: Int) : BaseDialog(context, theme) {

        init {
            setupDialog()
            window?.apply {
                // Clearing this flag lets the dialog's text fields work with the soft keyboard.
                clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            }
        }

        /**
         * Building the view starts a picture-code load right away, after a session is ensured. The
         * handlers below then wire retries, the SMS countdown and submission.
         */
        override fun createContentView(): View {
            val view = View.inflate(context, R.layout.home_register_dialog, null)

            ensureSession {
                loadPicCode(view.findViewById(R.id.piccode_progress_bar)!!,
                        view.findViewById<ImageView>(R.id.pic_code_btn)!!)
            }

            // The formatting watcher may insert spaces into the mobile field. Both requestMsgCode
            // and submitRegister strip space characters before sending the number.
            view.findViewById<EditText>(R.id.mobile_view)
                    .addTextChangedListener(SpacedPhoneFormatWatcher(view.findViewById(R.id.mobile_view)!!))
            view.findViewById<ProgressBar>(R.id.piccode_progress_bar)!!.setOnClickListener {
                val progressBar = view.findViewById<ProgressBar>(R.id.piccode_progress_bar)!!
                // A retry from the spinner is allowed only when it is not spinning. loadPicCode's
                // failure callback leaves it visible but not indeterminate, so this tap acts as a
                // retry, while taps during a load are ignored.
                if (!progressBar.isIndeterminate) {
                    ensureSession {
                        loadPicCode(view.findViewById(R.id.piccode_progress_bar)!!,
                                view.findViewById<ImageView>(R.id.pic_code_btn)!!)
                    }
                }
            }
            view.findViewById<ImageView>(R.id.pic_code_btn)!!.setOnClickListener {
                ensureSession {
                    loadPicCode(view.findViewById(R.id.piccode_progress_bar)!!,
                            view.findViewById<ImageView>(R.id.pic_code_btn)!!)
                }
            }

            // The countdown starts from 60. start receives the remaining milliseconds and shows
            // whole seconds, for example 45000 becomes "45秒后重发".
            view.findViewById<GenericCountDownView>(R.id.msg_code_btn)!!.setCountDown(60,
                    object : AutoScrollController {
                        override fun start(millis: Long) {
                            val text = (millis / 1000).toString() + "秒后重发"
                            (view.findViewById<GenericCountDownView>(R.id.msg_code_btn)!!).text = text
                        }

                        // When the countdown ends, the label returns to its default and the click
                        // listener is attached again. This is needed because a successful SMS
                        // request clears the listener.
                        override fun stop() {
                            (view.findViewById<GenericCountDownView>(R.id.msg_code_btn)!!).text = "获取验证码"
                            view.findViewById<GenericCountDownView>(R.id.msg_code_btn)!!
                                    .setOnClickListener {
                                        ensureSession {
                                            requestMsgCode(
                                                    view.findViewById(R.id.pic_code_view)!!,
                                                    view.findViewById(R.id.mobile_view)!!,
                                                    view.findViewById(R.id.msg_code_btn)!!) {
                                                loadPicCode(view.findViewById(R.id.piccode_progress_bar)!!,
                                                        view.findViewById<ImageView>(R.id.pic_code_btn)!!)
                                            }
                                        }
                                    }
                        }
                    })

            // The first SMS request is wired here. If the server rejects it, the onFailed block
            // reloads the picture code, so the user gets a fresh image to type.
            view.findViewById<GenericCountDownView>(R.id.msg_code_btn)!!.setOnClickListener {
                ensureSession {
                    requestMsgCode(
                            view.findViewById(R.id.pic_code_view)!!,
                            view.findViewById(R.id.mobile_view)!!,
                            view.findViewById(R.id.msg_code_btn)!!) {
                        loadPicCode(view.findViewById(R.id.piccode_progress_bar)!!,
                                view.findViewById<ImageView>(R.id.pic_code_btn)!!)
                    }
                }
            }

            view.findViewById<ShapedTextView>(R.id.register_view)!!.setOnClickListener {
                // The keyboard is hidden from all three fields before validation toasts or the
                // progress dialog appear.
                DisplayUtils.hideSoftInput(view.findViewById(R.id.mobile_view), activity)
                DisplayUtils.hideSoftInput(view.findViewById(R.id.pic_code_view), activity)
                DisplayUtils.hideSoftInput(view.findViewById(R.id.msg_code_view), activity)

                ensureSession {
                    submitRegister(view.findViewById(R.id.mobile_view)!!,
                            view.findViewById(R.id.pic_code_view)!!,
                            view.findViewById(R.id.msg_code_view)!!,
                            this,
                            failed = {
                                requestMsgCode(
                                        view.findViewById(R.id.pic_code_view)!!,
                                        view.findViewById(R.id.mobile_view)!!,
                                        view.findViewById(R.id.msg_code_btn)!!) {
                                    loadPicCode(view.findViewById(R.id.piccode_progress_bar)!!,
                                            view.findViewById<ImageView>(R.id.pic_code_btn)!!)
                                }
                            })
                }
            }

            return view
        }

    }

    /**
     * When a session id is already stored, onSession runs at once. Otherwise the session endpoint
     * is called first, and onSession runs only after a non-empty id from a response with code "1"
     * is saved.
     */
    private fun ensureSession(onSession: () -> Unit) {
        if (TextUtils.isEmpty(UserManager.getSessionId(activity))) {
            ApiProvider.post(activity, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, null,
                    object : ApiCallback() {
                        override fun onSuccess(response: String) {
                            LoginGetSessionInfo.parseFromJson(response)?.takeIf {
                                it.code == "1"
                            }?.loginSessionData?.lvsessionid?.let {
                                if (it.isNotEmpty()) {
                                    UserManager.setSessionId(activity, it)
                                    onSession()
                                }
                            } ?: ToastUtils.showNetworkError(activity)
                        }

                        override fun onFailure(status: Int, error: Throwable) {
                            ToastUtils.showNetworkError(activity)
                        }
                    })
        } else {
            onSession()
        }

    }

    /**
     * The bitmap is put onto the view directly and null is returned to the image loader.
     */
    object ImageBitmapSetter : BitmapProcessor {

        override fun process(bitmap: Bitmap?, view: ImageView): Bitmap? {
            applyBitmap(bitmap, view)
            return null
        }

        private fun applyBitmap(bitmap: Bitmap?, view: ImageView) {
            view.setImageBitmap(bitmap)
        }

    }

    /**
     * The picture-code URL is the endpoint's URL, then '&' with the common parameters' string
     * form, then the version and template id 19. That id is also sent with the SMS and login
     * requests.
     */
    private fun loadPicCode(imageLoadingView: ProgressBar, imageView: ImageView) {
        val data = CommonRequestParams.fillCommonParams(null)
        val url = Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE
        val urlString = url.url + '&' +
                data.toString() +
                "&version=" + url.version + "&validateTemplateId=19"

        // 在加载图片前先显示加载动画
        imageLoadingView.visibility = View.VISIBLE
        // Setting indeterminate to true marks a load as in progress. The spinner's click handler
        // checks this flag to decide whether a retry is allowed.
        imageLoadingView.isIndeterminate = true
        ImageLoader.displayWithCallback(urlString, imageView, ImageBitmapSetter, null,
                2, object : ImageLoader.LoadCallback {

            override fun onSuccess() {
                // 加载成功后让转圈的进度条消失
                imageLoadingView.visibility = View.GONE
            }

            override fun onFailure() {
                // 加载失败后让转圈的进度条停止转圈
                imageLoadingView.isIndeterminate = false
            }
        })
    }

    /**
     * The typed picture code and the spaceless mobile number are sent. For example, "123 4567
     * 8901" is sent as "12345678901".
     */
    private fun requestMsgCode(picCodeView: TextView, mobileView: TextView,
                               msgCodeBtn: GenericCountDownView, onFailed: () -> Unit) {

        val params = HttpRequestParams()
        params.addParam("validateCode", picCodeView.text.toString())
        val mobile = mobileView.text.filter {
            !Character.isSpaceChar(it)
        }.toString()
        params.addParam("mobile", mobile)
        params.addParam("validateTemplateId", "19")

        ApiProvider.post(activity, AccountUrls.MINE_LOGIN_NEWFASTAUTHCODE, params,
                object : ApiCallback(false) {
                    override fun onSuccess(response: String?) {
                        // 返回结果
                        val info = LoginGetSessionInfo.parseFromJson(response)
                        info?.takeIf {
                            it.code == "1"
                        }?.let {
                            // 让获取验证码按钮不能再触发任何事件
                            msgCodeBtn.setOnClickListener(null)
                            msgCodeBtn.createDrawable()
                        } ?: run {
                            // 当请求结果不成功的时候，显示一个toast提示
                            info?.message?.takeUnless {
                                TextUtils.isEmpty(it)
                            }?.let {
                                ToastUtils.showMessage(activity, it, false)
                            } ?: ToastUtils.showNetworkError(activity)
                            onFailed()
                        }
                    }

                    // Transport failures only show a toast and do not call onFailed.
                    override fun onFailure(status: Int, error: Throwable?) {
                        ToastUtils.showNetworkError(activity)
                    }
                })
    }

    private fun submitRegister(mobileView: TextView, picCodeView: TextView,
                               msgCodeView: TextView, dialog: Dialog, failed: () -> Unit) {
        val mobile = mobileView.text.filter {
            !Character.isSpaceChar(it)
        }.toString()  // 去掉空白字符后的手机号

        val msgAuthCode = msgCodeView.text.toString()
        val picCode = picCodeView.text.toString()
        // Checks run in order mobile, picture code, then SMS code. The first one that fails shows
        // its own toast and stops the submit before any request is sent.
        if (!checkMobile(mobile)) return
        if (!checkPicCode(picCode)) return
        if (!checkMsgCode(msgAuthCode)) return

        val params = HttpRequestParams()
        params.apply {
            addParam("mobile", mobile)
            addParam("msgAuthCode", msgAuthCode)
            addParam("deviceToken", CommonRequestParams.getUuid(activity))
            addParam("validateTemplateId", "19")
        }

        // A blocking progress dialog is shown before the request, and both callbacks hide it
        // before handling the result.
        toggleProgress(true)
        ApiProvider.post(activity, MainUrls.Home_FastLogin, params, object : ApiCallback() {
            override fun onSuccess(response: String?) {
                toggleProgress(false)
                // When parsing fails or loginData is null, nothing further happens. Code "1"
                // completes the login, and "-101" only calls failed. Any other code calls failed
                // and then shows the server's error message, or a default failure text when that
                // message is empty.
                UserInfo.parseFromJson(response)?.let { userInfo ->
                    userInfo.loginData?.let { loginData ->
                        when (userInfo.code) {
                            "1" -> {
                                // deal with success case
                                dialog.dismiss()
                                // The login is saved first, then the click is tracked. A toast
                                // about the coupon is shown only when the server marks this as a
                                // new registration.
                                UserManager.saveLogin(activity, userInfo, response, true)
                                val trackHelper = NewHomeTracker()
                                trackHelper.trackModuleClick("开机弹窗", "立即领取")
                                if ("Y" == loginData.isNewRegister) {
                                    ToastUtils.showMessage(activity, "领取成功，请至“我的-优惠券”查看", true)
                                }
                                popupView?.visibility = View.GONE
                                return
                            }
                            "-101" -> {
                                failed()
                                return
                            }
                            else -> failed()
                        }
                        userInfo.errorMessage?.takeUnless {
                            StringUtils.isEmpty(it)
                        }?.let {
                            ToastUtils.showMessage(activity, it, false)
                        } ?: ToastUtils.showMessage(activity, "登录失败！", false)
                    }
                }
            }

            override fun onFailure(status: Int, error: Throwable?) {
                toggleProgress(false)
                ToastUtils.showNetworkError(activity)
            }

        })
    }

    /**
     * An empty number and a badly formatted one get different toasts. Only a number that passes
     * StringUtils.isValidMobile returns true.
     */
    private fun checkMobile(mobile: String): Boolean {
        if (mobile.isEmpty()) {
            ToastUtils.showMessage(activity, "请输入手机号", false)
            return false
        }
        if (!StringUtils.isValidMobile(mobile)) {
            ToastUtils.showMessage(activity, "请输入正确的手机号码格式！", false)
            return false
        }
        return true
    }

    /**
     * Only emptiness is checked here; the server judges whether the code is correct.
     */
    private fun checkMsgCode(code: String): Boolean {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showMessage(activity, "请输入短信验证码", false)
            return false
        }
        return true
    }

    private fun checkPicCode(code: String): Boolean {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showMessage(activity, "请输入图形验证码", false)
            return false
        }
        return true
    }

    /**
     * The progress dialog is shown or hidden only when the activity is an LvmmBaseActivity; for
     * any other activity this does nothing.
     */
    private fun toggleProgress(show: Boolean) {
        val act = activity
        if (act is LvmmBaseActivity) {
            if (show) {
                act.dialogShow(false)
            } else {
                act.dialogDismiss()
            }
        }
    }
}
