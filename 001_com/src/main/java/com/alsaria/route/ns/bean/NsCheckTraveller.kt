/*
 * Immutable, serializable holder bundling passenger requirement entries, traveller and emergency
 * contact requirements, flags and a prompt text.
 */
package com.alsaria.route.ns.bean

import com.alsaria.route.bean.ClientCheckPerson
import java.io.Serializable

/**
 * Only ecFlag and needMailFlag are non-null; every other property may be null.
 */
data class NsCheckTraveller(val passengerRequireInfos: List<ClientCheckPerson>?,
                            val traveller: NsClientOrdRequiredDTO?,
                            val emergencyContact: NsClientOrdRequiredDTO?,
                            val needTravellerFlag: String?,
                            val ecFlag: Boolean,
                            val needMailFlag: Boolean,
                            val travellerPrompt: String?) : Serializable
