/*
 * Declares confirm and cancel callbacks plus a result callback receiving a pocket click listener.
 */
package com.alsaria.mine.order.callback;

import com.alsaria.mine.order.util.RedPocketFloat;

public interface CancelListener {
    void onConfirm();

    void onCancel();

    void onResult(RedPocketFloat.PocketClickListener listener);
}
