/*
 * Four no-argument callbacks an order view fires for check, detail, submit and next actions.
 */
package com.alsaria.mine.order.ui.view;

public interface OrderActionListener {
    void onCheck();

    void onDetail();

    void onSubmit();

    void onNext();
}
