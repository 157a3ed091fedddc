/*
 * Records a module click with empty labels and the value 1 for the given store info, then opens
 * its url in a hybrid page titled with its title.
 */
package com.alsaria.android.main.newHome.adapter

import android.content.Context
import android.view.View
import com.alsaria.android.foundation.bean.CrumbInfoModel
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.main.newHome.util.NewHomeTracker

class StoreClickListener(private val info: CrumbInfoModel.Info, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        NewHomeTracker().trackModuleClick("", "", 1, info.url)
        HybridNavigator.startActivityWithUrl(context, info.url, info.title, false)
    }
}
