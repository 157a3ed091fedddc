package com.alsaria.route.order.business.a;

import android.content.Intent;
import android.view.View;

import com.alsaria.route.bean.Params;

import java.util.Map;

/**
 * @target 需要加入到Holiday的各个item之间提取的公共方法
 */
public interface OrderItem {
	/**
	 *
	 * @return item的参数
	 */
	Map<String,Params> getParams();

	/**
	 *
	 * @return item的UI
	 */
	View getView2();

	/**
	 * Item回调
	 */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
