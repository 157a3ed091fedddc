/*
 * Shows one product line's structured itinerary: a summary block, a "from where" traffic header,
 * boarding stops, then one card per day listing transport, sights, lodging, meals and other
 * activities. The host chains the setters, then the view lifecycle runs onViewCreated, which calls
 * loadDetail. loadDetail takes the line JSON from SharedPreferences or the network.
 * showTrafficAndBoard always runs before renderRouteModel, which fills the day cards through
 * addDayItems, addCategoryItems and addItemText. The routeEmpty flag, shared by these steps,
 * decides whether the "暂无行程" message is shown. Tapping a linked hotel or sight fetches its detail
 * and opens a pop-up activity.
 */
package com.alsaria.route.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientSumLineVo;
import com.alsaria.route.bean.ClientTrafficGroupVo;
import com.alsaria.route.bean.GeneralGroupMapItemVo;
import com.alsaria.route.bean.GeneralGroupMapVo;
import com.alsaria.route.bean.GroupDateVoInFive;
import com.alsaria.route.bean.HolidayTravelStructuredModel;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.detail.activity.HolidayHotelPopActivity;
import com.alsaria.route.detail.activity.HolidayScenePopActivity;
import com.alsaria.route.detail.view.RouteGroupView;
import com.alsaria.route.detail.view.TrafficBoardView;
import com.alsaria.route.detail.view.TrafficView;
import com.alsaria.route.http.RouteUrls;

import java.util.List;

/**
* @Type HolidayTravelStructuredFragment
* @Description 行程结构化
*/
public class HolidayTravelStructuredFragment extends LvmmBaseFragment {

    /**
     * Holds one inflated card per day. renderRouteModel clears it only when a non-empty day list
     * arrives.
     */
    private LinearLayout baseLayout;
    /**
     * Assigned from getActivity() in onViewCreated and used by every view-building method below,
     * so no rendering may run before that callback.
     */
    private Context context;
    private String productId;
    private String lineId;
    /**
     * Stays true until at least one section (traffic, boarding or structured data) has been
     * rendered. It is reset to true at the start of each showTrafficAndBoard call.
     */
    private boolean routeEmpty;
    /**
     * Root view of the fragment. It shows the loading or empty message and is hidden entirely for
     * a domestic product with no itinerary.
     */
    private LoadingLayout1 loadingLayout;
    private String departureCity;
    /**
     * Input for the traffic header. It is rendered only when non-null and non-empty.
     */
    private List<ClientTrafficGroupVo> trafficGroups;
    /**
     * Input for the boarding-stop view. It is rendered only when it has front or back bus stops.
     */
    private ClientRouteProductVo.ClientProdTrafficVo trafficVo;
    private TrafficBoardView busStopView;
    private TrafficView trafficListView;
    private LinearLayout trafficLayout, routeLayout, boardLayout, routeDetailItem;
    private String reqPageId;
    private String productType;
    /**
     * Built in loadDetail from productId and lineId, and removed from SharedPreferences in
     * onDestroy, so a cached response only outlives view recreation within the same fragment
     * instance.
     */
    private String cacheKey; // 本地缓存的key
    /**
     * Passed through unchanged to RouteGroupView together with the summary data.
     */
    private List<GroupDateVoInFive> groupDates;
    /**
     * Set by renderRouteModel only when the day list is non-empty. openLineDetail does nothing
     * while it is empty.
     */
    private String lineDetailUrl;//查看行程详情

