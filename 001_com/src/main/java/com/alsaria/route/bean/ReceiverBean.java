/*
 * Holds a single receiverId string and nothing else.
 */
package com.alsaria.route.bean;

public class ReceiverBean {

    public String receiverId;

}
