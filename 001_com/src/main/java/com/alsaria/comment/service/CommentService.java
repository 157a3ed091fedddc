/*
 * Declares a named service that can be asked to reload.
 */
package com.alsaria.comment.service;

public interface CommentService {
    String getName();
    void reload();
}
