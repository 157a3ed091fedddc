/*
 * Shows a collapsible horizontal strip of travel recommendations for one arrival city. createView
 * inflates the layout and calls bindViews, which wires the views and starts loadRecommends; the
 * response either fills the strip or hides the whole block. setCityInfo must run before
 * createView, because bindViews reads cityInfo.cityName and loadRecommends sends
 * cityInfo.cityCode. The nested TravelAdapter turns the list into picture cards that open a detail
 * screen. When there are more than nine items, a "more" card sits at position 9 and opens the full
 * list for the same city code.
 */
package com.alsaria.route.superfreedom.chooseresource.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.SuperFreeTravelRecommendBean;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideDetailActivity;
import com.alsaria.route.superfreedom.guide.HolidaySuperFreeGuideListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旅行推荐模块
 */
public class SuperFreeTravelRecommendItem {
    private View rootView;
    private Activity activity;
    private ViewGroup parent;
    // 标题
    private TextView descText;
    private TextView toggleView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Its name fills the title, and its code is sent with the request and handed to the adapter;
     * it is set only through setCityInfo.
     */
    private CityInfo cityInfo;
    /**
     * Created on the first successful non-empty load and reused afterwards, so later loads only
     * swap its list and notify it.
     */
    private TravelAdapter adapter;

