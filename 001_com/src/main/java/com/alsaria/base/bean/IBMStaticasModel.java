/*
 * Public-field holder: homePopToSort starts true, the other flags false, code null.
 */
package com.alsaria.base.bean;

public class IBMStaticasModel {
    public String code;
    public boolean status;
    public boolean ctripswitch;
    public boolean hotelBookingByH5;
    public boolean homePopToSort = true;
}
