package com.tellevio.android.hotel.fragment;

import com.tellevio.android.Utils.M;
import com.tellevio.android.view.MyAlertDialog$MyListener;

/**
 * Confirmation callback for cancelling. Cancel does nothing; confirm runs cancelOrder for the
 * stored orderId and then logs "I032".
 */
class MineHotelOrderFragment$CancelorderListener$1
  implements MyAlertDialog$MyListener
{
  final MineHotelOrderFragment$CancelorderListener cancelorderListener;

  MineHotelOrderFragment$CancelorderListener$1(MineHotelOrderFragment$CancelorderListener paramCancelorderListener)
  {
    this.cancelorderListener = paramCancelorderListener;
  }

  @Override
  public void onCancel()
  {
  }

  @Override
  public void onConfirm()
  {
    this.cancelorderListener.fragment.cancelOrder(this.cancelorderListener.orderId);
    M.e(this.cancelorderListener.fragment.getActivity(), "I032");
  }
}
