/*
 * Hosts HolidayChangeTrafficNewFragment and gives it, as arguments, the Bundle stored under the
 * Intent's "bundle" extra. createIntent builds exactly such an Intent from typed parameters, so
 * the two sides share the same keys.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChangeTrafficNewFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

import java.util.ArrayList;

/**
 * 更换交通页面Activity（新）
 *
 */
public class HolidayChangeTrafficNewActivity extends LvmmBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		// This is the same Bundle that createIntent stored, so the fragment sees the keys written
		// there.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		
		HolidayChangeTrafficNewFragment fragment = new HolidayChangeTrafficNewFragment();
		fragment.setArguments(bundle);
		
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}
	
	/**
	 * Wraps every parameter in one Bundle stored under the "bundle" extra, the key onCreate reads.
	 * The key strings written here are therefore the argument keys the fragment receives. The
	 * application context is used only to name the target class. Null arrays, lists or strings are
	 * stored as null rather than skipped.
	 */
	public static Intent createIntent(double[] price,int adultCount,int childCount,String productId,
			String date,int productNum,String productDestId,int trafficType,ArrayList<String> goodsIds,
			boolean change_traffic_flag,ArrayList<String> extra_recommend_goodsids,String routeType,
			boolean autoPackTransport,boolean lineStructure,String shoppingUuid) {
		Intent intent=new Intent(LvmmApplication.getAppContext(), HolidayChangeTrafficNewActivity.class);
		Bundle bundle=new Bundle();
		bundle.putDoubleArray("price", price);//价格
		bundle.putInt("adultCount", adultCount);//成人数量
		bundle.putInt("childCount", childCount);//儿童数量
		bundle.putString("productId", productId);//产品ID
		bundle.putString("date", date);//日期
		bundle.putInt("productNum", productNum);//产品数量
		bundle.putString("productDestId", productDestId);//产品目的地ID
		bundle.putInt("trafficType", trafficType);//交通类型
		bundle.putStringArrayList("goodsIds", goodsIds);
		bundle.putBoolean("change_traffic_flag", change_traffic_flag);//交通更换
		bundle.putStringArrayList("extra_recommend_goodsids", extra_recommend_goodsids);//额外推荐的goodsIds
		bundle.putString("routeType", routeType);//线路类型
		bundle.putBoolean("autoPackTransport", autoPackTransport);
		bundle.putBoolean("lineStructure", lineStructure);
		bundle.putString("shoppingUuid", shoppingUuid);
		intent.putExtra("bundle", bundle);
		return intent;
	}
}
