/*
 * One meal item with currency, name, price and time, all kept as strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class Meal implements Serializable {
	public String mealCurrency;
	public String mealName;
	public String mealPrice;
	public String mealTime;
}
