/*
 * Describes what the price covers. Tickets and hotel use ClientIncludeDetailVo, while transport,
 * meals, entertainment, extras and shopping are plain Strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientCostIncludeVo implements Serializable {
    public ClientIncludeDetailVo ticketVo; //门票
    public ClientIncludeDetailVo hotelVo; //住宿
    public String transport; //交通工具，不能包含文字""
    public String meal; //用餐，不能包含文字""
    public String entertainment; //景区内的交通及娱乐，不能包含文字""
    public String supplement; //其他补充，不能包含文字""
    public String buyPresent; //购物点及停留时间

}
