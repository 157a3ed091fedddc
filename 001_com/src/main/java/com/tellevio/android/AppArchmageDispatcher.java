package com.tellevio.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevio.android.activity.main.MainActivityV2;
import com.alsaria.android.foundation.framework.archmage.ArchmageDispatcher;

/**
 * 程序Archmage路由规则
 */
public final class AppArchmageDispatcher extends ArchmageDispatcher {

	@Override
    public Object dispatch(@NonNull String target, @Nullable Object... args) {
		if ("MainActivity".equals(target)) {
			return MainActivityV2.class;
		}
        return null;
    }
}
