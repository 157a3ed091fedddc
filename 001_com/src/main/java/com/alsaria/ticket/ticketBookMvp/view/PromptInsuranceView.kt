package com.alsaria.ticket.ticketBookMvp.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alsaria.android.ui.layout.DividerLinearLayout
import com.alsaria.ticket.R

/**
 * Horizontal prompt strip that shows a special insurance description.
 * It stays hidden until [setSpecialInsuranceDesc] is called.
 *
 * Inflated from `ticket_book_prompt_insurance.xml`.
 */
class PromptInsuranceView(
    context: Context,
    attrs: AttributeSet
) : DividerLinearLayout(context, attrs) {

    override fun initAttributes() {
        super.initAttributes()

        // Hidden until a description is set.
        visibility = View.GONE
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // The layout is attached to this view, so `tv_prompt` is found among its children.
        inflate(context, R.layout.ticket_book_prompt_insurance, this)
    }

    /**
     * Sets the insurance description text and shows the strip.
     */
    fun setSpecialInsuranceDesc(specialInsuranceDesc: String) {
        // The strip is shown for any text, including an empty string.
        visibility = View.VISIBLE

        val textView = findViewById<TextView>(R.id.tv_prompt)
        textView.text = specialInsuranceDesc
    }

}
