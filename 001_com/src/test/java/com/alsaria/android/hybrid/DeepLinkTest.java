package com.alsaria.android.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.android.hybrid.archmage.ArchmageActionHandler;
import com.tellevio.android.activity.SchemeControlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A link with the app's scheme reaches SchemeControlActivity, which hands it through
 * HybridNavigator and "hybrid/startActivityWithUrl" to HybridTransfer: a site page it knows opens
 * its screen, any other page opens in the web container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkTest {

    @Before
    public void registerModules() {
        // what the application does at start: the modules' locators, and the hybrid action handler
        ComponentManager2.getInstance().init(RuntimeEnvironment.getApplication());
        ServiceLocator.init(RuntimeEnvironment.getApplication());
        ArchmageRouter.register("hybrid", ArchmageActionHandler.class);
    }

    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeControlActivity.class.getName(), target.activityInfo.name);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        SchemeControlActivity scheme = Robolectric.buildActivity(SchemeControlActivity.class, view).setup().get();
        assertTrue(scheme.isFinishing());
        return shadowOf(scheme).getNextStartedActivity();
    }

    @Test
    public void visaLinkOpensTheVisaDetailPage() {
        Intent next = follow("alsaria://m.travelhub.example/visa/visaDetail/V100/");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.travelhub.example/visa/visaDetail/V100", next.getStringExtra("url"));
    }

    @Test
    public void otherSiteLinkOpensInTheWebContainer() {
        Intent next = follow("alsaria://www.example.org/summer/sale.html?from=mail");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.example.org/summer/sale.html?from=mail", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isShowActionBar", false));
    }
}
