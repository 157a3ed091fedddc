/*
 * Holds one hotel room branch with its name, area, bed type, window, breakfast and promotion
 * flags, images and the goods sold under it.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class SftHotelBranchVO implements Serializable {
    public String productBranchId;
    public String branchName;
    public String branchArea;
    public String bedType;
    public String window;
    public boolean breakfastFlag;
    public boolean promotionFlag;
    public List<String> images;
    public List<SftHotelGoodsVO> goodsVOs;
    public boolean successFlag;
}
