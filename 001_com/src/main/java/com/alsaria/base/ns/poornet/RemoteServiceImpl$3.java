package com.alsaria.base.ns.poornet;

import java.util.HashMap;

class RemoteServiceImpl$3 extends HashMap<String, String> {
    final RemoteServiceImpl this$0;
    final String val$data;
        
    RemoteServiceImpl$3(RemoteServiceImpl outer, String data) {
        this.this$0 = outer;
        this.val$data = data;
        this.put("data", data);
        return;
    }
}
