/*
 * Reads ticket groups and shared booking numbers from the launching Intent, then builds one
 * numbered tab header and one HolidayChangeTicketFragmentNew per group and shows the fragments in
 * a ViewPager. Headers and check markers live in parallel lists indexed by group, and
 * highlightScene uses them to mark one tab. The title bar is kept in a field because initPages
 * retitles it from the first group's category. For that reason setupTitleBar and bindViews must
 * both run before initPages. findPackageDetail searches one group for the detail with a given
 * supplier goods id.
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
import com.tellevio.android.holiday.fragment.HolidayChangeTicketFragmentNew;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 更换门票页面（新）
 *
 */
public class HolidayChangeTicketActivityNew extends LvmmBaseActivity{

	private LinearLayout topContainer;
	private TextView confirmButton;
	ViewPager viewPager;

	/**
	 * Parallel to checkViews: index m in both lists belongs to the same header, and each list has
	 * one entry per ticket group.
	 */
	private List<TextView> sceneTextViews;
	private List<View> checkViews;
	List<Fragment> fragments;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Kept after setupTitleBar so that initPages can replace the default title.
	 */
	TopBarHelper titleBar;

	private List<ProdPackageGroupVo> ticketGroups;//门票列表

	//参数
	private int adultNum;//成人数量
	private int childNum;//儿童数量
	/**
	 * Defaults to 0 when the "productNum" extra is absent, and is copied unchanged into every
	 * fragment's bundle.
	 */
	private int productNum;//产品数量
	private boolean combHotelFlag;//是否包含酒店
	private List<String> suppIdList;//suppid
	private List<String> currentDateList;//current date list
	
	/**
	 * The lists are created here so they exist, empty, before onCreate fills them.
	 */
	public HolidayChangeTicketActivityNew()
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
		titleBar = new TopBarHelper(this, true);
		titleBar.getTitleView().setText("更换景点门票");
		titleBar.setup();
		titleBar.getActionView().setVisibility(View.INVISIBLE);
	}
	
	private void bindViews()
	{
		topContainer=(LinearLayout)findViewById(R.id.llTopContainer);
		viewPager=(ViewPager)findViewById(R.id.vpTicket);
		confirmButton=(TextView)findViewById(R.id.tvConfirm);
		confirmButton.setOnClickListener(new TicketConfirmClickListener(this));
	}
	
	/**
	 * 根据门票下标type、suppId取ProdPackageDetailVo，找不到时返回null
	 */
	final ProdPackageDetailVo findPackageDetail(int type,String suppId)
	{
		// type indexes ticketGroups directly, so it must be in range after initPages has loaded
		// the groups. equals is called on the normalized suppId, so a detail with a null goods id
		// just fails to match. If ids repeat, the first match is returned.
		List<ProdPackageDetailVo> prodPackageDetails=ticketGroups.get(type).prodPackageDetails;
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
	 * Missing int extras default to 0 and "isCombHotelFlag" defaults to false. These shared values
	 * go into every bundle, while suppId and currentDate come from the n-th list entry and are
	 * left out when the list is missing or too short. With no "tickets" groups nothing is built,
	 * the title set by setupTitleBar stays, and the pager still gets its adapter.
	 */
	private void initPages()
	{
		Intent i=getIntent();
		
		if(i!=null)
		{
			ticketGroups = (List<ProdPackageGroupVo>) i.getSerializableExtra("tickets");
			adultNum = i.getIntExtra("adultNum",0);
			childNum = i.getIntExtra("childNum",0);
			productNum = i.getIntExtra("productNum",0);
			combHotelFlag = i.getBooleanExtra("isCombHotelFlag",false);
			suppIdList = i.getStringArrayListExtra("suppIdList");
			currentDateList = i.getStringArrayListExtra("currentDateList");
			
			if(CollectionUtils.isNotEmpty(ticketGroups))
			{
				//标题
				if(EnumCategoryCodeType.category_comb_ticket.getKey().equals(ticketGroups.get(0).categoryId)){
					titleBar.getTitleView().setText("更换套餐票");
				}else{
					titleBar.getTitleView().setText("更换景点门票");
				}
				for(int n=0,s = ticketGroups.size();n<s;n++)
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
					
					sceneText.setOnClickListener(new TicketTabClickListener(this,n));
					
					sceneTextViews.add(sceneText);
					checkViews.add(checkView);
					
					//tab滚动条文字
					if(EnumCategoryCodeType.category_comb_ticket.getKey().equals(ticketGroups.get(n).categoryId)){
						sceneText.setText("套餐票"+(n+1));
					}else{
						sceneText.setText("景点"+(n+1));
					}
					topContainer.addView(oneView);

					//fragment
					HolidayChangeTicketFragmentNew hctfn=new HolidayChangeTicketFragmentNew();
					Bundle b=new Bundle();
					if(CollectionUtils.isNotEmpty(ticketGroups) && n >= 0 && n < ticketGroups.size())
						b.putSerializable("prodPackageGroupVo", ticketGroups.get(n));
					b.putInt("adultCount", adultNum);//成人数量
					b.putInt("childCount", childNum);//儿童数量
					b.putInt("productNum", productNum);//产品数量
					b.putBoolean("isCombHotelFlag", combHotelFlag);//是否包含酒店
					if(CollectionUtils.isNotEmpty(suppIdList) && n >= 0 && n < suppIdList.size())
						b.putString("suppId", suppIdList.get(n));
					if(CollectionUtils.isNotEmpty(currentDateList) && n >= 0 && n < currentDateList.size())
						b.putString("currentDate", currentDateList.get(n));
					hctfn.setArguments(b);
					fragments.add(hctfn);
				}
			}
		}
		pagerAdapter= new TicketPagerAdapter(this,getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// fragments is never null here, so every ticket page stays alive. With no groups, the
		// value 0 falls below ViewPager's minimum and the pager uses 1.
		viewPager.setOffscreenPageLimit(fragments == null ? 1 : fragments.size());// 一次性加载所有的fragment
		
		viewPager.setOnPageChangeListener(new TicketPageChangeListener(this));
	}
	
	/**
	 * Resets every header to grey with its marker hidden, then highlights only header n. With two
	 * tabs and n = 1, tab 0 ends up grey and tab 1 shows the theme color and marker. An
	 * out-of-range n throws.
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
