/*
 * Filter option with a code, a name, public refs and a private flightNos list exposed only through
 * a getter.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ClientTrafficFilterItem implements Serializable {
    public String code;
    public String name;
    private List<String> flightNos;
    public List<String> refs;

    public List<String> getFlightNos() {
        return flightNos;
    }
}
