package com.alsaria.route.ns.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.view.BlurredLayout;
import com.alsaria.android.foundation.uikit.view.InputLayout;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.activity.InsuranceDialogWebViewActivity;
import com.alsaria.android.hybrid.bean.WebH5ReturnModel;
import com.alsaria.android.hybrid.route.UrlRouter;
import com.alsaria.orderpay.ServerSession;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ProductInsuranceInfoDTO;
import com.alsaria.route.ns.book.MoreInsuranceActivity;
import com.alsaria.route.ns.book.hotelPackageBook.HotelPackageBookActivity;
import com.alsaria.route.ns.book.hotelSceneBook.HotelSceneBookActivity;
import com.alsaria.route.ns.book.preBook.NsExchangeSuccessActivity;
import com.alsaria.route.ns.book.preBook.NsHolidayPreSellBookActivity;
import com.alsaria.route.ns.detail.hotelScene.exchange.HsHPExchangeActivity;
import com.alsaria.route.ns.gallery.BrowseBigImgActivity;
import com.alsaria.route.ns.gallery.ImgGalleryActivity;
import com.alsaria.route.ns.newmap.NsNearByMapActivity;
import com.google.gson.JsonObject;
import com.tellevio.android.AppStartTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The hotel+scenic (NS) detail by its key "route/HolidayNsDetailActivity" from the app's start: a
 * hotel package's page, its packages for the first sale day priced by the server, each a row on
 * the page, and a package booked from its row; a hotel+scenic product's page, priced.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidayNsDetailActivityTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
        AppStartTest.launchAndAcceptTerms();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void hotelPackagePageListsTheDaysPackagesPricedByTheServer() throws Exception {
        JsonObject first = firstPackage();
        HolidayNsDetailActivity page = open("N100");
        View row = packageRow(page, "¥" + first.get("salePrice").getAsString());
        assertTrue(row.getHeight() > 0);
        assertTrue(((TextView) row.findViewById(R.id.name_view)).getText().toString().startsWith(first.get("productPackageName").getAsString()));

        // its name opens the package's sheet: what it holds, and its price
        row.findViewById(R.id.name_detail_view).performClick();
        TextView[] name = new TextView[1];
        ServerSession.waitFor(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            name[0] = sheet == null ? null : sheet.findViewById(R.id.tv_ns_product_package_name);
            return name[0] != null && name[0].getText().length() > 0;
        });
        assertTrue(name[0].getText().toString().startsWith(first.get("packageDiffResourceName").getAsString()));
        assertEquals("¥" + first.get("salePrice").getAsString(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ns_sale_price)).getText().toString());
    }

    /** A hotel package's picture opens its album: the hotel's room types, each with its pictures, one opened large. */
    @Test
    public void pagePictureOpensTheAlbumOfTheHotelsRoomTypes() throws Exception {
        JsonObject first = firstPackage();
        HolidayNsDetailActivity page = open("N100");
        RecyclerView[] banner = new RecyclerView[1];
        ServerSession.waitFor(() -> {
            layout(page.getWindow().getDecorView());
            banner[0] = page.findViewById(R.id.banner_pager);
            return banner[0] != null && banner[0].isShown() && banner[0].getChildCount() > 0;
        });
        banner[0].getChildAt(0).performClick();
        ImgGalleryActivity album = opened(page, ImgGalleryActivity.class);
        ServerSession.shown(album, "相册(2)");
        ServerSession.shown(album, first.get("productPackageName").getAsString() + "(1)");

        // the first room type's picture, opened large under its hotel's and room type's name
        album.findViewById(R.id.iv).performClick();
        BrowseBigImgActivity big = opened(album, BrowseBigImgActivity.class);
        ServerSession.shown(big, first.get("productName").getAsString() + "-" + first.get("productPackageName").getAsString());
        ServerSession.shown(big, "1/1");
    }

    /**
     * A package row's booking button opens the order form, whose total the server counts for the
     * package and day, and whose order the server makes, the guest its contact, before the cashier.
     */
    @Test
    public void packageBookedFromItsRowIsOrderedOnTheServerThenTheCashierOpens() throws Exception {
        JsonObject first = firstPackage();
        HolidayNsDetailActivity page = open("N100");
        View row = packageRow(page, "¥" + first.get("salePrice").getAsString());
        row.findViewById(R.id.book_view).performClick();
        HotelPackageBookActivity form = opened(page, HotelPackageBookActivity.class);
        View root = form.getWindow().getDecorView();
        View bar = form.findViewById(R.id.bottomLayout);
        View pay = bar.findViewById(R.id.pay_view);
        ServerSession.waitFor(() -> layout(root) && pay.getAlpha() == 1f);
        assertEquals("总价  ¥" + first.get("salePrice").getAsString(), ((TextView) bar.findViewById(R.id.price_view)).getText().toString());

        // the guest: the user's first traveller, who also becomes the booking's contact
        JsonObject order = orderedWithGuest(form, pay, false, 0);
        assertEquals("N100", order.get("productId").getAsString());
        assertTrue(order.toString(), order.toString().contains(first.get("productPackageId").getAsString()));
    }

    /** The page's second package booked for the user's second traveller: the server orders that package for him. */
    @Test
    public void secondPackageIsOrderedForTheSecondTraveller() throws Exception {
        JsonObject second = session.call("api.com.csa.route.ns.hotelx.getHotelPackageResources", "productId=N100")
                .getAsJsonObject("data").getAsJsonArray("productPackageHotelDTOS").get(1).getAsJsonObject();
        HolidayNsDetailActivity page = open("N100");
        packageRow(page, "¥" + second.get("salePrice").getAsString()).findViewById(R.id.book_view).performClick();
        HotelPackageBookActivity form = opened(page, HotelPackageBookActivity.class);
        View pay = form.findViewById(R.id.bottomLayout).findViewById(R.id.pay_view);
        ServerSession.waitFor(() -> layout(form.getWindow().getDecorView()) && pay.getAlpha() == 1f);
        JsonObject order = orderedWithGuest(form, pay, false, 1);
        assertEquals("张强", order.getAsJsonArray("orderPersonList").get(0).getAsJsonObject().get("fullName").getAsString());
        assertTrue(order.toString(), order.toString().contains(second.get("productPackageId").getAsString()));
    }

    /**
     * A hotel+scenic product's page (type 22): its stay's package for the first sale day, the first
     * of the server's, booked by default, the bottom bar's total counted by the server, again for
     * two of it; its booking button has the server keep the booking, whose order form shows the
     * server's total for those two, and, the guest picked, the server orders them before the cashier.
     */
    @Test
    public void hotelScenePackagesBookedFromItsPageAreOrderedOnTheServerThenTheCashierOpens() throws Exception {
        JsonObject first = session.call("api.com.csa.route.ns.hotelx.getProductResources", "productId=N200").getAsJsonObject("data")
                .getAsJsonObject("requiredResourcesGroup").getAsJsonArray("hotelPackageSegmentDTOS").get(0).getAsJsonObject()
                .getAsJsonArray("resourceGroupDTOS").get(0).getAsJsonObject().getAsJsonArray("resourceTimeSegmentGroupDTOS").get(0)
                .getAsJsonObject().getAsJsonArray("hotelPackageResourceDTOS").get(0).getAsJsonObject()
                .getAsJsonArray("productPackageHotelDTOS").get(0).getAsJsonObject();
        double price = first.get("salePrice").getAsDouble();
        HolidayNsDetailActivity page = open("N200");
        View root = page.getWindow().getDecorView();
        // the bottom bar, once the page's fragment shows it with the server's total
        ServerSession.waitFor(() -> layout(root) && page.findViewById(R.id.hotel_scene_price_tv) != null
                && page.findViewById(R.id.hotel_scene_price_tv).isShown());
        TextView total = page.findViewById(R.id.hotel_scene_price_tv);
        assertEquals(ArithmeticUtils.formatPrice(price), total.getText().toString());
        // the packages, scrolled into view
        TextView name = (TextView) scrolledTo(page, R.id.hs_detail_layout, R.id.item_hotel_package_good_name);
        assertTrue(name.getText().toString().startsWith(first.get("packageDiffResourceName").getAsString()));

        // a second of the package: the server counts the total again
        page.findViewById(R.id.item_hotel_package_num).findViewById(R.id.ns_circle_plus).performClick();
        String twice = ArithmeticUtils.formatPrice(2 * price);
        ServerSession.waitFor(() -> layout(root) && total.isShown() && twice.equals(total.getText().toString()));
        HotelSceneBookActivity form = booked(page);
        View pay = form.findViewById(R.id.bottomLayout).findViewById(R.id.pay_view);
        TextView formTotal = form.findViewById(R.id.bottomLayout).findViewById(R.id.price_view);
        ServerSession.waitFor(() -> layout(form.getWindow().getDecorView()) && ("总价  ¥" + twice).equals(formTotal.getText().toString()));

        JsonObject order = orderedWithGuest(form, pay, false, 0);
        assertEquals("N200", order.get("productId").getAsString());
        assertTrue(order.toString(), order.toString().contains(first.get("productPackageId").getAsString()));
        assertEquals(2 * price, order.get("oughtAmount").getAsDouble(), 0.001);
    }

    /**
     * The booking page's more insurances: each with its description; the other cancellation
     * insurance chosen there comes back checked, the server counts it in the total and, once the
     * insurance sheet offers paying, in the order.
     */
    @Test
    public void insuranceChosenOnTheMoreInsuranceScreenIsCountedInTheOrder() throws Exception {
        HotelSceneBookActivity form = booked(open("N200"));
        View pay = form.findViewById(R.id.bottomLayout).findViewById(R.id.pay_view);
        TextView total = form.findViewById(R.id.bottomLayout).findViewById(R.id.price_view);
        String before = total.getText().toString();
        scrolledTo(form, R.id.recyclerView, "更多保险").performClick();
        Intent request = ServerSession.nextScreen(form);
        ProductInsuranceInfoDTO other = ((List<ProductInsuranceInfoDTO>) request.getBundleExtra("bundle").getSerializable("insurance")).get(1);
        MoreInsuranceActivity more = Robolectric.buildActivity(MoreInsuranceActivity.class, request).setup().get();
        TextView name = (TextView) ServerSession.shown(more, other.getInsuranceProductName() + "  icon");
        // its help icon opens the insurance's description from the server
        ((Spanned) name.getText()).getSpans(0, name.length(), ClickableSpan.class)[0].onClick(name);
        Dialog desc = ShadowDialog.getLatestDialog();
        assertEquals(other.getInsuranceProductName(), ((TextView) desc.findViewById(R.id.title_view)).getText().toString());
        assertTrue(shadowOf((WebView) desc.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data
                .contains(other.getInsuranceProductBranchDesc()));
        ((View) name.getParent()).performClick();
        more.findViewById(R.id.ok_view).performClick();
        shadowOf(form).receiveResult(request, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());

        double sum = Double.parseDouble(before.substring(before.indexOf('¥') + 1)) + Double.parseDouble(other.getSalesPrice());
        String after = "总价  ¥" + StringUtils.subZeroAndDot(String.valueOf(sum));
        ServerSession.waitFor(() -> layout(form.getWindow().getDecorView()) && after.equals(total.getText().toString()));
        // reopened, the screen shows the insurance chosen
        scrolledTo(form, R.id.recyclerView, "更多保险").performClick();
        MoreInsuranceActivity again = Robolectric.buildActivity(MoreInsuranceActivity.class, ServerSession.nextScreen(form)).setup().get();
        View chosen = (View) ServerSession.shown(again, other.getInsuranceProductName() + "  icon").getParent();
        assertTrue(((CheckBox) chosen.findViewById(R.id.check_view)).isChecked());
        assertEquals(sum, orderedWithGuest(form, pay, true, 0).get("oughtAmount").getAsDouble(), 0.001);
    }

    /** The detail opened by its key without a product closes instead of loading one. */
    @Test
    public void detailOpenedWithoutAProductCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayNsDetailActivity", new Intent());
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(HolidayNsDetailActivity.class, next).setup().get().isFinishing());
    }

    /** The popups' blurred backdrop (BlurredLayout) laid on the page draws a frame of the page under it, not of itself again. */
    @Test
    public void blurredLayoutOnThePageDrawsAFrame() {
        HolidayNsDetailActivity page = open("N100");
        page.addContentView(new BlurredLayout(page, Robolectric.buildAttributeSet().build()), new ViewGroup.LayoutParams(-1, -1));
        View decor = page.getWindow().getDecorView();
        layout(decor);
        decor.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
    }

    /** The booking page's back key asks first; 狠心离开 leaves the page. */
    @Test
    public void bookingPageAsksBeforeItIsLeft() throws Exception {
        HotelSceneBookActivity form = booked(open("N200"));
        assertTrue(form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("度假出行就差一步啦，确认要离开吗？", ((TextView) ask.findViewById(R.id.msg_view)).getText().toString());
        TextView leave = ask.findViewById(R.id.ok);
        assertEquals("狠心离开", leave.getText().toString());
        leave.performClick();
        assertTrue(form.isFinishing());
    }

    /** The booking page's 退改政策 lists what is booked, the stay's room with the product's refund rule. */
    @Test
    public void bookingPagesRefundPolicyListsTheRulesOfWhatIsBooked() throws Exception {
        String room = stay().getAsJsonObject("hotelRoomDTO").get("hotelRoomName").getAsString();
        HotelSceneBookActivity form = booked(open("N200"));
        scrolledTo(form, R.id.recyclerView, "我已同意 退改政策").performClick();
        View policy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View[] row = new View[1];
        ServerSession.waitFor(() -> layout(policy) && (row[0] = ServerSession.find(policy, room)) != null);
        View rule = (View) row[0].getParent();
        assertEquals("限时取消", ((TextView) rule.findViewById(R.id.tv_refundType)).getText().toString());
        assertEquals("入住前1天18:00前可免费取消，之后不可取消或更改。", ((TextView) rule.findViewById(R.id.tv_refundContent)).getText().toString());
    }

    /**
     * A hotel+scenic product's package changed on its exchange screen: the package picked there
     * comes back to the page, which shows it and the total the server counts for it.
     */
    @Test
    public void hotelScenePackageChangedOnItsExchangeScreenIsPricedByTheServer() throws Exception {
        JsonObject second = session.call("api.com.csa.route.ns.hotelx.getHotelPackageResources", "productId=N200")
                .getAsJsonObject("data").getAsJsonArray("productPackageHotelDTOS").get(1).getAsJsonObject();
        String name = second.get("packageDiffResourceName").getAsString() + "+" + second.get("packageCommResourceName").getAsString();
        HolidayNsDetailActivity page = open("N200");
        scrolledTo(page, R.id.hs_detail_layout, R.id.item_hotel_package_change).performClick();
        Intent request = ServerSession.nextScreen(page);
        HsHPExchangeActivity exchange = Robolectric.buildActivity(HsHPExchangeActivity.class, request).setup().get();
        View row = (View) ServerSession.shown(exchange, name).getParent().getParent();
        row.findViewById(R.id.checked_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());

        shadowOf(page).receiveResult(request, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        TextView total = page.findViewById(R.id.hotel_scene_price_tv);
        String price = ArithmeticUtils.formatPrice(second.get("salePrice").getAsDouble());
        ServerSession.waitFor(() -> layout(page.getWindow().getDecorView()) && price.equals(total.getText().toString()));
        TextView chosen = (TextView) scrolledTo(page, R.id.hs_detail_layout, R.id.item_hotel_package_good_name);
        assertTrue(chosen.getText().toString().startsWith(second.get("packageDiffResourceName").getAsString()));
    }

    /**
     * The ticket row of a hotel+scenic page shows the scenic spot the server gives for the stay,
     * its address and the spot's ticket; the spot's name opens the spot's dialog: its address and
     * opening hours.
     */
    @Test
    public void hotelSceneTicketRowOpensTheScenicSpotsDialog() throws Exception {
        JsonObject scenic = time(resources("N200"), "ticketSegmentDTOS").getAsJsonArray("ticketResources").get(0).getAsJsonObject();
        HolidayNsDetailActivity page = open("N200");
        View row = row(page, R.id.item_ticket_name, scenic.get("scenicName").getAsString(), R.id.item_ticket_img_name_layout);
        assertEquals(scenic.get("address").getAsString(), ((TextView) row.findViewById(R.id.item_ticket_address)).getText().toString());
        row.performClick();
        assertEquals(scenic.get("scenicName").getAsString(), dialogText(R.id.tv_pop_head));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(scenic.get("address").getAsString(), ((TextView) dialog.findViewById(R.id.tv_ns_address)).getText().toString());
        assertEquals(scenic.get("businessTime").getAsString(), ((TextView) dialog.findViewById(R.id.tv_ns_checkInTime)).getText().toString());
    }

    /**
     * A ticket of the ticket row opens the ticket's dialog: its name, how the visitor enters and
     * how long it is valid.
     */
    @Test
    public void hotelSceneTicketOpensItsTicketTypeDialog() throws Exception {
        JsonObject ticket = time(resources("N200"), "ticketSegmentDTOS").getAsJsonArray("ticketResources").get(0).getAsJsonObject()
                .getAsJsonArray("ticketSpecDTOS").get(0).getAsJsonObject().getAsJsonArray("ticketResourceDTOS").get(0).getAsJsonObject();
        HolidayNsDetailActivity page = open("N200");
        row(page, R.id.item_ticket_good_name, ticket.get("name").getAsString(), R.id.item_ticket_good_name).performClick();
        assertEquals(ticket.get("name").getAsString(), dialogText(R.id.tv_ticket_scenic_names));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ticket.getAsJsonObject("ticketResourceLangDTO").get("entryScenicWay").getAsString(),
                ((TextView) dialog.findViewById(R.id.tv_entry_scenic_way)).getText().toString());
        assertEquals("使用日期当日内有效", ((TextView) dialog.findViewById(R.id.tv_ticket_days)).getText().toString());
    }

    /**
     * The hotel row of a hotel+scenic page shows the hotel the server gives for the stay (its
     * rating and address), and opens the hotel's page: its name, address, phone and check-in time;
     * its map shows the product's hotel and scenic spot.
     */
    @Test
    public void hotelSceneHotelRowOpensTheHotelsPage() throws Exception {
        JsonObject hotel = stay().getAsJsonObject("hotelDTO");
        HolidayNsDetailActivity page = open("N200");
        View top = row(page, R.id.item_hotel_name, hotel.get("name").getAsString(), R.id.item_hotel_top_click);
        assertEquals(hotel.get("hotelRatingCn").getAsString(), ((TextView) top.findViewById(R.id.item_hotel_style)).getText().toString());
        assertEquals(hotel.get("hotelAddress").getAsString(), ((TextView) top.findViewById(R.id.item_hotel_address)).getText().toString());
        top.performClick();
        NsHotelSceneHotelDetailActivity detail = opened(page, NsHotelSceneHotelDetailActivity.class);
        assertEquals(hotel.get("name").getAsString(), ((TextView) detail.findViewById(R.id.tv_hotel_dto_name)).getText().toString());
        assertEquals(hotel.get("hotelAddress").getAsString(), ((TextView) detail.findViewById(R.id.tv_hotel_dto_address)).getText().toString());
        assertEquals(hotel.get("tel").getAsString(), ((TextView) detail.findViewById(R.id.tv_hotel_dto_tel)).getText().toString());
        assertEquals(hotel.get("lastCheckInTime").getAsString() + " 以后",
                ((TextView) detail.findViewById(R.id.tv_hotel_last_check_in_time)).getText().toString());

        // its map: the product's places, the hotel's card first with the drive to it that the route planner finds
        detail.findViewById(R.id.tv_ns_map_click).performClick();
        NsNearByMapActivity map = opened(detail, NsNearByMapActivity.class);
        View card = (View) ServerSession.shown(map, hotel.get("name").getAsString()).getParent().getParent();
        assertEquals(hotel.get("hotelAddress").getAsString(), ((TextView) card.findViewById(R.id.address)).getText().toString());
        assertEquals("1/2", ((TextView) card.findViewById(R.id.tv_index)).getText().toString());
        ServerSession.waitFor(() -> {
            View shownName = ServerSession.find(map.getWindow().getDecorView(), hotel.get("name").getAsString());
            TextView drive = shownName == null ? null : ((View) shownName.getParent().getParent()).findViewById(R.id.tv_instance);
            return drive != null && drive.getVisibility() == View.VISIBLE && drive.getText().toString().startsWith("驾车约");
        });
    }

    /**
     * The map's hotel card navigates to the hotel: with only a plain map app on the phone, it is
     * sent the hotel's place (the server gives Baidu coordinates only).
     */
    @Test
    public void hotelSceneMapCardNavigatesToTheHotel() throws Exception {
        JsonObject hotel = stay().getAsJsonObject("hotelDTO");
        JsonObject place = session.call("api.com.csa.route.ns.hotelx.geProductMainInfo", "productId=N200").getAsJsonObject("data")
                .getAsJsonArray("resourcePositions").get(0).getAsJsonObject();
        ComponentName maps = new ComponentName("org.maps", "org.maps.Show");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, geo);
        HolidayNsDetailActivity page = open("N200");
        row(page, R.id.item_hotel_name, hotel.get("name").getAsString(), R.id.item_hotel_top_click).performClick();
        NsHotelSceneHotelDetailActivity detail = opened(page, NsHotelSceneHotelDetailActivity.class);
        detail.findViewById(R.id.tv_ns_map_click).performClick();
        NsNearByMapActivity map = opened(detail, NsNearByMapActivity.class);
        View card = (View) ServerSession.shown(map, hotel.get("name").getAsString()).getParent().getParent();
        card.findViewById(R.id.iv_navigate).performClick();
        String[] at = shadowOf(map).getNextStartedActivity().getData().getSchemeSpecificPart().split(",");
        assertEquals(place.get("latitude").getAsDouble(), Double.parseDouble(at[0]), 0.01);
        assertEquals(place.get("longitude").getAsDouble(), Double.parseDouble(at[1]), 0.01);
    }

    /**
     * The hotel row lists the stay's booked room (its name, area and bed); the room opens its
     * dialog: the room's name, area and bed.
     */
    @Test
    public void hotelSceneRoomRowOpensTheRoomsDialog() throws Exception {
        JsonObject room = stay().getAsJsonObject("hotelRoomDTO");
        HolidayNsDetailActivity page = open("N200");
        View row = row(page, R.id.item_hotel_room_name, room.get("hotelRoomName").getAsString(), R.id.item_hotel_bottom_click);
        String area = room.get("floorArea").getAsString() + "㎡";
        assertEquals(area + "  " + room.get("hotelBedTypeName").getAsString(),
                ((TextView) row.findViewById(R.id.item_hotel_room_message)).getText().toString());
        row.performClick();
        Dialog[] dialog = new Dialog[1];
        ServerSession.waitFor(() -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            return dialog[0] != null && dialog[0].findViewById(R.id.rl_room_detail_pop) != null
                    && layout(dialog[0].getWindow().getDecorView()) && ServerSession.find(dialog[0].getWindow().getDecorView(), area) != null;
        });
        assertEquals("房型详情", ((TextView) dialog[0].findViewById(R.id.tv_pop_head)).getText().toString());
        View shown = dialog[0].getWindow().getDecorView();
        assertTrue(ServerSession.find(shown, room.get("hotelRoomName").getAsString() + "-") != null);
        assertTrue(ServerSession.find(shown, room.get("hotelBedTypeName").getAsString()) != null);
    }

    private JsonObject resources(String productId) throws Exception {
        return session.call("api.com.csa.route.ns.hotelx.getProductResources", "productId=" + productId).getAsJsonObject("data")
                .getAsJsonObject("requiredResourcesGroup");
    }

    /** N200's stay: its hotel and the room booked. */
    private JsonObject stay() throws Exception {
        return time(resources("N200"), "hotelSegmentDTOS").getAsJsonArray("hotelInfoDTOs").get(0).getAsJsonObject();
    }

    /** The first time segment of the first group of these segments. */
    private static JsonObject time(JsonObject required, String segments) {
        return required.getAsJsonArray(segments).get(0).getAsJsonObject().getAsJsonArray("resourceGroupDTOS").get(0).getAsJsonObject()
                .getAsJsonArray("resourceTimeSegmentGroupDTOS").get(0).getAsJsonObject();
    }

    /**
     * A pre-sale's page (N300): its package row sells vouchers; the voucher booking page, its total
     * counted by the server, the contact filled in, has the server make the voucher's order before
     * the cashier opens for it.
     */
    @Test
    public void presaleVoucherBoughtFromItsPageIsOrderedThenTheCashierOpens() throws Exception {
        HolidayNsDetailActivity page = open("N300");
        scrolledTo(page, R.id.detail_layout, "立即抢").performClick();
        NsHolidayPreSellBookActivity form = opened(page, NsHolidayPreSellBookActivity.class);
        View root = form.getWindow().getDecorView();
        View bar = form.findViewById(R.id.pre_book_bottom_price);
        View pay = bar.findViewById(R.id.pay_view);
        ServerSession.waitFor(() -> layout(root) && pay.getAlpha() == 1f && form.findViewById(R.id.name_layout) != null);
        assertEquals("总价  ¥699", ((TextView) bar.findViewById(R.id.price_view)).getText().toString());
        ((InputLayout) form.findViewById(R.id.name_layout)).setInputText("李娜");
        ((InputLayout) form.findViewById(R.id.phone_layout)).setInputText("13900001111");
        pay.performClick();
        Intent cashier = ServerSession.nextScreen(form);
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        Bundle extras = cashier.getBundleExtra("bundle");
        assertTrue(extras.getBoolean("presaleFlag"));
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + extras.getString("orderId")).getAsJsonObject("data");
        assertEquals("N300", order.get("productId").getAsString());
        assertEquals("699", order.get("oughtAmount").getAsString());
        assertEquals("李娜", order.getAsJsonArray("orderPersonList").get(0).getAsJsonObject().get("fullName").getAsString());
    }

    /**
     * A paid voucher exchanged from its order's web page (the page's bridge names the booking
     * screen): the stay's day and guest chosen, the server books it as the voucher pays, takes the
     * unit off the voucher, and the exchange's success page opens; a second exchange is refused.
     */
    @Test
    public void paidVoucherIsExchangedForAStayFromItsOrderPage() throws Exception {
        JsonObject bought = session.call("api.com.csa.route.ns.hotelx.createPresaleOrder", "reqDtos="
                + "{\"productId\":\"N300\",\"resourceDTOS\":[{\"productPackageId\":\"N3001\",\"num\":1}]}");
        String voucher = bought.getAsJsonObject("data").get("orderId").getAsString();
        session.call("api.com.order.bonusPay", "orderId=" + voucher);
        session.call("api.com.order.cashPay", "orderId=" + voucher);
        String day = session.call("api.com.csa.route.ns.hotelx.getPriceCalendar", "productId=N300").getAsJsonObject("data")
                .getAsJsonArray("priceList").get(1).getAsJsonObject().get("saleDate").getAsString();

        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        WebH5ReturnModel model = new WebH5ReturnModel();
        model.className = "HotelPackageBookActivity";
        model.orderId = voucher;
        model.productId = "N300";
        model.productPackageId = "N3001";
        model.saleDate = day;
        model.salePrice = "699";
        model.inventory = "10";
        model.contactsName = "李娜";
        model.contactsPhone = "13900001111";
        UrlRouter.openNativePage(web, model, true);
        HotelPackageBookActivity form = opened(web, HotelPackageBookActivity.class);
        View root = form.getWindow().getDecorView();
        View pay = form.findViewById(R.id.bottomLayout).findViewById(R.id.pay_view);
        RecyclerView travellers = form.findViewById(R.id.ns_hp_titles);
        ServerSession.waitFor(() -> layout(root) && pay.getAlpha() == 1f && travellers.getChildCount() > 0);
        travellers.getChildAt(0).performClick();
        pay.performClick();
        NsExchangeSuccessActivity success = opened(form, NsExchangeSuccessActivity.class);
        ServerSession.shown(success, "恭喜您，兑换成功！");

        JsonObject left = session.call("api.com.csa.route.ns.hotelx.queryPresaleOrderInfo", "orderId=" + voucher + "&productPackageId=N3001")
                .getAsJsonObject("data").getAsJsonObject("presaleOrderInfo");
        assertEquals(0, left.get("unExchangeNum").getAsInt());
        assertEquals(1, left.get("exchangedNum").getAsInt());
        JsonObject again = session.call("api.com.csa.route.ns.hotelx.submitOrder", "reqDtos={\"orderBookingType\":3,\"orderId\":\""
                + voucher + "\",\"num\":1,\"departureDate\":\"" + day + "\",\"resourceDTOS\":[{\"productPackageId\":\"N3001\",\"num\":1}]}");
        assertEquals("可兑换份数不足", again.get("message").getAsString());
    }

    /** The booking page that the page's booking button opens, once the page and the booking page show the server's total. */
    static HotelSceneBookActivity booked(HolidayNsDetailActivity page) throws InterruptedException {
        View[] book = new View[1];
        ServerSession.waitFor(() -> layout(page.getWindow().getDecorView()) && (book[0] = page.findViewById(R.id.hotel_scene_book)) != null
                && page.findViewById(R.id.hotel_scene_price_tv).isShown() && book[0].getAlpha() == 1f);
        book[0].performClick();
        HotelSceneBookActivity form = opened(page, HotelSceneBookActivity.class);
        View pay = form.findViewById(R.id.bottomLayout).findViewById(R.id.pay_view);
        ServerSession.waitFor(() -> layout(form.getWindow().getDecorView()) && pay.getAlpha() == 1f);
        return form;
    }

    /**
     * The order form's traveller at this place picked as the guest and the form submitted (an insured one
     * once the insurance sheet offers paying): the server's order, whose first person is that
     * guest, that the cashier opens for.
     */
    private JsonObject orderedWithGuest(Activity form, View pay, boolean insured, int at) throws Exception {
        View root = form.getWindow().getDecorView();
        RecyclerView travellers = form.findViewById(R.id.ns_hp_titles);
        ServerSession.waitFor(() -> layout(root) && travellers.getChildCount() > at);
        View guest = travellers.getChildAt(at);
        String name = ((TextView) guest.findViewById(R.id.background_date_view)).getText().toString();
        guest.performClick();
        pay.performClick();
        if (insured) {
            Intent sheet = ServerSession.nextScreen(form);
            assertEquals(InsuranceDialogWebViewActivity.class.getName(), sheet.getComponent().getClassName());
            shadowOf(form).receiveResult(sheet, Activity.RESULT_OK, new Intent().putExtra("toPay", true));
        }
        Intent cashier = ServerSession.nextScreen(form);
        assertEquals("com.alsaria.orderpay.activity.BookOrderPayVSTActivity", cashier.getComponent().getClassName());
        JsonObject order = session.call("api.com.order.getOrder", "orderId=" + cashier.getBundleExtra("bundle").getString("orderId"))
                .getAsJsonObject("data");
        assertEquals(name, order.getAsJsonArray("orderPersonList").get(0).getAsJsonObject().get("fullName").getAsString());
        return order;
    }

    /** The server's first package of N100 for its first sale day. */
    private JsonObject firstPackage() throws Exception {
        return session.call("api.com.csa.route.ns.hotelx.getHotelPackageResources", "productId=N100")
                .getAsJsonObject("data").getAsJsonArray("productPackageHotelDTOS").get(0).getAsJsonObject();
    }

    /** The package row shown with this price, once the page, laid out as a phone's, shows it. */
    private static View packageRow(HolidayNsDetailActivity page, String price) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        View[] found = new View[1];
        ServerSession.waitFor(() -> {
            found[0] = layout(root) ? priceView(root, price) : null;
            return found[0] != null;
        });
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View priceView(View view, String price) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == R.id.price_view && price.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = priceView(((ViewGroup) view).getChildAt(i), price);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this text or id, once the page's list, laid out as a phone's, is scrolled to it. */
    static View scrolledTo(Activity page, int listId, Object textOrId) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        View[] found = new View[1];
        ServerSession.waitFor(() -> {
            layout(root);
            found[0] = textOrId instanceof String ? ServerSession.find(root, (String) textOrId) : root.findViewById((Integer) textOrId);
            found[0] = found[0] != null && found[0].isShown() ? found[0] : null;
            RecyclerView list = page.findViewById(listId);
            if (found[0] == null && list != null) {
                list.scrollBy(0, 300);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen that this one opens next, created and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = ServerSession.nextScreen(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The detail of the product as its key opens it. */
    static HolidayNsDetailActivity open(String productId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(from, "route/HolidayNsDetailActivity", intent);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HolidayNsDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HolidayNsDetailActivity.class, next).setup().get();
    }

    /** The text of this view of the latest dialog, once the dialog shows one. */
    private static String dialogText(int id) throws InterruptedException {
        TextView[] text = new TextView[1];
        ServerSession.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            text[0] = dialog == null ? null : dialog.findViewById(id);
            return text[0] != null && text[0].getText().length() > 0;
        });
        return text[0].getText().toString();
    }

    /** The row (the view with this id) holding the named view, once the page is scrolled to it, showing this name first. */
    private static View row(Activity page, int nameId, String name, int rowId) throws InterruptedException {
        TextView shown = (TextView) scrolledTo(page, R.id.hs_detail_layout, nameId);
        assertTrue(shown.getText().toString().startsWith(name));
        return ancestor(shown, rowId);
    }

    /** The view or its nearest ancestor with this id. */
    private static View ancestor(View view, int id) {
        while (view.getId() != id) {
            view = (View) view.getParent();
        }
        return view;
    }

    static boolean layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return true;
    }
}
