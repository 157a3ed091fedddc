package com.alsaria.android.foundation.bean.statistic;

public class IBMStaticasModel {
    public boolean status;
    public String code;
    public boolean hotelBookingByH5;
    public boolean ctripswitch;

    /**
     * Defaults to true, unlike the other flags, which start false.
     */
    public boolean homePopToSort = true;
}
