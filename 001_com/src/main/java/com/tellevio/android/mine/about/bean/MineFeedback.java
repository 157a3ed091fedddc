/*
 * Serializable response holder with a result code and two message strings; nested
 * CommentDimensionData carries a latitudeId, name and subject.
 */
package com.tellevio.android.mine.about.bean;

import java.io.Serializable;

public class MineFeedback implements Serializable{
	private static final long serialVersionUID = -2936033475229072214L;
	public String code;
	public String errorMessage;
	public String message;
    
    public static class CommentDimensionData{
       public String latitudeId;
       public String name;
       public String subject;
    }
}
