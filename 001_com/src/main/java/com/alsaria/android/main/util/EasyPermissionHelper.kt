/*
 * Runs an action only after a set of runtime permissions is held, asking for any that are missing
 * through EasyPermissions. The first time it has to ask, it creates an EasyPermissionFragment that
 * carries this helper in its arguments. The fragment later calls checkPermissions again, which
 * then runs the listener. The activity, listener and fragment delegate are transient, so only the
 * rationale and plain fields go into the serialized argument.
 */
package com.alsaria.android.main.util

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import java.io.Serializable
import pub.devrel.easypermissions.EasyPermissions

class EasyPermissionHelper(@Transient private val act: FragmentActivity,
                           private val rationale:String,
                           @Transient private val listener: View.OnClickListener): Serializable {
    private val TAG = EasyPermissionHelper::class.java.simpleName

    /**
     * Every request from this helper uses the fixed request code 1.
     */
    private val requestCode = 1


    fun checkPermissions(vararg perms : String){
        if (EasyPermissions.hasPermissions(act,*perms)){
            // When every permission is already held, the listener runs at once with a null view,
            // and no fragment is created.
            listener.onClick(null)
        }else
            EasyPermissions.requestPermissions(permissionFragment, rationale,requestCode,*perms)
    }

    // Headless fragment added to the activity once, receiving the permission callbacks
    @delegate:Transient
    private val permissionFragment:EasyPermissionFragment by lazy {
        val fragment = EasyPermissionFragment()
        val bundle = Bundle().apply { putSerializable("helper",this@EasyPermissionHelper) }
        fragment.arguments = bundle
        act.supportFragmentManager.run {
            beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
            // Executing pending transactions right away attaches the fragment before
            // requestPermissions uses it.
            executePendingTransactions()
        }
        fragment
    }

}
