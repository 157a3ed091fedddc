package com.alsaria.android.archmage.runtime;

import android.net.Uri;

public final class NativeUriCodec implements UriCodec {

	public static Uri buildUri(String group, String path) {
		ProcessUtils.requireNotEmpty(group, "Group");
		ProcessUtils.requireNotEmpty(path, "Path");

		Uri.Builder builder = new Uri.Builder()
				.scheme("native")
				.authority("transfer.target");
		Uri uri = builder.appendPath(group)
				.appendPath(path).build();
		return uri;
	}

	@Override
	public String getGroup(Uri uri) {
		// Expects a URI that passed isValid. With no segments, List.get throws
		// IndexOutOfBoundsException.
		return uri.getPathSegments().get(0);
	}

	@Override
	public String getPath(Uri uri) {
		return uri.getPathSegments().get(1);
	}

	@Override
	public boolean isValid(Uri nativeUri) {
		if (nativeUri == null)
			return false;

		if (!"native".equals(nativeUri.getScheme()))
			return false;

		if (!"transfer.target".equals(nativeUri.getHost()))
			return false;

		for (String seg : nativeUri.getPathSegments()) {
			if (seg == null || seg.trim().length() == 0)
				return false;
		}

		return nativeUri.getPathSegments().size() == 2;
	}
}
