/*
 * View contract for screens that only need a success or failure result.
 */
package com.alsaria.mine.userset.ui;

import com.alsaria.mine.base.view.iview.LoadingToastView;

/**
 * 通用showview接口
 *
 */
public interface ResultView extends LoadingToastView{

	void showSuccess();
	
	void showFailure(String message);
}
