/*
 * Carries a request payload as a string map under the key "data". It also keeps the payload and
 * its RemoteServiceImpl as fields.
 */
package com.alsaria.base.ns.poornet;

import java.util.HashMap;

class DataMap extends HashMap<String, String> {
    final RemoteServiceImpl service;
    final String data;
        
    DataMap(RemoteServiceImpl outer, String data) {
        this.service = outer;
        this.data = data;
        this.put("data", data);
    }
}
