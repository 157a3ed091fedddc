/*
 * Hosts a template-driven channel page. On view creation it reads templateId, legoType and
 * previewFlag from the arguments and asks the presenter to load the template; the presenter
 * answers through the NearbyView callbacks. showComponents passes the item list to startComponent,
 * which builds the top navigation bar, wires the scroll listener and then sets up the load-more
 * footer. bindPageData sets the background colour and the floating button, and renderBottomBar
 * inflates one bottom bar component. The scroll listener and the floating button's click handler
 * both read and write the atTop flag and the button image. onResume and the city dialog write
 * stored city values and ask the presenter to update the city.
 */
package com.alsaria.android.lego.legomvp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseSensorActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.BaseMvpComponentFragment;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.ImageLoaders;
import com.alsaria.android.lego.common.LegoEvents;
import com.alsaria.android.lego.navigationrefresh.RefreshNavigationBar;
import com.alsaria.android.lego.protocol.ProtocolView;
import com.alsaria.android.lego.view.LegoHeader;
import com.alsaria.android.lego.view.LegoProtocolLoadMoreFooter;
import com.alsaria.android.lego.view.LegoRefreshView;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentContainer;
import com.alsaria.component.sdk.contentmanager.recycler.RecyclerViewContentManager;
import com.alsaria.component.sdk.model.Payload;
import com.alsaria.component.sdk.provider.ItemProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NearbyFragment extends BaseMvpComponentFragment implements NearbyContract.NearbyView {
    /**
     * Event id passed with the forward action to StatisticFacade.logEvent on every onResume.
     */
    private static final String EVENT_NAME = "3PinDmzf";
    private LegoRefreshView refreshView;
    private LoadMoreRecyclerView recyclerView;
    private RecyclerViewContentManager contentManager;
    private LoadingLayout loadingLayout;
    private LegoProtocolLoadMoreFooter loadMoreFooter;
    private LegoHeader header;
    /**
     * Image shown on the floating button near the bottom of the list; when it is empty, the scroll
     * listener never swaps images and a button tap navigates to floatBtnUrl instead.
     */
    private String backToTopImage;
    /**
     * Default floating button image, restored when the list moves back up.
     */
    private String floatBtnImage;
    private ImageView floatButton;
    /**
     * Template id from the arguments; whether it is empty, through hasTemplateId, decides how the
     * footer behaves.
     */
    private String tId;
    private String legoType;
    private String previewFlag;
    /**
     * Starts as ROOT and becomes TICKET in onViewCreated when arguments exist and legoType is
     * JDMP.
     */
    private String channelCode = "ROOT";
    private boolean atTop = true;//按钮状态,true在顶端,false在底部
    /**
     * Built in startComponent and null until the first component list arrives, so every use first
     * checks for null.
     */
    private RefreshNavigationBar legoViewBuilder;
    private LinearLayout topBar, bottomBar;
    /**
     * RecyclerView that already has the scroll listener, which keeps setupScrollListener from
     * adding a second listener to the same instance.
     */
    private RecyclerView scrollListenerTarget;

    @Override
    public ComponentHost onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected ComponentContainer createComponent() {
        // Created once on first call and reused afterwards, so every call returns the same
        // container.
        if (contentManager == null) {
            contentManager = new RecyclerViewContentManager(getActivity());
        }
        return contentManager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nearby_channel_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, tId, legoType and previewFlag stay null and channelCode stays ROOT,
        // but the template is still requested.
        if (getArguments() != null) {
            tId = getArguments().getString("templateId");
            legoType = getArguments().getString("legoType");
            previewFlag = getArguments().getString("previewFlag");
            // Must run after legoType is read, because resolveChannel decides from it.
            channelCode = resolveChannel(channelCode);
        }

        // Skipped silently when no presenter exists yet.
        requestTemplate();
    }

    /**
     * Maps legoType JDMP to TICKET and keeps curr otherwise; for example, curr ROOT with a null
     * legoType stays ROOT.
     */
    private String resolveChannel(String curr) {
        if (legoType != null && legoType.equals("JDMP")) {
            return "TICKET";
        }
        return curr;
    }

    /**
     * Loads the template with the values read from the arguments; the retry button in
     * showException also calls it.
     */
    private void requestTemplate() {
        if (presenter != null) {
            ((TemplatePresenter) presenter).loadTemplate(tId, legoType, previewFlag);
        }
    }

    @Override
    protected ViewGroup getContainer() {
        // Components are laid out inside the load-more RecyclerView.
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initView(@Nullable View root) {
        loadingLayout = (LoadingLayout) findView(root, R.id.loading_layout);
        topBar = (LinearLayout) findView(root, R.id.lego_top_bar_lyout);
        bottomBar = (LinearLayout) findView(root, R.id.lego_bottom_bar_lyout);
        floatButton = (ImageView) findView(root, R.id.lego_customer);
        recyclerView = (LoadMoreRecyclerView) findView(root, R.id.container);
        refreshView = (LegoRefreshView) findView(root, R.id.spring_view);
        // The pull header has a transparent background, and showHeaderImage later fills its logo
        // view.
        header = new LegoHeader(getActivity(), Color.TRANSPARENT, true);
        refreshView.setHeader(header);
    }

    @Override
    public void startComponent(Payload data) {
        // A new navigation bar is built on each call, so each component list replaces the previous
        // bar; onRefresh releases the old bar first.
        legoViewBuilder = new RefreshNavigationBar();
        legoViewBuilder.attachContext(getActivity());
        legoViewBuilder.registerItem(data);
        String cityName = getCityName();
        // Puts the current city into the fragment arguments so restoreState sees it; without
        // arguments a fresh bundle is used.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString("cityName", cityName);
        legoViewBuilder.restoreState(args);
        // The view is created with topBar as parent at position 0, but it is only attached after
        // topBar is cleared.
        View legoView = legoViewBuilder.createView(topBar, 0);
        legoViewBuilder.setupRefresh(refreshView);
        // Repeated calls add the listener only once, because the target RecyclerView is
        // remembered.
        setupScrollListener();
        // Clearing first leaves exactly one navigation view in the top bar after each reload.
        topBar.removeAllViews();
        topBar.addView(legoView);
    }


    @Override
    public void renderBottomBar(Payload data) {
        // Only ComponentData payloads render, looked up by their cCode; any other payload,
        // including null, just empties the bottom bar.
        if (getComponentManager() != null && data != null && data instanceof TemplateBean.TemplateDataBean.ComponentData) {
            String code = ((TemplateBean.TemplateDataBean.ComponentData) data).cCode;
            LegoBaseComponent componentFactory = (LegoBaseComponent) getComponentManager().findComponent(code).getAdapter();
            componentFactory.attachContext(getActivity());
            componentFactory.registerItem(data);
            // The item view is created and bound at position 0 before it replaces the bar's
            // children, and the background is applied once it is attached.
            View view = componentFactory.createItemView(bottomBar, 0);
            componentFactory.bindItemView(view, 0, bottomBar);
            bottomBar.removeAllViews();
            bottomBar.addView(view);
            componentFactory.applyBackground(view);
        } else {
            if (bottomBar != null) {
                bottomBar.removeAllViews();
            }
        }
    }

    public void initFooter(String logoImg) {
        // hasTemplateId is true only for an empty id, so this returns early for a non-empty tId
        // and the footer is built only when tId is empty.
        if (!hasTemplateId(tId)) {
            return;
        }
        // Built once; later calls keep the first slogan image.
        if (loadMoreFooter == null) {
            loadMoreFooter = new LegoProtocolLoadMoreFooter(getActivity());
            //下拉加载显示
            ProtocolView protocolView = new ProtocolView();
            protocolView.attachContext(getActivity());
            protocolView.setSloganUrl(logoImg);
            // The protocol view has no payload and takes its content from the slogan URL set
            // above.
            protocolView.registerItem((Payload) null);
            View view = protocolView.createView(loadMoreFooter, 0);
            loadMoreFooter.setExtraView(view);
            recyclerView.setLoadMoreFooter(loadMoreFooter);
        }
    }

    /**
     * Returns StringUtils.isEmpty(tId), so it is true for an empty id; every caller depends on
     * this meaning.
     */
    private boolean hasTemplateId(String tId) {
        return StringUtils.isEmpty(tId);
    }

    private void setupScrollListener() {
        if (scrollListenerTarget == recyclerView) {
            return;
        }
        scrollListenerTarget = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state and scroll deltas go to the component manager so components can
                // react to scrolling.
                getComponentManager().onScrollStateChanged2(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                getComponentManager().onScrolled2(recyclerView, dx, dy);
                // The navigation bar receives the absolute vertical offset, not the dy delta.
                int offset = getScrollOffset();
                if (legoViewBuilder != null) {
                    legoViewBuilder.onScroll(offset);
                }
                // Button images swap only when a back-to-top image was set.
                if (!StringUtils.isEmpty(backToTopImage)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // For example, with 20 items, last fully visible position 17 and 8 children,
                    // 8+17 >= 19 passes. Scrolling down with 17 >= 17 marks the bottom and shows
                    // the back-to-top image, and scrolling up at position 16 restores the default
                    // image.
                    if (visibleItemCount + visibleItemPosition >= totalItemCount - 1) {
                        if (dy > 0 && visibleItemPosition >= totalItemCount - 3) {
                            //到底部
                            if (atTop) {
                                //不在底部,改变按钮样式
                                ImageLoaders.loadImage(backToTopImage, floatButton, R.drawable.lego_float_iv);
                            }
                            atTop = false;
                        } else if (dy < 0 && visibleItemPosition < totalItemCount - 3) {
                            //不是底部
                            if (!atTop) {
                                //不在顶部,改变按钮样式
                                ImageLoaders.loadImage(floatBtnImage, floatButton, R.drawable.lego_float_iv);
                            }
                            atTop = true;
                        }
                    }
                }
            }
        });
    }

    public int getScrollOffset() {
        // Pixel offset of the list's content, which the navigation bar uses for its
        // scroll-dependent state.
        return recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public void bindPageData(final TemplateBean.TemplateDataBean data) {
        // 设置页面背景
        if (data.pageColor != null && !data.pageColor.equals("") && isValidColor(data.pageColor)) {
            String color = data.pageColor;
            // Color.parseColor only accepts #RRGGBB, so the short #RGB form is expanded first
            if (color.length() == 4) {
                // For example, #f0a becomes #ff00aa.
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            loadingLayout.setBackgroundColor(Color.parseColor(color));
        }
        // 设置浮动按钮
        backToTopImage = data.backToTopImage;
        floatBtnImage = data.floatBtnImage;

        // Without a float image, the button keeps its layout visibility and gets no click handler.
        if (!TextUtils.isEmpty(data.floatBtnImage)) {
            floatButton.setVisibility(View.VISIBLE);
            ImageLoaders.loadImage(data.floatBtnImage, floatButton, R.drawable.lego_float_iv);
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Reads backToTopImage from data captured at bind time, not from the field.
                    if (!StringUtils.isEmpty(data.backToTopImage)) {
                        if (atTop) {
                            //不在底部,改变按钮样式
                            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Jumps to the second-to-last item, position 18 of 20 for example,
                            // then shows the back-to-top image.
                            recyclerView.scrollToPosition(manager.getItemCount() - 2);
                            broadcastEvent(LegoEvents.clickToBottomEvent);
                            ImageLoaders.loadImage(data.backToTopImage, floatButton, R.drawable.lego_float_iv);
                        } else {
                            //不在顶部,改变按钮样式
                            recyclerView.scrollToPosition(0);
                            broadcastEvent(LegoEvents.clickToTopEvent);
                            ImageLoaders.loadImage(data.floatBtnImage, floatButton, R.drawable.lego_float_iv);
                        }
                        // Toggled after the action so the next tap goes the other way; the scroll
                        // listener also writes atTop, so the two paths stay in step.
                        atTop = !atTop;
                    }else {
                        // 没有设置回到顶部按钮时跳转页面
                        HybridNavigator.startActivityWithUrl(getContext(),data.floatBtnUrl,null,false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    @Override
    public void showPopUp(final TemplateBean.TemplateDataBean data) {
        // The dialog needs both an image and a target URL; without either, nothing is shown.
        if (TextUtils.isEmpty(data.popUpImage) || TextUtils.isEmpty(data.popUpUrl)) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // A transparent window background leaves only the inflated pop layout visible.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            window.setBackgroundDrawable(dw);
        }
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.lego_pop, null);
        ImageView img = (ImageView) findView(popView, R.id.lego_pop_img);
        // Placeholder and error use the same loading drawable, and the RESULT strategy caches the
        // transformed image on disk.
        Glide.with(context).load(data.popUpImage).placeholder(R.drawable.comm_yyp_loading)
                .error(R.drawable.comm_yyp_loading).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url", data.popUpUrl);
                // The image tap opens the pop-up URL in the web view route, records a click with
                // index 1 and closes the dialog.
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                trackPopClick(data, "点击查看", 1);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findView(popView, R.id.lego_pop_quite).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The close tap records index 2 and then dismisses.
                trackPopClick(data, "关闭", 2);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dialog.setView(popView);
        dialog.show();
    }

    /**
     * 弹框点击报文
     */
    private void trackPopClick(TemplateBean.TemplateDataBean data, String actionButton, int position) {
        // The ModuleClick event always sends an empty code_id and floor_index, uses the template
        // id as page_id, and sets button_index to 1 for the image or 2 for close.
        HashMap<String, Object> propMap = new HashMap<>();
        propMap.put("suject_system", "Lego");
        propMap.put("current_page", data.tTitle);
        propMap.put("code_id", "");
        propMap.put("floor_index", "");
        propMap.put("page_id", data.tId);
        propMap.put("module_name", "页面弹框");
        propMap.put("button_target_url", data.popUpUrl);
        propMap.put("button_name", actionButton);
        propMap.put("button_index", position);
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), propMap);
    }

    public static boolean isValidColor(String str) {
        // Accepts # followed by exactly six or three hex digits; #1A2b3C and #abc match, while
        // #abcd and 1A2B3C do not.
        Pattern normalPattern = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$");
        Matcher matcher = normalPattern.matcher(str);

        return matcher.matches();
    }

    @Override
    public void initListeners() {
        refreshView.setOnRefreshListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every component reloads first, then the navigation bar is released, the template
                // is requested again and the footer container is shown again.
                for (Component component : getComponentManager().getComponents()) {
                    component.onReload();
                }
                //刷新
                if (legoViewBuilder != null) {
                    legoViewBuilder.release();
                }
                ((TemplatePresenter) presenter).reloadTemplate();//重新请求模板
                setFooterVisible(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Only onLoadMore does any work; the other callbacks are empty.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            public void onScroll(int direction, int y) {
            }

            public void onLoadStart() {
            }

            public void onLoadComplete() {
            }

            @Override
            public void onLoadMore() {
                //检测按钮状态
                for (Component component : getComponentManager().getComponents()) {
                    // Each load-more replaces every component's result listener, and only a
                    // tab_prd result is acted on.
                    component.setResultListener(new Component.ResultListener() {
                        @Override
                        public void onResult(String type, boolean result) {
                            if (type == null) {
                                return;
                            }
                            switch (type) {
                                case "tab_prd":
                                    // A true result marks the list as having no more data; when
                                    // tId is empty and a footer exists, it also hides the footer
                                    // container.
                                    recyclerView.setNoMoreData(result);
                                    if (hasTemplateId(tId) && loadMoreFooter != null) {
                                        setFooterVisible(result);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * When the footer and its container exist, the footer is always shown. Its container is hidden
     * only for an empty tId with result true: (empty, true) hides it, while (empty, false) or
     * (non-empty, true) shows it.
     */
    public void setFooterVisible(boolean result) {
        if (loadMoreFooter != null && loadMoreFooter.getContainer() != null) {
            loadMoreFooter.setVisibility(View.VISIBLE);
            if (hasTemplateId(tId) && result) {
                loadMoreFooter.getContainer().setVisibility(View.GONE);
            } else {
                loadMoreFooter.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    public TemplatePresenter createPresenter() {
        // Built from the host activity's intent.
        return new TemplatePresenter(activity.getIntent());
    }

    @Override
    public void showComponents(final List<ItemProvider.Item> data) {
        // Stays empty when the list is empty or the first payload is not ComponentData, and
        // initFooter still receives it.
        String logoimg = "";
        if (CollectionUtils.isNotEmpty(data)) {
            // 设置来源页面
            if (data.size() > 0 && data.get(0).payload instanceof TemplateBean.TemplateDataBean.ComponentData) {
                TemplateBean.TemplateDataBean.ComponentData info = (TemplateBean.TemplateDataBean.ComponentData) data.get(0).payload;
                if (info != null && !StringUtils.isEmpty(info.tTitle)
                        && getActivity() instanceof LvmmBaseSensorActivity) {
                    ((LvmmBaseSensorActivity) getActivity()).setSourcePageMark(info.tTitle);
                    ((LvmmBaseSensorActivity) getActivity()).setSourcePageUrl(info.tTitle);
                }
            }

            // Hides the list footer when tId is non-empty and no item name starts with tabPrdList.
            checkTabPrdList(data);

            // The whole item list is wrapped as an ItemProvider payload for the navigation bar.
            startComponent(new ItemProvider() {
                @Override
                public List<Item> getItems() {
                    return data;
                }
            });

            if (data.get(0).payload instanceof TemplateBean.TemplateDataBean.ComponentData) {
                TemplateBean.TemplateDataBean.ComponentData component = (TemplateBean.TemplateDataBean.ComponentData) data.get(0).payload;
                // The first item's logo becomes the footer's slogan image.
                logoimg = component.logoUpImage;
            }
        }
        // Called even for empty data; initFooter builds the footer only when tId is empty.
        initFooter(logoimg);
    }


    @Override
    public void showHeaderImage(String image, String text) {
        if (header != null && header.getLogoView() != null) {
            // The logo fills the header width at its natural height, and the text becomes the pull
            // label.
            header.getLogoView().getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            header.getLogoView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            header.setPullLabel(text);
            ImageLoader.display(image, header.getLogoView(), R.drawable.comm_coverdefault_any);
        }
    }

    private void checkTabPrdList(List<ItemProvider.Item> data) {
        boolean hasTabPrdlist = false;
        for (int i = 0; i < data.size(); i++) {
            ItemProvider.Item item = data.get(i);
            // Null items and unnamed items are skipped, and the first match ends the scan.
            if (item != null && !StringUtils.isEmpty(item.name) && item.name.startsWith("tabPrdList")) {
                hasTabPrdlist = true;
                break;
            }
        }
        //不存在tabPrdList 隐藏底部
        if (!hasTemplateId(tId) && !hasTabPrdlist) {
            recyclerView.hideFooter();
        }
    }

    @Override
    public void onTabChanged(String city) {
        if (legoViewBuilder != null) {
            // The navigation bar's offset resets to 0 along with the new city, and the host
            // activity's sticky tab layout is hidden.
            legoViewBuilder.setScrollOffset(0);
            legoViewBuilder.setCityName(city);
        }

        RelativeLayout stickTabLayout = (RelativeLayout) getActivity().findViewById(R.id.stick_tab_layout);
        stickTabLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorMessage(String message) {
        // Both error paths also finish any running pull-to-refresh.
        loadingLayout.showLoadingText(message);
        refreshView.finishRefresh();
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
        refreshView.finishRefresh();
    }

    @Override
    public void showException(Throwable e) {
        loadingLayout.showNetworkError(e);
        refreshView.finishRefresh();
        // Retry requests the template again with the original arguments; each exception sets a new
        // listener.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                requestTemplate();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showCityChangeDialog(final String currentCityName, String appCityName, String areaId) {
        // The message combines currentCityName and appCityName; confirm stores currentCityName,
        // not appCityName.
        NewAlertDialog dialog = new NewAlertDialog(getActivity(),
                "当前定位你在" + currentCityName + "，是否需要切换到" + appCityName,
                new NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // Both buttons record per_gpsCity, clear line_pop_city and store the click
                        // time in milliseconds; only confirm also sets the outset city and asks
                        // the presenter to update the city.
                        SharedPrefsUtil.putString(getActivity(), "per_gpsCity", currentCityName);
                        SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", false);
                        long clicktime = new Date().getTime();
                        SharedPrefsUtil.putLong(getActivity(), "line_time", clicktime);
                        // 获取到gps地理位置
                        SharedPrefsUtil.putStringValue(getActivity(), "outsetCity", currentCityName);
                        // The destination id is looked up from the same city name so both values
                        // match.
                        SharedPrefsUtil.putString(getActivity(), "outsetCityDestId", LocationStore.findDestId(currentCityName));
                        ((TemplatePresenter) presenter).updateCity(currentCityName);
                    }

                    @Override
                    public void onCancel() {
                        SharedPrefsUtil.putString(getActivity(), "per_gpsCity", currentCityName);
                        SharedPrefsUtil.putBoolean(getActivity(), "line_pop_city", false);
                        long clicktime = new Date().getTime();
                        SharedPrefsUtil.putLong(getActivity(), "line_time", clicktime);
                    }
                });
        dialog.showTitle().setText("提示");
        dialog.showCancelButton().setText("取消");
        dialog.showConfirmButton().setText("确定");
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; before a navigation bar exists, only the statistic event is
        // logged.
        String city = getCityName();
        if (legoViewBuilder != null) {
            legoViewBuilder.setCityName(city);
            // When updateCity returns true, the list jumps to the top, the footer container is
            // shown again and the change-city event is broadcast.
            if (((TemplatePresenter) presenter).updateCity(city)) {
                recyclerView.scrollToPosition(0);
                setFooterVisible(false);
                broadcastEvent(LegoEvents.changeCityEvent);
            }
        }

        StatisticFacade.logEvent(new HashMap(), "forward", EVENT_NAME);
    }


    @Override
    public boolean handleParentActivityCall(LvmmBaseActivity.ActivityCall call) {
        // Returns true for this call even while legoViewBuilder is null; every other call goes to
        // the base class.
        if ("setDotVisiable" == call.getName()) {
            boolean isVisiable = (Boolean) call.getArgument();
            if (legoViewBuilder != null) {
                legoViewBuilder.setNavigationVisible(isVisiable);
            }
            return true;
        }
        return super.handleParentActivityCall(call);
    }

    private String getCityName() {
        // JDMP pages use the stored ticket station name instead of outsetCity.
        String city = SharedPrefsUtil.getStringValue(getActivity(), "outsetCity");
        if (legoType != null && legoType.equals("JDMP")) {
            city = SharedPrefsUtil.getStringValue(getActivity(), "ticketStationName");
        }
        return city;
    }

}
