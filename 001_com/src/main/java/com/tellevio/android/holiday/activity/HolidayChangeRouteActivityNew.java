/*
 * Reads route groups and per-route settings from the launching Intent, then builds one tab header
 * and one HolidayChangeRouteFragmentNew per group and shows the fragments in a ViewPager. Tab
 * labels and their check markers are kept in two parallel lists indexed by group position, and
 * highlightScene uses them to mark exactly one tab. onCreate must call bindViews before initPages,
 * because initPages adds headers to topContainer and sets the adapter on viewPager.
 * findPackageDetail searches one group for the detail whose supplier goods id matches.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayChangeRouteFragmentNew;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换线路页面(新)
 *
 */
public class HolidayChangeRouteActivityNew extends LvmmBaseActivity{

	private LinearLayout topContainer;
	private TextView confirmButton;
	ViewPager viewPager;

	/**
	 * Parallel to checkViews: entry m of both lists comes from the same inflated header, so both
	 * lists hold one entry per group.
	 */
	private List<TextView> sceneTextViews;
	private List<View> checkViews;
	List<Fragment> fragments;
	private FragmentPagerAdapter pagerAdapter;

	/**
	 * Tab label per group, read from the "stayList" extra and matched to groups by position.
	 */
	private List<String> stayList;

	private List<ProdPackageGroupVo> prodPackageGroups;//套餐的所有线路列表

	private int adultNum;//成人数量
	private int childNum;//儿童数量
	private List<String> suppIdList;//suppid
	private List<String> currentDateList;//current date list
	private String routeType;//线路类型
	
	/**
	 * The lists are created here so they already exist, empty, before onCreate fills them.
	 */
	public HolidayChangeRouteActivityNew()
	{
		sceneTextViews = new ArrayList();
		checkViews = new ArrayList();
		fragments = new ArrayList();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_order_wine_scene_change_ticket);
		
