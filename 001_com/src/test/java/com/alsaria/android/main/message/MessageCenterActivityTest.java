package com.alsaria.android.main.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.campaign.CampaignActivity;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.orderpay.ServerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre of a logged-in user, opened by its route key once the app has started, against
 * the replacement server: its two boxes, the pushes box dated by the newest push the server lists,
 * and a tap on it opening the push list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void listsTheBoxesDatesThePushesAndOpensThem() throws Exception {
        MessageCenterActivity activity = ServerSession.open("main/MessageCenterActivity", MessageCenterActivity.class).get();
        ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.ptr_messages)).getRefreshableView();
        ServerSession.waitFor(() -> "26/12/05".equals(text(list, 1, R.id.tv_time)));
        int headers = list.getHeaderViewsCount();
        assertEquals("行程助手", text(list, 0, R.id.tv_title));
        assertEquals("", text(list, 0, R.id.tv_time));
        assertEquals("活动消息", text(list, 1, R.id.tv_title));
        // the newest push the server sent (2026-12-05 09:30) dates the box
        assertEquals("26/12/05", text(list, 1, R.id.tv_time));

        View row = list.getAdapter().getView(headers + 1, null, list);
        list.performItemClick(row, headers + 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampaignActivity.class.getName(), next.getComponent().getClassName());
        // the campaign list holds the server's pushes to lina, each by its title
        CampaignActivity campaigns = Robolectric.buildActivity(CampaignActivity.class, next).setup().get();
        ServerSession.shown(campaigns, "会员日双倍积分");
        ServerSession.shown(campaigns, "冬季温泉特惠");
    }

    private static String text(ListView list, int index, int id) {
        int position = list.getHeaderViewsCount() + index;
        if (position >= list.getAdapter().getCount()) {
            return null;
        }
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
