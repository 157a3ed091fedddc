/*
 * Provides an ArchmageService whose invoke ignores the command string and arguments and always
 * returns null.
 */
package com.alsaria.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;

public final class FallbackInvoker extends ArchmageService {

    @Override
    public Object invoke(@NonNull String s, @Nullable Object... objects) {
        return null;
    }
}
