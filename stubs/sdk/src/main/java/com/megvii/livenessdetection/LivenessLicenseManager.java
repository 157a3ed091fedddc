// Stand-in for the Megvii (Face++) liveness SDK, which no registry serves: the liveness licence.
// There is never a licence here, so the check always refuses (0: no valid licence until).
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    public long checkCachedLicense() {
        return 0;
    }
}
