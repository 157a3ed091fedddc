/*
 * Holds a list of reply objects and a hasNext flag for further results.
 */
package com.alsaria.comment.bean;

import com.alsaria.android.comment.pbc.bean.ClientCmtReplyVO;

import java.util.List;

public class ReplyResponse {
    public List<ClientCmtReplyVO> list;
    public boolean hasNext;
}