    public SuperFreeTravelRecommendItem(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    /**
     * Inflates against parent without attaching, so the caller must add the returned view itself;
     * the network request also starts here, through bindViews.
     */
    public View createView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.super_free_travel_recommend_item, parent, false);
        bindViews();
        return rootView;
    }

    public void bindViews() {
        descText = (TextView) rootView.findViewById(R.id.tv_recommend_desc);
        progressBar = (ProgressBar) rootView.findViewById(R.id.id_progress);
        toggleView = (TextView) rootView.findViewById(R.id.tv_hide);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rclv_recommend_travel);
        // Reads cityInfo directly, so this throws if setCityInfo was not called before createView.
        descText.setText("为您推荐更多" + cityInfo.cityName +"热门玩法");

        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recycler's own visibility is the toggle state; if it is INVISIBLE, neither
                // branch runs and a click does nothing.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    // 点击收起
                    collapse();
                } else if (recyclerView.getVisibility() == View.GONE) {
                    // 点击展开
                    expand();
                    // The event is logged only when expanding; collapsing sends nothing.
                    StatisticFacade.logEventWithTag(null, "click", "3tqxxtng", "moreRecommend");
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal, so the cards scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Loading comes last so that the callbacks find every view already bound and the layout
        // manager set.
        loadRecommends();
    }

    /** 展开 */
    private void expand() {
        recyclerView.setVisibility(View.VISIBLE);
        toggleView.setText("收起");
        Drawable drawable = activity.getResources().getDrawable(R.drawable.super_free_arrow_up);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds come from
        // its intrinsic width and minimum height before it is attached.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        toggleView.setCompoundDrawables(null, null, drawable, null);
    }

    /** 收起 */
    private void collapse() {
        recyclerView.setVisibility(View.GONE);
        toggleView.setText("点击查看");
        Drawable drawable = activity.getResources().getDrawable(R.drawable.super_free_arrow_down);
        // Same bounds rule as in expand, this time with the down arrow that goes with the
        // collapsed text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        toggleView.setCompoundDrawables(null, null, drawable, null);
    }

    /** 加载推荐数据 */
    private void loadRecommends() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("arrivalCityCode", cityInfo.cityCode);
        // Asks for 10 items, which matches the adapter's cap of 10 positions.
        params.addIntParam("size", 10);
        ApiProvider.request(activity, RouteUrls.HOLIDAY_SUPER_FREE_GET_TRAVEL_RECOMMENDS_LIST, params, new ApiCallback() {

            @Override
            public void onSuccess(String res) {
                SuperFreeTravelRecommendBean bean = JsonUtils.fromJson(res, SuperFreeTravelRecommendBean.class);

                // Only a parsed response with code 1 and a data object counts as success; anything
                // else hides the block, just as a network failure does.
                if (bean != null && bean.getCode() == 1 && bean.data != null) {
                    List<SuperFreeTravelRecommendBean.SuperFreeTravelBean> travelRecommends = bean.data.travelRecommends;

                    if (CollectionUtils.isNotEmpty(travelRecommends)) {
                        showContent();

                        if (adapter == null) {
                            adapter = new TravelAdapter(activity, cityInfo);
                            adapter.setTravels(travelRecommends);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setTravels(travelRecommends);
                            adapter.notifyDataSetChanged();
                        }
                        // showContent made the strip visible, but it is folded straight away, so a
                        // loaded strip first appears collapsed with the "点击查看" toggle and the down
                        // arrow.
                        collapse();
                    } else {
                        hideContent();
                    }
                } else {
                    hideContent();
                }
            }

            @Override
            public void onFailure(int errorCode, Throwable cause) {
                // Failures and intercepted requests hide the whole block, progress bar included,
                // instead of showing an error.
                hideContent();
            }

            @Override
            public void onIntercept() {
                hideContent();
            }
        });
    }

    /**
     * Also hides the progress bar, which ends the loading state once data has arrived.
     */
    private void showContent() {
        descText.setVisibility(View.VISIBLE);
        toggleView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void hideContent() {
        descText.setVisibility(View.GONE);
        toggleView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    public void setCityInfo(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    /** 推荐列表 */
    static class TravelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The caller's list is held by reference and replaced on each setTravels call; a null or
         * empty list gives zero items.
         */
        private List<SuperFreeTravelRecommendBean.SuperFreeTravelBean>  travels;
        private Activity activity;
        private CityInfo cityInfo;

        public TravelAdapter(Activity activity, CityInfo cityInfo) {
            this.activity = activity;
            this.cityInfo = cityInfo;
        }

        public void setTravels(List<SuperFreeTravelRecommendBean.SuperFreeTravelBean> travels) {
            this.travels = travels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 类型1为推荐项，其余为查看更多项
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_free_travel_item, parent, false);
                return new TravelViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_free_more_item, parent, false);
                return new MoreHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Branches by holder class, so the type chosen in getItemViewType decides which
            // binding runs.
            if (holder instanceof TravelViewHolder) {
                TravelViewHolder travelViewHolder = (TravelViewHolder) holder;
                // 赋值
                final SuperFreeTravelRecommendBean.SuperFreeTravelBean travel = travels.get(position);
                ImageLoader.displayWithCallback(travel.picurl, travelViewHolder.picture, null, R.drawable.comm_coverdefault_any, 2, null);
                travelViewHolder.description.setText(travel.recommendName);

                // A new listener is set on every bind, so a recycled card always opens the travel
                // now at its position; travel is final so the listener can capture it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(activity, HolidaySuperFreeGuideDetailActivity.class);
                        // The detail screen receives only recommendId, while the statistics below
                        // also record the name.
                        intent.putExtra("recommendId", travel.recommendId);
                        activity.startActivity(intent);
                        // 统计
                        Map<String, String> params = new HashMap<>();
                        params.put("recommendId", travel.recommendId);
                        params.put("recommendName", travel.recommendName);
                        StatisticFacade.logEvent(params, "click", "3tqxxtng");
                    }
                });
            } else {
                // 查看更多点击事件
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, HolidaySuperFreeGuideListActivity.class);
                        // The more card ignores the travel list and passes only the arrival city
                        // code to the list screen.
                        intent.putExtra("arrivalCityCode", cityInfo.cityCode);
                        activity.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (CollectionUtils.isEmpty(travels)) {
                return 0;
            } else {
                // Example: 4 travels give 4 cards and 9 give 9; 12 give 10 positions, where 0–8
                // are travels and 9 is the more card. With exactly 10, the tenth travel's position
                // is taken by the more card.
                if (travels.size() <= 9) {
                    return travels.size();
                } else {
                    // 最多10项，第10项为查看更多
                    return 10;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 9 is the only "more" position, and it exists only when getItemCount returns
            // 10, meaning more than nine travels.
            if (position == 9) {
                return 2;
            } else {
                return 1;
            }
        }

        public static class TravelViewHolder extends RecyclerView.ViewHolder {
            public ImageView picture;
            public TextView description;

            /**
             * Looks up the picture and text once per holder, so binding only sets their content.
             */
            public TravelViewHolder(View itemView) {
                super(itemView);
                picture = (ImageView) itemView.findViewById(R.id.iv_scene_pic);
                description = (TextView) itemView.findViewById(R.id.tv_scene_desc);
            }
        }

        public static class MoreHolder extends RecyclerView.ViewHolder {

            public MoreHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /** 城市信息 */
    public static class CityInfo {
        public String cityName;
        public String cityCode;
    }
}
