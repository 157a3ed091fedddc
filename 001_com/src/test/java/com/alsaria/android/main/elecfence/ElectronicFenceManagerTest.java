package com.alsaria.android.main.elecfence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.tellevio.android.AppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home page's electronic fence reply: when it reminds the user of the scenic area entered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ElectronicFenceManagerTest {

    private static String reply(String productId) {
        return "{\"code\":1,\"datas\":{\"productId\":\"" + productId + "\",\"poiInfo\":{\"poiName\":\"西湖\"},"
                + "\"taskList\":[{\"isShowTask\":true,\"showTaskType\":2,\"showSubType\":2},"
                + "{\"isShowTask\":true,\"showTaskType\":2,\"showSubType\":2}]}}";
    }

    @Test
    public void enteringAScenicAreaWithAProductShowsOneReminder() throws Exception {
        AppStartTest.newFencePrompts();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        ElectronicFenceManager fences = ElectronicFenceManager.getInstance();

        // no product behind the area, or no reply at all: nothing shows
        fences.handleResult(activity, reply("0"), anchor);
        fences.handleResult(activity, "not a reply", anchor);
        assertNull(ShadowDialog.getLatestDialog());

        // the repeated task and a second reply while it shows still make one reminder
        fences.handleResult(activity, reply("1001"), anchor);
        fences.handleResult(activity, reply("1001"), anchor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EnterFenceDialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        TextView message = dialog.findViewById(R.id.msg_view);
        assertEquals("您已进入\n西湖\n范围内", message.getText().toString());

        // "暂无计划" only closes it
        dialog.findViewById(R.id.ok).performClick();
        // the dismissal's listener lets the next reply build its own reminder
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
