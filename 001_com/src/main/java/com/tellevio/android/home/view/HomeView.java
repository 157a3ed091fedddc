/*
 * Binds the home screen's widgets from an inflated root view and fills them through the
 * HomeContract.IHomeView callbacks. bindViews must run first: it looks up each widget, places the
 * floating tray image and creates the HomeListener that supplies the click and tray touch
 * handlers, so most later methods rely on fields it sets. Content arrives as CrumbInfoModel groups
 * whose tag code picks the section to rebuild, while the loading, city, station, boot ad, tray,
 * seckill and nearby-store callbacks update their own widgets and SharedPrefsUtil keys. The small
 * channel row and showBaseData share state: the version tag kept on smallChannelView and the
 * index-aligned smallChannelInfos list decide whether the trailing more icon shows its read or
 * unread drawable.
 */
package com.tellevio.android.home.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.event.CommonEventType;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.tellevio.android.groupon.model.SpecialSecKillModel;
import com.tellevio.android.home.contract.HomeContract;
import com.tellevio.android.home.mvpUiView.HomeListener;
import com.tellevio.android.model.BootAdModel;
import com.tellevio.android.model.BootTrayAdModel;
import com.tellevio.android.view.BootAdPopupWindow;
import com.tellevio.android.view.HomeMiddleView;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.adapter.abslistview.AbsListAdapter;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Datas;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.ImageInfoModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.android.ui.layout.NotScrollableListView;
import com.alsaria.base.view.banner.BannerItem;
import com.alsaria.base.view.banner.BannerView;
import com.alsaria.base.view.banner.CustomViewPager;
import com.alsaria.base.view.indicator.AdvancedPagerSlidingTabStrip;
import com.alsaria.base.view.ptr.PtrClassicFrameLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.foundation.uikit.view.ScrollableLayout;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ViewFinder;

