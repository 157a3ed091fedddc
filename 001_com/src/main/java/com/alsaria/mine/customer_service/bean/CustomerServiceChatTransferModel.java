/*
 * Holds one chat hand-off: an output text, a url, and a prompt string with start and end ints.
 */
package com.alsaria.mine.customer_service.bean;

public class CustomerServiceChatTransferModel {

    public String output;
    public String url;
    public String promptStr;
    /**
     * promptStart and promptEnd stay 0 when the no-argument constructor is used.
     */
    public int promptStart;
    public int promptEnd;

    public CustomerServiceChatTransferModel() {
    }

    public CustomerServiceChatTransferModel(String output, String url, String promptStr, int promptStart, int promptEnd) {
        this.output = output;
        this.url = url;
        this.promptStr = promptStr;
        this.promptStart = promptStart;
        this.promptEnd = promptEnd;
    }
}
