/*
 * Opens a fixed web page through HybridNavigator on click, titled with the clicked view's text;
 * the cast requires that view to be a TextView.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alsaria.android.foundation.business.navigation.HybridNavigator

class LicenseClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        HybridNavigator.startActivityWithUrl(context, "https://m.travel.example/webapp/my/userAgreement/license/", (v as TextView).text.toString(), false)
    }
}