    private TextView remindDocuments, checkMore;//备注 //查看更多

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LoadingLayout1, because it is cast here and kept as the
        // loading/message host.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_travel_structured_fragment,container,false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views below are looked up in the inflated layout, and the helper objects only create
        // their views later, when data arrives.
        context = getActivity();
        trafficListView = new TrafficView();//创建从哪里来头部View
        busStopView = new TrafficBoardView();//创建在出发地上车和上车组件
        trafficLayout = (LinearLayout) view.findViewById(R.id.traffic_layout);
        routeLayout = (LinearLayout) view.findViewById(R.id.route_layout);
        boardLayout = (LinearLayout) view.findViewById(R.id.board_layout);
        baseLayout = (LinearLayout) view.findViewById(R.id.base_layout);
        routeDetailItem = (LinearLayout) view.findViewById(R.id.route_detail_item);//汇总数据的布局
        remindDocuments = (TextView) view.findViewById(R.id.remind_documents);
        checkMore = (TextView) view.findViewById(R.id.check_more);
        checkMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLineDetail();
            }

        });
        // The loading message stays up until a render step calls hideLoading or replaces it with
        // the empty message.
        loadingLayout.showMessage("正在加载行程");
        loadDetail();
    }

    /**
     * Builder-style setters that return this for chaining. All of them must be called before the
     * view is created, since onViewCreated immediately starts loadDetail with these values.
     */
    public HolidayTravelStructuredFragment setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public HolidayTravelStructuredFragment setLineId(String lineId) {
        this.lineId = lineId;
        return this;
    }

    public HolidayTravelStructuredFragment setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
        return this;
    }

    public HolidayTravelStructuredFragment setTrafficGroups(List<ClientTrafficGroupVo> trafficGroups) {
        this.trafficGroups = trafficGroups;
        return this;
    }

    public HolidayTravelStructuredFragment setTrafficVo(ClientRouteProductVo.ClientProdTrafficVo trafficVo) {
        this.trafficVo = trafficVo;
        return this;
    }

    public HolidayTravelStructuredFragment setReqPageId(String reqPageId) {
        this.reqPageId = reqPageId;
        return this;
    }

    public HolidayTravelStructuredFragment setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    public HolidayTravelStructuredFragment setGroupDates(List<GroupDateVoInFive> groupDates) {
        this.groupDates = groupDates;
        return this;
    }

    // 设置汇总信息的布局
    private void showSummary(ClientSumLineVo clientSumLineVo) {
        // Clears the previous summary first, so repeated renders never stack summary views. A null
        // summary hides the container instead.
        routeDetailItem.removeAllViews();
        if (null != clientSumLineVo)
        {
            routeDetailItem.setVisibility(View.VISIBLE);
            RouteGroupView routeGroupView = new RouteGroupView();
            View v = routeGroupView.createView(getActivity());
            routeDetailItem.addView(v);
            routeGroupView.setData(groupDates, clientSumLineVo);
        } else{
            routeDetailItem.setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述：创建交通和上车点布局
     */
    private void showTrafficAndBoard() {
        // Every call starts from a hidden, empty state for all three sections and marks the route
        // empty. Each section that actually gets content then flips routeEmpty back to false.
        trafficLayout.setVisibility(View.GONE);
        trafficLayout.removeAllViews();
        boardLayout.setVisibility(View.GONE);
        boardLayout.removeAllViews();
        // routeLayout is only hidden here, not cleared. renderRouteModel is the only place that
        // makes it visible again, which is why it must run after this method.
        routeLayout.setVisibility(View.GONE);
        routeEmpty = true;
        if (null != trafficGroups && trafficGroups.size() > 0)
        {
            View v = trafficListView.createView(getActivity(), trafficGroups, departureCity);
            trafficLayout.addView(v);
            trafficLayout.setVisibility(View.VISIBLE);
            loadingLayout.hideLoading();
            routeEmpty = false;
        }
        // Boarding stops are shown when either direction has at least one stop. For example, no
        // front stops and two back stops is still enough to render the board view.
        if (null != trafficVo && (
                (trafficVo.getFrontBusStops() != null && trafficVo.getFrontBusStops().size() > 0)
              ||(trafficVo.getBackBusStops() != null && trafficVo.getBackBusStops().size() > 0))
                )
        {
            View v = busStopView.createView(getActivity(), trafficVo);
            boardLayout.addView(v);
            boardLayout.setVisibility(View.VISIBLE);
            loadingLayout.hideLoading();
            routeEmpty = false;
        }
    }

    /**
     * 描述：加载行程详情
     */
    public void loadDetail() {
        // productId and lineId must be set before the view is created, because String.concat
        // throws on a null argument. The key joins the two ids with a "-" separator between them.
        cacheKey = "HOLIDAYSTRUCTURED".concat("-").concat(productId).concat("-").concat(lineId);
        // A non-null cached string skips the network entirely and is rendered exactly as a fresh
        // response would be.
        String info = SharedPrefsUtil.getStringValue(getActivity(),cacheKey);
        if (null != info) {
            showTrafficAndBoard();
            renderRouteModel(info);
        } else {
            // The request sends productId, lineId and req_page_id. The response is the JSON string
            // later parsed into HolidayTravelStructuredModel.
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("productId", productId);
            params.addParam("lineId", lineId);
            params.addParam("req_page_id", reqPageId);
            ApiProvider.request(getActivity(), RouteUrls.HOLIDAY_GET_ONE_LINE_DETAIL, params, new ApiCallback() {

                @Override
                public void onSuccess(String response) {//行程的请求成功回来
                    showTrafficAndBoard();
                    // Rendering happens before the raw response is written under cacheKey, so a
                    // later loadDetail in this fragment instance reads the same string instead of
                    // requesting again.
                    renderRouteModel(response);
                    //将数据缓存到sp
                    SharedPrefsUtil.putStringValue(getActivity(),cacheKey,response);
                }

                @Override
                public void onFailure(int code, Throwable error) {
                  // On failure only the traffic and boarding data already held by the fragment are
                  // shown. The empty message appears if neither of them had content.
                  showTrafficAndBoard();

                    if (routeEmpty){
                        loadingLayout.showMessage("暂无行程");
                    }
                }
            });
        }
    }

    /**
     * 描述：渲染行程数据。
     * routeLayout渲染
     */
    private void renderRouteModel(String response) {
        // The response is parsed into the model. The structured-data branch runs only when both
        // the model and getStructuredData() are non-null; otherwise routeEmpty keeps the value
        // left by showTrafficAndBoard.
        HolidayTravelStructuredModel model = JsonUtils.fromJson(response, HolidayTravelStructuredModel.class);
        if (null != model && model.getStructuredData() != null) {
            //渲染汇总数据
            showSummary(model.getStructuredData().getClientSumLineVo());
            // Day cards, the detail URL and the remark text are refreshed only for a non-empty day
            // list. With an empty list the previous cards and lineDetailUrl stay untouched.
            if (model.getStructuredData().getProdLineRouteDetailVoList() != null && model.getStructuredData().getProdLineRouteDetailVoList().size() > 0)
            {
                baseLayout.removeAllViews();
                AppLogger.logInfo("model.getStructuredData().getProdLineRouteDetailVoList().size()" + model.getStructuredData().getProdLineRouteDetailVoList().size());
                //渲染行程信息
                addDayItems(model.getStructuredData().getProdLineRouteDetailVoList());
                lineDetailUrl = model.getStructuredData().lineDetailUrl;
                if(!StringUtils.isEmpty(model.getStructuredData().lineDetailtext)) {
                    remindDocuments.setText(model.getStructuredData().lineDetailtext);
                    remindDocuments.setVisibility(View.VISIBLE);
                } else {
                    remindDocuments.setVisibility(View.GONE);
                }
                // routeLayout becomes visible only together with the day cards it contains.
                routeLayout.setVisibility(View.VISIBLE);
            }
            // Any non-null structured data counts as content, even when the day list is empty.
            // Loading is hidden and routeEmpty is cleared in that case too.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.hideLoading();
            routeEmpty = false;
        }
        // Reached with routeEmpty still true only when neither traffic, boarding nor structured
        // data produced anything.
        if (routeEmpty) {
            loadingLayout.showMessage("暂无行程");
            // For productType "domestic" the whole fragment root is hidden right after the message
            // is set. Any other type keeps the message visible.
            if ("domestic".equals(productType)) {//国内展示暂无行程,国外直接隐藏,显示在行程前的汇总信息
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 描述：循环渲染 行程
     */
    private void addDayItems(List<ProdLineRouteDetailVoList> p) {
        // Days are numbered from 1 in list order. For a three-element list the calls receive 1, 2
        // and 3, and only the third card hides its connecting line.
        for (int i = 0; i < p.size(); i++) {
            addDayItem(p.get(i), i + 1, p);
        }
    }

    /**
     * 功能描述：添加每天第几天的大布局
     *
     * @param number 第几天
     */
    private void addDayItem(ProdLineRouteDetailVoList prodLineRouteDetailVo, int number, List<ProdLineRouteDetailVoList> p) {
        // Each day card is inflated without a parent and added to baseLayout at the end, after all
        // of its category blocks have been filled in.
        View v = LayoutInflater.from(context).inflate(R.layout.holiday_travel_structured_item, null);
        TextView day = (TextView) v.findViewById(R.id.day);//第几天
        TextView title = (TextView) v.findViewById(R.id.title);
        ImageView img_line=(ImageView) v.findViewById(R.id.line);
        // number runs from 1 to p.size(), so equality identifies the final day.
        if (number == p.size())//如果是最后一个，就不显示灰色的线
        {
            img_line.setVisibility(View.GONE);
        }else{
            img_line.setVisibility(View.VISIBLE);
        }
        // Builds the day label from the 1-based number. For number 2 the label reads "第2天".
        day.setText("第" + number + "天");
        title.setText(prodLineRouteDetailVo.title);

        LinearLayout item_layout = (LinearLayout) v.findViewById(R.id.item_layout);
/**
 *   行程结构化中用到的类型
 *   交通，景点，住宿，餐饮，其他
 * */
        GeneralGroupMapVo map = prodLineRouteDetailVo.getGeneralGroupMapVo();
        // Categories are appended in a fixed order: 交通, 景点, 住宿, 餐饮, 其他. A null or empty list skips
        // its block, and a null map leaves the card with only its day label and title.
        if(null !=map){
            List<GeneralGroupMapItemVo> lists;
            lists=map.getVEHICLE();//交通
            if (null != lists && lists.size() > 0) {//如果交通不为空
                addCategoryItems(lists, "交通", item_layout);
            }
            lists=map.getSCENIC();//景点
            if (null != lists && lists.size() > 0) {
                addCategoryItems(lists, "景点", item_layout);
            }
            lists=map.getHOTEL();//住宿
            if (null != lists && lists.size() > 0) {
                addCategoryItems(lists, "住宿", item_layout);
            }
            lists=map.getMEAL();//餐饮
            if (null != lists && lists.size() > 0) {
                addCategoryItems(lists, "餐饮", item_layout);
            }
            lists=map.getOTHER_ACTIVITY();//其他
            if (null != lists && lists.size() > 0) {
                addCategoryItems(lists, "其他", item_layout);
            }
        }

        baseLayout.addView(v);
    }

    /**
     * 功能描述：添加结构化数据分类和下面的数据列表
     * list 分类下面的数据结构体
     * title 分类title
     * item_layout 渲染数据的布局
     *
     */

    private void addCategoryItems(List<GeneralGroupMapItemVo> list, String title, LinearLayout item_layout) {
        // One block per category: an icon chosen by the title, a "title ：" header, then one line
        // per item plus an optional grey remark line under it.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_travel_structured_item_list, null);

        ImageView iv=(ImageView) view.findViewById(R.id.list_img);//小图标
        TextView tv=(TextView)view.findViewById(R.id.list_name);//表头
        // The icon is chosen by comparing the Chinese title string. Any title not matched here
        // falls through to the "other" icon.
        if("住宿".equals(title))
        {
            iv.setBackgroundResource(R.drawable.comm_hotel_item);
        }
        else if ("交通".equals(title))
        {
            iv.setBackgroundResource(R.drawable.comm_vehicle_item);//汽车图标
        }
        else if ("景点".equals(title))
        {
            iv.setBackgroundResource(R.drawable.comm_scenic_item);//地图图标
        }
        else if ("餐饮".equals(title))
        {
            iv.setBackgroundResource(R.drawable.comm_hotel_meal);
        }
        else
        {
            iv.setBackgroundResource(R.drawable.comm_other_item);
        }
        tv.setText(title + " ：");
        LinearLayout itemview = (LinearLayout) view.findViewById(R.id.list_layout);//文字信息
        for (GeneralGroupMapItemVo voList : list)
        {
            // Each item's main line is added first. Its category-specific remark follows directly
            // beneath: activityDesc for 其他, vehicleDesc for 交通, briefExplain for 景点, the room type
            // for 住宿, and none for 餐饮.
            addItemText(itemview, voList, title);

            //*******添加备注***********
            if("其他".equals(title))
            {
                if (!StringUtils.isEmpty(voList.activityDesc))
                {
                    addPlainText(itemview,voList.activityDesc);
                }
            }
            else if ("交通".equals(title))
            {
                if (!StringUtils.isEmpty(voList.vehicleDesc))
                {
                    addPlainText(itemview,voList.vehicleDesc);
                }
            }
            else if ("景点".equals(title))
            {
                if (!StringUtils.isEmpty(voList.briefExplain))
                {
                    addPlainText(itemview,voList.briefExplain);
                }
            }
            else if ("住宿".equals(title) && !StringUtils.isEmpty(voList.roomType))
            {
                // The lodging remark is added only when roomType is non-empty, and it is prefixed
                // with "房型：".
                addPlainText(itemview,"房型："+ voList.roomType);
            }
        }
        // The finished category block is appended to the day card's item_layout, in the order the
        // caller invokes this method.
        item_layout.addView(view);
    }

    /**
     * 添加数据信息
     *
     * @param i_layout
     * @param vo
     */
    private void addItemText(LinearLayout i_layout, GeneralGroupMapItemVo vo, String title) {
        TextView text_item = new TextView(context);
        String strText="";
        // Null parts become empty strings. For logicRelateionName "前往", name "古城" and
        // scenicExplain "约2小时", the text is "前往古城（约2小时）". Without an explanation it is just
        // "前往古城".
        if(!StringUtils.isEmpty(vo.scenicExplain))//景点
        {
            strText=StringUtils.nullToEmpty(vo.logicRelateionName) + StringUtils.nullToEmpty(vo.name)+"（"+vo.scenicExplain+"）";
        }
        else
        {
            strText=StringUtils.nullToEmpty(vo.logicRelateionName) + StringUtils.nullToEmpty(vo.name);
        }
        // Meal items replace the composed text entirely: templateText when useTemplateFlag is set,
        // otherwise the bare name, with no logic word or explanation.
        if("餐饮".equals(title))
        {
            if(vo.useTemplateFlag)
            {
                strText= StringUtils.nullToEmpty(vo.templateText);
            }
            else
            {
                strText= StringUtils.nullToEmpty(vo.name);
            }
        }

        text_item.setText(strText);

        TextViewUtils.setTextSize(text_item, 16.0F);
        text_item.setMaxLines(5);//设置最大显示为xxlines
        text_item.setEllipsize(TextUtils.TruncateAt.END);
        // When vo.id is non-null it must be a decimal integer string, since Integer.parseInt
        // throws NumberFormatException otherwise. Only ids above zero can produce a link.
        if(vo.id !=null && Integer.parseInt(vo.id)>0)
        {
            // Only HOTEL and SCENIC items with a positive id get the blue link colour and a click
            // handler. Every other item is plain black text.
            if("HOTEL".equals(vo.moduleType) || "SCENIC".equals(vo.moduleType))
            {
                text_item.setTextColor(ContextCompat.getColor(context, R.color.color_5598dc));

                //逻辑关联词首字设为黑色
                if(!StringUtils.isEmpty(vo.logicRelateionName))
                {
                    TextSpanHelper.getInstance().setColorSpanRange(text_item, strText, 0, 1, ContextCompat.getColor(context, R.color.color_000000));
                }
                // The click handler checks moduleType again and routes to the hotel or scenic
                // detail request with the item's id.
                text_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("HOTEL".equals(vo.moduleType))
                        {
                            showHotelDetail(vo.id);
                        }
                        else if("SCENIC".equals(vo.moduleType))
                        {
                            showScenicDetail(vo.id);
                        }
                    }
                });
            }
            else
            {
                text_item.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
            }

        }
        else
        {
            text_item.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
        }
        if(!StringUtils.isEmpty(vo.scenicExplain))
        {
            //有逻辑关联词，那就从逻辑关联词开始
            if(!StringUtils.isEmpty(vo.logicRelateionName))
            {
                // The grey range covers the bracketed explanation. The -2 accounts for the two
                // full-width brackets. In the "前往古城（约2小时）" example, the length is 10 and the
                // explanation length is 4, so the range is 4 to 10, starting at "（".
                TextSpanHelper.getInstance().setFirstAndRangeColor(text_item, strText, strText.length()-vo.scenicExplain.length()-2, strText.length(), ContextCompat.getColor(context, R.color.color_666666));
            }
            else
            {
                TextSpanHelper.getInstance().setColorSpanRange(text_item, strText, strText.length()-vo.scenicExplain.length()-2, strText.length(), ContextCompat.getColor(context, R.color.color_666666));
            }
        }

        i_layout.addView(text_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 添加普通灰色加文本
     *
     * @param i_layout
     * @param strContent
     */
    private void addPlainText(LinearLayout i_layout, String strContent)
    {
        // Remark lines are 14sp grey text capped at five lines, smaller than the 16sp main item
        // lines they sit under.
        TextView text_item = new TextView(context);
        text_item.setText(strContent);

        TextViewUtils.setTextSize(text_item, 14.0F);
        text_item.setMaxLines(5);//设置最大显示为五行
        text_item.setEllipsize(TextUtils.TruncateAt.END);
        text_item.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        i_layout.addView(text_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /*
    * 根据景点ID，返回景点详情,弹出Pop窗口
    * */
    private void showScenicDetail(String scenicId)
    {
        // The progress dialog stays up until one of the two callbacks dismisses it. Both the
        // success path and the failure path do so.
        dialogShow();

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("id", scenicId);
        ApiProvider.request(getActivity(), Urls.UrlEnum.HOLIDAY_GET_SCENIC_DETAIL, params, new ApiCallback() {

            @Override
            public void onSuccess(final String response)
            {

                dialogDismiss();

                // The raw response string is handed to the pop-up activity inside a nested Bundle
                // stored under the extra "bundle".
                Intent bu_intent = new Intent();
                Bundle bundle = new Bundle();
                bu_intent.setClass(getActivity(), HolidayScenePopActivity.class);
                // The scenic pop-up receives its payload under the same "hotel_detail_model" key
                // as the hotel pop-up, so both activities read the same key.
                bundle.putString("hotel_detail_model", response);
                bu_intent.putExtra("bundle", bundle);
                // The host activity must be a LvmmBaseActivity, because the cast below is what
                // provides the startActivity overload with enter and exit animations.
                bu_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((LvmmBaseActivity) getActivity()).startActivity(bu_intent, R.anim.push_bottom_in,
                        R.anim.lvmm_base_fade_out);
            }

            @Override
            public void onFailure(int code, Throwable error)
            {
                dialogDismiss();
                // On failure no pop-up opens. The user only sees a toast, after the dialog has
                // been dismissed.
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
            }
        });
    }
    /*
    * 根据酒店ID，返回酒店详情,弹出Pop窗口
    * */
    private void showHotelDetail(String hotelId)
    {
        // Mirrors showScenicDetail but calls the hotel detail endpoint and opens
        // HolidayHotelPopActivity with the response.
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("id", hotelId);
        ApiProvider.request(getActivity(), Urls.UrlEnum.HOLIDAY_GET_HOTEL_DETAIL, params, new ApiCallback() {

            @Override
            public void onSuccess(final String response)
            {
                dialogDismiss();


                Intent bu_intent = new Intent();
                Bundle bundle = new Bundle();
                bu_intent.setClass(getActivity(), HolidayHotelPopActivity.class);
                bundle.putString("hotel_detail_model", response);
                bu_intent.putExtra("bundle", bundle);
                bu_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((LvmmBaseActivity) getActivity()).startActivity(bu_intent, R.anim.push_bottom_in,
                        R.anim.lvmm_base_fade_out);
            }

            @Override
            public void onFailure(int code, Throwable error)
            {
                dialogDismiss();
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
            }
        });
    }

    //点击查看行程详情
    public void openLineDetail() {
        // Does nothing until renderRouteModel has stored a non-empty lineDetailUrl from a response
        // with at least one day.
        if(!StringUtils.isEmpty(lineDetailUrl)){
            EventTracker.trackEvent(getActivity(), EventIdsVo.GNY049);
            Intent intent = new Intent();
            intent.putExtra("url", lineDetailUrl);
            intent.putExtra("isShowActionBar", false);
            intent.putExtra("isShowCloseView", true);
            // The URL opens in the hybrid web view with the action bar hidden and a close button
            // shown, using the same bottom-in animation as the detail pop-ups.
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
            getActivity().overridePendingTransition(R.anim.push_bottom_in,R.anim.lvmm_base_fade_out);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached response here means a newly created fragment for the same ids always
        // requests fresh data.
        SharedPrefsUtil.remove(getActivity(),cacheKey);
    }
}
