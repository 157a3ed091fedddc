/*
 * Public boolean flags, each false by default, plus an idType string. There are no methods, so
 * callers read and write the fields directly.
 */
package com.alsaria.orderpay.model;

public class ClientOrdRequired {
	public boolean firstNameFlag;
	public boolean lastNameFlag;
	public boolean fullNameFlag;
	public boolean genderFlag;
	public boolean mobileFlag;
	public boolean emailFlag;
	public String idType;
	public boolean idFlag;
	public boolean passportFlag;
	public boolean passFlag;
	public boolean twPassFlag;
	public boolean hkResidentFlag;
	public boolean twResidentFlag;
	public boolean birthFlag;
}
