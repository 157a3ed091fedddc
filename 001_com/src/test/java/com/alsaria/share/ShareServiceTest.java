package com.alsaria.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.runtime.ServiceRegistry;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.share.pbc.service.share.ShareService;
import com.alsaria.share.sdk.ui.fragment.BottomSheetShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share service a screen looks up in the registry (the comment success page's way, with the
 * modules the manifest's application registers): the panel offers one item per platform asked for,
 * and the copy-link item copies the link given for that platform.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    @Test
    public void platformsBecomeThePanelsItemsWithTheirLinks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String link = "https://m.travelhub.example/comment/7";
        ServiceRegistry.getService(ShareService.class).share(new ShareService.Builder(activity)
                .platform(ShareWhich.ShareWeixin).weixinTitle("好评").weixinUrl(link)
                .platform(ShareWhich.ShareLink).linkTitle("好评").linkImageUrl("http://pics.travel.example/c7.jpg")
                .linkUrl(link).linkContent("五星"));
        shadowOf(Looper.getMainLooper()).idle();

        BottomSheetShareFragment panel = (BottomSheetShareFragment) activity.getSupportFragmentManager().findFragmentByTag("shareFragment");
        RecyclerView channels = panel.getView().findViewById(R.id.bottomSheetShareRecyclerView);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals(link + "?shareUserId=-1", H5ShareTest.copyLink(activity));
    }
}
