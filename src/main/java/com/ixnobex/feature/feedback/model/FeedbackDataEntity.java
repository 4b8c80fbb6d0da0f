package com.ixnobex.feature.feedback.model;

/**
 * Payload returned by add_feedback: the id the feedback's log and files are uploaded under.
 */
public final class FeedbackDataEntity {
    public String feedback_id;

    public final String getFeedback_id() {
        return this.feedback_id;
    }

    public final void setFeedback_id(String feedbackId) {
        this.feedback_id = feedbackId;
    }
}
