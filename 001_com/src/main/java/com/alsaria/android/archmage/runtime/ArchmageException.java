package com.alsaria.android.archmage.runtime;

/**
 * A misuse of the runtime, such as asking for the boot order before it is built.
 */
public class ArchmageException extends RuntimeException {
	public ArchmageException(String message) {
		super(message);
	}
}
