/*
 * Starts the system picker over phone-number rows from the host fragment. On the matching result
 * it reads the chosen row's display name and number and passes them to the page's setContact
 * function. openContacts must run first, and onActivityResult ignores other request codes,
 * cancelled picks and results without a URI.
 */
package com.alsaria.android.hybrid.bridge;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.hybrid.plugin.BasePlugin;

/**
 * lvJSOpenContacts: the system's contact picker; the picked contact's name and number go back to
 * the page through setContact.
 */
public class ContactsHandler extends BasePlugin {
    static final int REQUEST_CONTACT = 17;

    private final Fragment fragment;
    private final WebViewHelper webViewHelper;

    public ContactsHandler(Fragment fragment, WebViewHelper webViewHelper) {
        this.fragment = fragment;
        this.webViewHelper = webViewHelper;
    }

    public void openContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        fragment.startActivityForResult(intent, REQUEST_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CONTACT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = fragment.requireActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // The name sits inside single quotes in the script, so backslashes are doubled and
                // quotes escaped: O'Neil becomes O\'Neil. The number only loses its spaces, so 138
                // 0013 becomes 1380013. A null value becomes an empty string.
                webViewHelper.loadUrl("javascript:setContact('" + (name == null ? "" : name.replace("\\", "\\\\").replace("'", "\\'")) + "','"
                        + (number == null ? "" : number.replace(" ", "")) + "')");
            }
        } finally {
            cursor.close();
        }
    }
}
