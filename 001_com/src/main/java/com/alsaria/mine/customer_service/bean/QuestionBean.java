/*
 * Holds a plain question reference with id, libId, question text and targetId. The three-argument
 * constructor leaves targetId null.
 */
package com.alsaria.mine.customer_service.bean;

public class QuestionBean {

    public String id;
    public String libId;
    public String question;
    public String targetId;

    public QuestionBean() {
    }

    public QuestionBean(String id, String libId, String question) {
        this.id = id;
        this.libId = libId;
        this.question = question;
    }
}
