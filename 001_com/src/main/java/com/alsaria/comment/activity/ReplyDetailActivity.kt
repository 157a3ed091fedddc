/*
 * Shows one comment in a list together with its pictures, the first entry of its alsariaReplies,
 * and its approved user replies, and lets the user like the comment or post a reply to it.
 * onCreate reads a RecommentData from the intent and builds the list. fetchReplies then loads
 * pages of ten replies into commentVo.replies. The adapter rebuilds its row layout from commentVo
 * on every getItemCount call. commentVo, loadState, loading and pageNumber are shared by the
 * network callbacks, the scroll listener and the footer row. The tag on praise_view switches the
 * bottom button between liking and sending. finish returns the updated commentVo to the caller as
 * the activity result.
 */
package com.alsaria.comment.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.alsaria.android.archmage.annotation.Target
import com.alsaria.android.comment.pbc.bean.ClientCmtPictureVO
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum
import com.alsaria.android.comment.pbc.bean.RecommentData
import com.alsaria.android.foundation.bean.BaseModel
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.UserManager
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.uikit.dialog.CommonDialog
import com.alsaria.android.foundation.uikit.toast.ToastUtils
import com.alsaria.android.foundation.uikit.view.CroppedImageView
import com.alsaria.android.foundation.utils.ActivityResultRequester
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.comment.R
import com.alsaria.comment.bean.ReplyResponse
import com.alsaria.comment.holdview.SimpleHolder
import com.alsaria.comment.util.KeyboardListener
import com.alsaria.comment.util.KeyboardVisibilityWatcher
import kotlinx.android.synthetic.main.reply_detail_layout.*

/**
 * 回复详情
 */
@Target(path = "/comment/ReplyDetailActivity")
class ReplyDetailActivity : LvmmBaseActivity() {

    companion object

