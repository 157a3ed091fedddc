/*
 * Reads the original train and its replacement options from the launching Intent, then builds up
 * to two tab fragments. One is a round-trip combo tab from comboTraffics, and the other is a
 * free-pairing tab from the single outbound and return lists. initialize runs readIntentExtras
 * before buildFragments because the fragments are fed from the fields it fills. Each fragment
 * receives the same passenger counts and prices array, plus its own selected id or ids, which it
 * uses to show price differences and the current choice.
 */
package com.alsaria.route.order.group.change.train;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.bean.ClientTrainVo2;
import com.alsaria.route.bean.HolidayTrainVo;
import com.alsaria.route.order.group.change.train.comb.HolidayCombTrainFragment;
import com.alsaria.route.order.group.change.train.free.HolidayFreeTrainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 改签火车票页面的主presenter,主要是对数据进行处理
 */
public class TrainChangePresenter extends TrainChangeContract.TrainChangePresenterBase {
    private Intent intent;
    private ClientTrainVo2 trainData; // 该火车票的原来信息以及能换的信息
    private int adultCount;
    private int childCount;
    private String combGoodsId; //选中套餐的id
    private List<String> freeGoodsIds; //选中搭配商品的id
    /**
     * Original price amounts from the priceArray extra. The same array reference goes to both
     * fragments, and the combo adapter sums it as the old price.
     */
    private double[] prices;

    public TrainChangePresenter(TrainChangeContract.TrainChangeView mvpModel, Intent intent) {
        super(mvpModel);
        this.intent = intent;
    }

    @Override
    public void initialize() {
        readIntentExtras();
        buildFragments();
    }

    /**
     * 封装数据
     */
    private void readIntentExtras() {
        // With no Intent, every field keeps its default: the counts stay 0 and the references stay
        // null.
        if (intent == null)
            return;
        trainData = (ClientTrainVo2) intent.getSerializableExtra("train");
        // A missing count extra defaults to 0, which drops that passenger type from the combo
        // adapter's new-price sum.
        adultCount = intent.getIntExtra("adultQuantity", 0);
        childCount = intent.getIntExtra("childQuantity", 0);
        combGoodsId = intent.getStringExtra("selectedCombGoodsId");
        freeGoodsIds = intent.getStringArrayListExtra("selectedFreeGoodsIds");
        prices = intent.getDoubleArrayExtra("priceArray");
    }

    /**
     * 整理数据，组装tab和fragment
     */
    private void buildFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (trainData.comboTraffics != null && trainData.comboTraffics.size() > 0) {
            // 有套餐
            titles.add("往返套餐");
            HolidayCombTrainFragment combFlightFragment = new HolidayCombTrainFragment();
            combFlightFragment.setCombs(trainData.comboTraffics);
            combFlightFragment.setSelectedGoodsId(combGoodsId);
            combFlightFragment.setPrices(prices);
            combFlightFragment.setAdultCount(adultCount);
            combFlightFragment.setChildCount(childCount);
            fragmentList.add(combFlightFragment);
        }
        final List<HolidayTrainVo> goTrains = trainData.singleToTraffics;
        final List<HolidayTrainVo> backTrains = trainData.singleBackTraffics;
        if (CollectionUtils.isNotEmpty(goTrains) || CollectionUtils.isNotEmpty(backTrains)) {
            // Only non-empty lists become groups, so a group's index does not fix its direction.
            // With no outbound trains, the return list sits at index 0.
            List<List<HolidayTrainVo>> trainGroups = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(goTrains)) {
                trainGroups.add(goTrains);
            }
            if (CollectionUtils.isNotEmpty(backTrains)) {
                trainGroups.add(backTrains);
            }
            titles.add("自由搭配");
            HolidayFreeTrainFragment freeFlightFragment = new HolidayFreeTrainFragment();
            freeFlightFragment.setTrainGroups(trainGroups);
            freeFlightFragment.setSelectedSeatIds(freeGoodsIds);
            freeFlightFragment.setPrices(prices);
            freeFlightFragment.setAdultCount(adultCount);
            freeFlightFragment.setChildCount(childCount);
            fragmentList.add(freeFlightFragment);
        }
        // 如果有tab
        if (CollectionUtils.isNotEmpty(titles)) {
            getView().showFragments(fragmentList, titles);
            // The tab bar is shown only when both the combo and free pages exist, and a single
            // page is shown without it. If neither source has data, showFragments is not called at
            // all.
            if (titles.size() > 1) {
                getView().setTabsVisible(true);
            } else {
                getView().setTabsVisible(false);
            }
        }
    }
}
