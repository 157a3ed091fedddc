/*
 * Watches the opinion text field in the fragment's header. After each edit it saves or deletes a
 * draft when the trimmed length has moved by 10 or more characters, refreshes the fragment and
 * rewrites the hint label for the new length. Before and during an edit it keeps the old text, so
 * an insert of two or more characters that contains emoji is undone and a toast is shown. The
 * suppressChange flag lets that restore pass without being checked again.
 */
package com.alsaria.comment.writeComment

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alsaria.android.foundation.uikit.toast.AppToast
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.comment.R
import com.alsaria.comment.util.setColorSpanText
import kotlin.math.abs
import kotlin.math.min

@Suppress("DEPRECATION")
internal class CommentTextWatcher(private val fragment: WriteCommentFragment) : TextWatcher {

    /**
     * Trimmed length at the last draft checkpoint, not at the last keystroke.
     */
    private var previousLength: Int = 0
    private var currentLength: Int = 0
    private var suppressChange = false
    private var savedText: String? = null
    /**
     * Read once at construction, so the fragment's headerLayout must already exist.
     */
    private val headerView: View = fragment.headerLayout
    private val configLazy = lazy{WriteCommentConfig()}

    private val config by configLazy
    /**
     * 在字符串改变之后调用这个方法，然后我们可以将输入的内容保存 当成草稿
     */
    override fun afterTextChanged(editable: Editable) {
        // 用户改变一下的内容就当成是草稿
        val text = headerView.findViewById<EditText>(R.id.opinion_content)
        val newText = text.text.toString()
        currentLength = newText.trim().length
        // Example: with the checkpoint at 0, typing 9 characters does nothing and the 10th saves a
        // draft. A drop from 30 to 15 saves again, and a later drop to 4 deletes the draft.
        if (abs(currentLength - previousLength) >= 10) {
            previousLength = currentLength
            if (currentLength >= 10) {
                fragment.saveDraft()
            } else {
                val commentLayout = fragment.requireView().findViewById<MyRecyclerView>(R.id.comment_layout)
                // The draft is deleted only when the list holds just one item, the header, with no
                // photos after it.
                if (commentLayout.adapter!!.itemCount == 1) {
                    fragment.deleteDraft()
                }
            }
        }
        fragment.updateForegroundVisibility()

        if (currentLength == 0) {
            val leftView = headerView.findViewById<TextView>(R.id.left_view)
            leftView.text = "输入20-1000字"
        } else if (currentLength in 1 until config.minLength) {
            val remain = (config.minLength - currentLength).toString()
            val msg = "还差" + remain + "个字就可以提交喽，加油"
            val leftView = headerView.findViewById<TextView>(R.id.left_view)
            leftView.setColorSpanText(msg, mapOf(2 to remain.length), "#FF8800")
        } else if (currentLength in config.minLength until config.warnLength) {
            val remain = (config.warnLength - currentLength).toString()
            val msg = "太棒了，再写" + remain + "个字有机会成为精华点评获得300驴镑"
            val leftView = headerView.findViewById<TextView>(R.id.left_view)
            // The number starts at index 6. msg.length - 5 with length 3 picks out the "300" near
            // the end of the message.
            leftView.setColorSpanText(msg, mapOf(6 to remain.length, (msg.length - 5) to 3), "#FF8800")
        } else if ((config.warnLength..config.maxLength).contains(currentLength)) {
            val msg = "你已写了" + currentLength + "个字，有机会获得300驴镑"
            val leftView = headerView.findViewById<TextView>(R.id.left_view)
            leftView.setColorSpanText(msg, mapOf(4 to currentLength.toString().length, (msg.length - 5) to 3), "#FF8800")
        } else if (currentLength > config.maxLength) {
            val leftView = headerView.findViewById<TextView>(R.id.left_view)
            // The pair 4 to 4 covers the "1000" that follows the four-character prefix.
            leftView.setColorSpanText("已经达到1000上限喽，不能再写啦，可以再次检查下", mapOf(4 to 4), "#FF8800")
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // 记录改变之前的文本，用于回退
        if (suppressChange) return
        // The snapshot is skipped during a restore, so it keeps the text from before the emoji.
        savedText = s.toString()
    }

    // 在字符串改变的时候，如果有emoji表情就回退
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!suppressChange) {
            // Single-character inserts are not checked.
            if (count >= 2) {
                val input = s.subSequence(start, start + count)
                val emoji = input.toString()
                if (StringUtils.containsEmoji(emoji)) {
                    // setText below fires this watcher again. The flag makes that pass skip the
                    // check and then clear itself in the else branch.
                    suppressChange = true
                    AppToast.showLong(fragment.activity, "暂不支持输入表情符号")
                    val opinionEdit = headerView.findViewById<EditText>(R.id.opinion_content)
                    opinionEdit.setText(savedText)
                    val editable = opinionEdit.text as Spannable
                    val len: Int = opinionEdit.text.length
                    // Puts the cursor back where the insert began, clamped to the restored text
                    // length.
                    Selection.setSelection(editable, min(start, len))
                }
            }
        } else {
            suppressChange = false
        }
    }
}
