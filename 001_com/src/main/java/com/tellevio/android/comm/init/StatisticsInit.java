/*
 * Implemented by LibraryIBMInit and LibraryUmengInit; declares no methods.
 */
package com.tellevio.android.comm.init;

public interface StatisticsInit {
}
