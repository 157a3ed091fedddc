/*
 * A home-screen title bar that inflates its own layout and sends taps on the city label, search
 * box, QR icon, phone icon and message badge to one click handler. Each tap records a tracking
 * view tagged with the city label's current text and then opens a screen, a route or a popup.
 * Construction inflates the layout, binds the click targets, requests a search hint for the search
 * box and prepares the paint for a one-pixel bottom divider. The popup's listeners and the hint
 * loader depend on the context and popup fields set up along this path.
 */
package com.tellevio.android.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.activity.main.MainActivity;
import com.tellevio.android.comm.library.AQRCaptureActivity;
import com.tellevio.android.comm.library.AQRCodeActivity;
import com.tellevio.android.message.MessageCenterActivity;
import com.alsaria.base.constant.ConstantParams;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.view.SlidePopupWindow;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.tellevio.android.search.V7IndexSearchActivity;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 通用标题栏• 包含搜索框 二维码 电话客服
 */
@NBSInstrumented
public class HomeTopBar extends RelativeLayout implements View.OnClickListener{
    /**
     * Set in init before the layout is inflated, because bindViews already needs it for the hint
     * request; all click paths start activities from it.
     */
    Context context;
    /**
     * Replaced on each phone tap by showTelPopup; the popup view's listeners read this field to
     * dismiss whichever popup is current.
     */
    SlidePopupWindow telPopup;
    private TextView cityView;
    private TextView searchView;
    private ImageView badgeView;
    /**
     * Created lazily on the first hint request and reused for later ones, such as those after a
     * city change.
     */
    private IndexSearchRequestUtil searchUtil;

    /**
     * Every tappable child is wired to this view's onClick, which tells them apart by id; the hint
     * request is skipped in the layout editor's preview.
     */
    private void bindViews(){
        cityView = (TextView) findViewById(R.id.choose_city_tv);
        cityView.setOnClickListener(this);

        searchView = (TextView) findViewById(R.id.search_edit);
        searchView.setOnClickListener(this);
        findViewById(R.id.searchtop_qrcode_image).setOnClickListener(this);
        findViewById(R.id.tel_view).setOnClickListener(this);
        badgeView = (ImageView) findViewById(R.id.badge);
        badgeView.setOnClickListener(this);
        if(!isInEditMode()){
            loadSearchHint();
        }
    }

    /**
     * Fills the search box through the shared request helper; it runs again from setCityName so
     * the hint follows the chosen city.
     */
    public void loadSearchHint() {
        if(searchUtil == null){
            searchUtil=new IndexSearchRequestUtil(context);
        }
        searchUtil.requestSearchHint("NSY", "ROOT",searchView);
    }

    public HomeTopBar(Context context) {
        this(context, null);
    }

    public HomeTopBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The shorter constructors pass a null attribute set and a zero default style into this one,
     * so init runs exactly once per instance.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order matters: the context field must be set before inflating, because bindViews calls
     * loadSearchHint, which builds the helper from it.
     */
    private void init(Context context){
        this.context = context;
        inflate(context, R.layout.v5_indext_actionbar, this);
        bindViews();
        initDivider();
    }

    private Paint dividerPaint;
    /**
     * A stroke of width 1 in a light grey, used only by dispatchDraw for the bottom edge.
     */
    private void initDivider(){
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(Color.parseColor("#D9D9D9"));
        dividerPaint.setStrokeWidth(1);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the divider on top of them; y is height minus one so the
        // line stays inside the bounds, e.g. a height of 120 draws on row 119.
        super.dispatchDraw(canvas);
        canvas.drawLine(0,getHeight()-1,getWidth(),getHeight()-1,dividerPaint);
    }

    @Override
    public void onClick(View v) {
        // Enter and exit bracket the whole switch so the tracing agent records each click; ids not
        // listed fall through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(v ,this);
        switch (v.getId()){
            case R.id.tel_view: //电话
                dialPhone();
                break;
            case R.id.choose_city_tv: //选择城市
                openCityChooser();
                break;
            case R.id.search_edit: //搜索
                openSearch();
                break;
            case R.id.badge: //打开消息中心
                // The badge opens the message center directly here rather than through a helper,
                // tagging the launch as coming from HOME.
                CmViewTracker.trackCmView(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "_首页_" , cityView.getText() + "_短信");
                Intent intent = new Intent(getContext(), MessageCenterActivity.class);
                intent.putExtra("from", "HOME");
                getContext().startActivity(intent);
                break;
            case R.id.searchtop_qrcode_image: //二维码扫描
                openQrScanner();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();


    }

    /**
     * 打开切换城市
     */
    private void openCityChooser(){
        CmViewTracker.trackEvent(context, EventIdsVo.HOME007);
        CmViewTracker.trackCmView(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "_首页_" , cityView.getText() + "_切换站点");
        // The extra is a nested Bundle under the key "bundle" with type INDEX, and the target is
        // reached by a route string instead of a class.
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "INDEX");
        it.putExtra("bundle", bundle);
        IntentNavigator.navigate(context, "route/HolidayOutsetCityActivity", it);
    }

