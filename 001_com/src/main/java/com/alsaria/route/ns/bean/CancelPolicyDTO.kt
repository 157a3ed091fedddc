/*
 * Immutable, serializable cancel policy with an optional nested deadline.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

data class CancelPolicyDTO(
    val cancelPolicyId: String?,
    val cancelPolicyType: String?,
    val cancelDeadline: CancelDeadlineDTO?
) : Serializable
