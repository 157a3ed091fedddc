/*
 * Named lookup from a group string to a class, registered through ArchmageModule.registerLocator.
 */
package com.alsaria.android.archmage.runtime;

public interface ClassLocator {

	Class<?> resolveClass(String group);

	String getName();
}
