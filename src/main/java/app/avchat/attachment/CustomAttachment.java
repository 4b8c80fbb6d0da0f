/*
 * Attachment base that adds getDigest, the short preview text shown for a conversation.
 */
package app.avchat.attachment;

public abstract class CustomAttachment extends BaseAttachment {
    public abstract String getDigest();

    public CustomAttachment(int type) {
        super(type);
    }
}
