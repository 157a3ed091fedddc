/*
 * BaseModel response whose datas field wraps a SYBQ list of entries that each hold one title.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class MemberClubLabelBean extends BaseModel {
  public Data datas;

  public static class Data {
    public List<DetailInfo> SYBQ;
  }

  public static class DetailInfo {
    public String title;
  }


}