import de.greenrobot.event.EventBus;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeView extends BaseView implements HomeContract.IHomeView
{
    /**
     * Shows the city or message text, cut to three characters plus an ellipsis by showMessage.
     */
    private TextView cityTextView;

    /**
     * Created on the first showLoading call and reused by later calls.
     */
    private MyLoadingNowPageDialog loadingDialog;

    private BannerView bannerView;

    private ChannelView bigChannelView;

    private ChannelView smallChannelView;

    private VerticalBannerView verticalBannerView;

    private HomePromotionView promotionView;

    private View msHdLayout;

    private HomeLimitTimeBuyView limitTimeBuyView;

    private HomeMiddleView middleView;

    private Just4PhoneView just4PhoneView;

    private RecommendView recommendView;

    private NotScrollableListView nearbyShopsListView;

    private ScrollableLayout scrollableLayout;

    private PtrClassicFrameLayout ptrLayout;

    private AdvancedPagerSlidingTabStrip tabStrip;

    private CustomViewPager viewPager;

    private LinearLayout topContainer;

    /**
     * Created in initListeners, so it stays null until bindViews has run.
     */
    private HomeListener homeListener;

    /**
     * Replaced each time showBootAd receives a model whose code is 1.
     */
    private BootAdPopupWindow adPopupWindow;

    /**
     * Copy of the infos behind the big channel row; its size is passed to the boot ad builder as
     * the big channel count.
     */
    private List<CrumbInfoModel.Info> bigChannelInfos = new ArrayList<CrumbInfoModel.Info>();

    /**
     * Index-aligned with the children of smallChannelView; when more than six infos arrive, the
     * last entry is a synthetic more item.
     */
    private List<CrumbInfoModel.Info> smallChannelInfos = new ArrayList<CrumbInfoModel.Info>();

    Context context;

    ImageView trayImageView;

    /**
     * First entry of the latest tray response; it is stored before the time window and showHide
     * checks, so it may hold an ad that was not shown.
     */
    private BootTrayAdModel trayAd;

    /**
     * Only stores the context; every widget field stays null until bindViews. bindViews casts this
     * context to Activity, so it must be one.
     */
    public HomeView(Context context)
    {
        this.context = context;
    }

    /**
     * Taken from the latest seckill data and handed on to limitTimeBuyView.
     */
    private String groupSiteId;

    /**
     * Must be called once before the other callbacks. The order inside matters: topContainer is
     * found before initTopViews searches it, and initListeners creates homeListener before the
     * tray touch listener is read from it.
     */
    public void bindViews(View rootView, PullToRefreshBase.OnRefreshListener2<MyScrollView> listener)
    {
        ptrLayout = ViewFinder.find(rootView, R.id.ptr);
        tabStrip = ViewFinder.find(rootView, R.id.tab);
        viewPager = ViewFinder.find(rootView, R.id.viewpager);
        scrollableLayout = ViewFinder.find(rootView, R.id.index_container);
        trayImageView = findChildView(rootView, R.id.tray_view);
        ((FrameLayout.LayoutParams) getLayoutParamsOf(trayImageView)).topMargin = (int) ((DisplayUtils.getScreenHeight((Activity) context) - DisplayUtils.dpToPx(
                context, 100)) * 0.7);

        // Queued on the tray view, so the runnable runs later on the UI thread and not during
        // bindViews.
        trayImageView.post(new TrayViewRunnable(this));

        cityTextView = findChildView(rootView, R.id.choose_city_tv);
        topContainer = findChildView(rootView, R.id.layout_container_top);
        initTopViews();
        initListeners(rootView);

        // Has to follow initListeners, because homeListener is created there.
        trayImageView.setOnTouchListener(homeListener.getTrayTouchListener());
    }

    /**
     * Looks up each section widget inside topContainer. The banner also receives the container
     * itself.
     */
    private void initTopViews()
    {
        bannerView    = findChildView(topContainer, R.id.id_home_banner);
        bannerView.setContainer(topContainer);
        bigChannelView  = findChildView(topContainer, R.id.id_home_big_channel);
        smallChannelView = findChildView(topContainer, R.id.id_home_small_channel);
        verticalBannerView = findChildView(topContainer, R.id.id_home_vertical_banner);
        promotionView = findChildView(topContainer, R.id.id_home_promotion);
        just4PhoneView = findChildView(topContainer, R.id.id_home_just4phone);
        recommendView = findChildView(topContainer, R.id.id_home_hot_recommend);
        msHdLayout = findChildView(topContainer, R.id.ms_hd_layout);
        limitTimeBuyView = findChildView(topContainer, R.id.ms_layout);
        middleView = findChildView(topContainer, R.id.tjhd_layout);
        nearbyShopsListView = findChildView(topContainer, R.id.nearBy_shops_layout);
    }

    @Override
    public void showLoading()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new MyLoadingNowPageDialog(context);
        }
        // Runs on every call, so a dialog that is already open has its loading animation
        // restarted; show is called only when the dialog is not showing, which prevents a second
        // show.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.startLoading();
        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading()
    {
        // Does nothing if the dialog was never created or is already dismissed. The animation is
        // stopped before the dialog is dismissed.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }

    }

    private void initListeners(View rootView)
    {
        // The root view is passed so the listener can work with views of the same screen.
        homeListener = new HomeListener(context, rootView);
        cityTextView.setOnClickListener(homeListener.getClickListener(cityTextView));
        rootView.findViewById(R.id.search_edit).setOnClickListener(homeListener.getClickListenerById(R.id.search_edit));
        rootView.findViewById(R.id.searchtop_qrcode_image).setOnClickListener(
                homeListener.getClickListenerById(R.id.searchtop_qrcode_image));
        rootView.findViewById(R.id.tel_view).setOnClickListener(homeListener.getClickListenerById(R.id.tel_view));
    }

    @Override
    public void showMessage(String netMessage)
    {
        // An empty message leaves the label's earlier text unchanged.
        if (!StringUtils.isEmpty(netMessage))
        {
            String simpleMsg = netMessage;
            // For example, a six-character city name keeps its first three characters followed by
            // "..."; a name of three or fewer characters is shown whole.
            if (netMessage.length() > 3)
            {
                simpleMsg = netMessage.substring(0, 3) + "...";
            }
            cityTextView.setText(simpleMsg);
        }
    }

    @Override
    public void showStation(final StationModel stationModel, final String city)
    {
        // The event is posted before the city and station are saved.
        EventBus.getDefault().post(new CommonEventType("requestStationCodeSuccess"));
        // The previously stored destination id is read and passed to CityUtil.saveCity along with
        // the new city.
        final String oldDestId = SharedPrefsUtil.getString(context, "outsetCityDestId");
        CityUtil.saveCity(context, city, oldDestId);
        CityUtil.saveStation(context, stationModel);
        // Stores the station fetch time in milliseconds since the epoch under "line_time".
        long currentTime = new Date().getTime();
        SharedPrefsUtil.putLong(context, "line_time", currentTime);
        showMessage(city);
    }

    @Override
    public void showCity(String city)
    {
        // A city result ends the wait, so the loading dialog is closed before the city is saved
        // under "outsetCity".
        hideLoading();
        SharedPrefsUtil.putString(context, "outsetCity", city);
    }

    @Override
    public void showBootAd(BootAdModel model)
    {
        // Only a model whose code equals 1 opens the popup.
        if (model == null || model.getCode() != 1)
        {
            return;
        }
        BootAdPopupWindow.Builder builder = new BootAdPopupWindow.Builder();
        // The popup gets the big channel row as its anchor plus references to the other top
        // widgets. The big count comes from bigChannelInfos and the small count from the row's
        // current child count.
        builder.setContext(context).setAnchorView(bigChannelView).setBannerView(bannerView).setBigChannelView(bigChannelView)
               .setSmallChannelView(smallChannelView).setTrayView(trayImageView)
               .setBigChannelCount(bigChannelInfos.size())
               .setSmallChannelCount(smallChannelView.getChildCount());
        adPopupWindow = builder.build();
        adPopupWindow.showAd(model);
    }

    boolean pageVisible;
    boolean trayShown;
    @Override
    public void showBootTray(CommonModel<List<BootTrayAdModel>> commonModel)
    {
        // Only the first tray ad of the response is used.
        if(commonModel != null && commonModel.datas != null && commonModel.datas.size()>0 ){
            trayAd = commonModel.datas.get(0);
            // An ad without both a begin time and an end time is ignored.
            if(StringUtils.isEmpty(trayAd.beginTime) || StringUtils.isEmpty(trayAd.endTime)) return ;
            // Both times are parsed with the year-month-day, 24-hour pattern.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = formatter.parse(trayAd.beginTime, new ParsePosition(0));
            Date currDate = Calendar.getInstance().getTime();
            Date endDate = formatter.parse(trayAd.endTime, new ParsePosition(0));

            // showHide must be exactly "1", and the current time must lie strictly between begin
            // and end; a time equal to either bound rejects the ad.
            if(!"1".equals(trayAd.showHide) || !(currDate.after(startDate) && currDate.before(endDate))) return ;
            // trayShown records that an ad qualified, but the view is made visible here only if
            // pageVisible is already true.
            trayShown = true;
            if(pageVisible) {
                trayImageView.setVisibility(View.VISIBLE);
            }
            // The ad is stored on the view as its tag.
            trayImageView.setTag(trayAd);
            // The tray drawable is the default image for the loader.
            ImageLoader2.display(trayAd.imgUrl, trayImageView,R.drawable.tray);

        }
    }

    //CMS推荐信息版本号本地缓存的键，用于与服务器端返回的版本号进行比较，以决定是否显示CMS推荐icon小红圆点。
    private String buildCmsUrl()
    {
        // The selected city is read through the application instance, not through this view's
        // context.
        CitySelectedModel citySelectedModel = CityUtil.getSelectedCity(LvmmApplication.getInstance());
        RequestParams params = new RequestParams();
        params.put("stationCode", citySelectedModel.getStationCode());
        params.put("channelCode", "TJ");
        // Endpoint URL followed by the encoded params. showBaseData and showSmallChannel use this
        // string as a SharedPrefsUtil key, so the cached version is kept per station code.
        return CmsConstants.ApiEndpointType.CMS_INFO.getUrl() + params.toString();
    }

    @Override
    public void showBaseData(BaseModel model)
    {
        if (model == null || model.getCode() != 1)
        {
            return;
        }
        // Kept as a tag on the row so that a later showSmallChannel can compare the same version.
        smallChannelView.setTag(R.id.tj_version, model.getVersion());
        // Updates the icon in place only when the row is already built, its child count matches
        // smallChannelInfos, and the last entry is the synthetic more item.
        if (bigChannelInfos.size() > 0 && smallChannelInfos.size() > 0
                && smallChannelView.getChildCount() == smallChannelInfos.size()
                && smallChannelInfos.get(smallChannelInfos.size() - 1).isMoreObject())
        {
            String localVersion = SharedPrefsUtil.getString(context, buildCmsUrl());
            // A version equal to the cached one gets the read drawable; any other version,
            // including a missing cached value, gets the unread one.
            int resId = model.getVersion().equals(localVersion) ? R.drawable.nsa_more : R.drawable.nsa_more_unread;

            final int index = smallChannelInfos.size() - 1;
            // The more item is the last entry, so its child sits at the same index; with eight
            // infos, five are kept plus the more item, giving index 5.
            ImageView child = (ImageView) smallChannelView.getChildAt(index);

            // The chosen drawable is handed to Glide as the placeholder for that child.
            Glide.with(context).load("").placeholder(resId).into(child);

        }
    }

    @Override
    public void showCrumb(CrumbInfoModel model)
    {
        // Returns early when the code is not 1 or the data list is empty, which leaves the current
        // banners in place.
        if (model == null || model.getCode() != 1 || model.getDatas().size() <= 0)
        {
            return;
        }

        List<BannerItem> banners = new ArrayList<BannerItem>();
        // Only the first NSY_BANNER group is used; if none matches, an empty list is passed to
        // setBanners.
        for (Datas data : model.getDatas())
        {
            if ("NSY_BANNER".equals(data.getTag_code()))
            {
                for (Info info : data.getInfos())
                {
                    banners.add(new HomeBannerItem(this, info));
                }
                break;
            }
        }
        bannerView.setBanners(banners);
    }

    private void showBigChannel(Datas datas)
    {
        // Clears the list and hides the row first, so empty data leaves the row empty and hidden.
        bigChannelInfos.clear();
        bigChannelView.removeAllViews();
        bigChannelView.setVisibility(View.GONE);
        if (datas.getInfos() == null || datas.getInfos().size() <= 0)
        {
            return;
        }
        // Saved so showBootAd can report the big channel count.
        bigChannelInfos.addAll(datas.getInfos());
        for (int i = 0; i < datas.getInfos().size(); i++)
        {
            final Info info = datas.getInfos().get(i);
            bigChannelView.addItem(new ImageInfoModel.Builder().setImageUrl(info.getLarge_image()).setShouldScale(true)
                    .setClickListener(new BigChannelClickListener(this, info)).build());
        }
        bigChannelView.setVisibility(View.VISIBLE);
    }

    private void showSmallChannel(Datas datas)
    {
        smallChannelInfos.clear();
        if (datas.getInfos() == null)
        {
            return;
        }

        // Up to six infos are shown as they are. With, say, nine infos, the first five are kept
        // and a more item fills the sixth place.
        if (datas.getInfos().size() <= 6)
        {
            smallChannelInfos.addAll(datas.getInfos());
        }
        else
        {
            //超过6个时只显示前5个，最后一个为“更多”
            smallChannelInfos.addAll(datas.getInfos().subList(0, 5));
            CrumbInfoModel.Info more = new CrumbInfoModel.Info();
            more.setIsMoreObject(true);
            smallChannelInfos.add(more);
        }
        smallChannelView.removeAllViews();

        // Null when showBaseData has not stored a version yet, and then the more item gets the
        // unread drawable.
        String version = (String) smallChannelView.getTag(R.id.tj_version);
        String localVersion = SharedPrefsUtil.getString(context, buildCmsUrl());
        final int resId = version != null && version.equals(localVersion) ? R.drawable.nsa_more : R.drawable.nsa_more_unread;

        for (int i = 0; i < smallChannelInfos.size(); i++)
        {
            final Info info = smallChannelInfos.get(i);
            smallChannelView.addItem(new ImageInfoModel.Builder().setImageUrl(info.getLarge_image()).setShouldScale(true)
                    .setDefaultResId(info.isMoreObject() ? resId : -1).setClickListener(new SmallChannelClickListener(this, info)).build());
        }
    }

    private void showVerticalBanner(Datas datas)
    {
        verticalBannerView.setData(context, datas);
    }

    /**
     * NSY_SYDC hides and resets the promotion view. The two line-mode codes only switch between
     * four-line and two-line layout and leave visibility as it is.
     */
    private void setPromotionMode(String promotionLayout)
    {
        if ("NSY_SYDC".equals(promotionLayout))
        {
            promotionView.setVisibility(View.GONE);
            promotionView.reset();
        }
        if ("NSY_SYDC4L".equals(promotionLayout))
        {
            promotionView.setFourLineMode(true);
        }

        if ("NSY_SYDC2L".equals(promotionLayout))
        {
            promotionView.setFourLineMode(false);
        }
    }

    private void showPromotionOne(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        // The reset runs before the data check, so an empty group leaves the promotion view hidden
        // and cleared.
        setPromotionMode("NSY_SYDC");
        if (infos == null || infos.size() <= 0)
        {
            return;
        }
        Info info = infos.get(0);
        promotionView.setVisibility(View.VISIBLE);
        // Shows only the first info. Its large image and its image field are passed separately.
        promotionView.setSingleItem(new ImageInfoModel.Builder().setImageUrl(info.getLarge_image()).setDefaultResId(R.drawable.lvyue_loading)
                .setClickListener(homeListener.createCrumbClickListener(info, EventIdsVo.HOMEI001)).build(), info.getImage());
    }

    private void showPromotionTwo(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        // Switches to two-line mode without changing visibility. The first item uses HOMEI002 and
        // every later item uses HOMEI003.
        setPromotionMode("NSY_SYDC2L");
        if (infos == null || infos.size() <= 0)
        {
            return;
        }
        for (int i = 0; i < infos.size(); i++)
        {
            Info info = infos.get(i);
            promotionView.addTwoLineItem(new ImageInfoModel.Builder().setImageUrl(info.getLarge_image()).setDefaultResId(R.drawable.yyp_loading)
                                .setClickListener(
                                        homeListener.createCrumbClickListener(info, i == 0 ? EventIdsVo.HOMEI002 : EventIdsVo.HOMEI003))
                                .build());
        }
    }

    private void showPromotionFour(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        setPromotionMode("NSY_SYDC4L");
        if (infos == null || infos.size() <= 0)
        {
            return;
        }
        // Index-aligned with the first four infos; the i < 4 bound keeps get(i) within this list.
        List<EventIdsVo> eventIdsVoList = Arrays.asList(EventIdsVo.HOMEI004, EventIdsVo.HOMEI005, EventIdsVo.HOMEI006, EventIdsVo.HOMEI007);

        for (int i = 0; i < infos.size() && i < 4; i++)
        {//最多取前4个。
            Info info = infos.get(i);
            promotionView.addFourLineItem(new ImageInfoModel.Builder().setImageUrl(info.getLarge_image()).setDefaultResId(R.drawable.yyp_loading)
                    .setClickListener(homeListener.createCrumbClickListener(info, eventIdsVoList.get(i))).build());
        }
    }

    /**
     * RMTJ_2L hides just4PhoneView. The other three codes set recommendView's two mode flags: big
     * (true, false), small (false, true) and list (false, false).
     */
    private void setRecommendMode(String recommendLayout)
    {
        if ("RMTJ_2L".equals(recommendLayout))
        {
            just4PhoneView.setVisibility(View.GONE);
        }
        if ("RMTJ_BIG".equals(recommendLayout))
        {
            recommendView.setMode(true, false);
        }

        if ("RMTJ_SMALL".equals(recommendLayout))
        {
            recommendView.setMode(false, true);
        }
        if ("RMTJ_LIST".equals(recommendLayout))
        {
            recommendView.setMode(false, false);
        }
    }

    private void showJust4Phone(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        // just4PhoneView is hidden first and shown again only when the group has infos.
        setRecommendMode("RMTJ_2L");
        if (infos == null || infos.size() <= 0)
        {
            return;
        }
        just4PhoneView.setVisibility(View.VISIBLE);
        just4PhoneView.setInfos(infos);
    }

    private void showRecommendBig(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        // Unlike the promotion reset, recommendView is not hidden when the data is empty.
        setRecommendMode("RMTJ_BIG");
        if (infos == null || infos.size() <= 0)
        {
            return;
        }
        // Only the first info becomes the big item.
        Info rmtjInfo = infos.get(0);
        recommendView.addItem(true, false,
                new ImageInfoModel.Builder().setImageUrl(rmtjInfo.getLarge_image()).setDefaultResId(R.drawable.yyp_loading)
                        .setClickListener(homeListener.createCrumbClickListener(rmtjInfo, EventIdsVo.HOMED001)).build());
    }

    private void showRecommendSmall(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        setRecommendMode("RMTJ_SMALL");
        if (infos == null || infos.size() <= 0)
        {
            return;
        }
        // The first item uses HOMED002 and every later item uses HOMED003.
        for (int i = 0; i < infos.size(); i++)
        {
            Info info = infos.get(i);
            recommendView.addItem(false, true,
                            new ImageInfoModel.Builder().setImageUrl(info.getLarge_image()).setDefaultResId(R.drawable.lvyue_loading)
                                    .setClickListener(
                                            homeListener.createCrumbClickListener(info, i == 0 ? EventIdsVo.HOMED002 : EventIdsVo.HOMED003))
                                    .build());
        }
    }

    private void showRecommendList(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        setRecommendMode("RMTJ_LIST");
        if (infos == null || infos.size() <= 0)
        {
            return;
        }
        for (int i = 0; i < infos.size(); i++)
        {
            Info info = infos.get(i);
            // Event ids by position: index 0 uses HOMED004, index 1 uses HOMED005, and index 2 or
            // higher uses HOMED006.
            recommendView.addItem(false, false, new ImageInfoModel.Builder().setImageUrl(info.getLarge_image())
                                    .setDefaultResId(R.drawable.yyp_loading)
                                    .setClickListener(homeListener.createCrumbClickListener(info, i == 0 ? EventIdsVo.HOMED004 : (i == 1 ? EventIdsVo.HOMED005 : EventIdsVo.HOMED006))).build());
        }
    }

    private void showMiddleView(Datas datas)
    {
        List<CrumbInfoModel.Info> infos = datas.getInfos();
        // Hidden first. On empty data its children are removed too, so stale items do not
        // reappear.
        middleView.setVisibility(View.GONE);
        if (infos == null || infos.size() <= 0)
        {
            middleView.removeAllViews();
            return;
        }
        middleView.setVisibility(View.VISIBLE);
        // The header is hidden on every fill.
        middleView.getHeaderView().setVisibility(View.GONE);
        middleView.setInfos(infos);
    }

    @Override
    public void showCrumbBottom(CrumbInfoModel model)
    {
        if (model == null || model.getCode() != 1)
        {
            return;
        }

        // Each group goes to the section named by its tag code. Several groups can drive the same
        // section's mode, so the group that comes last decides it; for example, an NSY_SYDC group
        // after NSY_SYDC4L resets the promotion view to a single item.
        for (Datas datas : model.getDatas())
        {
            String tagCode = datas.getTag_code();
            if ("NSY_NBA_76".equals(tagCode))
            {
                showBigChannel(datas);
            }
            if ("NSY_ICON_763".equals(tagCode))
            {
                showSmallChannel(datas);
            }
            if ("LVMMTT".equals(tagCode))
            {
                showVerticalBanner(datas);
            }
            if ("NSY_SYDC".equals(tagCode))
            {
                showPromotionOne(datas);
            }
            if ("NSY_SYDC4L".equals(tagCode))
            {
                showPromotionFour(datas);
            }
            if ("NSY_SYDC2L".equals(tagCode))
            {
                showPromotionTwo(datas);
            }
            if ("RMTJ_2L".equals(tagCode))
            {
                showJust4Phone(datas);
            }
            if ("RMTJ_BIG".equals(tagCode))
            {
                showRecommendBig(datas);
            }
            if ("RMTJ_SMALL".equals(tagCode))
            {
                showRecommendSmall(datas);
            }
            if ("RMTJ_LIST".equals(tagCode))
            {
                showRecommendList(datas);
            }
            if ("TMTJ".equals(tagCode))
            {
                showMiddleView(datas);
            }
        }
    }

    /**
     * Shows or hides the limit-time section. The msHdLayout wrapper stays visible while this
     * section or middleView is showing, and is hidden only when both are gone.
     */
    private void setLimitTimeVisible(boolean visible)
    {
        limitTimeBuyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible)
        {
            msHdLayout.setVisibility(View.VISIBLE);
        }
        else if (limitTimeBuyView.getVisibility() != View.GONE || middleView.getVisibility() != View.GONE)
        {
            msHdLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            msHdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSecKill(SpecialSecKillModel model)
    {
        // Without data nothing changes, so the section keeps its previous state.
        if (model.getData() != null)
        {
            // Updated even when the sale list turns out empty.
            groupSiteId = model.getData().groupSiteId;
            List<SpecialSaleInfo> saleInfoList = model.getData().getDataInfos();
            if (saleInfoList != null && saleInfoList.size() > 0)
            {
                setLimitTimeVisible(true);
                limitTimeBuyView.setGroupSiteId(groupSiteId);
                limitTimeBuyView.setSaleInfos(saleInfoList);
            }
            else
            {
                setLimitTimeVisible(false);
            }
        }
    }

    @Override
    public void showCrumbSide(CrumbInfoModel model)
    {
        // Hidden first, so each early return leaves no stale store list on screen.
        nearbyShopsListView.setVisibility(View.GONE);
        if (model == null || model.getCode() != 1 || model.getDatas() == null || model.getDatas().size() == 0)
        {
            return;
        }

        Datas data = null;
        // Only the first O2OSTORE group is used.
        for (Datas tempData : model.getDatas())
        {
            if ("O2OSTORE".equals(tempData.getTag_code()))
            {
                data = tempData;
                break;
            }
        }
        if (data == null)
        {
            return;
        }

        final List<Info> storeInfos = data.getInfos();
        if (storeInfos == null || storeInfos.size() <= 0)
        {
            return;
        }
        nearbyShopsListView.setVisibility(View.VISIBLE);
        // A new adapter is created and bound on every call.
        AbsListAdapter<Info> adapter = new NearbyShopAdapter(this, context, storeInfos, R.layout.home_nearby_shop_layout);
        nearbyShopsListView.bindAdapter(adapter);
        adapter.clearData();
        adapter.addData(storeInfos);
        // The click listener gets the same list the adapter displays.
        nearbyShopsListView.setItemClickListener(new NearbyShopItemClickListener(this, storeInfos));
    }

    @Override
    public void pauseAutoScroll()
    {
        // The null checks allow these calls before bindViews has set the banners.
        if (bannerView != null)
        {
            bannerView.stopAutoScroll();
        }
        if (verticalBannerView != null)
        {
            verticalBannerView.stopAutoScroll();
        }
    }

    @Override
    public void resumeAutoScroll()
    {
        if (bannerView != null)
        {
            bannerView.startAutoScroll();
        }
        if (verticalBannerView != null)
        {
            verticalBannerView.startAutoScroll();
        }
    }

}
