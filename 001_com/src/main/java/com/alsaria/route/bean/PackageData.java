/*
 * Package group holder. packageDataList starts as an empty list, while categoryId and
 * categoryIdApp are boxed Longs that stay null until set.
 */
package com.alsaria.route.bean;

import java.util.ArrayList;
import java.util.List;

public class PackageData {

    public List<ProdPackageGroupVo> packageDataList =new ArrayList<>();
    public boolean isNewTraffic;
    public String groupType;
    public String groupName;
    public String productId;
    public Long categoryId;
    public Long categoryIdApp;

}
