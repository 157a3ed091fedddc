// Stand-in for the one-tap (operator number) login SDK, which no registry serves: a request: its
// action ("pre_login", "get_onekey_login_token") and timeout.
package org.ox.base;

public class OxRequestParam {
    String actionType;
    int timeout;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
