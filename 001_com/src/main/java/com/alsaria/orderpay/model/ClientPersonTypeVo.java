/*
 * A serializable value/name pair, used as a list element inside ClientCheckPerson.
 */
package com.alsaria.orderpay.model;

import java.io.Serializable;

public class ClientPersonTypeVo implements Serializable{
  /**
   * 人员id
   */
  public String value;

  public String name;

}
