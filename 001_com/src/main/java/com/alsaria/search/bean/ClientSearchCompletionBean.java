/*
 * Describes one search-completion entry: its type, title and tags, plus destination sub-entries,
 * product sub-entries or third-party URL sub-entries. Products can come as a single entry, a flat
 * list or named groups. The nested destination and product classes each turn themselves into a
 * CrumbInfoModel.Info through toCmsInfo, which fills defaults where fields are missing. The URL
 * entry carries only a picture and a link.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class ClientSearchCompletionBean {
    public String entryType;// 入口类型（dest_main）,目的地主攻入口
    public String entryName;// 入口标题
    public List<String> entryTags;// 入口标签（如：人气、官方、蜜月）
    public String entryDataType;
    public String entryFatherDistrictName; // 目的地入口的上级目的地名称
    public ClientSearchSubEntry searchEntryData;// 目的地入口（包括同名）,单个
    public List<ClientSearchSubEntry> searchSubEntryDataList;// 目的地入口,list

    public String subEntryDataType;
    public ClientProductSubEntry productEntryData;// 产品入口（包括同名）,单个
    public List<ClientGroupProductSubEntry> productGroupSubEntryDataList;// 产品分组
    public List<ClientProductSubEntry> productSubEntryDataList;// 产品入口

    public List<ClientURLSubEntry> urlSubEntryDataList;// URL入口
    public ClientURLSubEntry urlEntryData;


    /**
     * Named group of product sub-entries, used by productGroupSubEntryDataList.
     */
    public static class ClientGroupProductSubEntry {
        public String groupName;
        public List<ClientProductSubEntry> clientProductSubEntryList;

    }

    public static class ClientSearchSubEntry {
        public String type;// 入口类型
        public String keyword;// 目的地关键字
        public String forwardUrl;// 跳转链接
        public String districtId;// 目的地id
        public String pinyin;// 目的地拼音
        public String destId;// 单个目的地id
        public String keywordAttr;// 'H5搜索入口跳转类型',    目的地-‘district’
        public String sort;// 排序值
        public String title;// 目的地入口标题
        public String fatherDistrictName;// 目的地上级名称
        public String picUrl;// 目的地入口缩略图
        /**
         * Copied directly onto the Info built by toCmsInfo.
         */
        public boolean hasSameNameDistrict = false; //是否有同名区域

        /**
         * Title falls back to keyword when title is null. Type falls back to "ALL", or to "URL"
         * when type is null and forwardUrl is non-empty. For example, type null with forwardUrl
         * set gives "URL", and type null with forwardUrl empty gives "ALL".
         */
        public CrumbInfoModel.Info toCmsInfo() {
            CrumbInfoModel.Info info = new CrumbInfoModel.Info();
            info.hasSameNameDistrict = hasSameNameDistrict;
            info.setFromDestId(destId);
            info.setUrl(forwardUrl);
            info.setTitle(title != null ? title : keyword);
            info.setType(type != null ? type : "ALL");
            // Must run after the "ALL" default above so that it can override it; a non-null type
            // is never replaced.
            if (null == type && StringUtils.isNotEmpty(forwardUrl))
                info.setType("URL");
            info.setKeyword(keyword);
            return info;
        }
    }

    //产品的信息
    public static class ClientProductSubEntry {
        public String categoryName;// 产品分类名称
        public String distanceDesc;// 距离描述
        public String placeOfUse;// 使用地址
        public String mainTitle;// 产品主标题
        public String productName;
        public String subTitle;// 产品二级标题
        public String productURL;// 产品跳转链接
        public String sellPrice;// 售价
        public List<String> tags;// 产品标签
        public String productId;
        public String firstCategoryName;//产品一级分类名称
        public String secondCategoryName;//产品二级分类名称
        public String firstLvlDistrictName;// 一级区域名称
        public String secondLvlDistrictName;// 二级区域名称
        /**
         * Starts true; toCmsInfo does not read it.
         */
        public boolean spflag = true;

        /**
         * Always yields type "URL" and uses productName as both title and keyword. A null
         * productId or sellPrice becomes an empty string, while productURL is passed through
         * unchanged even when null.
         */
        public CrumbInfoModel.Info toCmsInfo() {
            CrumbInfoModel.Info info = new CrumbInfoModel.Info();
            info.firstCategoryName = firstCategoryName;
            info.secondCategoryName = secondCategoryName;
            info.setProductId(productId != null ? productId : "");
            info.setPrice(sellPrice != null ? sellPrice : "");
            info.setUrl(productURL);
            info.setTitle(productName);
            info.setKeyword(productName);
            info.setType("URL");
            return info;
        }
    }

    //第三方入口URL
    public static class ClientURLSubEntry {
        public String picUrl;// 图片url
        public String forwardUrl;// 跳转链接
    }

}
