/*
 * Adds flight details such as number, airports, airline, cabin and terminals to the shared traffic
 * fields of ClientTrafficVo.
 */
package com.alsaria.route.bean;

import java.util.List;

public class ClientFlightVo extends ClientTrafficVo {

    public String flightNo;
    public String fromAirPort;
    public String toAirPort;
    public String realFromAirPort;
    public String realToAirPort;
    public String companyCode;
    public String companyName;
    public String planeCode;
    public String stopType;
    public String flightType;
    public String seatCode;
    public String seatName;
    public String throughDesc;
    public boolean throughFlag;
    public String arriveTerminal;
    public String startTerminal;
    public String fromCityName;
    public String toCityName;
    public boolean foodSupport;
    public String picUrl;
    /**
     * UI selection marker; it starts false and nothing in this class changes it.
     */
    public boolean isChoice = false; //界面中选中


    /**
     * Exposed through getSeats and setSeats, so bean tools see a property named seats rather than
     * the field name.
     */
    private List<FlightSearchSeatDto> flightSearchSeatDtos;

    public List<FlightSearchSeatDto> getSeats() {
        return flightSearchSeatDtos;
    }

    public void setSeats(List<FlightSearchSeatDto> seats) {
        flightSearchSeatDtos = seats;
    }
}
