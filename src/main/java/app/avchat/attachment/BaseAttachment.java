/*
 * Serialises custom message attachments. toJson wraps what a subclass's packData returns in an
 * envelope holding an integer type tag and the data. unpackData is the reverse hook that a parser
 * calls.
 */
package app.avchat.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class BaseAttachment implements MsgAttachment {

    public int type;

    public BaseAttachment(int type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean send) {
        int type = this.type;
        JSONObject data = packData();

        JSONObject root = new JSONObject();
        Integer boxedType = type;
        root.getInnerMap().put("type", boxedType);

        // A null packData result leaves out the data key, so the envelope then holds only the
        // type.
        if (data != null) {
            root.getInnerMap().put("data", data); // 将data作为一个新键值对加入到root对象中
        }

        return root.toJSONString();
    }

    public abstract JSONObject packData();

    // 解析附件内容
    public abstract void unpackData(JSONObject object);

}
