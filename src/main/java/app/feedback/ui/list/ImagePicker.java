/*
 * Contract for pages that take images through addImage and report through isFull whether they are
 * full.
 */
package app.feedback.ui.list;

public interface ImagePicker {
    void addImage(String str);

    boolean isFull();
}
