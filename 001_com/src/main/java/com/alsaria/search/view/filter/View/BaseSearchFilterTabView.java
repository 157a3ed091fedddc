/*
 * Provides a filter tab bar base that owns a FilterTabController panel, keeps the user's keyword,
 * selected keys and selected tab index, and shows the panel in a PopupWindow. setData loads
 * conditions into the panel once and passes the stored keyword with them, so setKeyword must come
 * first. Listener setters either forward to the panel or keep the listener in a field, and
 * setTabText restyles one entry of tabViews, which a subclass must provide. buildParams converts
 * checked prods into request parameters and a query string.
 */
package com.alsaria.search.view.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 动态筛选条件
 * 使用方法：调用 setData 方法即可。
 *         
 * 1 selectedKeys（HashSet型）：用于记录某个筛选项（比如价格）是选中的哪一项
 *          
 * 2  ConditionListener：用于标示出点击项的所有获得参数
 * 
 * 3  FilterListener ：值改变的监听器，值为key，val
 */
public abstract class BaseSearchFilterTabView extends LinearLayout{
    /**
     * Starts as an empty string and reaches the panel only inside setData, so a keyword set after
     * the data has loaded is never passed on.
     */
    protected String keyword = "";
    public String tabTitle;
    protected boolean ticketType;// 门票类型，true为需要只能搜索门票的动态查询条件
    protected boolean specType;// 门票类型中是否启用特产选项

    /**
     * When true the popup is MATCH_PARENT high; otherwise its height follows this view's size and
     * position.
     */
    protected boolean fullScreen;
    // 用于记录选中项
    protected Set<String> selectedKeys;
    /**
     * Kept in step with the panel through setSelectedIndex.
     */
    protected int selectedIndex;

    /**
     * 选择类目后，再次点击的相关产品
     */
    public interface FilterItemSelectListener{
        public void onItemSelected(FilterPanel.FilterPanelItem item, ArrayList<RopGroupbuyQueryConditionsProd> filterList, int type);
    }

    /**
     * 筛选条件切换监听器
     */
    public interface FilterListener {
        public void onResult(String key,String value);
    }
    
    /**
     * 点击具体项之后要触发的点击事件
     */
    public interface ConditionListener{
      public  void onConditionsChanged(ArrayList<RopGroupbuyQueryConditionsProd> checkedArray,int selectedIndex);
    }
    
    public ConditionListener conditionListener;
    
    public FilterListener listener;
    protected FilterItemSelectListener itemSelectListener;
    
    public Context context;


	public BaseSearchFilterTabView(Context context) {
        super(context);
        this.context = context;
        initComponents();
    }

