package com.alsaria.base.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the CMS info call: groups (Datas) of content items (Info).
 */
public class CrumbInfoModel extends BaseModel {
    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }

    public static class Datas implements Serializable {
    }

    public static class Info implements Serializable {
    }
}
