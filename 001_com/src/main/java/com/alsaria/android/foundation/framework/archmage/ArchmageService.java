package com.alsaria.android.foundation.framework.archmage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A module's action handler, registered with ArchmageRouter under the module's name and called
 * with the action part of "module/action".
 */
public abstract class ArchmageService {

    public abstract Object invoke(@NonNull String action, @Nullable Object... args);
}
