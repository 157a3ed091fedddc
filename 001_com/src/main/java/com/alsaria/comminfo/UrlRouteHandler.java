/*
 * Answers the "url" path by passing the first argument to ComminfoUrls.valueOf. Any other path
 * returns null.
 */
package com.alsaria.comminfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.comminfo.base.ComminfoUrls;

public final class UrlRouteHandler extends ArchmageService {

	@Override public Object invoke(@NonNull String pathSegment, @Nullable Object... args) {
		if ("url".equals(pathSegment)) {
			// For the "url" path, args must hold at least one element, and that element must be a
			// String.
			return ComminfoUrls.valueOf((String) args[0]);
		}
		return null;
	}
}
