/*
 * Turns the category response into a flat list of grid items for a View2 view. Each non-empty
 * group becomes a title row, one cell per category, blank cells to fill out its last row of four,
 * and a divider. A suggestion item is always added last. The model is a CategoryApi given to the
 * parent presenter, and refresh tells the view it has completed before reloading.
 */
package com.alsaria.mine.customer_service.presenter;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.mine.customer_service.bean.CustomerCategoryBean;
import com.alsaria.mine.customer_service.bean.CustomerV2Bean;
import com.alsaria.mine.customer_service.contract.CustomerServiceContract;
import com.alsaria.mine.customer_service.model.CategoryApi;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends CustomerServiceContract.Presenter {


    public CategoryPresenter() {
        super(new CategoryApi());
    }

    public void refresh() {
        getView().onCompleted();
        loadCategories();
    }

    public void loadCategories() {

        RequestCallback questionCallback = new RequestCallback(this, false) {
            @Override
            public void onResponse(String data) {
                CustomerCategoryBean vacationDetailBean = JsonUtils.fromJson(data, CustomerCategoryBean.class);
                List<CustomerV2Bean> items = new ArrayList<>();
                // A null, unparsable or empty response still produces a list, holding only the
                // suggestion item.
                if (vacationDetailBean == null || vacationDetailBean.data == null || vacationDetailBean.data.results == null || vacationDetailBean.data.results.isEmpty()) {
                    //ignore
                } else {
                    List<CustomerCategoryBean.ResultBean> list = vacationDetailBean.data.results;
                    for (int i = 0; i < list.size(); i++){
                        CustomerCategoryBean.ResultBean groupBean = list.get(i);

                        // A group with no categories adds nothing, not even a title or a divider.
                        if(groupBean == null || groupBean.categorys == null || groupBean.categorys.isEmpty()){
                            continue;
                        }

                        items.add(CustomerV2Bean.newTitleInstance(groupBean.groupName));
                        for(CustomerCategoryBean.CategoryBean category : groupBean.categorys){
                            if(category == null){
                                continue;
                            }
                            items.add(CustomerV2Bean.newMainInstance(groupBean.groupName,category));
                        }

                        //Start 逻辑：每行四个，不足四个的，补空格
                        int remainder = groupBean.categorys.size() % 4;
                        // Example: 6 categories leave remainder 2, so 2 space items fill the
                        // second row; 8 categories leave remainder 0 and add none.
                        int padding = remainder > 0 ? 4 - remainder : 0;
                        for(int k = 0 ; k < padding; k++){
                            items.add(CustomerV2Bean.newSpaceInstance());
                        }
                        //End 逻辑：每行四个，不足四个的，补空格

                        items.add(CustomerV2Bean.newDividerInstance());
                    }
                }

                //添加提交
                items.add(CustomerV2Bean.newSuggestionInstance());

                ((CustomerServiceContract.View2) getView()).showItems(items);
            }

            @Override
            public void onRequestFailed(int code, Throwable error) {
                // On a failed request the error goes to the view and showItems is never called.
                getView().onError(error);
            }
        };

        // The request uses the view's context, and the callback above handles its result.
        getModel().loadQuestions(getView().getContext(), questionCallback);
    }
}
