/*
 * Shows a horizontal row of popular product cards, taken from the first data group of a CMS
 * response for the selected city's station. onViewCreated sets up the RecyclerView, its spacing
 * and a new adapter, then calls loadData. loadData hides the whole root view and shows it again
 * only when that first group holds at least one item, so an empty or failed response leaves the
 * section hidden. Tapping a card opens the hybrid page for its item.
 */
package com.alsaria.route.channel.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;

public class HolidayDomesticPopularFragment extends LvmmBaseFragment {
    private BaseRVAdapter<CrumbInfoModel.Info> recyclerAdapter;
    /**
     * Kept so loadData can hide and show the whole section; it is set in onCreateView, so loadData
     * can only work after that.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_fragment_domestic_popular, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		// Same spacing as the header's list: space_10 before the first card and after every card.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				if(parent.getChildLayoutPosition(view) == 0) {
					outRect.left = getResources().getDimensionPixelSize(R.dimen.space_10);
				}

				outRect.right = getResources().getDimensionPixelSize(R.dimen.space_10);
			}
		});

		// Built anew on every onViewCreated with no null check, so a recreated view starts empty
		// until loadData refills it.
		recyclerAdapter = new BaseRVAdapter<CrumbInfoModel.Info>(getContext(), R.layout.holiday_domestic_popular_view) {
			@Override
			public void bind(CommonViewHolder commonViewHolder, int i, CrumbInfoModel.Info item) {
				// Card width is (screen width - 30dp) * 2 / 5 in integer math; with a 1080px
				// screen and 30dp = 90px that gives 396px.
				commonViewHolder.getItemView().setLayoutParams(new ViewGroup.LayoutParams((DisplayUtils.getScreenWidth(getActivity())
						-DisplayUtils.dpToPx(30))*2/5, ViewGroup.LayoutParams.WRAP_CONTENT));
				commonViewHolder.loadImageWithPlaceholder(R.id.image,R.drawable.comm_coverdefault_170,item.getLarge_image());
				commonViewHolder.setText2(R.id.title, String.format("",TextUtils.isEmpty(item.getCityName()) ? "" : item.getCityName(), item.getTitle()));
				commonViewHolder.setText2(R.id.price,item.getPrice());
				commonViewHolder.setText2(R.id.type,item.getProductTypeStr()).setVisible(R.id.type,!TextUtils.isEmpty(item.getProductTypeStr()));
			}
		};
		recyclerView.setAdapter(recyclerAdapter);

		recyclerAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				HybridNavigator.startActivityWithInfo(getContext(), recyclerAdapter.getItem(position), null, "from_domestic");
			}
		});

        loadData();
    }

    public void loadData() {
        // Hidden first, so the section stays out of the layout until a response with items
        // arrives.
        rootView.setVisibility(View.GONE);
        CitySelectedModel citySelected = LocationStore.loadCitySelection(getActivity(), "");
        HttpRequestParams reqParams = new HttpRequestParams();
        reqParams.addParam("channelCode", "");
        reqParams.addParam("tagCodes", "");
        // The station code from the stored city selection is sent along with the fixed channel and
        // tag parameters.
        reqParams.addParam("stationCode", citySelected.getStationCode());
        ApiProvider.requestWithCache(getActivity(), Urls.UrlEnum.CMS_INFO, reqParams, new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                CrumbInfoModel rentCarInfo = JsonUtils.fromJson(response, CrumbInfoModel.class);
                // Only the first Datas group is used; it must exist and hold at least one info, or
                // else the adapter and visibility are left untouched.
                if (rentCarInfo != null && rentCarInfo.getDatas() != null
                        && rentCarInfo.getDatas().size() > 0 &&  ((CrumbInfoModel.Datas) rentCarInfo.getDatas().get(0)).getInfos() != null &&
                        ((CrumbInfoModel.Datas) rentCarInfo.getDatas().get(0)).getInfos().size() > 0) {
                    recyclerAdapter.replaceAll2(((CrumbInfoModel.Datas) rentCarInfo.getDatas().get(0)).getInfos());
                    // Shown only once the adapter holds the new items.
                    rootView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable cause) {

            }
        });
    }
}
