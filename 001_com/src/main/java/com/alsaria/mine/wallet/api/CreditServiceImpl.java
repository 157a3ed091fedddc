/*
 * Credit account service that refreshes credit by calling openCredit on a new CreditUtil built
 * from the given context; the annotation marks it as the implementation of CreditService.
 */
package com.alsaria.mine.wallet.api;

import android.content.Context;

import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.mine.service.CreditService;
import com.alsaria.mine.utils.credit.CreditUtil;

/**
 * 信用账户 服务组件
 *
 */
@ServiceImpl
public class CreditServiceImpl implements CreditService {

    @Override
    public void refreshCredit(Context context) {
        CreditUtil creditUtil = new CreditUtil(context);
        creditUtil.openCredit();
    }
}
