package com.alsaria.ticket.brandHallMvp

/** Singleton that holds one shared string value. */
class BrandHallHolder private constructor() {
    /**
     * Shared mutable state: every caller of getInstance reads and overwrites this same value.
     */
    var value: String? = null
    companion object {
        private val instance = BrandHallHolder()
        @JvmStatic
        fun getInstance():BrandHallHolder = instance
    }
}
