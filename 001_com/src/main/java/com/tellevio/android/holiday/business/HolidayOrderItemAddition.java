/*
 * Builds the add-on purchase section of the holiday fill-order screen and tracks how many of each
 * add-on goods item is chosen. getView2 inflates one row per package detail across all groups,
 * starts each count at the goods' minQuantity and wires plus and minus listeners. A row is shown
 * only when its first branch has a branchVo whose attachBranchFlag is false. Each count change
 * recomputes the row price, rewrites a Params entry in paramsMap and calls
 * fragment.computePrice(). setMaxQuantity later replaces the shared upper bound and resets every
 * row through refreshQuantities, which works only on rows getView2 has already stored.
 */
package com.tellevio.android.holiday.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo.AddtionRelationType;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加价购处理类
 */
public class HolidayOrderItemAddition implements HolidayOrderItem {

    private Context context;
    /**
     * Upper bound for every row's count, shared by all rows; getView2 sets it to the fragment's
     * adult plus child count, and setMaxQuantity replaces it.
     */
    private int maxQuantity;
    /**
     * Order parameters keyed by "<row position>_<suppGoodsId>", for example "3_501" for the fourth
     * row; saveParams never adds a key for a zero count and removes it when the count drops to
     * zero.
     */
    private Map<String, Params> paramsMap = new HashMap<String, Params>();
    /**
     * Every inflated row, including rows left out of the layout, so refreshQuantities can revisit
     * them in order.
     */
    private List<View> itemViews = new ArrayList<View>();
    private HolidayFillOrderFragment fragment;
    private PackageData packageData;

    /**
     * Adult and child counts are read once in the constructor and feed saveParams, while
     * maxQuantity reads the fragment's counts again each time getView2 runs.
     */
    private int adultCount;// 成人数量
    private int childCount;// 儿童数量
    private int otherCount;
    private String selectedDate;
    private Long categoryId;
    private Long categoryIdApp;
    private String groupType;

    /**
     * Copies the visit date, category ids, group type and passenger counts at construction, so
     * later changes in the fragment reach saveParams only through these copies.
     */
    public HolidayOrderItemAddition(HolidayFillOrderFragment fragment, PackageData packageData) {
        // References AntilazyLoad when class verification must be prevented
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.fragment = fragment;
        context = fragment.getActivity();
        this.packageData = packageData;
        this.selectedDate = fragment.getVisitDate();// 获取游玩时间
        this.categoryId = packageData.categoryId;
        this.categoryIdApp = packageData.categoryIdApp;
        this.adultCount = fragment.getAdultCount();
        this.childCount = fragment.getChildCount();
        this.otherCount = fragment.getProductNum();
        this.groupType = packageData.groupType;
    }