    // Footer state read by bindFooter and the scroll listener: 0 loading, 1 more pages exist, 2 no
    // more pages, 3 last request failed.
    private var loadState = 0
    // Next page to request; it advances only when a page returns at least one reply, so an empty
    // page is asked for again.
    private var pageNumber = 1
    private lateinit var commentVo: RecommentData
    private lateinit var commentLayout: RecyclerView
    // Starts true, so scroll events are ignored until the first fetch completes.
    private var loading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reply_detail_layout)
        initData()
        initBackButton()
        initRecyclerView()
    }

    private fun initData() {
        // Throws if the "bundle" extra or its "CommentItem" entry is missing, because of the
        // unchecked cast.
        commentVo = intent.getBundleExtra("bundle").getSerializable("CommentItem") as RecommentData
        // Starts from an empty reply list so that the pages fetched here are not appended to
        // replies already carried in the passed object.
        commentVo.replies = arrayListOf()
    }

    private fun initBackButton() {
        back_view.setOnClickListener { finish() }
    }

    // Every exit path goes through here, so the caller gets back the like state, the like count
    // and the loaded replies.
    override fun finish() {
        val data = Intent()
        data.putExtra("commentVo", commentVo)
        setResult(Activity.RESULT_OK, data)
        DisplayUtils.hideKeyboard(this)
        super.finish()
    }

    private fun initRecyclerView() {
        commentLayout = detail_layout
        commentLayout.overScrollMode = View.OVER_SCROLL_NEVER
        commentLayout.setPadding(DisplayUtils.dp2px(20), 0, DisplayUtils.dp2px(20), 0)
        commentLayout.layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        // Adds top spacing by row type: comment 6dp, pictures and the alsariaReplies row 16dp, the
        // reply header 32dp, and each reply 20dp. The footer gets none.
        commentLayout.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val holder = parent.getChildViewHolder(view) ?: return
                when (holder.itemViewType) {
                    0 -> outRect.top = DisplayUtils.dp2px(6)
                    in intArrayOf(1, 2) -> outRect.top = DisplayUtils.dp2px(16)
                    3 -> outRect.top = DisplayUtils.dp2px(32)
                    4 -> outRect.top = DisplayUtils.dp2px(20)
                }
                // Adds bottom padding under the last row when the comment has no replies, because
                // no footer row is built in that case.
                if (commentVo.replyCount == 0 && holder.adapterPosition == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = DisplayUtils.dp2px(16)
                }
            }
        })
        commentLayout.adapter = ReplyAdapter(this)
        // The first fetch starts before the listeners are attached; the loading flag keeps scroll
        // events from starting a second request meanwhile.
        fetchReplies()

        // The reply box hint names the author of the comment being answered.
        hint_view.hint = "回复" + commentVo.userName + ":"
        updatePraiseButton()

        initListeners()
    }

    private fun initListeners() {
        // Loads the next page when the list cannot scroll further down, unless a request is
        // running, no pages remain (2), or the last request failed (3). After a failure, only the
        // retry footer starts a new fetch.
        commentLayout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loading) {
                    return
                }
                when (loadState) {
                    2, 3 -> return
                    else -> if (!recyclerView.canScrollVertically(1)) {
                        fetchReplies()
                    }
                }
            }
        })

        // The keyboard callbacks record visibility in praise_view's tag, and updatePraiseButton
        // reads that tag to pick like or send mode.
        KeyboardVisibilityWatcher(this).listener = object : KeyboardListener {
            override fun onKeyboardShown() {
                praise_view.tag = "boardShow"
                updatePraiseButton()
            }

            override fun onKeyboardHidden() {
                praise_view.tag = "boardHide"
                updatePraiseButton()
            }
        }
        // While the keyboard is up, every edit recolors the send button. The line-count tracking
        // swaps the input background when the text grows past one line or shrinks back to one.
        hint_view.addTextChangedListener(object : TextWatcher {
            private var lines = 0
            override fun afterTextChanged(s: Editable?) {
                if ("boardShow" != praise_view.tag) {
                    return
                }
                updatePraiseButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lines = hint_view.lineCount
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val currentLine = hint_view.lineCount
                if (lines != currentLine) {
                    // Going from one line to more uses reply_shape2. Going from several lines back
                    // to one restores reply_shape. Other changes in line count keep the current
                    // background.
                    if (lines == 1) {
                        hint_view.setBackgroundResource(R.drawable.reply_shape2)
                    } else if (hint_view.lineCount == 1) {
                        hint_view.setBackgroundResource(R.drawable.reply_shape)
                    }
                    lines = hint_view.lineCount
                }
            }
        })
        // A click uses the same tag test as updatePraiseButton, so the action always matches the
        // label shown: like with the keyboard hidden or never reported, send while it is shown.
        praise_view.setOnClickListener {
            if (praise_view.tag == null || "boardHide" == praise_view.tag) {
                toggleUseful()
            } else {
                sendReply()
            }
        }
    }

    // Sets loading before the request and clears it in both callbacks. For a page with replies and
    // hasNext false, the state ends at 2 and auto-loading stops.
    private fun fetchReplies() {
        loading = true
        updateLoadState(0)
        val params = HttpRequestParams()
        params.addParam("commentId", commentVo.commentId)
        params.addIntParam("pageSize", 10)
        params.addIntParam("page", pageNumber)
        ApiProvider.post(
            this, CommentUrlEnum.COMMENT_REPLIES, params, object : ApiCallback(false) {
                override fun onSuccess(response: String?) {
                    val model = JsonUtils.fromJsonType(
                        response,
                        object : TypeToken<CommonModel<ReplyResponse>>() {}.type
                    ) as CommonModel<ReplyResponse>?
                    if (null != model && model.code == 1 && model.data != null) {
                        // An empty page leaves pageNumber and the list unchanged. The state still
                        // moves to 1 or 2 according to hasNext.
                        if (!CollectionUtils.isEmpty(model.data.list)) {
                            pageNumber++
                            commentVo.replies.addAll(model.data.list)
                            commentLayout.adapter?.notifyDataSetChanged()
                        }
                        // updateLoadState refreshes only the footer row, while
                        // notifyDataSetChanged above rebuilds all rows when new replies arrive.
                        updateLoadState(if (model.data.hasNext) 1 else 2)
                    } else {
                        updateLoadState(3)
                    }
                    loading = false
                }

                override fun onFailure(code: Int, throwable: Throwable?) {
                    loading = false
                    updateLoadState(3)
                }
            }
        )
    }

    // Picks the remove endpoint when the comment is already liked and the add endpoint otherwise.
    // The local flag and count change only after a response with code 1, so a failed call leaves
    // the button as it was.
    private fun toggleUseful() {
        ApiProvider.request(
            this,
            if (commentVo.isAddUseFull) CommentUrlEnum.COMMENT_CUT_USEFULL_COUNT else CommentUrlEnum.COMMENT_ADD_USEFULL_COUNT,
            HttpRequestParams("commentId", commentVo.commentId),
            object : ApiCallback(false) {
                override fun onSuccess(response: String?) {
                    val model = JsonUtils.fromJson(response, BaseModel::class.java)
                    if (null == model || model.code != 1) {
                        showNetworkErrorToast()
                        return
                    }
                    commentVo.setIsAddUseFull(!commentVo.isAddUseFull)
                    if (commentVo.isAddUseFull) {
                        // For example, a count of 7 becomes 8 after liking and goes back to 7
                        // after unliking.
                        ++commentVo.usefulCount
                    } else {
                        --commentVo.usefulCount
                    }
                    updatePraiseButton()
                }

                override fun onFailure(code: Int, throwable: Throwable?) {
                    showNetworkErrorToast()
                }
            }
        )
    }

    // Blank or whitespace-only input sends nothing.
    private fun sendReply() {
        if (hint_view.text.toString().trim().isEmpty()) {
            return
        }
        // Without a login, opens the login screen with request code 10. If the user is logged in
        // once it returns, the reply is sent again with the text still in the box.
        if (!UserManager.isLoggedIn(this)) {
            val requester = ActivityResultRequester(this)
            val intent = Intent()
            requester.startForResultBySchema(
                intent,
                "account/LoginActivity",
                10,
                object : ActivityResultRequester.SimpleResultCallback {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (UserManager.isLoggedIn(this@ReplyDetailActivity)) {
                            sendReply()
                        }
                    }
                }
            )
            return
        }
        // Paired with the dialogDismiss calls in both callbacks below.
        dialogShow(false)
        val params = HttpRequestParams()
        params.addParam("commentId", commentVo.commentId)
        params.addParam("content", hint_view.text.toString().trim())
        ApiProvider.post(
            this,
            CommentUrlEnum.COMMENT_REPLY,
            params,
            object : ApiCallback(false) {
                override fun onSuccess(response: String?) {
                    dialogDismiss()
                    val model = JsonUtils.fromJson(response, BaseModel::class.java)
                    if (null != model && model.code == 1) {
                        // On success the box is cleared and a notice is shown. The reply is not
                        // added to the list.
                        DisplayUtils.hideKeyboard(this@ReplyDetailActivity)
                        hint_view.setText("")
                        showSuccessDialog()
                    } else {
                        showNetworkErrorToast()
                    }
                }

                override fun onFailure(code: Int, throwable: Throwable?) {
                    dialogDismiss()
                    showNetworkErrorToast()
                }
            }
        )
    }

    // Shows a confirmation dialog with the comment_reply_dialog layout, sized to 70% of the screen
    // width. For example, a 1080 px wide screen gives 756 px.
    private fun showSuccessDialog() {
        val dilgo = object : CommonDialog(
            this, "", "回复提交成功，审核通过后显示", null as View.OnClickListener?
        ) {
            override fun getLayoutId(): Int {
                return R.layout.comment_reply_dialog
            }
        }
        dilgo.setOkText("我知道了")
        dilgo.setSize((DisplayUtils.getScreenWidth(this) * 0.7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dilgo.show()
    }

    // Like mode shows the praise icon, plus the red "liked" label or the dark "like" label. Send
    // mode drops the icon and colors "send" grey for blank input or blue otherwise.
    private fun updatePraiseButton() {
        if (praise_view.tag == null || "boardHide" == praise_view.tag) {
            if (commentVo.isAddUseFull) {
                praise_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_praised_ic, 0, 0, 0)
                praise_view.setTextColor(Color.parseColor("#FF5A68"))
                praise_view.text = "已赞"
            } else {
                praise_view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.detail_praise_ic, 0, 0, 0)
                praise_view.setTextColor(Color.parseColor("#222222"))
                praise_view.text = "点赞"
            }
        } else {
            praise_view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            if (hint_view.text.toString().trim().isEmpty()) {
                praise_view.setTextColor(Color.parseColor("#cccccc"))
            } else {
                praise_view.setTextColor(Color.parseColor("#339FFF"))
            }
            praise_view.text = "发送"
        }
    }

    private fun showNetworkErrorToast() {
        ToastUtils.showToast(this, R.drawable.comm_face_fail, getString(R.string.error_str_network_slow), 0)
    }

    // Skips the refresh when the state is unchanged. This is why the retry click's own call
    // followed by fetchReplies' call does no extra work.
    private fun updateLoadState(state: Int) {
        if (loadState == state) {
            return
        }
        loadState = state
        refreshItemsOfType(5)
    }

    // Finds every row of the given type and rebinds it. With type 5 that is the footer row, if one
    // exists. Before any approved reply is loaded there is no footer, so nothing is refreshed.
    private fun refreshItemsOfType(type: Int) {
        val adapter = commentLayout.adapter as ReplyAdapter
        val positions = mutableListOf<Int>()
        for (position in 0 until adapter.itemCount) {
            if (adapter.viewTypes[position] == type) {
                positions.add(position)
            }
        }
        for (position in positions) {
            // The payload string is passed along, but onBindViewHolder ignores payloads, so each
            // matching row is fully rebound.
            adapter.notifyItemChanged(position, type.toString())
        }
    }

    // Row types: 0 comment body, 1 one picture each, 2 first alsariaReplies entry, 3 reply count
    // header, 4 one approved reply each, 5 load-more footer.
    inner class ReplyAdapter(private val context: Context) : RecyclerView.Adapter<SimpleHolder>() {

        /**
         * Maps each adapter position to its row type. Keys run from zero without gaps, so a key's
         * index equals its position.
         */
        val viewTypes = SparseIntArray()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
            val layoutId = when (viewType) {
                1 -> R.layout.comment_reply2
                2 -> R.layout.comment_reply3
                3 -> R.layout.comment_reply4
                0, 4 -> R.layout.comment_reply1
                else -> R.layout.comment_reply_footer
            }
            return SimpleHolder(context, layoutId, parent)
        }

        /**
         * Reads the map filled by the latest getItemCount call.
         */
        override fun getItemViewType(position: Int): Int {
            return viewTypes[position]
        }

        /**
         * Rebuilds the position-to-type map from commentVo each time it is counted. For example, 2
         * pictures, an alsariaReplies entry and 3 visible replies give the types 0,1,1,2,3,4,4,4,5
         * and a count of 9.
         */
        override fun getItemCount(): Int {
            viewTypes.clear()
            var index = 0
            viewTypes.put(index, 0)
            ++index
            commentVo.cmtPictureList?.forEach {
                viewTypes.put(index, 1)
                ++index
            }
            commentVo.alsariaReplies?.firstOrNull()?.run {
                viewTypes.put(index, 2)
                ++index
            }
            // Only replies with audit status AUDIT_SUCCESS and hide flag N count. If none remain,
            // the header, reply and footer rows are all left out.
            commentVo.replies?.filter { "AUDIT_SUCCESS" == it.isAudit && "N" == it.isHide }
                ?.ifEmpty { null }?.run {
                viewTypes.put(index, 3)
                ++index
                forEach {
                    viewTypes.put(index, 4)
                    ++index
                }
                viewTypes.put(index, 5)
                ++index
            }
            return index
        }

        override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
            when (holder.itemViewType) {
                0 -> bindReplyItem(holder.itemView, commentVo, holder.itemViewType)
                1 -> bindPictureItem(holder.itemView, commentVo, position)
                2 -> bindAlsariaReply(holder.itemView, commentVo)
                3 -> bindReplyCount(holder.itemView, commentVo)
                4 -> {
                    // indexOfValue returns the first reply row's index, which equals its position
                    // here. Subtracting it turns the adapter position into an index in the
                    // filtered list, using the same filter as getItemCount.
                    val indexOffset = viewTypes.indexOfValue(4)
                    val data = commentVo.replies
                        .filter { "AUDIT_SUCCESS" == it.isAudit && "N" == it.isHide }[position - indexOffset]
                    bindReplyItem(holder.itemView, data, holder.itemViewType)
                }
                5 -> bindFooter(holder.itemView)
            }
        }

        // viewType: 0 = 点评正文，4 = 用户回复
        private fun bindReplyItem(view: View, data: RecommentData, viewType: Int) {
            ImageLoader.display(
                data.userImg,
                view.findViewById<CroppedImageView>(R.id.avatar_view),
                R.drawable.default_avator
            )
            view.findViewById<TextView>(R.id.name_view).text = data.userName
            view.findViewById<TextView>(R.id.date_view).text = ""
            val contentView = view.findViewById<TextView>(R.id.content_view)
            val contentViewParams =
                contentView.layoutParams as ConstraintLayout.LayoutParams
            // A time string of ten or more characters keeps its first ten, with dashes turned into
            // dots. A shorter string is shown unchanged.
            data.createdTime?.run {
                view.findViewById<TextView>(R.id.date_view).text =
                    if (length >= 10) substring(0, 10).replace("-", ".") else this
            }

            // The comment body aligns its text under the first star and shows stars and the
            // best-comment badge when isBest() is "Y". Reply rows align the text under the name
            // and hide both.
            if (viewType == 0) {
                contentViewParams.leftToLeft = view.findViewById<ImageView>(R.id.first_star).id
                bindStars(data, view)
                view.findViewById<ImageView>(R.id.jinghua_view).visibility =
                    if ("Y" == data.isBest()) View.VISIBLE else View.INVISIBLE
            } else {
                contentViewParams.leftToLeft =
                    view.findViewById<TextView>(R.id.name_view).id
                view.findViewById<Group>(R.id.star_group).visibility = View.GONE
                view.findViewById<ImageView>(R.id.jinghua_view).visibility = View.INVISIBLE
            }
            contentView.text = data.content
        }

        /**
         * Whole points of avgScore fill solid stars. The first decimal digit sets the next star:
         * below 3 hollow, 3 to 7 half, 8 or 9 solid. The remaining stars are hollow. For example,
         * 4.5 gives four solid stars and a half fifth star, and 3.2 gives three solid stars and
         * two hollow ones.
         */
        private fun bindStars(data: RecommentData, view: View) {
            view.findViewById<Group>(R.id.star_group).visibility = View.VISIBLE
            val stars = listOf<ImageView>(
                view.findViewById(R.id.first_star),
                view.findViewById(R.id.second_star),
                view.findViewById(R.id.third_star),
                view.findViewById(R.id.four_star),
                view.findViewById(R.id.five_star)
            )
            val score = data.avgScore.toString()
            val valueStr = score.split(".")
            val valueInt = valueStr[0].toInt()
            val valueFloat: String = valueStr[1]
            val valueInt2 = valueFloat.substring(0, 1)
                .toInt()
            for (i in 0 until valueInt) {
                stars[i].setImageResource(R.drawable.solid_star)
            }
            // A score of 5 or more has no partial star to set.
            if (valueInt < 5) {
                if (valueInt2 < 3) {
                    stars[valueInt].setImageResource(R.drawable.hollow_star)
                } else if (3 > valueInt2 || 7 < valueInt2) {
                    stars[valueInt].setImageResource(R.drawable.solid_star)
                } else {
                    stars[valueInt].setImageResource(R.drawable.half_star)
                }
            }
            for (i in valueInt + 1 until stars.size) {
                stars[i].setImageResource(R.drawable.hollow_star)
            }
            view.findViewById<TextView>(R.id.score_view).text = score
        }

        /**
         * Subtracts the first picture row's position, which is 1, to find the picture index. A tap
         * opens the gallery with every big picture URL and the tapped index.
         */
        private fun bindPictureItem(view: View, data: RecommentData, position: Int) {
            val i = viewTypes.indexOfValue(1)
            val bpic: ClientCmtPictureVO = data.cmtPictureList[position - i]
            ImageLoader.display(bpic.bigPicUrl, view as ImageView, R.drawable.comm_coverdefault_170)
            view.setOnClickListener {
                val intent = Intent(context, ImageGalleryActivity::class.java)
                val bundle = Bundle()
                bundle.putStringArray("images", data.cmtPictureList.map { it.bigPicUrl }.toTypedArray())
                bundle.putInt("position", position - i)
                intent.putExtra("bundle", bundle)
                context.startActivity(intent)
            }
        }

        /**
         * The reply text is rendered as HTML. API 24 and newer pass FROM_HTML_MODE_LEGACY; older
         * versions use the one-argument form.
         */
        private fun bindAlsariaReply(view: View, data: RecommentData) {
            data.alsariaReplies?.firstOrNull()?.run {
                view.findViewById<TextView>(R.id.reply_view).text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        Html.fromHtml(content)
                    }
            }
        }

        /**
         * The shown count leaves out alsariaReplyCount and merchantReplyCount. For example, 12
         * replies with 1 of each shows "10条回复".
         */
        private fun bindReplyCount(view: View, data: RecommentData) {
            val replyCount = data.replyCount - data.alsariaReplyCount - data.merchantReplyCount
            view.findViewById<TextView>(R.id.reply_count_view).text = "$replyCount" + "条回复"
        }

        private fun bindFooter(view: View) {
            // Resets the footer to the no-op listener first, so a recycled footer that earlier
            // showed retry stops retrying once the state changes.
            view.findViewById<LinearLayout>(R.id.reply_footer)
                .setOnClickListener(ReplyFooterClickListener)
            when (loadState) {
                0 -> {
                    view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.footer_content).text =
                        getText(R.string.pull_to_refresh_refreshing_label_1)
                }
                1 -> {
                    view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    view.findViewById<TextView>(R.id.footer_content).text =
                        getText(R.string.pull_to_refresh_pull_label)
                }
                2 -> {// 结束
                    view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    view.findViewById<TextView>(R.id.footer_content).text =
                        getText(R.string.pull_to_refresh_after)
                }
                // Only the failure state makes the footer clickable. A tap sets the state back to
                // loading and requests the same page again.
                3 -> {
                    view.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    view.findViewById<TextView>(R.id.footer_content).text = "点击重试"
                    view.findViewById<LinearLayout>(R.id.reply_footer)
                        .setOnClickListener {
                            updateLoadState(0)
                            fetchReplies()
                        }
                }
            }
        }
    }

    // Footer clicks do nothing unless a retry is offered
    private object ReplyFooterClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }

    }

}
