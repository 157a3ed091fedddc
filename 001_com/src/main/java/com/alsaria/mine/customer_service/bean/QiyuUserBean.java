package com.alsaria.mine.customer_service.bean;

/**
 * One entry of the user data handed to the Qiyu SDK as JSON (YSFUserInfo.data). The three-argument
 * form is a standard field; the others are custom fields shown in the order of index.
 */
public class QiyuUserBean {
    public String key;
    public String label;
    public String value;
    public String href;
    public Boolean hidden;
    public Integer index;

    public QiyuUserBean(String key, String label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }

    public QiyuUserBean(String key, String label, String value, String href, boolean hidden, int index) {
        this(key, label, value);
        this.href = href;
        this.hidden = hidden;
        this.index = index;
    }
}
