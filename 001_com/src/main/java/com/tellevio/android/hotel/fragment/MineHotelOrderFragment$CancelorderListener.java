package com.tellevio.android.hotel.fragment;

import android.view.View;

import com.tellevio.android.view.MyAlertDialog;

/**
 * Asks for confirmation first, because cancelOrder sends its request immediately.
 */
public class MineHotelOrderFragment$CancelorderListener
  implements View.OnClickListener
{
  /**
   * Package-private so the confirmation callback can read orderId and fragment.
   */
  String orderId;
  MineHotelOrderFragment fragment;

  public MineHotelOrderFragment$CancelorderListener(MineHotelOrderFragment paramMineHotelOrderFragment, String orderId)
  {
    this.orderId = orderId;
    this.fragment = paramMineHotelOrderFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    MyAlertDialog alertDialog = new MyAlertDialog(this.fragment.getActivity(), "你确认要取消该订单吗？",
        new MineHotelOrderFragment$CancelorderListener$1(this));
    alertDialog.getTitleView().setText("取消订单");
    alertDialog.getCancelButton().setText("取消");
    alertDialog.getConfirmButton().setText("确定");
    alertDialog.show();
  }
}
