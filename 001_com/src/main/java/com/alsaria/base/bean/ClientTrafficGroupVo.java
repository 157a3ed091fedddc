/*
 * Groups a trip's traffic options by direction and mode: outbound and return train lists and
 * outbound and return flight lists. There are only getters, so each list is null unless it is
 * filled from outside.
 */
package com.alsaria.base.bean;

import java.io.Serializable;
import java.util.List;

public class ClientTrafficGroupVo implements Serializable {

	//去程火车
	private List<ClientTrainVo> toTrains;
	private List<ClientTrainVo> backTrains;
	private List<ClientFlightVo> toFlights;
	private List<ClientFlightVo> backFlights;

	public List<ClientFlightVo> getToFlights() {
		return toFlights;
	}

	public List<ClientTrainVo> getToTrains() {
		return toTrains;
	}

	public List<ClientFlightVo> getBackFlights() {
		return backFlights;
	}

	public List<ClientTrainVo> getBackTrains() {
		return backTrains;
	}

}
