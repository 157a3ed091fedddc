/*
 * Flags passed to each presenter's prepareRequest; only useTemplateValidation starts true, the
 * rest default to false.
 */
package com.alsaria.route.order.group.chooseres.base.param;

/**
 * 请求参数构造选项
 */

public class ParamOptions {
    public boolean includeTickets;//是否需要门票组件参与构造
    public boolean includeHotels;//是否需要酒店组件参与构造
    public boolean includeInsurance;//是否需要保险组件参与构造
    public boolean includeActionName;//是否需要填充actionName参数
    public boolean useTemplateValidation = true;//是否使用模板验证
}
