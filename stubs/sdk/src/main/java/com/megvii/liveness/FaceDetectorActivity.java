// Stand-in for the Megvii (Face++) liveness SDK, which no registry serves: its face-detection
// screen. Liveness detection (the camera and face model) is not rebuilt: the screen closes at once
// as cancelled.
package com.megvii.liveness;

import android.app.Activity;
import android.os.Bundle;

public class FaceDetectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
