/*
 * Serializable payload for a system push-message popup: title, content, custom extras as
 * PushMessageModel, message id and rom_type.
 */
package com.alsaria.android.foundation.bean;

import java.io.Serializable;

/**
 * 描述：用于系统消息推送弹框数据
 */
public class JPushMsgModel implements Serializable{
    public String n_content;			//消息内容
    public PushMessageModel n_extras;//	消息自定义字段
    public String n_title;			//消息标题
    public String msg_id;
    public String rom_type;

    public JPushMsgModel(){
    }
}
