/*
 * Public-field reply holder with a boolean data result plus error text, message, code and version
 * strings.
 */
package com.alsaria.route.bean;

public class HolidayFlightTicketConfirmModel {

    public boolean data;
    public String errorMessage;
    public String code;
    public String message;
    public String version;

}
