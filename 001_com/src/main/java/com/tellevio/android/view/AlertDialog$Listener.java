package com.tellevio.android.view;

/**
 * Declares no methods; AlertDialog's listener field has this type.
 */
public interface AlertDialog$Listener
{
}
