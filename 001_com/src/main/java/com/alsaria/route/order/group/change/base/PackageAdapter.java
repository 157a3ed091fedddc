/*
 * Provides the shared row-recycling logic for list adapters that show product package details,
 * while subclasses decide how a row is built and filled. getView creates a holder through
 * createViewHolder only when no recycled view is offered, and stores that holder as the view's
 * tag. Every call then hands the holder, the position and the package to bindViewHolder.
 * selectedPackage is kept for subclasses, which can test rows against it with isSameGoods.
 */
package com.alsaria.route.order.group.change.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.ProdPackageDetailVo;

import java.util.List;

public abstract class PackageAdapter extends BaseAdapter {

    protected Context context;
    protected List<ProdPackageDetailVo> packages;
    /**
     * Not read by this class itself; it is only stored for subclasses to use when binding rows.
     */
    protected ProdPackageDetailVo selectedPackage;

    public PackageAdapter(Context context, List<ProdPackageDetailVo> packages, ProdPackageDetailVo selectedPackage) {
        this.context = context;
        this.packages = packages;
        this.selectedPackage = selectedPackage;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks for a position and the
        // unguarded get calls below are not reached.
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than identifying a
        // package.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = null;
        // A fresh holder's root view becomes the row, and the holder is saved as its tag so a
        // recycled row can recover it without another inflation.
        if (convertView == null) {
            viewHolder = createViewHolder(parent);
            convertView = viewHolder.rootView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        // Binding runs on every call because a recycled view still shows the data of whichever row
        // used it before.
        bindViewHolder(viewHolder, position, packages.get(position));
        return convertView;
    }

    protected abstract ViewHolder2 createViewHolder(ViewGroup parent);

    protected abstract void bindViewHolder(ViewHolder2 holder, int position, ProdPackageDetailVo data);

    /**
     * Inner, non-static class, so instances need an enclosing adapter; subclasses extend it to
     * keep their child views, and getView reads rootView directly.
     */
    public class ViewHolder2 {

        private View rootView;

        public ViewHolder2(View rootView) {
            this.rootView = rootView;
        }

    }

    /**
     * Compares the suppGoodsId of the first goods of the first branch of each package, returning
     * false as soon as either package lacks a branch or goods; a null second id never matches
     * because equals(null) is false.
     */
    protected boolean isSameGoods(ProdPackageDetailVo pkg1, ProdPackageDetailVo pkg2) {
        if (pkg1 == null || CollectionUtils.isEmpty(pkg1.productBranchList) || CollectionUtils.isEmpty(pkg1.productBranchList.get(0).goodsBaseVoList)) {
            return false;
        }
        if (pkg2 == null || CollectionUtils.isEmpty(pkg2.productBranchList) || CollectionUtils.isEmpty(pkg2.productBranchList.get(0).goodsBaseVoList)) {
            return false;
        }
        String suppGoodsId1 = pkg1.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
        String suppGoodsId2 = pkg2.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
        return StringUtils.nullToEmpty(suppGoodsId1).equals(suppGoodsId2);
    }
}
