/*
 * Holds one passenger's order details and fills them from a PersonItem. The init block builds a
 * per-instance table from certificate-type enum names to numeric document codes. personItemToThis
 * copies name, gender, birthday, certificate and contact fields onto this object and uses that
 * table to choose documenttype. It mutates and returns the same instance, so calls can be chained.
 */
package com.alsaria.route.ns.bean

import com.alsaria.android.foundation.bean.PersonItem
import com.alsaria.route.common.CERT_TYPE
import java.io.Serializable
import java.util.HashMap

data class OrderPassengerDTO(var id: String? = null,
                             var passengerType: Int? = 1,
                             var namech: String? = null,
                             var nameen: String? = null,
                             var firstNameEn: String? = null,
                             var lastNameEn: String? = null,
                             var gender: Int = 1,
                             var genderName: String? = null,
                             var birthday: String? = null,
                             var documenttype: Int = 1,
                             var documenttypeName: String? = null,
                             var documentno: String? = null,
                             var documentExpireDate: String? = null,
                             var phone: String? = null,
                             var nationId: String? = null,
                             var nationName: String? = null,
                             var provinceId: String? = null,
                             var provinceName: String? = null,
                             var cityId: String? = null,
                             var cityName: String? = null,
                             var countryId: String? = null,
                             var countryName: String? = null,
                             var email: String? = null,
                             var countryVisaId: String? = null,
                             var countryVisaName: String? = null,
                             var visadate: String? = null,
                             var isCanUpdatePassenger: String? = null,
                             var custerTypeId: String? = null,
                             var custerTypeName: String? = null,
                             var productPackageId: String? = null,
                             var roomCode: String? = null
) : Serializable {
    /**
     * 证件
     */
    private val cardMap = HashMap<String, Int?>()

    // Runs on every construction, including copy(), so each instance gets its own table; for
    // example, CERT_TYPE.HUZHAO.name maps to 2 and CERT_TYPE.GREEN_CARD.name maps to 17.
    init {
        cardMap[CERT_TYPE.ID_CARD.name] = 1
        cardMap[CERT_TYPE.HUZHAO.name] = 2
        cardMap[CERT_TYPE.JUNGUAN.name] = 3
        cardMap[""] = 4
        cardMap[""] = 5
        cardMap[""] = 6
        cardMap[CERT_TYPE.GANGAO.name] = 7
        cardMap[CERT_TYPE.TAIBAOZHENG.name] = 8
        cardMap[CERT_TYPE.HUIXIANG.name] = 9
        cardMap[""] = 10
        cardMap[""] = 11
        cardMap[""] = 12
        cardMap[CERT_TYPE.CUSTOMER_SERVICE_ADVICE.name] = 13
        cardMap[CERT_TYPE.ERTONG.name] = 14
        cardMap[""] = 15
        cardMap[CERT_TYPE.OTHER.name] = 16
        cardMap[CERT_TYPE.GREEN_CARD.name] = 17
    }

    /**
     * 度假出行人信息O2M
     */
    fun personItemToThis(personItem: PersonItem): OrderPassengerDTO {
        // Only the fields set here change; nameen, the nation, province, city, country and visa
        // fields, productPackageId and roomCode keep whatever values they already had.
        passengerType = personItem.passengerType
        namech = personItem.receiverName
        firstNameEn = personItem.firstName
        lastNameEn = personItem.lastName
        // Example: receiverGender "M" gives 1, any other non-null value such as "F" gives 0, and
        // null falls back to 1.
        gender = if (personItem.receiverGender != null)
            (if ("M" == personItem.receiverGender) 1 else 0)
        else 1

        // A null receiverGender leaves genderName null even though gender was set to 1 above.
        genderName = if (personItem.receiverGender != null)
            if ("M" == personItem.receiverGender) "男" else "女"
        else null

        birthday = personItem.birthday

        val defaultType = personItem.certType ?: ""
        // With no certificate number, the entry for this type is cleared in this instance's table,
        // so documenttype keeps its current value now and on later calls with the same type.
        if (personItem.certNo == null) cardMap[defaultType] = null
        else cardMap[defaultType]?.let {
            this.documenttype = it
        }

        documentno = personItem.certNo
        phone = personItem.mobileNumber
        email = personItem.email

        return this
    }
}
