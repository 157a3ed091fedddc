/*
 * Maps a component type name to the class that renders it. The name is compared exactly and
 * case-sensitively against a fixed set of keys, and the first match returns its class. The keys
 * are all distinct, so the order of the checks does not change the result. An unknown name gets
 * null, and the caller must handle that. Key and class names do not always match, so each pair
 * must be read as written.
 */
package com.alsaria.component.factory;

import com.alsaria.android.lego.activityrcmd.ActivityRcmd2Provider;
import com.alsaria.android.lego.activityrcmd3.ActivityRcmd3Provider;
import com.alsaria.android.lego.themenav.ThemeNavProvider;
import com.alsaria.android.lego.banner.Banner142Provider;
import com.alsaria.android.lego.banner.Banner92Provider;
import com.alsaria.android.lego.bottombar.BottomBar1Provider;
import com.alsaria.android.lego.activityrcmd4.ActivityRcmd4Provider;
import com.alsaria.android.lego.activityrcmd5.ActivityRcmd5Provider;
import com.alsaria.android.lego.activityrcmd8.ActivityRcmd8Provider;
import com.alsaria.android.lego.headline.HeadlineProvider;
import com.alsaria.android.lego.headline2.Headline2Provider;
import com.alsaria.android.lego.headline3.Headline3Provider;
import com.alsaria.android.lego.horizontal.HorizontalProvider;
import com.alsaria.android.lego.hot.HotDestProvider;
import com.alsaria.android.lego.hotDest4.HotDest4Provider;
import com.alsaria.android.lego.hotDest5.HotDest5Provider;
import com.alsaria.android.lego.hotdest2.HotDest2Provider;
import com.alsaria.android.lego.hotdest3.HotDest3Provider;
import com.alsaria.android.lego.imageHot.ImageHotProvider;
import com.alsaria.android.lego.localstore.LocalStore1Provider;
import com.alsaria.android.lego.navigationbasic.BasicNavigationBarProvider;
import com.alsaria.android.lego.navigationrefresh.RefreshNavigationBarProvider;
import com.alsaria.android.lego.newstips.NewsTipsComponent;
import com.alsaria.android.lego.newstips2.NewsTipsProvider;
import com.alsaria.android.lego.holidayrcmd.ProdRcmd3Component;
import com.alsaria.android.lego.prodrcmd1.ProdRcmd1Component;
import com.alsaria.android.lego.prodrcmd10.ProdRcmd10Component;
import com.alsaria.android.lego.t.AlikeComponentProvider;
import com.alsaria.android.lego.prodrcmd5.ProRcmd5Provider;
import com.alsaria.android.lego.prodrcmd6.ProdRcmd6Provider;
import com.alsaria.android.lego.prodrcmd7.ProRcmd7ComponentProvider;
import com.alsaria.android.lego.prodrcmd9.ProRcmd9Provider;
import com.alsaria.android.lego.prodrcmd8.ProRcmd8Component;
import com.alsaria.android.lego.prodrcmd2.ProdRcmd2Provider;
import com.alsaria.android.lego.protocol.ProtocolProvider;
import com.alsaria.android.lego.rimsale.ActivityRcmdProvider;
import com.alsaria.android.lego.segment.SegmentProvider;
import com.alsaria.android.lego.tabprdStaggered.TabPrdStaggeredComponent;
import com.alsaria.android.lego.tabprdlist2.TabPrdListComponent;
import com.alsaria.android.lego.themenav1.ThemeNav1Provider;
import com.alsaria.android.lego.themenav2.ThemeNav2Provider;
import com.alsaria.android.lego.themenav3.ThemeNav3Provider;
import com.alsaria.android.lego.weather.WeatherProvider;
import com.alsaria.android.lego.teleMarketing.TeleMarketProvider;

/**
 * 登记所有组件
 */
