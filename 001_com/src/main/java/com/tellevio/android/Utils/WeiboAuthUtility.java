package com.tellevio.android.Utils;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the parameters a web page's redirect URL carries back (its query and fragment).
 */
public final class WeiboAuthUtility {

    private WeiboAuthUtility() {
    }

    /** Every "key=value" of the URL's query and fragment, decoded; a later key wins. */
    public static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        if (url == null) {
            return values;
        }
        Uri uri = Uri.parse(url);
        addParams(values, uri.getEncodedQuery());
        addParams(values, uri.getEncodedFragment());
        return values;
    }

    public static Bundle parseUrlParams(String url) {
        return parseUrl(url);
    }

    private static void addParams(Bundle values, String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.putString(Uri.decode(pair.substring(0, equals)), Uri.decode(pair.substring(equals + 1)));
            }
        }
    }
}