    /**
     * Returns the section view, or null when no row qualified for display; rows are numbered with
     * one running index across all groups.
     */
    @Override
    public View getView2() {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_layout, null);
        LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.module_update_layout);
        TextView nameText = (TextView) view.findViewById(R.id.module_update_module_name);
        nameText.setText(packageData.groupName);
        boolean canvas = false;
        int rowIndex = 0;
        final List<ProdPackageGroupVo> packages = packageData.packageDataList;
        if (packages != null && packages.size() > 0) {
            for (int i = 0; i < packages.size(); i++) {
                ProdPackageGroupVo clientProdPackageGroupVo = packages.get(i);
                List<ProdPackageDetailVo> vos = clientProdPackageGroupVo.prodPackageDetails;
                if (vos != null && vos.size() > 0) {
                    for (int j = 0; j < vos.size(); j++) {
                        View additionChildView = LayoutInflater.from(context).inflate(R.layout.holiday_fill_order_module_additional_item, null);
                        TextView number = (TextView) additionChildView.findViewById(R.id.produce_number);
                        ImageView add = (ImageView) additionChildView.findViewById(R.id.produce_number_plus);
                        ImageView minus = (ImageView) additionChildView.findViewById(R.id.produce_number_minus);
                        TextView des = (TextView) additionChildView.findViewById(R.id.additional_desc);
                        final ProdPackageDetailVo vo = vos.get(j);
                        TextView name = (TextView) additionChildView.findViewById(R.id.product_name);
                        TextView productName = (TextView) additionChildView.findViewById(R.id.branch_name);
                        final TextView price = (TextView) additionChildView.findViewById(R.id.layout_price);
                        // Only the first productBranchList entry is used per row, and it is read
                        // here without a size check, so each detail needs at least one branch.
                        name.setText(vo.productBranchList.get(0).productName);
                        productName.setText(vo.productBranchList.get(0).branchName);
                        // For the ADDITION category the branch name becomes the title and the
                        // second label is hidden.
                        if (categoryId == EnumCategoryCodeType.ADDITION.getKey()) {
                            name.setText(vo.productBranchList.get(0).branchName);
                            productName.setVisibility(View.GONE);
                        }
                        // Copies the first goods id into the detail so saveParams can build its
                        // key; without goods the id stays as received.
                        if (vo.productBranchList.get(0).goodsBaseVoList != null && vo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            vo.suppGoodsId = vo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                        }
                        if (vo.productBranchList.get(0).productBranchPropList != null && vo.productBranchList.get(0).productBranchPropList.size() > 0) {
                            String desValue = vo.productBranchList.get(0).productBranchPropList.get(0).value;
                            if (!StringUtils.isEmpty(desValue)) {
                                des.setText(desValue);
                                des.setVisibility(View.VISIBLE);
                            }
                        }
                        // The price label starts at zero; around-line orders show it without the
                        // plus sign.
                        price.setTag(0d);
                        if (fragment != null && fragment.isAroundLine()){
                            price.setText("￥" + StringUtils.formatPrice(0d + ""));
                        }else{
                            price.setText("+￥" + StringUtils.formatPrice(0d + ""));
                        }
                        // 关联关系
                        String relationShip = "";
                        if (vo.goodsRelationVo != null) {
                            relationShip = vo.goodsRelationVo.relationType;
                        }
                        // Each row with goods resets the shared maxQuantity to adults plus
                        // children, e.g. 2 adults and 1 child give 3.
                        if (vo.productBranchList != null && vo.productBranchList.size() > 0 && vo.productBranchList.get(0).goodsBaseVoList != null
                                && vo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                            int a = fragment.getAdultCount() + fragment.getChildCount();
                            this.maxQuantity = a;
                        }
                        ItemTag tag = new ItemTag();
                        tag.setDetailVo(vo);
                        tag.setGroupVo(clientProdPackageGroupVo);
                        additionChildView.setTag(tag);
                        // The chain reduces to relationType equal to the AMOUNT key when that key
                        // differs from DEFAULT, OPTIONAL and OPTION; such rows get a minimum of
                        // adults plus children, so bindQuantity starts them at that count.
                        if (!StringUtils.isEmpty(relationShip) && !relationShip.equals(AddtionRelationType.DEFAULT.getKey()) && !relationShip.equals(AddtionRelationType.OPTIONAL.getKey())
                                && !relationShip.equals(AddtionRelationType.OPTION.getKey()) && relationShip.equals(AddtionRelationType.AMOUNT.getKey())) {
                            if (vo.productBranchList != null && vo.productBranchList.size() > 0 && vo.productBranchList.get(0).goodsBaseVoList != null
                                    && vo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                                int a = fragment.getAdultCount() + fragment.getChildCount();
                                vo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity = a;
                            }
                        }
                        // 出发日期和到达日期
                        String startDate = clientProdPackageGroupVo.getStartDay(selectedDate);
                        String endDate = clientProdPackageGroupVo.getEndDay(selectedDate);

                        // Whenever the first branch is non-null its selectDate replaces both group
                        // dates, so start and end become the same day.
                        List<ProductBranchBaseVo> productBranchList = vo.productBranchList;
                        ProductBranchBaseVo productBranchBaseVo = null;
                        if (productBranchList != null && productBranchList.size() > 0) {
                            productBranchBaseVo = productBranchList.get(0);
                            if (productBranchBaseVo != null) {
                                startDate = productBranchBaseVo.selectDate;
                            }
                            if (productBranchBaseVo != null) {
                                endDate = productBranchBaseVo.selectDate;
                            }
                        }

                        // Row position used in the params key: a running count of rows across all
                        // groups.
                        int position = rowIndex++;
                        tag.setPosition(position);
                        // bindQuantity must follow the maxQuantity and minQuantity updates above,
                        // because it compares them and seeds paramsMap with the starting count.
                        bindQuantity(startDate, endDate, price, number, vo, add, minus, position);
                        // Direction 0 is the plus listener and 1 the minus; each listener receives
                        // the opposite button so both icons can be updated after a click.
                        add.setOnClickListener(new QuantityClickListener(minus, number, price, 0, startDate, endDate, vo, position));
                        minus.setOnClickListener(new QuantityClickListener(add, number, price, 1, startDate, endDate, vo, position));

                        if (i == packages.size() - 1 && j == vos.size() - 1)
                            additionChildView.findViewById(R.id.line).setVisibility(View.GONE);// 最后一行不显示分割线
                        // Rows that fail this test still go into itemViews and still get params
                        // when their count is positive; only displayed rows set canvas.
                        if (vo.productBranchList != null && vo.productBranchList.size() > 0 && vo.productBranchList.get(0).branchVo != null && !vo.productBranchList
                                .get(0).branchVo.attachBranchFlag) {
                            canvas = true;
                            containerLayout.addView(additionChildView);
                        }
                        itemViews.add(additionChildView);
                    }
                }
            }
        }
        if (canvas) {
            return view;
        } else {
            return null;
        }
    }

    /**
     * Click handler for one row's plus or minus button: it reads the current count from the label,
     * checks it against the bounds, then updates price, count, icons, params and the fragment
     * total in that order.
     */
    class QuantityClickListener implements View.OnClickListener {

        private int direction;
        private TextView countView;
        private TextView priceView;
        private ImageView plusButton;
        private ImageView minusButton;
        private String startDay, endDay;
        private ProdPackageDetailVo detailVo;
        private int index;

        public QuantityClickListener(ImageView btn, TextView countView, TextView priceView, int direction, String startDay, String endDay, ProdPackageDetailVo vo, int index) {
            this.countView = countView;
            this.direction = direction;
            this.priceView = priceView;
            this.startDay = startDay;
            this.endDay = endDay;
            this.detailVo = vo;
            this.index = index;
            // The button passed in is the opposite one; onClick fills in the clicked button as
            // plus for direction 0 or minus for direction 1.
            if (direction == 0) {
                minusButton = btn;
            } else {
                plusButton = btn;
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            LogUtil.log("className is:" + this);
            if (countView == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            ImageView button = (ImageView) v;
            if (direction == 0) {
                plusButton = button;
            } else {
                minusButton = button;
            }
            // The minimum comes from the first goods entry, and the count is parsed from the label
            // text, so the label must hold a plain integer.
            long minNum = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
            int countNum = Integer.parseInt(countView.getText().toString());
            // Each limit applies in one direction only: plus stops at maxQuantity and minus at
            // minNum, each showing a toast instead of changing the count.
            if (countNum >= maxQuantity && direction == 0) {
                ToastUtil.showToast(context, R.drawable.face_fail, "已到最大预订数量", Toast.LENGTH_SHORT);
            } else if (countNum <= minNum && direction == 1) {
                ToastUtil.showToast(context, R.drawable.face_fail, "已到最小预订数量", Toast.LENGTH_SHORT);
            } else {
                String relationShip = "";
                int incrementNum = 1;
                if (detailVo.goodsRelationVo != null) {
                    relationShip = detailVo.goodsRelationVo.relationType;
                }
                // For OPTION rows one tap jumps the whole span between minimum and maximum, e.g.
                // min 0 and max 3 toggle the count between 0 and 3.
                if (AddtionRelationType.OPTION.getKey().equals(relationShip)) {
                    incrementNum = maxQuantity - (int) minNum;
                }
                if (direction == 0) {
                    countNum += incrementNum;
                } else {
                    countNum -= incrementNum;
                }
                // The unit price is looked up for startDay; around-line orders show that unit
                // price, others show count times unit price, e.g. 2 × 150.0 gives 300.
                double price = getUnitPrice(startDay, detailVo);
                double totalPrice = countNum * price;
                if(fragment.isAroundLine()){
                    priceView.setText("￥" + StringUtils.formatPrice(price + ""));
                }else{
                    priceView.setText("+￥" + StringUtils.formatPrice(totalPrice + ""));
                }
                countView.setText(countNum + "");
                updateButtonImages(plusButton, minusButton, countNum, detailVo);
                // saveParams runs before fragment.computePrice(), so paramsMap already holds the
                // new count when that call is made.
                saveParams(countNum, startDay, endDay, detailVo, index);
                fragment.computePrice();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Starts a row at its goods minQuantity (0 without goods), greys and disables plus when that
     * already reaches maxQuantity, records params only for a positive start and writes the initial
     * price.
     */
    private void bindQuantity(String startDay, String endDay, TextView price, TextView number, ProdPackageDetailVo vo, ImageView plus, ImageView minus, int index) {
        int num = 0;
        if (vo.productBranchList.get(0).goodsBaseVoList != null && vo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
            num = (int) vo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
        }
        if (num >= maxQuantity) {
            plus.setImageResource(R.drawable.jiahao_normal);
            plus.setClickable(false);
        }
        number.setText(num + "");
        if (num > 0) {
            saveParams(num, startDay, endDay, vo, index);
        }
        updatePriceText(startDay, num, price, vo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Map<String, Params> getParamsMap() {
        return paramsMap;
    }

    /**
     * Creates, updates or removes the Params for one row and ignores a vo whose getSuppGoodsId()
     * is null; it also stamps the vo with the category ids and marks it MAIN for attach branches
     * or ADDITION otherwise.
     */
    private void saveParams(int num, String startDay, String endDay, ProdPackageDetailVo vo, int index) {
        if (vo == null || vo.getSuppGoodsId() == null)
            return;
        String key = index + "_" + vo.getSuppGoodsId();
        LogUtil.log("addition key is:" + key);
        vo.categoryIdApp = categoryIdApp;
        vo.categoryId = categoryId;
        vo.itemRelationvo = "ADDITION";
        if (vo.productBranchList != null && vo.productBranchList.size() > 0 && vo.productBranchList.get(0).branchVo != null && vo.productBranchList.get(0).branchVo
                .attachBranchFlag) {
            vo.itemRelationvo = "MAIN";
        }
        Params param = paramsMap.get(key);
        if (param == null) {
            if (num == 0)
                return;
            param = new Params(num, vo);
            param.setGroupType(groupType);
            paramsMap.put(key, param);
        }
        // A zero count on an existing entry removes it; the setters below then change only that
        // removed object.
        if (num == 0) {
            paramsMap.remove(key);
        }
        boolean isCombHotel = fragment.isCombHotel();
        // For ADDITION, attach rows book once for the whole party, and other rows book num adults
        // with count num for combined hotels or 1 otherwise, e.g. num 2 without a combined hotel
        // gives count 1 and 2 adults; other categories use num with the party's adult and child
        // counts.
        if (categoryId == EnumCategoryCodeType.ADDITION.getKey()) {
            if (vo.productBranchList != null && vo.productBranchList.size() > 0 && vo.productBranchList.get(0).branchVo != null && vo.productBranchList.get(0).branchVo
                    .attachBranchFlag) {
                param.setCount(1);
                param.setAdultQuantitie(adultCount);
                param.setChildQuantitie(childCount);
            } else {
                if (isCombHotel) {
                    param.setCount(num);
                } else {
                    param.setCount(1);
                }
                param.setAdultQuantitie(num);
                param.setChildQuantitie(0);
            }
        } else {
            param.setCount(num);
            param.setAdultQuantitie(adultCount);
            param.setChildQuantitie(childCount);
        }
        param.setVisitDate(startDay);
        param.setEndDate(endDay);
        // Three fixed branch-name labels map to the BABY, TAX and SELF_SIGNED goods types; other
        // names leave the goods type untouched by this method.
        if (vo.productBranchList != null && vo.productBranchList.size() > 0 && vo.productBranchList.get(0) != null) {
            if ("婴儿".equals(vo.productBranchList.get(0).branchName)) {
                param.setGoodsType("BABY");
            } else if ("税金".equals(vo.productBranchList.get(0).branchName)) {
                param.setGoodsType("TAX");
            } else if ("自备签".equals(vo.productBranchList.get(0).branchName)) {
                param.setGoodsType("SELF_SIGNED");
            }
        }
    }

    /**
     * Stored as each row view's tag so refreshQuantities can find the row's detail, group and
     * params position without rebuilding the view.
     */
    class ItemTag {
        private ProdPackageDetailVo detailVo;
        private ProdPackageGroupVo groupVo;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public ProdPackageDetailVo getDetailVo() {
            return detailVo;
        }

        public ProdPackageGroupVo getGroupVo() {
            return groupVo;
        }

        public void setDetailVo(ProdPackageDetailVo detailVo) {
            this.detailVo = detailVo;
        }

        public void setGroupVo(ProdPackageGroupVo groupVo) {
            this.groupVo = groupVo;
        }

    }

    /**
     * Normal icons mark a reached limit and pressed icons an available step: minus is normal at or
     * below minQuantity, plus at or above maxQuantity.
     */
    private void updateButtonImages(ImageView plusButton, ImageView minusButton, int countNum, ProdPackageDetailVo detailVo) {
        if (countNum <= detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity) {
            minusButton.setImageResource(R.drawable.jianhao_normal);
        } else {
            minusButton.setImageResource(R.drawable.jianhao_pressed);
        }
        if (countNum >= maxQuantity) {
            plusButton.setImageResource(R.drawable.jiahao_normal);
        } else {
            plusButton.setImageResource(R.drawable.jiahao_pressed);
        }

    }

    /**
     * Replaces the shared upper bound and then resets every stored row, so counts chosen earlier
     * are overwritten by the refresh.
     */
    public void setMaxQuantity(int quantity) {
        this.maxQuantity = quantity;
        refreshQuantities(quantity);
    }

    /**
     * Resets each row to its goods minQuantity; AMOUNT rows first have that minimum set to the new
     * quantity, e.g. quantity 4 sets both minimum and count to 4. Label, price, icons and params
     * are then rewritten under the row's original position.
     */
    private void refreshQuantities(int quantity) {
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            ItemTag tag = (ItemTag) itemView.getTag();
            if (tag == null) {
                continue;
            }
            ProdPackageDetailVo detailVo = tag.getDetailVo();
            ProdPackageGroupVo groupVo = tag.getGroupVo();
            String relationShip = "";
            if (detailVo != null && detailVo.goodsRelationVo != null) {
                relationShip = detailVo.goodsRelationVo.relationType;
            }
            // This read needs a first branch with at least one goods entry; the guarded block
            // below applies only to AMOUNT rows.
            int num = (int) detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
            if (!StringUtils.isEmpty(relationShip) && relationShip.equals(AddtionRelationType.AMOUNT.getKey())) {
                if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0 && detailVo.productBranchList.get(0).goodsBaseVoList != null
                        && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                    int a = quantity;
                    detailVo.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity = a;
                    num = a;
                }
            }
            // Dates come from the group, replaced by the first branch's selectDate as in getView2.
            String startDay = groupVo.getStartDay(selectedDate);
            String endDay = groupVo.getEndDay(selectedDate);
            if (detailVo.productBranchList.get(0) != null) {
                startDay = detailVo.productBranchList.get(0).selectDate;
                endDay = detailVo.productBranchList.get(0).selectDate;
            }
            ImageView plusButton = (ImageView) itemView.findViewById(R.id.produce_number_plus);
            ImageView minusButton = (ImageView) itemView.findViewById(R.id.produce_number_minus);
            TextView countView = (TextView) itemView.findViewById(R.id.produce_number);
            countView.setText(num + "");
            updatePriceText(startDay, num, (TextView) itemView.findViewById(R.id.layout_price), detailVo);
            updateButtonImages(plusButton, minusButton, num, detailVo);
            saveParams(num, startDay, endDay, detailVo, tag.getPosition());
        }
    }

    /**
     * Looks up the day's price code in the first branch's selectPriceMap, falls back to the first
     * value the map iterates, and divides by 100, so "12800" gives 128.0.
     */
    private double getUnitPrice(String selectedDay, ProdPackageDetailVo vo) {
        double result = 0;
        String priceCode = null;
        if (vo != null && vo.productBranchList != null) {

            Map<String, String> priceMap = vo.productBranchList.get(0).selectPriceMap;
            if (priceMap != null && priceMap.size() > 0) {
                priceCode = priceMap.get(selectedDay);
                if (TextUtils.isEmpty(priceCode)) {
                    for (String price : priceMap.values()) {
                        priceCode = price;
                        break;
                    }
                }
            }
            // A missing or non-numeric code makes parseDouble throw, and the first branch's
            // dailyLowestPriceYuan is used instead; a null vo or branch list yields 0.
            try {
                result = Double.parseDouble(priceCode) / 100;
            } catch (Exception e) {
                result = vo.productBranchList.get(0).dailyLowestPriceYuan;
            }
        }
        return result;
    }

    /**
     * Writes "+￥0" for a zero count outside around-line orders, the unit price for around-line
     * orders, and otherwise a signed total, e.g. count 3 at 50.0 gives "+￥" with 150.0 formatted.
     */
    private void updatePriceText(String selectedDay, int countNum, TextView priceText, ProdPackageDetailVo vo) {
        if (priceText != null) {
            if(countNum == 0 && (fragment == null || !fragment.isAroundLine())){
                priceText.setText("+￥0");
            }else{
                try {
                    double price = getUnitPrice(selectedDay, vo);
                    double totalPrice = countNum * price;
                    String pre = "+";
                    // The sign is taken before Math.abs, so a negative total shows a minus sign in
                    // place of the plus.
                    if (totalPrice < 0) {
                        pre = "-";
                    }
                    totalPrice = Math.abs(totalPrice);
                    if(fragment != null && fragment.isAroundLine()){
                        priceText.setText("￥" + StringUtils.formatPrice(price + ""));
                    }else{
                        priceText.setText(pre + "￥" + StringUtils.formatPrice(totalPrice + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
