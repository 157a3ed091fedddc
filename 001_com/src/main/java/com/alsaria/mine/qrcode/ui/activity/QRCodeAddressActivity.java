/*
 * Hosts a QRCodeAddressFragment in the shared container layout and gives it, as arguments, the
 * Bundle stored under the "bundle" intent extra. QRCodeDetailCodeAdapter starts this screen with
 * "url" and "adress" keys in that Bundle.
 */
package com.alsaria.mine.qrcode.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.qrcode.ui.fragment.QRCodeAddressFragment;

@Target(path = "/mine/QRCodeAddressActivity")
public class QRCodeAddressActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        QRCodeAddressFragment addressFragment = new QRCodeAddressFragment();
        Bundle bundle1 = getIntent().getBundleExtra("bundle");
        // Arguments are set before the commit so the fragment has them when it is created; if the
        // extra is missing they stay null.
        addressFragment.setArguments(bundle1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, addressFragment).commit();
    }
}
