// Stand-in for the one-tap (operator number) login SDK, which no registry serves: the result of a
// request, which the SDK posts on the EventBus: its action and a JSON text with "code" (and
// "access_token" on success).
package org.ox.base;

public class OxRequestResult {
    private final String actionType;
    private final String strData;

    public OxRequestResult(String actionType, String strData) {
        this.actionType = actionType;
        this.strData = strData;
    }

    public String getActionType() {
        return actionType;
    }

    public String getStrData() {
        return strData;
    }
}