	public BaseSearchFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
		// Only this constructor fetches the location service and reads the styled flags; the
		// one-argument constructor leaves locationManager null and the flags false.
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VSTTabSortView );
        specType = a.getBoolean(R.styleable.VSTTabSortView_specType, false);
        ticketType = a.getBoolean(R.styleable.VSTTabSortView_ticketType, false);
        fullScreen = a.getBoolean(R.styleable.VSTTabSortView_fullScreen, false);
        localPlayType = a.getBoolean(R.styleable.VSTTabSortView_localPlayType, false);
        a.recycle();
        initComponents();
    }

    protected void initComponents() {
        // The panel is built before any setter can run, with the fixed arguments false and 1, so
        // setData, the listener setters and showPopup can forward to it.
        filterPanel = new FilterTabController(this, context,this,false,1);
        selectedKeys = new HashSet<String>();
    }

    protected FilterPanel filterPanel;

    /**
	 * 位置管理者
	 */
	public LocationManager locationManager;

	protected boolean localPlayType;
    protected PopupWindow popupWindow;
    /**
     * Never assigned here; setTabText indexes it directly, so a subclass must fill it before that
     * call and i must lie within it.
     */
    public CheckedTextView[] tabViews;
    /**
     * Screen coordinates of this view, taken on the first show and reused afterwards.
     */
    private int[] location;

    protected abstract void onViewCreated(View view);

    public abstract void updateState(boolean state);

    /**
     * 设置 标题栏的数据
     */
    public void setData(ArrayList<RopGroupbuyQueryConditions> cons, RopGroupbuyQueryConditionsProd...ropGroupbuyQueryConditionsProds){
        // Only the first non-empty load is accepted, and the keyword is copied to the panel only
        // on that call.
        if(getConditions() == null || getConditions().size() == 0){
        	filterPanel.setData(cons,ropGroupbuyQueryConditionsProds);
        	filterPanel.setKeyword(keyword);
        }
    }

    /**
     * 外层用户输入了keyword，这里进行记录
     * @param keyword
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public ArrayList<RopGroupbuyQueryConditions> getConditions() {
        return filterPanel.getConditions();
    }

    public ArrayList<RopGroupbuyQueryConditionsProd> getProds() {
        return filterPanel.getProds();
    }
	
	
    protected boolean hasProds() {
        ArrayList<RopGroupbuyQueryConditionsProd> prods = getProds();
        if (prods == null || prods.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Full-screen gives MATCH_PARENT (-1); otherwise screen height minus this view's unconstrained
     * height minus the visible frame top, e.g. 1920 - 120 - 60 = 1740 px.
     */
    protected int getPopupHeight() {
        int poplayoutHeight = 0;
        if (fullScreen) {
            poplayoutHeight = LayoutParams.MATCH_PARENT;
        } else {
    		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	        // 先测量自身高度再计算弹窗高度
	        measure(heightSpec, heightSpec);
			poplayoutHeight = DisplayUtils.getDisplayMetrics(context).heightPixels - getMeasuredHeight()
			- DisplayUtils.getWindowVisibleFrame(context).top;
        }
        return poplayoutHeight;
    }

    protected void showPopup() {
        if (popupWindow == null) {
            // Built once, wrapping the panel view; the panel also receives the window below so
            // both refer to the same popup.
            popupWindow = new PopupWindow(filterPanel, LayoutParams.MATCH_PARENT, getPopupHeight());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if(filterPanel.getPopupWindow() == null ){
        	filterPanel.setPopupWindow(popupWindow);
        }
        // Each call toggles: a showing popup is dismissed, a hidden one is shown.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (location == null) {
                location = new int[2];
                this.getLocationOnScreen(location);
                if (!fullScreen) {
                    // Only the y coordinate is used here, making the height the distance from the
                    // visible frame top to this view's top, e.g. 900 - 60 = 840 px; display itself
                    // goes through filterPanel.show(this).
                    popupWindow.setHeight(location[1] - DisplayUtils.getWindowVisibleFrame(context).top);
                    popupWindow.update();
                }
            }
            filterPanel.show(this);
        }
    }

    /**
     * 获取当前已选中的项
     */
    public Set<String> getSelectedKeys(){
        // Returns the field itself, not a copy, so changes made by a caller change this view's
        // record of selections.
        return selectedKeys;
    }

    /**
	 * 设置
	 */
	public void setItemSelectListener(FilterItemSelectListener listener){
		// The listener is passed to the panel with a fixed 0 argument and also kept in the
		// protected field.
		filterPanel.setItemSelectListener(listener, 0);
        this.itemSelectListener = listener;
	};
	
	/**
	 * 设置
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        filterPanel.setOnDismissListener(listener);
	};
	
	public void setListener(FilterListener listener) {
        this.listener = listener;
    }
	
	public void setConditionListener(ConditionListener listener) {
        this.conditionListener = listener;
    }
	

    /**
     * 用户点击了筛选条件之后，需要在外层转化一下
     * @param reqParams 请求参数
     * @param checkdList 选中的筛选条件
     */
    public String buildParams(HttpRequestParams reqParams, ArrayList<RopGroupbuyQueryConditionsProd> checkdList) {
        // A code is used only when non-empty and containing "="; e.g. "price=100-200" appends
        // "&price=100-200" and adds price → 100-200, while "a=" only appends "&a=" because split
        // drops the trailing empty part. A null or empty list returns "".
        StringBuilder builder = new StringBuilder();
        if (checkdList != null && checkdList.size() > 0) {
            {
                for (RopGroupbuyQueryConditionsProd prodBean : checkdList) {
                    if (!StringUtils.isEmpty(prodBean.getCode())&& prodBean.getCode().contains("=")) {
                        builder.append("&" + prodBean.getCode());
                        if (prodBean.getCode().split("=").length >= 2) {
                            reqParams.addParam(prodBean.getCode().split("=")[0],prodBean.getCode().split("=")[1]);
                        }
                        continue;
                    }
                }
            }
            AppLogger.log("myTag", builder.toString());
        }
        return builder.toString();
    }
    
    public void setSelectedIndex(int selctedTabindex) {
		this.selectedIndex = selctedTabindex;
		filterPanel.setSelectedIndex(selctedTabindex);
    }

	/**
	 * 更新tab的title文字，redDraw为true时显示为红色
	 */
	public void setTabText(String mTabText, int i, boolean redDraw) {
		// Null or empty text keeps the current label, but color and arrow are still updated.
		if(!TextUtils.isEmpty(mTabText)){
			tabViews[i].setText(mTabText);
		}
		Drawable drawable;
		if(redDraw){
			// The red state uses one fixed color, the normal state a color state list, so only the
			// normal state follows the view's checked and pressed states.
			tabViews[i].setTextColor(getResources().getColor(R.color.color_d30775));
			drawable = getResources().getDrawable(R.drawable.search_filter_tab_triangle_red_selector);
		}else {
			tabViews[i].setTextColor(getResources().getColorStateList(R.color.search_filter_rb_text_selector));
			drawable = getResources().getDrawable(R.drawable.search_filter_tab_triangle_selector);
		}
		// setCompoundDrawables only draws a drawable that has bounds, so it is first sized to its
		// minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tabViews[i].setCompoundDrawables(null, null, drawable, null);
	}


}
