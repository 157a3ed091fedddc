/*
 * Serializable group of transport options split by direction, with separate outbound and return
 * lists for flights and trains. The setters store the given list itself and the getters hand that
 * same list back, so callers share one list. Any list stays null until it is set.
 */
package com.alsaria.resource.client;

import java.io.Serializable;
import java.util.List;

public class ClientTrafficGroupVo implements Serializable {
	
	
	public ClientTrafficGroupVo()
	{
		
	}

	public void setToFlights(List<ClientFlightVo> toFlights) {
		this.toFlights = toFlights;
	}

	public void setToTrains(List<ClientTrainVo> toTrains) {
		this.toTrains = toTrains;
	}

	public void setBackFlights(List<ClientFlightVo> backFlights) {
		this.backFlights = backFlights;
	}

	public void setBackTrains(List<ClientTrainVo> backTrains) {
		this.backTrains = backTrains;
	}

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
	/**
	 * Outbound flights; like the other three lists, it may be null or empty.
	 */
	private List<ClientFlightVo> toFlights;
	private List<ClientTrainVo>	toTrains;
	private List<ClientFlightVo> backFlights;
	private List<ClientTrainVo> backTrains;
}
