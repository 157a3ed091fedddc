/*
 * An ArchmageService whose invoke ignores the method name and arguments and returns null for every
 * call.
 */
package com.alsaria.orderpay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;

public class NullArchmageService extends ArchmageService {

    @Override
    public Object invoke(@NonNull String methodName, @Nullable Object... args) {
        return null;
    }
}
