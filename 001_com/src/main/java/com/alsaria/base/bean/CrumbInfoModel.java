package com.alsaria.base.bean;

/**
 * Reply of the CMS info call, as the older screens import it (see
 * com.alsaria.base.bean.base.CrumbInfoModel).
 */
public class CrumbInfoModel extends com.alsaria.base.bean.base.CrumbInfoModel {
}
