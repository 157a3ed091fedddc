/*
 * Handles the choice of one session in a row. It clears the checked flag on every session in the
 * list, checks the chosen one and redraws the adapter row at position.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import com.google.android.flexbox.FlexboxLayout
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.detail.hotelScene.resources.RouteSceneAdapter.ResourceAdapter

internal class CircusSelectListener(
    private val circus: CircusActInfoDTO,
    private val adapter: ResourceAdapter,
    private val changCis: List<CircusActInfoDTO>,
    private val childLayout: FlexboxLayout,
    private val position: Int
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        changCis.forEach { it.isChecked = false }
        circus.isChecked = true
        adapter.notifyItemChanged(position)
    }
}
