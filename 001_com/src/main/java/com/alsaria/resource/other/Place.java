/*
 * Serializable place record whose string fields all start as empty strings. An unset field
 * therefore reads as "" rather than null, unless null is assigned.
 */
package com.alsaria.resource.other;

import java.io.Serializable;

public class Place implements Serializable {
  private static final long serialVersionUID = 1L;
  public String alias = "";
  public String district = "";
  public String enName = "";
  public String id = "";
  public String imgUrl = "";
  public String localLang = "";
  public String name = "";
  public String parentName = "";
  public String pinyin = "";
  public String shortPinyin = "";
  public String type = "";
  public String url = "";
}
