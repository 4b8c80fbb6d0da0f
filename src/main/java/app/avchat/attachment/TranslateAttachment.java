/*
 * Attachment type 2 holding original content and its translation under the JSON keys content and
 * translate. getDigest previews the content, or the translation when the content is null or empty.
 */
package app.avchat.attachment;

import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class TranslateAttachment extends CustomAttachment {
    public String content;
    public String translate;

    @Override
    public void unpackData(JSONObject data) {
        // Null data throws here; the parser only calls this with non-null data.
        Intrinsics.checkNotNullParameter(data, "data");
        this.content = data.getString("content");
        this.translate = data.getString("translate");
    }

    @Override
    public String getDigest() {
        CharSequence it = (CharSequence) this.content;

        boolean empty;
        if (it != null && it.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }

        // Example: content "" with translate "hola" gives "hola"; both null gives "".
        return empty ? (this.translate == null ? "" : this.translate) : this.content;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", this.content);
        data.put("translate", this.translate);
        return data;
    }

    public TranslateAttachment(String content, String translate, int mask) {
        super(2);
        // Bit 1 of mask discards content and bit 2 discards translate, so mask 3, used by the
        // no-arg constructor and the parser, starts with both null.
        if ((mask & 1) != 0) {
            content = (String) null;
        }

        if ((mask & 2) != 0) {
            translate = (String) null;
        }

        this.content = content;
        this.translate = translate;
    }

    public TranslateAttachment() {
        this((String) null, (String) null, 3);
    }
}
