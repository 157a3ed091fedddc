/*
 * Callbacks the presenter uses to report how a feedback submission ended.
 */
package com.alsaria.mine.about.ui.feedback;

public interface FeedbackView {
    void showSuccess(String message);
    void showNetworkError();
    void showError(String message);
}
