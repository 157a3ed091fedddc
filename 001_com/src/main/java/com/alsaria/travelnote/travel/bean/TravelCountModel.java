/*
 * Holds a comment count that defaults to 50 until it is set.
 */
package com.alsaria.travelnote.travel.bean;

public class TravelCountModel {

    public int commentCount = 50;

}
