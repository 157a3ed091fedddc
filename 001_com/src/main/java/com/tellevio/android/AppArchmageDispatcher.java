/*
 * Answers an invoke for the target "MainActivity" with the MainActivityV2 class; any other target,
 * including null, gets null, and the args are never read.
 */
package com.tellevio.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tellevio.android.activity.main.MainActivityV2;
import com.alsaria.android.foundation.framework.archmage.ArchmageService;

/**
 * 程序Archmage路由规则
 */
public final class AppArchmageDispatcher extends ArchmageService {

	@Override
    public Object invoke(@NonNull String target, @Nullable Object... args) {
		if ("MainActivity".equals(target)) {
			return MainActivityV2.class;
		}
        return null;
    }
}
