package app.avchat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class BaseAttachment implements MsgAttachment {

    public int type;

    public BaseAttachment(int type) {
        this.type = type;
    }

    /**
     * Output has the form {"type": n, "data": {...}}. data is left out when packData returns null,
     * and the send flag does not change the result.
     */
    @Override
    public String toJson(boolean send) {
        int type = this.type;
        c.c.a.e data = packData();

        c.c.a.e root = new c.c.a.e();
        Integer boxedType = type;
        root.i_3.put("type", boxedType);

        if (data != null) {
            root.i_3.put("data", data); // 将data作为一个新键值对加入到root对象中
        }

        return root.a();
    }

    public abstract c.c.a.e packData();

    // 解析附件内容
    public abstract void unpackData(c.c.a.e object);

}
