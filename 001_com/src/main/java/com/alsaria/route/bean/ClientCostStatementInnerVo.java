/*
 * Carries the cost statement shown for a product. It combines a free-text explanation, a warning
 * and change rules with two structured parts, one for included costs and one for excluded costs.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * 费用说明图文信息
 * JSONObject	{
 "cost_include_text":"大交通、机场税、所有门票+一价全含、住宿、餐、部分地面旅游交通、导游",
 "cost_exclude_text":"领队、行李和旅游者个人消费、自然灾害所引起的一切费用、旅游意外保险、自由活动期间用车、单房差、自由活动期间的餐费、景区内电瓶车等私人所有经营性游览服务",
 "cost_exclude_struct":"{\"ceOther\":\"客人不幸感染鼻病毒、流感等非恶性传染病\",\"insuranceStr\":\"建议客人另行购买个人境外旅游意外保险\",\"ownExpense\":\"景区内必须的自费娱乐项目，非必须消费项目不产毫不相关的费用\"}",
 "travel_warning":"海外由于各国法规不同，请报名客人务必携带充足的现金和兑换外币，买进外币小票，以应急用，以备未到大使馆或领事馆挽回给途中被盗或遗失的护照、钱包。仅为出境游轮客人专门制定：1.办妥截止日期前七天内，抵达出发地领取登船证件，请携带本人及所有成员的护照、签证、邮轮票及导游、领队分别告之的其它材料。2.因港口罢工原因造成不能登轮，本公司将按当地同等价格标准的酒店安排住宿，我公司将协助办理更改后续航程，减少换乘不便和经济损失",
 "change_and_cancellation_instructions":"海上旅游为团队包团/直通船旅游，不接受零散预定，不提供往返接机/送机服务",
 “fee_include_extra”:”小费”,
 }
 */




public class ClientCostStatementInnerVo implements Serializable {
    public String costExplanation;//费用明细
    public ClientCostIncludeInnerStructVO costIncludeStruct;//费用组成明细
    /**
     * Its type holds the excluded-cost items (other self-paid items, insurance, own expense, room
     * extras, gifts), the counterpart of costIncludeStruct above.
     */
    public ClientCostExcludeInnerStructVO costExcludeStruct;//费用包含不包含
    public String changeAndCancellationInstructions;//变更及取消说明
    public String travelWarning;//旅游警示
    public String feeIncludeExtra;//其他额外费用
}
