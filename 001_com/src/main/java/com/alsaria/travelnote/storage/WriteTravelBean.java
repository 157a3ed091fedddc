/*
 * One serializable entry of a travel note's content list. Its equality prefers the server id and
 * falls back to the entry's type and text.
 */
package com.alsaria.travelnote.storage;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

public class WriteTravelBean implements Serializable {
    public String id;            //旅记的id
    public long dest_id;         //保存详情返回的目的地id
    public String content;      //标题或内容
    public String dest_name;      //目的地名称
    public String pinyin;      //拼音
    public String short_pinyin;      //首字母简拼
    public String dest_type;     //目的地的类型
    public int type;
    public int width;            //图片宽度
    public int height;            //图片高度
    public String order_num;        //排序
    public String width_height;        //宽高
    public boolean canDelete;
    public boolean isCoverContent;  //是否选择文本中的任意一段为日志封面
    public boolean isSynchronize;      //是否同步发表到微旅行

    @Override
    public boolean equals(Object object) {
        if (object instanceof WriteTravelBean) {
            WriteTravelBean travelContent = (WriteTravelBean) object;
            // When both sides carry a non-empty id, the ids alone decide, even if the contents
            // differ.
            if (!StringUtils.isEmpty(travelContent.id) && !StringUtils.isEmpty(this.id)) {
                return travelContent.id.equals(this.id);
            } else if (travelContent.type == this.type
                    && !StringUtils.isEmpty(travelContent.content)
                    && !StringUtils.isEmpty(this.content)) {
                return travelContent.content.equals(this.content);
            } else {
                return false;
            }
        }
        return false;
    }

}
