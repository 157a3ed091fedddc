/*
 * Package detail holding hotel info, lists of libertinism, ticket, repast and obtain entries, and
 * one boolean show flag per section; every flag defaults to false.
 */
package com.alsaria.route.ns.bean;

import java.util.List;

public class NsHotelPackageDetailBean {
    public HotelInfoDTO hotelInfoDTO;
    public List<PackageLibertinismDTO> packageLibertinismDTOS;
    public List<PackageTicketDTO> packageTicketDTOList;
    public List<PackageRepastDTO> packageRepastDTOS;
    public List<ObtainInfoDTO> obtains;
    public boolean showHotel;
    public boolean showLibertinism;
    public boolean showTicket;
    public boolean showRepast;
    public boolean showObtain;
}
