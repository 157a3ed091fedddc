/*
 * follow resolves a view intent for a link through the package manager, runs the resolved
 * SchemeControlActivity through setup, and returns the next activity it started. Each test then
 * checks that intent's screen class and extras.
 */
package com.alsaria.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;
import com.tellevio.android.activity.SchemeControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A link with the app's scheme, with the app started by the system for it (the manifest's
 * application registers the modules), reaches SchemeControlActivity, which hands it through
 * HybridNavigator and "hybrid/startActivityWithUrl" to HybridTransfer: a site page it knows opens
 * its native screen, any other page opens in the web container.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving through the package manager checks the manifest's intent filter, not only the
        // activity class.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeControlActivity.class.getName(), target.activityInfo.name);
        // The intent is made explicit for the resolved component, as the system would deliver it.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        SchemeControlActivity scheme = Robolectric.buildActivity(SchemeControlActivity.class, view).setup().get();
        // The scheme screen finishes once it has handed the link on.
        assertTrue(scheme.isFinishing());
        return shadowOf(scheme).getNextStartedActivity();
    }

    @Test
    public void ticketLinkOpensTheTicketDetail() {
        // The number after place arrives as productId in the "bundle" extra.
        Intent next = follow("alsaria://m.travelhub.example/ticket/place/100/?losc=L7");
        assertEquals(TicketDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100", next.getBundleExtra("bundle").getString("productId"));
    }

    @Test
    public void visaLinkOpensTheVisaDetailPage() {
        Intent next = follow("alsaria://m.travelhub.example/visa/visaDetail/V100/");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web page url takes https in place of the scheme and loses the trailing slash.
        assertEquals("https://m.travelhub.example/visa/visaDetail/V100", next.getStringExtra("url"));
    }

    @Test
    public void otherSiteLinkOpensInTheWebContainer() {
        Intent next = follow("alsaria://www.example.org/summer/sale.html?from=mail");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Here the scheme becomes http, the query stays, and the action bar is asked for.
        assertEquals("http://www.example.org/summer/sale.html?from=mail", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isShowActionBar", false));
    }
}
