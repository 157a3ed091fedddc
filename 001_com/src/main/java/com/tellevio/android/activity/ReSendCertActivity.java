/*
 * Shows the title bar and hosts ReSendCertFragment, handing it the order from the "order" extra.
 * If the extra holds no usable order, the activity closes at once.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.fragment.ReSendCertFragment;
import com.alsaria.base.bean.order.MineOrderPageInfo;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.view.TopBarHelper;

public class ReSendCertActivity extends LvmmBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		MineOrderPageInfo.MineOrderListData mineOrderItemInfo = getIntent().getParcelableExtra("order");
		// The same "order" key is read both as a Parcelable and as a Serializable, so callers may
		// pass either type.
		RopBaseOrderResponse order = (RopBaseOrderResponse) getIntent().getSerializableExtra("order");
		if(mineOrderItemInfo == null && order == null) {
			// finish does not return, but the else branch keeps the title bar and fragment from
			// being set up.
			finish();
		}else{
			TopBarHelper titleBarHelper = new TopBarHelper(this, true);
			titleBarHelper.init();
			titleBarHelper.getTitleView().setText("重发短信凭证");
			titleBarHelper.getRightView().setVisibility(View.INVISIBLE);

			ReSendCertFragment certFragment = new ReSendCertFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_container, certFragment);
			Bundle args = new Bundle();
			// When both reads are non-null, the Parcelable wins. The fragment receives the order
			// under "order" in the same form it arrived.
			if(mineOrderItemInfo != null)
				args.putParcelable("order", mineOrderItemInfo);
			else
				args.putSerializable("order", order);
			certFragment.setArguments(args);
			transaction.commit();
		}
	}
	
}
