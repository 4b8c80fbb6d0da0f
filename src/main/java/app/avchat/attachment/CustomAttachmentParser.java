package app.avchat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.Map;

/**
 * Turns stored attachment JSON into a typed attachment: type 1 is a call record, 2 a translation,
 * and any other code plain text.
 */
public class CustomAttachmentParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        BaseAttachment attachment = null;
        // Any failure is printed and gives null, or an attachment already created but only partly
        // filled if unpacking threw.
        try {
            c.c.a.e object = c.c.a.a.a(json);
            int type = object.b("type");
            Object data = object.i_3.get("data");

            c.c.a.e dataObject;
            if (data instanceof c.c.a.e) {
                dataObject = (c.c.a.e) data;
            } else if (data instanceof Map) {
                dataObject = new c.c.a.e((Map) data);
            } else if (data instanceof String) {
                dataObject = c.c.a.a.a((String) data);
            } else {
                dataObject = (c.c.a.e) c.c.a.a.a(data);
            }
            switch (type) {
                case 1:
                    attachment = new CallRecordAttachment();
                    break;
                case 2:
                    attachment = new TranslateAttachment(null, null, 3);
                    break;
                default:
                    attachment = new TextAttachment();
                    break;
            }

            if (dataObject != null) {
                attachment.unpackData(dataObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }
}
