/*
 * Turns the recommended products carried in the fragment's "data" argument into "guess you like"
 * cards in a paging view. After the view is inflated, the loading layout is hidden, the title is
 * set and loadRecommendations reads the argument. Only a non-empty list goes on to
 * showRecommendations, which maps each product to a GuessLikeVo and splits the cards into screens
 * of four before handing them to the pager adapter.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.ClientRecommendProductVO;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.tellevio.android.groupon.view.TopViewpager;
import com.tellevio.android.model.GuessLikeVo;
import com.tellevio.android.view.guesslike.GuessLikeViewPagerAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.LoadingLayout1;

import java.util.ArrayList;
import java.util.List;

/**
 * 小团猜你喜欢
 * 
 */
public class SpecialGuessLikeFragment extends LvmmBaseFragment {

	private LoadingLayout1 loadingLayout;
	private TopViewpager viewPager;

	private List<GuessLikeVo> likeList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.guess_like, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		// Stays hidden until there is at least one card, so a product without recommendations
		// shows nothing here.
		loadingLayout.setVisibility(View.GONE);
		viewPager = (TopViewpager) view.findViewById(R.id.guess_like_viewpager);

		TextView ctv = (TextView) view.findViewById(R.id.title);
		ctv.setText("相似产品");
		ctv.setTextColor(getResources().getColor(R.color.color_666666));

		loadRecommendations();
	}


	private void loadRecommendations() {
		// The arguments must hold a GroupBuyDetail under "data". A null or empty recommendation
		// list leaves the section hidden.
		SpecialDetailModel.GroupBuyDetail data = (SpecialDetailModel.GroupBuyDetail)getArguments().getSerializable("data");
		List<ClientRecommendProductVO> recommendVOList = data.getClientRecommendProductVOs();
		if (data.getClientRecommendProductVOs() != null
				&& data.getClientRecommendProductVOs().size() > 0) {
			showRecommendations(recommendVOList);
		}
	}

	private void showRecommendations(List<ClientRecommendProductVO> recommendVOList) {
		likeList = new ArrayList<>();
		for (ClientRecommendProductVO vo : recommendVOList) {
			GuessLikeVo likeVo = new GuessLikeVo();
			// Fields with no source in the recommendation are set to empty strings, and the route
			// source is fixed to "SECKILL".
			likeVo.routeDataFrom = "SECKILL";
			likeVo.productId = vo.productId;
			likeVo.productDestId = "";
			likeVo.smallImage = "";
			likeVo.middleImage = vo.photoUrl;
			likeVo.productType = "";
			likeVo.productName = vo.saleName;
			likeVo.marketPrice = vo.marketPrice;
			likeVo.sellPrice = vo.sellPrice;
			likeVo.suppGoodId = vo.suppGoodsId;
			likeVo.branchType = vo.branchType;
			likeList.add(likeVo);
		}

		if (likeList != null && likeList.size() > 0) {
			loadingLayout.setVisibility(View.VISIBLE);
			// viewpager 初始化
			List<List> viewList = new ArrayList<List>();
			List list1 = new ArrayList<GuessLikeVo>();
			List list2 = new ArrayList<GuessLikeVo>();
			List list3 = new ArrayList<GuessLikeVo>();
			// Index divided by four picks the screen. With 10 items, items 0 to 3 go to the first
			// screen, 4 to 7 to the second, and 8 and 9 to the third. Items from the 13th on match
			// no case and are left out.
			for (int i = 0; i < likeList.size(); i++) {
				switch (i / 4) {
				case 0:
					// 第1屏
					list1.add(likeList.get(i));
					break;
				case 1:
					list2.add(likeList.get(i));
					break;
				case 2:
					list3.add(likeList.get(i));
					break;
				}
			}
			viewList.add(list1);
			// Only screens that hold items are added: 5 to 8 items give two screens, and 9 or more
			// give three.
			if (likeList.size() > 4) {
				viewList.add(list2);
			}
			if (likeList.size() > 8) {
				viewList.add(list3);
			}

			GuessLikeViewPagerAdapter adapter = new GuessLikeViewPagerAdapter(
					getActivity(), viewList, false, false);
			viewPager.setAdapter(adapter);
			viewPager.refresh();
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}
}
