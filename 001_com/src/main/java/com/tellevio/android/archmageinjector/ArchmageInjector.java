/*
 * Maps each module key string to the class that ArchmageRouter should use for it, so a key can
 * later be resolved to its handler class. The single entry point times the whole registration with
 * a Stopwatch and reports the split once all keys are in.
 */
package com.tellevio.android.archmageinjector;

import com.tellevio.android.AppArchmageDispatcher;
import com.alsaria.account.FallbackInvoker;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.utils.Stopwatch;
import com.alsaria.android.hybrid.archmage.ArchmageActionHandler;
import com.alsaria.android.nearby.map.NearbyMapHandler;
import com.alsaria.comment.CommentUrlHandler;
import com.alsaria.comminfo.UrlRouteHandler;
import com.alsaria.coupon.CouponUrlService;
import com.alsaria.hotel.HotelDialogBridge;
import com.alsaria.mine.MineUrlProvider;
import com.alsaria.orderpay.NullArchmageService;
import com.alsaria.route.RouteUrlService;
import com.alsaria.search.DefaultRouteHandler;
import com.alsaria.ship.ShipUrlResolver;
import com.alsaria.special.SpecialUrlService;
import com.alsaria.ticket.TicketArchmageService;
import com.alsaria.travelnote.TravelNoteDownloadService;

public final class ArchmageInjector {

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private ArchmageInjector() {
    }

    /**
     * Each key is registered exactly once here. The first argument is the lookup key and the
     * second is the class bound to it, so renaming a key changes how it resolves.
     */
    public static void injectModules() {
        // The stopwatch starts before the first register call, so the reported split covers every
        // registration below.
        Stopwatch injSW = new Stopwatch("Archmage.inject");

        ArchmageRouter.register("app", AppArchmageDispatcher.class);

        // 船票
        ArchmageRouter.register("ship", ShipUrlResolver.class);

        // The account key is bound to FallbackInvoker, as written.
        ArchmageRouter.register("account", FallbackInvoker.class);

        ArchmageRouter.register("ticket", TicketArchmageService.class); // 门票

        ArchmageRouter.register("hotel", HotelDialogBridge.class); // 酒店

        ArchmageRouter.register("comment", CommentUrlHandler.class); // 点评

        ArchmageRouter.register("mine", MineUrlProvider.class); // 个人中心

        ArchmageRouter.register("coupon", CouponUrlService.class); // 优惠券

        ArchmageRouter.register("comminfo", UrlRouteHandler.class); // 资讯

        ArchmageRouter.register("special", SpecialUrlService.class);// 专题

        ArchmageRouter.register("route", RouteUrlService.class);// 自由行，跟团游，当地游

        ArchmageRouter.register("search", DefaultRouteHandler.class);

        ArchmageRouter.register("orderpay", NullArchmageService.class);// 订单支付

        ArchmageRouter.register("travelnote", TravelNoteDownloadService.class);

        ArchmageRouter.register("hybrid", ArchmageActionHandler.class);

        ArchmageRouter.register("nearby", NearbyMapHandler.class);// 周边游

        // The split is recorded only after the last register call, and printReport then emits the
        // measured time.
        injSW.addSplit("inject deps");
        injSW.printReport();
    }
}
