package com.alsaria.android.main.newHome.adapter

/**
 * The home page's ad type; the protocol item shows for types 2 and 4.
 */
class AdType private constructor() {
    var adType = 0

    companion object {
        val instance = AdType()
    }
}
