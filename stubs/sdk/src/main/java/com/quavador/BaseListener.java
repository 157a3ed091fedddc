// Stand-in for the speech SDK's base callback (the in-tree com.quavador SDK ships without its core):
// an engine's error and results.
package com.quavador;

public interface BaseListener {
    void onError(AIError error);

    void onResults(AIResult result);
}
