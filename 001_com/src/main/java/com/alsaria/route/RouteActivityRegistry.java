/*
 * Resolves a screen name to one of 26 Activity classes of the route module and reports its own
 * name as "route". The lookup is a single chain of exact, case-sensitive string comparisons, so it
 * matches simple class names such as "HolidayDetailActivity" and not fully qualified ones. The
 * registry holds no state, so one instance can answer any number of lookups in any order.
 */
package com.alsaria.route;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.route.channel.abroad.HolidayAbroadActivity;
import com.alsaria.route.channel.activity.HolidayNearbyActivity;
import com.alsaria.route.channel.activity.HolidayOutsetCityActivity;
import com.alsaria.route.channel.domestic.HolidayDomesticActivity;
import com.alsaria.route.channel.freetour.HolidayFreeTourActivity;
import com.alsaria.route.channel.grouptour.HolidayGroupTourActivity;
import com.alsaria.route.channel.nearby.HolidayNearByActivityNew;
import com.alsaria.route.date.activity.HolidayDateSelectAbroadActivity;
import com.alsaria.route.date.activity.HolidayDateSelectAroundActivity;
import com.alsaria.route.date.activity.HolidayDateSelectDomesticActivity;
import com.alsaria.route.date.group.HolidayDateSelectGroupActivity;
import com.alsaria.route.detail.activity.HolidayDetailActivity;
import com.alsaria.route.detail.activity.HolidayHotelPopActivity;
import com.alsaria.route.detail.activity.HolidayNearbyMapActivity;
import com.alsaria.route.detail.activity.HolidayScenePopActivity;
import com.alsaria.route.detail.activity.MediaPlayerActivity;
import com.alsaria.route.ns.book.hotelPackageBook.HotelPackageBookActivity;
import com.alsaria.route.ns.book.preBook.NsExchangeSuccessActivity;
import com.alsaria.route.ns.date.HsDateSelectActivity;
import com.alsaria.route.ns.detail.HolidayNsDetailActivity;
import com.alsaria.route.ns.detail.NsHotelSceneHotelDetailActivity;
import com.alsaria.route.ns.gallery.ImgGalleryActivity;
import com.alsaria.route.ns.newmap.NsNearByMapActivity;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.alsaria.route.superfreedom.channel.HolidaySuperFreeActivity;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideListActivity;

/**
 * Adding a screen takes both an import and a new branch in resolveClass; nothing here scans
 * packages, so an Activity that is not listed resolves to null.
 */
public final class RouteActivityRegistry implements ClassLocator {
  /**
   * Walks the branches from top to bottom and returns the class whose key equals name; since all
   * 26 keys differ, branch order only changes how many comparisons run, up to 26 for
   * "HolidayNsDetailActivity".
   */
  @Override
  public Class<?> resolveClass(String name) {
    // The literal is the receiver of equals, so a null name matches no branch and falls through to
    // null instead of throwing.
    if ("HolidayAbroadActivity".equals(name)) {
      return HolidayAbroadActivity.class;
    } else if ("HolidayNearbyActivity".equals(name)) {
      return HolidayNearbyActivity.class;
    } else if ("HolidayOutsetCityActivity".equals(name)) {
      return HolidayOutsetCityActivity.class;
    } else if ("HolidayDomesticActivity".equals(name)) {
      return HolidayDomesticActivity.class;
    } else if ("HolidayFreeTourActivity".equals(name)) {
      return HolidayFreeTourActivity.class;
    } else if ("HolidayGroupTourActivity".equals(name)) {
      return HolidayGroupTourActivity.class;
    } else if ("HolidayNearByActivityNew".equals(name)) {
      return HolidayNearByActivityNew.class;
    } else if ("HolidayDateSelectAbroadActivity".equals(name)) {
      return HolidayDateSelectAbroadActivity.class;
    } else if ("HolidayDateSelectAroundActivity".equals(name)) {
      return HolidayDateSelectAroundActivity.class;
    } else if ("HolidayDateSelectDomesticActivity".equals(name)) {
      return HolidayDateSelectDomesticActivity.class;
    } else if ("HolidayDateSelectGroupActivity".equals(name)) {
      return HolidayDateSelectGroupActivity.class;
    } else if ("HolidayDetailActivity".equals(name)) {
      return HolidayDetailActivity.class;
    } else if ("HolidayHotelPopActivity".equals(name)) {
      return HolidayHotelPopActivity.class;
    } else if ("HolidayNearbyMapActivity".equals(name)) {
      return HolidayNearbyMapActivity.class;
    } else if ("HolidayScenePopActivity".equals(name)) {
      return HolidayScenePopActivity.class;
    } else if ("MediaPlayerActivity".equals(name)) {
      return MediaPlayerActivity.class;
    } else if ("HsDateSelectActivity".equals(name)) {
      return HsDateSelectActivity.class;
    } else if ("NsHotelSceneHotelDetailActivity".equals(name)) {
      return NsHotelSceneHotelDetailActivity.class;
    } else if ("ImgGalleryActivity".equals(name)) {
      return ImgGalleryActivity.class;
    } else if ("NsNearByMapActivity".equals(name)) {
      return NsNearByMapActivity.class;
    } else if ("HolidayFillOrderActivity".equals(name)) {
      return HolidayFillOrderActivity.class;
    } else if ("HolidaySuperFreeActivity".equals(name)) {
      return HolidaySuperFreeActivity.class;
    } else if ("HolidaySuperFreeGuideListActivity".equals(name)) {
      return HolidaySuperFreeGuideListActivity.class;
    } else if ("HotelPackageBookActivity".equals(name)) {
      return HotelPackageBookActivity.class;
    } else if ("NsExchangeSuccessActivity".equals(name)) {
      return NsExchangeSuccessActivity.class;
    } else if ("HolidayNsDetailActivity".equals(name)) {
      return HolidayNsDetailActivity.class;
    }
    // Reached for null, empty or unknown names, so callers of the locator must handle a null
    // class.
    return null;
  }

  @Override
  public String getName() {
    // Constant identifier for this locator; every call returns the same string.
    return "route";
  }
}
