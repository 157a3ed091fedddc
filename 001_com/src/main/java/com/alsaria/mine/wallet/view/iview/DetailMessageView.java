/*
 * Error and info view contract that adds nothing beyond MessageView.
 */
package com.alsaria.mine.wallet.view.iview;

public interface DetailMessageView extends MessageView {
}
