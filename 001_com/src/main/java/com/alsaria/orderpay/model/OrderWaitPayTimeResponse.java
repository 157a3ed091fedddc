/*
 * Response model holding a code, a message and a data object with the remaining seconds to pay.
 * Unlike the other responses, it does not extend BaseModel.
 */
package com.alsaria.orderpay.model;

public class OrderWaitPayTimeResponse {
    private int code;
    private String message;
    private SurplusSeconds data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SurplusSeconds getData() {
        return data;
    }

    public void setData(SurplusSeconds data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Non-static inner class holding the countdown as whole seconds in an int.
     */
    public class SurplusSeconds {
        private int surplusSeconds;

        public int getSurplusSeconds() {
            return surplusSeconds;
        }

        public void setSurplusSeconds(int surplusSeconds) {
            this.surplusSeconds = surplusSeconds;
        }
    }
}
