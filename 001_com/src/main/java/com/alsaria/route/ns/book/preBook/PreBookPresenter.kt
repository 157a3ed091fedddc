/*
 * Wires the shared booking presenter base to a new RouteBookApi for this screen.
 */
package com.alsaria.route.ns.book.preBook

import com.alsaria.route.ns.book.base.BookCommonView
import com.alsaria.route.ns.book.base.BookPresenter
import com.alsaria.route.ns.book.base.RouteBookApi

class PreBookPresenter: BookPresenter<RouteBookApi,BookCommonView>(RouteBookApi())
