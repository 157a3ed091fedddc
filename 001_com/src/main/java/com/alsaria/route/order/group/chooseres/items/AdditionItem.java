/*
 * Builds the optional add-on section of the resource-choosing screen, with one row per product
 * branch showing name, description, price, a check box and a quantity stepper. Checking,
 * unchecking or stepping a row writes its quantity into the order parameters through updateParam
 * and then asks the host to refresh. Rows whose goods have the AMOUNT relation are locked at their
 * maximum quantity and recorded as soon as they are bound. With more than two items, a link
 * toggles the rows from the third on. AdditionBuilder supplies the branches and the shared
 * ItemState, and both must be in place before getRootView runs.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.BasePricePresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.PresenterHost;
import com.alsaria.route.order.group.chooseres.base.param.TicketItemParam;
import com.alsaria.route.order.view.PlusAndMinusView2;

import java.util.List;

import rx.functions.Action1;

/**
 * 可选增益绑定
 */

public class AdditionItem extends BasePricePresenter implements View.OnClickListener {
    /**
     * Branches shown as rows; only the first goods entry and the first property of each branch are
     * read.
     */
    private List<ProductBranchBaseVo> branches;
    /**
     * Shared settings from the builder: priceKey selects the price in showPrice, and fixed decides
     * the item count in updateParam. It must be non-null before any row is bound.
     */
    private ItemState state;
    /**
     * Assigned in getRootView and returned by getContainer, so it is null until the root view has
     * been built.
     */
    private LinearLayout container;

    private TextView checkMore;


    public AdditionItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public View getRootView() {
        // With no branches the section produces no view, and no row is bound or recorded.
        if (CollectionUtils.isNotEmpty(branches)) {
            View attach = LayoutInflater.from(context).inflate(R.layout.holiday_group_container,
                    host.getContainerView(), false);
            TextView tv_name = (TextView) findChildView(attach, R.id.tv_name);
            container = (LinearLayout) findChildView(attach, R.id.container);
            checkMore = (TextView) findChildView(attach, R.id.tv_check_more);

            tv_name.setText("");

            // Rows must exist before the count check and refreshCheckMore, because both work on
            // the item views.
            addBranchViews();
            // refreshCheckMore reads item view 2, so it is only called once a third item exists.
            // Its first call flips rows from the third on, which hides them if they start visible.
            if (getItemCount() > 2) {
                checkMore.setOnClickListener(this);
                refreshCheckMore();
            } else {
                checkMore.setVisibility(View.GONE);
            }

            return attach;
        } else {
            return null;
        }
    }

    /**
     * Inflates and binds one row per branch in list order. The index is passed along so that the
     * first row can drop its divider.
     */
    private void addBranchViews() {
        int size = branches.size();
        for (int i = 0; i < size; i++) {
            ProductBranchBaseVo branchBaseVo = branches.get(i);
            View view = inflateItemView();
            bindBranch(view, branchBaseVo, i);
            container.addView(view);
        }
    }

