package com.alsaria.android.imageloader;

/**
 * Cache key (file name) generator. Generates cache key for URI.
 */
public interface CacheKeyFactory {
	/**
	 * Generates cache key for uri.
	 *
	 * @param uri Image URI
	 * @return Cache key
	 */
	String generateKey(String uri);
}
