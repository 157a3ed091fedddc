/*
 * Decimal arithmetic and formatting on double amounts. Each operation turns its doubles into
 * BigDecimal through their shortest decimal text, computes exactly and converts back to double, so
 * 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004. Rounding, where present, is half up to a
 * scale the caller gives. Most public methods are aliases of roundTo, add2, subtractValues,
 * subtractTwo, subtractSix, divide2 or formatPrice. The string parsers map bad input to zero.
 */
package com.alsaria.android.foundation.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 算术运算。 Exact decimal arithmetic on amounts of money.
 */
public class ArithmeticUtils {

	/*
	 * 四舍五入.
	 * round_to(1.2345, 0)=1
	 * round_to(1.2345, 2)=1.23
	 */
	public static double roundTo(double value, int sLen) {
		// A negative scale is rejected before any rounding.
		if(sLen<0){
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// Double.toString gives the shortest text, so 2.675 becomes BigDecimal 2.675 and rounds
		// half up to 2.68 at scale 2; new BigDecimal(2.675) would hold 2.67499999... and give
		// 2.67.
		BigDecimal b = new BigDecimal(Double.toString(value));
		BigDecimal one = new BigDecimal("1");
		// Dividing by one at scale sLen is what rounds the value; 1.5 at scale 0 gives 2.
		return b.divide(one, sLen, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double subtract2(double d1,double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.subtract(b2).doubleValue();
	}
	
	public static double divide2(double d1,double d2,int sLen) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        // A zero divisor makes BigDecimal.divide throw ArithmeticException, which reaches the
        // caller.
        return b1.divide(b2,sLen,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 格式化显示价格，不显示多余的小数位数
	 *
	 */
	public static String formatPrice(double pprice){
		// Zero and every negative amount are shown as "0".
		if (pprice <= 0)
			return "0";
		// Locale.US forces a point as the decimal separator, which the regexes below rely on;
		// 10.456 becomes "10.46".
		String n = String.format(Locale.US, "%.2f", pprice);
		// The point check keeps the zeros of a whole number such as "100" from being stripped.
		if (n.indexOf(".") > 0) {
			// 规则一，使用正则表达式去掉多余的0，如10.4的正则测试值为10.4，10.0之类的数字变成10
			n = n.replaceAll("0+?$", "");
			n = n.replaceAll("[.]$", ""); // 如10，09之类的数字，上一步后变为10.，处理后变为10
		}
		return n;
	}
	
	/**
	 * Empty text and any text Double.parseDouble rejects both yield 0, so the result cannot tell
	 * "0" from bad input.
	 */
	public static double parseDouble(String v){
		if(TextUtils.isEmpty(v)){
			return 0d;
		} else {
			double d;
			try {
				d = Double.parseDouble(v);
			} catch (Exception ex) {
				d = 0d;
			}
			return d;
		}
	}

	public static int parseInt(String v){
		if(TextUtils.isEmpty(v)){
			return 0;
		} else {
			int d;
			try {
				// Text with a fraction or outside int range, such as "1.5" or "3000000000", also
				// yields 0.
				d = Integer.valueOf(v);
			} catch (Exception ex) {
				d = 0;
			}

			return d;
		}
	}
	
	public static String intToString(int parseInt) {
		return String.valueOf(parseInt);
	}
	
	private static BigDecimal toDecimal(double d1) {
		// Concatenating with "" gives the same shortest text as Double.toString.
		return new BigDecimal(d1 + "");
	}
	
	public static double multiply2(double d1,double d2) {
		return toDecimal(d1).multiply(toDecimal(d2)).doubleValue();
	}

	public static double add2(double d1,double d2) {
		return toDecimal(d1).add(toDecimal(d2)).doubleValue();
	}
	
	public static double subtractValues(double d1,double d2) {
		return toDecimal(d1).subtract(toDecimal(d2)).doubleValue();
	}

	public static double subtractTwo(double d1,double d2,double d3) {
		BigDecimal x = toDecimal(d1);
		BigDecimal y = toDecimal(d2);
		BigDecimal z = toDecimal(d3);
		return x.subtract(y).subtract(z).doubleValue();
	}
	
	/**
	 * Subtracts the six values d2 to d7 from d1 in order.
	 */
	public static double subtractSix(double d1,double d2,double d3,double d4,double d5,double d6,double d7) {
		BigDecimal a = toDecimal(d1);
		BigDecimal b = toDecimal(d2);
		BigDecimal c = toDecimal(d3);
		BigDecimal d = toDecimal(d4);
		BigDecimal e = toDecimal(d5);
		BigDecimal f = toDecimal(d6);
		BigDecimal g = toDecimal(d7);
		return a.subtract(b).subtract(c).subtract(d).subtract(e).subtract(f).subtract(g).doubleValue();
	}

	public static double round(double value, int sLen) {
		return roundTo(value, sLen);
	}

	public static double add(double d1, double d2) {
		return add2(d1, d2);
	}

	public static double sub(double d1, double d2) {
		return subtractValues(d1, d2);
	}

	public static double subtract(double d1, double d2) {
		return subtractValues(d1, d2);
	}

	public static double subtract(double d1, double d2, double d3) {
		return subtractTwo(d1, d2, d3);
	}

	public static double subtract(double d1, double d2, double d3, double d4, double d5, double d6, double d7) {
		return subtractSix(d1, d2, d3, d4, d5, d6, d7);
	}

	public static double minus(double d1, double d2) {
		return subtractValues(d1, d2);
	}

	public static double deduct(double d1, double d2) {
		return subtractValues(d1, d2);
	}

	public static double multiply(double d1, double d2, int sLen) {
		// The exact product is rounded half up, so multiply(1.005, 10, 1) gives 10.1.
		return roundTo(multiply2(d1, d2), sLen);
	}

	public static double divide(double d1, double d2, int sLen) {
		return divide2(d1, d2, sLen);
	}

	/** d1 less d2 and d3: what remains to be paid of an amount after two payments. */
	public static double payableAmount(double d1, double d2, double d3) {
		return subtractTwo(d1, d2, d3);
	}

	public static double subtractBoth(double d1, double d2, double d3) {
		return subtractTwo(d1, d2, d3);
	}

	public static double subtractAll(double d1, double d2, double d3, double d4, double d5, double d6, double d7) {
		return subtractSix(d1, d2, d3, d4, d5, d6, d7);
	}

	public static String formatAmount(double amount) {
		return formatPrice(amount);
	}

	public static String formatMoney(double amount) {
		return formatPrice(amount);
	}

	public static String format(double amount) {
		return formatPrice(amount);
	}

	public static String formatPrice(String price) {
		return StringUtils.formatPrice(price);
	}

	/** The number with sLen decimals, rounded half up: (4.56, 1) gives "4.6". */
	public static String format(double value, int sLen) {
		// toPlainString avoids exponent form and keeps trailing zeros, so (2.5, 2) gives "2.50".
		return new BigDecimal(Double.toString(value)).setScale(sLen, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

}
