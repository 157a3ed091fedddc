/*
 * Shows up to three pages of recommended products in a pager. onViewCreated hides the container
 * and title, then loadData reads a product list from the "data" argument. Only a non-empty list
 * reaches showProducts, which maps each product into a GuessLikeVo, splits the items into pages of
 * four and hands them to GuessLikeViewPagerAdapter.
 */
package com.alsaria.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.tellevio.android.groupon.view.TopViewpager;
import com.alsaria.special.R;
import com.alsaria.special.adapter.GuessLikeViewPagerAdapter;
import com.alsaria.special.model.ClientRecommendProductVO;
import com.alsaria.special.model.GuessLikeVo;

import java.util.ArrayList;
import java.util.List;

public class SpecialGuessLikeFragment extends LvmmBaseFragment {

    private TopViewpager viewPager;
    private TextView titleView;
    /**
     * Rebuilt from scratch on each showProducts call.
     */
    private List<GuessLikeVo> guessLikeList;
    private View container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.special_guess_like, container, false);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.container);
        // Stays hidden until showProducts has data, so an empty or missing list leaves the section
        // invisible.
        container.setVisibility(View.GONE);
        viewPager = (TopViewpager) view.findViewById(R.id.guess_like_viewpager);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText("相似产品");
        titleView.setVisibility(View.GONE);
        loadData();
    }

    private void loadData() {
        Bundle args = getArguments();
        // Expects the arguments to be set, with "data" holding a serializable list of
        // ClientRecommendProductVO.
        List<ClientRecommendProductVO> products = (List<ClientRecommendProductVO>) args.getSerializable("data");
        if (products != null && products.size() > 0) {
            showProducts(products);
        }
    }

    private void showProducts(List<ClientRecommendProductVO> products) {
        guessLikeList = new ArrayList<>();
        titleView.setVisibility(View.VISIBLE);
        for (int i = 0; i < products.size(); i++) {
            // Fields the product source lacks are set to empty strings, and each item is tagged
            // with the fixed route source "SECKILL".
            GuessLikeVo vo = new GuessLikeVo();
            vo.routeDataFrom = "SECKILL";
            vo.productId = products.get(i).productId;
            vo.productDestId = "";
            vo.smallImage = "";
            vo.middleImage = products.get(i).photoUrl;
            vo.productType = "";
            vo.productName = products.get(i).saleName;
            vo.marketPrice = "";
            vo.sellPrice = products.get(i).sellPrice;
            vo.suppGoodId = products.get(i).suppGoodsId;
            vo.branchType = products.get(i).branchType;
            guessLikeList.add(vo);
        }
        if (guessLikeList == null || guessLikeList.size() <= 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE); 
        //每页4个，最多3页
        List<GuessLikeVo> list1= new ArrayList<>();
        List<GuessLikeVo> list2= new ArrayList<>();
        List<GuessLikeVo> list3= new ArrayList<>();
        for(int i=0;i<guessLikeList.size();i++){
            // i/4 selects the page: items 0-3 go to page one, 4-7 to page two and 8-11 to page
            // three. An item from index 12 on matches no case and is dropped.
            switch (i/4){
                case 0:
                    list1.add(guessLikeList.get(i));
                    break;
                case 1:
                    list2.add(guessLikeList.get(i));
                    break;
                case 2:
                    list3.add(guessLikeList.get(i));
                    break;
            }
        }
        List<List> dataList = new ArrayList<>();
        dataList.add(list1);
        // A page is added only when it has items. 10 products give pages of 4, 4 and 2; 5 products
        // give two pages; 4 products give one.
        if(guessLikeList.size()>4) {
            dataList.add(list2);
        }
        if(guessLikeList.size()>8) {
            dataList.add(list3);
        }
        viewPager.setAdapter(new GuessLikeViewPagerAdapter(getActivity(), dataList, false, false));
        viewPager.refresh();
    }

}
