/*
 * A single test walks LoadMoreRecyclerView's load-more gate through its states. A trigger calls
 * the listener only when no load is pending, the list is not on its last page, and load-more is
 * enabled. loadMoreComplete is what reopens the gate after a load.
 */
package com.alsaria.android.ui.recyclerview;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadMoreRecyclerViewTest {

    @Test
    public void loadsOncePerPageAndStopsAtTheLastPage() {
        LoadMoreRecyclerView view = new LoadMoreRecyclerView(RuntimeEnvironment.getApplication());
        // The count lives in a one-element array because the anonymous listener cannot assign a
        // captured local.
        final int[] loads = {0};
        view.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        view.triggerLoadMore();
        // The second trigger is ignored because the first load has not been completed.
        view.triggerLoadMore();
        assertEquals(1, loads[0]);

        view.loadMoreComplete();
        view.triggerLoadMore();
        assertEquals(2, loads[0]);

        view.setLastPage(true);
        view.triggerLoadMore();
        assertEquals(2, loads[0]);

        view.setLastPage(false);
        // Disabling load-more blocks triggers even when the list is not on its last page.
        view.setLoadMoreEnabled(false);
        view.triggerLoadMore();
        assertEquals(2, loads[0]);
    }
}
