package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * A stop of a flight on its way (HolidayFlightModel.apiFlightNodeVoList); nothing reads its
 * fields yet.
 */
public class FlightNodeModel implements Serializable {
}
