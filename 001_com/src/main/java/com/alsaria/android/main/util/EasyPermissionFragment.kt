/*
 * Acts as the headless receiver of runtime permission results for EasyPermissionHelper, which it
 * finds under the "helper" argument. onRequestPermissionsResult first records whether every result
 * was a grant. It then hands the results to EasyPermissions, which calls back onPermissionsGranted
 * or onPermissionsDenied. A grant re-runs the helper's check so its listener can fire, and a
 * permanent denial opens the app settings dialog.
 */
package com.alsaria.android.main.util

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

@NBSInstrumented
class EasyPermissionFragment : Fragment() ,EasyPermissions.PermissionCallbacks{
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Holds only the outcome of the latest permission request and is false until a result arrives.
     */
    private var allRequestedGranted = false

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This must be set before the EasyPermissions dispatch on the next line, because
        // onPermissionsGranted reads it during that dispatch. For example, results [GRANTED,
        // DENIED] give false, so the granted subset does not reach the helper. An empty result
        // array gives true, since all on an empty array is true.
        allRequestedGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        (EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this))
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A denial that is not permanent shows nothing here, and the request ends quietly.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        // The granted permissions are checked again through the helper, and since they are now
        // held its listener runs, only when every requested permission was granted. A null list
        // or a missing helper argument does nothing.
        if (perms !=null && allRequestedGranted){
            (arguments?.getSerializable("helper") as? EasyPermissionHelper)?.checkPermissions(*perms.toTypedArray())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name)
        super.onStart()
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
