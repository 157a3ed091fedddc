/*
 * Data holder pairing a public count with a QuestionBean; the constructor sets neither.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.base.util.ClassVerifier;

public class SearchPromptModel {

    public int count;
    public QuestionBean question;

    public SearchPromptModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }
}
