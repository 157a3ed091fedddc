/*
 * Checks the traveller field validators of StringUtils and the age limit of IdCardAgeUtil, each
 * with inputs that must pass and inputs that must fail.
 */
package com.alsaria.android.foundation.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alsaria.util.IdCardAgeUtil;

import org.junit.Test;

import java.util.Calendar;

/**
 * The checks a traveller's or contact's details pass before an order is submitted.
 */
public class TravellerCheckTest {

    @Test
    public void idCardNumbersNeedTheirCheckCharacterAndABirthDate() {
        // Only the last character differs from the failing number below: the check character X
        // passes in either case, while 1 does not.
        assertTrue(StringUtils.isIdCard("11010519491231002X"));
        assertTrue(StringUtils.isIdCard("11010519491231002x"));
        assertFalse(StringUtils.isIdCard("110105194912310021"));
        // Month 13 in the birth-date digits fails.
        assertFalse(StringUtils.isIdCard("110105194913310021"));
        // The 15-character form, with a two-digit year, also passes.
        assertTrue(StringUtils.isIdCard("110105491231002"));
        assertFalse(StringUtils.isIdCard(null));
    }

    @Test
    public void mobileAndEmail() {
        assertTrue(StringUtils.isMobile("13812345678"));
        assertFalse(StringUtils.isMobile("12812345678"));
        assertFalse(StringUtils.isMobile("1381234567"));
        assertTrue(StringUtils.isEmail("a.b@mail.example.com"));
        assertFalse(StringUtils.isEmail("a.b@mail"));
        assertTrue(StringUtils.isEnglishName("ZHANG/SAN"));
        assertFalse(StringUtils.isEnglishName("张三"));
    }

    @Test
    public void productAgeLimitFromTheIdCard() {
        // Birth years count back from the current year, so the holders stay 81 and 30 whenever the
        // test runs; 81 is over the limit of 80.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        IdCardAgeUtil.AgeParam param = new IdCardAgeUtil.AgeParam();
        param.setAgeLimit(80);
        param.setIdNo("110105" + (year - 81) + "01010011");
        assertFalse(IdCardAgeUtil.isAgeAllowed(param));
        param.setIdNo("110105" + (year - 30) + "01010011");
        assertTrue(IdCardAgeUtil.isAgeAllowed(param));
        // A number that is no identity card number is let through by the age limit.
        param.setIdNo("E12345678");
        assertTrue(IdCardAgeUtil.isAgeAllowed(param));
    }
}