    private void bindBranch(final View view, final ProductBranchBaseVo vo, int position) {
        TextView tv_name = (TextView) findChildView(view, R.id.tv_name);
        TextView tv_desc = (TextView) findChildView(view, R.id.tv_desc);
        final TextView tv_price = (TextView) findChildView(view, R.id.tv_price);
        CheckBox cb_check = (CheckBox) findChildView(view, R.id.cb_check);
        final PlusAndMinusView2 number = (PlusAndMinusView2) findChildView(view, R.id.number);
        View divide_line = findChildView(view, R.id.divide_line);

        tv_name.setText(vo.branchName);
        String addition_desc = null;
        // The description is the value of the first branch property. The text view is hidden when
        // there is no property or the value is empty.
        if (CollectionUtils.isNotEmpty(vo.productBranchPropList)) {
            addition_desc = vo.productBranchPropList.get(0).value;
        }
        if (StringUtils.isNotEmpty(addition_desc)) {
            tv_desc.setText(addition_desc);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        // A branch without goods gets only its name and description: no price, no stepper setup
        // and no check box listener.
        if (CollectionUtils.isNotEmpty(vo.goodsBaseVoList)) {
            final GoodsBaseVo goods = vo.goodsBaseVoList.get(0);
            showPrice(vo, tv_price);

            // AMOUNT rows cannot be toggled by the user. The stepper range collapses to
            // maxQuantity..maxQuantity, so the quantity stays fixed.
            if ("AMOUNT".equals(goods.relationType)) {
                disableCheckBox(view);
                number.setRange(goods.maxQuantity, goods.maxQuantity);
                number.setValue(goods.maxQuantity);
                // The fixed quantity is written to the parameters at bind time, before any user
                // action.
                updateParam(goods.maxQuantity, goods.visitDate, goods.visitDate, vo);
            } else {
                number.setRange(goods.minQuantity, goods.maxQuantity);
                number.setValue(goods.minQuantity);
                // For OPTION goods the step spans the whole range, so one press moves straight
                // between the ends; for example, min 1 and max 3 give a step of 2.
                if ("OPTION".equals(goods.relationType)) {
                    number.setStep(goods.maxQuantity - goods.minQuantity);
                }
                // Each step changes the stepper first so that getValue returns the new quantity,
                // then records it and refreshes the host.
                number.setListener(new PlusAndMinusView2.OnPlusMinusChangeListener() {
                    @Override
                    public void onMinus() {
                        number.decrease();
                        updateParam(number.getValue(), goods.visitDate, goods.visitDate, vo);
                        host.refresh();
                    }

                    @Override
                    public void onPlus() {
                        number.increase();
                        updateParam(number.getValue(), goods.visitDate, goods.visitDate, vo);
                        host.refresh();
                    }

                    @Override
                    public void onTextChange(String text) {

                    }
                });
                // The stepper stays hidden until the row is checked.
                hideNumber(view);
            }

            cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        //checked
                        showNumber(view);
                        int num;
                        // AMOUNT rows always use maxQuantity; other rows use whatever the stepper
                        // currently shows.
                        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(goods.relationType)) {
                            num = goods.maxQuantity;
                        } else {
                            num = number.getValue();
                        }
                        updateParam(num, goods.visitDate, goods.visitDate, vo);
                        //选中后只需当数量不为0的时候refresh
                        if (num > 0) host.refresh();
                    } else {
                        //unchecked
                        hideNumber(view);
                        // Unchecking records quantity 0 but leaves the stepper value alone, so
                        // checking the row again restores the earlier quantity.
                        updateParam(0, goods.visitDate, goods.visitDate, vo);
                        // num is the quantity that was active before unchecking. If it was 0,
                        // removing it changes nothing and no refresh is made.
                        int num;
                        if (FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey().equals(goods.relationType)) {
                            num = goods.maxQuantity;
                        } else {
                            num = number.getValue();
                        }
                        //untCheck的时候只有当已经增益大于0的时候再unCheck才需要refresh
                        if (num > 0) host.refresh();
                    }
                }
            });
        }


        // The first row has no divider above it.
        if (position == 0) {
            divide_line.setVisibility(View.GONE);
        }
    }

    private void disableCheckBox(View view) {
        CheckBox cb_check = (CheckBox) findChildView(view, R.id.cb_check);
        cb_check.setEnabled(false);
    }

    /**
     * Looks up the price under state.priceKey in selectPriceMap. A missing key or unparsable text
     * throws, is caught and leaves the amount at 0. The amount is divided by 100 before
     * formatting, so "12345" becomes 123.45. Nothing is written when the map is null or empty.
     */
    public void showPrice(ProductBranchBaseVo branch, TextView tv_price) {
        if (branch.selectPriceMap != null && branch.selectPriceMap.size() > 0) {
            double currentAmount = 0d;
            try {
                currentAmount = Double.valueOf(branch.selectPriceMap.get(state.priceKey));
            } catch (Exception e) {
                // a missing or malformed price stays 0
            }
            String priceStr = StringUtils.formatPrice(currentAmount / 100 + "");
            tv_price.setText(buildPriceLabel(priceStr, ""));
        }
    }

    private void showNumber(View view) {
        findChildView(view, R.id.tv_num_title).setVisibility(View.VISIBLE);
        findChildView(view, R.id.number).setVisibility(View.VISIBLE);
    }

    private void hideNumber(View view) {
        findChildView(view, R.id.tv_num_title).setVisibility(View.GONE);
        findChildView(view, R.id.number).setVisibility(View.GONE);
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_addition;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * The click listener is only registered on the expand/collapse link.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_check_more) {
            refreshCheckMore();
        }
    }

    /**
     * Flips the visibility of every item view at index 2 or above, then sets the link's arrow from
     * the third row: up when that row is shown, down when it is hidden. It runs once from
     * getRootView and again on each click, so each call undoes the previous one.
     */
    private void refreshCheckMore() {
        forEachItemView(new Action1<View>() {
            @Override
            public void call(View view) {
                toggleVisibility(view);
            }

            public void toggleVisibility(View view) {
                // The first two rows are never hidden.
                if (indexOfItemView(view) < 2) return;

                int visibility = View.GONE;
                if (view.getVisibility() != View.VISIBLE) {
                    visibility = View.VISIBLE;
                }
                view.setVisibility(visibility);
            }
        });

        String text = getItemView(2).getVisibility() != View.VISIBLE ? "" : "";
        int drawable = getItemView(2).getVisibility() == View.VISIBLE ? R.drawable.holiday_group_ic_blue_arrow_up : R.drawable.holiday_group_ic_blue_arrow_down;
        checkMore.setText(text);
        checkMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        checkMore.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
    }

    /**
     * With state.fixed, the item count equals the quantity; otherwise any positive quantity counts
     * as one item. For example, num 3 gives itemCount 3 when fixed and 1 when not, while num is
     * still passed separately as the quantity. Branches without goods are ignored.
     */
    private void updateParam(int num, String visitTime, String departureTime, ProductBranchBaseVo branch) {
        if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList)) {
            String suppGoodsId = branch.goodsBaseVoList.get(0).suppGoodsId;
            int itemCount = 0;
            if (state.fixed) {
                itemCount = num;
            } else {
                if (num > 0) {
                    itemCount = 1;
                }
            }
            // The first goods' supplier goods id fills two argument positions, and categoryId is
            // passed as text.
            TicketItemParam param = updateParam(suppGoodsId, branch.categoryId + "", "", suppGoodsId,
                    itemCount, visitTime, departureTime, num, 0);
            if ("".equals(branch.branchName)) {
                param.goodsType = "";
            } else if ("".equals(branch.branchName)) {
                param.goodsType = "";
            } else if ("".equals(branch.branchName)) {
                param.goodsType = "";
            }
            // Marks the parameter as belonging to an addition relation.
            param.itemRelationVo = "ADDITION";
        }
    }

    public static class ItemState {
        public int minQuantity, maxQuantity;
        public String priceKey;
        public boolean fixed;
    }

    /**
     * Collects branches and state, then hands them to a new AdditionItem when the base host asks
     * for a presenter. Each setter returns the builder so calls can be chained.
     */
    public static class AdditionBuilder extends PresenterHost {
        private List<ProductBranchBaseVo> branches;
        private ItemState state;

        public AdditionBuilder(ChooseResHostView chooseView) {
            this.chooseView = chooseView;
        }

        public AdditionBuilder setBranches(List<ProductBranchBaseVo> branches) {
            this.branches = branches;
            return this;
        }

        public AdditionBuilder setState(ItemState state) {
            this.state = state;
            return this;
        }

        @Override
        protected BaseChooseResPresenter createPresenter() {
            return bindPresenter();
        }

        /**
         * Copies the builder's references straight into the new item's fields.
         */
        protected AdditionItem bindPresenter() {
            AdditionItem item = new AdditionItem(chooseView);
            item.branches = branches;
            item.state = state;
            return item;
        }
    }
}
