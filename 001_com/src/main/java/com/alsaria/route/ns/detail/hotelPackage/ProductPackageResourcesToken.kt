/*
 * Lets Gson parse a response into CommonModel<NsHotelPackageResources>; unlike the other tokens,
 * its inner type is declared non-null.
 */
package com.alsaria.route.ns.detail.hotelPackage

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.route.ns.bean.NsHotelPackageResources

internal class ProductPackageResourcesToken : TypeToken<CommonModel<NsHotelPackageResources>?>()
