/*
 * Runs a click listener once the given permissions are held. Missing permissions are requested
 * through a lazily added EasyPermissionFragment, which carries this helper in its arguments and
 * calls checkPermissions again after a full grant.
 */
package com.alsaria.android.foundation.utils

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import pub.devrel.easypermissions.EasyPermissions

class EasyPermissionHelper(
    @Transient private val act: FragmentActivity,
    private val rationale: String,
    @Transient private val listener: View.OnClickListener
) : Serializable {

    private val TAG = EasyPermissionHelper::class.java.simpleName

    private val requestCode = 1

    @delegate:Transient
    private val permissionFragment: EasyPermissionFragment by lazy {
        // Created on the first request only. Each helper adds its own fragment, tagged with this
        // class's simple name.
        EasyPermissionFragment().let {
            it.arguments = Bundle().apply { putSerializable("helper", this@EasyPermissionHelper) }
            act.supportFragmentManager.apply {
                beginTransaction().add(it, TAG).commitAllowingStateLoss()
                executePendingTransactions()
            }
            it
        }
    }


    fun checkPermissions(vararg perms: String) {
        if (EasyPermissions.hasPermissions(act, *perms)) {
            // The listener is called with a null View.
            listener.onClick(null)
        } else {
            EasyPermissions.requestPermissions(
                permissionFragment,
                rationale, requestCode, *perms
            )
        }
    }

}
