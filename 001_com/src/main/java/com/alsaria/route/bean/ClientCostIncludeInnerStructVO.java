package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * 	cost_include_struct: JSONObject - 费用包含一些结构化字段
 * {
 "chilStan":"对于1.2米以下的儿童、只占床位不含餐费、门票、住宿等",
 "localTraffic":"地如需使用车辆，提供空调旅游车（根据团队人数提供车型）",
 "childCostInclude":"12岁以下儿童不占床，不含早餐",
 "dinnerStr":"晚餐15元/人起（具体以导游安排为准）",
 "ticketStr":"门票仅含（拉萨布达拉宫如遇政策性关闭或参观人数较多，门票费用无数，恕无法按导览提供）",
 "larTraffic":"往返经济舱机票含机建燃油、交通包含在内；",
 "stayStr":"望谟县1晚双人标间，另产生的单房差由客人补足；",
 "tourGuideService":"全程中文导游",
 "ciOther":"安康医盟机票变更由供应商与客人双方自行商讨",
 }
 *
 *
 *
 */



public class ClientCostIncludeInnerStructVO implements Serializable {

    /**
     * Field names match the keys in the JSON sample above. The trailing comments show sample
     * content, not defaults. Renaming a field breaks the match with that key.
     */
    public String chilStan; // 对于1.2米以下的儿童、只占床位不含餐费、门票、住宿等
    public String localTraffic;// 旅游地如需使用车辆，提供空调旅游车（根据团队人数提供车型）
    public String childCostInclude;// 12岁以下儿童不占床，不含早餐
    public String dinnerStr;// 晚餐15元/人起（具体以导游安排为准）
    public String ticketStr;// 门票仅含（拉萨布达拉宫如遇政策性关闭或参观人数较多，门票费用无数，恕无法按导览提供）
    public String larTraffic;// 往返经济舱机票含机建燃油、交通包含在内；
    public String stayStr;// 望谟县1晚双人标间，另产生的单房差由客人补足；
    public String tourGuideService;// 全程中文导游
    public String ciOther;//安康医盟机票变更由供应商与客人双方自行商讨
}
