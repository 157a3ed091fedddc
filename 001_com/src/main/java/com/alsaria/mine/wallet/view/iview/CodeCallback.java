/*
 * Lets the host react when the code fragment clears its input.
 */
package com.alsaria.mine.wallet.view.iview;

public interface CodeCallback {
    public void onCodeCleared();
}
