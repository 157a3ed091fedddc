/*
 * Declares no members; TravelData.trip is a list of this type.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataTrip {

}
