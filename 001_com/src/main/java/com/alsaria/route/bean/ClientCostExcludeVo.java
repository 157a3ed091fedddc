package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * Unset fields stay null, so readers check before display.
 */
public class ClientCostExcludeVo implements Serializable {
    //费用不包含
    public String supplement; //补充说明
    //赠送项目
    public String presentItem; //其他赠送项
    //费用不含
    public String selfPayItem; //其他自费项目
    //注意事项
    public String securityItem; //其他安全项




}
