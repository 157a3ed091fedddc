/*
 * Groups outbound and return options by mode: flights as ClientFlightVo and trains as
 * ClientTrainVo, in four separate lists.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

//接口信息
public class ClientTrafficGroupVo implements Serializable {
    private List<ClientFlightVo> toFlights;
    private List<ClientTrainVo> toTrains;
    private List<ClientFlightVo> backFlights;
    private List<ClientTrainVo> backTrains;

    /**
     * Setters keep the caller's list reference without copying, so later changes to that list show
     * through the getters; any list never set reads as null.
     */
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
}
