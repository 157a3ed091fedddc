/*
 * Callback with one method for confirming and one for cancelling.
 */
package com.alsaria.mine.base.view;

public interface PickerCallback
{
  void confirm();
  void cancel();
}