		setupTitleBar();
		bindViews();
		initPages();
	}

	private void setupTitleBar(){
		TopBarHelper titleBar = new TopBarHelper(this, true);
		titleBar.getTitleView().setText("更换线路");
		titleBar.setup();
		titleBar.getActionView().setVisibility(View.INVISIBLE);
	}
	
	private void bindViews()
	{
		topContainer=(LinearLayout)findViewById(R.id.llTopContainer);
		viewPager=(ViewPager)findViewById(R.id.vpTicket);
		confirmButton=(TextView)findViewById(R.id.tvConfirm);
		confirmButton.setOnClickListener(new RouteConfirmClickListener(this));
	}
	
	/**
	 * 根据线路下标type、suppId取ProdPackageDetailVo，找不到时返回null
	 */
	final ProdPackageDetailVo findPackageDetail(int type,String suppId)
	{
		// type indexes prodPackageGroups directly, so it must be in range and initPages must
		// already have loaded the groups. equals is called on the normalized suppId rather than on
		// getSuppGoodsId(), so a detail with a null goods id simply fails to match. If ids repeat,
		// the first match wins.
		List<ProdPackageDetailVo> prodPackageDetails=prodPackageGroups.get(type).prodPackageDetails;
		if(CollectionUtils.isNotEmpty(prodPackageDetails))
		{
			for(ProdPackageDetailVo o:prodPackageDetails)
			{
				if(StringUtils.nullToEmpty(suppId).equals(o.getSuppGoodsId()))
				{
					return o;
				}
			}
		}
		
		return null;
	}

	/**
	 * Group n gets header n and fragment n, and its bundle takes the n-th entry of suppIdList and
	 * currentDateList. A list that is missing or shorter than the groups leaves that key out of
	 * the bundle: for example, two groups with a one-entry suppIdList give the second fragment no
	 * "suppId". If the "lines" extra is missing or empty, no tabs or fragments are built, but the
	 * pager still gets its adapter.
	 */
	private void initPages()
	{
		Intent i=getIntent();
		
		if(i!=null)
		{
			prodPackageGroups = (List<ProdPackageGroupVo>) i.getSerializableExtra("lines");
			adultNum = i.getIntExtra("adultNum",0);
			childNum = i.getIntExtra("childNum",0);
			suppIdList = i.getStringArrayListExtra("suppIdList");
			currentDateList = i.getStringArrayListExtra("currentDateList");
			stayList = i.getStringArrayListExtra("stayList");
			routeType = i.getStringExtra("routeType");
			
			if(CollectionUtils.isNotEmpty(prodPackageGroups))
			{
				for(int n=0,s = prodPackageGroups.size();n<s;n++)
				{
					View oneView=LayoutInflater.from(this).inflate(R.layout.holiday_order_wine_scene_change_ticket_top_item, topContainer,false);
					TextView sceneText=(TextView)oneView.findViewById(R.id.tvScene);
					View checkView=oneView.findViewById(R.id.checkView);
					
					// The first tab starts highlighted so that it matches setCurrentItem(0) below.
					if(n==0)
					{
						sceneText.setTextColor(getResources().getColor(R.color.theme_color));
						checkView.setVisibility(View.VISIBLE);
					}
					else
					{
						sceneText.setTextColor(getResources().getColor(R.color.color_666666));
						checkView.setVisibility(View.GONE);
					}
					
					sceneText.setOnClickListener(new RouteTabClickListener(this,n));
					
					sceneTextViews.add(sceneText);
					checkViews.add(checkView);
					
					// If stayList is shorter than the groups, the header shows empty text instead
					// of throwing.
					String stayText = "";
					if(CollectionUtils.isNotEmpty(stayList) && n >= 0 && n < stayList.size()){
						stayText = stayList.get(n);
					}
					sceneText.setText(stayText);
					
					topContainer.addView(oneView);
					
					
					
					HolidayChangeRouteFragmentNew hcrfn=new HolidayChangeRouteFragmentNew();
					Bundle b=new Bundle();
					if(CollectionUtils.isNotEmpty(prodPackageGroups) && n >= 0 && n < prodPackageGroups.size())
						b.putSerializable("prodPackageGroupVo", prodPackageGroups.get(n));
					b.putInt("adultCount", adultNum);//成人数量
					b.putInt("childCount", childNum);//儿童数量
					b.putString("routeType", routeType);
					if(CollectionUtils.isNotEmpty(suppIdList) && n >= 0 && n < suppIdList.size())
						b.putString("suppId", suppIdList.get(n));
					if(CollectionUtils.isNotEmpty(currentDateList) && n >= 0 && n < currentDateList.size())
						b.putString("currentDate", currentDateList.get(n));
					hcrfn.setArguments(b);
					fragments.add(hcrfn);
				}
			}
		}
		pagerAdapter= new RoutePagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// fragments is never null here, so the limit equals the group count and every page stays
		// alive. With no groups, the value 0 is below ViewPager's minimum and the pager falls back
		// to 1.
		viewPager.setOffscreenPageLimit(fragments == null ? 1 : fragments.size());// 一次性加载所有的fragment
		
		viewPager.setOnPageChangeListener(new RoutePageChangeListener(this));
	}
	
	/**
	 * Greys out every header and hides its marker, then colors header n and shows its marker. With
	 * three tabs and n = 2, tabs 0 and 1 end up grey and tab 2 is highlighted. An n outside the
	 * header list throws IndexOutOfBoundsException.
	 */
	final void highlightScene(int n)
	{
		for(int m=0,c=sceneTextViews.size();m<c;m++)
		{
			TextView sceneText=sceneTextViews.get(m);
			View checkView=checkViews.get(m);
			sceneText.setTextColor(getResources().getColor(R.color.color_666666));
			checkView.setVisibility(View.GONE);
		}
		
		TextView sceneText=sceneTextViews.get(n);
		View checkView=checkViews.get(n);
		sceneText.setTextColor(getResources().getColor(R.color.theme_color));
		checkView.setVisibility(View.VISIBLE);
	}
}
