// Stand-in for the Megvii (Face++) liveness SDK, which no registry serves: fetches the SDK's
// licence. The licence server can't be reached from here and no licence is made, so nothing is
// fetched.
package com.megvii.licensemanager;

import android.content.Context;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class Manager {
    public Manager(Context context) {
    }

    public void registerLicenseManager(LivenessLicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
    }
}