    /**
     * 打开搜索页面
     */
    private void openSearch(){
        CmViewTracker.trackEvent(context, EventIdsVo.HOME);
        CmViewTracker.trackCmView(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "_首页_" , cityView.getText() + "_搜索框");
        // Shared static state is set before the search screen starts, so the value is in place
        // when that screen is created.
        ConstantParams.categoryIndex = 4;
        context.startActivity(new Intent(context,V7IndexSearchActivity.class));
    }

    /**
     * 拨打电话
     */
    private void dialPhone() {
        CmViewTracker.trackEvent(context, EventIdsVo.HOME005);
        CmViewTracker.trackCmView(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "_首页_" , cityView.getText() + "_电话");
        // A new popup view and window are built on every tap; nothing from an earlier popup is
        // reused.
        showTelPopup(createTelPopupView());
    }

    /**
     * 打开二维码扫描
     */
    private void openQrScanner(){
        CmViewTracker.trackEvent(context, EventIdsVo.HOME003);
        CmViewTracker.trackCmView(context, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "_首页_" , cityView.getText() + "_扫一扫");

        try {
            // A missing or empty "FirstCode" preference marks the first scan: the code screen
            // opens once and the marker is stored, and later taps go straight to the capture
            // screen.
            if(StringUtils.isEmpty(SharedPrefsUtil.getString(context, "FirstCode"))){

                context.startActivity(new Intent(context,AQRCodeActivity.class));
                SharedPrefsUtil.putString(context, "FirstCode", "First");

            }else{
                // If the context is not a MainActivity, the cast below throws after the capture
                // screen has already started; the catch prints it and only the slide transition is
                // lost.
                context.startActivity(new Intent(context,AQRCaptureActivity.class));
                ((MainActivity)context).overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建一个电话Popup反显示视图
     * @return
     */
    private View createTelPopupView(){
        // Inflated with no parent, since SlidePopupWindow receives it as its content; a tap on the
        // empty area of the root dismisses the popup.
        View view = View.inflate(context, R.layout.home_tel_pop, null);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // telPopup is assigned in showTelPopup right after this view is built, so it is
                // set by the time any tap can arrive.
                telPopup.dismiss();

            }
        });
        view.findViewById(R.id.tel_view).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number comes from the tapped view's tag, so the layout must set a tag on
                // tel_view; the call starts directly without a dial screen.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+v.getTag()));
                context.startActivity(intent);

            }
        });

        view.findViewById(R.id.tv_customer_service).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                telPopup.dismiss();

                try {
                    // The chat screen is looked up by class name at run time; if that class is
                    // absent the popup is already closed and only a retry toast appears.
                    Intent intent = new Intent(getContext(), Class.forName("com.alsaria.mc2.manager.ChatActivity"));
                    intent.putExtra("IM", "IM");
                    intent.putExtra("from", "HOME");
                    getContext().startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "请稍后再试！", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    /**
     * 显示电话Popup反显示视图
     * @param v
     */
    private void showTelPopup(View v){
        // Anchored to this bar's parent view and placed at the bottom centre of the window,
        // sliding in and out with the given animations.
        telPopup = new SlidePopupWindow(context, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom,v);
        telPopup.showAtLocation((View) getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 设置城市
     * @param name城市名称
     */
    public void setCityName(String name){
        // Empty or null names are ignored, leaving the old city and hint; any other name replaces
        // the label and requests a new hint.
        if(!TextUtils.isEmpty(name)){
            cityView.setText(name);
            loadSearchHint();
        }
    }

    /**
     * Takes a drawable resource id, not a Drawable, and replaces whatever image the badge shows.
     */
    public void setBadgeImage(int drawable) {
        badgeView.setImageResource(drawable);
    }
}
