/*
 * Provides a tab bar base for dynamic sort filters: a LinearLayout that owns a
 * DynamicSortTabController, forwards filter data to it and shows that controller inside a
 * PopupWindow. setData hands conditions to the controller only while it holds none. showPopup
 * builds the popup on first use, gives the controller the same window, and toggles it on each
 * call. buildParams turns the checked prods into request parameters and a query string.
 */
package com.alsaria.search.view.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
 * 使用方法：直接调用  setData 即可。
 * 
 * 1 selectedKeys（HashSet型）：用于记录某个筛选项（比如价格）是选中的哪一项
 *  
 * 2  SortResultListener ：值改变的监听器，值为key，val
 */
public abstract class BaseDynamicTabSortView extends LinearLayout{
	protected boolean localPlayType;
	
	protected PopupWindow popupWindow;

	protected String tabTitle = "";

	public boolean ticketType = false;// 门票类型，true为需要只能搜索门票的动态查询条件
	public boolean specType = false;// 门票类型中是否启用特产选项

	/**
	 * When true the popup is MATCH_PARENT high; otherwise its height comes from this view's
	 * measured size and screen position.
	 */
	protected boolean fullScreen = false;
	// 用于记录选中项
	protected Set<String> selectedKeys;

	protected SortTabController sortTabController;

	/**
	 * 座标
	 */
	private int[] location;

	public String keyword;

	/**
	 * 位置管理者
	 */
	public LocationManager locationManager;

    /**
	 * 数据获取接口
	 */
	public interface SortResultListener {
		public void onResult(String key,String value);
	}
	
	public interface SortItemSelectListener{
		public void onItemSelected(SortTabController.FilterTabItem item,ArrayList<RopGroupbuyQueryConditionsProd> filterList,int type);
	}
    
	/**
	 * 取得数据时候要调用的 接口
	 */
	public SortResultListener listener;
	public Context context;

	public BaseDynamicTabSortView(Context context) {
		super(context);
		this.context = context;
		initComponents();
	}

	public BaseDynamicTabSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
		// Only this constructor fetches the location service and reads the styled flags; the
		// one-argument constructor leaves locationManager null and every flag at its default.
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
		// Both constructors end here, so the controller and selectedKeys exist before setData,
		// reset or showPopup can use them.
		sortTabController = new DynamicSortTabController(this, context,this);
		selectedKeys = new HashSet<String>();
	}
	
	
	/**
	 * 设置 标题栏的数据
	 */
	public void setData(ArrayList<RopGroupbuyQueryConditions> cons,RopGroupbuyQueryConditionsProd...ropGroupbuyQueryConditionsProds){
		// Data is only accepted while the controller has no conditions; once a non-empty list is
		// loaded, later calls change nothing.
		if(getConditions() == null || getConditions().size() == 0){
			sortTabController.setData(cons,ropGroupbuyQueryConditionsProds);
			sortTabController.setTabTitle(tabTitle);
		}
	}

    public ArrayList<RopGroupbuyQueryConditions> getConditions() {
        return sortTabController.getConditions();
    }

    public ArrayList<RopGroupbuyQueryConditionsProd> getProds() {
        return sortTabController.getProds();
    }

    public void reset() {
        sortTabController.reset();
    }


    protected abstract void onViewCreated(View view);

	public abstract void updateState(boolean state);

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
	public int getPopupHeight() {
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
			popupWindow = new PopupWindow(sortTabController, LayoutParams.MATCH_PARENT, getPopupHeight());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.AnimBottom);

			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		// The controller is given the popup only once, so it holds the same window this view shows
		// and dismisses.
		if(sortTabController.getPopupWindow() == null ){
			sortTabController.setPopupWindow(popupWindow);
		}

		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			if (location == null) {
				location = new int[2];
				this.getLocationOnScreen(location);
				if (!fullScreen) {
					// Outside full-screen the height becomes the distance from the visible frame
					// top to this view's top, e.g. 900 - 60 = 840 px; this runs only on the first
					// show because location is then cached.
					popupWindow.setHeight(location[1] - DisplayUtils.getWindowVisibleFrame(context).top);
					popupWindow.update();
				}
			}
			// The popup's left edge is this view's x, and it is placed at screen y 0.
			popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], 0);
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener){
	    sortTabController.setOnDismissListener(listener);
	}
	

	
	public void setListener(SortResultListener listener) {
		this.listener = listener;
	}
	
	public String getKeyword() {
		return keyword;
	}


	/**
	 * Each non-empty code containing "=" is appended as "&" plus the code, and its first two "="
	 * parts become a parameter; e.g. "price=100-200" gives "&price=100-200" and price → 100-200,
	 * while "a=" only gives "&a=" since split drops the trailing empty part. Codes without "=" are
	 * skipped; a null or empty list returns "".
	 */
	public String buildParams(HttpRequestParams reqParams, ArrayList<RopGroupbuyQueryConditionsProd> checkdList) {
		StringBuilder builder = new StringBuilder();
		if (checkdList != null && checkdList.size() > 0) {
			{
				for (RopGroupbuyQueryConditionsProd prodBean : checkdList) {
					if (!StringUtils.isEmpty(prodBean.getCode())&& prodBean.getCode().contains("=")) {
						builder.append("&" + prodBean.getCode());
						if (prodBean.getCode().split("=").length >= 2) {
							// For "a=b=c" only a → b is added, though the whole code goes into the
							// string.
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

}
