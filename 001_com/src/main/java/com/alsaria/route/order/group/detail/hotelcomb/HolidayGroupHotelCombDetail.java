/*
 * Shows a hotel-package detail sheet. A product and branch id pair is picked from one of two kinds
 * of input, and the pop info for that pair is requested with the "hotelComb" type. The loaded
 * content becomes a flat list of HotelCombItem rows, which HotelCombDetailAdapter shows in a
 * bottom dialog. The fields set by the load methods persist on the instance, so a later request or
 * list build uses whatever the last load call stored. Either load method must run before
 * requestComb can send anything, because requestComb returns early while either id is empty.
 */
package com.alsaria.route.order.group.detail.hotelcomb;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.dialog.fragment.BaseNiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.NiceDialog;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewConvertListener;
import com.alsaria.android.foundation.uikit.dialog.fragment.ViewHolder2;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.PopDetailModel;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.base.RecyclerViewCornerRadius;
import com.alsaria.route.order.group.detail.base.BaseDetail;
import com.alsaria.route.order.group.detail.base.PopDetailRequester;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayGroupHotelCombDetail extends BaseDetail{

    /**
     * Id of the first goods entry; set only by the load methods, and requestComb needs it
     * non-empty.
     */
    private String productId;
    private String productBranchId;
    private String refundRuleTitle;
    private String refundRuleContent;
    /**
     * Set to true by loadFromBranch and never reset. It decides whether the gallery row uses the
     * branch banner layout and which heading the description gets.
     */
    private boolean useHotelIntro = false;

    public HolidayGroupHotelCombDetail(@NonNull Context context) {
        super(context);
    }

    /**
     * 按Package套餐维度加载酒店套餐详情
     */
    public void loadFromPackage(ProdPackageDetailVo vo){
        // Only the first branch and its first goods entry are used. Null or empty input leaves all
        // fields as they were and sends no request.
        if(vo != null && CollectionUtils.isNotEmpty(vo.productBranchList) && CollectionUtils.isNotEmpty(vo.productBranchList.get(0).goodsBaseVoList)){
            productId = vo.productBranchList.get(0).goodsBaseVoList.get(0).productId;
            productBranchId = vo.productBranchList.get(0).goodsBaseVoList.get(0).productBranchId;
            requestComb();
        }
    }

    /**
     * 按branch维度加载酒店套餐详情，并附带退改规则
     */
    public void loadFromBranch(ProductBranchBaseVo vo,String title,String content){
        // Stores the refund rule text along with the ids. loadFromPackage never clears these
        // fields, so a package load after a branch load still shows the refund rows.
        if(vo != null && CollectionUtils.isNotEmpty(vo.goodsBaseVoList)){
            refundRuleTitle = title;
            refundRuleContent = content;
            useHotelIntro = true;
            productId = vo.goodsBaseVoList.get(0).productId;
            productBranchId = vo.goodsBaseVoList.get(0).productBranchId;
            requestComb();
        }
    }

    public void requestComb(){
        // Returning here sends no request; it covers the case where neither load method ran or the
        // chosen goods entry had an empty id.
        if(TextUtils.isEmpty(productId) || TextUtils.isEmpty(productBranchId)){
            return;
        }
        // Passes this instance as the receiver, and the "hotelComb" key selects which kind of pop
        // info is fetched for the goods pair.
        PopDetailRequester.getInstance().requestPopInfoByGoods(context,productId,productBranchId,"hotelComb",this);
    }

    @Override
    public void onPopInfoLoaded(String content) {
        PopDetailModel.PopHotelCombInfoVo vo = getPopHotelCombInfoVo(content);
        // A null result or an empty row list ends here, so no dialog is shown at all.
        if(vo != null){
            List<HotelCombItem> items = buildItems(vo);
            if(CollectionUtils.isEmpty(items)){
                return;
            }

            // The convert callback runs when the dialog builds its view. It captures items and
            // context from this call.
            NiceDialog.newInstance()
                    .setLayoutId(R.layout.holiday_group_common_detail)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convert(final ViewHolder2 holder, final BaseNiceDialog dialog) {

                            RecyclerView ticketInfo = holder.getView(R.id.ticket_info);
                            TextView close = holder.getView(R.id.tv_close);

                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            RecyclerViewCornerRadius radius = new RecyclerViewCornerRadius(ticketInfo);
                            int cornerRadius = DisplayUtils.dp2px(8);
                            // Sets the first two of the four corner radii to 8dp and the other two
                            // to zero.
                            radius.setCornerRadii(cornerRadius,cornerRadius,0,0);
                            ticketInfo.addItemDecoration(radius);
                            ticketInfo.setLayoutManager(new LinearLayoutManager(context));
                            HotelCombDetailAdapter adapter = new HotelCombDetailAdapter(context,items);
                            ticketInfo.setAdapter(adapter);

                        }
                    })
                    .setHeight(DisplayUtils.getScreenHeight(context) / 4 * 3)
                    .setShowBottom(true)
                    .show(fragmentManager);

        }
    }

    /**
     * Rows are appended in a fixed order: gallery, branch name, description heading plus text,
     * then refund name, heading and text. For example, with images, a name, a value and a refund
     * title on the branch path, this gives 7 rows with view types 4, 1, 3, 2, 1, 3, 2.
     */
    public List<HotelCombItem> buildItems(PopDetailModel.PopHotelCombInfoVo vo){
        List<HotelCombItem> items = new ArrayList<>();
        if(CollectionUtils.isNotEmpty(vo.imageList)){
            final HotelCombItem item = new HotelCombItem();
            // Only one gallery flag is set, so the adapter picks either the plain banner or the
            // branch banner for this row.
            if(useHotelIntro){
                item.isBranchGallery = true;
            }else {
                item.isGallery = true;
            }
            // 收集所有非空的图片地址
            Observable.from(vo.imageList)
                    .map(new Func1<PopDetailModel.HotelCombImage, String>() {
                        @Override
                        public String call(PopDetailModel.HotelCombImage hotelCombImage) {
                            return hotelCombImage.photoUrl;
                        }
                    })
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            if(TextUtils.isEmpty(s)){
                                return false;
                            }
                            return true;
                        }
                    })
                    .toList()
                    .subscribe(new Action1<List<String>>() {
                        @Override
                        public void call(List<String> strings) {
                            List<String> photoUrls = new ArrayList<String>();
                            if(CollectionUtils.isNotEmpty(strings)){
                                photoUrls.addAll(strings);
                            }
                            // Always a new non-null list, which may be empty if every image entry
                            // had an empty url. The adapter then skips binding the banner.
                            item.photoUrls = photoUrls;
                        }
                    });
            items.add(item);
        }

        if(!TextUtils.isEmpty(vo.branchName)){
            HotelCombItem item = new HotelCombItem();
            item.isName = true;
            item.name = vo.branchName;
            items.add(item);
        }

        if(!TextUtils.isEmpty(vo.branchValue)){
            HotelCombItem titleItem = new HotelCombItem();
            titleItem.isTitle = true;
            // The heading text depends on useHotelIntro, so branch loads show the hotel
            // introduction heading instead of the plain description one.
            titleItem.titleText = useHotelIntro ? "酒店介绍" : "描述";
            items.add(titleItem);

            HotelCombItem contentItem = new HotelCombItem();
            contentItem.isContent = true;
            contentItem.contentText = vo.branchValue;
            items.add(contentItem);
        }

        // The whole refund block depends only on the title being non-empty. The content row is
        // added even if refundRuleContent is empty.
        if(!TextUtils.isEmpty(refundRuleTitle)){
            HotelCombItem refundItem = new HotelCombItem();
            refundItem.isName = true;
            refundItem.name = "退改规则";
            items.add(refundItem);

            HotelCombItem titleItem = new HotelCombItem();
            titleItem.isTitle = true;
            titleItem.titleText = refundRuleTitle;
            items.add(titleItem);

            HotelCombItem contentItem = new HotelCombItem();
            contentItem.isContent = true;
            contentItem.contentText = refundRuleContent;
            items.add(contentItem);
        }

        return items;
    }

}
