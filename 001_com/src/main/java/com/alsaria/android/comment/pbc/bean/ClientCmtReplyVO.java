package com.alsaria.android.comment.pbc.bean;

/**
 * One reply to a comment (a user's, the merchant's or the official one): it carries the fields of a
 * comment (author, text, time, audit and hide flags), and the reply page binds it as one.
 */
public class ClientCmtReplyVO extends RecommentData {
}
