package com.tellevio.android.sharedprefences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older screens read the session and device id through SharedPrefencesHelper while login in
 * the newer code writes them through SharedPrefsUtil: both must see one store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefencesHelperTest {

    @Test
    public void sessionWrittenByNewLayerIsSentByLegacyAndClearedByLegacyLogout() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SharedPrefencesHelper.getString2(context, "session_id"));

        SharedPrefsUtil.putString(context, "session_id", "S123");
        assertEquals("S123", SharedPrefencesHelper.getString2(context, "session_id"));

        SharedPrefencesHelper.saveString(context, "session_id", "");
        assertEquals("", SharedPrefsUtil.getString2(context, "session_id"));
    }
}
