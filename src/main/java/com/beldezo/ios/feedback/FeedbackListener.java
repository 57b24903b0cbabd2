/*
 * Callbacks that FeedbackSender uses to report the start and outcome of a send.
 */
package com.beldezo.ios.feedback;

public interface FeedbackListener {

    void onSendResult(boolean result);
    void onSendStarted();

}
