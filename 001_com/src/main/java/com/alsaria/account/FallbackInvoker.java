package com.alsaria.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ServiceInvoker;

/**
 * Returns null for every name and argument list, so callers must handle a null result.
 */
public final class FallbackInvoker extends ServiceInvoker {

    @Override
    public Object invoke(@NonNull String s, @Nullable Object... objects) {
        return null;
    }
}
