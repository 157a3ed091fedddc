/*
 * Describes one labelled section of scenic-spot information: text, a link, tips, equipment and
 * nested sub-sections of links.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

public class ScenicSpots implements Serializable{
        public String label;//一级标号
        public String type;
        public String content;
        public String desc;
        public String url;
        public FapOrderTips customContent;
        public String displayLinkName;
        public  List<SubSpots> subSpots;
    public List<ClientTicketProductVo.EquipmentVo> equipmentVos;

    /**
     * Builds an equipment section; content and the other fields stay null.
     */
    public ScenicSpots(String label, List<ClientTicketProductVo.EquipmentVo> equipmentVos) {
            this.label = label;
            this.equipmentVos = equipmentVos;
    }

    /**
     * Builds a text-only section; equipmentVos and subSpots stay null.
     */
    public ScenicSpots(String label, String content) {
        this.label = label;
        this.content = content;
    }

    /**
    * 二级分类
    */
    public static class SubSpots implements Serializable{
        public List<LinkVo> linkVoList;
        public String desc;//二级描述
    }

    public static class LinkVo  implements Serializable{
        public String displayLinkName;
        public String url;
    }

}
