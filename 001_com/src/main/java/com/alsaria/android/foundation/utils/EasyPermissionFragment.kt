/*
 * Receives permission results for EasyPermissionHelper. It records whether every grant result came
 * back granted, then lets EasyPermissions split the result into granted and denied callbacks. It
 * either reruns the helper's check or, when some permission is permanently denied, shows the app
 * settings dialog.
 */
package com.alsaria.android.foundation.utils

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class EasyPermissionFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    private var allRequestedGranted = false

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (perms == null || !allRequestedGranted) {
            return
        }
        // The helper comes from arguments set by EasyPermissionHelper. It is rechecked only when
        // every requested permission was granted.
        val helper: EasyPermissionHelper? = arguments?.getSerializable("helper") as? EasyPermissionHelper
        helper?.checkPermissions(*perms.toTypedArray())
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This flag must be set before the EasyPermissions call below, which dispatches to
        // onPermissionsGranted and onPermissionsDenied. An empty grantResults array counts as all
        // granted.
        allRequestedGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
