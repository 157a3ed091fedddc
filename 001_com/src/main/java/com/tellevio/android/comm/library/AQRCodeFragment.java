/*
 * Shows the scan guide layout. Its start button opens the capture screen through SchemaRouter's
 * "qrcode/AQRCaptureActivity" route and then finishes the hosting activity, so going back does not
 * return to the guide.
 */
package com.tellevio.android.comm.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.tellevio.android.R;

/**
 * The first scan's guide: what the scanner reads, and the way on to it.
 */
public class AQRCodeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.aqr_code_guide_layout, container, false);
        view.findViewById(R.id.qr_start_scan).setOnClickListener(new StartScanClickListener());
        return view;
    }

    private class StartScanClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SchemaRouter.openSchema(requireActivity(), "qrcode/AQRCaptureActivity");
            // requireActivity throws if the fragment is detached, so this click works only while
            // the fragment is attached.
            requireActivity().finish();
        }
    }
}
