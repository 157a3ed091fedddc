/*
 * Holds a nested permission class that declares no constants.
 */
package com.tellevio.android;

public final class Manifest {
    public static final class permission {
    }
}
