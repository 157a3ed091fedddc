/*
 * Splits a list of packages into groups that share the productId of their first branch, and orders
 * the groups by where each productId first appears in the input. It makes three RxJava passes over
 * in-memory lists without schedulers, so each subscribe finishes before the next pass starts. The
 * first pass records the distinct ids in order. The second pass collects the groups into the
 * result, and the third re-sorts that result in place using the recorded order. Packages that are
 * null, have no branches or have an empty first productId are dropped from every group.
 */
package com.alsaria.route.order.group.change.base;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.bean.ProdPackageDetailVo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

/**
 * 对一次跟团游产品按productId分组
 */

public class PackageGrouper {

    /**
     * Returns an empty list for null or empty input; every inner list it returns holds at least
     * one package.
     */
    public static List<List<ProdPackageDetailVo>> groupByProductId(List<ProdPackageDetailVo> list) {
        final List<List<ProdPackageDetailVo>> groups = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(list)) {
            // Holds first-appearance order: packages with products A, B, A, C give [A, B, C].
            final List<String> productIds = new ArrayList<>();
            //找出有序的productId
            Observable.from(list)
                    .filter(new Func1<ProdPackageDetailVo, Boolean>() {
                        @Override
                        public Boolean call(ProdPackageDetailVo pkg) {
                            // Must stay identical to the grouping filter, so that every group's id
                            // is present in productIds when the sort looks it up.
                            return pkg != null
                                    && CollectionUtils.isNotEmpty(pkg.productBranchList)
                                    && !TextUtils.isEmpty(pkg.productBranchList.get(0).productId);
                        }
                    })
                    .map(new Func1<ProdPackageDetailVo, String>() {
                        @Override
                        public String call(ProdPackageDetailVo pkg) {
                            return pkg.productBranchList.get(0).productId;
                        }
                    })
                    .distinct()
                    .toList()
                    .subscribe(new rx.functions.Action1<List<String>>() {
                        @Override
                        public void call(List<String> pkgIds) {
                            // Filled synchronously, so the ids are ready before grouping begins.
                            productIds.addAll(pkgIds);
                        }
                    });

            //对productId分组
            Observable.from(list)
                    .filter(new Func1<ProdPackageDetailVo, Boolean>() {
                        @Override
                        public Boolean call(ProdPackageDetailVo pkg) {
                            // Same rule as the first pass, so no group can have an id missing from
                            // productIds.
                            return pkg != null
                                    && CollectionUtils.isNotEmpty(pkg.productBranchList)
                                    && !TextUtils.isEmpty(pkg.productBranchList.get(0).productId);
                        }
                    })
                    .groupBy(new Func1<ProdPackageDetailVo, String>() {
                        @Override
                        public String call(ProdPackageDetailVo pkg) {
                            // Grouping key; a new group is emitted the first time a key is seen.
                            return pkg.productBranchList.get(0).productId;
                        }
                    })
                    .subscribe(new rx.functions.Action1<rx.observables.GroupedObservable<String, ProdPackageDetailVo>>() {
                        @Override
                        public void call(rx.observables.GroupedObservable<String, ProdPackageDetailVo> group) {
                            // toList emits only when the group completes, and the order in which
                            // the lists reach groups is not relied on, because the sort below
                            // fixes it.
                            group.toList()
                                    .subscribe(new rx.functions.Action1<List<ProdPackageDetailVo>>() {
                                        @Override
                                        public void call(List<ProdPackageDetailVo> group) {
                                            // This parameter shadows the outer group; it is the
                                            // finished list of packages for one productId.
                                            groups.add(group);
                                        }
                                    });
                        }
                    });
            //对分组的packages按productId排序
            Observable.from(groups)
                    .toSortedList(new Func2<List<ProdPackageDetailVo>, List<ProdPackageDetailVo>, Integer>() {
                        @Override
                        public Integer call(List<ProdPackageDetailVo> pkgs1, List<ProdPackageDetailVo> pkgs2) {
                            // The comparator orders groups by index difference: with ids [A, B,
                            // C], comparing A's group with C's gives 0 - 2 = -2, so A's group
                            // comes first. Every group's first package passed the filter, so
                            // indexOf never returns -1 here.
                            return productIds.indexOf(pkgs1.get(0).productBranchList.get(0).productId) -
                                    productIds.indexOf(pkgs2.get(0).productBranchList.get(0).productId);
                        }
                    })
                    .subscribe(new rx.functions.Action1<List<List<ProdPackageDetailVo>>>() {
                        @Override
                        public void call(List<List<ProdPackageDetailVo>> groupsSorted) {
                            // Refilled in place because groups is the final list captured by the
                            // callbacks and returned below.
                            groups.clear();
                            groups.addAll(groupsSorted);
                        }
                    });
        }
        return groups;
    }
}
