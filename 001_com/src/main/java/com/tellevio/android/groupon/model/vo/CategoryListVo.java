/*
 * Serializable holder of five CategoryConverterVo lists, one per product group: ticket, cruise,
 * surround, china and abroad. No list is initialised, so each stays null until a caller or
 * deserialiser sets it.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class CategoryListVo implements Serializable {

    public List<CategoryConverterVo> ticket;
    public List<CategoryConverterVo> cruise;
    public List<CategoryConverterVo> surround;
    public List<CategoryConverterVo> china;
    public List<CategoryConverterVo> abroad;

    public CategoryListVo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

}
