/*
 * Starts the detail load for an IMineIousView: it owns one MineIousBiz and passes it an
 * IousDetailCallback holding this presenter, whose package-private view field that callback can
 * reach from the same package.
 */
package com.tellevio.android.mine.ious.presenter;

import com.tellevio.android.mine.ious.biz.MineIousBiz;
import com.tellevio.android.mine.ious.view.IMineIousView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class MineIousPresenter {
	IMineIousView view;
	private MineIousBiz biz;

	public MineIousPresenter(IMineIousView view) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.view = view;
		biz = new MineIousBiz();
	}

	public void loadDetail() {
		IousDetailCallback callback = new IousDetailCallback(this);
		biz.loadDetail(callback);
	}

}
