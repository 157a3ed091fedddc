/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

public interface HotelSceneObserver {
}
