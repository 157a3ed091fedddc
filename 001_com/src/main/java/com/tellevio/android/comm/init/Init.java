/*
 * Declares an empty interface with no methods to implement.
 */
package com.tellevio.android.comm.init;

public interface Init {
}
