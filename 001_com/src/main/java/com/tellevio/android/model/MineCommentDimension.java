/*
 * Holds lists of CommentDimensionData under data or datas, each list starting empty rather than
 * null, alongside errorMessage, code and message strings.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MineCommentDimension {

 	  /**
 	   * Static nested and serializable, so instances can be created and serialized without an
 	   * outer MineCommentDimension.
 	   */
 	  public static class CommentDimensionData implements java.io.Serializable {

			public String latitudeId;
			public String subject;
			public String name;
			/** The score chosen for this dimension (1..5), kept with a draft. */
			public int selectIndex;

		}
		public String errorMessage;
		public String code;
		public String message;
		public List<CommentDimensionData> data = new ArrayList<CommentDimensionData>();
		public List<CommentDimensionData> datas = new ArrayList<CommentDimensionData>();



}
