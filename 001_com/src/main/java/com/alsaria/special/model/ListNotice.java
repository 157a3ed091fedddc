/*
 * Describes a notice entry with public safety title, URL and content fields, a code, name and
 * value triple, and a product id. It also keeps a private list of SpecialSafteyVo items, reached
 * through a getter and a setter.
 */
package com.alsaria.special.model;

import com.alsaria.special.model.vo.SpecialSafteyVo;

import java.io.Serializable;
import java.util.List;

public class ListNotice implements Serializable {
    public String safetyTitle;
    public String safetyUrl;
    public String safetyContent;
    public String code;
    public String name;
    public String value;
    public String productId;


    /**
     * The setter stores the given list itself, so later changes the caller makes to that list show
     * up through getSafetyVoList.
     */
    private List<SpecialSafteyVo> safetyVoList;

    public List<SpecialSafteyVo> getSafetyVoList() {
        return safetyVoList;
    }

    public void setSafetyVoList(List<SpecialSafteyVo> safetyVoList) {
        this.safetyVoList = safetyVoList;
    }
}
