/*
 * Shows ImageSaver's privacy dialog on each click with the fixed argument 1, ignoring the clicked
 * view.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.view.View
import com.alsaria.android.foundation.business.imagegallery.ImageSaver

class UserAgreementClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        ImageSaver.showPrivacyDialog(context, 1)
    }

}
