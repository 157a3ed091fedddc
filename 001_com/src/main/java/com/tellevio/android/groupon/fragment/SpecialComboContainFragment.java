/*
 * Renders the contents of one sell package into a loading layout. It shows a package name row,
 * then one inflated detail row for each relation in the package, with optional hotel fields and a
 * divider below each row. The package is handed in through setSellPackageList before the view
 * exists and is drawn once onViewCreated has looked up the target views. updateSellPackage redraws
 * from a new package afterwards. A null package switches the loading layout to its error view with
 * a message instead of content.
 */
package com.tellevio.android.groupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialComboModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 套餐内容
 */
public class SpecialComboContainFragment extends LvmmBaseFragment {


    private LinearLayout noticeLayout;

    private TextView packageNameView;

    private LinearLayout packageLayout;


    private LoadingLayout1 loadingLayout;

    /**
     * Package held until onViewCreated can draw it; it stays null if setSellPackageList was never
     * called, which leads to the error view.
     */
    private SpecialComboModel.SellPackageList sellPackage;

    public SpecialComboContainFragment() {
        // Referencing the hack class keeps this class from being pre-verified (hotfix support)
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.holiday_detail_notice,container,false);
        // The root of the inflated layout is itself the LoadingLayout1, so this cast relies on
        // that layout's root element; the same view serves as the container for both the content
        // and error states.
        loadingLayout = (LoadingLayout1)view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeLayout = (LinearLayout)view.findViewById(R.id.holiday_detail_notice);
        packageLayout = (LinearLayout)view.findViewById(R.id.package_layout);
        packageNameView = (TextView)view.findViewById(R.id.package_name);
        // Draws whatever setSellPackageList stored earlier, so that setter must run before the
        // view is created for content to appear on first display.
        renderSellPackage(sellPackage);
    }


    public void setSellPackageList( SpecialComboModel.SellPackageList sellPackage){
        this.sellPackage = sellPackage;
    }

    /**
     * Redraws straight from the argument without storing it in sellPackage, so a later recreation
     * of the view draws the package from setSellPackageList again. It needs onViewCreated to have
     * run, because rendering uses the view fields looked up there.
     */
    public void updateSellPackage(SpecialComboModel.SellPackageList sellPackage){
        renderSellPackage(sellPackage);
    }


    private void renderSellPackage(SpecialComboModel.SellPackageList sellPackage){
        // Clearing first lets repeated renders replace earlier rows instead of appending
        // duplicates.
        noticeLayout.removeAllViews();
        if(sellPackage!=null){
            loadingLayout.showContentView();
            if(sellPackage.packageName!=null){
                packageLayout.setVisibility(View.VISIBLE);
                packageNameView.setText(sellPackage.packageName);
            }
            // An empty or null relation list still shows the content view, just with no rows under
            // the package name.
            if(sellPackage.getRelationList()!=null&&sellPackage.getRelationList().size()>0){
                for(SpecialComboModel.RelationList relationList:sellPackage.getRelationList()){
                    // Inflated without a parent, so the row root's own layout attributes are not
                    // applied; the addView call below gives it default LinearLayout parameters.
                    LinearLayout childDetail = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.special_combo_child_detail,null);
                    TextView childTypeName = (TextView)childDetail.findViewById(R.id.child_type_name);
                    TextView childProductName = (TextView)childDetail.findViewById(R.id.child_product_name);
                    // String concatenation turns a null typeName into the text "null : ".
                    childTypeName.setText(relationList.typeName+" : ");
                    childProductName.setText(relationList.productName);
                    // Each hotel field below unhides its own view only when it has a value, so a
                    // row shows just the fields present; rows without hotel details keep the
                    // layout's default visibility for those views.
                    if(relationList.getHotelBranchDetail()!=null){
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().goodsName)){
                            TextView hotel_contain = (TextView)childDetail.findViewById(R.id.hotel_contain);
                            hotel_contain.setVisibility(View.VISIBLE);
                            hotel_contain.setText(relationList.getHotelBranchDetail().goodsName);
                        }
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().branchName)){
                            TextView hotel_contain = (TextView)childDetail.findViewById(R.id.hotel_branch);
                            hotel_contain.setVisibility(View.VISIBLE);
                            hotel_contain.setText(relationList.getHotelBranchDetail().branchName);
                        }
                        if(relationList.getHotelBranchDetail().images!=null&&relationList.getHotelBranchDetail().images.size()>0){
                            ImageView hotelImg = (ImageView)childDetail.findViewById(R.id.hotel_img);
                            hotelImg.setVisibility(View.VISIBLE);
                            // Only the first image URL is shown, with coverdefault_any passed as
                            // the fallback drawable.
                            ImageLoader.displayImage(relationList.getHotelBranchDetail().images.get(0),hotelImg, Integer.valueOf(R.drawable.coverdefault_any));
                        }
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().bedType)){
                            LinearLayout bedLayout = (LinearLayout)childDetail.findViewById(R.id.bed_layout);
                            bedLayout.setVisibility(View.VISIBLE);
                            TextView bedText = (TextView)childDetail.findViewById(R.id.child_hotel_bed_detail);
                            bedText.setText(relationList.getHotelBranchDetail().bedType);
                        }
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().broadband)){
                            LinearLayout wifiLayout = (LinearLayout)childDetail.findViewById(R.id.wifi_layout);
                            wifiLayout.setVisibility(View.VISIBLE);
                            TextView wifiText = (TextView)childDetail.findViewById(R.id.child_hotel_wifi_detail);
                            wifiText.setText(relationList.getHotelBranchDetail().broadband);
                        }
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().roomArea)){
                            LinearLayout widthLayout = (LinearLayout)childDetail.findViewById(R.id.width_layout);
                            widthLayout.setVisibility(View.VISIBLE);
                            TextView widthText = (TextView)childDetail.findViewById(R.id.child_hotel_width_detail);
                            widthText.setText(relationList.getHotelBranchDetail().roomArea);
                        }
                    }
                    noticeLayout.addView(childDetail);

                    // A full-width divider 1 dp high, converted to pixels, follows every row
                    // including the last; with three relations the notice layout ends up holding
                    // six children.
                    ImageView lineIV = new ImageView(getActivity());
                    lineIV.setBackgroundResource(R.drawable.line);
                    LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getActivity(), 1));
                    noticeLayout.addView(lineIV, lineparams);
                }
            }
        }else{

            // Reached only when the package itself is null, not when it merely has no relations.
            loadingLayout.showErrorView();
            loadingLayout.setErrorText("抱歉，当前产品没有套餐包含内容");
        }

    }

}
