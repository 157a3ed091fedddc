/*
 * Turns a product's main info into the arguments of ContactService's contact dialog, which it gets
 * through ServiceLocator. share checks its inputs and converts the two category strings to Long
 * codes. It then derives a label through getCategoryName and a type code from typeArea plus the
 * category code, and passes everything positionally to showContactDialog. A ShareCallback built
 * from the fixed service-QR URL and the activity receives the channel the user picks. Any
 * exception along the way is printed, and the dialog is not shown.
 */
package com.alsaria.route.ns.base

import android.app.Activity
import android.text.TextUtils
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.mine.service.ContactService
import com.alsaria.route.ns.bean.NsProductMainInfo

class ServiceQrShareHelper {
    fun share(act: Activity, phoneNum: String, info: NsProductMainInfo?) {
        if (info == null) {
            return
        }

        // Both must be empty to stop here: a phone number with no product name, or a name with no
        // number, still reaches the dialog.
        if (TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(info.productName)) {
            return
        }

        try {
            // A null category becomes 0L. A non-numeric string throws here, and the catch at the
            // end prints the error and drops the whole share.
            val categoryCode = info.vstSubCategory?.toLong() ?: 0L
            val subCategoryCode = info.subCategory?.toLong() ?: 0L

            val shareUrl = "https://m.tour-site.example/webapp/zt/serviceQR/"
            val contactCallback = ShareCallback(shareUrl, act)

            val productName = info.productName
            val productSubTitle = info.productSubtitle
            // This is the labelled text for display, while the bare ID goes out separately as
            // productId2Copy; a null productId still yields the prefix followed by "null".
            val productId = "产品ID：" + info.productId

            var categoryName = getCategoryName(categoryCode, subCategoryCode)
            val productLinkStr = info.productUrl
            // The product's own URL is used when present; otherwise one is built from productId,
            // so ID 123 gives a link ending in /product/123.
            val productLink = productLinkStr ?: ("https://m.tour-site.example/product/" + info.productId)

            val productId2Copy = info.productId
            // Only typeArea 1 and 2 give a code, and only for the group, freedom and local
            // categories; every other case sends an empty string. For example, typeArea 1 with the
            // freedom code gives "35146", while typeArea 2 gives "30109" for all three.
            val typeCode = when (info.typeArea) {
                1 -> {
                    when {
                        EnumCategoryCodeType.category_route_group.key?.equals(categoryCode) == true -> {
                            "32050"
                        }
                        EnumCategoryCodeType.category_route_freedom.key?.equals(categoryCode) == true -> {
                            "35146"
                        }
                        EnumCategoryCodeType.category_route_local.key?.equals(categoryCode) == true -> {
                            "32050"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                2 -> {
                    when {
                        EnumCategoryCodeType.category_route_group.key?.equals(categoryCode) == true -> {
                            "30109"
                        }
                        EnumCategoryCodeType.category_route_freedom.key?.equals(categoryCode) == true -> {
                            "30109"
                        }
                        EnumCategoryCodeType.category_route_local.key?.equals(categoryCode) == true -> {
                            "30109"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                else -> ""
            }

            // urlType depends only on whether StringUtils.isUrl accepts the constant shareUrl,
            // which is the same check ShareCallback makes before opening it.
            val urlType = if (StringUtils.isUrl(shareUrl)) "LvmmToUrl" else ""
            ServiceLocator.get(ContactService::class.java).apply {
                // The arguments are positional, so their order must match ContactService.showContactDialog.
                // productId2Copy is the bare ID, while productId carries the label prefix.
                this.showContactDialog(
                    act,
                    typeCode,
                    phoneNum,
                    productId2Copy,
                    urlType,
                    contactCallback,
                    productName,
                    categoryName,
                    productSubTitle,
                    productId,
                    "",
                    productLink,
                    0,
                    0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取品类名称
     */
    private fun getCategoryName(categoryCode: Long, subCategoryCode: Long): String {
        // The branches are tried in order, and the first match wins. A wine-scenery subcategory
        // beats any category code, and the two traffic subcategories count only when none of the
        // four category codes matches. A null key never matches, and no match gives an empty
        // label.
        return when {
            EnumCategoryCodeType.category_route_wine_scenery.key?.equals(subCategoryCode) == true -> {
                "酒+景"
            }
            EnumCategoryCodeType.category_route_hotelcomb.key?.equals(categoryCode) == true -> {
                "酒店套餐"
            }
            EnumCategoryCodeType.category_route_group.key?.equals(categoryCode) == true -> {
                "跟团游"
            }
            EnumCategoryCodeType.category_route_local.key?.equals(categoryCode) == true -> {
                "当地游"
            }
            EnumCategoryCodeType.category_route_freedom.key?.equals(categoryCode) == true -> {
                "自由行"
            }
            EnumCategoryCodeType.category_route_traffic_service.key?.equals(subCategoryCode) == true -> {
                "交通+服务"
            }
            EnumCategoryCodeType.category_route_traffic_wine.key?.equals(subCategoryCode) == true -> {
                "机+酒"
            }
            else -> ""
        }
    }
}
