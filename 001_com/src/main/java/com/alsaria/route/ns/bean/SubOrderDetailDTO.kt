/*
 * Groups sub-order records into separate nullable lists by kind, alongside a product name and a
 * total price, both held as strings. Only productName and totalPrice can be reassigned. Java
 * serialization of the object succeeds only if every non-null list and its elements are
 * serializable too.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * A null list and an empty list are distinct values that callers must handle apart.
 * subOrderAgencyDtoList and subOrderOtherList share the SubOrderDTO type and differ only by
 * property. The generated equals and hashCode cover every constructor property, so reassigning
 * productName or totalPrice changes the hash.
 */
data class SubOrderDetailDTO(val hotelResponse: List<SuborderHotelResponse>?,
                             val ticketResponse: List<SuborderTicketResponse>?,
                             val HotelPackageResponse: List<SuborderHotelPackageResponse>?,
                             val subOrderHotelDTOList: List<SubOrderHotelDTO>?,
                             val subOrderHotelPackageList: List<SubOrderHotelPackageDTO>?,
                             val subOrderVisaDtoList: List<SubOrderVisaDTO>?,
                             val subOrderInsuranceDTOList: List<SubOrderInsuranceDTO>?,
                             val subOrderTicketDTOList: List<SubOrderTicketDTO>?,
                             val subOrderSportTicketDTOList: List<SubOrderSportTicketDTO>?,
                             val subOrderAgencyDtoList: List<SubOrderDTO>?,
                             val subOrderGuideDTOList: List<SubOrderGuideDTO>?,
                             val subOrderTrainDtoList: List<SubOrderTrainDTO>?,
                             val subOrderOtherList: List<SubOrderDTO>?,
                             val subOrderOneFitDTOList: List<SubOrderOneFitDTO>?,
                             val subOrderOneGroupTourDTOList: List<SubOrderOneGroupTourDTO>?,
                             val subOrderOneHotelPackageDTOList: List<SubOrderOneHotelDTO>?,
                             val subOrderOneLocalDTOList: List<SubOrderOneLocalDTO>?,
                             val subOrderOnePhoneCardDTOList: List<SubOrderOnePhoneCardDTO>?,
                             val subOrderOneTransDTOList: List<SubOrderOneTransDTO>?,
                             val subOrderOneVisaDTOList: List<SubOrderOneVisaDTO>?,
                             val subOrderVstInsuranceList: List<SubOrderVstInsuranceDTO>?,
                             var productName: String?,
                             var totalPrice: String?

) : Serializable
