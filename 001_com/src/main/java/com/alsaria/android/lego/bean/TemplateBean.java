/*
 * Tree of public-field models for a page template response. A TemplateBean envelope holds a
 * TemplateDataBean with page-level images, links and titles, plus tList of ComponentData. Each
 * ComponentData holds cList of ElementData groups, each with an eList of Data items. Components
 * such as ActivityRcmd2Component and WeatherComponent read componentData.cList.get(0).eList and
 * turn Data fields into views. MoreListData and TabData each wrap a single level of this tree.
 */
package com.alsaria.android.lego.bean;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.component.sdk.model.Payload;

import java.util.List;

public class TemplateBean {

    /**
     * code and msg describe the response status, and data holds the template itself.
     */
    public int code;
    public String msg;
    public Object md5Info;
    public TemplateDataBean data;


    public static class TemplateDataBean {

        /**
         * The components of the page, each described by one ComponentData.
         */
        public List<ComponentData> tList;
        public String startTime;
        public String endTime;
        public String copywriter;
        public String tWebViewUrl;
        public String logoUpImage;
        public String logoDownImage;
        public String backToTopImage;
        public String popUpImage;
        public String popUpUrl;

        public String floatBtnImage;
        public String floatBtnUrl;

        public String pageColor;
        public String tTitle;
        public String loscCode;
        public String tId;

        public String tdkTitle;
        public String tdkDescription;
        public String tdkKeywords;


        /**
         * ComponentData extends Payload, which is the form a component receives as its
         * componentData.
         */
        public static class ComponentData extends Payload {

            public int cId;
            public String cTitle;
            public String cWebViewUrl;
            public String cIcon;
            public String cPrimaryTitle;
            public String cPrimaryTitleFontsize;
            public String cPrimaryTitleColor;
            public String cViceTitle;
            public String cViceTitleFontsize;
            public String cViceTitleColor;
            public String cClickTitle;
            public String cBackColor;
            public String tId;
            public String tTitle;
            public String cMargin;
            //要调用的组件
            public String cCode;
            public String isBottom;
            public String cStyle;
            /**
             * cStyleValue defaults to "0" and isShowAd to "", while the other strings default to
             * null.
             */
            public String cStyleValue = "0";
            public String cUrl;
            public String searchOfTemplate;
            public String isSearch;
            public String cImage;
            /**
             * ActivityRcmd2Component parses this as a float width-to-height ratio, for example
             * "1.5".
             */
            public String longByHeight;
            public List<ElementData> cList;   //要显示的元素
            public String isShowAd = "";
            public List<cSubTip> cSubTips;
            /**
             * Defaults to 0 when the response leaves it unset.
             */
            public int tIndex = 0;
            public String distanceChannel;
            public String logoUpImage;
            public String bizChannel;


            public static class ElementData {

                public String eClickUrl;
                public String ePageToken;
                public boolean eLastPage;
                /**
                 * The components shown read at most the first two items (ActivityRcmd2Component)
                 * or the first three (WeatherComponent).
                 */
                public List<Data> eList;
                public String ePrimaryTitle;
                public String eViceTitle;
                public String recBatchId;
                public List<ESubTipsBean> eSubTips;

                public static class Data {

                    public String hotCoordinate;
                    public String productId;
                    public String scanCount;
                    public String imageRatio;
                    public String type;
                    public String url;
                    /**
                     * These are epoch milliseconds, since alreadyBegin compares them with
                     * System.currentTimeMillis(). A value of 0 means unset.
                     */
                    public long sellStartTime;
                    public long sellEndTime;
                    public String destName;
                    public String destDistrictName;
                    public String activity;
                    public String subCategoryName;
                    public String categoryName;
                    public String title;
                    public String districtName;
                    public int cashBack;
                    public CitySelectedModel csm;
                    public String commentGood;
                    public String commentNum;
                    public String commentScore;
                    public List<String> tagName;
                    public String star;
                    public String shipNumber;
                    public String keyword;
                    public String keyword_type;
                    public String objectId;
                    public String id;
                    public String image;//图片链接
                    public String imageApplet;
                    public String price;    //起价
                    public String reduction;
                    public String label;
                    public String labelImage;
                    public String activeUrl;//跳转地址
                    /**
                     * This is a C-style array declaration, so the field's type is String[].
                     */
                    public String subjectName[];
                    public String name;
                    public String content;
                    public String distance;
                    public String beginTime;
                    public String departure;
                    public String marketPrice;
                    /**
                     * WeatherComponent prints this field followed by temperate as one line of
                     * forecast text.
                     */
                    public String data;
                    public int pricePersonUnit;
                    public String titleColor;
                    public String labelColor;//label文本颜色
                    public String searchType;
                    public String typeName;
                    public String infoJsonStr;
                    public String stationId;
                    public String teamNumber;
                    public boolean promotionFlag;
                    public boolean recommend;
                    public String searchKeyword;
                    public String isShare;
                    public String sharePath;
                    public String cityName;
                    public String countyName; //区域名称
                    public String dataLabelImage;
                    public String userName;
                    public String userAvatarImage;

                    public String activeImage;
                    public String activeStatus;

                    public String temperate; //气温
                    public String wap_weather_Img;//天气图

                    /**
                     * Defaults to "9" instead of null when the response leaves it unset.
                     */
                    public String cityId = "9";//城市ID
                    public String searchAreaType;
                    public String searchKeywordType;
                    public String groupPrice;
                    public String leaveTime;
                    public String salesLabel;
                    public String videoUrl;
                    public String diyTags;
                    public String endTime;
                    public String weather_Img;
                    public String weather;//天气
                    /**
                     * The click handlers in ActivityRcmd2Component overwrite this with the
                     * element's position before tracking.
                     */
                    public int index = 0;
                    public String searchTabCategory;
                    public boolean forPhone;
                    public String toProductType;
                    public String fromDestName;
                    public String mainDestName;
                    public String shareUserName;
                    public boolean orderTodayAble;
                    public Object productLabel;

                    /**
                     * Returns false only when both times are set and now is before the start. With
                     * start 1000, end 2000 and now 500 it is false. Now 1500 is true, and now
                     * 2500, past the end, is still true.
                     */
                    public boolean alreadyBegin() {
                        if (sellStartTime == 0) {
                            return true;
                        }
                        if (sellEndTime == 0) {
                            return true;
                        }
                        long now = System.currentTimeMillis();
                        if (now < sellStartTime)
                            return false;
                        if (now > sellEndTime)
                            return true;

                        return true;
                    }
                }

                public static class ESubTipsBean {
                    public String tabCode;
                    public String tabUrl;
                    public String tabName;
                    public String eprimaryTitle;
                    public String tabActiveImage;
                    public String tabImage;
                    public String eclickUrl;
                    /**
                     * The position in the second-level tab list that this tab maps to.
                     */
                    public int tab2position;  //tab二级分类位置下标position
                    public String tabGroup;
                    /**
                     * Selection state for the tab. It starts as false and is not part of any
                     * response value shown.
                     */
                    public boolean chose = false;

                }
            }

            public static class cSubTip {

                public String tabGroup;
                public String tabCode;
                public String tabName;
                public String tabUrl;
                public String tabImage;
                public String tabActiveImage;
                public String eClickUrl;
                public String recBatchId;
            }
        }
    }


    /**
     * Wraps a single ElementData, which is one group of items with its paging token and last-page
     * flag.
     */
    public static class MoreListData {
        public TemplateDataBean.ComponentData.ElementData data;
    }

    /**
     * Wraps a single ComponentData for a tab's content.
     */
    public static class TabData {

        public TemplateDataBean.ComponentData data;

    }
}
