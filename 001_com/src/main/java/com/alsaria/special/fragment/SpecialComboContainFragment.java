/*
 * Shows the items of one sell package: the package name, plus a row for each related product with
 * its type, name and any hotel room details, separated by 1dp divider lines. A package passed to
 * setSellPackage before the view exists is rendered in onViewCreated. showSellPackage renders at
 * once, so it needs the view already created. A null package leaves the loading layout showing an
 * empty-state message.
 */
package com.alsaria.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.special.R;
import com.alsaria.special.model.SpecialComboModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 套餐包含
 *
 */
public class SpecialComboContainFragment extends LvmmBaseFragment {

    private LinearLayout packageLayout;

    private TextView packageNameView;
    private LinearLayout noticeContainer;
    private LoadingLayout1 loadingLayout;
    /**
     * Read only by onViewCreated; showSellPackage renders its argument without storing it here.
     */
    private SpecialComboModel.SellPackageList sellPackage;

    public SpecialComboContainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated root is a LoadingLayout1, kept so renderPackage can hide its loading state
        // or show the empty message.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_detail_notice, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noticeContainer = (LinearLayout) view.findViewById(R.id.holiday_detail_notice);
        packageLayout = (LinearLayout) view.findViewById(R.id.package_layout);
        packageNameView = (TextView) view.findViewById(R.id.package_name);
        // Renders only after the three views are looked up, since renderPackage uses all of them;
        // a null sellPackage here shows the empty state.
        renderPackage(sellPackage);
    }

    public void setSellPackage(SpecialComboModel.SellPackageList sellPackage){
        this.sellPackage = sellPackage;
    }

    public void showSellPackage(SpecialComboModel.SellPackageList sellPackage){
        // Call this only after onViewCreated, because renderPackage reads the views looked up
        // there; the argument is not stored in sellPackage.
        renderPackage(sellPackage);
    }

    private void renderPackage(SpecialComboModel.SellPackageList sellPackage) {
        // Clears the previous rows first, so repeated renders replace items rather than append
        // them.
        noticeContainer.removeAllViews();
        if(sellPackage != null) {
            loadingLayout.hideLoading();
            // The name row is only ever made visible here; a null name leaves it as inflated.
            if (sellPackage.packageName != null) {
                packageLayout.setVisibility(View.VISIBLE);
                packageNameView.setText(sellPackage.packageName);
            }
            // A null or empty relation list still hides the loading state but adds no rows.
            if(sellPackage.getRelationList() != null && sellPackage.getRelationList().size() > 0){
                for (SpecialComboModel.RelationList relationList : sellPackage.getRelationList()) {
                    LinearLayout itemView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.special_combo_child_detail, null);
                    TextView childType = (TextView) itemView.findViewById(R.id.child_type_name);
                    TextView childName = (TextView) itemView.findViewById(R.id.child_product_name);
                    // For example, typeName Hotel and productName Lake View give a row showing
                    // "Hotel : " followed by "Lake View".
                    childType.setText(relationList.typeName + " : ");
                    childName.setText(relationList.productName);
                    // Each hotel field is shown only when it is non-empty; otherwise the row's
                    // optional views stay as inflated.
                    if (relationList.getHotelBranchDetail() != null) {
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().goodsName)){
                            TextView textView = (TextView) itemView.findViewById(R.id.hotel_contain);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(relationList.getHotelBranchDetail().goodsName);
                        }
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().branchName)){
                            TextView branchView = (TextView) itemView.findViewById(R.id.hotel_branch);
                            branchView.setVisibility(View.VISIBLE);
                            branchView.setText(relationList.getHotelBranchDetail().branchName);
                        }

                        if(relationList.getHotelBranchDetail().images != null && relationList.getHotelBranchDetail().images.size() > 0) {
                            ImageView hotelImage = (ImageView) itemView.findViewById(R.id.hotel_img);
                            hotelImage.setVisibility(View.VISIBLE);
                            // Only the first image is loaded, with coverdefault_any passed as the
                            // default drawable.
                            ImageLoader.display(relationList.getHotelBranchDetail().images.get(0), hotelImage, R.drawable.coverdefault_any);
                        }
                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().bedType)){
                            LinearLayout bedLayout = (LinearLayout) itemView.findViewById(R.id.bed_layout);
                            bedLayout.setVisibility(View.VISIBLE);
                            TextView bedView = (TextView) itemView.findViewById(R.id.child_hotel_bed_detail);
                            bedView.setText(relationList.getHotelBranchDetail().bedType);
                        }

                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().broadband)){
                            LinearLayout wiFiLaout = (LinearLayout) itemView.findViewById(R.id.wifi_layout);
                            wiFiLaout.setVisibility(View.VISIBLE);
                            TextView wiFiView = (TextView) itemView.findViewById(R.id.child_hotel_wifi_detail);
                            wiFiView.setText(relationList.getHotelBranchDetail().broadband);
                        }

                        if(!StringUtils.isEmpty(relationList.getHotelBranchDetail().roomArea)){
                            LinearLayout areaLayout = (LinearLayout) itemView.findViewById(R.id.width_layout);
                            areaLayout.setVisibility(View.VISIBLE);
                            TextView areaView = (TextView) itemView.findViewById(R.id.child_hotel_width_detail);
                            areaView.setText(relationList.getHotelBranchDetail().roomArea);
                        }

                    }
                    noticeContainer.addView(itemView);
                    // A divider follows every row, including the last one; it is full width and
                    // 1dp tall, converted to pixels.
                    ImageView line = new ImageView(getActivity());
                    line.setBackgroundResource(R.drawable.line);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dp2px(getActivity(), 1));
                    noticeContainer.addView(line, layoutParams);
                }
            }
        }else{
            // Keeps the loading layout visible and shows the empty message, which reads: sorry,
            // this product has no package contents.
            loadingLayout.showLoadingView();
            loadingLayout.showEmpty("抱歉，当前产品没有套餐包含内容");
        }
    }

}
