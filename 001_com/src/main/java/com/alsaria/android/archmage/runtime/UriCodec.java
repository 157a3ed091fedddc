/*
 * Splits and checks native URIs, and NativeUriCodec implements it.
 */
package com.alsaria.android.archmage.runtime;

import android.net.Uri;

public interface UriCodec {

	String getGroup(Uri nativeUri);

	String getPath(Uri nativeUri);

	boolean isValid(Uri nativeUri);
}
