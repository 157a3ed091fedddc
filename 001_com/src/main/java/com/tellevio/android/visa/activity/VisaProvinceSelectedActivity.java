/*
 * Hosts the province picker: onCreate puts a VisaProvinceSelectedFragment into fragment_container.
 * startRecognition opens a VoiceDialog, and the recognised words are written into the search box
 * of the action bar's custom view. VoiceWordsListener holds both the activity and the dialog so it
 * can set the text and then close the dialog when a result arrives.
 */
package com.tellevio.android.visa.activity;

import android.os.Bundle;
import android.widget.EditText;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.visa.fragment.VisaProvinceSelectedFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.dialog.VoiceDialog;

public class VisaProvinceSelectedActivity extends LvmmBaseActivity {

    private VisaProvinceSelectedFragment provinceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        provinceFragment = new VisaProvinceSelectedFragment();
        // Unlike the other visa pages, the whole extras Bundle becomes the arguments, not a nested
        // "bundle" extra.
        provinceFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, provinceFragment);
        transaction.commit();
    }

    /** The province search's voice button: the voice dialog, whose words go into the search box of the bar. */
    public void startRecognition() {
        VoiceDialog dialog = new VoiceDialog(this, R.style.voiceDialogTheme, getString(R.string.voice_index_search_top),
                getString(R.string.voice_index_search_bottom));
        dialog.setOnVoiceListener(new VoiceWordsListener(this, dialog));
        dialog.show();
    }

    /** The words heard: put in the bar's search box, the dialog closed. */
    static class VoiceWordsListener implements VoiceDialog.OnVoiceListener {
        private final VisaProvinceSelectedActivity activity;
        private final VoiceDialog dialog;

        VoiceWordsListener(VisaProvinceSelectedActivity activity, VoiceDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onVoiceResult(String result) {
            ((EditText) activity.getSupportActionBar().getCustomView().findViewById(R.id.seacher_edit)).setText(result);
            // This listener dismisses the dialog only here, after the text is set; onVoiceClick
            // changes neither the text nor the dialog.
            dialog.dismiss();
        }

        @Override
        public void onVoiceClick(String result) {
        }
    }
}
