/*
 * Shows a two-tab grid of hot keywords for the domestic channel, RCSSWORD for domestic and
 * ZBCSWORD for nearby, fetched from the CMS for the selected city. The grid holds at most twelve
 * cells, and the last one opens the full list. onViewCreated wires the tabs and the grid, sets
 * RCSSWORD as the default, builds the adapter and starts loadCmsInfo; the whole view stays hidden
 * until a response with data arrives. tagCode is the shared state: tab clicks and the response set
 * it, updateTabs restyles the tabs and sends the matching list through refreshSection, and the
 * click handler and trackItemClick read it to choose what to open and what to log.
 */
package com.alsaria.route.channel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.CityHelper;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.CmTracker;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.android.foundation.uikit.adapter.CommonAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.adapterview.LineGridView;
import com.alsaria.route.R;
import com.alsaria.route.channel.activity.HolidayDomesticMoreActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class HolidayDomesticPlaceFragment extends LvmmBaseFragment {
	private RelativeLayout domesticLayout, nearbyLayout;
	private TextView domesticTab, nearbyTab;
	private View domesticLine, nearbyLine;
	private LineGridView gridView;

	private CommonAdapter adapter;
	private CitySelectedModel citySelected;
	/**
	 * Holds the active tab, either RCSSWORD or ZBCSWORD; any other value makes updateTabs and
	 * trackItemClick do nothing.
	 */
	private String tagCode;
	/**
	 * Filled only by the CMS response, so these stay null until it arrives.
	 */
	private List<CrumbInfoModel.Info> domesticInfos, nearbyInfos;
	private CrumbInfoModel.Datas domesticDatas, nearbyDatas;

	/**
	 * The inflated root is kept so the network callback and refreshSection can hide or show the
	 * whole section.
	 */
	private View containerView;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.holiday_fragment_domestic_place, container, false);
        return containerView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        domesticLayout = (RelativeLayout) view.findViewById(R.id.demostic_layout);
        domesticTab = (TextView) view.findViewById(R.id.demostic_tab);
        domesticLine = view.findViewById(R.id.comm_line1);
        nearbyLayout = (RelativeLayout) view.findViewById(R.id.nearby_layout);
        nearbyTab = (TextView) view.findViewById(R.id.nearby_tab);
        nearbyLine = view.findViewById(R.id.comm_line2);
        gridView = (LineGridView) view.findViewById(R.id.gridView);

        // Kept hidden until the CMS response shows there is data.
        containerView.setVisibility(View.GONE);

		// tab选项卡点击事件
        domesticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventTracker.onEvent(getActivity(), "GNY0101");
                CmTracker.trackEvent(getActivity(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID, "-国内游B区-国内热门", "");

                // Sets tagCode and refreshes with isClick true, so an empty tab leaves the section
                // visible instead of hiding it; before data arrives the lists are null and nothing
                // changes.
                tagCode = "RCSSWORD";
                updateTabs(true);
                NBSActionInstrumentation.onClickEventExit();
            }
		});

        nearbyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CmTracker.trackEvent(getActivity(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID, "-国内游B区-周边热门", "");

                tagCode = "ZBCSWORD";
                updateTabs(true);
                NBSActionInstrumentation.onClickEventExit();
            }
		});

		// 初始化选项卡
		tagCode = "RCSSWORD";
		// 统计数据 dp：国内游频道首页B区国内热门
		CmTracker.trackEvent(getActivity(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID, "-国内游B区-国内热门", "");

		// initAdapter needs gridView already found, and loadCmsInfo needs the adapter and tab
		// views ready because its callback calls updateTabs.
		initAdapter();
		loadCmsInfo();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Position 11 is the last of the twelve cells the adapter shows; it opens the more
				// screen with the active tab's full Datas instead of running a keyword search.
				if (position == 11) { // 第十二条为"更多"条目
					EventTracker.onEvent(getActivity(), "GN203");
					Intent i = new Intent(getActivity(), HolidayDomesticMoreActivity.class);
                    Bundle b = new Bundle();
					// The Datas goes under the same "bundle" and "keyword" keys that
					// HolidayDomesticMoreFragment reads from its activity's intent.
					b.putSerializable("keyword", "RCSSWORD".equals(tagCode) ? domesticDatas : nearbyDatas);
					i.putExtra("bundle", b);
					startActivity(i);
				} else {
					// Any other cell starts the search list with the same extras as the more
					// screen's grid, then logs the click for the active tab.
					CrumbInfoModel.Info info = (CrumbInfoModel.Info) adapter.getItem(position);
					// dp：国内游频道首页B区国内热门DA
					EventTracker.onEvent(getActivity(), "GN203");
					SharedPrefsUtil.save(getContext(), "holidy_from", "from_domestic");
					Intent i = new Intent();
					Bundle b = new Bundle();
					b.putString("keyword", info.getKeyword());
					b.putString("auto_search_type", info.getBack_word1());
					b.putString("word_belong", info.getBack_word2());
					b.putString("from", "from_domestic");
					i.putExtra("bundle", b);
                    ActivityRouter.open(getActivity(), "search/HolidayAbroadListActivity", i);

					// 埋点数据
					trackItemClick(tagCode, position);
				}
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	private void initAdapter() {
		adapter = new CommonAdapter<CrumbInfoModel.Info>(getContext(), R.layout.holiday_ticket_middle_gridview_item) {
            // getCount caps the grid at twelve cells even when the list is longer; for example, 20
            // keywords show cells 0 to 11, and cell 11 is drawn as 更多.
            private final int maxCount = 12;

            @Override
            public int getCount() {
                int count = super.getCount();
                if (count > maxCount) {
                    return maxCount;
                }
                return count;
            }

			@Override
			public void convert(CommonViewHolder holder, int position, CrumbInfoModel.Info info) {
				if (info != null) {
					holder.setText(R.id.tag, !TextUtils.isEmpty(info.getBack_word3()) ? info.getBack_word3() : "")
                            .setVisible(R.id.tag, !TextUtils.isEmpty(info.getBack_word3()))
                            .setBackgroundRes(R.id.tag, position == 0 ? R.drawable.holiday_icon_winner : R.drawable.holiday_shape_cone_ed7612);

					// At position 11 the title becomes 更多 whatever the keyword is; icon_more is
					// set outside the null check, so it updates even for a null item.
					holder.setText(R.id.title, position == maxCount - 1 ? "更多" // 最后一格显示"更多"
							: !TextUtils.isEmpty(info.getKeyword()) ? info.getKeyword() : "");
                }
                holder.setVisible(R.id.icon_more, position == maxCount - 1);
            }
		};
		// The adapter is attached here, and setAdapterData later only swaps its items.
		gridView.setAdapter(adapter);
	}

	private void trackItemClick(String tagCode, int position) {
        if ("RCSSWORD".equals(tagCode)) {
            // Positions are 0-based, so the logged label is 1-based with a "00" prefix: position 0
            // logs 001 and position 9 logs 0010.
            CmTracker.trackEvent(getContext(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID, "-国内游B区-国内热门-", "00" + (position + 1));
        } else if ("ZBCSWORD".equals(tagCode)) {
            CmTracker.trackEvent(getContext(), CmViews.INBOUNDLINE_INDEXAREAS_BTNEID, "-国内游B区-周边热门-", "00" + (position + 1));
        }
	}

	/** 加载cms数据 */
	public void loadCmsInfo() {
		// The station code comes from the city selected for the GNY channel, and both tag codes
		// are fetched in one request.
		citySelected = CityHelper.getSelectedCity(getActivity(), "GNY");
		HttpRequestParams p = new HttpRequestParams();
		p.addParam("channelCode", "GNY");
		p.addParam("tagCodes", "RCSSWORD,ZBCSWORD");
        p.addParam("stationCode", citySelected.getStationCode());
		com.alsaria.android.foundation.network.NetworkHelper.request(getActivity(), Urls.UrlEnum.CMS_INFO, p, new com.alsaria.android.foundation.network.HttpCallback() {
			@Override
			public void onSuccess(String content) {
				// Drops the response if the fragment was destroyed while the request was in
				// flight, so no views are touched afterwards.
				if (isFragmentDestroyed) {
					return;
				}
				LogUtil.d("国内游城市 response is hot:" + content);
				CrumbInfoModel cim = JsonUtil.fromJson(content, CrumbInfoModel.class);
				// A null parse or empty datas hides the section; otherwise the section is shown
				// and each Datas is sorted by tag code into the domestic or nearby slots.
				if (cim != null && cim.getDatas() != null && cim.getDatas().size() > 0) {
                    containerView.setVisibility(View.VISIBLE);
					for (CrumbInfoModel.Datas data : cim.getDatas()) {
						if ("RCSSWORD".equals(data.getTag_code())) {
							domesticInfos = data.getInfos();
							domesticDatas = data;
                        } else if ("ZBCSWORD".equals(data.getTag_code())) {
                            nearbyInfos = data.getInfos();
                            nearbyDatas = data;
                            // 周边热门有词时显示，无词时不显示
                            if (nearbyInfos == null || nearbyInfos.size() <= 0 || StringUtils.isEmpty(nearbyInfos.get(0).getKeyword())) {
                                nearbyLayout.setVisibility(View.INVISIBLE);
                                tagCode = "RCSSWORD";//无数据默认显示国内热门
                            } else {
                                nearbyLayout.setVisibility(View.VISIBLE);
                            }
						}
					}
					// isClick is false here, so if the active tab ends up with no data,
					// refreshSection hides the whole section.
					updateTabs(false);
                } else {
                    containerView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorType, Throwable error) {
                // A failure only prints the trace, so on first load the section stays hidden.
                error.printStackTrace();
			}
		});
	}

    /**
     * 切换国内热门 周边热门
     */
    private void updateTabs(boolean isClick) {
        // The active tab gets the highlight text colour, its underline and a white background; the
        // other tab gets grey text, no line and a grey background.
        if ("RCSSWORD".equals(tagCode)) {
            domesticTab.setTextColor(getResources().getColor(R.color.color_d30775));
            domesticLine.setVisibility(View.VISIBLE);
            nearbyTab.setTextColor(getResources().getColor(R.color.color_666666));
            nearbyLine.setVisibility(View.GONE);
            domesticLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            nearbyLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));

            refreshSection(domesticInfos, isClick, domesticDatas);
        } else if ("ZBCSWORD".equals(tagCode)) {
            domesticTab.setTextColor(getResources().getColor(R.color.color_666666));
            domesticLine.setVisibility(View.GONE);
            nearbyTab.setTextColor(getResources().getColor(R.color.color_d30775));
            nearbyLine.setVisibility(View.VISIBLE);
            domesticLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
            nearbyLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

            refreshSection(nearbyInfos, isClick, nearbyDatas);
        }
    }

    /**
     * 如果有数据  就显示出来   没有就隐藏整块内容
     */
    private void refreshSection(List<CrumbInfoModel.Info> infos, boolean isClick, CrumbInfoModel.Datas datas) {
        // Uses the same emptiness test as the nearby check in loadCmsInfo: data counts only when
        // the first keyword is non-empty.
        if (infos != null && infos.size() > 0 && !StringUtils.isEmpty(infos.get(0).getKeyword())) {// 判断有数据
            setAdapterData(infos, datas);
        } else {// 没数据隐藏
            // Only the initial load hides the section; a click on an empty tab keeps the previous
            // grid contents on screen.
            if (!isClick) {// 初始化进来
                containerView.setVisibility(View.GONE);
            }
        }
    }

    private void setAdapterData(List<CrumbInfoModel.Info> list, CrumbInfoModel.Datas datas) {
        // Replaces the adapter's items with the chosen tab's list; the count is still capped at
        // twelve by getCount.
        adapter.setData(list);
    }

}
