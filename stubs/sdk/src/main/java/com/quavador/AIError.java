// Stand-in for the speech SDK's error (the in-tree com.quavador SDK ships without its core).
package com.quavador;

public class AIError {
    /** No recognition service can be reached: there is none here. */
    public static final int ERR_SERVICE_UNAVAILABLE = 70900;

    private final int errId;
    private final String error;

    public AIError(int errId, String error) {
        this.errId = errId;
        this.error = error;
    }

    public int getErrId() {
        return errId;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return errId + ": " + error;
    }
}
