/*
 * Holds a code and a description for a traveller confirmation result.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class RouteTravellerConfirmModel implements Serializable{
    public String code;
    public String desc;
}
