/*
 * Serializable result with a message, a code and an error message, plus a nested holder for a
 * comment dimension's id, name and subject.
 */
package com.tellevio.android.model;

import java.io.Serializable;

public class MineFeedback implements Serializable {

    private static final long serialVersionUID = -2936033475229072214L;
    public String message;
    public String code;
    public String errorMessage;

    public static class CommentDimensionData {
        public String latitudeId;
        public String name;
        public String subject;
    }

}
