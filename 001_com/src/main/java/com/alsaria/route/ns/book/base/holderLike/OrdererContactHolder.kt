/*
 * Builds the orderer contact card for an adapter chain: name and phone inputs, a contact picker,
 * and an sms code flow for users who are not logged in. createViewHolder inflates the layout into
 * root, which every other method then reads, so those methods assume the view already exists. For
 * a logged-out user, refreshSmsState fetches a session id if none is set. checkNeedImageCode then
 * asks the server whether an image code is needed, and showPicCode and fetchCaptchaImage load that
 * captcha. The send button runs sendSmsCode, which starts a VerifyCodeTimer or switches to the
 * captcha based on the reply code. getContacts, addContactParams and validate let the booking page
 * read and check what the user entered.
 */
package com.alsaria.route.ns.book.base.holderLike

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alsaria.android.foundation.bean.PersonItem
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.CommonRequestParams
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.InputLayout
import com.alsaria.android.foundation.uikit.view.editwidget.SpacedPhoneFormatWatcher
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.EasyPermissionHelper
import com.alsaria.android.foundation.utils.GuardedTextWatcher
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.LoadingDialogHelper
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.BitmapProcessor
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.route.R
import com.alsaria.route.bean.RegisterGetSessionInfo
import com.alsaria.route.bean.RegisterVerificationModel
import com.alsaria.route.common.ROUTE_TYPE
import com.alsaria.route.ns.base.RouteSensorsTracker
import com.alsaria.route.ns.bean.NsCheckTraveller
import com.alsaria.route.ns.bean.OrderContactsDTO
import com.alsaria.route.ns.book.base.BookLoadingView
import com.alsaria.route.ns.view.VerifyCodeTimer
import com.alsaria.route.order.holiday.HolidayUrlResolver

import java.util.Date

/**
 * Orderer contact block of the booking page: name and phone inputs, contact
 * picker, sms code sending and picture code display.
 */
