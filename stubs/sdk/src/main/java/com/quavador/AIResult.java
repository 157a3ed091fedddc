// Stand-in for the speech SDK's result (the in-tree com.quavador SDK ships without its core). No
// engine here recognizes anything, so none is ever made.
package com.quavador;

public class AIResult {
    private Object resultObject;

    public Object getResultObject() {
        return resultObject;
    }
}
