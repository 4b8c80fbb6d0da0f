/*
 * Rebuilds attachments from the envelope that BaseAttachment.toJson writes. It reads the type tag,
 * coerces the data value to a JSONObject, builds the subclass chosen by the tag and lets it unpack
 * the data. Any exception is printed, and the result is then null or an attachment left partly
 * unpacked.
 */
package app.avchat.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import java.util.Map;

public class CustomAttachmentParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        BaseAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            int type = object.getIntValue("type");
            Object data = object.getInnerMap().get("data");

            JSONObject dataObject;
            // data may be an object, a map or a JSON string; any other value, including a missing
            // key, goes through JSON.toJSON and a cast.
            if (data instanceof JSONObject) {
                dataObject = (JSONObject) data;
            } else if (data instanceof Map) {
                dataObject = new JSONObject((Map) data);
            } else if (data instanceof String) {
                dataObject = JSON.parseObject((String) data);
            } else {
                dataObject = (JSONObject) JSON.toJSON(data);
            }
            switch (type) {
                case 1:
                    attachment = new CallRecordAttachment();
                    break;
                case 2:
                    attachment = new TranslateAttachment(null, null, 3);
                    break;
                // Unknown tags, including the 0 that a missing type yields, become a
                // TextAttachment.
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
