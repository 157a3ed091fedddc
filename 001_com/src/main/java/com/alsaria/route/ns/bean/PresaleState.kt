/*
 * Carries a presale outcome as a required flag plus optional text.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class PresaleState(val result: Boolean, val resultText: String?) : Serializable {
}
