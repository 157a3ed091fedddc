/*
 * Copies property filters into a request parameter map, keyed by the part of each filter's code
 * before "="; a filter whose code and value both hold commas becomes a list of CollectVo, and any
 * other filter becomes one CollectVo.
 */
package com.alsaria.search.util;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.bean.CollectVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectParamBuilder {

    public static void fillParams(ArrayList<RopGroupbuyQueryConditionsProd> propertyFilters, Map<String, Object> params) {
        if (CollectionUtils.isNotEmpty(propertyFilters)) {
            for (RopGroupbuyQueryConditionsProd property : propertyFilters) {
                // Splits paired lists: code "brand=1,2" with value "A,B" gives codes brand=1 and
                // brand=2 holding A and B, stored under "brand". The loop runs over values, so
                // codes needs at least as many entries, and the code must contain "=".
                if (!StringUtils.isEmpty(property.getCode()) && property.getCode().contains(",")
                        && !StringUtils.isEmpty(property.getValue()) && property.getValue().contains(",")) {
                    String key = property.getCode().split("=")[0];
                    String[] codes = property.getCode().split("=")[1].split(",");
                    String[] values = property.getValue().split(",");
                    List<CollectVo> collectVoList = new ArrayList<>();
                    for (int j = 0; j < values.length; j++) {
                        CollectVo collectVo = new CollectVo();
                        collectVo.code = key.concat("=").concat(codes[j]);
                        collectVo.value = values[j];
                        collectVoList.add(collectVo);
                    }
                    params.put(key, collectVoList);
                } else {
                    CollectVo collectVo = new CollectVo();
                    collectVo.code = property.getCode();
                    if (!StringUtils.isEmpty(property.getValue())) {
                        collectVo.value = property.getValue();
                    }
                    // Each filter needs a non-null code here; a later filter with the same key
                    // replaces an earlier entry.
                    params.put(property.getCode().split("=")[0], collectVo);
                }
            }
        }
    }
}
