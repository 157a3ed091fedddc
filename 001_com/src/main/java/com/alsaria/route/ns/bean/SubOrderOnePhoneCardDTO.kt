/*
 * Serializable phone-card sub-order, holding package fields, the obtaining-way code and name, the
 * distribution type name and the addressee's phone and mailing details.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * Every field is nullable, so callers must cope with any of them missing.
 */
data class SubOrderOnePhoneCardDTO(val productPackageId: String?,
                              val productPackageName: String?,
                              val obtainCardWay: String?,
                              val obtainCardWayName: String?,
                              val distributionTypeName: String?,
                              val addressee: String?,
                              val addresseePhone: String?,
                              val mailingAddress: String?,
                              val mailingCode: String?) : Serializable