public class ComponentFactory_$$_lego {
    /**
     * The literal is on the left of each equals call, so a null name matches nothing and falls
     * through to null without an exception.
     */
    public Class getComponent(String name) {
        // This key is paired with HorizontalProvider, not with a class carrying the same number.
        if ("activityRcmd7".equals(name)) {
            return HorizontalProvider.class;
        }
        if ("activityRcmd2".equals(name)) {
            return ActivityRcmd2Provider.class;
        }
        if ("activityRcmd3".equals(name)) {
            return ActivityRcmd3Provider.class;
        }
        if ("activityRcmd4".equals(name)) {
            return ActivityRcmd4Provider.class;
        }
        if ("activityRcmd5".equals(name)) {
            return ActivityRcmd5Provider.class;
        }
        if ("activityRcmd8".equals(name)) {
            return ActivityRcmd8Provider.class;
        }
        // The two banner keys differ only in their middle number, and each maps to its own
        // provider class.
        if ("banner_92_375".equals(name)) {
            return Banner92Provider.class;
        }
        if ("banner_142_375".equals(name)) {
            return Banner142Provider.class;
        }
        if ("bottomBar1".equals(name)) {
            return BottomBar1Provider.class;
        }
        if ("headline1".equals(name)) {
            return HeadlineProvider.class;
        }
        if ("headline2".equals(name)) {
            return Headline2Provider.class;
        }
        if ("headline3".equals(name)) {
            return Headline3Provider.class;
        }
        if ("hotDest1".equals(name)) {
            return HotDestProvider.class;
        }
        if ("hotDest2".equals(name)) {
            return HotDest2Provider.class;
        }
        if ("hotDest4".equals(name)) {
            return HotDest4Provider.class;
        }
        if ("hotDest5".equals(name)) {
            return HotDest5Provider.class;
        }
        if ("hotDest3".equals(name)) {
            return HotDest3Provider.class;
        }
        if ("imageHot".equals(name)) {
            return ImageHotProvider.class;
        }
        if ("localStore1".equals(name)) {
            return LocalStore1Provider.class;
        }
        // Key 0 gets the basic bar and key 2 the refreshing bar; "navigationBar1" matches nothing
        // and returns null.
        if ("navigationBar0".equals(name)) {
            return BasicNavigationBarProvider.class;
        }
        if ("navigationBar2".equals(name)) {
            return RefreshNavigationBarProvider.class;
        }
        // newsTips1 returns a Component class while newsTips2 returns a Provider class, so callers
        // get different kinds of class per key.
        if ("newsTips1".equals(name)) {
            return NewsTipsComponent.class;
        }
        if ("newsTips2".equals(name)) {
            return NewsTipsProvider.class;
        }
        // prodRcmd3 resolves to a class from the holidayrcmd package.
        if ("prodRcmd3".equals(name)) {
            return ProdRcmd3Component.class;
        }
        if ("prodRcmd1".equals(name)) {
            return ProdRcmd1Component.class;
        }
        if ("prodRcmd10".equals(name)) {
            return ProdRcmd10Component.class;
        }
        // prodRcmd4 resolves to AlikeComponentProvider from the "t" package.
        if ("prodRcmd4".equals(name)) {
            return AlikeComponentProvider.class;
        }
        if ("prodRcmd5".equals(name)) {
            return ProRcmd5Provider.class;
        }
        if ("prodRcmd6".equals(name)) {
            return ProdRcmd6Provider.class;
        }
        if ("prodRcmd7".equals(name)) {
            return ProRcmd7ComponentProvider.class;
        }
        if ("prodRcmd8".equals(name)) {
            return ProRcmd8Component.class;
        }
        if ("prodRcmd9".equals(name)) {
            return ProRcmd9Provider.class;
        }
         if ("prodRcmd2".equals(name)) {
            return ProdRcmd2Provider.class;
        } 
        // This key uses snake case, unlike most keys here, so it must be passed in exactly that
        // form.
        if ("btm_protocol".equals(name)) {
            return ProtocolProvider.class;
        }
        // activityRcmd1 resolves to the rimsale package's ActivityRcmdProvider.
        if ("activityRcmd1".equals(name)) {
            return ActivityRcmdProvider.class;
        }
        if ("segment1".equals(name)) {
            return SegmentProvider.class;
        }
        // tabPrdList4 is backed by the staggered component.
        if ("tabPrdList4".equals(name)) {
            return TabPrdStaggeredComponent.class;
        }
        // Two different classes share the simple name TabPrdListComponent, so the imported one
        // serves tabPrdList2.
        if ("tabPrdList2".equals(name)) {
            return TabPrdListComponent.class;
        }
        // This key's class is written fully qualified to tell it apart from the imported one of
        // the same simple name.
        if ("tabPrdList3".equals(name)) {
            return com.alsaria.android.lego.tabprdlist3.TabPrdListComponent.class;
        }
        if ("themeNav1".equals(name)) {
            return ThemeNav1Provider.class;
        }
        if ("themeNav2".equals(name)) {
            return ThemeNav2Provider.class;
        }
        if ("themeNav3".equals(name)) {
            return ThemeNav3Provider.class;
        }
        // themeNav4 maps to the unnumbered ThemeNavProvider.
        if ("themeNav4".equals(name)) {
            return ThemeNavProvider.class;
        }
        if ("weather1".equals(name)) {
            return WeatherProvider.class;
        }
        if ("tele_marketing".equals(name)) {
            return TeleMarketProvider.class;
        }
        // Reached by any name not listed above, including null.
        return null;
    }
}
