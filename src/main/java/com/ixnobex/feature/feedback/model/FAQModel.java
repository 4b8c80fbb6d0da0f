package com.ixnobex.feature.feedback.model;

/**
 * One FAQ entry of the config "faq_list": its id (the analytics page), the question, the answer
 * (may hold <a href='url'>title</a> links) and whether feedback on it offers a file upload.
 */
public final class FAQModel {
    public String id;
    public String title;
    public String content;
    public boolean isUploadFile;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isUploadFile() {
        return isUploadFile;
    }
}
