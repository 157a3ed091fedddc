/*
 * Plain holder of a contract's name and content strings, not Serializable.
 */
package com.alsaria.route.ns.bean;

public class NSOrderContract {
    public String contractName;
    public String contractContent;
}