class OrdererContactHolder(
    private val viewType: Int,
    private val isHomestay: Boolean
) : AdapterChainNode() {

    /**
     * Null until createViewHolder runs. Methods that use root!! throw if called before then, while
     * fillFromPerson, hideCodeLayouts, validate and getContacts tolerate null and do nothing or
     * return nulls.
     */
    private var root: ViewGroup? = null

    /**
     * Assigned in createViewHolder, so sendSmsCode must not run before the view is created.
     */
    private lateinit var dialogHelper: LoadingDialogHelper
    /**
     * Cached by getDismissListener, so one instance is reused for every sms send.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * Set from login state at view creation and later by hideCodeLayouts. When true, showPicCode
     * keeps the captcha layout gone and the phone watcher is not installed.
     */
    private var picCodeHidden = false
    /**
     * Set after a successful captcha check reply. validatePicCode then lets an empty image code
     * field pass.
     */
    private var skipPicCheck = false
    /**
     * Server flag from checkNeedImageCode or from a send reply with code 2. The send click demands
     * a pic code only while this is true.
     */
    private var needImageAuthCode = false
    /**
     * Captcha base URL from the server, with version, action, session and template parameters
     * filled in before display.
     */
    private var imageUrl: String? = null
    private var name: String? = null
    private var phone: String? = null
    private var callback: BookLoadingView? = null
    /**
     * Read only in createViewHolder for the phone hint, so it must be set before the view is
     * created.
     */
    private var smsRequired = false
    /**
     * Empty until refreshSmsState fetches one. It goes into the captcha check, the sms request and
     * the captcha URL.
     */
    private var sessionId: String? = null
    private var routeType: String? = null
    /**
     * Created on each successful send. A non-idle timer makes later clicks on the send button
     * return early.
     */
    private var timer: VerifyCodeTimer? = null
    private var traveller: NsCheckTraveller? = null

    /**
     * Registers this node's view type with the chain, which is inherited state from
     * AdapterChainNode.
     */
    init {
        types.add(viewType)
    }

    /**
     * Passing null clears the stored name but sends no change notice, so bindViewHolder then
     * leaves the field as it is.
     */
    fun setName(name: String?) {
        this.name = name
        if (this.name != null) {
            notifyEnabled = true
            // notifyEnabled is switched on right before notifyDataChange, as in setPhone and
            // setTraveller.
            notifyDataChange(this.name)
        }
    }

    fun setPhone(phone: String?) {
        this.phone = phone
        if (this.phone != null) {
            notifyEnabled = true
            notifyDataChange(this.phone)
        }
    }

    fun setCallback(callback: BookLoadingView?) {
        this.callback = callback
    }

    fun setSmsRequired(smsRequired: Boolean) {
        this.smsRequired = smsRequired
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun getSessionId(): String? = sessionId

    fun setRouteType(routeType: String?) {
        this.routeType = routeType
    }

    /**
     * Maps "1" and "2" to route codes, and anything else, including null, to an empty string. The
     * result feeds the product type code sent with every captcha and sms request.
     */
    fun getRouteType(): String {
        return when (routeType) {
            "1" -> ROUTE_TYPE.INBOUNDLINE.code
            "2" -> ROUTE_TYPE.OUTBOUNDLINE.code
            else -> ""
        }
    }

    fun setTraveller(traveller: NsCheckTraveller?) {
        // A null traveller is ignored, keeping the previous one and sending no notice.
        if (traveller == null) return
        this.traveller = traveller
        notifyEnabled = true
        notifyDataChange(traveller)
    }

    /**
     * Adds a 4dp inset on the left and right only; top and bottom stay as they were.
     */
    override fun getItemOffsets2(outRect: Rect, type: Int, position: Int) {
        outRect.left = DisplayUtils.dp2px(4)
        outRect.right = DisplayUtils.dp2px(4)
    }

    /**
     * Claims exactly one adapter slot by recording viewtype at index and returning the next free
     * index. For example, index 5 maps 5 to viewtype and returns 6.
     */
    override fun resolveItemType(index: Int, viewtype: Int): Int {
        adapter.itemTypes.put(index, viewtype)
        return index + 1
    }

    /** Snapshot of the contact fields currently entered. */
    fun getContacts(): OrderContactsDTO {
        // Reads straight from the inputs on each call, so it reflects what is typed now rather
        // than the values given to setName or setPhone.
        val contacts = OrderContactsDTO()
        contacts.name = root?.findViewById<InputLayout>(R.id.name_layout)?.inputText
        contacts.phone = root?.findViewById<InputLayout>(R.id.phone_layout)?.inputText
        return contacts
    }

    /** Append contact fields + sms code into caller's request params. */
    fun addContactParams(params: HttpRequestParams) {
        val contacts = getContacts()
        params.addParam("contactName", contacts.name)
        params.addParam("contactMobile", contacts.phone)
        if (!TextUtils.isEmpty(contacts.email)) {
            params.addParam("contactEmail", contacts.email)
        }
        // Read even when the sms layout is gone for logged-in users, so the parameter carries
        // whatever the field holds, or null before view creation.
        val smsCode = root?.findViewById<InputLayout>(R.id.sms_code_layout)?.inputText
        params.addParam("msgAuthCode", smsCode)
        // Always sent as an empty string.
        params.addParam("lv_invit_code", "")
    }

    override fun createViewHolder(context: Context, parent: ViewGroup, viewType: Int): SimpleHolder? {
        val holder = SimpleHolder(context, R.layout.ns_hp_order_orderer, parent)
        // Every later findViewById goes through this root, so the holder's view must not be
        // swapped afterwards.
        root = holder.itemView as ViewGroup
        dialogHelper = LoadingDialogHelper(context)
        // Login state is captured once here; hideCodeLayouts updates it after a later login.
        picCodeHidden = UserManager.isLoggedIn(context)

        val phone = root!!.findViewById<InputLayout>(R.id.phone_layout).inputView
        // The formatter inserts spaces into the number, which is why the watcher below strips
        // spaces before checking it.
        phone.addTextChangedListener(SpacedPhoneFormatWatcher(root!!.findViewById<InputLayout>(R.id.phone_layout).inputView))

        val input = root!!.findViewById<InputLayout>(R.id.sms_code_layout)
        // Widens the tappable area of the sms code input through DisplayUtils.
        DisplayUtils.expandTouchArea(input.inputView, 0, 0, 100, 0, true)

        // Installed only for logged-out users. It only ever enables the send button once the
        // space-free text is a mobile number; updateSmsButton handles both enabling and disabling.
        if (!picCodeHidden) {
            root!!.findViewById<InputLayout>(R.id.phone_layout).inputView.addTextChangedListener(object : GuardedTextWatcher() {
                override fun handleText(s: Editable) {
                    val t = s.toString().replace(" ".toRegex(), "")
                    if (StringUtils.isMobileNumber(t)) {
                        root!!.findViewById<TextView>(R.id.sms_code_view).setTextColor(Color.parseColor("#333333"))
                        root!!.findViewById<TextView>(R.id.sms_code_view).isEnabled = true
                    }
                }
            })
        }

        // Tapping the contact icon starts the permission check and contact pick.
        root!!.findViewById<ImageView>(R.id.contact_view).setOnClickListener(View.OnClickListener { pickContact() })

        if ("INBOUNDLINE" == getRouteType()) {
            root?.findViewById<InputLayout>(R.id.phone_layout)?.inputView?.hint = "接收确认信息"
        } else {
            root?.findViewById<InputLayout>(R.id.phone_layout)?.inputView?.hint = "接收确认信息"
        }
        if (smsRequired) {
            root?.findViewById<InputLayout>(R.id.phone_layout)?.inputView?.hint = "接收确认信息"
        }
        // Run at creation: logged-in users get the code block hidden, and others start the session
        // and captcha fetch.
        refreshSmsState()
        return holder
    }

    /** Auto-fill from passenger info if user hasn't typed. */
    fun fillFromPerson(person: PersonItem) {
        // Auto-fills only when both name and phone are empty. If either has text, nothing changes,
        // and hidden layouts or empty person values are skipped.
        val v = root ?: return
        if (!v.findViewById<InputLayout>(R.id.name_layout).isInputEmpty()) return
        if (!v.findViewById<InputLayout>(R.id.phone_layout).isInputEmpty()) return

        val nameLayout = v.findViewById<InputLayout>(R.id.name_layout)
        if (nameLayout.visibility == View.VISIBLE) {
            val name = person.receiverName
            if (!TextUtils.isEmpty(name)) nameLayout.setInputText(name)
        }
        val phoneLayout = v.findViewById<InputLayout>(R.id.phone_layout)
        if (phoneLayout.visibility == View.VISIBLE) {
            val mobile = person.mobileNumber
            if (!TextUtils.isEmpty(mobile)) phoneLayout.setInputText(mobile)
        }
    }

    private fun pickContact() {
        // The click is tracked before any permission check, so it is recorded even if access is
        // denied.
        val tracker = RouteSensorsTracker.instance
        tracker.trackDetailModuleClick(
            if (isHomestay) 2 else 3,
            "预订人信息", "查看预订人"
        )
        // Action handed to EasyPermissionHelper for READ_CONTACTS; it opens the system contact
        // picker.
        val granted = object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.action = Intent.ACTION_PICK
                intent.data = ContactsContract.Contacts.CONTENT_URI
                // The context must be a FragmentActivity, or this cast throws.
                val activity = root!!.context as FragmentActivity
                val requester = ActivityResultRequester(activity)
                requester.startForResult(intent, 10, object : ActivityResultRequester.ResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // A cancelled pick gives null data and leaves the fields untouched;
                        // resultCode is not checked.
                        if (data == null) return
                        val uri = data.data
                        if (uri != null) {
                            // The last URI segment is used as the contact id for the name and
                            // phone lookups.
                            val contactId = uri.lastPathSegment
                            val name = DisplayUtils.getContactName(root!!.context, contactId)
                            val phone = DisplayUtils.getContactPhone(root!!.context, contactId)
                            root!!.findViewById<InputLayout>(R.id.name_layout).setInputText(name)
                            root!!.findViewById<InputLayout>(R.id.phone_layout).setInputText(phone)
                            // Rechecks the phone just filled in so the send button and error state
                            // match it.
                            updateSmsButton()
                        }
                    }
                })
            }
        }
        val helper = EasyPermissionHelper(
            root!!.context as FragmentActivity,
            root!!.resources.getString(R.string.rationale_contacts),
            granted
        )
        helper.checkPermissions("android.permission.READ_CONTACTS")
    }

    private fun updateSmsButton() {
        // If the phone passes validation, the error is hidden and the send button turns dark and
        // enabled; otherwise the error shows and the button turns grey and disabled.
        if (root!!.findViewById<InputLayout>(R.id.phone_layout).validate(false)) {
            root!!.findViewById<InputLayout>(R.id.phone_layout).setErrorVisible(false)
            root!!.findViewById<TextView>(R.id.sms_code_view).setTextColor(Color.parseColor("#333333"))
            root!!.findViewById<TextView>(R.id.sms_code_view).isEnabled = true
        } else {
            root!!.findViewById<InputLayout>(R.id.phone_layout).setErrorVisible(true)
            root!!.findViewById<TextView>(R.id.sms_code_view).setTextColor(Color.parseColor("#bbbbbb"))
            root!!.findViewById<TextView>(R.id.sms_code_view).isEnabled = false
        }
    }

    /** Hide the captcha + sms block (e.g. once the user is known to be logged in). */
    fun hideCodeLayouts() {
        val v = root ?: return
        // Does nothing if the block is already hidden or the user is still logged out, so it is
        // meant to be called after a login.
        if (picCodeHidden || !UserManager.isLoggedIn(v.context)) return
        picCodeHidden = true
        v.findViewById<InputLayout>(R.id.pic_code_layout).visibility = View.GONE
        v.findViewById<InputLayout>(R.id.sms_code_layout).visibility = View.GONE
        v.findViewById<LinearLayout>(R.id.sms_btn_layout).visibility = View.GONE
    }

    /** Layout-wide validation. Walks every child and validates the visible InputLayouts. */
    fun validate(): Boolean {
        // Because of && short-circuiting, once result is false the later pic code and child checks
        // are skipped. refreshErrorVisibility still runs for each visible InputLayout. For
        // example, if the first input fails, the second is not validated but its error display is
        // still refreshed.
        var result = true
        val v = root
        if (v != null) {
            for (i in 0 until v.childCount) {
                val child = v.getChildAt(i)
                result = result && validatePicCode(child)
                if (child.visibility == View.VISIBLE && child is InputLayout) {
                    result = result && child.validate(true)
                    child.refreshErrorVisibility()
                }
            }
        }
        // On failure, viewType is reported to the callback as the current step.
        if (!result) callback?.setCurrentStep(viewType)
        return result
    }

    private fun validatePicCode(view: View): Boolean {
        // Only the pic code layout is checked; every other child passes here.
        if (view != root!!.findViewById<InputLayout>(R.id.pic_code_layout)) return true
        if (UserManager.isLoggedIn(view.context)) return true
        if (skipPicCheck) return true
        // Passes when the captcha layout is hidden or already has input.
        if (root!!.findViewById<InputLayout>(R.id.pic_code_layout).visibility != View.VISIBLE || !root!!.findViewById<InputLayout>(R.id.pic_code_layout).isInputEmpty()) return true
        root!!.findViewById<InputLayout>(R.id.pic_code_layout).inputView.requestFocus()
        root!!.findViewById<InputLayout>(R.id.pic_code_layout).setErrorVisible(true)
        ToastUtils.showToast(view.context, R.drawable.comm_face_fail, "请输入图片验证码", 0)
        // Reruns the session and captcha check, which can reload the captcha image.
        refreshSmsState()
        return false
    }

    /** Decide whether sms button visible; fetch session + captcha state if needed. */
    private fun refreshSmsState() {
        // Logged-in users skip all codes: the three code views are hidden and no request is made.
        if (UserManager.isLoggedIn(root!!.context)) {
            root!!.findViewById<InputLayout>(R.id.pic_code_layout).visibility = View.GONE
            root!!.findViewById<InputLayout>(R.id.sms_code_layout).visibility = View.GONE
            root!!.findViewById<LinearLayout>(R.id.sms_btn_layout).visibility = View.GONE
            return
        }
        // The send button is bound before any network reply, so it can be tapped while the captcha
        // state is still unknown.
        bindSmsButton()
        // A session is fetched only when none is stored. A failure is ignored, which leaves
        // sessionId empty and skips the captcha check.
        if (TextUtils.isEmpty(sessionId)) {
            val params = HttpRequestParams()
            ApiProvider.request(root!!.context, Urls.UrlEnum.MINE_LOGIN_GET_SESSION,
                params, object : ApiCallback(false) {
                    override fun onSuccess(data: String) {
                        var bean = JsonUtils.fromJson(data, RegisterGetSessionInfo::class.java)
                        // Any reply code other than "1" is treated the same as an unparsable
                        // reply.
                        if (bean != null && bean.code != "1") bean = null
                        if (bean != null && bean.registerSessionData != null) {
                            setSessionId(bean.registerSessionData!!.lvsessionid)
                            checkNeedImageCode()
                        }
                    }

                    override fun onFailure(errorNo: Int, error: Throwable) {}
                })
        } else {
            checkNeedImageCode()
        }
    }

    /**
     * Shows the sms input and button, then sets the click handler. setOnClickListener replaces any
     * earlier handler, so calling this again does not stack them.
     */
    private fun bindSmsButton() {
        val v = root
        val sms = v!!.findViewById<InputLayout>(R.id.sms_code_layout)
        sms.visibility = View.VISIBLE
        val btn = v.findViewById<LinearLayout>(R.id.sms_btn_layout)
        btn.visibility = View.VISIBLE
        root!!.findViewById<TextView>(R.id.sms_code_view).setOnClickListener { view ->
            if (timer != null && !timer!!.isIdle()) return@setOnClickListener
            val phone = root!!.findViewById<InputLayout>(R.id.phone_layout).inputText
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast(view.context, R.drawable.comm_face_fail, "请输入预订人的手机号码", 0)
                return@setOnClickListener
            }
            if (!StringUtils.isMobileNumber(phone)) {
                ToastUtils.showToast(view.context, R.drawable.comm_face_fail, "请输入正确的手机号码", 0)
                return@setOnClickListener
            }
            val validateCode = root!!.findViewById<InputLayout>(R.id.pic_code_layout).inputText
            if (needImageAuthCode && StringUtils.isEmpty(validateCode)) {
                ToastUtils.showToast(view.context, R.drawable.comm_face_fail, "请输入图片校验码", 0)
                return@setOnClickListener
            }
            val sessionId = getSessionId()
            val btn = root!!.findViewById<TextView>(R.id.sms_code_view)
            sendSmsCode(phone, validateCode, sessionId, btn)
        }
    }

    /**
     * Asks the server whether an image code is needed for this session and product type. Failures
     * are ignored, leaving the earlier flags unchanged.
     */
    private fun checkNeedImageCode() {
        val params = HttpRequestParams()
        params.addParam("lvsessionid", sessionId)
        params.addParam("actionName", HolidayUrlResolver.getProductTypeCode(getRouteType()))
        ApiProvider.request(root!!.context, Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE,
            params, object : ApiCallback() {
                override fun onSuccess(data: String) {
                    val cell = JsonUtils.fromJson(data, RegisterVerificationModel::class.java)
                    if (cell != null && cell.code == 1 && cell.data != null) {
                        needImageAuthCode = cell.data.needImageAuthCode
                        imageUrl = cell.data.url
                        // Set on any reply with code 1 and data, whatever the flag says.
                        skipPicCheck = true
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // Appends four placeholders that the format call fills with the
                            // captcha version, product type code, session id and "6". For example,
                            // "…?a=b" becomes
                            // "…?a=b&version=<v>&actionName=<code>&lvsessionid=<id>&validateTemplateId=6".
                            imageUrl = imageUrl + "&version=%s&actionName=%s&lvsessionid=%s&validateTemplateId=%s"
                            imageUrl = java.lang.String.format(imageUrl,
                                Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.version,
                                HolidayUrlResolver.getProductTypeCode(getRouteType()),
                                getSessionId(), "6")
                        }
                        if (needImageAuthCode) showPicCode(imageUrl!!)
                    }
                }

                override fun onFailure(errorNo: Int, error: Throwable) {}
            })
    }

    /**
     * Shows the loading dialog and posts the phone, pic code, session, product type and template
     * id. Reply code 1 starts the countdown, code 2 switches to a captcha, and other codes only
     * close the dialog.
     */
    private fun sendSmsCode(phone: String?, validateCode: String?, sessionId: String?, smsButton: TextView) {
        val params = HttpRequestParams()
        params.addParam("mobile", phone)
        params.addParam("validateCode", validateCode)
        params.addParam("lvsessionid", sessionId)
        params.addParam("actionName", HolidayUrlResolver.getProductTypeCode(getRouteType()))
        params.addParam("validateTemplateId", "6")
        dialogHelper.show()
        val codeInput = root!!.findViewById<InputLayout>(R.id.sms_code_layout).inputView
        // Attached on each send. The listener hides the keyboard for the sms input once the dialog
        // closes.
        dialogHelper.setOnDismissListener(getDismissListener(codeInput))
        ApiProvider.post(root!!.context, Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE,
            params, object : ApiCallback() {
                override fun onSuccess(data: String) {
                    dialogHelper.dismiss()
                    val cell = JsonUtils.fromJson(data, RegisterVerificationModel::class.java)
                    if (cell != null) {
                        if (cell.code == 1) {
                            smsButton.isEnabled = false
                            smsButton.setTextColor(Color.parseColor("#bbbbbb"))
                            // The timer is kept in a field so the click handler can check isIdle.
                            timer = VerifyCodeTimer(1000, 1000, smsButton)
                            timer!!.start()
                            // Focus moves to the sms code input so the user can type the code.
                            root!!.findViewById<InputLayout>(R.id.sms_code_layout).inputView.requestFocus()
                        } else if (cell.code == 2) {
                            // Code 2 means a captcha is now required. The URL is built exactly as
                            // in checkNeedImageCode and then shown.
                            needImageAuthCode = true
                            imageUrl = cell.data.url
                            imageUrl = imageUrl + "&version=%s&actionName=%s&lvsessionid=%s&validateTemplateId=%s"
                            imageUrl = java.lang.String.format(imageUrl,
                                Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.version,
                                HolidayUrlResolver.getProductTypeCode(getRouteType()),
                                getSessionId(), "6")
                            showPicCode(imageUrl!!)
                        }
                    }
                }

                // On failure, the dialog closes and the button is re-enabled so the user can
                // retry.
                override fun onFailure(errorNo: Int, error: Throwable) {
                    dialogHelper.dismiss()
                    smsButton.isEnabled = true
                    error.printStackTrace()
                }

                // Clears the pic code and clicks the captcha frame. Once showPicCode has set that
                // frame's handler, the click reloads the image.
                override fun onIntercept() {
                    dialogHelper.dismiss()
                    smsButton.isEnabled = true
                    root!!.findViewById<InputLayout>(R.id.pic_code_layout).clearInput()
                    root!!.findViewById<FrameLayout>(R.id.login_img_layout).performClick()
                }
            })
    }

    /**
     * Built once, holding the codeInput from the first call, so later calls return the same
     * listener bound to that first view.
     */
    private fun getDismissListener(codeInput: View): DialogInterface.OnDismissListener {
        if (dismissListener == null) {
            dismissListener = object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface) {
                    DisplayUtils.hideSoftInput(codeInput, codeInput.context)
                    // The listener removes itself after one dismissal; sendSmsCode attaches it
                    // again on the next send.
                    dialogHelper.setOnDismissListener(null as DialogInterface.OnDismissListener?)
                }
            }
        }
        return dismissListener!!
    }

    /**
     * While picCodeHidden is true, the captcha stays gone. Otherwise the layout is shown, and an
     * empty URL leaves it without an image.
     */
    private fun showPicCode(url: String) {
        if (picCodeHidden) {
            root!!.findViewById<InputLayout>(R.id.pic_code_layout).visibility = View.GONE
            return
        }
        root!!.findViewById<InputLayout>(R.id.pic_code_layout).visibility = View.VISIBLE
        if (TextUtils.isEmpty(url)) return

        val imageView = root!!.findViewById<ImageView>(R.id.login_check_code_img)
        val progressBar = root!!.findViewById<ProgressBar>(R.id.login_img_progressBar)
        fetchCaptchaImage(url, imageView, progressBar)
        // Tapping the captcha frame hides the image, shows the progress bar and reloads the same
        // URL.
        root!!.findViewById<FrameLayout>(R.id.login_img_layout).setOnClickListener { v ->
            root!!.findViewById<ImageView>(R.id.login_check_code_img).visibility = View.GONE
            root!!.findViewById<ProgressBar>(R.id.login_img_progressBar).visibility = View.VISIBLE
            fetchCaptchaImage(url, root!!.findViewById(R.id.login_check_code_img),
                root!!.findViewById(R.id.login_img_progressBar))
        }
    }

    private fun fetchCaptchaImage(baseUrl: String, imageView: ImageView, progressBar: ProgressBar) {
        // Common request params are appended without lvsessionid, which the base URL already
        // carries.
        val params = CommonRequestParams.fillCommonParams(null)
        params.removeParam("lvsessionid")
        val signed = params.toString()
        // The current time in milliseconds is appended last, so each fetch, including a reload,
        // requests a different URL string.
        val millis = "" + Date().getTime()
        val url = "$baseUrl&$signed&$millis"
        try {
            ImageLoader.displayWithOptions(url, imageView, object : BitmapProcessor {
                override fun process(bitmap: Bitmap?, view: ImageView?): Bitmap? {
                    // Runs when the load finishes: it hides the progress bar, shows the image view
                    // and sets the bitmap if one arrived.
                    progressBar.visibility = View.GONE
                    imageView.visibility = View.VISIBLE
                    if (bitmap != null) imageView.setImageBitmap(bitmap)
                    return null
                }
            }, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes through root, the view from the latest createViewHolder, not the holder passed in.
     * Each bind overwrites typed text with any stored non-null name or phone.
     */
    override fun bindViewHolder(context: Context, holder: SimpleHolder, position: Int) {
        val name = this.name
        if (name != null) {
            root!!.findViewById<InputLayout>(R.id.name_layout).inputView.setText(name)
        }
        val phone = this.phone
        if (phone != null) {
            root!!.findViewById<InputLayout>(R.id.phone_layout).inputView.setText(phone)
        }
    }
}
