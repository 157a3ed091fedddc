/*
 * Drives one RecyclerView list of mixed rows from CustomerV2Bean items. getViewType maps item
 * types 2 to 6 to their own layouts and leaves type 1, null items and other values to the base
 * adapter. bind fills only category rows and group title rows; the other rows show their layout as
 * is.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import android.content.Context;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.CustomerCategoryBean;
import com.alsaria.mine.customer_service.bean.CustomerV2Bean;

public class CustomerV2Adapter extends BaseRVAdapter<CustomerV2Bean> {

    public CustomerV2Adapter(Context context) {
        super(context, R.layout.layout_home_search);
    }

    @Override
    public void bind(CommonViewHolder holder, int position, CustomerV2Bean item) {
        // A type 3 item with a null category binds nothing. Otherwise it gets the category name
        // and its icon, with the loading placeholder shown until the image arrives.
        if(item.getItemType() == 3 && item.getCategory()!=null){
            CustomerCategoryBean.CategoryBean category = item.getCategory();
            holder.setText(R.id.tv_name, category.name);
            holder.loadImageWithPlaceholder(R.id.iv, R.drawable.img_rotundity_f4f4f4_loading_bg, category.iconUrl);
        }else if(item.getItemType() == 2){
            holder.setText(R.id.tv_group_name, item.getGroupName());
        }
    }

    @Override
    public int getViewType(CustomerV2Bean item, int position) {
        // The layout resource id doubles as the view type. For example, type 4 returns
        // mine_customer_suggesrtion_tiem, and type 7 falls through to super.
        if(item!=null && item.getItemType()!= 1){
            if(item.getItemType()== 2){
                return R.layout.mine_customer_title_item;
            }else if(item.getItemType()== 3){
                return R.layout.mine_customer_main_item;
            }else if(item.getItemType()== 4){
                return R.layout.mine_customer_suggesrtion_tiem;
            }else if(item.getItemType()== 5){
                return R.layout.mine_customer_divider_item;
            }else if(item.getItemType()== 6){
                return R.layout.mine_customer_space_item;
            }
        }
        return super.getViewType(item, position);
    }
}
