/*
 * Fetches a product introduction through ShipCompanyMidBiz and turns it into grouped sections for
 * ShipCompanyView. The special_features property goes to showDescription. The cabin, restaurant,
 * shopping and entertainment lists each become one ShipCompanyItem, in that fixed order, and empty
 * lists are skipped. The view first shows loading and then ends in items, an empty message or an
 * error.
 */
package com.alsaria.ship.company.loader;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.ship.bean.ClientProductBranchBaseVo;
import com.alsaria.ship.bean.RopShipIntroductionResponse;
import com.alsaria.ship.company.bean.ShipCompanyItem;
import com.alsaria.ship.company.biz.ShipCompanyMidBiz;
import com.alsaria.ship.company.ui.ShipCompanyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮轮公司列表加载处理类
 *
 */
@Deprecated
public class ShipCompanyListLoader {

	private Context context;
	
    private ShipCompanyView view;
	
	private ShipCompanyMidBiz biz;
	
	public ShipCompanyListLoader(Context context,ShipCompanyView view) {
		this.context = context;
		this.view = view;
	
		// A single biz instance is created with the same context and reused on every loadItems
		// call.
		biz = new ShipCompanyMidBiz(context);
	}
	
	/**
	 * 加载数据
	 * @param productId
	 */
	public void loadItems(String productId){
		
		view.showLoading();
		
		ApiCallback callback = new ApiCallback() {
			
			@Override
			public void onSuccess(String responseBody) {
                                
                RopShipIntroductionResponse resultModel = JsonUtils.fromJson(responseBody, RopShipIntroductionResponse.class);
                if(resultModel!=null && resultModel.data!=null){

                	if(resultModel.data.clientProdProductPropBaseVos!=null){
	                	for(int i=0;i<resultModel.data.clientProdProductPropBaseVos.size();i++){
	                		RopShipIntroductionResponse.ClientProdProductPropBaseVo bean = resultModel.data.clientProdProductPropBaseVos.get(i);
	                		// Null entries are skipped. Every special_features entry calls
	                		// showDescription, so the last one found is what stays shown.
	                		if(bean!=null){
	                			if(TextUtils.equals(bean.code,"special_features")){
	                				view.showDescription(bean.value);
	                			}
	                		}
	                	}
                	}
                	
                	ArrayList<ShipCompanyItem> items = new ArrayList<ShipCompanyItem>();
                	
                	List<ClientProductBranchBaseVo> cabins = resultModel.data.cabins;
                	List<ClientProductBranchBaseVo> restaurants = resultModel.data.restaurants;
                	List<ClientProductBranchBaseVo> shoppings = resultModel.data.shoppings;
                	List<ClientProductBranchBaseVo> entertainments = resultModel.data.entertainments;
                	
                	addSection(items,cabins,"邮轮舱房");
                	addSection(items,restaurants,"餐饮设施");
                	addSection(items,shoppings,"购物场所");
                	addSection(items,entertainments,"娱乐场所");
                	
                	// When all four lists are null or empty, no section is added and the empty
                	// message is shown.
                	if(items.size()>0){
                		view.showItems(items);
                	}else{
                		view.showEmpty("暂时没有数据");
                	}
                }else{
                	// A response that cannot be parsed or has no data is shown as empty, not as an
                	// error.
                	view.showEmpty("暂时没有数据");
                }
			}
			
			@Override
			public void onIntercept() {
				// An intercepted request is shown as an error with no throwable.
				view.showError(null);
			}
			
			@Override
			public void onFailure(int code, Throwable throwable) {
				view.showError(throwable);
			}
		};
		
		biz.loadIntroduction(callback, productId);
	}
	
	/**
	 * 添加分组数据
	 * @param items
	 * @param dd
	 * @param title
	 */
	private void addSection(ArrayList<ShipCompanyItem> items,List<ClientProductBranchBaseVo> dd,String title){
		
		// A null or empty list adds no section. Otherwise count is the number of entries, not
		// images; for example, three restaurants give count 3.
		if(dd!=null && !dd.isEmpty()){
			ShipCompanyItem item = new ShipCompanyItem();
			item.title = title;
			item.count = dd.size();
			for(int i=0;i<dd.size();i++){
				// The images of every entry in the list are merged into the single section item.
				item.addAllImage(dd.get(i).branchImageList);
			}
			items.add(item);
		}
	}
	
}
