package com.tellevio.android;

public final class BuildConfig {

	public final static Boolean DEBUG = false;

	public final static Long BUILD_TIME = 1608108433502L;
}
